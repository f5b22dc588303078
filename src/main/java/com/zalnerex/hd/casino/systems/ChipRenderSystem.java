/*
 * Draws chips each frame: for every entity with Position and Chip, the region named by chip.name
 * is looked up in the assigned atlas, moved left by half or all of its width for CENTER or RIGHT
 * justification, and drawn at its natural size. Both assignResource and setSpriteBatch must be
 * called before the first frame, since processing reads both fields.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Chip;
import com.zalnerex.hd.casino.components.Position;

/**
 * Draws each chip's region, placed by its justification against x, with y its top.
 */
public class ChipRenderSystem extends EntitySystem {
	ComponentMapper<Position> positionMapper;
	ComponentMapper<Chip> chipMapper;
	private TextureAtlas resource;
	private SpriteBatch batch;

	@SuppressWarnings("unchecked")
	public ChipRenderSystem() {
		super(Filter.allComponents(Position.class, Chip.class));
	}

	/**
	 * The atlas the chips' regions are looked up in; each region is flipped once.
	 */
	public void assignResource(TextureAtlas resource) {
		for (AtlasRegion r : resource.getRegions()) {
			// Every region's texture gets linear filtering for smoother scaling.
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
		}
		this.resource = resource;
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void initialize() {
		positionMapper = world.getMapper(Position.class);
		chipMapper = world.getMapper(Chip.class);
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; i < entities.size; i++) {
			Position position = positionMapper.get(entities.get(i));
			Chip chip = chipMapper.get(entities.get(i));
			// The lookup runs for each chip in each frame; a name the atlas lacks gives null, and
			// that chip is skipped.
			AtlasRegion region = resource.findRegion(chip.name);
			if (region != null) {
				float x = position.x;
				if (chip.justification == Chip.Justification.CENTER) {
					// Example: a region 40 wide, with CENTER and x 100, is drawn from x 80; RIGHT
					// would start it at 60.
					x -= Math.abs(region.getRegionWidth()) / 2f;
				} else if (chip.justification == Chip.Justification.RIGHT) {
					x -= Math.abs(region.getRegionWidth());
				}
				batch.draw(region, x, position.y);
			}
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true makes the system process every frame.
		return true;
	}
}
