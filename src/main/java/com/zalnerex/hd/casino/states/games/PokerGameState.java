package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardDealingRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerSpriteRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerTextRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserRenderSystem;

import java.util.Vector;

public class PokerGameState extends GameState {

	private TextureRegion background; // background image
	private NinePatch patch;
	private NinePatch fitPatch; // "fit" patch

	private BitmapFont font13;

	private Vector<Message> messageQueue;
	private Vector<Message> messages;
	private Vector<Message> newMessages; // new messages

	private StateLoader loader;
	private PokerCardDealingRenderSystem cardDealingRenderSystem;
	private PokerUserRenderSystem userRenderSystem;
	private PokerUserHandlerSystem userHandlerSystem;
	private PokerCardRenderSystem cardRenderSystem;
	private PokerTextRenderSystem textRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private PokerSpriteRenderSystem spriteRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;
	private PokerCoinRenderSystem coinRenderSystem;
	private PokerCoinWinRenderSystem coinWinRenderSystem;
	private PokerCardWinRenderSystem cardWinRenderSystem;

	private Entity[] users;
	private Entity dealer;

	/**
	 * These tuning values are public, static and not final, so changing one affects every
	 * instance.
	 */
	public static float DISTANCE_BETWEEN_DEALCARD = 0.15f;
	public static float DELAY_DEALCARD = 0.5f;
	public static float MAX_TIME_CONTROL_BET = 10f;
	public static int MAX_NUMBER_COIN = 12;
	public static float DISTANCE_EACH_COIN = 3f;
	public static float DELAY_EACH_COIN = 0.075f;
	public static float DELAY_WHEN_NEW_ROUND = 1.2f;
	public static float TIME_COIN_FLY = 0.25f;
	public static float VALUE_ALPHA_BUTTON = 0.2f;
	public static float HEIGHT_BUTTON_CONTROL = 420f;
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
	public static float MAX_SCALE_CARD = 0.88f;

	/**
	 * The values are assigned in _init, in descending order, one per index 0 to 14.
	 */
	public int[] valueCoins = new int[15]; // các mệnh giá của chips

	private int seat = 0; // vi`tri` ban dau`
	private int indexWhenChooseSeat = 0; // vi`tri` ma user chon
	private int oldSeat = 0;
	private boolean isSeat = false; // da~ ngoi? vao bang chua
	private String name = "";
	private String id = "";
	private String avatarUrl = "";

	private Button[] seatButtons; // button cho ngoi;
	private Image _BGControlImage;
	private TextButton standupButton; // button stand up
	private TextButton backButton; // button back
	private TextButton quitButton; // button quit
	private Button exchangeButton; // button mua them
	private Button chatButton;

	private int dealerID;
	private int smallBlindID;
	private int bigBlindID;

	private int state;
	private int betChoice;
	private int betOption;
	private int betRound;

	private float delayPreviewMessage;

	private Table chatBoard;
	private Table backOptionsTable;
	private TextField chatField;

	private Table layerJoinBoard;
	private Table layerLableTextMoney;
	private Table layerRaiseBoard;
	private Table layerExchangeBoard;
	private Table layerBackgroundJoinBoard;
	private Image _raiseBoardBackground;

	private Label[] labelTextMoney;
	private Stack stackUI;
	private Label labelCardHint;
	private Label labelMoneyInPot;

	private TextButton _FoldTextButton;
	private TextButton _CheckOrFoldTextButton;
	private TextButton _CheckTextButton;
	private TextButton _CallTextButton;
	private TextButton _RaiseTextButton;
	private TextButton _RaiseMinTextButton;
	private TextButton _AllinTextButton;

	private CheckBox _FoldCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CallAnyCheckBox;

	private Slider _joinBoardSlider;
	private Label _joinBoardMinMoneyLabel;
	private Label _joinBoardMaxMoneyLabel;
	private Label _joinBoardTotalMoneyLabel;
	private Label _joinBoardCurrentMoneyLabel;

	private Button _joinBoardJoinOKButton;
	private Button _jointBoardJoinCacelButton;

	private ScrollPane messageScroll;
	private Table messageContainer;
	int messageDistance;

	private float time;
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	private boolean _isShowRaiseBoard;

	private long betMoney;
	private long valueRaiseMax;
	private long valueRaiseMin;
	private int valueCurrentRaise;
	private long moneyForCall;

	private boolean isShowLayerJoinBoard;
	private boolean isShowLayerRaiseBoard;
	private boolean isShowLayerExchangeBoard;

