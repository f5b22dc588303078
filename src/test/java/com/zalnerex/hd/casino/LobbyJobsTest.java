/*
 * Drives the lobby screen end to end through one shared Harness and its StandInServer. Each test
 * adds an account of its own, logs in with enter, taps or presses named widgets, and waits on
 * fields that get reads by reflection from the current TournamentLobbyState, while Lobby pushes
 * mail, popups, notices and the version from the server side. The harness and server live for the
 * whole class, so accounts pile up across tests; that is why every test uses a fresh name. logOut
 * runs after each test, returns to the login screen and resets the version, so every test starts
 * from the same place. A board counts as open when its scale X is 1 and closed at 0.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.standin.Lobby;
import com.zalnerex.standin.Session;
import com.zalnerex.standin.StandInServer;

/**
 * The lobby's jobs, each from the program's start logged in as an account of its own, against the
 * stand-in server; each ends back on the login screen. The program starts once for them all.
 */
public class LobbyJobsTest {
    private static Harness harness;
    private static Lobby lobby;
    /**
     * The lobby state of the running test, set by enter, enterState or waitForState. get and text
     * read from it, so it has to be refreshed whenever the lobby is entered again.
     */
    private TournamentLobbyState state;

    @BeforeClass
    public static void start() throws Exception {
        harness = new Harness();
        lobby = Lobby.of(harness.server);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Null when the Harness constructor threw; the check keeps close from hiding that failure
        // behind a NullPointerException.
        if (harness != null) harness.close();
    }

    @After
    public void logOut() throws Exception {
        // The cleanup runs only when the test ended in the lobby; any other final screen is left
        // as it is.
        if (harness.state() instanceof TournamentLobbyState) {
            // A test may have left the lobby and come back (the first test does this through
            // exitButton), so state is re-read before its fields are used.
            enterState();
            // The back key closes the boards a test left open, one a press, then opens the options.
            for (int i = 0; i < 5 && harness.onGL(() -> this.<Actor>get("backOptionsTable").getScaleX() == 0); i++) {
                // The loop stops after five presses. Each press is followed by 600 ms so a closing
                // board's animation can finish before the next scale check; opened below then
                // waits for the options table.
                harness.backKey();
                Thread.sleep(600);
            }
            opened("backOptionsTable");
            harness.tap("logoutTextButton");
            harness.waitForState(LoginState.class);
        }
        // Runs last, after any logout, so a newer version set by asksToUpdateOnlyForANewerVersion
        // does not open the update board in later tests.
        lobby.version = "15/10/2015";
    }

    @Test
    public void entersWithNameMoneyVipTickerAndUnreadMailAndChoosesAGame() throws Exception {
        // The two mails are sent before login, so the unread count waited for below is 2.
        StandInServer.User user = harness.server.addUser("ann", "secret");
        user.vip = true;
        lobby.mail(user, "Quà", "Một");
        lobby.mail(user, "Quà", "Hai");
        enter("ann");
        assertEquals("ann", text("usernameLabel"));
        // The expected text uses the default locale's NumberFormat; it matches only if the label
        // formats the money the same way.
        assertEquals(NumberFormat.getInstance().format(StandInServer.START_MONEY), text("moneyLabel"));
        assertTrue(this.<Actor>get("vipImage").isVisible());
        waitFor("the unread mails", () -> this.<Actor>get("newMail").isVisible() && text("newMailLabel").equals("2"));
        assertEquals("Chào mừng bạn đến với máy chủ thử!", get("adString"));
        // Payment opens from user_info only on Android and iOS: on desktop recharge and prizes stay shut.
        assertFalse(this.<Actor>get("coinButton").isVisible());
        assertFalse(this.<Actor>get("exchangeGiftButton").isVisible());
        // After chooseGame(4), Info.GameID holds 4; exitButton then leaves the game choice, and
        // enterState waits for the lobby again.
        harness.chooseGame(4);
        assertEquals(4, Info.GameID);
        harness.press("exitButton");
        enterState();
    }

    @Test
    public void showsOwnProfileWithStatisticsAndTheTopRich() throws Exception {
        // Money is given to both accounts, and the top rich list is expected to show bob with his
        // 90000.
        harness.server.addUser("bob", "secret").money = 90000;
        harness.server.addUser("cat", "secret").money = 70000;
        enter("bob");
        harness.tap("userInfoButton");
        opened("infoBoard");
        waitFor("the statistics", () -> this.<Actor>get("flipPane").isVisible());
        assertFalse(this.<Actor>get("loadingInfoLabel").isVisible());
        assertEquals("bob", text("nameLabel"));
        assertEquals(NumberFormat.getInstance().format(90000), text("moneyInfoLabel"));
        assertEquals("(ID: " + Info.USER_ID + ")", text("idUserLabel"));
        assertFalse(this.<Actor>get("buttonInfo4").isVisible());

        harness.tap("buttonInfo1");
        opened("topRichBoard");
        waitFor("the top rich", () -> this.<Actor>get("topRichScroll").isVisible());
        Group list = get("topRichContainer");
        // The list shows at most ten rows, and as many as there are accounts when fewer. Accounts
        // from earlier tests count too, hence users.size().
        assertEquals(Math.min(10, harness.server.users.size()), list.getChildren().size);
        // libGDX's Array.peek returns the last child, so it is the container's last row that must
        // hold bob.
        List<String> first = labels((Group) list.getChildren().peek());
        assertEquals("bob", first.get(0));
        assertEquals(NumberFormat.getInstance().format(90000), first.get(1));
    }

