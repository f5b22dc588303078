// Part of the plain stand-in for the game server (see StandInServer): the Ba Cay table (game 3).
// The host is the banker. At the host's start each other player bets between bet_min and bet_max
// (start_bet_money, game.bet_master); when all have bet, or the time is up, each player in the
// match gets three of the 36 cards from ace to nine (deal_card) and shows them (game.show_cards).
// A hand's points are the sum of its ranks mod 10, 0 counted as 10 as the client counts them; when
// all have shown, or the time is up, each player wins or loses the bet against the banker by
// points (finish_match). The bot bets the minimum and shows its cards when a player shows.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class BaCayTable extends Table {
	/** The time to bet (start_bet_money's bet_time) and to show (deal_card's time_show_card), ms. */
	static final int BET_TIME = 20000;
	static final int SHOW_TIME = 20000;

	/** By seat: the bet (0 not yet), the hand (null before the deal) and whether it is shown. */
	private final long[] bets = new long[capacity];
	private final int[][] hands = new int[capacity][];
	private final boolean[] shown = new boolean[capacity];
	private int banker;
	private int match;
	private boolean dealt;

	public BaCayTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	/** The bets: start_bet_money, the bot's bet; the cards once all have bet or the time is up. */
	@Override
	protected void deal() {
		final int thisMatch = ++match;
		banker = host;
		dealt = false;
		for (int i = 0; i < capacity; i++) {
			bets[i] = 0;
			hands[i] = null;
			shown[i] = false;
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putLong("bet_min", (long) fee);
		msg.putLong("bet_max", (long) fee * 10);
		msg.putInt("bet_time", BET_TIME);
		send("start_bet_money", msg);
		Player bot = bot();
		if (bot != null && bot.seat != banker) bet(bot, fee);
		later(BET_TIME, new Runnable() {
			public void run() {
				if (match == thisMatch && playing && !dealt) dealCards();
			}
		});
	}

	/** game.bet_master {seat, bet_money} and game.show_cards {seat}. */
	@Override
	protected boolean play(Player player, String cmd, ISFSObject params) {
		if (cmd.equals("game.bet_master")) {
			int money = params.getInt("bet_money");
			if (!playing || dealt || player.state != 1 || player.seat == banker || money < fee || money > fee * 10) {
				ISFSObject reply = SFSObject.newInstance();
				reply.putInt("can_bet", 0);
				send(player, "bet_master", reply);
			} else {
				bet(player, money);
			}
		} else if (cmd.equals("game.show_cards")) {
			if (!playing || !dealt || hands[player.seat] == null || shown[player.seat]) return true;
			show(player);
			Player bot = bot();
			if (bot != null && hands[bot.seat] != null && !shown[bot.seat]) show(bot);
			for (Player p : inMatch()) {
				if (!shown[p.seat]) return true;
			}
			result();
		} else {
			return false;
		}
		return true;
	}

	/** The banker gone, or one player left in the match: the hand is void. */
	@Override
	protected void left(Player p) {
		if (p.seat == banker || inMatch().size() < 2) finish();
	}

	/** A player entering during a match sees the bets and, once dealt, the cards face down. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSArray list = new SFSArray();
		for (Player p : inMatch()) {
			if (bets[p.seat] == 0) continue;
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putLong("money_bet", bets[p.seat]);
			list.addSFSObject(entry);
		}
		ISFSObject info = SFSObject.newInstance();
		info.putSFSArray("bet_money_info", list);
		info.putBool("is_deal_card", dealt);
		return info;
	}

	/** The others see who the host (the banker) is. */
	@Override
	protected ISFSObject newPlayer(Player p) {
		ISFSObject msg = super.newPlayer(p);
		msg.putInt("host_id", host);
		return msg;
	}

	private void bet(Player p, long money) {
		bets[p.seat] = money;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("can_bet", 1);
		msg.putInt("seat", p.seat);
		msg.putLong("bet_money", money);
		send("bet_master", msg);
		for (Player q : inMatch()) {
			if (q.seat != banker && bets[q.seat] == 0) return;
		}
		dealCards();
	}

	/** Those who have not bet bet the minimum; three cards to each player in the match. */
	private void dealCards() {
		final int thisMatch = match;
		dealt = true;
		List<Integer> deck = new ArrayList<Integer>();
		for (int c : deck()) {
			if (c % 13 < 9) deck.add(c);
		}
		int k = 0;
		for (Player p : inMatch()) {
			if (p.seat != banker && bets[p.seat] == 0) bets[p.seat] = fee;
			hands[p.seat] = new int[] { deck.get(k), deck.get(k + 1), deck.get(k + 2) };
			k += 3;
		}
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putIntArray("cards", list(p == null ? null : hands[p.seat]));
			msg.putInt("time_show_card", SHOW_TIME);
			s.reply("deal_card", msg);
		}
		later(SHOW_TIME, new Runnable() {
			public void run() {
				if (match == thisMatch && playing) result();
			}
		});
	}

	private void show(Player p) {
		shown[p.seat] = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("total_points", points(hands[p.seat]));
		msg.putIntArray("cards", list(hands[p.seat]));
		send("show_cards", msg);
	}

	/** Each player wins its bet from the banker with more points, loses it with fewer; the banker's row first. */
	private void result() {
		Player bank = seats[banker];
		List<Player> players = inMatch();
		long[] change = new long[capacity];
		for (Player p : players) {
			if (p == bank) continue;
			change[p.seat] = Integer.signum(points(hands[p.seat]) - points(hands[banker])) * bets[p.seat];
			change[banker] -= change[p.seat];
		}
		players.remove(bank);
		players.add(0, bank);
		ISFSArray results = new SFSArray();
		for (Player p : players) {
			pay(p, change[p.seat]);
			results.addSFSObject(entry(p, change[p.seat]));
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("game_result", results);
		send("finish_match", msg);
		finish();
	}

	private ISFSObject entry(Player p, long change) {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("seat", p.seat);
		entry.putLong("money_change", change);
		entry.putLong("total_money", p.money);
		entry.putInt("total_point", points(hands[p.seat]));
		entry.putIntArray("cards", list(hands[p.seat]));
		return entry;
	}

	private List<Player> inMatch() {
		List<Player> in = new ArrayList<Player>();
		for (Player p : seats) {
			if (p != null && p.state == 1) in.add(p);
		}
		return in;
	}

	/** The sum of the ranks (ace 1 to nine 9) mod 10, 0 counted as 10. */
	static int points(int[] hand) {
		int sum = 0;
		for (int c : hand) sum += c % 13 + 1;
		return sum % 10 == 0 ? 10 : sum % 10;
	}

	static List<Integer> list(int[] cards) {
		List<Integer> list = new ArrayList<Integer>();
		if (cards != null) {
			for (int c : cards) list.add(c);
		}
		return list;
	}
}
