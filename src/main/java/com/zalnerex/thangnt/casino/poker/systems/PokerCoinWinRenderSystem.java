package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * As PokerCoinRenderSystem, for the chips flying to a winner.
 */
public class PokerCoinWinRenderSystem extends PokerCoinRenderSystem {

    public PokerCoinWinRenderSystem() {
        super(PokerPosition.class, PokerCoinWin.class);
    }
}
