package com.zalnerex.hd.casino.objects;

/**
 * libGDX's ProgressBar, except that the style's knob is drawn as a fill from the start up to the
 * value (the screens hand it a nine-patch and lay a Slider's own knob over it) rather than as a
 * knob at the value.
 */
public class ProgressBar extends com.badlogic.gdx.scenes.scene2d.ui.ProgressBar {

	public ProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyle style) {
		super(min, max, stepSize, vertical, asFill(style));
	}

	private static ProgressBarStyle asFill(ProgressBarStyle style) {
		ProgressBarStyle fill = new ProgressBarStyle(style);
		fill.knobBefore = style.knob;
		fill.knob = null;
		return fill;
	}
}
