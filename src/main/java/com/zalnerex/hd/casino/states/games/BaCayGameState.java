/*
 * Runs the client screen for a six-seat card table. It builds the Artemis world and the scene2d
 * stages, turns server commands into entities and widgets, and sends the player's actions back
 * through the connector. onUpdateResponseQueue receives each server command and dispatches on its
 * name to helpers that seat players, place bets, deal, reveal and score hands. Per-seat data such
 * as users and isOpenCard is indexed by server seat. Chips, money labels and point labels are
 * indexed by display slot, (seat - caculateSeat + 6) % 6, so the seat held in caculateSeat is
 * drawn in slot 0.
 */
package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.BacayCardHandlerSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ChipRenderSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class BaCayGameState extends GameState{

	private TextureRegion background;
	private StateLoader loader = new StateLoader(parent,new String[]{"data/casino/ui.pack",
			"data/casino/lobby.pack"});
	private StateLoader sceneLoader = new StateLoader(parent,new String[] { "data/casino/scene.pack" });
	private StateLoader coinLoader = new StateLoader(parent,new String[] { "data/casino/coin.pack" });
	
	private Image preparingPlayImage, arrow;
	private Button startButton, quitButton;
	
	/**
	 * Player entities indexed by server seat (0..5); a null entry means the seat is empty.
	 */
	private Entity users[];
	/**
	 * Chair images indexed by display slot; a chair is hidden while a player occupies that slot.
	 */
	private Image userSeat[];
	private Label countDownLabel, dangxemLabel;
	
	/**
	 * Server seat of the current host, or -1 before any table info arrives.
	 */
	private int host;
	/**
	 * Local player's server seat, or -1 while only watching.
	 */
	private int seat;
	/**
	 * Seconds left in the pre-match countdown that startCountDown shows to players other than the
	 * host.
	 */
	private int countDown;
	private Image cuocBackground, mobaiBackground;
	private TextButton cuocButton, mobaiButton; 
	/**
	 * Server seat drawn in display slot 0; all slot math subtracts it, e.g. seat 2 with
	 * caculateSeat 4 gives (2 - 4 + 6) % 6 = 4.
	 */
	private int caculateSeat;
	/**
	 * Seat tapped in the seat picker, kept until the server confirms choose_seat so it can be
	 * resent as game.player_seat.
	 */
	private int seatSelect;
	private int playingDuration;
	private BacayCardHandlerSystem cardHandlerSystem;
	private SceneRenderSystem sceneRenderSystem;
	private UserRenderSystem userRenderSystem;
	private UserHandlerSystem userHandlerSystem;
	
	private Button selectSeatButton[];
	private String user_name = "";
	private String user_id = "";
	private String avatarUrl = "";
	private boolean isPlaying;
	private int table_fee;
	private Entity[] card_in_hand0, card_in_hand1, card_in_hand2, card_in_hand3, card_in_hand4, card_in_hand5;
	/**
	 * Card entities on the table, three per display slot at index slot*3 + i, so 18 entries cover
	 * six slots.
	 */
	private Entity[] charCard;
	//Money slider
	private Table selectMoneyTable;
	private ProgressBar selectMoneyProgressbar;
	private Slider selectMoneySlider; 
	private Label moneyChooseLabel;
	private Image bgSlider;
	/**
	 * Bet limits from start_bet_money; the slider range and the sent bet amount are both derived
	 * from them.
	 */
	private long minMoneySelect, maxMoneySelect;
	//Chat
	private Button chatButton, closeButton, sendButton;
	private TextField chatField;
	private Table chatBoard, messageContainer;
	private ScrollPane messageScroll;
	
	/**
	 * Chat lines scrolling through the small preview strip; only the head is removed, once it has
	 * scrolled out.
	 */
	private Vector<Message> messageQueue;
	/**
	 * Incoming chat lines not yet moved into the full chat board; they wait here while the board
	 * is faded out.
	 */
	private Vector<Message> newMessages;
	/**
	 * Chat history shown on the chat board, newest first.
	 */
	private Vector<Message> messages;
	/**
	 * Seconds left before the preview strip scrolls to its next line.
	 */
	private float delayPreviewMessage;
	/**
	 * Seconds elapsed in the current 0.5 s preview scroll step.
	 */
	private float time;
	/**
	 * Vertical spacing between preview lines; one scroll step moves every line by exactly this
	 * distance.
	 */
	private int messageDistance = 30;
	private BitmapFont font13;
	private Table backOptionsTable;
	private TextButton standupButton, backButton, closeOptions;
	
	private Sound dealCardSound, fightCardSound, startGame, lostGame,
	winGame, sortCardSound, lowestSound, chatQuanSound, countDownSound,thangSamSound;
	//History
	private ISFSArray listPlayersState;
	private AnimationRenderSystem animationRenderSystem;
	private CardRenderSystem cardRenderSystem;
	private ChipRenderSystem chipRenderSystem;
	private SystemObserver cardObserver;
	//Card Remain Entity
	private List<Integer> cardRemainEntity;
	private boolean notSuggest;
	
	//UserActions
	private Image[] chipImage;
	/**
	 * Bet amount labels indexed by display slot, created once in createMoneyPatch and reused every
	 * round.
	 */
	private Label[] labelTextMoney;
	private HashMap<String, TextureAtlas.AtlasRegion> regionsChip;
	
	/**
	 * Per-seat flag telling whether that hand has already been revealed, so show_cards and
	 * finish_match don't reveal it twice.
	 */
	private Boolean[] isOpenCard;
	
	//Result table
	
	private Table resultTable;
	private List<Entity> resultEntity;
	private Button okButton;
	private Label ten1,ten2,ten3,ten4,ten5,ten6;
	private Label comment1,comment2,comment3,comment4,comment5,comment6;
	private Label money1,money2,money3,money4,money5,money6;
	private Label point1,point2,point3,point4,point5,point6;
	private Label maxMoneyLabel,minMoneyLabel;
	
	private NumbersRenderSystem numbersRenderSystem;
	
	private Table countdownBetTime;
	private Image bgCountDown, bgTimeCountDown,knobCountDown;
	private Label countBetTimeLabel;
	/**
	 * Row counter for the result board; -1 means empty, and each showResultTable call advances it
	 * so results fill rows 1..6 in arrival order.
	 */
	private int countSeat;
	/**
	 * Seconds left in the betting phase, counted down once per second by the label action.
	 */
	int countTimeNotify;
	/**
	 * Seconds left to reveal cards, counted down once per second by the label action.
	 */
	int countTimeShowCard;
	/**
	 * Point labels indexed by display slot, created lazily by createPointTable.
	 */
	private Table[] pointTable;
	
	private Table cuopChuong;
	
	/**
	 * Time in milliseconds when results were shown; onUpdate hides point labels 3000 ms later, and
	 * -1 disables the check.
	 */
	private long timeSetPoint;
	private boolean isSendTimeOut;
	/**
	 * When true, onUpdate refreshes the bet slider label and progress bar every frame.
	 */
	private boolean isUpdateSlider;
	
	private int[] soBaiDanh;
	
	private Table tableTextMoney;

	public BaCayGameState(Game p) {
		super(p);
	}

	/**
	 * Toggles the back-options panel: scale 0 counts as closed, so it grows in, otherwise it
	 * shrinks out.
	 */
	@Override
	protected void onBackPressed() {
		backOptionsTable.clearActions();
		if(backOptionsTable.getScaleX() == 0.0f) {
			// Stand-up is dimmed to alpha 0.2 for a watcher; its click listener acts only at alpha
			// 1.0, so the alpha also works as the enabled flag.
			if(seat == -1)
				standupButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
			else
				standupButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
					Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
					Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		}
	}

	/**
	 * Sets up per-seat arrays, the world, UI and sounds, then routes input. It starts as a
	 * watcher, with seat and host at -1.
	 */
	@Override
	protected void initialize() {		
		// initialize instance fields
		users = new Entity[6];
		selectSeatButton = new Button[6];
		chipImage = new Image[6];
		labelTextMoney = new Label[6];
		// Six display slots times three cards each.
		charCard = new Entity[18];
		messageQueue = new Vector<Message>();
		newMessages = new Vector<Message>();
		messages = new Vector<Message>();
		regionsChip = new HashMap<String, TextureAtlas.AtlasRegion>();
		resultEntity = new ArrayList<Entity>();
		card_in_hand0 = new Entity[3];
		card_in_hand1 = new Entity[3];
		card_in_hand2 = new Entity[3];
		card_in_hand3 = new Entity[3];
		card_in_hand4 = new Entity[3];
		card_in_hand5 = new Entity[3];
		
		// Boxed Booleans start as null, so each is set to false here; callers still guard against
		// null.
		isOpenCard = new Boolean[6];
		for(int i = 0; i < 6; i++){
			isOpenCard[i] = false;
		}
		
		pointTable = new Table[6];
		font13 = FontFactory.getFont15();

		if(background == null)
			background = sceneLoader.assignRegion("background");

		// initWorld must run before initUI is used for play, because it fills regionsChip, which
		// betMoney reads.
		initWorld();
		initUI();
		initSound();
		resetSeat();
		seat = -1;
		caculateSeat = 0;
		host = -1;
		//Result
		countSeat = -1;
		countTimeNotify = -1;
		countTimeShowCard = -1;
		
		// InputMultiplexer hands each event to the processors in this order and stops at the first
		// that handles it, so the keyboard and front-stage panels take touches before the card and
		// user handlers and the back stage.
		InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(),
				frontStage, cardHandlerSystem, userHandlerSystem, backStage);
		Gdx.input.setInputProcessor(inputs);
	}
	/**
	 * Fetches already loaded sounds from the AssetManager; get throws if an asset is not loaded.
	 */
	private void initSound(){
		AssetManager asset = parent.getAssetManager();
		dealCardSound = (Sound)asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
		fightCardSound = (Sound)asset.get("data/sound/tala/DanhBai.mp3", Sound.class);
		startGame = (Sound)asset.get("data/sound/tala/BatDauGame.mp3", Sound.class);
		lostGame = (Sound)asset.get("data/sound/tala/Bet.mp3", Sound.class);
		winGame = (Sound)asset.get("data/sound/tala/Nhat.mp3", Sound.class);
		sortCardSound = (Sound)asset.get("data/sound/tala/XepBai.mp3", Sound.class);
		lowestSound = (Sound)asset.get("data/sound/tala/Mom.mp3", Sound.class);
		chatQuanSound = (Sound)asset.get("data/sound/tala/AnBaiRac.mp3", Sound.class);
		countDownSound = (Sound)asset.get("data/sound/tala/DemGio.mp3", Sound.class);
		thangSamSound = (Sound)asset.get("data/sound/tala/U.mp3", Sound.class);
	}
	@Override
	protected void onPause() {
	}

	@Override
	protected void onResume() {
		
	}

	/**
	 * Per-frame logic: scroll the chat preview, feed the chat board, refresh the bet slider,
	 * expire point labels and place the invite button.
	 */
	@Override
	protected void onUpdate(float deltaT) {
		
		// Scrolling runs only with two or more queued lines, so the last line stays visible.
		if(messageQueue.size() > 1) {
			if(delayPreviewMessage <= 0.0f) {
				// Speed that covers messageDistance in 0.5 s: 30 / 0.5 = 60 units per second.
				float v = messageDistance / 0.5f;
				time += deltaT;
				if(time >= 0.5f) {
					// Cuts the last step back so the total movement is exactly 0.5 s worth.
					// Example: time 0.48 + delta 0.04 = 0.52, so delta becomes 0.02 and the lines
					// land exactly 30 units further.
					deltaT += (0.5f - time);
					delayPreviewMessage = 3.0f;
					messageQueue.remove(0);
					time = 0.0f;
				}
				for(int i = 0; i < messageQueue.size(); ++i) {
					Message message = messageQueue.get(i);
					message.y -= v * deltaT;
				}
			} else {
				delayPreviewMessage -= deltaT;
			}
		} else {
			delayPreviewMessage = 0.0f;
		}
		// Moves one pending line into the board per frame, and only while the board is fully
		// opaque; then rebuilds every label.
		if(newMessages.size() > 0 && chatBoard.getColor().a == 1.0f) {	
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, 
					new Color(0.00784313725f, 0.792156863f, 0.690196078f, 1.0f));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for(Message message : messages) {
				Label sLabel = new Label(message.sender + ":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}
			messageContainer.pack();
			// The scroll pane is clamped to 510 x 260 and kept anchored so its bottom edge stays
			// put as it grows.
			messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
			messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
		}
		
		if(isUpdateSlider) {
			updateMoneySlider();
		}
		//Result card in hand
		if(timeSetPoint > -1 && System.currentTimeMillis() -  timeSetPoint >= 3000) {
			// Point labels from the finished round disappear three seconds after results arrive.
			setInviAllPoint();
			timeSetPoint = -1;
		}
		// The invite button moves up 42 units when the bet button's background is hidden.
		if(cuocBackground.isVisible()) {
			inviteButton.setY(380);
		} else {
			inviteButton.setY(380 + 42);
		}
	}

	/**
	 * Registers systems, assigns atlases to the render systems and creates the table sprites.
	 */
	private void initWorld() {

		world.setSystem(new PositionTweeningSystem());
		world.setSystem(new AnimationTweeningSystem());
		world.setSystem(new CardTweeningSystem());
		world.setSystem(new ExpiringSystem());
		world.setSystem(new ZIndexCardHandlerSystem());
		world.setSystem(new NumbersTweeningSystem());
		world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));

		// Systems registered with true are passive: world.process skips them, and onRender runs
		// them by hand in layer order.
		animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
		cardHandlerSystem =world.setSystem(new BacayCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
		sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
		userRenderSystem = world.setSystem(new UserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
		userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
		cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
		numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);
		chipRenderSystem = world.setSystem(new ChipRenderSystem(), true);
		
		// Must come after every setSystem and before the systems receive resources.
		world.initialize();

		AssetManager asset = parent.getAssetManager();
		sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
		userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
		cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
		animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
		numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));
		chipRenderSystem.assignResource(asset.get("data/casino/coin.pack", TextureAtlas.class));
		
		// Room type picks the table sprite.
		if(Info.RoomVip)
			EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0.0f).addToWorld();
		else
			EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0.0f).addToWorld();
		EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0.0f).addToWorld();
		//Create chip coin
		assignResourceChip(asset.get("data/casino/coin.pack", TextureAtlas.class));
	}

	@Override
	public void load() {
		
	}

	@Override
	public void unload() {

	}

	/**
	 * Steps the world, then draws the layers back to front: background, scene, users, back stage,
	 * cards, numbers, animations, chips, chat preview, front stage.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		// Runs only the non-passive systems (tweening, expiry, input handlers, avatar loading).
		world.process();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		// The background is opaque, so blending is switched off for it and back on for everything
		// else.
		batch.disableBlending();
		batch.draw(background, 0, 0);
		batch.enableBlending();
		batch.flush();

		// The background fills the whole window; everything after it is limited to the game
		// viewport.
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y,
				(int)parent.getViewPort().width, (int)parent.getViewPort().height);

		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		sceneRenderSystem.setSpriteBatch(batch);
		sceneRenderSystem.process();
		// now render with shaders
		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		
		// The batch is ended around each stage draw and begun again afterwards, so it is left
		// begun as on entry.
		batch.end();
		backStage.draw();
		batch.begin();
		
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		chipRenderSystem.setSpriteBatch(batch);
		chipRenderSystem.process();
		
		// Drawn before the batch ends, because it needs the open batch and its own scissor.
		drawPreviewChat(batch);
		batch.end();
		frontStage.draw();
		batch.begin();
		
	}
	
	/**
	 * Handles one server command. The branch is chosen by cmd, and each branch reads the fields
	 * that command carries.
	 */
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if(cmd.equals("table_info")) {
			if(listPlayersState != null) {
				for(int i = 0; i < listPlayersState.size(); i++) {
					listPlayersState.removeElementAt(i);;
				}
			}
			// table_info is the full snapshot sent on entry; widgets that depend on the fee and
			// seats are built here.
			host = params.getInt("host_id");
			isPlaying = params.getBool("is_playing");
			table_fee = params.getInt("table_fee");
			createInfoTable();
			createSelectSeatButton();
			ISFSObject playerInfo = params.getSFSObject("player_info");
			user_name = playerInfo.getUtfString("nick_name");
			user_id = playerInfo.getUtfString("user_id");
			avatarUrl = playerInfo.getUtfString("avatar_img");
			Info.VIP = playerInfo.getInt("is_vip") == 1;
			ISFSArray listPlayers = params.getSFSArray("list_players");
			int i;
			// Rebuilds each listed player and hides the seat picker for that seat.
			for(i = 0; i < listPlayers.size(); ++i){
				ISFSObject player = listPlayers.getSFSObject(i);
				//create new player
				int state = (int)player.getInt("state");
				int seat = (int)player.getInt("seat");
				long money = (long)player.getLong("money");
				String nick = player.getUtfString("nick");
				String id = player.getUtfString("user_id");
				String avatar = player.getUtfString("avatar");
				createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);
				setOffSelectSeatButton(selectSeatButton[seat]);
				
			}
			// Six entries means no free seat.
			if(listPlayers.size() < 6)
				toast("Hãy ngồi xuống để bắt đầu chơi!");
			else
				toast("Bàn chơi đã đầy!");
			// Joining mid-match replays the current bets and, if dealing has already happened, the
			// deal.
			if(isPlaying) {
				ISFSObject matchInfo = params.getSFSObject("match_info");
				ISFSArray betMoneyInfo = matchInfo.getSFSArray("bet_money_info");
				boolean isDealCard = matchInfo.getBool("is_deal_card");
				if(Config.SOUND)
					chatQuanSound.play();
				for(i = 0; i < betMoneyInfo.size(); ++i) {
					ISFSObject playerBet = betMoneyInfo.getSFSObject(i);
					int seat = (int)playerBet.getInt("seat");
					long moneyBet = (long)playerBet.getLong("money_bet");
					betMoney(seat, moneyBet, false);
				}
				if(isDealCard)
					dealCards();
			}
			// Guarded because the host seat may be empty in the snapshot.
			if(host != -1 && users[host] != null)
				users[host].getComponent(User.class).isHost = true;
		} else if(cmd.equals("choose_seat")) {
			// choose_seat is the first step of seating. 0 rejects the seat and shows the picker
			// again for every empty seat; 1 asks the server to seat the player in seatSelect.
			int canSeat = params.getInt("can_seat");
			if(canSeat == 0) {
				String des = params.getUtfString("des");
				toast(des);
				for(int i = 0; i < 6; i++){
					if(users[i] == null)
						setOnSelectSeatButton(selectSeatButton[i]);
				}
			} else if(canSeat == 1) {
				ISFSObject param = new SFSObject();
				param.putInt("seat", seatSelect);
				connector.sendUDP("game.player_seat", param, false);
			}
		} else if(cmd.equals("ask_vip")) {
			int level = params.getInt("level");
			showRequestVIPBoard(level);
		} else if(cmd.equals("player_seat")) {
			//Nguoi dung da ngoi xuong
			int canSeat = params.getInt("can_seat");
			// The watcher caption is hidden whether or not the seat is granted.
			dangxemLabel.setVisible(false);
			if(canSeat == 1) {
				host = params.getInt("host_id");
				isPlaying = params.getBool("is_playing");
				int state = (int)params.getInt("state");
				long money = (long)params.getLong("total_money");
				seat = (int)params.getInt("seat");
				showInviteButton(true);
				// Between matches the view turns at once so the new seat shows in slot 0. During a
				// match the player is drawn with the old rotation, and new_match turns the view
				// later.
				if(!isPlaying) {
					caculateSeat = seat;
					createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
					reseating();
					setPositionSelectSeat();					
					if(seat >=0 && seat == host)
						showLockButton(true);
					if(Config.SOUND)
						startGame.play();
				} else {
					// caculateSeat is unchanged here, so the player lands in the slot of the
					// current rotation.
					createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
				}
				if(users[host] != null)
					users[host].getComponent(User.class).isHost = true;
				// Hides the chair under every occupied slot after seating or turning.
				for(int i = 0; i < 6; i++){
					int index =(i - caculateSeat + 6) % 6;
					if(users[i] != null && userSeat[index].isVisible())
						setVisibleSeat(index, false);
				}
			}
		} else if(cmd.equals("new_player")) {
			//add new player
			int playerState = params.getInt("player_state");
			int playerSeat = params.getInt("player_seat");
			long playerMoney = params.getLong("player_money");
			String playerAvatar = params.getUtfString("player_avatar");
			String playerName = params.getUtfString("name");
			String playerId = params.getUtfString("user_id");
			boolean z = params.getInt("is_vip") == 1;
			host = params.getInt("host_id");
			// Display slot of the newcomer, whose chair is hidden below.
			int index =(playerSeat - caculateSeat + 6) % 6;
			createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, z);
			if(users[host] != null)
				users[host].getComponent(User.class).isHost = true;
			// Sends game.draw_user with the newcomer's seat.
			ISFSObject param = new SFSObject();
			param.putInt("seat", playerSeat);
			connector.sendUDP("game.draw_user", param, false);
			setOffSelectSeatButton(selectSeatButton[playerSeat]);
			setVisibleSeat(index, false);
		} else if(cmd.equals("player_leave")) {
			int seat = params.getInt("seat");
			int reason = params.getInt("reason");
			
			playerLeave(seat, reason);
			// A watcher gets the seat picker back for every seat that is now empty.
			if(this.seat == -1) {
				for(int i = 0; i < 6; i++){
					if(users[i] == null)
						setOnSelectSeatButton(selectSeatButton[i]);
				}
			}
		} else if(cmd.equals("update_master")) {
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateMaster(host, isPlaying);
			showCuopChuong(host);
		} else if(cmd.equals("update_host")) {
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		} else if(cmd.equals("new_match")) {
			// Completes a rotation deferred from seating mid-match, so the local seat is back in
			// slot 0 before the new round.
			if(this.seat != -1 && this.seat != caculateSeat) {
				caculateSeat = this.seat;
				reseating();
				setPositionSelectSeat();
			}
			if(seat >= 0)
				showInviteButton(true);
			reset();
			// The host gets the start button; startCountDown shows it again for the host, or a
			// countdown for everyone else.
			if(this.seat >= 0 && this.seat == host) {
				startButton.setVisible(true);
				showLockButton(true);
			}
			startCountDown();
		} else if(cmd.equals("start_bet_money")) {
			startButton.setVisible(false);
			preparingPlayImage.setVisible(false);
			cuocButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			countDownLabel.clearActions();
			cuocButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			// bet_time arrives in milliseconds and is shown in seconds, e.g. 20000 gives 20.
			minMoneySelect = (long)params.getLong("bet_min");
			maxMoneySelect = (long)params.getLong("bet_max");
			countTimeNotify = (int)params.getInt("bet_time") / 1000;
			createActionBetMoney();
			if(Config.SOUND)
				chatQuanSound.play();
			showLockButton(false);
			// Every seated non-host is marked PLAYING and starts with the minimum bet chip,
			// without the chip sound.
			for(int i = 0; i < 6; i++) {
				if(users[i] != null && i != host) {
					User user = users[i].getComponent(User.class);
					user.state = User.State.PLAYING;
					betMoney(i, minMoneySelect, false);
					
				}
			}
				
			// Bet controls appear only when the local seat is in slot 0; the host's bet button
			// stays dimmed at alpha 0.2, which its listener treats as disabled.
			if(this.seat == caculateSeat) {
				setVisibleAllButton(true);
				if(this.seat == host)
					cuocButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
			}
		} else if(cmd.equals("deal_card")) {
			// time_show_card arrives in milliseconds; e.g. 15000 gives 15 seconds.
			countTimeShowCard = (int)params.getInt("time_show_card") / 1000;
			inviSelectMoney();
			showInviteButton(false);
			// The card values must be stored before dealCards, which reads them for the local
			// hand.
			if(this.seat == caculateSeat && this.seat != -1) {
				List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
				cardRemainEntity = listCards;
			}
			// A playing local player gets the reveal button enabled and betting disabled.
			if(this.seat == caculateSeat && users[this.seat] != null) {
				User user = users[this.seat].getComponent(User.class);
				if(user.state == User.State.PLAYING) {
					setVisibleAllButton(true);
					cuocButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
					mobaiButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}
			}
			dealCards();
			createActionOpenCard();
			
		} else if(cmd.equals("bet_master")) {
			// can_bet 1 confirms a bet and draws the chip with sound; any other value only shows a
			// message.
			int can_bet = params.getInt("can_bet");
			if(can_bet == 1) {
				int seat = (int) params.getInt("seat");
				long money = params.getLong("bet_money");
				betMoney(seat, money, true);
			} else {
				toast("Bạn đặt cược không hợp lệ");
			}
		} else if(cmd.equals("show_cards")){
			int seat = params.getInt("seat");
			int point = (int) params.getInt("total_points");
			List<Integer> cards = (List<Integer>) params.getIntArray("cards");
			// Skips hands already revealed, such as the local hand opened by the reveal button or
			// the observer.
			if(isOpenCard[seat] != null){
				if(!isOpenCard[seat]){
					openCard(cards, seat, point);
				}
			}
			
		} else if(cmd.equals("reset_match")) {
			reset();
			if(this.seat >= 0 && this.seat == host)
				showLockButton(true);
			startButton.setVisible(false);
			countDownLabel.clearActions();
		} else if(cmd.equals("update_host")) {
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		} else if(cmd.equals("finish_match")) {
			// Shows the round result: clears the board rows, stops the timer, reveals any hidden
			// hands, updates money and fills the result board.
			clearResultLabel();
			inviTimecount();
			setVisibleAllButton(false);
			ISFSArray results = params.getSFSArray("game_result");
			// Results are written in the order received; countSeat maps the first one to row 1.
			for(int i = 0; i < results.size(); i++) {
				ISFSObject result = results.getSFSObject(i);
				long money_change = result.getLong("money_change");
				long total_money = result.getLong("total_money");
				int seat = result.getInt("seat");
				int point = result.getInt("total_point");
				// A seat of -1 is skipped for reveal and display; isOpenCard is checked so a shown
				// hand isn't rebuilt.
				if(seat != -1 && isOpenCard[seat] != null){
					if(!isOpenCard[seat]){
						List<Integer> cards = (List<Integer>) result.getIntArray("cards");
						openCard(cards, seat, point);
					}
				}
				setVisiblechip(false);
				if(seat != -1)
					showResult(seat, money_change, total_money);
				// Starts the 3000 ms timer that onUpdate uses to hide point labels.
				timeSetPoint = System.currentTimeMillis();
				if(seat != -1 && (users[seat]) != null)
					showResultTable(users[seat].getComponent(User.class), seat, money_change, point);
			}
			// Bet labels are cleared once all results are in.
			for(int j = 0; j < 6; j++){
				if(labelTextMoney[j] != null)
					labelTextMoney[j].setVisible(false);
			}
			// The board appears after a 3 s delay and closes by itself.
			actionShowResultTable();
			
		} else if(cmd.equals("new_level")) {
			int seat = params.getInt("seat");
			int level = params.getInt("new_level");
			if(users[seat] != null) {
				// The level-up effect is placed at an offset from the player's position.
				Position p = users[seat].getComponent(Position.class);
				if(p != null)
					showLevelUp(p.x + 36, p.y + 45, level);
			}
		}
	}
	
	/**
	 * Queues a line for the preview strip and a wrapped copy for the chat board.
	 */
	@Override
	protected void onChatHandle(String sender, String content) {
		// Each new preview line starts messageDistance beyond the last queued line, or at 40 - 17
		// = 23 when the queue is empty.
		if(messageQueue.size() > 0) {
			messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(sender, content, 580, 40 - 17));
		}
		// Wraps the content to the width left after the sender name, 490 minus the name width.
		String s = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
		newMessages.add(new Message(sender, s, 0, 0));
	}
	
	/**
	 * Builds the chat strip, its open button and the scalable chat board with close, send, text
	 * field and history.
	 */
	private void createChatBox() {
		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570, 2);
		backStage.addActor(chatBoxImage);
		
		TextureRegion upRegion = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(upRegion), null);
		chatButton.setPosition(742, 2);
		chatButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the primary button claims the touch; returning true is what lets touchUp
				// arrive.
				if(button == 0) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// Opening grows the board from scale 0 and restores alpha 1, which allows onUpdate
				// to move pending lines in.
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
						Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
			}
		});
		backStage.addActor(chatButton);
		
		// Transform is enabled so the board can be scaled open and closed around its origin.
		chatBoard = new Table();
		chatBoard.setTransform(true);
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);
		
		upRegion = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(upRegion), null);
		closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
		closeButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == 0) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// Closing fades alpha to 0, so onUpdate stops moving lines in while the board is
				// shut.
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
						Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);
		
		upRegion = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(upRegion), null);
		sendButton.setPosition(585 - sendButton.getWidth() - 5, 342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == 0) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sendButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				String message = chatField.getText();
				// Blank or whitespace-only text is never sent, but the field is always cleared.
				if(message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}
				parent.getVirtualKeyboard().flush();
				chatField.setText("");
			}
		});
		chatBoard.addActor(sendButton);
		
		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25, 288, 420, 40);
		// The on-screen keyboard's done action sends the text the same way as the send button.
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			
			@Override
			public void done() {
				String message = chatField.getText();
				if(message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}
				parent.getVirtualKeyboard().clear();
				chatField.setText("");
			}
		});
		chatBoard.addActor(chatField);
		// Touching the field registers it with the virtual keyboard again, so typing goes to this
		// field.
		chatField.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer,
					int button) {
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				return true;
			}
		});
		
		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);
		// Only vertical scrolling, so long lines wrap rather than scroll sideways.
		messageScroll.setScrollingDisabled(true, false);
		messageScroll.setPosition(20, 10);
		chatBoard.addActor(messageScroll);
		
		// Scale 0 keeps the board hidden until the chat button opens it.
		chatBoard.setOrigin(560, 10);
		chatBoard.setScale(0);
		
		frontStage.addActor(chatBoard);
	}
	
	/**
	 * Draws the scrolling preview lines clipped to a 165 x 35 box at (575, 10).
	 */
	private void drawPreviewChat(SpriteBatch batch) {
		// Flushes before the scissor is pushed, so earlier batched draws aren't clipped.
		batch.flush();
		Rectangle scissor = new Rectangle();
		Rectangle bound = new Rectangle(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
		// Scissors are computed through the camera and viewport, so the box follows screen
		// scaling.
		ScissorStack.pushScissors(scissor);
		for(int i = 0; i < messageQueue.size(); ++i) {
			font13.setColor(0.00784313725f, 0.792156863f, 0.690196078f, 1.0f);
			BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5,
					messageQueue.get(i).y);
		}
		// Flushes before popping, so the preview draws are clipped while the scissor is active.
		batch.flush();
		ScissorStack.popScissors();
	}
	

	/**
	 * Builds the back-options panel with stand-up, leave and close buttons. It starts at scale 0,
	 * which onBackPressed treats as closed.
	 */
	private void initBackOptions() {
		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		backOptionsTable = new Table();
		// Claiming every touch on the panel stops taps from falling through to the handlers behind
		// it in the multiplexer.
		backOptionsTable.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 55);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		
		styleTextButton.font = FontFactory.getFont22();
		styleTextButton.fontColor = Color.WHITE;
		standupButton = new TextButton("Đứng lên", styleTextButton);
		standupButton.setBounds(0, 10, 200, 65);
		// Starts dimmed; onBackPressed sets alpha 1 only once a seat is held.
		standupButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		standupButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends game.stand_up for the current seat and shrinks the panel.
				if(standupButton.getColor().a == 1.0f) {
					SFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.stand_up", params, false);
					backOptionsTable.clearActions();
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(standupButton);
		
		backButton = new TextButton("Ra chọn bàn", styleTextButton);
		backButton.setBounds(0, 65, 200, 65);
		backButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(backButton.getColor().a == 1.0f) {
					// A seated player asks the server to leave; a watcher goes straight to the
					// room list.
					if(seat >= 0) {
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					} else {
						parent.changeState("ChoiceRoomState");
					}
				}
			}
		});
		backOptionsTable.addActor(backButton);
		
		closeOptions = new TextButton("Đóng", styleTextButton);
		closeOptions.setBounds(0, 130, 200, 65);
		closeOptions.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		closeOptions.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(closeOptions.getColor().a == 1.0f) {
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(closeOptions);

		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
		
	}
	
	/**
	 * Builds every widget; the chat box and timers need loader regions, so they are built here
	 * too.
	 */
	private void initUI() {
		
		createCuopChuongTable();
		createMoneySlider();
		initBackOptions();
		createButton();
		createResultTable();
		createMoneyPatch();
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(),
				ColorIdol.colorPinkIdol);
		Label gameTitle = new Label("BA CÂY", labelStyle);
		gameTitle.setPosition(Config.positionLabelName, 60);
		backStage.addActor(gameTitle);
		
		// One chair per display slot, created before any player so createNewPlayer can hide them.
		userSeat = new Image[6];
		for(int i = 0; i < 6; ++i)
			createSeat(i);
		
		labelStyle = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 0.3f));
		dangxemLabel = new Label("Đang xem...", labelStyle);
		dangxemLabel.setPosition(10, 450);
		backStage.addActor(dangxemLabel);
		
		preparingPlayImage = new Image(loader.assignRegion("begin_text"));
		preparingPlayImage.setVisible(false);
		preparingPlayImage.setPosition(Game.VIRTUAL_WIDTH / 2 - 153, 
				Game.VIRTUAL_HEIGHT / 2 - 17 + 80);
		frontStage.addActor(preparingPlayImage);
		
		// The start button sends game.ready for the local seat and hides itself.
		TextureRegion upRegion = loader.assignRegion("button_start_up");
		startButton = new Button(new TextureRegionDrawable(upRegion), null);
		startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2,
				Game.VIRTUAL_HEIGHT / 2 - startButton.getHeight() / 2 - 20);
		startButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == 0) {
					startButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				startButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				SFSObject params = new SFSObject();
				params.putInt("seat", seat);
				connector.sendUDP("game.ready", params, false);
				startButton.setVisible(false);
			}
		});
		startButton.setVisible(false);
		backStage.addActor(startButton);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont30();
		countDownLabel = new Label("", style);
		// Scaled 4x and kept hidden; its per-second action drives the countdown numbers.
		countDownLabel.setScale(4.0f);
		countDownLabel.setVisible(false);
		countDownLabel.setPosition(385, 205);
		frontStage.addActor(countDownLabel);
		
		arrow = new Image(loader.assignRegion("arrow"));
		arrow.setVisible(false);
		frontStage.addActor(arrow);
		
		upRegion = loader.assignRegion("button_quit_up");
		quitButton = new Button(new TextureRegionDrawable(upRegion), null);
		quitButton.setPosition(5, 2);
		quitButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == 0) {
					quitButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				onBackPressed();
			}
		});
		backStage.addActor(quitButton);
		
		createCountBetTime();
		createChatBox();
		initUserInfoBoard();
		// Clears the result row counter and the point and timer state before any round starts.
		countSeat = -1;
		timeSetPoint = -1;
		//Baccay
		countTimeNotify = -1;
		countTimeShowCard = -1;
	}
	
	/**
	 * Leaves the seat and returns the view rotation to 0.
	 */
	private void resetSeat() {
		seat = -1;
		caculateSeat = 0;
		playingDuration = 20;
	}
	/**
	 * Clears widgets, entities and sounds between rounds.
	 */
	private void reset() {
		resetUI();
		resetWord();
		resetSound();
	}	
	
	//CREATE USER AND RESET USER	
	private void createSeat(int index) {
		// Creates the chair for a display slot once, placed and rotated around the table; later
		// calls add the existing image again.
		if(index == 0 && userSeat[0] == null) {
			userSeat[0] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[0].setPosition(TienlenConfig.seat_0_x, 405);
		} else if(index == 1 && userSeat[1] == null) {
			userSeat[1] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[1].setRotation(-60);
			userSeat[1].setPosition(660, 375);
		} else if(index == 2 && userSeat[2] == null) {
			userSeat[2] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[2].setRotation(-120);
			userSeat[2].setPosition(700, 185);
		} else if(index == 3 && userSeat[3] == null) {
			userSeat[3] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[3].setRotation(-180);
			userSeat[3].setPosition(TienlenConfig.seat_3_x, 75);
		} else if(index == 4 && userSeat[4] == null) {
			userSeat[4] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[4].setRotation(120);
			userSeat[4].setPosition(140, 115);
		} else if(index == 5 && userSeat[5] == null) {
			userSeat[5] = new Image(sceneLoader.assignRegion("ghe"));
			userSeat[5].setRotation(60);
			userSeat[5].setPosition(95, 315);
		}
		backStage.addActor(userSeat[index]);
	}
	private void setVisibleSeat(int index, boolean k) {
		userSeat[index].setVisible(k);
	}
	
	/**
	 * Shows the room title and fee in compact money format.
	 */
	private void createInfoTable() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
		Label betLabel = new Label("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY, labelStyle);
		betLabel.setPosition(60, 10);
		backStage.addActor(betLabel);
	}
	
	/**
	 * Formats amounts of 1000 or more with K, M or B. Each unit divides by 1000 again, trailing
	 * zeros are cut, and B is the largest unit.
	 */
	private String checkDisplayMoney(long money) {
		if(money >= 1000) {
			String unit = null;
			double temp = (double)money;
			do {
				temp = temp / 1000;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K")) {
					unit = "M";
				} else if(unit.equals("M")) {
					unit = "B";
				}
			} while(temp >= 999.995 && !unit.equals("B"));
			// Example: 1500 becomes 1.5 and "1.50", trimmed to "1.5K"; 2000000 goes through K at
			// 2000, then M at 2.0, "2.00", trimmed to "2M".
			String result = String.format("%.2f", temp);
			// The 999.995 limit moves to the next unit any value that would round to "1000.00";
			// e.g. 999999 gives 0.999999M, shown as "1M".
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			return result + unit;
		} else return Long.toString(money);
	}
	
	/**
	 * Creates the six seat-picker buttons once, then always resets them to the slot positions for
	 * rotation 0.
	 */
	private void createSelectSeatButton() {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		if(selectSeatButton[0] == null) {
		for(int i = 0; i < 6; ++i) {
			final int seatIndex = i;
			selectSeatButton[i] = new  Button(new TextureRegionDrawable(upRegion),
					new TextureRegionDrawable(upRegion));
			// Sends game.choose_seat and hides every picker until the server answers.
			selectSeatButton[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					seatSelect = seatIndex;
					ISFSObject params = new SFSObject();
					params.putInt("seat", seatSelect);
					connector.sendUDP("game.choose_seat", params, false);
					for(int j = 0; j < 6; ++j) {
						setOffSelectSeatButton(selectSeatButton[j]);
					}
				}
			});
			backStage.addActor(selectSeatButton[i]);
			selectSeatButton[i].setVisible(true);
		}
		}
		// These match the slot 0..5 coordinates in setPositionSelectSeat when caculateSeat is 0.
		selectSeatButton[0].setPosition(TienlenConfig.seat_0_x, 405);
		selectSeatButton[1].setPosition(675, 330);
		selectSeatButton[2].setPosition(685, 107);
		selectSeatButton[3].setPosition(TienlenConfig.seat_3_x - 60, 10);
		selectSeatButton[4].setPosition(60, 95);
		selectSeatButton[5].setPosition(55, 325);
	}
	private void setOffSelectSeatButton(Button button) {
		if(button != null)
			button.setVisible(false);
	}
	
	/**
	 * Creates the user entity for a seat at the position of its display slot and hides that slot's
	 * chair.
	 */
	private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
		int index = (seat - caculateSeat + 6) % 6;
		// A player already in that seat is deleted first, so rejoining never leaves two entities
		// for one seat.
		if(users[seat] != null) {
			users[seat].deleteFromWorld();
			users[seat] = null;
		}
		setVisibleSeat(index, false);
		if((index) == 0) {
			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_00_x, 385, name, id, money, state, vip, 
					avatar);
			users[seat].addToWorld();
		} else if((index) == 1) {
			users[seat] = EntityFactory.createUser(world, 700, 295, name, id, money, state, vip, avatar);
			users[seat].addToWorld();
		} else if((index) == 2) {
			users[seat] = EntityFactory.createUser(world, 700, 105, name, id, money, state, vip, avatar);
			users[seat].addToWorld();
		} else if(index == 3) {
			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_03_x, 0, name, id, money, state, vip, avatar);
			users[seat].addToWorld();
		} else if(index == 4) {
			users[seat] = EntityFactory.createUser(world, 20, 105, name, id, money, state, vip, avatar);
			users[seat].addToWorld();
		} else if(index == 5) {
			users[seat] = EntityFactory.createUser(world, 20, 295, name, id, money, state, vip, avatar);
			users[seat].addToWorld();
		}
	}
	
	/**
	 * Removes a player; if it is the local player, either drops back to watching or leaves the
	 * table, depending on reason.
	 */
	private void playerLeave(int seat, int reason) {

		deletePlayer(seat);
		
		// For other players, the countdown and start button are cleared once one player or fewer
		// remains.
		if(seat != this.seat) {
			int numberRemain = 0;
			for(int i = 0; i < users.length; i++) {
				if(users[i] != null) numberRemain++;
			}
			if(numberRemain <= 1) {
				preparingPlayImage.setVisible(false);
				countDownLabel.clearActions();
				startButton.setVisible(false);
			}
			return;
		} else {
			// Reasons 3 and 4 keep the local player in the room as a watcher; any other reason
			// goes back to the room list.
			if(reason == 3 || reason == 4) {
				this.seat = -1;
				dangxemLabel.setVisible(true);
				preparingPlayImage.setVisible(false);
				countDownLabel.clear();
				setVisibleAllButton(false);
				startButton.setVisible(false);
				showLockButton(false);
				showInviteButton(false);
			} else {
				parent.changeState("ChoiceRoomState");
			}
		}
		// Only reasons 0, 4 and 6 show a message.
		switch(reason) {
		case 0:
			toast("Bạn rời bàn do không thao tác");
			break;
		case 4:
			toast("Bạn không đủ tiền để tiếp tục chơi");
			break;
		case 6:
			((Casino)parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
			break;
		}
	}
	
	/**
	 * Deletes a seat's entity and frees its slot: the chair shows again and the chip is dropped,
	 * so betMoney makes a new one.
	 */
	private void deletePlayer(int seat) {
		int index = (seat - caculateSeat + 6) % 6;
		if(seat == this.seat) {
			setVisibleAllButton(false);
		}
		if(users[seat] != null) {
			users[seat].deleteFromWorld();
			users[seat] = null;
			setVisibleSeat(index, true);
			// chipImage and labelTextMoney are indexed by display slot, not seat.
			if(chipImage[index] != null) {
				chipImage[index].setVisible(false);
				chipImage[index] = null;
			}
			//Reset table textmoney
			if(labelTextMoney[index].isVisible())
				labelTextMoney[index].setVisible(false);
		}
	}
	
	/**
	 * Moves every user to the position of its slot after caculateSeat changes.
	 */
	private void reseating() {
		//RESEATING PLAYER
		int i;
		// All chairs are shown first, then hidden again under each occupied slot.
		for(i = 0; i < 6; ++i) {
			setVisibleSeat(i, true);
		}
		for(i = 0; i < users.length; ++i) {
			if(users[i] != null) {
				Position p = users[i].getComponent(Position.class);
				int index = (i - caculateSeat + 6) % 6;
				if(index == 0) {
					p.x = TienlenConfig.player_00_x;
					p.y = 385;
				} else if(index == 1) {
					p.x = 700;
					p.y = 295;
				} else if(index == 2) {
					p.x = 700;
					p.y = 105;
				}else if(index == 3) {
					p.x = TienlenConfig.player_03_x;
					p.y = 0;
				}else if(index == 4) {
					p.x = 20;
					p.y = 105;
				}else if(index == 5) {
					p.x = 20;
					p.y = 295;
				}

				Position component = users[i].getComponent(Position.class);
				setVisibleSeat(index, false);
			}
		}
		
	}	

	/**
	 * Moves each seat's picker to its slot's spot under the current rotation.
	 */
	private void setPositionSelectSeat() {
		for(int i = 0; i < 6; i++) {
			int index = (i - caculateSeat + 6) % 6;
			int x = 0, y = 0;
			switch(index) {
			case 0:
				x = TienlenConfig.seat_0_x;
				y = 405;
			break;
			case 1:
				x = 675;
				y = 330;
			break;
			case 2:
				x = 685;
				y = 107;
			break;
			case 3:
				x = TienlenConfig.seat_3_x - 60;
				y = 10;
			break;
			case 4:
				x = 60;
				y = 95;
			break;
			case 5:
				x = 55;
				y = 325;
			break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}
	
	private void setOnSelectSeatButton(Button button) {
		if(button != null)
			button.setVisible(true);
	}
	//END USER GROUP
	
	private void createMoneySlider() {
		// Builds the vertical bet slider, progress bar and labels; hidden with Y scale 0, which
		// the bet button checks to tell open from closed.
		selectMoneyTable = new Table();
		TextureRegionDrawable bgMoneySlider = new TextureRegionDrawable(
				loader.assignRegion("raise_background"));
		TextureRegionDrawable knobMoneySlider = new TextureRegionDrawable(
				loader.assignRegion("raise_board_slider_knob"));
		knobMoneySlider.setTopHeight(12.0f);
		knobMoneySlider.setBottomHeight(12.0f);
		bgSlider = new Image(loader.assignRegion("raise_board_background"));
		bgSlider.setSize(160, 380);
		
		Slider.SliderStyle selectMoneyStyle = new Slider.SliderStyle();
		selectMoneyStyle.background = bgMoneySlider;
		selectMoneyStyle.knob = knobMoneySlider;
		// The 0..1 range is replaced with the real bet limits by prepareSelectMoney.
		selectMoneySlider = new Slider(0, 1, 0.01f, true, selectMoneyStyle);
		selectMoneySlider.setHeight(340.0f);
		
		Label.LabelStyle moneyStyle = new Label.LabelStyle();
		moneyStyle.font = FontFactory.getFont20();
		moneyStyle.fontColor = Color.WHITE;
		moneyChooseLabel = new Label("", moneyStyle);
		minMoneyLabel = new Label("", moneyStyle);
		maxMoneyLabel = new Label("", moneyStyle);
		
		TextureRegion background = loader.assignRegion("vprogressbar_background");
		NinePatch progress = loader.assignPatch("vslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(
				new TextureRegionDrawable(background), new NinePatchDrawable(progress));
		
		selectMoneyProgressbar = new ProgressBar(0, 1, 0.01f, true, pbStyle);
		selectMoneyProgressbar.setHeight(340.0f);
		selectMoneyProgressbar.setX(42.0f);
		selectMoneyProgressbar.setY(20.0f);
		
		selectMoneyTable.addActor(bgSlider);
		selectMoneyTable.addActor(selectMoneyProgressbar);
		selectMoneyTable.addActor(selectMoneySlider);
		selectMoneyTable.addActor(moneyChooseLabel);
		selectMoneyTable.addActor(minMoneyLabel);
		selectMoneyTable.addActor(maxMoneyLabel);
		
		selectMoneySlider.setPosition(-30f, 20.0f);
		moneyChooseLabel.setPosition(80, 185.0f);
		bgSlider.setPosition(0, 0);
		// Scaled to Y 0 and given its origin, so opening grows it vertically.
		selectMoneyTable.setPosition(640, 50.0f);
		selectMoneyTable.setTransform(true);
		frontStage.addActor(selectMoneyTable);
		selectMoneyTable.setScale(1, 0);
		selectMoneyTable.setOrigin(250 + 470, 400.0f);
	}
	
	/**
	 * The slider is inverted: the bet is max + min - value. With min 100 and max 1000, value 1000
	 * gives 100.
	 */
	private void updateMoneySlider() {
		long selectMoney = (int)(maxMoneySelect + minMoneySelect - selectMoneySlider.getValue());
		moneyChooseLabel.setText(checkDisplayMoney(selectMoney));
		// The bar fills proportionally with a 5% floor: 100 gives (100 + 45 - 100) / 900 = 0.05,
		// and 1000 gives 900 / 900 = 1.
		selectMoneyProgressbar.setValue(Math.max((selectMoney + (maxMoneySelect - selectMoney) * 0.05f - minMoneySelect) * 1.0f
				/ (maxMoneySelect - minMoneySelect), 0.05f));
	}
	

	/**
	 * Sets the slider to bet limits with steps of minMoneySelect, starting at max, which shows the
	 * minimum bet, then opens the table.
	 */
	private void prepareSelectMoney() {
		selectMoneySlider.setStepSize(minMoneySelect);
		selectMoneySlider.setRange(minMoneySelect, maxMoneySelect);
		selectMoneySlider.setValue((long)maxMoneySelect);
		
		minMoneyLabel.setText(checkDisplayMoney(minMoneySelect));
		maxMoneyLabel.setText(checkDisplayMoney(maxMoneySelect));
		// Max sits at the bottom and min at the top, matching the inverted slider.
		maxMoneyLabel.setPosition(80, 42);
		minMoneyLabel.setPosition(80, 347);
		
		selectMoneyTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
				Actions.alpha(1, 0.6f, Interpolation.fade)));
	}
	
	/**
	 * Collapses the bet table back to Y scale 0, which the bet button reads as closed.
	 */
	private void inviSelectMoney() {
		selectMoneyTable.addAction(Actions.parallel(Actions.scaleTo(1, 0, 0.4f, Interpolation.swingIn),
				Actions.alpha(1, 0.6f, Interpolation.fade)));
	}
	
	//EVENT RESET
	private void resetWord() {
		
		// remove entities
		Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
		// Deletes all card and animation entities by group, then resets per-seat and per-round
		// flags.
		for(Entity card : cards) {
			card.deleteFromWorld();
		}
		Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
		for(Entity animation : animations) {
			animation.deleteFromWorld();
		}
		//reset user state
		int i;
		// Everyone seated is set back to PLAYING for the next round.
		for(i = 0; i < 6;++i) {
			if(users[i] != null) {
				User user = users[i].getComponent(User.class);
				user.state = User.State.PLAYING;
			}
		}
		for(i = 0;i < 6;i++){
			isOpenCard[i] = false;
		}
		// charCard slots are cleared so openCard and dealCards start from empty.
		for(i = 0; i < charCard.length; ++i) {
			if(charCard[i] != null) {
				charCard[i].deleteFromWorld();
				charCard[i] = null;
			}
		}
		// Stops slider updates and resets the round flags and counters.
		isUpdateSlider = false;
		isSendTimeOut = false;
		notSuggest = false;
		//Reset Result
		countSeat = -1;
		timeSetPoint = -1;
		//Baccay
		countTimeNotify = -1;
		countTimeShowCard = -1;
		
	}
	
	/**
	 * Restores brightness, dims and hides bet controls, and hides chips, labels, timer and point
	 * labels.
	 */
	private void resetUI() {
		arrow.setVisible(false);
		cuocButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		mobaiButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		for(int i = 0; i < 6;i++){
			if(users[i] != null )
				users[i].getComponent(Brightness.class).value = 1.0f;
			labelTextMoney[i].setVisible(false);
		}
		setVisiblechip(false);
		setVisibleAllButton(false);
		inviSelectMoney();
		inviTimecount();
		setInviAllPoint();
		
	}
	
	/**
	 * Moves the host flag to newHost and refreshes host-only controls.
	 */
	private void updateHost(int newHost, boolean isPlaying) {
		if(host != -1 && users[host] != null && users[host].getComponent(User.class) != null)
			users[host].getComponent(User.class).isHost = false;
		host = newHost;
		if(users[host] != null && users[host].getComponent(User.class) != null) //neu host van ngoi
			users[host].getComponent(User.class).isHost = true;
		// If no match is running and the local player becomes host, the round UI resets and the
		// countdown stops.
		if(!isPlaying && seat == host) {
			reset();
			preparingPlayImage.setVisible(false);
			countDownLabel.clearActions();
		}
		// The lock button is shown only to a seated host while the invite button is visible.
		if(inviteButton.isVisible() && seat >=0 && seat == host)
			showLockButton(true);
		else showLockButton(false);
		int numberRemain = 0;
		for(int i = 0; i < users.length; i++) {
			if(users[i] != null) numberRemain++;
		}
		// Start needs the local host and at least two seated players.
		if(!isPlaying &&  host >= 0 && seat == host && numberRemain > 1) {
			startButton.setVisible(true);
		}
	}
	
	/**
	 * Moves only the host flag, without touching buttons or round state.
	 */
	private void updateMaster(int newHost, boolean isPlaying) {
		if(host != -1 && users[host] != null && users[host].getComponent(User.class) != null)
			users[host].getComponent(User.class).isHost = false;
		host = newHost;
		if(users[host] != null && users[host].getComponent(User.class) != null) //neu host van ngoi
			users[host].getComponent(User.class).isHost = true;
	}
	
	/**
	 * The host gets the start button; everyone else sees a 15-second countdown ticking once per
	 * second.
	 */
	private void startCountDown() {
		if(seat == host && seat != -1) {
			startButton.setVisible(true);
		} else {
			countDown = 15;
			preparingPlayImage.setVisible(true);
			countDownLabel.clearActions();
			// The forever action keeps running at 0 and only hides the text, until another handler
			// clears the label's actions.
			countDownLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					if(countDown > 0) {
						if(Config.SOUND)
							countDownSound.play();
						String value = String.valueOf(countDown);
						Entity e = EntityFactory.createNumbers(world,394, 212, 0, value, 
								"big_numbers", com.zalnerex.hd.casino.components.Number.Justification.CENTER);
						EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
						e.addToWorld();
						countDown--;
					} else {
						preparingPlayImage.setVisible(false);
					}
				}
			}), Actions.delay(1.0f))));
		}
	}
	
	/**
	 * Builds the hidden timer panel: background, bar track, shrinking knob and text.
	 */
	private void createCountBetTime() {
		countdownBetTime = new Table();
		countdownBetTime.setTransform(true);
		bgCountDown = new Image(loader.assignRegion("background_choose_card"));
		bgCountDown.setScale(1.667f, 0.65f);
		bgTimeCountDown = new Image(loader.assignRegion("nentime"));
		knobCountDown = new Image(loader.assignRegion("time"));
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont22();
		countBetTimeLabel = new Label("", labelStyle);
		countdownBetTime.addActor(bgCountDown);
		countdownBetTime.addActor(bgTimeCountDown);
		countdownBetTime.addActor(knobCountDown);
		countdownBetTime.addActor(countBetTimeLabel);
		countBetTimeLabel.setPosition(45, 25);
		bgTimeCountDown.setPosition(40, 45);
		knobCountDown.setPosition(44, 50);
		countdownBetTime.setOrigin(Game.VIRTUAL_WIDTH/2, Game.VIRTUAL_HEIGHT/2);
		countdownBetTime.setPosition(Game.VIRTUAL_WIDTH/2 - 200, Game.VIRTUAL_HEIGHT/2 - 49);
		backStage.addActor(countdownBetTime);
		countdownBetTime.setVisible(false);
	}
	
	/**
	 * Shows the betting timer. The panel fades out after 20 s and the knob shrinks over 20 s,
	 * while the label counts countTimeNotify down each second.
	 */
	private void createActionBetMoney() {
		countdownBetTime.setVisible(true);
		countdownBetTime.clearActions();
		countdownBetTime.addAction(Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.fade),
				Actions.delay(20.0f),Actions.alpha(0, 0.3f, Interpolation.fade)));
		countBetTimeLabel.clearActions();
		countBetTimeLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				if(countTimeNotify > 0) {
					countBetTimeLabel.setText("Thời gian đặt cược còn " + countTimeNotify + " giây");
					countTimeNotify--;
				}
			}
		}), Actions.delay(1.0f))));
		// Resets the knob to full width, then shrinks its X scale to 0.
		knobCountDown.clearActions();
		knobCountDown.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0),
				Actions.scaleTo(0, 1, 20)));
	}
	
	/**
	 * Shows the reveal timer, using countTimeShowCard for both the fade delay and the knob shrink.
	 */
	private void createActionOpenCard() {
		countdownBetTime.setVisible(true);
		countdownBetTime.clearActions();
		countdownBetTime.addAction(Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.fade),
				Actions.delay((float)countTimeShowCard),Actions.alpha(0, 0.3f, Interpolation.fade)));
		knobCountDown.clearActions();
		knobCountDown.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0),
				Actions.scaleTo(0, 1, (float)countTimeShowCard)));
		countBetTimeLabel.clearActions();
		countBetTimeLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				if(countTimeShowCard > 0) {
					countBetTimeLabel.setText("Thời gian nặn bài còn " + countTimeShowCard + " giây");
					countTimeShowCard--;
				}
			}
		}), Actions.delay(1.0f))));
	}
	
	/**
	 * Stops the label countdown and hides the panel.
	 */
	private void inviTimecount() {
		countBetTimeLabel.clearActions();
		countdownBetTime.clearActions();
		countdownBetTime.setVisible(false);
	}
	
	
	//BUTTON FOR BACCAY 
	private void createButton() {
		// Builds the reveal and bet buttons with their backgrounds; both start hidden and dimmed,
		// and alpha 1.0 marks them enabled.
		mobaiBackground = new Image(loader.assignRegion("button_bacay"));
		mobaiBackground.setVisible(false);
		mobaiBackground.setPosition(0,  Game.VIRTUAL_HEIGHT - mobaiBackground.getHeight());
		backStage.addActor(mobaiBackground);
		
		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		styleTextButton.font = FontFactory.getFont22();
		mobaiButton = new TextButton("Mở bài", styleTextButton);
		mobaiButton.getLabelCell();
		mobaiButton.setBounds(0, Game.VIRTUAL_HEIGHT - mobaiBackground.getHeight(), mobaiBackground.getWidth(), mobaiBackground.getHeight());
		mobaiButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		mobaiButton.setVisible(false);
		mobaiButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sums card ranks as value % 13 + 1, keeps the last digit and counts a last digit
				// of 0 as 10. Example: 3, 17, 25 give 4 + 5 + 13 = 22, so 2 points.
				if(mobaiButton.getColor().a == 1.0f) {
					mobaiButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
					int point = 0;
					for(int i = 0; i < cardRemainEntity.size();i++){
						point += (cardRemainEntity.get(i)%13+1);
					}
					if ((point % 10) == 0) {
						point = 10;
                    } else {
                    	point = point % 10;
                    }
					// Reveals locally first, then tells the server with game.show_cards.
					openCard(cardRemainEntity, seat, point);
					SFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.show_cards", params, false);
					setVisibleAllButton(false);
				}
			}
		});
		backStage.addActor(mobaiButton);
		
		
		// CUOC BUTTON
		
		cuocBackground = new Image(loader.assignRegion("button_bacay"));
		cuocBackground.setVisible(false);
		cuocBackground.setPosition(Game.VIRTUAL_WIDTH - cuocBackground.getWidth(), Game.VIRTUAL_HEIGHT - cuocBackground.getHeight());
		backStage.addActor(cuocBackground);

        cuocButton = new TextButton("Đặt cược", styleTextButton);
        cuocButton.getLabelCell();
        cuocButton.setBounds(Game.VIRTUAL_WIDTH - cuocBackground.getWidth(), Game.VIRTUAL_HEIGHT - cuocBackground.getHeight(),
                cuocBackground.getWidth(), cuocBackground.getHeight());
        cuocButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
        cuocButton.setVisible(false);
        cuocButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The first press opens the slider and starts per-frame updates; a second press
                // closes it and sends the chosen amount.
                if (cuocButton.getColor().a == 1.0f) {
                    if (selectMoneyTable.getScaleY() > 0) {
                    	isUpdateSlider = false;
                        inviSelectMoney();
                        SFSObject params = new SFSObject();
                        params.putInt("seat", seat);
                        // Uses the same inverted formula as updateMoneySlider, so the sent value
                        // matches the label.
                        params.putInt("bet_money",(int)( maxMoneySelect + minMoneySelect - selectMoneySlider.getValue()));
                        connector.sendUDP("game.bet_master", params, false);
                    } else {
                        prepareSelectMoney();
                        isUpdateSlider = true;
                   }
                }

            }
        });
        backStage.addActor(cuocButton);
	}
	
	/**
	 * Shows or hides both action buttons and their backgrounds together.
	 */
	private void setVisibleAllButton(boolean k){
		cuocButton.setVisible(k);
		mobaiButton.setVisible(k);
		cuocBackground.setVisible(k);
		mobaiBackground.setVisible(k);
	}
	
	//END BUTTON
	
	private void dealCards() {
		// Animates three cards from the deck to each PLAYING seat; the local slot-0 hand gets real
		// faces plus covering cards.
		for(int j = 0; j < 6; j++){
			if(users[j] != null){
				User user = users[j].getComponent(User.class);
				
				if(user.state == User.State.PLAYING){
					// Each slot's pile target; other hands fan 20 units apart from this x.
					int index = (j - caculateSeat + 6) % 6;
					int x = 0,y = 0;
					switch(index) {
						case 0:
							x = 360;
							y = 260;
							break;
						case 1:
							x = 530;
							y = 270;
							break;
						case 2:
							x = 530;
							y = 110;
							break;
						case 3:
							x = 350;
							y = 90;
							break;
						case 4:
							x = 160;
							y = 110;
							break;
						case 5:
							x = 160;
							y = 270 ;
							break;
					}
					// Only when the local seat is in slot 0 are its card values known, so only
					// then are the real values used.
					if(index == 0 && seat == caculateSeat) {
						for(int i = 0; i < 3; ++i) {
                            Entity e1 = EntityFactory.createCard(world, 362, 172, cardRemainEntity.get(i),
                                    true, -1, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                            // Each real card gets a partner with card value 52 at z 700, above it;
                            // both move together, staggered 0.05 s apart.
                            Entity e2 = EntityFactory.createCard(world, 362, 172, 52,
                                    false, 0.08f + (0.05f) * i, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                            Position position1 = e1.getComponent(Position.class);
                            Position position2 = e2.getComponent(Position.class);
                            Card card1 = e1.getComponent(Card.class);
                            Card card2 = e2.getComponent(Card.class);
                            position2.z = 700.0f;
                            EntityUtils.tweeningPosition(e1, position1.x, position1.y,
                                    x - position1.x, y - position1.y,
                                    0.05f * i, 0.05f * i, 0.08f, 0.5f,
                                    Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                            EntityUtils.tweeningCard(e1, card1.scale, 0.8f - card1.scale,
                                    0.05f * i, 0.5f, Easing.Type.Linear);
                            EntityUtils.tweeningPosition(e2, position2.x, position2.y,
                                    x - position2.x, y - position2.y, 0.05f * i, 0.05f * i, 0.08f, 0.5f,
                                    Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                            EntityUtils.tweeningCard(e2, card2.scale, 0.8f - card2.scale,
                                    0.05f * i, 0.5f, Easing.Type.EaseOutCubic);
                            e1.addToWorld();
                            e2.addToWorld();
                            // Only the real card is kept in charCard, so openCard removes that
                            // one.
                            charCard[index*3 + i] = e1;
                        }
						
						// Runs when the card handler system reports that it has finished: computes
						// the points, shows a centred point label, hides the timer, tells the
						// server and hides buttons.
						cardObserver = new SystemObserver() {
				            @Override
				            public void notify(Entity[] es) {
				            	int point = 0;
								for(int i = 0; i < cardRemainEntity.size();i++){
									point += (cardRemainEntity.get(i)%13+1);
								}
								if ((point % 10) == 0) {
									point = 10;
		                        } else {
		                        	point = point % 10;
                                }
								// Marking the hand open here stops the later show_cards and
								// finish_match from rebuilding it.
								isOpenCard[seat] = true;
				            	createPointTable(0, point, true, checkSap(cardRemainEntity));
				            	inviTimecount();
				            	SFSObject params = new SFSObject();
				        		params.putInt("seat", seat);
				        		connector.sendUDP("game.show_cards", params, false);
				            	setVisibleAllButton(false);
                    		}
				        };
				        cardHandlerSystem.registerFinishObserver(cardObserver);
					} else {
						for(int i = 0; i < 3; ++i) {
                            // Other seats get three cards with card value 52 at scale 0.5, fanned
                            // 20 units apart and staggered 0.08 s.
                            Entity c  = EntityFactory.createCard(world, 362, 172, 52, false,
                                    -1, 0.7f, Card.Group.BAI_DANH);
                            Position p = c.getComponent(Position.class);
                            EntityUtils.tweeningPosition(c, p.x, p.y, (i * 20 + x) - p.x,
                                    y - p.y, 0.08f * i, 0.08f * i, 0.08f, 0.5f,
                                    Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                            Card card1 = c.getComponent(Card.class);
                            EntityUtils.tweeningCard(c, card1.scale, 0.5f - card1.scale,
                                    0.05f * i, 0.5f, Easing.Type.Linear);
                            c.addToWorld();
                            charCard[index*3 + i] = c;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Replaces a slot's table cards with face-up cards and shows its points.
	 */
	private void openCard(List<Integer> listCard, int seat, int total_point) {
		int index = (seat - caculateSeat + 6) % 6;
		createPointTable(index, total_point, false, checkSap(listCard));
		isOpenCard[seat] = true;
		int x = 0,y = 0;
		switch(index){
			case 0:
				x = 340;
				y = 260;
				break;
			case 1:
				x = 530;
				y = 270;
				break;
			case 2:
				x = 530;
				y = 110;
				break;
			case 3:
				x = 350;
				y = 90;
				break;
			case 4:
				x = 160;
				y = 110;
				break;
			case 5:
				x = 160;
				y = 270 ;
				break;
		}
		// Each earlier card is deleted before its face-up copy is made; the local slot 0 uses a
		// wider 40-unit spacing and scale 0.7.
		for(int i = 0; i < listCard.size();i++){
			if(charCard[index*3 + i] != null){
				charCard[index*3 + i].deleteFromWorld();
				charCard[index*3 + i] = null;
			}
			if(index == 0 && caculateSeat == this.seat){

                Entity c  = EntityFactory.createCard(world, i * 40 + x, y, listCard.get(i),
                        false, -1, 0.7f, Card.Group.BAI_DANH);
				c.addToWorld();
			}else{
                Entity c  = EntityFactory.createCard(world, i * 25 + x, y, listCard.get(i),
                        false, -1, 0.5f, Card.Group.BAI_DANH);
                c.addToWorld();
			}
		}
	}
	
	/**
	 * True only for exactly three cards of the same rank; e.g. 5, 18 and 31 all give 5 % 13.
	 */
	private boolean checkSap(List<Integer> listCard){
		if (listCard.size() == 3) {
            return (listCard.get(0) % 13 == listCard.get(1) % 13) && (listCard.get(2) % 13 == listCard.get(1) % 13);
        } else {
            return false;
        }
	}
	
	/**
	 * Applies a result to a seat: new money, dimming on loss, a floating delta, a small win or
	 * lose badge, and a large effect for the local player.
	 */
	private void showResult(int seat, long deltaMoney, long total_money) {
		int index = (seat - caculateSeat + 6) % 6;
		setMoneyToPlayer(seat, total_money);
		// Losers are dimmed to 0.3 until resetUI restores 1.0.
		if(users[seat] != null && deltaMoney < 0)
			users[seat].getComponent(Brightness.class).value = 0.3f;
		String value;
		if(deltaMoney > 0)
			value = "+" + String.valueOf(deltaMoney);
		else value = String.valueOf(deltaMoney);
		// Positive amounts get an explicit "+", e.g. 500 becomes "+500".
		createNumberResult(index, deltaMoney, value);
		String name = "";
		int width = 0;
		int height = 0;
		if(deltaMoney > 0) {
			name = "thang_small";
			width = 120;
			height = 48;
		} else if(deltaMoney < 0) {
			name = "thua_small";
			width = 120;
			height = 48;
		}
		
		Entity e = createSmallEff(index,width,height,name);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0.0f;
		EntityUtils.tweeningAnimation(e, animation.scale, 1.0f, 0.0f, 1.0f, Easing.Type.EaseOutElastic);
		e.addToWorld();
		resultEntity.add(e);
		
		// The big centre effect and sound play only when the local seat is in slot 0 and the
		// amount is non-zero.
		if(index == 0 && deltaMoney != 0 && this.seat == caculateSeat) {
			if(deltaMoney > 0){
				if(Config.SOUND)
					winGame.play();
				name = "thang";
				width = 231;
				height = 92;
			}
			else if(deltaMoney < 0){
				if(Config.SOUND)
					lowestSound.play();
				name = "thua";
				width = 236;
				height = 94;
			}
			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2,
					Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 3);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0.0f;
			EntityUtils.tweeningAnimation(en, an.scale, 1.0f, 0.0f, 1.0f, Easing.Type.EaseOutElastic);
			en.addToWorld();
			resultEntity.add(en);
			
			// The backing glow scales in under the centre effect.
			Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, 
					Game.VIRTUAL_HEIGHT / 2 - 88, deltaMoney > 0 ? "light_back" : "dark_back",
					1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 3);
			Animation a = t.getComponent(Animation.class);
			a.scale = 0.0f;
			EntityUtils.tweeningAnimation(t, a.scale, 1.0f, 0.0f, 1.0f, Easing.Type.EaseOutElastic);
			t.addToWorld();
		}
	}
	
	/**
	 * Stores the final money on the user component if the seat is still filled.
	 */
	private void setMoneyToPlayer(int seat, long money) {
		if(users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if(user != null) //when get up
				user.money = money;
		}
	}
	
	/**
	 * Creates a floating money number for a slot; returns without drawing when the amount is 0.
	 */
	private void createNumberResult(int index, long deltaMoney, String value){
		int x = 0, y = 0;
		switch(index) {
			case 0:
				x = 390;
				y = 260;
				break;
			case 1:
				x = 530;
				y = 270;
				break;
			case 2:
				x = 530;
				y = 110;
				break;
			case 3:
				x = 350;
				y = 90;
				break;
			case 4:
				x = 160;
				y = 110;
				break;
			case 5:
				x = 160;
				y = 270 ;
				break;
		}
		if(deltaMoney == 0) return;
		String name;
		if (deltaMoney > 0) {
            name = "yellow_number";
        } else {
            name = "dark_number";
        }
		Entity e2;
		// Slot 0 drifts 75 units down from y 420, slot 3 rises 65, and side slots drift 35 down.
		if (index == 0) {
            e2 = EntityFactory.createNumbers(world, x, 420, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = (Position) e2.getComponent(Position.class);
            if ((p != null) && (e2 != null)) {
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -75, 0.0F, 0.0F, 0.2F, 0.2F, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2, 1.0F, -1.0F, 2.0F, 0.5F, Easing.Type.Linear);
                e2.addToWorld();
            }
        } else if ((index == 1) || (index == 2)) {
            // Side amounts under 1000 are centred by the avatar; larger ones are pinned to the
            // screen edge with edge justification, so longer text stays on screen.
            if (Math.abs(deltaMoney) < 1000L) {
                e2 = EntityFactory.createNumbers(world, 746, y, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, y, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            }
            Position p = (Position) e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -35, 0.0F, 0.0F, 0.2F, 0.2F, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1.0F, -1.0F, 2.0F, 0.5F, Easing.Type.Linear);
            e2.addToWorld();
        } else if (index == 3) {
            e2 = EntityFactory.createNumbers(world, 480, y, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = (Position) e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 65, 0.0F, 0.0F, 0.2F, 0.2F, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1.0F, -1.0F, 2.0F, 0.5F, Easing.Type.Linear);
            e2.addToWorld();
        } else {
            if (Math.abs(deltaMoney) < 1000L) {
                e2 = EntityFactory.createNumbers(world, 56, y, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                e2 = EntityFactory.createNumbers(world, 10, y, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            }
            Position p = (Position) e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -35, 0.0F, 0.0F, 0.2F, 0.2F, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1.0F, -1.0F, 2.0F, 0.5F, Easing.Type.Linear);
            e2.addToWorld();
        }
	}
	
	/**
	 * Centres a badge of the given size on the slot's avatar. Example: slot 1, 120 x 48 gives x =
	 * 736 - 60 = 676 and y = 340 - 24 = 316.
	 */
	private Entity createSmallEff(int index,int width,int height,String name) {
		int x = 0, y = 0;
		if(index == 0){
			x = TienlenConfig.player_00_x + 36 - (width / 2);
			y = 430 - height / 2;
		}else if(index == 1){
			x = 736 - width/2;
			y = 340 - height / 2;
		}else if(index == 2){
			x = 736 - width / 2;
			y = 150 - height/2;
		}else if(index == 3){
			x = TienlenConfig.player_03_x + 36 - width /2;
			y = 45 - height /2;
		}else if(index == 4){
			x = 56 - width/2;
			y = 150 - height/2;
		}else if(index == 5){
			x = 56 - width/2;
			y = 340 - height/2;
		}

		Entity e = EntityFactory.createAnimation(world, x, y, name, 1, 
				Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5);
		return e;
	}
	
	//CCHIP BET MONEY
	
	private void betMoney(int seat,long money,boolean isSound) {
		// Draws a bet: a chip flies from the avatar at (x, y) to the pile at (a, b), the pile chip
		// stays, and the label shows the amount in compact form, e.g. 2500 gives "2.5K".
		int index = (seat - caculateSeat + 6) % 6;
		if(isSound && Config.SOUND)
			chatQuanSound.play();
		// The "coin_1" key comes from assignResourceChip's name_index scheme.
		Image tempImage = new Image(regionsChip.get("coin_1"));
		int x = 0, y = 0, a = 0, b = 0; // Truc x, truc y
		switch(index) {
			case 0:
				x = TienlenConfig.player_00_x + 15;
				y = 400;
				a = 380;
				b = 355;
				break;
			case 1:
				x = 715;
				y = 310;
				a = 642;
				b = 305;
				break;
			case 2:
				x = 715;
				y = 120;
				a = 642;
				b = 165;
				break;
			case 3:
				x = TienlenConfig.player_03_x + 15;
				y = 15;
				a = TienlenConfig.chip_3_x;
				b = 95;
				break;
			case 4:
				x = 35;
				y = 120;
				a = 140;
				b = 150;				
				break;
			case 5:
				x = 35;
				y = 310;
				a = 135;
				b = 305;
				break;
		}
		// The flying chip shrinks, fades and moves at once.
		tempImage.setPosition(x, y);
		tempImage.addAction(Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.2f, Interpolation.swingIn),
				Actions.alpha(0, 0.6f, Interpolation.fade),Actions.moveTo(a, b, 0.1f)));
		backStage.addActor(tempImage);
		// The pile chip is created once per slot and reused; deletePlayer clears it when the seat
		// empties.
		if(chipImage[index] == null) {
			chipImage[index] = new Image(regionsChip.get("coin_1"));
			chipImage[index].setPosition(a, b);
			chipImage[index].setScale(0.7f);
			backStage.addActor(chipImage[index]);
		}
		chipImage[index].setVisible(true);
		
		labelTextMoney[index].setVisible(true);
		labelTextMoney[index].setText(checkDisplayMoney(money));
		labelTextMoney[index].pack();
		// Slots 0 and 3 place the label beside the pile; the side slots place it above.
		if(index == 0 || index == 3) {
			labelTextMoney[index].setPosition(a + 20, b + 2);
		} else {
			labelTextMoney[index].setPosition(a - 2, b + 20);
		}
	}
	
    //END BET MONEY CHIP
	
	private void createResultTable() {
		// Builds the scaled-out result board with four columns of six rows and a close button.
		resultTable = new Table();
		Image board = new Image(loader.assignRegion("board"));
		resultTable.addActor(board);
		Image grid = new Image(loader.assignRegion("tablenew3"));
		grid.setPosition(28, 80);
		resultTable.addActor(grid);
		TextureRegion upRegion = loader.assignRegion("close_messenger");
		okButton = new Button(new TextureRegionDrawable(upRegion), null);
		okButton.setPosition(board.getWidth() - okButton.getWidth() + 10, -5);
		okButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
						Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
			}
		});
		resultTable.addActor(okButton);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont18();
		float height = 52.0f;
		float distanceY = 17.0f;
		// Row padding is derived from the row height and the font's cap height.
		float offsetY = (height - FontFactory.getFont14().getCapHeight()) / 2.0f;
		Table nameTable = new Table();
		nameTable.align(5);
		nameTable.setBounds(35.0f, 77.0f + offsetY, 144.0f, 212.0f);
		// Rows are added from 6 down to 1, followed by the title, so row 1 is next to the title;
		// showResultTable fills row 1 first.
		ten6 = new Label("", labelStyle);
		nameTable.add(ten6).padTop(distanceY);
		nameTable.row();
		ten5 = new Label("", labelStyle);
		nameTable.add(ten5).padTop(distanceY);
		nameTable.row();
		ten4 = new Label("", labelStyle);
		nameTable.add(ten4).padTop(distanceY);
		nameTable.row();
		ten3 = new Label("", labelStyle);
		nameTable.add(ten3).padTop(distanceY);
		nameTable.row();
		ten2 = new Label("", labelStyle);
		nameTable.add(ten2).padTop(distanceY);
		nameTable.row();
		ten1 = new Label("", labelStyle);
		nameTable.add(ten1).padTop(distanceY);
		nameTable.row();
		Label nameTableTitle = new Label("Người chơi", labelStyle);
		nameTable.add(nameTableTitle).padTop(distanceY);
		
		Table moneyTable = new Table();
		moneyTable.align(5);
		moneyTable.setBounds(195.0f, 77.0f + offsetY, 114.0f, 212.0f);
		money6 = new Label("", labelStyle);
		moneyTable.add(money6).padTop(distanceY);
		moneyTable.row();
		money5 = new Label("", labelStyle);
		moneyTable.add(money5).padTop(distanceY);
		moneyTable.row();
		money4 = new Label("", labelStyle);
		moneyTable.add(money4).padTop(distanceY);
		moneyTable.row();
		money3 = new Label("", labelStyle);
		moneyTable.add(money3).padTop(distanceY);
		moneyTable.row();
		money2 = new Label("", labelStyle);
		moneyTable.add(money2).padTop(distanceY);
		moneyTable.row();
		money1 = new Label("", labelStyle);
		moneyTable.add(money1).padTop(distanceY);
		moneyTable.row();
		Label moneyLabelTitle = new Label("Tiền", labelStyle);
		moneyTable.add(moneyLabelTitle).padTop(distanceY);
		
		Table pointTable = new Table();
		pointTable.align(5);
		pointTable.setBounds(315.0f, 77.0f + offsetY, 52.0f, 212.0f);
		point6 = new Label("", labelStyle);
		pointTable.add(point6).padTop(distanceY);
		pointTable.row();
		point5 = new Label("", labelStyle);
		pointTable.add(point5).padTop(distanceY);
		pointTable.row();
		point4 = new Label("", labelStyle);
		pointTable.add(point4).padTop(distanceY);
		pointTable.row();
		point3 = new Label("", labelStyle);
		pointTable.add(point3).padTop(distanceY);
		pointTable.row();
		point2 = new Label("", labelStyle);
		pointTable.add(point2).padTop(distanceY);
		pointTable.row();
		point1 = new Label("", labelStyle);
		pointTable.add(point1).padTop(distanceY);
		pointTable.row();
		Label pointLabelTitle = new Label("Điểm", labelStyle);
		pointTable.add(pointLabelTitle).padTop(distanceY);
		
		Table commentTable = new Table();
		commentTable.align(5);
		commentTable.setBounds(380.0f, 77.0f + offsetY, 162.0f, 212.0f);
		comment6 = new Label("", labelStyle);
		commentTable.add(comment6).padTop(distanceY);
		commentTable.row();
		comment5 = new Label("", labelStyle);
		commentTable.add(comment5).padTop(distanceY);
		commentTable.row();
		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).padTop(distanceY);
		commentTable.row();
		comment3 = new Label("", labelStyle);
		commentTable.add(comment3).padTop(distanceY);
		commentTable.row();
		comment2 = new Label("", labelStyle);
		commentTable.add(comment2).padTop(distanceY);
		commentTable.row();
		comment1 = new Label("", labelStyle);
		commentTable.add(comment1).padTop(distanceY);
		commentTable.row();
		Label commentLabelTitle = new Label("Ghi chú", labelStyle);
		commentTable.add(commentLabelTitle).padTop(distanceY);
		resultTable.addActor(nameTable);
		resultTable.addActor(pointTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);
		frontStage.addActor(resultTable);
		// Centred, then hidden at scale 0 around its origin until actionShowResultTable grows it.
		resultTable.setPosition((Game.VIRTUAL_WIDTH - 500) / 2, (Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		resultTable.setScale(0.0f);
		resultTable.setOrigin(220, 166);
	}
	
	/**
	 * Blanks every result cell before a new result set.
	 */
	private void clearResultLabel() {
		ten1.setText("");ten2.setText("");ten3.setText("");ten4.setText("");ten5.setText("");ten6.setText("");
		comment1.setText("");comment2.setText("");comment3.setText("");comment4.setText("");comment5.setText("");comment6.setText("");
		money1.setText("");money2.setText("");money3.setText("");money4.setText("");money5.setText("");money6.setText("");
		point1.setText("");point2.setText("");point3.setText("");point4.setText("");point5.setText("");point6.setText("");
	}
	
	/**
	 * Fills the next board row for a seat; the local seat is drawn in yellow.
	 */
	private void showResultTable(User user, int seat, long money_change, int total_point){
		countSeat++;
		String comment = new String();
		Color color = Color.WHITE;
		BitmapFont font = FontFactory.getFont18();
		if(seat == this.seat && seat != -1) {
			color = Color.YELLOW;
		}
		// The host row and the other rows use different comment texts for win, draw and loss.
		if(seat == host) {
			if(money_change > 0)
				comment = "Thắng";
			else if(money_change == 0)
				comment = "Hòa";
			else comment = "Thua";
		} else {
			if(money_change > 0)
				comment = "Thắng chương";
			else if(money_change == 0)
				comment = "Hòa";
			else comment = "Thua chương"; 
		}
		
		// countSeat picks the row; a seventh result past row 6 matches no branch and is not shown.
		if(countSeat  == 0){
			ten1.setText(checkLengthOfString(user.name, font, 130));
			money1.setText(money_change + Config.SUFFIX_MONEY);
			comment1.setText(comment);
			point1.setText("" + total_point);
			
			ten1.pack();
			money1.pack();
			comment1.pack();
			point1.pack();
			
			ten1.setColor(color);
			money1.setColor(color);
			comment1.setColor(color);
			point1.setColor(color);
		}else if(countSeat == 1){
			ten2.setText(checkLengthOfString(user.name, font, 130));
			money2.setText(money_change + Config.SUFFIX_MONEY);
			comment2.setText(comment);
			point2.setText("" + total_point);
			
			ten2.pack();
			money2.pack();
			comment2.pack();
			point2.pack();
			
			ten2.setColor(color);
			money2.setColor(color);
			comment2.setColor(color);
			point2.setColor(color);
		}else if(countSeat == 2) {
			ten3.setText(checkLengthOfString(user.name, font, 130));
			money3.setText(money_change + Config.SUFFIX_MONEY);
			comment3.setText(comment);
			point3.setText("" + total_point);
			
			ten3.pack();
			money3.pack();
			comment3.pack();
			point3.pack();
			
			ten3.setColor(color);
			money3.setColor(color);
			comment3.setColor(color);
			point3.setColor(color);
		}else if(countSeat == 3) {
			ten4.setText(checkLengthOfString(user.name, font, 130));
			money4.setText(money_change + Config.SUFFIX_MONEY);
			comment4.setText(comment);
			point4.setText("" + total_point);
			
			ten4.pack();
			money4.pack();
			comment4.pack();
			point4.pack();
			
			ten4.setColor(color);
			money4.setColor(color);
			comment4.setColor(color);
			point4.setColor(color);
		}else if(countSeat == 4) {
			ten5.setText(checkLengthOfString(user.name, font, 130));
			money5.setText(money_change + Config.SUFFIX_MONEY);
			comment5.setText(comment);
			point5.setText("" + total_point);
			
			ten5.pack();
			money5.pack();
			comment5.pack();
			point5.pack();
			
			ten5.setColor(color);
			money5.setColor(color);
			comment5.setColor(color);
			point5.setColor(color);
		}else if(countSeat == 5) {
			ten6.setText(checkLengthOfString(user.name, font, 130));
			money6.setText(money_change + Config.SUFFIX_MONEY);
			comment6.setText(comment);
			point6.setText("" + total_point);
			
			ten6.pack();
			money6.pack();
			comment6.pack();
			point6.pack();
			
			ten6.setColor(color);
			money6.setColor(color);
			comment6.setColor(color);
			point6.setColor(color);
		}
	}
	
	/**
	 * Cuts a name to fit the width with room for "...", adding the dots only when characters were
	 * dropped; an empty name gives "".
	 */
	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		// Room for the ellipsis is reserved before the loop, so the cut text plus "..." stays
		// within width.
		float off = font.getBounds("...").width;
		for(int i = 0; i < ch.length; i++) {
			temp = temp + ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if(bound.width > width - off) break;
			result = result + ch[i]; 
		}
		if(result.length() != userName.length())
			result = result + "...";
		return result;
	}
	
	/**
	 * Opens the board after 3 s, keeps it for 4 s, then closes it; the close button can dismiss it
	 * earlier.
	 */
	private void actionShowResultTable(){
		resultTable.clearActions();
		resultTable.addAction(Actions.sequence(Actions.delay(3.0f),Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
				Actions.alpha(1.0f, 0.6f, Interpolation.fade)), Actions.delay(4.0f), Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
						Actions.alpha(0.0f, 0.6f, Interpolation.fade))));
	}
	
	/**
	 * Shows a slot's point label. Slot 0 has a higher centred spot for the reveal observer and a
	 * lower one for openCard, and a three-of-a-kind label shifts 15 units right.
	 */
	private void createPointTable(int index, int point, boolean isCenter, boolean is_three_of_kind) {
		int x = 0, y = 0;
		switch(index) {
			case 0:
				if(isCenter){
					x = 390;
					y = 300;
				} else {
					x = 385;
					y = 250;
				}
				break;
			case 1:
				x = 555;
				y = 270;
				break;
			case 2:
				x = 555;
				y = 110;
				break;
			case 3:
				x = 470;
				y = 125;
				break;
			case 4:
				x = 185;
				y = 110;
				break;
			case 5:
				x = 185;
				y = 270 ;
				break;
		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		// Each slot's label table is created once and starts at scale 0.
		if(pointTable[index] == null) {
			pointTable[index] = new Table();
			pointTable[index].setTransform(true);
			pointTable[index].setScale(0.0f);
			backStage.addActor(pointTable[index]);
		}
		// Clearing drops the previous round's label before the new one is added.
		pointTable[index].clear();
		pointTable[index].setVisible(true);
		Label pointTableLabel;
		if(is_three_of_kind) {
			pointTableLabel = new Label("Sáp", labelStyle);
			pointTable[index].setPosition(x + 15, y);
		} else {
			pointTableLabel = new Label(point + "điểm", labelStyle);
			pointTable[index].setPosition(x, y);
		}
		pointTable[index].addActor(pointTableLabel);
		pointTable[index].setOrigin(pointTableLabel.getWidth() / 2, pointTableLabel.getHeight() / 2);
		pointTable[index].clearActions();
		// Fades in from alpha 0, then scales up to 1; afterwards setInviAllPoint only hides it.
		pointTable[index].addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(1.0f, 0.2f, Interpolation.fade),
				Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut)));
	}
	/**
	 * Hides every created point label without deleting it.
	 */
	private void setInviAllPoint(){
		for(int i = 0; i < 6;i++){
			if(pointTable[i] != null)
				pointTable[i].setVisible(false);
		}
	}
	
	/**
	 * Creates one hidden money label per display slot inside one transform table.
	 */
	private void createMoneyPatch() {
		NinePatch patch = loader.assignPatch("nine_patch");
		patch.setTopHeight(2.0f);
		patch.setBottomHeight(2.0f);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.background = new NinePatchDrawable(patch);
		labelStyle.font = FontFactory.getFont18();
		labelStyle.fontColor = Color.WHITE;
		tableTextMoney = new Table();
		tableTextMoney.setTransform(true);
		for(int i = 0; i < labelTextMoney.length; ++i) {
			labelTextMoney[i] = new Label("   ", labelStyle);
			labelTextMoney[i].setVisible(false);
			labelTextMoney[i].setAlignment(0);
			labelTextMoney[i].pack();
			tableTextMoney.addActor(labelTextMoney[i]);
		}
		backStage.addActor(tableTextMoney);
	}
	
	/**
	 * Shows or hides every existing pile chip.
	 */
	private void setVisiblechip(boolean k) {
		for(int i = 0; i < 6; i++) {
			if(chipImage[i] != null)
				chipImage[i].setVisible(k);
		}
	}
	
	/**
	 * Builds the hidden banner that showCuopChuong places over the new host.
	 */
	private void createCuopChuongTable(){
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		cuopChuong = new Table();
		cuopChuong.setTransform(true);
		labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		Label boluotLabel = new Label("Cướp chương", labelStyle);
		cuopChuong.addActor(boluotLabel);
		cuopChuong.setScale(0);
		cuopChuong.setOrigin(boluotLabel.getWidth()/2, boluotLabel.getHeight()/2);
		backStage.addActor(cuopChuong);
	}
	
	/**
	 * Pops the banner over the host's avatar, holds it 4 s, fades it, then scaleBy(-1, -1) returns
	 * it to scale 0 for the next time.
	 */
	private void showCuopChuong(int seat) {
		int index = (seat - caculateSeat + 6) % 6;
		if(seat >= 0 && users[seat] != null && users[seat].getComponent(Position.class) != null) {
			float x, y;
			// Slot 3 places the banner 100 units off in y; other slots place it 20 the other way.
			if(index == 3){
				x = users[seat].getComponent(Position.class).x - 8;
				y = users[seat].getComponent(Position.class).y + 100;
			} else {
				x = users[seat].getComponent(Position.class).x - 8;
				y = users[seat].getComponent(Position.class).y - 20;
			}
			cuopChuong.setPosition(x, y);
			cuopChuong.clearActions();
			cuopChuong.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(4.0f),Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));
		}
	}
	
	//PUBLIC RESOURCE FOR CHIP
	
	public void assignResourceChip(TextureAtlas resource) {
		// Indexes every atlas region by name and index for betMoney.
		for(TextureAtlas.AtlasRegion r : resource.getRegions()) {
			r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Flipping only unflipped regions means a second call can't flip a shared region back.
			if(!r.isFlipY())
				r.flip(false, true);
			// A region named coin with index 1 is stored as "coin_1".
			regionsChip.put(r.name + "_" + r.index, r);
		}
	}
	/**
	 * Stops every game sound between rounds.
	 */
	private void resetSound(){
		sortCardSound.stop();
		dealCardSound.stop();
		fightCardSound.stop();
		startGame.stop();
		lostGame.stop();
		winGame.stop();
		lowestSound.stop();
		chatQuanSound.stop();
		countDownSound.stop();
		thangSamSound.stop();
	}
	
	/**
	 * Updates the avatar URL on the local player's entity; ignored while watching.
	 */
	@Override
	public void onChangeAvatar(String url) {
		if(seat >= 0 &&users[seat] != null) {
			Cloud cloud = users[seat].getComponent(Cloud.class);
			if(cloud != null)
				cloud.url = url;
		}
	}

	/**
	 * Replaces the local player's money; ignored while watching or if the seat is empty.
	 */
	@Override
	public void onChangeMoney(long money) {
		if(seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if(user != null)
				user.money = money;
		}
	}
	
	/**
	 * Adds a bonus to a given seat's money if that seat is filled.
	 */
	@Override
	public void onBonusMoney(int seat, long money) {
		if(seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if(user != null) {
				user.money += money;
			}
		}
	}
	
	/**
	 * Returns -1 while watching.
	 */
	@Override
	public int getMySeat() {
		return seat;
	}
}
