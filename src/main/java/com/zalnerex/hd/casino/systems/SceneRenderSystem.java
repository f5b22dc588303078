/*
 * Sprites are drawn each frame in an order kept by the system itself. initialize must run first,
 * since it creates the region map and the entity list. assignResource then fills the map by region
 * name, and setSpriteBatch must be called before the first frame, because processEntities draws
 * with that batch. inserted and removed keep the list in layer order, and processEntities walks
 * that list rather than the entities it is handed.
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
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Draws the table's sprites (table, chairs, info panel) in ascending layer order, each rotated and
 * scaled about its centre.
 */
public class SceneRenderSystem extends EntitySystem {
	ComponentMapper<Position> positionMapper;
	ComponentMapper<Sprite> spriteMapper;
	/**
	 * Keyed by region name only, so when an atlas holds several regions with one name, the last
	 * one put replaces the others.
	 */
	private HashMap<String, AtlasRegion> regions;
	private SpriteBatch batch;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public SceneRenderSystem() {
		super(Filter.allComponents(Position.class, Sprite.class));
	}

	/**
	 * Keeps every region of the atlas by name. Call after initialize. The isFlipY check flips each
	 * region only once, even if the atlas is assigned twice.
	 */
	public void assignResource(TextureAtlas resource) {
		for (AtlasRegion r : resource.getRegions()) {
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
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
		positionMapper = world.getMapper(Position.class);
		spriteMapper = world.getMapper(Sprite.class);
		regions = new HashMap<String, AtlasRegion>();
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void inserted(Entity e) {
		// Layers are read only here, when an entity is inserted, so changing a sprite's layer
		// later takes effect only at the next insertion. The stable sort keeps sprites on one
		// layer in insertion order.
		sortedEntities.add(e);
		Collections.sort(sortedEntities, new Comparator<Entity>() {
			@Override
			public int compare(Entity e1, Entity e2) {
				return spriteMapper.get(e1).layer.compareTo(spriteMapper.get(e2).layer);
			}
		});
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Uses the list sorted by layer, so higher layers are drawn over lower ones.
		for (int i = 0; i < sortedEntities.size(); i++) {
			Entity e = sortedEntities.get(i);
			Position position = positionMapper.get(e);
			Sprite sprite = spriteMapper.get(e);
			// An unknown name is not drawn.
			AtlasRegion region = regions.get(sprite.name);
			if (region != null) {
				float width = Math.abs(region.getRegionWidth());
				float height = Math.abs(region.getRegionHeight());
				// The origin is the region's centre, so scale grows the sprite evenly about it.
				// For example, a region 100 wide at x 10 with scale 2 spans x from -40 to 160.
				batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, sprite.scale,
						sprite.scale, sprite.rotation);
			}
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Processing runs every frame.
		return true;
	}
}
