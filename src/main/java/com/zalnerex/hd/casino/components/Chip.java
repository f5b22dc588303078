package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A chip, region name of coin.pack, placed by its justification against the entity's x.
 */
public class Chip implements Component {
    public String name = "";
    public Chip.Justification justification = Justification.LEFT;

    @Override
    public void reset() {
        name = "";
        justification = Justification.LEFT;
    }

    /**
     * Where x lies on the chip: its left edge, its middle or its right edge.
     */
    public enum Justification {
        LEFT, CENTER, RIGHT
    }
}
