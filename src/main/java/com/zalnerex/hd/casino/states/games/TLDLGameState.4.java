package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import java.util.List;
import java.util.WeakHashMap;

public class TLDLGameState extends GameState {

    private TouchedCardHandlerSystem cardHandlerSystem;
    private TextButton danhButton;
    private TextButton boluotButton;
    private Button startButton;
    private Image buttonBackground;
    private Image preparingPlayImage;
    private Label countDownLabel;
    private int countDown;
    private Entity[] users;
    private Entity[] seats;
    private int[] soBaiDanh;
    private WeakHashMap<Integer, Entity> cardByValue;

    private List<Entity> result;
    private List<Integer> resultSuggest;
    private List<Integer> cardRemainEntity;
    private List<Integer> listCardSelected;
    private List<Integer> listFightCard;
    private Image arrow;
    private int turn;
    private Entity[] charCard;

    private int caculateSeat;

    private boolean isSendTimeOut;
    private WeakHashMap<Integer, Entity> cardFight;

    private long countSoundDealCard;

    private int countSeat;

    private int seat;

    private int host;
    private Label[] cardRemainLabel;
    private int[] cardRemain;

    private Sound sortCardSound;
    private Sound dealCardSound;
    private Sound fightCardSound;
    private Sound startGame;
    private Sound lostGame;
    private Sound winGame;
    private Sound lowestSound;
    private Sound chatQuanSound;
    private Sound countDownSound;

    private void reset() {
        // UI is reset before world entities are deleted, so charCard entities are removed and
        // nulled here first.
        resetUI();
        resetWorld();
        resetSound();
    }

    private void resetUI() {
        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);
        for (int i = 0; i < 4; i++) {
            // Counts and labels go back to a full hand of 13 for all four positions.
            cardRemain[i] = 13;
            cardRemainLabel[i].setText("13");
            if (users[i] != null) {
                // Restores full brightness on every seated user.
                users[i].getComponent(Brightness.class).value = 1f;
            }
            if (charCard[i] != null) {
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
        }
    }

