package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import java.util.List;
import java.util.WeakHashMap;

public class TalaGameState extends GameState {


    private TouchedCardHandlerSystem cardHandlerSystem;

    private int[] soBaiDanh;
    private int[] soBaiAn;
    private int[] soBaiPhom1;
    private int[] soBaiPhom2;


    private WeakHashMap<Integer, Entity> cardByValue;
    private List<Integer> playerCards;
    private List<Integer> canFightCards;
    private List<Integer> listEatCards;
    private List<Integer> eatCards0;
    private List<Integer> eatCards1;
    private List<Integer> eatCards2;
    private List<Integer> eatCards3;
    private List<Integer> eatHints;

    private int seat;
    private int oldSeat;


    private float eatTime;

    private TextButton bocTextButton1;
    private TextButton bocTextButton2;
    private TextButton danhTextButton;
    private TextButton anTextButton;

    private Button anButton;

    private Image arrow1;
    private Image arrow2;

    private int drawCard;

    private Sound eatSound;
    private Sound depositSound;
    private Sound bocSound;

    private void drawCard(int playerSeat, int card) {
        // screen position of the seat, relative to the local player (0 = bottom)
        int fakeSeat = 0;
        if (seat >= 0) {
            // The +4 keeps the result in 0..3 when playerSeat is below seat, e.g. seat 2 and
            // playerSeat 1 give (1 - 2 + 4) % 4 = 3. With no current seat the last seat is used,
            // and with neither the server seat is used as is.
            fakeSeat = (playerSeat - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeat = (playerSeat - oldSeat + 4) % 4;
        } else {
            fakeSeat = playerSeat;
        }
        if (fakeSeat == 0) {
            if (seat == playerSeat) {
                // Only a card without an entity is drawn, so a repeated draw message adds no
                // second entity and no duplicate entry to playerCards or canFightCards.
                if (cardByValue.get(card) == null) {
                    if (Config.SOUND) bocSound.play();
                    Entity en = EntityFactory.createCard(world, 357, 164, card, true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);

                    // This is a second, face-down card with z 700 that slides to the same hand
                    // slot as the real card.
                    Entity en2 = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                    Position pos1 = en.getComponent(Position.class);
                    Position pos2 = en2.getComponent(Position.class);
                    Card c1 = en.getComponent(Card.class);
                    Card c2 = en2.getComponent(Card.class);
                    pos2.z = 700;
                    // The new card goes after the cards already held: with 5 cards the slot x is
                    // 100 + 5 * 65 = 425.
                    int sizeCard = cardHandlerSystem.sizeContaining();
                    EntityUtils.tweeningPosition(en, pos1.x, pos1.y, 100 + sizeCard * 65 - pos1.x, TalaConfig.BAI_TREN_TAY_Y0 - pos1.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en, c1.scale, 1 - c1.scale, 0, 0.1f, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(en2, pos2.x, pos2.y, 100 + sizeCard * 65 - pos2.x, TalaConfig.BAI_TREN_TAY_Y0 - pos2.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en2, c2.scale, 1 - c2.scale, 0, 0.1f, Easing.Type.Linear);
                    en.addToWorld();
                    en2.addToWorld();
                    cardByValue.put(card, en);
                    playerCards.add(card);
                    canFightCards.add(card);
                    // Drawing ends any eat choice, so highlighted hint cards are unselected and
                    // the hint list is emptied.
                    if (eatHints.size() > 0) {
                        cardHandlerSystem.unselectCards(eatHints);
                        eatHints.clear();
                    }
                    // After drawing, only discarding is allowed: draw and eat are switched off and
                    // the eat arrows are hidden.
                    turnOnButton(danhTextButton);
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    bocTextButton1.setDisabled(true);
                    anButton.setVisible(false);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);

                }
            } else {
                // Someone else at the bottom position only gets a face-down card; its value is
                // never shown.
                if (Config.SOUND) bocSound.play();
                Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
                Position pos = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, pos.x, pos.y, 360 - pos.x, 385 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                en.addToWorld();
            }

        } else if (fakeSeat == 1) {
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 650 - pos.x, 195 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        } else if (fakeSeat == 2) {
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 360 - pos.x, 0 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        } else if (fakeSeat == 3) {
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 75 - pos.x, 195 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        }
    }

    /**
     * Moves a discarded card to the player who eats it. playerSeat is the eater and playerSeat2
     * the player whose discard is taken.
     */
    private void eatCard(int playerSeat, int playerSeat2, int card) {
        if (Config.SOUND) eatSound.play();
        // fakeSeat: screen position of the eater, fakeSeat2: of the player whose card is eaten
        int fakeSeat = 0;
        int fakeSeat2;
        if (seat >= 0) {
            fakeSeat = (playerSeat - seat + 4) % 4;
            fakeSeat2 = (playerSeat2 - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeat = (playerSeat - oldSeat + 4) % 4;
            fakeSeat2 = (playerSeat2 - oldSeat + 4) % 4;
        } else {
            fakeSeat = playerSeat;
            fakeSeat2 = playerSeat2;
        }
        // Nothing moves and no count changes if the card has no entity, though the eat sound has
        // already played.
        Entity e = cardByValue.get(card);
        if (e != null) {

            Position pos = e.getComponent(Position.class);
            if (fakeSeat == 0) {
                if (seat == playerSeat) {
                    Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                    Position po = en.getComponent(Position.class);
                    Card ca = en.getComponent(Card.class);
                    ca.state = Card.State.MARK;
                    po.z = 700;
                    int size = cardHandlerSystem.sizeContaining();
                    float pos_x;
                    // The eaten card lands on the first hinted card when that card has an entity;
                    // otherwise it goes after the last card in the hand.
                    if (eatHints.size() > 0) {
                        Entity existE = cardByValue.get(eatHints.get(0));
                        if (existE != null)
                            pos_x = existE.getComponent(Position.class).x;
                        else
                            pos_x = 100 + size * 65;
                    } else
                        pos_x = 100 + size * 65;
                    EntityUtils.tweeningPosition(en, po.x, po.y, pos_x - po.x, TalaConfig.BAI_TREN_TAY_Y0 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en, ca.scale, 1 - ca.scale, 0, 0.1f, TalaConfig.TWEENING1);
                    // The old entity is deleted before the map entry is replaced, since deleteCard
                    // looks it up by the card value.
                    deleteCard(card);
                    en.addToWorld();
                    playerCards.add(card);
                    listEatCards.add(card);
                    cardByValue.put(card, en);
                    // The taker loses one discard from its count, whichever seat eats.
                    soBaiDanh[fakeSeat2]--;
                    turnOnButton(danhTextButton);
                    if (eatHints.size() > 0) {
                        cardHandlerSystem.unselectCards(eatHints);
                        eatHints.clear();
                    }
                    // Eating resets eatTime to 0.
                    eatTime = 0;

                } else {
                    Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                    Position po = en.getComponent(Position.class);
                    // Eaten cards at the top and bottom step 20 px left per card; the count is
                    // read before it is raised. The first one lands at x = 360 - 20 = 340.
                    EntityUtils.tweeningPosition(en, po.x, po.y, 360 - (soBaiAn[0] + 1) * 20 - po.x, 385 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    deleteCard(card);
                    en.addToWorld();
                    cardByValue.put(card, en);
                    soBaiAn[0] += 1;
                    soBaiDanh[fakeSeat2] -= 1;
                }
                eatCards0.add(card);
            } else if (fakeSeat == 1) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                Position po = en.getComponent(Position.class);
                // At the sides eaten cards stack upward 36 px per card: the third lands at y = 195
                // - 3 * 36 = 87.
                EntityUtils.tweeningPosition(en, po.x, po.y, 650 - po.x, 195 - (soBaiAn[1] + 1) * 36 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[1] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards1.add(card);
            } else if (fakeSeat == 2) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);

                Position po = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, po.x, po.y, 360 - (soBaiAn[2] + 1) * 20 - po.x, 0 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[2] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards2.add(card);
            } else if (fakeSeat == 3) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                Position po = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, po.x, po.y, 75 - po.x, 195 - (soBaiAn[3] + 1) * 36 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[3] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards3.add(card);
            }
        }
    }

