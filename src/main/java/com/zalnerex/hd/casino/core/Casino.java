/*
 * Runs the libGDX application. create builds the shared render objects, the asset and shader
 * managers, the virtual keyboard and a name-keyed map of screen states, then queues the login
 * state. Each render frame draws the current state inside a letterboxed viewport, then unloads the
 * previous state and performs any switch queued by changeState, so a switch never happens
 * mid-frame. Platform code injects the server connector and other services through setters;
 * errors, network quality and connection events are forwarded to the current state. An exception
 * inside a frame is reported to the server, a message is shown, and the app exits five seconds
 * later.
 */
package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Timer;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.states.games.BaCayGameState;
import com.zalnerex.hd.casino.states.games.ChanGameState;
import com.zalnerex.hd.casino.states.games.LiengGameState;
import com.zalnerex.hd.casino.states.games.MaubinhGameState;
import com.zalnerex.hd.casino.states.games.PokerGameState;
import com.zalnerex.hd.casino.states.games.SamGameState;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.states.games.TLMNGameState;
import com.zalnerex.hd.casino.states.games.TalaGameState;
import com.zalnerex.hd.casino.states.games.XitoGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.GameService;
import com.zalnerex.hd.connect.IAPResolver;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.hd.impl.State;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.thesecretpie.shader.ShaderManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.exception.ExceptionUtils;

public class Casino extends Game {
    /**
     * Queues each response the connector dispatches into responseController; an instance is
     * registered in setConnector.
     */
    private class SFSResponseDispatchListener implements SFSConnector.OnResponseDispatchListener {
        @Override
        public void dispatch(SFSResponse response) {
            responseController.add(response);
        }
    }

    public static enum Platform {
        Desktop, Android, Web, iOS
    }

    /**
     * The static render objects outlive an instance: create allocates them only when they are
     * null, and dispose sets them back to null so the next create builds fresh ones.
     */
    public static ShapeRenderer renderer = null;
    public static enum Network {
        Cable, Wireless, MobiData
    }
    public static SpriteBatch batch = null;
    public static SpriteBatch shaderBatch = null;
    public static OrthographicCamera camera = null;
    /**
     * Screen rectangle in pixels: x and y are the centering offsets, width and height are the
     * scaled virtual size. It is set by create and resize and passed to glViewport every frame.
     */
    public static Rectangle viewport = null;
    /**
     * Static and set from outside this class; initIAPPurchase uses it to create the purchase
     * manager and request restores.
     */
    public static IAPResolver iapResolver;
    /************ Object Instances *****************************************/
    public static Platform platform = Platform.Desktop;
    public static Network network = Network.Cable;

    /**
     * Keyed by the same names that changeState and preLoadState receive.
     */
    private HashMap<String, State> states = null;
    private State currentState = null;
    /**
     * Set by changeState and consumed at the end of render by performPendingStateChange; it stays
     * null when no switch is pending.
     */
    private State nextState = null;
    /**
     * The state left by the last switch. It is unloaded one frame later, unless it is current
     * again by then.
     */
    private State oldState = null;
    private Vector<String> changeStateMessages = null;

    private AssetManager assetManager = null;
    private ShaderManager shaderManager = null;
    private VirtualKeyboard keyboard = null;
    private ImageDownloader avatarDownloader = null;
    private ImageDownloader presentImgDownloader = null;
    private Logger logger = null;
    private PlatformResolver resolver = null;
    private BitmapFont font = null;
    private SFSConnector connector = null;
    private FacebookConnector fbConnector = null;
    private Telephone telephone = null;
    private Uploader uploader = null;
    private SFSResponseController responseController = null;
    /**
     * Set by resume. The next render rebuilds textures from the cached pixmaps inside its batch
     * block, then clears the flag.
     */
    private boolean reloadTexture;

    // SMS INFO
    private Sms[] smsInfo;
    /**
     * An int copy of the list given to setSmsInfo.
     */
    private int[] specialNSP;

