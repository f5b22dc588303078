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
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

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
}