	private Slider.SliderStyle _joinBoardSliderStyle;
	private Label.LabelStyle _joinBoardMoneyStyle;
	private Slider _exchangeBoardSlider;
	private Slider.SliderStyle _exchangeBoardSliderStyle;

	private Slider _raiseBoardSlider;
	private Slider.SliderStyle _raiseBoardSliderStyle;
	private Label.LabelStyle _raiseBoardMoneyStyle;

	private int[] valueDealcards;
	private int[] valueCommunityCards;

	private float timeTotalDealCard;
	private float timeBegineDealCard;
	private float preTimeTotalDealCard;
	private boolean isSoundDealCard;
	
	private Entity[] dealCards;
	private Entity[] communityCards;
	private Entity[] downFlopCards;
	private Entity[][] coinsBet;
	private Entity[] coinsInPot;
	private Entity[][] dealingCard;
	
	private float[] positionXCommunityCards;
	private float positionYCommunityCards;
	
	private float[] positionSeatsX;
	private float[] positionSeatsY;
	
	private float[] positionDealerX;
	private float[] positionDealerY;
	
	private float[] positionDealingCardX;
	private float[] positionDealingCardY;
	
	private float[] positionBetCoinX;
	private float[] positionBetCoinY;
	
	private int[] totalCoinBetEachUser;
	
	private float[] positionPotX;
	private float positionPotY;

	private float timeDelayWhenNewRound = 0;
	private float timeDelayWhenBetTurn = 0;
	private float timeDelayWhenFinishMatch = 0;
	private boolean isDelayWhenNewRound = false;
	private boolean isMoveCoinToPot = false;
	private boolean isDelayWhenBetTurn = false;
	private boolean isFinishMatch = false;
	
	private float timeDelayCardHint = 0;
	private boolean isShowCardHint = false;
	private int typeCardHint = 0;
	private int[] highestCardHint = new int[5];
	private int numberSignicantCards = 0;
	
	private float timeDelayWhenFinishByFold = 0;
	private boolean isFinishByFold = false;
	private int seatWhenFinishByFold;
	private int moneyWinFinishRealByFold;
	private long moneyWinWhenFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;
	private float[] timeProcessFinishMatch = new float[9];
	private boolean[] isProcessFinishMatch = new boolean[9];

	private boolean isMoveCoinToPotWhenFinish = false;

	private int[] seatWhenFinish = new int[9];
	private long[] moneyWinFinishReal = new long[9];
	private long[] moneyWinWhenFinish = new long[9];
	private long[] moneyUnderAvarWhenFinish = new long[9];
	private long[] moneyTotalWhenFinish = new long[9];
	private boolean[] flagWhenFinish = new boolean[9];

	private int cardsOfUserFinish[][] = new int[9][2];
	private int highestCardsOfUserFinish[][] = new int[9][5];
	private int handTypeUserFinish[] = new int[9];
	private int numberSignificantCardsFinish[] = new int[9];

	private Entity cardWin[][] = new Entity[9][2];
	
	private boolean isMatchPlaying = false;

	private int timeBet = 20000;

	private long currentTotalBet = 0;
	private long previewTotalBet = 0;

	private long[] totalBetEachRound = new long[4];

	private long smallBlindTotalMoney;
	private long bigBlindTotalMoney;
	private long bigBlindBetMoney;

	private int smallBlindBetMoney = 1;

	private Sound soundMoveChip;
	private Sound soundDealCard;
	private Sound soundPlayerFold;
	private Sound soundPlayerTurn;
	private Sound soundPlayerBet;

	private int betTurn = -1;
	private int playerBet = -1;

	private boolean isMinusTimeDelayNewRound = false;

	private float delayRenderTimebarWhenDis = 0f;
	private Label tableFee;

	private ProgressBar _joinBoardProgressbar;
	private long _joinBoardCurrentMoney;
	private long _joinBoardTotalMoney;
	private long _joinBoardMinMoney;
	private long _joinBoardMaxMoney;

	private ProgressBar _exchangeBoardProgressbar;
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardTotalMoney;
	private Label _exchangeBoardMinMoney;
	private Label _exchangeBoardMaxMoney;
	private long exchangeCurMoney;
	private long exchangeTotalMoney;
	private long exchangeMinMoney;
	private long exchangeMaxMoney;

	private ProgressBar _raiseBoardProgressbar;
	private Label _raiseBoardCurrentMoney;
	private Label _raiseBoardMinMoney;
	private Label _raiseBoardMaxMoney;

