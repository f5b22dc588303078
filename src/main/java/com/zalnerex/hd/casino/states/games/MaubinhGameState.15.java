package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.handeval.StraightDetect;
import com.zalnerex.thangnt.casino.handeval.StraightFound;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

public class MaubinhGameState extends GameState {
    private Button seat6h, seat3h, seat12h, seat9h;
    private Label hint6h, hint3h, hint12h, hint9h;
    /**
     * X position of each of the 13 hand slots, used when laying out the local cards.
     */
    private float[] positionXCards = new float[13];
    private boolean playing = false;
    private boolean isSendRequestShowCard = false;
    private Entity[] cardsWhenSortDone = new Entity[13];
    private Entity[] cardsWhenSortTime = new Entity[13];
    private Image bgButtonSortAgain, bgButtonControl;
    private TextButton buttonSortAuto, buttonSortAgain, buttonSortDone, buttonDoichi;
    private Button buttonBao;
    private List<Integer> cardValues = new ArrayList<>();
    private List<Integer> cardArrBao;
    private Label hintChi1;
    private Label hintChi2;
    private Label hintChi3;
    private Label hintBinhlung;
    private Clock clock;
    private Sound binhlungSound;
    protected MaubinhTouchedCardHandlerSystem cardHandleSystem;
    private float sortTime = 0;
    private boolean isTouchBaoButton = false;
    private WeakHashMap<Integer, Entity> cardByValue;
    /**
     * One entry per screen slot, cleared by slot index when a player leaves.
     */
    private Entity[] tempCards = new Entity[4];
    private List<Integer> cardsA;
    private float delayShowA = 0;
    private int setSpecial = 0;
    private boolean isShowA = false;
    private boolean isShowNumberChiCenter = false;
    private int typeHint[][];
    private float delayChi1, delayChi2, delayChi3, delayChiA, delaySumary;
    private float timeHint;
    private boolean isShowHint;
    private boolean isShowHintOfMine;
    private float timeDelayHintOfMine;
    private float timeDelayUpdateMoneyUnderAvar;
    private boolean isDelayUpdateMoneyUnderAvar;
    private int seatUpdateMoneyUnderAvar[];
    private Sound dealCardSound;
    private Sound startSound;
    private Sound countSound;
    private Sound compareSound;
    private Sound sortSound;
    private Sound maubinhSound;
    private Sound winSound;
    private Sound loseSound;
    private float dealerTime;
    private float compareTime1, compareTime2, compareTime3;
    private float sumaryTime;
    private int kindSumarySound;
    private Button startButton;
    private Image waitingImage;
    private boolean isQuitPenalty;
    private int waitingSeat;
    private int host;
    private Table layerSortTimeBoard;
    private int seat;
    private int oldSeat;
    /**
     * Indexed by screen slot 0..3 (6h, 3h, 12h, 9h), while users is indexed by server seat.
     */
    private Entity[] seats;
    private Entity[] users;
    private Label readyLabels[];

