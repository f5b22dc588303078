/*
 * Draws each entity that has a ChanPosition and a ChanSprite with a shared SpriteBatch, ordered by
 * the sprite's layer. Atlas regions are stored by name through assignResource, and each entity is
 * bound to its region once, when inserted, so the atlas must be assigned after initialize and
 * before sprite entities are added. Entities live in a list resorted on each insert, and
 * processEntities walks that list instead of the array it is given.
 */
package com.zalnerex.thangnt.casino.chan.systems;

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
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChanSpriteRenderSystem extends EntitySystem {
	ComponentMapper<ChanPosition> positionMapper;
	ComponentMapper<ChanSprite> spriteMapper;
	private HashMap<String, AtlasRegion> regions;
	private HashMap<Integer, AtlasRegion> regionsByEntity;
	private SpriteBatch batch;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public ChanSpriteRenderSystem() {
		super(Filter.allComponents(ChanPosition.class, ChanSprite.class));
	}

	/**
	 * Store the resource to use to lookup named sprite regions from.
	 */
	public void assignResource(TextureAtlas resource) {
		for (AtlasRegion r : resource.getRegions()) {
			// Each region's texture gets linear filtering, and a region is flipped vertically
			// unless already flipped, so every stored region ends up flipped on Y.
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
			this.regions.put(r.name, r);
		}
	}

	/**
	 * use this batch to render the sprites
	 * 
	 * @param batch
	 */
	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void initialize() {
		positionMapper = world.getMapper(ChanPosition.class);
		spriteMapper = world.getMapper(ChanSprite.class);

		regions = new HashMap<String, AtlasRegion>();
		regionsByEntity = new HashMap<Integer, AtlasRegion>();
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void inserted(Entity e) {
		ChanSprite sprite = spriteMapper.get(e);
		// A sprite name with no matching region leaves the entity unbound, so process never draws
		// it.
		AtlasRegion region = regions.get(sprite.name);
		if (region != null) {
			regionsByEntity.put(e.id, region);
		}
		sortedEntities.add(e);
		// Collections.sort is stable, so entities on the same layer keep insertion order; lower
		// layers come first and are drawn underneath.
		Collections.sort(sortedEntities, new Comparator<Entity>() {
			@Override
			public int compare(Entity e1, Entity e2) {
				ChanSprite s1 = spriteMapper.get(e1);
				ChanSprite s2 = spriteMapper.get(e2);
				return s1.layer.compareTo(s2.layer);
			}
		});
	}

	protected void process(Entity e) {
		if (positionMapper.has(e) && spriteMapper.has(e)) {
			ChanPosition position = positionMapper.getSafe(e);
			ChanSprite sprite = spriteMapper.get(e);
			AtlasRegion spriteRegion = regionsByEntity.get(e.id);
			if (spriteRegion != null) {
				Color color = batch.getColor();
				batch.setColor(sprite.r, sprite.g, sprite.b, sprite.a);

				final float width = Math.abs(spriteRegion.getRegionWidth());
				final float height = Math.abs(spriteRegion.getRegionHeight());

				// While delayRenderer is positive it is counted down by the delta and nothing is
				// drawn; the batch color is still restored below.
				if (sprite.delayRenderer > 0) {
					sprite.delayRenderer -= world.getDelta();
				} else {
					// The origin is the region's centre, so scale and rotation pivot around the
					// middle of the sprite.
					batch.draw(spriteRegion, position.x, position.y, width / 2, height / 2, width, height, sprite.scale,
							sprite.scale, sprite.rotation);
				}

				batch.setColor(color);
			}
		}
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; sortedEntities.size() > i; i++) {
			process(sortedEntities.get(i));
		}
	}

	@Override
	protected void removed(Entity e) {
		regionsByEntity.remove(e.id);
		sortedEntities.remove(e);
	}
}
