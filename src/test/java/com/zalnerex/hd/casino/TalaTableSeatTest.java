package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.states.games.TalaGameState;

/** Tala: at the table the player is asked to sit; a seat taken, the bot sits beside. */
public class TalaTableSeatTest extends TalaTableSteps {
    @Test
    public void takesASeat() throws Exception {
        // Entered directly instead of through sit(), so the prompt to sit can be seen before any
        // seat is tapped.
        tala = harness.enterTable("ann", "secret", 0, TalaGameState.class);
        waitToast("Bạn hãy ngồi xuống để bắt đầu chơi game");
        harness.tap("seat6h");
        // The watching label hiding is the screen's sign that ann is seated rather than watching.
        harness.waitFor("seated", () -> !this.<Label>field("dangxemLabel").isVisible());
        harness.waitFor("the bot beside", () -> name(1).equals("Bot"));
        assertEquals("ann", name(0));
        assertFalse(this.<Button>field("standupTextButton").isDisabled());
        assertEquals("ann", table.seats[0].user.name);
    }
}
