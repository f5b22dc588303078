package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.Session;
import com.zalnerex.standin.StandInServer;

/** Lieng: seated, ann leaves for the table chooser; her seat is freed and she is back in the lobby's room. */
public class LiengTableLeaveTest extends LiengTableSteps {
    @Test
    public void leavesTheTable() throws Exception {
        sit();
        option("Ra chọn bàn");
        harness.waitForState(ChoiceRoomState.class);
        synchronized (harness.server) {
            assertNull(lieng().seats[0]);
            assertEquals(0, lieng().players());
            boolean inLobby = false;
            for (Session s : harness.server.rooms.get(StandInServer.LOBBY).sessions) {
                inLobby |= s.user.name.equals("ann");
            }
            assertTrue(inLobby);
        }
    }
}
