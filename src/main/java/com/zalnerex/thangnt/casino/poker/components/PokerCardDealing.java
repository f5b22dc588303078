package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A face-down card dealt to a seat; the group is its place in the seat's hand.
 */
public class PokerCardDealing implements Component {
    public float delayRenderer = 0f;
    public PokerCardDealing.Group group = Group.ONE;

    @Override
    public void reset() {
        delayRenderer = 0f;
        group = Group.ONE;
    }

    /**
     * Each card is drawn a step to the right of, and over, the one before.
     */
    public enum Group {
        ONE, TWO, THREE
    }
}
