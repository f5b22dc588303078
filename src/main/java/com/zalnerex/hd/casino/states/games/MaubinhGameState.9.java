package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import java.util.List;

/**
 * Seat fields are server seat numbers; showSumaryMatch rotates other seats relative to them so
 * that the one in use lands at local seat 0.
 */
public class MaubinhGameState extends GameState {

    /**
     * Fallback for the rotation, used only while seat is negative.
     */
    private int oldSeat;
    /**
     * A negative value sends the rotation to oldSeat instead.
     */
    private int seat;

    /**
     * Builds the end-of-match summary for one seat: the money text, the win/draw/lose label,
     * the special hand and the lost-branch animations, placed according to the seat's local position.
     */
    private void showSumaryMatch(long money, int seat, long totalMoney, int special, List<Integer> listBatSap, List<Integer> listBiSap, int s, int e) {
        int localSeat;
        if (this.seat >= 0) {
            // Rotate so the reference seat becomes 0. The + 4 keeps the operand non-negative,
            // because Java's % keeps the dividend's sign. For example, seat 1 with this.seat 3
            // gives (1 - 3 + 4) % 4 = 2. Seats are taken to be 0..3.
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            // With both fields negative, the server seat is used unrotated.
            if (this.oldSeat >= 0)
                localSeat = (seat - this.oldSeat + 4) % 4;
            else
                localSeat = seat;
        }

        String value;
        // Only positive amounts get an explicit "+"; negatives already carry "-" from
        // String.valueOf. For example, 1500 becomes "+1500", -200 stays "-200", and 0 becomes "0".
        if (money > 0)
            value = "+" + String.valueOf(money);
        else
            value = String.valueOf(money);

        String color;
        // Zero maps to the yellow set, but no number entity is created for zero, so in practice
        // only wins use it.
        if (money >= 0)
            color = "yellow_number";
        else
            color = "dark_number";

        // special and lost-branch animations end earlier than the rest of the summary
        float delta = e;
        // This triggers when either list is non-empty for any seat, not just this one. With s = 2
        // and e = 12, delta is 7.5, so the special and lost-branch animations run from 2 to 7.5
        // while the delayed label (st = 6.5) runs to 12; both spans last 5.5.
        if (special > 0 || (listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0))
            delta = e - 4.5f;

        // The four branches build the same set of entities and differ in coordinates, number
        // justification and a few timing choices.
        if (localSeat == 0) {
            float deltaY = -80;
            if (money != 0) {
                // The amount is left-justified 132 units (72 + 20 + 40) right of the seat's X.
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20 + 40, 497, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                // The number shifts by deltaY (-80) on y only, starting at s.
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // This tween starts half a second before e and lasts 0.5, so it finishes exactly
                // at e.
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            // pos is the same in all three cases; only the asset name depends on the sign of
            // money.
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            else {
                kind = "mb_thua_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            float st = s;
            // At this seat only a positive special code delays the label. The other seats also
            // delay it when special is non-zero or this seat is in either lost-branch list.
            if (special > 0)
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 406, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Only winners get the light, on ACTOR_2, spanning s to e.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                // Codes 1 to 12 pick an asset; any other positive code leaves specialName empty
                // and the entity is still created.
                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Subtracting width / 2 (89) centres the 178-wide asset on PREPARING_SEAT_X0 + 36.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            // Entered whenever either list has entries for any seat, so the name below is chosen
            // by this seat's membership. A seat in both lists gets the listBiSap asset, because
            // that assignment comes last. A seat in neither keeps an empty name.
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 1) {
            if (money != 0) {
                float deltaY = -80;
                Entity animationNumberSumary;
                // Amounts under 1000 in magnitude are centred on x 739. Larger ones are
                // right-justified 10 units from VIRTUAL_WIDTH so the longer text grows leftward.
                // For example, -999 is centred and 1000 is right-aligned.
                if (Math.abs(money) < (long) 1e3) {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 739, 240, e, s, value, color, 1, PokerNumber.Justification.CENTER, seat);
                }else{
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, e, s, value, color, 1, PokerNumber.Justification.RIGHT, seat);
                }
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = 663;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = 663;
            }
            else {
                kind = "mb_thua_small";
                pos = 663;
            }

            float st = s;
            // The label waits 4.5 extra when this seat has a special code or appears in a
            // lost-branch list.
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 216, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Unlike seats 0, 2 and 3, this light spans s to delta, so it ends 4.5 early
                // whenever any special or lost-branch entry exists.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, 651, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, delta - s, delta, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Centred on x 739, the same anchor as a short amount.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                // Same precedence as local seat 0: listBiSap overrides listBatSap, and an empty
                // name remains when the seat is in neither.
                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 2) {
            if (money != 0) {
                float deltaY = -80;
                // Laid out like local seat 0, but anchored on PREPARING_SEAT_X2 at y 112.
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20 + 40, 112, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            else {
                kind = "mb_thua_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }

            float st = s;
            // The extra spaces aside, this is the same delay rule as local seats 1 and 3.
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null  && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 21, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // The y of -43 places the light partly below the label at y 21, matching the
                // 64-unit offset used at seats 0 and 1.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, -43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Centred on PREPARING_SEAT_X2 + 36, as local seat 0 does with X0.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 3) {
            if (money != 0) {
                float deltaY = -80;
                Entity animationNumberSumary;

                // This mirrors local seat 1: short amounts are centred on x 61, and amounts of
                // 1000 or more are left-justified at x 10 so they grow rightward.
                if (Math.abs(money) < (long) 1e3) {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 61, 240, e, s, value, color, 1, PokerNumber.Justification.CENTER, seat);
                } else {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 10, 240, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                }

                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                // A negative x lets the label start left of the screen origin, 76 units left of
                // the centre anchor at 61.
                pos = -15;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = -15;
            }
            else {
                kind = "mb_thua_small";
                pos = -15;
            }

            float st = s;
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 216, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Light offset from the label by the same -12, -64 used at the other seats.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, -27, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";
                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb_5doithong";

                // Centred on x 61: 61 - 89 = -28.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                // Same precedence as the other seats: listBiSap wins when the seat is in both
                // lists.
                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }
}
