package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;

/**
 * As XitoCoinRenderSystem, for the chips flying to a winner.
 */
public class XitoCoinWinRenderSystem extends XitoCoinRenderSystem {

	public XitoCoinWinRenderSystem() {
		super(XitoCoinWin.class);
	}
}
