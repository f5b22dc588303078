/*
 * Runs the client side of a nine-seat Texas hold'em table. Server commands reach
 * onUpdateResponseQueue, which sets state fields and creates card, chip and animation entities in
 * an Artemis world. Button listeners send SmartFox requests back. Each frame, onRender first runs
 * _update, whose timers stage delayed effects such as dealing sounds, chip moves to the pot and
 * winner payouts. It then processes the world and draws the passive render systems between the two
 * scene2d stages. users is indexed by global server seat; screen slots use (global - seat + 9) %
 * 9, so the viewer's own seat is always slot 0.
 */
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
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardWinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardealingSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinWinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerSceneSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputMultiplexer;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.util.List;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.poker.components.PokerCardWin;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

/**
 * Builds on GameState, which supplies the world, both stages, connector, parent and the invite
 * button used below. initialize must run after load's queued assets are ready, because it fetches
 * them with AssetManager.get.
 */
public class PokerGameState extends GameState {

	/**
	 * Drawn over the whole screen with blending off, as the first layer of every frame in
	 * onRender.
	 */
	private TextureRegion background; // background image
	private NinePatch patch;
	/**
	 * Nine-patch drawn behind the control bar, only while the control background is visible and
	 * the viewport is letterboxed vertically (viewport y > 0).
	 */
	private NinePatch fitPatch; // "fit" patch

	private BitmapFont font13;

	/**
	 * Chat preview lines under the chat box. Each Message carries its own x and y. While more than
	 * one is queued, onUpdate scrolls the whole queue up by messageDistance and then holds for 3
	 * seconds.
	 */
	private Vector<Message> messageQueue;
	/**
	 * Full chat history shown on the chat board, newest first; onUpdate rebuilds the board's table
	 * from it.
	 */
	private Vector<Message> messages;
	/**
	 * Messages received but not yet on the board. onUpdate moves them into messages one per frame,
	 * and only while the chat board is fully opaque.
	 */
	private Vector<Message> newMessages; // new messages

	private StateLoader loader;
	/**
	 * Render systems. _initWorld registers most of them as passive, so world.process skips them
	 * and onRender calls each process itself in a fixed layer order.
	 */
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

	/**
	 * Avatar entities indexed by global server seat, not by screen slot; null marks an empty seat.
	 * Screen slots come from (userInfo.seat - seat + 9) % 9.
	 */
	private Entity[] users;
	/**
	 * Dealer button sprite. It is replaced on each player_role and slides to the new slot when
	 * _reseatingUsers rotates the view.
	 */
	private Entity dealer;

	/**
	 * Seconds between two dealt cards. It is also the flight time of each dealt card and the
	 * spacing of the dealing sound ticks.
	 */
	public static float DISTANCE_BETWEEN_DEALCARD = 0.15f;
	/**
	 * Lead time in seconds before the first dealt card leaves the table centre.
	 */
	public static float DELAY_DEALCARD = 0.5f;
	/**
	 * Seconds an action or blind marker is kept on a player (timeRendererAfterAction) after a bet
	 * or blind.
	 */
	public static float MAX_TIME_CONTROL_BET = 10f;
	/**
	 * Cap on chips in one stack. convertMoneyToCoin never returns more than this many, which keeps
	 * every stack within the coinsBet and coinsInPot rows.
	 */
	public static int MAX_NUMBER_COIN = 12;
	/**
	 * Vertical step in world units between chips in a stack.
	 */
	public static float DISTANCE_EACH_COIN = 3f;
	/**
	 * Stagger in seconds between the starts of consecutive chip flights.
	 */
	public static float DELAY_EACH_COIN = 0.075f;
	/**
	 * Pause after new_round before chips move to the pot and the next turn starts; the first
	 * turn's timer is shortened by the same amount.
	 */
	public static float DELAY_WHEN_NEW_ROUND = 1.2f;
	/**
	 * Flight time in seconds of a chip going to a bet spot or the pot.
	 */
	public static float TIME_COIN_FLY = 0.25f;
	/**
	 * Alpha given to disabled action buttons and check boxes.
	 */
	public static float VALUE_ALPHA_BUTTON = 0.2f;
	/**
	 * y of the shown control row; buttons placed here are on screen.
	 */
	public static float HEIGHT_BUTTON_CONTROL = 420f;
	/**
	 * y of the parked control row; helpers move hidden buttons here.
	 */
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
	public static float MAX_SCALE_CARD = 0.88f;

	/**
	 * Chip denominations from largest to smallest, in units of the small blind. convertMoneyToCoin
	 * splits an amount greedily in this order.
	 */
	public int[] valueCoins = new int[15]; // các mệnh giá của chips

	/**
	 * Global seat the view is rotated around: the viewer's own seat after player_seat, 0 before
	 * that.
	 */
	private int seat = 0; // vi`tri` ban dau`
	/**
	 * Global seat picked on the last seat button. It is held until the join board's OK sends it in
	 * _sendRequestPlayerSeat.
	 */
	private int indexWhenChooseSeat = 0; // vi`tri` ma user chon
	/**
	 * Rotation base for the seat buttons: button i maps to global seat (oldSeat + i) % 9. standUp
	 * sets it to the seat just left, so the buttons still match the rotated table.
	 */
	private int oldSeat = 0;
	/**
	 * Gates the leave request, the invite button and the control layouts; out_of_money and
	 * player_leave clear it when the viewer's own seat is removed.
	 */
	private boolean isSeat = false; // da~ ngoi? vao bang chua
	/**
	 * Own profile read from table_info. It is reused when player_seat creates the viewer's avatar.
	 */
	private String name = "";
	private String id = "";
	private String avatarUrl = "";

	/**
	 * One button per screen slot, shown only over free chairs.
	 */
	private Button[] seatButtons; // button cho ngoi;
	/**
	 * Control bar background. Its visibility marks a hand in which the seated viewer takes part;
	 * onRender and onUpdate read it.
	 */
	private Image _BGControlImage;
	private TextButton standupButton; // button stand up
	private TextButton backButton; // button back
	private TextButton quitButton; // button quit
	private Button exchangeButton; // button mua them
	private Button chatButton;

	/**
	 * Global seats from player_role, turned into screen slots when the dealer button and blind
	 * chips are placed.
	 */
	private int dealerID;
	private int smallBlindID;
	private int bigBlindID;

	/**
	 * State sent with player_seat; 1 moves the control buttons onto the shown row at once.
	 */
	private int state;
	/**
	 * Bet codes sent as bet_choice and read back in player_bet: 1 check, 2 call, 3 fold, 4 raise.
	 */
	private int betChoice;
	/**
	 * Option from bet_turn that picks the layout in _processBetTurn. 0 enables Check and both
	 * Raise buttons, 1 enables Call and the raise buttons, 2 enables only Fold and All in.
	 */
	private int betOption;
	/**
	 * 0 before the flop, then 1 to 3 after the flop, turn and river, and 4 after the last
	 * community card. card_hint is shown only when it is above 0.
	 */
	private int betRound;

	/**
	 * Seconds left before the chat preview scrolls again; set to 3 after each scroll step.
	 */
	private float delayPreviewMessage;

	/**
	 * Chat history panel. It starts at scale 0 and is scaled in by the chat button and out by its
	 * close button.
	 */
	private Table chatBoard;
	private Table backOptionsTable;
	private TextField chatField;

	/**
	 * Board layers stacked in stackUI. They are hidden by scale 0, and their touchable flag tells
	 * the _update*Board methods whether they are open.
	 */
	private Table layerJoinBoard;
	private Table layerLableTextMoney;
	private Table layerRaiseBoard;
	private Table layerExchangeBoard;
	private Table layerBackgroundJoinBoard;
	private Image _raiseBoardBackground;

	/**
	 * Bet amount labels indexed by screen slot, placed 28 units above each bet chip stack.
	 */
	private Label[] labelTextMoney;
	private Stack stackUI;
	/**
	 * Label used for the hand-name hint and for winner text at finish.
	 */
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
	/**
	 * Vertical spacing of preview chat lines. Each scroll step moves the queue by exactly this
	 * much.
	 */
	int messageDistance;

	/**
	 * Time spent in the current 0.5 second scroll step.
	 */
	private float time;
	/**
	 * Auto-action check box flags. At most one is set; _processBetTurn acts on it when the
	 * viewer's turn comes and then clears all five.
	 */
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	/**
	 * Tracks the Raise button's two clicks: the first opens the raise board, the second sends the
	 * picked amount.
	 */
	private boolean _isShowRaiseBoard;

	/**
	 * Amount of the latest player_bet; that many chips fly from the seat to its bet spot.
	 */
	private long betMoney;
	/**
	 * raise_max and raise_min from bet_turn. They bound the raise slider and label the Raise
	 * buttons.
	 */
	private long valueRaiseMax;
	private long valueRaiseMin;
	/**
	 * Raise amount picked on the board. _updateRaiseBoard derives it from the inverted vertical
	 * slider every frame the board is open.
	 */
	private int valueCurrentRaise;
	/**
	 * Amount to call from bet_turn, shown on the Call button; _resetUI sets it back to the small
	 * blind.
	 */
	private long moneyForCall;

	/**
	 * Edge flags for the three boards. Each _update*Board sets up its slider on the first frame
	 * the board becomes touchable, then refreshes the labels on every later frame, and clears the
	 * flag once the board is untouchable again.
	 */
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

	/**
	 * The viewer's two hole card values from deal_card. Hints and finish highlights match cards by
	 * these values.
	 */
	private int[] valueDealcards;
	/**
	 * Community card values. -1, set in _resetUI, marks a card not yet shown, and open_card uses
	 * that to pick the next stage.
	 */
	private int[] valueCommunityCards;

	/**
	 * Dealing sound timer. It starts at the time the last dealt card lands. timeBegineDealCard is
	 * that time minus the lead DELAY_DEALCARD, and preTimeTotalDealCard holds the previous frame's
	 * value so crossings can be detected.
	 */
	private float timeTotalDealCard;
	private float timeBegineDealCard;
	private float preTimeTotalDealCard;
	private boolean isSoundDealCard;
	
	/**
	 * The viewer's face-up hole cards; they exist only while seated.
	 */
	private Entity[] dealCards;
	private Entity[] communityCards;
	/**
	 * Face-down cards on the first three community slots, shown until the flop.
	 */
	private Entity[] downFlopCards;
	/**
	 * Bet chip stacks indexed by screen slot, then by stack position.
	 */
	private Entity[][] coinsBet;
	/**
	 * Pot chip stack. It is rebuilt from scratch whenever the pot total changes.
	 */
	private Entity[] coinsInPot;
	/**
	 * Face-down cards in front of each player, indexed by global seat.
	 */
	private Entity[][] dealingCard;
	
	/**
	 * x of the five community slots; all share positionYCommunityCards.
	 */
	private float[] positionXCommunityCards;
	private float positionYCommunityCards;
	
	/**
	 * Per-slot anchors filled in _init; slot 0 is the viewer's own position.
	 */
	private float[] positionSeatsX;
	private float[] positionSeatsY;
	
	private float[] positionDealerX;
	private float[] positionDealerY;
	
	private float[] positionDealingCardX;
	private float[] positionDealingCardY;
	
	private float[] positionBetCoinX;
	private float[] positionBetCoinY;
	
	/**
	 * Scratch chip counts per screen slot, used to time flights to the pot.
	 */
	private int[] totalCoinBetEachUser;
	
	/**
	 * Pot x positions (all 390) and the y of the pot stack's first chip.
	 */
	private float[] positionPotX;
	private float positionPotY;

	/**
	 * Timers and flags for the staged sequences run from _update. A server command raises each
	 * flag, and its timer clears it when it runs out.
	 */
	private float timeDelayWhenNewRound = 0;
	private float timeDelayWhenBetTurn = 0;
	private float timeDelayWhenFinishMatch = 0;
	private boolean isDelayWhenNewRound = false;
	private boolean isMoveCoinToPot = false;
	private boolean isDelayWhenBetTurn = false;
	private boolean isFinishMatch = false;
	
	/**
	 * Hand hint data from card_hint, shown by _updateCardHint after a one second delay.
	 */
	private float timeDelayCardHint = 0;
	private boolean isShowCardHint = false;
	private int typeCardHint = 0;
	private int[] highestCardHint = new int[5];
	private int numberSignicantCards = 0;
	
	/**
	 * Data for a hand won because everyone else folded; _processFinishByFold plays it out over 3
	 * seconds.
	 */
	private float timeDelayWhenFinishByFold = 0;
	private boolean isFinishByFold = false;
	private int seatWhenFinishByFold;
	private int moneyWinFinishRealByFold;
	private long moneyWinWhenFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;
	/**
	 * One entry per game_result item. Each winner's countdown decides when its payout plays.
	 */
	private float[] timeProcessFinishMatch = new float[9];
	private boolean[] isProcessFinishMatch = new boolean[9];

	private boolean isMoveCoinToPotWhenFinish = false;

	/**
	 * Per-result data from finish_match: seat, payout amounts, final balance and the cards that
	 * make the hand.
	 */
	private int[] seatWhenFinish = new int[9];
	private long[] moneyWinFinishReal = new long[9];
	private long[] moneyWinWhenFinish = new long[9];
	private long[] moneyUnderAvarWhenFinish = new long[9];
	private long[] moneyTotalWhenFinish = new long[9];
	/**
	 * Set when a payout is scheduled and cleared on its first active frame, so the payout effects
	 * run once.
	 */
	private boolean[] flagWhenFinish = new boolean[9];

	private int cardsOfUserFinish[][] = new int[9][2];
	private int highestCardsOfUserFinish[][] = new int[9][5];
	private int handTypeUserFinish[] = new int[9];
	private int numberSignificantCardsFinish[] = new int[9];

	/**
	 * Small face-up cards shown at another winner's seat during its payout.
	 */
	private Entity cardWin[][] = new Entity[9][2];
	
	private boolean isMatchPlaying = false;

	/**
	 * Turn length in milliseconds; player_role replaces it with bet_time.
	 */
	private int timeBet = 20000;

	/**
	 * Pot total from the server. previewTotalBet keeps the total from before the latest new_round,
	 * so the old pot can be drawn under the incoming chips.
	 */
	private long currentTotalBet = 0;
	private long previewTotalBet = 0;

	/**
	 * Pot totals recorded for bet rounds 1 to 4.
	 */
	private long[] totalBetEachRound = new long[4];

	/**
	 * Blind amounts and balances from player_role, shown as the blind labels and avatar money.
	 */
	private long smallBlindTotalMoney;
	private long bigBlindTotalMoney;
	private long bigBlindBetMoney;

	/**
	 * Small blind in money units. Every chip conversion divides by it, and it is the step of the
	 * raise and exchange sliders. It stays 1 until table_info sets table_fee.
	 */
	private int smallBlindBetMoney = 1;

	private Sound soundMoveChip;
	private Sound soundDealCard;
	private Sound soundPlayerFold;
	private Sound soundPlayerTurn;
	private Sound soundPlayerBet;

	/**
	 * Global seat whose turn it is, -1 when none; playerBet is the seat of the latest player_bet.
	 */
	private int betTurn = -1;
	private int playerBet = -1;

	/**
	 * Set while a bet-turn delay is counting down, so _processBetTurn shortens the turn timer by
	 * DELAY_WHEN_NEW_ROUND.
	 */
	private boolean isMinusTimeDelayNewRound = false;

	/**
	 * Grace time after game.turn_time_out is sent, before the turn timer is cleared.
	 */
	private float delayRenderTimebarWhenDis = 0f;
	private Label tableFee;

	/**
	 * Join board data from choose_seat. _joinBoardCurrentMoney comes from the slider and is sent
	 * as money_join.
	 */
	private ProgressBar _joinBoardProgressbar;
	private long _joinBoardCurrentMoney;
	private long _joinBoardTotalMoney;
	private long _joinBoardMinMoney;
	private long _joinBoardMaxMoney;

	/**
	 * Exchange board data from request_exchange_money; exchangeCurMoney is what
	 * game.exchange_money sends.
	 */
	private ProgressBar _exchangeBoardProgressbar;
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardTotalMoney;
	private Label _exchangeBoardMinMoney;
	private Label _exchangeBoardMaxMoney;
	private long exchangeCurMoney;
	private long exchangeTotalMoney;
	private long exchangeMinMoney;
	private long exchangeMaxMoney;

	/**
	 * Raise board widgets, refreshed by _updateRaiseBoard while the board is open.
	 */
	private ProgressBar _raiseBoardProgressbar;
	private Label _raiseBoardCurrentMoney;
	private Label _raiseBoardMinMoney;
	private Label _raiseBoardMaxMoney;

