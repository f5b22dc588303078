package com.zalnerex.hd.casino;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Tala: the bot's K♦ makes three kings with ann's two; she eats it, and her own discard moves to
 * the bot's pile in its place.
 */
public class TalaTableEatTest extends TalaTableSteps {
    @Test
    public void eatsADiscardThatMakesAMeld() throws Exception {
        sit();
        start(KINGS);
        discard(0);
        tapWhenOn("anTextButton");
        harness.waitFor("K♦ in hand", () -> cards().contains(38) && cards().size() == 10);
        harness.waitFor("ann to discard", () -> !this.<TextButton>field("danhTextButton").isDisabled());
        assertArrayEquals(new int[] { 0, 1, 0, 0 }, onGL(() -> this.<int[]>field("soBaiDanh")));
    }
}
