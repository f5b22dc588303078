/*
 * Parallel tween arrays with one slot per eased property, so all six arrays must share a length;
 * the factory uses length 4 for cards, 3 for sprites and 2 for users.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanEasing implements Component {

    public Type[] types = null;
    public float[] times = null, delays = null, begins = null, changes = null, durations = null;

    @Override
    public void reset() {
        types = null;
        times = delays = begins = changes = durations = null;

    }

    public enum Type {
        EaseInQuad, EaseOutQuad, EaseInOutQuad,

        EaseInCubic, EaseOutCubic, EaseInOutCubic,

        EaseInQuart, EaseOutQuart, EaseInOutQuart,

        EaseOutBack,

        EaseInElastic, EaseOutElastic, EaseInOutElastic,

        Linear
    }
}
