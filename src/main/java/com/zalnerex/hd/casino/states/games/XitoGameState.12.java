package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

public class XitoGameState extends GameState {
    public static int MAX_NUMBER_COIN = 12;
    public static float DISTANCE_EACH_COIN = 3F;
    public static float DELAY_EACH_COIN = 0.075F;
    public static float SCALE_CARD_OTHER = 0.6F;


    private Label labelCardHint, labelMoneyInPot;
    private float positionPotX, positionPotY;
    private Sound soundMoveChip;


    private Entity[] users;

    private int seat = 0;

    private boolean isSeat = false;

    public int[] valueCoins = new int[15];
    private Entity[] coinsInPot;

    private Entity[][] cardOfUser;
    private int[][] valueCardOfUser;


    private float[] positionSeatsX, positionSeatsY;

    private float[] timeProcessFinishMatch;
    private boolean[] isProcessFinishMatch;
    private int[] seatWhenFinish;
    private long[] moneyFinish;
    private long[] moneyWin;
    private long[] moneyUnderAvarWhenFinish;
    private boolean[] flagWhenFinish;

    private int[][] cardsOfUserFinish;

    private int[][] highestCardsOfUserFinish;
    private int[] handTypeUserFinish;
    private int[] numberSignificantCardsFinish;

    private float timeDelayWhenFinishMatch;
    private boolean isMoveCoinToPotWhenFinish;

    private boolean isFinishMatch;


    private long currentTotalBet;
    private long smallBlindBetMoney;

