/*
 * Starts tweens on a card entity by writing easing type, begin, change, delay and duration into
 * the per-slot arrays of its MaubinhEasing component, which MaubinhEntityFactory sizes to three
 * slots: 0 for x, 1 for y and 2 for scale. Position and scale use separate slots, so starting one
 * leaves the other running.
 */
package com.zalnerex.thangnt.casino.maubinh.core;

import com.artemis.Entity;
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

            // Each axis has its own delay and duration, so x and y may start and finish at
            // different times.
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

        // The component is used as found; its arrays must already hold at least three slots, as
        // MaubinhEntityFactory creates them.
        MaubinhEasing easing = entity.getComponent(MaubinhEasing.class);
        easing.types[2] = type;

        easing.times[2] = 0f;

        easing.begins[2] = beginScale;
        easing.changes[2] = changeScale;
        easing.delays[2] = delay;
        easing.durations[2] = duration;
    }
}
