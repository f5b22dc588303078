package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static com.zalnerex.hd.casino.TldlTableSteps.sorted;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Leading a pair, then beating the bot's pair with the pair the screen suggests. */
public class TldlPairTest {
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
    public void playsAPairThenBeatsThePairWithTheSuggestion() throws Exception {
        // ann leads her pair of threes; the bot's lowest pair is its fives; ann's pair of sevens beats it
        List<Integer> ann = Arrays.asList(41, card(2, 2), card(6, 0), card(6, 1), card(8, 0), card(10, 0), card(12, 0),
                card(0, 0), card(1, 0), card(9, 1), card(11, 1), card(3, 0), card(7, 1));
        List<Integer> bot = Arrays.asList(card(4, 0), card(4, 1), card(5, 2), card(7, 2), card(9, 2), card(11, 2),
                card(3, 3), card(8, 3), card(10, 3), card(12, 3), card(0, 3), card(2, 0), card(6, 3));
        steps.sitAndStart(ann, bot);
        steps.play(41, card(2, 2));
        steps.waitOnTable(1, Arrays.asList(card(4, 0), card(4, 1)));
        assertEquals(Arrays.asList(card(6, 0), card(6, 1)), sorted(steps.playSuggestion()));
        steps.waitPlayed(Arrays.asList(card(6, 0), card(6, 1)));
        steps.waitHand(9);
    }

}
