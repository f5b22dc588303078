package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * Xito: ann checks the first round, bets the least (100) in the second and raises what the
 * slider shows in the third, the bot checking and calling; she folds in the fourth and the bot
 * takes the pot; in the next match she goes all in with the slider at its end.
 */
public class XitoTableBetTest extends XitoTableSteps {
    @Test
    public void checksBetsRaisesFoldsAndGoesAllIn() throws Exception {
        sit(DECK);
        show("chooseCard1");
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the third cards", () -> card(0, 2) == 0);
        assertEquals(BUY_IN - 100, me().money);

        waitOffered("_RaiseMinTextButton");
        assertEquals("Tố 100", this.<TextButton>field("_RaiseMinTextButton").getText().toString());
        harness.tap("_RaiseMinTextButton");
        harness.waitFor("the fourth cards", () -> card(0, 3) == 17);
        assertEquals(BUY_IN - 200, me().money);
        assertEquals(50000 - 200, player(1).money);

        final long raise = slideRaise(0.5f);
        assertTrue(raise > 100 && raise < BUY_IN - 200);
        harness.tap("_RaiseTextButton");
        harness.waitFor("the raise", () -> me().money == BUY_IN - 200 - raise);
        harness.waitFor("the bot's call", () -> player(1).money == 50000 - 200 - raise);

        harness.waitFor("the fifth cards", () -> card(0, 4) == 26);
        tapOnTurn("_FoldTextButton");
        harness.waitFor("the fold", () -> me().action == XitoUserInfo.Action.FOLD);
        waitText("labelCardHint", "Bot : ");
        synchronized (harness.server) {
            assertEquals(BUY_IN - 200 - raise, table.seats[0].money);
        }

        // the next match: ann goes all in
        show("chooseCard1");
        waitOffered("_RaiseTextButton");
        final long stack = me().money;
        assertEquals(stack, slideRaise(0f));
        harness.tap("_RaiseTextButton");
        harness.waitFor("all in", () -> me().money == 0);
    }
}
