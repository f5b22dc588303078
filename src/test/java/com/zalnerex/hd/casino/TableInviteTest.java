/*
 * Opens the invite board twice from ann's seat at TLDL table 1. The first time nobody else is
 * connected, and the empty-list label is expected. The second time bob has connected to the lobby,
 * and one row is expected in inviteContainer. Tapping that row must deliver a game_invite to bob
 * carrying the inviter, room g2_t1 and game id 2.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.standin.StandInServer;

/**
 * Inviting from a table (shown on TLDL): nobody in the lobby, "Không có ai để mời!"; bob in the
 * lobby is listed, and tapping his row brings him game_invite (what his table chooser shows).
 */
public class TableInviteTest {
    private TldlTableSteps steps;
    private OtherPlayer bob;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        // Bob is created partway through the test, so he is closed only when he exists.
        if (bob != null) bob.close();
        steps.close();
    }

    @Test
    public void invitesAPlayerFromTheLobby() throws Exception {
        steps.sit();
        steps.harness.tap("inviteButton");
        steps.harness.waitForLabel(steps.table, "inviteLabel", "Không có ai để mời!");
        steps.tapOn("inviteBoard", "closeInviteButton");

        steps.harness.server.addUser("bob", "secret");
        // Bob joins StandInServer.LOBBY rather than a table room, the case the invite list is
        // checked for here.
        bob = new OtherPlayer(steps.harness.server.getPort(), "bob", "secret", StandInServer.LOBBY);
        steps.harness.tap("inviteButton");
        final Table list = Harness.get(steps.table, "inviteContainer");
        steps.harness.waitFor("bob listed", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Exactly one row is expected, since bob is the only other connected user.
                return list.getChildren().size == 1;
            }
        });
        // The row is tapped only after the board is shown.
        steps.waitShown("inviteBoard");
        steps.harness.tap(list.getChildren().get(0));
        ISFSObject invite = bob.waitFor("game_invite");
        assertEquals("ann", invite.getUtfString("user_invite"));
        assertEquals("g2_t1", invite.getUtfString("room_name"));
        assertEquals(2, (int) invite.getInt("game_id"));
    }
}
