/*
 * Runs the client table screen of a four-seat card game served over SmartFox.
 * onUpdateResponseQueue applies each server command to seat, turn and hand state and spawns
 * Artemis entities, and onRender draws the world's passive render systems between the back and
 * front scene2d stages. Per-seat arrays other than users and selectSeatButton are indexed by
 * screen position, (serverSeat - caculateSeat + 4) % 4, and card values split into rank (value %
 * 13) and suit (value / 13). On the local turn, suggestionCard and the click observers pick cards
 * that can follow listFightCard, and danhButton or boluotButton answers with game.fight or
 * game.skip.
 */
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.Iterator;
import java.util.Map;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.utils.Utils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalnerex.hd.casino.components.Cloud;

/**
 * GameState supplies parent, world, connector, frontStage, backStage, inviteButton, toast and the
 * hooks overridden here. The fields below hold everything this screen knows about the current
 * table. Button alpha doubles as an enabled flag throughout: the click handlers act only when
 * alpha is exactly 1, and 0.2 marks a disabled button.
 */
public class TLMNGameState extends GameState {
    /**
     * The render systems are registered as passive in initWorld, so world.process skips them and
     * onRender calls each one itself, in a fixed order that sets the drawing layers.
     */
    private NumbersRenderSystem numbersRenderSystem;
    private UserRenderSystem userRenderSystem;
    private SceneRenderSystem sceneRenderSystem;
    private UserHandlerSystem userHandlerSystem;
    /**
     * Card touch handling: it is also an input processor in the multiplexer built in initialize,
     * and it is the source of getSelectedCards, selectCards and unselectCards used by the
     * suggestion code.
     */
    private TouchedCardHandlerSystem cardHandlerSystem;
    private AnimationRenderSystem animationRenderSystem;
    private CardRenderSystem cardRenderSystem;
    /**
     * The one click observer currently registered on cardHandlerSystem. showSuggest and
     * showSuggestFight remove it before installing a replacement, so a single click never runs two
     * suggestion handlers.
     */
    private SystemObserver cardObserver;

    /**
     * Player entities indexed by server seat 0..3, null where nobody sits. Screen positions are
     * derived from these indexes with caculateSeat.
     */
    private Entity[] users;
    /**
     * Face-down pile entity for each opponent, indexed by screen position. It is deleted when that
     * position's count reaches zero, when a result is shown, or when the match is reset.
     */
    private Entity[] charCard;
    /**
     * Local hand: card value to its face-up entity. dealCards fills it, and fightCard and
     * deleteCard remove cards as they are played.
     */
    private WeakHashMap<Integer, Entity> cardByValue;
    /**
     * Cards lying on the table, keyed by card value. fightCard dims the ones already there before
     * adding a new play, and new_round and resetWorld remove them all.
     */
    private WeakHashMap<Integer, Entity> cardFight;

    /**
     * Result animation entities added by showResult and showResultSpecial; resetWorld clears the
     * list at the next match.
     */
    private List<Entity> result;
    /**
     * Values still in the local hand, in sortListCard order from deal_card onward. Every
     * suggestion search scans it front to back and depends on that ascending-rank, descending-suit
     * order.
     */
    private List<Integer> cardRemainEntity;
    /**
     * The play the local player must beat; an empty list means a free lead. The fight handler
     * fills it only with other players' plays while the local player is seated.
     */
    private List<Integer> listFightCard;
    private List<Integer> listCardSelected;
    /**
     * Cards proposed by suggestionCard, or the single card_must_fight after a rejected play. The
     * showSuggest observer selects them all when the user's clicks stay inside this set.
     */
    private List<Integer> resultSuggest;
    /**
     * Chair sprites by screen position, created by createSeat and removed whenever a player takes
     * that position.
     */
    private Entity [] seats;
    /**
     * Number of cards placed on each screen position's table pile this round; each card shifts the
     * next one 20 units right. Only indexes 0..3 are read or written by fightCard.
     */
    private int[] soBaiDanh;
    /**
     * The server seat drawn at screen position 0. It becomes the local seat when the player sits
     * while no match runs, and again on new_match if it differs.
     */
    private int caculateSeat;
    /**
     * The local player's server seat, or -1 while only watching.
     */
    private int seat;
    private int host;
    private int turn;
    private int waitingDuration = 0;
    private int playingDuration;
    /**
     * Set when the local hand is dealt and cleared at match end or on leaving; onBackPressed uses
     * it to warn about quitting mid-match.
     */
    private boolean iPlaying;
    /**
     * One-shot flag for the turn timeout: armed when the local turn timer starts, cleared as soon
     * as onUpdate sends game.turn_time_out, so the timeout goes out once per turn.
     */
    private boolean isSendTimeOut;
    private boolean isReturn;
    /**
     * The server's view of whether a match is running, taken from table_info and player_seat.
     */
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
    private Table[] countCard = new Table[4];
    /**
     * Cards left for each screen position, starting at 13 and reduced by fightCard for positions
     * other than the local hand.
     */
    private int[] cardRemain = new int[4];
    /**
     * Count labels per screen position; their x is 10 units smaller for two-digit counts so one-
     * and two-digit numbers line up, e.g. 358 for 13 and 368 for 9 at position 0.
     */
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


    /**
     * Seconds the chat preview strip stays still after each scroll step before the next one
     * begins; see onUpdate.
     */
    private float delayPreviewMessage;
    /**
     * Time spent in the current 0.5 s scroll step of the chat preview.
     */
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

    /**
     * Seat the user last clicked; when choose_seat answers with can_seat 1 it is sent again as
     * game.player_seat.
     */
    private int seatSelect;

    List<Integer> temp = new ArrayList<>();
    private StateLoader loader;

