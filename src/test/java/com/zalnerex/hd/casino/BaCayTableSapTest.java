package com.zalnerex.hd.casino;

import org.junit.Test;

/** Ba Cay: three sixes show the "Sáp" badge in place of the points. */
public class BaCayTableSapTest extends BaCayTableSteps {
    @Test
    public void showsSap() throws Exception {
        deal(hand(6, 6, 6), BOT);
        showByButton();
        harness.waitFor("Sáp", () -> badge(0).equals("Sáp") && badge(1).equals("5điểm"));
    }
}
