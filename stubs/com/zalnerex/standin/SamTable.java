// Part of the plain stand-in for the game server (see StandInServer): a Sam table (game 7), as
// SamGameState reads it. TLDL's cards and their order (TldlTable), with Sam's rules: 10 cards each;
// after the deal each player declares Sam (to play out every card unbeaten) or declines it, within
// TIME_WAIT_SAM; the declarer leads, else the last hand's winner or the lowest card. A play is a
// single, a pair, a triple, four of a kind or a straight (3 or more ranks in a row, no 2; no pairs
// in a row); suits do not count: it must be of the kind and size of the cards to beat with a
// higher rank, and four of a kind also beats one or two 2s. A player down to one card is told to
// the room (notify_one_card); a single played before that player must then be the highest card
// (refusal reason 5). A play over the declarer breaks the Sam (finish_by_penalty_sam). The bot
// declines Sam and plays the lowest combination that beats the table, its lowest card on a free
// lead, or skips.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class SamTable extends TldlTable {
	/** How long the players have to declare Sam (ms). */
	static final int TIME_WAIT_SAM = 10000;
	/** What a Sam costs, won or broken: fees from (or to) each other player. */
	static final int SAM_FEES = 20;

	/** The seat that declared Sam this hand, -1 for none. */
	public int samSeat = -1;
	/** Sam is being declared (after the deal, until finish_sam). */
	boolean choosing;
	/** Who has declared or declined Sam this hand. */
	boolean[] answered = new boolean[capacity];
	/** The hands dealt, so a Sam wait of an earlier hand does nothing. */
	int dealt;

	public SamTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	/** Whether cards may be played on the table's cards (by rank only). */
	@Override
	boolean beats(List<Integer> cards) {
		int kind = kind(cards);
		if (kind == 0 || kind == PAIRS) return false;
		if (onTable.isEmpty()) return true;
		int top = rank(sorted(cards).get(cards.size() - 1));
		int toBeat = rank(onTable.get(onTable.size() - 1));
		if (kind == FOUR && onTable.size() <= 2 && kind(onTable) == onTable.size() && toBeat == 12) return true;
		return kind == kind(onTable) && cards.size() == onTable.size() && top > toBeat;
	}

	@Override
	protected void deal() {
		List<Integer> deck = deck();
		int lowest = -1;
		for (Player p : seats) {
			if (p == null) continue;
			hands[p.seat] = new ArrayList<Integer>(deck.subList(0, 10));
			deck = deck.subList(10, deck.size());
			Collections.sort(hands[p.seat], LOW_FIRST);
			if (lowest < 0 || order(hands[p.seat].get(0)) < order(hands[lowest].get(0))) lowest = p.seat;
		}
		turn = winner >= 0 && seats[winner] != null ? winner : lowest;
		onTable.clear();
		last = -1;
		skipped = new boolean[capacity];
		samSeat = -1;
		answered = new boolean[capacity];
		choosing = true;
		for (Session s : room.sessions) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("time_wait_sam", TIME_WAIT_SAM);
			msg.putIntArray("cards", p == null ? new ArrayList<Integer>() : hands[p.seat]);
			s.reply("deal_card", msg);
		}
		final int hand = ++dealt;
		later(TIME_WAIT_SAM, new Runnable() {
			public void run() {
				if (playing && choosing && hand == dealt) finishSam();
			}
		});
		Player bot = bot();
		if (bot != null) sam(bot, 0);
	}

	/** game.sam, and game.fight by Sam's rules; game.skip is TldlTable's (while Sam is declared the table is free: no skip). */
	@Override
	protected boolean play(Player player, String cmd, ISFSObject params) {
		if (cmd.equals("game.sam")) {
			sam(player, params.getInt("notify"));
		} else if (cmd.equals("game.fight")) {
			List<Integer> cards = new ArrayList<Integer>(params.getIntArray("cards"));
			if (!playing || choosing || player.seat != turn) refuse(player, 1);
			else if (!hands[player.seat].containsAll(cards) || kind(cards) == 0 || kind(cards) == PAIRS) refuse(player, 2);
			else if (!beats(cards)) refuse(player, 3);
			else if (cards.size() == 1 && rank(cards.get(0)) < rank(highest(player)) && nextHasOne(player)) {
				ISFSObject msg = SFSObject.newInstance();
				msg.putInt("can_fight", 0);
				msg.putInt("reason", 5);
				msg.putInt("card_must_fight", highest(player));
				send(player, "fight", msg);
			} else {
				fight(player, cards);
			}
		} else {
			return super.play(player, cmd, params);
		}
		return true;
	}

	/** A pass, or on a free lead the card the bot would lead. */
	@Override
	protected void timeOut(Player player) {
		if (choosing || player.seat != turn) return;
		if (onTable.isEmpty()) fight(player, lead(player));
		else skip(player);
	}

	/**
	 * A player left the match: a Sam they declared is off; while Sam is declared (and more than one
	 * player is left in the match), the others may all have answered; else as TldlTable's.
	 */
	@Override
	protected void left(Player player) {
		if (player.seat == samSeat) samSeat = -1;
		Player p = next(player.seat);
		if (!choosing || next(p.seat) == p) super.left(player);
		else if (allAnswered()) finishSam();
	}

	/** game.sam: the player declares (1) or declines (0) Sam, told to the room; the first declarer holds it. */
	private void sam(Player player, int notify) {
		if (!choosing || player.state != 1 || answered[player.seat]) return;
		answered[player.seat] = true;
		if (notify == 1 && samSeat < 0) samSeat = player.seat;
		else notify = 0;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", player.seat);
		msg.putInt("notify", notify);
		send("sam", msg);
		if (allAnswered()) finishSam();
	}

	private boolean allAnswered() {
		for (Player p : seats) {
			if (p != null && p.state == 1 && !answered[p.seat]) return false;
		}
		return true;
	}

	/** Sam is declared or not: the declarer (or the first player) leads. */
	private void finishSam() {
		choosing = false;
		if (samSeat >= 0) turn = samSeat;
		turnGiven();
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("fight_turn", turn);
		msg.putInt("player_sam_id", samSeat);
		send("finish_sam", msg);
		botMoves();
	}

	private int highest(Player player) {
		List<Integer> hand = hands[player.seat];
		return hand.get(hand.size() - 1);
	}

	/** Whether the next player in the match is down to one card. */
	private boolean nextHasOne(Player player) {
		Player next = next(player.seat);
		return next != null && next != player && hands[next.seat].size() == 1;
	}

	/** A free lead: the lowest card, or the highest when the next player is down to one card. */
	private List<Integer> lead(Player player) {
		return Arrays.asList(nextHasOne(player) ? highest(player) : hands[player.seat].get(0));
	}

	/** TldlTable's, telling whether the hand is down to one card; a play over the declarer breaks the Sam. */
	@Override
	protected void fought(Player player, ISFSObject msg) {
		msg.putBool("notify_one_card", hands[player.seat].size() == 1);
		if (samSeat < 0 || player.seat == samSeat) super.fought(player, msg);
		else {
			send("fight", msg);
			samBroken(player);
		}
	}

	/**
	 * When the turn is the bot's: the lowest combination of the table's size that beats it (else a
	 * four of a kind on 2s), the highest card as a single before a player down to one card, or a skip.
	 */
	@Override
	protected void botMoves() {
		Player bot = bot();
		if (!playing || choosing || bot == null || bot.seat != turn) return;
		if (onTable.isEmpty()) {
			fight(bot, lead(bot));
			return;
		}
		List<Integer> best = null;
		for (int n : new int[] { onTable.size(), 4 }) {
			for (List<Integer> cards : combinations(hands[bot.seat], n)) {
				if (beats(cards) && (best == null || rank(cards.get(n - 1)) < rank(best.get(n - 1)))) best = cards;
			}
			if (best != null) break;
		}
		if (best != null && best.size() == 1 && nextHasOne(bot)) best = Arrays.asList(highest(bot));
		if (best != null) fight(bot, best);
		else skip(bot);
	}

	/**
	 * The winner's hand is empty. On a Sam each other player pays SAM_FEES fees (match_type 1); else
	 * as SamGameState's quit warning counts: a fee a card, 20 fees for all 10 cards, 15 fees more a
	 * 2 (match_type 0). The winner takes it all (finish_match) and a level, then the base's finish.
	 */
	@Override
	protected void end(Player win) {
		choosing = false;
		winner = win.seat;
		boolean sam = win.seat == samSeat;
		ISFSArray results = new SFSArray();
		long won = 0;
		for (Player p : seats) {
			if (p == null || p.state != 1 || p == win) continue;
			List<Integer> remains = hands[p.seat];
			List<Integer> twos = new ArrayList<Integer>();
			long lost = SAM_FEES * fee;
			if (!sam) {
				for (int v : remains) {
					if (rank(v) == 12) twos.add(v);
				}
				lost = (remains.size() == 10 ? 20 : remains.size()) * fee + twos.size() * 15 * fee;
			}
			pay(p, -lost);
			won += lost;
			results.addSFSObject(result(p, -lost, remains, twos));
		}
		pay(win, won);
		ISFSArray all = new SFSArray();
		all.addSFSObject(result(win, won, new ArrayList<Integer>(), new ArrayList<Integer>()));
		for (int i = 0; i < results.size(); i++) all.addSFSObject(results.getSFSObject(i));
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("game_result", all);
		msg.putInt("match_type", sam ? 1 : 0);
		msg.putInt("penalty_notify_one", -1);
		msg.putInt("penalty_fight_two", -1);
		send("finish_match", msg);
		won(win);
		finish();
	}

	/** A play over the declarer: the declarer pays each other player SAM_FEES fees; the breaker leads next. */
	private void samBroken(Player breaker) {
		winner = breaker.seat;
		Player sam = seats[samSeat];
		ISFSArray results = new SFSArray();
		long lost = 0;
		for (Player p : seats) {
			if (p == null || p.state != 1 || p == sam) continue;
			pay(p, SAM_FEES * fee);
			lost += SAM_FEES * fee;
			results.addSFSObject(result(p, SAM_FEES * fee, hands[p.seat], new ArrayList<Integer>()));
		}
		pay(sam, -lost);
		ISFSArray all = new SFSArray();
		all.addSFSObject(result(sam, -lost, hands[sam.seat], new ArrayList<Integer>()));
		for (int i = 0; i < results.size(); i++) all.addSFSObject(results.getSFSObject(i));
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("game_result", all);
		send("finish_by_penalty_sam", msg);
		won(breaker);
		finish();
	}

	private static ISFSObject result(Player p, long change, List<Integer> remains, List<Integer> twos) {
		ISFSObject r = SFSObject.newInstance();
		r.putInt("seat", p.seat);
		r.putLong("money_change", change);
		r.putLong("total_money", p.money);
		r.putIntArray("card_remains", new ArrayList<Integer>(remains));
		r.putIntArray("list_two_card", twos);
		r.putIntArray("list_three_pair", new ArrayList<Integer>());
		r.putIntArray("list_four_of_kind", new ArrayList<Integer>());
		return r;
	}
}
