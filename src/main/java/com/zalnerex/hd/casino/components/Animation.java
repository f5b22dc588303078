package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A named region of animation.pack, scaled about its centre. Its frames (the regions of that name
 * in index order) loop once per duration; time counts up while it is drawn.
 */
public class Animation implements Component {
    public String name = "";
    public int numberFrames = 1;
    public float duration = 1f;
    public float time = 0f;
    public float scale = 1f;
    public Animation.Type type = Type.NORMAL;
    public Animation.Layer layer = Layer.ACTOR_1;

    @Override
    public void reset() {
        name = "";
        numberFrames = 1;
        duration = 1f;
        time = 0f;
        scale = 1f;
        type = Type.NORMAL;
        layer = Layer.ACTOR_1;
    }

    public enum Type {
        NORMAL
    }

    /**
     * Drawn in this order, so ACTOR_3 (the result badges) covers ACTOR_1 (the light behind them).
     */
    public enum Layer {
        ACTOR_1, ACTOR_2, ACTOR_3
    }
}
