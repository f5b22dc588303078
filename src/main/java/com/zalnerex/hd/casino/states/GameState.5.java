package com.zalnerex.hd.casino.states;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

/**
 * Base for in-game screens. The lifecycle methods are final and subclasses hook in through
 * onResume, onRender and onPause, so the shared setup always runs.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {

    /**
     * Loading shows only the spinner artwork in render. Running hands drawing to onRender.
     */
    public enum State {

        Loading, Running
    }

    /**
     * Adapts connector chat callbacks to onChatHandle. The callback passes (message, sender) but
     * onChatHandle takes (sender, message), so the swap here is deliberate.
     */
    private class SfsChatListener implements SFSConnector.OnChatListener {

        @Override
        public void response(String message, String sender) {
            onChatHandle(sender, message);
        }
    }
    private float messageTime = -1;
    private Table infoBoard;
    private Button closeInfoButton;
    private Label idUserLabel, nameLabel, moneyInfoLabel, resetAcLabel, loadingInfoLabel;
    protected State state;
    private Vector2 loadingPos;
    private TextureRegion loading1;
    private Sprite loadingSp;
    protected SFSConnector connector;
    protected Telephone telephone;
    protected Uploader uploader;
    private StateLoader stateLoader;
    private boolean setPass;
    private Button addFriendButton;
    private String addFriendID = "";
    private Image avatarInfo, vipInfoImage;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Table commerceHistoryBoard;
    private Table mailBoard;
    private Table topRichBoard;
    private Table topResetBoard;
    private Label topRichLoadingLabel;
    private Label topResetLoadingLabel;
    private ScrollPane topRichScroll;
    private ScrollPane topResetScroll;
    private Label topDaiGiaLabel, topPhasanLabel, mailLabel, historyLabel;
    private boolean loadTopRich = false, loadTopReset = false;
    private FlipPane flipPane;
    private ImageDownloader avatarDownloader;
    private TextureRegionDrawable avatarDefault;
    private Vector<String> changeStateMessages;
    protected Stage frontStage;
    private SFSResponseController responseController;
    private StretchImage marquee;

    /**
     * Runs on every entry to the state. It starts in Loading and re-reads all collaborators from
     * the Casino parent, so none carry over from an earlier resume.
     */
    @Override
    public final void resume() {
        state = State.Loading;
        messageTime = -1;
        setPass = false;
        connector = ((Casino) parent).getConnector();
        telephone = ((Casino) parent).getTelephone();
        uploader = ((Casino) parent).getUploader();
        // A new listener object is registered on each resume.
        connector.registerChatListener(new SfsChatListener());
        responseController = ((Casino) parent).getResponseController();
        changeStateMessages = ((Casino) parent).getChangeStateMessages();
        avatarDownloader = ((Casino) parent).getImageDownloader();
        connector.resetUDPController();
        loadTopReset = false;
        loadTopRich = false;
        // The table info request goes out before onResume, so subclass setup can run while the
        // reply is pending.
        connector.sendUDP("game.get_table_info", new SFSObject(), false);
        onResume();
        // Only the avatar entry survives the cache purge. The avatar pixmap and texture must be
        // read before the clear calls below, or they would be lost.
        Pixmap p = CloudTextureStorage.cache.get(Info.URL_AVATAR);
        Texture t = CloudTextureStorage.storage.get(Info.URL_AVATAR);
        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.put(Info.URL_AVATAR, p);
        CloudTextureStorage.storage.put(Info.URL_AVATAR, t);
    }

    /**
     * The loading artwork is drawn directly into the parent batch. Nothing from the subclass is
     * drawn until state leaves Loading.
     */
    @Override
    public final void render() {
        SpriteBatch batch = parent.getSpriteBatch();
        if (state == State.Loading) {
            batch.draw(loading1, loadingPos.x, loadingPos.y);
            loadingSp.draw(batch);
        } else {
            onRender(batch);
        }
    }

    @Override
    public final void pause() {
        onPause();
    }

    /**
     * Builds the user info popup and its child boards. The widgets are created once and reused on
     * later calls. Everything after the null check runs on every call and resets layout and
     * visibility.
     */
    protected void initUserInfoBoard() {
        // The marquee covers the whole virtual screen. Its touchDown returns true, so it swallows
        // touches meant for actors behind an open popup.
        if (marquee == null) {
            marquee = new StretchImage(stateLoader.assignPatch("marquee"));
            marquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    return true;
                }
            });
            marquee.setWidth(Game.VIRTUAL_WIDTH);
            marquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        marquee.setVisible(false);
        // The marquee is added to frontStage before infoBoard. Stage draw order follows add order,
        // so the board draws above the marquee.
        frontStage.addActor(marquee);

        initMailBoard();
        initSms();
        initCommerceHistoryBoard();
        initRoomPassSettingBoard();
        initInviteBoard();
        initTopResetBoard();
        initTopRichBoard();
        initVipBoard();

        initPaymentBoard();

        if (infoBoard == null) {
            infoBoard = new Table();
            // Returning true consumes touches on the board itself, so they do not reach actors
            // underneath.
            infoBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on for the scaleTo actions to scale the board's children.
            infoBoard.setTransform(true);
            TextureRegion region = stateLoader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            // The board is centred on the virtual screen. For example, a 1280 wide screen and an
            // 800 wide background give x = 240.
            infoBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            // The origin is the background's centre, so the board grows and shrinks around its
            // middle.
            infoBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
            region = stateLoader.assignRegion("close_board");
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            closeInfoButton.setPosition(715, -5);
            closeInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    // Only the left button returns true. Other buttons return false, so this
                    // listener never gets their touchUp.
                    if (button == Buttons.LEFT) {
                        closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    marquee.setVisible(false);
                    closeInfoButton.setColor(1f, 1f, 1f, 1f);
                    // Pending open or close actions are cleared first, so two animations never
                    // fight over scale and alpha.
                    infoBoard.clearActions();
                    // Closing scales to 0 in 0.4 s and fades alpha in 0.6 s. The board stays
                    // attached and is only hidden.
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                }
            });
            infoBoard.addActor(closeInfoButton);
            flipPane = new FlipPane();
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);
            loadingInfoLabel = new Label("Đang tải dữ liệu...",
                    new LabelStyle(FontFactory.getFont20(), Color.WHITE));
            // The label is centred on x = 420. A 160 wide label lands at x = 340.
            loadingInfoLabel.setPosition(420 - loadingInfoLabel.getWidth() / 2, 210);
            infoBoard.addActor(loadingInfoLabel);
            idUserLabel = new Label("",
                    new LabelStyle(FontFactory.getFont18(), ColorIdol.colorCobanIdol));
            idUserLabel.setPosition(130, 130);
            infoBoard.addActor(idUserLabel);
            nameLabel = new Label("",
                    new LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol));
            nameLabel.setPosition(130, 110);
            infoBoard.addActor(nameLabel);
            addFriendButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("add_friend_button")), null);
            addFriendButton.setPosition(65, 265);
            addFriendButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        addFriendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    addFriendButton.setColor(1f, 1f, 1f, 1f);

                    ISFSObject params = SFSObject.newInstance();
                    params.putUtfString("friend", addFriendID);
                    connector.send("game.make_friend", params, false);
                    // The button hides after one send, so a second tap cannot repeat the request
                    // for the same addFriendID.
                    addFriendButton.setVisible(false);
                }
            });
            resetAcLabel = new Label("()",
                    new LabelStyle(FontFactory.getFont14(), new Color(1f, 1f, 1f, 0.5f)));
            resetAcLabel.setPosition(130, 120);
            resetAcLabel.setVisible(false);
            infoBoard.addActor(resetAcLabel);
            moneyInfoLabel = new Label("",
                    new LabelStyle(FontFactory.getNumberFont(), ColorIdol.colorYellowIdol));
            moneyInfoLabel.setPosition(160, 140);
            infoBoard.addActor(moneyInfoLabel);
            region = stateLoader.assignRegion("top_daigia");
            buttonInfo1 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo1.setPosition(20, 210);
            buttonInfo1.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    // The info board collapses while the top-rich board opens, the same pattern as
                    // the other three buttons. The scroll stays hidden and the loading label shows
                    // until the reply fills the list.
                    buttonInfo1.setColor(1f, 1f, 1f, 1f);
                    infoBoard.clearActions();
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                    topRichBoard.clearActions();
                    topRichBoard.addAction(
                            parallel(
                                    scaleTo(1, 1, 0.4f, swingOut),
                                    alpha(1.0f, 0.6f, fade)));
                    connector.send("lobby.top_rich", SFSObject.newInstance(), true);
                    topRichLoadingLabel.setVisible(true);
                    topRichScroll.setVisible(false);
                }
            });
            Label.LabelStyle styleInfoButtonLabel = new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorYellowIdol);

            infoBoard.addActor(buttonInfo1);

            topDaiGiaLabel = new Label("Top đại gia", styleInfoButtonLabel);
            // The caption sits centred over the button, 2 px above its top edge. A button at x 20
            // and 60 wide with a 40 wide label gives x = 20 + 30 - 20 = 30. The block after the
            // null check moves it again to a 5 px gap.
            topDaiGiaLabel.setPosition(
                    buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2,
                    buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);

            region = stateLoader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95, 210);
            buttonInfo2.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    buttonInfo2.setColor(1f, 1f, 1f, 1f);
                    infoBoard.clearActions();
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                    topResetBoard.clearActions();
                    topResetBoard.addAction(
                            parallel(
                                    scaleTo(1, 1, 0.4f, swingOut),
                                    alpha(1.0f, 0.6f, fade)));
                    connector.send("lobby.top_reset", SFSObject.newInstance(), true);
                    topResetLoadingLabel.setVisible(true);
                    topResetScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo2);

            topPhasanLabel = new Label("Top phá sản", styleInfoButtonLabel);
            topPhasanLabel.setPosition(
                    buttonInfo2.getX() + buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth() / 2,
                    buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
            infoBoard.addActor(topPhasanLabel);

            region = stateLoader.assignRegion("mail");
            buttonInfo3 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo3.setPosition(45, 295);
            buttonInfo3.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    buttonInfo3.setColor(1f, 1f, 1f, 1f);
                    infoBoard.clearActions();
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                    mailBoard.clearActions();
                    mailBoard.addAction(
                            parallel(
                                    scaleTo(1, 1, 0.4f, swingOut),
                                    alpha(1.0f, 0.6f, fade)));

                    // The mailbox sends two requests: admin messages, then this user's messages
                    // keyed by Info.USER_NAME.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject params = new SFSObject();
                    params.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", params, true);
                }
            });
            infoBoard.addActor(buttonInfo3);

            mailLabel = new Label("Hộp thư", styleInfoButtonLabel);
            mailLabel.setPosition(
                    buttonInfo3.getX() + buttonInfo3.getWidth() / 2 - mailLabel.getWidth() / 2,
                    buttonInfo3.getY() + buttonInfo3.getHeight() + 2);
            infoBoard.addActor(mailLabel);

            region = stateLoader.assignRegion("icon_history_deal");
            buttonInfo4 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo4.setPosition(145, 295);
            buttonInfo4.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x,
                        float y, int pointer, int button) {
                    buttonInfo4.setColor(1f, 1f, 1f, 1f);
                    infoBoard.clearActions();
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(
                            parallel(
                                    scaleTo(1, 1, 0.4f, swingOut),
                                    alpha(1.0f, 0.6f, fade)));

                    connector.send("lobby.get_transaction_log", new SFSObject(), true);
                }
            });
            infoBoard.addActor(buttonInfo4);

            historyLabel = new Label("Lịch sử giao dịch", styleInfoButtonLabel);
            historyLabel.setPosition(
                    buttonInfo4.getX() + buttonInfo4.getWidth() / 2 - historyLabel.getWidth() / 2,
                    buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
            infoBoard.addActor(historyLabel);

            avatarDefault = new TextureRegionDrawable(stateLoader.assignRegion("avatar_default"));
            avatarInfo = new Image(avatarDefault);
            avatarInfo.setPosition(40, 97);
            infoBoard.addActor(avatarInfo);

            vipInfoImage = new Image(stateLoader.assignRegion("vip"));
            // The VIP badge overlaps the avatar's right edge by 5 px and hangs 10 px below its
            // bottom.
            vipInfoImage.setPosition(
                    avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5,
                    avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);
        }
        // These positions override the ones set at creation on every call. The top-reset button
        // and its caption are always hidden in this layout.
        buttonInfo1.setPosition(70, 210);
        buttonInfo1.setVisible(true);
        topDaiGiaLabel.setPosition(
                buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2,
                buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
        topDaiGiaLabel.setVisible(true);
        buttonInfo2.setVisible(false);
        topPhasanLabel.setVisible(false);

        buttonInfo3.setPosition(210, 210);
        buttonInfo3.setVisible(true);
        mailLabel.setPosition(
                buttonInfo3.getX() + buttonInfo3.getWidth() / 2 - mailLabel.getWidth() / 2,
                buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
        mailLabel.setVisible(true);

        buttonInfo4.setPosition(70, 310);
        buttonInfo4.setVisible(true);
        historyLabel.setPosition(
                buttonInfo4.getX() + buttonInfo4.getWidth() / 2 - historyLabel.getWidth() / 2,
                buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
        historyLabel.setVisible(true);

        // The board is left at scale 0 so it starts invisible. It appears only when an action
        // scales it to 1. Its alpha is not reset here.
        infoBoard.clearActions();
        infoBoard.setScale(0);
        // infoBoard is added last, so it draws above the marquee and the boards added earlier.
        frontStage.addActor(infoBoard);
    }
}
