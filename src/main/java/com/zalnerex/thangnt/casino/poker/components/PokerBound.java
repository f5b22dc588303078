package com.zalnerex.thangnt.casino.poker.components;

import com.zalnerex.hd.casino.components.Bound;

/**
 * A user's touch rectangle, as Bound; PokerUserRenderSystem keeps it on the avatar frame.
 */
public class PokerBound extends Bound {
}
