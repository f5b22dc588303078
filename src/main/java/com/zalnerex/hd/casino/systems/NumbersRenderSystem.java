/*
 * Renders numbers from atlas glyphs. assignResource builds a table of twelve regions per name;
 * process maps each character of Number.value to a slot, sums the widths of the glyphs found,
 * offsets the start by justification and draws them left to right at the batch alpha times
 * Number.alpha. initialize must run before assignResource, because it creates the glyph map.
 */
package com.zalnerex.hd.casino.systems;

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
import com.zalnerex.hd.casino.components.Number;
import com.zalnerex.hd.casino.components.Position;

import java.util.HashMap;

/**
 * Draws each Number as a line of glyph regions at its alpha, placed by its justification against
 * x, with y its top.
 */
public class NumbersRenderSystem extends EntitySystem {
	ComponentMapper<Position> positionMapper;
	ComponentMapper<Number> numberMapper;
	/**
	 * Keyed by region name; each array holds slots 0 to 11, and a slot stays null when the atlas
	 * has no region with that index.
	 */
	private HashMap<String, AtlasRegion[]> glyphs;
	private SpriteBatch batch;

	@SuppressWarnings("unchecked")
	public NumbersRenderSystem() {
		super(Filter.allComponents(Position.class, Number.class));
	}

	/**
	 * Keeps the numbered regions of the atlas by name and index: 0 to 9 the digits, 10 '+' and
	 * 11 '-'. Call after initialize.
	 */
	public void assignResource(TextureAtlas resource) {
		for (AtlasRegion r : resource.getRegions()) {
			// Regions without an index (index -1) or with index 12 or more are left out of the
			// table.
			if (r.index >= 0 && r.index < 12) {
				r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				if (!r.isFlipY()) {
					r.flip(false, true);
				}
				AtlasRegion[] regions = glyphs.get(r.name);
				if (regions == null) {
					regions = new AtlasRegion[12];
					glyphs.put(r.name, regions);
				}
				// A later region with the same name and index replaces the earlier one.
				regions[r.index] = r;
			}
		}
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void initialize() {
		positionMapper = world.getMapper(Position.class);
		numberMapper = world.getMapper(Number.class);
		glyphs = new HashMap<String, AtlasRegion[]>();
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; i < entities.size; i++) {
			process(entities.get(i));
		}
	}

	protected void process(Entity e) {
		Position position = positionMapper.get(e);
		Number number = numberMapper.get(e);
		AtlasRegion[] regions = glyphs.get(number.name);
		// A name with no numbered regions draws nothing.
		if (regions == null) {
			return;
		}
		// Characters without a glyph ('.', ',', letters) are skipped.
		AtlasRegion[] line = new AtlasRegion[number.value.length()];
		float width = 0;
		for (int i = 0; i < line.length; i++) {
			char c = number.value.charAt(i);
			// Example: "+12" maps to indices 10, 1 and 2; "." maps to -1.
			int index = c == '+' ? 10 : c == '-' ? 11 : c >= '0' && c <= '9' ? c - '0' : -1;
			if (index >= 0 && regions[index] != null) {
				line[i] = regions[index];
				width += Math.abs(line[i].getRegionWidth());
			}
		}
		// Example: glyphs 20, 18 and 18 wide give width 56; with x 200, CENTER starts at 172 and
		// RIGHT at 144.
		float x = position.x;
		if (number.justification == Number.Justification.CENTER) {
			x -= width / 2;
		} else if (number.justification == Number.Justification.RIGHT) {
			x -= width;
		}
		Color color = batch.getColor();
		// Number.alpha multiplies the batch's current alpha, so 0.5 on a batch at 0.8 draws at
		// 0.4.
		batch.setColor(color.r, color.g, color.b, color.a * number.alpha);
		for (AtlasRegion glyph : line) {
			if (glyph != null) {
				batch.draw(glyph, x, position.y);
				// Skipped characters add no advance, so the glyphs on either side of them touch.
				x += Math.abs(glyph.getRegionWidth());
			}
		}
		batch.setColor(color);
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}
}
