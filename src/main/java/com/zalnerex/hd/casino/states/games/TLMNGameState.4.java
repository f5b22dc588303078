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

public class TLMNGameState extends GameState {
    private Sound sortCardSound;
    private Sound dealCardSound;
    private Sound fightCardSound;
    private Sound startGame;
    private Sound lostGame;
    private Sound winGame;
    private Sound lowestSound;
    private Sound chatQuanSound;
    private Sound countDownSound;

    private int host;
    private int turn;
    private int seat;
    private int caculateSeat;
    private boolean isSendTimeOut;
    private long countSoundDealCard;

    private int countSeat;

    private Entity[] users;
    private Entity[] seats;
    private Entity[] charCard;

    private Button startButton;
    private Image preparingPlayImage;
    private Label countDownLabel;
    private int countDown;

    private TextButton danhButton, boluotButton;
    private Image buttonBackground;

    private Image arrow;
    private WeakHashMap<Integer, Entity> cardByValue;
    private WeakHashMap<Integer, Entity> cardFight;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private int[] soBaiDanh;

    private int[] cardRemain;
    private Label[] cardRemainLabel;

    private List<Entity> result;
    private List<Integer> listFightCard;
    private List<Integer> cardRemainEntity;
    private List<Integer> resultSuggest;
    private List<Integer> listCardSelected;


    private void reset() {
        resetUI();
        resetWorld();
        resetSound();
        resetRankLabel();
    }

    private void resetUI() {
        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);
        for (int i = 0; i < 4; i++) {
            // A new hand always holds 13 cards.
            cardRemain[i] = 13;
            cardRemainLabel[i].setText("13");
            if (users[i] != null) {
                // Full brightness is restored for every seated player.
                users[i].getComponent(Brightness.class).value = 1;
            }
            if (charCard[i] != null) {
                // The kept opponent card backs are deleted and nulled so deletePlayer and the next
                // deal do not reuse a removed entity.
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
        }
    }

