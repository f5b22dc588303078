package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Table game state for TLMN. The scene is drawn with an Artemis world plus two scene2d stages:
 * backStage sits under the cards and frontStage above them.
 */
public class TLMNGameState extends GameState {
	// UI variables
	private Table messageContainer;
	private ScrollPane messageScroll;
	private Label dangxemLabel;
	private TextButton danhButton;
	private TextButton boluotButton;
	private Label countDownLabel;
	private Label[] cardRemainLabel;
	private NinePatch fitPatch;
	private Image buttonBackground;
	private Image arrow;
	/**
	 * Cards left per seat, for four seats. Each starts at 13 in initUI.
	 */
	private int[] cardRemain = new int[4];
	private Image preparingPlayImage;
	private Table boluot;
	private Table[] countCard = new Table[4];

	private int seat;

	// sounds
	private Sound dealCardSound;
	private Sound sortCardSound;
	private Sound chatQuanSound;
	private Sound fightCardSound;
	private Sound startGame;
	private Sound winGame;
	private Sound lostGame;
	private Sound lowestSound;
	private Sound countDownSound;

	// buttons
	private Button chatButton;
	private Button sendButton;
	private Button closeButton;
	private Button quitButton;
	private Button startButton;

	private Table chatBoard;

	// game systems
	private TouchedCardHandlerSystem cardHandlerSystem;
	private SceneRenderSystem sceneRenderSystem;
	private CardRenderSystem cardRenderSystem;
	private NumbersRenderSystem numbersRenderSystem;
	private UserRenderSystem userRenderSystem;
	private UserHandlerSystem userHandlerSystem;
	private AnimationRenderSystem animationRenderSystem;
	private TextField chatField;

	// textures
	private TextureRegion background;

	private StateLoader loader;


	private BitmapFont font13;
	/**
	 * Time in milliseconds when the deal sound started, or -1 when it is not being timed. onRender
	 * stops the sound 1500 ms after this time.
	 */
	private long countSoundDealCard;


	/**
	 * Entered with the batch already begun, and must leave it begun. Every stage draw is wrapped
	 * in end()/begin() because a Stage begins and ends its own batch.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		// Runs only the non-passive systems (tweening, expiring, input). The passive render
		// systems are processed by hand below, so their order here is the draw order.
		world.process();

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// start back stage
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The background is opaque, so blending is off for it. It is drawn with the full-window
		// viewport so it also fills any bars outside the game viewport.
		batch.disableBlending();
		batch.draw(background, 0, 0);
		// The control-bar patch is drawn only when the game viewport is raised above the window
		// bottom, so it fills the gap there.
		if (buttonBackground.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(), buttonBackground.getWidth(), buttonBackground.getHeight());
		}
		batch.enableBlending();
		// Flush before switching the viewport; otherwise the queued background sprites would be
		// drawn with the game viewport.
		batch.flush();
		// end back stage

		Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
		batch.setColor(1, 1, 1, 1);
		sceneRenderSystem.setSpriteBatch(batch);
		sceneRenderSystem.process();

		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		batch.end();

		// start back stage
		backStage.draw();
		batch.begin();
		// end back stage

		batch.setColor(1, 1, 1, 1);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();

		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();


		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();

		drawPreviewChat(batch);
		// The deal sound is cut off 1.5 s after it started, whether or not it has finished.
		if (countSoundDealCard != -1 && System.currentTimeMillis() - countSoundDealCard > 1500) {
			dealCardSound.stop();
			countSoundDealCard = -1;
		}
		batch.end();

		// start front stage
		frontStage.draw();
		batch.begin();
		// end front stage


	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void unload() {
		loader.unload();
	}

	/**
	 * Every sound must already be loaded by the AssetManager. get() throws for an asset that is
	 * not loaded.
	 */
	private void initSound() {
		AssetManager asset = parent.getAssetManager();
		dealCardSound = asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
		fightCardSound = asset.get("data/sound/tala/DanhBai.mp3", Sound.class);
		startGame = asset.get("data/sound/tala/BatDauGame.mp3", Sound.class);
		lostGame = asset.get("data/sound/tala/Bet.mp3", Sound.class);
		winGame = asset.get("data/sound/tala/Nhat.mp3", Sound.class);
		sortCardSound = asset.get("data/sound/tala/XepBai.mp3", Sound.class);
		lowestSound = asset.get("data/sound/tala/Mom.mp3", Sound.class);
		chatQuanSound = asset.get("data/sound/tala/AnBaiRac.mp3", Sound.class);
		countDownSound = asset.get("data/sound/tala/DemGio.mp3", Sound.class);
	}

