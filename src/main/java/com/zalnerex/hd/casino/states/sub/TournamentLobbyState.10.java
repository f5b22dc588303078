package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state for tournaments. The part here builds the user info board and lays it out on
 * frontStage.
 */
public class TournamentLobbyState extends ManualState {

    private TextureRegion background;
    private StretchImage marquee;
    private TextureRegionDrawable avatarDefault;
    /**
     * The listeners inside initUserInfoBoard open these boards when clicked, not when built, so
     * each must exist before its button is first released.
     */
    private Table infoBoard, friendsBoard, topRichBoard, topResetBoard, mailBoard,
            commerceHistoryBoard, changePassBoard;
    private ScrollPane topRichScroll, topResetScroll, friendsMailScroll;
    private Label nameLabel, idUserLabel, resetAcLabel, moneyInfoLabel, loadingInfoLabel,
            topDaiGiaLabel, topPhasanLabel, mailLabel, friendsLabel, historyLabel,
            changePassLabel, loadFriendLabel, loadFriendMessageLabel, topRichLoadingLabel,
            topResetLoadingLabel;
    private Image avatarInfo, vipInfoImage;
    private Button editAvatarButton, closeInfoButton;
    private Button buttonInfo1, buttonInfo2, buttonInfo3, buttonInfo4, buttonInfo5, buttonInfo6;
    private Table friendsInbox, friendsMailContent,
            friendsContact;
    private TextButton friendsContactTab;
    private FlipPane flipPane;
    private Uploader uploader;
    private StateLoader loader;
    private SFSConnector connector;

    private Stage frontStage;

