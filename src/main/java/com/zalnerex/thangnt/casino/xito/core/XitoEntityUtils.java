package com.zalnerex.thangnt.casino.xito.core;

import com.artemis.Entity;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;

public class XitoEntityUtils {

	/**
	 * Writes slots 0 and 1 and zeroes their times, which restarts both tweens from the beginning.
	 * An entity without XitoEasing is left unchanged.
	 */
	public static void tweeningPosition(Entity entity, //
										float beginX, float beginY, //
										float changeX, float changeY, //
										float delayX, float delayY, //
										float durationX, float durationY, //
										XitoEasing.Type typeX, XitoEasing.Type typeY) {
		XitoEasing easing = entity.getComponent(XitoEasing.class);
		if (easing != null) {
			easing.types[0] = typeX;
			easing.types[1] = typeY;

			easing.times[0] = 0f;
			easing.times[1] = 0f;

			easing.begins[0] = beginX;
			easing.begins[1] = beginY;

			easing.changes[0] = changeX;
			easing.changes[1] = changeY;

			easing.delays[0] = delayX;
			easing.delays[1] = delayY;

			easing.durations[0] = durationX;
			easing.durations[1] = durationY;
		}
	}
}
