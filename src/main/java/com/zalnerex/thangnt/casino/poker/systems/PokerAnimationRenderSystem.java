/*
 * Draws every entity that has a position and an animation component of the chosen type, in layer
 * order, using atlas regions looked up by name. Entities are kept in sortedEntities, which
 * inserted re-sorts on each arrival and removed trims, so processEntities walks that list rather
 * than the framework's array. The calls must come in order: initialize creates the mappers and
 * collections, then assignResource and setSpriteBatch, then processing. processEntities draws into
 * the batch without calling begin or end, so the caller must bracket it.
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
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Draws the animations of animation.pack in layer order (ACTOR_2 under ACTOR_1), each scaled and
 * turned about its centre. An animation is skipped while its delay counts down; a rotating one
 * then turns ROTATE_SPEED degrees a second.
 */
public class PokerAnimationRenderSystem extends EntitySystem {
    /**
     * Degrees per second; at 60 frames a second that is 1.5 degrees a frame.
     */
    private static final float ROTATE_SPEED = 90;

    ComponentMapper<PokerPosition> pm;
    /**
     * The wildcard lets a subclass such as PokerAnimationFrontRenderSystem map its own component
     * class, which is then read only through the PokerAnimation supertype.
     */
    ComponentMapper<? extends PokerAnimation> am;
    private final Class<? extends PokerAnimation> type;
    private HashMap<String, AtlasRegion> regions;
    private SpriteBatch batch;
    private List<Entity> sortedEntities;

    public PokerAnimationRenderSystem() {
        this(PokerAnimation.class);
    }

    @SuppressWarnings("unchecked")
    protected PokerAnimationRenderSystem(Class<? extends PokerAnimation> type) {
        // The filter is built from the given type, so each subclass processes only entities
        // holding its own component class.
        super(Filter.allComponents(PokerPosition.class, type));
        this.type = type;
    }

    /**
     * Call after initialize. Regions are flipped once for the y-down camera.
     */
    public void assignResource(TextureAtlas resource) {
        // Every region of the atlas is taken, keyed by name alone; regions sharing a name
        // overwrite one another, and the last one iterated is kept.
        for (AtlasRegion r : resource.getRegions()) {
            r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            // The isFlipY check keeps a region that another system has already flipped from being
            // flipped back, since flip toggles.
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
        pm = world.getMapper(PokerPosition.class);
        am = world.getMapper(type);
        regions = new HashMap<String, AtlasRegion>();
        sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        for (Entity e : sortedEntities) {
            PokerAnimation animation = am.get(e);
            // While delayRenderer is positive the animation neither turns nor draws, so rotation
            // starts only once the delay is spent; a 0.5 s delay at 60 fps waits about 30 frames.
            if (animation.delayRenderer > 0) {
                animation.delayRenderer -= world.getDelta();
                continue;
            }
            if (animation.isRotate) {
                animation.rotation += ROTATE_SPEED * world.getDelta();
            }
            // An unknown name is never drawn.
            AtlasRegion region = regions.get(animation.name);
            if (region != null) {
                // position.x and position.y are the region's corner, not its centre; the origin
                // argument is measured from that corner.
                PokerPosition position = pm.get(e);
                float width = Math.abs(region.getRegionWidth());
                float height = Math.abs(region.getRegionHeight());
                batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, animation.scale,
                        animation.scale, animation.rotation);
            }
        }
    }

    @Override
    protected void inserted(Entity e) {
        // The whole list is re-sorted on each insertion, not each frame, so a layer changed after
        // insertion does not re-order the entity.
        sortedEntities.add(e);
        // Stable, so animations of one layer keep their insertion order.
        Collections.sort(sortedEntities, new Comparator<Entity>() {
            @Override
            public int compare(Entity e1, Entity e2) {
                return am.get(e1).layer.compareTo(am.get(e2).layer);
            }
        });
    }

    @Override
    protected void removed(Entity e) {
        // remove drops the first matching entry; an entity that is not in the list leaves it
        // unchanged.
        sortedEntities.remove(e);
    }
}
