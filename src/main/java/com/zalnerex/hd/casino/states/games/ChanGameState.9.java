package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import java.util.WeakHashMap;

/**
 * Table screen for a four-seat game. Screen slots are named after clock positions: view 0 is 6h, 1
 * is 3h, 2 is 12h and 3 is 9h. Server seat indexes (vitri) are rotated into these view slots
 * relative to the local player's seat.
 */
public class ChanGameState extends GameState {

    /**
     * users is indexed by the server seat index vitri. seats holds the chair sprites and is
     * indexed by the rotated view slot.
     */
    private Entity[] users;//vi tri ngoi cho users
    private Entity[] seats;//vi tri ngoi cho users

    private Label label6h, label3h, label12h, label9h;
    private Button seat6h, seat3h, seat12h, seat9h;

    /**
     * seat is -1 while the local player is not seated (standUp sets it to -1). waitingSeat uses -1
     * in the same way.
     */
    private int seat;
    private int oldSeat; // vi tri cu`, khi dang choi, nhin thay vi tri tat ca thanh vien ngoi quanh ban

    private int waitingSeat;
    private int host;

    private Button startButton;

    private Image waitingImage;

    private WeakHashMap<Integer, Entity> cardByValue;
    private Label dangxemLabel;
    private TextButton standupButton;

    private int[] sobaidanh;

    private boolean playing = false;

    /**
     * Moves the host flag from the old host's user entity to the new one. It then shows the lock
     * button only to the local player when that player is the new host.
     */
    private void updateHost(int newhost, boolean isplay) {

        // Nothing changes unless both the current host and newhost are non-negative. A negative
        // value on either side leaves host and the lock button as they were.
        if (host >= 0 && newhost >= 0) {
            if (users[host] != null)
                users[host].getComponent(ChanUser.class).isHost = false;
            host = newhost;
            if (users[host] != null)
                users[host].getComponent(ChanUser.class).isHost = true;
            // The lock button appears only when all of these hold: no game is running, the invite
            // button is visible, and the local seat is the host.
            if (!playing && inviteButton.isVisible() && seat >= 0 && seat == host) {
                showLockButton(true);//I'm host
            } else {
                showLockButton(false);//No, I'm not host
            }
        }
    }


    private float timeDelayUpdateMoneyUnderAvar = 0;
    private boolean isDelayUpdateMoneyUnderAvar = false;
    private long[] moneyUnderAvar = new long[4];

    /**
     * Pending money values in moneyUnderAvar are written to the avatars only after 3.5 s of
     * accumulated world delta.
     */
    private void _updateMoneyUnderAvar() {
        // This method only ever increases the timer. After the first 3.5 s, a pending update is
        // applied on the next call.
        if (timeDelayUpdateMoneyUnderAvar < 3.5f) {
            timeDelayUpdateMoneyUnderAvar += world.getDelta();
        } else {
            if (isDelayUpdateMoneyUnderAvar) {
                isDelayUpdateMoneyUnderAvar = false;
                for (int i = 0; i < 4; ++i) {
                    if (users[i] != null) {
                        // Only users in the PLAYING state take the pending value. Other users keep
                        // their current money.
                        if (users[i].getComponent(ChanUser.class).state == ChanUser.State.PLAYING)
                            users[i].getComponent(ChanUser.class).money = moneyUnderAvar[i];
                    }
                }
            }
        }
    }

