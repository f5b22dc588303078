package com.zalnerex.hd.casino.states;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Level;
import com.zalnerex.hd.casino.objects.LevelUp;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.utils.FontFactory;
import java.util.Calendar;
import java.util.TimeZone;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.utils.Utils;
import java.text.NumberFormat;
import java.util.ArrayList;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.connect.SFSResponse;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

/**
 * The lifecycle methods assignResources, update, resume, render and pause are final, so a subclass
 * changes behaviour only through initialize(), getMySeat() and the abstract on* hooks at the end
 * of the class.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {

    /**
     * Inside this class the simple name State means this enum, not the superclass
     * com.zalnerex.hd.impl.State, so the superclass must be written with its full name here.
     */
    public enum State{
        /**
         * Loading draws the static image and spinner and polls the asset queue; Running draws
         * through onRender and processes server responses. resume() is the only place that sets
         * Loading, and update() is the only place that switches to Running.
         */
        Loading, Running
    }

    public static final int INVITE_BUTTON_POS_Y_DOWN = 422;
    public static final int INVITE_BUTTON_POS_Y_UP = 380;

    /**
     * Replaced in the constructor by a viewport already sized to the window; FitViewport keeps the
     * virtual width and height in proportion and letterboxes any spare screen area.
     */
    protected Viewport viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
    /**
     * backStage holds the clock, signal icon, lock button and invite button; frontStage holds the
     * dialogs, toast and overlays. update() acts frontStage first, then backStage.
     */
    protected Stage backStage;
    protected Stage frontStage;
    /**
     * Recreated with a GroupManager on every assignResources(); update() only passes it the frame
     * delta.
     */
    protected World world;
    protected Telephone telephone;
    protected Uploader uploader;
    protected SFSConnector connector;
    /**
     * Null until the first resume(), so resume() has to run before update() or render() can branch
     * correctly.
     */
    protected State state;

    /**
     * Hidden after every assignResources(); showLockButton(true) reveals it. Its up image flips
     * between lockImage and unlockImage as set_room_pass replies arrive.
     */
    protected Button lockButton;
    /**
     * Shown on lockButton once the server accepts a non-empty room password.
     */
    private TextureRegionDrawable unlockImage;
    /**
     * Shown on lockButton while no room password is set; assignResources() puts it back each time
     * because resume() clears setPass.
     */
    private TextureRegionDrawable lockImage;
    protected Button inviteButton;
    /**
     * Full-screen touch blocker behind ordinary boards. It is created only in initUserInfoBoard(),
     * so every handler here that toggles it needs that method to have run first.
     */
    private StretchImage marquee;
    /**
     * -1 means no queued toast is pacing; otherwise it counts seconds since the last toast taken
     * from changeStateMessages, and the next one is shown once it passes 5.
     */
    private float messageTime = -1;
    /**
     * Text label inside the toast table; toast() sets its text and packs it, and the table's size
     * and origin follow from it.
     */
    private Label label;
    private BitmapFont font15;
    /**
     * -1 keeps the signal icon steady; 0 or more makes update() blink it, toggling every 0.5
     * seconds between no drawable and the field drawable.
     */
    private float signalTime = -1f;
    private Image signalImage;
    /**
     * Four drawables from the ui atlas, index 0 to 3; index 0 is shown with the lost-connection
     * toast and index 3 is the starting icon. mobiSignal below is built the same way.
     */
    private TextureRegionDrawable[] wifiSignal;
    private TextureRegionDrawable[] mobiSignal;
    private FlipPane flipPane;
    /**
     * Full-screen touch blocker used behind the alert, confirm and popup dialogs; handlers check
     * its visibility before showing marquee so the two layers are not both turned on by one
     * action.
     */
    private StretchImage alertMarquee;
    private Label alertLabel;
    private Table alertBoard;
    /**
     * Built once with the star particle effect and yellow digit regions; showLevelUp() and
     * update() position it and call show().
     */
    private LevelUp levelUp;
    /**
     * -1 when no level-up popup is running; otherwise seconds since the current one was shown.
     * update() moves to the next queued popup after 6 seconds.
     */
    private float levelUpTime = -1;

    /**
     * loading1 is drawn still and centered; loading2 is the region behind the rotating sprite.
     * Both come from loading.pack, which initLoading() loads synchronously.
     */
    private TextureRegion loading1, loading2;
    private Vector2 loadingPos;
    private Sprite loadingSp;
    private Label loadingInfoLabel;

    /**
     * The icon that blinking alternates with null; changeSignalStrength() sets it only for
     * strengths 0 and 3, the two that start blinking.
     */
    private TextureRegionDrawable drawable;
    /**
     * Nine-patch named toast from the loading atlas, used as the background of the toast label.
     */
    private NinePatch patch;
    private Table toast;

    private Table confirmTable;
    /**
     * True while the server has confirmed a non-empty room password. lockButton uses it to choose
     * between clearing the password and opening passSettingBoard.
     */
    private boolean setPass;
    private Label confirmLabel;
    private Button okConfirmButton;
    private Button cancelConfirmButton;
    private BitmapFont font20;
    private Table inviteBoard;
    private Table inviteContainer;
    private Label inviteLabel;
    /**
     * Set after a top_rich reply is handled, so later replies in the same session only reveal the
     * list built the first time; resume() clears both flags.
     */
    private boolean loadTopRich = false;
    private boolean loadTopReset = false;
    /**
     * Level-up popups waiting for the current one to finish; showLevelUp() appends and update()
     * takes from index 0.
     */
    private Vector<Level> levelUps = new Vector<>();
    private BitmapFont font30;
    private Table smsContainer;
    private Button yesPayCardButton;
    private Button noPayCardButton;

    private Button viettelButton;
    private Button mobiButton;
    private Button vinaButton;
    private Button giftcodeButton;
    private TextureRegionDrawable viettelImage;
    private TextureRegionDrawable mobiImage;
    private TextureRegionDrawable vinaImage;
    private TextureRegionDrawable giftcodeImage;
    private Label viettelLabel;
    private Label mobiLabel;
    private Label vinaLabel;
    private Label giftcodeLabel;
    private Table smsTable;
    /**
     * Every SMS button built by initSms(), in the order of getSmsInfo(); the SMS tab lists them
     * and several handlers reset their alpha to 1. cheapSmsButton holds only those whose type is
     * 0.
     */
    private List<Button> allSmsButton;
    private List<Button> cheapSmsButton;
    /**
     * The card_type value sent with a card recharge: 1, 2 or 3 from viettelButton, vinaButton or
     * mobiButton, and 6 from giftcodeButton, which turns the request into a code-only
     * lobby.recharge_code.
     */
    private int nspType;
    private Table privateMailContainer;
    private Table publicMailContainer;
    private TextButton publicMailTab;
    private TextButton privateMailTab;
    private Table mailContent;
    private Label contentMailLabel;
    private Table mailContentContainer;
    private Button closeMailBt;
    private Button closeMailButton;
    /**
     * Mail buttons in the same order as privateContentMails; a button's index in this list selects
     * the wrapped content it opens.
     */
    private List<Button> privateMails;
    private List<Button> publicMails;
    private List<String> privateContentMails;
    private List<String> publicContentMails;
    private ScrollPane contentMailScroll;
    private Label mailLabel;
    private ScrollPane privateMailScroll;
    private ScrollPane publicMailScroll;
    private Label emptyMailLabel;
    private Label foreRestartAlertLabel;
    private TextButton smsTab;
    private Image vipInfoImage;
    private TextField paySeriField;
    private TextField payCodeField;
    private Button okPassSettingButton;
    private Button closePassSettingButton;
    private Table passSettingBoard;
    private Button closeInviteButton;
    private TextButton creditCardTab;

    private Table creditCardTable;
    private Label moneyInfoLabel;
    private Image payCodeImage;
    private Image paySeriImage;
    private Button okVipButton;
    private Button noVipButton;
    private SFSResponseController responseController;
    private Button okButton;
    private Label popupLabel;
    private Button popupOkButton;
    private Button closePaymentButton;
    private Table popupBoard;
    private Table paymentBoard;
    /**
     * Size of the dialog region, measured when alertBoard is first built. Text wrapping and
     * centering in the alert, confirm, popup and VIP dialogs depend on these values, which are
     * zero until assignResources() has run once.
     */
    private float dialogWidth;
    private float dialogHeight;
    /**
     * Size of the board_background region, recorded when paymentBoard is first built.
     */
    private float boardWidth;
    private float boardHeight;
    private Button closeInfoButton;
    private Table infoBoard;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Label nameLabel;
    private Label idUserLabel;
    private Label timeLabel;
    private TextureRegionDrawable avatarDefault;
    /**
     * Increases across every mail rebuild, so a button name such as button7 is never reused and a
     * click handler can find its own button by name.
     */
    private int buttonID = 0;
    /**
     * Key last pressed on frontStage; set to -1 once a BACK release is handled, so keyUp acts only
     * on a BACK whose press keyDown saw.
     */
    private int keycode;
    /**
     * Looks up the named regions and nine-patches used throughout this class from the atlases
     * passed in the constructor.
     */
    private StateLoader stateLoader;
    private Label resetAcLabel;
    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    private Button okResetButton;
    private Button noResetButton;
    private Button closeTopResetBoard;
    private Button closeTopRichBoard;
    private ScrollPane topRichScroll;
    private ScrollPane topResetScroll;
    private Label topRichLoadingLabel;
    private Label topResetLoadingLabel;
    private Table paymentEditBoard;
    /**
     * Queue shared through the Casino parent; update() turns its entries into toasts, no more than
     * one every 5 seconds.
     */
    private Vector<String> changeStateMessages;
    /**
     * Identity the SMS buttons were built for; starts empty so the first initSms() with SMS info
     * present builds them.
     */
    private String username = "";
    private Table resetBoard;
    private Table topRichBoard;
    private Table topResetBoard;
    private Table topRichContainer;
    private Table topResetContainer;
    private Table exchangeBoard;
    private TextButton exchangeRateTab;
    private TextButton scratchCardTab;
    private TextButton itemHisTab;
    private TextButton scratchCardHisTab;
    private Table exchangeRateContainer;
    private Table scratchCardTable;
    private Table itemHistory;
    private Table scratchCardHistory;
    private Table scratchCardHisContainer;
    private TextField roomPassField;
    /**
     * Shared downloader fetched in resume(); update() ticks it each frame and it fills Image
     * actors from avatar URLs.
     */
    private ImageDownloader avatarDownloader;
    private Image avatarInfo;
    /**
     * Formats the on-screen clock in the Asia/Ho_Chi_Minh time zone; assignResources() creates it
     * together with timeLabel.
     */
    private SimpleDateFormat sdf;
    private Table mailBoard;
    private Table commerceHistoryBoard;
    private Label historyLabel;
    private Button closeCommerceHisBoardButton;
    private Table itemHisContainer;
    private Label mailLoadingLabel;
    private Table vipRequestBoard;
    private Label vipRequestLabel;
    private Label payLabel;
    private Image payIcon;
    private Button addFriendButton;
    /**
     * User id of the profile currently shown on infoBoard; addFriendButton sends it in
     * game.make_friend.
     */
    private String addFriendID = "";

    // Handles the server reply after an avatar upload: shows the new avatar and tells the lobby about it
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        // Runs when the uploader returns its reply; a null reply ends the handler without any
        // message.
        @Override
        public void response(String response) {
            if (response != null) {
                Json json = new Json();
                // libGDX Json reads the reply into an ObjectMap, and result, message and url are
                // then read from it as strings.
                ObjectMap<String, Object> map = json.fromJson(ObjectMap.class, response);
                String result = (String) map.get("result");
                String s = (String) map.get("message");
                // Only a result of "1" counts as success; any other value, or success without a
                // url, shows the same upload-error toast.
                if (result.equals("1")) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        // Stored globally before the download so resume(), which keeps only the
                        // cache entries for Info.URL_AVATAR, keeps this new picture.
                        Info.URL_AVATAR = url;
                        avatarDownloader.download(url, avatarInfo);
                        // The subclass updates its own avatar display, and the lobby.change_avatar
                        // message then reports the new url to the server.
                        onChangeAvatar(url);
                        ISFSObject params = new SFSObject();
                        params.putUtfString("avatar", url);
                        connector.send("lobby.change_avatar", params, true);
                    } else {
                        toast("L\u1ed7i t\u1ea3i \u1ea3nh l\u00ean!");
                    }
                } else {
                    toast("L\u1ed7i t\u1ea3i \u1ea3nh l\u00ean!");
                }
            }
        }
    };

    public GameState(Game parent) {
        super(parent);
        // The viewport is built from the parent's camera and updated to the current window size
        // before the stages are created, so both stages start with correct screen scaling.
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Both stages share this viewport and the parent's SpriteBatch, so they scale and project
        // the same way.
        backStage = new Stage(viewport, parent.getSpriteBatch());
        frontStage = new Stage(viewport, parent.getSpriteBatch());

        // The region and patch names requested through stateLoader in this class are looked up
        // from these three atlases.
        stateLoader = new StateLoader(parent, new String[]{"data/casino/lobby.pack",
                "data/casino/ui.pack", "data/casino/user.pack"});
        // Done in the constructor so render() has the spinner to draw as soon as resume() puts the
        // state in Loading.
        initLoading();
    }

    private void initLoading(){
        AssetManager asset = parent.getAssetManager();
        // Loads the loading atlas synchronously: finishLoading() blocks until every queued asset
        // is loaded, so the spinner exists before the first frame while the rest can later load
        // step by step in update().
        if(!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)){
            asset.load("data/casino/loading.pack", TextureAtlas.class);
            asset.finishLoading();
        }

        TextureAtlas loading = asset.get("data/casino/loading.pack", TextureAtlas.class);
        loading1 = loading.findRegion("loading");
        loading2 = loading.findRegion("rotating");

        // Linear filtering keeps the rotating sprite smooth at angles that are not multiples of 90
        // degrees.
        loading1.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        loading2.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The regions belong to the shared atlas and keep their flip state, so checking isFlipY()
        // stops a later GameState from flipping them back.
        if(!loading1.isFlipY()){
            loading1.flip(false, true);
        }

        if(!loading2.isFlipY()){
            loading2.flip(false, true);
        }

        loadingPos = new Vector2();
        // Centers loading1 in the virtual screen; for example, with a virtual width of 800 and a
        // region 200 wide, x = (800 - 200) / 2 = 300.
        loadingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(loading1.getRegionWidth())) / 2;
        loadingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(loading1.getRegionHeight())) / 2;

        loadingSp = new Sprite(loading2);
        loadingSp.flip(false, true);
        // Origin at the sprite's center so rotate() in update() spins it in place.
        loadingSp.setOrigin(loadingSp.getWidth() / 2, loadingSp.getHeight() / 2);
        // Centered like loading1 but shifted 28 units toward x = 0.
        loadingSp.setPosition((Game.VIRTUAL_WIDTH - Math.abs(loadingSp.getWidth())) / 2 - 28,
                (Game.VIRTUAL_HEIGHT - Math.abs(loadingSp.getHeight())) / 2);

        patch = loading.createPatch("toast");
    }
	
	@Override
	public final void assignResources() {
		// Runs each time loading finishes after a resume(), so it makes a new World and empties
		// both stages; the null checks below build each widget once per GameState and only re-add
		// it on later calls.
		world = new World();
		frontStage.clear();
        backStage.clear();

        // The fields are named 15, 20 and 30 but hold FontFactory's 18, 22 and 30 fonts.
        font15 = FontFactory.getFont18();
        font20 = FontFactory.getFont22();
        font30 = FontFactory.getFont30();
        
        world.setManager(new GroupManager());
		// Handles the BACK key: it closes the first open board in a fixed order and leaves the
		// choice to the subclass when none is open.
		frontStage.addListener(new InputListener(){
			// Records the pressed key and claims the event only for BACK.
			public boolean keyDown(InputEvent event, int keycode) {
				GameState.this.keycode = keycode;
				return keycode == Input.Keys.BACK;
			};
			
			public boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
				boolean ret = false;
				// Acts only when this BACK release follows a BACK press seen by keyDown, then sets
				// keycode to -1 so a repeated release does nothing.
				if((keycode == Input.Keys.BACK) && (GameState.this.keycode == keycode)){
					GameState.this.keycode = -1;
					// The boards are tested in this order and only the first one open is closed,
					// so one press closes one layer.
					if(alertBoard.getScaleX() > 0){
						// an open alert swallows the back key
					}else if(popupBoard.getScaleX() > 0){
						// The popup uses alertMarquee as its blocker, so that layer is hidden with
						// it, as with the confirm dialog below.
						alertMarquee.setVisible(false);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								Actions.alpha(0, 0.6f, Interpolation.fade)));
					}else if(confirmTable.getScaleX() > 0){
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								Actions.alpha(0, 0.6f, Interpolation.fade)));
					}else if(inviteBoard.getScaleX() > 0){
	                    // From here on the boards use marquee as their blocker, so it is hidden
	                    // while the board animates closed.
	                    marquee.setVisible(false);
	                    inviteBoard.clearActions();
	                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(passSettingBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        passSettingBoard.clearActions();
                        passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(mailBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        mailBoard.clearActions();
                        mailBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(infoBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        infoBoard.clearActions();
                        infoBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(topRichBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        topRichBoard.clearActions();
                        topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(topResetBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        topResetBoard.clearActions();
                        topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else{
						// Nothing in this chain is open, so the subclass decides what BACK does.
						onBackPressed();
					}
					// Any matched BACK release is marked handled, even when it only hit the open
					// alert.
					ret = true;
				}
				
				return ret;
			};
		});

		// The subclass builds its scene here on the freshly cleared stages; the overlays added
		// after this call sit later in frontStage's child order and are drawn on top of it.
		initialize();
		Info.RoomJoinReal = Info.RoomName;

        // Built once: the yellow_number regions from numbers.pack are copied into an array in
        // atlas order and passed to LevelUp with the star particle effect.
        if(levelUp == null){
            TextureRegion texture = stateLoader.assignRegion("level_up");
            TextureAtlas asset = parent.getAssetManager().get("data/casino/numbers.pack", TextureAtlas.class);
            Array<TextureAtlas.AtlasRegion> array = asset.findRegions("yellow_number");
            TextureRegion[] yellowNumbers = new TextureRegion[array.size];
            int i = 0;
            for(TextureRegion region: array){
                yellowNumbers[i++] = region;
            }
            levelUp = new LevelUp(texture, Gdx.files.internal("effect/star.p"), Gdx.files.internal("effect"), yellowNumbers);
        }
        // Leftover actions are cleared and the popup hidden so one that was mid-animation before a
        // resume does not come back.
        levelUp.clearActions();
        levelUp.setVisible(false);
        frontStage.addActor(levelUp);
		
        if(alertMarquee == null){
        	// A full-screen image whose touchDown returns true, so a touch on it is claimed
        	// instead of passing to actors behind it; it starts hidden.
        	alertMarquee = new StretchImage(stateLoader.assignPatch("marquee"));
        	alertMarquee.addListener(new ClickListener(){
        		@Override
        		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
        			return true;
        		}
        	});
			alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
			alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
			alertMarquee.setVisible(false);
        }
        frontStage.addActor(alertMarquee);
        
        // Confirmation dialog shared by the SMS buttons; its OK behaviour is set by each caller,
        // while Cancel always just closes it.
        if(confirmTable == null){
        	confirmTable = new Table();
        	confirmTable.setTransform(true);
        	// The capture listener returns true from touchDown for touches anywhere in the dialog.
        	confirmTable.addCaptureListener(new ClickListener(){
        		@Override
        		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
        			return true;
        		}
        	});
        	
			Image image = new Image(stateLoader.assignRegion("dialog"));
			confirmTable.addActor(image);
			// Centered on screen, with the origin at the dialog's center so the scale animations
			// grow and shrink from the middle.
			confirmTable.setPosition((Game.VIRTUAL_WIDTH - image.getWidth())/2,
					(Game.VIRTUAL_HEIGHT - image.getHeight())/2);
			confirmTable.setOrigin(image.getWidth()/2, image.getHeight()/2);

			confirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			confirmTable.addActor(confirmLabel);
			
			TextureRegion temp = stateLoader.assignRegion("button_yes_up");
			// OK gets no listener here; initSms() clears and installs one each time an SMS button
			// opens this dialog.
			okConfirmButton = new Button(new TextureRegionDrawable(temp), null);
			okConfirmButton.setPosition(212, 186);
			confirmTable.addActor(okConfirmButton);
			
			temp = stateLoader.assignRegion("button_no_up"); 
			cancelConfirmButton = new Button(new TextureRegionDrawable(temp), null);
			cancelConfirmButton.setPosition(40, 186);
			// The press darkens the button and returns true only for the left button so touchUp is
			// delivered; acting in touchUp means the action runs on release even if the pointer
			// slid off. The other buttons in this class follow the same pattern.
			cancelConfirmButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
					boolean ret =  false;
					if(button == Input.Buttons.LEFT){
						cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
						ret = true;
					}
					return ret;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
					cancelConfirmButton.setColor(1, 1, 1, 1);
					confirmTable.clearActions();
					confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
					alertMarquee.setVisible(false);						
				}
			});
			confirmTable.addActor(cancelConfirmButton);
        }
        // Scale 0 marks the dialog closed for the scaleX > 0 checks, and it is set on every call.
        confirmTable.setScale(0);
        frontStage.addActor(confirmTable);
        
        // Both helpers build their board only on the first call and reset it to closed on every
        // call.
        initPopupBoard();
        initAskReset();
        
        if(foreRestartAlertLabel == null){
        	// Large, semi-transparent yellow label for notify_all_server messages; its fade is set
        	// up when a message arrives.
        	foreRestartAlertLabel = new Label("", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
        }
        foreRestartAlertLabel.setVisible(false);
        frontStage.addActor(foreRestartAlertLabel);
        
        if(toast == null){
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            // The label carries the toast nine-patch as its background, so the box resizes with
            // the text when toast() packs it.
            labelStyle.background = new NinePatchDrawable(patch);
            labelStyle.font = FontFactory.getFont18();
            labelStyle.fontColor = Color.WHITE;
            label = new Label("", labelStyle);
            label.setAlignment(0);
            toast = new Table();
            toast.setTransform(true);
            toast.addActor(label);
        }
        // Kept at scale 0 until toast() animates it in.
        toast.setScale(0);
        frontStage.addActor(toast);
        
        if(alertBoard == null){
            alertBoard = new Table();
            alertBoard.setTransform(true);
            // The capture listener returns true for every event inside the alert board.
            alertBoard.addCaptureListener(new EventListener(){
				@Override
				public boolean handle(Event event) {
					return true;
				}
            });
            TextureRegion alertRegion = stateLoader.assignRegion("dialog");
            Image img = new Image(alertRegion);
            // The dialog region's size is measured here and stored for the text layout of every
            // dialog that uses it.
            dialogWidth = img.getWidth(); dialogHeight = img.getHeight();
            alertBoard.addActor(img);
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth)/2,
            		(Game.VIRTUAL_HEIGHT - dialogHeight)/2);
            alertBoard.setOrigin(dialogWidth/2, dialogHeight/2);
            
            TextureRegion temp = stateLoader.assignRegion("button_ok_up");
			okButton = new Button(new TextureRegionDrawable(temp), null);
			// Centered in x and placed 20 units from the far y edge: a 260-tall dialog with a
			// 50-tall button gives y = 260 - 50 - 20 = 190.
			okButton.setPosition((dialogWidth - okButton.getWidth())/2, dialogHeight - okButton.getHeight() - 20);
			alertBoard.addActor(okButton);
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = FontFactory.getFont22();
			labelStyle.fontColor = Color.WHITE;
			alertLabel = new Label("", labelStyle);
			alertLabel.setAlignment(0);
			alertBoard.addActor(alertLabel);
        }
        alertBoard.setScale(0);
        frontStage.addActor(alertBoard);
        
        if(timeLabel == null){
            // The Calendar only supplies the Asia/Ho_Chi_Minh zone to the formatter.
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            // HH is the 24-hour hour and aa the AM/PM marker, so 2:05 in the afternoon shows as
            // 14:05 PM.
            sdf=new SimpleDateFormat("HH:mm aa");
            sdf.setTimeZone(cal.getTimeZone());
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont14(),
            		new Color(1f, 1f, 1f, 0.3f));
            timeLabel = new Label("", labelStyle);
            timeLabel.setPosition(60, 40);
        }
        backStage.addActor(timeLabel);
        
        // LOCK BUTTON
        if(lockImage == null){
            // Both lock images are built once and swapped into lockButton's style later.
            lockImage = new TextureRegionDrawable(stateLoader.assignRegion("lock_button"));
        }
        if(unlockImage == null){
            unlockImage = new TextureRegionDrawable(stateLoader.assignRegion("unlock_button"));
        }
        if(lockButton == null){
            lockButton = new Button(lockImage, null);
            lockButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                    boolean ret =  false;
                    if(button == Input.Buttons.LEFT){
                        lockButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        ret = true;
                    }
                    return ret;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                    lockButton.setColor(1, 1, 1, 1);
                    
                    // With a password set, the press sends an empty password, which the
                    // set_room_pass handler treats as clearing it.
                    if(setPass){
                        ISFSObject params = new SFSObject();
                        params.putUtfString("pass","");
                        connector.send("game.set_room_pass", params, false);
                    }else{
                        // SET PASS
                        if(!alertMarquee.isVisible()){
                            // The password board gets marquee as its blocker unless an alert layer
                            // is already up.
                            marquee.setVisible(true);
                        }
                        passSettingBoard.clearActions();
                        passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)));
                        
                    }
                }
            });
        }
        // Back to the no-password image on every assignResources(), in line with setPass, which
        // resume() sets to false.
        lockButton.getStyle().up = lockImage;
        lockButton.setPosition(690, 422);
        // Hidden until showLockButton(true) reveals it.
        lockButton.setVisible(false);
        backStage.addActor(lockButton);
        
        // INVITE BUTTON
        if(inviteButton == null){
            inviteButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("invite_button")), null);
            inviteButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                    boolean ret =  false;
                    if(button == Input.Buttons.LEFT){
                        inviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        ret = true;
                    }
                    return ret;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                    // Opening the invite board shows the loading text and empties the old list
                    // before the request; the get_list_invite reply fills it.
                    inviteButton.setColor(1, 1, 1, 1);

                    if(!alertMarquee.isVisible()){
                        marquee.setVisible(true);
                    }
                    inviteBoard.clearActions();
                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));

                    inviteLabel.setText("Đang tải dữ liệu...");
                    inviteLabel.pack();
                    inviteLabel.setVisible(true);
            
                    inviteContainer.clear();
                        
                    connector.send("game.get_list_invite", new SFSObject(), false);

                }
            });
        }
        inviteButton.setPosition(748, 428);
        // Hidden until showInviteButton(true) reveals it.
        inviteButton.setVisible(false);
        backStage.addActor(inviteButton);

		// MOBI SIGNAL
        if(mobiSignal == null){
            // findRegion(name, index) gets the four indexed mobi_signal regions, 0 to 3, each
            // flipped once as the loading regions are.
            mobiSignal = new TextureRegionDrawable[4];
            TextureAtlas uiAtlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
            for(int i = 0; i < mobiSignal.length; i++){
                TextureRegion signal = uiAtlas.findRegion("mobi_signal", i);
                if(!signal.isFlipY()){
                    signal.flip(false, true);
                }
                mobiSignal[i] = new TextureRegionDrawable(signal);
            }
        }
        
        // WIFI SIGNAL
        if(wifiSignal == null){
            wifiSignal = new TextureRegionDrawable[4];
            TextureAtlas uiAtlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
            for(int i = 0; i < wifiSignal.length; i++){
                TextureRegion signal = uiAtlas.findRegion("wifi_signal", i);
                if(!signal.isFlipY()){
                    signal.flip(false, true);
                }
                wifiSignal[i] = new TextureRegionDrawable(signal);
            }
        }
        
        if(signalImage == null){
            // Starts at index 3 of the set for the current network; any network other than
            // MobiData uses the wifi set.
            if(Casino.network == Casino.Network.MobiData){
                signalImage = new Image(mobiSignal[3]);
            }else{
                signalImage = new Image(wifiSignal[3]);
            }
            signalImage.setPosition(140, 25);
        }
        backStage.addActor(signalImage);
	}

	// ---------------------------------Initiation------------------------------------//

	/**
	 * Builds the list of sms buttons whenever the logged in user changes
	 */
	private void initSms() {
		// When the parent has no SMS info nothing is built and the lists keep whatever they held
		// before.
		Sms sms[] = ((Casino) parent).getSmsInfo();
		if (sms != null) {
			// Rebuilds only when the logged-in identity changes, using Info.ID when LOGIN_TYPE is
			// 1 and Info.USER_NAME otherwise; for the same user the old buttons are kept with
			// their dimmed state.
			if(!username.equals(Info.LOGIN_TYPE==1?Info.ID:Info.USER_NAME)) {
				cheapSmsButton = new ArrayList<Button>();
				allSmsButton = new ArrayList<Button>();
				username = Info.LOGIN_TYPE==1?Info.ID:Info.USER_NAME;
				for (int i = 0; i < sms.length; i++) {
					TextureRegion up = stateLoader.assignRegion("tab_sms_on");
					TextureRegion down = stateLoader.assignRegion("tab_sms_down");
					
					// Final copies so the click listener sends this entry's number and syntax.
					final String number = sms[i].number;
					final String syntax = sms[i].syntax;
					final long cost = sms[i].cost;
					final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
					smsButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// The question includes the cost formatted for the default locale and
							// is wrapped to 30 units less than the dialog width.
							String msg = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn " +
										NumberFormat.getInstance().format(cost) + "Đ không?", 
										dialogWidth - 30, FontFactory.getFont22());
							confirmLabel.setText(msg);
	                        confirmLabel.pack();
							confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
							
							// Earlier listeners are removed so OK acts only for the SMS button
							// that opened the dialog this time.
							okConfirmButton.clearListeners();
							okConfirmButton.addListener(new ClickListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									if (button == Buttons.LEFT) {
										okConfirmButton.setColor(.8f, .8f, .8f, 1f);
										return true;
									}
									return false;
								}
								@Override
								public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
									okConfirmButton.setColor(1, 1, 1, 1);
									confirmTable.clearActions();
									confirmTable.addAction(Actions.parallel(
											Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
											Actions.alpha(0, .6f, Interpolation.fade)));
									alertMarquee.setVisible(false);
									if (telephone != null) {
										// a dimmed button means its sms was already sent
										if(smsButton.getColor().a == 1) {
											// The button is dimmed to 0.3 before sending, and the
											// alpha check above then blocks a second send until
											// recharge_sms, or the Yes button of the reset or VIP
											// dialog, puts alpha back to 1.
											smsButton.setColor(1, 1, 1, .3f);
											telephone.sendSms(number, syntax, null);
										}
									}
								}
							});
							
							confirmTable.clearActions();
							confirmTable.addAction(Actions.parallel(
									Actions.scaleTo(1, 1, .4f, Interpolation.swingOut),
									Actions.alpha(1, .6f, Interpolation.fade)));
							// Shown as an alert dialog: marquee is hidden and alertMarquee shown
							// instead.
							if(marquee.isVisible()) {
								marquee.setVisible(false);
							}
							alertMarquee.setVisible(true);
						}
					});
					
					Table temp1 = new Table();
					temp1.align(8); // left
					LabelStyle ls = new LabelStyle(font30, Color.WHITE);
					temp1.add(new Label("SMS", ls));
					temp1.add(new Label(sms[i].cost+"Đ:", ls)).padLeft(10);
					ls = new LabelStyle(font30, Color.ORANGE);
					// Money amount with Config.SUFFIX_MONEY placed before it, drawn in orange.
					temp1.add(new Label(Config.SUFFIX_MONEY+sms[i].money, ls)).padLeft(10);
					temp1.setPosition(20, 20);
					smsButton.addActor(temp1);
					
					temp1 = new Table();
					temp1.align(8); // left
					ls = new LabelStyle(font15, new Color(1, 1, 1, .5f));
					temp1.add(new Label("Soạn tin: ", ls));
					ls = new LabelStyle(font15, Color.WHITE);
					temp1.add(new Label(syntax, ls)).padLeft(10);
					ls = new LabelStyle(font15, new Color(1, 1, 1, .5f));
					temp1.add(new Label("gửi", ls)).padLeft(5);
					ls = new LabelStyle(font15, Color.WHITE);
					temp1.add(new Label(sms[i].number, ls)).padLeft(5);
					// A second line with the syntax and the number, placed below the price line.
					temp1.setPosition(20, 50);
					smsButton.addActor(temp1);
					
					// Type 0 entries also go to cheapSmsButton, while every entry goes to
					// allSmsButton in the order given by getSmsInfo().
					if (sms[i].type == 0) {
						cheapSmsButton.add(smsButton);
					}
					allSmsButton.add(smsButton);
				}
			}
		}
	}

	@Override
	public void onErrorDispatched(String message) {
		// Wrapped to 40 units less than the dialog width before the label is packed.
		String msg = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
        alertLabel.setText(msg);
        alertLabel.pack();
		// Centered in the space left above the OK button: with a 260-tall dialog, a 50-tall button
		// and a 40-tall label, y = (260 - 50 - 10 - 40) / 2 = 80.
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
				(dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
		
		okButton.clearListeners();
		// OK ends the application through Gdx.app.exit() instead of closing the alert.
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		
		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(
				Actions.scaleTo(1, 1, .4f, Interpolation.swingOut),
				Actions.alpha(1, .6f, Interpolation.fade)));
		if(marquee.isVisible()) {
			marquee.setVisible(false);
		}
		alertMarquee.setVisible(true);
	}

	@Override
	public final void update(float deltaT) {
		if (state == State.Loading) {
			// 500 degrees a second turns the spinner once every 0.72 seconds.
			loadingSp.rotate(500 * deltaT);
			// AssetManager.update() loads a step and returns true once the queue is empty; only
			// then are resources assigned and the state switched to Running.
			if (parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}
		} else {
			// The clock runs only while queued toasts are being paced.
			if (messageTime >= 0) {
				messageTime += deltaT;
			}
			if (state == State.Running && changeStateMessages.size() > 0) {
				// A queued message is shown when no pacing is running or more than 5 seconds have
				// passed. With three queued: the first shows at once and sets the clock to 0, the
				// second after 5 s sets it to 0 again, and the third after 5 more seconds sets it
				// to -1 because the queue is empty.
				if (messageTime < 0 || messageTime > 5) {
					String message = changeStateMessages.remove(0);
					toast(message);
					if (changeStateMessages.size() == 0) {
						messageTime = -1;
					} else {
						messageTime = 0;
					}
				}
			}
			if (signalTime >= 0) {
				signalTime += deltaT;
			}

			// blink the signal icon every half second
			if(signalTime >= 0.5f) {
				// Each half second the icon toggles between empty and drawable, so it flashes once
				// a second.
				signalTime = 0;
				if(signalImage.getDrawable()!=null) {
					signalImage.setDrawable(null);
				}
				else {
					signalImage.setDrawable(drawable);
				}
			}
			
			// Counts only while a level-up popup is showing.
			if(levelUpTime >= 0) {
				levelUpTime += deltaT;
			}
			// After 6 seconds the popup's turn ends; if more are queued the next one shows
			// centered on its own x and y and the clock restarts at 0, otherwise it stays at -1.
			if(levelUpTime >= 6) {
				levelUpTime = -1;
				if(levelUps.size() > 0) {
					Level level = levelUps.remove(0);
					levelUpTime = 0;
					levelUp.setLevel(level.value);
					levelUp.setPosition(level.x-levelUp.getWidth()/2, level.y-levelUp.getHeight()/2);
					levelUp.show();
				}
			}
			
			// The shared downloader gets one tick per frame.
			avatarDownloader.update();
			// At most one response is handled per frame, so a burst of five replies takes five
			// frames; it is removed from the queue before its command is handled.
			if (responseController.hasNext()) {
				SFSResponse response = this.responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;
				responseController.remove();
				if (cmd.equals("get_user_statistic")) {
					// Reply to sendUserInfoRequest(); fills the statistics on infoBoard.
					setUserInfo(params);
					
				} else if (cmd.equals("get_user_message")) {
					mailLoadingLabel.setVisible(false);
					// Entries are read from last to first into increasing array slots, so server
					// order a, b, c becomes mails [c, b, a]; the admin message branch below does
					// the same.
					ISFSArray array = params.getSFSArray("user_message");
					Mail[] mails = new Mail[array.size()];
					for (int i = array.size() - 1; i >= 0; i--) {
						ISFSObject mail = array.getSFSObject(i);
						int id = mail.getInt("id");
						String title = mail.getUtfString("title");
						String content = mail.getUtfString("content");
						long genDate = mail.getLong("gen_date");
						int isRead = mail.getInt("is_read");

						// is_read equal to 1 marks a mail as read, which dims its button.
						mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
					}
					setPrivateMailData(mails);
				} else if (cmd.equals("get_admin_message")) {
					mailLoadingLabel.setVisible(false);
					ISFSArray array = params.getSFSArray("admin_message");
					Mail[] mails = new Mail[array.size()];
					for (int i = array.size() - 1; i >= 0; i--) {
						ISFSObject mail = array.getSFSObject(i);
						int id = mail.getInt("id");
						String title = mail.getUtfString("title");
						String content = mail.getUtfString("content");
						long genDate = mail.getLong("gen_date");
						int isRead = mail.getInt("is_read");

						mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
					}
					setPublicMailData(mails);
				} else if (cmd.equals("recharge_card")) {
					boolean success = params.getBool("is_success");
					String message = null;
					if (success) {
						long deltaMoney = params.getLong("money_recharge");
						long totalMoney = params.getLong("new_money");
						int vip = 0;
						// The catch leaves vip at 0 when is_vip is absent or not readable.
						try {
							vip = params.getInt("is_vip");
						} catch (Exception e) {
						}
						message = "Nạp tiền thành công,";
						message += vip == 1 ? (" bạn đã trở thành VIP và được cộng ")
								: (" bạn đã được cộng ");
						message += NumberFormat.getInstance().format(deltaMoney) + "$";
						message += " vào tài khoản. Số tiền hiện tại của bạn là ";
						message += NumberFormat.getInstance().format(totalMoney) + "$.";
						// The success text is wrapped to 20 units less than the dialog width; a
						// failure shows the server's reason wrapped to 30 less.
						message = Utils.alignString(message, dialogWidth-20, FontFactory.getFont22());
						
						// The global money and VIP flag are set before the subclass hears of the
						// new amount.
						Info.MONEY = totalMoney;
						Info.VIP = vip == 1;
						onChangeMoney(totalMoney);
					} else {
						message = params.getUtfString("reason");
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
					}
					
					alertLabel.setText(message);
					alertLabel.pack();
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					okButton.clearListeners();
					// OK closes the alert and brings marquee back if the info or mail board is
					// still open, since showing the alert hid it.
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0) {
								marquee.setVisible(true);
							}
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				} else if (cmd.equals("recharge_sms")) {
					
					// This branch reads no success flag: every recharge_sms reply is shown as a
					// successful top-up.
					long deltaMoney = params.getLong("money_recharge");
					long totalMoney = params.getLong("new_money");
					int vip = 0;
					try {
						vip = params.getInt("is_vip");
					} catch (Exception e) {
					}
					String message = "Nạp tiền thành công,";
					message += vip == 1 ? (" bạn đã trở thành VIP và được cộng ")
							: (" bạn đã được cộng ");
					message += NumberFormat.getInstance().format(deltaMoney) + "$";
					message += " vào tài khoản. Số tiền hiện tại của bạn là ";
					message += NumberFormat.getInstance().format(totalMoney) + "$.";
					message = Utils.alignString(message, dialogWidth-20, FontFactory.getFont22());
					onChangeMoney(totalMoney);
					// All SMS buttons go back to full alpha so their messages can be sent again.
					for(int i=0;i<allSmsButton.size();i++) {
						allSmsButton.get(i).setColor(1, 1, 1, 1.0f);
					}
					
					Info.MONEY = totalMoney;
					Info.VIP = vip == 1;
					
					alertLabel.setText(message);
					alertLabel.pack();
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					okButton.clearListeners();
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0) {
								marquee.setVisible(true);
							}
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				}  else if (cmd.equals("set_room_pass")) {
					boolean success = params.getBool("is_success");
					String pass = params.getUtfString("pass");
					// An empty password means it was cleared, whatever is_success says, and the
					// button goes back to lockImage.
					if(pass.length()<=0) {
						setPass = false;
						lockButton.getStyle().up = lockImage;
						toast("Hủy mật khẩu bàn chơi!");
					}
					else {
						// A non-empty password is recorded only when the server reports success;
						// otherwise the state stays as it was and a toast says so.
						if (success) {
							setPass = true;
							lockButton.getStyle().up = unlockImage;
							toast("Đặt mật khẩu bàn chơi thành công!");
						} else {
							toast("Mật khẩu không hợp lệ!");
						}
					}
				} else if (cmd.equals("get_list_invite")) {
					inviteLabel.setVisible(false);
					ISFSArray array = params.getSFSArray("list_invite");
					inviteContainer.clear();
					// With no one to invite the loading label is reused for the empty-list text.
					if (array.size() == 0) {
						inviteLabel.setText("Không có ai để mời!");
						inviteLabel.pack();
						inviteLabel.setVisible(true);
					}
					for (int i = 0; i < array.size(); i++) {
						ISFSObject player = array.getSFSObject(i);
						final String name = player.getUtfString("name");
						String nick_name = player.getUtfString("user_nick");
						long money = player.getLong("money");

						// Each row is a button holding the nick name, the money and an OK image,
						// one per entry in list_invite.
						final Button invite = new Button( new TextureRegionDrawable(
								stateLoader.assignRegion("invite_back")), null);
						final Image button = new Image(stateLoader.assignRegion("ok_invite_button"));
						button.setPosition(360, (invite.getHeight()-button.getHeight())/2);
						invite.addActor(button);
						invite.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// only the first click sends the invite
								if (invite.getColor().a == 1.0f) {
									// The row is dimmed and its OK image hidden, so the alpha
									// check above lets each player be invited only once per list.
									invite.setColor(1.0f, 1.0f, 1.0f, 0.5f);
									button.setVisible(false);
									ISFSObject params = new SFSObject();
									params.putUtfString("name", name);
									connector.send("game.game_invite", params, false);
								}
							}
						});

						// Nick names are cut to fit 160 units in the 20 font, with "..." added
						// when shortened.
						Label nameLabel = new Label(checkLengthOfString(nick_name,
								FontFactory.getFont20(), 160f),
								new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
						nameLabel.setPosition(25,
								(invite.getHeight() - nameLabel.getHeight()) / 2);
						invite.addActor(nameLabel);

						Label moneyLabel = new Label(NumberFormat.getInstance().format(money)
								+ Config.SUFFIX_MONEY,
								new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.YELLOW));
						moneyLabel.setPosition(210,
								(invite.getHeight() - moneyLabel.getHeight()) / 2);
						invite.addActor(moneyLabel);

						inviteContainer.add(invite).padTop(2);
						inviteContainer.row();
					}
				} else if (cmd.equals("change_pass")) {
					boolean success = params.getBool("is_success");
					if (success) {
						toast("Đổi mật khẩu thành công!");
					} else {
						String message = params.getUtfString("reason");
						toast(message);
					}
				} else if (cmd.equals("new_message")) {
					toast("Bạn có tin nhắn mới!");
				} else if (cmd.equals("exchange_gift")) {
					boolean success = params.getBool("is_success");
					// money_need is read for every reply and used only in the failure text.
					long moneyNeed = params.getLong("money_need");
					String message;
					if (success) {
						long money = params.getLong("new_money");
						Info.MONEY = money;
						onChangeMoney(money);
						message = "Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!";
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
						
					} else {
						message = "Số dư trong tài khoản cần tối thiểu "+NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY;
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
					}
					
					alertLabel.setText(message);
					alertLabel.pack();
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					okButton.clearListeners();
					// This OK only closes the alert; unlike the recharge alerts it does not bring
					// marquee back.
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				}  else if (cmd.equals("get_transaction_log")) {
					ISFSArray array1 = params.getSFSArray("recharge_money");
					ISFSArray array2 = params.getSFSArray("gift_exchange");
					// This local formatter uses the default time zone and shows, for example,
					// 05/03/24 14:05; format() takes the gen_date long as epoch milliseconds.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
					scratchCardHisContainer.clear();
					itemHisContainer.clear();
					// Both history lists are cleared and refilled from last entry to first, one
					// 30-unit row per entry.
					for (int i = array1.size() - 1; i >= 0; i--) {
						ISFSObject history = array1.getSFSObject(i);
						int type = history.getInt("type");
						String des = history.getUtfString("des");
						long gen = history.getLong("gen_date");
						Table scratch = new Table();
						Label genLabel = new Label(sdf.format(gen),
								new Label.LabelStyle(font15, Color.WHITE));
						genLabel.setPosition(0, 5);
						scratch.addActor(genLabel);
						// In this list type 0 gets one label and any other type the second label;
						// the gift_exchange list below uses its own pair.
						Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào",
								new Label.LabelStyle(font15, Color.WHITE));
						typeLabel.setPosition(170, 5);
						scratch.addActor(typeLabel);
						Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
						desLabel.setPosition(290, 5);
						scratch.addActor(desLabel);
						
						scratchCardHisContainer.add(scratch).height(30);
						scratchCardHisContainer.row();
					}
					for (int i = array2.size() - 1; i >= 0; i--) {
						ISFSObject history = array2.getSFSObject(i);
						int type = history.getInt("type");
						String des = history.getUtfString("des");
						long gen = history.getLong("gen_date");
						Table item = new Table();
						Label genLabel = new Label(sdf.format(gen),
								new Label.LabelStyle(font15, Color.WHITE));
						genLabel.setPosition(0, 5);
						item.addActor(genLabel);
						Label typeLabel = new Label(type == 0 ? "Thẻ cào" : "Vật phẩm",
								new Label.LabelStyle(font15, Color.WHITE));
						typeLabel.setPosition(170, 5);
						item.addActor(typeLabel);
						Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
						desLabel.setPosition(290, 5);
						item.addActor(desLabel);
						
						itemHisContainer.add(item).height(30);
						itemHisContainer.row();
					}
				}  else if(cmd.equals("notify_all_server")) {
					String message = params.getUtfString("content");
					// Wrapped to the screen width less 300 units and centered on screen.
					message = Utils.alignString(message, Game.VIRTUAL_WIDTH-300, font30);
					foreRestartAlertLabel.setText(message);
					foreRestartAlertLabel.pack();
					foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH-foreRestartAlertLabel.getWidth())/2, (Game.VIRTUAL_HEIGHT-foreRestartAlertLabel.getHeight())/2);
					// Alpha is set back to 1 because the previous notice's fade left it at 0.
					foreRestartAlertLabel.getColor().a = 1;
					
					foreRestartAlertLabel.setVisible(true);
					foreRestartAlertLabel.clearActions();
					// The notice stays fully visible for 5 seconds, then fades over 0.7 seconds.
					foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5),Actions.alpha(0, 0.7f, Interpolation.fade)));
				} else if(cmd.equals("pop_up")) {
					// Money and VIP are always updated; the popup only shows when Config.APP_STORE
					// is 0 or Config.USE_PAYMENT is on.
					Info.MONEY = params.getLong("new_money");
					Info.VIP = params.getInt("is_vip") == 1;
					if(Config.APP_STORE == 0 || Config.USE_PAYMENT) {
						String str =  Utils.alignString(params.getUtfString("content"), dialogWidth-60, font20);
						popupLabel.setText(str);
						popupLabel.pack();
						popupLabel.setPosition((dialogWidth-popupLabel.getWidth())/2, 50);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(
								Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.0f, 0.6f,
										Interpolation.fade)));
						alertMarquee.setVisible(true);
					}
				}  else if(cmd.equals("top_rich")) {
					// The list is built only on the first reply after a resume; later replies just
					// hide the loading label and show the existing list.
					if(!loadTopRich) {
						ISFSArray array = params.getSFSArray("top");
						Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
						Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
						topRichContainer.clear();
						// Rows are added from the last entry to the first; entries 0, 1 and 2 get
						// the top1, top2 and top3 icons and every other entry top4.
						for(int i=array.size()-1;i>=0;i--) {
							ISFSObject entry = array.getSFSObject(i);
							Image background = new Image(stateLoader.assignRegion("toptab2"));
							Image iconTop;
							
							if(i == 0) {
								iconTop = new Image(stateLoader.assignRegion("top1"));
							}
							else if(i == 1) {
								iconTop = new Image(stateLoader.assignRegion("top2"));
							}
							else if(i == 2) {
								iconTop = new Image(stateLoader.assignRegion("top3"));
							}
							else {
								iconTop = new Image(stateLoader.assignRegion("top4"));
							}
							
							Image avatar = new Image(avatarDefault);
							String nickName = entry.getUtfString("fb_name");
							// Names longer than 28 characters keep their first 25 plus "...", so a
							// 30-character name becomes 28 characters.
							if(nickName.length()>28) {
								nickName = nickName.substring(0,25)+"...";
							}
							Label name = new Label(nickName, style1);
							Label content = new Label(NumberFormat.getInstance().format(entry.getLong("money"))+Config.SUFFIX_MONEY, style2);
							avatar.setSize(50, 50);
							// Each row starts with the default avatar, which the downloader
							// replaces when the picture arrives.
							avatarDownloader.download(entry.getUtfString("avatar"), avatar);
							
							// Each TopItem cell is sized to its background image, with a 2-unit
							// gap above it.
							topRichContainer.add(new TopItem(background, iconTop, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
							topRichContainer.row();
						}
					}
					loadTopRich = true;
					topRichLoadingLabel.setVisible(false);
					topRichScroll.setVisible(true);
				} else if(cmd.equals("top_reset")) {
					// Built once per session like the rich list, in the same reverse order, with
					// the top1 icon on every row and each row stating the reset count.
					if(!loadTopReset) {
						ISFSArray array = params.getSFSArray("top");
						Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
						Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
						topResetContainer.clear();
						for(int i=array.size()-1;i>=0;i--) {
							ISFSObject entry = array.getSFSObject(i);
							Image background = new Image(stateLoader.assignRegion("mail_bar"));
							Image iconTop = new Image(stateLoader.assignRegion("top1"));
							Image avatar = new Image(avatarDefault);
							Label name = new Label(entry.getUtfString("fb_name"), style1);
							Label content = new Label("Phá sản "+NumberFormat.getInstance().format(entry.getInt("reset"))+" lần", style2);
							avatar.setSize(50, 50);
							avatarDownloader.download(entry.getUtfString("avatar"), avatar);
							
							topResetContainer.add(new TopItem(background, iconTop, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
							topResetContainer.row();
						}
					}
					loadTopReset = true;
					topResetLoadingLabel.setVisible(false);
					topResetScroll.setVisible(true);
				} else if(cmd.equals("ask_reset")) {
					
					// Opens the reset offer; marquee goes up behind it unless an alert layer is
					// already showing.
					resetBoard.clearActions();
					resetBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if(!alertMarquee.isVisible())
						marquee.setVisible(true);
				} else if(cmd.equals("bonus_money")) {
					// The subclass hears about every bonus, whatever the seat; the popup and money
					// update happen only when the seat is this player's.
					int bonus = params.getInt("bonus");
					int seat = params.getInt("seat");
					onBonusMoney(seat, bonus);
					if(seat == getMySeat()) {
						Info.MONEY = params.getLong("new_money");
						String str =  Utils.alignString(params.getUtfString("reason"), dialogWidth-60, font20);
						popupLabel.setText(str);
						popupLabel.pack();
						popupLabel.setPosition((dialogWidth-popupLabel.getWidth())/2, 50);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(
								Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.0f, 0.6f,
										Interpolation.fade)));
						alertMarquee.setVisible(true);
					}
				}
				else {
					// Commands not handled above go to the subclass.
					onUpdateResponseQueue(cmd, params);
				}
			}
			
			// The clock text is refreshed every frame from the current time.
			timeLabel.setText(sdf.format(Calendar.getInstance().getTime()));
			world.setDelta(deltaT);
			// Stage actions run front then back, and the subclass update comes last, after this
			// frame's response and timers.
			frontStage.act(deltaT);
			backStage.act(deltaT);
			onUpdate(deltaT);
		}
	}

    /**
     * Adapts the connector's chat callback to onChatHandle, which takes the sender first and the
     * message second.
     */
    private class SfsChatListener implements SFSConnector.OnChatListener {

        @Override
        public void response(String message, String sender) {
            onChatHandle(sender, message);
        }
    }

    @Override
    public final void resume() {
        // Resets the per-session flags and fetches the shared services from the Casino parent;
        // update() needs these before it can leave the Loading state.
        state = State.Loading;
        messageTime = -1;
        setPass = false;
        connector = ((Casino) parent).getConnector();
        telephone = ((Casino) parent).getTelephone();
        uploader = ((Casino) parent).getUploader();
        connector.registerChatListener(new SfsChatListener());
        responseController = ((Casino) parent).getResponseController();
        changeStateMessages = ((Casino) parent).getChangeStateMessages();
        avatarDownloader = ((Casino) parent).getImageDownloader();
        // The connector's UDP controller is reset before game.get_table_info is sent over UDP.
        connector.resetUDPController();
        loadTopReset = false;
        loadTopRich = false;
        connector.sendUDP("game.get_table_info", new SFSObject(), false);
        // The subclass resumes after the connector and queues are ready but before the texture
        // caches are pruned.
        onResume();
        // Both avatar caches are emptied except for the entry of the player's own avatar URL,
        // which is read first and put back.
        Pixmap p = CloudTextureStorage.cache.get(Info.URL_AVATAR);
        Texture t = CloudTextureStorage.storage.get(Info.URL_AVATAR);
        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.put(Info.URL_AVATAR, p);
        CloudTextureStorage.storage.put(Info.URL_AVATAR, t);
    }

    @Override
    public final void render() {
        SpriteBatch batch = parent.getSpriteBatch();
        if (state == State.Loading) {
            // While loading, the still image is drawn and the spinner over it; once running, all
            // drawing goes to the subclass.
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

    protected void initUserInfoBoard() {
        // The marquee is built once to cover the whole virtual screen; its touchDown returns true
        // so touches behind open boards are claimed.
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
        frontStage.addActor(marquee);

        // The other boards are built here, so the subclass must call this method before anything
        // opens them; initSms() also fills the SMS buttons the payment board lists.
        initMailBoard();
        initSms();
        initCommerceHistoryBoard();
        initRoomPassSettingBoard();
        initInviteBoard();
        initTopResetBoard();
        initTopRichBoard();
        initVipBoard();

        initPaymentBoard();

        // The profile board is built once; the block after it re-lays out the buttons on every
        // call.
        if (infoBoard == null) {
            infoBoard = new Table();
            infoBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
                    return true;
                }
            });
            infoBoard.setTransform(true);
            TextureRegion region = stateLoader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            infoBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            infoBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
            region = stateLoader.assignRegion("close_board");
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            closeInfoButton.setPosition(715, -5);
            closeInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x,
                        float y, int pointer, int button) {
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
                    infoBoard.clearActions();
                    infoBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, swingIn),
                                    alpha(0.0f, 0.6f, fade)));

                }
            });
            infoBoard.addActor(closeInfoButton);
            flipPane = new FlipPane();
            // Receives one statistics page per game in setUserInfo(); until then loadingInfoLabel
            // shows instead.
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);
            loadingInfoLabel = new Label("Đang tải dữ liệu...",
                    new LabelStyle(FontFactory.getFont20(), Color.WHITE));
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
                    // Sends the id stored by showUserInfoBoard() and hides the button, so one
                    // request is sent per opening of the board.
                    params.putUtfString("friend", addFriendID);
                    connector.send("game.make_friend", params, false);
                    addFriendButton.setVisible(false);
                }
            });
            infoBoard.addActor(addFriendButton);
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
            // Swaps the profile for the rich list: the profile closes, the list opens with its
            // loading label, and lobby.top_rich is requested.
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
            topDaiGiaLabel.setPosition(
                    buttonInfo1.getX() + buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth() / 2,
                    buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);

            region = stateLoader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95, 210);
            // Same as the rich list button but for the reset list and lobby.top_reset.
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
            // Swaps the profile for the mail board and requests both admin and personal messages;
            // the two replies fill the two tabs.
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
            // Swaps the profile for the transaction history board and requests
            // lobby.get_transaction_log, whose reply fills both history lists.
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
            // The VIP badge sits at the avatar's lower right corner, 5 units past its edge in x
            // and 10 units back in y.
            vipInfoImage.setPosition(
                    avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5,
                    avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);
        }
        // On every call the layout is reset: the rich-list button at (70, 210), mail at (210, 210)
        // and history at (70, 310), each label centered over its button 5 units past its height,
        // while buttonInfo2 and its label are hidden.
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

        // The board starts closed at scale 0 and is re-added to the cleared frontStage.
        infoBoard.clearActions();
        infoBoard.setScale(0);
        frontStage.addActor(infoBoard);
    }
	
	private void initRoomPassSettingBoard() {
		if (passSettingBoard == null) {
			passSettingBoard = new Table();
			passSettingBoard.setTransform(true);
			
			// swallow touches so they don't reach actors behind the dialog
			passSettingBoard.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			
			Image background = new Image(stateLoader.assignRegion("dialog"));
			passSettingBoard.addActor(background);
			
			passSettingBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			passSettingBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
			
			String message = "Mật khẩu bàn chơi cần có ít nhất 3 ký tự và không được chứa ký tự đặc biệt.";
			// The help text is wrapped to 40 units less than the background width.
			message = Utils.alignString(message, background.getWidth() - 40, font20);
			
			final Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
			label.setPosition((background.getWidth() - label.getWidth()) / 2, 40);
			passSettingBoard.addActor(label);
			
			Image edit = new Image(stateLoader.assignRegion("phone_number"));
			edit.setPosition(38, 133);
			passSettingBoard.addActor(edit);
			
			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			
			roomPassField = new TextField("", txtFieldStyle);
			roomPassField.setBounds(45, 140, 283, 30);
			roomPassField.setMessageText("Mật khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A touch on the field hands it to the parent's virtual keyboard, as
					// payCodeField and paySeriField do.
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			
			passSettingBoard.addActor(roomPassField);
			
			okPassSettingButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
			okPassSettingButton.setPosition((background.getWidth() - okPassSettingButton.getWidth()) / 2, 180);
			okPassSettingButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okPassSettingButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okPassSettingButton.setColor(1f, 1f, 1f, 1f);
					
					String pass = roomPassField.getText();
					// An empty field and one shorter than 3 characters each get a toast and leave
					// the board open: "ab" is refused, "abc" is sent and closes it. The
					// set_room_pass reply then updates the lock button.
					if (pass != null && pass.length() > 0) {
						if (pass.length() < 3)
							toast("Mật khẩu phải có ít nhất 3 ký tự!");
						else {
							ISFSObject params = new SFSObject();
							params.putUtfString("pass", pass);
							connector.send("game.set_room_pass", params, false);
							
							marquee.setVisible(false);
							passSettingBoard.clearActions();
							passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
			                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
						}
					} else
						toast("Chưa nhập mật khẩu!");
				}
			});
			passSettingBoard.addActor(okPassSettingButton);
			
			closePassSettingButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_messenger")), null);
			// The close button overhangs the dialog's far x edge by 15 units and sits 10 units
			// before y = 0.
			closePassSettingButton.setPosition(background.getWidth() - closePassSettingButton.getWidth() + 15F, -10F);
			closePassSettingButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closePassSettingButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closePassSettingButton.setColor(1f, 1f, 1f, 1f);
					
	            	marquee.setVisible(false);
	            	
	                passSettingBoard.clearActions();
	                passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			passSettingBoard.addActor(closePassSettingButton);
		}
		
		// Any open animation is cleared and the board closed on each call.
		passSettingBoard.clearActions();
		passSettingBoard.setScale(0);
		frontStage.addActor(passSettingBoard);
	}
	
	private void initPopupBoard() {
		if (popupBoard == null) {
			popupBoard = new Table();
			popupBoard.setTransform(true);
			
			// swallow touches so they don't reach actors behind the dialog
			popupBoard.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			
			Image backImage = new Image(stateLoader.assignRegion("dialog"));
			popupBoard.addActor(backImage);

			popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
			
			
			popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			popupBoard.addActor(popupLabel);
			
			popupOkButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
			// OK is centered in x and sits 10 units from the dialog's far y edge.
			popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2, backImage.getHeight() - popupOkButton.getHeight() - 10F);
			popupOkButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					popupOkButton.setColor(1f, 1f, 1f, 1f);
					
					// The popup uses alertMarquee as its blocker, so closing it hides that layer.
					alertMarquee.setVisible(false);
					
	                popupBoard.clearActions();
	                popupBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			popupBoard.addActor(popupOkButton);
		}
		
		popupBoard.clearActions();
		popupBoard.setScale(0);
		frontStage.addActor(popupBoard);
	}
	
	private void initAskReset() {
		if (resetBoard == null) {
			resetBoard = new Table();
			resetBoard.setTransform(true);
			
			Image backBoard = new Image(stateLoader.assignRegion("dialog"));
			resetBoard.addActor(backBoard);
			
			resetBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
			resetBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);
			
			// The reset offer text is fixed when the board is first built, wrapped to 40 units
			// less than the width.
			String message = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, hệ thống sẽ cộng tiền và reset tài khoản của bạn. Bạn có muốn nạp tiền để tiếp tục là VIP?", backBoard.getWidth() - 40, font20);
			
			Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 40);
			resetBoard.addActor(label);
			
			okResetButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_yes_up")), null);
			// Yes sits 40 units in from the far x edge and No 40 units in from x = 0, both at y =
			// 200; the VIP board uses the same layout.
			okResetButton.setPosition(backBoard.getWidth() - okResetButton.getWidth() - 40, 200);
			okResetButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okResetButton.setColor(1f, 1f, 1f, 1f);
					
					resetBoard.clearActions();
	                resetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
	                
	                // Yes re-enables every SMS button and opens the payment board, which keeps
	                // whichever blocker is already showing.
	                if (allSmsButton != null)
		    			for (int i = 0; i < allSmsButton.size(); i++)
		    				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
	                
	                paymentBoard.clearActions();
	                paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
	                		Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			});
			resetBoard.addActor(okResetButton);
			
			noResetButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
			noResetButton.setPosition(40, 200);
			noResetButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noResetButton.setColor(1f, 1f, 1f, 1f);
					
					resetBoard.clearActions();
	                resetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
	                
	                marquee.setVisible(false);
					
	                // No closes the offer, hides marquee and answers with lobby.ask_reset.
	                connector.send("lobby.ask_reset", SFSObject.newInstance(), true);
				}
			});
			resetBoard.addActor(noResetButton);
			
		}
		
		resetBoard.clearActions();
		resetBoard.setScale(0);
		frontStage.addActor(resetBoard);
	}
	
	private void initVipBoard() {
		if (vipRequestBoard == null) {
			vipRequestBoard = new Table();
			vipRequestBoard.setTransform(true);
        
	        final Image backBoard = new Image(stateLoader.assignRegion("dialog"));
	        vipRequestBoard.addActor(backBoard);
			
			vipRequestBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
			vipRequestBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);
			
			// Filled and centered by showRequestVIPBoard() each time the board opens.
			vipRequestLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			vipRequestBoard.addActor(vipRequestLabel);
			
			okVipButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_yes_up")), null);
			okVipButton.setPosition(backBoard.getWidth() - okVipButton.getWidth() - 40, 200);
			okVipButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okVipButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okVipButton.setColor(1f, 1f, 1f, 1f);
					
					vipRequestBoard.clearActions();
					vipRequestBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					// Yes leaves marquee up as the blocker for the payment board that opens next,
					// unless an alert layer is showing.
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					
					if (allSmsButton != null)
		    			for (int i = 0; i < allSmsButton.size(); i++)
		    				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
					
					paymentBoard.clearActions();
	                paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
	                		Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			});
			vipRequestBoard.addActor(okVipButton);
			
			noVipButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
			noVipButton.setPosition(40, 200);
			noVipButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noVipButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noVipButton.setColor(1f, 1f, 1f, 1f);
					
					marquee.setVisible(false);
					
					vipRequestBoard.clearActions();
					vipRequestBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			vipRequestBoard.addActor(noVipButton);
		}
		
		vipRequestBoard.clearActions();
		vipRequestBoard.setScale(0);
		frontStage.addActor(vipRequestBoard);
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

            // Uses the exchange_board region as its background and centers it on screen.
            Image background = new Image(stateLoader.assignRegion("exchange_board"));
            inviteBoard.addActor(background);

            inviteBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            inviteBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeInviteButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeInviteButton.setPosition(background.getWidth() - closeInviteButton.getWidth() + 10, -5);
            closeInviteButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeInviteButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);

                    inviteBoard.clearActions();
                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            inviteBoard.addActor(closeInviteButton);

            Image imgInvite = new Image(stateLoader.assignRegion("invite_play"));
            imgInvite.setPosition((background.getWidth() - imgInvite.getWidth()) / 2, 20);
            inviteBoard.addActor(imgInvite);

            inviteLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            inviteLabel.setPosition((background.getWidth() - inviteLabel.getWidth()) / 2, 100);
            inviteBoard.addActor(inviteLabel);

            inviteContainer = new Table();
            // 1 << 2 is Align.bottom, so rows gather at the container's y = 0 edge.
            inviteContainer.align(1 << 2);

            ScrollPane scrollPane = new ScrollPane(inviteContainer);
            scrollPane.setBounds(15, 65, 545, 260);
            // Scrolls only vertically within a 545 by 260 area.
            scrollPane.setScrollingDisabled(true, false);

            inviteBoard.addActor(scrollPane);
        }

        inviteBoard.clearActions();
        inviteBoard.setScale(0);
        frontStage.addActor(inviteBoard);
    }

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

            Image mailBackground = new Image(stateLoader.assignRegion("board_background"));
            mailBoard.addActor(mailBackground);

            // Centered on screen, then moved 5 units along y.
            mailBoard.setPosition((Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2, ((Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2) + 5);
            mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

            closeMailBt = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeMailBt.setPosition(mailBackground.getWidth() - closeMailBt.getWidth() + 10, -5);
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);

                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    // Closing the board also closes an open mail, and the list of the checked tab
                    // is shown again so the next opening starts on the list.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }

                }
            });
            mailBoard.addActor(closeMailBt);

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
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            privateMailTab = new TextButton("", txtBtStyle);

            Image imgPrivateMailTab = new Image(stateLoader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            imgPrivateMailTab.setPosition((privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2, (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);

                    // The empty-mail label follows the number of mails stored for the tab being
                    // opened.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Changing tab closes any mail being read.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;
            publicMailTab = new TextButton("", txtBtStyle1);

            Image imgPublicMailTab = new Image(stateLoader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition((publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2, (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2);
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
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab is checked by default; the ButtonGroup below keeps exactly one of the
            // two checked.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // Groups the two tabs so only one of them is checked at a time
            new ButtonGroup<>(privateMailTab, publicMailTab);

            mailContent = new Table();
            mailContent.setTransform(true);

            Image mailContentBackground = new Image(stateLoader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);

            // The reading panel sits inside the mail board, centered in x at y = 70, and starts
            // closed at scale 0.
            mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
            mailContent.setScale(0);
            mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

            closeMailButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_messenger")), null);
            closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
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
                    closeMailButton.setColor(1, 1, 1, 1);

                    mailContent.clearActions();
                    mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);

            Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            contentMailLabel = new Label("", labelStyle1);

            mailContentContainer = new Table();
            // 1 << 3 | 1 << 2 is Align.left plus Align.bottom.
            mailContentContainer.align(1 << 3 | 1 << 2);
            mailContentContainer.add(contentMailLabel);

            contentMailScroll = new ScrollPane(mailContentContainer);
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            // Mail text scrolls inside a 500 by 225 area.
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            publicMailContainer.align(1 << 2);

            publicMailScroll = new ScrollPane(publicMailContainer);
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(1 << 2);

            privateMailScroll = new ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            // The private list starts hidden to match the public tab being checked.
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            mailBoard.addActor(mailContent);
        }

        mailBoard.clearActions();
        mailBoard.setScale(0);
        frontStage.addActor(mailBoard);
    }

    private void initTopRichBoard() {
        if (null == topRichBoard){
            topRichBoard = new Table();
            topRichBoard.setTransform(true);
            topRichBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(stateLoader.assignRegion("bigbg"));
            topRichBoard.addActor(background);
            // Centered on screen, then moved 10 units along y.
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH
                    - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 10);
            topRichBoard.setOrigin(background.getWidth()/2,background.getHeight()/2);

//        background close button
            closeTopRichBoard = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeTopRichBoard.setPosition(background.getWidth() - closeTopRichBoard.getWidth()+5, 0);
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    topRichBoard.clearActions();
                    topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);
//        content
//        content background
            Image backgroundContent = new Image(stateLoader.assignRegion("bigInnerbg"));
            // The inner background sits 30 units in from the far x and y edges of the outer
            // background.
            backgroundContent.setPosition(background.getWidth()-backgroundContent.getWidth()-30,
                    background.getHeight()-backgroundContent.getHeight()-30);
            topRichBoard.addActor(backgroundContent);

//        content header bar of the top rich list
            Image titleTopRichContent = new Image(stateLoader.assignRegion("toptab"));
            // The header bar is centered in x, moved 3 units back, at y = 83; the three column
            // heading images are placed 20, 150 and 500 units along it.
            titleTopRichContent.setPosition((background.getWidth()
                    - titleTopRichContent.getWidth()) / 2-3, 83);
            topRichBoard.addActor(titleTopRichContent);

            Image title = new Image(stateLoader.assignRegion("top_money"));
            title.setPosition((background.getWidth()
                    - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

//          column titles in the top rich header bar
            Image titleContentLabelTop = new Image(stateLoader.assignRegion("toplabel"));
            Image titleContentLabelName = new Image(stateLoader.assignRegion("ten_dai_gia"));
            Image titleContentLabelCoin = new Image(stateLoader.assignRegion("so_xu"));

            titleContentLabelTop.setPosition(titleTopRichContent.getX()+20,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelTop.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelTop);

            titleContentLabelName.setPosition(titleTopRichContent.getX()+150,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelName.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelName);

            titleContentLabelCoin.setPosition(titleTopRichContent.getX()+500,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelCoin.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelCoin);

//        scrollable list of top rich rows

            topRichContainer = new Table();
            // 4 is Align.bottom, as in the other list containers.
            topRichContainer.align(4);
            topRichScroll = new ScrollPane(topRichContainer);
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            // The list area starts 1 unit past the header bar, 10 units wider on each side, and is
            // 270 tall.
            topRichScroll.setBounds(titleTopRichContent.getX()-10,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight()+1,
                    titleTopRichContent.getWidth()+20, 270);
            topRichBoard.addActor(topRichScroll);

//        label loading
            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth()) / 2, 200);
            topRichBoard.addActor(topRichLoadingLabel);

        }
        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    private void initTopResetBoard(){
        if (null == topResetBoard){
             topResetBoard = new Table();
            topResetBoard.setTransform(true);
            topResetBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(stateLoader.assignRegion("board_background"));
            topResetBoard.addActor(background);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH
                    - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(background.getWidth()/2,background.getHeight()/2);

            // background close button
            closeTopResetBoard = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            // The close button is placed at a fixed x of 540 instead of being computed from the
            // background width.
            closeTopResetBoard.setPosition(540, 0);
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label title = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            title.setPosition((background.getWidth()
                    - title.getWidth()) / 2, 25);
            topResetBoard.addActor(title);



            topResetContainer = new Table();
            topResetContainer.align(4);

            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            // Scrolls only vertically in a 550 by 270 area below the title.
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

    private void initCommerceHistoryBoard(){
        if (null == commerceHistoryBoard){
            commerceHistoryBoard = new Table();
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(stateLoader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

//        background close button
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));

                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));

            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(stateLoader.assignRegion("nap_tien_text"));
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth()/2 - imgScratchCardHis.getWidth()/2, scratchCardHisTab.getHeight()/2 - imgScratchCardHis.getHeight()/2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // The recharge tab is checked by default, matching itemHistory starting hidden; the
            // ButtonGroup below keeps one of the two checked.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);

            itemHisTab = new TextButton("", txtBtStyle);
            Image imgItemHis = new Image(stateLoader.assignRegion("doi_thuong_text"));
            imgItemHis.setPosition(itemHisTab.getWidth()/2 - imgItemHis.getWidth()/2, itemHisTab.getHeight()/2 - imgItemHis.getHeight()/2);
            itemHisTab.addActor(imgItemHis);
            itemHisTab.setPosition(192, 14);
            itemHisTab.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(true);
                    scratchCardHistory.setVisible(false);
                }
            });
            commerceHistoryBoard.addActor(itemHisTab);

            // makes the two tabs mutually exclusive
            new ButtonGroup<TextButton>(scratchCardHisTab, itemHisTab);

            scratchCardHistory = new Table();
            // Both history tables sit 55 units along y, with their headings at x 30, 200 and 320.
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);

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
            // 12 is Align.left plus Align.bottom.
            scratchCardHisContainer.align(12);
            ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            scrollPane1.setBounds(35, 75, 520, 270);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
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
            itemHisContainer.align(12);
            ScrollPane scrollPane2 = new ScrollPane(itemHisContainer);
            scrollPane2.setBounds(30, 45, 530, 245);
            scrollPane2.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            itemHistory.addActor(scrollPane2);
        }
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        frontStage.addActor(commerceHistoryBoard);
    }

    private void initPaymentBoard() {
        if (paymentBoard == null) {
            /////=========     paymentBoard   ==================///////
            paymentBoard = new Table();
            paymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            paymentBoard.setTransform(true);
            Image boardBackground = new Image(stateLoader.assignRegion("board_background"));
            paymentBoard.addActor(boardBackground);
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - boardBackground.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - boardBackground.getHeight()) / 2 + 5);
            paymentBoard.setOrigin(boardBackground.getWidth() / 2, boardBackground.getHeight() / 2);
            // The board_background size is recorded here for later use.
            boardWidth = boardBackground.getWidth();
            boardHeight = boardBackground.getHeight();

            //------------- close button payment board ---------//
            closePaymentButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closePaymentButton.setPosition(540, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1, 1, 1, 1f);
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }
            });
            paymentBoard.addActor(closePaymentButton);

            //-------------------- create tabs panel --------------//
            //----------- style for button tab -----------//
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            //----------------- Scratch card tab button --------//
            scratchCardTab = new TextButton("TH\u1EBA C\u00C0O", txtBtStyle);
            // Each tab shows its own table and hides the other three; all four share the same
            // bounds, so only visibility decides which one shows.
            scratchCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(true);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });
            scratchCardTab.setPosition(30, 0);
            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);
            //----------------- SMS tab button -----------------//
            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // The SMS list is rebuilt on each opening from allSmsButton, last button
                    // first, with a 2-unit gap above each.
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
            smsTab.setPosition(190, 0);
            paymentBoard.addActor(smsTab);
            //----------------- Credit card tab button -----------//
            creditCardTab = new TextButton("T\u00CDN D\u1EE4NG", txtBtStyle);
            creditCardTab.setPosition(350, 0);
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
            //------------------- Exchange rate tab button ------------------//
            exchangeRateTab = new TextButton("T\u1EF6 GI\u00C1", txtBtStyle);
            // Placed at 350 or 200 by the code at the end of this method, depending on
            // Config.USE_SMS.
            exchangeRateTab.setPosition(350, 13);
            exchangeRateTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(true);
                    creditCardTable.setVisible(false);
                }
            });
            //---------------- group button tab ----------------//
            new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);
            //----------------- scratch card payment table -----------------//
            scratchCardTable = new Table();
            scratchCardTable.setBounds(0, 13, 590, 344);
            paymentBoard.addActor(scratchCardTable);
            //------------------ sms payment tab ----------------------//
            smsTable = new Table();
            smsTable.setBounds(0, 13, 590, 344);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);
            //----------------- credit card payment tab ----------------//
            creditCardTable = new Table();
            creditCardTable.setBounds(0, 13, 590, 344);
            creditCardTable.setVisible(false);
            paymentBoard.addActor(creditCardTable);
            //-------------------- exchange rate table -----------------// 
            exchangeBoard = new Table();
            exchangeBoard.setBounds(0, 13, 590, 344);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            Image exchangeTitle = new Image(stateLoader.assignRegion("exchange_title"));
            exchangeTitle.setPosition((590 - exchangeTitle.getWidth()) / 2, 50);
            exchangeBoard.addActor(exchangeTitle);

            Label exchangeTitle1 = new Label("M\u1EC7nh gi\u00E1", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            exchangeTitle1.setPosition(exchangeTitle.getX() + 20, exchangeTitle.getY() + (exchangeTitle.getHeight() - exchangeTitle1.getHeight()) / 2);
            exchangeBoard.addActor(exchangeTitle1);

            Label exchangeTitle2 = new Label("Ti\u1EC1n quy \u0111\u1ED5i", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            exchangeTitle2.setPosition(exchangeTitle.getX() + 200, exchangeTitle.getY() + (exchangeTitle.getHeight() - exchangeTitle2.getHeight()) / 2);
            exchangeBoard.addActor(exchangeTitle2);

            exchangeRateContainer = new Table();
            ScrollPane scrollPane = new ScrollPane(exchangeRateContainer);
            scrollPane.setBounds(exchangeTitle.getX(), exchangeTitle.getY() + exchangeTitle.getHeight(), exchangeTitle.getWidth(), 250);
            scrollPane.setScrollingDisabled(true, false);
            exchangeBoard.addActor(scrollPane);
            // Moved to the start of exchangeBoard's children so it is drawn before the title and
            // headings.
            scrollPane.toBack();

            // The gap between neighbouring card buttons.
            int spaceCard = 30;
            //--------------------------- Viettel card ------------------------------//
            viettelImage = new TextureRegionDrawable(stateLoader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            viettelButton.setSize(125.6f, 98.4f);
            // With buttons 125.6 wide and a gap of 30, the three cards sit at W/2 - 218.4, W/2 -
            // 62.8 and W/2 + 92.8, where W is the background width, leaving exactly 30 between
            // neighbours.
            viettelButton.setPosition(boardBackground.getWidth() / 2 - viettelButton.getWidth() * 3 / 2 - spaceCard, 70);
            viettelButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Choosing a card records its card_type, shows its icon and name in the edit
                    // board, hides the card picker and asks for both code and serial.
                    nspType = 1;
                    viettelButton.setColor(1, 1, 1, 1f);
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
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);

                }
            });
            scratchCardTable.addActor(viettelButton);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font15, Color.WHITE);
            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            // Each card's name is centered in a 20-unit strip just past the button's height.
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            //-------------------------- Vinaphone card --------------------------//
            vinaImage = new TextureRegionDrawable(stateLoader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setSize(125.6f, 98.4f);
            vinaButton.setPosition(boardBackground.getWidth() / 2 - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1, 1, 1, 1f);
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
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(vinaButton);
            vinaLabel = new Label("Vinaphone", labelStyle);
            vinaLabel.setAlignment(Align.center);
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
            scratchCardTable.addActor(vinaLabel);

            //-------------------------- Mobifone card --------------------------//
            mobiImage = new TextureRegionDrawable(stateLoader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setSize(125.6f, 98.4f);
            mobiButton.setPosition(boardBackground.getWidth() / 2 + mobiButton.getWidth() / 2 + spaceCard, 70);
            mobiButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1, 1, 1, 1f);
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
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(mobiButton);
            mobiLabel = new Label("Mobifone", labelStyle);
            mobiLabel.setAlignment(Align.center);
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
            scratchCardTable.addActor(mobiLabel);

            //-------------------------- GIftcode --------------------------//
            giftcodeImage = new TextureRegionDrawable(stateLoader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            giftcodeButton.setSize(125.6f, 98.4f);
            // Centered in x, one row further along y: 70 + 10 + 98.4 + 30 = 208.4.
            giftcodeButton.setPosition(boardBackground.getWidth() / 2 - giftcodeButton.getWidth() / 2, 70 + 10 + giftcodeButton.getHeight() + spaceCard);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The gift code button uses type 6, which hides the serial field and later
                    // sends only the code.
                    nspType = 6;
                    giftcodeButton.setColor(1, 1, 1, 1f);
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
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);
            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            //--------------------- Payment edit board ------------------//		
            paymentEditBoard = new Table();
            paymentEditBoard.setBounds(0, 30, 588, 348);
            // The origin is the center of the 588 by 348 bounds.
            paymentEditBoard.setOrigin(294, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);
            //---------------------- icon payment type -------------------//
            payIcon = new Image(viettelImage);
            // The icon is drawn at half scale, so its label below uses half the icon's width and
            // height.
            payIcon.setScale(0.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);
            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + payIcon.getHeight() * 0.5f + 5, payIcon.getWidth() * 0.5f, 20);
            paymentEditBoard.addActor(payLabel);
            //--------------------- payment code text field -------------//
            payCodeImage = new Image(stateLoader.assignRegion("number_seri"));
            payCodeImage.setPosition(144, 67);
            paymentEditBoard.addActor(payCodeImage);
            paySeriImage = new Image(stateLoader.assignRegion("number_seri"));
            paySeriImage.setPosition(144, 149);
            paymentEditBoard.addActor(paySeriImage);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            // Typed text and hint text both draw at 30% opacity.
            txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            payCodeField = new TextField("", txtFieldStyle);
            payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
            payCodeField.setBounds(160, 68, 320, 50);
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(payCodeField);
            //-------------------- payment seri text field --------------// 
            paySeriField = new TextField("", txtFieldStyle);
            paySeriField.setMessageText("S\u1ED1 seri");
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
            //-------------------- yes and no button ---------------//
            yesPayCardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(370, 250);
            yesPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1f);
                    // An empty code gets a toast naming the gift code for type 6 or the card code
                    // otherwise, and the edit board stays open.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Ch\u01B0a nh\u1EADp gift code!");
                        } else {
                            toast("Ch\u01B0a nh\u1EADp m\u00E3 s\u1ED1 th\u1EBB!");
                        }
                        return;
                    }
                    // The serial is required for every type except 6.
                    if (nspType != 6 && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Ch\u01B0a nh\u1EADp s\u1ED1 serial!");
                        return;
                    }
                    //----------------- send payment request -------------//
                    String cardCode, cardSerial;
                    // A gift code goes to lobby.recharge_code with only the code; a card goes to
                    // lobby.recharge_card with code, serial, its card_type and a ref_code of "0".
                    if (nspType == 6) {
                        ISFSObject dataRequest = SFSObject.newInstance();
                        cardCode = payCodeField.getText();
                        dataRequest.putUtfString("code", cardCode);
                        connector.send("lobby.recharge_code", dataRequest, true);
                    } else {
                        ISFSObject dataRequest = new SFSObject();
                        cardCode = payCodeField.getText();
                        cardSerial = paySeriField.getText();
                        dataRequest.putUtfString("card_code", cardCode);
                        dataRequest.putUtfString("card_serial", cardSerial);
                        dataRequest.putUtfString("ref_code", "0");
                        dataRequest.putInt("card_type", nspType);
                        connector.send("lobby.recharge_card", dataRequest, true);
                    }
                    //-------------- reset data ------------------//
                    noPayCardButton.setColor(1, 1, 1, 1f);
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

                    paySeriField.setMessageText("S\u1ed1 seri");
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setText("");
                    payCodeField.setText("");

                    //-------------- close payment board ---------------//
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                    //----------------- toast message ---------------//
                    toast("Y\u00EAu c\u1EA7u \u0111\u00E3 \u0111\u01B0\u1EE3c g\u1EEDi. Vui l\u00F2ng ch\u1EDD h\u1EC7 th\u1ED1ng x\u1EED l\u00FD!");
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);
            noPayCardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(144, 250);
            noPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Returns to the card picker without clearing what was typed.
                    noPayCardButton.setColor(1, 1, 1, 1f);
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

            smsContainer = new Table();
            // Align.bottom, so SMS rows gather at the container's y = 0 edge.
            smsContainer.align(Align.bottom);
            ScrollPane spanel = new ScrollPane(smsContainer);
            // Centered with a 540 width in mind, which on a 590-wide table gives x = 25, while the
            // pane itself is 520 wide.
            spanel.setBounds((smsTable.getWidth() - 540) / 2, 70, 520, 260);
            spanel.setScrollingDisabled(true, false);
            smsTable.addActor(spanel);

        }
        // Every call reopens on the card picker with the scratch card tab checked and the board
        // closed.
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
        paymentBoard.setScale(0);
        // The SMS tab shows only when Config.USE_SMS is on; without it the exchange rate tab moves
        // to x = 200.
        smsTab.setVisible(Config.USE_SMS);
        if (Config.USE_SMS) {
            exchangeRateTab.setPosition(350, 13);
        } else {
            exchangeRateTab.setPosition(200, 13);
        }
        frontStage.addActor(paymentBoard);
    }

	private void setPrivateMailData(Mail[] privateMail) 
	{
		// All three private lists are rebuilt from scratch, so a reply fully replaces what was
		// shown.
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		// The empty label is changed only while the private tab is checked, so a reply for the
		// hidden tab does not affect it.
		if (privateMail.length <= 0)
		{
			if (privateMailTab.isChecked())
			{
				emptyMailLabel.setVisible(true);
			}
		}
		else
		{
			if (privateMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for (int i = 0; i < privateMail.length; i++) 
			{
				privateMails.add(new Button(new TextureRegionDrawable(stateLoader.assignRegion("mail_bar")),	null));
				// Each button gets a name from the growing counter; the loop variable cannot be
				// captured by the listener, so the listener searches privateMails for this name to
				// recover its index.
				final String mailBtName = "button" + buttonID++;
				final int id = privateMail[i].id;
				privateMails.get(i).setName(mailBtName);
				//update read
				if (privateMail[i].isRead)
					privateMails.get(i).getColor().a = 0.5f;
				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent
										.addAction(parallel(
												scaleTo(1.0f, 1.0f,
														0.4f,
														Interpolation.swingOut),
												alpha(1.0f, 0.6f,
														Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								// Opening a mail dims its button to mark it read and sends
								// lobby.read_personal_message with the mail id.
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel
										.setText(privateContentMails.get(i));
								contentMailLabel.pack();
								//set read mail
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});
				privateMails.get(i).align(Align.left);
				// Titles are cut to 350 units and the body is wrapped to 400 units before being
				// stored at the same index as the button.
				Label title = new Label(checkLengthOfString(privateMail[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(
						FontFactory.getFont20(), Color.WHITE));
				privateContentMails.add(Utils.alignString(privateMail[i].content, 400, FontFactory.getFont20()));
				title.setAlignment(Align.left);
				title.setPosition(10, 20);
				privateMails.get(i).addActor(title);
				Label genDate = new Label(privateMail[i].genDate, new Label.LabelStyle(
						FontFactory.getFont18(), new Color(1.0f, 1.0f, 1.0f, 0.5f)));
				genDate.setPosition(400, 25);
				privateMails.get(i).addActor(genDate);
				privateMailContainer.add(privateMails.get(i)).padTop(1.0f);
				privateMailContainer.row();
			}
		}
		// The visible list is set again from whichever tab is checked.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}
	private void setPublicMailData(Mail[] publicMail) 
	{
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();
		if (publicMail.length <= 0)
		{
			if (publicMailTab.isChecked())
			{
				emptyMailLabel.setVisible(true);
			}
		}
		else
		{
			if (publicMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for (int i = 0; i < publicMail.length; i++) 
			{
				publicMails.add(new Button(new TextureRegionDrawable(stateLoader.assignRegion("mail_bar")),	null));
				final String mailBtName = "button" + buttonID++;
				publicMails.get(i).setName(mailBtName);
				//update read
				if (publicMail[i].isRead)
					publicMails.get(i).getColor().a = 0.5f;
				// Public mails open the same way as private ones but send no read message to the
				// server.
				publicMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < publicMails.size(); i++) {
							if (publicMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent
										.addAction(parallel(
												scaleTo(1.0f, 1.0f,
														0.4f,
														Interpolation.swingOut),
												alpha(1.0f, 0.6f,
														Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5f;
								contentMailLabel
										.setText(publicContentMails.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});
				publicMails.get(i).align(Align.left);
				Label title = new Label(checkLengthOfString(publicMail[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(
						FontFactory.getFont20(), Color.WHITE));
				publicContentMails.add(Utils.alignString(publicMail[i].content, 400, FontFactory.getFont20()));
				title.setAlignment(Align.left);
				title.setPosition(10, 20);
				publicMails.get(i).addActor(title);
				Label genDate = new Label(publicMail[i].genDate, new Label.LabelStyle(
						FontFactory.getFont18(), new Color(1.0f, 1.0f, 1.0f, 0.5f)));
				genDate.setPosition(400, 22);
				publicMails.get(i).addActor(genDate);
				publicMailContainer.add(publicMails.get(i)).padTop(1.0f);
				publicMailContainer.row();
			}
		}
		//check private mail tab
		if (privateMailTab.isChecked())
		{
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}
		else if (publicMailTab.isChecked())
		{
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	/**
	 * Requests the statistics that arrive as get_user_statistic and are drawn by setUserInfo();
	 * showUserInfoBoard() shows the board while they load.
	 */
	public void sendUserInfoRequest(String userName) {
		ISFSObject params = new SFSObject();
		params.putUtfString("user_name", userName);
		connector.send("lobby.get_user_statistic", params, true);
	}
	
	public void showUserInfoBoard(String userName, String userId, String avatarLink, boolean isVip) 
	{		
		// The default avatar is put back before the download so the previous user's picture does
		// not show meanwhile.
		avatarInfo.setDrawable(avatarDefault);
		avatarDownloader.download(avatarLink, avatarInfo);
		vipInfoImage.setVisible(isVip);
		addFriendID = userId;
		// The profile counts as the player's own when LOGIN_TYPE is 1 and the id matches Info.ID,
		// or otherwise when the name matches Info.USER_NAME.
		if ((Info.LOGIN_TYPE == 1 && userId.equals(Info.ID))
				|| (Info.LOGIN_TYPE != 1 && userName.equals(Info.USER_NAME))) 
		{
			buttonInfo1.setVisible(true);
			buttonInfo3.setVisible(true);
			// On the player's own profile the history button shows only when both
			// Config.USE_PAYMENT and Config.PAYMENT_PERMISSION are on.
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				buttonInfo4.setVisible(true);
				historyLabel.setVisible(true);
			} else {
				buttonInfo4.setVisible(false);
				historyLabel.setVisible(false);
			}
			topDaiGiaLabel.setVisible(true);
			mailLabel.setVisible(true);
			addFriendButton.setVisible(false);
		}
		else 
		{
			// Another player's profile shows only the add-friend button among the actions.
			buttonInfo1.setVisible(false);
			buttonInfo3.setVisible(false);
			buttonInfo4.setVisible(false);
			topDaiGiaLabel.setVisible(false);
			mailLabel.setVisible(false);
			historyLabel.setVisible(false);
			addFriendButton.setVisible(true);
		}

		nameLabel.setText(userName);
		resetAcLabel.setVisible(false);
		infoBoard.setVisible(true);
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), alpha(
				1.0f, 0.6f, Interpolation.fade)));
		if (!alertMarquee.isVisible())
			marquee.setVisible(true);
		// The statistics pages stay hidden behind the loading text until setUserInfo() fills them.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}
	
	public void showLockButton(boolean isLock) {
		lockButton.setVisible(isLock);
	}
	public void showInviteButton(boolean isInvite) {
		inviteButton.setVisible(isInvite);
	}

	private void setUserInfo(ISFSObject info)
	{
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Money and id labels are centered on x = 170 by subtracting half their width.
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth() / 2, 145);
		Info.USER_ID = info.getInt("user_id");
		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth() / 2, 125);
		int reset = info.getInt("reset");
		// A positive reset count is shown with its number; zero or less gets the other fixed text.
		if (reset > 0)
			resetAcLabel.setText("(reset " + reset + " l\u1ea7n)");
		else
			resetAcLabel.setText("(ch\u01b0a reset)");
		ISFSArray array = info.getSFSArray("statistic");
		// One page per statistics entry, in the order of the server array.
		Group[] panes = new Group[array.size()];
		for (int i = 0; i < array.size(); i++)
		{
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
			// Starts with the icon-bacay image; a game_id outside 0 to 10 keeps it, with an empty
			// title.
			Image imgTitle = new Image(new TextureRegionDrawable(stateLoader.assignRegion("icon-bacay")));
			String gameTitle = "";
			// game_id 1 and 10 both use the icon-tlmn image under different titles.
			switch (gameId) {
				case 0:
					gameTitle = "T\u00c1 L\u1ea2";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tala")));
					break;
				case 1:
					gameTitle = "TI\u1ebeN L\u00caN MI\u1ec0N B\u1eaeC";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tlmn")));
					break;
				case 2:
					gameTitle = "TI\u1ebeN L\u00caN \u0110\u1ebeM L\u00c1";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tldl")));
					break;
				case 3:
					gameTitle = "BA C\u00c2Y";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-bacay")));
					break;
				case 4:
					gameTitle = "POKER";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-poker")));
					break;
				case 5:
					gameTitle = "X\u00cc T\u1ed0";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-xito")));
					break;
				case 6:
					gameTitle = "LI\u00caNG";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-lieng")));
					break;
				case 7:
					gameTitle = "S\u00c2M";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-sam")));
					break;
				case 8:
					gameTitle = "M\u1eacU BINH";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-maubinh")));
					break;
				case 9:
					gameTitle = "CH\u1eaeN";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-chan")));
					break;
				case 10:
					gameTitle = "TI\u1ebeN L\u00caN MI\u1ec0N NAM";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tlmn")));
					break;
				default:
					break;
			}
			Group pane = new Group();
			pane.setWidth(380);
			pane.setHeight(280);
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(
					FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20,
					imgTitle.getY() + imgTitle.getHeight() / 2);
			pane.addActor(gameLabel);
			// level bar, flipped for the y-down stage; copies keep the shared atlas regions untouched
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			// New TextureRegion copies are flipped, so the regions stored in the atlas keep their
			// own flip state.
			TextureRegion foreRegion = new TextureRegion(atlas.findRegion("level_foreground"));
			TextureRegion backRegion = new TextureRegion(atlas.findRegion("level_background"));
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// The bar is scaled along x by the percentage: level_percent 45 gives a scale of 0.45.
			levelImage2.setScaleX(levelPercent * 1.0f / 100.0f);
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			Label.LabelStyle styleInfoStatistic = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
			Label levelLabel = new Label("Level " + level, styleInfoStatistic);
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			Label winLabel1 = new Label("Th\u1eafng", styleInfoStatistic);
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			// Integer division rounds the rate down: 7 wins in 9 matches shows 7/9(77%); with no
			// matches it shows 0 instead of dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0
					? win + "/" + numberMatchs + "(" + (win * 100 / numberMatchs) + "%)" : "0", styleInfoStatistic);
			// The value labels end at x = 350 because their width is subtracted.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			Label drawLabel1 = new Label("H\u00f2a", styleInfoStatistic);
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			Label drawLabel2 = new Label("" + draw, styleInfoStatistic);
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			Label loseLabel1 = new Label("Thua", styleInfoStatistic);
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			Label loseLabel2 = new Label("" + lose, styleInfoStatistic);
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			Label bestHandLabel1 = new Label("Th\u1eafng nhi\u1ec1u nh\u1ea5t", styleInfoStatistic);
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,
					styleInfoStatistic);
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			Label moneyChangeLabel1 = new Label("L\u1eddi l\u1ed7", styleInfoStatistic);
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY,
					styleInfoStatistic);
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			panes[i] = pane;
		}
		// The pages replace the loading text.
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	/**
	 * Used by the bonus_money handler to decide whether a bonus is this player's.
	 */
	public abstract int getMySeat();

	/**
	 * Called by assignResources() after both stages have been cleared and before the shared
	 * overlays are added.
	 */
	protected abstract void initialize();

	/**
	 * Called on a BACK release when none of the boards in the back-key chain is open.
	 */
	protected abstract void onBackPressed();

	/**
	 * Called for every bonus_money reply with the seat and the bonus amount.
	 */
	public abstract void onBonusMoney(final int id, final long amount);

	public abstract void onChangeAvatar(final String name);

	/**
	 * Called after recharge and gift exchange replies, once Info.MONEY already holds the new
	 * amount.
	 */
	public abstract void onChangeMoney(final long amount);

	protected abstract void onChatHandle(final String sender, final String message);

	protected abstract void onPause();

	protected abstract void onRender(final SpriteBatch batch);

	/**
	 * Called near the end of resume(), after the shared services and queues are set.
	 */
	protected abstract void onResume();

	/**
	 * Called each Running frame after the response, timers and stages have been updated.
	 */
	protected abstract void onUpdate(final float delta);

	/**
	 * Receives every command that update() does not handle itself.
	 */
	protected abstract void onUpdateResponseQueue(final String command, final ISFSObject parameters);

	/**
	 * Shows a short message centered on screen that fades out after a few seconds.
	 * 
	 * @param message
	 */
	public synchronized void toast(final String message) {
		// A null or empty message is ignored; otherwise it replaces any toast still showing rather
		// than waiting for it.
		if (message != null && message.length() > 0) {
			label.setText(message);
			label.pack();
			// Centered in x at y = 300, with the origin at the label's center for the scale
			// animation.
			toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2, 300);
			toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
			toast.clearActions();
			// Fades in over 0.2 s, scales to full size over 0.2 s, holds 3 s, fades out over 0.3
			// s, and then scaleBy(-1, -1) takes the scale from 1 back to 0, about 3.7 seconds in
			// all.
			toast.addAction(Actions.sequence(
					Actions.alpha(0),
					Actions.alpha(1, 0.2f, Interpolation.fade),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
					Actions.delay(3),
					Actions.alpha(1),
					Actions.alpha(0, 0.3f, Interpolation.fade),
					Actions.scaleBy(-1, -1)
					));
		}
	}

	/**
	 * Shows the level-up popup, or queues it while another one is showing.
	 * 
	 * @param x
	 * @param y
	 * @param level
	 */
	protected void showLevelUp(final float x, final float y, final int level) {
		// A popup is queued when others are waiting or one is still within its 6 seconds;
		// otherwise it starts now and the clock is set to 0.
		if (levelUps.size() > 0 || levelUpTime >= 0) {
			levelUps.add(new Level(x, y, level));
		} else {
			levelUpTime = 0;
			levelUp.setLevel(level);
			levelUp.setPosition(x - levelUp.getWidth() / 2, y - levelUp.getHeight() / 2);
			levelUp.show();
		}
	}

	public void onConnectionInterrupt() {
		toast("Kết nối mạng bị gián đoạn");
	}

	public void onConnectionAlive() {
		toast("Kết nối lại thành công");
	}

	/**
	 * 
	 * @param minLevel
	 */
	protected void showRequestVIPBoard(final int minLevel) {
		// The VIP dialog gets marquee as its blocker unless an alert layer is already showing.
		if (!alertMarquee.isVisible()) {
			marquee.setVisible(true);
		}
		// The message names the minimum level and is wrapped to 40 units less than the dialog
		// width.
		final String message = Utils.alignString("Để chơi ở bàn này bạn cần đạt level " + minLevel + " hoặc là VIP. Bạn có muốn trở thành VIP?", dialogWidth - 40, font20);
		vipRequestLabel.setText(message);
		vipRequestLabel.pack();
		vipRequestLabel.setPosition((dialogWidth - vipRequestLabel.getWidth()) / 2, 60);
		vipRequestBoard.clearActions();
		vipRequestBoard.addAction(Actions.parallel(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
				Actions.alpha(1, 0.6f, Interpolation.fade)
		));
	}

	/**
	 * Updates the signal icon for the current network type.
	 * 
	 * @param strength
	 */
	public void changeSignalStrength(final int strength) {
		// Blinking stops first. Strength 0 shows index 0 with a toast and blinks, 3 shows index 1
		// and blinks, 2 shows index 2 and 1 shows index 3 steadily; any other value only stops the
		// blinking, leaving the icon as it was at that moment.
		signalTime = -1;
		if (Casino.network == Casino.Network.Wireless && wifiSignal != null) {
			if (strength == 0) {
				signalTime = 0;
				drawable = wifiSignal[0];
				signalImage.setDrawable(drawable);
				toast("Kết nối mạng vừa mất!");
			} else if (strength == 3) {
				signalTime = 0;
				drawable = wifiSignal[1];
				signalImage.setDrawable(drawable);
			} else if (strength == 2) {
				signalImage.setDrawable(wifiSignal[2]);
			} else if (strength == 1) {
				signalImage.setDrawable(wifiSignal[3]);
			}
		} else if (Casino.network == Casino.Network.MobiData && mobiSignal != null) {
			if (strength == 0) {
				signalTime = 0;
				drawable = mobiSignal[0];
				signalImage.setDrawable(drawable);
				toast("Kết nối mạng vừa mất!");
			} else if (strength == 3) {
				signalTime = 0;
				drawable = mobiSignal[1];
				signalImage.setDrawable(drawable);
			} else if (strength == 2) {
				signalImage.setDrawable(mobiSignal[2]);
			} else if (strength == 1) {
				signalImage.setDrawable(mobiSignal[3]);
			}
		}
	}

	/** Cuts the name to fit the given width, ending it with "..." when shortened. */
	private String checkLengthOfString (final String userName , final BitmapFont font , final float width){
		// Keeps the longest prefix whose width fits within width minus the width of "...": with
		// width 160 and "..." 12 wide, the prefix must fit in 148. A name that fits entirely comes
		// back unchanged, an empty one comes back empty, and a null one throws
		// NullPointerException.
		final char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		final float off =  font.getBounds("...").width;
		for (int i = 0 ; i < ch.length ; ++i){
			temp += ch[i];
			final BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off){
				break;
			}
			result += ch[i];
		}
		// The ellipsis is added only when characters were dropped.
		if (result.length() != userName.length()) result += "...";
		return result;
	}



	@Override
	public void resize(float x, float y, float width, float height) {
		// The passed size is ignored; the viewport is refitted to the window's current size.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}
