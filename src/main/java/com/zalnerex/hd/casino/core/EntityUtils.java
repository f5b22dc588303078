package com.zalnerex.hd.casino.core;

import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.artemis.Entity;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.utils.Animation;

/**
 * Starts tweens by writing an entity's Easing slots, and eases a slot for the tweening systems.
 */
public class EntityUtils {

	/**
	 * Writes slots 0 (x) and 1 (y) and zeroes their times, which restarts both tweens. A change of
	 * 0 leaves that axis idle. An entity without Easing is left unchanged.
	 */
	public static void tweeningPosition(Entity entity, //
			float beginX, float beginY, //
			float changeX, float changeY, //
			float delayX, float delayY, //
			float durationX, float durationY, //
			Easing.Type typeX, Easing.Type typeY) {
		Easing easing = entity.getComponent(Easing.class);
		if (easing != null) {
			tweening(easing, 0, beginX, changeX, delayX, durationX, typeX);
			tweening(easing, 1, beginY, changeY, delayY, durationY, typeY);
		}
	}

	/**
	 * Tweens a card's scale (slot 2); the entity must come from createCard.
	 */
	public static void tweeningCard(Entity entity, float beginScale, float changeScale, float delay, float duration,
			Easing.Type type) {
		tweening(entity.getComponent(Easing.class), 2, beginScale, changeScale, delay, duration, type);
	}

	/**
	 * Tweens an animation's scale (slot 2); the entity must come from createAnimation.
	 */
	public static void tweeningAnimation(Entity entity, float beginScale, float changeScale, float delay,
			float duration, Easing.Type type) {
		tweening(entity.getComponent(Easing.class), 2, beginScale, changeScale, delay, duration, type);
	}

	/**
	 * Tweens a number's alpha (slot 2); the entity must come from createNumbers.
	 */
	public static void tweeningNumbers(Entity entity, float beginAlpha, float changeAlpha, float delay,
			float duration, Easing.Type type) {
		tweening(entity.getComponent(Easing.class), 2, beginAlpha, changeAlpha, delay, duration, type);
	}

	private static void tweening(Easing easing, int slot, float begin, float change, float delay, float duration,
			Easing.Type type) {
		easing.types[slot] = type;
		easing.times[slot] = 0f;
		easing.begins[slot] = begin;
		easing.changes[slot] = change;
		easing.delays[slot] = delay;
		easing.durations[slot] = duration;
	}

	/**
	 * Moves a slot on by delta and returns its eased value, or value itself while the slot is idle
	 * (change 0) or still in its delay. Time is clamped to the end, so the last frame gives exactly
	 * begin + change; the finished slot is then zeroed, which makes it idle again.
	 */
	public static float ease(ChanEasing easing, int slot, float delta, float value) {
		if (easing.changes[slot] != 0) {
			easing.times[slot] += delta;
			if (easing.times[slot] >= easing.delays[slot]) {
				float end = easing.delays[slot] + easing.durations[slot];
				if (easing.times[slot] > end) {
					easing.times[slot] = end;
				}
				value = ease(easing.types[slot], easing.times[slot] - easing.delays[slot], easing.begins[slot],
						easing.changes[slot], easing.durations[slot]);
				if (easing.times[slot] >= end) {
					easing.delays[slot] = 0;
					easing.times[slot] = 0;
					easing.begins[slot] = 0;
					easing.changes[slot] = 0;
					easing.durations[slot] = 0;
				}
			}
		}
		return value;
	}

	private static float ease(ChanEasing.Type type, float t, float b, float c, float d) {
		switch (type) {
		case EaseInQuad:
			return Animation.easeInQuad(t, b, c, d);
		case EaseOutQuad:
			return Animation.easeOutQuad(t, b, c, d);
		case EaseInOutQuad:
			return Animation.easeInOutQuad(t, b, c, d);
		case EaseInCubic:
			return Animation.easeInCubic(t, b, c, d);
		case EaseOutCubic:
			return Animation.easeOutCubic(t, b, c, d);
		case EaseInOutCubic:
			return Animation.easeInOutCubic(t, b, c, d);
		case EaseInQuart:
			return Animation.easeInQuart(t, b, c, d);
		case EaseOutQuart:
			return Animation.easeOutQuart(t, b, c, d);
		case EaseInOutQuart:
			return Animation.easeInOutQuart(t, b, c, d);
		case EaseOutBack:
			return Animation.easeOutBack(t, b, c, d);
		case EaseInElastic:
			return Animation.easeInElastic(t, b, c, d);
		case EaseOutElastic:
			return Animation.easeOutElastic(t, b, c, d);
		case EaseInOutElastic:
			return Animation.easeInOutElastic(t, b, c, d);
		default:
			return Animation.easeLinear(t, b, c, d);
		}
	}
}
