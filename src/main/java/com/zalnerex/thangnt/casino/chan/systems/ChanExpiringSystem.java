/*
 * Counts down each ChanExpires entity's delay by the world's frame delta and deletes the entity
 * once the delay reaches zero or below.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.chan.components.ChanExpires;

public class ChanExpiringSystem extends EntityProcessingSystem {
	ComponentMapper<ChanExpires> expiresMapper;

	@SuppressWarnings("unchecked")
	public ChanExpiringSystem() {
		super(Filter.allComponents(ChanExpires.class));
	}

	@Override
	public void initialize() {
		expiresMapper = world.getMapper(ChanExpires.class);
	}

	@Override
	protected void process(Entity e) {
		if (expiresMapper.has(e)) {
			ChanExpires expires = expiresMapper.get(e);
			// Example: delay 1.0 with delta 0.4 becomes 0.6, then 0.2, then -0.2, so deletion
			// happens on the third frame.
			expires.delay -= world.getDelta();
			if (expires.delay <= 0) {
				e.deleteFromWorld();
			}
		}
	}
}
