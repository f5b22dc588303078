package com.zalnerex.hd.casino;

import java.text.NumberFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.StandInServer;

/**
 * With 500 in the account, under every table's minimum, quick play makes the server ask to
 * recharge: the prompt's yes opens the chooser's payment board, where the gift code and then (short
 * of money again) a scratch card each show the new money.
 */
public class ChooserRechargeTest {
    private Harness harness;
    private StandInServer.User ann;
    private ChoiceRoomState chooser;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        ann = harness.server.addUser("ann", "secret");
        ann.money = 500;
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void rechargesFromTheOutOfMoneyPrompt() throws Exception {
        harness.login("ann", "secret");
        chooser = harness.chooseGame(2);
        openPayment();
        harness.tap("giftcodeButton");
        harness.type((TextField) Harness.get(chooser, "payCodeField"), "CHAOMUNG");
        harness.tap("yesPayCardButton");
        alert("Gift code hợp lệ");

        synchronized (harness.server) {
            ann.money = 500;
        }
        openPayment();
        harness.tap("viettelButton");
        harness.type((TextField) Harness.get(chooser, "payCodeField"), "123456789012");
        harness.type((TextField) Harness.get(chooser, "paySeriField"), "998877665544");
        harness.tap("yesPayCardButton");
        alert("Nạp tiền thành công");
    }

    /** Quick play, then the prompt's yes: the payment board. */
    private void openPayment() throws Exception {
        harness.tap("quicklyPlayButton");
        harness.waitFor("the recharge prompt", () -> Harness.<Actor>get(chooser, "askPaymentBoard").getScaleX() == 1);
        harness.tap("okPayButton");
        harness.waitFor("the payment board", () -> Harness.<Actor>get(chooser, "paymentBoard").getScaleX() == 1);
    }

    /** The alert tells the recharge and the new money (10,500); its OK closes it. */
    private void alert(String text) throws Exception {
        harness.waitFor("the alert", () -> Harness.<Actor>get(chooser, "alertBoard").getScaleX() == 1);
        harness.waitForLabel(chooser, "alertLabel", text);
        harness.waitForLabel(chooser, "alertLabel", NumberFormat.getInstance().format(10500) + "$");
        harness.tap("okButton");
        harness.waitFor("the alert closed", () -> Harness.<Actor>get(chooser, "alertBoard").getScaleX() == 0);
    }
}
