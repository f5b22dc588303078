package com.zalnerex.hd.casino.states.games;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoExpiringSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinWinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerSceneSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Game screen for Xì tố. It builds the entity world with its render systems, and the UI layers on
 * the front and back stages.
 */
public class XitoGameState extends GameState {
	
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private XitoCardRenderSystem cardRenderSystem;
	private XitoCoinRenderSystem coinRenderSystem;
	private XitoCoinWinRenderSystem coinWinRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;
	private XitoSpriteRenderSystem spriteRenderSystem;
	private XitoUserHandlerSystem userHandlerSystem;
	private XitoUserRenderSystem userRenderSystem;

	private Table backOptionsTable;
	private Button chatButton;
	private Table chatBoard;
	private TextField chatField;
	private Table messageContainer;
	private ScrollPane messageScroll;
	private TextButton standupButton;
	private Table layerBackgroundJoinBoard;
	private Table layerJoinBoard;
	private Table layerRaiseBoard;
	private Table layerExchangeBoard;
	private Table layerLableTextMoney;
	private Stack stackUI;

	private StateLoader loader;
	private TextButton backButton;
	private Label tableFee;
	private boolean isSeat = false;
	private Table layerChooseCard;

	/**
	 * Registers every system before world.initialize(). Atlases are handed to the render systems
	 * only after initialization, so all of them must already be loaded in the AssetManager; get()
	 * throws for an asset that is not loaded.
	 */
	private void _initWorld() {
		// create world system
		world.setSystem(new XitoPositionTweeningSystem());
		world.setSystem(new PokerPositionTweeningSystem());
		world.setSystem(new XitoZIndexHandlerSceneSystem());
		world.setSystem(new XitoZIndexHandlerCardSystem());
		world.setSystem(new XitoZIndexHandlerCoinWinSystem());
		world.setSystem(new XitoZIndexHandlerCoinSystem());
		world.setSystem(new XitoExpiringSystem());
		world.setSystem(new PokerExpiringSystem());
		world.setSystem(new XitoAvatarDownloaderSystem(parent.getPlatformResolver()));
		
		// create render system
		cardRenderSystem = world.setSystem(new XitoCardRenderSystem(), true);
		spriteRenderSystem = world.setSystem(new XitoSpriteRenderSystem(), true);
		// The cast assumes parent is always a Casino.
		userRenderSystem = world.setSystem(new XitoUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
		
		// Registered without the flag, unlike the render systems around it.
		userHandlerSystem = world.setSystem(new XitoUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
		
		coinRenderSystem = world.setSystem(new XitoCoinRenderSystem(), true);
		coinWinRenderSystem = world.setSystem(new XitoCoinWinRenderSystem(), true);
		
		animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
		animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
		numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(),true);

		// Must run after the last setSystem call and before any assignResource below.
		world.initialize();
		
		// assign resource to render system
		AssetManager assetManager = parent.getAssetManager();
		numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
		
		// Both animation systems share one atlas instance from the manager.
		animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
		animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
		
		spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
		userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
		cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
		
		// Both coin systems share one atlas instance from the manager.
		coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
		coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
	}

	/**
	 * Builds the HUD and the hidden boards. Actors added later draw on top, so the order of the
	 * add calls sets the layering.
	 */
	private void _initUI() {
		Table layerButtonControl = _createButtonControl();
		Table layerSeatDown = _createSeatsDown();

		_createRaiseBoard();
		// Each board starts hidden. The scale reset further down makes sure none is visible before
		// it is first shown.
		_showRaiseBoardTable(false, false);

		_createBackgroundJoinBoard();
		_createJoinBoard();
		_showBackgroundJoinBoardTable(false, false);
		_showJoinBoardTable(false, false);

		_createLayerExchangeMoney();
		_showExchangeBoardTable(false, false);
		
		_createLayerLabelMoney();
		
		_createChooseCardBoard();
		
		stackUI = new Stack();
		frontStage.addActor(stackUI);
		stackUI.add(layerButtonControl);
		stackUI.add(layerSeatDown);
		stackUI.add(layerRaiseBoard);
		stackUI.add(layerExchangeBoard);
		stackUI.add(layerBackgroundJoinBoard);
		// The join board is added after its background so it draws above it.
		stackUI.add(layerJoinBoard);
		
		// Added outside the stack, so the card chooser draws above every stacked layer.
		frontStage.addActor(layerChooseCard);
		
		backStage.addActor(layerLableTextMoney);
		
		// Clears any animation queued by the show calls above, then forces scale 0 so the board
		// starts invisible.
		layerRaiseBoard.clearActions();
		layerRaiseBoard.setScale(0f);
		
		layerExchangeBoard.clearActions();
		layerExchangeBoard.setScale(0f);
		
		layerBackgroundJoinBoard.clearActions();
		layerBackgroundJoinBoard.setScale(0f);
		
		layerJoinBoard.clearActions();
		layerJoinBoard.setScale(0f);

		// game title
		Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
		Label gameTitle = new Label("XÌ TỐ", style);
		gameTitle.setPosition(Config.positionLabelName, 60);
		backStage.addActor(gameTitle);

		// board ID
		TextureRegion region = loader.assignRegion("info_back");
		Image infoBack = new Image(new TextureRegionDrawable(region));
		infoBack.setPosition(24, 6);
		backStage.addActor(infoBack);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
		// table fee
		tableFee = new Label("Bàn "+Info.RoomTitle+":",labelStyle);
		tableFee.setPosition(60, 10);
		backStage.addActor(tableFee);

		// board chat
		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570, 2);
		backStage.addActor(chatBoxImage);
		
		region = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(region));
		chatButton.setPosition(742, 2);
		chatButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only a left press returns true. Other buttons never receive touchUp, so the tint
				// and the open animation never run for them.
				if (button == Buttons.LEFT) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
						Actions.alpha(1, 0.6f, Interpolation.fade)));
			}

		});

		backStage.addActor(chatButton);
		chatBoard = new Table();
		// Transform must be on, or the scale animations would not affect how the table is drawn.
		chatBoard.setTransform(true);
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);
		
		region = loader.assignRegion("x_button_up");
		
		final Button closeButton = new Button(new TextureRegionDrawable(region));
		// Right-aligned 5 units inside a 585-wide board.
		closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
		closeButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Buttons.LEFT) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));
			}

		});
		chatBoard.addActor(closeButton);

		region = loader.assignRegion("button_send_up");
		final Button sendButton = new Button(new TextureRegionDrawable(region));
		// Top-right corner: 5 units in from x 585 and from y 342.
		sendButton.setPosition(585 - sendButton.getWidth() - 5,
				342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Buttons.LEFT) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);

					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sendButton.setColor(1, 1, 1, 1);

				String message = chatField.getText();

				// Blank or whitespace-only input is not sent, but the field is still cleared. The
				// text is sent untrimmed.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");					
				parent.getVirtualKeyboard().flush();
				
			}

		});
		chatBoard.addActor(sendButton);

		// create chat text field
		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25, 288, 420, 40);
		
		// Registered once here and again on every touch of the field.
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		// Same send rule as the send button, except the keyboard is cleared instead of flushed.
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {

			@Override
			public void done() {
				String message = chatField.getText();

				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});

		chatBoard.addActor(chatField);

		chatField.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				parent.getVirtualKeyboard().registerTextField(chatField,
						0,
						0);
				// Returning true claims the touch so it does not reach actors underneath.
				return true;
			}

		});

		// create message box
		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);

		// add message box to chat board
		chatBoard.addActor(messageScroll);
		
		// Scaling pivots near the bottom-right. For example, origin x 560 plus the board's x
		// (VIRTUAL_WIDTH - 605) gives VIRTUAL_WIDTH - 45 on stage.
		chatBoard.setOrigin(560, 10);
		
		// Starts collapsed; the chat button scales it to 1.
		chatBoard.setScale(0f);
		
		frontStage.addActor(chatBoard);
		initBackOptions();
		initUserInfoBoard();
	}
	/**
	 * Builds the options panel: stand up, back to room list, close. It starts at scale 0 with
	 * transform on so it can animate.
	 */
	private void initBackOptions() {
		backOptionsTable = new Table();
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 55);
		
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		
		
		
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font =FontFactory.getFont22();
		textBtStytle.fontColor= Color.WHITE;
		standupButton = new TextButton("Đứng lên", textBtStytle);
		standupButton.setBounds(0, 10, 200, 65);
		// Stand-up starts disabled. The click handler also disables it again after sending, so one
		// click sends one request.
		turnOffButton(standupButton);
		
		standupButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A disabled button sends nothing, but the panel still closes.
				if(!standupButton.isDisabled()){
					turnOffButton(standupButton);
					connector.sendUDP("game.stand_up", new SFSObject(), false);
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.delay(1f),
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		
		backOptionsTable.addActor(standupButton);
		
		backButton = new TextButton("Ra chọn bàn", textBtStytle);
		backButton.setBounds(0, 65, 200, 65);
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!backButton.isDisabled()){
					// A seated player must ask the server to leave. Otherwise the state changes
					// locally with no request. The button is disabled after sending, so a second
					// click cannot send another leave request.
					if(isSeat){
						turnOffButton(backButton);
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					}else{
						parent.changeState("ChoiceRoomState");
					}
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.delay(1f),
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(backButton);
		
		TextButton closeOptions = new TextButton("Đóng", textBtStytle);
		closeOptions.setBounds(0, 130, 200, 65);
		closeOptions.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(closeOptions);
		backOptionsTable.setScale(0f);
		frontStage.addActor(backOptionsTable);
	}

	private PokerAnimationRenderSystem animationRenderSystem;

}
