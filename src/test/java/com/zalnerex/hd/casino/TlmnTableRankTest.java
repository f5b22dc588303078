package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ann finishes first: her rank is shown and the bot and bob play on. */
public class TlmnTableRankTest {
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
    public void finishesFirstAndTheRankIsShown() throws Exception {
        steps.annFinishesFirst();
        steps.harness.waitFor("ann's rank", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return steps.annRank().equals("NHẤT");
            }
        });
        // the bot leads a new round, and it is bob's turn
        steps.waitOnTable(1, Arrays.asList(card(2, 2)));
        synchronized (steps.harness.server) {
            assertTrue(steps.tlmn().playing);
            assertEquals(1, steps.tlmn().ranks[0]);
        }
        assertTrue(steps.hand().isEmpty());
    }
}
