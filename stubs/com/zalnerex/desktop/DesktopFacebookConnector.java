// Plain desktop stand-in for Facebook sign-in (not a rebuild of the service): it signs in as the
// identity the settings give (signin.id, signin.name, signin.avatar) and logs the other actions.
package com.zalnerex.desktop;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.connect.FacebookConnector;

/**
 * Calls onError when the signin.id property is unset or empty; otherwise the name defaults to the
 * id and the avatar to "0". Each other action logs and then calls onComplete.
 */
public class DesktopFacebookConnector implements FacebookConnector {

	@Override
	public void login(OnLoginListener listener) {
		String id = System.getProperty("signin.id", "");
		if (id.isEmpty()) {
			listener.onError();
			return;
		}
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("id", id);
		userInfo.put("name", System.getProperty("signin.name", id));
		userInfo.put("avatar", System.getProperty("signin.avatar", "0"));
		listener.onComplete(userInfo);
	}

	@Override
	public void share(String link, String text, OnActionListener listener) {
		log("share " + link);
		listener.onComplete();
	}

	@Override
	public void like(String page, String link, OnActionListener listener) {
		log("like " + link);
		listener.onComplete();
	}

	@Override
	public void inviteFriends(OnActionListener listener) {
		log("invite friends");
		listener.onComplete();
	}

	@Override
	public void rate(String link, OnActionListener listener) {
		log("rate " + link);
		if (listener != null) listener.onComplete();
	}

	@Override
	public void download(String link, OnActionListener listener) {
		log("download " + link);
		if (listener != null) listener.onComplete();
	}

	private static void log(String what) {
		Gdx.app.log("Facebook", what);
	}
}
