/*
 * Toggles each of the lobby's setting checkboxes, quits through the exit button, then starts a
 * second JVM that runs LobbySettingsNextStart, passing each new value as a system property of the
 * same name. The settings therefore have to survive a real process end. The test passes when the
 * child JUnit run exits with 0, which JUnitCore does only when every test passed.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * The lobby's settings (sound, vibration, notification) changed on its board, then "Thoát game":
 * the program ends and Casino.pause has kept them; the next start, in a JVM of its own as a
 * player's next start is (LobbySettingsNextStart), shows them on the board.
 */
public class LobbySettingsTest {
    /**
     * Each name is both a CheckBox field of the lobby state and the system property that carries
     * its expected value to the child.
     */
    static final String[] BOXES = { "soundCheckbox", "vibrateCheckbox", "notifyCheckbox" };

    @Test
    public void keepsTheSettingsOnQuitForTheNextStart() throws Exception {
        Harness harness = new Harness();
        harness.server.addUser("ann", "secret");
        final TournamentLobbyState lobby = harness.login("ann", "secret");
        harness.tap("settingButton");
        opened(harness, lobby, "settingBoard");
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        for (String property : new String[] { "jdk.net.hosts.file", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "user.home" }) {
            // Each property is copied only when set, so the child runs with the same host mapping,
            // trust store and home directory as this JVM.
            if (System.getProperty(property) != null) command.add("-D" + property + "=" + System.getProperty(property));
        }
        for (String box : BOXES) {
            CheckBox checkBox = Harness.get(lobby, box);
            boolean checked = checkBox.isChecked();
            harness.tap(checkBox);
            assertEquals(!checked, checkBox.isChecked());
            // The child is told the toggled value, the opposite of what the board showed at first.
            command.add("-D" + box + "=" + !checked);
        }

        harness.tap("closeSettingBt");
        harness.waitFor("settingBoard closed", () -> Harness.<Actor>get(lobby, "settingBoard").getScaleX() == 0);
        harness.press("exitButton");
        opened(harness, lobby, "backOptionsTable");
        // Taken before the exit tap; a join that ends with the thread dead shows that the program
        // really stopped.
        Thread loop = Harness.get(Gdx.app, "mainLoopThread");
        harness.tap("exitTextButton");
        loop.join(20000);
        assertFalse(loop.isAlive());
        // Stopped before the child starts a Harness and server of its own.
        harness.server.stop();

        command.add("org.junit.runner.JUnitCore");
        command.add(LobbySettingsNextStart.class.getName());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    static void opened(Harness harness, final Object state, final String board) throws Exception {
        harness.waitFor(board + " open", () -> Harness.<Actor>get(state, board).getScaleX() == 1);
    }
}
