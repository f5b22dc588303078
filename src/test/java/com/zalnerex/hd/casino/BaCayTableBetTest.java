package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.states.games.BaCayGameState;

/** Ba Cay: bob is the host and banker; ann in seat 2 bets what the slider shows. */
public class BaCayTableBetTest extends BaCayTableSteps {
    @Test
    public void betsWithTheSlider() throws Exception {
        harness.server.addUser("bob", "secret");
        OtherPlayer bob = new OtherPlayer(harness.server.getPort(), "bob", "secret", "g3_t1");
        ISFSObject params = new SFSObject();
        params.putInt("seat", 0);
        bob.connector.sendUDP("game.player_seat", params, false);
        bob.waitFor("player_seat");
        table = harness.enterTable("ann", "secret", 3, BaCayGameState.class);
        tapSeat(2);
        harness.waitFor("seat 2", () -> this.<Integer>field("seat") == 2);
        // The same params, still holding seat 0, are reused for game.ready.
        bob.connector.sendUDP("game.ready", params, false);

        harness.waitFor("Đặt cược", () -> visible("cuocButton") && this.<Actor>field("cuocButton").getColor().a == 1);
        harness.tap("cuocButton");
        final Table board = field("selectMoneyTable");
        // The board animates in, so the slide waits until scaleY reaches 1 and its actions have
        // ended.
        harness.waitFor("the slider", () -> board.getScaleY() == 1 && board.getActions().size == 0);
        slide(this.<Slider>field("selectMoneySlider"), 0.5f);
        // 100 is the amount shown before sliding, so a changed label proves the slider moved.
        harness.waitFor("the amount", () -> !text("moneyChooseLabel").equals("100"));
        final String amount = text("moneyChooseLabel");
        harness.tap("cuocButton");
        // View slot 0 is where ann's own bet shows, though she sits in seat 2.
        harness.waitFor("the bet at ann's seat", () -> betLabel(0).equals(amount));
        long[] bets = Harness.get(standIn, "bets");
        assertTrue(bets[2] > 100);
        assertEquals(String.valueOf(bets[2]), amount);
        bob.close();
    }
}
