package com.zalnerex.hd.casino.states.games;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardDealingRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerSpriteRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerTextRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardWinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardealingSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinWinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerSceneSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Poker table screen. It fills the entity world with the poker systems, lays out the static table
 * scene and builds the scene2d overlays on the back and front stages.
 */
public class PokerGameState extends GameState {

    private PokerAnimationFrontRenderSystem animationFrontRenderSystem;

    private PokerAnimationRenderSystem animationRenderSystem;

    private PokerCardDealingRenderSystem cardDealingRenderSystem;

    private PokerCardRenderSystem cardRenderSystem;

    private PokerCardWinRenderSystem cardWinRenderSystem;

    private PokerCoinRenderSystem coinRenderSystem;

    private PokerCoinWinRenderSystem coinWinRenderSystem;

    private PokerNumbersRenderSystem numbersRenderSystem;

    private PokerSpriteRenderSystem spriteRenderSystem;

    private PokerTextRenderSystem textRenderSystem;

    private PokerUserHandlerSystem userHandlerSystem;

    private PokerUserRenderSystem userRenderSystem;

    private Table layerRaiseBoard;

    private Table layerExchangeBoard;

    private Table layerLableTextMoney;

    private Table layerBackgroundJoinBoard;

    private Table layerJoinBoard;

    private Stack stackUI;

    private Label tableFee;

    private Table chatBoard;

    private Table backOptionsTable;

    private Button chatButton;

    private TextButton backButton;

    private TextButton standupButton;

    private ScrollPane messageScroll;

    private Table messageContainer;

    private TextField chatField;

    private BitmapFont font13;

    /**
     * Chooses what the back button does: true sends a leave request to the server, false changes
     * state locally.
     */
    private boolean isSeat = false;

    private StateLoader loader;


