package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/** Tala: the host starts; ten cards to the host, who plays first, nine to the bot, 33 left. */
public class TalaTableStartTest extends TalaTableSteps {
    @Test
    public void hostStartsTheHand() throws Exception {
        sit();
        start(KINGS);
        harness.waitFor("ten cards", () -> cards().size() == 10);
        assertEquals(Arrays.asList(12, 25, 0, 2, 4, 6, 8, 15, 17, 19), onGL(() -> cards()));
        assertEquals("33", onGL(() -> this.<TextButton>field("bocTextButton1").getText().toString()));
        harness.waitFor("ann to discard", () -> !this.<TextButton>field("danhTextButton").isDisabled());
    }
}
