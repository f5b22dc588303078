/*
 * Sets ann's money on the server to 500 under the server's lock, then taps seat 0 and expects the
 * not-enough-money message and the reset board. Declining with noResetButton must show the reset
 * popup. It must also bring both the client's Info.MONEY and the server's record back to
 * StandInServer.START_MONEY.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.standin.StandInServer;

/**
 * Out of money at a table (shown on TLDL): taking a seat asks to reset the account (ask_reset);
 * declining to recharge (lobby.ask_reset) resets it, and the bonus (bonus_money) shows.
 */
public class TableOutOfMoneyTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void resetsTheAccountWithABonus() throws Exception {
        synchronized (steps.harness.server) {
            steps.harness.server.users.get("ann").money = 500;
        }
        steps.harness.tap(((Button[]) Harness.get(steps.table, "selectSeatButton"))[0]);
        steps.harness.waitForLabel(steps.table, "label", "Bạn không đủ tiền để ngồi bàn này!");
        steps.tapOn("resetBoard", "noResetButton");
        steps.waitShown("popupBoard");
        steps.harness.waitForLabel(steps.table, "popupLabel", "Tài khoản của bạn đã được reset");
        // The client's Info.MONEY is polled until it changes, and only then is the server's stored
        // value asserted.
        steps.harness.waitFor("the money reset", new Callable<Boolean>() {
            public Boolean call() {
                return Info.MONEY == StandInServer.START_MONEY;
            }
        });
        assertEquals(StandInServer.START_MONEY, steps.harness.server.users.get("ann").money);
    }
}