    /**
     * The StateLoader is built once here with the ui and lobby atlases; load, unload and all
     * region and patch lookups go through it.
     */
    public TLMNGameState(Game game) {
        super(game);
        loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});
    }
    /**
     * Queues the five table atlases on the shared AssetManager. initialize and initWorld fetch
     * them with AssetManager.get, which requires the loading to have finished before initialize
     * runs.
     */
    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();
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
    /**
     * Seconds shown in the pre-match countdown; startCountDown resets it to 15 and its repeating
     * action lowers it once per second.
     */
    private int countDown=15;
    /**
     * Vertical gap between queued preview messages, and the distance each 0.5 s scroll step moves
     * them.
     */
    private int messageDistance = 30;
    private boolean notSuggest = false;
    /**
     * Time in milliseconds when the deal sound began looping, or -1 when it is not playing;
     * onRender stops the sound once 1500 ms have passed.
     */
    private long countSoundDealCard = -1;
    /**
     * Result row last filled by showResultTable; -1 means the next result goes into the first row.
     */
    private int countSeat = -1;
    /**
     * Rebuilds all per-table state each time the screen is entered, then installs the input chain.
     */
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

        // The background and the fit patch are looked up only on first entry and reused
        // afterwards.
        if (background == null)
            background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        if(fitPatch == null) fitPatch = loader.assignPatch("fit");
        // initWorld runs first because the input multiplexer below needs cardHandlerSystem and
        // userHandlerSystem, and initSound needs its sounds already in the AssetManager.
        initWorld();
        initUI();
        initSound();
        // resetRankLabel touches the labels made by createRankLabel inside initUI, so it must
        // follow initUI.
        resetSeat();
        resetRankLabel();
        caculateSeat = 0;
        seat = -1;
        host = -1;
        turn = -1;
        countSeat = -1;
        iPlaying = false;

        // InputMultiplexer offers each event to its processors in this order and stops at the
        // first that handles it, so the virtual keyboard and front-stage widgets take touches
        // before cards, avatars and the back stage.
        final InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(inputs);
    }

    /**
     * Per-frame logic: scrolls the chat preview strip, feeds pending messages into the chat board,
     * sends the turn timeout once, and moves inviteButton clear of the control bar.
     */
    @Override
    protected void onUpdate(float deltaT) {
        //chay message chat
        if(messageQueue.size() > 1) {
            // Only a queue of two or more scrolls, so the newest message stays in the preview;
            // after each step a 3 s hold runs before the next step starts.
            if(delayPreviewMessage <= 0) {
                // 30 units over 0.5 s gives 60 units per second, so one step moves the strip by
                // exactly one message slot.
                final float speed = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // Trims the last frame of a step so the total move is exactly 30: with time at
                    // 0.48 and deltaT 0.04, time becomes 0.52, deltaT becomes 0.02, and the strip
                    // moves 28.8 + 1.2 = 30 units.
                    deltaT += 0.5f - time;
                    delayPreviewMessage = 3f;
                    // The oldest message has just scrolled out of the clip area in drawPreviewChat
                    // and is dropped.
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
            // With zero or one message the hold is cancelled, so a second message arriving later
            // starts scrolling on the next frame.
            delayPreviewMessage = 0;
        }

        //load message moi

        if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            // Runs only while the chat board is fully opaque: alpha is 1 before the board is first
            // closed and after it is reopened, and the close animation fades it to 0. One pending
            // message per frame moves to the front of messages, and the whole container is rebuilt
            // from the list.
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0.007843138f, 0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
            // A blank first row leaves a gap above the newest message.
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
            // The scroll pane is capped at 510 by 260; its y is 270 minus its height, so a
            // 100-unit list sits at y 170 inside the board.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        //gui timeout
        if(seat >= 0 && seat == turn && users[seat] != null) {
            // Sends the timeout only during the local turn, once the local User's duration has
            // reached zero or below, and only while isSendTimeOut is armed.
            User user = users[seat].getComponent(User.class);
            if (user != null && user.duration <= 0 && isSendTimeOut) {
                isSendTimeOut = false;
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            }
        }

        // inviteButton drops to y 380 while the control bar is visible and returns to 422
        // otherwise.
        if(buttonBackground.isVisible()) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }

    /**
     * playingDuration is the turn time handed to setTimerToPlayer at every turn start.
     */
    private void resetSeat() {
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

    /**
     * Converts the server seat to its screen position before clearing the label; with caculateSeat
     * 2, seat 1 maps to (1 - 2 + 4) % 4 = 3.
     */
    private void resetRankLabelBySeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        rankLabel[index].setText("");
        rankLabel[index].setVisible(false);
    }

    /**
     * Handles each server reply by its cmd name; a cmd that matches no branch is ignored.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {
            // Removing from the end keeps the remaining indexes valid while the array shrinks.
            if (listPlayersState != null) {
                for (int i = listPlayersState.size() - 1; i >= 0; i--) {
                    listPlayersState.removeElementAt(i);
                }
            }
            // table_info describes the whole table on entry: host, match state, fee, minimum join
            // amount, the viewer's own profile and every seated player.
            host = params.getInt("host_id");
            isPlaying = params.getBool("is_playing");
            table_fee = params.getInt("table_fee");
            minJoin = params.getInt("min_join_room");
            createInfoTable();
            // Select-seat buttons start visible and all four chairs are drawn; the loop below
            // hides the button and removes the chair of each occupied seat.
            createButtonSelectSeat(true);
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }
            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            // The viewer's VIP flag arrives as an int, with 1 meaning VIP.
            Info.VIP = playerInfo.getInt("is_vip").intValue() == 1;
            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                boolean is_vip = (player.getInt("is_vip").intValue() == 1);
                createNewPlayer(nick, id, avatar, money, seat, state, is_vip);
                // The button array is indexed by server seat while the chair array uses the screen
                // position computed on the next line; when caculateSeat is 0, as initialize leaves
                // it, the two coincide.
                setOffSelectSeatButton(selectSeatButton[seat]);
                int index = (seat - caculateSeat + 4) % 4;
                if (seats[index] != null) {
                    seats[index].deleteFromWorld();
                    seats[index] = null;
                }
            }
            // A two-player room offers only opposite seats: all remaining chairs are cleared, then
            // with one player at seat 1 only seat (1 + 2) % 4 = 3 gets a chair and button, and an
            // empty room offers seats 0 and 2.
            if (Info.RoomCapacity == 2) {
                for (int i = 0; i < seats.length; i++) {
                    if (seats[i] != null) {
                        seats[i].deleteFromWorld();
                        seats[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }
                if (listPlayers.size() == 1) {
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                } else if (listPlayers.size() == 0) {
                    createSeat(0);
                    selectSeatButton[0].setVisible(true);
                    createSeat(2);
                    selectSeatButton[2].setVisible(true);
                }
            }
            // The toast tells the viewer to sit down while there is room, otherwise that the table
            // is full.
            if (listPlayers.size() < Info.RoomCapacity) {
                toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // Joining mid-match: the table cards are redrawn at last_fight_turn's pile, then
            // listFightCard is cleared so the viewer starts with nothing to beat.
            if (isPlaying) {
                ISFSObject match_info = params.getSFSObject("match_info");
                listPlayersState = match_info.getSFSArray("list_player_state");
                turn = match_info.getInt("fight_turn");
                last_fight_turn = match_info.getInt("last_fight_turn");
                listFightCard.clear();
                // getIntArray is read through a raw List; addAll copies the values into
                // listFightCard.
                listFightCard.addAll((List) match_info.getIntArray("card_on_table"));
                fightCard(listFightCard, last_fight_turn);
                listFightCard.clear();
                resetRankLabel();
                // Each listed player gets a rank label if already ranked (rank 0 is skipped) and a
                // face-down pile with its remaining card count.
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int seat = player.getInt("seat");
                    int rank = player.getInt("rank");
                    if (rank != 0) {
                        showRankLabel(seat, getRankText(rank));
                    }
                    showPlayGame(seat, remains_card);
                }
            }
            // host_id -1 means no host; otherwise the host's User component is flagged.
            if (host != -1) {
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
            }
        } else if (cmd.equals("choose_seat")) {
            // choose_seat answers the request sent by a select-seat button click.
            int canSeat = params.getInt("can_seat");
            // Refused: the click handler hid every button, so they are shown again, by chair
            // presence in a two-player room and by empty seat otherwise.
            if (canSeat == 0) {
                String des = params.getUtfString("des");
                toast(des);
                if (Info.RoomCapacity == 2) {
                    for (int i = 0; i < seats.length; i++) {
                        if (seats[i] != null) {
                            selectSeatButton[i].setVisible(true);
                        }
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        if (users[i] == null) {
                            setOnSelectSeatButton(selectSeatButton[i]);
                        }
                    }
                }
            } else if (canSeat == 1) {
                // Accepted: the clicked seat is now taken for real with game.player_seat.
                ISFSObject param = new SFSObject();
                param.putInt("seat", seatSelect);
                connector.sendUDP("game.player_seat", param, false);
            }
        } else if (cmd.equals("ask_vip")) {
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {
            // player_seat confirms the local player's seat; dangxemLabel is hidden whatever the
            // answer.
            int canSeat = params.getInt("can_seat");
            dangxemLabel.setVisible(false);
            if (canSeat == 1) {
                host = params.getInt("host_id");
                isPlaying = params.getBool("is_playing");
                int state = params.getInt("state");
                long money = params.getLong("total_money");
                seat = params.getInt("seat");
                // Outside a match the view rotates so the local seat becomes screen position 0;
                // sitting at seat 2 makes caculateSeat 2, and server seat 0 then shows at position
                // 2.
                if (!isPlaying) {
                    caculateSeat = seat;
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                    // reseating repositions every player at once and rebuilds the chairs;
                    // setPositionSelectSeat moves the buttons to match.
                    reseating();
                    setPositionSelectSeat();
                    if (Config.SOUND) {
                        startGame.play();
                    }
                } else {
                    // During a match caculateSeat is left alone; new_match rotates the view later.
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                }
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
                // The lock control is offered only to a host sitting outside a match.
                if (!isPlaying) {
                    if (seat >= 0 && seat == host) {
                        showLockButton(true);
                    } else {
                        showLockButton(false);
                    }
                } else {
                    showLockButton(false);
                }
                showInviteButton(true);
                // Removes chairs under every occupied seat after the rotation above.
                for (int i = 0; i < 4; i++) {
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] != null && seats[index] != null) {
                        seats[index].deleteFromWorld();
                        seats[index] = null;
                    }
                }
            }
        } else if (cmd.equals("new_player")) {
            // new_player announces someone else sitting down; game.draw_user is sent back with
            // that seat.
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            boolean z = (params.getInt("is_vip").intValue() == 1);
            int index = (playerSeat - caculateSeat + 4) % 4;
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, z);
            ISFSObject param = new SFSObject();
            param.putInt("seat", playerSeat);
            connector.sendUDP("game.draw_user", param, false);
            setOffSelectSeatButton(selectSeatButton[playerSeat]);
            if (seats[index] != null) {
                seats[index].deleteFromWorld();
                seats[index] = null;
            }
        } else if (cmd.equals("new_match")) {
            // A new match rotates the view to the local seat if it is not already at position 0.
            if (seat != -1) {
                if (seat != caculateSeat) {
                    caculateSeat = seat;
                    reseating();
                    setPositionSelectSeat();
                }
            }
            // reset clears the previous match before the countdown or start button appears.
            reset();
            startCountDown();
            if (seat >= 0)
                showInviteButton(true);
        } else if (cmd.equals("reset_match")) {
            // reset_match only clears state; the second reset_match branch further down is never
            // reached because this one matches first.
            reset();
            startButton.setVisible(false);
            countDownLabel.clearActions();
        } else if (cmd.equals("deal_card")) {
            // deal_card starts play: the countdown and invite button go away and the first turn's
            // timer starts.
            preparingPlayImage.setVisible(false);
            showInviteButton(false);
            countDownLabel.clearActions();
            turn = params.getInt("fight_turn");
            setTimerToPlayer(turn, playingDuration);
            // Only a seated player whose seat is at screen position 0 gets a hand; spectators take
            // the else branch.
            if (seat == caculateSeat && seat != -1) {
                startButton.setVisible(false);
                iPlaying = true;
                setVisibleAllButton(true);
                List<Integer> listCards = (List) params.getIntArray("cards");
                // sortListCard returns a new list, so cardRemainEntity is replaced and the clear
                // only empties the old list.
                cardRemainEntity.clear();
                cardRemainEntity = sortListCard(listCards);
                // Players move to their playing spots first, then cards fly out to every occupied
                // position.
                movePlayerToPlayingSeat();
                dealCards(cardRemainEntity);
                // Leading player: the fight button is enabled and, with nothing to beat, the
                // free-lead observer is installed.
                if (turn == seat) {
                    danhButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    listFightCard.clear();
                    showSuggestFight();
                }
            } else {
                // Spectators see a 13-card pile and counter for every seated player.
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        showPlayGame(i, 13);
                    }

                }
            }
        } else if (cmd.equals("player_leave")) {
            // player_leave covers both other players and the local player.
            int seat = params.getInt("seat");
            resetRankLabelBySeat(seat);
            int reason = params.getInt("reason");
            deletePlayer(seat);
            // Someone else left; with one or no players remaining, the countdown and start button
            // are withdrawn.
            if (seat != this.seat) {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                if (numberRemain <= 1) {
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clearActions();
                    startButton.setVisible(false);
                }
            } else {
                iPlaying = false;
                // Reasons 3 and 4 leave the local player at the table as a spectator with the hand
                // removed; any other reason returns to ChoiceRoomState.
                if (reason == 3 || reason == 4) {
                    this.seat = -1;
                    dangxemLabel.setVisible(true);
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clear();
                    arrow.setVisible(false);
                    setVisibleAllButton(false);
                    showLockButton(false);
                    showInviteButton(false);
                    // Deletes the hand entities through cardByValue by value.
                    for (int i = 0; i < cardRemainEntity.size(); i++) {
                        deleteCard(cardRemainEntity.get(i));
                    }
                } else {
                    parent.changeState("ChoiceRoomState");
                }
                // Reasons 0, 4 and 6 also show a message; for 6 it is handed to Casino to show
                // after the state change.
                switch (reason) {
                    case 0:
                        toast("Bạn rời bàn do không thao tác");
                        break;
                    case 4:
                        toast("Bạn không đủ tiền để tiếp tục chơi");
                        break;
                    case 6:
                        ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                        break;

                }
            }
            // A spectator sees select-seat buttons for each empty seat whose screen position still
            // has a chair.
            if (this.seat == -1) {
                for (int i = 0; i < 4; i++) {
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] == null && seats[index] != null) {
                        setOnSelectSeatButton(selectSeatButton[i]);
                    }
                }
            }

        } else if (cmd.equals("update_host")) {
            // update_host moves the host flag and may reset the table; see updateHost.
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        } else if (cmd.equals("update_money")) {
            int seat = params.getInt("seat");
            long new_money = params.getLong("new_money");
            long delta_money = params.getLong("delta_money");
            updateMoney(seat, new_money, delta_money);
        } else if (cmd.equals("fight")) {
            // can_fight 1 means the server accepted a play by player_fight.
            int canFight = params.getInt("can_fight");
            if (canFight == 1) {
                int seat = params.getInt("player_fight");
                List<Integer> cards = (List) params.getIntArray("cards");
                // fightCard draws the cards on the table pile of that player's screen position
                // before the timer is stopped.
                fightCard(cards, seat);
                if (users[seat] != null) {
                    setTimerToPlayer(seat, 0);
                }
                listFightCard.clear();
                // Another player's play becomes the target to beat while the local player is
                // seated; after the local player's own play the skip button is dimmed instead.
                if ((seat != this.seat) && (this.seat != -1)) {
                    listFightCard.addAll(cards);
                } else {
                    boluotButton.setColor(1.0f, 1.0f, 1.0f,
                            0.2f);
                }
            } else {
                // Rejected: the fight button is enabled again so the user can try a different
                // selection.
                toast("Đánh bài không hợp lệ!");
                danhButton.setColor(1, 1, 1, 1);
                int reason = params.getInt("reason");
                // Reason 5 carries card_must_fight: the selection is cleared and that single card
                // becomes the suggestion picked by the next click.
                if (reason == 5) {
                    List<Integer> result = new ArrayList<>();
                    result = cardHandlerSystem.getSelectedCards();
                    cardHandlerSystem.unselectCards(result);
                    result.clear();
                    int card_must_fight = params.getInt("card_must_fight");
                    result.add(card_must_fight);
                    resultSuggest.clear();
                    resultSuggest.addAll(result);
                }
            }
        } else if (cmd.equals("fight_turn")) {
            // fight_turn passes the turn; when the new turn is local, the timeout flag is armed.
            int newTurn = params.getInt("fight_turn");
            int canSkip = params.getInt("can_skip");
            nextTurn(newTurn, canSkip);
            if (newTurn == seat) {
                isSendTimeOut = true;
            }
        } else if (cmd.equals("skip")) {
            // skip: the skipping player's timer stops and a skip bubble appears above them; the
            // local player's selection is cleared if they were the one skipping.
            int seat = params.getInt("id");
            int can_skip = params.getInt("can_skip");
            if (can_skip == 1) {
                if (seat == this.seat) {
                    List<Integer> cardSelect = cardHandlerSystem
                            .getSelectedCards();
                    cardHandlerSystem.unselectCards(cardSelect);
                }
                arrow.setVisible(false);
                setTimerToPlayer(seat, 0);
                showBoluot(seat);
            }
        } else if (cmd.equals("new_round")) {
            // new_round clears the table; removing through the iterator avoids
            // ConcurrentModificationException during the loop.
            Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet()
                    .iterator();
            while (it2.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it2.next();
                pairs.getValue().deleteFromWorld();
                it2.remove();
            }
            // Pile offsets restart so the next round's cards are laid from the left again.
            for (int i = 0; i < 4; i++) {
                soBaiDanh[i] = 0;
            }
            listFightCard.clear();
            // The next round is a free lead, so the free-lead observer replaces the suggestion
            // one.
            showSuggestFight();
        } else if (cmd.equals("fight_all_card")) {
            // fight_all_card reports a player who has just gone out and the rank earned.
            int rank = params.getInt("rank");
            int seat = params.getInt("seat");
            showRankLabel(seat, getRankText(rank));
        } else if (cmd.equals("finish_match")) {
            // finish_match shows per-player results, then pops up the result table.
            resetRankLabel();
            clearResultLabel();
            iPlaying = false;
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                long money_change = result.getLong("money_change");
                long money_change_in_table = result
                        .getLong("money_change_in_table");
                long total_money = result.getLong("total_money");
                int seat = result.getInt("seat");
                int rank = result.getInt("rank");
                boolean remain_three_cub = false;
                String note = result.getUtfString("note");
                // typeLost starts at 2 and becomes 0 when a player still holds all 13 cards,
                // matching THUA_THUONG and THUA_CONG above.
                int typeLost = 2;
                List<Integer> listCardRemain = (List) result
                        .getIntArray("card_remains");
                List<Integer> twoCard = (List) result.getIntArray("list_two_card");
                List<Integer> threePair = (List) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List) result.getIntArray("list_four_of_kind");
                if (listCardRemain.size() == 13) {
                    typeLost = 0;
                }
                // Results for seats with no player entity are skipped.
                if (seat >= 0 && users[seat] != null) {
                    showResult(seat, money_change, total_money, listCardRemain,
                            typeLost, rank);
                }
                setVisibleCardRemain(false);
                if (seat >= 0 && users[seat] != null) {
                    showResultTable(users[seat].getComponent(User.class), seat,
                            money_change_in_table, listCardRemain.size(),
                            twoCard, threePair, fourKind, remain_three_cub,
                            note, rank);
                }

            }
            // The table appears 3 s after the results, scales in over 0.4 s while fading over 0.6
            // s, stays 2 s, then shrinks and fades out: about 6.2 s in all.
            resultTable.clearActions();
            resultTable.addAction(Actions.sequence(Actions.delay(3f),
                    Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)), Actions.delay(2.0f),
                    Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade))));
        } else if (cmd.equals("finish_special")) {
            // finish_special ends a match on a special hand type sent as finish_type; set_special
            // holds the cards of that hand.
            clearResultLabel();
            iPlaying = false;
            int type = params.getInt("finish_type");
            ISFSArray results = params.getSFSArray("game_result");
            List<Integer> specialCard = (List) params.getIntArray("set_special");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                List<Integer> listCardRemain = (List) result.getIntArray("card_remains");
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                long money_change_in_table = result.getLong("money_change_in_table");
                List<Integer> twoCard = (List) result.getIntArray("list_two_card");
                List<Integer> threePair = (List) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List) result.getIntArray("list_four_of_kind");
                int seat = result.getInt("seat");
                setVisibleCardRemain(false);
                // The result table's rank argument is 1 for a winner and -1 otherwise, shown as
                // the matching text in showResultTable.
                if (seat >= 0)
                    showResultSpecial(seat, money_change, total_money, type);
                if (seat >= 0 && users[seat] != null)
                    showResultTable(
                            users[seat].getComponent(User.class), seat,
                            money_change_in_table, listCardRemain.size(),
                            twoCard, threePair, fourKind, false, "",
                            money_change > 0 ? 1 : -1);
                // The table animation is restarted for each result, so the timing follows the last
                // result processed.
                resultTable.clearActions();
                resultTable.addAction(Actions.sequence(
                        Actions.delay(3f),
                        Actions.parallel(
                                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)),
                        Actions.delay(2.0f),
                        Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade))));
            }
            // The special hand is laid face up in the middle after all results.
            showSpecialCard(specialCard);
        } else if (cmd.equals("reset_match")) {
            Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it.next();
                pairs.getValue().deleteFromWorld();
                it.remove();
            }
            Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet()
                    .iterator();
            while (it2.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it2.next();
                pairs.getValue().deleteFromWorld();
                it2.remove();
            }
            for (int i = 0; i < 4; i++) {
                cardRemainLabel[i].setVisible(false);
                if (charCard[i] != null) {
                    charCard[i].deleteFromWorld();
                    charCard[i] = null;
                }
                if (users[i] != null) {
                    setTimerToPlayer(i, 0);
                }
            }
            setVisibleAllButton(false);
            startButton.setVisible(false);
            arrow.setVisible(false);
            movePlayerToPreparingSeat();
        }

        else if (cmd.equals("request_leave")) {
            // permit other than 1 means the leave is registered for the end of the match.
            int permit = params.getInt("permit");
            if (permit != 1)
                toast("Bạn đã đăng ký rời bàn chơi sau khi hết ván!");
        }

        else if (cmd.equals("new_level")) {
            // new_level shows a level-up effect 36 units right and 45 up from the player's avatar
            // position.
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                Position p = users[seat].getComponent(Position.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }
        }

    }

    /**
     * Returns the label text for a server rank; any other value, such as 0, gives "" and
     * showRankLabel ignores an empty string.
     */
    private String getRankText(int rank) {
        String rank_text = "";
        switch (rank) {
            case -1:
                rank_text = "BÉT";
                break;
            case 2:
                rank_text = "NHÌ";
                break;
            case 3:
                rank_text = "BA";
                break;
            case 1:
                rank_text = "NHẤT";
                break;
            case -2:
                rank_text = "THUA CÓNG";
                break;
            default:
                break;
        }
        return rank_text;
    }

    /**
     * Restarts a player's timer with the given duration; 0 stops it. For the local seat it also
     * arms isSendTimeOut when duration is positive and disarms it otherwise.
     */
    private void setTimerToPlayer(int seat, int duration) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.time = 0.0f;
                user.duration = duration;
                if (duration > 0 && seat == this.seat) {
                    isSendTimeOut = true;
                } else if (seat == this.seat) {
                    isSendTimeOut = false;
                }
            }
        }
    }

    /**
     * Sets the displayed money of a seat; seats without a player or User component are ignored.
     */
    private void setMoneyToPlayer(int seat, long money) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.money = money;
            }
        }
    }


	/**
	 * The SpriteBatch must arrive begun and is left begun: it is ended around each stage draw and
	 * begun again afterwards, since libGDX throws if draw is called on an unstarted batch.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		// Runs the non-passive systems (tweening, expiry, input handlers, avatar downloads) before
		// anything is drawn.
		world.process();

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// start back stage
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The background covers the whole window with blending off, since it is fully opaque.
		batch.disableBlending();
		batch.draw(background, 0, 0);
		// The fit patch fills behind the control bar only when the game viewport is offset
		// vertically, i.e. letterboxed.
		if (buttonBackground.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(), buttonBackground.getWidth(), buttonBackground.getHeight());
		}
		// Flushing here sends the full-window drawing before the viewport shrinks to the game
		// area.
		batch.enableBlending();
		batch.flush();
		// end back stage

		Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
		// Scene, then users, are drawn below the back stage.
		batch.setColor(1, 1, 1, 1);
		sceneRenderSystem.setSpriteBatch(batch);
		sceneRenderSystem.process();

		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		// The stage draws with its own batch, so this batch is ended first and begun again right
		// after.
		batch.end();

		// start back stage
		backStage.draw();
		batch.begin();
		// end back stage

		batch.setColor(1, 1, 1, 1);
		// Cards, floating numbers and animations are drawn above the back stage widgets and below
		// the front stage.
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();

		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();


		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();

		// Chat preview text is drawn last in this batch, inside its own scissor clip.
		drawPreviewChat(batch);
		// Stops the looping deal sound 1.5 s after dealCards started it.
		if (countSoundDealCard != -1 && System.currentTimeMillis() - countSoundDealCard > 1500) {
			dealCardSound.stop();
			countSoundDealCard = -1;
		}
		// The front stage goes on top of everything: buttons, chat board, result table and option
		// menu.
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

	/**
	 * Unloads the five table atlases queued in load, then the loader's own packs.
	 */
	@Override
	public void unload() {
		AssetManager asset = parent.getAssetManager();
		asset.unload("data/casino/cards.pack");
		asset.unload("data/casino/user.pack");
		asset.unload("data/casino/scene.pack");
		asset.unload("data/casino/animation.pack");
		asset.unload("data/casino/numbers.pack");
		loader.unload();
	}

	/**
	 * The sounds are fetched already loaded from the AssetManager; get fails if any is missing.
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
	 * Registers all Artemis systems, then initializes the world and gives the render systems their
	 * atlases, which needs the atlases queued in load.
	 */
	private void initWorld() {
		// add systems
		world.setSystem(new PositionTweeningSystem());
		// These systems are active and run on every world.process call in onRender.
		world.setSystem(new AnimationTweeningSystem());
		world.setSystem(new CardTweeningSystem());
		world.setSystem(new ExpiringSystem());
		world.setSystem(new ZIndexCardHandlerSystem());
		world.setSystem(new NumbersTweeningSystem());
		world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));

		// Passing true registers a system as passive; onRender processes these by hand after
		// setting their batch.
		animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
		cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
		sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
		userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
		userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
		cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
		numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);
		// Multiple-choice selection lets the user tap several hand cards before pressing the fight
		// button.
		cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
		cardHandlerSystem.setOnlyChoice(true);
		// world.initialize must follow every setSystem call, and assignResource needs the
		// initialized systems.
		world.initialize();

		// assign resources to system
		AssetManager asset = parent.getAssetManager();
		sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
		userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
		cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
		animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
		numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

		// A VIP room draws a different table sprite at the same position.
		if (Info.RoomVip) {
			EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0).addToWorld();
		} else {
			EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0).addToWorld();
		}

		EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0).addToWorld();

	}

	/**
	 * Builds both stages' widgets; most start hidden and are shown by server commands.
	 */
	private void initUI() {
		// button start
		TextureRegion upRegion = loader.assignRegion("button_start_up");
		// A fixed game title label sits on the back stage at Config.positionLabelName.
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
		Label gameLabel = new Label("TLMN", labelStyle);
		gameLabel.setPosition(Config.positionLabelName, 60);
		backStage.addActor(gameLabel);
		startButton = new Button(new TextureRegionDrawable(upRegion), null);
		// Centered horizontally, and 20 units below the vertical center.
		startButton.setPosition(
				Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2,
				Game.VIRTUAL_HEIGHT / 2 - startButton.getHeight() / 2 - 20
		);
		// touchDown returns true only for the left button, so touchUp and the ready request follow
		// only a left press.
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
				// game.ready starts the match for the host; the button hides at once so it cannot
				// be pressed twice.
				connector.sendUDP("game.ready", params, false);
				startButton.setVisible(false);
			}
		});
		startButton.setVisible(false);
		backStage.addActor(startButton);

		// The control bar image sits flush with the top of the virtual screen; danhButton and
		// boluotButton take its y.
		buttonBackground = new Image(loader.assignRegion("background_control"));
		buttonBackground.setVisible(false);
		buttonBackground.setPosition(0, Game.VIRTUAL_HEIGHT - buttonBackground.getHeight());
		backStage.addActor(buttonBackground);

		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		styleTextButton.font = FontFactory.getFont22();
		danhButton = new TextButton("Đánh", styleTextButton);
		// The fight button sits at the right end of the control bar, x 640, and the skip button at
		// x 0.
		danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
		danhButton.getLabelCell().padBottom(10);
		// Disabled until the local turn; nextTurn and deal_card raise alpha to 1.
		danhButton.setColor(1, 1, 1, 0.2f);
		danhButton.setVisible(false);
		danhButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Acts only when enabled; an empty selection just shows a toast.
				if (danhButton.getColor().a == 1) {
					List<Integer> cars = cardHandlerSystem.getSelectedCards();
					if (cars.size() <= 0) {
						toast("Bạn chưa chọn quân bài để đánh");
					} else {
						SFSObject params = new SFSObject();
						params.putInt("seat", seat);
						params.putIntArray("cards", cars);

						// The selection goes out as game.fight and the button is disabled until
						// the server's fight or fight_turn reply.
						connector.sendUDP("game.fight", params, false);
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
				// Acts only when enabled, which nextTurn does only when can_skip is 1.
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
		// The countdown label is scaled by 4 and stays hidden.
		countDownLabel.setScale(4);
		countDownLabel.setVisible(false);
		countDownLabel.setPosition(385, 205);
		frontStage.addActor(countDownLabel);

		// One count label per screen position, all starting at 13; dealCards and showPlayGame
		// place and show them.
		cardRemainLabel = new Label[4];
		for(int i=0; i<4; i++){
			cardRemain[i] = 13;
			cardRemainLabel[i] = new Label("13", style);
			frontStage.addActor(cardRemainLabel[i]);
		}
		setVisibleCardRemain(false);

		// The bouncing arrow appears when no suggestion exists; suggestionCard sets its position
		// and motion.
		arrow = new Image(loader.assignRegion("arrow"));
		arrow.setVisible(false);
		frontStage.addActor(arrow);

		preparingPlayImage = new Image(loader.assignRegion("begin_text"));
		preparingPlayImage.setVisible(false);
		// The preparing image sits 153 left of the center and 63 above it.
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
				// The quit button behaves like the platform back key.
				onBackPressed();
			}
		});
		frontStage.addActor(quitButton);

		// A single shared skip bubble; it starts at scale 0 and showBoluot grows and shrinks it.
		boluot = new Table();
		boluot.setTransform(true);
		Label.LabelStyle st = new Label.LabelStyle(font13, Color.BLACK);
		st.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		Label bl = new Label("Bỏ lượt", st);
		boluot.addActor(bl);
		boluot.setScale(0);
		// Scaling about the label's center makes the bubble grow from its middle.
		boluot.setOrigin(bl.getWidth() / 2, bl.getHeight() / 2);
		frontStage.addActor(boluot);

		// Transform must be on for a Table's scale to take effect, so each counter starts at scale
		// 0.
		for (int i = 0; i < 4; i++) {
			countCard[i] = new Table();
			countCard[i].setTransform(true);

			countCard[i].setScale(0);
			frontStage.addActor(countCard[i]);
		}
		// Rank labels are created before resetRankLabel in initialize touches them.
		createRankLabel();
		Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 0.3f));
		// Shown while the viewer is only watching; player_seat hides it and a leave with reason 3
		// or 4 shows it again.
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
		// The chat button opens the board by scaling it to 1 and fading it in; clearActions first
		// stops a close still playing.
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
				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
			}
		});
		frontStage.addActor(chatButton);

		// board chat
		chatBoard = new Table();
		// Transform is needed for the scale-in and scale-out actions on the board.
		chatBoard.setTransform(true);
		// The 600-wide board sits 5 units from the right edge.
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);

		upRegion = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(upRegion), null);
		// The close button shrinks the board to scale 0 and fades it to alpha 0, which also pauses
		// message loading in onUpdate.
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
		// Top-right corner of the 585 by 342 board area.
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
				// A message is sent only when it has non-blank text, but it goes out untrimmed;
				// the field is emptied either way.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}

				chatField.setText("");
				// Flushes the virtual keyboard's pending input after sending.
				parent.getVirtualKeyboard().flush();
			}
		});
		chatBoard.addActor(sendButton);

		// chat field
		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		// The text field sits on the top row of the board, left of the send button.
		chatField.setBounds(25, 288, 420, 40);
		// Registering the field hands its input to the virtual keyboard; the done key sends like
		// the send button.
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			@Override
			public void done() {
				String message = chatField.getText();
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),  Info.USER_NAME);
				}

				chatField.setText("");
				// The done path clears the keyboard instead of flushing it.
				parent.getVirtualKeyboard().clear();
			}
		});
		chatBoard.addActor(chatField);
		chatField.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Each touch re-registers the field so the keyboard types into it again.
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				return true;
			}
		});

		messageContainer = new Table();

		messageScroll = new ScrollPane(messageContainer);
		// Horizontal scrolling is off; long lines are wrapped earlier by Utils.alignString in
		// onChatHandle.
		messageScroll.setScrollingDisabled(true, false);
		messageScroll.setPosition(20, 10);
		chatBoard.addActor(messageScroll);

		// The board scales from near its bottom-right corner, close to the chat button.
		chatBoard.setOrigin(560, 10);

		// Scale cac object ve 0, de khi dung Action scale to len bien to ra nhu tu tu ay
		chatBoard.setScale(0);

		frontStage.addActor(chatBoard);
		// The user info board is built after the rest of the UI.
		initUserInfoBoard();
	}


    /**
     * Clears the previous match in four parts: widgets, world entities and lists, sounds and rank
     * labels.
     */
    private void reset() {
        resetUI();
        resetWorld();
        resetSound();
        resetRankLabel();
    }

    private void resetUI() {
        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);
        for (int i = 0; i < 4; i++) {
            // Counters go back to 13 for the next deal.
            cardRemain[i] = 13;
            cardRemainLabel[i].setText("13");
            if (users[i] != null) {
                // showResult and showResultSpecial dim losing players to 0.2; full brightness
                // returns here.
                users[i].getComponent(Brightness.class).value = 1;
            }
            if (charCard[i] != null) {
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
        }
    }

    /**
     * A seated host gets the start button; everyone else sees the preparing image and a 15-second
     * countdown.
     */
    private void startCountDown() {
        if (this.seat == this.host && this.seat != -1) {
            startButton.setVisible(true);
        } else {
            countDown = 15;
            preparingPlayImage.setVisible(true);
            countDownLabel.clearActions();
            // Runs forever, once a second: the first tick shows 15 at once, 1 appears after 14 s,
            // and from 15 s on each tick only hides the image. deal_card, reset_match, updateHost
            // and player_leave stop it with clearActions.
            countDownLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (countDown > 0) {
                        if (Config.SOUND) countDownSound.play();
                        String value = String.valueOf(countDown);
                        // Each tick spawns a fresh number entity at the center rather than
                        // updating one label.
                        Entity e = EntityFactory.createNumbers(world, 394, 212, 0, value,
                                "big_numbers", com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                        EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
                        e.addToWorld();
                        countDown--;
                    } else {
                        preparingPlayImage.setVisible(false);
                    }
                }
            }), Actions.delay(1))));
        }
    }

    /**
     * Removes every card and animation entity by group and empties all hand and table bookkeeping,
     * then walks players back to their waiting spots.
     */
    private void resetWorld() {
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity card : cards) card.deleteFromWorld();
        // The map entries pointing at the deleted cards are dropped too.
        cardByValue.clear();
        cardFight.clear();
        countSoundDealCard = -1;
        countSeat = -1;

        // Every timer stops and every seated player's User state returns to PLAYING.
        for (int i = 0; i < 4; i++) {
            setTimerToPlayer(i, 0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.state = User.State.PLAYING;
            }
        }

        // All 13 pile counters are zeroed here, unlike new_round which clears only 0..3.
        for (int i = 0; i < 13; i++) {
            soBaiDanh[i] = 0;
        }

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
        for (Entity animation : animations) animation.deleteFromWorld();

        result.clear();
        listFightCard.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        resultSuggest.clear();
        isSendTimeOut = false;
        // Restores multiple selection for the next hand.
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
        movePlayerToPreparingSeat();
    }

    /**
     * The fight button, skip button and control bar always appear and disappear together.
     */
    private void setVisibleAllButton(boolean isVisible) {
        danhButton.setVisible(isVisible);
        boluotButton.setVisible(isVisible);
        buttonBackground.setVisible(isVisible);
    }

    /**
     * Stops every game sound, including a deal loop still running.
     */
    private void resetSound() {
        sortCardSound.stop();
        dealCardSound.stop();
        fightCardSound.stop();
        startGame.stop();
        lostGame.stop();
        winGame.stop();
        lowestSound.stop();
        chatQuanSound.stop();
        countDownSound.stop();
    }

    /**
     * Replaces any entity already at that server seat, then places the new one at the waiting spot
     * of its screen position.
     */
    private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        // Waiting spots: position 0 at (player_0_x, 380), 1 at (710, 200), 2 at (player_2_x, 0)
        // and 3 at (20, 200).
        if (index == 0) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 1) {
            users[seat] = EntityFactory.createUser(world, 710, 200, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 2) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_2_x, 0, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 3) {
            users[seat] = EntityFactory.createUser(world, 20, 200, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        }
    }

    /**
     * Removes a seated player and brings back the chair and pile cleanup for their screen
     * position.
     */
    private void deletePlayer(int seat) {
        int index = (seat - caculateSeat + 4) % 4;

        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;

            // The chair reappears at the screen position just emptied.
            createSeat(index);

            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
                cardRemainLabel[index].setVisible(false);
            }
        }
    }

    /**
     * Moves every seated player to the playing spot and withdraws the host lock control.
     */
    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPlayingSeat(i);
        }
        showLockButton(false);
    }

    /**
     * Every move below passes the target minus the current position with 0.3 s timing; position 1
     * goes to x 710 and position 3 to x 20.
     */
    private void movePlayerToPlayingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                // At position 0 a seated local player goes to (10, 338), next to the hand; a
                // spectator's view sends that player to x 430 instead.
                if (this.seat != -1) {
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 10 - p.x, (338) - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                } else {
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                }
            } else if (index == 1) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 710 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 3) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 20 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    /**
     * Positions 1 and 3 keep the same x when waiting and playing, 710 and 20, so only positions 0
     * and 2 move back.
     */
    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_0_x - p.x, 380 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 1) {

            } else if (index == 2) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_2_x - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    /**
     * The host's lock control returns with the waiting layout.
     */
    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPreparingSeat(i);
        }
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    /**
     * Moves the host flag to newHost; seats without a player or User component are skipped.
     */
    private void updateHost(int newHost, boolean isPlaying) {
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null)
            users[host].getComponent(User.class).isHost = false;
        host = newHost;
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null)
            users[host].getComponent(User.class).isHost = true;
        // A new local host outside a match gets a clean table with no countdown running.
        if (!isPlaying && this.seat == host) {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }
        // The lock control needs the invite button visible, which happens only while seated.
        if (!isPlaying && inviteButton.isVisible() && this.seat >= 0 && this.seat == host) {
            showLockButton(true);
        } else {
            showLockButton(false);
        }

        int numberRemain = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) numberRemain++;
        }

        // The start button shows only when at least one other player is seated, e.g. two players
        // give numberRemain 2.
        if (!isPlaying && host >= 0 && this.seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
    }

    /**
     * Snaps players straight to their waiting spots after caculateSeat changes, without tweening,
     * and rebuilds the chairs.
     */
    private void reseating() {
        for (int i = 0; i < 4; i++) createSeat(i);

        int numberPlayers = 0;
        int s = 0;

        // s ends up as the highest occupied server seat; the two-player rule below uses it when
        // only one player sits.
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberPlayers++;
                s = i;
            }
        }

        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                Position p = users[i].getComponent(Position.class);
                // Screen position from server seat; with caculateSeat 3, seat 0 lands at position
                // 1.
                int index = (i - caculateSeat + 4) % 4;
                if (index == 0) {
                    p.x = TienlenConfig.player_0_x;
                    p.y = 380;
                } else if (index == 1) {
                    p.x = 710;
                    p.y = 200;
                } else if (index == 2) {
                    p.x = TienlenConfig.player_2_x;
                    p.y = 0;
                } else if (index == 3) {
                    p.x = 20;
                    p.y = 200;
                }
                Position component = users[i].getComponent(Position.class);
                if (seats[index] != null) {
                    seats[index].deleteFromWorld();
                    seats[index] = null;
                }
            } else {
                if (Info.RoomCapacity == 2) {
                    // In a two-player room an empty seat keeps its chair only when exactly one
                    // player sits and it is that player's opposite seat: with the player at seat
                    // 1, seat 3 keeps it and seats 0 and 2 lose theirs.
                    if (numberPlayers >= 2 || (numberPlayers == 1 && i != ((s + 2) % 4))) {
                        int index = (i - caculateSeat + 4) % 4;
                        if (seats[index] != null) {
                            seats[index].deleteFromWorld();
                            seats[index] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates the deal from the center (357, 164): the local hand face up, and six back cards
     * flying to each opponent's pile, one of which stays as the pile card.
     */
    private void dealCards(List<Integer> values) {
        if (Config.SOUND){
            dealCardSound.loop();
        }

        // onRender stops the loop 1500 ms after this time.
        countSoundDealCard = System.currentTimeMillis();

        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Counters and labels are indexed by screen position, not server seat.
                cardRemain[index] = 13;
                cardRemainLabel[index].setText("13");
                if (index == 0) {
                    for (int i = 0; i < values.size(); i++) {
                        // Each hand card is made twice: a face entity with expire -1 that is kept
                        // in cardByValue, and a value-52 entity with a positive expire time of 0.1
                        // + 0.05 * i and z 700.
                        Entity e1 = EntityFactory.createCard(world, 357, 164, values.get(i), true, -1, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                        Entity e2 = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f + 0.05f * i, 0.7f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);

                        position2.z = 700;

                        // Cards fan out 50 apart from x 100 at y 320, each delayed 0.05 s more
                        // than the previous: the 13th card, i = 12, lands at x 700 after a 0.6 s
                        // delay.
                        EntityUtils.tweeningPosition(e1, position1.x, position1.y, i * 50 + 100 - position1.x, 320 - position1.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        // Scale grows from the starting 0.7 to 1 while the card flies.
                        EntityUtils.tweeningCard(e1, card1.scale, 1 - card1.scale, i * 0.05f, 0.1f, Easing.Type.Linear);

                        EntityUtils.tweeningPosition(e2, position2.x, position2.y, i * 50 + 100 - position2.x, 320 - position2.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2, card2.scale, 1 - card2.scale, i * 0.05f, 0.1f, TienlenConfig.TWEENING1);

                        e1.addToWorld();
                        e2.addToWorld();

                        // Only the face entity is tracked; the other entity is not stored.
                        cardByValue.put(values.get(i), e1);

                    }
                } else if (index == 1) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        // Of the six cards only the first has expire -1 and is kept in charCard;
                        // the rest get 0.5 + 0.08 * i, e.g. 0.9 for i = 5.
                        if (i == 0) {
                            expire = -1;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        // Pile spots are (605, 185), (330, -10) and (98, 185) for positions 1, 2
                        // and 3, the same spots showPlayGame uses.
                        EntityUtils.tweeningPosition(e, position.x, position.y, 605 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    // Counter positions here match showPlayGame's two-digit positions for a count
                    // of 13.
                    cardRemainLabel[index].setPosition(632 , 230);
                    cardRemainLabel[index].setVisible(true);

                } else if (index == 2) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        if (i == 0) {
                            expire = -1;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 330 - position.x, -10 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    cardRemainLabel[index].setPosition(358 , 30);
                    cardRemainLabel[index].setVisible(true);

                } else if (index == 3) {
                    for (int i = 0; i < 6; i++) {
                        float expire;
                        if (i == 0) {
                            expire = -1;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 98 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }

                    cardRemainLabel[index].setPosition(125 , 230);
                    cardRemainLabel[index].setVisible(true);

                }
            }
        }
    }

    /**
     * Removes a hand card's entity and its map entry; unknown values are ignored.
     */
    private void deleteCard(int value) {
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    private void sortCard(List<Integer> values) {
        if (Config.SOUND) sortCardSound.play();
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, i * 50 + 100 - p.x, 0, 0, 0, 0.2f, 0.2f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                cardRemainEntity.add(values.get(i));
            }
        }
        cardHandlerSystem.refresh();
        if (this.seat == this.turn) showSuggestFight();
    }

	/**
	 * Puts a play on the table pile of the player's screen position, after dimming the cards
	 * already there to brightness 0.5.
	 */
	private void fightCard(List<Integer> cards, int seat) {
		Iterator it2 = cardFight.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry pairs = (Map.Entry) it2.next();
			Card c = ((Entity) pairs.getValue()).getComponent(Card.class);
			if (c != null) {
				c.brightness = 0.5f;
			}
		}
		if (Config.SOUND) {
			fightCardSound.play();
		}
		int index = (seat - caculateSeat + 4) % 4;
		if (index == 0) { // người hiện tại
			// Local play: each played hand card is replaced by a new table card at the same spot
			// that flies to the pile and shrinks to 0.6.
			if (this.seat == seat) {
				for (int i = 0; i < cards.size(); i++) {
					Entity e = cardByValue.get(cards.get(i));
					if (e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1, Card.Group.BAI_DANH);
						Position po = en.getComponent(Position.class);
						Card ca = en.getComponent(Card.class);
						// Pile cards go 20 apart: with soBaiDanh[0] at 2, the next card lands at x
						// 350, y 250.
						EntityUtils.tweeningPosition(en, po.x, po.y, 310 + soBaiDanh[0] * 20 - po.x, 250 - po.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
						EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.08f, TienlenConfig.TWEENING1);
						deleteCard(cards.get(i));
						en.addToWorld();
						cardFight.put(cards.get(i), en);
						soBaiDanh[0]++;
						// cards.get(i) is an Integer, so this List.remove removes by value, not by
						// index.
						cardRemainEntity.remove(cards.get(i));
					}
				}
			} else {
				// Position 0 belonging to someone else, as seen by a spectator: the counter drops
				// and cards fly from (340, 425).
				cardRemain[index] -= cards.size();
				cardRemainLabel[index].setText("" + cardRemain[index]);
				// A single-digit count moves the label 10 right so it stays centered.
				if (cardRemain[index] < 10) {
					cardRemainLabel[index].setPosition(368, 425);
				}
				for (int i = 0; i < cards.size(); i++) {
					Entity e = EntityFactory.createCard(world, 340, 425, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, 310 + soBaiDanh[0] * 20 - p.x, 250 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
					e.addToWorld();
					cardFight.put(cards.get(i), e);
					soBaiDanh[0]++;
				}
			}
		} else if (index == 1) { // người bên phải
			// Right-hand position: cards fly from (630, 195) to x 410 + 20 per card already there;
			// with 2 there, three new cards land at 450, 470 and 490.
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(642, 230);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 630, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, 410 + soBaiDanh[1] * 20 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[1]++;
			}
		} else if (index == 2) {// người bên trên cùng
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(368, 30);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 340, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				// Position 2's pile is at y 125, starting x 305.
				EntityUtils.tweeningPosition(e, p.x, p.y, 305 + soBaiDanh[2] * 20 - p.x, 125 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[2]++;
			}
		} else if (index == 3) {// người bên trái
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(135, 230);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 95, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				// Position 3's pile starts at x 180, y 195.
				EntityUtils.tweeningPosition(e, p.x, p.y, 180 + soBaiDanh[3] * 20 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[3]++;
			}
		}
		// A player with no cards left loses the counter and pile card; the local player's avatar
		// slides to x VIRTUAL_WIDTH / 2 - 36.
		if (cardRemain[index] == 0) {
			cardRemainLabel[index].setVisible(false);
			// xoa char
			if (charCard[index] != null) {
				charCard[index].deleteFromWorld();
				charCard[index] = null;
			}
			if (seat == this.seat) {
				// chuyen vi tri
				Position p = users[seat].getComponent(Position.class);
				EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 - 36 - p.x, 0, 0, 0, 0.08f, 0.08f, Easing.Type.Linear, Easing.Type.Linear);
			}
		}
	}

	/**
	 * Starts the new turn: every timer stops, the new player's timer starts and turn is updated;
	 * nothing but the fight button's dimming happens if that seat is empty.
	 */
	private void nextTurn(int newTurn, int canSkip) {
		danhButton.setColor(1, 1, 1, 0.2f);
		if (users[newTurn] != null) {
			for (int i = 0; i < 4; i++) {
				setTimerToPlayer(i, 0);
			}
			setTimerToPlayer(newTurn, playingDuration);
			turn = newTurn;
			if (seat == newTurn) {
				// can_skip 1 means there is a play to beat: the skip button is enabled and a
				// suggestion computed; otherwise the turn is a free lead.
				if (canSkip == 1) {
					boluotButton.setColor(1, 1, 1, 1);
					suggestionCard(listFightCard);
				} else {
					listFightCard.clear();
					showSuggestFight();
				}
				// The fight button is enabled for every local turn.
				danhButton.setColor(1, 1, 1, 1);
			}
		}
	}

	/**
	 * Shows one player's end-of-match result: rank badge, money change, sound, and for other
	 * players their remaining cards face up.
	 */
	private void showResult(int seat, long deltaMoney, long total_money, List<Integer> listCardRemain, int typeLost, int rank) {
		arrow.setVisible(false);
		// tinh toan current seat
		int index = (seat - caculateSeat + 4) % 4;
		// The pile and counter of that position go away before the result is drawn.
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, total_money);
		float x = 0, y = 0;
		String name = "";
		// Badge spots: local hand (-29, 370), a spectated position 0 at (391, 380), right (671,
		// 220), position 2 (391, 20) and left (-19, 220).
		if (index == 0) {
			if (this.seat == caculateSeat) {
				x = -29;
				y = 370;
			} else {
				x = 391;
				y = 380;
			}
		} else if (index == 1) {
			x = 671;
			y = 220;
		} else if (index == 2) {
			x = 391;
			y = 20;
		} else if (index == 3) {
			x = -19;
			y = 220;
		}
		// tinh toan hien hinh gi
		if (deltaMoney > 0) {
			// nhan tien
			if (Config.SOUND && seat == this.seat) {
				// A money gain plays the win sound whatever the rank; a loss plays the lost sound
				// for ranks 1 to 3 and the lowest sound for -1 and -2.
				winGame.play();
			}
			if (rank == 1) {
				name = "first_small";
			} else if (rank == 2) {
				name = "second_small";
			} else if (rank == 3) {
				name = "third_small";
			} else if (rank == -1) {
				name = "lowest_small";
			} else if (rank == -2) {
				name = "thuacong_small";
			}
		} else if (deltaMoney <= 0) {
			if (rank == 1) {
				name = "first_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == 2) {
				name = "second_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == 3) {
				name = "third_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == -1) {
				if (Config.SOUND && seat == this.seat) {
					lowestSound.play();
				}
				name = "lowest_small";
			} else if (rank == -2) {
				if (Config.SOUND && seat == this.seat) {
					lowestSound.play();
				}
				name = "thuacong_small";
			}
		}
		// The rank -2 badge is shifted 35 right.
		if (rank == -2) {
			x += 35;
		}
		// neu ket qua am thi char state value thap xuong
		if (users[seat] != null && deltaMoney < 0) {
			// A loser is dimmed to 0.2 until resetUI restores it.
			users[seat].getComponent(Brightness.class).value = 0.2f;
		}
		Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5f);
		Animation animation = e.getComponent(Animation.class);
		// The badge grows from scale 0 to 0.9 over 1 s with an elastic ease and lasts 5 s.
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 0.9f, 0, 1f, Easing.Type.EaseOutElastic);
		e.addToWorld();
		result.add(e);
		String value;
		// A gain gets a + sign; a loss already carries its minus sign from String.valueOf.
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else {
			value = String.valueOf(deltaMoney);
		}
		// No floating number is drawn for a zero change.
		if (deltaMoney != 0) {
			createNumberResult(index, deltaMoney, value);
		}
		int width = 0, height = 0;
		// The local player also gets a large centered badge: 192 by 60 for ranks 1, 2, 3 and -1,
		// 356 by 71 for -2, centered by subtracting half the size.
		if (index == 0 && this.seat == caculateSeat) {
			if (rank == 1) {
				name = "first";
				width = 192;
				height = 60;
			} else if (rank == 2) {
				name = "second";
				width = 192;
				height = 60;
			} else if (rank == 3) {
				name = "third";
				width = 192;
				height = 60;
			} else if (rank == -1) {
				name = "lowest";
				width = 192;
				height = 60;
			} else if (rank == -2) {
				name = "thuacong_big";
				width = 356;
				height = 71;
			}
			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 3f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			en.addToWorld();
			result.add(en);
			// hien hinh
			Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 3f);
			// A light glow for a gain or a dark one for no gain sits behind the big badge, 88 left
			// and below the center.
			Animation a = t.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			t.addToWorld();
		}
		// The remaining cards of other players are revealed at their position.
		if (seat != this.seat) {
			if (index == 0) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					// Horizontal positions fan cards leftward from x VIRTUAL_WIDTH / 2 + 5, 20
					// apart.
					Entity c = EntityFactory.createCard(world, 340, 425, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// bay bai tu phai sang trai
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					// tien
					EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 1) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 650, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// Side positions stack cards upward 25 apart, starting at y (13 - n) * 10 +
					// 50: five cards start at 130 and end at 230.
					EntityUtils.tweeningPosition(c, p.x, p.y, 630 - p.x, i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y), 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 2) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 5, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// bay bai tu phai sang trai
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, -4 - p.y, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					// tien
					EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 3) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 60, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y, 90 - p.x, i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y), 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			}
		}
	}

	/**
	 * The special-finish counterpart of showResult: the badge depends on finish_type instead of
	 * rank, and no cards are revealed.
	 */
	private void showResultSpecial(int seat, long deltaMoney, long total_money, int type) {
		arrow.setVisible(false);
		int index = (seat - caculateSeat + 4) % 4;
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, total_money);
		if (users[seat] != null && deltaMoney < 0) {
			users[seat].getComponent(Brightness.class).value = 0.2f;
		}
		float x = 0, y = 0;
		String name = "";
		// Badge spots: local hand (-4, 370), a spectated position 0 (416, 370), right (696, 205),
		// position 2 (416, 20) and left (6, 205).
		if (index == 0) {
			if (this.seat == caculateSeat) {
				x = -4;
			} else {
				x = 416;
			}
			y = 370;
		} else if (index == 1) {
			x = 696;
			y = 205;
		} else if (index == 2) {
			x = 416;
			y = 20;
		} else if (index == 3) {
			x = 6;
			y = 205;
		}
		if (deltaMoney > 0) {
			if (Config.SOUND && seat == this.seat) {
				winGame.play();
			}
			// Types 3 and 6 share one badge; types 1, 2, 4, 5 and 7 each have their own, and a
			// loss always uses the thuatrang badge.
			if (type == 3 || type == 6) {
				name = "tuquy_small";
			} else if (type == 2) {
				name = "5doithong_small";
			} else if (type == 4) {
				name = "3doithong_small";
			} else if (type == 5) {
				name = "6_doi_small";
			} else if (type == 1) {
				name = "sanhrong_small";
			} else if (type == 7) {
				name = "cung_mau";
			}
		} else if (deltaMoney < 0) {
			// A zero change leaves name empty.
			if (Config.SOUND && seat == this.seat) {
				lowestSound.play();
			}
			name = "thuatrang_small";
		}
		// The loss badge is shifted 10 right and keeps y, while other badges drop 20.
		Entity e = EntityFactory.createAnimation(world, (name.equals("thuatrang_small") ? 10 : 0) + x, y - (name.equals("thuatrang_small") ? 0 : 20), name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4f);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 0.9f, 0, 1f, Easing.Type.EaseOutElastic);
		e.addToWorld();
		result.add(e);
		String value;
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else {
			value = String.valueOf(deltaMoney);
		}
		if (deltaMoney != 0) {
			createNumberResult(index, deltaMoney, value);
		}
		// The local player's large badge is centered at offset (-175, -100), with its glow at
		// (-88, -145) from the center.
		if (index == 0 && this.seat == caculateSeat) {
			if (deltaMoney > 0) {
				if (type == 3 || type == 6) {
					name = "tuquy_big";
				} else if (type == 2) {
					name = "5doithong_big";
				} else if (type == 4) {
					name = "3doithong_big";
				} else if (type == 5) {
					name = "6_doi";
				} else if (type == 1) {
					name = "sanhrong_big";
				} else if (type == 7) {
					name = "cung_mau_small";
				}
			} else {
				name = "thuatrang_big";
			}
			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175, Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			en.addToWorld();
			result.add(en);
			// hien hinh
			Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87, Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4f);
			Animation a = t.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			t.addToWorld();
		}
	}

	/**
	 * Lays the special hand face up in a row centered near x VIRTUAL_WIDTH / 2: four cards start
	 * at VIRTUAL_WIDTH / 2 - 80 and step 35, the last at VIRTUAL_WIDTH / 2 + 25, all growing from
	 * scale 0.
	 */
	private void showSpecialCard(List<Integer> specialCard) {
		for (int i = 0; i < specialCard.size(); i++) {
			Entity c = EntityFactory.createCard(world, 320 + 37, 164, specialCard.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
			Position p = c.getComponent(Position.class);
			Card card = c.getComponent(Card.class);
			card.scale = 0;
			EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() * 20 + i * 35 - p.x, 220 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningCard(c, card.scale, 1 - card.scale, 0, 0.2f, TienlenConfig.TWEENING1);
			c.addToWorld();
		}
	}

    /**
     * Draws the floating money change; typeRank is a screen position. Amounts under 1000 in
     * absolute value are centered, larger ones are anchored to the nearest edge so the longer text
     * stays on screen.
     */
    private void createNumberResult(int typeRank, long money, String bouns) {
        String color;
        if (money > 0) {
            color = "yellow_number";
        } else {
            color = "dark_number";
        }

        if (typeRank == 0) {
            Entity numbersEntity;
            // At position 0 the local player's number starts at x 46 or at the left edge (10); a
            // spectated player's starts at 480.
            if (seat == caculateSeat) {
                if (Math.abs(money) < 1000) {
                    numbersEntity =
                            EntityFactory.createNumbers(world, 46f, 420f, 3f, bouns, color,
                                    com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    numbersEntity =
                            EntityFactory.createNumbers(world, 10f, 420f, 3, bouns, color,
                                    com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
            } else {
                numbersEntity =
                        EntityFactory.createNumbers(world, 480, 420, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            }
            Position position = numbersEntity.getComponent(Position.class);
            if (position != null && numbersEntity != null) {
                // Numbers float 90 down from where they spawn, except position 2, which floats 55
                // up.
                EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                        Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
                numbersEntity.addToWorld();
            }
        } else if (typeRank == 1) {
            Entity numbersEntity;
            if (Math.abs(money) < 1000) {
                numbersEntity = EntityFactory.createNumbers(world, 746f, 240f, 3f, bouns, color,
                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                // The right-hand position anchors long numbers 10 from the right edge with right
                // justification.
                numbersEntity = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240f, 3f, bouns, color,
                        com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            }
            Position position = numbersEntity.getComponent(Position.class);
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        } else if (typeRank == 2) {
            Entity numbersEntity =
                    EntityFactory.createNumbers(world, 480f, 43f, 3f, bouns, color,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = numbersEntity.getComponent(Position.class);
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, 55f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        } else if (typeRank == 3) {
            Entity numbersEntity;
            if (Math.abs(money) < 1000) {
                numbersEntity =
                        EntityFactory.createNumbers(world, 56f, 240f, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                numbersEntity =
                        EntityFactory.createNumbers(world, 10f, 240F, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            }
            Position position = numbersEntity.getComponent(Position.class);
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        }
    }

    /**
     * Looks for a play from the local hand that can follow cardsFight and stores it in
     * resultSuggest; when none is found the arrow bobs at (65, 405). Either way the click observer
     * is reinstalled.
     */
    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<>();
        // Cases by table size: 1 single, 2 pair, 3 triple or run, 4 four or run, 6 and 8
        // pairs-chain or run, others a run. An empty table list reaches default and finds nothing.
        switch (cardsFight.size()) {
            case 1:
                // A single card is handled by its rank, with ranks 0 and 1 treated as special.
                switch (cardsFight.get(0) % 13) {
                    case 0:
                        // A rank-0 card is beaten by a rank-0 card of lower suit index or by any
                        // rank-1 card. For table card 26 (rank 0, suit 2), hand card 13 (rank 0,
                        // suit 1) qualifies; qualifying rank-0 cards come first because the hand
                        // is sorted with rank 0 before rank 1.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 0
                                    && cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13
                                    || cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                        break;
                    case 1: {
                        // A rank-1 card: first try any four cards of one rank, then three
                        // consecutive pairs, then a rank-1 card of lower suit index.
                        List<Integer> temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkDoiThong(3, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            } else {
                                for (int i = 0; i < cardRemainEntity.size(); i++) {
                                    if (cardRemainEntity.get(i) % 13 == 1
                                            && cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13) {
                                        resultSuggets.add(cardRemainEntity.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                    default: {
                        // 77 marks "nothing chosen"; rank-1 cards are taken only when nothing else
                        // is, rank 0 only over nothing or rank 1, and among higher ranks the
                        // lowest is kept.
                        int tempResult = 77;
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else {
                                // Same rank as the table card with a lower suit index is always
                                // taken, even over a higher rank found earlier.
                                if (cardRemainEntity.get(i) % 13 == cardsFight.get(0) % 13) {
                                    if (cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13) {
                                        tempResult = cardRemainEntity.get(i);
                                    }
                                } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                    // Example: table 5 (rank 5), hand [19 (rank 6), 7 (rank 7), 1
                                    // (rank 1)]: 19 is taken, 7 does not replace it because rank 6
                                    // is lower, and 1 does not because something is already
                                    // chosen, so 19 is suggested.
                                    if (tempResult == 77) {
                                        tempResult = cardRemainEntity.get(i);
                                    } else {
                                        if (tempResult % 13 == 0 || tempResult % 13 == 1
                                                || tempResult % 13 > cardRemainEntity.get(i) % 13) {
                                            tempResult = cardRemainEntity.get(i);
                                        }
                                    }
                                }
                            }
                        }
                        if (tempResult != 77) {
                            resultSuggets.add(tempResult);
                        }
                    }
                    break;
                }
                break;
            case 2:
                switch (cardsFight.get(0) % 13) {
                    case 1: {
                        // A rank-1 pair: a rank-1 pair first, then four of a rank, then three
                        // consecutive pairs.
                        List<Integer> temp = checkDoi(1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkTuquy(-1, false);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            } else {
                                temp = checkDoiThong(3, 2, -1);
                                if (temp != null) {
                                    resultSuggets.addAll(temp);
                                }
                            }
                        }
                    }
                    break;
                    default:
                        // Other pairs need a pair of equal or higher rank; checkDoi decides the
                        // equal-rank case by suit.
                        List<Integer> temp = checkDoi(cardsFight.get(0) % 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                        break;
                }
                break;
            case 3:
                // If the first two cards share a rank the table holds a triple; otherwise it is a
                // run whose ends are the first and last cards.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkVenh3(cardsFight.get(0) % 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                } else {
                    // The last table card's suit decides ties at the top rank in checkDay.
                    List<Integer> temp = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13,
                            cardsFight.get(2) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 4:
                // Four equal ranks: four of a higher rank first, then four consecutive pairs;
                // otherwise a run of four.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkTuquy(cardsFight.get(0) % 13, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDoiThong(4, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13,
                            cardsFight.get(3) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 6:
                // Three consecutive pairs: four of a rank first, then higher three consecutive
                // pairs, then four consecutive pairs; otherwise a run of six.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkTuquy(-1, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDoiThong(3, cardsFight.get(0) % 13, cardsFight.get(5) / 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkDoiThong(4, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            }
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13,
                            cardsFight.get(5) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 8:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    // Four consecutive pairs: a higher chain of four pairs first, otherwise a run
                    // of eight.
                    List<Integer> temp = checkDoiThong(4, cardsFight.get(0) % 13, cardsFight.get(7) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7) / 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13,
                            cardsFight.get(7) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            default:
                // Runs of length 5, 7, 9 and more use the first and last cards as the ends.
                if (cardsFight.size() > 0) {
                    List<Integer> temp = checkDay(cardsFight.size(), cardsFight.get(0) % 13,
                            cardsFight.get(cardsFight.size() - 1) % 13, cardsFight.get(cardsFight.size() - 1) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
        }
        if (resultSuggets != null && resultSuggets.size() > 0) {
            resultSuggest.clear();
            resultSuggest.addAll(resultSuggets);
        } else {
            // The arrow moves 10 up in 0.15 s, waits 0.1 s, moves back in 0.15 s and waits 0.1 s,
            // repeating every 0.5 s.
            arrow.setVisible(true);
            arrow.setPosition(65f, 405);
            arrow.clearActions();
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f),
                    Actions.delay(0.1f), Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        }
        // The observer is reinstalled whether or not a suggestion was found.
        showSuggest();
    }

    /**
     * Returns four hand cards of one rank, or null. numberDe -1 accepts any rank; with chat false
     * the rank must be 1, 0 or above numberDe; with chat true it must equal numberDe.
     */
    private List<Integer> checkTuquy(int numberDe, boolean chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 4) {
            // Counting matches only after position i means the count reaches 4 only at the first
            // card of a rank: for ranks 3 at values 3, 16, 29 and 42, only i at 3 counts all four.
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                int countTuQuy = 1;
                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                    if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                        countTuQuy++;
                    }
                }
                if (countTuQuy == 4) {
                    if (numberDe == -1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                            if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                result.add(cardRemainEntity.get(j));
                            }
                        }
                        return result;
                    } else if (!chat) {
                        // The first card is added before the rank test; if the test fails, the
                        // next iteration clears it.
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                                cardRemainEntity.get(i) % 13 > numberDe) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            return result;
                        }
                    } else if (chat) {
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == numberDe) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns numMin consecutive pairs from the hand, or null. Start cards are not rank 1, have a
     * value of at least minNumberCard and a rank of at most 11; with minNumberCard 2 the value
     * test only excludes values 0 and 1.
     */
    private List<Integer> checkDoiThong(int numMin, int minNumberCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= numMin * 2) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (cardRemainEntity.get(i) % 13 != 1) {
                    if (cardRemainEntity.get(i) >= minNumberCard) {
                        if (result != null && result.size() > 0) {
                            result.clear();
                        }
                        if (cardRemainEntity.get(i) % 13 <= 11) {
                            result.add(cardRemainEntity.get(i));
                            // One pass in hand order: at odd length it takes the same rank in
                            // another suit, at even length the next rank (rank 0 after 12). With
                            // ranks 4, 4, 5, 5, 6, 6 and numMin 3 it returns all six.
                            for (int j = 0; j < cardRemainEntity.size(); j++) {
                                if (result.size() % 2 == 1) {
                                    if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13 &&
                                            cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13) {
                                        result.add(cardRemainEntity.get(j));
                                    }
                                } else {
                                    if ((cardRemainEntity.get(j) % 13 == 0 &&
                                            result.get(result.size() - 1) % 13 == 12) ||
                                            cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
                                        result.add(cardRemainEntity.get(j));
                                    }
                                }
                                // A full chain is returned at once when chat is -1; otherwise its
                                // first card's rank must differ from minNumberCard, or one of its
                                // last two cards must have suit 0.
                                if (result.size() == numMin * 2 && (result.get(0) % 13 != minNumberCard ||
                                        result.get(result.size() - 1) / 13 == 0 ||
                                        result.get(result.size() - 2) / 13 == 0 || chat == -1)) {
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns three hand cards of one rank above mePham, or null. A rank-1 triple (mePham 1)
     * returns null on the first pass, and rank 0 can only be beaten by rank 1.
     */
    private List<Integer> checkVenh3(int mePham) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 3) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                {
                    if (result.size() > 0) {
                        result.clear();
                    }
                    if (mePham == 1) {
                        return null;
                    } else if (mePham == 0) {
                        if (cardRemainEntity.get(i) % 13 == 1) {
                            result.add(cardRemainEntity.get(i));
                            for (int j = 0; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && j != i) {
                                    result.add(cardRemainEntity.get(j));
                                }
                                if (result.size() == 3) {
                                    return result;
                                }
                            }
                        }
                    } else if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                            cardRemainEntity.get(i) % 13 > mePham) {
                        // Ranks 1 and 0 count as higher than any other rank; the inner loop
                        // gathers the other cards of the same rank until three are collected.
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && j != i) {
                                result.add(cardRemainEntity.get(j));
                            }
                            if (result.size() == 3) {
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a pair at least as strong as a mePham pair, or null. Ranks 1 and 0 rank above the
     * rest, and a pair of the same rank qualifies only if one of its cards has suit 0.
     */
    private List<Integer> checkDoi(int mePham) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 2) {
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                        cardRemainEntity.get(i) % 13 >= mePham) {
                    if (result != null && result.size() > 0) {
                        result.clear();
                    }
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && i != j) {
                            if (cardRemainEntity.get(i) % 13 == mePham) {
                                // Example: table pair rank 7, hand 7 and 20 (both rank 7): card 7
                                // has suit 0, so [7, 20] is returned.
                                if (cardRemainEntity.get(i) / 13 == 0 || cardRemainEntity.get(j) / 13 == 0) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else {
                                // Against a rank-0 pair only a rank-1 pair qualifies.
                                if (mePham == 0) {
                                    if (cardRemainEntity.get(i) % 13 == 1) {
                                        result.add(cardRemainEntity.get(j));
                                        return result;
                                    }
                                } else {
                                    // Against ranks 2 to 12, any higher rank, rank 0 or rank 1
                                    // pair qualifies; a rank-1 table pair can only be matched
                                    // through the same-rank rule above.
                                    if (mePham != 1 && (cardRemainEntity.get(i) % 13 == 0 ||
                                            cardRemainEntity.get(i) % 13 == 1
                                            || cardRemainEntity.get(i) % 13 > mePham)) {
                                        result.add(cardRemainEntity.get(j));
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns sumCard consecutive hand cards starting at rank numberMin or higher and topping
     * above the table run, or null. Rank-1 cards are skipped, and rank 0 may follow rank 12.
     */
    private List<Integer> checkDay(int sumCard, int numberMin, int numberMax, int chatThang) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= sumCard) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                if (cardRemainEntity.get(i) % 13 >= numberMin) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if (cardRemainEntity.get(j) % 13 == 1) {
                            continue;
                        }
                        if (i != j) {
                            if (cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12) {
                                result.add(cardRemainEntity.get(j));
                            } else if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(j) % 13) {
                                result.add(cardRemainEntity.get(j));
                            }
                        }
                        // A full run whose top rank equals numberMax wins only with a lower suit
                        // index than chatThang; otherwise its top card is dropped and the scan
                        // continues.
                        if (result.size() == sumCard) {
                            if (result.get(result.size() - 1) % 13 == numberMax) {
                                if (result.get(result.size() - 1) / 13 < chatThang) {
                                    return result;
                                } else {
                                    // Because equal ranks are sorted by descending suit, a later
                                    // card of the same rank can replace the dropped one: needing
                                    // top rank 6 below suit 2, 32 (suit 2) is dropped and 6 (suit
                                    // 0) is accepted.
                                    result.remove(result.size() - 1);
                                }
                            } else if (result.get(result.size() - 1) % 13 == 0
                                    || result.get(result.size() - 1) % 13 > numberMax) {
                                // A top of rank 0 or any rank above numberMax wins outright.
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Installs the click observer used after a suggestion: clicks inside resultSuggest select the
     * whole suggestion, others extend the selection with suggetsSelectedCard.
     */
    private void showSuggest() {
        if (cardObserver != null) {
            cardHandlerSystem.removeClickedObserver(cardObserver);
        }
        // With an empty hand no observer is installed.
        if (cardRemainEntity.size() > 0) {
            cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        if (card != null && touch.state == Touch.State.CLICK) {
                            // Reads the selection after the click has already toggled the clicked
                            // card.
                            listCardSelected = cardHandlerSystem.getSelectedCards();
                            // An empty selection also passes the count test below, so unselecting
                            // the last card selects the suggestion.
                            if (resultSuggest != null && resultSuggest.size() > 0) {
                                int countNumberEquals = 0;
                                for (int i = 0; i < listCardSelected.size(); i++) {
                                    if (resultSuggest.contains(listCardSelected.get(i))) {
                                        countNumberEquals++;
                                    }
                                }
                                // all selected cards belong to the suggestion: select the whole suggestion
                                if (countNumberEquals == listCardSelected.size()) {
                                    // The suggestion is used once: clearing it makes later clicks
                                    // go to suggetsSelectedCard.
                                    cardHandlerSystem.selectCards(resultSuggest);
                                    resultSuggest.clear();
                                    return;
                                }
                            }
                            suggetsSelectedCard(listCardSelected, card.value);
                        }
                    }
                }
            };
            cardHandlerSystem.registerClickedObserver(cardObserver);
        }
    }

	/*
	 *	Registers an observer that suggests cards to fight when a card is clicked
	 */
	private void showSuggestFight() {
		if (this.cardObserver != null)
			this.cardHandlerSystem.removeClickedObserver(this.cardObserver);
		// Used for a free lead, and again after new_round and a turn with no play to beat.
		if (this.cardRemainEntity.size() > 0) {
			cardObserver = new SystemObserver() {
				@Override
				public void notify(Entity[] entities) {
					if (entities != null && entities.length > 0) {
						Card card = entities[0].getComponent(Card.class);
						Touch touch = entities[0].getComponent(Touch.class);
						if (card != null && touch.state == Touch.State.CLICK) {
							listCardSelected = cardHandlerSystem.getSelectedCards();
							suggetsSelectedCard(listCardSelected, card.value);
						}
					}
				}
			};
			this.cardHandlerSystem.registerClickedObserver(cardObserver);
		}
	}

	/*
	 *	Extends the selected cards, one card at a time, into consecutive pairs (doi thong)
	 */
	private List<Integer> checkDoiThong(List<Integer> listSelectedCard) {

		// Repeats passes until the chain has an even length of 6 or more, or a pass adds nothing
		// and null is returned; since each pass adds exactly one card or ends, the loop always
		// stops.
		List<Integer> listr = new ArrayList<Integer>();
		for (int i = 0; i < listSelectedCard.size(); i++) listr.add(listSelectedCard.get(i));
		while (true) {
			int sizeMask = listr.size();
			int k = 0;
			while (k < this.cardRemainEntity.size()) {
				// Rank-1 cards never join a chain.
				if (this.cardRemainEntity.get(k) % 13 == 1) {
					k++;
					continue;
				}
				// Odd length needs a partner of the same rank in another suit; even length needs
				// the next rank, with rank 0 after 12. Starting from [4, 17], passes add 5 then 18
				// when both are in the hand.
				if (listr.size() % 2 == 1) {
					if ((this.cardRemainEntity.get(k) % 13) == (listr.get(listr.size() - 1) % 13)
							&& (this.cardRemainEntity.get(k) / 13 != listr.get(listr.size() - 1) / 13)) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else {
						k++;
						continue;
					}
				} else {
					if (this.cardRemainEntity.get(k) % 13 == 0 && listr.get(listr.size() - 1) % 13 == 12) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else if (this.cardRemainEntity.get(k) % 13 - 1 == listr.get(listr.size() - 1) % 13) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else {
						k++;
						continue;
					}
				}
			}
			// A chain of at least three pairs is accepted as soon as it reaches an even length.
			if (listr.size() >= 6 && listr.size() % 2 == 0) {
				return listr;
			} else if (listr.size() - sizeMask != 1) {
				return null;
			}
		}
	}

	/*
	 *	Completes the selected cards into three of a kind
	 */
	private List<Integer> checkVenh3(List<Integer> listSelectedCard) {
		// Adds the same-rank cards still missing: up to two for one selected card, one for two
		// selected, and null if none are found or more cards are selected.
		List<Integer> listr = new ArrayList<Integer>();
		for (int i = 0; i < listSelectedCard.size(); i++) listr.add(listSelectedCard.get(i));
		if (listSelectedCard.size() == 1) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == listSelectedCard.get(0) % 13
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(0)) {

					listr.add(this.cardRemainEntity.get(j));
				}
				// The size check runs after each card, so the result has exactly three cards.
				if (listr.size() == 3) return listr;
			}
		}
		if (listSelectedCard.size() == 2) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == listSelectedCard.get(0) % 13
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(0)
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(1)) {

					listr.add(this.cardRemainEntity.get(j));
					if (listr.size() == 3) return listr;
				}
			}
		}
		return null;
	}

	/**
	 * Pairs the first selected card with the first hand card of the same rank in another suit; the
	 * list must not be empty.
	 */
	private List<Integer> checkDoi(List<Integer> listSelectedCard) {
		List<Integer> listr = new ArrayList<Integer>();
		listr.add(listSelectedCard.get(0));
		for (int x = 0; x < this.cardRemainEntity.size(); x++) {
			if (this.cardRemainEntity.get(x) % 13 == listSelectedCard.get(0) % 13
					&& this.cardRemainEntity.get(x) / 13 != listSelectedCard.get(0) / 13) {
				listr.add(this.cardRemainEntity.get(x));
				return listr;
			}
		}
		return null;
	}

	/**
	 * Completes the selected cards into a straight of the given length (-1 for any length of at least 3)
	 */
	private List<Integer> checkDay(List<Integer> listSelectedCard, int doDai, int cardNew) {
		List<Integer> listr = new ArrayList<Integer>();
		// The selection is sorted first; any gap other than 12 followed by 0 rejects it.
		List<Integer> listc = sortListCard(listSelectedCard);
		for (int i = 0; i < listc.size(); i++) {
			listr.add(listc.get(i));
		}
		for (int i = 0; i < listr.size() - 1; i++) {
			if (Math.abs(listr.get(i) % 13 - listr.get(i + 1) % 13) != 1
					&& !(listr.get(i) % 13 == 12 && listr.get(i + 1) % 13 == 0)) {
				return null;
			}
		}

		// A selection already ending in rank 0 is final when it has the requested length, or at
		// least 3 cards when doDai is -1.
		if ((listr.get(listr.size() - 1) % 13 == 0)
				&& ((listr.size() >= 3 && doDai == -1) || listr.size() == doDai)) {

			return listr;
		}
		// Two selected cards of ranks 12 and 0 (difference 12) with doDai 3 are completed by a
		// rank-11 card into 11, 12, 0.
		if (listc.size() == 2 && doDai == 3
				&& Math.abs(listr.get(0) % 13 - listr.get(1) % 13) == 12) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == 11) {
					listr.add(this.cardRemainEntity.get(j));
					return listr;
				}
			}
		}
		// Extends one hand card at a time, skipping rank 1 and the current top rank; the list is
		// re-sorted after each card.
		for (int i = 0; i < this.cardRemainEntity.size(); i++) {
			if (this.cardRemainEntity.get(i) % 13 == listr.get(listr.size() - 1) % 13
					|| this.cardRemainEntity.get(i) % 13 == 1) {
				continue;
			} else if (this.cardRemainEntity.get(i) % 13 == 0) {
				if (listr.get(listr.size() - 1) % 13 == 12)
					listr.add(this.cardRemainEntity.get(i));
			} else if ((cardNew == listr.get(0) && (listr.size() > 1))) {
				// When cardNew, the card just clicked, is the lowest of a multi-card selection,
				// the run grows downward only.
				if (listr.get(0) % 13 - 1 == this.cardRemainEntity.get(i) % 13)
					listr.add(this.cardRemainEntity.get(i));
			} else if (cardNew == listr.get(listr.size() - 1) && (listr.size() > 1)) {
				// When cardNew is the highest, the run grows upward only.
				if (listr.get(listr.size() - 1) % 13 + 1 == this.cardRemainEntity.get(i) % 13)
					listr.add(this.cardRemainEntity.get(i));
			} else {
				// Otherwise either end may grow, up by the next rank or down by the previous one.
				if ((listr.get(listr.size() - 1) % 13 + 1 == this.cardRemainEntity.get(i) % 13
						&& this.cardRemainEntity.get(i) % 13 > listr.get(0) % 13)
						|| (listr.get(0) % 13 - 1 == this.cardRemainEntity.get(i) % 13
								&& this.cardRemainEntity.get(i) % 13 < listr.get(listr.size() - 1) % 13)) {
					listr.add(this.cardRemainEntity.get(i));
				}
			}
			listr = sortListCard(listr);
			if (listr.size() == doDai) {
				return listr;
			}
		}
		// With doDai -1 any run of three or more is accepted once the hand is scanned.
		if (doDai == -1 && listr.size() >= 3) return listr;
		return null;
	}

	/* 
	 * Checks whether the selected cards form a valid play
	 */
	private boolean testSelectedCard(List<Integer> listSelectedCard, int cardNew) {
		boolean tests = true;
		int n = listSelectedCard.size();
		if (n > 1) {

			List<Integer> listSort = sortListCard(listSelectedCard);
			if (n > 3 && listSort.get(0) % 13 != listSort.get(n - 1) % 13) {
				// day dai mo rong

				if (n == 6 || n == 8) {
					if (checkDoiThong(n / 2, listSort.get(0) % 13, -1) != null) {

						return true;
					}
				}
				for (int j = 0; j < n; j++) {
					if (cardNew % 13 == listSort.get(j) % 13
							&& cardNew != listSort.get(j)) {

						boolean tt = false;
						if (cardNew % 13 == listSort.get(0) % 13
								&& listSort.get(n - 1) % 13 != listSort.get(n - 2) % 13) {
							tt = true;
						} else if (cardNew % 13 == listSort.get(n - 1) % 13
								&& listSort.get(0) % 13 != listSort.get(1) % 13) {
							tt = true;
						} else if (listSort.get(0) % 13 != listSort.get(1) % 13
								&& listSort.get(n - 1) % 13 != listSort.get(n - 2) % 13) {
							tt = true;
						}

						if (tt) {
							List<Integer> listt = new ArrayList<Integer>();
							listt = this.cardHandlerSystem.getSelectedCards();
							listSort.remove(listSort.get(j));
							this.cardHandlerSystem.unselectCards(listt);
							this.cardHandlerSystem.selectCards(listSort);
							this.notSuggest = true;
							return true;
						}
					}
				}
			}

			switch (n) {
			case 2:
				return listSort.get(0) % 13 == listSort.get(1) % 13
						|| Math.abs(listSort.get(0) % 13 - listSort.get(1) % 13) == 1
						|| Math.abs(listSort.get(0) % 13 - listSort.get(1) % 13) == 12;
			case 3:
				if (this.listFightCard.size() == 1
						&& this.listFightCard.get(0) % 13 == 1
						&& listSort.get(0) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(1) % 13) {
					// bai tren tay va heo
					return true;
				}
				if (this.listFightCard.size() == 2
						&& this.listFightCard.get(0) % 13 == 1) {
					return true;
				}
				if ((this.listFightCard.size() < 3 && this.listFightCard.size() != 0)
						|| listSort.get(0) % 13 != listSort.get(1) % 13) {
					break;
				}
				if (listSort.get(2) % 13 == listSort.get(1) % 13) {
					return true;
				}
				if (listSort.get(2) % 13 - 1 == listSort.get(1) % 13
						&& listSort.get(2) % 13 != 1) {
					return true;
				}
				break;
			case 4:
				if (this.listFightCard.size() == 2
						&& this.listFightCard.get(0) % 13 == 1) {
					return true;
				} else if (this.listFightCard.size() == 1
						&& this.listFightCard.get(0) % 13 == 1
						&& listSort.get(0) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(3) % 13) {
					// bai tren tay va heo
					return true;
				} else if ((this.listFightCard.size() < 4 && this.listFightCard
						.size() != 0) || listSort.get(0) % 13 != listSort.get(1) % 13
						|| listSort.get(2) % 13 != listSort.get(1) % 13
						|| listSort.get(2) % 13 != listSort.get(3) % 13)
					break;
				else return true;
			default: // >=5
				if (n >= 6) {
					if (this.listFightCard.size() == 2
							&& this.listFightCard.get(0) % 13 == 1) {
						return true;
					} else if (n % 2 == 1) {
						if (listSort.get(1) % 13 == listSort.get(2) % 13
								&& cardNew % 13 == listSort.get(1) % 13 - 1) {
							return true;
						} else if (listSort.get(1) % 13 == listSort.get(0) % 13
								&& (cardNew % 13 == listSort.get(n - 2) % 13 + 1 || (cardNew % 13 == 0 && listSort
										.get(n - 2) % 13 == 12))) {
							return true;
						}
					} else if (cardNew % 13 == listSort.get(1) % 13
							|| cardNew % 13 == listSort.get(n - 2) % 13) {
						return true;
					}
				}
				break;
			}
			// straight check for the cases not decided above
			if (this.listFightCard.size() == 2 && this.listFightCard.get(0) % 13 == 1) tests = true;
			else if ((this.listFightCard.size() < n && this.listFightCard.size() != 0) || listSort.get(n - 1) % 13 == 0
					&& listSort.get(n - 2) % 13 != 12)
				tests = false;
			else if (listSort.get(n - 1) % 13 == 0 && listSort.get(n - 2) % 13 == 12) {
				// A.2
				for (int i = 1; i < listSort.size() - 1; i++)
					if (listSort.get(i) % 13 - listSort.get(i - 1) % 13 != 1) {
						return false;
					}
			} else {
				for (int i = 1; i < listSort.size(); i++)
					if (listSort.get(i) % 13 - listSort.get(i - 1) % 13 != 1) {
						tests = false;
						break;
					}
			}
		}
		return tests;
	}

	/**
	 * Extends the user's selection into a full play after each click and selects it; nothing
	 * changes when no play fits.
	 */
	private void suggetsSelectedCard(List<Integer> listSelectedCard, int cardNew) {
		List<Integer> listResult = new ArrayList<Integer>();
		List<Integer> listt = sortListCard(listSelectedCard);
		// With a play to beat, the shape of listFightCard decides what the selection is grown
		// into.
		if (this.listFightCard.size() > 0 && listt.size() > 0) {
			switch (this.listFightCard.size()) {
			case 1:
				// Against a single rank-1 card: four cards of the selected rank, or with two
				// selected, consecutive pairs.
				if (this.listFightCard.get(0) % 13 == 1) {
					listResult = checkTuquy(listt.get(0) % 13, true);
					if (listResult == null && listt.size() == 2)
						listResult = checkDoiThong(listt);
				}
				break;
			case 2:
				// Against a pair, one selected card is completed to a pair.
				if (listt.size() == 1) {
					listResult = checkDoi(listt);
				}
				break;
			case 3:
				// Against three cards: a triple if the table is a triple, a run of 3 if its first
				// two ranks are consecutive.
				if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13) {
					listResult = checkVenh3(listt);
				} else if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13 - 1) {
					listResult = checkDay(listt, 3, cardNew);
				}
				break;
			case 4:
				// Against four cards of one rank, four cards of that same rank are searched for.
				if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13) {
					listResult = checkTuquy(this.listFightCard.get(0) % 13, true);
				} else if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13 - 1) {
					listResult = checkDay(listt, 4, cardNew);
				}
				break;
			case 6:
			case 8:// doi thong
				// Against 6 or 8 cards with two selected: a pair grows into consecutive pairs, two
				// consecutive ranks into a run of the table's length.
				if (listt.size() == 2) {
					if (listt.get(0) % 13 == listt.get(1) % 13) {
						listResult = checkDoiThong(listt);
					} else if (listt.get(0) % 13 == listt.get(1) % 13 - 1) {
						listResult = checkDay(listt, this.listFightCard.size(), cardNew);
					}
				}
				break;
			default:// day dai
				// Against longer runs the selection grows to the table's length.
				listResult = checkDay(listt, this.listFightCard.size(), cardNew);
				break;
			}
		} else if (listt.size() > 1) {
			// Free lead: a single selected card is left as it is.
			switch (listt.size()) {
			case 2:
				// Two cards: a pair grows into a triple; adjacent ranks (difference 1, or 12 for
				// ranks 12 and 0) grow into a run of 3.
				if (listt.get(0) % 13 == listt.get(1) % 13) {
					listResult = checkVenh3(listt);
				} else if (Math.abs(listt.get(0) % 13 - listt.get(1) % 13) == 1
						|| Math.abs(listt.get(0) % 13 - listt.get(1) % 13) == 12) {
					listResult = checkDay(listt, 3, cardNew);
				}
				break;
			case 3:
				// Three cards: a pair plus the next rank grows into consecutive pairs; a pair plus
				// anything else looks for four of that rank; otherwise a run of 4 when the top two
				// ranks are consecutive.
				if (listt.get(0) % 13 == listt.get(1) % 13
						&& listt.get(1) % 13 == listt.get(2) % 13 - 1) {
					// kiem doi thong
					listResult = checkDoiThong(listt);
				} else if (listt.get(0) % 13 == listt.get(1) % 13) {
					listResult = checkTuquy(listt.get(0) % 13, true);
				} else {
					List<Integer> listcc = sortListCard(listt);
					if (listcc.get(2) % 13 == listcc.get(1) % 13 + 1) {

						listResult = checkDay(listcc, 4, cardNew);
					}
				}
				break;
			// Seven cards grow into consecutive pairs, or into a run of 8.
			case 7:
				if (listt.get(0) % 13 == listt.get(1) % 13
						&& listt.get(1) % 13 == listt.get(2) % 13 - 1) {
					// 334455
					listResult = checkDoiThong(listt);
				} else {
					List<Integer> listcc = sortListCard(listt);
					if (listcc.get(2) % 13 == listcc.get(1) % 13 + 1) {
						listResult = checkDay(listcc, 8, cardNew);
					}
				}
				break;
			default:
				// Other sizes reaching here, 4, 5, 6 or 8 and more, grow into a run one card
				// longer when the second and third ranks are consecutive.
				if (listt.get(2) % 13 == listt.get(1) % 13 + 1 && listt.size() > 0) {

					listResult = checkDay(listt, listt.size() + 1, cardNew);
				}
				break;
			}
		}
		if (listResult != null) this.cardHandlerSystem.selectCards(listResult);
	}

	/**
	 *	Shows a playing player at its seat with the number of cards remaining
	 */
	private void showPlayGame(int seatPlay, int cardRemain) {

		// Shows a seated player's pile and remaining count, as when joining mid-match or watching
		// a deal.
		int seatMove = (4 + (seatPlay - caculateSeat)) % 4;
		movePlayerToPlayingSeat(seatPlay);
		int x = 0;
		int y = 0;

		// The count is stored and shown by screen position, and the chair at that position is
		// removed.
		this.cardRemain[seatMove] = cardRemain;
		cardRemainLabel[seatMove].setText((new StringBuilder()).append(cardRemain).toString());

		if (this.seats[seatMove] != null) {
			this.seats[seatMove].deleteFromWorld();
			this.seats[seatMove] = null;
		}
		// cap nhat toa do
		switch (seatMove) {
		case 0:
			// Single-digit counts move the label 10 right to keep it centered, the same offsets
			// fightCard uses.
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(368, 425);
			else this.cardRemainLabel[seatMove].setPosition(358, 425);
			x = 330;
			y = 375;
			break;
		case 1:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(642, 230);
			else this.cardRemainLabel[seatMove].setPosition(632, 230);
			x = 605;
			y = 185;
			break;
		case 2:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(368, 30);
			else this.cardRemainLabel[seatMove].setPosition(358, 30);
			x = 330;
			y = -10;
			break;
		case 3:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(135, 230);
			else this.cardRemainLabel[seatMove].setPosition(125, 230);
			x = 98;
			y = 185;
			break;
		}
		// A player with no cards left gets no pile card and no visible counter.
		if (cardRemain > 0) {
			this.cardRemainLabel[seatMove].setVisible(true);
			// Expire is 0 here rather than -1 as in dealCards.
			Entity card = EntityFactory.createCard(world, x, y, 52, false, 0f, 0.7f, Card.Group.BAI_TREN_TAY);
			card.addToWorld();

			this.charCard[seatMove] = card;
		}
	}

	/**
	 * Shortens amounts of 1000 or more with K, M or B and up to two decimals.
	 */
	private String checkDisplayMoney(long money) {
		String s = "";
		if (money >= 1000) {
			double money1 = money;
			String donvi = null;
			// Divides by 1000 per unit step; stopping at 999.995 keeps "%.2f" from rounding up to
			// 1000.00, and B is the last unit.
			do {
				money1 = money1 / 1000;
				if (donvi == null) donvi = "K";
				else if (donvi.equals("K")) donvi = "M";
				else if (donvi.equals("M")) donvi = "B";
			} while (money1 >= 999.995 && !donvi.equals("B"));
			s = String.format("%.2f", money1);
			// 2000 gives "2.00", which drops three characters to "2K"; 1500000 gives 1.5 with M,
			// "1.50" drops one character to "1.5M".
			if (s.endsWith("00")) s = s.substring(0, s.length() - 3);
			else if (s.endsWith("0")) s = s.substring(0, s.length() - 1);
			s = s + donvi;
		} else {
			// Amounts below 1000, negatives included, are printed as they are.
			s = Long.toString(money);
		}
		return s;
	}

	/**
	 * Warns about quitting mid-match, then opens or closes the options menu by its scale.
	 */
	@Override
	protected void onBackPressed() {

		// The warning depends on whether the local hand still holds cards.
		if (this.iPlaying) {
			if (this.cardRemainEntity.size() > 0) {
				toast("Thoát ra khi ván chơi chưa kết thúc\n bạn sẽ bị tính thua cóng và mất 8 lần tiền cược của bàn!");
			} else {
				toast("Thoát vào thời điểm ván chơi chưa kết thúc\n bạn sẽ không được cộng tiền thắng ván này!");
			}
		}

		this.backOptionsTable.clearActions();
		if (backOptionsTable.getScaleX() == 0) {
			// The stand button is enabled only while seated; its click handler checks that alpha.
			if (seat == -1) {
				standButton.setColor(1f, 1f, 1f, 0.2f);
			} else {
				standButton.setColor(1f, 1f, 1f, 1f);
			}
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			// Closing only scales the menu to 0; alpha is left at 1.
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		}
	}

	/**
	 * Queues an incoming chat message twice: for the scrolling preview and for the full chat
	 * board. The Vector fields synchronize single calls, and the method itself holds this object's
	 * lock.
	 */
	@Override
	protected synchronized void onChatHandle(String from, String chat) {

		if (messageQueue.size() > 0) {
			// A new preview line goes 30 above the last one: with the last at y 23 it lands at 53,
			// outside the clip band of y 10 to 45 until the strip scrolls.
			messageQueue.add(new Message(from, chat, 580, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(from, chat, 580, 23));
		}
		{
			// The board copy is wrapped to the 490-unit width left after the sender's name.
			String insertString = Utils.alignString(chat, 490 - font13.getBounds(from).width, font13);
			newMessages.add(new Message(from, insertString, 0, 0));
		}
	}

	/**
	 * Draws the preview lines clipped to the 165 by 35 box at (575, 10), the sender in the teal
	 * color and the text 5 units after the name.
	 */
	private void drawPreviewChat(SpriteBatch spriteBatch) {
		// Flushing before pushing the scissor keeps earlier sprites unclipped; flushing before
		// popping makes the chat text clipped.
		spriteBatch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, spriteBatch.getTransformMatrix(),
				clipBounds, scissors);
		ScissorStack.pushScissors(scissors);
		for (int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(0.0078431372f, 0.79215686f, 0.69019607f, 1);
			BitmapFont.TextBounds bound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(spriteBatch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(spriteBatch, messageQueue.get(i).content, 5 + (messageQueue.get(i).x + bound.width), messageQueue.get(i).y);
		}
		spriteBatch.flush();
		ScissorStack.popScissors();
	}

	/**
	 * Adds a label with the room title and the table fee, shortened by checkDisplayMoney, at (60,
	 * 10).
	 */
	private void createInfoTable() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
		Label betLabel = new Label("B" + "àn " + Info.RoomTitle + ": " + checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY, labelStyle);
		betLabel.setPosition(60, 10);
		backStage.addActor(betLabel);
	}

	/**
	 * Plays a sound, updates the displayed money and floats the change above the seat's screen
	 * position.
	 */
	private void updateMoney(int seatId, long newMoney, long deltaMoney) {
		final int i = (seatId - caculateSeat + 4) % 4;
		if (Config.SOUND) {
			chatQuanSound.play();
		}
		// A seat of -1 or an empty seat only gets the floating number.
		if (seatId != -1 && users[seatId] != null) {
			setMoneyToPlayer(seatId, newMoney);
		}

		String data;
		if (deltaMoney > 0) {
			data = "+" + String.valueOf(deltaMoney);
		} else {
			data = String.valueOf(deltaMoney);
		}
		String name;
		if (deltaMoney > 0) {
			name = "yellow_number";
		} else {
			name = "dark_number";
		}
		if (deltaMoney != 0) {
			if (i == 0) {
				Entity e2;
				// At position 0 the local player's number starts at x 46 and a spectated player's
				// at (480, 435).
				if (caculateSeat == seat) {
					e2 = EntityFactory.createNumbers(world, 46, 420, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					e2 = EntityFactory.createNumbers(world, 480, 435, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				}
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
				e2.addToWorld();
			} else if (i == 1) {
				Entity e2;
				// The signed delta is compared here, so every loss takes the centered branch.
				if (deltaMoney < 1000)
					e2 = EntityFactory.createNumbers(world, 746, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				else
					e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
				e2.addToWorld();
			} else if (i == 2) {
				Entity e2;
				e2 = EntityFactory.createNumbers(world, 480, 43, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);

				e2.addToWorld();
			} else if (i == 3) {
				Entity e2;
				if (deltaMoney < 1000)
					e2 = EntityFactory.createNumbers(world, 56, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				else
					e2 = EntityFactory.createNumbers(world, 10, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);

				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);

				e2.addToWorld();
			}
		}
	}

	/**
	 * Creates the chair sprite for a screen position unless it already exists, so repeated calls
	 * are harmless. Rotations 0, -90, 180 and 90 turn each chair toward the table.
	 */
	private void createSeat(int seat) {
		if (seat == 0) {
			if (seats[0] == null) {
				seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
				seats[0].addToWorld();
			}
		} else if (seat == 1) {
			if (seats[1] == null) {
				seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
				seats[1].addToWorld();
			}
		} else if (seat == 2) {
			if (seats[2] == null) {
				seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
				seats[2].addToWorld();
			}
		} else if (seat == 3) {
			if (seats[3] == null) {
				seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
				seats[3].addToWorld();
			}
		}
	}

	/**
	 * The four buttons are created on the first call only; later calls reset their positions to
	 * the layout for caculateSeat 0.
	 */
	private void createButtonSelectSeat(boolean isSelect) {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int t = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(upRegion), new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The clicked seat is kept for the choose_seat reply, and every button
						// hides until that reply.
						seatSelect = t;
						ISFSObject data = new SFSObject();
						data.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", data, false);
						for (int i = 0; i < 4; i++) {
							setOffSelectSeatButton(selectSeatButton[i]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(isSelect);
			}
		}
		selectSeatButton[0].setPosition(370, 400);
		selectSeatButton[1].setPosition(700, 215);
		selectSeatButton[2].setPosition(372, 11);
		selectSeatButton[3].setPosition(32, 215);
	}

	/**
	 * Rank labels use font 18 on a white patch; showRankLabel moves each one next to its player.
	 */
	private void createRankLabel() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		for (int i = 0; i < 4; i++) {
			rankLabel[i] = new Label("", labelStyle);
			// 1 = center alignment
			rankLabel[i].setAlignment(1);
			rankLabel[i].setVisible(false);
			frontStage.addActor(rankLabel[i]);
		}
		rankLabel[0].setPosition(370, 365);
		rankLabel[1].setPosition(700, 180);
		rankLabel[2].setPosition(370, 83);
		rankLabel[3].setPosition(28, 180);
	}

	private List<Integer> quickSelectCard() {
		List<Integer> selectedCard = null;
		if (cardRemainEntity.size() > 0) {
			selectedCard = new ArrayList<Integer>();
			if (checkDoiThong(4, 2, -1) != null) {
				selectedCard = checkDoiThong(4, 2, -1);
			} else if (checkDoiThong(3, 2, -1) != null) {
				selectedCard = checkDoiThong(3, 2, -1);
			} else {
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					if (cardRemainEntity.get(i) % 13 != 1 && checkDay(selectedCard, -1, cardRemainEntity.get(i)) != null) {
						return checkDay(selectedCard, -1, cardRemainEntity.get(i));
					}
				}
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					if (checkVenh3(selectedCard) != null) {
						return checkVenh3(selectedCard);
					}
				}
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					if (checkDoi(selectedCard) != null) {
						return checkDoi(selectedCard);
					}
				}
				// fall back to the lowest single card; 77 marks "none chosen yet"
				int tempResult = 77;
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					if (tempResult == 77) {
						tempResult = cardRemainEntity.get(i);
						continue;
					}
					if (cardRemainEntity.get(i) % 13 == 1) {
						if (tempResult % 13 == 1) {
							if (tempResult / 13 < cardRemainEntity.get(i) / 13) {
								tempResult = cardRemainEntity.get(i);
							}
						}
						continue;
					}
					if (cardRemainEntity.get(i) % 13 == 0) {
						if (tempResult % 13 == 1) {
							tempResult = cardRemainEntity.get(i);
						}
						continue;
					}
					if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
						tempResult = cardRemainEntity.get(i);
					} else if (cardRemainEntity.get(i) % 13 == tempResult % 13) {
						if (cardRemainEntity.get(i) / 13 > tempResult / 13) {
							tempResult = cardRemainEntity.get(i);
						}
					}
				}
				selectedCard.clear();
				selectedCard.add(tempResult);
				return selectedCard;
			}
		}
		return selectedCard;
	}

	/**
	 * Places the shared skip bubble 8 right of the player and 100 above at position 2 or 20 below
	 * elsewhere, then replays its animation.
	 */
	private void showBoluot(int seatId) {
		final int i = (seatId - caculateSeat + 4) % 4;
		float x = 0;
		float y = 0;
		if (users[seatId] != null && users[seatId].getComponent(Position.class) != null) {
			if (i == 2) {
				x = users[seatId].getComponent(Position.class).x + 8;
				y = users[seatId].getComponent(Position.class).y + 100;
			} else {
				x = users[seatId].getComponent(Position.class).x + 8;
				y = users[seatId].getComponent(Position.class).y - 20;
			}
			boluot.setPosition(x, y);
			boluot.clearActions();
			// Fade in 0.2 s, scale to 1 in 0.2 s, hold 2 s, fade out 0.3 s, then scaleBy -1 brings
			// it back to scale 0 for the next use.
			boluot.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));
		}
	}

	/**
	 * Shows a rank label next to a player, using the same offsets as the skip bubble; empty text
	 * and empty seats are ignored.
	 */
	private void showRankLabel(int userId, String str) {
		if (str != null && !str.equals("")) {
			final int i = (userId - caculateSeat + 4) % 4;
			float x = 0;
			float y = 0;
			if (users[userId] != null && users[userId].getComponent(Position.class) != null) {
				if (i == 2) {
					x = users[userId].getComponent(Position.class).x + 8;
					y = users[userId].getComponent(Position.class).y + 100;
				} else {
					x = users[userId].getComponent(Position.class).x + 8;
					y = users[userId].getComponent(Position.class).y - 20;
				}
				// That rank text is shifted 10 left.
				if (str.equals("THUA CÓNG"))
					x -= 10;
				rankLabel[i].setVisible(true);
				rankLabel[i].setText(str);
				rankLabel[i].pack();
				rankLabel[i].setPosition(x, y);
			}
		}

	}

	private void showCountCard(int userId, int card) {
		final int i = (userId - caculateSeat + 4) % 4;
		float x = 0;
		float y = 0;
		if (i == 1) {
			x = 660;
			y = (13 - card) * 20 / 2 + 50 + card * 25 + 65;
		} else if (i == 2) {
			x = Game.VIRTUAL_WIDTH / 2 + 5 - card * 10;
			y = 0;
		} else if (i == 3) {
			x = 115;
			y = (13 - card) * 20 / 2 + 50 + card * 25 + 65;
		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		countCard[i].clear();
		final Label countCardLabel = new Label(card + " lá", labelStyle);
		countCard[i].setPosition(x, y);
		countCard[i].addActor(countCardLabel);
		countCard[i].setOrigin(countCardLabel.getWidth() / 2, countCardLabel.getHeight() / 2);
		countCard[i].clearActions();
		countCard[i].addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(3), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));

	}

	private void setOffSelectSeatButton(Button button) {
		if (button != null) {
			button.setVisible(false);
		}

	}

	private void setOnSelectSeatButton(Button button) {
		if (button != null) {
			button.setVisible(true);
		}
	}

	/**
	 * Moves each server seat's button to the spot of its screen position: with caculateSeat 2,
	 * seat 2's button goes to (370, 400) and seat 0's to (372, 11).
	 */
	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			int x = 0, y = 0, t = (i - caculateSeat + 4) % 4;
			switch (t) {
			case 0:
				x = 370;
				y = 400;
				break;
			case 1:
				x = 700;
				y = 215;
				break;
			case 2:
				x = 372;
				y = 11;
				break;
			case 3:
				x = 32;
				y = 215;
				break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}

	/**
	 * Builds the end-of-match table: board, grid, close button and three four-row columns for
	 * name, money and note, hidden at scale 0.
	 */
	private void createResultTable() {
		resultTable = new Table();
		Image board = new Image(loader.assignRegion("board"));
		resultTable.addActor(board);
		Image grid = new Image(loader.assignRegion("tablenew2"));
		grid.setPosition(28, 80);
		resultTable.addActor(grid);
		TextureRegion upRegion = loader.assignRegion("close_messenger");
		okButton = new Button(new TextureRegionDrawable(upRegion), null);
		okButton.setPosition(board.getWidth() - okButton.getWidth() + 10, -5);
		okButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean result = false;
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				return result;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okButton.setColor(1, 1, 1, 1);
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
						Interpolation.swingIn), Actions.alpha(0,0.6f,Interpolation.fade)));
			}
		});
		resultTable.addActor(okButton);

		labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont20();
		labelStyle.fontColor = Color.WHITE;
		float height = 60;
		float distanceY = 30;
		// Rows are centered vertically in 60-unit bands, using font 14's cap height for the
		// offset.
		float offsetY = (height - FontFactory.getFont14().getCapHeight()) / 2;
		Table nameTable = new Table();
		// Align value 5 is center | bottom in libGDX's Align bits.
		nameTable.align(5);
		nameTable
				.setBounds( 45,	77 + offsetY, 144, 152);
		// ten4 is the first row added and the column title the last; showResultTable fills ten1
		// first.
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
		moneyTable
				.setBounds(190, 77 + offsetY, 80, 152);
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

		Table commentTable = new Table();
		commentTable.align(5);
		// Notes are 265 wide and wrap; alignment 3 is center | top.
		commentTable.setBounds(285, 77 + offsetY - 2.5f, 260, 152);

		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).width(265).height(45);
		comment4.setWidth(265);
		comment4.setAlignment(3);
		comment4.setWrap(true);
		commentTable.row();
		comment3 = new Label("", labelStyle);
		commentTable.add(comment3).width(265).height(45);
		comment3.setWidth(265);
		comment3.setAlignment(3);
		comment3.setWrap(true);
		commentTable.row();
		comment2 = new Label("", labelStyle);
		commentTable.add(comment2).width(265).height(45);
		comment2.setWidth(265);
		comment2.setAlignment(3);
		comment2.setWrap(true);
		commentTable.row();
		comment1 = new Label("", labelStyle);
		commentTable.add(comment1).width(265).height(45);
		comment1.setWidth(265);
		comment1.setAlignment(3);
		comment1.setWrap(true);
		commentTable.row();
		Label commentLabelTitle = new Label("Ghi chú", labelStyle);
		commentTable.add(commentLabelTitle).padTop(distanceY);

		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);
		frontStage.addActor(resultTable);
		// The table is positioned as a 500 by 332 box centered on the virtual screen.
		resultTable.setPosition(
				(Game.VIRTUAL_WIDTH - 500) / 2,
				(Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		resultTable.setScale(0);
		// Scaling pivots around (220, 166).
		resultTable.setOrigin(220, 166);
	}

	/**
	 * Empties every result row before a new set of results.
	 */
	private void clearResultLabel() {
		ten1.setText("");
		ten2.setText("");
		ten3.setText("");
		ten4.setText("");
		comment1.setText("");
		comment2.setText("");
		comment3.setText("");
		comment4.setText("");
		money1.setText("");
		money2.setText("");
		money3.setText("");
		money4.setText("");
	}

	/**
	 * Shows or hides the card counters of all four screen positions together.
	 */
	private void setVisibleCardRemain(boolean isVisible) {
		for (int i = 0; i < 4; i++) {
			cardRemainLabel[i].setVisible(isVisible);
		}
	}

	/**
	 * Fills the next result row: name, money change and a note built from the rank and penalty
	 * cards.
	 */
	private void showResultTable(User user, int seat,long money_change,int numbercardRemain,List<Integer> twoCard,List<Integer> threePair,List<Integer> fourKind, boolean threecard , String note,int rank) {
		// countSeat goes 0, 1, 2, 3 across calls and resetWorld sets it back to -1, so each match
		// fills rows 1 to 4 in result order.
		countSeat ++;
		String s1 = new String();
		Color my_color = Color.WHITE;
		BitmapFont fColor = FontFactory.getFont18();
		// The local player's row is yellow.
		if (seat == this.seat &&  this.seat != -1) {
			my_color = Color.YELLOW;
		}
		switch (rank) {
		case -2:
			s1 = "Thua Cóng";
			break;
		case -1:
			s1 = "Bét";
			break;
		case 1:
			s1 = "Nhất";
			break;
		case 2:
			s1 = "Nhì";
			break;
		case 3:
			s1 = "Ba";
			break;
		default:
			break;
		}
		// Penalties are appended as counts: fourKind holds 4 cards per set and threePair 2 per
		// pair, so 8 four-kind cards count as 2.
		if (twoCard != null && twoCard.size() > 0) {
			s1 += ", thối "+twoCard.size()+" heo";
		}
		if(threecard){
			s1 += ", thối 3 bích";
		}
		if(fourKind!=null && fourKind.size() >0){
			s1 += ", thối "+fourKind.size()/4 +" tứ quý";
		}
		if(threePair!=null && threePair.size() >0){
			s1 += ", thối "+threePair.size()/2 +" đôi thông";
		}
		if (note != null && !note.equals("")) {
			s1 += ". " + note;
		}
		
		// A fifth call in one match fills no row.
		if (countSeat == 0) {
			ten1.setText(checkLengthOfString(user.name, fColor, 130));
			money1
					.setText(money_change + Config.SUFFIX_MONEY);
			comment1.setText(s1);
			ten1.pack();
			money1.pack();
			comment1.pack();
			ten1.setColor(my_color);
			money1.setColor(my_color);
			comment1.setColor(my_color);
		} else if (countSeat == 1) {
			ten2.setText(checkLengthOfString(user.name, fColor, 130));
			money2
					.setText(money_change + Config.SUFFIX_MONEY);
			comment2.setText((s1));
			ten2.pack();
			money2.pack();
			comment2.pack();
			ten2.setColor(my_color);
			money2.setColor(my_color);
			comment2.setColor(my_color);
		} else if (countSeat == 2) {
			ten3.setText(checkLengthOfString(user.name, fColor, 130));
			money3
					.setText(money_change + Config.SUFFIX_MONEY);
			comment3.setText(s1);
			ten3.pack();
			money3.pack();
			comment3.pack();
			ten3.setColor(my_color);
			money3.setColor(my_color);
			comment3.setColor(my_color);

		} else if (countSeat == 3) {
			ten4.setText(checkLengthOfString(user.name, fColor, 130));
			money4
					.setText(money_change + Config.SUFFIX_MONEY);
			comment4.setText(s1);
			ten4.pack();
			money4.pack();
			comment4.pack();
			ten4.setColor(my_color);
			money4.setColor(my_color);
			comment4.setColor(my_color);
		}
	}

	// Sorts cards by shifted rank; cards of equal rank are ordered by descending suit.
	private List<Integer> sortListCard(List<Integer> listCard) {
		// Ranks are shifted so order runs 2 to 12, then 0, then 1; input values are copied, so the
		// caller's list is untouched.
		List<Integer> transList = new ArrayList<Integer>();

		List<Integer> resultList = new ArrayList<Integer>();
		for (int i = 0; i < listCard.size(); i++) {
			// Example keys: value 15 (rank 2) gives 0, 12 (rank 12) gives 10, 0 (rank 0) gives 11
			// and 1 (rank 1) gives 12.
			transList.add((listCard.get(i) % 13 - 2 + 13) % 13);
			resultList.add(listCard.get(i));
		}

		for (int i = 0; i < transList.size() - 1; i++) {
			for (int j = i + 1; j < transList.size(); j++) {
				// Swaps keep both lists in step; for [1, 15, 2] the result is [15, 2, 1], with 15
				// (suit 1) before 2 (suit 0) at the same rank.
				if (transList.get(i) > transList.get(j) || (transList.get(i) == transList.get(j)) && resultList.get(i)/13 < resultList.get(j)/13) {
					Integer temp = transList.get(i);
					transList.set(i, transList.get(j));
					transList.set(j, temp);
					Integer temp1 = resultList.get(i);
					resultList.set(i, resultList.get(j));
					resultList.set(j, temp1);
				}
			}
		}
		return resultList;
	}

	// Truncates the name with "..." so that it fits within the given width.
	private String checkLengthOfString(String userName, BitmapFont font,
			float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		// Room for "..." is reserved, so the kept prefix is at most width minus the ellipsis
		// width.
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			// Stops at the first character that makes the prefix too wide; characters after it are
			// dropped even if narrower.
			if (bound.width > width - off) {
				break;
			}
			result += ch[i];
		}

		// The ellipsis is added only when characters were dropped; an empty name stays empty.
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}

	/**
	 * Builds the back menu with stand, leave and close buttons, 65 units apart, hidden at scale 0.
	 */
	private void createBackOptionTable() {
		new TextButton.TextButtonStyle();
		backOptionsTable = new Table();
		// Claiming every touch keeps touches on the menu from reaching actors beneath it.
		backOptionsTable.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5,
				55);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font = FontFactory.getFont22();
		textBtStytle.fontColor = Color.WHITE;
		standButton = new TextButton("Đứng lên", textBtStytle);
		standButton.setBounds(0, 10, 200, 65);
		// Starts disabled; onBackPressed enables it when the player is seated.
		standButton.setColor(1, 1, 1, 0.2f);
		standButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(standButton.getColor().a == 1){
					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
		
					// game.stand_up asks the server to unseat the player, and the menu closes.
					connector.sendUDP("game.stand_up", params, false);
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
							Interpolation.swingOut), Actions.alpha(1,0.6f,Interpolation.fade)));
				}
				
			}
		});
		backOptionsTable.addActor(standButton);
		chonBanButton = new TextButton("Ra chọn bàn", textBtStytle);
		chonBanButton.setBounds(0, 65, 200, 65);
		chonBanButton.setColor(1, 1, 1, 1);
		chonBanButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(chonBanButton.getColor().a == 1){
					// A seated player asks the server to leave; a spectator changes state
					// directly.
					if (seat >= 0) {
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					} else {
						parent.changeState("ChoiceRoomState");
					}	
				}
				
			}
		});
		backOptionsTable.addActor(chonBanButton);
		dongButton = new TextButton("Đóng", textBtStytle);
		dongButton.setBounds(0, 130, 200, 65);
		dongButton.setColor(1, 1, 1, 1);
		dongButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Closing only scales the menu to 0, as onBackPressed does.
				if(dongButton.getColor().a == 1){
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
							Interpolation.swingIn), Actions.alpha(1,0.6f,Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(dongButton);
		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	/**
	 * Points the local player's avatar at the new URL through its Cloud component; nothing happens
	 * while unseated.
	 */
	@Override
	public void onChangeAvatar(String url) {
		if (seat >= 0 && users[seat] != null) {
			Cloud cloud = users[seat].getComponent(Cloud.class);
			if (cloud != null) {
				cloud.url = url;
			}
		}
	}

	/**
	 * Sets the local player's displayed money outright.
	 */
	@Override
	public void onChangeMoney(long money) {
		
			if (seat >= 0 && users[seat] != null) {
				User user = users[seat]
						.getComponent(User.class);
				if (user != null) {
					user.money = money;
				}
			}
	}

	/**
	 * Adds the bonus to the displayed money of the given seat rather than replacing it.
	 */
	@Override
	public void onBonusMoney(int seat, long money) {
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat]
					.getComponent(User.class);
			if (user != null) {
				user.money += money;
			}
		}
	}

	/**
	 * Returns the local server seat, or -1 while only watching.
	 */
	@Override
	public int getMySeat() {
		return seat;
	}

	private boolean checkThreeCub(List<Integer> cardRemains) {
		for(int i = 0; i < cardRemains.size();i++){
			if(cardRemains.get(i) == 41){
				return true;
			}
		}
		return false;
	}

	private long checkQuitMoney() {
		return 0;
	}
}
