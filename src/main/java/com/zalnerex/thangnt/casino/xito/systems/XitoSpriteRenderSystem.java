package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Draws the scene sprites of scene.pack in ascending z (set by XitoZIndexHandlerSceneSystem),
 * each turned about its centre.
 */
public class XitoSpriteRenderSystem extends EntitySystem {
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoSprite> sm;
	private HashMap<String, AtlasRegion> regions;
	private SpriteBatch batch;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public XitoSpriteRenderSystem() {
		super(Filter.allComponents(XitoPosition.class, XitoSprite.class));
	}

	/**
	 * Call after initialize. Regions are flipped once for the y-down camera.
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
		pm = world.getMapper(XitoPosition.class);
		sm = world.getMapper(XitoSprite.class);
		regions = new HashMap<String, AtlasRegion>();
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		Collections.sort(sortedEntities, XitoCardRenderSystem.byZ(pm));
		for (Entity e : sortedEntities) {
			XitoPosition position = pm.get(e);
			XitoSprite sprite = sm.get(e);
			// An unknown name is never drawn.
			AtlasRegion region = regions.get(sprite.name);
			if (region != null) {
				float width = Math.abs(region.getRegionWidth());
				float height = Math.abs(region.getRegionHeight());
				batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, 1, 1, sprite.rotation);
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
