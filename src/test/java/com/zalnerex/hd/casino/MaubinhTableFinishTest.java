package com.zalnerex.hd.casino;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.connect.SFSConnector;

/**
 * Mau Binh: "Xong" shows the hand, "Binh lại" takes it back to arrange (and, lying over ann's
 * avatar, opens her profile, which she closes), "Xong" again; bob, at the table too, never
 * shows, so the hand is compared when its time is up.
 */
public class MaubinhTableFinishTest extends MaubinhTableSteps {
    @Test
    public void finishesAndArrangesAgain() throws Exception {
        synchronized (harness.server) {
            standIn.sortTime = 12000;
        }
        harness.server.addUser("bob", "secret");
        sit();
        SFSConnector bob = player("bob", "g8_t1");
        ISFSObject seat = new SFSObject();
        seat.putInt("seat", 2);
        bob.sendUDP("game.player_seat", seat, false);
        harness.waitFor("bob", () -> this.<Entity[]>field("users")[2] != null);
        startHand();
        tapWhenOn("buttonSortDone");
        harness.waitFor("shown", () -> action(0) == User.Action.SORT_DONE && visible("buttonSortAgain"));
        tapWhenOn("buttonSortAgain");
        // In play ann's avatar (seat 0, at 10,385) lies under "Binh lại": the click opens her profile too.
        harness.waitFor("ann's profile", () -> this.<Actor>field("infoBoard").getScaleX() == 1);
        harness.backKey();
        harness.waitFor("the profile closed", () -> this.<Actor>field("infoBoard").getScaleX() == 0);
        harness.waitFor("arranging again", () -> action(0) == User.Action.SORT_AGAIN && visible("buttonSortDone"));
        tapWhenOn("buttonSortDone");
        harness.waitFor("shown again", () -> action(0) == User.Action.SORT_DONE);
        harness.waitFor("the hands compared", () -> action(0) == User.Action.DEFAULT && !visible("buttonSortAgain")
                && !this.<Boolean>field("isQuitPenalty"));
        bob.disconnect();
    }
}
