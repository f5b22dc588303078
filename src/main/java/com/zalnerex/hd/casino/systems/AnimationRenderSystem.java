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
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Draws animations in ascending layer order, each on the frame its time has reached, scaled about
 * its centre.
 */
public class AnimationRenderSystem extends EntitySystem {
	ComponentMapper<Position> positionMapper;
	ComponentMapper<Animation> animationMapper;
	private HashMap<String, Array<AtlasRegion>> frames;
	private SpriteBatch batch;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public AnimationRenderSystem() {
		super(Filter.allComponents(Position.class, Animation.class));
	}

	/**
	 * Keeps the regions of the atlas by name, in atlas order, which is their index order. Call
	 * after initialize.
	 */
	public void assignResource(TextureAtlas resource) {
		for (AtlasRegion r : resource.getRegions()) {
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
			Array<AtlasRegion> regions = frames.get(r.name);
			if (regions == null) {
				regions = new Array<AtlasRegion>();
				frames.put(r.name, regions);
			}
			if (!regions.contains(r, true)) {
				regions.add(r);
			}
		}
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void initialize() {
		positionMapper = world.getMapper(Position.class);
		animationMapper = world.getMapper(Animation.class);
		frames = new HashMap<String, Array<AtlasRegion>>();
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void inserted(Entity e) {
		sortedEntities.add(e);
		// Collections.sort is stable, so animations on the same layer keep their insertion order.
		Collections.sort(sortedEntities, new Comparator<Entity>() {
			@Override
			public int compare(Entity e1, Entity e2) {
				return animationMapper.get(e1).layer.compareTo(animationMapper.get(e2).layer);
			}
		});
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; i < sortedEntities.size(); i++) {
			Entity e = sortedEntities.get(i);
			Position position = positionMapper.get(e);
			Animation animation = animationMapper.get(e);
			animation.time += world.getDelta();
			Array<AtlasRegion> regions = frames.get(animation.name);
			// An unknown name is not drawn.
			if (regions != null) {
				// The frames loop once per duration: with 4 frames and duration 1, time 1.3 shows
				// frame 1.
				int frame = (int) (animation.time / animation.duration * animation.numberFrames)
						% animation.numberFrames;
				AtlasRegion region = regions.get(Math.min(frame, regions.size - 1));
				float width = Math.abs(region.getRegionWidth());
				float height = Math.abs(region.getRegionHeight());
				batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, animation.scale,
						animation.scale, 0);
			}
		}
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}
}
