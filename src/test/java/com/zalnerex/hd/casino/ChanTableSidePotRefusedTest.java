/*
 * Starts a hand at table 2 as host and waits for the 500 side-pot offer. It then cuts ann's money
 * on the server to 300 before she accepts. It expects the refusal toast, with the pot label still
 * at 500 and her account still at 300.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.standin.Table;

/** At table 2 (with the chicken), ann has come down to 300, under the 500 fee: the pot refuses her. */
public class ChanTableSidePotRefusedTest extends ChanSteps {
    @Test
    public void refusesAPlayerShortOfTheFee() throws Exception {
        title = 2;
        startAsHost();
        waitFor("asked into the pot", () -> text("moneyVaoga").startsWith("Số tiền bạn phải vào gà là 500."));
        // Both money fields change under the server's lock, so code that reads them under the same
        // lock sees them change together.
        synchronized (harness.server) {
            Table.Player ann = harness.server.tables.byRoom.get("g9_t2").seats[0];
            ann.money = ann.user.money = 300;
        }
        harness.tap((Actor) Harness.get(table, "yesButton"));
        toast("Bạn không đủ tiền để vào gà!");
        assertEquals("500", text("tienga"));
        assertEquals(300, harness.server.users.get("ann").money);
    }
}
