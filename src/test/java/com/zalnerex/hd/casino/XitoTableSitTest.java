package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Xito: a seat offers the buy-in range (1K to 10K for ann's 50K); she sits with 5.5K, the bot
 * joins her and the match takes the ante, 100, from each.
 */
public class XitoTableSitTest extends XitoTableSteps {
    @Test
    public void sitsWithABuyIn() throws Exception {
        enter();
        chooseSeat();
        harness.waitFor("the range", () -> this.<Label>field("_joinBoardMinMoneyLabel").getText().toString().equals("1K")
                && this.<Label>field("_joinBoardMaxMoneyLabel").getText().toString().equals("10K"));
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("seated", () -> this.<Boolean>field("isSeat") && me() != null);
        assertEquals("ann", me().name);
        harness.waitFor("the ante", () -> me().money == BUY_IN - 100 && player(1) != null && player(1).money == 50000 - 100);
        synchronized (harness.server) {
            assertEquals(BUY_IN - 100, table.seats[0].money);
            assertEquals(50000 - 100, harness.server.users.get("ann").money);
        }
    }
}
