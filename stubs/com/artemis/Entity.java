// Small replacement for the entity-system library's Entity, written from the project's callers.
package com.artemis;

import com.badlogic.gdx.utils.ObjectMap;

/** A bag of components, one per class, that joins the world's systems on addToWorld(). */
public class Entity {
	/** Unique within its world. */
	public final int id;
	private final World world;
	final ObjectMap<Class<? extends Component>, Component> components = new ObjectMap<Class<? extends Component>, Component>();

	Entity(World world, int id) {
		this.world = world;
		this.id = id;
	}

	public Entity addComponent(Component component) {
		components.put(component.getClass(), component);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends Component> T getComponent(Class<T> type) {
		return (T) components.get(type);
	}

	/** Adds the entity, or lets the systems see the components it has gained since. */
	public void addToWorld() {
		world.added(this);
	}

	/** Removed from the systems and groups when the world next processes. */
	public void deleteFromWorld() {
		world.deleted(this);
	}
}
