/*
 * Static helpers that load tween parameters into a PokerEasing component's parallel arrays, one
 * slot per eased value: slots 0 and 1 for x and y, slot 2 for an animation's scale or a number's
 * alpha. Each public helper funnels into tweening, which overwrites every array at its slot and
 * sets the elapsed time back to zero. The easing itself runs elsewhere; for an animation's scale
 * it is PokerAnimationTweeningSystem, which reads slot 2 each frame.
 */
package com.zalnerex.thangnt.casino.poker.core;

import com.artemis.Entity;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;

public class PokerEntityUtils {

    /**
     * Writes slots 0 and 1 and zeroes their times, which restarts both tweens from the beginning.
     * An entity without PokerEasing is left unchanged.
     */
    public static void tweeningPosition(Entity entity, //
                                        float beginX, float beginY, //
                                        float changeX, float changeY, //
                                        float delayX, float delayY, //
                                        float durationX, float durationY, //
                                        PokerEasing.Type typeX, PokerEasing.Type typeY) {
        PokerEasing easing = entity.getComponent(PokerEasing.class);
        if (easing != null) {
            tweening(easing, 0, beginX, changeX, delayX, durationX, typeX);
            tweening(easing, 1, beginY, changeY, delayY, durationY, typeY);
        }
    }

    /**
     * Tweens an animation's scale (slot 2); the entity must come from createAnimation.
     */
    public static void tweeningAnimation(Entity entity, //
                                         float beginScale, float changeScale, //
                                         float delay, float duration, //
                                         PokerEasing.Type type) {
        // Only slot 2 is written, so an x/y tween already running in slots 0 and 1 of the same
        // component keeps going.
        tweening(entity.getComponent(PokerEasing.class), 2, beginScale, changeScale, delay, duration, type);
    }

    /**
     * Tweens a number's alpha (slot 2); the entity must come from createNumbers.
     */
    public static void tweeningNumbers(Entity entity, //
                                       float beginAlpha, float changeAlpha, //
                                       float delay, float duration, //
                                       PokerEasing.Type type) {
        tweening(entity.getComponent(PokerEasing.class), 2, beginAlpha, changeAlpha, delay, duration, type);
    }

    /**
     * Writes one slot across all six parallel arrays, so each array must be at least slot + 1
     * long. Resetting times to zero is what restarts a tween, even when the same begin, change,
     * delay and duration are written again.
     */
    private static void tweening(PokerEasing easing, int slot, float begin, float change, float delay, float duration,
                                 PokerEasing.Type type) {
        easing.types[slot] = type;
        easing.times[slot] = 0f;
        easing.begins[slot] = begin;
        easing.changes[slot] = change;
        easing.delays[slot] = delay;
        easing.durations[slot] = duration;
    }
}
