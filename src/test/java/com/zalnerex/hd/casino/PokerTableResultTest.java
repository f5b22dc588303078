package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Poker: checked down, ann's full house (aces full of fives) beats the bot's two pair and takes
 * the pot of 400, which the table shows with her hand; in the next hand she folds and the bot
 * takes the 400 by fold.
 */
public class PokerTableResultTest extends PokerTableSteps {
    @Test
    public void showsTheWinnerAtShowdownAndByFold() throws Exception {
        sit(7, 48, 0, 13, 4, 18, 36, 30, 26);
        tapOnTurn("_CallTextButton");
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the turn", () -> this.<Integer>field("betRound") == 2);
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the river", () -> this.<Integer>field("betRound") == 3);
        tapOnTurn("_CheckTextButton");
        waitText("labelCardHint", "ann : 400 :  Full House ");
        harness.waitFor("ann's money", () -> me().money == BUY_IN + 200);
        synchronized (harness.server) {
            assertEquals(BUY_IN + 200, table.seats[0].money);
        }

        tapOnTurn("_FoldTextButton");
        waitText("labelCardHint", "Bot : 400");
        synchronized (harness.server) {
            assertEquals(BUY_IN, table.seats[0].money);
        }
    }
}
