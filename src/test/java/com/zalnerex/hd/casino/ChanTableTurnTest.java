package com.zalnerex.hd.casino;

import java.util.Arrays;

import org.junit.Test;

/**
 * A turn: breaking a chắn is refused, a single is discarded; the bot draws 4 and passes it; ann
 * draws 2 and passes it; the bot draws 3 and passes it, and it is ann's turn again.
 */
public class ChanTableTurnTest extends ChanSteps {
    @Test
    public void discardsDrawsAndPasses() throws Exception {
        stack(DEALER, BOT, 4, 2, 3);
        pickNoc();
        select(35);
        control("danhButton");
        toast("Không được xé chắn!");
        select(1);
        control("danhButton");
        waitFor("the bot to pass 4", () -> cards("baiDanh1").equals(Arrays.asList(1))
                && cards("baiDanh2").equals(Arrays.asList(4)) && up("bocButton"));
        control("bocButton");
        waitFor("2 drawn", () -> text("soluongnocLabel").equals("21") && up("duoiButton"));
        control("duoiButton");
        waitFor("ann's turn again", () -> cards("baiDanh1").equals(Arrays.asList(1, 2))
                && cards("baiDanh2").equals(Arrays.asList(4, 3)) && text("soluongnocLabel").equals("20")
                && up("bocButton"));
    }
}
