package com.zalnerex.hd.casino.objects;

/**
 * One chat line of a table: who sent it, what it says, and where the preview draws it (y moves
 * as the preview scrolls).
 */
public class Message {
	public String sender;
	public String content;
	public float x;
	public float y;

	public Message(String sender, String content, float x, float y) {
		this.sender = sender;
		this.content = content;
		this.x = x;
		this.y = y;
	}
}
