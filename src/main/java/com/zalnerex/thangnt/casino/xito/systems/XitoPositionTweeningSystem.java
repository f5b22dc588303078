package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

/**
 * Eases position x and y independently, using slots 0 and 1 of the XitoEasing arrays: the cards
 * dealt to a seat, the chips flying to a bet, the pot or a winner, the users moving seat.
 */
public class XitoPositionTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<XitoEasing> easingMapper;
	ComponentMapper<XitoPosition> positionMapper;

	@SuppressWarnings("unchecked")
	public XitoPositionTweeningSystem() {
		super(Filter.allComponents(XitoPosition.class, XitoEasing.class));
	}

	@Override
	public void initialize() {
		easingMapper = world.getMapper(XitoEasing.class);
		positionMapper = world.getMapper(XitoPosition.class);
	}

	@Override
	protected void process(Entity e) {
		XitoPosition position = positionMapper.get(e);
		XitoEasing easing = easingMapper.get(e);
		position.x = tweening(easing, 0, position.x, world.getDelta());
		position.y = tweening(easing, 1, position.y, world.getDelta());
	}

	/**
	 * Advances one slot by delta and returns its eased value, or current while the slot is idle
	 * (change 0) or still in its delay. The time is clamped so the last frame gives exactly begin
	 * + change; the finished slot is then zeroed, which makes it idle again.
	 */
	private static float tweening(XitoEasing easing, int slot, float current, float delta) {
		if (easing.changes[slot] == 0) {
			return current;
		}
		easing.times[slot] += delta;
		if (easing.times[slot] < easing.delays[slot]) {
			return current;
		}
		float end = easing.durations[slot] + easing.delays[slot];
		if (easing.times[slot] > end) {
			easing.times[slot] = end;
		}
		float value = twenning(easing.types[slot], easing.times[slot] - easing.delays[slot], easing.begins[slot],
				easing.changes[slot], easing.durations[slot]);
		if (easing.times[slot] >= end) {
			easing.delays[slot] = 0;
			easing.times[slot] = 0;
			easing.begins[slot] = 0;
			easing.changes[slot] = 0;
			easing.durations[slot] = 0;
		}
		return value;
	}

	/**
	 * Maps the easing type to its Animation function.
	 */
	private static float twenning(XitoEasing.Type type, float time, float begin, float change, float duration) {
		switch (type) {
		case EaseInQuad:
			return Animation.easeInQuad(time, begin, change, duration);
		case EaseOutQuad:
			return Animation.easeOutQuad(time, begin, change, duration);
		case EaseInOutQuad:
			return Animation.easeInOutQuad(time, begin, change, duration);
		case EaseInCubic:
			return Animation.easeInCubic(time, begin, change, duration);
		case EaseOutCubic:
			return Animation.easeOutCubic(time, begin, change, duration);
		case EaseInOutCubic:
			return Animation.easeInOutCubic(time, begin, change, duration);
		case EaseInQuart:
			return Animation.easeInQuart(time, begin, change, duration);
		case EaseOutQuart:
			return Animation.easeOutQuart(time, begin, change, duration);
		case EaseInOutQuart:
			return Animation.easeInOutQuart(time, begin, change, duration);
		case EaseOutBack:
			return Animation.easeOutBack(time, begin, change, duration);
		case EaseInElastic:
			return Animation.easeInElastic(time, begin, change, duration);
		case EaseOutElastic:
			return Animation.easeOutElastic(time, begin, change, duration);
		case EaseInOutElastic:
			return Animation.easeInOutElastic(time, begin, change, duration);
		default:
			return Animation.easeLinear(time, begin, change, duration);
		}
	}
}
