// Part of the plain stand-in for the game server (see StandInServer): a TLDL table (game 2), as
// TLDLGameState reads it. 13 cards each; a card v has rank (v%13+11)%13 (3 lowest, 2 highest) and
// suit v/13, the lower suit the higher card (as the screen's suggestions rank them). A play is a
// single, a pair, a triple, four of a kind, a straight (3 or more ranks in a row, no 2) or pairs in
// a row (3 or more, no 2); it must be of the kind and size of the cards to beat, with a higher top
// card, or anything on a free lead. The bot plays the lowest combination that beats the table,
// its lowest card on a free lead, or skips.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TldlTable extends Table {
	static final int SINGLE = 1, PAIR = 2, TRIPLE = 3, FOUR = 4, STRAIGHT = 5, PAIRS = 6;
	/** The three of spades, the lowest card. */
	static final int THREE_OF_SPADES = 41;

	/** Each seat's hand. */
	@SuppressWarnings("unchecked")
	public final List<Integer>[] hands = new List[capacity];
	/** The cards to beat (lowest first), empty on a free lead. */
	public List<Integer> onTable = new ArrayList<Integer>();
	/** Who played them; the seat that leads after a round. */
	public int last = -1;
	int turn = -1;
	/** Who skipped in this round. */
	boolean[] skipped = new boolean[capacity];
	/** The last hand's winner leads the next one. */
	int winner = -1;

	public TldlTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	static int rank(int v) {
		return (v % 13 + 11) % 13;
	}

	/** The card's place in the game's order: by rank, then by suit (the lower suit higher). */
	static int order(int v) {
		return rank(v) * 4 + 3 - v / 13;
	}

	static final Comparator<Integer> LOW_FIRST = new Comparator<Integer>() {
		public int compare(Integer a, Integer b) {
			return order(a) - order(b);
		}
	};

	static List<Integer> sorted(List<Integer> cards) {
		List<Integer> list = new ArrayList<Integer>(cards);
		Collections.sort(list, LOW_FIRST);
		return list;
	}

	/** The kind of combination (SINGLE...), 0 for none. */
	static int kind(List<Integer> cards) {
		List<Integer> c = sorted(cards);
		int n = c.size();
		if (n == 0) return 0;
		boolean sameRank = true;
		for (int v : c) sameRank &= rank(v) == rank(c.get(0));
		if (sameRank && n <= 4) return n;
		if (rank(c.get(n - 1)) == 12) return 0;
		boolean straight = n >= 3;
		for (int i = 1; i < n; i++) straight &= rank(c.get(i)) == rank(c.get(i - 1)) + 1;
		if (straight) return STRAIGHT;
		boolean pairs = n >= 6 && n % 2 == 0;
		for (int i = 0; pairs && i < n; i += 2) {
			pairs = rank(c.get(i)) == rank(c.get(i + 1)) && (i == 0 || rank(c.get(i)) == rank(c.get(i - 1)) + 1);
		}
		return pairs ? PAIRS : 0;
	}

	/** Whether cards may be played on the table's cards. */
	boolean beats(List<Integer> cards) {
		int kind = kind(cards);
		if (kind == 0) return false;
		if (onTable.isEmpty()) return true;
		return kind == kind(onTable) && cards.size() == onTable.size()
				&& order(sorted(cards).get(cards.size() - 1)) > order(onTable.get(onTable.size() - 1));
	}

	@Override
	protected void deal() {
		List<Integer> deck = deck();
		int lowest = -1;
		for (Player p : seats) {
			if (p == null) continue;
			hands[p.seat] = new ArrayList<Integer>(deck.subList(0, 13));
			deck = deck.subList(13, deck.size());
			Collections.sort(hands[p.seat], LOW_FIRST);
			if (lowest < 0 || order(hands[p.seat].get(0)) < order(hands[lowest].get(0))) lowest = p.seat;
		}
		turn = winner >= 0 && seats[winner] != null ? winner : lowest;
		turnGiven();
		onTable.clear();
		last = -1;
		skipped = new boolean[capacity];
		for (Session s : room.sessions) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("fight_turn", turn);
			msg.putIntArray("cards", p == null ? new ArrayList<Integer>() : hands[p.seat]);
			s.reply("deal_card", msg);
		}
		botMoves();
	}

	@Override
	protected boolean play(Player player, String cmd, ISFSObject params) {
		if (cmd.equals("game.fight")) {
			List<Integer> cards = new ArrayList<Integer>(params.getIntArray("cards"));
			if (!playing || player.seat != turn) refuse(player, 1);
			else if (!hands[player.seat].containsAll(cards) || kind(cards) == 0) refuse(player, 2);
			else if (!beats(cards)) refuse(player, 3);
			else fight(player, cards);
		} else if (cmd.equals("game.skip")) {
			if (playing && player.seat == turn && !onTable.isEmpty()) skip(player);
			else {
				ISFSObject msg = SFSObject.newInstance();
				msg.putInt("id", player.seat);
				msg.putInt("can_skip", 0);
				send(player, "skip", msg);
			}
		} else {
			return false;
		}
		return true;
	}

	/** A pass, or on a free lead the lowest card. */
	@Override
	protected void timeOut(Player player) {
		if (player.seat != turn) return;
		if (onTable.isEmpty()) fight(player, hands[player.seat].subList(0, 1));
		else skip(player);
	}

	/**
	 * A player left the match: with one player left in it, that one wins; the round ends if its
	 * last player left (the player on turn leads); the turn moves on if it was theirs.
	 */
	@Override
	protected void left(Player player) {
		List<Player> in = new ArrayList<Player>();
		for (Player p : seats) {
			if (p != null && p.state == 1) in.add(p);
		}
		if (in.size() == 1) {
			end(in.get(0));
			return;
		}
		if (player.seat == last) {
			newRound();
			last = -1;
			if (player.seat != turn) turnTo(turn);
		}
		if (player.seat == turn) next();
	}

	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSArray states = new SFSArray();
		for (Player p : seats) {
			if (p == null || p.state != 1) continue;
			ISFSObject state = SFSObject.newInstance();
			state.putInt("seat", p.seat);
			state.putInt("number_remains_cards", hands[p.seat].size());
			states.addSFSObject(state);
		}
		ISFSObject info = SFSObject.newInstance();
		info.putSFSArray("list_player_state", states);
		info.putInt("fight_turn", turn);
		info.putInt("last_fight_turn", last >= 0 ? last : turn);
		info.putIntArray("card_on_table", onTable);
		return info;
	}

	protected void refuse(Player player, int reason) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("can_fight", 0);
		msg.putInt("reason", reason);
		send(player, "fight", msg);
	}

	protected void fight(Player player, List<Integer> cards) {
		onTable = sorted(cards);
		hands[player.seat].removeAll(onTable);
		last = player.seat;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("can_fight", 1);
		msg.putInt("player_fight", player.seat);
		msg.putIntArray("cards", onTable);
		fought(player, msg);
	}

	/** The play (fight's message) is told to the room; a hand that empties is done, else the turn moves on. */
	protected void fought(Player player, ISFSObject msg) {
		send("fight", msg);
		if (hands[player.seat].isEmpty()) emptied(player);
		else next();
	}

	/** The player's hand is empty: the player wins. */
	protected void emptied(Player player) {
		end(player);
	}

	protected void skip(Player player) {
		skipped[player.seat] = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("id", player.seat);
		msg.putInt("can_skip", 1);
		send("skip", msg);
		next();
	}

	/** The turn goes to the next player who has not skipped; back to the last one who played, a new round. */
	protected void next() {
		Player p = next(turn);
		while (p != null && p.seat != last && skipped[p.seat]) p = next(p.seat);
		if (p == null) return;
		if (p.seat == last) newRound();
		turnTo(p.seat);
	}

	/** The table is free, nobody has skipped (new_round); who played last leads. */
	protected void newRound() {
		onTable.clear();
		skipped = new boolean[capacity];
		send("new_round", SFSObject.newInstance());
	}

	protected void turnTo(int seat) {
		turn = seat;
		turnGiven();
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("fight_turn", turn);
		msg.putInt("can_skip", onTable.isEmpty() ? 0 : 1);
		send("fight_turn", msg);
		botMoves();
	}

	/** When the turn is the bot's: the lowest combination that beats the table, or a skip. */
	protected void botMoves() {
		Player bot = bot();
		if (!playing || bot == null || bot.seat != turn) return;
		List<Integer> hand = hands[bot.seat];
		List<Integer> best = null;
		if (onTable.isEmpty()) {
			best = hand.subList(0, 1);
		} else {
			for (List<Integer> cards : combinations(hand, onTable.size())) {
				if (beats(cards) && (best == null || order(cards.get(cards.size() - 1)) < order(best.get(best.size() - 1)))) {
					best = cards;
				}
			}
		}
		if (best != null) fight(bot, new ArrayList<Integer>(best));
		else skip(bot);
	}

	/** Every set of n cards of the hand (lowest first) that could be of one kind: a rank or a run of ranks. */
	static List<List<Integer>> combinations(List<Integer> hand, int n) {
		List<List<Integer>> all = new ArrayList<List<Integer>>();
		subsets(sorted(hand), 0, n, new ArrayList<Integer>(), all);
		return all;
	}

	private static void subsets(List<Integer> hand, int from, int n, List<Integer> chosen, List<List<Integer>> all) {
		if (chosen.size() == n) {
			if (kind(chosen) != 0) all.add(new ArrayList<Integer>(chosen));
			return;
		}
		for (int i = from; i < hand.size(); i++) {
			int v = hand.get(i);
			// cards of one kind climb by at most one rank at a time
			if (!chosen.isEmpty() && rank(v) > rank(chosen.get(chosen.size() - 1)) + 1) break;
			chosen.add(v);
			subsets(hand, i + 1, n, chosen, all);
			chosen.remove(chosen.size() - 1);
		}
	}

	/**
	 * The winner's hand is empty: each other player pays as TLDLGameState's quit warning counts
	 * (a fee a card; a 2 8, 6, 4 or 2 fees by suit; four of a kind 12; 3 pairs in a row 10, 4 pairs
	 * 16; 13 cards 13 more; the three of spades the cards once more), the winner takes it all
	 * (finish_match) and a level, then the base's finish.
	 */
	protected void end(Player win) {
		winner = win.seat;
		ISFSArray results = new SFSArray();
		long won = 0;
		for (Player p : seats) {
			if (p == null || p.state != 1 || p == win) continue;
			List<Integer> remains = hands[p.seat];
			List<Integer> twos = new ArrayList<Integer>();
			long cards = remains.size();
			long lost = cards * fee;
			for (int v : remains) {
				if (v % 13 == 1) {
					twos.add(v);
					lost += (8 - v / 13 * 2) * fee;
				}
			}
			List<Integer> four = fours(remains);
			if (!four.isEmpty()) lost += 12 * fee;
			List<Integer> pairs = pairsInARow(remains);
			if (pairs.size() >= 8) lost += 16 * fee;
			else if (pairs.size() >= 6) lost += 10 * fee;
			if (cards == 13) lost += 13 * fee;
			boolean threeOfSpades = remains.contains(THREE_OF_SPADES);
			if (threeOfSpades) lost += cards * fee;
			pay(p, -lost);
			won += lost;
			results.addSFSObject(result(p, -lost, remains, twos, pairs, four, threeOfSpades));
		}
		pay(win, won);
		ISFSArray all = new SFSArray();
		all.addSFSObject(result(win, won, new ArrayList<Integer>(), new ArrayList<Integer>(),
				new ArrayList<Integer>(), new ArrayList<Integer>(), false));
		for (int i = 0; i < results.size(); i++) all.addSFSObject(results.getSFSObject(i));
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("game_result", all);
		send("finish_match", msg);
		won(win);
		finish();
	}

	private static ISFSObject result(Player p, long change, List<Integer> remains, List<Integer> twos,
			List<Integer> pairs, List<Integer> four, boolean threeOfSpades) {
		ISFSObject r = SFSObject.newInstance();
		r.putInt("seat", p.seat);
		r.putLong("money_change", change);
		r.putLong("total_money", p.money);
		r.putBool("remain_three_cub", threeOfSpades);
		r.putUtfString("note", "");
		r.putIntArray("card_remains", new ArrayList<Integer>(remains));
		r.putIntArray("list_two_card", twos);
		r.putIntArray("list_three_pair", pairs);
		r.putIntArray("list_four_of_kind", four);
		return r;
	}

	/** The cards of every rank held four times. */
	static List<Integer> fours(List<Integer> hand) {
		List<Integer> four = new ArrayList<Integer>();
		for (int r = 0; r < 13; r++) {
			List<Integer> same = new ArrayList<Integer>();
			for (int v : hand) {
				if (rank(v) == r) same.add(v);
			}
			if (same.size() == 4) four.addAll(same);
		}
		return four;
	}

	/** The longest run of 3 or more pairs in a row (no 2), two cards a rank; empty for none. */
	static List<Integer> pairsInARow(List<Integer> hand) {
		List<Integer> best = new ArrayList<Integer>();
		List<Integer> run = new ArrayList<Integer>();
		for (int r = 0; r < 12; r++) {
			List<Integer> same = new ArrayList<Integer>();
			for (int v : sorted(hand)) {
				if (rank(v) == r && same.size() < 2) same.add(v);
			}
			if (same.size() == 2) run.addAll(same);
			else run = new ArrayList<Integer>();
			if (run.size() >= 6 && run.size() > best.size()) best = new ArrayList<Integer>(run);
		}
		return best;
	}
}
