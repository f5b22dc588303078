/*
 * Renders text such as "+1500" or "-200" from per-color glyph tables built from an atlas, where a
 * region's name is its color and its index is the character slot. For each entity, processEntities
 * first measures the whole string at its scale and shifts the start point by the justification. It
 * then draws glyph by glyph with the batch tint set to the number's alpha, and restores the tint
 * afterwards. Entities are drawn in the framework's own order, with no sorting.
 */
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
import com.badlogic.gdx.utils.IntMap;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.HashMap;

/**
 * Draws each number's text with the indexed regions of its color in numbers.pack (0 to 9 the
 * digits, 10 '+', 11 '-'), scaled and faded by its alpha. A character with no region (the space)
 * leaves a gap half a digit wide. A number is skipped while its delay counts down.
 */
public class PokerNumbersRenderSystem extends EntitySystem {
    ComponentMapper<PokerPosition> pm;
    ComponentMapper<PokerNumber> nm;
    /**
     * Maps each color name to its index-to-region table; it is filled by assignResource, and
     * numbers whose color has no entry are not drawn.
     */
    private HashMap<String, IntMap<AtlasRegion>> glyphs;
    private SpriteBatch batch;

    @SuppressWarnings("unchecked")
    public PokerNumbersRenderSystem() {
        super(Filter.allComponents(PokerPosition.class, PokerNumber.class));
    }

    /**
     * Call after initialize. Only indexed regions are taken.
     */
    public void assignResource(TextureAtlas resource) {
        for (AtlasRegion r : resource.getRegions()) {
            // Regions without an index report -1 and are skipped, so unindexed images in the same
            // pack never enter a color table.
            if (r.index < 0) {
                continue;
            }
            r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            if (!r.isFlipY()) {
                r.flip(false, true);
            }
            IntMap<AtlasRegion> color = glyphs.get(r.name);
            if (color == null) {
                color = new IntMap<AtlasRegion>();
                glyphs.put(r.name, color);
            }
            color.put(r.index, r);
        }
    }

    public void setSpriteBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        nm = world.getMapper(PokerNumber.class);
        glyphs = new HashMap<String, IntMap<AtlasRegion>>();
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        for (Entity e : entities) {
            PokerNumber number = nm.get(e);
            if (number.delayRenderer > 0) {
                number.delayRenderer -= world.getDelta();
                continue;
            }
            IntMap<AtlasRegion> color = glyphs.get(number.color);
            // Glyph 0 sets the gap width, so a color that lacks it is skipped even if other glyphs
            // exist.
            if (color == null || color.get(0) == null) {
                continue;
            }
            // For example, a '0' 20 px wide gives a 10 px gap for each space.
            float gap = Math.abs(color.get(0).getRegionWidth()) / 2f;
            float width = 0;
            // The first pass measures: "+15" with an 18 px '+' and 20 px digits gives 58, which
            // becomes 29 at scale 0.5.
            for (int i = 0; i < number.text.length(); i++) {
                AtlasRegion glyph = color.get(index(number.text.charAt(i)));
                width += glyph != null ? Math.abs(glyph.getRegionWidth()) : gap;
            }
            width *= number.scale;

            PokerPosition position = pm.get(e);
            float x = position.x;
            // Any other justification starts at position.x; CENTER with a width of 29 starts 14.5
            // to the left.
            if (number.justification == PokerNumber.Justification.CENTER) {
                x -= width / 2;
            } else if (number.justification == PokerNumber.Justification.RIGHT) {
                x -= width;
            }

            Color batchColor = batch.getColor();
            // RGB is set to white, dropping any tint the batch carried; only alpha comes from the
            // number.
            batch.setColor(1, 1, 1, number.alpha);
            for (int i = 0; i < number.text.length(); i++) {
                AtlasRegion glyph = color.get(index(number.text.charAt(i)));
                if (glyph == null) {
                    x += gap * number.scale;
                } else {
                    float w = Math.abs(glyph.getRegionWidth()) * number.scale;
                    // Each glyph's height is scaled on its own, and every glyph uses position.y as
                    // its drawing origin.
                    batch.draw(glyph, x, position.y, w, Math.abs(glyph.getRegionHeight()) * number.scale);
                    x += w;
                }
            }
            batch.setColor(batchColor);
        }
    }

    /**
     * Maps '+' to 10, '-' to 11 and digits to 0 to 9. Any other character yields c - '0', for
     * example -16 for a space, and it counts as a gap only when that index has no region.
     */
    private int index(char c) {
        if (c == '+') {
            return 10;
        } else if (c == '-') {
            return 11;
        }
        return c - '0';
    }
}
