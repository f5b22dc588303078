package com.zalnerex.thangnt.casino.maubinh.systems;

import com.zalnerex.thangnt.casino.maubinh.components.MaubinhDealCard;

/**
 * Tweens the scale of the cards being dealt, as MaubinhCardTweeningSystem does for the cards.
 */
public class MaubinhDealCardTweeningSystem extends MaubinhCardTweeningSystem {

	public MaubinhDealCardTweeningSystem() {
		super(MaubinhDealCard.class);
	}
}
