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

	private StateLoader loader;

	private Image arrow;

	private TextureRegion background;
	private NinePatch fitPatch;

	private ISFSArray listPlayersState;

	private boolean isPlaying;
	private boolean isSendTimeOut;
	int countTimeNotify;

	private UserHandlerSystem userHandlerSystem;
	private UserRenderSystem userRenderSystem;
	private SceneRenderSystem sceneRenderSystem;
	private CardRenderSystem cardRenderSystem;
	private TouchedCardHandlerSystem cardHandlerSystem;
	private AnimationRenderSystem animationRenderSystem;
	private NumbersRenderSystem numbersRenderSystem;
	private SystemObserver cardObserver;

	private WeakHashMap<Integer, Entity> cardByValue;
	private WeakHashMap<Integer, Entity> cardFight;

	private Entity[] users;
	private Entity[] userSeat;
	private Entity[] charCard;

	private Button startButton;
	private Button okButton;
	private Button sendButton;
	private Button closeButton;
	private Button quitButton;
	private Button chatButton;
	private Button[] selectSeatButton;

	private Table[] countCard;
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
	private Vector<Message> messages;
	private Vector<Message> messageQueue;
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

	private boolean iPlaying;

	private int[] cardRemain;
	private int[] soBaiDanh;
	private List<Integer> cardRemainEntity;
	private List<Integer> listCardSelected;
	private List<Integer> listFightCard;
	private List<Integer> resultSuggest;
	private List<Entity> resultEntity;

	private Label[] cardRemainLabel;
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
	private int player_sam_id;
	private int table_fee;
	private int last_fight_turn;
	private Image buttonBackground;
	private boolean notSuggest;
	private Table baoSamTable;
	private int countDown;
	private long countTimePlayDealCard;
	private float time;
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

	private int messageDistance = 30;
	private int penalty_notify_one;
	private int penalty_fight_two;
	private int seat;
	private int turn;
	private int seatSelect;
	private int host;
	private int playingDuration;
	private int minJoin;

	private String user_name = "";
	private String user_id = "";
	private String avatarUrl = "";
	private Image bgTimeCountDown;

	private Image preparingPlayImage;

	private int countSeat = -1;
	private int caculateSeat;

	List<Integer> temp = new ArrayList<Integer>();

	/**
	 * The loader is built with the two UI atlases this screen draws from. Background and patches
	 * come from it, or from the asset manager, in initialize().
	 */
	public SamGameState(Game parent) {
		super(parent);
		loader = new StateLoader(this.parent, new String[] {
				"data/casino/ui.pack",
				"data/casino/lobby.pack"
		});
	}

	@Override
	protected void onBackPressed() {
		if(iPlaying) {
			toast("Đứng lên hoặc thoát bàn khi đang chơi\nbạn sẽ mất "+NumberFormat.getInstance().format(checkQuitMoney())+Config.SUFFIX_MONEY);
		}
		// Any running open or close animation is dropped first so a quick second press reverses it
		// instead of queuing behind it.
		backOptionsTable.clearActions();
		// The menu counts as closed only when fully collapsed to scale 0. A press during an
		// animation therefore always collapses it.
		if(backOptionsTable.getScaleX() == 0) {
			// A seat of -1 means the player is not seated, so the stand option is drawn dimmed.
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

	@Override
	protected void initialize() {
		// All per-seat arrays have four slots, indexed by seat number 0..3.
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

		// These null checks keep the region and patch from being looked up again when the state is
		// re-initialized.
		if (background == null) background = parent.getAssetManager()
				.get("data/casino/scene.pack", TextureAtlas.class)
				.findRegion("background");
		if (fitPatch == null) fitPatch = loader.assignPatch("fit");

		initWorld();
		initUI();
		initSound();
		resetSeat();
		// Seat, turn and host start at -1, meaning none, until the server assigns them.
		caculateSeat = 0;
		host = -1;
		turn = -1;
		seat = -1;
		countSeat = -1;
		countTimeNotify = -1;
		iPlaying = false;

		// Processors are asked in this order. The virtual keyboard and front stage see touches
		// before the card and user systems, and the back stage only gets what none of them
		// consume.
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

	@Override
	protected void onUpdate(float dt) {
		// scroll the preview messages up, one every few seconds
		if(messageQueue.size() > 1) {
			if(delayPreviewMessage <= 0) {
				// At 30 px over 0.5 s the speed is 60 px/s.
				float speed = messageDistance/0.5f;
				time += dt;
				if(time >= 0.5f) {
					// The last step is trimmed so the move totals exactly 30 px. For example, time
					// 0.48 plus dt 0.04 gives 0.52, so dt becomes 0.02, and 0.5 s × 60 = 30. Then
					// a 3 s pause follows.
					dt += 0.5f - time;
					delayPreviewMessage = 3;
					messageQueue.remove(0);
					time = 0;
				}
				for(int i=0; i < messageQueue.size() ; ++i) {
					Message m = messageQueue.get(i);
					m.y -= speed*dt;
				}
			}else delayPreviewMessage-= dt;
		}else{
			delayPreviewMessage = 0;
		}

		// At most one new message is moved per frame, and only while the chat board is fully
		// opaque. The newest message is shown at the top.
		if(newMessages.size() > 0 && chatBoard.getColor().a == 1) {
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0x02cab0ff));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			// The blank first row is a spacer above the messages.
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

			// The scroll is capped at 510×260. Its top edge stays at y = 270 (320 − 50) whatever
			// its height.
			messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260,messageContainer.getHeight()));
			messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
		}
		if(seat >= 0 && seat == turn && users[seat] != null) {
			User u = users[seat].getComponent(User.class);
			if(u != null && u.duration <= 0 && isSendTimeOut) {
				// The flag is cleared before sending so the timeout goes out once, not on every
				// frame while duration stays ≤ 0.
				isSendTimeOut = false;
				connector.sendUDP("game.turn_time_out", new SFSObject(), false);
			}
		}
		// The deal sound is cut 1500 ms after it started. A value of -1 turns this check off.
		if(countTimePlayDealCard > -1 && System.currentTimeMillis() - countTimePlayDealCard >= 1500) {
			dealCardSound.stop();
		}
		if(buttonBackground.isVisible()) {
			inviteButton.setY(380);
		}else {
			inviteButton.setY(422);
		}
	}

}
