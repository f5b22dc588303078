package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A chip of the given value, region "coin" with that index in coin.pack.
 */
public class PokerCoinInfo implements Component {
    public int value = 0;
    public float delayRenderer = 0f;
    public PokerCoinInfo.Group group = Group.STAND;

    @Override
    public void reset() {
        value = 0;
        delayRenderer = 0f;
        group = Group.STAND;
    }

    /**
     * FLY chips are drawn over the STAND ones.
     */
    public enum Group {
        STAND, FLY
    }
}
