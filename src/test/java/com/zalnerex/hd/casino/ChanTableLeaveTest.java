package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/** Seated, ann leaves from the options ("Ra chọn bàn") for the table chooser. */
public class ChanTableLeaveTest extends ChanSteps {
    @Test
    public void leaves() throws Exception {
        sit(1);
        backKey();
        tapShown("backButton");
        harness.waitForState(ChoiceRoomState.class);
        assertEquals(0, harness.server.tables.byRoom.get("g9_t1").players());
    }
}
