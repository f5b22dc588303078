/*
 * Entity position; the factory sets x and y and leaves z at 0.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanPosition implements Component {

    public float x = 0, y = 0, z = 0;

    @Override
    public void reset() {
        x = 0;
        y = 0;
        z = 0;
    }
}
