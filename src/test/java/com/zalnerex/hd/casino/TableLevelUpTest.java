/*
 * Plays ann through a winning TLDL hand with TldlTableSteps.winHand. It then waits for the LevelUp
 * popup to be visible with its level field, read through Harness.get, equal to 2.
 */
package com.zalnerex.hd.casino;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalnerex.hd.casino.objects.LevelUp;

/** A won hand (at TLDL) raises ann's level: the level-up popup shows her new level. */
public class TableLevelUpTest {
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
    public void showsTheNewLevel() throws Exception {
        steps.winHand();
        steps.harness.waitFor("the level-up popup", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                LevelUp popup = Harness.get(steps.table, "levelUp");
                // Both conditions are polled together, so a visible popup with another level keeps
                // the wait going.
                return popup.isVisible() && (Integer) Harness.get(popup, "level") == 2;
            }
        });
    }
}
