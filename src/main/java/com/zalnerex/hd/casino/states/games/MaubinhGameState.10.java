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

/**
 * Shows the money figures and result animations that appear for each seat when a hand
 * finishes, placing them according to the seat's position relative to the local player.
 */
public class MaubinhGameState extends GameState {
    private int oldSeat;
    private int seat;

    /**
     * Draws, for the seat given by index, the userId value as a figure plus a result animation,
     * both timed to the 5-unit slot of state. Nothing is drawn when the relative seat falls
     * outside 0..3.
     */
    public void showSpecialMoneyAndAnimationWhenFinish(int userId, int index, int state) {
        // seat as seen from the local player; falls back to the raw seat when none is known
        int index0 = index;
        // Converts the absolute seat into one relative to the local player. For example, index 1
        // with seat 3 gives (1 - 3 + 4) % 4 = 2. The +4 keeps the result in 0..3 only while index
        // and seat are both in 0..3. Any other result matches no branch, and nothing is drawn.
        if (seat >= 0)
            index0 = (index - seat + 4) % 4;
        else if (oldSeat >= 0)
            index0 = (index - oldSeat + 4) % 4;
        if (index0 == 0) {
            // Zero draws no figure, only the result animation below. So the yellow_number choice
            // only ever sees positive values.
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                // String.valueOf already supplies the minus sign for negative values, so only
                // positive values need a "+" prefix.
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                // Each state gets its own 5-unit slot and passes state*5+1 and (state+1)*5-1 here.
                // State 0 gives 1 and 4, and state 2 gives 11 and 14, so consecutive states never
                // overlap.
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0+72+10f+40f, 497f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                // Moves the figure by 0 on x and -80 on y from its created position. The tween is
                // timed off the same state*5+1 value as the figure.
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // Tweens the numbers from 1 to -1 for 0.5, starting at (state+1)*5-1.5. It
                // therefore finishes at (state+1)*5-1, the same value passed to createNumbers. For
                // state 0 it runs from 3.5 to 4.
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = TalaConfig.PREPARING_SEAT_X0 - 40;
            // The result animation is shown for every value, including zero. Its key depends only
            // on the sign of userId: positive, zero or negative.
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";
            }
            else {
                codeKey = "mb_thua_small";
            }

            // Shares the slot timing of the figure, and the EaseOutElastic tween starts at
            // state*5+1 together with it.
            Entity animText = PokerEntityFactory.createAnimation(world, w, 406f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 1) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                // A figure with four or more digits is right-aligned 10 units inside
                // Game.VIRTUAL_WIDTH instead of centred at 739, so its extra width grows
                // leftwards. Math.abs(Integer.MIN_VALUE) stays negative, so that one value takes
                // the centred branch.
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 739f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH-10, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.RIGHT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = 673f;
            if (userId > 0) {
                codeKey = "thang_small";
            }
            else if (userId == 0) {
                codeKey = "hoa_small";

            }
            else {
                codeKey = "thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 216f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 2) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2+72+10f+40f, 112f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = TalaConfig.PREPARING_SEAT_X2 - 40;
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";

            }
            else {
                codeKey = "mb_thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 21f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 3) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                // This mirrors seat 1: a figure with four or more digits is left-aligned 10 units
                // from the left edge instead of centred at 61.
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 61f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, 10f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = -15f;
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";

            }
            else {
                codeKey = "mb_thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 216f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
    }

    /**
     * Uses the same seat mapping and figure placement as showSpecialMoneyAndAnimationWhenFinish,
     * but takes its timing from the caller and draws no result animation. Note that it takes index
     * before userId, the reverse order. Seat 0 and seat 2 figures sit 40 units further left than
     * in that method.
     */
    private void showMoneyAndAnimAtWhenFinish(int index, int userId, int timeDelay, int state) {
        // seat as seen from the local player; falls back to the raw seat when none is known
        int index0 = index;
        if (seat >= 0)
            index0 = (index - seat + 4) % 4;
        else if (oldSeat >= 0)
            index0 = (index - oldSeat + 4) % 4;

        String numberStr = "";
        if (userId > 0) {
            numberStr+= "+"+String.valueOf(userId);
        }
        else {
            numberStr+= String.valueOf(userId);
        }
        if (index0 == 0) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0+72+10f, 497f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // Here state is used directly as the end value rather than as a slot index. The
                // tween runs for 0.5 from state-0.5, so it ends exactly at state.
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }

        }
        else if (index0 == 1) {
            if (userId != 0) {
                // numberStr is rebuilt here, so the value formatted above these branches is only
                // kept when userId is zero.
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 739f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH-10, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.RIGHT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }

        }
        else if (index0 == 2) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2+72+10f, 112f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
        }
        else if (index0 == 3) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 61f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, 10f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
        }
    }

}
