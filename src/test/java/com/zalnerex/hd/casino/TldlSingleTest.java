/*
 * With BOT_LOW the bot holds 41 and leads it. ann then takes the screen's suggestion, which must
 * be a single card, and plays it, leaving her 12.
 */
package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Following the bot's single with the single the screen suggests. */
public class TldlSingleTest {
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
    public void playsASingleTheSuggestionPicks() throws Exception {
        // ann's lowest card is card(6, 0), a seven, so any single she has beats the bot's three;
        // the test accepts whichever one is suggested.
        List<Integer> ann = Arrays.asList(card(6, 0), card(6, 1), card(7, 0), card(8, 0), card(9, 0), card(10, 0),
                card(11, 0), card(12, 0), card(0, 0), card(6, 2), card(7, 1), card(8, 1), card(9, 1));
        steps.sitAndStart(ann, BOT_LOW);
        steps.waitOnTable(1, Arrays.asList(41));
        List<Integer> played = steps.playSuggestion();
        assertEquals(1, played.size());
        steps.waitPlayed(played);
        steps.waitHand(12);
    }

}
