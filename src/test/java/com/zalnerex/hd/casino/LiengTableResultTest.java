package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Lieng: both checking, ann's sáp beats the bot's 7 points and takes the antes, 200; in the next
 * match she folds and the bot takes the 200 by fold.
 */
public class LiengTableResultTest extends LiengTableSteps {
    @Test
    public void showsTheWinnerByHandAndByFold() throws Exception {
        sit(SAP);
        tapOnTurn("_CheckTextButton");
        waitText("labelCardHint", "ann : 200 :  Sáp ");
        harness.waitFor("ann's money", () -> me().money == BUY_IN + 100);
        synchronized (harness.server) {
            assertEquals(BUY_IN + 100, lieng().seats[0].money);
        }

        tapOnTurn("_FoldTextButton");
        waitText("labelCardHint", "Bot : 200");
        synchronized (harness.server) {
            assertEquals(BUY_IN, lieng().seats[0].money);
        }
    }
}
