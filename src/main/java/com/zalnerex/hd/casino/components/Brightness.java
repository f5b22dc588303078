package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * Tint of a user's avatar and texts, 1 for full light; a loser is dimmed below it.
 */
public class Brightness implements Component {
    public float value = 1f;

    @Override
    public void reset() {
        value = 1f;
    }
}
