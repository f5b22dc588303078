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
import com.zalnerex.hd.casino.objects.ScrollPane;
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

/**
 * Abstract base for casino screens. It owns the viewport, two stages, the synchronously loaded
 * loading visuals and the toast patch that subclasses share.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {

    /**
     * Inside this class the simple name State means this enum, not the superclass
     * com.zalnerex.hd.impl.State, so the superclass must be written with its full name here.
     */
    public enum State{
        Loading, Running
    }

    public static final int INVITE_BUTTON_POS_Y_DOWN = 422;
    public static final int INVITE_BUTTON_POS_Y_UP = 380;

    protected Viewport viewport;
    protected Stage backStage;
    protected Stage frontStage;
    protected World world;
    protected Telephone telephone;
    protected Uploader uploader;
    protected SFSConnector connector;
    protected State state;

    protected Button lockButton;
    private TextureRegionDrawable unlockImage;
    private TextureRegionDrawable lockImage;
    protected Button inviteButton;
    private StretchImage marquee;
    private float messageTime = -1;
    private Label label;
    private BitmapFont font15;
    private float signalTime = -1f;
    private Image signalImage;
    private TextureRegionDrawable[] wifiSignal;
    private TextureRegionDrawable[] mobiSignal;
    private FlipPane flipPane;
    private StretchImage alertMarquee;
    private Label alertLabel;
    private Table alertBoard;
    private LevelUp levelUp;
    private float levelUpTime = -1;

    private TextureRegion loading1, loading2;
    private Vector2 loadingPos;
    private Sprite loadingSp;
    private Label loadingInfoLabel;

    private TextureRegionDrawable drawable;
    private NinePatch patch;
    private Table toast;

    private Table confirmTable;
    private boolean setPass;
    private Label confirmLabel;
    private Button okConfirmButton;
    private Button cancelConfirmButton;
    private BitmapFont font20;
    private Table inviteBoard;
    private Table inviteContainer;
    private Label inviteLabel;
    private boolean loadTopRich = false;
    private boolean loadTopReset = false;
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
    private List<Button> allSmsButton;
    private List<Button> cheapSmsButton;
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
    private float dialogWidth;
    private float dialogHeight;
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
    private int buttonID;
    private int keycode;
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
    private Vector<String> changeStateMessages;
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
    private ImageDownloader avatarDownloader;
    private Image avatarInfo;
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
    private String addFriendID = "";

    // Handles the server reply after an avatar upload: shows the new avatar and tells the lobby about it
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        @Override
        public void response(String response) {
            // A null response is dropped with no toast, so the user sees nothing.
            if (response != null) {
                Json json = new Json();
                ObjectMap<String, Object> map = json.fromJson(ObjectMap.class, response);
                String result = (String) map.get("result");
                String s = (String) map.get("message");
                // Only a result of "1" counts as success. Any other value, or success without a
                // url, shows the same upload-error toast.
                if (result.equals("1")) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        // The global avatar URL is set before the image is downloaded and before
                        // the lobby is told, so later reads of Info.URL_AVATAR already see the new
                        // value.
                        Info.URL_AVATAR = url;
                        avatarDownloader.download(url, avatarInfo);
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
        // Both stages use this one viewport and the parent's camera and batch, so they share the
        // same virtual coordinate space. Only the order in which they are drawn separates them.
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        backStage = new Stage(viewport, parent.getSpriteBatch());
        frontStage = new Stage(viewport, parent.getSpriteBatch());

        // The lobby, ui and user atlases are handed to StateLoader, while loading.pack is loaded
        // right away below.
        stateLoader = new StateLoader(parent, new String[]{"data/casino/lobby.pack",
                "data/casino/ui.pack", "data/casino/user.pack"});
        // Called from the constructor so the spinner and toast patch exist before any other atlas
        // has finished loading.
        initLoading();
    }

    private void initLoading(){
        AssetManager asset = parent.getAssetManager();
        // The isLoaded check skips queueing the atlas again when another state has already loaded
        // it. finishLoading blocks until it is ready, so the get call below cannot fail for lack
        // of loading.
        if(!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)){
            asset.load("data/casino/loading.pack", TextureAtlas.class);
            asset.finishLoading();
        }

        TextureAtlas loading = asset.get("data/casino/loading.pack", TextureAtlas.class);
        loading1 = loading.findRegion("loading");
        loading2 = loading.findRegion("rotating");

        // Linear filtering keeps the spinner smooth when it is rotated or scaled.
        loading1.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        loading2.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The atlas regions are shared by every state. flip toggles, so flipping without this
        // check would undo the flip made by an earlier GameState.
        if(!loading1.isFlipY()){
            loading1.flip(false, true);
        }

        if(!loading2.isFlipY()){
            loading2.flip(false, true);
        }

        loadingPos = new Vector2();
        // This is integer division, so an odd leftover rounds down. For example, width 800 and
        // region 101 give x = 349.
        loadingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(loading1.getRegionWidth())) / 2;
        loadingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(loading1.getRegionHeight())) / 2;

        // The Sprite takes its own copy of the already flipped region. Flipping the sprite again
        // reverses the flip for the sprite only and leaves loading2 flipped.
        loadingSp = new Sprite(loading2);
        loadingSp.flip(false, true);
        // The origin is set at the centre so that rotating the sprite spins it in place instead of
        // around a corner.
        loadingSp.setOrigin(loadingSp.getWidth() / 2, loadingSp.getHeight() / 2);
        // The sprite is centred like loading1, then moved 28 units left.
        loadingSp.setPosition((Game.VIRTUAL_WIDTH - Math.abs(loadingSp.getWidth())) / 2 - 28,
                (Game.VIRTUAL_HEIGHT - Math.abs(loadingSp.getHeight())) / 2);

        // The toast nine-patch comes from the loading atlas, so toasts can be shown before
        // StateLoader's atlases are available.
        patch = loading.createPatch("toast");
    }
}
