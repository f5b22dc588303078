/*
 * Deals ann a hand holding one run and one set, and taps sort. It then orders her cards left to
 * right by their on-screen x positions and checks that the first six are exactly the six meld
 * cards, in any order.
 */
package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.artemis.Entity;
import com.zalnerex.hd.casino.components.Position;

/** Tala: "Xếp bài" puts the hand's melds (5♠ 6♠ 7♠ and three nines) before its other cards. */
public class TalaTableSortTest extends TalaTableSteps {
    @Test
    public void sortsTheMeldsFirst() throws Exception {
        sit();
        // As host ann takes the first ten values; 14, 24, 36 and 41 belong to neither meld.
        start(6, 14, 4, 47, 5, 34, 24, 21, 41, 36);
        tapWhenOn("xepTextButton");
        // Compared as sets, since the order inside the meld block is not checked.
        harness.waitFor("the melds first", () -> new HashSet<Integer>(inOrder().subList(0, 6))
                .equals(new HashSet<Integer>(Arrays.asList(4, 5, 6, 21, 34, 47))));
    }

    /** ann's cards from left to right. */
    private List<Integer> inOrder() throws Exception {
        final Map<Integer, Entity> byValue = field("cardByValue");
        // A copy, so that sorting does not reorder the list the screen holds.
        List<Integer> order = new ArrayList<Integer>(cards());
        Collections.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Float.compare(byValue.get(a).getComponent(Position.class).x, byValue.get(b).getComponent(Position.class).x);
            }
        });
        return order;
    }
}
