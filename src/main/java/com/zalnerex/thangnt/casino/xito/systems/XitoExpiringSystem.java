package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoExpires;

/**
 * Deletes an entity once its XitoExpires delay, counted down by the frame delta, reaches zero or
 * below.
 */
public class XitoExpiringSystem extends EntityProcessingSystem {
	ComponentMapper<XitoExpires> expiresMapper;

	@SuppressWarnings("unchecked")
	public XitoExpiringSystem() {
		super(Filter.allComponents(XitoExpires.class));
	}

	@Override
	public void initialize() {
		expiresMapper = world.getMapper(XitoExpires.class);
	}

	@Override
	protected void process(Entity e) {
		XitoExpires expires = expiresMapper.get(e);
		expires.delay -= world.getDelta();
		if (expires.delay <= 0) {
			e.deleteFromWorld();
		}
	}
}
