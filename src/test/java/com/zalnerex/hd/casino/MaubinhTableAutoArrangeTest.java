package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/**
 * Mau Binh: "Tự động binh" cycles the best branches first, the cards by suit, the dealt order;
 * each arrangement reaches the stand-in (game.player_sort).
 */
public class MaubinhTableAutoArrangeTest extends MaubinhTableSteps {
    @Test
    public void autoArrangesInTheThreeOrdersTheButtonCycles() throws Exception {
        deal(ANN, BOT);
        final List<Integer> dealt = handNow();
        tapWhenOn("buttonSortAuto");
        harness.waitFor("the best branches", () -> !hand().equals(dealt) && hand().equals(standInHand(0)));
        final List<Integer> best = handNow();
        assertEquals(sorted("9h 9d 9c 9s 8h"), sorted(best.subList(0, 5)));
        assertEquals(sorted("3c 4d 5s 6h 7c"), sorted(best.subList(5, 10)));
        assertEquals(sorted("2h 2d 2c"), sorted(best.subList(10, 13)));
        tapWhenOn("buttonSortAuto");
        harness.waitFor("by suit", () -> !hand().equals(best) && hand().equals(standInHand(0)));
        List<Integer> bySuit = handNow();
        int changes = 0;
        for (int i = 1; i < 13; i++) {
            // Under cards()'s encoding, card / 13 is the suit. Ann's hand holds all four suits, so
            // four single-suit runs give exactly 3 changes between neighbours.
            if (bySuit.get(i) / 13 != bySuit.get(i - 1) / 13) changes++;
        }
        assertEquals("four suits, each together", 3, changes);
        tapWhenOn("buttonSortAuto");
        harness.waitFor("as dealt", () -> hand().equals(dealt) && dealt.equals(standInHand(0)));
    }
}
