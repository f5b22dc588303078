package com.zalnerex.thangnt.casino.poker.components;

/**
 * A player's hole card shown at the seat when the hand is over: the same fields as PokerCardInfo,
 * drawn by PokerCardWinRenderSystem.
 */
public class PokerCardWin extends PokerCardInfo {
}
