package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A line of digits from numbers.pack: name names the regions ("yellow_number", "dark_number",
 * "big_numbers"), whose index 0 to 9 is the digit, 10 is '+' and 11 is '-'. Drawn at alpha.
 */
public class Number implements Component {
    public String value = "";
    public String name = "";
    public float alpha = 1f;
    public Number.Justification justification = Justification.LEFT;

    @Override
    public void reset() {
        value = "";
        name = "";
        alpha = 1f;
        justification = Justification.LEFT;
    }

    /**
     * Where x lies on the line: its left end, its middle or its right end.
     */
    public enum Justification {
        LEFT, CENTER, RIGHT
    }
}
