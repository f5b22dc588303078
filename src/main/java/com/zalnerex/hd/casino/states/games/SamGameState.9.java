package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import java.util.List;

/**
 * Draws the end-of-hand result for each seat: a small badge, the money change, a large centre
 * banner for the local player, and the cards still left in other players' hands.
 */
public class SamGameState extends GameState {
    private StateLoader loader;

    private List<Entity> resultEntity;
    private Label[] cardRemainLabel;
    private Table[] countCard;

    private Sound winGame;
    private Sound lostGame;
    private Sound thangSamSound;
    private Sound lowestSound;
    private BitmapFont font13;

    private Image arrow;
    private Entity[] users;
    private Entity[] charCard;

    /**
     * Local player's seat. It is compared with -1 below, which marks a viewer without a seat.
     */
    private int seat;
    /**
     * Seat drawn at screen position 0. The per-position arrays are indexed relative to it.
     */
    private int caculateSeat;

    /**
     * users is indexed by server seat. cardRemainLabel, charCard and the card layouts use the
     * screen position index.
     */
    private void showResultSam(int seat, final long deltaMoney, long total_money, List<Integer> listCardRemain) {
        arrow.setVisible(false);
        // on-screen position of the seat relative to the local player
        final int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        // Nulling after deletion stops a second result call from deleting the same entity again.
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        String name = "";
        int width = 0;
        int height = 0;
        // A deltaMoney of zero matches neither branch, so the name stays empty and the size stays
        // 0.
        if (deltaMoney > 0) {
            if (Config.SOUND) {
                winGame.play();
            }
            name = "thang_sam_small";
            width = 100;
            height = 70;
        } else if (deltaMoney < 0) {
            name = "thuasam_smallandroid";
            if (Config.SOUND) {
                lowestSound.play();
            }
            width = 72;
            height = 48;
        }

        // A loser's avatar is dimmed. Winners and zero changes keep their brightness.
        if (users[seat] != null && deltaMoney < 0) {
            users[seat].getComponent(Brightness.class).value = 0.2f;
        }

        Entity e = createSmallEff(index, width, height, name, listCardRemain);
        Animation animation = e.getComponent(Animation.class);
        // Starting at 0 lets the elastic tween pop the entity in to full size.
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e,
                animation.scale,
                1,
                0,
                1,
                Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);

        String value;
        if (deltaMoney > 0) {
            // Negative values already carry "-" from String.valueOf. Only gains need an explicit
            // "+", and zero prints as "0".
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        // The centre banner appears only when the local player sits at position 0 and the money
        // changed. A zero change gets no banner here.
        if (index == 0 && deltaMoney != 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                name = "thang_sam";
                width = 294;
                height = 70;
            } else if (deltaMoney < 0) {
                name = "thuasam";
                width = 329;
                height = 58;
            }
            Entity en = EntityFactory.createAnimation(world,
                    Game.VIRTUAL_WIDTH / 2 - width / 2,
                    Game.VIRTUAL_HEIGHT / 2 - height / 2,
                    name,
                    1,
                    Animation.Type.NORMAL,
                    Animation.Layer.ACTOR_3, 1, 3);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en,
                    an.scale,
                    1,
                    0,
                    1,
                    Easing.Type.EaseOutElastic);
            en.addToWorld();
            resultEntity.add(en);