    /**
     * Builds the board only on the first call, reusing the widgets after that. Every call redoes
     * the layout for the current Info.LOGIN_TYPE and leaves the board collapsed at scale 0 on top
     * of frontStage. loader, connector, uploader, avatarDefault and frontStage must be set before
     * the first call.
     */
    private void initUserInfoBoard() {
        if (infoBoard == null) {

            //board
            infoBoard = new Table();
            // Claims every press that lands on the board, so the press counts as handled instead
            // of going unconsumed.
            infoBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Without transform, a Group ignores its scale when drawing its children, so the
            // scaleTo open and close animations would have no visible effect.
            infoBoard.setTransform(true);
            TextureRegion region = loader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            // Centres the board on the virtual screen and raises it by 15. For example, a 700-wide
            // background on an 800-wide screen gets x = 50.
            infoBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 15);
            // The origin is set to the centre so the board grows and shrinks around its middle
            // instead of its lower-left corner.
            infoBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            //close
            region = loader.assignRegion("close_board");
            // There is no down drawable. Press feedback comes from the grey tint set in touchDown.
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            // Coordinates are local to infoBoard. A y of -5 places the button slightly below the
            // board's bottom edge.
            closeInfoButton.setPosition(715, -5);
            closeInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    // Only a left press returns true. scene2d sends touchUp only to listeners that
                    // accepted touchDown, so any other button never closes the board.
                    if (button == Input.Buttons.LEFT) {
                        closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                // This overrides the raw touchUp, so it runs on any release after a left press,
                // even when the pointer has moved off the button.
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    marquee.setVisible(false);
                    closeInfoButton.setColor(Color.WHITE);
                    // Clearing first stops a running open animation from competing with the close.
                    infoBoard.clearActions();
                    // The board stays on the stage. It shrinks to scale 0 over 0.4 s and fades
                    // over 0.6 s, so the fade ends after the shrink.
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(closeInfoButton);

            flipPane = new FlipPane();
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);

            //loading info
            loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            // Centres the label horizontally on x = 420 in board coordinates.
            loadingInfoLabel.setPosition(420 - loadingInfoLabel.getWidth() / 2, 210);
            infoBoard.addActor(loadingInfoLabel);

            //name
            idUserLabel = new Label("", new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorCobanIdol));
            idUserLabel.setPosition(130, 130);
            infoBoard.addActor(idUserLabel);
            nameLabel = new Label("", new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol));
            nameLabel.setPosition(130, 110);
            infoBoard.addActor(nameLabel);

            //reset account
            resetAcLabel = new Label("()", new Label.LabelStyle(FontFactory.getFont14(), new Color(1, 1, 1, 0.5f)));
            resetAcLabel.setPosition(130, 120);
            resetAcLabel.setVisible(false);
            infoBoard.addActor(resetAcLabel);
            //money
            moneyInfoLabel = new Label("", new Label.LabelStyle(FontFactory.getNumberFont(), ColorIdol.colorYellowIdol));
            moneyInfoLabel.setPosition(160, 140);
            infoBoard.addActor(moneyInfoLabel);
            //button top đại gia
            region = loader.assignRegion("top_daigia");
            buttonInfo1 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo1.setPosition(20, 210);
            buttonInfo1.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo1.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    // Switching boards follows one pattern: collapse infoBoard, grow the target to
                    // scale 1, then ask the server for its data.
                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.top_rich", SFSObject.newInstance(), true);
                    // The loading label replaces the old list while the request is pending.
                    topRichLoadingLabel.setVisible(true);
                    topRichScroll.setVisible(false);
                }
            });
            // One style is shared by all button captions.
            Label.LabelStyle styleInfoButtonLabel = new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorYellowIdol);
            infoBoard.addActor(buttonInfo1);
            topDaiGiaLabel = new Label("Top đại gia", styleInfoButtonLabel);
            // Centres the caption over its button with a 2 px gap. For example, a button at x 20,
            // 60 wide, with an 80-wide caption puts the caption at x = 20 + 30 - 40 = 10.
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);
            //button top phá sản
            region = loader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95, 210);
            buttonInfo2.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo2.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.top_reset", SFSObject.newInstance(), true);
                    topResetLoadingLabel.setVisible(true);
                    topResetScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo2);
            topPhasanLabel = new Label("Top phá sản", styleInfoButtonLabel);
            topPhasanLabel.setPosition(buttonInfo2.getX() + buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth() / 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
            infoBoard.addActor(topPhasanLabel);
            //button mail admin
            region = loader.assignRegion("mail");
            buttonInfo3 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo3.setPosition(170, 210);
            buttonInfo3.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo3.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    mailBoard.clearActions();
                    mailBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                    // Opening the mail board sends two requests: admin messages, then messages for
                    // Info.USER_NAME.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", sfsObject, true);
                }
            });
            infoBoard.addActor(buttonInfo3);
            mailLabel = new Label("Hộp thư", styleInfoButtonLabel);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2 - mailLabel.getWidth() / 2, buttonInfo3.getY() + buttonInfo3.getHeight() + 2);
            infoBoard.addActor(mailLabel);
            //lịch sử giao dịch
            region = loader.assignRegion("icon_history_deal");
            buttonInfo4 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo4.setPosition(20, 295);
            buttonInfo4.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo4.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_transaction_log", new SFSObject(), true);
                }
            });
            infoBoard.addActor(buttonInfo4);
            historyLabel = new Label("Lịch sử giao dịch", styleInfoButtonLabel);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2 - historyLabel.getWidth() / 2, buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
            infoBoard.addActor(historyLabel);
            //đổi mật khẩu
            region = loader.assignRegion("icon_change_password");
            buttonInfo5 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo5.setPosition(95, 295);
            buttonInfo5.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo5.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo5.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    // This board opens without asking the server for anything.
                    changePassBoard.clearActions();
                    changePassBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(buttonInfo5);
            changePassLabel = new Label("Đổi mật khẩu", styleInfoButtonLabel);
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth() / 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY() + buttonInfo5.getHeight() + 2);
            infoBoard.addActor(changePassLabel);

            //bạn bè
            region = loader.assignRegion("icon_friend");
            buttonInfo6 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo6.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        buttonInfo6.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo6.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)));

                    friendsBoard.clearActions();
                    friendsBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_list_friend", SFSObject.newInstance(), true);
                    // Each opening resets the friends board to the contacts tab with the mail
                    // content hidden. Both lists show the loading text until their data arrives.
                    friendsContactTab.setChecked(true);
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendsMailContent.setVisible(false);
                    friendsMailScroll.setVisible(true);
                    loadFriendLabel.setText("Đang tải dữ liệu...");
                    loadFriendLabel.setVisible(true);
                    loadFriendMessageLabel.setText("Đang tải dữ liệu...");
                    loadFriendMessageLabel.setVisible(true);
                    // The friend-message request is sent after the loading labels are set, unlike
                    // the friend-list request above.
                    connector.send("lobby.get_friend_message", SFSObject.newInstance(), true);
                }
            });
            friendsLabel = new Label("Bạn bè", styleInfoButtonLabel);

            //avatar
            avatarInfo = new Image(avatarDefault);
            avatarInfo.setPosition(40, 97);
            // clicked fires only when the release is over the avatar. Both the avatar and the edit
            // button start the upload, and only when a user name is known.
            avatarInfo.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (Info.USER_NAME != null) {
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                    }
                }
            });
            infoBoard.addActor(avatarInfo);
            //avatar vip
            vipInfoImage = new Image(loader.assignRegion("vip"));
            // Puts the VIP badge at the avatar's lower-right corner, 5 px past its right edge and
            // 10 px below it. For example, an 80-wide avatar at x 40 with a 30-wide badge gives x
            // = 40 + 80 - 30 + 5 = 95.
            vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);
            //button editAvatar
            editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")), null);
            editAvatarButton.setPosition(80, 85);
            editAvatarButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        editAvatarButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    editAvatarButton.setColor(Color.WHITE);
                    if (Info.USER_NAME != null) {
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                    }
                }
            });
            infoBoard.addActor(editAvatarButton);
        }

        // The layout runs on every call, not only on the first build, so a change in login type
        // between calls moves the buttons. Type 0 gets a 2x2 grid of rich list, mail, history and
        // change password. Every other type gets the same grid without change password.
        if (Info.LOGIN_TYPE == 0) {
            buttonInfo1.setPosition(70, 210);
            buttonInfo1.setVisible(true);
            // Captions here sit 5 px above their buttons, replacing the 2 px placement from the
            // first build.
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);
            buttonInfo3.setPosition(210, 210);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2 - mailLabel.getWidth() / 2, buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);
            buttonInfo4.setPosition(70, 310);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2 - historyLabel.getWidth() / 2, buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);
            buttonInfo5.setPosition(210, 310);
            buttonInfo5.setVisible(true);
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth() / 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY() + buttonInfo5.getHeight() + 5);
            changePassLabel.setVisible(true);

            // These hidden entries stay hidden under both layouts.
            buttonInfo2.setVisible(false);
            topPhasanLabel.setVisible(false);
            buttonInfo6.setVisible(false);
            friendsLabel.setVisible(false);
        } else {
            buttonInfo1.setPosition(70, 210);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);
            buttonInfo3.setPosition(210, 210);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2 - mailLabel.getWidth() / 2, buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);
            buttonInfo4.setPosition(70, 310);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2 - historyLabel.getWidth() / 2, buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);

            buttonInfo2.setVisible(false);
            topPhasanLabel.setVisible(false);
            buttonInfo5.setVisible(false);
            changePassLabel.setVisible(false);
            buttonInfo6.setVisible(false);
            friendsLabel.setVisible(false);
        }

        // Only login type 1 hides the edit button.
        editAvatarButton.setVisible(Info.LOGIN_TYPE != 1);
        vipInfoImage.setVisible(Info.VIP);

        // Any pending open or close animation is dropped and the board is collapsed. The caller
        // must animate it back to scale 1.
        infoBoard.clearActions();
        infoBoard.setScale(0f);
        // If the board already has a parent, addActor removes it from there first. Repeated calls
        // move it to the top of frontStage rather than adding a second copy.
        frontStage.addActor(infoBoard);
    }
}
