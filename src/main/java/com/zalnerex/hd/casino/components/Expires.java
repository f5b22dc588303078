package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanExpires;

/**
 * The same delay as ChanExpires, under its own class, counted down by ExpiringSystem.
 */
public class Expires extends ChanExpires {
}
