// Small replacement for the game-server library's ISFSObject, written from the project's callers:
// a map of typed values.
package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

public interface ISFSObject {
	boolean containsKey(String key);

	/** A missing key gives null. */
	Integer getInt(String key);

	Long getLong(String key);

	Boolean getBool(String key);

	String getUtfString(String key);

	Collection<Integer> getIntArray(String key);

	ISFSObject getSFSObject(String key);

	ISFSArray getSFSArray(String key);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putBool(String key, boolean value);

	void putUtfString(String key, String value);

	void putIntArray(String key, Collection<Integer> value);

	void putUtfStringArray(String key, Collection<String> value);

	void putSFSObject(String key, ISFSObject value);

	void putSFSArray(String key, ISFSArray value);

	/** The text form that keeps each value's type; SFSObject.newFromText reads it back. */
	String toText();
}
