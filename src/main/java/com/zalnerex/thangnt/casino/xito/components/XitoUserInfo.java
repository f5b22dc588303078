package com.zalnerex.thangnt.casino.xito.components;

import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * A seated user, as PokerUserInfo (state VIEW or PLAYING, the last action and the time bar).
 */
public class XitoUserInfo extends PokerUserInfo {
}
