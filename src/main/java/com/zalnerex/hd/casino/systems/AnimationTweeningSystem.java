/*
 * Each frame, every entity that has both an Animation and an Easing gets its scale replaced by
 * whatever EntityUtils.ease returns for slot 2, given the frame delta and the current scale.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.core.EntityUtils;

/**
 * Eases an animation's scale using slot 2 of Easing. Slots 0 and 1 are driven by
 * PositionTweeningSystem.
 */
public class AnimationTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<Animation> animationMapper;
	ComponentMapper<Easing> easingMapper;

	@SuppressWarnings("unchecked")
	public AnimationTweeningSystem() {
		super(Filter.allComponents(Animation.class, Easing.class));
	}

	@Override
	public void initialize() {
		// The mappers are fetched here, from the world, before process first reads them.
		animationMapper = world.getMapper(Animation.class);
		easingMapper = world.getMapper(Easing.class);
	}

	@Override
	protected void process(Entity e) {
		Animation animation = animationMapper.get(e);
		// The eased value is written straight back, so the next frame's call starts from the scale
		// this one produced.
		animation.scale = EntityUtils.ease(easingMapper.get(e), 2, world.getDelta(), animation.scale);
	}
}
