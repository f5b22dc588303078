package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import java.util.ArrayList;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.input.InputType;
import java.text.NumberFormat;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.zalnerex.hd.utils.Utils;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.hd.casino.core.Documents;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.zalnerex.hd.casino.core.Casino.Platform;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.TopItem;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.connect.SFSConnector;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

public class ChoiceRoomState extends ChoiceState {

    private Button mobiButton;
    private Table infoBoard;
    private TextureRegionDrawable viettelImage;
    private Button viettelButton;
    private Table topResetContainer;
    private Table topResetBoard;
    private Button closeTopResetBoard;
    private Button editAvatarButton;
    private Label historyLabel;
    private Button closeTopRichBoard;
    private Table topRichBoard;
    private Label topRichLoadingLabel;
    private Table friendsMailContainer;
    private List<Image> roomStateImages;
    private Button deleteFriendMailButton;
    private Button replyFriendMailButton;
    private Table friendsMailContent;
    private Label usernameLabel;
    private Table topRichContainer;
    private Image vipInfoImage;
    private Table exchangeGiftBoard;
    private Button cancelInviteButton;
    private TextButton publicMailTab;
    private Table mailContentContainer;
    private Button removeFriendsButton;
    private boolean lockedRoomInvite;
    private int roomMaxPlayerInvite;
    private int roomTypeInvite;
    private Label gameNameLabel;
    private Label loadFriendMessageLabel;
    private Button sendFriendsMessageButton;
    private Label resetAcLabel;
    private Label loadFriendLabel;
    private Label newMailLabel;
    private Label mailLoadingLabel;
    private Button yesPayCardButton;
    private BitmapFont font15;
    private Label topDaiGiaLabel;
    private Label emptyMailLabel;
    private int keycode;
    private BitmapFont font18;
    private ScrollPane privateMailScroll;
    private String username = "";
    private Table privateMailContainer;
    private CheckBox vibrateCheckbox;
    private ScrollPane roomLevelScroll;
    private Button quicklyPlayButton;
    private Table scratchCardExContainer;
    private Image backAvatar;
    private Label topPhasanLabel;
    private TextButton exchangeRateTab;
    private Table newMail;
    private Label friendsLabel;
    private List<Image> roomLockedImages;
    private String adString = "";
    private TextButton gameRulesTab;
    private Button noPayButton;
    private Table mailContent;
    private Button liengRuleButton;
    private com.zalnerex.hd.ui.Button helpButton;
    private TextureRegionDrawable onlineImage;

