package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * Poker: ann calls before the flop, checks on it, raises the least (200) on the turn and what
 * the slider shows on the river, the bot calling (her full house wins); in the next hand she
 * folds; in the one after she goes all in with the slider at its end.
 */
public class PokerTableBetTest extends PokerTableSteps {
    @Test
    public void checksCallsRaisesFoldsAndGoesAllIn() throws Exception {
        sit(7, 48, 0, 13, 4, 18, 36, 30, 26);
        tapOnTurn("_CallTextButton");
        harness.waitFor("the flop", () -> this.<Integer>field("betRound") == 1);
        assertEquals(BUY_IN - 200, me().money);

        tapOnTurn("_CheckTextButton");
        harness.waitFor("the turn", () -> this.<Integer>field("betRound") == 2);
        assertEquals(BUY_IN - 200, me().money);

        waitOffered("_RaiseMinTextButton");
        assertEquals("Raise 200", this.<TextButton>field("_RaiseMinTextButton").getText().toString());
        harness.tap("_RaiseMinTextButton");
        harness.waitFor("the river", () -> this.<Integer>field("betRound") == 3);
        assertEquals(BUY_IN - 400, me().money);
        assertEquals(50000 - 400, player(1).money);

        final long raise = slideRaise(0.5f);
        assertTrue(raise > 200 && raise < BUY_IN - 400);
        harness.tap("_RaiseTextButton");
        harness.waitFor("the raise", () -> me().money == BUY_IN - 400 - raise);
        harness.waitFor("the bot's call", () -> player(1).money == 50000 - 400 - raise);

        // the next hand: the bot deals and calls, ann (the big blind) folds
        tapOnTurn("_FoldTextButton");
        harness.waitFor("the fold", () -> me().action == PokerUserInfo.Action.FOLD);
        waitText("labelCardHint", "Bot : 400");

        // the next: ann deals and goes all in
        waitOffered("_RaiseTextButton");
        final long stack = me().money;
        assertEquals(stack, slideRaise(0f));
        harness.tap("_RaiseTextButton");
        harness.waitFor("all in", () -> me().money == 0);
    }
}
