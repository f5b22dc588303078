package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.standin.StandInServer;

/** The result board by rank once one player is left, then the next hand. */
public class TlmnTableResultTest {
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
    public void showsTheResultThenStartsTheNextHand() throws Exception {
        steps.annFinishesFirst();
        // bob skips every card the bot leads, until the bot is second and bob last
        while (steps.bob("game.skip")) {
        }
        assertEquals("200 Nhất", steps.resultRow("ann"));
        assertEquals("0 Nhì", steps.resultRow("Bot"));
        assertEquals("-200 Bét", steps.resultRow("bob"));
        assertEquals(StandInServer.START_MONEY + 200, steps.harness.server.users.get("ann").money);
        steps.harness.waitFor("the start button for the next hand", 30, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        steps.waitHand(13);
    }
}
