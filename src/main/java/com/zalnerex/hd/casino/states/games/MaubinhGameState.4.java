package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhCardTweeningSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhDealCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhDealCardTweeningSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhExpiringSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhPositionTweeningSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhUserRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhZIndexCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

/**
 * Game state for a four-seat Mau binh table: it builds the scene, the chat board and the
 * back-options menu, and uses frame timers to play table sounds.
 */
public class MaubinhGameState extends GameState {

    private TextField chatField;
    private Button sendButton;
    private Button closeButton;
    private Table messageContainer;
    private ScrollPane messageScroll;
    /**
     * Chat history, newest first, because each new message is inserted at index 0.
     */
    private Vector<Message> messages;
    /**
     * Messages received but not yet shown. One is moved into messages per frame, and only while
     * the chat board is fully opaque.
     */
    private Vector<Message> newMessages;
    /**
     * Scrolling preview queue. Its head is removed after each scroll, and scrolling only runs
     * while two or more entries are queued.
     */
    private Vector<Message> messageQueue;
    private float time;
    private float delayPreviewMessage;
    /**
     * The compare, dealer and summary timers are -1 while idle. Any value of 0 or more starts them
     * counting up in onUpdate until they fire.
     */
    private float compareTime1;
    private float compareTime2;
    private float compareTime3;
    private float dealerTime;
    private float sumaryTime;
    private Sound dealCardSound;
    private Sound startSound;
    private Sound winSound;
    private Sound compareSound;
    private Sound loseSound;
    private Sound binhlungSound;
    private Sound maubinhSound;
    private Table backOptionsTable;
    private Table chatBoard;

    protected MaubinhTouchedCardHandlerSystem cardHandleSystem;
    protected MaubinhCardRenderSystem cardRenderSystem;
    protected MaubinhDealCardRenderSystem dealCardRenderSystem;
    protected MaubinhZIndexCardHandlerSystem zIndexCardHandlerSystem;
    private UserHandlerSystem userHandlerSystem;
    protected StateLoader loader;

    /**
     * Number of player positions at the table.
     */
    private static final int MAX_SEATS = 4;

    /**
     * Distance in pixels a queued message moves while scrolling.
     */
    int messageDistance = 30;

    /**
     * Total duration of the message slide-out animation.
     */
    private static final float MESSAGE_ANIMATION_DURATION = 0.5f;

    /**
     * Delay in seconds before the next queued message scrolls into view.
     */
    private static final float MESSAGE_DELAY_PREVIEW = 3f;

    /**
     * Maximum total height of the chat message list area.
     */
    private static final float MESSAGES_AREA_MAX_HEIGHT = 260f;

    /**
     * Maximum total width of the chat message list area.
     */
    private static final float MESSAGES_AREA_MAX_WIDTH = 510f;

    /**
     * Vertical gap between the top of the chat board and below messages area.
     */
    private static final float MESSAGES_AREA_PADDING_TOP = 50f;

    /**
     * Horizontal padding used to offset message texts.
     */
    private static final float MESSAGE_PADDING_LEFT = 5;

    /**
     * Vertical padding used to offset message rows.
     */
    private static final float MESSAGE_ROW_PADDING = 5;

    /**
     * Horizontal text field size.
     */
    private static final float TEXT_FIELD_WIDTH = 420;

    /**
     * Vertical text field size.
     */
    private static final float TEXT_FIELD_HEIGHT = 40;

    private TextButton backButton;
    private TextButton standupButton;

