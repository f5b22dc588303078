// Part of the plain stand-in for the game server (see StandInServer): a TLMN table (game 10), as
// TLMNGameState reads it. TLDL's cards, plays and bot (TldlTable), with the ranks: a player whose
// hand is empty is ranked (fight_all_card: 1 first, 2 second, 3 third) and the next player still
// holding cards leads a new round; when the first is ranked, a player still holding all 13 cards
// loses "cóng" (-2) and is out. Play goes on until one player is left, the last (-1). At the result
// the last pays the first 2 fees, the third the second 1 fee, each "cóng" the first 8 fees (the
// screen's quit warning).
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TlmnTable extends TldlTable {
	/** The order of finish_match's entries: the places, then the losers. */
	private static final int[] RANKS = { 1, 2, 3, -1, -2 };

	/** Each seat's rank in the match; 0 while the player still holds cards. */
	public int[] ranks = new int[capacity];

	public TlmnTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	@Override
	protected void deal() {
		ranks = new int[capacity];
		super.deal();
	}

	/** The next player in the match who still holds cards. */
	@Override
	public Player next(int seat) {
		for (int i = 1; i <= capacity; i++) {
			Player p = seats[(seat + i) % capacity];
			if (p != null && p.state == 1 && ranks[p.seat] == 0) return p;
		}
		return null;
	}

	/** A play or skip TldlTable refuses is refused by it; the others are played here. */
	@Override
	protected boolean play(Player player, String cmd, ISFSObject params) {
		boolean onTurn = playing && player.seat == turn;
		if (cmd.equals("game.fight")) {
			List<Integer> cards = new ArrayList<Integer>(params.getIntArray("cards"));
			if (onTurn && hands[player.seat].containsAll(cards) && beats(cards)) fight(player, cards);
			else return super.play(player, cmd, params);
		} else if (cmd.equals("game.skip")) {
			if (onTurn && !onTable.isEmpty()) skip(player);
			else return super.play(player, cmd, params);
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
	 * A player still holding cards left the match: with one such player left, the match ends (that
	 * one first if nobody is); the round ends if its last player left; the turn moves on if it was theirs.
	 */
	@Override
	protected void left(Player player) {
		if (ranks[player.seat] != 0) return;
		Player p = next(player.seat);
		if (next(p.seat) == p) {
			if (ranked(1) == null) rank(p, 1);
			end();
			return;
		}
		if (player.seat == last) {
			newRound();
			if (player.seat != turn) turnTo(turn);
		}
		if (player.seat == turn) next();
	}

	/** TldlTable's, with each player's rank. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		ISFSObject info = super.matchInfo(session);
		if (info == null) return null;
		ISFSArray states = info.getSFSArray("list_player_state");
		for (int i = 0; i < states.size(); i++) {
			ISFSObject state = states.getSFSObject(i);
			state.putInt("rank", ranks[state.getInt("seat")]);
		}
		return info;
	}

	private void fight(Player player, List<Integer> cards) {
		onTable = sorted(cards);
		hands[player.seat].removeAll(onTable);
		last = player.seat;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("can_fight", 1);
		msg.putInt("player_fight", player.seat);
		msg.putIntArray("cards", onTable);
		send("fight", msg);
		if (hands[player.seat].isEmpty()) out(player);
		else next();
	}

	/**
	 * The player's hand is empty: the next place (the first sends out who still holds 13 cards);
	 * with one player left holding cards the match ends, else the next one leads a new round.
	 */
	private void out(Player player) {
		int place = 1;
		for (int r : ranks) {
			if (r > 0) place++;
		}
		rank(player, place);
		if (place == 1) {
			for (Player p : seats) {
				if (p != null && p.state == 1 && ranks[p.seat] == 0 && hands[p.seat].size() == 13) rank(p, -2);
			}
		}
		Player p = next(player.seat);
		if (p == null || next(p.seat) == p) {
			end();
			return;
		}
		newRound();
		turnTo(p.seat);
	}

	private void rank(Player p, int rank) {
		ranks[p.seat] = rank;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("rank", rank);
		send("fight_all_card", msg);
	}

	/** The seated player in the match with that rank, or null. */
	private Player ranked(int rank) {
		for (Player p : seats) {
			if (p != null && p.state == 1 && ranks[p.seat] == rank) return p;
		}
		return null;
	}

	private void skip(Player player) {
		skipped[player.seat] = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("id", player.seat);
		msg.putInt("can_skip", 1);
		send("skip", msg);
		next();
	}

	/** The turn goes to the next player who has not skipped; back to the last one who played, a new round. */
	private void next() {
		Player p = next(turn);
		while (p != null && p.seat != last && skipped[p.seat]) p = next(p.seat);
		if (p == null) return;
		if (p.seat == last) newRound();
		turnTo(p.seat);
	}

	private void newRound() {
		onTable.clear();
		skipped = new boolean[capacity];
		last = -1;
		send("new_round", SFSObject.newInstance());
	}

	private void turnTo(int seat) {
		turn = seat;
		turnGiven();
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("fight_turn", turn);
		msg.putInt("can_skip", onTable.isEmpty() ? 0 : 1);
		send("fight_turn", msg);
		botMoves();
	}

	/** When the turn is the bot's: the lowest combination that beats the table, or a skip. */
	private void botMoves() {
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

	/**
	 * The match is over: who still holds cards is last; each pays (see above), the first takes a
	 * level and leads the next hand; finish_match lists everyone in the match by rank.
	 */
	private void end() {
		for (Player p : seats) {
			if (p != null && p.state == 1 && ranks[p.seat] == 0) ranks[p.seat] = -1;
		}
		long[] change = new long[capacity];
		for (Player p : seats) {
			if (p == null || p.state != 1) continue;
			int r = ranks[p.seat];
			Player to = r < 0 ? ranked(1) : r == 3 ? ranked(2) : null;
			if (to == null) continue;
			long lost = (r == -2 ? 8 : r == -1 ? 2 : 1) * fee;
			change[p.seat] -= lost;
			change[to.seat] += lost;
		}
		ISFSArray results = new SFSArray();
		for (int rank : RANKS) {
			for (Player p : seats) {
				if (p == null || p.state != 1 || ranks[p.seat] != rank) continue;
				pay(p, change[p.seat]);
				ISFSObject r = SFSObject.newInstance();
				r.putInt("seat", p.seat);
				r.putInt("rank", rank);
				r.putLong("money_change", change[p.seat]);
				r.putLong("money_change_in_table", change[p.seat]);
				r.putLong("total_money", p.money);
				r.putUtfString("note", "");
				r.putIntArray("card_remains", new ArrayList<Integer>(hands[p.seat]));
				r.putIntArray("list_two_card", new ArrayList<Integer>());
				r.putIntArray("list_three_pair", new ArrayList<Integer>());
				r.putIntArray("list_four_of_kind", new ArrayList<Integer>());
				results.addSFSObject(r);
			}
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("game_result", results);
		send("finish_match", msg);
		Player first = ranked(1);
		winner = first == null ? -1 : first.seat;
		if (first != null) won(first);
		finish();
	}
}
