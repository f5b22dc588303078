package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.List;

/**
 * Client state for one poker table. Every table update arrives in onUpdateResponseQueue as a named
 * server command, and the delay timers and flags it sets drive animations after the message is
 * handled.
 */
public class PokerGameState extends GameState {

    public static float MAX_TIME_CONTROL_BET = 10f;//Thoi gian cua 1 luot choi		
    /**
     * The coin-clearing loops only visit this many slots per stack.
     */
    public static int MAX_NUMBER_COIN = 12; // So luong coin toi da trong bat ki 1 thung nao
    /**
     * Vertical step between stacked coins: coin n sits n * 3 units lower than the first.
     */
    public static float DISTANCE_EACH_COIN = 3f;//Khoang cach giua moi coin xep tren nhau
    /**
     * Coin n starts n * 0.075 s after the first, so the fourth coin starts 0.225 s later.
     */
    public static float DELAY_EACH_COIN = 0.075f;//Thoi gian delay khi bay 1 coin. Thoi gian delay k con neu la coin thu nhat		
    public static float DELAY_WHEN_NEW_ROUND = 1.2f;//Thoi gian delay khi bat dau 1 vong moi (khi co new round)
    public static float TIME_COIN_FLY = 0.25f;//Thoi gian hanh trinh khi bay 1 coin	

    /**
     * Indexed by server seat, 0 to 8; a null entry is an empty seat.
     */
    private Entity[] users;

    // Delay time
    private float timeDelayWhenNewRound = 0f;
    private float timeDelayWhenBetTurn = 0f;
    private float timeDelayWhenFinishMatch = 0f;
    private boolean isMoveCoinToPotWhenFinish = false;
    private boolean isDelayWhenNewRound = false;
    private boolean isMoveCoinToPot = false;
    private boolean isDelayWhenBetTurn = false;
    private boolean isFinishMatch = false;

    // For hint cards
    private float timeDelayCardHint = 0f;
    private boolean isShowCardHint = false;
    private int typeCardHint = 0;
    private int highestCardHint[] = new int[5];
    private int numberSignicantCards = 0;

    // For finish match by fold
    private float timeDelayWhenFinishByFold = 0f;
    private boolean isFinishByFold = false;
    private int seatWhenFinishByFold;
    private long moneyWinWhenFinishByFold;
    private int moneyWinFinishRealByFold;
    private long moneyUnderAvarWhenFinishByFold;

    // For process finish match
    private float timeProcessFinishMatch[] = new float[9];
    private boolean isProcessFinishMatch[] = new boolean[9];

    // Variables for finish state
    private int seatWhenFinish[] = new int[9];
    private long moneyWinFinishReal[] = new long[9];
    private long moneyWinWhenFinish[] = new long[9];
    private long moneyUnderAvarWhenFinish[] = new long[9];
    private long moneyTotalWhenFinish[] = new long[9];
    private boolean flagWhenFinish[] = new boolean[9];
    private int cardsOfUserFinish[][];
    private int highestCardsOfUserFinish[][];
    private int handTypeUserFinish[];
    private int numberSignificantCardsFinish[];

    // Variable field
    private boolean isMatchPlaying;
    private int timeBet;
    private long currentTotalBet;
    private long previewTotalBet;
    private long totalBetEachRound[];
    private int smallBlindBetMoney;
    private int betTurn;
    private int betRound;
    private int playerBet;
    private long betMoney;
    private long moneyForCall;

    // Create Entity
    private int[] valueDealcards;
    private int[] valueCommunityCards;

    /**
     * dealCards holds the local player's two cards. dealingCard holds a face-down pair per server
     * seat, while coinsBet is indexed by local seat.
     */
    private Entity dealCards[];
    private Entity coinsBet[][];
    private Entity coinsInPot[];
    private Entity dealingCard[][];

    // Positions for seat area (9 seats)
    private float positionSeatsX[];
    private float positionSeatsY[];

    // Positions for dealing cards
    private float positionDealingCardX[];
    private float positionDealingCardY[];

    // Positions for bet coins
    private float positionBetCoinX[];
    private float positionBetCoinY[];

    // Positions for coins in pot
    private float positionPotX[];
    private float positionPotY;

    // Variables for small blind - big blind - smallblindmoney
    private int dealerID;
    private int smallBlindID;
    private long smallBlindTotalMoney;
    private int bigBlindID;
    private long bigBlindTotalMoney;
    private long bigBlindBetMoney;

    // Labels for display math info
    private Label labelMoneyInPot;
    private Label[] labelTextMoney;
    private Label tableFee;

    // Sound
    private Sound soundPlayerFold;
    private Sound soundPlayerBet;

