package com.zalnerex.hd.utils;

/**
 * Easing curves for the tweening systems. Each takes the elapsed time t, the begin value b, the
 * change c and the duration d, and gives b at t = 0 and b + c at t = d.
 */
public class Animation {

    private static final float BACK_OVERSHOOT = 1.70158f;

    public static float easeLinear(float t, float b, float c, float d) {
        return c * t / d + b;
    }

    public static float easeInQuad(float t, float b, float c, float d) {
        t /= d;
        return c * t * t + b;
    }

    public static float easeOutQuad(float t, float b, float c, float d) {
        t /= d;
        return -c * t * (t - 2) + b;
    }

    public static float easeInOutQuad(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1) {
            return c / 2 * t * t + b;
        }
        t--;
        return -c / 2 * (t * (t - 2) - 1) + b;
    }

    public static float easeInCubic(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t + b;
    }

    public static float easeOutCubic(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * t + 1) + b;
    }

    public static float easeInOutCubic(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1) {
            return c / 2 * t * t * t + b;
        }
        t -= 2;
        return c / 2 * (t * t * t + 2) + b;
    }

    public static float easeInQuart(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t * t + b;
    }

    public static float easeOutQuart(float t, float b, float c, float d) {
        t = t / d - 1;
        return -c * (t * t * t * t - 1) + b;
    }

    public static float easeInOutQuart(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1) {
            return c / 2 * t * t * t * t + b;
        }
        t -= 2;
        return -c / 2 * (t * t * t * t - 2) + b;
    }

    /** Runs a little past b + c, then settles back on it. */
    public static float easeOutBack(float t, float b, float c, float d) {
        float s = BACK_OVERSHOOT;
        t = t / d - 1;
        return c * (t * t * ((s + 1) * t + s) + 1) + b;
    }

    /** Swings about b with a growing amplitude (period 0.3 d), ending on b + c. */
    public static float easeInElastic(float t, float b, float c, float d) {
        if (t == 0) {
            return b;
        }
        t /= d;
        if (t == 1) {
            return b + c;
        }
        float p = d * 0.3f;
        float s = p / 4;
        t -= 1;
        return (float) (-(c * Math.pow(2, 10 * t) * Math.sin((t * d - s) * (2 * Math.PI) / p))) + b;
    }

    /** Overshoots b + c and swings about it with a shrinking amplitude (period 0.3 d). */
    public static float easeOutElastic(float t, float b, float c, float d) {
        if (t == 0) {
            return b;
        }
        t /= d;
        if (t == 1) {
            return b + c;
        }
        float p = d * 0.3f;
        float s = p / 4;
        return (float) (c * Math.pow(2, -10 * t) * Math.sin((t * d - s) * (2 * Math.PI) / p)) + c + b;
    }

    /** easeInElastic over the first half and easeOutElastic over the second (period 0.45 d). */
    public static float easeInOutElastic(float t, float b, float c, float d) {
        if (t == 0) {
            return b;
        }
        t /= d / 2;
        if (t == 2) {
            return b + c;
        }
        float p = d * 0.45f;
        float s = p / 4;
        t -= 1;
        if (t < 0) {
            return (float) (-0.5f * (c * Math.pow(2, 10 * t) * Math.sin((t * d - s) * (2 * Math.PI) / p))) + b;
        }
        return (float) (c * Math.pow(2, -10 * t) * Math.sin((t * d - s) * (2 * Math.PI) / p) * 0.5f) + c + b;
    }
}
