package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;

/**
 * Lieng table with nine seats (indices 0..8) and three cards per player.
 */
public class LiengGameState extends GameState {

    // Constant
    public static int MAX_NUMBER_COIN = 12;
    public static int DISTANCE_BETWEEN_TWO_CARD = 20;
    public static float DISTANCE_EACH_COIN = 3f;
    public static float DELAY_EACH_COIN = 0.075f;
    public static float SCALE_CARD = 0.57f;
    public static float HEIGHT_BUTTON_CONTROL = 420;
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490;

    // Variable
    private Label labelMoneyInPot;
    private Label labelCardHint;

    private Sound soundMoveChip;

    private Entity[] users;
    private int seat = 0;

    private boolean isSeat = false;

    /**
     * Coin value per denomination index, read with the indices of convertMoneyToCoin's result.
     */
    public int[] valueCoins = new int[15];

    private Entity[] coinsInPot;
    private Entity[][] cardsDealing;

    // label button controll
    private TextButton _FoldTextButton;
    private TextButton _CheckOrFoldTextButton;
    private TextButton _CheckTextButton;
    private TextButton _CallTextButton;
    private TextButton _RaiseTextButton;
    private TextButton _AllinTextButton;

    // checkbox box controll
    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private CheckBox _CheckCheckBox;
    private CheckBox _CallCheckBox;
    private CheckBox _CallAnyCheckBox;

    // position seats
    private float[] positionSeatsX;
    private float[] positionSeatsY;

    // position pot
    private float positionPotX;
    private float positionPotY;

    // process finish match
    private float[] timeProcessFinishMatch;
    private boolean[] isProcessFinishMatch;
    private int[] seatWhenFinish;
    private long[] moneyFinish;
    private long[] moneyWin;
    private long[] moneyUnderAvarWhenFinish;
    private boolean[] flagWhenFinish;
    private int[][] cardsOfUserFinish;
    private int[] handTypeUserFinish;
    private int[] pointUserFinish;
    private float timeDelayWhenFinishMatch;
    private boolean isMoveCoinToPotWhenFinish;
    private boolean isFinishMatch;
    private int idWinner;
    private long currentTotalBet;
    private long smallBlindBetMoney;


