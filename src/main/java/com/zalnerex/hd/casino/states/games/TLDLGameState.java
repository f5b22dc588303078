/*
 * Runs the client side of a four-seat card table: it turns server commands into entity-system
 * sprites, scene2d widgets and sounds, and sends the local player's seat, ready, play, skip,
 * stand-up and chat actions back through connector. Server replies arrive in
 * onUpdateResponseQueue, which updates shared arrays before calling the drawing helpers: users is
 * indexed by server seat, while seats, charCard, cardRemain, cardRemainLabel and countCard are
 * indexed by view position, computed as (seat - caculateSeat + 4) % 4. The local hand is kept in
 * cardRemainEntity, with rank read as value % 13 and suit as value / 13; the check* helpers search
 * it for combinations that the click observers then select. onRender runs the world and draws the
 * passive render systems and the two stages in a fixed layer order each frame.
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
import java.text.NumberFormat;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalnerex.hd.casino.components.Cloud;

/**
 * load, initialize, onUpdate, onRender and onUpdateResponseQueue are GameState hooks; initialize
 * reads atlases from the AssetManager that load queued, so they must have finished loading before
 * it runs.
 */
public class TLDLGameState extends GameState {

    /**
     * Handles touches on the local hand; its selection is what the fight button sends and what the
     * suggestion observers read, replace and extend.
     */
    private TouchedCardHandlerSystem cardHandlerSystem;
    private UserHandlerSystem userHandlerSystem;
    /**
     * The five render systems are registered as passive in initWorld, so world.process skips them
     * and onRender calls their process itself, in layer order.
     */
    private SceneRenderSystem sceneRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private UserRenderSystem userRenderSystem;
    private AnimationRenderSystem animationRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;
    private TextureRegion background;

    // Player
    private int seat;
    /**
     * Server seat of the host, -1 until table_info or player_seat supplies it; a seated host gets
     * the start button instead of the countdown.
     */
    private int host;
    /**
     * Seat last clicked on a seat button, kept until choose_seat answers can_seat 1 and it is sent
     * again as game.player_seat.
     */
    private int seatSelect;
    /**
     * Indexed by server seat, but each button is placed at the chair spot of that seat's view
     * position by setPositionSelectSeat.
     */
    private Button[] selectSeatButton;
    /**
     * Row counter for the result board; resetWorld sets it to -1 and showResultTable increments it
     * before use, so the first result fills row 0.
     */
    private int countSeat;
    /**
     * Avatar entities indexed by server seat 0..3; null marks an empty seat, and most branches
     * test it before touching a seat.
     */
    private Entity[] users;
    /**
     * Per view position, the single value-52 card entity that stays on screen as another player's
     * closed hand; deleted when that count reaches zero, the player leaves or results are shown.
     */
    private Entity[] charCard;
    /**
     * Entities of the local hand keyed by card value; deleteCard removes the entry whenever a card
     * leaves the hand.
     */
    private WeakHashMap<Integer, Entity> cardByValue;
    /**
     * Entities of cards lying on the table keyed by card value; new_round and resetWorld empty it.
     */
    private WeakHashMap<Integer, Entity> cardFight;
    /**
     * Empty-chair sprites indexed by view position; a chair is deleted when a player occupies that
     * view position and recreated by deletePlayer, reseating or table_info.
     */
    private Entity[] seats;
    /**
     * Per view position, popups that show how many cards a loser still holds; they start at scale
     * 0 and showCountCard animates them.
     */
    private Table[] countCard;
    /**
     * Cards left per view position, set to 13 on deal and decremented by fightCard for other
     * players; checkQuitMoney also reads it to see whether anybody has played yet.
     */
    private int[] cardRemain;
    private Label[] cardRemainLabel;

    // Card
    private List<Entity> result;
    /**
     * Card values of the local hand in sortListCard order after deal_card; the combination
     * searches scan it in a single pass and rely on ranks ascending.
     */
    private List<Integer> cardRemainEntity;
    /**
     * The play the local player must beat: the last cards played by another player, empty when the
     * local player leads. Its size selects the branch in suggestionCard and suggetsSelectedCard.
     */
    private List<Integer> listFightCard;
    /**
     * Snapshot of the handler's selected cards taken on each click inside the observers.
     */
    private List<Integer> listCardSelected;
    /**
     * One-shot suggestion: the observer installed by showSuggest selects these cards when every
     * selected card belongs to them, then empties the list.
     */
    private List<Integer> resultSuggest;

    // Game setting
    private int turn, caculateSeat;
    /**
     * True from the local deal until finish_match, finish_special or leaving the seat;
     * onBackPressed then warns about the quit penalty.
     */
    private boolean iPlaying;
    /**
     * Bouncing hint shown by suggestionCard when nothing in the hand beats listFightCard.
     */
    private Image arrow;

    private Table backOptionsTable;
    /**
     * Popup placed near a player who skipped; scale 0 keeps it hidden between uses.
     */
    private Table boluot;
    /**
     * Alpha 1 means enabled: nextTurn raises it when the server allows a skip, and the click
     * handler ignores taps while it is at 0.2.
     */
    private TextButton boluotButton;
    private Image buttonBackground;
    /**
     * The one click observer currently registered on cardHandlerSystem; every install removes the
     * previous one first, so only one reacts to a tap.
     */
    private SystemObserver cardObserver;
    /**
     * Chat history panel; opening and closing only animate scale and alpha, and onUpdate adds rows
     * only while its alpha is exactly 1.
     */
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
    /**
     * Seconds left to hold the current preview line before the next scroll step starts.
     */
    private float delayPreviewMessage;
    private TextButton dongButton;
    private Sound fightCardSound;
    private NinePatch fitPatch;
    private BitmapFont font13;
    /**
     * Server flag from table_info, player_seat or update_host saying a match is running; iPlaying
     * instead says whether the local player is in it.
     */
    private boolean isPlaying;
    private boolean isReturn;
    /**
     * Armed when the local player's turn timer starts; onUpdate sends game.turn_time_out once when
     * the timer runs out and disarms it.
     */
    private boolean isSendTimeOut;
    Label.LabelStyle labelStyle;
    private int last_fight_turn;
    /**
     * Per-player states of a match joined while running; emptied at the start of the next
     * table_info.
     */
    private ISFSArray listPlayersState;
    private Sound lostGame;
    private Sound lowestSound;
    private Table messageContainer;
    /**
     * Lines of the one-line chat preview, stacked messageDistance apart in y; onUpdate scrolls
     * them down and drops the head each step.
     */
    private Vector<Message> messageQueue;
    private ScrollPane messageScroll;
    /**
     * Rows of the chat board, newest first.
     */
    private Vector<Message> messages;
    private int minJoin;
    private Label money1;
    private Label money2;
    private Label money3;
    private Label money4;
    /**
     * Messages waiting for the board; onUpdate moves one per frame while the board is open.
     */
    private Vector<Message> newMessages;
    private Button okButton;
    private Label pheLabel;
    /**
     * Turn length passed to setTimerToPlayer for each new turn; resetSeat sets it to 20.
     */
    private int playingDuration;
    private Image preparingPlayImage;
    private Button quitButton;
    private Table resultTable;
    private Button sendButton;
    /**
     * Per view position, how many cards have reached the table this round; fightCard shifts each
     * new card 20 px by this count.
     */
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
    /**
     * Seconds elapsed in the current 0.5 s scroll step of the preview strip.
     */
    private float time;
    private int waitingDuration;
    private Sound winGame;
    private final int THUA_CONG;
    private final int THUA_TRANG;
    private final int THUA_THUONG;
    private String name;
    private String id;
    private String avatarUrl;
    /**
     * Seconds left on the pre-match countdown; the countdown action shows the value, then
     * decrements it, once per second.
     */
    private int countDown;
    /**
     * Vertical spacing of preview lines and also the distance one scroll step travels.
     */
    private int messageDistance;
    private boolean notSuggest;
    /**
     * Time in milliseconds at which the looping deal sound started, or -1 when none is playing;
     * onRender stops the sound 1.5 s later.
     */
    private long countSoundDealCard;
    List<Integer> temp;

    /**
     * Loads and releases the two UI atlases and hands out their regions and nine-patches by name.
     */
    private StateLoader loader;

    /**
     * Sets defaults only; arrays, widgets and systems are built later by initialize, once the
     * atlases queued by load are available.
     */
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

    /**
     * Queues the five game atlases; unload releases the same paths, so the two lists must be
     * edited together.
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

    /**
     * Order matters: initWorld creates cardHandlerSystem, which the button listeners and the input
     * multiplexer use, and the seat fields are reset only after the UI exists.
     */
    @Override
    protected void initialize() {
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
        // background and fitPatch are kept across re-initialisation; unload nulls background so it
        // is fetched again from the reloaded atlas.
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
        seat = -1;
        host = -1;
        turn = -1;
        countSeat = -1;
        iPlaying = false;

        // Processors are asked in this order and stop at the first that handles an event, so a
        // touch claimed by the keyboard or a front-stage widget never reaches the card and user
        // handlers or the back stage.
        final InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(inputs);

    }

    /**
     * Forgets the local seat, returns the view rotation to seat 0 and restores the 20 s turn
     * length.
     */
    private void resetSeat() {
        seat = -1;
        caculateSeat = 0;
        playingDuration = 20;
    }

    /**
     * Per frame: scrolls the chat preview strip, feeds at most one queued message into the chat
     * board, reports the local player's expired turn, and places inviteButton at y 380 while the
     * control bar is visible and 422 otherwise.
     */
    @Override
    protected void onUpdate(float deltaT) {
        // Scroll the preview messages up one slot, then hold for a while before the next one
        if(messageQueue.size() > 1) {
            // Only scrolls while a second line is waiting; a single line stays where it is.
            if(delayPreviewMessage <= 0) {
                // Speed that covers messageDistance in 0.5 s: 30 / 0.5 = 60 px per second.
                float step = messageDistance / 0.5f;
                time += deltaT;
                if(time >= 0.5f) {
                    // Shortens the last frame's step so the total travel is exactly
                    // messageDistance: with time 0.48 and deltaT 0.05, time becomes 0.53 and
                    // deltaT 0.02.
                    deltaT += (0.5f - time);
                    delayPreviewMessage = 3f;
                    // The head line has scrolled past the clip rectangle of drawPreviewChat and is
                    // dropped before the remaining lines move.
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
            // With one line or none the hold is cleared, so a newly arriving second line starts
            // scrolling at once.
            delayPreviewMessage = 0;
        }

        // Rebuild the chat board only while it is fully visible
        if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            // Inserted at index 0 so the newest message heads the board, then every row is rebuilt
            // from messages.
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2/255f, 202/255f, 176/255f, 1));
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
            // The scroll pane grows with its content up to 510 by 260 and keeps its top edge at y
            // 270, since y is 320 - height - 50.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        // Only the local player's own turn is checked here.
        if(seat >= 0 && seat == turn && users[seat] != null) {
            User use = users[seat].getComponent(User.class);
            // isSendTimeOut is cleared before sending, so the request goes out once per turn
            // although the duration stays at or below zero on later frames.
            if(use != null && use.duration <= 0 && isSendTimeOut) {
                isSendTimeOut = false;
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            }
        }
        if (buttonBackground.isVisible()) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }

