package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Lieng: a seat offers the buy-in range (1K to 10K for ann's 50K); she sits with 5.5K, the bot
 * joins her, the match takes the ante, 100, from each and deals ann her three cards.
 */
public class LiengTableSitTest extends LiengTableSteps {
    @Test
    public void sitsWithABuyIn() throws Exception {
        stack(SAP);
        enter();
        chooseSeat();
        harness.waitFor("the range", () -> this.<Label>field("_joinBoardMinMoneyLabel").getText().toString().equals("1K")
                && this.<Label>field("_joinBoardMaxMoneyLabel").getText().toString().equals("10K"));
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("seated", () -> this.<Boolean>field("isSeat") && me() != null);
        assertEquals("ann", me().name);
        harness.waitFor("the ante", () -> me().money == BUY_IN - 100 && player(1) != null && player(1).money == 50000 - 100);
        harness.waitFor("her cards", () -> mine(0) == 6 && mine(1) == 19 && mine(2) == 32);
        synchronized (harness.server) {
            assertEquals(BUY_IN - 100, lieng().seats[0].money);
            assertEquals(50000 - 100, harness.server.users.get("ann").money);
        }
    }
}
