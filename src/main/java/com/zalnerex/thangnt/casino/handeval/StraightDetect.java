package com.zalnerex.thangnt.casino.handeval;

import java.util.ArrayList;
import java.util.List;

public class StraightDetect {

	/**
	 * Splits 13 cards into two five-card straights and a three-card one, or returns null when
	 * they cannot be. The ace also goes below the two (A-2-3, A-2-3-4-5).
	 */
	public static StraightFound detect(int[] cards) {
		int all = (1 << cards.length) - 1;
		for (int a = 0; a <= all; a++) {
			if (Integer.bitCount(a) != 5 || !straight(cards, a))
				continue;
			int rest = all & ~a;
			for (int b = rest; b != 0; b = b - 1 & rest) {
				if (Integer.bitCount(b) == 5 && straight(cards, b) && straight(cards, rest & ~b)) {
					int high = strength(cards, a) >= strength(cards, b) ? a : b;
					return new StraightFound(pick(cards, high), pick(cards, (a | b) & ~high), pick(cards, rest & ~b));
				}
			}
		}
		return null;
	}

	/** Whether the cards of mask have consecutive ranks. */
	private static boolean straight(int[] cards, int mask) {
		int ranks = 0;
		for (int i = 0; i < cards.length; i++)
			if ((mask >> i & 1) != 0)
				ranks |= 1 << (cards[i] + 12) % 13;
		int n = Integer.bitCount(mask);
		int run = (1 << n) - 1;
		return Integer.bitCount(ranks) == n
				&& (ranks == run << Integer.numberOfTrailingZeros(ranks) || ranks == (run >> 1 | 1 << 12));
	}

	/** Mau Binh order of a five-card straight: A-2-3-4-5 is second only to the ace-high one. */
	private static int strength(int[] cards, int mask) {
		List<Integer> list = pick(cards, mask);
		int[] hand = new int[5];
		for (int i = 0; i < 5; i++)
			hand[i] = list.get(i);
		int value = HandEval.eval(hand)[0];
		int top = value >> 16 & 0xF;
		return (value >> 24) << 4 | (top == 3 ? 12 : top == 12 ? 13 : top);
	}

	private static List<Integer> pick(int[] cards, int mask) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < cards.length; i++)
			if ((mask >> i & 1) != 0)
				list.add(cards[i]);
		return list;
	}
}
