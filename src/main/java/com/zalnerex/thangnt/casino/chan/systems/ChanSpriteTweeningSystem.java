/*
 * Animates a sprite's scale with the easing track at index 2 of its ChanEasing arrays, next to the
 * position tween system, which uses indexes 0 and 1 of the same component. The track runs only
 * while its change is nonzero: its clock grows by the world delta, the eased value is written once
 * the delay has passed, and all its fields are zeroed when delay plus duration is reached.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;

public class ChanSpriteTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<ChanSprite> spriteMapper;
	ComponentMapper<ChanEasing> easingMapper;

	@SuppressWarnings("unchecked")
	public ChanSpriteTweeningSystem() {
		super(Filter.allComponents(ChanSprite.class, ChanEasing.class));
	}

	@Override
	public void initialize() {
		spriteMapper = world.getMapper(ChanSprite.class);
		easingMapper = world.getMapper(ChanEasing.class);
	}

	@Override
	protected void process(Entity e) {
		if (easingMapper.has(e) && spriteMapper.has(e)) {
			ChanSprite card = spriteMapper.get(e);
			ChanEasing easing = easingMapper.get(e);

			// scale
			if (easing.changes[2] != 0) {
				// Example: delay 0, duration 0.5, delta 0.2: the clock reads 0.2, 0.4, then 0.6
				// clamped to 0.5, so the last write uses the full duration and the track resets.
				easing.times[2] += world.getDelta();
				if (easing.times[2] >= easing.delays[2]) {
					if (easing.times[2] > easing.durations[2] + easing.delays[2]) {
						easing.times[2] = easing.durations[2] + easing.delays[2];
					}
					card.scale = twenning(easing.types[2], easing.times[2] - easing.delays[2], easing.begins[2],
							easing.changes[2], easing.durations[2]);
					// Zeroing changes stops further updates, leaving card.scale at its last
					// written value.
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
	 * Same type-to-function dispatch as in the position tween system; a type without a case yields
	 * 0.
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
