package com.zalnerex.thangnt.casino.maubinh.components;

import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

/**
 * The Chan position under the name the Mau Binh table uses; a component class of its own, so only
 * the Mau Binh systems see it.
 */
public class MaubinhPosition extends ChanPosition {
}
