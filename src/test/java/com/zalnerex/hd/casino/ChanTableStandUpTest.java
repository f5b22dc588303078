package com.zalnerex.hd.casino;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Seated, ann stands up from the options: ann watches, the seats are free again. */
public class ChanTableStandUpTest extends ChanSteps {
    @Test
    public void standsUp() throws Exception {
        sit(1);
        backKey();
        tapShown("standupButton");
        waitFor("ann watching", () -> (Integer) Harness.get(table, "seat") == -1
                && ((Actor) Harness.get(table, "seat6h")).isVisible()
                && ((Actor) Harness.get(table, "dangxemLabel")).isVisible());
        assertNull(harness.server.tables.byRoom.get("g9_t1").seats[0]);
    }
}
