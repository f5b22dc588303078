package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Mau Binh: a card dragged onto another changes place with it; "Đổi chi" swaps the back and the
 * middle; "Xong" shows the hand as it lies.
 */
public class MaubinhTableArrangeTest extends MaubinhTableSteps {
    @Test
    public void arrangesByDraggingAndSwappingBranches() throws Exception {
        deal(ANN, BOT);
        final List<Integer> expected = handNow();
        drag(0, 12);
        Collections.swap(expected, 0, 12);
        harness.waitFor("the cards swapped", () -> hand().equals(expected));
        tapWhenOn("buttonDoichi");
        for (int i = 0; i < 5; i++) Collections.swap(expected, i, i + 5);
        harness.waitFor("the branches swapped", () -> hand().equals(expected));
        tapWhenOn("buttonSortDone");
        harness.waitFor("the hand shown", () -> standInHand(0).equals(expected));
    }
}
