package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

import java.util.ArrayList;
import java.util.List;

public class ChanGameState extends GameState {

    private int vitriu;
    private int seat;
    private int oldSeat;
    private float posXGa;
    private float posYGa;

    /**
     * Index range 0..34 must match the size of delaySoundXuongcuoc and the loop bounds in
     * turnSoundCuocxuong.
     */
    private boolean[] turnOnSoundXuongcuoc = new boolean[35];

    private int maxCountSound = 0;

    private void updatethangga(int vitri, long tienthang) {
        // seat index relative to the local player's seat
        int vt;
        // Adding 4 before the modulo keeps the result in 0..3 when vitri is below seat, provided
        // both are in 0..3. For example, vitri 1 and seat 3 give (1 - 3 + 4) % 4 = 2. When seat is
        // negative, oldSeat is used instead. When both are negative, vitri is used unchanged.
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;

        if (vt == 0) {
            // The number starts offset (+20, +25) from posXGa, posYGa, which is the same point
            // animationCuocga moves toward.
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            // The fourth and fifth arguments are offsets from the start, not targets. Subtracting
            // p.x and p.y makes the number end at seat X + 36, Y + 45.
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X0_VIEW + 36 - p.x, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            // The number holds for 2.6 seconds, then fades over 0.4 seconds, finishing after the
            // 0.6-second move.
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else if (vt == 1) {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X1 + 36 - p.x, ChanConfig.PLAYING_SEAT_Y1 + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else if (vt == 2) {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X2 + 36 - p.x, 47 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, 38 - p.x, ChanConfig.PLAYING_SEAT_Y3 + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        }
    }


    /**
     * Animates the amount from the seat toward the posXGa, posYGa point. This is the reverse path
     * of updatethangga, and it is shorter and smaller.
     */
    private void animationCuocga(int vitri, long tienthaydoi) {

        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;


        // The amount is shown as a magnitude with a "+" prefix whatever its sign. Negating
        // Long.MIN_VALUE leaves it negative.
        if (tienthaydoi < 0) tienthaydoi = -tienthaydoi;
        if (vt == 0) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            // This is set before addToWorld, so the number is first drawn at 0.7 scale.
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 1) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X1 + 36, ChanConfig.PLAYING_SEAT_Y1 + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 2) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X2 + 36, 47, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 3) {
            Entity money = PokerEntityFactory.createNumbers(world, 38, ChanConfig.PLAYING_SEAT_Y3 + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();
        }
    }



    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    private float[] delaySoundXuongcuoc = new float[35];
    private List<Integer> idSoundCuocxuong = new ArrayList<>();
    private int countSound = 0;

    /**
     * Builds per-id sound state from scratch on every call. Every value in listCuoc must lie in
     * 0..34, or the count array index throws.
     */
    private void turnSoundCuocxuong(List<Integer> listCuoc) {
        int[] list = new int[35];
        for (int i = 0; i < listCuoc.size(); i++) {
            list[listCuoc.get(i)]++;
        }
        idSoundCuocxuong.clear();
        for (int i = 0; i < 35; i++) {
            delaySoundXuongcuoc[i] = 0;
            turnOnSoundXuongcuoc[i] = false;
        }
        int count = 0;
        countSound = 0;
        maxCountSound = 0;

        // Ids are scanned in ascending order, so each distinct id gets delays 1, 2, 3 ... in id
        // order, not in list order. Duplicate ids share one entry.
        for (int i = 0; i < 35; i++) {

            if (list[i] != 0) {
                count++;
                countSound++;
                turnOnSoundXuongcuoc[i] = true;
                delaySoundXuongcuoc[i] = count;
                // This stores occurrence count times id. For example, id 5 appearing twice stores
                // 10, and id 0 always stores 0.
                idSoundCuocxuong.add(list[i] * i);
            }

        }
        // This equals the number of distinct ids. An empty listCuoc leaves it and countSound at 0,
        // with every flag false.
        maxCountSound = countSound;
    }

    /**
     * Shows a result label at the seat. A zero amount shows hoa_small, and the light effect
     * appears only for a positive amount.
     */
    private void updateText(int vitri, long tienthaydoi) {
        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;


        if (vt == 0) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                // The check is on the absolute vitri, not the relative vt. The vitriu seat gets
                // u_chan_small for both gains and losses; only a zero amount overrides this.
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW + 5;
                } else {
                    name = "thang_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 30;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 30;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            // The label eases in with EaseOutCubic over 0.25 seconds and is added to the world
            // only after the tween is attached.
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X0_VIEW - 52, ChanConfig.PLAYING_SEAT_Y0_VIEW - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 1) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 + 5;
                } else {
                    name = "thang_small";
                    // This seat offsets thang_small by -50 while thua_small uses -30, unlike seats
                    // 0 and 2 where both use -30.
                    pos = ChanConfig.PLAYING_SEAT_X1 - 50;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X1 - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 - 30;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y1 + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X1 - 52, ChanConfig.PLAYING_SEAT_Y1 - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 2) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 + 5;
                } else {
                    name = "thang_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 - 30;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X2 - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 - 30;
                }
            }
            // Seat 2 uses a fixed Y of 55 - 42 = 13 rather than a ChanConfig constant.
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 0 + 55 - 42, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X2 - 52, -41, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 3) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    // Seat 3 uses literal X positions with no ChanConfig base, matching the
                    // literal 38 used for this seat elsewhere.
                    pos = 7;
                } else {
                    name = "thang_small";
                    pos = -8;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = -3;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = 7;
                } else {
                    name = "thua_small";
                    pos = -8;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y3 + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, -50, ChanConfig.PLAYING_SEAT_Y3 - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        }

    }


    /**
     * Floats the signed change above the seat. The text stays on screen about 9.5 seconds before
     * fading.
     */
    private void updateMoney(int vitri, long tienthaydoi) {

        String monney;
        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;



        // Only positive amounts need an explicit "+", because String.valueOf already includes the
        // "-" for negatives.
        if (tienthaydoi > 0) {
            monney = "+" + String.valueOf(tienthaydoi);
        } else {
            monney = String.valueOf(tienthaydoi);
        }
        String type = null;
        // Zero selects yellow_number, but no entity is created for zero below, so the choice has
        // no effect then.
        if (tienthaydoi >= 0) type = "yellow_number";
        else type = "dark_number";
        if (vt == 0) {
            // Seats 0 and 2 drift the number 60 units, and seats 1 and 3 drift it 90. The sign of
            // change is the direction passed to tweeningPosition.
            float change = -60;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X0_VIEW + 72 + 10, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

        } else if (vt == 1) {
            float change = -90;
            if (tienthaydoi != 0) {
                // Only seat 1 right-justifies its number and omits the extra +10 X and +45 Y used
                // for seat 0.
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X1 + 72, ChanConfig.PLAYING_SEAT_Y1 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.RIGHT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        } else if (vt == 2) {
            float change = -60;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X2 + 72 + 10, 82, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        } else if (vt == 3) {
            float change = -90;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, -5, ChanConfig.PLAYING_SEAT_Y3 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        }

    }


}
