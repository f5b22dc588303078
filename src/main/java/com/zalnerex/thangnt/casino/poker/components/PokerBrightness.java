package com.zalnerex.thangnt.casino.poker.components;

import com.zalnerex.hd.casino.components.Brightness;

/**
 * A user's tint, as Brightness.
 */
public class PokerBrightness extends Brightness {
}
