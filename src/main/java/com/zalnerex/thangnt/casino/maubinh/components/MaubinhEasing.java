package com.zalnerex.thangnt.casino.maubinh.components;

import com.zalnerex.thangnt.casino.chan.components.ChanEasing;

/**
 * The Chan easing slots and types (MaubinhEasing.Type is ChanEasing.Type) under the Mau Binh name.
 * The factory gives three slots: 0 is x, 1 is y and 2 is scale.
 */
public class MaubinhEasing extends ChanEasing {
}