    /**
     * Called each frame to drive the end of a hand. It resets actions once, then reveals hands
     * after a delay. Each result entry is then paid out on its own timer, with flying coins,
     * labels and a win animation.
     */
    private void _processFinishMatch() {
        // One-shot reset of action state. Players who folded keep FOLD.
        if (isFinishMatch) {
            isFinishMatch = false;
            for (int i = 0; i < 9; ++i) {
                if (users[i] != null) {
                    if (users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                        users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
                        users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                        users[i].getComponent(XitoUserInfo.class).duration = 0;
                    }
                }
            }
        }

        if (isMoveCoinToPotWhenFinish) {
            // Waits timeDelayWhenFinishMatch seconds, counted down with the world delta, before
            // gathering bets and revealing hands. This happens once per finish.
            if (timeDelayWhenFinishMatch > 0) {
                timeDelayWhenFinishMatch -= world.getDelta();
            } else {
                isMoveCoinToPotWhenFinish = false;
                String text = checkDisplayMoney(currentTotalBet);
                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                _moveBetMoneyToPot();

                labelCardHint.setVisible(false);
                for (int i = 0; i < 9; ++i) {
                    // A negative seatWhenFinish marks an entry with no hand to reveal.
                    if (seatWhenFinish[i] >= 0) {
                        // Maps an absolute seat to a screen slot, with the local seat at slot 0.
                        // For example, seat 7 and seatWhenFinish 2 give (2 - 7 + 9) % 9 = 4. The
                        // +9 keeps the operand non-negative, since Java's % can return a negative
                        // value.
                        int localSeat = (seatWhenFinish[i] - seat + 9) % 9;
                        if (localSeat != 0) {
                            // The three cards sit DISTANCE_BETWEEN_TWO_CARD apart. With 20 they
                            // start at x - 22.5, x - 2.5 and x + 17.5.
                            Entity card1 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][0], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_1);
                            Entity card2 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][1], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_2);
                            Entity card3 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][2], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_3);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();
                            for (int j = 0; j < 3; j++) {
                                if (cardsDealing[localSeat][j] != null) {
                                    cardsDealing[localSeat][j].deleteFromWorld();
                                    cardsDealing[localSeat][j] = null;
                                }
                            }
                        } else if (!isSeat) {
                            Entity card1 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][0], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_1);
                            Entity card2 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][1], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_2);
                            Entity card3 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][2], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_3);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();

                            for (int j = 0; j < 3; j++) {
                                if (cardsDealing[localSeat][j] != null) {
                                    cardsDealing[localSeat][j].deleteFromWorld();
                                    cardsDealing[localSeat][j] = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < 9; ++i) {
            if (isProcessFinishMatch[i]) {
                // Seats are absolute but screen positions are relative to the local seat. users[]
                // and idWinner take the absolute seat, while positionSeatsX/Y take indexSeat.
                int indexSeat = (seatWhenFinish[i] - seat + 9) % 9;

                // Per-entry timer. Above 4 it only counts down. Between 0 and 4 the payout runs
                // once, guarded by flagWhenFinish. Below 3 the balance is synced. At 0 or less the
                // entry closes. An entry that starts at 0 or below skips the payout and only
                // closes.
                if (timeProcessFinishMatch[i] > 4) {
                    timeProcessFinishMatch[i] -= world.getDelta();
                } else if (timeProcessFinishMatch[i] > 0) {
                    timeProcessFinishMatch[i] -= world.getDelta();

                    if (flagWhenFinish[i]) {
                        flagWhenFinish[i] = false;
                        if (Config.SOUND) {
                            soundMoveChip.play();
                        }

                        // Money is counted in small-blind units, so smallBlindBetMoney must be
                        // nonzero; long division by zero throws ArithmeticException. Any part
                        // below one small blind draws no coin. valueCoins needs at least as many
                        // slots as the returned array.
                        int[] coinConverter = convertMoneyToCoin(moneyFinish[i] / smallBlindBetMoney);
                        int sumCoin = 0;
                        int index = 0;
                        for (int j = 0; j < coinConverter.length; ++j) {
                            sumCoin += coinConverter[j];
                        }
                        // Keeps the total count, because sumCoin is used up below as the stack
                        // height.
                        int traceSumCoin = sumCoin;
                        for (int j = 0; j < coinConverter.length; ++j) {
                            if (coinConverter[j] != 0) {
                                for (int k = 0; k < coinConverter[j]; ++k) {
                                    // Coins leave from the top of the pot stack downward, each
                                    // starting a little later than the last. With 3 coins the
                                    // heights are 9, 6 and 3 above the pot and the delays are 0,
                                    // 0.075 and 0.15 s.
                                    Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[j], index * DELAY_EACH_COIN + 0.8f, 0, XitoCoinWin.Group.FLY);
                                    coin.addToWorld();
                                    XitoPosition position = coin.getComponent(XitoPosition.class);
                                    XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 30 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                                    sumCoin -= 1;
                                    index += 1;
                                }
                            }
                        }

                        if (currentTotalBet > moneyFinish[i]) {
                            // Compares the coin count of the whole pot with that of what remains
                            // after this payout. The difference is drawn as STAND coins, walking
                            // denominations from the last index down.
                            int[] coinRemand = convertMoneyToCoin((currentTotalBet - moneyFinish[i]) / smallBlindBetMoney);
                            int sumCoinRemand = 0;
                            for (int j = 0; j < coinRemand.length; ++j) {
                                sumCoinRemand += coinRemand[j];
                            }

                            int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                            int sumCoinCurr = 0;
                            for (int j = 0; j < coinRemandConverter.length; ++j) {
                                sumCoinCurr += coinRemandConverter[j];
                            }
                            int indexCoin = 0;
                            int preSumCoin = sumCoinCurr;
                            if (sumCoinCurr > sumCoinRemand) {
                                for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                    if (coinRemandConverter[j] != 0) {
                                        for (int k = 0; k < coinRemandConverter[j]; ++k) {
                                            if (indexCoin < (sumCoinCurr - sumCoinRemand)) {
                                                Entity coin = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - preSumCoin * DISTANCE_EACH_COIN, valueCoins[j], (indexCoin + 1) * DELAY_EACH_COIN, 0, XitoCoinInfo.Group.STAND);
                                                coin.addToWorld();
                                                indexCoin += 1;
                                                preSumCoin -= 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Must come after the conversions above, which still need the pot value
                        // from before this payout.
                        currentTotalBet -= moneyFinish[i];

                        // Old pot coins are removed before the stack is rebuilt from the remaining
                        // amount, so no stale entity stays in the world.
                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (coinsInPot[j] != null) {
                                coinsInPot[j].deleteFromWorld();
                                coinsInPot[j] = null;
                            }
                        }

                        if (currentTotalBet > 0) {
                            int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                            int indexCoin = 0;
                            for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                if (coinRemandConverter[j] != 0) {
                                    for (int k = 0; k < coinRemandConverter[j]; ++k) {
                                        // Timed from traceSumCoin, the number of coins that flew.
                                        // With 4 coins this is 0.3, one step after the last flying
                                        // coin at 0.225.
                                        coinsInPot[indexCoin] = (XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, XitoCoinInfo.Group.STAND));
                                        coinsInPot[indexCoin].addToWorld();
                                        indexCoin += 1;
                                    }
                                }
                            }
                        }


                        // idWinner is an absolute seat number.
                        if (idWinner == seatWhenFinish[i]) {
                            Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52, positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4, 4, 0, true, 0);
                            animationPlayerWin.addToWorld();
                            String textWin = " + " + moneyWin[i];

                            // The seated local player's win board uses different offsets from
                            // other seats.
                            if (indexSeat == 0 && isSeat) {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10, positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85, positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
                            } else {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45, positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45, positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
                            }
                        }
                        String typeCard = "";
                        // Only hand types 1 to 4 have labels; any other value leaves typeCard
                        // empty. Only the winner's line shows it.
                        if (handTypeUserFinish[i] == 1) {
                            typeCard = " Sáp ";
                        } else if (handTypeUserFinish[i] == 2) {
                            typeCard = " Liêng ";
                        } else if (handTypeUserFinish[i] == 3) {
                            typeCard = " Ảnh ";
                        } else if (handTypeUserFinish[i] == 4) {
                            typeCard = " " + pointUserFinish[i] + " điểm ";
                        }
                        String money = checkDisplayMoney(moneyWin[i]);
                        String userName = "";
                        // The player may have left the table, in which case the name stays empty.
                        if (users[seatWhenFinish[i]] != null) {
                            userName = users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).name;
                        }
                        String text;
                        if (idWinner == seatWhenFinish[i]) {
                            text = userName + " : " + money + " : " + typeCard;
                        } else {
                            text = userName + " : " + money;
                        }

                        labelCardHint.setVisible(true);
                        labelCardHint.setText("  " + text + "  ");
                        labelCardHint.pack();
                        labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 216);

                        if (currentTotalBet > 0) {
                            String textRemain = checkDisplayMoney(currentTotalBet);
                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                        } else {
                            labelMoneyInPot.setVisible(false);
                        }
                    }

                    // The balance changes once the timer drops below 3, one second after the coins
                    // start flying, and only if it differs.
                    if (timeProcessFinishMatch[i] < 3) {
                        if (users[seatWhenFinish[i]] != null && users[seatWhenFinish[i]].getComponent(XitoUserInfo.class)
                                .money != moneyUnderAvarWhenFinish[i]) {
                            users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                        }
                    }
                } else {
                    // Time ran out, so the result line is hidden. The pot label shows what
                    // remains, or is hidden when the pot is empty.
                    isProcessFinishMatch[i] = false;

                    labelCardHint.setVisible(false);
                    if (currentTotalBet > 0) {
                        String textRemain = checkDisplayMoney(currentTotalBet);
                        labelMoneyInPot.setText("  " + textRemain + "  ");
                        labelMoneyInPot.pack();
                        labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                    } else {
                        labelMoneyInPot.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Only the y of each control changes and x is kept. Text buttons go to HEIGHT_BUTTON_CONTROL
     * and check boxes to MAX_HEIGHT_BUTTON_CONTROL. Only one of Raise or All-in is moved, chosen
     * by isRaiseAprear.
     */
    private void _showButtonControl(boolean isRaiseAprear) {
        _FoldTextButton.setPosition(_FoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(_CheckTextButton.getX(), HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
        if (isRaiseAprear) {
            _RaiseTextButton.setPosition(_RaiseTextButton.getX(), HEIGHT_BUTTON_CONTROL);
        } else {
            _AllinTextButton.setPosition(_AllinTextButton.getX(), HEIGHT_BUTTON_CONTROL);
        }

        _FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
    }

    /**
     * Enabled and visible are set together, so the button never shows without accepting input.
     */
    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    /**
     * Disabled as well as hidden, so it cannot act while out of sight.
     */
    private void turnOffButton(Button button) {
        button.setDisabled(true);
        button.setVisible(false);
    }
}
