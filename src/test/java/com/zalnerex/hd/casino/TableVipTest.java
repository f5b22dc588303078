package com.zalnerex.hd.casino;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/** A VIP table (TLDL's table 3) asks a player who is not VIP to become one; yes opens the payment board. */
public class TableVipTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps(3);
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void asksForVipThenOffersThePayment() throws Exception {
        steps.harness.tap(((Button[]) Harness.get(steps.table, "selectSeatButton"))[0]);
        steps.waitShown("vipRequestBoard");
        steps.harness.waitForLabel(steps.table, "vipRequestLabel", "Để chơi ở bàn này bạn cần đạt level 5 hoặc là VIP.");
        steps.harness.tap("okVipButton");
        steps.waitShown("paymentBoard");
    }
}
