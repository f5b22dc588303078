/*
 * Fills TLDL table 1 with four players connected straight into g2_t1, then logs in cat with 3000
 * and taps quick play. It expects the not-found message and the recharge board, which is dismissed
 * with its no button. After p1 disconnects and the server shows three sessions in g2_t1, quick
 * play is tapped again. This time the client must reach the TLDL table, and the room it joined
 * must be g2_t1.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.connect.SFSConnector;

/**
 * Quick play in TLDL with 3,000 in the account: table 1 (minimum 1,000) full, tables 2 and 3 ask
 * more money, table 4 is locked, so none is found and the chooser asks to recharge (declined with
 * its no button); once a player leaves table 1, quick play joins it.
 */
public class ChooserQuickPlayTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("cat", "secret").money = 3000;
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void findsATableWithRoomOrSaysNoneWasFound() throws Exception {
        // Kept so that one of these players can be disconnected later to free a seat at table 1.
        List<SFSConnector> others = new ArrayList<SFSConnector>();
        for (int i = 1; i <= 4; i++) {
            harness.server.addUser("p" + i, "secret");
            others.add(harness.player("p" + i, "secret", "g2_t1"));
        }
        harness.login("cat", "secret");
        final ChoiceRoomState chooser = harness.chooseGame(2);
        harness.tap("quicklyPlayButton");
        harness.waitFor("none found", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Label) Harness.get(chooser, "label")).getText().toString().equals("Không tìm thấy bàn phù hợp!");
            }
        });
        // The recharge board counts as open at scaleX 1 and closed at 0, like the chooser's other
        // boards.
        harness.waitFor("the recharge prompt", () -> Harness.<Actor>get(chooser, "askPaymentBoard").getScaleX() == 1);
        harness.tap("noPayButton");
        harness.waitFor("the prompt closed", () -> Harness.<Actor>get(chooser, "askPaymentBoard").getScaleX() == 0);

        others.get(0).disconnect();
        harness.waitFor("a seat free at table 1", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (harness.server) {
                    // Three sessions means the server has handled p1's disconnect, so the second
                    // quick play sees a free seat.
                    return harness.server.rooms.get("g2_t1").sessions.size() == 3;
                }
            }
        });
        harness.tap("quicklyPlayButton");
        harness.waitForState(TLDLGameState.class);
        // Info.RoomName holds the room the client ended up in, which must be table 1.
        assertEquals("g2_t1", Info.RoomName);
    }
}
