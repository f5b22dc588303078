package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/** The Facebook button signs in through the sign-in stand-in and logs in with its identity. */
public class FacebookLoginTest {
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
    public void logsInAsTheSignInIdentity() throws Exception {
        // The identity is set before the tap that starts the sign-in.
        System.setProperty("signin.id", "100042");
        System.setProperty("signin.name", "Hoa Nguyen");
        harness.waitForState(LoginState.class);
        harness.tap("facebookMenuButton");
        harness.waitForState(TournamentLobbyState.class);
        assertEquals(1, Info.LOGIN_TYPE);
        assertEquals("100042", Info.ID);
        assertNull(harness.server.users.get("100042").password);
    }
}
