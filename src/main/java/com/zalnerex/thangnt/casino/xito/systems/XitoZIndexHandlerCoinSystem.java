package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * Orders the chips every frame. A stack grows upward (each chip DISTANCE_EACH_COIN above, that
 * is at a smaller y, than the one under it), so chips are drawn from the largest y to the
 * smallest; flying chips are drawn over standing ones.
 */
public class XitoZIndexHandlerCoinSystem extends EntityProcessingSystem {
	/**
	 * Above every standing chip's z (-y, and y stays within the 480-high screen).
	 */
	private static final float FLY_Z = 1000;

	ComponentMapper<XitoPosition> pm;
	ComponentMapper<? extends XitoCoinInfo> cm;
	private final Class<? extends XitoCoinInfo> type;

	public XitoZIndexHandlerCoinSystem() {
		this(XitoCoinInfo.class);
	}

	@SuppressWarnings("unchecked")
	protected XitoZIndexHandlerCoinSystem(Class<? extends XitoCoinInfo> type) {
		super(Filter.allComponents(type, XitoPosition.class));
		this.type = type;
	}

	@Override
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		cm = world.getMapper(type);
	}

	@Override
	protected void process(Entity e) {
		XitoPosition p = pm.get(e);
		p.z = (cm.get(e).group == XitoCoinInfo.Group.FLY ? FLY_Z : 0) - p.y;
	}
}
