package com.zalnerex.hd.casino.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;

/**
 * The rectangle a user's avatar takes on screen; the user render systems keep it on the frame and
 * the user handler systems test touches against it.
 */
public class Bound implements Component {
    public Rectangle value = new Rectangle();

    @Override
    public void reset() {
        value.set(0, 0, 0, 0);
    }
}
