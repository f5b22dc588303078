/*
 * Points the shared expiring system at XitoExpires, so only Xito entities that carry it are
 * handled.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoExpires;

/**
 * As PokerExpiringSystem, for the Xito entities.
 */
public class XitoExpiringSystem extends PokerExpiringSystem {
	public XitoExpiringSystem() {
		super(XitoExpires.class);
	}
}
