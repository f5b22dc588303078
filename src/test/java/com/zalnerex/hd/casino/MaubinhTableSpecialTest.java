package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnerex.standin.StandInServer;

/** Mau Binh: six pairs are offered to declare ("Báo"); declared, they win 6 chi from the bot. */
public class MaubinhTableSpecialTest extends MaubinhTableSteps {
    @Test
    public void declaresASpecialHand() throws Exception {
        deal("2h 2d 4c 4s 6h 6d 8c 8s Th Td Qc Qs 3h", BOT);
        tapWhenOn("buttonBao");
        harness.waitFor("lục phế bôn", () -> animation("animation_6h", "mb_lucphebon_small"));
        assertEquals(StandInServer.START_MONEY + 6 * 100, money("ann"));
    }
}
