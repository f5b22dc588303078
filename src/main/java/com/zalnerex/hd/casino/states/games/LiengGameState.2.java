package com.zalnerex.hd.casino.states.games;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.zalnerex.thangnt.casino.poker.systems.PokerCardDealingRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardealingSystem;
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
 * Table screen for Liêng. It builds the entity world from Xito and Poker systems and lays out the
 * seat, raise, exchange, join, chat and back-option panels.
 */
public class LiengGameState extends GameState {
    
    private boolean isSeat = false;
    private StateLoader loader;
    private XitoCardRenderSystem cardRenderSystem;
    private XitoSpriteRenderSystem spriteRenderSystem;
    private XitoUserRenderSystem userRenderSystem;
    private XitoUserHandlerSystem userHandlerSystem;
    private XitoCoinRenderSystem coinRenderSystem;
    private XitoCoinWinRenderSystem coinWinRenderSystem;
    private PokerAnimationRenderSystem animationRenderSystem;
    private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;
    private PokerCardDealingRenderSystem cardDealingRenderSystem;
    private Stack stackUI;
    private Table layerRaiseBoard;
    private Table layerExchangeBoard;
    private Table layerBackgroundJoinBoard;
    private Table layerJoinBoard;
    private Table layerLableTextMoney;
    private Label tableFee;
    private Table backOptionsTable;
    private TextButton standupButton;
    private TextButton backButton;
    private Button chatButton;
    private Table chatBoard;
    private ScrollPane messageScroll;
    private Table messageContainer;
    private TextField chatField;
    
    /**
     * Update systems are registered first. The render systems follow so their references can be
     * kept for resource assignment.
     */
    private void _initWorld() {
        world.setSystem(new XitoPositionTweeningSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerZIndexHandlerCardealingSystem());
        world.setSystem(new XitoZIndexHandlerSceneSystem());
        world.setSystem(new XitoZIndexHandlerCardSystem());
        world.setSystem(new XitoZIndexHandlerCoinWinSystem());
        world.setSystem(new XitoZIndexHandlerCoinSystem());
        world.setSystem(new XitoExpiringSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new XitoAvatarDownloaderSystem(parent.getPlatformResolver()));
        
        // These render systems are set with the flag true and kept in fields, unlike the update
        // systems above, so each can be handed its atlas once the world is initialized.
        cardRenderSystem = world.setSystem(new XitoCardRenderSystem(), true);
        spriteRenderSystem = world.setSystem(new XitoSpriteRenderSystem(), true);
        userRenderSystem = world.setSystem(new XitoUserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new XitoUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardDealingRenderSystem = world.setSystem(new PokerCardDealingRenderSystem(), true);
        coinRenderSystem = world.setSystem(new XitoCoinRenderSystem(), true);
        coinWinRenderSystem = world.setSystem(new XitoCoinWinRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);
        
        // Atlases are assigned only after initialize(). Every pack must already be loaded in the
        // AssetManager, because get throws for an asset that is not loaded.
        world.initialize();
        
        AssetManager assetManager = parent.getAssetManager();
        
        // Some atlases are shared: cards.pack feeds both card systems, animation.pack both
        // animation layers, and coin.pack both coin systems.
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        cardDealingRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
    }
    
    /**
     * Each board is created, then hidden, before being stacked. The money labels, title, info
     * strip and chat controls go on the back stage, while the boards, chat board and back options
     * go on the front stage.
     */
    private void _initUI() {
        Table layerButtonControl;
        Table layerSeatDown;
        layerButtonControl = _createButtonControl();
        layerSeatDown = _createSeatsDown();
        _createRaiseBoard();
        _showRaiseBoardTable(false, false);
        _createBackgroundJoinBoard();
        _createJoinBoard();
        _showBackgroundJoinBoardTable(false, false);
        _showJoinBoardTable(false, false);
        _createLayerExchangeMoney();
        _showExchangeBoardTable(false, false);
        
        _createLayerLabelMoney();
        stackUI = new Stack();
        frontStage.addActor(stackUI);
        // A Stack draws children in the order added, so the join board lies on top and the button
        // control layer at the bottom.
        stackUI.add(layerButtonControl);
        stackUI.add(layerSeatDown);
        stackUI.add(layerRaiseBoard);
        stackUI.add(layerExchangeBoard);
        stackUI.add(layerBackgroundJoinBoard);
        stackUI.add(layerJoinBoard);
        
        // The money label layer sits on the back stage, outside the stack, so it draws beneath the
        // front-stage boards.
        backStage.addActor(layerLableTextMoney);
        
        // Clearing actions before forcing scale 0 stops anything queued by the _show calls above
        // from scaling a board back up. All four boards start collapsed.
        layerRaiseBoard.clearActions();
        layerRaiseBoard.setScale(0f);

        layerExchangeBoard.clearActions();
        layerExchangeBoard.setScale(0f);

        layerBackgroundJoinBoard.clearActions();
        layerBackgroundJoinBoard.setScale(0f);

        layerJoinBoard.clearActions();
        layerJoinBoard.setScale(0f);
        
        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("LIÊNG", style);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);
        
        TextureRegion region = loader.assignRegion("info_back");
        Image infoBack = new Image(new TextureRegionDrawable(region));
        infoBack.setPosition(24,6);
        backStage.addActor(infoBack);
        
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);
        
        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(620, 2);
        chatBoxImage.setWidth(170);
        backStage.addActor(chatBoxImage);
        
