package com.zalnerex.hd.casino.objects;

/**
 * A queued lobby popup: its text and the link its button opens ("" for none).
 */
public class PopupMessage {
	public String message;
	public String link;

	public PopupMessage(String message, String link) {
		this.message = message;
		this.link = link;
	}
}
