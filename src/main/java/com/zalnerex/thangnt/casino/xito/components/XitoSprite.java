package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerSprite;

/**
 * A region of scene.pack, as PokerSprite: the table under the chairs.
 */
public class XitoSprite extends PokerSprite {
}
