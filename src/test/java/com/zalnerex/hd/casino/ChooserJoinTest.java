/*
 * Logs ann into the TLDL chooser and opens locked table 4. An empty password and 999 are refused;
 * 123 opens it. Then, for each index of GAMES, the test exits to the tournament lobby, chooses
 * that game and taps its first table. It waits for the game state at the same index of TABLES and
 * leaves through leaveTable, which returns to the chooser for the next pass.
 */
package com.zalnerex.hd.casino;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.states.games.BaCayGameState;
import com.zalnerex.hd.casino.states.games.ChanGameState;
import com.zalnerex.hd.casino.states.games.LiengGameState;
import com.zalnerex.hd.casino.states.games.MaubinhGameState;
import com.zalnerex.hd.casino.states.games.PokerGameState;
import com.zalnerex.hd.casino.states.games.SamGameState;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.states.games.TLMNGameState;
import com.zalnerex.hd.casino.states.games.TalaGameState;
import com.zalnerex.hd.casino.states.games.XitoGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * Joining a table from the chooser: TLDL's locked table asks for its password (empty and wrong
 * ones refused), then each game's first table opens; the player leaves each by "Ra chọn bàn" and
 * chooses the next game in the lobby.
 */
public class ChooserJoinTest {
    /**
     * Game numbers, paired by index with TABLES; game 2 is absent because the locked-table part
     * already enters and leaves TLDL.
     */
    private static final int[] GAMES = { 0, 3, 4, 5, 6, 7, 8, 9, 10 };
    /**
     * Must keep GAMES' length and order, since TABLES[i] is the state expected after choosing
     * GAMES[i]; for example index 7 pairs game 9 with ChanGameState.
     */
    private static final Class<?>[] TABLES = { TalaGameState.class, BaCayGameState.class, PokerGameState.class,
            XitoGameState.class, LiengGameState.class, SamGameState.class, MaubinhGameState.class,
            ChanGameState.class, TLMNGameState.class };

    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void joinsALockedTableByItsPasswordAndEachGamesTable() throws Exception {
        harness.login("ann", "secret");
        ChoiceRoomState chooser = harness.chooseGame(2);
        // Table 4 of game 2 is the locked one, so tapping it opens the password prompt.
        harness.tapTable(4);
        harness.tap("okRoomPassButton");
        // Nothing has been typed yet, so this checks the empty-password case.
        waitToast(chooser, "Chưa nhập mật khẩu!");
        harness.type((TextField) Harness.get(chooser, "roomPassField"), "999");
        harness.tap("okRoomPassButton");
        waitToast(chooser, "Sai mật khẩu bàn!");
        harness.type((TextField) Harness.get(chooser, "roomPassField"), "123");
        harness.tap("okRoomPassButton");
        harness.waitForState(TLDLGameState.class);
        leaveTable();

        for (int i = 0; i < GAMES.length; i++) {
            // Each pass starts in the chooser where leaveTable left the client, and its exit
            // button leads to the tournament lobby.
            harness.press("exitButton");
            harness.waitForState(TournamentLobbyState.class);
            harness.chooseGame(GAMES[i]);
            harness.tapTable(1);
            // asSubclass narrows the Class<?> to a GameState class for waitForState and throws
            // ClassCastException at once if an entry is not one.
            harness.waitForState(TABLES[i].asSubclass(GameState.class));
            leaveTable();
        }
    }

    /** The back key opens the table's options; "Ra chọn bàn" goes back to the chooser. */
    private void leaveTable() throws Exception {
        // The current state is read before the back key, because its frontStage holds the options
        // that "Ra chọn bàn" is found in.
        GameState table = (GameState) harness.state();
        harness.backKey();
        harness.tapText(((Stage) Harness.get(table, "frontStage")).getRoot(), "Ra chọn bàn");
        harness.waitForState(ChoiceRoomState.class);
    }

    private void waitToast(final ChoiceRoomState chooser, final String text) throws Exception {
        harness.waitFor(text, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Label) Harness.get(chooser, "label")).getText().toString().equals(text);
            }
        });
    }
}
