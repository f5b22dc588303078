package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Ann, the host, starts the hand: the nọc is laid out for ann, the dealer, to pick. */
public class ChanTableStartTest extends ChanSteps {
    @Test
    public void startsAsHost() throws Exception {
        startAsHost();
        waitFor("the start gone", () -> !((Actor) Harness.get(table, "startButton")).isVisible());
        assertTrue(harness.server.tables.byRoom.get("g9_t1").playing);
    }
}
