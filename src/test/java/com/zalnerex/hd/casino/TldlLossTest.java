package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalnerex.standin.StandInServer;

/** Losing a hand: the result board shows the cards left and the money lost. */
public class TldlLossTest {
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
    public void losesTheHand() throws Exception {
        // the bot holds every two, ace and king and the queen of hearts; ann leads her three of spades and skips
        List<Integer> bot = new ArrayList<Integer>();
        for (int suit = 0; suit < 4; suit++) bot.addAll(Arrays.asList(card(1, suit), card(0, suit), card(12, suit)));
        bot.add(card(11, 0));
        steps.sitAndStart(BOT_LOW, bot);
        steps.play(41);
        while (steps.waitTurnOrResult()) {
            steps.harness.tap("boluotButton");
            Thread.sleep(100);
        }
        String row = steps.resultRow("ann");
        assertTrue(row, row.startsWith("-") && row.contains("Còn 12 lá"));
        assertTrue(steps.harness.server.users.get("ann").money < StandInServer.START_MONEY);
    }
}
