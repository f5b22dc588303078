package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

public class TLDLGameState extends GameState {

    private TouchedCardHandlerSystem cardHandlerSystem;
    private UserHandlerSystem userHandlerSystem;
    private SceneRenderSystem sceneRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private UserRenderSystem userRenderSystem;
    private AnimationRenderSystem animationRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;
    private TextureRegion background;

    // Player
    private int seat;
    private int host;
    private int seatSelect;
    private Button[] selectSeatButton;
    private int countSeat;
    private Entity[] users;
    private Entity[] charCard;
    private WeakHashMap<Integer, Entity> cardByValue;
    private WeakHashMap<Integer, Entity> cardFight;
    private Entity[] seats;
    private Table[] countCard;
    private int[] cardRemain;
    private Label[] cardRemainLabel;

    // Card
    private List<Entity> result;
    private List<Integer> cardRemainEntity;
    private List<Integer> listFightCard;
    private List<Integer> listCardSelected;
    private List<Integer> resultSuggest;

    // Game setting
    private int turn, caculateSeat;
    private boolean iPlaying;
    private Image arrow;

    private Table backOptionsTable;
    private Table boluot;
    private TextButton boluotButton;
    private Image buttonBackground;
    private SystemObserver cardObserver;
    private Table chatBoard;
    private Button chatButton;
    private TextField chatField;
    private Sound chatQuanSound;
    private TextButton chonBanButton;
    private Button closeButton;
    private Label comment1;
    private Label comment2;
    private Label comment3;
    private Label comment4;
    private Label countDownLabel;
    private Sound countDownSound;
    private Label dangxemLabel;
    private TextButton danhButton;
    private Sound dealCardSound;
    private float delayPreviewMessage;
    private TextButton dongButton;
    private Sound fightCardSound;
    private NinePatch fitPatch;
    private BitmapFont font13;
    private boolean isPlaying;
    private boolean isReturn;
    private boolean isSendTimeOut;
    Label.LabelStyle labelStyle;
    private int last_fight_turn;
    private ISFSArray listPlayersState;
    private Sound lostGame;
    private Sound lowestSound;
    private Table messageContainer;
    private Vector<Message> messageQueue;
    private ScrollPane messageScroll;
    private Vector<Message> messages;
    private int minJoin;
    private Label money1;
    private Label money2;
    private Label money3;
    private Label money4;
    private Vector<Message> newMessages;
    private Button okButton;
    private Label pheLabel;
    private int playingDuration;
    private Image preparingPlayImage;
    private Button quitButton;
    private Table resultTable;
    private Button sendButton;
    private int[] soBaiDanh;
    private Sound sortCardSound;
    private TextButton standButton;
    private Button startButton;
    private Sound startGame;
    private int table_fee;
    private Label ten1;
    private Label ten2;
    private Label ten3;
    private Label ten4;
    private TextButton thoatButton;
    private float time;
    private int waitingDuration;
    private Sound winGame;
    private final int THUA_CONG;
    private final int THUA_TRANG;
    private final int THUA_THUONG;
    private String name;
    private String id;
    private String avatarUrl;
    private int countDown;
    private int messageDistance;
    private boolean notSuggest;
    private long countSoundDealCard;
    List<Integer> temp;

    private StateLoader loader;

