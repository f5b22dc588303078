// Part of the plain stand-in for the game server (see StandInServer): a Tala (Phỏm) table (game
// 0), as TalaGameState reads it. A card v has rank v%13 (0 the ace, worth 1 point, up to the king,
// 13) and suit v/13. A meld is three or four cards of a rank, or three or more of a suit with ranks
// in a row (the ace low). The first player (the last hand's winner, else the host) gets 10 cards
// and only discards on the first turn; the others get 9, and each turn draws, or eats the last
// discard when it makes a meld with two cards of the hand, then discards. After a player's fourth
// discard that player lays melds; when all have, the hand ends and the fewest points left win. A
// hand that melds whole but for one card after a draw or an eat ends the hand at once (Ù). The bot
// eats when it can, else draws, discards its highest loose card and lays its melds.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TalaTable extends Table {
	/** The turn's times, in ms as deal_card carries them. */
	static final int FIGHT_TIME = 20000, DRAW_TIME = 10000, SHOW_PHOM_TIME = 20000, SHOW_DEPOSIT_TIME = 10000;
	/** The screen opens its result board 4 s after finish_match: the table is cleared well after. */
	static final long RESULT_PAUSE = 12000;

	private List<Integer> deck;
	/**
	 * By seat: the cards in hand, the discards lying before the player, and the cards that may not
	 * be discarded (each eaten card with the two it makes a meld with).
	 */
	private List<List<Integer>> hands, piles, locked;
	/** By seat: the discards made, the melds laid, the money won (lost) by eating. */
	private int[] discards, laid;
	private long[] eatMoney;
	/** The seat whose turn it is; the last discard and its seat (-1: none yet). */
	private int turn, lastCard, lastSeat;
	/** The turn's player has drawn or eaten (the first player's first turn needs neither). */
	private boolean taken;
	/** The turn's player is laying melds. */
	private boolean showing;
	private int winner = -1;

	public TalaTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	@Override
	protected void deal() {
		deck = new ArrayList<Integer>(deck());
		hands = lists();
		piles = lists();
		locked = lists();
		discards = new int[capacity];
		laid = new int[capacity];
		eatMoney = new long[capacity];
		Player first = winner >= 0 && seats[winner] != null ? seats[winner] : seats[host];
		Player p = first;
		do {
			for (int i = p == first ? 10 : 9; i > 0; i--) hands.get(p.seat).add(deck.remove(0));
			p = next(p.seat);
		} while (p != first);
		turn = first.seat;
		taken = true;
		showing = false;
		lastCard = lastSeat = -1;
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player q = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("fight_turn", turn);
			msg.putInt("fight_time", FIGHT_TIME);
			msg.putInt("draw_time", DRAW_TIME);
			msg.putInt("show_phom_time", SHOW_PHOM_TIME);
			msg.putInt("show_deposit_time", SHOW_DEPOSIT_TIME);
			msg.putInt("number_card_remain", deck.size());
			msg.putIntArray("cards", q != null && q.state == 1 ? hands.get(q.seat) : new ArrayList<Integer>());
			s.reply("deal_card", msg);
		}
		if (!u(first) && first.session == null) discardLoose(first);
	}

	@Override
	protected boolean play(Player p, String cmd, ISFSObject params) {
		boolean mayTake = playing && p.seat == turn && !taken && !showing;
		if (cmd.equals("game.draw")) {
			if (mayTake) draw(p);
		} else if (cmd.equals("game.eat")) {
			if (mayTake && hint(p.seat) != null) eat(p);
		} else if (cmd.equals("game.fight")) {
			List<Integer> cards = new ArrayList<Integer>(params.getIntArray("cards"));
			if (playing && p.seat == turn && taken && !showing && cards.size() == 1
					&& free(p.seat).contains(cards.get(0))) {
				discard(p, cards.get(0));
			} else {
				ISFSObject msg = SFSObject.newInstance();
				msg.putInt("can_fight", 0);
				msg.putInt("seat", p.seat);
				msg.putIntArray("cards", cards);
				send(p, "fight", msg);
			}
		} else if (cmd.equals("game.show_phom")) {
			if (playing && p.seat == turn && showing) show(p, new ArrayList<Integer>(params.getIntArray("phom")));
		} else {
			return false;
		}
		return true;
	}

	/** Out of time: the draw and the discard the bot would make, or the melds left laid. */
	@Override
	protected void timeOut(Player p) {
		if (p.seat != turn) return;
		if (showing) {
			layAll(p);
		} else {
			if (!taken) draw(p);
			if (playing) discardLoose(p);
		}
	}

	/** The player who goes loses four stakes; the hand goes on without them, or ends with one left. */
	@Override
	protected void left(Player p) {
		pay(p, -4L * fee);
		if (inMatch().size() < 2) finishMatch();
		else if (p.seat == turn) passFrom(p.seat);
	}

	private void draw(Player p) {
		int card = deck.remove(0);
		hands.get(p.seat).add(card);
		taken = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("number_card_remain", deck.size());
		sendOthers(p, "draw", msg);
		msg.putInt("card", card);
		send(p, "draw", msg);
		u(p);
	}

	/**
	 * The last discard goes to the eater's hand, which may not discard it or its two partners; the
	 * eater's own last discard moves to the pile it was taken from, which so keeps a card for each
	 * discard made.
	 */
	private void eat(Player p) {
		List<Integer> hint = hint(p.seat);
		piles.get(lastSeat).remove((Integer) lastCard);
		hands.get(p.seat).add(lastCard);
		locked.get(p.seat).add(lastCard);
		locked.get(p.seat).addAll(hint);
		eatMoney[p.seat] += fee;
		eatMoney[lastSeat] -= fee;
		taken = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("fight_turn", p.seat);
		msg.putInt("card", lastCard);
		msg.putInt("last_player_fight", lastSeat);
		sendOthers(p, "player_eat", msg);
		msg.putIntArray("list_card_can_fight", free(p.seat));
		send(p, "player_eat", msg);
		List<Integer> pile = piles.get(p.seat);
		if (!pile.isEmpty()) {
			int card = pile.remove(pile.size() - 1);
			piles.get(lastSeat).add(card);
			ISFSObject move = SFSObject.newInstance();
			move.putInt("from", p.seat);
			move.putInt("to", lastSeat);
			move.putInt("card", card);
			send("move_fight_card", move);
		}
		u(p);
	}

	private void discard(Player p, int card) {
		hands.get(p.seat).remove((Integer) card);
		piles.get(p.seat).add(card);
		discards[p.seat]++;
		lastCard = card;
		lastSeat = p.seat;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("can_fight", 1);
		msg.putInt("seat", p.seat);
		msg.putIntArray("cards", Collections.singletonList(card));
		send("fight", msg);
		if (discards[p.seat] < 4) {
			passFrom(p.seat);
			return;
		}
		showing = true;
		List<List<Integer>> melds = melds(hands.get(p.seat));
		ISFSObject request = SFSObject.newInstance();
		request.putInt("seat", p.seat);
		request.putInt("is_more_fight_turn", 0);
		request.putSFSArray("list_phom", array(melds));
		send("request_show_phom", request);
		if (p.session == null || melds.isEmpty()) layAll(p);
	}

	/** The bot's discard: its highest loose card (one in no meld of the hand), else its highest one. */
	private void discardLoose(Player p) {
		List<Integer> loose = free(p.seat);
		for (List<Integer> meld : melds(hands.get(p.seat))) loose.removeAll(meld);
		if (loose.isEmpty()) loose = free(p.seat);
		int card = loose.get(0);
		for (int c : loose) {
			if (c % 13 > card % 13) card = c;
		}
		discard(p, card);
	}

	/** game.show_phom: the cards, which must all be of the hand and make melds; none ends the laying. */
	private void show(Player p, List<Integer> cards) {
		List<Integer> hand = hands.get(p.seat);
		List<List<Integer>> melds = melds(cards);
		if (cards.isEmpty()) {
			finishShow(p);
		} else if (!hand.containsAll(cards) || count(melds) != cards.size()) {
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("seat", p.seat);
			msg.putInt("can_show_phom", 0);
			msg.putUtfString("des", "Phỏm không hợp lệ!");
			send(p, "show_phom", msg);
		} else {
			lay(p, melds);
			if (melds(hand).isEmpty()) finishShow(p);
		}
	}

	private void layAll(Player p) {
		List<List<Integer>> melds = melds(hands.get(p.seat));
		if (!melds.isEmpty()) lay(p, melds);
		finishShow(p);
	}

	private void lay(Player p, List<List<Integer>> melds) {
		for (List<Integer> meld : melds) hands.get(p.seat).removeAll(meld);
		laid[p.seat] += melds.size();
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		msg.putInt("can_show_phom", 1);
		msg.putSFSArray("phom", array(melds));
		send("show_phom", msg);
	}

	private void finishShow(Player p) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		send("finish_show_phom", msg);
		passFrom(p.seat);
	}

	/** The turn goes to the next player, or the hand ends when that player has made four discards. */
	private void passFrom(int seat) {
		Player q = next(seat);
		if (discards[q.seat] == 4) {
			finishMatch();
			return;
		}
		turn = q.seat;
		taken = false;
		showing = false;
		List<Integer> hint = hint(q.seat);
		for (Session s : new ArrayList<Session>(room.sessions)) {
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("fight_turn", q.seat);
			msg.putBool("is_have_more_turn", false);
			msg.putInt("last_player_fight", lastSeat);
			msg.putInt("can_eat", s == q.session && hint != null ? 1 : 0);
			if (s == q.session) {
				msg.putInt("card_draw", deck.get(0));
				msg.putIntArray("list_card_can_fight", free(q.seat));
				if (hint != null) msg.putIntArray("card_hint", hint);
			}
			s.reply("fight_turn", msg);
		}
		if (q.session == null) {
			if (hint != null) eat(q);
			else draw(q);
			if (playing) discardLoose(q);
		}
	}

	/** Ù when the hand melds whole but for one card at most: the others pay five stakes each. */
	private boolean u(Player p) {
		List<List<Integer>> melds = melds(hands.get(p.seat));
		int left = hands.get(p.seat).size() - count(melds);
		if (left > 1) return false;
		SFSArray results = new SFSArray();
		long won = 0;
		for (Player q : inMatch()) {
			if (q == p) continue;
			won += 5L * fee;
			results.addSFSObject(result(q, 3, -5L * fee));
		}
		results.addSFSObject(result(p, 0, won));
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("pay_for_server", 0);
		msg.putInt("type", left == 0 ? 4 : 0);
		msg.putSFSArray("list_phom", array(melds));
		msg.putSFSArray("game_result", results);
		msg.putInt("player_u", p.seat);
		msg.putBool("is_pay_for_all", false);
		send("finish_by_u", msg);
		winner = p.seat;
		finish(RESULT_PAUSE);
		return true;
	}

	/**
	 * The players with melds laid rank by the points left in hand (the fewest first), then those
	 * with none; the second pays one stake, the third two, the last three, one with no meld four.
	 */
	private void finishMatch() {
		List<Player> order = inMatch();
		Collections.sort(order, new Comparator<Player>() {
			public int compare(Player a, Player b) {
				if ((laid[a.seat] == 0) != (laid[b.seat] == 0)) return laid[a.seat] == 0 ? 1 : -1;
				return points(hands.get(a.seat)) - points(hands.get(b.seat));
			}
		});
		SFSArray results = new SFSArray();
		long won = 0;
		for (int i = order.size() - 1; i > 0; i--) {
			Player q = order.get(i);
			int rank = i == order.size() - 1 ? 3 : i;
			long change = -fee * (laid[q.seat] == 0 ? 4 : rank);
			won -= change;
			results.addSFSObject(result(q, rank, change));
		}
		results.addSFSObject(result(order.get(0), 0, won));
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("pay_for_server", 0);
		msg.putSFSArray("game_result", results);
		send("finish_match", msg);
		winner = order.get(0).seat;
		finish(RESULT_PAUSE);
	}

	/** Pays the player the change and the eating money and gives the line of the result. */
	private ISFSObject result(Player p, int rank, long change) {
		pay(p, change + eatMoney[p.seat]);
		ISFSObject r = SFSObject.newInstance();
		r.putInt("seat", p.seat);
		r.putInt("finish_rank", rank);
		r.putInt("is_have_phom", laid[p.seat] > 0 ? 1 : 0);
		r.putIntArray("card_remain", hands.get(p.seat));
		r.putInt("total_point", points(hands.get(p.seat)));
		r.putLong("money_change", change);
		r.putLong("eat_money", eatMoney[p.seat]);
		r.putLong("total_money", p.money);
		return r;
	}

	/** The two cards of the hand (not yet bound to an eaten card) that make a meld with the last discard, or null. */
	private List<Integer> hint(int seat) {
		if (lastCard < 0) return null;
		List<Integer> cards = free(seat);
		cards.add(lastCard);
		for (List<Integer> meld : candidates(cards)) {
			if (meld.size() == 3 && meld.contains(lastCard)) {
				meld.remove((Integer) lastCard);
				return meld;
			}
		}
		return null;
	}

	/** The cards of the hand that may be discarded. */
	private List<Integer> free(int seat) {
		List<Integer> cards = new ArrayList<Integer>(hands.get(seat));
		cards.removeAll(locked.get(seat));
		return cards;
	}

	private List<Player> inMatch() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : seats) {
			if (p != null && p.state == 1) list.add(p);
		}
		return list;
	}

	private void sendOthers(Player p, String cmd, ISFSObject msg) {
		for (Session s : new ArrayList<Session>(room.sessions)) {
			if (s != p.session) s.reply(cmd, msg);
		}
	}

	private List<List<Integer>> lists() {
		List<List<Integer>> lists = new ArrayList<List<Integer>>();
		for (int i = 0; i < capacity; i++) lists.add(new ArrayList<Integer>());
		return lists;
	}

	private static SFSArray array(List<List<Integer>> melds) {
		SFSArray array = new SFSArray();
		for (List<Integer> meld : melds) array.addIntArray(meld);
		return array;
	}

	/**
	 * The melds among the cards that leave the fewest of them out (the fewest points among
	 * equals): the lowest card is left out or opens one of its melds, and the rest are tried again.
	 */
	static List<List<Integer>> melds(List<Integer> cards) {
		if (cards.isEmpty()) return new ArrayList<List<Integer>>();
		int low = Collections.min(cards);
		List<Integer> rest = new ArrayList<Integer>(cards);
		rest.remove((Integer) low);
		List<List<Integer>> best = melds(rest);
		for (List<Integer> meld : candidates(cards)) {
			if (meld.get(0) != low) continue;
			rest = new ArrayList<Integer>(cards);
			rest.removeAll(meld);
			List<List<Integer>> with = melds(rest);
			with.add(0, meld);
			if (score(with) > score(best)) best = with;
		}
		return best;
	}

	/** Every meld the cards hold, each opened by its lowest card. */
	private static List<List<Integer>> candidates(List<Integer> cards) {
		List<List<Integer>> all = new ArrayList<List<Integer>>();
		for (int c : cards) {
			List<Integer> run = new ArrayList<Integer>();
			run.add(c);
			for (int n = c + 1; n / 13 == c / 13 && cards.contains(n); n++) {
				run.add(n);
				if (run.size() >= 3) all.add(new ArrayList<Integer>(run));
			}
			List<Integer> same = new ArrayList<Integer>();
			for (int d : cards) {
				if (d > c && d % 13 == c % 13) same.add(d);
			}
			for (int mask = 1; mask < 1 << same.size(); mask++) {
				if (Integer.bitCount(mask) < 2) continue;
				List<Integer> set = new ArrayList<Integer>();
				set.add(c);
				for (int i = 0; i < same.size(); i++) {
					if ((mask & 1 << i) != 0) set.add(same.get(i));
				}
				all.add(set);
			}
		}
		return all;
	}

	private static int count(List<List<Integer>> melds) {
		int n = 0;
		for (List<Integer> meld : melds) n += meld.size();
		return n;
	}

	/** More cards in melds scores higher; of as many, more points in them. */
	private static int score(List<List<Integer>> melds) {
		int n = 0;
		for (List<Integer> meld : melds) n += meld.size() * 1000 + points(meld);
		return n;
	}

	private static int points(List<Integer> cards) {
		int n = 0;
		for (int c : cards) n += c % 13 + 1;
		return n;
	}
}
