/*
 * Each frame, moves every entity that has MaubinhPosition and MaubinhEasing, taking x from easing
 * slot 0 and y from slot 1. Each axis is eased on its own, so x and y can follow separate tweens.
 */
package com.zalnerex.thangnt.casino.maubinh.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;

/**
 * Eases position x and y independently, using slots 0 and 1 of the MaubinhEasing arrays.
 */
public class MaubinhPositionTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<MaubinhEasing> easingMapper;
	ComponentMapper<MaubinhPosition> positionMapper;

	@SuppressWarnings("unchecked")
	public MaubinhPositionTweeningSystem() {
		super(Filter.allComponents(MaubinhPosition.class, MaubinhEasing.class));
	}

	@Override
	public void initialize() {
		// The mappers need the world, so they are fetched here rather than in the constructor.
		easingMapper = world.getMapper(MaubinhEasing.class);
		positionMapper = world.getMapper(MaubinhPosition.class);
	}

	@Override
	protected void process(Entity e) {
		MaubinhPosition position = positionMapper.get(e);
		MaubinhEasing easing = easingMapper.get(e);
		// Each call returns the new value for its slot; both axes use the same frame delta.
		position.x = EntityUtils.ease(easing, 0, world.getDelta(), position.x);
		position.y = EntityUtils.ease(easing, 1, world.getDelta(), position.y);
	}
}
