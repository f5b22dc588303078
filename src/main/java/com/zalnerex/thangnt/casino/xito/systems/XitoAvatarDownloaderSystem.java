/*
 * Runs PokerAvatarDownloaderSystem's avatar handling over XitoUserInfo entities instead of
 * PokerUserInfo, by passing that class to its constructor.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.thangnt.casino.poker.systems.PokerAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * As PokerAvatarDownloaderSystem, for the Xito users.
 */
public class XitoAvatarDownloaderSystem extends PokerAvatarDownloaderSystem {
	public XitoAvatarDownloaderSystem(PlatformResolver resolver) {
		super(resolver, XitoUserInfo.class);
	}
}
