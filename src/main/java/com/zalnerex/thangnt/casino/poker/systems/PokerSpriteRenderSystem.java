/*
 * Keeps its own list of matching entities, filled through inserted and removed, sorts it by z each
 * frame and draws each sprite's atlas region at its position, turned about its centre. Regions
 * come from the atlas passed to assignResource, keyed by region name, and the batch from
 * setSpriteBatch; both must be given before the first pass. The position and sprite classes are
 * chosen at construction, so a subclass can draw its own component types.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Draws the scene sprites of scene.pack in ascending z (set by PokerZIndexHandlerSceneSystem),
 * each turned about its centre.
 */
public class PokerSpriteRenderSystem extends EntitySystem {
    ComponentMapper<? extends PokerPosition> pm;
    ComponentMapper<? extends PokerSprite> sm;
    private final Class<? extends PokerPosition> positionType;
    private final Class<? extends PokerSprite> spriteType;
    /**
     * Filled by assignResource; a later region with the same name replaces the earlier one.
     */
    private HashMap<String, AtlasRegion> regions;
    private SpriteBatch batch;
    /**
     * A separate list, so sorting never reorders the framework's entity array; its order carries
     * over from frame to frame.
     */
    private List<Entity> sortedEntities;

    public PokerSpriteRenderSystem() {
        this(PokerPosition.class, PokerSprite.class);
    }

    /** For a table whose entities hold subclasses of the poker components. */
    @SuppressWarnings("unchecked")
    protected PokerSpriteRenderSystem(Class<? extends PokerPosition> positionType, Class<? extends PokerSprite> spriteType) {
        super(Filter.allComponents(positionType, spriteType));
        this.positionType = positionType;
        this.spriteType = spriteType;
    }

    /**
     * Call after initialize. Regions are flipped once for the y-down camera.
     */
    public void assignResource(TextureAtlas resource) {
        // Needs initialize to have run first, since the regions map is created there.
        for (AtlasRegion r : resource.getRegions()) {
            // Linear filtering smooths regions that are drawn rotated.
            r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            // The isFlipY check keeps a region from being flipped back if the same atlas is passed
            // twice.
            if (!r.isFlipY()) {
                r.flip(false, true);
            }
            regions.put(r.name, r);
        }
    }

    public void setSpriteBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(positionType);
        sm = world.getMapper(spriteType);
        regions = new HashMap<String, AtlasRegion>();
        sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        // Collections.sort is stable, so sprites of equal z keep their insertion order from one
        // frame to the next.
        Collections.sort(sortedEntities, PokerCardRenderSystem.byZ(pm));
        for (Entity e : sortedEntities) {
            PokerPosition position = pm.get(e);
            PokerSprite sprite = sm.get(e);
            // An unknown name is never drawn.
            AtlasRegion region = regions.get(sprite.name);
            if (region != null) {
                float width = Math.abs(region.getRegionWidth());
                float height = Math.abs(region.getRegionHeight());
                // Half the width and height as origin make the rotation turn about the region's
                // centre; scale 1 draws it at its atlas size with its corner at position.x,
                // position.y.
                batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, 1, 1, sprite.rotation);
            }
        }
    }

    @Override
    protected void inserted(Entity e) {
        // Appended at the end; the next sort moves it to its place by z.
        sortedEntities.add(e);
    }

    @Override
    protected void removed(Entity e) {
        sortedEntities.remove(e);
    }
}
