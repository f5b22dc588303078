/*
 * Logs ann into the chooser for game 2 and opens its boards one after another: profile, top rich,
 * password change, mail and feedback. Each step taps a control, then waits on client state, such
 * as a label's text, a container's child count or a board's scaleX. Where the server keeps the
 * result, the test also checks the server's record. A board counts as open at scaleX 1 and closed
 * at 0; close and closed wait on that, and waitText polls a label through text.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.standin.Lobby;
import com.zalnerex.standin.StandInServer;

/**
 * The boards the chooser shares with the lobby, opened from the chooser: profile, top rich,
 * password, mail (system and personal) and feedback. (Payment, prize exchange and the transaction
 * history stay hidden on the desktop: the client takes user_info's payment flag on Android and iOS
 * only.)
 */
public class ChooserBoardsTest {
    private Harness harness;
    private StandInServer.User ann;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        // Kept so the test can read the stored password after the change and address mail to ann.
        ann = harness.server.addUser("ann", "secret");
        // With bob added there are two users, matching the two rows the top-rich wait expects.
        harness.server.addUser("bob", "secret").money = 90000;
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void showsTheSharedBoardsReplies() throws Exception {
        harness.login("ann", "secret");
        final ChoiceRoomState chooser = harness.chooseGame(2);
        assertFalse(((Actor) Harness.get(chooser, "coinButton")).isVisible());
        assertFalse(((Actor) Harness.get(chooser, "exchangeGiftButton")).isVisible());

        harness.tap("userInfoButton");
        // 50000 is formatted with the JVM's default locale, so the label must use that locale's
        // grouping to match.
        waitText(chooser, "moneyInfoLabel", NumberFormat.getInstance().format(50000));
        // Only the prefix is checked, because the ID after it is not set by this test.
        assertTrue(text(chooser, "idUserLabel").startsWith("(ID: "));

        harness.tap("buttonInfo1");
        harness.waitFor("the top rich", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Table) Harness.get(chooser, "topRichContainer")).getChildren().size == 2;
            }
        });
        close(chooser, "topRichBoard");

        // The password board opens from the profile board, so the profile board is reopened first.
        harness.tap("userInfoButton");
        harness.tap("buttonInfo5");
        harness.type((TextField) Harness.get(chooser, "oldPassField"), "secret");
        harness.type((TextField) Harness.get(chooser, "newPassField"), "secret2");
        harness.type((TextField) Harness.get(chooser, "confirmPassField"), "secret2");
        harness.tap("okChangePassButton");
        waitText(chooser, "label", "Đổi mật khẩu thành công!");
        // The server's user record holds the new password, not just the client.
        assertEquals("secret2", ann.password);
        // A successful change closes both the password board and the profile board under it,
        // without a back key.
        closed(chooser, "changePassBoard");
        closed(chooser, "infoBoard");

        // The mail is sent on the server after login, so the mail board has to fetch it when
        // pressed.
        Lobby.of(harness.server).mail(ann, "Quà", "Bạn được tặng 1.000");
        harness.press("mailButton");
        harness.waitFor("the mails", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The wait ends only when loading is over and each list holds exactly one mail.
                return Harness.<List<?>>get(chooser, "publicMails").size() == 1
                        && Harness.<List<?>>get(chooser, "privateMails").size() == 1
                        && !((Actor) Harness.get(chooser, "mailLoadingLabel")).isVisible();
            }
        });
        close(chooser, "mailBoard");

        harness.press("helpButton");
        harness.tap("commentsTab");
        harness.type((TextField) Harness.get(chooser, "commentContentArea"), "Hay lắm");
        harness.tap("commentsOkButton");
        waitText(chooser, "label", "Cảm ơn bạn đã góp ý!");
        harness.waitFor("the feedback", new Callable<Boolean>() {
            public Boolean call() {
                // The server's feedback list is read under the same lock the test takes for other
                // server state.
                synchronized (harness.server) {
                    // The stored entry joins the user name, an empty middle field and the text
                    // with ": " between them.
                    return Lobby.of(harness.server).feedback.contains("ann: : Hay lắm");
                }
            }
        });
    }

    /** The back key closes the open board. */
    private void close(final ChoiceRoomState chooser, final String board) throws Exception {
        // Waits for the board to be fully open first, so that the back key closes this board and
        // not an earlier screen.
        harness.waitFor(board + " open", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(chooser, board)).getScaleX() == 1;
            }
        });
        harness.backKey();
        closed(chooser, board);
    }

    private void closed(final ChoiceRoomState chooser, final String board) throws Exception {
        harness.waitFor(board + " closed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // scaleX 0 means the board has finished closing.
                return ((Actor) Harness.get(chooser, board)).getScaleX() == 0;
            }
        });
    }

    private void waitText(final ChoiceRoomState chooser, final String label, final String text) throws Exception {
        harness.waitFor(text, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return text(chooser, label).equals(text);
            }
        });
    }

    /**
     * Finds the chooser's Label by field name and returns its text as a String.
     */
    private static String text(ChoiceRoomState chooser, String label) throws Exception {
        return ((Label) Harness.get(chooser, label)).getText().toString();
    }
}
