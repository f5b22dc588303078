package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A face-up card (value 0 to 51, rank value % 13 with 0 the ace, suit value / 13) or the back
 * (52). Once its delay has passed it grows from scale to maxScale.
 */
public class PokerCardInfo implements Component {
    public int value = 0;
    public float delayRenderer = 0f;
    public float scale = 1f, maxScale = 1f;
    public float brightness = 1f;
    public PokerCardInfo.Group group = Group.FLOP_CARD;
    public PokerCardInfo.State state = State.NORMAL;

    @Override
    public void reset() {
        value = 0;
        delayRenderer = 0f;
        scale = 1f;
        maxScale = 1f;
        brightness = 1f;
        group = Group.FLOP_CARD;
        state = State.NORMAL;
    }

    /**
     * Drawn in this order, so a face-up flop card covers the back it replaces and the second hole
     * card covers the first.
     */
    public enum Group {
        DOWN_FLOP_CARD, FLOP_CARD, TURN_CARD, RIVER_CARD, HOLE_CARD1, HOLE_CARD2
    }

    /**
     * MARK lifts a card of the best hand out of its row.
     */
    public enum State {
        NORMAL, MARK
    }
}
