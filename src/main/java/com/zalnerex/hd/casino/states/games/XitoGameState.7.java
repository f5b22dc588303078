package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.List;

/**
 * Client state for a five-seat Xito table. Arrays of players (users) are indexed by the server's
 * global seat. Cards, bet coins and bet labels are indexed by local seat, where the own seat
 * always maps to local 0: local = (global - seat + 5) % 5.
 */
public class XitoGameState extends GameState {

    /**
     * The clearing loops for coinsBet rows and coinsInPot only go up to this many slots. A stack
     * built from convertMoneyToCoin must therefore never hold more coins than this.
     */
    public static int MAX_NUMBER_COIN = 12; // max coins in one stack
    public static float MAX_TIME_CONTROL_BET = 10f;  // MAX TIME SHOW ACTION PLAYER
    public static int DISTANCE_BETWEEN_TWO_CARD = 22;  // DISTANCE BETWEEN TWO CARD
    /**
     * Seconds one coin takes to fly from a seat to its bet spot.
     */
    public static float TIME_COIN_FLY = 0.3f;  //  TIME COIN FLY
    /**
     * Vertical step inside a stack: coin k is drawn k * 3 below the first coin.
     */
    public static float DISTANCE_EACH_COIN = 3f;  //  khoang cach giua cac dong tien
    /**
     * Stagger between coins of one bet. A bet of 4 coins has its last coin leave at 3 * 0.075 =
     * 0.225 s and land at 0.525 s.
     */
    public static float DELAY_EACH_COIN = 0.075f;
    public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
    public static float DELAY_DEALCARD = 0.6f;
    public static float SCALE_CARD_OTHER = 0.6f;
    public static float SCALE_CARD_MINE = 0.7f;
    /**
     * Pause after a card is opened before the next bet turn and round are handled.
     */
    public static float DELAY_WHEN_NEW_ROUND = 1.5f;

    private Image _BGControlImage;
    private long _joinBoardMaxMoney;
    private long _joinBoardMinMoney;
    private long _joinBoardTotalMoney;
    private int betChoice;
    private Image chooseCard1;
    private Image chooseCard2;
    private long exchangeMaxMoney;
    private long exchangeMinMoney;
    private long exchangeTotalMoney;
    private Label labelMoneyInPot;
    private Table layerChooseCard;
    private long moneyFinishByFold;
    private long moneyUnderAvarWhenFinishByFold;
    private int moneyWinByFold;
    private float positionPotX;
    private float positionPotY;
    private int seatWhenFinishByFold;
    private Label tableFee;

    /**
     * Own global seat. All local indexes are computed from it, so it must be set before any local
     * array is touched.
     */
    private int seat = 0;
    private int oldSeat = 0;
    private boolean isSeat = false; // kiem tra no co ngoi xuong ban k?
    private String name = "";
    private String id = "";
    private String avatarUrl = "";
    private boolean isDelayWhenBetTurn = false;
    private boolean isDelayWhenNewRound = false;
    private boolean isMoveCoinToPot = false;
    private float timeDelayWhenNewRound = 0f;
    private float timeDelayWhenBetTurn = 0f;
    /**
     * Slot that the next dealt card fills. Slots 0 and 1 hold the starting pair, so this starts at
     * 2 and is capped at 5.
     */
    private int currentNumberCard = 2; // number current card
    /**
     * valueCoins[i] is the coin value drawn for denomination index i of convertMoneyToCoin. Stacks
     * are built from the highest index down, so the largest coins come first.
     */
    public int valueCoins[] = new int[15]; // value coins [0] < [1] < [2]
    private Entity coinsInPot[];
    private float[] positionCardX, positionCardY;
    private float[] positionBetCoinX, positionBetCoinY;
    /**
     * [local seat][slot 0..4]. For other seats, slot 0 is the face-down card and slot 1 the card
     * shown after show_one_card.
     */
    private Entity cardOfUser[][]; // card entities of each seat

    /**
     * Same layout as cardOfUser. 52 stands for a card whose face is not known here. Slots 0 and 1
     * of local seat 0 index regionChooseCard, so that array needs an entry at 52.
     */
    private int valueCardOfUser[][]; // card values of each seat

    // card highlight
    private float timeDelayCardHint;
    private boolean isShowCardHint;
    private int typeCardHint;
    private int highestCardHint[];
    private int numberSignicantCards;

    //  ----------seat position--------------
    private float[] positionSeatsX;
    private float[] positionSeatsY;

    private Button[] seatButtons;            // seat buttons
    private boolean _isShowRaiseBoard;         // raise state


    private float[] timeProcessFinishMatch;
    private boolean[] isProcessFinishMatch;

