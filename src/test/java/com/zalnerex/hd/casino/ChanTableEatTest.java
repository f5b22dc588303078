package com.zalnerex.hd.casino;

import java.util.Arrays;

import org.junit.Test;

/** The bot passes 4: ann's 35 cannot eat it (refused), 5 (same number) eats it; then ann discards. */
public class ChanTableEatTest extends ChanSteps {
    @Test
    public void eatsAndIsRefused() throws Exception {
        stack(DEALER, BOT, 4);
        pickNoc();
        select(1);
        control("danhButton");
        waitFor("the bot to pass 4", () -> cards("baiDanh2").equals(Arrays.asList(4)) && up("anButton"));
        select(35);
        control("anButton");
        toast("Không ăn được quân bài này!");
        select(5);
        control("anButton");
        waitFor("4 eaten with 5", () -> cards("baiAn1").equals(Arrays.asList(5, 4)) && !hand().contains(5)
                && up("danhButton"));
    }
}
