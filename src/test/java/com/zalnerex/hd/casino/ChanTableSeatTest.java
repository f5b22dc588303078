/*
 * Seats ann through sit(1), then waits until the client shows ann in the first users slot and the
 * bot in the second, with the start and stand-up buttons visible and the free-seat marker seat6h
 * hidden. It then checks that the server recorded ann in seat 0 of room g9_t1.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;

/** Taking the bottom seat: ann sits there, the bot beside; ann, the host, may start or stand up. */
public class ChanTableSeatTest extends ChanSteps {
    @Test
    public void takesASeat() throws Exception {
        sit(1);
        // All conditions go into one wait, so they must hold at the same moment.
        waitFor("ann seated as host", () -> {
            Entity[] users = Harness.get(table, "users");
            return users[0].getComponent(ChanUser.class).name.equals("ann")
                    && users[1].getComponent(ChanUser.class).name.equals("Bot")
                    && ((Actor) Harness.get(table, "startButton")).isVisible()
                    && ((Actor) Harness.get(table, "standupButton")).isVisible()
                    && !((Actor) Harness.get(table, "seat6h")).isVisible();
        });
        // Client seat 1 comes back as index 0 of the server's zero-based seats array.
        assertEquals("ann", harness.server.tables.byRoom.get("g9_t1").seats[0].user.name);
    }
}
