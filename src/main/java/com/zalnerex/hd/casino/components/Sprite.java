package com.zalnerex.hd.casino.components;

import com.zalnerex.thangnt.casino.chan.components.ChanSprite;

/**
 * The same named region, layer and rotation as ChanSprite, under its own class, drawn by
 * SceneRenderSystem.
 */
public class Sprite extends ChanSprite {
}
