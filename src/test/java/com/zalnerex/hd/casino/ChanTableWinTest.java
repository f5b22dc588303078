package com.zalnerex.hd.casino;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Eating the bot's 4 leaves ann only pairs: ann declares ù, declares Xuông and sees the result;
 * the bot pays the table fee.
 */
public class ChanTableWinTest extends ChanSteps {
    @Test
    public void winsDeclaresAndSeesTheResult() throws Exception {
        stack(DEALER, BOT, 4);
        pickNoc();
        winWithXuong();
        waitFor("the result", () -> text("first").equals("Cược xướng: Xuông ")
                && !((Actor) Harness.get(table, "second")).isVisible()
                && ((Actor) Harness.get(table, "tableXuongU")).getY() == 0);
        waitFor("the money", () -> harness.server.users.get("ann").money == 50100);
    }
}
