/*
 * Draws chips for entities that have a position and a coin component of the chosen classes,
 * looking up each chip's image by its numeric value in an IntMap filled from the atlas's "coin"
 * regions. A subclass may pass its own position and coin classes, as PokerCoinWinRenderSystem does
 * with PokerCoinWin; the filter and both mappers follow those classes. Entities are tracked in
 * sortedEntities through inserted and removed and are sorted by z each frame before being drawn at
 * natural size.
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
import com.badlogic.gdx.utils.IntMap;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the chips in ascending z (set by PokerZIndexHandlerCoinSystem): a chip of value v is the
 * region "coin" with index v of coin.pack. A chip is skipped while its delay counts down.
 */
public class PokerCoinRenderSystem extends EntitySystem {
    /**
     * The wildcard matches whatever positionType is given; byZ accepts a mapper of any
     * PokerPosition subtype.
     */
    ComponentMapper<? extends PokerPosition> pm;
    private final Class<? extends PokerPosition> positionType;
    ComponentMapper<? extends PokerCoinInfo> cm;
    private final Class<? extends PokerCoinInfo> type;
    private SpriteBatch batch;
    private IntMap<AtlasRegion> coins;
    private List<Entity> sortedEntities;

    public PokerCoinRenderSystem() {
        this(PokerPosition.class, PokerCoinInfo.class);
    }

    @SuppressWarnings("unchecked")
    protected PokerCoinRenderSystem(Class<? extends PokerPosition> positionType, Class<? extends PokerCoinInfo> type) {
        super(Filter.allComponents(positionType, type));
        this.positionType = positionType;
        this.type = type;
    }

    /**
     * Call after initialize.
     */
    public void assignResource(TextureAtlas resource) {
        // findRegions returns every region named "coin", each keyed by its index, so a later
        // region with the same index replaces an earlier one.
        for (AtlasRegion r : resource.findRegions("coin")) {
            r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            if (!r.isFlipY()) {
                r.flip(false, true);
            }
            coins.put(r.index, r);
        }
    }

    public void setSpriteBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(positionType);
        cm = world.getMapper(type);
        coins = new IntMap<AtlasRegion>();
        sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        Collections.sort(sortedEntities, PokerCardRenderSystem.byZ(pm));
        for (Entity e : sortedEntities) {
            PokerCoinInfo coin = cm.get(e);
            // A chip waiting on its delay is still sorted but not drawn; a 0.3 s delay ends after
            // about 18 frames at 60 fps.
            if (coin.delayRenderer > 0) {
                coin.delayRenderer -= world.getDelta();
                continue;
            }
            AtlasRegion region = coins.get(coin.value);
            // A value with no region draws nothing and raises no error.
            if (region != null) {
                PokerPosition position = pm.get(e);
                // It is drawn at the region's own width and height with no scale, with the
                // position as its corner.
                batch.draw(region, position.x, position.y);
            }
        }
    }

    @Override
    protected void inserted(Entity e) {
        sortedEntities.add(e);
    }

    @Override
    protected void removed(Entity e) {
        sortedEntities.remove(e);
    }
}
