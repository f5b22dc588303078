/*
 * Animates an entity's ChanPosition x and y through two independent easing tracks at indexes 0 and
 * 1 of its ChanEasing arrays, leaving index 2 to the sprite tweening system. A track with a
 * nonzero change advances its clock by the world delta, waits out its delay, then writes the eased
 * value straight into the position. Reaching delay plus duration zeroes the track, which marks it
 * idle until new values with a nonzero change are filled in.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

public class ChanPositionTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<ChanEasing> easingMapper;
	ComponentMapper<ChanPosition> positionMapper;

	@SuppressWarnings("unchecked")
	public ChanPositionTweeningSystem() {
		super(Filter.allComponents(ChanPosition.class, ChanEasing.class));
	}

	@Override
	public void initialize() {
		easingMapper = world.getMapper(ChanEasing.class);
		positionMapper = world.getMapper(ChanPosition.class);
	}

	@Override
	protected void process(Entity e) {
		if (easingMapper.has(e) && positionMapper.has(e)) {
			ChanPosition position = positionMapper.get(e);
			ChanEasing easing = easingMapper.get(e);

			// x
			if (easing.changes[0] != 0) {
				// The clock includes the delay: times runs from 0 up to delays plus durations, and
				// the time handed to the easing is times minus delays.
				easing.times[0] += world.getDelta();
				if (easing.times[0] >= easing.delays[0]) {
					// Clamping keeps the last frame from overshooting; with delay 0.5, duration 1
					// and a clock of 1.6, the clock is cut to 1.5, so the easing gets time 1, the
					// end of its run.
					if (easing.times[0] > easing.durations[0] + easing.delays[0]) {
						easing.times[0] = easing.durations[0] + easing.delays[0];
					}
					position.x = twenning(easing.types[0], easing.times[0] - easing.delays[0], easing.begins[0],
							easing.changes[0], easing.durations[0]);
					// Zeroing every field after the final value is written stops the track, since
					// a change of 0 makes the outer test skip it from the next frame on.
					if (easing.times[0] >= easing.durations[0] + easing.delays[0]) {
						easing.delays[0] = 0;
						easing.times[0] = 0;
						easing.begins[0] = 0;
						easing.changes[0] = 0;
						easing.durations[0] = 0;
					}
				}
			}

			// y
			if (easing.changes[1] != 0) {
				// Same steps as the x track, using index 1 and writing position.y.
				easing.times[1] += world.getDelta();
				if (easing.times[1] >= easing.delays[1]) {
					if (easing.times[1] > easing.durations[1] + easing.delays[1]) {
						easing.times[1] = easing.durations[1] + easing.delays[1];
					}
					position.y = twenning(easing.types[1], easing.times[1] - easing.delays[1], easing.begins[1],
							easing.changes[1], easing.durations[1]);
					if (easing.times[1] >= easing.durations[1] + easing.delays[1]) {
						easing.delays[1] = 0;
						easing.times[1] = 0;
						easing.begins[1] = 0;
						easing.changes[1] = 0;
						easing.durations[1] = 0;
					}
				}
			}

		}
	}

	/**
	 * Maps the easing type to the matching Animation function, passing time, begin, change and
	 * duration through unchanged; a type without a case returns 0.
	 */
	private float twenning(ChanEasing.Type type, float time, float begin, float change, float duration) {
		float value = 0;
		switch (type) {
		case EaseInCubic:
			value = Animation.easeInCubic(time, begin, change, duration);
			break;
		case EaseInElastic:
			value = Animation.easeInElastic(time, begin, change, duration);
			break;
		case EaseInOutCubic:
			value = Animation.easeInOutCubic(time, begin, change, duration);
			break;
		case EaseInOutElastic:
			value = Animation.easeInOutElastic(time, begin, change, duration);
			break;
		case EaseInOutQuad:
			value = Animation.easeInOutQuad(time, begin, change, duration);
			break;
		case EaseInOutQuart:
			value = Animation.easeInOutQuart(time, begin, change, duration);
			break;
		case EaseInQuad:
			value = Animation.easeInQuad(time, begin, change, duration);
			break;
		case EaseInQuart:
			value = Animation.easeInQuart(time, begin, change, duration);
			break;
		case EaseOutBack:
			value = Animation.easeOutBack(time, begin, change, duration);
			break;
		case EaseOutCubic:
			value = Animation.easeOutCubic(time, begin, change, duration);
			break;
		case EaseOutElastic:
			value = Animation.easeOutElastic(time, begin, change, duration);
			break;
		case EaseOutQuad:
			value = Animation.easeOutQuad(time, begin, change, duration);
			break;
		case EaseOutQuart:
			value = Animation.easeOutQuart(time, begin, change, duration);
			break;
		case Linear:
			value = Animation.easeLinear(time, begin, change, duration);
			break;
		default:
			break;
		}
		return value;
	}
}
