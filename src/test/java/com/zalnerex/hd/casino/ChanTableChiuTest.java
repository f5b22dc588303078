package com.zalnerex.hd.casino;

import java.util.Arrays;

import org.junit.Test;

/**
 * The bot eats ann's 1 and discards 97: ann holds 22, 47 and 72 (the same face), is offered chíu
 * and takes it, then gives 5 back (trả cửa) and has the turn.
 */
public class ChanTableChiuTest extends ChanSteps {
    static final int[] DEALER = { 1, 22, 47, 72, 5, 35, 60, 36, 61, 37, 62, 38, 63, 39, 64, 40, 65, 41, 66, 43 };
    static final int[] BOT = { 97, 2, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 32, 33 };

    @Test
    public void chiusAndGivesBack() throws Exception {
        stack(DEALER, BOT);
        pickNoc();
        select(1);
        control("danhButton");
        control("chiuButton");
        waitFor("97 taken with three", () -> cards("baiAn1").containsAll(Arrays.asList(97, 22, 47, 72))
                && up("tracuaButton"));
        select(5);
        control("tracuaButton");
        waitFor("5 given back, ann's turn", () -> cards("baiDanh2").equals(Arrays.asList(97, 5)) && up("bocButton"));
    }
}
