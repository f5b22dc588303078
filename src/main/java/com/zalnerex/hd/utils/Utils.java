/*
 * Display helpers: alignString wraps text to a width measured by a BitmapFont, and
 * checkDisplayMoney shortens amounts with a K, M or B suffix.
 */
package com.zalnerex.hd.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Utils {

    /**
     * Greedy wrap: each line takes words while the font measures it within width, and a word wider
     * than width still gets its own line.
     */
    public static String alignString(String s, float width, BitmapFont pFont) {
        String txt = "";

        if (width <= 0 || pFont == null) {
            return s;
        }
        BitmapFont.TextBounds bound = pFont.getBounds(s);
        if (bound.width <= width) {
            return s;
        }
        String[] words = s.split(" ");
        // A single word cannot be wrapped any further
        if (words.length == 1) {
            return s;
        }
        s = words[0];
        for (int i = 1; i < words.length; i++) {
            if (pFont.getBounds(s + " " + words[i]).width > width) {
                txt = txt + s + "\n";
                s = words[i];
            } else {
                s += " " + words[i];
            }
            if (i == words.length - 1) {
                txt = txt + s;
            }
        }
        return txt;
    }

    public static String checkDisplayMoney(long money) {
        if (money >= 1000) {
            String unitName = null;
            double start = money;
            do {
                start /= 1000.0;
                if (unitName == null) {
                    unitName = "K";
                } else if (unitName.equals("K")) {
                    unitName = "M";
                } else if (unitName.equals("M")) {
                    unitName = "B";
                }
            } while (start >= 999.995 && !unitName.equals("B"));
            String result = String.format("%.2f", start);
            // Trims zeros: 1500 prints 1.5K and 2000 prints 2K.
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3);
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            result += unitName;
            return result;
        } else {
            return Long.toString(money);
        }
    }
}
