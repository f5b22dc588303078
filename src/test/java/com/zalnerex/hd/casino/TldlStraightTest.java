package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static com.zalnerex.hd.casino.TldlTableSteps.sorted;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Leading a straight the screen completes, then beating the bot's straight with the suggested one. */
public class TldlStraightTest {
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
    public void playsAStraightThenBeatsTheStraightWithTheSuggestion() throws Exception {
        // ann taps 3 and 4, the screen adds the 5; the bot answers 6-7-8; ann's 9-10-J beats it
        List<Integer> ann = Arrays.asList(41, card(3, 2), card(4, 2), card(8, 0), card(9, 0), card(10, 0), card(0, 0),
                card(1, 0), card(0, 1), card(1, 1), card(12, 1), card(0, 2), card(1, 2));
        List<Integer> bot = Arrays.asList(card(5, 1), card(6, 2), card(7, 1), card(2, 0), card(2, 1), card(2, 2),
                card(3, 3), card(3, 0), card(10, 3), card(11, 3), card(12, 3), card(11, 2), card(10, 2));
        steps.sitAndStart(ann, bot);
        // Only 41 and card(3, 2) are tapped; the screen itself adds card(4, 2).
        steps.select(41, card(3, 2));
        // Sorted, so the order the screen lists its selection in does not matter; 41 comes last as
        // the largest value (29, 30, 41).
        assertEquals(Arrays.asList(card(3, 2), card(4, 2), 41), sorted(steps.selected()));
        // Tapped directly rather than through play(), which asserts that the selection equals
        // exactly the tapped cards and would fail on the added five.
        steps.harness.tap("danhButton");
        steps.waitOnTable(1, Arrays.asList(card(5, 1), card(6, 2), card(7, 1)));
        // playSuggestion taps only the first suggested card and waits for the screen to select the
        // rest.
        assertEquals(Arrays.asList(card(8, 0), card(9, 0), card(10, 0)), sorted(steps.playSuggestion()));
        steps.waitPlayed(Arrays.asList(card(8, 0), card(9, 0), card(10, 0)));
    }

}
