/*
 * Has ann try to play her dealt cards as pairs in a row in one play. The test expects the
 * invalid-play toast and her turn kept, with nothing on the server's table and ten cards still in
 * her hand, both on the server and on screen.
 */
package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Pairs in a row are no play in Sam: refused, and the turn stays with ann. */
public class SamTableRefusedTest {
    private SamTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new SamTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void refusesPairsInARow() throws Exception {
        List<Integer> ann = Arrays.asList(41, card(2, 2), card(3, 3), card(3, 2), card(4, 3), card(4, 2), card(7, 3),
                card(9, 3), card(11, 3), card(1, 3));
        List<Integer> bot = Arrays.asList(card(5, 2), card(6, 2), card(8, 2), card(10, 2), card(12, 2), card(5, 1),
                card(7, 1), card(9, 1), card(11, 1), card(0, 1));
        steps.sitAndStart(ann, bot);
        steps.sam(false);
        // All six cards are sent in a single play, which the table must refuse as a whole.
        steps.play(41, card(2, 2), card(3, 3), card(3, 2), card(4, 3), card(4, 2));
        steps.waitToast("Đánh bài không hợp lệ!");
        steps.waitTurn();
        synchronized (steps.harness.server) {
            // The server side is checked as well, so a refused play must leave its table empty and
            // ann's hand whole, not only the client's view.
            assertTrue(steps.server().onTable.isEmpty());
            assertEquals(10, steps.server().hands[0].size());
        }
        assertEquals(10, steps.hand().size());
    }
}
