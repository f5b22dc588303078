package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A named region of animation.pack shown after its delay, scaled about its centre; a rotating
 * one (the light behind a winner) turns all the time.
 */
public class PokerAnimation implements Component {

    public String name = "";
    public float scale = 1f;
    public float rotation = 0f;
    public boolean isRotate = false;
    public float delayRenderer = 0f;
    public PokerAnimation.Type type = Type.NORMAL;
    public PokerAnimation.Layer layer = Layer.ACTOR_1;

    @Override
    public void reset() {
        name = "";
        scale = 1f;
        rotation = 0f;
        isRotate = false;
        delayRenderer = 0f;
        type = Type.NORMAL;
        layer = Layer.ACTOR_1;
    }

    public enum Type {
        NORMAL
    }

    /**
     * Drawn in this order: ACTOR_2 (the light behind a seat) under ACTOR_1 (the text over it).
     */
    public enum Layer {
        ACTOR_2, ACTOR_1
    }
}
