// Small replacement for the entity-system library's Component, written from the project's callers.
package com.artemis;

/** Data held by an entity; reset() clears it for reuse. */
public interface Component {
	void reset();
}
