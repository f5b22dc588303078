package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

public class PokerSprite implements Component {

    public String name = "";
    public float rotation = 0;
    public PokerSprite.Layer layer = Layer.TABLE;

    @Override
    public void reset() {
        name = "";
        rotation = 0;
        layer = Layer.TABLE;
    }

    /**
     * Drawn in this order: the table, the chairs on it, the dealer button on top.
     */
    public enum Layer {
        TABLE, CHAIR, DEALER
    }
}
