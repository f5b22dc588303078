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
 * Game screen for one table. It wires the entity systems, sounds and two UI stages, and draws them
 * in a fixed layer order each frame.
 */
public class TLDLGameState extends GameState {

    private TextureRegion background;
    private NinePatch fitPatch;

    private BitmapFont font13;

    private SceneRenderSystem sceneRenderSystem;
    private UserRenderSystem userRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;
    private AnimationRenderSystem animationRenderSystem;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private UserHandlerSystem userHandlerSystem;

    private StateLoader loader;

    private Button startButton;

    private TextButton danhButton;
    private TextButton boluotButton;

    private Label countDownLabel;

    private Sound countDownSound;
    private Sound dealCardSound;
    private Sound fightCardSound;
    private Sound startGame;
    private Sound lostGame;
    private Sound winGame;
    private Sound sortCardSound;
    private Sound lowestSound;
    private Sound chatQuanSound;

    /**
     * Millisecond time at which the deal sound was started, or -1 when no cutoff is pending.
     * onRender polls it every frame.
     */
    private long countSoundDealCard;

    // This player's seat, sent with every game request
    private int seat;

    private Table[] countCard;

    private Label[] cardRemainLabel;

    private Image arrow;

    private Label dangxemLabel;

    private Image buttonBackground;

    private Image preparingPlayImage;

    private Button quitButton;
    private Table boluot;

    private Button chatButton;
    private Table chatBoard;
    private TextField chatField;
    private ScrollPane messageScroll;
    private Button closeButton;
    private Button sendButton;

    private Table messageContainer;

    private int[] cardRemain;

    @Override
    protected void onRender(SpriteBatch batch) {
        world.process();

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The background pass covers the whole window. The game layers below are drawn inside the
        // parent's viewport.
        Gdx.gl.glViewport(0, 0, width, height);
        // The background is opaque, so blending is switched off for it and restored right after.
        batch.disableBlending();
        batch.draw(this.background, 0, 0);
        // The control-bar patch is only drawn in this full-window pass when the viewport starts
        // above the window's bottom edge.
        if(buttonBackground.isVisible()&&parent.getViewPort().y>0.0f)
            fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(), buttonBackground.getWidth(), buttonBackground.getHeight());
        batch.enableBlending();

