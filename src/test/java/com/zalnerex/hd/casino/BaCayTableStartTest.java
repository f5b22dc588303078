package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Ba Cay: the host starts as the banker; the bot bets the least, three cards each are dealt. */
public class BaCayTableStartTest extends BaCayTableSteps {
    @Test
    public void startsAsBanker() throws Exception {
        deal(ANN, BOT);
        assertEquals(ANN, field("cardRemainEntity"));
        assertEquals("100", betLabel(1));
        assertTrue(visible("mobaiButton") && this.<Actor>field("mobaiButton").getColor().a == 1);
        assertEquals(0.2f, this.<Actor>field("cuocButton").getColor().a, 0.001f);
        assertFalse(visible("startButton"));
        assertTrue(standIn.playing);
    }
}
