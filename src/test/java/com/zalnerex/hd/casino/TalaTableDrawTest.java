package com.zalnerex.hd.casino;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/** Tala: after the bot's turn ann draws the deck's top card (J♥) and has to discard. */
public class TalaTableDrawTest extends TalaTableSteps {
    @Test
    public void drawsTheTopCard() throws Exception {
        sit();
        start(KINGS);
        discard(0);
        tapWhenOn("bocTextButton2");
        harness.waitFor("31 left", () -> this.<TextButton>field("bocTextButton1").getText().toString().equals("31"));
        harness.waitFor("J♥ in hand", () -> cards().contains(23) && cards().size() == 10);
        harness.waitFor("ann to discard", () -> !this.<TextButton>field("danhTextButton").isDisabled());
    }
}
