package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.hd.casino.states.games.MaubinhGameState;

/** Mau Binh: the watcher taps the bottom seat and sits; the bot sits beside. */
public class MaubinhTableSeatTest extends MaubinhTableSteps {
    @Test
    public void takesASeat() throws Exception {
        table = harness.enterTable("ann", "secret", 8, MaubinhGameState.class);
        assertTrue(visible("dangxemLabel"));
        tapWhenOn("seat6h");
        // The bot arriving in seat 1 marks the sit as settled, so the seat checks below come only
        // after it.
        harness.waitFor("the bot beside", () -> this.<Entity[]>field("users")[1] != null);
        assertEquals(0, (int) this.<Integer>field("seat"));
        assertEquals("ann", standIn.seats[0].user.name);
        // Once she is seated, the watching label and both seat buttons are hidden.
        assertFalse(visible("dangxemLabel") || visible("seat6h") || visible("seat12h"));
        assertFalse(this.<Button>field("standupButton").isDisabled());
    }
}
