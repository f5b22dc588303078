package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A card: value 0 to 51 (rank value % 13 with 0 the ace, suit value / 13) or 52 for the back,
 * drawn at scale about its centre and tinted by brightness.
 */
public class Card implements Component {
    public int value = 0;
    public float scale = 1f;
    public float brightness = 1f;
    public Card.Group group = Group.BAI_DANH;
    public Card.State state = State.NORMAL;

    @Override
    public void reset() {
        value = 0;
        scale = 1f;
        brightness = 1f;
        group = Group.BAI_DANH;
        state = State.NORMAL;
    }

    /**
     * Where the card lies. Resting cards are drawn group over group in this order: played cards,
     * eaten cards, melds, the other players' hands, then the local player's hand on top.
     */
    public enum Group {
        BAI_DANH, BAI_AN, BAI_PHOM, BAI_TREN_TAY, BAI_NGUOI_CHOI
    }

    /**
     * MARK draws the mark over a card the local player has eaten.
     */
    public enum State {
        NORMAL, MARK
    }
}
