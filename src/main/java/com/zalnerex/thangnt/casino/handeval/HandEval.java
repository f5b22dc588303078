package com.zalnerex.thangnt.casino.handeval;

/**
 * Poker hand values. A card is 0..51: suit = card / 13, rank = (card + 12) % 13, so the two is
 * rank 0 and the ace rank 12. A value holds the type in bits 24-27 (0 high card, 1 pair, 2 two
 * pairs, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7 four of a kind, 8 straight
 * flush) and below it up to five 4-bit ranks, the most significant first: the group ranks, then
 * the kickers, highest first. A straight keeps only its top rank, 3 for A-2-3-4-5. A greater
 * value is a better hand.
 */
public class HandEval {

	/** The cards as a set: bit c for card c. */
	public static long encode(int[] cards) {
		long hand = 0;
		for (int c : cards)
			hand |= 1L << c;
		return hand;
	}

	public static int hand2Eval(long hand) {
		return best(hand);
	}

	public static int hand5Eval(long hand) {
		return best(hand);
	}

	public static int hand6Eval(long hand) {
		return best(hand);
	}

	public static int hand7Eval(long hand) {
		return best(hand);
	}

	/**
	 * { value, Mau Binh type } of the cards. The type is the value's, except that A-2-3-4-5 is
	 * 10 as a straight flush and 14 as a straight, and the ace-high one 11 and 15: Mau Binh
	 * puts A-2-3-4-5 just under the ace-high one.
	 */
	public static int[] eval(int[] cards) {
		int value = best(encode(cards));
		int type = value >> 24;
		int top = value >> 16 & 0xF;
		if (type == 8 || type == 4) {
			if (top == 3)
				type = type == 8 ? 10 : 14;
			else if (top == 12)
				type = type == 8 ? 11 : 15;
		}
		return new int[] { value, type };
	}

	/** The best value of five of the cards, or of them all when there are five or fewer. */
	private static int best(long hand) {
		if (Long.bitCount(hand) <= 5)
			return value(hand);
		int best = 0;
		for (long rest = hand; rest != 0; rest &= rest - 1)
			best = Math.max(best, best(hand & ~Long.lowestOneBit(rest)));
		return best;
	}

	private static int value(long hand) {
		int[] count = new int[13];
		int n = 0, ranks = 0, suits = 0;
		for (int c = 0; c < 52; c++) {
			if ((hand >> c & 1) == 0)
				continue;
			int rank = (c + 12) % 13;
			count[rank]++;
			ranks |= 1 << rank;
			suits |= 1 << c / 13;
			n++;
		}
		boolean flush = n == 5 && Integer.bitCount(suits) == 1;
		if (n == 5 && Integer.bitCount(ranks) == 5) {
			int top = 31 - Integer.numberOfLeadingZeros(ranks);
			if (ranks == 0x100F) // A-2-3-4-5
				top = 3;
			if (top == 3 || ranks == 0x1F << top - 4)
				return (flush ? 8 : 4) << 24 | top << 16;
		}
		// ranks by how often they occur, then by rank
		int value = 0, shift = 16;
		int[] groups = new int[5];
		for (int k = 4; k >= 1; k--)
			for (int r = 12; r >= 0; r--)
				if (count[r] == k) {
					value |= r << shift;
					shift -= 4;
					groups[k]++;
				}
		int type;
		if (groups[4] > 0)
			type = 7;
		else if (groups[3] > 0 && groups[2] > 0)
			type = 6;
		else if (flush)
			type = 5;
		else if (groups[3] > 0)
			type = 3;
		else
			type = groups[2]; // 2, 1 or no pair
		return type << 24 | value;
	}
}