    private void startCountDown() {
        // Only a seated host gets the start button; a seat of -1 never counts as host, so it gets
        // the countdown.
        if (this.seat == this.host && this.seat != -1) {
            startButton.setVisible(true);
        } else {
            countDown = 15;
            preparingPlayImage.setVisible(true);
            countDownLabel.clearActions();
            // Runs once per second without end: shows 15 down to 1, then every later tick only
            // hides the preparing image. clearActions is the only way to stop it.
            countDownLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (countDown > 0) {
                        if (Config.SOUND) countDownSound.play();
                        String value = String.valueOf(countDown);
                        Entity e = EntityFactory.createNumbers(world, 394, 212, 0, value,
                                "big_numbers", com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                        EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
                        e.addToWorld();
                        countDown--;
                    } else {
                        preparingPlayImage.setVisible(false);
                    }
                }
            }), Actions.delay(1))));
        }
    }

    private void resetWorld() {
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity card : cards) card.deleteFromWorld();
        cardByValue.clear();
        cardFight.clear();
        // -1 marks that no deal is in progress; dealCards sets this to the current time.
        countSoundDealCard = -1;
        countSeat = -1;

        for (int i = 0; i < 4; i++) {
            setTimerToPlayer(i, 0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.state = User.State.PLAYING;
            }
        }

        for (int i = 0; i < 13; i++) {
            soBaiDanh[i] = 0;
        }

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
        for (Entity animation : animations) animation.deleteFromWorld();

        result.clear();
        listFightCard.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        resultSuggest.clear();
        isSendTimeOut = false;
        // Card selection returns to multiple choice before the players move back to their
        // preparing positions.
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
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

    private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // Maps a server seat to a screen slot counted from caculateSeat; the +4 keeps the result
        // non-negative for seats 0..3, e.g. seat 1 with caculateSeat 3 gives (1-3+4)%4 = 2.
        // users[] is indexed by server seat, while seats, charCard, cardRemain and cardRemainLabel
        // are indexed by this screen slot.
        int index = (seat - caculateSeat + 4) % 4;
        // An existing entity in this seat is deleted first, so a repeated join replaces it. A slot
        // outside 0..3 leaves users[seat] null.
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        if (index == 0) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 1) {
            users[seat] = EntityFactory.createUser(world, 710, 200, name, id, money, state, vip, avatar);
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
        int index = (seat - caculateSeat + 4) % 4;

        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;

            // The empty-seat placeholder is put back only when a player was actually there.
            createSeat(index);

            // charCard is cleared by screen slot, not by server seat.
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
                cardRemainLabel[index].setVisible(false);
            }
        }
    }

    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPlayingSeat(i);
        }
        showLockButton(false);
    }

    private void movePlayerToPlayingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                // The bottom slot with no local seat (seat -1) only moves across to x 430 and
                // keeps its y.
                if (this.seat != -1) {
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 10 - p.x, (338) - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                } else {
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                }
            } else if (index == 1) {
                // Side and top slots move only along x; y stays where it was.
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 710 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 3) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 20 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_0_x - p.x, 380 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 1) {

            } else if (index == 2) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_2_x - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPreparingSeat(i);
        }
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    private void updateHost(int newHost, boolean isPlaying) {
        // Clears the old host's flag before host is reassigned; the host >= 0 check skips this
        // when there was no host.
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null)
            users[host].getComponent(User.class).isHost = false;
        host = newHost;
        if (users[host] != null && users[host].getComponent(User.class) != null)
            users[host].getComponent(User.class).isHost = true;
        // Becoming host outside a game restarts the table and cancels any countdown already
        // running.
        if (!isPlaying && this.seat == host) {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }
        if (!isPlaying && inviteButton.isVisible() && this.seat >= 0 && this.seat == host) {
            showLockButton(true);
        } else {
            showLockButton(false);
        }

        int numberRemain = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) numberRemain++;
        }

        // The start button needs at least two occupied seats.
        if (!isPlaying && host >= 0 && this.seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
    }

    private void reseating() {
        // All four placeholders are rebuilt first; the loop below removes those under a seated
        // player.
        for (int i = 0; i < 4; i++) createSeat(i);

        int numberPlayers = 0;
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
                if (seats[index] != null) {
                    seats[index].deleteFromWorld();
                    seats[index] = null;
                }
            } else {
                if (Info.RoomCapacity == 2) {
                    // In a two-seat room with one player, only the seat opposite the last occupied
                    // one, (s + 2) % 4, keeps its placeholder; with two or more players every
                    // empty placeholder is removed.
                    if (numberPlayers >= 2 || (numberPlayers == 1 && i != ((s + 2) % 4))) {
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

    private void dealCards(List<Integer> values) {
        if (Config.SOUND){
            dealCardSound.loop();
        }

        // Records when the looping deal sound started.
        countSoundDealCard = System.currentTimeMillis();

        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Opponent counters are reset by screen slot, the same indexing as charCard.
                cardRemain[index] = 13;
                cardRemainLabel[index].setText("13");
                if (index == 0) {
                    for (int i = 0; i < values.size(); i++) {
                        Entity e1 = EntityFactory.createCard(world, 357, 164, values.get(i), true, -1, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                        // Face-down card 52 drawn over each face-up card with the same path and
                        // timing; z 700 keeps it on top until it expires at 0.1 + 0.05*i, so card
                        // 4 is uncovered at 0.3s.
                        Entity e2 = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f + 0.05f * i, 0.7f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);

                        position2.z = 700;

                        // Cards fan out 50 apart from x 100, so the 13th card (i = 12) lands at x
                        // 700. Deltas are target minus current because the tween takes a start and
                        // an offset.
                        EntityUtils.tweeningPosition(e1, position1.x, position1.y, i * 50 + 100 - position1.x, 320 - position1.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e1, card1.scale, 1 - card1.scale, i * 0.05f, 0.1f, Easing.Type.Linear);

                        EntityUtils.tweeningPosition(e2, position2.x, position2.y, i * 50 + 100 - position2.x, 320 - position2.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2, card2.scale, 1 - card2.scale, i * 0.05f, 0.1f, TienlenConfig.TWEENING1);

                        e1.addToWorld();
                        e2.addToWorld();

                        // Only the face-up card is indexed by value; a repeated value replaces the
                        // earlier entry.
                        cardByValue.put(values.get(i), e1);

                    }
                } else if (index == 1) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        if (i == 0) {
                            expire = -1;
                        } else {
                            // Only the first back (expire -1) stays and is kept in charCard as the
                            // opponent's hand; the rest vanish after 0.5 + 0.08*i seconds, e.g.
                            // 0.9s for i = 5.
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 605 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    cardRemainLabel[index].setPosition(632 , 230);
                    cardRemainLabel[index].setVisible(true);

                } else if (index == 2) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        if (i == 0) {
                            expire = -1;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 330 - position.x, -10 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    cardRemainLabel[index].setPosition(358 , 30);
                    cardRemainLabel[index].setVisible(true);

                } else if (index == 3) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        if (i == 0) {
                            expire = -1;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 98 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    cardRemainLabel[index].setPosition(125 , 230);
                    cardRemainLabel[index].setVisible(true);

                }
            }
        }
    }

    private void deleteCard(int value) {
        // A value with no card entity is ignored.
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    private void sortCard(List<Integer> values) {
        if (Config.SOUND) sortCardSound.play();
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                // x comes from the position in values, not from how many cards were found, so a
                // value with no entity leaves a gap in the row.
                EntityUtils.tweeningPosition(e, p.x, p.y, i * 50 + 100 - p.x, 0, 0, 0, 0.2f, 0.2f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                cardRemainEntity.add(values.get(i));
            }
        }
        // The touch handler is refreshed after cardRemainEntity is rebuilt, and suggestions are
        // shown only on the local player's turn.
        cardHandlerSystem.refresh();
        if (this.seat == this.turn) showSuggestFight();
    }

}
