package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCardWin;

/**
 * As PokerZIndexHandlerCardSystem, for the hole cards shown at the seats.
 */
public class PokerZIndexHandlerCardWinSystem extends PokerZIndexHandlerCardSystem {

    public PokerZIndexHandlerCardWinSystem() {
        super(PokerCardWin.class);
    }
}