    /**
     * The finish arrays are indexed by position in the game_result list, not by seat.
     * seatWhenFinish maps each row back to its global seat and holds -1 for unused rows.
     */
    private int[] seatWhenFinish;
    private long[] moneyFinish;
    private long[] moneyWin;
    private long[] moneyUnderAvarWhenFinish;
    private long[] moneyTotalWhenFinish;
    private boolean[] flagWhenFinish;
    private int[][] cardsOfUserFinish;
    private int[][] highestCardsOfUserFinish;
    private int[] handTypeUserFinish;
    private int[] numberSignificantCardsFinish;
    private float timeDelayWhenFinishMatch;
    private boolean isMoveCoinToPotWhenFinish;
    private boolean isFinishMatch;
    private float timeDelayWhenFinishByFold;
    private boolean isFinishByFold;
    private Label[] labelTextMoney;
    private TextureRegion[] regionChooseCard;
    private TextButton standupButton;
    private Button exchangeButton;
    private Sound soundDealCard, soundPlayerFold, soundPlayerBet;
    private boolean isMatchPlaying;
    private int timeBet;
    private long currentTotalBet;
    private long smallBlindBetMoney;
    private int betTurn;
    private int betOption;
    private int state;
    private int playerBet;
    private long betMoney;
    private long moneyForCall;
    private long valueRaiseMax;
    private long valueRaiseMin;

    /**
     * [local seat][stack index], filled from index 0 upward.
     */
    private Entity[][] coinsBet;
    private Entity[] users;

