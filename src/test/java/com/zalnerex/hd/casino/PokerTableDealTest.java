package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * Poker: when ann sits the match starts; she deals and posts the small blind (100), the bot the
 * big one (200); each gets two cards, hers face up; she speaks first, 100 to call.
 */
public class PokerTableDealTest extends PokerTableSteps {
    @Test
    public void postsTheBlindsAndDealsTwoCardsEach() throws Exception {
        sit(7, 48, 0, 13);
        waitOffered("_CallTextButton");
        assertEquals(0, card("dealCards", 0));
        assertEquals(13, card("dealCards", 1));
        assertNotNull(this.<Entity[][]>field("dealingCard")[1][1]);
        assertNotNull(field("dealer"));
        assertEquals(0, (int) this.<Integer>field("dealerID"));
        assertEquals(PokerUserInfo.Action.BIG_BLIND, player(1).action);
        assertEquals("  100  ", this.<Label[]>field("labelTextMoney")[0].getText().toString());
        assertEquals("  200  ", this.<Label[]>field("labelTextMoney")[1].getText().toString());
        assertEquals(BUY_IN - 100, me().money);
        assertEquals(50000 - 200, player(1).money);
        assertEquals("Call  100", this.<TextButton>field("_CallTextButton").getText().toString());
        assertEquals("Raise 300", this.<TextButton>field("_RaiseMinTextButton").getText().toString());
        synchronized (harness.server) {
            assertEquals(BUY_IN - 100, table.seats[0].money);
        }
    }
}
