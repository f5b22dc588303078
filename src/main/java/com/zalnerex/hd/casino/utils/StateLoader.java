package com.zalnerex.hd.casino.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zalnerex.hd.impl.Game;

/**
 * The atlases of a state, on the parent's AssetManager. Regions and nine-patches are looked up by
 * name in the loaded atlases, in the order given, and handed out flipped for the y-down camera
 * with linear filtering.
 */
public class StateLoader {
    private Game parent;
    private String[] atlases;

    public StateLoader(Game parent, String[] atlases) {
        this.parent = parent;
        this.atlases = atlases;
    }

    /** Queues the atlases; they are ready once the AssetManager has finished updating. */
    public void load() {
        AssetManager asset = parent.getAssetManager();
        for (int i = 0; i < atlases.length; i++) {
            asset.load(atlases[i], TextureAtlas.class);
        }
    }

    public void unload() {
        AssetManager asset = parent.getAssetManager();
        for (int i = 0; i < atlases.length; i++) {
            // unload also takes an atlas out of the queue or stops its loading; it throws only for
            // one that is neither loaded nor queued.
            try {
                asset.unload(atlases[i]);
            } catch (GdxRuntimeException notQueued) {
            }
        }
    }

    /**
     * The region is the atlas's own, shared by every state that uses the atlas: it is flipped only
     * the first time. Null when no loaded atlas has it.
     */
    public TextureRegion assignRegion(String name) {
        AssetManager asset = parent.getAssetManager();
        for (int i = 0; i < atlases.length; i++) {
            if (!asset.isLoaded(atlases[i], TextureAtlas.class)) {
                continue;
            }
            TextureAtlas.AtlasRegion region = asset.get(atlases[i], TextureAtlas.class).findRegion(name);
            if (region != null) {
                region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                if (!region.isFlipY()) {
                    region.flip(false, true);
                }
                return region;
            }
        }
        return null;
    }

    /**
     * A new nine-patch from the region's splits. For the y-down camera each of the nine pieces is
     * flipped and the picture's top row goes to the patch's bottom row, which is drawn at the top
     * of the screen (top and bottom padding swap likewise). Null when no loaded atlas has it.
     */
    public NinePatch assignPatch(String name) {
        AssetManager asset = parent.getAssetManager();
        for (int i = 0; i < atlases.length; i++) {
            if (!asset.isLoaded(atlases[i], TextureAtlas.class)) {
                continue;
            }
            TextureAtlas.AtlasRegion region = asset.get(atlases[i], TextureAtlas.class).findRegion(name);
            if (region != null && region.splits != null) {
                region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return flippedPatch(region);
            }
        }
        return null;
    }

    private static NinePatch flippedPatch(TextureAtlas.AtlasRegion region) {
        int[] splits = region.splits;
        int width = region.getRegionWidth();
        int height = region.getRegionHeight();
        int[] xs = {0, splits[0], width - splits[1]};
        int[] widths = {splits[0], width - splits[0] - splits[1], splits[1]};
        int[] ys = {0, splits[2], height - splits[3]};
        int[] heights = {splits[2], height - splits[2] - splits[3], splits[3]};
        TextureRegion[] patches = new TextureRegion[9];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (widths[column] > 0 && heights[row] > 0) {
                    TextureRegion patch = new TextureRegion(region, xs[column], ys[row], widths[column], heights[row]);
                    patch.flip(false, true);
                    patches[(2 - row) * 3 + column] = patch;
                }
            }
        }
        NinePatch patch = new NinePatch(patches);
        if (region.pads != null) {
            patch.setPadding(region.pads[0], region.pads[1], region.pads[3], region.pads[2]);
        }
        return patch;
    }
}
