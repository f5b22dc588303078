package com.zalnerex.hd.casino.utils;

import com.artemis.Entity;

/**
 * Told by a system that something happened to entities, e.g. the card a touch just selected.
 */
public interface SystemObserver {
	void notify(Entity[] entities);
}
