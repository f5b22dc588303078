/*
 * Each frame, eases the scale of every entity that has both the given card component and
 * MaubinhEasing, reading slot 2 of the easing. The same class therefore serves the hand's cards
 * and, through a subclass that passes another component class, the dealt cards. The mappers are
 * fetched in initialize from the type the constructor keeps.
 */
package com.zalnerex.thangnt.casino.maubinh.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;

/**
 * Tweens card scale using slot 2 of the MaubinhEasing arrays.
 */
public class MaubinhCardTweeningSystem extends EntityProcessingSystem {

	/**
	 * Kept so that initialize maps the same component class the filter matched.
	 */
	private final Class<? extends MaubinhCardInfo> type;
	ComponentMapper<? extends MaubinhCardInfo> cm;
	ComponentMapper<MaubinhEasing> em;

	public MaubinhCardTweeningSystem() {
		this(MaubinhCardInfo.class);
	}

	/**
	 * For the card component class given (the deal cards have their own).
	 */
	@SuppressWarnings("unchecked")
	protected MaubinhCardTweeningSystem(Class<? extends MaubinhCardInfo> type) {
		super(Filter.allComponents(type, MaubinhEasing.class));
		this.type = type;
	}

	@Override
	public void initialize() {
		cm = world.getMapper(type);
		em = world.getMapper(MaubinhEasing.class);
	}

	@Override
	protected void process(Entity e) {
		MaubinhCardInfo card = cm.get(e);
		// The eased value replaces the scale each frame, advanced by the world's frame delta.
		card.scale = EntityUtils.ease(em.get(e), 2, world.getDelta(), card.scale);
	}
}
