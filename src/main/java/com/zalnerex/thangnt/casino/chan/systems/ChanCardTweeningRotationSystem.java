/*
 * Animates ChanCard.rotation using slot 3 of the ChanEasing arrays. While changes[3] is nonzero,
 * each pass adds the frame delta to times[3]. Once delays[3] has elapsed, it evaluates the chosen
 * easing at the time elapsed since the delay. When the tween ends, all fields of slot 3 are
 * zeroed, which stops further processing. For example, with delay 0.5 and duration 1, times[3]
 * reaching 1.7 is clamped to 1.5. The easing is then evaluated at exactly 1.0, and the slot is
 * reset.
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

public class ChanCardTweeningRotationSystem extends EntityProcessingSystem {

	ComponentMapper<ChanCard> cm;
	ComponentMapper<ChanEasing> em;

	@SuppressWarnings("unchecked")
	public ChanCardTweeningRotationSystem() {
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
			// A change of zero means the slot is idle, so a tween set up with zero change never
			// runs or moves the card.
			if (easing.changes[3] != 0) {
				easing.times[3] += world.getDelta();
				if (easing.times[3] >= easing.delays[3]) {
					// The clamp makes the last frame evaluate at exactly the duration, not past
					// it.
					if (easing.times[3] > easing.durations[3] + easing.delays[3]) {
						easing.times[3] = easing.durations[3] + easing.delays[3];
					}
					card.rotation = twenning(easing.types[3], easing.times[3]
							- easing.delays[3],
							easing.begins[3],
							easing.changes[3],
							easing.durations[3]);
					// Zeroing changes[3] here is what ends the tween.
					if (easing.times[3] >= easing.durations[3] + easing.delays[3]) {
						easing.delays[3] = 0;
						easing.times[3] = 0;
						easing.begins[3] = 0;
						easing.changes[3] = 0;
						easing.durations[3] = 0;

					}
				}
			}
		}
	}

	/**
	 * Maps the easing type to the matching Animation function with the same arguments. A type with
	 * no matching case yields 0, which becomes the rotation.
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
			result = Animation.easeInElastic(time, begin, change,
					duration);
			break;
		case EaseOutElastic:
			result = Animation.easeOutElastic(time, begin, change,
					duration);
			break;
		case EaseInOutElastic:
			result = Animation.easeInOutElastic(time, begin, change,
					duration);
			break;
		case Linear:
			result = Animation
					.easeLinear(time, begin, change,
							duration);
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}
}