    /**
     * Registers every system before world.initialize() and assigns atlases after it. Render
     * systems are kept in fields so they can be given their atlases below.
     */
    private void _initWorld() {
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerZIndexHandlerSceneSystem());
        world.setSystem(new PokerZIndexHandlerCardSystem());
        world.setSystem(new PokerZIndexHandlerCardWinSystem());
        world.setSystem(new PokerZIndexHandlerCardealingSystem());
        world.setSystem(new PokerZIndexHandlerCoinWinSystem());
        world.setSystem(new PokerZIndexHandlerCoinSystem());
        world.setSystem(new PokerAnimationTweeningSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerAvatarDownloaderSystem(parent.getPlatformResolver()));
        // Only the render systems get the extra true argument. The update and z-index systems
        // above, and the user handler, are registered without it.
        cardRenderSystem = world.setSystem(new PokerCardRenderSystem(), true);
        cardWinRenderSystem = world.setSystem(new PokerCardWinRenderSystem(), true);
        spriteRenderSystem = world.setSystem(new PokerSpriteRenderSystem(), true);
        userRenderSystem = world.setSystem(new PokerUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new PokerUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardDealingRenderSystem = world.setSystem(new PokerCardDealingRenderSystem(), true);
        coinRenderSystem = world.setSystem(new PokerCoinRenderSystem(), true);
        coinWinRenderSystem = world.setSystem(new PokerCoinWinRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
        textRenderSystem = world.setSystem(new PokerTextRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);

        world.initialize();

        // AssetManager.get throws if a pack has not finished loading, so every atlas named here
        // must be loaded before this state starts.
        AssetManager assetManager = parent.getAssetManager();
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
        spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));

        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        // cards.pack is shared by three systems, and coin.pack and animation.pack by two each.
        // Every system receives the same loaded atlas instance.
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        cardWinRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        cardDealingRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
    }

    /**
     * The VIP flag only switches the table region. The nine chair sprites are the same for every
     * room.
     */
    private void _createBackgroundScene() {

        if(Info.RoomVip) {
            PokerEntityFactory.createSprite(world, 78.5f, 5.0f, 0.0f, "table_vip", PokerSprite.Layer.TABLE).addToWorld();
        } else {
            PokerEntityFactory.createSprite(world, 78.5f, 5.0f, 0f, "table", PokerSprite.Layer.TABLE).addToWorld();
        }

        PokerEntityFactory.createSprite(world, 360.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 200.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 30.0f, 250.0f, 70.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 35.0f, 100.0f, 118.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 200.0f, 0.0f, 180.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 520.0f, 0.0f, 180.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 680.0f, 100.0f, -120f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 690.0f, 250.0f, -68.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 530.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();

    }

    /**
     * Every overlay is built and hidden before being stacked, so none of them is visible on the
     * first frame.
     */
    private void _initUI() {

        Table layerButtonControl = _createButtonControl();
        Table layerSeatDown = _createSeatsDown();
        _createRaiseBoard();	_showRaiseBoardTable(false, false);
        _createBackgroundJoinBoard();
        _createJoinBoard(); _showBackgroundJoinBoardTable(false, false); _showJoinBoardTable(false, false);
        _createLayerExchangeMoney();_showExchangeBoardTable(false, false);

        _createLayerLabelMoney();

        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("POKER", style);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);

        stackUI = new Stack();
        frontStage.addActor(stackUI);

        // A Stack draws its children in the order they are added. This puts the join board above
        // its background and both above the raise and exchange boards.
        stackUI.add(layerButtonControl);
        stackUI.add(layerSeatDown);
        stackUI.add(layerRaiseBoard);
        stackUI.add(layerExchangeBoard);
        stackUI.add(layerBackgroundJoinBoard);
        stackUI.add(layerJoinBoard);

        // Actions already queued on these layers are dropped and their scale is set to 0. They
        // start collapsed whatever the earlier calls set up, and later scale actions reveal them.
        layerRaiseBoard.clearActions();
        layerRaiseBoard.setScale(0);

        layerExchangeBoard.clearActions();
        layerExchangeBoard.setScale(0);

        layerBackgroundJoinBoard.clearActions();
        layerBackgroundJoinBoard.setScale(0);

        layerJoinBoard.clearActions();
        layerJoinBoard.setScale(0);




        backStage.addActor(layerLableTextMoney);

        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(620, 2);
        chatBoxImage.setWidth(170);
        backStage.addActor(chatBoxImage);
        TextureRegion upRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(upRegion));
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a left press is claimed, so touchUp runs only for left presses. The 0.8
                // tint is the pressed look and is reset on release.
                if (button == Input.Buttons.LEFT) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1f, 1f, 1f, 1f);
                if(!chatButton.isDisabled()){
                    chatBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
                }
            }
        });
        backStage.addActor(chatButton);

        upRegion = loader.assignRegion("info_back");
        Image infoBack = new Image(new TextureRegionDrawable(upRegion));
        infoBack.setPosition(24, 6);
        backStage.addActor(infoBack);

        Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        chatBoard = new Table();
        // A Table ignores scale unless transform is on. Without this the scale-0 hide and the
        // swing-in open would have no effect.
        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600-5, 5);
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        upRegion = loader.assignRegion("x_button_up");
        final Button closeButton = new Button(new TextureRegionDrawable(upRegion));
        // Keeps the button 5 units inside the 585-unit board edge. For example, a 40-wide button
        // lands at x = 540.
        closeButton.setPosition(585f - closeButton.getWidth()-5, 5);
        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        upRegion = loader.assignRegion("button_send_up");
        final Button sendButton = new Button(new TextureRegionDrawable(upRegion));
        sendButton.setPosition(585f - sendButton.getWidth()-5, 342f - sendButton.getHeight()-5);
        sendButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                final String message = chatField.getText();
                // Blank or whitespace-only text is not sent, but the field is cleared either way.
                // The text is sent as typed, untrimmed.
                if (message.trim().length() > 0) {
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
        chatField.setBounds(25, 288f, 420, 40);
        parent.getVirtualKeyboard().registerTextField(chatField,0,0);
        // The keyboard's done key sends the same way as the send button, except that the keyboard
        // is cleared rather than flushed.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
            @Override
            public void done() {
                String message = chatField.getText();
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                parent.getVirtualKeyboard().clear();
                chatField.setText("");
            }
        });
        chatBoard.addActor(chatField);
        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The field is re-registered on every touch, so the virtual keyboard targets it
                // again even if another field took the keyboard in between.
                parent.getVirtualKeyboard().registerTextField(chatField,0,0);
                return true;
            }
        });

        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);
        // The scale origin sits near the lower right of the board, so it grows out of and shrinks
        // back toward the corner by the chat button.
        chatBoard.setOrigin(560, 10);
        // Starts collapsed. The chat button scales it to 1 and the close button scales it back to
        // 0.
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

        initBackOptions();
        initUserInfoBoard();
    }

    private void initBackOptions() {

        backOptionsTable = new Table();
        // Claiming every touchDown marks touches on the panel as handled, including touches on its
        // background image, which bubble up to this table.
        backOptionsTable.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        // Needed for the scale-0 hide and the scale animations to apply to this Table.
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);
        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);

        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;

        standupButton = new TextButton("Đứng lên", textBtStytle);
        // Rows are laid out from the bottom: stand up at y 10, back at 65 and close at 130, each
        // 65 high.
        standupButton.setBounds(0, 10, 200, 65);
        // Starts disabled, so stand up has no effect until the button is turned back on elsewhere.
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    // The button is disabled before the request is sent, so repeated taps send
                    // only one stand-up request.
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                // The panel collapses whether or not the button was enabled. Earlier actions are
                // cleared first so an unfinished open does not fight the close.
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(delay(1),scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // A seated player has to leave through the server, and the button stays
                    // disabled until it is turned back on. An unseated player goes straight to
                    // room selection.
                    if (isSeat) {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    } else {
                        parent.changeState("ChoiceRoomState");
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(delay(1),scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);

        // The options panel starts collapsed on the front stage, the same way as the chat board.
        backOptionsTable.setScale(0);
        frontStage.addActor(backOptionsTable);
    }
}
