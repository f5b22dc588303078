package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import java.util.List;

public class MaubinhGameState extends GameState {
    private int oldSeat;
    private int seat;

    /**
     * Adds one animation entity per entry in listLeave, so an empty list shows nothing and a
     * repeated seat gets stacked animations.
     */
    private void showSuphamPlayerLeave(List<Integer> listLeave, int start, int end) {
        for (int i = 0; i < listLeave.size(); i++) {
            // map the server seat to the on-screen seat, relative to the current (or previous) own seat
            int localSeat;
            if (seat >= 0) {
                // Adding 4 keeps the result non-negative, because Java's % keeps the sign of a
                // negative left operand; e.g. server seat 1 with own seat 3 gives (1 - 3 + 4) % 4
                // = 2.
                localSeat = (listLeave.get(i) - seat + 4) % 4;
            } else if (oldSeat >= 0) {
                localSeat = (listLeave.get(i) - oldSeat + 4) % 4;
            } else {
                // With no own seat known, the server seat is used unchanged.
                localSeat = listLeave.get(i);
            }

            if (localSeat == 0) {
                // The x value is the seat's centre minus half this width, e.g. 739 - 89 = 650 for
                // local seat 1.
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, (TalaConfig.PREPARING_SEAT_X0 + 36) - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else if (localSeat == 1) {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else if (localSeat == 2) {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, (TalaConfig.PREPARING_SEAT_X2 + 36) - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }
}