        region = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(region));
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the primary button is claimed. Returning false for other buttons means
                // touchUp never fires for them, so the board cannot open that way.
                if (button == 0) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
            }

        });
        backStage.addActor(chatButton);
        
        chatBoard = new Table();
        // Transform must be on for the scale actions to have any effect, since a Group without
        // transform ignores its scale when drawing children.
        chatBoard.setTransform(true);
        // The board is a 600-wide area whose right edge sits 5 units in from the right of the
        // virtual screen. With a width of 800, for example, x is 195.
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
        
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);
        
        region = loader.assignRegion("x_button_up");
        Button closeButton = new Button(new TextureRegionDrawable(region));
        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
        closeButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.clearActions();
                // Closing mirrors opening: it scales back to 0 with swingIn while fading out, and
                // clearActions first cancels a half-run open.
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
            }
            
        });
        chatBoard.addActor(closeButton);
        
        region = loader.assignRegion("button_send_up");
        Button sendButton = new Button(new TextureRegionDrawable(region));
        // Keeps the send button 5 units in from the right and top of the 585 by 342 board area,
        // level with the chat field at y 288.
        sendButton.setPosition(585 - sendButton.getWidth() - 5, 342-sendButton.getHeight()-5);
        sendButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                
                String message = chatField.getText();
                
                // Whitespace-only text is not sent, but the untrimmed text is what goes out. The
                // field and keyboard buffer are reset either way.
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                
                chatField.setText("");                
                parent.getVirtualKeyboard().flush();
            }            
        });
        chatBoard.addActor(sendButton);
        
        TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
        textStyle.font = FontFactory.getFont22();
        textStyle.fontColor = Color.WHITE;
        
        chatField = new TextField("", textStyle);
        chatField.setBounds(25, 288, 420, 40);
        
        parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
        
        // Pressing done on the virtual keyboard sends the same way as the send button, then
        // empties the keyboard and the field.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener(){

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
        
        chatField.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Re-registers the field on every touch, so the shared virtual keyboard targets it
                // again after it has been pointed elsewhere.
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
            
        });
        
        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);
        
        // The scale pivot sits near the board's bottom-right corner, close to the chat button, so
        // the board grows out of and collapses back toward that corner.
        chatBoard.setOrigin(560, 10);
        // The board starts at scale 0, hidden and not drawn at any size, until the chat button
        // scales it to 1.
        chatBoard.setScale(0f);
        frontStage.addActor(chatBoard);
        
        initBackOptions();
        
        initUserInfoBoard();
    }
    
    private void initBackOptions() {
        backOptionsTable = new Table();
        backOptionsTable.addListener(new InputListener(){

            // Claims every touch that lands on the panel, including the gaps between its buttons,
            // so those presses count as handled.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);
        
        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);
        
        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;

        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 10, 200, 65);
        // Stand-up starts turned off and is turned off again before the request goes out. The
        // isDisabled check keeps later clicks from sending it again while it stays disabled.
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                
                backOptionsTable.clearActions();
                // Inside Actions.parallel the one-second delay runs alongside the scale and fade,
                // so the panel starts closing at once. The delay only stretches the whole action
                // to one second.
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // When seated, leaving goes through the server and the button is turned off to
                    // avoid a repeat request. Otherwise the room list is opened directly.
                    if (isSeat) {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    } else {
                        parent.changeState("ChoiceRoomState");
                    }
                }

                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        closeOptions.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                // Unlike the other two buttons, closing has no delay and sends nothing.
                backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        
        // The panel starts hidden at scale 0. With no origin set it scales from its bottom-left
        // corner.
        backOptionsTable.setScale(0f);

        frontStage.addActor(backOptionsTable);
    }
    
}
