package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.standin.StandInServer;

/**
 * Recharging by SMS at a table (shown on TLDL's VIP table 3): ann's SMS from the payment board's
 * SMS tab reaches the stand-in through the phone, which adds its money and makes her VIP.
 */
public class TableSmsRechargeTest {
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
    public void rechargesBySms() throws Exception {
        steps.harness.tap(((Button[]) Harness.get(steps.table, "selectSeatButton"))[0]);
        steps.tapOn("vipRequestBoard", "okVipButton");
        steps.tapOn("paymentBoard", "smsTab");
        final Button sms = Harness.<List<Button>>get(steps.table, "allSmsButton").get(0);
        steps.harness.waitFor("the SMS button", new Callable<Boolean>() {
            public Boolean call() {
                return sms.getStage() != null && sms.getWidth() > 0;
            }
        });
        steps.harness.tap(sms);
        steps.tapOn("confirmTable", "okConfirmButton");
        steps.waitShown("alertBoard");
        steps.harness.waitForLabel(steps.table, "alertLabel", "Nạp tiền thành công, bạn đã trở thành VIP");
        StandInServer.User ann = steps.harness.server.users.get("ann");
        synchronized (steps.harness.server) {
            assertEquals(StandInServer.START_MONEY + 10000, ann.money);
        }
    }
}