    /**
     * Applies one server command to the table. Each branch reads the keys that command carries; a
     * key string must match the server's spelling exactly, including those that differ between
     * commands.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {

        // Full snapshot on joining a table. It rebuilds players, pot, bets and cards for a match
        // already in progress.
        if (cmd.equals("table_info")) {
            _setVisibleButtonChooseSeat(true);
            isMatchPlaying = params.getBool("is_playing");
            // Every coin count below divides by this value. A table_fee of 0 makes those long
            // divisions throw ArithmeticException.
            smallBlindBetMoney = params.getInt("table_fee");
            tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(smallBlindBetMoney) + "$");

            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar");
            Info.VIP = (playerInfo.getInt("is_vip") == 1);

            ISFSArray listPlayers = params.getSFSArray("list_players");
            int seat;
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");
                _createNewPlayer(nick, id, avatar, money, seat, state, (player.getInt("is_vip") == 1));
                // The field seat, not the local seat shadowing it, gives the own seat here. A
                // spectator still has seat 0, so local equals global.
                int localSeat = (seat - this.seat + 5) % 5;
                seatButtons[localSeat].setDisabled(true);
                seatButtons[localSeat].setVisible(false);
            }
            // Five players fill the table.
            if (listPlayers.size() < 5) {
                toast("Hãy ngồi xuống để bắt đầu chơi!");
            } else {
                toast("Bàn chơi đã đầy!");
            }

            if (isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");

                // create coins in pot
                currentTotalBet = matchInfo.getLong("total_bet");
                // Old pot coins are removed first so a repeated snapshot does not stack coins
                // twice.
                if (currentTotalBet > 0) {
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsInPot[i] != null) {
                            coinsInPot[i].deleteFromWorld();
                            coinsInPot[i] = null;
                        }
                    }
                    // The pot is shown in units of the table fee. For example, a pot of 600 with a
                    // fee of 100 converts 6 units into coins.
                    int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                    int indexCoinInPotCur = 0;
                    for (int i = coinInPotConver.length - 1; i >= 0; i--) {
                        if (coinInPotConver[i] != 0) {
                            for (int j = 0; j < coinInPotConver[i]; j++) {
                                coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1f, 0f, XitoCoinInfo.Group.STAND);
                                coinsInPot[indexCoinInPotCur].addToWorld();
                                indexCoinInPotCur++;
                            }
                        }
                    }
                    labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(currentTotalBet);
                    labelMoneyInPot.setText("  " + text + "  ");
                    labelMoneyInPot.pack();
                    // Centers the label over the stack, then shifts it 12 right and 28 up. The two
                    // spaces on each side pad the label's background.
                    labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2f + 12, positionPotY + 28);
                }

                // XET BET TURN AND TIME
                int fightTurn = matchInfo.getInt("fight_turn");
                if (fightTurn != -1) {
                    if (users[fightTurn] != null) {
                        // timeBet is in milliseconds; duration is in seconds. For example, 15000
                        // gives 15 s.
                        users[fightTurn].getComponent(XitoUserInfo.class).duration = (float) timeBet / 1000;
                    }
                }

                // play state: default, fold or all in
                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");
                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    seat = player.getInt("seat");
                    int playState = player.getInt("play_state");
                    if (users[seat] != null) {
                        // play_state 0 is playing, 1 folded, 2 all-in. The 10 s matches
                        // MAX_TIME_CONTROL_BET, so the fold or all-in mark stays up.
                        if (playState == 0) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.FOLD;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.ALL_IN;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }

                    int local_seat = users[seat].getComponent(XitoUserInfo.class).seat;

                    // XET BET MONEY CREATE COIN CORRESPOND
                    long betMoney = player.getLong("bet_money");
                    if (betMoney > 0 && users[seat] != null) {
                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (coinsBet[local_seat][j] != null) {
                                coinsBet[local_seat][j].deleteFromWorld();
                                coinsBet[local_seat][j] = null;
                            }
                        }
                        int[] coinBetConver = convertMoneyToCoin(betMoney / smallBlindBetMoney);
                        int indexCoinBetCur = 0;
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {
                                    coinsBet[local_seat][indexCoinBetCur] = XitoEntityFactory.createCoin(world, positionBetCoinX[local_seat], positionBetCoinY[local_seat] - indexCoinBetCur * DISTANCE_EACH_COIN, valueCoins[j], -1f, 0f, XitoCoinInfo.Group.STAND);
                                    coinsBet[local_seat][indexCoinBetCur].addToWorld();
                                    indexCoinBetCur++;
                                }
                            }
                        }
                        labelTextMoney[local_seat].setVisible(true);
                        String text = checkDisplayMoney(betMoney);
                        labelTextMoney[local_seat].setText("  " + text + "  ");
                        labelTextMoney[local_seat].pack();
                        labelTextMoney[local_seat].setPosition(positionBetCoinX[local_seat] - labelTextMoney[local_seat].getWidth() / 2f + 12, positionBetCoinY[local_seat] + 28);
                    }

                    // XET CARDS
                    List<Integer> cards = (List<Integer>) player.getIntArray("list_cards");
                    // Each list holds the open cards only; one more hidden card sits in slot 0.
                    // With 3 open cards, slots 0 to 3 are used and the next card goes to slot 4.
                    // Every player overwrites currentNumberCard, so all lists are expected to have
                    // the same size.
                    int sizeOfListCards = cards.size();
                    if (cards.size() <= 1) {
                        currentNumberCard = 2;
                    } else {
                        currentNumberCard = cards.size() + 1;
                    }

                    // Before any card is open, both starting cards are drawn face down.
                    if (cards.size() == 0) {
                        valueCardOfUser[local_seat][0] = 52;
                        valueCardOfUser[local_seat][1] = 52;

                        cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat], positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                        cardOfUser[local_seat][0].addToWorld();

                        cardOfUser[local_seat][1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_2);
                        cardOfUser[local_seat][1].addToWorld();

                    } else if (cards.size() != 0) {

                        valueCardOfUser[local_seat][0] = 52;

                        // Local seats 1 and 2 grow their row to the left so the last card stays at
                        // positionCardX + 22. For example, with 3 open cards the hidden card sits
                        // at X - 44 and the open cards at X - 22, X and X + 22.
                        if (local_seat == 1 || local_seat == 2) {
                            cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat] - (sizeOfListCards - 1) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                            cardOfUser[local_seat][0].addToWorld();
                        } else {
                            cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat], positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                            cardOfUser[local_seat][0].addToWorld();
                        }

                        // Slot j + 1 gets group CARD_(j + 2). Any card past the fourth open one
                        // also uses CARD_5.
                        for (int j = 0; j < cards.size(); j++) {
                            XitoCardInfo.Group group;
                            if (j == 0) {
                                group = XitoCardInfo.Group.CARD_2;
                            } else if (j == 1) {
                                group = XitoCardInfo.Group.CARD_3;
                            } else if (j == 2) {
                                group = XitoCardInfo.Group.CARD_4;
                            } else {
                                group = XitoCardInfo.Group.CARD_5;
                            }
                            valueCardOfUser[local_seat][j + 1] = cards.get(j);
                            if (local_seat == 1 || local_seat == 2) {
                                cardOfUser[local_seat][j + 1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + (j + 2 - sizeOfListCards) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], cards.get(j), false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                                cardOfUser[local_seat][j + 1].addToWorld();

                            } else {
                                // Other seats grow to the right: hidden card at X, open card j at
                                // X + (j + 1) * 22.
                                cardOfUser[local_seat][j + 1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + (j + 1) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], cards.get(j), false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                                cardOfUser[local_seat][j + 1].addToWorld();
                            }
                        }
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");
            // Seat refused. All seat buttons are reopened, then those next to seated players are
            // hidden again.
            if (canSeat != 1) {
                String des = params.getUtfString("des");
                toast(des);
                for (int i = 0; i < 5; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }

                for (int i = 0; i < 5; i++) {
                    if (users[i] != null) {
                        int index = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }
                }
            } else {
                _joinBoardTotalMoney = params.getLong("total_money");
                _joinBoardMaxMoney = params.getLong("money_join_max");
                _joinBoardMinMoney = params.getLong("money_join_min");

                // Seat accepted. The join board lets the player pick a buy-in between the min and
                // max sent here.
                _showJoinBoard();
            }
        } else if (cmd.equals("ask_vip")) {
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {
            int canSeat = params.getInt("can_seat");
            if (canSeat == 1) {
                isSeat = true;
                exchangeButton.setVisible(true);
                exchangeButton.setDisabled(false);
                // The seat must be stored before reseating, because every local index is computed
                // from it.
                seat = params.getInt("seat");
                state = params.getInt("state");
                long moneyJoin = params.getLong("money_join");
                _createPlayerSeat(name, id, avatarUrl, moneyJoin, seat, state, Info.VIP);
                _reseatingUsers();
                turnOnButton(standupButton);
                if (isSeat) {
                    showInviteButton(true);
                }
            } else {
                int reason = params.getInt("reason");
                if (reason == 1) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setVisible(true);
                        seatButtons[i].setDisabled(false);
                    }

                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int index = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
                            seatButtons[index].setVisible(false);
                            seatButtons[index].setDisabled(true);
                        }
                    }
                    toast("Chỗ đã có người ngồi. Vui lòng chọn vị trí khác.");
                }
            }
        } else if (cmd.equals("new_player")) {
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");

            _createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);
            // Hides the seat button for the newcomer's local position.
            int localSeat = (playerSeat - seat + 5) % 5;
            seatButtons[localSeat].setDisabled(true);
            seatButtons[localSeat].setVisible(false);
        } else if (cmd.equals("new_match")) {
            _resetMatch();
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            _resetMatch();
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("deal_card")) {
            showInviteButton(false);
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");
            // An empty list leaves both own starting cards unknown (52). Otherwise the list must
            // hold at least two entries.
            if (cards.size() == 0) {
                valueCardOfUser[0][0] = 52;
                valueCardOfUser[0][1] = 52;
            } else {
                valueCardOfUser[0][0] = cards.get(0);
                valueCardOfUser[0][1] = cards.get(1);
            }
            _dealCard();
        } else if (cmd.equals("initial_bet")) {
            // Each listed player puts one table fee into the bet spot. It is drawn as a single
            // coin of value 1 flying from the avatar, offset by (25, 35).
            ISFSArray listBetInfo = params.getSFSArray("bet_info"); // update initial bet to pot ( 1 bet )
            for (int i = 0; i < listBetInfo.size(); i++) {
                ISFSObject betInfo = listBetInfo.getSFSObject(i);
                int seat = betInfo.getInt("seat");
                long moneyUnderAvar = betInfo.getLong("update_money");

                if (users[seat] != null) {
                    users[seat].getComponent(XitoUserInfo.class).money = moneyUnderAvar;
                    int indexSeat = (seat - this.seat + 5) % 5;
                    coinsBet[indexSeat][0] = XitoEntityFactory.createCoin(world, positionSeatsX[indexSeat] + 25, positionSeatsY[indexSeat] + 35, 1, -1f, 0, XitoCoinInfo.Group.FLY);
                    coinsBet[indexSeat][0].addToWorld();

                    XitoPosition positionBetCoin = coinsBet[indexSeat][0].getComponent(XitoPosition.class);
                    XitoEntityUtils.tweeningPosition(coinsBet[indexSeat][0], positionBetCoin.x, positionBetCoin.y, positionBetCoinX[indexSeat] - positionBetCoin.x, positionBetCoinY[indexSeat] - positionBetCoin.y, 0f, 0f, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                    labelTextMoney[indexSeat].setVisible(true);
                    String textSmall = checkDisplayMoney(smallBlindBetMoney);
                    labelTextMoney[indexSeat].setText("  " + textSmall + "  ");
                    labelTextMoney[indexSeat].pack();
                    labelTextMoney[indexSeat].setPosition(positionBetCoinX[indexSeat] - labelTextMoney[indexSeat].getWidth() / 2f + 12, positionBetCoinY[indexSeat] + 28);
                }
            }

            // choose card
            if (isSeat) {
                // The choice layer shows the two own cards and slides in after 1.5 s, so it
                // arrives after the deal.
                chooseCard1.setDrawable(new TextureRegionDrawable(regionChooseCard[valueCardOfUser[0][0]]));
                chooseCard2.setDrawable(new TextureRegionDrawable(regionChooseCard[valueCardOfUser[0][1]]));

                layerChooseCard.addAction(Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.moveTo(0, 0, 0.6f, Interpolation.swing)
                ));
            }

        } else if (cmd.equals("show_one_card")) {
            // The choice layer slides back out to y 500 once cards are shown.
            layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f, Interpolation.swing));
            if (!isSeat) {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            } else {
                for (int i = 0; i < 5; i++) {
                    if (users[i] != null) {
                        // Auto-action buttons appear only if the own seat is in the match.
                        if (users[i].getComponent(XitoUserInfo.class).seat == seat && users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            _BGControlImage.setVisible(true);
                            _showButtonControlAuto();
                        }
                    }
                }
            }
            ISFSArray cardsInfoArr = params.getSFSArray("card_info_arr");
            for (int i = 0; i < cardsInfoArr.size(); i++) {
                ISFSObject cards = cardsInfoArr.getSFSObject(i);
                int seat = cards.getInt("seat");
                int cardOpen = cards.getInt("card_open");
                int indexSeat = (seat - this.seat + 5) % 5;
                // For the own seat, slot 1 must end up holding the shown card. If the player
                // showed the card in slot 0, the two slots are swapped; slot 0 keeps the other
                // card.
                if (indexSeat == 0) {
                    if (valueCardOfUser[indexSeat][0] == cardOpen) {
                        int temp = valueCardOfUser[indexSeat][0];
                        valueCardOfUser[indexSeat][0] = valueCardOfUser[indexSeat][1];
                        valueCardOfUser[indexSeat][1] = temp;
                    } else {
                        valueCardOfUser[indexSeat][1] = cardOpen;
                    }
                } else {
                    valueCardOfUser[indexSeat][1] = 52;
                    valueCardOfUser[indexSeat][1] = cardOpen;
                }
                if (indexSeat == 0) {
                    if (isSeat) {
                        if (cardOfUser[indexSeat][0] != null) {
                            cardOfUser[indexSeat][0].deleteFromWorld();
                            cardOfUser[indexSeat][0] = null;
                        }
                        if (cardOfUser[indexSeat][1] != null) {
                            cardOfUser[indexSeat][1].deleteFromWorld();
                            cardOfUser[indexSeat][1] = null;
                        }
                        // Own seated cards are redrawn large at fixed spots 40 apart (x 400 and
                        // 440, y 336). The kept card is dimmed to 0.5 brightness.
                        cardOfUser[indexSeat][0] = XitoEntityFactory.createCard(world, 400, 336, valueCardOfUser[indexSeat][0], false, -1f, 0f, SCALE_CARD_MINE, 0f, XitoCardInfo.Group.CARD_1);
                        cardOfUser[indexSeat][0].addToWorld();
                        cardOfUser[indexSeat][0].getComponent(XitoCardInfo.class).brightness = 0.5f;

                        cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, 440, 336, valueCardOfUser[indexSeat][1], false, -1, 0f, SCALE_CARD_MINE, 0f, XitoCardInfo.Group.CARD_2);
                        cardOfUser[indexSeat][1].addToWorld();
                    } else {
                        if (cardOfUser[indexSeat][1] != null) {
                            cardOfUser[indexSeat][1].deleteFromWorld();
                            cardOfUser[indexSeat][1] = null;
                        }
                        // A spectator at local 0 is drawn like any other seat.
                        cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], valueCardOfUser[indexSeat][1], false, -1f, 0f, SCALE_CARD_OTHER, 0f, XitoCardInfo.Group.CARD_2);
                        cardOfUser[indexSeat][1].addToWorld();
                    }
                } else {
                    if (cardOfUser[indexSeat][1] != null) {
                        cardOfUser[indexSeat][1].deleteFromWorld();
                        cardOfUser[indexSeat][1] = null;
                    }
                    cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], valueCardOfUser[indexSeat][1], false, -1f, 0f, SCALE_CARD_OTHER, 0f, XitoCardInfo.Group.CARD_2);
                    cardOfUser[indexSeat][1].addToWorld();
                }
            }
        } else if (cmd.equals("bet_turn")) {

            betTurn = params.getInt("bet_turn");
            // Only stored here. isDelayWhenBetTurn defers the turn display to the update loop.
            moneyForCall = params.getLong("money_for_call");
            isDelayWhenBetTurn = true;
            betOption = params.getInt("bet_option");
            valueRaiseMax = params.getLong("raise_max");
            valueRaiseMin = params.getLong("raise_min");

            if (users[betTurn] != null) {
                XitoUserInfo userInfo = users[betTurn].getComponent(XitoUserInfo.class);
                // Clears the last action mark of the player whose turn starts.
                userInfo.timeRendererAfterAction = 0;
                userInfo.action = XitoUserInfo.Action.DEFAULT;
            }


        } else if (cmd.equals("player_bet")) {
            // Stops every turn timer once someone has acted.
            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }
            if (_isShowRaiseBoard) {
                _isShowRaiseBoard = false;
                _showRaiseBoardTable(false, true);
            }
            playerBet = params.getInt("player_bet");
            int betChoice = params.getInt("bet_choice");
            betMoney = params.getLong("bet_money");
            long totalBetMoney = params.getLong("player_total_bet_money");
            long currentMoneyAvar = params.getLong("player_bet_money");

            boolean isRaise = true;
            // update current bet to players
            if (users[playerBet] != null) {

                XitoUserInfo userInfo = users[playerBet].getComponent(XitoUserInfo.class);
                userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                // bet_choice 1 check, 2 call, 3 fold, 4 raise.
                if (betChoice == 1) {
                    userInfo.action = XitoUserInfo.Action.CHECK;
                } else if (betChoice == 2) {
                    userInfo.action = XitoUserInfo.Action.CALL;
                } else if (betChoice == 3) {
                    userInfo.action = XitoUserInfo.Action.FOLD;
                } else if (betChoice == 4) {
                    userInfo.action = XitoUserInfo.Action.RAISE;
                }
                userInfo.money = currentMoneyAvar;
                // A player left with 0 money is shown as all-in whatever the choice, and the raise
                // option is turned off.
                if (userInfo.money == 0) {
                    userInfo.action = XitoUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }
                int indexSeat = (userInfo.seat - seat + 5) % 5;

                if (totalBetMoney > 0) {
                    labelTextMoney[indexSeat].setVisible(true);
                    String text = checkDisplayMoney(totalBetMoney);
                    labelTextMoney[indexSeat].setText("  " + text + "  ");
                    labelTextMoney[indexSeat].pack();
                    labelTextMoney[indexSeat].setPosition(positionBetCoinX[indexSeat] - labelTextMoney[indexSeat].getWidth() / 2f + 12, positionBetCoinY[indexSeat] + 28);
                }

                // Check and fold add no coins. A fold dims all five card slots of that seat to
                // 0.3.
                if (userInfo.action == XitoUserInfo.Action.CHECK || userInfo.action == XitoUserInfo.Action.FOLD) {
                    if (userInfo.action == XitoUserInfo.Action.FOLD) {
                        if (Config.SOUND) {
                            soundPlayerFold.play();
                        }
                        for (int j = 0; j < 5; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).brightness = 0.3f;
                            }
                        }
                    }
                } else {
                    if (Config.SOUND) {
                        soundPlayerBet.play();
                    }
                    // Only the amount added by this action flies in. Coin k leaves after k * 0.075
                    // s and lands k * 3 lower in the stack.
                    int[] coinConverter = convertMoneyToCoin(betMoney / smallBlindBetMoney);
                    int sumNumberCoin = 0, index = 0;
                    for (int i = 0; i < coinConverter.length; i++) {
                        sumNumberCoin += coinConverter[i];
                    }
                    // Kept so the stacked coins below get the full fly time. With 4 flying coins
                    // that is 4 * 0.075 + 0.3 = 0.6 s, by which point the last coin (0.525 s) has
                    // landed.
                    int traceSumNumberCoin = sumNumberCoin;
                    for (int i = coinConverter.length - 1; i >= 0; i--) {
                        if (coinConverter[i] != 0) {
                            for (int j = 0; j < coinConverter[i]; j++) {
                                Entity coin = XitoEntityFactory.createCoin(world, positionSeatsX[indexSeat] + 20, positionSeatsY[indexSeat] + 35, valueCoins[i], sumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
                                coin.addToWorld();
                                XitoPosition position = coin.getComponent(XitoPosition.class);
                                XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionBetCoinX[indexSeat] - position.x, positionBetCoinY[indexSeat] - position.y - index * DISTANCE_EACH_COIN, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }

                    // Coins already on the spot before this action are drawn again as a standing
                    // stack under the flying ones.
                    long totalMoneyTable = totalBetMoney - betMoney;
                    int[] coinTableConverter = convertMoneyToCoin(totalMoneyTable / smallBlindBetMoney);
                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                Entity coin = XitoEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - indexCoinTable * DISTANCE_EACH_COIN, valueCoins[i], traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }

                    // The seat's stored stack is rebuilt from scratch for the new total, so later
                    // clears and pot moves see exactly one stack.
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsBet[indexSeat][i] != null) {
                            coinsBet[indexSeat][i].deleteFromWorld();
                            coinsBet[indexSeat][i] = null;
                        }
                    }

                    int[] totalBetCoinConverter = convertMoneyToCoin(totalBetMoney / smallBlindBetMoney);
                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                coinsBet[indexSeat][totalIndex] = XitoEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - totalIndex * DISTANCE_EACH_COIN, valueCoins[i], -1f, traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
                                coinsBet[indexSeat][totalIndex].addToWorld();
                                totalIndex++;
                            }
                        }
                    }
                }
            }

            if (isSeat) {
                for (int i = 0; i < 5; i++) {
                    // Only the own global seat is checked. Its state decides whether auto buttons
                    // or disabled controls are shown.
                    if (i == seat) {
                        if (users[i] != null) {
                            if (users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                                if (users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                                    _showButtonControlAuto();
                                } else {
                                    _showButtonControl(isRaise);
                                    _setDisableControlButton();
                                    _setDisableControlButtonAuto();
                                }
                            } else {
                                _setDisableControlButtonAuto();
                                _setDisableControlButton();
                            }
                        }
                    }
                }
            } else {
                _setDisableControlButton();
                _setDisableControlButtonAuto();
            }
        } else if (cmd.equals("new_card_open")) {
            if (Config.SOUND) {
                soundDealCard.play();
            }

            // One entry per player receiving a card this round.
            ISFSArray newCardInfoArr = params.getSFSArray("new_card_info");
            currentTotalBet = params.getLong("total_bet");
            for (int i = 0; i < newCardInfoArr.size(); i++) {
                ISFSObject newCards = newCardInfoArr.getSFSObject(i);
                int seat = newCards.getInt("seat");
                int cardID = newCards.getInt("card_id");
                int indexSeat = (seat - this.seat + 5) % 5;

                valueCardOfUser[indexSeat][currentNumberCard] = cardID;

                XitoCardInfo.Group group = XitoCardInfo.Group.DEFAULT;
                float positionXDes = 0;
                // Own seated cards continue the 40-pixel row that starts at 400: slot 2 at 480,
                // slot 3 at 520, slot 4 at 560.
                if (currentNumberCard == 2) {
                    group = XitoCardInfo.Group.CARD_3;
                    positionXDes = 480;
                } else if (currentNumberCard == 3) {
                    group = XitoCardInfo.Group.CARD_4;
                    positionXDes = 520;
                } else if (currentNumberCard == 4) {
                    group = XitoCardInfo.Group.CARD_5;
                    positionXDes = 560;
                }

                // A face-down card starts at the deck spot (380, 80) and tweens to its seat. The
                // real card is created at the target to appear when the tween ends.
                Entity card = XitoEntityFactory.createCard(world, 380, 80, 52, false, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                card.addToWorld();
                if (indexSeat == 0) {
                    if (isSeat) {
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionXDes - position.x, 336 - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionXDes, 336, cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_MINE, SCALE_CARD_MINE, group);
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        // The fifth own card is dimmed like the kept first card.
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard].getComponent(XitoCardInfo.class).brightness = 0.5f;
                        }
                    } else {
                        // Slot 4 is dealt face down (52) to everyone else, and to a spectator at
                        // local 0.
                        if (currentNumberCard != 4) {
                            XitoPosition position = card.getComponent(XitoPosition.class);
                            XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                            cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        } else {
                            XitoPosition position = card.getComponent(XitoPosition.class);
                            XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        }
                    }
                } else {
                    // Same leftward layout as in table_info: the new card lands at X + 22 and
                    // every earlier card slides 22 to the left.
                    if (indexSeat == 1 || indexSeat == 2) {
                        // new card goes next to the first card, earlier cards slide to the left
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                        } else {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                        }
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        for (int j = 0; j < currentNumberCard; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                XitoPosition positionPreCard = cardOfUser[indexSeat][j].getComponent(XitoPosition.class);
                                XitoEntityUtils.tweeningPosition(cardOfUser[indexSeat][j], positionPreCard.x, positionPreCard.y, -DISTANCE_BETWEEN_TWO_CARD, 0, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            }
                        }
                    } else {
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                        } else {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                        }
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                    }
                }
            }
            // Both delays restart so the next bet turn and round wait for the deal tweens.
            timeDelayWhenBetTurn = DELAY_WHEN_NEW_ROUND;
            timeDelayWhenNewRound = DELAY_WHEN_NEW_ROUND;
            isDelayWhenNewRound = true;

            isMoveCoinToPot = false;
            // Bets still on the table are collected into the pot after the delay.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                    if (coinsBet[i][j] != null) {
                        isMoveCoinToPot = true;
                        break;
                    }
                }
            }
            currentNumberCard++;

            // Keeps the slot index within the five card slots.
            currentNumberCard = Math.min(currentNumberCard, 5);

        } else if (cmd.equals("finish_by_fold")) {
            betTurn = -1;
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();

            // The choice layer is hidden in case the match ends during the choice.
            layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f, Interpolation.swing));

            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }


            seatWhenFinishByFold = params.getInt("seat");
            moneyFinishByFold = params.getLong("money_finish");
            moneyWinByFold = params.getInt("money_win");
            moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            isFinishByFold = true;
            // The fold result is played back by the update loop after 3 s.
            timeDelayWhenFinishByFold = 3f;

        } else if (cmd.equals("finish_match")) {
            betTurn = -1;
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();

            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }

            // The showdown waits 1.5 s while bets are moved into the pot.
            timeDelayWhenFinishMatch = 1.5f;
            isMoveCoinToPotWhenFinish = true;
            isFinishMatch = true;
            currentTotalBet = params.getLong("total_bet");
            ISFSArray resultListPlayers = params.getSFSArray("game_result");
            int index = 0;
            // Rows not filled from game_result stay at -1 so they are skipped.
            for (int i = 0; i < 5; i++) {
                seatWhenFinish[i] = -1;
            }
            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                seatWhenFinish[i] = playerWin.getInt("seat");
                List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");
                // Every result entry must list all five cards.
                cardsOfUserFinish[i][0] = cards.get(0);
                cardsOfUserFinish[i][1] = cards.get(1);
                cardsOfUserFinish[i][2] = cards.get(2);
                cardsOfUserFinish[i][3] = cards.get(3);
                cardsOfUserFinish[i][4] = cards.get(4);
                // Only players with money_finish above 0 get a result step. They are spaced 4 s
                // apart: the first at 7.5 s, the second at 11.5 s.
                if (playerWin.getLong("money_finish") > 0) {
                    index++;
                    moneyFinish[i] = playerWin.getLong("money_finish");
                    moneyWin[i] = playerWin.getLong("money_win");
                    moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");
                    handTypeUserFinish[i] = playerWin.getInt("hand_type");
                    timeProcessFinishMatch[i] = 4 * index + 3.5f;
                    isProcessFinishMatch[i] = true;
                    flagWhenFinish[i] = true;
                    numberSignificantCardsFinish[i] = playerWin.getInt("number_significant_cards");
                    // Unused highest-card slots stay -1. highest_card must have at most five
                    // entries.
                    for (int j = 0; j < 5; j++) {
                        highestCardsOfUserFinish[i][j] = -1;
                    }
                    List<Integer> highCard = (List<Integer>) playerWin.getIntArray("highest_card");
                    for (int j = 0; j < highCard.size(); j++) {
                        highestCardsOfUserFinish[i][j] = highCard.get(j);
                    }
                }
            }

        } else if (cmd.equals("card_hint")) {
            for (int i = 0; i < 5; i++) {
                highestCardHint[i] = -1;
            }
            typeCardHint = params.getInt("hand_type");

            // The first hint (after the two starting cards) waits 6 s so the deal and the choice
            // finish first; later hints wait 1 s.
            if (currentNumberCard == 2) {
                timeDelayCardHint = 6f;
            } else {
                timeDelayCardHint = 1f;
            }
            isShowCardHint = true;
            numberSignicantCards = params.getInt("number_signicant_cards");
            List<Integer> highestCards = (List<Integer>) params.getIntArray("highest_card");
            // number_signicant_cards must not exceed five or the length of highest_card.
            for (int i = 0; i < numberSignicantCards; i++) {
                highestCardHint[i] = highestCards.get(i);
            }

        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                if (users[seat] != null) {
                    XitoUserInfo userInfo = users[seat].getComponent(XitoUserInfo.class);
                    // state 1 is playing, 2 is watching. Other values keep the old state, but the
                    // money is still updated.
                    if (state == 1) {
                        userInfo.state = XitoUserInfo.State.PLAYING;
                    } else if (state == 2) {
                        userInfo.state = XitoUserInfo.State.VIEW;
                    }

                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("out_of_money")) {
            int seatOut = params.getInt("seat");
            if (users[seatOut] != null) {
                // Spectator branch: reopen every seat button, drop the player, then hide the
                // buttons of the seats still taken.
                if (!isSeat) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[seatOut].deleteFromWorld();
                    users[seatOut] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // The own player ran out of money: leave the seat and hide the controls before the
                // buttons are rebuilt.
                if (users[seatOut].getComponent(XitoUserInfo.class).seat == seat) {
                    isSeat = false;
                    exchangeButton.setVisible(false);
                    exchangeButton.setDisabled(true);
                    _setVisibleControlButton(false);
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[seatOut].deleteFromWorld();
                    users[seatOut] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // Another player left while the own player stays seated, so no seat button
                // changes.
                users[seatOut].deleteFromWorld();
                users[seatOut] = null;
            }

        } else if (cmd.equals("player_leave")) {
            int globalSeat = params.getInt("seat");
            int reason = params.getInt("reason");
            if (users[globalSeat] != null) {
                if (!isSeat) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    int local = (users[globalSeat].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                    // Only a player in the match has cards to remove.
                    if (users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                        for (int i = 0; i < 5; i++) {
                            if (cardOfUser[local][i] != null) {
                                cardOfUser[local][i].deleteFromWorld();
                                cardOfUser[local][i] = null;
                            }
                        }
                    }
                    users[globalSeat].deleteFromWorld();
                    users[globalSeat] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // The own player left. Own cards are always in local row 0.
                if (users[globalSeat].getComponent(XitoUserInfo.class).seat == seat) {
                    isSeat = false;
                    exchangeButton.setVisible(false);
                    exchangeButton.setDisabled(true);
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[globalSeat].deleteFromWorld();
                    users[globalSeat] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }

                    for (int i = 0; i < 5; i++) {
                        if (cardOfUser[0][i] != null) {
                            cardOfUser[0][i].deleteFromWorld();
                            cardOfUser[0][i] = null;
                        }
                    }
                    // reason 4: not enough money, so the player stands up and stays at the table.
                    // The returns keep later branches from running.
                    if (reason == 4) {
                        standUp(globalSeat);
                        toast("Bạn không đủ tiền để tiếp tục chơi!");
                        return;
                    }

                    // reason 6: unstable connection, so the room list opens with a message.
                    if (reason == 6) {
                        ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                        parent.changeState("ChoiceRoomState");
                        return;
                    }

                    // reason 3: plain stand up, staying at the table.
                    if (reason == 3) {
                        standUp(globalSeat);
                        return;
                    }

                    // Any other reason returns to the room list.
                    parent.changeState("ChoiceRoomState");
                    return;
                }
                int local = (users[globalSeat].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                if (users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {

                    for (int i = 0; i < 5; i++) {
                        if (cardOfUser[local][i] != null) {
                            cardOfUser[local][i].deleteFromWorld();
                            cardOfUser[local][i] = null;
                        }
                    }
                }
                users[globalSeat].deleteFromWorld();
                users[globalSeat] = null;
            }
        } else if (cmd.equals("request_exchange_money")) {
            int canExchange = params.getInt("can_exchange");
            if (canExchange == 1) {
                exchangeTotalMoney = params.getLong("total_money");
                exchangeMinMoney = params.getLong("exchange_min");
                exchangeMaxMoney = params.getLong("exchange_max");
                _showExchangeBoardTable(true, true);
                // The exchange button stays disabled while the board is open.
                exchangeButton.setDisabled(true);
            } else {
                toast("Bạn không đủ tiền để thay đổi.");
            }
        } else if (cmd.equals("new_level")) {
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                XitoPosition p = users[seat].getComponent(XitoPosition.class);
                if (p != null) {
                    // The level-up effect is placed at (36, 45) from the avatar's position.
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }
        }
    }

}
