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
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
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

public class LiengGameState extends GameState {

    public static int MAX_NUMBER_COIN = 12;

    public static float MAX_TIME_CONTROL_BET = 10f;
    public static float TIME_COIN_FLY = 0.3f;
    public static float DISTANCE_EACH_COIN = 3f;
    public static float DELAY_EACH_COIN = TIME_COIN_FLY / 4f;

    public static int MAX_CARD_EACH_USER = 3;
    public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
    public static float DELAY_DEALCARD = 0.6f;

    private Image _BGControlImage;
    private TextButton standupButton;
    private long _joinBoardTotalMoney, _joinBoardMaxMoney, _joinBoardMinMoney;
    private long exchangeTotalMoney, exchangeMinMoney, exchangeMaxMoney;
    private Button exchangeButton;
    private int state;
    private int seatWhenFinishByFold;
    private int moneyWinByFold;
    private long moneyFinishByFold;
    private long moneyUnderAvarWhenFinishByFold;

    private int seat = 0;
    private int oldSeat = 0;
    private boolean isSeat = false;
    private String name = "";
    private String id = "";
    private String avatarUrl = "";
    private boolean isDelayWhenBetTurn = false;
    private boolean turnOnHint = false;
    private float timeDelayTurnOnHint = 0f;

    //coins in table
    public int[] valueCoins = new int[15];
    private Entity[][] coinsBet;
    private float[] positionBetCoinX, positionBetCoinY, positionDealingCardX, positionDealingCardY;

    private int[] valueCards;
    private Entity[][] cardsDealing;
    private Entity[] cardsOfMine;
    private float[] positionSeatsX, positionSeatsY;

    private Button[] seatButtons;

    private boolean _isShowRaiseBoard;
    private Sound soundPlayerBet, soundPlayerFold;
    private float[] timeProcessFinishMatch;
    private boolean[] isProcessFinishMatch;
    private int[] seatWhenFinish;
    private long[] moneyFinish, moneyWin, moneyUnderAvarWhenFinish, moneyTotalWhenFinish;
    private boolean[] flagWhenFinish;
    private int[][] cardsOfUserFinish;
    private int[] handTypeUserFinish, pointUserFinish;
    private float timeDelayWhenFinishMatch;
    private boolean isMoveCoinToPotWhenFinish;
    private boolean isFinishMatch;
    private int idWinner;
    private float timeDelayWhenFinishByFold;

    private boolean isFinishByFold;
    private Label tableFee;
    private Entity[] users;
    private Label[] labelTextMoney;

    private int typeHint;
    private int point;

    private boolean isMatchPlaying;
    private int betTurn;
    private int timeBet, betOption;
    private long currentTotalBet, smallBlindBetMoney;
    private long valueRaiseMax, valueRaiseMin;

    private long moneyForCall;

    private int playerBet;
    private long betMoney;
    private int betChoice;

    @Override
    protected void onUpdateResponseQueue(final String cmd, ISFSObject params) {

        if (cmd.equals("table_info")) {

            this._setVisibleButtonChooseSeat(true);

            this.isMatchPlaying = params.getBool("is_playing");
            this.smallBlindBetMoney = params.getInt("table_fee");

            this.tableFee.setText("B\u00e0n " + Info.RoomTitle + ": " + this.checkDisplayMoney(this.smallBlindBetMoney) + "$");

            ISFSObject playerInfo = params.getSFSObject("player_info");
            this.name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            this.avatarUrl = playerInfo.getUtfString("avatar");

            // The global VIP flag is overwritten from this table's player info. It is passed to
            // the own seat when we sit.
            Info.VIP = (playerInfo.getInt("is_vip") == 1);

            ISFSArray listPlayers = params.getSFSArray("list_players");

            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);

                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");

                this._createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);

