/*
 * Animates ChanCard.scale using slot 2 of the ChanEasing arrays. It uses the same timing rules as
 * the rotation system, which drives slot 3, so both can run on one card at once. Time accumulates
 * from the world delta and nothing changes until delays[2] has passed. The easing is evaluated at
 * the clamped time since the delay, and slot 2 is zeroed when the tween completes.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing.Type;

public class ChanCardTweeningScaleSystem extends EntityProcessingSystem {

	ComponentMapper<ChanCard> cm;
	ComponentMapper<ChanEasing> em;

	@SuppressWarnings("unchecked")
	public ChanCardTweeningScaleSystem() {
		super(Filter.allComponents(ChanCard.class, ChanEasing.class));
	}

	@Override
	public void initialize() {
		cm = world.getMapper(ChanCard.class);
		em = world.getMapper(ChanEasing.class);
	}

	@Override
	protected void process(Entity e) {
		if (em.has(e)  && cm.has(e)) {
			ChanCard card = cm.get(e);
			ChanEasing easing = em.get(e);
			// A nonzero change marks slot 2 as active. If begin and change are set but change is
			// zero, the scale is left as it is.
			if (easing.changes[2] != 0) {
				easing.times[2] += world.getDelta();
				if (easing.times[2] >= easing.delays[2]) {
					// Clamping makes a long frame land on the end of the curve. For example, with
					// delay 0 and duration 0.3, a time of 0.35 is evaluated at 0.3.
					if (easing.times[2] > easing.durations[2] + easing.delays[2]) {
						easing.times[2] = easing.durations[2] + easing.delays[2];
					}
					card.scale = twenning(easing.types[2], easing.times[2]
							- easing.delays[2],
							easing.begins[2],
							easing.changes[2],
							easing.durations[2]);
					// The reset clears the delay, time, begin, change and duration of slot 2, but
					// not its easing type.
					if (easing.times[2] >= easing.durations[2] + easing.delays[2]) {
						easing.delays[2] = 0;
						easing.times[2] = 0;
						easing.begins[2] = 0;
						easing.changes[2] = 0;
						easing.durations[2] = 0;

					}
				}
			}
		}
	}

	/**
	 * Selects the Animation easing function for the slot's type. An unhandled type returns 0,
	 * which sets the card's scale to zero.
	 */
	private float twenning(Type type, float time, float begin, float change,
			float duration) {
		float result;
		switch (type) {
		case EaseInQuad:
			result = Animation.easeInQuad(time, begin, change, duration);
			break;
		case EaseOutQuad:
			result = Animation.easeOutQuad(time, begin, change, duration);
			break;
		case EaseInOutQuad:
			result = Animation.easeInOutQuad(time, begin, change, duration);
			break;
		case EaseInCubic:
			result = Animation.easeInCubic(time, begin, change, duration);
			break;
		case EaseOutCubic:
			result = Animation.easeOutCubic(time, begin, change, duration);
			break;
		case EaseInOutCubic:
			result = Animation.easeInOutCubic(time, begin, change, duration);
			break;
		case EaseInQuart:
			result = Animation.easeInQuart(time, begin, change, duration);
			break;
		case EaseOutQuart:
			result = Animation.easeOutQuart(time, begin, change, duration);
			break;
		case EaseInOutQuart:
			result = Animation.easeInOutQuart(time, begin, change, duration);
			break;
		case EaseOutBack:
			result = Animation.easeOutBack(time, begin, change, duration);
			break;
		case EaseInElastic:
			result = Animation.easeInElastic(time, begin, change, duration);
			break;
		case EaseOutElastic:
			result = Animation.easeOutElastic(time, begin, change, duration);
			break;
		case EaseInOutElastic:
			result = Animation.easeInOutElastic(time, begin, change, duration);
			break;
		case Linear:
			result = Animation.easeLinear(time, begin, change, duration);
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}
}