	/**
	 * Allocates the fixed-size tables: nine seats, two hole cards per player, five community
	 * cards, three cards for the flop. Any seat or card index outside these ranges will throw.
	 */
	public PokerGameState(Game parent) {
		super(parent);
		cardsOfUserFinish = new int[9][2];
		highestCardsOfUserFinish = new int[9][5];
		handTypeUserFinish = new int[9];
		numberSignificantCardsFinish = new int[9];
		cardWin = new Entity[9][2];
		totalBetEachRound = new long[4];
		valueDealcards = new int[2];
		valueCommunityCards = new int[5];
		dealCards = new Entity[2];
		communityCards = new Entity[5];
		downFlopCards = new Entity[3];
		// The per-seat coin arrays are sized from MAX_NUMBER_COIN when the state is built, and the
		// field is static and not final, so changing it afterwards leaves these arrays at their
		// old length.
		coinsBet = new Entity[9][MAX_NUMBER_COIN];
		coinsInPot = new Entity[MAX_NUMBER_COIN];
		dealingCard = new Entity[9][2];
		positionXCommunityCards = new float[5];
		positionSeatsX = new float[9];
		positionSeatsY = new float[9];
		positionDealerX = new float[9];
		positionDealerY = new float[9];
		positionDealingCardX = new float[9];
		positionDealingCardY = new float[9];
		positionBetCoinX = new float[9];
		positionBetCoinY = new float[9];
		positionPotX = new float[3];
		totalCoinBetEachUser = new int[9];
		seatButtons = new Button[9];
		labelTextMoney = new Label[9];
		messageDistance = 30;
		loader = new StateLoader(parent, new String[] { "data/casino/ui.pack" });
	}

	@Override
	public void load() {
		AssetManager assetManager = parent.getAssetManager();
		assetManager.load("data/casino/cards.pack", TextureAtlas.class);
		assetManager.load("data/casino/scene.pack", TextureAtlas.class);
		assetManager.load("data/casino/user.pack", TextureAtlas.class);
		assetManager.load("data/casino/coin.pack", TextureAtlas.class);
		assetManager.load("data/casino/animation.pack", TextureAtlas.class);
		assetManager.load("data/sfx/poker_move_chips.mp3", Sound.class);
		assetManager.load("data/sfx/poker_new_card.mp3", Sound.class);
		assetManager.load("data/sfx/poker_player_fold.mp3", Sound.class);
		assetManager.load("data/sfx/poker_player_turn.mp3", Sound.class);
		assetManager.load("data/sfx/poker_post_bet.mp3", Sound.class);
		assetManager.load("data/sfx/poker_game_wheel_tick.mp3", Sound.class);
		loader.load();
	}

	/**
	 * The order matters. _init runs first because it allocates the users array and the message
	 * vectors and fills the seat, dealer, card and coin position tables. _initSound needs the
	 * assets queued in load() to have finished loading. _resetMatch runs last, after the world, UI
	 * and input are set up.
	 */
	@Override
	protected void initialize() {
		_init();
		_initSound();
		_initWorld();
		_initUI();
		_initInputProcessor();
		_createBackgroundScene();
		_resetMatch();
	}

	/**
	 * The paths must match the strings queued in load() exactly, or get() will fail.
	 */
	private void _initSound() {
		AssetManager asset = parent.getAssetManager();
		soundMoveChip = asset.get("data/sfx/poker_move_chips.mp3", Sound.class);
		soundDealCard = asset.get("data/sfx/poker_new_card.mp3", Sound.class);
		soundPlayerFold = asset.get("data/sfx/poker_player_fold.mp3", Sound.class);
		soundPlayerTurn = asset.get("data/sfx/poker_player_turn.mp3", Sound.class);
		soundPlayerBet = asset.get("data/sfx/poker_post_bet.mp3", Sound.class);
	}

	/**
	 * Resets the seat state and rebuilds the message queues and the users array on every call,
	 * which drops any earlier messages and user entities. The background and fit patch are only
	 * looked up while still null, so a later call keeps the ones it already has.
	 */
	private void _init() {
		seat = 0;
		oldSeat = 0;
		isSeat = false;
		isMatchPlaying = false;
		// findRegion returns null when the atlas has no region of that name. In that case the
		// lookup is tried again on the next call.
		if (background == null)
			background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class)
					.findRegion("background");
		if (fitPatch == null)
			fitPatch = loader.assignPatch("fit");

		font13 = FontFactory.getFont15();

		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();

		users = new Entity[9];

