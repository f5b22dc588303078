package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;

/**
 * A chip, as PokerCoinInfo (region "coin" with its value as index in coin.pack; FLY chips over
 * STAND ones), drawn by XitoCoinRenderSystem.
 */
public class XitoCoinInfo extends PokerCoinInfo {
}
