// Part of the plain stand-in for the game server (see StandInServer): one table of a game, in
// its own room. This base holds what the table chooser lists; each game's table answers the
// table's game.* requests.
package com.zalnerex.standin;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Table {
	public final StandInServer server;
	public final int gameId;
	/** The table's number. */
	public final int title;
	public final int fee;
	public final int minJoinMoney;
	public final int capacity;
	public final int type;
	public final boolean vip;
	public final StandInServer.Room room;

	public Table(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		this.server = server;
		this.gameId = gameId;
		this.title = title;
		this.fee = fee;
		this.minJoinMoney = fee * 10;
		this.capacity = capacity;
		this.type = type;
		this.vip = vip;
		this.room = server.addRoom("g" + gameId + "_t" + title, password);
	}

	/** A game.* request from a player in the table's room. */
	public void handle(Session session, String cmd, ISFSObject params) {
		StandInServer.log("table " + room.name + ": no answer to " + cmd + " " + params);
	}

	/** The players seated or watching. */
	public int players() {
		return room.sessions.size();
	}

	/** The row the table chooser shows. */
	public ISFSObject listEntry() {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("title", title);
		entry.putInt("table_fee", fee);
		entry.putInt("min_join_money", minJoinMoney);
		entry.putUtfString("room_name", room.name);
		entry.putInt("number_players", players());
		entry.putInt("type", type);
		entry.putBool("is_vip", vip);
		entry.putBool("is_lock", room.password.length() > 0);
		entry.putInt("max_player", capacity);
		return entry;
	}
}
