package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

/**
 * The same x, y and z as ChanPosition, under its own class. x and y are the top left corner of
 * the unscaled region, y down; z is the card draw order ZIndexCardHandlerSystem gives.
 */
public class Position extends ChanPosition {
}
