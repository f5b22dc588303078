package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;

/**
 * Table state for nine seats. It deals three cards to each playing user and drives the join, raise
 * and exchange boards every frame.
 */
public class LiengGameState extends GameState {
    /**
     * Horizontal spacing between the local player's cards.
     */
    public static int DISTANCE_BETWEEN_TWO_CARD = 20;
    /**
     * Seconds between one dealt card and the next, also the bucket size for the deal sound.
     */
    public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
    public static float DELAY_DEALCARD = 0.6f;
    public static float SCALE_CARD = 0.57f;
    /**
     * Indexed by absolute seat 0..8.
     */
    private Entity[] users;
    private int seat = 0; // ghi nho xem vi tri cua user chinh
    private boolean isSeat = false;
    private float[] positionDealingCardX;
    private float[] positionDealingCardY;
    private int[] valueCards;
    /**
     * Indexed by seat relative to the local player, then by card 0..2.
     */
    private Entity[][] cardsDealing;
    private Entity[] cardsOfMine;
    private boolean isShowLayerJoinBoard;
    private boolean isShowLayerRaiseBoard;
    private boolean isShowLayerExchangeBoard;
    private float[] positionSeatsX;
    private float[] positionSeatsY;
    private boolean isSoundDealCard;
    private float timeTotalDealCard;
    private float preTimeTotalDealCard;
    private float timeBegineDealCard;
    private Label labelCardHint;
    private int valueCurrentRaise;

    private Table layerJoinBoard;
    private Table layerRaiseBoard;
    private Table layerExchangeBoard;
    private long currentTotalBet;
    private long previewTotalBet;
    private Label _joinBoardMinMoneyLabel;
    private Label _joinBoardMaxMoneyLabel;
    private Label _joinBoardTotalMoneyLabel;
    private Label _joinBoardCurrentMoneyLabel;


    private Slider _joinBoardSlider;
    private ProgressBar _joinBoardProgressbar;
    private long _joinBoardMinMoney;
    private long _joinBoardMaxMoney;
    //tong so tien dang co
    private long _joinBoardTotalMoney;
    private long _joinBoardCurrentMoney;
    private Slider _raiseBoardSlider;
    private ProgressBar _raiseBoardProgressbar;
    private Label _raiseBoardMinMoney;
    private Label _raiseBoardMaxMoney;
    private Label _raiseBoardCurrentMoney;
    private long valueRaiseMax;
    private long valueRaiseMin;
    private Label _exchangeBoardMaxMoney;
    private Label _exchangeBoardTotalMoney;
    private Label _exchangeBoardCurrentMoney;
    private Label _exchangeBoardMinMoney;
    private long smallBlindBetMoney;
    private Slider _exchangeBoardSlider;
    private long exchangeTotalMoney;
    private long exchangeCurMoney;
    private long exchangeMinMoney;
    private long exchangeMaxMoney;
    private ProgressBar _exchangeBoardProgressbar;
    private boolean turnOnHint = false;
    private Sound soundDealCard;
    private int typeHint;//1 = sap 2 = lieng, 3 anh, 4 diem
    private float timeDelayTurnOnHint = 0;
    private int point;

