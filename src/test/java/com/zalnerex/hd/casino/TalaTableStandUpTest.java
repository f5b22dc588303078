/*
 * Deals the KINGS hand to seated ann, taps quit and waits for the warning toast about losing 400,
 * then stands up and waits until the watching label and the seat button both show.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.standin.StandInServer;

/** Tala: standing up during a hand, after the warning, costs four stakes; ann then watches. */
public class TalaTableStandUpTest extends TalaTableSteps {
    @Test
    public void standsUp() throws Exception {
        sit();
        start(KINGS);
        harness.tap("quitButton");
        waitToast("Đứng lên hoặc thoát game khi đang chơi\nbạn sẽ mất 400");
        harness.tap("standupTextButton");
        harness.waitFor("watching", () -> this.<Label>field("dangxemLabel").isVisible() && this.<Button>field("seat6h").isVisible());
        // The money and seat count are read while holding the server's monitor, so they do not
        // interleave with code that also synchronizes on the server.
        synchronized (harness.server) {
            assertEquals(StandInServer.START_MONEY - 400, harness.server.users.get("ann").money);
            assertEquals(0, table.seated());
        }
    }
}