    /**
     * Dispatches one server command by name; each branch reads its fields from params and updates
     * the seat arrays, widgets and entities. Seat numbers from params index users and
     * selectSeatButton directly, so they are expected in 0..3.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {

        if(cmd.equals("table_info")) {
            if (listPlayersState != null){
                // remove from the end so that no element is skipped
                for (int i = listPlayersState.size() - 1; i >= 0; i--) {
                    listPlayersState.removeElementAt(i);
                }
            }

            // Snapshot of the table on entering: host, match flag, fee and minimum stake, then the
            // local profile and every seated player.
            host = params.getInt("host_id");

            isPlaying = params.getBool("is_playing");
            table_fee = params.getInt("table_fee");
            minJoin = params.getInt("min_join_room");

            // Fee label, seat buttons and all four chairs are created first; the player loop below
            // then removes chairs and buttons of occupied seats.
            createInfoTable();
            createButtonSelectSeat(true);
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }
            ISFSObject playerInfo = params.getSFSObject("player_info");

            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            Info.VIP = playerInfo.getInt("is_vip") == 1 ? true : false;

            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                boolean isVip = player.getInt("is_vip") == 1 ? true : false;

                createNewPlayer(nick, id, avatar, money, seat, state, isVip);
                setOffSelectSeatButton(selectSeatButton[seat]);
                // View position of this player's seat; with caculateSeat 1, seat 3 maps to (3 - 1
                // + 4) % 4 = 2.
                int index = (seat - caculateSeat + 4) % 4;
                if (seats[index] != null) {
                    seats[index].deleteFromWorld();
                    seats[index] = null;
                }
            }

            // Two-player rooms: every remaining chair and its button go, and only playable seats
            // are offered again. Here s serves both as view position for createSeat and as seat
            // for the button; the two agree while caculateSeat is 0.
            if (Info.RoomCapacity == 2){
                for (int i = 0; i < seats.length; i++){
                    if (seats[i] != null){
                        seats[i].deleteFromWorld();
                        seats[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }
                if (listPlayers.size() == 1){
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    // The free seat faces the lone player: a player in seat 1 leaves seat (1 + 2)
                    // % 4 = 3.
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                }
                else if (listPlayers.size() == 0){
                    createSeat(0);
                    selectSeatButton[0].setVisible(true);
                    createSeat(2);
                    selectSeatButton[2].setVisible(true);
                }
            }

            // Toast text is chosen by whether fewer players than Info.RoomCapacity are listed.
            if (listPlayers.size() < Info.RoomCapacity) {
                toast("B\u1ea1n h\u00e3y ng\u1ed3i xu\u1ed1ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u ch\u01a1i game");
            } else {
                toast("B\u00e0n ch\u01a1i \u0111\u00e3 \u0111\u1ea7y!");
            }

            // Joining a running match: the cards on the table are redrawn as if last_fight_turn
            // had just played them, listFightCard is emptied again so no suggestion targets them,
            // and each player's stack and count are shown.
            if (isPlaying) {

                ISFSObject match_info = params.getSFSObject("match_info");
                listPlayersState = match_info.getSFSArray("list_player_state");
                turn = match_info.getInt("fight_turn");
                last_fight_turn = match_info.getInt("last_fight_turn");
                listFightCard.clear();
                listFightCard.addAll(match_info.getIntArray("card_on_table"));
                fightCard(listFightCard, last_fight_turn);
                listFightCard.clear();
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int s = player.getInt("seat");
                    showPlayGame(s, remains_card);
                }
            }
            // Marks the host's avatar; skipped when no player sits in the host seat.
            if (host != -1 && users[host] != null) {
                users[host].getComponent(User.class).isHost = true;
            }
        }

        else if(cmd.equals("choose_seat")){
            // can_seat 0 refuses the seat and shows the server's text; since a click hides every
            // seat button, the free ones are shown again. can_seat 1 confirms with
            // game.player_seat for the remembered seatSelect.
            int canSeat = params.getInt("can_seat");
            if (canSeat == 0){
                String des = params.getUtfString("des");
                toast(des);

                // Two-player rooms offer the seats whose chair sprite still exists; other rooms
                // offer every seat without a player.
                if (Info.RoomCapacity == 2){
                    for (int i = 0; i < seats.length; i++){
                        if (seats[i] != null){
                            selectSeatButton[i].setVisible(true);
                        }
                    }
                }
                else {
                    for (int i = 0; i < 4; i++){
                        if (users[i] == null){
                            setOnSelectSeatButton(selectSeatButton[i]);
                        }
                    }
                }
            }
            else if (canSeat == 1){
                ISFSObject param = new SFSObject();
                param.putInt("seat", seatSelect);
                connector.sendUDP("game.player_seat", param, false);

            }
        }

        else if(cmd.equals("ask_vip")){
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        }

        else if(cmd.equals("player_seat")) {
            // The local player sat down. Outside a match the view is rotated so the local seat
            // becomes view position 0; during a match the old rotation is kept until new_match.
            int canSeat = params.getInt("can_seat");
            dangxemLabel.setVisible(false);
            if (canSeat == 1) {
                host = params.getInt("host_id");

                isPlaying = params.getBool("is_playing");
                int state = params.getInt("state");
                long money = params.getLong("total_money");
                seat = params.getInt("seat");
                if (!isPlaying){
                    // caculateSeat changes before createNewPlayer, reseating and
                    // setPositionSelectSeat, since all three place things by the rotated view
                    // position.
                    caculateSeat = seat;
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                    reseating();
                    setPositionSelectSeat();
                    if (Config.SOUND){
                        startGame.play();
                    }
                }
                else
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);

                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }

                // Only a seated host outside a match gets the lock button.
                if (!isPlaying && seat >= 0 && seat == host) {
                    showLockButton(true);
                } else {
                    showLockButton(false);
                }
                showInviteButton(true);

                // Removes chairs under every occupied seat after the rotation; i is a seat and
                // index its view position.
                for (int i = 0; i < 4; i++){
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] != null && seats[index] != null){
                        seats[index].deleteFromWorld();
                        seats[index] = null;
                    }
                }
            }
        }

        else if(cmd.equals("new_player")){
            // Another player sat down: their entity replaces any earlier one for that seat, the
            // seat's button and chair go, and game.draw_user is sent with the seat.
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            boolean z = params.getInt("is_vip") == 1 ? true : false;
            int index = (playerSeat - caculateSeat + 4) % 4;
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, z);
            ISFSObject param = new SFSObject();
            param.putInt("seat", playerSeat);
            connector.sendUDP("game.draw_user", param, false);

            setOffSelectSeatButton(selectSeatButton[playerSeat]);

            if (seats[index] != null){
                seats[index].deleteFromWorld();
                seats[index] = null;
            }
        }

        else if(cmd.equals("new_match")){
            // A seated local player whose view still uses an older rotation is rotated to their
            // own seat before the reset.
            if (seat != -1 && seat != caculateSeat){
                caculateSeat = seat;
                reseating();
                setPositionSelectSeat();
            }
            if (seat >= 0)
                showInviteButton(true);

            // reset clears the previous match's cards, timers and sounds before the countdown
            // starts.
            reset();
            startCountDown();
        }

        else if(cmd.equals("reset_match")){
            // Stops the pre-match countdown and hides the start button after a reset.
            reset();
            startButton.setVisible(false);
            countDownLabel.clearActions();
        }

        else if(cmd.equals("deal_card")){

            // Dealing ends the countdown, and the first player to act gets a full turn timer.
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
            turn = params.getInt("fight_turn");

            // set timer cho nguoi di dau tien
            setTimerToPlayer(turn, playingDuration);
            // Only a seated local player whose view is rotated to their own seat receives a hand;
            // everyone else, spectators included, sees closed stacks of 13.
            if (seat == caculateSeat && seat != -1) {
                startButton.setVisible(false);
                showInviteButton(false);
                iPlaying = true;
                setVisibleAllButton(true);
                List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
                cardRemainEntity.clear();
                // The server's cards are sorted with sortListCard; the hand layout at x = i * 50 +
                // 100 and every combination search depend on that order.
                cardRemainEntity = sortListCard(listCards);
                movePlayerToPlayingSeat();
                dealCards(cardRemainEntity);
                // Opening turn: there is nothing to beat, so listFightCard is emptied and the
                // free-play observer is installed.
                if (turn == seat) {
                    danhButton.setColor(1, 1, 1, 1);

                    listFightCard.clear();
                    showSuggestFight();
                }
            } else {
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null)
                        showPlayGame(i, 13);
                }
            }
        }

        else if(cmd.equals("player_leave")){

            // The local variable shadows the field here: seat is the leaving player and this.seat
            // the local one.
            int seat = params.getInt("seat");
            int reason = params.getInt("reason");
            deletePlayer(seat);

            if (seat == this.seat){
                iPlaying = false;
                // Reasons 3 and 4 keep the local player at the table as a spectator with hand and
                // controls cleared; every other reason returns to the room list.
                if (reason == 3 || reason == 4){
                    this.seat = -1;
                    dangxemLabel.setVisible(true);
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clear();
                    arrow.setVisible(false);
                    setVisibleAllButton(false);
                    showLockButton(false);
                    showInviteButton(false);
                    for (int i = 0; i < cardRemainEntity.size(); i++)
                        deleteCard(cardRemainEntity.get(i));
                }else{
                    parent.changeState("ChoiceRoomState");
                }

                // The toasts for reasons 0 and 4 and the change-state message for reason 6 are
                // shown regardless of the branch above.
                switch (reason) {
                    case 0:
                        toast("B\u1ea1n r\u1eddi b\u00e0n do kh\u00f4ng thao t\u00e1c");
                        break;
                    case 4:
                        toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i");
                        break;
                    case 6:
                        ((Casino) parent)
                                .addChangeStateMessage("B\u1ea1n b\u1ecb \u0111\u1ea9y ra kh\u1ecfi b\u00e0n ch\u01a1i v\u00ec k\u1ebft n\u1ed1i m\u1ea1ng kh\u00f4ng \u1ed5n \u0111\u1ecbnh!");
                        break;
                }
            }else{
            	// Another player left: with one player or none remaining, the pending countdown
            	// and the start button are withdrawn.
            	int numberRemain = 0;
            	for (int i = 0; i < users.length; i++)
                    if (users[i] != null) 
                    	numberRemain++;
            	if(numberRemain <= 1){
            		preparingPlayImage.setVisible(false);
                    countDownLabel.clearActions();
                    startButton.setVisible(false);	
            	}
            }
            
            // A standing local player is offered every empty seat whose chair is shown.
            if (this.seat == -1){
                for (int i = 0; i < 4; i++){
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] == null && seats[index] != null)
                        setOnSelectSeatButton(selectSeatButton[i]);
                }
            }
        }
        else if(cmd.equals("update_host")){
            // Host handover; updateHost also decides whether the new host sees the start and lock
            // buttons.
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        }
        else if(cmd.equals("update_money")){
            int seat = params.getInt("seat");
            long new_money = params.getLong("new_money");
            long delta_money = params.getLong("delta_money");
            updateMoney(seat, new_money, delta_money);
        }
        else if(cmd.equals("fight")){
            // can_fight 1 means the play was accepted: the cards move to the table and the
            // player's timer stops.
            int canFight = params.getInt("can_fight");
            if (canFight == 1){
                int seat = params.getInt("player_fight");
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");

                fightCard(cards, seat);

                if (users[seat] != null)
                    setTimerToPlayer(seat, 0);

                listFightCard.clear();
                // Another player's play becomes the target to beat; after the local player's own
                // play the list stays empty and the skip button is dimmed.
                if (seat != this.seat  && this.seat != -1) {
                    listFightCard.addAll(cards);


                }
                else {
                    boluotButton.setColor(1, 1, 1, 0.2f);
                }

            } else {
                // Rejected play: the fight button is re-enabled so the player can try again.
                toast("\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
                danhButton.setColor(1, 1, 1, 1);

                int reason = params.getInt("reason");
                // Reason 5 names the one card that must be played: the current selection is
                // dropped and that card becomes the one-shot suggestion, so tapping it selects it.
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
        }
        else if(cmd.equals("fight_turn")){
            // Moves the turn; the timeout request is armed when the new turn is the local
            // player's.
            int newTurn = params.getInt("fight_turn");
            int canSkip = params.getInt("can_skip");
            nextTurn(newTurn, canSkip);
            if (newTurn == seat) {
                isSendTimeOut = true;
            }
        }
        else if(cmd.equals("skip")){
            // The id field carries the skipping seat; the local player's selection is dropped when
            // it is theirs, and the skip popup is shown by that seat.
            int seat = params.getInt("id");
            int can_skip = params.getInt("can_skip");
            if (can_skip == 1){
                if (seat == this.seat) {
                    List<Integer> cardSelect = cardHandlerSystem.getSelectedCards();
                    cardHandlerSystem.unselectCards(cardSelect);
                }
                arrow.setVisible(false);
                setTimerToPlayer(seat, 0);
                showBoluot(seat);
            }
        }
        else if (cmd.equals("new_round")) {
            // New round: every table card is deleted, the layout counters restart, and with
            // listFightCard empty the next play is free.
            Iterator it = cardFight.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }
            // Resets the four per-view layout counters, so the round's first cards land at the
            // base positions again.
            for (int i = 0; i < 4; i++) {
                soBaiDanh[i] = 0;
            }
            listFightCard.clear();
            showSuggestFight();
        }
        else if (cmd.equals("finish_match")){
            // Match results, one entry per player with money, remaining cards and penalty lists;
            // each entry is drawn at the seat and written to the next board row.
            clearResultLabel();
            iPlaying = false;
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++){
                ISFSObject result = results.getSFSObject(i);
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                int seat = result.getInt("seat");
                boolean remain_three_cub = result.getBool("remain_three_cub");
                String note = result.getUtfString("note");
                // 2 marks an ordinary loss; a loser still holding all 13 cards gets 0, which
                // showResult draws with its own animation and sound.
                int typeLost = 2;
                List<Integer> listCardRemain = (List<Integer>) result.getIntArray("card_remains");
                List<Integer> twoCard = (List<Integer>) result.getIntArray("list_two_card");
                List<Integer> threePair = (List<Integer>) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List<Integer>) result.getIntArray("list_four_of_kind");
                if (listCardRemain.size() == 13)
                    typeLost = 0;
                if (seat >= 0 && users[seat] != null)
                    showResult(seat, money_change, total_money, listCardRemain, typeLost);
                setVisibleCardRemain(false);

                if (seat >= 0 && users[seat] != null)
                    showResultTable(users[seat].getComponent(User.class), seat, money_change, listCardRemain.size(), twoCard, threePair, fourKind, remain_three_cub, note);
            }

            // Board timing: waits 3 s so the seat animations play first, pops in over 0.4 s, stays
            // 2 s, then shrinks and fades.
            resultTable.clearActions();
            resultTable.addAction(Actions.sequence(
                    Actions.delay(3),
                    Actions.parallel(
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)
                    ),
                    Actions.delay(2),
                    Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    )
            ));
        }
        else if (cmd.equals("finish_special")){
            // Special win: finish_type picks the animations in showResultSpecial and set_special
            // lists the winning cards laid out in the middle.
            clearResultLabel();
            iPlaying = false;
            int type = params.getInt("finish_type");
            ISFSArray results = params.getSFSArray("game_result");
            List<Integer> specialCard = (List<Integer>) params.getIntArray("set_special");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                List<Integer> listCardRemain = (List<Integer>) result.getIntArray("card_remains");
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                List<Integer> twoCard = (List<Integer>) result.getIntArray("list_two_card");
                List<Integer> threePair = (List<Integer>) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List<Integer>) result.getIntArray("list_four_of_kind");
                int seat = result.getInt("seat");
                setVisibleCardRemain(false);
                showResultSpecial(seat, money_change, total_money, type);
                if (users[seat] != null)
                    showResultTable(users[seat].getComponent(User.class), seat, money_change, listCardRemain.size(), twoCard, threePair, fourKind, false, "");
                // Restarted for each result, so the board's 3 s delay counts from the last one.
                resultTable.clearActions();
                resultTable.addAction(Actions.sequence(
                        Actions.delay(3),
                        Actions.parallel(
                                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)
                        ),
                        Actions.delay(2),
                        Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        )
                ));
            }
            showSpecialCard(specialCard);

        }
        else if(cmd.equals("reset_match")){

            Iterator it = cardByValue.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }

             it = cardFight.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }

            for (int i = 0; i < 4; i++){
                cardRemainLabel[i].setVisible(false);
                if (charCard[i] != null){
                    charCard[i].deleteFromWorld();
                    charCard[i] = null;
                }
                if (users[i] != null)
                    setTimerToPlayer(i, 0);
            }
            setVisibleAllButton(false);
            startButton.setVisible(false);
            arrow.setVisible(false);
            movePlayerToPreparingSeat();
        }
        else if(cmd.equals("request_leave")){
            // Any permit other than 1 produces a toast.
            int permit = params.getInt("permit");
            if (permit != 1){
                toast("B\u1ea1n \u0111\u00e3 \u0111\u0103ng k\u00fd r\u1eddi b\u00e0n ch\u01a1i sau khi h\u1ebft v\u00e1n!");
            }
        }
        else if(cmd.equals("new_level")){
            // Level-up effect placed at the avatar position offset by 36 in x and 45 in y.
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                Position p = users[seat].getComponent(Position.class);
                if (p != null)
                    showLevelUp(p.x + 36, p.y + 45, level);
            }

        }

    }

    /**
     * Overwrites the User component's money with the server's total; an empty seat is ignored.
     */
    private void setMoneyToPlayer(int seat, long money){

        if (users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                user.money = money;
            }
        }
    }

    /**
     * Restarts a seat's turn timer: time goes back to 0 and duration becomes the allowed length, 0
     * for none. For the local seat it also arms the timeout request when duration is positive and
     * disarms it otherwise.
     */
    private void setTimerToPlayer(int seat, int duration){
        if (users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                user.time = 0;
                user.duration = duration;
                if (duration > 0){
                    if (seat == this.seat)
                        isSendTimeOut = true;
                } else if (seat == this.seat)
                    isSendTimeOut = false;
            }
        }
    }

    /**
     * Per frame: world.process runs the active systems, the background is drawn over the whole
     * window, then the passive renderers draw inside the game viewport in the order scene, users,
     * back stage, cards, numbers, animations, chat preview, front stage.
     */
    @Override
    protected void onRender(SpriteBatch batch) {
        world.process();

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        Gdx.gl.glViewport(0, 0, width, height);
        // Background and control-bar patch are drawn with blending off over the full window,
        // before the viewport is narrowed to the game area.
        batch.disableBlending();
        batch.draw(this.background, 0, 0);
        // The patch behind the control bar is only drawn while the game viewport starts above y 0.
        if(buttonBackground.isVisible()&&parent.getViewPort().y>0.0f)
            fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(), buttonBackground.getWidth(), buttonBackground.getHeight());
        batch.enableBlending();

        // Flushes what was drawn under the full-window viewport before switching to the game
        // viewport.
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y,
                (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();
        // The batch is ended around each stage draw so its queued sprites reach the screen first
        // and the stage's widgets layer above them; begin resumes it for the next layer.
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

        drawPreviewChat(batch);
        
        // Cut the deal sound off once it has played for 1.5 seconds
        if (countSoundDealCard != -1 && System.currentTimeMillis() - countSoundDealCard > 1500) {
            dealCardSound.stop();
            countSoundDealCard = -1;
        }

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

    /**
     * Releases what load queued; background is nulled so initialize fetches the region again from
     * a freshly loaded atlas.
     */
    @Override
    public void unload() {
        AssetManager asset = parent.getAssetManager();
        asset.unload("data/casino/cards.pack");
        asset.unload("data/casino/user.pack");
        asset.unload("data/casino/scene.pack");
        asset.unload("data/casino/animation.pack");
        asset.unload("data/casino/numbers.pack");
        background = null;
        loader.unload();
    }

    /**
     * The sounds must already be loaded in the AssetManager, since get does not load them.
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
     * Systems registered without the passive flag run in world.process; those registered with true
     * only run when onRender calls them, after setting their batch.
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

        // Several cards can be selected at once.
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
        cardHandlerSystem.setOnlyChoice(true);

        // All systems must be set before world.initialize; the render systems receive their
        // atlases after it.
        world.initialize();

        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack",
                TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

        // The table sprite variant depends on Info.RoomVip.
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
     * Builds every widget once. Buttons here use alpha 1 to mean enabled and 0.2 to mean disabled,
     * and their click handlers test the alpha rather than a disabled flag.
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

        // Pressed look on left-button down; release sends game.ready with the local seat and hides
        // the button until the next match.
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
                startButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                SFSObject object = new SFSObject();
                object.putInt("seat", seat);
                connector.sendUDP("game.ready", object, false);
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
        // Fight button on the right of the control bar, skip button on the left, both starting
        // dimmed and hidden.
        danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
        danhButton.getLabelCell().padBottom(10);
        danhButton.setColor(1f, 1f, 1f, 0.2f);
        danhButton.setVisible(false);
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button only reacts while fully opaque, i.e. on this player's turn
                if (danhButton.getColor().a == 1) {
                    // Sends the handler's current selection as it is; the fight reply decides
                    // whether it was valid and re-enables the button if not.
                    List<Integer> list = cardHandlerSystem.getSelectedCards();
                    if (list.size() <= 0) {
                        toast("Bạn chưa chọn quân bài để đánh");
                    } else {
                        SFSObject object = new SFSObject();
                        object.putInt("seat", seat);
                        object.putIntArray("cards", list);
                        connector.sendUDP("game.fight", object, false);
                        // Dimmed at once so a second tap cannot send the same play twice.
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
                // Enabled by nextTurn only when the server allows a skip.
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

        // The four count labels share the big style and start at 13; dealCards and showPlayGame
        // place them per view position.
        for (int i = 0; i < 4; ++i) {
            cardRemain[i] = 13;
            cardRemainLabel[i] = new Label("13", style);
            frontStage.addActor(cardRemainLabel[i]);
        }
        setVisibleCardRemain(false);

        arrow = new Image(loader.assignRegion("arrow"));
        arrow.setVisible(false);
        frontStage.addActor(arrow);

        // Shown during the pre-match countdown for players who are not the host.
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

        // Scale 0 keeps the skip popup hidden; showBoluot animates it in and back to 0.
        boluot = new Table();
        boluot.setTransform(true);
        Label.LabelStyle boluotStyle = new Label.LabelStyle(font13, Color.BLACK);
        boluotStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        Label bl = new Label("Bỏ lượt", boluotStyle);
        boluot.addActor(bl);
        boluot.setScale(0);
        boluot.setOrigin(bl.getWidth() / 2f, bl.getHeight() / 2f);
        frontStage.addActor(boluot);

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
        // Opens the chat board by scaling it to 1 and fading it in; onUpdate only adds rows once
        // alpha reaches 1.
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
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
            }
        });

        frontStage.addActor(chatButton);

        chatBoard = new Table();
        chatBoard.setTransform(true);
        // The board sits 5 px from the right edge with a width of 600.
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

        Image background = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(background);

        upRegion = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(upRegion), null);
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
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        upRegion = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(upRegion), null);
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
                // Whitespace-only text is not sent, but the field is cleared either way.
                String message = chatField.getText();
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

        // Done on the virtual keyboard sends the same way as the send button.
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
        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Re-registers the field with the virtual keyboard on each touch.
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
        });

        messageContainer = new Table();

        messageScroll = new ScrollPane(messageContainer);
        // Scrolls vertically only.
        messageScroll.setScrollingDisabled(true, false);
        messageScroll.setPosition(20, 10);

        chatBoard.addActor(messageScroll);

        // Scale animations pivot on the local point (560, 10); scale 0 keeps the board closed at
        // start.
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

        initUserInfoBoard();
    }

    /**
     * Clears the UI, the world and the sounds left from the previous match, in that order.
     */
    private void reset() {
        resetUI();
        resetWorld();
        resetSound();
    }

    /**
     * Restores every counter to 13, undims every avatar to brightness 1 and removes the
     * closed-hand stacks.
     */
    private void resetUI() {
        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);
        for (int i = 0; i < 4; i++) {
            cardRemain[i] = 13;
            cardRemainLabel[i].setText("13");
            if (users[i] != null) {
                users[i].getComponent(Brightness.class).value = 1f;
            }
            if (charCard[i] != null) {
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
        }
    }

    /**
     * The seated host gets the start button; every other client shows a 15 s countdown instead.
     */
    private void startCountDown() {
        if (seat == host && seat != -1) {
            startButton.setVisible(true);
        } else {
            countDown = 15;
            preparingPlayImage.setVisible(true);
            countDownLabel.clearActions();
            // shows one number per second until the countdown reaches zero
            countDownLabel.addAction(Actions.forever(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // After zero the action still runs each second, only keeping the image
                            // hidden, until deal_card, reset_match or update_host clears the
                            // label's actions.
                            if (countDown > 0) {
                                if (Config.SOUND) {
                                    countDownSound.play();
                                }
                                String value = String.valueOf(countDown);
                                Entity e = EntityFactory.createNumbers(world, 394, 212, 0, value, "big_numbers",
                                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                                EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
                                e.addToWorld();
                                countDown--;
                            } else {
                                preparingPlayImage.setVisible(false);
                            }
                        }
                    }), Actions.delay(1)
            )));
        }
    }

    /**
     * Deletes every entity in the cards and animation groups, clears the card maps and lists, puts
     * all players back in PLAYING state with stopped timers, and tweens them to their waiting
     * positions.
     */
    private void resetWorld() {
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity card : cards) {
            card.deleteFromWorld();
        }
        cardByValue.clear();
        cardFight.clear();

        countSoundDealCard = -1;
        countSeat = -1;

        for (int i = 0; i < 4; i++) {
            setTimerToPlayer(i, 0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.state = User.State.PLAYING;
            }
        }

        for (int i = 0; i < 13; i++) {
            soBaiDanh[i] = 0;
        }
        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
        for (Entity animation : animations) {
            animation.deleteFromWorld();
        }
        result.clear();
        listFightCard.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        resultSuggest.clear();

        // No timeout is pending until the next turn arms it.
        isSendTimeOut = false;
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);

        movePlayerToPreparingSeat();
    }

    /**
     * Fight, skip and the bar behind them are shown or hidden together.
     */
    private void setVisibleAllButton(boolean isVisible) {
        danhButton.setVisible(isVisible);
        boluotButton.setVisible(isVisible);
        buttonBackground.setVisible(isVisible);
    }

    /**
     * Stops every sound, including a deal loop still running.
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
     * Creates a seat's avatar at the waiting spot of its view position, replacing any entity
     * already in that seat. View 0 uses y 380, view 2 y 0, and views 1 and 3 sit at y 200 on the
     * right and left.
     */
    private void createNewPlayer(String name, String id, String avatar, long money,
                                 int seat, int state, boolean vip) {
        // position of the seat relative to the local player
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        if (index == 0) {
            users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380f, name, id, money, state, vip, avatar);
            users[seat].addToWorld();
        } else if (index == 1) {
            users[seat] = EntityFactory.createUser(world, 710, 200f, name, id, money, state, vip, avatar);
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
     * Removes the avatar, brings back the chair at its view position and removes its closed stack
     * and counter; an empty seat is ignored.
     */
    private void deletePlayer(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
            createSeat(index);
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;

                cardRemainLabel[index].setVisible(false);
            }
        }
    }


    /**
     * Moves every seated player to the playing layout and hides the lock button.
     */
    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPlayingSeat(i);
            }
        }
        showLockButton(false);
    }

    /**
     * tweeningPosition receives the start and the offset to the target, so each call moves to an
     * absolute spot; view 1 slides x to 710 with y unchanged. At view 0 a seated local player goes
     * to (10, 338), otherwise x moves to 430.
     */
    private void movePlayerToPlayingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                if (this.seat != -1) {
                    EntityUtils.tweeningPosition(
                            users[seat],
                            p.x,
                            p.y,
                            10 - p.x,
                            338 - p.y,
                            0,
                            0,
                            0.3f,
                            0.3f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                } else {
                    EntityUtils.tweeningPosition(
                            users[seat],
                            p.x,
                            p.y,
                            430 - p.x,
                            0,
                            0,
                            0,
                            0.3f,
                            0.3f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                }
            } else if (index == 1) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        710 - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        430 - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 3) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        20 - p.x,
                        0f,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            }
        }
    }

    /**
     * Returns players at views 0 and 2 to their waiting x, and view 0 to y 380; views 1 and 3 keep
     * the same spot in both layouts.
     */
    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);

            if (index == 0) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        TienlenConfig.player_0_x - p.x,
                        380 - p.y,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(
                        users[seat],
                        p.x,
                        p.y,
                        TienlenConfig.player_2_x - p.x,
                        0,
                        0,
                        0,
                        0.3f,
                        0.3f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
            }
        }
    }

    /**
     * Afterwards a seated host gets the lock button back.
     */
    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeat(i);
            }
        }
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    /**
     * Moves the host flag between User components. Outside a match a new local host gets a reset
     * table with the countdown stopped, the lock button while the invite button is visible, and
     * the start button once another player is present.
     */
    private void updateHost(int newHost, boolean isPlaying) {
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null) {
            users[host].getComponent(User.class).isHost = false;
        }
        host = newHost;
        if (host >= 0 && users[host] != null && users[host].getComponent(User.class) != null) {
            users[host].getComponent(User.class).isHost = true;
        }
        if (!isPlaying && seat == host) {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }
        if (!isPlaying && inviteButton.isVisible() && seat >= 0 && seat == host) {
            showLockButton(true);
        } else {
            showLockButton(false);
        }
        // Counts seated players, the local one included; the start button needs at least two.
        int numberRemain = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberRemain++;
            }
        }
        if (!isPlaying && host >= 0 && seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
    }

    /**
     * Re-lays the table for a new caculateSeat: all four chairs are created, each player snaps to
     * the waiting spot of its new view position and its chair is removed. In two-player rooms
     * empty seats lose their chair too, except the one facing a lone player.
     */
    private void reseating() {
        for (int i = 0; i < 4; i++) {
            createSeat(i);
        }

        int numberPlayers = 0;
        // Seat of the last player found; only used when there is exactly one.
        int s = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberPlayers++;
                s = i;
            }
        }
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                Position p = users[i].getComponent(Position.class);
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
                    if (numberPlayers >= 2) {
                        int index = (i - caculateSeat + 4) % 4;
                        if (seats[index] != null) {
                            seats[index].deleteFromWorld();
                            seats[index] = null;
                        }
                    } else {
                        // with a single player only the seat opposite to him stays free
                        if (numberPlayers == 1 && i != (s + 2) % 4) {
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
    }

    /**
     * Deals the local hand face up along y 320 and sends six flying value-52 cards to each other
     * seated player, of which only the first stays. The deal sound loops until onRender stops it
     * 1.5 s after the timestamp set here.
     */
    private void dealCards(List<Integer> values) {
        if (Config.SOUND) {
            dealCardSound.loop();
        }
        countSoundDealCard = System.currentTimeMillis();
        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Each seated player's counter restarts at 13 at its view position.
                cardRemain[index] = 13;
                cardRemainLabel[index].setText("13");
                if (index == 0) {

                    // Card i tweens to x = i * 50 + 100 after a 0.05 * i s delay: card 4 starts at
                    // 0.2 s and lands at x 300.
                    for (int i = 0; i < values.size(); i++) {
                        Entity e1 = EntityFactory.createCard(world, 357, 164, values.get(i), true,
                                -1f,
                                0.7f,
                                Card.Group.BAI_NGUOI_CHOI);
                        // A value-52 companion travels with each dealt card and expires at 0.1 +
                        // 0.05 * i s, just after its flight.
                        Entity e2 = EntityFactory.createCard(world, 357, 164, 52, false,
                                0.1f + 0.05f * i,
                                0.7f,
                                Card.Group.BAI_NGUOI_CHOI);
                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);

                        position2.z = 700;
                        EntityUtils.tweeningPosition(
                                e1,
                                position1.x,
                                position1.y,
                                i * 50 + 100 - position1.x,
                                320 - position1.y,
                                0.05f * i,
                                0.05f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(
                                e1,
                                card1.scale,
                                1f - card1.scale,
                                i * 0.05f,
                                0.1f,
                                Easing.Type.Linear);
                        EntityUtils.tweeningPosition(
                                e2,
                                position2.x,
                                position2.y,
                                i * 50 + 100 - position2.x,
                                320 - position2.y,
                                0.05f * i,
                                0.05f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2,
                                card2.scale,
                                1f - card2.scale,
                                i * 0.05f,
                                0.1f,
                                TienlenConfig.TWEENING1);
                        e1.addToWorld();
                        e2.addToWorld();
                        // Only the face-up card is tracked by value; the companion is left to
                        // expire.
                        cardByValue.put(values.get(i), e1);
                    }
                } else if (index == 1) {
                    float expire;
                    // Six cards leave 0.08 s apart; cards 1..5 expire at 0.5 + 0.08 * i s, card 5
                    // at 0.9 s, leaving card 0 as the stack.
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                605 - position.x,
                                185 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        // the card that never expires stays as the visible hand
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    // Counter label beside the stack; fightCard shifts it 10 px right once the
                    // count drops below 10.
                    cardRemainLabel[index].setPosition(632, 230);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 2) {
                    float expire;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                330 - position.x,
                                -10 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(358, 30);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 3) {
                    float expire;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            expire = -1f;
                        } else {
                            expire = 0.5f + 0.08f * i;
                        }
                        Entity e = EntityFactory.createCard(world, 357, 164, 52, false, expire,
                                0.7f,
                                Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(
                                e,
                                position.x,
                                position.y,
                                98 - position.x,
                                185 - position.y,
                                0.08f * i,
                                0.08f * i,
                                0.1f,
                                0.1f,
                                TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        e.addToWorld();
                        if (expire < 0) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(125, 230);
                    cardRemainLabel[index].setVisible(true);
                }
            }
        }
    }

    /**
     * Removes a hand card's entity and its map entry; values not in the hand are ignored.
     */
    private void deleteCard(int value) {
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    /**
     * Lays out the hand in the given order, tweening card i to x = i * 50 + 100, and rebuilds
     * cardRemainEntity in that same order from the values that have an entity, so the searches
     * expect it to be sortListCard order.
     */
    private void sortCard(List<Integer> values) {
        if (Config.SOUND) {
            sortCardSound.play();
        }
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, i * 50 + 100 - p.x, 0, 0, 0,
                        0.2f,
                        0.2f
                        , TienlenConfig.TWEENING1
                        , TienlenConfig.TWEENING1);
                cardRemainEntity.add(values.get(i));
            }
        }
        // The handler is refreshed after the hand changes, and suggestions restart on the local
        // player's turn.
        cardHandlerSystem.refresh();
        if (seat == turn) {
            showSuggestFight();
        }
    }

    /**
     * Moves a play onto the table: earlier table cards dim to brightness 0.5, each new card goes
     * to its view position's row shifted 20 px per card already placed, and another player's
     * counter drops by the play's size. Local plays start from the hand card's position and remove
     * it from the hand.
     */
    private void fightCard(List<Integer> cards, int seat) {
        for (Map.Entry<Integer, Entity> pairs : cardFight.entrySet()) {
            Card c = pairs.getValue().getComponent(Card.class);
            if (c != null) {
                c.brightness = 0.5f;
            }
        }
        if (Config.SOUND)
            fightCardSound.play();
        int index = (seat - caculateSeat + 4) % 4;
        // View 0 is either the local player's own hand or, for a spectator, the player at view
        // position 0.
        if (index == 0) {
            if (this.seat == seat) {
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = cardByValue.get(cards.get(i));
                    if (e != null) {
                        Position p = e.getComponent(Position.class);
                        // The table card is a new entity created where the hand card lies, so it
                        // appears to fly from the hand; the hand entity is then deleted.
                        Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1, Card.Group.BAI_DANH);
                        Position po = en.getComponent(Position.class);
                        Card ca = en.getComponent(Card.class);
                        // Target x = soBaiDanh[0] * 20 + 310: the third card of a round lands at
                        // 350, y 250, shrinking to scale 0.6 over 0.08 s.
                        EntityUtils.tweeningPosition(en, po.x, po.y, soBaiDanh[0] * 20 + 310 - po.x, 250 - po.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.08f, TienlenConfig.TWEENING1);
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        cardFight.put(cards.get(i), en);
                        soBaiDanh[0]++;
                        // Cast to Integer so remove deletes by value rather than by index.
                        cardRemainEntity.remove((Integer) cards.get(i));
                    }
                }
            } else {
                // Spectator view of another player at view 0: the counter drops and the cards fly
                // from (340, 425).
                cardRemain[index] -= cards.size();
                cardRemainLabel[index].setText("" + cardRemain[index]);
                if (cardRemain[index] < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = EntityFactory.createCard(world, 340, 425, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[0] * 20 + 310 - p.x, 250 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                    e.addToWorld();
                    cardFight.put(cards.get(i), e);
                    soBaiDanh[0]++;
                }
            }

        } else if (index == 1) {

            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(642, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 630, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                // The third card from view 1 in a round lands at 2 * 20 + 410 = 450, y 195.
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[1] * 20 + 410 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[1]++;
            }
        } else if (index == 2) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(368, 30);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 340, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[2] * 20 + 305 - p.x, 125 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[2]++;
            }
        } else if (index == 3) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(135, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 95, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, soBaiDanh[3] * 20 + 180 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[3]++;
            }
        }
        // Empty hand at this view: counter and stack go away, and for the local seat the avatar
        // moves to x VIRTUAL_WIDTH / 2 - 36 with y unchanged.
        if (cardRemain[index] == 0) {
            cardRemainLabel[index].setVisible(false);
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
            }
            if (seat == this.seat) {
                Position p = users[seat].getComponent(Position.class);
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 - 36 - p.x, 0 - 0, 0, 0, 0.08f, 0.08f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    /**
     * Passes the turn: the fight button is dimmed first and re-enabled below only when the turn is
     * the local player's.
     */
    private void nextTurn(int newTurn, int canSkip) {
        danhButton.setColor(1, 1, 1, 0.2f);
        if (users[newTurn] != null) {
            // Every seat's timer stops before only the new turn's timer starts with
            // playingDuration.
            for (int i = 0; i < 4; i++) {
                setTimerToPlayer(i, 0);
            }
            setTimerToPlayer(newTurn, playingDuration);
            turn = newTurn;
            if (seat == newTurn) {
                // canSkip 1 means there is a play to beat, so skipping is allowed and
                // suggestionCard looks for an answer; otherwise the local player leads freely.
                if (canSkip == 1) {
                    boluotButton.setColor(1, 1, 1, 1);
                    suggestionCard(listFightCard);
                } else {
                    listFightCard.clear();
                    showSuggestFight();
                }
                danhButton.setColor(1, 1, 1, 1);
            }
        }
    }

    /**
     * Shows one player's end-of-match result: clears stack and timer, sets the total money, dims
     * losers, and plays a small animation beside the avatar plus the signed amount. For the local
     * player at view 0 a large centred animation with a light or dark backdrop follows; other
     * players' remaining cards are laid out face up beside them.
     */
    private void showResult(int seat, long deltaMoney, long total_money, List<Integer> listCardRemain, int typeLost) {
        arrow.setVisible(false);
        int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        float x = 0;
        float y = 0;
        String name = "";
        if (index == 0) {
            if (this.seat == caculateSeat) {
                x = 10;
                y = 370;
            } else {
                x = 430;
                y = 390;
            }
        } else if (index == 1) {
            x = 710;
            y = 210;
        } else if (index == 2) {
            if (listCardRemain.size() > 0) {
                x = Game.VIRTUAL_WIDTH / 2 + 80 + 36 - 36;
            } else {
                x = 430;
            }
            y = 10;
        } else if (index == 3) {
            x = 20;
            y = 210;
        }

        // The money sign picks the animation; a loss with all 13 cards (typeLost 0) gets its own
        // art and sound. Sounds only play for the local seat.
        if (deltaMoney > 0) {
            if (Config.SOUND && seat == this.seat)
                winGame.play();
            name = "thang_small";
        } else if (deltaMoney < 0) {
            if (typeLost == 0) {
                name = "thuacong_small";
                if (Config.SOUND && seat == this.seat)
                    lowestSound.play();
            } else {
                name = "thua_small";
                if (Config.SOUND && seat == this.seat)
                    lostGame.play();
            }
        }
        if (users[seat] != null) {
            if (deltaMoney < 0) {
                Brightness b = users[seat].getComponent(Brightness.class);
                b.value = 0.2f;
            }
        }
        // Two of the small animations are shifted 22 px left.
        Entity e = EntityFactory.createAnimation(world, x - (name.equals("thang_small") || name.equals("thua_small") ? 22 : 0), y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e, animation.scale, 0.9f - animation.scale, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        result.add(e);
        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        int width = 0;
        int height = 0;
        // Big result for the local player, centred by halving its pixel size: the winning art is
        // 231 by 92, so it is placed at VIRTUAL_WIDTH / 2 - 115 by integer division.
        if (index == 0 && deltaMoney != 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                name = "thang";
                width = 231;
                height = 92;

            } else if (deltaMoney < 0) {
                if (typeLost == 0) {
                    name = "thuacong_big";
                    width = 356;
                    height = 71;
                } else {
                    name = "thua";
                    width = 236;
                    height = 94;
                }
            }
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 3);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1 - an.scale, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            result.add(en);
            // Backdrop on the lower layer ACTOR_1, light for a win and dark for a loss.
            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 3);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1 - a.scale, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }

        // Remaining cards are revealed only for other players.
        if (listCardRemain.size() > 0 && seat != this.seat) {
            if (index == 0) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 340, 425, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    // Views 0 and 2 fan cards leftward 20 px apart starting at VIRTUAL_WIDTH / 2 +
                    // 5.
                    EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 650, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    // Side views stack cards 25 px apart, centred by count: with 5 cards the first
                    // lands at y (13 - 5) * 20 / 2 + 50 = 130 and the last at 230.
                    EntityUtils.tweeningPosition(c, p.x, p.y, 630 - p.x, (13 - listCardRemain.size()) * 20 / 2 + 50 - p.y + i * 25, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 340, 5, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, -4 - p.y, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world, 60, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c, p.x, p.y, 90 - p.x, (13 - listCardRemain.size()) * 20 / 2 + 50 - p.y + i * 25, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
                    c.addToWorld();
                }
            }
            // showCountCard then labels the revealed cards with their count.
            showCountCard(seat, listCardRemain.size());
        }
    }

    /**
     * Result for a special win: the same clean-up as showResult, then finish_type picks the small
     * animation for winners while every loser gets the same one, and the local player at view 0
     * also gets a big centred animation with backdrop.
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
        if (users[seat] != null) {
            if (deltaMoney < 0) {
                Brightness b = users[seat].getComponent(Brightness.class);
                b.value = 0.2f;
            }
        }
        float x = 0;
        float y = 0;
        String name = "";
        if (index == 0) {
            if (this.seat == caculateSeat)
                x = -4;
            else x = 416;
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
            if (Config.SOUND && seat == this.seat)
                winGame.play();
            // Types 3 and 6 share one animation.
            if (type == 3 || type == 6)
                name = "tuquy_small";
            else if (type == 2) name = "5doithong_small";
            else if (type == 4) name = "3doithong_small";
            else if (type == 5) name = "6_doi_small";
            else if (type == 1) name = "sanhrong_small";
            else if (type == 7) name = "cung_mau";
        } else if (deltaMoney < 0) {
            if (Config.SOUND && seat == this.seat)
                lowestSound.play();
            name = "thuatrang_small";
        }
        // The loser animation is shifted 10 px right; every other one has its y reduced by 20.
        Entity e = EntityFactory.createAnimation(world, x + (name.equals("thuatrang_small") ? 10 : 0),
                y - (name.equals("thuatrang_small") ? 0 : 20), name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e, animation.scale, 0.9f - animation.scale, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        result.add(e);

        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        // large centred result animation for the local player
        if (index == 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                if (type == 3 || type == 6)
                    name = "tuquy_big";
                else if (type == 2) name = "5doithong_big";
                else if (type == 4) name = "3doithong_big";
                else if (type == 5) name = "6_doi";
                else if (type == 1) name = "sanhrong_big";
                else if (type == 7) name = "cung_mau_small";
            } else {
                name = "thuatrang_big";
            }
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175, Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1 - an.scale, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            result.add(en);

            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87, Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1 - a.scale, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }
    }

    /**
     * Spreads the winning cards from the table centre: card i goes to x = VIRTUAL_WIDTH / 2 - n *
     * 20 + i * 35, y 220, growing from scale 0 to 1; with 4 cards the first starts 80 px left of
     * centre.
     */
    private void showSpecialCard(List<Integer> specialCard) {
        for (int i = 0; i < specialCard.size(); i++) {
            Entity c = EntityFactory.createCard(world, 357, 164, specialCard.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
            Position p = c.getComponent(Position.class);
            Card card = c.getComponent(Card.class);
            card.scale = 0;
            EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() * 20 + i * 35 - p.x, 220 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningCard(c, card.scale, 1 - card.scale, 0, 0.2f, TienlenConfig.TWEENING1);
            c.addToWorld();
        }
    }

    /**
     * Looks for a combination in the hand that can answer cardsFight, choosing the search by the
     * play's size and, for singles and pairs, its rank. A find becomes the one-shot suggestion in
     * resultSuggest; no find shows the bouncing arrow. Either way showSuggest installs the click
     * observer.
     */
    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<>();
        switch (cardsFight.size()) {
            case 1: {
                switch (cardsFight.get(0) % 13) {
                    case 0: {
                        // Answering rank 0: the first card in hand order that is rank 0 with a
                        // smaller suit index, or any rank 1.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if ((cardRemainEntity.get(i) % 13 == 0 && cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13)
                                    || cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                    }
                    break;
                    case 1: {
                        List<Integer> temp;
                        // search tu quy or doi thong first
                        temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }

                        temp = checkDoiThong(3, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }

                        // else find a single card of the same rank with a lower suit index
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1 && cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                    }
                    break;
                    default: {
                        // 77 marks that no card has been found yet
                        int tempResult = 77;
                        // Keeps the weakest card that still wins: a rank above the play replaces a
                        // rank-0 or rank-1 pick or a higher rank, rank 0 replaces only rank 1, and
                        // rank 1 is only a last resort; the same rank wins with a smaller suit
                        // index. For play 5 and hand 7, 19, 1 the pick goes 7, then 19 (rank 6),
                        // and stays 19.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == cardsFight.get(0) % 13) {
                                if (cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                if(tempResult == 77){
                                    tempResult = cardRemainEntity.get(i);
                                }
                                else if(tempResult % 13 == 0 || tempResult % 13 == 1 || tempResult % 13 > (cardRemainEntity.get(i) % 13)) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            }

                        }
                        if(tempResult != 77){
                            resultSuggets.add(tempResult);
                        }
                    }
                    break;

                }
            }
            break;
            case 2: {
                // Answering a pair: a rank-1 pair is answered by a stronger pair, then four of a
                // kind, then three consecutive pairs; any other pair only by a stronger pair.
                switch (cardsFight.get(0) % 13) {
                    case 1: {
                        List<Integer> temp;
                        temp = checkDoi(1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }
                        //else search tu quy
                        temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }
                        //search doi thong
                        temp = checkDoiThong(3, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                        break;
                    }
                    default: {
                        List<Integer> temp;
                        temp = checkDoi(cardsFight.get(0) % 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }

                    }
                    break;
                }
            }
            break;
            case 3: {
                // Three cards: equal first two ranks mean a triple, otherwise a three-card run.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate venh 3
                    temp = checkVenh3(cardsFight.get(0) % 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                } else {
                    List<Integer> temp;
                    //generate day 3 normal
                    temp = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13, cardsFight.get(2)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }

            }
            break;
            case 4: {
                // Four cards: four of a kind is answered by a stronger one or by four consecutive
                // pairs; otherwise it is a four-card run.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    //generated tu quy
                    List<Integer> temp;
                    temp = checkTuquy(cardsFight.get(0) % 13, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate doi thong 4
                        temp = checkDoiThong(4, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }

                } else {
                    List<Integer> temp;
                    //generate day 4 normal
                    temp = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13, cardsFight.get(3)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;

            case 6: {
                // first two cards of the same rank: the fight is ba doi thong
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate tu quy
                    temp = checkTuquy(-1, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate ba doi thong normal
                        temp = checkDoiThong(3, cardsFight.get(0) % 13, cardsFight.get(5)/13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            //generate doi thong 4
                            temp = checkDoiThong(4, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            }

                        }
                    }
                } else {
                    List<Integer> temp;
                    //generate day 6 normal
                    temp = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13, cardsFight.get(5)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;
            case 8: {
                // first two cards of the same rank: the fight is doi thong 4
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate doi thong 4 normal
                    temp = checkDoiThong(4, cardsFight.get(0) % 13, cardsFight.get(7)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate day 8 normal
                        temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7)/13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp;
                    //generate day 8 normal
                    temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;
            // Every other size is treated as a run of that length.
            default: {
                if(cardsFight.size() > 0){
                    List<Integer> temp;
                    //generate day normal of the same length
                    temp = checkDay(cardsFight.size(), cardsFight.get(0) % 13, cardsFight.get(cardsFight.size() - 1) % 13, cardsFight.get(cardsFight.size() - 1)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }

            }
            break;
        }

        // resultSuggest keeps its previous content when nothing is found.
        if(resultSuggets == null || resultSuggets.size() <= 0){
            arrow.setVisible(true);
            arrow.setPosition(65, 405);
            arrow.clearActions();
            // Bounces 10 px up and back, one cycle every 0.5 s (0.15 + 0.1 + 0.15 + 0.1), until
            // its actions are cleared.
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f),
                    Actions.delay(0.1f), Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        }
        else{
            resultSuggest.clear();
            resultSuggest.addAll(resultSuggets);
        }
        showSuggest();
    }

    /**
     * Searches the hand for four cards of one rank. For each card i it counts later cards of the
     * same rank, so only the first of the four in hand order reaches 4. mask -1 takes the first
     * set found; otherwise isEqual false wants rank 1, rank 0 or a rank above mask, and isEqual
     * true wants exactly rank mask. Returns the four values or null.
     */
    private List<Integer> checkTuquy(int mask, boolean isEqual) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 4) {
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                // Clears the previous start card's partial result before trying the next one.
                if (result != null && result.size() > 0)
                    result.clear();
                int countTuQuy = 1;
                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                    if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                        countTuQuy++;
                }
                if (countTuQuy == 4) {
                    if (mask == -1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                            if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                result.add(cardRemainEntity.get(j));
                        }
                        return result;
                    }

                    if (!isEqual) {
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 > mask) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                    result.add(cardRemainEntity.get(j));
                            }
                            return result;
                        }
                    } else {
                        if (isEqual) {
                            result.add(cardRemainEntity.get(i));
                            if (cardRemainEntity.get(i) % 13 == mask) {
                                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                    if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                        result.add(cardRemainEntity.get(j));
                                }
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
     * Searches for count consecutive pairs starting at card i, which must not be rank 1, whose
     * value (not rank) is at least minCard, and whose rank is 11 or below. One pass alternates: an
     * odd-sized result needs the same rank in another suit, an even one the next rank, with rank 0
     * following rank 12. A full result is accepted when chat is -1, its first rank differs from
     * minCard, or one of its last two cards has suit index 0.
     */
    private List<Integer> checkDoiThong(int count, int minCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= count * 2) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (cardRemainEntity.get(i) % 13 != 1 && cardRemainEntity.get(i) >= minCard) {
                    if (result != null && result.size() > 0)
                        result.clear();
                    if (cardRemainEntity.get(i) % 13 <= 11) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if (result.size() % 2 == 1) {
                                // complete the pair with the same rank of another suit
                                if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13
                                        && cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13)
                                    result.add(cardRemainEntity.get(j));
                            } else if ((cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12)
                                    || cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
                                // start the next pair with the following rank
                                result.add(cardRemainEntity.get(j));
                            }
                            // Example with chat -1 and count 3: a hand holding ranks 3, 3, 4, 4,
                            // 5, 5 returns those six once the last pair completes.
                            if (result.size() == count * 2 && (result.get(0) % 13 != minCard
                                    || result.get(result.size() - 1) / 13 == 0
                                    || result.get(result.size() - 2) / 13 == 0 || chat == -1))
                                return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds three cards of one rank that beat a triple of rank mask: nothing beats rank 1, only
     * rank 1 beats rank 0, and otherwise rank 1, rank 0 or a higher rank wins. Returns the first
     * triple in hand order or null.
     */
    private List<Integer> checkVenh3(int mask) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 3) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result.size() > 0)
                    result.clear();
                if (mask == 1)
                    return null;
                if (mask == 0) {
                    if (cardRemainEntity.get(i) % 13 == 1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && j != i)
                                result.add(cardRemainEntity.get(j));
                            if (result.size() == 3)
                                return result;
                        }
                    }
                } else if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 > mask) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && j != i)
                            result.add(cardRemainEntity.get(j));
                        if (result.size() == 3)
                            return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a pair that beats a pair of rank mask. The start card must be rank 1, rank 0 or at
     * least mask; a pair of the same rank needs one card of suit index 0, rank 0 is only beaten by
     * rank 1, and other masks take any higher pair, so against mask 1 only a rank-1 pair with a
     * suit-0 card qualifies.
     */
    private List<Integer> checkDoi(int mask) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 2) {
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 >= mask) {
                    if (result != null && result.size() > 0)
                        result.clear();
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && i != j) {
                            if (cardRemainEntity.get(i) % 13 == mask) {
                                // same rank as the fight: the pair needs a card of suit 0
                                if (cardRemainEntity.get(i) / 13 == 0 || cardRemainEntity.get(j) / 13 == 0) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else if (mask == 0) {
                                if (cardRemainEntity.get(i) % 13 == 1) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else if (mask != 1 && (cardRemainEntity.get(i) % 13 == 0
                                    || cardRemainEntity.get(i) % 13 == 1
                                    || cardRemainEntity.get(i) % 13 > mask)) {
                                result.add(cardRemainEntity.get(j));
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
     * Builds a run of length cards without rank 1, starting at card i of rank at least minCard and
     * taking in one pass each card whose rank follows the last, rank 0 after 12. A full run is
     * returned if its top rank is 0 or above maxCard, or equals maxCard with a smaller suit index
     * than chat; an equal top with a larger suit drops the top card and keeps scanning.
     */
    private List<Integer> checkDay(int length, int minCard, int maxCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= length) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result != null && result.size() > 0)
                    result.clear();
                if (cardRemainEntity.get(i) % 13 >= minCard) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if (cardRemainEntity.get(j) % 13 != 1) {
                            if (i != j) {
                                if (cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12) {
                                    result.add(cardRemainEntity.get(j));
                                } else if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            if (result.size() == length) {
                                if (result.get(result.size() - 1) % 13 == maxCard) {
                                    // same top rank: only a lower suit index beats it
                                    if (result.get(result.size() - 1) / 13 < chat)
                                        return result;
                                    result.remove(result.size() - 1);
                                } else if (result.get(result.size() - 1) % 13 == 0
                                        || result.get(result.size() - 1) % 13 > maxCard) {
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
     * Installs the click observer used while answering a play, replacing any earlier one; nothing
     * is installed for an empty hand.
     */
    private void showSuggest() {
        if(cardObserver != null)
        {
            cardHandlerSystem.removeClickedObserver(cardObserver);
        }
        if (cardRemainEntity.size() > 0) {
            cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        if (card != null && touch.state == Touch.State.CLICK) {
                            listCardSelected = cardHandlerSystem.getSelectedCards();
                            // if card suggestion is available and user click on card
                            if (resultSuggest != null && resultSuggest.size() > 0) {
                                int count = 0;
                                for (int i = 0; i < listCardSelected.size(); i++) {
                                    if (resultSuggest.contains(listCardSelected.get(i))) {
                                        count++;
                                    }
                                }
                                // Every selected card belongs to the suggestion, for example after
                                // tapping one card of it: the whole suggestion is selected and
                                // consumed. Otherwise the tap falls through to building a
                                // combination from the selection.
                                if (count == listCardSelected.size()) {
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

    /**
     * Shows the signed amount as a number entity beside the player, yellow when positive and dark
     * otherwise, tweening it 90 px down, or 55 px up at view 2. Amounts of 1000 or more at the
     * local spot and the side views are anchored to a screen edge with LEFT or RIGHT justification
     * instead of centred.
     */
    private void createNumberResult(int index, long money, String name) {
        String number = "dark_number";
        if (money > 0)
            number = "yellow_number";
        Entity result = null;
        if (index == 0) {
            if (seat == caculateSeat) {
                if (Math.abs(money) < 1000) {
                    result = EntityFactory.createNumbers(world, 46, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    result = EntityFactory.createNumbers(world, 10, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
            } else
                result = EntityFactory.createNumbers(world, 480, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = result.getComponent(Position.class);
            if (position != null && result != null) {
                EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
                result.addToWorld();
            }

        } else if (index == 1) {
            if (Math.abs(money) < 1000) {
                result = EntityFactory.createNumbers(world, 746, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                result = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            }
            Position position = result.getComponent(Position.class);
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        } else if (index == 2) {
            result = EntityFactory.createNumbers(world, 480, 43, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = result.getComponent(Position.class);
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        } else if (index == 3) {
            if (Math.abs(money) < 1000) {
                result = EntityFactory.createNumbers(world, 56, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                result = EntityFactory.createNumbers(world, 10, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            }
            Position position = result.getComponent(Position.class);
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        }
    }
  
  //******************************************************************************//
  //*********************************** SUGEST CARD ******************************//
  //******************************************************************************//
  private void showSuggestFight(){
    // Free-play observer: each tap on a hand card tries to grow the selection into a combination
    // through suggetsSelectedCard; it replaces any previous observer and is skipped for an empty
    // hand.
    if (cardObserver!=null){
      cardHandlerSystem.removeClickedObserver(cardObserver);
    }
    if (cardRemainEntity.size() > 0) {
      // cai dat su kien click card
      cardObserver = new SystemObserver() {
        
        @Override
        public void notify(Entity[] es) {
          if (es != null && es.length > 0) {
            Card card = es[0].getComponent(Card.class);
            Touch touch = es[0].getComponent(Touch.class);
            if (card != null) {
              if (touch.state == Touch.State.CLICK) {
                listCardSelected = cardHandlerSystem.getSelectedCards();
                suggetsSelectedCard(listCardSelected, card.value);
              }
            }
          }
        }
        
      };
      
      cardHandlerSystem.registerClickedObserver(cardObserver);
    }
  }
  
  /**
   * Extends the selection into consecutive pairs, adding one card per pass: the partner of an
   * unpaired card (same rank, other suit) or the first card of the next rank, skipping rank 1.
   * Returns once there are six or more cards in complete pairs; a pass that adds nothing returns
   * null. Example: selected ranks 5, 5 gain a rank 6, its partner, a rank 7 and its partner,
   * returning six cards.
   */
  private List<Integer> checkDoiThong(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    // copy selected cards to result
    for (int i = 0; i < selectedCard.size(); i++) {
      result.add(selectedCard.get(i));
    }
    
    int sizeMask;
    // check doi thong
    while (true) {
      // moi lan quet chi them 1 la bai
      sizeMask = result.size();
      for (int j = 0; j < cardRemainEntity.size(); j++) {
        if (cardRemainEntity.get(j) % 13 == 1) {
          continue;
        }
        
        if (result.size() % 2 == 1) {
          // tim la con lai cua doi: cung gia tri, khac chat
          if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13) {
            if (cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13) {
              result.add(cardRemainEntity.get(j));
              break;
            }
          }
        }else {
          // add vao la dau cua doi ke tiep trong doi thong
          if ((cardRemainEntity.get(j) % 13 == 0
              && result.get(result.size() - 1) % 13 == 12)
              || cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
            result.add(cardRemainEntity.get(j));
            break;
          }
        }
      }
      if (result.size() >= 6 && result.size() % 2 == 0) {
        return result;
      } else {
        if(result.size() - sizeMask != 1 ) {
          return null;
        }
        // lap lai voi la bai tiep theo
      }
    }
  }
  
  /**
   * Completes one or two selected cards into three of a kind from the hand; other selection sizes,
   * or too few matching cards, give null.
   */
  private List<Integer> checkVenh3(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    for (int i = 0; i < selectedCard.size(); i++) {
      result.add(selectedCard.get(i));
    }
    // so sanh can giong nhau ve mat gia tri
    if (selectedCard.size() == 1) {
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if ((cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13)
            && (cardRemainEntity.get(i) != selectedCard.get(0))) {
          result.add(cardRemainEntity.get(i));
        }
        if (result.size() == 3) {
          return result;
        }
      }
      
    }
    if (selectedCard.size() == 2) {
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if ((cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13)
            && (cardRemainEntity.get(i) != selectedCard.get(0))
            && (cardRemainEntity.get(i) != selectedCard.get(1))) {
          result.add(cardRemainEntity.get(i));
          if (result.size() == 3) {
            return result;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Pairs the first selected card with the first hand card of the same rank and another suit, or
   * returns null.
   */
  private List<Integer> checkDoi(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    result.add(selectedCard.get(0));
    for (int i = 0; i < cardRemainEntity.size(); i++) {
      // neu gia tri bang nhau va loai bai khac nhau
      if (cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13
          && cardRemainEntity.get(i) / 13 != selectedCard.get(0) / 13) {
        result.add(cardRemainEntity.get(i));
        return result;
      }
    }
    return null;
  }
  
  /**
   * Grows the sorted selection into a run of length cards, or any run of 3 or more when length is
   * -1. The selection must already be consecutive by rank (12 then 0 counts); candidates of rank 1
   * or of the top rank are skipped, rank 0 only follows 12, and cardNew decides which end grows:
   * the low end when it is first, the high end when it is last, either end otherwise.
   */
  private List<Integer> checkDay(List<Integer> selectedCard, int length, int cardNew) {
    List<Integer> result = new ArrayList<Integer>();
    List<Integer> list = sortListCard(selectedCard);
    for (int i = 0; i < list.size(); i++) {
      result.add(list.get(i));
    }
    // so sanh so bai hien da chon co phai la day khong
    for (int i = 0; i < result.size() - 1; i++) {
      if (Math.abs(result.get(i) % 13 - result.get(i + 1) % 13) != 1
          && !(result.get(i) % 13 == 12 && result.get(i + 1) % 13 == 0)) {
        return null;
      }
    }
    // check neu day den A thi tra ve
    if (result.get(result.size() - 1) % 13 == 0
        && ((result.size() >= 3 && length == -1) || result.size() == length)) {
      return result;
    }
    
    // Ranks 12 and 0 selected for a three-card run are completed with the first rank-11 card.
    if (list.size() == 2 && length == 3
        && Math.abs(result.get(0) % 13 - result.get(1) % 13) == 12) {
      // add k
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if (cardRemainEntity.get(i) % 13 == 11) {
          result.add(cardRemainEntity.get(i));
          return result;
        }
      }
    }
    
    for (int i = 0; i < cardRemainEntity.size(); i++) {
      // neu co cung gia tri voi la cuoi hoac la quan
      // thi bo qua lan so sanh nay
      if (cardRemainEntity.get(i) % 13 == result.get(result.size() - 1) % 13
          || cardRemainEntity.get(i) % 13 == 1) {
        continue;
      }
      // neu la bo A
      if (cardRemainEntity.get(i) % 13 == 0) {
        if (result.get(result.size() - 1) % 13 == 12) {
          result.add(cardRemainEntity.get(i));
        }
      } else {
        // bai moi chon nam o dau day thi them vao dau
        if (cardNew == result.get(0) && result.size() > 1) {
          if (result.get(0) % 13 - 1 == cardRemainEntity.get(i) % 13){
            result.add(cardRemainEntity.get(i));
          }
        } else {
          // bai moi chon nam o cuoi day thi them vao cuoi
          if (cardNew == result.get(result.size() - 1) && result.size() > 1) {
            if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(i)
                % 13) {
              result.add(cardRemainEntity.get(i));
            }
          } else {
            // cho vao cuoi
            if ((result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(i) % 13
                && cardRemainEntity.get(i)
                    % 13 > result
                        .get(0) % 13)
                || // cho vao dau
                (result.get(0) % 13 - 1 == cardRemainEntity.get(i) % 13
                    && cardRemainEntity.get(i)
                        % 13 < result.get(
                            result.size() - 1)
                            % 13)) {
              result.add(cardRemainEntity.get(i));
            }
            
          }
        }
      }
      // sap xep day moi theo thu tu tang dan, trong 1 so truong hop danh bai moi
      // co the lam day khong co thu tu
      result = sortListCard(result);
      // Example: selected ranks 4 and 5 with cardNew being the 5 and length 3 take the first
      // rank-6 card and return 4, 5, 6.
      if (result.size() == length) {
        return result;
      }
    }
    
    if (length == -1 && result.size() >= 3) {
      return result;
    }
    return null;
  }
  
  // kiem tra day bai co the danh hay ko
  private boolean testSelectedCard(List<Integer> selectedCard, int newCard) {
    // Judges whether the selection, after newCard was added, is a playable shape given
    // listFightCard; for larger mixed selections it may drop a duplicate of newCard's rank and
    // reselect the rest, which also sets notSuggest.
    int size = selectedCard.size();
    
    if (size > 1) {
      List<Integer> list = sortListCard(selectedCard);
      
      // check neu chon them bai. Neu size <=3 bo qua
      if (size > 3 && list.get(0) % 13 != list.get(size - 1) % 13) {
        // kiem tra doi thong
        if (size == 6 || size == 8) {
          // Checks the hand for size / 2 consecutive pairs whose start value is at least the
          // lowest selected rank.
          if (checkDoiThong(size / 2, list.get(0) % 13, -1) != null) {
            return true;
          }
        }
        
        for (int i = 0; i < size; i++) {
          // neu trung ma nhau
          if ((newCard % 13 == list.get(i) % 13)
              && newCard != list.get(i)) {
            
            boolean check = false;
            
            if(newCard % 13 == list.get(0) % 13
                && list.get(size - 1) % 13 != list.get(size - 2) % 13) {
              check = true;
            } else if(newCard % 13 == list.get(size - 1) % 13
                && list.get(0) % 13 != list.get(1) % 13){
              check = true;
            } else if(list.get(0) % 13 != list.get(1) % 13
                && list.get(size - 1) % 13 != list.get(size - 2) % 13){
              check = true;
            }
            
            // The duplicate rank is removed from the sorted copy and the handler's selection is
            // replaced by it, so the selection stays a run.
            if (check) {
              List<Integer> temp = new ArrayList<Integer>();
              temp = cardHandlerSystem.getSelectedCards();
              list.remove(list.get(i)); // remove card
              cardHandlerSystem.unselectCards(temp);
              cardHandlerSystem.selectCards(list);
              notSuggest = true;
              return true;
            }
          }
        }
      }
      
      // so sach Xem ban danh co dung hay ko
      switch (size) {
        // Two cards pass as a pair or as adjacent ranks, difference 1, or 12 for ranks 12 and 0.
        case 2: // doi
          return list.get(0) % 13 == list.get(1) % 13
          // sanh doi
              || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 1
              || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 12;
        
        case 3:
          if (listFightCard.size() == 1 && listFightCard.get(0) % 13 == 1
              && // neu danh theo tuquy
              list.get(0) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(1) % 13) {
            return true;
          }
          if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
            return true;
          }
          if ((listFightCard.size() < 3 && listFightCard.size() != 0)
              || list.get(0) % 13 != list.get(1) % 13) {
            break;
          }
          // danh ba
          if (list.get(2) % 13 == list.get(1) % 13) {
            return true;
          }
          // con day
          if (list.get(2) % 13 - 1 == list.get(1) % 13 && list.get(2) % 13 != 1) {
            return true;
          }
          break;
        
        case 4:
          if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
            return true;
          }
          if (listFightCard.size() == 1 && listFightCard.get(0) % 13 == 1
              && // neu danh theo tuquy
              list.get(0) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(3) % 13) {
            return true;
          }
          if ((listFightCard.size() < 4 && listFightCard.size() != 0)
              || list.get(0) % 13 != list.get(1) % 13 || list.get(2) % 13 != list.get(1) % 13
              || list.get(2) % 13 != list.get(3) % 13) {
            break;
          }
          return true;
        
          default:
            if (size < 6) {
              break;
            } else {
              // doi bang
              if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
                return true;
              }
              if (size % 2 == 1) { //doi thong len so le
                if (list.get(1) % 13 == list.get(2) % 13) {
                  // khong check dung ngay vi no se nhu la danh sanh
                  if (newCard % 13 == list.get(1) % 13 - 1) {
                    return true;
                  }
                }
                if (list.get(1) % 13 == list.get(0) % 13) {
                  if (newCard % 13 == list.get(size - 2) % 13 + 1
                      || (newCard % 13 == 0 && list.get(size - 2) % 13 == 12)) {
                    //truong hop dung lon dung be
                    //danh them con
                    return true;
                  }
                }
              } else {
                // doi lon dung be
                if (newCard % 13 == list.get(1) % 13
                    || newCard % 13 == list.get(size - 2) % 13) {
                  return true;
                }
              }
              break;
            }
      }
      
      // The remaining checks require a run: at least as long as the play to beat and consecutive
      // by rank, with rank 0 allowed only directly after 12 at the top.
      if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) {
        return true;
      }
      if (listFightCard.size() < size && listFightCard.size() != 0) {
        return false;
      }
      // kiem tra co phai la day chua
      if (list.get(size - 1) % 13 == 0) {
        if (list.get(size - 2) % 13 != 12) {
          return false;
        }
        for (int i = 1; i < list.size() - 1; i++) {
          if (list.get(i) % 13 - list.get(i - 1) % 13 != 1) {
            return false;
          }
        }
      } else {
        for (int i = 1; i < list.size(); i++) {
          if (list.get(i) % 13 - list.get(i - 1) % 13 != 1) {
            return false;
          }
        }
      }
      return true;
    }
    
    // neu size <= 1
    return true;
  }
  
  private void suggetsSelectedCard(List<Integer> selectedCard, int cardNew) {
    // de xuat cach danh
    List<Integer> resultSugest = new ArrayList<Integer>();
    // Grows the current selection into a full combination and selects it. When answering a play,
    // the play's size picks the shape (four of a kind or pairs against a rank-1 single, pair,
    // triple, run or consecutive pairs); when leading, the selection's own size and shape pick it.
    List<Integer> list = sortListCard(selectedCard);
    
    if (listFightCard.size() > 0 && list.size() > 0) {
      switch (listFightCard.size()) {
      
      case 1:
        // Against a single rank-1 card: four of a kind of the selected rank, or, with two cards
        // selected, consecutive pairs.
        if (listFightCard.get(0) % 13 == 1) { // danh vao quan
          resultSugest = checkTuquy(list.get(0) % 13, true);
          if (resultSugest == null &&
              list.size() == 2) {
            resultSugest = checkDoiThong(list);
          }
        }
        break;
      
      case 2:
        if (list.size() == 1) { // chi chon 1 con
          resultSugest = checkDoi(list);
        }
        break;
      
      case 3:
        if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13) {
          resultSugest = checkVenh3(list);
        } else {
          // A run answer is only built when the play itself is a run, its first two ranks being
          // consecutive.
          if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13 - 1) {
            resultSugest = checkDay(list, 3, cardNew);
          }
        }
        break;
      
      case 4:
        // tu quy
        if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13) {
          resultSugest = checkTuquy(listFightCard.get(0) % 13, true);
        } else {
          if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13 - 1) {
            resultSugest = checkDay(list, 4, cardNew);
          }
        }
        break;
      case 6:
      case 8:
        // check doi thong
        if (list.size() == 2) {
          if (list.get(0) % 13 == list.get(1) % 13) {
            resultSugest = checkDoiThong(list);
          } else {
            if (list.get(0) % 13 == list.get(1) % 13 - 1) {
              resultSugest = checkDay(list, listFightCard.size(), cardNew);
            }
          }
        }
        break;
      
      default:
        // sanh
        resultSugest = checkDay(list, listFightCard.size(), cardNew);
        break;
      }
      
    } else {
      // Leading: two equal cards grow into a triple and two adjacent ranks into a three-card run;
      // three cards into pairs, four of a kind or a four-card run; seven into four pairs or an
      // eight-card run; other sizes into a run one card longer.
      if (list.size() > 1) {
        switch (list.size()) {
        case 2:
          if (list.get(0) % 13 == list.get(1) % 13) { // danh balt
            resultSugest = checkVenh3(list);
          } else {
            if (Math.abs(list.get(0) % 13 - list.get(1) % 13) == 1
                || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 12) {
              // danh sanhs
              resultSugest = checkDay(list, 3, cardNew);
            }
          }
          break;
        case 3:
          if (list.get(0) % 13 == list.get(1) % 13
              && list.get(1) % 13 == list.get(2) % 13 - 1) { // doi thong
            resultSugest = checkDoiThong(list);
          } else {
            if (list.get(0) % 13 == list.get(1) % 13) { // tuquy
              resultSugest = checkTuquy(list.get(0) % 13, true);
            } else {
              List<Integer> list1 = sortListCard(list);
              if (list1.get(2) % 13 == list1.get(1) % 13 + 1) {
                resultSugest = checkDay(list1, 4, cardNew);
              }
            }
          }
          break;
        case 7:
          // doi thong 4
          if (list.get(0) % 13 == list.get(1) % 13
              && list.get(1) % 13 == list.get(2) % 13 - 1) {
            resultSugest = checkDoiThong(list);
          } else {
            List<Integer> list1 = sortListCard(list);
            if (list1.get(2) % 13 == list1.get(1) % 13 + 1) {
              resultSugest = checkDay(list1, 8, cardNew);
            }
          }
          break;
        default:
          // sanh
          if (list.get(2) % 13 == list.get(1) % 13 + 1) {
            if (list.size() > 0) {
              resultSugest = checkDay(list, list.size() + 1, cardNew);
            }
          }
        }
        
      }
    }    
    // chon bo bai do
    if (resultSugest != null) {
      cardHandlerSystem.selectCards(resultSugest);
    }
  }
  
  private void showPlayGame(int seat, int cardRemain) {
    // Draws a player already in a running match: moves them to the playing layout, removes their
    // chair, sets their counter, and puts one value-52 stack card at their view position while
    // cards remain. Labels shift 10 px right for counts below 10.
    int viewID = (seat - caculateSeat + 4) % 4;
    
    movePlayerToPlayingSeat(seat);
    int posX = 0, posY = 0;
    
    this.cardRemain[viewID] = cardRemain;
    cardRemainLabel[viewID].setText(cardRemain + "");
    if (seats[viewID] != null) {
      seats[viewID].deleteFromWorld();
      seats[viewID] = null;
    }
    
    switch (viewID) {
    case 0:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(368, 425);
      } else {
        cardRemainLabel[viewID].setPosition(358, 425);
      }
      posX = 330;
      posY = 375;
      break;
    case 1:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(642, 230);
      } else {
        cardRemainLabel[viewID].setPosition(632, 230);
      }
      posX = 605;
      posY = 185;
      break;
    case 2:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(368, 30);
      } else {
        cardRemainLabel[viewID].setPosition(358, 30);
      }
      posX = 330;
      posY = -10;
      break;
    case 3:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(135, 230);
      } else {
        cardRemainLabel[viewID].setPosition(125, 230);
      }
      posX = 98;
      posY = 185;
      break;
    default:
      break;
    }
    
    if (cardRemain > 0) {
      cardRemainLabel[viewID].setVisible(true);
      // char card
      Entity e = EntityFactory.createCard(world, posX, posY, 52, false,
          0, 0.7f,
          Card.Group.BAI_TREN_TAY);
      e.addToWorld();
      charCard[viewID] = e;
    }
    
  }
  
  private String checkDisplayMoney(long money) {
    // Abbreviates amounts of 1000 or more with K, M or B and up to two decimals; smaller amounts
    // print in full.
    String result;
    if (money >= 1000) {
      String unit = null;
      double temp = money;
      do {
        // Keeps dividing while the value would print as 1000.00 or more, which the 999.995 bound
        // catches: 999,999 gives 999.999 K, then 0.999999 M, printed 1.00 and trimmed to 1M. B is
        // the last unit.
        temp = temp / 1000;
        if (unit == null) {
          unit = "K";
        } else if (unit.equals("K")) {
          unit = "M";
        } else if (unit.equals("M")) {
          unit = "B";
        }
      } while (temp >= 999.995 && !unit.equals("B"));
      result = String.format("%.2f", temp);
      // Trims zero decimals: 2.00 becomes 2 and 1.50 becomes 1.5.
      if (result.endsWith("00")) {
        result = result.substring(0, result.length() - 3);
      } else if (result.endsWith("0")) {
        result = result.substring(0, result.length() - 1);
      }
      result += unit;
    } else {
      result = Long.toString(money);
    }
    
    return result;
  }
  
  /**
   * Toggles the back-options menu by its scale; while the local player is in a match a toast first
   * shows the penalty from checkQuitMoney. Stand up is enabled only for a seated player.
   */
  @Override
  protected void onBackPressed() {
    if (iPlaying) {
      toast("Đứng lên hoặc thoát bàn khi đang chơi\nbạn sẽ mất "
          + NumberFormat.getInstance().format(checkQuitMoney()) + Config.SUFFIX_MONEY);
    }
    
    backOptionsTable.clearActions();
    if (backOptionsTable.getScaleX() == 0) {
      if (seat == -1) {
        standButton.setColor(1f, 1f, 1f, 0.2f);
      } else {
        standButton.setColor(1f, 1f, 1f, 1f);
      }
      backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
          Actions.alpha(1f, 0.6f, Interpolation.fade)));
    } else {
      backOptionsTable.addAction(
          Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
              Actions.alpha(1f, 0.6f, Interpolation.fade)));
    }
  }
  
  /**
   * Each chat message goes two ways: to the preview strip, stacked messageDistance above the last
   * queued line or at y 23 when empty, and to newMessages for the board, with its content wrapped
   * to the width left after the sender name.
   */
  @Override
  protected synchronized void onChatHandle(String sender, String content) {
    if (messageQueue.size() > 0) {
      messageQueue.add(new Message(sender, content, 580,
          messageQueue.lastElement().y + messageDistance));
    } else {
      messageQueue.add(new Message(sender, content, 580, 23));
    }
    
    content = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
    
    newMessages.add(new Message(sender, content, 0, 0));
  }

	/**
	 * Draws the preview strip clipped to the rectangle (575, 10, 165, 35); with lines at y 23 and
	 * 53 only the first is inside, so scrolling brings each line in turn. Flushing before pushing
	 * and before popping the scissor keeps other layers' sprites out of the clip.
	 */
	private void drawPreviewChat(SpriteBatch batch) {
		batch.flush();
		Rectangle scissor = new Rectangle();
		Rectangle boundingRect = new Rectangle(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height,
				batch.getTransformMatrix(), boundingRect, scissor);
		ScissorStack.pushScissors(scissor);

		for (int i = 0; i < messageQueue.size(); i++) {
			// Sender in the same teal as the chat board, then the content 5 px after the sender's
			// width.
			font13.setColor(2 / 255f, 202 / 255f, 176 / 255f, 1);
			BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, messageQueue.get(i).sender + ":",
					messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content,
					messageQueue.get(i).x + textBound.width + 5,
					messageQueue.get(i).y);
		}

		batch.flush();
		ScissorStack.popScissors();
	}

	/**
	 * Fee label at the bottom left, with the fee abbreviated by checkDisplayMoney.
	 */
	private void createInfoTable() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);

		Label betLabel = new Label("Bàn " + Info.RoomTitle + ": "
				+ checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY,
				labelStyle);
		betLabel.setPosition(60, 10);
		backStage.addActor(betLabel);
	}

	/**
	 * Money change for a seat during play: plays a sound, stores the new total and floats the
	 * signed delta beside the avatar, placed by view position much like createNumberResult.
	 */
	private void updateMoney(int seat, long new_money, long deltaMoney) {
		int index = (seat - caculateSeat + 4) % 4;
		if (Config.SOUND)
			chatQuanSound.play();
		if (seat != -1) {
			if (users[seat] != null) {
				setMoneyToPlayer(seat, new_money);
			}
		}

		String value;
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else value = String.valueOf(deltaMoney);
		String name;
		if (deltaMoney > 0) {
			name = "yellow_number";
		} else {
			name = "dark_number";
		}

		if (index == 0) {
			Entity numberEntity;
			if (caculateSeat == this.seat) {
				numberEntity = EntityFactory.createNumbers(world, 23 * 2, 210 * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, 240 * 2, 435, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();
		} else if (index == 1) {
			Entity numberEntity;
			if (deltaMoney < 1000) {
				numberEntity = EntityFactory.createNumbers(world, 373 * 2, 120f * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 120f * 2,
						3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		} else if (index == 2) {
			Entity numberEntity =
					EntityFactory.createNumbers(world, 240 * 2, 43, 3,
							value,
							name,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, 55, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		} else if (index == 3) {
			Entity numberEntity;
			if (deltaMoney < 1000) {
				numberEntity = EntityFactory.createNumbers(world, 28 * 2, 120f * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, 5 * 2, 120f * 2,
						3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.LEFT);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		}
	}

	/**
	 * Adds the chair sprite for a view position if it is missing; views 1, 2 and 3 pass -90, 180
	 * and 90 as the last argument.
	 */
	private void createSeat(int index) {
		if (index == 0) {
			if (seats[0] == null) {
				seats[0] = EntityFactory.createSprite(world, 185 * 2, 200 * 2,
						"ghe", Sprite.Layer.ACTORS_1, 0);
				seats[0].addToWorld();
			}
		} else if (index == 1) {
			if (seats[1] == null) {
				seats[1] = EntityFactory.createSprite(world, 350 * 2, 215,
						"ghe", Sprite.Layer.ACTORS_1, -90);
				seats[1].addToWorld();
			}

		} else if (index == 2) {
			if (seats[2] == null) {
				seats[2] = EntityFactory.createSprite(world, 185 * 2, 4 * 2, "ghe",
						Sprite.Layer.ACTORS_1, 180);
				seats[2].addToWorld();
			}

		} else if (index == 3) {
			if (seats[3] == null) {
				seats[3] = EntityFactory.createSprite(world, 14 * 2, 215, "ghe",
						Sprite.Layer.ACTORS_1, 90);
				seats[3].addToWorld();
			}
		}
	}

	/**
	 * Creates the four seat buttons once; later calls only move them back to the seat-0 layout. A
	 * click remembers the seat, sends game.choose_seat and hides all four until the reply.
	 */
	private void createButtonSelectSeat(boolean isSelect) {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int seatIndex = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(
						upRegion), new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						seatSelect = seatIndex;
						ISFSObject params = new SFSObject();
						params.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", params, false);
						for (int j = 0; j < 4; j++) {
							setOffSelectSeatButton(selectSeatButton[j]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(isSelect);
			}
		}
		selectSeatButton[0].setPosition(185 * 2, 200 * 2);
		selectSeatButton[1].setPosition(350 * 2, 215);
		selectSeatButton[2].setPosition(186 * 2, 11);
		selectSeatButton[3].setPosition(16 * 2, 215);
	}

	/**
	 * Picks a playable combination from the hand in the order below, falling back to one card;
	 * returns null for an empty hand.
	 */
	private List<Integer> quickSelectCard() {
		List<Integer> lst = null;
		if (cardRemainEntity.size() > 0) {
			lst = new ArrayList<Integer>();
			// consecutive pairs first, then sequences, triples, pairs, then a single card
			if (checkDoiThong(4, 2, -1) != null) {
				lst = checkDoiThong(4, 2, -1);
				return lst;
			} else if (checkDoiThong(3, 2, -1) != null) {
				lst = checkDoiThong(3, 2, -1);
				return lst;
			}

			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				if (cardRemainEntity.get(i) % 13 != 1) {
					if (checkDay(lst, -1, cardRemainEntity.get(i)) != null)
						return checkDay(lst, -1, cardRemainEntity.get(i));
				}
			}

			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				if (checkVenh3(lst) != null)
					return checkVenh3(lst);
			}

			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				if (checkDoi(lst) != null)
					return checkDoi(lst);
			}

			// Single-card fallback with 77 as the not-found marker: the pick moves to lower ranks
			// other than 0 and 1, and among equal ranks to the larger suit index.
			int tempResult = 77;
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				if (tempResult == 77)
					tempResult = cardRemainEntity.get(i);
				else {
					if (cardRemainEntity.get(i) % 13 == 1) {
						if (tempResult % 13 == 1) {
							if (tempResult / 13 < cardRemainEntity.get(i) / 13)
								tempResult = cardRemainEntity.get(i);
						}
					} else if (cardRemainEntity.get(i) % 13 == 0) {
						if (tempResult % 13 == 1) {
							tempResult = cardRemainEntity.get(i);
						}
					} else if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
						tempResult = cardRemainEntity.get(i);
					} else if (cardRemainEntity.get(i) % 13 == tempResult % 13) {
						if (cardRemainEntity.get(i) / 13 > tempResult / 13)
							tempResult = cardRemainEntity.get(i);
					}
				}
			}
			lst.clear();
			lst.add(tempResult);
			return lst;
		}
		return lst;
	}

	/**
	 * Places the skip popup 20 px below the avatar, or 100 px above it at view 2, then fades in,
	 * pops to full scale, holds 2 s and fades out; the closing scaleBy(-1, -1) takes the scale
	 * from 1 back to 0.
	 */
	private void showBoluot(int seat) {
		int index = (seat - caculateSeat + 4) % 4;
		float x, y;
		if (users[seat] != null && users[seat].getComponent(Position.class) != null) {
			if (index == 2) {
				x = users[seat].getComponent(Position.class).x + 8;
				y = users[seat].getComponent(Position.class).y + 100;
			} else {
				x = users[seat].getComponent(Position.class).x + 8;
				y = users[seat].getComponent(Position.class).y - 20;
			}
			boluot.setPosition(x, y);

			boluot.clearActions();
			boluot.addAction(Actions.sequence(Actions.alpha(0),
					Actions.alpha(1, 0.2f, Interpolation.fade),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2),
					Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
					Actions.scaleBy(-1, -1)));
		}
	}

	/**
	 * Shows a count label beside a loser's revealed cards, animated like the skip popup but held 3
	 * s. At the side views y = (13 - n) * 20 / 2 + 50 + n * 25 + 65: with 5 cards 80 + 50 + 125 +
	 * 65 = 320. View 0 keeps (0, 0).
	 */
	private void showCountCard(int seat, int cardRemain) {
		int index = (seat - caculateSeat + 4) % 4;
		float x = 0, y = 0;
		if (index == 1) {
			x = 330 * 2;
			y = (13 - cardRemain) * 20 / 2 + 25 * 2 + cardRemain * 25
					+ 65;
		} else if (index == 2) {
			x = Game.VIRTUAL_WIDTH / 2 + 5 - cardRemain * 10;
			y = 0;
		} else if (index == 3) {
			x = 115;
			y = (13 - cardRemain) * 20 / 2 + 25 * 2 + cardRemain * 25
					+ 65;
		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(
				loader.assignPatch("white_patch"));
		countCard[index].clear();
		Label countCardLabel = new Label(cardRemain + " lá", labelStyle);
		countCard[index].setPosition(x, y);
		countCard[index].addActor(countCardLabel);
		countCard[index].setOrigin(countCardLabel.getWidth() / 2,
				countCardLabel.getHeight() / 2);
		countCard[index].clearActions();
		countCard[index].addAction(Actions.sequence(Actions.alpha(0),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(3),
				Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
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
	 * Moves each seat's button to the chair spot of its view position after caculateSeat changes;
	 * the coordinates match createSeat.
	 */
	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			int index = (i - caculateSeat + 4) % 4;
			int x = 0, y = 0;
			switch (index) {
				case 0:
					x = 185 * 2;
					y = 200 * 2;
					break;
				case 1:
					x = 350 * 2;
					y = 215;
					break;
				case 2:
					x = 186 * 2;
					y = 11;
					break;
				case 3:
					x = 16 * 2;
					y = 215;
					break;
				default:
					break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}

	/**
	 * Builds the hidden result board with name, money and note columns of four rows each, filled
	 * by showResultTable; scale 0 hides it until finish_match animates it.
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
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
			                    int button) {
				okButton.setColor(1, 1, 1, 1);
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));

			}
		});
		resultTable.addActor(okButton);

		labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont20();
		labelStyle.fontColor = Color.WHITE;

		float height = 60f;
		float space = 30f;
		// Vertical offset that centres text in a 60 px row: (60 - cap height) / 2.
		float moveChildY = (height - FontFactory.getFont14().getCapHeight()) / 2;

		Table nameTable = new Table();
		// center | bottom
		nameTable.align(5);
		nameTable.setBounds(45, 77 + moveChildY, 144, 152);

		// Rows are added from ten4 down, so ten1 comes last before the title row; showResultTable
		// fills ten1 first.
		ten4 = new Label("", labelStyle);
		nameTable.add(ten4).padTop(space);
		nameTable.row();

		ten3 = new Label("", labelStyle);
		nameTable.add(ten3).padTop(space);
		nameTable.row();

		ten2 = new Label("", labelStyle);
		nameTable.add(ten2).padTop(space);
		nameTable.row();

		ten1 = new Label("", labelStyle);
		nameTable.add(ten1).padTop(space);
		nameTable.row();

		Label nameTableTitle = new Label("Người chơi", labelStyle);
		nameTable.add(nameTableTitle).padTop(space);

		Table moneyTable = new Table();
		moneyTable.align(5);
		moneyTable.setBounds(190, 77 + moveChildY, 80, 152);

		money4 = new Label("", labelStyle);
		moneyTable.add(money4).padTop(space);
		moneyTable.row();

		money3 = new Label("", labelStyle);
		moneyTable.add(money3).padTop(space);
		moneyTable.row();

		money2 = new Label("", labelStyle);
		moneyTable.add(money2).padTop(space);
		moneyTable.row();

		money1 = new Label("", labelStyle);
		moneyTable.add(money1).padTop(space);
		moneyTable.row();

		Label moneyLabelTitle = new Label("Tiền", labelStyle);
		moneyTable.add(moneyLabelTitle).padTop(space);

		Table commentTable = new Table();
		commentTable.align(5);
		commentTable.setBounds(285, 77 + moveChildY - 2.5f, 260, 152);

		// center | top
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
		commentTable.add(commentLabelTitle).padTop(space);

		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);

		frontStage.addActor(resultTable);
		resultTable.setPosition((Game.VIRTUAL_WIDTH - 500) / 2,
				(Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		resultTable.setScale(0);
		resultTable.setOrigin(220, 166);
	}

	/**
	 * Empties all twelve cells before a new result.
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

	private void setVisibleCardRemain(boolean isVisible) {
		for (int i = 0; i < 4; i++) {
			cardRemainLabel[i].setVisible(isVisible);
		}
	}

	/**
	 * Fills the next board row for one player: countSeat picks the row, the local player's row is
	 * yellow and names are cut to 130 px. Winners get one word; losers get their remaining-card
	 * count plus one clause per non-empty penalty list, counting four of a kind as fourKind.size()
	 * / 4 and pairs as threePair.size() / 2, then any server note.
	 */
	private void showResultTable(User user, int seat, long money_change, int numbercardRemain, 
			 List<Integer> twoCard,
            List<Integer> threePair, 
            List<Integer> fourKind, 
            boolean threecard,
			String note) {
		// countSeat starts at -1, so the first result fills row 0 (ten1); a fifth result fills no
		// row.
		countSeat++;
		String comment = new String();
		Color color = Color.WHITE;
		BitmapFont font = FontFactory.getFont18();
		if (seat == this.seat && this.seat != -1) {
			color = Color.YELLOW;
		}
		if (money_change > 0) {
			comment = "Thắng";
		} else {
			comment = "Còn " + numbercardRemain + " lá";
			if(twoCard != null && twoCard.size() > 0){
				comment +=  ", thối " + twoCard.size() + " heo";
			}
			if(threecard){
				comment +=  ", thối 3 bích";
			}
			if(fourKind != null && fourKind.size() > 0){
				comment +=  ", thối " + fourKind.size()/4 + " tứ quý";
			}
			if(threePair != null && threePair.size() > 0){
				comment +=  ", thối " + threePair.size()/2 + " đôi thông";
			}
		}
		if (note != null && !note.equals("")) {
			comment += ". " + note;
		}
		if (countSeat == 0) {
			ten1.setText(checkLengthOfString(user.name, font, 130));
			money1.setText(money_change + Config.SUFFIX_MONEY);
			comment1.setText(comment);
			ten1.pack();
			money1.pack();
			comment1.pack();
			ten1.setColor(color);
			money1.setColor(color);
			comment1.setColor(color);
		} else if (countSeat == 1) {
			ten2.setText(checkLengthOfString(user.name, font, 130));
			money2.setText(money_change + Config.SUFFIX_MONEY);
			comment2.setText(comment);
			ten2.pack();
			money2.pack();
			comment2.pack();
			ten2.setColor(color);
			money2.setColor(color);
			comment2.setColor(color);
		} else if (countSeat == 2) {
			ten3.setText(checkLengthOfString(user.name, font, 130));
			money3.setText(money_change + Config.SUFFIX_MONEY);
			comment3.setText(comment);
			ten3.pack();
			money3.pack();
			comment3.pack();
			ten3.setColor(color);
			money3.setColor(color);
			comment3.setColor(color);
		} else if (countSeat == 3) {
			ten4.setText(checkLengthOfString(user.name, font, 130));
			money4.setText(money_change + Config.SUFFIX_MONEY);
			comment4.setText(comment);
			ten4.pack();
			money4.pack();
			comment4.pack();
			ten4.setColor(color);
			money4.setColor(color);
			comment4.setColor(color);
		}
	}

	/**
	 * Returns a new list sorted by rank with rank 2 lowest, then 3 up to 12, then rank 0 and rank
	 * 1 highest: (rank - 2 + 13) % 13 maps 2 to 0, 0 to 11 and 1 to 12. Equal ranks put the larger
	 * suit index first; the input list is left unchanged.
	 */
	private List<Integer> sortListCard(List<Integer> listCard) {
		List<Integer> transList = new ArrayList<Integer>();
		List<Integer> resultList = new ArrayList<Integer>();
		for (int i = 0; i < listCard.size(); i++) {
			transList.add((listCard.get(i) % 13 - 2 + 13) % 13);
			resultList.add(listCard.get(i));
		}
		for (int i = 0; i < transList.size() - 1; i++) {
			for (int j = i + 1; j < transList.size(); j++) {
				// Both lists are swapped together so each sort key stays with its card.
				if (transList.get(i) > transList.get(j) || transList.get(i) == transList.get(j)
						&& resultList.get(i) / 13 < resultList.get(j) / 13) {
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

	/**
	 * Cuts a name to fit width pixels in font, reserving room for the ellipsis: characters are
	 * added while the prefix fits in width minus the width of "...", which is appended only when
	 * something was cut.
	 */
	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp = temp + ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			} else {
				result += ch[i];
			}
		}
		if (result.length() != userName.length()) {
			result = result + "...";
		}
		return result;
	}

	/**
	 * Back menu with stand up, leave to the room list and close; the table's listener claims every
	 * touch-down, so taps on the menu stop at the front stage.
	 */
	private void createBackOptionTable() {
		new TextButton.TextButtonStyle();
		backOptionsTable = new Table();
		backOptionsTable.addListener(new InputListener() {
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
		standButton = new TextButton("Đứng lên", textBtStytle);
		standButton.setBounds(0, 10, 200, 65);
		standButton.setColor(1, 1, 1, 0.2f);
		standButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Stand up is enabled only when onBackPressed found the player seated.
				if (standButton.getColor().a == 1) {

					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.stand_up", params, false);

					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingOut),
									Actions.alpha(1f, 0.6f, Interpolation.fade)));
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
				if (chonBanButton.getColor().a == 1) {
					// A seated player asks the server to leave; a standing one changes state at
					// once.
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
				if (dongButton.getColor().a == 1) {
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(dongButton);
		
		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	@Override
	public void onChangeAvatar(String url) {
		// Only the local seat's avatar url is replaced.
		if (seat >= 0 && users[seat] != null) {
			Cloud cloud = users[seat].getComponent(Cloud.class);
			if (cloud != null) {
				cloud.url = url;
			}
		}
	}

	@Override
	public void onChangeMoney(long money) {
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				user.money = money;
			}
		}
	}

	@Override
	public void onBonusMoney(int seat, long money) {
		// Adds a bonus to any seat's displayed money; empty or negative seats are ignored.
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				user.money += money;
			}
		}
	}

	@Override
	public int getMySeat() {
		// -1 when the local player is not seated.
		return seat;
	}

	// card 41 is the three of spades
	private boolean checkThreeCub(List<Integer> cardRemains){
		boolean found = false;
		for(int i = 0 ; i < cardRemains.size(); i++){
			if(cardRemains.get(i) == 41){
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Estimates the penalty for leaving mid-match in multiples of table_fee: one per card held, 8
	 * - 2 * suit index per rank-1 card, 12 for four of a kind, 16 for four consecutive pairs or
	 * else 10 for three, 13 when all 13 remain, and for card 41 either 26 while every seated
	 * player still has 13 or one more per card. Fee 100, 13 cards, one rank-1 card of suit 2: 1300
	 * + 400 + 1300 = 3000.
	 */
	private long checkQuitMoney(){
		long money = 0;
		money += cardRemainEntity.size() * table_fee;
		for (int i = 0; i < cardRemainEntity.size(); i++) {
			if (cardRemainEntity.get(i) % 13 == 1) {
				money += (8 - (cardRemainEntity.get(i) / 13) * 2) * table_fee;
			}
		}
		if (checkTuquy(-1, false) != null) {
			money += table_fee * 12;
		}
		if (checkDoiThong(4, 2, -1) != null) {
			money += table_fee * 16;
		} else if(checkDoiThong(3, 2, -1) != null){
			money += table_fee * 10;
		}
		if(cardRemainEntity.size() == 13){
			money += table_fee*13;
		}
		if(checkThreeCub(cardRemainEntity)){
			boolean noPlayerFight = true;
			// noPlayerFight stays true only while every seated player's counter is still 13.
			for (int i = 0; i < 4; i++) {
				if (users[i] != null) {
					int index = (i - caculateSeat + 4) % 4;
					if(cardRemain[index] != 13){
						noPlayerFight = false;
					}
				}
			}
			if(noPlayerFight){
				money += table_fee*26;
			} else {
				money += cardRemainEntity.size() * table_fee;
			}
		}
		return money;
	}

}
