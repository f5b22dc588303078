// Part of the plain stand-in for the game server (see StandInServer): the tables of every game
// and the table chooser's requests.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Tables {
	static final Integer[] FEES = { 100, 500, 1000 };
	/** By room name. */
	public final Map<String, Table> byRoom = new LinkedHashMap<String, Table>();

	Tables(final StandInServer server) {
		for (int gameId : Lobby.GAMES) {
			int capacity = capacity(gameId);
			add(create(server, gameId, 1, FEES[0], capacity, 0, false, ""));
			add(create(server, gameId, 2, FEES[1], capacity, 0, false, ""));
			add(create(server, gameId, 3, FEES[2], capacity, 0, true, ""));
			add(create(server, gameId, 4, FEES[0], capacity, 0, false, "123"));
		}
		/** lobby.get_full_list_table {game_id} -> get_full_list_table. */
		server.on("lobby.get_full_list_table", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				int gameId = params.getInt("game_id");
				ISFSArray rooms = new SFSArray();
				for (Table table : of(gameId)) rooms.addSFSObject(table.listEntry());
				ISFSObject reply = SFSObject.newInstance();
				reply.putLong("money", session.user.money);
				reply.putInt("is_vip", session.user.vip ? 1 : 0);
				reply.putSFSArray("list_rooms", rooms);
				reply.putIntArray("list_table_fee", Arrays.asList(FEES));
				session.reply("get_full_list_table", reply);
			}
		});
	}

	/** Each game's own table; the base for a game the stand-in does not play yet. */
	static Table create(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		switch (gameId) {
		default:
			return new Table(server, gameId, title, fee, capacity, type, vip, password);
		}
	}

	/** Seats: Ba Cay 6, Xito 5, Poker and Lieng 9, the others 4. */
	static int capacity(int gameId) {
		if (gameId == 3) return 6;
		if (gameId == 5) return 5;
		if (gameId == 4 || gameId == 6) return 9;
		return 4;
	}

	private void add(Table table) {
		byRoom.put(table.room.name, table);
	}

	public List<Table> of(int gameId) {
		List<Table> list = new ArrayList<Table>();
		for (Table table : byRoom.values()) {
			if (table.gameId == gameId) list.add(table);
		}
		return list;
	}
}
