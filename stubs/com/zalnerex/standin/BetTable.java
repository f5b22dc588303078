// Part of the plain stand-in for the game server (see StandInServer): a table whose players buy in
// and bet in rounds, as Poker, Xito and Lieng do. It keeps what the base does not: the buy-in
// (choose_seat's range, player_seat's money_join), the top-up (request_exchange_money,
// exchange_money) and the betting round (bet_turn, player_bet {bet_choice 1 check, 2 call, 3 fold,
// 4 raise}), with a result by fold. A match starts by itself when two sit down, and the next one
// after a result. Each game's table deals (deal) and goes on when a round is over (roundOver).
// The bot checks or calls. It also holds what the games' results share: the hands of five cards
// as the project's HandEval ranks them (Poker, Xito) and the pots split by what each put in.
package com.zalnerex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.thangnt.casino.handeval.HandEval;

public class BetTable extends Table {
	/** A turn's time, ms (bet_time). */
	public static final int BET_TIME = 15000;
	/** The pause after a result by fold before the next match, ms. */
	static final long FOLD_PAUSE = 6000;
	/** How many cards of the best hand count, by hand type. */
	protected static final int[] SIGNIFICANT = { 1, 2, 4, 3, 5, 5, 5, 4, 5, 5 };

	/** By seat: the bet of this round, all put in the pot this match, and who folded. */
	protected final long[] bet;
	protected final long[] put;
	protected final boolean[] folded;
	/** By seat: who has acted since the round's last raise. */
	protected final boolean[] acted;
	/** The seat whose turn it is, -1 for none. */
	protected int turn = -1;
	/** The round's highest bet, and the least a raise adds to it. */
	protected long highest;
	protected long raiseBy;

	public BetTable(StandInServer server, int gameId, int title, int fee, int capacity, int type, boolean vip,
			String password) {
		super(server, gameId, title, fee, capacity, type, vip, password);
		bet = new long[capacity];
		put = new long[capacity];
		folded = new boolean[capacity];
		acted = new boolean[capacity];
	}

	/** The most a user can sit down with: ten times the least, within the user's money. */
	protected long maxJoin(StandInServer.User user) {
		return Math.min(minJoinMoney * 10L, user.money);
	}

	/** game.player_seat with money_join outside choose_seat's range is refused (reason 2). */
	@Override
	public void handle(Session session, String cmd, ISFSObject params) {
		if (cmd.equals("game.player_seat")) {
			long money = params.getInt("money_join");
			if (money < minJoinMoney || money > maxJoin(session.user)) {
				ISFSObject reply = SFSObject.newInstance();
				reply.putInt("can_seat", 0);
				reply.putInt("reason", 2);
				session.reply("player_seat", reply);
				return;
			}
		}
		super.handle(session, cmd, params);
	}

	@Override
	protected ISFSObject chooseSeatReply(Session session, int seat, String refusal) {
		ISFSObject reply = super.chooseSeatReply(session, seat, refusal);
		reply.putLong("total_money", session.user.money);
		reply.putLong("money_join_min", minJoinMoney);
		reply.putLong("money_join_max", maxJoin(session.user));
		return reply;
	}

	@Override
	protected long joinMoney(Session session, ISFSObject params) {
		return params.getInt("money_join");
	}

	@Override
	protected ISFSObject seatReply(Player p) {
		ISFSObject reply = super.seatReply(p);
		reply.putLong("money_join", p.money);
		return reply;
	}

	/** When two sit at a table that is not playing, a match starts. */
	@Override
	protected void updateHost() {
		super.updateHost();
		if (!playing && seated() > 1) start();
	}

	@Override
	protected boolean play(Player p, String cmd, ISFSObject params) {
		if (cmd.equals("game.player_bet")) {
			if (p.seat == turn) bet(p, params.getInt("bet_choice"), params.getInt("bet_money"));
		} else if (cmd.equals("game.request_exchange_money")) {
			long max = exchangeMax(p);
			ISFSObject reply = SFSObject.newInstance();
			reply.putInt("can_exchange", max > 0 ? 1 : 0);
			reply.putLong("total_money", p.user.money - p.money);
			reply.putLong("exchange_min", Math.min(fee, max));
			reply.putLong("exchange_max", max);
			send(p, "request_exchange_money", reply);
		} else if (cmd.equals("game.exchange_money")) {
			p.money += Math.min(params.getLong("money_exchange"), exchangeMax(p));
			send("update_state", updateState(p));
		} else {
			return false;
		}
		return true;
	}

	/** The most a seated player can add to the table money: up to the most one sits down with. */
	private long exchangeMax(Player p) {
		return maxJoin(p.user) - p.money;
	}

