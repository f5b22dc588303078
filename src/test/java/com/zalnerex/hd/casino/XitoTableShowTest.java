package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Xito: dealt an ace and a 5, ann shows the ace (her first card): her row keeps the 5 and shows
 * the ace, the bot's shows its ten (its higher card) by its hidden one, the hint names her high
 * card, and she speaks first (her ace over the ten).
 */
public class XitoTableShowTest extends XitoTableSteps {
    @Test
    public void showsTheChosenCard() throws Exception {
        sit(DECK);
        harness.waitFor("her two cards", () -> card(0, 0) == 13 && card(0, 1) == 4);
        show("chooseCard1");
        harness.waitFor("the shown cards", () -> card(0, 1) == 13 && card(1, 1) == 48);
        assertEquals(4, card(0, 0));
        assertEquals(52, card(1, 0));
        waitText("labelCardHint", " Mậu Thầu ");
        waitOffered("_CheckTextButton");
    }
}
