/*
 * Logs ann into Chan's chooser (game 9) and checks the listed tables after each action: first all
 * four, then the player count after bob joins and a refresh, then each filter. The state, stake
 * and type filters are chosen by tapping label text inside their buttons or popups. waitShown
 * compares the listed table numbers in order against the expected ones. waitPlayers reads the seat
 * count shown for one room. Exiting returns to the tournament lobby.
 */
package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * The table chooser's list of Chan's tables (fee 100, 500 with the chicken, 1000 four points,
 * 100 locked), its refresh and its filters by stake, type and occupied; then back to the lobby.
 */
public class ChooserListTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        harness.server.addUser("bob", "secret");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void listsRefreshesFiltersAndGoesBack() throws Exception {
        harness.login("ann", "secret");
        ChoiceRoomState chooser = harness.chooseGame(9);
        waitShown(chooser, "4", "3", "2", "1");
        // Before bob connects, table 2 shows none of its 4 seats taken.
        waitPlayers(chooser, "g9_t2", "0 / 4");

        // bob joins g9_t2 on his own connection; the refresh tap then reloads the list and the
        // wait expects 1 of 4.
        harness.player("bob", "secret", "g9_t2");
        harness.tapText((Group) Harness.get(chooser, "roomRefreshButton"), "CẬP NHẬT");
        waitPlayers(chooser, "g9_t2", "1 / 4");

        // The state button toggles: tapped under TẤT CẢ it leaves only table 2, where bob sits;
        // tapped again under ĐANG CHƠI it shows all four tables.
        harness.tapText((Group) Harness.get(chooser, "roomStateButton"), "TẤT CẢ");
        waitShown(chooser, "2");
        harness.tapText((Group) Harness.get(chooser, "roomStateButton"), "ĐANG CHƠI");
        waitShown(chooser, "4", "3", "2", "1");

        // The stake button opens roomLevelContainer; choosing 100 leaves tables 4 and 1, the two
        // with fee 100, and its TẤT CẢ entry shows all tables again.
        harness.tapText((Group) Harness.get(chooser, "roomLevelButton"), "TẤT CẢ");
        harness.tapText((Group) Harness.get(chooser, "roomLevelContainer"), "100");
        waitShown(chooser, "4", "1");
        harness.tapText((Group) Harness.get(chooser, "roomLevelContainer"), "TẤT CẢ");
        waitShown(chooser, "4", "3", "2", "1");

        // The type popup stays reachable after each choice: 4 ĐIỂM leaves table 3, TỰ DO table 2,
        // and TẬP SỰ tables 4 and 1.
        harness.tapText((Group) Harness.get(chooser, "roomTypeButton"), "TẤT CẢ");
        harness.tapText((Group) Harness.get(chooser, "roomTypePopUpTable"), "4 ĐIỂM");
        waitShown(chooser, "3");
        harness.tapText((Group) Harness.get(chooser, "roomTypePopUpTable"), "TỰ DO");
        waitShown(chooser, "2");
        harness.tapText((Group) Harness.get(chooser, "roomTypePopUpTable"), "TẬP SỰ");
        waitShown(chooser, "4", "1");

        harness.press("exitButton");
        harness.waitForState(TournamentLobbyState.class);
    }

    /** Waits until the list shows exactly these tables, by number, top to bottom. */
    private void waitShown(final ChoiceRoomState chooser, String... titles) throws Exception {
        final List<String> expected = Arrays.asList(titles);
        harness.waitFor("tables " + expected, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<String> shown = new ArrayList<String>();
                // Each row is a Group, and only its first Label child is read, as the table
                // number; the break skips the row's later labels.
                for (Actor row : ((Table) Harness.get(chooser, "roomContainer")).getChildren()) {
                    for (Actor child : ((Group) row).getChildren()) {
                        if (child instanceof Label) {
                            shown.add(((Label) child).getText().toString());
                            break;
                        }
                    }
                }
                // List equality checks order as well as count, so a missing, extra or reordered
                // row keeps the wait going.
                return shown.equals(expected);
            }
        });
    }

    /** Waits until the row of the table in that room shows these players, "seated / seats". */
    private void waitPlayers(final ChoiceRoomState chooser, final String room, final String players) throws Exception {
        harness.waitFor(players + " at " + room, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Labels are matched by actor name, which is the room name such as g9_t2; if no
                // label matches, the wait goes on polling.
                for (Label label : Harness.<List<Label>>get(chooser, "roomStateLabels")) {
                    if (room.equals(label.getName())) return label.getText().toString().equals(players);
                }
                return false;
            }
        });
    }
}
