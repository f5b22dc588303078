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
	/** Chan's table types by table (0 apprentice, 2 free with the chicken, 3 four points); other games have 0. */
	static final int[] CHAN_TYPES = { 0, 2, 3, 0 };
	/** By room name. */
	public final Map<String, Table> byRoom = new LinkedHashMap<String, Table>();
	private final StandInServer server;

	Tables(final StandInServer server) {
		this.server = server;
		for (int gameId : Lobby.GAMES) {
			int capacity = capacity(gameId);
			int[] types = gameId == 9 ? CHAN_TYPES : new int[4];
			add(create(server, gameId, 1, FEES[0], capacity, types[0], false, ""));
			add(create(server, gameId, 2, FEES[1], capacity, types[1], false, ""));
			add(create(server, gameId, 3, FEES[2], capacity, types[2], true, ""));
			add(create(server, gameId, 4, FEES[0], capacity, types[3], false, "123"));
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
		/**
		 * lobby.quick_play {game_id} -> quick_play {is_found, and the table's room_name, title, type,
		 * max_player}: the first open table of the game with a free seat whose minimum money the
		 * player has; when the money is under the minimum of every open table with a free seat, also
		 * ask_recharge {}.
		 */
		server.on("lobby.quick_play", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				ISFSObject reply = SFSObject.newInstance();
				reply.putBool("is_found", false);
				boolean shortOfMoney = false;
				for (Table table : of(params.getInt("game_id"))) {
					if (table.room.password.length() == 0 && table.players() < table.capacity) {
						shortOfMoney = session.user.money < table.minJoinMoney;
						if (shortOfMoney) continue;
						reply.putBool("is_found", true);
						reply.putUtfString("room_name", table.room.name);
						reply.putInt("title", table.title);
						reply.putInt("type", table.type);
						reply.putInt("max_player", table.capacity);
						break;
					}
				}
				session.reply("quick_play", reply);
				if (shortOfMoney) session.reply("ask_recharge", SFSObject.newInstance());
			}
		});
	}

	/**
	 * Pushes game_invite (the table chooser's invitation) from the player at the table to the
	 * player of that name, wherever the stand-in holds them (nothing when that player is not in).
	 */
	public void invite(Session from, String toUserName, Table table) {
		for (StandInServer.Room room : server.rooms.values()) {
			for (Session session : room.sessions) {
				if (session.user != null && session.user.name.equals(toUserName)) {
					ISFSObject push = SFSObject.newInstance();
					push.putInt("game_id", table.gameId);
					push.putUtfString("user_invite", from.user.name);
					push.putInt("table_fee", table.fee);
					push.putInt("title", table.title);
					push.putInt("type", table.type);
					push.putBool("is_lock", table.room.password.length() > 0);
					push.putUtfString("room_name", table.room.name);
					push.putInt("max_player", table.capacity);
					session.reply("game_invite", push);
					return;
				}
			}
		}
	}

	/** Each game's own table; the base for a game the stand-in does not play yet. */
	static Table create(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		switch (gameId) {
		case 0: return new TalaTable(server, gameId, title, fee, capacity, type, vip, password);
		case 2: return new TldlTable(server, gameId, title, fee, capacity, type, vip, password);
		case 8: return new MaubinhTable(server, gameId, title, fee, capacity, type, vip, password);
		case 9: return new ChanTable(server, gameId, title, fee, capacity, type, vip, password);
		case 4: return new PokerTable(server, gameId, title, fee, capacity, type, vip, password);
		case 5: return new XitoTable(server, gameId, title, fee, capacity, type, vip, password);
		case 3: return new BaCayTable(server, gameId, title, fee, capacity, type, vip, password);
		case 6: return new LiengTable(server, gameId, title, fee, capacity, type, vip, password);
		case 10: return new TlmnTable(server, gameId, title, fee, capacity, type, vip, password);
		case 7: return new SamTable(server, gameId, title, fee, capacity, type, vip, password);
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
