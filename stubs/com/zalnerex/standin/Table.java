// Part of the plain stand-in for the game server (see StandInServer): one table of a game, in
// its own room. This base keeps the seats (the players and their money, the host, the stand-in's
// bot, which sits in the second seat when a player sits at an empty table), sends to the room
// (the seated players and the spectators: everyone else in the room) and answers the requests
// every table shares. Each game's table (Tables.create) extends it with its deal and turns: the
// hooks deal, play, timeOut and left, and the keys of its replies where they differ.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Table {
	/** The level a VIP table asks of a player who is not VIP (ask_vip). */
	static final int VIP_LEVEL = 5;
	/** The bot's account. */
	static final String BOT = "Bot";
	/**
	 * How long a turn lasts at least before the player's clock may run out (the screens give 20
	 * s): a game.turn_time_out sooner is late, from a turn that was already over.
	 */
	static final long TURN_TIME = 15000;
	/** Runs what a table does later (the next hand after a result), holding the server's lock. */
	private static final Timer TIMER = new Timer("stand-in tables", true);
	/** The matches each account has won at each game (by game id): a win is a level more. */
	private static final Map<StandInServer.User, int[]> WINS = new WeakHashMap<StandInServer.User, int[]>();
	/** The friends each account has added at the tables (game.make_friend). */
	public static final Map<StandInServer.User, Set<String>> FRIENDS = new WeakHashMap<StandInServer.User, Set<String>>();

	public static class Player {
		/** null for the bot. */
		public final Session session;
		public final StandInServer.User user;
		public final int seat;
		/** The money played at the table: the user's money (a game with a buy-in keeps its own). */
		public long money;
		/** 1 in the match, 0 waiting for the next one (sat down during a match). */
		public int state;

		Player(Session session, StandInServer.User user, int seat, long money, int state) {
			this.session = session;
			this.user = user;
			this.seat = seat;
			this.money = money;
			this.state = state;
		}
	}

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
	/** By seat; null where nobody sits. */
	public final Player[] seats;
	/** The seat of the host (who starts a match), -1 for none; never the bot. */
	public int host = -1;
	public boolean playing;
	/** When the player on turn got it (turnGiven). */
	protected long turnSince;
	/** A deck the next deal takes instead of a shuffled one (a test stacks it). */
	public List<Integer> stacked;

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
		this.seats = new Player[capacity];
	}

	/**
	 * What the tables answer outside a table: lobby.ask_reset, a player out of money declining to
	 * recharge, gets the account reset to the starting money (bonus_money, to the room when seated).
	 */
	static void serve(final StandInServer server) {
		server.on("lobby.ask_reset", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				long bonus = StandInServer.START_MONEY - session.user.money;
				if (bonus <= 0) return;
				Table table = session.room == null ? null : server.tables.byRoom.get(session.room.name);
				Player p = table == null ? null : table.playerOf(session);
				if (p != null) table.pay(p, bonus);
				else session.user.money += bonus;
				ISFSObject msg = SFSObject.newInstance();
				msg.putInt("bonus", (int) bonus);
				msg.putInt("seat", p == null ? -1 : p.seat);
				msg.putLong("new_money", session.user.money);
				msg.putUtfString("reason", "Tài khoản của bạn đã được reset, bạn được cộng " + bonus + "$.");
				if (p != null) table.send("bonus_money", msg);
				else session.reply("bonus_money", msg);
			}
		});
	}

	/** A game.* request from a player in the table's room. */
	public void handle(Session session, String cmd, ISFSObject params) {
		Player player = playerOf(session);
		if (cmd.equals("game.get_table_info")) {
			session.reply("table_info", tableInfo(session));
		} else if (cmd.equals("game.choose_seat")) {
			int seat = params.getInt("seat");
			session.reply("choose_seat", chooseSeatReply(session, seat, refusal(session, seat)));
		} else if (cmd.equals("game.player_seat")) {
			sit(session, params);
		} else if (cmd.equals("game.stand_up")) {
			if (player != null) leave(player, 3);
		} else if (cmd.equals("game.leave_room")) {
			if (player != null) leave(player, 1);
			room.sessions.remove(session);
			StandInServer.Room lobby = server.rooms.get(StandInServer.LOBBY);
			lobby.sessions.add(session);
			session.room = lobby;
		} else if (cmd.equals("game.ready")) {
			if (player != null && player.seat == host && !playing && seated() > 1) start();
		} else if (cmd.equals("game.turn_time_out")) {
			if (player != null && playing && player.state == 1
					&& System.currentTimeMillis() - turnSince >= TURN_TIME) timeOut(player);
		} else if (cmd.equals("game.set_room_pass")) {
			setPassword(session, player, params.getUtfString("pass"));
		} else if (cmd.equals("game.get_list_invite")) {
			ISFSArray list = new SFSArray();
			for (Session s : server.rooms.get(StandInServer.LOBBY).sessions) {
				if (s.user == null) continue;
				ISFSObject entry = SFSObject.newInstance();
				entry.putUtfString("name", s.user.name);
				entry.putUtfString("user_nick", s.user.name);
				entry.putLong("money", s.user.money);
				list.addSFSObject(entry);
			}
			ISFSObject reply = SFSObject.newInstance();
			reply.putSFSArray("list_invite", list);
			session.reply("get_list_invite", reply);
		} else if (cmd.equals("game.game_invite")) {
			server.tables.invite(session, params.getUtfString("name"), this);
		} else if (cmd.equals("game.make_friend")) {
			if (!FRIENDS.containsKey(session.user)) FRIENDS.put(session.user, new HashSet<String>());
			FRIENDS.get(session.user).add(params.getUtfString("friend"));
		} else if (cmd.equals("game.draw_user")) {
			// the newcomer was already sent in new_player: nothing more to draw
		} else if (player == null || !play(player, cmd, params)) {
			StandInServer.log("table " + room.name + ": no answer to " + cmd + " " + params);
		}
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

	// ---- hooks: what each game adds or answers its own way

	/** table_info: the table, the asker, the seated players and the game's match_info. */
	protected ISFSObject tableInfo(Session session) {
		ISFSObject info = SFSObject.newInstance();
		info.putInt("host_id", host);
		info.putBool("is_playing", playing);
		info.putInt("table_fee", fee);
		info.putInt("min_join_room", minJoinMoney);
		ISFSObject me = SFSObject.newInstance();
		me.putUtfString("nick_name", session.user.name);
		me.putUtfString("user_id", session.user.name);
		me.putUtfString("avatar_img", session.user.avatar);
		me.putUtfString("avatar", session.user.avatar);
		me.putInt("is_vip", session.user.vip ? 1 : 0);
		info.putSFSObject("player_info", me);
		ISFSArray list = new SFSArray();
		for (Player p : seats) {
			if (p != null) list.addSFSObject(playerEntry(p));
		}
		info.putSFSArray("list_players", list);
		ISFSObject match = matchInfo(session);
		if (match != null) info.putSFSObject("match_info", match);
		return info;
	}

	/** Deals a new match (start has sent new_match and set every seated player's state to 1). */
	protected void deal() {
	}

	/** A game.* request the base does not answer, from a seated player; false if unknown. */
	protected boolean play(Player player, String cmd, ISFSObject params) {
		return false;
	}

	/** The player's turn ran out (game.turn_time_out): a pass or a forced move. */
	protected void timeOut(Player player) {
	}

	/** A player in the match stood up or left (the seat is already empty). */
	protected void left(Player player) {
	}

	/** table_info's match_info, or null to send none. */
	protected ISFSObject matchInfo(Session session) {
		return null;
	}

	/** One entry of table_info's list_players. */
	protected ISFSObject playerEntry(Player p) {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("state", p.state);
		entry.putInt("seat", p.seat);
		entry.putLong("money", p.money);
		entry.putUtfString("nick", p.user.name);
		entry.putUtfString("avatar", p.user.avatar);
		entry.putUtfString("user_id", p.user.name);
		entry.putInt("is_vip", p.user.vip ? 1 : 0);
		return entry;
	}

	/** The reply to game.choose_seat; refusal is null when the seat can be taken. */
	protected ISFSObject chooseSeatReply(Session session, int seat, String refusal) {
		ISFSObject reply = SFSObject.newInstance();
		reply.putInt("can_seat", refusal == null ? 1 : 0);
		reply.putInt("seat", seat);
		reply.putUtfString("des", refusal == null ? "" : refusal);
		return reply;
	}

	/** The money a player sits down with (game.player_seat's params). */
	protected long joinMoney(Session session, ISFSObject params) {
		return session.user.money;
	}

	/** The reply to the player who sat down. */
	protected ISFSObject seatReply(Player p) {
		ISFSObject reply = SFSObject.newInstance();
		reply.putInt("can_seat", 1);
		reply.putInt("seat", p.seat);
		reply.putInt("host_id", host);
		reply.putBool("is_playing", playing);
		reply.putInt("state", p.state);
		reply.putLong("total_money", p.money);
		return reply;
	}

	/** new_player, to the others in the room. */
	protected ISFSObject newPlayer(Player p) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("player_state", p.state);
		msg.putInt("player_seat", p.seat);
		msg.putLong("player_money", p.money);
		msg.putUtfString("player_avatar", p.user.avatar);
		msg.putUtfString("name", p.user.name);
		msg.putUtfString("user_id", p.user.name);
		msg.putInt("is_vip", p.user.vip ? 1 : 0);
		return msg;
	}

	// ---- what a game's table uses

	/** To everyone in the room. */
	public void send(String cmd, ISFSObject params) {
		for (Session s : new ArrayList<Session>(room.sessions)) s.reply(cmd, params);
	}

	/** To a seated player (nothing to the bot). */
	public void send(Player p, String cmd, ISFSObject params) {
		if (p.session != null) p.session.reply(cmd, params);
	}

	public Player playerOf(Session session) {
		for (Player p : seats) {
			if (p != null && p.session == session) return p;
		}
		return null;
	}

	public Player bot() {
		for (Player p : seats) {
			if (p != null && p.session == null) return p;
		}
		return null;
	}

	public int seated() {
		int n = 0;
		for (Player p : seats) {
			if (p != null) n++;
		}
		return n;
	}

	/** The next seat after this one (in seat order, round the table) whose player is in the match. */
	public Player next(int seat) {
		for (int i = 1; i <= capacity; i++) {
			Player p = seats[(seat + i) % capacity];
			if (p != null && p.state == 1) return p;
		}
		return null;
	}

	/** The 52 cards (0-51), shuffled, or the stacked deck. */
	protected List<Integer> deck() {
		if (stacked != null) {
			List<Integer> deck = stacked;
			stacked = null;
			return deck;
		}
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++) deck.add(i);
		Collections.shuffle(deck);
		return deck;
	}

	/** Money won (or lost, delta below 0) at the table: the player's and the user's. */
	protected void pay(Player p, long delta) {
		p.money += delta;
		p.user.money += delta;
	}

	/**
	 * After a match's result: the match is over, a player who cannot pay for another is asked to
	 * reset (ask_reset) and stood up (reason 4), the bot gets its money back, and 6 s later the
	 * table is cleared (reset_match) and a new match waits for the host (new_match).
	 */
	protected void finish() {
		finish(6000);
	}

	/** As finish(), clearing the table pause ms after the result, for a longer result board. */
	protected void finish(long pause) {
		playing = false;
		for (Player p : seats) {
			if (p == null || p.money >= minJoinMoney) continue;
			if (p.session == null) {
				p.money = p.user.money = StandInServer.START_MONEY;
			} else {
				p.session.reply("ask_reset", SFSObject.newInstance());
				leave(p, 4);
			}
		}
		later(pause, new Runnable() {
			public void run() {
				if (playing) return;
				send("reset_match", SFSObject.newInstance());
				if (seated() > 1) send("new_match", SFSObject.newInstance());
			}
		});
	}

	/** A player won the match: a level more at the game, told to the room (new_level). */
	protected void won(Player p) {
		int[] wins = WINS.get(p.user);
		if (wins == null) WINS.put(p.user, wins = new int[16]);
		wins[gameId]++;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("new_level", wins[gameId] + 1);
		send("new_level", msg);
	}

	/** A player got the turn now: the turn's clock starts (see TURN_TIME). */
	protected void turnGiven() {
		turnSince = System.currentTimeMillis();
	}

	/** Runs r after the delay, holding the server's lock (as the requests are answered). */
	protected void later(long millis, final Runnable r) {
		TIMER.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					r.run();
				}
			}
		}, millis);
	}

	/** The host's game.ready: a new match with every seated player, then the game's deal. */
	protected void start() {
		playing = true;
		for (Player p : seats) {
			if (p != null) p.state = 1;
		}
		send("new_match", SFSObject.newInstance());
		deal();
	}

	/** Stands a player up; reason (player_leave): 1 left the room, 3 stood up, 4 out of money. */
	protected void leave(Player p, int reason) {
		seats[p.seat] = null;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("reason", reason);
		send("player_leave", msg);
		if (playing && p.state == 1) left(p);
		if (p.seat == host) {
			host = -1;
			for (Player q : seats) {
				if (q != null && q.session != null) {
					host = q.seat;
					break;
				}
			}
			if (host >= 0) updateHost();
		}
		Player bot = bot();
		// nobody left to play with: the bot goes too
		if (bot != null && seated() == 1) leave(bot, 1);
	}

	/** update_host to the room: the host's screen offers the start when a match can begin. */
	protected void updateHost() {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("host_id", host);
		msg.putBool("is_playing", playing);
		send("update_host", msg);
	}

	/** Why the session cannot take the seat (null if it can); a VIP table asks for VIP, no money asks to reset. */
	private String refusal(Session session, int seat) {
		if (seat < 0 || seat >= capacity || seats[seat] != null || playerOf(session) != null) {
			return "Chỗ đã có người ngồi, vui lòng chọn chỗ khác!";
		}
		if (vip && !session.user.vip) {
			ISFSObject ask = SFSObject.newInstance();
			ask.putInt("level", VIP_LEVEL);
			session.reply("ask_vip", ask);
			return "Bàn chơi chỉ dành cho VIP!";
		}
		if (session.user.money < minJoinMoney) {
			session.reply("ask_reset", SFSObject.newInstance());
			return "Bạn không đủ tiền để ngồi bàn này!";
		}
		return null;
	}

	/** game.player_seat: the player sits, the others see new_player; the bot joins a player alone. */
	private void sit(Session session, ISFSObject params) {
		int seat = params.getInt("seat");
		if (refusal(session, seat) != null) {
			ISFSObject reply = SFSObject.newInstance();
			reply.putInt("can_seat", 0);
			reply.putInt("reason", 1);
			session.reply("player_seat", reply);
			return;
		}
		Player p = new Player(session, session.user, seat, joinMoney(session, params), playing ? 0 : 1);
		seats[seat] = p;
		if (host < 0) host = seat;
		session.reply("player_seat", seatReply(p));
		for (Session s : new ArrayList<Session>(room.sessions)) {
			if (s != session) s.reply("new_player", newPlayer(p));
		}
		if (seated() == 1) {
			int botSeat = seats[1 % capacity] == null ? 1 % capacity : (seat + 1) % capacity;
			StandInServer.User user = server.users.get(BOT);
			if (user == null) user = server.addUser(BOT, null);
			Player bot = new Player(null, user, botSeat, user.money, 1);
			seats[botSeat] = bot;
			send("new_player", newPlayer(bot));
		}
		if (!playing && seated() == 2) updateHost();
	}

	/** game.set_room_pass: the host locks the table ("" unlocks it). */
	private void setPassword(Session session, Player player, String pass) {
		boolean ok = player != null && player.seat == host && (pass.length() == 0 || pass.length() >= 3);
		if (ok) room.password = pass;
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", ok);
		reply.putUtfString("pass", pass);
		session.reply("set_room_pass", reply);
	}
}
