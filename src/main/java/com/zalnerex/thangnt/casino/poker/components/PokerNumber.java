package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A line of digits drawn from numbers.pack: color names the regions ("yellow_number",
 * "dark_number"), whose index 0 to 9 is the digit, 10 is '+' and 11 is '-'.
 */
public class PokerNumber implements Component {

    public String text = "", color = "";
    public float scale = 1f, alpha = 1f;
    public float delayRenderer = 0f;
    public PokerNumber.Justification justification = Justification.LEFT;

    @Override
    public void reset() {
        text = "";
        color = "";
        scale = 1f;
        alpha = 1f;
        delayRenderer = 0f;
        justification = Justification.LEFT;
    }

    /**
     * Where x lies on the line: its left end, its middle or its right end.
     */
    public enum Justification {
        LEFT, CENTER, RIGHT
    }
}
