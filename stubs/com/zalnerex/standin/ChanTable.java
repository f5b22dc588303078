// Part of the plain stand-in for the game server (see StandInServer): a Chan table (game 9), as
// ChanGameState reads it. Cards 0-99: face v%25, four copies of each; a face's number is 1 for
// face 0, then 9 for faces 1-3, 8 for 4-6 ... 2 for 22-24. Two cards pair when their numbers are
// equal (one face: a chắn, else a cạ). The dealer (the host, then the last winner) picks the nọc
// and gets 20 cards, the others 19, and 23 stay in the nọc. On a turn a player eats the card left
// by the player before (pairing it with a hand card) or draws and then eats the drawn card or
// passes it (dưới); after eating, a discard. A player holding three of a discarded face is offered
// chíu and then gives a card back (trả cửa). Whoever has only pairs after eating is offered ù and
// declares the bets; the stand-in counts Xuông, Thông (won the last hand too), Chíu ù and Chíu.
// An empty nọc ends the hand with no winner. Breaking a chắn in hand (xé chắn) is refused while a
// single card is left. The bot eats when it can, else draws and passes; it discards its first
// single. On the chicken tables (types 2 and 4) each player is asked into the side pot (gà) and
// pays the table fee into it; one whose money is under the fee is refused (loi_vao_ga) and stays
// out. A winner (ù) who is in the pot takes it all (thang_ga); with no winner, or a winner outside
// the pot, it stays for the next hand.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChanTable extends Table {
	/** The clock a turn shows, in milliseconds. */
	static final int TURN_TIME = 20000;
	static final int NOC = 23;
	static final int XUONG = 0, THONG = 1, CHIU_U = 5, CHIU = 16;
	/** The bets by id, as the screen lists them. */
	static final String[] BETS = { "Xuông", "Thông", "Chì", "Thiên ù", "Địa ù", "Chíu ù", "Ù bòn", "Ù chi",
			"Bạch thủ", "Bạch thủ chi", "Hoa rơi cửa phật", "Cá lội sân đình", "Thập thành", "Bạch định", "Tám đỏ",
			"Kính tứ chi", "Chíu", "Thiên khai", "Bòn", "Lèo", "Tôm" };

	/** Each seat's hand and eaten cards (in pairs). */
	@SuppressWarnings("unchecked")
	List<Integer>[] hands = new List[capacity], eaten = new List[capacity];
	List<Integer> noc = new ArrayList<Integer>();
	int[] chius = new int[capacity];
	int dealer = -1, lastWinner = -1;
	/**
	 * What the table waits for, from the seat actor: boc_noc, ket_thuc_boc_noc (the dealer picks the
	 * nọc), danh (a discard), an_boc (eat open or draw), duoi (eat the drawn card or pass it), chiu
	 * (chíu or not), tra_cua (give a card back), xuong (the winner's bets).
	 */
	String waiting = "";
	int actor = -1;
	/** The card a player may eat, and the seat whose row it lies in; -1 for none. */
	int open = -1, openFrom = -1;
	/** Who has the turn after a chíu; who is offered ù. */
	int paused = -1, offeredU = -1;
	/** The winning pair (the eaten card and its partner), and whether a chíu won. */
	int winCard, winPair;
	boolean chiuWin;
	/** The side pot (gà) and who is in it this hand. */
	long pot;
	boolean[] inPot = new boolean[capacity];

	public ChanTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
	}

	static int number(int v) {
		return v % 25 == 0 ? 1 : 9 - (v % 25 - 1) / 3;
	}

	/** The cards 0-99, shuffled, or the stacked deck. */
	@Override
	protected List<Integer> deck() {
		if (stacked != null) return super.deck();
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < 100; i++) deck.add(i);
		Collections.shuffle(deck);
		return deck;
	}

	@Override
	protected ISFSObject tableInfo(Session session) {
		ISFSObject info = super.tableInfo(session);
		info.putLong("table_special_bet", pot);
		return info;
	}

	/** Everyone in the match playing; the side pot asked; the dealer picks the nọc. */
	@Override
	protected void deal() {
		if (dealer < 0 || seats[dealer] == null) dealer = host;
		List<Integer> deck = deck();
		ISFSArray states = new SFSArray();
		int at = 0;
		for (int i = 0; i < capacity; i++) {
			Player p = seats[(dealer + i) % capacity];
			if (p == null) continue;
			ISFSObject state = SFSObject.newInstance();
			state.putInt("state", 1);
			state.putInt("seat", p.seat);
			state.putLong("money", p.money);
			states.addSFSObject(state);
			int n = p.seat == dealer ? 20 : 19;
			hands[p.seat] = new ArrayList<Integer>(deck.subList(at, at + n));
			eaten[p.seat] = new ArrayList<Integer>();
			at += n;
		}
		noc = new ArrayList<Integer>(deck.subList(at, at + NOC));
		chius = new int[capacity];
		inPot = new boolean[capacity];
		open = openFrom = offeredU = -1;
		ISFSObject update = SFSObject.newInstance();
		update.putSFSArray("update_player_state", states);
		send("update_state", update);
		if (type == 2 || type == 4) {
			for (Player p : seats) {
				if (p == null) continue;
				if (p.session == null) {
					joinPot(p);
					continue;
				}
				ISFSObject ask = SFSObject.newInstance();
				ask.putLong("tien_ga", fee);
				send(p, "xac_nhan_vao_ga", ask);
			}
		}
		waiting = "boc_noc";
		actor = dealer;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("noc", hands[dealer].get(19));
		msg.putInt("vi_tri_cai", dealer);
		msg.putInt("thoi_gian_cho", TURN_TIME);
		msg.putInt("vi_tri", dealer);
		send("bat_dau_boc_noc", msg);
		if (seats[dealer].session == null) {
			pickNoc();
			dealCards();
		}
	}

	@Override
	protected boolean play(Player p, String cmd, ISFSObject params) {
		if (cmd.equals("game.boc_noc")) {
			if (is(p, "boc_noc")) pickNoc();
		} else if (cmd.equals("game.ket_thuc_boc_noc")) {
			if (is(p, "ket_thuc_boc_noc")) dealCards();
		} else if (cmd.equals("game.danh_bai")) {
			discard(p, params.getInt("bai"));
		} else if (cmd.equals("game.an_bai")) {
			eat(p, params.getInt("bai"));
		} else if (cmd.equals("game.boc_bai")) {
			if (is(p, "an_boc")) draw(p);
		} else if (cmd.equals("game.duoi")) {
			if (is(p, "duoi")) pass(p);
		} else if (cmd.equals("game.chiu")) {
			if (is(p, "chiu")) chiu(p);
		} else if (cmd.equals("game.ko_chiu")) {
			if (is(p, "chiu")) resume("tiep_tuc");
		} else if (cmd.equals("game.tra_cua")) {
			giveBack(p, params.getInt("bai"));
		} else if (cmd.equals("game.bao_u")) {
			if (playing && p.seat == offeredU) win(p);
		} else if (cmd.equals("game.ko_u")) {
			if (playing && p.seat == offeredU) {
				offeredU = -1;
				if (is(p, "tra_cua")) askGiveBack(p);
			}
		} else if (cmd.equals("game.xuong")) {
			if (is(p, "xuong")) declare(p, new ArrayList<Integer>(params.getIntArray("cuoc")), false);
		} else if (cmd.equals("game.tu_xuong")) {
			if (is(p, "xuong")) declare(p, bets(p), true);
		} else if (cmd.equals("game.xac_nhan_vao_ga")) {
			if (params.getInt("tra_loi") == 1 && playing && !inPot[p.seat]) joinPot(p);
		} else {
			return false;
		}
		return true;
	}

	/** A player left the match: with one left the hand ends with no winner; their turn passes on. */
	@Override
	protected void left(Player player) {
		int in = 0;
		for (Player p : seats) {
			if (p != null && p.state == 1) in++;
		}
		if (in < 2) {
			noWinner();
		} else if (actor == player.seat || paused == player.seat) {
			open = -1;
			turn(next(player.seat), "an_boc");
			if (seats[actor].session == null) botTurn(seats[actor]);
		}
	}

	private boolean is(Player p, String what) {
		return playing && waiting.equals(what) && p.seat == actor;
	}

	private void pickNoc() {
		waiting = "ket_thuc_boc_noc";
		send("boc_noc", SFSObject.newInstance());
	}

	/** chia_bai: each player sees their own hand; the dealer discards first. */
	private void dealCards() {
		send("ket_thuc_boc_noc", SFSObject.newInstance());
		for (Session s : new ArrayList<Session>(room.sessions)) {
			Player p = playerOf(s);
			ISFSObject msg = SFSObject.newInstance();
			msg.putInt("thoi_gian_cho", TURN_TIME);
			msg.putIntArray("mang_bai", p == null || p.state != 1 ? new ArrayList<Integer>() : hands[p.seat]);
			s.reply("chia_bai", msg);
		}
		waiting = "danh";
		actor = dealer;
		if (seats[dealer].session == null) discard(seats[dealer], single(hands[dealer]));
	}

	private void discard(Player p, int bai) {
		List<Integer> hand = hands[p.seat];
		if (!is(p, "danh") || !hand.contains(bai)) {
			refuse(p, "danh_bai", "Chưa đến lượt đánh của bạn!");
		} else if (copies(hand, bai) > 1 && copies(hand, single(hand)) == 1) {
			refuse(p, "danh_bai", "Không được xé chắn!");
		} else {
			offeredU = -1;
			hand.remove((Integer) bai);
			ISFSObject msg = SFSObject.newInstance();
			msg.putBool("hop_le", true);
			msg.putInt("bai", bai);
			msg.putInt("vi_tri", p.seat);
			sendHand(p, "danh_bai", msg);
			putDown(bai, p.seat);
		}
	}

	/**
	 * The card lies in from's row: the next player may eat it or draw. A player holding its three
	 * other copies is first offered chíu, the others wait (tam_dung).
	 */
	private void putDown(int bai, int from) {
		open = bai;
		openFrom = from;
		Player next = next(from);
		turn(next, "an_boc");
		for (Player q : seats) {
			if (q != null && q.session != null && q.state == 1 && q.seat != from && copies(hands[q.seat], bai) == 3) {
				paused = next.seat;
				waiting = "chiu";
				actor = q.seat;
				send("tam_dung", SFSObject.newInstance());
				ISFSObject msg = SFSObject.newInstance();
				msg.putInt("bai", bai);
				send(q, "goi_y_chiu", msg);
				return;
			}
		}
		if (next.session == null) botTurn(next);
	}

	private void turn(Player p, String what) {
		waiting = what;
		actor = p.seat;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("vi_tri", p.seat);
		msg.putInt("thoi_gian_cho", TURN_TIME);
		send("chuyen_luot", msg);
	}

	/** After a chíu: the paused player goes on (tiep_tuc, or the trả cửa that ended it). */
	private void resume(String cmd) {
		if (cmd != null) send(cmd, SFSObject.newInstance());
		waiting = "an_boc";
		actor = paused;
		paused = -1;
		if (seats[actor].session == null) botTurn(seats[actor]);
	}

	private void draw(Player p) {
		if (noc.isEmpty()) {
			noWinner();
			return;
		}
		open = noc.remove(0);
		openFrom = p.seat;
		waiting = "duoi";
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("so_luong_noc", noc.size());
		msg.putInt("bai_boc", open);
		msg.putInt("vi_tri", p.seat);
		send("boc_bai", msg);
	}

	private void pass(Player p) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("vi_tri", p.seat);
		msg.putInt("bai", open);
		send("duoi", msg);
		putDown(open, p.seat);
	}

	/** bai from the hand takes the open card; then a discard, or ù when only pairs are left. */
	private void eat(Player p, int bai) {
		List<Integer> hand = hands[p.seat];
		boolean turn = playing && p.seat == actor && (waiting.equals("an_boc") || waiting.equals("duoi"));
		if (!turn || open < 0 || !hand.contains(bai) || number(bai) != number(open)) {
			refuse(p, "an_bai", "Không ăn được quân bài này!");
			return;
		}
		hand.remove((Integer) bai);
		eaten[p.seat].add(bai);
		eaten[p.seat].add(open);
		ISFSObject msg = SFSObject.newInstance();
		msg.putBool("hop_le", true);
		msg.putInt("vi_tri", p.seat);
		msg.putInt("vi_tri_bi_an", openFrom);
		msg.putInt("bai_ghep", bai);
		msg.putInt("bai_an", open);
		sendHand(p, "an_bai", msg);
		winCard = open;
		winPair = bai;
		chiuWin = false;
		open = -1;
		waiting = "danh";
		if (pairsOnly(hand)) offerU(p);
		else if (p.session == null) discard(p, single(hand));
	}

	/** The open card and the three copies in hand go to the eaten cards; then trả cửa, or ù. */
	private void chiu(Player p) {
		List<Integer> hand = hands[p.seat];
		for (int v : new ArrayList<Integer>(hand)) {
			if (v % 25 == open % 25) {
				hand.remove((Integer) v);
				eaten[p.seat].add(v);
				winPair = v;
			}
		}
		eaten[p.seat].add(open);
		chius[p.seat]++;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("vi_tri", p.seat);
		msg.putInt("vi_tri_chiu", openFrom);
		msg.putInt("bai", open);
		sendHand(p, "chiu", msg);
		winCard = open;
		chiuWin = true;
		open = -1;
		waiting = "tra_cua";
		if (pairsOnly(hand)) offerU(p);
		else askGiveBack(p);
	}

	private void askGiveBack(Player p) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("thoi_gian_cho", TURN_TIME);
		msg.putInt("thao_tac", 0);
		send(p, "goi_y_tra_cua", msg);
	}

	/** Trả cửa: the card goes to the row the chíu took from, for the paused player to eat or not. */
	private void giveBack(Player p, int bai) {
		if (!is(p, "tra_cua") || !hands[p.seat].contains(bai)) {
			refuse(p, "tra_cua", "Chưa đến lượt trả cửa của bạn!");
			return;
		}
		offeredU = -1;
		hands[p.seat].remove((Integer) bai);
		ISFSObject msg = SFSObject.newInstance();
		msg.putBool("hop_le", true);
		msg.putInt("vi_tri", p.seat);
		msg.putInt("vi_tri_tra", openFrom);
		msg.putInt("bai", bai);
		sendHand(p, "tra_cua", msg);
		open = bai;
		resume(null);
	}

	private void offerU(Player p) {
		offeredU = p.seat;
		if (p.session == null) win(p);
		else send(p, "goi_y_u", SFSObject.newInstance());
	}

	/** bao_u, then u: the winner declares (the bot declares what it holds). */
	private void win(Player p) {
		offeredU = -1;
		waiting = "xuong";
		actor = p.seat;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("vi_tri", p.seat);
		send("bao_u", msg);
		send("u", msg);
		if (p.session == null) declare(p, bets(p), false);
	}

	/** The bets the winner holds. */
	private List<Integer> bets(Player p) {
		List<Integer> bets = new ArrayList<Integer>();
		bets.add(XUONG);
		if (lastWinner == p.seat) bets.add(THONG);
		if (chiuWin) bets.add(CHIU_U);
		for (int i = 0; i < chius[p.seat]; i++) bets.add(CHIU);
		return bets;
	}

	/**
	 * ket_qua with the declared bets, the wrong ones and, when the declaration is not the held bets,
	 * those; the hand in chắn and cạ. A right declaration wins the table fee for each bet held from
	 * each player, a wrong one pays it; nhờ xướng (auto) gives up a tenth of the win.
	 */
	private void declare(Player p, List<Integer> declared, boolean auto) {
		List<Integer> held = bets(p);
		List<Integer> wrong = new ArrayList<Integer>(declared);
		for (Integer b : held) wrong.remove(b);
		List<Integer> missed = new ArrayList<Integer>(held);
		for (Integer b : declared) missed.remove(b);
		boolean right = wrong.isEmpty() && missed.isEmpty();
		List<Integer> cards = new ArrayList<Integer>(eaten[p.seat]);
		cards.addAll(hands[p.seat]);
		cards.remove((Integer) winCard);
		cards.remove((Integer) winPair);
		List<Integer> chan = new ArrayList<Integer>(), ca = new ArrayList<Integer>();
		pairUp(cards, chan, ca);
		ISFSObject result = SFSObject.newInstance();
		result.putInt("ket_qua", 1);
		result.putUtfString("cuoc_xuong", names(declared));
		result.putUtfString("cuoc_sai", names(wrong));
		result.putInt("loi_u", 0);
		result.putUtfString("ly_do_loi", "");
		result.putUtfString("chu_y", right ? "" : "Cước đúng: " + names(held));
		result.putInt("vi_tri", p.seat);
		result.putIntArray("chan", chan);
		result.putIntArray("ca", ca);
		List<Integer> baiU = new ArrayList<Integer>();
		baiU.add(winCard);
		baiU.add(winPair);
		result.putIntArray("bai_u", baiU);
		result.putIntArray("vi_tri_bi_de", new ArrayList<Integer>());
		result.putIntArray("cuoc_id", declared);
		result.putIntArray("noc", noc);
		send("ket_qua", result);
		if (inPot[p.seat]) {
			pay(p, pot);
			ISFSObject ga = SFSObject.newInstance();
			ga.putInt("vi_tri", p.seat);
			ga.putLong("tien_thang", pot);
			ga.putLong("tong_tien", p.money);
			send("thang_ga", ga);
			pot = 0;
		}
		long each = (long) fee * held.size();
		ISFSArray money = new SFSArray();
		long won = 0;
		for (Player q : seats) {
			if (q == null || q == p || q.state != 1) continue;
			long change = right ? -each : each;
			pay(q, change);
			won -= right && auto ? change * 9 / 10 : change;
			money.addSFSObject(change(q, change));
		}
		pay(p, won);
		money.addSFSObject(change(p, won));
		ISFSObject tien = SFSObject.newInstance();
		tien.putSFSArray("mang_tien", money);
		send("ket_qua_tien", tien);
		lastWinner = dealer = p.seat;
		waiting = "";
		finish();
	}

	/** The nọc ran out (or one player is left): no winner. */
	private void noWinner() {
		ISFSObject result = SFSObject.newInstance();
		result.putInt("ket_qua", 0);
		result.putIntArray("noc", noc);
		send("ket_qua", result);
		lastWinner = -1;
		waiting = "";
		finish();
	}

	private ISFSObject change(Player p, long change) {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("vi_tri", p.seat);
		entry.putLong("tien_thay_doi", change);
		entry.putLong("tong_tien", p.money);
		return entry;
	}

	/** The side pot: the player pays the table fee into it (cuoc_ga), or is refused when short of it. */
	private void joinPot(Player p) {
		if (p.money < fee) {
			ISFSObject msg = SFSObject.newInstance();
			msg.putUtfString("ly_do", "Bạn không đủ tiền để vào gà!");
			send(p, "loi_vao_ga", msg);
			return;
		}
		inPot[p.seat] = true;
		pay(p, -fee);
		pot += fee;
		ISFSArray money = new SFSArray();
		money.addSFSObject(change(p, -fee));
		ISFSObject msg = SFSObject.newInstance();
		msg.putLong("tong_tien_ga", pot);
		msg.putSFSArray("mang_tien", money);
		send("cuoc_ga", msg);
	}

	/** The bot eats the open card if it can, else draws, then eats the drawn card or passes it. */
	private void botTurn(Player bot) {
		if (open >= 0 && partner(bot) >= 0) {
			eat(bot, partner(bot));
			return;
		}
		draw(bot);
		if (!playing) return;
		if (partner(bot) >= 0) eat(bot, partner(bot));
		else pass(bot);
	}

	/** The first hand card that pairs with the open card, -1 for none. */
	private int partner(Player p) {
		for (int v : hands[p.seat]) {
			if (number(v) == number(open)) return v;
		}
		return -1;
	}

	/** The first card whose face is alone in the hand, else the first card. */
	private static int single(List<Integer> hand) {
		for (int v : hand) {
			if (copies(hand, v) == 1) return v;
		}
		return hand.get(0);
	}

	/** How many cards of v's face the hand holds. */
	private static int copies(List<Integer> hand, int v) {
		int n = 0;
		for (int c : hand) {
			if (c % 25 == v % 25) n++;
		}
		return n;
	}

	/** Whether the hand is all pairs: an even count of each number. */
	private static boolean pairsOnly(List<Integer> hand) {
		int[] count = new int[10];
		for (int v : hand) count[number(v)]++;
		for (int n : count) {
			if (n % 2 != 0) return false;
		}
		return true;
	}

	/** Pairs of one face go to chan, the rest (pairs of one number) to ca. */
	private static void pairUp(List<Integer> cards, List<Integer> chan, List<Integer> ca) {
		List<Integer> rest = new ArrayList<Integer>(cards);
		for (int face = 0; face < 25; face++) {
			List<Integer> same = new ArrayList<Integer>();
			for (int v : rest) {
				if (v % 25 == face) same.add(v);
			}
			for (int i = 0; i + 1 < same.size(); i += 2) {
				chan.add(same.get(i));
				chan.add(same.get(i + 1));
				rest.remove(same.get(i));
				rest.remove(same.get(i + 1));
			}
		}
		for (int n = 1; n <= 9; n++) {
			for (int v : rest) {
				if (number(v) == n) ca.add(v);
			}
		}
	}

	private static String names(Collection<Integer> bets) {
		StringBuilder text = new StringBuilder();
		for (int b : bets) {
			if (text.length() > 0) text.append(", ");
			text.append(BETS[b]);
		}
		return text.toString();
	}

	/** To the room; the player's own copy also carries the hand (mang_bai). */
	private void sendHand(Player p, String cmd, ISFSObject msg) {
		for (Session s : new ArrayList<Session>(room.sessions)) {
			if (s != p.session) s.reply(cmd, msg);
		}
		msg.putIntArray("mang_bai", hands[p.seat]);
		send(p, cmd, msg);
	}

	private void refuse(Player p, String cmd, String reason) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putBool("hop_le", false);
		msg.putUtfString("ly_do_loi", reason);
		send(p, cmd, msg);
	}
}
