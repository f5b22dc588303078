package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/** Ba Cay: "Ra chọn bàn" from the options leaves the seat and the table for the chooser. */
public class BaCayTableLeaveTest extends BaCayTableSteps {
    @Test
    public void leaves() throws Exception {
        sit();
        openOptions();
        harness.tap("backButton");
        harness.waitForState(ChoiceRoomState.class);
        assertNull(standIn.seats[0]);
        assertEquals(0, standIn.room.sessions.size());
    }
}
