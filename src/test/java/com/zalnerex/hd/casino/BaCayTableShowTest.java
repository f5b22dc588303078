package com.zalnerex.hd.casino;

import org.junit.Test;

/** Ba Cay: "Mở bài" turns ann's cards up with her points; the bot shows its own. */
public class BaCayTableShowTest extends BaCayTableSteps {
    @Test
    public void showsByTheButton() throws Exception {
        deal(ANN, BOT);
        showByButton();
        harness.waitFor("the points", () -> badge(0).equals("9điểm") && badge(1).equals("5điểm"));
    }
}
