package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;

/**
 * As PokerAnimationRenderSystem, for the animations the tables draw over the players.
 */
public class PokerAnimationFrontRenderSystem extends PokerAnimationRenderSystem {

    public PokerAnimationFrontRenderSystem() {
        super(PokerAnimationFront.class);
    }
}