    /**
     * Builds the pop-up menu with stand up, back to room choice and close. It starts at scale 0,
     * so it is hidden until something scales it up.
     */
    private void initBackOptions() {
        backOptionsTable = new Table();
        // Consumes every touchDown on the menu, so a touch on it never reaches frontStage's later
        // siblings in the input multiplexer.
        backOptionsTable.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        // Transform must be on, or the scale actions used to show and hide the menu have no
        // visible effect on its children.
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);

        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);
        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;
        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 10, 200, 65);
        // Stand up starts disabled. The disabled check in the click handler then keeps the request
        // from being sent.
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    // Disabled before sending, so repeated clicks send game.stand_up only once.
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));

            }

        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // Negative seat and waitingSeat mean the player is neither seated nor waiting,
                    // so the room is left locally without asking the server.
                    if (seat < 0 && waitingSeat < 0) {
                        parent.changeState("ChoiceRoomState");
                    } else {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.delay(1f),
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }

        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        backOptionsTable.setScale(0);

        frontStage.addActor(backOptionsTable);

    }

    /**
     * Builds the chat board with history, input field, send and close buttons. It starts at scale
     * 0 and is shown by scaling it up.
     */
    private void initChat() {

        chatBoard = new Table();
        // Swallows touches on the board so they do not fall through to the game table below.
        chatBoard.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        TextureRegion region = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(region), null);

        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);

        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button is accepted. Returning true is what makes touchUp arrive,
                // and it arrives even if the pointer was dragged off the button.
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
                chatBoard.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });

        chatBoard.addActor(closeButton);

        region = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(region), null);

        sendButton.setPosition(585 - sendButton.getWidth() - 5,
                342 - sendButton.getHeight() - 5);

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
                // Whitespace-only text is not sent, but the field is still cleared and the
                // keyboard flushed. Text that is sent is not trimmed.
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
        chatField.setBounds(MESSAGE_PADDING_LEFT * 5, 288, TEXT_FIELD_WIDTH,
                TEXT_FIELD_HEIGHT);

        parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
        parent.getVirtualKeyboard().setDoneListener(
                new VirtualKeyboard.OnDoneListener() {
                    @Override
                    public void done() {
                        String message = chatField.getText();
                        if (message.trim().length() > 0) {
                            connector.sendChatMessage(chatField.getText(),
                                    Info.USER_NAME);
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
                return true;
            }
        });

        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);

        // Scaling pivots on this point, so the board grows out of and shrinks into its lower right
        // area.
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

    }

    private Table readyContainer;
    private Label[] readyLabels;

    /**
     * Creates one hidden "ready" label per seat. Both a label and the container must be made
     * visible for it to show.
     */
    private void initReadyLabels() {
        readyContainer = new Table();
        backStage.addActor(readyContainer);

        NinePatch patch = loader.assignPatch("white_patch");
        patch.setTopHeight(MESSAGE_ROW_PADDING);
        patch.setBottomHeight(MESSAGE_ROW_PADDING);
        patch.setLeftWidth(MESSAGE_PADDING_LEFT);
        patch.setRightWidth(MESSAGE_PADDING_LEFT);

        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont18(), Color.BLACK);
        style.background = new NinePatchDrawable(patch);

        readyLabels = new Label[MAX_SEATS];
        for (int i = 0; i < readyLabels.length; i++) {
            readyLabels[i] = new Label("Sẵn sàng", style);
            readyLabels[i].setVisible(false);
            readyContainer.addActor(readyLabels[i]);
        }
        readyContainer.setVisible(false);
    }

    private int seat;
    private int waitingSeat;
    private PokerNumbersRenderSystem numbersRenderSystem;
    private Entity[] seats;

    private SceneRenderSystem sceneRenderSystem;
    private MaubinhUserRenderSystem userRenderSystem;
    private PokerAnimationRenderSystem animationRenderSystem;

    private boolean isShowA = false;
    private int kindSumarySound;


    private void _initWorld() {

        // Systems added without the passive flag run on each world process. Those added with true
        // are passive in Artemis and must be processed by hand.
        world.setSystem(new MaubinhCardTweeningSystem());
        world.setSystem(new MaubinhDealCardTweeningSystem());

        world.setSystem(new MaubinhPositionTweeningSystem());

        zIndexCardHandlerSystem = world.setSystem(new MaubinhZIndexCardHandlerSystem());
        world.setSystem(new ExpiringSystem());
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new MaubinhExpiringSystem());
        world.setSystem(new PokerAnimationTweeningSystem());

        cardHandleSystem = world.setSystem(new MaubinhTouchedCardHandlerSystem(
                parent.getCamera(), parent.getViewPort()));
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));

        cardRenderSystem = world.setSystem(new MaubinhCardRenderSystem(), true);
        dealCardRenderSystem = world.setSystem(new MaubinhDealCardRenderSystem(), true);
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new MaubinhUserRenderSystem(
                ((Casino) parent).getShaderManager(),
                parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent
                .getCamera(), parent.getViewPort(), this));

        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);

        // Resources are assigned only after initialize. Each atlas must already be loaded, because
        // AssetManager.get throws for an asset that is not loaded.
        world.initialize();

        AssetManager assetManager = parent.getAssetManager();
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        dealCardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        sceneRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));

        // Info.RoomVip picks the VIP table art. Position and layer are the same either way.
        if (Info.RoomVip) {
            EntityFactory.createSprite(world, 100, 80, "table1_vip",
                    Sprite.Layer.ACTORS_1, 0).addToWorld();
        } else {
            EntityFactory.createSprite(world, 100, 80, "table1",
                    Sprite.Layer.ACTORS_1, 0).addToWorld();
        }


        EntityFactory.createSprite(world, 25, 5, "info_back",
                Sprite.Layer.ACTORS_1, 0).addToWorld();

        createSeats();

    }

    /**
     * The seats array must already hold at least MAX_SEATS slots. The four chairs are rotated 0,
     * -90, 180 and 90 degrees to face the table from each side.
     */
    private void createSeats() {
        seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
        seats[0].addToWorld();
        seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
        seats[1].addToWorld();
        seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
        seats[2].addToWorld();
        seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
        seats[3].addToWorld();
    }

    private void _initInputProcessor() {
        // Order is priority: keyboard, then pop-ups on frontStage, then users, cards and
        // backStage. The first processor that handles an event stops it there.
        InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(),
                frontStage, userHandlerSystem, cardHandleSystem, backStage);
        Gdx.input.setInputProcessor(inputs);


    }

    @Override
    protected void onResume() {

    }


    @Override
    protected void onUpdate(float deltaT) {

        // While two or more messages are queued, all of them slide down 30 px at once. The head is
        // then dropped, and a 3 s pause follows before the next slide.
        if (messageQueue.size() > 1) {
            if (delayPreviewMessage <= 0) {
                // Speed is 30 / 0.5 = 60 px per second.
                float v = messageDistance / MESSAGE_ANIMATION_DURATION;
                time += deltaT;
                if (time >= MESSAGE_ANIMATION_DURATION) {
                    // Trims the last step so the slide totals exactly 30 px. For example, time
                    // going from 0.45 to 0.52 with deltaT 0.07 gives deltaT 0.05, which is 3 px.
                    deltaT = deltaT
                            + (MESSAGE_ANIMATION_DURATION - time);
                    delayPreviewMessage = MESSAGE_DELAY_PREVIEW;
                    messageQueue.remove(0);
                    time = 0;
                }

                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= v * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }


        } else {
            // With fewer than two queued, the pause resets, so a newly queued second message
            // starts sliding at once.
            delayPreviewMessage = 0;
        }

        // Alpha is 0 while the board is closed, so messages wait in newMessages until it is fully
        // faded back in.
        if (newMessages.size() > 0
                && chatBoard.getColor().a == 1) {
            // enter new message
            messages.insertElementAt(newMessages.remove(0),
                    0);
            // The whole list is rebuilt each time a message arrives. The blank first row is a
            // spacer above the newest message.
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(
                    FontFactory.getFont15(), new Color(0.007843138f,
                    0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(
                    FontFactory.getFont15(), Color.WHITE);
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for (Message message : messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);
                messageContainer.add(sLabel).left()
                        .padBottom(MESSAGE_ROW_PADDING);
                messageContainer.add(cLabel).padLeft(MESSAGE_PADDING_LEFT).left()
                        .padBottom(MESSAGE_ROW_PADDING);
                messageContainer.row();
            }
            messageContainer.pack();
            // The scroll pane fits its content up to 510 x 260. The top edge always lands at y =
            // 270, for example height 260 gives y = 10.
            messageScroll.setWidth(Math.min(MESSAGES_AREA_MAX_WIDTH, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(MESSAGES_AREA_MAX_HEIGHT, messageContainer.getHeight()));
            messageScroll.setPosition(MESSAGE_PADDING_LEFT * 4f, 320f - messageScroll.getHeight() - MESSAGES_AREA_PADDING_TOP);
        }

        if (dealerTime >= 0) {
            float preTime = dealerTime;
            dealerTime += deltaT;
            // The deal sound plays each time the tenths digit changes, about ten times a second.
            // For example, 0.08 to 0.12 triggers it.
            if ((int) (10 * preTime) != (int) (10 * dealerTime)) {
                if (Config.SOUND) {
                    dealCardSound.play();
                }
            }

        }

        // Past 1 s the timer gets deltaT twice per frame, so the 0.6 s left before 1.6 takes about
        // 0.3 s. The deal sound is also stopped every frame here.
        if (dealerTime > 1f) {
            dealerTime += deltaT;
            dealCardSound.stop();
        }

        // The start sound plays once, and -1 returns the dealer timer to idle.
        if (dealerTime > 1.6f) {
            if (Config.SOUND) {
                startSound.play();
            }
            dealerTime = -1;
        }

        // The three compare sounds are staggered at 0.2, 5.2 and 10.2 s after their timers start.
        // Each fires once and then goes idle.
        if (compareTime1 >= 0) {
            compareTime1 += deltaT;
        }
        if (compareTime1 > 0.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime1 = -1;
        }
        if (compareTime2 >= 0) {
            compareTime2 += deltaT;
        }
        if (compareTime2 > 5.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime2 = -1;
        }

        if (compareTime3 >= 0) {
            compareTime3 += deltaT;
        }
        if (compareTime3 > 10.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime3 = -1;
        }

        if (sumaryTime >= 0) {
            sumaryTime += deltaT;
        }
        // The summary sound waits 20.5 s when isShowA is set and 15.5 s otherwise. Values 1 to 4
        // pick lose, win, binhlung or maubinh. Any other value just stops the timer silently.
        if (isShowA) {
            if (sumaryTime > 20.5f) {
                sumaryTime = -1;
                if (kindSumarySound == 1) {
                    if (Config.SOUND) {
                        loseSound.play();
                    }
                } else if (kindSumarySound == 2) {
                    if (Config.SOUND) {
                        winSound.play();
                    }
                } else if (kindSumarySound == 3) {
                    if (Config.SOUND) {
                        binhlungSound.play();
                    }
                } else if (kindSumarySound == 4) {
                    if (Config.SOUND) {
                        maubinhSound.play();
                    }
                }
            }

        } else {
            if (sumaryTime > 15.5f) {
                sumaryTime = -1;
                if (kindSumarySound == 1) {
                    if (Config.SOUND) {
                        loseSound.play();
                    }
                } else if (kindSumarySound == 2) {
                    if (Config.SOUND) {
                        winSound.play();
                    }
                } else if (kindSumarySound == 3) {
                    if (Config.SOUND) {
                        binhlungSound.play();
                    }
                } else if (kindSumarySound == 4) {
                    if (Config.SOUND) {
                        maubinhSound.play();
                    }
                }
            }
        }

        clock.update(deltaT);
    }

    private Clock clock;
}
