package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Tala: an eaten card is not among the cards ann may discard, and the screen refuses it; 3♠ goes,
 * and after the bot's turn she is to play again.
 */
public class TalaTableDiscardTest extends TalaTableSteps {
    @Test
    public void discardsOnlyWhatMayBeDiscarded() throws Exception {
        sit();
        start(KINGS);
        discard(0);
        tapWhenOn("anTextButton");
        harness.waitFor("K♦ in hand", () -> cards().contains(38));
        discard(38);
        waitToast("Đánh bài không hợp lệ!");
        assertTrue(onGL(() -> cards().contains(38)));
        discard(2);
        harness.waitFor("3♠ on the table", () -> this.<List<Integer>>field("listFightCards").contains(2) && !cards().contains(2));
        harness.waitFor("ann's turn again", () -> !this.<TextButton>field("bocTextButton2").isDisabled());
    }
}
