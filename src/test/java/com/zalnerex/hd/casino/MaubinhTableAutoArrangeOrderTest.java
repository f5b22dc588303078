package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.zalnerex.thangnt.casino.handeval.HandInfo;
import com.zalnerex.thangnt.casino.handeval.TexasHoldemHandResult;

/** Mau Binh (issue 10): the auto-arrange of a dealt hand gives back >= middle >= front. */
public class MaubinhTableAutoArrangeOrderTest extends MaubinhTableSteps {
    @Test
    public void autoArrangeOfADealtHandGivesBackMiddleFrontInOrder() throws Exception {
        deal(null, null);
        tapWhenOn("buttonSortAuto");
        harness.waitFor("the arrangement sent", () -> hand().equals(standInHand(0)));
        List<Integer> hand = handNow();
        TexasHoldemHandResult result = new TexasHoldemHandResult();
        HandInfo back = result.rankForMauBinh(hand.subList(0, 5));
        HandInfo middle = result.rankForMauBinh(hand.subList(5, 10));
        HandInfo front = result.rankForMauBinh(hand.subList(10, 13));
        // A-2-3-4-5 (10 as a straight flush, 14 as a straight) goes over the others in Mau Binh
        assertTrue(hand.toString(), back.rank >= middle.rank || back.type == 10 && middle.type == 8
                || back.type == 14 && middle.type == 4);
        assertTrue(hand.toString(), middle.rank >= front.rank);
    }
}