    @Test
    public void changesTheAvatarAndShowsARefusedUpload() throws Exception {
        StandInServer.User user = harness.server.addUser("dan", "secret");
        // An 8 by 8 PNG written to a temporary file. The avatar.file property names the file that
        // the edit avatar tap uploads, as the changed avatar below shows.
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("avatar.file", picture.getPath());
        enter("dan");
        harness.tap("userInfoButton");
        opened("infoBoard");
        harness.tap("editAvatarButton");
        // The avatar is accepted once the account's avatar URL points at the server's own web
        // port.
        waitFor("lobby.change_avatar", () -> user.avatar.startsWith("http://127.0.0.1:" + harness.server.web.getHttpPort() + "/"));
        assertEquals(user.avatar, Info.URL_AVATAR);
        // shows compares the downloaded texture with the image's drawable; both the lobby avatar
        // and the info board's avatar must show it.
        waitFor("the avatar shown", () -> shows("avatar", user.avatar) && shows("avatarInfo", user.avatar));

        // A text file instead of a picture: the upload is refused with a toast, and the avatar
        // stays equal to the value saved just before the tap.
        File text = File.createTempFile("avatar", ".txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        System.setProperty("avatar.file", text.getPath());
        String avatar = user.avatar;
        harness.tap("editAvatarButton");
        toast("Tệp tải lên không phải là ảnh!");
        assertEquals(avatar, user.avatar);
    }

    @Test
    public void readsSystemAndPersonalMailAndKeepsTheReadState() throws Exception {
        lobby.mail(harness.server.addUser("eve", "secret"), "Thư riêng", "Nội dung thư riêng");
        enter("eve");
        harness.press("mailButton");
        opened("mailBoard");
        harness.tap("publicMailTab");
        // The list is read once and then polled. This relies on publicMails being the same List,
        // filled in place after the tab opens.
        List<Actor> system = get("publicMails");
        waitFor("the system mail", () -> system.size() == 1);
        harness.tap(system.get(0));
        // Newlines are turned into spaces because the content label wraps long text.
        waitFor("its content", () -> text("contentMailLabel").replace('\n', ' ').equals("Chào mừng bạn đến với máy chủ thử!"));

        harness.tap("privateMailTab");
        List<Actor> personal = get("privateMails");
        waitFor("the personal mail", () -> personal.size() == 1);
        Actor mail = personal.get(0);
        // An unread mail is drawn at full alpha. After the board is closed and reopened, the
        // rebuilt entry (a new actor, hence != mail) is drawn at 0.5 alpha once the mail has been
        // read.
        assertEquals(1f, mail.getColor().a, 0);
        harness.tap(mail);
        waitFor("its content", () -> text("contentMailLabel").replace('\n', ' ').equals("Nội dung thư riêng"));

        harness.tap("closeMailBt");
        harness.press("mailButton");
        waitFor("the mail again, read", () -> personal.size() == 1 && personal.get(0) != mail
                && personal.get(0).getColor().a == 0.5f);
    }

    @Test
    public void changesThePasswordAfterItsChecks() throws Exception {
        StandInServer.User user = harness.server.addUser("fay", "secret");
        enter("fay");
        harness.tap("userInfoButton");
        opened("infoBoard");
        harness.tap("buttonInfo5");
        opened("changePassBoard");
        // Each tap with one more field filled gives the next message, in this order: old password
        // missing, new missing, confirmation missing, confirmation not matching ("newpas" lacks
        // one letter), then the old password refused by the server.
        harness.tap("okChangePassButton");
        toast("Chưa nhập mật khẩu cũ!");
        harness.type(this.<TextField>get("oldPassField"), "wrong");
        harness.tap("okChangePassButton");
        toast("Chưa nhập mật khẩu mới!");
        harness.type(this.<TextField>get("newPassField"), "newpass");
        harness.tap("okChangePassButton");
        toast("Chưa xác nhận mật khẩu mới!");
        harness.type(this.<TextField>get("confirmPassField"), "newpas");
        harness.tap("okChangePassButton");
        toast("Xác nhận mật khẩu mới không chính xác!");
        harness.type(this.<TextField>get("confirmPassField"), "newpass");
        harness.tap("okChangePassButton");
        toast("Mật khẩu cũ không chính xác!");
        // The refused attempt leaves the stored password as it was.
        assertEquals("secret", user.password);

        harness.tap("userInfoButton");
        opened("infoBoard");
        harness.tap("buttonInfo5");
        opened("changePassBoard");
        // Only the old password is typed again; the new and confirm fields still hold newpass from
        // the first attempt, so the reopened board has to keep their text.
        harness.type(this.<TextField>get("oldPassField"), "secret");
        harness.tap("okChangePassButton");
        toast("Đổi mật khẩu thành công!");
        assertEquals("newpass", user.password);
    }

    @Test
    public void setsTheDisplayNameAfterFirstEnter() throws Exception {
        harness.waitForState(LoginState.class);
        // Quick login uses no added account, and the lobby then asks for a display name.
        harness.tap("quickloginMenuButton");
        state = harness.waitForState(TournamentLobbyState.class);
        opened("registerNameGameBoard");
        TextField name = get("nameGameTextField");
        // Three letters are below the minimum of 4, the 21 letters a to u exceed the maximum of
        // 20, and "Tuan", with 4, is accepted.
        harness.type(name, "abc");
        harness.tap("okRegisterNameGameButton");
        toast("Tên hiển thị phải chứa tối thiểu 4 ký tự!");
        harness.type(name, "abcdefghijklmnopqrstu");
        harness.tap("okRegisterNameGameButton");
        toast("Tên hiển thị chỉ được chứa tối đa 20 ký tự!");
        harness.type(name, "Tuan");
        harness.tap("okRegisterNameGameButton");
        toast("Thiết lập tên hiển thị thành công!");
        assertEquals("Tuan", text("usernameLabel"));
        assertEquals("Tuan", Info.USER_NAME);
    }

    @Test
    public void registersAPhoneNumberWhenAsked() throws Exception {
        StandInServer.User user = harness.server.addUser("gus", "secret");
        enter("gus");
        // The server asks for the phone only after login; an empty number is refused before
        // anything is sent.
        lobby.askPhone(user);
        opened("registerPhonenubmerBoard");
        harness.tap("okRegisterPhonenumberButton");
        toast("Chưa nhập số điện thoại");
        harness.type(this.<TextField>get("phonenumberTextField"), "0912345678");
        harness.tap("okRegisterPhonenumberButton");
        waitFor("the phone at the stand-in", () -> user.phone.equals("0912345678"));
        closed("registerPhonenubmerBoard");
    }

    @Test
    public void sendsFeedbackButNotAnEmptyOne() throws Exception {
        harness.server.addUser("hal", "secret");
        enter("hal");
        harness.press("helpButton");
        opened("helpBoard");
        harness.tap("commentsTab");
        // An empty feedback is refused. The server then records it as name, subject and content
        // joined by ": ".
        harness.tap("commentsOkButton");
        toast("Bạn chưa nhập nội dung góp ý!");
        harness.type(this.<TextField>get("commentSubjectField"), "Góp ý");
        harness.type(this.<TextField>get("commentContentArea"), "Thêm bàn Poker");
        harness.tap("commentsOkButton");
        toast("Cảm ơn bạn đã góp ý!");
        waitFor("the feedback at the stand-in", () -> lobby.feedback.contains("hal: Góp ý: Thêm bàn Poker"));
    }

    @Test
    public void showsTheServersPushes() throws Exception {
        StandInServer.User user = harness.server.addUser("ida", "secret");
        enter("ida");
        // Sent to every session, shown as the restart banner.
        lobby.notifyAll("Máy chủ bảo trì lúc 23 giờ");
        waitFor("the banner", () -> this.<Actor>get("foreRestartAlertLabel").isVisible()
                && text("foreRestartAlertLabel").replace('\n', ' ').equals("Máy chủ bảo trì lúc 23 giờ"));

        lobby.popUp(user, 20000, "Bạn được tặng 20.000$", "");
        waitFor("the popup", () -> this.<Actor>get("popupBoard").isVisible()
                && text("popupLabel").replace('\n', ' ').equals("Bạn được tặng 20.000$"));
        // The popup carries 20000, and the money label rises from START_MONEY by that amount.
        assertEquals(NumberFormat.getInstance().format(StandInServer.START_MONEY + 20000), text("moneyLabel"));
        // The board must be fully open before the tap, or the tap could miss the OK button.
        opened("popupBoard");
        harness.tap("popupOkButton");

        // The Java literal holds a backslash followed by n, not a newline; the notice shows it as
        // a real line break, as the expected text shows.
        lobby.dialog(user, "Sự kiện", "Dòng một\\nDòng hai", "");
        waitFor("the notice", () -> this.<Actor>get("notifyBoard").isVisible()
                && text("notifyContent").equals("Dòng một\nDòng hai"));
        opened("notifyBoard");
        harness.tap("closeNotifyGame");

        // A mail pushed after login raises the unread count from 0 to 1.
        lobby.mail(user, "Thư", "Mới");
        waitFor("the new mail", () -> this.<Actor>get("newMail").isVisible() && text("newMailLabel").equals("1"));
    }

    @Test
    public void asksToUpdateOnlyForANewerVersion() throws Exception {
        harness.server.addUser("jon", "secret");
        enter("jon");
        // Gives an update board time to appear; at the same version it must still be closed.
        Thread.sleep(1000);
        assertEquals(0, this.<Actor>get("updateBoard").getScaleX(), 0);
        logOut();
        // Set after the direct logOut call, because logOut ends by restoring the old version.
        lobby.version = "20/10/2015";
        enter("jon");
        opened("updateBoard");
        assertEquals("Game có phiên bản mới, bạn có muốn cập nhật không?", text("updateLabel").replace('\n', ' '));
        harness.tap("cancelUpdateButton");
        closed("updateBoard");
    }

    @Test
    public void opensTheFanPageFromItsButtonAndTheAd() throws Exception {
        harness.server.addUser("lan", "secret");
        final String link = "http://127.0.0.1:" + harness.server.web.getHttpPort() + "/fanpage";
        // The fan page button asks libGDX's Net to open the link in a browser: the test takes the request.
        final Net net = Gdx.net;
        final List<String> opened = new ArrayList<String>();
        // Only openURI is captured and answered with true; every other Net method is passed on to
        // the real one.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class }, (proxy, method, args) -> {
            if (!method.getName().equals("openURI")) return method.invoke(net, args);
            opened.add((String) args[0]);
            return true;
        });
        try {
            enter("lan");
            waitFor("the fan page link", () -> link.equals(Config.FANPAGE));
            harness.tap("fanpageButton");
            waitFor("the fan page opened", () -> opened.contains(link));
        } finally {
            // The real Net is restored even on failure, so the ad tap and later tests use it.
            Gdx.net = net;
        }
        // The ad opens it through the phone, whose desktop stand-in logs it.
        harness.tap("adImage");
        // The ad opens the same link by another path, checked through the log.
        harness.waitForLog("browser: " + link);
    }

    @Test
    public void logsOutBackToTheLoginScreen() throws Exception {
        StandInServer.User user = harness.server.addUser("kim", "secret");
        enter("kim");
        harness.press("exitButton");
        opened("backOptionsTable");
        harness.tap("logoutTextButton");
        harness.waitForState(LoginState.class);
        for (Session session : harness.server.rooms.get(StandInServer.LOBBY).sessions) {
            // Compared by identity: after logout, no session in the lobby room holds kim's User
            // object.
            assertTrue(session.user != user);
        }
    }

    /** Logs in and waits for the lobby to show the account (user_info handled). */
    private void enter(String name) throws Exception {
        state = harness.login(name, "secret");
        // The loading label hides once user_info has been handled, and only then are name and
        // money filled.
        waitFor("user_info", () -> !this.<Actor>get("loadingLabel").isVisible());
    }

    private void enterState() throws Exception {
        state = harness.waitForState(TournamentLobbyState.class);
    }

    private void toast(final String text) throws Exception {
        // The toast's text lives in the state's field named label.
        waitFor("the toast " + text, () -> text("label").equals(text));
    }

    private void opened(final String board) throws Exception {
        waitFor(board + " open", () -> this.<Actor>get(board).getScaleX() == 1);
    }

    private void closed(final String board) throws Exception {
        waitFor(board + " closed", () -> this.<Actor>get(board).getScaleX() == 0);
    }

    /** The Image shows the picture downloaded from the URL. */
    private boolean shows(String image, String url) throws Exception {
        // The texture is null until the URL has been downloaded, and the image counts as showing
        // it only when its region uses that same texture object.
        Texture texture = CloudTextureStorage.storage.get(url);
        Object drawable = this.<Image>get(image).getDrawable();
        return texture != null && drawable instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) drawable).getRegion().getTexture() == texture;
    }

    /**
     * Collects the texts of only the direct Label children, in child order; nested groups are
     * skipped.
     */
    private static List<String> labels(Group row) {
        List<String> texts = new java.util.ArrayList<String>();
        for (Actor child : row.getChildren()) {
            if (child instanceof Label) texts.add(((Label) child).getText().toString());
        }
        return texts;
    }

    private String text(String label) throws Exception {
        return this.<Label>get(label).getText().toString();
    }

    private <T> T get(String field) throws Exception {
        // Unchecked: T is inferred by the caller, so a wrong type fails with ClassCastException at
        // the call site.
        return Harness.get(state, field);
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        harness.waitFor(what, condition);
    }
}
