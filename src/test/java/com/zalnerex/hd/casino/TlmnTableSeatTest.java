package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Taking a seat at TLMN's table: the bot sits next to ann, who is the host. */
public class TlmnTableSeatTest {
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
    public void takesASeat() throws Exception {
        steps.sit();
        synchronized (steps.harness.server) {
            assertEquals(2, steps.server().seated());
            assertEquals(0, steps.server().host);
        }
    }
}
