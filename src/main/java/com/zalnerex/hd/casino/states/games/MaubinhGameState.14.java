package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhDealCard;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import java.util.List;

/**
 * Table screen for four seats. Server seat indexes 0..3 are turned into screen positions (seatUI)
 * so the local player's seat is always 0, with 1, 2 and 3 following in order around the table.
 */
public class MaubinhGameState extends GameState {
    private Entity[] users;
    private Entity[] seats;

    private int seat; // my sitting seat, -1 if not sitting
    private int oldSeat; // my previous sitting seat
    /**
     * -1 when not waiting. Both the seat buttons and the oldSeat update check for a negative value
     * here.
     */
    private int waitingSeat;

    private boolean playing = false;
    private boolean isSendRequestShowCard = false;

    private TextButton buttonSortAuto;
    private Button buttonBao;
    private TextButton buttonSortAgain;
    private TextButton buttonDoichi;
    private TextButton buttonSortDone;

    private Image bgButtonSortAgain;
    private Image bgButtonControl;
    private Image beginImage;

    private Table layerSortTimeBoard;
    private Table tableChi12h, tableChi3h, tableChi6h, tableChi9h;
    private TextButton standupButton;
    private Clock clock;
    private Button startButton;

    /**
     * Target x and y for each of up to 13 cards in the sort layout. dealCards reads one entry per
     * dealt card.
     */
    private float[] positionXCardsWhenSort = new float[13];
    private float[] positionYCards = new float[13];

    private Entity[] cardsWhenSortTime = new Entity[13];
    /**
     * Indexed by seatUI 0..3. It holds the one deal card per seat that reseating deletes.
     */
    private Entity[] tempCards = new Entity[4];

    private float delayChi1, delayChi2, delayChi3, delayChiA, delaySumary;
    private Table rectangeTable;
    private Image waitingImage;
    private Label dangxemLabel;
    private boolean isShowHint;

    private Button seat6h;
    private Button seat3h;
    private Button seat12h;
    private Button seat9h;

    private boolean isShowHintOfMine;
    private Label hint6h, hintChi1, hintChi2, hintChi3, hintBinhlung;

    private Label[] readyLabels;