	/**
	 * Only allocates fixed-size arrays; every 9 follows the seat count. Work that needs assets
	 * waits for initialize.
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
		// The loader looks up UI regions and patches by name for all UI built later.
		loader = new StateLoader(parent, new String[] { "data/casino/ui.pack" });
	}

	@Override
	public void load() {
		// Queues atlases and sounds asynchronously; initialize fetches them later with get.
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

	@Override
	protected void initialize() {
		// Order matters. _init fills the positions that _initUI's labels use, _initWorld creates
		// userHandlerSystem before _initInputProcessor adds it, and _resetMatch touches labels and
		// check boxes built in _initUI.
		_init();
		_initSound();
		_initWorld();
		_initUI();
		_initInputProcessor();
		_createBackgroundScene();
		_resetMatch();
	}

	private void _initSound() {
		// Keeps the loaded sounds; each is played only while Config.SOUND is on.
		AssetManager asset = parent.getAssetManager();
		soundMoveChip = asset.get("data/sfx/poker_move_chips.mp3", Sound.class);
		soundDealCard = asset.get("data/sfx/poker_new_card.mp3", Sound.class);
		soundPlayerFold = asset.get("data/sfx/poker_player_fold.mp3", Sound.class);
		soundPlayerTurn = asset.get("data/sfx/poker_player_turn.mp3", Sound.class);
		soundPlayerBet = asset.get("data/sfx/poker_post_bet.mp3", Sound.class);
	}

	private void _init() {
		// Resets seating and fills the layout tables. background and fitPatch are fetched only
		// when null, so running this again reuses them.
		seat = 0;
		oldSeat = 0;
		isSeat = false;
		isMatchPlaying = false;
		if (background == null)
			background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class)
					.findRegion("background");
		if (fitPatch == null)
			fitPatch = loader.assignPatch("fit");

		font13 = FontFactory.getFont15();

		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();

		// A fresh array on each initialize drops references to entities from an earlier session.
		users = new Entity[9];

		// Avatar anchor per screen slot. Chip launch points, blind chips, dealt cards and win
		// effects are offsets from these.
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

		// Shifts every avatar anchor 7.5 units right; the chairs in _createBackgroundScene keep
		// the unshifted values.
		for (int i = 0; i < 9; i++)
			positionSeatsX[i] = positionSeatsX[i] + 7.5f;

		// the two bottom seats (4 and 5) keep their Y position
		for (int i = 0; i < 9; i++)
			if (i != 4 && i != 5)
				positionSeatsY[i] = positionSeatsY[i] - 5;

		// Dealer button spot per screen slot.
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

		// Resting spot of each player's face-down cards per screen slot.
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

		// Base of each slot's bet chip stack; labelTextMoney sits 28 units above it.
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

		// Five community slots, 68 units apart.
		positionXCommunityCards[0] = 229;
		positionXCommunityCards[1] = 297;
		positionXCommunityCards[2] = 365;
		positionXCommunityCards[3] = 433;
		positionXCommunityCards[4] = 501;
		positionYCommunityCards = 165;

		// Pot location; chips stack downward from positionPotY, 3 units per chip.
		positionPotX[0] = 390;
		positionPotX[1] = 390;
		positionPotX[2] = 390;
		positionPotY = 126;
		// Largest first, because convertMoneyToCoin takes denominations in index order.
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


    private void _initWorld() {
        // Non-passive systems run inside world.process, in the order they are registered here.
        // Systems passed true are stored as passive and run only when onRender calls them.
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerZIndexHandlerSceneSystem());
        world.setSystem(new PokerZIndexHandlerCardSystem());
        world.setSystem(new PokerZIndexHandlerCardWinSystem());
        world.setSystem(new PokerZIndexHandlerCardealingSystem());
        world.setSystem(new PokerZIndexHandlerCoinWinSystem());
        world.setSystem(new PokerZIndexHandlerCoinSystem());
        world.setSystem(new PokerAnimationTweeningSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerAvatarDownloaderSystem(parent.getPlatformResolver()));
        cardRenderSystem = world.setSystem(new PokerCardRenderSystem(), true);
        cardWinRenderSystem = world.setSystem(new PokerCardWinRenderSystem(), true);
        spriteRenderSystem = world.setSystem(new PokerSpriteRenderSystem(), true);
        userRenderSystem = world.setSystem(new PokerUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
        // Not passive, so it runs in world.process; it gets this state, camera and viewport, and
        // also serves as an input processor.
        userHandlerSystem = world.setSystem(new PokerUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardDealingRenderSystem = world.setSystem(new PokerCardDealingRenderSystem(), true);
        coinRenderSystem = world.setSystem(new PokerCoinRenderSystem(), true);
        coinWinRenderSystem = world.setSystem(new PokerCoinWinRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
        textRenderSystem = world.setSystem(new PokerTextRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);

        // Atlases are handed to the render systems only after world.initialize.
        world.initialize();

        AssetManager assetManager = parent.getAssetManager();
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
        spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));

        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        cardWinRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        cardDealingRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
    }

    private void _createBackgroundScene() {

        // Picks the VIP or normal table sprite by room type. The nine chairs below sit at the
        // unshifted avatar anchors, each with its own angle.
        if(Info.RoomVip) {
            PokerEntityFactory.createSprite(world, 78.5f, 5.0f, 0.0f, "table_vip", PokerSprite.Layer.TABLE).addToWorld();
        } else {
            PokerEntityFactory.createSprite(world, 78.5f, 5.0f, 0f, "table", PokerSprite.Layer.TABLE).addToWorld();
        }

        PokerEntityFactory.createSprite(world, 360.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 200.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 30.0f, 250.0f, 70.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 35.0f, 100.0f, 118.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 200.0f, 0.0f, 180.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 520.0f, 0.0f, 180.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 680.0f, 100.0f, -120f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 690.0f, 250.0f, -68.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();
        PokerEntityFactory.createSprite(world, 530.0f, 345.0f, 0.0f, "chair", PokerSprite.Layer.CHAIR).addToWorld();

    }

    private void _initUI() {

        // Builds every UI layer, then stacks them in stackUI, whose later children draw and
        // receive touches on top.
        Table layerButtonControl = _createButtonControl();
        Table layerSeatDown = _createSeatsDown();
        // Each board is hidden at once with no animation. clearActions below discards that queued
        // action before it ever runs, so setScale(0) is what hides the boards at start.
        _createRaiseBoard();	_showRaiseBoardTable(false, false);
        _createBackgroundJoinBoard();
        _createJoinBoard(); _showBackgroundJoinBoardTable(false, false); _showJoinBoardTable(false, false);
        _createLayerExchangeMoney();_showExchangeBoardTable(false, false);

        _createLayerLabelMoney();

        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("POKER", style);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);

        stackUI = new Stack();
        frontStage.addActor(stackUI);

        // The join board is added last, so it covers every other layer.
        stackUI.add(layerButtonControl);
        stackUI.add(layerSeatDown);
        stackUI.add(layerRaiseBoard);
        stackUI.add(layerExchangeBoard);
        stackUI.add(layerBackgroundJoinBoard);
        stackUI.add(layerJoinBoard);

        layerRaiseBoard.clearActions();
        layerRaiseBoard.setScale(0);

        layerExchangeBoard.clearActions();
        layerExchangeBoard.setScale(0);

        layerBackgroundJoinBoard.clearActions();
        layerBackgroundJoinBoard.setScale(0);

        layerJoinBoard.clearActions();
        layerJoinBoard.setScale(0);




        // Money labels go on the back stage, so they draw under the chips and avatars rendered
        // after backStage.draw.
        backStage.addActor(layerLableTextMoney);

        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(620, 2);
        chatBoxImage.setWidth(170);
        backStage.addActor(chatBoxImage);
        TextureRegion upRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(upRegion));
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button starts a press; the grey tint gives press feedback until
                // touchUp.
                if (button == Input.Buttons.LEFT) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1f, 1f, 1f, 1f);
                // The chat button is disabled while the raise board is open, so the chat board
                // cannot open over it.
                if(!chatButton.isDisabled()){
                    chatBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
                }
            }
        });
        backStage.addActor(chatButton);

        upRegion = loader.assignRegion("info_back");
        Image infoBack = new Image(new TextureRegionDrawable(upRegion));
        infoBack.setPosition(24, 6);
        backStage.addActor(infoBack);

        Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        chatBoard = new Table();
        chatBoard.setTransform(true);
        // Pinned near the bottom-right. Its origin is near the close corner, so scaling from 0
        // grows it out of that corner.
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600-5, 5);
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        upRegion = loader.assignRegion("x_button_up");
        final Button closeButton = new Button(new TextureRegionDrawable(upRegion));
        closeButton.setPosition(585f - closeButton.getWidth()-5, 5);
        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        upRegion = loader.assignRegion("button_send_up");
        final Button sendButton = new Button(new TextureRegionDrawable(upRegion));
        sendButton.setPosition(585f - sendButton.getWidth()-5, 342f - sendButton.getHeight()-5);
        sendButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                final String message = chatField.getText();
                // Whitespace-only text is not sent. The keyboard buffer and the field are cleared
                // in either case.
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                parent.getVirtualKeyboard().flush();
                chatField.setText("");
            }
        });
        chatBoard.addActor(sendButton);

        TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
        textStyle.font = FontFactory.getFont22();
        textStyle.fontColor = Color.WHITE;
        chatField = new TextField("", textStyle);
        chatField.setBounds(25, 288f, 420, 40);
        parent.getVirtualKeyboard().registerTextField(chatField,0,0);
        // The keyboard's Done key sends like the send button but resets the keyboard with clear
        // instead of flush.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
            @Override
            public void done() {
                String message = chatField.getText();
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                parent.getVirtualKeyboard().clear();
                chatField.setText("");
            }
        });
        chatBoard.addActor(chatField);
        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Registering the field again on every touch keeps the virtual keyboard bound to
                // it.
                parent.getVirtualKeyboard().registerTextField(chatField,0,0);
                return true;
            }
        });

        messageContainer = new Table();
        // onUpdate sets the pane's size and position after each rebuild of messageContainer.
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

        initBackOptions();
        initUserInfoBoard();
    }

    private void initBackOptions() {

        // onBackPressed toggles this menu. The listener returns true on touchDown, so touches on
        // the menu are not passed to actors behind it.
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

        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 10, 200, 65);
        // Stand up stays hidden until player_seat succeeds, because only a seated player can
        // stand.
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    // Turned off before sending, so a second tap cannot send another stand_up.
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(delay(1),scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // A seated player asks the server to leave and waits for player_leave; a
                    // spectator switches to the room list at once.
                    if (isSeat) {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    } else {
                        parent.changeState("ChoiceRoomState");
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(delay(1),scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);

        backOptionsTable.setScale(0);
        frontStage.addActor(backOptionsTable);
    }


	/**
	 * Builds the betting control table: action buttons, pre-action check
	 * boxes, and the exchange and quit buttons.
	 */
	private Table _createButtonControl() {
	
		// All controls sit on one table with absolute positions. Buttons on the
		// HEIGHT_BUTTON_CONTROL row are shown and those on MAX_HEIGHT_BUTTON_CONTROL are parked;
		// the show and disable helpers move them between the two rows.
		Table buttonTable = new Table();

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = FontFactory.getFont22();
		textButtonStyle.fontColor = new Color(1, 1, 1, 1);
		textButtonStyle.downFontColor = new Color(1, 1, 1, 1);

		_FoldTextButton = new TextButton("Fold", textButtonStyle);
		_FoldTextButton.getLabelCell().padBottom(10);
		_FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_FoldTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Fold sends choice 3 with amount 0, then sets every duration to -1, which hides
				// all time bars and keeps _updateWhenBetTurn from sending a timeout.
				if (!_FoldTextButton.isDisabled()) {
					betChoice = 3;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_removeTimeBarAllUser();
				}

			}
		});

		_CheckOrFoldTextButton = new TextButton("Check/Fold", textButtonStyle);
		_CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160,
				60);
		_CheckOrFoldTextButton.getLabelCell().padBottom(10);

		_CheckTextButton = new TextButton("Check", textButtonStyle);
		_CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckTextButton.getLabelCell().padBottom(10);
		_CheckTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Check sends choice 1, then brings back the auto-action check boxes for later
				// turns.
				if (!_CheckTextButton.isDisabled()) {
					betChoice = 1;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});
		_CallTextButton = new TextButton("Call ", textButtonStyle);
		_CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallTextButton.getLabelCell().padBottom(10);
		_CallTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Call sends choice 2 with amount 0; the server works out the amount to call.
				if (!_CallTextButton.isDisabled()) {
					betChoice = 2;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});

		_AllinTextButton = new TextButton("All in", textButtonStyle);
		_AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_AllinTextButton.getLabelCell().padBottom(10);
		_AllinTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_AllinTextButton.isDisabled()) {
					// All in sends the same request as Call, choice 2 with amount 0.
					betChoice = 2;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});

		_RaiseTextButton = new TextButton("Raise", textButtonStyle);
		_RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_RaiseTextButton.getLabelCell().padBottom(10);
		_RaiseTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_RaiseTextButton.isDisabled()) {
					// Toggle. On the first click the board opens; on the second the slider amount
					// is sent as a raise.
					_isShowRaiseBoard = !_isShowRaiseBoard;
					if (_isShowRaiseBoard) {

						_showRaiseBoardTable(true, true);
						chatButton.setDisabled(true);
					} else {
						betChoice = 4;
						_showRaiseBoardTable(false, true);
						chatButton.setDisabled(false);
						_setDisableControlButton();
						
						ISFSObject request = new SFSObject();
						request.putInt("bet_money",
								valueCurrentRaise);
						request.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", request, false);
						_showButtonControlAuto();
						_removeTimeBarAllUser();
					}

				}
			}
		});

		_RaiseMinTextButton = new TextButton("Raise", textButtonStyle);
		_RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_RaiseMinTextButton.getLabelCell().padBottom(10);
		_RaiseMinTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_RaiseMinTextButton.isDisabled()) {
					
					// Raises by exactly raise_min from bet_turn, narrowed to int for putInt.
					betChoice = 4;
					_setDisableControlButton();
					ISFSObject request = new SFSObject();
					request.putInt("bet_money",
							(int) valueRaiseMin);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();

				}
			}
		});

		TextureRegion checkOn = loader.assignRegion("checkbox_button_on");
		TextureRegion checkOff = loader.assignRegion("checkbox_button_off");

		CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
		checkStyle.checkboxOn = new TextureRegionDrawable(checkOn);
		checkStyle.checkboxOff = new TextureRegionDrawable(checkOff);
		checkStyle.font = FontFactory.getFont22();
		checkStyle.fontColor = new Color(1, 1, 1, 1);

		_FoldCheckBox = new CheckBox("  Fold      ", checkStyle);
		_FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_FoldCheckBox.getLabelCell().padBottom(10);
		_FoldCheckBox.getImageCell().padBottom(10);
		_FoldCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_FoldCheckBox.isDisabled()) {
					// The five check boxes act like radio buttons that can also be unset. Checking
					// one clears the other four, clicking the checked one clears it, and all five
					// widgets are then synced from the flags.
					if (_isFold)
						_isFold = false;
					else {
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

		_CheckOrFoldCheckBox = new CheckBox("Check/Fold", checkStyle);
		_CheckOrFoldCheckBox.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckOrFoldCheckBox.getLabelCell().padBottom(10);
		_CheckOrFoldCheckBox.getImageCell().padBottom(10);
		_CheckOrFoldCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CheckOrFoldCheckBox.isDisabled()) {

					// Same exclusive toggle as the Fold check box, for Check/Fold.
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

		_CheckCheckBox = new CheckBox("  Check     ", checkStyle);
		_CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckCheckBox.getLabelCell().padBottom(10);
		_CheckCheckBox.getImageCell().padBottom(10);
		_CheckCheckBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (!_CheckCheckBox.isDisabled()) {
					// Same exclusive toggle, for Check.
					if (_isCheck)
						_isCheck = false;
					else {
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

		_CallCheckBox = new CheckBox("  Call        ", checkStyle);
		_CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallCheckBox.getLabelCell().padBottom(10);
		_CallCheckBox.getImageCell().padBottom(10);
		_CallCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CallCheckBox.isDisabled()) {
					// Same exclusive toggle, for Call.
					if (_isCall)
						_isCall = false;
					else {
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

		_CallAnyCheckBox = new CheckBox("  Call Any   ", checkStyle);
		_CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallAnyCheckBox.getLabelCell().padBottom(10);
		_CallAnyCheckBox.getImageCell().padBottom(10);
		_CallAnyCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CallAnyCheckBox.isDisabled()) {
					// Same exclusive toggle, for Call Any.
					if (_isCallAny)
						_isCallAny = false;
					else {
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

		TextureRegion bgImg = loader.assignRegion("background_control");
		// Hidden until a hand starts for the seated viewer. new_match and reset_match show it, and
		// the finish handlers and standUp hide it.
		_BGControlImage = new Image(new TextureRegionDrawable(bgImg));
		_BGControlImage.setVisible(false);
		_BGControlImage.setPosition(0,
				Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());

		buttonTable.addActor(_BGControlImage);

		buttonTable.addActor(_FoldTextButton);
		buttonTable.addActor(_CheckOrFoldTextButton);
		buttonTable.addActor(_CheckTextButton);
		buttonTable.addActor(_CallTextButton);
		buttonTable.addActor(_RaiseTextButton);
		buttonTable.addActor(_RaiseMinTextButton);
		buttonTable.addActor(_AllinTextButton);

		buttonTable.addActor(_FoldCheckBox);
		buttonTable.addActor(_CheckOrFoldCheckBox);
		buttonTable.addActor(_CheckCheckBox);
		buttonTable.addActor(_CallCheckBox);
		buttonTable.addActor(_CallAnyCheckBox);

		// Starts with every action button and check box parked, disabled and dimmed.
		_setDisableControlButton();
		_setDisableControlButtonAuto();


		
		TextureRegion buttonExchangeRegionUp = loader
				.assignRegion("exchange_button_up");
		TextureRegion buttonExchangeRegionDown = loader
				.assignRegion("exchange_button_down");
		exchangeButton = new Button(new TextureRegionDrawable(
				buttonExchangeRegionUp), new TextureRegionDrawable(
				buttonExchangeRegionDown));
		exchangeButton.setPosition(320, 388);
		exchangeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends the viewer's seat and locks the controls until the exchange board is
				// confirmed or cancelled. The reply, request_exchange_money, opens the board or
				// shows a toast.
				if (exchangeButton.isDisabled()) return;
				ISFSObject request = new SFSObject();
				request.putInt("seat", seat);
				connector.sendUDP("game.request_exchange_money", request, false);
				_setDisableControlButtonWhenExchange(true);
			}

		});
		exchangeButton.setVisible(false);

		TextureRegion buttonQuitRegionUp = loader.assignRegion("button_quit_up");
		Button quitButton = new Button(new TextureRegionDrawable(
				buttonQuitRegionUp));
		quitButton.setPosition(5, 2);
		quitButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Quit acts like the back key and toggles the back options menu.
				onBackPressed();
			}
		});
		buttonTable.addActor(quitButton);
		
		buttonTable.addActor(exchangeButton);
		
		buttonTable.setTransform(true);

		return buttonTable;
	}

    private Table _createSeatsDown(){
        // One button per screen slot. A click hides every seat button and asks for that slot's
        // global seat; disabled buttons ignore clicks. All start hidden until table_info.
        Table table = new Table();

        TextureRegion central = loader.assignRegion("seatdown");
        TextureRegion central1 = loader.assignRegion("seatdown");
        // The same region serves as both the up and the down drawable.
        seatButtons[0] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[0].setPosition(372.5f,363f);
        seatButtons[0].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[0].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(0);
                }
            }
        });

        seatButtons[1] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[1].setPosition(212.5f, 363f);
        seatButtons[1].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[1].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(1);
                }
            }
        });

        seatButtons[2] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[2].setPosition(40,268f);
        seatButtons[2].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[2].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(2);
                }
            }
        });

        seatButtons[3] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[3].setPosition(45f,115f);
        seatButtons[3].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[3].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(3);
                }
            }
        });

        seatButtons[4] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[4].setPosition(212.5f,15f);
        seatButtons[4].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[4].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(4);
                }
            }
        });

        seatButtons[5] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[5].setPosition(532.5f,15);
        seatButtons[5].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[5].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(5);
                }
            }
        });

        seatButtons[6] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[6].setPosition(690f,118);
        seatButtons[6].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[6].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(6);
                }
            }
        });

        seatButtons[7] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[7].setPosition(698,265f);
        seatButtons[7].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[7].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(7);
                }
            }
        });

        seatButtons[8] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[8].setPosition(542.5F,363);
        seatButtons[8].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[8].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(8);
                }
            }
        });

        _setVisibleButtonChooseSeat(false);
        for(int i = 0; i<seatButtons.length; i++){
            table.addActor(seatButtons[i]);
        }

        return table;
    }

    private void _createBackgroundJoinBoard(){
        // Full-screen dim layer with the board image centred. Transform is on, with a centred
        // origin, so the scale animations grow from the middle.
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion joinBoardTableRegion =  loader.assignRegion("join_board");
        Image back = new Image(new TextureRegionDrawable(joinBoardTableRegion));
        back.setPosition(Game.VIRTUAL_WIDTH/2.0f - joinBoardTableRegion.getRegionWidth()/2.0f,
                Game.VIRTUAL_HEIGHT/2.0f - joinBoardTableRegion.getRegionHeight()/2.0f);

        layerBackgroundJoinBoard.addActor(back);
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2.0f,Game.VIRTUAL_HEIGHT/2.0f );
    }

    private void _createJoinBoard(){
        // Join board. OK closes it and sends player_seat with the slider amount; cancel closes it
        // and restores the free seat buttons.
        layerJoinBoard = new Table();
        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion button1 = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(button1));
        _joinBoardJoinOKButton.setPosition(Game.VIRTUAL_WIDTH/2.0f + 50.0f,320);
        _joinBoardJoinOKButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(button == Input.Buttons.LEFT) {
                    _joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _joinBoardJoinOKButton.setColor(1.0f, 1.0f, 1.0f, 1);
                // hide the join dialog
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false,true);
                _sendRequestPlayerSeat();
            }
        });

        TextureRegion button2 = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(button2));
        _jointBoardJoinCacelButton.setPosition(Game.VIRTUAL_WIDTH/2.0f - _jointBoardJoinCacelButton.getWidth() - 50.0f, 320);
        _jointBoardJoinCacelButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(button == Input.Buttons.LEFT) {
                    _jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _jointBoardJoinCacelButton.setColor(1.0f, 1.0f, 1.0f, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);

                // Shows all nine buttons first, then hides those over occupied chairs.
                for(int i = 0; i<9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }

                // hide the seat buttons of seats already taken, relative to the old seat
                for(int i = 0; i<9; i++) {
                    if(users[i]!=null){
                        // Maps an occupant's global seat to its button through oldSeat. Example:
                        // oldSeat 3 and an occupant at global 1 gives button (1 - 3 + 9) % 9 = 7.
                        int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat+9)%9;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }
                }

            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);


        TextureRegion progressBGTextureRegion =  loader.assignRegion("hprogressbar_background");
        NinePatch hprogressbar_knob  = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable
                (progressBGTextureRegion), new NinePatchDrawable(hprogressbar_knob));
        // Progress bar drawn under the slider. _updateJoinBoard fills it to the slider value,
        // never below 0.05.
        _joinBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false, progressStyle);
        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        _joinBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH/2.0f - 150.0f, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        TextureRegion sliderBackground=  loader.assignRegion("join_background");
        TextureRegion sliderKnob = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle= new Slider.SliderStyle();
        _joinBoardSliderStyle.background=new TextureRegionDrawable(sliderBackground);
        _joinBoardSliderStyle.knob=new TextureRegionDrawable(sliderKnob);
        // Slider from 0 to 1, read as the fraction between the minimum and maximum join money; it
        // starts at 0.5.
        _joinBoardSlider=new Slider(0,1,0.01f,false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        _joinBoardSlider.setPosition(Game.VIRTUAL_WIDTH/2.0f - _joinBoardSlider.getWidth()/2.0f, 155);
        layerJoinBoard.addActor(_joinBoardSlider);

        _joinBoardMoneyStyle= new Label.LabelStyle();
        _joinBoardMoneyStyle.font= FontFactory.getFont22();

        // Placeholder texts; _updateJoinBoard overwrites them every frame while the board is open.
        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(185, 225);
        _joinBoardMinMoneyLabel.setColor(1.0f,1.0f,00,1.0f);

        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(565, 225);
        _joinBoardMaxMoneyLabel.setColor(1.0f,1.0f,00,1.0f);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(Game.VIRTUAL_WIDTH/2.0f - 20, 180);
        _joinBoardCurrentMoneyLabel.setColor(1.0f,1.0f,0.5f,1.0f);

        TextureRegion image_money_user = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(image_money_user));
        _joinBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH/2.0f - 175,122);

        image_money_user  = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(image_money_user));
        _joinBoardText.setPosition(Game.VIRTUAL_WIDTH/2.0f - 75,65);

        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH/2.0f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0.0f,1.0f,1.0f,1.0f);

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);

        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2.0f,Game.VIRTUAL_HEIGHT/2.0f );

    }

    private void _createLayerLabelMoney(){
        // One bet label per screen slot, plus the pot label and the hint label, all on a
        // back-stage layer.
        layerLableTextMoney = new Table();
        layerLableTextMoney.setTransform(true);
        patch  = loader.assignPatch("lable");
        patch.setTopHeight(5);
        patch.setBottomHeight(2);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);
        labelStyle.font = FontFactory.getFont18();
        labelStyle.fontColor = Color.WHITE;

        for (int i = 0; i<labelTextMoney.length; i++){
            labelTextMoney[i] = new Label("   ", labelStyle);
            labelTextMoney[i].setVisible(false);
            labelTextMoney[i].setAlignment(0);
            labelTextMoney[i].pack();
            // Initial place only; every later text change repacks the label and centres it again.
            labelTextMoney[i].setPosition(positionBetCoinX[i] - labelTextMoney[i].getWidth()/2.0f - 12 , positionBetCoinY[i] + 28);
            layerLableTextMoney.addActor(labelTextMoney[i]);
        }

        labelMoneyInPot = new Label("   ", labelStyle);
        labelMoneyInPot.setVisible(false);
        labelMoneyInPot.setAlignment(0);
        labelMoneyInPot.pack();
        labelMoneyInPot.setPosition(positionPotX[2]  - labelMoneyInPot.getWidth()/2.0f -12 , positionPotY + 28);
        layerLableTextMoney.addActor(labelMoneyInPot);

        // text hint for card
        NinePatch  patchHint = loader.assignPatch("label_hint");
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
        // Centred at y 264. The finish sequences reuse it for winner text.
        labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2  - labelCardHint.getWidth()/2.0f  , 264);

        layerLableTextMoney.addActor(labelCardHint);
    }
	
	private void _createRaiseBoard()
	{
		// Vertical raise board on the right edge, hidden at scale 0 until the Raise button opens
		// it.
		layerRaiseBoard = new Table();
		layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		
		TextureRegion bgRegion = loader.assignRegion("raise_board_background");
		this._raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
		this._raiseBoardBackground.setColor(
			this._raiseBoardBackground.getColor().r,
			this._raiseBoardBackground.getColor().g,
			this._raiseBoardBackground.getColor().b,
			0.9f
		);
		this._raiseBoardBackground.setSize(160, 380);
		this._raiseBoardBackground.setPosition(Game.VIRTUAL_WIDTH - this._raiseBoardBackground.getWidth(), 40);
		
		// Swallow touches so they don't reach actors below the board
		this._raiseBoardBackground.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
			}
		});
		this.layerRaiseBoard.addActor(this._raiseBoardBackground);
		
		TextureRegion region = loader.assignRegion("vprogressbar_background");
		NinePatch patch = loader.assignPatch("vslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
		this._raiseBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, true, pbStyle);
		this._raiseBoardProgressbar.setHeight(340);
		this._raiseBoardProgressbar.setWidth(160);
		this._raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140.0f, 60);
		this._raiseBoardProgressbar.setValue(0.5f);
		this.layerRaiseBoard.addActor(this._raiseBoardProgressbar);
		
		TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
		TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
		this._raiseBoardSliderStyle = new Slider.SliderStyle();
		this._raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
		this._raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
		// _updateRaiseBoard resets this slider's range to raise_min..raise_max each time the board
		// opens, and reads it inverted.
		this._raiseBoardSlider = new Slider(0.0f, 1.0f, 0.01f, true, this._raiseBoardSliderStyle);
		this._raiseBoardSlider.setHeight(340);
		this._raiseBoardSlider.setValue(1.0f);
		// Step of one small blind; it is set again on each opening, once the blind is known.
		this._raiseBoardSlider.setStepSize(this.smallBlindBetMoney);
		this._raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140.0f, 60);
		this.layerRaiseBoard.addActor(this._raiseBoardSlider);
	
		// Labels
		this._raiseBoardMoneyStyle = new Label.LabelStyle();
		this._raiseBoardMoneyStyle.font = FontFactory.getFont22();
		this._raiseBoardMinMoney = new Label(" 40 ", this._raiseBoardMoneyStyle);
		this._raiseBoardMinMoney.setAlignment(0);
		this._raiseBoardMinMoney.pack();
		this._raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
		this._raiseBoardMinMoney.setColor(1, 1, 0, 1);
		
		this._raiseBoardMaxMoney = new Label(" 2K ", this._raiseBoardMoneyStyle);
		this._raiseBoardMaxMoney.setAlignment(0);
		this._raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
		this._raiseBoardMaxMoney.setColor(1, 1, 0, 1);
	
		this._raiseBoardMoneyStyle.font = FontFactory.getFont22();
		this._raiseBoardCurrentMoney = new Label(" 1K ", this._raiseBoardMoneyStyle);
		this._raiseBoardCurrentMoney.setAlignment(0);
		this._raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
		this._raiseBoardCurrentMoney.setColor(1, 1, 0.5f, 1);		
		
		this.layerRaiseBoard.addActor(this._raiseBoardMinMoney);
		this.layerRaiseBoard.addActor(this._raiseBoardMaxMoney);
		this.layerRaiseBoard.addActor(this._raiseBoardCurrentMoney);
		
		this.layerRaiseBoard.setTransform(true);
		// Origin at the board's horizontal centre, so scaling grows from the board itself rather
		// than from the screen centre.
		this.layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 160 / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);
	}
	
	private void _createLayerExchangeMoney() {		
		// Exchange board, opened by a successful request_exchange_money. OK sends the slider
		// amount and cancel only closes it.
		this.layerExchangeBoard = new Table();		
		this.layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);		
		
		TextureRegion bgRegion = loader.assignRegion("exchange_board");
		Image exchangeBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
		exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2.0f - exchangeBoardBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2.0f - exchangeBoardBackground.getHeight() / 2);
		this.layerExchangeBoard.addActor(exchangeBoardBackground);
		
		TextureRegion region = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(region));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - _exchangeBoardTextMoney.getWidth() / 2, 85);
		this.layerExchangeBoard.addActor(_exchangeBoardTextMoney);
		
		// Create button
		region = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(new TextureRegionDrawable(region));
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 50, 320);
		_exchangeBoardOkButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean result = false;
				
				if(button == Buttons.LEFT) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				
				return result;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardOkButton.setColor(1, 1, 1, 1);
				
				// Closing the board drops it back to untouchable, which ends
				// _updateExchangeBoard's refresh.
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);

				ISFSObject params = new SFSObject();
				params.putInt("seat", seat);
				// exchangeCurMoney is the slider value captured by _updateExchangeBoard.
				params.putLong("money_exchange", exchangeCurMoney);
				connector.sendUDP("game.exchange_money", params, false);
			}
			
		});
		
		region = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(new TextureRegionDrawable(region));
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f - _exchangeBoardCancelButton.getWidth() - 50, 320);
		_exchangeBoardCancelButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean result = false;
				if (button == Buttons.LEFT) {
					_exchangeBoardCancelButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				return result;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1, 1, 1, 1);
				// Cancel unlocks the controls and the exchange button without sending anything.
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
			
		});
	
		// ProgressBar
		region = loader.assignRegion("hprogressbar_background");
		NinePatch patch = loader.assignPatch("hslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
		this._exchangeBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false, pbStyle);
		this._exchangeBoardProgressbar.setWidth(270);
		this._exchangeBoardProgressbar.setHeight(160);
		this._exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 135, 180);
		this._exchangeBoardProgressbar.setValue(0.5f);
		this.layerExchangeBoard.addActor(this._exchangeBoardProgressbar);
		
		// Slider
		TextureRegion sliderBGRegion = loader.assignRegion("join_background");
		TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
		this._exchangeBoardSliderStyle = new Slider.SliderStyle();
		this._exchangeBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
		this._exchangeBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
		this._exchangeBoardSlider = new Slider(0.0f, 1.0f, 0.01f, false, this._exchangeBoardSliderStyle);
		this._exchangeBoardSlider.setWidth(270);
		this._exchangeBoardSlider.setValue(0.5f);
		this._exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2.0f - this._exchangeBoardSlider.getWidth() / 2, 180);
		this.layerExchangeBoard.addActor(this._exchangeBoardSlider);
		
		// Labels
		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		this._exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		this._exchangeBoardMinMoney.setPosition(200, 250);
		this._exchangeBoardMinMoney.setColor(1, 1, 0, 1);
		
		this._exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		this._exchangeBoardMaxMoney.setPosition(560, 250);
		this._exchangeBoardMaxMoney.setColor(1, 1, 0, 1);
		
		this._exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		this._exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 20, 220);
		this._exchangeBoardCurrentMoney.setColor(1, 1, 0.5f, 1);
		
		this.layerExchangeBoard.addActor(this._exchangeBoardMinMoney);
		this.layerExchangeBoard.addActor(this._exchangeBoardMaxMoney);
		this.layerExchangeBoard.addActor(this._exchangeBoardCurrentMoney);
		
		region = loader.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(region));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 185, 152);
		this.layerExchangeBoard.addActor(moneyTotalText);
		this.layerExchangeBoard.addActor(_exchangeBoardOkButton);
		this.layerExchangeBoard.addActor(_exchangeBoardCancelButton);
		
		// exchangeTotalMoney is still 0 here, so the label starts as "0"; it is refreshed while
		// the board is open.
		this._exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		this._exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 10, 170);
		this._exchangeBoardTotalMoney.setColor(0, 1, 1, 1);
		this.layerExchangeBoard.addActor(this._exchangeBoardTotalMoney);
		
		this.layerExchangeBoard.setTransform(true);
		this.layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);
	}
	
	private void _initInputProcessor() {
		// The multiplexer offers each event in this order: virtual keyboard, front stage,
		// userHandlerSystem, back stage. An event handled by an earlier processor never reaches
		// the later ones.
		InputMultiplexer multiplexer = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem, backStage);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	@Override
	protected void onUpdate(float deltaT)
	{
		// Chat preview scrolling runs only while at least two lines are queued; the head line is
		// the one being scrolled out.
		if(messageQueue.size() > 1)
		{
			if(delayPreviewMessage <= 0)
			{
				// Speed needed to move one line spacing in 0.5 s: 30 / 0.5 = 60 units per second.
				float v = messageDistance / 0.5f;
				time += deltaT;
				if(time >= 0.5f)
				{
					// Trims the last frame so the step moves exactly messageDistance. Example:
					// time goes from 0.48 to 0.53 with deltaT 0.05, so deltaT becomes 0.02 and the
					// lines move 1.2 units, for 30 in total.
					deltaT += 0.5f-time;
					delayPreviewMessage = 3f;
					// The head line is dropped before the move, and the 3 second hold starts.
					messageQueue.remove(0);
					time = 0;
				}
				for (int i = 0; i < messageQueue.size(); i++)
				{
					Message message = messageQueue.get(i);
					message.y -= v*deltaT;
				}
			}
			else
			{
				delayPreviewMessage-= deltaT;
			}
		}
		else
		{
			// With one line or none, any pending hold is dropped, so the next message scrolls
			// without waiting.
			delayPreviewMessage = 0;
		}	
		
		// Takes one new message per frame, and only while the chat board is fully opaque, so
		// hidden or animating boards are not rebuilt.
		if(newMessages.size() > 0 && chatBoard.getColor().a == 1)
		{
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2f/255f, 202f/255f, 176f/255f, 1));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for (Message message : messages)
			{
				Label sLabel = new Label(message.sender+":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}
			messageContainer.pack();
			// Clamps the pane to 510 by 260 and keeps its top edge at y 270.
			messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
			messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
		}
		
		//invite button position
		if(this._BGControlImage.isVisible()) {
			// Raises the invite button while the control background is shown, so the two do not
			// overlap.
			this.inviteButton.setY(380);
		} else {
			this.inviteButton.setY(422);
		}
	}
    

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        // Sent on entering a room. It shows the seat buttons, reads the fee and the viewer's
        // profile and creates every seated player. If a hand is running, it also rebuilds the pot,
        // community cards, turn timer, face-down cards and bet chips.
        if (cmd.equals("table_info")) {
            _setVisibleButtonChooseSeat(true);
            // Check for match status
            this.isMatchPlaying = params.getBool("is_playing");

            // table_fee becomes the small blind, the unit for all chip conversions.
            this.smallBlindBetMoney = params.getInt("table_fee");
            this.moneyForCall = (long) this.smallBlindBetMoney;
            this.tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(this.smallBlindBetMoney) + "$");
                
            ISFSObject playerInfo = params.getSFSObject("player_info");
            this.name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            this.avatarUrl = playerInfo.getUtfString("avatar");
            Info.VIP = playerInfo.getInt("is_vip") == 1;
            
            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");
                _createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);
                
                // Uses this.seat, still 0 before the viewer sits, to hide the button over each
                // occupied chair.
                int localSeat = (seat - this.seat + 9) % 9;
                seatButtons[localSeat].setDisabled(true);
                seatButtons[localSeat].setVisible(false);
            }
            if (listPlayers.size() < 9) {
                toast("Hãy ngồi xuống để bắt đầu chơi!");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // Check for match status
            if (this.isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");
                this.betRound = matchInfo.getInt("bet_round");
                this.currentTotalBet = matchInfo.getLong("total_bet");
                // Deletes any pot chips and redraws the pot from the total. Example: a total of
                // 7000 with a 100 small blind is 70 units, drawn as one 50 chip and one 20 chip.
                if (this.currentTotalBet > 0) {
                    // destroy coins in pot if if have
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        if (coinsInPot[i] != null) {
                            coinsInPot[i].deleteFromWorld();
                            coinsInPot[i] = null;
                        }
                    }
                    // create coin in pot
                    int coinInPotConver[] = convertMoneyToCoin(this.currentTotalBet / this.smallBlindBetMoney);
                    int indexCoinInPotCur = 0;
                    for (int i = coinInPotConver.length - 1; i >= 0; i--) {
                        if (coinInPotConver[i] != 0) {
                            for (int j = 0; j < coinInPotConver[i]; j++) {
                                // The loop runs from the smallest denomination, so small chips
                                // come first and each later chip sits 3 units lower.
                                coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, 0, PokerCoinInfo.Group.STAND);
                                coinsInPot[indexCoinInPotCur].addToWorld();
                                indexCoinInPotCur++;
                            }
                        }
                    }
                    // Update label for total money in pot
                    this.labelMoneyInPot.setVisible(true);
                    String text = checkDisplayMoney(this.currentTotalBet);
                    this.labelMoneyInPot.setText("  " + text + "  ");
                    this.labelMoneyInPot.pack();
                    this.labelMoneyInPot.setPosition(this.positionPotX[2] - this.labelMoneyInPot.getWidth() / 2f + 12f, this.positionPotY + 28);
                }

                // Create cards - flop - truen - river
                List<Integer> cards = (List<Integer>) matchInfo.getIntArray("community_cards");
                // The number of community cards (0, 3, 4 or 5) picks which cards to lay out, all
                // without animation.
                if (cards.size() == 0) {
                    // face-down community cards
                    this._createDownFlopCardWhenView();
                } else if (cards.size() == 3) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    this._createFlopCardWhenView();
                } else if (cards.size() == 4) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    valueCommunityCards[3] = cards.get(3);
                    this._createTurnCardWhenView();
                } else if (cards.size() == 5) {
                    valueCommunityCards[0] = cards.get(0);
                    valueCommunityCards[1] = cards.get(1);
                    valueCommunityCards[2] = cards.get(2);
                    valueCommunityCards[3] = cards.get(3);
                    valueCommunityCards[4] = cards.get(4);
                    this._createRiverCardWhenView();
                }
                // set for duration
                int fightTurn = matchInfo.getInt("fight_turn");
                // The seat whose turn it is gets a full timer of timeBet / 1000 seconds.
                if (this.users[fightTurn] != null) {
                    this.users[fightTurn].getComponent(PokerUserInfo.class).duration = (float) this.timeBet / 1000f;
                }
                // Create dealing cards for each players and coin for bet money
                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");
                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    int seat = player.getInt("seat");
                    int playState = player.getInt("play_state");
                    // check for action
                    if (this.users[seat] != null) {
                        // play_state 0, 1 and 2 map to DEFAULT, FOLD and ALL_IN. The last two keep
                        // their marker for 10 seconds.
                        if (playState == 0) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.FOLD;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            this.users[seat].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.ALL_IN;
                            this.users[seat].getComponent(PokerUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }
                    // Create dealing cards
                    int localSeat = this.users[seat].getComponent(PokerUserInfo.class).seat;
                    if (dealingCard[seat][0] != null) {
                        dealingCard[seat][0].deleteFromWorld();
                        dealingCard[seat][0] = null;
                    }
                    if (dealingCard[seat][1] != null) {
                        dealingCard[seat][1].deleteFromWorld();
                        dealingCard[seat][1] = null;
                    }
                    // Face-down cards with -1 as the first timing value, as every stored card has;
                    // they appear at once.
                    dealingCard[seat][0] = PokerEntityFactory.createCardDealing(world, positionDealingCardX[localSeat], positionDealingCardY[localSeat], -1f, 0f, PokerCardDealing.Group.ONE);
                    dealingCard[seat][1] = PokerEntityFactory.createCardDealing(world, positionDealingCardX[localSeat], positionDealingCardY[localSeat], -1f, 0f, PokerCardDealing.Group.TWO);
                    dealingCard[seat][0].addToWorld();
                    dealingCard[seat][1].addToWorld();
                    // Create coins
                    long betMoney = player.getLong("bet_money");
                    if (betMoney > 0 && this.users[seat] != null) {
                        // Destroy current coins if have
                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (this.coinsBet[localSeat][j] != null) {
                                this.coinsBet[localSeat][j].deleteFromWorld();
                                this.coinsBet[localSeat][j] = null;
                            }
                        }
                        // Create coins
                        int coinBetConver[] = convertMoneyToCoin(betMoney / this.smallBlindBetMoney);
                        int indexCoinBetCur = 0;
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {
                                    this.coinsBet[localSeat][indexCoinBetCur] = PokerEntityFactory.createCoin(world, this.positionBetCoinX[localSeat], this.positionBetCoinY[localSeat] - indexCoinBetCur * DISTANCE_EACH_COIN, this.valueCoins[j], -1, 0f, PokerCoinInfo.Group.STAND);
                                    this.coinsBet[localSeat][indexCoinBetCur].addToWorld();
                                    indexCoinBetCur++;
                                }
                            }
                        }
                        // Update label for money of bet coins
                        this.labelTextMoney[localSeat].setVisible(true);
                        String text = this.checkDisplayMoney(betMoney);
                        this.labelTextMoney[localSeat].setText("  " + text + "  ");
                        this.labelTextMoney[localSeat].pack();
                        this.labelTextMoney[localSeat].setPosition(this.positionBetCoinX[localSeat] - this.labelTextMoney[localSeat].getWidth() / 2f + 12f, this.positionBetCoinY[localSeat] + 28);

                    }
                }
            }

        } 
        else if (cmd.equals("choose_seat")) {
            // A rejected seat shows the server's des text and restores the buttons over free
            // chairs. An accepted one opens the join board with the server's money limits.
            int canSeat = params.getInt("can_seat");
            if (canSeat != 1) {
                
                String des = params.getUtfString("des");
                toast(des);
                
                for(int i = 0; i < 9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }
                
                for (int i = 0; i < 9; i++) {
                    if(users[i] != null) {
                        int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat + 9) % 9;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }


                }
               
            } else {
                
                // _updateJoinBoard reads these every frame to label the board and turn the slider
                // into an amount.
                _joinBoardTotalMoney = params.getLong("total_money");
                _joinBoardMaxMoney = params.getLong("money_join_max");
                _joinBoardMinMoney = params.getLong("money_join_min");
                _showJoinBoard();
            }
        }
        else if(cmd.equals("ask_vip")){
            // Passes the level on to showRequestVIPBoard.
            int level    = params.getInt("level");
            showRequestVIPBoard(level);
        }
        else if (cmd.equals("player_seat")) {
            // Confirms or rejects the seat requested from the join board.
            int canSeat = params.getInt("can_seat");
            if (canSeat == 1) {
                isSeat = true;
                _setVisibleControlButton(true);
                exchangeButton.setVisible(true);
                exchangeButton.setDisabled(false);
                // The granted seat becomes the rotation base for every later slot calculation.
                this.seat = params.getInt("seat");
                this.state = params.getInt("state");
                if (this.state == 1) {
                    _showButtonControl(true);
                    _setDisableControlButton();
                }
                long moneyJoin = params.getLong("money_join");
                // The avatar is created at its slot in the old rotation (oldSeat). _reseatingUsers
                // then slides every entity so this seat lands on slot 0.
                _createPlayerSeat(this.name, this.id, this.avatarUrl, moneyJoin, this.seat, this.state, Info.VIP);
                _reseatingUsers();
                turnOnButton(standupButton);
                
                if (isSeat) {
                    showInviteButton(true);
                }
            } else {
                // Reason 1 restores the buttons over free chairs and shows a toast.
                int reason = params.getInt("reason");
                if (reason == 1) {
                    for(int i = 0; i < 9; i++) {
                        seatButtons[i].setVisible(true);
                        seatButtons[i].setDisabled(false);
                    }
                    for (int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat + 9) % 9;
                            seatButtons[index].setVisible(false);
                            seatButtons[index].setDisabled(true);
                        }
                    }
                    toast("Chỗ đã có người ngồi. Vui lòng chọn vị trí khác.");
                }
            }
        } else if (cmd.equals("new_player")) {
            //display new player
            int playerSeat = params.getInt("player_seat");
            // Someone else sat down: creates the avatar at its slot and hides that chair's seat
            // button.
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");
            _createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);
            
            int localSeat = (playerSeat - this.seat + 9) % 9;
            seatButtons[localSeat].setDisabled(true);
            seatButtons[localSeat].setVisible(false);
        } else if (cmd.equals("deal_card")) {
            // store values of the two dealt cards
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");
            // Only stores the values. _dealCard, run by player_role, reads them, so deal_card must
            // come first for the viewer's cards to show the right faces.
            this.valueDealcards[0] = cards.get(0);
            this.valueDealcards[1] = cards.get(1);
        } else if (cmd.equals("player_role")) {
            // Deal two first cards
            this.dealerID = params.getInt("dealer_id");
            // Starts a hand: records the roles, blinds and turn time, then deals, places the
            // dealer button and posts the blind chips.
            this.smallBlindID = params.getInt("small_id");
            this.bigBlindID = params.getInt("big_id");
            this.smallBlindBetMoney = params.getInt("small_bet_money");
            this.smallBlindTotalMoney = params.getLong("small_player_total_money");
            this.bigBlindBetMoney = params.getLong("big_bet_money");
            this.bigBlindTotalMoney = params.getLong("big_player_total_money");
            this.timeBet = params.getInt("bet_time");
            // create dealtcards and move to charater take it
            this._dealCard();
            // create dealer
            this._createDealer();
            // create small blind and big blind coin
            this._createSmallAndBigBlindCoin();
        } else if (cmd.equals("bet_turn")) {
            // Turn to player bet
            isDelayWhenBetTurn = true;
            // Only stores the turn data. _updateWhenBetTurn processes it after any pending
            // new_round delay, or on the next frame.
            this.betTurn = params.getInt("bet_turn");
            this.moneyForCall = params.getLong("money_for_call");
            this.betOption = params.getInt("bet_option");
            this.valueRaiseMax = params.getLong("raise_max");
            this.valueRaiseMin = params.getLong("raise_min");
            // reset action of the player whose turn it is
            if (this.users[this.betTurn] != null) {
                // state
                PokerUserInfo userInfo = this.users[this.betTurn].getComponent(PokerUserInfo.class);
                userInfo.timeRendererAfterAction = 0f;
                userInfo.action = PokerUserInfo.Action.DEFAULT;
            }
        } else if (cmd.equals("card_hint")) {
            // Hint for card state
            this.typeCardHint = params.getInt("hand_type");
            // A hint is shown only after the flop. _updateCardHint displays it after a one second
            // delay.
            if (this.betRound > 0) {
                timeDelayCardHint = 1f;
                this.isShowCardHint = true;
                this.numberSignicantCards = params.getInt("number_signicant_cards");
                List<Integer> highestCards = (List<Integer>) params.getIntArray("highest_card");
                if (highestCards.size() == 5) {
                    highestCardHint[0] = highestCards.get(0);
                    highestCardHint[1] = highestCards.get(1);
                    highestCardHint[2] = highestCards.get(2);
                    highestCardHint[3] = highestCards.get(3);
                    highestCardHint[4] = highestCards.get(4);
                }
            }
        } else if (cmd.equals("new_round")) {
            // New round
            isDelayWhenBetTurn = true;
            // A new betting round. The bet chips move to the pot after DELAY_WHEN_NEW_ROUND, and
            // the next turn waits the same time.
            this.timeDelayWhenBetTurn = DELAY_WHEN_NEW_ROUND;
            // delay
            this.timeDelayWhenNewRound = DELAY_WHEN_NEW_ROUND;
            this.isDelayWhenNewRound = true;
            this.isMoveCoinToPot = true;
            this.betRound = params.getInt("bet_round");
            // Keeps the old pot so _moveBetMoneyToPot can draw it under the incoming chips.
            previewTotalBet = currentTotalBet;
            // New flop
            if (this.betRound == 1) {
                // Round 1 reveals three flop cards, rounds 2 and 3 one card each, and round 4 only
                // updates the pot total.
                this.totalBetEachRound[0] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[0];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[0] = cards.get(0);
                valueCommunityCards[1] = cards.get(1);
                valueCommunityCards[2] = cards.get(2);
                // create flop card
                this._createFlopComunityCards();
            } // New turn
            else if (this.betRound == 2) {

                this.totalBetEachRound[1] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[1];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[3] = cards.get(0);
                // create turn community card
                this._createTurnComunityCards();
            } // New river
            else if (this.betRound == 3) {
                this.totalBetEachRound[2] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[2];
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[4] = cards.get(0);
                // create river community card
                this._createRiverComunityCards();
            } else if (this.betRound == 4) {
                this.totalBetEachRound[3] = params.getLong("total_bet");
                this.currentTotalBet = this.totalBetEachRound[3];
            }
        } else if (cmd.equals("finish_match")) {

            // End of the hand: clears the turn, hides and locks the controls, and stops every
            // timer.
            betTurn = -1;
            
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }
            // Ve coin vao nha cai
            timeDelayWhenFinishMatch = 1.5f;
            isMoveCoinToPotWhenFinish = true;
            isFinishMatch = true;
            
            this.currentTotalBet = params.getLong("total_bet");
            ISFSArray resultListPlayers = params.getSFSArray("game_result");
            // index counts only results with money_win above 0, so each winner's payout starts 4
            // seconds after the previous one.
            int index = 0;

            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                if (playerWin.getLong("money_win") > 0) {
                    index++;

                    this.seatWhenFinish[i] = playerWin.getInt("seat");
                    this.moneyWinWhenFinish[i] = playerWin.getLong("money_finish");
                    this.moneyWinFinishReal[i] = playerWin.getLong("money_win");
                    this.moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    this.moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");
                    // hand type user fihish
                    this.handTypeUserFinish[i] = playerWin.getInt("hand_type");

                    // Example: the first winner gets 7.5 and the second 11.5. Each payout plays
                    // while its timer falls from 4 to 0, so they start 3.5 s and 7.5 s after
                    // finish_match.
                    this.timeProcessFinishMatch[i] = 4 * index + 3.5f;
                    this.isProcessFinishMatch[i] = true;
                    this.flagWhenFinish[i] = true;
                    // get user cards array
                    List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");
                    this.cardsOfUserFinish[i][0] = cards.get(0);
                    this.cardsOfUserFinish[i][1] = cards.get(1);
                    // get significant cards for user
                    this.numberSignificantCardsFinish[i] = playerWin.getInt("number_significant_cards");
                    // get high card
                    List<Integer> highCard = (List<Integer>) playerWin.getIntArray("highest_card");
                    this.highestCardsOfUserFinish[i][0] = highCard.get(0);
                    this.highestCardsOfUserFinish[i][1] = highCard.get(1);
                    this.highestCardsOfUserFinish[i][2] = highCard.get(2);
                    this.highestCardsOfUserFinish[i][3] = highCard.get(3);
                    this.highestCardsOfUserFinish[i][4] = highCard.get(4);
                }
            }

        } else if (cmd.equals("finish_by_fold")) {
            // FINISH WHEN EVERY PLAYER FOLD
            
            betTurn = -1;
            
            // Hand won by folds: the same reset as finish_match, then one payout staged by
            // _processFinishByFold.
            _BGControlImage.setVisible(false);
            _setDisableControlButton();
            _setDisableControlButtonAuto();
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }

            this.seatWhenFinishByFold = params.getInt("seat");
            // Tien duoc ve truoc tru phi
            this.moneyWinWhenFinishByFold = params.getLong("money_finish");
            // Tien tinh tren avar
            this.moneyWinFinishRealByFold = params.getInt("money_win");
            // Cap nhat tien avar
            this.moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            this.isFinishByFold = true;
            // Exactly 3, because _processFinishByFold runs its setup when the timer equals 3.
            timeDelayWhenFinishByFold = 3f;

        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            // Updates each listed player's playing or viewing state and balance.
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                if (this.users[seat] != null) {
                    PokerUserInfo userInfo = this.users[seat].getComponent(PokerUserInfo.class);
                    if (state == 1) {
                        userInfo.state = PokerUserInfo.State.PLAYING;
                    } else if (state == 2) {
                        userInfo.state = PokerUserInfo.State.VIEW;
                    }
                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("open_card")) {
            // The -1 markers decide what to open: the flop if the third card is unknown, else the
            // turn, else the river.
            if (valueCommunityCards[2] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[0] = cards.get(0);
                valueCommunityCards[1] = cards.get(1);
                valueCommunityCards[2] = cards.get(2);
                this._openFlopComunityCards();
            } else if (valueCommunityCards[3] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[3] = cards.get(0);
                this._openTurnComunityCards();
            } else if (valueCommunityCards[4] < 0) {
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                valueCommunityCards[4] = cards.get(0);
                this._openRiverComunityCards();
            }
        } else if (cmd.equals("out_of_money")) {
            // Removes a player who ran out of money and refreshes the seat buttons. If it was the
            // viewer's own seat, the viewer also loses seated status and controls.
            int seatOut = params.getInt("seat");
            if (this.users[seatOut] != null) {
                if (!isSeat) {
                    for (int i = 0; i < 9; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    this.users[seatOut].deleteFromWorld();
                    this.users[seatOut] = null;
                    
                    for(int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            // Maps occupants through seat, the current rotation base.
                            int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                    
                } else {
                    if (this.users[seatOut].getComponent(PokerUserInfo.class).seat == this.seat) {
                        isSeat = false;
                        _setVisibleControlButton(false);
                        exchangeButton.setVisible(false);
                        exchangeButton.setDisabled(true);
                        for (int i = 0; i < 9; i++) {
                            seatButtons[i].setDisabled(false);
                            seatButtons[i].setVisible(true);
                        }
                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;
                        for(int i = 0; i < 9; i++) {
                            if(users[i] != null) {
                                int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                                seatButtons[localIndex].setDisabled(true);
                                seatButtons[localIndex].setVisible(false);
                            }
                        }
                    } else {
                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;
                    }
                }

            }
        } else if (cmd.equals("player_leave")) {
            // A player left. Spectators and other players' departures just remove the avatar. The
            // viewer's own departure clears seated status and, depending on reason, stands up or
            // leaves for the room list.
            int globalSeat = params.getInt("seat");
            int reason = params.getInt("reason");
            if (this.users[globalSeat] != null) {
                if (!isSeat) {
                    for (int i = 0; i < 9; i++) {
                        seatButtons[i].setDisabled(false);
                        seatButtons[i].setVisible(true);
                    }
                    // Cards bay ve phia nguoi choi roi
                        if (this.users[globalSeat].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                        // Destroy cards
                            if (dealingCard[globalSeat][0] != null) {
                            dealingCard[globalSeat][0].deleteFromWorld();
                            dealingCard[globalSeat][0] = null;
                        }
                            if (dealingCard[globalSeat][1] != null) {
                            dealingCard[globalSeat][1].deleteFromWorld();
                            dealingCard[globalSeat][1] = null;
                            }
                        // create new cards
                        int index = (this.users[globalSeat].getComponent(PokerUserInfo.class).seat - this.seat + 9) % 9;
                        Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.TWO);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Move to table
                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        float positionX = 390;
                        float positionY = 120;
                        // Card 1
                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                    positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // Card 2
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                    positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    }
                    
                    this.users[globalSeat].deleteFromWorld();
                    this.users[globalSeat] = null;
                    for(int i = 0; i < 9; i++) {
                        if(users[i] != null) {
                            int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                            seatButtons[localIndex].setDisabled(true);
                            seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else{
                    // The viewer's own seat was freed.
                    if (this.users[globalSeat].getComponent(PokerUserInfo.class).seat == this.seat) {
                        isSeat = false;
                        exchangeButton.setVisible(false);
                        exchangeButton.setDisabled(true);
                        for (int i = 0; i < 9; i++) {
                            seatButtons[i].setDisabled(false);
                            seatButtons[i].setVisible(true);
                        }
                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                        for(int i = 0; i < 9; i++) {
                            if(users[i] != null) {
                                int localIndex = (users[i].getComponent(PokerUserInfo.class).seat - seat + 9) % 9;
                                seatButtons[localIndex].setDisabled(true);
                                seatButtons[localIndex].setVisible(false);
                            }
                        }
                        // Removes the viewer's face-up hole cards; they were never stored in
                        // dealingCard.
                        if(dealCards[0] != null) {
                            dealCards[0].deleteFromWorld();
                            dealCards[0] = null;
                        }
                        if(dealCards[1] != null) {
                            dealCards[1].deleteFromWorld();
                            dealCards[1] = null;
                        }
                        
                        // Reason 4 stands up with a toast. Reason 6 leaves for the room list with
                        // a message. Reason 3 stands up, and any other reason leaves for the room
                        // list.
                        if(reason == 4) {
                            standUp(globalSeat);
                            toast("Bạn không đủ tiền để tiếp tục chơi!");
                            return;
                        }
                        if(reason == 6) {
                            ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                            parent.changeState("ChoiceRoomState");
                            return;
                        }
                        if(reason == 3) {
                            standUp(globalSeat);
                        }
                        else {
                            parent.changeState("ChoiceRoomState");
                        }
                        
                    }
                    else {
                        // Cards bay ve phia nguoi choi roi
                        if (this.users[globalSeat].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                            // Destroy cards
                            if (dealingCard[globalSeat][0] != null) {
                                dealingCard[globalSeat][0].deleteFromWorld();
                                dealingCard[globalSeat][0] = null;
                            }
                            if (dealingCard[globalSeat][1] != null) {
                                dealingCard[globalSeat][1].deleteFromWorld();
                                dealingCard[globalSeat][1] = null;
                            }
                            // create new cards
                            int index = (this.users[globalSeat].getComponent(PokerUserInfo.class).seat - this.seat + 9) % 9;
                            Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.ONE);
                            Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[index], positionDealingCardY[index], .12f, 0f, PokerCardDealing.Group.TWO);
                            card1.addToWorld();
                            card2.addToWorld();
                            // Move to table
                            PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                            float positionX = 390;
                            float positionY = 120;
                            // Card 1
                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                    positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            // Card 2
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                    positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                    PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                    }
                }
            }
        } else if (cmd.equals("new_match")) {
            // Clears the table. A seated viewer gets the control background and auto check boxes
            // only when at least two players are seated; anyone else gets every control hidden.
            this._resetMatch();
            if (isSeat) {
                int count = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        count++;
                    }
                }
                if (count > 1) {
                    _BGControlImage.setVisible(true);
                    _showButtonControlAuto();
                }
            } else {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            }
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            // Same handling as new_match.
            this._resetMatch();
            if (isSeat) {
                int count = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        count++;
                    }
                }
                if (count > 1) {
                    _BGControlImage.setVisible(true);
                    _showButtonControlAuto();
                }
            } else {
                _BGControlImage.setVisible(false);
                _setDisableControlButtonAuto();
                _setDisableControlButton();
            }
            if (isSeat) {
                showInviteButton(true);
            }
        } else if (cmd.equals("request_exchange_money")) {
            // On approval stores the limits and opens the exchange board. _updateExchangeBoard
            // sets up its slider on the next frame.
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
        } else if (cmd.equals("player_bet")) {
            
            // A bet arrived: every time bar stops and any open raise board closes.
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null) {
                    this.users[i].getComponent(PokerUserInfo.class).duration = 0f;
                }
            }

            if (_isShowRaiseBoard) {
                _isShowRaiseBoard = false;
                chatButton.setDisabled(false);
                _showRaiseBoardTable(false, true);
            }

            this.playerBet = params.getInt("player_bet");
            // Xac dinh xem so tien bet la bao nhieu
            int betChoice = params.getInt("bet_choice");
            // bet_money is this action's amount, player_total_bet_money the seat's stake this
            // round, and player_bet_money the seat's remaining balance.
            this.betMoney = params.getLong("bet_money");
            long totalBetMoney = params.getLong("player_total_bet_money");
            long currentMoneyAvar = params.getLong("player_bet_money");
            boolean isRaise = true;
            if (this.users[this.playerBet] != null) {
                // state
                PokerUserInfo userInfo = this.users[this.playerBet].getComponent(PokerUserInfo.class);
                // The action marker shows for MAX_TIME_CONTROL_BET seconds.
                userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                userInfo.duration = 0f;
                // state
                if (betChoice == 1) {
                    userInfo.action = PokerUserInfo.Action.CHECK;
                } else if (betChoice == 2) {
                    userInfo.action = PokerUserInfo.Action.CALL;
                } else if (betChoice == 3) {
                    userInfo.action = PokerUserInfo.Action.FOLD;
                } else if (betChoice == 4) {
                    userInfo.action = PokerUserInfo.Action.RAISE;
                }
                // tien nguoi choi
                userInfo.money = currentMoneyAvar;
                // A zero balance turns any action into ALL_IN. isRaise becomes false, so the
                // viewer's later layout offers All in instead of Raise.
                if (userInfo.money == 0) {
                    userInfo.action = PokerUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }
                // set timer state and money
                int indexSeat = (userInfo.seat - this.seat + 9) % 9;

                // Shows the seat's stake this round above its bet spot.
                if (totalBetMoney > 0) {
                    this.labelTextMoney[indexSeat].setVisible(true);
                    String text = this.checkDisplayMoney(totalBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + text + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12f, this.positionBetCoinY[indexSeat] + 28);
                }
                    // Xac dinh xem el co di chuyen tien hay k
                if (userInfo.action == PokerUserInfo.Action.CHECK || userInfo.action == PokerUserInfo.Action.FOLD) {
                    // k bay tien ve phe giua
                    if (userInfo.action == PokerUserInfo.Action.FOLD) {
                        // A fold plays a sound and replaces the seat's face-down cards with
                        // short-lived copies that slide to the table centre. A check moves no
                        // chips.
                        if (Config.SOUND) {
                            this.soundPlayerFold.play();
                        }
                        if (dealingCard[playerBet][0] != null) {
                            dealingCard[playerBet][0].deleteFromWorld();
                            dealingCard[playerBet][0] = null;
                        }
                        if (dealingCard[playerBet][1] != null) {
                            dealingCard[playerBet][1].deleteFromWorld();
                            dealingCard[playerBet][1] = null;
                        }
                        // create new cards
                        Entity card1 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[indexSeat], positionDealingCardY[indexSeat], .12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(world, positionDealingCardX[indexSeat], positionDealingCardY[indexSeat], .12f, 0f, PokerCardDealing.Group.TWO);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Move to table
                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        float positionX = 390;
                        float positionY = 120;
                        // Card 1
                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
                                positionX - positionCard1.x, positionY - positionCard1.y, 0f, 0f, .3f, .3f,
                                PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // Card 2
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
                                positionX - positionCard2.x, positionY - positionCard2.y, 0f, 0f, .3f, .3f,
                                PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        // khi local user fold thi quan bai phai xam mau
                        if (indexSeat == 0) {
                            // When the folder is the viewer, the viewer's own hole cards are
                            // dimmed to 0.4.
                            if (dealCards[0] != null) {
                                dealCards[0].getComponent(PokerCardInfo.class).brightness = .4f;
                            }
                            if (dealCards[1] != null) {
                                dealCards[1].getComponent(PokerCardInfo.class).brightness = .4f;
                            }
                        }
                    }
                } else {
                    // SOUND
                    if (Config.SOUND) {
                        this.soundPlayerBet.play();
                    }
                    // Bay tien ve phe giua
                        // tien du dai
                    int[] coinConverter = convertMoneyToCoin(this.betMoney / smallBlindBetMoney);
                    int sumNumberCoin = 0;
                    int index = 0;
                    for (int i = 0; i < coinConverter.length; i++) {
                        sumNumberCoin += coinConverter[i];
                    }
                    // Total of new chips; it sets when the stored stack appears.
                    int traceSumNumberCoin = sumNumberCoin;
                    for (int i = coinConverter.length - 1; i >= 0; i--) {
                        if (coinConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < coinConverter[i]; j++) {
                                // Each chip's first timing value is counted down by one chip per
                                // pass. Example: 3 chips get 0.475, 0.4 and 0.325, and start
                                // flying at 0, 0.075 and 0.15 s.
                                coin = PokerEntityFactory.createCoin(world, this.positionSeatsX[indexSeat] + 20, this.positionSeatsY[indexSeat] + 35, this.valueCoins[i], sumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, PokerCoinInfo.Group.FLY);
                                coin.addToWorld();
                                PokerPosition position = coin.getComponent(PokerPosition.class);
                                PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
                                        this.positionBetCoinX[indexSeat] - position.x, this.positionBetCoinY[indexSeat] - position.y - index * DISTANCE_EACH_COIN,
                                        index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
                                        PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }
                        // tien cu
                    long totalMoneyTable = totalBetMoney - this.betMoney;
                    int[] coinTableConverter = convertMoneyToCoin(totalMoneyTable / smallBlindBetMoney);
                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                coin = PokerEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - indexCoinTable * DISTANCE_EACH_COIN, valueCoins[i], traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, 0f, PokerCoinInfo.Group.STAND);
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }
                        // Delete old coin before update
                    for (int i = 0; i < MAX_NUMBER_COIN; i++) {
                        // Clears the stored stack before the rebuild, so the slot never holds more
                        // than MAX_NUMBER_COIN chips.
                        if (this.coinsBet[indexSeat][i] != null) {
                            this.coinsBet[indexSeat][i].deleteFromWorld();
                            this.coinsBet[indexSeat][i] = null;
                        }
                    }
                        // Tao tien dua vao API
                    int[] totalBetCoinConverter = convertMoneyToCoin(totalBetMoney / smallBlindBetMoney);
                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            Entity coin;
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                // -1 first, as for every stored chip, with an appear delay
                                // matching the end of the flights.
                                coin = PokerEntityFactory.createCoin(world, positionBetCoinX[indexSeat], positionBetCoinY[indexSeat] - totalIndex * DISTANCE_EACH_COIN, valueCoins[i], -1, traceSumNumberCoin * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
                                coin.addToWorld();
                                coinsBet[indexSeat][totalIndex] = coin;
                                totalIndex++;
                            }
                        }
                    }
                }
            }

            // For the seated viewer, shows the auto check boxes while still in the hand, or parks
            // the controls after a fold. Spectators always get them parked.
            if (this.isSeat) {
                for (int i = 0; i < 9; i++) {
                    if (i == this.seat && this.users[i] != null) {
                        if (this.users[i].getComponent(PokerUserInfo.class).state == PokerUserInfo.State.PLAYING) {
                            if (this.users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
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
            } else {
                _setDisableControlButton();
                _setDisableControlButtonAuto();
            }

        } else if (cmd.equals("new_level")) {
            // Shows a level-up effect near the player's avatar.
            int seat = params.getInt("seat");//index on board
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                PokerPosition p = users[seat].getComponent(PokerPosition.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }

        }

    }
	
	/**
	 * to send request seat
	 * @param seatindex
	 */
	private void _sendRequestChooseSeat(int seatindex) {
		ISFSObject params = new SFSObject();
		// Maps the button's screen slot back to a global seat. Example: oldSeat 3 and button 7
		// gives (3 + 7) % 9 = 1.
		indexWhenChooseSeat = (oldSeat+seatindex)%9;
		params.putInt("seat", indexWhenChooseSeat);
		connector.sendUDP("game.choose_seat", params, false);
	}
	
	/**
	 * stand up
	 * @param seat
	 */
	private void standUp(int seat) {
		// Keeps the seat just left as the rotation base, so seat buttons still match the table,
		// and clears the hint and controls.
		oldSeat = this.seat; // seat muoan doi
		isShowCardHint = false;
		labelCardHint.setVisible(false);
		_BGControlImage.setVisible(false);
		_setDisableControlButton();
		_setDisableControlButtonAuto();
		
	}
	
	/**
	 * to send request when choose seat
	 */
	private void _sendRequestPlayerSeat() {
		ISFSObject params = new SFSObject();
		params.putBool("auto_seat", false);
		// The join amount is narrowed to int for putInt.
		int quick_money = (int) _joinBoardCurrentMoney;
		params.putInt("money_join", quick_money);
		params.putInt("seat", indexWhenChooseSeat);
		connector.sendUDP("game.player_seat", params, false);
	}
	
	@Override
	protected void onRender(SpriteBatch batch) {
		// Staged timers run before world.process, so entities they create in a frame are processed
		// in that frame.
		_update();
		world.process();
		// The background is drawn with a full-screen viewport and blending off, so it also covers
		// the letterbox bars.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.disableBlending();
		batch.draw(background, 0, 0);
		if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(),
					_BGControlImage.getWidth(), _BGControlImage.getHeight());
		}
		batch.enableBlending();
		// Flush so the background is drawn before the viewport switches to the game area.
		batch.flush();
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y,
						  (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		batch.setColor(Color.WHITE);
		spriteRenderSystem.setSpriteBatch(batch);
		spriteRenderSystem.process();
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		cardDealingRenderSystem.setSpriteBatch(batch);
		cardDealingRenderSystem.process();
		batch.setColor(Color.WHITE);
		// The stages use their own batch, so this one is ended around each stage draw. The back
		// stage sits between cards and chips, the front stage over everything.
		batch.end();
		backStage.draw();
		batch.begin();
		coinRenderSystem.setSpriteBatch(batch);
		coinRenderSystem.process();
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		cardWinRenderSystem.setSpriteBatch(batch);
		cardWinRenderSystem.process();
		batch.setColor(Color.WHITE);
		coinWinRenderSystem.setSpriteBatch(batch);
		coinWinRenderSystem.process();
		textRenderSystem.setSpriteBatch(batch);
		textRenderSystem.process();
		animationFrontRenderSystem.setSpriteBatch(batch);
		animationFrontRenderSystem.process();
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		_drawPreviewChat(batch);
		batch.setColor(Color.WHITE);
		batch.end();
		frontStage.draw();
		// Leaves the batch begun, as it was on entry.
		batch.begin();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void unload() {
		loader.unload();
	}
	
	private void _drawPreviewChat(SpriteBatch batch) {
		// Flushes before pushing the scissor so earlier sprites are not clipped. The clip box
		// (620, 10, 110, 35) in world units shows only the lines inside the chat box.
		batch.flush();
		float viewX = parent.getViewPort().x;
		float viewY = parent.getViewPort().y;
		float viewWidth = parent.getViewPort().width;
		float viewHeight = parent.getViewPort().height;
		Rectangle scissor = new Rectangle();
		Rectangle clipArea = new Rectangle(620, 10, 110, 35);
		ScissorStack.calculateScissors(parent.getCamera(), viewX, viewY,
				viewWidth, viewHeight, batch.getTransformMatrix(), clipArea,
				scissor);
		ScissorStack.pushScissors(scissor);
		for (int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(2 / 255.0f, 202 / 255.0f, 176 / 255.0f, 1);
			// The content starts 5 units after the sender's width. The width is measured without
			// the colon, so the gap covers it.
			BitmapFont.TextBounds tmpBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, messageQueue.get(i).sender + ":",
					messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + tmpBound.width + 5,
					messageQueue.get(i).y);
		}
		// Flush before popping, so the chat text is drawn while clipped.
		batch.flush();
		ScissorStack.popScissors();
	}
	
	private void _showJoinBoardTable(boolean isShow, boolean isHasAnimation) {
		// Sets touchable first, so an opened board is touchable at once and a closing one stops
		// taking touches before it shrinks. _updateJoinBoard polls that flag.
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		if (alphaShow == 1)
			layerJoinBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else 
			layerJoinBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	private void _showBackgroundJoinBoardTable(boolean isShow, boolean isHasAnimation) {
		// Same animation without any touchable change; this layer only dims the screen.
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		if (alphaShow == 1)
			layerBackgroundJoinBoard.addAction(Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut)));
		else 
			layerBackgroundJoinBoard.addAction(Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn)));
	}
	
	/**
	 * Same pattern, a little quicker; _updateRaiseBoard polls the touchable flag.
	 */
	private void _showRaiseBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.25f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		if (alphaShow == 1)
			layerRaiseBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else 
			layerRaiseBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	/**
	 * Same pattern; _updateExchangeBoard polls the touchable flag.
	 */
	private void _showExchangeBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		if (alphaShow == 1)
			layerExchangeBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else
			layerExchangeBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	/**
	 * set disabled state of all seat buttons
	 * @param isDisable
	 */
	private void _setDisableButton(boolean isDisable) {
		// Changes only the disabled flag; visibility is left alone.
		for (int i=0; i<9; i++)
			seatButtons[i].setDisabled(isDisable);
	}
	
	/**
	 * show control buttons (raise or all-in as asked) and move auto check boxes away
	 */
	private void _showButtonControl(boolean isRaiseAprear) {
		// Moves the main action buttons onto the shown row and parks the check boxes; enabling is
		// left to the caller. The Call button takes its x from the Call check box (480).
		_FoldTextButton.setPosition(_FoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		if (isRaiseAprear) {
			_RaiseTextButton.setPosition(_RaiseTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		} else  {
			_AllinTextButton.setPosition(_AllinTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		}
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}
	
	private void _showButtonControlAuto() {
		// Enables the check boxes on the shown row at full alpha and parks every action button,
		// which keeps its disabled state.
		_FoldCheckBox.setDisabled(false);
		_CheckOrFoldCheckBox.setDisabled(false);
		_CheckCheckBox.setDisabled(false);
		_CallCheckBox.setDisabled(false);
		_CallAnyCheckBox.setDisabled(false);
		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r,
				_FoldCheckBox.getColor().g,
				_FoldCheckBox.getColor().b, 1.0f);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r,
				_CheckOrFoldCheckBox.getColor().g,
				_CheckOrFoldCheckBox.getColor().b, 1.0f);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r,
				_CheckCheckBox.getColor().g,
				_CheckCheckBox.getColor().b, 1.0f);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r,
				_CallCheckBox.getColor().g,
				_CallCheckBox.getColor().b, 1.0f);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r,
				_CallAnyCheckBox.getColor().g,
				_CallAnyCheckBox.getColor().b, 1.0f);
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}
	
	private void _showJoinBoard() {
		// Also disables the seat buttons while the join board is up.
		_showBackgroundJoinBoardTable(true, true);
		_showJoinBoardTable(true, true);
		_setDisableButton(true);
	}
	
	private void _update() {
		// Called once per frame from onRender; every step counts down with world.getDelta.
		_updateJoinBoard();
		_updateRaiseBoard();
		_updateExchangeBoard();
		_updateWhenBetTurn();
		_updateWhenNewRound();
		_updateSoundDealCard();
		_updateCardHint();
		_processFinishMatch();
		_processFinishByFold();
	}
	
	/**
	 * To update sound render card
	 */
	private void _updateSoundDealCard() {
		// Silent while the lead time runs, then one tick each time the countdown crosses a
		// multiple of 0.15. Example with 3 players: 1.4 s in total; ticks start at 0.9 s left, and
		// one more plays at each of 0.75 down to 0.15, six ticks in all, one per card.
		if (isSoundDealCard) {
			if (timeTotalDealCard  > timeBegineDealCard) {
				timeTotalDealCard -= world.getDelta();
			} else if (timeTotalDealCard > 0) {
				timeTotalDealCard -= world.getDelta();
				// On the first frame after the lead, preTimeTotalDealCard still holds the start
				// value, so that frame plays the first tick.
				int regTime = (int)(timeTotalDealCard/DISTANCE_BETWEEN_DEALCARD);
				int regPreTime = (int)(preTimeTotalDealCard/DISTANCE_BETWEEN_DEALCARD);
				if (regTime != regPreTime && Config.SOUND)
					soundDealCard.play();
				preTimeTotalDealCard = timeTotalDealCard;
			} else {
				isSoundDealCard = false;
			}
		}
	}
 	
	/**
	 * to update hint between round
	 */
	private void _updateCardHint() {
		// Runs once after the one second delay from card_hint. It clears old marks, shows the hand
		// name and marks the cards among the first numberSignicantCards hint values.
		if (timeDelayCardHint > 0) {
			timeDelayCardHint = timeDelayCardHint - world.getDelta();
		} else {
			if (isShowCardHint) {
				isShowCardHint = false;
				if (dealCards[0] != null)
					dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				if (dealCards[1] != null)
					dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				
				for (int j = 0; j < valueCommunityCards.length; j++) {
					if (communityCards[j] != null)
						communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				}
				labelCardHint.setVisible(true);
				labelCardHint.setText(checkDisplayCardHint(typeCardHint));
				labelCardHint.pack();
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2-labelCardHint.getWidth()/2, 264);
				for (int i=0; i<numberSignicantCards; i++) {
					if (valueDealcards[0] == highestCardHint[i] && dealCards[0] != null) 
						dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					if (valueDealcards[1] == highestCardHint[i] && dealCards[1] != null) 
						dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					for (int j = 0; j < valueCommunityCards.length; j++) {
						if (valueCommunityCards[j] == highestCardHint[i] && communityCards[j] != null) 
							communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					}
				}
			}
		}
	}

	private void _updateWhenNewRound() {
		// While active, each frame clears every non-folded player's action marker.
		if (isDelayWhenNewRound) {
			for (int i = 0; i < 9; i++) {
				if (users[i] != null && users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
					users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
					users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
				}
			}
			// Idles until 0.2 s remain. Within that last window the chips move to the pot once;
			// after it, the bet labels give way to the pot label.
			if (timeDelayWhenNewRound > 0.2f) {
				timeDelayWhenNewRound -= world.getDelta();
				return;
			} else if (timeDelayWhenNewRound > 0) {
				timeDelayWhenNewRound -= world.getDelta();
				if (isMoveCoinToPot) {
					_moveBetMoneyToPot();
					isMoveCoinToPot = false;
				}
				return;
			}
			isDelayWhenNewRound = false;
			for (int i = 0; i < 9; i++) {
				labelTextMoney[i].setVisible(false);
			}
			if (currentTotalBet > 0) {
				labelMoneyInPot.setVisible(true);
				String text = checkDisplayMoney(currentTotalBet);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12,
						positionPotY + 28);
			}
		}

	}

	private void _moveBetMoneyToPot() {
		// Sends every bet chip to the pot and rebuilds the pot stack. Each slot's chips fly top
		// first, staggered by DELAY_EACH_COIN.
		int i, j;
		for (i = 0; i < 9; i++) {
			totalCoinBetEachUser[i] = 0;
		}
		for (i = 0; i < 9; i++) {
			for (j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					totalCoinBetEachUser[i]++;
				}
			}
		}
		int maxCoinBet = 0;
		for (i = 0; i < 9; i++) {
			// The longest flight sequence sets when the new pot appears. Example: slots with 2 and
			// 5 chips wait 5 * 0.075 + 0.25 = 0.625 s.
			maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
		}
		for (i = 0; i < 9; i++) {
			int index = 0;
			for (j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
				if (coinsBet[i][j] != null) {
					PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
					PokerCoinInfo coinInfo = coinsBet[i][j].getComponent(PokerCoinInfo.class);
					Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
							totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
							PokerCoinInfo.Group.FLY);
					coin.addToWorld();
					// Stacks a slot's chips at the pot in reverse. Example: with 3 chips, index 0
					// lands 6 units below positionPotY, then 3, then 0.
					PokerEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX[0] - position.x,
							positionPotY - position.y - (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
							index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
							PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
					index++;
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		// Nothing moved means no sound and no pot rebuild.
		if (maxCoinBet != 0) {
			if (Config.SOUND) {
				soundMoveChip.play();
			}
			if (previewTotalBet > 0) {
				// Draws the previous pot as standing chips that last until the flights end, so the
				// pot does not vanish while chips fly in.
				int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);
				int index = 0;
				for (i = coinInPotConverter.length - 1; i >= 0; i--) {
					if (coinInPotConverter[i] != 0) {
						for (j = 0; j < coinInPotConverter[i]; j++) {
							Entity coin = PokerEntityFactory.createCoin(world, positionPotX[2],
									positionPotY - index * DISTANCE_EACH_COIN, valueCoins[i],
									maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, PokerCoinInfo.Group.STAND);
							coin.addToWorld();
							index++;
						}

					}
				}
			}

			for (i = 0; i < MAX_NUMBER_COIN; i++) {
				if (coinsInPot[i] != null) {
					coinsInPot[i].deleteFromWorld();
					coinsInPot[i] = null;
				}
			}
			
			// The new pot, built from currentTotalBet, waits until the flights end before
			// appearing.
			int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
			int indexCoinInPotCur = 0;
			for (i = coinInPotConver.length - 1; i >= 0; i--) {
				if (coinInPotConver[i] != 0) {
					for (j = 0; j < coinInPotConver[i]; j++) {
						coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2],
								positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1,
								maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
						coinsInPot[indexCoinInPotCur].addToWorld();
						indexCoinInPotCur++;
					}
				}
			}
		}

		for (i = 0; i < 9; i++) {
			labelTextMoney[i].setVisible(false);
		}
	}

	private void _updateWhenBetTurn() {
		// A pending turn waits out its delay. Counting marks the timer for shortening by
		// DELAY_WHEN_NEW_ROUND.
		if (isDelayWhenBetTurn) {
			if (timeDelayWhenBetTurn > 0) {
				timeDelayWhenBetTurn -= world.getDelta();
				isMinusTimeDelayNewRound = true;
			} else {
				isDelayWhenBetTurn = false;
				_processBetTurn();
			}
		} else if (betTurn >= 0 && users[betTurn] != null && betTurn != playerBet
				&& users[betTurn].getComponent(PokerUserInfo.class).duration == 0) {
			if (users[betTurn].getComponent(PokerUserInfo.class).time != 0) {
				users[betTurn].getComponent(PokerUserInfo.class).time = 0;
				delayRenderTimebarWhenDis = 1f;
				ISFSObject params = new SFSObject();
				connector.sendUDP("game.turn_time_out", params, false);
			} else if (delayRenderTimebarWhenDis > 0) {
				delayRenderTimebarWhenDis -= world.getDelta();
			} else {
				users[betTurn].getComponent(PokerUserInfo.class).duration = 0;
			}
		}
	}

	private void _processFinishByFold() {
		// Driven by exact values of timeDelayWhenFinishByFold. 3 runs the setup frame, counting
		// goes down to 1.1, the value snaps to 1, 1 runs the payout frame, and counting to 0 then
		// writes the final balance.
		if (isFinishByFold) {
			int indexSeat = (seatWhenFinishByFold - seat + 9) % 9;
			if (timeDelayWhenFinishByFold == 3f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				int i, j;
				for (i = 0; i < 9; i++) {
					if (users[i] != null && users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
						users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
						users[i].getComponent(PokerUserInfo.class).duration = 0;
					}
				}
				// Light effect behind the winner's avatar.
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52,
						positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL,
						PokerAnimation.Layer.ACTOR_1, 4f, 4f, 0, true, 0);
				animationPlayerWin.addToWorld();
				for (i = 0; i < 9; i++) {
					totalCoinBetEachUser[i] = 0;
				}
				for (i = 0; i < 9; i++) {
					for (j = 0; j < MAX_NUMBER_COIN; j++) {
						if (coinsBet[i][j] != null) {
							totalCoinBetEachUser[i]++;
						}
					}
				}
				int maxCoinBet = 0;
				for (i = 0; i < 9; i++) {
					maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
				}
				int minCoinBet = MAX_NUMBER_COIN;
				for (i = 0; i < 9; i++) {
					if (totalCoinBetEachUser[i] != 0) {
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
					}
				}
				for (i = 0; i < 9; i++) {
					int index = 0;
					for (j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
						if (coinsBet[i][j] != null) {
							PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
							PokerCoinInfo coinInfo = coinsBet[i][j].getComponent(PokerCoinInfo.class);
							Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
									totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
									PokerCoinInfo.Group.FLY);
							coin.addToWorld();
							// Chips stack at the pot top first, 3 units apart.
							PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
									positionPotX[2] - position.x, positionPotY - position.y - index * DISTANCE_EACH_COIN,
									index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
									PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
							index++;
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}

				// If any chips moved, the old pot becomes standing chips lasting through the
				// flights, and the stored pot is rebuilt from money_finish to appear when they
				// land.
				if (maxCoinBet != 0) {
					for (i = 0; i < MAX_NUMBER_COIN; i++) {
						if (coinsInPot[i] != null) {
							PokerPosition position = coinsInPot[i].getComponent(PokerPosition.class);
							int value = coinsInPot[i].getComponent(PokerCoinInfo.class).value;
							Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, value,
									maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, PokerCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}
					int[] coinInPotConver = convertMoneyToCoin(moneyWinWhenFinishByFold / smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					for (i = coinInPotConver.length - 1; i >= 0; i--) {
						if (coinInPotConver[i] != 0) {
							for (j = 0; j < coinInPotConver[i]; j++) {
								coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2],
										positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1,
										maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}

				for (i = 0; i < 9; i++) {
					labelTextMoney[i].setVisible(false);
				}
				String text = checkDisplayMoney(moneyWinWhenFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12,
						positionPotY + 28);

				return;

			} else if (timeDelayWhenFinishByFold > 1.1f) {
				timeDelayWhenFinishByFold -= world.getDelta();
			} else if (timeDelayWhenFinishByFold > 1) {
				// Snaps to exactly 1, so the == 1 branch below runs once whatever the frame times.
				timeDelayWhenFinishByFold = 1;
			} else if (timeDelayWhenFinishByFold == 1) {
				timeDelayWhenFinishByFold -= world.getDelta();
				if (Config.SOUND) {
					soundMoveChip.play();
				}
				int i;
				for (i = 0; i < MAX_NUMBER_COIN; i++) {
					if (coinsInPot[i] != null) {
						coinsInPot[i].deleteFromWorld();
						coinsInPot[i] = null;
					}
				}
				String money = checkDisplayMoney(moneyWinFinishRealByFold);
				String userName = "";
				if (users[seatWhenFinishByFold] != null) {
					userName = users[seatWhenFinishByFold].getComponent(PokerUserInfo.class).name;
				}
				String text = userName + " : " + money;
				labelCardHint.setVisible(true);
				labelCardHint.setText("  " + text + "  ");
				labelCardHint.pack();
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 264);

				// Win chips start stacked upward from the pot top, sumCoin counting down per chip,
				// and fly to the winner's avatar 0.075 s apart.
				int[] coinConverter = convertMoneyToCoin(moneyWinWhenFinishByFold / smallBlindBetMoney);
				int sumCoin = 0;
				int index = 0;
				for (i = 0; i < coinConverter.length; i++) {
					sumCoin += coinConverter[i];
				}
				for (i = 0; i < coinConverter.length; i++) {
					if (coinConverter[i] != 0) {
						for (int j = 0; j < coinConverter[i]; j++) {
							Entity coin = PokerEntityFactory.createCoinWin(world, positionPotX[2],
									positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[i],
									index * DELAY_EACH_COIN + 0.8f, 0, PokerCoinWin.Group.FLY);
							coin.addToWorld();
							PokerPosition position = coin.getComponent(PokerPosition.class);
							PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
									positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y,
									index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f,
									PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
							sumCoin--;
							index++;
						}
					}
				}
				String textWin = " + " + moneyWinFinishRealByFold;
				// The viewer's own seat gets the win board and number at a different offset from
				// other seats.
				if (indexSeat == 0 && isSeat) {
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10,
							positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0, false, 0);
					winboard.addToWorld();
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85,
							positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
				} else {
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45,
							positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0, false, 0);
					winboard.addToWorld();
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45,
							positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
				}
				labelMoneyInPot.setVisible(false);
			} else if (timeDelayWhenFinishByFold > 0) {
				timeDelayWhenFinishByFold -= world.getDelta();
			} else {
				isFinishByFold = false;
				// Sets the winner's balance to update_money once the animation ends.
				if (users[seatWhenFinishByFold] != null) {
					users[seatWhenFinishByFold].getComponent(PokerUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
				}
			}
		}
	}

	private void _updateJoinBoard() {
		// Opening the board resets the slider to 0.5. Each later frame maps it linearly onto the
		// join range. Example: minimum 200, maximum 4000 and slider 0.5 gives 200 + 0.5 * 3800 =
		// 2100.
		if (layerJoinBoard.getTouchable() == Touchable.enabled) {
			if (!isShowLayerJoinBoard) {
				isShowLayerJoinBoard = true;
				_joinBoardSlider.setValue(0.5f);
			} else {
				_joinBoardMinMoneyLabel.setText(checkDisplayMoney(_joinBoardMinMoney));
				_joinBoardMaxMoneyLabel.setText(checkDisplayMoney(_joinBoardMaxMoney));
				_joinBoardTotalMoneyLabel.setText(checkDisplayMoney(_joinBoardTotalMoney));
				_joinBoardCurrentMoney = (long) (_joinBoardMinMoney
						+ _joinBoardSlider.getValue() * (_joinBoardMaxMoney - _joinBoardMinMoney));
				_joinBoardCurrentMoneyLabel.setText(checkDisplayMoney(_joinBoardCurrentMoney));
				_joinBoardProgressbar.setValue(Math.max(0.05f, _joinBoardSlider.getValue()));
			}
		} else {
			isShowLayerJoinBoard = false;
		}
	}

    private void _updateRaiseBoard() {
        // The slider is set to its top, raise_max, on opening. The amount is read inverted, max +
        // min - slider, so that position means the minimum raise. Example: range 40..2000, slider
        // 2000 gives 40, slider 1500 gives 540.
        if (layerRaiseBoard.getTouchable() == Touchable.enabled) {
            if (isShowLayerRaiseBoard == false) {
                isShowLayerRaiseBoard = true;

                _raiseBoardSlider.setRange(valueRaiseMin, valueRaiseMax);
                _raiseBoardSlider.setStepSize(smallBlindBetMoney);
                _raiseBoardSlider.setValue(valueRaiseMax);
            } else {
                //Update data for layer

                _raiseBoardMinMoney.setText(checkDisplayMoney(valueRaiseMin));
                _raiseBoardMaxMoney.setText(checkDisplayMoney(valueRaiseMax));

                valueCurrentRaise = (int) (valueRaiseMax + valueRaiseMin - _raiseBoardSlider.getValue());
                _raiseBoardCurrentMoney.setText(checkDisplayMoney(valueCurrentRaise));

                // Fills in proportion to the amount, never below 0.05.
                _raiseBoardProgressbar.setValue(Math.max(0.05f, 1.0f * (valueCurrentRaise - valueRaiseMin) / (valueRaiseMax - valueRaiseMin)));
            }

        } else {
            if (isShowLayerRaiseBoard == true) {
                isShowLayerRaiseBoard = false;
            }
        }
    }

    private void _updateExchangeBoard() {
        // Opening sets the range to the exchange limits and starts at the midpoint. Equal limits
        // hide the slider and fill the bar completely.
        if (layerExchangeBoard.getTouchable() == Touchable.enabled) {
            if (isShowLayerExchangeBoard == false) {
                isShowLayerExchangeBoard = true;

                _exchangeBoardSlider.setRange(exchangeMinMoney, exchangeMaxMoney);
                _exchangeBoardSlider.setStepSize(smallBlindBetMoney);
                _exchangeBoardSlider.setValue((exchangeMaxMoney + exchangeMinMoney) / 2);

                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardSlider.setVisible(false);
                } else {
                    _exchangeBoardSlider.setVisible(true);
                }

            } else {
                //Update data for layer
                _exchangeBoardTotalMoney.setText(checkDisplayMoney(exchangeTotalMoney));
                _exchangeBoardMinMoney.setText(checkDisplayMoney(exchangeMinMoney));
                _exchangeBoardMaxMoney.setText(checkDisplayMoney(exchangeMaxMoney));

                // The slider value is narrowed to int before it is stored.
                exchangeCurMoney = (int) _exchangeBoardSlider.getValue();

                _exchangeBoardCurrentMoney.setText(checkDisplayMoney(exchangeCurMoney));

                _exchangeBoardProgressbar.setValue(Math.max(0.05f, (exchangeCurMoney - exchangeMinMoney) * 1.0f / (exchangeMaxMoney - exchangeMinMoney)));
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardProgressbar.setValue(1);
                }
            }

        } else {
            if (isShowLayerExchangeBoard == true) {
                isShowLayerExchangeBoard = false;
            }
        }
    }

    private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // Slot in the old rotation, so the new avatar appears at the chair clicked;
        // _reseatingUsers moves it afterwards.
        int seatIndex = (seat - oldSeat + 9) % 9;
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        users[seat] = PokerEntityFactory.createUser(world, positionSeatsX[seatIndex], positionSeatsY[seatIndex], name, id,
                money, avatar, seat, state, vip);
        users[seat].addToWorld();
    }

    private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
        // Slot in the current rotation. Any avatar already at that global seat is replaced.
        int index = (seat - this.seat + 9) % 9;

        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }

        users[seat] = PokerEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id, money,
                avatar, seat, state, vip);

        users[seat].addToWorld();

    }

    private void _reseatingUsers() {
        // Rotates the table so the new own seat sits on slot 0. It keeps the bet labels and chip
        // values by old slot, slides avatars, face-down cards and the dealer over 0.4 s, and
        // rebuilds each stake at its new slot.
        String stringTextMoney[] = new String[9];
        for (int i = 0; i < 9; i++) {
            stringTextMoney[i] = labelTextMoney[i].getText().toString();
            labelTextMoney[i].setVisible(false);
        }

        int tempValueCoinsBet[][] = new int[9][MAX_NUMBER_COIN];
        Entity tempCoinsBet[][] = new Entity[9][MAX_NUMBER_COIN];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++)
                if (coinsBet[i][j] != null) {
                    tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(PokerCoinInfo.class).value;
                    PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
                    // These entities are never added to the world. They only mark which stack
                    // slots were filled, and the loop at the end deletes them.
                    tempCoinsBet[i][j] = PokerEntityFactory.createCoin(world, position.x, position.y, tempValueCoinsBet[i][j],
                            -1, 0, PokerCoinInfo.Group.STAND);
                    coinsBet[i][j].deleteFromWorld();
                    coinsBet[i][j] = null;
                }
        }

        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                PokerUserInfo userInfo = users[i].getComponent(PokerUserInfo.class);
                int index = (userInfo.seat - seat + 9) % 9;
                PokerPosition position = users[i].getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(users[i], position.x, position.y, positionSeatsX[index] - position.x,
                        positionSeatsY[index] - position.y, 0, 0, .4f, .4f, PokerEasing.Type.EaseInQuad, PokerEasing.Type.EaseInQuad);
                if (dealingCard[i][0] != null && dealingCard[i][1] != null) {
                    PokerPosition positionCard1 = dealingCard[i][0].getComponent(PokerPosition.class);
                    PokerPosition positionCard2 = dealingCard[i][1].getComponent(PokerPosition.class);
                    float positionX = positionDealingCardX[index];
                    float positionY = positionDealingCardY[index];
                    PokerEntityUtils.tweeningPosition(dealingCard[i][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                            positionY - positionCard1.y, 0, 0, .4f, .4f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    PokerEntityUtils.tweeningPosition(dealingCard[i][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                            positionY - positionCard2.y, 0, 0, .4f, .4f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                }

                // Example: oldSeat 0, new seat 4, a player at global 6. preSeat 6 and curSeat 2,
                // so the stake moves from slot 6 to slot 2.
                int curSeat = (userInfo.seat - seat + 9) % 9;
                int preSeat = (userInfo.seat - oldSeat + 9) % 9;
                boolean hasLabel = false;
                for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                    if (tempCoinsBet[preSeat][j] != null) {
                        coinsBet[curSeat][j] = PokerEntityFactory.createCoin(world, positionBetCoinX[curSeat],
                                positionBetCoinY[curSeat] - j * DISTANCE_EACH_COIN, tempValueCoinsBet[preSeat][j], -1, .4f, PokerCoinInfo.Group.STAND);
                        coinsBet[curSeat][j].addToWorld();
                        hasLabel = true;
                    }
                }
                if (hasLabel) {
                    labelTextMoney[curSeat].setVisible(true);
                    labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
                    labelTextMoney[curSeat].pack();
                    labelTextMoney[curSeat].setPosition(positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2 + 12, positionBetCoinY[curSeat] + 28);
                }
            }
        }

        if (dealer != null) {
            PokerPosition positionDealer = dealer.getComponent(PokerPosition.class);
            int localIndex = (dealerID - seat + 9) % 9;
            PokerEntityUtils.tweeningPosition(dealer, positionDealer.x, positionDealer.y, positionDealerX[localIndex] - positionDealer.x,
                    positionDealerY[localIndex] - positionDealer.y, 0, 0, .4f, .4f, PokerEasing.Type.EaseInQuad, PokerEasing.Type.EaseInQuad);
        }

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                if (tempCoinsBet[i][j] != null) {
                    tempCoinsBet[i][j].deleteFromWorld();
                    tempCoinsBet[i][j] = null;
                }
            }
        }
    }

    private void _dealCard() {
        // Deals two rounds starting at the small blind's slot and going round the table. Each
        // playing seat adds 0.15 s, and its second card follows n * 0.15 s later, n being the
        // number of players in the hand.
        float delay = 0;
        float delay_me = 0;

        int numberCurrentPlaying = 0;
        for (int i = 0; i < 9; i++) {
            if (users[i] != null) {
                PokerUserInfo userInfo = users[i].getComponent(PokerUserInfo.class);
                if (userInfo.state == PokerUserInfo.State.PLAYING) {
                    numberCurrentPlaying++;
                }
            }
        }

        isSoundDealCard = true;

        // Ends when the last second card lands: 0.5 + 2 * n * 0.15. Example: 3 players give 1.4 s.
        timeTotalDealCard = numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD;

        preTimeTotalDealCard = timeTotalDealCard;
        timeBegineDealCard = (numberCurrentPlaying) * 2 * DISTANCE_BETWEEN_DEALCARD;
        int smallIDLocal = (smallBlindID - seat + 9) % 9;

        for (int i = smallIDLocal; i < smallIDLocal + 9; i++) {
            int convertID = i % 9;
            for (int j = 0; j < 9; j++) {
                if (users[j] != null) {
                    PokerUserInfo userInfo = users[j].getComponent(PokerUserInfo.class);
                    if (userInfo.state == PokerUserInfo.State.PLAYING) {
                        int seatUser = (userInfo.seat - seat + 9) % 9;
                        if (seatUser == convertID) {
                            // Each card's flight starts 0.15 s before its landing time,
                            // DELAY_DEALCARD + delay, and takes 0.15 s.
                            delay += DISTANCE_BETWEEN_DEALCARD;

                            int index = (j - seat + 9) % 9;

                            // The viewer's own slot. While seated, the flying cards are
                            // short-lived and face-up cards replace them. Otherwise that slot gets
                            // face-down cards like the others.
                            if (index == 0) {
                                delay_me = delay;
                                if (isSeat) {

                                    Entity card1 = PokerEntityFactory.createCardDealing(world, 390, 120,
                                            DELAY_DEALCARD + delay, DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);

                                    Entity card2 = PokerEntityFactory.createCardDealing(world, 390, 120,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);

                                    card1.addToWorld();
                                    card2.addToWorld();

                                    PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                                    PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                                    float positionX = positionSeatsX[index] + 30;
                                    float positionY = positionSeatsY[index];
                                    PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                            positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + delay
                                                    - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear,
                                            PokerEasing.Type.Linear);

                                    PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                            positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
                                                    + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                } else {
                                    dealingCard[j][0] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                            DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);
                                    dealingCard[j][1] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                            DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD,
                                            PokerCardDealing.Group.TWO);
                                    dealingCard[j][0].addToWorld();
                                    dealingCard[j][1].addToWorld();
                                    PokerPosition positionCard1 = dealingCard[j][0].getComponent(PokerPosition.class);
                                    PokerPosition positionCard2 = dealingCard[j][1].getComponent(PokerPosition.class);
                                    float positionX = positionDealingCardX[index];
                                    float positionY = positionDealingCardY[index];
                                    PokerEntityUtils.tweeningPosition(dealingCard[j][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                            positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                    PokerEntityUtils.tweeningPosition(dealingCard[j][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                            positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD,
                                            DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                            DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                                }
                            } else {
                                dealingCard[j][0] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                        DELAY_DEALCARD + delay, PokerCardDealing.Group.ONE);
                                dealingCard[j][1] = PokerEntityFactory.createCardDealing(world, 390, 120, -1,
                                        DELAY_DEALCARD + delay + numberCurrentPlaying * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                                dealingCard[j][0].addToWorld();
                                dealingCard[j][1].addToWorld();
                                PokerPosition positionCard1 = dealingCard[j][0].getComponent(PokerPosition.class);
                                PokerPosition positionCard2 = dealingCard[j][1].getComponent(PokerPosition.class);
                                float positionX = positionDealingCardX[index];
                                float positionY = positionDealingCardY[index];
                                PokerEntityUtils.tweeningPosition(dealingCard[j][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x,
                                        positionY - positionCard1.y, DELAY_DEALCARD + delay - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + delay
                                                - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear,
                                        PokerEasing.Type.Linear);
                                PokerEntityUtils.tweeningPosition(dealingCard[j][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x,
                                        positionY - positionCard2.y, DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD,
                                        DELAY_DEALCARD + delay + (numberCurrentPlaying - 1) * DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
                                        DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            }
                        }
                    }
                }
            }
        }

        if (isSeat) {
            // Face-up cards appear 0.15 s after each flying card lands. Example with 3 players and
            // the viewer second: they land at 0.8 and 1.25 s, and the face-up cards appear at 0.95
            // and 1.4 s.
            dealCards[0] = PokerEntityFactory.createCard(world, 432, 330, valueDealcards[0], -1, DELAY_DEALCARD + delay_me + DISTANCE_BETWEEN_DEALCARD,
                    MAX_SCALE_CARD, .4f, PokerCardInfo.Group.HOLE_CARD1);
            dealCards[1] = PokerEntityFactory.createCard(world, 455, 330, valueDealcards[1], -1, DELAY_DEALCARD + delay_me + (numberCurrentPlaying + 1)
                    * DISTANCE_BETWEEN_DEALCARD, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.HOLE_CARD2);
            dealCards[0].getComponent(PokerCardInfo.class).brightness = 1;
            dealCards[1].getComponent(PokerCardInfo.class).brightness = 1;
            dealCards[0].addToWorld();
            dealCards[1].addToWorld();
        }

        // Card value 52 is used for face-down backs. The three appear 0.3 s apart, starting 0.2 s
        // before dealing ends.
        downFlopCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD - .2f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD + .1f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards, 52, -1,
                numberCurrentPlaying * 2 * DISTANCE_BETWEEN_DEALCARD + DELAY_DEALCARD + .4f, MAX_SCALE_CARD, .4f, PokerCardInfo.Group.DOWN_FLOP_CARD);
        downFlopCards[0].addToWorld();
        downFlopCards[1].addToWorld();
        downFlopCards[2].addToWorld();


    }

	/**
	 * Used when joining mid-hand before the flop: the same backs as in _dealCard, shown at once.
	 */
	private void _createDownFlopCardWhenView() {
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new down flop cards
		downFlopCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		downFlopCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		downFlopCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		
		downFlopCards[0].addToWorld();
		downFlopCards[1].addToWorld();
		downFlopCards[2].addToWorld();
							
	}

	/**
	 * Mid-hand join after the flop: face-up flop at once. The WhenView methods lay cards out
	 * without delays.
	 */
	private void _createFlopCardWhenView() {
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
			
							
	}

	/**
	 * Mid-hand join after the turn: flop plus turn card.
	 */
	private void _createTurnCardWhenView() {
		
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop and turn cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
		
		communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3],positionYCommunityCards, valueCommunityCards[3],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.TURN_CARD);
		
		communityCards[3].addToWorld();
			
							
	}
	
	/**
	 * Mid-hand join after the river: all five community cards.
	 */
	private void _createRiverCardWhenView() {
		
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop, turn and river cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
		
		communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3],positionYCommunityCards, valueCommunityCards[3],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.TURN_CARD);
		
		communityCards[3].addToWorld();
		
		communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4],positionYCommunityCards, valueCommunityCards[4],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.RIVER_CARD);
		
		communityCards[4].addToWorld();

							
	}

	private void _createDealer() {
		// Only one dealer button exists; it is placed at the dealer's screen slot.
		if( dealer != null ) {
			dealer.deleteFromWorld();
			dealer = null;
		}
			
		//render dealer when view
		int dealerIDLocal = (dealerID - seat + 9) % 9;
		dealer = PokerEntityFactory.createSprite(world, positionDealerX[dealerIDLocal],positionDealerY[dealerIDLocal], 0, 
				"dealer", PokerSprite.Layer.DEALER);	
		dealer.addToWorld();

	}

	private void _createSmallAndBigBlindCoin() {
		
		//create small and big bet action when view
		int smallIDLocal = (smallBlindID - seat + 9) % 9;
		int bigIDLocal = (bigBlindID - seat + 9) % 9;
		
		coinsBet[smallIDLocal][0] = PokerEntityFactory.createCoin(world, positionSeatsX[smallIDLocal] + 35, positionSeatsY[smallIDLocal] + 35, 1, 
				-1,0.25f,PokerCoinInfo.Group.FLY);
		coinsBet[bigIDLocal][0] = PokerEntityFactory.createCoin(world, positionSeatsX[bigIDLocal] + 35, positionSeatsY[bigIDLocal] + 35, 2, 
				-1,0.5f,PokerCoinInfo.Group.FLY);		
			
		coinsBet[smallIDLocal][0].addToWorld();
		coinsBet[bigIDLocal][0].addToWorld();
		
		PokerPosition positionSmallBlindCoin = coinsBet[smallIDLocal][0].getComponent(PokerPosition.class);
		PokerPosition positionBigBlindCoin = coinsBet[bigIDLocal][0].getComponent(PokerPosition.class);
		
		PokerEntityUtils.tweeningPosition(coinsBet[smallIDLocal][0],positionSmallBlindCoin.x,positionSmallBlindCoin.y, 
				positionBetCoinX[smallIDLocal] - positionSmallBlindCoin.x,  positionBetCoinY[smallIDLocal] - positionSmallBlindCoin.y, 
				0.25f, 0.25f, TIME_COIN_FLY, TIME_COIN_FLY, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
		
		PokerEntityUtils.tweeningPosition(coinsBet[bigIDLocal][0],positionBigBlindCoin.x,positionBigBlindCoin.y, 
				positionBetCoinX[bigIDLocal] - positionBigBlindCoin.x,  positionBetCoinY[bigIDLocal] - positionBigBlindCoin.y, 
				0.5f, 0.5f, TIME_COIN_FLY, TIME_COIN_FLY, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);

		labelTextMoney[smallIDLocal].setVisible(true);	
		String textSmall = checkDisplayMoney(this.smallBlindBetMoney);
		labelTextMoney[smallIDLocal].setText("  " + textSmall + "  " );
		labelTextMoney[smallIDLocal].pack();
		labelTextMoney[smallIDLocal].setPosition(this.positionBetCoinX[smallIDLocal] - labelTextMoney[smallIDLocal].getWidth() / 2 + 12,
				this.positionBetCoinY[smallIDLocal] + 28);		
		
		labelTextMoney[bigIDLocal].setVisible(true);
		String textBig = checkDisplayMoney(this.bigBlindBetMoney);
		labelTextMoney[bigIDLocal].setText("  " + textBig + "  " );
		labelTextMoney[bigIDLocal].pack();
		labelTextMoney[bigIDLocal].setPosition(this.positionBetCoinX[bigIDLocal] - labelTextMoney[bigIDLocal].getWidth() / 2 + 12,
				this.positionBetCoinY[bigIDLocal] + 28);
		
		//refresh money and action for small and big blind 
		if( users[smallBlindID] != null ) {
			users[smallBlindID].getComponent(PokerUserInfo.class).money = smallBlindTotalMoney;
			users[smallBlindID].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.SMALL_BLIND;
			users[smallBlindID].getComponent(PokerUserInfo.class).timeRendererAfterAction = MAX_TIME_CONTROL_BET;
		}
		
		if( users[bigBlindID] != null ) {
			users[bigBlindID].getComponent(PokerUserInfo.class).money = bigBlindTotalMoney;
			users[bigBlindID].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.BIG_BLIND;
			users[bigBlindID].getComponent(PokerUserInfo.class).timeRendererAfterAction = MAX_TIME_CONTROL_BET;
		}
	}

	/**
	 * Refreshes each seat's timer for the new bet turn; on the local player's turn either
	 * shows the action buttons or sends the pre-selected auto action to the server.
	 */
	private void _processBetTurn() {
		
		// Reset time all user
		for (int i = 0; i < 9; i++) {
			// Clears every timer so only the player whose turn it is shows one.
			if(users[i]!=null)
			users[i].getComponent(PokerUserInfo.class).duration = 0;
		}

		if(betTurn >=0 && users[betTurn] != null){
			PokerUserInfo userBet = users[betTurn].getComponent(PokerUserInfo.class);
			// After a new_round delay, the timer loses the time already spent waiting. Example:
			// 20000 ms gives 20 s normally and 18.8 s after a new round.
			if(isMinusTimeDelayNewRound){
				isMinusTimeDelayNewRound = false;
				userBet.duration = timeBet * 1f / 1000 - DELAY_WHEN_NEW_ROUND;
			}else{
				userBet.duration = timeBet * 1f / 1000;
			}
		}

		if(betTurn >=0 && users[betTurn] != null){
			PokerUserInfo userBet = users[betTurn].getComponent(PokerUserInfo.class);

		// The rest runs only on the seated viewer's own turn.
		if(userBet.seat == seat && isSeat){

			if (Config.SOUND) {
				soundPlayerTurn.play();
			}

			// With no auto action set, shows the manual layout for betOption after parking and
			// dimming everything.
			if(!_isFold && !_isCheckOrFold && !_isCheck && !_isCall && !_isCallAny){
				_setDisableControlButton();

				if(betOption == 0){
					_showButtonControl(true);

					// Option 0: Fold, Check and both Raise buttons are enabled on the shown row.
					// Check/Fold is placed there but stays disabled and dimmed.
					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
					_RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
					_RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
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

					_CallTextButton.setText("Call ");
					_RaiseMinTextButton.setText("Raise " + checkDisplayMoney(valueRaiseMin));

					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, 1f);
					_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
					_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);

				}else if(betOption == 1){
					_showButtonControl(true);

					// Option 1: Call moves into x 320 and is enabled with the amount on its label,
					// and Check is parked.
					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
					_RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
					_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
					_AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

					_FoldTextButton.setDisabled(false);
					_CallTextButton.setDisabled(false);

					_FoldTextButton.setChecked(false);
					_CallTextButton.setChecked(false);
					_RaiseTextButton.setChecked(false);
					_RaiseMinTextButton.setChecked(false);

					String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
					_CallTextButton.setText(callMoney);

					// With a range, both raise buttons are enabled. With a single value only Raise
					// min is enabled, labelled All in when that value reaches the player's
					// balance.
					if (valueRaiseMin != valueRaiseMax) {
						String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
						_RaiseMinTextButton.setText(raiseMinMoney);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
					} else {
						String raiseMinMoney;
						if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
							raiseMinMoney = "All in";
						}else{
							raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
						}

						_RaiseMinTextButton.setText(raiseMinMoney);
						_RaiseMinTextButton.setDisabled(false);
					}

					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
					_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);

				}else if(betOption == 2){
					_showButtonControl(false);

					// Option 2: only Fold and All in are enabled; the other buttons on the shown
					// row stay dimmed.
					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
					_RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
					_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
					_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
					_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

					_FoldTextButton.setDisabled(false);
					_AllinTextButton.setDisabled(false);
					_CallTextButton.setText("Call ");

					_FoldTextButton.setChecked(false);
					_AllinTextButton.setChecked(false);

					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
				}

			}else{
				
				// An auto action fires at once. Fold always folds. Check/Fold checks on option 0
				// and folds otherwise. Check, Call and Call Any check on option 0; on other
				// options Check and Call show the manual layout and Call Any calls.
				if(_isFold){
					betChoice = 3;
					_setDisableControlButton();
					_setDisableControlButtonAuto();

					ISFSObject params = new SFSObject();
					params.putInt("bet_money", 0);
					params.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", params, false);

					_removeTimeBarAllUser();
				}
				
				if(_isCheckOrFold){
					
					if (betOption == 0) {
						betChoice = 1;
						_setDisableControlButton();

						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_removeTimeBarAllUser();

						_showButtonControlAuto();
					}else{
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
				
				if(_isCheck){
					if(betOption == 0){
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						
						_removeTimeBarAllUser();
						
					}else if(betOption == 1){
						// Check cannot be done on option 1, so the manual call layout is shown
						// instead.
						_showButtonControl(true);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640 * 1, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);

						String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);

						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseTextButton.setChecked(false);
							_RaiseMinTextButton.setChecked(false);
							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
						} else {
							String raiseMinMoney;
							if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
								raiseMinMoney = "All in";
							}else{
								raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							}
							
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setChecked(false);
						}
						
						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
						_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
						
						
					}else if(betOption == 2){
						_showButtonControl(false);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						_CallTextButton.setText("Call ");

						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
					}
				}
				
				if(_isCall){
					if(betOption == 0){
						// On option 0 the auto Call sends a check, choice 1.
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						_removeTimeBarAllUser();
						
					}else if(betOption == 1){
						_showButtonControl(true);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640 * 1, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);
						
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);

						String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);

						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);
							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
						} else {
							String raiseMinMoney;
							if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
								raiseMinMoney = "All in";
							}else{
								raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							}
							
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
						}
						
						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
						_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
						
					}else if(betOption == 2){
						_showButtonControl(false);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						_CallTextButton.setText("Call ");

						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
					}
				}
				
				if(_isCallAny){
					if(betOption == 0){
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						
						_removeTimeBarAllUser();
						
					}else{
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
			
			
			// Every auto choice is cleared after any turn, so a box applies to one turn only.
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


    /**
     * Parks every action button on the hidden row, disables it and dims it to VALUE_ALPHA_BUTTON.
     */
    private void _setDisableControlButton() {
        _FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

        _FoldTextButton.setDisabled(true);
        _CheckOrFoldTextButton.setDisabled(true);
        _CheckTextButton.setDisabled(true);
        _CallTextButton.setDisabled(true);
        _RaiseTextButton.setDisabled(true);
        _RaiseMinTextButton.setDisabled(true);
        _AllinTextButton.setDisabled(true);

        _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g,
                _FoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckOrFoldTextButton.setColor(_CheckOrFoldTextButton.getColor().r, _CheckOrFoldTextButton.getColor().g,
                _CheckOrFoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g,
                _CheckTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g,
                _CallTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g,
                _RaiseTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g,
                _RaiseMinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g,
                _AllinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
    }

    /**
     * Parks, disables and dims the five auto check boxes.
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
     * Only the disabled flag changes; positions and alpha stay, so the layout survives an
     * exchange.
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
     * Shows the button and makes it clickable together.
     */
    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    private void turnOffButton(Button button) {
        button.setDisabled(true);
        button.setVisible(false);
    }

    /**
     * Visibility only, used when a player sits down or loses the seat.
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

    private void _createFlopComunityCards(){
        // Clears the backs and any old community cards. It shows short-lived backs for 0.4 s and
        // reveals the flop 0.5 s later.
        for(int i=0; i<downFlopCards.length;i++){
            if(downFlopCards[i]!=null){
                downFlopCards[i].deleteFromWorld();
                downFlopCards[i] = null;
            }
        }
        Entity tempCard1 = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        Entity tempCard2 = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        Entity tempCard3 = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        tempCard1.addToWorld();
        tempCard2.addToWorld();
        tempCard3.addToWorld();

        for(int i=0; i<communityCards.length;i++){
            if(communityCards[i]!=null){
                communityCards[i].deleteFromWorld();
                communityCards[i] = null;
            }
        }

        communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards,
                valueCommunityCards[0], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards,
                valueCommunityCards[1], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards,
                valueCommunityCards[2], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);

        communityCards[0].addToWorld();
        communityCards[1].addToWorld();
        communityCards[2].addToWorld();
    }

    private void _createTurnComunityCards(){
        // The turn card appears after 0.25 s.
        communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3], positionYCommunityCards,
                valueCommunityCards[3], -1, 0.25f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.TURN_CARD);
        communityCards[3].addToWorld();
    }

    private void _createRiverComunityCards(){
        // The river card appears after 0.25 s.
        communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4], positionYCommunityCards,
                valueCommunityCards[4], -1, 0.25f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.RIVER_CARD);
        communityCards[4].addToWorld();
    }

    private void _openFlopComunityCards(){
        // Used by open_card: flips the flop one card at a time, at 0, 0.5 and 1 s.
        for(int i=0; i<downFlopCards.length;i++){
            if(downFlopCards[i]!=null){
                downFlopCards[i].deleteFromWorld();
                downFlopCards[i] = null;
            }
        }

        for(int i=0; i<communityCards.length;i++){
            if(communityCards[i]!=null){
                communityCards[i].deleteFromWorld();
                communityCards[i] = null;
            }
        }

        communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards,
                valueCommunityCards[0], -1, 0, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards,
                valueCommunityCards[1], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards,
                valueCommunityCards[2], -1, 1f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);

        communityCards[0].addToWorld();
        communityCards[1].addToWorld();
        communityCards[2].addToWorld();
    }

    private void _openTurnComunityCards(){
        // The turn card flips after 0.5 s.
        communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3], positionYCommunityCards,
                valueCommunityCards[3], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.TURN_CARD);
        communityCards[3].addToWorld();
    }

    private void _openRiverComunityCards(){
        // The river card flips after 0.5 s.
        communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4], positionYCommunityCards,
                valueCommunityCards[4], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.RIVER_CARD);
        communityCards[4].addToWorld();
    }

    private void _processFinishMatch()
    {
        // Runs once after finish_match to clear the markers of players still in.
        if(isFinishMatch)
        {
            isFinishMatch = false;
            for(int i = 0 ; i < 9 ; i++)
            {
                if(users[i]!= null &&
                        users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD)
                {
                    users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
                    users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
                    users[i].getComponent(PokerUserInfo.class).duration = 0;
                }
            }
        }

        if(isMoveCoinToPotWhenFinish)
        {
            // After the 1.5 s wait, shows the final pot and moves the remaining bet chips into it.
            if(timeDelayWhenFinishMatch > 0)
            {
                timeDelayWhenFinishMatch-=world.getDelta();
            }
            else
            {
                isMoveCoinToPotWhenFinish = false;

                String text =  checkDisplayMoney(currentTotalBet);

                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth()/2 + 12, positionPotY + 28);

                _moveBetMoneyToPot();
            }
        }

        for(int i = 0 ; i < 9 ; i++)
        {
            if(isProcessFinishMatch[i])
            {
                int  indexSeat= (seatWhenFinish[i] - seat + 9)%9;
                // Each winner idles until 4 seconds remain, plays its payout on the first frame
                // below 4, and is cleaned up at 0.
                if(timeProcessFinishMatch[i]>4)
                {
                    timeProcessFinishMatch[i]-=world.getDelta();
                }
                else if(timeProcessFinishMatch[i]> 0)
                {
                    timeProcessFinishMatch[i]-=world.getDelta();
                    if(flagWhenFinish[i])
                    {
                        flagWhenFinish[i] = false;

                        // Dims all community cards and the viewer's hole cards, so only the
                        // winning cards are brightened below.
                        for(int j = 0 ; j < communityCards.length ; j ++)
                        {
                            if(communityCards[j]!= null)
                            {
                                communityCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
                            }
                        }

                        for(int j = 0 ; j < 2 ; j ++)
                        {
                            if(dealCards[j]!= null)
                            {
                                dealCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                dealCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
                            }
                        }

                        // The winner's face-down cards are indexed by global seat; they are
                        // removed because the face-up cards replace them.
                        if(dealingCard[seatWhenFinish[i]][0]!=null)
                        {
                            dealingCard[seatWhenFinish[i]][0].deleteFromWorld();
                            dealingCard[seatWhenFinish[i]][0] = null;
                        }
                        if(dealingCard[seatWhenFinish[i]][1]!=null)
                        {
                            dealingCard[seatWhenFinish[i]][1].deleteFromWorld();
                            dealingCard[seatWhenFinish[i]][1] = null;
                        }


                        if(Config.SOUND)
                        {
                            soundMoveChip.play();
                        }


                        String typeCard =  checkDisplayCardHint(handTypeUserFinish[i]);
                        String money = checkDisplayMoney(moneyWinFinishReal[i]);

                        String userName = "";

                        if(users[seatWhenFinish[i]] != null)
                            userName = users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).name;

                        String text =  userName + " : " + money + " : " + typeCard;

                        labelCardHint.setVisible(true);
                        labelCardHint.setText("  " + text + "  ");
                        labelCardHint.pack();
                        labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2 - labelCardHint.getWidth()/2, 264);

                        Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat]-52, positionSeatsY[indexSeat]-43,"light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4,4,0,true,0);

                        animationPlayerWin.addToWorld();

                        // Win chips start stacked upward from the pot top and fly to the avatar
                        // 0.075 s apart.
                        int[] coinConverter = convertMoneyToCoin(moneyWinWhenFinish[i]/smallBlindBetMoney);

                        int sumCoin = 0;
                        int index = 0;
                        for(int j = 0 ; j < coinConverter.length ; j ++)
                        {
                            sumCoin+=coinConverter[j];
                        }
                        int traceSumCoin = sumCoin;
                        for(int j = 0; j< coinConverter.length ; j ++)
                        {
                            if(coinConverter[j]!=0)
                            {
                                for(int k = 0 ;k < coinConverter[j] ; k ++)
                                {
                                    Entity coin =  PokerEntityFactory.createCoinWin(world,  positionPotX[2], positionPotY+ sumCoin*DISTANCE_EACH_COIN , valueCoins[j], index * DELAY_EACH_COIN + 0.8f, 0.0f, PokerCoinWin.Group.FLY);
                                    coin.addToWorld();
                                    PokerPosition position = coin.getComponent(PokerPosition.class);

                                    PokerEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic );
                                    sumCoin--;
                                    index++;
                                }
                            }
                        }
                        // When the pot keeps a remainder, the chips the win takes away are drawn
                        // as standing chips placed from the stack's end inward, vanishing one per
                        // 0.075 s. Example: a 12-chip pot with a 5-chip remainder adds 7 such
                        // chips.
                        if(currentTotalBet > moneyWinWhenFinish[i])
                        {
                            coinConverter = convertMoneyToCoin((currentTotalBet - moneyWinWhenFinish[i])/smallBlindBetMoney);
                            int sumCoinRemand = 0;
                            for(int j = 0 ; j < coinConverter.length ; j ++)
                            {
                                sumCoinRemand+=coinConverter[j];
                            }
                            coinConverter = convertMoneyToCoin((currentTotalBet)/smallBlindBetMoney);
                            int sumCoinCurr = 0;
                            for(int j = 0 ; j < coinConverter.length ; j ++)
                            {
                                sumCoinCurr+=coinConverter[j];
                            }
                            int indexCoin = 0;
                            int preSumCoin = sumCoinCurr;
                            if(sumCoinCurr > sumCoinRemand)
                            {
                                for(int j = coinConverter.length - 1; j >= 0 ; j -- )
                                {
                                    if(coinConverter[j]!=0)
                                    {
                                        for(int k = 0 ;k < coinConverter[j] ; k ++)
                                        {
                                            if(indexCoin < sumCoinCurr - sumCoinRemand)
                                            {
                                                Entity coin = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - (preSumCoin) * DISTANCE_EACH_COIN, valueCoins[j], (indexCoin + 1) * DELAY_EACH_COIN, 0.0f, PokerCoinInfo.Group.STAND);
                                                coin.addToWorld();
                                                indexCoin++;
                                                preSumCoin --;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Takes the win out of the pot and rebuilds the stack from what is left;
                        // it appears when the win chips have finished.
                        currentTotalBet -= moneyWinWhenFinish[i];
                        for(int j = 0 ; j < MAX_NUMBER_COIN ; j ++)
                        {
                            if(coinsInPot[j]!=null)
                            {
                                coinsInPot[j].deleteFromWorld();
                                coinsInPot[j] = null;
                            }
                        }

                        if(currentTotalBet > 0)
                        {
                            coinConverter = convertMoneyToCoin((currentTotalBet)/smallBlindBetMoney);
                            int indexCoin = 0;

                            for(int j = coinConverter.length - 1; j >= 0 ; j -- )
                            {
                                if(coinConverter[j]!=0)
                                {
                                    for(int k = 0 ;k < coinConverter[j] ; k ++)
                                    {
                                        coinsInPot[indexCoin] = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, PokerCoinInfo.Group.STAND);
                                        coinsInPot[indexCoin].addToWorld();
                                        indexCoin++;
                                    }
                                }
                            }
                        }

                        String textWin = " + " + moneyWinFinishReal[i] ;

                        // The viewer's own seat gets the win board and number at a different
                        // offset.
                        if(indexSeat == 0 && isSeat)
                        {
                            Entity winboard  = PokerEntityFactory.createAnimationFront(world,positionSeatsX[indexSeat] - 10,positionSeatsY[indexSeat] + 10,"win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1,4,4, 0,false,0);

                            winboard.addToWorld();

                            Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85 , positionSeatsY[indexSeat] + 65, 4.0f, 0.0f, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER,0);

                            textWinEntity.addToWorld();

                            PokerEntityUtils.tweeningNumbers(textWinEntity,1.0f,-1,3.75f,0.25f,PokerEasing.Type.Linear);
                        }
                        else
                        {
                            Entity winboard  = PokerEntityFactory.createAnimationFront(world,positionSeatsX[indexSeat] - 45,positionSeatsY[indexSeat] + 35,"win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1,4,4, 0,false,0);

                            winboard.addToWorld();

                            Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45 , positionSeatsY[indexSeat] + 90, 4.0f, 0.0f, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER,0);

                            textWinEntity.addToWorld();
                             PokerEntityUtils.tweeningNumbers(textWinEntity,1.0f,-1,3.75f,0.25f,PokerEasing.Type.Linear);
                        }

                        if(currentTotalBet > 0)
                        {
                            String textRemain =  checkDisplayMoney(currentTotalBet);

                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth()/2 + 12, positionPotY + 28);
                        }
                        else
                        {
                            labelMoneyInPot.setVisible(false);
                        }

                        // The condition reduces to indexSeat == 0 && isSeat. Only then does the
                        // viewer's own hand get highlighted; any other winner gets small face-up
                        // cards at its seat.
                        if(indexSeat == 0 && (indexSeat != 0 || isSeat))
                        {
                            for(int j = 0 ; j < dealCards.length ; j++ )
                            {
                                if(dealCards[j]!= null)
                                {
                                    dealCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                }
                            }

                            // Cards among the five highest are brightened; the first
                            // numberSignificantCardsFinish of them are also marked.
                            for (int j = 0; j < highestCardsOfUserFinish[i].length; j++) {
                                if (valueDealcards[0] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[0] != null)
                                        dealCards[0].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                                if (valueDealcards[1] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[1] != null)
                                        dealCards[1].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                            }
                            for (int j = 0; j < numberSignificantCardsFinish[i]; j++) {
                                if (valueDealcards[0] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[0] != null)
                                        dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;

                                }
                                if (valueDealcards[1] == highestCardsOfUserFinish[i][j])
                                {

                                    if(dealCards[1] != null)
                                        dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;

                                }
                            }
                        }
                        else
                        {
                            // Small cards next to the winner's avatar, starting dim at 0.3.
                            cardWin[i][0] = PokerEntityFactory.createCardWin(world,  positionSeatsX[indexSeat] -20, positionSeatsY[indexSeat] - 2, cardsOfUserFinish[i][0], -1.0f, 0.0f, 0.6f, 0.3f, PokerCardWin.Group.HOLE_CARD1);

                            cardWin[i][1] = PokerEntityFactory.createCardWin(world,  positionSeatsX[indexSeat] + 8 , positionSeatsY[indexSeat] - 2, cardsOfUserFinish[i][1], -1.0f, 0.0f, 0.6f, 0.3f, PokerCardWin.Group.HOLE_CARD2);

                            cardWin[i][0].getComponent(PokerCardWin.class).brightness = 0.3f;
                            cardWin[i][1].getComponent(PokerCardWin.class).brightness = 0.3f;


                            cardWin[i][0].addToWorld();
                            cardWin[i][1].addToWorld();


                            for(int j = 0 ; j < highestCardsOfUserFinish[i].length ;j++)
                            {
                                if (cardsOfUserFinish[i][0] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][0].getComponent(PokerCardWin.class).brightness  = 1.0f;
                                }
                                if(cardsOfUserFinish[i][1] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][1].getComponent(PokerCardWin.class).brightness = 1.0f;
                                }
                            }

                            for(int j = 0 ; j < numberSignificantCardsFinish[i]; j++)
                            {
                                if (cardsOfUserFinish[i][0] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][0].getComponent(PokerCardWin.class).state  = PokerCardWin.State.MARK;
                                }
                                if(cardsOfUserFinish[i][1] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][1].getComponent(PokerCardWin.class).state = PokerCardWin.State.MARK;
                                }
                            }
                        }

                        // The same bright-and-mark rule applies to the community cards.
                        for(int j = 0 ; j < highestCardsOfUserFinish[i].length ;j++)
                        {
                            for (int k = 0; k < 5; k++)
                            {
                                if (valueCommunityCards[k] == highestCardsOfUserFinish[i][j] && communityCards[k] != null)
                                {
                                    communityCards[k].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                            }
                        }
                        for(int j = 0 ; j < numberSignificantCardsFinish[i]; j++)
                        {
                            for (int k = 0; k < 5; k++)
                            {
                                if (valueCommunityCards[k] == highestCardsOfUserFinish[i][j] && communityCards[k] != null)
                                {
                                    communityCards[k].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
                                }
                            }
                        }
                    }
                    // In the last 3 seconds of the payout, the winner's balance is set to
                    // update_money.
                    if(timeProcessFinishMatch[i]< 3)
                    {
                        if(users[seatWhenFinish[i]]!= null && users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).money != moneyUnderAvarWhenFinish[i])
                        {
                            users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                        }
                    }

                }
                else{

                    // Ends this payout: restores full brightness and normal state, and shows or
                    // hides the pot label by what remains.
                    isProcessFinishMatch[i] = false;

                    for(int j = 0 ; j < 2 ;j++)
                    {
                        if(cardWin[i][j] != null)
                        {
                            cardWin[i][j].getComponent(PokerCardWin.class).brightness  = 1.0f;
                            cardWin[i][j].getComponent(PokerCardWin.class).state  = PokerCardWin.State.NORMAL;
                        }
                    }
                    for (int k = 0; k < communityCards.length; k++)
                    {
                        if(communityCards[k] != null)
                        {
                            communityCards[k].getComponent(PokerCardInfo.class).brightness = 1.0f;
                            communityCards[k].getComponent(PokerCardInfo.class).state  = PokerCardInfo.State.NORMAL;
                        }
                    }

                    if(currentTotalBet > 0)
                    {

                        String textRemain = checkDisplayMoney(currentTotalBet);

                        labelMoneyInPot.setText("  " + textRemain + "  ");
                        labelMoneyInPot.pack();
                        labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);

                    }
                    else
                    {
                        labelMoneyInPot.setVisible(false);
                    }


                }
            }
        }
    }

    private void _resetMatch()
    {
        // Clears the hand's entities, then the labels and flags; both run on initialize and on
        // each new or reset match.
        _resetEntity();
        _resetUI();
    }

    private void _resetEntity()
    {
        // Entities are deleted through their GroupManager groups. The arrays below are only
        // nulled; no entity in them is deleted directly here.
        Array<Entity> cardsDealing = world.getManager(GroupManager.class).getEntities("cards_dealing");

        for(Entity card : cardsDealing)
        {
            card.deleteFromWorld();
        }

        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");

        for(Entity card : cards)
        {
            card.deleteFromWorld();
        }

        Array<Entity> coins = world.getManager(GroupManager.class).getEntities("coin");

        for(Entity coin : coins)
        {
            coin.deleteFromWorld();
        }

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_6h");

        for(Entity animation : animations)
        {
            animation.deleteFromWorld();
        }

        for(int i = 0 ; i < 9 ; i ++)
        {
            if(users[i] != null)
            {
                // Players stay seated but lose their timers and action markers.
                users[i].getComponent(PokerUserInfo.class).duration = 0;
                users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0 ;
                users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
            }
        }

        if(dealer!= null)
        {
            dealer.deleteFromWorld();
            dealer = null;
        }

        for(int i = 0 ; i < dealCards.length ; i ++)
        {
            dealCards[i] = null;
        }

        for(int i = 0 ; i < 9; i++)
        {
            for(int j = 0 ;j < 2; j++)
            {
                dealingCard[i][j] = null;
            }
        }

        for(int i = 0 ; i < communityCards.length ; i ++)
        {
            communityCards[i] = null;
        }

        for(int i = 0 ; i < downFlopCards.length ; i ++)
        {
            downFlopCards[i] = null;
        }

        for(int i = 0 ; i < coinsInPot.length ; i ++)
        {
            coinsInPot[i] = null;
        }

        for(int i = 0 ;  i< 9; i++)
        {
            for(int j = 0 ;  j < MAX_NUMBER_COIN ; j++)
            {
                coinsBet[i][j] = null;
            }
        }

        for(int i = 0 ;  i< 9 ; i ++)
        {
            for(int j = 0 ; j < 2; j++)
            {
                cardWin[i][j] = null;
            }
        }
    }
	
	private void _resetUI(){
		int i;
		for(i=0;i<9;i++){
			labelTextMoney[i].setVisible(false);
		}
		labelMoneyInPot.setVisible(false);
		for(i=0;i<5;i++)
			valueCommunityCards[i]	= -1;
		timeDelayWhenFinishMatch= 0.0F;
		isMoveCoinToPotWhenFinish=false;
		isFinishMatch			= false;
		for(i=0;i<9;i++){
			isProcessFinishMatch[i]= false;
			timeProcessFinishMatch[i]= 0.0F;
		}
		isFinishByFold			= false;
		timeDelayWhenFinishByFold= 0.0F;
		betRound				= 0;
		// The call amount starts at the small blind until bet_turn says otherwise.
		moneyForCall			= smallBlindBetMoney;
		timeDelayCardHint		= 0.0F;
		isShowCardHint			= false;
		labelCardHint.setVisible(false);
		currentTotalBet			= 0;
		betTurn					= -1;
		playerBet				= -1;
		isMinusTimeDelayNewRound= false;
		
		_isFold					= false;
		_isCheck				= false;
		_isCheckOrFold			= false;
		_isCall					= false;
		_isCallAny				= false;
		_isShowRaiseBoard		= false;
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
	}
	private void _removeTimeBarAllUser(){
		// Duration -1 hides the time bars and stops _updateWhenBetTurn from sending a timeout for
		// the turn just played.
		for(int i=0;i<9;i++)
			if(users[i]!=null)
				users[i].getComponent(PokerUserInfo.class).duration = -1.0F;
	}
	private void _setVisibleButtonChooseSeat(boolean isVisible){
		// Shows and enables the buttons together, or hides and disables them together.
		for(int i=0;i<9;i++){
			seatButtons[i].setDisabled(!isVisible);
			seatButtons[i].setVisible(isVisible);
		}
	}
	private String checkDisplayMoney(long money){
		String s;
		// Amounts of 1000 or more are scaled by 1000 per unit step, K then M then B. A value of
		// 999.995 or more moves up a step, so "1000.00K" never appears. Example: 1500 gives
		// "1.5K", 2000 gives "2K", and 999999 gives "1M".
		if(money >= 1000){
			String unit = null;
			double temp = (double) money;
			do{
				temp = temp/1000;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 999.995 && !unit.equals("B"));
			String result = String.format("%.2f", temp);
			// Trims "%.2f" output: ".00" is cut with its separator, and a single trailing zero is
			// dropped.
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			s = result + unit;
		}else{
			s = Long.toString(money);
		}
		return s;
	}
	private int[] convertMoneyToCoin(long money){
		// Splits an amount in small blind units into chip counts per denomination, then caps the
		// total at MAX_NUMBER_COIN, keeping the larger denominations.
		int [] results = new int[15];
		results[0] = (int) (money/valueCoins[0]);
		int i,j;
		// Greedy pass with no cap. Example: 25 units gives one 20 chip and one 5 chip.
		for(i=1;i<results.length;i++){
			long tempMoney = money;
			for(j=0;j<i;j++)
				tempMoney -= (results[j] * valueCoins[j]);
			results[i] = (int) (tempMoney/valueCoins[i]);
		}
		// Capping pass: each denomination gets at most what is left of 12. Example: 199999 units
		// needs 18 chips, so it is cut to 100000, 50000, four 10000s, 5000, two 2000s, 500 and two
		// 200s, which show 199900.
		if(results[0] > MAX_NUMBER_COIN)
			results[0] = MAX_NUMBER_COIN;
		for(i=1;i<results.length;i++){
			int sum = 0;
			for(j=0;j<i;j++)
				sum += results[j];
			results[i] = Math.min(MAX_NUMBER_COIN - sum, results[i]);
			if(results[i] < 0)
				results[i] = 0;
		}
		return results;
	}
	/**
	 * xử lý khi ấn nút quay lại
	 * <lu>
	 * <li>hiện hoặc ẩn các nút điều khiển game
	 */
	@Override
	protected void onBackPressed() {
		// A scale of exactly 0 means the menu is closed, so it opens; any other scale, including
		// mid-animation, closes it.
		if(backOptionsTable.getScaleX() == 0.0F){
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut), Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		}else{
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.6F, Interpolation.fade)));
		}
	}
	/**
	 * xử lý khi một tin nhắn được hiển thị trên chat box
	 * <lu>
	 * <li>thêm tin nhắn vào hàng đợi
	 * <li>thêm tin nhắn vào danh sách tin nhắn cần hiển thị
	 */
	@Override
	protected synchronized void onChatHandle(String sender, String content) {
		// Each preview line is queued 30 units above the last one, or at y 23 in an empty queue;
		// onUpdate scrolls them. The board copy is fitted by Utils.alignString to 490 units minus
		// the sender's width.
		if(messageQueue.size()>0)
			messageQueue.add(new Message(sender, content, 625.0F, messageQueue.lastElement().y+messageDistance));
		else
			messageQueue.add(new Message(sender, content, 625.0F, 23.0F));
		String s = Utils.alignString(content, 490.0F-font13.getBounds(sender).width, font13);
		newMessages.add(new Message(sender, s, 0.0F, 0.0F));
	}
	/**
	 * trả về tên loại bài tương ứng với giá trị gợi ý
	 */
	private String checkDisplayCardHint(int value){
		// Maps hand rank 0 to 9 to a padded English name; any other value gives an empty string.
		String result = "";
		switch(value){
		case 0:
			result = " High card ";
			break;
		case 1:
			result = " One Pair ";
			break;
		case 2:
			result = " Two Pair ";
			break;
		case 3:
			result = " Three of a Kind ";
			break;
		case 4:
			result = " Straight ";
			break;
		case 5:
			result = " Flush ";
			break;
		case 6:
			result = " Full House ";
			break;
		case 7:
			result = " Four of a Kind ";
			break;
		case 8:
			result = " Straight Flush ";
			break;
		case 9:
			result = " Royal Flush ";
			break;
		}
		return result;
	}
	/**
	 * xử lý khi nhận được hiệu lệnh thay avatar
	 * <lu>
	 * <li>cập nhật lại url của avatar
	 */
	@Override
	public void onChangeAvatar(String url) {
		// Only the viewer's own avatar, looked up by its global seat, takes the new URL.
		if(isSeat && seat >= 0 && users[seat] != null){
			PokerCloud cloud = users[seat].getComponent(PokerCloud.class);
			if(cloud != null){
				cloud.url = url;
			}
		}
	}

	/**
	 * xử lý khi nhận được hiệu lệnh thay đổi số tiền của user
	 * <lu>
	 * <li>update tiền
	 */
	@Override
	public void onChangeMoney(long money) {
		// Replaces the seated viewer's displayed balance.
		if(isSeat && seat >= 0 && users[seat] != null){
			PokerUserInfo user = users[seat].getComponent(PokerUserInfo.class);
			if(user != null){
				user.money = money;
			}
		}
	}
	/**
	 * xử lý khi nhận được hiệu lệnh đươc thưởng tiền từ sự kiện
	 * <lu>
	 * <li>update tiền
	 */
	@Override
	public void onBonusMoney(int seat, long money){
		// Adds the bonus to the avatar at that global seat.
		if(seat >= 0 && users[seat] != null){
			PokerUserInfo user = users[seat].getComponent(PokerUserInfo.class);
			if(user != null){
				user.money += money;
			}
		}
	}
	/**
	 * trả về ghế của người chơi, -1 nếu chưa ngồi
	 */
	@Override
	public int getMySeat(){return isSeat ? seat : -1;}

}
