package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

public class PokerGameState extends GameState {

    public static float DISTANCE_BETWEEN_DEALCARD = 0.15f;
    public static float DELAY_DEALCARD = 0.5f;
    /**
     * This is the size of each seat's coin stack arrays.
     */
    public static int MAX_NUMBER_COIN = 12;
    public static float DISTANCE_EACH_COIN = 3f;
    public static float MAX_SCALE_CARD = 0.88f;
    private int seat = 0;
    private int oldSeat = 0;
    private boolean isSeat = false;
    private int smallBlindBetMoney;
    private float timeBegineDealCard;
    private float timeTotalDealCard;
    private float preTimeTotalDealCard;


    private boolean isSoundDealCard;

    private int smallBlindID;
    private int dealerID;

    private Entity dealer;
    /**
     * Indexed by server seat (0..8); screen slots are computed from seat.
     */
    private Entity[] users;

    private float positionYCommunityCards;

    private Label _raiseBoardMinMoney;
    private Label _raiseBoardMaxMoney;
    private Label _raiseBoardCurrentMoney;
    private ProgressBar _raiseBoardProgressbar;
    private Slider _raiseBoardSlider;
    private Table layerRaiseBoard;
    private long valueRaiseMin;
    private long valueRaiseMax;
    private int valueCurrentRaise;

    private Label _exchangeBoardTotalMoney;
    private Label _exchangeBoardMinMoney;
    private Label _exchangeBoardMaxMoney;
    private Label _exchangeBoardCurrentMoney;
    private ProgressBar _exchangeBoardProgressbar;
    private Slider _exchangeBoardSlider;
    private Table layerExchangeBoard;
    private long exchangeMinMoney;
    private long exchangeMaxMoney;
    private long exchangeCurMoney;
    private long exchangeTotalMoney;


    private int[] valueDealcards;

    private Entity dealCards[];

    private Entity downFlopCards[];

    /**
     * Indexed by screen slot, not by server seat.
     */
    private Entity coinsBet[][];

    /**
     * Indexed by server seat; [0] and [1] are the two dealt backs.
     */
    private Entity dealingCard[][];


    private float[] positionXCommunityCards;

    /**
     * There are 9 entries, one per screen slot, where slot 0 is the local player.
     */
    private float[] positionSeatsX;
    private float[] positionSeatsY;

    private float[] positionDealerX;
    private float[] positionDealerY;

    private float[] positionDealingCardX;
    private float[] positionDealingCardY;

    private float[] positionBetCoinX;
    private float[] positionBetCoinY;

    private boolean isShowLayerRaiseBoard;
    private boolean isShowLayerExchangeBoard;

    private Label labelTextMoney[];

    private void _updateRaiseBoard() {
        // Being touchable is treated as the board being shown. On the first frame after it opens,
        // only the slider is set up; labels refresh from the next frame. Clearing the flag when
        // closed makes the next opening set it up again.
        if (layerRaiseBoard.getTouchable() == Touchable.enabled) {
            if (isShowLayerRaiseBoard == false) {
                isShowLayerRaiseBoard = true;

                _raiseBoardSlider.setRange(valueRaiseMin, valueRaiseMax);
                // The slider moves in small-blind steps.
                _raiseBoardSlider.setStepSize(smallBlindBetMoney);
                // Since the value is inverted, putting the slider at its max starts the raise at
                // the minimum.
                _raiseBoardSlider.setValue(valueRaiseMax);
            } else {
                //Update data for layer

                _raiseBoardMinMoney.setText(checkDisplayMoney(valueRaiseMin));
                _raiseBoardMaxMoney.setText(checkDisplayMoney(valueRaiseMax));

                // The slider runs backwards: the raise is max + min - slider value. With min 100
                // and max 1000, a slider at 1000 gives 100, and a slider at 400 gives 700.
                valueCurrentRaise = (int) (valueRaiseMax + valueRaiseMin - _raiseBoardSlider.getValue());
                _raiseBoardCurrentMoney.setText(checkDisplayMoney(valueCurrentRaise));

                // The bar is kept at 5% or more, so it never looks empty at the minimum raise.
                _raiseBoardProgressbar.setValue(Math.max(0.05f, 1.0f * (valueCurrentRaise - valueRaiseMin) / (valueRaiseMax - valueRaiseMin)));
            }

        } else {
            if (isShowLayerRaiseBoard == true) {
                isShowLayerRaiseBoard = false;
            }
        }
    }

