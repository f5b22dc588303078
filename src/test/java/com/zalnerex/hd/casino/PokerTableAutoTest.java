package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * Poker: boxes ticked before ann's turn act for her when it comes: "Call Any" calls before the
 * flop, "Check" checks on it, "Fold" folds on the turn.
 */
public class PokerTableAutoTest extends PokerTableSteps {
    @Test
    public void theTickedBoxActsOnTheTurn() throws Exception {
        enter();
        chooseSeat();
        harness.tap("_joinBoardJoinOKButton");
        tapOnTurn("_CallAnyCheckBox");
        harness.waitFor("Call Any", () -> this.<Boolean>field("_isCallAny"));
        harness.waitFor("the call", () -> me() != null && me().money == BUY_IN - 200);

        tapOnTurn("_CheckCheckBox");
        harness.waitFor("Check", () -> this.<Boolean>field("_isCheck"));
        harness.waitFor("the turn", () -> this.<Integer>field("betRound") == 2);
        assertEquals(BUY_IN - 200, me().money);

        tapOnTurn("_FoldCheckBox");
        harness.waitFor("Fold", () -> this.<Boolean>field("_isFold"));
        harness.waitFor("the fold", () -> me().action == PokerUserInfo.Action.FOLD);
        waitText("labelCardHint", "Bot : 400");
    }
}
