/*
 * Seats ann at a Sam table, leaves through the back-button option and checks that the client
 * reaches the table chooser while the server's table has nobody seated and the lobby room holds
 * exactly one session.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.StandInServer;

/** Leaving the table ("Ra chọn bàn"): back to the table chooser, the seats freed. */
public class SamTableLeaveTest {
    private SamTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new SamTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void leavesForTheChooser() throws Exception {
        steps.sit();
        steps.option("backButton");
        steps.harness.waitForState(ChoiceRoomState.class);
        // Server state is read under the server's monitor, so the seat count and the lobby
        // sessions are seen together.
        synchronized (steps.harness.server) {
            assertEquals(0, steps.server().seated());
            assertTrue(steps.harness.server.rooms.get(StandInServer.LOBBY).sessions.size() == 1);
        }
    }
}
