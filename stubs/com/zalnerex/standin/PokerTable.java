// Part of the plain stand-in for the game server (see StandInServer): a Poker table (Texas
// hold'em, nine seats). The table fee is the small blind. A match: new_match, a moment later
// update_state, deal_card (two cards to each player), player_role (dealer, blinds, bet_time) and
// the betting (BetTable); new_round for the flop, turn and river, each with card_hint to the
// players, then round 4 and finish_match (the project's HandEval ranks the hands; side pots by
// what each put in), or finish_by_fold. The deck deals two cards to each player from the seat
// after the dealer on, then the flop, turn and river.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class PokerTable extends BetTable {
	/** The time between new_match and the deal, ms: the players may tick their automatic moves. */
	static final long DEAL_DELAY = 2000;

	/** By seat: the two cards. */
	private final List<List<Integer>> hole = new ArrayList<List<Integer>>();
	/** The five cards of the board and how many are shown (0, 3, 4, 5). */
	private List<Integer> board;
	private int shown;
	/** 0 before the flop, 1 flop, 2 turn, 3 river. */
	private int street;
	private int dealer = -1;

	public PokerTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
		for (int i = 0; i < capacity; i++) hole.add(null);
	}

	@Override
	protected void deal() {
		newMatch();
		later(DEAL_DELAY, new Runnable() {
			public void run() {
				dealNow();
			}
		});
	}

	private void dealNow() {
		List<Player> in = inHand();
		if (!playing || in.size() < 2) return;
		send("update_state", updateState(in.toArray(new Player[in.size()])));
		dealer = next(dealer).seat;
		List<Integer> deck = deck();
		int card = 0;
		for (Player p = next(dealer);; p = next(p.seat)) {
			hole.set(p.seat, new ArrayList<Integer>(deck.subList(card, card + 2)));
			card += 2;
			ISFSObject msg = SFSObject.newInstance();
			msg.putIntArray("cards", hole.get(p.seat));
			send(p, "deal_card", msg);
			if (p.seat == dealer) break;
		}
		board = new ArrayList<Integer>(deck.subList(card, card + 5));
		shown = 0;
		street = 0;
		// heads-up the dealer is the small blind
		Player small = in.size() == 2 ? seats[dealer] : next(dealer);
		Player big = next(small.seat);
		clearRound(2L * fee);
		post(small, fee);
		post(big, 2L * fee);
		ISFSObject role = SFSObject.newInstance();
		role.putInt("dealer_id", dealer);
		role.putInt("small_id", small.seat);
		role.putInt("big_id", big.seat);
		role.putInt("small_bet_money", (int) bet[small.seat]);
		role.putLong("small_player_total_money", small.money);
		role.putLong("big_bet_money", bet[big.seat]);
		role.putLong("big_player_total_money", big.money);
		role.putInt("bet_time", BET_TIME);
		send("player_role", role);
		advance(big.seat);
	}

	/** Deals the next street (new_round, card_hint), or after the river round 4 and the showdown. */
	@Override
	protected void roundOver() {
		street++;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("bet_round", street);
		msg.putLong("total_bet", pot());
		if (street <= 3) {
			int from = shown;
			shown = street == 1 ? 3 : shown + 1;
			msg.putIntArray("cards", board.subList(from, shown));
		}
		send("new_round", msg);
		if (street > 3) {
			showdown();
			return;
		}
		for (Player p : inHand()) {
			List<Integer> best = best(p);
			int type = type(best);
			ISFSObject hint = SFSObject.newInstance();
			hint.putInt("hand_type", type);
			hint.putInt("number_signicant_cards", SIGNIFICANT[type]);
			hint.putIntArray("highest_card", best);
			send(p, "card_hint", hint);
		}
		newRound(dealer, 2L * fee);
	}

	/** finish_match: each pot (side pots by what each put in) to the best hand among those in it. */
	private void showdown() {
		List<Player> in = inHand();
		int[] values = new int[capacity];
		for (Player p : in) values[p.seat] = value(best(p));
		long[] won = split(in, values);
		ISFSArray result = new SFSArray();
		for (Player p : in) {
			pay(p, won[p.seat]);
			List<Integer> best = best(p);
			int type = type(best);
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putLong("money_win", won[p.seat]);
			entry.putLong("money_finish", won[p.seat]);
			entry.putLong("update_money", p.money);
			entry.putLong("update_total_money", p.user.money);
			entry.putInt("hand_type", type);
			entry.putIntArray("cards", hole.get(p.seat));
			entry.putInt("number_significant_cards", SIGNIFICANT[type]);
			entry.putIntArray("highest_card", best);
			result.addSFSObject(entry);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putLong("total_bet", pot());
		msg.putSFSArray("game_result", result);
		send("finish_match", msg);
		int winners = 0;
		for (long money : won) {
			if (money > 0) winners++;
		}
		// the client shows the winners one after another, 4 s each, from 3.5 s after the result
		finish(5000 + 4000L * winners);
	}

	/** The best five of the player's cards and the board shown, the cards that count first. */
	private List<Integer> best(Player p) {
		List<Integer> cards = new ArrayList<Integer>(hole.get(p.seat));
		cards.addAll(board.subList(0, shown));
		List<Integer> best = cards;
		int top = -1;
		for (int mask = 0; mask < 1 << cards.size() && cards.size() > 5; mask++) {
			if (Integer.bitCount(mask) != 5) continue;
			List<Integer> five = new ArrayList<Integer>();
			for (int i = 0; i < cards.size(); i++) {
				if ((mask >> i & 1) == 1) five.add(cards.get(i));
			}
			int value = value(five);
			if (value > top) {
				top = value;
				best = five;
			}
		}
		return ordered(best);
	}

	/** A player who comes in during a match sees the board, the pot, the turn and each player's bet. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSObject info = SFSObject.newInstance();
		info.putInt("bet_round", street);
		info.putLong("total_bet", pot());
		info.putIntArray("community_cards", board == null ? new ArrayList<Integer>() : board.subList(0, shown));
		info.putInt("fight_turn", Math.max(turn, 0));
		ISFSArray list = new SFSArray();
		for (Player p : seats) {
			if (p != null && p.state == 1) list.addSFSObject(playerState(p));
		}
		info.putSFSArray("list_player_state", list);
		return info;
	}
}