            Entity t = EntityFactory.createAnimation(world,
                    Game.VIRTUAL_WIDTH / 2 - 88,
                    Game.VIRTUAL_HEIGHT / 2 - 88,
                    deltaMoney > 0 ? "light_back" : "dark_back",
                    1,
                    Animation.Type.NORMAL,
                    Animation.Layer.ACTOR_1, 1, 3);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t,
                    a.scale,
                    1,
                    0,
                    1,
                    Easing.Type.EaseOutElastic);
            t.addToWorld();
        }

        // Remaining cards are laid out only for other seats and only when that hand is not empty.
        if (listCardRemain.size() > 0 && seat != this.seat) {
            // Position 0 shows a remaining hand only when the viewer has no seat, since a seated
            // viewer holds position 0.
            if (index == 0 && this.seat == -1) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 425,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    // Cards go leftward from just right of centre, 20 px apart.
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            425 - p.y - 37,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            650, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    // Side column layout: cards step 25 apart, and the column shifts by half of 20
                    // for each card short of 13. For 5 cards the first lands at (13 - 5) * 20 / 2
                    // + 50 = 130 and the last at 230. Subtracting p.x and p.y turns the absolute
                    // target into the offset tweeningPosition takes.
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            630 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 5,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    // Same row as position 0, but at the bottom edge (y = -4).
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            -4 - p.y,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            60, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            90 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            }
            showCountCard(seat, listCardRemain.size());
        }
    }

    /**
     * Same layout as showResultSam, but zero is drawn as a draw ("hoa"). The banner also shows for
     * a zero change, and other sounds are used.
     */
    private void showResultPenalty(int seat, final long deltaMoney, long total_money, List<Integer> listCardRemain) {
        arrow.setVisible(false);
        // on-screen position of the seat relative to the local player
        final int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        String name;
        int width;
        int height;
        if (deltaMoney > 0) {
            if (Config.SOUND) {
                thangSamSound.play();
            }
            name = "thang_sam_small";
            width = 100;
            height = 70;
        } else if (deltaMoney < 0) {
            name = "phat_sam_small";
            if (Config.SOUND) {
                lostGame.play();
            }
            width = 75;
            height = 64;
        } else {
            name = "hoa_small";
            width = 78;
            height = 35;
        }

        if (users[seat] != null && deltaMoney < 0) {
            users[seat].getComponent(Brightness.class).value = 0.2f;
        }

        Entity e = createSmallEff(index, width, height, name, listCardRemain);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e,
                animation.scale,
                1,
                0,
                1,
                Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);

        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        if (index == 0 && this.seat == caculateSeat) {
            // Also requires a real seat, which showResultSam leaves to the caculateSeat
            // comparison.
            if (this.seat != -1) {
                if (deltaMoney > 0) {
                    name = "thang_sam";
                    width = 294;
                    height = 70;
                } else if (deltaMoney < 0) {
                    name = "phat_sam";
                    width = 246;
                    height = 57;
                } else {
                    name = "hoa";
                    width = 149;
                    height = 67;
                }
                Entity en = EntityFactory.createAnimation(world,
                        Game.VIRTUAL_WIDTH / 2 - width / 2,
                        Game.VIRTUAL_HEIGHT / 2 - height / 2,
                        name,
                        1,
                        Animation.Type.NORMAL,
                        Animation.Layer.ACTOR_3, 1, 3);
                Animation an = en.getComponent(Animation.class);
                an.scale = 0;
                EntityUtils.tweeningAnimation(en,
                        an.scale,
                        1,
                        0,
                        1,
                        Easing.Type.EaseOutElastic);
                en.addToWorld();
                resultEntity.add(en);

                Entity t = EntityFactory.createAnimation(world,
                        Game.VIRTUAL_WIDTH / 2 - 88,
                        Game.VIRTUAL_HEIGHT / 2 - 88,
                        deltaMoney > 0 ? "light_back" : "dark_back",
                        1,
                        Animation.Type.NORMAL,
                        Animation.Layer.ACTOR_1, 1, 3);
                Animation a = t.getComponent(Animation.class);
                a.scale = 0;
                EntityUtils.tweeningAnimation(t,
                        a.scale,
                        1, 0,
                        1,
                        Easing.Type.EaseOutElastic);
                t.addToWorld();
            }
        }

        // No count badge is shown here, unlike showResultSam.
        if (listCardRemain.size() > 0 && seat != this.seat) {
            // Unlike showResultSam, position 0 is not limited to a viewer without a seat. seat !=
            // this.seat still excludes the local hand.
            if (index == 0) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 425,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            425 - p.y - 37,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            650, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            630 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 5,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            -4 - p.y,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            60, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            90 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            }
        }
    }

    /**
     * total_money is the new balance, not a change. Empty seats, or entities without a User
     * component, are skipped.
     */
    private void setMoneyToPlayer(int seat, long money) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.money = money;
            }
        }
    }

    /**
     * Floats the money change over the seat and then fades it. A zero change draws nothing.
     */
    private void createNumberResult(int index, final long deltaMoney, String value) {
        if (deltaMoney != 0) {
            String name;
            if (deltaMoney > 0) {
                name = "yellow_number";
            } else {
                name = "dark_number";
            }

            if (index == 0) {
                Entity e2;
                if (seat == caculateSeat) {
                    // Amounts of 1000 or more are left-justified from x = 10 so the longer text
                    // grows toward the screen centre.
                    if (Math.abs(deltaMoney) < 1000) {
                        e2 = EntityFactory.createNumbers(world, 46, 420,
                                3, value, name,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    } else {
                        e2 = EntityFactory.createNumbers(world, 10, 420,
                                3, value, name,
                                com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                    }
                } else {
                    e2 = EntityFactory.createNumbers(world, 480, 420, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                }

                Position p = e2.getComponent(Position.class);
                if (p != null) {
                    if (e2 != null) {
                        EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                                0, 0,
                                .2f, .2f,
                                Easing.Type.Linear,
                                Easing.Type.Linear);
                        EntityUtils.tweeningNumbers(e2,
                                1,
                                -1,
                                2f,
                                0.5f,
                                Easing.Type.Linear);
                        e2.addToWorld();
                    }
                }
            } else if (index == 1) {
                Entity e2;
                if (Math.abs(deltaMoney) < 1000) {
                    e2 = EntityFactory.createNumbers(world,
                            746,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    // Right-justified 10 px from the right edge so large amounts grow leftward.
                    e2 = EntityFactory.createNumbers(world,
                            Game.VIRTUAL_WIDTH - 10,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
                }
                Position p = e2.getComponent(Position.class);
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();
            } else if (index == 2) {
                Entity e2 = EntityFactory.createNumbers(world, 480, 43, 3, value, name,
                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                Position p = e2.getComponent(Position.class);
                // The bottom seat starts at y = 43 and drifts +55, the opposite direction from the
                // other positions' -90.
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();

            } else if (index == 3) {
                Entity e2;
                if (Math.abs(deltaMoney) < 1000) {
                    e2 = EntityFactory.createNumbers(world,
                            56,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e2 = EntityFactory.createNumbers(world,
                            10,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
                Position p = e2.getComponent(Position.class);
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();
            }
        }
    }

    /**
     * Shows a short-lived "n lá" badge next to a seat's remaining cards.
     */
    private void showCountCard(int seat, int cardRemain) {
        // Same mapping as the result methods. With seat 1 and caculateSeat 3: (1 - 3 + 4) % 4 = 2.
        // The + 4 keeps the value non-negative for seats 0..3.
        int index = (seat - caculateSeat + 4) % 4;
        // Screen position 0 matches no branch, so its label stays at 0, 0.
        float x = 0, y = 0;
        if (index == 1) {
            x = 660;
            // Places the label past the end of the side column laid out in showResultSam. For 5
            // cards: 130 + 5 * 25 + 65 = 320, while the last card sits at 230.
            y = (13 - cardRemain) * 20 / 2 + 50 + cardRemain * 25 + 65;
        } else if (index == 2) {
            // The row cards sit at VIRTUAL_WIDTH / 2 + 5 - i * 20, so the label moves left by 10
            // per card. For 4 cards it is 40 left of the first card.
            x = Game.VIRTUAL_WIDTH / 2 + 5 - cardRemain * 10;
            y = 0;
        } else if (index == 3) {
            x = 115;
            y = (13 - cardRemain) * 20 / 2 + 50 + cardRemain * 25 + 65;
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        // Clearing the old label and any running actions lets repeated calls for the same seat
        // replace the badge instead of stacking labels or fades.
        countCard[index].clear();
        Label countCardLabel = new Label(cardRemain + " l\u00e1", labelStyle);
        countCard[index].setPosition(x, y);
        countCard[index].addActor(countCardLabel);
        // The origin is the label's centre, so the scale steps grow and shrink the badge about its
        // middle.
        countCard[index].setOrigin(countCardLabel.getWidth() / 2, countCardLabel.getHeight() / 2);
        countCard[index].clearActions();
        // Snaps alpha to 0, fades in and swings to full scale, holds 3 s, then fades out. The
        // final scaleBy(-1, -1) takes a scale of 1 back to 0, so the next scaleTo(1, 1) grows from
        // nothing again.
        countCard[index].addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.2f, Interpolation.fade),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.delay(3.f),
                Actions.alpha(1f), Actions.alpha(0f, 0.3f, Interpolation.fade),
                Actions.scaleBy(-1, -1)));
    }

}