    @Override
    public void create() {
        // Turns in-app purchases off globally; initIAPPurchase checks Config.USE_IAP before doing
        // anything.
        if (Casino.platform == Platform.Desktop){
            Config.USE_IAP = false;
        }
        // With pedantic off, libGDX does not throw when a shader uniform or attribute that is set
        // does not exist.
        ShaderProgram.pedantic = false;
        logger = new Logger("Casino");

        // Instances
        assetManager = new AssetManager();
        shaderManager = new ShaderManager("shaders", assetManager);
        states = new HashMap<String, State>();
        changeStateMessages = new Vector<String>();
        if (batch == null)
            batch = new SpriteBatch();
        if (shaderBatch == null)
            shaderBatch = new SpriteBatch();
        if (renderer == null)
            renderer = new ShapeRenderer();
        responseController = new SFSResponseController(connector);
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // A y-down camera sized to the virtual resolution, so states draw in virtual coordinates
        // with the origin at the top-left, whatever the screen size.
        camera.setToOrtho(true, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // Allocates the rectangle here; resize later updates it in place.
        viewport = calculateViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        avatarDownloader = new ImageDownloader(this);
        presentImgDownloader = new ImageDownloader(this);
        FontFactory.load();
        keyboard = new VirtualKeyboard(this);
        // The iOS build turns off the Vietnamese key input before the keyboard loads its
        // resources.
        if (platform == Platform.iOS) {
        	keyboard.disableVietKey();
        }
        keyboard.load();
        keyboard.init(renderer);
        font = FontFactory.getFont22();

        // Register states
        states.put("LoginState", new LoginState(this));
        states.put("LobbyState", new TournamentLobbyState(this));
        states.put("ChoiceRoomState", new ChoiceRoomState(this));
        states.put("TalaState", new TalaGameState(this));
        states.put("TLDLState", new TLDLGameState(this));
        states.put("PokerState", new PokerGameState(this));
        states.put("BacayState", new BaCayGameState(this));
        states.put("XitoState", new XitoGameState(this));
        states.put("LiengState", new LiengGameState(this));
        states.put("SamState", new SamGameState(this));
        states.put("MaubinhState", new MaubinhGameState(this));
        states.put("TLMNState", new TLMNGameState(this));
        states.put("ChanState", new ChanGameState(this));

        // Only queues the login state and records screen tracking. The state becomes current at
        // the end of the first render.
        changeState("LoginState");
        // Load settings
        Preferences prefs = Gdx.app.getPreferences("bai69");
        Config.SOUND = prefs.getBoolean("sound", true);
        Config.VIBRATE = prefs.getBoolean("vibrate", false);
        Config.NOTIFICATION = prefs.getBoolean("notification", true);
     
        // Calculate viewport
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
              
    }

    @Override
    public void dispose() {
        // The connector exists only if the platform called setConnector.
        if (connector != null) {
            connector.disconnect();
        }
        // Both cloud texture maps are emptied before the batches and renderer are released.
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.clear();
        keyboard.unload();
        assetManager.dispose();
        shaderManager.dispose();
        FontFactory.dispose();
        batch.dispose();
        // Nulling the statics lets a later create allocate new batches instead of reusing disposed
        // ones.
        batch = null;
        shaderBatch.dispose();
        shaderBatch = null;
        renderer.dispose();
        renderer = null;
    }

    @Override
    public void pause() {
        // Save data
        Preferences prefs = Gdx.app.getPreferences("bai69");
        // Persists the same keys create reads; flush writes them to storage.
        prefs.putBoolean("sound", Config.SOUND);
        prefs.putBoolean("vibrate", Config.VIBRATE);
        prefs.putBoolean("notification", Config.NOTIFICATION);
        prefs.flush();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
        camera.update();
        // Limits drawing to the letterboxed rectangle. The camera still projects the full virtual
        // size into it, so the picture is scaled, not cropped.
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        batch.setProjectionMatrix(camera.combined);
        // begin sits outside the try, so end always runs, even after an exception in the frame.
        batch.begin();

        try {
            // Rebuilding here happens on the render thread while the GL context is active.
            if (reloadTexture) {
                reloadTexture = false;
                reloadTexture();
            }
            if (currentState != null) {
                // Caps the frame time at 1/30 s. For example, a 0.2 s hitch after resuming
                // advances the game only 0.0333 s, so timers don't jump.
                float deltaT = Math.min(Gdx.graphics.getDeltaTime(), 0.033333335f);

                connector.updateUDPController(deltaT);
                currentState.update(deltaT);
                currentState.render();
                // The keyboard updates and draws after the state, so it appears on top of the
                // state's graphics.
                keyboard.update(deltaT);
                if (keyboard.isShowing()) {
                    keyboard.draw();
                }
            } else if (forceClose) {
                font.setColor(Color.WHITE);
                font.drawMultiLine(batch, _forceCloseMessage, 110, 170);
            }
        } catch (Exception e) {
            // Every caught exception sends its full stack trace, even when an exit is already
            // scheduled.
            reportErrorToServer(ExceptionUtils.getStackTrace(e));
            // Only the first failure schedules the exit and drops the state. While the task is
            // pending, later exceptions are only reported.
            if(!ForceClose.isScheduled()){
                Timer.schedule(ForceClose, 5);
                currentState = null;
                forceClose = true;
            }
        }
        batch.end();

        // Unloading runs before the switch. A state left in this frame's switch is therefore
        // unloaded at the end of the next frame, after the new state has rendered once.
        performPendingAssetsUnloading();
        performPendingStateChange();
    }

    private void performPendingStateChange() {
        // The old state is paused and input is detached before the new state loads. resume runs
        // only after load, and the back key is caught again on every switch so it reaches the
        // game.
        if (nextState != null) {
            if (currentState != null) {
                currentState.pause();
            }
            Gdx.input.setInputProcessor(null);
            // Kept rather than unloaded now, so its assets are released by
            // performPendingAssetsUnloading one frame later.
            oldState = currentState;
            currentState = nextState;
            currentState.load();
            nextState = null;
            currentState.resume();
            Gdx.input.setCatchBackKey(true);
        }
    }

    private void performPendingAssetsUnloading() {
        if (oldState != null) {
            // Ensure that old state and new state are not the same.
            if (oldState != currentState) {
                oldState.unload();
                oldState = null;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // A screen wider than the virtual ratio is scaled to fit its height and centered with side
        // bars. For example, with scale 2, crop.x = (width − 2·VIRTUAL_WIDTH)/2 on each side. A
        // taller screen is scaled to fit its width, with bars at the top and bottom.
        float aspectRatio = (float) width / height;
        float scale = 1f;
        Vector2 crop = new Vector2(0f, 0f);
        if (aspectRatio > ASPECT_RATIO) {
            scale = (float) height / (float) VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = (float) width / (float) VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            // An exact ratio match fills the screen with no offset.
            scale = (float) width / (float) VIRTUAL_WIDTH;
        }
        float w = VIRTUAL_WIDTH * scale;
        float h = VIRTUAL_HEIGHT * scale;
        viewport.set(crop.x, crop.y, w, h);
        // The current state receives the same rectangle, so its input mapping can follow the
        // letterbox.
        if (currentState != null) {
            currentState.resize(crop.x, crop.y, w, h);
        }
    }

    @Override
    public void resume() {
        // Drops the stored textures and sets the flag, so the next render rebuilds them from the
        // cached pixmaps. Both downloaders are reloaded too.
        keyboard.load();
        CloudTextureStorage.storage.clear();
        reloadTexture = true;
        avatarDownloader.reload();
        presentImgDownloader.reload();
    }

    @Override
    public SpriteBatch getSpriteBatch() {
        return batch;
    }

    @Override
    public Rectangle getViewPort() {
        return viewport;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setPlatformResolver(PlatformResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public PlatformResolver getPlatformResolver() {
        return resolver;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * The return value tells whether the name is registered. An unknown name sets nextState to
     * null, which also cancels a switch that was already pending, and TrackService still runs for
     * it. "StateQuit" asks the app to exit.
     */
    @Override
    public boolean changeState(String state) {
        if (state.equals("StateQuit")) {
            Gdx.app.exit();
        }
        TrackService(state);
        nextState = states.get(state);
        return nextState != null;
    }

    /**
     * timePerScreen holds a start timestamp. Subtracting it from now gives the time spent on the
     * previous screen, which is sent under that screen's name before the timestamp is reset. For
     * example, entering the lobby at 10000 ms and leaving at 25000 ms sends 15000. A name with no
     * branch keeps the previous screen name.
     */
    private void TrackService(String state) {
        GameService.timePerScreen = System.currentTimeMillis() - GameService.timePerScreen;
        // No duration is sent until a screen name has been recorded.
        if (GameService.currenScreenCheck != null) {
            GameService.sendEvent("GENERAL_INFOMATION", "SCREEN_TIME", GameService.currenScreenCheck,
                    GameService.timePerScreen);
        }
        GameService.timePerScreen = System.currentTimeMillis();

        // Check State
        if (state.equals("LoginState")) {
            GameService.currenScreenCheck = "Login_Screen";
        } else if (state.equals("LobbyState")) {
            GameService.currenScreenCheck = "LobbyScreen_Screen";
        } else if (state.equals("ChoiceRoomState")) {
            // Includes the current game id, so room-choice screens are tracked separately for each
            // game.
            GameService.currenScreenCheck = "ChoiceRoom_" + Info.GameID;
        } else if (state.equals("TalaState")) {
            GameService.currenScreenCheck = "Tala_Screen";
        } else if (state.equals("TLDLState")) {
            GameService.currenScreenCheck = "TLDL_Screen";
        } else if (state.equals("PokerState")) {
            GameService.currenScreenCheck = "Poker_Screen";
        } else if (state.equals("BacayState")) {
            GameService.currenScreenCheck = "Bacay_Screen";
        } else if (state.equals("XitoState")) {
            GameService.currenScreenCheck = "Xito_Screen";
        } else if (state.equals("LiengState")) {
            GameService.currenScreenCheck = "Lieng_Screen";
        } else if (state.equals("SamState")) {
            GameService.currenScreenCheck = "Sam_Screen";
        } else if (state.equals("MaubinhState")) {
            GameService.currenScreenCheck = "Maubinh_Screen";
        } else if (state.equals("XengGameState")) {
            GameService.currenScreenCheck = "Xeng_Screen";
        } else if (state.equals("SlotMachineGameState")) {
            GameService.currenScreenCheck = "SlotMachine_Screen";
        } else if (state.equals("TLMNState")) {
            GameService.currenScreenCheck = "TLMN_Screen";
        }
        GameService.sendScreenName(GameService.currenScreenCheck);
    }

    @Override
    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public VirtualKeyboard getVirtualKeyboard() {
        return keyboard;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public ImageDownloader getImageDownloader() {
        return avatarDownloader;
    }

    public ImageDownloader getPresentImgDownloader() {
        return presentImgDownloader;
    }

    public void setConnector(SFSConnector connector) {
        // Listeners are attached before the field is stored. Errors from the connector go to
        // reportError, which forwards them to the current state.
        connector.registerResponseDispatchListener(new SFSResponseDispatchListener());
        connector.registerErrorListener(new SFSConnector.OnErrorListener() {
            @Override
            public void reportError(String what) {
                Casino.this.reportError(what);
            }
        });
        this.connector = connector;
    }

    public void setFacebookConnector(FacebookConnector connector) {
        this.fbConnector = connector;
    }

    public void setTelephone(Telephone telephone) {
        this.telephone = telephone;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    };

    public SFSResponseController getResponseController() {
        return responseController;
    }

    /**
     * Unboxes each list entry into the array; a null entry would throw NullPointerException.
     */
    public void setSmsInfo(Sms[] reply, List<Integer> specialInfo) {
        this.smsInfo = reply;
        this.specialNSP = new int[specialInfo.size()];
        for (int i = 0; i < specialInfo.size(); i++) {
            specialNSP[i] = specialInfo.get(i);
        }
    }
    
    public Sms[] getSmsInfo() {
        return smsInfo;
    }

    public int[] getSpecialNSP() {
        return specialNSP;
   }


    public SFSConnector getConnector() {
        return connector;
    }

    public FacebookConnector getFacebookConnector() {
        return fbConnector;
    }

    public Telephone getTelephone() {
        return telephone;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public void reportError(String what) {
        // Ignored while no state is current, for example after a failure or before the first
        // switch, and for a null message.
        if (currentState != null && what != null) {
            currentState.onErrorDispatched(what);
        }
    }

    public void notifyChangedNetworkQuality(int quality) {
        // Network quality, toasts and connection events reach only states that extend GameState;
        // any other state ignores them.
        if (currentState != null && currentState instanceof GameState) {
            ((GameState)currentState).changeSignalStrength(quality);
        }
    }

    public void notify(String text) {
        if (currentState != null && currentState instanceof GameState) {
            ((GameState)currentState).toast(text);
        }
    }
    
    public void connectionInterrupt() {
        if (currentState != null && currentState instanceof GameState) {
            ((GameState)currentState).onConnectionInterrupt();
        }
    }
    
    public void connectionAlive() {
        if (currentState != null && currentState instanceof GameState) {
            ((GameState)currentState).onConnectionAlive();
        }
    };
    
    
    public void addChangeStateMessage(String message) {
        changeStateMessages.add(message);
    }

    public Vector<String> getChangeStateMessages() {
        return changeStateMessages;
    }

    public void preLoadState(String[] nextStates) {
        // Lets the named states assign their resources before they are switched to. An
        // unregistered name makes states.get return null and throws.
        for (int i=0;i<nextStates.length;i++){
            states.get(nextStates[i]).assignResources();
        }
    }
    
    /****************** Private Methods ****************************************/
    private Rectangle calculateViewport(float width, float height) {
        // Same letterbox calculation as resize, but it returns a new rectangle and notifies no
        // state. create uses it before the viewport exists.
        float aspectRatio = width / height;
        float scale = 1f;
        Vector2 crop = new Vector2(0f, 0f);
        if (aspectRatio > ASPECT_RATIO) {
            scale = height / (float) VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = width / (float) VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            scale = width / (float) VIRTUAL_WIDTH;
        }
        float w = VIRTUAL_WIDTH * scale;
        float h = VIRTUAL_HEIGHT * scale;
        return new Rectangle(crop.x, crop.y, w, h);
    }

    private void reloadTexture() {
        // Builds a linear-filtered texture for each cached pixmap under the same key. Null pixmaps
        // are skipped, so those keys stay absent from storage.
        Set<Map.Entry<String, Pixmap>> set = CloudTextureStorage.cache.entrySet();
        for (Map.Entry<String, Pixmap> e : set) {
            String d = e.getKey();
            Pixmap p = e.getValue();
            if (p != null) {
                Texture t = new Texture(p);
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                CloudTextureStorage.storage.put(d, t);
            }
        }
    }

    private void reportErrorToServer(String error) {
        // Does nothing without a connector. Otherwise it sends platform, local time, device name,
        // game, user, room and the stack trace as a "report_error" request.
        if (connector != null) {
            ISFSObject params = new SFSObject();
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();

            params.putUtfString("version", "15/10/2015");
            params.putUtfString("platform", Casino.platform.toString());
            params.putUtfString("time", dateFormat.format(date));
            params.putUtfString("device", resolver.getDeviceName());

            params.putInt("Game", Info.GameID);
            params.putUtfString("User", Info.USER_NAME);
            params.putUtfString("Room", Info.GroupRoom);
            params.putUtfString("Room", Info.RoomName);
            params.putUtfString("description", error);

            connector.send("report_error", params, true);
        }
    }

    @Override
    public SpriteBatch getShaderBatch() {
        return shaderBatch;
    }

    @Override
    public ShapeRenderer getShapeRenderer() {
        return renderer;
    }
    
    
    
    /*-------------- In-app purchase --------------------*/
    public void initIAPPurchase(String GOOGLE_KEY, String[] listItem) {
    	
        // Does nothing unless purchases are enabled and the platform is Android. Each identifier
        // becomes a consumable offer.
        if (Config.USE_IAP && Casino.platform == Platform.Android) {
            // Create a `PurchaseManagerConfig` instance.
            final PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();

            // Register each item as a consumable offer.
            for (int i = 0; i < listItem.length; i++) {
                purchaseManagerConfig.addOffer(
                        new Offer().setType(OfferType.CONSUMABLE).setIdentifier(listItem[i]));
            }

            // A completed purchase is sent to the server for verification and then triggers a
            // restore request, as does a finished install. Errors, cancellations and restore
            // results are ignored.
            iapResolver.createIAP(GOOGLE_KEY, purchaseManagerConfig, new PurchaseObserver() {
                @Override
                public void handlePurchaseError(Throwable error) {
                }

                @Override
                public void handlePurchaseCanceled() {}

                @Override
                public void handleRestore(Transaction[] transactions) {}

                @Override
                public void handleRestoreError(Throwable error) { }

                @Override
                public void handlePurchase(Transaction transaction) {
                    checkTransaction(transaction);
                	iapResolver.requestPurchaseRestore();
                }

                @Override
                public void handleInstallError(Throwable e) {
                }

                @Override
                public void handleInstall() {
                    iapResolver.requestPurchaseRestore();
                }
            });
        }
    }

    /**
     * Every missing field is replaced with an empty string or 0, so the server always receives
     * every key. A missing request id falls back to the current time in milliseconds. The method
     * always returns true once the request is sent.
     */
    protected boolean checkTransaction(Transaction transaction) {
        ISFSObject params = new SFSObject();
        params.putUtfString("identifier", transaction.getIdentifier());
        if (transaction.getStoreName() != null) {
            params.putUtfString("storeName", transaction.getStoreName());
        } else {
            params.putUtfString("storeName", "");
        }
        if (transaction.getOrderId() != null) {
            params.putUtfString("orderId", transaction.getOrderId());
        } else {
            params.putUtfString("orderId", "");
        }
        if (transaction.getRequestId() != null) {
            params.putUtfString("requestId", transaction.getRequestId());
        } else {
        	params.putUtfString("requestId", "" + System.currentTimeMillis());
        }
        if (transaction.getUserId() != null) {
            params.putUtfString("userId", transaction.getUserId());
        } else {
        	params.putUtfString("userId", "");
        }
        if (transaction.getPurchaseTime() != null) {
            params.putLong("purchaseTime", transaction.getPurchaseTime().getTime());
        } else {
			params.putLong("purchaseTime", 0);
        }
        if (transaction.getPurchaseText() != null) {
            params.putUtfString("purchaseText", transaction.getPurchaseText());
        } else {
			params.putUtfString("purchaseText", "");
        }
        params.putInt("purchaseCost",transaction.getPurchaseCost());
        if (transaction.getPurchaseCostCurrency() != null) {
            params.putUtfString("purchaseCostCurrency", transaction.getPurchaseCostCurrency());
        } else {
			params.putUtfString("purchaseCostCurrency", "");
        }
        if (transaction.getReversalTime() != null) {
            params.putLong("reversalTime", transaction.getReversalTime().getTime());
        } else {
			params.putLong("reversalTime", 0);
        }
        if (transaction.getReversalText() != null) {
            params.putUtfString("reversalText", transaction.getReversalText());
        } else {
			params.putUtfString("reversalText", "");
        }
        if (transaction.getTransactionData() != null) {
            params.putUtfString("transactionData", transaction.getTransactionData());
        } else {
			params.putUtfString("transactionData", "");
        }
        if (transaction.getTransactionDataSignature() != null) {
            params.putUtfString("transactionDataSignature", transaction.getTransactionDataSignature());
        } else {
			params.putUtfString("transactionDataSignature", "");
        }
        // Adds the game's package identifier from Config.
        params.putUtfString("package_game", Config.PACKAGE_GAME );

        connector.send("lobby.verify_purchase", params, true);
        return true;
    }

    /**
     * Set in render's catch block; it switches drawing to the message branch while currentState is
     * null.
     */
    private boolean forceClose;
    /**
     * Exits the application; render schedules it five seconds after the first failure.
     */
    private com.badlogic.gdx.utils.Timer.Task ForceClose = new Timer.Task() {
        @Override
        public void run() {
            Gdx.app.exit();
        }
    };
    
    /**
     * Drawn in white at (110, 170) in virtual coordinates while forceClose is set.
     */
    private String _forceCloseMessage = "[x_x] Chương trình bị dừng do có lỗi xảy ra! Một bản báo cáo\n" + "đã được gửi cho chúng tôi. Lỗi này sẽ được khắc phục trong\n"
            + "thời gian sớm nhất. Xin lỗi bạn vì sự bất tiện này!";
}