    /**
     * Removes the player at server seat vitri, clears that slot's cards and name label, and puts
     * an empty chair back in its view slot.
     */
    private void deletePlayer(int vitri) {
        int vitriview = 0;
        if (seat >= 0) {
            // The +4 keeps the dividend non-negative, because Java's % keeps the sign of the
            // dividend. For example, seat 2 and vitri 1 give (1-2+4)%4 = 3, the 9h slot; without
            // the +4 the result would be -1.
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        // Card groups and labels are chosen by the rotated view slot. Any value other than 0..2
        // falls through to the 9h group.
        if (vitriview == 0) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_6h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label6h.setVisible(false);
        } else if (vitriview == 1) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_3h");

            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label3h.setVisible(false);


        } else if (vitriview == 2) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_12h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label12h.setVisible(false);

        } else {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_9h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label9h.setVisible(false);

        }

        // Animation groups are chosen by the raw seat index vitri, not by vitriview.
        if (vitri == 0) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_6h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        } else if (vitri == 1) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_3h");

            for (Entity e : temps) {
                e.deleteFromWorld();
            }

        } else if (vitri == 2) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_12h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        } else {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_9h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        }

        if (users[vitri] != null) {
            users[vitri].deleteFromWorld();
            users[vitri] = null;
        }

        // A chair is created only if none exists in that view slot. The sit-down button is shown
        // only while the local player is neither seated nor waiting.
        if (vitriview == 0 && seats[0] == null) {
            seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 0);
            seats[0].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat6h.setVisible(true);
            }
        } else if (vitriview == 1 && seats[1] == null) {
            seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, -90);
            seats[1].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat3h.setVisible(true);
            }
        } else if (vitriview == 2 && seats[2] == null) {
            seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 180);
            seats[2].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat12h.setVisible(true);
            }
        } else if (vitriview == 3 && seats[3] == null) {
            seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 90);
            seats[3].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat9h.setVisible(true);
            }
        }
    }

    /**
     * Shows a sit-down button for every view slot that has a chair, switches the UI to spectator
     * mode and hides all player controls.
     */
    private void standUp(int vitri) {
        for (int i = 0; i < seats.length; ++i) {
            if (i == 0 && seats[0] != null) {
                seat6h.setVisible(true);
            } else if (i == 1 && seats[1] != null) {
                seat3h.setVisible(true);
            } else if (i == 2 && seats[2] != null) {
                seat12h.setVisible(true);
            } else if (i == 3 && seats[3] != null) {
                seat9h.setVisible(true);
            }
        }


        // oldSeat must be set before seat and waitingSeat are cleared below. A player who was only
        // waiting leaves the previous oldSeat in place.
        if (waitingSeat < 0) {
            oldSeat = vitri;
        }
        seat = -1;
        waitingSeat = -1;
        dangxemLabel.setVisible(true);
        waitingImage.setVisible(false);
        startButton.setVisible(false);
        turnOffButton(standupButton);

        turnOffAllControlButton();
        turnOffAllSpecialControlButton();
        showLockButton(false);
        showInviteButton(false);
    }

    /**
     * Deletes the shared "cards" group and the four per-slot card groups. Animation groups and
     * cardByValue are left alone.
     */
    private void resetEntityCard() {
        Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }

        temps = world.getManager(GroupManager.class).getEntities("cards_6h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }

        temps = world.getManager(GroupManager.class).getEntities("cards_3h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
        temps = world.getManager(GroupManager.class).getEntities("cards_9h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
        temps = world.getManager(GroupManager.class).getEntities("cards_12h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
    }

    /**
     * Shows text on the name label of the view slot for vitri. The text goes through aliasLine
     * with a width of 82.
     */
    private void ngoiim(int vitri, String text) {
        int vitriview = 0;
        if (seat >= 0) {
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        if (vitriview == 0) {
            // The 6h label has two positions: one when the local player sits there, another when
            // the table is only being viewed.
            if (seat == vitri) {
                label6h.setVisible(true);
                label6h.pack();
                label6h.setPosition(38, ChanConfig.PLAYING_SEAT_Y0 + 45);
                String tmpText = aliasLine(text, label6h.getStyle().font, 82);
                label6h.setText(tmpText);

            } else {
                label6h.setVisible(true);
                label6h.pack();
                label6h.setPosition(ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45);

                String tmpText = aliasLine(text, label6h.getStyle().font, 82);
                label6h.setText(tmpText);

            }
        } else if (vitriview == 1) {
            // Labels at 3h, 12h and 9h keep their current position. Only their text and visibility
            // change.
            label3h.setVisible(true);
            label3h.pack();
            String tmpText = aliasLine(text, label3h.getStyle().font, 82);
            label3h.setText(tmpText);

        } else if (vitriview == 2) {
            label12h.setVisible(true);
            label12h.pack();
            String tmpText = aliasLine(text, label12h.getStyle().font, 82);
            label12h.setText(tmpText);

        } else if (vitriview == 3) {
            label9h.setVisible(true);
            label9h.pack();
            String tmpText = aliasLine(text, label9h.getStyle().font, 82);
            label9h.setText(tmpText);
        }

    }

    private void reseating() {
        //Delete seats
        for (int i = 0; i < 4; ++i) {
            // All chairs are deleted first, so every empty seat below gets a fresh chair.
            if (seats[i] != null) {
                seats[i].deleteFromWorld();
                seats[i] = null;
            }
        }

        // The rotation here uses seat alone, with no oldSeat fallback. Occupied seats move their
        // avatar to the playing coordinates of their view slot.
        for (int i = 0; i < users.length; ++i) {
            if (users[i] != null) {
                ChanPosition pos = users[i].getComponent(ChanPosition.class);
                // For example, seat 3 and user index 0 give (0-3+4)%4 = 1, which places that
                // avatar at 3h.
                int vitriview = (i - seat + 4) % 4;
                if (vitriview == 0) {
                    pos.x = ChanConfig.PLAYING_SEAT_X0_VIEW;
                    pos.y = ChanConfig.PLAYING_SEAT_Y0_VIEW;
                } else if (vitriview == 1) {
                    pos.x = ChanConfig.PLAYING_SEAT_X1;
                    pos.y = ChanConfig.PLAYING_SEAT_Y1;
                } else if (vitriview == 2) {
                    pos.x = ChanConfig.PLAYING_SEAT_X2;
                    pos.y = 2;
                } else if (vitriview == 3) {
                    pos.x = 2;
                    pos.y = ChanConfig.PLAYING_SEAT_Y3;
                }

            } else {
                int vitriview = (i - seat + 4) % 4;
                if (vitriview == 0 && seats[0] == null) {
                    seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 0);
                    seats[0].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat6h.setVisible(true);
                    }
                } else if (vitriview == 1 && seats[1] == null) {
                    seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, -90);
                    seats[1].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat3h.setVisible(true);
                    }
                } else if (vitriview == 2 && seats[2] == null) {
                    seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 180);
                    seats[2].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat12h.setVisible(true);
                    }
                } else if (vitriview == 3 && seats[3] == null) {
                    seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 90);
                    seats[3].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat9h.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Animates a discarded card for seat vitri. A card with value -1 moves from the deck point
     * (380, 52) to the next discard slot, and the real card is created at that slot. The slot
     * comes from the current sobaidanh count of the view slot, which this method only reads.
     */
    private void drawCard(int vitri, int card) {

        Entity runcard;
        Entity dankcard;

        int vitriview = 0;
        if (seat >= 0) {
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        if (vitriview == 0) {
            if (seat == vitri) {
                // The tween takes offsets from the start point, so every target subtracts 380 and
                // 52.
                runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
                runcard.addToWorld();
                // View 0 holds 7 cards per row. With the local seat and sobaidanh[0] = 2, x = 556
                // + 2*31.92 + 7.98 = 627.82, so the tween dx is 247.82. Counts from 7 upward start
                // a second row shifted half a step: count 7 gives x = 579.94.
                if (sobaidanh[0] < 7) {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 556 + sobaidanh[0] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 556 + sobaidanh[0] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                } else {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 556 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 556 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                }
                dankcard.addToWorld();
                dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
                // Keyed by card value, so a repeated value replaces the earlier entity.
                cardByValue.put(card, dankcard);
            } else {
                runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
                runcard.addToWorld();
                if (sobaidanh[0] < 7) {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 440 + sobaidanh[0] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 440 + sobaidanh[0] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                } else {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                }

                dankcard.addToWorld();
                dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
                cardByValue.put(card, dankcard);

            }
        } else if (vitriview == 1) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            // Views 1 and 2 lay cards out right to left, 6 per row. For example, sobaidanh[1] = 6
            // gives x = 665 - 0.5*31.92 - 7.98 = 641.06, 50 below the first row.
            if (sobaidanh[1] < 6) {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 665 - sobaidanh[1] * 31.92f - 7.979999f - 380f, ChanConfig.BAI_DANH_Y_1 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 665 - sobaidanh[1] * 31.92f - 7.979999f, ChanConfig.BAI_DANH_Y_1, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 665 - (sobaidanh[1] + 0.5f - 6) * 31.92f - 7.979999f - 380f,
                        ChanConfig.BAI_DANH_Y_1 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 665 - (sobaidanh[1] + 0.5f - 6) * 31.92f - 7.979999f, ChanConfig.BAI_DANH_Y_1 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }

            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        } else if (vitriview == 2) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            if (sobaidanh[2] < 6) {
                // The 12h slot uses fixed y values instead of ChanConfig constants.
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 310 - sobaidanh[2] * 31.92f - 7.979999f - 380f, -152.32f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 310 - sobaidanh[2] * 31.92f - 7.979999f, -68.40f, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 310 - (sobaidanh[2] + 0.5f - 6) * 31.92f - 7.979999f - 380f, -102.32f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 310 - (sobaidanh[2] + 0.5f - 6) * 31.92f - 7.979999f, -18.400003f, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }
            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        } else if (vitriview == 3) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            if (sobaidanh[3] < 6) {
                // The 9h slot lays cards out left to right, 6 per row, starting from x = 70.
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 70 + sobaidanh[3] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_3 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 70 + sobaidanh[3] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_3, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 70 + (sobaidanh[3] + 0.5f - 6) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_3 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 70 + (sobaidanh[3] + 0.5f - 6) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_3 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }
            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        }
    }


}
