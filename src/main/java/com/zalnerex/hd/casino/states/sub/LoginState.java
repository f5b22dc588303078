/*
 * Runs the casino login screen. It first shows a progress bar while atlases, sounds and music load
 * through the shared AssetManager, then builds a scene2d stage with a menu, login and register
 * forms, and several pop-up dialogs. Button handlers reach the game server through the shared
 * SFSConnector and log in either as the user or as an anonymous guest; the chained listener
 * classes carry each flow on once its connect or login step succeeds. Server replies are queued by
 * the response controller and consumed one per frame in onUpdate, which passes them to
 * onUpdateResponseQueue. The state field gates both drawing and input, and background threads
 * fetch remote configuration and hand UI changes back to the render thread.
 */
package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Casino.Platform;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * The screen moves from Loading to Running, and sits in Connecting while a network step is
 * pending; onResume drops it back to Loading so the resources are assigned again.
 */
public class LoginState extends ManualState {

	/**
	 * Phase of the screen. Loading draws the progress bar and polls the AssetManager. Running
	 * accepts button presses. Connecting keeps the stage drawn but blocks every button whose
	 * touchDown checks for Running, and overlays the spinner.
	 */
	public enum State {
		Loading, Connecting, Running
	};

	/**
	 * Holds the key seen in the last keyDown; keyUp acts on BACK only when it matches, then resets
	 * this to -1.
	 */
	private int keyCode;// Bắt sự kiện back cho android
	private Stage stage;

	private Vector2 logoPos;

	private BitmapFont font;
	// Background
	private TextureRegion background;

	// Textbox
	private Label label;
	private Table toast;
	/**
	 * Nine-patch from the loading atlas that backs the toast label, so the toast box stretches to
	 * fit the message length.
	 */
	private NinePatch patch;

	// Message
	private Table alertBoard;
	private Label alertLabel;
	private Button okAlertButton;
	/**
	 * The listener now attached to okAlertButton. Each alert removes it before adding its own, so
	 * one press runs only the action of the latest alert.
	 */
	private ClickListener okAlertListener;

	private Image logoGame;
	// Login
	private Table editTable, loginTable;
	private TextField usernameEdit, passwordEdit;
	private CheckBox rememberPassButton;
	private Label rememberPassLabel;
	private Button loginOkButton, loginCancelButton, forgetPassButton;

	// Register - Forget password
	private Table registerTable;
	private TextField forgetPassEdit, pwconfirmEdit;
	private Button registerOkButton, registerCancelButton;

	// Menu
	private Table menuTable;
	private Button loginMenuButton, facebookMenuButton, registerMenuButton, quickloginMenuButton;
	private Button hotlineButton;

	/**
	 * SMS sender taken from the Casino parent; when it is null, the activation and password
	 * dialogs close without sending anything.
	 */
	private Telephone telephone;

	private SFSResponseController responseController;
	private SFSConnector connector;
	private FacebookConnector fbConnector;

	private PlatformResolver resolver;
	/**
	 * Full-screen layer that absorbs touches, shown behind whichever dialog is open.
	 */
	private StretchImage marquee;
	private Button cancelForgetPassButton, okForgetPassButton;
	/**
	 * Set once an activation or password SMS has been handed to the telephone; while true, the
	 * login button only shows a toast. Only a recharge_sms reply with action REG clears it.
	 */
	private boolean waitingActive;
	private Table forgetPassBoard;
	private Label forgetPassLabel;

	// Active
	private Label activeLabel;
	private Button okActiveButton, cancelActiveButton;
	private Table activeDialog;
	/**
	 * Width of the shared dialog background, captured when activeDialog is built. Alert,
	 * activation and password labels are wrapped and centred against it, so it must be set before
	 * any of them is shown.
	 */
	private float dialogWidth;

	private Table maintainanceBoard;
	private Button okMaintainanceButton;
	private Label maintainanceLabel;

	/**
	 * Menu layout anchors in menuTable-local units: buttons sit spaceButton to either side of
	 * loginPosition.x, with one row at loginPosition.y and the other row 80 above it.
	 */
	private float spaceButton = 10;
	private Vector2 loginPosition = new Vector2(40, 80);

	/**
	 * SMS syntax and target number for activation and password recovery, filled from the
	 * get_active_info and get_change_pass_info replies; the first <name> token in forgetPassSyntax
	 * is replaced with the typed name.
	 */
	private String activeSyntax = "";
	private String activeNumber = "";
	private String forgetPassSyntax = "";
	private String forgetPassNumber = "";

	/**
	 * Written by the config thread and read either when the stage is assembled or by the runnable
	 * that thread posts; maintainanceTime only means something while maintainance is true.
	 */
	private String maintainanceTime;
	private boolean maintainance;

	// Status variables
	private State state;
	/**
	 * Wraps back to 0 every 5 seconds while the screen is Loading.
	 */
	private float waitingTime;
	/**
	 * isConnected records a successful socket connect, so later actions skip connect().
	 * loginAsGuest marks an anonymous session opened to send one lobby request; it is logged out
	 * when the reply arrives. alreadyLogin marks a completed user login, which onResume undoes.
	 */
	private boolean isConnected, loginAsGuest, alreadyLogin;

	// Loading
	private TextureRegion logo, card, connecting, lightBegin, lightEnd, loadingBackground, lineBgLoading, lineLoading, iconLoading;
	private Sprite connectingSp, rotatingSp;
	private Vector2 bgLoadingPos, connectingPos;
	private float percentLoading;

	// Loader
	private StateLoader loader;
	private Viewport viewport;
	/**
	 * Server address passed to connect(). It starts from Config.HOST, may be replaced by the
	 * config thread, and switches to the fallback host after a failed connect, where it then
	 * stays.
	 */
	private String host;

	private int loginType;// 0: dịch vụ, 1: facebook, 2: nhanh

	/**
	 * Values restored from preferences in the constructor. username and password also take
	 * whatever the last submitted form or social login set, and the connect listeners reuse them.
	 */
	private boolean savePass;
	private String username = "";
	private String quickname = "";
	private String quickid = "";
	private String password = "";
	private String confpassword = "";

	/**
	 * Reads the saved preferences, starts the config fetch threads, and loads the loading atlas
	 * synchronously so the progress screen can draw on the very first frame.
	 */
	public LoginState(Game parent) {
		super(parent);
		state = State.Loading;
		loader = new StateLoader(parent, new String[] { "data/casino/lobby.pack", "data/casino/ui.pack" });
		viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage = new Stage(viewport, parent.getSpriteBatch());

		// Inserts the stage at index 1 of the inherited multiplexer, so it receives input after
		// whatever processor sits at index 0.
		input.getProcessors().insert(1, stage);

		resolver = parent.getPlatformResolver();
		// quickname and quickid use the getString overload without a default, which returns an
		// empty string when the key is absent, so the later length checks see a string.
		Preferences prefs = Gdx.app.getPreferences("bai69");
		savePass = prefs.getBoolean("save_pass", false);
		username = prefs.getString("username", "");
		quickname = prefs.getString("quickname");
		quickid = prefs.getString("quickid");
		password = prefs.getString("pass", "");

		host = Config.HOST;
		// getGameConfig runs before initLoading, but its threads can finish at any later point, so
		// host and the Config values can change after this line.
		getGameConfig();
		initLoading();
	}

	/**
	 * finishLoading blocks until the loading atlas is ready. All other assets are only queued
	 * later by load() and then streamed in by onUpdate.
	 */
	private void initLoading() {
		AssetManager asset = parent.getAssetManager();
		if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
			asset.load("data/casino/loading.pack", TextureAtlas.class);
			asset.finishLoading();
		}

		TextureAtlas atlas = asset.get("data/casino/loading.pack", TextureAtlas.class);
		logo = atlas.findRegion("logo_game");
		card = atlas.findRegion("card");
		lightBegin = atlas.findRegion("light");
		lightEnd = atlas.findRegion("light");
		connecting = atlas.findRegion("connecting");

		loadingBackground = atlas.findRegion("background");
		lineBgLoading = atlas.findRegion("lineBgLoading");
		lineLoading = atlas.findRegion("lineLoading");
		iconLoading = atlas.findRegion("iconLoading");

		TextureRegion rotating = atlas.findRegion("rotating");

		// Linear filtering keeps the logo, the bar decorations and the spinner smooth when the
		// viewport scales them.
		logo.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		card.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lightBegin.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		connecting.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		rotating.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		iconLoading.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Each region is flipped vertically once. The atlas is shared through the AssetManager, so
		// the isFlipY guard stops a later LoginState from flipping the same regions back.
		if (!logo.isFlipY()) logo.flip(false, true);
		if (!card.isFlipY()) card.flip(false, true);
		if (!lightBegin.isFlipY()) lightBegin.flip(false, true);
		if (!connecting.isFlipY()) connecting.flip(false, true);
		if (!rotating.isFlipY()) rotating.flip(false, true);
		if (!iconLoading.isFlipY()) iconLoading.flip(false, true);

