package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Taking a seat at TLDL's table (the bot sits next to ann) and starting the match as its host. */
public class TldlSeatTest {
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
    public void takesASeatAndStartsAsHost() throws Exception {
        steps.sit();
        steps.harness.waitFor("the start button", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        steps.waitHand(13);
        synchronized (steps.harness.server) {
            assertTrue(steps.server().playing);
            // Sorting both lists makes the check ignore the order in which the screen lays out the
            // cards.
            assertEquals(sorted(steps.server().hands[0]), sorted(steps.hand()));
        }
    }
}
