package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * As PokerZIndexHandlerCoinSystem, for the chips flying to a winner.
 */
public class PokerZIndexHandlerCoinWinSystem extends PokerZIndexHandlerCoinSystem {

    public PokerZIndexHandlerCoinWinSystem() {
        super(PokerPosition.class, PokerCoinWin.class);
    }
}
