/*
 * Deals fixed ten-card hands to ann and the bot, declines Sam and has ann lead a pair. The test
 * waits for the bot's answering pair on the table, for ann's hand to drop to eight and for her
 * skip offer. After she skips, the bot's single opens a new round and the screen's cardFight map
 * must hold only that card.
 */
package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.artemis.Entity;

/** Leading a pair, which the bot beats with its lowest pair; skipping, and the bot leads a new round. */
public class SamTablePlayTest {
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
    public void playsAPairAndSkips() throws Exception {
        List<Integer> ann = Arrays.asList(41, card(2, 2), card(5, 3), card(7, 3), card(9, 3), card(11, 3), card(0, 3),
                card(1, 3), card(6, 2), card(8, 2));
        List<Integer> bot = Arrays.asList(card(3, 1), card(3, 0), card(4, 2), card(4, 1), card(10, 2), card(12, 2),
                card(5, 1), card(7, 1), card(9, 1), card(11, 1));
        steps.sitAndStart(ann, bot);
        steps.sam(false);
        steps.play(41, card(2, 2));
        steps.waitOnTable(1, Arrays.asList(card(3, 1), card(3, 0)));
        // Ten cards less the pair she led leaves eight in ann's hand once the play is accepted.
        steps.waitHand(8);
        steps.waitSkip();
        steps.harness.tap("boluotButton");
        // a new round, which the bot leads with its lowest card, the five of hearts
        steps.waitOnTable(1, Arrays.asList(card(4, 2)));
        // Comparing the whole key set with a one-card set proves the earlier pairs were taken off
        // the screen, not only that the new card was added.
        steps.harness.waitFor("the table cleared for the new round", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Map<Integer, Entity> onScreen = Harness.get(steps.table, "cardFight");
                return onScreen.keySet().equals(new HashSet<Integer>(Arrays.asList(card(4, 2))));
            }
        });
        // The skip offer showing again means it is ann's turn to answer the new lead.
        steps.waitSkip();
    }
}
