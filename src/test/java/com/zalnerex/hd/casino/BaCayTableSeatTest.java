package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.artemis.Entity;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.states.games.BaCayGameState;

/** Ba Cay: the watcher taps seat 0 and sits as the host, the banker; the bot sits beside. */
public class BaCayTableSeatTest extends BaCayTableSteps {
    @Test
    public void takesASeat() throws Exception {
        table = harness.enterTable("ann", "secret", 3, BaCayGameState.class);
        assertTrue(visible("dangxemLabel"));
        tapSeat(0);
        // The bot filling users[1] shows that the seating has gone through before the assertions
        // run.
        harness.waitFor("the bot beside", () -> this.<Entity[]>field("users")[1] != null);
        assertEquals(0, (int) this.<Integer>field("seat"));
        assertTrue(this.<Entity[]>field("users")[0].getComponent(User.class).isHost);
        assertFalse(visible("dangxemLabel"));
        assertEquals("ann", standIn.seats[0].user.name);
        harness.waitFor("the start", () -> visible("startButton"));
    }
}
