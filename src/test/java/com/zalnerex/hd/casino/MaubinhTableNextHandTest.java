package com.zalnerex.hd.casino;

import org.junit.Test;

/** Mau Binh: after a hand's result the host starts the next one. */
public class MaubinhTableNextHandTest extends MaubinhTableSteps {
    @Test
    public void playsTheNextHand() throws Exception {
        synchronized (harness.server) {
            standIn.resultTime = 0;
        }
        deal(ANN, BOT);
        tapWhenOn("buttonSortDone");
        harness.waitFor("the hand over", () -> !visible("buttonSortAgain") && !this.<Boolean>field("playing"));
        startHand();
        harness.waitFor("arranging", () -> visible("buttonSortDone") && this.<Boolean>field("playing"));
    }
}
