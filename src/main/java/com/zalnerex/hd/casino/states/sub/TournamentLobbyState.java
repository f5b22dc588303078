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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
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
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.utils.Utils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalnerex.hd.casino.utils.FontFactory;
import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.TopItem;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.zalnerex.hd.input.InputType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.Input.Buttons;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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
    private CoverFlowItem chan;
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
	
	@Override
	protected void onUpdate(float deltaT) {		
		if (state == State.Loading) {
			// The spinner turns at 500 degrees per second until the asset manager has finished
			// loading.
			loadingSp.rotate(500f * deltaT);
			if(parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}			
		}else {
			mailButton.update(deltaT);
			helpButton.update(deltaT);
			exitButton.update(deltaT);
			
			//update CoverFlow
			coverFlow.update(deltaT);
			
			avatarDownloader.update();
			presentImgDownloader.update();
			
			// advertisement
			if (adTime >= 0)
				adTime += deltaT;				
			// A negative value means the timer is stopped. Once the wait reaches
			// ADVERTISEMENT_DURATION, the waiting timer stops and the display timer starts from 0.
			if(adWaitingTime >= 0)
				adWaitingTime += deltaT;
					
			if(adWaitingTime >= Constants.ADVERTISEMENT_DURATION){
				adWaitingTime = -1;
				adTime = 0;
			}
			
			// At most one server response is handled per frame.
			if(responseController.hasNext()){
				SFSResponse response = responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;
				responseController.remove();
				onUpdateResponseQueue(cmd, params);
			}
			
			//********************************************** show popup
			// notify
			if (Info.showNotifyBoard) {
				// The notify board takes priority over every other popup.
				showNotifyGame();
				Info.showNotifyBoard = false;
			}else if (registerPhonenubmerBoard.getScaleX() > 0 &&
					notifyBoard.getScaleX() <= 0) {
				//while the phone number board is open and the notify board is hidden, popups wait
			}else {				
				// popup board
				if (popupQueues.size() > 0) {
					// Queued messages wait until the popup board is hidden, so they appear one at
					// a time in queue order.
					if (!popupBoard.isVisible()) {
						PopupMessage popMessage = popupQueues.remove(0);
						String content = popMessage.message;
						popupLinkUrl = popMessage.link;
						
						// The text is wrapped to the dialog width minus 60, and each label is
						// centred horizontally at y = 50.
						String alignedContent = Utils.alignString(content, dialogWidth - 60, font20);
						
						// set message on popup
						if (popupLinkUrl != null && !popupLinkUrl.equals("")) {
							popupLinkLabel.setText(alignedContent);
							popupLinkLabel.pack();
							popupLinkLabel.setPosition((dialogWidth - popupLinkLabel.getWidth()) / 2, 50);
							
							// show popup url
							popupLinkBoard.clearActions();
							popupLinkBoard.setVisible(true);			
							
							popupLinkBoard.addAction(
									Actions.parallel(
											Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
											Actions.alpha(1, 0.6f, Interpolation.fade)
											)														                                         
					                );
							
							alertMarquee.setVisible(true);
							
						}else { // show on popupBoard
							popupLabel.setText(alignedContent);
							popupLabel.pack();
							popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);
							
							// show popup
							popupBoard.clearActions();
							popupBoard.setVisible(true);
							
							popupBoard.addAction(
									Actions.sequence(
										Actions.parallel(
												Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
												Actions.alpha(1, 0.6f, Interpolation.fade)
												)		
										)
					                );
							popupBoard.setVisible(true);
							
							alertMarquee.setVisible(true);
						}					
					}				
					
				}else if (Info.showAskRequest && !popupBoard.isVisible() && 
						registerPhonenubmerBoard.getScaleX() <= 0) {
					showAskResetBoard();
					Info.showAskRequest = false;
				} else if (Info.showMiniGame && !popupBoard.isVisible() && 
						resetBoard.getScaleX() <= 0 && 
						registerPhonenubmerBoard.getScaleX() <= 0)
				{
					showPopUpMiniGame();
					Info.showMiniGame = false;					
				}
				
			}	
			
			frontStage.act(deltaT);
			backStage.act(deltaT);
		}		
	}

	@Override
	protected void onRender() {		
		SpriteBatch batch = parent.getSpriteBatch();
		batch.setColor(1, 1, 1, 1);
		if(state == State.Loading){
			batch.draw(loading, loadingPos.x, loadingPos.y);
			loadingSp.draw(batch);
		}else{
			drawGame(batch);
		}
	}
	
	private void drawGame(SpriteBatch batch) {
		
		// The blend functions are saved here because drawAvatar replaces them, and frontStage must
		// draw with the originals.
		int dst = batch.getBlendDstFunc();
	    int src = batch.getBlendSrcFunc();
	    
	    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	    // The background is opaque and covers the whole window, so it is drawn without blending.
	    batch.disableBlending();
	    batch.draw(background, 0, 0);
	    batch.enableBlending();
	    // Each viewport change must follow a flush, or vertices already queued would be drawn with
	    // the new viewport.
	    batch.flush();
	    
	    Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
	    // The stage draws outside this batch's begin/end pair, so the batch is ended and begun
	    // again around it.
	    batch.end();
	    backStage.draw();
	    batch.begin();
	    
	    //draw buttons
	    mailButton.draw(batch);
	    helpButton.draw(batch);
	    exitButton.draw(batch);
	    batch.flush();
	    
	    // setup viewport for covert flow
		int width = Gdx.graphics.getWidth();
	    // The cover flow fills the full window width, and its height keeps the virtual aspect
	    // ratio, centred vertically. For example, with a 1280x720 virtual size on a 1920x1200
	    // window, the height is 1080 and y is 60.
	    int height =  Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
		int x = 0;
		int y = (Gdx.graphics.getHeight() - height) / 2;  
		
		Gdx.gl.glViewport(x, y, width, height);
	    coverFlow.draw(batch);
	    batch.flush();
		
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		
        // draw avatar background
        batch.draw(avatarBackgroundBound, 
        		xPosMask + avatar.getWidth() / 2 - avatarBackgroundBound.getRegionWidth() / 2, 
        		yPosMask + avatar.getHeight() / 2 - avatarBackgroundBound.getRegionHeight() / 2);
        
	    // draw advertisement content
	    if(Config.APP_STORE == 0 || Config.USE_PAYMENT){
	    	drawAdvertisement(batch);
	    }
	    batch.end();
	    
	    // draw avatar clipped to a circle
		drawAvatar(batch);
		
		batch.setBlendFunction(src, dst);
		
		frontStage.draw();
		// onRender is entered with the batch already begun, since the loading branch draws
		// straight away, so it must be left begun.
		batch.begin();
	}

	private void drawAvatar(SpriteBatch batch) {
		batch.begin();
		// The mask position is refreshed here, after drawGame has already used it for the avatar
		// frame. That frame therefore trails by one frame and starts at 0,0.
		xPosMask = (int) (avatar.getX());
        yPosMask = (int) (avatar.getY());
        int spriteWidth = (int) (avatar.getWidth());
        int spriteHeight = (int) (avatar.getHeight()); 
        
        batch.enableBlending();
        // DST_ALPHA blending is only for the avatar. drawGame restores the saved blend functions
        // afterwards.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);

        drawAlphaMask(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        drawForeground(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        
        batch.end();
	}
	
	/**
	 * The avatar is clipped to a circle through the depth buffer. The circle is written into depth
	 * with colour writes off, so it leaves no visible pixels and only marks where the avatar may
	 * appear.
	 */
	private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {
		batch.end();
		
		// - Clear depth buffer.
		// - Enable depth testing and depth writing.
		// - Disable RGBA color writing.
		// - Draw the circle mask into the depth buffer.
		shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
		shapeCircle.setTransformMatrix(batch.getTransformMatrix());
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearDepthf(1f);
		// With GL_LESS, circle fragments pass against the cleared depth and store their own depth
		// value.
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		Gdx.gl.glColorMask(false, false, false, false);

		shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
		shapeCircle.circle(width / 2f + x, height / 2f + y, width / 2f, 40);
		shapeCircle.end();
	}
	
	private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
		batch.begin();
		
		// Enable RGBA color writing  
        Gdx.gl.glColorMask(true, true, true, true);
        // GL_EQUAL lets an avatar pixel through only where its depth matches a depth the circle
        // wrote, which crops the square image to the circle.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
        // Render image only where the circle mask was drawn
        
        avatar.draw(batch, 1);      
           
        // The batch defers drawing, so it must flush while the depth test is still enabled.
        // Otherwise the avatar would be drawn after the test is switched off and would not be
        // clipped.
        batch.flush();
        
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}
    
    
	@Override
	protected void onPause() {
		;
	}

	@Override
	protected void onResume() {
		state = State.Loading;
		
		connector = ((Casino) parent).getConnector();
		fbConnector = ((Casino) parent).getFacebookConnector();
		telephone = ((Casino) parent).getTelephone(); 
		responseController = ((Casino) parent).getResponseController();	
		avatarDownloader = ((Casino) parent).getImageDownloader();
		presentImgDownloader = ((Casino) parent).getPresentImgDownloader();
				
		// init variables
		adWaitingTime = 0;			
		adTime = -1;		
		adString = Info.AD_MESSAGE;
		
		loadTopReset = false;
		loadTopRich = false;	
		
		// keep only the user's avatar in the texture cache
		Pixmap cachedPixmap = CloudTextureStorage.cache.get(Info.URL_AVATAR);
		Texture storedTexture = CloudTextureStorage.storage.get(Info.URL_AVATAR);	
				
		CloudTextureStorage.cache.clear();
		CloudTextureStorage.storage.clear();
		
		CloudTextureStorage.cache.put(Info.URL_AVATAR, cachedPixmap);
		CloudTextureStorage.storage.put(Info.URL_AVATAR, storedTexture);
		
		// Inside the lobby, the user info is sent directly. From any other room, the client joins
		// the lobby first.
		if (Info.RoomName.equals("The Lobby")) {
			// load user info
			SFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			// Protocol 0 is reported as tcp, and anything else as udp.
			params.putUtfString("protocol", connector.getNetworkProtocol() == 0? "tcp": "udp");
			params.putUtfString("platform", Casino.platform + " - " + ((Casino)parent).getPlatformResolver().getDeviceName());
			params.putUtfString("version", "15/10/2015");
			params.putInt("partner_id", 1);
			
			// Type 2 covers Android and all other platforms, while iOS sends 3.
			int type = 2; //default
			if(Casino.platform == Casino.Platform.Android){
				type = 2;
			}else if(Casino.platform == Casino.Platform.iOS){
				type = 3;
			}
			params.putInt("type", type);
			params.putUtfString("package_game", Config.PACKAGE_GAME);

			connector.send("lobby.user_info", params, true);
		}else {
			connector.joinRoom("The Lobby", "", null, false, new SFSJoinRoomListener());
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// A scale of exactly 0 means hidden, so a table that is mid-animation counts as shown and
		// gets hidden.
		if (backOptionsTable.getScaleX() == 0) {
			// Running actions are cleared so that a toggle during an animation does not fight the
			// animation already playing.
			backOptionsTable.clearActions();		
			backOptionsTable.addAction(
					Actions.parallel(
							Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
							Actions.alpha(1, 0.6f, Interpolation.fade)
							)
		                                         
	                );
		}else {
			backOptionsTable.clearActions();		
			backOptionsTable.addAction(
					Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)
							)
		                                         
	                );
		}
	}

	@Override
	protected void onAssignResources() {
		// Stage.clear() also removes listeners on the stage root, so re-adding the back-key
		// listener on every call does not stack up. Actors are kept in fields and only built when
		// null, so they survive re-entry and are re-added below.
		frontStage.clear();
		backStage.clear();
		frontStage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				TournamentLobbyState.this.keycode = keycode;
				// Returning true for BACK consumes the press on this stage.
				return keycode == Keys.BACK;
			}
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Act only when this listener also saw the matching keyDown, so a BACK release
				// whose press went elsewhere is ignored; resetting to -1 makes each press count
				// once.
				if (keycode == Keys.BACK && TournamentLobbyState.this.keycode == keycode) {
					TournamentLobbyState.this.keycode = -1;
					// A board counts as open while its scaleX is above 0, and closing animates it
					// back to 0. The chain closes only the first open board in this order, so a
					// board earlier in the chain wins when several are open. BACK falls through to
					// onBackPressed() only when none is open.
					if (alertBoard.getScaleX() > 0 || registerPhonenubmerBoard.getScaleX() > 0) {
						// these boards swallow the back key
					} else if (quitBoard.getScaleX() > 0) {
						// quit, popup and confirm sit over alertMarquee, the other boards over
						// marquee; presentConfirmTable hides neither.
						alertMarquee.setVisible(false);
						// Clear the running open animation first so it cannot fight the closing
						// one.
						quitBoard.clearActions();
						quitBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (popupBoard.getScaleX() > 0) {
						alertMarquee.setVisible(false);
						popupBoard.clearActions();
						popupBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (presentConfirmTable.getScaleX() > 0) {
						presentConfirmTable.clearActions();
						presentConfirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (exchangeGiftBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						exchangeGiftBoard.clearActions();
						exchangeGiftBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (exchangeBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						exchangeBoard.clearActions();
						exchangeBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (confirmTable.getScaleX() > 0) {
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (infoBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						infoBoard.clearActions();
						infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topRichBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						topRichBoard.clearActions();
						topRichBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (changePassBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						changePassBoard.clearActions();
						changePassBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topResetBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						topResetBoard.clearActions();
						topResetBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (mailBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						mailBoard.clearActions();
						mailBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (settingBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						settingBoard.clearActions();
						settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (helpBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						helpBoard.clearActions();
						helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else {
						onBackPressed();
					}
					return true;
				}
				return false;
			}
		});
		
		font15 = FontFactory.getFont18();
		font20 = FontFactory.getFont22();
		font30 = FontFactory.getFont30();

		if (background == null)
			background = loader.assignRegion("background");

		if (logoGame == null) {
			logoGame = new Image(loader.assignRegion("logo"));
			// The logo is drawn at half its region size, centred horizontally at y 90.
			logoGame.setSize(logoGame.getWidth()/2, logoGame.getHeight()/2);
			logoGame.setPosition((Game.VIRTUAL_WIDTH - logoGame.getWidth()) / 2, 90);
		}
		backStage.addActor(logoGame);

		if (fanpageButton == null) {
			fanpageButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
			fanpageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a left press is accepted; returning true is what makes touchUp reach
					// this listener. The button darkens to 0.8 while held.
					if (button == Input.Buttons.LEFT) {
						fanpageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					fanpageButton.setColor(1, 1, 1, 1);
					// Opened only when the link is longer than 5 characters.
					if (Config.FANPAGE != null && Config.FANPAGE.length() > 5)
						Gdx.net.openURI(Config.FANPAGE);
				}
			});
			fanpageButton.setPosition(680, 15);
		}
		frontStage.addActor(fanpageButton);

		if (loadingLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
			loadingLabel = new Label("Đang tải dữ liệu...", style);
			loadingLabel.setPosition((Game.VIRTUAL_WIDTH - loadingLabel.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - loadingLabel.getHeight()) / 2);
		}
		// The loading text is shown again on every entry, centred on the virtual screen.
		loadingLabel.setVisible(true);
		frontStage.addActor(loadingLabel);

		if (avatarDefault == null)
			avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
		if (avatar == null) {
			avatar = new Image(avatarDefault);
			avatar.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Show the plain dimmer only when the alert dimmer is not already up, so two
					// are never shown at once.
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					showUserInfoBoard();
					if (Info.ID != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", Info.ID);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
			avatar.setPosition(12, 400);
		}
		// Unlike the other actors, this one is rebuilt on every call.
		backAvatar = new Image(loader.assignRegion("avatar_background"));;
		backAvatar.setPosition(12, 400);
		avatarBackgroundBound = loader.assignRegion("avatar_background_bound");
		
		if (vipImage == null) {
			vipImage = new Image(loader.assignRegion("vip"));
			// Placed from the avatar's bounds, so avatar must exist before this; the offset is set
			// only when first built.
			vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5, avatar.getY() - 10);
		}
		vipImage.setVisible(Info.VIP);
		frontStage.addActor(vipImage);

		initFunctionButtons();

		if (userInfoButton == null) {
			userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
			userInfoButton.setPosition(0, 387);
			userInfoButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					userInfoButton.setColor(1, 1, 1, 1);
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					showUserInfoBoard();
					String userName = Info.ID;
					if (userName != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", userName);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
		}
		frontStage.addActor(userInfoButton);

		if (newMail == null) {
			newMail = new Table();
			// Transform is on so the badge can be scaled around its origin, the badge image's
			// centre.
			newMail.setTransform(true);
			// Placed from mailButton, so mailButton must be non-null by the time this first runs.
			newMail.setPosition(mailButton.getX() + mailButton.getWidth()/2 + 5, mailButton.getY() - mailButton.getHeight()/2 + 10);

			newMailImage = new Image(loader.assignRegion("numbermail"));
			newMail.addActor(newMailImage);
			newMail.setOrigin(newMailImage.getWidth()/2, newMailImage.getHeight()/2);
			newMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE));
			newMailLabel.setPosition(newMailImage.getWidth()/2 - newMailLabel.getWidth()/2, newMailImage.getHeight()/2 - newMailLabel.getHeight()/2);
			newMail.addActor(newMailLabel);
		}
		newMail.setVisible(false);
		frontStage.addActor(newMail);

		initCoverFlow();

		if (marquee == null) {
			marquee = new StretchImage(loader.assignPatch("marquee"));
			marquee.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Claiming every touch stops clicks from reaching the actors beneath this
					// full-screen layer.
					return true;
				}
			});
			marquee.setWidth(Game.VIRTUAL_WIDTH);
			marquee.setHeight(Game.VIRTUAL_HEIGHT);
		}
		marquee.setVisible(false);
		// Draw order follows add order. This dimmer sits above the cover flow and below the boards
		// built next, while alertMarquee is added later so it covers those boards.
		frontStage.addActor(marquee);

		initBackOptions();
		initSettingBoard();
		initMailBoard();
		// A fresh list is made on each entry, before the free-coin board is built.
		presents = new ArrayList<Present>();
		initFreeCoinBoard();
		initPaymentBoard();
		initHelpBoard();
		initCommerceHistoryBoard();
		initUserInfoBoard();
		initTopRichBoard();
		initTopResetBoard();	
		initChangePassBoard();
		initFriendsBoard();
		initRegisterPhoneNumberBoard();
		initToast();

		if (foreRestartAlertLabel == null)
			foreRestartAlertLabel = new Label("", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
		foreRestartAlertLabel.setVisible(false);
		frontStage.addActor(foreRestartAlertLabel);

		if (alertMarquee == null)
		{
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
		initAskReset();
		initQuitBoard();
		initUpdateBoard();
		initExchangeGiftBoard();
		initPresentConfirmBoard();
		initPopupLinkBoard();
		initAlertBoard();
		initPopupBoard();		
		initRegisterNameGameBoard();
		initNotifyGame();
		// Avatars are downloaded again only when the URL has changed. Both images fall back to the
		// default drawable while the download runs.
		if (!avatarUrl.equals(Info.URL_AVATAR)) {
			avatarUrl = new String(Info.URL_AVATAR);
			avatar.setDrawable(avatarDefault);
			avatarInfo.setDrawable(avatarDefault);
			avatarDownloader.download(Info.URL_AVATAR, avatar);	
			avatarDownloader.download(Info.URL_AVATAR, avatarInfo);				
		}

		// These flags are reset each time the lobby is entered.
		Info.showMiniGame = false;
		Info.showAskRequest = false;
		Info.showNotifyBoard = false;
	}


    /**
     * Builds the display-name dialog once and reuses it on later calls. Each call collapses it to
     * scale 0 and puts it back on frontStage; nothing here grows it again.
     */
    private void initRegisterNameGameBoard() {
        if (registerNameGameBoard == null) {
            registerNameGameBoard = new Table();
            registerNameGameBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claims every touch-down that reaches the board, so presses on the dialog
                    // body count as handled here.
                    return true;
                }
            });
            // Without transform the group ignores its scale when drawing children, so the scale-in
            // and scale-out actions would have no visible effect.
            registerNameGameBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("dialog"));
            registerNameGameBoard.addActor(background);
            registerNameGameBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2
            );
            // Centre origin makes the scale animation grow and shrink around the dialog's middle,
            // not its bottom-left corner.
            registerNameGameBoard.setOrigin(
                    background.getWidth() / 2, background.getHeight() / 2);
            String message = "Bạn vui lòng nhập tên hiển thị mong muốn (tối thiểu 4 ký tự và tối đa 20 ký tự):";
            // Wraps the prompt to the dialog width less 30 px of margin before measuring the
            // label, so the centring below uses the wrapped width.
            message = Utils.alignString(message, background.getWidth() - 30, font20);
            Label label = new Label(message,
                    new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition(
                    (background.getWidth() - label.getWidth()) / 2,
                    40
            );
            registerNameGameBoard.addActor(label);
            Image phonenumber = new Image(loader.assignRegion("phone_number"));
            phonenumber.setPosition(38, 140);
            registerNameGameBoard.addActor(phonenumber);
            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont20();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont20();
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            nameGameTextField = new TextField("", txtFieldStyle);
            nameGameTextField.setMessageText("Tên hiển thị");
            nameGameTextField.setBounds(45, 145, 283, 30);
            nameGameTextField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            nameGameTextField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Binds this field to the shared virtual keyboard on every touch, since the
                    // keyboard may have been serving another field.
                    parent.getVirtualKeyboard().registerTextField(nameGameTextField, 0, 0);
                    return true;
                }
            });
            registerNameGameBoard.addActor(nameGameTextField);
            okRegisterNameGameButton = new Button(
                    new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okRegisterNameGameButton.setPosition(
                    background.getWidth() / 2 - okRegisterNameGameButton.getWidth() / 2,
                    185
            );
            okRegisterNameGameButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button starts a press and tints the button. Other buttons
                    // return false, so their release never reaches touchUp.
                    if (button == Input.Buttons.LEFT) {
                        okRegisterNameGameButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okRegisterNameGameButton.setColor(1f, 1f, 1f, 1f);
                    String phone = nameGameTextField.getText();
                    // Accepts 4 to 20 characters. Shorter or null text shows the minimum-length
                    // toast, and longer text shows the maximum-length toast without sending.
                    if (phone != null && phone.length() >= 4) {
                        if (phone.length() > 20) {
                            toast("Tên hiển thị chỉ được chứa tối đa 20 ký tự!");
                            return;
                        }
                        marquee.setVisible(false);
                        // Stops any running show or hide animation so the two do not fight over
                        // scale and alpha.
                        registerNameGameBoard.clearActions();
                        // The dialog shrinks to scale 0 over 0.4 s and fades over 0.6 s, but it
                        // stays on the stage.
                        registerNameGameBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                        ISFSObject params = new SFSObject();
                        params.putUtfString("new_nick",
                                nameGameTextField.getText().trim());
                        connector.send("lobby.change_nick", params, true);
                    } else {
                        toast("Tên hiển thị phải chứa tối thiểu 4 ký tự!");
                    }
                }
            });
            registerNameGameBoard.addActor(okRegisterNameGameButton);

        }
        // Every call restarts the dialog collapsed. Re-adding it to frontStage detaches it from
        // its old parent first, which puts it on top of the other actors.
        registerNameGameBoard.setScale(0);
        frontStage.addActor(registerNameGameBoard);
    }


    private void showPopUpMiniGame() {
    }

    private void showNotifyGame() {
        // The marquee is shown only while the alert marquee is hidden, so the two never appear
        // together from this path.
        if (!alertMarquee.isVisible()) {
            marquee.setVisible(true);
        }
        notifyBoard.setVisible(true);
        notifyBoard.clearActions();
        // Reverses the close animation: scales to 1 over 0.4 s and fades in over 0.6 s.
        notifyBoard.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
                Actions.alpha(1f, 0.6f, Interpolation.fade)));
    }

    /**
     * Builds the notification board once. Each call empties the tab list, stops animations and
     * leaves the board hidden at scale 0 until showNotifyGame runs.
     */
    private void initNotifyGame() {
        if (notifyBoard == null) {
            notifyBoard = new Table();
            notifyBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            notifyBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            notifyBoard.background(background.getDrawable());
            notifyBoard.addActor(background);
            notifyBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5
            );
            notifyBoard.setOrigin(
                    background.getWidth() / 2, background.getHeight() / 2);
            closeNotifyGame = new Button(
                    new TextureRegionDrawable(loader.assignRegion("x_button_up")), null);
            closeNotifyGame.setPosition(
                    background.getWidth() - closeNotifyGame.getWidth() + 5, 0);
            closeNotifyGame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeNotifyGame.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeNotifyGame.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    notifyBoard.clearActions();
                    notifyBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            notifyBoard.addActor(closeNotifyGame);
            Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // x that splits the inner panel. The tab column spans 35 to 279 (279 - 244 = 35), and
            // the content column starts at 289.
            float positionDivide = 279;
            backgroundContent.setPosition(
                    (background.getWidth() - backgroundContent.getWidth()) / 2,
                    background.getHeight() - backgroundContent.getHeight() - 30
            );
            notifyBoard.addActor(backgroundContent);
            notifyButtonContainer = new Table();
            notifyButtonContainer.align(Align.bottom);
            ScrollPane notifyButtonScrollPane = new ScrollPane(notifyButtonContainer);
            notifyButtonScrollPane.setBounds(positionDivide - 244,
                    backgroundContent.getY() + 15, 244, backgroundContent.getHeight() - 30);
            // Tabs scroll vertically only.
            notifyButtonScrollPane.setScrollingDisabled(true, false);
            notifyBoard.addActor(notifyButtonScrollPane);

            Image imgTitleNotify = new Image(loader.assignRegion("notification"));
            imgTitleNotify.setPosition(background.getWidth() / 2 - imgTitleNotify.getWidth() / 2, 30);
            notifyBoard.addActor(imgTitleNotify);

            Label.LabelStyle styleContent = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            notifyContent = new Label("", styleContent);
            // Same width as the content scroll pane, so wrapped text never needs horizontal
            // scrolling.
            notifyContent.setWidth(backgroundContent.getWidth() - positionDivide - 20);
            notifyContent.setAlignment(Align.topLeft);
            notifyContent.setWrap(true);

            ScrollPane notifyContentScrollPane = new ScrollPane(notifyContent);
            notifyContentScrollPane.setBounds(positionDivide + 10, backgroundContent.getY() + 20,
                    backgroundContent.getWidth() - positionDivide - 20, backgroundContent.getHeight() - 30);

            notifyLink = new TextButton("", new TextButton.TextButtonStyle(null, null, null, FontFactory.getFont20()));
            notifyLink.getLabel().getStyle().fontColor = Color.ORANGE;
            notifyLink.setWidth(backgroundContent.getWidth() - positionDivide - 20);
            notifyLink.getLabel().setAlignment(Align.center);
            notifyLink.getLabel().setWrap(true);
            // Centres the link inside the right column: positionDivide + (innerWidth -
            // positionDivide) / 2, minus half the link width.
            notifyLink.setPosition((backgroundContent.getWidth() - positionDivide) / 2 + positionDivide - notifyLink.getWidth() / 2, backgroundContent.getHeight() + 30);
            notifyLink.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // An empty link text means no URL, so nothing is opened.
                    if (notifyLink != null && !notifyLink.getText().toString().equals("")) {
                        Gdx.net.openURI(notifyLink.getText().toString());
                    }
                }
            });

            notifyBoard.addActor(notifyContentScrollPane);
            notifyBoard.addActor(notifyLink);
            buttonTabNotify = new ButtonGroup<>();
        }
        // Clearing the tab buttons on each call lets the caller refill them from scratch without
        // duplicates.
        notifyButtonContainer.clear();
        notifyBoard.clearActions();
        notifyBoard.setScale(0);
        notifyBoard.setVisible(false);
        frontStage.addActor(notifyBoard);
    }

	/**
	 * Handles one server response, picked by its cmd name. Names with no branch are ignored. Most
	 * branches write shared static state (Info.MONEY, Info.VIP, Config flags) before touching
	 * widgets, so an exception in a later step leaves that state updated while the screen still
	 * shows old values.
	 */
	private void onUpdateResponseQueue(String cmd, ISFSObject _data) {
		if (cmd.equals("user_info")) {
			loadingLabel.setVisible(false);
			Info.USER_NAME = _data.getUtfString("nick_name");
			Info.URL_AVATAR = _data.getUtfString("avatar");
			Info.MONEY = _data.getLong("money");
			Info.VIP = _data.getInt("is_vip") == 1;
			Info.PHONE = _data.getUtfString("phone");
			// Payment permission from Server
			if (Casino.platform == Casino.Platform.Android
					&& _data.containsKey("open_money")) {
				Config.USE_PAYMENT = (_data.getInt("open_money") == 1);
			}
			Config.USE_REFCODE = _data.getBool("is_refcode");
			if (Casino.platform == Casino.Platform.iOS
					&& _data.containsKey("app_store_open")) {
				Config.USE_PAYMENT = (_data.getInt("app_store_open") == 1);
			}
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				exchangeGiftButton.setVisible(true);
				coinButton.setVisible(true);
			} else {
				exchangeGiftButton.setVisible(false);
				coinButton.setVisible(false);
			}

			usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120));

			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Type of card
			String type = _data.getUtfString("card_types");
			String money = _data.getUtfString("card_value");

			// The two lists are paired by index. If they differ in length, the extra entries are
			// ignored, because the row count is the smaller of the two lengths.
			Info.cardType = type.split(",");
			Info.cardMoney = money.split(",");

			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				exchangeRateContainer.clear();
				Info.exchangeRowTable.clear();

				int size = Math.min(Info.cardType.length, Info.cardMoney.length);
				LabelStyle style = new LabelStyle(FontFactory.getFont20(),
						Color.WHITE);
				// Rows are built from the last index down, so the table lists them in reverse of
				// server order. Stripe parity follows the server index, so the colours still
				// alternate. An entry that is not a plain integer makes Integer.valueOf throw,
				// which ends the handler before the avatar and money label are updated.
				for (int i = size - 1; i >= 0; i--) {
					Group row = new Group();
					Image backRow = null;
					if (i % 2 == 0)
						backRow = new Image(exRow1);
					else
						backRow = new Image(exRow2);
					row.setSize(backRow.getWidth(), backRow.getHeight());
					row.addActor(backRow);

					Label t1 = new Label(NumberFormat.getInstance().format(
							Integer.valueOf(Info.cardType[i]))
							+ "VNĐ", style);
					t1.setPosition(120, (backRow.getHeight() - t1.getHeight()) / 2f);
					row.addActor(t1);

					Label t2 = new Label(NumberFormat.getInstance().format(
							Integer.valueOf(Info.cardMoney[i]))
							+ Config.SUFFIX_MONEY, style);
					t2.setPosition(460, (backRow.getHeight() - t2.getHeight()) / 2f);
					row.addActor(t2);

					Info.exchangeRowTable.add(row);

					exchangeRateContainer.add(row).size(backRow.getWidth(),
							backRow.getHeight());
					exchangeRateContainer.row();
				}
			}

			// Remembers which avatar URL is currently shown. The download itself is driven by
			// Info.URL_AVATAR.
			avatarUrl = new String(Info.URL_AVATAR);
			avatarDownloader.download(Info.URL_AVATAR, avatar);

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY));
			moneyLabel.setAlignment(Align.left);
		} else if (cmd.equals("game_view")) {
			// Each known game id maps to one cover-flow item, placed at the centre plus i * 0.28
			// of the virtual width. For example, the item at list position 2 sits 0.56 widths
			// right of centre. An id with no case gets no item, but it still counts toward the
			// size passed to init and still uses up its position slot.
			List<Integer> gameID = (List<Integer>) _data.getIntArray("game");
			
			Info.ACTIVE_GAMES.clear();
			Info.ACTIVE_GAMES.addAll(gameID);
			// The flow opens on the position of game id 2. If that id is not in the list it opens
			// on position 0, and if it appears twice the later position wins.
			int initPos = 0;
			coverFlow.init(gameID.size());
			int offsetYPos = 50;
			for (int i = 0; i < gameID.size(); i++) {
				switch (gameID.get(i)) {
				case 0:
					tala.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tala);
					break;
				case 2:
					initPos = i;
					tldl.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tldl);
					break;
				case 3:
					bacay.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(bacay);
					break;
				case 4:
					poker.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(poker);
					break;
				case 5:
					xito.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(xito);
					break;
				case 6:
					lieng.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(lieng);
					break;
				case 7:
					sam.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(sam);
					break;
				case 8:
					maubinh.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(maubinh);
					break;
				case 10:
					tlmn.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tlmn);
					break;
				case 9:
					chan.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(chan);
					break;
				}
			}
			coverFlow.setCenterIndex(initPos);
			coverFlow.setVisible(true);
			initGameRule();
		} else if (cmd.equals("get_user_statistic")) {
			setUserInfo(_data);
		} else if (cmd.equals("recharge_card")) {
			String contentMessage = "";
			if (_data.getBool("is_success") == true) {
				long moneyChange = _data.getLong("money_recharge");
				long totalMoney = _data.getLong("new_money");

				// is_vip is optional here. A missing key is swallowed and leaves vipState at 0, so
				// Info.VIP becomes false.
				int vipState = 0;
				try {
					vipState = _data.getInt("is_vip");
				} catch (Exception e) {
				}
				contentMessage = "Nạp tiền thành công,"
						+ (vipState == 1 ? " bạn đã trở thành VIP và được cộng "
								: " bạn đã được cộng ")
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;
				Info.VIP = (vipState == 1);
				vipImage.setVisible(Info.VIP);
				vipInfoImage.setVisible(Info.VIP);

				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
			} else {
				contentMessage = _data.getUtfString("reason");
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 30, FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			// Centres the label horizontally. Vertically it centres the label in the space above
			// the OK button plus a 10-unit gap. For example, a 300-high dialog, a 60-high button
			// and a 40-high label give y = (300 - 60 - 10 - 40) / 2 = 95.
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			// The OK button is shared by every alert. Old listeners are cleared so that only this
			// response's close behaviour runs.
			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					// A board whose x scale is above zero is treated as open. The lobby marquee
					// comes back only if one of those boards is still showing behind the alert.
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f
							|| topResetBoard.getScaleX() > 0f
							|| topRichBoard.getScaleX() > 0f
							|| changePassBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			// Clearing first stops a close animation that is still running from fighting this open
			// animation.
			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			// The alert marquee replaces the lobby marquee while the alert is up. The OK listener
			// swaps them back.
			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);

		} else if (cmd.equals("recharge_sms")) {
			long moneyChange = _data.getLong("money_recharge");
			long totalMoney = _data.getLong("new_money");

			int vipState = 0;
			try {
				vipState = _data.getInt("is_vip");
			} catch (Exception e) {
			}
			String contentMessage = "Nạp tiền thành công,"
					+ (vipState == 1 ? " bạn đã trở thành VIP và được cộng "
							: " bạn đã được cộng ")
					+ NumberFormat.getInstance().format(moneyChange)
					+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
					+ NumberFormat.getInstance().format(totalMoney) + "$.";
			contentMessage = Utils.alignString(contentMessage, dialogWidth
					- 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			Info.VIP = (vipState == 1);
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);
			// Restores full opacity on every SMS button after a successful SMS top-up.
			for (int i = 0; i < allSmsButton.size(); i++) {
				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
			}

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);

			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f
							|| topResetBoard.getScaleX() > 0f
							|| topRichBoard.getScaleX() > 0f
							|| changePassBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);

		} else if (cmd.equals("message_title")) {
			Info.AD_MESSAGE = _data.getUtfString("admin_mesage");
			adString = Info.AD_MESSAGE;
			Info.AD_LINK = _data.getUtfString("link_ad");
			Config.FANPAGE = Info.AD_LINK;

			// Only the latest ad link opens. When the link is null or empty the image has no click
			// action at all.
			adImage.clearListeners();
			if (Info.AD_LINK != null && Info.AD_LINK.length() > 0)
				adImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						telephone.openBrowser(Info.AD_LINK, null);
					}
				});

			// Also get total new mail
			Config.new_mails = _data.getLong("number_message_not_read");
			if (Config.new_mails > 0) {
				newMailLabel.setText(Config.new_mails + "");
				newMailLabel.pack();
				newMailLabel.setPosition(
						(newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
						(newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
				newMail.setVisible(true);
			} else
				newMail.setVisible(false);
		} else if (cmd.equals("sms_info")) {
			ISFSArray array = _data.getSFSArray("sms_info");
			
			List<Integer> telcos = (List<Integer>) _data.getIntArray("high_value_telco");

			// An empty list leaves the previously stored SMS info untouched, but initSms still
			// runs.
			if (array.size() > 0) {
				Sms[] sms = new Sms[array.size()];
				for (int i = 0; i < array.size(); i++) {
					ISFSObject object = array.getSFSObject(i);
					int type = object.getInt("type");
					String number = object.getUtfString("sms_number");
					int amount = object.getInt("money_exchange");
					int fee = object.getInt("fee");
					String syntax = object.getUtfString("syntax");
					sms[i] = new Sms(type, number, fee, amount, syntax);
				}
				((Casino) parent).setSmsInfo(sms, telcos);
			}
			initSms();
		} else if (cmd.equals("get_user_message")) { // Get personal mails
			mailLoadingLabel.setVisible(false);
			ISFSArray array = _data.getSFSArray("user_message");
			Mail[] mails = new Mail[array.size()];
			// Fills the array from index 0 with the server's last entry first. For size 3, i = 2,
			// 1, 0 land at 0, 1, 2.
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int mailID = object.getInt("id");
				String title = object.getUtfString("title");
				String content = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				int isRead = object.getInt("is_read"); // 0, 1
				mails[array.size() - 1 - i] = new Mail(mailID, title, content,
						genDate, isRead == 1);
			}
			setPrivateMailData(mails);
		} else if (cmd.equals("get_admin_message")) { // Get system mails
			mailLoadingLabel.setVisible(false);
			ISFSArray array = _data.getSFSArray("admin_message");
			Mail[] mails = new Mail[array.size()];
			// Same reversal as for personal mails: the newest-last server list becomes
			// newest-first.
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int mailID = object.getInt("id");
				String title = object.getUtfString("title");
				String content = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				int isRead = object.getInt("is_read"); // 0, 1
				mails[array.size() - 1 - i] = new Mail(mailID, title, content,
						genDate, isRead == 1);
			}
			setPublicMailData(mails);
		} else if (cmd.equals("change_pass")) {
			if (_data.getBool("is_success")) {
				toast("Đổi mật khẩu thành công!");
			} else {
				String reason = _data.getUtfString("reason");
				toast(reason);
			}
		} else if (cmd.equals("new_message")) {
			Config.new_mails = _data.getInt("number_not_read");
			if (Config.new_mails > 0) {
				newMailLabel.setText(Config.new_mails + "");
				newMailLabel.pack();
				newMailLabel.setPosition(
						(newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
						(newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
				newMail.clearActions();
				newMail.addAction(sequence(scaleTo(1.5f, 1.5f, 0.1f, fade), scaleTo(1f, 1f, 0.1f, fade)));
				newMail.setVisible(true);
			} else
				newMail.setVisible(false);

		} else if (cmd.equals("exchange_gift")) {
			boolean success = _data.getBool("is_success");
			long moneyNeed = _data.getLong("money_need");
			String contentMessage = "";
			if (success) {
				Info.MONEY = _data.getLong("new_money");
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
				contentMessage = Utils
						.alignString(
								"Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!",
								dialogWidth - 30,
								FontFactory.getFont22());
			} else {
				contentMessage = Utils
						.alignString(
								"Số dư trong tài khoản cần tối thiểu "
										+ NumberFormat.getInstance().format(
												moneyNeed)
										+ Config.SUFFIX_MONEY,
								dialogWidth - 30,
								FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("purchase")) {
			String strFee = _data.getUtfString("fee");
			String strExchange = _data.getUtfString("exchange");
			String strId = _data.getUtfString("id");
			String GOOGLE_KEY = _data.getUtfString("google_key");
			String[] feeIAP = strFee.split(",");
			String[] exchangeIAP = strExchange.split(",");
			String[] idIAP = strId.split(",");

			creditCardTable.clear();
			Info.itemsPurchaseIAP.clear();
			// On every platform except Android, a placeholder replaces the card grid.
			// initIAPPurchase below still runs on all platforms.
			if (Casino.platform != Casino.Platform.Android) {
				Label lb = new Label("Chức năng đang cập nhật!",
						new LabelStyle(FontFactory.getFont20(), Color.WHITE));
				lb.setPosition(creditCardTable.getWidth() / 2,
						creditCardTable.getHeight() / 2 - lb.getHeight() / 2);
				creditCardTable.addActor(lb);
			} else {
				// The loop is bounded by the id count, so the fee and exchange lists must be at
				// least as long. An entry with an empty fee is skipped, but it still takes its
				// grid slot. The grid has 3 columns: index 4 lands at x = 1 * 200 + 100 = 300 and
				// y = 2 * 165 - 90 = 240.
				for (int i = 0; i < idIAP.length; ++i) {
					if (feeIAP[i].length() > 0) {
						Image imgCreditCardBackground = new Image(
								loader.assignRegion("card_iap"));
						final CreditCardItem creditCardItem = new CreditCardItem(
								idIAP[i], imgCreditCardBackground,
								Long.parseLong(feeIAP[i]),
								Long.parseLong(exchangeIAP[i]));
						creditCardItem.setPosition((i % 3) * 200 + 100,
								((i / 3) + 1) * 165 - 90);
						creditCardItem.addListener(new ClickListener() {
							@Override
							public boolean touchDown(InputEvent event, float x,
									float y, int pointer, int button) {
								// Only button 0 (primary) presses are taken. Returning true is
								// what makes touchUp arrive, and touchUp starts the purchase on
								// release without checking where the pointer ended.
								if (button == 0) {
									creditCardItem.setColor(.8f, .8f, .8f, .5f);
									return true;
								}
								return false;
							}

							@Override
							public void touchUp(InputEvent event, float x,
									float y, int pointer, int button) {
								creditCardItem.setColor(1f, 1f, 1f, 1f);
								if (Casino.iapResolver != null) {
									Casino.iapResolver
											.requestPurchase(creditCardItem.id);
								}
							}
						});
						Info.itemsPurchaseIAP.add(creditCardItem);
						creditCardTable.addActor(creditCardItem);
						// The card table stays hidden after it is filled. Some other step must
						// make it visible.
						creditCardTable.setVisible(false);
					}
				}
			}

			// init IAPPurchase
			((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
		} else if (cmd.equals("verify_purchase")) {
			if (_data.getBool("is_success")) {
				int money_exchange = _data.getInt("money_exchange");
				long new_money = _data.getLong("new_money");
				// Purchase results are queued as popups rather than shown right away.
				popupQueues.add(new PopupMessage(
						"Bạn đã nạp tiền thành công: " + money_exchange
								+ ".\n Tổng tiền hiện tại của bạn là: "
								+ NumberFormat.getInstance().format(new_money),
						""));

				Info.MONEY = new_money;
				moneyLabel.setText(NumberFormat.getInstance()
						.format(Info.MONEY)
						+ Config.SUFFIX_MONEY_SHOW);
			} else {
				popupQueues.add(new PopupMessage(
						_data.getUtfString("message"), ""));
			}
		} else if (cmd.equals("get_transaction_log")) {
			ISFSArray scratch_array = _data.getSFSArray("recharge_money");
			ISFSArray gift_array = _data.getSFSArray("gift_exchange");

			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");

			scratchCardHisContainer.clear();
			itemHisContainer.clear();

			// Both history lists are shown newest-first by walking the arrays backwards. gen_date
			// is passed as a long and formatted as epoch milliseconds.
			for (int i = scratch_array.size() - 1; i >= 0; i--) {
				ISFSObject object = scratch_array.getSFSObject(i);

				int type = object.getInt("type"); // type: 0: Sms, 1: Scratch
													// cards
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				/* Add to table */
				Table scrach = new Table();
				Label lb = new Label(format.format(gen), new LabelStyle(font15,
						Color.WHITE));
				lb.setPosition(0, 5);
				scrach.addActor(lb);

				lb = new Label(((type == 0) ? "Tin nhắn" : "Thẻ cào"),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(170, 5);
				scrach.addActor(lb);

				lb = new Label(des, new LabelStyle(font15, Color.WHITE));
				lb.setPosition(290, 5);
				scrach.addActor(lb);

				scratchCardHisContainer.add(scrach).height(30);
				scratchCardHisContainer.row();
			}
			for (int i = gift_array.size() - 1; i >= 0; i--) {
				ISFSObject object = gift_array.getSFSObject(i);

				int type = object.getInt("type");
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				/* Add to table */
				Table item = new Table();
				Label lb = new Label(format.format(gen), new LabelStyle(font15,
						Color.WHITE));
				lb.setPosition(0, 5);
				item.addActor(lb);

				// Type 0 means a scratch card in this list, while in the recharge list type 0
				// means an SMS.
				lb = new Label(((type == 0) ? "Thẻ cào" : "Vật phẩm"),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(170, 5);
				item.addActor(lb);

				lb = new Label(des, new LabelStyle(font15, Color.WHITE));
				lb.setPosition(290, 5);
				item.addActor(lb);

				itemHisContainer.add(item).height(30);
				itemHisContainer.row();
			}

		} else if (cmd.equals("notify_all_server")) {
			String contentMessage = _data.getUtfString("content");
			contentMessage = Utils.alignString(contentMessage, Game.VIRTUAL_WIDTH - 300, font30);

			foreRestartAlertLabel.setText(contentMessage);
			foreRestartAlertLabel.pack();
			foreRestartAlertLabel.setPosition(
					(Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);
			// A previous notice ends fully faded. Alpha is reset so the new text shows for 5
			// seconds and then fades over 0.7 seconds. The label stays visible with alpha 0
			// afterwards.
			foreRestartAlertLabel.getColor().a = 1f;
			foreRestartAlertLabel.setVisible(true);
			foreRestartAlertLabel.clearActions();
			foreRestartAlertLabel.addAction(sequence(delay(5), alpha(0,
					0.7f, fade)));
		} else if (cmd.equals("version_info")) {
			String contentMessage = "";
			// must_update 0 offers Yes/Cancel. Any other value shows only OK, for an update that
			// must be done.
			if (_data.getInt("must_update") == 0) {
				contentMessage = Utils
						.alignString(
								"Game có phiên bản mới, bạn có muốn cập nhật không?",
								dialogWidth - 30,
								font20);
				updateLabel.setText(contentMessage);
				updateLabel.pack();
				updateLabel.setPosition((dialogWidth - updateLabel.getWidth())
						/ 2, 60);

				yesUpdateButton.setVisible(true);
				cancelUpdateButton.setVisible(true);
				okUpdateButton.setVisible(false);
			} else {
				contentMessage = Utils
						.alignString(
								"Game có phiên bản mới, bạn cần cập nhật để tiếp tục chơi.",
								dialogWidth - 30,
								font20);
				updateLabel.setText(contentMessage);
				updateLabel.pack();
				updateLabel.setPosition((dialogWidth - updateLabel.getWidth())
						/ 2, 60);

				yesUpdateButton.setVisible(false);
				cancelUpdateButton.setVisible(false);
				okUpdateButton.setVisible(true);
			}

			// Versions are dates; a later server date means a newer build
			String ver = _data.getUtfString("current_version");
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date newDate = format.parse(ver);
				Date oldDate = format.parse("15/10/2015");
				// The update board opens only when the server version date is after the fixed
				// build date. If parsing fails the board stays closed, although the buttons and
				// text above are already set.
				if (newDate.compareTo(oldDate) > 0) {
					updateUrl = _data.getUtfString("link_update");
					updateBoard.clearActions();
					updateBoard.addAction(parallel(scaleTo(1f, 1f,
							0.4f, swingOut), alpha(1f,
							0.6f, fade)));
					alertMarquee.setVisible(true);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (cmd.equals("pop_up")) {
			Info.MONEY = _data.getLong("new_money");
			Info.VIP = _data.getInt("is_vip") == 1;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Money and VIP are always updated. The popup itself is queued only when APP_STORE is
			// 0 or payment is enabled.
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				popupQueues.add(new PopupMessage(_data.getUtfString("content"),
						_data.getUtfString("link")));
			}
		} else if (cmd.equals("top_rich")) {
			// The list is built only on the first response. Later responses just reveal the cached
			// list.
			if (!loadTopRich) {
				ISFSArray array = _data.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(
						FontFactory.getNumberFont(), Color.YELLOW);
				topRichContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject topObject = array.getSFSObject(i);

					Image b = new Image(loader.assignRegion("toptab2"));
					Image icon = null;
					// The rank icon follows the server index (0, 1, 2, then the rest), while rows
					// are added last-to-first.
					if (i == 0)
						icon = new Image(loader.assignRegion("top1"));
					else if (i == 1)
						icon = new Image(loader.assignRegion("top2"));
					else if (i == 2)
						icon = new Image(loader.assignRegion("top3"));
					else
						icon = new Image(loader.assignRegion("top4"));

					Image ava = new Image(avatarDefault);

					String userName = topObject.getUtfString("fb_name");
					// Names longer than 28 characters are cut to 25 plus "...", which gives
					// exactly 28.
					if (userName.length() > 28) {
						userName = userName.substring(0, 25) + "...";
					}
					Label lb1 = new Label(userName, style1);
					Label lb2 = new Label(
							NumberFormat.getInstance().format(
									topObject.getLong("money"))
									+ Config.SUFFIX_MONEY, style2);

					ava.setSize(50, 50);
					avatarDownloader.download(topObject.getUtfString("avatar"),
							ava);

					topRichContainer.add(
							new TopItem(b, icon, ava, lb1, lb2)).size(
							b.getWidth(), b.getHeight());
					topRichContainer.row();
				}
			}
			// Set even when the list was skipped, so the flag stays true after the first load.
			loadTopRich = true;
			topRichLoadingLabel.setVisible(false);
			topRichScroll.setVisible(true);
		} else if (cmd.equals("top_reset")) {
			// Same one-time build as the rich list. Every row here uses the same top1 icon.
			if (!loadTopReset) {
				ISFSArray array = _data.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(font15, Color.DARK_GRAY);
				topResetContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject topObject = array.getSFSObject(i);
					Image b = new Image(loader.assignRegion("mail_bar"));
					Image icon = new Image(loader.assignRegion("top1"));

					Image ava = new Image(avatarDefault);

					Label lb1 = new Label(topObject.getUtfString("fb_name"),
							style1);
					Label lb2 = new Label("Phá sản "
							+ NumberFormat.getInstance().format(
									topObject.getInt("reset")) + " lần", style2);

					ava.setSize(50, 50);
					avatarDownloader.download(topObject.getUtfString("avatar"),
							ava);

					topResetContainer.add(new TopItem(b, icon, ava, lb1, lb2))
							.size(b.getWidth(), b.getHeight()).padTop(2);
					topResetContainer.row();
				}
			}
			loadTopReset = true;
			topResetLoadingLabel.setVisible(false);
			topResetScroll.setVisible(true);
		} else if (cmd.equals("get_bonus")) {
			// bonus_type: 0 like page, 1 rate, 2 download, 3 share fb
			int moneyChange = _data.getInt("bonus_money");
			// A bonus of zero or less changes nothing and shows no dialog.
			if (moneyChange > 0) {
				long totalMoney = _data.getLong("new_money");
				String contentMessage = "Bạn đã được cộng "
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY_SHOW);

				alertLabel.setText(contentMessage);
				alertLabel.pack();
				alertLabel
						.setPosition(
								(dialogWidth - alertLabel.getWidth()) / 2,
								(dialogHeight - okButton.getHeight()
										- 10f - alertLabel
											.getHeight()) / 2);

				int bonus_type = _data.getInt("bonus_type");
				// If allowed
				if (_data.getBool("can_bonus_next")) {
					if (bonus_type == 2)
						downloadButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 0)
						likeFbButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 1)
						rateButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 3)
						shareFbButton.setColor(1f, 1f, 1f, 1f);
				} else {
					if (bonus_type == 2)
						downloadButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 0)
						likeFbButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 1)
						rateButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 3)
						shareFbButton.setColor(1f, 1f, 1f, .5f);
				}

				okButton.clearListeners();
				okButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						alertMarquee.setVisible(false);
						// This close handler checks only four boards before bringing the marquee
						// back.
						if (infoBoard.getScaleX() > 0f
								|| mailBoard.getScaleX() > 0f
								|| helpBoard.getScaleX() > 0f
								|| settingBoard.getScaleX() > 0f) {
							marquee.setVisible(true);
						}
						alertBoard.clearActions();
						alertBoard.addAction(parallel(
								scaleTo(0, 0, 0.4f,
										swingIn), alpha(0,
										0.6f, fade)));
					}
				});

				alertBoard.clearActions();
				alertBoard.addAction(parallel(
						scaleTo(1, 1, 0.4f, swingOut),
						alpha(1, 0.6f, fade)));

				if (marquee.isVisible()) {
					marquee.setVisible(false);
				}
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("recharge_code")) {
			String contentMessage = "";
			if (_data.getBool("is_success") == true) {
				long moneyChange = _data.getLong("value");
				long totalMoney = _data.getLong("new_money");

				contentMessage = "Gift code hợp lệ, bạn đã được cộng "
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;

				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
			} else {
				contentMessage = "Code không sử dụng được";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 30, FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("ask_reset")) {
			Info.showAskRequest = true;
		} else if (cmd.equals("ask_recharge")) {
			Info.showAskRequest = true;
		} else if (cmd.equals("bonus_first_play")) {
			String contentMessage = _data.getUtfString("content");
			long totalMoney = _data.getLong("new_money");
			contentMessage += " Số tiền hiện tại của bạn là "
					+ NumberFormat.getInstance().format(totalMoney) + "$.";
			contentMessage = Utils.alignString(contentMessage, dialogWidth
					- 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY_SHOW);

			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("get_gift_info")) {
			ISFSArray array = _data.getSFSArray("info");
			presents.clear();

			for (int i = 0; i < array.size(); ++i) {
				ISFSObject object = array.getSFSObject(i);
				int id = object.getInt("id");
				int type = object.getInt("type");
				long fee = object.getLong("fee");
				String img = object.getUtfString("img");
				String des = object.getUtfString("des");

				Present item = new Present(id, type, fee, img, des);
				presents.add(item);
			}
			loadingItemsLabel.setVisible(false);
			initPresents();
		} else if (cmd.equals("dialog")) {
			String title = _data.getUtfString("title");
			// The server sends literal backslash-n pairs. They become real line breaks here.
			String content = _data.getUtfString("content").replace("\\n", "\n");
			String link = _data.getUtfString("link");

			TextButtonStyle btStyle = new TextButtonStyle();
			btStyle.font = FontFactory.getFont22();
			btStyle.fontColor = new Color(1, 1, 1, .3f);
			btStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_down"));
			btStyle.down = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_down"));
			btStyle.up = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_up"));
			btStyle.checkedFontColor = ColorIdol.colorCobanIdol;

			TextButton notifyButton = new TextButton(title, btStyle);
			notifyButton.setSize(244, 79);
			notifyButton.getLabel().setWidth(244);
			notifyButton.getLabel().setWrap(true);
			notifyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					notifyContent.setText(content);
					if (link == null || link.equals("")) {
						notifyLink.setText("");
					} else
						notifyLink.setText(link);
				}
			});
			buttonTabNotify.add(notifyButton);
			// Every new dialog toggles all buttons from index 1 on, including ones already toggled
			// by earlier dialogs.
			if (buttonTabNotify.getButtons().size > 1) {
				for (int i = 1; i < buttonTabNotify.getButtons().size; i++) {
					buttonTabNotify.getButtons().get(i).toggle();
				}
			}
			notifyButtonContainer.add(notifyButton).width(244).height(79)
					.padTop(2);
			// The newest dialog's content and link are shown at once, whatever tab is selected.
			notifyContent.setText(content);
			if (link == null || link.equals("")) {
				notifyLink.setText("");
			} else
				notifyLink.setText(link);
			notifyButtonContainer.row();
			Info.showNotifyBoard = true;
		} else if (cmd.equals("get_list_friend")) {
			ButtonStyle btStyle = new ButtonStyle();
			btStyle.up = new TextureRegionDrawable(
					loader.assignRegion("friend_item_up"));
			btStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("friend_item_checked"));
			final ButtonGroup<Button> btGroup = new ButtonGroup<Button>();

			loadFriendLabel.setVisible(false);
			ISFSArray friendArray = _data.getSFSArray("friend");
			friendsContainer.clear();
			// Old avatar images live inside friendsDetail. They are removed from it before the
			// list is cleared, or they would pile up there.
			for(Image img : friendAvatars) {
				img.remove();
			}
			friendAvatars.clear();
			allFriends.clear();
			for (int i = 0; i < friendArray.size(); ++i) {
				ISFSObject entry = friendArray.getSFSObject(i);
				final String userID = entry.getUtfString("user_id");
				final String nickName = entry.getUtfString("nick_name");
				final String linkAvatar = entry.getUtfString("avatar");
				final int online = entry.getInt("is_online"); // 0: offline, 1:
																// online
				final int index = i;
				Button btItem = new Button(btStyle);
				btItem.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for(Image img : friendAvatars) {
							img.setVisible(false);
						}
						friendAvatars.get(index).setVisible(true);
						friendName.setText(nickName);
						friendsDetail.setVisible(true);
						friendID = userID;
					}
				});

				btItem.setName(nickName);
				Image friendOnlImg = new Image((online == 1) ? onlineImage
						: offlineImage);
				friendOnlImg.setPosition(10,
						(btItem.getHeight() - friendOnlImg.getHeight()) / 2);
				btItem.addActor(friendOnlImg);
				Label lb = new Label(checkLengthOfString(nickName, font15, 200),
						new LabelStyle(font15, Color.BLACK));
				lb.setPosition(30, (btItem.getHeight() - lb.getHeight()) / 2);
				btItem.addActor(lb);

				friendsContainer.add(btItem).padTop(2);
				friendsContainer.row();

				Image ava = new Image(avatarDefault);
				avatarDownloader.download(linkAvatar, ava);
				ava.setPosition(50, 40);
				ava.setVisible(false);
				friendAvatars.add(ava);
				friendsDetail.addActor(ava);
				
				// The last friend in the list starts selected, with its avatar and name shown.
				if(i == friendArray.size() - 1) {
					btItem.setChecked(true);
					ava.setVisible(true);
					friendName.setText(nickName);
					friendID = userID;
				}
				
				btGroup.add(btItem);
				allFriends.add(btItem);
			}
			// An empty list hides the detail panel and shows the no-data text instead.
			if (friendArray.size() > 0) {
				friendsDetail.setVisible(true);
			} else {
				loadFriendLabel.setText("Không có dữ liệu");
				loadFriendLabel.setVisible(true);
				friendsDetail.setVisible(false);
			}
		} else if (cmd.equals("get_transfer_coin_info")) {
			Info.canTransferCoin = _data.getBool("can_transfer");
			if (Info.canTransferCoin) {
				Info.minTransferCoin = _data.getLong("min_money");
				Info.maxTransferCoin = _data.getLong("max_money");

				String part1 = Documents.ruleCoinTranfer.replace("<minXu>", Utils.checkDisplayMoney(Info.minTransferCoin));
				String part2 = Documents.ruleCoinTransfer2.replace("<maxXu>", Utils.checkDisplayMoney(Info.maxTransferCoin));

				coinTransferHelpLabel.setText(part1 + part2);
				coinTransferLoadingLabel.setVisible(false);
				coinTransferMainCointainer.setVisible(true);
				// A successful info response clears the pending-show flag.
				isShowCoinTransfer = false;
			} else {
				// When transfer is not allowed, the loading label stays up and carries the refusal
				// message.
				coinTransferLoadingLabel.setText("Bạn không thể chuyển tiền cho người khác");
				coinTransferHelpLabel.setText(Documents.ruleCoinTranferDefault);
			}
		} else if (cmd.equals("first_enter")) {
			if (!alertMarquee.isVisible())
				marquee.setVisible(true);

			if (Config.PAYMENT_PERMISSION) {
				registerNameGameBoard.clearActions();
				registerNameGameBoard
						.addAction(parallel(scaleTo(1, 1,
								0.4f, swingOut), alpha(1,
								0.6f, fade)));
			}

		} else if (cmd.equals("register_phone")) {
			if (!alertMarquee.isVisible())
				marquee.setVisible(true);

			registerPhonenubmerBoard.clearActions();
			registerPhonenubmerBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

		} else if (cmd.equals("change_nick")) {
			if (_data.getBool("is_success")) {
				Info.USER_NAME = _data.getUtfString("new_nick");
				usernameLabel.setText(checkLengthOfString(Info.USER_NAME,
						FontFactory.getFont20(), 120));
				toast("Thiết lập tên hiển thị thành công!");
			}

			else {
				String contentMessage = Utils.alignString(
						_data.getUtfString("message"), Game.VIRTUAL_WIDTH / 2,
						font20);
				toast(contentMessage);
			}
		} else if (cmd.equals("transfer_coin")) {
			long newMoney = _data.getLong("new_money");
			boolean success = _data.getBool("is_success");
			String message = _data.getUtfString("message");
			// The message is shown whether or not the transfer succeeded. Money changes only on
			// success.
			toast(Utils.alignString(message, 500f,FontFactory.getFont18()));
			if(success) {
				Info.MONEY = newMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);
			}
		} else if (cmd.equals("get_friend_message")) {
			ISFSArray array = _data.getSFSArray("friend_message");
			friendMails.clear();
			friendContentMails.clear();
			// friendMails and friendContentMails are parallel lists, appended in the same
			// iteration, so index k in one matches index k in the other.
			friendsMailContainer.clear();

			loadFriendMessageLabel.setVisible(false);
			for (int i = 0; i < array.size(); i++) {
				ISFSObject object = array.getSFSObject(i);
				final String userName = object.getUtfString("sender");
				final String mailContent = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				final int mailID = object.getInt("id");
				// The button name carries the mail id: "mail57" is matched on click, and
				// substring(4) turns it back into 57.
				final String mailName = "mail" + mailID;

				Date date = new Date(genDate);

				// A new formatter is made for every mail.
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
				String formattedDate = format.format(date);

				Button btItem = new Button(new TextureRegionDrawable(
						loader.assignRegion("mail_bar")), null);
				btItem.setName(mailName);
				friendMails.add(btItem);
				btItem.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int k = 0; k < friendMails.size(); ++k) {
							if (friendMails.get(k).getName().equals(mailName)) {
								friendsMailContent.clearActions();
								friendsMailContent.getColor().a = 0;
								friendsMailContent.setVisible(true);
								friendsMailContent.addAction(alpha(1, 0.6f,
										fade));
								friendsMailScroll.setVisible(false);
								friendsMailLabel
										.setText(friendContentMails.get(k));
								friendsMailLabel.pack();
								friendMailID = Integer.valueOf(mailName
										.substring(4));
								break;
							}
						}
					}
				});
				btItem.align(Align.left);
				Label lb = new Label(checkLengthOfString(userName, font15, 90),
						new LabelStyle(font15, Color.WHITE));
				lb.setAlignment(Align.left);
				lb.setPosition(5, (btItem.getHeight() - lb.getHeight()) / 2);
				btItem.addActor(lb);
				friendContentMails.add(Utils
						.alignString(userName + ":\n" + mailContent, 400,
								FontFactory.getFont20()));
				lb = new Label(checkLengthOfString(mailContent, font15, 200),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(100, (btItem.getHeight() - lb.getHeight()) / 2);
				lb.setAlignment(Align.left);
				btItem.addActor(lb);
				lb = new Label(formattedDate, new LabelStyle(
						FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
				lb.setPosition(360, (btItem.getHeight() - lb.getHeight()) / 2);

				btItem.addActor(lb);

				friendsMailContainer.add(btItem).padTop(2);
				friendsMailContainer.row();
			}
			// An empty inbox shows the no-data text instead of rows.
			if (array.size() <= 0) {
				loadFriendMessageLabel.setText("Không có dữ liệu");
				loadFriendMessageLabel.setVisible(true);
			}

		} else if (cmd.equals("send_message")) {
			String contentMessage = Utils.alignString(
					_data.getUtfString("reason"), Game.VIRTUAL_WIDTH / 2, font20);
			toast(contentMessage);
			friendMessageArea.setText("");
			// Returns to the contacts tab only if the friends board is open and the editor was the
			// visible pane.
			if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
				friendsContact.setVisible(true);
				friendsInbox.setVisible(false);
				friendMailEditor.setVisible(false);
				friendsContactTab.setChecked(true);
			}
		} else if (cmd.equals("list_facebook_invite")) {
			boolean isSuccess = _data.getBool("is_success");
			boolean accessible = _data.getBool("can_bonus_next");
			if(accessible) {
				inviteFbButton.setColor(1, 1, 1, 1f);
			} else {
				inviteFbButton.setColor(1, 1, 1, 0.5f);
			}
		}
	}

    private void initFunctionButtons() {
        if (helpButton == null) {
            TextureRegion help = loader.assignRegion("help_button_up");
            // Math.abs is used because a flipped TextureRegion reports a negative width. The
            // button's right edge sits 10 px inside the virtual width.
            helpButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH - Math.abs(help.getRegionWidth()) - 10, 15);
            helpButton.setBackground(help);
            helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible()) marquee.setVisible(true);
                    // clearActions drops any animation still running on the board, so the scale
                    // and alpha actions cannot fight a pending one.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });
        }
        // Each widget is created only once but is reset and registered again on every call, so a
        // press left over from an earlier visit does not carry into this one.
        helpButton.setPressed(false);
        register(helpButton, InputType.MOTION);

        if (exitButton == null) {
            TextureRegion exit = loader.assignRegion("exit_button_up");
            exitButton = new com.zalnerex.hd.ui.Button(15, 15);
            exitButton.setBackground(exit);
            exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    onBackPressed();
                }
            });
        }
        exitButton.setPressed(false);
        register(exitButton, InputType.MOTION);

        if (mailButton == null) {
            TextureRegion mail = loader.assignRegion("mail_button_up");
            // This depends on exitButton already existing, so the exit block must stay above this
            // one. The result is a 10 px gap after the exit button.
            mailButton = new com.zalnerex.hd.ui.Button(15 + exitButton.getWidth() + 10, 15);
            mailButton.setBackground(mail);
            mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

                    // Old messages are cleared and both lists are hidden until the replies to the
                    // two requests below arrive. Only the loading label shows meanwhile.
                    newMail.setVisible(false);
                    privateMailContainer.clear();
                    publicMailContainer.clear();

                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(false);
                    mailLoadingLabel.setVisible(true);

                    // Admin messages need no parameters. User messages are requested with the
                    // current user's name.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject mailPram = new SFSObject();
                    mailPram.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", mailPram, true);
                }
            });
        }
        mailButton.setPressed(false);
        register(mailButton, InputType.MOTION);

        if (bottomBar == null) {
            bottomBar = new Image(new TextureRegionDrawable(loader.assignRegion("bottom_bar")));
            // Horizontally centred, with its far edge flush with VIRTUAL_HEIGHT. The three scene2d
            // buttons below are placed relative to this bar, so it must be created first.
            bottomBar.setPosition((Game.VIRTUAL_WIDTH - bottomBar.getWidth()) / 2, Game.VIRTUAL_HEIGHT - bottomBar.getHeight());
        }
        // In scene2d, addActor detaches an actor from its previous parent, so calling this again
        // does not duplicate the bar.
        backStage.addActor(bottomBar);

        if (exchangeGiftButton == null) {

            Button.ButtonStyle styleExhangeGiftButton = new Button.ButtonStyle();

            styleExhangeGiftButton.up = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            styleExhangeGiftButton.down = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));

            exchangeGiftButton = new Button(styleExhangeGiftButton);

            // Centred 606 px (477 + 129) along the bar.
            exchangeGiftButton.setPosition(bottomBar.getX() + 477 + 129 - exchangeGiftButton.getWidth() / 2,
                    bottomBar.getY() + exchangeGiftButton.getHeight() - 15);

            exchangeGiftButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Returning false here means ClickListener never delivers touchUp. The board
                    // therefore opens only on a left click while both payment flags are set.
                    return button == Input.Buttons.LEFT && Config.USE_PAYMENT && Config.PAYMENT_PERMISSION;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    exchangeGiftBoard.clearActions();
                    exchangeGiftBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_gift_info", new SFSObject(), true);

                }

            });
        }

        frontStage.addActor(exchangeGiftButton);

        // Visibility is re-evaluated on every call because the payment flags can differ between
        // visits. The listener is built once.
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            exchangeGiftButton.setVisible(true);
        else exchangeGiftButton.setVisible(false);

        if (settingButton == null) {

            Button.ButtonStyle settingStyleButton = new Button.ButtonStyle();

            settingStyleButton.up = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingStyleButton.down = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));

            settingButton = new Button(settingStyleButton);

            // Centred 769 px (735 + 34) along the bar.
            settingButton.setPosition(bottomBar.getX() + 735 + 34 - settingButton.getWidth() / 2,
                    bottomBar.getY() + settingButton.getHeight());

            settingButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    return button == Input.Buttons.LEFT;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    settingBoard.clearActions();
                    settingBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }

            });
        }
        frontStage.addActor(settingButton);

        if (coinButton == null) {

            Button.ButtonStyle styleCoinButton = new Button.ButtonStyle();

            styleCoinButton.up = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            styleCoinButton.down = new TextureRegionDrawable(loader.assignRegion("add_coins"));

            coinButton = new Button(styleCoinButton);

            // Centred 375 px (274 + 101) along the bar.
            coinButton.setPosition(bottomBar.getX() + 274 + 101 - coinButton.getWidth() / 2,
                    bottomBar.getY() + coinButton.getHeight() - 15);

            coinButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                    }
                    // Always true, so touchUp runs for any button. When payment is off, the button
                    // is hidden by the visibility check below.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // allSmsButton may still be null if the payment board has not been filled.
                    // Otherwise every SMS button gets its full colour and opacity back.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1, 1, 1, 1);
                        }
                    }
                    paymentBoard.clearActions();
                    paymentBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }

            });
        }

        frontStage.addActor(coinButton);

        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            coinButton.setVisible(true);
        else coinButton.setVisible(false);

        if (usernameLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol);
            usernameLabel = new Label("", style);
            usernameLabel.setBounds(100, 415, 120, 35);
            usernameLabel.setAlignment(Align.left);
        }
        // The name is fitted to 120 px, the same width as the label bounds. It is refreshed on
        // every call because the user may have changed.
        usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120));
        frontStage.addActor(usernameLabel);

        if (moneyLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
            moneyLabel = new Label("", style);
        }
        // The bounds are reapplied outside the null check. The text is not set here.
        moneyLabel.setBounds(100, 440, 120, 35);

        frontStage.addActor(moneyLabel);

        if (iconMoneyLabel == null) {
            iconMoneyLabel = new Image(new TextureRegionDrawable(loader.assignRegion("icon_coin")));
            // x = 220 is the right edge of moneyLabel (100 + 120). y centres the icon on 457,
            // close to the label's vertical centre of 440 + 35 / 2 = 457.5.
            iconMoneyLabel.setPosition(220, 457 - iconMoneyLabel.getHeight() / 2);
        }
        frontStage.addActor(iconMoneyLabel);

        if (adImage == null) {
            adImage = new Image(loader.assignRegion("advertisment"));
            // Narrowing by 40 and then centring leaves 20 px trimmed from each side of the
            // original width.
            adImage.setWidth(adImage.getWidth() - 40);
            adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth()) / 2, 20);
        }

        backStage.addActor(adImage);
    }

    private void initCoverFlow() {
        if (coverFlow == null) {

            TextureRegion iconTALA = loader.assignRegion("icon-tala");
            TextureRegion iconPOKER = loader.assignRegion("icon-poker");
            TextureRegion iconTLDL = loader.assignRegion("icon-tldl");
            TextureRegion iconBACAY = loader.assignRegion("icon-bacay");
            TextureRegion iconXITO = loader.assignRegion("icon-xito");
            TextureRegion iconLIENG = loader.assignRegion("icon-lieng");
            TextureRegion iconSAM = loader.assignRegion("icon-sam");
            TextureRegion iconMAUBINH = loader.assignRegion("icon-maubinh");
            TextureRegion iconTLMN = loader.assignRegion("icon-tlmn");
            TextureRegion iconCHAN = loader.assignRegion("icon-chan");

            // Only the tala icon is measured, so any layout using these fields assumes every game
            // icon has its size.
            iconGameWidth = Math.abs(iconTALA.getRegionWidth());
            iconGameHeight = Math.abs(iconTALA.getRegionHeight());

            coverFlow = new CoverFlow();

            coverFlow.setInitScale(1f);

            // Drags and taps outside this band, from y 90 to 380 across the full width, do not
            // reach the cover flow.
            coverFlow.setTouchedArea(0, 90, Game.VIRTUAL_WIDTH, 290);

            // viewport keeps the virtual aspect ratio, centred vertically on the screen
            int width = Gdx.graphics.getWidth();
            // Multiplying by 1.0f makes the division floating point before rounding. With a
            // 1280x720 screen and an 800x480 virtual size, height is round(480 * 1280 / 800) =
            // 768, so y = (720 - 768) / 2 = -24 and the viewport overflows the screen equally
            // above and below.
            int height = Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
            int x = 0;
            int y = (Gdx.graphics.getHeight() - height) / 2;

            coverFlow.setViewport(x, y, width, height);

            // bind content

            tala = new CoverFlowItem(iconTALA, (Game.VIRTUAL_WIDTH - Math.abs(iconTALA.getRegionWidth())) / 2,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTALA.getRegionHeight())) / 2);

            // Items are spaced half a virtual width apart, with tala centred at offset 0. With a
            // virtual width of 800, poker sits 400 right of centre and tlmn 3200 right of it.
            poker = new CoverFlowItem(iconPOKER,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconPOKER.getRegionWidth())) / 2 + 0.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconPOKER.getRegionHeight())) / 2);

            tldl = new CoverFlowItem(iconTLDL,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconTLDL.getRegionWidth())) / 2 + 1f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTLDL.getRegionHeight())) / 2);

            bacay = new CoverFlowItem(iconBACAY,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconBACAY.getRegionWidth())) / 2 + 1.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconBACAY.getRegionHeight())) / 2);

            xito = new CoverFlowItem(iconXITO,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconXITO.getRegionWidth())) / 2 + 2f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconXITO.getRegionHeight())) / 2);

            lieng = new CoverFlowItem(iconLIENG,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconLIENG.getRegionWidth())) / 2 + 2.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconLIENG.getRegionHeight())) / 2);
            sam = new CoverFlowItem(iconSAM,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconSAM.getRegionWidth())) / 2 + 3f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconSAM.getRegionHeight())) / 2);
            maubinh = new CoverFlowItem(iconMAUBINH,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconMAUBINH.getRegionWidth())) / 2 + 3.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconMAUBINH.getRegionHeight())) / 2);
            tlmn = new CoverFlowItem(iconTLMN,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconTLMN.getRegionWidth())) / 2 + 4f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTLMN.getRegionHeight())) / 2);
            chan = new CoverFlowItem(iconCHAN,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconCHAN.getRegionWidth())) / 2 + 4.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconCHAN.getRegionHeight())) / 2);

            tala.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    // Each item writes its own id before switching state. The ids follow neither
                    // carousel order (poker is second but uses 4) nor a contiguous range (1 is
                    // unused), so keep each id with its item when reordering.
                    Info.GameID = 0;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tldl.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 2;
                    parent.changeState("ChoiceRoomState");
                }
            });

            bacay.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 3;
                    parent.changeState("ChoiceRoomState");
                }
            });

            poker.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 4;
                    parent.changeState("ChoiceRoomState");
                }
            });

            xito.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 5;
                    parent.changeState("ChoiceRoomState");
                }
            });

            lieng.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 6;
                    parent.changeState("ChoiceRoomState");
                }
            });

            sam.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 7;
                    parent.changeState("ChoiceRoomState");
                }
            });

            maubinh.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 8;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tlmn.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 10;
                    parent.changeState("ChoiceRoomState");
                }
            });

            chan.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 9;
                    parent.changeState("ChoiceRoomState");
                }
            });
        }
        // The cover flow starts hidden on every entry but is already registered for gestures.
        coverFlow.setVisible(false);
        register(coverFlow, InputType.GESTURE);
    }

    /**
     * Builds the settings board on first use, then on every call resets it to scale 0 and puts it
     * on frontStage. Each switch writes its Config flag as soon as it changes.
     */
    private void initSettingBoard() {
        if (settingBoard == null) {
            settingBoard = new Table();

            // Returning true marks every touch on the board as handled and keeps that pointer's
            // later drag and touchUp events with the board.
            settingBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Without transform a Table ignores its scale when drawing, so the scale animations
            // would have no visible effect.
            settingBoard.setTransform(true);

            Image settingBackground = new Image(loader.assignRegion("setting_background"));
            settingBoard.addActor(settingBackground);

            // Centres the board on the virtual screen and lifts it 5 units. For example, a 600x400
            // background on a 1280x720 screen gives (340, 165).
            settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
            // With the origin at the centre, the scale animation grows and shrinks around the
            // middle of the board.
            settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The button's right edge lands 5 units past the background's right edge. With a 600
            // background and a 60 button, x is 545 and the button ends at 605.
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 5, 0);
            closeSettingBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is taken. Returning false for others means no touchUp
                    // follows. touchUp does not check where the pointer was released, so letting
                    // go anywhere after pressing here closes the board.
                    if (button == Input.Buttons.LEFT) {
                        closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeSettingBt.setColor(Color.WHITE);
                    marquee.setVisible(false);

                    settingBoard.clearActions();
                    // Shrinks to scale 0 over 0.4 s while fading to alpha 0 over 0.6 s. The board
                    // stays on frontStage at scale 0 until the next init call.
                    settingBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );
                }
            });
            settingBoard.addActor(closeSettingBt);

            new Label.LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
            Image imageSetting = new Image(new TextureRegionDrawable(loader.assignRegion("setting")));
            imageSetting.setPosition((settingBackground.getWidth() - imageSetting.getWidth()) / 2, 25);
            settingBoard.addActor(imageSetting);
            Label.LabelStyle labelstyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);

            Label label = new Label("Rung", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 125);
            settingBoard.addActor(label);
            // The first drawable is the unchecked look and the second the checked look. All three
            // switches share this style.
            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")), new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);
            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // The checked state is set before the listener is attached, so this first value does
            // not echo back into Config. Config is read only when the board is first built, so
            // later changes to it are not shown on reopen.
            vibrateCheckbox.setChecked(Config.VIBRATE);
            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.VIBRATE = vibrateCheckbox.isChecked();
                }
            });
            settingBoard.addActor(vibrateCheckbox);

            label = new Label("Âm thanh", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 205);
            settingBoard.addActor(label);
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

            label = new Label("Thông báo", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 285);
            settingBoard.addActor(label);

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

        // Runs on every call, not only on the first build. clearActions drops any close animation
        // still running, and scale 0 leaves the board collapsed. addActor moves an existing board
        // to the top of frontStage's draw order rather than adding it twice.
        settingBoard.clearActions();
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }

    /**
     * Builds the mail board on first use: two tabbed list scrolls plus a mail content panel
     * layered above them. Every call then resets the board to scale 0 and puts it on frontStage.
     */
    private void initMailBoard() {
        if (mailBoard == null) {

            mailBoard = new Table();

            mailBoard.setTransform(true);

            mailBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image mailBackground = new Image(loader.assignRegion("board_background"));

            mailBoard.addActor(mailBackground);

            mailBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5
            );
            mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

            closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Overhangs the background by 10 units on the right and 5 below.
            closeMailBt.setPosition(mailBackground.getWidth() - closeMailBt.getWidth() + 10, -5);
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(Color.WHITE);
                    marquee.setVisible(false);

                    mailBoard.clearActions();
                    mailBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );

                    // mailContent counts as open while its scale is above 0, which includes a
                    // close animation still in progress. Only then is it collapsed and the checked
                    // tab's list shown again.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }
                }
            });
            mailBoard.addActor(closeMailBt);

            Label.LabelStyle mailLabelStyle = new Label.LabelStyle(font20, new Color(1f, 1f, 1f, 0.5f));
            emptyMailLabel = new Label("Không có thư", mailLabelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", mailLabelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            // Unchecked tabs show their text at 30% alpha; the checked tab switches to
            // checkedFontColor.
            txtBtStyle.fontColor = new Color(1f, 1f, 1f, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            privateMailTab = new TextButton("", txtBtStyle);

            Image imgPrivateMailTab = new Image(loader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            // A Button is sized to its preferred size on construction, so the icon can already be
            // centred on it here.
            imgPrivateMailTab.setPosition(
                    (privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2,
                    (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);

                    // Emptiness is judged from privateContentMails, not from the privateMails row
                    // buttons.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Switching tabs also collapses an open mail so the list is not left covered.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1f, 1f, 1f, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;

            publicMailTab = new TextButton("", txtBtStyle1);

            Image imgPublicMailTab = new Image(loader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition(
                    (publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2,
                    (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2);
            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);

                    // Emptiness is judged from publicContentMails, not from the publicMails row
                    // buttons.
                    if (publicContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab starts checked, which is why only privateMailScroll is hidden below.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // The group keeps only one of the two tabs checked at a time
            new ButtonGroup<>(privateMailTab, publicMailTab);

            mailContent = new Table();
            mailContent.setTransform(true);
            Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);
            mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
            // Mail content starts collapsed. The handlers treat a scale above 0 as open.
            mailContent.setScale(0);
            mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

            closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            // Overhangs the content background by 10 units on the right and 10 below.
            closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
            closeMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailButton.setColor(Color.WHITE);

                    mailContent.clearActions();
                    mailContent.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );

                    // The group keeps exactly one tab checked, so one of these two branches always
                    // shows a list.
                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);


            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            contentMailLabel = new Label("", labelStyle);
            mailContentContainer = new Table();
            mailContentContainer.align(Align.bottomLeft);
            mailContentContainer.add(contentMailLabel);
            contentMailScroll = new ScrollPane(mailContentContainer);
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The content pane scrolls both ways, which is why it also gets a horizontal knob.
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            // ScrollPane stretches the container to at least the scroll area, so a short list sits
            // at its bottom.
            publicMailContainer.align(Align.bottom);
            publicMailScroll = new ScrollPane(publicMailContainer);
            // Mail lists scroll vertically only.
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            // These lists exist only after the first initMailBoard call, and the tab handlers read
            // them.
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(Align.bottom);
            privateMailScroll = new ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            // Added last so the opened mail content draws over both list scrolls.
            mailBoard.addActor(mailContent);
        }

        // Same reset as the setting board: stop leftover actions, collapse to scale 0 and bring
        // the board to the front of frontStage on every call.
        mailBoard.clearActions();
        mailBoard.setScale(0);
        frontStage.addActor(mailBoard);
    }

    /**
     * Builds the payment board on the first call only, then on every call resets it to the
     * card-picker view, lays out the tabs from the config flags and attaches it to frontStage. It
     * is left at scale 0, so nothing shows until an action scales it up.
     */
    private void initPaymentBoard() {
        if (paymentBoard == null) {
            paymentBoard = new Table();
            // Returning true marks every touch on the board as handled, so touches on its empty
            // areas do not reach actors behind it.
            paymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // stop propagate
                    return true;
                }
            });
            // Without transform, a Group ignores its scale when drawing children, so the scaleTo
            // open and close animations would have no visible effect.
            paymentBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            paymentBoard.addActor(background);
            // Centers the board in the virtual screen. The origin below is the board's center, so
            // scaling grows and shrinks it around the middle rather than the bottom-left corner.
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
            paymentBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            exRow1 = loader.assignRegion("exchange_row");
            exRow2 = loader.assignRegion("exchange_row");
            // Taken from the background image, so the board's size follows that texture region.
            boardWidth = background.getWidth();
            boardHeight = background.getHeight();

            closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Right-aligned, sticking out 5 units past the background's right edge.
            closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 5, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button is tracked. Returning false for other buttons means
                    // touchUp never fires for them.
                    if (button == 0) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1, 1, 1, 1);
                    // Closing never removes the board from the stage. It collapses to scale 0 in
                    // 0.4s while alpha fades over 0.6s, so it is fully shrunk before it is fully
                    // transparent. clearActions first stops a running open animation from fighting
                    // this one.
                    marquee.setVisible(false);

                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions
                            .parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn),
                                    Actions.alpha(0, .6f, Interpolation.fade)
                            ));
                }
            });

            // One style is shared by all four tabs. Unchecked text is drawn at 30% alpha, and the
            // checked tab uses the select texture and its own font color.
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            // No text. The tab's label is an image centered on the button.
            scratchCardTab = new TextButton("", txtBtStyle);
            Image imgScratchCard = new Image(loader.assignRegion("the_cao"));
            imgScratchCard.setPosition(scratchCardTab.getWidth() / 2 - imgScratchCard.getWidth() / 2,
                    scratchCardTab.getHeight() / 2 - imgScratchCard.getHeight() / 2);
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

            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);

            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Update sms list
                    smsContainer.clear();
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
            imgCreaditCard.setPosition(creditCardTab.getWidth() / 2 - imgCreaditCard.getWidth() / 2,
                    creditCardTab.getHeight() / 2 - imgCreaditCard.getHeight() / 2);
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
            imgExchangeRate.setPosition(exchangeRateTab.getWidth() / 2 - imgExchangeRate.getWidth() / 2,
                    exchangeRateTab.getHeight() / 2 - imgExchangeRate.getHeight() / 2);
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

            // The buttons keep a reference to their group, so it need not be stored. It keeps
            // exactly one tab checked at a time.
            new ButtonGroup<>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);

            // All four content tables share the same bounds, 590x344 at y=13, so switching tabs
            // only toggles visibility. Exactly one of them should be visible at a time.
            scratchCardTable = new Table();
            scratchCardTable.setBounds(0f, 13f, 590f, 344f);
            paymentBoard.addActor(scratchCardTable);

            smsTable = new Table();
            smsTable.setBounds(0f, 13f, 590f, 344f);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);

            creditCardTable = new Table();
            creditCardTable.setBounds(0f, 13f, 590f, 344f);
            creditCardTable.setVisible(false);
            // Android gets a loading message. Every other platform gets a "being updated" message.
            // The label's left edge, not its center, sits at the table's horizontal midpoint.
            if (Casino.platform == Casino.Platform.Android) {
                Label purchaseLoadingLabel = new Label("Đang tải dữ liệu...",
                        new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                purchaseLoadingLabel.setPosition(creditCardTable.getWidth() / 2,
                        creditCardTable.getHeight() / 2 - purchaseLoadingLabel.getHeight() / 2);
                creditCardTable.addActor(purchaseLoadingLabel);
            } else {
                Label label = new Label("Chức năng đang cập nhật!",
                        new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                label.setPosition(creditCardTable.getWidth() / 2,
                        creditCardTable.getHeight() / 2 - label.getHeight() / 2);
                creditCardTable.addActor(label);
            }
            paymentBoard.addActor(creditCardTable);

            exchangeBoard = new Table();
            exchangeBoard.setBounds(0f, 13f, 590f, 344f);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            Image bgInner = new Image(loader.assignRegion("bigInnerbg"));
            bgInner.setPosition(background.getWidth() / 2 - bgInner.getWidth() / 2,
                    background.getHeight() - bgInner.getHeight() - 40);
            exchangeBoard.addActor(bgInner);
            Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
            // Horizontally centered on the board, with a 1-unit nudge right.
            exTitleImage.setPosition((background.getWidth() - exTitleImage.getWidth()) / 2 + 1, 73);
            exchangeBoard.addActor(exTitleImage);
            Label exLabel1 = new Label("Mệnh giá", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel1.setPosition(exTitleImage.getX() + 120,
                    exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2f);
            exchangeBoard.addActor(exLabel1);
            Label exLabel2 = new Label("Tiền quy đổi", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel2.setPosition(exTitleImage.getX() + 450,
                    exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2f);
            exchangeBoard.addActor(exLabel2);

            exchangeRateContainer = new Table();
            ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
            // The scroll pane starts at the top edge of the title strip and matches its width. Its
            // height is 62 less than the inner background.
            exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(),
                    exTitleImage.getWidth(), bgInner.getHeight() - 62);
            // Horizontal scrolling is disabled; vertical scrolling stays on.
            exScroll.setScrollingDisabled(true, false);
            exchangeBoard.addActor(exScroll);

            // Create card list
            int spaceCard = 50;
            int offsetCardY = 0;

            viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            viettelButton.setPosition(background.getWidth() / 2 - viettelButton.getWidth() * 3 / 2 - spaceCard, 70);
            viettelButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // nspType is what the confirm button reads: 6 means the gift-code path, and
                    // any other value is sent as card_type. Each card button sets its own value
                    // before the shared flow below. That flow hides the picker, shows the edit
                    // board and clears both fields.
                    nspType = 1;
                    viettelButton.setColor(1, 1, 1, 1);
                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");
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
            scratchCardTable.addActor(viettelButton);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            // y grows upward in scene2d, so this puts a 20-unit label directly above the card.
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(),
                    viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setPosition(background.getWidth() / 2 - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1, 1, 1, 1);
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
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(),
                    20);
            scratchCardTable.addActor(vinaLabel);

            mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setPosition(background.getWidth() / 2 + mobiButton.getWidth() / 2 + spaceCard, 70);
            mobiButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1, 1, 1, 1);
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
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(),
                    20);
            scratchCardTable.addActor(mobiLabel);

            giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            // Centered above the middle card. With offsetCardY at 0, y = 50 + card height + 50.
            giftcodeButton.setPosition(background.getWidth() / 2 - giftcodeButton.getWidth() / 2,
                    50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1, 1, 1, 1);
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

                    // Gift codes have no serial, so the serial field and its image are hidden. The
                    // confirm handler skips the serial check when nspType is 6.
                    payCodeField.setMessageText("Gift code");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);
            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(),
                    giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            paymentEditBoard = new Table();
            // A child of scratchCardTable, so it appears only while the scratch-card tab's table
            // is visible.
            paymentEditBoard.setBounds(100f, 30f, 588f, 348f);
            paymentEditBoard.setOrigin(283f + 11, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            // getWidth and getHeight ignore scale, so the label below multiplies them by 0.5 to
            // match the drawn icon size.
            payIcon.setScale(0.5f);
            payIcon.setPosition(33f, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + 0.5f * payIcon.getHeight() + 5,
                    0.5f * payIcon.getWidth(), 20);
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
            // Each touch re-registers the field with the shared virtual keyboard, so typing goes
            // to whichever field was touched last.
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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

            // Pay button (Dong y, Huy bo)
            yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(365, 250);
            yesPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1);
                    // Checks run in order: the code must be non-empty first, then the serial,
                    // except for gift codes. Only one toast is shown per press, and nothing is
                    // sent until both checks pass.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Chưa nhập gift code!");
                        } else {
                            toast("Chưa nhập mã số thẻ!");
                        }
                    } else if (nspType != 6
                            && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Chưa nhập số serial!");
                    } else {
                        // Gift codes go to "lobby.recharge_code" with only the code. Scratch cards
                        // go to "lobby.recharge_card" with code, serial, a fixed ref_code of "0"
                        // and nspType as card_type.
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

                        noPayCardButton.setColor(1, 1, 1, 1);
                        // After sending, the picker and fields are reset and the board closes
                        // straight away. The confirmation toast does not wait for any server
                        // reply.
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
                        paySeriField.setMessageText("Số seri");
                        payCodeField.setMessageText("Mã số thẻ");
                        paySeriField.setText("");
                        payCodeField.setText("");

                        marquee.setVisible(false);

                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions
                                .parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn),
                                        Actions.alpha(0, .6f, Interpolation.fade)
                                ));
                        toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
                    }
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);
            noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(140, 250);
            noPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayCardButton.setColor(1, 1, 1, 1);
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

            // Sms buttons
            smsContainer = new Table();
            smsContainer.align(Align.bottom);

            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            smsScrollPane.setBounds((smsTable.getWidth() - 540) / 2 + 100f, 70, 520, 260);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);

        }

        // Runs on every call, including the first, so each open starts on the card picker with the
        // edit board hidden and empty of any previous choice.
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

        paymentBoard.clearActions();
        // The board starts collapsed at scale 0. The open animation has to scale it up.
        paymentBoard.setScale(0f);
        // Exchange-rate visibility follows the card flag, because the rates apply only to scratch
        // cards.
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD); // Exchange board only for scratch card

        // These override the flags set just above: the SMS tab is always hidden and the IAP tab
        // always shown.
        smsTab.setVisible(false);
        creditCardTab.setVisible(true);
        // Visible tabs are packed left to right from x=22, 238 units apart, and hidden tabs take
        // no slot. With SMS hidden and the rest shown: card at 22, IAP at 260, exchange at 498.
        int xPosTab = 22;
        int yPosTab = 24;
        boolean tableVisible = false;
        // The first visible tab, in the order card, SMS, IAP, exchange, picks which content table
        // is shown. tableVisible stops later tabs from overriding it.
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
        if (exchangeRateTab.isVisible()) {
            exchangeRateTab.setPosition(xPosTab, yPosTab);
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(true);
                creditCardTable.setVisible(false);
            }
        }

        // On the first call the close button is appended after every other child, so it draws
        // above the tabs and tables.
        paymentBoard.addActor(closePaymentButton);
        // Attaches the board to frontStage. The close handlers only shrink and fade the board, so
        // it stays attached between opens.
        frontStage.addActor(paymentBoard);
    }

    /**
     * Rebuilds both containers from presents. The list itself is reordered in place, so the order
     * stays changed after this returns. Scratch cards are the presents with type 0, and every
     * other type is treated as an item. Each kind is laid out in rows of three, and an empty list
     * leaves both containers empty.
     */
    private void initPresents() {
        // Clearing first keeps a rebuild from appending a second set of buttons.
        scratchCardExContainer.clear();
        itemExContainer.clear();

        int scratchCardCount = 0;
        int scratchCardIndex = 0;
        int itemCount = 0;
        int itemIndex = 0;

        //Count scratch card and item presents.
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) scratchCardCount++;
            else itemCount++;
        }

        //Reorder presents of each type before laying them out.
        for (int i = 0; i < presents.size(); i++) {
            // These counts are 1-based once incremented. A count of 1, 4, 7... marks the first
            // present of a group of three.
            if (presents.get(i).type == 0) scratchCardIndex++;
            else itemIndex++;

            int otherCount = 0;
            // The scan index j runs over list positions but is bounded by the per-type total. With
            // only scratch cards [A,B,C,D,E,F], i=0 swaps with C and i=3 swaps with F, giving
            // [C,B,A,F,E,D].
            if (scratchCardIndex % 3 == 1 && scratchCardIndex < scratchCardCount)
                for (int j = scratchCardIndex; j < scratchCardCount; j++)
                    if (presents.get(j).type == 0) {
                        otherCount++;
                        if (otherCount == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }

            otherCount = 0;
            if (itemIndex % 3 == 1 && itemIndex < itemCount)
                for (int j = itemIndex; j < itemCount; j++)
                    if (presents.get(j).type != 0) {
                        otherCount++;
                        if (otherCount == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
        }

        // The indexes are reused below as per-type positions in layout order.
        scratchCardIndex = 0;
        itemIndex = 0;

        // The layout walks the list backwards, which undoes the swaps within each group. From
        // [C,B,A,F,E,D] the layout order is D,E,F,A,B,C.
        for (int i = presents.size() - 1; i >= 0; i--) {
            int id = presents.get(i).id;
            // Both values are copied so the listener keeps this button's values after i moves on.
            // index is read back from presents when the button is clicked.
            int index = i;
            int distancePresent = 15;
            int distancePresentY = 30;

            // The up and down drawables are the same region, so pressing does not change the
            // board's look.
            Button presentButton = new Button(new TextureRegionDrawable(loader.assignRegion("present_board_down")),
                    new TextureRegionDrawable(loader.assignRegion("present_board_down")));

            presentButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The OK listener reads this field, not id, so it always sends the present
                    // opened last.
                    presentId = id;

                    String msgPresentConfirm = "Bạn có chắc chắn đổi một " + presents.get(index).des + " với giá "
                            + NumberFormat.getInstance().format(presents.get(index).fee)
                            + " không?";
                    // The message is wrapped to the dialog width less 60 before being centered.
                    msgPresentConfirm = Utils.alignString(msgPresentConfirm, dialogWidth - 60, FontFactory.getFont20());

                    presentConfirmLabel.setText(msgPresentConfirm);
                    presentConfirmLabel.pack();
                    presentConfirmLabel.setPosition((dialogWidth - presentConfirmLabel.getWidth()) / 2, 60);

                    // Each opening replaces the OK handler, so only one exchange request is bound
                    // at a time.
                    okPresentConfirmTable.clearListeners();
                    okPresentConfirmTable.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Only a left-button press is claimed, so touchUp runs only for
                            // touches that began with the left button. The grey tint is the
                            // pressed look, because the button has no down image.
                            if (button == Input.Buttons.LEFT) {
                                okPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1f);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // This runs on any release of a claimed press, even one that ends off
                            // the button.
                            okPresentConfirmTable.setColor(Color.WHITE);
                            //Send request exchange present.
                            ISFSObject out = new SFSObject();
                            out.putInt("id", presentId);
                            connector.send("lobby.exchange_gift", out, true);
                            //Hide board ok confirm.
                            presentConfirmTable.clearActions();
                            presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                            // The marquee is hidden only after a confirmed exchange, and
                            // cancelling leaves it as it is.
                            alertMarquee.setVisible(false);
                        }
                    });

                    // Any running hide animation is cleared first so it cannot fight the show
                    // animation. Scale takes 0.4s and alpha takes 0.6s.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });

            TextureRegion texture = loader.assignRegion("present_default");
            Image presentImg = new Image(texture);
            // The image starts as present_default and is handed to the downloader.
            presentImgDownloader.download(presents.get(i).img, presentImg);
            presentImg.setPosition(5, 5);
            presentButton.addActor(presentImg);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, Color.WHITE);
            Label presentFee = new Label(NumberFormat.getInstance().format(presents.get(i).fee), labelStyle);
            // The fee text is centered on x=94, so a 40-wide label starts at 74.
            presentFee.setPosition(94 - presentFee.getWidth() / 2, 150);
            presentButton.addActor(presentFee);

            if (presents.get(i).type == 0) {
                // When the count divides by three, every row is full. The left edge is padded 5 in
                // column 0 and the right edge 5 in column 2, with 15 between cells.
                if (scratchCardCount % 3 == 0) {
                    if (scratchCardIndex % 3 == 0)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (scratchCardIndex % 3 == 1)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (scratchCardIndex % 3 == 2) {
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        scratchCardExContainer.row();
                    }
                } else if (scratchCardIndex < scratchCardCount % 3) {
                    // The leftover count%3 cards come first on a row of their own. The row breaks
                    // after the last of them.
                    if (scratchCardIndex % 3 == 0)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);

                    if (scratchCardIndex == scratchCardCount % 3 - 1) scratchCardExContainer.row();
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 0) {
                    // After the leftover row, the column is (index - leftover) % 3. With 4 cards
                    // the rows are D / A B C.
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 1) {
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 2) {
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                    scratchCardExContainer.row();
                }

                scratchCardIndex++;
            } else {
                // Items follow the same row rules as scratch cards.
                if (itemCount % 3 == 0) {
                    if (itemIndex % 3 == 0)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (itemIndex % 3 == 1)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (itemIndex % 3 == 2) {
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        itemExContainer.row();
                    }
                } else if (itemIndex < itemCount % 3) {
                    if (itemIndex % 3 == 0)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);

                    if (itemIndex == itemCount % 3 - 1) itemExContainer.row();
                } else if ((itemIndex - itemCount % 3) % 3 == 0) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                } else if ((itemIndex - itemCount % 3) % 3 == 1) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                } else if ((itemIndex - itemCount % 3) % 3 == 2) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                    itemExContainer.row();
                }

                itemIndex++;
            }
        }
    }

    /**
     * The dialog is built only once. Later calls only hide it and put it back on the front stage.
     */
    private void initPresentConfirmBoard() {
        if (presentConfirmTable == null) {
            presentConfirmTable = new Table();
            // Transform must be on for the scale actions to shrink and grow the children.
            presentConfirmTable.setTransform(true);
            // Every touch that starts on the dialog is claimed during capture, so it counts as
            // handled even when no button is hit.
            presentConfirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));

            presentConfirmTable.addActor(backImage);
            presentConfirmTable.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // The origin is at the background's center, so scaling opens and closes from the
            // middle.
            presentConfirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, Color.WHITE);
            presentConfirmLabel = new Label("", labelStyle);
            presentConfirmTable.addActor(presentConfirmLabel);

            // There is no down image, so pressing is shown by the tint set in the listeners.
            okPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            okPresentConfirmTable.setPosition(212, 186);
            presentConfirmTable.addActor(okPresentConfirmTable);

            cancelPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelPresentConfirmTable.setPosition(40, 186);
            cancelPresentConfirmTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    cancelPresentConfirmTable.setColor(Color.WHITE);
                    //Hide board ok confirm.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            presentConfirmTable.addActor(cancelPresentConfirmTable);
        }

        presentConfirmTable.clearActions();
        // Scale 0 keeps the dialog hidden until a present is clicked.
        presentConfirmTable.setScale(0);
        // Adding it again moves it from its old parent and draws it above the other front-stage
        // actors.
        frontStage.addActor(presentConfirmTable);
    }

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

    private void initCommerceHistoryBoard() {
        // The board is built once and kept; later calls only reset it.
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must stay on so the scale and alpha actions also scale and fade the child
            // actors; without it the open and close animations would not show on the contents.
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch keeps presses on the board from reaching actors behind
                    // it.
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            // Centres the board on the virtual screen and raises it 5 units.
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT -
                    background.getHeight()) / 2 + 5);
            // The origin is the centre of the background, so scaling from 0 grows and shrinks the
            // board about its middle rather than its lower-left corner.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion(
                    "close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is taken; returning true claims the touch so touchUp is
                    // delivered to this listener.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp runs on any release after an accepted press, even outside the
                    // button, so it closes the board.
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    commerceHistoryBoard.clearActions();
                    // Scale takes 0.4s and alpha 0.6s in parallel, so the close lasts 0.6s.
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }

            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);
            //Tab tich xu
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            // Down uses the selected image so a pressed tab looks selected before it is checked.
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(loader.assignRegion("nap_tien_text"));
            // Centres the label image on the tab, e.g. a 160-wide tab with a 100-wide image puts
            // it at x 30.
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth() / 2 - imgScratchCardHis.getWidth() / 2,
                    scratchCardHisTab.getHeight() / 2 - imgScratchCardHis.getHeight() / 2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // Checked at the start to match the history table shown at the start; itemHistory is
            // hidden further down.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);
            //Tab doi diem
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
            // The group makes the two tabs exclusive, one checked at a time; each button keeps a
            // reference to it, so it need not be stored.
            new ButtonGroup<>(scratchCardHisTab, itemHisTab);
            /**
             * Table chua lich su tich xu
             */
            scratchCardHistory = new Table();
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);
            //Tieu de cua cac noi dung
            Label time = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time.setPosition(30, 15);
            scratchCardHistory.addActor(time);
            Label type = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type.setPosition(200, 15);
            scratchCardHistory.addActor(type);
            Label deal = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal.setPosition(320, 15);
            scratchCardHistory.addActor(deal);
            scratchCardHisContainer = new Table();
            // Rows start at the bottom left when there are too few to fill the scroll area.
            scratchCardHisContainer.align(Align.bottomLeft);
            ScrollPane scratchCardHisScroll = new ScrollPane(scratchCardHisContainer);
            scratchCardHisScroll.setBounds(35, 50, 520, 270);
            scratchCardHisScroll.getStyle().vScrollKnob = new NinePatchDrawable(
                    loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scratchCardHisScroll);
            /**
             * Table noi dung chua lich su doi diem
             */
            itemHistory = new Table();
            itemHistory.setPosition(0, 55);
            itemHistory.setVisible(false);
            commerceHistoryBoard.addActor(itemHistory);
            //Tieu de cua cac noi dung
            time = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time.setPosition(30, 15);
            itemHistory.addActor(time);
            type = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type.setPosition(200, 15);
            itemHistory.addActor(type);
            deal = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal.setPosition(320, 15);
            itemHistory.addActor(deal);
            itemHisContainer = new Table();
            itemHisContainer.align(Align.bottomLeft);
            ScrollPane itemHisScroll = new ScrollPane(itemHisContainer);
            itemHisScroll.setBounds(30, 50, 520, 270);
            itemHisScroll.getStyle().vScrollKnob = new NinePatchDrawable(
                    loader.assignPatch("scroll_bar"));
            itemHistory.addActor(itemHisScroll);
        }
        // Every call, first or not, drops any close animation still running and starts from scale
        // 0, so the board stays unseen until something scales it up.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        // Adding it again puts the board on top of the front stage; the closed board is only
        // scaled and faded, never removed, so it can be reused.
        frontStage.addActor(commerceHistoryBoard);
    }

    private void initExchangeGiftBoard() {
        if (exchangeGiftBoard == null) {
            exchangeGiftBoard = new Table();
            // Claiming every touch on a board the size of the whole virtual screen keeps input
            // from reaching anything under it while it is open.
            exchangeGiftBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int
                        button) {
                    return true;
                }
            });
            exchangeGiftBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            background.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT -
                    background.getHeight()) / 2);
            exchangeGiftBoard.addActor(background);
            // Full-screen bounds with the origin at the screen centre make the scale animation
            // grow from the middle of the screen.
            exchangeGiftBoard.setBounds(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
            exchangeGiftBoard.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
            closeExchangeGiftBoard = new Button(new TextureRegionDrawable(loader.assignRegion(
                    "close_messenger")), null);
            // The close button sits 20 units in from the right edge of the board.
            closeExchangeGiftBoard.setPosition(exchangeGiftBoard.getWidth() - closeExchangeGiftBoard
                    .getWidth() - 20, 15);
            closeExchangeGiftBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button release closes this board, matching the press check
                    // above.
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(1, 1, 1, 1);
                        marquee.setVisible(false);
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation
                                .swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    }
                }
            });
            //Tab noi dung
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = font15;
            txtBtStyle.fontColor = new Color(1, 1, 1, 1);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            // Text keeps white when checked, the same colour as unchecked.
            txtBtStyle.checkedFontColor = Color.WHITE;
            scratchCardExTab = new TextButton("", txtBtStyle);
            Image imgScratchCardEx = new Image(loader.assignRegion("the_cao"));
            imgScratchCardEx.setPosition(scratchCardExTab.getWidth() / 2 - imgScratchCardEx.getWidth() / 2,
                    scratchCardExTab.getHeight() / 2 - imgScratchCardEx.getHeight() / 2);
            scratchCardExTab.addActor(imgScratchCardEx);
            scratchCardExTab.setPosition(43, 44);
            // Checked at the start to match the scroll shown at the start, set below.
            scratchCardExTab.setChecked(true);
            scratchCardExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(true);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(scratchCardExTab);
            //Tab doi vat pham
            itemExTab = new TextButton("", txtBtStyle);
            Image imgItemEx = new Image(loader.assignRegion("vat_pham"));
            imgItemEx.setPosition(itemExTab.getWidth() / 2 - imgItemEx.getWidth() / 2,
                    itemExTab.getHeight() / 2 - imgItemEx.getHeight() / 2);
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
            //Tab quy dinh doi thuong
            exRegulationTab = new TextButton("", txtBtStyle);
            Image imgExRegulation = new Image(loader.assignRegion("quy_dinh"));
            imgExRegulation.setPosition(exRegulationTab.getWidth() / 2 - imgExRegulation.getWidth() / 2,
                    exRegulationTab.getHeight() / 2 - imgExRegulation.getHeight() / 2);
            exRegulationTab.addActor(imgExRegulation);
            exRegulationTab.setPosition(281, 44);
            exRegulationTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(true);
                    // Only this tab hides the loading label; the other tabs leave it as it is.
                    loadingItemsLabel.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(exRegulationTab);
            // The three tabs are exclusive; each click handler shows only its own scroll.
            new ButtonGroup<>(scratchCardExTab, itemExTab, exRegulationTab);
            /**
             * Table chua noi dung doi the cao
             */
            scratchCardExContainer = new Table();
            scratchCardExScroll = new ScrollPane(scratchCardExContainer);
            scratchCardExScroll.setBounds(45, 100, 720, 330);
            scratchCardExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(scratchCardExScroll);
            /**
             * Table chua noi dung vat pham doi duoc
             */
            itemExContainer = new Table();
            itemExScroll = new ScrollPane(itemExContainer);
            itemExScroll.setBounds(45, 100, 720, 330);
            itemExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(itemExScroll);
            Table regulationContainer = new Table();
            Button fanpage = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The link opens only when it is set and longer than 5 characters; other
                    // values do nothing.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            regulationContainer.add(fanpage).padBottom(10).padTop(30);
            regulationContainer.row();
            regulationContainer.add(new Label("Mọi thắc mắc xin vui lòng liên hệ",
                    new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE))).padBottom(50).padTop(10);
            regulationContainer.row();
            Label regulationLabel = new Label(Documents.getExchangeRegulation(), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            regulationLabel.setAlignment(Align.topLeft);
            // Width and wrap are set before pack so the height is computed for lines wrapped at
            // 680.
            regulationLabel.setWidth(680);
            regulationLabel.setWrap(true);
            regulationLabel.pack();
            // The cell gets the same 680 width so the table lays the label out at its wrapped
            // size.
            regulationContainer.add(regulationLabel).width(680);
            regulationScroll = new ScrollPane(regulationContainer);
            regulationScroll.setBounds(45, 100, 720, 330);
            regulationScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(regulationScroll);
            // Starting visibility matches the tab checked at the start.
            scratchCardExScroll.setVisible(true);
            itemExScroll.setVisible(false);
            regulationScroll.setVisible(false);
            //Dang cap nhat noi dung
            loadingItemsLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.DARK_GRAY));
            // The label is centred on exchangeBoard's size and raised 30 units above the middle.
            loadingItemsLabel.setPosition((exchangeBoard.getWidth() - loadingItemsLabel.getWidth()) / 2,
                    (exchangeBoard.getHeight() - loadingItemsLabel.getHeight()) / 2 + 30);
            exchangeGiftBoard.addActor(loadingItemsLabel);
            exchangeGiftBoard.addActor(closeExchangeGiftBoard);
        }
        exchangeGiftBoard.clearActions();
        exchangeGiftBoard.setScale(0);
        frontStage.addActor(exchangeGiftBoard);
    }

    /**
     * Builds the board only on the first call. Every call then clears its actions, collapses it to
     * scale 0 and re-adds it to frontStage, so the caller has to animate it open. Alpha is not
     * reset here, so after a close has faded it to 0, the opening animation must restore alpha
     * too.
     */
    private void initHelpBoard() {
        if (helpBoard == null) {
            helpBoard = new Table();
            // Returning true claims every touch that lands on the board, so the event is marked
            // handled.
            helpBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Transform must be on for setScale and the scale actions to affect the children.
            helpBoard.setTransform(true);
            Image bigbg = new Image(loader.assignRegion("bigbg"));
            helpBoard.addActor(bigbg);
            // Centred on the virtual screen and raised by 20.
            helpBoard.setPosition((Game.VIRTUAL_WIDTH - bigbg.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bigbg.getHeight()) / 2 + 20);
            // Scaling pivots on the centre of the background, so the board grows and shrinks in
            // place.
            helpBoard.setOrigin(bigbg.getWidth() / 2, bigbg.getHeight() / 2);
            closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Sits at the right edge of the background, overhanging it by 5. y 0 is the board's
            // bottom edge, since scene2d's y axis points up.
            closeHelpButton.setPosition(bigbg.getWidth() - closeHelpButton.getWidth() + 5, 0);
            closeHelpButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button press is accepted. Returning false means touchUp is never
                    // delivered for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeHelpButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Clearing first stops a running opening animation from fighting the close.
                    // Scale reaches 0 after 0.4 s while alpha takes 0.6 s. The board stays on the
                    // stage, collapsed and transparent.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getFont22();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

            int startPosX = 24, startPosY = 24;

            gameRulesTab = new TextButton("", txtBtStyle);
            Image luatchoi = new Image(loader.assignRegion("luat_choi"));
            luatchoi.setPosition(gameRulesTab.getWidth() / 2 - luatchoi.getWidth() / 2, gameRulesTab.getHeight() / 2 - luatchoi.getHeight() / 2);
            gameRulesTab.addActor(luatchoi);
            gameRulesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each tab shows exactly one content table. guideTable is hidden by all of
                    // them.
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(true);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(false);
                }
            });
            gameRulesTab.setPosition(startPosX, startPosY);
            // Starts checked because the clauses and comments tables start hidden.
            gameRulesTab.setChecked(true);
            helpBoard.addActor(gameRulesTab);

            clausesTab = new TextButton("", txtBtStyle);
            Image dieukhoansudung = new Image(loader.assignRegion("dieu_khoan_su_dung"));
            // Centred using gameRulesTab's size. This holds because all three tabs share
            // txtBtStyle and so have the same size.
            dieukhoansudung.setPosition(gameRulesTab.getWidth() / 2 - dieukhoansudung.getWidth() / 2, gameRulesTab.getHeight() / 2 - dieukhoansudung.getHeight() / 2);
            clausesTab.addActor(dieukhoansudung);
            clausesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(true);
                    commentsTable.setVisible(false);
                }
            });
            // Tabs sit 238 apart: x 24, 262 and 500.
            clausesTab.setPosition(262, startPosY);
            helpBoard.addActor(clausesTab);

            commentsTab = new TextButton("", txtBtStyle);
            Image gopy = new Image(loader.assignRegion("gop_y"));
            gopy.setPosition(gameRulesTab.getWidth() / 2 - gopy.getWidth() / 2, gameRulesTab.getHeight() / 2 - gopy.getHeight() / 2);
            commentsTab.addActor(gopy);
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

            // Makes the tabs mutually exclusive and keeps one always checked. No field is needed
            // because the buttons keep a reference to the group.
            new ButtonGroup<Button>(gameRulesTab, clausesTab, commentsTab);

            guideTable = new Table();

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            gameRulesTable = new Table();
            Image bigIbg2 = new Image(loader.assignRegion("bigInnerbg2"));
            gameRulesTable.addActor(bigIbg2);
            gameRulesTable.setPosition((bigbg.getWidth() - bigIbg2.getWidth()) / 2, bigbg.getHeight() - bigIbg2.getHeight() - 25);

            checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
            bgRuleSelect = new Image(loader.assignRegion("bg_select_rule"));
            Image nextTabImg = new Image(loader.assignRegion("next_btn"));
            final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
            // The previous arrow reuses the next arrow's image, mirrored. The flip pivots on the
            // origin, which stays at 0, so the image draws to the left of its x.
            prevTabImg.setScaleX(-1);
            gameRulesTable.addActor(nextTabImg);
            gameRulesTable.addActor(prevTabImg);
            // Both arrows sit 80 below the panel, on either side of the list, which spans x 40 to
            // 680.
            prevTabImg.setPosition(30, -80);
            nextTabImg.setPosition(690, -80);

            helpBoard.addActor(gameRulesTable);

            listRuleButtonsContainer = new Table();
            // Keeps the buttons at the bottom of the pane when the row is shorter than its 300
            // height.
            listRuleButtonsContainer.align(Align.bottom);
            final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
            listRuleButtonsScroll.setBounds(40, -120, 640, 300);
            // Horizontal scrolling only.
            listRuleButtonsScroll.setScrollingDisabled(false, true);
            // Hide the arrow on the side the list is scrolled to its end
            listRuleButtonsScroll.addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    // Runs for every event that reaches the pane, not only scroll changes.
                    if (listRuleButtonsScroll.getScrollPercentX() <= 0)
                        prevTabImg.setVisible(false);
                    else if (listRuleButtonsScroll.getScrollPercentX() >= 1)
                        nextTabImg.setVisible(false);
                    else {
                        prevTabImg.setVisible(true);
                        nextTabImg.setVisible(true);
                    }
                    return true;
                }
            });
            gameRulesTable.addActor(listRuleButtonsScroll);

            maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
            maubinhRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // gameRuleTitleLabel and gameRuleContentLabel are only created further down.
                    // This works because the listener cannot fire before the whole board is built.
                    gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                    gameRuleContentLabel.setText(Documents.getRule(8));
                    // The arrow and the highlight are single shared actors. Attaching them to the
                    // clicked button takes them off whichever rule button had them before, so only
                    // one button is ever marked.
                    checkedButtonRule.remove();
                    maubinhRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((maubinhRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, maubinhRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    maubinhRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(maubinhRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, maubinhRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
            samRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                    gameRuleContentLabel.setText(Documents.getRule(7));
                    checkedButtonRule.remove();
                    samRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((samRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, samRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    samRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(samRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, samRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
            liengRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                    gameRuleContentLabel.setText(Documents.getRule(6));
                    checkedButtonRule.remove();
                    liengRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((liengRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, liengRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    liengRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(liengRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, liengRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
            xitoRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                    gameRuleContentLabel.setText(Documents.getRule(5));
                    checkedButtonRule.remove();
                    xitoRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((xitoRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, xitoRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    xitoRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(xitoRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, xitoRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
            bacayRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                    gameRuleContentLabel.setText(Documents.getRule(3));
                    checkedButtonRule.remove();
                    bacayRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((bacayRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, bacayRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    bacayRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(bacayRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, bacayRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
            tldlRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
                    gameRuleContentLabel.setText(Documents.getRule(2));
                    checkedButtonRule.remove();
                    tldlRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((tldlRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, tldlRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    tldlRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(tldlRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, tldlRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
            pokerRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                    gameRuleContentLabel.setText(Documents.getRule(4));
                    checkedButtonRule.remove();
                    pokerRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((pokerRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, pokerRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    pokerRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(pokerRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, pokerRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
            talaRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
                    gameRuleContentLabel.setText(Documents.getRule(0));
                    checkedButtonRule.remove();
                    talaRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((talaRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, talaRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    talaRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(talaRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, talaRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            tlmnRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
            tlmnRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN MIỀN NAM");
                    gameRuleContentLabel.setText(Documents.getRule(10));
                    checkedButtonRule.remove();
                    tlmnRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((tlmnRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, tlmnRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    tlmnRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(tlmnRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, tlmnRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);
                }
            });
            // The group allows exactly one checked rule button. Its first member, talaRuleButton,
            // starts checked, matching the title and Documents.getRule(0) text set below. The
            // arrow and highlight are attached only once a rule button is clicked.
            new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton, liengRuleButton,
                    samRuleButton, maubinhRuleButton, tlmnRuleButton);

            gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
            gameRuleContentLabel = new Label(Documents.getRule(0), labelStyle);
            gameRuleContentLabel.setAlignment(Align.topLeft);
            // A fixed width of 660, equal to the scroll pane's width, gives the wrap a line
            // length. Without wrap the text would stay on one long line.
            gameRuleContentLabel.setWidth(660);
            gameRuleContentLabel.setWrap(true);

            final ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
            gameRuleContentScroll.setBounds(20, 6, 660, 205);
            // Vertical scrolling only, since the wrapped text never exceeds the width.
            gameRuleContentScroll.setScrollingDisabled(true, false);
            gameRulesTable.addActor(gameRuleContentScroll);


            clausesTable = new Table();

            Image bigIbg = new Image(loader.assignRegion("bigInnerbg"));
            clausesTable.addActor(bigIbg);
            clausesTable.setPosition((bigbg.getWidth() - bigIbg.getWidth()) / 2, bigbg.getHeight() - bigIbg.getHeight() - 25);

            clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
            clauseContentLabel.setAlignment(Align.topLeft);
            // Same wrapping setup as the rules text, inside a taller 310 pane.
            clauseContentLabel.setWidth(660);
            clauseContentLabel.setWrap(true);

            final ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
            clauseContentScroll.setBounds(20, 15, 660, 310);
            clauseContentScroll.setScrollingDisabled(true, false);

            clausesTable.addActor(clauseContentScroll);
            clausesTable.setVisible(false);
            helpBoard.addActor(clausesTable);

            commentsTable = new Table();

            Image background_comments = new Image(loader.assignRegion("background_comments"));
            commentsTable.addActor(background_comments);
            commentsTable.setPosition((bigbg.getWidth() - background_comments.getWidth()) / 2, bigbg.getHeight() - background_comments.getHeight() - 35);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont22();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont22();
            // Hint text uses the same dim white as unselected tab text.
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            commentSubjectField = new TextField("", txtFieldStyle);
            commentSubjectField.setMessageText("Chủ đề");
            commentSubjectField.setBounds(23, 0, 640, 48);
            commentSubjectField.setOnscreenKeyboard(this.parent.getVirtualKeyboard());
            commentSubjectField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registered on every touch-down, so the virtual keyboard types into whichever
                    // field was touched last.
                    parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
                    return true;
                }
            });
            commentsTable.addActor(commentSubjectField);

            commentContentArea = new TextArea("", txtFieldStyle);
            commentContentArea.setMessageText("Nội dung");
            commentContentArea.setBounds(23, 65, 640, 200);
            commentContentArea.setOnscreenKeyboard(this.parent.getVirtualKeyboard());
            commentContentArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
                    return true;
                }
            });
            commentsTable.addActor(commentContentArea);

            commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            commentsOkButton.setPosition(bigbg.getWidth() / 2 - commentsOkButton.getWidth() / 2, 270);
            commentsOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    commentsOkButton.setColor(1, 1, 1, 1);
                    String title = commentSubjectField.getText();
                    String content = commentContentArea.getText();
                    // Content is required. The subject is optional and is sent as an empty string
                    // when missing.
                    if (content != null && content.length() > 0) {
                        if (title == null) title = "";
                        ISFSObject sfsObject = SFSObject.newInstance();
                        sfsObject.putUtfString("title", title);
                        sfsObject.putUtfString("content", content);
                        connector.send("feed_back", sfsObject, true);

                        // Fields are cleared only after a send, so a rejected submit keeps what
                        // was typed.
                        commentSubjectField.setText("");
                        commentContentArea.setText("");
                        // Same closing animation as the close button.
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        helpBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));

                        toast("Cảm ơn bạn đã góp ý!");
                    } else {
                        toast("Bạn chưa nhập nội dung góp ý!");
                    }
                }
            });
            commentsTable.addActor(commentsOkButton);

            commentsTable.setVisible(false);
            helpBoard.addActor(commentsTable);

            // Added last so it draws over the three content tables and is hit before them.
            helpBoard.addActor(closeHelpButton);
        }

        helpBoard.clearActions();
        // Scale 0 is the start point for the opening animation. It also discards any scale left by
        // a half-finished close.
        helpBoard.setScale(0);

        // Adding an actor that is already on the stage moves it to the end of the child list, so
        // the board is drawn above everything else each time it opens.
        frontStage.addActor(helpBoard);
    }


	/**
	 * Builds the update board once and reuses it. Every call resets it to scale 0 and adds it to
	 * frontStage again, which in scene2d moves it to the top of the draw order. loader, font20 and
	 * frontStage must be set before this runs.
	 */
	private void initUpdateBoard() {
		if (updateBoard == null) {
			updateBoard = new Table();
			// Table ignores scale unless transform is on, so without this the open and close scale
			// actions would have no visible effect.
			updateBoard.setTransform(true);
			// Claims every touch that lands on the board, including its background, so the press
			// is handled here.
			updateBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			updateBoard.addActor(background);
			// Centres the dialog on the virtual screen. For example, a 400-wide dialog on an
			// 800-wide screen gets x = (800 - 400) / 2 = 200.
			updateBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			// Scales around the dialog's centre, so it grows and shrinks in place.
			updateBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			updateLabel = new Label("", new Label.LabelStyle(font20,
					Color.WHITE));
			updateBoard.addActor(updateLabel);

			okUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);
			// Centred horizontally inside the dialog. For example, a 440-wide dialog and a
			// 120-wide button give x = 160.
			okUpdateButton.setPosition(
					(background.getWidth() - okUpdateButton.getWidth()) / 2.0f,
					195.0f);
			okUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Only the primary button returns true, and only a true return gets touchUp
					// delivered. Other buttons get no tint and no action.
					if (button == 0) {
						okUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				// touchUp is overridden without calling super, so it runs on release wherever the
				// pointer ends. The action fires even if the finger slid off the button.
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null)
						telephone.openBrowser(updateUrl, null);
					// The app exits whether or not a telephone is available to open the update
					// link.
					Gdx.app.exit();
				}
			});
			updateBoard.addActor(okUpdateButton);

			yesUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			yesUpdateButton.setPosition(background.getWidth()
					- yesUpdateButton.getWidth() - 40.0f,
					195.0f);
			yesUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						yesUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yesUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null)
						telephone.openBrowser(updateUrl, null);
					Gdx.app.exit();
				}
			});
			// On this board OK shows by default while Yes and No start hidden. The popup link
			// board uses the opposite defaults.
			yesUpdateButton.setVisible(false);
			updateBoard.addActor(yesUpdateButton);

			cancelUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelUpdateButton.setPosition(40.0f, 195.0f);
			cancelUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						cancelUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					alertMarquee.setVisible(false);
					// Clearing first stops a still-running open animation from fighting the close.
					updateBoard.clearActions();
					// Closing only scales the board to 0 and fades it. The board stays on the
					// stage.
					updateBoard.addAction(Actions.parallel(Actions.scaleTo(
							0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
							0.0f, 0.6f, Interpolation.fade)));
				}
			});
			cancelUpdateButton.setVisible(false);
			updateBoard.addActor(cancelUpdateButton);
		}

		updateBoard.clearActions();
		updateBoard.setScale(0.0f);
		frontStage.addActor(updateBoard);
	}

	private void initPopupLinkBoard() {
		if (popupLinkBoard == null) {
			popupLinkBoard = new Table();
			popupLinkBoard.setTransform(true);
			popupLinkBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			popupLinkBoard.addActor(background);
			popupLinkBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			popupLinkBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			popupLinkLabel = new Label("", new Label.LabelStyle(font20,
					Color.WHITE));
			popupLinkBoard.addActor(popupLinkLabel);
			
			okPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);
			okPopupLinkButton.setPosition(
					(background.getWidth() - okPopupLinkButton.getWidth()) / 2.0f,
					195.0f);
			okPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						okPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					// A null popupLinkUrl skips the browser, but the board still closes.
					if (telephone != null && popupLinkUrl != null)
						telephone.openBrowser(popupLinkUrl, null);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					// The parallel finishes when its longer fade (0.6 s) ends. Only then is the
					// board hidden, so the close animation stays visible.
					popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
								@Override
								public void run() {
									popupLinkBoard.setVisible(false);
								}
							})));
				}
			});
			okPopupLinkButton.setVisible(false);
			popupLinkBoard.addActor(okPopupLinkButton);

			yesPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			yesPopupLinkButton.setPosition(background.getWidth()
					- yesPopupLinkButton.getWidth() - 40.0f, 195.0f);
			yesPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						yesPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yesPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null && popupLinkUrl != null)
						telephone.openBrowser(popupLinkUrl, null);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
								@Override
								public void run() {
									popupLinkBoard.setVisible(false);
								}
							})));
				}
			});
			yesPopupLinkButton.setVisible(true);
			popupLinkBoard.addActor(yesPopupLinkButton);

			cancelPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelPopupLinkButton.setPosition(40.0f, 195.0f);
			cancelPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						cancelPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					// Unlike OK and Yes, No does not hide the board at the end. It is left at
					// scale 0 and alpha 0.
					popupLinkBoard.addAction(Actions.parallel(Actions.scaleTo(
							0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
							0.0f, 0.6f, Interpolation.fade)));
				}
			});
			cancelPopupLinkButton.setVisible(true);
			popupLinkBoard.addActor(cancelPopupLinkButton);
		}

		popupLinkBoard.clearActions();
		popupLinkBoard.setScale(0.0f);
		frontStage.addActor(popupLinkBoard);
	}

	/**
	 * Reused like the other boards and reset to scale 0 on every call. parent must supply a
	 * virtual keyboard before this runs.
	 */
	private void initRegisterPhoneNumberBoard() {
		if (registerPhonenubmerBoard == null) {
			registerPhonenubmerBoard = new Table();
			registerPhonenubmerBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			// Transform is needed for the scale animations, as on the other boards.
			registerPhonenubmerBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("dialog"));
			registerPhonenubmerBoard.addActor(background);
			registerPhonenubmerBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			registerPhonenubmerBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			String message = "Bạn vui lòng nhập số điện thoại di động đang sử dụng. Số điện thoại dùng trong trường hợp quên mật khẩu.";
			message = Utils.alignString(message, background.getWidth()
					- 30.0f, font20);
			Label label = new Label(message, new Label.LabelStyle(font20,
					Color.WHITE));
			label.setPosition((background.getWidth() - label.getWidth()) / 2.0f,
					20.0f);
			registerPhonenubmerBoard.addActor(label);

			Image phonenumber = new Image(loader.assignRegion("phone_number"));
			phonenumber.setPosition(38.0f, 143.0f);
			registerPhonenubmerBoard.addActor(phonenumber);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			// Hint text is drawn at 30% opacity so it reads as a placeholder.
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			phonenumberTextField = new TextField("", txtFieldStyle);
			phonenumberTextField.setMessageText("Số điện thoại");
			phonenumberTextField.setBounds(45.0f, 150.0f, 283.0f, 30.0f);
			phonenumberTextField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			// Each touch registers the field with the on-screen keyboard again before input
			// starts.
			phonenumberTextField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(
							phonenumberTextField, 1, 0);
					return true;
				}
			});
			registerPhonenubmerBoard.addActor(phonenumberTextField);

			okRegisterPhonenumberButton = new Button(
					new TextureRegionDrawable(
							loader.assignRegion("button_ok_up")), null);
			okRegisterPhonenumberButton.setPosition(background.getWidth()
					/ 2.0f - okRegisterPhonenumberButton.getWidth() / 2.0f,
					188.0f);
			okRegisterPhonenumberButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						okRegisterPhonenumberButton.setColor(0.8f, 0.8f,
								0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okRegisterPhonenumberButton.setColor(1.0f, 1.0f, 1.0f,
							1.0f);
					String phone = phonenumberTextField.getText();
					// An empty or null entry keeps the board open and shows a toast instead of
					// sending.
					if (phone != null && phone.length() > 0) {
						marquee.setVisible(false);
						registerPhonenubmerBoard.clearActions();
						// The board starts closing before the request is sent. Nothing here waits
						// for the server reply.
						registerPhonenubmerBoard.addAction(Actions.parallel(
								Actions.scaleTo(0.0f, 0.0f, 0.4f,
										Interpolation.swingIn), Actions.alpha(0.0f, 0.6f,
										Interpolation.fade)));

						ISFSObject params = new SFSObject();
						params.putUtfString("phone",
								phonenumberTextField.getText());
						connector.send("lobby.register_phone", params, true);
					} else {
						toast("Chưa nhập số điện thoại");
					}
				}
			});
			registerPhonenubmerBoard.addActor(okRegisterPhonenumberButton);
		}

		registerPhonenubmerBoard.clearActions();
		registerPhonenubmerBoard.setScale(0.0f);
		frontStage.addActor(registerPhonenubmerBoard);
	}
	
	/**
	 * patch and frontStage must be set first. The toast is added at scale 0 and is shown later by
	 * scaling it up.
	 */
	private void initToast() {
		// init label
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		// The nine-patch stretches behind the label text at any length.
		labelStyle.background = new NinePatchDrawable(patch);
		labelStyle.font = FontFactory.getFont18();
		labelStyle.fontColor = Color.WHITE;

		label = new Label("", labelStyle);
		label.setAlignment(0);
		toast = new Table();
		toast.setTransform(true);
		toast.addActor(label);
		toast.setScale(0.0f);
		frontStage.addActor(toast);
	}


    /**
     * Builds the alert board on the first call only. Every call then resets it to scale 0 with no
     * pending actions and adds it to the front stage again, so it sits on top of earlier actors
     * until an action scales it up.
     */
    private void initAlertBoard() {
        if (alertBoard == null) {
            // Create background alert board
            alertBoard = new Table();
            // Scale only affects a group's children when transform is on, so the scale animations
            // need this.
            alertBoard.setTransform(true);
            // Runs in the capture phase, before the board's children see an event. Returning true
            // marks every event passing through the board as handled.
            alertBoard.addCaptureListener(new EventListener() {

                @Override
                public boolean handle(Event event) {
                    return true;
                }
            });
            Image backImage = new Image(loader.assignRegion("dialog"));

            // These are kept in fields because the OK button is positioned from them.
            dialogWidth = backImage.getWidth();
            dialogHeight = backImage.getHeight();

            alertBoard.addActor(backImage);
            // Centres the dialog on the virtual screen. For example, a width of 800 and a dialog
            // 400 wide give x = 200.
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2, (Game.VIRTUAL_HEIGHT - dialogHeight) / 2);
            // With the origin at the centre, scaling to and from 0 grows and shrinks the board
            // around its middle.
            alertBoard.setOrigin(dialogWidth / 2, dialogHeight / 2);

            // Create OK alert button
            TextureRegion up = loader.assignRegion("button_ok_up");
            // There is no pressed drawable. The pressed look comes only from tinting, as the other
            // buttons do in their touchDown.
            okButton = new Button(new TextureRegionDrawable(up), null);
            // Example: a 400x300 dialog and a 100x50 button give x = 150 and y = 230, which leaves
            // 20 units between the button and the dialog's top edge.
            okButton.setPosition((dialogWidth - okButton.getWidth()) / 2, dialogHeight - okButton.getHeight() - 20);
            alertBoard.addActor(okButton);

            // Create alert message label
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = FontFactory.getFont22();
            labelStyle.fontColor = Color.WHITE;
            alertLabel = new Label("", labelStyle);
            alertLabel.setAlignment(0);
            alertBoard.addActor(alertLabel);
        }
        alertBoard.clearActions();
        alertBoard.setScale(0f);
        frontStage.addActor(alertBoard);
    }

    /**
     * The board and its queue are created once. Every call clears the queue and leaves the board
     * hidden at scale 0 on top of the front stage.
     */
    private void initPopupBoard() {
        if (popupBoard == null) {
            // Create background popup board
            popupQueues = new Vector<PopupMessage>();
            popupBoard = new Table();
            popupBoard.setTransform(true);
            popupBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    // Claiming the touch-down makes the board receive the rest of that gesture.
                    return true;
                }

            });
            Image backImage = new Image(loader.assignRegion("dialog"));

            popupBoard.addActor(backImage);
            popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            // Create message in popup board
            popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            popupBoard.addActor(popupLabel);

            // Create OK popup button
            popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2,
                    backImage.getHeight() - popupOkButton.getHeight() - 10);
            popupOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Only the primary button (0) is accepted. Other buttons return false, so no
                    // touchUp follows and nothing runs.
                    boolean result = false;
                    if (button == 0) {
                        popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // The close runs here instead of in clicked(). Because touchDown is
                    // overridden, clicked() is never reached. The pointer's position on release is
                    // not checked.
                    popupOkButton.setColor(1, 1, 1, 1);

                    alertMarquee.setVisible(false);
                    popupBoard.clearActions();
                    // hide the popup board once its closing animation is done
                    popupBoard.addAction(sequence(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                            fadeOut(0.6f, Interpolation.fade)), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            popupBoard.setVisible(false);
                        }
                    })));
                }
            });
            popupBoard.addActor(popupOkButton);
        }
        // Messages queued before the board is rebuilt are dropped.
        popupQueues.clear();
        popupBoard.clearActions();
        popupBoard.setScale(0f);
        popupBoard.setVisible(false);
        frontStage.addActor(popupBoard);
    }

    /**
     * Builds the reset prompt once, with its message and yes/no buttons. Every call resets it to
     * scale 0 on top of the front stage.
     */
    private void initAskReset() {
        if (resetBoard == null) {
            resetBoard = new Table();
            resetBoard.setTransform(true);
            // Create back reset board
            Image backBoard = new Image(loader.assignRegion("dialog"));
            resetBoard.addActor(backBoard);
            resetBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
            resetBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);

            // Create reset message
            String message = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?", backBoard.getWidth() - 40, font20);
            Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 40);
            resetBoard.addActor(label);

            // Create yes button
            okResetButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // The yes button sits 40 units in from the right edge and the no button 40 in from the
            // left, both at y = 180.
            okResetButton.setPosition(backBoard.getWidth() - okResetButton.getWidth() - 40, 180);
            okResetButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        okResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    okResetButton.setColor(1, 1, 1, 1);
                    resetBoard.clearActions();
                    // The board only shrinks and fades. It is never set invisible, so it stays on
                    // the stage at scale 0.
                    resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                    // allSmsButton may be null. The tint is cleared only when the list exists.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(Color.WHITE);
                        }
                    }

                    // This requires paymentBoard to be non-null at this point. It scales up with
                    // swingOut, the reverse of the closing animation.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), fadeIn(0.6f, Interpolation.fade)));

                }
            });
            resetBoard.addActor(okResetButton);

            // Create no button
            noResetButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noResetButton.setPosition(40, 180);
            noResetButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        noResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    noResetButton.setColor(1, 1, 1, 1);
                    resetBoard.clearActions();
                    resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                    // Declining also hides the marquee. Accepting leaves it as it is.
                    marquee.setVisible(false);
                }
            });
            resetBoard.addActor(noResetButton);
        }
        resetBoard.clearActions();
        resetBoard.setScale(0f);
        frontStage.addActor(resetBoard);
    }

    /**
     * Builds the quit prompt once. Every call resets it to scale 0 on top of the front stage.
     */
    private void initQuitBoard() {
        if (quitBoard == null) {
            // Create quit background
            quitBoard = new Table();
            quitBoard.setTransform(true);
            quitBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    return true;
                }

            });
            Image backImage = new Image(loader.assignRegion("dialog"));
            quitBoard.addActor(backImage);

            quitBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            quitBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            // Create quit message
            Label quitLabel = new Label("Bạn muốn thoát game?", new Label.LabelStyle(font20, Color.WHITE));
            quitLabel.setPosition((backImage.getWidth() - quitLabel.getWidth()) / 2, 70);
            quitBoard.addActor(quitLabel);

            // Create ok button
            okQuitButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // The yes button has a fixed position, and the cancel button sits at x = 40 on the
            // same row.
            okQuitButton.setPosition(212, 186);
            okQuitButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        okQuitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Exits without any closing animation or colour reset.
                    Gdx.app.exit();
                }
            });
            quitBoard.addActor(okQuitButton);

            // Create cancel button
            cancelQuitButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelQuitButton.setPosition(40, 186);
            cancelQuitButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        cancelQuitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    cancelQuitButton.setColor(1, 1, 1, 1);
                    quitBoard.clearActions();
                    quitBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                    alertMarquee.setVisible(false);
                }
            });
            quitBoard.addActor(cancelQuitButton);
        }
        quitBoard.clearActions();
        quitBoard.setScale(0f);
        frontStage.addActor(quitBoard);
    }

    /**
     * Builds the back-options panel once, with logout, exit and close entries. Every call resets
     * it to scale 0 on top of the front stage.
     */
    private void initBackOptions() {
        if (backOptionsTable == null) {
            // Create options back
            backOptionsTable = new Table();
            backOptionsTable.setTransform(true);
            backOptionsTable.setPosition(15, 60);
            Image background = new Image(loader.assignRegion("back_options"));
            backOptionsTable.addActor(background);

            TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
            textBtStytle.font = FontFactory.getFont22();
            textBtStytle.fontColor = Color.WHITE;
            // Create logout text button
            logoutTextButton = new TextButton("Đăng xuất", textBtStytle);
            // All three entries are 200x65. They are placed by y: logout at 10, exit at 65 and
            // close at 130.
            logoutTextButton.setBounds(0, 10, 200, 65);
            logoutTextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    connector.logout();
                    // The flag is set before the state changes, so it is already true while the
                    // switch to LoginState runs.
                    MiniGame.isFromLoginState = true;
                    parent.changeState("LoginState");

                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                }
            });
            backOptionsTable.addActor(logoutTextButton);

            // Create exit game button
            exitTextButton = new TextButton("Thoát game", textBtStytle);
            exitTextButton.setBounds(0, 65, 200, 65);
            exitTextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Gdx.app.exit only schedules the exit, so the hide animation below is still
                    // queued in this frame.
                    Gdx.app.exit();

                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                }
            });
            backOptionsTable.addActor(exitTextButton);

            // Create close button
            TextButton closeOptions = new TextButton("Đóng", textBtStytle);
            closeOptions.setBounds(0, 130, 200, 65);
            closeOptions.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                }
            });
            backOptionsTable.addActor(closeOptions);
        }
        backOptionsTable.clearActions();
        backOptionsTable.setScale(0f);
        frontStage.addActor(backOptionsTable);
    }

    /**
     * Builds the free-coin board on the first call only; every call after that just resets it and
     * puts it back on frontStage. The board starts at scale 0 so the caller can animate it open.
     * It depends on loader, font20, frontStage, fbConnector and connector being set beforehand.
     */
    private void initFreeCoinBoard() {
        if (freeCoinBoard == null) {
            freeCoinBoard = new Table();
            // Table does not apply scale or rotation to its children unless transform is on, so
            // the open and close scale animations need this.
            freeCoinBoard.setTransform(true);
            // swallow touches so they don't reach actors behind the board
            freeCoinBoard.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("board_background"));
            freeCoinBoard.addActor(backImage);

            // Centres the board in virtual coordinates. For example, a width of 800 and a board
            // width of 600 give x = 100.
            freeCoinBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // Setting the origin at the board's centre makes the scale animations grow and shrink
            // from the middle rather than the bottom-left corner.
            freeCoinBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            boardWidth = backImage.getWidth();
            boardHeight = backImage.getHeight();

            closeFreeCoinBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            // The +10 and -5 offsets let the close button hang slightly past the board's right
            // edge and below its bottom.
            closeFreeCoinBoard.setPosition(backImage.getWidth() - closeFreeCoinBoard.getWidth() + 10, -5);
            closeFreeCoinBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is accepted. Returning false means touchUp is never
                    // delivered for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closeFreeCoinBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFreeCoinBoard.setColor(1.0f, 1.0f, 1.0f, 1);
                    freeCoinBoard.clearActions();
                    // Scale and fade run together. Scale reaches 0 at 0.4 s while alpha finishes
                    // at 0.6 s. The board stays on the stage, and the next open resets it.
                    freeCoinBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    marquee.setVisible(false);
                }
            });
            freeCoinBoard.addActor(closeFreeCoinBoard);

            freecoinLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            freeCoinBoard.addActor(freecoinLabel);

            shareFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("share_button")), null);
            shareFbButton.setPosition((backImage.getWidth() - shareFbButton.getWidth()) / 2, 150);
            shareFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Alpha doubles as the enabled flag: a press is taken only while alpha is
                    // exactly 1. touchUp sets it to 0.5, so further taps are ignored until onError
                    // puts it back to 1. After onComplete it stays at 0.5.
                    if (button == Input.Buttons.LEFT && shareFbButton.getColor().a == 1.0f) {
                        shareFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Dimming comes before the share call so that a second tap while the request
                    // is pending is rejected.
                    shareFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // bonusShareSplit must hold at least two entries by the time this runs, or
                    // indexing throws.
                    fbConnector.share(
                            bonusShareSplit[0],
                            bonusShareSplit[1],
                            new FacebookConnector.OnActionListener() {
                                @Override
                                public void onComplete() {
                                    ISFSObject object = SFSObject.newInstance();
                                    // Each bonus button sends its own type code to
                                    // "lobby.get_bonus": like 0, rate 1, download 2, share 3. The
                                    // handler must keep these codes in step with the server.
                                    object.putInt("type", 3);
                                    connector.send("lobby.get_bonus", object, true);
                                }

                                @Override
                                public void onError() {
                                    shareFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                                    if (Casino.platform == Casino.Platform.iOS)
                                        toast("Chia sẻ thất bại!");
                                }
                            });
                }
            });

            likeFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("like_button")), null);
            // This spot beside shareFbButton is overwritten once the button is placed inside its
            // group below.
            likeFbButton.setPosition(shareFbButton.getX() - 10 - likeFbButton.getWidth(), shareFbButton.getY());
            likeFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && likeFbButton.getColor().a == 1.0f) {
                        likeFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    likeFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    fbConnector.like(
                            bonusLikeSplit[0],
                            bonusLikeSplit[1],
                            new FacebookConnector.OnActionListener() {
                                @Override
                                public void onComplete() {
                                    ISFSObject object = SFSObject.newInstance();
                                    object.putInt("type", 0);
                                    connector.send("lobby.get_bonus", object, true);
                                }

                                @Override
                                public void onError() {
                                    likeFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                                }
                            });
                }
            });


            inviteFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("invite_fb_button")), null);
            inviteFbButton.setPosition(shareFbButton.getX() - 10 - inviteFbButton.getWidth(), shareFbButton.getY());
            inviteFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && inviteFbButton.getColor().a == 1.0f) {
                        inviteFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    inviteFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    fbConnector.inviteFriends(new FacebookConnector.OnActionListener() {
                        @Override
                        public void onComplete() {
                            ISFSObject object = SFSObject.newInstance();
                            // Sends whatever Info.friendInvited and Info.myFacebookInvitedId hold
                            // when onComplete runs, so they must be filled in by then.
                            object.putUtfStringArray("friend", Info.friendInvited);
                            object.putUtfString("my_facebook_id", Info.myFacebookInvitedId);
                            connector.send("lobby.list_facebook_invite", object, true);
                        }

                        @Override
                        public void onError() {
                            inviteFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                            if (Casino.platform == Casino.Platform.iOS)
                                toast("Mời thất bại!");
                        }
                    });
                }
            });


            rateButton = new Button(new TextureRegionDrawable(loader.assignRegion("rate_button")), null);
            // Positioned from shareFbButton's first spot, which is taken before shareFbButton is
            // moved into its group.
            rateButton.setPosition(shareFbButton.getX() + shareFbButton.getWidth() + 10, shareFbButton.getY());
            rateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && rateButton.getColor().a == 1.0f) {
                        rateButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    rateButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // The bonus request goes out before fbConnector.rate is called and does not
                    // depend on its result. The null listener means nothing restores alpha, so the
                    // button stays disabled.
                    ISFSObject object = SFSObject.newInstance();
                    object.putInt("type", 1);
                    connector.send("lobby.get_bonus", object, true);

                    fbConnector.rate(bonusRateSplit[0], null);

                }
            });

            downloadButton = new Button(new TextureRegionDrawable(loader.assignRegion("down_button")), null);
            downloadButton.setPosition(shareFbButton.getX(), shareFbButton.getY() + shareFbButton.getHeight() + 5);
            downloadButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && downloadButton.getColor().a == 1.0f) {
                        downloadButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    downloadButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // Same order as rate: the bonus request goes first, and with no listener the
                    // button stays at alpha 0.5.
                    ISFSObject object = SFSObject.newInstance();
                    object.putInt("type", 2);
                    connector.send("lobby.get_bonus", object, true);
                    // bonusDownSplit needs at least one entry here, and bonusRateSplit likewise
                    // for rate.
                    fbConnector.download(bonusDownSplit[0], null);
                }
            });


            Table freeCoinContainer = new Table();
            freeCoinContainer.align(Align.bottomLeft);
            ScrollPane freeCoinScrollPane = new ScrollPane(freeCoinContainer);
            freeCoinScrollPane.setBounds(30, 75, 520, 280);
            // Horizontal scrolling is disabled and vertical scrolling stays enabled.
            freeCoinScrollPane.setScrollingDisabled(true, false);
            freeCoinBoard.addActor(freeCoinScrollPane);

            Label.LabelStyle styleTitle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            Label.LabelStyle styleDescription = new Label.LabelStyle(FontFactory.getFont15(), Color.YELLOW);


            Group likeGroup = new Group();
            Image backgroundLike = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            likeGroup.addActor(backgroundLike);
            likeGroup.addActor(likeFbButton);
            likeFbButton.setPosition(backgroundLike.getWidth() - likeFbButton.getWidth() - 20,
                    backgroundLike.getHeight() / 2 - likeFbButton.getHeight() / 2);

            Label labelLikeTitle = new Label("1. Like Fanpage", styleTitle);
            // y grows upward, so the title at 10 sits below the description at 40.
            labelLikeTitle.setPosition(10, 10);
            likeGroup.addActor(labelLikeTitle);

            labelLikeDescription = new Label("Mức thưởng: <coi> Xu", styleDescription);
            labelLikeDescription.setPosition(10, 40);
            likeGroup.addActor(labelLikeDescription);


            Group shareGroup = new Group();
            Image backgroundShare = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            shareGroup.addActor(backgroundShare);
            shareGroup.addActor(shareFbButton);
            shareFbButton.setPosition(backgroundShare.getWidth() - shareFbButton.getWidth() - 20,
                    backgroundShare.getHeight() / 2 - shareFbButton.getHeight() / 2);

            Label labelShareTitle = new Label("2. Chia sẻ bài VIP trên Facebook", styleTitle);
            labelShareTitle.setPosition(10, 10);
            shareGroup.addActor(labelShareTitle);

            labelShareDescription = new Label("Mức thưởng: <coin> Xu", styleDescription);
            labelShareDescription.setPosition(10, 40);
            shareGroup.addActor(labelShareDescription);


            Group inviteGroup = new Group();
            Image backgroundInvite = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            inviteGroup.addActor(backgroundInvite);
            inviteGroup.addActor(inviteFbButton);
            inviteFbButton.setPosition(backgroundInvite.getWidth() - inviteFbButton.getWidth() - 20,
                    backgroundInvite.getHeight() / 2 - inviteFbButton.getHeight() / 2);

            Label labelInviteTitle = new Label("3. Mời bạn bè tham gia", styleTitle);
            labelInviteTitle.setPosition(10, 10);
            inviteGroup.addActor(labelInviteTitle);

            labelInviteDescription = new Label("Mức thưởng: <coin> Xu", styleDescription);
            labelInviteDescription.setPosition(10, 40);
            inviteGroup.addActor(labelInviteDescription);


            // A Group does not size itself to its children, and the container cells lay them out
            // by actor size, so each group takes its background's size.
            likeGroup.setSize(backgroundLike.getWidth(), backgroundLike.getHeight());
            shareGroup.setSize(backgroundShare.getWidth(), backgroundShare.getHeight());
            inviteGroup.setSize(backgroundInvite.getWidth(), backgroundInvite.getHeight());


            // Table rows run top to bottom, so invite is on top and like at the bottom. bottomLeft
            // alignment keeps short content against the lower edge.
            freeCoinContainer.add(inviteGroup).padTop(5);
            freeCoinContainer.row();
            freeCoinContainer.add(shareGroup).padTop(5);
            freeCoinContainer.row();
            freeCoinContainer.add(likeGroup).padTop(5);
        }

        int loginType = Info.LOGIN_TYPE;
        // Every button is made visible again on each open.
        shareFbButton.setVisible(true);
        likeFbButton.setVisible(true);
        rateButton.setVisible(true);
        inviteFbButton.setVisible(true);
        downloadButton.setVisible(true);

        // Clearing actions first stops a close animation that is still running from shrinking the
        // board that is being reopened.
        freeCoinBoard.clearActions();
        freeCoinBoard.setScale(0.0f);
        // Group.addActor takes the actor off its current parent first, so repeated calls never add
        // the board twice.
        frontStage.addActor(freeCoinBoard);
    }

    /**
     * Builds the confirm dialog on the first call only. Later calls reset its scale to 0 and
     * re-add it to frontStage, following the same pattern as the free-coin board.
     */
    private void initConfirmBoard() {
        if (confirmTable == null) {
            confirmTable = new Table();
            confirmTable.setTransform(true);
            // swallow touches so they don't reach actors behind the dialog
            confirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            confirmTable.addActor(backImage);

            confirmTable.setPosition(
                    (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            confirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            confirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            confirmTable.addActor(confirmLabel);


            okConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Positions are in dialog coordinates: OK on the right, cancel on the left, on the
            // same row.
            okConfirmButton.setPosition(212, 186);
            confirmTable.addActor(okConfirmButton);

            cancelConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelConfirmButton.setPosition(40, 186);
            cancelConfirmButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    cancelConfirmButton.setColor(1.0f, 1.0f, 1.0f, 1);
                    confirmTable.clearActions();
                    confirmTable.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    // Closing the dialog also hides alertMarquee, just as closing the free-coin
                    // board hides marquee.
                    alertMarquee.setVisible(false);
                }
            });
            confirmTable.addActor(cancelConfirmButton);
        }

        // Cancels a close animation that is still running before the dialog is shown again at
        // scale 0.
        confirmTable.clearActions();
        confirmTable.setScale(0.0f);
        frontStage.addActor(confirmTable);
    }
	
	private void initFriendsBoard()
	{
		if (friendsBoard == null)
		{
			/** 
			 * init board
			 * */
			friendsBoard = new Table();
			// Transform must stay on, or a Table ignores scale and the scaleTo animations on the
			// board would have no visible effect.
			friendsBoard.setTransform(true);
			// Returning true claims every touch that reaches the board or bubbles up from its
			// children, so the stage reports those touches as handled.
			friendsBoard.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					return true;
				}
			});
			Image backBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(backBoard);
			// Centres the background on the virtual screen, then lifts it 5 units above centre.
			friendsBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
			// The origin is the centre of the background, so the board scales in and out around
			// its middle rather than its lower-left corner.
			friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight()/2);
			
			/** 
			 * add title
			 * */
			Label label = new Label("BẠN BÈ", new Label.LabelStyle( font30,new Color(1, 1, 1, 0.5f)));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
			friendsBoard.addActor(label);
			
			/** 
			 * add close button
			 * */
			closeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeFriendsButton.setPosition(540, 0);
			closeFriendsButton.addListener(new ClickListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Only the left button is accepted, so touchUp below is delivered for left
					// presses only. Because ClickListener's own touchDown is not called, touchUp
					// runs on any release of an accepted press, even outside the button.
					if (button == Buttons.LEFT)
					{
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f,1f);
					}
					else return false;
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendsButton.setColor(1,1,1,1);
					marquee.setVisible(false);
					// Clear first so a running open animation cannot fight the closing one. Scale
					// reaches 0 after 0.4 s, while alpha fades over 0.6 s.
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0,0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f,Interpolation.fade)));
				}
			});
			friendsBoard.addActor(closeFriendsButton);
			
			/** 
			 * init tabs
			 * */
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;
			
			//contact
			friendsContactTab = new TextButton("Bạn bè",txtStyle);
			// The contact tab starts checked, matching the default visibility: contact panel
			// shown, inbox and editor hidden.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10,65);
			friendsContactTab.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y) {
					// These panels are created later in this method; the listener only runs on a
					// click, after initialisation has finished.
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);
			
			//mail
			friendsInboxTab = new TextButton("Tin nhắn",txtStyle);
			friendsInboxTab.setPosition(160,65);
			friendsInboxTab.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);
			
			// The group keeps the two tabs mutually exclusive, with exactly one checked by
			// default. No reference is needed because each button holds its group.
			new ButtonGroup<>(friendsContactTab, friendsInboxTab);
			
			/**
			 * add extra by contact
			 * */
			Image searchIconBackground = new Image(loader.assignRegion("friend_search_edit"));
			searchIconBackground.setPosition(345, 65);
			friendsBoard.addActor(searchIconBackground);
			
			Image searchIcon = new Image(loader.assignRegion("friend_search_icon"));
			searchIcon.setPosition(350, 70);
			friendsBoard.addActor(searchIcon);
			
			/**
			 * edit search 
			 * */
			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1, 1, 1, 1);
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			friendSearchField = new TextField("", txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			friendSearchField.setBounds(385, 65, searchIconBackground
					.getWidth() - 40,
					searchIconBackground.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						// Each left press replaces the done listener, so only the latest one runs
						// when the keyboard finishes.
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							public void done()
							{
								String parttern = friendSearchField.getText().toLowerCase();
								// An empty pattern restores the full friend list; otherwise names
								// are matched by case-insensitive prefix.
								if (parttern == null || parttern.length() == 0)
								{
									friendsContainer.clear();
									for (int i = 0; i < allFriends.size(); i++)
									{
										friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										// Only the last row is selected and its detail shown. Each
										// friend button's most recently added listener must be a
										// ClickListener that tolerates a null event, or the cast
										// or the call fails.
										if (i == allFriends.size() - 1)
										{
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener) allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
										}
									}
								}
								else
								{
									List<Button> temps = new ArrayList<>();
									for (Button item : allFriends)
									{
										// Every friend button must carry a name, since getName()
										// is lowercased without a check.
										String name = item.getName().toLowerCase();
										if (name.startsWith(parttern))
										{
											temps.add(item);
										}
									}
									friendsContainer.clear();
									// With no match the detail panel is hidden, because no row
									// will be selected to refill it.
									if (temps.size() == 0)
									{
										friendsDetail.setVisible(false);
									}
									for (int i = 0; i < temps.size(); i++)
									{
										friendsContainer.add(temps.get(i)).padTop(2);
										friendsContainer.row();
										if (i == temps.size() - 1)
										{
											temps.get(i).setChecked(true);
											int size = temps.get(i).getListeners().size;
											((ClickListener) temps.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
										}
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
			
			/** 
			 * add contact panel
			 * */
			friendsContact = new Table();
			friendsContact.setPosition(5, 108);
			friendsBoard.addActor(friendsContact);
			
			loadFriendLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font20,Color.WHITE));
			loadFriendLabel.setPosition((backBoard.getWidth() - loadFriendLabel.getWidth()) / 2,130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);
			
			friendsContainer = new Table();
			// Rows are aligned to the bottom, so a short list sits at the foot of the scroll pane.
			friendsContainer.align(Align.bottom);
			ScrollPane contactPane = new ScrollPane(friendsContainer);
			contactPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(contactPane);
			
			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);
			
			Image friendDetailBackground = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(friendDetailBackground);
			
			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));
			
			friendAvatars = new ArrayList<Image>();
			allFriends = new ArrayList<Button>();
			
			friendName = new Label("Name",new Label.LabelStyle(FontFactory.getFont20(), Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition(130, 50);
			friendsDetail.addActor(friendName);
			
			sendFriendsMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("send_massage")), null);
			sendFriendsMessageButton.setPosition(30, 160);
			sendFriendsMessageButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					sendFriendsMessageButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);
			
			removeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("remove_friend")), null);
			removeFriendsButton.setPosition(170, 160);
			removeFriendsButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					removeFriendsButton.setColor(1, 1, 1, 1);
					ISFSObject params = SFSObject.newInstance();
					// Sends whatever friendID holds at release time, which is the friend chosen
					// through the contact list.
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);

			/** 
			 * add mail panel
			 * */
			friendsInbox = new Table();
			friendsInbox.setPosition(5, 100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);
			
			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();
			
			loadFriendMessageLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font20,Color.WHITE));
			loadFriendMessageLabel.setPosition((backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2,138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);
			
			friendsMailContainer = new Table();
			friendsMailContainer.align(Align.bottom);
			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55, 10, 470, 250);
			// The inbox scrolls vertically only.
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);
			
			friendsMailContent = new Table();
			friendsMailContent.setPosition(10, 0);
			friendsMailContent.setVisible(false);
			Image mailBackground = new Image(loader.assignRegion("content_mail"));
			mailBackground.setPosition(0,8);
			friendsMailContent.addActor(mailBackground);
			friendsInbox.addActor(friendsMailContent);
			
			closeFriendsMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeFriendsMailButton.setPosition(425, 0);
			closeFriendsMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendsMailButton.setColor(1, 1, 1, 1);
					friendsMailContent.clearActions();
					// The mail content stays visible while fading and is hidden only once alpha
					// reaches 0. The list behind it is shown again immediately.
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f,Interpolation.fade),
							Actions.run(new Runnable()
							{
								public void run() {
									friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);
			
			deleteFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_delete_up")), null);
			deleteFriendMailButton.setPosition(mailBackground.getWidth() + 5, 200);
			deleteFriendMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					deleteFriendMailButton.setColor(1, 1, 1, 1);
					ISFSObject params = SFSObject.newInstance();
					// Deletes the mail whose id is held in friendMailID. The content panel closes
					// locally without waiting for the server's reply.
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f,Interpolation.fade),
							Actions.run(new Runnable()
							{
								public void run() {
									friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);
			
			replyFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_reply_up")), null);
			replyFriendMailButton.setPosition(mailBackground.getWidth() + 5, 250);
			replyFriendMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					replyFriendMailButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					
					// Checking the contact tab makes the button group uncheck the inbox tab. Panel
					// visibility is set directly above, because setChecked does not call the tab's
					// clicked listener.
					friendsContactTab.setChecked(true);
					// A reply always starts with an empty message area.
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);
			
			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align(Align.bottomLeft);
			ScrollPane contentPane = new ScrollPane(friendsMailContentContainer);
			contentPane.setBounds(20, 40, 420, 250);
			contentPane.setScrollingDisabled(true, false);
			friendsMailContent.addActor(contentPane);
			
			friendsMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
			friendsMailContentContainer.add(friendsMailLabel);
			
			friendMailEditor = new Table();
			friendMailEditor.setPosition(5, 100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);
			
			Image editBackground = new Image(loader.assignRegion("background_friend_mail"));
			editBackground.setPosition(45, 10);
			friendMailEditor.addActor(editBackground);
			
			TextField.TextFieldStyle messageFieldStyle = new TextField.TextFieldStyle();
			messageFieldStyle.font = FontFactory.getFont22();
			messageFieldStyle.fontColor = Color.WHITE;
			messageFieldStyle.messageFont = FontFactory.getFont22();
			messageFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			friendMessageArea = new TextArea("", messageFieldStyle);
			friendMessageArea.setBounds(50, 10, 485, 220);
			friendMessageArea.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Any press on the area registers it with the virtual keyboard, with no button
					// check.
					parent.getVirtualKeyboard().registerTextField(friendMessageArea,0,1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);
			
			closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			closeFriendMessageEditorButton.setPosition(100, editBackground.getY() + editBackground.getHeight() + 5);
			closeFriendMessageEditorButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendMessageEditorButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);
			
			sendFriendMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			sendFriendMessageButton.setPosition(340, editBackground.getY() + editBackground.getHeight() + 5);
			sendFriendMessageButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					sendFriendMessageButton.setColor(1, 1, 1, 1);
					String message = friendMessageArea.getText();
					// Accepted lengths are 1 to 200 UTF-16 chars inclusive. For example, 200 chars
					// are sent, while 201 show the limit toast. The editor stays open after
					// sending.
					if (message == null || message.length() <= 0)
					{
						toast("Bạn chưa nhập nội dung!");
					}
					else if (message.length() > 200)
					{
						toast("Nội dung không được quá 200 ký tự!");
					}
					else
					{
						ISFSObject params = SFSObject.newInstance();
						// The recipient is the current friendID.
						params.putUtfString("recipient", friendID);
						params.putUtfString("content", message);
						connector.send("lobby.send_message", params,true);
					}
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}
		
		// Runs on every call, not only the first. Any leftover action is dropped and the board
		// restarts at scale 0, so it stays invisible until an action scales it up.
		friendsBoard.clearActions();
		friendsBoard.setScale(0);
		// addActor detaches the board from any previous parent first, so repeated calls re-add it
		// as the topmost actor instead of duplicating it.
		frontStage.addActor(friendsBoard);
	}

    /**
     * Builds the change-password board on first call. Every call resets it to scale 0 and re-adds
     * it. loader, frontStage, parent and marquee must already be set, or the first call or a later
     * close throws.
     */
    private void initChangePassBoard() {
        if (changePassBoard == null) {
            changePassBoard = new Table();
            // Claims every touch that lands on the board, so presses on empty parts of the panel
            // count as handled by the board.
            changePassBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Scale and origin only affect the children when the group draws with a transform.
            // Without this, the scale animations would not shrink the contents.
            changePassBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("board_background"));
            changePassBoard.addActor(background);
            // Centers the panel on the virtual screen, 5 units off center on y. Example: a width
            // of 800 and a background 580 wide give x = 110.
            changePassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            // The origin at the panel's center makes the scale animations grow and shrink about
            // the middle.
            changePassBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Fixed offset on the board_background panel. The top rich board instead derives its
            // close button position from the background width.
            closeChangePassBoard.setPosition(540, 0);
            closeChangePassBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only left presses return true, so touchUp never runs for other buttons.
                    // touchUp then runs on any release of that press, even one outside the button.
                    if (button == Input.Buttons.LEFT) {
                        closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeChangePassBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    changePassBoard.clearActions();
                    // Closing only animates the board to scale 0 and alpha 0; it stays in the
                    // stage. Clearing actions first stops a running open animation from fighting
                    // the close.
                    changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            changePassBoard.addActor(closeChangePassBoard);

            Image imgChangePass = new Image(loader.assignRegion("doi_mat_khau"));
            imgChangePass.setPosition((background.getWidth() - imgChangePass.getWidth()) / 2, 20);
            changePassBoard.addActor(imgChangePass);

            TextureRegion upRegion = loader.assignRegion("edittext");
            TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
            txfStyle.font = FontFactory.getFont20();
            txfStyle.fontColor = Color.WHITE;
            txfStyle.background = new TextureRegionDrawable(upRegion);
            // The style is shared by all three fields, so this 10-unit text inset and the font
            // apply to each of them.
            txfStyle.background.setLeftWidth(10);
            // Only desktop gets a cursor drawable; other platforms leave the style's cursor unset.
            if (Casino.platform == Casino.Platform.Desktop) {
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            }

            oldPassField = new TextField("", txfStyle);
            // Each field is centered on the panel. Rows are one edittext height plus 20 apart:
            // with a 50-unit region, fields sit at 90, 160 and 230, and the OK button at 300.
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
                    // Registers this field with the shared virtual keyboard on every press, so
                    // typing goes to whichever field was touched last.
                    parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
                    return true;
                }
            });

            changePassBoard.addActor(oldPassField);

            newPassField = new TextField("", txfStyle);
            newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, oldPassField.getY() + upRegion.getRegionHeight() + 20);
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
            confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, newPassField.getY() + upRegion.getRegionHeight() + 20);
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
            okChangePassButton.setPosition(background.getWidth() / 2 - okChangePassButton.getWidth() / 2, confirmPassField.getY() + upRegion.getRegionHeight() + 20);
            okChangePassButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okChangePassButton.setColor(1, 1, 1, 1);
                    String oldPass = oldPassField.getText();
                    String newPass = newPassField.getText();
                    String confPass = confirmPassField.getText();
                    // Checks run in this order, and the first failure shows a toast and returns
                    // with the board still open. A request is sent only when all three fields are
                    // non-empty and the confirmation equals the new password.
                    if (oldPass == null || oldPass.length() <= 0) {
                        toast("Chưa nhập mật khẩu cũ!");
                        return;
                    }

                    if (newPass == null || newPass.length() <= 0) {
                        toast("Chưa nhập mật khẩu mới!");
                        return;
                    }

                    if (confPass == null || confPass.length() <= 0) {
                        toast("Chưa xác nhận mật khẩu mới!");
                        return;
                    }

                    if (!confPass.equals(newPass)) {
                        toast("Xác nhận mật khẩu mới không chính xác!");
                        return;
                    }

                    // The board starts closing before the request is sent. No reply is awaited
                    // here.
                    marquee.setVisible(false);
                    changePassBoard.clearActions();
                    changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    ISFSObject params = new SFSObject();
                    params.putUtfString("old_password", oldPass);
                    params.putUtfString("new_password", newPass);
                    connector.send("lobby.change_pass", params, true);
                }
            });

            changePassBoard.addActor(okChangePassButton);
        }

        // Reopening resets scale to 0 and drops leftover actions. Adding an actor that already has
        // a parent moves it, so this also puts the board on top of the stage's draw order.
        changePassBoard.clearActions();
        changePassBoard.setScale(0);
        frontStage.addActor(changePassBoard);
    }

    /**
     * Builds the top rich board on first call, with the same lazy build and reset-on-open pattern.
     * font20 must be set before the first call, because a label style with no font is rejected.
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

            Image background = new Image(loader.assignRegion("bigbg"));
            topRichBoard.addActor(background);
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 10);
            topRichBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Right-aligns the close button, 5 units past the background's right edge.
            closeTopRichBoard.setPosition(background.getWidth() - closeTopRichBoard.getWidth() + 5, 0);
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
                    closeTopRichBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    topRichBoard.clearActions();
                    topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            topRichBoard.addActor(closeTopRichBoard);

            Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // Insets the inner panel 30 units from the background's right edge and from its far y
            // edge.
            backgroundContent.setPosition(background.getWidth() - backgroundContent.getWidth() - 30, background.getHeight() - backgroundContent.getHeight() - 30);
            topRichBoard.addActor(backgroundContent);

            Image titleTopRichContent = new Image(loader.assignRegion("toptab"));
            titleTopRichContent.setPosition(background.getWidth() / 2 - titleTopRichContent.getWidth() / 2 - 3, 83);
            topRichBoard.addActor(titleTopRichContent);

            Image title = new Image(loader.assignRegion("top_money"));
            title.setPosition((background.getWidth() - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

            Image titleContentLabelTop = new Image(loader.assignRegion("toplabel"));
            Image titleContentLabelName = new Image(loader.assignRegion("ten_dai_gia"));
            Image titleContentLabelCoin = new Image(loader.assignRegion("so_xu"));
            // Column headers sit 20, 150 and 500 units from the tab's left edge. Each is centered
            // vertically on the tab: tab y + tab height / 2 - label height / 2.
            titleContentLabelTop.setPosition(titleTopRichContent.getX() + 20,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelTop.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelTop);
            titleContentLabelName.setPosition(titleTopRichContent.getX() + 150,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelName.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelName);
            titleContentLabelCoin.setPosition(titleTopRichContent.getX() + 500,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelCoin.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelCoin);

            topRichContainer = new Table();
            // 4 = bottom alignment
            topRichContainer.align(4);
            topRichScroll = new ScrollPane(topRichContainer);
            // Vertical scrolling only. Rows wider than the pane are not scrolled sideways.
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The list is 10 units wider than the tab on each side, starts 1 unit past the tab's
            // far edge, and is 270 units tall.
            topRichScroll.setBounds(titleTopRichContent.getX() - 10, titleTopRichContent.getY() + titleTopRichContent.getHeight() + 1, titleTopRichContent.getWidth() + 20, 270);
            topRichBoard.addActor(topRichScroll);

            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centered using the label's width for its initial text. Changing the text later does
            // not re-center it.
            topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth()) / 2, 200);
            topRichBoard.addActor(topRichLoadingLabel);
        }

        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Builds the top reset board on first call, with the same reset-on-open pattern. font15 and
     * font30 must be set before the first call.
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

            Image background = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(background);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(540, 0);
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
                    closeTopResetBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            topResetBoard.addActor(closeTopResetBoard);

            // Half alpha makes the title render translucent over the panel.
            Label title = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            title.setPosition((background.getWidth() - title.getWidth()) / 2, 25);
            topResetBoard.addActor(title);

            topResetContainer = new Table();
            // 4 = bottom alignment
            topResetContainer.align(4);
            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // Fixed bounds sized for the board_background panel, with the same 270 height as the
            // top rich list.
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topResetLoadingLabel.setPosition((background.getWidth() - topResetLoadingLabel.getWidth()) / 2, 180);
            topResetBoard.addActor(topResetLoadingLabel);
        }

        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }


    /**
     * Shows an error dialog whose OK button exits the application.
     */
    @Override
    public void onErrorDispatched(String title) {

        String content = Utils.alignString(title, dialogWidth - 40, FontFactory.getFont22());

        alertLabel.setText(content);
        alertLabel.pack();
        // Centres the text horizontally and vertically within the space above the OK button,
        // keeping a 10-unit gap.
        alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
        // Removes earlier handlers so that OK only exits.
        okButton.clearListeners();
        okButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }


        });
        alertBoard.clearActions();
        alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                Actions.alpha(1, 0.6f, Interpolation.fade)));
        // The alert marquee replaces the regular one while the dialog is open.
        if (marquee.isVisible()) {
            marquee.setVisible(false);
        }
        this.alertMarquee.setVisible(true);


    }

    @Override
    public void load() {
        loader.load();
    }

    @Override
    public void unload() {
        loader.unload();
    }

    /**
     * Scrolls adString leftwards inside adImage, clipped to the image with a 5-unit inset on each
     * side. While adTime is non-negative the text moves by ADVERTISEMENT_SPEED * adTime; a
     * negative adTime leaves it resting at the start position.
     */
    private void drawAdvertisement(SpriteBatch batch) {

        final BitmapFont.TextBounds textBound = FontFactory.getFont20().getBounds(adString);

        adPosX = adImage.getX() + 5;
        adPosY = adImage.getY() + (adImage.getHeight() - textBound.height) / 2 - 2;

        if (adTime >= 0) {

            // One cycle covers the text width plus an 80-unit gap. For example, a 300-wide text
            // ends its cycle after moving 380 units. Shifting by exactly that amount puts the
            // second copy at the start position, so the loop shows no jump, and the pause begins
            // with adWaitingTime at 0.
            if (Constants.ADVERTISEMENT_SPEED * adTime > textBound.width + 80) {

                adPosX -= textBound.width + 80;
                adTime = -1;
                adWaitingTime = 0;

            } else {
                adPosX -= Constants.ADVERTISEMENT_SPEED * adTime;
            }

        }

        // Flush before pushing the scissor, so sprites already batched are not clipped to the
        // advertisement area.
        batch.flush();

        final Rectangle scissor = new Rectangle();

        final Rectangle bound = new Rectangle(adImage.getX() + 5, adImage.getY(), adImage.getWidth() - 10, adImage.getHeight());

        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height,
                batch.getTransformMatrix(), bound, scissor);

        ScissorStack.pushScissors(scissor);

        FontFactory.getFont20().setColor(Color.WHITE);


        FontFactory.getFont20().draw(batch, adString, adPosX, adPosY);

        // The second copy trails the first by the same width-plus-80 gap, so the next pass is
        // already entering as the first one leaves.
        FontFactory.getFont20().draw(batch, adString, adPosX + textBound.width + 80, adPosY);


        // Flush while the scissor is still active; otherwise the text would be drawn later,
        // unclipped.
        batch.flush();

        ScissorStack.popScissors();

    }


    /**
     * Returns the longest prefix whose width fits within width minus the width of "...", and
     * appends "..." only when characters were dropped. With width 350 and a 15-wide "...", the
     * prefix must fit in 335, so a name between 335 and 350 wide is still shortened. An empty name
     * returns "".
     */
    private String checkLengthOfString(String userName, BitmapFont font, float width) {
        char[] ch = userName.toCharArray();
        String result = "";
        String temp = "";
        BitmapFont.TextBounds bound;
        float off = font.getBounds("...").width;
        for (int i = 0; i < ch.length; i++) {
            temp += ch[i];
            bound = font.getBounds(temp);
            if (bound.width > width - off) {
                break;
            }
            result += ch[i];
        }
        if (result.length() != userName.length()) {
            result += "...";
        }
        return result;
    }


    /**
     * Walks ACTIVE_GAMES from last to first, so the buttons are added in reverse order. The entry
     * at index 0 is handled last and sets the rule title, the rule content and the checked button.
     * Game ids without a case get no button, and an empty list leaves the container empty with the
     * title unchanged.
     */
    private void initGameRule() {
        listRuleButtonsContainer.clear();
        int size = Info.ACTIVE_GAMES.size();
        int sizeButonRule = 100;
        int padLeftSize = 5;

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
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 2:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
                        gameRuleContentLabel.setText(Documents.getRule(2));
                        tldlRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(tldlRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 3:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                        gameRuleContentLabel.setText(Documents.getRule(3));
                        bacayRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(bacayRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 4:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                        gameRuleContentLabel.setText(Documents.getRule(4));
                        pokerRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(pokerRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 5:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                        gameRuleContentLabel.setText(Documents.getRule(5));
                        xitoRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(xitoRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 6:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                        gameRuleContentLabel.setText(Documents.getRule(6));
                        liengRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(liengRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 7:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                        gameRuleContentLabel.setText(Documents.getRule(7));
                        samRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(samRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 8:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                        gameRuleContentLabel.setText(Documents.getRule(8));
                        maubinhRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(maubinhRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 10:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI TLMN");
                        gameRuleContentLabel.setText(Documents.getRule(10));
                        tlmnRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(tlmnRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
            }
        }
    }

    /**
     * A null SMS list returns early and keeps any buttons built before. Buttons are built once per
     * account: the login type 1 account is identified by Info.ID, any other by Info.USER_NAME.
     */
    private void initSms() {
        final Sms[] sms = ((Casino) parent).getSmsInfo();

        if (sms == null) {

            return;

        }

        String name;

        if (Info.LOGIN_TYPE == 1) {
            name = Info.ID;
        } else {
            name = Info.USER_NAME;
        }

        // The SMS buttons are only rebuilt when the logged-in account changes
        if (username.equals(name))
            return;
        else {
            cheapSmsButton = new ArrayList<Button>();
            allSmsButton = new ArrayList<Button>();
            username = (Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME);
        }

        for (int i = 0; i < sms.length; i++) {

            TextureRegion up = loader.assignRegion("tab_sms_on");

            TextureRegion down = loader.assignRegion("tab_sms_down");

            final String number = sms[i].number;
            final String syntax = sms[i].syntax;
            // number, syntax and cost are copied into finals so each listener keeps the values of
            // its own entry.
            final long cost = sms[i].cost;

            final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));

            smsButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {


                    String message = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn " + NumberFormat.getInstance().format(cost) + "Đ không?",
                            dialogWidth - 30, FontFactory.getFont22());
                    confirmLabel.setText(message);
                    confirmLabel.pack();
                    confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
                    okConfirmButton.clearActions();
                    okConfirmButton.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (button == Input.Buttons.LEFT) {
                                okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            okConfirmButton.setColor(1, 1, 1, 1);
                            confirmTable.clearActions();
                            confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    Actions.alpha(0, 0.6f, Interpolation.fade)));
                            alertMarquee.setVisible(false);

                            // A dimmed button marks an SMS that has already been sent
                            if (telephone != null && smsButton.getColor().a == 1) {
                                smsButton.setColor(1, 1, 1, 0.3f);
                                telephone.sendSms(number, syntax, null);
                            }

                        }
                    });
                    confirmTable.clearActions();
                    confirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));
                    if (marquee.isVisible()) {
                        marquee.setVisible(false);
                    }
                    alertMarquee.setVisible(true);
                }
            });

            Table temp1 = new Table();
            // 8 is libGDX's Align.left.
            temp1.align(8);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            temp1.add(new Label("SMS", labelStyle));
            Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont22(), Color.RED);
            temp1.add(new Label(sms[i].cost + "Đ" + ":", labelStyle1)).padLeft(10f);
            Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), Color.ORANGE);
            temp1.add(new Label(Config.SUFFIX_MONEY + sms[i].money, labelStyle2)).padLeft(10f);
            temp1.setPosition(20, 20);

            smsButton.addActor(temp1);

            Table temp2 = new Table();
            temp2.align(8);
            Label.LabelStyle labelStyle3 = new Label.LabelStyle(font15, new Color(1, 1, 1, 0.5f));
            temp2.add(new Label("Soạn tin: ", labelStyle3));
            Label.LabelStyle labelStyle4 = new Label.LabelStyle(font15, Color.WHITE);
            temp2.add(new Label(syntax, labelStyle4)).padLeft(10f);
            Label.LabelStyle labelStyle5 = new Label.LabelStyle(font15, new Color(1, 1, 1, 0.5f));
            temp2.add(new Label("gửi", labelStyle5)).padLeft(5f);
            Label.LabelStyle labelStyle6 = new Label.LabelStyle(font15, Color.WHITE);
            temp2.add(new Label(sms[i].number, labelStyle6)).padLeft(5f);
            temp2.setPosition(20, 50);
            smsButton.addActor(temp2);

            allSmsButton.add(smsButton);

            // Every button goes into allSmsButton; only type 0 entries are also added to
            // cheapSmsButton.
            if (sms[i].type == 0) {

                cheapSmsButton.add(smsButton);

            }
        }
    }


    /**
     * The reset board opens only when payments are both enabled and permitted.
     */
    private void showAskResetBoard() {
        boolean isPaymentAllowed = Config.USE_PAYMENT && Config.PAYMENT_PERMISSION;

        if (isPaymentAllowed) {

            resetBoard.clearActions();
            resetBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));

            // The regular marquee is shown only if the alert marquee is hidden, so the two are
            // never switched on together here.
            if (!alertMarquee.isVisible()) {

                marquee.setVisible(true);

            }
        }

    }

    private void setPublicMailData(final Mail[] mails) {
        // The three lists and the container are rebuilt together; publicMails and
        // publicContentMails must stay index-aligned for the click handler.
        publicContentMails.clear();
        publicMailContainer.clear();
        publicMails.clear();
        // The empty-mail label is only toggled while the public tab is selected.
        if (mails.length <= 0) {
            if (publicMailTab.isChecked()) {
                emptyMailLabel.setVisible(true);
            }
        } else {
            if (publicMailTab.isChecked()) {
                emptyMailLabel.setVisible(false);
            }
        }

        for (int i = 0; i < mails.length; i++) {
            publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
            // buttonID is never reset, so names stay unique across rebuilds. Each handler finds
            // its own button by name in the current list, and that index also selects the matching
            // entry in publicContentMails.
            final String mailBtName = "button" + buttonID++;
            publicMails.get(i).setName(mailBtName);

            // Read mails start dimmed to half alpha, and opening a mail dims it the same way.
            if (mails[i].isRead) {
                publicMails.get(i).getColor().a = 0.5f;
            }
            publicMails.get(i).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    for (int j = 0; j < publicMails.size(); j++) {
                        if (publicMails.get(j).getName().equals(mailBtName)) {
                            mailContent.clearActions();
                            mailContent.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                            privateMailScroll.setVisible(false);
                            publicMailScroll.setVisible(false);
                            publicMails.get(j).getColor().a = 0.5f;
                            contentMailLabel.setText(publicContentMails.get(j));
                            contentMailLabel.pack();
                            break;
                        }
                    }


                }
            });
            publicMails.get(i).align(8);
            // This local Label hides the mailContent field from here to the end of the loop body.
            // The click handler above was declared earlier, so it still refers to the Table field.
            Label mailContent = new Label(checkLengthOfString(mails[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            publicContentMails.add(Utils.alignString(mails[i].content, 400, FontFactory.getFont20()));

            mailContent.setAlignment(8);
            mailContent.setPosition(10, 20);
            publicMails.get(i).addActor(mailContent);


            Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont18(), new Color(1, 1, 1, 0.5f)));
            genDateLabel.setPosition(400, 22);
            publicMails.get(i).addActor(genDateLabel);
            publicMailContainer.add(publicMails.get(i)).padTop(1);
            publicMailContainer.row();
        }
        // If neither tab is checked, the visibility of both scroll panes is left unchanged.
        if (privateMailTab.isChecked()) {
            privateMailScroll.setVisible(true);
            publicMailScroll.setVisible(false);
        } else if (publicMailTab.isChecked()) {
            privateMailScroll.setVisible(false);
            publicMailScroll.setVisible(true);
        }

    }

	private void setPrivateMailData(Mail[] privateMail) {
		// All three collections are cleared together so that privateMails[i] and
		// privateContentMails[i] stay aligned for the click lookup.
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		// An empty array shows the "no mail" label, but only while the private tab is active. The
		// public tab's view is left alone.
		if (privateMail.length <= 0) {
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}else{
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}
			for (int i = 0; i < privateMail.length; i++) {
				privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
				// The counter is never reset, so every button ever built gets a distinct name. The
				// click handler finds its row by this name, not by a captured index, which keeps a
				// stale listener from matching a row after the list is rebuilt.
				final String mailBtName = "button" + buttonID++;
				final int id = privateMail[i].id;
				privateMails.get(i).setName(mailBtName);
				if (privateMail[i].isRead) {
					privateMails.get(i).getColor().a = 0.5f;
				}
				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The matched position i also indexes privateContentMails. This holds
						// because both lists are filled in the same order and cleared together.
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								// Clearing first makes repeated clicks restart the pop-in instead
								// of stacking animations.
								mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								// A clicked mail is dimmed to the same 0.5 alpha as mail already
								// read. The server is told by id.
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(privateContentMails.get(i));
								contentMailLabel.pack();

								ISFSObject params = new SFSObject();
								params.putInt("id", id);

								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});

				privateMails.get(i).align(Align.left);
				Label mailContent = new Label(
						checkLengthOfString(privateMail[i].title, FontFactory.getFont20(),350f),
						new LabelStyle(FontFactory.getFont20(), Color.WHITE));
				// Content is wrapped for a 400 px width. The title passes through
				// checkLengthOfString with 350 px.
				privateContentMails.add(Utils.alignString(privateMail[i].content, 400f, FontFactory.getFont20()));
				mailContent.setAlignment(Align.left);
				mailContent.setPosition(10, 20);
				privateMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(privateMail[i].genDate, new LabelStyle(
						FontFactory.getFont18(), new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400f, 25f);
				privateMails.get(i).addActor(genDateLabel);

				privateMailContainer.add(privateMails.get(i)).padTop(1);
				privateMailContainer.row();
			}
		}

		// If neither tab is checked, both scroll panes keep their current visibility.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	private void setUserInfo(ISFSObject info) {
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money)
				+ Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Centres the label on x = 170 using its packed width. For example, a 100 px label starts
		// at x = 120.
		moneyInfoLabel.setPosition(170f - moneyInfoLabel.getWidth() / 2.0f, 145f);
		// This also sets the global USER_ID as a side effect.
		Info.USER_ID = info.getInt("user_id");
		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170f - idUserLabel.getWidth() / 2.0f, 125f);

		int reset = info.getInt("reset");
		if (reset > 0) {
			resetAcLabel.setText("(reset " + reset + " lần)");
		} else {
			resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = info.getSFSArray("statistic");

		// One pane per statistic entry. An empty array gives the flip pane no pages.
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

			// The ba cây icon is the fallback. An unknown game_id keeps it and shows an empty
			// title.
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
			pane.setWidth(380f);
			pane.setHeight(280f);

			Label gameLabel = new Label(gameTitle, new LabelStyle(
					FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110f, 86f);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20f,
					imgTitle.getY() + imgTitle.getHeight() / 2f);
			pane.addActor(gameLabel);

			TextureAtlas atlas = parent.getAssetManager().get(
					"data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = new TextureRegion(atlas.findRegion("level_foreground"));
			TextureRegion backRegion = new TextureRegion(atlas.findRegion("level_background"));
			foreRegion.flip(false, true);
			backRegion.flip(false, true);

			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20f, 90f);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20f, 90f);
			// The fill bar scales with the percent, so 75 gives 0.75 of the bar width. Values
			// above 100 overrun the background.
			levelImage2.setScaleX((levelPercent * 1f) / 100f);
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);

			LabelStyle styleInfoStatistic = new LabelStyle(
					FontFactory.getFont20(), Color.WHITE);
			Label levelLabel = new Label("Level " + level, styleInfoStatistic);
			levelLabel.setPosition(20f, 60f);
			pane.addActor(levelLabel);

			Label winLabel1 = new Label("Thắng", styleInfoStatistic);
			winLabel1.setPosition(20f, 115f);
			pane.addActor(winLabel1);
			// Integer division truncates the percentage, so 2 wins of 3 shows 66%. The zero check
			// avoids dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/"
					+ numberMatchs + "(" + (win * 100/ numberMatchs)
					+ "%)" : "0", styleInfoStatistic);
			// Right-aligns the value at x = 350 using the label's preferred width.
			winLabel2.setPosition(350f - winLabel2.getWidth(), 115f);
			pane.addActor(winLabel2);

			Label drawLabel1 = new Label("Hòa", styleInfoStatistic);
			drawLabel1.setPosition(20f, 145f);
			pane.addActor(drawLabel1);
			Label drawLabel2 = new Label(draw + "", styleInfoStatistic);
			drawLabel2.setPosition(350f - drawLabel2.getWidth(), 145f);
			pane.addActor(drawLabel2);

			Label loseLabel1 = new Label("Thua", styleInfoStatistic);
			loseLabel1.setPosition(20f, 175f);
			pane.addActor(loseLabel1);
			Label loseLabel2 = new Label(lose + "", styleInfoStatistic);
			loseLabel2.setPosition(350f - loseLabel2.getWidth(), 175f);
			pane.addActor(loseLabel2);

			Label bestHandLabel1 = new Label("Thắng nhiều nhất", styleInfoStatistic);
			bestHandLabel1.setPosition(20f, 205f);
			pane.addActor(bestHandLabel1);
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(
					bestHand)
					+ Config.SUFFIX_MONEY, styleInfoStatistic);
			bestHandLabel2.setPosition(350f - bestHandLabel2.getWidth(), 205f);
			pane.addActor(bestHandLabel2);

			Label moneyChangeLabel1 = new Label("Lời lỗ", styleInfoStatistic);
			moneyChangeLabel1.setPosition(20f, 235f);
			pane.addActor(moneyChangeLabel1);
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance()
					.format(moneyChange) + Config.SUFFIX_MONEY, styleInfoStatistic);
			moneyChangeLabel2.setPosition(350f - moneyChangeLabel2.getWidth(),
					235f);
			pane.addActor(moneyChangeLabel2);

			panes[i] = pane;
		}

		flipPane.setPanes(panes);

		// The statistics replace the loading label that showUserInfoBoard showed.
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	private void showUserInfoBoard() {
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		nameLabel.setText(Info.USER_NAME);
		// The history button shows only when both payment flags are set.
		if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		} else {
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		infoBoard.setVisible(true);
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		// Loading stays visible until setUserInfo arrives and swaps it for the flip pane.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}

	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		if (coverFlow != null) {
			int width = Gdx.graphics.getWidth();
			// Fills the screen width while keeping the virtual aspect ratio. For example, an
			// 800x480 virtual size at width 1600 gives height 960. y then centres it vertically
			// and goes negative when that height exceeds the screen.
			int height = Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
			int x = 0;
			int y = (Gdx.graphics.getHeight() - height) / 2;
			coverFlow.setViewport(x, y, width, height);
		}
	}

	private void toast(String toast_) {
		label.setText(toast_);
		label.pack();
		// The toast is centred horizontally on the virtual width at y = 300.
		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2.0f, 300);
		toast.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
		toast.clearActions();
		// The toast starts invisible, fades in over 0.2 s, then scales to full over 0.2 s and
		// holds 3 s. It snaps to opaque, fades out over 0.3 s, and scaleBy(-1) takes the scale
		// from 1 to 0. Clearing first lets a new toast restart the sequence.
		toast.addAction(sequence(
				alpha(0f),
				alpha(1.0f, 0.2f, Interpolation.fade),
				scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut),
				delay(3.0f), 
				alpha(1f),
				alpha(0f, 0.3f, Interpolation.fade),
				scaleBy(-1.0f, -1.0f)));
	}

    /**
     * This handles the lobby join result. On success it sends lobby.user_info with this device's
     * details, and on failure it quits the app.
     */
    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

		@Override
		public void success() {
			Info.RoomName = "The Lobby";
			Info.RoomJoinReal = Info.RoomName;

			ISFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			params.putUtfString("protocol",
					connector.getNetworkProtocol() == 0 ? "tcp" : "udp");
			params.putUtfString("platform",
					Casino.platform + " - "
							+ ((Casino) parent).getPlatformResolver()
									.getDeviceName());
			params.putUtfString("version", "15/10/2015");
			params.putInt("partner_id", 1);
			// Android and any unlisted platform report type 2. iOS reports type 3.
			int type = 2;
			if (Casino.platform == Casino.Platform.Android) {
				type = 2;
			} else if (Casino.platform == Casino.Platform.iOS) {
				type = 3;
			}
			params.putInt("type", type);
			params.putUtfString("package_game", Config.PACKAGE_GAME);
			connector.send("lobby.user_info", params, true);
		}

		@Override
		public void error() {
			toast("Đã có lỗi xảy ra, vui lòng thử lại!");
			// The app exits 3 s after the failure. That is before the toast's fade-out, which
			// starts only after about 3.4 s.
			Timer.schedule(new Task() {
				@Override
				public void run() {
					Gdx.app.exit();
				}
			}, 3.0f);
		}
	}
}
