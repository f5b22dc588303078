/*
 * Runs the client side of a four-seat, turn-based card table against a server. Server commands
 * arrive in onUpdateResponseQueue, which updates the seat arrays, the hand lists and the scene2d
 * widgets, and the player's taps go back out as "game.*" requests through connector.sendUDP. Every
 * server seat is turned into a screen position with (seat - caculateSeat + 4) % 4, so once the
 * local player sits outside a match their own seat is drawn at position 0 and the others rotate
 * around it. Cards, avatars, chairs and floating numbers are Artemis entities drawn by passive
 * render systems, which onRender runs in a fixed order between the back and front stages. A match
 * runs new_match, deal_card, finish_sam, then repeated fight_turn, fight, skip and new_round
 * messages, then one finish command; reset() clears the world and lists before the next match.
 */
package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.Iterator;
import java.util.Map;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.hd.casino.components.Card;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Cloud;

/**
 * Screen of the Sam card game.
 */
public class SamGameState extends GameState {
	private final int THUA_CONG = 0;
	private final int THUA_TRANG = 1;
	private final int THUA_THUONG = 2;

	private final int SANH_RONG = 1;
	private final int TU_QUY = 2;
	private final int DONG_HOA = 5;
	private final int _5_DOI = 3;
	private final int _3_SAM = 4;

	/**
	 * Resolves regions and nine-patches by name from the two atlases given in the constructor.
	 * Almost every widget builder in initUI pulls its images from it through assignRegion or
	 * assignPatch, so its atlases must have finished loading (load() queues them) before those
	 * builders run.
	 */
	private StateLoader loader;

	/**
	 * Bouncing pointer that suggestionCard shows when the hand holds nothing that answers the
	 * table. Fight, skip and every result method hide it again, and resetUI hides it between
	 * matches.
	 */
	private Image arrow;

	/**
	 * Full-window background, drawn with blending off as the first thing each frame.
	 */
	private TextureRegion background;
	/**
	 * Nine-patch stretched under the control bar in onRender, but only while the bar is visible
	 * and the game viewport is offset upwards (viewport y > 0).
	 */
	private NinePatch fitPatch;

	/**
	 * Per-player state array from match_info, read only when joining a match already in progress.
	 * table_info empties the previous array element by element before the new snapshot replaces
	 * it.
	 */
	private ISFSArray listPlayersState;

	/**
	 * Server flag for whether a match is running at the table, copied from table_info and
	 * player_seat. It is separate from iPlaying, which tracks whether the local player is holding
	 * a hand.
	 */
	private boolean isPlaying;
	/**
	 * Arms the single game.turn_time_out request in onUpdate. setTimerToPlayer sets it when the
	 * local seat gets a running timer and clears it when that timer stops; onUpdate clears it
	 * right after sending, so the request goes out once per turn.
	 */
	private boolean isSendTimeOut = false;
	/**
	 * Seconds left in the sam announcement window. deal_card sets it from time_wait_sam in
	 * milliseconds, actionBaoSam counts it down once a second, and resetWord and clearAllSamInfo
	 * put it back to 9.
	 */
	int countTimeNotify;

	/**
	 * System handles kept from initWorld. The render systems among them are registered as passive,
	 * so world.process() skips them and onRender calls their process() itself, in drawing order.
	 */
	private UserHandlerSystem userHandlerSystem;
	private UserRenderSystem userRenderSystem;
	private SceneRenderSystem sceneRenderSystem;
	private CardRenderSystem cardRenderSystem;
	/**
	 * Tracks taps on hand cards and keeps the selected set. It is also one of the input processors
	 * in the multiplexer. The fight button sends its selection, and the click observers read and
	 * change that selection.
	 */
	private TouchedCardHandlerSystem cardHandlerSystem;
	private AnimationRenderSystem animationRenderSystem;
	private NumbersRenderSystem numbersRenderSystem;
	/**
	 * The click observer currently registered on cardHandlerSystem. showSuggest and
	 * showSuggestFight remove the previous one before registering a new one, so only one observer
	 * reacts to each click.
	 */
	private SystemObserver cardObserver;

	/**
	 * Maps each card value in the local hand to its face-up entity, filled by dealCards. fightCard
	 * and deleteCard look cards up here to take them out of the hand, and resetWord clears it.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;
	/**
	 * Entities of the cards played onto the table during the current round, keyed by card value.
	 * fightCard dims these when a newer play lands, new_round deletes all of them, and resetWord
	 * clears the map.
	 */
	private WeakHashMap<Integer, Entity> cardFight;

	/**
	 * Avatar entities indexed by server seat 0..3, with null for an empty seat. Component reads
	 * nearly always check for null first, because players come and go at any time.
	 */
	private Entity[] users;
	/**
	 * Empty-chair sprites indexed by screen position, not by seat. A chair is deleted when a
	 * player takes that position and recreated by createSeat when the player leaves.
	 */
	private Entity[] userSeat;
	/**
	 * One marker card entity per screen position, shown beside an opponent who still holds cards.
	 * It is deleted when their count reaches zero or when results are shown.
	 */
	private Entity[] charCard;

	private Button startButton;
	private Button okButton;
	private Button sendButton;
	private Button closeButton;
	private Button quitButton;
	private Button chatButton;
	private Button[] selectSeatButton;

	/**
	 * One popup per screen position, showing how many cards a player still had when the results
	 * were revealed; showCountCard fills it.
	 */
	private Table[] countCard;
	/**
	 * One cancel popup per screen position. showHuySam shows it at the player's position and it
	 * stays up until inviHuySam hides it at finish_sam or reset.
	 */
	private Table[] huySamTable;
	private Table resultTable;
	private Table boluot;
	private Table baoTable;
	private Table countDownBaoSam;
	private TextButton huySamButton;
	private TextButton xepButton;
	private TextButton danhButton;
	private TextButton quickSelectButton;
	private TextButton quitSelectButton;
	private TextButton boluotButton;
	private TextButton baoSamButton;

	private TextField chatField;
	private ScrollPane messageScroll;
	private Table messageContainer;
	/**
	 * Full chat history for the chat board, newest first, since onUpdate inserts each new line at
	 * index 0 before rebuilding the container.
	 */
	private Vector<Message> messages;
	/**
	 * Preview lines for the small clipped box at the bottom right. Each Message carries its own x
	 * and y; onUpdate lowers them and drawPreviewChat draws them.
	 */
	private Vector<Message> messageQueue;
	/**
	 * Chat lines waiting to enter the board history. onUpdate moves one per frame, and only while
	 * the chat board's alpha is exactly 1.
	 */
	private Vector<Message> newMessages;
	private Table chatBoard;

	private TextButton standButton;
	private TextButton closeOptions;
	private TextButton backButton;
	private Table backOptionsTable;

	private BitmapFont font13;
	private Image bgCountDown;
	private Image knobCountDown;
	private Label countDownLabel;
	private Label dangxemLabel;

	/**
	 * True from deal_card for a seated player until finish_match, finish_by_penalty_sam,
	 * finish_special or their own player_leave. onBackPressed uses it to warn of the amount at
	 * stake when leaving.
	 */
	private boolean iPlaying;

	/**
	 * Card counts per screen position. dealCards and showPlayGame set them, and fightCard lowers
	 * them by the number of cards played; the matching cardRemainLabel shows the value.
	 */
	private int[] cardRemain;
	/**
	 * Number of cards each screen position has placed on the table this round. Each played card
	 * lands 20 px right of the previous one, so this is the slot counter; new_round and resetWord
	 * zero it.
	 */
	private int[] soBaiDanh;
	/**
	 * Card values in the local hand, kept in sortListCard order from deal_card. fightCard removes
	 * played values. The suggestion searches walk this list and rely on that order.
	 */
	private List<Integer> cardRemainEntity;
	/**
	 * The selection read from cardHandlerSystem the last time a card click was observed.
	 */
	private List<Integer> listCardSelected;
	/**
	 * Cards on the table that the local player must beat. It is empty when the local player leads,
	 * and the suggestion logic treats an empty list as a free play.
	 */
	private List<Integer> listFightCard;
	/**
	 * Suggested cards waiting for the player's next click. showSuggest selects all of them when
	 * the current selection lies entirely inside them, then clears the list.
	 */
	private List<Integer> resultSuggest;
	/**
	 * Result animation entities created at match end; resetWord clears the list.
	 */
	private List<Entity> resultEntity;

	private Label[] cardRemainLabel;
	/**
	 * Result-board cells in three columns (names, money, notes) and four rows. showResultTable
	 * fills row 1 first, then 2, 3 and 4.
	 */
	private Label money1;
	private Label money2;
	private Label money3;
	private Label money4;
	private Label ten1;
	private Label ten2;
	private Label ten3;
	private Label ten4;
	private Label pheLabel;
	private Label baoSamLabel;
	private Label comment1;
	private Label comment2;
	private Label comment3;
	private Label comment4;
	/**
	 * Seat of the player who made the sam announcement, or -1. It comes from finish_sam.
	 * checkQuitMoney tests the local seat against it, and deletePlayer clears it when that player
	 * leaves.
	 */
	private int player_sam_id;
	/**
	 * Table stake from table_info. The info label shows it, and checkQuitMoney multiplies by it.
	 */
	private int table_fee;
	/**
	 * Seat that made the last play, read when joining a match in progress so fightCard can place
	 * the table cards at the right position.
	 */
	private int last_fight_turn;
	private Image buttonBackground;
	private boolean notSuggest;
	private Table baoSamTable;
	/**
	 * Seconds left in the pre-match countdown shown to non-host players; startCountDown starts it
	 * at 15.
	 */
	private int countDown;
	/**
	 * Time in milliseconds when dealCards started the looping deal sound, or -1 after reset.
	 * onUpdate stops the sound once 1500 ms have passed.
	 */
	private long countTimePlayDealCard;
	/**
	 * Seconds spent so far in the current 0.5 s scroll step of the chat preview.
	 */
	private float time;
	/**
	 * Seconds to wait before the next preview scroll step. Each completed step sets it to 3.
	 */
	private float delayPreviewMessage;
	private Sound dealCardSound;
	private Sound thangSamSound;
	private Sound lostGame;
	private Sound lowestSound;
	private Sound chatQuanSound;
	private Sound countDownSound;
	private Sound winGame;
	private Sound startGame;
	private Sound sortCardSound;
	private Sound fightCardSound;

	/**
	 * Vertical gap in pixels between stacked preview lines, which is also the distance one scroll
	 * step covers.
	 */
	private int messageDistance = 30;
	/**
	 * Seats named by finish_match for the two penalty cases, or -1 after reset. showResult and
	 * showResultTable compare each result seat against them to choose images and notes.
	 */
	private int penalty_notify_one;
	private int penalty_fight_two;
	/**
	 * The local player's server seat, or -1 while watching.
	 */
	private int seat;
	/**
	 * Seat whose turn it is, set by finish_sam and nextTurn.
	 */
	private int turn;
	/**
	 * Seat picked on a seat button. It is held between the choose_seat request and the player_seat
	 * request that follows once the server accepts.
	 */
	private int seatSelect;
	/**
	 * Seat of the table host, or -1 until table_info arrives.
	 */
	private int host;
	/**
	 * Turn length handed to setTimerToPlayer at each turn; resetSeat sets it to 20.
	 */
	private int playingDuration;
	private int minJoin;

	private String user_name = "";
	private String user_id = "";
	private String avatarUrl = "";
	private Image bgTimeCountDown;

	private Image preparingPlayImage;

	/**
	 * Index of the last result row filled. resetWord sets it to -1 and showResultTable increments
	 * it before use, so the first result of a match lands in row 1.
	 */
	private int countSeat = -1;
	/**
	 * Server seat drawn at screen position 0; every seat-to-position conversion subtracts it. It
	 * starts at 0, becomes the local seat when the player sits outside a match, and new_match
	 * corrects it for a player who sat during a match.
	 */
	private int caculateSeat = 0;

	List<Integer> temp = new ArrayList<Integer>();

	/**
	 * Only builds the loader here. The atlases it reads from are queued by load(), and the widgets
	 * and the world are built in initialize.
	 */
	public SamGameState(Game parent) {
		super(parent);
		loader = new StateLoader(this.parent, new String[] {
				"data/casino/ui.pack",
				"data/casino/lobby.pack"
		});
	}

