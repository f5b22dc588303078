package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Starting the match as the host: ann's thirteen cards are those the stand-in dealt her. */
public class TlmnTableStartTest {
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
    public void startsAsHost() throws Exception {
        steps.sit();
        // Waiting first keeps the tap from landing before the host's button is shown.
        steps.harness.waitFor("the start button", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        steps.waitHand(13);
        synchronized (steps.harness.server) {
            assertTrue(steps.server().playing);
            // Both hands are sorted before the comparison, so only which cards were dealt matters,
            // not the order the screen lays them out.
            assertEquals(sorted(steps.server().hands[0]), sorted(steps.hand()));
        }
    }
}