    private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean isVip) {
        // position of the seat on screen, relative to the local player's seat
        int index;
        if (this.seat >= 0) {
            // Java's % keeps the sign of the dividend, so adding 4 keeps the result in 0..3. For
            // example, local seat 2 and remote seat 1 give (1-2+4)%4 = 3, the 9h slot. Seats are
            // assumed to be 0..3. With no current seat, the last seat held is used; otherwise the
            // raw seat number is used.
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        if (index == 0) {
            // users is indexed by server seat, so any earlier entity for this seat is removed
            // first. Without this, a rejoin would leave a second avatar in the world.
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X0, 385, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            // seats holds the empty-chair sprites and is indexed by screen slot, not by server
            // seat. The chair and its sit button go away once someone occupies the slot.
            if (seats[0] != null) {
                seats[0].deleteFromWorld();
                seats[0] = null;
            }
            seat6h.setVisible(false);
        } else if (index == 1) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, 703, 195, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[1] != null) {
                seats[1].deleteFromWorld();
                seats[1] = null;
            }
            seat3h.setVisible(false);
        } else if (index == 2) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X2, 0, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[2] != null) {
                seats[2].deleteFromWorld();
                seats[2] = null;
            }
            seat12h.setVisible(false);
        } else if (index == 3) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, 25, 195, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[3] != null) {
                seats[3].deleteFromWorld();
                seats[3] = null;
            }
            seat9h.setVisible(false);
        }
    }

    private void deletePlayer(int seat) {
        int index;
        if (this.seat >= 0) {
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        if (seat == 0) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_6h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else if (seat == 1) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_3h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else if (seat == 2) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_12h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_9h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        }
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        // tempCards uses the screen slot, like seats, not the server seat.
        if (tempCards[index] != null) {
            tempCards[index].deleteFromWorld();
            tempCards[index] = null;
        }
        // The chair is recreated only if the slot has none, so repeated deletes for the same slot
        // never stack sprites.
        if (index == 0 && seats[0] == null) {
            seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
            seats[0].addToWorld();
            // The sit button appears only while the local player holds no seat and is not already
            // waiting for one.
            if (this.seat < 0 && waitingSeat < 0) {
                seat6h.setVisible(true);
            }
        } else if (index == 1 && seats[1] == null) {
            seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
            seats[1].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat3h.setVisible(true);
            }
        } else if (index == 2 && seats[2] == null) {
            seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
            seats[2].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat12h.setVisible(true);
            }
        } else if (index == 3 && seats[3] == null) {
            seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
            seats[3].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat9h.setVisible(true);
            }
        }
        if (index == 0) {
            hint6h.setVisible(false);
        } else if (index == 1) {
            hint3h.setVisible(false);
        } else if (index == 2) {
            hint12h.setVisible(false);
        } else if (index == 3) {
            hint9h.setVisible(false);
        }
    }

    private void sendRequestShowCards(int bao) {
        // Needs at least 13 cards here. The slices below read indices 0..12 and throw on a shorter
        // list.
        List<Integer> tempListCards = cardHandleSystem.getListCards();
        if (bao == 1) {
            List<Integer> card1 = new ArrayList<>();
            List<Integer> card2 = new ArrayList<>();
            List<Integer> card3 = new ArrayList<>();
            int i;
            // The hand is held as 5 + 5 + 3: indices 0-4, 5-9 and 10-12.
            for (i = 0; i < 5; i++) {
                card1.add(tempListCards.get(i));
            }
            for (i = 5; i < 10; i++) {
                card2.add(tempListCards.get(i));
            }
            for (i = 10; i < 13; i++) {
                card3.add(tempListCards.get(i));
            }
            // The three-card slice is passed first.
            int setSpecial = checkSetSpecialMB(card3, card2, card1);
            if (setSpecial == 6) {
                int[] allCard = new int[13];
                int pbranch1[] = new int[3];
                int pbranch2[] = new int[5];
                int pbranch3[] = new int[5];
                card1.clear();
                card2.clear();
                card3.clear();
                for (i = 0; i < 5; i++) {
                    card1.add(tempListCards.get(i));
                }
                for (i = 5; i < 10; i++) {
                    card2.add(tempListCards.get(i));
                }
                for (i = 10; i < 13; i++) {
                    card3.add(tempListCards.get(i));
                }
                // The slices are rebuilt in 3, 5, 5 order, matching the branch1/branch2/branch3
                // layout sent to the server. For example, allCard[0..2] is the three-card slice
                // and allCard[8..12] is tempListCards[0..4].
                for (i = 0; i < 5; i++) {
                    if (i < 3) {
                        pbranch1[i] = card3.get(i);
                    }
                    pbranch2[i] = card2.get(i);
                    pbranch3[i] = card1.get(i);
                }
                for (i = 0; i < 13; i++) {
                    if (i < 3) {
                        allCard[i] = pbranch1[i];
                    } else if (i < 8) {
                        allCard[i] = pbranch2[i - 3];
                    } else {
                        allCard[i] = pbranch3[i - 8];
                    }
                }
                StraightFound found = StraightDetect.detect(allCard);
                // When no straight layout is found, the hand is sent as the player arranged it.
                if (found != null) {
                    card1.clear();
                    card2.clear();
                    card3.clear();
                    card1 = found.getBranch1();
                    card2 = found.getBranch2();
                    card3 = found.getBranch3();
                    tempListCards.clear();
                    tempListCards.addAll(card1);
                    tempListCards.addAll(card2);
                    tempListCards.addAll(card3);
                }
            } else if (setSpecial == 5) {
                // The cards are sorted with comparator before sortCardsWithStraight sees them, and
                // its result replaces the hand.
                Collections.sort(tempListCards, comparator);
                int cardArr[] = new int[tempListCards.size()];
                for (i = 0; i < cardArr.length; i++) {
                    cardArr[i] = tempListCards.get(i);
                }
                tempListCards.clear();
                tempListCards = sortCardsWithStraight(cardArr);
            }
        }
        // Nothing is sent unless exactly 13 cards remain. The split is 3 / 5 / 5: indices 0-2, 3-7
        // and 8-12.
        List<Integer> cards = swapList(tempListCards);
        if (cards.size() == 13) {
            List<Integer> branch1 = new ArrayList<>();
            List<Integer> branch2 = new ArrayList<>();
            List<Integer> branch3 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                branch1.add(cards.get(i));
            }
            for (int i = 3; i < 8; i++) {
                branch2.add(cards.get(i));
            }
            for (int i = 8; i < 13; i++) {
                branch3.add(cards.get(i));
            }
            SFSObject params = new SFSObject();
            params.putInt("seat", seat);
            params.putIntArray("branch1", branch1);
            params.putIntArray("branch2", branch2);
            params.putIntArray("branch3", branch3);
            // bao is passed through unchanged. Only the value 1 triggers the special-set handling
            // above.
            params.putInt("is_bao", bao);
            connector.sendUDP("game.show_cards", params, false);
        }
    }

    /**
     * Uses the same 3 / 5 / 5 split as the show-cards request but without is_bao. A list that is
     * not 13 long is silently dropped.
     */
    private void sendRequetSort(List<Integer> sortedCards) {
        List<Integer> cards = swapList(sortedCards);
        if (cards.size() == 13) {
            List<Integer> branch1 = new ArrayList<>();
            List<Integer> branch2 = new ArrayList<>();
            List<Integer> branch3 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                branch1.add(cards.get(i));
            }
            for (int i = 3; i < 8; i++) {
                branch2.add(cards.get(i));
            }
            for (int i = 8; i < 13; i++) {
                branch3.add(cards.get(i));
            }
            SFSObject params = new SFSObject();
            params.putInt("seat", seat);
            params.putIntArray("branch1", branch1);
            params.putIntArray("branch2", branch2);
            params.putIntArray("branch3", branch3);
            connector.sendUDP("game.player_sort", params, false);
        }
    }

    @Override
    protected void onPause() {
    }

    Comparator<Integer> comparator;

    /**
     * Visibility and disabled state change together, so a hidden button can never fire and a shown
     * one always can.
     */
    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    private void turnOffButton(Button button) {
        button.setDisabled(true);
        button.setVisible(false);
    }

    /**
     * The UI is reset before the world. _resetWorld may move a waiting player into their seat and
     * call reseating as its last step.
     */
    private void _resetMatch() {
        playing = false;
        isQuitPenalty = false;
        _resetUI();
        _resetWorld();
        _resetSound();
    }

    private void _resetUI() {
        startButton.setVisible(false);
        clock.stop();
        clock.setVisible(false);
        cardValues.clear();
        cardByValue.clear();
        cardsA.clear();
        isShowA = false;
        delayShowA = 0;
        isShowNumberChiCenter = false;
        // All phase timers return to -1 and every hint type to -2 at the start of each match.
        delayChi1 = -1;
        delayChi2 = -1;
        delayChi3 = -1;
        delayChiA = -1;
        delaySumary = -1;
        setSpecial = 0;
        cardArrBao.clear();
        // The board is made fully transparent only when it is fully opaque. clearActions then
        // stops any running fade so it cannot raise the alpha again.
        if (layerSortTimeBoard.getColor().a == 1) {
            layerSortTimeBoard.setColor(layerSortTimeBoard.getColor().r, layerSortTimeBoard.getColor().g, layerSortTimeBoard.getColor().b, 0);
        }
        layerSortTimeBoard.clearActions();
        sortTime = 0;
        timeHint = 0;
        isShowHint = false;
        isShowHintOfMine = false;
        timeDelayHintOfMine = 0;
        dealerTime = -1;
        compareTime1 = -1;
        compareTime2 = -1;
        compareTime3 = -1;
        sumaryTime = -1;
        kindSumarySound = -1;
        // typeHint is 4 players × 3 branches.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                typeHint[i][j] = -2;
            }
        }
        isSendRequestShowCard = false;
        isTouchBaoButton = false;
        bgButtonSortAgain.setVisible(false);
        bgButtonControl.setVisible(false);
        turnOffButton(buttonSortAgain);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonBao);
        waitingImage.setVisible(false);
        int i, numberRemain = 0;
        // Counts occupied server seats. The host sees the start button only when at least one
        // other player is seated.
        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberRemain++;
            }
        }
        if (host >= 0 && seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
        timeDelayUpdateMoneyUnderAvar = 0;
        isDelayUpdateMoneyUnderAvar = false;
        for (i = 0; i < 4; i++) {
            seatUpdateMoneyUnderAvar[i] = -1;
        }
        hintChi1.setVisible(false);
        hintChi2.setVisible(false);
        hintChi3.setVisible(false);
        hintBinhlung.setVisible(false);
        hint3h.setVisible(false);
        hint6h.setVisible(false);
        hint9h.setVisible(false);
        hint12h.setVisible(false);
        for (i = 0; i < readyLabels.length; i++) {
            readyLabels[i].setVisible(false);
        }
    }

    private void _resetWorld() {
        Array<Entity> cards3h = world.getManager(GroupManager.class).getEntities("cards_3h");
        Array<Entity> cards6h = world.getManager(GroupManager.class).getEntities("cards_6h");
        Array<Entity> cards9h = world.getManager(GroupManager.class).getEntities("cards_9h");
        Array<Entity> cards12h = world.getManager(GroupManager.class).getEntities("cards_12h");
        Array<Entity> cardsTouchable = world.getManager(GroupManager.class).getEntities("cards_touchable");
        Array<Entity> animations3h = world.getManager(GroupManager.class).getEntities("animation_3h");
        Array<Entity> animations6h = world.getManager(GroupManager.class).getEntities("animation_6h");
        Array<Entity> animations9h = world.getManager(GroupManager.class).getEntities("animation_9h");
        Array<Entity> animations12h = world.getManager(GroupManager.class).getEntities("animation_12h");
        for (Entity card : cards3h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards6h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards9h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards12h) {
            card.deleteFromWorld();
        }
        for (Entity card : cardsTouchable) {
            card.deleteFromWorld();
        }
        for (Entity animation : animations3h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations6h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations9h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations12h) {
            animation.deleteFromWorld();
        }
        int i;
        for (i = 0; i < 4; i++) {
            tempCards[i] = null;
        }
        for (i = 0; i < 13; i++) {
            cardsWhenSortTime[i] = null;
            cardsWhenSortDone[i] = null;
        }

        // Every seated player goes back to PLAYING at full brightness with the default action,
        // whether or not they took part.
        for (i = 0; i < 4; i++) {
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.duration = 0;
                user.state = User.State.PLAYING;
                users[i].getComponent(Brightness.class).value = 1;
                users[i].getComponent(User.class).action = User.Action.DEFAULT;
            }
        }
        // A pending seat becomes both the current and the last seat before reseating, so the index
        // maths in createNewPlayer and deletePlayer sees the new seat. waitingSeat goes back to -1
        // so this runs only once.
        if (waitingSeat >= 0) {
            seat = waitingSeat;
            oldSeat = waitingSeat;
            waitingSeat = -1;
            reseating();
        }
    }

    private void _resetSound() {
        binhlungSound.stop();
        dealCardSound.stop();
        startSound.stop();
        countSound.stop();
        compareSound.stop();
        sortSound.stop();
        maubinhSound.stop();
        winSound.stop();
        loseSound.stop();
    }

    /**
     * Replaces the local hand with the declared layout in cardArrBao. That list must hold at most
     * 13 values, the size of cardsWhenSortDone.
     */
    private void createCardWhenBao() {
        cardValues.clear();
        cardValues.addAll(cardArrBao);
        int i;
        // Entities from both the sorting view and the finished view are removed, so only the new
        // cards are left in the world.
        for (i = 0; i < 13; i++) {
            if (cardsWhenSortTime[i] != null) {
                cardsWhenSortTime[i].deleteFromWorld();
                cardsWhenSortTime[i] = null;
            }
            if (cardsWhenSortDone[i] != null) {
                cardsWhenSortDone[i].deleteFromWorld();
                cardsWhenSortDone[i] = null;
            }
        }
        for (i = 0; i < cardValues.size(); i++) {
            // The cards are placed at y 380 and slot X taken from positionXCards, in cardArrBao
            // order.
            cardsWhenSortDone[i] = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i),
                    false, -1, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
            cardsWhenSortDone[i].addToWorld();
        }
    }
}
