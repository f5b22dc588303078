package com.zalnerex.hd.casino;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * Started as an Android start starts the program (payment open), an account with less than every
 * table's minimum is asked to recharge on entering the lobby; yes opens the payment board.
 */
public class LobbyAskRechargeTest {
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
    public void asksToRechargeOnEnteringShortOfMoney() throws Exception {
        harness.server.addUser("ann", "secret").money = 500;
        final TournamentLobbyState lobby = harness.login("ann", "secret");
        harness.waitFor("the recharge prompt", () -> Harness.<Actor>get(lobby, "resetBoard").getScaleX() == 1);
        harness.tap("okResetButton");
        harness.waitFor("the payment board", () -> Harness.<Actor>get(lobby, "paymentBoard").getScaleX() == 1);
    }
}