    //Flag for raise
    private boolean _isShowRaiseBoard;

    //For choose seat
    private Button[] seatButtons;
    private Button exchangeButton;
    private Button chatButton;

    /**
     * Coin value per denomination. Index i pairs with entry i of the array returned by
     * convertMoneyToCoin.
     */
    public int[] valueCoins = new int[15];
    /**
     * Server seat of the local player. While it is 0, local and server indexes coincide.
     */
    private int seat = 0;
    private int oldSeat = 0;
    private boolean isSeat = false;
    
    private TextButton standupButton;
    private long _joinBoardTotalMoney;
    
    private long _joinBoardMaxMoney; // MucTien toi da cho phep
    private long _joinBoardMinMoney; // MucTien toi thieu can phai co
    private Image _BGControlImage;

    private long exchangeTotalMoney;
    private long exchangeMinMoney;
    private long exchangeMaxMoney;

    private String name = "";
    private String id = "";
    private String avatarUrl = "";

    //Variables for bet table
    private int betChoice;
    private int betOption;
    private long valueRaiseMax;
    private long valueRaiseMin;

    private int state;
    

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {
            _setVisibleButtonChooseSeat(true);
            // Check for match status
            this.isMatchPlaying = params.getBool("is_playing");

            this.smallBlindBetMoney = params.getInt("table_fee");
            // Until a bet_turn arrives, the call amount defaults to the table fee.
            this.moneyForCall = (long) this.smallBlindBetMoney;
            this.tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(this.smallBlindBetMoney) + "$");
                
