package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * As PokerPositionTweeningSystem, for the Xito entities: the cards dealt to a seat, the chips
 * flying to a bet, the pot or a winner, the users moving seat.
 */
public class XitoPositionTweeningSystem extends PokerPositionTweeningSystem {
	public XitoPositionTweeningSystem() {
		super(XitoPosition.class, XitoEasing.class);
	}
}
