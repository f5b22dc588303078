/*
 * Starts a tween by writing the begin, change, delay, duration and curve into one slot of an
 * entity's ChanEasing arrays and setting that slot's time to 0. Slots 0 and 1 take x and y, slot 2
 * scale and slot 3 rotation. The entity's arrays must therefore reach the slot being written, as
 * sized by ChanEntityFactory.
 */
package com.zalnerex.thangnt.casino.chan.core;

import com.artemis.Entity;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;

public class ChanEntityUtils {

    public static void tweeningPosition(Entity entity, //
                                        float beginX, float beginY, //
                                        float changeX, float changeY, //
                                        float delayX, float delayY, //
                                        float durationX, float durationY, //
                                        ChanEasing.Type typeX, ChanEasing.Type typeY) {


        // An entity without ChanEasing is skipped with no effect here; the other methods in this
        // class make no such check and throw NullPointerException.
        ChanEasing easing = entity.getComponent(ChanEasing.class);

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

    public static void tweeningCardScale(Entity entity, //
                                         float beginScale, float changeScale, //
                                         float delay, float duration, //
                                         ChanEasing.Type type) {

        ChanEasing easing = entity.getComponent(ChanEasing.class);
        // Needs at least three slots, as cards and sprites have; on a user entity, index 2 is out
        // of bounds.
        easing.types[2] = type;

        easing.times[2] = 0f;

        easing.begins[2] = beginScale;
        easing.changes[2] = changeScale;
        easing.delays[2] = delay;
        easing.durations[2] = duration;
    }

    public static void tweeningCardRotation(Entity entity, //
                                            float beginRotate, float changeRotate, //
                                            float delay, float duration, //
                                            ChanEasing.Type type) {

        ChanEasing easing = entity.getComponent(ChanEasing.class);
        // Slot 3 exists only in card easing arrays; sprites and users would throw
        // ArrayIndexOutOfBoundsException.
        easing.types[3] = type;

        easing.times[3] = 0f;

        easing.begins[3] = beginRotate;
        easing.changes[3] = changeRotate;
        easing.delays[3] = delay;
        easing.durations[3] = duration;
    }

    public static void tweeningSprite(Entity entity, //
                                      float beginScale, float changeScale, //
                                      float delay, float duration, //
                                      ChanEasing.Type type) {

        ChanEasing easing = entity.getComponent(ChanEasing.class);
        // Writes the same slot 2 as tweeningCardScale, so when both are called on one entity only
        // the later tween remains.
        easing.types[2] = type;

        easing.times[2] = 0f;

        easing.begins[2] = beginScale;
        easing.changes[2] = changeScale;
        easing.delays[2] = delay;
        easing.durations[2] = duration;
    }
}
