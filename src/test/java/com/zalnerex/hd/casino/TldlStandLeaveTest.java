/*
 * Tries two ways out of a seat. Standing up through the options leaves ann watching at the table
 * with no one seated. After sitting again, choosing another table returns her to the chooser,
 * empties the seats and leaves the lobby room with exactly one session.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.StandInServer;

/** Standing up to watch, sitting again, and leaving for the table chooser. */
public class TldlStandLeaveTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void standsUpToWatchAndLeavesForTheChooser() throws Exception {
        steps.sit();
        // option() first waits for the options board to be closed, so this call and the later one
        // both start from the same state.
        steps.option("standButton");
        steps.harness.waitFor("watching", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A seat of -1 is the screen's value for not seated.
                return (Integer) Harness.get(steps.table, "seat") == -1 && ((Actor) Harness.get(steps.table, "dangxemLabel")).isVisible();
            }
        });
        synchronized (steps.harness.server) {
            // Zero, so the bot has left its seat along with ann.
            assertEquals(0, steps.server().seated());
        }
        steps.sit();
        steps.option("chonBanButton");
        steps.harness.waitForState(ChoiceRoomState.class);
        synchronized (steps.harness.server) {
            assertEquals(0, steps.server().seated());
            assertTrue(steps.harness.server.rooms.get(StandInServer.LOBBY).sessions.size() == 1);
        }
    }
}
