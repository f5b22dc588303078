package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.standin.StandInServer;

/**
 * Declaring Sam, which the bot breaks at once (finish_by_penalty_sam: ann pays 20 fees); in the
 * next hand declining it: play opens at once, with no Sam.
 */
public class SamTableSamTest {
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
    public void declaresSamThenDeclinesIt() throws Exception {
        // ann leads her three of spades; the bot beats it with its four of hearts
        List<Integer> ann = Arrays.asList(41, card(4, 3), card(5, 3), card(7, 3), card(8, 3), card(10, 3), card(11, 3),
                card(0, 3), card(1, 3), card(12, 2));
        List<Integer> bot = Arrays.asList(card(2, 2), card(3, 2), card(6, 2), card(9, 2), card(4, 1), card(5, 1),
                card(7, 1), card(8, 1), card(10, 1), card(11, 1));
        steps.sitAndStart(ann, bot);
        steps.sam(true);
        assertEquals(0, (int) (Integer) Harness.get(steps.table, "player_sam_id"));
        steps.play(41);
        String row = steps.resultRow("ann");
        assertTrue(row, row.startsWith("-2000") && row.endsWith("Phạt sâm"));
        row = steps.resultRow("Bot");
        assertTrue(row, row.startsWith("2000") && row.endsWith("Thắng sâm"));
        assertEquals(StandInServer.START_MONEY - 2000, steps.harness.server.users.get("ann").money);

        steps.harness.waitFor("the start button for the next hand", 30, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        steps.waitHand(10);
        steps.waitSamPrompt();
        steps.sam(false);
        assertEquals(-1, (int) (Integer) Harness.get(steps.table, "player_sam_id"));
        synchronized (steps.harness.server) {
            assertEquals(-1, steps.server().samSeat);
        }
        // the bot broke the Sam, so it leads; then it is ann's turn
        steps.waitHolds(1, 9);
        steps.waitSkip();
    }
}
