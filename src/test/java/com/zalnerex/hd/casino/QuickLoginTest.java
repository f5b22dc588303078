/*
 * Runs a quick login from a start with no saved settings and checks that the server gained a user
 * under the name the client keeps in Info.USER_NAME, and that a new LoginState reads that name
 * back as its quickname. It then logs out through the lobby's back options and quick-logs in
 * again, expecting the same name and no extra user. Last it logs in with a real account and checks
 * that a new LoginState still carries the quick login's id.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/**
 * Quick login: the first one gets a new name, which is saved and logs in again; an account's login
 * later leaves the saved quick login as it was.
 */
public class QuickLoginTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        // Settings are cleared before the Harness is built, so the login screen starts with no
        // stored quick login and the first one must be given a new name.
        Harness.forgetSettings();
        harness = new Harness();
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void firstQuickLoginGetsANewNameThatIsSavedAndUsedAgain() throws Exception {
        harness.waitForState(LoginState.class);
        harness.tap("quickloginMenuButton");
        final TournamentLobbyState lobby = harness.waitForState(TournamentLobbyState.class);
        final String name = Info.USER_NAME;
        assertTrue(harness.server.users.containsKey(name));
        // Kept to prove that the second quick login reuses the saved name instead of adding
        // another user.
        int users = harness.server.users.size();

        // A LoginState is built on the GL thread only to read what it loads at construction; its
        // quickname must equal the name the server just created.
        LoginState next = harness.onGL(new Callable<LoginState>() {
            public LoginState call() {
                return new LoginState(harness.casino);
            }
        });
        assertEquals(name, Harness.get(next, "quickname"));

        logout(lobby);
        harness.waitForState(LoginState.class);
        harness.tap("quickloginMenuButton");
        TournamentLobbyState again = harness.waitForState(TournamentLobbyState.class);
        assertEquals(name, Info.USER_NAME);
        assertEquals(users, harness.server.users.size());

        // An account's login keeps the quick login's id for the next start.
        String id = Info.ID;
        // ann is added only after the user count has been compared, so that comparison counts
        // quick users alone.
        harness.server.addUser("ann", "secret");
        logout(again);
        harness.login("ann", "secret");
        next = harness.onGL(new Callable<LoginState>() {
            public LoginState call() {
                return new LoginState(harness.casino);
            }
        });
        // Even though ann was the last to log in, the fresh LoginState must still load the quick
        // login's id.
        assertEquals(id, Harness.get(next, "quickid"));
    }

    /** The lobby's back options, then their logout. */
    private void logout(final TournamentLobbyState lobby) throws Exception {
        // onBackPressed runs through onGL so that it touches the stage on the render thread.
        harness.onGL(new Callable<Void>() {
            public Void call() {
                lobby.onBackPressed();
                return null;
            }
        });
        // A scale of 1 marks the options table as fully opened; tapping logout before then could
        // miss the button.
        harness.waitFor("the back options", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Harness.<Actor>get(lobby, "backOptionsTable").getScaleX() == 1;
            }
        });
        harness.tap("logoutTextButton");
    }
}
