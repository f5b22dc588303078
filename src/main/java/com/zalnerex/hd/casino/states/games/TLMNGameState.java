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

public class TLMNGameState extends GameState {
    private NumbersRenderSystem numbersRenderSystem;
    private UserRenderSystem userRenderSystem;
    private SceneRenderSystem sceneRenderSystem;
    private UserHandlerSystem userHandlerSystem;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private AnimationRenderSystem animationRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private SystemObserver cardObserver;

    private Entity[] users;
    private Entity[] charCard;
    private WeakHashMap<Integer, Entity> cardByValue;
    private WeakHashMap<Integer, Entity> cardFight;

    private List<Entity> result;
    private List<Integer> cardRemainEntity;
    private List<Integer> listFightCard;
    private List<Integer> listCardSelected;
    private List<Integer> resultSuggest;
    private Entity [] seats;
    private int[] soBaiDanh;
    private int caculateSeat;
    private int seat;
    private int host;
    private int turn;
    private int waitingDuration = 0;
    private int playingDuration;
    private boolean iPlaying;
    private boolean isSendTimeOut;
    private boolean isReturn;
    private boolean isPlaying;
    private int minJoin;
    private int table_fee;

    private TextureRegion background;
    private NinePatch fitPatch;
    private ISFSArray listPlayersState;

    private Table boluot;
    private BitmapFont font13;
    private int last_fight_turn;

    private final int THUA_CONG = 0;
    private final int THUA_TRANG = 1;
    private final int THUA_THUONG = 2;


    private Label pheLabel;
    private Label dangxemLabel;

    private Table chatBoard;
    private TextField chatField;
    private Button closeButton;
    private Button chatButton;
    private ScrollPane messageScroll;
    private Table messageContainer;
    private Button sendButton;
    private Vector<Message> messageQueue;
    private Vector<Message> newMessages;
    private Vector<Message> messages;
    private TextButton thoatButton;
    private TextButton danhButton;
    private TextButton standButton;
    private TextButton dongButton;
    private Image buttonBackground;
    private Table backOptionsTable;
    private TextButton chonBanButton;
    private TextButton boluotButton;
    private Image preparingPlayImage;
    private Image arrow;
    private Button quitButton;
    private Button startButton;
    private Button []  selectSeatButton;
    private Label [] rankLabel;
    private Label countDownLabel;
    private Table[] countCard;
    private int[] cardRemain;
    private Label [] cardRemainLabel;
    private Table resultTable;
    private Button okButton;

    Label.LabelStyle labelStyle;
    private Label comment1;
    private Label ten1;
    private Label money1;
    private Label comment2;
    private Label ten2;
    private Label money2;
    private Label comment3;
    private Label ten3;
    private Label money3;
    private Label comment4;
    private Label ten4;
    private Label money4;


    private float delayPreviewMessage;
    private float time;
    private Sound countDownSound;
    private Sound dealCardSound;
    private Sound sortCardSound;
    private Sound lowestSound;
    private Sound fightCardSound;
    private Sound winGame;
    private Sound lostGame;
    private Sound chatQuanSound;
    private Sound startGame;

    private int seatSelect;

    List<Integer> temp = new ArrayList<>();
    private StateLoader loader;

    /**
     * The StateLoader covers the ui and lobby atlases; load() queues the table-specific atlases
     * alongside them.
     */
    public TLMNGameState(Game game) {
        super(game);
        loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});
    }
    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();
        // These atlases are only queued here; initialize() reads scene.pack through the
        // AssetManager, so it must be loaded by then.
        asset.load("data/casino/cards.pack", TextureAtlas.class);
        asset.load("data/casino/user.pack", TextureAtlas.class);
        asset.load("data/casino/scene.pack", TextureAtlas.class);
        asset.load("data/casino/animation.pack", TextureAtlas.class);
        asset.load("data/casino/numbers.pack", TextureAtlas.class);

        loader.load();
    }

    private String name = "";
    private String id = "";
    private String avatarUrl = "";
    private int countDown=15;
    private int messageDistance = 30;
    private boolean notSuggest = false;
    private long countSoundDealCard = -1;
    private int countSeat = -1;
    @Override
    protected void initialize() {
        users = new Entity[4];
        charCard = new Entity[4];
        cardByValue = new WeakHashMap<>();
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
        rankLabel = new Label[4];
        messageQueue = new Vector<>();
        newMessages = new Vector<>();
        messages = new Vector<>();
        font13 = FontFactory.getFont15();

        // Background and fitPatch are looked up only once and kept across later initialize()
        // calls.
        if (background == null)
            background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        if(fitPatch == null) fitPatch = loader.assignPatch("fit");
        initWorld();
        initUI();
        initSound();
        // rankLabel starts with null slots, so it must be filled before resetRankLabel()
        // dereferences each entry.
        resetSeat();
        resetRankLabel();
        caculateSeat = 0;
        seat = -1;
        host = -1;
        turn = -1;
        countSeat = -1;
        iPlaying = false;

        // The multiplexer offers each event in this order and stops at the first processor that
        // handles it, so the virtual keyboard and front stage take input before the card and user
        // handlers.
        final InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(inputs);
    }

    @Override
    protected void onUpdate(float deltaT) {
        //chay message chat
        if(messageQueue.size() > 1) {
            // Scrolling only runs while more than one message is queued; after each step it pauses
            // for three seconds.
            if(delayPreviewMessage <= 0) {
                // With messageDistance 30 this is 60 px per second, so a full half-second step
                // moves each message exactly 30 px.
                final float speed = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // This trims the overshoot so the step totals exactly 0.5 s. For example, time
                    // 0.52 cuts deltaT by 0.02.
                    deltaT += 0.5f - time;
                    delayPreviewMessage = 3f;
                    // The head is dropped before the move loop, so only the remaining messages
                    // take this last partial move.
                    messageQueue.remove(0);
                    time = 0;
                }

                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= speed * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            // With one message or none, the delay resets so the next burst starts moving at once.
            delayPreviewMessage = 0;
        }

        //load message moi

        if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            // The newest message goes first, and the whole list is rebuilt from it.
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0.007843138f, 0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
            // A blank first row acts as a top spacer.
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for(Message message:messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);
                messageContainer.add(sLabel).left().padBottom(5);
                messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
                messageContainer.row();
            }
            messageContainer.pack();
            // The scroll pane grows with its content up to 510 by 260 and stays anchored 50 px
            // under y 320.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        //gui timeout
        if(seat >= 0 && seat == turn && users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null && user.duration <= 0 && isSendTimeOut) {
                // The flag is cleared before sending, so at most one timeout goes out until it is
                // set again.
                isSendTimeOut = false;
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            }
        }

        if(buttonBackground.isVisible()) {
            // The invite button sits lower while the button background is shown.
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }

    private void resetSeat() {
        // -1 means no seat is taken.
        seat = -1;
        caculateSeat = 0;
        playingDuration = 20;
    }

    private void resetRankLabel() {
        for (int i = 0; i < rankLabel.length; i++) {
            rankLabel[i].setText("");
            rankLabel[i].setVisible(false);
        }
    }

    private void resetRankLabelBySeat(int seat) {
        // This converts a server seat to a local slot. For example, seat 1 with caculateSeat 3
        // gives (1 - 3 + 4) % 4 = 2. The +4 keeps the result non-negative for seats 0 to 3, since
        // Java's % can return negatives.
        int index = (seat - caculateSeat + 4) % 4;
        rankLabel[index].setText("");
        rankLabel[index].setVisible(false);
    }
}
