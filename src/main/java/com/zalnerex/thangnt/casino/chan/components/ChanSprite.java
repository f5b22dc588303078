/*
 * Named sprite with a tint colour, frame index, scale, rotation, render delay and draw layer;
 * createSprite fills all of these except colour and index.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanSprite  implements Component{

    public String name = "";
    public float r = 1, g = 1, b = 1, a = 1;
    public int index = -1;
    public float rotation = 0;
    public float scale = 1f;
    public float delayRenderer = 0f;
    public ChanSprite.Layer layer = Layer.DEFAULT;

    @Override
    public void reset() {
        name = "";
        index = -1;
        scale = 1f;
        delayRenderer = 0f;
        rotation = 0;
        r = 1;
        g = 1;
        b = 1;
        a = 1;
        layer = Layer.DEFAULT;
    }

    public enum Layer {
        DEFAULT, BACKGROUND,
        ACTORS_1, ACTORS_2, ACTORS_3;

        /**
         * Ids follow declaration order: DEFAULT 0, BACKGROUND 1, ACTORS_1 2, ACTORS_2 3, ACTORS_3
         * 4.
         */
        public int getLayerId() {
            return this.ordinal();
        }
    }
}
