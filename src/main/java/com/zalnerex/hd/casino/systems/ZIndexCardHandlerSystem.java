package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Card.Group;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sets card draw depth (z). Moving cards get z from 1000 upward so they fly over resting ones;
 * the local player's hand keeps its z while it moves (a card laid over it keeps the z the state
 * gave). When every card has stopped, z is rebuilt: group by group, in the order of Card.Group,
 * 100 apart.
 */
public class ZIndexCardHandlerSystem extends EntitySystem {

	ComponentMapper<Position> pm;
	ComponentMapper<Card> cm;
	List<Entity> storedEntities;

	boolean tweening = false;

	@SuppressWarnings("unchecked")
	public ZIndexCardHandlerSystem() {
		super(Filter.allComponents(Card.class, Position.class));
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		boolean moving = false;
		int zTweening = 1000;
		for (int i = 0; i < storedEntities.size(); i++) {
			Entity e = storedEntities.get(i);
			Easing easing = e.getComponent(Easing.class);
			if (easing != null && (easing.changes[0] != 0 || easing.changes[1] != 0)) {
				moving = true;
				if (cm.get(e).group != Group.BAI_NGUOI_CHOI) {
					pm.get(e).z = zTweening++;
				}
			}
		}
		if (moving) {
			tweening = true;
		} else if (tweening) {
			// Motion just ended, so the rebuild runs once, on the first still frame.
			tweening = false;
			List<Entity> sorted = new ArrayList<Entity>(storedEntities);
			Collections.sort(sorted, comparator);
			int index = 0;
			for (int i = 0; i < sorted.size(); i++) {
				Group group = cm.get(sorted.get(i)).group;
				if (i == 0 || group != cm.get(sorted.get(i - 1)).group) {
					index = (group.ordinal() + 1) * 100;
				}
				pm.get(sorted.get(i)).z = index++;
			}
		}
	}

	/**
	 * By group, then the hand by x (left to right, whatever card stands up), and the other groups
	 * by y then x, so later cards in reading order get higher z.
	 */
	Comparator<Entity> comparator = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			Card c1 = cm.get(e1);
			Card c2 = cm.get(e2);
			Position p1 = pm.get(e1);
			Position p2 = pm.get(e2);
			if (c1.group != c2.group) {
				return c1.group.compareTo(c2.group);
			}
			if (c1.group != Group.BAI_NGUOI_CHOI && p1.y != p2.y) {
				return Float.compare(p1.y, p2.y);
			}
			return Float.compare(p1.x, p2.x);
		}
	};

	@Override
	public void initialize() {
		pm = world.getMapper(Position.class);
		cm = world.getMapper(Card.class);
		storedEntities = new ArrayList<Entity>();
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void inserted(Entity e) {
		storedEntities.add(e);
	}

	@Override
	protected void removed(Entity e) {
		storedEntities.remove(e);
	}
}
