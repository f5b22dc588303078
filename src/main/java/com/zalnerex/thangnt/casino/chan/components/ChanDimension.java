/*
 * Width and height of an entity, both starting at 0; the factory adds it to cards and sprites with
 * zero size.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanDimension implements Component {

    public float height = 0;
    public float width = 0;

    @Override
    public void reset() {
        width = 0;
        height = 0;

    }
}
