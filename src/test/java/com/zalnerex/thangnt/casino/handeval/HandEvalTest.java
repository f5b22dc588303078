/*
 * Checks the hand evaluator and the Mau Binh helpers built on it, using hands written as rank-suit
 * strings that cards() turns into 0..51 codes. eval returns a strength in element 0 and a type in
 * element 1. hand7Eval, hand2Eval and rankForMauBinh give packed hex values. comb picks the best
 * five cards, and detect splits thirteen cards into straights.
 */
package com.zalnerex.thangnt.casino.handeval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnerex.thangnt.casino.maubinh.core.PokerCombinator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class HandEvalTest {

	/** "Ah Td 2c 9s": faces 2..A, suits h d c s are 0..3, card = suit * 13 + (rank + 1) % 13. */
	private static int[] cards(String s) {
		String[] names = s.split(" ");
		int[] cards = new int[names.length];
		// The ace is 0 within its suit and the deuce is 1, so "Ah" is 0, "2h" is 1 and "Kd" is 1 *
		// 13 + 12 = 25.
		for (int i = 0; i < names.length; i++)
			cards[i] = "hdcs".indexOf(names[i].charAt(1)) * 13 + ("23456789TJQKA".indexOf(names[i].charAt(0)) + 1) % 13;
		return cards;
	}

	private static List<Integer> list(int[] cards) {
		List<Integer> list = new ArrayList<Integer>();
		for (int c : cards)
			list.add(c);
		return list;
	}

	@Test
	public void handsOfEachTypeAreOrdered() {
		String[] ascending = { "2h 4d 6c 8s Kh", "3h 4d 6c 8s Kh", "5h 5d 2c 3s 4h", "5h 5d 2c 3s 6h",
				"Ah Ad 2c 3s 4h", "3h 3d 2c 2s Ah", "4h 4d 2c 2s 3h", "7h 7d 7c 2s 3h", "Ah 2d 3c 4s 5h",
				"2h 3d 4c 5s 6h", "Th Jd Qc Ks Ah", "2h 4h 6h 8h Th", "3h 3d 3c 2s 2h", "3h 3d 3c 4s 4h",
				"2h 2d 2c 2s 3h", "Ah 2h 3h 4h 5h", "9h Th Jh Qh Kh", "Tc Jc Qc Kc Ac" };
		// Type numbers do not follow strength. The wheel straight is type 14 yet ranks below the
		// 2-to-6 straight (4), and the ace-high straight is 15. The wheel straight flush is 10 yet
		// ranks below 9-to-K (8), so only eval[0] gives the order.
		int[] types = { 0, 0, 1, 1, 1, 2, 2, 3, 14, 4, 15, 5, 6, 6, 7, 10, 8, 11 };
		int last = -1;
		for (int i = 0; i < ascending.length; i++) {
			int[] eval = HandEval.eval(cards(ascending[i]));
			assertTrue(ascending[i], eval[0] > last);
			assertEquals(ascending[i], types[i], eval[1]);
			last = eval[0];
		}
	}

	@Test
	public void valueNamesTheSignificantCards() {
		// two pairs K and 7 with the ace: the fours are not among the best five
		assertEquals(0x20B5C00, HandEval.hand7Eval(HandEval.encode(cards("Kh Kd 7c 7s 4h 4d As"))));
		// The type sits in the top byte and the kept ranks follow as hex digits, with 2 to A as 0
		// to C. In 0x20B5C00 above, type 2 is followed by B for the kings, 5 for the sevens and C
		// for the ace; here type 8 is followed by C for its ace.
		assertEquals(0x80C0000, HandEval.hand7Eval(HandEval.encode(cards("9h Th Jh Qh Kh Ah 2c"))));
		assertEquals(0x1050000, HandEval.hand2Eval(HandEval.encode(cards("7h 7d"))));
		TexasHoldemHandResult result = new TexasHoldemHandResult();
		HandInfo front = result.rankForMauBinh(list(cards("Ah Ad Ac")));
		assertEquals("30c0000", Integer.toHexString(front.rank));
		assertEquals(3, front.type);
		HandInfo back = result.rankForMauBinh(list(cards("Ah 2h 3h 4h 5h")));
		assertEquals("8030000", Integer.toHexString(back.rank));
		assertEquals(10, back.type);
	}

	@Test
	public void combPicksTheBestFiveOfTheFirstN() {
		int[] hand = cards("2h 5h 7h 9h Jh 3c 3d 3s Kc Kd 4s 6c 8d");
		int[] best = new PokerCombinator().comb(5, 13, hand);
		Arrays.sort(best);
		int[] fullHouse = cards("3c 3d 3s Kc Kd");
		Arrays.sort(fullHouse);
		assertTrue(Arrays.equals(fullHouse, best));
		best = new PokerCombinator().comb(5, 8, hand);
		assertTrue(Arrays.equals(cards("2h 5h 7h 9h Jh"), best));
	}

	@Test
	public void threeStraightsAreFoundOrNone() {
		int[] hand = cards("Qs Kh Ad 9c Tc Jd Qh Kc Ah 2d 3c 4s 5h");
		StraightFound found = StraightDetect.detect(hand);
		// A-2-3-4-5 is stronger than 9 to K in Mau Binh, so it comes first
		assertEquals(14, HandEval.eval(toArray(found.getBranch1()))[1]);
		assertEquals(4, HandEval.eval(toArray(found.getBranch2()))[1]);
		assertEquals(3, found.getBranch3().size());
		List<Integer> all = new ArrayList<Integer>(found.getBranch1());
		all.addAll(found.getBranch2());
		all.addAll(found.getBranch3());
		assertTrue(all.containsAll(list(hand)));

		// Two five-card straights exist here, 4 to 8 and 9 to K, but the three deuces left over
		// form no straight, so detect returns null.
		assertNull(StraightDetect.detect(cards("2h 2d 2c 5s 7h 9d Jc Ks 4h 6d 8c Ts Qh")));
	}

	private static int[] toArray(List<Integer> list) {
		int[] cards = new int[list.size()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = list.get(i);
		return cards;
	}
}
