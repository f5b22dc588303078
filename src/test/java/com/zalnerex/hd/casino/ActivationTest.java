/*
 * Each test gets a fresh Harness that starts the program and its server; the test clears the new
 * user's active flag, then reaches each step by tapping named buttons and waiting on label text or
 * on the state.
 */
package com.zalnerex.hd.casino;

import java.text.NumberFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/** An account not yet activated is refused, activated by the SMS the screen offers, then logs in. */
public class ActivationTest {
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
    public void activatesByItsSmsAndLogsIn() throws Exception {
        // active is cleared before the client logs in, so the first login takes the activation
        // path.
        harness.server.addUser("em", "matkhau1").active = false;
        LoginState login = harness.waitForState(LoginState.class);
        harness.tap("loginMenuButton");
        harness.type(Harness.<TextField>get(login, "usernameEdit"), "em");
        harness.type(Harness.<TextField>get(login, "passwordEdit"), "matkhau1");
        harness.tap("loginOkButton");
        harness.waitForLabel(login, "activeLabel", "Soạn tin KH em gửi 8785");
        harness.tap("okActiveButton");
        // The amount is formatted with the default locale's NumberFormat, so the expected text
        // uses that locale's digit grouping, e.g. 10,000 under an English locale.
        harness.waitForLabel(login, "alertLabel", "Bạn đã kích hoạt tài khoản thành công và được tặng ngay "
                + NumberFormat.getInstance().format(10000) + "$.");
        harness.tap("okAlertButton");
        harness.tap("loginOkButton");
        harness.waitForState(TournamentLobbyState.class);
    }
}
