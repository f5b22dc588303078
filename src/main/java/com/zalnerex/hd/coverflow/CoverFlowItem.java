package com.zalnerex.hd.coverflow;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** One picture of a CoverFlow, placed at x, y (virtual, y-down) when the flow is at its start. */
public class CoverFlowItem {
    public interface OnItemClicked {
        /** name is the picture's atlas region name, or null. */
        void onClick(String name);
    }

    TextureRegion region;
    float x, y;
    float width, height;
    OnItemClicked listener;

    public CoverFlowItem(TextureRegion region, float x, float y) {
        this.region = region;
        this.x = x;
        this.y = y;
        width = Math.abs(region.getRegionWidth());
        height = Math.abs(region.getRegionHeight());
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setListener(OnItemClicked listener) {
        this.listener = listener;
    }

    String getName() {
        return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : null;
    }
}
