package com.zalnerex.hd.casino.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A Tala meld (phom) in the hand: type 1 is a run of one suit in rank order, type 2 cards of one
 * rank. Cards are ints 0 to 51, rank card % 13 and suit card / 13. The group is the filter's
 * verdict: 0 none yet, 3 a main meld, 1 a secondary one, 2 left out.
 */
public class CardSet {
	private List<Integer> cards;
	private int type;
	private int group = 0;
	private int numberDuplicate = 0;
	private List<Integer> eatCards = new ArrayList<Integer>();
	/** The set holds an eaten card, so it has to be shown. */
	public boolean isMustShow = false;

	public CardSet(int[] cards, int type) {
		this.cards = new ArrayList<Integer>();
		for (int card : cards) {
			this.cards.add(card);
		}
		this.type = type;
	}

	public CardSet(List<Integer> cards, int type) {
		this.cards = new ArrayList<Integer>(cards);
		this.type = type;
	}

	public List<Integer> getListCards() {
		return cards;
	}

	public int getCardId(int index) {
		return cards.get(index);
	}

	public int getSetSize() {
		return cards.size();
	}

	public int getType() {
		return type;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	/** How many sets of the other type share a card with this one, as the filter counts them. */
	public int getNumberDuplicate() {
		return numberDuplicate;
	}

	public void setNumberDuplicate(int numberDuplicate) {
		this.numberDuplicate = numberDuplicate;
	}

	public void moreDuplicate() {
		numberDuplicate++;
	}

	/** The eaten cards this set holds. */
	public List<Integer> getListEatCards() {
		return eatCards;
	}

	public void addEatCard(List<Integer> cards) {
		eatCards.addAll(cards);
	}

	/** Keeps the eaten cards of the list that this set holds; true when there is one. */
	public boolean containEatCard(List<Integer> listEatCards) {
		for (Integer card : listEatCards) {
			if (cards.contains(card) && !eatCards.contains(card)) {
				eatCards.add(card);
			}
		}
		return eatCards.size() > 0;
	}

	public boolean containAll(List<Integer> cards) {
		return this.cards.containsAll(cards);
	}

	/** The first card of this set that the other one holds too, or -1. Neither set changes. */
	public int duplicateNotChange(CardSet set) {
		for (Integer card : cards) {
			if (set.cards.contains(card)) {
				return card;
			}
		}
		return -1;
	}

	/**
	 * Gives the card shared with the other set up to it: the card leaves this set and is returned,
	 * when this set stays one meld without it (a same-rank set of four, or a run of four or more
	 * sharing an end card). Otherwise nothing changes and -1 is returned.
	 */
	public int duplicateChange(CardSet set) {
		int card = duplicateNotChange(set);
		if (card == -1 || cards.size() < 4) {
			return -1;
		}
		if (type == 1 && card != cards.get(0) && card != cards.get(cards.size() - 1)) {
			return -1;
		}
		cards.remove((Integer) card);
		return card;
	}

	/**
	 * True when a meld of three or more cards is left without the card: a same-rank set of four,
	 * or a run whose cards before or after the card are three or more.
	 */
	public boolean checkCanRemove(int card) {
		List<Integer> removes = new ArrayList<Integer>();
		removes.add(card);
		return cards.contains(card) && extractSetAfterRemove(removes) != null;
	}

	public CardSet extractSetAfterRemove(int card) {
		List<Integer> removes = new ArrayList<Integer>();
		removes.add(card);
		return extractSetAfterRemove(removes);
	}

	/**
	 * A new set of the cards left once these are taken out, or null when they make no meld of three
	 * or more. A run falls apart at each removed card and its longest piece is kept: run 3-4-5-6-7
	 * without 5 keeps nothing, without 3 keeps 4-5-6-7. The new set keeps the eaten cards it holds.
	 * This set does not change.
	 */
	public CardSet extractSetAfterRemove(List<Integer> removes) {
		List<Integer> best = new ArrayList<Integer>();
		List<Integer> piece = new ArrayList<Integer>();
		for (Integer card : cards) {
			if (removes.contains(card)) {
				if (type == 1) {
					piece = new ArrayList<Integer>();
				}
				continue;
			}
			piece.add(card);
			if (piece.size() > best.size()) {
				best = piece;
			}
		}
		if (best.size() < 3) {
			return null;
		}
		CardSet set = new CardSet(best, type);
		set.isMustShow = set.containEatCard(eatCards);
		return set;
	}
}
