// Small replacement for the entity-system library's Filter, written from the project's callers.
package com.artemis;

/** Which entities a system takes: those holding every listed component class. */
public class Filter {
	private final Class<? extends Component>[] all;

	private Filter(Class<? extends Component>[] all) {
		this.all = all;
	}

	public static Filter allComponents(Class<? extends Component>... types) {
		return new Filter(types);
	}

	public boolean matches(Entity e) {
		for (Class<? extends Component> type : all) {
			if (!e.components.containsKey(type)) {
				return false;
			}
		}
		return true;
	}
}
