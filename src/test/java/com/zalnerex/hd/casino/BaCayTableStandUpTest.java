package com.zalnerex.hd.casino;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/** Ba Cay: "Đứng lên" from the options: the player watches again, the bot goes. */
public class BaCayTableStandUpTest extends BaCayTableSteps {
    @Test
    public void standsUp() throws Exception {
        sit();
        openOptions();
        harness.tap("standupButton");
        // A seat of -1 together with the watching label marks ann as no longer seated.
        harness.waitFor("watching", () -> this.<Integer>field("seat") == -1 && visible("dangxemLabel"));
        // Slot 1 must empty too, because the bot leaves once the player stands.
        harness.waitFor("the table empty", () -> this.<Entity[]>field("users")[0] == null
                && this.<Entity[]>field("users")[1] == null);
        assertTrue(this.<Button[]>field("selectSeatButton")[0].isVisible());
        assertNull(standIn.seats[0]);
    }
}
