package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws cards in ascending z (set by PokerZIndexHandlerCardSystem), tinted by their brightness.
 * A card is skipped while its delay counts down; then it grows about its centre from its scale to
 * its maxScale, and a MARK card is drawn lifted out of its row.
 */
public class PokerCardRenderSystem extends EntitySystem {
    /**
     * Scale gained per second while a card grows: 0.4 to 0.88 takes 0.2 s.
     */
    private static final float SCALE_SPEED = 2.4f;
    private static final float MARK_LIFT = 10;

    ComponentMapper<PokerPosition> pm;
    ComponentMapper<? extends PokerCardInfo> cm;
    private final Class<? extends PokerCardInfo> type;
    private SpriteBatch batch;
    private AtlasRegion[] cards;
    private List<Entity> sortedEntities;

    public PokerCardRenderSystem() {
        this(PokerCardInfo.class);
    }

    @SuppressWarnings("unchecked")
    protected PokerCardRenderSystem(Class<? extends PokerCardInfo> type) {
        super(Filter.allComponents(PokerPosition.class, type));
        this.type = type;
    }

    /**
     * Expects regions "card" with indices 0 to 52 in cards.pack, 52 being the back. Call after
     * initialize.
     */
    public void assignResource(TextureAtlas resource) {
        for (int i = 0; i < cards.length; i++) {
            AtlasRegion r = resource.findRegion("card", i);
            r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            if (!r.isFlipY()) {
                r.flip(false, true);
            }
            cards[i] = r;
        }
    }

    public void setSpriteBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        cm = world.getMapper(type);
        cards = new AtlasRegion[53];
        sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        Collections.sort(sortedEntities, byZ(pm));
        for (Entity e : sortedEntities) {
            PokerPosition position = pm.get(e);
            PokerCardInfo card = cm.get(e);
            if (card.delayRenderer > 0) {
                card.delayRenderer -= world.getDelta();
                continue;
            }
            AtlasRegion region = cards[card.value];
            float width = Math.abs(region.getRegionWidth());
            float height = Math.abs(region.getRegionHeight());
            float y = card.state == PokerCardInfo.State.MARK ? position.y - MARK_LIFT : position.y;

            Color batchColor = batch.getColor();
            batch.setColor(card.brightness, card.brightness, card.brightness, batchColor.a);
            batch.draw(region, position.x, y, width / 2, height / 2, width, height, card.scale, card.scale, 0);
            batch.setColor(batchColor);

            if (card.scale < card.maxScale) {
                card.scale = Math.min(card.maxScale, card.scale + SCALE_SPEED * world.getDelta());
            }
        }
    }

    /**
     * Ascending z; Collections.sort is stable, so equal z keeps the insertion order.
     */
    public static Comparator<Entity> byZ(final ComponentMapper<? extends PokerPosition> pm) {
        return new Comparator<Entity>() {
            @Override
            public int compare(Entity e1, Entity e2) {
                return Float.compare(pm.get(e1).z, pm.get(e2).z);
            }
        };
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