    /**
     * Per-frame driver of the end-of-match sequence. It runs three independent stages: a one-shot
     * reset of player actions, a delayed move of bets to the pot with the hidden cards revealed,
     * and a timed payout for each winner slot.
     */
    private void _processFinishMatch() {
        // This is a one-shot reset. Folded players keep their FOLD action so they stay shown as
        // out.
        if (isFinishMatch) {
            isFinishMatch = false;
            for (int i = 0; i < 5; i++) {
                if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                    users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0F;
                    users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;

                    users[i].getComponent(XitoUserInfo.class).duration = 0F;
                }
            }
        }
        if (isMoveCoinToPotWhenFinish) {
            // Bets move to the pot only after this delay runs out. The reveal happens in the same
            // frame.
            if (timeDelayWhenFinishMatch > 0F) {
                timeDelayWhenFinishMatch -= world.getDelta();
            } else {
                isMoveCoinToPotWhenFinish = false;
                String text = checkDisplayMoney(currentTotalBet);
                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                _moveBetMoneyToPot();
                // Card states are reset across all seats before any hand is revealed or
                // highlighted.
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 5; j++) {
                        if (cardOfUser[i][j] != null) {
                            cardOfUser[i][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                        }
                    }
                }
                labelCardHint.setVisible(false);

                // Reveal the first (hidden) and last card of each player still in the match
                for (int i = 0; i < 5; i++) {
                    if (seatWhenFinish[i] >= 0) {
                        // Turns the table seat into the local view, where index 0 is this client's
                        // seat. The +5 keeps the result non-negative because Java's % keeps the
                        // sign, e.g. seat 1 seen from seat 3 gives (1-3+5)%5 = 3.
                        int localSeat = (seatWhenFinish[i] - seat + 5) % 5;

                        if (localSeat != 0) {
                            valueCardOfUser[localSeat][4] = cardsOfUserFinish[i][4];
                            // The hidden first card is recovered as the sum of the five final
                            // cards minus the four already known. For example, finals
                            // 10,20,30,40,50 sum to 150; with 20,30,40 shown and 50 just set, card
                            // 0 = 150-140 = 10. This only holds if slots 1-3 already hold the same
                            // values as the final hand.
                            valueCardOfUser[localSeat][0] = cardsOfUserFinish[i][0] + cardsOfUserFinish[i][1] + cardsOfUserFinish[i][2] + cardsOfUserFinish[i][3] + cardsOfUserFinish[i][4] - valueCardOfUser[localSeat][1] - valueCardOfUser[localSeat][2] - valueCardOfUser[localSeat][3] - valueCardOfUser[localSeat][4];
                            // When no card entity exists in this slot, the new card is placed at a
                            // freshly constructed position's coordinates instead of the old
                            // card's.
                            XitoPosition position1 = new XitoPosition();
                            if (cardOfUser[localSeat][0] != null) {
                                position1 = cardOfUser[localSeat][0].getComponent(XitoPosition.class);
                                cardOfUser[localSeat][0].deleteFromWorld();
                                cardOfUser[localSeat][0] = null;
                            }
                            cardOfUser[localSeat][0] = XitoEntityFactory.createCard(world, position1.x, position1.y, valueCardOfUser[localSeat][0], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_1);
                            cardOfUser[localSeat][0].addToWorld();

                            XitoPosition position4 = new XitoPosition();
                            if (cardOfUser[localSeat][4] != null) {
                                position4 = cardOfUser[localSeat][4].getComponent(XitoPosition.class);
                                cardOfUser[localSeat][4].deleteFromWorld();
                                cardOfUser[localSeat][4] = null;
                            }
                            cardOfUser[localSeat][4] = XitoEntityFactory.createCard(world, position4.x, position4.y, valueCardOfUser[localSeat][4], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_5);
                            cardOfUser[localSeat][4].addToWorld();
                        } else {
                            // A seated player already sees their own cards face up, so only a
                            // spectator's local seat 0 is revealed here.
                            if (!isSeat) {
                                valueCardOfUser[localSeat][4] = cardsOfUserFinish[i][4];
                                valueCardOfUser[localSeat][0] = cardsOfUserFinish[i][0] + cardsOfUserFinish[i][1] + cardsOfUserFinish[i][2] + cardsOfUserFinish[i][3] + cardsOfUserFinish[i][4] - valueCardOfUser[localSeat][1] - valueCardOfUser[localSeat][2] - valueCardOfUser[localSeat][3] - valueCardOfUser[localSeat][4];
                                XitoPosition position1 = new XitoPosition();
                                if (cardOfUser[localSeat][0] != null) {
                                    position1 = cardOfUser[localSeat][0].getComponent(XitoPosition.class);
                                    cardOfUser[localSeat][0].deleteFromWorld();
                                    cardOfUser[localSeat][0] = null;
                                }
                                // Only this branch clamps the derived value, keeping it within
                                // 0..52 before it is passed as a card value.
                                valueCardOfUser[localSeat][0] = Math.min(52, valueCardOfUser[localSeat][0]);
                                valueCardOfUser[localSeat][0] = Math.max(0, valueCardOfUser[localSeat][0]);
                                cardOfUser[localSeat][0] = XitoEntityFactory.createCard(world, position1.x, position1.y, valueCardOfUser[localSeat][0], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_1);
                                cardOfUser[localSeat][0].addToWorld();

                                XitoPosition position4 = new XitoPosition();
                                if (cardOfUser[localSeat][4] != null) {
                                    position4 = cardOfUser[localSeat][4].getComponent(XitoPosition.class);
                                    cardOfUser[localSeat][4].deleteFromWorld();
                                    cardOfUser[localSeat][4] = null;
                                }
                                cardOfUser[localSeat][4] = XitoEntityFactory.createCard(world, position4.x, position4.y, valueCardOfUser[localSeat][4], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_5);
                                cardOfUser[localSeat][4].addToWorld();
                            }
                        }
                    }
                }
            }
        }
        // Each of the five slots is an independent winner record with its own timer, so split pots
        // play in parallel arrays.
        for (int i = 0; i < 5; i++) {

            if (isProcessFinishMatch[i]) {

                int indexSeat = (seatWhenFinish[i] - seat + 5) % 5;

                // Each winner slot follows a countdown. Above 4 it only waits. Between 0 and 4 it
                // plays the payout. Once at 0 or below it runs the final cleanup. Staggered start
                // values let several winners play one after another.
                if (timeProcessFinishMatch[i] > 4F) {
                    timeProcessFinishMatch[i] -= world.getDelta();
                } else {
                    if (timeProcessFinishMatch[i] > 0F) {
                        timeProcessFinishMatch[i] -= world.getDelta();
                        // This is a one-shot flag, so the payout visuals and coin entities are
                        // created only on the first frame of the active window.
                        if (flagWhenFinish[i]) {
                            flagWhenFinish[i] = false;
                            if (Config.SOUND) soundMoveChip.play();
                            // Dim all cards, then highlight the winner's hand
                            for (int j = 0; j < 5; j++) {
                                for (int k = 0; k < 5; k++) {
                                    if (cardOfUser[j][k] != null) {
                                        cardOfUser[j][k].getComponent(XitoCardInfo.class).brightness = 0.3F;
                                    }
                                }
                            }
                            for (int j = 0; j < 5; j++) {
                                if (cardOfUser[indexSeat][j] != null) {
                                    cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).brightness = 1F;
                                }
                            }

                            for (int j = 0; j < 5; j++) {
                                if (cardOfUser[indexSeat][j] != null) {
                                    cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                                }
                            }

                            // Only the first numberSignificantCardsFinish entries of the highest
                            // cards are marked. Cards are matched by value, so every card in the
                            // hand equal to a listed value is marked.
                            for (int j = 0; j < numberSignificantCardsFinish[i]; j++) {
                                for (int k = 0; k < 5; k++) {
                                    if (valueCardOfUser[indexSeat][k] == highestCardsOfUserFinish[i][j]) {
                                        if (cardOfUser[indexSeat][k] != null) {
                                            cardOfUser[indexSeat][k].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.MARK;
                                        }
                                    }
                                }
                            }

                            String typeCard = checkDisplayCardHint(handTypeUserFinish[i]);
                            String money = checkDisplayMoney(moneyWin[i]);

                            String userName = "";
                            // The users array is indexed by table seat (seatWhenFinish), while the
                            // card arrays use the local seat indexSeat.
                            if (users[seatWhenFinish[i]] != null) {
                                userName = users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).name;
                            }

                            String text = userName + " : " + money + " : " + typeCard;
                            labelCardHint.setVisible(true);
                            labelCardHint.setText("  " + text + "  ");
                            labelCardHint.pack();
                            labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 240F);

                            Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52F, positionSeatsY[indexSeat] - 43F, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4F, 4F, 0, true, 0);
                            animationPlayerWin.addToWorld();

                            // This divides by smallBlindBetMoney, so it must be non-zero or an
                            // ArithmeticException is thrown. Integer division drops any remainder
                            // smaller than one small blind.
                            int[] coinConverter = convertMoneyToCoin(moneyFinish[i] / smallBlindBetMoney);

                            int sumCoin = 0;
                            int index = 0;
                            for (int j = 0; j < coinConverter.length; j++) {
                                sumCoin += coinConverter[j];
                            }
                            int traceSumCoin = sumCoin;
                            // Coins fly from the pot to the winner's seat
                            for (int j = 0; j < coinConverter.length; j++) {
                                if (coinConverter[j] != 0) {
                                    for (int k = 0; k < coinConverter[j]; k++) {
                                        // Coins start stacked above the pot, with the first one
                                        // highest, and launch 0.075 s apart after a 0.8 s lead.
                                        // For example, three coins start at y offsets +9, +6, +3
                                        // with delays 0.8, 0.875, 0.95.
                                        Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[j], index * DELAY_EACH_COIN + 0.8F, 0, XitoCoinWin.Group.FLY);
                                        coin.addToWorld();
                                        XitoPosition position = coin.getComponent(XitoPosition.class);
                                        // The tween takes a displacement (target minus start), not
                                        // an absolute target, aiming 20/30 px inside the winner's
                                        // seat.
                                        XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 30 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25F, 0.25F, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                                        sumCoin -= 1;
                                        index += 1;
                                    }
                                }
                            }

                            // When this winner does not take the whole pot, extra standing coins
                            // are created below the pot. Their count is how many more coins the
                            // full pot converts to than the remainder does. These coins are not
                            // tracked in coinsInPot.
                            if (currentTotalBet > moneyFinish[i]) {
                                int[] coinRemand = convertMoneyToCoin((currentTotalBet - moneyFinish[i]) / smallBlindBetMoney);
                                int sumCoinRemand = 0;
                                for (int j = 0; j < coinRemand.length; j++) {
                                    sumCoinRemand += coinRemand[j];
                                }

                                int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                                int sumCoinCurr = 0;
                                for (int j = 0; j < coinRemandConverter.length; j++) {
                                    sumCoinCurr += coinRemandConverter[j];
                                }

                                int indexCoin = 0;
                                int preSumCoin = sumCoinCurr;
                                if (sumCoinCurr > sumCoinRemand) {
                                    // Higher indexes of the coin conversion go first, matching the
                                    // order used to rebuild the pot stack below.
                                    for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                        if (coinRemandConverter[j] != 0) {
                                            for (int k = 0; k < coinRemandConverter[j]; k++) {
                                                if (indexCoin < sumCoinCurr - sumCoinRemand) {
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
                            // The pot is reduced before the rebuild so that the new stack and
                            // label reflect only what is left for later winners.
                            currentTotalBet -= moneyFinish[i];
                            // Every pot coin entity is dropped here and recreated from the
                            // remaining amount. coinsInPot must hold every coin the remainder
                            // converts to, or the store below overruns the array.
                            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                                if (coinsInPot[j] != null) {
                                    coinsInPot[j].deleteFromWorld();
                                    coinsInPot[j] = null;
                                }
                            }
                            // Rebuild the pot stack from what remains
                            if (currentTotalBet > 0) {

                                int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);

                                int indexCoin = 0;
                                for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                    if (coinRemandConverter[j] != 0) {
                                        for (int k = 0; k < coinRemandConverter[j]; k++) {
                                            // The rebuilt stack is delayed by the number of flying
                                            // coins times 0.075 s, e.g. 4 coins give 0.3 s, so it
                                            // appears after the last coin has left.
                                            coinsInPot[indexCoin] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, XitoCoinInfo.Group.STAND);
                                            coinsInPot[indexCoin].addToWorld();
                                            indexCoin += 1;
                                        }
                                    }
                                }
                            }


                            String textWin = " + " + moneyWin[i];

                            // Only a seated player's own seat uses the closer win-board offsets. A
                            // spectator's seat 0 uses the same layout as other seats.
                            if (indexSeat == 0 && isSeat) {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10F, positionSeatsY[indexSeat] + 10F, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4F, 4F, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85F, positionSeatsY[indexSeat] + 65F, 4F, 0F, textWin, "yellow_number", 0.6F, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1F, -1, 3.75F, 0.25F, PokerEasing.Type.Linear);
                            } else {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45F, positionSeatsY[indexSeat] + 35F, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4F, 4F, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45F, positionSeatsY[indexSeat] + 90F, 4F, 0F, textWin, "yellow_number", 0.6F, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1F, -1, 3.75F, 0.25F, PokerEasing.Type.Linear);
                            }
                            if (currentTotalBet > 0) {
                                String textRemain = checkDisplayMoney(currentTotalBet);
                                labelMoneyInPot.setText("  " + textRemain + "  ");
                                labelMoneyInPot.pack();
                                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                            } else {
                                labelMoneyInPot.setVisible(false);
                            }
                        }

                        // The avatar's money is set to the final value after the first second of
                        // the active window and is rewritten only while it differs.
                        if (timeProcessFinishMatch[i] < 3F) {
                            if (users[seatWhenFinish[i]] != null && users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money != moneyUnderAvarWhenFinish[i]) {
                                users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                            }
                        }
                    } else {
                        // When the timer runs out, the winner's marked cards go back to NORMAL and
                        // the pot label is refreshed again, since another winner may have changed
                        // the pot meanwhile.
                        isProcessFinishMatch[i] = false;
                        for (int j = 0; j < 5; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                            }
                        }

                        if (currentTotalBet > 0) {
                            String textRemain = checkDisplayMoney(currentTotalBet);
                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                        } else {
                            labelMoneyInPot.setVisible(false);
                        }


                    }
                }
            }
        }
    }

}
