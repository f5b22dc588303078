package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanTouch;

/**
 * The same state as ChanTouch, under its own class: CLICK while the card is selected.
 */
public class Touch extends ChanTouch {
}
