/*
 * Takes ann, seated as host of TLDL table 1, through the room password cycle. A two-character
 * password is refused with a message, a three-character one is stored on the server's room, and a
 * second tap of the lock button clears it to the empty string. After a third lock, leaving to the
 * chooser must show that table's lock image. Server state is read through password().
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;

/**
 * Locking a table as its host (shown on TLDL): a password under 3 characters is refused, one of 3
 * locks the table, the lock button clears it; locked again, the table chooser shows it locked.
 */
public class TableLockTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void locksAndUnlocksTheTable() throws Exception {
        steps.sit();
        TextField pass = Harness.get(steps.table, "roomPassField");
        steps.harness.tap("lockButton");
        steps.harness.type(pass, "ab");
        steps.tapOn("passSettingBoard", "okPassSettingButton");
        steps.harness.waitForLabel(steps.table, "label", "Mật khẩu phải có ít nhất 3 ký tự!");
        // After the refusal the retry types into the same field and taps OK without tapping
        // lockButton again.
        steps.harness.type(pass, "abc");
        steps.harness.tap("okPassSettingButton");
        steps.harness.waitForLabel(steps.table, "label", "Đặt mật khẩu bàn chơi thành công!");
        assertEquals("abc", password());

        // With a password set, a tap on the lock button clears it with no board to fill in.
        steps.harness.tap("lockButton");
        steps.harness.waitForLabel(steps.table, "label", "Hủy mật khẩu bàn chơi!");
        assertEquals("", password());

        steps.harness.tap("lockButton");
        steps.harness.type(pass, "xyz");
        steps.tapOn("passSettingBoard", "okPassSettingButton");
        steps.harness.waitForLabel(steps.table, "label", "Đặt mật khẩu bàn chơi thành công!");
        steps.option("chonBanButton");
        final ChoiceRoomState chooser = steps.harness.waitForState(ChoiceRoomState.class);
        steps.harness.waitFor("table 1 shown locked", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Lock images are matched by actor name, which must be the room name g2_t1, and
                // must also be visible.
                for (Image lock : (List<Image>) Harness.get(chooser, "roomLockedImages")) {
                    if ("g2_t1".equals(lock.getName()) && lock.isVisible()) return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the room's password while holding the server object's lock, the same lock the other
     * server reads take.
     */
    private String password() {
        synchronized (steps.harness.server) {
            return steps.server().room.password;
        }
    }
}
