package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.states.games.PokerGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/**
 * Poker: a seat offers the buy-in range (1K to 10K for ann's 50K); an amount she no longer has
 * (her money fell while the board was open) is refused; back at the table she sits with 5.5K.
 */
public class PokerTableSitTest extends PokerTableSteps {
    @Test
    public void sitsWithABuyInAndIsRefusedAnAmountOutOfRange() throws Exception {
        enter();
        chooseSeat();
        harness.waitFor("the range", () -> this.<Label>field("_joinBoardMinMoneyLabel").getText().toString().equals("1K")
                && this.<Label>field("_joinBoardMaxMoneyLabel").getText().toString().equals("10K"));
        synchronized (harness.server) {
            harness.server.users.get("ann").money = 3000;
        }
        harness.tap("_joinBoardJoinOKButton");
        Thread.sleep(1000);
        assertFalse(this.<Boolean>field("isSeat"));
        assertNull(me());
        assertNull(table.seats[0]);

        synchronized (harness.server) {
            harness.server.users.get("ann").money = 50000;
        }
        option("Ra chọn bàn");
        harness.waitForState(ChoiceRoomState.class);
        harness.tapTable(1);
        poker = harness.waitForState(PokerGameState.class);
        chooseSeat();
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("seated", () -> this.<Boolean>field("isSeat") && me() != null);
        assertEquals(BUY_IN, me().money);
        assertEquals("ann", me().name);
        synchronized (harness.server) {
            assertEquals(BUY_IN, table.seats[0].money);
        }
    }
}
