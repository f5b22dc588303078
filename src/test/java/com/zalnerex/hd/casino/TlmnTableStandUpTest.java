package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Standing up to watch the table. */
public class TlmnTableStandUpTest {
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
    public void standsUpToWatch() throws Exception {
        steps.sit();
        steps.option("standButton");
        steps.harness.waitFor("watching", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A seat field of -1 together with the visible watching label marks a spectator.
                // Either alone is not enough.
                return (Integer) Harness.get(steps.table, "seat") == -1 && ((Actor) Harness.get(steps.table, "dangxemLabel")).isVisible();
            }
        });
        synchronized (steps.harness.server) {
            // Zero seated means the bot stood up with ann.
            assertEquals(0, steps.server().seated());
        }
    }
}
