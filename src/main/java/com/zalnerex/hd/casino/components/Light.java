package com.zalnerex.hd.casino.components;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;

/**
 * A light of the given radius and colour. A CONE light shines from its source (x, y) onto the
 * entity's position; a POINT light sits at the position.
 */
public class Light implements Component {
    public Light.Type type = Type.POINT;
    public float radius = 0f;
    public Color color = null;
    public float x = 0f, y = 0f;

    @Override
    public void reset() {
        type = Type.POINT;
        radius = 0f;
        color = null;
        x = 0f;
        y = 0f;
    }

    public enum Type {
        POINT, CONE
    }
}
