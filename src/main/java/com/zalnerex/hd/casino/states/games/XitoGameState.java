/*
 * Runs a five-seat Xì Tố card table on the client. It loads atlases and sounds, builds an Artemis
 * world of tweening, expiring and rendering systems plus two scene2d stages of controls, then
 * turns server responses into card, coin and avatar entities and widget changes.
 * onUpdateResponseQueue mostly records state such as bet turns, finish data and card values. Timed
 * effects then run frame by frame from onRender, which calls _update before world.process and
 * draws the passive render systems and the stages in a fixed order. Players are kept in users by
 * server seat. Cards, coins, labels and screen anchors are indexed by local seat (serverSeat -
 * seat + 5) % 5, which always puts the local player at local 0. Actions go back through
 * connector.sendUDP with SFSObject payloads.
 */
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
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoExpiringSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinWinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerSceneSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.util.List;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class XitoGameState extends GameState {

	/**
	 * Upper bound on coins in any one stack. coinsBet rows and coinsInPot are sized by it, and
	 * convertMoneyToCoin caps its total count to it. For example, 18888 units, which the greedy
	 * split turns into 13 coins, is drawn with only 12.
	 */
	public static int MAX_NUMBER_COIN = 12;
	/**
	 * Seconds a player's last action stays marked; player_bet stores it in timeRendererAfterAction
	 * for both normal actions and all-in.
	 */
	public static float MAX_TIME_CONTROL_BET = 10f;
	/**
	 * Horizontal gap in world units between neighbouring cards of one hand. On seats that grow
	 * rightwards, slot k sits k * 22 from the row anchor.
	 */
	public static int DISTANCE_BETWEEN_TWO_CARD = 22;
	/**
	 * Seconds a coin takes to fly between seat, bet spot and pot. It is also the fixed part of
	 * every hand-over timing of the form count * DELAY_EACH_COIN + TIME_COIN_FLY.
	 */
	public static float TIME_COIN_FLY = 0.3f;
	/**
	 * Vertical step between stacked coins: coin k of a stack is placed k * 3 units lower in y than
	 * the stack anchor.
	 */
	public static float DISTANCE_EACH_COIN = 3f;
	/**
	 * Stagger between successive coins of one flight, so coin k starts k * 0.075 s after the
	 * first.
	 */
	public static float DELAY_EACH_COIN = 0.075f;
	/**
	 * Cards held per hand; the row width of cardOfUser and valueCardOfUser.
	 */
	public static int MAX_CARD_EACH_USER = 5;
	/**
	 * Used both as the flight time of a dealt card and as the gap between the first and second
	 * card of the deal, 0.25 s each.
	 */
	public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
	/**
	 * Offset before a dealt card starts moving, 0.6 s; the deal sound timer in _dealCard is built
	 * from it.
	 */
	public static float DELAY_DEALCARD = 0.6f;
	/**
	 * Scale of cards at other seats and of the deck card that flies out.
	 */
	public static float SCALE_CARD_OTHER = 0.6f;
	/**
	 * Scale of the local player's own cards, drawn larger at x 400 to 560 and y 336.
	 */
	public static float SCALE_CARD_MINE = 0.7f;
	/**
	 * Alpha given to disabled control buttons and checkboxes, so parked controls stay faint.
	 */
	public static float VALUE_ALPHA_BUTTON = 0.2f;
	/**
	 * y of the row for controls in use. The code shows or hides a control only by moving it
	 * between this row and MAX_HEIGHT_BUTTON_CONTROL and by changing its disabled state.
	 */
	public static float HEIGHT_BUTTON_CONTROL = 420f;
	/**
	 * y of the row where unused controls are parked. Every control is created here, and
	 * _setDisableControlButton and _setDisableControlButtonAuto send controls back to it.
	 */
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
	
	/**
	 * Seconds between a new_card_open and the next bet turn. Bet coins start moving to the pot
	 * when 0.5 s of it remain, and a turn that had to wait gets this much less on its timer.
	 */
	public static float DELAY_WHEN_NEW_ROUND = 1.5f;
	
	/**
	 * Full-window background region, drawn with blending off in onRender before the fitted
	 * viewport is set.
	 */
	private TextureRegion background ;
	private BitmapFont font13; 
	/**
	 * Nine-patch that fills the control-bar strip outside the fitted viewport when the viewport is
	 * letterboxed vertically.
	 */
	private NinePatch fitPatch;
	/**
	 * The render systems are registered passive in _initWorld, so world.process skips them. These
	 * references let onRender run each one in a fixed draw order.
	 */
	private PokerNumbersRenderSystem numbersRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private XitoCardRenderSystem cardRenderSystem;
	private XitoSpriteRenderSystem spriteRenderSystem;
	private XitoUserRenderSystem userRenderSystem;
	/**
	 * Active system that receives the camera, viewport and this state. It is also one of the
	 * processors in the input multiplexer.
	 */
	private XitoUserHandlerSystem userHandlerSystem;
	private XitoCoinRenderSystem coinRenderSystem;
	private XitoCoinWinRenderSystem coinWinRenderSystem;
	
	/**
	 * Chat history shown in the chat board, newest first. onUpdate fills it from newMessages one
	 * line per frame while the board is fully open.
	 */
	private Vector<Message> messages;
	private ScrollPane messageScroll;
	/**
	 * Incoming chat lines already wrapped to the board width by onChatHandle, waiting to be added
	 * to messages.
	 */
	private Vector<Message> newMessages; 
	/**
	 * Lines shown in the small scrolling chat preview. Each carries its own x and y, and the queue
	 * moves by messageDistance per scroll step.
	 */
	private Vector<Message> messageQueue; 
	/**
	 * Seconds to hold the preview still before the next scroll step; set to 3 after each step.
	 */
	private float delayPreviewMessage;

	/**
	 * Seconds elapsed in the current 0.5 s preview scroll step.
	 */
	private float time;
	private int state;
	
	/**
	 * Player entities indexed by server seat 0..4, null when the seat is empty. Per-seat arrays
	 * such as cardOfUser, coinsBet and labelTextMoney are indexed by local seat instead.
	 */
	private Entity[] users; 
	/**
	 * Server seat of the local player and the rotation origin for local indices. It keeps its
	 * value after standing up, so the view stays rotated.
	 */
	private int seat = 0;
	/**
	 * Server seat requested through choose_seat; _sendRequestPlayerSeat sends it again once the
	 * join board is accepted.
	 */
	private int indexWhenChooseSeat = 0;
	/**
	 * Rotation origin of the view before the last seat change. Seat buttons map through it, and
	 * _reseatingUsers moves entities from the oldSeat layout to the seat layout.
	 */
	private int oldSeat = 0;
	/**
	 * True only while the local player occupies a seat. It decides between sending leave_room and
	 * changing state, and whether own cards are drawn face up.
	 */
	private boolean isSeat = false;
	private String name = "";
	private String id = "";
	private String avatarUrl = "";
	
	/**
	 * Set by bet_turn. _updateWhenBetTurn waits out timeDelayWhenBetTurn, clears this flag and
	 * then calls _processBetTurn once.
	 */
	private boolean isDelayWhenBetTurn = false;
	/**
	 * Set by new_card_open to run the round-change timeline in _updateWhenNewRound.
	 */
	private boolean isDelayWhenNewRound = false;
	/**
	 * Whether any bet coin was on the table when the round changed, so _moveBetMoneyToPot runs
	 * once in that timeline.
	 */
	private boolean isMoveCoinToPot = false;
	private float timeDelayWhenNewRound = 0;
	private float timeDelayWhenBetTurn = 0;
	/**
	 * Set while a bet turn is still waiting for the round delay, so _processBetTurn gives the turn
	 * holder DELAY_WHEN_NEW_ROUND seconds less.
	 */
	private boolean isMinusTimeDelayNewRound = false;
	
	/**
	 * Next card slot to fill in every hand. It starts at 2 after the two dealt cards, advances
	 * with each new_card_open and is capped at 5.
	 */
	private int currentNumberCard = 2;
	/**
	 * Denominations in descending order. convertMoneyToCoin relies on this order for its greedy
	 * split, and a coin's value comes from its index here.
	 */
	public int[] valueCoins = new int[15]; // 100K 50K 10K 5K 2K 1K 500 200 100 50 20 10 5 2 1
	/**
	 * Bet coin entities in front of each local seat; index 0 is placed at the bet anchor and each
	 * later index 3 units lower in y.
	 */
	private Entity[][] coinsBet = new Entity[5][MAX_NUMBER_COIN];
	/**
	 * Coin entities of the pot stack, rebuilt whenever the pot total changes.
	 */
	private Entity[] coinsInPot = new Entity[MAX_NUMBER_COIN];
	/**
	 * Scratch counts of bet coins per local seat, refilled before coins fly to the pot so the
	 * flights can be timed against the largest stack.
	 */
	private int[] totalCoinBetEachUser = new int[5];
	
	/**
	 * Per local seat anchors for card rows, filled in _init; seats 1 and 2 grow leftwards from
	 * them and the others rightwards.
	 */
	private float[] positionCardX = new float[5];
	private float[] positionCardY = new float[5];
	private float[] positionBetCoinX = new float[5];
	private float[] positionBetCoinY = new float[5];
	private float positionPotX;
	private float positionPotY;
	
	/**
	 * Card entities per local seat and slot. Slot 0 is the card kept face down to others, slot 1
	 * the card the player chose to show, and slots 2..4 the later deals.
	 */
	private Entity[][] cardOfUser = new Entity[5][MAX_CARD_EACH_USER];
	/**
	 * Card values matching cardOfUser. The code stores 52 wherever a face has not been sent, the
	 * same value it uses for face-down card entities.
	 */
	private int[][] valueCardOfUser = new int[5][MAX_CARD_EACH_USER];
	
	/**
	 * Seconds until the hand-type hint label appears; counted down by _updateCardHint.
	 */
	private float timeDelayCardHint = 0;
	private boolean isShowCardHint = false;
	/**
	 * Hand type code from card_hint, turned into label text by checkDisplayCardHint.
	 */
	private int typeCardHint = 0;
	private int[] highestCardHint = new int[5];
	private int numberSignicantCards = 0;
	
	private Table messageContainer;
	/**
	 * Each of these three flags becomes true on the first frame its board is touchable. The
	 * board's slider is set up once per opening and is only read after that.
	 */
	private boolean isShowLayerJoinBoard = false;
	private boolean isShowLayerRaiseBoard = false;
	private boolean isShowLayerExchangeBoard = false;
	
	/**
	 * Avatar anchors per local seat; local 0 is the local player's own place at x 327.5 after the
	 * shift in _init.
	 */
	private float[] positionSeatsX = new float[5];
	private float[] positionSeatsY = new float[5];
	
	/**
	 * Deal-sound timer state. _updateSoundDealCard counts timeTotalDealCard down and plays a sound
	 * whenever it crosses a multiple of DISTANCE_BETWEEN_DEALCARD below timeBegineDealCard.
	 */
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
	/**
	 * Seat buttons indexed by local seat; a button is hidden and disabled whenever that seat is
	 * taken.
	 */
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
	
	/**
	 * Join limits from choose_seat. _joinBoardCurrentMoney follows the slider in _updateJoinBoard
	 * and is sent as money_join.
	 */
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
	
	/**
	 * Exchange limits from request_exchange_money. exchangeCurMoney follows the exchange slider
	 * and is sent as money_exchange.
	 */
	private long exchangeMinMoney;
	private long exchangeCurMoney = 0;
	private long exchangeMaxMoney;
	private long exchangeTotalMoney = 0;
	
	private Label labelCardHint;
	
	/**
	 * Per local seat label showing that seat's bet total, centred over its coin stack.
	 */
	private Label[] labelTextMoney = new Label[5];
	/**
	 * Pre-chosen automatic actions set through the checkboxes. The checkbox listeners keep at most
	 * one true; _processBetTurn acts on it at the player's turn and then clears all five.
	 */
	private boolean _isFold = false;
	private boolean _isCheckOrFold = false;
	private boolean _isCheck = false;
	private boolean _isCall = false;
	private boolean _isCallAny = false;
	/**
	 * Whether the raise board is open; the Raise button toggles it, and player_bet closes it.
	 */
	private boolean _isShowRaiseBoard = false;
	
	private Label labelMoneyInPot;
	
	/**
	 * Per result row in finish order: a countdown that schedules that winner's payout display;
	 * only rows with money_finish above 0 are started.
	 */
	private float[] timeProcessFinishMatch = new float[5];
	private boolean[] isProcessFinishMatch = new boolean[5];
	/**
	 * Server seat per result row, or -1 for rows the last finish_match did not fill.
	 */
	private int[] seatWhenFinish = new  int[5];
	private long[] moneyFinish = new  long[5];
	private long[] moneyWin = new  long[5];
	/**
	 * Money under the avatar after the payout; applied once that row's countdown drops below 3 s.
	 */
	private long[] moneyUnderAvarWhenFinish = new  long[5];
	private long[] moneyTotalWhenFinish = new long[5];
	/**
	 * Makes the payout display of a row run once, on the first frame its countdown is at or below
	 * 4.
	 */
	private boolean[] flagWhenFinish = new boolean[5];
	/**
	 * Final five card values per result row, used to reveal the cards that were not shown during
	 * play.
	 */
	private int[][] cardsOfUserFinish = new int[5][5];
	/**
	 * Cards that form the winning hand per result row; unused entries are -1 so no card matches
	 * them.
	 */
	private int[][] highestCardsOfUserFinish = new int[5][5];
	private int[] handTypeUserFinish = new int[5];
	private int[] numberSignificantCardsFinish = new int[5];
	/**
	 * Seconds before the finishing pot move and card reveal in _processFinishMatch.
	 */
	private float timeDelayWhenFinishMatch = 0;
	private boolean isMoveCoinToPotWhenFinish = false;
	
	/**
	 * Set by finish_match so the next frame clears the action marks and timers of every player who
	 * did not fold.
	 */
	private boolean isFinishMatch = false;
	/**
	 * Timeline of a win by folding. It starts at exactly 3 and its value selects the stage of
	 * _processFinishByFold.
	 */
	private float timeDelayWhenFinishByFold = 0;
	private boolean isFinishByFold = false;
	private int seatWhenFinishByFold;
	private long moneyFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;
	private int moneyWinByFold;
	
	/**
	 * Card faces 0..52 from the cards atlas, flipped vertically once and used as images on the
	 * choose-card board.
	 */
	private TextureRegion[] regionChooseCard = new TextureRegion[53];
	/**
	 * Atlas created directly rather than through the AssetManager, so unload disposes it itself.
	 */
	private TextureAtlas cardAtlas;
	private NinePatch patch;
	private boolean isMatchPlaying = false; 
	
	/**
	 * Last action code sent: 1 check, 2 call, 3 fold, 4 raise, the same codes the player_bet reply
	 * maps back to actions.
	 */
	private int betChoice;
	/**
	 * Button layout for the local turn, 0, 1 or 2, as received in bet_turn; _processBetTurn
	 * explains each case.
	 */
	private int betOption;
	/**
	 * Raise amount derived from the raise slider by _updateRaiseBoard; sent by the second click on
	 * Raise.
	 */
	private int valueCurrentRaise;
	/**
	 * Raise limits from bet_turn. They set the raise slider range, and the minimum is also sent
	 * directly by the raise-min button.
	 */
	private long valueRaiseMax;
	private long valueRaiseMin;
	
	/**
	 * Turn length in milliseconds: 20000 becomes a 20 s timer, or 18.5 s when the turn waited for
	 * a round change.
	 */
	private int timeBet = 20000;
	/**
	 * Pot total known here. It is built up from the ante in _dealCard, replaced by total_bet in
	 * new_card_open and finish_match, and reduced by each payout.
	 */
	private long currentTotalBet = 0;
	/**
	 * Pot total at the last pot move. It keeps the old pot stack drawn while new coins fly in.
	 */
	private long previewTotalBet = 0;
	/**
	 * Table fee from table_info. Coin counts are always taken in units of it, as money /
	 * smallBlindBetMoney, and it is the step size of the raise and exchange sliders.
	 */
	private long smallBlindBetMoney = 1;
	/**
	 * Server seat whose turn it is, -1 when none; used as an index into users.
	 */
	private int betTurn = -1;
	/**
	 * Server seat of the last bet, compared with betTurn before a time-out is reported.
	 */
	private int playerBet = -1;
	/**
	 * Seconds to wait after reporting a time-out before the turn holder's timer is cleared.
	 */
	private float delayRenderTimebarWhenDis = 0;
	private long betMoney = 0;
	private long moneyForCall = 0;
	
	/**
	 * Line spacing of the chat preview; one scroll step moves every line by this much over 0.5 s.
	 */
	int messageDistance = 30;
	
	private StateLoader loader;
	
	/**
	 * Sets up a StateLoader over the listed atlas paths. The assignRegion and assignPatch calls in
	 * the UI builders read from it, and load triggers it after queuing this state's own assets.
	 */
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
		// Queues atlases and sounds on the shared AssetManager. _initSound and _initWorld later
		// fetch them with get under the same paths, which only works once the manager has loaded
		// them.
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
		// These calls must run in this order. _init fills the layout tables and card regions the
		// UI uses. _initWorld creates userHandlerSystem before _initInputProcessor hands it to the
		// multiplexer. _initUI creates every widget that _resetMatch touches, and
		// _createBackgroundScene needs the initialised world.
		_init();
		_initSound();		
		
		_initWorld();
		
		_initUI();
		
		_initInputProcessor();
		
		_createBackgroundScene();
		
		_resetMatch();
	}

	/**
	 * Fetches the five sounds queued in load; each is played only when Config.SOUND is set.
	 */
	private void _initSound() {
		AssetManager asset = parent.getAssetManager();
		soundMoveChip = asset.get("data/sfx/poker_move_chips.mp3", Sound.class);
		soundDealCard = asset.get("data/sfx/poker_new_card.mp3", Sound.class);
		soundPlayerFold = asset.get("data/sfx/poker_player_fold.mp3", Sound.class);
		soundPlayerTurn = asset.get("data/sfx/poker_player_turn.mp3", Sound.class);
		soundPlayerBet = asset.get("data/sfx/poker_post_bet.mp3", Sound.class);
	}
	
	private void _init() {
		// Every initialisation starts unseated with no pre-chosen auto action, so an earlier
		// session's choices cannot fire in _processBetTurn.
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
		
		// Both lookups run only while the field is null, so a second initialise reuses the cached
		// region and patch.
		if (background == null)
			background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
		if (fitPatch == null)
			fitPatch = loader.assignPatch("fit");
		// A fresh array means no player is known until table_info or new_player arrives.
		users = new Entity[5];
		
		// Avatar anchors per local seat. The chairs in _createBackgroundScene stand at nearly the
		// same coordinates before the 7.5 shift below.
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
		
		 // Moves every avatar anchor 7.5 units along x from its chair; the y pass adds 0.
		 for (int i = 0 ; i< 5; i++){
	    	positionSeatsX[i] += 7.5f;
	    }
		for (int i = 0 ; i< 5; i++){
	    	positionSeatsY[i] += 0;
	    }
		
		// Pot anchor. The pot stack steps 3 units lower in y per coin from here, and the pot label
		// sits 28 units higher with its centre 12 units along x.
		positionPotX = 387f;
		positionPotY = 160f;
		
		// First-card anchor per local seat. Seats 1 and 2 lay out their rows so the newest card
		// stays at anchor + 22, while the other seats grow from the anchor in steps of 22.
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
		
		// Anchor of each local seat's bet stack. labelTextMoney is placed relative to it as well.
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
		
		// The values must stay sorted from largest to smallest for the greedy split in
		// convertMoneyToCoin.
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
		
		// The atlas is created once and kept until unload.
		if (cardAtlas == null)
			cardAtlas = new TextureAtlas("data/casino/cards.pack");
		// Region card/i serves as card value i for 0..52, so valueCardOfUser entries index this
		// array directly. A region is flipped only if it is not flipped yet, so running _init
		// again does not flip it back.
		for (int i = 0; i < 53; i++) {
			regionChooseCard[i] = cardAtlas.findRegion("card", i);
			regionChooseCard[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			if (!regionChooseCard[i].isFlipY()) {
				regionChooseCard[i].flip(false, true);
			}
		}
		font13 = FontFactory.getFont15();
		// The three chat lists are recreated, dropping chat from any earlier session.
		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();
	}

	/**
	 * Registers logic systems as active so world.process runs them each frame, and render systems
	 * with the passive flag true so they only run when onRender calls process on them. The atlases
	 * go to the render systems after world.initialize, so they must already be loaded by then.
	 */
	private void _initWorld() {
		// create world system
		world.setSystem(new XitoPositionTweeningSystem());
		world.setSystem(new PokerPositionTweeningSystem());
		world.setSystem(new XitoZIndexHandlerSceneSystem());
		world.setSystem(new XitoZIndexHandlerCardSystem());
		world.setSystem(new XitoZIndexHandlerCoinWinSystem());
		world.setSystem(new XitoZIndexHandlerCoinSystem());
		world.setSystem(new XitoExpiringSystem());
		world.setSystem(new PokerExpiringSystem());
		world.setSystem(new XitoAvatarDownloaderSystem(parent.getPlatformResolver()));
		
		// create render system
		cardRenderSystem = world.setSystem(new XitoCardRenderSystem(), true);
		spriteRenderSystem = world.setSystem(new XitoSpriteRenderSystem(), true);
		userRenderSystem = world.setSystem(new XitoUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
		
		userHandlerSystem = world.setSystem(new XitoUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
		
		coinRenderSystem = world.setSystem(new XitoCoinRenderSystem(), true);
		coinWinRenderSystem = world.setSystem(new XitoCoinWinRenderSystem(), true);
		
		animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
		animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
		numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(),true);

		// Must follow every setSystem call and come before any entity is created, which is why
		// _createBackgroundScene and _resetMatch run later in initialize.
		world.initialize();
		
		// assign resource to render system
		AssetManager assetManager = parent.getAssetManager();
		numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
		
		animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
		animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
		
		spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
		userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
		cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
		
		coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
		coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
	}

	/**
	 * Builds every board and control layer, stacks them on the front stage, puts table labels on
	 * the back stage, and finishes with the chat board, the back options panel and the user info
	 * board.
	 */
	private void _initUI() {
		Table layerButtonControl = _createButtonControl();
		Table layerSeatDown = _createSeatsDown();

		_createRaiseBoard();
		// Each board is created and requested hidden; further down the queued actions are cleared
		// and each board is set to scale 0 directly.
		_showRaiseBoardTable(false, false);

		_createBackgroundJoinBoard();
		_createJoinBoard();
		_showBackgroundJoinBoardTable(false, false);
		_showJoinBoardTable(false, false);

		_createLayerExchangeMoney();
		_showExchangeBoardTable(false, false);
		
		_createLayerLabelMoney();
		
		_createChooseCardBoard();
		
		// Stack order is draw and touch order. Later layers, ending with the join board, are drawn
		// above the control buttons and are hit first.
		stackUI = new Stack();
		frontStage.addActor(stackUI);
		stackUI.add(layerButtonControl);
		stackUI.add(layerSeatDown);
		stackUI.add(layerRaiseBoard);
		stackUI.add(layerExchangeBoard);
		stackUI.add(layerBackgroundJoinBoard);
		stackUI.add(layerJoinBoard);
		
		// The choose-card layer sits outside the stack so it can move on its own: it waits 500
		// units up and slides to y 0 when a card must be chosen.
		frontStage.addActor(layerChooseCard);
		
		// Bet, pot and hint labels are on the back stage, which onRender draws after the table
		// sprites but before cards and coins.
		backStage.addActor(layerLableTextMoney);
		
		// Boards are shown by scaling from 0 to 1, so each starts at scale 0 with no pending
		// action.
		layerRaiseBoard.clearActions();
		layerRaiseBoard.setScale(0f);
		
		layerExchangeBoard.clearActions();
		layerExchangeBoard.setScale(0f);
		
		layerBackgroundJoinBoard.clearActions();
		layerBackgroundJoinBoard.setScale(0f);
		
		layerJoinBoard.clearActions();
		layerJoinBoard.setScale(0f);

		// game title
		Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
		Label gameTitle = new Label("XÌ TỐ", style);
		gameTitle.setPosition(Config.positionLabelName, 60);
		backStage.addActor(gameTitle);

		// board ID
		TextureRegion region = loader.assignRegion("info_back");
		Image infoBack = new Image(new TextureRegionDrawable(region));
		infoBack.setPosition(24, 6);
		backStage.addActor(infoBack);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
		// table fee
		tableFee = new Label("Bàn "+Info.RoomTitle+":",labelStyle);
		tableFee.setPosition(60, 10);
		backStage.addActor(tableFee);

		// board chat
		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570, 2);
		backStage.addActor(chatBoxImage);
		
		region = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(region));
		chatButton.setPosition(742, 2);
		chatButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// touchDown claims only left-button presses, so touchUp runs only for them.
				// touchUp opens the chat board by scaling it to 1 while fading it in; the grey
				// tint is press feedback.
				if (button == Buttons.LEFT) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
						Actions.alpha(1, 0.6f, Interpolation.fade)));
			}

		});

		backStage.addActor(chatButton);
		chatBoard = new Table();
		chatBoard.setTransform(true);
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);
		
		region = loader.assignRegion("x_button_up");
		
		final Button closeButton = new Button(new TextureRegionDrawable(region));
		closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
		closeButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Buttons.LEFT) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Closing plays the opening animation in reverse. onUpdate adds queued chat lines
				// only while the board's alpha is exactly 1, so a closing board stops taking lines
				// at once.
				closeButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));
			}

		});
		chatBoard.addActor(closeButton);

		region = loader.assignRegion("button_send_up");
		final Button sendButton = new Button(new TextureRegionDrawable(region));
		sendButton.setPosition(585 - sendButton.getWidth() - 5,
				342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == Buttons.LEFT) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);

					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sendButton.setColor(1, 1, 1, 1);

				String message = chatField.getText();

				// Blank or whitespace-only text is not sent; the field and the virtual keyboard
				// are cleared in both cases.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");					
				parent.getVirtualKeyboard().flush();
				
			}

		});
		chatBoard.addActor(sendButton);

		// create chat text field
		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25, 288, 420, 40);
		
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		// The virtual keyboard's done action sends just like the Send button does, then clears the
		// keyboard.
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {

			@Override
			public void done() {
				String message = chatField.getText();

				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});

		chatBoard.addActor(chatField);

		chatField.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Registers the field again on every touch so the virtual keyboard keeps typing
				// into it.
				parent.getVirtualKeyboard().registerTextField(chatField,
						0,
						0);
				return true;
			}

		});

		// create message box
		messageContainer = new Table();
		// The message list scrolls inside this pane; onUpdate resizes the pane as lines are added.
		messageScroll = new ScrollPane(messageContainer);

		// add message box to chat board
		chatBoard.addActor(messageScroll);
		
		// Scale origin for the open and close animations; with scale 0 set next, the board starts
		// closed.
		chatBoard.setOrigin(560, 10);
		
		chatBoard.setScale(0f);
		
		frontStage.addActor(chatBoard);
		// Runs after the chat board is on the front stage, so the back options panel is added
		// above it.
		initBackOptions();
		initUserInfoBoard();
	}
	/**
	 * Builds the panel that onBackPressed and the quit button toggle: close, back to room list and
	 * stand up, stacked 65 apart. It starts at scale 0, which onBackPressed treats as closed.
	 */
	private void initBackOptions() {
		backOptionsTable = new Table();
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 55);
		
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		
		
		
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font =FontFactory.getFont22();
		textBtStytle.fontColor= Color.WHITE;
		standupButton = new TextButton("Đứng lên", textBtStytle);
		standupButton.setBounds(0, 10, 200, 65);
		// Stand up stays hidden and disabled until a player_seat reply succeeds.
		turnOffButton(standupButton);
		
		standupButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends game.stand_up once and hides the button so the request cannot repeat. The
				// panel closes after a 1 s delay either way.
				if(!standupButton.isDisabled()){
					turnOffButton(standupButton);
					connector.sendUDP("game.stand_up", new SFSObject(), false);
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.delay(1f),
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		
		backOptionsTable.addActor(standupButton);
		
		backButton = new TextButton("Ra chọn bàn", textBtStytle);
		backButton.setBounds(0, 65, 200, 65);
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A seated player asks the server to leave and the player_leave reply changes
				// state; a viewer goes back to the room list at once.
				if(!backButton.isDisabled()){
					if(isSeat){
						turnOffButton(backButton);
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					}else{
						parent.changeState("ChoiceRoomState");
					}
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.delay(1f),
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(backButton);
		
		TextButton closeOptions = new TextButton("Đóng", textBtStytle);
		closeOptions.setBounds(0, 130, 200, 65);
		closeOptions.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Close only hides the panel, without the 1 s delay the other two buttons use.
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(closeOptions);
		backOptionsTable.setScale(0f);
		frontStage.addActor(backOptionsTable);
	}

	/**
	 * Creates one seat button per local seat at that seat's place. A click becomes a choose_seat
	 * request after _sendRequestChooseSeat turns the local index back into a server seat.
	 */
	private Table _createSeatsDown() {
		Table table = new Table();

		TextureRegion upRegion = loader.assignRegion("seatdown");
		TextureRegion downRegion = loader.assignRegion("seatdown");

		seatButtons[0] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[0].setPosition(332.5f, 363.0f);
		seatButtons[0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Every listener hides all seat buttons before sending, so no second choose_seat
				// can start until a reply shows them again.
				if (!seatButtons[0].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(0);
				}
			}
		});
		
		seatButtons[1] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[1].setPosition(677.5f, 288.0f);
		seatButtons[1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[1].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(1);
				}
			}
		});

		seatButtons[2] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[2].setPosition(670.0f, 88.0f);
		seatButtons[2].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[2].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(2);
				}
			}
		});

		seatButtons[3] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[3].setPosition(65.0f, 85.0f);
		seatButtons[3].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[3].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(3);
				}
			}
		});
		seatButtons[4] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[4].setPosition(62.5f, 285f);
		seatButtons[4].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[4].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(4);
				}
			}
		});
		// All seat buttons start hidden and disabled; table_info shows them and then hides the
		// taken ones.
		_setVisibleButtonChooseSeat(false);
		for (int i = 0; i < seatButtons.length; i++) {
			table.addActor(seatButtons[i]);
		}
		return table;
	}

	/**
	 * Builds the centred exchange board: OK and Cancel, a progress bar under a slider, and min,
	 * max, current and total labels. The slider's real range and the label texts are set by
	 * _updateExchangeBoard while the board is open.
	 */
	private void _createLayerExchangeMoney() {
		layerExchangeBoard = new Table();
		layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

		TextureRegion bgRegion = loader.assignRegion("exchange_board");
		Image exchangeBoardBackground = new Image(new TextureRegionDrawable(
				bgRegion));
		exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- exchangeBoardBackground.getWidth() / 2.0f,
				Game.VIRTUAL_HEIGHT / 2.0f
						- exchangeBoardBackground.getHeight() / 2.0f);
		layerExchangeBoard.addActor(exchangeBoardBackground);

		TextureRegion region = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(
				region));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardTextMoney.getWidth() / 2.0f, 85);
		layerExchangeBoard.addActor(_exchangeBoardTextMoney);

		TextureRegion upRegion = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(
				new TextureRegionDrawable(upRegion));
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 50,
				320.0f);
		_exchangeBoardOkButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Button 0 is the left button, the same check other listeners write as
				// Buttons.LEFT.
				if (button == 0) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Closes the board and unlocks the controls, then sends money_exchange, the amount
				// _updateExchangeBoard last read from the slider.
				_exchangeBoardOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
				ISFSObject params = new SFSObject();
				params.putInt("seat", seat);
				params.putLong("money_exchange", exchangeCurMoney);

				connector.sendUDP("game.exchange_money", params, false);

			}
		});

		upRegion = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(
				new TextureRegionDrawable(upRegion));
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardCancelButton.getWidth() - 50, 320.0f);
		_exchangeBoardCancelButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == 0) {
					_exchangeBoardCancelButton
							.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// Cancel only closes the board and unlocks the controls and the exchange button;
				// nothing is sent.
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
		});

		TextureRegion progressBGRegion = loader
				.assignRegion("hprogressbar_background");
		NinePatch patch = loader.assignPatch("hslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(
				new TextureRegionDrawable(progressBGRegion),
				new NinePatchDrawable(patch));
		// The progress bar lies under the slider with the same place and width and shows the
		// chosen fraction, which _updateExchangeBoard keeps at 0.05 or more.
		_exchangeBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false,
				pbStyle);
		_exchangeBoardProgressbar.setWidth(270.0f);
		_exchangeBoardProgressbar.setHeight(160f);
		_exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardProgressbar.getWidth() / 2, 180f);
		_exchangeBoardProgressbar.setValue(0.5f);
		layerExchangeBoard.addActor(_exchangeBoardProgressbar);

		TextureRegion sliderBGRegion = loader.assignRegion("join_background");
		TextureRegion sliderKnobRegion = loader
				.assignRegion("join_board_slider_knob");
		_exchangeBoardSliderStyle = new Slider.SliderStyle();
		_exchangeBoardSliderStyle.background = new TextureRegionDrawable(
				sliderBGRegion);
		_exchangeBoardSliderStyle.knob = new TextureRegionDrawable(
				sliderKnobRegion);
		_exchangeBoardSlider = new Slider(0.0f, 1.0f, 0.01f, false,
				_exchangeBoardSliderStyle);
		_exchangeBoardSlider.setWidth(270.0f);
		_exchangeBoardSlider.setValue(0.5f);
		_exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardSlider.getWidth() / 2.0f, 180f);
		layerExchangeBoard.addActor(_exchangeBoardSlider);

		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		_exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		_exchangeBoardMinMoney.setPosition(200f, 250.0f);
		_exchangeBoardMinMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
		_exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		_exchangeBoardMaxMoney.setPosition(560f, 250.0f);
		_exchangeBoardMaxMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
		_exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		_exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 20,
				220.0f);
		_exchangeBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);
		layerExchangeBoard.addActor(_exchangeBoardMinMoney);
		layerExchangeBoard.addActor(_exchangeBoardMaxMoney);
		layerExchangeBoard.addActor(_exchangeBoardCurrentMoney);
		layerExchangeBoard.addActor(_exchangeBoardOkButton);
		layerExchangeBoard.addActor(_exchangeBoardCancelButton);

		TextureRegion moneyTotalRegion = loader
				.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(
				moneyTotalRegion));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 185f, 152f);
		layerExchangeBoard.addActor(moneyTotalText);

		// exchangeTotalMoney is still 0 here, so the label reads 0 until the board is opened and
		// updated.
		_exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		_exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2f + 10, 170f);
		_exchangeBoardTotalMoney.setColor(0.0f, 1.0f, 1.0f, 1.0f);
		layerExchangeBoard.addActor(_exchangeBoardTotalMoney);

		// A Table only applies scale actions when transform is on. The origin at the screen centre
		// makes the board grow from the middle.
		layerExchangeBoard.setTransform(true);
		layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f,
				Game.VIRTUAL_HEIGHT / 2.0f);
	}

    /**
     * Creates seven action buttons and five auto-choice checkboxes in 160-wide columns at x
     * 0..640, all parked and disabled. Call and raise-min share x 480 and raise and all-in share x
     * 640, so _processBetTurn moves only one of each pair into the active row.
     */
    private Table _createButtonControl() {
        Table buttonControlTable = new Table();
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = FontFactory.getFont22();
        textButtonStyle.fontColor = new Color(1f, 1f, 1f, 1f);
        textButtonStyle.downFontColor = new Color(1f, 1f, 1f, 1f);
        _FoldTextButton = new TextButton("Úp bài", textButtonStyle);
        _FoldTextButton.getLabelCell().padBottom(10f);
        _FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _FoldTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Fold sends bet_choice 3 with bet_money 0. Unlike check and call it does not
                // bring back the auto checkboxes; it stops every turn timer by setting durations
                // to -1.
                if (!_FoldTextButton.isDisabled()) {
                    betChoice = 3; //fold
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _removeTimeBarAllUser();
                }
            }
        });
        // Check-or-fold has no click listener, so pressing it sends nothing.
        _CheckOrFoldTextButton = new TextButton("Xem/Úp", textButtonStyle);
        _CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckOrFoldTextButton.getLabelCell().padBottom(10f);

        _CheckTextButton = new TextButton("Xem", textButtonStyle);
        _CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckTextButton.getLabelCell().padBottom(10f);
        _CheckTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Check sends bet_choice 1, parks the buttons and brings the auto checkboxes into
                // the active row for later turns.
                if (!_CheckTextButton.isDisabled()) {
                    betChoice = 1; //check
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _CallTextButton = new TextButton("Theo", textButtonStyle);
        _CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallTextButton.getLabelCell().padBottom(10f);
        _CallTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Call sends bet_choice 2 with bet_money 0; the reply carries the amount actually
                // called.
                if (!_CallTextButton.isDisabled()) {
                    betChoice = 2; //call
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _AllinTextButton = new TextButton("Xả láng", textButtonStyle);
        _AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _AllinTextButton.getLabelCell().padBottom(10f);
        _AllinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // All-in sends bet_choice 2 with bet_money 0, the same payload as Call.
                if (!_AllinTextButton.isDisabled()) {
                    betChoice = 2; //call
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _RaiseTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _RaiseTextButton.getLabelCell().padBottom(10f);
        _RaiseTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseTextButton.isDisabled()) {
                    // first click opens the raise board, second click sends the chosen raise
                    _isShowRaiseBoard = !_isShowRaiseBoard;
                    if (_isShowRaiseBoard) {
                        _showRaiseBoardTable(true, true);
                    } else {
                        // Second click: sends raise code 4 with valueCurrentRaise, the amount
                        // _updateRaiseBoard derives from the slider while the board is open.
                        betChoice = 4; //Raise
                        _showRaiseBoardTable(false, true);
                        _setDisableControlButton();
                        ISFSObject sfsObject = new SFSObject();
                        sfsObject.putInt("bet_money", valueCurrentRaise);
                        sfsObject.putInt("bet_choice", betChoice);
                        connector.sendUDP("game.player_bet", sfsObject, false);
                        _showButtonControlAuto();
                        _removeTimeBarAllUser();
                    }
                }
            }
        });

        _RaiseMinTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _RaiseMinTextButton.getLabelCell().padBottom(10f);
        _RaiseMinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends a raise of exactly the minimum from bet_turn, narrowed to int for the
                // payload.
                if (!_RaiseMinTextButton.isDisabled()) {
                    betChoice = 4; //Raise
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", (int) valueRaiseMin);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        // Shared style for the five auto-choice checkboxes; on and off states use separate
        // regions.
        TextureRegion region1 = loader.assignRegion("checkbox_button_on");
        TextureRegion region2 = loader.assignRegion("checkbox_button_off");
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(region1);
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(region2);
        checkBoxStyle.font = FontFactory.getFont22();
        checkBoxStyle.fontColor = new Color(1f, 1f, 1f, 1f);

        _FoldCheckBox = new CheckBox("  Úp bài    ", checkBoxStyle);
        _FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _FoldCheckBox.getLabelCell().padBottom(10f);
        _FoldCheckBox.getImageCell().padBottom(10f);
        _FoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The five checkboxes act as one choice: turning one on clears the other four,
                // turning it off clears only itself, and all five widgets are synced from the
                // flags. With Call checked, a click on Fold leaves only Fold checked.
                if (!_FoldCheckBox.isDisabled()) {
                    if (_isFold) {
                        _isFold = false;
                    } else {
                        _isFold = true;
                        _isCheckOrFold = false;
                        _isCheck = false;
                        _isCall = false;
                        _isCallAny = false;
                    }
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        _CheckOrFoldCheckBox = new CheckBox("  Xem/Úp  ", checkBoxStyle);
        _CheckOrFoldCheckBox.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckOrFoldCheckBox.getLabelCell().padBottom(10f);
        _CheckOrFoldCheckBox.getImageCell().padBottom(10f);
        _CheckOrFoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same exclusive toggle. At the turn this choice checks under bet option 0 and
                // folds under any other option.
                if (!_CheckOrFoldCheckBox.isDisabled()) {
                    if (_isCheckOrFold) {
                        _isCheckOrFold = false;
                    } else {
                        _isCheckOrFold = true;
                        _isFold = false;
                        _isCheck = false;
                        _isCall = false;
                        _isCallAny = false;
                    }
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        _CheckCheckBox = new CheckBox("  Xem     ", checkBoxStyle);
        _CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckCheckBox.getLabelCell().padBottom(10f);
        _CheckCheckBox.getImageCell().padBottom(10f);
        _CheckCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same exclusive toggle. At the turn it checks under option 0; under options 1 and
                // 2 it only lays out the buttons and lets the player decide.
                if (!_CheckCheckBox.isDisabled()) {
                    if (_isCheck) {
                        _isCheck = false;
                    } else {
                        _isCheck = true;
                        _isCheckOrFold = false;
                        _isFold = false;
                        _isCall = false;
                        _isCallAny = false;
                    }
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        _CallCheckBox = new CheckBox("  Theo      ", checkBoxStyle);
        _CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallCheckBox.getLabelCell().padBottom(10f);
        _CallCheckBox.getImageCell().padBottom(10f);
        _CallCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same exclusive toggle. At the turn it sends check under option 0 and otherwise
                // only lays out the buttons.
                if (!_CallCheckBox.isDisabled()) {
                    if (_isCall) {
                        _isCall = false;
                    } else {
                        _isCall = true;
                        _isCheck = false;
                        _isCheckOrFold = false;
                        _isFold = false;
                        _isCallAny = false;
                    }
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);

                }
            }
        });

        _CallAnyCheckBox = new CheckBox("  Theo tất ", checkBoxStyle);
        _CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallAnyCheckBox.getLabelCell().padBottom(10f);
        _CallAnyCheckBox.getImageCell().padBottom(10f);
        _CallAnyCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same exclusive toggle. At the turn it sends check under option 0 and call under
                // any other option.
                if (!_CallAnyCheckBox.isDisabled()) {
                    if (_isCallAny) {
                        _isCallAny = false;
                    } else {
                        _isCallAny = true;
                        _isCall = false;
                        _isCheck = false;
                        _isCheckOrFold = false;
                        _isFold = false;
                    }
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        // Backdrop behind the control rows; visible only while the local player can act in the
        // hand.
        TextureRegion BGRegion = loader.assignRegion("background_control");
        _BGControlImage = new Image(new TextureRegionDrawable(BGRegion));
        _BGControlImage.setVisible(false);
        // Placed at y = VIRTUAL_HEIGHT minus its height. onRender fills the same strip with
        // fitPatch when the viewport is offset in y.
        _BGControlImage.setPosition(0, Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());

        buttonControlTable.addActor(_BGControlImage);
        buttonControlTable.addActor(_FoldTextButton);
        buttonControlTable.addActor(_CheckOrFoldTextButton);
        buttonControlTable.addActor(_CheckTextButton);
        buttonControlTable.addActor(_CallTextButton);
        buttonControlTable.addActor(_RaiseTextButton);
        buttonControlTable.addActor(_RaiseMinTextButton);
        buttonControlTable.addActor(_AllinTextButton);

        buttonControlTable.addActor(_FoldCheckBox);
        buttonControlTable.addActor(_CheckOrFoldCheckBox);
        buttonControlTable.addActor(_CheckCheckBox);
        buttonControlTable.addActor(_CallCheckBox);
        buttonControlTable.addActor(_CallAnyCheckBox);
        // Everything starts parked and faded; nothing is enabled until a bet turn or
        // _showButtonControlAuto.
        _setDisableControlButton();
        _setDisableControlButtonAuto();
        region1 = loader.assignRegion("exchange_button_up");
        region2 = loader.assignRegion("exchange_button_down");
        exchangeButton = new Button(new TextureRegionDrawable(region1), new TextureRegionDrawable(region2));
        exchangeButton.setPosition(280f, 394f);
        // Asks the server whether money can be exchanged and locks every control. The
        // request_exchange_money reply opens the board or shows a toast.
        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (exchangeButton.isDisabled()) return;
                ISFSObject sfsObject = new SFSObject();
                sfsObject.putInt("seat", seat);
                connector.sendUDP("game.request_exchange_money", sfsObject, false);
                _setDisableControlButtonWhenExchange(true);
            }
        });
        exchangeButton.setVisible(false);
        region1 = loader.assignRegion("button_quit_up");
        Button quitButton = new Button(new TextureRegionDrawable(region1));
        quitButton.setPosition(5f, 2f);
        // Quit goes through onBackPressed, so it toggles the back options panel like the device
        // back key.
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                XitoGameState.this.onBackPressed();
            }
        });
        buttonControlTable.addActor(quitButton);
        buttonControlTable.addActor(exchangeButton);
        buttonControlTable.setTransform(true);
        return buttonControlTable;
    }
    
    /**
     * Turns a local button index back into a server seat through the view origin. With oldSeat 2,
     * button 4 requests seat (2 + 4) % 5 = 1. The seat is kept for the later player_seat request.
     */
    private void _sendRequestChooseSeat(int seatindex) {
    	ISFSObject params = new SFSObject();
    	indexWhenChooseSeat = (oldSeat + seatindex) % 5;
    	params.putInt("seat", indexWhenChooseSeat);
    	connector.sendUDP("game.choose_seat", params, false);
    }

    /**
     * money_join is the stake from the join slider, narrowed to int; auto_seat is always false
     * here.
     */
    private void _sendRequestPlayerSeat() {
    	ISFSObject params = new SFSObject();
    	params.putBool("auto_seat", false);
    	int value = (int)_joinBoardCurrentMoney;
    	params.putInt("money_join", value);
    	value = indexWhenChooseSeat;
    	params.putInt("seat", value);
    	connector.sendUDP("game.player_seat", params, false);
    }

    
    /**
     * Full-screen backdrop for the join board, scaled on its own by _showBackgroundJoinBoardTable.
     */
    private void _createBackgroundJoinBoard() {
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion region = loader.assignRegion("join_board");
        Image background = new Image(new TextureRegionDrawable(region));
        background.setPosition(Game.VIRTUAL_WIDTH / 2f - region.getRegionWidth() / 2f, Game.VIRTUAL_HEIGHT / 2f - region.getRegionHeight() / 2f);
        layerBackgroundJoinBoard.addActor(background);
        
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2f, Game.VIRTUAL_HEIGHT/2f);
    }
    
    /**
     * Builds the join board with OK and Cancel, a 0..1 slider over a progress bar, and min, max,
     * current and total money labels. The placeholder texts are replaced by _updateJoinBoard while
     * the board is open.
     */
    private void _createJoinBoard() {
        layerJoinBoard = new Table();
        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        
        TextureRegion region = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(region));
        _joinBoardJoinOKButton.setPosition(Game.VIRTUAL_WIDTH / 2f + 50f, 320f);
        _joinBoardJoinOKButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                	_joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	_joinBoardJoinOKButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                
                // Hides the board and its backdrop, then sends player_seat with the stake and the
                // seat chosen earlier.
                _sendRequestPlayerSeat();
            }
        });

        region = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(region));
        _jointBoardJoinCacelButton.setPosition(Game.VIRTUAL_WIDTH / 2f - _jointBoardJoinCacelButton.getWidth() - 50f, 320f);
        _jointBoardJoinCacelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                	_jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	_jointBoardJoinCacelButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                // Cancel shows every seat button again, then hides those whose seat is taken.
                for (int i = 0; i < 5; ++i) {
                	seatButtons[i].setVisible(true);
    				seatButtons[i].setDisabled(false);
    			}
                // hide the seat buttons of seats that are already taken
                for (int i = 0; i < 5; ++i) {
    				if (users[i] != null) {
    					// A server seat is mapped through oldSeat, as the seat buttons are laid
    					// out. With oldSeat 2, a player at seat 4 hides button (4 - 2 + 5) % 5 =
    					// 2.
    					int seat = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
    					seatButtons[seat].setVisible(false);
        				seatButtons[seat].setDisabled(true);
    				}
    			}
            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);

        TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
        NinePatch patch = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion),new NinePatchDrawable(patch));
        _joinBoardProgressbar = new ProgressBar(0, 1, 0.01f, false, pbStyle);
        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        _joinBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2f - 150, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        TextureRegion sliderBGRegion = loader.assignRegion("join_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle = new Slider.SliderStyle();
        _joinBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _joinBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
        // The slider runs 0..1 and _updateJoinBoard scales it between the join limits. Halfway
        // between 200 and 4000 gives 2100.
        _joinBoardSlider = new Slider(0f, 1f, 0.01f, false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        _joinBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2f - _joinBoardSlider.getWidth() / 2f, 155);
        layerJoinBoard.addActor(_joinBoardSlider);

        _joinBoardMoneyStyle = new Label.LabelStyle();
        _joinBoardMoneyStyle.font = FontFactory.getFont22();
        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(200, 225);
        _joinBoardMinMoneyLabel.setColor(1, 1, 0, 1);

        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(570, 225);
        _joinBoardMaxMoneyLabel.setColor(1, 1, 0, 1);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2f - 20, 180);
        _joinBoardCurrentMoneyLabel.setColor(1, 1, 0.5f, 1);

        region = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(region));
        _joinBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH/2f - 175, 122);
        
        region = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(region));
        _joinBoardText.setPosition(Game.VIRTUAL_WIDTH/2f - 75, 65);
        
        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0, 1, 1, 1);

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);
        

        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2f, Game.VIRTUAL_HEIGHT/2f);
    }
    
    /**
     * Opens the join board with its backdrop and disables every seat button, leaving them as they
     * are shown.
     */
    private void _showJoinBoard() {
    	_showBackgroundJoinBoardTable(true, true);
        _showJoinBoardTable(true, true);
        _setDisableButton(true);
    }

    /**
     * Builds the vertical raise board at the right edge. The slider's range is set to the raise
     * limits when the board opens and is read inverted, and the labels show min, max and the
     * current raise.
     */
    private void _createRaiseBoard() {
    	layerRaiseBoard = new Table();
    	layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
    	
        TextureRegion bgRegion = loader.assignRegion("raise_board_background");
        _raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
        // Backdrop kept at alpha 0.9 so the table stays faintly visible through it.
        _raiseBoardBackground.setColor(_raiseBoardBackground.getColor().r, _raiseBoardBackground.getColor().g, _raiseBoardBackground.getColor().b, 0.9f);
        _raiseBoardBackground.setSize(160, 380);
        _raiseBoardBackground.setPosition(Game.VIRTUAL_WIDTH - _raiseBoardBackground.getWidth(), 40);
        // swallow touches so they do not reach the table below
        _raiseBoardBackground.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

		});
        layerRaiseBoard.addActor(_raiseBoardBackground);
        

        TextureRegion region = loader.assignRegion("vprogressbar_background");
        NinePatch patch = loader.assignPatch("vslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
        _raiseBoardProgressbar = new ProgressBar(0, 1, 0.01f, true, pbStyle);
        _raiseBoardProgressbar.setHeight(340);
        _raiseBoardProgressbar.setWidth(160);
        _raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        _raiseBoardProgressbar.setValue(0.5f);
        layerRaiseBoard.addActor(_raiseBoardProgressbar);


        TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
        _raiseBoardSliderStyle = new Slider.SliderStyle();
        _raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
        // Vertical slider whose range, step and start value are replaced in _updateRaiseBoard each
        // time the board opens.
        _raiseBoardSlider = new Slider(0f, 1f, 0.01f, true, _raiseBoardSliderStyle);
        _raiseBoardSlider.setHeight(340);
        _raiseBoardSlider.setValue(0.5f);
        _raiseBoardSlider.setStepSize(smallBlindBetMoney);
        _raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        layerRaiseBoard.addActor(_raiseBoardSlider);

        _raiseBoardMoneyStyle = new Label.LabelStyle();
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardMinMoney = new Label(" 40 ", _raiseBoardMoneyStyle);
        _raiseBoardMinMoney.setAlignment(0);
        _raiseBoardMinMoney.pack();
        _raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
        _raiseBoardMinMoney.setColor(1, 1, 0, 1);

        _raiseBoardMaxMoney = new Label(" 2K ", _raiseBoardMoneyStyle);
        _raiseBoardMaxMoney.setAlignment(0);
        _raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
        _raiseBoardMaxMoney.setColor(1, 1, 0, 1);

        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardCurrentMoney = new Label(" 1K ", _raiseBoardMoneyStyle);
        _raiseBoardCurrentMoney.setAlignment(0);
        _raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
        _raiseBoardCurrentMoney.setColor(1, 1, 0.5f, 1);

        layerRaiseBoard.addActor(_raiseBoardMinMoney);
        layerRaiseBoard.addActor(_raiseBoardMaxMoney);
        layerRaiseBoard.addActor(_raiseBoardCurrentMoney);

        layerRaiseBoard.setTransform(true);
        layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 80f, Game.VIRTUAL_HEIGHT/2f);
    }

	/**
	 * Builds the board where the local player picks which of the two dealt cards to show. It waits
	 * 500 units up, slides in after initial_bet and slides back after a choice or a show_one_card
	 * reply.
	 */
	private void _createChooseCardBoard() {

		layerChooseCard = new Table();
		TextureRegion region = loader.assignRegion("background_choose_card");
		bGChooseCard = new Image(new TextureRegionDrawable(region));

		bGChooseCard.setPosition(280, 200);

		Label.LabelStyle labelStyle = new Label.LabelStyle(
				FontFactory.getFont18(), Color.WHITE);
		Label title = new Label(" Ch\u1ecdn m\u1ed9t qu\u00e2n b\u00e0i \u0111\u1ec3 m\u1edf ", labelStyle);
		title.setAlignment(0);
		title.setPosition(300, 210);

		// Both images start with region 0 and get the real faces in initial_bet.
		chooseCard1 = new Image(
				new TextureRegionDrawable(regionChooseCard[0]));
		chooseCard2 = new Image(
				new TextureRegionDrawable(regionChooseCard[0]));

		chooseCard1.setPosition(300, 235);
		chooseCard2.setPosition(423, 235);

		chooseCard1.setColor(chooseCard1.getColor().r,
				chooseCard1.getColor().g, chooseCard1.getColor().b, 1f);
		chooseCard2.setColor(chooseCard2.getColor().r,
				chooseCard2.getColor().g, chooseCard2.getColor().b, 1f);

		chooseCard1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Both cards become untouchable after the first pick, so only one show_one_card is
				// sent per hand; _resetUI makes them touchable again.
				if (chooseCard1.getTouchable() == Touchable.enabled) {
					chooseCard1.setTouchable(Touchable.disabled);
					chooseCard2.setTouchable(Touchable.disabled);

					ISFSObject params = new SFSObject();
					// Row 0 of valueCardOfUser holds the local player's cards because the local
					// player is always local seat 0.
					params.putInt("card_id", valueCardOfUser[0][0]);
					params.putInt("seat", seat );
					connector.sendUDP("game.show_one_card", params, false);

					// The board slides back up at once; the show_one_card reply sends it to the
					// same place.
					layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f,
							Interpolation.swing));
				}

			}
		});

		chooseCard2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (chooseCard2.getTouchable() == Touchable.enabled) {
					chooseCard1.setTouchable(Touchable.disabled);
					chooseCard2.setTouchable(Touchable.disabled);

					ISFSObject params = new SFSObject();
					params.putInt("card_id", valueCardOfUser[0][1]);
					params.putInt("seat", seat );
					connector.sendUDP("game.show_one_card", params, false);

					layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f,
					Interpolation.swing));
				}
			}
		});

		layerChooseCard.addActor(bGChooseCard);
		layerChooseCard.addActor(title);
		layerChooseCard.addActor(chooseCard1);
		layerChooseCard.addActor(chooseCard2);

		layerChooseCard.setTransform(true);
		layerChooseCard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		// hidden above the screen until a card has to be chosen
		layerChooseCard.setPosition(0, 500);
		layerChooseCard.setOrigin(Game.VIRTUAL_WIDTH / 2f, Game.VIRTUAL_HEIGHT / 2f);
	}

	private void _createLayerLabelMoney() {
		layerLableTextMoney = new Table();
		layerLableTextMoney.setTransform(true);

		// Shared nine-patch for bet and pot labels, with its top and bottom insets reduced to 5
		// and 2.
		patch = loader.assignPatch("lable");
		patch.setTopHeight(5);
		patch.setBottomHeight(2);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.background = new NinePatchDrawable(patch);
		labelStyle.font = FontFactory.getFont18();
		labelStyle.fontColor = Color.WHITE;

		// text money
		for (int i = 0; i < labelTextMoney.length; i++) {
			// Labels start as blank padding and are sized by pack before they are placed, because
			// placement uses their width.
			labelTextMoney[i] = new Label("   ", labelStyle);
			labelTextMoney[i].setVisible(false);
			labelTextMoney[i].setAlignment(0);
			labelTextMoney[i].pack();
			// Centres the label 12 units along x from the stack anchor and 28 units above it in y;
			// every later text change repeats this after pack.
			labelTextMoney[i].setPosition(
					positionBetCoinX[i] - labelTextMoney[i].getWidth() / 2 + 12,
					positionBetCoinY[i]+ 28);
			layerLableTextMoney.addActor(labelTextMoney[i]);
		}
		// text money in pot
		labelMoneyInPot = new Label("   ", labelStyle);
		// Pot label, hidden until the pot holds money.
		labelMoneyInPot.setVisible(false);
		labelMoneyInPot.setAlignment(0);
		labelMoneyInPot.pack();
		labelMoneyInPot.setPosition(
				positionPotX - labelMoneyInPot.getWidth() / 2 + 12,
				positionPotY + 28);
		layerLableTextMoney.addActor(labelMoneyInPot);

		NinePatch patchHint = loader.assignPatch("label_hint");
		patchHint.setTopHeight(5);
		patchHint.setBottomHeight(2);

		Label.LabelStyle labelStyleCardHint = new Label.LabelStyle();
		labelStyleCardHint.background = new NinePatchDrawable(patchHint);
		labelStyleCardHint.font = FontFactory.getFont20();
		labelStyleCardHint.fontColor = Color.WHITE;

		labelCardHint = new Label("   ", labelStyleCardHint);
		labelCardHint.setVisible(false);
		labelCardHint.setAlignment(0);
		labelCardHint.pack();
		// Starting place of the hand-hint label; _updateCardHint and the finish handlers re-centre
		// it after each text change.
		labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 45, 322);

		layerLableTextMoney.addActor(labelCardHint);
	}

	/**
	 * InputMultiplexer hands each event to its processors in order until one handles it: virtual
	 * keyboard, then the front stage, the user handler system and the back stage.
	 */
	private void _initInputProcessor() {
		InputMultiplexer multiplexer = new InputMultiplexer(
				parent.getVirtualKeyboard(), frontStage, userHandlerSystem,
				backStage);
		Gdx.input.setInputProcessor(multiplexer);

	}

	/**
	 * Adds the table and five chairs as sprites. A VIP room gets its own table region, and each
	 * chair is rotated toward the table centre by its angle argument.
	 */
	private void _createBackgroundScene() {
		// Table & player chairs
		if (Info.RoomVip)
			XitoEntityFactory.createSprite(world, 78.5f, 5, 0, "table_vip",
					XitoSprite.Layer.TABLE).addToWorld();
		else {
			XitoEntityFactory.createSprite(world, 78.5f, 5, 0, "table",
					XitoSprite.Layer.TABLE).addToWorld();
		}
		XitoEntityFactory.createSprite(world, 320, 345, 0, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 665, 270, -55, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 660, 70, -125, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 55, 70, 125, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 50, 270, 55, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
	}

	/**
	 * Scrolls the chat preview, adds one queued chat line to the open chat board per frame, and
	 * moves the invite button to match the control backdrop.
	 */
	@Override
	protected void onUpdate(float deltaT) {
		// messaging
		if (messageQueue.size() > 1) {
			// The preview scrolls only while two or more lines are queued. Each step moves every
			// line by messageDistance at 30 / 0.5 = 60 units per second, then drops the oldest
			// line and holds for 3 s.
			if (delayPreviewMessage <= 0) {
				float speed = (float) messageDistance / 0.5f;
				time += deltaT;

				if (time >= 0.5f) {
					// Trims the last frame of a step so the total move is exactly 30. If time
					// jumps from 0.48 to 0.52 with deltaT 0.04, deltaT becomes 0.02.
					deltaT += (0.5f - time);
					delayPreviewMessage = 3.0f;
					messageQueue.remove(0);
					time = 0;
				}
				for (int i = 0; i < messageQueue.size(); i++) {
					Message message = messageQueue.get(i);
					message.y -= speed * deltaT;
				}
			} else {
				// While holding, only the hold timer counts down and nothing moves.
				delayPreviewMessage -= deltaT;
			}
		} else {
			// With one line or none nothing scrolls and no hold is left pending.
			delayPreviewMessage = 0;
		}

		// rebuild the chat list once the chat board is fully shown
		if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
			// Inserts the oldest pending line at the top of the history, then rebuilds the whole
			// list with a blank spacer row, sender labels and content labels.
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(
					2 / 255f, 202 / 255f, 176 / 255f, 1));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for (Message message : messages) {

				Label sLabel = new Label(message.sender + ":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}
			messageContainer.pack();
			// The scroll pane is capped at 510 by 260 and placed 50 below y 320 minus its height,
			// so short histories take less room.
			messageScroll.setWidth(Math
					.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260,
					messageContainer.getHeight()));
			messageScroll.setPosition(20, (320 - messageScroll.getHeight() -
			50));
		}
		
		// The invite button moves to y 380 while the control backdrop is visible and returns to
		// 422 when it is not.
		if(_BGControlImage.isVisible() ){
				inviteButton.setY(380);
			}else
			inviteButton.setY(422);
	}

    /**
     * Applies one server response. Most branches change fields, entities and widgets directly;
     * timed effects are left to the _update methods through flags and countdowns such as
     * isDelayWhenBetTurn, isFinishByFold and timeProcessFinishMatch.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {

        // First table snapshot: shows the seat buttons, reads the table fee and the local profile,
        // creates every seated player, then rebuilds a match in progress.
        if (cmd.equals("table_info")) {
            _setVisibleButtonChooseSeat(true);
            // is_playing decides below whether pot coins, bet stacks, player marks and cards must
            // be rebuilt.
            isMatchPlaying = params.getBool("is_playing");
            // The fee is read as an int; all coin counts from here on are computed in units of it.
            smallBlindBetMoney = params.getInt("table_fee");
            tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(smallBlindBetMoney) + "$");

            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar");
            Info.VIP = (playerInfo.getInt("is_vip") == 1);

            // Each listed player is created at the place given by its seat, and that seat's button
            // is hidden.
            ISFSArray listPlayers = params.getSFSArray("list_players");
            int seat;
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");
                _createNewPlayer(nick, id, avatar, money, seat, state, (player.getInt("is_vip") == 1));
                // Local index relative to the current seat. With seat 0, which it is before
                // sitting down, the local index equals the server seat.
                int localSeat = (seat - this.seat + 5) % 5;
                seatButtons[localSeat].setDisabled(true);
                seatButtons[localSeat].setVisible(false);
            }
            // Fewer than five players means a free seat, so the viewer is prompted to sit;
            // otherwise the toast says the table is full.
            if (listPlayers.size() < 5) {
                toast("Hãy ngồi xuống để bắt đầu chơi!");
            } else {
                toast("Bàn chơi đã đầy!");
            }

            // A match in progress: rebuild the pot, the bet timer, player marks, bet stacks and
            // cards from match_info.
            if (isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");

                // create coins in pot
                currentTotalBet = matchInfo.getLong("total_bet");
                if (currentTotalBet > 0) {
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsInPot[i] != null) {
                            coinsInPot[i].deleteFromWorld();
                            coinsInPot[i] = null;
                        }
                    }
                    // Coins are added from the smallest denomination up, so index 0 of the pot
                    // holds the smallest coin.
                    int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                    int indexCoinInPotCur = 0;
                    for (int i = coinInPotConver.length - 1; i >= 0; i--) {
                        if (coinInPotConver[i] != 0) {
                            for (int j = 0; j < coinInPotConver[i]; j++) {
                                coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1f, 0f, XitoCoinInfo.Group.STAND);
                                coinsInPot[indexCoinInPotCur].addToWorld();
                                indexCoinInPotCur++;
                            }
                        }
                    }
                    labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(currentTotalBet);
                    labelMoneyInPot.setText("  " + text + "  ");
                    labelMoneyInPot.pack();
                    labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2f + 12, positionPotY + 28);
                }

                // XET BET TURN AND TIME
                int fightTurn = matchInfo.getInt("fight_turn");
                // fight_turn is the server seat on turn; its timer restarts at the full 20 s
                // because the elapsed part is not sent.
                if (fightTurn != -1) {
                    if (users[fightTurn] != null) {
                        users[fightTurn].getComponent(XitoUserInfo.class).duration = (float) timeBet / 1000;
                    }
                }

                // play state: default, fold or all in
                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");
                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    seat = player.getInt("seat");
                    int playState = player.getInt("play_state");
                    if (users[seat] != null) {
                        // play_state 0 clears the action mark, 1 shows fold and 2 shows all-in,
                        // each for 10 s.
                        if (playState == 0) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.FOLD;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.ALL_IN;
                            users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }

                    int local_seat = users[seat].getComponent(XitoUserInfo.class).seat;

                    // XET BET MONEY CREATE COIN CORRESPOND
                    long betMoney = player.getLong("bet_money");
                    if (betMoney > 0 && users[seat] != null) {
                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (coinsBet[local_seat][j] != null) {
                                coinsBet[local_seat][j].deleteFromWorld();
                                coinsBet[local_seat][j] = null;
                            }
                        }
                        // The bet stack for bet_money is rebuilt in fee units and its label shows
                        // the amount.
                        int[] coinBetConver = convertMoneyToCoin(betMoney / smallBlindBetMoney);
                        int indexCoinBetCur = 0;
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {
                                    coinsBet[local_seat][indexCoinBetCur] = XitoEntityFactory.createCoin(world, positionBetCoinX[local_seat], positionBetCoinY[local_seat] - indexCoinBetCur * DISTANCE_EACH_COIN, valueCoins[j], -1f, 0f, XitoCoinInfo.Group.STAND);
                                    coinsBet[local_seat][indexCoinBetCur].addToWorld();
                                    indexCoinBetCur++;
                                }
                            }
                        }
                        labelTextMoney[local_seat].setVisible(true);
                        String text = checkDisplayMoney(betMoney);
                        labelTextMoney[local_seat].setText("  " + text + "  ");
                        labelTextMoney[local_seat].pack();
                        labelTextMoney[local_seat].setPosition(positionBetCoinX[local_seat] - labelTextMoney[local_seat].getWidth() / 2f + 12, positionBetCoinY[local_seat] + 28);
                    }

                    // XET CARDS
                    List<Integer> cards = (List<Integer>) player.getIntArray("list_cards");
                    // list_cards holds the open cards only. With n open cards the next deal goes
                    // to slot n + 1, so 3 open cards give currentNumberCard 4; with 0 or 1 open
                    // cards it stays 2.
                    int sizeOfListCards = cards.size();
                    if (cards.size() <= 1) {
                        currentNumberCard = 2;
                    } else {
                        currentNumberCard = cards.size() + 1;
                    }

                    // No open card yet: two face-down cards at the anchor and 22 along x.
                    if (cards.size() == 0) {
                        valueCardOfUser[local_seat][0] = 52;
                        valueCardOfUser[local_seat][1] = 52;

                        cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat], positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                        cardOfUser[local_seat][0].addToWorld();

                        cardOfUser[local_seat][1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_2);
                        cardOfUser[local_seat][1].addToWorld();

                    } else if (cards.size() != 0) {

                        valueCardOfUser[local_seat][0] = 52;

                        // Seats 1 and 2 grow leftwards. With 3 open cards, slot 0 goes to anchor -
                        // 44 and open cards to -22, 0 and +22, keeping the newest at anchor + 22.
                        // Other seats put slot 0 at the anchor and open card j at (j + 1) * 22.
                        if (local_seat == 1 || local_seat == 2) {
                            cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat] - (sizeOfListCards - 1) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                            cardOfUser[local_seat][0].addToWorld();
                        } else {
                            cardOfUser[local_seat][0] = XitoEntityFactory.createCard(world, positionCardX[local_seat], positionCardY[local_seat], 52, false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                            cardOfUser[local_seat][0].addToWorld();
                        }

                        for (int j = 0; j < cards.size(); j++) {
                            XitoCardInfo.Group group;
                            if (j == 0) {
                                group = XitoCardInfo.Group.CARD_2;
                            } else if (j == 1) {
                                group = XitoCardInfo.Group.CARD_3;
                            } else if (j == 2) {
                                group = XitoCardInfo.Group.CARD_4;
                            } else {
                                group = XitoCardInfo.Group.CARD_5;
                            }
                            // Open card j lands in slot j + 1 because slot 0 stays the face-down
                            // card.
                            valueCardOfUser[local_seat][j + 1] = cards.get(j);
                            if (local_seat == 1 || local_seat == 2) {
                                cardOfUser[local_seat][j + 1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + (j + 2 - sizeOfListCards) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], cards.get(j), false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                                cardOfUser[local_seat][j + 1].addToWorld();

                            } else {
                                cardOfUser[local_seat][j + 1] = XitoEntityFactory.createCard(world, positionCardX[local_seat] + (j + 1) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[local_seat], cards.get(j), false, -1f, 0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                                cardOfUser[local_seat][j + 1].addToWorld();
                            }
                        }
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            // Refused: the reason is toasted and the seat buttons come back, except those whose
            // seats are taken.
            int canSeat = params.getInt("can_seat");
            if (canSeat != 1) {
                String des = params.getUtfString("des");
                toast(des);
                for (int i = 0; i < 5; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }

                for (int i = 0; i < 5; i++) {
                    if (users[i] != null) {
                        int index = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }
                }
            } else {
                // Accepted: the join limits are stored and the join board opens; _updateJoinBoard
                // reads these values on later frames.
                _joinBoardTotalMoney = params.getLong("total_money");
                _joinBoardMaxMoney = params.getLong("money_join_max");
                _joinBoardMinMoney = params.getLong("money_join_min");

                _showJoinBoard();
            }
        } else if (cmd.equals("ask_vip")) {
            // The server asks for a VIP level; showRequestVIPBoard shows the board for it.
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {
            int canSeat = params.getInt("can_seat");
            // Seated: the exchange button appears and the local avatar is created. Because seat is
            // already updated, _createPlayerSeat places the avatar through oldSeat and
            // _reseatingUsers then rotates every entity so this seat becomes local 0.
            if (canSeat == 1) {
                isSeat = true;
                exchangeButton.setVisible(true);
                exchangeButton.setDisabled(false);
                seat = params.getInt("seat");
                state = params.getInt("state");
                long moneyJoin = params.getLong("money_join");
                // Uses the profile stored from table_info and the VIP flag from Info.
                _createPlayerSeat(name, id, avatarUrl, moneyJoin, seat, state, Info.VIP);
                _reseatingUsers();
                turnOnButton(standupButton);
                if (isSeat) {
                    showInviteButton(true);
                }
            } else {
                // Reason 1 is toasted as the seat already being taken, and the free seat buttons
                // are shown again; other reasons change nothing here.
                int reason = params.getInt("reason");
                if (reason == 1) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setVisible(true);
                        seatButtons[i].setDisabled(false);
                    }

                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int index = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
                            seatButtons[index].setVisible(false);
                            seatButtons[index].setDisabled(true);
                        }
                    }
                    toast("Chỗ đã có người ngồi. Vui lòng chọn vị trí khác.");
                }
            }
        } else if (cmd.equals("new_player")) {
            // Another player sat down: the avatar goes to its local seat and that seat's button is
            // hidden.
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");

            _createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);
            int localSeat = (playerSeat - seat + 5) % 5;
            seatButtons[localSeat].setDisabled(true);
            seatButtons[localSeat].setVisible(false);
        } else if (cmd.equals("new_match")) {
            // new_match and reset_match both clear match entities and UI, then show the invite
            // button again for a seated player.
            _resetMatch();
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            _resetMatch();
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("deal_card")) {
            // Own cards arrive with the deal; an empty list, as a viewer receives, leaves both own
            // slots at 52.
            showInviteButton(false);
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");
            if (cards.size() == 0) {
                valueCardOfUser[0][0] = 52;
                valueCardOfUser[0][1] = 52;
            } else {
                valueCardOfUser[0][0] = cards.get(0);
                valueCardOfUser[0][1] = cards.get(1);
            }
            // _dealCard resets the pot to the ante and starts the card and sound animations.
            _dealCard();
        } else if (cmd.equals("initial_bet")) {
            // Each listed seat pays the ante. One coin of value 1, which is one fee, flies from
            // the avatar to the bet spot in 0.3 s, and the seat's label shows the fee.
            ISFSArray listBetInfo = params.getSFSArray("bet_info"); // update initial bet to pot ( 1 bet )
            for (int i = 0; i < listBetInfo.size(); i++) {
                ISFSObject betInfo = listBetInfo.getSFSObject(i);
                int seat = betInfo.getInt("seat");
                long moneyUnderAvar = betInfo.getLong("update_money");

                if (users[seat] != null) {
                    users[seat].getComponent(XitoUserInfo.class).money = moneyUnderAvar;
                    int indexSeat = (seat - this.seat + 5) % 5;
                    // The avatar coin starts 25 along x and 35 along y from the seat anchor;
                    // update_money is already set under the avatar.
                    coinsBet[indexSeat][0] = XitoEntityFactory.createCoin(world, positionSeatsX[indexSeat] + 25, positionSeatsY[indexSeat] + 35, 1, -1f, 0, XitoCoinInfo.Group.FLY);
                    coinsBet[indexSeat][0].addToWorld();

                    XitoPosition positionBetCoin = coinsBet[indexSeat][0].getComponent(XitoPosition.class);
                    XitoEntityUtils.tweeningPosition(coinsBet[indexSeat][0], positionBetCoin.x, positionBetCoin.y, positionBetCoinX[indexSeat] - positionBetCoin.x, positionBetCoinY[indexSeat] - positionBetCoin.y, 0f, 0f, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                    labelTextMoney[indexSeat].setVisible(true);
                    String textSmall = checkDisplayMoney(smallBlindBetMoney);
                    labelTextMoney[indexSeat].setText("  " + textSmall + "  ");
                    labelTextMoney[indexSeat].pack();
                    labelTextMoney[indexSeat].setPosition(positionBetCoinX[indexSeat] - labelTextMoney[indexSeat].getWidth() / 2f + 12, positionBetCoinY[indexSeat] + 28);
                }
            }

            // choose card
            if (isSeat) {
                // The choose-card board gets the two own faces and slides down after 1.5 s, after
                // the deal animation.
                chooseCard1.setDrawable(new TextureRegionDrawable(regionChooseCard[valueCardOfUser[0][0]]));
                chooseCard2.setDrawable(new TextureRegionDrawable(regionChooseCard[valueCardOfUser[0][1]]));

                layerChooseCard.addAction(Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.moveTo(0, 0, 0.6f, Interpolation.swing)
                ));
            }

        } else if (cmd.equals("show_one_card")) {
            // Every seat has now shown a card. The choose board slides away and the controls match
            // whether the local player takes part.
            layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f, Interpolation.swing));
            // A viewer has no controls, and a seated player gets the auto checkboxes only if still
            // playing.
            if (!isSeat) {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            } else {
                for (int i = 0; i < 5; i++) {
                    if (users[i] != null) {
                        if (users[i].getComponent(XitoUserInfo.class).seat == seat && users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            _BGControlImage.setVisible(true);
                            _showButtonControlAuto();
                        }
                    }
                }
            }
            // Each entry gives one seat's opened card. For the local player the opened card must
            // end in slot 1 and the other in slot 0.
            ISFSArray cardsInfoArr = params.getSFSArray("card_info_arr");
            for (int i = 0; i < cardsInfoArr.size(); i++) {
                ISFSObject cards = cardsInfoArr.getSFSObject(i);
                int seat = cards.getInt("seat");
                int cardOpen = cards.getInt("card_open");
                int indexSeat = (seat - this.seat + 5) % 5;
                if (indexSeat == 0) {
                    // If the opened card was in slot 0 the two are swapped. With own cards 12 and
                    // 30 and card_open 12, slot 0 becomes 30 and slot 1 becomes 12.
                    if (valueCardOfUser[indexSeat][0] == cardOpen) {
                        int temp = valueCardOfUser[indexSeat][0];
                        valueCardOfUser[indexSeat][0] = valueCardOfUser[indexSeat][1];
                        valueCardOfUser[indexSeat][1] = temp;
                    } else {
                        valueCardOfUser[indexSeat][1] = cardOpen;
                    }
                } else {
                    // Another seat's slot 1 takes the opened card's value.
                    valueCardOfUser[indexSeat][1] = 52;
                    valueCardOfUser[indexSeat][1] = cardOpen;
                }
                // Seated: both own cards are recreated face up at 400 and 440. Slot 0 is drawn at
                // brightness 0.5 as the card others do not see.
                if (indexSeat == 0) {
                    if (isSeat) {
                        if (cardOfUser[indexSeat][0] != null) {
                            cardOfUser[indexSeat][0].deleteFromWorld();
                            cardOfUser[indexSeat][0] = null;
                        }
                        if (cardOfUser[indexSeat][1] != null) {
                            cardOfUser[indexSeat][1].deleteFromWorld();
                            cardOfUser[indexSeat][1] = null;
                        }
                        cardOfUser[indexSeat][0] = XitoEntityFactory.createCard(world, 400, 336, valueCardOfUser[indexSeat][0], false, -1f, 0f, SCALE_CARD_MINE, 0f, XitoCardInfo.Group.CARD_1);
                        cardOfUser[indexSeat][0].addToWorld();
                        cardOfUser[indexSeat][0].getComponent(XitoCardInfo.class).brightness = 0.5f;

                        cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, 440, 336, valueCardOfUser[indexSeat][1], false, -1, 0f, SCALE_CARD_MINE, 0f, XitoCardInfo.Group.CARD_2);
                        cardOfUser[indexSeat][1].addToWorld();
                    } else {
                        // A viewer only replaces local seat 0's slot 1 with the opened card at the
                        // normal card row.
                        if (cardOfUser[indexSeat][1] != null) {
                            cardOfUser[indexSeat][1].deleteFromWorld();
                            cardOfUser[indexSeat][1] = null;
                        }
                        cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], valueCardOfUser[indexSeat][1], false, -1f, 0f, SCALE_CARD_OTHER, 0f, XitoCardInfo.Group.CARD_2);
                        cardOfUser[indexSeat][1].addToWorld();
                    }
                } else {
                    // Other seats only replace slot 1, 22 along x from the anchor, with the opened
                    // card.
                    if (cardOfUser[indexSeat][1] != null) {
                        cardOfUser[indexSeat][1].deleteFromWorld();
                        cardOfUser[indexSeat][1] = null;
                    }
                    cardOfUser[indexSeat][1] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], valueCardOfUser[indexSeat][1], false, -1f, 0f, SCALE_CARD_OTHER, 0f, XitoCardInfo.Group.CARD_2);
                    cardOfUser[indexSeat][1].addToWorld();
                }
            }
        } else if (cmd.equals("bet_turn")) {

            // Stores the turn and its limits. The turn itself starts in _updateWhenBetTurn after
            // any pending round delay, so the timer is not shown while round-change coins are
            // still moving.
            betTurn = params.getInt("bet_turn");
            moneyForCall = params.getLong("money_for_call");
            isDelayWhenBetTurn = true;
            betOption = params.getInt("bet_option");
            valueRaiseMax = params.getLong("raise_max");
            valueRaiseMin = params.getLong("raise_min");

            // The turn holder's earlier action mark is cleared immediately.
            if (users[betTurn] != null) {
                XitoUserInfo userInfo = users[betTurn].getComponent(XitoUserInfo.class);
                userInfo.timeRendererAfterAction = 0;
                userInfo.action = XitoUserInfo.Action.DEFAULT;
            }


        } else if (cmd.equals("player_bet")) {
            // A bet ends the current turn: every timer stops and an open raise board is closed.
            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }
            if (_isShowRaiseBoard) {
                _isShowRaiseBoard = false;
                _showRaiseBoardTable(false, true);
            }
            // player_bet is the server seat that acted; the money values are this bet, the seat's
            // total for the round and the money left under the avatar.
            playerBet = params.getInt("player_bet");
            int betChoice = params.getInt("bet_choice");
            betMoney = params.getLong("bet_money");
            long totalBetMoney = params.getLong("player_total_bet_money");
            long currentMoneyAvar = params.getLong("player_bet_money");

            // isRaise stays true unless the bettor has no money left, which _showButtonControl
            // later reads as "show raise rather than all-in".
            boolean isRaise = true;
            // update current bet to players
            if (users[playerBet] != null) {

                XitoUserInfo userInfo = users[playerBet].getComponent(XitoUserInfo.class);
                // Maps codes 1..4 to check, call, fold and raise, and shows the mark for
                // MAX_TIME_CONTROL_BET seconds.
                userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                if (betChoice == 1) {
                    userInfo.action = XitoUserInfo.Action.CHECK;
                } else if (betChoice == 2) {
                    userInfo.action = XitoUserInfo.Action.CALL;
                } else if (betChoice == 3) {
                    userInfo.action = XitoUserInfo.Action.FOLD;
                } else if (betChoice == 4) {
                    userInfo.action = XitoUserInfo.Action.RAISE;
                }
                userInfo.money = currentMoneyAvar;
                // A bettor left with 0 money is shown as all-in whatever code was sent.
                if (userInfo.money == 0) {
                    userInfo.action = XitoUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }
                // Local index of the bettor, used for every per-seat array below.
                int indexSeat = (userInfo.seat - seat + 5) % 5;

                // The label shows the seat's round total, not just this bet.
                if (totalBetMoney > 0) {
                    labelTextMoney[indexSeat].setVisible(true);
                    String text = checkDisplayMoney(totalBetMoney);
                    labelTextMoney[indexSeat].setText("  " + text + "  ");
                    labelTextMoney[indexSeat].pack();
                    labelTextMoney[indexSeat].setPosition(positionBetCoinX[indexSeat] - labelTextMoney[indexSeat].getWidth() / 2f + 12, positionBetCoinY[indexSeat] + 28);
                }

                // Check and fold move no coins; a fold plays its sound and dims all five of that
                // seat's cards to 0.3.
                if (userInfo.action == XitoUserInfo.Action.CHECK || userInfo.action == XitoUserInfo.Action.FOLD) {
                    if (userInfo.action == XitoUserInfo.Action.FOLD) {
                        if (Config.SOUND) {
                            soundPlayerFold.play();
                        }
                        for (int j = 0; j < 5; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).brightness = 0.3f;
                            }
                        }
                    }
                } else {
                    if (Config.SOUND) {
                        soundPlayerBet.play();
                    }
                    // This bet's coins fly from the avatar to the bet spot, smallest denominations
                    // first, staggered by 0.075 s and stacked 3 units apart in y.
                    int[] coinConverter = convertMoneyToCoin(betMoney / smallBlindBetMoney);
                    int sumNumberCoin = 0, index = 0;
                    for (int i = 0; i < coinConverter.length; i++) {
                        sumNumberCoin += coinConverter[i];
                    }
                    // Total coin count of the flight. With 2 coins, the replacement stack below
                    // appears after 2 * 0.075 + 0.3 = 0.45 s, when the last flying coin has
                    // landed.
                    int traceSumNumberCoin = sumNumberCoin;
                    for (int i = coinConverter.length - 1; i >= 0; i--) {
                        if (coinConverter[i] != 0) {
                            for (int j = 0; j < coinConverter[i]; j++) {
                                // Each flying coin gets sum * DELAY_EACH_COIN + TIME_COIN_FLY with
                                // sum counting down, so the first coin gets the longest value and
                                // the last the shortest.
                                Entity coin = XitoEntityFactory.createCoin(world, positionSeatsX[indexSeat] + 20, positionSeatsY[indexSeat] + 35, valueCoins[i], sumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
                                coin.addToWorld();
                                XitoPosition position = coin.getComponent(XitoPosition.class);
                                XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionBetCoinX[indexSeat] - position.x, positionBetCoinY[indexSeat] - position.y - index * DISTANCE_EACH_COIN, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }

                    // The part of the total that was already on the table is redrawn as a
                    // temporary stack for the same 0.45-style time, so the bet spot does not look
                    // empty while coins fly.
                    long totalMoneyTable = totalBetMoney - betMoney;
                    int[] coinTableConverter = convertMoneyToCoin(totalMoneyTable / smallBlindBetMoney);
                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                Entity coin = XitoEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - indexCoinTable * DISTANCE_EACH_COIN, valueCoins[i], traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }

                    // The old tracked stack is removed and replaced by a stack for the whole round
                    // total that appears when the flight ends.
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsBet[indexSeat][i] != null) {
                            coinsBet[indexSeat][i].deleteFromWorld();
                            coinsBet[indexSeat][i] = null;
                        }
                    }

                    int[] totalBetCoinConverter = convertMoneyToCoin(totalBetMoney / smallBlindBetMoney);
                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                coinsBet[indexSeat][totalIndex] = XitoEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - totalIndex * DISTANCE_EACH_COIN, valueCoins[i], -1f, traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
                                coinsBet[indexSeat][totalIndex].addToWorld();
                                totalIndex++;
                            }
                        }
                    }
                }
            }

            // Only the local player's own seat changes controls: auto checkboxes while still in
            // the hand, otherwise everything parked. A viewer's controls are always parked.
            if (isSeat) {
                for (int i = 0; i < 5; i++) {
                    if (i == seat) {
                        if (users[i] != null) {
                            if (users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                                if (users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                                    _showButtonControlAuto();
                                } else {
                                    _showButtonControl(isRaise);
                                    _setDisableControlButton();
                                    _setDisableControlButtonAuto();
                                }
                            } else {
                                _setDisableControlButtonAuto();
                                _setDisableControlButton();
                            }
                        }
                    }
                }
            } else {
                _setDisableControlButton();
                _setDisableControlButtonAuto();
            }
        } else if (cmd.equals("new_card_open")) {
            // One new card per listed seat is dealt from the deck at (380, 80) into slot
            // currentNumberCard, with total_bet replacing the pot total.
            if (Config.SOUND) {
                soundDealCard.play();
            }

            ISFSArray newCardInfoArr = params.getSFSArray("new_card_info");
            currentTotalBet = params.getLong("total_bet");
            for (int i = 0; i < newCardInfoArr.size(); i++) {
                ISFSObject newCards = newCardInfoArr.getSFSObject(i);
                int seat = newCards.getInt("seat");
                int cardID = newCards.getInt("card_id");
                int indexSeat = (seat - this.seat + 5) % 5;

                // All seats receive their card in the same slot, so currentNumberCard advances
                // once after the loop.
                valueCardOfUser[indexSeat][currentNumberCard] = cardID;

                XitoCardInfo.Group group = XitoCardInfo.Group.DEFAULT;
                float positionXDes = 0;
                // Own cards go to fixed x 480, 520 and 560 for slots 2, 3 and 4 at y 336.
                if (currentNumberCard == 2) {
                    group = XitoCardInfo.Group.CARD_3;
                    positionXDes = 480;
                } else if (currentNumberCard == 3) {
                    group = XitoCardInfo.Group.CARD_4;
                    positionXDes = 520;
                } else if (currentNumberCard == 4) {
                    group = XitoCardInfo.Group.CARD_5;
                    positionXDes = 560;
                }

                // The flying deck card is face down and timed to hand over to the real card
                // created below, which gets the same DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD
                // value one argument later.
                Entity card = XitoEntityFactory.createCard(world, 380, 80, 52, false, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                card.addToWorld();
                if (indexSeat == 0) {
                    if (isSeat) {
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionXDes - position.x, 336 - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionXDes, 336, cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_MINE, SCALE_CARD_MINE, group);
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        // Own slot 4 is drawn at brightness 0.5, like slot 0, because slot 4 is
                        // dealt face down to the others.
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard].getComponent(XitoCardInfo.class).brightness = 0.5f;
                        }
                    } else {
                        // A viewer sees local seat 0's slots 2 and 3 face up and slot 4 as the
                        // face-down value 52.
                        if (currentNumberCard != 4) {
                            XitoPosition position = card.getComponent(XitoPosition.class);
                            XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                            cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        } else {
                            XitoPosition position = card.getComponent(XitoPosition.class);
                            XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + currentNumberCard * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        }
                    }
                } else {
                    if (indexSeat == 1 || indexSeat == 2) {
                        // new card goes next to the first card, earlier cards slide to the left
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        // Slot 4 is created face down for other seats; earlier slots are created
                        // with their dealt faces.
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                        } else {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                        }
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                        // Every earlier card of a right-hand seat slides 22 units left while the
                        // new card lands at anchor + 22.
                        for (int j = 0; j < currentNumberCard; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                XitoPosition positionPreCard = cardOfUser[indexSeat][j].getComponent(XitoPosition.class);
                                XitoEntityUtils.tweeningPosition(cardOfUser[indexSeat][j], positionPreCard.x, positionPreCard.y, -DISTANCE_BETWEEN_TWO_CARD, 0, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            }
                        }
                    } else {
                        // Left-hand and top seats add the new card at anchor + slot * 22 and leave
                        // earlier cards in place.
                        XitoPosition position = card.getComponent(XitoPosition.class);
                        XitoEntityUtils.tweeningPosition(card, position.x, position.y, positionCardX[indexSeat] - position.x + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat] - position.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                        if (currentNumberCard == 4) {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], 52, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                        } else {
                            cardOfUser[indexSeat][currentNumberCard] = XitoEntityFactory.createCard(world, positionCardX[indexSeat] + (currentNumberCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[indexSeat], cardID, false, -1f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, 0, group);
                        }
                        cardOfUser[indexSeat][currentNumberCard].addToWorld();
                    }
                }
            }
            // Starts a 1.5 s round change: the next bet turn waits for it, and _updateWhenNewRound
            // moves the bet coins to the pot 1 s in.
            timeDelayWhenBetTurn = DELAY_WHEN_NEW_ROUND;
            timeDelayWhenNewRound = DELAY_WHEN_NEW_ROUND;
            isDelayWhenNewRound = true;

            isMoveCoinToPot = false;
            // Only a round with bet coins on the table needs the pot move.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                    if (coinsBet[i][j] != null) {
                        isMoveCoinToPot = true;
                        break;
                    }
                }
            }
            // Advances to the next slot, stopping at 5 after the last deal.
            currentNumberCard++;

            currentNumberCard = Math.min(currentNumberCard, 5);

        } else if (cmd.equals("finish_by_fold")) {
            // A win by folding ends the turn and parks the controls. The choose board slides away,
            // every timer stops, and _processFinishByFold runs the 3 s payout from the stored
            // values.
            betTurn = -1;
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();

            layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f, Interpolation.swing));

            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }


            seatWhenFinishByFold = params.getInt("seat");
            moneyFinishByFold = params.getLong("money_finish");
            moneyWinByFold = params.getInt("money_win");
            moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            isFinishByFold = true;
            timeDelayWhenFinishByFold = 3f;

        } else if (cmd.equals("finish_match")) {
            // End of a hand: the turn ends, controls are parked and timers stop.
            // _processFinishMatch moves the pot after 1.5 s and then shows each winner's payout in
            // turn.
            betTurn = -1;
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();

            for (int i = 0; i < 5; i++) {
                if (users[i] != null) {
                    users[i].getComponent(XitoUserInfo.class).duration = 0;
                }
            }

            timeDelayWhenFinishMatch = 1.5f;
            isMoveCoinToPotWhenFinish = true;
            isFinishMatch = true;
            currentTotalBet = params.getLong("total_bet");
            ISFSArray resultListPlayers = params.getSFSArray("game_result");
            int index = 0;
            // Rows left unused by this result stay at -1 and are skipped in the reveal.
            for (int i = 0; i < 5; i++) {
                seatWhenFinish[i] = -1;
            }
            // Every row stores its five final cards; only rows with money_finish above 0 get a
            // payout schedule.
            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                seatWhenFinish[i] = playerWin.getInt("seat");
                List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");
                cardsOfUserFinish[i][0] = cards.get(0);
                cardsOfUserFinish[i][1] = cards.get(1);
                cardsOfUserFinish[i][2] = cards.get(2);
                cardsOfUserFinish[i][3] = cards.get(3);
                cardsOfUserFinish[i][4] = cards.get(4);
                if (playerWin.getLong("money_finish") > 0) {
                    index++;
                    moneyFinish[i] = playerWin.getLong("money_finish");
                    moneyWin[i] = playerWin.getLong("money_win");
                    moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");
                    handTypeUserFinish[i] = playerWin.getInt("hand_type");
                    // index counts winners only, so the first winner gets 7.5 s and the second
                    // 11.5 s. Each display starts when its countdown reaches 4, at 3.5 s and 7.5
                    // s, four seconds apart.
                    timeProcessFinishMatch[i] = 4 * index + 3.5f;
                    isProcessFinishMatch[i] = true;
                    flagWhenFinish[i] = true;
                    numberSignificantCardsFinish[i] = playerWin.getInt("number_significant_cards");
                    // Unused highlight entries are -1 so they match no card value.
                    for (int j = 0; j < 5; j++) {
                        highestCardsOfUserFinish[i][j] = -1;
                    }
                    List<Integer> highCard = (List<Integer>) playerWin.getIntArray("highest_card");
                    for (int j = 0; j < highCard.size(); j++) {
                        highestCardsOfUserFinish[i][j] = highCard.get(j);
                    }
                }
            }

        } else if (cmd.equals("card_hint")) {
            // Stores the local hand type and its key cards. The label appears after 6 s on the
            // first hint, while currentNumberCard is still 2, and after 1 s on later hints.
            for (int i = 0; i < 5; i++) {
                highestCardHint[i] = -1;
            }
            typeCardHint = params.getInt("hand_type");

            if (currentNumberCard == 2) {
                timeDelayCardHint = 6f;
            } else {
                timeDelayCardHint = 1f;
            }
            isShowCardHint = true;
            numberSignicantCards = params.getInt("number_signicant_cards");
            List<Integer> highestCards = (List<Integer>) params.getIntArray("highest_card");
            for (int i = 0; i < numberSignicantCards; i++) {
                highestCardHint[i] = highestCards.get(i);
            }

        } else if (cmd.equals("update_state")) {
            // state 1 marks a player as playing and 2 as viewing; any other value keeps the state,
            // while money is always updated.
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                if (users[seat] != null) {
                    XitoUserInfo userInfo = users[seat].getComponent(XitoUserInfo.class);
                    if (state == 1) {
                        userInfo.state = XitoUserInfo.State.PLAYING;
                    } else if (state == 2) {
                        userInfo.state = XitoUserInfo.State.VIEW;
                    }

                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("out_of_money")) {
            // A player ran out of money and is removed. A viewer gets every free seat button back;
            // if the player was the local one, the local player also becomes unseated with all
            // controls hidden.
            int seatOut = params.getInt("seat");
            if (users[seatOut] != null) {
                if (!isSeat) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[seatOut].deleteFromWorld();
                    users[seatOut] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // The local player's own seat: unseated, no exchange button, controls hidden, and
                // free seat buttons shown again.
                if (users[seatOut].getComponent(XitoUserInfo.class).seat == seat) {
                    isSeat = false;
                    exchangeButton.setVisible(false);
                    exchangeButton.setDisabled(true);
                    _setVisibleControlButton(false);
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[seatOut].deleteFromWorld();
                    users[seatOut] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // Anyone else is just removed.
                users[seatOut].deleteFromWorld();
                users[seatOut] = null;
            }

        } else if (cmd.equals("player_leave")) {
            // A player left. For players in the hand their cards are removed too, and when it is
            // the local player the reason decides between staying as a viewer and leaving the
            // table screen.
            int globalSeat = params.getInt("seat");
            int reason = params.getInt("reason");
            if (users[globalSeat] != null) {
                // The viewer branch removes the leaver and its cards if it was playing, then
                // re-derives the free seat buttons.
                if (!isSeat) {
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    int local = (users[globalSeat].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                    if (users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                        for (int i = 0; i < 5; i++) {
                            if (cardOfUser[local][i] != null) {
                                cardOfUser[local][i].deleteFromWorld();
                                cardOfUser[local][i] = null;
                            }
                        }
                    }
                    users[globalSeat].deleteFromWorld();
                    users[globalSeat] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    return;
                }
                // The local player left: unseated, seat buttons reset and own card row cleared
                // before acting on the reason.
                if (users[globalSeat].getComponent(XitoUserInfo.class).seat == seat) {
                    isSeat = false;
                    exchangeButton.setVisible(false);
                    exchangeButton.setDisabled(true);
                    for (int i = 0; i < 5; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    users[globalSeat].deleteFromWorld();
                    users[globalSeat] = null;
                    for (int i = 0; i < 5; i++) {
                        if (users[i] != null) {
                            int localIndex = (users[i].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }

                    for (int i = 0; i < 5; i++) {
                        if (cardOfUser[0][i] != null) {
                            cardOfUser[0][i].deleteFromWorld();
                            cardOfUser[0][i] = null;
                        }
                    }
                    // Reason 4 keeps the table open as a viewer with a not-enough-money toast,
                    // reason 6 leaves with a connection message, reason 3 keeps the table open
                    // silently, and any other reason returns to the room list.
                    if (reason == 4) {
                        standUp(globalSeat);
                        toast("Bạn không đủ tiền để tiếp tục chơi!");
                        return;
                    }

                    if (reason == 6) {
                        ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                        parent.changeState("ChoiceRoomState");
                        return;
                    }

                    if (reason == 3) {
                        standUp(globalSeat);
                        return;
                    }

                    parent.changeState("ChoiceRoomState");
                    return;
                }
                // Another player left: only its avatar and, if playing, its cards are removed;
                // seat buttons are left as they are.
                int local = (users[globalSeat].getComponent(XitoUserInfo.class).seat - seat + 5) % 5;
                if (users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {

                    for (int i = 0; i < 5; i++) {
                        if (cardOfUser[local][i] != null) {
                            cardOfUser[local][i].deleteFromWorld();
                            cardOfUser[local][i] = null;
                        }
                    }
                }
                users[globalSeat].deleteFromWorld();
                users[globalSeat] = null;
            }
        } else if (cmd.equals("request_exchange_money")) {
            // Allowed: the limits are stored and the exchange board opens, and
            // _updateExchangeBoard sets the slider on its first open frame.
            int canExchange = params.getInt("can_exchange");
            if (canExchange == 1) {
                exchangeTotalMoney = params.getLong("total_money");
                exchangeMinMoney = params.getLong("exchange_min");
                exchangeMaxMoney = params.getLong("exchange_max");
                _showExchangeBoardTable(true, true);
                exchangeButton.setDisabled(true);
            } else {
                toast("Bạn không đủ tiền để thay đổi.");
            }
        } else if (cmd.equals("new_level")) {
            // Level-up effect drawn 36 along x and 45 along y from the player's avatar position.
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                XitoPosition p = users[seat].getComponent(XitoPosition.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }
        }
    }

    /**
     * Clears local-turn UI after being unseated while staying at the table. oldSeat takes the
     * current seat so seat buttons keep mapping through the same rotated view.
     */
    private void standUp(int seat) {
        oldSeat = this.seat;

        labelCardHint.setVisible(false);
        isShowCardHint = false;

        _BGControlImage.setVisible(false);

        layerChooseCard.clearActions();
        layerChooseCard.setPosition(0,500);

        _setDisableControlButton();
        _setDisableControlButtonAuto();
    }

    /**
     * Places the local player's new avatar where the clicked button was, in the oldSeat view;
     * _reseatingUsers then tweens it to local 0.
     */
    private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        int index = (seat - oldSeat + 5) % 5;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    /**
     * Places a player at the local index relative to the current seat, replacing any entity
     * already held for that server seat.
     */
    private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        int index = (seat - this.seat + 5) % 5;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    /**
     * Moves every avatar, card row, bet stack and bet label from the oldSeat layout to the seat
     * layout. Old entities are snapshotted into temporary arrays and deleted, then recreated at
     * new local indices from those snapshots.
     */
    private void _reseatingUsers() {

        // all list
        int[][] tempValueCardOfUser = new int[5][MAX_CARD_EACH_USER];
        // The temporary entities mark which slots were filled. Values and coin denominations come
        // from the parallel int arrays, and the temporaries are deleted at the end.
        Entity[][] tempCardOfUser = new Entity[5][MAX_CARD_EACH_USER];

        int[][] tempValueCoinsBet = new int[5][MAX_NUMBER_COIN];
        Entity[][] tempCoinsBet = new Entity[5][MAX_NUMBER_COIN];

        // Label texts are saved by old local index so each seat's text can follow it to its new
        // index.
        String stringTextMoney[] = new String[5];

        for(int i = 0; i < 5; i++) {
            stringTextMoney[i]  = labelTextMoney[i].getText().toString();
            labelTextMoney[i].setVisible(false);
        }

        // add to temp card
        for(int i = 0; i < 5; i++) {
            // Card values are copied for every slot, filled or not; entities exist only for filled
            // slots.
            for(int j = 0; j < MAX_CARD_EACH_USER; j++) {
                tempValueCardOfUser[i][j] = valueCardOfUser[i][j];
                if(cardOfUser[i][j] != null) {
                    XitoPosition position = cardOfUser[i][j].getComponent(XitoPosition.class);
                    tempCardOfUser[i][j] = XitoEntityFactory.createCard(world, position.x, position.y, tempValueCardOfUser[i][j], false, -1f, 0.0f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
                    cardOfUser[i][j].deleteFromWorld();
                    cardOfUser[i][j] = null;
                }
            }
        }

        // add to temp bet coin
        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(coinsBet[i][j] != null) {
                    tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(XitoCoinInfo.class).value;
                    XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
                    tempCoinsBet[i][j] = XitoEntityFactory.createCoin(world, position.x, position.y, tempValueCoinsBet[i][j], -1.f, 0.f, XitoCoinInfo.Group.STAND);
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
            }
        }

        // Each avatar tweens to its new anchor over 0.4 s.
        for(int i = 0; i < 5; i++) {
            if(users[i] != null) {
                XitoUserInfo userInfo = users[i].getComponent(XitoUserInfo.class);
                int index = (userInfo.seat - seat + 5) % 5;
                XitoPosition position = users[i].getComponent(XitoPosition.class);
                XitoEntityUtils.tweeningPosition(users[i], position.x, position.y,
                        positionSeatsX[index] - position.x, positionSeatsY[index] - position.y, 0.0f, 0.0f, 0.4f, 0.4f, XitoEasing.Type.EaseInQuad, XitoEasing.Type.EaseInQuad);

                // new card
                int preSeat = (userInfo.seat - oldSeat + 5) % 5;
                // preSeat is the player's index in the oldSeat view and curSeat its index in the
                // seat view. Sitting at seat 3 from oldSeat 0 moves a player at server seat 1 from
                // index 1 to (1 - 3 + 5) % 5 = 3.
                int curSeat = index;

                // list card
                int lengListCard = 0;
                XitoCardInfo.Group group;
                int j;
                // Highest filled slot, used to align right-hand rows so the last card ends at
                // anchor + 22.
                for(j = 0; j < 5; j++) {
                    if(tempCardOfUser[preSeat][j] != null) {
                        lengListCard = Math.max(lengListCard, j);
                    }
                }

                for(j = 0; j < 5; j++) {
                    if(j == 0) group = XitoCardInfo.Group.CARD_1;
                    else if(j == 1) group = XitoCardInfo.Group.CARD_2;
                    else if(j == 2) group = XitoCardInfo.Group.CARD_3;
                    else if(j == 3) group = XitoCardInfo.Group.CARD_4;
                    else group = XitoCardInfo.Group.CARD_5;

                    if(tempCardOfUser[preSeat][j] != null) {
                        // Slot 0 is always recreated face down, as 52, even for the local player.
                        if(j == 0) valueCardOfUser[curSeat][j] = 52;
                        else valueCardOfUser[curSeat][j] = tempValueCardOfUser[preSeat][j];

                        // Right-hand seats 1 and 2 place slot j at anchor + ((j + 1) -
                        // lengListCard) * 22, so with slots 0..2 filled the cards sit at -22, 0
                        // and +22. Other seats use anchor + j * 22.
                        if(curSeat != 1 && curSeat != 2) {
                            cardOfUser[curSeat][j] = XitoEntityFactory.createCard(world, positionCardX[curSeat] + DISTANCE_BETWEEN_TWO_CARD * j, positionCardY[curSeat], valueCardOfUser[curSeat][j], false, -1f, 0.3f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[curSeat][j].addToWorld();
                        }else {
                            cardOfUser[curSeat][j] = XitoEntityFactory.createCard(world, positionCardX[curSeat] + ((j + 1) - lengListCard) * DISTANCE_BETWEEN_TWO_CARD, positionCardY[curSeat], valueCardOfUser[curSeat][j], false, -1f, 0.3f, SCALE_CARD_OTHER, SCALE_CARD_OTHER, group);
                            cardOfUser[curSeat][j].addToWorld();
                        }

                    }
                }

                // new bet coin
                boolean hasLabel = false;
                // Each bet coin keeps its stack position and value and appears after 0.3 s at the
                // new bet anchor.
                for(j = 0; j < MAX_NUMBER_COIN; j++) {
                    if(tempCoinsBet[preSeat][j] != null) {
                        coinsBet[curSeat][j] = XitoEntityFactory.createCoin(world, positionBetCoinX[curSeat], positionBetCoinY[curSeat] - j * DISTANCE_EACH_COIN, tempValueCoinsBet[preSeat][j], -1.f, 0.3f, XitoCoinInfo.Group.STAND);
                        coinsBet[curSeat][j].addToWorld();
                        hasLabel = true;
                    }
                }

                // Only seats that had coins get their label back, with the old text re-centred
                // over the new anchor.
                if(hasLabel) {
                    labelTextMoney[curSeat].setVisible(true);
                    labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
                    labelTextMoney[curSeat].pack();

                    labelTextMoney[curSeat].setPosition(
                            positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2.0f + 12.0f,
                            positionBetCoinY[curSeat] + 28.0f);
                }
            }
        }

        // remove the temporary entities
        for(int i = 0; i < 5; i++) {
            // The temporary entities are dropped now that every slot has been recreated.
            for(int j = 0; j < MAX_CARD_EACH_USER; j++) {
                if(tempCardOfUser[i][j] != null) {
                    tempCardOfUser[i][j].deleteFromWorld();
                    tempCardOfUser[i][j] = null;
                }
            }
        }

        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(tempCoinsBet[i][j] != null) {
                    tempCoinsBet[i][j].deleteFromWorld();
                    tempCoinsBet[i][j] = null;
                }
            }
        }
    }

    /**
     * Runs the 1.5 s round-change timeline started by new_card_open. For the first 1 s it only
     * counts down. In the last 0.5 s it moves bet coins to the pot once, and when time is up it
     * hides bet labels and shows the pot total.
     */
    private void _updateWhenNewRound() {
        if(isDelayWhenNewRound) {
            // reset the action of every player that has not folded
            for (int i = 0; i < 5; i++) {
                // Every frame of the delay clears action marks, except fold, so folded players
                // stay marked into the next round.
                if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                    users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
                    users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                }
            }

            if(timeDelayWhenNewRound > 0.5f) {
                timeDelayWhenNewRound -= world.getDelta();
            }
            else if(timeDelayWhenNewRound > 0f) {

                // Once at most 0.5 s remain, the pot move runs on the first frame and
                // isMoveCoinToPot stops it from repeating.
                timeDelayWhenNewRound -= world.getDelta();
                if(isMoveCoinToPot) {
                    _moveBetMoneyToPot();
                    isMoveCoinToPot = false;
                }
            }
            else {
                // The pot label shows total_bet from the new_card_open that started this timeline.
                isDelayWhenNewRound = false;
                for(int i = 0; i < 5; i++) {
                    labelTextMoney[i].setVisible(false);
                }

                if(currentTotalBet > 0) {
                    labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(currentTotalBet);
                    labelMoneyInPot.setText("  " + text + "  ");
                    labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2.0f + 12.0f, positionPotY + 28.0f);
                }
            }
        }
    }

    /**
     * Flies every bet stack to the pot, then rebuilds the pot stack for currentTotalBet. The stack
     * appears once the largest flight has landed, and the previous pot stack stays drawn until
     * then.
     */
    private void _moveBetMoneyToPot() {
        for(int i = 0; i < 5; i++) {
            totalCoinBetEachUser[i] = 0;
        }

        for(int i = 0; i < 5; i++) {
            for(int j = 0; j < MAX_NUMBER_COIN; j++) {
                if(coinsBet[i][j] != null) {
                    totalCoinBetEachUser[i]++;
                }
            }
        }

        // The largest stack decides when the whole move is over: maxCoinBet * 0.075 + 0.3 s.
        int maxCoinBet = 0;
        for(int i = 0; i < 5; i++) {
            maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
        }

        for(int i = 0; i < 5; i++) {

            int index = 0;
            // Walks each stack from its top slot down and keeps its order in the pot. For a 3-coin
            // stack the top coin lands 6 units lower in y than the pot anchor and the bottom coin
            // on the anchor.
            for(int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
                if(coinsBet[i][j] != null) {
                    XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
                    XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);

                    Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
                    coin.addToWorld();

                    // Each coin waits index * 0.075 s before it leaves the bet spot, so the top of
                    // the stack moves first.
                    XitoEntityUtils.tweeningPosition(coin,
                                            position.x,
                                            position.y,
                                            positionPotX - position.x,
                                            (positionPotY - position.y) - (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
                                            index * DELAY_EACH_COIN,
                                            index * DELAY_EACH_COIN,
                                            TIME_COIN_FLY,
                                            TIME_COIN_FLY,
                                            XitoEasing.Type.EaseOutCubic,
                                            XitoEasing.Type.EaseOutCubic);
                    index ++;
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
            }
        }

        // With no bet coins on the table nothing flies and the pot stack is left as it is.
        if(maxCoinBet != 0) {
            if(Config.SOUND) soundMoveChip.play();
            // The old pot is redrawn as a temporary stack until the move ends, so the pot does not
            // look empty while coins arrive.
            if(previewTotalBet > 0) {

                int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);
                int indexCoinInPot = 0;
                for(int i = coinInPotConverter.length - 1 ; i >= 0; i--) {
                    if(coinInPotConverter[i] != 0) {
                        for(int j = 0; j < coinInPotConverter[i]; j++) {
                            Entity coin = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPot * DISTANCE_EACH_COIN, valueCoins[i], maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
                            coin.addToWorld();
                            indexCoinInPot++;
                        }
                    }
                }
            }

            // The tracked pot stack is replaced by one for currentTotalBet that appears when the
            // temporary stack ends.
            for(int i = 0; i < MAX_NUMBER_COIN; i++) {
                if(coinsInPot[i] != null) {
                    coinsInPot[i].deleteFromWorld();
                    coinsInPot[i] = null;
                }
            }

            int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);

            int indexCoinInPotCur = 0;
            for(int i = coinInPotConver.length - 1 ; i >= 0; i--) {
                if(coinInPotConver[i] != 0) {
                    for(int j = 0; j < coinInPotConver[i]; j++) {
                        coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
                        coinsInPot[indexCoinInPotCur].addToWorld();
                        indexCoinInPotCur++;
                    }
                }
            }
        }

        // Remembers the pot total so the next move can redraw it as the old stack.
        previewTotalBet = currentTotalBet;
        for(int i = 0; i < 5; i++) {
            labelTextMoney[i].setVisible(false);
        }
    }


	/*----------------Private function------------*/
	private void _dealCard()
	{
		// Starts a deal. The pot is reset and the ante added per playing player, so 3 players at
		// fee 100 give 300. Two cards are animated from the deck to each playing seat, and the
		// deal sound timer starts at 0.6 + 2 * 0.25 = 1.1 s.
		previewTotalBet = 0;
		currentTotalBet = 0;
		// With timeBegineDealCard 0.5, _updateSoundDealCard stays silent for 0.6 s and then plays
		// one sound per card as the timer crosses 0.5 and 0.25.
		this.isSoundDealCard = true;
		this.timeTotalDealCard = DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD;
		this.preTimeTotalDealCard = this.timeTotalDealCard;
		this.timeBegineDealCard = 2 * DISTANCE_BETWEEN_DEALCARD;
		for (int i = 0; i < 5; i++)
		{
			if (this.users[i] != null)
			{
				XitoUserInfo userInfo = this.users[i].getComponent(XitoUserInfo.class);
				if (userInfo.state == XitoUserInfo.State.PLAYING)
				{

					// Only players whose state is PLAYING pay the ante and receive cards.
					this.currentTotalBet += this.smallBlindBetMoney;
					int seatUser = (userInfo.seat - this.seat + 5) % 5;
					if (seatUser == 0)
					{
						if (this.isSeat)
						{
							// Seated local player: two face-down deck cards fly to 400 and 440.
							// The first starts at 0.6 s and the second at 0.85 s, each taking 0.25
							// s. They get 1.2 and 1.4 in the same argument where the face-up own
							// cards below get them one argument later.
							Entity card1 = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false,
									DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD + 0.1f, DELAY_DEALCARD,
									SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
							Entity card2 = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false,
									DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD + 0.3f,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
									XitoCardInfo.Group.CARD_2);
							card1.addToWorld();
							card2.addToWorld();
							XitoPosition positionCard1 = card1.getComponent(XitoPosition.class);
							XitoPosition positionCard2 = card2.getComponent(XitoPosition.class);
							XitoEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
									400.0f - positionCard1.x, 336.0f - positionCard1.y, DELAY_DEALCARD, DELAY_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
									XitoEasing.Type.EaseOutCubic);
							XitoEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
									440.0f - positionCard2.x,
									336.0f - positionCard2.y,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							// The face-up own cards are created at their final places with values
							// from deal_card and take over from the flying copies.
							this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 400.0f, 336.0f,
									this.valueCardOfUser[0][0], false, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD
											+ 0.1f, SCALE_CARD_MINE, 0, XitoCardInfo.Group.CARD_1);
							this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 440.0f, 336.0f,
									this.valueCardOfUser[0][1], false, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD
											+ 0.3f, SCALE_CARD_MINE, 0, XitoCardInfo.Group.CARD_2);
							this.cardOfUser[seatUser][0].addToWorld();
							this.cardOfUser[seatUser][1].addToWorld();
						}
						else
						{
							// A viewer's local seat 0 gets two face-down cards that stay in the
							// world and tween straight to the normal card row.
							this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false, -1, DELAY_DEALCARD,
									SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
							this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false, -1, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
									XitoCardInfo.Group.CARD_2);
							this.cardOfUser[seatUser][0].addToWorld();
							this.cardOfUser[seatUser][1].addToWorld();

							XitoPosition positionCard1 = this.cardOfUser[seatUser][0].getComponent(XitoPosition.class);
							XitoPosition positionCard2 = this.cardOfUser[seatUser][1].getComponent(XitoPosition.class);

							XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][0], positionCard1.x,
									positionCard1.y, this.positionCardX[seatUser] - positionCard1.x,
									this.positionCardY[seatUser] - positionCard1.y, DELAY_DEALCARD, DELAY_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
									XitoEasing.Type.EaseOutCubic);
							XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][1], positionCard2.x,
									positionCard2.y, this.positionCardX[seatUser] - positionCard2.x
											+ DISTANCE_BETWEEN_TWO_CARD, this.positionCardY[seatUser] - positionCard2.y,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
						}
					}
					else
					{
						// Every other playing seat gets the same two face-down cards, flying to
						// the anchor and to anchor + 22.
						this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 380.0f,
								80.0f, 52, false, -1, DELAY_DEALCARD,
								SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
						this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 380.0f,
								80.0f, 52, false, -1, DELAY_DEALCARD
										+ DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
								XitoCardInfo.Group.CARD_2);
						this.cardOfUser[seatUser][0].addToWorld();
						this.cardOfUser[seatUser][1].addToWorld();

						XitoPosition positionCard1 = this.cardOfUser[seatUser][0].getComponent(XitoPosition.class);
						XitoPosition positionCard2 = this.cardOfUser[seatUser][1].getComponent(XitoPosition.class);

						XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][0], positionCard1.x, positionCard1.y,
								this.positionCardX[seatUser] - positionCard1.x, this.positionCardY[seatUser] - positionCard1.y,
								DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
								XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
						XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][1], positionCard2.x, positionCard2.y,
								this.positionCardX[seatUser] - positionCard2.x + DISTANCE_BETWEEN_TWO_CARD,
								this.positionCardY[seatUser] - positionCard2.y,
								DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD,
								DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
								XitoEasing.Type.EaseOutCubic);
					}
				}
			}
		}
	}

	/**
	 * Runs every per-frame timeline before world.process, so boards, bet turns, hints, round
	 * changes, deal sounds and finishes all see the same frame delta.
	 */
	private void _update()
	{
		this._updateJoinBoard();
		this._updateRaiseBoard();
		this._updateWhenBetTurn();
		this._updateCardHint();
		this._updateWhenNewRound();
		this._updateSoundDealCard();

		this._processFinishMatch();
		this._processFinishByFold();
		this._updateExchangeBoard();
	}

	/**
	 * Plays one deal sound per dealt card. Starting from 1.1 s, the timer is silent until it drops
	 * below 0.5, then plays whenever floor(t / 0.25) changes, so sounds fall near 0.6 s and 0.85
	 * s.
	 */
	private void _updateSoundDealCard()
	{
		if (this.isSoundDealCard)
		{
			// The first 0.6 s of the deal only counts down.
			if (this.timeTotalDealCard > this.timeBegineDealCard)
			{
				this.timeTotalDealCard -= this.world.getDelta();
			}
			else if (this.timeTotalDealCard > 0.0f)
			{
				this.timeTotalDealCard -= this.world.getDelta();
				// The first frame below 0.5 compares against the starting 1.1, whose bucket is 4,
				// so it always plays. Crossing 0.25 plays again, and crossing 0 stays in bucket 0
				// and plays nothing.
				int regTime = (int) (this.timeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
				int regPreTime = (int) (this.preTimeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
				if (regTime != regPreTime)
				{
					if (Config.SOUND)
					{
						this.soundDealCard.play();
					}
				}
				this.preTimeTotalDealCard = this.timeTotalDealCard;
			}
			else
			{
				// Once the timer is spent the flag drops and the method does nothing until the
				// next deal.
				this.isSoundDealCard = false;
			}
		}
	}

	/**
	 * Keeps the exchange board in sync while it is open, detected by its touchable state. The
	 * first open frame sets the slider range and start value, and later frames read the slider
	 * into exchangeCurMoney and refresh every label and the progress bar.
	 */
	private void _updateExchangeBoard()
	{
		if (this.layerExchangeBoard.getTouchable() == Touchable.enabled)
		{
			if (!this.isShowLayerExchangeBoard)
			{
				this.isShowLayerExchangeBoard = true;

				// Range is the real exchange limits with the table fee as step, starting at their
				// midpoint.
				this._exchangeBoardSlider.setRange(this.exchangeMinMoney, this.exchangeMaxMoney);
				this._exchangeBoardSlider.setStepSize(this.smallBlindBetMoney);
				this._exchangeBoardSlider.setValue((this.exchangeMaxMoney + this.exchangeMinMoney) / 2);

				// With a single allowed amount the slider is hidden and the progress bar shows
				// full.
				if (this.exchangeMinMoney == this.exchangeMaxMoney)
				{
					// Disable slider
					this._exchangeBoardSlider.setVisible(false);
				}
				else
				{
					this._exchangeBoardSlider.setVisible(true);
				}
			}
			else
			{
				this._exchangeBoardTotalMoney.setText(this.checkDisplayMoney(this.exchangeTotalMoney));
				this._exchangeBoardMinMoney.setText(this.checkDisplayMoney(this.exchangeMinMoney));
				this._exchangeBoardMaxMoney.setText(this.checkDisplayMoney(this.exchangeMaxMoney));
				// The amount is narrowed to int from the slider value before display and sending.
				this.exchangeCurMoney = (int) (this._exchangeBoardSlider.getValue());
				this._exchangeBoardCurrentMoney.setText(this.checkDisplayMoney(this.exchangeCurMoney));
				// Fraction of the range, kept at 0.05 or more so the bar never looks empty. With
				// limits 1000 and 3000 and the slider at 2000 it shows 0.5.
				this._exchangeBoardProgressbar.setValue(Math.max(
						0.05f,
						(1.0f * (this.exchangeCurMoney - this.exchangeMinMoney) / (this.exchangeMaxMoney - this.exchangeMinMoney))));
				if (this.exchangeMinMoney == this.exchangeMaxMoney)
				{
					this._exchangeBoardProgressbar.setValue(1.0f);
				}
			}
		}
		else
		{
			this.isShowLayerExchangeBoard = false;
		}

	}

	/**
	 * Keeps the join board in sync while it is touchable. The first open frame puts the 0..1
	 * slider at 0.5, and later frames map it onto the join limits and refresh labels and the
	 * progress bar.
	 */
	private void _updateJoinBoard()
	{
		if (this.layerJoinBoard.getTouchable() == Touchable.enabled)
		{
			// Calculate
			if (!this.isShowLayerJoinBoard)
			{
				// Reset to the middle on each opening; the next frame turns it into money.
				this.isShowLayerJoinBoard = true;
				this._joinBoardSlider.setValue(0.5f);
			}
			else
			{

				this._joinBoardMinMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardMinMoney));
				this._joinBoardMaxMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardMaxMoney));
				this._joinBoardTotalMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardTotalMoney));
				// Linear map from the 0..1 slider. With limits 200 and 4000 and the slider at
				// 0.25, the stake is 200 + 0.25 * 3800 = 1150.
				this._joinBoardCurrentMoney =
						(long) (this._joinBoardMinMoney + this._joinBoardSlider.getValue()
								* (this._joinBoardMaxMoney - this._joinBoardMinMoney));
				this._joinBoardCurrentMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardCurrentMoney));
				this._joinBoardProgressbar.setValue(Math.max(0.05f, this._joinBoardSlider.getValue()));
			}
		}
		else
		{
			this.isShowLayerJoinBoard = false;
		}
	}

	/**
	 * Keeps the raise board in sync while it is touchable. The first open frame sets the slider to
	 * the raise limits with the table fee as step and starts it at the maximum, and later frames
	 * derive valueCurrentRaise from it.
	 */
	private void _updateRaiseBoard()
	{
		if (this.layerRaiseBoard.getTouchable() == Touchable.enabled)
		{
			if (!this.isShowLayerRaiseBoard)
			{
				this.isShowLayerRaiseBoard = true;
				// The slider starts at the maximum, which the inverted reading below turns into
				// the minimum raise.
				this._raiseBoardSlider.setRange(this.valueRaiseMin, this.valueRaiseMax);
				this._raiseBoardSlider.setStepSize(this.smallBlindBetMoney);
				this._raiseBoardSlider.setValue(this.valueRaiseMax);
			}
			else
			{
				// Calculate
				this._raiseBoardMinMoney.setText(this.checkDisplayMoney(this.valueRaiseMin));
				this._raiseBoardMaxMoney.setText(this.checkDisplayMoney(this.valueRaiseMax));

				// Reads the vertical slider inverted. With limits 40 and 200, a slider value of
				// 200 gives 40 and a value of 160 gives 80.
				this.valueCurrentRaise = (int) (this.valueRaiseMax + this.valueRaiseMin - this._raiseBoardSlider.getValue());
				this._raiseBoardCurrentMoney.setText(this.checkDisplayMoney(this.valueCurrentRaise));
				// Fraction of the raise range shown by the progress bar, kept at 0.05 or more.
				this._raiseBoardProgressbar.setValue(Math.max(0.05f, 1.0f * (this.valueCurrentRaise - this.valueRaiseMin)
						/ (this.valueRaiseMax - this.valueRaiseMin)));
			}
		}
		else
		{
			this.isShowLayerRaiseBoard = false;
		}
	}

	/**
	 * Starts a pending bet turn once the round delay has run out. With no turn pending, it reports
	 * a time-out for the turn holder.
	 */
	private void _updateWhenBetTurn()
	{
		if (this.isDelayWhenBetTurn)
		{
			// While the round delay runs, the turn waits and is marked to get a shorter timer.
			if (this.timeDelayWhenBetTurn > 0)
			{
				this.timeDelayWhenBetTurn -= this.world.getDelta();
				this.isMinusTimeDelayNewRound = true;
			}
			else
			{
				this.isDelayWhenBetTurn = false;
				this._processBetTurn();
			}
		}
		else
		{
			// No turn pending: once the turn holder, who must not be the last bettor, has duration
			// 0 and a non-zero time, the time is zeroed and game.turn_time_out is sent once.
			if (this.betTurn >= 0)
			{
				if (this.users[this.betTurn] != null)
				{
					if (this.betTurn != this.playerBet)
					{
						if (this.users[this.betTurn].getComponent(XitoUserInfo.class).duration == 0.0f)
						{
							if (this.users[this.betTurn].getComponent(XitoUserInfo.class).time != 0.0f)
							{
								this.users[this.betTurn].getComponent(XitoUserInfo.class).time = 0.0f;
								this.delayRenderTimebarWhenDis = 1.0f;
								ISFSObject params = new SFSObject();
								// The empty payload is enough; the server knows whose turn it was.
								this.connector.sendUDP("game.turn_time_out", params, false);
							}
							else
							{
								// After the report, a 1 s hold passes before the holder's duration
								// is set to 0 again.
								if (this.delayRenderTimebarWhenDis > 0.0f)
								{
									this.delayRenderTimebarWhenDis -= this.world.getDelta();
								}
								else
								{
									this.users[this.betTurn].getComponent(XitoUserInfo.class).duration = 0.0f;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Counts the hint delay down and, when it ends, resets the local cards to normal state and
	 * shows the hand-type label centred 37 units left of the screen middle.
	 */
	private void _updateCardHint()
	{
		if (this.timeDelayCardHint > 0.0f)
		{
			this.timeDelayCardHint -= this.world.getDelta();
		}
		else
		{
			if (this.isShowCardHint)
			{
				this.isShowCardHint = false;
				for (int j = 0; j < 5; j++)
				{
					if (this.cardOfUser[0][j] != null)
					{
						this.cardOfUser[0][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
					}
				}
				this.labelCardHint.setVisible(true);
				// Unknown hand codes give an empty label, since checkDisplayCardHint returns ""
				// for them.
				this.labelCardHint.setText(this.checkDisplayCardHint(this.typeCardHint));
				this.labelCardHint.pack();
				this.labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 37.0f
						- this.labelCardHint.getWidth() / 2.0f, 322.0f);
			}
		}
	}

    /**
     * Starts the bet timer of the player whose turn it is. If that player is the local one,
     * either lays out the bet buttons for the current bet option or sends the choice that
     * was queued with the auto checkboxes, then clears the queued choices.
     */
    private void _processBetTurn() {

        // Every timer is cleared first so only the turn holder's timer runs.
        for (int i = 0; i < 5; i++) {
            if (users[i] != null) {
                users[i].getComponent(XitoUserInfo.class).duration = 0;
            }
        }

        if (betTurn >= 0) {
            if (users[betTurn] != null) {
                if (users[betTurn] != null) {
                    XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);

                    // A turn that waited for a round change gets 20 - 1.5 = 18.5 s instead of 20
                    // s.
                    if (isMinusTimeDelayNewRound) {
                        userBet.duration = timeBet * 1.0F / 1000.0F - DELAY_WHEN_NEW_ROUND;
                        isMinusTimeDelayNewRound = false;
                    } else {
                        userBet.duration = timeBet * 1.0F / 1000.0F;
                    }
                }
                // Controls appear only when the turn holder is the local, seated player.
                XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);
                if (userBet.seat == seat && isSeat) {

                    if (Config.SOUND) {
                        soundPlayerTurn.play();
                    }

                    // With no auto choice queued, the buttons are laid out for betOption.
                    if (!_isFold && !_isCheckOrFold && !_isCheck && !_isCall && !_isCallAny) {
                        _setDisableControlButton();
                        // Option 0: fold, check-or-fold, check, raise-min and raise go to the
                        // active row, while call and all-in stay parked. Raise-min is labelled
                        // with the minimum raise.
                        if (betOption == 0) {

                            _showButtonControl(true);

                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                            // Call and all-in are parked in the 480 and 640 columns they share
                            // with raise-min and raise.
                            _CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _CheckTextButton.setDisabled(false);
                            _RaiseMinTextButton.setDisabled(false);
                            _RaiseTextButton.setDisabled(false);

                            _FoldTextButton.setChecked(false);
                            _CheckTextButton.setChecked(false);
                            _RaiseTextButton.setChecked(false);
                            _RaiseMinTextButton.setChecked(false);

                            _CallTextButton.setText("Theo");
                            _RaiseMinTextButton.setText("Tố " + checkDisplayMoney(valueRaiseMin));

                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, 1);
                            _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);
                            _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);

                        } else if (betOption == 1) {

                            // Option 1: fold, check-or-fold, call at x 320 labelled with
                            // money_for_call, raise-min at 480, and raise at 640 from
                            // _showButtonControl(true). Check is parked.
                            _showButtonControl(true);
                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _CallTextButton.setDisabled(false);

                            _FoldTextButton.setChecked(false);
                            _CallTextButton.setChecked(false);
                            _RaiseTextButton.setChecked(false);
                            _RaiseMinTextButton.setChecked(false);

                            String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                            _CallTextButton.setText(callMoney);

                            // With distinct limits both raise buttons are enabled. With equal
                            // limits only raise-min is, labelled all-in when the minimum reaches
                            // the player's money.
                            if (valueRaiseMin != valueRaiseMax) {
                                String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                _RaiseMinTextButton.setText(raiseMinMoney);
                                _RaiseMinTextButton.setDisabled(false);
                                _RaiseTextButton.setDisabled(false);
                                _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                            } else {
                                String raiseMinMoney;
                                // With equal limits of 500 and 400 left under the avatar,
                                // raise-min reads "Xả láng".
                                if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                    raiseMinMoney = "Xả láng";
                                } else {
                                    raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                }
                                _RaiseMinTextButton.setText(raiseMinMoney);
                                _RaiseMinTextButton.setDisabled(false);
                            }

                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                            _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                        } else if (betOption == 2) {

                            // Option 2: fold, check-or-fold, check, call at 480 and all-in at 640
                            // are in the active row, but only fold and all-in are enabled.
                            _showButtonControl(false);

                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                            _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                            _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _AllinTextButton.setDisabled(false);
                            _CallTextButton.setText("Theo");

                            _FoldTextButton.setChecked(false);
                            _AllinTextButton.setChecked(false);

                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                        }
                    } else {
                        // Auto fold sends fold at once and parks all controls, including the
                        // checkboxes.
                        if (_isFold == true) {
                            betChoice = 3;
                            _setDisableControlButton();
                            _setDisableControlButtonAuto();
                            ISFSObject params = new SFSObject();
                            params.putInt("bet_money", 0);
                            params.putInt("bet_choice", betChoice);
                            connector.sendUDP("game.player_bet", params, false);
                            _removeTimeBarAllUser();
                        }
                        // Check-or-fold checks under option 0 and folds under any other option.
                        if (_isCheckOrFold == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else {
                                betChoice = 3;
                                _setDisableControlButton();
                                _setDisableControlButtonAuto();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _removeTimeBarAllUser();
                            }
                        }
                        // Auto check sends check only under option 0; under options 1 and 2 it
                        // lays out the same buttons as an unqueued turn so the player decides.
                        if (_isCheck == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else if (betOption == 1) {

                                // Same option 1 layout as above, but with raise-min and raise
                                // always enabled.
                                _showButtonControl(true);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _CallTextButton.setDisabled(false);
                                _RaiseMinTextButton.setDisabled(false);
                                _RaiseTextButton.setDisabled(false);

                                _FoldTextButton.setChecked(false);
                                _CallTextButton.setChecked(false);

                                String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                                _CallTextButton.setText(callMoney);

                                if (valueRaiseMin != valueRaiseMax) {
                                    String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseTextButton.setChecked(false);
                                    _RaiseMinTextButton.setChecked(false);
                                    _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                                } else {
                                    String raiseMinMoney;
                                    if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                        raiseMinMoney = "Xả láng";
                                    } else {
                                        raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    }
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setChecked(false);
                                }

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                                _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                            } else if (betOption == 2) {
                                _showButtonControl(false);
                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _AllinTextButton.setDisabled(false);
                                _CallTextButton.setText("Theo");

                                _FoldTextButton.setChecked(false);
                                _AllinTextButton.setChecked(false);

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                            }
                        }
                        // Auto call sends code 1, check, under option 0 and otherwise only lays
                        // out the buttons.
                        if (_isCall == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else if (betOption == 1) {
                                _showButtonControl(true);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _CallTextButton.setDisabled(false);

                                _FoldTextButton.setChecked(false);
                                _CallTextButton.setChecked(false);
                                _RaiseTextButton.setChecked(false);
                                _RaiseMinTextButton.setChecked(false);

                                String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                                _CallTextButton.setText(callMoney);

                                if (valueRaiseMin != valueRaiseMax) {
                                    String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setDisabled(false);
                                    _RaiseTextButton.setDisabled(false);
                                    _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                                } else {
                                    String raiseMinMoney;
                                    if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                        raiseMinMoney = "Xả láng";
                                    } else {
                                        raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    }
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setDisabled(false);
                                }

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                                _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                            } else if (betOption == 2) {
                                _showButtonControl(false);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _AllinTextButton.setDisabled(false);
                                _CallTextButton.setText("Theo");

                                _FoldTextButton.setChecked(false);
                                _AllinTextButton.setChecked(false);

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                            }
                        }
                        // Call-any sends check under option 0 and call, code 2, under any other
                        // option.
                        if (_isCallAny == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else {
                                betChoice = 2;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            }
                        }
                    }
                    // The queued choice applies to this turn only; flags and checkboxes are
                    // cleared whether it was used or not.
                    _isFold = false;
                    _isCheckOrFold = false;
                    _isCheck = false;
                    _isCall = false;
                    _isCallAny = false;

                    _FoldCheckBox.setChecked(false);
                    _CheckOrFoldCheckBox.setChecked(false);
                    _CheckCheckBox.setChecked(false);
                    _CallCheckBox.setChecked(false);
                    _CallAnyCheckBox.setChecked(false);
                }
            }
        }
    }
	
	/**
	 * Handles the end of a hand when every other player has folded: moves bet and pot coins,
	 * shows the win board and sets the result label.
	 */
	private void _processFinishByFold(){
		// Stages by the value of timeDelayWhenFinishByFold: exactly 3 on the first frame, a
		// countdown to 1.1, a clamp to exactly 1, one payout frame at 1, and a final countdown to
		// 0.
		if(isFinishByFold){
			int indexSeat =(seatWhenFinishByFold - seat + 5)%5;
			// The first frame is recognised by the exact starting value 3, set in finish_by_fold;
			// subtracting the delta at once keeps this stage from repeating.
			if(timeDelayWhenFinishByFold == 3f){
				timeDelayWhenFinishByFold -= world.getDelta();
				//-------------------Reset time render to full card-------------------
				for(int i=0;i<5;i++){
					// Marks and timers are cleared for everyone who did not fold.
					if(users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD){
						users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
						users[i].getComponent(XitoUserInfo.class).duration = 0;
					}
				}

				//-------------------Create animation win for player-------------------
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52f, 
						positionSeatsY[indexSeat] - 43f, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, 3f, 0f, true, 0);
				// A light effect behind the winner's avatar, at 52 and 43 units back from its
				// anchor.
				animationPlayerWin.addToWorld();
				//----------------------------Show coin bet fly to center--------------------------
				for(int i=0;i<5;i++)
					totalCoinBetEachUser[i] = 0;

				// Counts each seat's bet coins to time the flight to the pot, as
				// _moveBetMoneyToPot does.
				for(int i=0;i<5;i++)
					for(int j=0;j<MAX_NUMBER_COIN;j++){
						if(coinsBet[i][j] != null){
							totalCoinBetEachUser[i]++;
						}
					}

				//---Find max of totalCoinBetEachUser
				int maxCoinBet = 0;
				for(int i=0;i<5;i++){
					maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
				}
				
				//----Find min of totalCoinBetEachUser
				int minCoinBet = MAX_NUMBER_COIN;
				for(int i=0;i<5;i++){
					if(totalCoinBetEachUser[i] != 0)
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
				}

				// Each stack flies to the pot, top coin first, with coin k waiting k * 0.075 s.
				for(int i=0;i<5;i++){
					//---Move each user's bet coins to the pot
					int index = 0;
					for(int j=MAX_NUMBER_COIN-1;j>=0;j--){
						if(coinsBet[i][j] != null){
							XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
							XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i]*DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
							coin.addToWorld();
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x, positionPotY - position.y - index*DISTANCE_EACH_COIN, 
									(index*DELAY_EACH_COIN),(index*DELAY_EACH_COIN), TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							index++;
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}

				// If total coin bet is zero, users folded on preflop without calling, so no coin is moved
				if(maxCoinBet != 0){

					// The old pot coins are redrawn as temporary coins until the flight ends, then
					// the pot is rebuilt for the winner's total.
					for(int i=0;i<MAX_NUMBER_COIN;i++){
						if(coinsInPot[i] != null){
							XitoPosition position = coinsInPot[i].getComponent(XitoPosition.class);
							int value = coinsInPot[i].getComponent(XitoCoinInfo.class).value;
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, value, maxCoinBet*DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}
					// money_finish, in fee units, is the stack that later flies to the winner.
					int[] coinInPotConver = this.convertMoneyToCoin(moneyFinishByFold/smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					for(int i=coinInPotConver.length-1;i>=0;i--){
						if(coinInPotConver[i] != 0){
							for(int j=0;j<coinInPotConver[i];j++){
								coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur*DISTANCE_EACH_COIN, valueCoins[i], -1f, 
										maxCoinBet*DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}
				// Bet labels hide and the pot label shows the amount about to be paid.
				for(int i=0;i<5;i++)
					labelTextMoney[i].setVisible(false);
				//-----------------Display money in pot-----------------
				String text = checkDisplayMoney(moneyFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  "  + text +"  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth()/2f + 12f, positionPotY + 28f);

			}else if(timeDelayWhenFinishByFold > 1.1f){
				// The middle stage only waits; each frame lowers the timer by the delta.
				timeDelayWhenFinishByFold -= world.getDelta();
			}else{
				// Snaps to exactly 1 once the timer is at or below 1.1, so the payout stage, which
				// tests equality with 1, runs on the next frame.
				if(timeDelayWhenFinishByFold > 1f){
					timeDelayWhenFinishByFold = 1f;
				}else
					if(timeDelayWhenFinishByFold == 1f){
						// Payout frame: the pot empties and its coins fly to the winner, largest
						// denominations first, each 0.25 s long and staggered by 0.075 s.
						timeDelayWhenFinishByFold -= world.getDelta();
						if(Config.SOUND)soundMoveChip.play();
						//-------------Delete all coin in pot---------------
						for(int i=0;i<MAX_NUMBER_COIN;i++){
							if(coinsInPot[i] != null){
								coinsInPot[i].deleteFromWorld();
								coinsInPot[i] = null;
							}
						}
						//------------Move coin to user win--------------------
						int[] coinConverter = this.convertMoneyToCoin(moneyFinishByFold/smallBlindBetMoney);
						int sumCoin = 0;
						int index = 0;
						for(int i=0;i<coinConverter.length;i++)
							sumCoin +=coinConverter[i];
						// Each winning coin starts higher in y by its remaining count times 3, so
						// the stack peels off one coin at a time.
						for(int i=0;i<coinConverter.length;i++){
							if(coinConverter[i] != 0){
								for(int j=0;j<coinConverter[i];j++){
									Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin*DISTANCE_EACH_COIN, valueCoins[i],0.8f + index*DELAY_EACH_COIN, 0f, XitoCoinWin.Group.FLY);
									coin.addToWorld();
									XitoPosition position = coin.getComponent(XitoPosition.class);
									XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] +20f - position.x, positionSeatsY[indexSeat] + 35f - position.y, index*DELAY_EACH_COIN,
											index*DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
									sumCoin --;
									index ++;
								}
							}
						}

						// Show win board and won amount for the winner
						String textWin = " + " + moneyWinByFold;
						// The local winner's board and number sit closer to the avatar than those
						// of other seats. The number starts tweening after 1 s for 3.75 s.
						if(indexSeat == 0 && isSeat){
							Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10f, positionSeatsY[indexSeat] + 10f, "win_board", 1, PokerAnimationFront.Type.NORMAL, 
									PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0f, false, 0);
							winboard.addToWorld();
							Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85f, positionSeatsY[indexSeat] + 65f, 4f, 0f, textWin, "yellow_number",0.6f, PokerNumber.Justification.CENTER, 0);
							textWinEntity.addToWorld();
							PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
						}else{
							Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45f, positionSeatsY[indexSeat] +35f, "win_board", 1, PokerAnimationFront.Type.NORMAL, 
									PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0f, false, 0);
							winboard.addToWorld();
							Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat]+ 45f, positionSeatsY[indexSeat] + 90f, 4f, 0f, textWin, "yellow_number",0.6f, PokerNumber.Justification.CENTER, 0);
							textWinEntity.addToWorld();
							PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
						}
						// The result label shows the winner's name and the amount won, centred at
						// y 240.
						String money = checkDisplayMoney(moneyWinByFold);
						String userName = "";
						if(users[seatWhenFinishByFold] != null)
							userName = users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).name;
						String text = userName + " : " + money;
						labelCardHint.setVisible(true);
						labelCardHint.setText("  "  + text +"  ");
						labelCardHint.pack();
						labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2 - labelCardHint.getWidth()/2f, 240f);
						labelMoneyInPot.setVisible(false);
					}else if(timeDelayWhenFinishByFold > 0){
						timeDelayWhenFinishByFold -= world.getDelta();	
					}else{
						// At the end, the winner's displayed money takes the value sent as
						// update_money.
						isFinishByFold = false;
						if(users[seatWhenFinishByFold] != null)
							users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
					}
			}
		}
	}

    /**
     * Clears action marks on the frame after finish_match. After 1.5 s it moves the pot and
     * reveals hidden cards, then runs each winner's scheduled payout display from its own
     * countdown.
     */
    private void _processFinishMatch() {
        if (isFinishMatch) {
            // Runs once per finish_match: every non-folded player loses its action mark and timer.
            isFinishMatch = false;
            for (int i = 0; i < 5; i++) {
                if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                    users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0F;
                    users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;

                    users[i].getComponent(XitoUserInfo.class).duration = 0F;
                }
            }
        }
        // After 1.5 s the pot label shows total_bet, all bets fly to the pot, and cards return to
        // normal state with the hint label hidden.
        if (isMoveCoinToPotWhenFinish) {
            if (timeDelayWhenFinishMatch > 0F) {
                timeDelayWhenFinishMatch -= world.getDelta();
            } else {
                isMoveCoinToPotWhenFinish = false;
                String text = checkDisplayMoney(currentTotalBet);
                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                _moveBetMoneyToPot();
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 5; j++) {
                        if (cardOfUser[i][j] != null) {
                            cardOfUser[i][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                        }
                    }
                }
                labelCardHint.setVisible(false);

                // Reveal the first (hidden) and last card of each player still in the match
                for (int i = 0; i < 5; i++) {
                    // Only rows filled by this finish_match are revealed, each mapped to its local
                    // seat.
                    if (seatWhenFinish[i] >= 0) {
                        int localSeat = (seatWhenFinish[i] - seat + 5) % 5;

                        // Another seat reveals its hidden cards. Slot 4 takes the last final card,
                        // and slot 0 gets whatever the five-card sum has left after the four known
                        // slots.
                        if (localSeat != 0) {
                            valueCardOfUser[localSeat][4] = cardsOfUserFinish[i][4];
                            // With final cards 3, 17, 25, 40 and 51 and known slots 17, 25, 40 and
                            // 51, slot 0 becomes 136 - 133 = 3.
                            valueCardOfUser[localSeat][0] = cardsOfUserFinish[i][0] + cardsOfUserFinish[i][1] + cardsOfUserFinish[i][2] + cardsOfUserFinish[i][3] + cardsOfUserFinish[i][4] - valueCardOfUser[localSeat][1] - valueCardOfUser[localSeat][2] - valueCardOfUser[localSeat][3] - valueCardOfUser[localSeat][4];
                            XitoPosition position1 = new XitoPosition();
                            if (cardOfUser[localSeat][0] != null) {
                                position1 = cardOfUser[localSeat][0].getComponent(XitoPosition.class);
                                cardOfUser[localSeat][0].deleteFromWorld();
                                cardOfUser[localSeat][0] = null;
                            }
                            cardOfUser[localSeat][0] = XitoEntityFactory.createCard(world, position1.x, position1.y, valueCardOfUser[localSeat][0], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_1);
                            cardOfUser[localSeat][0].addToWorld();

                            XitoPosition position4 = new XitoPosition();
                            if (cardOfUser[localSeat][4] != null) {
                                position4 = cardOfUser[localSeat][4].getComponent(XitoPosition.class);
                                cardOfUser[localSeat][4].deleteFromWorld();
                                cardOfUser[localSeat][4] = null;
                            }
                            cardOfUser[localSeat][4] = XitoEntityFactory.createCard(world, position4.x, position4.y, valueCardOfUser[localSeat][4], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_5);
                            cardOfUser[localSeat][4].addToWorld();
                        } else {
                            // A seated local player already sees slot 0 and slot 4, so only a
                            // viewer's local seat 0 is revealed here.
                            if (!isSeat) {
                                valueCardOfUser[localSeat][4] = cardsOfUserFinish[i][4];
                                valueCardOfUser[localSeat][0] = cardsOfUserFinish[i][0] + cardsOfUserFinish[i][1] + cardsOfUserFinish[i][2] + cardsOfUserFinish[i][3] + cardsOfUserFinish[i][4] - valueCardOfUser[localSeat][1] - valueCardOfUser[localSeat][2] - valueCardOfUser[localSeat][3] - valueCardOfUser[localSeat][4];
                                XitoPosition position1 = new XitoPosition();
                                if (cardOfUser[localSeat][0] != null) {
                                    position1 = cardOfUser[localSeat][0].getComponent(XitoPosition.class);
                                    cardOfUser[localSeat][0].deleteFromWorld();
                                    cardOfUser[localSeat][0] = null;
                                }
                                // The derived value is kept inside the card range 0..52 before it
                                // is used as a card value.
                                valueCardOfUser[localSeat][0] = Math.min(52, valueCardOfUser[localSeat][0]);
                                valueCardOfUser[localSeat][0] = Math.max(0, valueCardOfUser[localSeat][0]);
                                cardOfUser[localSeat][0] = XitoEntityFactory.createCard(world, position1.x, position1.y, valueCardOfUser[localSeat][0], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_1);
                                cardOfUser[localSeat][0].addToWorld();

                                XitoPosition position4 = new XitoPosition();
                                if (cardOfUser[localSeat][4] != null) {
                                    position4 = cardOfUser[localSeat][4].getComponent(XitoPosition.class);
                                    cardOfUser[localSeat][4].deleteFromWorld();
                                    cardOfUser[localSeat][4] = null;
                                }
                                cardOfUser[localSeat][4] = XitoEntityFactory.createCard(world, position4.x, position4.y, valueCardOfUser[localSeat][4], false, -1F, 0F, SCALE_CARD_OTHER, 0F, XitoCardInfo.Group.CARD_5);
                                cardOfUser[localSeat][4].addToWorld();
                            }
                        }
                    }
                }
            }
        }
        // Each winner row counts down on its own. Above 4 it waits; at 4 or less its display runs
        // once, money updates below 3, and at 0 the row ends and the pot label settles.
        for (int i = 0; i < 5; i++) {

            if (isProcessFinishMatch[i]) {

                int indexSeat = (seatWhenFinish[i] - seat + 5) % 5;

                if (timeProcessFinishMatch[i] > 4F) {
                    timeProcessFinishMatch[i] -= world.getDelta();
                } else {
                    if (timeProcessFinishMatch[i] > 0F) {
                        timeProcessFinishMatch[i] -= world.getDelta();
                        // One-time display for this winner: move-chip sound, every card dimmed to
                        // 0.3, the winner's cards at full brightness and back to normal state.
                        if (flagWhenFinish[i]) {
                            flagWhenFinish[i] = false;
                            if (Config.SOUND) soundMoveChip.play();
                            // Dim all cards, then highlight the winner's hand
                            for (int j = 0; j < 5; j++) {
                                for (int k = 0; k < 5; k++) {
                                    if (cardOfUser[j][k] != null) {
                                        cardOfUser[j][k].getComponent(XitoCardInfo.class).brightness = 0.3F;
                                    }
                                }
                            }
                            for (int j = 0; j < 5; j++) {
                                if (cardOfUser[indexSeat][j] != null) {
                                    cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).brightness = 1F;
                                }
                            }

                            for (int j = 0; j < 5; j++) {
                                if (cardOfUser[indexSeat][j] != null) {
                                    cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                                }
                            }

                            // The winner's key cards are found by value in its row and set to MARK
                            // state.
                            for (int j = 0; j < numberSignificantCardsFinish[i]; j++) {
                                for (int k = 0; k < 5; k++) {
                                    if (valueCardOfUser[indexSeat][k] == highestCardsOfUserFinish[i][j]) {
                                        if (cardOfUser[indexSeat][k] != null) {
                                            cardOfUser[indexSeat][k].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.MARK;
                                        }
                                    }
                                }
                            }

                            // Label reads "name : amount won : hand type" centred at y 240.
                            String typeCard = checkDisplayCardHint(handTypeUserFinish[i]);
                            String money = checkDisplayMoney(moneyWin[i]);

                            String userName = "";
                            if (users[seatWhenFinish[i]] != null) {
                                userName = users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).name;
                            }

                            String text = userName + " : " + money + " : " + typeCard;
                            labelCardHint.setVisible(true);
                            labelCardHint.setText("  " + text + "  ");
                            labelCardHint.pack();
                            labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 240F);

                            Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52F, positionSeatsY[indexSeat] - 43F, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4F, 4F, 0, true, 0);
                            animationPlayerWin.addToWorld();

                            // The winner's money_finish flies from the pot to its seat in fee
                            // units, one coin per 0.075 s, each taking 0.25 s.
                            int[] coinConverter = convertMoneyToCoin(moneyFinish[i] / smallBlindBetMoney);

                            int sumCoin = 0;
                            int index = 0;
                            for (int j = 0; j < coinConverter.length; j++) {
                                sumCoin += coinConverter[j];
                            }
                            int traceSumCoin = sumCoin;
                            // Coins fly from the pot to the winner's seat
                            for (int j = 0; j < coinConverter.length; j++) {
                                if (coinConverter[j] != 0) {
                                    for (int k = 0; k < coinConverter[j]; k++) {
                                        Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[j], index * DELAY_EACH_COIN + 0.8F, 0, XitoCoinWin.Group.FLY);
                                        coin.addToWorld();
                                        XitoPosition position = coin.getComponent(XitoPosition.class);
                                        XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 30 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25F, 0.25F, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                                        sumCoin -= 1;
                                        index += 1;
                                    }
                                }
                            }

                            // When part of the pot remains, the coins about to leave are redrawn
                            // as temporary coins from the top of the current stack, one expiring
                            // each 0.075 s, while the rest is rebuilt below.
                            if (currentTotalBet > moneyFinish[i]) {
                                int[] coinRemand = convertMoneyToCoin((currentTotalBet - moneyFinish[i]) / smallBlindBetMoney);
                                int sumCoinRemand = 0;
                                for (int j = 0; j < coinRemand.length; j++) {
                                    sumCoinRemand += coinRemand[j];
                                }

                                int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                                int sumCoinCurr = 0;
                                for (int j = 0; j < coinRemandConverter.length; j++) {
                                    sumCoinCurr += coinRemandConverter[j];
                                }

                                int indexCoin = 0;
                                int preSumCoin = sumCoinCurr;
                                // The number of temporary coins is the current coin count minus
                                // the remaining count. A pot of 5 coins leaving 2 draws 3.
                                if (sumCoinCurr > sumCoinRemand) {
                                    for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                        if (coinRemandConverter[j] != 0) {
                                            for (int k = 0; k < coinRemandConverter[j]; k++) {
                                                if (indexCoin < sumCoinCurr - sumCoinRemand) {
                                                    Entity coin = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - preSumCoin * DISTANCE_EACH_COIN, valueCoins[j], (indexCoin + 1) * DELAY_EACH_COIN, 0, XitoCoinInfo.Group.STAND);
                                                    coin.addToWorld();
                                                    indexCoin += 1;
                                                    preSumCoin -= 1;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // The pot total drops by this payout, and the tracked stack is rebuilt
                            // for what remains, appearing after the whole payout flight.
                            currentTotalBet -= moneyFinish[i];
                            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                                if (coinsInPot[j] != null) {
                                    coinsInPot[j].deleteFromWorld();
                                    coinsInPot[j] = null;
                                }
                            }
                            // Rebuild the pot stack from what remains
                            if (currentTotalBet > 0) {

                                int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);

                                int indexCoin = 0;
                                for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                    if (coinRemandConverter[j] != 0) {
                                        for (int k = 0; k < coinRemandConverter[j]; k++) {
                                            coinsInPot[indexCoin] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, XitoCoinInfo.Group.STAND);
                                            coinsInPot[indexCoin].addToWorld();
                                            indexCoin += 1;
                                        }
                                    }
                                }
                            }


                            // The won amount floats over a win board near the avatar, closer for
                            // the local winner as in the fold payout.
                            String textWin = " + " + moneyWin[i];

                            if (indexSeat == 0 && isSeat) {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10F, positionSeatsY[indexSeat] + 10F, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4F, 4F, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85F, positionSeatsY[indexSeat] + 65F, 4F, 0F, textWin, "yellow_number", 0.6F, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1F, -1, 3.75F, 0.25F, PokerEasing.Type.Linear);
                            } else {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45F, positionSeatsY[indexSeat] + 35F, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4F, 4F, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45F, positionSeatsY[indexSeat] + 90F, 4F, 0F, textWin, "yellow_number", 0.6F, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1F, -1, 3.75F, 0.25F, PokerEasing.Type.Linear);
                            }
                            // The pot label shows what is left for later winners, or hides when
                            // nothing is left.
                            if (currentTotalBet > 0) {
                                String textRemain = checkDisplayMoney(currentTotalBet);
                                labelMoneyInPot.setText("  " + textRemain + "  ");
                                labelMoneyInPot.pack();
                                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                            } else {
                                labelMoneyInPot.setVisible(false);
                            }
                        }

                        // One second into the display the avatar money takes the value sent as
                        // update_money.
                        if (timeProcessFinishMatch[i] < 3F) {
                            if (users[seatWhenFinish[i]] != null && users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money != moneyUnderAvarWhenFinish[i]) {
                                users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                            }
                        }
                    } else {
                        // The row is done: the winner's cards return to normal and the pot label
                        // is settled again.
                        isProcessFinishMatch[i] = false;
                        for (int j = 0; j < 5; j++) {
                            if (cardOfUser[indexSeat][j] != null) {
                                cardOfUser[indexSeat][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
                            }
                        }

                        if (currentTotalBet > 0) {
                            String textRemain = checkDisplayMoney(currentTotalBet);
                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12F, positionPotY + 28F);
                        } else {
                            labelMoneyInPot.setVisible(false);
                        }


                    }
                }
            }
        }
    }

	/**
	 * Moves the action buttons into the active row and parks the checkboxes. Raise takes the 640
	 * column when isRaiseAprear is true, otherwise all-in does, and call always goes to x 480
	 * because it copies the call checkbox's x.
	 */
	private void _showButtonControl(boolean isRaiseAprear) {
		_FoldTextButton.setPosition(_FoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		if (isRaiseAprear) {
			_RaiseTextButton.setPosition(_RaiseTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		} else {
			_AllinTextButton.setPosition(_AllinTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		}
		//Auto Button Action
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		// Checkboxes are parked whenever the action buttons are shown, since both share the same
		// columns.
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}

	/**
	 * Enables the five checkboxes, brings them to full alpha in the active row, and parks every
	 * action button so the player can queue a choice for the next turn.
	 */
	private void _showButtonControlAuto() {
		_FoldCheckBox.setDisabled(false);
		_CheckOrFoldCheckBox.setDisabled(false);
		_CheckCheckBox.setDisabled(false);
		_CallCheckBox.setDisabled(false);
		_CallAnyCheckBox.setDisabled(false);

		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r, _FoldCheckBox.getColor().g, _FoldCheckBox.getColor().b, 1f);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r, _CheckOrFoldCheckBox.getColor().g, _CheckOrFoldCheckBox.getColor().b, 1f);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r, _CheckCheckBox.getColor().g, _CheckCheckBox.getColor().b, 1f);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r, _CallCheckBox.getColor().g, _CallCheckBox.getColor().b, 1f);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r, _CallAnyCheckBox.getColor().g, _CallAnyCheckBox.getColor().b, 1f);

		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), HEIGHT_BUTTON_CONTROL);

		// Disable Control Action
		_FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		// Call is parked at the call checkbox's x, 480, which keeps it in its column even if it
		// was moved to 320 for option 1.
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}

	/**
	 * Shows or hides all twelve controls at once; used when the local player is removed for lack
	 * of money.
	 */
	private void _setVisibleControlButton(boolean isVisible) {
		_FoldTextButton.setVisible(isVisible);
		_CheckOrFoldTextButton.setVisible(isVisible);
		_CheckTextButton.setVisible(isVisible);
		_CallTextButton.setVisible(isVisible);
		_RaiseTextButton.setVisible(isVisible);
		_RaiseMinTextButton.setVisible(isVisible);
		_AllinTextButton.setVisible(isVisible);
		_FoldCheckBox.setVisible(isVisible);
		_CheckOrFoldCheckBox.setVisible(isVisible);
		_CheckCheckBox.setVisible(isVisible);
		_CallCheckBox.setVisible(isVisible);
		_CallAnyCheckBox.setVisible(isVisible);
	}

	/**
	 * Parks every action button at its home column, disables it and fades it to
	 * VALUE_ALPHA_BUTTON. This is the resting state between turns.
	 */
	private void _setDisableControlButton() {
		//Disable Control Action
		_FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

		// Disabled buttons still receive clicks, so every listener tests isDisabled itself before
		// sending.
		_FoldTextButton.setDisabled(true);
		_CheckOrFoldTextButton.setDisabled(true);
		_CheckTextButton.setDisabled(true);
		_CallTextButton.setDisabled(true);
		_RaiseTextButton.setDisabled(true);
		_RaiseMinTextButton.setDisabled(true);
		_AllinTextButton.setDisabled(true);

		_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckOrFoldTextButton.setColor(_CheckOrFoldTextButton.getColor().r, _CheckOrFoldTextButton.getColor().g, _CheckOrFoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
	}

	/**
	 * Parks, disables and fades the five checkboxes in their home columns.
	 */
	private void _setDisableControlButtonAuto() {
		_FoldCheckBox.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

		_FoldCheckBox.setDisabled(true);
		_CheckOrFoldCheckBox.setDisabled(true);
		_CheckCheckBox.setDisabled(true);
		_CallCheckBox.setDisabled(true);
		_CallAnyCheckBox.setDisabled(true);

		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r, _FoldCheckBox.getColor().g, _FoldCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r, _CheckOrFoldCheckBox.getColor().g, _CheckOrFoldCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r, _CheckCheckBox.getColor().g, _CheckCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r, _CallCheckBox.getColor().g, _CallCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r, _CallAnyCheckBox.getColor().g, _CallAnyCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
	}

	/**
	 * Locks or unlocks every control while the exchange board is open, without moving it or
	 * changing its alpha.
	 */
	private void _setDisableControlButtonWhenExchange(boolean isDisable) {
		_FoldTextButton.setDisabled(isDisable);
		_CheckOrFoldTextButton.setDisabled(isDisable);
		_CheckTextButton.setDisabled(isDisable);
		_CallTextButton.setDisabled(isDisable);
		_RaiseTextButton.setDisabled(isDisable);
		_RaiseMinTextButton.setDisabled(isDisable);
		_AllinTextButton.setDisabled(isDisable);

		_FoldCheckBox.setDisabled(isDisable);
		_CheckOrFoldCheckBox.setDisabled(isDisable);
		_CheckCheckBox.setDisabled(isDisable);
		_CallCheckBox.setDisabled(isDisable);
		_CallAnyCheckBox.setDisabled(isDisable);
	}

	/**
	 * Runs the frame timelines and world logic, then draws the background over the whole window
	 * and everything else inside the fitted viewport. Stages are drawn between batch.end and
	 * batch.begin, and the batch is left begun on return.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		_update();
		world.process();

		// Full-screen background, drawn without blending
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The background is opaque, so blending is off while it is drawn over the whole window.
		batch.disableBlending();
		batch.draw(background, 0, 0);
		// When the viewport is offset in y, fitPatch also fills the control strip outside it while
		// the control backdrop is shown.
		if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(), _BGControlImage.getWidth(), _BGControlImage.getHeight());
		}
		batch.enableBlending();
		batch.flush();

		// Game content inside the fitted viewport
		Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
		// Draw order inside the viewport: table sprites, back stage labels, cards, coins,
		// animations, avatars, win coins, front animations, numbers, chat preview, then the front
		// stage on top.
		batch.setColor(1f, 1f, 1f, 1f);
		spriteRenderSystem.setSpriteBatch(batch);
		spriteRenderSystem.process();
		batch.setColor(1f, 1f, 1f, 1f);
		// A stage draws with its own batch, so this batch is ended around each stage draw and
		// begun again after it.
		batch.end();
		backStage.draw();
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		batch.setColor(1f, 1f, 1f, 1f);
		coinRenderSystem.setSpriteBatch(batch);
		coinRenderSystem.process();
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		userRenderSystem.setSpriteBatch(batch, this.parent.getShaderBatch());
		userRenderSystem.process();
		batch.setColor(1f, 1f, 1f, 1f);
		coinWinRenderSystem.setSpriteBatch(batch);
		coinWinRenderSystem.process();
		animationFrontRenderSystem.setSpriteBatch(batch);
		animationFrontRenderSystem.process();
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		drawPreviewChat(batch);
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();
		// The front stage holds every board and control layer, so it is drawn last, over all
		// entities.
		frontStage.draw();
		batch.begin();
	}

	/**
	 * Shows and enables all seat buttons together, or hides and disables them.
	 */
	private void _setVisibleButtonChooseSeat(boolean isVisible) {
		for (int i = 0; i < 5; i++) {
			seatButtons[i].setDisabled(!isVisible);
			seatButtons[i].setVisible(isVisible);
		}
	}


	/**
	 * Opens or closes the join board by fading and scaling it. Touchability changes first in the
	 * sequence, so _updateJoinBoard sees the board open or closed on the very next frame.
	 */
	private void _showJoinBoardTable(boolean visible, boolean animated) {
		float alphaTo = visible ? 1f : 0f;
		float scaleTo = visible ? 1f : 0f;
		float duration = animated ? 0.3f : 0f;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;

		// Opening swings out and closing swings in; with animated false both take 0 s.
		if (alphaTo == 1f) {
			layerJoinBoard.addAction(Actions.sequence(
				Actions.touchable(touchEnabled),
				Actions.parallel(
					Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut)
				)));
		} else {
			layerJoinBoard.addAction(Actions.sequence(
				Actions.touchable(touchEnabled),
				Actions.parallel(
					Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn)
				)
			));
		}
	}

	/**
	 * Same animation for the join backdrop, without any touchable change; it never takes input.
	 */
	private void _showBackgroundJoinBoardTable(boolean visible, boolean animated) {
		float alphaTo = visible ? 1f : 0f;
		float scaleTo = visible ? 1f : 0f;
		float duration = animated ? 0.3f : 0f;

		if (alphaTo == 1f) {
			layerBackgroundJoinBoard.addAction(Actions.parallel(
				Actions.alpha(alphaTo, duration),
				Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut)
			));
		} else {
			layerBackgroundJoinBoard.addAction(Actions.parallel(
				Actions.alpha(alphaTo, duration),
				Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn)
			));
		}
	}
	
	
	
	
	/**
	 * Opens or closes the raise board in 0.25 s. Touchability changes first, and _updateRaiseBoard
	 * reads it as the board's open state.
	 */
	private void _showRaiseBoardTable(boolean visible, boolean animated) {
        final float alphaTo = visible ? 1f : 0f;
        final float s = visible ? 1f : 0f;
        final float duration = animated ? 0.25f : 0f;
        
        Touchable touchEnable = visible ? Touchable.enabled : Touchable.disabled;
        
        if (alphaTo == 1f) {
            layerRaiseBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingOut))));
        } else {
            layerRaiseBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingIn))));
        }
    }
	
	/**
	 * Opens or closes the exchange board in 0.3 s. Touchability changes first, and
	 * _updateExchangeBoard reads it as the board's open state.
	 */
	private void _showExchangeBoardTable(boolean visible, boolean animated) {
        final float alphaTo = visible ? 1f : 0f;
        final float s = visible ? 1f : 0f;
        final float duration = animated ? 0.3f : 0f;
        
        Touchable touchEnable = visible ? Touchable.enabled : Touchable.disabled;
        
        if (alphaTo == 1f) {
            layerExchangeBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingOut))));
        } else {
            layerExchangeBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingIn))));
        }
    }
	
	
	/**
	 * Enables or disables every seat button without changing its visibility.
	 */
	private void _setDisableButton(boolean isDisable) {
		for(int i = 0; i < 5; i++) seatButtons[i].setDisabled(isDisable);
	}
	
	
	
	
	/**
	 * Clears match entities first, then match UI and timelines; both run at start-up and on every
	 * new or reset match.
	 */
	private void _resetMatch() {
		_resetEntity();
		_resetUI();
	}
	
	/**
	 * Deletes every entity in the card, coin and animation groups, resets every avatar's timer and
	 * mark, and nulls the tracked arrays. The avatars themselves stay.
	 */
	private void _resetEntity() {
		
		
		// The group manager collects entities across all seats, including temporary and flying
		// ones that the arrays do not track.
		Array<Entity> entityCards = world.getManager(GroupManager.class).getEntities("cards");
		for(Entity entity : entityCards) {
			entity.deleteFromWorld();
		}
		
		
		Array<Entity> entityHandCoins = world.getManager(GroupManager.class).getEntities("coin");
		for(Entity hand : entityHandCoins) {
			hand.deleteFromWorld();
		}
		
		Array<Entity> entityAnim = world.getManager(GroupManager.class).getEntities("animation_6h");
		for(Entity anim : entityAnim) {
			anim.deleteFromWorld();
		}
		
		 // Players keep their seats across matches; only timer, mark duration and action are
		 // cleared.
		 for(int i = 0; i < 5; i++) {
			  if(users[i] != null) {
				  users[i].getComponent(XitoUserInfo.class).duration = 0f;
				  users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
				  users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
			  }
		 }
		
		// The arrays only referenced entities that were just deleted, so they are simply nulled.
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 5; j++) {
				cardOfUser[i][j] = null;
			}
		}
		
		
		
		for(int i = 0; i < coinsInPot.length; i++) {
			coinsInPot[i] = null;
		}
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < MAX_NUMBER_COIN; j++) {
				coinsBet[i][j] = null;
			}
		}
				
	}
	
	/**
	 * Puts every match counter, flag and timeline back to its start: slot 2, empty pot, no turn,
	 * no queued choice, no finish in progress, and choose cards touchable again.
	 */
	private void _resetUI() {
		
		// The next deal starts filling at slot 2.
		currentNumberCard = 2;
		for(int i = 0; i < 5; i++) labelTextMoney[i].setVisible(false);
		labelMoneyInPot.setVisible(false);
		timeDelayCardHint = 0;
		isShowCardHint = false;
		labelCardHint.setVisible(false);
		
		currentTotalBet = previewTotalBet = 0;
		_isFold = _isCheck = _isCheckOrFold = _isCall = _isCallAny = _isShowRaiseBoard =  false;
		betTurn = -1;
		playerBet = -1;
		isMinusTimeDelayNewRound = false;
		
		
		
		// reset check boxes
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
		
		// Re-arms the choose-card board for the next hand's single pick.
		chooseCard1.setTouchable(Touchable.enabled);
		chooseCard2.setTouchable(Touchable.enabled);
		
		timeDelayWhenFinishMatch = 0f;
		isMoveCoinToPotWhenFinish = false;
		isFinishMatch = false;
		
		for(int i = 0; i < 5; i++) {
			isProcessFinishMatch[i] = false;
			timeProcessFinishMatch[i] = 0f;
		}
		
		isFinishByFold = false;
		timeDelayWhenFinishByFold = 0f;
	}
	
	/**
	 * Sets every timer duration to -1 after the local player acts, ending all timers on this
	 * client until the next turn starts one.
	 */
	private void _removeTimeBarAllUser() {
		 for(int i = 0; i < 5; i++) {
			  if(users[i] != null) {
				  users[i].getComponent(XitoUserInfo.class).duration = -1f;
			  }
		 }
	}
	
	
	
	// Support buttons
	
	private void turnOnButton(Button button) {
		// Makes a button usable by enabling and showing it; turnOffButton below is the reverse.
		button.setDisabled(false);
		button.setVisible(true);
	}
	
	/**
	 * Hides and disables a button, used for stand up after a click and while unseated.
	 */
	private void turnOffButton(Button button) {
		button.setDisabled(true);
		button.setVisible(false);
	}
	
	// Others 
	
		@Override
		protected synchronized  void onChatHandle(String sender, String content) {
			// Queues an incoming chat line for the preview and for the chat board. The preview
			// line starts at x 580, 30 above the last queued line in y, or at y 23 when the queue
			// is empty.
			if(messageQueue.size() > 0) {
				messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y + messageDistance));	
			} else  {
				messageQueue.add(new Message(sender, content, 580, 23));
			}
			
			// The board copy is wrapped to 490 minus the sender's width, so the content column
			// fits next to the sender label.
			String reduceString = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
			newMessages.add(new Message(sender, reduceString, 0, 0));
	    }
		
		private void drawPreviewChat(SpriteBatch batch) {
			// Draws the preview lines clipped to a 165 by 35 box at (575, 10). The batch is
			// flushed before pushing the scissor and before popping it, so only these lines are
			// clipped.
			batch.flush();
			Rectangle scissor = new Rectangle();
		    // Clip rectangle in world units; calculateScissors turns it into window pixels for the
		    // current viewport.
		    Rectangle bound = new Rectangle(575,10,165,35);
			ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
			ScissorStack.pushScissors(scissor);
			
		 	for(int i = 0; i < messageQueue.size(); i++) {
		 		// Sender in the teal used for sender labels in the chat board, followed 5 units
		 		// further along x by the content in white.
		 		font13.setColor( 0X02/255f,0XCA/255f,0XB0/255f, 1f);
		 		BitmapFont.TextBounds textBound =  font13.getBounds(messageQueue.get(i).sender);
		 		font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
		 		
		   		font13.setColor(Color.WHITE);
		   		
		   		font13.draw(batch,messageQueue.get(i).content, messageQueue.get(i).x + textBound.width +5, messageQueue.get(i).y);
		   		
		     }
		 	
		 	batch.flush();
			ScissorStack.popScissors();
		}
		

	/**
	 * Toggles the back options panel. Scale exactly 0 counts as closed and anything else as open,
	 * so pressing during an animation reverses it.
	 */
	@Override
	protected void onBackPressed() {
		if(backOptionsTable.getScaleX() == 0.0f) {
			backOptionsTable.clearActions();	
    		backOptionsTable.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();	
    		backOptionsTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));
		}
		
	}

	/**
	 * Disposes only the card atlas this state created itself; assets loaded through the
	 * AssetManager are left to the manager.
	 */
	@Override
	public void unload() {
		if (cardAtlas != null) {
			cardAtlas.dispose();
			cardAtlas = null;
		}
	}
	
	/**
	 * Nothing to pause or resume here.
	 */
	@Override
	protected void onPause() {
		
	}
	
	@Override
	protected void onResume() {
		
	}

	
	// Support function
	
	private String checkDisplayMoney(long _money) {
		
		// Formats money for labels. Values under 1000 print as whole numbers, and larger values
		// are shortened to K, M or B with at most two decimals.
		String result = "";
		if(_money >= 1000) {
			String dv = null;
			double temp = _money;
			
			// Divides by 1000 and steps the suffix K, M, B until the value rounds under 1000. For
			// 1234567, 1234.567 K becomes 1.234567 M and prints "1.23M".
			while(true) {
				// The 999.995 bound moves a value to the next suffix before "%.2f" would round it
				// up to 1000.00. For example, 999996 becomes 0.999996 M and prints "1M" rather
				// than "1000K".
				temp = temp/1000;
				if(dv == null) dv = "K";
    			else if(dv.equals("K")) dv = "M";
    			else if(dv.equals("M")) dv = "B";
    			if(temp < 999.995 || dv.equals("B")) break;
    		}
			
			// Trailing zeros are trimmed: 2000 gives "2.00", which loses ".00" and prints "2K",
			// and 1500 gives "1.50", which loses one "0" and prints "1.5K".
			String resultTemp =  String.format("%.2f", temp);
			if(resultTemp.endsWith("00")) resultTemp = resultTemp.substring(0, resultTemp.length() - 3);
    		else if(resultTemp.endsWith("0")) resultTemp = resultTemp.substring(0, resultTemp.length() - 1);
    		result = resultTemp + dv;
		} else {
			result = Long.toString(_money);
		}
		
		return result;
	}
	
	/**
	 * Splits an amount in fee units into counts per denomination of valueCoins, largest first,
	 * then caps the total at MAX_NUMBER_COIN. For 1234 the counts are one each of 1000, 200, 20
	 * and 10 and two of 2, six coins in all.
	 */
	private int[] convertMoneyToCoin(long money) {
		int[] results = new int[15];
		// Each later count is taken from what the earlier denominations leave, as in a greedy
		// change-making split.
		results[0] = (int) (money/valueCoins[0]);
		for(int i = 1; i < results.length; i++) {
			long tempMoney = money;
			for(int j = 0; j < i; j++) {
				tempMoney = tempMoney - results[j]*valueCoins[j];
			}
			results[i] = (int) (tempMoney/valueCoins[i]);
		}
		
		// The cap then walks from the largest denomination down, so the smallest coins are dropped
		// first. 18888 needs one coin of each of the 13 smallest values, and the final 1 is
		// dropped to keep 12.
		if(results[0] > MAX_NUMBER_COIN) results[0] = MAX_NUMBER_COIN;
		for(int i = 1; i < results.length; i++) {
			int sum = 0;
			for(int j = 0; j < i; j++) {
				sum += results[j];
			}
			// A count never goes below 0 once the running total has reached the cap.
			results[i] = Math.min(MAX_NUMBER_COIN - sum, results[i]);
			if(results[i] < 0) results[i] = 0; 
		}
		return results;
	}
	
	/**
	 * Maps hand type codes 0..9 from the server to the Vietnamese hand names shown in the hint and
	 * result labels.
	 */
	private String checkDisplayCardHint(int value) {
		String result = "";
		switch (value) {
			case 0:
				result = " Mậu Thầu ";
			break;
			case 1:
				result = " Đôi ";
			break;
			case 2:
				result = " Thú ";
			break;
			case 3:
				result = " Xám chi ";
			break;
			case 4:
				result = " Sảnh ";
			break;
			case 5:
				result = " Thùng ";
			break;
			case 6:
				result = " Cù lũ ";
			break;
			case 7:
				result = " Tứ quý ";
			break;
			case 8:
				result = " Thùng phá sảnh ";
			break;
			case 9:
				result = " Thùng phá sảnh lớn ";
			break;
			// Any other code gives an empty string, so the label shows no hand name.
			default:
			break;
		}
		
		return result;
	}
	
	/**
	 * Updates the local player's avatar URL in its cloud component, only while seated and the
	 * avatar entity exists.
	 */
	@Override
	public void onChangeAvatar(String url) {
		if(isSeat && seat >= 0 && users[seat] != null) {
			PokerCloud cloud = users[seat].getComponent(PokerCloud.class);
			if(cloud != null) cloud.url = url;
		}
	}

	/**
	 * Sets the local player's displayed money, only while seated.
	 */
	@Override
	public void onChangeMoney(long _money) {
		if(isSeat && seat >= 0 && users[seat] != null) {
			XitoUserInfo player = users[seat].getComponent(XitoUserInfo.class);
			if(player != null) player.money = _money;
		}
		
	}
	/**
	 * Adds a bonus to the displayed money of the given server seat, if a player sits there.
	 */
	@Override
	public void onBonusMoney(int _seat, long _money) {
		 if(_seat >= 0 && users[_seat] != null ) {
			 XitoUserInfo player = users[_seat].getComponent(XitoUserInfo.class);
			 if(player != null) player.money += _money;
		 }
	}
	/**
	 * Returns the local player's server seat while seated and -1 otherwise.
	 */
	@Override
	public int getMySeat() {
		return isSeat ? seat : -1;
	}

}