	/**
	 * Systems passed true are passive. world.process() skips them and onRender drives them.
	 * initialize() must follow the last setSystem call.
	 */
	private void initWorld() {
		// add systems
		world.setSystem(new PositionTweeningSystem());
		world.setSystem(new AnimationTweeningSystem());
		world.setSystem(new CardTweeningSystem());
		world.setSystem(new ExpiringSystem());
		world.setSystem(new ZIndexCardHandlerSystem());
		world.setSystem(new NumbersTweeningSystem());
		world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));

		animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
		cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
		sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
		userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
		userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
		cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
		numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);
		cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
		cardHandlerSystem.setOnlyChoice(true);
		world.initialize();

		// assign resources to system
		AssetManager asset = parent.getAssetManager();
		// Resources are assigned only after world.initialize().
		sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
		userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
		cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
		animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
		numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

		// The table sprite depends on whether the room is VIP.
		if (Info.RoomVip) {
			EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0).addToWorld();
		} else {
			EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0).addToWorld();
		}

		EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0).addToWorld();

	}

	private void initUI() {
		// button start
		TextureRegion upRegion = loader.assignRegion("button_start_up");
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
		Label gameLabel = new Label("TLMN", labelStyle);
		gameLabel.setPosition(Config.positionLabelName, 60);
		backStage.addActor(gameLabel);
		startButton = new Button(new TextureRegionDrawable(upRegion), null);
		startButton.setPosition(
				Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2,
				Game.VIRTUAL_HEIGHT / 2 - startButton.getHeight() / 2 - 20
		);
		// touchDown claims only left-button presses. The other buttons are never given touchUp, so
		// they neither send "game.ready" nor reset the tint.
		startButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					startButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(1, 1, 1, 1);

				SFSObject params = new SFSObject();
				params.putInt("seat", seat);
				// The button hides itself after sending, so "ready" is sent at most once until
				// something shows it again.
				connector.sendUDP("game.ready", params, false);
				startButton.setVisible(false);
			}
		});
		startButton.setVisible(false);
		backStage.addActor(startButton);

		buttonBackground = new Image(loader.assignRegion("background_control"));
		buttonBackground.setVisible(false);
		buttonBackground.setPosition(0, Game.VIRTUAL_HEIGHT - buttonBackground.getHeight());
		backStage.addActor(buttonBackground);

		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		styleTextButton.font = FontFactory.getFont22();
		danhButton = new TextButton("Đánh", styleTextButton);
		danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
		danhButton.getLabelCell().padBottom(10);
		// An alpha of 0.2 marks the button as disabled. The click handler acts only when something
		// has set the alpha to exactly 1.
		danhButton.setColor(1, 1, 1, 0.2f);
		danhButton.setVisible(false);
		danhButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (danhButton.getColor().a == 1) {
					List<Integer> cars = cardHandlerSystem.getSelectedCards();
					// An empty selection shows a toast and sends nothing.
					if (cars.size() <= 0) {
						toast("Bạn chưa chọn quân bài để đánh");
					} else {
						SFSObject params = new SFSObject();
						params.putInt("seat", seat);
						params.putIntArray("cards", cars);

						connector.sendUDP("game.fight", params, false);
						// The button disables itself again right after sending, so a second fight
						// needs a new enable from outside this handler.
						danhButton.setColor(1, 1, 1, 0.2f);
						arrow.setVisible(false);
					}
				}
			}
		});
		frontStage.addActor(danhButton);

		boluotButton = new TextButton("Bỏ lượt", styleTextButton);
		boluotButton.setBounds(0, buttonBackground.getY(), 160, 60);
		boluotButton.getLabelCell().padBottom(10);
		boluotButton.setColor(1, 1, 1, 0.2f);
		boluotButton.setVisible(false);
		boluotButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (boluotButton.getColor().a == 1) {
					SFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.skip", params, false);
					boluotButton.setColor(1, 1, 1, 0.2f);
					arrow.setVisible(false);
					arrow.setVisible(false);
				}
			}
		});
		frontStage.addActor(boluotButton);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont30();
		countDownLabel = new Label("", style);
		countDownLabel.setScale(4);
		countDownLabel.setVisible(false);
		countDownLabel.setPosition(385, 205);
		frontStage.addActor(countDownLabel);

		cardRemainLabel = new Label[4];
		for(int i=0; i<4; i++){
			// Counts and labels reset to 13 for every seat. The labels stay hidden until
			// setVisibleCardRemain(true).
			cardRemain[i] = 13;
			cardRemainLabel[i] = new Label("13", style);
			frontStage.addActor(cardRemainLabel[i]);
		}
		setVisibleCardRemain(false);

		arrow = new Image(loader.assignRegion("arrow"));
		arrow.setVisible(false);
		frontStage.addActor(arrow);

		preparingPlayImage = new Image(loader.assignRegion("begin_text"));
		preparingPlayImage.setVisible(false);
		preparingPlayImage.setPosition(
				Game.VIRTUAL_WIDTH / 2 - 153,
				Game.VIRTUAL_HEIGHT / 2 - 17 + 80
		);
		frontStage.addActor(preparingPlayImage);

		upRegion = loader.assignRegion("button_quit_up");
		quitButton = new Button(new TextureRegionDrawable(upRegion), null);
		quitButton.setPosition(5, 2);
		quitButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					quitButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				quitButton.setColor(1, 1, 1, 1);
				onBackPressed();
			}
		});
		frontStage.addActor(quitButton);

		boluot = new Table();
		// Transform must be on for the Table's scale to apply when drawn. Scale 0 keeps it
		// invisible until it is animated up.
		boluot.setTransform(true);
		Label.LabelStyle st = new Label.LabelStyle(font13, Color.BLACK);
		st.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		Label bl = new Label("Bỏ lượt", st);
		boluot.addActor(bl);
		boluot.setScale(0);
		// The origin is the label centre, so scaling grows the table out from its middle.
		boluot.setOrigin(bl.getWidth() / 2, bl.getHeight() / 2);
		frontStage.addActor(boluot);

		for (int i = 0; i < 4; i++) {
			countCard[i] = new Table();
			// Same scheme as boluot: hidden at scale 0, shown by scaling up.
			countCard[i].setTransform(true);

			countCard[i].setScale(0);
			frontStage.addActor(countCard[i]);
		}
		createRankLabel();
		Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 0.3f));
		dangxemLabel = new Label("Đang xem...", labelStyle2);
		dangxemLabel.setPosition(10, 450);
		backStage.addActor(dangxemLabel);

		createBackOptionTable();
		createResultTable();

		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570, 2);
		backStage.addActor(chatBoxImage);

		// button chat
		upRegion = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(upRegion), null);
		chatButton.setPosition(742, 2);
		chatButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1, 1, 1, 1);
				// clearActions lets a reopen cut short a running close animation, and the reverse
				// in the close handler.
				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
			}
		});
		frontStage.addActor(chatButton);

		// board chat
		chatBoard = new Table();
		chatBoard.setTransform(true);
		// The board is 600 wide and sits 5 px from the right and bottom edges.
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);

		upRegion = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(upRegion), null);
		// Placement assumes a board 585 wide. For a 30 px button: x = 585 - 30 - 5 = 550.
		closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
		closeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(1, 1, 1, 1);
				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);

		upRegion = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(upRegion), null);
		// Placement assumes a board 342 high, putting the send button in the top-right corner.
		sendButton.setPosition(585 - sendButton.getWidth() - 5, 342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sendButton.setColor(1, 1, 1, 1);

				String message = chatField.getText();
				// Blank or whitespace-only text is not sent, but the field is cleared either way.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().flush();
			}
		});
		chatBoard.addActor(sendButton);

		// chat field
		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25, 288, 420, 40);
		// The field is registered with the virtual keyboard at creation, and again on each touch,
		// so the keyboard types into it after another field has taken it.
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			@Override
			public void done() {
				String message = chatField.getText();
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),  Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});
		chatBoard.addActor(chatField);
		chatField.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				// Returning true claims the touch for the text field.
				return true;
			}
		});

		messageContainer = new Table();

		messageScroll = new ScrollPane(messageContainer);
		// Only vertical scrolling is allowed for chat history.
		messageScroll.setScrollingDisabled(true, false);
		messageScroll.setPosition(20, 10);
		chatBoard.addActor(messageScroll);

		// The origin is near the board's bottom-right, so it opens and closes toward the chat
		// button.
		chatBoard.setOrigin(560, 10);

		// Scale cac object ve 0, de khi dung Action scale to len bien to ra nhu tu tu ay
		chatBoard.setScale(0);

		frontStage.addActor(chatBoard);
		initUserInfoBoard();
	}
}
