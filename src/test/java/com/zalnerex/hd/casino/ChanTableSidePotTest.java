package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;

/**
 * At table 2 (with the chicken) the hand asks ann into the side pot: ann joins, the pot holds 1K
 * with the bot's fee; ann wins the hand and takes the pot: her money shows it, and the pot's label
 * goes back to 0.
 */
public class ChanTableSidePotTest extends ChanSteps {
    @Test
    public void joinsTheSidePotAndTakesItWithTheHand() throws Exception {
        title = 2;
        stack(DEALER, BOT, 4);
        startAsHost();
        waitFor("asked into the pot", () -> text("moneyVaoga").startsWith("Số tiền bạn phải vào gà là 500."));
        harness.tap((Actor) Harness.get(table, "yesButton"));
        waitFor("the pot", () -> text("tienga").equals("1K"));
        assertEquals(49500, harness.server.users.get("ann").money);

        pick(1);
        winWithXuong();
        toast("Mời ann xơi gà !");
        assertEquals(51000, harness.server.users.get("ann").money);
        waitFor("the pot emptied", () -> text("tienga").equals("0"));
        // the result's money shows under the avatars a while after the result
        waitFor("the result's money shown", () -> !(Boolean) Harness.get(table, "isDelayUpdateMoneyUnderAvar"));
        Entity[] users = Harness.get(table, "users");
        assertEquals(51000, users[0].getComponent(ChanUser.class).money);
    }
}
