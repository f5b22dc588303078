package com.zalnerex.thangnt.casino.poker.components;

/**
 * A chip flying from the pot to a winner: the same fields as PokerCoinInfo, drawn by
 * PokerCoinWinRenderSystem.
 */
public class PokerCoinWin extends PokerCoinInfo {
}
