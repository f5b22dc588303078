/*
 * Drives one Sam hand as ann: she sits, starts, declines Sam, then picks the stand option from the
 * options menu while the hand goes on. Each wait polls the client's SamGameState fields through
 * Harness.get. The last check reads the server's table under the server object's lock.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Standing up during a hand: ann watches, the bot wins the hand and leaves the table. */
public class SamTableStandUpTest {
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
    public void standsUpToWatch() throws Exception {
        steps.sit();
        steps.harness.tap("startButton");
        steps.waitHand(10);
        steps.waitSamPrompt();
        steps.sam(false);
        steps.option("standButton");
        // Standing must set the client's seat to -1 and show dangxemLabel, and both are required
        // in the same poll.
        steps.harness.waitFor("watching", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Harness.get(steps.table, "seat") == -1 && ((Actor) Harness.get(steps.table, "dangxemLabel")).isVisible();
            }
        });
        steps.harness.waitFor("the bot's win on the board", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Label) Harness.get(steps.table, "ten1")).getText().toString().equals("Bot");
            }
        });
        // Locks the server object, as the SamTableSteps server reads do, so seated() and playing
        // are read together. A seated count of 0 means the bot has left as well as ann.
        synchronized (steps.harness.server) {
            assertEquals(0, steps.server().seated());
            assertFalse(steps.server().playing);
        }
    }
}
