package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import java.util.List;
import java.util.WeakHashMap;

public class TalaGameState extends GameState {

    private boolean playing = false;
    private int host;
    private int seat;
    private int oldSeat;
    private int waitingSeat; //ghế đang ngồi mà chờ vào chơi ván sau


    private Table controlTable;
    private Image controlImage;
    private Button seat6h;
    private Button seat3h;
    private Button seat12h;
    private Button seat9h;
    private float dealerTime;
    private List<Integer> playerCards;
    private List<Integer> eatCards0;
    private List<Integer> eatCards1;
    private List<Integer> eatCards2;
    private List<Integer> eatCards3;
    private WeakHashMap<Integer, Entity> cardByValue;

    // Sounds
    private Sound startSound;
    private Sound uSound;
    private Sound firstSound;
    private Sound secondSound;
    private Sound thirdSound;
    private Sound lowestSound;
    private Sound dealerSound;
    private Sound sortSound;
    private Sound eatSound;
    private Sound turnSound;
    private Sound fightSound;
    private Sound momSound;
    private Sound bocSound;
    private Sound downPhomSound;
    private Sound depositSound;

    /**
     * tempCards and seats are indexed by screen slot t (0 to 3), while users is indexed by
     * absolute seat. Mixing the two puts chairs and cards at the wrong place.
     */
    private Entity[] tempCards;
    private Entity[] users;
    private Entity[] seats;

    /**
     * Stops every sound, including the looping dealerSound. A new Sound field needs a stop call
     * here too.
     */
    private void resetSounds() {
        startSound.stop();
        uSound.stop();
        firstSound.stop();
        secondSound.stop();
        thirdSound.stop();
        lowestSound.stop();
        dealerSound.stop();
        sortSound.stop();
        eatSound.stop();
        turnSound.stop();
        downPhomSound.stop();
        fightSound.stop();
        depositSound.stop();
        momSound.stop();
        bocSound.stop();
    }

