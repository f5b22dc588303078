/*
 * Checks the login form's messages, a refusal from the server and a successful login, then builds
 * a new LoginState to confirm the remembered name and password. forgetSettings runs before each
 * start, so whatever counts as remembered comes from this run only.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/** Log in with name and password, remembered for the next start. */
public class LoginTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        Harness.forgetSettings();
        harness = new Harness();
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void checksTheFormRefusesAWrongPasswordAndRemembersTheOneThatLogsIn() throws Exception {
        harness.server.addUser("lan", "matkhau1");
        LoginState login = harness.waitForState(LoginState.class);
        harness.tap("loginMenuButton");
        TextField name = Harness.get(login, "usernameEdit");
        TextField password = Harness.get(login, "passwordEdit");
        // Empty form, then name only, then a wrong password: each tap shows the next message in
        // the state's label field.
        harness.tap("loginOkButton");
        harness.waitForLabel(login, "label", "Chưa nhập tên đăng nhập!");
        harness.type(name, "lan");
        harness.tap("loginOkButton");
        harness.waitForLabel(login, "label", "Chưa nhập mật khẩu!");
        harness.type(password, "sai");
        harness.tap("loginOkButton");
        harness.waitForLabel(login, "label", "Sai mật khẩu!");

        // Remember is switched on before the good password is typed, so the value saved is
        // matkhau1, not sai.
        harness.tap("rememberPassButton");
        harness.type(password, "matkhau1");
        harness.tap("loginOkButton");
        harness.waitForState(TournamentLobbyState.class);
        assertEquals("lan", Info.USER_NAME);

        // The new LoginState is built inside onGL, on the program's render thread, and reads back
        // the saved flag, name and password.
        LoginState next = harness.onGL(new Callable<LoginState>() {
            public LoginState call() {
                return new LoginState(harness.casino);
            }
        });
        assertTrue(Harness.<Boolean>get(next, "savePass"));
        assertEquals("lan", Harness.get(next, "username"));
        assertEquals("matkhau1", Harness.get(next, "password"));
    }
}
