// Small replacement for the game-server library's ISFSArray, written from the project's callers:
// a list of typed values.
package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

public interface ISFSArray {
	int size();

	Collection<Integer> getIntArray(int index);

	ISFSObject getSFSObject(int index);

	void removeElementAt(int index);

	void addSFSObject(ISFSObject value);
}
