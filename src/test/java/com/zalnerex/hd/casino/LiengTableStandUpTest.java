package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Lieng: ann stands up during the match: her ante stays in the pot, the seats are free to choose
 * again and the bot, alone, leaves.
 */
public class LiengTableStandUpTest extends LiengTableSteps {
    @Test
    public void standsUp() throws Exception {
        sit();
        harness.waitFor("the ante", () -> me().money == BUY_IN - 100);
        option("Đứng lên");
        harness.waitFor("standing", () -> !this.<Boolean>field("isSeat") && me() == null);
        harness.waitFor("the seats", () -> this.<Button[]>field("seatButtons")[0].isVisible());
        harness.waitFor("the bot gone", () -> player(1) == null);
        synchronized (harness.server) {
            assertNull(lieng().seats[0]);
            assertEquals(0, lieng().seated());
            assertEquals(50000 - 100, harness.server.users.get("ann").money);
        }
        assertTrue(this.<Button[]>field("seatButtons")[1].isVisible());
    }
}
