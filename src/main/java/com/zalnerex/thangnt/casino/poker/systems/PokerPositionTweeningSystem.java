package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * Eases position x and y independently, using slots 0 and 1 of the PokerEasing arrays.
 */
public class PokerPositionTweeningSystem extends EntityProcessingSystem {
    ComponentMapper<? extends PokerEasing> easingMapper;
    ComponentMapper<? extends PokerPosition> positionMapper;
    private final Class<? extends PokerPosition> positionType;
    private final Class<? extends PokerEasing> easingType;

    public PokerPositionTweeningSystem() {
        this(PokerPosition.class, PokerEasing.class);
    }

    /** For a table whose entities hold subclasses of the poker components. */
    @SuppressWarnings("unchecked")
    protected PokerPositionTweeningSystem(Class<? extends PokerPosition> positionType,
            Class<? extends PokerEasing> easingType) {
        super(Filter.allComponents(positionType, easingType));
        this.positionType = positionType;
        this.easingType = easingType;
    }

    @Override
    public void initialize() {
        easingMapper = world.getMapper(easingType);
        positionMapper = world.getMapper(positionType);
    }

    @Override
    protected void process(Entity e) {
        PokerPosition position = positionMapper.get(e);
        PokerEasing easing = easingMapper.get(e);
        position.x = tweening(easing, 0, position.x, world.getDelta());
        position.y = tweening(easing, 1, position.y, world.getDelta());
    }

    /**
     * Advances one slot by delta and returns its eased value, or current while the slot is idle
     * (change 0) or still in its delay. The time is clamped so the last frame gives exactly begin
     * + change; the finished slot is then zeroed, which makes it idle again.
     */
    static float tweening(PokerEasing easing, int slot, float current, float delta) {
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
    private static float twenning(PokerEasing.Type type, float time, float begin, float change, float duration) {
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