		logoPos = new Vector2();
		// Centres the logo horizontally and places it a quarter of the spare height down; for
		// example, 480 spare units give y = 120.
		logoPos.x = (Game.VIRTUAL_WIDTH - Math.abs(logo.getRegionWidth())) / 2;
		logoPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(logo.getRegionHeight())) / 4;

		// The bar background sits three quarters of the spare height down: 400 spare units give y
		// = 300, below the logo.
		bgLoadingPos = new Vector2((Game.VIRTUAL_WIDTH - Math.abs(lineBgLoading.getRegionWidth())) / 2, (Game.VIRTUAL_HEIGHT - Math.abs(lineBgLoading.getRegionHeight())) * 3 / 4);

		rotatingSp = new Sprite(rotating);
		rotatingSp.flip(false, true);
		rotatingSp.setOrigin(rotatingSp.getWidth() / 2, rotatingSp.getHeight() / 2);
		rotatingSp.setPosition((Game.VIRTUAL_WIDTH - rotatingSp.getWidth()) / 2 - 28, (Game.VIRTUAL_HEIGHT - rotatingSp.getHeight()) / 2);

		connectingPos = new Vector2();
		connectingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(connecting.getRegionWidth())) / 2;
		connectingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(connecting.getRegionHeight())) / 2;

		// connectingSp is built from the rotating region, spun in onUpdate while Connecting and
		// drawn by onRender; its origin is its centre, so it turns in place.
		connectingSp = new Sprite(rotating);
		connectingSp.flip(false, true);
		connectingSp.setOrigin(connectingSp.getWidth() / 2, connectingSp.getHeight() / 2);
		connectingSp.setPosition((Game.VIRTUAL_WIDTH - connectingSp.getWidth()) / 2 - 48, (Game.VIRTUAL_HEIGHT - connectingSp.getHeight()) / 2 - 1);

		patch = atlas.createPatch("toast");
	}

	/**
	 * In Loading, each frame polls the AssetManager; update returns true once every queued asset
	 * is in memory, and at that point the stage is assembled and the screen switches to Running.
	 */
	@Override
	protected void onUpdate(float deltaT) {
		if (state == State.Loading) {
			waitingTime += deltaT;
			if (waitingTime >= 5) waitingTime = 0;

			if (parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}
		} else {
			// Spins at 500 degrees per second, which is about 8.3 degrees per frame at 60 fps.
			if (state == State.Connecting) connectingSp.rotate(500 * deltaT);
			// Only one server reply is handled per frame, so a burst of replies is spread over
			// several frames. The entry is removed before dispatch, so a handler that changes
			// state cannot see it a second time.
			if (responseController.hasNext()) {
				SFSResponse response = responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;
				responseController.remove();
				onUpdateResponseQueue(cmd, params);
			}
			// The stage acts in both Running and Connecting, so button animations and the delayed
			// alpha restores keep running while a request is pending.
			stage.act(deltaT);
		}
	}

	@Override
	protected void onRender() {
		SpriteBatch batch = parent.getSpriteBatch();
		if (state == State.Loading) {
			batch.setColor(1f, 1f, 1f, 1f);
			// The background is drawn with the full-window GL viewport and flushed before the
			// viewport changes; the batch renders queued sprites only on flush, so without it they
			// would draw with the later viewport.
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			batch.draw(loadingBackground, 0, 0);
			batch.flush();

			// Switches to the parent's viewport for the logo and the progress bar.
			Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
			batch.draw(logo, logoPos.x, logoPos.y);

			batch.enableBlending();
			loading(batch);
		} else if (state == State.Connecting) {
			drawGame(batch);
			batch.setColor(1f, 1f, 1f, 1);
			batch.draw(connecting, connectingPos.x, connectingPos.y);
			connectingSp.draw(batch);
		} else {
			drawGame(batch);
		}
	}

	/**
	 * Expects the batch to be begun on entry and leaves it begun. It ends the batch because
	 * Stage.draw begins and ends the same shared batch itself, and SpriteBatch.begin throws if the
	 * batch is still drawing. It then begins the batch again for the caller.
	 */
	private void drawGame(SpriteBatch batch) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.setColor(1f, 1f, 1f, 1f);
		// Blending is off for the opaque background, then switched back on for the translucent
		// stage actors.
		batch.disableBlending();
		batch.draw(background, 0, 0);

		batch.enableBlending();
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();
		Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
		stage.draw();

		batch.begin();
	}

	/**
	 * Fill width is (bar width - 6) * progress; a 306-wide bar at 0.5 fills 150 units, drawn 1
	 * unit across and 2 units down inside the bar. The second light and the icon are offset by the
	 * fill width, so they follow the moving edge.
	 */
	private void loading(SpriteBatch batch) {
		percentLoading = parent.getAssetManager().getProgress();
		float widthPercent = (lineBgLoading.getRegionWidth() - 6) * percentLoading;
		batch.draw(lineBgLoading, bgLoadingPos.x, bgLoadingPos.y);
		batch.draw(lineLoading, 1 + bgLoadingPos.x, 2 + bgLoadingPos.y, widthPercent, lineLoading.getRegionHeight());
		batch.draw(lightBegin, bgLoadingPos.x - lightBegin.getRegionWidth() / 2 + 5, bgLoadingPos.y + (lineBgLoading.getRegionHeight() - lightBegin.getRegionHeight()) / 2);
		batch.draw(lightEnd, bgLoadingPos.x - lightEnd.getRegionWidth() / 2 - 5 + widthPercent, bgLoadingPos.y + (lineBgLoading.getRegionHeight() - lightEnd.getRegionHeight()) / 2);
		batch.draw(iconLoading, bgLoadingPos.x - iconLoading.getRegionWidth() / 2 + 10 + widthPercent, bgLoadingPos.y + (lineBgLoading.getRegionHeight() - iconLoading.getRegionHeight()) / 2);

		// Truncates rather than rounds: a progress of 0.996 shows as 99%.
		int percent = (int) (percentLoading * 100);
		FontFactory.getFont20().draw(batch, "...loading " + percent + "%", Game.VIRTUAL_WIDTH / 2 - 65, bgLoadingPos.y + 50);
	}

	/**
	 * Persists the remember-password choice, the quick-login identity after a quick login, and the
	 * typed credentials only when remember is ticked, blanking them otherwise. It reads
	 * rememberPassButton and the text fields, so onAssignResources must already have run. flush
	 * writes the values out.
	 */
	@Override
	protected void onPause() {
		Preferences prefs = Gdx.app.getPreferences("bai69");
		prefs.putBoolean("save_pass", rememberPassButton.isChecked());
		if (loginType == 2) prefs.putString("quickname", Info.USER_NAME);
		if (loginType == 2) prefs.putString("quickid", Info.ID);
		if (rememberPassButton.isChecked()) {
			prefs.putString("username", usernameEdit.getText());
			prefs.putString("pass", passwordEdit.getText());
		} else {
			prefs.putString("username", "");
			prefs.putString("pass", "");
		}
		prefs.flush();
	}

	/**
	 * Returning to this screen restarts Loading, so onUpdate assigns the resources again, and the
	 * connector references are refreshed from the Casino parent. A previous successful login is
	 * logged out so the user starts at the menu again; isConnected keeps its value.
	 */
	@Override
	protected void onResume() {
		state = State.Loading;
		connector = ((Casino) parent).getConnector();
		fbConnector = ((Casino) parent).getFacebookConnector();
		responseController = ((Casino) parent).getResponseController();
		telephone = ((Casino) parent).getTelephone();

		if (alreadyLogin) {
			alreadyLogin = false;
			loginAsGuest = false;
			connector.logout();
		}
	}

	/**
	 * BACK on this screen quits the application.
	 */
	@Override
	public void onBackPressed() {
		Gdx.app.exit();
	}

	/**
	 * Runs each time loading finishes, including after every resume. stage.clear drops all actors
	 * and listeners. Each widget is then built only the first time and re-added afterwards, so
	 * widgets keep their text and listeners across visits while their animations, scale and alpha
	 * are reset below.
	 */
	@Override
	protected void onAssignResources() {
		stage.clear();
		// keyDown claims only BACK. keyUp acts only when the matching keyDown was seen here, so a
		// BACK release whose press went to another screen is ignored.
		stage.addListener(new ClickListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				keyCode = keycode;
				return keycode == Keys.BACK;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				boolean done = false;
				if (keycode == Keys.BACK && keyCode == keycode) {
					keyCode = -1;
					onBackPressed();
					done = true;
				}
				return done;
			}
		});

		if (background == null) background = loader.assignRegion("background");
		if (logoGame == null) {
			logoGame = new Image(loader.assignRegion("logo"));
			logoGame.setPosition((Game.VIRTUAL_WIDTH - logoGame.getWidth()) / 2, 30);
		}
		stage.addActor(logoGame);

		font = FontFactory.getFont18();
		// A new label is created on every call; stage.clear removed the earlier copy, so the stage
		// never holds two.
		Label versionLabel = new Label("Phiên bản: 1.0.0", new Label.LabelStyle(FontFactory.getFont18(), new Color(1, 0.45490196f, 0.039215688f, 0.5f)));
		versionLabel.setPosition(10, 20);
		stage.addActor(versionLabel);

		if (editTable == null) {
			editTable = new Table();
			editTable.setBounds((Game.VIRTUAL_WIDTH - 380) / 2, 140, 380, 150);
		}
		// The tables are cleared and their children re-added below, so repeated assignments do not
		// stack duplicate children.
		editTable.clear();
		editTable.setColor(Color.WHITE);
		editTable.setVisible(false);
		stage.addActor(editTable);

		if (usernameEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10f);
			// A cursor drawable is provided only on desktop.
			if (Casino.platform == Platform.Desktop) txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			usernameEdit = new TextField(username, txfStyle);

			// Positions are given in stage units and converted to table-local units by subtracting
			// editTable.getY(): with the table at 140, the username field lands at local y 75 and
			// the password field at 130.
			usernameEdit.setPosition((editTable.getWidth() - upRegion.getRegionWidth()) / 2, 215 - editTable.getY());
			usernameEdit.setWidth(upRegion.getRegionWidth());
			usernameEdit.setHeight(upRegion.getRegionHeight());
			usernameEdit.setMessageText("Tên đăng nhập");
			usernameEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			usernameEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Registers the field with the parent's virtual keyboard; the username and
					// forget-password fields pass 0, while both password fields pass 2.
					parent.getVirtualKeyboard().registerTextField(usernameEdit, 0, 0);
					return true;
				}
			});
		}
		editTable.addActor(usernameEdit);

		if (passwordEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10f);
			if (Casino.platform == Platform.Desktop) txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			passwordEdit = new TextField(password, txfStyle);
			passwordEdit.setPosition((editTable.getWidth() - upRegion.getRegionWidth()) / 2, 270 - editTable.getY());
			passwordEdit.setWidth(upRegion.getRegionWidth());
			passwordEdit.setHeight(upRegion.getRegionHeight());
			passwordEdit.setMessageText("Mật khẩu");
			passwordEdit.setPasswordMode(true);
			passwordEdit.setPasswordCharacter('*');
			passwordEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			passwordEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(passwordEdit, 2, 0);
					return true;
				}
			});
		}
		editTable.addActor(passwordEdit);

		if (loginTable == null) {
			loginTable = new Table();
			loginTable.setBounds(200, 230, 395, 130);
		}
		loginTable.clear();
		loginTable.setColor(Color.BLACK);
		loginTable.setVisible(false);
		stage.addActor(loginTable);

		if (rememberPassButton == null) {
			TextureRegion upRegion = loader.assignRegion("remember password_up");
			TextureRegion downRegion = loader.assignRegion("remember password_down");
			CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
			checkStyle.up = new TextureRegionDrawable(upRegion);
			checkStyle.checked = new TextureRegionDrawable(downRegion);
			checkStyle.font = FontFactory.getFont12();
			rememberPassButton = new CheckBox("", checkStyle);
			rememberPassButton.setChecked(savePass);
			rememberPassButton.setPosition(26, 105);
		}
		loginTable.addActor(rememberPassButton);

		if (rememberPassLabel == null) {
			LabelStyle style = new LabelStyle(font, Color.WHITE);
			rememberPassLabel = new Label("Ghi nhớ mật khẩu", style);
			rememberPassLabel.setPosition(rememberPassButton.getX() + rememberPassButton.getWidth() + 10, 115);
		}
		loginTable.addActor(rememberPassLabel);

		// Alpha doubles as a busy flag. touchDown accepts a press only at alpha 1, touchUp drops
		// alpha to 0.5, and the action sequence restores it 5 seconds after the submit runs. A
		// validation failure restores it at once so the user can retry.
		if (loginOkButton == null) {
			TextureRegion upRegion = loader.assignRegion("button_login");
			loginOkButton = new Button(new TextureRegionDrawable(upRegion), null);
			loginOkButton.setPosition(200, 160);
			loginOkButton.setOrigin(loginOkButton.getWidth() / 2, loginOkButton.getHeight() / 2);
			loginOkButton.setTransform(true);
			loginOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running && loginOkButton.getColor().a == 1) {
						loginOkButton.clearActions();
						loginOkButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					loginOkButton.clearActions();
					loginOkButton.getColor().a = 0.5f;
					// The submit logic runs only after the 0.1 s shrink-back animation, as a step
					// inside the action sequence.
					loginOkButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							loginType = 0;
							username = usernameEdit.getText();
							password = passwordEdit.getText();
							if (username != null && username.length() > 0) {
								if (password != null && password.length() > 0) {
									// Login is refused while an activation SMS is pending.
									if (waitingActive) {
										toast("Vui lòng chờ kích hoạt tài khoản thành công!");
									} else if (isConnected) {
										state = State.Connecting;
										ISFSObject params = SFSObject.newInstance();
										params.putUtfString("password", password);
										// The payload carries the password, the login type, fixed
										// partner and referral values, the device id and a fixed
										// version string; every login call in this class builds
										// the same shape.
										params.putInt("type", 0);
										params.putInt("partner_id", 1);
										params.putUtfString("ref_code", "0");
										params.putUtfString("imei", resolver.getDeviceId());
										params.putUtfString("version_code", "15/10/2015");
										connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
									} else {
										state = State.Connecting;
										connector.connect(host, Config.SOCKET_PORT_TCP, new UserConnectListener());
									}
								} else {
									toast("Chưa nhập mật khẩu!");
									loginOkButton.getColor().a = 1.0f;
								}
							} else {
								toast("Chưa nhập tên đăng nhập!");
								loginOkButton.getColor().a = 1.0f;
							}
						}
					}), Actions.delay(5), Actions.alpha(1.0f)));
				}
			});
		}
		// Clears any half-finished animation and the busy alpha left from a previous visit.
		loginOkButton.clearActions();
		loginOkButton.setScale(1f);
		loginOkButton.getColor().a = 1.0f;
		loginTable.addActor(loginOkButton);

		if (loginCancelButton == null) {
			loginCancelButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_register_cancel")), null);
			loginCancelButton.setTransform(true);
			loginCancelButton.setOrigin(loginCancelButton.getWidth() / 2, loginCancelButton.getHeight() / 2);
			loginCancelButton.setPosition(18, 160);
			loginCancelButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running) {
						loginCancelButton.clearActions();
						loginCancelButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					loginCancelButton.clearActions();
					loginCancelButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							showMenu();
						}
					})));
				}
			});
		}
		loginCancelButton.clearActions();
		loginCancelButton.setScale(1f);
		loginTable.addActor(loginCancelButton);

		if (forgetPassButton == null) {
			forgetPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("forgetpass_button")), null);
			forgetPassButton.setPosition(405, 10);
			forgetPassButton.setOrigin(forgetPassButton.getWidth() / 2, forgetPassButton.getHeight() / 2);
			forgetPassButton.setTransform(true);
			forgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running) {
						forgetPassButton.clearActions();
						forgetPassButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					forgetPassButton.clearActions();
					forgetPassButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							// Three paths lead to lobby.get_change_pass_info: reuse an open guest
							// session, log in as a guest on the current connection, or connect
							// first. The reply is handled as get_change_pass_info in
							// onUpdateResponseQueue.
							if (loginAsGuest) {
								ISFSObject params = new SFSObject();
								params.putInt("partner_id", 1);
								connector.send("lobby.get_change_pass_info", params, true);
							} else if (isConnected) {
								state = State.Connecting;
								ISFSObject params = SFSObject.newInstance();
								params.putUtfString("password", password);
								params.putInt("type", 0);
								params.putInt("partner_id", 1);
								params.putUtfString("ref_code", "0");
								params.putUtfString("imei", resolver.getDeviceId());
								params.putUtfString("version_code", "15/10/2015");
								// An empty user name and password open a guest session;
								// GuestLoginToRequestPassListener then sends the request.
								connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRequestPassListener());
							} else {
								state = State.Connecting;
								connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToRequestPassListener());
							}
						}
					})));
				}
			});
		}
		// Payment permission forces the recovery button on. The config thread sets
		// Config.PAYMENT_PERMISSION, so the button reflects whatever value had arrived when this
		// line ran.
		if (Config.PAYMENT_PERMISSION) Config.FORGET_PASS_FUNCTION = true;
		forgetPassButton.setVisible(Config.FORGET_PASS_FUNCTION);
		loginTable.addActor(forgetPassButton);

		if (registerTable == null) {
			registerTable = new Table();
			registerTable.setBounds(200, 290, 395, 130);
		}
		registerTable.clear();
		registerTable.setColor(Color.WHITE);
		registerTable.setVisible(false);
		stage.addActor(registerTable);

		// Uses the same busy-alpha gate as the login button: it accepts a press only at alpha 1,
		// dims to 0.5, and restores 5 seconds after the submit.
		if (registerOkButton == null) {
			TextureRegion upRegion = loader.assignRegion("button_register");
			registerOkButton = new Button(new TextureRegionDrawable(upRegion), null);
			registerOkButton.setTransform(true);
			registerOkButton.setOrigin(registerOkButton.getWidth() / 2, registerOkButton.getHeight() / 2);
			registerOkButton.setPosition(200, 100);
			registerOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running && registerOkButton.getColor().a == 1) {
						registerOkButton.clearActions();
						registerOkButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					registerOkButton.clearActions();
					registerOkButton.getColor().a = 0.5f;
					registerOkButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							username = usernameEdit.getText();
							password = passwordEdit.getText();
							confpassword = pwconfirmEdit.getText();
							// Checks run in this order: user name, password, confirmation, length
							// of at least 6, then match; "abc12" fails on length before the match
							// is checked. Each failure shows a toast and re-enables the button.
							if (username != null && username.length() > 0) {
								if (password != null && password.length() > 0) {
									if (confpassword != null && confpassword.length() > 0) {
										if (password.length() < 6) {
											toast("Mật khẩu phải chứa ít nhất 6 ký tự!");
											registerOkButton.getColor().a = 1.0f;
										} else if (!password.equals(confpassword)) {
											toast("Xác nhận mật khẩu không chính xác!");
											registerOkButton.getColor().a = 1.0f;
										} else if (loginAsGuest) {
											ISFSObject params = new SFSObject();
											params.putUtfString("user_name", username);
											params.putUtfString("password", password);
											params.putInt("partner_id", 1);
											params.putUtfString("ref_code", "0");
											params.putUtfString("platform", Casino.platform + " - " + ((Casino) parent).getPlatformResolver().getDeviceName());
											// The device type defaults to 2 and becomes 3 only on
											// iOS, so desktop builds also send 2.
											int type = 2;
											if (Casino.platform == Platform.Android) type = 2;
											else if (Casino.platform == Platform.iOS) type = 3;
											params.putInt("type", type);
											params.putUtfString("imei", resolver.getDeviceId());
											connector.send("lobby.register", params, true);
										} else if (isConnected) {
											state = State.Connecting;
											ISFSObject params = SFSObject.newInstance();
											params.putUtfString("password", password);
											params.putInt("type", 0);
											params.putInt("partner_id", 1);
											params.putUtfString("ref_code", "0");
											params.putUtfString("imei", resolver.getDeviceId());
											params.putUtfString("version_code", "15/10/2015");
											connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRegisterListener());
										} else {
											state = State.Connecting;
											connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToRegisterListener());
										}
									} else {
										toast("Chưa xác nhận mật khẩu!");
										registerOkButton.getColor().a = 1.0f;
									}
								} else {
									toast("Chưa nhập mật khẩu!");
									registerOkButton.getColor().a = 1.0f;
								}
							} else {
								toast("Chưa nhập tên đăng nhập!");
								registerOkButton.getColor().a = 1.0f;
							}
						}
					}), Actions.delay(5), Actions.alpha(1.0f)));
				}
			});
		}
		registerOkButton.clearActions();
		registerOkButton.setScale(1f);
		registerOkButton.getColor().a = 1.0f;
		registerTable.addActor(registerOkButton);

		if (registerCancelButton == null) {
			TextureRegion upRegion = loader.assignRegion("button_register_cancel");
			registerCancelButton = new Button(new TextureRegionDrawable(upRegion), null);
			registerCancelButton.setTransform(true);
			registerCancelButton.setOrigin(registerCancelButton.getWidth() / 2, registerCancelButton.getHeight() / 2);
			registerCancelButton.setPosition(18, 100);
			registerCancelButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running) {
						registerCancelButton.clearActions();
						registerCancelButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					registerCancelButton.clearActions();
					registerCancelButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							showMenu();
						}
					})));
				}
			});
		}
		registerCancelButton.clearActions();
		registerCancelButton.setScale(1f);
		registerTable.addActor(registerCancelButton);

		if (pwconfirmEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10f);
			if (Casino.platform == Platform.Desktop) txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			pwconfirmEdit = new TextField("", txfStyle);
			pwconfirmEdit.setPosition(26, 35);
			pwconfirmEdit.setWidth(upRegion.getRegionWidth());
			pwconfirmEdit.setHeight(upRegion.getRegionHeight());
			pwconfirmEdit.setMessageText("Xác nhận mật khẩu");
			pwconfirmEdit.setPasswordMode(true);
			pwconfirmEdit.setPasswordCharacter('*');
			pwconfirmEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			pwconfirmEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(pwconfirmEdit, 2, 0);
					return true;
				}
			});
		}
		registerTable.addActor(pwconfirmEdit);

		if (menuTable == null) {
			menuTable = new Table();
			menuTable.setBounds((Game.VIRTUAL_WIDTH - 290) / 2, 190, 290, 195);
		}
		menuTable.clear();
		menuTable.setColor(Color.WHITE);
		menuTable.setVisible(true);
		stage.addActor(menuTable);
		
		if (quickloginMenuButton == null) {
			quickloginMenuButton = new Button(new TextureRegionDrawable(loader.assignRegion("quick_login_menu")), null);
			quickloginMenuButton.setTransform(true);
			quickloginMenuButton.setOrigin(quickloginMenuButton.getWidth() / 2, quickloginMenuButton.getHeight() / 2);
			// Quick login sits left of loginPosition.x on the upper row: for a 120-wide button, x
			// = 40 - 10 - 60 = -30 in menuTable coordinates.
			quickloginMenuButton.setPosition(loginPosition.x - spaceButton - quickloginMenuButton.getWidth() / 2, loginPosition.y + 80);
			quickloginMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running && quickloginMenuButton.getColor().a == 1) {
						quickloginMenuButton.clearActions();
						quickloginMenuButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					quickloginMenuButton.clearActions();
					quickloginMenuButton.getColor().a = 0.5f;
					// The flag is cleared before login, so UserLoginListener restores the cached
					// quick identity unless a login_error reply supplies a new name.
					Info.CHANGE_QUICK_NAME_LOGIN = false;
					quickloginMenuButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							loginType = 2;
							// Quick login sends the cached quickname with an empty password and
							// type 2; on first use, quickname is empty.
							username = quickname;
							password = "";
							if (isConnected) {
								state = State.Connecting;
								ISFSObject params = SFSObject.newInstance();
								params.putUtfString("password", password);
								params.putInt("type", loginType);
								params.putInt("partner_id", 1);
								params.putUtfString("ref_code", "0");
								params.putUtfString("imei", resolver.getDeviceId());
								params.putUtfString("version_code", "15/10/2015");
								connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
							} else {
								state = State.Connecting;
								connector.connect(host, Config.SOCKET_PORT_TCP, new UserConnectListener());
							}
						}
					}), Actions.delay(5), Actions.alpha(1.0f)));
				}
			});
		}
		quickloginMenuButton.clearActions();
		quickloginMenuButton.setScale(1f);
		quickloginMenuButton.getColor().a = 1.0f;
		menuTable.addActor(quickloginMenuButton);

		if (loginMenuButton == null) {
			loginMenuButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_login")), null);
			loginMenuButton.setTransform(true);
			// The login and Facebook menu buttons scale around a point spaceButton in from their
			// left edge, while the other menu buttons scale around their centre.
			loginMenuButton.setOrigin(spaceButton, loginMenuButton.getHeight() / 2);
			// Mirrors the register button: x = 40 + w/2 + 10, so a 120-wide button starts at 110,
			// on the lower row at y 80.
			loginMenuButton.setPosition(loginPosition.x + loginMenuButton.getWidth() / 2 + spaceButton, loginPosition.y);
			loginMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running) {
						loginMenuButton.clearActions();
						loginMenuButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					loginMenuButton.clearActions();
					loginMenuButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							showLogin();
						}
					})));
				}
			});
		}
		loginMenuButton.clearActions();
		loginMenuButton.setScale(1f);
		menuTable.addActor(loginMenuButton);

		if (facebookMenuButton == null) {
			facebookMenuButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_facebook_menu")), null);
			facebookMenuButton.setTransform(true);
			facebookMenuButton.setOrigin(spaceButton, facebookMenuButton.getHeight() / 2);
			facebookMenuButton.setPosition(loginPosition.x + facebookMenuButton.getWidth() / 2 + spaceButton, loginPosition.y + 80);
			facebookMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running && facebookMenuButton.getColor().a == 1) {
						facebookMenuButton.clearActions();
						facebookMenuButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					facebookMenuButton.clearActions();
					facebookMenuButton.getColor().a = 0.5f;
					facebookMenuButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							// Type 1; once the social login returns user info, UserLoginFBListener
							// continues with the server login.
							loginType = 1;
							fbConnector.login(new UserLoginFBListener());
						}
					}), Actions.delay(5), Actions.alpha(1.0f)));
				}
			});
		}
		facebookMenuButton.clearActions();
		facebookMenuButton.setScale(1f);
		facebookMenuButton.getColor().a = 1.0f;
		menuTable.addActor(facebookMenuButton);

		if (registerMenuButton == null) {
			registerMenuButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_register")), null);
			registerMenuButton.setTransform(true);
			registerMenuButton.setOrigin(registerMenuButton.getWidth() / 2, registerMenuButton.getHeight() / 2);
			registerMenuButton.setPosition(loginPosition.x - registerMenuButton.getWidth() / 2 - spaceButton, loginPosition.y);
			registerMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT && state == State.Running) {
						registerMenuButton.clearActions();
						registerMenuButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					registerMenuButton.clearActions();
					registerMenuButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.swingIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							showRegister();
						}
					})));
				}
			});
		}
		registerMenuButton.clearActions();
		registerMenuButton.setScale(1f);
		menuTable.addActor(registerMenuButton);

		// Added after the menus and before the dialogs, so it covers the menus and forms but sits
		// under every dialog; its touchDown returns true, which swallows taps meant for widgets
		// beneath it.
		if (marquee == null) {
			marquee = new StretchImage(loader.assignPatch("marquee"));
			marquee.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			marquee.setWidth(Game.VIRTUAL_WIDTH);
			marquee.setHeight(Game.VIRTUAL_HEIGHT);
		}
		marquee.setVisible(false);
		stage.addActor(marquee);

		// Each dialog is a transformed table kept in the stage at scale 0 and shown by scaling to
		// 1 with a fade. Its own touchDown returns true, so taps on empty dialog areas do not fall
		// through.
		if (activeDialog == null) {
			activeDialog = new Table();
			activeDialog.setTransform(true);
			activeDialog.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image dialogBackground = new Image(loader.assignRegion("dialog"));
			activeDialog.addActor(dialogBackground);
			dialogWidth = dialogBackground.getWidth();
			activeDialog.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2, (Game.VIRTUAL_HEIGHT - dialogBackground.getHeight()) / 2);
			activeDialog.setOrigin(dialogBackground.getWidth() / 2, dialogBackground.getHeight() / 2);

			activeLabel = new Label("", new LabelStyle(FontFactory.getFont22(), Color.WHITE));
			activeDialog.addActor(activeLabel);

			TextureRegion region = loader.assignRegion("button_yes_up");
			okActiveButton = new Button(new TextureRegionDrawable(region), null);
			okActiveButton.setPosition(dialogWidth - region.getRegionWidth() - 40.0f, 185);
			okActiveButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT) {
						okActiveButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okActiveButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					activeDialog.clearActions();
					// Hiding scales to 0 over 0.4 s while fading over 0.6 s; the table stays in
					// the stage, ready for the next show.
					activeDialog.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
					// Sends the activation SMS with the number and syntax supplied by the server,
					// then sets waitingActive so further login attempts are refused until a
					// recharge_sms REG reply arrives.
					if (telephone != null) {
						waitingActive = true;
						telephone.sendSms(activeNumber, activeSyntax, null);
					}
				}
			});
			activeDialog.addActor(okActiveButton);

			region = loader.assignRegion("button_no_up");
			cancelActiveButton = new Button(new TextureRegionDrawable(region), null);
			cancelActiveButton.setPosition(40.0f, 185);
			cancelActiveButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT) {
						cancelActiveButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelActiveButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					activeDialog.clearActions();
					activeDialog.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				}
			});
			activeDialog.addActor(cancelActiveButton);
		}
		activeDialog.clearActions();
		activeDialog.setScale(0);
		stage.addActor(activeDialog);

		if (forgetPassBoard == null) {
			forgetPassBoard = new Table();
			forgetPassBoard.setTransform(true);
			forgetPassBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			forgetPassBoard.addActor(background);
			forgetPassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			forgetPassBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

			forgetPassLabel = new Label("", new LabelStyle(FontFactory.getFont20(), Color.WHITE));
			forgetPassBoard.addActor(forgetPassLabel);

			Image edit = new Image(loader.assignRegion("phone_number"));
			edit.setPosition(38.0f, 130.0f);
			forgetPassBoard.addActor(edit);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			txtFieldStyle.messageFontColor = new Color(1f, 1f, 1f, 0.3f);
			forgetPassEdit = new TextField("", txtFieldStyle);
			forgetPassEdit.setMessageText("Tên đăng nhập");
			forgetPassEdit.setBounds(45, 137, 280, 30);
			forgetPassEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			forgetPassEdit.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(forgetPassEdit, 0, 0);
					return true;
				}
			});
			forgetPassBoard.addActor(forgetPassEdit);

			TextureRegion region = loader.assignRegion("button_yes_up");
			okForgetPassButton = new Button(new TextureRegionDrawable(region), null);
			okForgetPassButton.setPosition(background.getWidth() - region.getRegionWidth() - 40.0f, 185);
			okForgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT) {
						okForgetPassButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okForgetPassButton.setColor(1f, 1f, 1f, 1f);
					String name = forgetPassEdit.getText();
					if (name != null && name.length() > 0) {
						if (telephone != null) {
							waitingActive = true;
							// Matcher.quoteReplacement makes characters such as $ and backslash in
							// the typed name literal, so a name like a$b replaces <name> exactly
							// as written rather than being read as a group reference.
							telephone.sendSms(forgetPassNumber, forgetPassSyntax.replaceFirst("<name>", Matcher.quoteReplacement(name)), null);
						}
						marquee.setVisible(false);
						forgetPassBoard.clearActions();
						forgetPassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
					} else {
						toast("Chưa nhập tên đăng nhập!");
					}
				}
			});
			forgetPassBoard.addActor(okForgetPassButton);

			region = loader.assignRegion("button_no_up");
			cancelForgetPassButton = new Button(new TextureRegionDrawable(region), null);
			cancelForgetPassButton.setPosition(40.0f, 185);
			cancelForgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT) {
						cancelForgetPassButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelForgetPassButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					forgetPassBoard.clearActions();
					forgetPassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				}
			});
			forgetPassBoard.addActor(cancelForgetPassButton);
		}
		forgetPassBoard.clearActions();
		forgetPassBoard.setScale(0);
		stage.addActor(forgetPassBoard);

		if (maintainanceBoard == null) {
			maintainanceBoard = new Table();
			maintainanceBoard.setTransform(true);
			maintainanceBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			maintainanceBoard.addActor(background);
			maintainanceBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			maintainanceBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

			maintainanceLabel = new Label("", new LabelStyle(FontFactory.getFont22(), Color.WHITE));
			maintainanceBoard.addActor(maintainanceLabel);

			okMaintainanceButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okMaintainanceButton.setPosition((background.getWidth() - okMaintainanceButton.getWidth()) / 2.0f, background.getHeight() - 20 - okMaintainanceButton.getHeight());
			okMaintainanceButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean done = false;
					if (button == Buttons.LEFT) {
						okMaintainanceButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						done = true;
					}
					return done;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okMaintainanceButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					maintainanceBoard.clearActions();
					maintainanceBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				}
			});
			maintainanceBoard.addActor(okMaintainanceButton);
		}
		maintainanceBoard.clearActions();
		maintainanceBoard.setScale(0);
		stage.addActor(maintainanceBoard);

		// The config thread may set maintainance before the stage exists; this block shows the
		// board in that case, and the runnable posted by getGameConfig covers the case where the
		// stage already exists. Here the wrap width is 340 and the centring width is 380.
		if (maintainance) {
			String message = "Máy chủ đang được bảo trì, vui lòng quay trở lại sau " + maintainanceTime + " nữa.";
			message = Utils.alignString(message, 340, FontFactory.getFont22());
			maintainanceLabel.setText(message);
			maintainanceLabel.pack();
			maintainanceLabel.setPosition((380 - maintainanceLabel.getWidth()) / 2, 50);

			marquee.setVisible(true);
			maintainanceBoard.clearActions();
			maintainanceBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		}

		// The OK button gets no listener here; each alert attaches its own through
		// okAlertListener.
		if (alertBoard == null) {
			alertBoard = new Table();
			alertBoard.setTransform(true);
			alertBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			alertBoard.addActor(background);
			alertBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			alertBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

			alertLabel = new Label("", new LabelStyle(FontFactory.getFont22(), Color.WHITE));
			alertBoard.addActor(alertLabel);
			okAlertButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okAlertButton.setPosition((background.getWidth() - okAlertButton.getWidth()) / 2.0f, background.getHeight() - 20 - okAlertButton.getHeight());
			alertBoard.addActor(okAlertButton);
		}
		alertBoard.clearActions();
		alertBoard.setScale(0);
		stage.addActor(alertBoard);

		// Built once and kept at scale 0 while idle; toast() animates it in and then back to 0.
		if (toast == null) {
			LabelStyle labelStyle = new LabelStyle();
			labelStyle.background = new NinePatchDrawable(patch);
			labelStyle.font = FontFactory.getFont18();
			labelStyle.fontColor = Color.WHITE;
			label = new Label("", labelStyle);
			label.setAlignment(0);

			toast = new Table();
			toast.setTransform(true);
			toast.addActor(label);
			toast.setScale(0f);
		}
		stage.addActor(toast);

	}

	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		// The viewport values passed in are not used; the FitViewport recomputes itself from the
		// window size.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Handles a connection-level error: it marks the socket as lost, leaves Connecting so the
	 * spinner stops, and shows the alert whose OK button exits the application.
	 */
	@Override
	public void onErrorDispatched(String message) {
		isConnected = false;
		if (state == State.Connecting) state = State.Running;
		String s = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
		alertLabel.setText(s);
		alertLabel.pack();
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, 50);

		marquee.setVisible(true);
		okAlertButton.clearActions();
		// Removing the previous alert listener first stops an older action from also firing on the
		// same press.
		if (okAlertListener != null) okAlertButton.removeListener(okAlertListener);
		okAlertButton.addListener(okAlertListener = new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean done = false;
				if (button == Buttons.LEFT) {
					okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					done = true;
				}
				return done;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okAlertButton.setColor(1f, 1f, 1f, 1f);
				Gdx.app.exit();
			}
		});
		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
	}

	/**
	 * Queues the shared atlases, sounds and music plus this screen's two packs. Nothing blocks
	 * here; onUpdate drives AssetManager.update until everything is loaded.
	 */
	@Override
	public void load() {
		AssetManager asset = parent.getAssetManager();
		for (int i = 0; i < Config.resources.length; i++)
			asset.load(Config.resources[i], TextureAtlas.class);

		for (int i = 0; i < Config.sounds.length; i++)
			asset.load(Config.sounds[i], Sound.class);

		for (int i = 0; i < Config.musics.length; i++)
			asset.load(Config.musics[i], Music.class);

		loader.load();
	}

	/**
	 * The sequence sets alpha 0, fades in over 0.2 s, grows to full size over 0.2 s, holds for 3
	 * s, fades out over 0.3 s, and finally scaleBy(-1,-1) takes scale 1 back to 0, so the next
	 * toast grows from nothing. clearActions lets a new message cut off the current one.
	 */
	private void toast(String message) {
		label.setText(message);
		label.pack();
		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2, 300f);
		toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		toast.clearActions();
		toast.addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.2f, Interpolation.fade), Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut), Actions.delay(3f), Actions.alpha(1f), Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));
	}

	/**
	 * Releases only this screen's own packs; the assets that load() queued from Config are not
	 * unloaded here.
	 */
	@Override
	public void unload() {
		loader.unload();
	}

	/**
	 * Dispatches queued server commands by name, and names not matched here are dropped. Replies
	 * that arrive over a guest session log that session out, because it was opened only for the
	 * one request.
	 */
	private void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if (cmd.equals("register")) {
			// The register button is re-enabled as soon as the reply arrives, whatever the
			// outcome.
			registerOkButton.getColor().a = 1.0f;
			boolean success = params.getBool("is_success");
			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}
			if (success) {
				toast("Đăng ký thành công!");
				showLogin();
			} else {
				String reason = params.getUtfString("reason");
				toast(reason);
			}

		} else if (cmd.equals("login_error")) {
			loginOkButton.getColor().a = 1.0f;
			String str = params.getUtfString("data");
			// The error payload is JSON embedded between << and >>: for data x<<{ec:2,em:"..."}>>
			// only the text between the markers is parsed. ec is read as a Float and compared as a
			// float.
			if (str.contains("<<") && str.contains(">>")) {
				Json json = new Json();
				ObjectMap<String, Object> data = json.fromJson(ObjectMap.class, str.substring(str.indexOf("<<") + 2, str.indexOf(">>")));
				float error = (Float) data.get("ec");
				String message = (String) data.get("em");
				// After a quick-login error that carries a new login name, that name becomes both
				// Info.USER_NAME and quickname, and the change flag ends up false.
				if (loginType == 2 && data.containsKey("$FS_NEW_LOGIN_NAME")) {
					Info.USER_NAME = (String) data.get("$FS_NEW_LOGIN_NAME");
					Info.CHANGE_QUICK_NAME_LOGIN = true;
					Info.URL_AVATAR = "0";
					
					if (Info.CHANGE_QUICK_NAME_LOGIN) {
						quickname = Info.USER_NAME;
						Info.CHANGE_QUICK_NAME_LOGIN = false;
					} else {
						if (quickname.length() > 0) Info.USER_NAME = quickname;
					}
				}
				// Code 43 starts the activation flow, in which a guest session requests
				// get_active_info for the user. Codes 2 and 3 show the server message as a toast,
				// and any other code shows nothing.
				if (error == 43) {
					if (isConnected) {
						state = State.Connecting;
						ISFSObject params1 = SFSObject.newInstance();
						params1.putUtfString("password", password);
						params1.putInt("type", 0);
						params1.putInt("partner_id", 1);
						params1.putUtfString("ref_code", "0");
						params1.putUtfString("imei", resolver.getDeviceId());
						params1.putUtfString("version_code", "15/10/2015");
						connector.login("", "", params1, Config.ZONE_GAME, new GuestLoginToActiveListener());
					} else {
						state = State.Connecting;
						connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToActiveListener());
					}
				} else if (error == 2) {
					toast(message);
				} else if (error == 3) {
					toast(message);
				}
			} else {
				// Without the markers, a fixed failure message is shown instead.
				toast("Đăng nhập không thành công, vui lòng thoát chương trình và thử lại!");
			}
		} else if (cmd.equals("get_active_info")) {
			// Fills the activation dialog from the reply and opens it over the marquee; the stored
			// syntax and number are used later by okActiveButton.
			state = State.Running;
			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}
			activeSyntax = params.getUtfString("syntax");
			activeNumber = params.getUtfString("active_number");
			params.getInt("fee");
			String message = params.getUtfString("message");
			message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
			activeLabel.setText(message);
			activeLabel.pack();
			activeLabel.setPosition((dialogWidth - activeLabel.getWidth()) / 2, 45);

			marquee.setVisible(true);
			activeDialog.clearActions();
			activeDialog.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		} else if (cmd.equals("recharge_sms")) {
			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}
			// Only action REG is handled. A number_register equal to 5 picks the longer message.
			// money is grouped by the default locale, so 50000 becomes 50,000 in an English
			// locale.
			if (params.getUtfString("action").equals("REG")) {
				waitingActive = false;
				long money = params.getLong("money_recharge");
				String message;
				if (params.getLong("number_register") == 5) message = "Bạn đã kích hoạt tài khoản thành công và được tặng ngay " + NumberFormat.getInstance().format(money) + "$. Số điện thoại này đã đăng ký đủ 5 tài khoản và không thể đăng ký thêm.";
				else
					message = "Bạn đã kích hoạt tài khoản thành công và được tặng ngay " + NumberFormat.getInstance().format(money) + "$. Hãy đăng nhập để bắt đầu chơi game.";

				message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
				alertLabel.setText(message);
				alertLabel.pack();
				alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, 50);

				okAlertButton.clearActions();
				if (okAlertListener != null) okAlertButton.removeListener(okAlertListener);
				// This alert's OK only closes the board and the marquee, unlike the
				// connection-error alert, whose OK exits.
				okAlertButton.addListener(okAlertListener = new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						boolean done = false;
						if (button == Buttons.LEFT) {
							okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
							done = true;
						}
						return done;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						okAlertButton.setColor(1f, 1f, 1f, 1f);
						alertBoard.clearActions();
						alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
						marquee.setVisible(false);
					}
				});

				alertBoard.clearActions();
				alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
				marquee.setVisible(true);
			}
		} else if (cmd.equals("get_change_pass_info")) {
			state = State.Running;
			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}
			// The number and syntax are kept for okForgetPassButton, which sends the SMS with the
			// typed name in place of <name>. The label wraps 30 units inside the dialog width, 10
			// units more than the other dialogs allow.
			forgetPassNumber = params.getUtfString("active_number");
			forgetPassSyntax = params.getUtfString("syntax");
			int fee = params.getInt("fee");
			String message = "Nhập tên đăng nhập để lấy lại mật khẩu hoặc soạn tin theo cú pháp: " + forgetPassSyntax + " gửi " + forgetPassNumber + " (phí tin nhắn là: " + NumberFormat.getInstance().format(fee) + "Đ)";
			message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			forgetPassLabel.setText(message);
			forgetPassLabel.pack();
			forgetPassLabel.setPosition((dialogWidth - forgetPassLabel.getWidth()) / 2, 30);

			forgetPassBoard.clearActions();
			forgetPassBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
			marquee.setVisible(true);
		}

	}

	/**
	 * Hides the register form at once, while the menu fades over 0.3 s and only then becomes
	 * invisible; the shared edit table and the login table fade in. clearActions stops an earlier
	 * fade from hiding a table that is being shown again.
	 */
	private void showLogin() {
		registerTable.setVisible(false);
		menuTable.clearActions();
		menuTable.addAction(Actions.sequence(Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
			@Override
			public void run() {
				menuTable.setVisible(false);
			}
		})));

		editTable.setVisible(true);
		editTable.clearActions();
		editTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));
		loginTable.setVisible(true);
		loginTable.clearActions();
		loginTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));
		loginOkButton.getColor().a = 1.0f;
	}

	/**
	 * Mirrors showLogin for the register form. The user name and password fields are shared, and
	 * only the confirmation field lives in registerTable.
	 */
	private void showRegister() {
		loginTable.setVisible(false);
		menuTable.clearActions();
		menuTable.addAction(Actions.sequence(Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
			@Override
			public void run() {
				menuTable.setVisible(false);
			}
		})));

		editTable.setVisible(true);
		editTable.clearActions();
		editTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));
		registerTable.setVisible(true);
		registerTable.clearActions();
		registerTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));
		registerOkButton.getColor().a = 1.0f;
	}

	/**
	 * Fades out only the forms that are visible, then restores the social and quick login buttons
	 * to alpha 1 so they accept presses even during their 5 second hold.
	 */
	private void showMenu() {
		if (editTable.isVisible()) {
			editTable.clearActions();
			editTable.addAction(Actions.sequence(Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
				@Override
				public void run() {
					editTable.setVisible(false);
				}
			})));
		}
		if (loginTable.isVisible()) {
			loginTable.clearActions();
			loginTable.addAction(Actions.sequence(Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
				@Override
				public void run() {
					loginTable.setVisible(false);
				}
			})));
		}
		if (registerTable.isVisible()) {
			registerTable.clearActions();
			registerTable.addAction(Actions.sequence(Actions.alpha(0f, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
				@Override
				public void run() {
					registerTable.setVisible(false);
				}
			})));
		}

		menuTable.setVisible(true);
		menuTable.clearActions();
		menuTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));
		facebookMenuButton.getColor().a = 1.0f;
		quickloginMenuButton.getColor().a = 1.0f;
	}

	/**
	 * Shows a message in the alert board; its OK button closes the board, returns to Running and
	 * exits the application.
	 */
	private void showLoginError(String message) {
		String s = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
		alertLabel.setText(s);
		alertLabel.pack();
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, 50);

		marquee.setVisible(true);
		okAlertButton.clearActions();
		if (okAlertListener != null) okAlertButton.removeListener(okAlertListener);
		okAlertButton.addListener(okAlertListener = new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean done = false;
				if (button == Buttons.LEFT) {
					okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					done = true;
				}
				return done;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okAlertButton.setColor(1f, 1f, 1f, 1f);
				alertBoard.clearActions();
				alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				state = State.Running;
				Gdx.app.exit();
			}
		});
		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
	}

	/**
	 * Starts up to four background threads: the main config only when Config.GET_CONFIG_HTTP is
	 * set, and the rules, regulation and exchange texts every time. Each thread catches and prints
	 * its own exceptions, so a failed fetch leaves the earlier values in place. Only the posted
	 * runnable touches the stage.
	 */
	private void getGameConfig() {
		if (Config.GET_CONFIG_HTTP) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = getStringFromUrl("https://game-config.example/config/config_android_2.html");
						Json json = new Json();
						ObjectMap<String, Object> data = json.fromJson(ObjectMap.class, result);
						// Values are read as strings and converted, so the casts expect host, zone
						// and port to arrive as strings, while payment_permision is cast to
						// Boolean.
						maintainance = Boolean.valueOf((String) data.get("maintainance"));

						Config.HOST = String.valueOf((String) data.get("server_primary_host"));
						Config.ZONE_GAME = String.valueOf((String) data.get("zone"));
						Config.SOCKET_PORT_TCP = Integer.valueOf((String) data.get("server_primary_port"));
						// A primary host of one character or fewer falls back to the backup host
						// and port.
						if (Config.HOST.length() <= 1) {
							Config.HOST = String.valueOf((String) data.get("server_backup_host"));
							Config.SOCKET_PORT_TCP = Integer.valueOf((String) data.get("server_backup_port"));
						}
						host = Config.HOST;
						String uploadFileUri = String.valueOf((String) data.get("upload_avatar"));
						if (uploadFileUri != null && uploadFileUri.length() > 1) Config.UPLOAD_URI = uploadFileUri;
						Config.PAYMENT_PERMISSION = (Boolean) data.get("payment_permision");

						Array arrayMethodPayment = (Array) data.get("payment_method");
						// Payment flags are only switched on here, never off.
						for (int i = 0; i < arrayMethodPayment.size; i++) {
							String paymentType = arrayMethodPayment.get(i).toString();
							if (paymentType.equals("PAYMENT_CARD")) Config.PAYMENT_CARD = true;
							else if (paymentType.equals("PAYMENT_SMS")) Config.PAYMENT_SMS = true;
							else if (paymentType.equals("PAYMENT_IAP")) Config.PAYMENT_IAP = true;
						}

						if (maintainance) {
							String timeStr = (String) data.get("time_open");
							// time_open is parsed as yyyy/MM/dd HH:mm:ss in the Asia/Ho_Chi_Minh
							// zone and compared with the current instant.
							Calendar cal = Calendar.getInstance();
							cal.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
							DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							format.setTimeZone(cal.getTimeZone());
							Date maintainanceFinish = format.parse(timeStr);
							Date current = new Date();
							// The difference is in milliseconds. For 3,725,000 ms: second = 5,
							// minute = 2, hour = 1, which gives the hour-and-minute form. hour is
							// taken modulo 24, so a 25-hour wait shows as 1 hour. A finish time
							// already passed yields no positive part and clears maintainance.
							long diffSeconds = maintainanceFinish.getTime() - current.getTime();
							long second = diffSeconds / 1000 % 60;
							long minute = diffSeconds / (60 * 1000) % 60;
							long hour = diffSeconds / (60 * 60 * 1000) % 24;
							if (hour > 0) {
								maintainanceTime = String.format("%02d giờ %02d phút", hour, minute);
							} else if (minute > 0) {
								maintainanceTime = String.format("%02d phút", minute);
							} else if (second > 0) {
								maintainanceTime = String.format("%d giây", second);
							} else {
								maintainance = false;
							}
						}
						// UI changes are posted to the render thread. The null check covers the
						// case where onAssignResources has not built the board yet; that method
						// then shows the board itself from the flag.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if (maintainance && maintainanceBoard != null) {
									String message = "Máy chủ đang được bảo trì, vui lòng quay trở lại sau " + maintainanceTime + " nữa.";
									message = Utils.alignString(message, 340, FontFactory.getFont22());
									maintainanceLabel.setText(message);
									maintainanceLabel.pack();
									maintainanceLabel.setPosition((380 - maintainanceLabel.getWidth()) / 2, 50);

									marquee.setVisible(true);
									maintainanceBoard.clearActions();
									maintainanceBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = getStringFromUrl("https://game-config.example/config/rules.json");
					Json json = new Json();
					// rules.json is read as a JSON array of Base64 strings, and each one is
					// decoded into Info.RULES in order.
					ArrayList<String> rules = json.fromJson(ArrayList.class, result);
					Info.RULES = new String[rules.size()];
					for (int i = 0; i < Info.RULES.length; i++) {
						Info.RULES[i] = Base64Coder.decodeString(rules.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = getStringFromUrl("https://game-config.example/config/regulation.json");
					Info.REGULATION = Base64Coder.decodeString(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getStringFromUrlUtf8 returns null on failure, so Info.REGULATION_EXCHANGE
					// can become null.
					String result = getStringFromUrlUtf8("https://game-config.example/config/rule_doithuong.txt", "");
					Info.REGULATION_EXCHANGE = result;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * POSTs urlParameters as a form body and returns the response with a '\n' after each line; any
	 * exception yields null. The reader decodes with the platform default charset, and the
	 * connection is disconnected in finally once it was opened.
	 */
	private String getStringFromUrlUtf8(String targetURL, String urlParameters) {
		HttpURLConnection connection = null;
		try {
			// Create connection
			URL url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setUseCaches(false);
			connection.setDoOutput(true);

			// Send request
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.close();

			// Get Response
			InputStream is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				response.append(line);
				response.append('\n');
			}
			rd.close();
			return response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * GETs the URL with a 60 s read timeout and joins the lines without separators, so a
	 * multi-line body arrives as one line. On IOException it returns whatever was read so far,
	 * which may be an empty string.
	 */
	private String getStringFromUrl(String url) {
		HttpURLConnection connection = null;
		String result = "";
		try {
			URL serverAddress = null;
			serverAddress = new URL(url);
			connection = (HttpURLConnection) serverAddress.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.setReadTimeout(60000);
			connection.connect();
			DataInputStream input = new DataInputStream(connection.getInputStream());
			String str = "";
			while (null != ((str = input.readLine()))) {
				result += str;
			}
			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			connection.disconnect();
		}
		return result;
	}

	/**
	 * Continues a user login after the connect step: success marks the socket connected and logs
	 * in with the current username, password and loginType.
	 */
	private class UserConnectListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			isConnected = true;
			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", loginType);
			params.putInt("partner_id", 1);
			params.putUtfString("ref_code", "0");
			params.putUtfString("imei", resolver.getDeviceId());
			params.putUtfString("version_code", "15/10/2015");
			connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
		}

		@Override
		public void error() {
			// Retry once with the backup server before giving up
			if (host.equals("203.0.113.10")) {
				// On the fallback host, a failure ends the flow: the screen returns to Running and
				// shows a network toast.
				state = State.Running;
				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
				return;
			}

			// host keeps this fallback value afterwards, so every later connect in any flow goes
			// there first.
			host = "203.0.113.10";
			connector.connect(host, Config.SOCKET_PORT_TCP, new UserConnectListener());
		}
	}

	/**
	 * Fills Info for the lobby. Type 0 uses the typed name as both name and id. Type 2 either
	 * adopts a name that login_error left in Info, caching it as quickname, or restores the cached
	 * quickname and quickid. Type 1 keeps what the social login set. alreadyLogin lets onResume
	 * log out when the user returns.
	 */
	private class UserLoginListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			if (loginType == 0) {
				Info.URL_AVATAR = "0";
				Info.USER_NAME = username;
				Info.ID = username;
			} else if (loginType == 2) {
				Info.URL_AVATAR = "0";
				if (Info.CHANGE_QUICK_NAME_LOGIN) {					
					quickname = Info.USER_NAME;
					quickid = Info.ID;
					Info.CHANGE_QUICK_NAME_LOGIN = false;
				} else {					
					if (quickname.length() > 0) Info.USER_NAME = quickname;
					if (quickid.length() > 0) Info.ID = quickid;
				}
			}
			state = State.Running;
			alreadyLogin = true;
			Info.LOGIN_TYPE = loginType;
			parent.changeState("LobbyState");
		}

		/**
		 * Only leaves Connecting; the login button stays dimmed until its 5 second delay ends.
		 */
		@Override
		public void error() {
			state = State.Running;	
		}
	}

	/**
	 * The social id becomes the server user name, with an empty password and loginType 1.
	 */
	private class UserLoginFBListener implements FacebookConnector.OnLoginListener {
		@Override
		public void onComplete(Map<String, String> userInfo) {
			Info.USER_NAME = userInfo.get("name");
			Info.URL_AVATAR = userInfo.get("avatar");
			Info.ID = userInfo.get("id");
			username = Info.ID;
			password = "";
			// Connecting is set before either branch, so buttons stay blocked during the server
			// step.
			state = State.Connecting;
			if (isConnected) {
				ISFSObject params = SFSObject.newInstance();
				params.putUtfString("password", password);
				params.putInt("type", loginType);
				params.putInt("partner_id", 1);
				params.putUtfString("ref_code", "0");
				params.putUtfString("imei", resolver.getDeviceId());
				params.putUtfString("version_code", "15/10/2015");
				connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
			} else {
				connector.connect(host, Config.SOCKET_PORT_TCP, new UserConnectListener());
			}
		}

		@Override
		public void onError() {
			// Re-enables the social button at once instead of waiting for its delay.
			facebookMenuButton.getColor().a = 1.0f;
			toast("Không thể đăng nhập vào facebook. Vui lòng kiểm tra lại mạng và thử lại");
		}
	}

	/**
	 * Follows the same connect-then-fallback pattern as UserConnectListener, but continues with an
	 * anonymous login for the activation request.
	 */
	private class GuestConnectToActiveListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			isConnected = true;
			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", 1);
			params.putUtfString("ref_code", "0");
			params.putUtfString("imei", resolver.getDeviceId());
			params.putUtfString("version_code", "15/10/2015");
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToActiveListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;
				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
				return;
			}

			host = "203.0.113.10";
			connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToActiveListener());
		}
	}

	/**
	 * Marks the guest session so the get_active_info reply logs it out, and requests activation
	 * info for quickname after a quick login or for username otherwise; state stays Connecting
	 * until that reply arrives.
	 */
	private class GuestLoginToActiveListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			loginAsGuest = true;
			state = State.Connecting;
			ISFSObject params = new SFSObject();
			params.putInt("partner_id", 1);
			if (loginType == 2) {
				params.putUtfString("user_name", quickname);
			} else {
				params.putUtfString("user_name", username);
			}
			connector.send("lobby.get_active_info", params, true);
		}

		@Override
		public void error() {
			state = State.Running;
			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

	/**
	 * Connect step of registration: it continues with a guest login and retries once on the
	 * fallback host.
	 */
	private class GuestConnectToRegisterListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			isConnected = true;
			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", 1);
			params.putUtfString("ref_code", "0");
			params.putUtfString("imei", resolver.getDeviceId());
			params.putUtfString("version_code", "15/10/2015");
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRegisterListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;
				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
				return;
			}

			host = "203.0.113.10";
			connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToRegisterListener());
		}
	}

	/**
	 * Returns to Running right away, unlike the other guest flows, and sends the registration with
	 * the typed name and password; the register reply then re-enables the button and logs the
	 * guest out.
	 */
	private class GuestLoginToRegisterListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			loginAsGuest = true;
			state = State.Running;
			ISFSObject params = new SFSObject();
			params.putUtfString("user_name", username);
			params.putUtfString("password", password);
			params.putInt("partner_id", 1);
			params.putUtfString("ref_code", "0");
			params.putUtfString("platform", Casino.platform + " - " + ((Casino) parent).getPlatformResolver().getDeviceName());
			int type = 2;
			if (Casino.platform == Platform.Android) type = 2;
			else if (Casino.platform == Platform.iOS) type = 3;
			params.putInt("type", type);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.send("lobby.register", params, true);
		}

		@Override
		public void error() {
			state = State.Running;	
			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

	/**
	 * Connect step of password recovery: it continues with a guest login and retries once on the
	 * fallback host.
	 */
	private class GuestConnectToRequestPassListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			isConnected = true;
			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", 1);
			params.putUtfString("ref_code", "0");
			params.putUtfString("imei", resolver.getDeviceId());
			params.putUtfString("version_code", "15/10/2015");
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRequestPassListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;
				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
				return;
			}

			host = "203.0.113.10";
			connector.connect(host, Config.SOCKET_PORT_TCP, new GuestConnectToRequestPassListener());
		}
	}

	/**
	 * Keeps Connecting until the get_change_pass_info reply, which returns to Running and opens
	 * the recovery dialog.
	 */
	private class GuestLoginToRequestPassListener implements SFSConnector.OnResponseListener {
		@Override
		public void success() {
			loginAsGuest = true;
			state = State.Connecting;
			ISFSObject params = new SFSObject();
			params.putInt("partner_id", 1);
			connector.send("lobby.get_change_pass_info", params, true);
		}

		@Override
		public void error() {
			state = State.Running;
			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

}
