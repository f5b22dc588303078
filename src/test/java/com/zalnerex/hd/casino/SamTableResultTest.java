/*
 * ann plays out her hand in two plays that the bot cannot answer, then the result board's rows are
 * read: ann's starts with 3500 and ends with the win text, the bot's starts with -3500 and ends
 * with its text for the cards it still holds. ann's stored money on the server must have moved by
 * the same 3500 from START_MONEY. The test then waits for the start button and checks that a new
 * hand of ten is dealt and Sam is offered again.
 */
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
 * ann plays out a straight the bot cannot beat and her ace: the result board shows her win and
 * the bot's 10 cards and two (20 fees and 15); then the next hand.
 */
public class SamTableResultTest {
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
    public void showsTheResultThenStartsTheNextHand() throws Exception {
        List<Integer> ann = Arrays.asList(41, card(3, 3), card(4, 3), card(5, 3), card(6, 3), card(7, 3), card(8, 3),
                card(9, 3), card(10, 3), card(0, 2));
        List<Integer> bot = Arrays.asList(card(1, 2), card(3, 2), card(5, 2), card(7, 2), card(9, 2), card(11, 2),
                card(12, 2), card(4, 1), card(6, 1), card(8, 1));
        steps.sitAndStart(ann, bot);
        steps.sam(false);
        // Nine cards go in one play, leaving ann one, which waitHand(1) waits for before she plays
        // it.
        steps.play(41, card(3, 3), card(4, 3), card(5, 3), card(6, 3), card(7, 3), card(8, 3), card(9, 3), card(10, 3));
        steps.waitHand(1);
        steps.play(card(0, 2));
        String row = steps.resultRow("ann");
        assertTrue(row, row.startsWith("3500") && row.endsWith("Thắng"));
        row = steps.resultRow("Bot");
        assertTrue(row, row.startsWith("-3500") && row.endsWith("Còn 10 lá, thối 1 heo"));
        // The 3500 shown on the board is also applied to ann's account on the server.
        assertEquals(StandInServer.START_MONEY + 3500, steps.harness.server.users.get("ann").money);
        // This wait is given 30 as its own limit, as the start button appears only after the
        // result board.
        steps.harness.waitFor("the start button for the next hand", 30, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "startButton")).isVisible();
            }
        });
        steps.harness.tap("startButton");
        // A full hand of ten and the Sam prompt showing again prove that a whole new deal has
        // begun.
        steps.waitHand(10);
        steps.waitSamPrompt();
    }
}
