package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.standin.StandInServer;

/**
 * Recharging at a table (shown on TLDL's VIP table 3): a gift code adds its money; a scratch card
 * makes ann VIP and she can sit.
 */
public class TableRechargeTest {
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
    public void rechargesByGiftCodeAndCard() throws Exception {
        final StandInServer.User ann = steps.harness.server.users.get("ann");
        final long before = ann.money;
        openPayment();
        steps.harness.tap("giftcodeButton");
        steps.harness.type((TextField) Harness.get(steps.table, "payCodeField"), "CHAOMUNG");
        steps.harness.tap("yesPayCardButton");
        steps.harness.waitFor("the gift code's money", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (steps.harness.server) {
                    return ann.money > before;
                }
            }
        });

        openPayment();
        steps.harness.tap("viettelButton");
        steps.harness.type((TextField) Harness.get(steps.table, "payCodeField"), "123456789012");
        steps.harness.type((TextField) Harness.get(steps.table, "paySeriField"), "998877665544");
        steps.harness.tap("yesPayCardButton");
        steps.waitShown("alertBoard");
        steps.harness.waitForLabel(steps.table, "alertLabel", "Nạp tiền thành công");
        assertEquals(true, ann.vip);
        // the alert's own OK (TLDL's table has another okButton field of its own)
        Field ok = GameState.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        steps.harness.tap((Actor) ok.get(steps.table));

        steps.sit();
    }

    /** A tap on a seat of the VIP table asks to become VIP; its OK opens the payment board. */
    private void openPayment() throws Exception {
        steps.harness.tap(((Button[]) Harness.get(steps.table, "selectSeatButton"))[0]);
        steps.tapOn("vipRequestBoard", "okVipButton");
        steps.waitShown("paymentBoard");
    }
}
