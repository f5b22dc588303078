package com.zalnerex.thangnt.casino.handeval;

import java.util.List;

public class TexasHoldemHandResult {

	/**
	 * Rank (the HandEval value) and Mau Binh type of a three- or five-card branch. Three cards
	 * make no straight or flush.
	 */
	public HandInfo rankForMauBinh(List<Integer> cards) {
		int[] hand = new int[cards.size()];
		for (int i = 0; i < hand.length; i++)
			hand[i] = cards.get(i);
		int[] eval = HandEval.eval(hand);
		HandInfo info = new HandInfo();
		info.rank = eval[0];
		info.type = eval[1];
		return info;
	}
}
