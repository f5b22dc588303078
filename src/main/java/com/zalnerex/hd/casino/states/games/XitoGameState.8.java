package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;

/**
 * Table screen for the Xito card game. Per-player card and coin arrays are indexed by screen slot
 * (0 to 4) relative to the local seat, while users[] is indexed by table seat.
 */
public class XitoGameState extends GameState {

    /**
     * Capacity of each bet-coin stack and of the pot stack. Coin loops run over exactly this many
     * entries.
     */
    public static int MAX_NUMBER_COIN = 12;

    public static int DISTANCE_BETWEEN_TWO_CARD = 22;

    public static float TIME_COIN_FLY = 0.3f;
    public static float DISTANCE_EACH_COIN = 3.0f;
    public static float DELAY_EACH_COIN = 0.075f;

    public static int MAX_CARD_EACH_USER = 5;

    public static float SCALE_CARD_OTHER = 0.6f;

    private Table layerChooseCard;
    private Image _BGControlImage;

    private Label labelMoneyInPot;
    private Label labelCardHint;

    private int seat = 0;
    private int oldSeat = 0;
    private boolean isDelayWhenNewRound = false;
    private boolean isMoveCoinToPot = false;
    private float timeDelayWhenNewRound = 0;

    /**
     * Coin face values, indexed the same way as the counts returned by convertMoneyToCoin.
     */
    public int[] valueCoins = new int[15];
    private Sound soundMoveChip;

    // coins bet
    private Entity[][] coinsBet;
    private Entity[] coinsInPot;
    private int [] totalCoinBetEachUser;
    private Entity[] users;

    private float positionPotX;
    private float positionPotY;

    private float[] positionCardX;
    private float[] positionCardY;

    private float[] positionBetCoinX;
    private float[] positionBetCoinY;

    private Entity[][] cardOfUser;
    private int[][] valueCardOfUser;
    private boolean isShowCardHint;

    private float[] positionSeatsX;
    private float[] positionSeatsY;

    private Label[] labelTextMoney ;

    private long currentTotalBet;
    private long previewTotalBet;
    private long smallBlindBetMoney;

    private void standUp(int seat) {
        // Keeps the seat held before the change so that _createPlayerSeat and _reseatingUsers can
        // still map entities from their old screen slots.
        oldSeat = this.seat;

        labelCardHint.setVisible(false);
        isShowCardHint = false;

        _BGControlImage.setVisible(false);

        // Running actions are cleared first so that none of them can move the layer away from the
        // position set next.
        layerChooseCard.clearActions();
        layerChooseCard.setPosition(0,500);

        _setDisableControlButton();
        _setDisableControlButtonAuto();
    }

    private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // Maps a table seat to a screen slot relative to oldSeat. The +5 keeps the result
        // non-negative under Java %. For example, seat 1 with oldSeat 3 gives (1-3+5)%5 = 3.
        int index = (seat - oldSeat + 5) % 5;
        // Any existing entity for this seat is removed first, so a seat never holds two user
        // entities.
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // Same mapping as _createPlayerSeat, but relative to the current seat.
        int index = (seat - this.seat + 5) % 5;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    /**
     * Moves every user, card stack and bet stack from the slots based on oldSeat to the slots
     * based on seat. Copies are drawn at the old positions before the originals are deleted, so
     * nothing vanishes during the rebuild. The copies are removed only after all new entities
     * exist.
     */
    private void _reseatingUsers() {

        // all list
        int[][] tempValueCardOfUser = new int[5][MAX_CARD_EACH_USER];
        Entity[][] tempCardOfUser = new Entity[5][MAX_CARD_EACH_USER];

        int[][] tempValueCoinsBet = new int[5][MAX_NUMBER_COIN];
        Entity[][] tempCoinsBet = new Entity[5][MAX_NUMBER_COIN];

        String stringTextMoney[] = new String[5];

        for(int i = 0; i < 5; i++) {
            // Label texts are read before hiding because the labels are reused for new slots
            // below.
            stringTextMoney[i]  = labelTextMoney[i].getText().toString();
            labelTextMoney[i].setVisible(false);
        }

        // add to temp card
        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_CARD_EACH_USER; j++) {
                tempValueCardOfUser[i][j] = valueCardOfUser[i][j];
                if(cardOfUser[i][j] != null) {
                    XitoPosition position = cardOfUser[i][j].getComponent(XitoPosition.class);
                    tempCardOfUser[i][j] = XitoEntityFactory.createCard(world, position.x, position.y, tempValueCardOfUser[i][j], false, -1f, 0.0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                    cardOfUser[i][j].deleteFromWorld();
                    cardOfUser[i][j] = null;
                }
            }
        }