    private void _updateExchangeBoard() {
        if (layerExchangeBoard.getTouchable() == Touchable.enabled) {
            if (isShowLayerExchangeBoard == false) {
                isShowLayerExchangeBoard = true;

                _exchangeBoardSlider.setRange(exchangeMinMoney, exchangeMaxMoney);
                _exchangeBoardSlider.setStepSize(smallBlindBetMoney);
                // The slider starts midway, using long division. With min 100 and max 1001 it
                // starts at 550.
                _exchangeBoardSlider.setValue((exchangeMaxMoney + exchangeMinMoney) / 2);

                // With no range to choose from, the slider is hidden.
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardSlider.setVisible(false);
                } else {
                    _exchangeBoardSlider.setVisible(true);
                }

            } else {
                //Update data for layer
                _exchangeBoardTotalMoney.setText(checkDisplayMoney(exchangeTotalMoney));
                _exchangeBoardMinMoney.setText(checkDisplayMoney(exchangeMinMoney));
                _exchangeBoardMaxMoney.setText(checkDisplayMoney(exchangeMaxMoney));

                exchangeCurMoney = (int) _exchangeBoardSlider.getValue();

                _exchangeBoardCurrentMoney.setText(checkDisplayMoney(exchangeCurMoney));

                // The division is done in float, so equal min and max give NaN instead of
                // throwing. The lines after replace it with a full bar.
                _exchangeBoardProgressbar.setValue(Math.max(0.05f, (exchangeCurMoney - exchangeMinMoney) * 1.0f / (exchangeMaxMoney - exchangeMinMoney)));
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardProgressbar.setValue(1);
                }
            }

        } else {
            if (isShowLayerExchangeBoard == true) {
                isShowLayerExchangeBoard = false;
            }
        }
    }

    private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // This maps a server seat to a screen slot relative to oldSeat; the +9 keeps the result
        // non-negative for seats 0..8. Seat 2 with oldSeat 5 gives slot 6.
        int seatIndex = (seat - oldSeat + 9) % 9;
        // Any entity already at this seat is removed first, so only one entity is kept per seat.
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        users[seat] = PokerEntityFactory.createUser(world, positionSeatsX[seatIndex], positionSeatsY[seatIndex], name, id,
                money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // this.seat is the local rotation; the parameter seat is the new player's server seat.
        int index = (seat - this.seat + 9) % 9;

        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        users[seat] = PokerEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money,
                avatar, seat, state, vip);

        users[seat].addToWorld();

    }

    private void _reseatingUsers() {
        String stringTextMoney[] = new String[9];
        for (int i = 0; i < 9; i++) {
            stringTextMoney[i] = labelTextMoney[i].getText().toString();
            // All labels are hidden here. Only slots that receive coins are shown again below.
            labelTextMoney[i].setVisible(false);
        }

        // Bet coins and label texts are copied before anything moves. A seat's old and new slots
        // may overlap with another seat's, so rebuilding in place would overwrite stacks that had
        // not been read yet.
        int tempValueCoinsBet[][] = new int[9][MAX_NUMBER_COIN];
        Entity tempCoinsBet[][] = new Entity[9][MAX_NUMBER_COIN];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++)
                if (coinsBet[i][j] != null) {
                    tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(PokerCoinInfo.class).value;
                    PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
                    tempCoinsBet[i][j] = PokerEntityFactory.createCoin(world, position.x, position.y, tempValueCoinsBet[i][j],
                            -1, 0, PokerCoinInfo.Group.STAND);
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
        }

        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                PokerUserInfo userInfo = users[i].getComponent(PokerUserInfo.class);
                int index = (userInfo.seat - seat + 9) % 9;
                PokerPosition position = users[i].getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(users[i], position.x, position.y, positionSeatsX[index] - position.x,
                        positionSeatsY[index] - position.y, 0, 0, .4f, .4f, PokerEasing.Type.EaseInQuad, PokerEasing.Type.EaseInQuad);
                // Cards move only when both exist. dealingCard is indexed by server seat, so only
                // their positions change.
                if (dealingCard[i][0] != null && dealingCard[i][1] != null) {
                    PokerPosition positionCard1 = dealingCard[i][0].getComponent(PokerPosition.class);
                    PokerPosition positionCard2 = dealingCard[i][1].getComponent(PokerPosition.class);
                    float positionX = positionDealingCardX[index];
                    float positionY = positionDealingCardY[index];
                    PokerEntityUtils.tweeningPosition(dealingCard[i][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                            positionY - positionCard1.y, 0, 0, .4f, .4f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    PokerEntityUtils.tweeningPosition(dealingCard[i][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                            positionY - positionCard2.y, 0, 0, .4f, .4f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                }

                // coinsBet is indexed by screen slot. So the coins are read from the slot given by
                // oldSeat and rebuilt at the slot given by seat. This only works while oldSeat
                // still holds the rotation used when the coins were placed.
                int curSeat = (userInfo.seat - seat + 9) % 9;
                int preSeat = (userInfo.seat - oldSeat + 9) % 9;
                boolean hasLabel = false;
                for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                    if (tempCoinsBet[preSeat][j] != null) {
                        coinsBet[curSeat][j] = PokerEntityFactory.createCoin(world, positionBetCoinX[curSeat],
                                positionBetCoinY[curSeat] - j * DISTANCE_EACH_COIN, tempValueCoinsBet[preSeat][j], -1, .4f, PokerCoinInfo.Group.STAND);
                        coinsBet[curSeat][j].addToWorld();
                        hasLabel = true;
                    }
                }
                if (hasLabel) {
                    labelTextMoney[curSeat].setVisible(true);
                    labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
                    labelTextMoney[curSeat].pack();
                    // The label is centred on the coin column, shifted 12 to the right and placed
                    // 28 above it.
                    labelTextMoney[curSeat].setPosition(positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2 + 12, positionBetCoinY[curSeat] + 28);
                }
            }
        }

        if (dealer != null) {
            PokerPosition positionDealer = dealer.getComponent(PokerPosition.class);
            // dealerID is a server seat and is rotated the same way as the users.
            int localIndex = (dealerID - seat + 9) % 9;
            PokerEntityUtils.tweeningPosition(dealer, positionDealer.x, positionDealer.y, positionDealerX[localIndex] - positionDealer.x,
                    positionDealerY[localIndex] - positionDealer.y, 0, 0, .4f, .4f, PokerEasing.Type.EaseInQuad, PokerEasing.Type.EaseInQuad);
        }

        // The temporary copies are deleted only after every seat's stack has been rebuilt from
        // them.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                if (tempCoinsBet[i][j] != null) {
                    tempCoinsBet[i][j].deleteFromWorld();
                    tempCoinsBet[i][j] = null;
                }
            }
        }
    }

    private void _dealCard() {
        float delay = 0;
        // delay_me stays 0 if no playing user is at slot 0.
        float delay_me = 0;

        int numberCurrentPlaying = 0;
        for (int i = 0; i < 9; i++) {
            if (users[i] != null) {
                PokerUserInfo userInfo = users[i].getComponent(PokerUserInfo.class);
                if (userInfo.state == PokerUserInfo.State.PLAYING) {
                    numberCurrentPlaying++;
                }
            }
        }

        isSoundDealCard = true;

        // Two cards per playing seat, 0.15 s apart, plus the initial delay. With 4 players the
        // deal takes 4*2*0.15 + 0.5 = 1.7 s and begins after 1.2 s.
        timeTotalDealCard = numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD;

        preTimeTotalDealCard = timeTotalDealCard;
        timeBegineDealCard = (numberCurrentPlaying) * 2 * DISTANCE_BETWEEN_DEALCARD;
        int smallIDLocal = (smallBlindID - seat + 9) % 9;

        // Dealing starts at the small blind's screen slot and goes round all 9 slots. Each step of
        // delay belongs to the next playing seat in that order, not to array order.
        for (int i = smallIDLocal; i < smallIDLocal + 9; i++) {
            int convertID = i % 9;
            for (int j = 0; j < 9; j++) {
                if (users[j] != null) {
                    PokerUserInfo userInfo = users[j].getComponent(PokerUserInfo.class);
                    if (userInfo.state == PokerUserInfo.State.PLAYING) {
                        int seatUser = (userInfo.seat - seat + 9) % 9;
                        if (seatUser == convertID) {
                            // The k-th player dealt gets delay 0.15k. With 3 players the second
                            // one's first card lands at 0.5 + 0.3 = 0.8 s and its second card at
                            // 0.8 + 0.45 = 1.25 s.
                            delay += DISTANCE_BETWEEN_DEALCARD;

                            // The index comes from the array slot j, while convertID comes from
                            // the component's seat. The two agree only when users[j] sits at its
                            // own seat number, as the create methods arrange.
                            int index = (j - seat + 9) % 9;

                            // Slot 0 is the local player's own slot.
                            if (index == 0) {
                                delay_me = delay;
                                // When seated, the local backs fly to the seat itself (x + 30) and
                                // are not kept in dealingCard. The face-up hole cards made below
                                // take their place.
                                if (isSeat) {

                                    Entity card1 = PokerEntityFactory.createCardDealing(world, 390, 120,
                                            DELAY_DEALCARD + delay, DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);

                                    Entity card2 = PokerEntityFactory.createCardDealing(world, 390, 120,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);

                                    card1.addToWorld();
                                    card2.addToWorld();

                                    PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                                    PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                                    float positionX = positionSeatsX[index] + 30;
                                    float positionY = positionSeatsY[index];
                                    // Each tween starts one step before the time passed to
                                    // createCardDealing and lasts one step, so it ends at that
                                    // time. The second card starts (n - 1) steps later and so ends
                                    // n steps after the first.
                                    PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                            positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + delay
                                                    - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear,
                                            PokerEasing.Type.Linear);

                                    PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                            positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
                                                    + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                } else {
                                    dealingCard[j][0] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                            DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);
                                    dealingCard[j][1] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD,
                                            PokerCardDealing.Group.TWO);
                                    dealingCard[j][0].addToWorld();
                                    dealingCard[j][1].addToWorld();
                                    PokerPosition positionCard1 = dealingCard[j][0].getComponent(PokerPosition.class);
                                    PokerPosition positionCard2 = dealingCard[j][1].getComponent(PokerPosition.class);
                                    float positionX = positionDealingCardX[index];
                                    float positionY = positionDealingCardY[index];
                                    PokerEntityUtils.tweeningPosition(dealingCard[j][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                            positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                    PokerEntityUtils.tweeningPosition(dealingCard[j][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                            positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                }
                            } else {
                                dealingCard[j][0] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                        DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);
                                dealingCard[j][1] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                        DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                                dealingCard[j][0].addToWorld();
                                dealingCard[j][1].addToWorld();
                                PokerPosition positionCard1 = dealingCard[j][0].getComponent(PokerPosition.class);
                                PokerPosition positionCard2 = dealingCard[j][1].getComponent(PokerPosition.class);
                                float positionX = positionDealingCardX[index];
                                float positionY = positionDealingCardY[index];
                                PokerEntityUtils.tweeningPosition(dealingCard[j][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                        positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + delay
                                                - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear,
                                        PokerEasing.Type.Linear);
                                PokerEntityUtils.tweeningPosition(dealingCard[j][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                        positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD,
                                        DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                        DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            }
                        }
                    }
                }
            }
        }

        if (isSeat) {
            // Each face card appears one step after its dealt back arrives. With delay_me 0.15 and
            // 3 players, they appear at 0.8 s and 1.25 s.
            dealCards[0] = PokerEntityFactory.createCard(world, 432, 330, valueDealcards[0], -1, DELAY_DEALCARD + delay_me + DISTANCE_BETWEEN_DEALCARD,
                    MAX_SCALE_CARD, .4f, PokerCardInfo.Group.HOLE_CARD1);
            dealCards[1] = PokerEntityFactory.createCard(world, 455, 330, valueDealcards[1], -1, DELAY_DEALCARD + delay_me + (numberCurrentPlaying + 1)
                    * DISTANCE_BETWEEN_DEALCARD, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.HOLE_CARD2);
            dealCards[0].getComponent(PokerCardInfo.class).brightness = 1;
            dealCards[1].getComponent(PokerCardInfo.class).brightness = 1;
            dealCards[0].addToWorld();
            dealCards[1].addToWorld();
        }

        // All three flop backs use value 52 and start from timeTotalDealCard. They are 0.3 s
        // apart, and the first is 0.2 s early.
        downFlopCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD - .2f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD + .1f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD + .4f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[0].addToWorld();
        downFlopCards[1].addToWorld();
        downFlopCards[2].addToWorld();


    }


}
