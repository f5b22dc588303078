/*
 * Configures the shared sprite renderer with Xito's position and sprite component types and adds
 * no drawing logic of its own.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.systems.PokerSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;

/**
 * As PokerSpriteRenderSystem, for the Xito scene.
 */
public class XitoSpriteRenderSystem extends PokerSpriteRenderSystem {
	public XitoSpriteRenderSystem() {
		super(XitoPosition.class, XitoSprite.class);
	}
}
