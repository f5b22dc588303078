package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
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
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.Vector;

public class TournamentLobbyState extends ManualState {

    public enum State {
        Loading,
        Running
    }

    public static final int SIZE_MINIGAME_BUTTON = 150;
    public static final float fDistanceCoverFlowItem = 0.28f;
    private Image adImage;
    private float adPosX;
    private float adPosY;
    private float adTime;
    private float adWaitingTime;
    private Table alertBoard;
    private Label alertLabel;
    private StretchImage alertMarquee;
    private List<Button> allFriends;
    private List<Button> allSmsButton;
    private Image avatar;
    TextureRegion avatarBackgroundBound;
    private TextureRegionDrawable avatarDefault;
    private ImageDownloader avatarDownloader;
    private Image avatarInfo;
    private CoverFlowItem bacay;
    private Button bacayRuleButton;
    private Image backAvatar;
    private Table backOptionsTable;
    private TextureRegion background;
    private Image bgRuleSelect;
    private float boardHeight;
    private float boardWidth;
    private String[] bonusDownSplit;
    private String[] bonusInviteSplit;
    private String[] bonusLikeSplit;
    private String[] bonusRateSplit;
    private String[] bonusShareSplit;
    private Image bottomBar;
    private int buttonID;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Button buttonInfo5;
    private Button buttonInfo6;
    ButtonGroup<TextButton> buttonTabNotify;
    private Button cancelConfirmButton;
    private Button cancelPopupLinkButton;
    private Button cancelPresentConfirmTable;
    private Button cancelQuitButton;
    private Button cancelUpdateButton;
    private Table changePassBoard;
    private Label changePassLabel;
    private List<Button> cheapSmsButton;
    private Image checkedButtonRule;
    private Label clauseContentLabel;
    private TextButton clausesTab;
    private Table clausesTable;
    private Button closeChangePassBoard;
    private Button closeCoinTransferBoard;
    private Button closeCommerceHisBoardButton;
    private Button closeExchangeGiftBoard;
    private Button closeFreeCoinBoard;
    private Button closeFriendMessageEditorButton;
    private Button closeFriendsButton;
    private Button closeFriendsMailButton;
    private Button closeHelpButton;
    private Button closeInfoButton;
    private Button closeMailBt;
    private Button closeMailButton;
    Button closeNotifyGame;
    private Button closePaymentButton;
    private Button closeSettingBt;
    private Button closeTopResetBoard;
    private Button closeTopRichBoard;
    private Button coinButton;
    private Button coinTransferButton;
    private TextField coinTransferCoinField;
    private TextField coinTransferContentField;
    private Table coinTransferHelp;
    private Label coinTransferHelpLabel;
    private TextButton coinTransferHelpTab;
    private TextField coinTransferIdField;
    private Label coinTransferLoadingHelpLabel;
    private Label coinTransferLoadingLabel;
    private Table coinTransferMain;
    private Table coinTransferMainCointainer;
    private TextButton coinTransferMainTab;
    private TextArea commentContentArea;
    private TextField commentSubjectField;
    private Button commentsOkButton;
    private TextButton commentsTab;
    private Table commentsTable;
    private Table commerceHistoryBoard;
    private Label confirmLabel;
    private TextField confirmPassField;
    private Table confirmTable;
    private SFSConnector connector;
    private Label contentMailLabel;
    private ScrollPane contentMailScroll;
    private CoverFlow coverFlow;
    private TextButton creditCardTab;
    private Table creditCardTable;
    private Button deleteFriendMailButton;
    private float dialogHeight;
    private float dialogWidth;
    private Button downloadButton;
    private Button editAvatarButton;
    private Label emptyMailLabel;
    private TextButton exRegulationTab;
    private TextureRegion exRow1;
    private TextureRegion exRow2;
    private Table exchangeBoard;
    private Table exchangeGiftBoard;
    private Button exchangeGiftButton;
    private Table exchangeRateContainer;
    private TextButton exchangeRateTab;
    private com.zalnerex.hd.ui.Button exitButton;
    private TextButton exitTextButton;
    private Button fanpageButton;
    private FacebookConnector fbConnector;
    private FlipPane flipPane;
    private BitmapFont font15;
    private BitmapFont font20;
    private BitmapFont font30;
    private Label foreRestartAlertLabel;
    private Table freeCoinBoard;
    private Label freecoinLabel;
    private List<Image> friendAvatars;
    private List<String> friendContentMails;
    private Table friendMailEditor;
    private int friendMailID;
    private List<Button> friendMails;
    private TextArea friendMessageArea;
    private Label friendName;
    private TextField friendSearchField;
    private Table friendsBoard;
    private Table friendsContact;
    private TextButton friendsContactTab;
    private Table friendsContainer;
    private Table friendsDetail;
    private Table friendsInbox;
    private TextButton friendsInboxTab;
    private Label friendsLabel;
    private Table friendsMailContainer;
    private Table friendsMailContent;
    private Table friendsMailContentContainer;
    private Label friendsMailLabel;
    private ScrollPane friendsMailScroll;
    private Label gameRuleContentLabel;
    private Label gameRuleTitleLabel;
    private TextButton gameRulesTab;
    private Table gameRulesTable;
    private Button giftcodeButton;
    private TextureRegionDrawable giftcodeImage;
    private Label giftcodeLabel;
    private Table guideTable;
    private Table helpBoard;
    private com.zalnerex.hd.ui.Button helpButton;
    private Label historyLabel;
    private float iconGameHeight;
    private float iconGameWidth;
    private Image iconMoneyLabel;
    private Label idUserLabel;
    private Table infoBoard;
    private Button inviteFbButton;
    private Table itemExContainer;
    private ScrollPane itemExScroll;
    private TextButton itemExTab;
    private Table itemHisContainer;
    private TextButton itemHisTab;
    private Table itemHistory;
    private int keycode;
    private Label label;
    private Label labelInviteDescription;
    private Label labelLikeDescription;
    private Label labelShareDescription;
    private CoverFlowItem lieng;
    private Button liengRuleButton;
    private Button likeFbButton;
    private Table listRuleButtonsContainer;
    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;
    private TextureRegion loading;
    private Label loadingInfoLabel;
    private Label loadingItemsLabel;
    private Label loadingLabel;
    private Vector2 loadingPos;
    private Sprite loadingSp;
    private Image logoGame;
    private TextButton logoutTextButton;
    private Table mailBoard;
    private com.zalnerex.hd.ui.Button mailButton;
    private Table mailContent;
    private Table mailContentContainer;
    private Label mailLabel;
    private Label mailLoadingLabel;
    private StretchImage marquee;
    private CoverFlowItem maubinh;
    private Button maubinhRuleButton;
    private Button mobiButton;
    private TextureRegionDrawable mobiImage;
    private Label mobiLabel;
    private Label moneyInfoLabel;
    private Label moneyLabel;
    private TextField nameGameTextField;
    private Label nameLabel;
    private Table newMail;
    private Image newMailImage;
    private Label newMailLabel;
    private TextField newPassField;
    private Button noPayCardButton;
    private Button noResetButton;
    Table notifyBoard;
    Table notifyButtonContainer;
    private CheckBox notifyCheckbox;
    Label notifyContent;
    TextButton notifyLink;
    private TextureRegionDrawable offlineImage;
    private Button okButton;
    private Button okChangePassButton;
    private Button okConfirmButton;
    private Button okPopupLinkButton;
    private Button okPresentConfirmTable;
    private Button okQuitButton;
    private Button okRegisterNameGameButton;
    private Button okRegisterPhonenumberButton;
    private Button okResetButton;
    private Button okUpdateButton;
    private TextField oldPassField;
    private TextureRegionDrawable onlineImage;
    private NinePatch patch;
    private TextField payCodeField;
    private Image payCodeImage;
    private Image payIcon;
    private Label payLabel;
    private TextField paySeriField;
    private Image paySeriImage;
    private Table paymentBoard;
    private Table paymentEditBoard;
    private TextField phonenumberTextField;
    private CoverFlowItem poker;
    private Button pokerRuleButton;
    private Table popupBoard;
    private Label popupLabel;
    private Table popupLinkBoard;
    private Label popupLinkLabel;
    private Button popupOkButton;
    private Vector<PopupMessage> popupQueues;
    private Label presentConfirmLabel;
    private Table presentConfirmTable;
    private int presentId;
    private ImageDownloader presentImgDownloader;
    private List<Present> presents;
    private List<String> privateContentMails;
    private Table privateMailContainer;
    private ScrollPane privateMailScroll;
    private TextButton privateMailTab;
    private List<Button> privateMails;
    private ProgressBar progressBarCoinTransfer;
    private List<String> publicContentMails;
    private Table publicMailContainer;
    private ScrollPane publicMailScroll;
    private TextButton publicMailTab;
    private List<Button> publicMails;
    private Table quitBoard;
    private Button rateButton;
    private Table registerNameGameBoard;
    private Table registerPhonenubmerBoard;
    private ScrollPane regulationScroll;
    private Button removeFriendsButton;
    private Button replyFriendMailButton;
    private Label resetAcLabel;
    private Table resetBoard;
    private SFSResponseController responseController;
    private CoverFlowItem sam;
    private Button samRuleButton;
    private Table scratchCardExContainer;
    private ScrollPane scratchCardExScroll;
    private TextButton scratchCardExTab;
    private Table scratchCardHisContainer;
    private TextButton scratchCardHisTab;
    private Table scratchCardHistory;
    private TextButton scratchCardTab;
    private Table scratchCardTable;
    private Button sendFriendMessageButton;
    private Button sendFriendsMessageButton;
    private Table settingBoard;
    private Button settingButton;
    private Button shareFbButton;
    private Slider sliderCoinTransfer;
    private Table smsContainer;
    private TextButton smsTab;
    private Table smsTable;
    private CheckBox soundCheckbox;
    private CoverFlowItem tala;
    private Button talaRuleButton;
    private Telephone telephone;
    private CoverFlowItem tldl;
    private Button tldlRuleButton;
    private CoverFlowItem tlmn;
    private Button tlmnRuleButton;
    private Table toast;
    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    private Table topResetBoard;
    private Table topResetContainer;
    private Label topResetLoadingLabel;
    private ScrollPane topResetScroll;
    private Table topRichBoard;
    private Table topRichContainer;
    private Label topRichLoadingLabel;
    private ScrollPane topRichScroll;
    private Table updateBoard;
    private Label updateLabel;
    private Button userInfoButton;
    private Label usernameLabel;
    private CheckBox vibrateCheckbox;
    private Button viettelButton;
    private TextureRegionDrawable viettelImage;
    private Label viettelLabel;
    private Button vinaButton;
    private TextureRegionDrawable vinaImage;
    private Label vinaLabel;
    private Image vipImage;
    private Image vipInfoImage;
    int xPosMask;
    private CoverFlowItem xito;
    private Button xitoRuleButton;
    int yPosMask;
    private Button yesPayCardButton;
    private Button yesPopupLinkButton;
    private Button yesUpdateButton;
    private boolean isShowCoinTransfer = false;
    private int nspType = 0;
    private String adString = "";
    private String avatarUrl = "";
    private String updateUrl = "";
    private String bonusRate = "";
    private String bonusLike = "";
    private String bonusDown = "";
    private String bonusShare = "";
    private String bonusInvite = "";
    private String popupLinkUrl = "";
    private String username = "";
    private String friendID = "";
    private boolean loadTopRich = false;
    private boolean loadTopReset = false;
    // Handles the server reply after an avatar upload: on success, shows the new avatar and tells the lobby.
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        @Override
        public void response(String response) {
            // A null reply is ignored, and no toast tells the user the upload got no answer.
            if (response != null) {
                Json json = new Json();
                ObjectMap<String, Object> map = json.fromJson(ObjectMap.class, response);
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                // Only the string "1" counts as success; any other result shows the server's
                // message instead.
                if (result.equals("1")) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        // The global avatar URL is updated first, so later screens that read
                        // Info.URL_AVATAR see the new image.
                        Info.URL_AVATAR = url;
                        // The state keeps its own avatarUrl copy in step with the global value.
                        TournamentLobbyState.this.avatarUrl = new String(Info.URL_AVATAR);
                        // Both the lobby avatar and the info-board avatar are refreshed from the
                        // same URL, so the two images stay consistent.
                        TournamentLobbyState.this.avatarDownloader.download(url, TournamentLobbyState.this.avatar);
                        TournamentLobbyState.this.avatarDownloader.download(url, TournamentLobbyState.this.avatarInfo);
                        ISFSObject params = new SFSObject();
                        params.putUtfString("avatar", url);
                        // The lobby server is told about the new avatar only after the upload
                        // service has returned a URL, so it never receives an empty address.
                        TournamentLobbyState.this.connector.send("lobby.change_avatar", params, true);
                    } else {
                        // A success reply without a url is reported with a fixed message, and the
                        // current avatar stays unchanged.
                        TournamentLobbyState.this.toast("L\u1ed7i t\u1ea3i \u1ea3nh l\u00ean!");
                    }
                } else {
                    // This shows the server-supplied message as is, so its text depends on the
                    // upload service.
                    TournamentLobbyState.this.toast(message);
                }
            }
        }
    };
    private State state;
    private StateLoader loader;
    AssetManager assetManager;
    private Viewport viewport;
    private Stage frontStage;
    private Stage backStage;
    private Uploader uploader;
    private ShapeRenderer shapeCircle;

    public TournamentLobbyState(Game game) {
        super(game);
        MiniGame.isFromLoginState = true;
        // The state starts in Loading and stays there until it is switched to Running.
        state = State.Loading;
        // The loader is handed the three lobby atlases, which are separate from the loading atlas
        // that initLoading loads synchronously.
        loader = new StateLoader(parent,
                new String[]{"data/casino/lobby.pack", "data/casino/ui.pack", "data/casino/user.pack"});
        assetManager = game.getAssetManager();
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        // This applies the current window size at once, so the stages scale correctly before any
        // resize event arrives.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Both stages share one viewport and the parent's sprite batch. A resize that updates this
        // viewport therefore rescales both stages together.
        frontStage = new Stage(viewport, parent.getSpriteBatch());
        backStage = new Stage(viewport, parent.getSpriteBatch());
        // The stage goes in at index 1 of the input multiplexer, so the processor already at index
        // 0 still sees events before it. Array.insert throws if the list is empty, so at least one
        // processor must be registered before this runs.
        input.getProcessors().insert(1, frontStage);
        // backStage is appended last, so it only gets input events that every earlier processor,
        // including frontStage, did not handle.
        input.getProcessors().add(backStage);
        // new String throws on null, so Info.URL_AVATAR must already be set when this state is
        // built.
        avatarUrl = new String(Info.URL_AVATAR);
        uploader = ((Casino) parent).getUploader();
        // initLoading runs in the constructor, so the loading image and spinner exist before the
        // first frame while the state is still Loading.
        initLoading();
        shapeCircle = parent.getShapeRenderer();
    }

    // Loads the loading atlas synchronously and sets up the centered loading image and spinner.
    private void initLoading() {
        AssetManager asset = parent.getAssetManager();
        // The atlas is loaded only when the manager does not already hold it, so a repeat visit
        // reuses the cached one.
        if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
            asset.load("data/casino/loading.pack", TextureAtlas.class);
            // finishLoading blocks this thread until every queued asset is loaded, including any
            // other asset already queued on this manager.
            asset.finishLoading();
        }
        TextureAtlas atlas = asset.get("data/casino/loading.pack", TextureAtlas.class);
        loading = atlas.findRegion("loading");
        TextureRegion rotating = atlas.findRegion("rotating");
        // The filter is set on the whole texture, so other regions packed into the same page get
        // linear filtering too.
        loading.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rotating.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The atlas is cached in the shared AssetManager, so this region object survives across
        // state instances. Checking isFlipY keeps a second construction from flipping it back to
        // upright.
        if (!loading.isFlipY()) {
            loading.flip(false, true);
        }
        // This is the same guard as above, for the spinner region.
        if (!rotating.isFlipY()) {
            rotating.flip(false, true);
        }
        loadingPos = new Vector2();
        // This centres the loading image on the virtual screen. For example, a virtual width of
        // 800 and a 200-wide region give x = (800 - 200) / 2 = 300.
        loadingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(loading.getRegionWidth())) / 2;
        loadingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(loading.getRegionHeight())) / 2;
        // The sprite copies the region's texture coordinates, including the flip applied above.
        loadingSp = new Sprite(rotating);
        // This flip changes only the sprite's own coordinates and leaves the shared atlas region
        // untouched.
        loadingSp.flip(false, true);
        // With the origin at the centre, rotating the sprite spins it in place instead of swinging
        // it around its corner.
        loadingSp.setOrigin(loadingSp.getWidth() / 2.0F, loadingSp.getHeight() / 2.0F);
        // The spinner is centred on the virtual screen and then moved 28 units left. It does not
        // follow loadingPos, so moving the loading image does not move the spinner.
        loadingSp.setPosition((Game.VIRTUAL_WIDTH - loadingSp.getWidth()) / 2.0F - 28.0F,
                (Game.VIRTUAL_HEIGHT - loadingSp.getHeight()) / 2.0F);
        // The toast nine-patch comes from the same loading atlas, so it is available before the
        // lobby atlases finish loading.
        patch = atlas.createPatch("toast");
    }
}