    private void dealCards(List<Integer> values) {
        if (Config.SOUND) startSound.play();
        // dealerSound loops until stopped, which resetSounds does.
        if (Config.SOUND) dealerSound.loop();
        dealerTime = 0;
        // dealerTime restarts at zero for each deal, and playing stays true until something else
        // clears it.
        playing = true;

        // Each occupied seat gets cards at its screen slot. The local seat gets real values and
        // every other seat gets six placeholders.
        for (int j = 0; j < users.length; j++) {
            if (users[j] == null) continue;

            int t;
            // Maps the absolute seat j to a screen slot relative to the local player, so the local
            // seat is always slot 0. The +4 stops Java's % from going negative: seat 2 and j 1
            // give (1 - 2 + 4) % 4 = 3. With no seat, oldSeat keeps the earlier orientation; with
            // neither, the absolute index is used as the slot.
            if (seat >= 0) t = (j - seat + 4) % 4;
            else {
                if (oldSeat >= 0) t = (j - oldSeat + 4) % 4;
                else t = j;
            }

            if (t == 0) {
                if (seat == j) {
                    // Each value gets a real card1 plus a value-52 card2 at z 700 with delay 0.1 +
                    // 0.05 * i. Both tween to x = 100 + i * 65, so card 3 lands at x 295. Their
                    // starts are staggered 0.05 s apart.
                    for (int i = 0; i < values.size(); i++) {
                        Entity card1 = EntityFactory.createCard(world, 357, 164,
                                values.get(i), true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                        Entity card2 = EntityFactory.createCard(world, 357, 164,
                                52, false, 0.1f + 0.05f * i, 0.6f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = card1.getComponent(Position.class);
                        Position position2 = card2.getComponent(Position.class);
                        Card cardComponent1 = card1.getComponent(Card.class);
                        Card cardComponent2 = card2.getComponent(Card.class);
                        position2.z = 700f;

                        // tweeningPosition takes offsets from the current position, not targets,
                        // so each target is written as target minus current.
                        EntityUtils.tweeningPosition(card1, position1.x, position1.y,
                                100 + i * 65 - position1.x, TalaConfig.BAI_TREN_TAY_Y0 - position1.y,
                                0.05f * i, 0.05f * i,
                                0.1f, 0.1f,
                                TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        EntityUtils.tweeningCard(card1, cardComponent1.scale,
                                1 - cardComponent1.scale, 0.05f * i,
                                0.1f, Easing.Type.Linear);
                        EntityUtils.tweeningPosition(card2, position2.x, position2.y,
                                100 + i * 65 - position2.x, TalaConfig.BAI_TREN_TAY_Y0 - position2.y,
                                0.05f * i, 0.05f * i,
                                0.1f, 0.1f,
                                TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        EntityUtils.tweeningCard(card2, cardComponent2.scale,
                                1 - cardComponent2.scale, 0.05f * i,
                                0.1f, Easing.Type.Linear);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Only the local player's dealt values go into cardByValue and
                        // playerCards. The other slots keep only placeholders.
                        cardByValue.put(values.get(i), card1);
                        playerCards.add(values.get(i));
                    }
                } else {
                    // Six value-52 cards fly to this slot's hand spot, with starts staggered 0.08
                    // s apart, so the last one starts at 0.4 s. The first card gets delay -1 and
                    // the others get 0.1 + 0.08 * i.
                    for (int i = 0; i < 6; i++) {
                        float delay;
                        if (i == 0) delay = -1;
                        else delay = 0.1f + 0.08f * i;
                        Entity tempCard = EntityFactory.createCard(world, 357, 164, 52,
                                false, delay, 0.6f, Card.Group.BAI_TREN_TAY);

                        Position position = tempCard.getComponent(Position.class);
                        EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                                360 - position.x, 385 - position.y, 0.08f * i,
                                0.08f * i, 0.1f,
                                0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        tempCard.addToWorld();
                        // Only the first card, created with delay -1, is recorded in tempCards[t].
                        // deletePlayer and reseating delete only this recorded card.
                        if (delay < 0) tempCards[t] = tempCard;
                    }
                }
            } else if (t == 1) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52, false, delay, 0.6f,
                            Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            650 - position.x, 195 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            } else if (t == 2) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52, false, delay, 0.6f,
                            Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            360 - position.x, 0 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            } else if (t == 3) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52,
                            false, delay, 0.6f, Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            75 - position.x, 195 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            }
        }
    }

    private void createNewPlayer(String name, String id, String avatarName,
                                 long money, int index, int state, boolean vip) {
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
        else t = index;

        if (t == 0) {
            // The old entity at this index is removed first, so a repeated join does not leave a
            // second avatar in the world.
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X0,
                    385, name, id, money, state, vip, avatarName);
            users[index].addToWorld();
            // An occupied slot shows no empty chair, and its seat button is hidden.
            if (seats[0] != null) {
                seats[0].deleteFromWorld();
                seats[0] = null;
            }
            seat6h.setVisible(false);
        } else if (t == 1) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, 703, 195, name, id,
                    money, state, vip, avatarName);
            users[index].addToWorld();
            if (seats[1] != null) {
                seats[1].deleteFromWorld();
                seats[1] = null;
            }
            seat3h.setVisible(false);
        } else if (t == 2) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X2,
                    0, name, id, money, state, vip, avatarName);
            users[index].addToWorld();
            if (seats[2] != null) {
                seats[2].deleteFromWorld();
                seats[2] = null;
            }
            seat12h.setVisible(false);
        } else if (t == 3) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, 25, 195, name, id, money,
                    state, vip, avatarName);
            users[index].addToWorld();
            if (seats[3] != null) {
                seats[3].deleteFromWorld();
                seats[3] = null;
            }
            seat9h.setVisible(false);
        }
    }

    private void deletePlayer(int index) {
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else {
            if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
            else t = index;
        }
        if (users[index] != null) {
            users[index].deleteFromWorld();
            users[index] = null;
        }
        // The placeholder is looked up by screen slot t, not by the absolute index.
        if (tempCards[t] != null) {
            tempCards[t].deleteFromWorld();
            tempCards[t] = null;
        }

        if (t == 0) {
            // The chair is created only when the slot has none, so repeated calls for the same
            // index add no duplicates.
            if (seats[0] == null) {
                seats[0] = EntityFactory.createSprite(world, 370, 400,
                        "ghe", Sprite.Layer.ACTORS_1, 0);
                seats[0].addToWorld();
                // Slot 0 keeps its eaten cards when the leaving index is the local seat itself.
                if (seat != index) {
                    for (int i = 0; i < eatCards0.size(); i++) deleteCard((int) eatCards0.get(i));
                    eatCards0.clear();
                }
                // Seat buttons appear only for a viewer who neither sits nor waits for the next
                // round.
                if (seat < 0 && waitingSeat < 0) seat6h.setVisible(true);
            }
        } else if (t == 1) {
            if (seats[1] == null) {
                seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                        Sprite.Layer.ACTORS_1, -90);
                seats[1].addToWorld();

                for (int i = 0; i < eatCards1.size(); i++) {
                    deleteCard((int) eatCards1.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat3h.setVisible(true);
            }
        } else if (t == 2) {
            if (seats[2] == null) {
                seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                        Sprite.Layer.ACTORS_1, 180);
                seats[2].addToWorld();

                for (int i = 0; i < eatCards2.size(); i++) {
                    deleteCard((int) eatCards2.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat12h.setVisible(true);
            }
        } else if (t == 3) {
            if (seats[3] == null) {
                seats[3] = EntityFactory.createSprite(world, 28, 215,
                        "ghe", Sprite.Layer.ACTORS_1, 90);
                seats[3].addToWorld();

                for (int i = 0; i < eatCards3.size(); i++) {
                    deleteCard((int) eatCards3.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat9h.setVisible(true);
            }
        }
    }


    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) if (users[i] != null) movePlayerToPlayingSeat(i);
        // The control table slides into view only for a seated user.
        if (seat >= 0) {
            controlTable.clearActions();
            controlTable.addAction(Actions.moveTo(0,
                            Game.VIRTUAL_HEIGHT - controlImage.getHeight(),
                            0.5f, Interpolation.fade));
        }

        // The lock button is hidden for the whole round.
        showLockButton(false);
    }

    private void movePlayerToPlayingSeat(int index) {
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
        else t = index;
        // users[index] must be non-null. The loop callers check this before calling.
        Position p = users[index].getComponent(Position.class);
        if (t == 0) {
            // In slot 0, the seated local player and a player shown there while the viewer has no
            // seat get different spots.
            if (seat == index) {
                EntityUtils.tweeningPosition(users[index], p.x, p.y, 20 - p.x,
                        TalaConfig.PLAYING_SEAT_Y0 - p.y, 0, 0, 0.5f, 0.5f,
                        TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            } else {
                EntityUtils.tweeningPosition(users[index], p.x, p.y, 430 - p.x, 385 - p.y,
                        0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            }
        } else if (t == 1) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y,
                    TalaConfig.PLAYING_SEAT_X1 - p.x, 195 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 2) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 430 - p.x, 0 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 3) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 10 - p.x, 195 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        }
    }

    private void movePlayerToPreparingSeat(int index) {
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else {
            if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
            else t = index;
        }
        Position p = users[index].getComponent(Position.class);
        if (t == 0) {
            if (seat == index) {
                EntityUtils.tweeningPosition(users[index], p.x, p.y,
                        TalaConfig.PREPARING_SEAT_X0 - p.x, 385 - p.y,
                        0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            } else {
                EntityUtils.tweeningPosition(users[index], p.x, p.y,
                        TalaConfig.PREPARING_SEAT_X0_VIEW - p.x, 385 - p.y, 0, 0,
                        0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            }
        } else if (t == 1) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 703 - p.x, 195 - p.y,
                    0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 2) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y,
                    TalaConfig.PREPARING_SEAT_X2 - p.x, 0 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 3) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 25 - p.x, 195 - p.y,
                    0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) if (users[i] != null) movePlayerToPreparingSeat(i);
        if (seat >= 0) {
            controlTable.clearActions();
            // The control table slides to VIRTUAL_HEIGHT, moving it off its shown position, faster
            // than it came in.
            controlTable.addAction(Actions.moveTo(0, Game.VIRTUAL_HEIGHT,
                    0.2f, Interpolation.fade));
        }

        // Only the host gets the lock button back between rounds.
        if (seat >= 0 && seat == host) showLockButton(true);
    }

    /**
     * Entries are overwritten without deleteFromWorld, so this expects every slot to be empty.
     */
    private void createSeats() {
        seats[0] = EntityFactory.createSprite(world, 370, 400,
                "ghe", Sprite.Layer.ACTORS_1, 0);
        seats[0].addToWorld();
        seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                Sprite.Layer.ACTORS_1, -90);
        seats[1].addToWorld();
        seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                Sprite.Layer.ACTORS_1, 180);
        seats[2].addToWorld();
        seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe",
                Sprite.Layer.ACTORS_1, 90);
        seats[3].addToWorld();
    }

    /**
     * Indices outside 0 to 3 create nothing. An existing chair in the slot is overwritten without
     * being deleted.
     */
    private void createSeat(int i) {
        if (i == 0) {
            seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe",
                    Sprite.Layer.ACTORS_1, 0);
            seats[0].addToWorld();
        } else if (i == 1) {
            seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                    Sprite.Layer.ACTORS_1, -90);
            seats[1].addToWorld();
        } else if (i == 2) {
            seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                    Sprite.Layer.ACTORS_1, 180);
            seats[2].addToWorld();
        } else if (i == 3) {
            seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe",
                    Sprite.Layer.ACTORS_1, 90);
            seats[3].addToWorld();
        }
    }

    private void reseating() {
        int i;
        // Every placeholder card and chair is removed first, so the rebuild below starts from
        // empty slots.
        for (i = 0; i < 4; i++) {
            if (tempCards[i] != null) {
                tempCards[i].deleteFromWorld();
                tempCards[i] = null;
            }
            if (seats[i] != null) {
                seats[i].deleteFromWorld();
                seats[i] = null;
            }
        }
        // k counts the occupied seats and s keeps the last occupied index. The two-seat chair rule
        // below uses both.
        int k = 0;
        int s = 0;
        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                k++;
                s = i;
            }
        }

        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                // Positions are set directly here with no tween, so players jump to their spots.
                Position p = users[i].getComponent(Position.class);
                User u = users[i].getComponent(User.class);

                int t = (i - seat + 4) % 4;
                if (t == 0) {
                    p.x = TalaConfig.PREPARING_SEAT_X0;
                    p.y = 385;
                } else if (t == 1) {
                    p.x = 703;
                    p.y = 195;
                    // While a round is on, a player in PLAYING state moves to the playing spot and
                    // gets one placeholder card back. Slot 0 always uses the preparing spot.
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = TalaConfig.PLAYING_SEAT_X1;
                        p.y = 195;//playing
                        tempCards[1] = EntityFactory.createCard(world, 650, 195, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[1].addToWorld();
                    }
                } else if (t == 2) {
                    p.x = TalaConfig.PREPARING_SEAT_X2;
                    p.y = 0;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 430;
                        p.y = 0;//playing

                        tempCards[2] = EntityFactory.createCard(world, 360, 0, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[2].addToWorld();
                    }
                } else if (t == 3) {
                    p.x = 25;
                    p.y = 195;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 10;
                        p.y = 195;//playing
                        tempCards[3] = EntityFactory.createCard(world, 75, 195, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[3].addToWorld();
                    }
                }
            } else {   //vẽ ghế ngồi trống
                // A four-seat room draws a chair on every empty seat. A two-seat room with one
                // player draws only the seat opposite that player: s 1 gives (1 + 2) % 4 = 3.
                if (Info.RoomCapacity == 4
                        || (Info.RoomCapacity == 2 && k == 1 && i == ((s + 2) % 4))) {
                    int t = (i - seat + 4) % 4;
                    if (t == 0) {
                        if (seats[0] == null) {
                            seats[0] = EntityFactory.createSprite(world, 370, 400,
                                    "ghe", Sprite.Layer.ACTORS_1, 0);
                            seats[0].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat6h.setVisible(true);
                        }
                    } else if (t == 1) {
                        if (seats[1] == null) {
                            seats[1] = EntityFactory.createSprite(world, 700, 215,
                                    "ghe", Sprite.Layer.ACTORS_1, -90);
                            seats[1].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat3h.setVisible(true);
                        }
                    } else if (t == 2) {
                        if (seats[2] == null) {
                            seats[2] = EntityFactory.createSprite(world, 370, 8,
                                    "ghe", Sprite.Layer.ACTORS_1, 180);
                            seats[2].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat12h.setVisible(true);
                        }
                    } else if (t == 3) {
                        if (seats[3] == null) {
                            seats[3] = EntityFactory.createSprite(world, 28, 215,
                                    "ghe", Sprite.Layer.ACTORS_1, 90);
                            seats[3].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat9h.setVisible(true);
                        }
                    }
                }
            }
        }
    }
}
