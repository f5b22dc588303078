package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerBound;

/**
 * A user's touch rectangle, as PokerBound, for XitoUserHandlerSystem; XitoUserRenderSystem keeps
 * it on the avatar frame.
 */
public class XitoBound extends PokerBound {
}
