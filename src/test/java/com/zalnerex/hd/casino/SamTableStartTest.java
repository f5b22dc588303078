/*
 * Checks that tapping start as host deals ten cards and raises the Sam prompt. It then checks that
 * the hand the client shows equals the server's hand for seat 0, and that the bot's decline and
 * the countdown label both appear. The waits come first, and the assertions then run under the
 * server's lock.
 */
package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Starting as the host: 10 cards each, then the Sam prompt; the bot declines ("Hủy sâm"). */
public class SamTableStartTest {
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
    public void startsAsHostAndIsAskedForSam() throws Exception {
        steps.sit();
        // Unlike SamTableSteps.sitAndStart, no deck is stacked here, so the hand is whatever the
        // server deals.
        steps.harness.waitFor("the start button", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        steps.waitHand(10);
        steps.waitSamPrompt();
        synchronized (steps.harness.server) {
            assertTrue(steps.server().playing);
            // Both sides are sorted so card order does not matter. Index 0 is ann's seat, since
            // sit() taps seat 0.
            assertEquals(sorted(steps.server().hands[0]), sorted(steps.hand()));
        }
        steps.harness.waitFor("the bot's \"Hủy sâm\" and the Sam countdown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Index 1 of huySamTable is the bot's seat, the same index sit() checks in users.
                return ((Table[]) Harness.get(steps.table, "huySamTable"))[1].isVisible()
                        && ((Label) Harness.get(steps.table, "baoSamLabel")).getText().toString().startsWith("Thời gian báo sâm còn");
            }
        });
    }
}
