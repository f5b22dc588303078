package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanEasing;

/**
 * The same slots and Type as ChanEasing, under its own class. Slots 0 and 1 are x and y; slot 2,
 * where there is one, is a card's or an animation's scale or a number's alpha.
 */
public class Easing extends ChanEasing {
}
