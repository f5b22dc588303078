// Small replacement for the entity-system library's EntitySystem, written from the project's callers.
package com.artemis.systems;

import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;

/** Works on the entities its filter takes; told when one is inserted or removed. */
public abstract class EntitySystem {
	protected World world;
	private final Filter filter;
	private final Array<Entity> actives = new Array<Entity>();

	public EntitySystem(Filter filter) {
		this.filter = filter;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	/** Called once by World.initialize(). */
	public void initializeSystem() {
		initialize();
	}

	protected void initialize() {
	}

	/** Runs the system once over its entities, if checkProcessing() allows it. */
	public void process() {
		if (checkProcessing()) {
			begin();
			processEntities(actives);
			end();
		}
	}

	protected abstract void processEntities(Array<Entity> entities);

	protected boolean checkProcessing() {
		return true;
	}

	protected void begin() {
	}

	protected void end() {
	}

	protected void inserted(Entity e) {
	}

	protected void removed(Entity e) {
	}

	/** Takes the entity in or lets it go as its components now match the filter or not. */
	public void check(Entity e) {
		boolean has = actives.contains(e, true);
		boolean matches = filter.matches(e);
		if (matches && !has) {
			actives.add(e);
			inserted(e);
		} else if (!matches && has) {
			remove(e);
		}
	}

	public void remove(Entity e) {
		if (actives.removeValue(e, true)) {
			removed(e);
		}
	}
}
