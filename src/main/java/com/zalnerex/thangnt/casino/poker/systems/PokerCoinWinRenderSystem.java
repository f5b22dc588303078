package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;

/**
 * As PokerCoinRenderSystem, for the chips flying to a winner.
 */
public class PokerCoinWinRenderSystem extends PokerCoinRenderSystem {

    public PokerCoinWinRenderSystem() {
        super(PokerCoinWin.class);
    }
}
