package com.zalnerex.hd.casino.objects;

/**
 * A level-up waiting for the popup: the point it is centred on and the new level.
 */
public class Level {
	public float x;
	public float y;
	public int value;

	public Level(float x, float y, int value) {
		this.x = x;
		this.y = y;
		this.value = value;
	}
}
