package com.zalnerex.hd.input;

/** How a widget registered with a ManualState gets its input: raw touches or gestures. */
public enum InputType {
    MOTION, GESTURE
}
