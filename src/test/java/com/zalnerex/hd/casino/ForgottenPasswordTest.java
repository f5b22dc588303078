package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.standin.StandInServer;

/** Forgotten password: the server tells how, the SMS goes through the phone and resets it. */
public class ForgottenPasswordTest {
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
    public void showsTheSyntaxAndItsSmsResetsThePassword() throws Exception {
        final StandInServer.User user = harness.server.addUser("dung", "matkhau1");
        LoginState login = harness.waitForState(LoginState.class);
        harness.tap("loginMenuButton");
        // The link is checked only once the login form is open.
        assertTrue(Harness.<Actor>get(login, "forgetPassButton").isVisible());
        harness.tap("forgetPassButton");
        // The fee is formatted with the default locale so the grouping matches how the label shows
        // 1000.
        harness.waitForLabel(login, "forgetPassLabel", "soạn tin theo cú pháp: MK <name> gửi 8785 (phí tin nhắn là: "
                + NumberFormat.getInstance().format(1000) + "Đ)");
        harness.tap("okForgetPassButton");
        // The name field is still empty here.
        harness.waitForLabel(login, "label", "Chưa nhập tên đăng nhập!");

        harness.type(Harness.<TextField>get(login, "forgetPassEdit"), "dung");
        harness.tap("okForgetPassButton");
        harness.waitFor("the new password", new Callable<Boolean>() {
            public Boolean call() {
                return !user.password.equals("matkhau1");
            }
        });
    }
}
