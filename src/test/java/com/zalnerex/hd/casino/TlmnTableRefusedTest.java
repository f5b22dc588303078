/*
 * Checks that two cards making no combination are refused. Ann is dealt a fixed hand and the bot a
 * changed copy of BOT_LOW. After the refusal, the toast shows, the turn stays with ann, the table
 * stays empty and her hand keeps all 13 cards.
 */
package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A play that is no combination is refused, and the turn stays with the player. */
public class TlmnTableRefusedTest {
    private TlmnTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TlmnTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void refusesAPlayThatIsNoCombination() throws Exception {
        // The first two cards of this hand are the pair ann plays together later.
        List<Integer> ann = Arrays.asList(41, card(12, 0), card(6, 0), card(6, 1), card(8, 0), card(10, 0), card(0, 0),
                card(1, 0), card(9, 1), card(11, 1), card(3, 0), card(7, 1), card(5, 1));
        // BOT_LOW is copied before its first card is replaced, so the shared list stays as the
        // other tests expect.
        List<Integer> bot = new ArrayList<Integer>(BOT_LOW);
        bot.set(0, card(2, 0));
        steps.sitAndStart(ann, bot);
        // Both cards go in one play, which the server refuses.
        steps.play(41, card(12, 0));
        steps.waitToast("Đánh bài không hợp lệ!");
        steps.waitTurn();
        synchronized (steps.harness.server) {
            // The refused cards never reach the server's table.
            assertTrue(steps.server().onTable.isEmpty());
        }
        // Ann keeps every card she was dealt.
        assertEquals(13, steps.hand().size());
    }
}
