/*
 * Each frame, every entity with both a Number and an Easing gets its alpha replaced by what
 * EntityUtils.ease returns for slot 2, given the frame delta and the current alpha.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Number;
import com.zalnerex.hd.casino.core.EntityUtils;

/**
 * Eases a number's alpha using slot 2 of Easing. Slots 0 and 1 are driven by
 * PositionTweeningSystem.
 */
public class NumbersTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<Number> numberMapper;
	ComponentMapper<Easing> easingMapper;

	@SuppressWarnings("unchecked")
	public NumbersTweeningSystem() {
		super(Filter.allComponents(Number.class, Easing.class));
	}

	@Override
	public void initialize() {
		numberMapper = world.getMapper(Number.class);
		easingMapper = world.getMapper(Easing.class);
	}

	@Override
	protected void process(Entity e) {
		Number number = numberMapper.get(e);
		// The eased alpha is stored back, so the next frame continues from it; NumbersRenderSystem
		// multiplies it into the batch alpha.
		number.alpha = EntityUtils.ease(easingMapper.get(e), 2, world.getDelta(), number.alpha);
	}
}
