package com.zalnerex.hd.casino.core;

import com.zalnerex.hd.casino.components.Easing;

/**
 * Spots of the Tien Len, Sam and Ba Cay tables (800x480, y down) the states do not write out. A
 * seat's spot is the top left corner of its 72 px wide avatar frame.
 */
public class TienlenConfig {
	/** Easing of the card moves. */
	public static final Easing.Type TWEENING1 = Easing.Type.EaseOutCubic;
	/** Bottom and top seats of the four-seat tables, centred on the table. */
	public static final int player_0_x = 364, player_2_x = 364;
	/** Bottom and top seats of the Ba Cay table. */
	public static final int player_00_x = 364, player_03_x = 364;
	/**
	 * Ba Cay's bottom chair and seat button, and its top chair, turned half round about its corner
	 * so that it spans the 60 px left of seat_3_x.
	 */
	public static final int seat_0_x = 370, seat_3_x = 430;
	/** Ba Cay's chip pile of the top seat, across the table from the bottom one at x 380. */
	public static final int chip_3_x = 380;
}
