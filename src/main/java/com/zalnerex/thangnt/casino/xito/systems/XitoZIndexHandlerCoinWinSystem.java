package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;

/**
 * As XitoZIndexHandlerCoinSystem, for the chips flying to a winner.
 */
public class XitoZIndexHandlerCoinWinSystem extends XitoZIndexHandlerCoinSystem {

	public XitoZIndexHandlerCoinWinSystem() {
		super(XitoCoinWin.class);
	}
}
