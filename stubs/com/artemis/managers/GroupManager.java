// Small replacement for the entity-system library's GroupManager, written from the project's callers.
package com.artemis.managers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/** Entities by group name; a deleted entity leaves its groups. */
public class GroupManager extends World.Manager {
	private final ObjectMap<String, Array<Entity>> groups = new ObjectMap<String, Array<Entity>>();

	public void add(Entity e, String group) {
		Array<Entity> entities = getEntities(group);
		if (!entities.contains(e, true)) {
			entities.add(e);
		}
	}

	/** The group's entities, an empty array for a group never used. */
	public Array<Entity> getEntities(String group) {
		Array<Entity> entities = groups.get(group);
		if (entities == null) {
			entities = new Array<Entity>();
			groups.put(group, entities);
		}
		return entities;
	}

	@Override
	protected void deleted(Entity e) {
		for (Array<Entity> entities : groups.values()) {
			entities.removeValue(e, true);
		}
	}
}
