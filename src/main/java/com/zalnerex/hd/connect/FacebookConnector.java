package com.zalnerex.hd.connect;

import java.util.Map;

/** Facebook sign-in and sharing, handed in by the platform's start. */
public interface FacebookConnector {
	interface OnLoginListener {
		/** userInfo holds "name", "avatar" (a picture URL) and "id". */
		void onComplete(Map<String, String> userInfo);

		void onError();
	}

	interface OnActionListener {
		void onComplete();

		void onError();
	}

	void login(OnLoginListener listener);

	void share(String link, String text, OnActionListener listener);

	void like(String page, String link, OnActionListener listener);

	void inviteFriends(OnActionListener listener);

	/** The listener may be null. */
	void rate(String link, OnActionListener listener);

	/** The listener may be null. */
	void download(String link, OnActionListener listener);
}