    private void _dealCard() {
        previewTotalBet = 0;
        currentTotalBet = 0;
        isSoundDealCard = true;
        // With defaults the total is 0.6 + 0.5 = 1.1 s and sound starts at 0.5 s remaining.
        // previewTotalBet and currentTotalBet restart from zero for each deal.
        timeTotalDealCard = DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD;
        preTimeTotalDealCard = timeTotalDealCard;
        timeBegineDealCard = 2 * DISTANCE_BETWEEN_DEALCARD;
        // Nine seats. users, cardsDealing and the dealing-position arrays all need nine entries.
        for (int i = 0; i < 9; i++) {
            if (null != this.users[i]) {
                XitoUserInfo userInfo = this.users[i].getComponent(XitoUserInfo.class);
                if (null != userInfo && userInfo.state == XitoUserInfo.State.PLAYING) {
                    // The pot starts at one small blind per PLAYING user.
                    currentTotalBet += smallBlindBetMoney;
                    // seat index relative to the local player's seat
                    int seatUser = (userInfo.seat - this.seat + 9) % 9;
                    // Example: local seat 7 and user seat 2 give (2 - 7 + 9) % 9 = 4. Seats must
                    // stay within 0..8, or the result can go negative. Relative seat 0 is the
                    // local player.
                    if (seatUser == 0) {
                        if (this.isSeat) {
                            // The local player's three cards start at the deal point (380, 80)
                            // with value 52 rather than a value from valueCards.
                            Entity e1 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.1f, DELAY_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_1);
                            Entity e2 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.3f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_2);
                            Entity e3 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.5f, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_3);
                            e1.addToWorld();
                            e2.addToWorld();
                            e3.addToWorld();

                            XitoPosition positionCard1 = e1.getComponent(XitoPosition.class);
                            XitoPosition positionCard2 = e2.getComponent(XitoPosition.class);
                            XitoPosition positionCard3 = e3.getComponent(XitoPosition.class);
                            // The tween is given the start position plus the distance to the
                            // target. Each card lands 22.5 left of and 3 below the seat point,
                            // with cards spaced DISTANCE_BETWEEN_TWO_CARD apart.
                            XitoEntityUtils.tweeningPosition(e1, positionCard1.x, positionCard1.y, positionSeatsX[0] - positionCard1.x - 22.5f,
                                    positionSeatsY[0] - positionCard1.y - 3f, DELAY_DEALCARD, DELAY_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                            XitoEntityUtils.tweeningPosition(e2, positionCard2.x, positionCard2.y, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD - positionCard2.x - 22.5f,
                                    positionSeatsY[0] - positionCard2.y - 3f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            XitoEntityUtils.tweeningPosition(e3, positionCard3.x, positionCard3.y, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD * 2 - positionCard3.x - 22.5f,
                                    positionSeatsY[0] - positionCard3.y - 3f, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                            // The face-up cards use the real valueCards at the exact spots e1..e3
                            // slide to. Their timing argument (1.45, 1.65, 1.85 s with defaults)
                            // equals the fifth argument of e1..e3, so change each pair together.
                            // valueCards needs at least three entries.
                            this.cardsOfMine[0] = XitoEntityFactory.createCard(world, positionSeatsX[0] - 22.5f, positionSeatsY[0] - 3f, valueCards[0], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.1f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_1);
                            this.cardsOfMine[1] = XitoEntityFactory.createCard(world, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[0] - 3f, valueCards[1], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.3f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_2);
                            this.cardsOfMine[2] = XitoEntityFactory.createCard(world, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[0] - 3f, valueCards[2], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.5f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_3);
                            this.cardsOfMine[0].addToWorld();
                            this.cardsOfMine[1].addToWorld();
                            this.cardsOfMine[2].addToWorld();
                        } else {
                            // When the local player is not seated, relative seat 0 gets back-only
                            // cards like any other seat. This mirrors the branch below, so keep
                            // both in step.
                            this.cardsDealing[seatUser][0] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD, PokerCardDealing.Group.ONE);
                            this.cardsDealing[seatUser][1] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                            this.cardsDealing[seatUser][2] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.THREE);
                            this.cardsDealing[seatUser][0].addToWorld();
                            this.cardsDealing[seatUser][1].addToWorld();
                            this.cardsDealing[seatUser][2].addToWorld();
                            PokerPosition positionCard1 = this.cardsDealing[seatUser][0].getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = this.cardsDealing[seatUser][1].getComponent(PokerPosition.class);
                            PokerPosition positionCard3 = this.cardsDealing[seatUser][2].getComponent(PokerPosition.class);
                            float positionX = positionDealingCardX[seatUser];
                            float positionY = positionDealingCardY[seatUser];
                            // Tween delays run one DISTANCE_BETWEEN_DEALCARD ahead of the creation
                            // delays: 0.35, 0.6 and 0.85 against 0.6, 0.85 and 1.1.
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][2], positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        }
                    } else {
                        this.cardsDealing[seatUser][0] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD, PokerCardDealing.Group.ONE);
                        this.cardsDealing[seatUser][1] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                        this.cardsDealing[seatUser][2] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.THREE);
                        this.cardsDealing[seatUser][0].addToWorld();
                        this.cardsDealing[seatUser][1].addToWorld();
                        this.cardsDealing[seatUser][2].addToWorld();
                        PokerPosition positionCard1 = this.cardsDealing[seatUser][0].getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = this.cardsDealing[seatUser][1].getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = this.cardsDealing[seatUser][2].getComponent(PokerPosition.class);
                        float positionX = positionDealingCardX[seatUser];
                        float positionY = positionDealingCardY[seatUser];
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][2], positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                    }
                }
            }
        }
    }

    /**
     * Each helper checks its own flag or layer state, so all of them can run every frame.
     */
    private void _update() {
        _updateJoinBoard();
        _updateRaiseBoard();
        _updateWhenBetTurn();
        _turnOnHint();
        _updateSoundDealCard();
        _processFinishMatch();
        _processFinishByFold();
        _updateExchangeBoard();
    }



    private void _turnOnHint() {
        if (turnOnHint) {
            if (timeDelayTurnOnHint > 0) {
                timeDelayTurnOnHint -= world.getDelta();
            } else {
                // The hint shows once, on the first frame after the delay has run out, and then
                // the flag is cleared. A typeHint outside 1..4 keeps the old text but still shows
                // the label.
                timeDelayTurnOnHint = 0;
                turnOnHint = false;
                if (typeHint == 1) {
                    labelCardHint.setText(" Sáp ");
                } else if (typeHint == 2) {
                    labelCardHint.setText(" Liêng ");
                } else if (typeHint == 3) {
                    labelCardHint.setText(" Ảnh ");
                } else if (typeHint == 4) {
                    labelCardHint.setText(" " + point + " điểm ");
                }
                labelCardHint.setVisible(true);
                labelCardHint.pack();
                // x is fixed whatever the packed width, so longer text extends further to the
                // right.
                labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 24.0f, 322);
            }
        }
    }

    private void _updateSoundDealCard() {
        if (isSoundDealCard) {
            if (timeTotalDealCard > timeBegineDealCard) {
                timeTotalDealCard -= world.getDelta();
            } else if (timeTotalDealCard > 0) {
                timeTotalDealCard -= world.getDelta();
                // The sound window is cut into DISTANCE_BETWEEN_DEALCARD buckets and a sound plays
                // when the bucket changes. With defaults the timer starts at 1.1 and the first 0.6
                // s are silent. The first tick below 0.5 always plays, because
                // preTimeTotalDealCard still holds 1.1 (bucket 4). Crossing 0.25 plays again.
                // Crossing zero stays silent, since the int cast truncates toward zero and a value
                // just below 0 is still bucket 0.
                int regTime = (int) (timeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
                int regPreTime = (int) (preTimeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
                if (regTime != regPreTime) {
                    if (Config.SOUND) {
                        soundDealCard.play();
                    }
                }
                preTimeTotalDealCard = timeTotalDealCard;
            } else {
                isSoundDealCard = false;
            }
        }
    }

    private void _updateExchangeBoard() {
        if (layerExchangeBoard.getTouchable() == Touchable.enabled) {
            // Touchability marks the board as open. The first open frame only sets up the slider;
            // later frames refresh the labels. Closing clears the flag so the next open sets the
            // slider up again.
            if (!isShowLayerExchangeBoard) {
                isShowLayerExchangeBoard = true;
                _exchangeBoardSlider.setRange(exchangeMinMoney, exchangeMaxMoney);
                _exchangeBoardSlider.setStepSize(smallBlindBetMoney);
                // The slider opens at the midpoint of the range, using long division. Example: 100
                // and 500 give 300.
                _exchangeBoardSlider.setValue((exchangeMaxMoney + exchangeMinMoney) / 2);
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardSlider.setVisible(false);
                } else {
                    _exchangeBoardSlider.setVisible(true);
                }
            } else {
                _exchangeBoardTotalMoney.setText(checkDisplayMoney(exchangeTotalMoney));
                _exchangeBoardMinMoney.setText(checkDisplayMoney(exchangeMinMoney));
                _exchangeBoardMaxMoney.setText(checkDisplayMoney(exchangeMaxMoney));
                exchangeCurMoney = (int) _exchangeBoardSlider.getValue();
                _exchangeBoardCurrentMoney.setText(checkDisplayMoney(exchangeCurMoney));
                // When min equals max the ratio is 0/0, which is NaN in float, and Math.max passes
                // NaN through. The value is then overwritten with 1 just below. The 0.05 floor
                // keeps a sliver of bar at the minimum.
                _exchangeBoardProgressbar.setValue(Math.max(0.05f, (float) (exchangeCurMoney - exchangeMinMoney) * 1.0f / (exchangeMaxMoney - exchangeMinMoney)));
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardProgressbar.setValue(1);
                }
            }
        } else {
            isShowLayerExchangeBoard = false;
        }
    }

    private void _updateJoinBoard() {
        if (layerJoinBoard.getTouchable() == Touchable.enabled) {
            if (!isShowLayerJoinBoard) {
                isShowLayerJoinBoard = true;
                // The join slider value is used as a fraction from 0 to 1, not as money.
                _joinBoardSlider.setValue(0.5f);
            } else {
                _joinBoardMinMoneyLabel.setText(checkDisplayMoney(_joinBoardMinMoney));
                _joinBoardMaxMoneyLabel.setText(checkDisplayMoney(_joinBoardMaxMoney));
                _joinBoardTotalMoneyLabel.setText(checkDisplayMoney(_joinBoardTotalMoney));
                // Example: min 1000, max 5000, slider 0.5 gives 3000.
                _joinBoardCurrentMoney = (long) (_joinBoardMinMoney + _joinBoardSlider.getValue() * (_joinBoardMaxMoney - _joinBoardMinMoney));
                _joinBoardCurrentMoneyLabel.setText(checkDisplayMoney(_joinBoardCurrentMoney));
                _joinBoardProgressbar.setValue(Math.max(0.05f, _joinBoardSlider.getValue()));
            }
        } else {
            isShowLayerJoinBoard = false;
        }
    }

    private void _updateRaiseBoard() {
        if (layerRaiseBoard.getTouchable() == Touchable.enabled) {
            if (!isShowLayerRaiseBoard) {
                isShowLayerRaiseBoard = true;
                _raiseBoardSlider.setRange(valueRaiseMin, valueRaiseMax);
                _raiseBoardSlider.setStepSize(smallBlindBetMoney);
                _raiseBoardSlider.setValue(valueRaiseMax);
            } else {
                _raiseBoardMinMoney.setText(checkDisplayMoney(valueRaiseMin));
                _raiseBoardMaxMoney.setText(checkDisplayMoney(valueRaiseMax));
                float sliderValue = _raiseBoardSlider.getValue();
                // The slider runs in reverse. Opening sets it to valueRaiseMax, which gives the
                // minimum raise. Example: min 200, max 1000, slider 1000 gives 200, and slider 200
                // gives 1000.
                valueCurrentRaise = (int) (valueRaiseMax + valueRaiseMin - sliderValue);
                _raiseBoardCurrentMoney.setText(checkDisplayMoney(valueCurrentRaise));
                // The 0.05 floor keeps part of the bar filled at the minimum raise.
                _raiseBoardProgressbar.setValue(Math.max(0.05f, 1f * (valueCurrentRaise - valueRaiseMin) / (valueRaiseMax - valueRaiseMin)));
            }
        } else {
            isShowLayerRaiseBoard = false;
        }
    }


}
