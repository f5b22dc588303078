/*
 * Each frame, every entity with both a Position and an Easing gets its x replaced by
 * EntityUtils.ease on slot 0 and its y by slot 1, each given the frame delta and the current
 * coordinate.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.EntityUtils;

/**
 * Eases position x and y independently, using slots 0 and 1 of the Easing arrays.
 */
public class PositionTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<Easing> easingMapper;
	ComponentMapper<Position> positionMapper;

	@SuppressWarnings("unchecked")
	public PositionTweeningSystem() {
		super(Filter.allComponents(Position.class, Easing.class));
	}

	@Override
	public void initialize() {
		easingMapper = world.getMapper(Easing.class);
		positionMapper = world.getMapper(Position.class);
	}

	@Override
	protected void process(Entity e) {
		Position position = positionMapper.get(e);
		Easing easing = easingMapper.get(e);
		// The two axes use separate slots, so each eases on its own while both share the same
		// frame delta.
		position.x = EntityUtils.ease(easing, 0, world.getDelta(), position.x);
		position.y = EntityUtils.ease(easing, 1, world.getDelta(), position.y);
	}
}
