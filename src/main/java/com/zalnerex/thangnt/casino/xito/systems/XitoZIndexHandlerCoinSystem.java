/*
 * Fixes the shared chip z-ordering to XitoPosition; the chip component type is chosen by
 * constructor, XitoCoinInfo by default.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * As PokerZIndexHandlerCoinSystem, for the Xito chips.
 */
public class XitoZIndexHandlerCoinSystem extends PokerZIndexHandlerCoinSystem {
	public XitoZIndexHandlerCoinSystem() {
		this(XitoCoinInfo.class);
	}

	/**
	 * XitoZIndexHandlerCoinWinSystem uses this to order the XitoCoinWin chips the same way.
	 */
	protected XitoZIndexHandlerCoinSystem(Class<? extends PokerCoinInfo> type) {
		super(XitoPosition.class, type);
	}
}