        // add to temp bet coin
        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(coinsBet[i][j] != null) {
                    tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(XitoCoinInfo.class).value;
                    XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
                    tempCoinsBet[i][j] = XitoEntityFactory.createCoin(world, position.x, position.y, tempValueCoinsBet[i][j], -1.f, 0.f, XitoCoinInfo.Group.STAND);
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
            }
        }

        for(int i = 0; i < 5; i++) {
            if(users[i] != null) {
                XitoUserInfo userInfo = users[i].getComponent(XitoUserInfo.class);
                int index = (userInfo.seat - seat + 5) % 5;
                XitoPosition position = users[i].getComponent(XitoPosition.class);
                XitoEntityUtils.tweeningPosition(users[i], position.x, position.y,
                        positionSeatsX[index] - position.x, positionSeatsY[index] - position.y, 0.0f, 0.0f, 0.4f, 0.4f, XitoEasing.Type.EaseInQuad, XitoEasing.Type.EaseInQuad);

                // new card
                int preSeat = (userInfo.seat - oldSeat + 5) % 5;
                int curSeat = index;

                // list card
                int lengListCard = 0;
                XitoCardInfo.Group group;
                int j;
                // Holds the highest occupied card index, not the number of cards.
                for(j = 0; j < 5; j++) {
                    if(tempCardOfUser[preSeat][j] != null) {
                        lengListCard = Math.max(lengListCard, j);
                    }
                }

                for(j = 0; j < 5; j++) {
                    if(j == 0) group = XitoCardInfo.Group.CARD_1;
                    else if(j == 1) group = XitoCardInfo.Group.CARD_2;
                    else if(j == 2) group = XitoCardInfo.Group.CARD_3;
                    else if(j == 3) group = XitoCardInfo.Group.CARD_4;
                    else group = XitoCardInfo.Group.CARD_5;

                    if(tempCardOfUser[preSeat][j] != null) {
                        // The card in position 0 is always given value 52 here, not its stored
                        // value.
                        if(j == 0) valueCardOfUser[curSeat][j] = 52;
                        else valueCardOfUser[curSeat][j] = tempValueCardOfUser[preSeat][j];

                        // Slots 1 and 2 lay their cards out relative to the last card. For
                        // example, with highest index 3, card 0 sits at (1-3)*22 = -44 from
                        // positionCardX. Other slots extend right by 22 per card.
                        if(curSeat != 1 && curSeat != 2) {
                            cardOfUser[curSeat][j] = XitoEntityFactory.createCard(world, positionCardX[curSeat] + DISTANCE_BETWEEN_TWO_CARD * j, positionCardY[curSeat], valueCardOfUser[curSeat][j], false, -1f, 0.3f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[curSeat][j].addToWorld();
                        }else {
                            cardOfUser[curSeat][j] = XitoEntityFactory.createCard(world, positionCardX[curSeat] + ((j + 1) - lengListCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[curSeat], valueCardOfUser[curSeat][j], false, -1f, 0.3f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[curSeat][j].addToWorld();
                        }

                    }
                }

                // new bet coin
                boolean hasLabel = false;
                for(j = 0; j < MAX_NUMBER_COIN; j++) {
                    if(tempCoinsBet[preSeat][j] != null) {
                        // Each coin is 3 units lower than the one before it, starting from the
                        // stack base.
                        coinsBet[curSeat][j] = XitoEntityFactory.createCoin(world, positionBetCoinX[curSeat], positionBetCoinY[curSeat] - j * DISTANCE_EACH_COIN, tempValueCoinsBet[preSeat][j], -1.f, 0.3f, XitoCoinInfo.Group.STAND);
                        coinsBet[curSeat][j].addToWorld();
                        hasLabel = true;
                    }
                }

                if(hasLabel) {
                    labelTextMoney[curSeat].setVisible(true);
                    labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
                    labelTextMoney[curSeat].pack();

                    // Centres the label over the bet stack, with 12 and 28 as fixed offsets.
                    labelTextMoney[curSeat].setPosition(
                            positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2.0f + 12.0f,
                            positionBetCoinY[curSeat] + 28.0f);
                }
            }
        }

        // remove the temporary entities
        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_CARD_EACH_USER; j++) {
                if(tempCardOfUser[i][j] != null) {
                    tempCardOfUser[i][j].deleteFromWorld();
                    tempCardOfUser[i][j] = null;
                }
            }
        }

        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(tempCoinsBet[i][j] != null) {
                    tempCoinsBet[i][j].deleteFromWorld();
                    tempCoinsBet[i][j] = null;
                }
            }
        }
    }

    /**
     * Runs every frame during the new-round delay. While more than 0.5 s remain, it only counts
     * down. Below that, it moves the coins to the pot once, guarded by isMoveCoinToPot. At zero or
     * less, it ends the delay and shows the pot total.
     */
    private void _updateWhenNewRound() {
        if(isDelayWhenNewRound) {
            // reset the action of every player that has not folded
            for (int i = 0; i < 5; i++) {
                // Folded players keep FOLD. Every other action is reset on each frame of the
                // delay.
                if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                    users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
                    users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                }
            }

            if(timeDelayWhenNewRound > 0.5f) {
                timeDelayWhenNewRound -= world.getDelta();
            }
            else if(timeDelayWhenNewRound > 0f) {

                timeDelayWhenNewRound -= world.getDelta();
                if(isMoveCoinToPot) {
                    _moveBetMoneyToPot();
                    isMoveCoinToPot = false;
                }
            }
            else {
                isDelayWhenNewRound = false;
                for(int i = 0; i < 5; i++) {
                    labelTextMoney[i].setVisible(false);
                }

                if(currentTotalBet > 0) {
                    labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(currentTotalBet);
                    labelMoneyInPot.setText("  " + text + "  ");
                    labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2.0f + 12.0f, positionPotY + 28.0f);
                }
            }
        }
    }

    private void _moveBetMoneyToPot() {
        for(int i = 0; i < 5; i++) {
            totalCoinBetEachUser[i] = 0;
        }

        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(coinsBet[i][j] != null) {
                    totalCoinBetEachUser[i]++;
                }
            }
        }

        // The longest stack decides when the last flying coin lands, so the pot redraw below is
        // timed from it.
        int maxCoinBet = 0;
        for(int i = 0; i < 5; i++) {
            maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
        }

        for(int i = 0; i < 5; i++) {

            int index = 0;
            // Coins leave from the top of the stack down. The coin at index 0 leaves first.
            for(int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
                if(coinsBet[i][j] != null) {
                    XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
                    XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);

                    Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
                    coin.addToWorld();

                    XitoEntityUtils.tweeningPosition(coin,
                                            position.x,
                                            position.y,
                                            positionPotX - position.x,
                                            (positionPotY - position.y) - (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
                                            index * DELAY_EACH_COIN,
                                            index * DELAY_EACH_COIN,
                                            TIME_COIN_FLY,
                                            TIME_COIN_FLY,
                                            XitoEasing.Type.EaseOutCubic,
                                            XitoEasing.Type.EaseOutCubic);
                    index ++;
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
            }
        }

        if(maxCoinBet != 0) {
            if(Config.SOUND) soundMoveChip.play();
            // Redraws the previous pot as standing coins, given the same timing value as the
            // flying coins.
            if(previewTotalBet > 0) {

                // Pot amounts are converted in small-blind units, so smallBlindBetMoney must be
                // non-zero here, since long division by zero throws.
                int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);
                int indexCoinInPot = 0;
                // Denominations are placed from the highest index down, so the highest index forms
                // the bottom of the stack.
                for(int i = coinInPotConverter.length - 1 ; i >= 0; i--) {
                    if(coinInPotConverter[i] != 0) {
                        for(int j = 0; j < coinInPotConverter[i]; j++) {
                            Entity coin = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPot * DISTANCE_EACH_COIN, valueCoins[i], maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
                            coin.addToWorld();
                            indexCoinInPot++;
                        }
                    }
                }
            }

            // Old pot entities are replaced by a stack for the new total.
            for(int i = 0; i < MAX_NUMBER_COIN; i++) {
                if(coinsInPot[i] != null) {
                    coinsInPot[i].deleteFromWorld();
                    coinsInPot[i] = null;
                }
            }

            int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);

            int indexCoinInPotCur = 0;
            for(int i = coinInPotConver.length - 1 ; i >= 0; i--) {
                if(coinInPotConver[i] != 0) {
                    for(int j = 0; j < coinInPotConver[i]; j++) {
                        // Here the arrival time is passed in the other timing argument than for
                        // the previous-pot coins above.
                        coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
                        coinsInPot[indexCoinInPotCur].addToWorld();
                        indexCoinInPotCur++;
                    }
                }
            }
        }

        // Set even when no coin moved, so that the next call treats this total as the previous
        // pot.
        previewTotalBet = currentTotalBet;
        for(int i = 0; i < 5; i++) {
            labelTextMoney[i].setVisible(false);
        }
    }

}
