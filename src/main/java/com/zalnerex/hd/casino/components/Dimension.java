package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanDimension;

/**
 * The same width and height as ChanDimension, under its own class; CardRenderSystem fills them
 * with the card's unscaled region size.
 */
public class Dimension extends ChanDimension {
}
