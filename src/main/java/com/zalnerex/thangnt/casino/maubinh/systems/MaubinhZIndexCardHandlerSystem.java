package com.zalnerex.thangnt.casino.maubinh.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sets card draw depth (z). It is rebuilt when motion stops, when a card is added or removed, or
 * when recalculateZ is set (the table sets it after changing a card's group): by group, then by
 * position, so BAI_TREN_BAN cards are drawn over the players' cards.
 */
public class MaubinhZIndexCardHandlerSystem extends EntitySystem {

	ComponentMapper<MaubinhPosition> pm;
	ComponentMapper<MaubinhCardInfo> cm;
	List<Entity> storedEntities;

	boolean tweening = false;
	public boolean recalculateZ = false;

	@SuppressWarnings("unchecked")
	public MaubinhZIndexCardHandlerSystem() {
		super(Filter.allComponents(MaubinhCardInfo.class, MaubinhPosition.class));
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Sum of absolute position changes over all cards; 0 means no card is moving this frame.
		float delta = 0;
		for (int i = 0; i < storedEntities.size(); i++) {
			MaubinhEasing easing = storedEntities.get(i).getComponent(MaubinhEasing.class);
			if (easing != null) {
				delta += Math.abs(easing.changes[0]) + Math.abs(easing.changes[1]);
			}
		}
		if (delta != 0) tweening = true;

		// Motion just ended, so the rebuild runs once, on the first still frame.
		if (tweening && delta == 0) {
			tweening = false;
			recalculateZ = true;
		}

		if (recalculateZ) {
			recalculateZ = false;
			Collections.sort(storedEntities, comparator);
			for (int i = 0; i < storedEntities.size(); i++) {
				pm.get(storedEntities.get(i)).z = i;
			}
		}
	}

	/**
	 * Sorts by group, then y, then x, ascending, so later cards in reading order get higher z.
	 */
	Comparator<Entity> comparator = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			int group = cm.get(e1).group.compareTo(cm.get(e2).group);
			if (group != 0) return group;
			MaubinhPosition p1 = pm.get(e1);
			MaubinhPosition p2 = pm.get(e2);
			if (p1.y != p2.y) return Float.compare(p1.y, p2.y);
			return Float.compare(p1.x, p2.x);
		}
	};

	@Override
	public void initialize() {
		pm = world.getMapper(MaubinhPosition.class);
		cm = world.getMapper(MaubinhCardInfo.class);
		storedEntities = new ArrayList<>();
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void inserted(Entity e) {
		storedEntities.add(e);
		recalculateZ = true;
	}

	@Override
	protected void removed(Entity e) {
		storedEntities.remove(e);
		recalculateZ = true;
	}
}
