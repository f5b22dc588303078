package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * Gives each card its group as z, so in a seat's row the second card covers the first, the third
 * the second and so on, also when a card is created again later (the first card turned up at the
 * end of a hand). Cards of one group keep their creation order.
 */
public class XitoZIndexHandlerCardSystem extends EntityProcessingSystem {
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoCardInfo> cm;

	@SuppressWarnings("unchecked")
	public XitoZIndexHandlerCardSystem() {
		super(Filter.allComponents(XitoCardInfo.class, XitoPosition.class));
	}

	@Override
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		cm = world.getMapper(XitoCardInfo.class);
	}

	@Override
	protected void process(Entity e) {
		pm.get(e).z = cm.get(e).group.ordinal();
	}
}
