package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * The same x, y and z as PokerPosition, under its own class: the Xito and Lieng tables run poker
 * systems beside the Xito ones, and each system takes only its own entities. z is the draw order
 * the XitoZIndexHandler systems give.
 */
public class XitoPosition extends PokerPosition {
}
