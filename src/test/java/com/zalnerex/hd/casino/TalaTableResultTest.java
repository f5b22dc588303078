package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Tala: the hand over, the board ranks the bot first (17 points left to ann's 28) and ann last,
 * paying three stakes; the next hand, the winner first, ann's first draw melds her whole hand
 * but a card: Ù, and the bot pays her five stakes.
 */
public class TalaTableResultTest extends TalaTableSteps {
    @Test
    public void showsTheResultAndDealsTheNextHand() throws Exception {
        sit();
        start(RUN);
        playRun();
        tapCard(4);
        tapWhenOn("haTextButton");
        harness.waitFor("ann last", () -> text(this.<Label>field("xephang2")).equals("Bét: -300"));
        assertEquals("ann", onGL(() -> text(field("ten2"))));
        assertEquals("Bot", onGL(() -> text(field("ten1"))));
        assertEquals("Nhất: +300", onGL(() -> text(field("xephang1"))));
        harness.waitFor("the board", () -> this.<Table>field("sumTable").getScaleX() > 0);

        // the bot, 10 cards: four aces and 3♦ 5♦ 7♦ 3♣ 5♣ 10♣; ann, 9: 5♠ 6♠ 7♠, three nines,
        // 2♥ 3♥ and Q♦; she draws 4♥
        start(0, 13, 26, 39, 28, 30, 32, 41, 43, 48, 4, 5, 6, 21, 34, 47, 14, 15, 37, 16);
        harness.waitFor("nine cards", () -> cards().size() == 9);
        tapWhenOn("bocTextButton2");
        waitToast("Bài Ù!");
        harness.waitFor("Ù on the board", () -> text(this.<Label>field("xephang1")).equals("Ù: +500"));
        assertEquals("ann", onGL(() -> text(field("ten1"))));
    }
}
