package com.zalnerex.hd.casino.core;

import com.zalnerex.hd.casino.components.Easing;

/**
 * Spots of the Tala table (800x480, y down) the state does not write out. A seat's spot is the
 * top left corner of its 72 px wide avatar frame.
 */
public class TalaConfig {
	/** Easing of the card and seat moves. */
	public static final Easing.Type TWEENING1 = Easing.Type.EaseOutCubic;
	/** Top of the local player's hand, whose cards stand 65 px apart from x 100. */
	public static final int BAI_TREN_TAY_Y0 = 320;
	/** Bottom seat (local player) while preparing, centred on the table. */
	public static final int PREPARING_SEAT_X0 = 364;
	/** Bottom seat while preparing, seen by a viewer without a seat. */
	public static final int PREPARING_SEAT_X0_VIEW = 364;
	/** Top seat while preparing. */
	public static final int PREPARING_SEAT_X2 = 364;
	/** Right seat while playing: 15 px further out than its preparing spot, 703. */
	public static final int PLAYING_SEAT_X1 = 718;
	/** Local player's seat while playing, at x 20, left of the hand. */
	public static final int PLAYING_SEAT_Y0 = 385;
}
