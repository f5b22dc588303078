package com.zalnerex.thangnt.casino.poker.components;

import com.zalnerex.hd.casino.components.Cloud;

/**
 * A user's avatar url, as Cloud, for PokerAvatarDownloaderSystem.
 */
public class PokerCloud extends Cloud {
}
