package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;

/**
 * As PokerZIndexHandlerCoinSystem, for the chips flying to a winner.
 */
public class PokerZIndexHandlerCoinWinSystem extends PokerZIndexHandlerCoinSystem {

    public PokerZIndexHandlerCoinWinSystem() {
        super(PokerCoinWin.class);
    }
}