    /**
     * Lays cards from playerSeat onto a meld of toSeat. Row 0 uses soBaiPhom1 and row 1 uses
     * soBaiPhom2; any other row adds the card without moving it and counts nothing.
     */
    private void offerCard(int playerSeat, int toSeat, int row, List<Integer> cards) {
        if (Config.SOUND) depositSound.play();
        int fakeSeatFrom = 0;
        int fakeSeatTo = 0;
        if (seat >= 0) {
            fakeSeatFrom = (playerSeat - seat + 4) % 4;
            fakeSeatTo = (toSeat - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeatFrom = (playerSeat - oldSeat + 4) % 4;
            fakeSeatTo = (toSeat - oldSeat + 4) % 4;
        } else {
            fakeSeatFrom = playerSeat;
            fakeSeatTo = toSeat;
        }
        // origin of the target meld row on screen
        float pos_x = 0;
        float pos_y = 0;
        // Each row sits 35 px below the last: toSeat at position 1, row 1 starts at (475, 185).
        if (fakeSeatTo == 0) {
            pos_x = 325;
            pos_y = 235 + row * 35;
        } else if (fakeSeatTo == 1) {
            pos_x = 480 - 5;
            pos_y = 150 + row * 35;
        } else if (fakeSeatTo == 2) {
            pos_x = 325;
            pos_y = 75 + row * 35;
        } else if (fakeSeatTo == 3) {
            pos_x = 165;
            pos_y = 150 + row * 35;
        }

        if (fakeSeatFrom == 0) {
            for (int i = 0; i < cards.size(); i++) {
                // The local player's cards start from their hand entities, while others start at
                // the hand position of their seat.
                if (seat == playerSeat) {
                    Entity e = cardByValue.get(cards.get(i));
                    // A card with no entity in the hand is skipped and stays in playerCards.
                    if (e != null) {
                        Position pos = e.getComponent(Position.class);
                        Entity en = EntityFactory.createCard(world, pos.x, pos.y, cards.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
                        Position po = e.getComponent(Position.class);
                        Card ca = e.getComponent(Card.class);
                        if (row == 0) {
                            // Each card sits 20 px right of the ones already in that row, so the x
                            // offset is the row count before it is raised.
                            EntityUtils.tweeningPosition(en, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                            soBaiPhom1[fakeSeatTo] += 1;
                        } else if (row == 1) {
                            EntityUtils.tweeningPosition(en, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                            soBaiPhom2[fakeSeatTo] += 1;
                        }
                        // Meld cards are shown at 0.6 scale, down from the full size in the hand.
                        EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.1f, Easing.Type.Linear);
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        // Cards are removed by value, since remove(Integer) removes the object and
                        // not the index.
                        playerCards.remove(cards.get(i));
                        cardByValue.put(cards.get(i), en);
                    }
                } else {
                    Entity e = EntityFactory.createCard(world, 360, 385, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
                    Position po = e.getComponent(Position.class);
                    if (row == 0) {
                        EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        soBaiPhom1[fakeSeatTo] += 1;
                    } else if (row == 1) {
                        EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        soBaiPhom2[fakeSeatTo] += 1;
                    }
                    e.addToWorld();
                    cardByValue.put(cards.get(i), e);
                }
            }

        } else if (fakeSeatFrom == 1) {
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 650, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);

                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);

            }
        } else if (fakeSeatFrom == 2) {
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 360, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);

                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);
            }
        } else if (fakeSeatFrom == 3) {
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 75, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);

            }
        }
    }

}