            ISFSObject playerInfo = params.getSFSObject("player_info");
            this.name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            this.avatarUrl = playerInfo.getUtfString("avatar");
            // Stored in the shared Info holder, so the value outlives this table.
            Info.VIP = playerInfo.getInt("is_vip") == 1;
            
            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");
                _createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);
                
                // Server seats are rotated so the local player always sits at index 0: local =
                // (server - this.seat + 9) % 9. For example, server seat 1 with this.seat 3 gives
                // local index 7. The +9 keeps the value non-negative before the modulo. users and
                // dealingCard are indexed by server seat; seat buttons, positions, labels and
                // coinsBet are indexed by local seat.
                int localSeat = (seat - this.seat + 9) % 9;
                // An occupied seat's button is both disabled and hidden, so it cannot be pressed.
                seatButtons[localSeat].setDisabled(true);
                seatButtons[localSeat].setVisible(false);
            }
            // Nine players means every seat is taken.
            if (listPlayers.size() < 9) {
                toast("Hãy ngồi xuống để bắt đầu chơi!");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // Check for match status
            if (this.isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");
                this.betRound = matchInfo.getInt("bet_round");
                this.currentTotalBet = matchInfo.getLong("total_bet");
                // With an empty pot, the pot stack and its label are left as they are.
                if (this.currentTotalBet > 0) {
                    // destroy coins in pot if if have
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsInPot[i] != null) {
                            coinsInPot[i].deleteFromWorld();
                            coinsInPot[i] = null;
                        }
                    }
                    // create coin in pot
                    int coinInPotConver[] = convertMoneyToCoin(this.currentTotalBet / this.smallBlindBetMoney);
                    int indexCoinInPotCur = 0;
                    // Walking from the highest index down puts the larger denominations at the
                    // bottom of the stack. Each coin sits DISTANCE_EACH_COIN lower than the one
                    // before, so the coin at index 4 is 12 units below the first.
                    for (int i = coinInPotConver.length - 1; i >= 0; i--) {
                        if (coinInPotConver[i] != 0) {
                            for (int j = 0; j < coinInPotConver[i]; j++) {
                                coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, 0, PokerCoinInfo.Group.STAND);
                                coinsInPot[indexCoinInPotCur].addToWorld();
                                indexCoinInPotCur++;
                            }
                        }
                    }
                    // Update label for total money in pot
                    this.labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(this.currentTotalBet);
                    this.labelMoneyInPot.setText("  " + text + "  ");
                    this.labelMoneyInPot.pack();
                    // The label is centred on the stack: half its width left of the stack x,
                    // shifted 12 right and placed 28 above.
                    this.labelMoneyInPot.setPosition(this.positionPotX[2] - this.labelMoneyInPot.getWidth() / 2f + 12f, this.positionPotY + 28);
                }

                // Create cards - flop - truen - river
                List<Integer> cards = (List<Integer>) matchInfo.getIntArray("community_cards");
                // The card count selects the street: 0 is face-down, 3 the flop, 4 the turn, 5 the
                // river. Any other count builds no community cards.
                if (cards.size() == 0) {
                    // face-down community cards
                    this._createDownFlopCardWhenView();
                } else if (cards.size() == 3) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    this._createFlopCardWhenView();
                } else if (cards.size() == 4) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    valueCommunityCards[3] = cards.get(3);
                    this._createTurnCardWhenView();
                } else if (cards.size() == 5) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    valueCommunityCards[3] = cards.get(3);
                    valueCommunityCards[4] = cards.get(4);
                    this._createRiverCardWhenView();
                }
                // set for duration
                int fightTurn = matchInfo.getInt("fight_turn");
                if (this.users[fightTurn] != null) {
                    // timeBet is in milliseconds and is set only by player_role, so 15000 gives a
                    // 15 s countdown. Before any player_role it holds 0.
                    this.users[fightTurn].getComponent(PokerUserInfo.class).duration = (float) this.timeBet / 1000f;
                }
                // Create dealing cards for each players and coin for bet money
                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");
                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    int seat = player.getInt("seat");
                    // play_state 0 clears the action, 1 shows fold and 2 shows all-in, with 10f
                    // keeping the label up. Other values leave the action unchanged.
                    int playState = player.getInt("play_state");
                    // check for action
                    if (this.users[seat] != null) {
                        if (playState == 0) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.FOLD;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.ALL_IN;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }
                    // Create dealing cards
                    int localSeat = this.users[seat].getComponent(PokerUserInfo.class).seat;
                    // The old pair is removed first so a repeated snapshot leaves no duplicate
                    // card entities.
                    if (dealingCard[seat][0] != null) {
                        dealingCard[seat][0].deleteFromWorld();
                        dealingCard[seat][0] = null;
                    }
                    if (dealingCard[seat][1] != null) {
                        dealingCard[seat][1].deleteFromWorld();
                        dealingCard[seat][1] = null;
                    }
                    dealingCard[seat][0] = PokerEntityFactory.createCardDealing(world, positionDealingCardX[localSeat], positionDealingCardY[localSeat], -1f, 0f, PokerCardDealing.Group.ONE);
                    dealingCard[seat][1] = PokerEntityFactory.createCardDealing(world, positionDealingCardX[localSeat], positionDealingCardY[localSeat], -1f, 0f, PokerCardDealing.Group.TWO);
                    dealingCard[seat][0].addToWorld();
                    dealingCard[seat][1].addToWorld();
                    // Create coins
                    long betMoney = player.getLong("bet_money");
                    // Only seats with money in front of them get a coin stack and a label.
                    if (betMoney > 0 && this.users[seat] != null) {
                        // Destroy current coins if have
                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (this.coinsBet[localSeat][j] != null) {
                                this.coinsBet[localSeat][j].deleteFromWorld();
                                this.coinsBet[localSeat][j] = null;
                            }
                        }
                        // Create coins
                        int coinBetConver[] = convertMoneyToCoin(betMoney / this.smallBlindBetMoney);
                        int indexCoinBetCur = 0;
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {
                                    this.coinsBet[localSeat][indexCoinBetCur] = PokerEntityFactory.createCoin(world, this.positionBetCoinX[localSeat], this.positionBetCoinY[localSeat] - indexCoinBetCur * DISTANCE_EACH_COIN, this.valueCoins[j], -1, 0f, PokerCoinInfo.Group.STAND);
                                    this.coinsBet[localSeat][indexCoinBetCur].addToWorld();
                                    indexCoinBetCur++;
                                }
                            }
                        }
                        // Update label for money of bet coins
                        this.labelTextMoney[localSeat].setVisible(true);
                        String text = this.checkDisplayMoney(betMoney);
                        this.labelTextMoney[localSeat].setText("  " + text + "  ");
                        this.labelTextMoney[localSeat].pack();
                        this.labelTextMoney[localSeat].setPosition(this.positionBetCoinX[localSeat] - this.labelTextMoney[localSeat].getWidth() / 2f + 12f, this.positionBetCoinY[localSeat] + 28);

                    }
                }
            }

        } 
        else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");
            // Any value other than 1 is a refusal. All buttons reopen, then the occupied seats are
            // hidden again, using oldSeat as the rotation base.
            if (canSeat != 1) {
                
                String des = params.getUtfString("des");
                toast(des);
                
                for(int i = 0; i < 9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }
                
                for (int i = 0; i < 9; i++) {
                    if(users[i] != null) {
                        int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat + 9) % 9;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }


                }
               
            } else {
                
                _joinBoardTotalMoney = params.getLong("total_money");
                _joinBoardMaxMoney = params.getLong("money_join_max");
                _joinBoardMinMoney = params.getLong("money_join_min");
                _showJoinBoard();
            }
        }
        else if(cmd.equals("ask_vip")){
            int level    = params.getInt("level");
            showRequestVIPBoard(level);
        }
        else if (cmd.equals("player_seat")) {
            int canSeat = params.getInt("can_seat");
            if (canSeat == 1) {
                isSeat = true;
                _setVisibleControlButton(true);
                exchangeButton.setVisible(true);
                exchangeButton.setDisabled(false);
                // this.seat changes here. _reseatingUsers runs after the player is created so
                // every other player moves to the new local places.
                this.seat = params.getInt("seat");
                this.state = params.getInt("state");
                // State 1 is the value update_state maps to PLAYING. In that case the control
                // buttons are shown but disabled.
                if (this.state == 1) {
                    _showButtonControl(true);
                    _setDisableControlButton();
                }
                long moneyJoin = params.getLong("money_join");
                _createPlayerSeat(this.name, this.id, this.avatarUrl, moneyJoin, this.seat, this.state, Info.VIP);
                _reseatingUsers();
                turnOnButton(standupButton);
                
                if (isSeat) {
                    showInviteButton(true);
                }
            } else {
                int reason = params.getInt("reason");
                if (reason == 1) {
                    for(int i = 0; i < 9; i++) {
                        seatButtons[i].setVisible(true);
                        seatButtons[i].setDisabled(false);
                    }
                    for (int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat + 9) % 9;
                            seatButtons[index].setVisible(false);
                            seatButtons[index].setDisabled(true);
                        }
                    }
                    toast("Chỗ đã có người ngồi. Vui lòng chọn vị trí khác.");
                }
            }
        } else if (cmd.equals("new_player")) {
            //display new player
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");
            _createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);
            
            // Uses the current this.seat, so the hidden button matches the rotated layout.
            int localSeat = (playerSeat - this.seat + 9) % 9;
            seatButtons[localSeat].setDisabled(true);
            seatButtons[localSeat].setVisible(false);
        } else if (cmd.equals("deal_card")) {
            // store values of the two dealt cards
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");
            // Only the two values are stored; nothing is drawn in this branch. A list shorter than
            // two throws.
            this.valueDealcards[0] = cards.get(0);
            this.valueDealcards[1] = cards.get(1);
        } else if (cmd.equals("player_role")) {
            // Deal two first cards
            this.dealerID = params.getInt("dealer_id");
            this.smallBlindID = params.getInt("small_id");
            this.bigBlindID = params.getInt("big_id");
            this.smallBlindBetMoney = params.getInt("small_bet_money");
            this.smallBlindTotalMoney = params.getLong("small_player_total_money");
            this.bigBlindBetMoney = params.getLong("big_bet_money");
            this.bigBlindTotalMoney = params.getLong("big_player_total_money");
            this.timeBet = params.getInt("bet_time");
            // create dealtcards and move to charater take it
            this._dealCard();
            // create dealer
            this._createDealer();
            // create small blind and big blind coin
            this._createSmallAndBigBlindCoin();
        } else if (cmd.equals("bet_turn")) {
            // Turn to player bet
            isDelayWhenBetTurn = true;
            this.betTurn = params.getInt("bet_turn");
            this.moneyForCall = params.getLong("money_for_call");
            this.betOption = params.getInt("bet_option");
            this.valueRaiseMax = params.getLong("raise_max");
            this.valueRaiseMin = params.getLong("raise_min");
            // reset action of the player whose turn it is
            if (this.users[this.betTurn] != null) {
                // state
                PokerUserInfo userInfo = this.users[this.betTurn].getComponent(PokerUserInfo.class);
                userInfo.timeRendererAfterAction = 0f;
                userInfo.action = PokerUserInfo.Action.DEFAULT;
            }
        } else if (cmd.equals("card_hint")) {
            // Hint for card state
            this.typeCardHint = params.getInt("hand_type");
            // hand_type is always stored, but the hint is shown only from the flop on (betRound >
            // 0), after a 1 s delay. The highest cards are replaced only when exactly five arrive;
            // otherwise the previous set stays.
            if (this.betRound > 0) {
                timeDelayCardHint = 1f;
                this.isShowCardHint = true;
                this.numberSignicantCards = params.getInt("number_signicant_cards");
                List<Integer> highestCards = (List<Integer>) params.getIntArray("highest_card");
                if (highestCards.size() == 5) {
                    highestCardHint[0] = highestCards.get(0);
                    highestCardHint[1] = highestCards.get(1);
                    highestCardHint[2] = highestCards.get(2);
                    highestCardHint[3] = highestCards.get(3);
                    highestCardHint[4] = highestCards.get(4);
                }
            }
        } else if (cmd.equals("new_round")) {
            // New round
            isDelayWhenBetTurn = true;
            this.timeDelayWhenBetTurn = DELAY_WHEN_NEW_ROUND;
            // delay
            this.timeDelayWhenNewRound = DELAY_WHEN_NEW_ROUND;
            this.isDelayWhenNewRound = true;
            this.isMoveCoinToPot = true;
            this.betRound = params.getInt("bet_round");
            // The old pot total is kept in previewTotalBet before currentTotalBet is overwritten
            // below.
            previewTotalBet = currentTotalBet;
            // New flop
            if (this.betRound == 1) {
                this.totalBetEachRound[0] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[0];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[0] = cards.get(0);
                valueCommunityCards[1] = cards.get(1);
                valueCommunityCards[2] = cards.get(2);
                // create flop card
                this._createFlopComunityCards();
            } // New turn
            else if (this.betRound == 2) {

                this.totalBetEachRound[1] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[1];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[3] = cards.get(0);
                // create turn community card
                this._createTurnComunityCards();
            } // New river
            else if (this.betRound == 3) {
                this.totalBetEachRound[2] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[2];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[4] = cards.get(0);
                // create river community card
                this._createRiverComunityCards();
            } else if (this.betRound == 4) {
                this.totalBetEachRound[3] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[3];
            }
        } else if (cmd.equals("finish_match")) {

            // -1 marks that no seat has the turn.
            betTurn = -1;
            
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();
            // A zero duration stops every seat's countdown.
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }
            // Ve coin vao nha cai
            timeDelayWhenFinishMatch = 1.5f;
            isMoveCoinToPotWhenFinish = true;
            isFinishMatch = true;
            
            this.currentTotalBet = params.getLong("total_bet");
            ISFSArray resultListPlayers = params.getSFSArray("game_result");
            int index = 0;

            // Result arrays are filled at position i of game_result, not by winner count. An entry
            // with no money_win leaves slot i untouched and unflagged. More than nine entries
            // would run past the 9-slot arrays.
            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                // Only entries with money_win > 0 advance index, so losers add no delay to the
                // reveal schedule.
                if (playerWin.getLong("money_win") > 0) {
                    index++;

                    this.seatWhenFinish[i] = playerWin.getInt("seat");
                    this.moneyWinWhenFinish[i] = playerWin.getLong("money_finish");
                    this.moneyWinFinishReal[i] = playerWin.getLong("money_win");
                    this.moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    this.moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");
                    // hand type user fihish
                    this.handTypeUserFinish[i] = playerWin.getInt("hand_type");

                    // Winners are revealed one after another, 4 s apart. The first shows at 4 * 1
                    // + 3.5 = 7.5 s, the second at 11.5 s, the third at 15.5 s.
                    this.timeProcessFinishMatch[i] = 4 * index + 3.5f;
                    this.isProcessFinishMatch[i] = true;
                    this.flagWhenFinish[i] = true;
                    // get user cards array
                    List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");
                    // Exactly two hole cards and five highest cards are read for each winner; a
                    // shorter list throws.
                    this.cardsOfUserFinish[i][0] = cards.get(0);
                    this.cardsOfUserFinish[i][1] = cards.get(1);
                    // get significant cards for user
                    this.numberSignificantCardsFinish[i] = playerWin.getInt("number_significant_cards");
                    // get high card
                    List<Integer> highCard = (List<Integer>) playerWin.getIntArray("highest_card");
                    this.highestCardsOfUserFinish[i][0] = highCard.get(0);
                    this.highestCardsOfUserFinish[i][1] = highCard.get(1);
                    this.highestCardsOfUserFinish[i][2] = highCard.get(2);
                    this.highestCardsOfUserFinish[i][3] = highCard.get(3);
                    this.highestCardsOfUserFinish[i][4] = highCard.get(4);
                }
            }

        } else if (cmd.equals("finish_by_fold")) {
            // FINISH WHEN EVERY PLAYER FOLD
            
            betTurn = -1;
            
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }

            this.seatWhenFinishByFold = params.getInt("seat");
            // Tien duoc ve truoc tru phi
            this.moneyWinWhenFinishByFold = params.getLong("money_finish");
            // Tien tinh tren avar
            this.moneyWinFinishRealByFold = params.getInt("money_win");
            // Cap nhat tien avar
            this.moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            this.isFinishByFold = true;
            // The fold result plays after 3 s.
            timeDelayWhenFinishByFold = 3f;

        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                if (this.users[seat] != null) {
                    PokerUserInfo userInfo = this.users[seat].getComponent(PokerUserInfo.class);
                    // 1 maps to PLAYING and 2 to VIEW; any other value keeps the old state. Money
                    // is updated either way.
                    if (state == 1) {
                        userInfo.state = PokerUserInfo.State.PLAYING;
                    } else if (state == 2) {
                        userInfo.state = PokerUserInfo.State.VIEW;
                    }
                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("open_card")) {
            // A negative value marks a community slot not yet revealed. Each message opens only
            // the first unrevealed street, in order flop, turn, river. If all five slots are set,
            // the message changes nothing.
            if (valueCommunityCards[2] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[0] = cards.get(0);
                valueCommunityCards[1] = cards.get(1);
                valueCommunityCards[2] = cards.get(2);
                this._openFlopComunityCards();
            } else if (valueCommunityCards[3] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[3] = cards.get(0);
                this._openTurnComunityCards();
            } else if (valueCommunityCards[4] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[4] = cards.get(0);
                this._openRiverComunityCards();
            }
        } else if (cmd.equals("out_of_money")) {
            int seatOut = params.getInt("seat");
            if (this.users[seatOut] != null) {
                // For a spectator, all buttons reopen, the user is removed, and then seats still
                // taken are hidden. The removal must come before the loop, or the freed seat would
                // stay hidden.
                if (!isSeat) {
                    for (int i = 0; i < 9; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    this.users[seatOut].deleteFromWorld();
                    this.users[seatOut] = null;
                    
                    for(int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    
                } else {
                    // The leaving seat's player is the local player. In that case the controls and
                    // exchange button go away and the free seats become choosable again.
                    if (this.users[seatOut].getComponent(PokerUserInfo.class).seat == this.seat) {
                        isSeat = false;
                        _setVisibleControlButton(false);
                        exchangeButton.setVisible(false);
                        exchangeButton.setDisabled(true);
                        for (int i = 0; i < 9; i++) {
                            seatButtons[i].setDisabled(false);
                            seatButtons[i].setVisible(true);
                        }
                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;
                        for(int i = 0; i < 9; i++) {
                            if(users[i] != null) {
                                int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                                seatButtons[localIndex].setDisabled(true);
                                seatButtons[localIndex].setVisible(false);
                            }
                        }
                    } else {
                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;
                    }
                }

            }
        } else if (cmd.equals("player_leave")) {
            int globalSeat = params.getInt("seat");
            int reason = params.getInt("reason");
            if (this.users[globalSeat] != null) {
                if (!isSeat) {
                    for (int i = 0; i < 9; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    // Cards bay ve phia nguoi choi roi
                        if (this.users[globalSeat].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                        // Destroy cards
                            if (dealingCard[globalSeat][0] != null) {
                            dealingCard[globalSeat][0].deleteFromWorld();
                            dealingCard[globalSeat][0] = null;
                        }
                            if (dealingCard[globalSeat][1] != null) {
                            dealingCard[globalSeat][1].deleteFromWorld();
                            dealingCard[globalSeat][1] = null;
                            }
                        // create new cards
                        int index = (this.users[globalSeat].getComponent(PokerUserInfo.class).seat - this.seat + 9) % 9;
                        // A player still in the hand throws a fresh face-down pair from their seat
                        // to (390, 120) over 0.3 s. The old pair is deleted first so no duplicate
                        // remains.
                        Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.TWO);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Move to table
                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        float positionX = 390;
                        float positionY = 120;
                        // Card 1
                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                    positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // Card 2
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                    positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    }
                    
                    // The player is removed before the button loop so their seat shows as free.
                    this.users[globalSeat].deleteFromWorld();
                    this.users[globalSeat] = null;
                    for(int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else{
                    if (this.users[globalSeat].getComponent(PokerUserInfo.class).seat == this.seat) {
                        isSeat = false;
                        exchangeButton.setVisible(false);
                        exchangeButton.setDisabled(true);
                        for (int i = 0; i < 9; i++) {
                            seatButtons[i].setDisabled(false);
                            seatButtons[i].setVisible(true);
                        }
                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                        for(int i = 0; i < 9; i++) {
                            if(users[i] != null) {
                                int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                                seatButtons[localIndex].setDisabled(true);
                                seatButtons[localIndex].setVisible(false);
                            }
                        }
                        // The local player's own two cards are cleared when they leave.
                        if(dealCards[0] != null) {
                            dealCards[0].deleteFromWorld();
                            dealCards[0] = null;
                        }
                        if(dealCards[1] != null) {
                            dealCards[1].deleteFromWorld();
                            dealCards[1] = null;
                        }
                        
                        // Reason codes: 4 stands up and shows an out-of-money toast; 6 returns to
                        // room choice with a connection message; 3 stands up silently; anything
                        // else returns to room choice.
                        if(reason == 4) {
                            standUp(globalSeat);
                            toast("Bạn không đủ tiền để tiếp tục chơi!");
                            return;
                        }
                        if(reason == 6) {
                            ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                            parent.changeState("ChoiceRoomState");
                            return;
                        }
                        if(reason == 3) {
                            standUp(globalSeat);
                        }
                        else {
                            parent.changeState("ChoiceRoomState");
                        }
                        
                    }
                    else {
                        // Cards bay ve phia nguoi choi roi
                        if (this.users[globalSeat].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                            // Destroy cards
                            if (dealingCard[globalSeat][0] != null) {
                                dealingCard[globalSeat][0].deleteFromWorld();
                                dealingCard[globalSeat][0] = null;
                            }
                            if (dealingCard[globalSeat][1] != null) {
                                dealingCard[globalSeat][1].deleteFromWorld();
                                dealingCard[globalSeat][1] = null;
                            }
                            // create new cards
                            int index = (this.users[globalSeat].getComponent(PokerUserInfo.class).seat - this.seat + 9) % 9;
                            Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.ONE);
                            Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.TWO);
                            card1.addToWorld();
                            card2.addToWorld();
                            // Move to table
                            PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                            float positionX = 390;
                            float positionY = 120;
                            // Card 1
                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                    positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            // Card 2
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                    positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                    }
                }
            }
        } else if (cmd.equals("new_match")) {
            this._resetMatch();
            if (isSeat) {
                int count = 0;
                // The count includes the local player. Auto controls appear only when at least two
                // seats are taken.
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        count++;
                    }
                }
                if (count > 1) {
                    _BGControlImage.setVisible(true);
                    _showButtonControlAuto();
                }
            } else {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            }
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            // Handled the same way as new_match.
            this._resetMatch();
            if (isSeat) {
                int count = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        count++;
                    }
                }
                if (count > 1) {
                    _BGControlImage.setVisible(true);
                    _showButtonControlAuto();
                }
            } else {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            }
            if (isSeat) {
                showInviteButton(true);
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
        } else if (cmd.equals("player_bet")) {
            
            // A bet ends every seat's countdown.
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }

            // An open raise board is closed and chat is re-enabled before the bet is shown.
            if (_isShowRaiseBoard) {
                _isShowRaiseBoard = false;
                chatButton.setDisabled(false);
                _showRaiseBoardTable(false, true);
            }

            this.playerBet = params.getInt("player_bet");
            // Xac dinh xem so tien bet la bao nhieu
            int betChoice = params.getInt("bet_choice");
            this.betMoney = params.getLong("bet_money");
            long totalBetMoney = params.getLong("player_total_bet_money");
            long currentMoneyAvar = params.getLong("player_bet_money");
            boolean isRaise = true;
            if (this.users[this.playerBet] != null) {
                // state
                PokerUserInfo userInfo = this.users[this.playerBet].getComponent(PokerUserInfo.class);
                userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                userInfo.duration = 0f;
                // state
                if (betChoice == 1) {
                    userInfo.action = PokerUserInfo.Action.CHECK;
                } else if (betChoice == 2) {
                    userInfo.action = PokerUserInfo.Action.CALL;
                } else if (betChoice == 3) {
                    userInfo.action = PokerUserInfo.Action.FOLD;
                } else if (betChoice == 4) {
                    userInfo.action = PokerUserInfo.Action.RAISE;
                }
                // tien nguoi choi
                userInfo.money = currentMoneyAvar;
                // Zero money left overrides the choice with ALL_IN. isRaise is set false for the
                // control buttons shown below.
                if (userInfo.money == 0) {
                    userInfo.action = PokerUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }
                // set timer state and money
                int indexSeat = (userInfo.seat - this.seat + 9) % 9;

                // The seat's label changes only when its total is positive.
                if (totalBetMoney > 0) {
                    this.labelTextMoney[indexSeat].setVisible(true);
                    String text = this.checkDisplayMoney(totalBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + text + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12f, this.positionBetCoinY[indexSeat] + 28);
                }
                    // Xac dinh xem el co di chuyen tien hay k
                if (userInfo.action == PokerUserInfo.Action.CHECK || userInfo.action == PokerUserInfo.Action.FOLD) {
                    // k bay tien ve phe giua
                    if (userInfo.action == PokerUserInfo.Action.FOLD) {
                        // A check moves no coins. A fold plays a sound and throws the face-down
                        // pair from the seat to (390, 120) over 0.3 s.
                        if (Config.SOUND) {
                            this.soundPlayerFold.play();
                        }
                        if (dealingCard[playerBet][0] != null) {
                            dealingCard[playerBet][0].deleteFromWorld();
                            dealingCard[playerBet][0] = null;
                        }
                        if (dealingCard[playerBet][1] != null) {
                            dealingCard[playerBet][1].deleteFromWorld();
                            dealingCard[playerBet][1] = null;
                        }
                        // create new cards
                        Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[indexSeat], positionDealingCardY[indexSeat], .12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[indexSeat], positionDealingCardY[indexSeat], .12f, 0f, PokerCardDealing.Group.TWO);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Move to table
                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        float positionX = 390;
                        float positionY = 120;
                        // Card 1
                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // Card 2
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // khi local user fold thi quan bai phai xam mau
                        if (indexSeat == 0) {
                            // Index 0 is the local seat, so the player's own cards are dimmed to
                            // 0.4 brightness after a fold.
                            if (dealCards[0] != null) {
                                dealCards[0].getComponent(PokerCardInfo.class).brightness = .4f;
                            }
                            if (dealCards[1] != null) {
                                dealCards[1].getComponent(PokerCardInfo.class).brightness = .4f;
                            }
                        }
                    }
                } else {
                    // SOUND
                    if (Config.SOUND) {
                        this.soundPlayerBet.play();
                    }
                    // Bay tien ve phe giua
                        // tien du dai
                    int[] coinConverter = convertMoneyToCoin(this.betMoney / smallBlindBetMoney);
                    int sumNumberCoin = 0;
                    int index = 0;
                    for (int i = 0; i < coinConverter.length; i++) {
                        sumNumberCoin += coinConverter[i];
                    }
                    // sumNumberCoin counts down once per flying coin, so this copy keeps the full
                    // count for the timing of the stacks built below.
                    int traceSumNumberCoin = sumNumberCoin;
                    for (int i = coinConverter.length - 1; i >= 0; i--) {
                        if (coinConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < coinConverter[i]; j++) {
                                // The first coin created gets sumNumberCoin * DELAY_EACH_COIN +
                                // TIME_COIN_FLY, and each later coin gets 0.075 less. For three
                                // coins that is 3 * 0.075 + 0.25 = 0.475, then 0.4, then 0.325.
                                coin = PokerEntityFactory.createCoin(world, this.positionSeatsX[indexSeat] + 20, this.positionSeatsY[indexSeat] + 35, this.valueCoins[i], sumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, PokerCoinInfo.Group.FLY);
                                coin.addToWorld();
                                PokerPosition position = coin.getComponent(PokerPosition.class);
                                PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
                                        this.positionBetCoinX[indexSeat] - position.x, this.positionBetCoinY[indexSeat] - position.y - index * DISTANCE_EACH_COIN,
                                        index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
                                        PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }
                        // tien cu
                    long totalMoneyTable = totalBetMoney - this.betMoney;
                    int[] coinTableConverter = convertMoneyToCoin(totalMoneyTable / smallBlindBetMoney);
                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                // The untracked old coins and the tracked final stack share the
                                // same traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY value.
                                // Here it is the fifth argument; in the final stack it is the
                                // sixth. These coins are not kept in coinsBet.
                                coin = PokerEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - indexCoinTable * DISTANCE_EACH_COIN, valueCoins[i], traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, PokerCoinInfo.Group.STAND);
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }
                        // Delete old coin before update
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (this.coinsBet[indexSeat][i] != null) {
                            this.coinsBet[indexSeat][i].deleteFromWorld();
                            this.coinsBet[indexSeat][i] = null;
                        }
                    }
                        // Tao tien dua vao API
                    int[] totalBetCoinConverter = convertMoneyToCoin(totalBetMoney / smallBlindBetMoney);
                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                coin = PokerEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - totalIndex * DISTANCE_EACH_COIN, valueCoins[i], -1, traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
                                coin.addToWorld();
                                coinsBet[indexSeat][totalIndex] = coin;
                                totalIndex++;
                            }
                        }
                    }
                }
            }

            if (this.isSeat) {
                for (int i = 0; i < 9; i++) {
                    // Only the local seat matters; the loop acts when i equals this.seat.
                    if (i == this.seat && this.users[i] != null) {
                        if (this.users[i].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                            if (this.users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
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
            } else {
                _setDisableControlButton();
                _setDisableControlButtonAuto();
            }

        } else if (cmd.equals("new_level")) {
            // seat is a server index into users. The level-up popup appears 36 right and 45 above
            // the avatar.
            int seat = params.getInt("seat");//index on board
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                PokerPosition p = users[seat].getComponent(PokerPosition.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }

        }

    }
    
}
