/*
 * Checks that Documents.getRule returns Documents.defaultString while Info.RULES is null, and that
 * with eleven rules set it picks the entry for TALA, MAUBINH or TLMN but still falls back to the
 * default for CHAN.
 */
package com.zalnerex.hd.casino.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class DocumentsTest {

    @After
    public void clearRules() {
        // RULES is static, so resetting it keeps this array from leaking into other tests.
        Info.RULES = null;
    }

    @Test
    public void ruleIsPickedByGameAndFallsBackToTheDefault() {
        assertEquals(Documents.defaultString, Documents.getRule(Config.GAME_TALA));
        Info.RULES = new String[11];
        for (int i = 0; i < Info.RULES.length; i++) {
            Info.RULES[i] = "rule " + i;
        }
        assertEquals("rule 0", Documents.getRule(Config.GAME_TALA));
        assertEquals("rule 7", Documents.getRule(Config.GAME_MAUBINH));
        assertEquals("rule 10", Documents.getRule(Config.GAME_TLMN));
        assertEquals(Documents.defaultString, Documents.getRule(Config.GAME_CHAN));
    }
}
