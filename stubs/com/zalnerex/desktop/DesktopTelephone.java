// Plain desktop stand-in for the phone (not a rebuild of a carrier): an SMS is handed to the game
// server's stand-in over HTTP (POST /sms with number and content), as a carrier would pass
// it on; a browser link is written to the log.
package com.zalnerex.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.zalnerex.hd.impl.Telephone;

import java.util.HashMap;
import java.util.Map;

public class DesktopTelephone implements Telephone {
	private final String smsUrl;

	public DesktopTelephone(String smsUrl) {
		this.smsUrl = smsUrl;
	}

	@Override
	public void sendSms(String number, String content, final Runnable onSent) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("number", number);
		form.put("content", content);
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST).url(smsUrl)
				.formEncodedContent(form).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				if (onSent != null) Gdx.app.postRunnable(onSent);
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error("Telephone", "SMS not sent", t);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	@Override
	public void openBrowser(String url, Runnable onOpened) {
		Gdx.app.log("Telephone", "browser: " + url);
		if (onOpened != null) onOpened.run();
	}
}