	/**
	 * Toggles the back-options panel, using a scaleX of 0 to mean closed. When opening, the stand
	 * button is grayed for a player without a seat; its click handler acts only at full alpha, so
	 * the gray also disables it. A player holding a hand first sees a toast with the amount from
	 * checkQuitMoney.
	 */
	@Override
	protected void onBackPressed() {
		if(iPlaying) {
			toast("Đứng lên hoặc thoát bàn khi đang chơi\nbạn sẽ mất "+NumberFormat.getInstance().format(checkQuitMoney())+Config.SUFFIX_MONEY);
		}
		// Stops any running open or close tween. A panel caught mid-animation has a scale other
		// than 0, so the else branch closes it.
		backOptionsTable.clearActions();
		if(backOptionsTable.getScaleX() == 0) {
			if(seat==-1) standButton.setColor(1, 1, 1, 0.2f);
			else standButton.setColor(1, 1, 1, 1);
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
					Actions.alpha(1, 0.6f, Interpolation.fade)
					));
		}else {
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
					Actions.alpha(1, 0.6f, Interpolation.fade)
					));
		}
	}

	/**
	 * Allocates the per-table arrays and lists, builds the world, widgets and sounds, then resets
	 * seat bookkeeping. Order matters: initUI writes into cardRemain, cardRemainLabel, huySamTable
	 * and countCard, which must exist first, and initWorld creates the two handler systems that
	 * the input multiplexer below needs.
	 */
	@Override
	protected void initialize() {
		cardByValue = new WeakHashMap<Integer, Entity>();
		cardFight = new WeakHashMap<Integer, Entity>();

		users = new Entity[4];
		charCard = new Entity[4];
		cardRemainLabel = new Label[4];
		selectSeatButton = new Button[4];
		huySamTable = new Table[4];
		countCard = new Table[4];
		cardRemain = new int[4];
		soBaiDanh = new int[4];
		cardRemainEntity = new ArrayList<Integer>();
		listCardSelected = new ArrayList<Integer>();
		listFightCard = new ArrayList<Integer>();
		resultSuggest = new ArrayList<Integer>();
		resultEntity = new ArrayList<Entity>();

		messageQueue = new Vector<Message>();
		newMessages = new Vector<Message>();
		messages = new Vector<Message>();
		font13 = FontFactory.getFont15();

		// Looked up once per instance from scene.pack, which load() queues on the shared asset
		// manager.
		if (background == null) background = parent.getAssetManager()
				.get("data/casino/scene.pack", TextureAtlas.class)
				.findRegion("background");
		// The control-bar patch comes from the loader's atlases, not from scene.pack.
		if (fitPatch == null) fitPatch = loader.assignPatch("fit");

		initWorld();
		initUI();
		initSound();
		// Sets seat to -1, caculateSeat to 0 and the turn length to 20 before any server message
		// arrives.
		resetSeat();
		caculateSeat = 0;
		host = -1;
		turn = -1;
		seat = -1;
		countSeat = -1;
		countTimeNotify = -1;
		iPlaying = false;

		// Input goes to each processor in this order until one handles it: the on-screen keyboard,
		// then front-stage widgets, card taps, avatar taps, and last the back stage, which holds
		// the seat buttons and the start button.
		final InputMultiplexer inputs = new InputMultiplexer(
				parent.getVirtualKeyboard(),
				frontStage,
				cardHandlerSystem,
				userHandlerSystem,
				backStage
				);

		Gdx.input.setInputProcessor(inputs);


	}

	@Override
	protected void onResume() {
	}

	/**
	 * Per-frame logic that runs outside drawing. It scrolls the chat preview, feeds one waiting
	 * chat line into the board, sends the turn timeout once, stops the deal sound after 1.5 s and
	 * keeps the invite button clear of the control bar.
	 */
	@Override
	protected void onUpdate(float dt) {
		// scroll the preview messages up, one every few seconds
		if(messageQueue.size() > 1) {
			// Scrolling only happens with two or more queued lines, so a single line stays put.
			// Each step lowers every line by messageDistance over 0.5 s at 60 px/s, then waits 3 s
			// before the next.
			if(delayPreviewMessage <= 0) {
				float speed = messageDistance/0.5f;
				time += dt;
				if(time >= 0.5f) {
					// Trims dt so a step covers exactly messageDistance. Example: time is 0.45 and
					// dt 0.1, so time becomes 0.55, dt becomes 0.05, and the final 3 px brings the
					// step's total to 27 + 3 = 30.
					dt += 0.5f - time;
					delayPreviewMessage = 3;
					// The head line has now left the clipped box. It is removed before the loop
					// below, so only the remaining lines take this frame's last move.
					messageQueue.remove(0);
					time = 0;
				}
				for(int i=0; i < messageQueue.size() ; ++i) {
					Message m = messageQueue.get(i);
					m.y -= speed*dt;
				}
			}else delayPreviewMessage-= dt;
		}else{
			// With one line or none there is nothing to scroll, and zeroing the delay lets the
			// next step start at once when a second line arrives.
			delayPreviewMessage = 0;
		}

		// Applies at most one new line per frame, and only while the board is fully opaque. The
		// container is rebuilt from scratch each time: a blank spacer row first, then one sender
		// and content row per message, newest first.
		if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0x02cab0ff));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for(Message message : messages) {
				Label sLabel = new Label(message.sender+":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}

			messageContainer.pack();

			// The scroll pane shrinks to its content, up to 510 x 260, and is re-anchored so its
			// top edge stays at y 270 (320 - height - 50 + height).
			messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260,messageContainer.getHeight()));
			messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
		}
		// When the local player's own turn timer has run out, meaning the User component's
		// duration is 0 or less, the timeout is sent. isSendTimeOut is cleared first, so later
		// frames do not repeat the request.
		if(seat >= 0 && seat == turn && users[seat] != null) {
			User u = users[seat].getComponent(User.class);
			if(u != null && u.duration <= 0 && isSendTimeOut) {
				isSendTimeOut = false;
				connector.sendUDP("game.turn_time_out", new SFSObject(), false);
			}
		}
		// dealCards starts the deal sound looping; here it is cut once 1.5 s have passed. The
		// value is -1 outside a deal.
		if(countTimePlayDealCard > -1 && System.currentTimeMillis() - countTimePlayDealCard >= 1500) {
			dealCardSound.stop();
		}
		// The invite button drops to y 380 while the control bar background is shown and returns
		// to 422 otherwise.
		if(buttonBackground.isVisible()) {
			inviteButton.setY(380);
		}else {
			inviteButton.setY(422);
		}
	}

    /**
     * Dispatches one server command by name through a chain of equals checks, and each branch
     * reads its own params keys. Commands that place or move players convert seats to screen
     * positions with caculateSeat, so any branch that changes caculateSeat calls reseating and
     * setPositionSelectSeat before anything else is drawn at the new positions.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        // Full snapshot on entering the table: host, stake, chairs and seat buttons, the local
        // profile and the players already seated. For a match in progress it also draws the table
        // cards and each player's hand marker.
        if (cmd.equals("table_info")) {

            // Empties the previous snapshot in place, from the end backwards so the remaining
            // indices stay valid while elements are removed.
            if (listPlayersState != null) {
                for (int i = listPlayersState.size() - 1; i >= 0; i--) {
                    listPlayersState.removeElementAt(i);
                }
            }
            host = params.getInt("host_id");
            isPlaying = params.getBool("is_playing");
            table_fee = params.getInt("table_fee");
            minJoin = params.getInt("min_join_room");

            createInfoTable();
            createSelectSeatButton();

            // createSeat only adds a chair where the position has none; chairs under players
            // already seated are deleted in the player loop below.
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }

            ISFSObject playerInfo = params.getSFSObject("player_info");

            user_name = playerInfo.getUtfString("nick_name");
            user_id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            // The global VIP flag follows the local profile and is later passed to createNewPlayer
            // for the local avatar.
            Info.VIP = (playerInfo.getInt("is_vip") == 1) ? true : false;

            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {

                ISFSObject player = listPlayers.getSFSObject(i);

                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);
                setOffSelectSeatButton(selectSeatButton[seat]);
                // Chairs are indexed by screen position. With caculateSeat 2, a player at seat 3
                // frees the chair at (3 - 2 + 4) % 4 = 1.
                int index = (seat - caculateSeat + 4) % 4;
                if (userSeat[index] != null) {
                    userSeat[index].deleteFromWorld();
                    userSeat[index] = null;
                }
            }

            // Two-seat rooms only use opposite seats. Every chair still standing is removed along
            // with its button, then a chair is put back opposite a lone player, or at 0 and 2 for
            // an empty table. userSeat is indexed by screen position and selectSeatButton by seat.
            if (Info.RoomCapacity == 2) {
                for (int i = 0; i < userSeat.length; i++) {
                    if (userSeat[i] != null) {
                        userSeat[i].deleteFromWorld();
                        userSeat[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }

                if (listPlayers.size() == 1) {
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    // The opposite seat: a lone player at seat 1 leaves seat 3 open, since (1 + 2)
                    // % 4 = 3.
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                } else {
                    if (listPlayers.size() == 0) {
                        createSeat(0);
                        selectSeatButton[0].setVisible(true);
                        createSeat(2);
                        selectSeatButton[2].setVisible(true);
                    }
                }
            }
            // The toast depends only on whether the player count has reached the room capacity.
            if (listPlayers.size() < Info.RoomCapacity) {
                toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // Joining a match already in progress: the cards on the table are drawn at
            // last_fight_turn's position, and each listed player gets a marker card and count
            // through showPlayGame.
            if (isPlaying) {
                ISFSObject match_info = params.getSFSObject("match_info");
                listPlayersState = match_info.getSFSArray("list_player_state");
                turn = match_info.getInt("fight_turn");
                last_fight_turn = match_info.getInt("last_fight_turn");
                listFightCard.clear();
                listFightCard = (List<Integer>) match_info.getIntArray("card_on_table");
                fightCard(listFightCard, last_fight_turn);
                // Emptied after drawing: a client that has only just entered holds no hand, so
                // there is nothing for it to beat.
                listFightCard.clear();
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int seat = player.getInt("seat");
                    showPlayGame(seat, remains_card);

                }

            }
            // host is a seat index and may name an empty seat, hence the null check before
            // flagging the User component.
            if (host != -1) {
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
            }
        } else {
            // Answer to a seat-button click. On refusal the server's description is toasted and
            // the buttons come back, for empty seats in larger rooms or for seats that still show
            // a chair in two-seat rooms. On acceptance the real seat request follows, using the
            // remembered seatSelect.
            if (cmd.equals("choose_seat")) {
                int canSeat = params.getInt("can_seat");
                if (canSeat == 0) {
                    String des = params.getUtfString("des");
                    toast(des);
                    if (Info.RoomCapacity == 2) {
                        for (int i = 0; i < userSeat.length; i++) {
                            if (userSeat[i] != null) {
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
                } else {
                    if (canSeat == 1) {
                        ISFSObject param = new SFSObject();
                        param.putInt("seat", seatSelect);
                        connector.sendUDP("game.player_seat", param, false);
                    }
                }
            } else {
                // Answer to the seat request. The watching label is hidden whatever the outcome,
                // and nothing else changes when can_seat is not 1.
                if (cmd.equals("player_seat")) {
                    int canSeat = params.getInt("can_seat");
                    dangxemLabel.setVisible(false);
                    if (canSeat == 1) {

                        host = params.getInt("host_id");
                        isPlaying = params.getBool("is_playing");
                        int state = params.getInt("state");
                        long money = params.getLong("total_money");
                        seat = params.getInt("seat");

                        // Outside a match the view rotates so the new seat becomes position 0:
                        // caculateSeat takes the seat, the avatar is placed, reseating re-lays
                        // chairs and avatars, and the seat buttons follow. During a match the old
                        // rotation is kept, so cards already drawn stay where they are; new_match
                        // corrects it later.
                        if (!isPlaying) {
                            caculateSeat = seat;
                            createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
                            reseating();
                            setPositionSelectSeat();
                            if (Config.SOUND) {
                                startGame.play();
                            }
                        } else {
                            createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
                        }

                        if (users[host] != null) {
                            users[host].getComponent(User.class).isHost = true;
                        }

                        // Only the host gets the lock button, and only outside a match.
                        if (!isPlaying && seat >= 0 && seat == host) {
                            showLockButton(true);
                        } else {
                            showLockButton(false);
                        }

                        showInviteButton(true);

                        // Removes any chair left under a seated avatar after the new layout.
                        for (int i = 0; i < 4; i++) {
                            int index = (i - caculateSeat + 4) % 4;
                            if (users[i] != null && userSeat[index] != null) {
                                userSeat[index].deleteFromWorld();
                                userSeat[index] = null;
                            }
                        }
                    }
                } else {
                    if (cmd.equals("ask_vip")) {
                        int level = params.getInt("level");
                        showRequestVIPBoard(level);
                    } else {
                        // Another player sat down. Their avatar is placed at their screen
                        // position, game.draw_user is sent with their seat, and that seat's button
                        // and the chair at its position are removed.
                        if (cmd.equals("new_player")) {
                            int player_state = params.getInt("player_state");
                            int player_seat = params.getInt("player_seat");
                            long player_money = params.getLong("player_money");
                            String player_avatar = params.getUtfString("player_avatar");
                            String playerName = params.getUtfString("name");
                            String playerId = params.getUtfString("user_id");
                            boolean isVip = (params.getInt("is_vip") == 1);
                            // Screen position of the newcomer's seat, used below to find their
                            // chair.
                            int index = (player_seat - caculateSeat + 4) % 4;
                            createNewPlayer(playerName, playerId, player_avatar, player_money, player_seat,
                                    player_state, isVip);
                            ISFSObject param = new SFSObject();
                            param.putInt("seat", player_seat);
                            connector.sendUDP("game.draw_user", param, false);
                            setOffSelectSeatButton(selectSeatButton[player_seat]);
                            if (userSeat[index] != null) {
                                userSeat[index].deleteFromWorld();
                                userSeat[index] = null;
                            }
                        } else {
                            if (cmd.equals("player_leave")) {
                                int seat = params.getInt("seat");
                                int reason = params.getInt("reason");
                                playerLeave(seat, reason);
                            } else {
                                // A player who sat during the previous match still has the old
                                // rotation; it is corrected here before reset slides avatars back
                                // to their waiting spots.
                                if (cmd.equals("new_match")) {

                                    if (seat != -1 && seat != caculateSeat) {
                                        caculateSeat = seat;
                                        reseating();
                                        setPositionSelectSeat();
                                    }

                                    if (seat >= 0) {
                                        showInviteButton(true);
                                    }

                                    // reset clears the previous match; startCountDown then shows
                                    // either the start button for the host or the countdown for
                                    // everyone else.
                                    reset();
                                    startCountDown();
                                } else {
                                    // Match cancelled before dealing: world and widgets are
                                    // cleared and the countdown stopped, and the start button
                                    // stays hidden.
                                    if (cmd.equals("reset_match")) {
                                        reset();
                                        startButton.setVisible(false);
                                        countDownLabel.clearActions();
                                    } else {
                                        // Cards dealt. The countdown image and action stop, the
                                        // invite button hides, and the sam announcement timer
                                        // starts.
                                        if (cmd.equals("deal_card")) {

                                            preparingPlayImage.setVisible(false);
                                            countDownLabel.clearActions();
                                            showInviteButton(false);

                                            // time_wait_sam arrives in milliseconds, and integer
                                            // division drops the remainder, so 9500 gives 9
                                            // seconds. It must be set before actionBaoSam, which
                                            // reads it once for the bar's duration.
                                            countTimeNotify = params.getInt("time_wait_sam") / 1000;

                                            actionBaoSam();
                                            // Only a seated player, whose seat is drawn at
                                            // position 0, receives cards and the announcement
                                            // buttons. A watcher instead sees a 10-card marker at
                                            // every occupied seat.
                                            if (seat == caculateSeat && seat != -1) {

                                                startButton.setVisible(false);
                                                iPlaying = true;
                                                setVisibleAllSamButton(true);
                                                List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
                                                cardRemainEntity.clear();
                                                // The hand is kept in sortListCard order, which the
                                                // suggestion searches depend on.
                                                cardRemainEntity = sortListCard(listCards);
                                                // Avatars slide to their in-match spots before the
                                                // cards fly out, and the lock button hides.
                                                movePlayerToPlayingSeat();
                                                dealCards(cardRemainEntity);
                                            } else {
                                                for (int i = 0; i < users.length; i++) {
                                                    if (users[i] != null) {
                                                        showPlayGame(i, 10);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Ends the announcement phase. The first turn and the
                                            // announcing seat arrive, the announcement widgets
                                            // close, a player still holding cards gets the fight
                                            // and skip buttons, and the first turn timer starts.
                                            if (cmd.equals("finish_sam")) {
                                                turn = params.getInt("fight_turn");
                                                player_sam_id = params.getInt("player_sam_id");
                                                clearAllSamInfo();

                                                if (seat == caculateSeat && seat != -1 && cardRemainEntity.size() > 0) {
                                                    setVisibleAllButton(true);
                                                }

                                                // Enables the fight button by raising its alpha to
                                                // 1; its click handler ignores taps at any other
                                                // alpha.
                                                if (turn == seat) {
                                                    danhButton.setColor(1f, 1f, 1f, 1.0f);
                                                }

                                                // The first play of the match is a free lead, so
                                                // there is nothing to beat and the leading observer
                                                // is used.
                                                listFightCard.clear();
                                                showSuggestFight();
                                                setTimerToPlayer(turn, playingDuration);
                                                for (int i = 0; i < 4; i++) {
                                                    inviHuySam(i);
                                                }
                                                if (player_sam_id > -1) {
                                                    showBaoSam(player_sam_id);
                                                }
                                            } else {

                                                // Turn change. nextTurn restarts the timers and
                                                // enables the controls; the timeout request is armed
                                                // when the turn is the local player's.
                                                if (cmd.equals("fight_turn")) {
                                                    int newTurn = params.getInt("fight_turn");
                                                    int canSkip = params.getInt("can_skip");
                                                    nextTurn(newTurn, canSkip);
                                                    if (newTurn == seat) {
                                                        isSendTimeOut = true;
                                                    }

                                                } else {
                                                    // A successful skip. If it was the local player's,
                                                    // their selection is cleared; the seat's timer stops
                                                    // and a skip popup appears near the avatar. A
                                                    // refused skip (can_skip other than 1) changes
                                                    // nothing here.
                                                    if (cmd.equals("skip")) {
                                                        int seat = params.getInt("id");
                                                        int can_skip = params.getInt("can_skip");
                                                        if (can_skip == 1) {
                                                            if (seat == this.seat) {
                                                                List<Integer> cardSelect = cardHandlerSystem.getSelectedCards();
                                                                cardHandlerSystem.unselectCards(cardSelect);
                                                            }
                                                            arrow.setVisible(false);
                                                            setTimerToPlayer(seat, 0);
                                                            showBoluot(seat);

                                                        }
                                                    } else {
                                                        // A new round begins. Every played card entity is
                                                        // deleted, the table slot counters reset, and the
                                                        // local player gets the free-lead observer.
                                                        if (cmd.equals("new_round")) {

                                                            Iterator it2 = cardFight.entrySet().iterator();
                                                            while (it2.hasNext()) {
                                                                Map.Entry pairs = (Map.Entry) it2.next();
                                                                ((Entity) pairs.getValue()).deleteFromWorld();
                                                                it2.remove(); // avoids a ConcurrentModificationException
                                                            }
                                                            for (int i = 0; i < 4; i++) {
                                                                soBaiDanh[i] = 0;
                                                            }
                                                            listFightCard.clear();
                                                            showSuggestFight();

                                                        } else {
                                                            // A valid play is drawn from the player's position;
                                                            // for anyone but the local player, a seated client
                                                            // stores it as the set to beat next. After the local
                                                            // player's own play the skip button is dimmed. A
                                                            // refused play re-enables the fight button.
                                                            if (cmd.equals("fight")) {
                                                                int canFight = params.getInt("can_fight");
                                                                if (canFight == 1) {
                                                                    boolean notify_one_card
                                                                            = params.getBool("notify_one_card");
                                                                    int seat = params.getInt("player_fight");
                                                                    List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                                                                    fightCard(cards, seat);
                                                                    if (users[seat] != null) {
                                                                        setTimerToPlayer(seat, 0);
                                                                    }
                                                                    listFightCard.clear();
                                                                    // Only a seated client needs a target to beat, and
                                                                    // the list from params becomes listFightCard until
                                                                    // the next play or lead replaces it.
                                                                    if (seat != this.seat && this.seat != -1) {
                                                                        listFightCard = cards;
                                                                    } else {
                                                                        boluotButton.setColor(1f, 1f, 1f, 0.2f);
                                                                    }
                                                                    if (notify_one_card) {
                                                                        showBao(seat);
                                                                    }
                                                                } else {
                                                                    toast("Đánh bài không hợp lệ!");
                                                                    danhButton.setColor(1f, 1f, 1f, 1.0f);
                                                                    int reason = params.getInt("reason");
                                                                    // Reason 5 comes with the one card that must be
                                                                    // played. It becomes the pending suggestion, so the
                                                                    // player's next click selects it through
                                                                    // showSuggest.
                                                                    if (reason == 5) {
                                                                        List<Integer> result = new ArrayList<>();
                                                                        result = cardHandlerSystem.getSelectedCards();
                                                                        cardHandlerSystem.unselectCards(result);
                                                                        result.clear();
                                                                        int card_must_fight = params.getInt("card_must_fight");
                                                                        result.add(card_must_fight);
                                                                        resultSuggest.clear();
                                                                        resultSuggest = result;
                                                                    }
                                                                }
                                                            } else {
                                                                // A money change during play: the seat's total is
                                                                // stored and the change floats near its avatar.
                                                                if (cmd.equals("update_money")) {
                                                                    int seat = params.getInt("seat");
                                                                    long new_money = params.getLong("new_money");
                                                                    long delta_money = params.getLong("delta_money");
                                                                    updateMoney(seat, new_money, delta_money);
                                                                } else {
                                                                    // Normal finish. Each result row gives a seat, the
                                                                    // money change, the new total and the leftover cards
                                                                    // plus three penalised-set lists. match_type 0 uses
                                                                    // the ordinary result effects, and any other value
                                                                    // uses the sam result effects.
                                                                    if (cmd.equals("finish_match")) {
                                                                        clearAllSamInfo();
                                                                        clearResultLabel();
                                                                        iPlaying = false;
                                                                        ISFSArray results = params.getSFSArray("game_result");
                                                                        penalty_notify_one = params.getInt("penalty_notify_one");
                                                                        int match_type = params.getInt("match_type");
                                                                        penalty_fight_two = params.getInt("penalty_fight_two");
                                                                        for (int i = 0; i < results.size(); i++) {
                                                                            ISFSObject result = results.getSFSObject(i);
                                                                            long money_change = result.getLong("money_change");
                                                                            long total_money = result.getLong("total_money");
                                                                            int seat = result.getInt("seat");
                                                                            // Loss type for showResult: 0 when the player still
                                                                            // has all 10 cards, 2 otherwise. showResult only
                                                                            // reads it for losers.
                                                                            int typeLost = 2;
                                                                            List<Integer> listCardRemain
                                                                                    = (List<Integer>) result.getIntArray("card_remains");
                                                                            List<Integer> twoCard
                                                                                    = (List<Integer>) result.getIntArray("list_two_card");
                                                                            List<Integer> threePair
                                                                                    = (List<Integer>) result.getIntArray("list_three_pair");
                                                                            List<Integer> fourKind
                                                                                    = (List<Integer>) result.getIntArray("list_four_of_kind");
                                                                            if (listCardRemain.size() == 10) {
                                                                                typeLost = 0;
                                                                            }
                                                                            if (match_type == 0) {
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResult(seat, money_change, total_money, listCardRemain, typeLost, penalty_notify_one);
                                                                                }
                                                                            } else {
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResultSam(seat, money_change, total_money, listCardRemain);
                                                                                }

                                                                            }

                                                                            // Runs for every row, after that row's effects. It
                                                                            // deletes every hand marker and hides every count
                                                                            // label, whatever the row's seat.
                                                                            setVisibleCardRemain(false);
                                                                            if (seat >= 0 && users[seat] != null) {
                                                                                showResultTable(users[seat].getComponent(User.class), seat,
                                                                                        money_change,
                                                                                        listCardRemain.size(),
                                                                                        twoCard,
                                                                                        threePair,
                                                                                        fourKind,
                                                                                        false);
                                                                            }
                                                                        }
                                                                        // The board opens after the per-seat effects: 3 s
                                                                        // delay, pop-in, 2 s hold, then close.
                                                                        actionShowResultTable();
                                                                    } else {
                                                                        // Finish decided by the sam penalty. Rows use
                                                                        // showResultPenalty, and the board notes come from
                                                                        // isPenaltySam with no set lists.
                                                                        if (cmd.equals("finish_by_penalty_sam")) {
                                                                            clearAllSamInfo();
                                                                            clearResultLabel();
                                                                            iPlaying = false;
                                                                            ISFSArray results = params.getSFSArray("game_result");
                                                                            for (int i = 0; i < results.size(); i++) {
                                                                                ISFSObject result = results.getSFSObject(i);
                                                                                long money_change = result.getLong("money_change");
                                                                                long total_money = result.getLong("total_money");
                                                                                int seat = result.getInt("seat");
                                                                                List<Integer> listCardRemain
                                                                                        = (List<Integer>) result.getIntArray("card_remains");
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResultPenalty(seat, money_change, total_money, listCardRemain);
                                                                                }

                                                                                setVisibleCardRemain(false);
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResultTable(users[seat].getComponent(User.class), seat,
                                                                                            money_change,
                                                                                            listCardRemain.size(),
                                                                                            null,
                                                                                            null,
                                                                                            null,
                                                                                            true);
                                                                                }
                                                                            }
                                                                            actionShowResultTable();
                                                                        } else {
                                                                            // Host change: updateHost moves the host flag and
                                                                            // decides whether the new host sees the start and
                                                                            // lock buttons.
                                                                            if (cmd.equals("update_host")) {
                                                                                int host = params.getInt("host_id");
                                                                                boolean isPlaying = params.getBool("is_playing");
                                                                                updateHost(host, isPlaying);
                                                                            } else {
                                                                                // Finish by a special hand. The winning set from
                                                                                // set_special is spread in the middle, and
                                                                                // finish_type picks the images in showResultSpecial.
                                                                                if (cmd.equals("finish_special")) {
                                                                                    clearAllSamInfo();
                                                                                    clearResultLabel();
                                                                                    iPlaying = false;
                                                                                    ISFSArray results = params.getSFSArray("game_result");
                                                                                    List<Integer> specialCard = (List<Integer>) params.getIntArray("set_special");
                                                                                    int typeSpecial = params.getInt("finish_type");
                                                                                    for (int i = 0; i < results.size(); i++) {
                                                                                        ISFSObject result = results.getSFSObject(i);
                                                                                        List<Integer> listCardRemain
                                                                                                = (List<Integer>) result.getIntArray("card_remains");
                                                                                        long money_change = result.getLong("money_change");
                                                                                        long total_money = result.getLong("total_money");
                                                                                        int seat = result.getInt("seat");
                                                                                        setVisibleCardRemain(false);
                                                                                        if (seat >= 0 && users[seat] != null) {
                                                                                            showResultSpecial(seat, money_change, total_money, specialCard, typeSpecial);
                                                                                        }
                                                                                        if (seat >= 0 && users[seat] != null) {
                                                                                            showResultTable(users[seat].getComponent(User.class), seat,
                                                                                                    money_change,
                                                                                                    listCardRemain.size(),
                                                                                                    null,
                                                                                                    null,
                                                                                                    null,
                                                                                                    false);
                                                                                        }
                                                                                    }
                                                                                    actionShowResultTable();
                                                                                } else {
                                                                                    // Announcement from a seat during the sam window:
                                                                                    // notify 0 shows that seat's cancel popup, any other
                                                                                    // value the announcement popup.
                                                                                    if (cmd.equals("sam")) {
                                                                                        int seat = params.getInt("seat");
                                                                                        int notify = params.getInt("notify");
                                                                                        if (notify == 0) {
                                                                                            showHuySam(seat);
                                                                                        } else {
                                                                                            showBaoSam(seat);
                                                                                        }
                                                                                    } else {
                                                                                        // Level-up effect drawn at an offset of 36, 45 from
                                                                                        // the avatar's position; an empty seat gets nothing.
                                                                                        if (cmd.equals("new_level")) {
                                                                                            int seat = params.getInt("seat");
                                                                                            int level = params.getInt("new_level");
                                                                                            if (users[seat] != null) {
                                                                                                Position p = users[seat].getComponent(Position.class);
                                                                                                if (p != null) {
                                                                                                    showLevelUp(p.x + 36f, p.y + 45f, level);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each chat line goes two ways. The preview copy is stacked 30 px above the last queued line,
     * or at y 23 when the queue is empty, and is lowered into the clipped box one step at a time.
     * The board copy is passed through Utils.alignString with the width left after the sender name
     * (490 minus that name's text width) and waits in newMessages.
     */
    @Override
    protected void onChatHandle(String sender, String content) {
        if (messageQueue.size() > 0) {
            messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y +
                    messageDistance));

        } else {
            messageQueue.add(new Message(sender, content, 580, 23));
        }
        String s = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
        newMessages.add(new Message(sender, s, 0, 0));
    }

    @Override
    protected void onPause() {
    }

    /**
     * Draws one frame. The batch is open on entry and left open on exit; it is ended around each
     * stage draw and begun again afterwards. Layer order from bottom to top: background, scene
     * sprites and avatars, back stage, cards, numbers, animations, chat preview, front stage.
     */
    @Override
    protected void onRender(SpriteBatch batch) {
        // Runs the non-passive systems (tweening, expiry, card and user handling, avatar download)
        // first, so positions are current before anything is drawn.
        world.process();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The background fills the whole window with blending off. The control-bar patch is drawn
        // in this same full-window pass, and only when the game viewport sits above the window
        // bottom.
        batch.disableBlending();
        batch.draw(background, 0, 0);
        if (buttonBackground.isVisible() && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(),
                    buttonBackground.getWidth(), buttonBackground.getHeight());
        }
        batch.enableBlending();
        // Flushes the full-window draws before the viewport switches to the game area.
        batch.flush();

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width,
                (int) parent.getViewPort().height);

        batch.setColor(1, 1, 1, 1);

        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();
        // Scene sprites and avatars go under the back stage, and everything from here down to the
        // chat preview goes above it.
        batch.end();

        backStage.draw();

        batch.begin();
        batch.setColor(1, 1, 1, 1);
        cardRenderSystem.setSpriteBatch(batch);
        cardRenderSystem.process();

        numbersRenderSystem.setSpriteBatch(batch);
        numbersRenderSystem.process();

        animationRenderSystem.setSpriteBatch(batch);
        animationRenderSystem.process();

        drawPreviewChat(batch);
        // The front stage draws last, so buttons, popups and the chat board cover everything. The
        // batch is then begun again for the caller.
        batch.end();
        frontStage.draw();
        batch.begin();
    }


    /**
     * Queues the five entity atlases on the shared asset manager, plus the loader's own. initWorld
     * and initialize read these with get, so loading must finish first.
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
     * Stops every sound this screen plays, so a new match does not start over a looping deal or a
     * leftover effect.
     */
    private void resetSound(){
        sortCardSound.stop();
        dealCardSound.stop();
        fightCardSound.stop();
        startGame.stop();
        lostGame.stop();
        winGame.stop();
        lowestSound.stop();
        chatQuanSound.stop();
        countDownSound.stop();
        thangSamSound.stop();
    }

    @Override
    public void unload() {

    }
    /**
     * Fetches sounds from the asset manager with get, which throws if a path is not loaded. None
     * of these paths is queued in load().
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
        chatQuanSound = asset.get("data/sound/tala/AnBaiRac.mp3",Sound.class);
        countDownSound = asset.get("data/sound/tala/DemGio.mp3",Sound.class);
        thangSamSound = asset.get("data/sound/tala/U.mp3",Sound.class);
    }

    /**
     * Registers every system, initializes the world, hands each renderer its atlas and adds the
     * static table and info sprites. world.initialize must come after the last setSystem call, and
     * assignResource after it.
     */
    private void initWorld() {

        // add more system
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new AnimationTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.setSystem(new ExpiringSystem());
        world.setSystem(new ZIndexCardHandlerSystem());
        world.setSystem(new NumbersTweeningSystem());
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));
        // Passing true registers a passive system, which world.process() skips; onRender calls its
        // process() itself at the right point in the draw order.
        animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
        cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(),
                parent.getViewPort()));
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(),
                parent.getViewPort()),true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardRenderSystem = world.setSystem(new CardRenderSystem(),true);
        numbersRenderSystem = world.setSystem(new NumbersRenderSystem(),true);

        // resetWord sets the selection mode back to MULTIPLE_CHOICE at every reset too.
        cardHandlerSystem.setOnlyChoice(true);
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);


        world.initialize();

        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));


        // Info.RoomVip chooses which table sprite is drawn.
        if (Info.RoomVip) {
            EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0)
                    .addToWorld();
        } else {
            EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0)
                    .addToWorld();
        }

        EntityFactory.createSprite(world, 25, 5,"info_back", Sprite.Layer.ACTORS_1,0).addToWorld();
    }

    /**
     * Builds every widget once. Back-stage actors draw under the cards and front-stage actors over
     * them. createButton must run before createSamButton, because the sam buttons read
     * buttonBackground's y.
     */
    private void initUI() {
        // set up game scene

        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("SÂM LỐC", labelStyle);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);

        // Chairs are indexed by screen position; createSeat fills this array later.
        userSeat = new Entity[4];
        // "Đang xem..."
        Label.LabelStyle labelStyleDangXem = new Label.LabelStyle(FontFactory.getFont22(), new Color(1f, 1f, 1f, 0.3f));
        dangxemLabel = new Label("Đang xem...", labelStyleDangXem);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);


        TextureRegion upRegion = loader.assignRegion("button_quit_up");
        quitButton = new Button(new TextureRegionDrawable(upRegion), null);
        quitButton.setPosition(5, 2);

        // Grays the button on press with the primary button (0) only, and opens or closes the back
        // options on release.
        quitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    quitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onBackPressed();
            }

        });

        frontStage.addActor(quitButton);

        createButton();
        createSamButton();

        preparingPlayImage = new Image(loader.assignRegion("begin_text"));
        preparingPlayImage.setVisible(false);
        preparingPlayImage.setPosition(Game.VIRTUAL_WIDTH /2 - 153,Game.VIRTUAL_HEIGHT/2 -17+80);
        frontStage.addActor(preparingPlayImage);
        // init start button
        TextureRegion startRegion = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(startRegion),null);
        startButton.setPosition(Game.VIRTUAL_WIDTH/2 - startButton.getWidth()/2 ,
                Game.VIRTUAL_HEIGHT/2 - startButton.getHeight()/2 - 20);


        // Host-only ready button. It sends game.ready with the host's seat and hides itself until
        // updateHost or new_match shows it again.
        startButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    startButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startButton.setColor(1f,1f,1f,1f);
                SFSObject params = new SFSObject();
                params.putInt("seat", seat);
                connector.sendUDP("game.ready",params,false);
                startButton.setVisible(false);
            }
        });

        startButton.setVisible(false);

        backStage.addActor(startButton);

        // create count label

        Label.LabelStyle labelStyleCount = new Label.LabelStyle();
        labelStyleCount.font = FontFactory.getFont30();

        countDownLabel = new Label("",labelStyleCount);
        // startCountDown attaches its per-second runnable to this label as an action. The digits
        // the player sees are number entities, so the label itself stays hidden.
        countDownLabel.setScale(4);
        countDownLabel.setVisible(false);
        countDownLabel.setPosition(385, 205);
        frontStage.addActor(countDownLabel);

        // remaining card counters
        for (int i = 0; i < 4; i++) {
            // These are placeholders; dealCards and showPlayGame set the real counts and label
            // text.
            cardRemain[i] = 13;
            cardRemainLabel[i] = new Label("10", labelStyleCount);
            frontStage.addActor(cardRemainLabel[i]);
        }

        // Starts all four count labels hidden; the call also deletes any marker entities, of which
        // none exist yet.
        setVisibleCardRemain(false);


        createBoluotTable();
        createBaoTable();
        createBaoSamTable();
        createHuySamTable();
        createCountBaoSam();
        arrow = new Image(loader.assignRegion("arrow"));
        arrow.setVisible(false);
        frontStage.addActor(arrow);

        createResultTable();

        initBackOptions();
        createCountCardTable();


        createChatBox();
        initUserInfoBoard();
    }



    /**
     * Clears everything between matches: resetWord empties the world groups and lists and slides
     * avatars back, resetUI hides controls and popups, and resetSound stops every sound.
     */
    private void reset() {

       resetWord();
       resetUI();
       resetSound();

    }
    /**
     * Moves the host flag from the old avatar to the new one. Outside a match a local host gets a
     * reset screen, the lock button when the invite button is showing, and the start button once
     * at least two seats are filled. Everyone else has the lock button hidden.
     */
    private void updateHost(int newHost, boolean isPlaying) {
        // update new host
       if (host!=-1 && users[host] != null && users[host].getComponent(User.class) != null){
           users[host].getComponent(User.class).isHost = false ;
       }
        host = newHost;
        if (users[host]!= null && users[host].getComponent(User.class)!= null){
            users[host].getComponent(User.class).isHost = true;
        }

        // A local player who becomes host outside a match gets no countdown; they start the match
        // with the start button instead.
        if (isPlaying == false && seat == host )
        {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }

        // check not playing show again button "+"
        if (isPlaying == false && inviteButton.isVisible() && seat >= 0 && seat == host ){

            showLockButton(true);
        }else {
            showLockButton(false);
        }


        // show ready button to the host when more than one player is seated
        int numberRemain = 0;
        // Counts occupied seats; the start button needs at least two.
        for (int i = 0; i < users.length ; i ++) {
            if (users[i] != null ){
                numberRemain ++;
            }
        }
        if (isPlaying == false && host >=0 && seat == host && numberRemain > 1 ){
            startButton.setVisible(true);
        }


    }

    /**
     * Deletes every entity in the cards and animation groups, stops every timer, marks seated
     * players as PLAYING, and empties the hand, table and suggestion lists and maps. Per-match
     * counters go back to their start values; countSeat -1 makes the next result row start at row
     * 1.
     */
    private void resetWord(){
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");

        for (Entity card:cards)
            card.deleteFromWorld();

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");

        for (Entity animation:animations) {
            animation.deleteFromWorld();
        }

        for (int i = 0; i < 4 ; i ++ ) {
            soBaiDanh[i] = 0;
        }
        for (int i = 0; i < 4 ; i ++ ) {
            setTimerToPlayer(i,0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.state = User.State.PLAYING;
            }
        }
        cardByValue.clear();
        cardFight.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        listFightCard.clear();
        resultSuggest.clear();
        resultEntity.clear();

        isSendTimeOut = false;
        notSuggest = false;
        countSeat =-1;
        player_sam_id = -1;
        penalty_fight_two = -1;
        penalty_notify_one = -1;
        countTimePlayDealCard = -1;
        // Default length of the announcement window until deal_card supplies the server's value.
        countTimeNotify = 9;
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
        // Avatars at positions 0 and 2 slide back to their waiting spots, and a local host gets
        // the lock button back.
        movePlayerToPreparingSeat();

    }

    /**
     * Hides the pointer, the fight controls, the count labels and the cancel popups, and restores
     * full brightness on every avatar that results had dimmed.
     */
    private void resetUI() {
        // just reset what necessary

        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);

        for (int i = 0; i < 4; i++) {
            if (users[i] != null){
                users[i].getComponent(Brightness.class).value = 1;
            }
            inviHuySam(i);

        }
    }
    /**
     * The host only gets the start button. Everyone else gets a forever action that runs once a
     * second: while countDown is above 0 it plays the tick and spawns a fading number entity (15,
     * 14 ... 1), and at 0 it only hides the preparing image. The action keeps running until
     * deal_card, reset_match, updateHost or playerLeave clears it.
     */
    private void startCountDown(){
            if (seat == host && seat != -1) {
                startButton.setVisible(true);
            } else {
                countDown = 15;
                preparingPlayImage.setVisible(true);
                countDownLabel.clearActions();

                countDownLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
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
                }), Actions.delay(1))));
            }
    }

    /**
     * Back to watching: no seat, no rotation, default turn length.
     */
    private void resetSeat(){
        seat = -1;
        caculateSeat = 0;
        playingDuration = 20;
    }

    /**
     * Draws the preview queue clipped to the 165 x 35 box at (575, 10), so lines outside it stay
     * hidden while they scroll. The batch is flushed before the scissor is pushed, so earlier
     * sprites are not clipped, and again before it is popped, so the clipped text is drawn while
     * the scissor is active.
     */
    private void drawPreviewChat(SpriteBatch batch) {

        batch.flush();

        Rectangle scissor = new Rectangle();
        Rectangle bound = new Rectangle(575, 10, 165, 35);
        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
        ScissorStack.pushScissors(scissor);

        for (int i = 0; i < messageQueue.size(); i++) {

            // The sender is drawn in the same color as the chat board's sender labels, and the
            // content starts 5 px past the sender's measured width.
            font13.setColor(0.00784313725490196f, 0.792156862745098f, 0.690196078431373f, 1f);
            BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
            font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
            // ghi chat
            font13.setColor(Color.WHITE);
            font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5, messageQueue.get(i).y);

        }

        batch.flush();
        ScissorStack.popScissors();
    }


    /**
     * Adds the chair sprite for screen position i, passing 0, -90, 180 or 90 as the last
     * createSprite argument. When the slot already holds a chair no new sprite is made, and the
     * existing entity is added to the world again.
     */
    private void createSeat(int i) {
        if (i == 0 && userSeat[0]==null) {
            this.userSeat[0] = EntityFactory.createSprite(world, 370, 400,"ghe", Sprite.Layer.ACTORS_1,0);

        }else
            if (i == 1 && userSeat[1]==null) {
              this.userSeat[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1,-90);

        }else
            if (i == 2 && userSeat[2]==null) {
                this.userSeat[2] = EntityFactory.createSprite(world, 370, 8,"ghe", Sprite.Layer.ACTORS_1,180);

        }else
            if (i==3 && userSeat[3]==null) {
               this.userSeat[3] = EntityFactory.createSprite(world, 28, 215,"ghe", Sprite.Layer.ACTORS_1,90);
        }
        userSeat[i].addToWorld();
    }

	/**
	 * Builds the back menu: three 200 x 65 rows stacked over a background image (stand at y 10,
	 * leave at y 75, close at y 140). It starts at scale 0, and onBackPressed opens it.
	 */
	private void initBackOptions() {
		backOptionsTable = new Table();
		// Claims every touch on the panel, so taps on it never fall through to later input
		// processors such as the card and avatar handlers or the back stage.
		backOptionsTable.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5f, 55f);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);

		// ------------------------------------------------------------------------
		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		styleTextButton.font = FontFactory.getFont22();
		styleTextButton.fontColor = Color.WHITE;
		standButton = new TextButton("Đứng lên", styleTextButton);
		standButton.setBounds(0, 10f, 200f, 65f);
		standButton.setColor(1f, 1f, 1f, 0.2f);
		// Acts only at full alpha, which onBackPressed sets for a seated player. It sends
		// game.stand_up with the current seat and closes the panel.
		standButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (standButton.getColor().a == 1) {
					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.stand_up", params, false);
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingOut),
							Actions.alpha(1, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(standButton);

		// ------------------------------------------------------------------------

		backButton = new TextButton("Ra chọn bàn", styleTextButton);
		backButton.setBounds(0, 65f, 200f, 65f);
		backButton.setColor(1f, 1f, 1f, 1f);
		// A seated player asks the server to leave; a watcher goes straight to the room list.
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (backButton.getColor().a == 1) {
					if (seat >= 0) {
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					} else {
						parent.changeState("ChoiceRoomState");
					}
				}
			}
		});
		backOptionsTable.addActor(backButton);

		// ------------------------------------------------------------------------

		closeOptions = new TextButton("Đóng", styleTextButton);
		closeOptions.setBounds(0, 130f, 200f, 65f);
		closeOptions.setColor(1f, 1f, 1f, 1f);
		// Closes the panel; its alpha is always 1, so the check never blocks.
		closeOptions.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (closeOptions.getColor().a == 1) {
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(1, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(closeOptions);

		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	/**
	 * Builds the preview box and chat button on the table, and the scalable chat board with its
	 * close and send buttons, text field and scrolling history. The board starts at scale 0.
	 */
	private void createChatBox() {

		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570f, 2f);
		backStage.addActor(chatBoxImage);

		TextureRegion upRegion = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(upRegion), null);
		chatButton.setPosition(742f, 2f);
		// Opens the board, tweening its alpha to 1, which is what lets onUpdate move waiting lines
		// into the history.
		chatButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1, 1, 1, 1);
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
						Actions.alpha(1, 0.6f, Interpolation.fade)));
			}
		});
		frontStage.addActor(chatButton);

		// ------------------------------------------------------------------------
		// IM_BOARD

		chatBoard = new Table();
		chatBoard.setTransform(true);
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5f);
		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);
		upRegion = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(upRegion), null);
		closeButton.setPosition(585f - closeButton.getWidth() - 5f, 5f);
		closeButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {

					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				closeButton.setColor(1, 1, 1, 1);
				// Closing fades alpha to 0, and onUpdate only feeds lines at alpha 1, so lines
				// that arrive while the board is closed wait in newMessages.
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);

		upRegion = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(upRegion), null);
		sendButton.setPosition(585f - sendButton.getWidth() - 5f, 342f - sendButton.getHeight() - 5f);
		sendButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			// Whitespace-only text is not sent, and the field and the keyboard buffer are emptied
			// either way.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				sendButton.setColor(1, 1, 1, 1);
				String message = chatField.getText();
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}
				parent.getVirtualKeyboard().flush();
				chatField.setText("");
			}
		});
		chatBoard.addActor(sendButton);

		// ------------------------------------------------------------------------

		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25f, 288f, 420f, 40f);
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		// Pressing done on the virtual keyboard follows the same rule as the send button: send
		// non-blank text, then clear the field and the keyboard.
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
		// Registers the field with the virtual keyboard again on each touch, so typing goes to it.
		chatField.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				return true;
			}
		});

		// -------------
		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);
		// Horizontal scrolling off, vertical on.
		messageScroll.setScrollingDisabled(true, false);
		messageScroll.setPosition(20, 10f);
		chatBoard.addActor(messageScroll);

		// The origin sits near the board's bottom-right, so the scale tween grows the board out of
		// the corner beside the chat button.
		chatBoard.setOrigin(560f, 10);
		chatBoard.setScale(0);
		frontStage.addActor(chatBoard);
	}

	/**
	 * Adds a label with the room title and the stake in the short money format. Each call adds a
	 * new label.
	 */
	private void createInfoTable() {

		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
		Label betLabel = new Label("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY,
				labelStyle);
		betLabel.setPosition(60, 10f);
		backStage.addActor(betLabel);

	}

	/**
	 * Shortens amounts of 1000 or more to K, M or B. It divides by 1000 and moves up one unit per
	 * pass until the value is under 999.995 or the unit is B. Trailing zeros are then cut: 2000
	 * gives "2.00" then "2K", 1500 gives "1.50" then "1.5K", and 1234567 gives 1234.567, then
	 * 1.234567, then "1.23M". Amounts below 1000, including negatives, print unchanged.
	 */
	private String checkDisplayMoney(long money) {

		String s;
		if (money >= 1000) {
			String unit = null;
			double temp = money;
			do {
				temp /= 1000;
				// nếu là lần đầu tiên chia cho 1000
				if (unit == null)
					unit = "K";
				else if (unit.equals("K"))
					unit = "M";
				else if (unit.equals("M"))
					unit = "B";
			} while (temp >= 999.995 && !unit.equals("B"));

			// Formatted in the default locale, so the decimal separator follows it. The trimming
			// below only looks at the last characters, so it works with either separator.
			String result = String.format("%.2f", temp);
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			s = result + unit;
		} else {
			s = Long.toString(money);
		}
		return s;
	}

	/**
	 * Replaces any running board animation with: wait 3 s, pop in over 0.4 s, hold 2 s, shrink and
	 * fade out. The close button can cut it short.
	 */
	private void actionShowResultTable() {
		resultTable.clearActions();
		resultTable.addAction(Actions.sequence(Actions.delay(3), Actions.parallel(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)),
				Actions.delay(2), Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade))));
	}

	/**
	 * Creates the four seat buttons on the first call only, and places them at their unrotated
	 * spots for seats 0..3 on every call. setPositionSelectSeat later moves them to rotated
	 * positions.
	 */
	private void createSelectSeatButton() {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int t = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(upRegion),
						new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						// Remembers the seat for the player_seat request that follows acceptance,
						// and hides all buttons until choose_seat returns.
						seatSelect = t;
						ISFSObject params = new SFSObject();
						params.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", params, false);
						for (int j = 0; j < 4; j++) {
							setOffSelectSeatButton(selectSeatButton[j]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(true);
			}
		}

		selectSeatButton[0].setPosition(370, 400);
		selectSeatButton[1].setPosition(700, 215);
		selectSeatButton[2].setPosition(372, 11);
		selectSeatButton[3].setPosition(32, 215);

	}

	/**
	 * Null-safe hide, since the buttons may not exist yet.
	 */
	private void setOffSelectSeatButton(Button button) {
		if (button == null) {
			return;
		}
		button.setVisible(false);
	}

	private void setOnSelectSeatButton(Button button) {

		if (button == null) {
			return;
		}
		button.setVisible(true);
	}

	/**
	 * Replaces any avatar already at this seat and places the new one at its screen position: 0 at
	 * the top (y 380), 1 on the right (x 710), 2 at the bottom (y 0) and 3 on the left (x 20). The
	 * position uses the current caculateSeat, so a caller that rotates the view must update
	 * caculateSeat first, as player_seat does.
	 */
	private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {

		int index = (seat - caculateSeat + 4) % 4;

		if (users[seat] != null) {
			users[seat].deleteFromWorld();
			users[seat] = null;
		}

		if (index == 0) {

			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380, name, id, money, state, vip,
					avatar);
			users[seat].addToWorld();

		} else if (index == 1) {

			users[seat] = EntityFactory.createUser(world, 710, 200, name, id, money, state, vip, avatar);
			users[seat].addToWorld();

		} else if (index == 2) {

			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_2_x, 0, name, id, money, state, vip,
					avatar);
			users[seat].addToWorld();
		} else if (index == 3) {
			users[seat] = EntityFactory.createUser(world, 20, 200, name, id, money, state, vip, avatar);
			users[seat].addToWorld();

		}
	}

	/**
	 * Removes a player's avatar, puts an empty chair back at their position and drops their marker
	 * and count label. player_sam_id is cleared so later checks against the announcer do not match
	 * the empty seat.
	 */
	private void deletePlayer(int seat) {
		if (seat == player_sam_id) {
			player_sam_id = -1;
		}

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
	 * Re-lays the table after a rotation. All chairs are recreated, every avatar is moved to its
	 * new position, and chairs under avatars are removed. In two-seat rooms the empty chairs are
	 * also thinned out.
	 */
	private void reseating() {
		for (int i = 0; i < 4; i++) {
			createSeat(i);
		}
		// Counts players and remembers the last occupied seat, which the two-seat rule below
		// needs.
		int numberPlayers = 0;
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

				if (userSeat[index] != null) {
					userSeat[index].deleteFromWorld();
					userSeat[index] = null;

				}
			} else {
				if (Info.RoomCapacity == 2) {// xóa ghế trống
					// Keeps only the chair opposite a lone player. With one player at seat 1, s is
					// 1 and the chair at seat 3 ((1 + 2) % 4) stays; with two or more players
					// every empty chair goes.
					if (numberPlayers >= 2 || (numberPlayers == 1 && i != (s + 2) % 4)) {

						int index = (i - caculateSeat + 4) % 4;
						if (userSeat[index] != null) {
							userSeat[index].deleteFromWorld();
							userSeat[index] = null;
						}
					}
				}
			}
		}

	}

	/**
	 * Moves each seat button to the screen position of its seat under the current rotation, using
	 * the same four spots as createSelectSeatButton.
	 */
	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			int index = (i - caculateSeat + 4) % 4;
			int x = 0;
			int y = 0;
			switch (index) {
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
	 * Handles a departure. For another player it removes the avatar and, with one player or none
	 * left, stops the countdown and hides the start button. For the local player, reasons 3 and 4
	 * keep the client at the table as a watcher and any other reason leaves for the room list,
	 * with a notice for reasons 0, 4 and 6.
	 */
	private void playerLeave(int seat, int reason) {
		deletePlayer(seat);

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

			if (reason == 3 || reason == 4) {
				this.seat = -1;

				dangxemLabel.setVisible(true);

				preparingPlayImage.setVisible(false);
				// Actor.clear() removes both actions and listeners, which also stops the countdown
				// runnable.
				countDownLabel.clear();
				setVisibleAllButton(false);
				showInviteButton(false);
				showLockButton(false);
				arrow.setVisible(false);
				// Deletes every face-up hand entity still held.
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					deleteCard(cardRemainEntity.get(i));
				}

			} else {
				parent.changeState("ChoiceRoomState");
			}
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
		// A watcher, including one demoted just above, gets seat buttons on the empty seats that
		// still show a chair.
		if (this.seat == -1) {

			for (int i = 0; i < 4; i++) {
				int index = (i - caculateSeat + 4) % 4;
				if (users[i] == null && userSeat[index] != null) {
					setOnSelectSeatButton(selectSeatButton[i]);
				}
			}
		}

	}


    /**
     * Builds the control bar background and the fight and skip buttons at its height. Both buttons
     * start hidden at alpha 0.2, and their click handlers act only at alpha 1. Each dims itself
     * after sending, so one tap sends one request until nextTurn re-enables it.
     */
    private void createButton() {
        TextButton.TextButtonStyle styleTextButton;
        buttonBackground = new Image(loader.assignRegion("background_control"));
        buttonBackground.setVisible(false);

        buttonBackground.setPosition(0, Game.VIRTUAL_HEIGHT - buttonBackground.getHeight());
        backStage.addActor(buttonBackground);

        styleTextButton = new TextButton.TextButtonStyle();
        styleTextButton.font = FontFactory.getFont22();
        danhButton = new TextButton("Đánh", styleTextButton);
        danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
        danhButton.getLabelCell().padBottom(10);
        danhButton.setColor(1, 1, 1, 0.2f);
        danhButton.setVisible(false);
        // Sends the current selection as game.fight with the local seat. The fight reply either
        // draws the play or, on refusal, raises the button's alpha again.
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (danhButton.getColor().a == 1.0f) {
                    List<Integer> cars = cardHandlerSystem.getSelectedCards();

                    if (cars.size() <= 0) {
                        toast("Bạn chưa chọn quân bài để đánh");
                    } else {
                        SFSObject params = new SFSObject();
                        params.putInt("seat", seat);
                        params.putIntArray("cards", cars);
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
        // Sends game.skip for the local seat; the skip reply shows the popup.
        boluotButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (boluotButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("seat", seat);
                    connector.sendUDP("game.skip", params, false);
                    boluotButton.setColor(1, 1, 1, 0.2f);
                    arrow.setVisible(false);
                }
            }
        });
        frontStage.addActor(boluotButton);
    }

    /**
     * Toggles the fight controls and the shared bar background together.
     */
    private void setVisibleAllButton(boolean isVisible) {
        danhButton.setVisible(isVisible);
        boluotButton.setVisible(isVisible);
        buttonBackground.setVisible(isVisible);
    }

    /**
     * Builds the announce and cancel buttons at the bar height. A tap at full alpha sends game.sam
     * with notify 1 or 0 and then dims both, so only one choice per deal goes out.
     */
    private void createSamButton() {
        TextButton.TextButtonStyle styleTextButton;

        styleTextButton = new TextButton.TextButtonStyle();
        styleTextButton.font = FontFactory.getFont22();
        baoSamButton = new TextButton("Báo sâm", styleTextButton);
        baoSamButton.setBounds(480, buttonBackground.getY(), 160, 60);
        baoSamButton.getLabelCell().padBottom(10);
        baoSamButton.setColor(1, 1, 1, 1f);
        baoSamButton.setVisible(false);
        baoSamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (baoSamButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("notify", 1);
                    connector.sendUDP("game.sam", params, false);

                    baoSamButton.setColor(1, 1, 1, 0.2f);
                    huySamButton.setColor(1, 1, 1, 0.2f);
                }

            }
        });
        frontStage.addActor(baoSamButton);

        huySamButton = new TextButton("Hủy báo", styleTextButton);
        huySamButton.setBounds(640, buttonBackground.getY(), 160, 60);
        huySamButton.getLabelCell().padBottom(10);
        huySamButton.setColor(1, 1, 1, 1f);
        huySamButton.setVisible(false);
        huySamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (huySamButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("notify", 0);
                    connector.sendUDP("game.sam", params, false);

                    baoSamButton.setColor(1, 1, 1, 0.2f);
                    huySamButton.setColor(1, 1, 1, 0.2f);
                }
            }
        });
        frontStage.addActor(huySamButton);
    }

    /**
     * Shows or hides the announcement controls with the bar background, and re-enables both at
     * full alpha when showing.
     */
    private void setVisibleAllSamButton(boolean isVisible) {
        buttonBackground.setVisible(isVisible);
        if (isVisible) {
            baoSamButton.setColor(1, 1, 1, 1f);
            huySamButton.setColor(1, 1, 1, 1f);
        }

        baoSamButton.setVisible(isVisible);
        huySamButton.setVisible(isVisible);
    }

    /**
     * Hiding the sam buttons also hides the shared bar background, so the background is turned
     * back on when the fight buttons are visible. The timer panel hides and its counter resets to
     * 9.
     */
    private void clearAllSamInfo() {
        setVisibleAllSamButton(false);
        if (danhButton.isVisible()) buttonBackground.setVisible(true);
        countDownBaoSam.setVisible(false);
        countTimeNotify = 9;
    }

    /**
     * Returns a sorted copy of the hand for display and searching. Cards sort by rank (value % 13)
     * shifted so ranks 2..12 come first, then 0, then 1; equal ranks put the larger value / 13
     * first. Example: 14, 2, 15 have ranks 1, 2, 2 and keys 12, 0, 0, and sorting gives 15, 2, 14,
     * since 15 / 13 = 1 beats 2 / 13 = 0.
     */
    private List<Integer> sortListCard(List<Integer> listCard) {
        List<Integer> transList = new ArrayList<Integer>();
        List<Integer> resultList = new ArrayList<Integer>();
        for (int i = 0; i < listCard.size(); i++) {
            // shift ranks so the two lowest rank values sort last
            transList.add(((listCard.get(i) % 13) - 2 + 13) % 13);
            resultList.add(listCard.get(i));
        }
        for (int i = 0; i < transList.size() - 1; i++) {
            for (int j = i + 1; j < transList.size(); j++) {
                if (transList.get(i) > transList.get(j)) {
                    Integer temp = (transList.get(i));
                    transList.set(i, transList.get(j));
                    transList.set(j, temp);

                    Integer temp1 = (resultList.get(i));
                    resultList.set(i, resultList.get(j));
                    resultList.set(j, temp1);
                } else if (transList.get(i) == transList.get(j)) {
                    if (resultList.get(i) / 13 < resultList.get(j) / 13) {
                        Integer temp = (transList.get(i));
                        transList.set(i, transList.get(j));
                        transList.set(j, temp);

                        Integer temp1 = (resultList.get(i));
                        resultList.set(i, resultList.get(j));
                        resultList.set(j, temp1);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Returns a copy sorted by plain rank value % 13, without the shift used by sortListCard, so
     * rank 0 sorts first. The straight-building checkDay uses it.
     */
    private List<Integer> sortDay(List<Integer> listCard) {
        List<Integer> transList = new ArrayList<Integer>();
        List<Integer> resultList = new ArrayList<Integer>();
        for (int i = 0; i < listCard.size(); i++) {
            transList.add((listCard.get(i) % 13));
            resultList.add(listCard.get(i));
        }
        for (int i = 0; i < transList.size() - 1; i++) {
            for (int j = i + 1; j < transList.size(); j++) {
                if (transList.get(i) > transList.get(j)) {
                    Integer temp = (transList.get(i));
                    transList.set(i, transList.get(j));
                    transList.set(j, temp);

                    Integer temp1 = (resultList.get(i));
                    resultList.set(i, resultList.get(j));
                    resultList.set(j, temp1);
                }
            }
        }
        return resultList;
    }

    /**
     * Slides every seated avatar to its in-match spot and hides the lock button, which is only
     * offered outside a match.
     */
    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPlayingSeat(i);
        }
        showLockButton(false);
    }

    /**
     * Targets are passed as deltas (target minus current). Position 0 goes to (10, 338) beside the
     * local hand when the local player is seated, or to x 430 for a watcher. Position 2 goes to x
     * 430, and positions 1 and 3 stay at x 710 and 20.
     */
    private void movePlayerToPlayingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;

        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                if (this.seat != -1)
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 10 - p.x, 338 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                else
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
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
     * Reverses the playing move for positions 0 and 2; positions 1 and 3 use the same spot in both
     * layouts. It reads users[seat] without a check, so the caller must skip empty seats, as the
     * loop below does.
     */
    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        Position p = users[seat].getComponent(Position.class);

        if (index == 0) {
            EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_0_x - p.x, 380 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
        } else if (index == 2) {
            EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_2_x - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPreparingSeat(i);
        }
        // A local host gets the lock button back once everyone is in waiting position.
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    /**
     * Every marker entity is deleted whatever isVisible is; only the labels follow the flag.
     */
    private void setVisibleCardRemain(boolean isVisible) {
        for (int i = 0; i < 4; i++) {
            if (charCard[i] != null) {
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
            cardRemainLabel[i].setVisible(isVisible);
        }
    }

    private void sortCard(List<Integer> values) {
        if (Config.SOUND) sortCardSound.play();
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, (i * 60) + 100 - p.x, 0, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                cardRemainEntity.add(values.get(i));
            }
        }
        cardHandlerSystem.refresh();

        if (seat == turn) {
            showSuggestFight();
        }
    }

    /**
     * Restarts the player's timer from 0. isSendTimeOut is set only for this client's own seat
     * with a positive duration, and it is cleared when that seat's timer is stopped.
     */
    private void setTimerToPlayer(int seat, int duration) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                // Zeroing time and setting duration restarts this avatar's timer; onUpdate watches
                // the local seat's duration to send the timeout.
                user.time = 0;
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
     * Animates the deal from (357, 164). Each local card gets a face-up entity, kept in
     * cardByValue, and an overlapping value-52 entity with a positive expire argument; both fly to
     * x = i * 60 + 100, y 320, 0.05 s apart, so card i = 3 leaves after 0.15 s and lands at x 280.
     * Each opponent gets six value-52 entities.
     */
    private void dealCards(List<Integer> values) {
        // Loops the deal sound; onUpdate stops it 1.5 s after countTimePlayDealCard.
        if (Config.SOUND) dealCardSound.loop();
        countTimePlayDealCard = System.currentTimeMillis();

        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Counts are kept by screen position; only the opponents' labels are shown, and
                // the local count is read from cardRemainEntity instead.
                cardRemain[index] = 10;
                cardRemainLabel[index].setText("" + 10);
                if (index == 0) {
                    for (int i = 0; i < values.size(); i++) {
                        Entity e1 = EntityFactory.createCard(world, 357f, 164f, values.get(i), true, -1f, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                        Entity e2 = EntityFactory.createCard(world, 357f, 164f, 52, false, 0.1f + 0.05f * i, 0.7f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);
                        position2.z = 700f;

                        EntityUtils.tweeningPosition(e1, position1.x, position1.y, (i * 60) + 100 - position1.x, 320f - position1.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e1, card1.scale, 1f - card1.scale, 0.05f * i, 0.1f, Easing.Type.Linear);
                        EntityUtils.tweeningPosition(e2, position2.x, position2.y, (i * 60) + 100 - position2.x, 320f - position2.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2, card2.scale, 1f - card2.scale, 0.05f * i, 0.1f, TienlenConfig.TWEENING1);

                        e1.addToWorld();
                        e2.addToWorld();
                        cardByValue.put(values.get(i), e1);
                    }
                } else if (index == 1) {
                    float expire = 0f;
                    for (int i = 0; i < 6; i++) {
                        // Only the card created with -1 (i = 0) is stored in charCard as the
                        // marker; the others get 0.5 + 0.08 * i, for example 0.9 for i = 5, on the
                        // same stagger as their flight delay.
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);

                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 605 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
                            charCard[index] = e;
                        }
                    }

                    // Each opponent's count label is placed next to their marker and shown.
                    cardRemainLabel[index].setPosition(632, 230);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 2) {
                    float expire = 0f;
                    for (int i = 0; i < 6; i++) {
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 330 - position.x, -10 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(358, 30);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 3) {
                    float expire = 0f;
                    for (int i = 0; i < 6; i++) {
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 98 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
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
     * Draws a play for a seat. Cards already on the table are dimmed to brightness 0.5, then each
     * new card flies to the next slot in that position's row, 20 px after the previous one; at
     * position 1, with two cards already down, the next lands at x 450. The count drops by the
     * number played, and at 0 the label and marker go away.
     */
    private void fightCard(List<Integer> cards, int seat) {
        Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, Entity> pairs = it2.next();
            Card c = pairs.getValue().getComponent(Card.class);
            if (c != null) {
                c.brightness = 0.5f;
            }
        }
        if (Config.SOUND) {
            fightCardSound.play();
        }
        int index = (seat - caculateSeat + 4) % 4;
        if (index == 0) {
            // The local player's own cards: each hand entity is replaced by a new table entity
            // started at the same spot, shrunk from its scale to 0.6, and taken out of cardByValue
            // and cardRemainEntity. Values not found in cardByValue are skipped. The count still
            // drops, but the local label stays hidden.
            if (this.seat == seat) {
                cardRemain[index] -= cards.size();
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = cardByValue.get(cards.get(i));
                    if (e != null) {
                        Position p = e.getComponent(Position.class);
                        Entity en = EntityFactory.createCard(world, p.x, p.y,
                                cards.get(i), false, -1f, 1f,
                                Card.Group.BAI_DANH);
                        Position po = en.getComponent(Position.class);
                        Card ca = en.getComponent(Card.class);
                        EntityUtils.tweeningPosition(en, po.x, po.y,
                                soBaiDanh[0] * 20 + 310 - po.x, 250 - po.y, 0f,
                                0f, 0.08f, 0.08f, TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(en, ca.scale,
                                0.6f - ca.scale, 0, 0.08f,
                                TienlenConfig.TWEENING1);
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        cardFight.put(cards.get(i), en);
                        soBaiDanh[0]++;
                        cardRemainEntity.remove(cards.get(i));
                    }
                }
            } else {
                // Another player drawn at position 0, which only happens for a watcher; their
                // cards start at the top avatar.
                cardRemain[index] -= cards.size();
                cardRemainLabel[index].setText("" + cardRemain[index]);

                // Single-digit counts move the label 10 px further right than two-digit ones, the
                // same pair of x values showPlayGame uses.
                if (cardRemain[index] < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = EntityFactory.createCard(world, 340, 425,
                            cards.get(i), false, -1f,
                            0.6f, Card.Group.BAI_DANH);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y,
                            soBaiDanh[0] * 20 + 310 - p.x, 250 - p.y, 0f, 0f,
                            0.08f, 0.08f, TienlenConfig.TWEENING1,
                            TienlenConfig.TWEENING1);
                    e.addToWorld();
                    cardFight.put(cards.get(i), e);
                    soBaiDanh[0]++;
                }
            }
        } else if (index == 1) {
            // Right-hand position: cards start at its marker and fan out from x 410 at y 195.
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(642, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 630, 195,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[1] * 20 + 410 - p.x, 195 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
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
                Entity e = EntityFactory.createCard(world, 340, 0,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[2] * 20 + 305 - p.x, 125 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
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
                Entity e = EntityFactory.createCard(world, 95, 195,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[3] * 20 + 180 - p.x, 195 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[3]++;
            }
        }
        // A player with no cards left loses their label and marker.
        if (cardRemain[index] == 0) {
            cardRemainLabel[index].setVisible(false);
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
            }
        }
    }

    /**
     * Passes the turn to newTurn; enables the local controls when it is this player's turn.
     */
    private void nextTurn(int newTurn, int canSkip) {
        // The fight button is dimmed for everyone first, so it is live only during the local
        // player's own turn.
        danhButton.setColor(1f, 1f, 1f, 0.2f);
        if (users[newTurn] != null) {
            // All timers stop before the new one starts at playingDuration. If the new seat has no
            // avatar, nothing changes, turn included.
            for (int i = 0; i < 4; i++) {
                setTimerToPlayer(i, 0);
            }
            setTimerToPlayer(newTurn, playingDuration);
            turn = newTurn;
            if (seat == newTurn) {
                // can_skip 1 means there are cards on the table to beat: skipping is allowed, and
                // suggestionCard looks for an answer to listFightCard. Otherwise the player leads,
                // so the target is cleared and the free-lead observer is installed.
                if (canSkip == 1) {
                    boluotButton.setColor(1f, 1f, 1f, 1f);
                    suggestionCard(listFightCard);

                } else {
                    listFightCard.clear();
                    showSuggestFight();
                }
                danhButton.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    /**
     * Deletes one face-up hand entity and removes it from the map; unknown values are ignored.
     */
    private void deleteCard(int value) {
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    /**
     * Pops the skip label near an avatar: above it at position 2 (y + 100) and below it elsewhere
     * (y - 20). The sequence fades in, scales from 0 to 1, holds 2 s, fades out, then scales back
     * by -1 to 0, leaving it hidden.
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
            boluot.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    /**
     * Same popup pattern for the one-card notice, held 4 s and offset 16 px right.
     */
    private void showBao(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x, y;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {
            if (index == 2) {
                x = users[seat].getComponent(Position.class).x + 16;
                y = users[seat].getComponent(Position.class).y + 100;
            } else {
                x = users[seat].getComponent(Position.class).x + 16;
                y = users[seat].getComponent(Position.class).y - 20;
            }
            baoTable.setPosition(x, y);
            baoTable.clearActions();
            baoTable.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(4.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    /**
     * Shows the cancel popup at a seat's position; unlike the other popups it has no fade-out and
     * stays until inviHuySam. At position 0 it sits beside the local hand at (16, 318) when the
     * local player is seated there, and near the top avatar otherwise.
     */
    private void showHuySam(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x = 0, y = 0;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {

            if (index == 0) {

                if (this.seat == caculateSeat) {
                    x = 16;
                    y = 318;
                } else {
                    x = TienlenConfig.player_0_x + 6;
                    y = 360;

                }

            } else if (index == 1) {
                x = 718;
                y = 180;

            } else if (index == 3) {
                x = 17;
                y = 180;

            } else if (index == 2) {
                x = TienlenConfig.player_2_x + 66;
                y = 100;

            }
            huySamTable[index].setVisible(true);
            huySamTable[index].setPosition(x, y);
            huySamTable[index].clearActions();
            huySamTable[index].addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));

        }
    }

    /**
     * Takes a table index. finish_sam and resetUI call it for 0..3, so every popup is hidden.
     */
    private void inviHuySam(int seat) {
        huySamTable[seat].setVisible(false);
    }

    /**
     * Shows the announcement popup at a seat's position, held 2 s then hidden again. It uses the
     * same position-0 rule as showHuySam, and one shared table, so a second announcement moves it.
     */
    private void showBaoSam(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x = 0, y = 0;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {

            if (index == 0) {

                if (this.seat == caculateSeat) {
                    x = 16;
                    y = 318;
                } else {
                    x = TienlenConfig.player_0_x + 6;
                    y = 360;

                }

            } else if (index == 1) {
                x = 710;
                y = 180;

            } else if (index == 3) {
                x = 20;
                y = 180;

            } else if (index == 2) {
                x = TienlenConfig.player_2_x + 6;
                y = 100;

            }

            baoSamTable.setPosition(x, y);
            baoSamTable.clearActions();
            baoSamTable.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    /**
     * Each popup is a label on a white nine-patch inside a transform table, scaled to 0 with its
     * origin at the label's centre, so the show sequences grow it in place. createBaoTable,
     * createHuySamTable and createBaoSamTable follow the same pattern.
     */
    private void createBoluotTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        boluot = new Table();
        boluot.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label boluotLabel = new Label("Bỏ lượt", labelStyle);
        boluot.addActor(boluotLabel);
        boluot.setScale(0f);
        boluot.setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);
        frontStage.addActor(boluot);

    }

    private void createBaoTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        baoTable = new Table();
        baoTable.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label boluotLabel = new Label("Báo 1", labelStyle);
        baoTable.addActor(boluotLabel);
        baoTable.setScale(0f);
        baoTable.setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);
        frontStage.addActor(baoTable);

    }

    private void createHuySamTable() {

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        // Four separate tables share one style, one per screen position.
        for (int i = 0; i < 4; i++) {

            Label boluotLabel = new Label("Hủy sâm", labelStyle);
            huySamTable[i] = new Table();
            huySamTable[i].setTransform(true);
            huySamTable[i].addActor(boluotLabel);
            huySamTable[i].setScale(0f);
            huySamTable[i].setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);

            frontStage.addActor(huySamTable[i]);

        }
    }

    /**
     * Empty transform tables at scale 0; showCountCard gives each its label when needed.
     */
    private void createCountCardTable() {

        for (int i = 0; i < 4; i++) {

            countCard[i] = new Table();
            countCard[i].setTransform(true);
            countCard[i].setScale(0f);

            frontStage.addActor(countCard[i]);

        }
    }

    private void createBaoSamTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        baoSamTable = new Table();
        baoSamTable.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label baoSamLabel = new Label("Báo sâm", labelStyle);
        baoSamTable.addActor(baoSamLabel);
        baoSamTable.setScale(0f);
        baoSamTable.setOrigin(baoSamLabel.getWidth() / 2, baoSamLabel.getHeight() / 2);
        frontStage.addActor(baoSamTable);

    }

    /**
     * Searches the hand for a play that answers cardsFight and stores it in resultSuggest, or
     * shows the bouncing pointer when none is found. The branch follows how many cards are on the
     * table: 1 single, 2 pair, 3 triple or straight, 4 quad or straight, 6 or 8 pair run or
     * straight, and any other count a straight of that length. Ranks are value % 13, and ranks 0
     * and 1 beat all others.
     */
    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<Integer>();
        switch (cardsFight.size()) {
            case 1:
                // A single rank-0 card can only be answered by a rank-1 card, and the first one in
                // hand order is taken.
                switch (cardsFight.get(0) % 13) {
                    case 0:
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                        break;
                    // A single rank-1 card is answered by a four-of-a-kind of any rank.
                    case 1:
                        if (checkTuquy(-1, false) != null) {
                            resultSuggets = checkTuquy(-1, false);
                        } else if (checkDoiThong(3, 4) != null) {
                            resultSuggets = checkDoiThong(3, 4);
                        }
                        break;
                    default:
                        // 77 marks that no candidate card has been found yet
                        int tempResult = 77;
                        // Keeps the weakest card that still beats the table: the lowest rank above
                        // it first, then rank 0, then rank 1. With rank 5 on the table and hand
                        // ranks 7, 9, 0, 1 it keeps the 7; with hand ranks 3, 0, 1 it keeps the
                        // rank-0 card.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                } else if (tempResult % 13 == 0
                                        || tempResult % 13 == 1
                                        || tempResult % 13 > cardRemainEntity.get(i) % 13) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            }

                        }
                        // 77 never equals a card value here, so it means nothing qualified.
                        if (tempResult != 77) {
                            resultSuggets.add(tempResult);
                        }
                        break;
                }
                break;
            case 2:
                switch (cardsFight.get(0) % 13) {
                    // A pair of rank 1 is answered by a four-of-a-kind; any other pair by a higher
                    // pair through checkDoi.
                    case 1:
                        if (checkTuquy(-1, false) != null) {
                            resultSuggets = checkTuquy(-1, false);
                        } else if (checkDoiThong(4, 6) != null) {
                            resultSuggets = checkDoiThong(4, 6);
                        }
                        break;
                    default:
                        resultSuggets = checkDoi(cardsFight.get(0) % 13);
                        break;
                }
                break;
            case 3:
                // Three cards whose first two ranks match are a triple; otherwise a straight from
                // the first to the third rank.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    resultSuggets = checkVenh3(cardsFight.get(0) % 13);
                } else {
                    resultSuggets = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13);
                }
                break;
            case 4:
                // Four cards starting with a matching pair are a quad, answered by a higher quad;
                // otherwise a four-card straight.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    if (checkTuquy(cardsFight.get(0) % 13, false) != null) {
                        resultSuggets = checkTuquy(cardsFight.get(0) % 13, false);
                    } else {
                        resultSuggets = checkDoiThong(4, 5);
                    }
                } else {
                    resultSuggets = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13);
                }
                break;
            // Six cards starting with a pair are a pair run; otherwise a six-card straight.
            case 6:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    if (checkTuquy(-1, false) != null) {
                        resultSuggets = checkTuquy(-1, false);
                    } else if (checkDoiThong(3,
                            cardsFight.get(5) % 13) != null) {
                        resultSuggets = checkDoiThong(3, cardsFight.get(5) % 13);
                    } else {
                        resultSuggets = checkDoiThong(4, 5);
                    }
                } else {
                    resultSuggets = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13);
                }
                break;
            case 8:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    resultSuggets = checkDoiThong(4, cardsFight.get(7) % 13);
                } else {
                    resultSuggets = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13);
                }
                break;

            // Any other non-empty count is treated as a straight of that length, bounded by its
            // first and last ranks.
            default:
                if (cardsFight.size() > 0) {
                    resultSuggets = checkDay(cardsFight.size(), cardsFight.get(0) % 13, cardsFight.get(cardsFight.size() - 1) % 13);
                }
                break;
        }
        // Null and empty both mean no answer. The bounce is built from the pointer's position at
        // this moment, so it is moved to (65, 405) first.
        if (resultSuggets == null || resultSuggets.size() <= 0) {
            arrow.setVisible(true);
            arrow.setPosition(65, 405);
            arrow.clearActions();
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f), Actions.delay(0.1f),
                    Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        } else {
            resultSuggest = resultSuggets;
        }
        // The suggestion observer is installed either way, so clicks still expand selections even
        // without a pending suggestion.
        showSuggest();
    }

    // Looks for four cards of the same rank (value % 13) among the remaining cards.
    private List<Integer> checkTuquy(int cardType, boolean isEqual) {
        int tempTuQuy = 0;
        List<Integer> listCardTuQuy = new ArrayList<>();
        if (this.cardRemainEntity.size() >= 4) {
            for (int i = 0; i < this.cardRemainEntity.size() - 1; i++) {
                if (!(listCardTuQuy == null || listCardTuQuy.size() <= 0)) {
                    listCardTuQuy.clear();
                }
                tempTuQuy = 1;
                int j;
                // Counts matches from i onwards, so the count reaches 4 only at the first card of
                // a quad in hand order.
                for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                    if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                        tempTuQuy++;
                    }
                }
                if (tempTuQuy == 4) {
                    // cardType -1 takes any quad. Otherwise isEqual false asks for a quad that
                    // beats cardType (rank 0, rank 1, or a higher rank), and isEqual true for a
                    // quad of exactly cardType.
                    if (cardType == -1) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                            if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                listCardTuQuy.add(this.cardRemainEntity.get(j));
                            }
                        }
                        return listCardTuQuy;
                    } else if (!isEqual) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                            for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                                if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardTuQuy.add(this.cardRemainEntity.get(j));
                                }
                            }
                            return listCardTuQuy;
                        }
                    } else if (isEqual) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        if (this.cardRemainEntity.get(i).intValue() % 13 == cardType) {
                            for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                                if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardTuQuy.add(this.cardRemainEntity.get(j));
                                }
                            }
                            return listCardTuQuy;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    private List<Integer> checkDoiThong(int cardType, int numbertype2) {
        return null;
    }

    /**
     * Finds three cards of one rank that beat a triple of rank cardType. Nothing beats rank 1,
     * only rank 1 beats rank 0, and otherwise rank 0, rank 1 or any higher rank does. The first
     * qualifying card in hand order that has two partners wins; null when none does.
     */
    private List<Integer> checkVenh3(int cardType) {
        List<Integer> listCardVenh = new ArrayList<>();
        int i = 0;
        if (this.cardRemainEntity.size() >= 3) {
            while (i < this.cardRemainEntity.size()) {
                int j;
                if (listCardVenh.size() > 0) {
                    listCardVenh.clear();
                }
                if (cardType == 1) {
                    return null;
                }
                if (cardType == 0) {
                    if (this.cardRemainEntity.get(i).intValue() % 13 == 1) {
                        listCardVenh.add(this.cardRemainEntity.get(i));
                        j = 0;
                        while (j < this.cardRemainEntity.size()) {
                            if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && j != i) {
                                listCardVenh.add(this.cardRemainEntity.get(j));
                            }
                            if (listCardVenh.size() == 3) {
                                return listCardVenh;
                            }
                            j++;
                        }
                    }
                } else if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    listCardVenh.add(this.cardRemainEntity.get(i));
                    j = 0;
                    while (j < this.cardRemainEntity.size()) {
                        if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && j != i) {
                            listCardVenh.add(this.cardRemainEntity.get(j));
                        }
                        if (listCardVenh.size() == 3) {
                            return listCardVenh;
                        }
                        j++;
                    }
                }
                i++;
            }
        }
        return null;
    }

    /**
     * Same beating rule for pairs. Rank 1 gives null, rank 0 wants two rank-1 cards, and otherwise
     * the first qualifying card in hand order with a same-rank partner is taken. Example: against
     * a pair of rank 5, a sorted hand with ranks 4, 6, 6 returns the two rank-6 cards.
     */
    private List<Integer> checkDoi(int cardType) {
        List<Integer> listCardDoi = new ArrayList<>();
        int i;
        if (cardType == 1) {
            listCardDoi = null;
        } else if (cardType == 0) {
            if (!(listCardDoi == null || listCardDoi.size() <= 0)) {
                listCardDoi.clear();
            }
            i = 0;
            while (i < this.cardRemainEntity.size()) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == 1) {
                    listCardDoi.add(this.cardRemainEntity.get(i));
                    if (listCardDoi.size() == 2) {
                        return listCardDoi;
                    }
                }
                i++;
            }
        } else if (this.cardRemainEntity.size() >= 2) {
            for (i = 0; i < this.cardRemainEntity.size() - 1; i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    if (!(listCardDoi == null || listCardDoi.size() <= 0)) {
                        listCardDoi.clear();
                    }
                    listCardDoi.add(this.cardRemainEntity.get(i));
                    for (int j = 0; j < this.cardRemainEntity.size(); j++) {
                        if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && i != j && (this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 > cardType)) {
                            listCardDoi.add(this.cardRemainEntity.get(j));
                            return listCardDoi;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a straight of numbercards cards starting above rank cardType. From each hand card
     * with a higher rank it scans the whole hand for the next rank; rank-1 cards are skipped, and
     * a rank-0 card only follows a rank 12. Since the hand is in sortListCard order, one scan
     * finds them in sequence. Example: table 3-4-5 and hand ranks 4, 5, 6, 8 give 4, 5, 6.
     */
    private List<Integer> checkDay(int numbercards, int cardType, int chip) {
        List<Integer> listCardStraight = new ArrayList<>();
        int i = 0;
        if (this.cardRemainEntity.size() >= numbercards) {
            while (i < this.cardRemainEntity.size()) {
                if (!(listCardStraight == null || listCardStraight.size() <= 0)) {
                    listCardStraight.clear();
                }
                if (this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    int j = 0;
                    listCardStraight.add(this.cardRemainEntity.get(i));
                    while (j < this.cardRemainEntity.size()) {
                        // Cards of rank 1 are skipped when building a straight
                        if (this.cardRemainEntity.get(j).intValue() % 13 != 1) {
                            if (i != j) {
                                if (this.cardRemainEntity.get(j).intValue() % 13 == 0) {
                                    if (listCardStraight.get(listCardStraight.size() - 1).intValue() % 13 == 12) {
                                        listCardStraight.add(this.cardRemainEntity.get(j));
                                    }
                                } else if (listCardStraight.get(listCardStraight.size() - 1).intValue() % 13 + 1 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardStraight.add(this.cardRemainEntity.get(j));
                                }
                            }
                            if (listCardStraight.size() == numbercards) {
                                return listCardStraight;
                            }
                        }
                        j++;
                    }
                }
                i++;
            }
        }
        return null;
    }

    private List<Integer> checkDoiThong(List<Integer> listCard) {
        return null;
    }

    /**
     * Completes one or two selected cards into three of the same rank from the hand, or returns
     * null.
     */
    private List<Integer> checkVenh3(List<Integer> listCard) {
        List<Integer> listResult = new ArrayList<>();
        for (int i = 0; i < listCard.size(); i++) {
            listResult.add(listCard.get(i));
        }
        int i;
        if (listCard.size() == 1) {
            for (i = 0; i < this.cardRemainEntity.size(); i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i) != listCard.get(0)) {
                    listResult.add(this.cardRemainEntity.get(i));
                }
                if (listResult.size() == 3) {
                    return listResult;
                }
            }
        } else if (listCard.size() == 2) {
            for (i = 0; i < this.cardRemainEntity.size(); i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i) != listCard.get(0) && this.cardRemainEntity.get(i) != listCard.get(1)) {
                    listResult.add(this.cardRemainEntity.get(i));
                    if (listResult.size() == 3) {
                        return listResult;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pairs the first selected card with the first hand card of the same rank and a different
     * value / 13, or returns null. It expects at least one selected card.
     */
    private List<Integer> checkDoi(List<Integer> listCard) {
        List<Integer> listResult = new ArrayList<>();
        listResult.add(listCard.get(0));
        for (int i = 0; i < this.cardRemainEntity.size(); i++) {
            if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i).intValue() / 13 != listCard.get(0).intValue() / 13) {
                listResult.add(this.cardRemainEntity.get(i));
                return listResult;
            }
        }
        return null;
    }

    /**
     * Extends a selection into a straight from the hand. The selection, sorted by sortDay, must
     * step by exactly one rank, or null is returned. Hand cards are then added at either end.
     * cardNew, the clicked card, limits growth: when it is the lowest selected card the run grows
     * only downwards, when highest only upwards. The run is returned as soon as it reaches
     * numberCard; -1 means any length of 3 or more.
     */
    private List<Integer> checkDay(List<Integer> listCard, int numberCard, int cardNew) {
        List<Integer> listSuggest = new ArrayList<>();
        List<Integer> cardSelect = sortDay(listCard);
        for (int l = 0; l < cardSelect.size(); l++) {
            listSuggest.add(cardSelect.get(l));
        }
        int m;
        for (m = 0; m < listSuggest.size() - 1; m++) {
            if (Math.abs((listSuggest.get(m).intValue() % 13) - (listSuggest.get(m + 1).intValue() % 13)) != 1) {
                return null;
            }
        }
        // A run whose ends are 12 ranks apart covers every rank; it is returned as is when its
        // length fits numberCard.
        if (Math.abs((listSuggest.get(listSuggest.size() - 1).intValue() % 13) - (listSuggest.get(0).intValue() % 13)) == 12 && ((listSuggest.size() >= 3 && numberCard == -1) || listSuggest.size() == numberCard)) {
            return listSuggest;
        }
        // Two cards at both ends of the rank cycle are completed by a card of rank 11
        if (cardSelect.size() == 2 && numberCard == 3 && Math.abs((listSuggest.get(0).intValue() % 13) - (listSuggest.get(1).intValue() % 13)) == 12) {
            for (m = 0; m < this.cardRemainEntity.size(); m++) {
                if (this.cardRemainEntity.get(m).intValue() % 13 == 11) {
                    listSuggest.add(this.cardRemainEntity.get(m));
                    return listSuggest;
                }
            }
        }
        int j;
        m = 0;
        // Each pass may add one card, then re-sorts and tests the length. A rank-0 card joins
        // after a rank 12 unless the run already starts at rank 0, and once the run starts at rank
        // 1 a rank-0 card is pulled in as well.
        while (m < this.cardRemainEntity.size()) {
            if (this.cardRemainEntity.get(m).intValue() % 13 != listSuggest.get(listSuggest.size() - 1).intValue() % 13) {
                if (this.cardRemainEntity.get(m).intValue() % 13 == 0 && listSuggest.get(listSuggest.size() - 1).intValue() % 13 == 12) {
                    if (listSuggest.get(0).intValue() % 13 != 0) {
                        listSuggest.add(this.cardRemainEntity.get(m));
                    }
                } else if (cardNew != listSuggest.get(0).intValue() || listSuggest.size() <= 1) {
                    if (cardNew == listSuggest.get(listSuggest.size() - 1).intValue() && listSuggest.size() > 1) {
                        if ((listSuggest.get(listSuggest.size() - 1).intValue() % 13) + 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                            listSuggest.add(this.cardRemainEntity.get(m));
                        }
                    } else if ((listSuggest.get(listSuggest.size() - 1).intValue() % 13) + 1 == this.cardRemainEntity.get(m).intValue() % 13 || (listSuggest.get(0).intValue() % 13) - 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                        listSuggest.add(this.cardRemainEntity.get(m));
                    }
                } else if ((listSuggest.get(0).intValue() % 13) - 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                    listSuggest.add(this.cardRemainEntity.get(m));
                }
                listSuggest = sortDay(listSuggest);
                if (listSuggest.size() == numberCard) {
                    return listSuggest;
                }
                if ((listSuggest.get(0).intValue() % 13) == 1) {
                    j = 0;
                    while (j < this.cardRemainEntity.size()) {
                        if (this.cardRemainEntity.get(j).intValue() % 13 == 0) {
                            listSuggest.add(this.cardRemainEntity.get(j));
                            break;
                        }
                        j++;
                    }
                }
                listSuggest = sortDay(listSuggest);
                if (listSuggest.size() == numberCard) {
                    return listSuggest;
                }
            }
            m++;
        }
        // A fixed-length request that was not met gives null; with -1 whatever was built counts if
        // it has at least 3 cards.
        if (numberCard != -1)
            return null;
        if (listSuggest.size() >= 3) {
            return listSuggest;
        }
        return null;
    }

    private boolean testSelectedCard(List<Integer> listCard, int idCard) {
        int size = listCard.size();
        if (size > 1) {
            List<Integer> listResult = sortListCard(listCard);
            if (size > 3 && listResult.get(0).intValue() % 13 != listResult.get(size - 1).intValue() % 13) {
                for (int m = 0; m < size; m++) {
                    if (idCard % 13 == listResult.get(m).intValue() % 13 && idCard != listResult.get(m).intValue()) {
                        boolean is = false;
                        if (idCard % 13 == listResult.get(0).intValue() % 13) {
                            if (listResult.get(size - 1).intValue() % 13 != listResult.get(size - 2).intValue() % 13) {
                                is = true;
                            }
                        } else if (idCard % 13 == listResult.get(size - 1).intValue() % 13) {
                            if (listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13) {
                                is = true;
                            }
                        } else if (listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13 && listResult.get(size - 1).intValue() % 13 != listResult.get(size - 2).intValue() % 13) {
                            is = true;
                        }
                        if (is) {
                            List<Integer> cardNew = new ArrayList<>();
                            List<Integer> listCardSelected = this.cardHandlerSystem.getSelectedCards();
                            listResult.remove(listResult.get(m));
                            this.cardHandlerSystem.unselectCards(listCardSelected);
                            this.cardHandlerSystem.selectCards(listResult);
                            this.notSuggest = true;
                            return true;
                        }
                    }
                }
            }
            switch (size) {
                case 2:
                    return listResult.get(0).intValue() % 13 == listResult.get(1).intValue() % 13 || Math.abs((listResult.get(0).intValue() % 13) - (listResult.get(1).intValue() % 13)) == 1 || Math.abs((listResult.get(0).intValue() % 13) - (listResult.get(1).intValue() % 13)) == 12;
                case 3:
                    if ((this.listFightCard.size() < 3 && this.listFightCard.size() != 0) || listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13) {
                        break;
                    }
                    if (listResult.get(2).intValue() % 13 == listResult.get(1).intValue() % 13) {
                        return true;
                    }
                    if (listResult.get(2).intValue() % 13 - 1 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 != 1) {
                        return true;
                    }
                    break;
                case 4:
                    if (((this.listFightCard.size() == 1 && this.listFightCard.get(0).intValue() % 13 == 1) || this.listFightCard.size() >= 4 || this.listFightCard.size() == 0) && listResult.get(0).intValue() % 13 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 == listResult.get(3).intValue() % 13) {
                        return true;
                    }
                    break;
                default:
                    if (size >= 6) {
                        if (size % 2 == 1) {
                            if (listResult.get(1).intValue() % 13 == listResult.get(2).intValue() % 13) {
                                if (idCard % 13 == (listResult.get(1).intValue() % 13) - 1) {
                                    return true;
                                }
                                break;
                            }
                            if (listResult.get(1).intValue() % 13 == listResult.get(0).intValue() % 13 && (idCard % 13 == (listResult.get(size - 2).intValue() % 13) + 1 || (idCard % 13 == 0 && listResult.get(size - 2).intValue() % 13 == 12))) {
                                return true;
                            }
                            break;
                        }
                        if (idCard % 13 != listResult.get(1).intValue() % 13 && idCard % 13 != listResult.get(size - 2).intValue() % 13) {
                            break;
                        }
                        return true;
                    }
                    break;
            }
            if (this.listFightCard.size() < size && this.listFightCard.size() != 0) {
                return false;
            }
            if (listResult.get(size - 1).intValue() % 13 == 0) {
                if (listResult.get(size - 2).intValue() % 13 != 12) {
                    return false;
                }
                for (int i = 1; i < listResult.size() - 1; i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            } else if (listResult.get(size - 1).intValue() % 13 != 1) {
                for (int i = 1; i < listResult.size(); i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            } else if (listResult.get(size - 2).intValue() % 13 != 0) {
                if (listResult.get(0).intValue() % 13 == 2) {
                    for (int i = 1; i < listResult.size() - 1; i++) {
                        if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                            return false;
                        }
                    }
                }
            } else if (listResult.get(0).intValue() % 13 == 2) {
                for (int i = 1; i < listResult.size() - 2; i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Called on each card click with the current selection and the clicked card's value. It picks
     * a helper from the shape on the table, or from the selection when leading, and adds the
     * helper's cards to the selection; a null result leaves it unchanged. Answering a pair
     * completes the clicked card's pair, a triple or three-card run is completed to match, and
     * other counts look for a straight of the table's length.
     */
    private void suggetsSelectedCard(List<Integer> listCard, int cardId) {
        List<Integer> listSelectedLocal = new ArrayList<>();
        if (this.listFightCard.size() > 0 && listCard.size() > 0) {
            switch (this.listFightCard.size()) {
                case 1:
                    if (this.listFightCard.get(0).intValue() % 13 == 1) {
                        listSelectedLocal = checkTuquy(listCard.get(0).intValue() % 13, true);
                    }
                    break;
                case 2:
                    if (listCard.size() == 1) {
                        listSelectedLocal = checkDoi(listCard);
                    }
                    break;
                case 3:
                    if (this.listFightCard.get(0).intValue() % 13 == this.listFightCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkVenh3(listCard);
                        break;
                    }
                    if (this.listFightCard.get(0).intValue() % 13 == (this.listFightCard.get(1).intValue() % 13) - 1) {
                        listSelectedLocal = checkDay(listCard, 3, cardId);
                    }
                    break;
                case 4:
                    if (this.listFightCard.get(0).intValue() % 13 == this.listFightCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkTuquy(this.listFightCard.get(0).intValue() % 13, true);
                        break;
                    }
                    if (this.listFightCard.get(0).intValue() % 13 == (this.listFightCard.get(1).intValue() % 13) - 1) {
                        listSelectedLocal = checkDay(listCard, 4, cardId);
                    }
                    break;
                case 6:
                case 8:
                    if (listCard.size() == 2) {
                        if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                            listSelectedLocal = checkDoiThong(listCard);
                            break;
                        } else if (listCard.get(0).intValue() % 13 == (listCard.get(1).intValue() % 13) - 1) {
                            listSelectedLocal = checkDay(listCard, this.listFightCard.size(), cardId);
                            break;
                        }
                    }
                    break;
                default:
                    listSelectedLocal = checkDay(listCard, this.listFightCard.size(), cardId);
                    break;
            }
        } else if (listCard.size() > 1) {
            // When leading with two or more selected: a pair grows into a triple, two adjacent
            // ranks into a three-card straight, a matching pair plus another card into the quad of
            // that rank, and a three-card run into four. Seven cards look for eight, and other
            // counts from four up for one more.
            switch (listCard.size()) {
                case 2:
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkVenh3(listCard);
                        break;
                    }
                    if (Math.abs((listCard.get(0).intValue() % 13) - (listCard.get(1).intValue() % 13)) != 1 && Math.abs((listCard.get(0).intValue() % 13) - (listCard.get(1).intValue() % 13)) != 12) {
                        break;
                    }
                    listSelectedLocal = checkDay(listCard, 3, cardId);
                    break;
                case 3: {
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13 && listCard.get(1).intValue() % 13 == (listCard.get(2).intValue() % 13) - 1) {
                        listSelectedLocal = checkDoiThong(listCard);
                        break;
                    }
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkTuquy(listCard.get(0).intValue() % 13, true);
                        break;
                    }
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1) {
                        listSelectedLocal = checkDay(listCardSelect, 4, cardId);
                    }
                    break;
                }
                case 7: {
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13 && listCard.get(1).intValue() % 13 == (listCard.get(2).intValue() % 13) - 1) {
                        listSelectedLocal = checkDoiThong(listCard);
                        break;
                    }
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1) {
                        listSelectedLocal = checkDay(listCardSelect, 8, cardId);
                    }
                    break;
                }
                default: {
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1 && listCardSelect.size() > 0) {
                        listSelectedLocal = checkDay(listCardSelect, listCardSelect.size() + 1, cardId);
                    }
                    break;
                }
            }
        }
        if (listSelectedLocal != null) {
            this.cardHandlerSystem.selectCards(listSelectedLocal);
        }
    }

    /**
     * Free-lead observer. It replaces the previous one and only expands selections through
     * suggetsSelectedCard. It is registered only while the hand has cards.
     */
    private void showSuggestFight() {
        if (this.cardObserver != null) {
            this.cardHandlerSystem.removeClickedObserver(this.cardObserver);
        }
        if (this.cardRemainEntity.size() > 0) {
            this.cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        // Only a CLICK on a card entity counts; other touch states are ignored.
                        if (card != null && touch.state == Touch.State.CLICK) {
                            SamGameState.this.listCardSelected = SamGameState.this.cardHandlerSystem.getSelectedCards();
                            SamGameState.this.suggetsSelectedCard(SamGameState.this.listCardSelected, card.value);
                        }
                    }
                }
            };
            this.cardHandlerSystem.registerClickedObserver(this.cardObserver);
        }
    }

	private List<Integer> quickSelectCard() {
		if (cardRemainEntity.size() > 0) {
			//tim sanh
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				if (checkDay(list, -1, cardRemainEntity.get(i)) != null) {
					return checkDay(list, -1, -1);
				}
			}
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				if (checkVenh3(list) != null){ 
					return checkVenh3(list);
				}
			}
			
			//tim doi
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				
				if (checkDoi(list) != null) {
					return checkDoi(list);
				}
			}
			
			int tempResult = 77;
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				if (tempResult == 77) {
					tempResult = cardRemainEntity.get(i);
				} else if (cardRemainEntity.get(i) % 13 == 1) {
					if (tempResult % 13 == 1 && tempResult / 13 < cardRemainEntity.get(i) / 13) {
						tempResult = cardRemainEntity.get(i);
					}
				} else if (cardRemainEntity.get(i) % 13 == 0) {
					if (tempResult % 13 == 1) {
						tempResult = cardRemainEntity.get(i);
					}
				} else if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
					tempResult = cardRemainEntity.get(i);
				} else if (cardRemainEntity.get(i) % 13 == tempResult % 13	&& cardRemainEntity.get(i) / 13 > tempResult / 13) {
					tempResult = cardRemainEntity.get(i);
				}
			}
			list.clear();
			list.add(tempResult);
			return list;
		}
		return null;
	}

	/**
	 * Answer observer. It replaces the previous one and first offers resultSuggest: when every
	 * selected card is in the suggestion, the whole suggestion is selected and then cleared, so it
	 * is offered once. With a suggested pair of sevens, clicking one seven selects both. An empty
	 * selection also passes, since 0 matches equal 0 selected. Otherwise the selection grows as in
	 * showSuggestFight.
	 */
	private void showSuggest() {
		if (cardObserver != null) {
			cardHandlerSystem.removeClickedObserver(cardObserver);
		}
		if (cardRemainEntity.size() > 0) {
			cardObserver = new SystemObserver() {
				@Override
				public void notify(Entity[] es) {
					if (es != null && es.length > 0) {
						Card card = es[0].getComponent(Card.class);
						Touch touch = es[0].getComponent(Touch.class);
						if (card != null && touch.state == Touch.State.CLICK) {
							listCardSelected = cardHandlerSystem.getSelectedCards();
							if (resultSuggest != null	&& resultSuggest.size() > 0) {
								int count = 0;
								for (int i = 0; i < listCardSelected.size(); i++) {
									if (resultSuggest.contains(listCardSelected.get(i))) {
										count++;
									}
								}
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
	 * Builds the result board: background, grid, close button, and three columns (names, money,
	 * notes), each with four rows and a header. It starts at scale 0 and opens through
	 * actionShowResultTable.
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
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okButton.setColor(1f, 1f, 1f, 1f);
				// The close button drops the automatic open-hold-close sequence and shrinks the
				// board at once.
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		resultTable.addActor(okButton);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		float height = 60f;
		float distanceY = 30f;
		// Vertical offset that centres the 14-size font's cap height in a 60 px row.
		float offsetY = ((height - FontFactory.getFont14().getCapHeight()) / 2f);
		labelStyle.font = FontFactory.getFont18();
		Table nameTable = new Table();
		// bottom | center
		nameTable.align(5);
		// Rows are added 4, 3, 2, 1, then the header, each 30 px below the one before;
		// showResultTable fills row 1 first.
		nameTable.setBounds(45, 77 + offsetY, 144, 152);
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
		moneyTable.setBounds(190, 77 + offsetY, 80, 152);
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
		commentTable.setBounds(270, 77 + offsetY, 247, 152);
		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).padTop(distanceY);
		commentTable.row();
		comment3 = new Label("", labelStyle);
		commentTable.add(comment3).padTop(distanceY);
		commentTable.row();
		comment2 = new Label("", labelStyle);
		commentTable.add(comment2).padTop(distanceY);
		commentTable.row();
		comment1 = new Label("", labelStyle);
		commentTable.add(comment1).padTop(distanceY);
		commentTable.row();
		Label commentLabelTitle = new Label("Ghi chú", labelStyle);
		commentTable.add(commentLabelTitle).padTop(distanceY);
		
		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);
		frontStage.addActor(resultTable);
		// Centred for a 500 x 332 board; the origin below is where the scale tweens grow from.
		resultTable.setPosition((Game.VIRTUAL_WIDTH - 500) / 2, (Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		resultTable.setScale(0);
		resultTable.setOrigin(220, 166);
	}
	
	/**
	 * Empties every result cell before a new set of results is written.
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
	 * Fills the next result row: countSeat 0 to 3 maps to rows 1 to 4, and a fifth call writes
	 * nothing. The local player's row is yellow. The note is chosen in order: penalty seat for the
	 * last-card case, win (or sam win), draw when the money is unchanged with no notify penalty,
	 * sam penalty, otherwise a loss note.
	 */
	private void showResultTable(User user, int seat, long money_change, int numbercardRemain, 
			List<Integer> twoCard, List<Integer> doiThong, List<Integer> tuQuy, boolean isPenaltySam) {
	
		countSeat++;
		String comment = new String();
		Color color = Color.WHITE;
		BitmapFont font = FontFactory.getFont18();
		if (seat == this.seat && this.seat != -1) {
			color = Color.YELLOW;
		}
		
		if (penalty_fight_two != -1 && seat == penalty_fight_two) {
			comment = "Thối 2 cuối";
		} else if (money_change > 0) {
			if (isPenaltySam) {
				comment = "Thắng sâm";
			} else {
				comment = "Thắng";
			}
		} else if (money_change == 0 && penalty_notify_one == -1) {
			comment = "Hòa";
		} else if (isPenaltySam) {
			comment = "Phạt sâm";
		} else {
			// Loss note: the cards left, then, when present, twoCard's size, tuQuy's size / 4 and
			// doiThong's size / 2, so 8 entries in tuQuy count as 2.
			comment = "Còn " + numbercardRemain + " lá";
			if (twoCard != null && twoCard.size() > 0) {
				comment +=  ", thối " + twoCard.size() + " heo";
			}
			if (tuQuy != null && tuQuy.size() > 0) {
				comment +=  ", thối " + (tuQuy.size() / 4) + " tứ quý";
			}
			if (doiThong != null && doiThong.size() > 0) {
				comment +=  ", thối " + (doiThong.size() / 2) + " đôi thông";
			}
		}
		
		// Names are cut to 130 px with an ellipsis, and each cell is packed so it sizes to its new
		// text.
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
	 * Truncates a name to fit width pixels in font, keeping room for "...". Characters are added
	 * while the prefix measured by getBounds stays within width minus the ellipsis width; if any
	 * character was dropped, the ellipsis is appended. A name that fits comes back unchanged, and
	 * an empty one comes back empty.
	 */
	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char [] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			} else {
				result += ch[i];
			}
		}
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}
	

	/**
	 * Ordinary result effects for one seat. It stops the timer, stores the total, and picks a
	 * small image: win, loss with all cards left (state 0), loss at a penalty seat, or a plain
	 * loss. Losers are dimmed to 0.3 and the money change floats near the avatar. The local player
	 * seated at position 0 also gets a large centred image over a light or dark backdrop.
	 */
	private void showResult(int seat, long m, long t, List<Integer> cardRemain, int state, int penalty_notify_one) {
		arrow.setVisible(false);
		int index = (seat - caculateSeat + 4) % 4;
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, t);
		String name = "";
		int width = 0, height = 0;

		if (m > 0) {
			if (Config.SOUND) {
				winGame.play();
			}
			name = "thang_small";
			width = 120;
			height = 48;
		} else if (m < 0) {
			if (state == 0) {
				name = "thuacong_small";
				if (Config.SOUND) {
					lowestSound.play();
				}
				width = 80;
				height = 53;
			} else {
				// Either penalty seat gets the penalty image instead of the plain loss image.
				if ((penalty_notify_one == seat) || (penalty_fight_two == seat)) {
					name = "den_lang_small";
					width = 70;
					height = 78;
				} else {
					name = "thua_small";
					width = 120;
					height = 48;
				}
				if (Config.SOUND) {
					lostGame.play();
				}
			}
		}
		
		if (users[seat] != null) {
			if (m < 0) {
				users[seat].getComponent(Brightness.class).value = 0.3f;
			}
		}

		// The small image pops from scale 0 with an elastic ease, and is tracked in resultEntity.
		Entity e = createSmallEff(index, width, height, name, cardRemain);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
		e.addToWorld();
		resultEntity.add(e);
		String value = null;
		if (m > 0) {
			value = "+" + String.valueOf(m);
		} else
			value = String.valueOf(m);

		createNumberResult(index, m, value);

		// The big banner only appears for the local player sitting at position 0, and a zero
		// change gets none.
		if (index == 0 && m != 0 && this.seat == caculateSeat) {
			if (m > 0) {
				name = "thang";
				width = 231;
				height = 92;
			} else if (m < 0) {
				if (state == 0) {
					name = "thuacong_big";
					width = 356;
					height = 71;
				} else {
					if ((seat == penalty_notify_one) || (penalty_fight_two == seat)) {
						name = "den_lang_big";
						width = 340;
						height = 84;
					} else {
						name = "thua";
						width = 236;
						height = 94;
					}
				}
			}

			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 3f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
			en.addToWorld();
			resultEntity.add(en);

			Entity t2 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, m > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 3f);
			Animation a = t2.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t2, a.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
			t2.addToWorld();
		}

		// The local player's own leftovers are already on screen, so only other seats are
		// revealed. Rows at positions 0 and 2 run leftward from the centre, 20 px apart, and the
		// avatar there slides to centre + 80. Columns at 1 and 3 run upwards 25 px apart, starting
		// higher with fewer cards: with 4 cards the first sits at (13 - 4) * 20 / 2 + 50 = 140.
		if (cardRemain.size() > 0 && seat != this.seat) {
			if (index == 0) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 425, cardRemain.get(i),
							false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y,
							Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37,
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					Position up = users[seat].getComponent(Position.class);
					EntityUtils.tweeningPosition(users[seat], up.x, up.y,
							Game.VIRTUAL_WIDTH / 2 + 80 - up.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 1) {

				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 650, 180,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c,
							p.x,
							p.y,
							630 - p.x,
							i * 25
									+ ((13 - cardRemain.size()) * 20 / 2 + 50 - p.y),
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 2) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 5,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5
							- i * 20 - p.x, -4 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					Position up = users[seat].getComponent(Position.class);
					EntityUtils.tweeningPosition(users[seat], up.x, up.y,
							Game.VIRTUAL_WIDTH / 2 + 80 - up.x, 0, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 3) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 60, 180,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);

					EntityUtils.tweeningPosition(c,
							p.x,
							p.y,
							90 - p.x,
							i * 25
									+ ((13 - cardRemain.size()) * 20 / 2 + 50 - p.y),
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			}
			// A count popup follows the revealed cards.
			showCountCard(seat, cardRemain.size());
		}
	}

    /**
     * Same layout as showResult for a sam finish: a win or loss image, losers dimmed to 0.2, the
     * floating change, and a big banner for the local player seated at position 0. At position 0,
     * leftovers are only laid out for a watcher.
     */
    private void showResultSam(int seat, final long deltaMoney, long total_money, List<Integer> listCardRemain) {
        arrow.setVisible(false);
        // on-screen position of the seat relative to the local player
        final int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        String name = "";
        int width = 0;
        int height = 0;
        if (deltaMoney > 0) {
            if (Config.SOUND) {
                winGame.play();
            }
            name = "thang_sam_small";
            width = 100;
            height = 70;
        } else if (deltaMoney < 0) {
            name = "thuasam_smallandroid";
            if (Config.SOUND) {
                lowestSound.play();
            }
            width = 72;
            height = 48;
        }

        // Losers are dimmed harder here than in showResult (0.2 against 0.3).
        if (users[seat] != null && deltaMoney < 0) {
            users[seat].getComponent(Brightness.class).value = 0.2f;
        }

        Entity e = createSmallEff(index, width, height, name, listCardRemain);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e,
                animation.scale,
                1,
                0,
                1,
                Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);

        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        if (index == 0 && deltaMoney != 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0) {
                name = "thang_sam";
                width = 294;
                height = 70;
            } else if (deltaMoney < 0) {
                name = "thuasam";
                width = 329;
                height = 58;
            }
            Entity en = EntityFactory.createAnimation(world,
                    Game.VIRTUAL_WIDTH / 2 - width / 2,
                    Game.VIRTUAL_HEIGHT / 2 - height / 2,
                    name,
                    1,
                    Animation.Type.NORMAL,
                    Animation.Layer.ACTOR_3, 1, 3);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en,
                    an.scale,
                    1,
                    0,
                    1,
                    Easing.Type.EaseOutElastic);
            en.addToWorld();
            resultEntity.add(en);

            Entity t = EntityFactory.createAnimation(world,
                    Game.VIRTUAL_WIDTH / 2 - 88,
                    Game.VIRTUAL_HEIGHT / 2 - 88,
                    deltaMoney > 0 ? "light_back" : "dark_back",
                    1,
                    Animation.Type.NORMAL,
                    Animation.Layer.ACTOR_1, 1, 3);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t,
                    a.scale,
                    1,
                    0,
                    1,
                    Easing.Type.EaseOutElastic);
            t.addToWorld();
        }

        if (listCardRemain.size() > 0 && seat != this.seat) {
            if (index == 0 && this.seat == -1) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 425,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            425 - p.y - 37,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            650, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            630 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 5,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            -4 - p.y,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            60, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            90 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            }
            showCountCard(seat, listCardRemain.size());
        }
    }

    /**
     * Effects for a finish by the sam penalty: win, penalty or zero-change images, losers dimmed
     * to 0.2, and the floating change. The big banner needs the local player seated at position 0.
     * Leftovers are laid out for other seats, with no count popup.
     */
    private void showResultPenalty(int seat, final long deltaMoney, long total_money, List<Integer> listCardRemain) {
        arrow.setVisible(false);
        // on-screen position of the seat relative to the local player
        final int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if (charCard[index] != null) {
            charCard[index].deleteFromWorld();
            charCard[index] = null;
        }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        String name;
        int width;
        int height;
        // Unlike the other result methods, a zero change gets its own image here.
        if (deltaMoney > 0) {
            if (Config.SOUND) {
                thangSamSound.play();
            }
            name = "thang_sam_small";
            width = 100;
            height = 70;
        } else if (deltaMoney < 0) {
            name = "phat_sam_small";
            if (Config.SOUND) {
                lostGame.play();
            }
            width = 75;
            height = 64;
        } else {
            name = "hoa_small";
            width = 78;
            height = 35;
        }

        if (users[seat] != null && deltaMoney < 0) {
            users[seat].getComponent(Brightness.class).value = 0.2f;
        }

        Entity e = createSmallEff(index, width, height, name, listCardRemain);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        EntityUtils.tweeningAnimation(e,
                animation.scale,
                1,
                0,
                1,
                Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);

        String value;
        if (deltaMoney > 0) {
            value = "+" + String.valueOf(deltaMoney);
        } else {
            value = String.valueOf(deltaMoney);
        }
        createNumberResult(index, deltaMoney, value);
        if (index == 0 && this.seat == caculateSeat) {
            if (this.seat != -1) {
                if (deltaMoney > 0) {
                    name = "thang_sam";
                    width = 294;
                    height = 70;
                } else if (deltaMoney < 0) {
                    name = "phat_sam";
                    width = 246;
                    height = 57;
                } else {
                    name = "hoa";
                    width = 149;
                    height = 67;
                }
                Entity en = EntityFactory.createAnimation(world,
                        Game.VIRTUAL_WIDTH / 2 - width / 2,
                        Game.VIRTUAL_HEIGHT / 2 - height / 2,
                        name,
                        1,
                        Animation.Type.NORMAL,
                        Animation.Layer.ACTOR_3, 1, 3);
                Animation an = en.getComponent(Animation.class);
                an.scale = 0;
                EntityUtils.tweeningAnimation(en,
                        an.scale,
                        1,
                        0,
                        1,
                        Easing.Type.EaseOutElastic);
                en.addToWorld();
                resultEntity.add(en);

                Entity t = EntityFactory.createAnimation(world,
                        Game.VIRTUAL_WIDTH / 2 - 88,
                        Game.VIRTUAL_HEIGHT / 2 - 88,
                        deltaMoney > 0 ? "light_back" : "dark_back",
                        1,
                        Animation.Type.NORMAL,
                        Animation.Layer.ACTOR_1, 1, 3);
                Animation a = t.getComponent(Animation.class);
                a.scale = 0;
                EntityUtils.tweeningAnimation(t,
                        a.scale,
                        1, 0,
                        1,
                        Easing.Type.EaseOutElastic);
                t.addToWorld();
            }
        }

        if (listCardRemain.size() > 0 && seat != this.seat) {
            if (index == 0) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 425,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            425 - p.y - 37,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 1) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            650, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            630 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            } else if (index == 2) {
                for (int i = 0; i < listCardRemain.size(); i++) {

                    Entity c = EntityFactory.createCard(world,
                            340, 5,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);

                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x,
                            -4 - p.y,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);

                    EntityUtils.tweeningPosition(users[seat],
                            p.x,
                            p.y,
                            Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0,
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }

            } else if (index == 3) {
                for (int i = 0; i < listCardRemain.size(); i++) {
                    Entity c = EntityFactory.createCard(world,
                            60, 180,
                            listCardRemain.get(i),
                            false,
                            -1,
                            0.7f,
                            Card.Group.BAI_DANH);
                    Position p = c.getComponent(Position.class);
                    EntityUtils.tweeningPosition(c,
                            p.x,
                            p.y,
                            90 - p.x,
                            i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y),
                            0, 0,
                            .1f, .1f,
                            Easing.Type.Linear,
                            Easing.Type.Linear);
                    c.addToWorld();
                }
            }
        }
    }

    /**
     * Stores a seat's money total on its User component when the seat is occupied.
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
     * Floats the money change near the seat: yellow digits for gains, dark ones for losses,
     * nothing for 0. Positions 0, 1 and 3 drift down 90 px, and position 2 rises 55 px.
     */
    private void createNumberResult(int index, final long deltaMoney, String value) {
        if (deltaMoney != 0) {
            String name;
            if (deltaMoney > 0) {
                name = "yellow_number";
            } else {
                name = "dark_number";
            }

            if (index == 0) {
                Entity e2;
                // Amounts of 1000 or more beside the local player, and at the side positions, are
                // anchored to the screen edge with left or right justification instead of centred,
                // so the longer text stays on screen.
                if (seat == caculateSeat) {
                    if (Math.abs(deltaMoney) < 1000) {
                        e2 = EntityFactory.createNumbers(world, 46, 420,
                                3, value, name,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    } else {
                        e2 = EntityFactory.createNumbers(world, 10, 420,
                                3, value, name,
                                com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                    }
                } else {
                    e2 = EntityFactory.createNumbers(world, 480, 420, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                }

                Position p = e2.getComponent(Position.class);
                if (p != null) {
                    if (e2 != null) {
                        EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                                0, 0,
                                .2f, .2f,
                                Easing.Type.Linear,
                                Easing.Type.Linear);
                        EntityUtils.tweeningNumbers(e2,
                                1,
                                -1,
                                2f,
                                0.5f,
                                Easing.Type.Linear);
                        e2.addToWorld();
                    }
                }
            } else if (index == 1) {
                Entity e2;
                if (Math.abs(deltaMoney) < 1000) {
                    e2 = EntityFactory.createNumbers(world,
                            746,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e2 = EntityFactory.createNumbers(world,
                            Game.VIRTUAL_WIDTH - 10,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
                }
                Position p = e2.getComponent(Position.class);
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();
            } else if (index == 2) {
                Entity e2 = EntityFactory.createNumbers(world, 480, 43, 3, value, name,
                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                Position p = e2.getComponent(Position.class);
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();

            } else if (index == 3) {
                Entity e2;
                if (Math.abs(deltaMoney) < 1000) {
                    e2 = EntityFactory.createNumbers(world,
                            56,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e2 = EntityFactory.createNumbers(world,
                            10,
                            240, 3, value, name,
                            com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
                Position p = e2.getComponent(Position.class);
                EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90,
                        0, 0,
                        .2f, .2f,
                        Easing.Type.Linear,
                        Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e2,
                        1,
                        -1,
                        2f,
                        0.5f,
                        Easing.Type.Linear);
                e2.addToWorld();
            }
        }
    }

    /**
     * Pops a cards-left label by the revealed leftovers, held 3 s then hidden again. At positions
     * 1 and 3, y = (13 - n) * 20 / 2 + 50 + n * 25 + 65, so 4 cards give 90 + 50 + 100 + 65 = 305.
     * At position 2, x moves 10 px left of centre per card.
     */
    private void showCountCard(int seat, int cardRemain) {
        int index = (seat - caculateSeat + 4) % 4;
        float x = 0, y = 0;
        if (index == 1) {
            x = 660;
            y = (13 - cardRemain) * 20 / 2 + 50 + cardRemain * 25 + 65;
        } else if (index == 2) {
            x = Game.VIRTUAL_WIDTH / 2 + 5 - cardRemain * 10;
            y = 0;
        } else if (index == 3) {
            x = 115;
            y = (13 - cardRemain) * 20 / 2 + 50 + cardRemain * 25 + 65;
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        // The previous label is removed before the new one is added.
        countCard[index].clear();
        Label countCardLabel = new Label(cardRemain + " l\u00e1", labelStyle);
        countCard[index].setPosition(x, y);
        countCard[index].addActor(countCardLabel);
        countCard[index].setOrigin(countCardLabel.getWidth() / 2, countCardLabel.getHeight() / 2);
        countCard[index].clearActions();
        countCard[index].addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.2f, Interpolation.fade),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.delay(3.f),
                Actions.alpha(1f), Actions.alpha(0f, 0.3f, Interpolation.fade),
                Actions.scaleBy(-1, -1)));
    }

    /**
     * Restores a player's in-match look, for a client joining during a match or a watcher at deal
     * time. It moves the avatar, removes the chair, sets the count label (single digits 10 px
     * further right) and adds one marker card at the position's spot while cards remain.
     */
    private void showPlayGame(int seat, int cardRemain) {
        int index = (seat - caculateSeat + 4) % 4;
        movePlayerToPlayingSeat(seat);
        int posX = 0;
        int posY = 0;
        this.cardRemain[index] = cardRemain;
        cardRemainLabel[index].setText(cardRemain + "");
        if (userSeat[index] != null) {
            userSeat[index].deleteFromWorld();
            userSeat[index] = null;
        }
        switch (index) {
            case 0:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                else {
                    cardRemainLabel[index].setPosition(358, 425);
                }
                posX = 330;
                posY = 375;
                break;
            case 1:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(642, 230);
                }
                else {
                    cardRemainLabel[index].setPosition(632, 230);
                }
                posX = 605;
                posY = 185;
                break;
            case 2:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(368, 30);
                }
                else {
                    cardRemainLabel[index].setPosition(358, 30);
                }
                posX = 330;
                posY = -10;
                break;
            case 3:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(135, 230);
                }
                else {
                    cardRemainLabel[index].setPosition(125, 230);
                }
                posX = 98;
                posY = 185;
                break;
            default:
                break;
        }
        if (cardRemain > 0){
            cardRemainLabel[index].setVisible(true);
            Entity e = EntityFactory.createCard(world, posX, posY, 52, false, 0, 0.7f, Card.Group.BAI_TREN_TAY);
            e.addToWorld();
            charCard[index] = e;
        }
    }

    /**
     * Effects for a finish by a special hand. Winners get an image chosen by typeSpecial 1 to 5,
     * losers one loss image dimmed to 0.2, and the change floats. The local player seated at
     * position 0 gets a big banner. The special set is then spread in the middle, each card 35 px
     * right of the previous, scaling up from 0.
     */
    private void showResultSpecial(int seat, long deltaMoney, long total_money, List<Integer> specialCard, int typeSpecial){
        arrow.setVisible(false);
        int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if(charCard[index] != null){
           charCard[index].deleteFromWorld();
           charCard[index] = null;
       }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        if(users[seat] != null && deltaMoney < 0)
            users[seat].getComponent(Brightness.class).value = 0.2f;
        float x = 0, y = 0;
        String name = "";
        int width = 0;
        int height = 0;
        if(deltaMoney > 0){
            if (Config.SOUND)
                winGame.play();
            switch (typeSpecial) {
                case 1:
                    name = "sanhrong_small";
                    width = 100;
                    height = 100;
                    break;
                case 2:
                    name = "tuquy_small";
                    width = 100;
                    height = 100;
                    break;
                case 3:
                    name = "5doi";
                    width = 85;
                    height = 29;
                    break;
                case 4:
                    name = "3sam";
                    width = 102;
                    height = 29;
                    break;
                case 5:
                    name = "donghoa_smallandroid";
                    width = 78;
                    height = 55;
                    break;
                default:
                    break;
            }
        } else if(deltaMoney < 0){
            if (Config.SOUND)
                lowestSound.play();
            name = "thuatrang_small";
            width = 80;
            height = 53;
        }
        if(index == 0){
            if(this.seat == caculateSeat) {
                x = 46-width / 2; y = 383 - height / 2;
            }else {
                x = 466-width / 2;  y = 425-height / 2;
            }
        } else if(index == 1){
            x = 746-width / 2; y = 245-height / 2;
        } else if (index == 2){
            x = 466-width / 2; y = 45-height / 2;
        }else if(index == 3){
            x = 56-width / 2; y = 245-height / 2;
        }

        Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        // A winner's image grows only to half scale for types 4 and 5, and to full scale
        // otherwise.
        EntityUtils.tweeningAnimation(e, animation.scale, deltaMoney > 0 && typeSpecial > 3 ? 0.5f : 1, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);
        String value;
        if (deltaMoney > 0)
            value = "+" + String.valueOf(deltaMoney);
        else
            value = String.valueOf(deltaMoney);
        createNumberResult(index, deltaMoney, value);

        if(index == 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0){
                if(typeSpecial == 1) {
                    name = "sanhrong_big";
                    width = 350;
                } else if (typeSpecial == 2){
                    name = "tuquy_big";
                    width = 350;
                }else if (typeSpecial == 5){
                    name = "donghoa";
                    width = 293;
                }else if (typeSpecial == 3){
                    width = 169;
                }else if (typeSpecial == 4){
                    name = "3sam";
                    width = 205;
                }
            } else {
                name = "thuatrang_big";
                width = 356;
            }
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2-width / 2,  Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            resultEntity.add(en);

            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87,  Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }
        // Laid out for every result row, so the set is drawn once per player in the results.
        for(int i = 0; i < specialCard.size(); i++){
            Entity c = EntityFactory.createCard(world, 362, 172, specialCard.get(i), false, -1,0.7f, Card.Group.BAI_DANH);
            Position p = c.getComponent(Position.class);
            Card card = c.getComponent(Card.class);
            card.scale = 0;
            EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() *20 + i * 35 - p.x, 220 -p.y,0,0, 0.2f,0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningCard(c, card.scale, 1-card.scale, 0,0.2f, TienlenConfig.TWEENING1);
            c.addToWorld();
        }
    }

    /**
     * Money change during play. It plays a sound, stores the new total and floats the change as
     * createNumberResult does, except that a change of 0 still floats and position 0 starts at y
     * 435 when another player sits there.
     */
    private void updateMoney(int seat, long new_money, long deltaMoney){
        int index = (seat - caculateSeat + 4) % 4;
        if (Config.SOUND)
            chatQuanSound.play();
        if (seat != -1 && users[seat] != null){
            setMoneyToPlayer(seat, new_money);
        }
        String value;
        if (deltaMoney > 0)
            value = "+" + String.valueOf(deltaMoney);
        else
            value = String.valueOf(deltaMoney);
        String name;
        if(deltaMoney > 0)
            name = "yellow_number";
        else
            name = "dark_number";

        if(index == 0) {
            Entity e2;
            if (caculateSeat == this.seat)
                e2 = EntityFactory.createNumbers(world, 46, 420, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, 480, 435, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        } else if(index == 1){
            Entity e2;
            // Any gain or loss under 1000 is centred on the seat. Larger amounts are anchored
            // to the screen edge so the longer text does not run past it.
            if (Math.abs(deltaMoney) < 1000)
                e2 = EntityFactory.createNumbers(world, 746, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }else if(index == 2){
            Entity e2 = EntityFactory.createNumbers(world, 480, 43, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }else if(index == 3){
            Entity e2;
            if (Math.abs(deltaMoney) < 1000)
                e2 = EntityFactory.createNumbers(world, 56, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, 10, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }
    }

    /**
     * Creates, without adding, the small result image centred on the seat's spot; callers set its
     * scale tween and add it. At position 2 the image moves right of centre when leftover cards
     * are shown there.
     */
    private Entity createSmallEff(int index, int width, int height, String name, List<Integer> listCardRemain){
        int x = 0, y = 0;
        if(index == 0){
            if(seat == caculateSeat) {
                x = 46 - width / 2;  y = 383 - height / 2;
            }else {
                x = 466 - width / 2;
                y = 425 - height / 2;
            }
        } else if(index == 1){
            x = 746 - width / 2; y = 245 - height / 2;
        } else if (index == 2){
            if(listCardRemain.size() > 0)
                x = Game.VIRTUAL_WIDTH/2 + 80 + 36 - width / 2;
            else
                x = 466 - width / 2;
            y = 45 - height / 2;
        }else if(index == 3){
            x = 56 - width / 2; y = 245 - height / 2;
        }
        Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5);
        return e;
    }

    /**
     * Builds the announcement timer panel: a stretched background, a bar track, a knob that
     * actionBaoSam shrinks, and a text label. It starts hidden.
     */
    private void createCountBaoSam(){
        countDownBaoSam = new Table();
        countDownBaoSam.setTransform(true);
        bgCountDown = new Image(loader.assignRegion("background_choose_card"));
        bgCountDown.setScale(1.667f, 0.65f);
        bgTimeCountDown = new Image(loader.assignRegion("nentime"));
        knobCountDown= new Image(loader.assignRegion("time"));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = FontFactory.getFont22();
        baoSamLabel = new Label("", labelStyle);
        countDownBaoSam.addActor(bgCountDown);
        countDownBaoSam.addActor(bgTimeCountDown);
        countDownBaoSam.addActor(knobCountDown);
        countDownBaoSam.addActor(baoSamLabel);
        baoSamLabel.setPosition(45, 25);
        bgTimeCountDown.setPosition(40, 45);
        knobCountDown.setPosition(44,50);
        countDownBaoSam.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        countDownBaoSam.setPosition(Game.VIRTUAL_WIDTH / 2 - 200, Game.VIRTUAL_HEIGHT / 2 -49);
        backStage.addActor(countDownBaoSam);
        countDownBaoSam.setVisible(false);
    }

    /**
     * Shows the panel for 20 s, then fades it. The knob's x scale runs from 1 to 0 over
     * countTimeNotify seconds, read once here, so deal_card sets the value first. The label
     * repeats once a second with the seconds left, counting countTimeNotify down until it reaches
     * 0.
     */
    private void actionBaoSam(){
        countDownBaoSam.setVisible(true);
        countDownBaoSam.clearActions();
        countDownBaoSam.addAction(
                Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.fade),
                        Actions.delay(20f),
                        Actions.alpha(0, 0.3f, Interpolation.fade)
                ));
        knobCountDown.clearActions();
        knobCountDown.addAction(Actions.sequence(Actions.scaleTo(1,1,0),
                Actions.scaleTo(0,1, countTimeNotify)));
        baoSamLabel.clearActions();
        baoSamLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(countTimeNotify > 0) {
                    baoSamLabel.setText("Thời gian báo sâm còn " + countTimeNotify + " giây");
                    countTimeNotify--;
                }
            }
        }), Actions.delay(1f))));
    }

    /**
     * Points the local avatar's Cloud component at the new URL; ignored while watching.
     */
    @Override
    public void onChangeAvatar(String url) {
        if(seat >= 0 && users[seat] != null) {
            Cloud cloud = users[seat].getComponent(Cloud.class);
            if(cloud != null){
                cloud.url = url;
            }
        }
    }

    /**
     * Overwrites the local avatar's money total; ignored while watching.
     */
    @Override
    public void onChangeMoney(long money) {
        if(seat >= 0 && users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money = money;
            }
        }
    }

    /**
     * Adds a bonus to the given seat's money total.
     */
    @Override
    public void onBonusMoney(int seat, long money) {
        if (seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                user.money += money;
            }
        }
    }

    @Override
    public int getMySeat() {
        return seat;
    }

    /**
     * Amount shown in onBackPressed's warning. The announcer pays table_fee * 20 for each other
     * player still marked PLAYING: fee 100 with 4 playing gives 6000. Anyone else pays table_fee *
     * 20 when holding all 10 cards, otherwise table_fee per card, plus table_fee * 15 per rank-1
     * card: fee 100 with 3 cards, one of them rank 1, gives 300 + 1500 = 1800.
     */
    private long checkQuitMoney(){
        long money = 0;
        if(seat == player_sam_id) {
            int numberUser = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    if(users[i].getComponent(User.class).state == User.State.PLAYING)
                        numberUser++;
                }
            }
            money = money + (table_fee * 20 * (numberUser - 1));
        } else {
            if (cardRemainEntity.size() == 10)
                money = money + (table_fee * 20);
            else
                money = money + (cardRemainEntity.size() * table_fee);
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (cardRemainEntity.get(i) % 13 == 1) {
                    money = money + (table_fee * 15);
                }
            }
        }
        return money;
    }

}
