package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.standin.StandInServer;

/**
 * Mau Binh: the result branch by branch: the back's four nines over a full house win 4 chi, the
 * middle's straight to seven loses 1 to the one to eight, the front's three twos over a pair win
 * 3; 6 in all.
 */
public class MaubinhTableResultTest extends MaubinhTableSteps {
    @Test
    public void showsTheResultBranchByBranch() throws Exception {
        deal(ANN, BOT);
        tapWhenOn("buttonSortAuto");
        harness.waitFor("the arrangement sent", () -> hand().equals(standInHand(0)));
        tapWhenOn("buttonSortDone");
        harness.waitFor("the back's hand", () -> visible("hint6h") && text("hint6h").contains("Tứ quý chi cuối x 4"));
        for (final String chi : new String[] { "4 CHI", "-1 CHI", "3 CHI", "6 CHI" }) {
            harness.waitFor(chi, () -> text("numberChi6h").equals(chi));
        }
        assertEquals(StandInServer.START_MONEY + 6 * 100, money("ann"));
    }
}
