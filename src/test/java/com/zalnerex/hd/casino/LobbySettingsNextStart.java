package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * The next start of LobbySettingsTest, which runs it in a JVM of its own with the settings it
 * expects (-DsoundCheckbox=... and so on): the lobby's settings board shows them.
 */
public class LobbySettingsNextStart {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void showsTheSettingsKeptByTheLastRun() throws Exception {
        harness.server.addUser("ann", "secret");
        TournamentLobbyState lobby = harness.login("ann", "secret");
        harness.tap("settingButton");
        LobbySettingsTest.opened(harness, lobby, "settingBoard");
        for (String box : LobbySettingsTest.BOXES) {
            assertEquals(box, Boolean.getBoolean(box), Harness.<CheckBox>get(lobby, box).isChecked());
        }
    }
}
