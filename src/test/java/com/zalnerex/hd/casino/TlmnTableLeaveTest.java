package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.StandInServer;

/** Leaving the table for the table chooser. */
public class TlmnTableLeaveTest {
    private TlmnTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TlmnTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void leavesForTheChooser() throws Exception {
        steps.sit();
        steps.option("chonBanButton");
        steps.harness.waitForState(ChoiceRoomState.class);
        // The server's lock is held so both counts come from one consistent moment.
        synchronized (steps.harness.server) {
            // Zero seated means the bot left along with ann.
            assertEquals(0, steps.server().seated());
            // The single lobby session is ann's own.
            assertEquals(1, steps.harness.server.rooms.get(StandInServer.LOBBY).sessions.size());
        }
    }
}
