package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * An image drawn from a nine-patch stretched over the whole of its size (the screens' dimming
 * marquees).
 */
public class StretchImage extends Image {

	public StretchImage(NinePatch patch) {
		super(new NinePatchDrawable(patch));
	}
}
