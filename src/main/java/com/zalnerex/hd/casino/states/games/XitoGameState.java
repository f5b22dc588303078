package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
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
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;

import java.util.Vector;

/**
 * Game state for a five-seat table. Every per-seat array below is indexed by seat number 0 to 4,
 * so all of them must keep the same length.
 */
public class XitoGameState extends GameState {

	/**
	 * Read when the instance fields are initialised, so it sizes coinsBet and coinsInPot. Changing
	 * it after construction does not resize existing arrays.
	 */
	public static int MAX_NUMBER_COIN = 12;
	public static float MAX_TIME_CONTROL_BET = 10f;
	public static int DISTANCE_BETWEEN_TWO_CARD = 22;
	public static float TIME_COIN_FLY = 0.3f;
	public static float DISTANCE_EACH_COIN = 3f;
	public static float DELAY_EACH_COIN = 0.075f;
	/**
	 * Sizes cardOfUser and valueCardOfUser at construction, the same way MAX_NUMBER_COIN sizes the
	 * coin arrays.
	 */
	public static int MAX_CARD_EACH_USER = 5;
	public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
	public static float DELAY_DEALCARD = 0.6f;
	public static float SCALE_CARD_OTHER = 0.6f;
	public static float SCALE_CARD_MINE = 0.7f;
	public static float VALUE_ALPHA_BUTTON = 0.2f;
	public static float HEIGHT_BUTTON_CONTROL = 420f;
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
	
	public static float DELAY_WHEN_NEW_ROUND = 1.5f;
	
	private TextureRegion background ;
	private BitmapFont font13; 
	private NinePatch fitPatch;
	private PokerNumbersRenderSystem numbersRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private XitoCardRenderSystem cardRenderSystem;
	private XitoSpriteRenderSystem spriteRenderSystem;
	private XitoUserRenderSystem userRenderSystem;
	private XitoUserHandlerSystem userHandlerSystem;
	private XitoCoinRenderSystem coinRenderSystem;
	private XitoCoinWinRenderSystem coinWinRenderSystem;
	
	private Vector<Message> messages;
	private ScrollPane messageScroll;
	private Vector<Message> newMessages; 
	private Vector<Message> messageQueue; 
	private float delayPreviewMessage;

	private float time;
	private int state;
	
	private Entity[] users; 
	private int seat = 0;
	private int indexWhenChooseSeat = 0;
	private int oldSeat = 0;
	private boolean isSeat = false;
	private String name = "";
	private String id = "";
	private String avatarUrl = "";
	
	private boolean isDelayWhenBetTurn = false;
	private boolean isDelayWhenNewRound = false;
	private boolean isMoveCoinToPot = false;
	private float timeDelayWhenNewRound = 0;
	private float timeDelayWhenBetTurn = 0;
	private boolean isMinusTimeDelayNewRound = false;
	
	private int currentNumberCard = 2;
	/**
	 * Filled in _init in strictly descending order, from 100000 at index 0 down to 1 at index 14.
	 * Code walking the array largest first depends on this order.
	 */
	public int[] valueCoins = new int[15]; // 100K 50K 10K 5K 2K 1K 500 200 100 50 20 10 5 2 1
	/**
	 * The first dimension is the seat, matching the five position arrays. The second holds up to
	 * MAX_NUMBER_COIN coin entities per seat.
	 */
	private Entity[][] coinsBet = new Entity[5][MAX_NUMBER_COIN];
	private Entity[] coinsInPot = new Entity[MAX_NUMBER_COIN];
	private int[] totalCoinBetEachUser = new int[5];
	
	private float[] positionCardX = new float[5];
	private float[] positionCardY = new float[5];
	private float[] positionBetCoinX = new float[5];
	private float[] positionBetCoinY = new float[5];
	private float positionPotX;
	private float positionPotY;
	
	private Entity[][] cardOfUser = new Entity[5][MAX_CARD_EACH_USER];
	private int[][] valueCardOfUser = new int[5][MAX_CARD_EACH_USER];
	
	private float timeDelayCardHint = 0;
	private boolean isShowCardHint = false;
	private int typeCardHint = 0;
	private int[] highestCardHint = new int[5];
	private int numberSignicantCards = 0;
	
	private Table messageContainer;
	private boolean isShowLayerJoinBoard = false;
	private boolean isShowLayerRaiseBoard = false;
	private boolean isShowLayerExchangeBoard = false;
	
	private float[] positionSeatsX = new float[5];
	private float[] positionSeatsY = new float[5];
	
	private boolean isSoundDealCard = false;
	
	private float timeTotalDealCard = 0;
	private float preTimeTotalDealCard = 0;
	private float timeBegineDealCard = 0;
	
	private Sound soundMoveChip;
	private Sound soundDealCard;
	private Sound soundPlayerFold;
	private Sound soundPlayerTurn;
	private Sound soundPlayerBet;
	
