package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.standin.StandInServer;

/** Ba Cay: ann, the banker, with 9 points wins the bot's 100 (5 points); the board shows it; then the next hand. */
public class BaCayTableResultTest extends BaCayTableSteps {
    @Test
    public void showsTheResultAndPlaysTheNextHand() throws Exception {
        deal(ANN, BOT);
        showByButton();
        final Table board = field("resultTable");
        harness.waitFor("the result board", () -> board.getScaleX() == 1);
        assertEquals("ann 100" + Config.SUFFIX_MONEY + " 9 Thắng",
                text("ten1") + " " + text("money1") + " " + text("point1") + " " + text("comment1"));
        assertEquals("Bot -100" + Config.SUFFIX_MONEY + " 5 Thua chương",
                text("ten2") + " " + text("money2") + " " + text("point2") + " " + text("comment2"));
        assertEquals(StandInServer.START_MONEY + 100, money("ann"));

        // startHand waits for three own cards to lie in the pile, so the list checked below is the
        // new hand's.
        startHand();
        assertTrue(standIn.playing);
        assertEquals(3, this.<java.util.List<?>>field("cardRemainEntity").size());
    }
}
