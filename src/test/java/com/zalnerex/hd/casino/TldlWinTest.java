/*
 * Plays a TLDL hand to a win through TldlTableSteps and checks the result row, the server-side
 * balance and that a new hand can be dealt. A fresh set of steps is built before the test and
 * closed after it.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.standin.StandInServer;

/** Winning a hand: the result board, then the next hand. */
public class TldlWinTest {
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
    public void winsTheHandThenStartsTheNext() throws Exception {
        steps.winHand();
        String row = steps.resultRow("ann");
        // The row is passed as the message, so a failing check prints the whole row.
        assertTrue(row, row.endsWith("Thắng"));
        assertTrue(steps.harness.server.users.get("ann").money > StandInServer.START_MONEY);
        // This wait is given 30 as its limit, longer than the plain overload's.
        steps.harness.waitFor("the start button for the next hand", 30, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        // The next hand counts as dealt once the screen holds 13 cards.
        steps.waitHand(13);
    }
}
