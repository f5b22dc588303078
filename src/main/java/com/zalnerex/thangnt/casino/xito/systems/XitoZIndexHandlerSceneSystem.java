package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;

/**
 * Gives each scene sprite its layer as z, so the table lies under the chairs whatever order they
 * were created in.
 */
public class XitoZIndexHandlerSceneSystem extends EntityProcessingSystem {
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoSprite> sm;

	@SuppressWarnings("unchecked")
	public XitoZIndexHandlerSceneSystem() {
		super(Filter.allComponents(XitoSprite.class, XitoPosition.class));
	}

	@Override
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		sm = world.getMapper(XitoSprite.class);
	}

	@Override
	protected void process(Entity e) {
		pm.get(e).z = sm.get(e).layer.ordinal();
	}
}
