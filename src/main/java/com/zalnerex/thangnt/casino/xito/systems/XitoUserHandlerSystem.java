/*
 * Binds the shared user handler to Xito's user-info and bound component types.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserHandlerSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoBound;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * As PokerUserHandlerSystem, for the Xito users.
 */
public class XitoUserHandlerSystem extends PokerUserHandlerSystem {
	/**
	 * The camera, viewport and game state pass straight through; only the two component types are
	 * fixed to Xito's.
	 */
	public XitoUserHandlerSystem(Camera camera, Rectangle viewport, GameState game) {
		super(camera, viewport, game, XitoUserInfo.class, XitoBound.class);
	}
}
