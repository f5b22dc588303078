package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.standin.StandInServer;

/**
 * Mau Binh: while arranging, each branch's hand is named; a middle over the back is "Binh lủng",
 * and shown so it loses every branch, doubled.
 */
public class MaubinhTableHintTest extends MaubinhTableSteps {
    @Test
    public void showsTheLiveHintAndAFouledArrangement() throws Exception {
        deal(ANN, BOT);
        tapWhenOn("buttonSortAuto");
        harness.waitFor("the hints", () -> text("hintChi1").contains("Tứ quý chi cuối x 4")
                && text("hintChi2").equals("Sảnh") && text("hintChi3").contains("Xám chi đầu x 3")
                && !visible("hintBinhlung"));
        tapWhenOn("buttonDoichi");
        harness.waitFor("Binh lủng", () -> visible("hintBinhlung") && text("hintBinhlung").equals("Binh lủng")
                && !visible("hintChi1"));
        tapWhenOn("buttonSortDone");
        harness.waitFor("the fouled hand shown", () -> animation("animation_6h", "mb_binh_lung"));
        assertEquals(StandInServer.START_MONEY - 6 * 100, money("ann"));
    }
}
