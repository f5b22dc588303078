/*
 * Checks Utils.checkDisplayMoney: 999 and -5000 print in full, while larger amounts print as K, M
 * or B with up to two decimals and no trailing zero, e.g. 2345678 as 2.35M.
 */
package com.zalnerex.hd.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void moneyIsAbbreviatedWithItsUnit() {
        // Fixing the locale keeps the decimal separator a dot.
        Locale.setDefault(Locale.US);
        assertEquals("999", Utils.checkDisplayMoney(999));
        assertEquals("-5000", Utils.checkDisplayMoney(-5000));
        assertEquals("1.5K", Utils.checkDisplayMoney(1500));
        assertEquals("2K", Utils.checkDisplayMoney(2000));
        assertEquals("2.35M", Utils.checkDisplayMoney(2345678));
        assertEquals("1.2B", Utils.checkDisplayMoney(1200000000L));
    }
}
