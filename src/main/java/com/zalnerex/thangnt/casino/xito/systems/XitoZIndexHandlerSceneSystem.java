package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerSceneSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;

/**
 * As PokerZIndexHandlerSceneSystem, for the Xito scene: the table lies under the chairs whatever
 * order they were created in.
 */
public class XitoZIndexHandlerSceneSystem extends PokerZIndexHandlerSceneSystem {
	public XitoZIndexHandlerSceneSystem() {
		super(XitoPosition.class, XitoSprite.class);
	}
}