                // server seat relative to own seat gives the on-screen position
                int localSeat = (seat - this.seat + 9) % 9;
                this.seatButtons[localSeat].setDisabled(true);
                this.seatButtons[localSeat].setVisible(false);
            }

            // The table has 9 seats, so fewer than 9 listed players means at least one seat is
            // free.
            if (listPlayers.size() < 9){
                this.toast("H\u00e3y ng\u1ed3i xu\u1ed1ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u ch\u01a1i!");
            }
            else{
                this.toast("B\u00e0n ch\u01a1i \u0111\u00e3 \u0111\u1ea7y!");
            }

            if (this.isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");

                int fightTurn = matchInfo.getInt("fight_turn");
                // fight_turn of -1 means no player is currently deciding. The server timeBet is in
                // milliseconds, and the countdown duration is in seconds.
                if (fightTurn != -1 && this.users[fightTurn] != null)
                    this.users[fightTurn].getComponent(XitoUserInfo.class).duration = this.timeBet / 1000f;

                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");

                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    int seat = player.getInt("seat");
                    int playState = player.getInt("play_state");

                    if (this.users[seat] != null) {
                        // play_state 0 clears the action badge. Values 1 (fold) and 2 (all-in)
                        // keep their badge for 10 seconds. Any other value leaves the component as
                        // it was.
                        if (playState == 0) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.FOLD;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.ALL_IN;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }

                    // The index comes from the seat stored on the player's component, not from the
                    // relative-seat formula used in the other handlers.
                    int localSeat = this.users[seat].getComponent(XitoUserInfo.class).seat;

                    long betMoney = player.getLong("bet_money");
                    if (betMoney > 0 && users[seat] != null) {
                        for (int j = 0; j < LiengGameState.MAX_NUMBER_COIN; j++) {
                            if (this.coinsBet[localSeat][j] != null) {
                                this.coinsBet[localSeat][j].deleteFromWorld();
                                this.coinsBet[localSeat][j] = null;
                            }
                        }

                        // The rebuilt stack shows the player's whole current bet. Coins are laid
                        // from the highest denomination index down, and valueCoins[j] is the value
                        // for breakdown index j.
                        int[] coinBetConver = this.convertMoneyToCoin(betMoney / this.smallBlindBetMoney);

                        int indexCoinBetCur = 0;

                        // indexCoinBetCur runs across all denominations. Stacked coins therefore
                        // sit 0, 3, 6, ... units below the bet spot.
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {

                                    this.coinsBet[localSeat][indexCoinBetCur] = XitoEntityFactory.createCoin(
                                            this.world,
                                            this.positionBetCoinX[localSeat],
                                            this.positionBetCoinY[localSeat] - indexCoinBetCur * LiengGameState.DISTANCE_EACH_COIN,
                                            this.valueCoins[j],
                                            -1f,
                                            0f,
                                            XitoCoinInfo.Group.STAND
                                    );

                                    this.coinsBet[localSeat][indexCoinBetCur].addToWorld();

                                    indexCoinBetCur++;
                                }
                            }
                        }

                        this.labelTextMoney[localSeat].setVisible(true);

                        String text = this.checkDisplayMoney(betMoney);
                        this.labelTextMoney[localSeat].setText("  " + text + "  ");
                        this.labelTextMoney[localSeat].pack();
                        // The label is centred on the coin stack's x, nudged 12 to the right, and
                        // placed 28 above it. The padding spaces widen the packed label.
                        this.labelTextMoney[localSeat].setPosition(this.positionBetCoinX[localSeat] - this.labelTextMoney[localSeat].getWidth() / 2f + 12, this.positionBetCoinY[localSeat] + 28f);
                    }

                    // Face-down cards are drawn only for players still in the hand. Folded and
                    // viewing players get none.
                    if (this.users[seat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING && this.users[seat].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                        this.cardsDealing[localSeat][0] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.ONE
                        );

                        this.cardsDealing[localSeat][1] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.TWO
                        );

                        this.cardsDealing[localSeat][2] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.THREE
                        );

                        this.cardsDealing[localSeat][0].addToWorld();
                        this.cardsDealing[localSeat][1].addToWorld();
                        this.cardsDealing[localSeat][2].addToWorld();
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");

            if (canSeat != 1) {
                String des = params.getUtfString("des");
                this.toast(des);

                for (int i = 0; i < 9; i++) {
                    this.seatButtons[i].setVisible(true);
                    this.seatButtons[i].setDisabled(false);
                }

                for (int i = 0; i < 9; i++) {
                    if (this.users[i] != null) {
                        // The mapping here uses oldSeat, not seat, when re-hiding occupied seats
                        // after a refused request.
                        int index = (this.users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 9) % 9;
                        this.seatButtons[index].setVisible(false);
                        this.seatButtons[index].setDisabled(true);
                    }
                }
            } else {
                this._joinBoardTotalMoney = params.getLong("total_money");
                this._joinBoardMaxMoney = params.getLong("money_join_max");
                this._joinBoardMinMoney = params.getLong("money_join_min");

                this._showJoinBoard();
            }
        } else if (cmd.equals("ask_vip")) {
            int level = params.getInt("level");
            this.showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {

            int canSeat = params.getInt("can_seat");

            if (canSeat == 1) {
                this.isSeat = true;

                this.exchangeButton.setVisible(true);
                this.exchangeButton.setDisabled(false);

                // this.seat is assigned before the player is created and the others are re-seated.
                // Every local index in this class is computed from it.
                this.seat = params.getInt("seat");
                this.state = params.getInt("state");
                long money = params.getLong("money_join");

                this._createPlayerSeat(this.name, this.id, this.avatarUrl, money, this.seat, this.state, Info.VIP);
                this._reseatingUsers();

                this.turnOnButton(this.standupButton);

                if (this.isSeat)
                    this.showInviteButton(true);

            } else {
                int reason = params.getInt("reason");

                if (reason == 1) {
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setVisible(true);
                        this.seatButtons[i].setDisabled(false);
                    }

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            int index = (this.users[i].getComponent(XitoUserInfo.class).seat - this.oldSeat + 9) % 9;
                            this.seatButtons[index].setVisible(false);
                            this.seatButtons[index].setDisabled(true);
                        }
                    }

                    this.toast("Ch\u1ed7 \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi ng\u1ed3i. Vui l\u00f2ng ch\u1ecdn v\u1ecb tr\u00ed kh\u00e1c.");
                }
            }
        } else if (cmd.equals("new_player")) {
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");

            this._createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);

            // A newcomer's seat button is hidden at the newcomer's position relative to our own
            // seat.
            int localSeat = (playerSeat - this.seat + 9) % 9;
            this.seatButtons[localSeat].setDisabled(true);
            this.seatButtons[localSeat].setVisible(false);

        } else if (cmd.equals("new_match")) {
            // new_match and reset_match are handled identically.
            this._resetMatch();

            if (this.isSeat)
                this.showInviteButton(true);
        } else if (cmd.equals("reset_match")) {
            this._resetMatch();
            if (this.isSeat)
                this.showInviteButton(true);
        } else if (cmd.equals("deal_card")) {
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");

            // An empty card list skips storing cards and the hint. A non-empty list must hold at
            // least three values.
            if (cards.size() != 0) {
                this.valueCards[0] = cards.get(0);
                this.valueCards[1] = cards.get(1);
                this.valueCards[2] = cards.get(2);

                this.typeHint = params.getInt("card_type");
                this.point = params.getInt("points");

                // The hint waits for dealing to finish: 0.6 + 5 * 0.25 = 1.85 seconds.
                this.timeDelayTurnOnHint = LiengGameState.DELAY_DEALCARD + 5 * LiengGameState.DISTANCE_BETWEEN_DEALCARD;
                this.turnOnHint = true;
            }

            this._dealCard();

            this.showInviteButton(false);

            // A spectator never sees the bet controls. A seated player sees the auto controls only
            // while their own user is PLAYING.
            if (!this.isSeat) {
                this._BGControlImage.setVisible(false);
                this._setDisableControlButtonAuto();
                this._setDisableControlButton();
            } else {
                for (int i = 0; i < 9; i++) {
                    if (this.users[i] != null) {
                        if (this.users[i].getComponent(XitoUserInfo.class).seat == this.seat && this.users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            this._BGControlImage.setVisible(true);
                            this._showButtonControlAuto();
                        }
                    }
                }
            }
        } else if (cmd.equals("initial_bet")) {

            ISFSArray listBetInfo = params.getSFSArray("bet_info");

            for (int i = 0; i < listBetInfo.size(); i++) {
                ISFSObject betInfo = listBetInfo.getSFSObject(i);

                int seat = betInfo.getInt("seat");
                long moneyUnderAvar = betInfo.getLong("update_money");

                // update_money replaces the player's displayed balance and is not subtracted from
                // it.
                if (this.users[seat] != null) {
                    this.users[seat].getComponent(XitoUserInfo.class).money = moneyUnderAvar;

                    int indexSeat = (seat - this.seat + 9) % 9;

                    // The initial bet is always one coin of value 1 flown from the seat to the bet
                    // spot. Its label shows exactly one table fee.
                    this.coinsBet[indexSeat][0] = XitoEntityFactory.createCoin(
                            this.world,
                            this.positionSeatsX[indexSeat] + 25f,
                            this.positionSeatsY[indexSeat] + 35f,
                            1,
                            -1f,
                            0f,
                            XitoCoinInfo.Group.FLY
                    );

                    this.coinsBet[indexSeat][0].addToWorld();

                    XitoPosition positionBetCoin = this.coinsBet[indexSeat][0].getComponent(XitoPosition.class);

                    XitoEntityUtils.tweeningPosition(
                            this.coinsBet[indexSeat][0],
                            positionBetCoin.x, positionBetCoin.y,
                            this.positionBetCoinX[indexSeat] - positionBetCoin.x, this.positionBetCoinY[indexSeat] - positionBetCoin.y,
                            0f, 0f,
                            LiengGameState.TIME_COIN_FLY, LiengGameState.TIME_COIN_FLY,
                            XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic
                    );

                    this.labelTextMoney[indexSeat].setVisible(true);
                    String textSmall = this.checkDisplayMoney(this.smallBlindBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + textSmall + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12, this.positionBetCoinY[indexSeat] + 28f);
                }
            }
        } else if (cmd.equals("bet_turn")) {
            this.betTurn = params.getInt("bet_turn");
            this.moneyForCall = params.getLong("money_for_call");
            this.isDelayWhenBetTurn = true;
            this.betOption = params.getInt("bet_option");
            this.valueRaiseMax = params.getLong("raise_max");
            this.valueRaiseMin = params.getLong("raise_min");

            // The player whose turn begins has their previous action badge cleared.
            if (this.users[this.betTurn] != null) {
                XitoUserInfo userInfo = this.users[this.betTurn].getComponent(XitoUserInfo.class);
                userInfo.timeRendererAfterAction = 0;
                userInfo.action = XitoUserInfo.Action.DEFAULT;
            }
        } else if (cmd.equals("player_bet")) {
            // Any bet stops every countdown, including players other than the one who acted.
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            if (this._isShowRaiseBoard) {
                this._isShowRaiseBoard = false;
                this._showRaiseBoardTable(false, true);
            }

            this.playerBet = params.getInt("player_bet");

            int betChoice = params.getInt("bet_choice");
            this.betMoney = params.getLong("bet_money");

            long totalBetMoney = params.getLong("player_total_bet_money");

            long currentMoneyAvar = params.getLong("player_money");

            boolean isRaise = true;

            if (this.users[this.playerBet] != null) {
                XitoUserInfo userInfo = this.users[this.playerBet].getComponent(XitoUserInfo.class);

                userInfo.timeRendererAfterAction = LiengGameState.MAX_TIME_CONTROL_BET;

                // bet_choice 1 is check, 2 call, 3 fold and 4 raise. Any other value keeps the
                // previous action.
                if (betChoice == 1)
                    userInfo.action = XitoUserInfo.Action.CHECK;
                else if (betChoice == 2)
                    userInfo.action = XitoUserInfo.Action.CALL;
                else if (betChoice == 3)
                    userInfo.action = XitoUserInfo.Action.FOLD;
                else if (betChoice == 4)
                    userInfo.action = XitoUserInfo.Action.RAISE;

                userInfo.money = currentMoneyAvar;

                // An empty balance after betting overrides the chosen action with ALL_IN. It also
                // clears isRaise, which is passed to the control setup below.
                if (userInfo.money == 0) {
                    userInfo.action = XitoUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = LiengGameState.MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }

                int indexSeat = (userInfo.seat - this.seat + 9) % 9;

                if (totalBetMoney > 0) {
                    this.labelTextMoney[indexSeat].setVisible(true);

                    String text = this.checkDisplayMoney(totalBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + text + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12, this.positionBetCoinY[indexSeat] + 28f);
                }

                // Check and fold move no coins. Call, raise and all-in all animate the bet.
                if (userInfo.action != XitoUserInfo.Action.CHECK && userInfo.action != XitoUserInfo.Action.FOLD) {
                    if (Config.SOUND)
                        this.soundPlayerBet.play();

                    //bet anim;
                    int[] coinConverter = this.convertMoneyToCoin(this.betMoney / this.smallBlindBetMoney);

                    int sumNumberCoin = 0;
                    int index = 0;
                    for (int i = 0; i < coinConverter.length; i++)
                        sumNumberCoin += coinConverter[i];

                    int traceSumNumberCoin = sumNumberCoin;
                    for (int j = coinConverter.length - 1; j >= 0; j--) {
                        if (coinConverter[j] != 0) {
                            for (int i = 0; i < coinConverter[j]; i++) {
                                Entity coin = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionSeatsX[indexSeat] + 20f,
                                        this.positionSeatsY[indexSeat] + 35f,
                                        this.valueCoins[j],
                                        sumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        0f,
                                        XitoCoinInfo.Group.FLY
                                );

                                coin.addToWorld();

                                XitoPosition position = coin.getComponent(XitoPosition.class);

                                XitoEntityUtils.tweeningPosition(
                                        coin,
                                        position.x, position.y,
                                        this.positionBetCoinX[indexSeat] - position.x, this.positionBetCoinY[indexSeat] - position.y - index * LiengGameState.DISTANCE_EACH_COIN,
                                        index * LiengGameState.DELAY_EACH_COIN, index * LiengGameState.DELAY_EACH_COIN,
                                        LiengGameState.TIME_COIN_FLY, LiengGameState.TIME_COIN_FLY,
                                        XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic
                                );

                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }

                    //coin table anim;
                    long totalMoneyTable = totalBetMoney - this.betMoney;
                    int[] coinTableConverter = this.convertMoneyToCoin(totalMoneyTable / this.smallBlindBetMoney);

                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                Entity coin = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionBetCoinX[indexSeat],
                                        this.positionBetCoinY[indexSeat] - indexCoinTable * LiengGameState.DISTANCE_EACH_COIN,
                                        this.valueCoins[i],
                                        traceSumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        0f,
                                        XitoCoinInfo.Group.STAND
                                );
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }

                    //remove all and put new coins anim
                    for (int i = 0; i < LiengGameState.MAX_NUMBER_COIN; i++) {
                        if (this.coinsBet[indexSeat][i] != null) {
                            this.coinsBet[indexSeat][i].deleteFromWorld();
                            this.coinsBet[indexSeat][i] = null;
                        }
                    }

                    int[] totalBetCoinConverter = this.convertMoneyToCoin(totalBetMoney / this.smallBlindBetMoney);

                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                // The row holds MAX_NUMBER_COIN slots, and only that many are ever
                                // cleared. The coin breakdown of the total bet has to fit within
                                // it.
                                this.coinsBet[indexSeat][totalIndex] = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionBetCoinX[indexSeat],
                                        this.positionBetCoinY[indexSeat] - totalIndex * LiengGameState.DISTANCE_EACH_COIN,
                                        this.valueCoins[i],
                                        -1f,
                                        traceSumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        XitoCoinInfo.Group.STAND
                                );
                                this.coinsBet[indexSeat][totalIndex].addToWorld();
                                totalIndex++;
                            }
                        }
                    }
                } else if (userInfo.action == XitoUserInfo.Action.FOLD) {
                    if (Config.SOUND)
                        this.soundPlayerFold.play();

                    int index = (this.users[this.playerBet].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                    // Local index 0 is our own cards only when seated. Other players' face-down
                    // cards fly to (390, 120) over 0.3 seconds, while our own are dimmed to 0.4
                    // brightness in place.
                    if (index != 0 || !this.isSeat) {

                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                            if (this.cardsDealing[index][i] != null) {
                                this.cardsDealing[index][i].deleteFromWorld();
                                this.cardsDealing[index][i] = null;
                            }
                        }

                        Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                        Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                        card1.addToWorld();
                        card2.addToWorld();
                        card3.addToWorld();

                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                        float positionX = 390;
                        float positionY = 120;

                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    } else {
                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++)
                            if (this.cardsOfMine[i] != null)
                                this.cardsOfMine[i].getComponent(XitoCardInfo.class).brightness = 0.4f;
                    }
                }
            }

            if (this.isSeat) {
                for (int i = 0; i < 9; i++) {
                    // users is indexed by server seat, so this picks our own entry.
                    if (i == this.seat) {
                        if (this.users[i] != null) {
                            if (this.users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {

                                if (this.users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {

                                    this._showButtonControlAuto();
                                } else {

                                    this._showButtonControl(isRaise);
                                    this._setDisableControlButton();
                                    this._setDisableControlButtonAuto();
                                }
                            } else {
                                this._setDisableControlButtonAuto();
                                this._setDisableControlButton();
                            }
                        }
                    }
                }
            }
            else {
                this._setDisableControlButton();
                this._setDisableControlButtonAuto();
            }
        } else if (cmd.equals("finish_by_fold")) {
            this.betTurn = -1;
            this._BGControlImage.setVisible(false);
            this._setDisableControlButton();
            this._setDisableControlButtonAuto();
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            this.seatWhenFinishByFold = params.getInt("seat");
            this.moneyFinishByFold = params.getLong("money_finish");
            this.moneyWinByFold = params.getInt("money_win");
            this.moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            this.isFinishByFold = true;
            // Fold wins wait 3 seconds before being processed. Showdowns use 1.5 seconds, with
            // coins moved to the pot first.
            this.timeDelayWhenFinishByFold = 3;
        } else if (cmd.equals("finish_match")) {
            this.betTurn = -1;
            this._BGControlImage.setVisible(false);
            this._setDisableControlButton();
            this._setDisableControlButtonAuto();

            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            this.timeDelayWhenFinishMatch = 1.5f;
            this.isMoveCoinToPotWhenFinish = true;
            this.isFinishMatch = true;
            this.currentTotalBet = params.getLong("total_bet");
            this.idWinner = params.getInt("winner_id");

            ISFSArray resultListPlayers = params.getSFSArray("game_result");

            int index = 0;
            for (int i = 0; i < 9; i++)
                this.seatWhenFinish[i] = -1;

            // The result arrays are indexed by position in game_result, not by seat. Every
            // seatWhenFinish entry was reset to -1 above, so unused slots are recognisable.
            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                this.seatWhenFinish[i] = playerWin.getInt("seat");
                this.handTypeUserFinish[i] = playerWin.getInt("card_type");
                this.pointUserFinish[i] = playerWin.getInt("total_points");

                List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");

                // Every result entry is expected to carry at least three cards. get(0..2) throws
                // on a shorter list.
                this.cardsOfUserFinish[i][0] = cards.get(0);
                this.cardsOfUserFinish[i][1] = cards.get(1);
                this.cardsOfUserFinish[i][2] = cards.get(2);

                if (playerWin.getLong("money_finish") > 0) {
                    index++;

                    this.moneyFinish[i] = playerWin.getLong("money_finish");
                    this.moneyWin[i] = playerWin.getLong("money_win");
                    this.moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    this.moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");

                    // Winners are staggered 4 seconds apart after a 3.5 second lead-in, giving
                    // 7.5, 11.5 and so on. index counts only results with money_finish > 0, so
                    // losers take no time slot.
                    this.timeProcessFinishMatch[i] = 3.5f + (index * 4);
                    this.isProcessFinishMatch[i] = true;
                    this.flagWhenFinish[i] = true;
                }
            }
        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");

            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");

                if (this.users[seat] != null) {
                    XitoUserInfo userInfo = this.users[seat].getComponent(XitoUserInfo.class);

                    // State 1 means playing and 2 means viewing. Other values leave the state but
                    // still update money.
                    if (state == 1)
                        userInfo.state = XitoUserInfo.State.PLAYING;
                    else if (state == 2)
                        userInfo.state = XitoUserInfo.State.VIEW;
                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("out_of_money")) {

            int seatOut = params.getInt("seat");

            if (this.users[seatOut] != null) {
                if (!this.isSeat) {
                    // All seat buttons are re-shown first. The leaving user is deleted before
                    // occupied seats are hidden again, so the vacated seat stays selectable.
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setDisabled(false);
                        this.seatButtons[i].setVisible(true);
                    }

                    this.users[seatOut].deleteFromWorld();
                    this.users[seatOut] = null;

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                            this.seatButtons[localIndex].setDisabled(true);
                            this.seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else {
                    if (this.users[seatOut].getComponent(XitoUserInfo.class).seat == this.seat) {
                        // When we are the one out of money, isSeat is cleared but this.seat keeps
                        // its last value. The button re-hiding below still maps relative to it.
                        this.isSeat = false;
                        this.exchangeButton.setVisible(false);
                        this.exchangeButton.setDisabled(true);

                        this._setVisibleControlButton(false);

                        for (int i = 0; i < 9; i++) {
                            this.seatButtons[i].setDisabled(false);
                            this.seatButtons[i].setVisible(true);
                        }

                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;

                        for (int i = 0; i < 9; i++) {
                            if (this.users[i] != null) {
                                int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                                this.seatButtons[localIndex].setDisabled(true);
                                this.seatButtons[localIndex].setVisible(false);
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
                if (!this.isSeat) {
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setDisabled(false);
                        this.seatButtons[i].setVisible(true);
                    }

                    int index = (this.users[globalSeat].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                    // Only a player in the hand has face-down cards to fly away. A viewer is
                    // simply removed.
                    if (this.users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                            if (this.cardsDealing[index][i] != null) {
                                this.cardsDealing[index][i].deleteFromWorld();
                                this.cardsDealing[index][i] = null;
                            }
                        }

                        Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                        Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                        card1.addToWorld();
                        card2.addToWorld();
                        card3.addToWorld();

                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                        float positionX = 390;
                        float positionY = 120;

                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    }

                    this.users[globalSeat].deleteFromWorld();
                    this.users[globalSeat] = null;

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                            this.seatButtons[localIndex].setDisabled(true);
                            this.seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else {
                    if (this.users[globalSeat].getComponent(XitoUserInfo.class).seat == this.seat) {
                        this.isSeat = false;
                        this.exchangeButton.setVisible(false);
                        this.exchangeButton.setDisabled(true);

                        for (int i = 0; i < 9; i++) {
                            this.seatButtons[i].setDisabled(false);
                            this.seatButtons[i].setVisible(true);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;

                        for (int i = 0; i < 9; i++) {
                            if (this.users[i] != null) {
                                int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                                this.seatButtons[localIndex].setDisabled(true);
                                this.seatButtons[localIndex].setVisible(false);
                            }
                        }

                        // Our own hand is always cleared when we leave, whatever the reason.
                        for (int i = 0; i < 3; i++) {
                            if (this.cardsOfMine[i] != null) {
                                this.cardsOfMine[i].deleteFromWorld();
                                this.cardsOfMine[i] = null;
                            }
                        }

                        //case lose all money
                        if (reason == 4) {
                            this.standUp(globalSeat);
                            this.toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i!");

                        } else if (reason == 6) { //case disconnect
                            ((Casino) this.parent).addChangeStateMessage("B\u1ea1n b\u1ecb \u0111\u1ea9y ra kh\u1ecfi b\u00e0n ch\u01a1i v\u00ec k\u1ebft n\u1ed1i m\u1ea1ng kh\u00f4ng \u1ed5n \u0111\u1ecbnh!");
                            parent.changeState("ChoiceRoomState");
                        } else if (reason == 3) { //case stand up
                            this.standUp(globalSeat);
                        } else
                            parent.changeState("ChoiceRoomState");
                    } else {
                        int index = (this.users[globalSeat].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                        if (this.users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                                if (this.cardsDealing[index][i] != null) {
                                    this.cardsDealing[index][i].deleteFromWorld();
                                    this.cardsDealing[index][i] = null;
                                }
                            }

                            Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                            Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                            Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();

                            PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                            PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                            float positionX = 390;
                            float positionY = 120;

                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                    }
                }
            }
        } else if (cmd.equals("request_exchange_money")) {
            int canExchange = params.getInt("can_exchange");

            if (canExchange == 1) {
                this.exchangeTotalMoney = params.getLong("total_money");
                this.exchangeMinMoney = params.getLong("exchange_min");
                this.exchangeMaxMoney = params.getLong("exchange_max");

                this._showExchangeBoardTable(true, true);

                // The exchange button stays disabled while the exchange board is open.
                this.exchangeButton.setDisabled(true);
            } else {
                this.toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 thay \u0111\u1ed5i.");
            }
        } else if (cmd.equals("new_level")) {
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");

            if (users[seat] != null) {
                XitoPosition p = users[seat].getComponent(XitoPosition.class);
                if (p != null)
                    showLevelUp(p.x + 36f, p.y + 45f, level);
            }
        }
    }

}
