// Small replacement for the entity-system library's ComponentMapper, written from the project's callers.
package com.artemis;

/** Fast typed access to one component class of an entity. */
public class ComponentMapper<T extends Component> {
	private final Class<T> type;

	ComponentMapper(Class<T> type) {
		this.type = type;
	}

	/** The component; null when the entity has none. */
	public T get(Entity e) {
		return e.getComponent(type);
	}

	public T getSafe(Entity e) {
		return e.getComponent(type);
	}

	public boolean has(Entity e) {
		return e.getComponent(type) != null;
	}
}
