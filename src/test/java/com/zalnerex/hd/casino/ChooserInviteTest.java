/*
 * Logs dan into the TLDL chooser, then connects eve straight into room g2_t2 over a second
 * connection. Eve sends game.game_invite carrying only dan's name. The test waits for the
 * invitation text on dan's chooser and accepts it. It checks both that the client reaches the TLDL
 * table state and that room g2_t2 on the server now holds two sessions.
 */
package com.zalnerex.hd.casino;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.connect.SFSConnector;

/** Eve, at TLDL's table 2, invites Dan, who is choosing a TLDL table; Dan accepts and sits with her. */
public class ChooserInviteTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("dan", "secret");
        harness.server.addUser("eve", "secret");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void offersAnInvitationAndJoinsItsTable() throws Exception {
        harness.login("dan", "secret");
        final ChoiceRoomState chooser = harness.chooseGame(2);
        SFSConnector eve = harness.player("eve", "secret", "g2_t2");
        ISFSObject invite = new SFSObject();
        invite.putUtfString("name", "dan");
        eve.send("game.game_invite", invite, false);
        harness.waitFor("the invitation", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The label may wrap, so line breaks become spaces before the whole text is
                // compared as one line.
                return ((Label) Harness.get(chooser, "inviteLabel")).getText().toString().replace('\n', ' ')
                        .equals("Người chơi eve mời bạn chơi TLDL (Bàn 2: 500$)");
            }
        });
        harness.tap("okInviteButton");
        harness.waitForState(TLDLGameState.class);
        harness.waitFor("dan at eve's table", new Callable<Boolean>() {
            public Boolean call() {
                // Session counts are read under the server's lock, as in the other tests that read
                // server rooms.
                synchronized (harness.server) {
                    return harness.server.rooms.get("g2_t2").sessions.size() == 2;
                }
            }
        });
    }
}
