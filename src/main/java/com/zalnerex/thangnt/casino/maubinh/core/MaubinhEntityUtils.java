package com.zalnerex.thangnt.casino.maubinh.core;

import com.artemis.Entity;
import com.zalnerex.hd.utils.Animation;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;

public class MaubinhEntityUtils {

    /**
     * Writes slots 0 and 1 and zeroes their times, which restarts both tweens from the beginning.
     * An entity without MaubinhEasing is left unchanged.
     */
    public static void tweeningPosition(Entity entity, //
                                        float beginX, float beginY, //
                                        float changeX, float changeY, //
                                        float delayX, float delayY, //
                                        float durationX, float durationY, //
                                        MaubinhEasing.Type typeX, MaubinhEasing.Type typeY) {

        MaubinhEasing easing = entity.getComponent(MaubinhEasing.class);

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

    /**
     * Tweens the card's scale in slot 2; a new call replaces a scale tween in progress.
     */
    public static void tweeningCard(Entity entity, //
                                    float beginScale, float changeScale, //
                                    float delay, float duration, //
                                    MaubinhEasing.Type type) {

        MaubinhEasing easing = entity.getComponent(MaubinhEasing.class);
        easing.types[2] = type;

        easing.times[2] = 0f;

        easing.begins[2] = beginScale;
        easing.changes[2] = changeScale;
        easing.delays[2] = delay;
        easing.durations[2] = duration;
    }

    /**
     * Advances the tween in the slot by delta and gives the value it reaches, or value itself while
     * the slot is idle (change 0) or still in its delay. The time counts the delay too and is
     * clamped at delay plus duration; on the last frame the slot is zeroed, so it is idle again.
     */
    public static float step(MaubinhEasing easing, int slot, float delta, float value) {
        if (easing.changes[slot] != 0) {
            easing.times[slot] += delta;
            if (easing.times[slot] >= easing.delays[slot]) {
                if (easing.times[slot] > easing.durations[slot] + easing.delays[slot]) {
                    easing.times[slot] = easing.durations[slot] + easing.delays[slot];
                }
                value = twenning(easing.types[slot], easing.times[slot] - easing.delays[slot],
                        easing.begins[slot], easing.changes[slot], easing.durations[slot]);
                if (easing.times[slot] >= easing.durations[slot] + easing.delays[slot]) {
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

    /**
     * Maps the easing type to its Animation function.
     */
    private static float twenning(MaubinhEasing.Type type, float time, float begin, float change, float duration) {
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
