// Small replacement for the game-server library's SFSArray, written from the project's callers:
// a list of typed values, written and read in SFSObject's text form.
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SFSArray implements ISFSArray {
	final List<SFSObject.Data> items = new ArrayList<SFSObject.Data>();

	public int size() {
		return items.size();
	}

	@SuppressWarnings("unchecked")
	public Collection<Integer> getIntArray(int index) {
		return (Collection<Integer>) items.get(index).value;
	}

	public ISFSObject getSFSObject(int index) {
		return (ISFSObject) items.get(index).value;
	}

	public void removeElementAt(int index) {
		items.remove(index);
	}

	public void addSFSObject(ISFSObject value) {
		items.add(new SFSObject.Data('o', value));
	}

	public void addIntArray(Collection<Integer> value) {
		items.add(new SFSObject.Data('I', new ArrayList<Integer>(value)));
	}
}
