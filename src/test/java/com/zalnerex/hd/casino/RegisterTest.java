/*
 * Walks the registration form through its checks in order, filling one field per step so that each
 * tap of the register button trips the next message. binh is added first so the taken-name message
 * can be reached. Then a free name registers and the login screen logs in with it.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;

/** Register: the form's checks, a taken name, then a new account that logs in. */
public class RegisterTest {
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
    public void checksTheFormThenRegistersAndLogsIn() throws Exception {
        harness.server.addUser("binh", "matkhau1");
        LoginState login = harness.waitForState(LoginState.class);
        harness.tap("registerMenuButton");
        TextField name = Harness.get(login, "usernameEdit");
        TextField password = Harness.get(login, "passwordEdit");
        TextField confirm = Harness.get(login, "pwconfirmEdit");
        // Each call taps the register button and waits for the form's label to show that text, so
        // the order of the type calls decides which check fails next.
        register(login, "Chưa nhập tên đăng nhập!");
        harness.type(name, "binh");
        register(login, "Chưa nhập mật khẩu!");
        harness.type(password, "12345");
        register(login, "Chưa xác nhận mật khẩu!");
        harness.type(confirm, "12345");
        // A five-character password passes the empty-field checks but fails the six-character
        // minimum; changing it to 123456 then makes it differ from the confirm field's 12345.
        register(login, "Mật khẩu phải chứa ít nhất 6 ký tự!");
        harness.type(password, "123456");
        register(login, "Xác nhận mật khẩu không chính xác!");
        harness.type(confirm, "123456");
        register(login, "Tên đăng nhập đã tồn tại!");
        harness.type(name, "cuong");
        register(login, "Đăng ký thành công!");

        // The login uses what the form still holds after registering, so Info.USER_NAME must then
        // be cuong.
        harness.tap("loginOkButton");
        harness.waitForState(TournamentLobbyState.class);
        assertEquals("cuong", Info.USER_NAME);
    }

    private void register(LoginState login, String shown) throws Exception {
        harness.tap("registerOkButton");
        harness.waitForLabel(login, "label", shown);
    }
}