	private Stack stackUI;
	private Image bGChooseCard;
	private Image chooseCard1;
	private Image chooseCard2;
	private Table layerJoinBoard;
	private Table layerRaiseBoard;
	private Table layerChooseCard;
	private Label tableFee;
	private Table chatBoard;
	private TextField chatField;
	private Button chatButton;
	private Button[] seatButtons = new Button[5];
	private Table layerExchangeBoard;
	private Table layerBackgroundJoinBoard;
	private Table backOptionsTable;
	private TextButton backButton;
	
	private Label.LabelStyle _joinBoardMoneyStyle;

	private Label _joinBoardMinMoneyLabel;
	private Label _joinBoardCurrentMoneyLabel;
	private Label _joinBoardMaxMoneyLabel;
	private Label _joinBoardTotalMoneyLabel;
	private Label.LabelStyle _joinBoardTextAutoBuyStyle;
	private Label _joinBoardTextAutoBuy;
	private CheckBox.CheckBoxStyle _joinBoardCheckboxStyle;
	private CheckBox _joinBoardCheckbox;
	private ProgressBar _joinBoardProgressbar;
	private Slider _joinBoardSlider;
	private Slider.SliderStyle _joinBoardSliderStyle;
	private Button _joinBoardJoinOKButton;
	private Button _jointBoardJoinCacelButton;
	
	private long _joinBoardMinMoney;
	private long _joinBoardCurrentMoney;
	private long _joinBoardMaxMoney;
	private long _joinBoardTotalMoney;
	
	private Image _raiseBoardBackground;
	private Label.LabelStyle _raiseBoardMoneyStyle;
	private Label _raiseBoardMinMoney;
	private Label _raiseBoardCurrentMoney;
	private Label _raiseBoardMaxMoney;
	private Slider _raiseBoardSlider;
	private Slider.SliderStyle _raiseBoardSliderStyle; 
	private ProgressBar _raiseBoardProgressbar;
	
	private Table layerLableTextMoney;
	private TextButton _CheckTextButton;
	private TextButton _CheckOrFoldTextButton;
	private TextButton _CallTextButton;
	private TextButton _FoldTextButton;
	private TextButton _RaiseTextButton;
	private TextButton _AllinTextButton;
	private TextButton _RaiseMinTextButton;
	private CheckBox _CheckCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _FoldCheckBox;
	private CheckBox _CallAnyCheckBox;
	private Button exchangeButton;
	private Label _exchangeBoardMinMoney;
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardMaxMoney;
	private Label _exchangeBoardTotalMoney;
	private Slider _exchangeBoardSlider;
	private Slider.SliderStyle _exchangeBoardSliderStyle; 
	private ProgressBar _exchangeBoardProgressbar; 
	private TextButton standupButton;
	private TextButton quitButton;
	
	private Image _BGControlImage;
	
	private long exchangeMinMoney;
	private long exchangeCurMoney;
	private long exchangeMaxMoney;
	private long exchangeTotalMoney;
	
	private Label labelCardHint;
	
	private Label[] labelTextMoney = new Label[5];
	private boolean _isFold = false;
	private boolean _isCheckOrFold = false;
	private boolean _isCheck = false;
	private boolean _isCall = false;
	private boolean _isCallAny = false;
	private boolean _isShowRaiseBoard = false;
	
	private Label labelMoneyInPot;
	
	private float[] timeProcessFinishMatch = new float[5];
	private boolean[] isProcessFinishMatch = new boolean[5];
	private int[] seatWhenFinish = new  int[5];
	private long[] moneyFinish = new  long[5];
	private long[] moneyWin = new  long[5];
	private long[] moneyUnderAvarWhenFinish = new  long[5];
	private long[] moneyTotalWhenFinish = new long[5];
	private boolean[] flagWhenFinish = new boolean[5];
	private int[][] cardsOfUserFinish = new int[5][5];
	private int[][] highestCardsOfUserFinish = new int[5][5];
	private int[] handTypeUserFinish = new int[5];
	private int[] numberSignificantCardsFinish = new int[5];
	private float timeDelayWhenFinishMatch = 0;
	private boolean isMoveCoinToPotWhenFinish = false;
	
	private boolean isFinishMatch = false;
	private float timeDelayWhenFinishByFold = 0;
	private boolean isFinishByFold = false;
	private int seatWhenFinishByFold;
	private long moneyFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;
	private int moneyWinByFold;
	
	/**
	 * Indices 0 to 52 map to atlas regions named "card" with the same index. _init fills all 53.
	 */
	private TextureRegion[] regionChooseCard = new TextureRegion[53];
	private NinePatch patch;
	private boolean isMatchPlaying = false; 
	
	private int betChoice;
	private int betOption;
	private int valueCurrentRaise;
	private long valueRaiseMax;
	private long valueRaiseMin;
	
