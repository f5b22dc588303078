/*
 * String identifiers for table commands; READY uses a dotted form, while the others use
 * underscores.
 */
package com.zalnerex.thangnt.casino.chan.core;

public class ChanCommand {
    public static final String NEW_PLAYER = "new_player";
    public static final String READY = "game.ready";
    public static final String PLAYER_LEAVE = "player_leave";
    public static final String TABLE_INFO = "table_info";
    public static final String PLAYER_SEAT = "player_seat";
}
