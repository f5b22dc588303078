/*
 * Gives the display text for game rules, terms of use and the exchange regulation. It prefers the
 * strings held in Info and falls back to fixed text stored here when those are missing. getRule
 * turns a Config game code into a slot of Info.RULES, while the other two getters check Info's
 * string fields directly. Nothing here writes to Info, so each result depends on what was stored
 * there before the call.
 */
package com.zalnerex.hd.casino.core;

public class Documents {
    public static String ExchangeRegulation = "Xem thêm thông tin tại fanpage: Bài 69 hoặc website casino.example";
    public static String defaultString = "Xem thêm thông tin tại fanpage: Bài 69";
    /**
     * The first half of the transfer rule ends with the <minXu> marker and ruleCoinTransfer2
     * begins with the <maxXu> marker. Placed end to end, the two read as one rule text.
     */
    public static String ruleCoinTranfer = "1. Điều kiện chuyển Xu: Số xu chuyển thỏa mãn điều kiện Min >= <minXu>";
    public static String ruleCoinTransfer2 = ", Max <= <maxXu>\n\n2.Mỗi lần chuyển cách nhau 5 phút.\n\n3. Thông tin chuyển xu nằm trong mục tin nhắn.";
    public static CharSequence ruleCoinTranferDefault = "1. Điều kiện chuyển Xu: Số xu chuyển thỏa mãn điều kiện theo quy định \n\n2.Mỗi lần chuyển cách nhau 5 phút.\n\n3. Thông tin chuyển xu nằm trong mục tin nhắn.";


    /**
     * Returns defaultString when RULES is null, when the game has no case below, or when the
     * chosen slot is past the end of RULES.
     */
    public static String getRule(int GameID){
        if(Info.RULES != null){
            // 1000 marks a game with no slot. It falls back to the default only while RULES has
            // 1000 entries or fewer. For example, GAME_TLMB (1) hits the default case, keeps 1000
            // and returns defaultString.
            int idRule = 1000;
            switch (GameID) {
                case Config.GAME_TALA:
                    idRule = 0;
                    break;
                case Config.GAME_TLDL:
                    idRule = 1;
                    break;
                case Config.GAME_BACAY:
                    idRule = 2;
                    break;
                case Config.GAME_POKER:
                    idRule = 3;
                    break;
                case Config.GAME_XITO:
                    idRule = 4;
                    break;
                case Config.GAME_LIENG:
                    idRule = 5;
                    break;
                case Config.GAME_SAM:
                    idRule = 6;
                    break;
                case Config.GAME_MAUBINH:
                    idRule = 7;
                    break;
                // GAME_TLMN maps to slot 10, so RULES needs at least 11 entries. With 8 entries
                // the length check fails and defaultString is returned.
                case Config.GAME_TLMN:
                    idRule = 10;
                    break;
                default:
                    break;
            }
            // Only the upper bound is checked, because every value idRule can take is zero or
            // positive.
            if(idRule < Info.RULES.length){
                return Info.RULES[idRule];
            }
        }
        return defaultString;
    }

    public static String getClauseOfUse(){
        if(Info.REGULATION != null){
            return Info.REGULATION;
        }
        return defaultString;
    }

    public static String getExchangeRegulation(){
        // A stored string of 10 characters or fewer counts as absent, so an empty or very short
        // value still gives the built-in text.
        if(Info.REGULATION_EXCHANGE != null && Info.REGULATION_EXCHANGE.length() > 10){
            return Info.REGULATION_EXCHANGE;
        }
        return ExchangeRegulation;
    }
}
