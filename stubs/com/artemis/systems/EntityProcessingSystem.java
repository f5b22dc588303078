// Small replacement for the entity-system library's EntityProcessingSystem, written from the project's callers.
package com.artemis.systems;

import com.artemis.Entity;
import com.artemis.Filter;
import com.badlogic.gdx.utils.Array;

/** Calls process(Entity) on each of its entities in turn. */
public abstract class EntityProcessingSystem extends EntitySystem {

	public EntityProcessingSystem(Filter filter) {
		super(filter);
	}

	protected abstract void process(Entity e);

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; i < entities.size; i++) {
			process(entities.get(i));
		}
	}
}
