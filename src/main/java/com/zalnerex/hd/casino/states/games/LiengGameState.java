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
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;

import java.util.Vector;

public class LiengGameState extends GameState {

    private static final int SAP = 1;
    private static final int LIENG = 2;
    private static final int ANH = 3;
    private static final int POINT = 4;
    /**
     * This sizes coinsBet and coinsInPot when the state is constructed. It is a mutable static, so
     * changing it later does not resize arrays that already exist.
     */
    public static int MAX_NUMBER_COIN = 12;
    /**
     * These tuning values are public and non-final statics, so they are shared by every instance
     * and can be changed from outside this class.
     */
    public static float MAX_TIME_CONTROL_BET = 10f;
    public static int DISTANCE_BETWEEN_TWO_CARD = 20;
    public static float TIME_COIN_FLY = 0.3f;
    public static float DISTANCE_EACH_COIN = 3f;
    public static float DELAY_EACH_COIN = 0.075f;
    /**
     * This sizes valueCards, cardsDealing and cardsOfMine at construction. cardsOfUserFinish uses
     * a literal 3 instead, so both must change together.
     */
    public static int MAX_CARD_EACH_USER = 3;
    public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
    public static float DELAY_DEALCARD = 0.6f;
    public static float SCALE_CARD = 0.57f;
    public static float VALUE_ALPHA_BUTTON = 0.2f;
    public static float HEIGHT_BUTTON_CONTROL = 420f;
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
    public static float DELAY_WHEN_NEW_ROUND = 1.5f;
    private TextureRegion background;
    private TextButton quitButton, backButton, standupButton;
    private Stack stackUI;
    private Table backOptionsTable;
    private TextButton _FoldTextButton, _CheckTextButton, _CallTextButton, _RaiseMinTextButton, _AllinTextButton,
            _CheckOrFoldTextButton, _RaiseTextButton;
    private Image _BGControlImage;
    private CheckBox _FoldCheckBox, _CheckOrFoldCheckBox, _CheckCheckBox, _CallCheckBox, _CallAnyCheckBox;
    private float time;
    private Entity[] users;
    private NinePatch fitPatch;
    private Label labelMoneyInPot;
    private float positionPotX, positionPotY;

    private Label tableFee;

    private Label labelCardHint;

    private XitoUserHandlerSystem userHandlerSystem;
    private XitoUserRenderSystem userRenderSystem;

    private XitoCardRenderSystem cardRenderSystem;
    private XitoCoinRenderSystem coinRenderSystem;

    private XitoCoinWinRenderSystem coinWinRenderSystem;
    private XitoSpriteRenderSystem spriteRenderSystem;

    private StateLoader loader;

    private PokerCardDealingRenderSystem cardDealingRenderSystem;

    private PokerAnimationRenderSystem animationRenderSystem;
    private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;

    // game values
    private int seat = 0, indexWhenChooseSeat = 0;
    private int oldSeat = 0;
    private boolean isSeat = false;
    private String name = "";
    private String id = "";
    private String avatarUrl = "";

    private boolean isDelayWhenBetTurn = false;
    private float timeDelayWhenBetTurn = 0f;
    private boolean isMinusTimeDelayNewRound = false;
    private boolean turnOnHint = false;
    private float timeDelayTurnOnHint = 0f;
    public int valueCoins[] = new int[15];

    /**
     * The first index is the seat number, 0 to 8. The second index holds up to MAX_NUMBER_COIN
     * coin entities for that seat.
     */
    private Entity[][] coinsBet = new Entity[9][MAX_NUMBER_COIN];

    private Entity[] coinsInPot = new Entity[MAX_NUMBER_COIN];

    /**
     * Like the other nine-element arrays, this is indexed by seat 0 to 8 and must match the seat
     * count used by seatButtons and positionSeatsX.
     */
    private int[] totalCoinBetEachUser = new int[9];

    private float[] positionCardX = new float[9];
    private float[] positionCardY = new float[9];
    private float[] positionBetCoinX = new float[9];
    private float[] positionBetCoinY = new float[9];
    private float[] positionDealingCardX = new float[9];
    private float[] positionDealingCardY = new float[9];
    private int[] valueCards = new int[MAX_CARD_EACH_USER];

