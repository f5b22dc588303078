package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Four-seat table. Arrays indexed by screen slot (cardRemain, cardRemainLabel, charCard,
 * soBaiDanh) use slot = (seat - caculateSeat + 4) % 4, so caculateSeat always sits in slot 0.
 * users and setTimerToPlayer take the absolute seat instead, so the two must not be mixed.
 */
public class TLDLGameState extends GameState {
    private int[] cardRemain;
    private Label[] cardRemainLabel;
    private Entity[] users;
    private Entity[] charCard;
    private Image arrow;
    private TextButton boluotButton;
    private TextButton danhButton;
    private int turn;
    private WeakHashMap<Integer, Entity> cardByValue;
    private WeakHashMap<Integer, Entity> cardFight;
    private int[] soBaiDanh;
    private Sound fightCardSound;
    private Sound winGame;
    private Sound lostGame;
    private Sound lowestSound;
    private List<Integer> listFightCard;
    private int caculateSeat;
    private int seat;
    private int playingDuration;
    private List<Entity> result;
    private List<Integer> cardRemainEntity;

    private void fightCard(List<Integer> cards, int seat) {
        // Dims every card already on the table to half brightness before the new play is added, so
        // only the latest cards stand out.
        for (Map.Entry<Integer, Entity> pairs : cardFight.entrySet()) {
            Card c = pairs.getValue().getComponent(Card.class);
            if (c != null) {
                c.brightness = 0.5f;
            }
        }
        if (Config.SOUND)
            fightCardSound.play();
        // The +4 keeps the operand non-negative for seats 0..3 before the modulo. For example,
        // seat 1 with caculateSeat 3 gives (1 - 3 + 4) % 4 = 2.
        int index = (seat - caculateSeat + 4) % 4;
        if (index == 0) {
            // For the local player the played cards are rebuilt at their positions in the hand and
            // the hand entities are deleted. Other players' cards instead start from their slot's
            // fixed point.
            if (this.seat == seat) {
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = cardByValue.get(cards.get(i));
                    if (e != null) {
                        Position p = e.getComponent(Position.class);
                        Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1, Card.Group.BAI_DANH);
                        Position po = en.getComponent(Position.class);
                        Card ca = en.getComponent(Card.class);
                        // The tween takes a start and a change, hence target minus current. Each
                        // card played into a slot lands 20 px right of the previous one: with
                        // soBaiDanh[0] = 2 the target x is 2 * 20 + 310 = 350.
                        EntityUtils.tweeningPosition(en, po.x, po.y, soBaiDanh[0] * 20 + 310 - po.x, 250 - po.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        // Shrinks the card from its hand scale to 0.6, the same size other
                        // players' played cards are created at.
                        EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.08f, TienlenConfig.TWEENING1);
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        cardFight.put(cards.get(i), en);
                        soBaiDanh[0]++;
                        // The cast keeps the argument boxed so List.remove(Object) removes this
                        // card value rather than treating it as a list index.
                        cardRemainEntity.remove((Integer) cards.get(i));
                    }
                }
            } else {
                cardRemain[index] -= cards.size();
                cardRemainLabel[index].setText("" + cardRemain[index]);
                // Once the count falls below 10, the label is moved to a fixed spot for that slot.
                if (cardRemain[index] < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = EntityFactory.createCard(world, 340, 425, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[0] * 20 + 310 - p.x, 250 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                    e.addToWorld();
                    cardFight.put(cards.get(i), e);
                    soBaiDanh[0]++;
                }
            }

        } else if (index == 1) {

            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(642, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 630, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[1] * 20 + 410 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[1]++;
            }
        } else if (index == 2) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(368, 30);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 340, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[2] * 20 + 305 - p.x, 125 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[2]++;
            }
        } else if (index == 3) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(135, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 95, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[3] * 20 + 180 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[3]++;
            }
        }
        // An emptied hand hides the counter and removes that slot's charCard entity. For the local
        // player it also slides the avatar horizontally until its x reaches VIRTUAL_WIDTH / 2 -
        // 36.
        if (cardRemain[index] == 0) {
            cardRemainLabel[index].setVisible(false);
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
            }
            if (seat == this.seat) {
                Position p = users[seat].getComponent(Position.class);
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 - 36 - p.x, 0 - 0, 0, 0, 0.08f, 0.08f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    private void nextTurn(int newTurn, int canSkip) {
        // The play button stays dimmed unless the new turn belongs to the local player.
        danhButton.setColor(1, 1, 1, 0.2f);
        // If no user sits at newTurn, nothing changes, including turn and the timers.
        if (users[newTurn] != null) {
            // Clears every seat's timer first so that only the new turn's timer runs.
            for (int i = 0; i < 4; i++) {
                setTimerToPlayer(i, 0);
            }
            setTimerToPlayer(newTurn, playingDuration);
            turn = newTurn;
            if (seat == newTurn) {
                // With canSkip == 1 the skip button is enabled and suggestions are built from
                // listFightCard. Any other value clears listFightCard before suggesting.
                if (canSkip == 1) {
                    boluotButton.setColor(1, 1, 1, 1);
                    suggestionCard(listFightCard);
                } else {
                    listFightCard.clear();
                    showSuggestFight();
                }
                danhButton.setColor(1, 1, 1, 1);
            }
        }
    }

    private void showResult(int seat, long deltaMoney, long total_money, List<Integer> listCardRemain, int typeLost) {
        arrow.setVisible(false);
        int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        float x = 0;
        float y = 0;
        String name = "";
        if (index == 0) {
            // Slot 0 means the local player only when this.seat equals caculateSeat, which picks
            // the corner placement.
            if (this.seat == caculateSeat) {
                x = 10;
                y = 370;
            } else {
                x = 430;
                y = 390;
            }
        } else if (index == 1) {
            x = 710;
            y = 210;
        } else if (index == 2) {
            if (listCardRemain.size() > 0) {
                x = Game.VIRTUAL_WIDTH / 2 + 80 + 36 - 36;
            } else {
                x = 430;
            }
            y = 10;
        } else if (index == 3) {
            x = 20;
            y = 210;
        }

        if (deltaMoney > 0) {
            if (Config.SOUND && seat == this.seat)
                winGame.play();
            name = "thang_small";
        } else if (deltaMoney < 0) {
            // typeLost 0 selects the "thuacong" animation and lowestSound. Any other loss type
            // uses "thua" and lostGame.
            if (typeLost == 0) {
                name = "thuacong_small";
                if (Config.SOUND && seat == this.seat)
                    lowestSound.play();
            } else {
                name = "thua_small";
                if (Config.SOUND && seat == this.seat)
                    lostGame.play();
            }
        }
        if (users[seat] != null) {
            if (deltaMoney < 0) {
                Brightness b = users[seat].getComponent(Brightness.class);
                b.value = 0.2f;
            }
        }
        // The "thang_small" and "thua_small" animations are drawn 22 px further left than the
        // others.
        Entity e = EntityFactory.createAnimation(world, x - (name.equals("thang_small") || name.equals("thua_small") ? 22 : 0), y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e, animation.scale, 0.9f - animation.scale, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        result.add(e);
        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        int width = 0;
        int height = 0;
        // The large centred animation appears only for the local player in slot 0 with a non-zero
        // result.
        if (index == 0 && deltaMoney != 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                name = "thang";
                width = 231;
                height = 92;

            } else if (deltaMoney < 0) {
                if (typeLost == 0) {
                    name = "thuacong_big";
                    width = 356;
                    height = 71;
                } else {
                    name = "thua";
                    width = 236;
                    height = 94;
                }
            }
            // Centred by subtracting half the size using integer division. For "thang" (231x92) x
            // is VIRTUAL_WIDTH / 2 - 115 and y is VIRTUAL_HEIGHT / 2 - 46.
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 3);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1 - an.scale, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            result.add(en);
            // The glow is placed on ACTOR_1, beneath the result animation on ACTOR_3.
            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 3);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1 - a.scale, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }

        // Reveals the leftover cards of every seat except the local one.
        if (listCardRemain.size() > 0 && seat != this.seat) {
            if (index == 0) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 340, 425, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    // In the top and bottom slots the cards fan leftwards, 20 px apart, starting
                    // from VIRTUAL_WIDTH / 2 + 5.
                    EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 650, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    // In the side slots the cards stack downwards, 25 px apart. The starting y
                    // grows as the hand shrinks: 5 cards start at (13 - 5) * 20 / 2 + 50 = 130,
                    // then 155, 180 and so on.
                    EntityUtils.tweeningPosition(c, p.x, p.y, 630 - p.x, (13 - listCardRemain.size()) * 20 / 2 + 50 - p.y + i * 25, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 340, 5, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, -4 - p.y, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 60, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c, p.x, p.y, 90 - p.x, (13 - listCardRemain.size()) * 20 / 2 + 50 - p.y + i * 25, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            }
            showCountCard(seat, listCardRemain.size());
        }
    }

    private void showResultSpecial(int seat, long deltaMoney, long total_money, int type) {
        arrow.setVisible(false);
        int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        if (users[seat] != null) {
            if (deltaMoney < 0) {
                Brightness b = users[seat].getComponent(Brightness.class);
                b.value = 0.2f;
            }
        }
        float x = 0;
        float y = 0;
        String name = "";
        if (index == 0) {
            if (this.seat == caculateSeat)
                x = -4;
            else x = 416;
            y = 370;
        } else if (index == 1) {
            x = 696;
            y = 205;
        } else if (index == 2) {
            x = 416;
            y = 20;
        } else if (index == 3) {
            x = 6;
            y = 205;
        }

        if (deltaMoney > 0) {
            if (Config.SOUND && seat == this.seat)
                winGame.play();
            // Types 3 and 6 share the "tuquy" animation. A positive result with an unlisted type
            // leaves the name empty.
            if (type == 3 || type == 6)
                name = "tuquy_small";
            else if (type == 2) name = "5doithong_small";
            else if (type == 4) name = "3doithong_small";
            else if (type == 5) name = "6_doi_small";
            else if (type == 1) name = "sanhrong_small";
            else if (type == 7) name = "cung_mau";
        } else if (deltaMoney < 0) {
            // Any loss here uses the same animation and sound whatever the type.
            if (Config.SOUND && seat == this.seat)
                lowestSound.play();
            name = "thuatrang_small";
        }
        // The loss animation shifts 10 px right, and all others shift 20 px down.
        Entity e = EntityFactory.createAnimation(world, x + (name.equals("thuatrang_small") ? 10 : 0),
                y - (name.equals("thuatrang_small") ? 0 : 20), name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e, animation.scale, 0.9f - animation.scale, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        result.add(e);

        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        // large centred result animation for the local player
        if (index == 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                if (type == 3 || type == 6)
                    name = "tuquy_big";
                else if (type == 2) name = "5doithong_big";
                else if (type == 4) name = "3doithong_big";
                else if (type == 5) name = "6_doi";
                else if (type == 1) name = "sanhrong_big";
                else if (type == 7) name = "cung_mau_small";
            } else {
                name = "thuatrang_big";
            }
            // The big animation is offset by a fixed 175 x 100, whatever its type.
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175, Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1 - an.scale, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            result.add(en);

            // The glow sits 87 px right and 45 px below the big animation's origin, on the lower
            // ACTOR_1 layer.
            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87, Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1 - a.scale, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }
    }

    private void showSpecialCard(List<Integer> specialCard) {
        for (int i = 0; i < specialCard.size(); i++) {
            Entity c = EntityFactory.createCard(world, 357, 164, specialCard.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
            Position p = c.getComponent(Position.class);
            Card card = c.getComponent(Card.class);
            card.scale = 0;
            // Cards grow from scale 0 to 1 and spread 35 px apart from VIRTUAL_WIDTH / 2 - n * 20.
            // For example, 4 cards start at VIRTUAL_WIDTH / 2 - 80.
            EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() * 20 + i * 35 - p.x, 220 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningCard(c, card.scale, 1 - card.scale, 0, 0.2f, TienlenConfig.TWEENING1);
            c.addToWorld();
        }
    }
}
