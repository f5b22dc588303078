// Part of the plain stand-in for the game server (see StandInServer): a TLMN table (game 10), as
// TLMNGameState reads it. TLDL's cards, plays and bot (TldlTable), with the ranks: a player whose
// hand is empty is ranked (fight_all_card: 1 first, 2 second, 3 third) and the next player still
// holding cards leads a new round; when the first is ranked, a player still holding all 13 cards
// loses "cóng" (-2) and is out. Play goes on until one player is left, the last (-1). At the result
// the last pays the first 2 fees, the third the second 1 fee, each "cóng" the first 8 fees (the
// screen's quit warning).
package com.zalnerex.standin;

import java.util.ArrayList;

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

	/**
	 * A player still holding cards left the match: with one such player left, the match ends (that
	 * one first if nobody is); else as TldlTable's (the round, the turn).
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
		super.left(player);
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

	/**
	 * The player's hand is empty: the next place (the first sends out who still holds 13 cards);
	 * with one player left holding cards the match ends, else the next one leads a new round.
	 */
	@Override
	protected void emptied(Player player) {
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

	/** TldlTable's; nobody has played in the new round yet. */
	@Override
	protected void newRound() {
		super.newRound();
		last = -1;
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
