package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerBrightness;

/**
 * A user's tint, as PokerBrightness.
 */
public class XitoBrightness extends PokerBrightness {
}
