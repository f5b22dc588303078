package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;

/**
 * Poker: the flop, turn and river come as ann calls and checks, each with the hint of her best
 * hand: two aces make one pair on the flop (5 6 J), two pair with the turn's 5, a full house
 * with the river's ace.
 */
public class PokerTableStreetsTest extends PokerTableSteps {
    @Test
    public void dealsTheStreetsWithTheHint() throws Exception {
        sit(7, 48, 0, 13, 4, 18, 36, 30, 26);
        tapOnTurn("_CallTextButton");
        harness.waitFor("the flop", () -> this.<Integer>field("betRound") == 1);
        waitText("labelCardHint", " One Pair ");
        assertEquals(4, card("communityCards", 0));
        assertEquals(18, card("communityCards", 1));
        assertEquals(36, card("communityCards", 2));
        assertEquals(PokerCardInfo.State.MARK, this.<com.artemis.Entity[]>field("dealCards")[0].getComponent(PokerCardInfo.class).state);

        tapOnTurn("_CheckTextButton");
        harness.waitFor("the turn", () -> this.<Integer>field("betRound") == 2);
        waitText("labelCardHint", " Two Pair ");
        assertEquals(30, card("communityCards", 3));

        tapOnTurn("_CheckTextButton");
        harness.waitFor("the river", () -> this.<Integer>field("betRound") == 3);
        waitText("labelCardHint", " Full House ");
        assertEquals(26, card("communityCards", 4));
    }
}