	/** update_state with the players' state and table money. */
	protected ISFSObject updateState(Player... players) {
		ISFSArray list = new SFSArray();
		for (Player p : players) {
			ISFSObject entry = SFSObject.newInstance();
			entry.putInt("state", p.state);
			entry.putInt("seat", p.seat);
			entry.putLong("money", p.money);
			list.addSFSObject(entry);
		}
		ISFSObject msg = SFSObject.newInstance();
		msg.putSFSArray("update_player_state", list);
		return msg;
	}

	/** The players in the match who have not folded. */
	protected List<Player> inHand() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : seats) {
			if (p != null && p.state == 1 && !folded[p.seat]) list.add(p);
		}
		return list;
	}

	/** A new match: nothing bet, nobody folded. */
	protected void newMatch() {
		for (int i = 0; i < capacity; i++) {
			bet[i] = 0;
			put[i] = 0;
			folded[i] = false;
		}
	}

	/** Money a player must put in without a turn (a blind, an ante). */
	protected void post(Player p, long money) {
		money = Math.min(money, p.money);
		pay(p, -money);
		bet[p.seat] += money;
		put[p.seat] += money;
		highest = Math.max(highest, bet[p.seat]);
	}

	/** A round with nothing bet yet; a raise adds raiseBy at least. */
	protected void clearRound(long raiseBy) {
		for (int i = 0; i < capacity; i++) {
			bet[i] = 0;
			acted[i] = false;
		}
		highest = 0;
		this.raiseBy = raiseBy;
	}

	/** A betting round: the first turn after seat from, or the round's end when fewer than two can bet. */
	protected void newRound(int from, long raiseBy) {
		clearRound(raiseBy);
		int canBet = 0;
		for (Player p : inHand()) {
			if (p.money > 0) canBet++;
		}
		if (canBet < 2) {
			turn = -1;
			roundOver();
		} else {
			turn(nextToAct(from));
		}
	}

	/** The next player after seat from who has yet to act or to match the highest bet; null when the round is over. */
	protected Player nextToAct(int from) {
		for (int i = 1; i <= capacity; i++) {
			Player p = seats[(from + i) % capacity];
			if (p != null && p.state == 1 && !folded[p.seat] && p.money > 0
					&& (!acted[p.seat] || bet[p.seat] < highest)) {
				return p;
			}
		}
		return null;
	}

	/** bet_turn to the room: bet_option 0 check allowed, 1 call, 2 all-in only; the bot checks or calls at once. */
	protected void turn(Player p) {
		turn = p.seat;
		turnGiven();
		long call = Math.min(highest - bet[p.seat], p.money);
		int option = call == 0 ? 0 : call < p.money ? 1 : 2;
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("bet_turn", p.seat);
		msg.putLong("money_for_call", call);
		msg.putInt("bet_option", option);
		msg.putLong("raise_min", Math.min(call + raiseBy, p.money));
		msg.putLong("raise_max", p.money);
		send("bet_turn", msg);
		if (p.session == null) bet(p, option == 0 ? 1 : 2, 0);
	}

	/** A player's move: money is what a raise puts in (between raise_min and raise_max). */
	protected void bet(Player p, int choice, long money) {
		int seat = p.seat;
		long call = Math.min(highest - bet[seat], p.money);
		long amount = 0;
		if (choice == 2) {
			amount = call;
		} else if (choice == 3) {
			folded[seat] = true;
		} else if (choice == 4) {
			amount = Math.max(Math.min(call + raiseBy, p.money), Math.min(money, p.money));
			raiseBy = Math.max(raiseBy, bet[seat] + amount - highest);
		}
		acted[seat] = true;
		pay(p, -amount);
		bet[seat] += amount;
		put[seat] += amount;
		highest = Math.max(highest, bet[seat]);
		send("player_bet", playerBet(p, choice, amount));
		advance(seat);
	}

	/** player_bet: the move, the money it put in, the round's bet and the stack left. */
	protected ISFSObject playerBet(Player p, int choice, long amount) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("player_bet", p.seat);
		msg.putInt("bet_choice", choice);
		msg.putLong("bet_money", amount);
		msg.putLong("player_total_bet_money", bet[p.seat]);
		msg.putLong("player_bet_money", p.money);
		return msg;
	}

	/** After a move at seat from: a result by fold, the next turn or the round's end. */
	protected void advance(int from) {
		List<Player> in = inHand();
		if (in.size() == 1) {
			finishByFold(in.get(0));
			return;
		}
		Player next = nextToAct(from);
		if (next != null) {
			turn(next);
		} else {
			turn = -1;
			roundOver();
		}
	}

	/** A betting round is over: the game deals on or shows down. */
	protected void roundOver() {
	}

	/** The pot: all put in this match. */
	protected long pot() {
		long pot = 0;
		for (long money : put) pot += money;
		return pot;
	}

	/**
	 * Each seat's winnings: each pot (side pots by what each put in) to the highest value (by
	 * seat) among those in the hand who put in that much; a tie shares it, the odd money to the first.
	 */
	protected long[] split(List<Player> in, int[] value) {
		long[] won = new long[capacity];
		long done = 0;
		while (true) {
			long level = Long.MAX_VALUE;
			for (Player p : in) {
				if (put[p.seat] > done) level = Math.min(level, put[p.seat]);
			}
			if (level == Long.MAX_VALUE) break;
			boolean last = true;
			for (Player p : in) {
				if (put[p.seat] > level) last = false;
			}
			long amount = 0;
			for (long money : put) amount += (last ? money : Math.min(money, level)) - Math.min(money, done);
			List<Player> winners = new ArrayList<Player>();
			int top = -1;
			for (Player p : in) {
				if (put[p.seat] < level) continue;
				if (value[p.seat] > top) winners.clear();
				if (value[p.seat] >= top) {
					top = value[p.seat];
					winners.add(p);
				}
			}
			for (int i = 0; i < winners.size(); i++) {
				won[winners.get(i).seat] += amount / winners.size() + (i == 0 ? amount % winners.size() : 0);
			}
			done = level;
		}
		return won;
	}

	/** HandEval's value of five cards. */
	protected static int value(List<Integer> cards) {
		int[] array = new int[cards.size()];
		for (int i = 0; i < array.length; i++) array[i] = cards.get(i);
		return HandEval.hand5Eval(HandEval.encode(array));
	}

	/** The hand type the client names: HandEval's, 9 for a royal flush. */
	protected static int type(List<Integer> cards) {
		int value = value(cards);
		int type = value >> 24;
		return type == 8 && (value >> 16 & 0xF) == 12 ? 9 : type;
	}

	/** The cards, those that count first: by how many share the rank, then by rank. */
	protected static List<Integer> ordered(List<Integer> cards) {
		final int[] count = new int[13];
		for (int c : cards) count[rank(c)]++;
		List<Integer> ordered = new ArrayList<Integer>(cards);
		Collections.sort(ordered, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				int byCount = count[rank(y)] - count[rank(x)];
				return byCount != 0 ? byCount : rank(y) - rank(x);
			}
		});
		return ordered;
	}

	/** The rank HandEval gives a card: 0 the two, 12 the ace. */
	protected static int rank(int card) {
		return (card + 12) % 13;
	}

	/** A list_player_state entry of table_info's match_info: the seat, folded (1) or all in (2), and the round's bet. */
	protected ISFSObject playerState(Player p) {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("seat", p.seat);
		entry.putInt("play_state", folded[p.seat] ? 1 : p.money == 0 ? 2 : 0);
		entry.putLong("bet_money", bet[p.seat]);
		return entry;
	}

	/** finish_by_fold: the last player in takes the pot. */
	protected void finishByFold(Player winner) {
		turn = -1;
		long pot = pot();
		pay(winner, pot);
		ISFSObject msg = SFSObject.newInstance();
		msg.putInt("seat", winner.seat);
		msg.putLong("money_finish", pot);
		msg.putInt("money_win", (int) pot);
		msg.putLong("update_money", winner.money);
		send("finish_by_fold", msg);
		finish(FOLD_PAUSE);
	}

	/** The player whose turn it is ran out of time: a check if there is nothing to call, else a fold. */
	@Override
	protected void timeOut(Player p) {
		if (p.seat == turn) bet(p, bet[p.seat] == highest ? 1 : 3, 0);
	}

	/** A player in the match stood up or left: out of the hand, their bets stay in the pot. */
	@Override
	protected void left(Player p) {
		folded[p.seat] = true;
		if (inHand().size() == 1) finishByFold(inHand().get(0));
		else if (p.seat == turn) advance(p.seat);
	}

	/**
	 * The base's finish, with the pause the result needs before the next match and that match
	 * started at once: those who cannot pay a big blind stand up (reason 4; ask_reset if the user
	 * cannot buy in again), the bot gets its money back.
	 */
	protected void finish(long pause) {
		playing = false;
		for (Player p : seats) {
			if (p == null || p.money >= 2L * fee) continue;
			if (p.session == null) {
				p.money = p.user.money = StandInServer.START_MONEY;
			} else {
				if (p.user.money < minJoinMoney) p.session.reply("ask_reset", SFSObject.newInstance());
				leave(p, 4);
			}
		}
		later(pause, new Runnable() {
			public void run() {
				if (playing) return;
				send("reset_match", SFSObject.newInstance());
				if (seated() > 1) start();
			}
		});
	}
}
