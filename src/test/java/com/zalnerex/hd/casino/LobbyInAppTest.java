package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.standin.StandInServer;

/**
 * Started as an Android start starts the program (its platform set first), the lobby's in-app tab
 * lists the offers of the server's purchase message; a tap on one goes to the billing stand-in,
 * which does not pay.
 */
public class LobbyInAppTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        Casino.platform = Casino.Platform.Android;
        harness = new Harness();
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void listsTheOffersAndTheStandInDoesNotPay() throws Exception {
        StandInServer.User user = harness.server.addUser("ann", "secret");
        final TournamentLobbyState lobby = harness.login("ann", "secret");
        harness.waitFor("the offers", () -> Info.itemsPurchaseIAP.size() == 3);
        harness.tap("coinButton");
        harness.waitFor("the payment board", () -> Harness.<Actor>get(lobby, "paymentBoard").getScaleX() == 1);
        harness.tap("creditCardTab");
        harness.waitFor("the offers shown", () -> Harness.<Actor>get(lobby, "creditCardTable").isVisible());
        harness.tap(Info.itemsPurchaseIAP.get(0));
        harness.waitForLog("IAP: unpaid: xu_20000");
        assertEquals(StandInServer.START_MONEY, user.money);
    }
}
