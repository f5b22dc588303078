/*
 * Runs the client side of a nine-seat, three-card betting table. It loads atlases and sounds,
 * builds an Artemis world and two scene2d stages, turns server commands from onUpdateResponseQueue
 * into field changes, and sends the player's choices through connector.sendUDP. users[] is indexed
 * by server seat. Every screen array (seat, card, coin and label positions, coinsBet,
 * cardsDealing, labelTextMoney) is indexed by the local slot (serverSeat - seat + 9) % 9, which
 * puts the player's own seat at slot 0. Server handlers mostly set flags and timers, and onRender
 * calls _update each frame, whose phase methods count those timers down with world.getDelta()
 * before spawning coin, card and animation entities.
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
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;
import java.util.Vector;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardealingSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoExpiringSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCoinWinSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerSceneSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

/**
 * Subclass of GameState that uses the inherited world, frontStage, backStage, connector and parent
 * fields. All mutable match state lives in instance fields, which _resetMatch returns to idle
 * during initialize and again on every new_match or reset_match command.
 */
public class LiengGameState extends GameState {

    /**
     * Hand-type codes with the numbers 1 to 4 that arrive as card_type. _turnOnHint and
     * _processFinishMatch compare typeHint and handTypeUserFinish against the literals 1 to 4
     * rather than these names, and 4 is the type whose label shows a point count instead of a
     * fixed word.
     */
    private static final int SAP = 1;
    private static final int LIENG = 2;
    private static final int ANH = 3;
    private static final int POINT = 4;
    /**
     * Upper bound on coins in any one drawn stack. convertMoneyToCoin never returns more than this
     * many coins in total, and that is what keeps the writes into coinsBet[slot][..] and
     * coinsInPot[..], which are sized by this constant, inside their arrays.
     */
    public static int MAX_NUMBER_COIN = 12;
    /**
     * Seconds an action badge stays up: player_bet writes this into
     * XitoUserInfo.timeRendererAfterAction for the acting user, and again when the action is
     * turned into an all-in.
     */
    public static float MAX_TIME_CONTROL_BET = 10f;
    /**
     * Horizontal gap in pixels between the three cards of a shown hand, so the cards sit at x, x +
     * 20 and x + 40 from the seat's card anchor.
     */
    public static int DISTANCE_BETWEEN_TWO_CARD = 20;
    /**
     * TIME_COIN_FLY, DISTANCE_EACH_COIN and DELAY_EACH_COIN shape every chip animation in this
     * class. Coin n (counted from 0) of a batch starts n × 0.075 s late, flies for 0.3 s and aims
     * 3 px lower than the coin before it. A batch of 4 coins therefore lands after 3 × 0.075 + 0.3
     * = 0.525 s.
     */
    public static float TIME_COIN_FLY = 0.3f;
    public static float DISTANCE_EACH_COIN = 3f;
    public static float DELAY_EACH_COIN = 0.075f;
    /**
     * Cards per hand. It sizes cardsDealing, cardsOfMine and valueCards, and the loops that clear
     * or rebuild card backs run up to it.
     */
    public static int MAX_CARD_EACH_USER = 3;
    /**
     * Dealing schedule. The first card moves 0.6 s after deal_card and the three cards of a hand
     * are 0.25 s apart, giving card times of 0.6, 0.85 and 1.1 s. deal_card also sets the hint to
     * wait 0.6 + 5 × 0.25 = 1.85 s.
     */
    public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
    public static float DELAY_DEALCARD = 0.6f;
    /**
     * Scale passed to the card factory for every table card, both the flying face-down cards and
     * the revealed hands.
     */
    public static float SCALE_CARD = 0.57f;
    /**
     * Alpha given to the manual buttons and the automatic check boxes while they are disabled;
     * _showButtonControlAuto and _processBetTurn restore alpha 1 on the controls they enable.
     */
    public static float VALUE_ALPHA_BUTTON = 0.2f;
    /**
     * The two rows used to show and hide the action controls: a control at y 420 is in the active
     * row, and one at y 490 is parked. Text buttons and check boxes share the x slots 0, 160, 320,
     * 480 and 640, so showing one set means moving the other set to 490.
     */
    public static float HEIGHT_BUTTON_CONTROL = 420f;
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
    /**
     * Seconds taken off the turn timer in _processBetTurn when a positive timeDelayWhenBetTurn was
     * counted down before the turn began, so a 20 s turn becomes 18.5 s.
     */
    public static float DELAY_WHEN_NEW_ROUND = 1.5f;
    /**
     * Region drawn opaque at the origin at the start of every frame. _init fetches it from
     * scene.pack only while it is still null.
     */
    private TextureRegion background;
    private TextButton quitButton, backButton, standupButton;
    private Stack stackUI;
    private Table backOptionsTable;
    private TextButton _FoldTextButton, _CheckTextButton, _CallTextButton, _RaiseMinTextButton, _AllinTextButton,
            _CheckOrFoldTextButton, _RaiseTextButton;
    private Image _BGControlImage;
    private CheckBox _FoldCheckBox, _CheckOrFoldCheckBox, _CheckCheckBox, _CallCheckBox, _CallAnyCheckBox;
    /**
     * Seconds the chat ticker has spent on its current 0.5 s scroll step; onUpdate resets it to 0
     * when the step ends.
     */
    private float time = 0;
    /**
     * Player entities indexed by server seat 0 to 8, not by screen slot; null where the seat is
     * empty. Convert with (userInfo.seat - seat + 9) % 9 before touching any position or slot
     * array.
     */
    private Entity[] users;
    /**
     * Nine-patch that onRender stretches over the control background's bounds when the viewport
     * leaves a margin at the bottom of the window.
     */
    private NinePatch fitPatch;
    /**
     * Label above the pot showing its total. It is re-packed and re-centered 12 px right of
     * positionPotX every time its text changes, because the width follows the text.
     */
    private Label labelMoneyInPot;
    private float positionPotX, positionPotY;

    /**
     * Bottom-left label that shows the room title, with the formatted table fee appended once
     * table_info arrives.
     */
    private Label tableFee;

    /**
     * Shared central label. During a hand it shows the player's own hand type, and at the end of a
     * match it is reused for each payout's name and amount at y 216.
     */
    private Label labelCardHint;

    /**
     * System instances kept as fields. The render systems are registered as passive in _initWorld
     * and processed by hand from onRender. userHandlerSystem is active and also serves as an input
     * processor.
     */
    private XitoUserHandlerSystem userHandlerSystem;
    private XitoUserRenderSystem userRenderSystem;

    private XitoCardRenderSystem cardRenderSystem;
    private XitoCoinRenderSystem coinRenderSystem;

    private XitoCoinWinRenderSystem coinWinRenderSystem;
    private XitoSpriteRenderSystem spriteRenderSystem;

    /**
     * Supplies UI texture regions and nine-patches by name through assignRegion and assignPatch
     * for every widget built in _initUI.
     */
    private StateLoader loader;

    private PokerCardDealingRenderSystem cardDealingRenderSystem;

    private PokerAnimationRenderSystem animationRenderSystem;
    private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;

    // game values
    private int seat = 0, indexWhenChooseSeat = 0;
    /**
     * Server seat the view was rotated around before the player sat down. standUp copies seat into
     * it, and the seat-button mapping and _sendRequestChooseSeat use it, so the buttons stay tied
     * to the layout on screen. The seat field declared above is the server seat drawn at slot 0,
     * and indexWhenChooseSeat holds the server seat last requested.
     */
    private int oldSeat = 0;
    /**
     * True from a successful player_seat until out_of_money or player_leave removes the player's
     * own seat. It decides whether slot 0 shows the player's face-up cards and whether any action
     * controls are offered.
     */
    private boolean isSeat = false;
    /**
     * The player's own nick, id and avatar from table_info's player_info. They are used when the
     * player's entity is created on player_seat.
     */
    private String name = "";
    private String id = "";
    private String avatarUrl = "";

    /**
     * Set by bet_turn. While it is set, _updateWhenBetTurn runs its delay branch, which calls
     * _processBetTurn once timeDelayWhenBetTurn is no longer positive.
     */
    private boolean isDelayWhenBetTurn = false;
    private float timeDelayWhenBetTurn = 0f;
    /**
     * Marks that a delay was counted down before the current turn, so _processBetTurn shortens
     * that turn's timer by DELAY_WHEN_NEW_ROUND. It is cleared as soon as it has been used.
     */
    private boolean isMinusTimeDelayNewRound = false;
    /**
     * Armed by deal_card only when the player received cards; _turnOnHint shows the hand type once
     * timeDelayTurnOnHint reaches zero and then clears it.
     */
    private boolean turnOnHint = false;
    private float timeDelayTurnOnHint = 0f;
    /**
     * Chip values in descending order from 100000 down to 1, filled in _init. Index i of a
     * convertMoneyToCoin result counts coins of valueCoins[i], and the coin factory receives
     * valueCoins[i] as the coin's value.
     */
    public int valueCoins[] = new int[15];

    /**
     * Bet chip stacks per local slot. Stack slot j is drawn j × DISTANCE_EACH_COIN below the
     * slot's bet spot, and at most MAX_NUMBER_COIN coins fit.
     */
    private Entity[][] coinsBet = new Entity[9][MAX_NUMBER_COIN];

    /**
     * Entities of the pot stack. Each time the pot total changes, the stack is cleared and rebuilt
     * from scratch.
     */
    private Entity[] coinsInPot = new Entity[MAX_NUMBER_COIN];

    /**
     * Scratch counts of bet coins per slot, refilled before every sweep to the pot and used to
     * stagger and offset the flying coins.
     */
    private int[] totalCoinBetEachUser = new int[9];

    /**
     * Screen layout tables indexed by local slot. positionBetCoin* is where a slot's chips stand
     * and positionDealingCard* is where its face-down cards rest.
     */
    private float[] positionCardX = new float[9];
    private float[] positionCardY = new float[9];
    private float[] positionBetCoinX = new float[9];
    private float[] positionBetCoinY = new float[9];
    private float[] positionDealingCardX = new float[9];
    private float[] positionDealingCardY = new float[9];
    /**
     * The player's own three card values from deal_card; _dealCard uses them for the face-up cards
     * at slot 0.
     */
    private int[] valueCards = new int[MAX_CARD_EACH_USER];

    /**
     * Face-down card entities per local slot, and the player's own face-up cards. Both are
     * replaced or deleted on fold, leave and reveal.
     */
    private Entity[][] cardsDealing = new Entity[9][MAX_CARD_EACH_USER];
    private Entity[] cardsOfMine = new Entity[MAX_CARD_EACH_USER];

    /**
     * Edge flags for the three boards. Each _update*Board method sets its flag on the first frame
     * the board is touchable, does its one-time setup in that frame, and clears the flag once the
     * board is untouchable again.
     */
    private boolean isShowLayerJoinBoard = false;
    private boolean isShowLayerRaiseBoard = false;
    private boolean isShowLayerExchangeBoard = false;

    // This part using for showing Seats
    private Button[] seatButtons = new Button[9];

    /**
     * Avatar anchor per local slot. seatButtons (declared just above) uses the same slot
     * numbering, so button k asks for server seat (oldSeat + k) % 9.
     */
    private float[] positionSeatsX = new float[9];
    private float[] positionSeatsY = new float[9];

    // This part using for Deal Cards
    private boolean isSoundDealCard = false;
    /**
     * Countdown state for the dealing sound in _updateSoundDealCard. isSoundDealCard (above)
     * enables it, timeTotalDealCard counts down, preTimeTotalDealCard holds the previous frame's
     * value, and timeBegineDealCard is the point below which sounds start.
     */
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
    /**
     * Buy-in limits from choose_seat. _joinBoardCurrentMoney is recomputed every frame from the
     * slider and sent, narrowed to int, as money_join.
     */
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
    /**
     * Raise limits from bet_turn. They set the raise slider's range and the text of the min-raise
     * button, and valueRaiseMin is what that button sends.
     */
    private long valueRaiseMin;
    private long valueRaiseMax;
    private Label _raiseBoardMinMoney;
    private Label _raiseBoardMaxMoney;
    private Label _raiseBoardCurrentMoney;
    private Image _raiseBoardBackground;

    /**
     * Data from finish_by_fold, kept until _processFinishByFold plays the payout: the pot total,
     * the amount won, the winner's new on-table money and the winner's server seat.
     */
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
    /**
     * Exchange board state. The limits and the total come from request_exchange_money, and
     * exchangeCurMoney is recomputed from the slider each frame and sent on OK.
     */
    private long exchangeCurMoney;
    private long exchangeTotalMoney;
    private long exchangeMinMoney, exchangeMaxMoney;
    private Label _exchangeBoardCurrentMoney;
    private Label _exchangeBoardMinMoney, _exchangeBoardMaxMoney;
    private Label _exchangeBoardTotalMoney;

    // button action
    private boolean _isFold = false;
    /**
     * Pre-selected automatic actions set by the check boxes, together with _isFold above. The
     * check box listeners keep at most one of them true, and _processBetTurn acts on it when the
     * player's turn arrives and then clears all five.
     */
    private boolean _isCheckOrFold = false;
    private boolean _isCheck = false;

    private boolean _isCall = false;
    private boolean _isCallAny = false;

    /**
     * Raise amount currently shown on the raise board; the raise button sends it as bet_money on
     * its second click.
     */
    private int valueCurrentRaise;
    /**
     * Toggle that makes the raise button open the board on one click and submit on the next.
     * player_bet also resets it when it closes an open board.
     */
    private boolean _isShowRaiseBoard = false;

    // For Finish Match (Users Win)
    private float[] timeProcessFinishMatch = new float[9];
    /**
     * Per-result arrays filled by finish_match. They are indexed by position in game_result rather
     * than by seat, and seatWhenFinish maps each position back to a server seat, with -1 for
     * unused positions.
     */
    private boolean[] isProcessFinishMatch = new boolean[9];
    private int[] seatWhenFinish = new int[9];
    private long[] moneyFinish = new long[9];
    private long[] moneyWin = new long[9];
    private long[] moneyUnderAvarWhenFinish = new long[9];
    private long[] moneyTotalWhenFinish = new long[9];
    private boolean[] flagWhenFinish = new boolean[9];
    private int[][] cardsOfUserFinish = new int[9][3];
    private int[] handTypeUserFinish = new int[9];
    private int[] pointUserFinish = new int[9];
    /**
     * Countdown before the pot sweep and the card reveal at match end; finish_match sets it to 1.5
     * s.
     */
    private float timeDelayWhenFinishMatch = 0f;
    /**
     * One-frame gates for _processFinishMatch: isFinishMatch triggers a single badge reset, and
     * isMoveCoinToPotWhenFinish keeps the delayed pot sweep from running more than once.
     */
    private boolean isMoveCoinToPotWhenFinish = false;
    private boolean isFinishMatch = false;
    /**
     * Server seat compared with seatWhenFinish to decide which payout gets the light, the win
     * board and the hand type.
     */
    private int idWinner = 0;
    // For Finish When Fold
    private float timeDelayWhenFinishByFold = 0f;
    private boolean isFinishByFold = false;

    /**
     * Bet amount labels per local slot, first positioned from positionBetCoin in
     * _createLayerLabelMoney and re-centered on every text change.
     */
    private Label[] labelTextMoney = new Label[9];
    // For poker hint
    private int typeHint;
    /**
     * Hand type (typeHint above) and point count for the player's own cards, from deal_card's
     * card_type and points.
     */
    private int point;

    // messages

    private ScrollPane messageScroll;

    // chat field
    private Button chatButton;
    private TextField chatField;
    /**
     * From table_info's is_playing; when it is true, the handler also reads match_info to rebuild
     * a hand already in progress.
     */
    private boolean isMatchPlaying;
    // chat board
    private Table chatBoard;
    /**
     * Turn length in milliseconds. It is divided by 1000 wherever a timer duration is set, so a
     * turn lasts 20 s.
     */
    private int timeBet = 20000;

    /**
     * Pot total. _dealCard adds one fee per playing user, finish_match overwrites it with
     * total_bet, and _processFinishMatch lowers it as each winner is paid.
     */
    private long currentTotalBet = 0;

    private long previewTotalBet = 0;

    /**
     * Table fee from table_info, starting at 1. Every chip conversion divides amounts by it, so
     * chips count multiples of the fee, and it is also the step size of the raise and exchange
     * sliders.
     */
    private long smallBlindBetMoney = 1;
    /**
     * Server seat whose turn it is, or -1 when nobody is acting; reset to -1 at match end and by
     * _resetUI.
     */
    private int betTurn = -1;
    /**
     * Server seat of the last player_bet; _updateWhenBetTurn skips its timeout check while this
     * equals betTurn.
     */
    private int playerBet = -1;
    /**
     * Grace time, in seconds, after a timeout is sent and before the acting user's timer is
     * cleared.
     */
    private float delayRenderTimebarWhenDis = 0;
    private long betMoney = 0;
    /**
     * Amount shown on the call button, from bet_turn. The call request itself always sends
     * bet_money 0.
     */
    private long moneyForCall = 0;

    private Table messageContainer;

    /**
     * Vertical spacing of ticker lines in pixels, set to 30 in the constructor; it is also the
     * distance each ticker scroll step covers.
     */
    int messageDistance;
    /**
     * Chat queues. messageQueue feeds the one-line ticker at the bottom right, newMessages holds
     * wrapped messages not yet copied into the chat board, and messages is the board's history,
     * newest first.
     */
    private Vector<Message> messageQueue;
    private Vector<Message> messages;
    private Vector<Message> newMessages;

    /**
     * Seconds left in the ticker's pause between scroll steps; set to 3 after each step.
     */
    private float delayPreviewMessage;
    private int state;
    /**
     * Chat font, taken from FontFactory.getFont15() in _init and used for both the ticker and the
     * chat board rows.
     */
    private BitmapFont font13;

    /**
     * Sounds fetched from the asset manager in _initSound; every play is guarded by Config.SOUND.
     */
    private Sound soundMoveChip;
    private Sound soundDealCard;
    private Sound soundPlayerFold;
    private Sound soundPlayerTurn;
    private Sound soundPlayerBet;

	/**
	 * Sets the ticker spacing and creates the StateLoader over the listed UI and card packs. The
	 * other atlases and the sounds are queued in load, not here.
	 */
	public LiengGameState(Game parent) {
		super(parent);
		messageDistance = 30;
		loader = new StateLoader(parent, new String[]{
           "data/casino/ui.pack",
           "data/casino/cards.pack",
           "data/casino/ui.pack"
		});
	}

