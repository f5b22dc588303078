package com.zalnerex.thangnt.casino.maubinh.systems;

import com.zalnerex.thangnt.casino.maubinh.components.MaubinhDealCard;

/**
 * Draws the cards being dealt, as MaubinhCardRenderSystem draws the cards; the table draws them
 * in a pass of their own, under its buttons.
 */
public class MaubinhDealCardRenderSystem extends MaubinhCardRenderSystem {

	public MaubinhDealCardRenderSystem() {
		super(MaubinhDealCard.class);
	}
}
