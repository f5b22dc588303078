// Part of the plain stand-in for the game server (see StandInServer): the Mau Binh table (game 8).
// Each player gets 13 cards and sets them in three branches: the back and the middle of five
// cards, the front of three, back >= middle >= front or the hand is fouled ("binh lủng"). When
// everyone has shown (game.show_cards), or the time is up, each pair of players compares branch
// by branch with the client's own evaluator (handeval), and the chi won or lost are paid at the
// table's fee. The bot arranges its hand as the client's auto-arrange does and shows it at once.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.thangnt.casino.handeval.HandEval;
import com.zalnerex.thangnt.casino.handeval.StraightDetect;
import com.zalnerex.thangnt.casino.maubinh.core.PokerCombinator;

public class MaubinhTable extends Table {
	/** Chi a declared special hand (Mậu binh) wins from each other player, by its code 1-12 (the client's names). */
	static final int[] SPECIAL_CHI = { 0, 78, 39, 8, 6, 6, 6, 18, 18, 26, 26, 12, 6 };
	/**
	 * Chi a branch wins by its type (HandEval's, with 12 three aces and 13 four aces), for the back,
	 * the middle and the front: the client's "x N" for four of a kind, straight flushes, a full
	 * house in the middle and three of a kind in front.
	 */
	static final int[][] BONUS = { { 1, 1, 1, 1, 1, 1, 1, 4, 5, 1, 7, 10, 1, 16, 1, 1 },
			{ 1, 1, 1, 1, 1, 1, 2, 8, 10, 1, 14, 20, 1, 32, 1, 1 }, { 1, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 1, 9, 1, 1, 1 } };
	/** What leaving during the arrangement costs, paid to each player left in the match: lost all, doubled ("sập hầm"). */
	static final int LEAVE_CHI = 6;

	/** The time to arrange (deal_card's sort_time), ms. */
	public int sortTime = 58000;
	/** How long the result shows before the table clears for the next hand (the base then waits 6 s), ms. */
	public long resultTime = 20000;

	/** Each seat's hand in the match, back (0-4), middle (5-9), front (10-12); null for a seat not in it. */
	private final int[][] hands = new int[capacity][];
	private final boolean[] shown = new boolean[capacity];
	private final boolean[] bao = new boolean[capacity];
	private final List<Integer> leavers = new ArrayList<Integer>();
	private int match;
	private boolean compared;
	private long sortEnd;

