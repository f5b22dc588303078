package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * Lieng: a match each, the bot calling, with three sevens: ann bets the least (100), then raises
 * what the slider shows; she folds the third and goes all in with the slider at its end in the
 * fourth.
 */
public class LiengTableBetTest extends LiengTableSteps {
    @Test
    public void betsRaisesFoldsAndGoesAllIn() throws Exception {
        sit(SAP);
        waitOffered("_RaiseMinTextButton");
        assertEquals("Tố 100", this.<TextButton>field("_RaiseMinTextButton").getText().toString());
        stack(SAP);
        harness.tap("_RaiseMinTextButton");
        harness.waitFor("the bet", () -> me().money == BUY_IN - 200);
        harness.waitFor("the bot's call", () -> player(1).money == 50000 - 200);
        harness.waitFor("the pot won", () -> me().money == BUY_IN + 200);

        final long raise = slideRaise(0.5f);
        assertTrue(raise > 100 && raise < BUY_IN + 100);
        stack(SAP);
        harness.tap("_RaiseTextButton");
        harness.waitFor("the raise", () -> me().money == BUY_IN + 100 - raise);
        harness.waitFor("the bot's call", () -> player(1).money == 50000 - 300 - raise);
        harness.waitFor("the pot won", () -> me().money == BUY_IN + 300 + raise);

        tapOnTurn("_FoldTextButton");
        harness.waitFor("the fold", () -> me().action == XitoUserInfo.Action.FOLD);
        waitText("labelCardHint", "Bot : 200");
        synchronized (harness.server) {
            assertEquals(BUY_IN + 200 + raise, lieng().seats[0].money);
        }

        waitOffered("_RaiseTextButton");
        final long stack = me().money;
        assertEquals(stack, slideRaise(0f));
        harness.tap("_RaiseTextButton");
        harness.waitFor("all in", () -> me().money == 0);
    }
}
