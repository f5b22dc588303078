package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Playing a card on the bot's, then skipping the bot's answer: a new round, which the bot leads. */
public class TlmnTablePlaySkipTest {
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
    public void playsThenSkips() throws Exception {
        // the bot leads its three of spades; ann's seven of hearts beats it; the bot answers with its eight
        List<Integer> ann = Arrays.asList(card(6, 0), card(6, 1), card(7, 0), card(8, 0), card(9, 0), card(10, 0),
                card(11, 0), card(12, 0), card(0, 0), card(6, 2), card(7, 1), card(8, 1), card(9, 1));
        steps.sitAndStart(ann, BOT_LOW);
        steps.waitOnTable(1, Arrays.asList(41));
        steps.play(card(6, 0));
        steps.waitOnTable(1, Arrays.asList(card(7, 3)));
        steps.waitTurn();
        steps.harness.tap("boluotButton");
        steps.waitOnTable(1, Arrays.asList(card(2, 2)));
        steps.waitHand(12);
    }
}
