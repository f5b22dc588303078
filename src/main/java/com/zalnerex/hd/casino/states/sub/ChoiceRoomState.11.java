package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChoiceRoomState extends ChoiceState {

    private TextureRegion background;
    private Button closeInfoButton;
    private FlipPane flipPane;
    private Table infoBoard;
    private Table commerceHistoryBoard;
    private Table changePassBoard;
    private Table mailBoard;
    private Table topRichBoard;
    private ScrollPane topRichScroll;
    private Table topResetBoard;
    private ScrollPane topResetScroll;
    private Label nameLabel;
    private Label idUserLabel;
    private Label resetAcLabel;
    private Label moneyInfoLabel;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Button buttonInfo5;
    private Button buttonInfo6;
    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    private Label mailLabel;
    private Label historyLabel;
    private Label changePassLabel;
    private Image avatarInfo;
    private Image vipInfoImage;
    private Label loadingInfoLabel;
    private TextureRegionDrawable avatarDefault;
    private Button editAvatarButton;
    private Table friendsBoard;
    private TextButton friendsContactTab;
    private Table friendsContact;
    private Table friendsInbox;
    private Table friendsMailContent;
    private ScrollPane friendsMailScroll;
    private Label friendsLabel;
    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;
    private Label topRichLoadingLabel;
    private Label topResetLoadingLabel;

    /**
     * Khởi tạo bảng thông tin user
     */
    private void initUserInfoBoard(){
        // Widgets and listeners are built only on the first call. Everything from the LOGIN_TYPE
        // check down runs on every call, so positions set while building (such as 20,210 and
        // 95,210 and the +2 label gap) are always overwritten before the board is shown.
        if(infoBoard == null){
            infoBoard = new Table();
            // Returning true marks every press on the board as handled, including presses on the
            // bare background, so the press is not passed on to anything behind it.
            infoBoard.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must stay on, because a Table without it ignores scale, and every open and
            // close animation here works only through scaleTo.
            infoBoard.setTransform(true);
            TextureRegion region = loader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            // Centres the background on the virtual screen, then lifts it 15 units. The board's
            // size comes from the "user_info_back" region.
            infoBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 15);
            // The origin is at the board's centre so the scale animations grow and shrink it from
            // the middle, not from the bottom-left corner.
            infoBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

            region = loader.assignRegion("close_board");
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            closeInfoButton.setPosition(715, -5);
            closeInfoButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    // Only the left button darkens the button and returns true. Returning false
                    // means touchUp is never delivered, so other buttons trigger nothing. The
                    // touchUp action runs on release even if the pointer has moved off the button.
                    if (button == Input.Buttons.LEFT){
                        closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Closing the board also hides the marquee.
                    marquee.setVisible(false);
                    closeInfoButton.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    // Closing does not remove the board. It shrinks to scale 0 with swingIn over
                    // 0.4 s, while alpha fades to 0 over 0.6 s, so the fade outlasts the shrink.
                    // clearActions first so a half-finished open animation is dropped.
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(closeInfoButton);

            flipPane = new FlipPane();
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);

            loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            // Centred on x = 420 using the label's width for this text. If the text changes, the
            // label is off centre unless it is repositioned.
            loadingInfoLabel.setPosition(420 - loadingInfoLabel.getWidth() / 2f, 210);
            infoBoard.addActor(loadingInfoLabel);

            idUserLabel = new Label("", new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorCobanIdol));
            idUserLabel.setPosition(130, 130);
            infoBoard.addActor(idUserLabel);

            nameLabel = new Label("", new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol));
            nameLabel.setPosition(130, 110);
            infoBoard.addActor(nameLabel);

            resetAcLabel = new Label("()", new Label.LabelStyle(FontFactory.getFont14(), new Color(1, 1, 1, 0.5f)));
            resetAcLabel.setPosition(130, 120);
            // Starts hidden with placeholder text and sits between the id and name rows.
            resetAcLabel.setVisible(false);
            infoBoard.addActor(resetAcLabel);

            moneyInfoLabel = new Label("", new Label.LabelStyle(FontFactory.getNumberFont(), ColorIdol.colorYellowIdol));
            moneyInfoLabel.setPosition(160, 140);
            infoBoard.addActor(moneyInfoLabel);

            region = loader.assignRegion("top_daigia");
            buttonInfo1 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo1.setPosition(20, 210);
            buttonInfo1.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo1.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    // Hands over from one board to the other: the info board shrinks while the
                    // top-rich board grows and fades in over the same 0.4 s and 0.6 s.
                    topRichBoard.clearActions();
                    topRichBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                    connector.send("lobby.top_rich", SFSObject.newInstance(), true);
                    // The loading label shows and the list hides right after the "lobby.top_rich"
                    // request is sent, while the reply is awaited.
                    topRichLoadingLabel.setVisible(true);
                    topRichScroll.setVisible(false);
                }
            });
            // One style is shared by all the caption labels, so a change to it alters every
            // caption.
            Label.LabelStyle styleInfoButtonLabel = new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorYellowIdol);
            infoBoard.addActor(buttonInfo1);
            topDaiGiaLabel = new Label("Top đại gia", styleInfoButtonLabel);
            // Centres the caption over the button: x = button.x + button.width / 2 - label.width /
            // 2. For example, a button at 20 that is 60 wide with an 80-wide label gives 20 + 30 -
            // 40 = 10.
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2f - topDaiGiaLabel.getWidth() / 2f, buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);

            region = loader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95, 210);
            buttonInfo2.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo2.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    topResetBoard.clearActions();
                    topResetBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                    connector.send("lobby.top_reset", SFSObject.newInstance(), true);
                    // Same loading state as the top-rich board, but for the "lobby.top_reset"
                    // reply.
                    topResetLoadingLabel.setVisible(true);
                    topResetScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo2);
            topPhasanLabel = new Label("Top phá sản", styleInfoButtonLabel);
            topPhasanLabel.setPosition(buttonInfo2.getX() + buttonInfo2.getWidth() / 2f - topPhasanLabel.getWidth() / 2f, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
            infoBoard.addActor(topPhasanLabel);

            region = loader.assignRegion("mail");
            buttonInfo3 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo3.setPosition(170, 210);
            buttonInfo3.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo3.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));

                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));

                    // The mailbox needs two requests: the admin messages, and the messages for the
                    // user named in Info.USER_NAME.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject params = new SFSObject();
                    params.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", params, true);
                }
            });

            infoBoard.addActor(buttonInfo3);
            mailLabel = new Label("Hộp thư", styleInfoButtonLabel);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2f - mailLabel.getWidth() / 2f, buttonInfo3.getY() + buttonInfo3.getHeight() + 2);
            infoBoard.addActor(mailLabel);

            region = loader.assignRegion("icon_history_deal");
            buttonInfo4 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo4.setPosition(20, 295);
            buttonInfo4.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo4.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_transaction_log", new SFSObject(), true);
                }
            });
            infoBoard.addActor(buttonInfo4);
            historyLabel = new Label("Lịch sử giao dịch", styleInfoButtonLabel);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2f - historyLabel.getWidth() / 2f, buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
            infoBoard.addActor(historyLabel);

            region = loader.assignRegion("icon_change_password");
            buttonInfo5 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo5.setPosition(95, 295);
            buttonInfo5.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo5.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo5.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    changePassBoard.clearActions();
                    changePassBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(buttonInfo5);
            changePassLabel = new Label("Đổi mật khẩu", styleInfoButtonLabel);
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth() / 2f - changePassLabel.getWidth() / 2f, buttonInfo5.getY() + buttonInfo5.getHeight() + 2);
            infoBoard.addActor(changePassLabel);

            region = loader.assignRegion("icon_friend");
            buttonInfo6 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo6.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        buttonInfo6.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo6.setColor(Color.WHITE);
                    infoBoard.clearActions();
                    infoBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));

                    friendsBoard.clearActions();
                    friendsBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));

                    connector.send("lobby.get_list_friend", SFSObject.newInstance(), true);
                    // Each opening resets the friends board to the contact tab with the mail
                    // content hidden. Both loading labels are reset before the friend list and
                    // friend messages are requested.
                    friendsContactTab.setChecked(true);
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendsMailContent.setVisible(false);
                    friendsMailScroll.setVisible(true);
                    loadFriendLabel.setText("Đang tải dữ liệu...");
                    loadFriendLabel.setVisible(true);
                    loadFriendMessageLabel.setText("Đang tải dữ liệu...");
                    loadFriendMessageLabel.setVisible(true);
                    connector.send("lobby.get_friend_message", SFSObject.newInstance(), true);
                }
            });
            friendsLabel = new Label("Bạn bè", styleInfoButtonLabel);

            avatarInfo = new Image(avatarDefault);
            avatarInfo.setPosition(40, 97);
            avatarInfo.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The upload picker opens only once a user name is known. Tapping the avatar
                    // and the edit button behave the same.
                    if (Info.USER_NAME != null) {
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                    }
                }
            });
            infoBoard.addActor(avatarInfo);

            vipInfoImage = new Image(loader.assignRegion("vip"));
            // The VIP badge's right edge sits 5 units past the avatar's right edge, and the badge
            // sits 10 units below the avatar's bottom.
            vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);

            editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")), null);
            editAvatarButton.setPosition(80, 85);
            editAvatarButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean effect = false;
                    if (button == Input.Buttons.LEFT){
                        editAvatarButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        effect = true;
                    }
                    return effect;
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
        // LOGIN_TYPE 0 is the only case that shows the change-password button. Both branches place
        // the remaining buttons in a 2 x 2 grid at x 70 and 210, y 210 and 310, with captions 5
        // units above, and always hide buttonInfo2, buttonInfo6 and their captions.
        if (Info.LOGIN_TYPE == 0){
            buttonInfo1.setPosition(70, 210);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2f - topDaiGiaLabel.getWidth() / 2f, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);
            buttonInfo3.setPosition(210, 210);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2f - mailLabel.getWidth() / 2f, buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);
            buttonInfo4.setPosition(70, 310);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2f - historyLabel.getWidth() / 2f, buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);
            buttonInfo5.setPosition(210, 310);
            buttonInfo5.setVisible(true);
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth() / 2f - changePassLabel.getWidth() / 2f, buttonInfo5.getY() + buttonInfo5.getHeight() + 5);
            changePassLabel.setVisible(true);
            buttonInfo2.setVisible(false);  //top_phasan
            topPhasanLabel.setVisible(false);
            buttonInfo6.setVisible(false);  //list_doi_ban
            friendsLabel.setVisible(false);
        }
        else{
            buttonInfo1.setPosition(70, 210);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth() / 2f - topDaiGiaLabel.getWidth() / 2f, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);
            buttonInfo3.setPosition(210, 210);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth() / 2f - mailLabel.getWidth() / 2f, buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);
            buttonInfo4.setPosition(70, 310);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth() / 2f - historyLabel.getWidth() / 2f, buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);
            buttonInfo2.setVisible(false);  //top_phasan
            topPhasanLabel.setVisible(false);
            buttonInfo5.setVisible(false);  //change pass
            changePassLabel.setVisible(false);
            buttonInfo6.setVisible(false);  //list_doi_ban
            friendsLabel.setVisible(false);
        }
        // The edit button is hidden only when LOGIN_TYPE is 1. The avatar image keeps its own
        // click listener either way.
        editAvatarButton.setVisible(Info.LOGIN_TYPE != 1);
        // The VIP badge follows Info.VIP on every call, not only the first.
        vipInfoImage.setVisible(Info.VIP);
        infoBoard.clearActions();
        // The board starts at scale 0, which makes it invisible even though it is on the stage.
        // Something else has to scale it up to show it. clearActions first so a leftover close
        // animation cannot fight that.
        infoBoard.setScale(0);
        // addActor detaches the board from any earlier parent first, so each call moves the same
        // board to the top of frontStage instead of adding a second copy.
        frontStage.addActor(infoBoard);
    }

}
