package com.zalnerex.thangnt.casino.poker.components;

import com.zalnerex.thangnt.casino.chan.components.ChanExpires;

/**
 * The same delay as ChanExpires, under its own class: the Chan table runs both expiring systems,
 * and one component shared by both would count down twice as fast.
 */
public class PokerExpires extends ChanExpires {
}
