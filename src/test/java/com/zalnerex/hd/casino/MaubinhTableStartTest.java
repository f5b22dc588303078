/*
 * Deals the stacked hands and checks that ann holds her 13 cards and sees the arranging buttons
 * instead of start.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Mau Binh: the host starts; 13 cards are dealt to arrange. */
public class MaubinhTableStartTest extends MaubinhTableSteps {
    @Test
    public void startsAsHost() throws Exception {
        deal(ANN, BOT);
        // Compared sorted, so only which cards she holds is checked, not their slots.
        assertEquals(sorted(ANN), sorted(handNow()));
        assertTrue(visible("buttonSortDone") && visible("buttonSortAuto") && visible("buttonDoichi"));
        assertFalse(visible("startButton"));
        assertTrue(standIn.playing);
    }
}
