package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerEasing;

/**
 * The same slots and Type as PokerEasing, for XitoPositionTweeningSystem: slots 0 and 1 are x and
 * y.
 */
public class XitoEasing extends PokerEasing {
}
