package com.zalnerex.thangnt.casino.poker.components;

import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

/**
 * The same x, y and z as ChanPosition, under its own class so that the poker systems take only
 * poker entities. z is the draw order the PokerZIndexHandler systems give.
 */
public class PokerPosition extends ChanPosition {
}