	private int timeBet = 20000;
	private long currentTotalBet = 0;
	private long previewTotalBet = 0;
	private long smallBlindBetMoney = 1;
	private int betTurn = -1;
	private int playerBet = -1;
	private float delayRenderTimebarWhenDis = 0;
	private long betMoney = 0;
	private long moneyForCall = 0;
	
	int messageDistance = 30;
	
	private StateLoader loader;
	
	public XitoGameState(Game parent) {
		super(parent);
		loader = new StateLoader(parent, new String[] {
			"data/casino/ui.pack",
			"data/casino/cards.pack",
			"data/casino/ui.pack",	
		});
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
		loader.load();
	}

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

	private void _initSound() {
		// get() throws if the asset has not finished loading, so this must run after the queue
		// from load() completes.
		AssetManager asset = parent.getAssetManager();
		soundMoveChip = asset.get("data/sfx/poker_move_chips.mp3", Sound.class);
		soundDealCard = asset.get("data/sfx/poker_new_card.mp3", Sound.class);
		soundPlayerFold = asset.get("data/sfx/poker_player_fold.mp3", Sound.class);
		soundPlayerTurn = asset.get("data/sfx/poker_player_turn.mp3", Sound.class);
		soundPlayerBet = asset.get("data/sfx/poker_post_bet.mp3", Sound.class);
	}
	
	/**
	 * Can run more than once. Background and fitPatch are fetched only while still null, so later
	 * calls reuse them. The seat and bet flags, users, and the message lists are replaced every
	 * time.
	 */
	private void _init() {
		seat = 0;
		isSeat = false;
		oldSeat = 0;
		isMatchPlaying = false;
		
		_isFold = false;
		_isCheckOrFold = false;
		_isCheck = false;
		_isCall = false;
		_isCallAny = false;
		_isShowRaiseBoard = false;
		
		if (background == null)
			background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
		if (fitPatch == null)
			fitPatch = loader.assignPatch("fit");
		// A fresh array, so any entities held from an earlier call are no longer referenced here.
		users = new Entity[5];
		
		// Seat 0 sits alone at the top (largest y). Seats 1 and 2 share one side near x 660, and
		// seats 3 and 4 share the other side near x 50.
		positionSeatsX[0] = 320f;
		positionSeatsY[0] = 342f;
						
		positionSeatsX[1] = 665f;
		positionSeatsY[1] = 270f;
		
		positionSeatsX[2] = 660f;
		positionSeatsY[2] = 70f;
		
		positionSeatsX[3] = 55f;
		positionSeatsY[3] = 70f;
		
		positionSeatsX[4] = 50f;
		positionSeatsY[4] = 270f;	
		
		 // Shifts every seat 7.5 to the right. For example, seat 0 ends at x 327.5 and seat 3 at
		 // 62.5.
		 for (int i = 0 ; i< 5; i++){
	    	positionSeatsX[i] += 7.5f;
	    }
		for (int i = 0 ; i< 5; i++){
	    	positionSeatsY[i] += 0;
	    }
		
		positionPotX = 387f;
		positionPotY = 160f;
		
		positionCardX[0] = 350f;
		positionCardY[0] = 275f;
						
		positionCardX[1] = 575f;
		positionCardY[1] = 262f;
		
		positionCardX[2] = 570f;
		positionCardY[2] = 60f;
		
		positionCardX[3] = 125f;
		positionCardY[3] = 60f;
		
		positionCardX[4] = 120f;
		positionCardY[4] = 265f;
		
		positionBetCoinX[0] = 340f;
		positionBetCoinY[0] = 269f;
						
		positionBetCoinX[1] = 585f;
		positionBetCoinY[1] = 235f;
		
		positionBetCoinX[2] = 620f;
		positionBetCoinY[2] = 160f;
		
		positionBetCoinX[3] = 155f;
		positionBetCoinY[3] = 160f;
		
		positionBetCoinX[4] = 150f;
		positionBetCoinY[4] = 235f;
		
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
		
		// This atlas is built straight from the file, separate from the cards.pack queued through
		// the asset manager in load().
		TextureAtlas cardAtlas = new TextureAtlas("data/casino/cards.pack");
		for (int i = 0; i < 53; i++) {
			// findRegion returns null for a missing index, so the atlas must contain "card"
			// regions 0 through 52. Otherwise the next line throws.
			regionChooseCard[i] = cardAtlas.findRegion("card", i);
			// The filter is set on the region's backing texture, so it applies to the whole atlas
			// page, not just this card.
			regionChooseCard[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Flips each region on Y exactly once. An unconditional flip would toggle a region
			// back if it were already flipped.
			if (!regionChooseCard[i].isFlipY()) {
				regionChooseCard[i].flip(false, true);
			}
		}
		font13 = FontFactory.getFont15();
		// Replacing the lists discards any messages still queued or pending from an earlier call.
		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();
	}

}