    /**
     * Queues the atlases and sounds that _initWorld and _initSound later fetch with get, then lets
     * the loader queue its own packs. Nothing is read from the manager here, so this must finish
     * loading before initialize runs.
     */
    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();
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
        loader.load();
    }

	/**
	 * The call order matters. _init fills the position tables that _initUI's labels read.
	 * _initWorld creates userHandlerSystem before _initInputProcessor puts it in the multiplexer
	 * and before _createBackgroundScene adds sprites. _resetMatch touches labels and check boxes
	 * that only exist after _initUI.
	 */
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

	/**
	 * Resets the seating state and fills the fixed layout tables, all indexed by local slot,
	 * together with the chip value table and the chat queues.
	 */
	private void _init() {
	    seat = 0;
	    isSeat = false;
        oldSeat = 0;
        isMatchPlaying = false;

        // The background region and the fit patch are fetched only while null, so running
        // initialization again keeps the first ones.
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

        // Every avatar anchor is shifted 7.5 px right, and every one except the two seats at y 0
        // (slots 4 and 5) is also shifted 5 px down. Slot 0 ends at (367.5, 340) and slot 4 at
        // (527.5, 0). The chair sprites in _createBackgroundScene use the unshifted numbers.
        for(int i = 0; i < 9; i++) {
            positionSeatsX[i] = positionSeatsX[i] + 7.5f;
        }

        for(int i = 0; i < 9; i++) {
            if ((i != 4) && (i != 5)) positionSeatsY[i] = positionSeatsY[i] - 5f;
        }

        // position for POT
        positionPotX = 387;
        // Pot anchor: pot coins stack downward from (387, 160), and the pot label sits 28 px
        // higher and about 12 px to the right of center.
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
        // Rest positions of face-down cards per slot. Card backs fly here from (380, 80) in
        // _dealCard and slide from here to (390, 120) on fold or leave.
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
        // Chip stand positions per slot. labelTextMoney[i] is centered 12 px right of and 28 px
        // above positionBetCoin[i].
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

        // Chip values, largest first. The order must stay descending because convertMoneyToCoin is
        // greedy from index 0.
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

        // The chat queues are created here rather than at declaration, so a second initialization
        // starts with empty chat.
        messageQueue = new Vector<Message>();
        messages = new Vector<Message>();
        newMessages = new Vector<Message>();
    }

    /**
     * Fetches the sounds queued in load. AssetManager.get throws for an asset that is not loaded
     * yet, so this depends on load having completed.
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
     * Registers the logic systems (tweening, z-ordering, expiry, avatar download) as active and
     * the render systems as passive through the true argument. world.process() therefore runs only
     * the logic, while onRender processes each render system in its own fixed draw order. Atlases
     * are handed to the render systems after world.initialize().
     */
    private void _initWorld() {
        world.setSystem(new XitoPositionTweeningSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerZIndexHandlerCardealingSystem());
        world.setSystem(new XitoZIndexHandlerSceneSystem());
        world.setSystem(new XitoZIndexHandlerCardSystem());
        world.setSystem(new XitoZIndexHandlerCoinWinSystem());
        world.setSystem(new XitoZIndexHandlerCoinSystem());
        world.setSystem(new XitoExpiringSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new XitoAvatarDownloaderSystem(parent.getPlatformResolver()));
        
        cardRenderSystem = world.setSystem(new XitoCardRenderSystem(), true);
        spriteRenderSystem = world.setSystem(new XitoSpriteRenderSystem(), true);
        userRenderSystem = world.setSystem(new XitoUserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
        // userHandlerSystem is active and receives this state; it is also the third processor in
        // the input multiplexer.
        userHandlerSystem = world.setSystem(new XitoUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardDealingRenderSystem = world.setSystem(new PokerCardDealingRenderSystem(), true);
        coinRenderSystem = world.setSystem(new XitoCoinRenderSystem(), true);
        coinWinRenderSystem = world.setSystem(new XitoCoinWinRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        animationFrontRenderSystem = world.setSystem(new PokerAnimationFrontRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);
        
        world.initialize();
        
        AssetManager assetManager = parent.getAssetManager();
        
        // get only fetches; each of these atlases must already be loaded.
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        animationFrontRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        cardDealingRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        spriteRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        coinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
        coinWinRenderSystem.assignResource(assetManager.get("data/casino/coin.pack", TextureAtlas.class));
    }
    
    /**
     * Builds all scene2d layers. The action controls, seat buttons and the three boards go into
     * one full-stage Stack on frontStage in that order, so later layers (the join board last) draw
     * on top. The money labels and bottom-bar widgets go on backStage, which onRender draws under
     * the chips.
     */
    private void _initUI() {
        Table layerButtonControl;
        Table layerSeatDown;
        layerButtonControl = _createButtonControl();
        layerSeatDown = _createSeatsDown();
        _createRaiseBoard();
        _showRaiseBoardTable(false, false);
        _createBackgroundJoinBoard();
        _createJoinBoard();
        _showBackgroundJoinBoardTable(false, false);
        _showJoinBoardTable(false, false);
        _createLayerExchangeMoney();
        _showExchangeBoardTable(false, false);
        
        _createLayerLabelMoney();
        stackUI = new Stack();
        frontStage.addActor(stackUI);
        stackUI.add(layerButtonControl);
        stackUI.add(layerSeatDown);
        stackUI.add(layerRaiseBoard);
        stackUI.add(layerExchangeBoard);
        stackUI.add(layerBackgroundJoinBoard);
        stackUI.add(layerJoinBoard);
        
        backStage.addActor(layerLableTextMoney);
        
        // The boards start collapsed: scale 0 hides them until a _show*Table call scales them up
        // to 1.
        layerRaiseBoard.clearActions();
        layerRaiseBoard.setScale(0f);

        layerExchangeBoard.clearActions();
        layerExchangeBoard.setScale(0f);

        layerBackgroundJoinBoard.clearActions();
        layerBackgroundJoinBoard.setScale(0f);

        layerJoinBoard.clearActions();
        layerJoinBoard.setScale(0f);
        
        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("LIÊNG", style);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);
        
        TextureRegion region = loader.assignRegion("info_back");
        Image infoBack = new Image(new TextureRegionDrawable(region));
        infoBack.setPosition(24,6);
        backStage.addActor(infoBack);
        
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
        // Placeholder text until table_info appends the fee.
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);
        
        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(620, 2);
        chatBoxImage.setWidth(170);
        backStage.addActor(chatBoxImage);
        
        // The chat button tints itself only for button 0 and returns true so touchUp arrives.
        // touchUp restores the tint and opens the chat board by scaling it from 0 to 1 with a
        // swing and fading it in.
        region = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(region));
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
            }

        });
        backStage.addActor(chatButton);
        
        // The chat board is a transform table so that scale animations apply. It scales around
        // (560, 10), and onUpdate copies new messages into it only while its alpha is exactly 1.
        chatBoard = new Table();
        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
        
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);
        
        region = loader.assignRegion("x_button_up");
        Button closeButton = new Button(new TextureRegionDrawable(region));
        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
        closeButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
            }
            
        });
        chatBoard.addActor(closeButton);
        
        region = loader.assignRegion("button_send_up");
        Button sendButton = new Button(new TextureRegionDrawable(region));
        sendButton.setPosition(585 - sendButton.getWidth() - 5, 342-sendButton.getHeight()-5);
        sendButton.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                
                return false;
            }

            // Sends only when the trimmed text is not empty, but always clears the field and
            // flushes the virtual keyboard, so a message of spaces is dropped without a request.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                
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
        
        // The keyboard's done action follows the same send rule as the send button, but clears the
        // keyboard instead of flushing it.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener(){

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
        
        // Registers the field with the virtual keyboard again on every touch, so the keyboard
        // targets it after being used elsewhere.
        chatField.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
            
        });
        
        // Message history table wrapped in a scroll pane; onUpdate sets the pane's size and
        // position after each rebuild.
        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);
        
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0f);
        frontStage.addActor(chatBoard);
        
        initBackOptions();
        
        initUserInfoBoard();
    }
    
    /**
     * Builds the options menu opened by the quit button or the back key, with buttons to stand up,
     * leave for the room list and close. The table's listener returns true on touchDown, so taps
     * on the menu do not fall through to the game.
     */
    private void initBackOptions() {
        backOptionsTable = new Table();
        backOptionsTable.addListener(new InputListener(){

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

        // Starts hidden and disabled; a successful player_seat turns it on. A click sends
        // game.stand_up and hides the button again, so no second request goes out before the
        // player sits down again.
        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 10, 200, 65);
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        // While seated it asks the server to leave and hides itself so the request goes out once;
        // switching screens then depends on the player_leave reply. When not seated it switches to
        // the room list directly.
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    if (isSeat) {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    } else {
                        parent.changeState("ChoiceRoomState");
                    }
                }

                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        // Closes the menu with the swing-in and fade-out animation and sends nothing.
        closeOptions.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        
        backOptionsTable.setScale(0f);

        frontStage.addActor(backOptionsTable);
    }
	
	// PRIVATE
	
	private Table _createSeatsDown() {
		// Builds nine sit-down buttons, one per local slot, all hidden before returning;
		// table_info shows them. Each listener checks the disabled flag so a hidden button cannot
		// act, hides every seat button and requests the server seat that its slot stands for.
		Table layer = new Table();
		
		// Both button states use the same region, so a pressed button looks unchanged.
		TextureRegion buttonRegion = loader.assignRegion("seatdown");
		TextureRegion buttonDownRegion = loader.assignRegion("seatdown");
		
		// seat 0	
		seatButtons[0] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[0].setPosition(372.5f, 363f);
		seatButtons[0].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				// Hiding all buttons before the request keeps the player from picking a second
				// seat while choose_seat is pending; a refusal brings them back.
				if(!seatButtons[0].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(0);
				}
			}
		});
		
		// seat 1
		seatButtons[1] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[1].setPosition(542.5f, 363f);
		seatButtons[1].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[1].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(1);
				}
			}
		});
		
		// seat 2
		seatButtons[2] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[2].setPosition(698f, 265f);
		seatButtons[2].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[2].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(2);
				}
			}
		});
		
		// seat 3
		seatButtons[3] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[3].setPosition(690f, 118f);
		seatButtons[3].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[3].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(3);
				}
			}
		});
		
		// seat 4
		seatButtons[4] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[4].setPosition(532.5f, 15f);
		seatButtons[4].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[4].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(4);
				}
			}
		});
		
		// seat 5
		seatButtons[5] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[5].setPosition(212.5f, 15f);
		seatButtons[5].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[5].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(5);
				}
			}
		});
		
		// seat 6
		seatButtons[6] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[6].setPosition(45f, 115f);
		seatButtons[6].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[6].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(6);
				}
			}
		});
		
		// seat 7
		seatButtons[7] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[7].setPosition(40f, 268f);
		seatButtons[7].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[7].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(7);
				}
			}
		});

		// seat 8
		seatButtons[8] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[8].setPosition(212.5f, 363f);
		seatButtons[8].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[8].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(8);
				}
			}
		});
		
		// Buttons begin hidden and disabled until table_info shows those over free seats.
		_setVisibleButtonChooseSeat(false);
		
		for(int i=0; i<seatButtons.length; i++) {
			layer.addActor(seatButtons[i]);
		}
		
		return layer;
	}
	
	/**
	 * Builds the full-screen exchange board: background, title, OK and cancel buttons, a slider
	 * over a progress bar, and money labels. The label texts are placeholders that
	 * _updateExchangeBoard overwrites every frame while the board is touchable.
	 */
	private void _createLayerExchangeMoney() {
		layerExchangeBoard = new Table();
		layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		
		TextureRegion textureRegion = loader.assignRegion("exchange_board");
		Image _exchangeBoardBackground = new Image(new TextureRegionDrawable(textureRegion));
		_exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardBackground.getWidth() / 2f, Game.VIRTUAL_HEIGHT / 2f - _exchangeBoardBackground.getHeight() / 2f);
		layerExchangeBoard.addActor(_exchangeBoardBackground);
		
		// title
		textureRegion = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(textureRegion));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardTextMoney.getWidth() / 2f, 85f);
		layerExchangeBoard.addActor(_exchangeBoardTextMoney);
		
		// button ok
		textureRegion = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(new TextureRegionDrawable(textureRegion));
		// touchDown accepts only the left button so that touchUp fires. touchUp closes the board,
		// re-enables the controls and the exchange button, then sends the seat and the slider's
		// exchangeCurMoney as game.exchange_money.
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2f + 50f, 320f);
		_exchangeBoardOkButton.addListener(new ClickListener(){
			@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == Buttons.LEFT) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
				
				// send to server
				ISFSObject sfs = new SFSObject();
				sfs.putInt("seat", seat);
				sfs.putLong("money_exchange", exchangeCurMoney);
				connector.sendUDP("game.exchange_money", sfs, false);
			}
		});
		
		// button cancel
		textureRegion = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(new TextureRegionDrawable(textureRegion));
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardCancelButton.getWidth() -50f, 320f);
		// Cancel takes the same closing steps as OK but sends nothing to the server.
		_exchangeBoardCancelButton.addListener(new ClickListener(){
			@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == Buttons.LEFT) {
					_exchangeBoardCancelButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
		});
				
		// exchange board progressbar
		textureRegion= loader.assignRegion("hprogressbar_background");
		NinePatch nine = loader.assignPatch("hslider_knob");
		
		ProgressBar.ProgressBarStyle sliderStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(textureRegion), new NinePatchDrawable(nine));
		// The progress bar sits behind the slider at the same y and shows where the chosen amount
		// lies between min and max. Its value is set each frame, with 0.05 as the smallest fill.
		_exchangeBoardProgressbar = new ProgressBar(0, 1f, 0.01f, false, sliderStyle);
		_exchangeBoardProgressbar.setWidth(270f);
		_exchangeBoardProgressbar.setHeight(160f);
		_exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2f - 135f, 180f);
		_exchangeBoardProgressbar.setValue(0.5f);
		layerExchangeBoard.addActor(_exchangeBoardProgressbar);
		
		// slider
		textureRegion = loader.assignRegion("join_background");
		TextureRegion regionKnob = loader.assignRegion("join_board_slider_knob");
		
		_exchangeBoardSliderStyle = new Slider.SliderStyle();
		_exchangeBoardSliderStyle.background = new TextureRegionDrawable(textureRegion);
		_exchangeBoardSliderStyle.knob = new TextureRegionDrawable(regionKnob);
		// The 0 to 1 range is temporary; _updateExchangeBoard sets the real money range and the
		// fee step when the board opens.
		_exchangeBoardSlider = new Slider(0, 1f, 0.01f, false, _exchangeBoardSliderStyle);
		_exchangeBoardSlider.setWidth(270f);
		_exchangeBoardSlider.setValue(0.5f);
		_exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardSlider.getWidth() / 2f, 180f);
		layerExchangeBoard.addActor(_exchangeBoardSlider);
		
		
		
		// min money
		
		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		_exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		_exchangeBoardMinMoney.setPosition(200f, 250f);
		_exchangeBoardMinMoney.setColor(1.0f, 1.0f, 0f, 1.0f);
		
		
		// max money
		_exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		_exchangeBoardMaxMoney.setPosition(560f, 250f);
		_exchangeBoardMaxMoney.setColor(1.0f, 1.0f, 0f, 1.0f);

		// current money
		_exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		_exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2f - 20f, 220f);
		_exchangeBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);
		
		layerExchangeBoard.addActor(_exchangeBoardMinMoney);
		layerExchangeBoard.addActor(_exchangeBoardMaxMoney);
		layerExchangeBoard.addActor(_exchangeBoardCurrentMoney);
		
		// title total
		textureRegion = loader.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(textureRegion));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2f - 185f, 152f);
		layerExchangeBoard.addActor(moneyTotalText);
		
		// total money
		_exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		_exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2f + 10f, 170f);
		_exchangeBoardTotalMoney.setColor(0f, 1f, 1f, 1f);
		layerExchangeBoard.addActor(_exchangeBoardTotalMoney);
		
		layerExchangeBoard.addActor(_exchangeBoardOkButton);
		layerExchangeBoard.addActor(_exchangeBoardCancelButton);
		
		layerExchangeBoard.setTransform(true);
		// Scaling around the screen center makes the open and close animations grow from and
		// shrink to the middle.
		layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2f, Game.VIRTUAL_HEIGHT / 2f);
	}
    /**
     * Bet code of the player's last action. player_bet maps 1 to check, 2 to call, 3 to fold and 4
     * to raise, and the all-in button also sends 2.
     */
    private int betChoice;

    /**
     * Creates seven manual action buttons, five automatic-action check boxes, the exchange button
     * and the quit button. Every action and check box is parked at y 490 and disabled before
     * returning. Action handlers share one pattern: return if disabled, set betChoice, park the
     * buttons, send game.player_bet, then clear the turn timers.
     */
    private Table _createButtonControl() {
        Table buttonContolTable = new Table();

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = FontFactory.getFont22();
        textButtonStyle.fontColor = new Color(1, 1, 1, 1);
        textButtonStyle.downFontColor = new Color(1, 1, 1, 1);

        _FoldTextButton = new TextButton("Úp bài", textButtonStyle);
        _FoldTextButton.getLabelCell().padBottom(10);
        _FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        // Folding sends bet_money 0 and bet_choice 3. Unlike check and call, it does not bring up
        // the automatic check boxes; player_bet keeps every control parked for a folded player.
        _FoldTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_FoldTextButton.isDisabled()) {
                    betChoice = 3;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _removeTimeBarAllUser();
                }
            }
        });

        _CheckOrFoldTextButton = new TextButton("Xem/Úp", textButtonStyle);
        _CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckOrFoldTextButton.getLabelCell().padBottom(10);

        _CheckTextButton = new TextButton("Xem", textButtonStyle);
        _CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckTextButton.getLabelCell().padBottom(10);
        // Check sends bet_choice 1 with no money, after which the automatic check boxes take the
        // active row for later turns.
        _CheckTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CheckTextButton.isDisabled()) {
                    betChoice = 1;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _CallTextButton = new TextButton("Theo", textButtonStyle);
        _CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallTextButton.getLabelCell().padBottom(10);
        // The call amount is not sent: bet_money is 0, and moneyForCall is used only for the
        // button text.
        _CallTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CallTextButton.isDisabled()) {
                    betChoice = 2;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _AllinTextButton = new TextButton("Xả láng", textButtonStyle);
        _AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _AllinTextButton.getLabelCell().padBottom(10);
        // Sends the same bet_choice 2 with bet_money 0 as the call button. _processBetTurn enables
        // this button only under bet option 2.
        _AllinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_AllinTextButton.isDisabled()) {
                    betChoice = 2;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _RaiseTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _RaiseTextButton.getLabelCell().padBottom(10);
        // valueCurrentRaise is read from the board as it stands on the second click, and the board
        // starts closing before the request goes out.
        _RaiseTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseTextButton.isDisabled()) {
                    // First click opens the raise board, second click sends the chosen raise
                    _isShowRaiseBoard = !_isShowRaiseBoard;
                    if (_isShowRaiseBoard) {
                        _showRaiseBoardTable(true, true);
                    } else {
                        betChoice = 4;
                        _showRaiseBoardTable(false, true);
                        _setDisableControlButton();
                        ISFSObject isfsObject = new SFSObject();
                        isfsObject.putInt("bet_money", valueCurrentRaise);
                        isfsObject.putInt("bet_choice", betChoice);
                        connector.sendUDP("game.player_bet", isfsObject, false);
                        _showButtonControlAuto();
                        _removeTimeBarAllUser();
                    }
                }
            }
        });

        _RaiseMinTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _RaiseMinTextButton.getLabelCell().padBottom(10);
        // Raises by exactly valueRaiseMin from the last bet_turn, cast to int. When min equals max
        // and the player cannot cover more, _processBetTurn relabels this button, but the request
        // is still bet_choice 4.
        _RaiseMinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseMinTextButton.isDisabled()) {
                    betChoice = 4;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", (int) valueRaiseMin);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        TextureRegion textureRegionOn = loader.assignRegion("checkbox_button_on");
        TextureRegion textureRegionOff = loader.assignRegion("checkbox_button_off");
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(textureRegionOn);
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(textureRegionOff);
        checkBoxStyle.font = FontFactory.getFont22();
        checkBoxStyle.fontColor = new Color(1, 1, 1, 1);

        _FoldCheckBox = new CheckBox(" Úp bài   ", checkBoxStyle);
        _FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _FoldCheckBox.getLabelCell().padBottom(10);
        _FoldCheckBox.getImageCell().padBottom(10);
        // Each check box listener keeps the five automatic options mutually exclusive. Clicking a
        // checked box clears it; clicking an unchecked one sets it and clears the other four. Then
        // all five boxes are synced from the flags, so the widgets always match _isFold to
        // _isCallAny.
        _FoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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

        _CheckOrFoldCheckBox = new CheckBox(" Xem/Úp  ", checkBoxStyle);
        _CheckOrFoldCheckBox.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckOrFoldCheckBox.getLabelCell().padBottom(10);
        _CheckOrFoldCheckBox.getImageCell().padBottom(10);
        // Same exclusivity rule as the fold box, applied to _isCheckOrFold.
        _CheckOrFoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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

        _CheckCheckBox = new CheckBox(" Xem    ", checkBoxStyle);
        _CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckCheckBox.getLabelCell().padBottom(10);
        _CheckCheckBox.getImageCell().padBottom(10);
        // Same exclusivity rule, applied to _isCheck.
        _CheckCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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

        _CallCheckBox = new CheckBox(" Theo     ", checkBoxStyle);
        _CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallCheckBox.getLabelCell().padBottom(10);
        _CallCheckBox.getImageCell().padBottom(10);
        // Same exclusivity rule, applied to _isCall.
        _CallCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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
        _CallAnyCheckBox = new CheckBox(" Theo tất  ", checkBoxStyle);
        _CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallAnyCheckBox.getLabelCell().padBottom(10);
        _CallAnyCheckBox.getImageCell().padBottom(10);
        // Same exclusivity rule, applied to _isCallAny.
        _CallAnyCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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

        // Background behind the active control row, anchored to the top edge. It stays hidden
        // until the player is dealt in, and while it is visible onRender fills the letterbox
        // behind it with fitPatch.
        TextureRegion backgroundControlRegion = loader.assignRegion("background_control");
        _BGControlImage = new Image(new TextureRegionDrawable(backgroundControlRegion));
        _BGControlImage.setVisible(false);
        _BGControlImage.setPosition(0, Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());
        buttonContolTable.addActor(_BGControlImage);

        buttonContolTable.addActor(_FoldTextButton);
        buttonContolTable.addActor(_CheckOrFoldTextButton);
        buttonContolTable.addActor(_CheckTextButton);
        buttonContolTable.addActor(_CallTextButton);
        buttonContolTable.addActor(_RaiseTextButton);
        buttonContolTable.addActor(_RaiseMinTextButton);
        buttonContolTable.addActor(_AllinTextButton);

        buttonContolTable.addActor(_FoldCheckBox);
        buttonContolTable.addActor(_CheckOrFoldCheckBox);
        buttonContolTable.addActor(_CheckCheckBox);
        buttonContolTable.addActor(_CallCheckBox);
        buttonContolTable.addActor(_CallAnyCheckBox);
        // Every action starts parked and disabled; the rows only come up through
        // _showButtonControl, _showButtonControlAuto or _processBetTurn.
        _setDisableControlButton();
        _setDisableControlButtonAuto();

        textureRegionOn = loader.assignRegion("exchange_button_up");
        textureRegionOff = loader.assignRegion("exchange_button_down");
        exchangeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(new TextureRegionDrawable(textureRegionOn),
                new TextureRegionDrawable(textureRegionOff));
        exchangeButton.setPosition(320, 388);
        // Requests the exchange limits and disables all controls until the board is closed.
        // request_exchange_money then opens the board or shows a refusal. The button is visible
        // only while seated.
        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (exchangeButton.isDisabled()) return;
                ISFSObject isfsObject = new SFSObject();
                isfsObject.putInt("seat", seat);
                connector.sendUDP("game.request_exchange_money", isfsObject, false);
                _setDisableControlButtonWhenExchange(true);
            }
        });
        exchangeButton.setVisible(false);

        textureRegionOn = loader.assignRegion("button_quit_up");
        com.badlogic.gdx.scenes.scene2d.ui.Button _quitGameButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(new TextureRegionDrawable(textureRegionOn));
        _quitGameButton.setPosition(5, 2);
        // The quit button behaves like the back key and toggles the options menu.
        _quitGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });
        buttonContolTable.addActor(_quitGameButton);
        buttonContolTable.addActor(exchangeButton);

        buttonContolTable.setTransform(true);
        return buttonContolTable;
    }

    /**
     * Turns a button slot into a server seat. Example: after standing up from server seat 5
     * (oldSeat 5), button 6 asks for (5 + 6) % 9 = 2. The result is kept in indexWhenChooseSeat
     * for the later player_seat request.
     */
    private void _sendRequestChooseSeat(int seatindex) {
        ISFSObject isfsObject = new SFSObject();
        // Seat index is relative to the player's old seat on a 9-seat table
        indexWhenChooseSeat = (oldSeat + seatindex) % 9;
        isfsObject.putInt("seat", indexWhenChooseSeat);
        connector.sendUDP("game.choose_seat", isfsObject, false);
    }

    /**
     * Second step of sitting down, sent after the join board's OK. It repeats the chosen seat and
     * sends the buy-in narrowed from long to int, always with auto_seat false.
     */
    private void _sendRequestPlayerSeat() {
        ISFSObject isfsObject = new SFSObject();
        boolean isAutoSeat = false;
        isfsObject.putBool("auto_seat", isAutoSeat);
        int moneyJoin = (int) _joinBoardCurrentMoney;
        isfsObject.putInt("money_join", moneyJoin);
        isfsObject.putInt("seat", indexWhenChooseSeat);
        connector.sendUDP("game.player_seat", isfsObject, false);
    }

    private void _createBackgroundJoinBoard() {
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion textureRegion = loader.assignRegion("join_board");
        Image backgroundJoinBoardImage = new Image(new TextureRegionDrawable(textureRegion));
        backgroundJoinBoardImage.setPosition(Game.VIRTUAL_WIDTH / 2.0F - textureRegion.getRegionWidth() / 2.0F,
                Game.VIRTUAL_HEIGHT / 2.0F - textureRegion.getRegionHeight() / 2.0F);
        layerBackgroundJoinBoard.addActor(backgroundJoinBoardImage);
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0F, Game.VIRTUAL_HEIGHT / 2.0F);
    }
    /**
     * Nine-patch shared by the bet and pot labels; _createLayerLabelMoney fetches it and trims its
     * top and bottom heights.
     */
    private NinePatch patch;

    /**
     * Builds the buy-in board. OK sends the player_seat request and cancel restores the seat
     * buttons. _updateJoinBoard refreshes the slider, progress bar and labels while the board is
     * touchable.
     */
    private void _createJoinBoard() {
        layerJoinBoard = new Table();

        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        // button ok

        TextureRegion upRegion = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(upRegion));

        _joinBoardJoinOKButton.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f + 50,
                320);

        _joinBoardJoinOKButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    _joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _joinBoardJoinOKButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                _sendRequestPlayerSeat();
            }
        });
        // button cancel
        upRegion = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(upRegion));
       
        _jointBoardJoinCacelButton.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - _jointBoardJoinCacelButton.getWidth() - 50,
                320);

        _jointBoardJoinCacelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    _jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                } else {
                    return false;
                }
            }
        
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Cancel closes both join layers, re-enables all nine seat buttons, then hides
                // those over occupied seats. The mapping uses oldSeat because the view has not
                // rotated yet.
                _jointBoardJoinCacelButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                for (int i = 0; i < 9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }
                // hide the seat buttons of seats already taken, relative to the old seat
                for (int i = 0; i < 9; i++) {
                    if (users[i] != null) {
                        int temp = ((users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 9) % 9);
                        seatButtons[temp].setVisible(false);
                        seatButtons[temp].setDisabled(true);
                    }
                }
            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);

        // progress bar

        TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
        NinePatch patch = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
        _joinBoardProgressbar = new ProgressBar(0, 1, 0.01f, false, pbStyle);

        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        _joinBoardProgressbar.setPosition((Game.VIRTUAL_WIDTH / 2.0f) - 150, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        // slider

        TextureRegion sliderBGRegion = loader.assignRegion("join_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle = new Slider.SliderStyle();
        _joinBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _joinBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);

        // Unlike the exchange and raise sliders, this one keeps its 0 to 1 range, and the amount
        // is interpolated as min + value × (max − min).
        _joinBoardSlider = new Slider(0, 1, 0.01f, false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        _joinBoardSlider.setPosition(
                (Game.VIRTUAL_WIDTH / 2.0f) - _joinBoardSlider.getWidth() / 2,
                155);
        layerJoinBoard.addActor(_joinBoardSlider);

        // money labels
        _joinBoardMoneyStyle = new Label.LabelStyle();
        _joinBoardMoneyStyle.font = FontFactory.getFont22();

        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(200, 225);
        _joinBoardMinMoneyLabel.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(570, 225);
        _joinBoardMaxMoneyLabel.setColor(1.0f, 1.0f, 0.0f, 1.0f);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 20,
                180);
        _joinBoardCurrentMoneyLabel.setColor(1.0f, 1.0f, 0.5f, 1.0f);


        TextureRegion region = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(region));
        _joinBoardTextMoney.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 175,
                122);

        region = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(region));
        _joinBoardText.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 75,
                65);

        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0.0f, 1.0f, 1.0f, 1.0f);

        // Add actor to layerJoinBoard

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);

        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);

    }

    /**
     * Opens the board over its background and disables the seat buttons without changing their
     * visibility.
     */
    private void _showJoinBoard() {
        _showBackgroundJoinBoardTable(true, true);
        _showJoinBoardTable(true, true);
        _setDisableButton(true);
    }


    /**
     * Builds the raise panel on the right edge: a vertical slider over a vertical progress bar,
     * with min, max and current labels. The min label sits at the top and max at the bottom,
     * matching _updateRaiseBoard, where the slider's high end gives the minimum raise.
     */
    private void _createRaiseBoard() {
        layerRaiseBoard = new Table();

        layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        // Background
        TextureRegion bgRegion = loader.assignRegion("raise_board_background");
        _raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
        _raiseBoardBackground.setColor(_raiseBoardBackground.getColor().r, _raiseBoardBackground.getColor().g, _raiseBoardBackground.getColor().b, 0.9f);
        _raiseBoardBackground.setSize(160, 380);
        _raiseBoardBackground.setPosition(
                Game.VIRTUAL_WIDTH - _raiseBoardBackground.getWidth(),
                40);
        // swallow touches so they do not reach the layers below
        _raiseBoardBackground.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        layerRaiseBoard.addActor(_raiseBoardBackground);

        // Progress bar
        TextureRegion region = loader.assignRegion("vprogressbar_background");
        NinePatch patch = loader.assignPatch("vslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
        _raiseBoardProgressbar = new ProgressBar(0, 1, 0.01f, true, pbStyle);
        _raiseBoardProgressbar.setHeight(340);
        _raiseBoardProgressbar.setWidth(160);
        _raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        _raiseBoardProgressbar.setValue(0.5f);
        layerRaiseBoard.addActor(_raiseBoardProgressbar);

        // slider
        TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
        _raiseBoardSliderStyle = new Slider.SliderStyle();
        _raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);

        // The 0 to 1 range, the value 1 and this step size are placeholders; _updateRaiseBoard
        // replaces all three when the board opens.
        _raiseBoardSlider = new Slider(0, 1, 0.01f, true, _raiseBoardSliderStyle);
        _raiseBoardSlider.setHeight(340);
        _raiseBoardSlider.setValue(1);
        _raiseBoardSlider.setStepSize(smallBlindBetMoney);
        _raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140, 60);

        layerRaiseBoard.addActor(_raiseBoardSlider);

        // lable money

        _raiseBoardMoneyStyle = new Label.LabelStyle();
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();

        _raiseBoardMinMoney = new Label(" 40 ", _raiseBoardMoneyStyle);
        _raiseBoardMinMoney.setAlignment(0);
        _raiseBoardMinMoney.pack();
        _raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
        _raiseBoardMinMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);

        _raiseBoardMaxMoney = new Label(" 2K ", _raiseBoardMoneyStyle);
        _raiseBoardMaxMoney.setAlignment(0);
        _raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
        _raiseBoardMaxMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardCurrentMoney = new Label(" 1K ", _raiseBoardMoneyStyle);
        _raiseBoardCurrentMoney.setAlignment(0);
        _raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
        _raiseBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);

        // Add Actor
        layerRaiseBoard.addActor(_raiseBoardMinMoney);
        layerRaiseBoard.addActor(_raiseBoardMaxMoney);
        layerRaiseBoard.addActor(_raiseBoardCurrentMoney);

        layerRaiseBoard.setTransform(true);
        // Scale anchor at the panel's horizontal center, 80 px from the right edge, which is half
        // of its 160 px width.
        layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 80, Game.VIRTUAL_HEIGHT / 2.0f);
    }

    /**
     * Creates nine bet labels, the pot label and the hand hint label on one transform table added
     * to backStage, all hidden. The money labels share the nine-patch whose top and bottom heights
     * are trimmed to 5 and 2.
     */
    private void _createLayerLabelMoney() {

        layerLableTextMoney = new Table();
        layerLableTextMoney.setTransform(true);

        patch = loader.assignPatch("lable");
        patch.setTopHeight(5);
        patch.setBottomHeight(2);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);
        labelStyle.font = FontFactory.getFont18();
        labelStyle.fontColor = Color.WHITE;
        for (int i = 0; i < labelTextMoney.length; i++) {
            labelTextMoney[i] = new Label("   ", labelStyle);
            labelTextMoney[i].setVisible(false);
            labelTextMoney[i].setAlignment(0);
            labelTextMoney[i].pack();
            // Initial placement only; every later text change re-packs the label and repeats this
            // centering because the width follows the text.
            labelTextMoney[i].setPosition(
                    (positionBetCoinX[i] - labelTextMoney[i].getWidth() / 2 + 12),
                    (positionBetCoinY[i] + 28));
            layerLableTextMoney.addActor(labelTextMoney[i]);
        }
        //label money in pot
        labelMoneyInPot = new Label("   ", labelStyle);
        labelMoneyInPot.setVisible(false);
        labelMoneyInPot.setAlignment(0);
        labelMoneyInPot.pack();
        labelMoneyInPot.setPosition(
                (positionPotX - labelMoneyInPot.getWidth() / 2 + 12),
                (positionPotY + 28));
        layerLableTextMoney.addActor(labelMoneyInPot);
        //HINT Label
        NinePatch patchHint = loader.assignPatch("label_hint");
        patchHint.setTopHeight(5);
        patchHint.setBottomHeight(2);
        Label.LabelStyle labelStyleCardHint = new Label.LabelStyle();
        labelStyleCardHint.background = new NinePatchDrawable(patchHint);
        labelStyleCardHint.font = FontFactory.getFont20();
        labelStyleCardHint.fontColor = Color.WHITE;
        labelCardHint = new Label("  ", labelStyleCardHint);
        labelCardHint.setVisible(false);
        labelCardHint.setAlignment(0);
        labelCardHint.pack();
        // The hint label goes to (VIRTUAL_WIDTH / 2 − 24, 322); _turnOnHint applies the same spot
        // again after setting the text.
        labelCardHint.setPosition((Game.VIRTUAL_WIDTH / 2 - 24), (332 - 10));
        layerLableTextMoney.addActor(labelCardHint);
    }

    /**
     * The order decides who sees input first: the virtual keyboard, then the front stage with
     * controls and boards, then userHandlerSystem, then the back stage. A processor that handles
     * an event keeps it from the processors after it.
     */
    private void _initInputProcessor() {
        InputMultiplexer multiplexer = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Adds the table sprite, using the VIP art when Info.RoomVip is set, and one chair per seat.
     * The chairs use the unshifted seat coordinates from _init with rotations 0, 0, −68, −110,
     * 180, 180, 118, 70 and 0. They stay fixed when the view is rotated.
     */
    private void _createBackgroundScene() {
        if (Info.RoomVip) {
            XitoEntityFactory.createSprite(world, 78.5f, 5f, 0, "table_vip", XitoSprite.Layer.TABLE).addToWorld();
        } else {
            XitoEntityFactory.createSprite(world, 78.5f, 5f, 0, "table", XitoSprite.Layer.TABLE).addToWorld();
        }
        XitoEntityFactory.createSprite(world, 360, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 0
        XitoEntityFactory.createSprite(world, 530, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 1

        XitoEntityFactory.createSprite(world, 690, 250f, -68, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 2

        XitoEntityFactory.createSprite(world, 680, 100f, -110, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 3

        XitoEntityFactory.createSprite(world, 520, 0f, 180, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 4

        XitoEntityFactory.createSprite(world, 200, 0f, 180, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 5

        XitoEntityFactory.createSprite(world, 35, 100f, 118, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 6

        XitoEntityFactory.createSprite(world, 30, 250f, 70, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 7

        XitoEntityFactory.createSprite(world, 200, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 8

    }

    /**
     * Per-frame bookkeeping outside the world: scrolls the chat ticker, moves at most one pending
     * message into the chat board, and places the invite button by whether the control background
     * is visible.
     */
    @Override
    protected void onUpdate(float deltaT) {
        // scroll the preview messages up, pausing between each one
        if (messageQueue.size() > 1) {
            // Ticker rule: with more than one queued line, wait out a 3 s pause, then move every
            // line down at 60 px/s until 0.5 s have passed, and drop the first line. Each line is
            // queued 30 px above the previous one, so the next line lands on y 23, the spot the
            // clip box shows.
            if (delayPreviewMessage <= 0) {
                float moveStep = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // Trims the last step to the time left in the 0.5 s window, so the total move
                    // is exactly 30 px. Example: time 0.49 and deltaT 0.02 give time 0.51, so
                    // deltaT becomes 0.02 + (0.5 − 0.51) = 0.01.
                    deltaT += (0.5f - time);
                    delayPreviewMessage = 3;
                    // The first line is removed before this frame's move, so only the remaining
                    // lines shift.
                    messageQueue.remove(0);
                    time = 0;
                }
                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= moveStep * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            // With one line or none there is nothing to scroll, and clearing the pause lets a
            // newly queued second line start moving at once.
            delayPreviewMessage = 0;
        }
        // update newMessages to messages
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {

            // One message is moved per frame, and only while the board is fully opaque, so
            // messages received while it is closed wait in newMessages. The newest goes to index
            // 0, and the whole table is rebuilt below a blank first row.
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();

            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2.0f / 255.0f, 202.0f / 255.0f, 176.0f / 255.0f, 1));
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
            // The pane is capped at 510 × 260 and placed at y 270 − height, so its top edge stays
            // at y 270 whatever its height.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }
        // The invite button sits at y 380 while the control background is visible and at 422
        // otherwise.
        if (_BGControlImage.isVisible()) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }
    /**
     * Bet option code from bet_turn. The buttons _processBetTurn enables show what each code
     * allows here: 0 allows check, min raise and raise; 1 allows call and min raise, plus raise
     * when min and max differ; 2 allows only fold and all-in.
     */
    private int betOption;

    /**
     * Dispatches server commands by name. Handlers change entities and fields directly; anything
     * that must wait (turn start, hint, match end, fold win) is armed here as a flag plus a timer
     * for the _update methods. Wherever something is drawn, server seats from the payload are
     * turned into local slots with (seat − this.seat + 9) % 9.
     */
    @Override
    protected void onUpdateResponseQueue(final String cmd, ISFSObject params) {

        if (cmd.equals("table_info")) {

            // table_info first shows all seat buttons, then hides those of the listed players.
            this._setVisibleButtonChooseSeat(true);

            this.isMatchPlaying = params.getBool("is_playing");
            // The fee read here becomes the divisor in every later chip conversion and the step of
            // the sliders.
            this.smallBlindBetMoney = params.getInt("table_fee");

            this.tableFee.setText("B\u00e0n " + Info.RoomTitle + ": " + this.checkDisplayMoney(this.smallBlindBetMoney) + "$");

            ISFSObject playerInfo = params.getSFSObject("player_info");
            this.name = playerInfo.getUtfString("nick_name");
            this.id = playerInfo.getUtfString("user_id");
            this.avatarUrl = playerInfo.getUtfString("avatar");

            Info.VIP = (playerInfo.getInt("is_vip") == 1);

            ISFSArray listPlayers = params.getSFSArray("list_players");

            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);

                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                int state = player.getInt("state");

                this._createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);

                // server seat relative to own seat gives the on-screen position
                int localSeat = (seat - this.seat + 9) % 9;
                // Example: with this.seat 0, a player at seat 7 hides button 7; with this.seat 3,
                // the same player hides button 4.
                this.seatButtons[localSeat].setDisabled(true);
                this.seatButtons[localSeat].setVisible(false);
            }

            // A full table is detected from the list size alone: nine listed players leave no free
            // seat.
            if (listPlayers.size() < 9){
                this.toast("H\u00e3y ng\u1ed3i xu\u1ed1ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u ch\u01a1i!");
            }
            else{
                this.toast("B\u00e0n ch\u01a1i \u0111\u00e3 \u0111\u1ea7y!");
            }

            // For a match in progress the view is rebuilt from match_info: the current turn's
            // timer, each player's action badge, bet chips and three face-down cards per remaining
            // player.
            if (this.isMatchPlaying) {
                ISFSObject matchInfo = params.getSFSObject("match_info");

                int fightTurn = matchInfo.getInt("fight_turn");
                // The timer restarts at the full 20 s, not at the time left on the server.
                if (fightTurn != -1 && this.users[fightTurn] != null)
                    this.users[fightTurn].getComponent(XitoUserInfo.class).duration = this.timeBet / 1000f;

                ISFSArray listStatePlayer = matchInfo.getSFSArray("list_player_state");

                for (int i = 0; i < listStatePlayer.size(); i++) {
                    ISFSObject player = listStatePlayer.getSFSObject(i);
                    int seat = player.getInt("seat");
                    int playState = player.getInt("play_state");

                    if (this.users[seat] != null) {
                        // play_state 0, 1 and 2 map to no badge, folded and all-in; the fold and
                        // all-in badges get 10 s of display time.
                        if (playState == 0) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                        } else if (playState == 1) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.FOLD;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        } else if (playState == 2) {
                            this.users[seat].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.ALL_IN;
                            this.users[seat].getComponent(XitoUserInfo.class).timeRendererAfterAction = 10f;
                        }
                    }

                    // The user's server seat is used as the slot. While this.seat is 0, as _init
                    // leaves it, (seat − 0 + 9) % 9 equals the seat, so the two coincide.
                    int localSeat = this.users[seat].getComponent(XitoUserInfo.class).seat;

                    long betMoney = player.getLong("bet_money");
                    if (betMoney > 0 && users[seat] != null) {
                        // The slot's existing chips are removed first, so a repeated table_info
                        // does not stack them twice.
                        for (int j = 0; j < LiengGameState.MAX_NUMBER_COIN; j++) {
                            if (this.coinsBet[localSeat][j] != null) {
                                this.coinsBet[localSeat][j].deleteFromWorld();
                                this.coinsBet[localSeat][j] = null;
                            }
                        }

                        // betMoney is converted in multiples of the fee. Example: fee 100 and bet
                        // 2350 give 23 units, split as 20 + 2 + 1 into three coins.
                        int[] coinBetConver = this.convertMoneyToCoin(betMoney / this.smallBlindBetMoney);

                        int indexCoinBetCur = 0;

                        // Coins are laid out starting from the last index, the smallest value, so
                        // small coins take the low stack slots nearest the bet spot.
                        for (int j = coinBetConver.length - 1; j >= 0; j--) {
                            if (coinBetConver[j] != 0) {
                                for (int k = 0; k < coinBetConver[j]; k++) {

                                    // STAND coins with −1 as the first timing argument and 0 as
                                    // the second, the pattern every persistent stack in this class
                                    // uses.
                                    this.coinsBet[localSeat][indexCoinBetCur] = XitoEntityFactory.createCoin(
                                            this.world,
                                            this.positionBetCoinX[localSeat],
                                            this.positionBetCoinY[localSeat] - indexCoinBetCur * LiengGameState.DISTANCE_EACH_COIN,
                                            this.valueCoins[j],
                                            -1f,
                                            0f,
                                            XitoCoinInfo.Group.STAND
                                    );

                                    this.coinsBet[localSeat][indexCoinBetCur].addToWorld();

                                    indexCoinBetCur++;
                                }
                            }
                        }

                        this.labelTextMoney[localSeat].setVisible(true);

                        String text = this.checkDisplayMoney(betMoney);
                        this.labelTextMoney[localSeat].setText("  " + text + "  ");
                        this.labelTextMoney[localSeat].pack();
                        this.labelTextMoney[localSeat].setPosition(this.positionBetCoinX[localSeat] - this.labelTextMoney[localSeat].getWidth() / 2f + 12, this.positionBetCoinY[localSeat] + 28f);
                    }

                    // Seats still in the hand get three card backs at their rest position straight
                    // away, with no dealing flight.
                    if (this.users[seat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING && this.users[seat].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                        this.cardsDealing[localSeat][0] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.ONE
                        );

                        this.cardsDealing[localSeat][1] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.TWO
                        );

                        this.cardsDealing[localSeat][2] = PokerEntityFactory.createCardDealing(
                                this.world,
                                this.positionDealingCardX[localSeat],
                                this.positionDealingCardY[localSeat],
                                -1f,
                                0f,
                                PokerCardDealing.Group.THREE
                        );

                        this.cardsDealing[localSeat][0].addToWorld();
                        this.cardsDealing[localSeat][1].addToWorld();
                        this.cardsDealing[localSeat][2].addToWorld();
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            // A refusal shows the server's des text and restores the seat buttons the click had
            // hidden, except those over occupied seats, mapped through oldSeat. An acceptance
            // stores the buy-in limits and opens the join board; the seat is only taken on
            // player_seat.
            int canSeat = params.getInt("can_seat");

            if (canSeat != 1) {
                String des = params.getUtfString("des");
                this.toast(des);

                for (int i = 0; i < 9; i++) {
                    this.seatButtons[i].setVisible(true);
                    this.seatButtons[i].setDisabled(false);
                }

                for (int i = 0; i < 9; i++) {
                    if (this.users[i] != null) {
                        int index = (this.users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 9) % 9;
                        this.seatButtons[index].setVisible(false);
                        this.seatButtons[index].setDisabled(true);
                    }
                }
            } else {
                this._joinBoardTotalMoney = params.getLong("total_money");
                this._joinBoardMaxMoney = params.getLong("money_join_max");
                this._joinBoardMinMoney = params.getLong("money_join_min");

                this._showJoinBoard();
            }
        } else if (cmd.equals("ask_vip")) {
            // The VIP prompt is delegated to showRequestVIPBoard with the level the server sends.
            int level = params.getInt("level");
            this.showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {

            // On success the player is seated: seat and state come from the server, the player's
            // entity is created, and every user, chip stack and card back is rotated so the new
            // seat becomes slot 0. Failure with reason 1 restores the seat buttons and shows a
            // message; other reasons change nothing here.
            int canSeat = params.getInt("can_seat");

            if (canSeat == 1) {
                this.isSeat = true;

                this.exchangeButton.setVisible(true);
                this.exchangeButton.setDisabled(false);

                // seat must change before _reseatingUsers, which maps with the new seat, while
                // _createPlayerSeat still places the avatar through oldSeat.
                this.seat = params.getInt("seat");
                this.state = params.getInt("state");
                long money = params.getLong("money_join");

                this._createPlayerSeat(this.name, this.id, this.avatarUrl, money, this.seat, this.state, Info.VIP);
                this._reseatingUsers();

                this.turnOnButton(this.standupButton);

                if (this.isSeat)
                    this.showInviteButton(true);

            } else {
                int reason = params.getInt("reason");

                if (reason == 1) {
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setVisible(true);
                        this.seatButtons[i].setDisabled(false);
                    }

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            int index = (this.users[i].getComponent(XitoUserInfo.class).seat - this.oldSeat + 9) % 9;
                            this.seatButtons[index].setVisible(false);
                            this.seatButtons[index].setDisabled(true);
                        }
                    }

                    this.toast("Ch\u1ed7 \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi ng\u1ed3i. Vui l\u00f2ng ch\u1ecdn v\u1ecb tr\u00ed kh\u00e1c.");
                }
            }
        } else if (cmd.equals("new_player")) {
            // A joining player's entity is created at the slot under the current rotation, and
            // that slot's seat button is hidden.
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            int state = params.getInt("player_state");

            this._createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, state, params.getInt("is_vip") == 1);

            int localSeat = (playerSeat - this.seat + 9) % 9;
            this.seatButtons[localSeat].setDisabled(true);
            this.seatButtons[localSeat].setVisible(false);

        } else if (cmd.equals("new_match")) {
            // new_match and reset_match both clear all card, chip and animation entities and the
            // per-match UI state; the invite button comes back only for a seated player.
            this._resetMatch();

            if (this.isSeat)
                this.showInviteButton(true);
        } else if (cmd.equals("reset_match")) {
            this._resetMatch();
            if (this.isSeat)
                this.showInviteButton(true);
        } else if (cmd.equals("deal_card")) {
            // An empty cards list leaves the hint unarmed and valueCards unchanged, but the deal
            // animation still plays for every PLAYING user.
            List<Integer> cards = (List<Integer>) params.getIntArray("cards");

            // A non-empty list must hold at least three values. The 1.85 s hint delay matches the
            // moment the third face-up card appears in _dealCard (0.6 + 0.75 + 0.5 s).
            if (cards.size() != 0) {
                this.valueCards[0] = cards.get(0);
                this.valueCards[1] = cards.get(1);
                this.valueCards[2] = cards.get(2);

                this.typeHint = params.getInt("card_type");
                this.point = params.getInt("points");

                this.timeDelayTurnOnHint = LiengGameState.DELAY_DEALCARD + 5 * LiengGameState.DISTANCE_BETWEEN_DEALCARD;
                this.turnOnHint = true;
            }

            this._dealCard();

            this.showInviteButton(false);

            if (!this.isSeat) {
                this._BGControlImage.setVisible(false);
                this._setDisableControlButtonAuto();
                this._setDisableControlButton();
            } else {
                // The control background and automatic check boxes come up only when the user at
                // the player's own server seat is PLAYING.
                for (int i = 0; i < 9; i++) {
                    if (this.users[i] != null) {
                        if (this.users[i].getComponent(XitoUserInfo.class).seat == this.seat && this.users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            this._BGControlImage.setVisible(true);
                            this._showButtonControlAuto();
                        }
                    }
                }
            }
        } else if (cmd.equals("initial_bet")) {

            // Each listed seat posts one fee. Its displayed money becomes update_money, one coin
            // of value 1 (one fee unit) flies from the avatar to the bet spot in 0.3 s, and the
            // label shows the fee.
            ISFSArray listBetInfo = params.getSFSArray("bet_info");

            for (int i = 0; i < listBetInfo.size(); i++) {
                ISFSObject betInfo = listBetInfo.getSFSObject(i);

                int seat = betInfo.getInt("seat");
                long moneyUnderAvar = betInfo.getLong("update_money");

                if (this.users[seat] != null) {
                    this.users[seat].getComponent(XitoUserInfo.class).money = moneyUnderAvar;

                    int indexSeat = (seat - this.seat + 9) % 9;

                    // The flying coin is stored as the slot's first bet coin, so the next stack
                    // rebuild or pot sweep finds it in coinsBet.
                    this.coinsBet[indexSeat][0] = XitoEntityFactory.createCoin(
                            this.world,
                            this.positionSeatsX[indexSeat] + 25f,
                            this.positionSeatsY[indexSeat] + 35f,
                            1,
                            -1f,
                            0f,
                            XitoCoinInfo.Group.FLY
                    );

                    this.coinsBet[indexSeat][0].addToWorld();

                    XitoPosition positionBetCoin = this.coinsBet[indexSeat][0].getComponent(XitoPosition.class);

                    XitoEntityUtils.tweeningPosition(
                            this.coinsBet[indexSeat][0],
                            positionBetCoin.x, positionBetCoin.y,
                            this.positionBetCoinX[indexSeat] - positionBetCoin.x, this.positionBetCoinY[indexSeat] - positionBetCoin.y,
                            0f, 0f,
                            LiengGameState.TIME_COIN_FLY, LiengGameState.TIME_COIN_FLY,
                            XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic
                    );

                    this.labelTextMoney[indexSeat].setVisible(true);
                    String textSmall = this.checkDisplayMoney(this.smallBlindBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + textSmall + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12, this.positionBetCoinY[indexSeat] + 28f);
                }
            }
        } else if (cmd.equals("bet_turn")) {
            // bet_turn only records the turn; the turn's controls and timer are built in a later
            // frame by _updateWhenBetTurn and _processBetTurn. The acting player's previous badge
            // is cleared at once.
            this.betTurn = params.getInt("bet_turn");
            this.moneyForCall = params.getLong("money_for_call");
            this.isDelayWhenBetTurn = true;
            this.betOption = params.getInt("bet_option");
            this.valueRaiseMax = params.getLong("raise_max");
            this.valueRaiseMin = params.getLong("raise_min");

            if (this.users[this.betTurn] != null) {
                XitoUserInfo userInfo = this.users[this.betTurn].getComponent(XitoUserInfo.class);
                userInfo.timeRendererAfterAction = 0;
                userInfo.action = XitoUserInfo.Action.DEFAULT;
            }
        } else if (cmd.equals("player_bet")) {
            // player_bet stops all turn timers and closes an open raise board. It then updates the
            // acting player's badge, money, bet label and chips or cards, and finally decides
            // which control row the local player sees.
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            if (this._isShowRaiseBoard) {
                this._isShowRaiseBoard = false;
                this._showRaiseBoardTable(false, true);
            }

            this.playerBet = params.getInt("player_bet");

            int betChoice = params.getInt("bet_choice");
            this.betMoney = params.getLong("bet_money");

            long totalBetMoney = params.getLong("player_total_bet_money");

            long currentMoneyAvar = params.getLong("player_money");

            boolean isRaise = true;

            if (this.users[this.playerBet] != null) {
                XitoUserInfo userInfo = this.users[this.playerBet].getComponent(XitoUserInfo.class);

                userInfo.timeRendererAfterAction = LiengGameState.MAX_TIME_CONTROL_BET;

                if (betChoice == 1)
                    userInfo.action = XitoUserInfo.Action.CHECK;
                else if (betChoice == 2)
                    userInfo.action = XitoUserInfo.Action.CALL;
                else if (betChoice == 3)
                    userInfo.action = XitoUserInfo.Action.FOLD;
                else if (betChoice == 4)
                    userInfo.action = XitoUserInfo.Action.RAISE;

                userInfo.money = currentMoneyAvar;

                // Zero money left after the bet turns any action into an all-in badge, and isRaise
                // false makes the later _showButtonControl call lift all-in instead of raise.
                if (userInfo.money == 0) {
                    userInfo.action = XitoUserInfo.Action.ALL_IN;
                    userInfo.timeRendererAfterAction = LiengGameState.MAX_TIME_CONTROL_BET;
                    isRaise = false;
                }

                // Converted from the seat stored on the user, which is the same server seat as
                // playerBet.
                int indexSeat = (userInfo.seat - this.seat + 9) % 9;

                if (totalBetMoney > 0) {
                    this.labelTextMoney[indexSeat].setVisible(true);

                    String text = this.checkDisplayMoney(totalBetMoney);
                    this.labelTextMoney[indexSeat].setText("  " + text + "  ");
                    this.labelTextMoney[indexSeat].pack();
                    this.labelTextMoney[indexSeat].setPosition(this.positionBetCoinX[indexSeat] - this.labelTextMoney[indexSeat].getWidth() / 2f + 12, this.positionBetCoinY[indexSeat] + 28f);
                }

                if (userInfo.action != XitoUserInfo.Action.CHECK && userInfo.action != XitoUserInfo.Action.FOLD) {
                    if (Config.SOUND)
                        this.soundPlayerBet.play();

                    //bet anim;
                    int[] coinConverter = this.convertMoneyToCoin(this.betMoney / this.smallBlindBetMoney);

                    // Example: fee 10 and betMoney 230 give 23 units, that is coins 20, 2 and 1,
                    // so sumNumberCoin is 3. Coins are created smallest first. Coin n starts n ×
                    // 0.075 s late and aims n × 3 px lower, and the first coin's timing argument
                    // is 3 × 0.075 + 0.3 = 0.525 s, decreasing per coin.
                    int sumNumberCoin = 0;
                    int index = 0;
                    for (int i = 0; i < coinConverter.length; i++)
                        sumNumberCoin += coinConverter[i];

                    int traceSumNumberCoin = sumNumberCoin;
                    for (int j = coinConverter.length - 1; j >= 0; j--) {
                        if (coinConverter[j] != 0) {
                            for (int i = 0; i < coinConverter[j]; i++) {
                                Entity coin = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionSeatsX[indexSeat] + 20f,
                                        this.positionSeatsY[indexSeat] + 35f,
                                        this.valueCoins[j],
                                        sumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        0f,
                                        XitoCoinInfo.Group.FLY
                                );

                                coin.addToWorld();

                                XitoPosition position = coin.getComponent(XitoPosition.class);

                                XitoEntityUtils.tweeningPosition(
                                        coin,
                                        position.x, position.y,
                                        this.positionBetCoinX[indexSeat] - position.x, this.positionBetCoinY[indexSeat] - position.y - index * LiengGameState.DISTANCE_EACH_COIN,
                                        index * LiengGameState.DELAY_EACH_COIN, index * LiengGameState.DELAY_EACH_COIN,
                                        LiengGameState.TIME_COIN_FLY, LiengGameState.TIME_COIN_FLY,
                                        XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic
                                );

                                index++;
                                sumNumberCoin--;
                            }
                        }
                    }

                    //coin table anim;
                    long totalMoneyTable = totalBetMoney - this.betMoney;
                    int[] coinTableConverter = this.convertMoneyToCoin(totalMoneyTable / this.smallBlindBetMoney);

                    int indexCoinTable = 0;
                    for (int i = coinTableConverter.length - 1; i >= 0; i--) {
                        if (coinTableConverter[i] != 0) {
                            for (int j = 0; j < coinTableConverter[i]; j++) {
                                Entity coin = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionBetCoinX[indexSeat],
                                        this.positionBetCoinY[indexSeat] - indexCoinTable * LiengGameState.DISTANCE_EACH_COIN,
                                        this.valueCoins[i],
                                        traceSumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        0f,
                                        XitoCoinInfo.Group.STAND
                                );
                                coin.addToWorld();
                                indexCoinTable++;
                            }
                        }
                    }

                    //remove all and put new coins anim
                    for (int i = 0; i < LiengGameState.MAX_NUMBER_COIN; i++) {
                        if (this.coinsBet[indexSeat][i] != null) {
                            this.coinsBet[indexSeat][i].deleteFromWorld();
                            this.coinsBet[indexSeat][i] = null;
                        }
                    }

                    // The new persistent stack is built for the whole total, so its coin count is
                    // capped at MAX_NUMBER_COIN like every other stack.
                    int[] totalBetCoinConverter = this.convertMoneyToCoin(totalBetMoney / this.smallBlindBetMoney);

                    int totalIndex = 0;
                    for (int i = totalBetCoinConverter.length - 1; i >= 0; i--) {
                        if (totalBetCoinConverter[i] != 0) {
                            for (int j = 0; j < totalBetCoinConverter[i]; j++) {
                                this.coinsBet[indexSeat][totalIndex] = XitoEntityFactory.createCoin(
                                        this.world,
                                        this.positionBetCoinX[indexSeat],
                                        this.positionBetCoinY[indexSeat] - totalIndex * LiengGameState.DISTANCE_EACH_COIN,
                                        this.valueCoins[i],
                                        -1f,
                                        traceSumNumberCoin * LiengGameState.DELAY_EACH_COIN + LiengGameState.TIME_COIN_FLY,
                                        XitoCoinInfo.Group.STAND
                                );
                                this.coinsBet[indexSeat][totalIndex].addToWorld();
                                totalIndex++;
                            }
                        }
                    }
                } else if (userInfo.action == XitoUserInfo.Action.FOLD) {
                    if (Config.SOUND)
                        this.soundPlayerFold.play();

                    int index = (this.users[this.playerBet].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                    // Slot 0 counts as another player's seat when the viewer is not seated.
                    if (index != 0 || !this.isSeat) {

                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                            if (this.cardsDealing[index][i] != null) {
                                this.cardsDealing[index][i].deleteFromWorld();
                                this.cardsDealing[index][i] = null;
                            }
                        }

                        Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                        Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                        card1.addToWorld();
                        card2.addToWorld();
                        card3.addToWorld();

                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                        float positionX = 390;
                        float positionY = 120;

                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    } else {
                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++)
                            if (this.cardsOfMine[i] != null)
                                this.cardsOfMine[i].getComponent(XitoCardInfo.class).brightness = 0.4f;
                    }
                }
            }

            // Only the user at the player's own server seat matters here. Still in the hand: the
            // automatic check boxes come up for the next turn. Folded: _showButtonControl lifts
            // the buttons and the two disable calls park them again, leaving every control parked.
            // Not PLAYING: everything is parked.
            if (this.isSeat) {
                for (int i = 0; i < 9; i++) {
                    if (i == this.seat) {
                        if (this.users[i] != null) {
                            if (this.users[i].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {

                                if (this.users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {

                                    this._showButtonControlAuto();
                                } else {

                                    this._showButtonControl(isRaise);
                                    this._setDisableControlButton();
                                    this._setDisableControlButtonAuto();
                                }
                            } else {
                                this._setDisableControlButtonAuto();
                                this._setDisableControlButton();
                            }
                        }
                    }
                }
            }
            else {
                this._setDisableControlButton();
                this._setDisableControlButtonAuto();
            }
        } else if (cmd.equals("finish_by_fold")) {
            // Hand won by folds: controls and timers stop and the payout data is stored, and
            // _processFinishByFold plays the sequence over the next 3 s.
            this.betTurn = -1;
            this._BGControlImage.setVisible(false);
            this._setDisableControlButton();
            this._setDisableControlButtonAuto();
            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            this.seatWhenFinishByFold = params.getInt("seat");
            this.moneyFinishByFold = params.getLong("money_finish");
            this.moneyWinByFold = params.getInt("money_win");
            this.moneyUnderAvarWhenFinishByFold = params.getLong("update_money");

            this.isFinishByFold = true;
            this.timeDelayWhenFinishByFold = 3;
        } else if (cmd.equals("finish_match")) {
            this.betTurn = -1;
            this._BGControlImage.setVisible(false);
            this._setDisableControlButton();
            this._setDisableControlButtonAuto();

            for (int i = 0; i < 9; i++) {
                if (this.users[i] != null)
                    this.users[i].getComponent(XitoUserInfo.class).duration = 0f;
            }

            // The pot sweep waits 1.5 s after the result arrives.
            this.timeDelayWhenFinishMatch = 1.5f;
            this.isMoveCoinToPotWhenFinish = true;
            this.isFinishMatch = true;
            this.currentTotalBet = params.getLong("total_bet");
            this.idWinner = params.getInt("winner_id");

            ISFSArray resultListPlayers = params.getSFSArray("game_result");

            int index = 0;
            // Cleared to −1 so positions beyond the size of game_result are skipped by the reveal
            // loop.
            for (int i = 0; i < 9; i++)
                this.seatWhenFinish[i] = -1;

            // Every listed player is recorded for the card reveal, but only those with
            // money_finish above 0 get a payout step.
            for (int i = 0; i < resultListPlayers.size(); i++) {
                ISFSObject playerWin = resultListPlayers.getSFSObject(i);
                this.seatWhenFinish[i] = playerWin.getInt("seat");
                this.handTypeUserFinish[i] = playerWin.getInt("card_type");
                this.pointUserFinish[i] = playerWin.getInt("total_points");

                List<Integer> cards = (List<Integer>) playerWin.getIntArray("cards");

                this.cardsOfUserFinish[i][0] = cards.get(0);
                this.cardsOfUserFinish[i][1] = cards.get(1);
                this.cardsOfUserFinish[i][2] = cards.get(2);

                if (playerWin.getLong("money_finish") > 0) {
                    index++;

                    this.moneyFinish[i] = playerWin.getLong("money_finish");
                    this.moneyWin[i] = playerWin.getLong("money_win");
                    this.moneyUnderAvarWhenFinish[i] = playerWin.getLong("update_money");
                    this.moneyTotalWhenFinish[i] = playerWin.getLong("update_total_money");

                    // Payout start times are spaced by the count of paying players: the first gets
                    // 3.5 + 4 = 7.5 s and the second 11.5 s. _processFinishMatch waits until a
                    // timer drops to 4, so the first payout starts 3.5 s after finish_match and
                    // each later one 4 s after the one before.
                    this.timeProcessFinishMatch[i] = 3.5f + (index * 4);
                    this.isProcessFinishMatch[i] = true;
                    this.flagWhenFinish[i] = true;
                }
            }
        } else if (cmd.equals("update_state")) {
            // State 1 is PLAYING and 2 is VIEW; any other code leaves the state as it was, but
            // money is always updated for a present user.
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");

            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");

                if (this.users[seat] != null) {
                    XitoUserInfo userInfo = this.users[seat].getComponent(XitoUserInfo.class);

                    if (state == 1)
                        userInfo.state = XitoUserInfo.State.PLAYING;
                    else if (state == 2)
                        userInfo.state = XitoUserInfo.State.VIEW;
                    userInfo.money = money;
                }
            }
        } else if (cmd.equals("out_of_money")) {

            // Removes the user at that server seat. For an onlooker, or when the seat is the
            // player's own, all seat buttons come back except those over remaining users. When it
            // is the player's own seat, the player also stops being seated and the controls are
            // hidden. For another player while seated, only the entity is removed.
            int seatOut = params.getInt("seat");

            if (this.users[seatOut] != null) {
                if (!this.isSeat) {
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setDisabled(false);
                        this.seatButtons[i].setVisible(true);
                    }

                    this.users[seatOut].deleteFromWorld();
                    this.users[seatOut] = null;

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            // Occupied seats are mapped with the current seat, since the view is
                            // still rotated around it.
                            int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                            this.seatButtons[localIndex].setDisabled(true);
                            this.seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else {
                    if (this.users[seatOut].getComponent(XitoUserInfo.class).seat == this.seat) {
                        this.isSeat = false;
                        this.exchangeButton.setVisible(false);
                        this.exchangeButton.setDisabled(true);

                        this._setVisibleControlButton(false);

                        for (int i = 0; i < 9; i++) {
                            this.seatButtons[i].setDisabled(false);
                            this.seatButtons[i].setVisible(true);
                        }

                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;

                        for (int i = 0; i < 9; i++) {
                            if (this.users[i] != null) {
                                int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                                this.seatButtons[localIndex].setDisabled(true);
                                this.seatButtons[localIndex].setVisible(false);
                            }
                        }
                    } else {
                        this.users[seatOut].deleteFromWorld();
                        this.users[seatOut] = null;
                    }
                }
            }
        } else if (cmd.equals("player_leave")) {
            // Like out_of_money, but a player who was PLAYING has their card backs slid to (390,
            // 120) before removal. When the leaving seat is the player's own, the reason code
            // decides whether the view stays (3 and 4, through standUp) or switches to the room
            // list (6 with a message, and any other code).
            int globalSeat = params.getInt("seat");
            int reason = params.getInt("reason");

            if (this.users[globalSeat] != null) {
                if (!this.isSeat) {
                    for (int i = 0; i < 9; i++) {
                        this.seatButtons[i].setDisabled(false);
                        this.seatButtons[i].setVisible(true);
                    }

                    int index = (this.users[globalSeat].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                    if (this.users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                        for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                            if (this.cardsDealing[index][i] != null) {
                                this.cardsDealing[index][i].deleteFromWorld();
                                this.cardsDealing[index][i] = null;
                            }
                        }

                        Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                        Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                        Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                        card1.addToWorld();
                        card2.addToWorld();
                        card3.addToWorld();

                        PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                        float positionX = 390;
                        float positionY = 120;

                        PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                    }

                    this.users[globalSeat].deleteFromWorld();
                    this.users[globalSeat] = null;

                    for (int i = 0; i < 9; i++) {
                        if (this.users[i] != null) {
                            int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                            this.seatButtons[localIndex].setDisabled(true);
                            this.seatButtons[localIndex].setVisible(false);
                        }
                    }
                } else {
                    if (this.users[globalSeat].getComponent(XitoUserInfo.class).seat == this.seat) {
                        this.isSeat = false;
                        this.exchangeButton.setVisible(false);
                        this.exchangeButton.setDisabled(true);

                        for (int i = 0; i < 9; i++) {
                            this.seatButtons[i].setDisabled(false);
                            this.seatButtons[i].setVisible(true);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;

                        for (int i = 0; i < 9; i++) {
                            if (this.users[i] != null) {
                                int localIndex = (this.users[i].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;
                                this.seatButtons[localIndex].setDisabled(true);
                                this.seatButtons[localIndex].setVisible(false);
                            }
                        }

                        // The player's own face-up cards are removed with the seat.
                        for (int i = 0; i < 3; i++) {
                            if (this.cardsOfMine[i] != null) {
                                this.cardsOfMine[i].deleteFromWorld();
                                this.cardsOfMine[i] = null;
                            }
                        }

                        //case lose all money
                        if (reason == 4) {
                            // Reason 4 keeps the player at the table as an onlooker and shows a
                            // message.
                            this.standUp(globalSeat);
                            this.toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i!");

                        } else if (reason == 6) { //case disconnect
                            ((Casino) this.parent).addChangeStateMessage("B\u1ea1n b\u1ecb \u0111\u1ea9y ra kh\u1ecfi b\u00e0n ch\u01a1i v\u00ec k\u1ebft n\u1ed1i m\u1ea1ng kh\u00f4ng \u1ed5n \u0111\u1ecbnh!");
                            parent.changeState("ChoiceRoomState");
                        } else if (reason == 3) { //case stand up
                            this.standUp(globalSeat);
                        } else
                            parent.changeState("ChoiceRoomState");
                    } else {
                        int index = (this.users[globalSeat].getComponent(XitoUserInfo.class).seat - this.seat + 9) % 9;

                        if (this.users[globalSeat].getComponent(XitoUserInfo.class).state == XitoUserInfo.State.PLAYING) {
                            for (int i = 0; i < LiengGameState.MAX_CARD_EACH_USER; i++) {
                                if (this.cardsDealing[index][i] != null) {
                                    this.cardsDealing[index][i].deleteFromWorld();
                                    this.cardsDealing[index][i] = null;
                                }
                            }

                            Entity card1 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.ONE);
                            Entity card2 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.TWO);
                            Entity card3 = PokerEntityFactory.createCardDealing(this.world, this.positionDealingCardX[index], this.positionDealingCardY[index], 0.12f, 0f, PokerCardDealing.Group.THREE);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();

                            PokerPosition positionCard1 = card1.getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = card2.getComponent(PokerPosition.class);
                            PokerPosition positionCard3 = card3.getComponent(PokerPosition.class);

                            float positionX = 390;
                            float positionY = 120;

                            PokerEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            PokerEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                            PokerEntityUtils.tweeningPosition(card3, positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, 0, 0, 0.3f, 0.3f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                        }

                        this.users[globalSeat].deleteFromWorld();
                        this.users[globalSeat] = null;
                    }
                }
            }
        } else if (cmd.equals("request_exchange_money")) {
            // A granted exchange stores the limits and total and opens the board with the exchange
            // button disabled; a refusal only shows a message, and the controls the exchange
            // button disabled stay disabled.
            int canExchange = params.getInt("can_exchange");

            if (canExchange == 1) {
                this.exchangeTotalMoney = params.getLong("total_money");
                this.exchangeMinMoney = params.getLong("exchange_min");
                this.exchangeMaxMoney = params.getLong("exchange_max");

                this._showExchangeBoardTable(true, true);

                this.exchangeButton.setDisabled(true);
            } else {
                this.toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 thay \u0111\u1ed5i.");
            }
        } else if (cmd.equals("new_level")) {
            // Shows the level-up effect 36 px right of and 45 px above the user's current entity
            // position, so it follows the avatar after reseating.
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");

            if (users[seat] != null) {
                XitoPosition p = users[seat].getComponent(XitoPosition.class);
                if (p != null)
                    showLevelUp(p.x + 36f, p.y + 45f, level);
            }
        }
    }

	/**
	 * Keeps the view as it is after leaving a seat. Copying seat into oldSeat makes the later
	 * seat-button mapping use the same rotation, and the hint and all controls are hidden.
	 */
	private void standUp(int seat) {
		this.oldSeat = this.seat;
		labelCardHint.setVisible(false);
		_BGControlImage.setVisible(false);
		_setDisableControlButton();
		_setDisableControlButtonAuto();
	}

	/**
	 * create new user at seat given
	 */
	private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
		// Places the new entity through oldSeat, the slot the seat button stood for, so the avatar
		// appears under the button; _reseatingUsers then slides everyone into the new rotation. An
		// entity already stored at that server seat is replaced.
		int seatIndex = (seat - oldSeat + 9) % 9;
		if (this.users[seat] != null) {
			this.users[seat].deleteFromWorld();
			this.users[seat] = null;
		}
		this.users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[seatIndex],
				positionSeatsY[seatIndex], name, id, money, avatar, seat, state, vip);
		this.users[seat].addToWorld();
	}

	private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {

		// Placed with the current seat, unlike _createPlayerSeat. A user already stored at that
		// server seat is deleted first, so a repeated announcement replaces it instead of adding a
		// second one.
		int index = (seat - this.seat + 9) % 9;

		if (this.users[seat] != null) {
			this.users[seat].deleteFromWorld();
			this.users[seat] = null;
		}

		this.users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id,
				money, avatar, seat, state, vip);
		this.users[seat].addToWorld();
	}

	/**
	 * Rotates the table after the player sits down. Card backs, bet chips and their labels move
	 * from each user's slot under oldSeat to the slot under the new seat, and avatars slide there
	 * in 0.4 s. Example: oldSeat 0 and new seat 3 move a user at server seat 5 from slot 5 to slot
	 * 2.
	 */
	private void _reseatingUsers() {
		Entity[][] tempCardDealing = new Entity[9][MAX_CARD_EACH_USER];
		int[][] tempValueCoinsBet = new int[9][MAX_NUMBER_COIN];
		Entity[][] tempCoinsBet = new Entity[9][MAX_NUMBER_COIN];
		String[] stringTextMoney = new String[9];
		// Label texts are saved by old slot before hiding, so they can be put back at the new
		// slot.
		for (int i = 0; i < 9; i++) {
			stringTextMoney[i] = labelTextMoney[i].getText().toString();
			labelTextMoney[i].setVisible(false);
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_CARD_EACH_USER; j++) {
				if (cardsDealing[i][j] != null && cardsDealing[i][j].getComponent(PokerPosition.class) != null) {
					PokerPosition position = cardsDealing[i][j].getComponent(PokerPosition.class);
					tempCardDealing[i][j] = PokerEntityFactory.createCardDealing(world, position.x, position.y, -1, 0,
							PokerCardDealing.Group.ONE);
					cardsDealing[i][j].deleteFromWorld();
					cardsDealing[i][j] = null;
				}
			}
		}

		// Chips are recorded the same way, with their values kept in tempValueCoinsBet so the new
		// stacks show the same coins.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(XitoCoinInfo.class).value;
					XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
					tempCoinsBet[i][j] = XitoEntityFactory.createCoin(world, position.x, position.y,
							tempValueCoinsBet[i][j], -1, 0, XitoCoinInfo.Group.STAND);
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				XitoUserInfo userInfo = users[i].getComponent(XitoUserInfo.class);
				int index = (userInfo.seat - seat + 9) % 9;

				// moving users
				XitoPosition position = users[i].getComponent(XitoPosition.class);
				XitoEntityUtils.tweeningPosition(users[i], position.x, position.y, positionSeatsX[index] - position.x,
						positionSeatsY[index] - position.y, 0, 0, 0.4f, 0.4f, XitoEasing.Type.EaseInQuad,
						XitoEasing.Type.EaseInQuad);

				// preSeat finds the user's entry in the temporary arrays, which are indexed by old
				// slot, and curSeat is where it goes now.
				int preSeat = (userInfo.seat - oldSeat + 9) % 9;
				int curSeat = (userInfo.seat - seat + 9) % 9;
				PokerCardDealing.Group group;
				for (int j = 0; j < 3; j++) {
					if (j == 0)
						group = PokerCardDealing.Group.ONE;
					else if (j == 1)
						group = PokerCardDealing.Group.TWO;
					else
						group = PokerCardDealing.Group.THREE;
					if (tempCardDealing[preSeat][j] != null) {
						cardsDealing[curSeat][j] = PokerEntityFactory.createCardDealing(world,
								positionDealingCardX[curSeat], positionDealingCardY[curSeat], -1, 0, group);
						cardsDealing[curSeat][j].addToWorld();
					}
				}

				boolean hasLabel = false;
				for (int j = 0; j < MAX_NUMBER_COIN; j++) {
					if (tempCoinsBet[preSeat][j] != null) {
						coinsBet[curSeat][j] = XitoEntityFactory.createCoin(world, positionBetCoinX[curSeat],
								positionBetCoinY[curSeat] - j * LiengGameState.DISTANCE_EACH_COIN,
								tempValueCoinsBet[preSeat][j], -1, 0, XitoCoinInfo.Group.STAND);
						coinsBet[curSeat][j].addToWorld();
						hasLabel = true;
					}
				}
				if (hasLabel) {
					labelTextMoney[curSeat].setVisible(true);
					labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
					labelTextMoney[curSeat].pack();
					labelTextMoney[curSeat].setPosition(
							positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2 + 12,
							positionBetCoinY[curSeat] + 28);
				}

			}
		}
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_CARD_EACH_USER; j++) {
				if (tempCardDealing[i][j] != null) {
					tempCardDealing[i][j].deleteFromWorld();
					tempCardDealing[i][j] = null;
				}
			}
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

	private void _moveBetMoneyToPot() {
		for (int i = 0; i < 9; i++) {
			totalCoinBetEachUser[i] = 0;
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					totalCoinBetEachUser[i]++;
				}
			}
		}
		int maxCoinBet = 0;
		for (int i = 0; i < 9; i++) {
			maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
		}
		for (int i = 0; i < 9; i++) {
			int index = 0;
			// Coins leave from the top stack slot down. The coin with loop index k in a stack of n
			// aims (n − k − 1) × 3 px below the pot anchor, so a stack of 3 lands at offsets 6, 3
			// and 0 px.
			for (int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
				if (coinsBet[i][j] != null) {
					XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
					XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
					Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
							totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.FLY);
					coin.addToWorld();
					XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x,
							positionPotY - position.y
									- (float) (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
							(float) (index) * DELAY_EACH_COIN, (float) (index) * DELAY_EACH_COIN, TIME_COIN_FLY,
							TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
					index++;
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		// With no bet coins at all, nothing flies and the pot is not rebuilt, but previewTotalBet
		// is still updated and the labels hidden.
		if (maxCoinBet != 0) {
			if (Config.SOUND)
				soundMoveChip.play();

			if (previewTotalBet > 0) {
				int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);

				int indexCoinInPot = 0;
				for (int i = coinInPotConverter.length - 1; i >= 0; i--) {
					if (coinInPotConverter[i] != 0) {
						for (int j = 0; j < coinInPotConverter[i]; j++) {
							Entity coin = XitoEntityFactory.createCoin(world, positionPotX,
									positionPotY - indexCoinInPot * DISTANCE_EACH_COIN, valueCoins[i],
									(float) maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							indexCoinInPot++;
						}
					}
				}
			}

			for (int i = 0; i < MAX_NUMBER_COIN; i++) {
				if (coinsInPot[i] != null) {
					coinsInPot[i].deleteFromWorld();
					coinsInPot[i] = null;
				}
			}

			int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
			int indexCoinInPotCur = 0;
			for (int i = coinInPotConver.length - 1; i >= 0; i--) {
				if (coinInPotConver[i] != 0) {
					for (int j = 0; j < coinInPotConver[i]; j++) {
						coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX,
								positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1.0f,
								(float) maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
						coinsInPot[indexCoinInPotCur].addToWorld();
						indexCoinInPotCur++;
					}
				}
			}
		}
		previewTotalBet = currentTotalBet;
		for (int i = 0; i < 9; i++)
			labelTextMoney[i].setVisible(false);

	}

    /**
     * Resets the pot totals and adds one fee per PLAYING user, starts the deal sound countdown,
     * then flies three cards from (380, 80) for each PLAYING user. The seated player's slot 0 gets
     * face-down cards that give way to face-up ones at the seat; every other slot gets card backs
     * at its rest position.
     */
    private void _dealCard() {
        previewTotalBet = 0;
        currentTotalBet = 0;
        isSoundDealCard = true;
        // The sound countdown starts at 0.6 + 2 × 0.25 = 1.1 s and sounds begin below 0.5 s; see
        // _updateSoundDealCard.
        timeTotalDealCard = DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD;
        preTimeTotalDealCard = timeTotalDealCard;
        timeBegineDealCard = 2 * DISTANCE_BETWEEN_DEALCARD;
        for (int i = 0; i < 9; i++) {
            if (null != this.users[i]) {
                XitoUserInfo userInfo = this.users[i].getComponent(XitoUserInfo.class);
                if (null != userInfo && userInfo.state == XitoUserInfo.State.PLAYING) {
                    currentTotalBet += smallBlindBetMoney;
                    // seat index relative to the local player's seat
                    int seatUser = (userInfo.seat - this.seat + 9) % 9;
                    if (seatUser == 0) {
                        if (this.isSeat) {
                            // Face-down flying cards with value 52. Their first timing arguments
                            // (1.45, 1.65, 1.85 s) equal the second timing arguments of the
                            // face-up cards made below, and their second ones (0.6, 0.85, 1.1 s)
                            // equal their tween delays.
                            Entity e1 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.1f, DELAY_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_1);
                            Entity e2 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.3f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_2);
                            Entity e3 = XitoEntityFactory.createCard(world, 380f, 80f, 52, false, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.5f, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, SCALE_CARD, SCALE_CARD, XitoCardInfo.Group.CARD_3);
                            e1.addToWorld();
                            e2.addToWorld();
                            e3.addToWorld();

                            XitoPosition positionCard1 = e1.getComponent(XitoPosition.class);
                            XitoPosition positionCard2 = e2.getComponent(XitoPosition.class);
                            XitoPosition positionCard3 = e3.getComponent(XitoPosition.class);
                            // Targets are the seat anchor shifted by −22.5 px, then 0, 20 or 40
                            // px, and −3 px in y; slot 0's first card ends at (345, 337).
                            XitoEntityUtils.tweeningPosition(e1, positionCard1.x, positionCard1.y, positionSeatsX[0] - positionCard1.x - 22.5f,
                                    positionSeatsY[0] - positionCard1.y - 3f, DELAY_DEALCARD, DELAY_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                            XitoEntityUtils.tweeningPosition(e2, positionCard2.x, positionCard2.y, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD - positionCard2.x - 22.5f,
                                    positionSeatsY[0] - positionCard2.y - 3f, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                            XitoEntityUtils.tweeningPosition(e3, positionCard3.x, positionCard3.y, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD * 2 - positionCard3.x - 22.5f,
                                    positionSeatsY[0] - positionCard3.y - 3f, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD,
                                    DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);

                            // Face-up cards are placed directly at the same targets with the
                            // player's values and added to the world immediately.
                            this.cardsOfMine[0] = XitoEntityFactory.createCard(world, positionSeatsX[0] - 22.5f, positionSeatsY[0] - 3f, valueCards[0], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.1f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_1);
                            this.cardsOfMine[1] = XitoEntityFactory.createCard(world, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[0] - 3f, valueCards[1], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.3f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_2);
                            this.cardsOfMine[2] = XitoEntityFactory.createCard(world, positionSeatsX[0] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[0] - 3f, valueCards[2], false, -1f, DELAY_DEALCARD + 3 * DISTANCE_BETWEEN_DEALCARD + 0.5f, SCALE_CARD, 0.3f, XitoCardInfo.Group.CARD_3);
                            this.cardsOfMine[0].addToWorld();
                            this.cardsOfMine[1].addToWorld();
                            this.cardsOfMine[2].addToWorld();
                        } else {
                            // When the viewer is not seated, slot 0 is an ordinary seat and gets
                            // card backs like any other.
                            this.cardsDealing[seatUser][0] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD, PokerCardDealing.Group.ONE);
                            this.cardsDealing[seatUser][1] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                            this.cardsDealing[seatUser][2] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.THREE);
                            this.cardsDealing[seatUser][0].addToWorld();
                            this.cardsDealing[seatUser][1].addToWorld();
                            this.cardsDealing[seatUser][2].addToWorld();
                            PokerPosition positionCard1 = this.cardsDealing[seatUser][0].getComponent(PokerPosition.class);
                            PokerPosition positionCard2 = this.cardsDealing[seatUser][1].getComponent(PokerPosition.class);
                            PokerPosition positionCard3 = this.cardsDealing[seatUser][2].getComponent(PokerPosition.class);
                            float positionX = positionDealingCardX[seatUser];
                            float positionY = positionDealingCardY[seatUser];
                            // The back tweens start at 0.35, 0.6 and 0.85 s and each lasts 0.25 s.
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                            PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][2], positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        }
                    } else {
                        this.cardsDealing[seatUser][0] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD, PokerCardDealing.Group.ONE);
                        this.cardsDealing[seatUser][1] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.TWO);
                        this.cardsDealing[seatUser][2] = PokerEntityFactory.createCardDealing(world, 380f, 80f, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD, PokerCardDealing.Group.THREE);
                        this.cardsDealing[seatUser][0].addToWorld();
                        this.cardsDealing[seatUser][1].addToWorld();
                        this.cardsDealing[seatUser][2].addToWorld();
                        PokerPosition positionCard1 = this.cardsDealing[seatUser][0].getComponent(PokerPosition.class);
                        PokerPosition positionCard2 = this.cardsDealing[seatUser][1].getComponent(PokerPosition.class);
                        PokerPosition positionCard3 = this.cardsDealing[seatUser][2].getComponent(PokerPosition.class);
                        float positionX = positionDealingCardX[seatUser];
                        float positionY = positionDealingCardY[seatUser];
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][0], positionCard1.x, positionCard1.y, positionX - positionCard1.x, positionY - positionCard1.y, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD - DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][1], positionCard2.x, positionCard2.y, positionX - positionCard2.x, positionY - positionCard2.y, DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                        PokerEntityUtils.tweeningPosition(this.cardsDealing[seatUser][2], positionCard3.x, positionCard3.y, positionX - positionCard3.x, positionY - positionCard3.y, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
                    }
                }
            }
        }
    }

    /**
     * Per-frame phase steps, called from onRender before world.process(). Each one does nothing
     * unless its flag is set or its board is touchable.
     */
    private void _update() {
        _updateJoinBoard();
        _updateRaiseBoard();
        _updateWhenBetTurn();
        _turnOnHint();
        _updateSoundDealCard();
        _processFinishMatch();
        _processFinishByFold();
        _updateExchangeBoard();
    }



    /**
     * Counts the hint delay down with the world's delta, then writes the hand type or the point
     * count into the hint label once, shows it, and re-centers it at y 322.
     */
    private void _turnOnHint() {
        if (turnOnHint) {
            if (timeDelayTurnOnHint > 0) {
                timeDelayTurnOnHint -= world.getDelta();
            } else {
                timeDelayTurnOnHint = 0;
                turnOnHint = false;
                if (typeHint == 1) {
                    labelCardHint.setText(" Sáp ");
                } else if (typeHint == 2) {
                    labelCardHint.setText(" Liêng ");
                } else if (typeHint == 3) {
                    labelCardHint.setText(" Ảnh ");
                } else if (typeHint == 4) {
                    labelCardHint.setText(" " + point + " điểm ");
                }
                labelCardHint.setVisible(true);
                labelCardHint.pack();
                labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 24.0f, 322);
            }
        }
    }

    /**
     * Plays the deal sound each time the countdown crosses a 0.25 s boundary below
     * timeBegineDealCard. preTimeTotalDealCard still holds 1.1 on first entry, so the first frame
     * under 0.5 s plays (floor 4 to 1), and crossing 0.25 s plays again (1 to 0). Small negative
     * values truncate to 0, so a typical deal plays twice.
     */
    private void _updateSoundDealCard() {
        if (isSoundDealCard) {
            if (timeTotalDealCard > timeBegineDealCard) {
                timeTotalDealCard -= world.getDelta();
            } else if (timeTotalDealCard > 0) {
                timeTotalDealCard -= world.getDelta();
                int regTime = (int) (timeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
                int regPreTime = (int) (preTimeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
                if (regTime != regPreTime) {
                    if (Config.SOUND) {
                        soundDealCard.play();
                    }
                }
                preTimeTotalDealCard = timeTotalDealCard;
            } else {
                isSoundDealCard = false;
            }
        }
    }

    /**
     * While the board is touchable: the first frame sets the slider's range, the fee as step and
     * the midpoint as value, and hides the slider when min equals max; later frames refresh the
     * labels and exchangeCurMoney. Example: min 1000 and max 5000 start at 3000, filling the bar
     * to 0.5.
     */
    private void _updateExchangeBoard() {
        if (layerExchangeBoard.getTouchable() == Touchable.enabled) {
            if (!isShowLayerExchangeBoard) {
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
                _exchangeBoardTotalMoney.setText(checkDisplayMoney(exchangeTotalMoney));
                _exchangeBoardMinMoney.setText(checkDisplayMoney(exchangeMinMoney));
                _exchangeBoardMaxMoney.setText(checkDisplayMoney(exchangeMaxMoney));
                exchangeCurMoney = (int) _exchangeBoardSlider.getValue();
                _exchangeBoardCurrentMoney.setText(checkDisplayMoney(exchangeCurMoney));
                // Fill is the chosen amount's share of the range, at least 0.05; a single-valued
                // range is then forced to full.
                _exchangeBoardProgressbar.setValue(Math.max(0.05f, (float) (exchangeCurMoney - exchangeMinMoney) * 1.0f / (exchangeMaxMoney - exchangeMinMoney)));
                if (exchangeMinMoney == exchangeMaxMoney) {
                    _exchangeBoardProgressbar.setValue(1);
                }
            }
        } else {
            isShowLayerExchangeBoard = false;
        }
    }

    /**
     * Example: min 200, max 4000 and slider 0.5 give 200 + 0.5 × 3800 = 2100, shown and later sent
     * as money_join. The bar copies the slider's value, with 0.05 as the smallest fill.
     */
    private void _updateJoinBoard() {
        if (layerJoinBoard.getTouchable() == Touchable.enabled) {
            if (!isShowLayerJoinBoard) {
                isShowLayerJoinBoard = true;
                _joinBoardSlider.setValue(0.5f);
            } else {
                _joinBoardMinMoneyLabel.setText(checkDisplayMoney(_joinBoardMinMoney));
                _joinBoardMaxMoneyLabel.setText(checkDisplayMoney(_joinBoardMaxMoney));
                _joinBoardTotalMoneyLabel.setText(checkDisplayMoney(_joinBoardTotalMoney));
                _joinBoardCurrentMoney = (long) (_joinBoardMinMoney + _joinBoardSlider.getValue() * (_joinBoardMaxMoney - _joinBoardMinMoney));
                _joinBoardCurrentMoneyLabel.setText(checkDisplayMoney(_joinBoardCurrentMoney));
                _joinBoardProgressbar.setValue(Math.max(0.05f, _joinBoardSlider.getValue()));
            }
        } else {
            isShowLayerJoinBoard = false;
        }
    }

    /**
     * The slider is read inverted: valueCurrentRaise = max + min − slider, and it opens at max,
     * which reads as the minimum raise. Example: min 200, max 1000 and the slider at 400 give a
     * raise of 800 and a bar of (800 − 200) / 800 = 0.75.
     */
    private void _updateRaiseBoard() {
        if (layerRaiseBoard.getTouchable() == Touchable.enabled) {
            if (!isShowLayerRaiseBoard) {
                isShowLayerRaiseBoard = true;
                _raiseBoardSlider.setRange(valueRaiseMin, valueRaiseMax);
                _raiseBoardSlider.setStepSize(smallBlindBetMoney);
                _raiseBoardSlider.setValue(valueRaiseMax);
            } else {
                _raiseBoardMinMoney.setText(checkDisplayMoney(valueRaiseMin));
                _raiseBoardMaxMoney.setText(checkDisplayMoney(valueRaiseMax));
                float sliderValue = _raiseBoardSlider.getValue();
                valueCurrentRaise = (int) (valueRaiseMax + valueRaiseMin - sliderValue);
                _raiseBoardCurrentMoney.setText(checkDisplayMoney(valueCurrentRaise));
                _raiseBoardProgressbar.setValue(Math.max(0.05f, 1f * (valueCurrentRaise - valueRaiseMin) / (valueRaiseMax - valueRaiseMin)));
            }
        } else {
            isShowLayerRaiseBoard = false;
        }
    }

	/**
	 * Two modes. While isDelayWhenBetTurn is set, it counts down any delay and then calls
	 * _processBetTurn once. Otherwise, while betTurn differs from the last player_bet seat and the
	 * turn's duration is 0 with time still non-zero, it zeroes time, sends game.turn_time_out once
	 * and starts a 1 s grace period.
	 */
	private void _updateWhenBetTurn() {

		if (isDelayWhenBetTurn) {
			if (timeDelayWhenBetTurn > 0) {
				timeDelayWhenBetTurn -= world.getDelta();
				isMinusTimeDelayNewRound = true;
			} else {
				isDelayWhenBetTurn = false;
				_processBetTurn();
			}

		}

		else {
			if (betTurn >= 0 && users[betTurn] != null && betTurn != playerBet) {
				if (users[betTurn].getComponent(XitoUserInfo.class).duration == 0) {

					if (users[betTurn].getComponent(XitoUserInfo.class).time != 0) {

						users[betTurn].getComponent(XitoUserInfo.class).time = 0;
						// delayRender
						delayRenderTimebarWhenDis = 1;

						// send event time out
						ISFSObject params = new SFSObject();
						connector.sendUDP("game.turn_time_out",
								params, false);

					} else {
						if (delayRenderTimebarWhenDis > 0)
							delayRenderTimebarWhenDis -= world.getDelta();
						else {
							users[betTurn].getComponent(XitoUserInfo.class).duration = 0;
						}

					}
				}
			}
		}

	}

	/**
	 * Starts a turn: clears every timer and gives the acting user 20 s, or 18.5 s after a delay.
	 * When it is the seated player's own turn, it either lays out the buttons for betOption or
	 * carries out the pre-selected automatic action. The automatic flags and boxes are cleared
	 * after every own turn.
	 */
	private void _processBetTurn() {

		// remove time bar
		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				users[i].getComponent(XitoUserInfo.class).duration = 0;
			}
		}

		if (users[betTurn] != null) {

			if (users[betTurn] != null) {
				XitoUserInfo userBet = users[betTurn]
						.getComponent(XitoUserInfo.class);
				if (isMinusTimeDelayNewRound) {
					userBet.duration = timeBet * 1.0f / 1000f
							- DELAY_WHEN_NEW_ROUND;
					isMinusTimeDelayNewRound = false;
				}

				else {
					userBet.duration = timeBet * 1.0f / 1000f;
				}

			}

			XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);
			if (userBet.seat == seat
					&& isSeat) {
				if (Config.SOUND)
					soundPlayerTurn.play();

				// No pre-selection: park everything, then lift and enable the buttons the bet
				// option allows.
				if (!_isFold && !_isCheckOrFold && !_isCheck && !_isCall
						&& !_isCallAny) {
					// set disable button
					_setDisableControlButton();

					// Option 0: fold, check, min raise and raise are enabled, while call and
					// all-in stay parked.
					if (betOption == 0) {

						_showButtonControl(true);
						// set position
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton
								.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						// set invisible and disable
						_CallTextButton.setPosition(480,
								MAX_HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640,
								MAX_HEIGHT_BUTTON_CONTROL);

						// set enabled
						_FoldTextButton.setDisabled(false);
						_CheckTextButton.setDisabled(false);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						// set unchecked
						_FoldTextButton.setChecked(false);
						_CheckTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);
						// set text
						_CallTextButton.setText("Theo");
						_RaiseMinTextButton.setText("T\u1ed1 "
								+ checkDisplayMoney(valueRaiseMin));

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_CheckTextButton.setColor(_CheckTextButton.getColor().r,
								_CheckTextButton.getColor().g,
								_CheckTextButton.getColor().b, 1);
						_RaiseMinTextButton.setColor(
								_RaiseMinTextButton.getColor().r,
								_RaiseMinTextButton.getColor().g,
								_RaiseMinTextButton.getColor().b, 1);
						_RaiseTextButton.setColor(_RaiseTextButton.getColor().r,
								_RaiseTextButton.getColor().g,
								_RaiseTextButton.getColor().b, 1);

					} else if (betOption == 1) {
						// Option 1: fold and call (moved to x 320, where check normally sits) plus
						// min raise; the free raise button is enabled only when min and max
						// differ.
						_showButtonControl(true);
						// set position
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton
								.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton
								.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton
								.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

						// set enabled
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);

						// set unchecked
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);

						// set text
						String callMoney = "Theo "
								+ checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);
						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "T\u1ed1 "
									+ checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);

							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r,
									_RaiseTextButton.getColor().g,
									_RaiseTextButton.getColor().b, 1);
						} else {
							// With a single possible raise, the min-raise button is relabelled
							// when the raise would take all the player's money (min at or above
							// money); the request it sends stays the same.
							String raiseMinMoney;
							if (valueRaiseMin >= users[betTurn]
									.getComponent(XitoUserInfo.class).money) {
								raiseMinMoney = "X\u1ea3 l\u00e1ng";
							} else {
								raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
							}
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);

						}

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_CallTextButton.setColor(_CallTextButton.getColor().r,
								_CallTextButton.getColor().g,
								_CallTextButton.getColor().b, 1);
						_RaiseMinTextButton.setColor(
								_RaiseMinTextButton.getColor().r,
								_RaiseMinTextButton.getColor().g,
								_RaiseMinTextButton.getColor().b, 1);

					}

					else if (betOption == 2) {
						// Option 2: only fold and all-in are enabled. The other buttons lifted by
						// _showButtonControl(false) stay disabled at low alpha.
						_showButtonControl(false);
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480,
								MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640,
								MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
						// set enabled
						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						// set text
						_CallTextButton.setText("Theo");

						// set unchecked
						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r,
								_AllinTextButton.getColor().g,
								_AllinTextButton.getColor().b, 1);

					}

				}

				else {

					// Automatic fold always sends bet_choice 3 and parks both rows, whatever the
					// bet option.
					if (_isFold) {

						betChoice = 3;

						// set disable auto
						_setDisableControlButton();
						_setDisableControlButtonAuto();

						// send player bet
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_removeTimeBarAllUser();

					}

					// Check-or-fold checks when checking is allowed (option 0) and folds
					// otherwise.
					if (_isCheckOrFold) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else {

							betChoice = 3;

							// set disable auto
							_setDisableControlButton();
							_setDisableControlButtonAuto();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_removeTimeBarAllUser();
						}
					}

					// Check acts only under option 0. Under options 1 and 2 it shows the matching
					// buttons so the player decides by hand.
					if (_isCheck) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else if (betOption == 1) {

							_showButtonControl(true);
							// set position
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton.setPosition(320,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);

							// set enabled
							_FoldTextButton.setDisabled(false);
							_CallTextButton.setDisabled(false);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);
							// set unchecked
							_FoldTextButton.setChecked(false);
							_CallTextButton.setChecked(false);

							// set text
							String callMoney = "Theo "
									+ checkDisplayMoney(moneyForCall);
							_CallTextButton.setText(callMoney);
							if (valueRaiseMin != valueRaiseMax) {
								String raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
								_RaiseMinTextButton.setText(raiseMinMoney);

								// set unchecked
								_RaiseTextButton.setChecked(false);
								_RaiseMinTextButton.setChecked(false);
								// set color

								_RaiseTextButton.setColor(_RaiseTextButton
										.getColor().r, _RaiseTextButton.getColor().g,
										_RaiseTextButton.getColor().b, 1);

							} else {
								String raiseMinMoney;
								if (valueRaiseMin >= users[betTurn]
										.getComponent(XitoUserInfo.class).money) {
									raiseMinMoney = "X\u1ea3 l\u00e1ng";
								} else {
									raiseMinMoney = "T\u1ed1 "
											+ checkDisplayMoney(valueRaiseMin);
								}
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setChecked(false);

							}

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_CallTextButton.setColor(_CallTextButton.getColor().r,
									_CallTextButton.getColor().g,
									_CallTextButton.getColor().b, 1);
							_RaiseMinTextButton.setColor(
									_RaiseMinTextButton.getColor().r,
									_RaiseMinTextButton.getColor().g,
									_RaiseMinTextButton.getColor().b, 1);

						}

						else if (betOption == 2) {
							_showButtonControl(false);
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton
									.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, HEIGHT_BUTTON_CONTROL);
							// set enabled
							_FoldTextButton.setDisabled(false);
							_AllinTextButton.setDisabled(false);
							// set text
							_CallTextButton.setText("Theo");

							// set unchecked
							_FoldTextButton.setChecked(false);
							_AllinTextButton.setChecked(false);

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_AllinTextButton.setColor(
									_AllinTextButton.getColor().r,
									_AllinTextButton.getColor().g,
									_AllinTextButton.getColor().b, 1);

						}

					}

					// Call acts only under option 0, where it sends a check (bet_choice 1). Under
					// options 1 and 2 it shows the buttons.
					if (_isCall) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else if (betOption == 1) {

							_showButtonControl(true);
							// set position
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

							// set enabled
							_FoldTextButton.setDisabled(false);
							_CallTextButton.setDisabled(false);
							// set unchecked
							_FoldTextButton.setChecked(false);
							_CallTextButton.setChecked(false);
							_RaiseTextButton.setChecked(false);
							_RaiseMinTextButton.setChecked(false);

							// set text
							String callMoney = "Theo "
									+ checkDisplayMoney(moneyForCall);
							_CallTextButton.setText(callMoney);
							if (valueRaiseMin != valueRaiseMax) {
								String raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setDisabled(false);
								_RaiseTextButton.setDisabled(false);

								// set color

								_RaiseTextButton.setColor(_RaiseTextButton
										.getColor().r, _RaiseTextButton.getColor().g,
										_RaiseTextButton.getColor().b, 1);

							} else {
								String raiseMinMoney;
								if (valueRaiseMin >= users[betTurn]
										.getComponent(XitoUserInfo.class).money) {
									raiseMinMoney = "X\u1ea3 l\u00e1ng";
								} else {
									raiseMinMoney = "T\u1ed1 "
											+ checkDisplayMoney(valueRaiseMin);
								}
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setDisabled(false);

							}

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_CallTextButton.setColor(_CallTextButton.getColor().r,
									_CallTextButton.getColor().g,
									_CallTextButton.getColor().b, 1);
							_RaiseMinTextButton.setColor(
									_RaiseMinTextButton.getColor().r,
									_RaiseMinTextButton.getColor().g,
									_RaiseMinTextButton.getColor().b, 1);

						}

						else if (betOption == 2) {
							_showButtonControl(false);
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton
									.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, HEIGHT_BUTTON_CONTROL);
							// set enabled
							_FoldTextButton.setDisabled(false);
							_AllinTextButton.setDisabled(false);
							// set text
							_CallTextButton.setText("Theo");

							// set unchecked
							_FoldTextButton.setChecked(false);
							_AllinTextButton.setChecked(false);

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_AllinTextButton.setColor(
									_AllinTextButton.getColor().r,
									_AllinTextButton.getColor().g,
									_AllinTextButton.getColor().b, 1);

						}

					}

					// Call-any checks under option 0 and otherwise sends bet_choice 2, so it also
					// calls under option 2.
					if (_isCallAny) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else {
							betChoice = 2;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();
						}

					}
				}

				// reset the pre-selected auto actions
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
	 * Phases keyed on timeDelayWhenFinishByFold. Exactly 3 runs the chip sweep once and subtracts
	 * a frame; down to 1.1 waits for the chips; the frame in (1.0, 1.1] snaps to exactly 1.0;
	 * exactly 1.0 runs the payout once; down to 0 waits for the win animation; then the winner's
	 * money is written and the flag cleared.
	 */
	private void _processFinishByFold() {
		if (isFinishByFold) {
			int indexSeat = (seatWhenFinishByFold - seat + 9) % 9;
			if (timeDelayWhenFinishByFold == 3f) {
				// move coins
				timeDelayWhenFinishByFold -= world.getDelta();
				labelCardHint.setVisible(false);
				// Badges and timers are cleared for every user who did not fold; folded users keep
				// their fold badge.
				for (int i = 0; i < 9; i++) {
					if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
						users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
						users[i].getComponent(XitoUserInfo.class).duration = 0;
					}
				}

				// player win animation
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52,
						positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3, 3, 0, true, 0);
				animationPlayerWin.addToWorld();

				for (int i = 0; i < 9; i++) {
					totalCoinBetEachUser[i] = 0;
				}

				for (int i = 0; i < 9; i++) {
					for (int j = 0; j < MAX_NUMBER_COIN; j++) {
						if (coinsBet[i][j] != null) {
							totalCoinBetEachUser[i]++;
						}
					}
				}

				int maxCoinBet = 0;
				for (int i = 0; i < 9; i++) {
					maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
				}

				int minCoinBet = MAX_NUMBER_COIN;
				for (int i = 0; i < 9; i++) {
					if (totalCoinBetEachUser[i] != 0) {
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
					}
				}

				for (int i = 0; i < 9; i++) {
					int index = 0;
					for (int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
						if (coinsBet[i][j] != null) {
							XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
							XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
							// Flying copies use the per-stack offset index × 3 px, so each stack
							// lands on the pot in its own loop order.
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
									XitoCoinInfo.Group.FLY);
							coin.addToWorld();
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x, positionPotY - position.y - index * DISTANCE_EACH_COIN, index
									* DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							index++;
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}
				if (maxCoinBet != 0) {
					for (int i = 0; i < MAX_NUMBER_COIN; i++) {
						if (coinsInPot[i] != null) {
							XitoPosition position = coinsInPot[i].getComponent(XitoPosition.class);
							int value = coinsInPot[i].getComponent(XitoCoinInfo.class).value;
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, value, maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}

					int[] coinInPotConver = convertMoneyToCoin(moneyFinishByFold / smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					for (int i = coinInPotConver.length - 1; i >= 0; i--) {
						if (coinInPotConver[i] != 0) {
							for (int j = 0; j < coinInPotConver[i]; j++) {
								coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, maxCoinBet
										* DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}

				for (int i = 0; i < 9; i++) {
					labelTextMoney[i].setVisible(false);
				}
				String text = checkDisplayMoney(moneyFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX - (labelMoneyInPot.getWidth() / 2) + 12, positionPotY + 28);

				return;
			}
			// wait for move coin ended
			else if (timeDelayWhenFinishByFold > 1.1f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				return;
			} else if (timeDelayWhenFinishByFold > 1.0f) {
				// Snapping to exactly 1.0 makes the next frame take the payout branch, once.
				timeDelayWhenFinishByFold = 1.0f;
			}
			// remove all coins in pot and move to player win
			else if (timeDelayWhenFinishByFold == 1.0f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				if (Config.SOUND) {
					soundMoveChip.play();
				}
				for (int i = 0; i < MAX_NUMBER_COIN; i++) {
					if (coinsInPot[i] != null) {
						coinsInPot[i].deleteFromWorld();
						coinsInPot[i] = null;
					}
				}

				// Payout coins start stacked above the pot, the first created highest (pot y +
				// sumCoin × 3). They fly 0.25 s to 20 px right of and 35 px above the winner's
				// anchor, 0.075 s apart, and their first timing argument index × 0.075 + 0.8 grows
				// with the same stagger. Coins go largest value first, since index 0 is the
				// largest.
				int[] coinConverter = convertMoneyToCoin(moneyFinishByFold / smallBlindBetMoney);
				// generate and move coin flying to player win
				int sumCoin = 0;
				int index = 0;
				for (int i = 0; i < coinConverter.length; i++) {
					sumCoin += coinConverter[i];
				}
				for (int i = 0; i < coinConverter.length; i++) {
					if (coinConverter[i] != 0) {
						for (int j = 0; j < coinConverter[i]; j++) {
							// create coin win
							Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[i], index * DELAY_EACH_COIN + 0.8f, 0,
									XitoCoinWin.Group.FLY);
							coin.addToWorld();
							// tweening coin win
							XitoPosition position = coin.getComponent(XitoPosition.class);
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y, index
									* DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							sumCoin--;
							index++;
						}

					}
				}
				String textWin = " + " + moneyWinByFold;
				// The seated player's own win places the board and the numbers closer to slot 0's
				// anchor (−10, +10 and +85, +65) than for other seats (−45, +35 and +45, +90).
				if (indexSeat == 0 && isSeat) { // user current
					// player animation
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10, positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
					winboard.addToWorld();
					// create numbers
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85, positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					// set tweening for numbers
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
				} else {
					// player animation
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45, positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
					winboard.addToWorld();
					// create numbers
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45, positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					// set tweening for numbers
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
				}
				String money = checkDisplayMoney(moneyWinByFold);
				String userName = "";
				if (users[seatWhenFinishByFold] != null) {
					userName = users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).name;
				}
				String text = userName + " : " + money;
				labelCardHint.setVisible(true);
				labelCardHint.setText("  " + text + "  ");
				labelCardHint.pack();
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 216);
				labelMoneyInPot.setVisible(false);
				return;
			}
			// wait for player dance win finished
			else if (timeDelayWhenFinishByFold > 0.0f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				return;
			} else {
				// Only after the animation is the winner's on-table money updated, so the avatar's
				// amount changes after the chips have landed.
				isFinishByFold = false;
				if (users[seatWhenFinishByFold] != null) {
					users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
				}
			}
		}
	}


    /**
     * Three stages. First a one-shot badge reset. After 1.5 s, the pot sweep, the pot label and
     * the card reveal. Then one payout per winner, 4 s apart, each paying out coins, shrinking and
     * relabelling the pot, and showing the winner's details.
     */
    private void _processFinishMatch() {
        if (isFinishMatch) {
            isFinishMatch = false;
            for (int i = 0; i < 9; ++i) {
                if (users[i] != null) {
                    if (users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
                        users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
                        users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
                        users[i].getComponent(XitoUserInfo.class).duration = 0;
                    }
                }
            }
        }

        if (isMoveCoinToPotWhenFinish) {
            if (timeDelayWhenFinishMatch > 0) {
                timeDelayWhenFinishMatch -= world.getDelta();
            } else {
                isMoveCoinToPotWhenFinish = false;
                String text = checkDisplayMoney(currentTotalBet);
                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                _moveBetMoneyToPot();

                labelCardHint.setVisible(false);
                for (int i = 0; i < 9; ++i) {
                    // Cards are revealed for every result position: other slots always, and slot 0
                    // only when the viewer is not seated, since a seated player's own cards are
                    // already face up. The card backs at those slots are removed.
                    if (seatWhenFinish[i] >= 0) {
                        int localSeat = (seatWhenFinish[i] - seat + 9) % 9;
                        if (localSeat != 0) {
                            Entity card1 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][0], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_1);
                            Entity card2 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][1], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_2);
                            Entity card3 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][2], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_3);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();
                            for (int j = 0; j < 3; j++) {
                                if (cardsDealing[localSeat][j] != null) {
                                    cardsDealing[localSeat][j].deleteFromWorld();
                                    cardsDealing[localSeat][j] = null;
                                }
                            }
                        } else if (!isSeat) {
                            Entity card1 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][0], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_1);
                            Entity card2 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][1], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_2);
                            Entity card3 = XitoEntityFactory.createCard(world, positionSeatsX[localSeat] + DISTANCE_BETWEEN_TWO_CARD * 2 - 22.5f, positionSeatsY[localSeat] - 3, cardsOfUserFinish[i][2], false, -1, 0, SCALE_CARD, 0, XitoCardInfo.Group.CARD_3);

                            card1.addToWorld();
                            card2.addToWorld();
                            card3.addToWorld();

                            for (int j = 0; j < 3; j++) {
                                if (cardsDealing[localSeat][j] != null) {
                                    cardsDealing[localSeat][j].deleteFromWorld();
                                    cardsDealing[localSeat][j] = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < 9; ++i) {
            if (isProcessFinishMatch[i]) {
                int indexSeat = (seatWhenFinish[i] - seat + 9) % 9;

                // Per-winner timer: above 4 it only waits; the first frame at or below 4 does the
                // payout, made one-shot by flagWhenFinish; below 3 the winner's money is synced;
                // at 0 the entry ends and the hint is hidden.
                if (timeProcessFinishMatch[i] > 4) {
                    timeProcessFinishMatch[i] -= world.getDelta();
                } else if (timeProcessFinishMatch[i] > 0) {
                    timeProcessFinishMatch[i] -= world.getDelta();

                    if (flagWhenFinish[i]) {
                        flagWhenFinish[i] = false;
                        if (Config.SOUND) {
                            soundMoveChip.play();
                        }

                        int[] coinConverter = convertMoneyToCoin(moneyFinish[i] / smallBlindBetMoney);
                        int sumCoin = 0;
                        int index = 0;
                        for (int j = 0; j < coinConverter.length; ++j) {
                            sumCoin += coinConverter[j];
                        }
                        int traceSumCoin = sumCoin;
                        for (int j = 0; j < coinConverter.length; ++j) {
                            if (coinConverter[j] != 0) {
                                for (int k = 0; k < coinConverter[j]; ++k) {
                                    Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[j], index * DELAY_EACH_COIN + 0.8f, 0, XitoCoinWin.Group.FLY);
                                    coin.addToWorld();
                                    XitoPosition position = coin.getComponent(XitoPosition.class);
                                    XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 30 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
                                    sumCoin -= 1;
                                    index += 1;
                                }
                            }
                        }

                        if (currentTotalBet > moneyFinish[i]) {
                            int[] coinRemand = convertMoneyToCoin((currentTotalBet - moneyFinish[i]) / smallBlindBetMoney);
                            int sumCoinRemand = 0;
                            for (int j = 0; j < coinRemand.length; ++j) {
                                sumCoinRemand += coinRemand[j];
                            }

                            int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                            int sumCoinCurr = 0;
                            for (int j = 0; j < coinRemandConverter.length; ++j) {
                                sumCoinCurr += coinRemandConverter[j];
                            }
                            int indexCoin = 0;
                            int preSumCoin = sumCoinCurr;
                            if (sumCoinCurr > sumCoinRemand) {
                                for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                    if (coinRemandConverter[j] != 0) {
                                        for (int k = 0; k < coinRemandConverter[j]; ++k) {
                                            if (indexCoin < (sumCoinCurr - sumCoinRemand)) {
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

                        // The pot stack is then rebuilt for the remainder, with traceSumCoin ×
                        // 0.075 s, from this payout's coin count, as its second timing argument.
                        currentTotalBet -= moneyFinish[i];

                        for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                            if (coinsInPot[j] != null) {
                                coinsInPot[j].deleteFromWorld();
                                coinsInPot[j] = null;
                            }
                        }

                        if (currentTotalBet > 0) {
                            int[] coinRemandConverter = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
                            int indexCoin = 0;
                            for (int j = coinRemandConverter.length - 1; j >= 0; j--) {
                                if (coinRemandConverter[j] != 0) {
                                    for (int k = 0; k < coinRemandConverter[j]; ++k) {
                                        coinsInPot[indexCoin] = (XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, XitoCoinInfo.Group.STAND));
                                        coinsInPot[indexCoin].addToWorld();
                                        indexCoin += 1;
                                    }
                                }
                            }
                        }


                        // Only the payout whose seat equals winner_id gets the light, the win
                        // board, the amount in numbers and the hand type in the label; other
                        // payouts show name and amount only.
                        if (idWinner == seatWhenFinish[i]) {
                            Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52, positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4, 4, 0, true, 0);
                            animationPlayerWin.addToWorld();
                            String textWin = " + " + moneyWin[i];

                            if (indexSeat == 0 && isSeat) {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10, positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85, positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
                            } else {
                                Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45, positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
                                winboard.addToWorld();

                                Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45, positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER, 0);
                                textWinEntity.addToWorld();
                                PokerEntityUtils.tweeningNumbers(textWinEntity, 1, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
                            }
                        }
                        String typeCard = "";
                        if (handTypeUserFinish[i] == 1) {
                            typeCard = " Sáp ";
                        } else if (handTypeUserFinish[i] == 2) {
                            typeCard = " Liêng ";
                        } else if (handTypeUserFinish[i] == 3) {
                            typeCard = " Ảnh ";
                        } else if (handTypeUserFinish[i] == 4) {
                            typeCard = " " + pointUserFinish[i] + " điểm ";
                        }
                        String money = checkDisplayMoney(moneyWin[i]);
                        String userName = "";
                        if (users[seatWhenFinish[i]] != null) {
                            userName = users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).name;
                        }
                        String text;
                        if (idWinner == seatWhenFinish[i]) {
                            text = userName + " : " + money + " : " + typeCard;
                        } else {
                            text = userName + " : " + money;
                        }

                        labelCardHint.setVisible(true);
                        labelCardHint.setText("  " + text + "  ");
                        labelCardHint.pack();
                        labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 216);

                        if (currentTotalBet > 0) {
                            String textRemain = checkDisplayMoney(currentTotalBet);
                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                        } else {
                            labelMoneyInPot.setVisible(false);
                        }
                    }

                    // Money is written once the timer drops below 3, at least a second after the
                    // payout began.
                    if (timeProcessFinishMatch[i] < 3) {
                        if (users[seatWhenFinish[i]] != null && users[seatWhenFinish[i]].getComponent(XitoUserInfo.class)
                                .money != moneyUnderAvarWhenFinish[i]) {
                            users[seatWhenFinish[i]].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                        }
                    }
                } else {
                    isProcessFinishMatch[i] = false;

                    labelCardHint.setVisible(false);
                    if (currentTotalBet > 0) {
                        String textRemain = checkDisplayMoney(currentTotalBet);
                        labelMoneyInPot.setText("  " + textRemain + "  ");
                        labelMoneyInPot.pack();
                        labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);
                    } else {
                        labelMoneyInPot.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Lifts the manual buttons into the active row and parks the check boxes; the flag picks raise
     * or all-in for the last slot. The call button takes its x from the call check box (480), and
     * min raise stays wherever it was.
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

        _FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
    }

    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    private void turnOffButton(Button button) {
        button.setDisabled(true);
        button.setVisible(false);
    }

    /**
     * The reverse of _showButtonControl: enables the five check boxes at full alpha in the active
     * row and parks every manual button without disabling it.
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

        //CONTROLLER
        _FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
    }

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
     * Parks every manual button at its default x, disables it and fades it to 0.2 alpha. Call and
     * min raise share x 480 and raise and all-in share 640; within each pair only one is lifted at
     * a time.
     */
    private void _setDisableControlButton() {
        _FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(160f, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(320f, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);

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

    private void _setDisableControlButtonAuto() {
        _FoldCheckBox.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldCheckBox.setPosition(160f, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckCheckBox.setPosition(320f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallCheckBox.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallAnyCheckBox.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);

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
     * Only toggles the disabled flag of all twelve controls, leaving positions and alpha alone, so
     * the layout survives an exchange.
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

    ///////////////////////////////////
    ////////////// RENDER /////////////
    ///////////////////////////////////

    @Override
    protected void onRender(SpriteBatch batch) {
        //Update
        _update();

        // Frame order: phase logic in _update first, then the active systems through
        // world.process(), then drawing.
        world.process();

        //////////////////// NO VIEWPORT

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Draw background
        batch.disableBlending();
        // The background and the letterbox fill are drawn through the full-window viewport with
        // blending off. The fit patch covers the control background's area only while the game
        // viewport is offset from the bottom (y > 0).
        batch.draw(background, 0, 0);
        if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(), _BGControlImage.getWidth(), _BGControlImage.getHeight());
        }

        batch.enableBlending();
        batch.flush();

        ////////////////// VIEWPORT

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        batch.setColor(1, 1, 1, 1);

        // Draw order, back to front: table and chairs, card backs, the back stage (labels and
        // bottom bar), chips, back animations, avatars with the shader batch, face-up cards, win
        // coins, front animations, numbers, the chat ticker, and the front stage on top.
        spriteRenderSystem.setSpriteBatch(batch);
        spriteRenderSystem.process();

        cardDealingRenderSystem.setSpriteBatch(batch);
        cardDealingRenderSystem.process();

        batch.setColor(1, 1, 1, 1);

        // The batch is ended around each stage draw and begun again, so this method needs a begun
        // batch on entry and leaves it begun.
        batch.end();

        backStage.draw();

        batch.begin();

        batch.setColor(1, 1, 1, 1);

        coinRenderSystem.setSpriteBatch(batch);
        coinRenderSystem.process();

        animationRenderSystem.setSpriteBatch(batch);
        animationRenderSystem.process();

        //draw user.
        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();

        //draw card
        batch.setColor(1, 1, 1, 1);
        cardRenderSystem.setSpriteBatch(batch);
        cardRenderSystem.process();

        batch.setColor(1, 1, 1, 1);

        coinWinRenderSystem.setSpriteBatch(batch);
        coinWinRenderSystem.process();


        animationFrontRenderSystem.setSpriteBatch(batch);
        animationFrontRenderSystem.process();

        //Draw Number
        numbersRenderSystem.setSpriteBatch(batch);
        numbersRenderSystem.process();

        drawPreviewChat(batch);

        batch.setColor(1, 1, 1, 1);

        batch.end();

        frontStage.draw();

        batch.begin();
    }

    /**
     * Touchability changes first in the sequence, then the fade and scale run over 0.3 s, or
     * instantly when not animated; _updateJoinBoard reads that touchable state to tell the board
     * is open. Opening swings out and closing swings in.
     */
    private void _showJoinBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.3f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        if (alpha == 1f) {
            layerJoinBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerJoinBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * Same animation for the background layer but with no touchable change, so it drives no update
     * logic.
     */
    private void _showBackgroundJoinBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.3f : 0f;
        if (alpha == 1f) {
            layerBackgroundJoinBoard.addAction(
                    parallel(
                            alpha(alpha, duration),
                            scaleTo(scale, scale, duration, Interpolation.swingOut)));
        } else {
            layerBackgroundJoinBoard.addAction(
                    parallel(
                            alpha(alpha, duration),
                            scaleTo(scale, scale, duration, Interpolation.swingIn)));
        }
    }

    /**
     * Same scheme as the join board with a 0.25 s animation; _updateRaiseBoard keys off the
     * touchable state.
     */
    private void _showRaiseBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.25f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        if (alpha == 1f) {
            layerRaiseBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerRaiseBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * Same scheme again; _updateExchangeBoard keys off this layer's touchable state.
     */
    private void _showExchangeBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.3f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        if (alpha == 1f) {
            layerExchangeBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerExchangeBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * Disables the seat buttons without hiding them.
     */
    private void _setDisableButton(boolean isDisable) {
        for (int i = 0; i < 9; i++) {
            seatButtons[i].setDisabled(isDisable);
        }
    }

    /**
     * Shows and enables all nine buttons, or hides and disables all of them, whether or not a seat
     * is occupied; callers hide the occupied ones afterwards.
     */
    private void _setVisibleButtonChooseSeat(boolean isVisible) {
        for (int i = 0; i < 9; i++) {
            seatButtons[i].setDisabled(!isVisible);
            seatButtons[i].setVisible(isVisible);
        }
    }


    /////////////////////////////
    ////////////// RESET ////////
    /////////////////////////////

    private void _resetMatch() {
        // Entities first, then the UI state; both parts are also needed on every new_match and
        // reset_match.
        _resetEntity();
        _resetUI();
    }

    private void _resetEntity() {
        // Deletes every entity in the cards, cards_dealing, coin and animation_6h groups, clears
        // the users' timers and badges, and nulls the pot and bet slot arrays; this method does
        // not delete those slot entities itself.
        Array<Entity> entities = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("cards_dealing");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("coin");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("animation_6h");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        for (int i = 0; i < 9; i++) {
            if (users[i] != null) {
                users[i].getComponent(XitoUserInfo.class).duration = 0f;
                users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
            }
        }

        for (int i = 0; i < coinsInPot.length; i++) {
            coinsInPot[i] = null;
        }

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                coinsBet[i][j] = null;
            }
        }
    }
		
	/**
	 * Returns per-match UI state to idle: hides the money and hint labels, zeroes the pot totals,
	 * and clears the automatic choices, the turn markers and every finish timer.
	 */
	private void _resetUI() {
		for (int i = 0; i <9; i++) {
			labelTextMoney[i].setVisible(false);
		}
		labelMoneyInPot.setVisible(false);
		
		currentTotalBet = 0;
		previewTotalBet = 0;
		
		_isFold = false;
		_isCheck = false;
		_isCheckOrFold = false;
		_isCall = false;
		_isCallAny = false;
		_isShowRaiseBoard = false;
		betTurn = -1;
		playerBet = -1;
		isMinusTimeDelayNewRound = false;
		
		turnOnHint = false;
		timeDelayTurnOnHint = 0;
		labelCardHint.setVisible(false);
		
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
		
		timeDelayWhenFinishMatch = 0;
		isMoveCoinToPotWhenFinish = false;
		isFinishMatch = false;
		for (int i = 0; i < 9; i++) {
			isProcessFinishMatch[i] = false;
			timeProcessFinishMatch[i] = 0;
		}
		isFinishByFold = false;
		timeDelayWhenFinishByFold = 0;
	}

	/**
	 * Sets every timer to −1 rather than 0, because _updateWhenBetTurn treats a duration of
	 * exactly 0 as expired; −1 keeps that check from firing for the action just sent.
	 */
	private void _removeTimeBarAllUser() {
		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				users[i].getComponent(XitoUserInfo.class).duration = -1;
			}
		}
	}
	
	/**
	 * Called per chat message and synchronized on this state. The ticker line goes 30 px above the
	 * last queued one, or at y 23 when the queue is empty, at x 625. The board copy is wrapped
	 * with Utils.alignString to 490 px minus the width of the sender's name.
	 */
	protected synchronized void onChatHandle(String name, String message) {
		if(messageQueue.size() > 0) {
			messageQueue.add(new Message(name, message, 625, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(name, message, 625, 23));	
		}
		
		message = Utils.alignString(message, 490 - font13.getBounds(name).width, font13);
		newMessages.add(new Message(name, message, 0, 0));
	}
	
	/**
	 * Clips the ticker to the 110 × 35 box at (620, 10) through ScissorStack. The batch is flushed
	 * before pushing and before popping, so only the ticker text is clipped. Each line draws the
	 * sender in teal and the text 5 px after the sender's width.
	 */
	private void drawPreviewChat(SpriteBatch batch) {
		// scissors
		batch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle _mask = new Rectangle(620, 10, 110, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), _mask, scissors);
		ScissorStack.pushScissors(scissors);

		// draw
		for(int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(2f / 255f, 202f / 255f, 176f / 255f, 1);
			BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, (messageQueue.get(i).sender + ":"), messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5, messageQueue.get(i).y);
		}
		batch.flush();
		ScissorStack.popScissors();
	}

	/**
	 * Toggles the options menu by whether its x scale is exactly 0, clearing any running animation
	 * first.
	 */
	protected void onBackPressed() {
		if(backOptionsTable.getScaleX() == 0) {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
		}
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	public void unload() {
	}
	
	/**
	 * Formats amounts. Under 1000 it prints the plain number; otherwise it divides by 1000 per
	 * step with K, M, then B, stopping once under 999.995 or at B, with two decimals and trailing
	 * zeros dropped. Examples: 1500 gives 1.5K, 2000 gives 2K, 1234567 gives 1.23M, and 999999
	 * gives 1M.
	 */
	private String checkDisplayMoney(long money) {
		String result = null;
		if (money >= 1000) {
			
			String baseSymbol = null;
			double tmpMoney = money;
			while (true) {
				tmpMoney /= 1000;
				if (baseSymbol == null) baseSymbol = "K";
				else if (baseSymbol.equals("K")) baseSymbol = "M";
				else if (baseSymbol.equals("M")) baseSymbol = "B";
				// 999.995 is where %.2f would round up to 1000.00, so such values move on to the
				// next symbol instead.
				if (tmpMoney < 999.995 || baseSymbol.equals("B")) break;
			}
			result = String.format("%.2f", tmpMoney);
			// "2.00" loses three characters and becomes "2"; "1.50" loses one and becomes "1.5".
			if (result.endsWith("00")) result = result.substring(0, result.length() - 3);
			else if (result.endsWith("0")) result = result.substring(0, result.length() - 1);
			result += baseSymbol;
		} else {
			result = Long.toString(money);
		}
		return result;
	}
	
	// Splits money into coin counts per value, capped at MAX_NUMBER_COIN coins in total
	private int[] convertMoneyToCoin(long money) {
		// Greedy split over valueCoins: each count is what remains after all larger coins, divided
		// by this coin's value. Example: 2350 gives one 2000, one 200, one 100 and one 50.
		int[] result = new int[15];
		
		result[0] = (int) (money / valueCoins[0]);
		for (int i = 1; i < result.length; i++) {
			long tempMoney = money;
			for (int j = 0; j < i; j++) {
				tempMoney -= (int) (result[j] * valueCoins[j]);
			}
			result[i] = (int) (tempMoney / valueCoins[i]);
		}
		
		// The cap applies after the greedy pass, so later counts come from the uncapped remainder.
		// Example: 1,300,005 gives 13 × 100000 and one 5; the 13 becomes 12, and the 5 is dropped
		// because 12 coins are already used.
		if (result[0] > MAX_NUMBER_COIN) {
			result[0] = MAX_NUMBER_COIN;
		}
		int countNumberCoin = 0;
		for (int i = 1; i < result.length; i++) {
			countNumberCoin = 0;
			for (int j = 0; j < i; j++) {
				countNumberCoin += result[j];
			}
			result[i] = Math.min(MAX_NUMBER_COIN - countNumberCoin, result[i]);
			if (result[i] < 0) {
				result[i] = 0;
			}
		}
		
		return result;
	}
	
	/**
	 * External updates for the player's own entity, looked up by server seat and applied only
	 * while seated.
	 */
	public void onChangeAvatar(String currentAvatar) {
		if (isSeat && seat >=0 && users[seat] != null) {
			PokerCloud pc = users[seat].getComponent(PokerCloud.class);
			if (pc != null) {
				pc.url = currentAvatar;
			}
		}
	}
	
	public void onChangeMoney(long currentMoney) {
		if (isSeat && seat >=0 && users[seat] != null) {
			XitoUserInfo pui = users[seat].getComponent(XitoUserInfo.class);
			if (pui != null) {
				pui.money = currentMoney;
			}
		}
	}
	
	/**
	 * Adds to the money of the user at a server seat instead of replacing it, seated or not.
	 */
	public void onBonusMoney(int seat, long currentMoney) {
		if (seat >=0 && users[seat] != null) {
			XitoUserInfo pui = users[seat].getComponent(XitoUserInfo.class);
			if (pui != null) {
				pui.money += currentMoney;
			}
		}
	}
	
	/**
	 * Returns the player's server seat, or −1 while not seated.
	 */
	public int getMySeat() {
		int result = isSeat ? this.seat : -1;
		return result;
	}
}