		// Seat coordinates are indexed 0 to 8. Seats 4 and 5 sit on the bottom edge (y = 0) and
		// the rest go round the table. Every seat-indexed array below uses the same numbering.
		positionSeatsX[0] = 360;
		positionSeatsY[0] = 345;
		positionSeatsX[1] = 200;
		positionSeatsY[1] = 345;
		positionSeatsX[2] = 30;
		positionSeatsY[2] = 250;
		positionSeatsX[3] = 35;
		positionSeatsY[3] = 100;
		positionSeatsX[4] = 200;
		positionSeatsY[4] = 0;
		positionSeatsX[5] = 520;
		positionSeatsY[5] = 0;
		positionSeatsX[6] = 680;
		positionSeatsY[6] = 100;
		positionSeatsX[7] = 690;
		positionSeatsY[7] = 250;
		positionSeatsX[8] = 530;
		positionSeatsY[8] = 345;

		// Shifts every seat 7.5 units to the right, so seat 0 ends up at x = 367.5.
		for (int i = 0; i < 9; i++)
			positionSeatsX[i] = positionSeatsX[i] + 7.5f;

		// the two bottom seats (4 and 5) keep their Y position
		for (int i = 0; i < 9; i++)
			if (i != 4 && i != 5)
				positionSeatsY[i] = positionSeatsY[i] - 5;

		positionDealerX[0] = 430;
		positionDealerY[0] = 315;
		positionDealerX[1] = 270;
		positionDealerY[1] = 315;
		positionDealerX[2] = 110;
		positionDealerY[2] = 236;
		positionDealerX[3] = 135;
		positionDealerY[3] = 135;
		positionDealerX[4] = 270;
		positionDealerY[4] = 100;
		positionDealerX[5] = 510;
		positionDealerY[5] = 100;
		positionDealerX[6] = 635;
		positionDealerY[6] = 135;
		positionDealerX[7] = 660;
		positionDealerY[7] = 236;
		positionDealerX[8] = 560;
		positionDealerY[8] = 310;

		positionDealingCardX[0] = 420;
		positionDealingCardY[0] = 310;
		positionDealingCardX[1] = 200;
		positionDealingCardY[1] = 305;
		positionDealingCardX[2] = 120;
		positionDealingCardY[2] = 285;
		positionDealingCardX[3] = 115;
		positionDealingCardY[3] = 150;
		positionDealingCardX[4] = 195;
		positionDealingCardY[4] = 100;
		positionDealingCardX[5] = 570;
		positionDealingCardY[5] = 100;
		positionDealingCardX[6] = 655;
		positionDealingCardY[6] = 150;
		positionDealingCardX[7] = 660;
		positionDealingCardY[7] = 260;
		positionDealingCardX[8] = 580;
		positionDealingCardY[8] = 300;

		positionBetCoinX[0] = 385;
		positionBetCoinY[0] = 290;
		positionBetCoinX[1] = 250;
		positionBetCoinY[1] = 285;
		positionBetCoinX[2] = 135;
		positionBetCoinY[2] = 245;
		positionBetCoinX[3] = 150;
		positionBetCoinY[3] = 155;
		positionBetCoinX[4] = 230;
		positionBetCoinY[4] = 105;
		positionBetCoinX[5] = 540;
		positionBetCoinY[5] = 105;
		positionBetCoinX[6] = 630;
		positionBetCoinY[6] = 160;
		positionBetCoinX[7] = 630;
		positionBetCoinY[7] = 245;
		positionBetCoinX[8] = 520;
		positionBetCoinY[8] = 285;

		// The five community card slots are spaced 68 units apart, starting at x = 229 and ending
		// at x = 501, all on the same row.
		positionXCommunityCards[0] = 229;
		positionXCommunityCards[1] = 297;
		positionXCommunityCards[2] = 365;
		positionXCommunityCards[3] = 433;
		positionXCommunityCards[4] = 501;
		positionYCommunityCards = 165;

		// All three pot slots share the same X, so every pot is drawn at the same point.
		positionPotX[0] = 390;
		positionPotX[1] = 390;
		positionPotX[2] = 390;
		positionPotY = 126;
		// Chip denominations are listed largest first and fill all 15 slots. Because the smallest
		// one is 1, any positive whole amount can be made from them. Taking the largest chip that
		// fits each time, 2750 becomes 2000 + 500 + 200 + 50.
		valueCoins[0] = 100000;
		valueCoins[1] = 50000;
		valueCoins[2] = 10000;
		valueCoins[3] = 5000;
		valueCoins[4] = 2000;
		valueCoins[5] = 1000;
		valueCoins[6] = 500;
		valueCoins[7] = 200;
		valueCoins[8] = 100;
		valueCoins[9] = 50;
		valueCoins[10] = 20;
		valueCoins[11] = 10;
		valueCoins[12] = 5;
		valueCoins[13] = 2;
		valueCoins[14] = 1;
	}

}
