package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/** Tala: "Ra chọn bàn" leaves the table for the table chooser; the seats empty. */
public class TalaTableLeaveTest extends TalaTableSteps {
    @Test
    public void leavesTheTable() throws Exception {
        sit();
        harness.tap("quitButton");
        harness.tap("backTextButton");
        harness.waitForState(ChoiceRoomState.class);
        assertEquals(0, table.seated());
    }
}
