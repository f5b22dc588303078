package com.zalnerex.thangnt.casino.maubinh.systems;

import com.zalnerex.thangnt.casino.chan.systems.ChanExpiringSystem;

/**
 * Deletes the Mau Binh cards once their delay runs out: they carry Chan's expiry component.
 */
public class MaubinhExpiringSystem extends ChanExpiringSystem {
}