    public TLDLGameState(Game game) {
        super(game);
        THUA_CONG = 0;
        THUA_TRANG = 1;
        THUA_THUONG = 2;
        name = "";
        id = "";
        avatarUrl = "";
        countDown = 15;
        messageDistance = 30;
        notSuggest = false;
        countSoundDealCard = -1L;
        countSeat = -1;
        temp = new ArrayList<>();
        loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});

    }

    @Override
    public void load() {
        // AssetManager.load only queues these atlases. They can be read only after the manager has
        // finished loading them.
        AssetManager asset = parent.getAssetManager();
        asset.load("data/casino/cards.pack", TextureAtlas.class);
        asset.load("data/casino/user.pack", TextureAtlas.class);
        asset.load("data/casino/scene.pack", TextureAtlas.class);
        asset.load("data/casino/animation.pack", TextureAtlas.class);
        asset.load("data/casino/numbers.pack", TextureAtlas.class);

        loader.load();
    }

    @Override
    protected void initialize() {
        // Every per-seat array is sized for four seats and indexed by seat number.
        users = new Entity[4];
        charCard = new Entity[4];
        cardByValue =  new WeakHashMap<>();
        cardFight = new WeakHashMap<>();
        result = new ArrayList<>();
        cardRemainEntity = new ArrayList<>();
        listFightCard = new ArrayList<>();
        listCardSelected = new ArrayList<>();
        resultSuggest = new ArrayList<>();
        soBaiDanh = new int[13];
        cardRemain = new int[4];
        seats = new Entity[4];
        countCard = new Table[4];
        selectSeatButton = new Button[4];
        messageQueue = new Vector<>();
        newMessages = new Vector<>();
        messages = new Vector<>();

        font13 = FontFactory.getFont15();
        // Kept if already set, so re-initializing does not fetch the region again. scene.pack must
        // have finished loading by this point.
        if(background == null) {
            background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        }
        if(fitPatch == null) {
            fitPatch = loader.assignPatch("fit");
        }
        initWorld();
        initUI();
        initSound();
        resetSeat();
        caculateSeat = 0;
        // -1 means no seat, host or turn yet. The update loop only reacts when seat >= 0.
        seat = -1;
        host = -1;
        turn = -1;
        countSeat = -1;
        iPlaying = false;

        // Order sets priority: earlier processors get input first and can consume it. The virtual
        // keyboard and front UI come before the card and user systems, and the back stage is last.
        final InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(inputs);

    }

    private void resetSeat() {
        seat = -1;
        caculateSeat = 0;
        playingDuration = 20;
    }

    @Override
    protected void onUpdate(float deltaT) {
        // Scroll the preview messages up one slot, then hold for a while before the next one
        if(messageQueue.size() > 1) {
            if(delayPreviewMessage <= 0) {
                // Scroll speed in pixels per second, chosen so one 0.5 s scroll moves exactly one
                // slot: 30 / 0.5 = 60 px/s.
                float step = messageDistance / 0.5f;
                time += deltaT;
                if(time >= 0.5f) {
                    // Trims the last frame to the part before the 0.5 s mark, so the total move is
                    // exactly messageDistance. For example, if time goes from 0.45 to 0.55 with
                    // deltaT 0.1, deltaT becomes 0.05 and the messages move 3 px instead of 6.
                    deltaT += (0.5f - time);
                    delayPreviewMessage = 3f;
                    messageQueue.remove(0);
                    time = 0;
                }

                for(int i=0; i<messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= step * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            // With at most one message queued, the hold is cleared so the next arrival starts
            // scrolling at once.
            delayPreviewMessage = 0;
        }

        // Rebuild the chat board only while it is fully visible
        if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2/255f, 202/255f, 176/255f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);

            // A blank first row adds top padding above the first message.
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
            // Caps the visible area at 510 x 260. Longer content scrolls inside it.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            // Places the scroll's bottom edge 50 px below the 320 line. A full 260 px scroll gives
            // y = 320 - 260 - 50 = 10.
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        // Only the local player's own turn, with a seated user entity, may report a turn timeout.
        if(seat >= 0 && seat == turn && users[seat] != null) {
            User use = users[seat].getComponent(User.class);
            // Clearing isSendTimeOut stops the timeout from being sent again every frame while
            // duration stays at or below zero.
            if(use != null && use.duration <= 0 && isSendTimeOut) {
                isSendTimeOut = false;
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            }
        }
        // The invite button sits lower while buttonBackground is shown.
        if (buttonBackground.isVisible()) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }

}
