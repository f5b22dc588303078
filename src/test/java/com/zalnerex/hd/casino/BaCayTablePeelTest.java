package com.zalnerex.hd.casino;

import org.junit.Test;

/** Ba Cay: ann peels her cards apart with a finger; her points show, the bot shows its own. */
public class BaCayTablePeelTest extends BaCayTableSteps {
    @Test
    public void showsByPeeling() throws Exception {
        deal(ANN, BOT);
        peel();
        peel();
        harness.waitFor("the points", () -> badge(0).equals("9điểm") && badge(1).equals("5điểm"));
    }
}
