package com.zalnerex.thangnt.casino.xito.components;

/**
 * A chip flying from the pot to a winner: the same fields as XitoCoinInfo, drawn by
 * XitoCoinWinRenderSystem.
 */
public class XitoCoinWin extends XitoCoinInfo {
}
