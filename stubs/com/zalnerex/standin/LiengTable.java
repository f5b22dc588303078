// Part of the plain stand-in for the game server (see StandInServer): a Lieng table (three cards,
// nine seats). The table fee is the ante and the least raise. A match: new_match, update_state,
// deal_card (three cards to each player with the hand's card_type and points, an empty list to the
// others in the room), initial_bet (the ante from each), one betting round (BetTable) from the
// first seat on, then finish_match (the best hand takes the pot; side pots by what each put in) or
// finish_by_fold. A hand is a sáp (card_type 1: three of a rank, the ace highest), a liêng (2:
// three ranks in a row, A-2-3 the lowest, Q-K-A the highest), an ảnh (3: three of J, Q and K) or
// its points (4: the sum mod 10, the ace 1, the ten and the faces 10). The deck deals in seat
// order, three cards each.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class LiengTable extends BetTable {
	/** By seat: the three cards. */
	private final List<List<Integer>> cards = new ArrayList<List<Integer>>();

	public LiengTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
		for (int i = 0; i < capacity; i++) cards.add(null);
	}

	@Override
	protected void deal() {
		newMatch();
		List<Player> in = inHand();
		send("update_state", updateState(in.toArray(new Player[in.size()])));
		List<Integer> deck = deck();
		int dealt = 0;
		for (Player p : in) {
			cards.set(p.seat, new ArrayList<Integer>(deck.subList(dealt, dealt + 3)));
			dealt += 3;
		}
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			if (p != null && p.state == 1) {
				List<Integer> hand = cards.get(p.seat);
				msg.putIntArray("cards", hand);
				msg.putInt("card_type", cardType(hand));
				msg.putInt("points", points(hand));
			} else {
				msg.putIntArray("cards", new ArrayList<Integer>());
			}
			s.reply("deal_card", msg);
		}
		clearRound(fee);
		ISFSArray bets = new SFSArray();
		for (Player p : in) {
			post(p, fee);
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putLong("update_money", p.money);
			bets.addSFSObject(entry);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("bet_info", bets);
		send("initial_bet", msg);
		advance(capacity - 1);
	}

	/** Lieng's player_bet tells the stack left as player_money. */
	@Override
	protected ISFSObject playerBet(Player p, int choice, long amount) {
		ISFSObject msg = super.playerBet(p, choice, amount);
		msg.putLong("player_money", p.money);
		return msg;
	}

	/** The round is over: finish_match, each pot to the best hand in it; winner_id the best hand. */
	@Override
	protected void roundOver() {
		List<Player> in = inHand();
		int[] values = new int[capacity];
		Player winner = null;
		for (Player p : in) {
			values[p.seat] = strength(cards.get(p.seat));
			if (winner == null || values[p.seat] > values[winner.seat]) winner = p;
		}
		long[] won = split(in, values);
		ISFSArray result = new SFSArray();
		int winners = 0;
		for (Player p : in) {
			pay(p, won[p.seat]);
			if (won[p.seat] > 0) winners++;
			List<Integer> hand = cards.get(p.seat);
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putInt("card_type", cardType(hand));
			entry.putInt("total_points", points(hand));
			entry.putIntArray("cards", hand);
			entry.putLong("money_finish", won[p.seat]);
			entry.putLong("money_win", won[p.seat]);
			entry.putLong("update_money", p.money);
			entry.putLong("update_total_money", p.user.money);
			result.addSFSObject(entry);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putLong("total_bet", pot());
		msg.putInt("winner_id", winner.seat);
		msg.putSFSArray("game_result", result);
		send("finish_match", msg);
		won(winner);
		// the client shows the winners one after another, 4 s each, from 3.5 s after the result
		finish(5000 + 4000L * winners);
	}

	@Override
	protected void finishByFold(Player winner) {
		super.finishByFold(winner);
		won(winner);
	}

	/** The ranks HandEval gives the three cards (0 the two, 12 the ace), lowest first. */
	private static int[] ranks(List<Integer> hand) {
		int[] r = { rank(hand.get(0)), rank(hand.get(1)), rank(hand.get(2)) };
		Arrays.sort(r);
		return r;
	}

	/** 1 sáp, 2 liêng, 3 ảnh, 4 points. */
	private static int cardType(List<Integer> hand) {
		int[] r = ranks(hand);
		if (r[0] == r[2]) return 1;
		if (r[0] + 1 == r[1] && r[1] + 1 == r[2] || r[0] == 0 && r[1] == 1 && r[2] == 12) return 2;
		if (r[0] >= 9 && r[2] <= 11) return 3;
		return 4;
	}

	/** The sum of the cards mod 10: the ace 1, the ten and the faces 10. */
	private static int points(List<Integer> hand) {
		int sum = 0;
		for (int c : hand) sum += Math.min(c % 13 + 1, 10);
		return sum % 10;
	}

	/** How the hand ranks: by type, a sáp or a liêng by its top rank (A-2-3's the three), points by points. */
	private static int strength(List<Integer> hand) {
		int[] r = ranks(hand);
		switch (cardType(hand)) {
		case 1: return 300 + r[2];
		case 2: return 200 + (r[2] == 12 && r[0] == 0 ? r[1] : r[2]);
		case 3: return 100;
		default: return points(hand);
		}
	}

	/** A player who comes in during a match sees the turn and each player's bet. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSObject info = SFSObject.newInstance();
		info.putInt("fight_turn", turn);
		ISFSArray list = new SFSArray();
		for (Player p : seats) {
			if (p != null && p.state == 1) list.addSFSObject(playerState(p));
		}
		info.putSFSArray("list_player_state", list);
		return info;
	}
}
