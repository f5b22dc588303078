/*
 * Draws the card back for every entity that has a position and a PokerCardDealing component. The
 * entity list is kept by inserted and removed and is re-sorted with PokerCardRenderSystem.byZ on
 * every frame, so z values changed by another system take effect on the next draw. Drawing assumes
 * the caller has begun the batch and that assignResource and setSpriteBatch have already run.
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
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the dealt face-down cards, small, in ascending z (set by
 * PokerZIndexHandlerCardealingSystem). A seat's cards share one position, so each group is drawn
 * a step to the right of the one before. A card is skipped while its delay counts down.
 */
public class PokerCardDealingRenderSystem extends EntitySystem {
    private static final float SCALE = 0.5f;
    /**
     * Pixels between groups: a card whose group ordinal is 2 is drawn 20 px right of its position.
     */
    private static final float STEP = 10;

    ComponentMapper<PokerPosition> pm;
    ComponentMapper<PokerCardDealing> cm;
    private SpriteBatch batch;
    private AtlasRegion back;
    private List<Entity> sortedEntities;

    @SuppressWarnings("unchecked")
    public PokerCardDealingRenderSystem() {
        super(Filter.allComponents(PokerPosition.class, PokerCardDealing.class));
    }

    /**
     * The back is region "card" with index 52 of cards.pack.
     */
    public void assignResource(TextureAtlas resource) {
        // Only this one region is used; the face regions of the same atlas are not touched here.
        back = resource.findRegion("card", 52);
        back.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        if (!back.isFlipY()) {
            back.flip(false, true);
        }
    }

    public void setSpriteBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        cm = world.getMapper(PokerCardDealing.class);
        sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        // Sorting every frame, rather than on insert, picks up z changes made after an entity was
        // added.
        Collections.sort(sortedEntities, PokerCardRenderSystem.byZ(pm));
        // The size is computed once per frame for all cards; a 100×140 back, for example, becomes
        // 50×70.
        float width = Math.abs(back.getRegionWidth()) * SCALE;
        float height = Math.abs(back.getRegionHeight()) * SCALE;
        for (Entity e : sortedEntities) {
            PokerCardDealing card = cm.get(e);
            if (card.delayRenderer > 0) {
                card.delayRenderer -= world.getDelta();
            } else {
                PokerPosition position = pm.get(e);
                // It is drawn without origin or rotation, so the position is the corner of the
                // scaled card.
                batch.draw(back, position.x + card.group.ordinal() * STEP, position.y, width, height);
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
