// Part of the plain stand-in for the game server (see StandInServer): a Xito table (five-card
// stud, five seats). The table fee is the ante and the least raise. A match: new_match,
// update_state, deal_card (two cards to each player, an empty list to the others in the room),
// initial_bet (the ante from each); each player shows one of the two (game.show_one_card, the bot
// its higher) and when all have, show_one_card with the shown cards, card_hint to each player and
// a betting round (BetTable), the best open cards speaking first; new_card_open with the third,
// fourth and fifth card (the fifth face down: the others get 52), each with card_hint and a round;
// then finish_match (the project's HandEval ranks the five cards; side pots by what each put in)
// or finish_by_fold. The deck deals in seat order: two cards each, then a card each a round.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class XitoTable extends BetTable {
	/** By seat: the cards, the hidden one first, then the shown one and the cards of the rounds. */
	private final List<List<Integer>> cards = new ArrayList<List<Integer>>();
	/** By seat: has shown a card this match. */
	private final boolean[] shown;
	/** While the players choose the card to show. */
	private boolean choosing;
	private List<Integer> deck;
	private int dealt;

	public XitoTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
		shown = new boolean[capacity];
		for (int i = 0; i < capacity; i++) cards.add(null);
	}

	@Override
	protected void deal() {
		newMatch();
		List<Player> in = inHand();
		send("update_state", updateState(in.toArray(new Player[in.size()])));
		deck = deck();
		dealt = 0;
		for (Player p : in) {
			cards.set(p.seat, new ArrayList<Integer>(deck.subList(dealt, dealt + 2)));
			dealt += 2;
			shown[p.seat] = false;
		}
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putIntArray("cards", p != null && p.state == 1 ? cards.get(p.seat) : new ArrayList<Integer>());
			s.reply("deal_card", msg);
		}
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
		choosing = true;
		Player bot = bot();
		if (bot != null) {
			List<Integer> hand = cards.get(bot.seat);
			show(bot, rank(hand.get(0)) > rank(hand.get(1)) ? hand.get(0) : hand.get(1));
		}
	}

	@Override
	protected boolean play(Player p, String cmd, ISFSObject params) {
		if (!cmd.equals("game.show_one_card")) return super.play(p, cmd, params);
		show(p, params.getInt("card_id"));
		return true;
	}

	/** The player shows that one of the two cards (it goes second, the hidden one first). */
	private void show(Player p, int card) {
		if (!playing || !choosing || p.state != 1 || shown[p.seat]) return;
		List<Integer> hand = cards.get(p.seat);
		if (hand.get(0) == card) Collections.swap(hand, 0, 1);
		shown[p.seat] = true;
		reveal();
	}

	/** When everyone in the hand has chosen: show_one_card with all the shown cards, then the hints and the first round. */
	private void reveal() {
		List<Player> in = inHand();
		ISFSArray list = new SFSArray();
		for (Player p : in) {
			if (!shown[p.seat]) return;
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putInt("card_open", cards.get(p.seat).get(1));
			list.addSFSObject(entry);
		}
		choosing = false;
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("card_info_arr", list);
		send("show_one_card", msg);
		hintAndBet();
	}

	/** card_hint to each player in the hand, then a round from the best open cards on. */
	private void hintAndBet() {
		List<Player> in = inHand();
		Player first = null;
		int top = -1;
		for (Player p : in) {
			List<Integer> best = ordered(cards.get(p.seat));
			int type = type(best);
			ISFSObject hint = SFSObject.newInstance();
			hint.putInt("hand_type", type);
			hint.putInt("number_signicant_cards", SIGNIFICANT[type]);
			hint.putIntArray("highest_card", best);
			send(p, "card_hint", hint);
			int value = value(open(p));
			if (value > top) {
				top = value;
				first = p;
			}
		}
		newRound(first.seat + capacity - 1, fee);
	}

	/** The cards the others see: the shown one and those of the rounds but the fifth. */
	private List<Integer> open(Player p) {
		List<Integer> hand = cards.get(p.seat);
		return choosing ? new ArrayList<Integer>() : hand.subList(1, Math.min(hand.size(), 4));
	}

	/** A card more to each player in the hand (new_card_open), or after the fifth the showdown. */
	@Override
	protected void roundOver() {
		List<Player> in = inHand();
		if (cards.get(in.get(0).seat).size() == 5) {
			showdown(in);
			return;
		}
		for (Player p : in) cards.get(p.seat).add(deck.get(dealt++));
		for (Session s : new ArrayList<Session>(room.sessions)) {
			ISFSArray list = new SFSArray();
			for (Player p : in) {
				List<Integer> hand = cards.get(p.seat);
				ISFSObject entry = SFSObject.newInstance();
				entry.putInt("seat", p.seat);
				// the fifth card is dealt face down
				entry.putInt("card_id", hand.size() < 5 || p.session == s ? hand.get(hand.size() - 1) : 52);
				list.addSFSObject(entry);
			}
			ISFSObject msg = SFSObject.newInstance();
			msg.putSFSArray("new_card_info", list);
			msg.putLong("total_bet", pot());
			s.reply("new_card_open", msg);
		}
		hintAndBet();
	}

	/** finish_match: each pot (side pots by what each put in) to the best five cards among those in it. */
	private void showdown(List<Player> in) {
		int[] values = new int[capacity];
		for (Player p : in) values[p.seat] = value(cards.get(p.seat));
		long[] won = split(in, values);
		ISFSArray result = new SFSArray();
		int winners = 0;
		for (Player p : in) {
			pay(p, won[p.seat]);
			if (won[p.seat] > 0) winners++;
			List<Integer> best = ordered(cards.get(p.seat));
			int type = type(best);
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("seat", p.seat);
			entry.putLong("money_win", won[p.seat]);
			entry.putLong("money_finish", won[p.seat]);
			entry.putLong("update_money", p.money);
			entry.putLong("update_total_money", p.user.money);
			entry.putInt("hand_type", type);
			entry.putIntArray("cards", cards.get(p.seat));
			entry.putInt("number_significant_cards", SIGNIFICANT[type]);
			entry.putIntArray("highest_card", best);
			result.addSFSObject(entry);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putLong("total_bet", pot());
		msg.putSFSArray("game_result", result);
		send("finish_match", msg);
		// the client shows the winners one after another, 4 s each, from 3.5 s after the result
		finish(5000 + 4000L * winners);
	}

	/** A player in the hand stood up or left: out of it, and no more waited for to show a card. */
	@Override
	protected void left(Player p) {
		super.left(p);
		if (playing && choosing) reveal();
	}

	/** A player who comes in during a match sees the pot, the turn, and each player's bet and open cards. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSObject info = SFSObject.newInstance();
		info.putLong("total_bet", pot());
		info.putInt("fight_turn", turn);
		ISFSArray list = new SFSArray();
		for (Player p : seats) {
			if (p == null || p.state != 1) continue;
			ISFSObject entry = playerState(p);
			entry.putIntArray("list_cards", open(p));
			list.addSFSObject(entry);
		}
		info.putSFSArray("list_player_state", list);
		return info;
	}
}
