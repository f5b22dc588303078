/*
 * Binds the shared chip renderer to XitoPosition and a chip component type chosen by constructor,
 * so one class draws both the ordinary chips and, through XitoCoinWinRenderSystem, the winning
 * chips.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * As PokerCoinRenderSystem, for the Xito chips.
 */
public class XitoCoinRenderSystem extends PokerCoinRenderSystem {
	/**
	 * The default draws XitoCoinInfo chips through the protected constructor.
	 */
	public XitoCoinRenderSystem() {
		this(XitoCoinInfo.class);
	}

	protected XitoCoinRenderSystem(Class<? extends PokerCoinInfo> type) {
		super(XitoPosition.class, type);
	}
}
