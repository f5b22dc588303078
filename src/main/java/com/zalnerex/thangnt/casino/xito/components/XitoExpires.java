package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerExpires;

/**
 * The same delay as PokerExpires, under its own class: the tables run both expiring systems, and
 * one component shared by both would count down twice as fast.
 */
public class XitoExpires extends PokerExpires {
}
