// Small replacement for the entity-system library's World, written from the project's callers.
package com.artemis;

import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * Holds the entities, systems and managers. Entities added or deleted take effect for the systems
 * at the start of the next process(), so a system may delete while it iterates. Passive systems
 * are skipped by process(); their owner calls their own process().
 */
public class World {
	private final Array<EntitySystem> systems = new Array<EntitySystem>();
	private final Array<EntitySystem> activeSystems = new Array<EntitySystem>();
	private final ObjectMap<Class<? extends Manager>, Manager> managers = new ObjectMap<Class<? extends Manager>, Manager>();
	private final Array<Entity> added = new Array<Entity>();
	private final Array<Entity> deleted = new Array<Entity>();
	private float delta;
	private int nextId;

	public Entity createEntity() {
		return new Entity(this, nextId++);
	}

	public <T extends Component> T createComponent(Class<T> type) {
		try {
			return ClassReflection.newInstance(type);
		} catch (ReflectionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public <T extends Component> ComponentMapper<T> getMapper(Class<T> type) {
		return new ComponentMapper<T>(type);
	}

	public <T extends EntitySystem> T setSystem(T system) {
		return setSystem(system, false);
	}

	public <T extends EntitySystem> T setSystem(T system, boolean passive) {
		system.setWorld(this);
		systems.add(system);
		if (!passive) {
			activeSystems.add(system);
		}
		return system;
	}

	public <T extends Manager> T setManager(T manager) {
		managers.put(manager.getClass(), manager);
		return manager;
	}

	@SuppressWarnings("unchecked")
	public <T extends Manager> T getManager(Class<T> type) {
		return (T) managers.get(type);
	}

	public void initialize() {
		for (EntitySystem system : systems) {
			system.initializeSystem();
		}
	}

	public float getDelta() {
		return delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}

	void added(Entity e) {
		if (!added.contains(e, true)) {
			added.add(e);
		}
	}

	void deleted(Entity e) {
		if (!deleted.contains(e, true)) {
			deleted.add(e);
		}
	}

	/** Applies the pending additions and deletions, then runs every active system once. */
	public void process() {
		for (Entity e : added) {
			for (EntitySystem system : systems) {
				system.check(e);
			}
		}
		added.clear();
		for (Entity e : deleted) {
			for (EntitySystem system : systems) {
				system.remove(e);
			}
			for (Manager manager : managers.values()) {
				manager.deleted(e);
			}
		}
		deleted.clear();
		for (EntitySystem system : activeSystems) {
			system.process();
		}
	}

	/** Something a world holds beside its systems, told of deleted entities. */
	public abstract static class Manager {
		protected void deleted(Entity e) {
		}
	}
}
