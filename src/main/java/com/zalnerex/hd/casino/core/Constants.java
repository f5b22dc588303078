package com.zalnerex.hd.casino.core;

/**
 * The advertisement ticker: it scrolls at ADVERTISEMENT_SPEED units a second, then rests
 * ADVERTISEMENT_DURATION seconds before the next pass.
 */
public class Constants {
	public static final float ADVERTISEMENT_SPEED = 60f;
	public static final float ADVERTISEMENT_DURATION = 5f;
}
