package com.zalnerex.hd.casino;

import org.junit.Test;

/**
 * Xito: as ann checks each round the third, fourth and fifth cards come to her and to the bot
 * (its fifth face down), each with the hint of her hand: a pair of aces, two pair, a full house.
 */
public class XitoTableCardsTest extends XitoTableSteps {
    @Test
    public void dealsTheCardsWithTheHint() throws Exception {
        sit(DECK);
        show("chooseCard1");
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the third cards", () -> card(0, 2) == 0 && card(1, 2) == 18);
        waitText("labelCardHint", " Đôi ");
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the fourth cards", () -> card(0, 3) == 17 && card(1, 3) == 36);
        waitText("labelCardHint", " Thú ");
        tapOnTurn("_CheckTextButton");
        harness.waitFor("the fifth cards", () -> card(0, 4) == 26 && card(1, 4) == 52);
        waitText("labelCardHint", " Cù lũ ");
    }
}
