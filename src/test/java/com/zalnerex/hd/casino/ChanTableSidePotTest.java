package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** At table 2 (with the chicken) the hand asks ann into the side pot: ann joins, the pot holds 1K. */
public class ChanTableSidePotTest extends ChanSteps {
    @Test
    public void joinsTheSidePot() throws Exception {
        sit(2);
        tapShown("startButton");
        waitFor("asked into the pot", () -> text("moneyVaoga").startsWith("Số tiền bạn phải vào gà là 500."));
        harness.tap((Actor) Harness.get(table, "yesButton"));
        waitFor("the pot", () -> text("tienga").equals("1K"));
        assertEquals(49500, harness.server.users.get("ann").money);
    }
}
