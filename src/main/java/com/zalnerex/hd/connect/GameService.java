package com.zalnerex.hd.connect;

/**
 * Analytics: Casino times each screen (timePerScreen, currenScreenCheck) and reports events and
 * screen names to the tracker the platform's start hands in; without one nothing is sent.
 */
public class GameService {
	public interface Tracker {
		void sendEvent(String category, String action, String label, long value);

		void sendScreenName(String name);
	}

	public static Tracker tracker;
	public static long timePerScreen;
	public static String currenScreenCheck;

	public static void sendEvent(String category, String action, String label, long value) {
		if (tracker != null) tracker.sendEvent(category, action, label, value);
	}

	public static void sendScreenName(String name) {
		if (tracker != null) tracker.sendScreenName(name);
	}
}
