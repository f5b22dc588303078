/*
 * Seats bob at seat 2 of table g2_t1 with a raw game.player_seat request before ann enters, so the
 * table ann then joins already has players. It waits for the client's users array to hold bob at
 * index 2 and Bot at index 1, and checks the prompt to sit down. It then leaves through the back
 * key and the chooser button until ChoiceRoomState is current.
 */
package com.zalnerex.hd.casino;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/**
 * Entering a table (shown on TLDL): table_info brings the players seated there (bob, and the bot
 * that sat with him); watching, ann goes back to the table chooser.
 */
public class TableEnterTest {
    private Harness harness;
    private OtherPlayer bob;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        harness.server.addUser("bob", "secret");
    }

    @After
    public void stop() throws Exception {
        bob.close();
        harness.close();
    }

    @Test
    public void entersSeesWhoSitsAndGoesBackToTheChooser() throws Exception {
        bob = new OtherPlayer(harness.server.getPort(), "bob", "secret", "g2_t1");
        ISFSObject seat = new SFSObject();
        seat.putInt("seat", 2);
        // The request is confirmed by waiting for bob's player_seat reply, so the seating is on
        // the server before ann enters.
        bob.connector.send("game.player_seat", seat, false);
        bob.waitFor("player_seat");
        final TLDLGameState table = harness.enterTable("ann", "secret", 2, TLDLGameState.class);
        // Each name comes from the entity's User component, and the null checks keep the poll from
        // failing while seats are still empty.
        harness.waitFor("bob and the bot at the table", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Entity[] users = Harness.get(table, "users");
                return users[2] != null && users[2].getComponent(User.class).name.equals("bob")
                        && users[1] != null && users[1].getComponent(User.class).name.equals("Bot");
            }
        });
        harness.waitForLabel(table, "label", "Bạn hãy ngồi xuống để bắt đầu chơi game");
        harness.backKey();
        // After the back key, the button is found by its text under frontStage's root rather than
        // by a field.
        harness.tapText(((Stage) Harness.get(table, "frontStage")).getRoot(), "Ra chọn bàn");
        harness.waitForState(ChoiceRoomState.class);
    }
}