        // Queued draws must be flushed before the viewport changes, or they would be rendered with
        // the new viewport.
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y,
                (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        // Resets the tint before the scene and user layers, so a colour left by the background
        // pass does not carry over.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();
        // The batch is closed around each stage draw so the stage's own drawing never runs inside
        // an open batch. The back stage sits between the user layer and the cards.
        batch.end();
        backStage.draw();
        batch.begin();

        // Resets the tint again before the card, number and animation layers.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        cardRenderSystem.setSpriteBatch(batch);
        cardRenderSystem.process();

        numbersRenderSystem.setSpriteBatch(batch);
        numbersRenderSystem.process();

        animationRenderSystem.setSpriteBatch(batch);
        animationRenderSystem.process();

        drawPreviewChat(batch);
        
        // Cut the deal sound off once it has played for 1.5 seconds
        if (countSoundDealCard != -1 && System.currentTimeMillis() - countSoundDealCard > 1500) {
            dealCardSound.stop();
            // Resetting to -1 makes the stop run once per deal sound.
            countSoundDealCard = -1;
        }

        // The front stage is drawn last, so its buttons and popups sit above every other layer.
        batch.end();
        frontStage.draw();
        batch.begin();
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
     * Every sound must already be loaded in the asset manager. AssetManager.get throws for an
     * asset that is not loaded.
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
     * The render systems are registered with the true flag and driven by hand from onRender in
     * draw order. The remaining systems are left to world.process().
     */
    private void initWorld() {
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new AnimationTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.setSystem(new ExpiringSystem());
        world.setSystem(new ZIndexCardHandlerSystem());
        world.setSystem(new NumbersTweeningSystem());
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));
        animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
        cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(),
                parent.getViewPort()));
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(),
                parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(),
                parent.getViewPort(), this));
        cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);

        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
        cardHandlerSystem.setOnlyChoice(true);

        // The atlases are handed to the render systems only after the world is initialised. All
        // five packs must already be loaded.
        world.initialize();

        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack",
                TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

        // The VIP table art is chosen once here, so a later change to Info.RoomVip does not swap
        // it.
        if (Info.RoomVip) {
            EntityFactory.createSprite(world, 100f, 80f, "table1_vip", Sprite.Layer.ACTORS_1,
                    0).addToWorld();

        } else {
            EntityFactory.createSprite(world, 100f, 80f, "table1", Sprite.Layer.ACTORS_1,
                    0).addToWorld();
        }
        EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0).addToWorld();
    }

    /**
     * Requires cardRemain and countCard to already hold four slots, since only their elements are
     * filled here. Controls that copy another actor's position must be created after that actor.
     */
    private void initUI() {
        TextureRegion upRegion = loader
                .assignRegion("button_start_up");
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label l = new Label("TLĐL", labelStyle);
        l.setPosition(Config.positionLabelName, 60);
        backStage.addActor(l);
        startButton = new Button(new TextureRegionDrawable(upRegion), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2,
                Game.VIRTUAL_HEIGHT / 2 - startButton.getHeight() / 2 - 20);

        // Only the left button is accepted in touchDown. Returning false there means touchUp is
        // never delivered for other buttons.
        startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    startButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            };

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Sends the ready request on release and hides the button, so this button cannot
                // send it a second time.
                startButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                SFSObject object = new SFSObject();
                object.putInt("seat", seat);
                connector.sendUDP("game.ready", object, false);
                startButton.setVisible(false);
            }
        });

        startButton.setVisible(false);
        backStage.addActor(startButton);

        // Created before the action buttons, because they take their y from it. It is anchored to
        // the top edge of the virtual screen.
        buttonBackground = new Image(loader.assignRegion("background_control"));
        buttonBackground.setVisible(false);
        buttonBackground.setPosition(0, Game.VIRTUAL_HEIGHT - buttonBackground.getHeight());
        backStage.addActor(buttonBackground);

        TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
        styleTextButton.font = FontFactory.getFont22();

        danhButton = new TextButton("Đánh", styleTextButton);
        danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
        danhButton.getLabelCell().padBottom(10);
        danhButton.setColor(1f, 1f, 1f, 0.2f);
        danhButton.setVisible(false);
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button only reacts while fully opaque, i.e. on this player's turn
                if (danhButton.getColor().a == 1) {
                    List<Integer> list = cardHandlerSystem.getSelectedCards();
                    // With no selected cards only a toast is shown and nothing is sent.
                    if (list.size() <= 0) {
                        toast("Bạn chưa chọn quân bài để đánh");
                    } else {
                        SFSObject object = new SFSObject();
                        object.putInt("seat", seat);
                        object.putIntArray("cards", list);
                        connector.sendUDP("game.fight", object, false);
                        // Dimming back to 0.2 alpha makes further clicks no-ops until the button
                        // is made fully opaque again.
                        danhButton.setColor(1f, 1f, 1f, 0.2f);
                        arrow.setVisible(false);
                    }

                }
            }
        });
        frontStage.addActor(danhButton);

        boluotButton = new TextButton("Bỏ lượt", styleTextButton);
        boluotButton.setBounds(0, buttonBackground.getY(), 160, 60);
        boluotButton.getLabelCell().padBottom(10);
        boluotButton.setColor(1f, 1f, 1f, 0.2f);
        boluotButton.setVisible(false);
        boluotButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses the same alpha gate as the fight button. A skip carries only the seat.
                if (boluotButton.getColor().a == 1) {
                    SFSObject object = new SFSObject();
                    object.putInt("seat", seat);
                    connector.sendUDP("game.skip", object, false);
                    boluotButton.setColor(1f, 1f, 1f, 0.2f);
                    arrow.setVisible(false);
                    arrow.setVisible(false);
                }
            }
        });
        frontStage.addActor(boluotButton);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontFactory.getFont30();
        countDownLabel = new Label("", style);
        countDownLabel.setScale(4.0f);
        countDownLabel.setVisible(false);
        countDownLabel.setPosition(385, 205);
        frontStage.addActor(countDownLabel);

        cardRemainLabel = new Label[4];

        // Every seat starts at 13 cards, both in the count array and in the label. The labels stay
        // hidden until setVisibleCardRemain(true).
        for (int i = 0; i < 4; ++i) {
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
        preparingPlayImage.setPosition(Game.VIRTUAL_WIDTH / 2 - 153,
                Game.VIRTUAL_HEIGHT / 2 - 17 + 80);
        frontStage.addActor(preparingPlayImage);

        upRegion = loader.assignRegion("button_quit_up");
        quitButton = new Button(new TextureRegionDrawable(upRegion), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    quitButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                quitButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                onBackPressed();
            }
        });
        frontStage.addActor(quitButton);

        new Label.LabelStyle();

        boluot = new Table();
        // Transform is on so that scale applies. Scale 0 keeps the popup invisible until it is
        // animated. The origin at the label's centre makes it grow from the middle.
        boluot.setTransform(true);
        Label.LabelStyle boluotStyle = new Label.LabelStyle(font13, Color.BLACK);
        boluotStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        Label bl = new Label("Bỏ lượt", boluotStyle);
        boluot.addActor(bl);
        boluot.setScale(0);
        boluot.setOrigin(bl.getWidth() / 2f, bl.getHeight() / 2f);
        frontStage.addActor(boluot);

        // The four per-seat tables start at scale 0, so nothing shows until they are scaled up.
        for (int i = 0; i < 4; i++) {
            countCard[i] = new Table();
            countCard[i].setTransform(true);
            countCard[i].setScale(0);
            frontStage.addActor(countCard[i]);
        }

        Label.LabelStyle dangxemLabelStyle = new Label.LabelStyle(FontFactory.getFont22(),new Color(1f,1f,1f,0.3f));
        dangxemLabel = new Label("Đang xem...",dangxemLabelStyle);
        dangxemLabel.setPosition(10,450);
        backStage.addActor(dangxemLabel);

        createBackOptionTable();
        createResultTable();

        Image chatBox = new Image(loader.assignRegion("chat_box"));
        chatBox.setPosition(570, 2);
        backStage.addActor(chatBox);

        upRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(upRegion), null);
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // Pending actions are cleared first so a running close animation cannot fight the
                // open one. The board scales to 1 and fades in.
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
            }
        });

        frontStage.addActor(chatButton);

        chatBoard = new Table();
        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

        Image background = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(background);

        upRegion = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(upRegion), null);
        // Right-aligns the button inside the board's 585-unit width with a 5-unit margin. For
        // example, a 40-wide button lands at x = 540.
        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
        closeButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The same clearing rule applies here. Closing scales the board back to 0, which
                // also stops it from being hit.
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        upRegion = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(upRegion), null);
        // Also pins the button 5 units below a top edge at y = 342 inside the board.
        sendButton.setPosition(585 - sendButton.getWidth() - 5,
                342 - sendButton.getHeight() - 5);
        sendButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                String message = chatField.getText();
                // Blank or whitespace-only text is not sent, but the field is cleared either way.
                // The text is sent untrimmed.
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

        // The keyboard's done action follows the same send rule as the send button.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {

            @Override
            public void done() {
                String message = chatField.getText();
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                chatField.setText("");

                parent.getVirtualKeyboard().clear();
            }

        });

        chatBoard.addActor(chatField);
        // The field is registered with the virtual keyboard again on every touch, not only once at
        // setup.
        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
        });

        messageContainer = new Table();

        messageScroll = new ScrollPane(messageContainer);
        // Only vertical scrolling is allowed, so chat lines never scroll sideways.
        messageScroll.setScrollingDisabled(true, false);
        messageScroll.setPosition(20, 10);

        chatBoard.addActor(messageScroll);

        // The board scales about this local point near its lower right. It starts at scale 0, so
        // it is closed until the chat button opens it.
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

        initUserInfoBoard();
    }

}