    private void startCountDown() {
        // A seated host gets the start button instead of the countdown. A seat of -1 means the
        // local player has no seat.
        if (seat == host && seat != -1) {
            startButton.setVisible(true);
        } else {
            countDown = 15;
            preparingPlayImage.setVisible(true);
            // Clearing first keeps a second call from stacking two countdowns on the label.
            countDownLabel.clearActions();
            // shows one number per second until the countdown reaches zero
            countDownLabel.addAction(Actions.forever(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The action runs forever, so once the count reaches zero it keeps
                            // hiding the image every second until the actions are cleared.
                            if (countDown > 0) {
                                if (Config.SOUND) {
                                    countDownSound.play();
                                }
                                String value = String.valueOf(countDown);
                                Entity e = EntityFactory.createNumbers(world, 394, 212, 0, value, "big_numbers",
                                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                                EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
                                e.addToWorld();
                                countDown--;
                            } else {
                                preparingPlayImage.setVisible(false);
                            }
                        }
                    }), Actions.delay(1)
            )));
        }
    }

    private void resetWorld() {
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity card : cards) {
            card.deleteFromWorld();
        }
        cardByValue.clear();
        cardFight.clear();

        countSoundDealCard = -1;
        countSeat = -1;

        for (int i = 0; i < 4; i++) {
            setTimerToPlayer(i, 0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                // Every seated user is marked PLAYING again at reset.
                user.state = User.State.PLAYING;
            }
        }

        // soBaiDanh has 13 entries, one per card of a full hand.
        for (int i = 0; i < 13; i++) {
            soBaiDanh[i] = 0;
        }
        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
        for (Entity animation : animations) {
            animation.deleteFromWorld();
        }
        result.clear();
        listFightCard.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        resultSuggest.clear();

        isSendTimeOut = false;
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);

        // Players go back to their preparing spots only after the game state is cleared.
        movePlayerToPreparingSeat();
    }

    private void setVisibleAllButton(boolean isVisible) {
        danhButton.setVisible(isVisible);
        boluotButton.setVisible(isVisible);
        buttonBackground.setVisible(isVisible);
    }

    private void resetSound() {
        sortCardSound.stop();
        dealCardSound.stop();
        fightCardSound.stop();
        startGame.stop();
        lostGame.stop();
        winGame.stop();
        lowestSound.stop();
        chatQuanSound.stop();
        countDownSound.stop();
    }

    private void createNewPlayer(String name, String id, String avatar, long money,
                                 int seat, int state, boolean vip) {
        // position of the seat relative to the local player
        int index = (seat - caculateSeat + 4) % 4;
        // A user already in this seat is removed, so each seat holds at most one user entity.
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        if (index == 0) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380f, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 1) {
            users[seat] = EntityFactory.createUser(world, 710, 200f, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 2) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_2_x, 0, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 3) {
            users[seat] = EntityFactory.createUser(world, 20, 200, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        }
    }

    private void deletePlayer(int seat) {
        // Adding 4 keeps the result in 0..3 when seat is below caculateSeat. For seat 1 and
        // caculateSeat 3, (1 - 3 + 4) % 4 = 2.
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
            // The empty-seat marker is put back at the screen position the leaving player held.
            createSeat(index);
            // charCard and cardRemainLabel are indexed by screen position, while users is indexed
            // by absolute seat.
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;

                cardRemainLabel[index].setVisible(false);
            }
        }
    }


    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPlayingSeat(i);
            }
        }
        // Once play starts, the lock button is hidden for everyone.
        showLockButton(false);
    }

    private void movePlayerToPlayingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                // With a seat, the local player's avatar moves to (10, 338). Without one, only x
                // changes, to 430.
                if (this.seat != -1) {
                    EntityUtils.tweeningPosition(
                            users[seat],
                            p.x,
                            p.y,
                            10 - p.x,
                            338 - p.y,
                            0,
                            0,
                            0.3f,
                            0.3f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                } else {
                    EntityUtils.tweeningPosition(
                            users[seat],
                            p.x,
                            p.y,
                            430 - p.x,
                            0,
                            0,
                            0,
                            0.3f,
                            0.3f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                }
            } else if (index == 1) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        710 - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        430 - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 3) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        20 - p.x,
                        0f,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            }
        }
    }

    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);

            // Only screen positions 0 and 2 move, because positions 1 and 3 have the same x in
            // both layouts.
            if (index == 0) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        TienlenConfig.player_0_x - p.x,
                        380 - p.y,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        TienlenConfig.player_2_x - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            }
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeat(i);
            }
        }
        // The lock button is shown only to a seated host.
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    private void updateHost(int newHost, boolean isPlaying) {
        // The flag is cleared on the old host before host is replaced, so at most one user is
        // marked as host.
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null) {
            users[host].getComponent(User.class).isHost = false;
        }
        host = newHost;
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null) {
            users[host].getComponent(User.class).isHost = true;
        }
        // When the local player becomes host outside a game, the table is reset and any running
        // countdown is cancelled.
        if (!isPlaying && seat == host) {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }
        // The lock button is shown only to a seated host outside a game while the invite button is
        // visible. Everyone else has it hidden.
        if (!isPlaying && inviteButton.isVisible() && seat >= 0 && seat == host) {
            showLockButton(true);
        } else {
            showLockButton(false);
        }
        int numberRemain = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberRemain++;
            }
        }
        // The start button needs at least one other player at the table.
        if (!isPlaying && host >= 0 && seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
    }

    private void reseating() {
        // All four seat markers are created first, and those at occupied or unused positions are
        // removed below.
        for (int i = 0; i < 4; i++) {
            createSeat(i);
        }

        int numberPlayers = 0;
        // s ends as the highest occupied seat. With one player, that is the player's seat.
        int s = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberPlayers++;
                s = i;
            }
        }
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                Position p = users[i].getComponent(Position.class);
                int index = (i - caculateSeat + 4) % 4;
                if (index == 0) {

                    p.x = TienlenConfig.player_0_x;
                    p.y = 380;
                } else if (index == 1) {

                    p.x = 710;
                    p.y = 200;
                } else if (index == 2) {

                    p.x = TienlenConfig.player_2_x;
                    p.y = 0;
                } else if (index == 3) {
                    p.x = 20;
                    p.y = 200;
                }
                Position component = users[i].getComponent(Position.class);
                // seats is indexed by screen position, users by absolute seat.
                if (seats[index] != null) {
                    seats[index].deleteFromWorld();
                    seats[index] = null;
                }
            } else {
                // In a two-seat room, empty markers are removed once two players sit. With no
                // players, all markers stay.
                if (Info.RoomCapacity == 2) {
                    if (numberPlayers >= 2) {
                        int index = (i - caculateSeat + 4) % 4;
                        if (seats[index] != null) {
                            seats[index].deleteFromWorld();
                            seats[index] = null;
                        }
                    } else {
                        // with a single player only the seat opposite to him stays free
                        if (numberPlayers == 1 && i != (s + 2) % 4) {
                            int index = (i - caculateSeat + 4) % 4;
                            if (seats[index] != null) {
                                seats[index].deleteFromWorld();
                                seats[index] = null;
                            }
                        }
                    }
                }
            }
        }
    }

    private void dealCards(List<Integer> values) {
        if (Config.SOUND) {
            dealCardSound.loop();
        }
        // A start time here means the deal sound is running. resetWorld puts back -1 for no deal
        // in progress.
        countSoundDealCard = System.currentTimeMillis();
        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Every seated player's remaining count goes back to a full hand of 13 at each
                // deal.
                cardRemain[index] = 13;
                cardRemainLabel[index].setText("13");
                if (index == 0) {

                    for (int i = 0; i < values.size(); i++) {
                        Entity e1 = EntityFactory.createCard(world, 357, 164, values.get(i), true,
                                -1f,
                                0.7f,
                                Card.Group.BAI_NGUOI_CHOI);
                        // A face-down back (value 52) is laid over each face-up card at z 700 and
                        // expires after 0.1 + 0.05 * i seconds, so the back covers the face until
                        // then. For i = 12 that is 0.7 s.
                        Entity e2 = EntityFactory.createCard(world, 357, 164, 52, false,
                                0.1f + 0.05f * i,
                                0.7f,
                                Card.Group.BAI_NGUOI_CHOI);
                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);

                        // The back must sit above the face-up card so that the face shows only
                        // once the back expires.
                        position2.z = 700;
                        EntityUtils.tweeningPosition(
                                e1,
                                position1.x,
                                position1.y,
                                i * 50 + 100 - position1.x,
                                320 - position1.y,
                                0.05f * i,
                                0.05f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(
                                e1,
                                card1.scale,
                                1f - card1.scale,
                                i * 0.05f,
                                0.1f,
                                Easing.Type.Linear);
                        EntityUtils.tweeningPosition(
                                e2,
                                position2.x,
                                position2.y,
                                i * 50 + 100 - position2.x,
                                320 - position2.y,
                                0.05f * i,
                                0.05f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2,
                                card2.scale,
                                1f - card2.scale,
                                i * 0.05f,
                                0.1f,
                                TienlenConfig.TWEENING1);
                        e1.addToWorld();
                        e2.addToWorld();
                        // Only the local player's cards are keyed by value, so deleteCard and
                        // sortCard can reach no opponent card.
                        cardByValue.put(values.get(i), e1);
                    }
                } else if (index == 1) {
                    float expire;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            // The five extra backs expire one by one after their staggered tweens.
                            // The last (i = 5) starts at 0.4 s and expires at 0.9 s, leaving only
                            // the persistent card.
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                605 - position.x,
                                185 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        // the card that never expires stays as the visible hand
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(632, 230);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 2) {
                    float expire;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                330 - position.x,
                                -10 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(358, 30);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 3) {
                    float expire;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                98 - position.x,
                                185 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(125, 230);
                    cardRemainLabel[index].setVisible(true);
                }
            }
        }
    }

    private void deleteCard(int value) {
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    private void sortCard(List<Integer> values) {
        if (Config.SOUND) {
            sortCardSound.play();
        }
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                // Only x changes here (dy is 0), so cards keep their current height while being
                // reordered.
                EntityUtils.tweeningPosition(e, p.x, p.y, i * 50 + 100 - p.x, 0, 0, 0,
                        0.2f,
                        0.2f
                        , TienlenConfig.TWEENING1
                        , TienlenConfig.TWEENING1);
                // cardRemainEntity is rebuilt in sorted order and holds only values that still
                // have an entity.
                cardRemainEntity.add(values.get(i));
            }
        }
        // The handler is refreshed only after every card has its new target, so it sees the final
        // order.
        cardHandlerSystem.refresh();
        // Fight suggestions are offered only when it is the local player's turn.
        if (seat == turn) {
            showSuggestFight();
        }
    }

}