    private Entity[][] cardsDealing = new Entity[9][MAX_CARD_EACH_USER];
    private Entity[] cardsOfMine = new Entity[MAX_CARD_EACH_USER];

    private boolean isShowLayerJoinBoard = false;
    private boolean isShowLayerRaiseBoard = false;
    private boolean isShowLayerExchangeBoard = false;

    // This part using for showing Seats
    private Button[] seatButtons = new Button[9];

    private float[] positionSeatsX = new float[9];
    private float[] positionSeatsY = new float[9];

    // This part using for Deal Cards
    private boolean isSoundDealCard = false;
    private float timeTotalDealCard = 0f;
    private float preTimeTotalDealCard = 0f;
    private float timeBegineDealCard = 0f;

    // JoinBoard
    private Table layerLableTextMoney;
    private Table layerJoinBoard;
    private Table layerBackgroundJoinBoard;
    private Slider _joinBoardSlider;
    private Slider.SliderStyle _joinBoardSliderStyle;
    private Button _joinBoardJoinOKButton;
    private Button _jointBoardJoinCacelButton;
    private Label.LabelStyle _joinBoardMoneyStyle;
    private ProgressBar _joinBoardProgressbar;
    private long _joinBoardTotalMoney;
    private long _joinBoardMinMoney;
    private long _joinBoardMaxMoney;
    private long _joinBoardCurrentMoney;
    private Label _joinBoardTotalMoneyLabel;
    private Label _joinBoardMinMoneyLabel;
    private Label _joinBoardMaxMoneyLabel;
    private Label _joinBoardCurrentMoneyLabel;

    // For RaiseBoard showing when raise
    private Table layerRaiseBoard;
    private Slider _raiseBoardSlider;
    private Slider.SliderStyle _raiseBoardSliderStyle;
    private Label.LabelStyle _raiseBoardMoneyStyle;
    private ProgressBar _raiseBoardProgressbar;
    private long valueRaiseMin;
    private long valueRaiseMax;
    private Label _raiseBoardMinMoney;
    private Label _raiseBoardMaxMoney;
    private Label _raiseBoardCurrentMoney;
    private Image _raiseBoardBackground;

    private long moneyFinishByFold;
    private int moneyWinByFold;
    private long moneyUnderAvarWhenFinishByFold;
    private int seatWhenFinishByFold;

    // For ExchangeBoard appears
    private Table layerExchangeBoard;
    private Button exchangeButton;
    private Slider _exchangeBoardSlider;
    private Slider.SliderStyle _exchangeBoardSliderStyle;
    private ProgressBar _exchangeBoardProgressbar;
    private long exchangeCurMoney;
    private long exchangeTotalMoney;
    private long exchangeMinMoney, exchangeMaxMoney;
    private Label _exchangeBoardCurrentMoney;
    private Label _exchangeBoardMinMoney, _exchangeBoardMaxMoney;
    private Label _exchangeBoardTotalMoney;

    // button action
    private boolean _isFold = false;
    private boolean _isCheckOrFold = false;
    private boolean _isCheck = false;

    private boolean _isCall = false;
    private boolean _isCallAny = false;

    private int valueCurrentRaise;
    private boolean _isShowRaiseBoard = false;

    // For Finish Match (Users Win)
    private float[] timeProcessFinishMatch = new float[9];
    private boolean[] isProcessFinishMatch = new boolean[9];
    private int[] seatWhenFinish = new int[9];
    private long[] moneyFinish = new long[9];
    private long[] moneyWin = new long[9];
    private long[] moneyUnderAvarWhenFinish = new long[9];
    private long[] moneyTotalWhenFinish = new long[9];
    private boolean[] flagWhenFinish = new boolean[9];
    /**
     * This holds three card values per seat, matching MAX_CARD_EACH_USER at its current value.
     */
    private int[][] cardsOfUserFinish = new int[9][3];
    private int[] handTypeUserFinish = new int[9];
    private int[] pointUserFinish = new int[9];
    private float timeDelayWhenFinishMatch = 0f;
    private boolean isMoveCoinToPotWhenFinish = false;
    private boolean isFinishMatch = false;
    private int idWinner = 0;
    // For Finish When Fold
    private float timeDelayWhenFinishByFold = 0f;
    private boolean isFinishByFold = false;

