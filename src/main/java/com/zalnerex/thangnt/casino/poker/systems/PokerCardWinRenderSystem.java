package com.zalnerex.thangnt.casino.poker.systems;

import com.zalnerex.thangnt.casino.poker.components.PokerCardWin;

/**
 * As PokerCardRenderSystem, for the hole cards shown at the seats when the hand is over.
 */
public class PokerCardWinRenderSystem extends PokerCardRenderSystem {

    public PokerCardWinRenderSystem() {
        super(PokerCardWin.class);
    }
}