	public MaubinhTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	/** update_state, then 13 cards to each player (none to those watching) and show_bao for a special hand. */
	@Override
	protected void deal() {
		final int thisMatch = ++match;
		compared = false;
		leavers.clear();
		Arrays.fill(hands, null);
		List<Integer> deck = deck();
		ISFSArray states = new SFSArray();
		int k = 0;
		for (Player p : seats) {
			if (p == null) continue;
			hands[p.seat] = new int[13];
			for (int i = 0; i < 13; i++) hands[p.seat][i] = deck.get(13 * k + i);
			k++;
			shown[p.seat] = false;
			bao[p.seat] = false;
			ISFSObject state = SFSObject.newInstance();
			state.putInt("state", 1);
			state.putInt("seat", p.seat);
			state.putLong("money", p.money);
			states.addSFSObject(state);
		}
		ISFSObject update = SFSObject.newInstance();
		update.putSFSArray("update_player_state", states);
		send("update_state", update);
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player p = playerOf(s);
			int[] hand = p == null ? new int[0] : hands[p.seat];
			// on the wire a hand goes from the front's last card to the back's first
			List<Integer> cards = list(hand);
			Collections.reverse(cards);
			ISFSObject msg = SFSObject.newInstance();
			msg.putIntArray("cards", cards);
			msg.putInt("sort_time", sortTime);
			s.reply("deal_card", msg);
			int special = hand.length == 13 ? special(hand) : 0;
			if (special != 0) {
				int[] sorted = hand.clone();
				Arrays.sort(sorted);
				ISFSObject show = SFSObject.newInstance();
				show.putInt("type", special);
				show.putIntArray("card", list(sorted));
				s.reply("show_bao", show);
			}
		}
		Player bot = bot();
		if (bot != null) {
			hands[bot.seat] = arrange(hands[bot.seat]);
			bao[bot.seat] = special(hands[bot.seat]) != 0;
			show(bot);
		}
		sortEnd = System.currentTimeMillis() + sortTime;
		// a little after the clients' own time is up (they show what they hold then)
		later(sortTime + 2000, new Runnable() {
			public void run() {
				if (match == thisMatch && playing && !compared) compare();
			}
		});
	}

	/** game.player_sort and game.show_cards {branch1 front, branch2 middle, branch3 back, is_bao}, game.sort_again. */
	@Override
	protected boolean play(Player player, String cmd, ISFSObject params) {
		boolean sorting = playing && !compared && hands[player.seat] != null;
		if (cmd.equals("game.player_sort") || cmd.equals("game.show_cards")) {
			if (!sorting) return true;
			int[] hand = new int[13];
			int i = 12;
			for (String key : new String[] { "branch1", "branch2", "branch3" }) {
				for (Integer c : params.getIntArray(key)) hand[i--] = c;
			}
			hands[player.seat] = hand;
			if (cmd.equals("game.show_cards")) {
				// 1 declares a special hand; 2 is a hand shown as the time ran out
				bao[player.seat] = params.getInt("is_bao") == 1;
				show(player);
			}
		} else if (cmd.equals("game.sort_again")) {
			if (!sorting) return true;
			shown[player.seat] = false;
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("seat", player.seat);
			send("sort_again", msg);
		} else {
			return false;
		}
		return true;
	}

	/** Leaving while arranging pays LEAVE_CHI to each player left; the last one left wins the match. */
	@Override
	protected void left(Player p) {
		hands[p.seat] = null;
		if (compared) return;
		leavers.add(p.seat);
		List<Player> in = inMatch();
		for (Player q : in) {
			pay(q, (long) LEAVE_CHI * fee);
			pay(p, (long) -LEAVE_CHI * fee);
		}
		if (in.size() == 1) {
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("seat", in.get(0).seat);
			msg.putLong("money_change", (long) LEAVE_CHI * fee * leavers.size());
			msg.putLong("update_money", in.get(0).money);
			msg.putIntArray("player_leave", new ArrayList<Integer>(leavers));
			send("finish_match_remain_one", msg);
		}
		if (in.size() <= 1) {
			compared = true;
			finish();
		} else {
			compareIfAllShown();
		}
	}

	/** While arranging (game_state 0) each player's play_state: 0 arranging, 2 shown; 1 while the result shows. */
	@Override
	protected ISFSObject matchInfo(Session session) {
		if (!playing) return null;
		ISFSObject info = SFSObject.newInstance();
		info.putInt("game_state", compared ? 1 : 0);
		info.putLong("time_wait", compared ? 0 : Math.max(0, sortEnd - System.currentTimeMillis()));
		ISFSArray states = new SFSArray();
		for (Player p : inMatch()) {
			ISFSObject state = SFSObject.newInstance();
			state.putInt("seat", p.seat);
			state.putInt("play_state", shown[p.seat] ? 2 : 0);
			states.addSFSObject(state);
		}
		info.putSFSArray("state_info", states);
		return info;
	}

	private void show(Player p) {
		shown[p.seat] = true;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", p.seat);
		send("show_cards", msg);
		compareIfAllShown();
	}

	private void compareIfAllShown() {
		for (Player p : inMatch()) {
			if (!shown[p.seat]) return;
		}
		compare();
	}

	private List<Player> inMatch() {
		List<Player> in = new ArrayList<Player>();
		for (Player p : seats) {
			if (p != null && hands[p.seat] != null) in.add(p);
		}
		return in;
	}

	/**
	 * Each pair of players: a declared special hand wins its chi from a plain one (the greater of
	 * two wins); otherwise each branch won wins its BONUS, a fouled hand loses every branch to one
	 * that is not, and winning all three doubles them (a "sập" when neither hand is fouled). Each
	 * ace held wins a chi from each player for each ace fewer they hold. finish_match, then the
	 * next hand after resultTime.
	 */
	private void compare() {
		compared = true;
		final int thisMatch = match;
		List<Player> in = inMatch();
		int[] special = new int[capacity];
		boolean[] fouled = new boolean[capacity];
		for (Player p : in) {
			special[p.seat] = bao[p.seat] ? special(hands[p.seat]) : 0;
			fouled[p.seat] = special[p.seat] == 0 && fouled(hands[p.seat]);
		}
		ISFSArray results = new SFSArray();
		for (Player a : in) {
			int[] branchChi = new int[3];
			int aceChi = 0, specialChi = 0;
			List<Integer> batSap = new ArrayList<Integer>(), biSap = new ArrayList<Integer>();
			for (Player b : in) {
				if (a == b) continue;
				aceChi += aces(hands[a.seat]) - aces(hands[b.seat]);
				int sa = SPECIAL_CHI[special[a.seat]], sb = SPECIAL_CHI[special[b.seat]];
				if (sa != 0 || sb != 0) {
					specialChi += Integer.signum(sa - sb) * Math.max(sa, sb);
					continue;
				}
				int[] chi = new int[3];
				int won = 0, lost = 0;
				for (int j = 0; j < 3; j++) {
					int s = fouled[a.seat] || fouled[b.seat]
							? (fouled[a.seat] == fouled[b.seat] ? 0 : fouled[a.seat] ? -1 : 1)
							: Long.signum(value(branch(hands[a.seat], j)) - value(branch(hands[b.seat], j)));
					chi[j] = s * BONUS[j][type(branch(hands[s > 0 ? a.seat : b.seat], j), j)];
					if (s > 0) won++;
					if (s < 0) lost++;
				}
				if (won == 3 && !fouled[b.seat]) batSap.add(b.seat);
				if (lost == 3 && !fouled[a.seat]) biSap.add(b.seat);
				for (int j = 0; j < 3; j++) branchChi[j] += chi[j] * (won == 3 || lost == 3 ? 2 : 1);
			}
			int chi = branchChi[0] + branchChi[1] + branchChi[2] + aceChi + specialChi;
			pay(a, (long) chi * fee);
			ISFSArray branches = new SFSArray();
			for (int j = 0; j < 3; j++) {
				int[] branch = branch(hands[a.seat], j);
				ISFSObject info = SFSObject.newInstance();
				info.putIntArray("cards", list(branch));
				info.putInt("type", type(branch, j));
				info.putInt("number_chi", branchChi[j]);
				info.putInt("money_result", branchChi[j] * fee);
				branches.addSFSObject(info);
			}
			ISFSObject result = SFSObject.newInstance();
			result.putInt("seat", a.seat);
			// -1: the fouled hand ("binh lủng"), shown as such
			result.putInt("special_set", fouled[a.seat] ? -1 : special[a.seat]);
			result.putInt("money_ace", aceChi * fee);
			result.putLong("money_change", (long) chi * fee);
			result.putInt("number_chi", Math.abs(chi));
			result.putBool("is_lost_all_branch", fouled[a.seat]);
			result.putLong("total_money", a.money);
			result.putIntArray("list_bat_sap", batSap);
			result.putIntArray("list_bi_sap", biSap);
			result.putSFSArray("branch_info", branches);
			results.addSFSObject(result);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putIntArray("player_leave", new ArrayList<Integer>(leavers));
		msg.putSFSArray("game_result", results);
		send("finish_match", msg);
		later(resultTime, new Runnable() {
			public void run() {
				if (match == thisMatch && playing) finish();
			}
		});
	}

	/** The back, the middle or the front (j 0, 1, 2) of a hand. */
	static int[] branch(int[] hand, int j) {
		return Arrays.copyOfRange(hand, j * 5, j == 2 ? 13 : j * 5 + 5);
	}

	/** HandEval's value in Mau Binh's order: A-2-3-4-5 goes just under the ace-high straight. */
	static long value(int[] branch) {
		int[] eval = HandEval.eval(branch);
		if (eval[1] == 10 || eval[1] == 14) return ((long) (eval[0] & 0xF000000 | 11 << 16) << 1) + 1;
		return (long) eval[0] << 1;
	}

	/** The branch's type as the table shows it: HandEval's, 12 for three aces in front, 13 for four aces. */
	static int type(int[] branch, int j) {
		int type = HandEval.eval(branch)[1];
		if (type == 3 && j == 2 && aces(branch) == 3) return 12;
		if (type == 7 && aces(branch) == 4) return 13;
		return type;
	}

	static boolean fouled(int[] hand) {
		return value(branch(hand, 0)) < value(branch(hand, 1)) || value(branch(hand, 1)) < value(branch(hand, 2));
	}

	/** The best five, the best five of the rest, the last three: the client's auto-arrange. */
	static int[] arrange(int[] cards) {
		PokerCombinator combinator = new PokerCombinator();
		int[] back = combinator.comb(5, 13, cards);
		int[] rest = without(cards, back);
		int[] middle = combinator.comb(5, 8, rest);
		int[] front = without(rest, middle);
		if (value(middle) > value(back)) {
			int[] t = back;
			back = middle;
			middle = t;
		}
		int[] hand = new int[13];
		System.arraycopy(back, 0, hand, 0, 5);
		System.arraycopy(middle, 0, hand, 5, 5);
		System.arraycopy(front, 0, hand, 10, 3);
		return hand;
	}

	/**
	 * The special hand of 13 cards, by the client's codes: 1 dragon of one suit, 2 dragon, 7/9 twelve/
	 * thirteen red, 8/10 black, 11 one three of a kind and nothing else (no 5 or 10), 4 six pairs,
	 * 3 five pairs and a three, 12 five consecutive pairs, 5 three flushes, 6 three straights; 0 none.
	 */
	static int special(int[] cards) {
		int[] ranks = new int[13], suits = new int[4];
		for (int c : cards) {
			ranks[(c + 12) % 13]++;
			suits[c / 13]++;
		}
		int distinct = 0, pairs = 0, threes = 0, pairRanks = 0, maxSuit = 0;
		for (int r = 0; r < 13; r++) {
			if (ranks[r] > 0) distinct++;
			if (ranks[r] == 2) {
				pairs++;
				pairRanks |= 1 << r;
			}
			if (ranks[r] == 4) pairs += 2;
			if (ranks[r] == 3) threes++;
		}
		boolean flushes = true;
		for (int s : suits) {
			maxSuit = Math.max(maxSuit, s);
			if (s != 0 && s != 3 && s != 5 && s != 8 && s != 10 && s != 13) flushes = false;
		}
		int black = suits[2] + suits[3];
		if (distinct == 13) return maxSuit == 13 ? 1 : 2;
		if (black == 12) return 8;
		if (black == 13) return 10;
		if (black == 1) return 7;
		if (black == 0) return 9;
		if (threes == 1 && pairs == 0 && maxSuit < 5 && ranks[3] == 0 && ranks[8] == 0) return 11;
		if (pairs == 6) return 4;
		if (pairs == 5 && threes == 1) return 3;
		if (pairs == 5) {
			for (int r = 0; r + 5 <= 13; r++) {
				if ((pairRanks >> r & 0x1F) == 0x1F) return 12;
			}
			if (pairRanks == 0x100F) return 12;
		}
		if (flushes) return 5;
		if (StraightDetect.detect(cards) != null) return 6;
		return 0;
	}

	static int aces(int[] cards) {
		int n = 0;
		for (int c : cards) {
			if (c % 13 == 0) n++;
		}
		return n;
	}

	static int[] without(int[] cards, int[] taken) {
		int[] rest = new int[cards.length - taken.length];
		int n = 0;
		for (int c : cards) {
			boolean in = false;
			for (int t : taken) in |= t == c;
			if (!in) rest[n++] = c;
		}
		return rest;
	}

	static List<Integer> list(int[] cards) {
		List<Integer> list = new ArrayList<Integer>();
		for (int c : cards) list.add(c);
		return list;
	}
}