    private Label[] labelTextMoney = new Label[9];
    // For poker hint
    private int typeHint;
    private int point;

    // messages

    private ScrollPane messageScroll;

    // chat field
    private Button chatButton;
    private TextField chatField;
    private boolean isMatchPlaying;
    // chat board
    private Table chatBoard;
    private int timeBet = 20000;

    private long currentTotalBet = 0;

    private long previewTotalBet = 0;

    private long smallBlindBetMoney = 1;
    private int betTurn = -1;
    private int playerBet = -1;
    private float delayRenderTimebarWhenDis = 0;
    private long betMoney = 0;
    private long moneyForCall = 0;

    private Table messageContainer;

    int messageDistance;
    private Vector<Message> messageQueue;
    private Vector<Message> messages;
    private Vector<Message> newMessages;

    private float delayPreviewMessage;
    private int state;
    private BitmapFont font13;

    private Sound soundMoveChip;
    private Sound soundDealCard;
    private Sound soundPlayerFold;
    private Sound soundPlayerTurn;
    private Sound soundPlayerBet;

	public LiengGameState(Game parent) {
		super(parent);
		// messageDistance is set here rather than in _init, so it keeps its value across
		// re-initialization.
		messageDistance = 30;
		// The StateLoader gets its own path list, separate from the atlases queued directly in
		// load(). loader.load() runs after those queue calls.
		loader = new StateLoader(parent, new String[]{
           "data/casino/ui.pack",
           "data/casino/cards.pack",
           "data/casino/ui.pack"
		});
	}

    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();
        // These calls only queue the assets. They are not usable until the AssetManager finishes
        // loading, and get() throws for an asset that is not yet loaded.
        asset.load("data/casino/cards.pack", TextureAtlas.class);
        asset.load("data/casino/scene.pack", TextureAtlas.class);
        asset.load("data/casino/user.pack", TextureAtlas.class);
        asset.load("data/casino/coin.pack", TextureAtlas.class);
        asset.load("data/casino/animation.pack", TextureAtlas.class);
        asset.load("data/sfx/poker_move_chips.mp3", Sound.class);
        asset.load("data/sfx/poker_new_card.mp3", Sound.class);
        asset.load("data/sfx/poker_player_fold.mp3", Sound.class);
        asset.load("data/sfx/poker_player_turn.mp3", Sound.class);
        asset.load("data/sfx/poker_post_bet.mp3", Sound.class);
        // This runs after the direct queue calls, so the assets it requests are loaded in the same
        // AssetManager pass.
        loader.load();
    }

	@Override
	protected void initialize() {
		_init ();
        _initSound();
        _initWorld();

        _initUI();
        _initInputProcessor();
        _createBackgroundScene();
        _resetMatch();
	}

	private void _init() {
	    // The seat and match flags are reset on every call so that a re-entered state starts
	    // unseated and with no match playing.
	    seat = 0;
	    isSeat = false;
        oldSeat = 0;
        isMatchPlaying = false;

        // The null checks keep the background and fit patch across repeated calls, while seat
        // state, users and the message vectors are rebuilt on every call.
        if (background == null) background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        if (fitPatch == null)
            fitPatch = loader.assignPatch("fit");

        // initiate user array
        users = new Entity[9];

        // Setting the position for each user profile in screen
        positionSeatsX[0] = 360;
        positionSeatsY[0] = 345;

        positionSeatsX[1] = 530;
        positionSeatsY[1] = 345;

        positionSeatsX[2] = 690;
        positionSeatsY[2] = 250;

        positionSeatsX[3] = 680;
        positionSeatsY[3] = 100;

        positionSeatsX[4] = 520;
        positionSeatsY[4] = 0;

        positionSeatsX[5] = 200;
        positionSeatsY[5] = 0;

        positionSeatsX[6] = 35;
        positionSeatsY[6] = 100;

        positionSeatsX[7] = 30;
        positionSeatsY[7] = 250;

        positionSeatsX[8] = 200;
        positionSeatsY[8] = 345;

        // The X offset is applied after all nine seats are set. For example, seat 0 moves from 360
        // to 367.5.
        for(int i = 0; i < 9; i++) {
            positionSeatsX[i] = positionSeatsX[i] + 7.5f;
        }

        // Seats 4 and 5 are skipped, so they keep Y = 0 while every other seat moves down 5. For
        // example, seat 2 goes from 250 to 245, and seat 4 stays at 0.
        for(int i = 0; i < 9; i++) {
            if ((i != 4) && (i != 5)) positionSeatsY[i] = positionSeatsY[i] - 5f;
        }

        // position for POT
        positionPotX = 387;
        positionPotY = 160;

        // Setting the position for each user card in screen
        positionCardX[0] = 350;
        positionCardY[0] = 265;

        positionCardX[1] = 585;
        positionCardY[1] = 280;

        positionCardX[2] = 580;
        positionCardY[2] = 60;


        positionCardX[3] = 125;
        positionCardY[3] = 60;

        positionCardX[4] = 120;
        positionCardY[4] = 280;


        // setting position for dealing card
        positionDealingCardX[0] = 420;
        positionDealingCardY[0] = 310;

        positionDealingCardX[1] = 580;
        positionDealingCardY[1] = 300;

        positionDealingCardX[2] = 660;
        positionDealingCardY[2] = 260;

        positionDealingCardX[3] = 650;
        positionDealingCardY[3] = 150;


        positionDealingCardX[4] = 570;
        positionDealingCardY[4] = 100;


        positionDealingCardX[5] = 195;
        positionDealingCardY[5] = 100;


        positionDealingCardX[6] = 115;
        positionDealingCardY[6] = 150;


        positionDealingCardX[7] = 120;
        positionDealingCardY[7] = 285;


        positionDealingCardX[8] = 200;
        positionDealingCardY[8] = 305;

        // Setting the position for coin
        positionBetCoinX[0] = 385;
        positionBetCoinY[0] = 269;

        positionBetCoinX[1] = 520;
        positionBetCoinY[1] = 285;

        positionBetCoinX[2] = 630;
        positionBetCoinY[2] = 245;

        positionBetCoinX[3] = 625;
        positionBetCoinY[3] = 160;

        positionBetCoinX[4] = 540;
        positionBetCoinY[4] = 105;

        positionBetCoinX[5] = 230;
        positionBetCoinY[5] = 105;

        positionBetCoinX[6] = 150;
        positionBetCoinY[6] = 155;

        positionBetCoinX[7] = 135;
        positionBetCoinY[7] = 245;

        positionBetCoinX[8] = 250;
        positionBetCoinY[8] = 285;

        // The denominations run from largest to smallest and end at 1, so any positive whole
        // amount can be written as a sum of them. For example, 17500 = 10000 + 5000 + 2000 + 500.
        // All 15 slots of valueCoins are filled.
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

        font13 = FontFactory.getFont15();

        // All three message vectors are created fresh here, which drops any queued messages from a
        // previous session.
        messageQueue = new Vector<Message>();
        messages = new Vector<Message>();
        newMessages = new Vector<Message>();
    }

    private void _initSound() {
	    AssetManager asset = parent.getAssetManager();
	    // Each get() needs the matching path queued in load(). A path with no matching asset.load
	    // call fails here at runtime.
	    soundMoveChip = asset.get("data/sfx/poker_move_chips.mp3", Sound.class);
	    soundDealCard = asset.get("data/sfx/poker_new_card.mp3", Sound.class);
	    soundPlayerFold = asset.get("data/sfx/poker_player_fold.mp3", Sound.class);
	    soundPlayerTurn = asset.get("data/sfx/poker_player_turn.mp3", Sound.class);
	    soundPlayerBet = asset.get("data/sfx/poker_post_bet.mp3", Sound.class);
    }
}
