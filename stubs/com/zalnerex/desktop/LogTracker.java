// Plain desktop stand-in for analytics (not a rebuild of the service): screen names and events go
// to the log.
package com.zalnerex.desktop;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.connect.GameService;

public class LogTracker implements GameService.Tracker {

	@Override
	public void sendEvent(String category, String action, String label, long value) {
		Gdx.app.log("Analytics", category + " " + action + " " + label + " " + value);
	}

	@Override
	public void sendScreenName(String name) {
		Gdx.app.log("Analytics", "screen " + name);
	}
}
