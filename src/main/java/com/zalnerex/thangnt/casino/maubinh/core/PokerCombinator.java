package com.zalnerex.thangnt.casino.maubinh.core;

import com.zalnerex.thangnt.casino.handeval.HandEval;

public class PokerCombinator {

	/** The k of the first n cards with the highest HandEval value, the first such on a tie. */
	public int[] comb(int k, int n, int[] cards) {
		int[] best = null;
		int bestValue = -1;
		int[] pick = new int[k];
		for (int mask = 0; mask < 1 << n; mask++) {
			if (Integer.bitCount(mask) != k)
				continue;
			for (int i = 0, j = 0; i < n; i++)
				if ((mask >> i & 1) != 0)
					pick[j++] = cards[i];
			int value = HandEval.eval(pick)[0];
			if (value > bestValue) {
				bestValue = value;
				best = pick.clone();
			}
		}
		return best;
	}
}