    /**
     * Precondition: cards holds at most 13 values, since each one goes into cardsWhenSortTime and
     * the 13-slot position arrays.
     */
    private void dealCards(List <Integer> cards) {
        // deal the card to seat UI
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                int seatUI = 0;
                if (seat >= 0) {
                    // Adding 4 before % keeps the result in 0..3, since Java's % is negative for a
                    // negative left side. Example: seat 2 and user 1 give (1 - 2 + 4) % 4 = 3.
                    seatUI = (i - seat + 4) % 4;
                } else if (oldSeat >= 0) {
                    // A standing viewer keeps the rotation of the seat they left. With no previous
                    // seat, the raw index is used.
                    seatUI = (i - oldSeat + 4) % 4;
                } else {
                    seatUI = i;
                }
                if (seatUI == 0) {
                    // At seatUI 0 while standing, the user shown there is someone else, so only
                    // face-down deal cards go there.
                    if (seat == i) {
                        for (int card = 0; card < cards.size(); card++) {
                            // Two entities per card: a touchable card carrying the real value, and
                            // a value-52 card created over it.
                            cardsWhenSortTime[card] = MaubinhEntityFactory.createCardTouchable(world, 357.0f, 164.0f,
                                    cards.get(card).intValue(), -1, 0.0f, 0.6f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI);
                            Entity cardWhenSortTime = MaubinhEntityFactory.createCard(world, 357.0f, 164.0f, 52,
                                    false, 0.1f + 0.05f * card, 0.0f, 0.6f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                            MaubinhPosition pos = cardsWhenSortTime[card].getComponent(MaubinhPosition.class);
                            MaubinhPosition posof6h = cardWhenSortTime.getComponent(MaubinhPosition.class);
                            MaubinhCardInfo card1 = cardsWhenSortTime[card].getComponent(MaubinhCardInfo.class);
                            MaubinhCardInfo card2 = cardWhenSortTime.getComponent(MaubinhCardInfo.class);
                            // z 5000 keeps the value-52 card above the touchable one while both
                            // fly along the same path.
                            posof6h.z = 5000;
                            // Tweens take the start point and the distance to travel (target minus
                            // start). Card k starts after k * 0.05 s, so the 13th card starts
                            // after 0.6 s. Scale grows to 0.9 over 0.1 s.
                            MaubinhEntityUtils.tweeningPosition(cardsWhenSortTime[card], pos.x, pos.y, positionXCardsWhenSort[card] - pos.x, positionYCards[card] - pos.y, card * 0.05f,
                                    card * 0.05f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                            MaubinhEntityUtils.tweeningCard(cardsWhenSortTime[card], card1.scale, 0.9f - card1.scale, card * 0.05f,
                                    0.1f, MaubinhEasing.Type.Linear);
                            MaubinhEntityUtils.tweeningPosition(cardWhenSortTime, posof6h.x, posof6h.y, positionXCardsWhenSort[card] - posof6h.x, positionYCards[card] - posof6h.y,
                                    card * 0.05f, card * 0.05f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                    MaubinhEasing.Type.EaseOutCubic);
                            MaubinhEntityUtils.tweeningCard(cardWhenSortTime, card2.scale, 0.9f - card2.scale, card * 0.05f, 0.1f, MaubinhEasing.Type.Linear);
                            cardsWhenSortTime[card].addToWorld();
                            cardWhenSortTime.addToWorld();
                        }
                    } else {
                        for (int card = 0; card < 6; card++) {
                            // Card k waits 0.1 + 0.08 * k s, e.g. 0.5 s for the sixth card. The
                            // first card gets -1 instead.
                            float delay = 0.1f + 0.08f * card;
                            if (card == 0) {
                                delay = -1;
                            }
                            Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                            MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                            MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 360.0f - pos.x, 385.0f - pos.y,
                                    card * 0.08f, card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                    MaubinhEasing.Type.EaseOutCubic);
                            dealCard.addToWorld();
                            // Only the first card (delay -1) is kept so reseating can delete it.
                            // The other five are not tracked here.
                            if (delay < 0) {
                                tempCards[seatUI] = dealCard;
                            }
                        }
                    }
                } else if (seatUI == 1) {
                    // Same six-card deal as above, flying to the right-hand seat at (650, 195).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 650.0f - pos.x, 195.0f - pos.y, card * 0.08f,
                                card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                } else if (seatUI == 2) {
                    // Same six-card deal, flying to the bottom seat at (360, 0).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 360.0f - pos.x, 0.0f - pos.y,
                                card * 0.08f, card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                } else if (seatUI == 3) {
                    // Same six-card deal, flying to the left-hand seat at (75, 195).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 75.0f - pos.x, 195.0f - pos.y, card * 0.08f,
                                card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the seat layout. It drops stored deal cards and chair sprites first, then places
     * each user at the spot for their seatUI and puts a chair on each empty one.
     */
    private void reseating() {
        for (int seatUI = 0; seatUI < 4; seatUI++) {
            if (tempCards[seatUI] != null) {
                tempCards[seatUI].deleteFromWorld();
                tempCards[seatUI] = null;
            }
            if (seats[seatUI] != null) {
                seats[seatUI].deleteFromWorld();
                seats[seatUI] = null;
            }
        }

        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                // di chuyen nguoi choi ve nhung ghe dang cho
                Position p = users[i].getComponent(Position.class);
                User u = users[i].getComponent(User.class);
                // Uses seat only, without the oldSeat fallback. With seat -1 this is (i + 5) % 4,
                // one step past the raw index.
                int seatUI = (i - seat + 4) % 4;
                if (seatUI == 0) {
                    p.x = TalaConfig.PREPARING_SEAT_X0;
                    p.y = 385.0f;
                    // Centres the ready label under a 72-wide avatar, 5 below it. A 40-wide label
                    // sits at p.x + 16.
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                } else if (seatUI == 1) {
                    p.x = 703.0f;
                    p.y = 195.0f;
                    // Only while a game runs and the server reports this user as PLAYING does the
                    // avatar take the playing spot instead of the preparing one.
                    if (playing && u.state == User.State.PLAYING) {
                        // Server bao nguoi nay van dang playing
                        p.x = TalaConfig.PLAYING_SEAT_X1;
                        p.y = 195.0f;
                    }
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                } else if (seatUI == 2) {
                    p.x = TalaConfig.PREPARING_SEAT_X2;
                    p.y = 0.0f;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 430.0f;
                        p.y = 0.0f;
                    }
                    // The bottom seat sits at y 0, so its label goes above the avatar instead, 95
                    // over p.y.
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y + 90.0f + 5);
                } else if (seatUI == 3) {
                    p.x = 25.0f;
                    p.y = 195.0f;
                    if (playing && u.state == User.State.PLAYING) {
                        // Server bao nguoi nay van dang playing
                        p.x = 10.0f;
                        p.y = 195.0f;
                    }
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                }
            } else {
                int seatUI = (i - seat + 4) % 4;
                // neu khong phai ghe nguoi ngoi va ghe nay chua co ghe
                if (seatUI == 0 && seats[0] == null) {
                    seats[0] = EntityFactory.createSprite(world, 370.0f, 400.0f, "ghe", Sprite.Layer.ACTORS_1, 0);
                    seats[0].addToWorld();
                    // Seat buttons appear only for someone who is neither sitting nor waiting.
                    if (seat < 0 && waitingSeat < 0) {
                        seat6h.setVisible(true);
                    }
                } else if (seatUI == 1 && seats[1] == null) {
                    seats[1] = EntityFactory.createSprite(world, 700.0f, 215.0f, "ghe", Sprite.Layer.ACTORS_1, -90);
                    seats[1].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat3h.setVisible(true);
                    }
                } else if (seatUI == 2 && seats[2] == null) {
                    seats[2] = EntityFactory.createSprite(world, 370.0f, 8.0f, "ghe", Sprite.Layer.ACTORS_1, 180);
                    seats[2].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat12h.setVisible(true);
                    }
                } else if (seatUI == 3 && seats[3] == null) {
                    seats[3] = EntityFactory.createSprite(world, 28.0f, 215.0f, "ghe", Sprite.Layer.ACTORS_1, 90);
                    seats[3].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat9h.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * seatStandUp is a server seat index. If the local player stands up mid-game, the local game
     * view is cleared first; seat state is reset in every case.
     */
    private void standUp(int seatStandUp) {
        if (seat == seatStandUp && playing) {
            // toi dang choi.
            layerSortTimeBoard.clearActions();
            if (layerSortTimeBoard.getColor().a != 0) {
                layerSortTimeBoard.addAction(Actions.alpha(0f, 0.5f, Interpolation.fade));
            }
            // xoa popup xep bai, xoa bai
            deleteCardInHand();
            hint6h.setVisible(false);
            hintChi1.setVisible(false);
            hintChi2.setVisible(false);
            hintChi3.setVisible(false);
            hintBinhlung.setVisible(false);
            isShowHintOfMine = false;
            isSendRequestShowCard = false;
            isShowHint = false;
            tableChi12h.clearActions();
            tableChi9h.clearActions();
            tableChi6h.clearActions();
            tableChi3h.clearActions();
            // Alpha is set directly after clearActions, so the chi tables vanish at once rather
            // than fading.
            tableChi6h.getColor().a = 0f;
            tableChi9h.getColor().a = 0f;
            tableChi12h.getColor().a = 0f;
            tableChi3h.getColor().a = 0f;
            delayChi1 = -1;
            delayChi2 = -1;
            delayChi3 = -1;
            delayChiA = -1;
            delaySumary = -1;
        }
        // Re-offers every seat that has a chair sprite. The seat buttons are not checked against
        // the seat just left.
        for (int seatUI = 0; seatUI < seats.length; seatUI++) {
            if (seatUI == 0 && seats[0] != null) {
                seat6h.setVisible(true);
            } else if (seatUI == 1 && seats[1] != null) {
                seat3h.setVisible(true);
            } else if (seatUI == 2 && seats[2] != null) {
                seat12h.setVisible(true);
            } else if (seatUI == 3 && seats[3] != null) {
                seat9h.setVisible(true);
            }
        }
        // Must run before seat is cleared below. Leaving from a waiting seat keeps the previous
        // oldSeat.
        if (waitingSeat < 0) {
            // nho lai ghe vua roi
            oldSeat = seat;
        }
        seat = -1;
        waitingSeat = -1;
        dangxemLabel.setVisible(true);
        waitingImage.setVisible(false);
        startButton.setVisible(false);
        bgButtonSortAgain.setVisible(false);
        bgButtonControl.setVisible(false);
        rectangeTable.setVisible(false);
        turnOffButton(buttonSortAgain);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonBao);
        turnOffButton(standupButton);
        showInviteButton(false);
        showLockButton(false);
        // Counts every non-null entry of users, so the countdown keeps running while two or more
        // remain.
        if (!playing) {
            // stop the countdown when at most one player remains
            int numberRemain = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    numberRemain++;
                }
            }
            if (numberRemain <= 1) {
                clock.stop();
                beginImage.setVisible(false);
            }
        }
    }

    /**
     * Each overload below reads users[seatMove] without a null check, so these loops pass only
     * occupied indexes.
     */
    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPlayingSeat(i);
            }
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeat(i);
            }
        }
    }

    private void movePlayerToPreparingSeatOther() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeatOther(i);
            }
        }
    }

    /**
     * Only a user at seatUI 0 moves; others stay put. The local player goes to PREPARING_SEAT_X0
     * and anyone else to PREPARING_SEAT_X0_VIEW, both over 0.5 s.
     */
    private void movePlayerToPreparingSeat(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }
        // di chuyen user i ve ghe
        if (users[seatMove] != null) {
            Position p = users[seatMove].getComponent(Position.class);
            if (seatUI == 0) {
                if (seat == seatMove) {
                    EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0 - p.x, 385.0f - p.y, 0, 0, 0.5f,
                            0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                } else {
                    EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0_VIEW - p.x, 385.0f - p.y, 0, 0, 0.5f,
                            0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                }
            }
        }
    }

    /**
     * The caller must pass an occupied index, since users[seatMove] is read without a null check.
     */
    private void movePlayerToPreparingSeatOther(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }

        Position p = users[seatMove].getComponent(Position.class);
        if (seatUI == 1) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 703.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 2) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X2 - p.x, 0.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 3) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 25.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 0) {
            if (seat == seatMove) {
                // Relative nudge: no horizontal change and 55 along y over 0.1 s, rather than a
                // move to a fixed point.
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 0, 55.0f, 0, 0, 0.1f, 0.1f,
                        Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            } else if (seat < 0) {
                // Reached only while standing. With seat >= 0, seatUI 0 always means seatMove ==
                // seat.
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0 - p.x, 385.0f - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            }
        }

    }

    /**
     * users[seatMove] must be non-null. The local player goes to x 10 at PLAYING_SEAT_Y0, and
     * others go to their playing spots, all over 0.5 s.
     */
    private void movePlayerToPlayingSeat(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }
        Position p = users[seatMove].getComponent(Position.class);
        if (seatUI == 0) {
            if (seat == seatMove) {
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 10.0f - p.x, TalaConfig.PLAYING_SEAT_Y0 - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            } else {
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 430.0f - p.x, 385.0f - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            }
        } else if (seatUI == 1) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PLAYING_SEAT_X1 - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 2) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 430.0f - p.x, 0.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 3) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 10.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        }
    }
}
