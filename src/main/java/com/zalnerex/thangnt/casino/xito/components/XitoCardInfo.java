package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * A card (value 0 to 51, rank value % 13 with 0 the ace, suit value / 13) or the back (52). Once
 * its delay has passed it grows from scale to maxScale.
 */
public class XitoCardInfo implements Component {
	public int value = 0;
	public float delayRenderer = 0f;
	public float scale = 1f, maxScale = 1f;
	public float brightness = 1f;
	public XitoCardInfo.Group group = Group.DEFAULT;
	public XitoCardInfo.State state = State.NORMAL;

	@Override
	public void reset() {
		value = 0;
		delayRenderer = 0f;
		scale = 1f;
		maxScale = 1f;
		brightness = 1f;
		group = Group.DEFAULT;
		state = State.NORMAL;
	}

	/**
	 * A card's place in its seat's row of up to five. Drawn in this order, so each card covers the
	 * one before it even when the tables create it again later (the hidden first card turned up at
	 * the end of a hand).
	 */
	public enum Group {
		DEFAULT, CARD_1, CARD_2, CARD_3, CARD_4, CARD_5
	}

	/**
	 * MARK lifts a card of the winning hand out of its row.
	 */
	public enum State {
		NORMAL, MARK
	}
}
