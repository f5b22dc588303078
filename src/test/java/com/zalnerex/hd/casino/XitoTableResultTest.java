package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Xito: checked down, ann's full house (aces full of fives) beats the bot's ten high and takes
 * the antes, 200, the table turning up the bot's hidden cards; in the next match she folds and
 * the bot takes the 200 by fold.
 */
public class XitoTableResultTest extends XitoTableSteps {
    @Test
    public void showsTheWinnerByHandAndByFold() throws Exception {
        sit(DECK);
        show("chooseCard1");
        for (int round = 0; round < 4; round++) tapOnTurn("_CheckTextButton");
        waitText("labelCardHint", "ann : 200 :  Cù lũ ");
        assertEquals(7, card(1, 0));
        assertEquals(30, card(1, 4));
        harness.waitFor("ann's money", () -> me().money == BUY_IN + 100);
        synchronized (harness.server) {
            assertEquals(BUY_IN + 100, table.seats[0].money);
        }

        show("chooseCard1");
        tapOnTurn("_FoldTextButton");
        waitText("labelCardHint", "Bot : 200");
        synchronized (harness.server) {
            assertEquals(BUY_IN, table.seats[0].money);
        }
    }
}
