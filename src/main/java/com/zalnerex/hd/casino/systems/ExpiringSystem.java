package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.components.Expires;

/**
 * Deletes an entity once its Expires delay, counted down by the frame delta, reaches zero or
 * below.
 */
public class ExpiringSystem extends EntityProcessingSystem {
	ComponentMapper<Expires> expiresMapper;

	@SuppressWarnings("unchecked")
	public ExpiringSystem() {
		super(Filter.allComponents(Expires.class));
	}

	@Override
	public void initialize() {
		expiresMapper = world.getMapper(Expires.class);
	}

	@Override
	protected void process(Entity e) {
		Expires expires = expiresMapper.get(e);
		expires.delay -= world.getDelta();
		if (expires.delay <= 0) {
			e.deleteFromWorld();
		}
	}
}
