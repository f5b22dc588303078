package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Taking a seat at an empty table: ann sits, the stand-in's bot sits next to her. */
public class SamTableSeatTest {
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
    public void takesASeat() throws Exception {
        steps.sit();
        synchronized (steps.harness.server) {
            assertEquals("ann", steps.server().seats[0].user.name);
            assertEquals(0, steps.server().host);
            assertEquals(2, steps.server().seated());
        }
    }
}
