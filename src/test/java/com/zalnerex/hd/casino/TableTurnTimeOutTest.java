package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The turn timer running out (shown on TLDL): on her lead ann's lowest card is played for her;
 * following the bot, her turn is passed, and the bot leads a new round.
 */
public class TableTurnTimeOutTest {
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
    public void playsOrPassesForThePlayer() throws Exception {
        List<Integer> bot = new ArrayList<Integer>();
        for (int suit = 0; suit < 4; suit++) bot.addAll(Arrays.asList(card(1, suit), card(0, suit), card(12, suit)));
        bot.add(card(11, 0));
        steps.sitAndStart(BOT_LOW, bot);
        // ann leads and lets the timer run out: her three of spades is played, and the bot beats it
        steps.harness.waitFor("the forced move", 40, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return steps.hand().size() == 12;
            }
        });
        steps.waitOnTable(1, Arrays.asList(card(11, 0)));
        // following the bot, her turn is passed: the bot leads a new round
        steps.harness.waitFor("the passed turn", 40, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (steps.harness.server) {
                    return steps.server().last == 1 && steps.server().onTable.equals(Arrays.asList(card(12, 3)));
                }
            }
        });
        assertEquals(12, steps.hand().size());
    }
}
