/*
 * Shared text colours for the screens, as RGBA components from 0 to 1 with full alpha.
 */
package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.graphics.Color;

/**
 * The text colours the screens name.
 */
public class ColorIdol {
	public static final Color colorCobanIdol = new Color(0.2f, 0.6f, 1f, 1f);
	public static final Color colorPinkIdol = new Color(1f, 0.4f, 0.7f, 1f);
	public static final Color colorVioletIdol = new Color(0.7f, 0.5f, 1f, 1f);
	public static final Color colorYellowIdol = new Color(1f, 0.85f, 0.1f, 1f);
	/**
	 * Pure yellow: full red and green, no blue.
	 */
	public static final Color YELLOW = new Color(1f, 1f, 0f, 1f);
}