    private Button sendFriendMessageButton;
    private Table presentConfirmTable;
    private TextArea friendMessageArea;
    private List<Button> friendMails;
    private FlipPane flipPane;
    private TextField confirmPassField;
    private String roomTitleInvite = "";
    private ScrollPane itemExScroll;
    private TextField coinTransferIdField;
    private Label payLabel;
    private Image avatarInfo;
    private List<String> friendContentMails;
    private TextButton coinTransferHelpTab;
    private Label roomTypeLabel;
    private Table inviteBoard;
    private ScrollPane scratchCardExScroll;
    private Table listRuleButtonsContainer;
    private List<Button> cheapSmsButton;
    private Image bgRuleSelect;
    private Label idUserLabel;
    private Table guideTable;
    int xPosMask;
    private ImageDownloader presentImgDownloader;
    private Image payCodeImage;
    private Label topResetLoadingLabel;
    private com.zalnerex.hd.ui.Button mailButton;
    private Table roomPassBoard;
    private List<Button> allRooms;
    private Label friendName;
    private Image refreshImage;
    private List<Button> allSmsButton;
    private Table smsTable;
    private ScrollPane friendsMailScroll;
    private ScrollPane regulationScroll;
    private CheckBox notifyCheckbox;
    private CheckBox soundCheckbox;
    private Label contentMailLabel;
    private ProgressBar progressBarCoinTransfer;
    private Table paymentBoard;
    private TextureRegion background;
    private Table coinTransferHelp;
    private Button cancelPresentConfirmTable;
    private Image avatar;
    private Table itemHistory;
    private Table friendsBoard;
    private boolean loadTopRich = false;
    private boolean online;
    private Table settingBoard;
    private Label roomStateLabel;
    private Table exchangeBoard;
    private Table mailBoard;
    private BitmapFont font20;
    private Button closeSettingBt;
    private TextField newPassField;
    private TextField payCodeField;
    private TextField paySeriField;
    private List<Button> privateMails;
    private Button okChangePassButton;
    private Table coinTransferMain;
    private Button samRuleButton;
    private Button okRoomPassButton;
    private Table itemHisContainer;
    private boolean updateRoom;
    private Button fanpageButton;
    private Button bacayRuleButton;
    TextureRegion avatarBackgroundBound;
    private Label mobiLabel;
    private Label foreRestartAlertLabel;
    private TextButton smsTab;
    private Button okPayButton;
    private List<Button> allFriends;
    private Button okInviteButton;
    private int friendMailID;
    private boolean loadTopReset = false;
    private TextField oldPassField;
    private com.zalnerex.hd.ui.Button exitButton;
    private Button closeExchangeGiftBoard;
    private TextButton itemHisTab;
    private int buttonID;
    private TextField friendSearchField;
    private Image vipImage;
    private Table friendsContact;
    private Label gameRuleContentLabel;
    private List<String> privateContentMails;
    private ScrollPane publicMailScroll;
    private Image payIcon;
    private Table paymentEditBoard;
    private TextButton friendsContactTab;
    private TextButton privateMailTab;
    private Table scratchCardTable;
    private ScrollPane topResetScroll;
    private Image paySeriImage;
    private ScrollPane contentMailScroll;
    private ScrollPane topRichScroll;
    private Table friendsDetail;
    private Button settingButton;
    private String friendID = "";
    private String roomNameInvite = "";
    private BitmapFont font30;
    private Table exchangeRateContainer;
    private TextButton friendsInboxTab;
    private Table roomTypePopUpTable;
    private Table coinTransferBoard;
    private TextButton itemExTab;
    private CheckBox dontShowInviteButton;
    private Table helpBoard;
    private TextField roomPassField;
    private BitmapFont numberFont;
    private int roomLevel;
    private TextureRegion[] numbers;
    private Table roomLevelButton;
    private Table itemExContainer;
    private Button closeMailBt;
    private Image adImage;
    private Label inviteLabel;
    private Button pokerRuleButton;
    private List<Present> presents;
    private boolean joinLockedRoom;
    private int nspType;
    private Button tldlRuleButton;
    private List<String> publicContentMails;
    private Button maubinhRuleButton;
    private Button exchangeGiftButton;
    private Button okPresentConfirmTable;
    private TextButton scratchCardHisTab;
    private float adPosX;
    private float adPosY;
    private Label mailLabel;
    private Table friendsInbox;
    private TextureRegionDrawable mobiImage;
    int yPosMask;
    private TextButton clausesTab;
    private Label roomMoneyFeeLabel;
    private Label loadingItemsLabel;
    private List<Label> roomStateLabels;
    private Button xitoRuleButton;
    private Image newMailImage;
    private Button closeInfoButton;
    private Table coinTransferMainCointainer;
    private Label loadingInfoLabel;
    private Button closeRoomPassButton;
    private Label gameRuleTitleLabel;
    private TextButton scratchCardTab;
    private List<Image> friendAvatars;
    private TextField commentSubjectField;
    private TextButton commentsTab;
    private TextArea commentContentArea;
    private Table commentsTable;
    private Button talaRuleButton;
    private Label clauseContentLabel;
    private TextButton creditCardTab;
    private Button coinTransferButton;
    private Image checkedButtonRule;
    private Label moneyLabel;
    private TextureRegionDrawable offlineImage;
    private TextureRegionDrawable avatarDefault;
    private Table friendsContainer;
    private Table roomBoard;
    private Table publicMailContainer;
    private Label nameLabel;
    private Table commerceHistoryBoard;
    private Label vinaLabel;
    private Button closeMailButton;
    private Image bottomBar;
    private ScrollPane roomScrollPane;
    private Label giftcodeLabel;
    private Label coinTransferLoadingLabel;
    private Slider sliderCoinTransfer;
    private TextField coinTransferCoinField;
    private Button closeHelpButton;
    private Button vinaButton;
    private Label friendsMailLabel;
    private TextField coinTransferContentField;
    private TextButton coinTransferMainTab;
    private Label viettelLabel;
    private Label changePassLabel;
    private Button closeChangePassBoard;
    private Button closeFriendsMailButton;
    private float adTime;
    private float adWaitingTime;
    private Table askPaymentBoard;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Button buttonInfo5;
    private Button buttonInfo6;
    private Table changePassBoard;
    private Table clausesTable;
    private Button closeCoinTransferBoard;
    private Button closeCommerceHisBoardButton;
    private Button closeFriendMessageEditorButton;
    private Button closeFriendsButton;
    private Button closePaymentButton;
    private Button coinButton;
    private Label coinTransferHelpLabel;
    private Label coinTransferLoadingHelpLabel;
    private Button commentsOkButton;
    private Table creditCardTable;
    private TextButton exRegulationTab;
    private Table friendMailEditor;
    private Table friendsMailContentContainer;
    private Table gameRulesTable;
    private Button giftcodeButton;
    private TextureRegionDrawable giftcodeImage;
    private Image iconMoneyLabel;
    private Label moneyInfoLabel;
    private Button noPayCardButton;
    private Table popupBoard;
    private Label popupLabel;
    private Button popupOkButton;
    private Label presentConfirmLabel;
    private List<Button> publicMails;
    private Table roomContainer;
    private Table roomLevelContainer;
    private Label roomLevelLabel;
    private Table roomPopUpTable;
    private Table roomRefreshButton;
    private Table roomStateButton;
    private Table roomTitleTable;
    private int roomType;
    private Table roomTypeButton;
    private TextButton scratchCardExTab;
    private Table scratchCardHisContainer;
    private Table scratchCardHistory;
    private Table smsContainer;
    private Button tlmnRuleButton;
    private Button userInfoButton;
    private TextureRegionDrawable vinaImage;
    /**
     * Handles the upload reply as JSON with "result", "message" and "url". A null response is
     * ignored without a toast. Success requires result "1" and a url. Success updates
     * Info.URL_AVATAR, reloads both avatar images, and sends lobby.change_avatar so the server
     * stores the new URL. Any other reply shows an error toast.
     */
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        @Override
        public void response(String response) {
            if (response != null) {
                Json json = new Json();
                ObjectMap<String, Object> map = json.fromJson(ObjectMap.class, response);
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (result.equals("1")) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        Info.URL_AVATAR = url;
                        avatarUrl = new String(Info.URL_AVATAR);
                        avatarDownloader.download(url, avatar);

                        avatarDownloader.download(url, avatarInfo);
                        ISFSObject data = new SFSObject();
                        data.putUtfString("avatar", url);
                        connector.send("lobby.change_avatar", data, true);
                    } else {
                        toast("Lỗi tải ảnh lên!");
                    }

                } else {
                    toast("Lỗi tải ảnh lên!");
                }
            }
        }
    };
    private ImageDownloader avatarDownloader;
    private String avatarUrl;
    private ShapeRenderer shapeCircle;

    public ChoiceRoomState(Game parent) {
        super(parent);

        // The state's assets come from these three atlas packs, loaded through StateLoader.
        loader = new StateLoader(this.parent, new String[]{"data/casino/lobby.pack", "data/casino/ui.pack", "data/casino/user.pack"});
        avatarDownloader = ((Casino) this.parent).getImageDownloader();
        avatarUrl = new String(Info.URL_AVATAR);
        shapeCircle = this.parent.getShapeRenderer();
    }

    /**
     * Ad timers use -1 to mean stopped. adWaitingTime counts up from 0, set in onResume. When it
     * reaches Constants.ADVERTISEMENT_DURATION it stops and adTime starts from 0. adTime is never
     * stopped here once started.
     */
    @Override
    protected void onUpdate(float deltaT) {
        super.onUpdate(deltaT);
        mailButton.update(deltaT);
        helpButton.update(deltaT);
        exitButton.update(deltaT);

        avatarDownloader.update();
        presentImgDownloader.update();
        if (adTime >= 0)
            adTime += deltaT;
        if (adWaitingTime >= 0)
            adWaitingTime += deltaT;
        if (adWaitingTime >= Constants.ADVERTISEMENT_DURATION) {
            adWaitingTime = -1;
            adTime = 0;
        }
    }

    @Override
    protected void drawGame(SpriteBatch batch) {
        // While connecting, the scene is tinted to 40% grey. The connecting overlay is then drawn
        // after the batch is reopened at the end.
        if (connecting)
            batch.setColor(0.4f, 0.4f, 0.4f, 1);
        else
            batch.setColor(1, 1, 1, 1);
        // Saves the blend function because drawAvatar replaces it with a destination-alpha blend.
        // It is restored before frontStage draws so the front UI is not blended against
        // destination alpha.
        int dst = batch.getBlendDstFunc();
        int src = batch.getBlendSrcFunc();

        // The background is drawn over the whole window with blending off, since it is opaque. The
        // flush pushes it out while the full-screen viewport is still set. Without the flush, the
        // buffered background would be drawn with the letterboxed viewport set on the next line.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x,
                (int) parent.getViewPort().y,
                (int) parent.getViewPort().width,
                (int) parent.getViewPort().height);
        // The batch is ended while backStage draws and reopened afterwards for the buttons.
        batch.end();
        backStage.draw();
        batch.begin();

        mailButton.draw(batch);
        helpButton.draw(batch);
        exitButton.draw(batch);
        // Centres the ring region on the avatar. It uses xPosMask and yPosMask from the previous
        // frame's drawAvatar, so on the first frame they are still 0.
        batch.draw(avatarBackgroundBound, xPosMask + avatar.getWidth() / 2 - avatarBackgroundBound.getRegionWidth() / 2, yPosMask + avatar.getHeight() / 2 - avatarBackgroundBound.getRegionHeight() / 2);
        batch.end();
        drawAvatar(batch);
        batch.setBlendFunction(src, dst);

        frontStage.draw();
        batch.begin();
        if (connecting)
            connecting(batch);
    }

    /**
     * Draws the avatar clipped to a circle in two passes: drawAlphaMask writes a disc into the
     * depth buffer, then drawForeground draws the avatar only where the depth matches that disc.
     * It stores the avatar's position in xPosMask and yPosMask, which drawGame reads for the frame
     * ring. It expects the batch to be ended on entry and leaves it ended.
     */
    private void drawAvatar(SpriteBatch batch) {

        batch.begin();
        xPosMask = (int) avatar.getX();
        yPosMask = (int) avatar.getY();

        int spriteWidth = (int) avatar.getWidth();
        int spriteHeight = (int) avatar.getHeight();

        batch.enableBlending();

        //draw mask
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        drawAlphaMask(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);

        //draw foreground
        drawForeground(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        batch.end();
    }

    /**
     * Ends the batch first, because the shape renderer cannot draw while the sprite batch is open.
     * It copies the batch's projection and transform so the circle lands in the same space as the
     * avatar.
     */
    private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {

        //Set up states for mask writing
        batch.end();

        shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
        shapeCircle.setTransformMatrix(batch.getTransformMatrix());

        // Clears depth and then writes the disc with colour writes turned off. Only the depth
        // buffer changes here, so nothing visible is drawn by the mask.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        // circular mask written into the depth buffer only
        shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
        // The radius is half the width and only the centre uses the height, so a non-square avatar
        // is clipped to a circle sized by its width. The 40 is the segment count of the circle.
        shapeCircle.circle(width / 2 + x, height / 2 + y, width / 2, 40);
        shapeCircle.end();
    }

    /**
     * With the depth function set to GL_EQUAL, avatar pixels pass only where their depth equals
     * the value the disc wrote, which limits them to the disc. The flush must come before depth
     * testing is turned off, or the buffered sprite would be drawn without the clip.
     */
    private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
        batch.begin();
        //Set up states for foreground writing
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        avatar.draw(batch, 1.0F);
        batch.flush();
        //Reset states
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks the server for the full table list of Info.GameID and sets connecting, which keeps the
     * scene dimmed. It resets the per-visit flags and the room filters to -1. It also empties the
     * room widgets and lists so the reply rebuilds them rather than appending to stale entries.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ISFSObject data = new SFSObject();
        data.putInt("game_id", Info.GameID);

        connector.send("lobby.get_full_list_table", data, true);
        connecting = true;
        updateRoom = false;
        online = false;
        joinLockedRoom = false;
        loadTopReset = false;
        loadTopRich = false;
        // The downloaders are fetched again on every resume, not only in the constructor, so the
        // fields follow whatever instances Casino currently holds.
        avatarDownloader = ((Casino) parent).getImageDownloader();
        presentImgDownloader = ((Casino) parent).getPresentImgDownloader();
        adWaitingTime = 0;
        adTime = -1;
        adString = Info.AD_MESSAGE;
        roomLevel = -1;
        roomType = -1;

        if (roomContainer != null) {
            roomContainer.clear();
        }

        if (allRooms != null) {
            allRooms.clear();
        }

        if (roomStateLabels != null) {
            roomStateLabels.clear();
        }
        if (roomStateImages != null) {
            roomStateImages.clear();
        }
        if (roomLockedImages != null) {
            roomLockedImages.clear();
        }

        if (roomLevelContainer != null)
            roomLevelContainer.clear();

        // keep only the own avatar in the texture caches
        String url = Info.URL_AVATAR;
        Pixmap p = CloudTextureStorage.cache.get(url);
        Texture t = CloudTextureStorage.storage.get(url);

        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();

        CloudTextureStorage.cache.put(url, p);
        CloudTextureStorage.storage.put(url, t);
    }

    @Override
    public void onBackPressed() {
        // Leaving for the lobby also sets Info.RoomName back to Info.RoomJoinReal when they
        // differ.
        parent.changeState("LobbyState");
        if (!Info.RoomName.equals(Info.RoomJoinReal)) {
            Info.RoomName = Info.RoomJoinReal;
        }
    }

    @Override
    protected void onAssignResources() {
        frontStage.clear();
        backStage.clear();

        // Only a BACK whose keyDown reached this stage triggers the keyUp handling, so a BACK
        // released after a press that happened elsewhere is ignored.
        frontStage.addListener(new InputListener() {
            @Override
            public boolean keyDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                ChoiceRoomState.this.keycode = keycode;

                // Any key code is stored, but only BACK is claimed.
                return keycode == Input.Keys.BACK;
            }

            @Override
            public boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK
                        && ChoiceRoomState.this.keycode == keycode) {
                    // Resetting to -1 means a second keyUp without a fresh keyDown does nothing.
                    ChoiceRoomState.this.keycode = -1;

                    // The chain picks the topmost open layer first (alert, then popup, confirm,
                    // present confirm, then the ordinary boards), and one press closes only one
                    // board. A board counts as open while its scaleX is above 0. That includes the
                    // 0.4 s closing animation, so a repeat press during it restarts the close on
                    // the same board.
                    if (alertBoard.getScaleX() > 0) {
                        // an open alert swallows the back key
                    }
                    else if (popupBoard.getScaleX() > 0) {
                        // Popup and confirm sit above alertMarquee, so they hide that overlay. The
                        // ordinary boards below hide marquee instead, and the present confirm
                        // hides neither.
                        alertMarquee.setVisible(false);
                        // Clearing first stops a running open animation from fighting the close.
                        // The fade runs 0.6 s, longer than the 0.4 s scale.
                        popupBoard.clearActions();
                        popupBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (confirmTable.getScaleX() > 0) {
                        alertMarquee.setVisible(false);
                        confirmTable.clearActions();
                        confirmTable.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (presentConfirmTable.getScaleX() > 0) {
                        presentConfirmTable.clearActions();
                        presentConfirmTable.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (exchangeGiftBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (infoBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        infoBoard.clearActions();
                        infoBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (topRichBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        topRichBoard.clearActions();
                        topRichBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (topResetBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        topResetBoard.clearActions();
                        topResetBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (changePassBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        changePassBoard.clearActions();
                        changePassBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (paymentBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (mailBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        mailBoard.clearActions();
                        mailBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (settingBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        settingBoard.clearActions();
                        settingBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (helpBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        helpBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (inviteBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        inviteBoard.clearActions();
                        inviteBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else {
                        // Reached only when no alert or board is open.
                        onBackPressed();
                    }

                    return true;
                }
                return false;
            }
        });

        // Each field holds the font from the getter on its line, not the size in its name; font15
        // holds the 18 font.
        font15 = FontFactory.getFont18();
        font18 = FontFactory.getFont20();
        font20 = FontFactory.getFont22();
        font30 = FontFactory.getFont30();
        numberFont = FontFactory.getNumberFont();

        // The background is loaded once and kept across reassignments; the digit regions are
        // reloaded every time.
        if (background == null) {
            background = loader.assignRegion("background");
        }
        // Slot i holds "room_i_number", so a single digit 0-9 indexes it directly.
        numbers = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            numbers[i] = loader.assignRegion("room_" + i + "_number");
        }

        initRoomBoard();
        initFunctionButtons();

        // This reads mailButton's bounds, so mailButton must already be set and placed before this
        // point.
        if (newMail == null) {
            newMail = new Table();
            // Transform is needed so the origin set below applies to the badge's children.
            newMail.setTransform(true);
            newMail.setPosition(
                    mailButton.getX() + mailButton.getWidth() / 2 + 5,
                    mailButton.getY() - mailButton.getHeight() / 2 + 10);

            newMailImage = new Image(loader.assignRegion("numbermail"));
            newMail.addActor(newMailImage);
            newMail.setOrigin(
                    newMailImage.getWidth() / 2,
                    newMailImage.getHeight() / 2);

            newMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE));
            newMail.addActor(newMailLabel);
        }
        // The badge shows only for a positive count. At zero the old text stays in the label but
        // is hidden.
        newMail.setVisible(false);
        if (Config.new_mails > 0) {
            newMailLabel.setText(Config.new_mails + "");
            newMailLabel.pack();
            // This centres the count on the image; with a 40-wide image and a 12-wide label, x =
            // (40 - 12) / 2 = 14.
            newMailLabel.setPosition(
                    (newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
                    (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
            newMail.setVisible(true);
        }

        // The stages were cleared above, so every kept actor is added again on each assignment.
        frontStage.addActor(newMail);

        // This is a full-screen blocker that swallows touches. It is added before the boards built
        // after it, so those boards draw above it and everything beneath stays untouchable.
        if (marquee == null) {
            marquee = new StretchImage(loader.assignPatch("marquee"));
            marquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            marquee.setWidth(Game.VIRTUAL_WIDTH);
            marquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        marquee.setVisible(false);
        frontStage.addActor(marquee);

        initInviteBoard();
        initRoomPassBoard();
        initSettingBoard();
        initMailBoard();
        initPaymentBoard();
        initSms();
        initHelpBoard();
        initCommerceHistoryBoard();
        initUserInfoBoard();
        initTopResetBoard();
        initTopRichBoard();
        initChangePassBoard();
        initFriendsBoard();
        initToast();

        // The label text is yellow at 70 % alpha.
        if (foreRestartAlertLabel == null) {
            foreRestartAlertLabel = new Label(
                    "", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
        }
        foreRestartAlertLabel.setVisible(false);
        frontStage.addActor(foreRestartAlertLabel);

        // Added after the ordinary boards, so it covers them as well. The confirm, payment-ask,
        // gift, popup and alert boards built after it draw on top.
        if (alertMarquee == null) {
            alertMarquee = new StretchImage(loader.assignPatch("marquee"));
            alertMarquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
            alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        alertMarquee.setVisible(false);
        frontStage.addActor(alertMarquee);

        initConfirmBoard();
        initAskPaymentBoard();

        // A fresh list is created on each assignment, before the gift and present-confirm boards
        // are built.
        presents = new ArrayList<Present>();
        initExchangeGiftBoard();
        initPresentConfirmBoard();

        initPopupBoard();
        initAlertBoard();

        // Avatars are downloaded again only when the URL has changed. Until a download completes,
        // both images show the default drawable.
        if (!avatarUrl.equals(Info.URL_AVATAR)) {
            avatarUrl = new String(Info.URL_AVATAR);

            avatar.setDrawable(avatarDefault);
            avatarInfo.setDrawable(avatarDefault);
            avatarDownloader.download(Info.URL_AVATAR, avatar);
            avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
        }
    }

    /**
     * Builds the widgets only on the first call. Every later call just lays them out again for the
     * current Info.GameID and resets the pop-ups and labels.
     */
    private void initRoomBoard() {
        // The null check keeps repeat visits from stacking duplicate listeners and children on the
        // same board.
        if(roomBoard == null){
            roomBoard = new Table();

            roomTitleTable = new Table();
            roomBoard.addActor(roomTitleTable);

            roomBoard.setBounds(9, 70,782, 350);

            TextureRegion upRegion = loader.assignRegion("top_room_bar");
            Image background = new Image(upRegion);
            roomTitleTable.addActor(background);

            Label tempLabel = new Label("BÀN", new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorVioletIdol));
            tempLabel.setPosition(35,20);
            roomTitleTable.addActor(tempLabel);

            roomLevelButton = new Table();
            roomLevelButton.align(5);
            // toggles the bet level pop-up open or closed
            roomLevelButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The pop-up only toggles when the scale is exactly 0 or 1, so a click while
                    // the 0.2s animation is running is ignored. The room type button instead
                    // cancels the running action and reverses it.
                    if (roomPopUpTable.getScaleY() == 0) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
                    } else if (roomPopUpTable.getScaleY() == 1) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));
                    }
                }
            });
            roomTitleTable.addActor(roomLevelButton);
            Label tempLabel1 = new Label("Tiền cược", new Label.LabelStyle(font15, Color.ORANGE));
            roomLevelButton.add(tempLabel1);
            roomLevelButton.row();
            roomLevelLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomLevelButton.add(roomLevelLabel).padTop(5).padBottom(5);
            Image roomLevelArrow = new Image(loader.assignRegion("arrow"));
            roomLevelButton.add(roomLevelArrow).size(26, 26).padLeft(8);

            roomPopUpTable = new Table();
            // Transform must be on for the scale to reach the children. A Y scale of 0 is how the
            // pop-up is hidden.
            roomPopUpTable.setTransform(true);
            roomPopUpTable.addActor(new Image(loader.assignRegion("room_top_up")));
            roomPopUpTable.setScaleX(1);
            roomPopUpTable.setScaleY(0);

            roomLevelContainer = new Table();
            roomLevelContainer.align(4);
            roomLevelScroll = new ScrollPane(roomLevelContainer);
            roomLevelScroll.setBounds(0, 10, 135, 160);
            roomPopUpTable.addActor(roomLevelScroll);

            // allRooms and roomStateImages are read with the same index i, so entry i of each list
            // must belong to the same table. If they fall out of step, the filters show the wrong
            // rooms or throw IndexOutOfBoundsException.
            allRooms = new ArrayList<Button>();
            roomStateLabels = new ArrayList<Label>();
            roomStateImages = new ArrayList<Image>();
            roomLockedImages = new ArrayList<Image>();

            roomStateButton = new Table();
            roomStateButton.align(5);
            // switches between showing all rooms and only rooms in play
            roomStateButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The mode is read back from the label text, so these strings must match the
                    // texts set below exactly. Clicks are ignored while connecting is true.
                    if(roomStateLabel.getText().toString().equals("ĐANG CHƠI") && !connecting) {
                        online = false;
                        roomStateLabel.setText("TẤT CẢ");
                        roomContainer.clear();

                        for(int i=0;i<allRooms.size();i++){
                            // Level and type are wrapped in their own word on both sides so that
                            // one value cannot match a longer one. For example, "level1level" is
                            // not a substring of "level10level", whereas a bare "level1" would be.
                            if((roomLevel < 0 || allRooms.get(i).getName().contains("level"+roomLevel+"level")) &&
                                    (roomType < 0 || allRooms.get(i).getName().contains("type"+roomType+"type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                    else
                    if(roomStateLabel.getText().toString().equals("TẤT CẢ") && !connecting) {
                        online = true;
                        roomStateLabel.setText("ĐANG CHƠI");
                        roomContainer.clear();
                        // This loop is bounded by roomStateImages but takes rooms from allRooms,
                        // which is another reason the two lists must stay the same length.
                        for (int i = 0; i < roomStateImages.size(); i++) {
                            // A state image with an X scale above 0 marks a table as in play. An
                            // image scaled to 0 drops that table from the in-play list.
                            if (roomStateImages.get(i).getScaleX() > 0 &&
                                    (roomLevel < 0 || allRooms.get(i).getName().contains("level"+roomLevel+"level")) &&
                                    (roomType < 0 || allRooms.get(i).getName().contains("type"+roomType+"type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                }
            });
            roomTitleTable.addActor(roomStateButton);

            roomMoneyFeeLabel = new Label("", new Label.LabelStyle(font15, Color.ORANGE));
            roomStateButton.add(roomMoneyFeeLabel);
            roomStateButton.row();
            roomStateLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomStateButton.add(roomStateLabel).padTop(5).padBottom(5);
            Image roomStateArrow = new Image(loader.assignRegion("arrow"));
            roomStateButton.add(roomStateArrow).size(26, 26).padLeft(5);

            roomTypeButton = new Table();
            roomTypeButton.setPosition(350,5);
            roomTypeButton.align(12);
            roomTypeButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Any running animation is cleared first, so a click in the middle of a
                    // transition turns the pop-up around instead of queuing a second scale.
                    if(roomTypePopUpTable.getScaleY() > 0) {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1f, 0, 0.2f, Interpolation.swingIn));
                    }
                    else{
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1f, 1, 0.2f, Interpolation.swingOut));
                    }
                }
            });
            roomTitleTable.addActor(roomTypeButton);
            Label tempLabel2 = new Label("Loại phòng", new Label.LabelStyle(font15, Color.BLACK));
            roomTypeButton.add(tempLabel2);
            roomTypeButton.row();
            roomTypeLabel = new Label("TẤT CẢ", new Label.LabelStyle(font20, Color.WHITE));
            roomTypeButton.add(roomTypeLabel).padTop(5);
            Image roomTypeArrow = new Image(loader.assignRegion("arrow"));
            roomTypeButton.add(roomTypeArrow).size(26, 26).padLeft(5);

            roomTypePopUpTable = new Table();
            roomTypePopUpTable.setTransform(true);
            roomTypePopUpTable.setPosition(335,50);
            roomTypePopUpTable.addActor(new Image(loader.assignRegion("room_type_top_up")));

            TextButton.TextButtonStyle txtSytle = new TextButton.TextButtonStyle();
            txtSytle.font = font20;
            txtSytle.fontColor = Color.WHITE;
            txtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_type_choice"));

            TextButton textButton1 = new TextButton("TẤT CẢ",txtSytle);
            textButton1.setPosition(0,0);
            textButton1.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Choosing "all types" still applies the current level filter and the in-play
                    // filter, and only drops the type condition.
                    roomType = -1;
                    roomContainer.clear();
                    for(int i=0; i<allRooms.size(); i++){
                        // Once online is true, only tables whose state image is showing pass this
                        // check.
                        if((!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẤT CẢ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton1);

            TextButton textButton2 = new TextButton("TẬP SỰ",txtSytle);
            textButton2.setPosition(0,45);
            textButton2.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 0;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        // The type is fixed at 0 here and matches roomType, which this handler has
                        // just set. Buttons 3 and 4 do the same with types 1 and 2.
                        if(allRooms.get(i).getName().contains("type0type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("TẬP SỰ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton2);

            TextButton textButton3 = new TextButton("TỰ DO",txtSytle);
            textButton3.setPosition(0,90);
            textButton3.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 1;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        if(allRooms.get(i).getName().contains("type1type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("TỰ DO");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton3);

            TextButton textButton4 = new TextButton("4 ĐIỂM",txtSytle);
            textButton4.setPosition(0,135);
            textButton4.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 2;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        if(allRooms.get(i).getName().contains("type2type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("4 ĐIỂM");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton4);

            // The type pop-up starts collapsed. The four buttons are stacked 45 units apart, from
            // y 0 up to 135.
            roomTypePopUpTable.setScaleX(1);
            roomTypePopUpTable.setScaleY(0);

            roomRefreshButton = new Table();
            roomRefreshButton.align(12);
            // requests a fresh table list from the lobby and spins the refresh icon meanwhile
            roomRefreshButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // updateRoom lets only one list request run at a time. This listener never
                    // sets it back to false, so the button stays disabled until updateRoom is
                    // cleared back.
                    if(!connecting && !updateRoom){
                        updateRoom = true;
                        refreshImage.clearActions();
                        // forever() keeps the icon spinning until its actions are cleared. It
                        // turns 5 degrees per step with no end.
                        refreshImage.addAction(Actions.forever(Actions.rotateBy(5)));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        connector.send("lobby.get_full_list_table",params,true);
                    }
                }
            });
            roomTitleTable.addActor(roomRefreshButton);

            refreshImage = new Image(loader.assignRegion("refresh"));
            // The origin is moved to the center so the rotation spins the icon in place rather
            // than around its corner.
            refreshImage.setOrigin(refreshImage.getWidth()/2,refreshImage.getHeight()/2);

            Table tempTable = new Table();
            tempTable.add(new Label("Số người chơi", new Label.LabelStyle(font15, Color.ORANGE)));
            tempTable.row();
            tempTable.add(new Label("CẬP NHẬT", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol))).padTop(5).padBottom(5);
            roomRefreshButton.add(tempTable).padLeft(5);
            roomRefreshButton.add(refreshImage).size(39,39).padLeft(10);

            roomContainer = new Table();
            roomContainer.align(4);
            roomScrollPane = new ScrollPane(roomContainer);
            // The list starts at y 52 so it sits under the title bar. Its 782 width matches the
            // board set above.
            roomScrollPane.setBounds(0,52,782,260);
            roomBoard.addActor(roomScrollPane);

            // The pop-ups are added after the scroll pane so they draw on top of the room list and
            // get touch events before it.
            roomBoard.addActor(roomPopUpTable);
            roomBoard.addActor(roomTypePopUpTable);
        }

        // Games 3, 4, 5 and 6 show both a minimum and a maximum stake. All other games show only
        // the minimum.
        if(Info.GameID == 4 || Info.GameID == 3 || Info.GameID == 6 || Info.GameID == 5)
            roomMoneyFeeLabel.setText("Min/Max");
        else
            roomMoneyFeeLabel.setText("Min");

        // Only game 9 shows the room type selector, so the other controls are moved to make room
        // for it. For every other game the selector is hidden and the controls spread out.
        if(Info.GameID == 9){
            roomLevelButton.setPosition(170,5);
            roomPopUpTable.setPosition(115,50);
            roomStateButton.setPosition(310,5);
            roomTypeButton.setVisible(true);
            roomRefreshButton.setPosition(500, 5);
        }else {
            roomLevelButton.setPosition(200, 5);
            roomPopUpTable.setPosition(145, 50);
            roomStateButton.setPosition(375, 5);
            roomTypeButton.setVisible(false);
            roomRefreshButton.setPosition(485, 5);
        }

        // This runs on every entry, so the pop-ups always start closed and the labels start at
        // "all". The roomLevel, roomType and online fields are not touched here.
        roomTypePopUpTable.setScaleY(0);
        roomPopUpTable.setScaleY(0);
        roomLevelLabel.setText("TẤT CẢ");
        roomStateLabel.setText("TẤT CẢ");
        roomTypeLabel.setText("TẤT CẢ");

        // Scene2d removes an actor from its old parent when it is added again. Re-adding the board
        // on each visit therefore moves it rather than duplicating it.
        frontStage.addActor(roomBoard);
    }

    /**
     * Builds the lobby widgets on first call and reuses them afterwards. Positions that depend on
     * other widgets require those widgets to be created earlier in this method. Every call re-adds
     * the widgets to their stages and refreshes their text, visibility and input registration from
     * the current Info and Config values.
     */
    private void initFunctionButtons() {

        if (helpButton == null) {
            TextureRegion helpGameRegion = loader.assignRegion("help_button_up");
            helpButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH - Math.abs(helpGameRegion.getRegionWidth()) - 10, 15);
            helpButton.setBackground(helpGameRegion);
            helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    // The general marquee is only turned on here while the alert marquee is
                    // hidden.
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // Clearing actions first stops a running show or hide animation from competing
                    // with this one. The board scales to full size over 0.4 s with an overshoot
                    // while fading in over 0.6 s.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }

        // The button is created once and reused, but its pressed state is reset and it is
        // registered for motion input on every call.
        helpButton.setPressed(false);
        register(helpButton, InputType.MOTION);

        // init the exit button
        if (exitButton == null) {
            TextureRegion exitRegion = loader.assignRegion("exit_button_up");
            exitButton = new com.zalnerex.hd.ui.Button(15, 15);
            exitButton.setBackground(exitRegion);

            exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    ChoiceRoomState.this.onBackPressed();
                }
            });
        }

        exitButton.setPressed(false);
        register(exitButton, InputType.MOTION);

        // init the quicklyPlayButton
        if (quicklyPlayButton == null) {
            final TextureRegion region = loader.assignRegion("quik_play_game");
            Button.ButtonStyle quickButtonStyle = new Button.ButtonStyle();
            quickButtonStyle.up = new TextureRegionDrawable(region);
            quickButtonStyle.down = new TextureRegionDrawable(region);
            quicklyPlayButton = new Button(quickButtonStyle);
            quicklyPlayButton.setPosition(665, 78);
            quicklyPlayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        // Drawn at half opacity while held and restored to full opacity on
                        // release.
                        quicklyPlayButton.getColor().a = 0.5f;
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    quicklyPlayButton.getColor().a = 1.0f;
                    ISFSObject obj = new SFSObject();
                    obj.putInt("game_id", Info.GameID);
                    connector.send("lobby.quick_play", obj, true);
                }
            });
        }

        // Adding an actor that already has a parent moves it, so repeated calls do not place the
        // same widget twice.
        frontStage.addActor(quicklyPlayButton);

        // init mailButton
        if (mailButton == null) {
            TextureRegion mailIconRegion = loader.assignRegion("mail_button_up");
            mailButton = new com.zalnerex.hd.ui.Button(
                    15 + exitButton.getWidth() + 10, 15);
            mailButton.setBackground(mailIconRegion);

            mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));

                    // The lists are emptied and hidden behind the loading label before the
                    // requests go out. Replies then fill an empty board instead of adding to the
                    // previous contents.
                    newMail.setVisible(false);
                    privateMailContainer.clear();
                    publicMailContainer.clear();
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(false);
                    mailLoadingLabel.setVisible(true);

                    // Two separate requests go out: admin messages take no parameters, while user
                    // messages are keyed by the current user name.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject data = new SFSObject();
                    data.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", data, true);
                }
            });
        }

        mailButton.setPressed(false);
        register(mailButton, InputType.MOTION);

        if (bottomBar == null) {
            bottomBar = new Image(new TextureRegionDrawable(loader.assignRegion("bottom_bar")));
            // Centred horizontally and aligned with the top of the virtual screen, since y grows
            // upward. It goes on backStage, while the buttons positioned against it go on
            // frontStage.
            bottomBar.setPosition((Game.VIRTUAL_WIDTH - bottomBar.getWidth())/2,
                    Game.VIRTUAL_HEIGHT - bottomBar.getHeight());
        }
        backStage.addActor(bottomBar);

        if (exchangeGiftButton == null) {

            Button.ButtonStyle styleExhangeGiftButton = new Button.ButtonStyle();

            styleExhangeGiftButton.up = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            styleExhangeGiftButton.down = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            exchangeGiftButton = new Button(styleExhangeGiftButton);
            // The button's centre sits 477 + 129 = 606 px from the bar's left edge. Its bottom is
            // its own height minus 15 above the bar's bottom.
            exchangeGiftButton.setPosition(bottomBar.getX() + 477 + 129 - exchangeGiftButton.getWidth() / 2, bottomBar.getY() + exchangeGiftButton.getHeight() - 15);
            exchangeGiftButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touches are refused unless payment is both enabled and permitted. In that
                    // case touchUp never opens the board or requests gift info.
                    if (button == Buttons.LEFT) {
                        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    exchangeGiftBoard.clearActions();
                    exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                /* send cmd to get gift */
                    connector.send("lobby.get_gift_info", new SFSObject(), true);

                }
            });
        }
        frontStage.addActor(exchangeGiftButton);

        /* Show this button if admin permission accept */
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
            exchangeGiftButton.setVisible(true);
        } else {
            exchangeGiftButton.setVisible(false);
        }

        if (settingButton == null) {

            Button.ButtonStyle settingStyleButton = new Button.ButtonStyle();
            settingStyleButton.up = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingStyleButton.down = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingButton = new Button(settingStyleButton);
            // The button's centre sits 735 + 34 = 769 px from the bar's left edge. Its bottom is
            // one button height above the bar's bottom.
            settingButton.setPosition(bottomBar.getX() + 735 + 34 - settingButton.getWidth() / 2, bottomBar.getY() + settingButton.getHeight());
            settingButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    settingBoard.clearActions();
                    settingBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }
        frontStage.addActor(settingButton);

        if (coinButton == null) {
            Button.ButtonStyle styleCoinButton = new Button.ButtonStyle();
            styleCoinButton.up = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            styleCoinButton.down = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            coinButton = new Button(styleCoinButton);
            // The button's centre sits 274 + 101 = 375 px from the bar's left edge, raised the
            // same way as the gift button.
            coinButton.setPosition(bottomBar.getX() + 274 + 101 - coinButton.getWidth() / 2, bottomBar.getY()
                    + coinButton.getHeight() - 15);
            coinButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                        }
                        return true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // allSmsButton may still be null here. When it is set, every entry is reset to
                    // opaque white before the payment board appears.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1, 1, 1, 1);
                        }
                    }
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }
        frontStage.addActor(coinButton);

        /* Show this button if admin permission accept */
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
            coinButton.setVisible(true);
        } else {
            coinButton.setVisible(false);
        }

        if (usernameLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol);
            usernameLabel = new Label("", style);
            usernameLabel.setBounds(100, 415, 120, 35);
            usernameLabel.setAlignment(Align.left);
        }
        // The name is fitted using the same 120 px width as the label's bounds set above.
        usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120f));
        frontStage.addActor(usernameLabel);

        if (moneyLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
            moneyLabel = new Label("", style);
        }
        // Bounds and text are applied on every call, not only when the label is first created.
        moneyLabel.setBounds(100, 440, 120, 35);
        // Formatted with the default locale's grouping; for example, 1234567 becomes "1,234,567"
        // in an English locale.
        moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+"");
        frontStage.addActor(moneyLabel);

        if (iconMoneyLabel == null) {
            iconMoneyLabel = new Image(new TextureRegionDrawable(loader.assignRegion("icon_coin")));
            // 457 is the vertical centre of moneyLabel (440 + 35 / 2 = 457.5), and x 220 is that
            // label's right edge (100 + 120). This puts the coin just after the amount.
            iconMoneyLabel.setPosition(220, 457 - iconMoneyLabel.getHeight()/2);
        }
        frontStage.addActor(iconMoneyLabel);

        if (fanpageButton == null) {
            fanpageButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        fanpageButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    fanpageButton.setColor(1f, 1f, 1f, 1f);
                    // The link opens only when a value longer than five characters is configured.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            fanpageButton.setPosition(680, 15);
        }
        frontStage.addActor(fanpageButton);

        if (avatarDefault == null) {
            avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
        }

        // init the image avatar
        if (avatar == null) {
            avatar = new Image(loader.assignRegion("avatar_default"));
            avatar.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    ISFSObject data = new SFSObject();
                    // Statistics are requested only when Info.ID is set, and it is sent under the
                    // key "user_name".
                    if (Info.ID != null) {
                        data.putUtfString("user_name", Info.ID);
                        connector.send("lobby.get_user_statistic", data, true);
                    }
                }
            });

            avatar.setPosition(12, 400);
            // The picture is downloaded only when the avatar is first created, so later calls keep
            // the earlier image.
            avatarDownloader.download(Info.URL_AVATAR, avatar);
        }
        backAvatar = new Image(loader.assignRegion("avatar_background"));
        backAvatar.setPosition(12, 400);
        avatarBackgroundBound = loader.assignRegion("avatar_background_bound");

        // init vip image
        if (vipImage == null) {
            vipImage = new Image(loader.assignRegion("vip"));
            // This depends on avatar having been created first. It places the badge over the
            // avatar's lower-right corner, 5 px past its right edge and 10 px below its bottom.
            vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5, avatar.getY() - 10);
        }
        vipImage.setVisible(Info.VIP);
        frontStage.addActor(vipImage);

        if (userInfoButton == null) {
            userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
            userInfoButton.setPosition(0, 387);
            userInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    userInfoButton.setColor(1, 1, 1, 1);
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    String userName = Info.ID;
                    if (userName != null) {
                        ISFSObject data = new SFSObject();
                        data.putUtfString("user_name", userName);
                        connector.send("lobby.get_user_statistic", data, true);
                    }
                }
            });
        }
        frontStage.addActor(userInfoButton);

        if (adImage == null) {
            adImage = new Image(loader.assignRegion("top_notification"));
            adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth())/2, 20);
        }
        frontStage.addActor(adImage);

        if (gameNameLabel == null) {
            gameNameLabel = new Label("", new Label.LabelStyle(FontFactory.getIciel22p0(), Color.ORANGE));
        }

        if (Info.GameID == 3) {
            gameNameLabel.setText("Ba Cây");
        } else if (Info.GameID == 9) {
            gameNameLabel.setText("Chắn");
        } else if (Info.GameID == 6) {
            gameNameLabel.setText("Liêng");
        } else if (Info.GameID == 8) {
            gameNameLabel.setText("Mậu Binh");
        } else if (Info.GameID == 4) {
            gameNameLabel.setText("Poker");
        } else if (Info.GameID == 7) {
            gameNameLabel.setText("Sâm");
        } else if (Info.GameID == 0) {
            gameNameLabel.setText("Tá Lả");
        } else if (Info.GameID == 2) {
            gameNameLabel.setText("Tiến lên đếm lá");
        } else if (Info.GameID == 5) {
            gameNameLabel.setText("Xì Tố");
        } else if (Info.GameID == 10) {
            gameNameLabel.setText("Tiến lên miền nam");
        }
        // pack sizes the label to the text just set, so the centring below uses the current width.
        // For a GameID not listed above, the text is left as it was.
        gameNameLabel.pack();
        gameNameLabel.setPosition(adImage.getX() + (adImage.getWidth() - gameNameLabel.getWidth())/2, adImage.getY() + (adImage.getHeight() - gameNameLabel.getHeight())/2);
        frontStage.addActor(gameNameLabel);

    }

    /**
     * Creates the popup dialog once, then on every call resets it to a hidden, zero-scale state
     * and re-adds it to frontStage.
     */
    private void initPopupBoard() {
        if (popupBoard == null) {
            popupBoard = new Table();
            // Transform must be on for the scale actions that show and hide the board to reach its
            // children. Without it, scaling the Table has no visible effect on what it contains.
            popupBoard.setTransform(true);
            popupBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            popupBoard.addActor(backImage);
            popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth())/2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // Scaling happens around the dialog image's centre, so the show and hide animations
            // grow and shrink the board from the middle.
            popupBoard.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);

            popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            popupBoard.addActor(popupLabel);

            popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            // Centred horizontally, with the button's top 10 px below the top edge of the dialog
            // image.
            popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth())/2, backImage.getHeight() - popupOkButton.getHeight() - 10);
            popupOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Hides the alert marquee, then shrinks the board to zero scale while fading
                    // it out, reversing the show animation.
                    popupOkButton.setColor(1f, 1f, 1f, 1f);
                    alertMarquee.setVisible(false);
                    popupBoard.clearActions();
                    popupBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }

            });
            popupBoard.addActor(popupOkButton);
        }
        popupBoard.clearActions();
        // Every call leaves the board at zero scale with no pending animation, so it starts hidden
        // until a show animation scales it back to 1.
        popupBoard.setScale(0.0f);
        frontStage.addActor(popupBoard);
    }

    /**
     * Builds the out-of-money prompt once and reuses it; each call re-adds it to the front stage
     * at scale 0.
     */
    private void initAskPaymentBoard() {
        if (askPaymentBoard == null) {
            askPaymentBoard = new Table();
            // Transform must be on, or the scale animations below would not shrink or grow the
            // board's children.
            askPaymentBoard.setTransform(true);

            // Returning true marks touches on the dialog as handled, so they stop here instead of
            // acting on what lies behind it.
            askPaymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backBoard = new Image(loader.assignRegion("dialog"));
            askPaymentBoard.addActor(backBoard);
            // Centres the dialog, then moves it 5 px up. For a 600 px wide image on an 800 px
            // virtual width, x = (800 - 600) / 2 = 100.
            askPaymentBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
            // The origin at the centre of the background makes the pop-in and pop-out scale around
            // the middle of the dialog.
            askPaymentBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

            String message = "Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?";
            // Wraps the text to 40 px less than the background width so it does not touch the
            // edges.
            message = Utils.alignString(message, backBoard.getWidth() - 40, font20);
            Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 60);
            askPaymentBoard.addActor(label);

            okPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            okPayButton.setPosition(backBoard.getWidth() - okPayButton.getWidth() - 40, 180);
            okPayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button starts a press; returning true is what makes this
                    // listener receive the matching touchUp.
                    if (button == Input.Buttons.LEFT) {
                        okPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okPayButton.setColor(1f, 1f, 1f, 1f);
                    askPaymentBoard.clearActions();
                    // Close by shrinking for 0.4 s while fading over 0.6 s, so the fade outlasts
                    // the scale.
                    askPaymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                    // Clears any tint left on the SMS buttons before the payment board appears; a
                    // null list is skipped.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
                        }
                    }
                    // paymentBoard must already exist here; it pops open with the mirror of the
                    // closing animation.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(okPayButton);

            noPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayButton.setPosition(40, 180);
            noPayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        noPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayButton.setColor(1f, 1f, 1f, 1f);
                    // Declining hides the marquee and only closes this dialog; the payment board
                    // is not shown.
                    marquee.setVisible(false);
                    askPaymentBoard.clearActions();
                    askPaymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(noPayButton);
        }
        // Runs on every call, built or reused: drop any unfinished close animation and start fully
        // shrunk, so the dialog stays hidden until an open animation is added.
        askPaymentBoard.clearActions();
        askPaymentBoard.setScale(0);
        // Adding an actor that already has a parent moves it to the end of the stage's list, so
        // the dialog draws above everything else.
        frontStage.addActor(askPaymentBoard);
    }

    /**
     * Builds the settings panel once; toggles write straight into Config, and every call re-adds
     * the panel at scale 0.
     */
    private void initSettingBoard() {
        if (settingBoard == null) {
            settingBoard = new Table();
            settingBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            settingBoard.setTransform(true);
            Image settingBackground = new Image(loader.assignRegion("setting_background"));
            settingBoard.addActor(settingBackground);
            settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
            settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The +5 lets the close button overhang the background's right edge by 5 px.
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 5, 0);
            closeSettingBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeSettingBt.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    settingBoard.clearActions();
                    settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            settingBoard.addActor(closeSettingBt);

            Label.LabelStyle lbStyle = new Label.LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);

            Image imageSetting = new Image(new TextureRegionDrawable(loader.assignRegion("setting")));
            imageSetting.setPosition((settingBackground.getWidth() - imageSetting.getWidth()) / 2, 25);
            settingBoard.addActor(imageSetting);

            lbStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            Label lb = new Label("Rung", lbStyle);
            // Each label sits 140 px left of centre, and its checkbox starts 10 px left of centre
            // about 25 px lower, so each label and switch form one row.
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 125);
            settingBoard.addActor(lb);

            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")),
                    new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);
            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // State is read from Config only when the panel is first built. Because the listener
            // is added afterwards, this initial setChecked does not write back.
            vibrateCheckbox.setChecked(Config.VIBRATE);
            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Every toggle updates the global setting at once; no confirm step exists.
                    Config.VIBRATE = vibrateCheckbox.isChecked();
                }
            });
            settingBoard.addActor(vibrateCheckbox);

            lb = new Label("Âm thanh", lbStyle);
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 205);
            settingBoard.addActor(lb);
            soundCheckbox = new CheckBox("", checkBoxStytle);
            soundCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 180);
            soundCheckbox.setChecked(Config.SOUND);
            soundCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.SOUND = soundCheckbox.isChecked();
                }
            });
            settingBoard.addActor(soundCheckbox);

            lb = new Label("Thông báo", lbStyle);
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 285);
            settingBoard.addActor(lb);
            notifyCheckbox = new CheckBox("", checkBoxStytle);
            notifyCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 260);
            notifyCheckbox.setChecked(Config.NOTIFICATION);
            notifyCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.NOTIFICATION = notifyCheckbox.isChecked();
                }
            });
            settingBoard.addActor(notifyCheckbox);
        }
        settingBoard.clearActions();
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }

    /**
     * Builds the mail board on the first call only. It has public and private tabs, one list
     * scroll per tab and a detail panel for a single mail. Every call leaves the board collapsed
     * on the front stage.
     */
    private void initMailBoard() {
        if (mailBoard == null) {
            mailBoard = new Table();
            // Without transform enabled, a Table draws its children unscaled, and the scale
            // animations on this board would have no visible effect.
            mailBoard.setTransform(true);
            mailBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true marks every touch on the board as handled, so the stage
                    // reports it consumed instead of letting a press on the board reach other
                    // input handling behind it.
                    return true;
                }
            });

            final Image mailBackground = new Image(loader.assignRegion("board_background"));
            mailBoard.addActor(mailBackground);
            // Centres the board on the virtual screen, nudged 5 up. For example, an 800 by 480
            // screen and a 570 by 340 background give (115, 75).
            mailBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5
            );
            // Scaling happens about the origin, so centring it makes the board grow from and
            // shrink into its middle rather than its bottom-left corner.
            mailBoard.setOrigin(
                    mailBackground.getWidth() / 2,
                    mailBackground.getHeight() / 2
            );

            closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Places the close button's right edge 10 past the background's right edge, with the
            // button sitting 5 below the bottom.
            closeMailBt.setPosition(
                    mailBackground.getWidth() - closeMailBt.getWidth() + 10,
                    -5
            );
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is accepted. For any other button false is returned,
                    // touchUp is never sent to this listener, and the board stays open.
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Clearing first cancels an opening animation still in progress, so the two do
                    // not fight over scale and alpha. Scale reaches 0 after 0.4 s and alpha after
                    // 0.6 s, so the whole close lasts 0.6 s.
                    mailBoard.clearActions();
                    mailBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)
                    ));

                    // A scale above zero means the mail detail is open or still opening. It is
                    // collapsed together with the board so it does not reappear open the next
                    // time.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));

                        // Re-shows the list scroll of the checked tab, so that list is present
                        // again under the collapsed detail. With neither tab checked, nothing
                        // changes.
                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }
                }
            });
            mailBoard.addActor(closeMailBt);

            // This style is shared by the empty and loading notices, both drawn at half opacity at
            // nearly the same spot. If both were visible at once they would overlap.
            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
            emptyMailLabel = new Label("Không có thư", labelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            // The text is empty because the tab face is the image added as a child. That image is
            // centred using the tab's size at this point, which comes from its drawable.
            privateMailTab = new TextButton("", txtBtStyle);
            Image imgPrivateMailTab = new Image(loader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            imgPrivateMailTab.setPosition(
                    (privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2,
                    (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2
            );

            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);
                    // The text list, not the button list, decides whether the empty notice shows
                    // for this tab.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Switching tabs also collapses any open mail detail, since the detail draws
                    // over the list that has just been shown.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;
            publicMailTab = new TextButton("", txtBtStyle1);
            Image imgPublicMailTab = new Image(loader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition(
                    (publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2,
                    (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2
            );

            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);
                    if (publicContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab is checked before grouping, so it is the tab shown first. This
            // matches the private scroll starting hidden below.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // Makes the two tabs mutually exclusive
            new ButtonGroup<>(privateMailTab, publicMailTab);

            mailContent = new Table();
            mailContent.setTransform(true);
            Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);
            mailContent.setPosition(
                    (mailBackground.getWidth() - mailContentBackground.getWidth()) / 2,
                    70
            );
            // The detail panel starts collapsed and is only visible once something scales it up.
            mailContent.setScale(0);
            mailContent.setOrigin(
                    mailContentBackground.getWidth() / 2,
                    mailContentBackground.getHeight() / 2
            );

            closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeMailButton.setPosition(
                    mailContentBackground.getWidth() - closeMailButton.getWidth() + 10,
                    -10
            );
            closeMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailButton.setColor(Color.WHITE);
                    mailContent.clearActions();
                    mailContent.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));

                    // Same rule as when the whole board closes: the checked tab's list scroll is
                    // made visible again.
                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);

            Label.LabelStyle contentLabelStyle = new Label.LabelStyle(font18, Color.WHITE);
            contentMailLabel = new Label("", contentLabelStyle);
            mailContentContainer = new Table();
            mailContentContainer.align(Align.bottomLeft);
            mailContentContainer.add(contentMailLabel);

            contentMailScroll = new ScrollPane(mailContentContainer);
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The detail scroll keeps both directions, which is why both knobs get a drawable.
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            publicMailContainer.align(Align.bottom);
            publicMailScroll = new ScrollPane(publicMailContainer);
            // Horizontal scrolling is off and vertical is on, so the rows only move up and down.
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(Align.bottom);

            privateMailScroll = new ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // Same bounds as the public scroll. The two are stacked, and only their visibility
            // decides which one shows.
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            // Added last so the detail panel draws above both list scrolls it overlaps.
            mailBoard.addActor(mailContent);
        }
        // Runs on every call, not just the first. It drops any open or close animation still
        // running and collapses the board to zero scale, so the board stays invisible until
        // something scales it up again.
        mailBoard.clearActions();
        mailBoard.setScale(0);
        // Adding an actor that already has a parent moves it, so repeated calls keep a single
        // board on the front stage and bring it to the top of the draw order.
        frontStage.addActor(mailBoard);
    }

    /**
     * Builds the top-rich board on the first call only: a header strip with three column headings,
     * a vertical list scroll above it and a loading notice. Every call leaves the board collapsed
     * on the front stage.
     */
    private void initTopRichBoard() {
        if (topRichBoard == null) {
            topRichBoard = new Table();
            topRichBoard.setTransform(true);

            topRichBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backgroundTop = new Image(loader.assignRegion("bigbg"));
            topRichBoard.addActor(backgroundTop);
            topRichBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backgroundTop.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundTop.getHeight()) / 2 + 10
            );
            topRichBoard.setOrigin(
                    backgroundTop.getWidth() / 2,
                    backgroundTop.getHeight() / 2
            );

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopRichBoard.setPosition(
                    backgroundTop.getWidth() - closeTopRichBoard.getWidth() + 5,
                    0
            );
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Cancels any running animation before closing. The board then shrinks over
                    // 0.4 s and finishes fading at 0.6 s.
                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);

            com.badlogic.gdx.scenes.scene2d.ui.Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // Pins the inner background 30 in from the right and top edges of the outer one.
            backgroundContent.setPosition(
                    backgroundTop.getWidth() - backgroundContent.getWidth() - 30,
                    backgroundTop.getHeight() - backgroundContent.getHeight() - 30
            );
            topRichBoard.addActor(backgroundContent);

            com.badlogic.gdx.scenes.scene2d.ui.Image titleTopRichContent = new Image(loader.assignRegion("toptab"));
            titleTopRichContent.setPosition(
                    backgroundTop.getWidth() / 2 - titleTopRichContent.getWidth() / 2 - 3,
                    83
            );
            topRichBoard.addActor(titleTopRichContent);

            com.badlogic.gdx.scenes.scene2d.ui.Image title = new Image(loader.assignRegion("top_money"));
            title.setPosition((backgroundTop.getWidth() - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelTop = new Image(loader.assignRegion("toplabel"));
            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelName = new Image(loader.assignRegion("ten_dai_gia"));
            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelCoin = new Image(loader.assignRegion("so_xu"));

            // The three column headings sit 20, 150 and 500 in from the strip's left edge, each
            // centred vertically on it.
            titleContentLabelTop.setPosition(
                    titleTopRichContent.getX() + 20,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelTop.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelTop);

            titleContentLabelName.setPosition(
                    titleTopRichContent.getX() + 150,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelName.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelName);

            titleContentLabelCoin.setPosition(
                    titleTopRichContent.getX() + 500,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelCoin.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelCoin);

            topRichContainer = new Table();
            topRichContainer.align(Align.bottom);

            topRichScroll = new ScrollPane(topRichContainer);
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The list sits directly on top of the header strip, 1 above it and 10 wider on each
            // side. For example, a header at (100, 83) sized 600 by 40 gives bounds (90, 124, 620,
            // 270).
            topRichScroll.setBounds(
                    titleTopRichContent.getX() - 10,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() + 1,
                    titleTopRichContent.getWidth() + 20,
                    270
            );
            topRichBoard.addActor(topRichScroll);

            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centred using the label's width at this moment, so a different text set later would
            // not recentre it.
            topRichLoadingLabel.setPosition(
                    (backgroundTop.getWidth() - topRichLoadingLabel.getWidth()) / 2,
                    200
            );
            topRichBoard.addActor(topRichLoadingLabel);
        }
        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Builds the top-reset board on the first call only: a title, a vertical list scroll and a
     * loading notice. Every call leaves the board collapsed on the front stage.
     */
    private void initTopResetBoard() {
        if (topResetBoard == null) {
            topResetBoard = new Table();
            topResetBoard.setTransform(true);

            topResetBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backgroundTopReset = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(backgroundTopReset);
            topResetBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backgroundTopReset.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundTopReset.getHeight()) / 2 + 5
            );
            topResetBoard.setOrigin(
                    backgroundTopReset.getWidth() / 2,
                    backgroundTopReset.getHeight() / 2
            );

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(
                    540,
                    0
            );
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Cancels any running animation before closing. The board then shrinks over
                    // 0.4 s and finishes fading at 0.6 s.
                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label titleTopReset = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            titleTopReset.setPosition((backgroundTopReset.getWidth() - titleTopReset.getWidth()) / 2, 25);
            topResetBoard.addActor(titleTopReset);

            topResetContainer = new Table();
            topResetContainer.align(Align.bottom);

            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centred using the label's width at this moment, so a different text set later would
            // not recentre it.
            topResetLoadingLabel.setPosition(
                    (backgroundTopReset.getWidth() - topResetLoadingLabel.getWidth()) / 2,
                    180
            );
            topResetBoard.addActor(topResetLoadingLabel);
        }
        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }

    /**
     * The board is built only on the first call and reused after that. Every call resets it to
     * scale 0 and adds it to frontStage again, which puts it above actors added since.
     * exchangeBoard must already exist, because its size places the loading label.
     */
    private void initExchangeGiftBoard() {
        if (exchangeGiftBoard == null) {
            exchangeGiftBoard = new Table();
            // Presses on the background image bubble up to this listener. Returning true accepts
            // them, so the board gets the matching drag and release events.
            exchangeGiftBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // A Group applies scale to its children only when transform is on. Without this line,
            // the open and close animations would not shrink the contents.
            exchangeGiftBoard.setTransform(true);

            Image background = new Image(loader.assignRegion("bigbg"));
            background.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            exchangeGiftBoard.addActor(background);

            exchangeGiftBoard.setBounds(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
            // The origin is at the centre so the scale animations grow and shrink from the middle
            // of the screen.
            exchangeGiftBoard.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);

            closeExchangeGiftBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeExchangeGiftBoard.setPosition(exchangeGiftBoard.getWidth() - closeExchangeGiftBoard.getWidth() - 20, 15);
            closeExchangeGiftBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is accepted. Returning false for other buttons means
                    // touchUp is never called for them. The 0.8 tint marks the pressed state until
                    // release.
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(1f, 1f, 1f, 1);
                        marquee.setVisible(false);
                        // Any running animation is cleared first so the close does not compete
                        // with an open still in progress. The board stays in the stage at scale 0
                        // and alpha 0.
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    }
                }
            });

            // All three tabs share one style. Checked and down use the same selected image, so the
            // checked tab looks pressed.
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = font15;
            txtBtStyle.fontColor = new Color(1, 1, 1, 1);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = Color.WHITE;

            // The text is empty; the tab's picture is added as a child centred in the button.
            scratchCardExTab = new TextButton("", txtBtStyle);
            Image imgScratchCardEx = new Image(loader.assignRegion("the_cao"));
            imgScratchCardEx.setPosition(scratchCardExTab.getWidth() / 2 - imgScratchCardEx.getWidth() / 2, scratchCardExTab.getHeight() / 2 - imgScratchCardEx.getHeight() / 2);
            scratchCardExTab.addActor(imgScratchCardEx);
            scratchCardExTab.setPosition(43, 44);
            // This tab starts checked, which matches scratchCardExScroll being the pane shown at
            // start.
            scratchCardExTab.setChecked(true);
            // Tabs switch panes only by visibility. All three panes share the bounds 45, 100, 720,
            // 330, so each click leaves exactly one of them shown.
            scratchCardExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(true);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(scratchCardExTab);

            itemExTab = new TextButton("", txtBtStyle);
            Image imgItemEx = new Image(loader.assignRegion("vat_pham"));
            imgItemEx.setPosition(itemExTab.getWidth() / 2 - imgItemEx.getWidth() / 2, itemExTab.getHeight() / 2 - imgItemEx.getHeight() / 2);
            itemExTab.addActor(imgItemEx);
            itemExTab.setPosition(281, 44);
            itemExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(true);
                    regulationScroll.setVisible(false);
                }
            });

            exRegulationTab = new TextButton("", txtBtStyle);
            Image imgExRegulation = new Image(loader.assignRegion("quy_dinh"));
            imgExRegulation.setPosition(exRegulationTab.getWidth() / 2 - imgExRegulation.getWidth() / 2, exRegulationTab.getHeight() / 2 - imgExRegulation.getHeight() / 2);
            exRegulationTab.addActor(imgExRegulation);
            exRegulationTab.setPosition(281, 44);
            exRegulationTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(true);
                    loadingItemsLabel.setVisible(false);
                }
            });

            exchangeGiftBoard.addActor(exRegulationTab);

            // The group keeps exactly one tab checked, and clicking the checked tab does not
            // uncheck it. Each button keeps a reference to the group, so it need not be stored.
            new ButtonGroup<TextButton>(scratchCardExTab, itemExTab, exRegulationTab);

            scratchCardExContainer = new Table();
            scratchCardExScroll = new ScrollPane(scratchCardExContainer);
            scratchCardExScroll.setBounds(45, 100, 720, 330);
            // Scrolling is vertical only; content wider than 720 px is not scrolled sideways.
            scratchCardExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(scratchCardExScroll);

            itemExContainer = new Table();
            itemExScroll = new ScrollPane(itemExContainer);
            itemExScroll.setBounds(45, 100, 720, 330);
            itemExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(itemExScroll);

            // nội dung quy định đổi thưởng
            Table regulationContainer = new Table();

            Button fanpage = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The URI opens only when FANPAGE is non-null and longer than 5 characters.
                    // Otherwise the tap does nothing.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            regulationContainer.add(fanpage).padBottom(10).padTop(30);
            regulationContainer.row();
            regulationContainer.add(new Label("Mọi thắc mắc xin vui lòng liên hệ", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE))).padBottom(50).padTop(10);
            regulationContainer.row();
            Label regulationLabel = new Label(Documents.getExchangeRegulation(), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            regulationLabel.setAlignment(Align.top | Align.left);
            // Wrapping needs a width. It is set before wrap and pack so the text breaks at 680 px,
            // the same as the cell width below.
            regulationLabel.setWidth(680);
            regulationLabel.setWrap(true);
            regulationLabel.pack();
            regulationContainer.add(regulationLabel).width(680);
            regulationScroll = new ScrollPane(regulationContainer);
            regulationScroll.setBounds(45, 100, 720, 330);
            regulationScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(regulationScroll);

            // This start state matches the tab checked above.
            scratchCardExScroll.setVisible(true);
            itemExScroll.setVisible(false);
            regulationScroll.setVisible(false);

            loadingItemsLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.DARK_GRAY));
            // The label is centred on exchangeBoard's size, not this board's, and raised 30 px.
            loadingItemsLabel.setPosition((exchangeBoard.getWidth() - loadingItemsLabel.getWidth()) / 2, ((exchangeBoard.getHeight() - loadingItemsLabel.getHeight()) / 2) + 30);
            exchangeGiftBoard.addActor(loadingItemsLabel);

            // The close button is added last so it draws above the scroll panes and receives
            // presses first.
            exchangeGiftBoard.addActor(closeExchangeGiftBoard);
        }

        // Clearing stops a close animation that may still be running before the scale is reset.
        exchangeGiftBoard.clearActions();
        exchangeGiftBoard.setScale(0f);
        frontStage.addActor(exchangeGiftBoard);
    }

    /**
     * Rebuilds both grids from presents, which must be non-null. Type 0 goes to the scratch card
     * grid and any other type to the item grid. An empty list leaves both grids empty.
     */
    private void initPresents() {
        scratchCardExContainer.clear();
        itemExContainer.clear();
        // đầu tiên sắp xếp lại để tối ưu bố cục
        int count0 = 0, index0 = 0;
        int count1 = 0, index1 = 0;
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) count0++;
            else count1++;
        }

        int countIndex0 = 0, countIndex1 = 0;
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) countIndex0++;
            else countIndex1++;

            if (countIndex0 % 3 == 1 && countIndex0 < count0) {
                int same = 0;
                for (int j = countIndex0; j < count0; j++) {
                    if (presents.get(j).type == 0) {
                        same++;
                        if (same == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
                }
            }
            if (countIndex1 % 3 == 1 && countIndex1 < count1) {
                int same = 0;
                for (int j = countIndex1; j < count1; j++) {
                    if (presents.get(j).type != 0) {
                        same++;
                        if (same == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
                }
            }
        }

        // The list is walked from the end. Each type is laid out in rows of three. When its count
        // is not a multiple of 3, the first count % 3 items placed form a short top row. For
        // example, count0 = 7 gives rows of 1, 3, 3, and count0 = 5 gives rows of 2, 3.
        for (int i = presents.size() - 1; i >= 0; i--) {
            // The id is fixed now. The des and fee in the message are read from presents through
            // index at click time.
            int id = presents.get(i).id;
            int index = i;
            int distancePresent = 15;
            int distancePresentY = 30;
            Button button = new Button(new TextureRegionDrawable(loader.assignRegion("present_board_down")), new TextureRegionDrawable(loader.assignRegion("present_board_down")));
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // presentId holds the last present picked. The OK listener reads it on
                    // release, not when the listener is built.
                    presentId = id;
                    // NumberFormat.getInstance() groups digits by the default locale; for example,
                    // 50000 prints as "50,000" under an English locale.
                    String message = Utils.alignString("Bạn có chắc chắn đổi một " + presents.get(index).des + " với giá " + NumberFormat.getInstance().format(presents.get(index).fee) + " không?", dialogWidth - 60, FontFactory.getFont20());
                    presentConfirmLabel.setText(message);
                    presentConfirmLabel.pack();
                    // The message is centred across dialogWidth, 60 px up from the dialog's
                    // bottom.
                    presentConfirmLabel.setPosition(((float) dialogWidth - presentConfirmLabel.getWidth()) / 2, 60);

                    // The OK listener is replaced on every pick. Without clearing, each earlier
                    // pick would leave its own listener, and one release would send several
                    // exchange requests.
                    okPresentConfirmTable.clearListeners();
                    okPresentConfirmTable.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (button == Input.Buttons.LEFT) {
                                okPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // touchUp reaches this listener only after touchDown accepted a left
                            // press.
                            okPresentConfirmTable.setColor(1f, 1f, 1f, 1);
                            ISFSObject params = new SFSObject();
                            params.putInt("id", presentId);
                            // Sends one request with the id of the last picked present, then
                            // animates the dialog out.
                            connector.send("lobby.exchange_gift", params, true);
                            presentConfirmTable.clearActions();
                            presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                            alertMarquee.setVisible(false);
                        }
                    });

                    // Clearing first stops a close that may still be running, so the open is not
                    // overridden.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                }
            });
            TextureRegion region = loader.assignRegion("present_default");
            Image image = new Image(region);
            presentImgDownloader.download(presents.get(i).img, image);
            image.setPosition(5, 5);
            button.addActor(image);

            Label label = new Label(NumberFormat.getInstance().format(presents.get(i).fee), new Label.LabelStyle(font20, Color.WHITE));
            // The label is centred on x = 94 inside the button, 150 px up.
            label.setPosition(94 - label.getWidth() / 2, 150);
            button.addActor(label);

            if (presents.get(i).type == 0) {
                // When the count is a multiple of 3, every third item ends a row. The first cell
                // in a row gets 5 px on the left, the last gets 5 px on the right, and gaps
                // between cells are 15 px.
                if (count0 % 3 == 0) {
                    if (index0 % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (index0 % 3 == 1) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (index0 % 3 == 2) {
                        scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        scratchCardExContainer.row();
                    }
                } else {
                    // These are the items of the short top row, indices 0 to count0 % 3 - 1, with
                    // a row break after the last one.
                    if (index0 < count0 % 3) {
                        if (index0 % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        if (index0 == count0 % 3 - 1) scratchCardExContainer.row();
                    } else {
                        // After the short row, positions are counted from count0 % 3 so that every
                        // later row holds three items.
                        if ((index0 - count0 % 3) % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else if ((index0 - count0 % 3) % 3 == 1) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        else if ((index0 - count0 % 3) % 3 == 2) {
                            scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                            scratchCardExContainer.row();
                        }
                    }
                }
                index0++;
            } else {
                if (count1 % 3 == 0) {
                    if (index1 % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (index1 % 3 == 1) itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (index1 % 3 == 2) {
                        itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        itemExContainer.row();
                    }
                } else {
                    if (index1 < count1 % 3) {
                        if (index1 % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        if (index1 == count1 % 3 - 1) itemExContainer.row();
                    } else {
                        if ((index1 - count1 % 3) % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else if ((index1 - count1 % 3) % 3 == 1) itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        else if ((index1 - count1 % 3) % 3 == 2) {
                            itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                            itemExContainer.row();
                        }
                    }
                }
                index1++;
            }
        }
    }

    /**
     * The dialog is built only on the first call. Every call resets it to scale 0 and adds it to
     * frontStage again, on top.
     */
    private void initPresentConfirmBoard() {
        if (presentConfirmTable == null) {
            presentConfirmTable = new Table();
            presentConfirmTable.setTransform(true);

            // A capture listener sees the press before the children do. Returning true takes the
            // touch without stopping the event, so the yes and no buttons still get their own
            // touchDown.
            presentConfirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            presentConfirmTable.addActor(backImage);
            // The table's own size stays 0, so the dialog image's size sets both the position and
            // the scale origin.
            presentConfirmTable.setPosition((float) (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (float) (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            presentConfirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            presentConfirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            presentConfirmTable.addActor(presentConfirmLabel);

            okPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Positions are relative to the dialog image: Yes at x 212, No at x 40, both 186 px
            // up.
            okPresentConfirmTable.setPosition(212, 186);
            presentConfirmTable.addActor(okPresentConfirmTable);

            cancelPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelPresentConfirmTable.setPosition(40, 186);
            cancelPresentConfirmTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Cancel only hides the dialog. Nothing is sent, and presentId keeps the last
                    // pick.
                    cancelPresentConfirmTable.setColor(1f, 1f, 1f, 1);
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            presentConfirmTable.addActor(cancelPresentConfirmTable);
        }
        presentConfirmTable.clearActions();
        presentConfirmTable.setScale(0f);
        frontStage.addActor(presentConfirmTable);
    }

	/**
	 * Builds the board on the first call only. Every call then stops its animations, collapses it
	 * to scale 0 and adds it to frontStage, so it stays hidden until scaled up.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			// Claims every touch that lands on the board, so the stage counts it as handled.
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Without transform, the scale actions on the board would not apply to its children.
			changePassBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(background);
			changePassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 5f);
			// A centred origin makes the open and close animations grow and shrink from the
			// middle.
			changePassBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540f, 0f);
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					// Only a left press is accepted. Returning false means touchUp is never
					// delivered for other buttons. The darker tint shows the pressed state.
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeChangePassBoard.setColor(1f, 1f, 1f, 1f);
					// The marquee is shown while a board is open and hidden whenever one closes.
					marquee.setVisible(false);
					// Clearing first cancels an opening animation that is still running. Scale
					// reaches 0 after 0.4s and alpha reaches 0 after 0.6s. The board stays on the
					// stage, collapsed.
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			Image imgChangePass = new Image(loader.assignRegion("doi_mat_khau"));
			imgChangePass.setPosition((background.getWidth() - imgChangePass.getWidth()) / 2f, 20f);
			changePassBoard.addActor(imgChangePass);

			TextureRegion upRegion = loader.assignRegion("edittext");
			TextFieldStyle txfStyle = new TextFieldStyle();

			txfStyle.font = font18;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			// Keeps typed text 10 units in from the field's left edge.
			txfStyle.background.setLeftWidth(10f);
			// A cursor drawable is set only on desktop.
			if (Casino.platform == Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}

			oldPassField = new TextField("", txfStyle);
			// getRegionWidth() is an int, so the halving truncates. For example, a 301-wide region
			// gives 150.
			oldPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, 90);
			oldPassField.setWidth(upRegion.getRegionWidth());
			oldPassField.setHeight(upRegion.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			// Each row starts 20 units past the previous field.
			newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2,
					oldPassField.getY() + upRegion.getRegionHeight() + 20);
			newPassField.setWidth(upRegion.getRegionWidth());
			newPassField.setHeight(upRegion.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2,
					newPassField.getY() + upRegion.getRegionHeight() + 20);
			confirmPassField.setWidth(upRegion.getRegionWidth());
			confirmPassField.setHeight(upRegion.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition(background.getWidth() / 2f - okChangePassButton.getWidth() / 2f,
					confirmPassField.getY() + upRegion.getRegionHeight() + 20f);
			okChangePassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okChangePassButton.setColor(1f, 1f, 1f, 1f);
					String oldPass = oldPassField.getText();
					String newPass = newPassField.getText();
					String confPass = confirmPassField.getText();
					// The checks run in order and only the first failure is shown. An identical
					// old and new password is not rejected here.
					if (oldPass == null || oldPass.length() <= 0) {
						toast("Chưa nhập mật khẩu cũ!");
					} else if (newPass == null || newPass.length() <= 0) {
						toast("Chưa nhập mật khẩu mới!");
					} else if (confPass == null || confPass.length() <= 0) {
						toast("Chưa xác nhận mật khẩu mới!");
					} else if (!confPass.equals(newPass)) {
						toast("Xác nhận mật khẩu mới không chính xác!");
					} else {
						// The board closes before the request is sent. No server reply is awaited
						// here.
						marquee.setVisible(false);
						changePassBoard.clearActions();
						changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
								Actions.alpha(0f, 0.6f, Interpolation.fade)));

						ISFSObject params = new SFSObject();
						params.putUtfString("old_password", oldPass);
						params.putUtfString("new_password", newPass);
						connector.send("lobby.change_pass", params, true);
					}
				}
			});
			changePassBoard.addActor(okChangePassButton);
		}
		// This runs on every call, including when the board already exists.
		changePassBoard.clearActions();
		changePassBoard.setScale(0f);
		frontStage.addActor(changePassBoard);
	}

	private void initRoomPassBoard() {
		if (roomPassBoard == null) {
			roomPassBoard = new Table();
			roomPassBoard.setTransform(true);
			roomPassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			roomPassBoard.addActor(background);
			roomPassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
			roomPassBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			Label label = new Label("Mật khẩu bàn chơi:", new LabelStyle(font20, Color.WHITE));
			// Centring uses the width of the label's initial text.
			label.setPosition((background.getWidth() - label.getWidth()) / 2, 60);
			roomPassBoard.addActor(label);

			Image boxPass = new Image(loader.assignRegion("phone_number"));
			boxPass.setPosition(38, 113);
			roomPassBoard.addActor(boxPass);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1f, 1f, 1f, 0.3f);

			roomPassField = new TextField("", txtFieldStyle);
			roomPassField = new TextField("", txtFieldStyle);
			// The field bounds sit 7 units inside the box image placed at (38, 113).
			roomPassField.setBounds(45, 120, 283, 30);
			roomPassField.setMessageText("Mậu khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			roomPassBoard.addActor(roomPassField);

			okRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okRoomPassButton.setPosition((background.getWidth() - okRoomPassButton.getWidth()) / 2, 180);
			okRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okRoomPassButton.setColor(1f, 1f, 1f, 1f);
					String pass = roomPassField.getText();
					// An empty password is stopped here, so the join never gets an empty string.
					if (pass == null || pass.length() <= 0) {
						toast("Chưa nhập mật khẩu!");
					} else {
						// Joins the room currently held in Info.RoomName, which accepting an
						// invite sets.
						joinLockedRoom = true;
						connector.joinRoom(Info.RoomName, pass, null, false, new SFSJoinRoomListener());
					}
				}
			});
			roomPassBoard.addActor(okRoomPassButton);

			closeRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// The close button overhangs the dialog by 10 units on the right.
			closeRoomPassButton.setPosition(background.getWidth() - closeRoomPassButton.getWidth() + 10, -5);
			closeRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						closeRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeRoomPassButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					roomPassBoard.clearActions();
					roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			roomPassBoard.addActor(closeRoomPassButton);
		}
		// This reset runs on every call, as for the change-password board.
		roomPassBoard.clearActions();
		roomPassBoard.setScale(0f);
		frontStage.addActor(roomPassBoard);
	}

	private void initInviteBoard() {
		if (inviteBoard == null) {
			inviteBoard = new Table();
			inviteBoard.setTransform(true);
			inviteBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			inviteBoard.addActor(background);
			inviteBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
			inviteBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			inviteLabel = new Label("", new LabelStyle(font20, Color.WHITE));
			// With empty text the label is 0 wide, so its left edge sits at the dialog's centre
			// until it is repositioned.
			inviteLabel.setPosition(background.getWidth() / 2f - inviteLabel.getWidth() / 2f, 50);
			inviteBoard.addActor(inviteLabel);

			CheckBoxStyle style = new CheckBoxStyle();
			style.checkboxOn = new TextureRegionDrawable(loader.assignRegion("checkbox_down"));
			style.checkboxOff = new TextureRegionDrawable(loader.assignRegion("checkbox_up"));
			style.font = font15;
			dontShowInviteButton = new CheckBox("", style);
			dontShowInviteButton.setPosition(65, 145);
			inviteBoard.addActor(dontShowInviteButton);
			Label checkLabel = new Label("Không hiện thông báo này nữa", new LabelStyle(font15, Color.WHITE));
			checkLabel.setPosition(90, 145);
			inviteBoard.addActor(checkLabel);

			okInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okInviteButton.setPosition(212, 180);
			okInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okInviteButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okInviteButton.setColor(1f, 1f, 1f, 1f);
					// Info must hold the invited room before either path below. The password
					// board's OK button joins Info.RoomName.
					Info.RoomName = roomNameInvite;
					Info.RoomTitle = roomTitleInvite;
					Info.RoomType = roomTypeInvite;
					Info.RoomCapacity = roomMaxPlayerInvite;
					// Requires initRoomPassBoard to have run already, because roomPassBoard is
					// used without a null check.
					if (lockedRoomInvite) {
						// The marquee is not shown while alertMarquee is visible.
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						roomPassBoard.clearActions();
						// Alpha is restored to 1 because closing faded the board to 0.
						roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1f, 0.6f, Interpolation.fade)));
					} else {
						// An unlocked room is joined with an empty password and no password board.
						connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
					}
				}
			});
			inviteBoard.addActor(okInviteButton);

			cancelInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelInviteButton.setPosition(40, 180);
			cancelInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						cancelInviteButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelInviteButton.setColor(1f, 1f, 1f, 1f);
					// Declining also ticks the "don't show again" box.
					dontShowInviteButton.setChecked(true);
					marquee.setVisible(false);
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			inviteBoard.addActor(cancelInviteButton);
		}
		inviteBoard.clearActions();
		inviteBoard.setScale(0f);
		frontStage.addActor(inviteBoard);
	}
	
	/**
	 * Builds the friends board once; later calls reuse it. Each call drops pending animations,
	 * collapses the board to scale 0 and adds it to the front stage, which detaches it from any
	 * earlier parent first.
	 */
	private void initFriendsBoard() {
		// board
		if (friendsBoard == null) {
			friendsBoard = new Table();

			friendsBoard.setTransform(true);
			// Claiming every touch-down keeps presses on the board from reaching actors underneath
			// it.
			friendsBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image BackBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(BackBoard);
			friendsBoard.setPosition((Game.VIRTUAL_WIDTH - BackBoard.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - BackBoard.getHeight()) / 2.0f + 5);
			// The origin is the board's centre, so the scale animations grow and shrink it around
			// the middle.
			friendsBoard.setOrigin(BackBoard.getWidth() / 2.0f, BackBoard.getHeight() / 2.0f);

			Label label = new Label("BẠN BÈ", new Label.LabelStyle(font30, new Color(1.0f, 1.0f, 1.0f, 0.5f)));
			// The title is centred horizontally across the background width.
			label.setPosition((BackBoard.getWidth() - label.getWidth()) / 2.0f, 15);
			friendsBoard.addActor(label);

			closeFriendsButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("close_board")),
					null);
			closeFriendsButton.setPosition(540, 0);
			closeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendsButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					marquee.setVisible(false);
					// Pending actions are cleared so a running open animation cannot fight the
					// closing one. The board shrinks over 0.4 s and fades over 0.6 s, but it stays
					// on the stage.
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				}
			});
			friendsBoard.addActor(closeFriendsButton);

			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;

			friendsContactTab = new TextButton("Bạn bè", txtStyle);
			// Contacts start checked to match the initial panels: contacts visible, inbox and
			// editor hidden.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10, 65);
			friendsContactTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);

			friendsInboxTab = new TextButton("Tin nhắn", txtStyle);
			friendsInboxTab.setPosition(160, 65);
			friendsInboxTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);

			// the group keeps only one of the two tabs checked
			new ButtonGroup<TextButton>(friendsContactTab, friendsInboxTab);

			Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
			friendSearchEdit.setPosition(345, 65);
			friendsBoard.addActor(friendSearchEdit);

			Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
			friendSearchIcon.setPosition(350, 70);
			friendsBoard.addActor(friendSearchIcon);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			txtFieldStyle.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			friendSearchField = new TextField("", txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			// The field starts 40 units right of the edit image (385 vs 345) and is 40 units
			// narrower. That leaves room for the search icon while its right edge stays aligned
			// with the image.
			friendSearchField.setBounds(385, 65, friendSearchEdit.getWidth() - 40, friendSearchEdit.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						// The done listener is replaced on each left press, so only the latest one
						// runs when the keyboard finishes.
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							@Override
							public void done() {
								// Empty search text restores the full friend list. Otherwise the
								// list is filtered by case-insensitive prefix, so "an" keeps a
								// button named "Anh" but drops "Lan". Either way the last button
								// shown is checked and selected.
								String parttern = friendSearchField.getText().toLowerCase();
								if(parttern == null || parttern.length() == 0) {
									friendsContainer.clear();
									for(int i=0;i<allFriends.size();i++) {
									    friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										if (i == allFriends.size() - 1) {
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener)allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0.0f, 0.0f);
										}
									}
									return;
								}
								List<Button> temps = new ArrayList<Button>();
								for(Button item : allFriends) {
									// Every friend button must carry a name, since getName() is
									// lowercased here without a null check.
									String name = item.getName().toLowerCase();
									if(name.startsWith(parttern)) {
										temps.add(item);
									}
								}
								friendsContainer.clear();
								// With no match, nothing is selected, so the detail panel of the
								// previously chosen friend is hidden.
								if(temps.size() == 0) {
									friendsDetail.setVisible(false);
								}
								for(int i=0;i<temps.size();i++) {
									friendsContainer.add(temps.get(i)).padTop(2);
									friendsContainer.row();
									if (i == temps.size() - 1) {
										temps.get(i).setChecked(true);
										int size = temps.get(i).getListeners().size;
										((ClickListener)temps.get(i).getListeners().get(size - 1)).clicked(null, 0.0f, 0.0f);
									}
								}
							}
						});
						return true;
					}
					return false;
				}
			});
			friendsBoard.addActor(friendSearchField);

			// create contact tabs
			friendsContact = new Table();
			friendsContact.setPosition(5, 108);
			friendsBoard.addActor(friendsContact);
			
			loadFriendLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20,Color.WHITE));
			loadFriendLabel.setPosition((BackBoard.getWidth() - loadFriendLabel.getWidth()) / 2.0f, 130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);

			friendsContainer = new Table();
			// Bottom alignment keeps a short list at the bottom of the scroll pane.
			friendsContainer.align(Align.bottom);

			ScrollPane friendsPane = new ScrollPane(friendsContainer);
			friendsPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(friendsPane);

			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			// Hidden until a friend is selected.
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);

			Image detailBack = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(detailBack);

			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));

			friendAvatars = new ArrayList<Image>();
			allFriends = new ArrayList<Button>();

			friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition(130, 50);
			friendsDetail.addActor(friendName);

			sendFriendsMessageButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("send_massage")),
					null);
			sendFriendsMessageButton.setPosition(30, 160);
			sendFriendsMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					sendFriendsMessageButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);

			removeFriendsButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("remove_friend")),
					null);
			removeFriendsButton.setPosition(170, 160);
			removeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					removeFriendsButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					ISFSObject params = SFSObject.newInstance();
					// friendID is the currently selected friend and stays "" until one is chosen.
					// The request is sent without waiting for a reply, and the list is not changed
					// here.
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);

			// create inbox tabs

			friendsInbox = new Table();
			friendsInbox.setPosition(5, 100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);

			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();

			loadFriendMessageLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20,Color.WHITE));
			loadFriendMessageLabel.setPosition((BackBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2.0f, 138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);
			
			friendsMailContainer = new Table();
			friendsMailContainer.align(Align.bottom);

			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55, 10, 470, 250);
			// Scrolls vertically only.
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);

			friendsMailContent = new Table();
			friendsMailContent.setPosition(10, 0);
			friendsMailContent.setVisible(false);

			Image mailContentBack = new Image(loader.assignRegion("content_mail"));
			mailContentBack.setPosition(0, 8);
			friendsMailContent.addActor(mailContentBack);

			friendsInbox.addActor(friendsMailContent);

			closeFriendsMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("close_messenger")),
					null);
			closeFriendsMailButton.setPosition(425, 0);
			closeFriendsMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendsMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsMailContent.clearActions();
					// Hiding runs after the 0.6 s fade, so the content panel stays visible while
					// it fades out. The mail list reappears at once.
					friendsMailContent.addAction(Actions.sequence(
							Actions.alpha(0.0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
								@Override
								public void run () {
							  	friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);

			deleteFriendMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_delete_up")),
					null);
			// Delete and reply sit 5 units right of the content background, at heights 200 and
			// 250.
			deleteFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 200);
			deleteFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					deleteFriendMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					ISFSObject params = SFSObject.newInstance();
					// friendMailID is the mail currently open. The delete is sent, and the panel
					// closes without waiting for the server's answer.
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(
							Actions.alpha(0.0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
								@Override
								public void run () {
							  	friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);

			replyFriendMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_reply_up")),
					null);
			replyFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 250);
			replyFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					replyFriendMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					// Reply opens the blank editor and marks the contacts tab checked. The message
					// goes out through the send button, so it reaches whoever friendID names at
					// that moment.
					friendsContactTab.setChecked(true);
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);

			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align(Align.bottomLeft);

			ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
			mailContentScroll.setBounds(20, 40, 420, 250);
			mailContentScroll.setScrollingDisabled(true, false);
			friendsMailContent.addActor(mailContentScroll);

			friendsMailLabel = new Label("", new Label.LabelStyle(font18, Color.WHITE));

			friendsMailContentContainer.add(friendsMailLabel);

			// create friend mail editor

			friendMailEditor = new Table();
			friendMailEditor.setPosition(5, 100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);

			Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
			commentBackground.setPosition(45, 10);
			friendMailEditor.addActor(commentBackground);

			TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
			txtFieldStyle1.font = FontFactory.getFont22();
			txtFieldStyle1.fontColor = Color.WHITE;
			txtFieldStyle1.messageFont = FontFactory.getFont22();
			txtFieldStyle1.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			friendMessageArea = new TextArea("", txtFieldStyle1);
			friendMessageArea.setBounds(50, 10, 485, 220);
			friendMessageArea.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The text area registers with the virtual keyboard on any button, unlike the
					// search field, which needs a left press.
					parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);

			closeFriendMessageEditorButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_no_up")),
					null);
			// Both editor buttons sit 5 units above the top edge of the comment background.
			closeFriendMessageEditorButton.setPosition(100, commentBackground.getY() + commentBackground.getHeight() + 5);
			closeFriendMessageEditorButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendMessageEditorButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);

			sendFriendMessageButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_ok_up")),
					null);
			sendFriendMessageButton.setPosition(340, commentBackground.getY() + commentBackground.getHeight() + 5);
			sendFriendMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					sendFriendMessageButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					String message = friendMessageArea.getText();
					// An empty text or one longer than 200 characters is rejected with a toast, so
					// exactly 200 is allowed. Length counts UTF-16 units, and the editor stays
					// open after sending.
					if (message == null || message.length() <= 0) {
						toast("Bạn chưa nhập nội dung!");
						return;
					}
					if (message.length() > 200) {
						toast("Nội dung không được quá 200 ký tự!");
						return;
					}
					ISFSObject params = SFSObject.newInstance();
					params.putUtfString("recipient", friendID);
					params.putUtfString("content", message);
					connector.send("lobby.send_message", params, true);
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}

		friendsBoard.clearActions();
		friendsBoard.setScale(0.0f);
		frontStage.addActor(friendsBoard);
	}


    /**
     * Builds the payment board on first use (tabs, card, SMS, IAP and exchange-rate tables,
     * card entry form), then resets it, lays out the visible tabs and refills the IAP and
     * exchange-rate tables.
     */
    private void initPaymentBoard() {
        // Widgets are built only on the first call; every later call skips to the reset and layout
        // below, so listeners and fields created here persist across openings.
        if (paymentBoard == null) {
            paymentBoard = new Table();
            // Accepting every touchDown keeps touches on the board from reaching actors behind it
            // on the stage.
            paymentBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on for the board's scaleTo actions to take effect, and the origin
            // set below makes scaling pivot around the board's centre.
            paymentBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            paymentBoard.addActor(background);
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
            paymentBoard.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);

            closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The close button sits at y 0 and overhangs the right edge of the background by 5 px.
            closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 5.0f, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is accepted, so touchUp, which closes the board, never
                    // fires for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    // Closing only animates scale and alpha to zero; the board stays in the stage
                    // and is reset by the next initPaymentBoard call.
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            scratchCardTab = new TextButton("", txtBtStyle);
            Image imgScratchCard = new Image(loader.assignRegion("the_cao"));
            imgScratchCard.setPosition(scratchCardTab.getWidth() / 2.0f - imgScratchCard.getWidth() / 2.0f, scratchCardTab.getHeight() / 2.0f - imgScratchCard.getHeight() / 2.0f);
            scratchCardTab.addActor(imgScratchCard);
            scratchCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(true);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });
            // Scratch card is the default tab; the reset below checks it again on every opening.
            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);

            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The container is rebuilt on every click; clearing first keeps the SMS rows
                    // from piling up.
                    smsContainer.clear();
                    // Rows are added from the end of the list, so the last button ends up at the
                    // top of the bottom-aligned column.
                    for (int i = allSmsButton.size() - 1; i >= 0; i--) {
                        smsContainer.add(allSmsButton.get(i)).padTop(2);
                        smsContainer.row();
                    }
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(true);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });
            paymentBoard.addActor(smsTab);

            creditCardTab = new TextButton("IAP", txtBtStyle);
            Image imgCreaditCard = new Image(loader.assignRegion("iap"));
            imgCreaditCard.setPosition(creditCardTab.getWidth() / 2.0f - imgCreaditCard.getWidth() / 2.0f, creditCardTab.getHeight() / 2.0f - imgCreaditCard.getHeight() / 2.0f);
            creditCardTab.addActor(imgCreaditCard);
            creditCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(true);
                }
            });
            paymentBoard.addActor(creditCardTab);

            exchangeRateTab = new TextButton("", txtBtStyle);
            Image imgExchangeRate = new Image(loader.assignRegion("ti_gia"));
            imgExchangeRate.setPosition(exchangeRateTab.getWidth() / 2.0f - imgExchangeRate.getWidth() / 2.0f, exchangeRateTab.getHeight() / 2.0f - imgExchangeRate.getHeight() / 2.0f);
            exchangeRateTab.addActor(imgExchangeRate);
            exchangeRateTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(true);
                    creditCardTable.setVisible(false);
                }
            });
            paymentBoard.addActor(exchangeRateTab);

            // The group makes the four tabs mutually exclusive; each tab keeps a reference to it,
            // so no field is needed.
            new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);

            scratchCardTable = new Table();
            // All four content tables share these bounds and overlap; the tab listeners and the
            // layout below keep exactly one visible.
            scratchCardTable.setBounds(0, 13, 590, 344);
            paymentBoard.addActor(scratchCardTable);

            smsTable = new Table();
            smsTable.setBounds(0, 13, 590, 344);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);

            creditCardTable = new Table();
            creditCardTable.setBounds(0, 13, 590, 344);
            creditCardTable.setVisible(false);
            paymentBoard.addActor(creditCardTable);

            exchangeBoard = new Table();
            exchangeBoard.setBounds(0, 13, 590, 344);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            // exchange
            Image bgInner = new Image(loader.assignRegion("bigInnerbg"));
            bgInner.setPosition(background.getWidth() / 2 - bgInner.getWidth() / 2, background.getHeight() - bgInner.getHeight() - 40);
            exchangeBoard.addActor(bgInner);

            Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
            exTitleImage.setPosition((background.getWidth() - exTitleImage.getWidth()) / 2.0f + 1.0f, 73.0f);
            exchangeBoard.addActor(exTitleImage);

            Label exLabel1 = new Label("Mệnh giá", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel1.setPosition(exTitleImage.getX() + 120f, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2.0f);
            exchangeBoard.addActor(exLabel1);

            Label exLabel2 = new Label("Tiền quy đổi", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel2.setPosition(exTitleImage.getX() + 450f, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2.0f);
            exchangeBoard.addActor(exLabel2);

            exchangeRateContainer = new Table();
            ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
            exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(), exTitleImage.getWidth(), bgInner.getHeight() - 62f);
            exScroll.setScrollingDisabled(true, false);
            exchangeBoard.addActor(exScroll);

            // scratch card
            int spaceCard = 50;

            int offsetCardY = 0;

            viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            // The three carrier cards assume equal widths w and sit centre - 1.5w - gap, centre -
            // 0.5w and centre + 0.5w + gap. For a width of 800, w of 150 and gap of 50, that gives
            // x = 125, 325 and 525, leaving 50 px between cards.
            viettelButton.setPosition(background.getWidth() / 2.0f - viettelButton.getWidth() * 3f / 2f - spaceCard, 70);
            viettelButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // nspType records the chosen card: 1, 2 and 3 come from the carrier cards and
                    // 6 from gift code; the OK handler sends it as card_type.
                    nspType = 1;
                    viettelButton.setColor(1f, 1f, 1f, 1f);
                    // The form icon reuses the card's drawable, so it always matches the card that
                    // was picked.
                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");

                    // Picking a card swaps the card picker for the entry form inside the scratch
                    // card table.
                    paymentEditBoard.setVisible(true);
                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    // Both fields are cleared every time a card is picked, so text typed for one
                    // card never carries over to another.
                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(viettelButton);

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);

            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setPosition(background.getWidth() / 2.0f - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1f, 1f, 1f, 1f);
                    payIcon.setDrawable(vinaImage);
                    payLabel.setText("Vinaphone");

                    paymentEditBoard.setVisible(true);
                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(vinaButton);

            vinaLabel = new Label("Vinaphone", labelStyle);
            vinaLabel.setAlignment(Align.center);
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
            scratchCardTable.addActor(vinaLabel);

            mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setPosition(background.getWidth() / 2.0f + mobiButton.getWidth() / 2f + spaceCard, 70);
            mobiButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1f, 1f, 1f, 1f);
                    payIcon.setDrawable(mobiImage);
                    payLabel.setText("Mobifone");

                    paymentEditBoard.setVisible(true);
                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(mobiButton);

            mobiLabel = new Label("Mobifone", labelStyle);
            mobiLabel.setAlignment(Align.center);
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
            scratchCardTable.addActor(mobiLabel);

            giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            // The gift code card sits above the carrier row at y = 50 + h + gap + offsetCardY.
            // With h = 100, that is y = 200, above the row at y 70 and its 20 px labels.
            giftcodeButton.setPosition(background.getWidth() / 2.0f - giftcodeButton.getWidth() / 2, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1f, 1f, 1f, 1f);
                    payIcon.setDrawable(giftcodeImage);
                    payLabel.setText("Gift Code");

                    paymentEditBoard.setVisible(true);
                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Gift code");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    // A gift code needs no serial, so the serial field and its frame are hidden.
                    // The OK handler also skips the serial check when nspType is 6.
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);

            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            paymentEditBoard = new Table();
            paymentEditBoard.setBounds(100, 30, 588, 348);
            paymentEditBoard.setOrigin(294, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            // The icon is drawn at half scale, but getWidth and getHeight still return unscaled
            // sizes, hence the 0.5 factors when placing the label.
            payIcon.setScale(.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            // The label is placed 5 px above the top of the half-scaled icon and matches its drawn
            // width.
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + payIcon.getHeight() * 0.5f + 5, payIcon.getWidth() * 0.5f, 20);
            paymentEditBoard.addActor(payLabel);

            payCodeImage = new Image(loader.assignRegion("number_seri"));
            payCodeImage.setPosition(144, 67);
            paymentEditBoard.addActor(payCodeImage);

            paySeriImage = new Image(loader.assignRegion("number_seri"));
            paySeriImage.setPosition(144, 149);
            paymentEditBoard.addActor(paySeriImage);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
            payCodeField = new TextField("", txtFieldStyle);
            payCodeField.setMessageText("Mã số thẻ");
            payCodeField.setBounds(160, 68, 320, 50);
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touching a field registers it with the shared virtual keyboard at that
                    // moment, so typed input goes to the field touched last.
                    parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(payCodeField);

            paySeriField = new TextField("", txtFieldStyle);
            paySeriField.setMessageText("Số seri");
            paySeriField.setBounds(160, 150, 320, 50);
            paySeriField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            paySeriField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(paySeriField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(paySeriField);

            yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(365, 250);
            yesPayCardButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1f, 1f, 1f, 1f);

                    // The code is always required. An empty field shows a message suited to the
                    // card type and leaves the form open for correction.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Chưa nhập gift code!");
                        } else {
                            toast("Chưa nhập mã số thẻ!");
                        }
                        return;
                    }
                    // A serial is required only for carrier cards.
                    if (nspType != 6 && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Chưa nhập số serial!");
                        return;
                    }

                    // Gift codes and carrier cards go to different requests. The card request
                    // carries code, serial, the chosen card_type and ref_code "0".
                    if (nspType == 6) {
                        ISFSObject params = SFSObject.newInstance();
                        String code = payCodeField.getText();
                        params.putUtfString("code", code);
                        connector.send("lobby.recharge_code", params, true);
                    } else {
                        ISFSObject params = new SFSObject();
                        String cardCode = payCodeField.getText();
                        String cardSeri = paySeriField.getText();
                        params.putUtfString("card_code", cardCode);
                        params.putUtfString("card_serial", cardSeri);
                        params.putUtfString("ref_code", "0");
                        params.putInt("card_type", nspType);
                        connector.send("lobby.recharge_card", params, true);
                    }

                    noPayCardButton.setColor(1f, 1f, 1f, 1f);
                    paymentEditBoard.setVisible(false);
                    viettelButton.setVisible(true);
                    vinaButton.setVisible(true);
                    mobiButton.setVisible(true);
                    giftcodeButton.setVisible(true);

                    viettelLabel.setVisible(true);
                    vinaLabel.setVisible(true);
                    mobiLabel.setVisible(true);
                    giftcodeLabel.setVisible(true);

                    exchangeRateTab.setVisible(true);

                    // After sending, the placeholders are restored and both fields emptied so the
                    // next opening starts blank.
                    paySeriField.setMessageText("Số seri");
                    payCodeField.setMessageText("Mã số thẻ");
                    paySeriField.setText("");
                    payCodeField.setText("");

                    // The board closes and the toast appears right after the send. Nothing here
                    // waits for the server's answer.
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);

            noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(140, 250);
            noPayCardButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayCardButton.setColor(1f, 1f, 1f, 1f);
                    // Cancelling returns to the card picker without closing the board; the fields
                    // are cleared the next time a card is picked.
                    paymentEditBoard.setVisible(false);
                    viettelButton.setVisible(true);
                    vinaButton.setVisible(true);
                    mobiButton.setVisible(true);
                    giftcodeButton.setVisible(true);

                    viettelLabel.setVisible(true);
                    vinaLabel.setVisible(true);
                    mobiLabel.setVisible(true);
                    giftcodeLabel.setVisible(true);

                    exchangeRateTab.setVisible(true);
                }
            });
            paymentEditBoard.addActor(noPayCardButton);

            // sms
            smsContainer = new Table();
            smsContainer.align(Align.bottom);
            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            smsScrollPane.setBounds((smsTable.getWidth() - 540.0f) / 2.0f + 100f, 70f, 520f, 260f);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);
        }

        // Every opening starts from the same state: card picker shown, entry form hidden, scratch
        // card tab selected.
        paymentEditBoard.setVisible(false);
        smsTable.setVisible(false);
        exchangeBoard.setVisible(false);
        scratchCardTable.setVisible(true);
        scratchCardTab.setChecked(true);
        viettelButton.setVisible(true);
        vinaButton.setVisible(true);
        mobiButton.setVisible(true);
        giftcodeButton.setVisible(true);
        viettelLabel.setVisible(true);
        vinaLabel.setVisible(true);
        mobiLabel.setVisible(true);
        giftcodeLabel.setVisible(true);
        exchangeRateTab.setVisible(true);

        // Leftover close actions are dropped and the board starts at zero scale, so it stays
        // invisible until something scales it up.
        paymentBoard.clearActions();
        paymentBoard.setScale(0.0f);

        // Config sets the initial tab visibility, but the two lines below override it: SMS is
        // always hidden and IAP always shown.
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD);

        // Visible tabs are laid out left to right from x 22, 238 px apart. With SMS hidden,
        // scratch card, IAP and exchange land at 22, 260 and 498.
        int xPosTab = 22;
        int yPosTab = 24;
        // The first visible tab in this order decides which content table is shown. Later tabs
        // only get positioned once a table is chosen.
        boolean tableVisible = false;

        smsTab.setVisible(false); // never show
        creditCardTab.setVisible(true);

        if (scratchCardTab.isVisible()) {
            scratchCardTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(true);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }

        if (smsTab.isVisible()) {
            smsTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(true);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }

        if (creditCardTab.isVisible()) {
            creditCardTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(true);
                tableVisible = true;
            }
        }

        // Exchange is the last tab, so x is not advanced after it.
        if (exchangeRateTab.isVisible()) {
            exchangeRateTab.setPosition(xPosTab, yPosTab);
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(true);
                creditCardTable.setVisible(false);
            }
        }

        // addActor first detaches an actor from its current parent, so re-adding the close button
        // each time moves it above the tabs and tables added since.
        paymentBoard.addActor(closePaymentButton);

        // Likewise, the board is moved to the top of frontStage on every opening.
        frontStage.addActor(paymentBoard);

        // The IAP table is refilled on every opening. Only Android lists purchase items; other
        // platforms get a notice, and an empty list shows a loading message.
        creditCardTable.clear();
        if (Casino.platform != Casino.Platform.Android) {
            Label label =  new Label("Chức năng đang cập nhật!", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            label.setPosition(creditCardTable.getWidth() / 2.0f, creditCardTable.getHeight() / 2.0f - label.getHeight() / 2.0f);
            creditCardTable.addActor(label);
        } else {
            if (Info.itemsPurchaseIAP.size() <= 0) {
                Label label =  new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                label.setPosition(creditCardTable.getWidth() / 2.0f, creditCardTable.getHeight() / 2.0f - label.getHeight() / 2.0f);
                creditCardTable.addActor(label);
            } else {
                for (int i = 0; i < Info.itemsPurchaseIAP.size(); i++) {
                    creditCardTable.addActor(Info.itemsPurchaseIAP.get(i));
                }
            }
        }

        exchangeRateContainer.clear();
        for (int i = 0; i < Info.exchangeRowTable.size(); i++) {
            // Row actors live in Info.exchangeRowTable and are reused across openings. Each is
            // detached from its previous parent before being re-added with a cell sized to the row
            // itself.
            Info.exchangeRowTable.get(i).remove();
            // The cast assumes every row in the list is a Group.
            exchangeRateContainer.add((Group) Info.exchangeRowTable.get(i)).size(Info.exchangeRowTable.get(i).getWidth(), Info.exchangeRowTable.get(i).getHeight());
            exchangeRateContainer.row();
        }
    }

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

    // Builds the commerce history board on first use, then adds it, scaled to zero, to the front stage.
    private void initCommerceHistoryBoard() {
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must be on, or the scale actions below would not scale the children drawn
            // inside this table.
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch on the board keeps presses from falling through to
                    // actors behind it while it is open.
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 5);
            // Scaling pivots on the centre of the background, so the board grows and shrinks in
            // place instead of from its corner.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean r = false;
                    // Only the left button is claimed; returning false for others means touchUp is
                    // never delivered for them, so the board does not close.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        r = true;
                    }
                    return r;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Runs on release even when the pointer has left the button, so the tint is
                    // always restored and the board closes.
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Stops any opening animation first, so the close scale and fade are not
                    // fought by it; the board stays on the stage at scale zero.
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0,
                            0.6f, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(loader.assignRegion("nap_tien_text"));
            // Centres the caption image on the tab, using the tab size already taken from its
            // drawable.
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth() / 2 - imgScratchCardHis.getWidth() / 2,
                    scratchCardHisTab.getHeight() / 2 - imgScratchCardHis.getHeight() / 2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // The first tab starts checked to match the visible panel, since itemHistory starts
            // hidden.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);
            itemHisTab = new TextButton("", txtBtStyle);
            Image imgItemHis = new Image(loader.assignRegion("doi_thuong_text"));
            imgItemHis.setPosition(itemHisTab.getWidth() / 2 - imgItemHis.getWidth() / 2,
                    itemHisTab.getHeight() / 2 - imgItemHis.getHeight() / 2);
            itemHisTab.addActor(imgItemHis);
            itemHisTab.setPosition(192, 14);
            itemHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(true);
                    scratchCardHistory.setVisible(false);
                }
            });
            commerceHistoryBoard.addActor(itemHisTab);
            // The group makes the two tabs exclusive; each tab keeps a reference to it, so the
            // instance need not be stored.
            new ButtonGroup<>(scratchCardHisTab, itemHisTab);

            scratchCardHistory = new Table();
            // Both panels sit at the same offset and overlap; the tab listeners show one and hide
            // the other.
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);
            // font20 is read here, so it has to hold a font before the first call.
            Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time1.setPosition(30, 15);
            scratchCardHistory.addActor(time1);
            Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type1.setPosition(200, 15);
            scratchCardHistory.addActor(type1);
            Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal1.setPosition(320, 15);
            scratchCardHistory.addActor(deal1);
            scratchCardHisContainer = new Table();
            // Rows gather at the bottom left when they are too few to fill the pane.
            scratchCardHisContainer.align(Align.bottomLeft);
            ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            scrollPane1.setBounds(35, 50, 520, 270);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scrollPane1);

            itemHistory = new Table();
            itemHistory.setPosition(0, 55);
            itemHistory.setVisible(false);
            commerceHistoryBoard.addActor(itemHistory);
            Label time2 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time2.setPosition(30, 15);
            itemHistory.addActor(time2);
            Label type2 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type2.setPosition(200, 15);
            itemHistory.addActor(type2);
            Label deal2 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal2.setPosition(320, 15);
            itemHistory.addActor(deal2);
            itemHisContainer = new Table();
            itemHisContainer.align(Align.bottomLeft);
            ScrollPane scrollPane2 = new ScrollPane(itemHisContainer);
            scrollPane2.setBounds(30, 50, 520, 270);
            scrollPane2.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            itemHistory.addActor(scrollPane2);
        }
        // Clearing pending actions keeps a close animation still in flight from shrinking the
        // board again right after it is shown; it then starts from scale zero.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0, 0);
        // Adding an actor that already has a parent moves it, so repeat calls bring the same board
        // to the top of the front stage instead of duplicating it.
        frontStage.addActor(commerceHistoryBoard);
    }


    private void initCoinTransferBoard() {
        // The board is built only on the first call. Later calls reuse the same actors and skip
        // straight to the reset below, so field text and checkbox state carry over between
        // openings.
        if (coinTransferBoard == null) {
            // add background

            coinTransferBoard = new Table();
            coinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch keeps presses on the board from reaching actors behind
                    // it.
                    return true;
                }
            });
            // Transform must stay on, because the open and close animations scale and fade the
            // whole board, and a non-transformed group draws its children unscaled.
            coinTransferBoard.setTransform(true);
            Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
            coinTransferBoard.addActor(backgroundBoardTransfer);

            // Centred on the virtual screen, then shifted up by 5 units.
            coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH - backgroundBoardTransfer.getWidth()) / 2f, (Game.VIRTUAL_HEIGHT - backgroundBoardTransfer.getHeight()) / 2f + 5);
            // The origin sits at the centre of the background, so scaling to zero shrinks the
            // board toward its middle rather than its bottom-left corner.
            coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth() / 2f, backgroundBoardTransfer.getHeight() / 2f);

            closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCoinTransferBoard.setPosition(540, 0);
            closeCoinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    // Only the left button is accepted. Returning false for other buttons also
                    // means touchUp is never delivered for that press.
                    if (button == Input.Buttons.LEFT) {
                        closeCoinTransferBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCoinTransferBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Clearing first stops an unfinished opening animation from fighting the
                    // close. The scale reaches 0 after 0.4 s while the fade runs to 0.6 s, and the
                    // board stays on the stage afterwards.
                    coinTransferBoard.clearActions();
                    coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }
            });
            coinTransferBoard.addActor(closeCoinTransferBoard);

            TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
            txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtStyle.font = font20;
            txtStyle.fontColor = Color.WHITE;

            coinTransferMainTab = new TextButton("Chuyển xu", txtStyle);
            // The checked state only drives the tab image. Which panel shows is set separately by
            // the click listeners and by the reset at the end of this method.
            coinTransferMainTab.setChecked(true);
            coinTransferMainTab.setPosition(30, 0);
            coinTransferMainTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(true);
                    coinTransferHelp.setVisible(false);
                }
            });
            coinTransferBoard.addActor(coinTransferMainTab);

            // hướng dẫn
            coinTransferHelpTab = new TextButton("Hướng dẫn", txtStyle);
            coinTransferHelpTab.setPosition(190, 0);
            coinTransferHelpTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(false);
                    coinTransferHelp.setVisible(true);
                }
            });
            coinTransferBoard.addActor(coinTransferHelpTab);


            // The group keeps exactly one tab checked. The main tab was checked beforehand, so it
            // stays selected when the group is formed.
            ButtonGroup<TextButton> group = new ButtonGroup<>(coinTransferMainTab, coinTransferHelpTab);

            // phần main

            coinTransferMain = new Table();
            coinTransferMain.setPosition(5, 108);
            coinTransferBoard.addActor(coinTransferMain);


            coinTransferLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            coinTransferLoadingLabel.setWidth(300);
            coinTransferLoadingLabel.setWrap(true);
            // Centred horizontally within the board background: (background width - 300) / 2.
            coinTransferLoadingLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingLabel.setVisible(false);
            coinTransferMain.addActor(coinTransferLoadingLabel);

            coinTransferMainCointainer = new Table();

            TextureRegion upRegion = loader.assignRegion("edittext");
            TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
            txfStyle.font = font15;
            txfStyle.fontColor = Color.BLACK;
            txfStyle.background = new TextureRegionDrawable(upRegion);
            txfStyle.background.setLeftWidth(10);
            // Only desktop gets a cursor drawable. Other platforms use the on-screen keyboard and
            // show no text cursor.
            if (Casino.platform == Casino.Platform.Desktop) {
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            }

            CheckBox.CheckBoxStyle styleCheckBox = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")),
                    new TextureRegionDrawable(loader.assignRegion("remember password_down")), FontFactory.getFont18(), Color.BLACK);

            CheckBox checkboxFacebookID = new CheckBox(" Sử dụng ID", styleCheckBox);
            checkboxFacebookID.setPosition(100, 10);
            coinTransferMainCointainer.addActor(checkboxFacebookID);

            coinTransferIdField = new TextField("", txfStyle);
            coinTransferIdField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 60);
            coinTransferIdField.setWidth(upRegion.getRegionWidth());
            coinTransferIdField.setHeight(upRegion.getRegionHeight());
            coinTransferIdField.setMessageText("Người nhận");
            coinTransferIdField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferIdField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferIdField, 0, 0);
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferIdField);

            TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
            NinePatch patch = loader.assignPatch("hslider_knob");
            ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
            progressBarCoinTransfer = new ProgressBar(0.0f, 1.0f, 0.01f, false, pbStyle);
            progressBarCoinTransfer.setWidth(300);
            progressBarCoinTransfer.setHeight(160);
            progressBarCoinTransfer.setPosition(backgroundBoardTransfer.getWidth() / 2 - progressBarCoinTransfer.getWidth() / 2, 90);
            progressBarCoinTransfer.setValue(0.5f);
            coinTransferMainCointainer.addActor(progressBarCoinTransfer);

            TextureRegion sliderBGRegion = loader.assignRegion("join_background");
            TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
            Slider.SliderStyle coinTransferSliderStyle = new Slider.SliderStyle();
            coinTransferSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
            coinTransferSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
            // The slider spans 0 to 1 in steps of 0.01. It sits at the same position as the
            // progress bar, so its knob is drawn over the bar.
            sliderCoinTransfer = new Slider(0, 1, 0.01f, false, coinTransferSliderStyle);
            sliderCoinTransfer.setWidth(300);
            sliderCoinTransfer.setValue(0.5f);
            sliderCoinTransfer.setPosition(progressBarCoinTransfer.getX(), progressBarCoinTransfer.getY());
            coinTransferMainCointainer.addActor(sliderCoinTransfer);

            coinTransferCoinField = new TextField("", txfStyle);
            coinTransferCoinField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 110);
            coinTransferCoinField.setWidth(upRegion.getRegionWidth());
            coinTransferCoinField.setHeight(upRegion.getRegionHeight());
            coinTransferCoinField.setMessageText("Số tiền chuyển");
            coinTransferCoinField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferCoinField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
                    // The done listener is attached when the coin field is touched, so it acts on
                    // the text of this field only.
                    parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                        @Override
                        public void done() {
                            // Empty text, non-digits, and numbers outside the long range all fail
                            // to parse and stay 0. The clamp below then raises 0 to the minimum,
                            // so the field always ends up holding an in-range amount.
                            long coinGame = 0;
                            try {
                                coinGame = Long.parseLong(coinTransferCoinField.getText());
                            } catch (Exception e) {
                            }


                            if (coinGame > Info.maxTransferCoin) coinGame = Info.maxTransferCoin;
                            else if (coinGame < Info.minTransferCoin) coinGame = Info.minTransferCoin;

                            coinTransferCoinField.setText(coinGame + "");
                            sliderCoinTransfer.setValue(coinGame);

                            // The bar fill is the clamped amount's share of the allowed range,
                            // floored at 0.05 so it never looks empty. For example, with min 1000
                            // and max 100000, an amount of 50500 gives (50500 - 1000) / 99000 =
                            // 0.5, and the minimum itself shows as 0.05.
                            progressBarCoinTransfer.setValue(Math.max(0.05f, 1.0f * (coinGame - Info.minTransferCoin) / (Info.maxTransferCoin - Info.minTransferCoin)));
                        }

                    });
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferCoinField);

            coinTransferContentField = new TextField("", txfStyle);
            coinTransferContentField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 190);
            coinTransferContentField.setWidth(upRegion.getRegionWidth());
            coinTransferContentField.setHeight(upRegion.getRegionHeight());
            coinTransferContentField.setMessageText("Nội dung chuyển");
            coinTransferContentField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferContentField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferContentField, 0, 0);
                    return true;
                }
            });
            // The container is attached now, while the send button and message field are added to
            // it later. Children can still be added after the parent is on the board.
            coinTransferMain.addActor(coinTransferMainCointainer);

            Button.ButtonStyle styleButtonTransferCoin = new Button.ButtonStyle();
            styleButtonTransferCoin.up = new TextureRegionDrawable(loader.assignRegion("button_send_up"));
            coinTransferButton = new Button(styleButtonTransferCoin);
            coinTransferButton.setPosition(backgroundBoardTransfer.getWidth() / 2 - coinTransferButton.getWidth() / 2, 230);
            coinTransferButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        coinTransferButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    coinTransferButton.setColor(1, 1, 1, 1);
                    // Checks run in a fixed order: recipient, amount, range, message. Only the
                    // first failure is toasted, and nothing is sent or closed until all of them
                    // pass.
                    if (coinTransferIdField.getText().equals("")) {
                        toast("Bạn chưa nhập người được chuyển xu");
                    } else {
                        long moneyTransfer = 0;
                        try {
                            moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
                        } catch (Exception e) {
                        }

                        // Zero here means either unparsable text or a literal 0. It is reported as
                        // invalid before the range checks run, even when the minimum allows it.
                        if (moneyTransfer == 0) {
                            toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
                        } else if (moneyTransfer > Info.maxTransferCoin) {
                            toast("Số tiền gửi lớn hơn quy định.");
                        } else if (moneyTransfer < Info.minTransferCoin) {
                            toast("Số tiền gửi nhỏ hơn quy định.");
                        } else {
                            if (coinTransferContentField.getText().equals("")) {
                                toast("Bạn chưa nhập vào nội dung chuyển!");
                            } else {
                                // The board is hidden before the request goes out, so the user
                                // gets only the toast as feedback. Any server reply must be
                                // handled elsewhere.
                                marquee.setVisible(false);

                                coinTransferBoard.clearActions();
                                coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        Actions.alpha(0.0f, 0.6f, Interpolation.fade)));

                                toast("Đang thực hiện chuyển tiền...");

                                SFSObject params = new SFSObject();

                                // The checkbox decides whether the recipient text is sent as an
                                // ID. The flag is always written, true or false.
                                if (checkboxFacebookID.isChecked()) {
                                    params.putBool("is_use_id", true);
                                } else params.putBool("is_use_id", false);
                                params.putUtfString("user_receive", coinTransferIdField.getText());
                                params.putLong("money_transfer", moneyTransfer);
                                params.putUtfString("message", coinTransferContentField.getText());

                                connector.send("lobby.transfer_coin", params, false);

                            }
                        }
                    }
                }
            });
            coinTransferMainCointainer.addActor(coinTransferButton);
            coinTransferMainCointainer.addActor(coinTransferContentField);

            coinTransferHelp = new Table();
            coinTransferHelp.setPosition(5, 150);
            coinTransferBoard.addActor(coinTransferHelp);

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
            coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
            coinTransferHelpLabel.setAlignment(Align.topLeft);
            coinTransferHelpLabel.setWidth(500);
            coinTransferHelpLabel.setWrap(true);

            ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
            coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
            // Only vertical scrolling is allowed. The label wraps at 500, which matches the pane
            // width, so no horizontal overflow occurs.
            coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
            coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);

            coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            coinTransferLoadingHelpLabel.setWidth(300);
            coinTransferLoadingHelpLabel.setWrap(true);
            coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingHelpLabel.setVisible(false);
            coinTransferHelp.addActor(coinTransferLoadingHelpLabel);
        }

        // Every opening drops any running close animation and starts the board at scale 0. It
        // stays invisible until something scales it back up.
        coinTransferBoard.clearActions();
        coinTransferBoard.setScale(0f);
        // Each opening starts with the help panel hidden.
        coinTransferHelp.setVisible(false);

        // In scene2d, adding an actor that already has a parent detaches it first. Re-adding on
        // each open therefore never duplicates the board, and it moves the board above the other
        // actors on the front stage.
        frontStage.addActor(coinTransferBoard);
    } 


  /**
   * Create help board
   */
  private void initHelpBoard(){
      // The board and all its widgets are built only on the first call. Later calls reuse them as
      // they were left, including typed comment text and the selected tab and rule.
      if (helpBoard == null){
          helpBoard = new Table();
          // Returning true from touchDown claims every touch that lands on the board, so taps on
          // it never reach actors behind it.
          helpBoard.addListener(new ClickListener() {
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // touch is captured
                  return true;
              }
          });
          // Scale and alpha actions on this board only show on screen because transform is
          // enabled. Without it, a Group draws its children unscaled, and the open and close
          // animations would not be visible.
          helpBoard.setTransform(true);

          // create background
          Image background = new Image(loader.assignRegion("bigbg"));
          helpBoard.addActor(background);
          // The board is centered on the virtual screen, then raised 20 units. For example, a
          // width of 800 and a background 760 wide give x = 20.
          helpBoard.setPosition((Game.VIRTUAL_WIDTH  - background.getWidth()) / 2f,
                                (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 20);
          // The origin sits at the background's center, so scaleTo grows and shrinks the board
          // around its middle rather than its bottom-left corner.
          helpBoard.setOrigin(   background.getWidth()/ 2f,
                                background.getHeight() / 2f);

          // close help board button
          closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")),
                  null);
          // The button is aligned to the background's right edge and overhangs it by 5 units.
          closeHelpButton.setPosition(   background.getWidth() - closeHelpButton.getWidth() + 5,
                                       0);
          closeHelpButton.addListener(new ClickListener() {
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // Only button 0 is accepted. Returning true is what makes touchUp reach this
                  // listener. touchUp does not call super and closes the board wherever the
                  // pointer is released.
                  if (button == 0){
                      closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                      return true;
                  }
                  return false;
              }
              @Override
              public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                  closeHelpButton.setColor(1f, 1f, 1f, 1f);
                  marquee.setVisible(false);
                  // Clearing first drops any animation still running. Scale reaches 0 after 0.4s
                  // and alpha reaches 0 after 0.6s, so the board stays on the stage but cannot be
                  // seen.
                  helpBoard.clearActions();
                  helpBoard.addAction(Actions.parallel(
                                          Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                                          Actions.alpha(0f, 0.6f, Interpolation.fade)));
              }
          });

          // tabs
          TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
          txtBtStyle.font = FontFactory.getFont22();
          // Unchecked tab text is white at 30% alpha. The same dimming is used for the placeholder
          // text of the comment fields.
          txtBtStyle.fontColor = new Color(1,1,1,0.3f);
          txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
          txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
          txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
          txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

          int startPosX = 24;
          int startPosY = 24;
          gameRulesTab = new TextButton("",txtBtStyle);
          Image imgGameRule = new Image(loader.assignRegion("luat_choi"));
          imgGameRule.setPosition(gameRulesTab.getWidth()/2f - imgGameRule.getWidth()/2f,
        		  						gameRulesTab.getHeight()/2f - imgGameRule.getHeight()/2f);
          gameRulesTab.addActor(imgGameRule);
          gameRulesTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  // Each tab shows exactly one of the four tables and hides the other three. Any
                  // new tab must hide every other table in the same way.
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(true);
                  clausesTable.setVisible(false);
                  commentsTable.setVisible(false);
              }
          });
          gameRulesTab.setPosition(startPosX, startPosY);
          // The checked tab must match the visible table. The rules table starts visible, while
          // the clauses and comments tables are hidden further down.
          gameRulesTab.setChecked(true);
          helpBoard.addActor(gameRulesTab);

          clausesTab = new TextButton("",txtBtStyle);
          Image imgClauses = new Image(loader.assignRegion("dieu_khoan_su_dung"));
          // This centers the image using gameRulesTab's size. That only lines up because all three
          // tabs share txtBtStyle and so have the same size.
          imgClauses.setPosition(gameRulesTab.getWidth()/2f - imgClauses.getWidth()/2f,
  													gameRulesTab.getHeight()/2f - imgClauses.getHeight()/2f);
          clausesTab.addActor(imgClauses);
          clausesTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(false);
                  clausesTable.setVisible(true);
                  commentsTable.setVisible(false);
              }
          });
          // The tabs sit at x = 24, 262 and 500, so they are 238 units apart.
          clausesTab.setPosition(262, startPosY);
          helpBoard.addActor(clausesTab);

          commentsTab = new TextButton("",txtBtStyle);
          Image imgComments = new Image(loader.assignRegion("gop_y"));
          imgComments.setPosition(gameRulesTab.getWidth()/2f - imgComments.getWidth()/2f,
								gameRulesTab.getHeight()/2f - imgComments.getHeight()/2f);
          commentsTab.addActor(imgComments);
          commentsTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(false);
                  clausesTable.setVisible(false);
                  commentsTable.setVisible(true);
              }
          });
          commentsTab.setPosition(500, startPosY);
          helpBoard.addActor(commentsTab);

          // The group keeps exactly one tab checked, so clicking the checked tab again does not
          // uncheck it. The buttons hold a reference to the group, which keeps it alive without a
          // field.
          new ButtonGroup<TextButton>(gameRulesTab, clausesTab, commentsTab);

          // tab contents
          // guide table
          guideTable = new Table();
          Label.LabelStyle  txtStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);

          // game rules table
          gameRulesTable = new Table();
          Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
          gameRulesTable.addActor(gameRuleBackground);
          // The table is centered horizontally inside the board, with its top edge 25 units below
          // the board's top. The clauses table uses 25 and the comments table uses 35.
          gameRulesTable.setPosition((background.getWidth()  - gameRuleBackground.getWidth()) / 2f,
                  				background.getHeight() - gameRuleBackground.getHeight() - 25);

          //game rule
          checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
          bgRuleSelect = new Image(loader.assignRegion("bg_select_rule"));
          Image imgNext =  new Image(loader.assignRegion("next_btn"));
          Image imgPre = new Image(loader.assignRegion("next_btn"));
          // The same region is mirrored for the previous arrow. A scale of -1 flips it around its
          // origin, which defaults to the left edge, so it draws to the left of its x position of
          // 30.
          imgPre.setScaleX(-1);
          
          gameRulesTable.addActor(imgNext);
          gameRulesTable.addActor(imgPre);
          
          // Negative y values place the arrows below the table's origin. The list pane below them
          // is also offset, to y = -120.
          imgPre.setPosition(30, -80);
          imgNext.setPosition(690, -80);
            
          helpBoard.addActor(gameRulesTable);

          listRuleButtonsContainer = new Table();
          listRuleButtonsContainer.align(Align.bottom);
          final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
          listRuleButtonsScroll.setBounds(40 ,-120 ,640,300);
          // The flags are (x, y), so this pane scrolls horizontally only. The content pane below
          // scrolls vertically only.
          listRuleButtonsScroll.setScrollingDisabled(false, true);
          // This runs on every event that reaches the pane, not once per frame. At either end only
          // that end's arrow is hidden, and both arrows are shown again only while the scroll is
          // strictly between 0 and 1. Returning true marks each event as handled.
          listRuleButtonsScroll.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if(listRuleButtonsScroll.getScrollPercentX() <= 0){
					imgPre.setVisible(false);
				}else if(listRuleButtonsScroll.getScrollPercentX() >= 1){
					imgNext.setVisible(false);
				}else {
					imgPre.setVisible(true);
					imgNext.setVisible(true);
				}
				return true;
			}
		});      

          gameRulesTable.addActor(listRuleButtonsScroll);
          
          // Each rule button shows its own title and Documents entry. It then re-parents the
          // single shared arrow and highlight onto itself, so only the last clicked button shows
          // them. The title text and the Documents index belong together and must be changed as a
          // pair.
          maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
          maubinhRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  			      gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");  
  		          gameRuleContentLabel.setText(Documents.getRule(8));
  		          checkedButtonRule.remove();
  		          maubinhRuleButton.addActor(checkedButtonRule);
  		          // The position is relative to the new parent. The arrow is centered horizontally
  		          // and sits 10 units above the button's top. For example, with a button 100 wide
  		          // and an arrow 20 wide, x = 50 - 10 = 40.
  		          checkedButtonRule.setPosition(maubinhRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, maubinhRuleButton.getHeight()+10);
  		          bgRuleSelect.remove();
  		          maubinhRuleButton.addActor(bgRuleSelect);
  		          bgRuleSelect.setPosition(maubinhRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, maubinhRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          	
          });
          
          samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
          samRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  			      gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");  
  		          gameRuleContentLabel.setText(Documents.getRule(7));
  		          
  		          checkedButtonRule.remove();
  		          samRuleButton.addActor(checkedButtonRule);
  		          checkedButtonRule.setPosition(samRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, samRuleButton.getHeight()+10);
  		          bgRuleSelect.remove();
  		          samRuleButton.addActor(bgRuleSelect);
  		          bgRuleSelect.setPosition(samRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, samRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
          liengRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(6));
  	  	          
  	  	          checkedButtonRule.remove();
  	  	          liengRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(liengRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, liengRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          liengRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(liengRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, liengRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
          xitoRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(5));

  	  	          checkedButtonRule.remove();
  	  	          xitoRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(xitoRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, xitoRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          xitoRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(xitoRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, xitoRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
          bacayRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(3));

  	  	          checkedButtonRule.remove();
  	  	          bacayRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(bacayRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, bacayRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          bacayRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(bacayRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, bacayRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
          tldlRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(2));

  	  	          checkedButtonRule.remove();
  	  	          tldlRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(tldlRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, tldlRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          tldlRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(tldlRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, tldlRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
          pokerRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI POKER");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(4));

  	  	          checkedButtonRule.remove();
  	  	          pokerRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(pokerRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, pokerRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          pokerRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(pokerRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, pokerRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
          talaRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(0));
  	  	          
  	  	          checkedButtonRule.remove();
  	  	          talaRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(talaRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, talaRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          talaRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(talaRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, talaRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          tlmnRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
          tlmnRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN MIỀN NAM");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(10));

  	  	          checkedButtonRule.remove();
  	  	          tlmnRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(tlmnRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, tlmnRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          tlmnRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(tlmnRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, tlmnRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          // Only one rule button can be checked at a time, under the same single-selection rule as
          // the tabs.
          new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton, liengRuleButton, samRuleButton, maubinhRuleButton, tlmnRuleButton);
          
          // These starting values match what talaRuleButton's handler sets, so the rules tab shows
          // text before any rule button is clicked.
          gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ",txtStyle);
          gameRuleContentLabel = new Label(Documents.getRule(0), txtStyle);
          gameRuleContentLabel.setAlignment(Align.topLeft);
          // A fixed width plus wrapping lets the label's height grow with the text. The pane is
          // also 660 wide, so only vertical overflow can happen, and that is the only axis left
          // scrollable.
          gameRuleContentLabel.setWidth(660);
          gameRuleContentLabel.setWrap(true);
          final ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
          gameRuleContentScroll.setBounds(20, 6, 660, 205);
          gameRuleContentScroll.setScrollingDisabled(true, false);
          gameRulesTable.addActor(gameRuleContentScroll);


          // clauses table
          clausesTable = new Table();
          Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
          clausesTable.addActor(clauseBackground);
          clausesTable.setPosition((background.getWidth()  - clauseBackground.getWidth()) / 2f,
                                    background.getHeight() - clauseBackground.getHeight() - 25);
          clauseContentLabel = new Label(Documents.getClauseOfUse(), txtStyle);
          clauseContentLabel.setAlignment(Align.topLeft);
          clauseContentLabel.setWidth(660);
          clauseContentLabel.setWrap(true);
          final ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
          clauseContentScroll.setBounds(20, 15, 660, 310);
          clauseContentScroll.setScrollingDisabled(true, false);
          clausesTable.addActor(clauseContentScroll);
          clausesTable.setVisible(false);
          helpBoard.addActor(clausesTable);

          // comments table
          commentsTable = new Table();
          Image commentBackground = new Image(loader.assignRegion("background_comments"));
          commentsTable.addActor(commentBackground);
          commentsTable.setPosition((background.getWidth()  - commentBackground.getWidth()) / 2f,
                                     background.getHeight() - commentBackground.getHeight() - 35);
          TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
          txtFieldStyle.font = FontFactory.getFont22();
          txtFieldStyle.fontColor = Color.WHITE;
          txtFieldStyle.messageFont = FontFactory.getFont22();
          txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
          commentSubjectField = new TextField("",txtFieldStyle);
          commentSubjectField.setMessageText("Chủ đề");
          commentSubjectField.setBounds(23, 0, 640, 48);
          commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
          commentSubjectField.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // The field is registered with the shared virtual keyboard on every touch, so
                  // typing goes to whichever field was touched last.
                  parent.getVirtualKeyboard().registerTextField(commentSubjectField,0,0);
                  return true;
              }
          });
          commentsTable.addActor(commentSubjectField);
          commentContentArea = new TextArea("",txtFieldStyle);
          commentContentArea.setMessageText("Nội dung");
          commentContentArea.setBounds(23, 65, 640, 200);
          commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
          commentContentArea.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  parent.getVirtualKeyboard().registerTextField(commentContentArea,0,1);
                  return true;
              }
          });
          commentsTable.addActor(commentContentArea);
          commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")),
                                        null);
          commentsOkButton.setPosition(background.getWidth()/2f - commentsOkButton.getWidth()/2f , 270);
          commentsOkButton.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  if (button == 0){
                      commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                      return true;
                  }
                  return false;
              }
              @Override
              public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                  commentsOkButton.setColor(1f, 1f, 1f, 1f);
                  String title   = commentSubjectField.getText();
                  String content = commentContentArea.getText();
                  // The content must be non-empty, but the subject may be blank. A null subject
                  // becomes "" so the object always carries both keys.
                  if (content != null && content.length() > 0){
                      if (title == null)
                          title = "";
                      ISFSObject sfsObject = SFSObject.newInstance();
                      sfsObject.putUtfString("title", title);
                      sfsObject.putUtfString("content", content);
                      connector.send("feed_back", sfsObject, true);
                      // The fields are cleared only after a send. When the content is empty, the
                      // board stays open and whatever was typed is kept.
                      commentSubjectField.setText("");
                      commentContentArea.setText("");
                      marquee.setVisible(false);
                      helpBoard.clearActions();
                      helpBoard.addAction(Actions.parallel(
                                              Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                                              Actions.alpha( 0f, 0.6f, Interpolation.fade)));
                      // The toast is shown after the board starts closing.
                      toast("Cảm ơn bạn đã góp ý!");
                  }else{
                      toast("Bạn chưa nhập nội dung góp ý!");
                  }
              }
          });
          commentsTable.addActor(commentsOkButton);
          commentsTable.setVisible(false);
          helpBoard.addActor(commentsTable);

          // add close help board button
          helpBoard.addActor(closeHelpButton);
      }
      // Clearing actions first stops an unfinished close animation from overwriting the scale of 0
      // on a later frame. Every call resets the scale, including the first one, so the board
      // starts collapsed.
      helpBoard.clearActions();
      helpBoard.setScale(0f);
      // The board is added to frontStage on every call.
      frontStage.addActor(helpBoard);
      
      // This runs on every call, after all rule buttons and labels exist.
      initGameRule();
  }

	/**
	 * Rebuilds the rule tab strip from Info.ACTIVE_GAMES; the table is cleared first so calling
	 * this again does not append duplicate cells.
	 */
	private void initGameRule() {
		listRuleButtonsContainer.clear();
		int size = Info.ACTIVE_GAMES.size();
		int sizeButonRule = 100;
		int padLeftSize = 5;

		// Walks the list from last to first, so buttons are laid out in reverse list order, while
		// the entry at index 0 still decides which rule is shown and checked at start.
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);
			switch (gameId) {
			case 0:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
					gameRuleContentLabel.setText(Documents.getRule(0));
					talaRuleButton.setChecked(true);
				}
				talaRuleButton.setChecked(true);
				listRuleButtonsContainer.add(talaRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 2:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
					gameRuleContentLabel.setText(Documents.getRule(2));
					tldlRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(tldlRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 3:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
					gameRuleContentLabel.setText(Documents.getRule(3));
					bacayRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(bacayRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 4:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
					gameRuleContentLabel.setText(Documents.getRule(4));
					pokerRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(pokerRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 5:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
					gameRuleContentLabel.setText(Documents.getRule(5));
					xitoRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(xitoRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 6:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
					gameRuleContentLabel.setText(Documents.getRule(6));
					liengRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(liengRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 7:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
					gameRuleContentLabel.setText(Documents.getRule(7));
					samRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(samRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 8:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
					gameRuleContentLabel.setText(Documents.getRule(8));
					maubinhRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(maubinhRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 10:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TLMN");
					gameRuleContentLabel.setText(Documents.getRule(10));
					tlmnRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(tlmnRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;

			// Game ids with no rule button are skipped and add no cell.
			default:
				break;
			}
		}
	}

	/**
	 * Builds the SMS top-up buttons from the server's SMS list. Does nothing when that list is
	 * null, leaving any earlier lists as they were.
	 */
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();
		if (sms != null) {
			String name;
			if (Info.LOGIN_TYPE == 1) {
				name = Info.ID;
			} else {
				name = Info.USER_NAME;
			}
			// load danh sách sms khi load cái mới hoặc khi load lại trang
			if (!username.equals(name)) {
				cheapSmsButton = new ArrayList<Button>();
				allSmsButton = new ArrayList<Button>();
				username = (Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME);
				for (int i = 0; i < sms.length; i++) {
					TextureRegion up = loader.assignRegion("tab_sms_on");
					TextureRegion down = loader.assignRegion("tab_sms_down");
					// Copied into finals so the click listeners below can capture each entry's own
					// values.
					final String number = sms[i].number;
					final String syntax = sms[i].syntax;
					final long cost = sms[i].cost;

					// khi nhấn vào sms, hiện hộp thoại hỏi có chắc chắn gửi sms
					// này
					final Button smsButton = new Button(
							new TextureRegionDrawable(up),
							new TextureRegionDrawable(down));
					smsButton.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// The prompt is wrapped to dialogWidth - 30 so it fits inside the
							// dialog with a margin.
							String message = Utils
									.alignString(
											"Bạn có chắc chắn gửi một tin nhắn "
													+ NumberFormat
															.getInstance()
															.format(cost)
													+ "Đ không?",
											dialogWidth - 30, FontFactory
													.getFont22());
							confirmLabel.setText(message);
							confirmLabel.pack();
							// Centres the label horizontally, e.g. dialogWidth 600 and label width
							// 400 give x = 100.
							confirmLabel.setPosition(
									(dialogWidth - confirmLabel.getWidth()) / 2,
									60);
							// hide khi bấm chấp nhận
							okConfirmButton.clearListeners();
							okConfirmButton
									.addListener(new ClickListener() {
										public boolean touchDown(
												InputEvent event, float x,
												float y, int pointer, int button) {
											// Only button 0 is accepted; returning false means
											// this listener gets no touchUp for that press, so
											// nothing is sent.
											if (button == 0) {
												okConfirmButton.setColor(0.8f,
														0.8f, 0.8f, 1);
												return true;
											}
											return false;
										}

										public void touchUp(InputEvent event,
												float x, float y, int pointer,
												int button) {
											okConfirmButton
													.setColor(1, 1, 1, 1);
											confirmTable.clearActions();
											// Closes the dialog by shrinking it to zero over 0.4s
											// while it fades out over 0.6s.
											confirmTable
													.addAction(Actions
															.parallel(
																	Actions.scaleTo(
																			0,
																			0,
																			0.4f,
																			Interpolation.swingIn),
																	Actions.alpha(
																			0,
																			0.6f,
																			Interpolation.fade)));
											alertMarquee.setVisible(false);
											if (telephone != null) {
												// Sends only while the button is fully opaque; after
												// the first send its alpha drops to 0.3, so
												// confirming again on the same button sends nothing
												// more.
												if (smsButton.getColor().a == 1) {
													smsButton.setColor(1, 1, 1,
															0.3f);
													telephone.sendSms(number,
															syntax, null);
												}
											}
										}
									});

							// ẩn/hiện hộp thoại cảnh báo
							confirmTable.clearActions();
							// Opens the dialog by scaling it up and fading it in, the reverse of
							// the close animation.
							confirmTable.addAction(Actions.parallel(
									Actions.scaleTo(1, 1, 0.4f,
											Interpolation.swingOut),
									Actions.alpha(1, 0.6f, Interpolation.fade)));
							// The regular marquee and the alert marquee are never shown together;
							// the alert one replaces it while the dialog is open.
							if (marquee.isVisible())
								marquee.setVisible(false);
							alertMarquee.setVisible(true);
						}
					});

					Table costTable = new Table();
					// left
					costTable.align(8);
					Label.LabelStyle labelStyle = new Label.LabelStyle(
							FontFactory.getFont22(), Color.WHITE);
					costTable.add(new Label("SMS", labelStyle));
					labelStyle = new Label.LabelStyle(FontFactory.getFont22(),
							Color.RED);
					costTable
							.add(new Label(sms[i].cost + "Đ:", labelStyle))
							.padLeft(10);
					labelStyle = new Label.LabelStyle(FontFactory.getFont22(),
							Color.ORANGE);
					costTable.add(
							new Label(String.valueOf(Config.SUFFIX_MONEY) + sms[i].money,
									labelStyle)).padLeft(10);
					costTable.setPosition(20, 20);
					smsButton.addActor(costTable);

					Table syntaxTable = new Table();
					// left
					syntaxTable.align(8);
					labelStyle = new Label.LabelStyle(font15, new Color(1, 1, 1,
							0.5f));
					syntaxTable.add(new Label("Soạn tin: ", labelStyle));
					labelStyle = new Label.LabelStyle(font15, Color.WHITE);
					syntaxTable.add(new Label(syntax, labelStyle)).padLeft(10);
					labelStyle = new Label.LabelStyle(font15, new Color(1, 1, 1,
							0.5f));
					syntaxTable.add(new Label("gửi", labelStyle)).padLeft(5);
					labelStyle = new Label.LabelStyle(font15, Color.WHITE);
					syntaxTable.add(new Label(sms[i].number, labelStyle))
							.padLeft(5);
					syntaxTable.setPosition(20, 50);
					smsButton.addActor(syntaxTable);
					
					// thêm vào danh sách sms ngon
					if (sms[i].type == 0) {
						cheapSmsButton.add(smsButton);
					}
					
					// thêm vào danh sách all sms
					allSmsButton.add(smsButton);
				}
			}
		}
	}

    // Handles server responses for the room choice screen: room lists, mail, purchases,
    // top rankings, friends and invitations.
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params)
    {
        if (cmd.equals("get_full_list_table"))
        {
            connecting = false;
            Info.MONEY = params.getLong("money");
            // is_vip is optional in this reply. When it is absent, Info.VIP keeps its previous
            // value.
            if (params.containsKey("is_vip"))
            {
                Info.VIP = params.getInt("is_vip") == 1;
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY));

            ISFSArray rooms = params.getSFSArray("list_rooms");
            // The server int array is cast without a check. Each element is used as a fee level
            // below.
            List<Integer> fees = (List<Integer>) params.getIntArray("list_table_fee");

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            // A refresh in progress ends here: its spin is cleared and the icon is set upright.
            if (updateRoom)
            {
                updateRoom = false;
                refreshImage.clearActions();
                refreshImage.setRotation(0);
            }
            // All four parallel lists are cleared together before the rebuild. Clearing only some
            // of them would let stale entries shift the indexes that the filters share.
            roomContainer.clear();
            allRooms.clear();
            roomStateLabels.clear();
            roomStateImages.clear();
            roomLockedImages.clear();
            // Rooms are walked from the last server entry to the first, so the table lists them in
            // reverse server order. allRooms, roomStateLabels, roomStateImages and
            // roomLockedImages are all appended in this one pass, so index i means the same room
            // in every list; the level and "all" filters depend on that alignment.
            for (int i = rooms.size() - 1; i >= 0; i--)
            {
                ISFSObject room = rooms.getSFSObject(i);
                final int title = room.getInt("title");
                final int fee = room.getInt("table_fee");
                final int min = room.getInt("min_join_money");
                final String name = room.getUtfString("room_name");
                final int playing = room.getInt("number_players");
                final int type = room.getInt("type");
                final boolean isVipRoom = room.getBool("is_vip");
                final boolean locked = room.getBool("is_lock");
                final int maxPlayer = room.getInt("max_player");
                Button button = new Button(new TextureRegionDrawable(loader.assignRegion("content_room_bar_down")),
                        new TextureRegionDrawable(loader.assignRegion("content_room_bar_up")));

                if (Info.GameID == 9)
                {
                    int tempType = type;
                    if (type == 1 || type == 2)
                    {
                        tempType = 1;
                    } else if (type == 3 || type == 4)
                    {
                        tempType = 2;
                    }
                    // The name packs fee and type between delimiters, as
                    // "level<fee>level/type<type>type". The closing "level" keeps a search for fee
                    // 5 from matching fee 50. For game 9, types 1 and 2 fold to 1 and types 3 and
                    // 4 fold to 2, so a type filter catches both chicken and plain variants.
                    // Example: fee 500, type 4 gives "level500level/type2type".
                    button.setName("level" + fee + "level/type" + tempType + "type");
                } else
                {
                    button.setName("level" + fee + "level/type" + type + "type");
                }

                if (isVipRoom)
                {
                    Image imgVip = new Image(new TextureRegionDrawable(loader.assignRegion("vip")));
                    // The VIP badge is shown at two thirds of its size and centered vertically on
                    // the bar.
                    imgVip.setSize(imgVip.getWidth() * 2 / 3, imgVip.getHeight() * 2 / 3);
                    imgVip.setPosition(5, button.getHeight() / 2 - imgVip.getHeight() / 2);
                    button.addActor(imgVip);
                }

                allRooms.add(button);
                button.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        Info.RoomName = name;
                        Info.RoomType = type;
                        Info.RoomTitle = title + "";
                        Info.RoomVip = isVipRoom;
                        Info.RoomCapacity = maxPlayer;

                        if (locked)
                        {
                            // The board layer is turned on only if the alert layer is not already
                            // showing, keeping the two from being visible together.
                            if (!alertMarquee.isVisible())
                            {
                                marquee.setVisible(true);
                            }
                            // Actions are cleared first so a closing animation still running
                            // cannot fight the opening one.
                            roomPassBoard.clearActions();
                            roomPassBoard.addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                        } else
                        {
                            // Unlocked rooms are joined at once with an empty password. Locked
                            // rooms open roomPassBoard instead and do not join here.
                            connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
                        }
                    }
                });

                Label titleLabel = new Label(title + "", new Label.LabelStyle(numberFont, Color.WHITE));
                titleLabel.setPosition(50 - titleLabel.getWidth() / 2, 18);
                button.addActor(titleLabel);

                Image lock = new Image(loader.assignRegion("lockroom"));
                lock.setPosition(70, 15);
                lock.setName(name);
                if (locked)
                {
                    lock.setVisible(true);
                } else
                {
                    lock.setVisible(false);
                }
                button.addActor(lock);
                roomLockedImages.add(lock);

                //fee
                int maxFee = 0;
                int maxJoin = 0;
                if (Info.GameID == 4)
                {
                    maxFee = 2;
                    maxJoin = 10;
                } else if (Info.GameID == 5 || Info.GameID == 6)
                {
                    maxJoin = 10;
                } else if (Info.GameID == 3)
                {
                    maxJoin = 5;
                }

                Label feeLabel;
                if (maxFee > 0)
                {
                    feeLabel = new Label(checkDisplayMoney(fee) + " / " + checkDisplayMoney(fee * maxFee),
                            new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                }
                else
                {
                    feeLabel = new Label(checkDisplayMoney(fee),
                            new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                }

                if (Info.GameID == 9)
                {
                    feeLabel.setPosition(162 - feeLabel.getWidth() / 2, 18);
                } else
                {
                    feeLabel.setPosition(192 - feeLabel.getWidth() / 2, 18);
                }
                button.addActor(feeLabel);

                //money
                Label minLabel;
                if (maxJoin > 0)
                {
                    minLabel = new Label(checkDisplayMoney(min) + " / " + checkDisplayMoney(min * maxJoin),
                            new Label.LabelStyle(numberFont, Color.WHITE));
                }
                else
                {
                    minLabel = new Label(checkDisplayMoney(min),
                            new Label.LabelStyle(numberFont, Color.WHITE));
                }

                if (Info.GameID == 9)
                {
                    minLabel.setPosition(295 - minLabel.getWidth() / 2, 18);
                } else
                {
                    minLabel.setPosition(360 - minLabel.getWidth() / 2, 18);
                }
                button.addActor(minLabel);

                if (Info.GameID == 9)
                {
                    if (type == 0)
                    {
                        Label roomTypeLabel = new Label("Tập sự", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    } else if (type == 1 || type == 2)
                    {
                        Label roomTypeLabel = new Label("Tự do", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    } else if (type == 3 || type == 4)
                    {
                        Label roomTypeLabel = new Label("4 điểm", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    }

                    if (type == 2 || type == 4)
                    {
                        Image chickenIcon = new Image(loader.assignRegion("chicken_icon"));
                        chickenIcon.setPosition(415, 10);
                        button.addActor(chickenIcon);
                    }
                }

                //playing
                Label playingLabel = new Label(playing + " / " + maxPlayer,
                        new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                playingLabel.setAlignment(Align.left);
                playingLabel.setName(name);
                Image state1 = new Image(loader.assignRegion("background_room_state"));

                button.addActor(state1);
                Image state2 = new Image(loader.assignRegion("foreground_room_state"));
                state2.setName(name);
                // The fill bar scales with occupancy, playing / maxPlayer, so 3 of 4 seats gives
                // 0.75. The level filters later read this scale to decide whether a room has
                // anyone in it.
                state2.setScaleX(playing * 1.0f / maxPlayer);

                if (Info.GameID == 9)
                {
                    playingLabel.setPosition(515, 18);
                    state1.setPosition(560, 22);
                    state2.setPosition(564, 25);
                } else
                {
                    playingLabel.setPosition(505, 18);
                    state1.setPosition(550, 22);
                    state2.setPosition(554, 25);
                }
                button.addActor(state2);
                button.addActor(playingLabel);
                roomStateLabels.add(playingLabel);
                roomStateImages.add(state2);
                roomContainer.add(button).pad(-1);
                roomContainer.row();
            }

            roomLevelContainer.clear();
            // One style is shared by every level button and the "all" button.
            TextButton.TextButtonStyle txtBtSytle = new TextButton.TextButtonStyle();
            txtBtSytle.font = font20;
            txtBtSytle.fontColor = Color.WHITE;
            txtBtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_choice"));

            // Fee levels are listed from the last server entry to the first. The "all" button is
            // always added after them.
            for (int i = fees.size() - 1; i >= 0; i--)
            {
                final int level = fees.get(i);
                TextButton levelButton = new TextButton(checkDisplayMoney(level), txtBtSytle);
                levelButton.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        // The room list is filtered locally right away from allRooms. The request
                        // below is sent after that; nothing here waits for its answer.
                        roomContainer.clear();
                        for (int i1 = 0; i1 < allRooms.size(); i1++)
                        {
                            // A room is kept only if three conditions hold. Its fee tag must equal
                            // the chosen level. roomType below zero accepts every type. When
                            // online is set, a room must have at least one player, which is read
                            // back from its bar scale being above zero.
                            if (allRooms.get(i1).getName().contains("level" + level + "level") &&
                                    (roomType < 0 || allRooms.get(i1).getName().contains("type" + roomType + "type"))
                                    && (!online || roomStateImages.get(i1).getScaleX() > 0))
                            {
                                roomContainer.add(allRooms.get(i1));
                                roomContainer.row();
                            }
                        }
                        // roomLevel records the chosen fee for later filtering. -1 is used for
                        // "all".
                        roomLevel = level;
                        roomLevelLabel.setText(checkDisplayMoney(level));
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f,
                                Interpolation.swingIn));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        params.putInt("money", level);
                        connector.send("lobby.get_list_table_by_money", params, true);
                    }
                });
                roomLevelContainer.add(levelButton).padTop(5);
                roomLevelContainer.row();
            }
            TextButton allButton = new TextButton("TẤT CẢ", txtBtSytle);
            allButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++)
                    {
                        if ((!online || roomStateImages.get(i).getScaleX() > 0) && (roomType < 0 ||
                                allRooms.get(i).getName().contains("type" + roomType + "type")))
                        {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    // -1 marks "no level chosen". The fee test is skipped here, but the roomType
                    // and online filters still apply.
                    roomLevel = -1;
                    roomLevelLabel.setText("TẤT CẢ");
                    roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f,
                            Interpolation.swingIn));
                }
            });
            roomLevelContainer.add(allButton).padTop(5);
            roomLevelButton.row();
        }

        if (cmd.equals("get_transaction_log"))
        {
            ISFSArray cards = params.getSFSArray("recharge_money");
            ISFSArray items = params.getSFSArray("gift_exchange");

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
            scratchCardHisContainer.clear();
            itemHisContainer.clear();

            // Both histories are listed from the last server entry to the first. gen_date is read
            // as epoch milliseconds and formatted in the device's time zone.
            for (int i = cards.size() - 1; i >= 0; i--)
            {
                ISFSObject obj = cards.getSFSObject(i);
                int type = obj.getInt("type");
                String des = obj.getUtfString("des");
                long gen = obj.getLong("gen_date");

                Table scratch = new Table();

                Label genLabel = new Label(format.format(gen), new Label.LabelStyle(font15, Color.WHITE));
                genLabel.setPosition(0, 5);
                scratch.addActor(genLabel);

                // For recharges, type 0 and every other value get different labels. Only 0 is
                // tested, so unknown types fall into the second label.
                Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170, 5);
                scratch.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290, 5);
                scratch.addActor(desLabel);

                scratchCardHisContainer.add(scratch).height(30);
                scratchCardHisContainer.row();
            }

            for (int i = items.size() - 1; i >= 0; i--)
            {
                ISFSObject obj = items.getSFSObject(i);
                int type = obj.getInt("type");
                String des = obj.getUtfString("des");
                long gen = obj.getLong("gen_date");

                Table item = new Table();

                Label genLabel = new Label(format.format(gen), new Label.LabelStyle(font15, Color.WHITE));
                genLabel.setPosition(0, 5);
                item.addActor(genLabel);

                // For gift exchanges, too, only type 0 is tested; every other value gets the
                // second label.
                Label typeLabel = new Label(type == 0 ? "Thẻ cào" : "Vật phẩm", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170, 5);
                item.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290, 5);
                item.addActor(desLabel);

                itemHisContainer.add(item).height(30);
                itemHisContainer.row();
            }
        }

        if (cmd.equals("get_user_statistic"))
        {
            setUserInfo(params);
        } else if (cmd.equals("get_user_message"))
        {
            mailLoadingLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("user_message");
            Mail[] mails = new Mail[array.size()];
            for (int i = array.size() - 1; i >= 0; i--)
            {
                ISFSObject mail = array.getSFSObject(i);
                int id = mail.getInt("id");
                String title = mail.getUtfString("title");
                String content = mail.getUtfString("content");
                long genDate = mail.getLong("gen_date");
                int isRead = mail.getInt("is_read");
                // The array is filled back to front. For three entries, server index 2 goes to
                // mails[0] and index 0 goes to mails[2], so the last server entry comes first.
                mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
            }
            setPrivateMailData(mails);
        } else if (cmd.equals("purchase"))
        {
            String strFee = params.getUtfString("fee");
            String strExchange = params.getUtfString("exchange");
            String strId = params.getUtfString("id");
            final String GOOGLE_KEY = params.getUtfString("google_key");
            String[] feeIAP = strFee.split(",");
            String[] exchangeIAP = strExchange.split(",");
            String[] idIAP = strId.split(",");

            creditCardTable.clear();
            Info.itemsPurchaseIAP.clear();
            for (int i = 0; i < idIAP.length; i++)
            {
                // feeIAP, exchangeIAP and idIAP are parallel comma lists, and entry i in each
                // describes the same product. An entry with an empty fee is skipped, but the
                // position still uses i, so its grid cell stays empty. String.split drops trailing
                // empty fields, so the fee and exchange lists must have at least as many entries
                // as idIAP. Long.parseLong throws on any non-numeric fee or exchange.
                if (feeIAP[i].length() > 0)
                {
                    Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
                    final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
                    // Cards sit in rows of three, 200 apart, and each row is 165 higher. Example:
                    // i = 4 gives x = 300 and y = 240.
                    creditCardItem.setPosition((i % 3) * 200 + 100, ((i / 3) + 1) * 165 - 90);
                    creditCardItem.addListener(new ClickListener()
                    {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                        {
                            // Only the primary button (0) claims the touch. Returning true is what
                            // lets touchUp reach this listener, so other buttons never start a
                            // purchase.
                            if (button == 0)
                            {
                                creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                        {
                            creditCardItem.setColor(1, 1, 1, 1);
                            // With no iapResolver the press only restores the card color and
                            // nothing is bought.
                            if (Casino.iapResolver != null)
                            {
                                Casino.iapResolver.requestPurchase(creditCardItem.id);
                            }
                        }
                    });
                    Info.itemsPurchaseIAP.add(creditCardItem);
                    creditCardTable.addActor(creditCardItem);
                    creditCardTable.setVisible(false);
                }
            }
            ((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
        } else if (cmd.equals("verify_purchase"))
        {
            if (params.getBool("is_success"))
            {
                int money_exchange = params.getInt("money_exchange");
                long new_money = params.getLong("new_money");

                popupLabel.setText("Bạn đã nạp tiền thành công: " + money_exchange +
                        ".\n Tổng tiền hiện tại của bạn là: " +
                        NumberFormat.getInstance().format(new_money));
                popupLabel.pack();
                // The popup text is centered horizontally at a fixed height of 50.
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);

                Info.MONEY = new_money;
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);

            } else
            {
                popupLabel.setText(params.getUtfString("message"));
                popupLabel.pack();
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);
            }
        } else if (cmd.equals("get_admin_message"))
        {
            mailLoadingLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("admin_message");
            Mail[] mails = new Mail[array.size()];
            for (int i = array.size() - 1; i >= 0; i--)
            {
                ISFSObject mail = array.getSFSObject(i);
                int id = mail.getInt("id");
                String title = mail.getUtfString("title");
                String content = mail.getUtfString("content");
                long genDate = mail.getLong("gen_date");
                int isRead = mail.getInt("is_read");
                // Same reversal as the user mail: the last server entry lands in mails[0].
                mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
            }
            setPublicMailData(mails);
        } else if (cmd.equals("quick_play"))
        {
            if (params.getBool("is_found"))
            {
                String roomName = params.getUtfString("room_name");
                int title = params.getInt("title");
                int type = params.getInt("type");

                // Quick play always joins with an empty password.
                String autoPassword = "";

                Info.RoomName = roomName;
                Info.RoomType = type;
                Info.RoomTitle = title + "";

                int maxPlayer = 0;
                // max_player may be missing, in which case the capacity is recorded as 0.
                if (params.containsKey("max_player"))
                {
                    maxPlayer = params.getInt("max_player");
                }
                Info.RoomCapacity = maxPlayer;
                connector.joinRoom(Info.RoomName, autoPassword, null, false, new SFSJoinRoomListener());
            } else
            {
                toast("Không tìm thấy bàn phù hợp!");
            }
        } else if (cmd.equals("recharge_sms"))
        {
            long deltaMoney = params.getLong("money_recharge");
            long totalMoney = params.getLong("new_money");

            int vip = 0;
            // is_vip is optional here. If reading it throws for any reason, vip stays 0 and
            // Info.VIP becomes false below, even if the user was VIP before.
            try
            {
                vip = params.getInt("is_vip");
            } catch (Exception e)
            {
            }

            String message = "Nạp tiền thành công,"
                    + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ")
                    + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                    + NumberFormat.getInstance().format(totalMoney) + "$.";
            message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
            Info.MONEY = totalMoney;
            Info.VIP = (vip == 1);

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            for (int i = 0; i < allSmsButton.size(); i++)
            {
                allSmsButton.get(i).setColor(1, 1, 1, 1);
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
            alertLabel.setText(message);
            alertLabel.pack();
            // The label is centered in the space above the OK button: (dialogHeight - OK height -
            // 10 - label height) / 2.
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            // Old listeners are removed first. The OK button is shared by every alert, and without
            // this each response would add another handler and run them all on one click.
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    // A board counts as open while its scale is above zero, since closing scales
                    // it to 0. The marquee comes back after the alert only if one of these boards
                    // is still open under it.
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0
                            || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            // marquee and alertMarquee are never visible at once: the alert's own layer replaces
            // the board layer while the alert is up.
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("recharge_card"))
        {
            String message;
            if (params.getBool("is_success"))
            {
                long deltaMoney = params.getLong("money_recharge");
                long totalMoney = params.getLong("new_money");

                int vip = 0;
                // As with SMS, a missing or unreadable is_vip counts as not VIP and clears
                // Info.VIP.
                try
                {
                    vip = params.getInt("is_vip");
                } catch (Exception e)
                {
                }

                message = "Nạp tiền thành công,"
                        + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ")
                        + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(totalMoney) + "$.";
                message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = totalMoney;
                Info.VIP = (vip == 1);

                vipImage.setVisible(Info.VIP);
                vipInfoImage.setVisible(Info.VIP);

                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
            } else
            {
                message = params.getUtfString("reason");
                message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0
                            || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("game_invite"))
        {
            // An invite is shown only if the user has not ticked the box that hides invites and no
            // invite board is already open. An invite for a different game id is dropped silently.
            if (!dontShowInviteButton.isChecked() && inviteBoard.getScaleX() <= 0)
            {
                int gameId = params.getInt("game_id");
                if (gameId == Info.GameID)
                {
                    String game = "";
                    String gametype = "";
                    if (gameId == 3)
                    {
                        game = "BA CÂY";
                    } else if (gameId == 9)
                    {
                        game = "CHĂN";
                    } else if (gameId == 6)
                    {
                        game = "LIÊNG";
                    } else if (gameId == 8)
                    {
                        game = "MẬU BINH";
                    } else if (gameId == 4)
                    {
                        game = "POKER";
                    } else if (gameId == 7)
                    {
                        game = "SÂM";
                    } else if (gameId == 0)
                    {
                        game = "TÁ LẢ";
                    } else if (gameId == 2)
                    {
                        game = "TLDL";
                    } else if (gameId == 1)
                    {
                        game = "TLMB";
                    } else if (gameId == 5)
                    {
                        game = "XÌ TỐ";
                    } else if (gameId == 10)
                    {
                        game = "TLMN";
                    }
                    String invite = params.getUtfString("user_invite");
                    final int fee = params.getInt("table_fee");
                    int title = params.getInt("title");
                    int type = params.getInt("type");
                    if (gameId == 9)
                    {
                        if (type == 0)
                        {
                            gametype = "tập sự ";
                        } else if (type == 1 || type == 2)
                        {
                            gametype = "tự do ";
                        } else if (type == 3 || type == 4)
                        {
                            gametype = "4 điểm ";
                        }
                    }
                    boolean locked = params.getBool("is_lock");
                    // Example: game 9, type 3, title 12 reads "... CHĂN (Bàn 4 điểm 12: <fee>$)".
                    // For other games gametype is empty.
                    String message = "Người chơi " + invite + " mời bạn chơi "
                            + game + " (Bàn " + gametype + title + ": " + checkDisplayMoney(fee) + "$)";
                    message = Utils.alignString(message, dialogWidth - 40, font20);
                    inviteLabel.setText(message);
                    inviteLabel.pack();
                    inviteLabel.setPosition((dialogWidth - inviteLabel.getWidth()) / 2, 50);

                    if (!alertMarquee.isVisible())
                    {
                        marquee.setVisible(true);
                    }
                    inviteBoard.clearActions();
                    inviteBoard.addAction(Actions.parallel(
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));

                    // The invited room's details are stored for when the invite is accepted. If
                    // max_player is absent, roomMaxPlayerInvite keeps the value from the previous
                    // invite.
                    roomNameInvite = params.getUtfString("room_name");
                    if (params.containsKey("max_player"))
                    {
                        roomMaxPlayerInvite = params.getInt("max_player");
                    }
                    roomTitleInvite = title + "";
                    roomTypeInvite = type;
                    lockedRoomInvite = locked;
                }
            }
        } else if (cmd.equals("exchange_gift"))
        {
            boolean success = params.getBool("is_success");
            // money_need is read on success as well, so the key must be present either way.
            long moneyNeed = params.getLong("money_need");
            String message;
            if (success)
            {
                Info.MONEY = params.getLong("new_money");
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
                message = Utils.alignString("Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!", dialogWidth - 30, FontFactory.getFont22());
            } else
            {
                message = Utils.alignString("Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY,
                        dialogWidth - 30, FontFactory.getFont22());
            }

            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("change_pass"))
        {
            if (params.getBool("is_success"))
            {
                toast("Đổi mật khẩu thành công!");
            } else
            {
                String message = params.getUtfString("reason");
                toast(message);
            }
        } else if (cmd.equals("new_message"))
        {
            // The unread count is kept in Config. Zero or less hides the badge; a positive count
            // pulses it to 1.5x and back over 0.2 seconds.
            Config.new_mails = params.getInt("number_not_read");
            if (Config.new_mails > 0)
            {
                newMailLabel.setText(Config.new_mails + "");
                newMailLabel.pack();
                newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
                        (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
                newMail.clearActions();
                newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade),
                        Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
                newMail.setVisible(true);
            } else
            {
                newMail.setVisible(false);
            }
        } else if (cmd.equals("recharge_code"))
        {
            String message;
            if (params.getBool("is_success"))
            {
                long deltaMoney = params.getLong("value");
                long totalMoney = params.getLong("new_money");

                message = "Gift code hợp lệ, bạn đã được cộng " +
                        NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(totalMoney) + "$.";
                message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = totalMoney;

                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            } else
            {
                message = "Code không sử dụng được";
                message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("ask_reset"))
        {
            if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            {
                askPaymentBoard.clearActions();
                askPaymentBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));

                if (!alertMarquee.isVisible())
                {
                    marquee.setVisible(true);
                }
            }
        } else if (cmd.equals("ask_recharge"))
        {
            if (Config.APP_STORE == 0 || Config.USE_PAYMENT)
            {
                askPaymentBoard.clearActions();
                askPaymentBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));

                if (!alertMarquee.isVisible())
                {
                    marquee.setVisible(true);
                }
            }
        } else if (cmd.equals("bonus_first_play"))
        {
            String content = params.getUtfString("content");
            long totalMoney = params.getLong("new_money");
            String message = content + " Số tiền hiện tại của bạn là "
                    + NumberFormat.getInstance().format(totalMoney) + "$.";
            message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
            Info.MONEY = totalMoney;

            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0
                            || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("get_gift_info"))
        {
            ISFSArray array = params.getSFSArray("info");
            // presents is rebuilt from scratch before initPresents runs, so it reflects only this
            // reply.
            presents.clear();
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject object = array.getSFSObject(i);
                int id = object.getInt("id");
                int type = object.getInt("type");
                long fee = object.getLong("fee");
                String img = object.getUtfString("img");
                String des = object.getUtfString("des");
                Present present = new Present(id, type, fee, img, des);
                presents.add(present);
            }
            loadingItemsLabel.setVisible(false);
            initPresents();
        } else if (cmd.equals("notify_all_server"))
        {
            String message = params.getUtfString("content");

            // The notice wraps to the virtual width minus 300 and is centered on the whole screen,
            // not inside the dialog.
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH - 300, font30);
            foreRestartAlertLabel.setText(message);
            foreRestartAlertLabel.pack();
            foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);

            // Alpha is reset to 1 because the previous notice ended faded out. The label stays
            // visible at alpha 0 after the 5 second hold and the 0.7 second fade.
            foreRestartAlertLabel.getColor().a = 1;
            foreRestartAlertLabel.setVisible(true);
            foreRestartAlertLabel.clearActions();
            foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5),
                    Actions.alpha(0, 0.7f, Interpolation.fade)));
        } else if (cmd.equals("pop_up"))
        {
            Info.MONEY = params.getLong("new_money");
            Info.VIP = (params.getInt("is_vip") == 1);

            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            // Money and VIP are updated in every case, but the popup text is shown only when this
            // payment condition holds.
            if (Config.APP_STORE == 0 || Config.USE_PAYMENT)
            {
                String str = Utils.alignString(params.getUtfString("content"), dialogWidth - 60, font20);
                popupLabel.setText(str);
                popupLabel.pack();
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);
            }
        } else if (cmd.equals("top_rich"))
        {
            // Each top list is built only on the first response. Later responses just hide the
            // loading label and show the existing scroll, until loadTopRich is cleared.
            if (!loadTopRich)
            {
                ISFSArray array = params.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
                topRichContainer.clear();
                for (int i = array.size() - 1; i >= 0; i--)
                {
                    ISFSObject rankEntry = array.getSFSObject(i);
                    Image background = new Image(loader.assignRegion("toptab2"));

                    Image iconTop;
                    // The icon follows the server index, not the row's place on screen. Entry 0
                    // gets top1 even though the reversed loop adds it last.
                    if (i == 0)
                    {
                        iconTop = new Image(loader.assignRegion("top1"));
                    } else if (i == 1)
                    {
                        iconTop = new Image(loader.assignRegion("top2"));
                    } else if (i == 2)
                    {
                        iconTop = new Image(loader.assignRegion("top3"));
                    } else
                    {
                        iconTop = new Image(loader.assignRegion("top4"));
                    }

                    Image avatar = new Image(avatarDefault);
                    String nickName = rankEntry.getUtfString("fb_name");
                    // Names over 28 characters are cut to 25 plus "...", which is 28 characters. A
                    // 30-character name therefore shows as 28.
                    if (nickName.length() > 28)
                    {
                        nickName = nickName.substring(0, 25) + "...";
                    }
                    Label name = new Label(nickName, style1);
                    Label content = new Label(NumberFormat.getInstance().format(rankEntry.getLong("money")) + Config.SUFFIX_MONEY, style2);

                    avatar.setSize(50, 50);
                    avatarDownloader.download(rankEntry.getUtfString("avatar"), avatar);

                    topRichContainer.add(new TopItem(background, iconTop, avatar, name, content))
                            .size(background.getWidth(), background.getHeight()).padTop(2);
                    topRichContainer.row();
                }
            }
            loadTopRich = true;
            topRichLoadingLabel.setVisible(false);
            topRichScroll.setVisible(true);
        } else if (cmd.equals("top_reset"))
        {
            // Like the rich list, this is built once while loadTopReset is false.
            if (!loadTopReset)
            {
                ISFSArray array = params.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
                topResetContainer.clear();
                for (int i = array.size() - 1; i >= 0; i--)
                {
                    ISFSObject rankEntry = array.getSFSObject(i);
                    Image background = new Image(loader.assignRegion("mail_bar"));

                    Image iconTop = new Image(loader.assignRegion("top1"));

                    Image avatar = new Image(avatarDefault);
                    Label name = new Label(rankEntry.getUtfString("fb_name"), style1);
                    Label content = new Label("Phá sản " + NumberFormat.getInstance().format(rankEntry.getInt("reset")) + " lần", style2);

                    avatar.setSize(50, 50);
                    avatarDownloader.download(rankEntry.getUtfString("avatar"), avatar);

                    topResetContainer.add(new TopItem(background, iconTop, avatar, name, content))
                            .size(background.getWidth(), background.getHeight()).padTop(2);
                    topResetContainer.row();
                }
            }
            loadTopReset = true;
            topResetLoadingLabel.setVisible(false);
            topResetScroll.setVisible(true);
        } else if (cmd.equals("get_list_friend"))
        {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            style.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));
            // The ButtonGroup allows only one friend button to be checked at a time.
            ButtonGroup<Button> buttonGroup = new ButtonGroup<>();
            loadFriendLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("friend");
            friendsContainer.clear();

            // Avatars were added as actors of friendsDetail, so they must be detached from it
            // before the list is cleared. Otherwise old avatars would stay on screen.
            for (Image image : friendAvatars)
            {
                image.remove();
            }
            friendAvatars.clear();

            allFriends.clear();
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject friendInfo = array.getSFSObject(i);
                final String userID = friendInfo.getUtfString("user_id");
                final String nickName = friendInfo.getUtfString("nick_name");
                String linkAvatar = friendInfo.getUtfString("avatar");
                int online = friendInfo.getInt("is_online");
                // The captured index ties this button to the avatar at the same position in
                // friendAvatars. Both are added in this same iteration, which keeps them aligned.
                final int index = i;

                final Button item = new Button(style);

                item.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        for (Image image : friendAvatars)
                        {
                            image.setVisible(false);
                        }
                        friendAvatars.get(index).setVisible(true);

                        friendsDetail.setVisible(true);
                        friendName.setText(nickName);
                        friendID = userID;
                    }
                });
                item.setName(nickName);

                Image friendOnlImg = online == 1 ? new Image(onlineImage) : new Image(offlineImage);
                friendOnlImg.setPosition(10, (item.getHeight() - friendOnlImg.getHeight()) / 2);
                item.addActor(friendOnlImg);

                String showFriendName = checkLengthOfString(nickName, font15, 200);
                Label friendNameLabel = new Label(showFriendName, new Label.LabelStyle(font15, Color.BLACK));
                friendNameLabel.setPosition(30, (item.getHeight() - friendNameLabel.getHeight()) / 2);
                item.addActor(friendNameLabel);

                friendsContainer.add(item).padTop(2);
                friendsContainer.row();

                Image avatarImg = new Image(avatarDefault);
                avatarDownloader.download(linkAvatar, avatarImg);
                avatarImg.setPosition(50, 40);
                avatarImg.setVisible(false);
                friendAvatars.add(avatarImg);
                friendsDetail.addActor(avatarImg);

                // The last friend in the list starts out selected, with its avatar and name
                // showing.
                if (i == array.size() - 1)
                {
                    item.setChecked(true);
                    avatarImg.setVisible(true);
                    friendName.setText(nickName);
                    friendID = userID;
                }

                buttonGroup.add(item);
                allFriends.add(item);
            }
            // With no friends, the detail panel is hidden and the no-data label is shown.
            if (array.size() > 0)
            {
                friendsDetail.setVisible(true);
            } else
            {
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        } else if (cmd.equals("get_friend_message"))
        {
            ISFSArray array = params.getSFSArray("friend_message");
            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject messageInfo = array.getSFSObject(i);
                String sender = messageInfo.getUtfString("sender");
                String content = messageInfo.getUtfString("content");
                long genDate = messageInfo.getLong("gen_date");
                final int mailID = messageInfo.getInt("id");
                // The button name carries the mail id as "mail<id>". The click handler finds the
                // button by name and reads the id back from it.
                final String mailBtName = "mail" + mailID;
                Date date = new Date(genDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sendDate = dateFormat.format(date);

                Button item = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                item.setName(mailBtName);
                friendMails.add(item);
                item.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        for (int i = 0; i < friendMails.size(); i++)
                        {
                            if (friendMails.get(i).getName().equals(mailBtName))
                            {
                                friendsMailContent.clearActions();
                                // Alpha is set to 0 before the fade so every open fades in from
                                // transparent, even when the panel is already showing.
                                friendsMailContent.getColor().a = 0;
                                friendsMailContent.setVisible(true);
                                friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));

                                friendsMailScroll.setVisible(false);
                                // friendContentMails is appended in the same pass as friendMails,
                                // so index i holds this button's formatted text.
                                friendsMailLabel.setText(friendContentMails.get(i));
                                friendsMailLabel.pack();
                                // substring(4) removes the "mail" prefix, so "mail42" gives 42.
                                friendMailID = Integer.valueOf(mailBtName.substring(4));
                                break;
                            }
                        }
                    }
                });
                item.align(Align.left);

                Label mailSender = new Label(checkLengthOfString(sender, font15, 90), new Label.LabelStyle(font15, Color.WHITE));
                mailSender.setAlignment(Align.left);
                mailSender.setPosition(5, (item.getHeight() - mailSender.getHeight()) / 2);
                item.addActor(mailSender);

                String strForm = sender + ":";
                strForm += "\n" + content;

                strForm = Utils.alignString(strForm, 400, font18);
                friendContentMails.add(strForm);

                String mailContentShow = checkLengthOfString(content, font15, 200);
                Label mailContent = new Label(mailContentShow, new Label.LabelStyle(font15, Color.WHITE));
                mailContent.setPosition(100, (item.getHeight() - mailContent.getHeight()) / 2);
                mailContent.setAlignment(Align.left);
                item.addActor(mailContent);

                Label genMail = new Label(sendDate, new Label.LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                genMail.setPosition(360, (item.getHeight() - genMail.getHeight()) / 2);
                item.addActor(genMail);

                friendsMailContainer.add(item).padTop(2);
                friendsMailContainer.row();
            }
            // An empty reply shows the no-data label instead of the list.
            if (array.size() <= 0)
            {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        } else if (cmd.equals("send_message"))
        {
            String message = params.getUtfString("reason");
            // The toast text wraps to half the virtual width.
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH / 2, font20);
            toast(message);
            // The editor is emptied on every reply, whatever its reason text says.
            friendMessageArea.setText("");

            // The view switches back to the contact tab only when the friends board is open and
            // the editor is the visible panel.
            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible())
            {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        }
    }

	private void setPublicMailData(Mail[] mails) {

		// All three lists are cleared together so button indices and body-text indices stay
		// aligned.
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();

		if (mails.length > 0) {

			// The empty-mail label is only touched when this tab is showing, so loading the other
			// tab's data never changes it.
			if (publicMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}

			for (int i = 0; i < mails.length; i++) {

				publicMails.add(new Button(
						new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));

				// buttonID is never reset, so names stay unique across reloads and across both
				// tabs.
				final String mailBtName = "button" + buttonID++;

				publicMails.get(i).setName(mailBtName);

				if (mails[i].isRead) {
					// Half alpha marks a mail as read; clicking a mail applies the same dimming.
					publicMails.get(i).getColor().a = 0.5f;
				}

				publicMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The loop index cannot be captured here, so the clicked button is found
						// by its unique name; that index also selects the matching body text,
						// because buttons and bodies are appended in the same order.
						for (int i = 0; i < publicMails.size(); i++) {
							if (publicMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent.addAction(parallel(
										scaleTo(1f, 1f, 0.4f, swingOut),
										alpha(1f, 0.6f, fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(publicContentMails
										.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});

				// left alignment
				publicMails.get(i).align(8);

				// Titles are cut to 350 px with an ellipsis, and bodies are wrapped at 400 px.
				Label mailContent = new Label(checkLengthOfString(
						mails[i].title, font18, 350), new Label.LabelStyle(
						font18, Color.WHITE));
				publicContentMails.add(Utils.alignString(mails[i].content,
						400, font18));
				// 8 is the same left-align value used for the button.
				mailContent.setAlignment(8);
				mailContent.setPosition(10, 20);
				publicMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(
						mails[i].genDate,
						new Label.LabelStyle(FontFactory.getFont18(),
								new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400, 22);
				publicMails.get(i).addActor(genDateLabel);

				publicMailContainer.add(publicMails.get(i)).padTop(1);
				publicMailContainer.row();

			}
		} else {
			if (publicMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}

		// If neither tab is checked, scroll visibility is left as it is.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	private void setPrivateMailData(Mail[] mails) {

		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();

		if (mails.length > 0) {

			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}

			for (int i = 0; i < mails.length; i++) {

				privateMails.add(new Button(
						new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));

				final String mailBtName = "button" + buttonID++;

				final int id = mails[i].id;

				privateMails.get(i).setName(mailBtName);

				if (mails[i].isRead) {
					privateMails.get(i).getColor().a = 0.5f;
				}

				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent.addAction(parallel(
										scaleTo(1f, 1f, 0.4f, swingOut),
										alpha(1f, 0.6f, fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(privateContentMails
										.get(i));
								contentMailLabel.pack();
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								// Only private mail sends a read notice, using the id captured
								// when the button was built.
								connector.send("lobby.read_personal_message",
										params, true);
								break;
							}
						}
					}
				});

				// left alignment
				privateMails.get(i).align(8);

				Label mailContent = new Label(checkLengthOfString(
						mails[i].title, font18, 350), new Label.LabelStyle(
						font18, Color.WHITE));
				privateContentMails.add(Utils.alignString(mails[i].content,
						400, font18));
				mailContent.setAlignment(8);
				mailContent.setPosition(10, 20);
				privateMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(
						mails[i].genDate,
						new Label.LabelStyle(FontFactory.getFont18(),
								new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400, 25);
				privateMails.get(i).addActor(genDateLabel);

				privateMailContainer.add(privateMails.get(i)).padTop(1);
				privateMailContainer.row();

			}
		} else {
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}

		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	// check money
	private String checkDisplayMoney(long money) {
		String result;
		if (money >= 1000) {
			double temp = money;
			String unit = null;
			// Each pass divides by 1000 and steps the unit K, M, B; for example 1,250 gives 1.25
			// and "K", and 2,500,000 gives 2.5 and "M".
			do {
				temp /= 1000;
				if (unit == null) {
					unit = "K";
				} else if (unit.equals("K")) {
					unit = "M";
				} else if (unit.equals("M")) {
					unit = "B";
				}
			} while (temp >= 999.995 && !unit.equals("B"));
			result = String.format("%.2f", temp);
			// A trailing "00" drops three characters, the separator and both zeros, so "2.00"
			// becomes "2"; a single trailing zero is trimmed, so "2.50" becomes "2.5".
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			result += unit;
		} else {
			result = Long.toString(money);
		}
		return result;
	}

	private void autoJoin(ISFSObject info) {
		ISFSArray listRooms = info.getSFSArray("list_room_infos");
		String groupName = null;
		// The first room listed with fewer than 20 users is joined; if none qualifies, GroupRoom
		// is set to null before the state changes.
		for (int i = 0; i < listRooms.size(); i++) {
			ISFSObject resObj = listRooms.getSFSObject(i);
			int number = resObj.getInt("number_user_in_room");
			if (number < 20) {
				groupName = resObj.getUtfString("room_name");
				break;
			}
		}
		Info.GroupRoom = groupName;
		parent.changeState("ChoiceTableState");
	}

	// set info
	private void setUserInfo(ISFSObject o) {
		long money = o.getLong("money");
		// NumberFormat.getInstance() groups digits in the default locale.
		moneyInfoLabel.setText(
				NumberFormat.getInstance().format(money)
						+ Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Centres the label on x = 170; a 100 px wide label starts at 120.
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth() / 2f, 145);
		Info.USER_ID = o.getInt("user_id");

		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth() / 2f, 125);

		int reset = o.getInt("reset");
		if (reset > 0) {
			resetAcLabel.setText("(reset " + reset + " lần)");
		} else {
			resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = o.getSFSArray("statistic");

		// One flip pane per statistic entry, in the order the server sends them.
		Group[] panes = new Group[array.size()];

		for (int i = 0; i < array.size(); i++) {
			ISFSObject inf = array.getSFSObject(i);
			int gameId = inf.getInt("game_id");
			int numberMatchs = inf.getInt("number_matchs");
			int win = inf.getInt("win");
			int lose = inf.getInt("lose");
			int draw = inf.getInt("draw");
			int level = inf.getInt("level");
			int bestHand = inf.getInt("best_hand");
			int levelPercent = inf.getInt("level_percent");
			long moneyChange = inf.getLong("money_change");

			// For an unknown game_id this icon is kept and the title stays empty.
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
			String gameTitle = "";
			switch (gameId) {
			case 0:
				gameTitle = "TÁ LẢ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
				break;
			case 1:
				gameTitle = "TIẾN LÊN MIỀN BẮC";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			case 2:
				gameTitle = "TIẾN LÊN ĐẾM LÁ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
				break;
			case 3:
				gameTitle = "BA CÂY";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
				break;
			case 4:
				gameTitle = "POKER";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
				break;
			case 5:
				gameTitle = "XÌ TỐ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
				break;
			case 6:
				gameTitle = "LIÊNG";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
				break;
			case 7:
				gameTitle = "SÂM";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
				break;
			case 8:
				gameTitle = "MẬU BINH";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
				break;
			case 9:
				gameTitle = "CHẮN";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-chan")));
				break;
			case 10:
				gameTitle = "TIẾN LÊN MIỀN NAM";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			default:
				break;
			}

			Group pane = new Group();
			pane.setWidth(380);
			pane.setHeight(280);
			
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight() / 2);
			pane.addActor(gameLabel);

			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = new TextureRegion(atlas.findRegion("level_foreground"));
			TextureRegion backRegion = new TextureRegion(atlas.findRegion("level_background"));
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// The foreground bar is drawn over the background at the same spot and scaled by
			// percent; 45 gives a scale of 0.45.
			levelImage2.setScaleX(levelPercent * 1.0f / 100);
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			
			Label levelLabel = new Label("Level " + level, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			Label winLabel1 = new Label("Thắng", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// The win rate uses integer division, so 7 wins in 9 matches shows 77%; zero matches
			// shows "0" to avoid dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/" + numberMatchs + "(" + (win * 100 / numberMatchs) + "%)" : "0", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// Each value is right-aligned to x = 350 using the label's initial preferred width.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			Label drawLabel1 = new Label("Hòa", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			Label moneyChangeLabel1 = new Label("Lời lỗ", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);

			panes[i] = pane;
		}

		// The panes replace the loading label that showUserInfoBoard shows.
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	private void showUserInfoBoard() {
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		nameLabel.setText(Info.USER_NAME);
		// The history button and label need both payment flags.
		if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		} else {
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
		// Loading stays visible and the pane stays hidden until setUserInfo delivers statistics.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}

	// draw advertisement
	private void drawAdvertisement(SpriteBatch batch) {
		BitmapFont.TextBounds textBound = font18.getBounds(adString);
		
		adPosX = adImage.getX() + 5;
		adPosY = adImage.getY() + (adImage.getHeight() - textBound.height) / 2 - 2;

		if (adTime >= 0) {
			// The text scrolls left at ADVERTISEMENT_SPEED per unit of adTime; once it has moved
			// one text width plus an 80 px gap, scrolling stops by setting adTime to -1 and
			// resetting the wait time.
			if (Constants.ADVERTISEMENT_SPEED * adTime > (textBound.width + 80)) {
				adPosX -= (textBound.width + 80);
				adTime = -1;
				adWaitingTime = 0;
			} else {
				adPosX -= Constants.ADVERTISEMENT_SPEED * adTime;
			}
		}

		// Flushing before the scissor is pushed keeps earlier batched sprites from being clipped;
		// the flush before the pop makes sure the text is clipped.
		batch.flush();

		Rectangle scissor = new Rectangle();

		// The clip area is the advert image inset by 5 px on the left and on the right.
		Rectangle bound = new Rectangle(
				adImage.getX() + 5,
				adImage.getY(),
				adImage.getWidth() - 10,
				adImage.getHeight());
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width,
				parent.getViewPort().height,
				batch.getTransformMatrix(), bound, scissor);
		ScissorStack.pushScissors(scissor);

		font18.setColor(Color.WHITE);
		font18.draw(batch, adString, adPosX, adPosY);
		// A second copy trails by width + 80, so when the first has fully scrolled out, the second
		// sits exactly where the first began.
		font18.draw(batch, adString, adPosX + textBound.width + 80, adPosY);
		batch.flush();
		ScissorStack.popScissors();
	}

	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		float off = font.getBounds("...").width;
		// The prefix grows one character at a time and stops once it is wider than the limit minus
		// the width of "..."; for example, if "..." measures 15 px and the limit is 350, up to 335
		// px of text is kept.
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			}
			result += ch[i];
		}
		// The ellipsis is appended only when the text was cut; an empty name returns "".
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}

    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

        public void success() {
            // Maps each Info.GameID from 0 to 10 to its game state; any other ID leaves the
            // current state unchanged.
            if (Info.GameID == 0) {
                parent.changeState("TalaState");
            } else if (Info.GameID == 2) {
                parent.changeState("TLDLState");
            } else if (Info.GameID == 1) {
                parent.changeState("TLMBState");
            } else if (Info.GameID == 4) {
                parent.changeState("PokerState");
            } else if (Info.GameID == 3) {
                parent.changeState("BacayState");
            } else if (Info.GameID == 5) {
                parent.changeState("XitoState");
            } else if (Info.GameID == 6) {
                parent.changeState("LiengState");
            } else if (Info.GameID == 7) {
                parent.changeState("SamState");
            } else if (Info.GameID == 8) {
                parent.changeState("MaubinhState");
            } else if (Info.GameID == 9) {
                parent.changeState("ChanState");
            } else if (Info.GameID == 10) {
                parent.changeState("TLMNState");
            }
        }

        public void error() {
            if (joinLockedRoom) {
                // Cleared so that a later failed join of an unlocked room shows the generic error.
                joinLockedRoom = false;
                toast("Sai mật khẩu bàn!");
            } else {
                toast("Lỗi vào bàn!");
            }
        }
    }
}
