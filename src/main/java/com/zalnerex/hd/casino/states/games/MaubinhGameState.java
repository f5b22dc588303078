package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.handeval.TexasHoldemHandResult;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhDealCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhUserRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhZIndexCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Collections;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhCardTweeningSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhDealCardTweeningSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhExpiringSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhPositionTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhConfig;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import com.artemis.managers.GroupManager;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhDealCard;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.thangnt.casino.handeval.StraightDetect;
import com.zalnerex.thangnt.casino.handeval.StraightFound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.thangnt.casino.handeval.HandInfo;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import com.zalnerex.hd.utils.Utils;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.thangnt.casino.handeval.HandEval;
import com.zalnerex.thangnt.casino.maubinh.core.PokerCombinator;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MaubinhGameState extends GameState {

	private static final int NUMBER_CARDS = 13;
	private static final int ANIM_WIDTH = 178;
	private static final float DISTANCE_CARD = 50.0f;
	private static final float DISTANCE_CARD_TREN_BAN = 30.0f;
	private static final float DISTANCE_ROW_CARD_TREN_BAN = 35.0f;
	private static final float MAX_SORT_TIME = 60.0f;

	private float[] positionXCards = new float[NUMBER_CARDS];
	private float[] positionXCardsWhenSort = new float[NUMBER_CARDS];
	private float[] positionYCards = new float[NUMBER_CARDS];

	protected MaubinhTouchedCardHandlerSystem cardHandleSystem;
	protected MaubinhZIndexCardHandlerSystem zIndexCardHandlerSystem;

	private UserHandlerSystem userHandlerSystem;
	private MaubinhUserRenderSystem userRenderSystem;
	private SceneRenderSystem sceneRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;

	private static final int EPSILON = 40;
	
	private float delayPreviewMessage;
	
	private TextureRegion background;

	protected MaubinhCardRenderSystem cardRenderSystem;

	private Entity[] users;

	private int     seat;
	private int     oldSeat;
	private int     waitingSeat;
	private int     host;
	private int     fee;
	private Entity[] seats;

	private boolean playing = false;
	private float time;

	private Vector<Message> messageQueue;
	private Vector<Message> messages;
	private Vector<Message> newMessages;

	private TexasHoldemHandResult handResult;

	private WeakHashMap<Integer, Entity> cardByValue;

	private Image beginImage;

	private Button startButton;
	private TextButton backButton;
	private TextButton standupButton;
	private TextButton buttonSortAuto;
	private TextButton buttonSortDone;
	private TextButton buttonDoichi;
	private Button buttonBao;	
	
	private Image bgButtonControl;
	private Image bgButtonSortAgain;
	private TextButton buttonSortAgain;
	private Label dangxemLabel;

	private Label[] readyLabels;
	private Table readyContainer;

	private ProgressBar sortTimeProgressbar;
	private Label sortTimeTextRemainTime;
	private Table backOptionsTable;
	private Table messageContainer;
	private Label tableFee;

	private Clock clock;
	int messageDistance = 30;
	private ScrollPane messageScroll;

	private Table chatBoard;
	private Table rectangeTable;
	private TextField chatField;
	private Button closeButton,  chatButton, sendButton;

	private List<Integer> cardsA;
	private List<Integer> cardArrBao;
	private Label hintChi1; 
	private Label hintChi2; 
	private Label hintChi3; 
	private Label hintBinhlung;
	
	private Label hint3h; 
	private Label hint6h;
	private Label hint9h;
	private Label hint12h;
	private Button seat3h;
	private Button seat6h;
	private Button seat9h;
	private Button seat12h;
	
	private Label numberChi3h;
	private Label numberChi6h;
	private Label numberChi9h;
	private Label numberChi12h;
	
	private Image rectangeImage;
	private Table tableChi3h;
	private Table tableChi6h;
	private Table tableChi9h;
	private Table tableChi12h;

	private Table layerSortTimeBoard;
	private Image sortTimeBoardBG;

	private Image waitingImage;

	private Sound binhlungSound;
	private Sound dealCardSound;
	private Sound startSound;
	private Sound countSound; 
	private Sound compareSound;
	private Sound sortSound;
	private Sound maubinhSound;
	private Sound winSound;
	private Sound loseSound;

	protected MaubinhDealCardRenderSystem dealCardRenderSystem;

	private boolean isSendRequestShowCard = false;
	private boolean isSorting = false;

	/**
	 * Both arrays hold one entity per card slot, so their length of 13 must match NUMBER_CARDS.
	 */
	private Entity[] cardsWhenSortDone = new Entity[13];
	private Entity[] cardsWhenSortTime = new Entity[13];

	private List<Integer> cardValues = new ArrayList<Integer>();

	private List<Integer> listDealCard= new ArrayList<Integer>();
	private int countSort = 0;

	private String name = "";
	private String id = "";
	private String avatarUrl = "";
	private float sortTime = 0;
	private boolean isTouchBaoButton = false;
	
	private float compareTime1 = 0;
	private float compareTime2 = 0;
	
	// thong tin ve mau binh
	public static final int SPECIAL_NOTHING 					= 0; // khong co diem dac biet
	public static final int SPECIAL_RONG_CUON					= 1; // rong cuon
	public static final int SPECIAL_SANH_RONG 					= 2; // sanh rong
	public static final int SPECIAL_5_DOI_1_SAM				= 3; // 5 doi 1 sam
	public static final int SPECIAL_LUC_PHE_BON 				= 4; // luc phe bon
	public static final int SPECIAL_BA_THUNG 					= 5; // ba thung
	public static final int SPECIAL_BA_SANH 					= 6; // ba sanh
	public static final int SPECIAL_MUOI_HAI_DO 				= 7; // mau thuan 12 do
	public static final int SPECIAL_MUOI_HAI_DEN 				= 8; // mau thuan 12 den
	public static final int SPECIAL_MUOI_BA_DO 					= 9; // mau thuan 13 do
	public static final int SPECIAL_MUOI_BA_DEN 				= 10; // mau thuan 13 den
	public static final int SPECIAL_XAM_CO						= 11; // xam co
	public static final int SPECIAL_5_DOI_THONG 				= 12; // 5 doi thong

	// cac set chi
	public static final int SET_SPECIAL_NOTHING 				= 0; // he chi
	public static final int SET_SPECIAL_TUQUYCHI1 				= 1; // tu quy + 5 chi 1
	public static final int SET_SPECIAL_THUNGPHASANHCHI1 		= 2; // thung pha sanh chi 1
	public static final int SET_SPECIAL_CULUCHI2 				= 3; // cu luc chi 2
	public static final int SET_SPECIAL_THUNGPHASANHCHI2 		= 4; // thung pha sanh chi 2
	public static final int SET_SPECIAL_TUQUYCHI2 				= 5; // tu quy + chi 2
	public static final int SET_SPECIAL_SAMCHI3 				= 6; // sam chi 3
	public static final int SET_SPECIAL_THUNGPHASANHTHUONGCHI1 	= 7; // thung pha sanh thuong chi 1
	public static final int SET_SPECIAL_THUNGPHASANHHACHI1 		= 8; // thung pha sanh ha chi 1
	public static final int SET_SPECIAL_THUNGPHASANHTHUONGCHI2 	= 9; // thung pha sanh thuong chi 2
	public static final int SET_SPECIAL_THUNGPHASANHHACHI2 		= 10; // thung pha sanh ha chi 2
	public static final int SET_SPECIAL_SAMATCHI3 				= 11; // sam at chi 3
	public static final int SET_SPECIAL_TUQUYATCHI1 			= 12; // tu quy at chi 1
	public static final int SET_SPECIAL_TUQUYATCHI2 			= 13; // tu quy at chi 2

	private Entity[] tempCards = new Entity[4];
	private float delayShowA = 0;
	private int setSpecial = 0;
	private boolean isShowA = false;
	private boolean isShowNumberChiCenter = false;
	private int delayTimeUpdateMoney = 0;
	
	// cac loai hint
	private int[][] typeHint;
	
	// cac kieu set cua nguoi choi
	private int[] seatTypeHint;
	private int[] seatTypeSet;
	
	// so chi di cua tung user
	private int[][] numberChiEachRound;
	
	private float delayChi1;
	private float delayChi2;
	private float delayChi3;
	private float delayChiA;
	private float delaySumary;
	
	private float timeHint;
	private boolean isShowHint;
	private boolean isShowHintOfMine;
	private float timeDelayHintOfMine;
	private float timeDelayUpdateMoneyUnderAvar;
	private boolean isDelayUpdateMoneyUnderAvar;
	private int[] seatUpdateMoneyUnderAvar;
	private long[] moneyUnderAvar;
	private float dealerTime = 0;
	private float compareTime3 = 0;
	private float sumaryTime = 0;
	private int kindSumarySound;
	private boolean isQuitPenalty;

	private float timeDelayMoveSeatToPreparePlay = 0;
	private boolean isMoveSeatToPreparePlay = false;
	
	private int posXHintChi1;
	private int posXHintChi2;
	private int posXHintBinhlung;
	private int posXHintChi3;
	private int posYHintChi;
	
	private int posXHint3h, posYHint3h;
	private int posXHint6h, posYHint6h;
	private int posXHint9h, posYHint9h;
	private int posXHint12h, posYHint12h;
		
	private int posYHintSortingChi1;
	private int posYHintSortingChi2;
	private int posYHintSortingChi3;
	private int posXHintSorting;

	Comparator<Integer> comparator;
	Comparator<Integer> comparatorWithIndex;
	
	protected StateLoader loader;

	public MaubinhGameState(Game parent) {
		super(parent);

		// Each row is one seat.
		typeHint = new int[4][3];
		seatTypeHint = new int[4];
		seatTypeSet = new int[4];
		
		// Four seats by five counters. _init zeroes these again, so every new match starts from
		// zero.
		numberChiEachRound = new int[4][5];
		
		// These timers start at -1, not 0, so an unset timer is told apart from one that has just
		// reached zero.
		this.delayChi1 = -1;
		this.delayChi2 = -1;
		this.delayChi3 = -1;
		this.delayChiA = -1;
		this.delaySumary = -1;

		this.timeHint = 0;
		this.isShowHint = false;
		this.isShowHintOfMine = false;
		this.timeDelayHintOfMine = 0.0f;
		
		
		this.timeDelayUpdateMoneyUnderAvar = 0;
		this.isDelayUpdateMoneyUnderAvar = false;
		this.seatUpdateMoneyUnderAvar = new int[4];
		this.moneyUnderAvar = new long[4];
		
		this.dealerTime = -1;
		this.compareTime3 = -1;
		this.sumaryTime = -1;
		this.kindSumarySound = -1;
		
		this.isQuitPenalty = false;
		
		// orders by suit, then by rank with the ace highest, both descending
		comparator = new Comparator<Integer>(){
			// Orders by suit index (value / 13) first, both descending. Within a suit, (value +
			// 12) % 13 moves rank index 0 from the bottom to the top, so 13 maps to 12 and 14 maps
			// to 0, and 13 sorts before 14.
			public int compare(Integer c1, Integer c2) {
				if((c1/13) > (c2/13))
					return -1;
				else if((c1/13) < (c2/13))
					return 1;
				else
				{
					if(((c1 + 12) % 13) > ((c2 + 12) % 13))
						return -1;
					else
						return 1;
				}
			}
		};

		// orders by rank only, with the ace highest, descending
		comparatorWithIndex = new Comparator<Integer>(){
			// Cards of equal rank compare as equal whatever their suit, so 0 and 13 return 0. The
			// ace-high mapping is the same one the suit comparator uses.
			public int compare(Integer c1, Integer c2) {
				if (c1%13==c2%13) return 0;
				if (((c1 + 12) % 13) < ((c2 + 12) % 13))
					return 1;
				else
					return -1;
			}
		};
		// The loader serves regions such as background_choose_card, nentime and time_patch from
		// these packs.
		loader = new StateLoader(parent, new String[] { "data/casino/cards.pack", "data/casino/ui.pack",
				"data/casino/numbers.pack" });
    }

	@Override
	public void load() {

		AssetManager assetManager = parent.getAssetManager();

		assetManager.load("data/casino/cards.pack", TextureAtlas.class);
		assetManager.load("data/casino/scene.pack", TextureAtlas.class);
		assetManager.load("data/casino/numbers.pack", TextureAtlas.class);
		assetManager.load("data/sound/tala/Bet.mp3", Sound.class);
		assetManager.load("data/sound/tala/Nhat.mp3", Sound.class);
		assetManager.load("data/sound/tala/ChiaBai.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/BinhLung.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/DemGio.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/MauBinh.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/SoBai.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/Start.mp3", Sound.class);
		assetManager.load("data/sound/maubinh/XepBai.mp3", Sound.class);
		loader.load();
	}

	@Override
	protected void initialize() {
		// Every per-seat array in this class has length 4: users, seats, typeHint rows,
		// seatTypeHint, seatTypeSet and numberChiEachRound rows.
		this.users = new Entity[4];
		this.seats = new Entity[4];
		this.seat = -1;
		this.waitingSeat = -1;
		this.oldSeat = -1;
		// The message vectors and card maps are created before the _init calls, so those calls can
		// reach them.
		this.messageQueue = new Vector<Message>();
		this.messages = new Vector<Message>();
		this.newMessages = new Vector<Message>();
		this.cardByValue = new WeakHashMap<Integer, Entity>();
		this.cardsA = new ArrayList<Integer>();
		this.cardArrBao = new ArrayList<Integer>();
		// Order matters here. _init reads scene.pack, which load() queued, and _initSound fetches
		// the sounds queued there, so both need load() to have finished. _resetMatch runs last,
		// once the world and UI it resets exist.
		this._init();
		this._initWorld();
		this._initUI();
		this._initSound();
		this._initInputProcessor();
		this._resetMatch();
	}

	private void _init() {

		// Card positions
		positionXCards[0] = 90;
		positionXCards[1] = 140;
		positionXCards[2] = 190;
		positionXCards[3] = 240;
		positionXCards[4] = 290;

		positionXCards[5] = 360;
		positionXCards[6] = 410;
		positionXCards[7] = 460;
		positionXCards[8] = 510;
		positionXCards[9] = 560;

		positionXCards[10] = 630;
		positionXCards[11] = 680;
		positionXCards[12] = 730;
		
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				numberChiEachRound[i][j] = 0;
			}
		}
		
		for (int i = 0; i < 5; i++) {
			// 387 is the width of five cards drawn at 86 px scaled by 0.9: 5 * 77.4 = 387.
			// Subtracting it from the virtual width and halving centres the row, with each card
			// 77.4 px to the right of the last.
			positionXCardsWhenSort[i] = (Game.VIRTUAL_WIDTH - 387.0f) / 2.0f + (i * 86 * 0.9f);
			// The middle row of five reuses the top row's x positions, so the two rows line up
			// column by column.
			positionXCardsWhenSort[i + 5] = positionXCardsWhenSort[i];
		}
		
		for (int i = 0; i < 3; i++) {
			// 232.2 is the same card width for three cards (3 * 77.4), which centres the shorter
			// bottom row.
			positionXCardsWhenSort[i + 10] = (Game.VIRTUAL_WIDTH - 232.2f) / 2.0f + ((i * 86 * 0.9f));
		}

		// The rows sit 110 apart, from the top row at 320 down to 100. Index ranges 0-4, 5-9 and
		// 10-12 must stay in step with the x tables.
		positionYCards[0] = 320;
		positionYCards[1] = positionYCards[0];
		positionYCards[2] = positionYCards[0];
		positionYCards[3] = positionYCards[0];
		positionYCards[4] = positionYCards[0];
		
		positionYCards[5] = 210;
		positionYCards[6] = positionYCards[5];
		positionYCards[7] = positionYCards[5];
		positionYCards[8] = positionYCards[5];
		positionYCards[9] = positionYCards[5];

		positionYCards[10] = 100;
		positionYCards[11] = positionYCards[10];
		positionYCards[12] = positionYCards[11];
		
		posXHintChi1 = 230;
		posXHintChi2 = 500;
		posXHintBinhlung = 400;
		posXHintChi3 = 710;
		posYHintChi = 388;

		posXHintSorting = 610;
		// Each sorting hint sits 55 above its card row: 320 + 55 = 375, 210 + 55 = 265, 100 + 55 =
		// 155.
		posYHintSortingChi1 = 375;
		posYHintSortingChi2 = 265;
		posYHintSortingChi3 = 155;
		
		posXHint3h = 610;
		posYHint3h = 185;
		
		posXHint6h = 400;
		posYHint6h = 280;
		
		posXHint9h = 170;
		posYHint9h = 185;
		
		posXHint12h = 400;
		posYHint12h = 166;
		
		this.handResult = new TexasHoldemHandResult();

		// The region is fetched only once. A later _init call keeps the existing one.
		if (background == null)
			background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");

	}

	private void _initSound() {
		AssetManager asset = parent.getAssetManager();
		this.binhlungSound = asset.get("data/sound/maubinh/BinhLung.mp3", Sound.class);
		this.dealCardSound = asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
		this.startSound = asset.get("data/sound/maubinh/Start.mp3", Sound.class);
		this.countSound = asset.get("data/sound/maubinh/DemGio.mp3", Sound.class);
		this.compareSound = asset.get("data/sound/maubinh/SoBai.mp3", Sound.class);
		this.sortSound = asset.get("data/sound/maubinh/XepBai.mp3", Sound.class);
		this.maubinhSound = asset.get("data/sound/maubinh/MauBinh.mp3", Sound.class);
		this.winSound = asset.get("data/sound/tala/Nhat.mp3", Sound.class);
		this.loseSound = asset.get("data/sound/tala/Bet.mp3", Sound.class);
	}

	private void createSortTimeBoard() {

		layerSortTimeBoard = new Table();
		layerSortTimeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

		// Transform must be on for the group's scale and rotation to reach its children. The
		// origin set at the end makes that scaling pivot on the screen centre.
		layerSortTimeBoard.setTransform(true);

		layerSortTimeBoard.setPosition(0, -40f);
		backStage.addActor(layerSortTimeBoard);

		TextureRegion region = loader.assignRegion("background_choose_card");

		sortTimeBoardBG = new Image(new TextureRegionDrawable(region));
		sortTimeBoardBG.setPosition(200, 240);
		sortTimeBoardBG.setScale(1.667f, 0.65f);
		// Only alpha changes here. The current r, g and b are passed back unchanged so the region
		// keeps its tint.
		sortTimeBoardBG.setColor(sortTimeBoardBG.getColor().r, sortTimeBoardBG.getColor().g, sortTimeBoardBG.getColor().b, 0.8f);
		
		layerSortTimeBoard.addActor(sortTimeBoardBG);

		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 1));
		// This starting text has to match MAX_SORT_TIME (60) or the first frame shows a different
		// count.
		int time = 60;
		sortTimeTextRemainTime = new Label("Thời gian còn " + time + " giây", labelStyle);
		sortTimeTextRemainTime.setPosition(290, 255);

		layerSortTimeBoard.addActor(sortTimeTextRemainTime);

		region = loader.assignRegion("nentime");
		// flip mutates the region object returned by the loader rather than a copy of it.
		region.flip(false, true);
		NinePatch patch = loader.assignPatch("time_patch");

		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));

		// The range 0..316 equals the bar's pixel width, so the value maps straight to filled
		// pixels. Setting it to 316 starts the bar full.
		sortTimeProgressbar = new ProgressBar(0, 316, 0.001f, false, pbStyle);
		sortTimeProgressbar.setWidth(316);
		sortTimeProgressbar.setHeight(24);
		sortTimeProgressbar.setPosition(242, 293.5f);
		sortTimeProgressbar.setValue(316);

		layerSortTimeBoard.addActor(sortTimeProgressbar);
		// The layer starts fully transparent, so it is hidden until its alpha is raised. The
		// board's own 0.8 alpha then multiplies with it.
		layerSortTimeBoard.setColor(layerSortTimeBoard.getColor().r, layerSortTimeBoard.getColor().g, layerSortTimeBoard.getColor().b, 0);
		layerSortTimeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);
	}
    /**
     * Builds the hint labels and the four chi tables. The position fields are read only here, so
     * they must be set before this runs; changing them later does not move the labels.
     */
    private void createLayerHint() {

        NinePatch patchHint = loader.assignPatch("label_hint");
        // Border heights on the patch become the label background's top and bottom padding, so
        // they change the packed height.
        patchHint.setTopHeight(8);
        patchHint.setBottomHeight(6);
        Label.LabelStyle labelStyleHint = new Label.LabelStyle();
        labelStyleHint.background = new NinePatchDrawable(patchHint);

        labelStyleHint.font = FontFactory.getFont22();
        labelStyleHint.fontColor = new Color(1,1,1,1);

        hint6h = new Label("   ", labelStyleHint);
        hint6h.setVisible(false);
        hint6h.setAlignment(0);
        // Pack sizes the label to three spaces plus background padding; longer text set later
        // needs another pack to resize.
        hint6h.pack();
        hint6h.setPosition(posXHint6h, posYHint6h);
        frontStage.addActor(hint6h);

        hint3h = new Label("   ", labelStyleHint);
        hint3h.setVisible(false);
        hint3h.setAlignment(0);
        hint3h.pack();
        hint3h.setPosition(posXHint3h, posYHint3h);
        frontStage.addActor(hint3h);

        hint12h = new Label("   ", labelStyleHint);
        hint12h.setVisible(false);
        hint12h.setAlignment(0);
        hint12h.pack();
        hint12h.setPosition(posXHint12h, posYHint12h);
        frontStage.addActor(hint12h);

        hint9h = new Label("   ", labelStyleHint);
        hint9h.setVisible(false);
        hint9h.setAlignment(0);
        hint9h.pack();
        hint9h.setPosition(posXHint9h, posYHint9h);
        frontStage.addActor(hint9h);


        tableChi12h = new Table();
        tableChi12h.setTransform(true);
        // Transform must be on for the scale set below to apply to the table's children; the
        // origin at the virtual screen centre makes later scaling grow from the middle of the
        // screen.
        tableChi12h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        // Scale 0 keeps the table invisible until something scales it up.
        tableChi12h.setScale(0f);
        frontStage.addActor(tableChi12h);

        tableChi3h = new Table();
        tableChi3h.setTransform(true);
        tableChi3h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi3h.setScale(0f);
        frontStage.addActor(tableChi3h);

        tableChi6h = new Table();
        tableChi6h.setTransform(true);
        tableChi6h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi6h.setScale(0f);
        frontStage.addActor(tableChi6h);

        tableChi9h = new Table();
        tableChi9h.setTransform(true);
        tableChi9h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi9h.setScale(0f);
        frontStage.addActor(tableChi9h);

        NinePatch patch = loader.assignPatch("white_patch");
        patch.setTopHeight(4);
        patch.setBottomHeight(4);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);

        labelStyle.font = FontFactory.getFont22();
        // Dark grey text so it reads on the white patch.
        labelStyle.fontColor = new Color(25f / 255f, 25f / 255f, 25f / 255f, 1);

        numberChi6h = new Label("   ", labelStyle);
        numberChi6h.setAlignment(0);
        numberChi6h.pack();
        // Added with addActor rather than add, so the table's cell layout does not place this
        // label; it keeps its own position inside the table.
        tableChi6h.addActor(numberChi6h);

        numberChi3h = new Label("   ", labelStyle);
        numberChi3h.setAlignment(0);
        numberChi3h.pack();
        tableChi3h.addActor(numberChi3h);

        numberChi12h = new Label("   ", labelStyle);
        numberChi12h.setAlignment(0);
        numberChi12h.pack();
        tableChi12h.addActor(numberChi12h);

        numberChi9h = new Label("   ", labelStyle);
        numberChi9h.setAlignment(0);
        numberChi9h.pack();
        tableChi9h.addActor(numberChi9h);


        hintChi1 = new Label("   ", labelStyleHint);
        hintChi1.setVisible(false);
        hintChi1.setAlignment(0);
        hintChi1.pack();
        // Position is the bottom-left corner, so subtracting the height puts the label's top edge
        // at posYHintChi.
        hintChi1.setPosition(posXHintChi1, posYHintChi - hintChi1.getHeight());
        backStage.addActor(hintChi1);

        hintChi2 = new Label("   ", labelStyleHint);
        hintChi2.setVisible(false);
        hintChi2.setAlignment(0);
        hintChi2.pack();
        hintChi2.setPosition(posXHintChi2, posYHintChi - hintChi2.getHeight());
        backStage.addActor(hintChi2);

        hintChi3 = new Label("   ", labelStyleHint);
        hintChi3.setVisible(false);
        hintChi3.setAlignment(0);
        hintChi3.pack();
        hintChi3.setPosition(posXHintChi3, posYHintChi - hintChi3.getHeight());
        backStage.addActor(hintChi3);

        hintBinhlung = new Label(" Binh l\u1ee7ng ", labelStyleHint);
        hintBinhlung.setVisible(false);
        hintBinhlung.setAlignment(0);
        hintBinhlung.pack();
        hintBinhlung.setPosition(posXHintBinhlung, posYHintChi - hintBinhlung.getHeight());
        backStage.addActor(hintBinhlung);
    }

    /**
     * Builds every widget of the table. Actors added later draw above and are hit before earlier
     * ones, so the control bar sits over the board table.
     */
    private void _initUI() {
        backStage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // A scale above zero counts as open. clearActions stops any running open animation
                // before the close starts.
                if (backOptionsTable.getScaleX() > 0) {
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }

                if (chatBoard.getScaleX() > 0) {
                    chatBoard.clearActions();
                    chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }

                // Returning false leaves the touch unclaimed, so this listener gets no drag or up
                // events for it.
                return false;
            }
        });

        initReadyLabels();

        new TextButtonStyle();

        Label.LabelStyle tableTemp = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("MẬU BINH", tableTemp);
        gameTitle.setPosition(40, 55);
        backStage.addActor(gameTitle);

        tableTemp = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 0.3f));
        dangxemLabel = new Label("Đang xem...", tableTemp);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);

        //quân bài
        rectangeTable = new Table();
        rectangeTable.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        rectangeTable.setTransform(true);
        backStage.addActor(rectangeTable);

        rectangeImage = new StretchImage(loader.assignPatch("marquee"));
        rectangeImage.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                // Returning true claims the touch, so the full-screen overlay keeps it from
                // reaching actors beneath.
                return true;
            }
        });

        rectangeImage.setWidth(Game.VIRTUAL_WIDTH);
        rectangeImage.setHeight(Game.VIRTUAL_HEIGHT);

        TextureRegion textureRegion = loader.assignRegion("board_maubinh");

        Image BGChi1 = new Image(new TextureRegionDrawable(textureRegion));
        // The rows sit at y 321, 213 and 101, top to bottom; 21/22 shrinks each to about 95%
        // height so neighbouring rows keep a gap.
        BGChi1.setScaleY(21f / 22f);
        BGChi1.setScaleX(0.975f);
        // The board is scaled by 0.975 from its left edge but centred with a 0.98 factor plus 4
        // px. For a 400 px region it draws 390 px wide from W/2 - 192 to W/2 + 198.
        BGChi1.setPosition(Game.VIRTUAL_WIDTH / 2 - 0.98f * BGChi1.getWidth() / 2 + 4, 321);
        rectangeTable.addActor(BGChi1);
        Image BGChi2 = new Image(new TextureRegionDrawable(textureRegion));
        BGChi2.setScaleY(21f / 22f);
        BGChi2.setScaleX(0.975f);
        BGChi2.setPosition(Game.VIRTUAL_WIDTH / 2 - 0.98f * BGChi2.getWidth() / 2 + 4, 213);
        rectangeTable.addActor(BGChi2);
        Image BGChi3 = new Image(new TextureRegionDrawable(textureRegion));
        BGChi3.setScaleX(0.62f);
        BGChi3.setScaleY(21f / 22f);
        // The bottom row is narrower. For a 400 px region it draws 248 px wide from W/2 - 120 to
        // W/2 + 128.
        BGChi3.setPosition(Game.VIRTUAL_WIDTH / 2 - BGChi3.getWidth() * 0.6f / 2, 101);
        rectangeTable.addActor(BGChi3);

        // The boards stay hidden until Binh lại shows them.
        rectangeTable.setVisible(false);

        // The overlay is added last, so it draws above the three boards and takes touches on the
        // table.
        rectangeTable.addActor(rectangeImage);

        createSortTimeBoard();

        createLayerHint();

        TextureRegion bgUpControlRegion = loader.assignRegion("background_control");
        bgButtonControl = new Image(new TextureRegionDrawable(bgUpControlRegion));
        // Scaling from x origin 0 stretches the bar rightward while keeping it at the left edge. A
        // 640 px region at 1.25 covers 800 px.
        bgButtonControl.setOriginX(0);
        bgButtonControl.setScaleX(125f / 100);
        // Only X is scaled, so the unscaled height keeps the bar flush with the top edge.
        bgButtonControl.setPosition(0, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight());
        backStage.addActor(bgButtonControl);

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.font = FontFactory.getFont22();
        buttonStyle.fontColor = new Color(1, 1, 1, 1);

        buttonDoichi = new TextButton("Đổi chi", buttonStyle);
        buttonDoichi.setBounds(0, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonDoichi.getLabelCell().padBottom(10);
        backStage.addActor(buttonDoichi);
        buttonDoichi.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                // The press dims the button to alpha 0.4, and touchUp restores full alpha.
                buttonDoichi.setColor(buttonDoichi.getColor().r, buttonDoichi.getColor().g, buttonDoichi.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonDoichi.setColor(buttonDoichi.getColor().r, buttonDoichi.getColor().g, buttonDoichi.getColor().b, 1);
                if (!buttonDoichi.isDisabled()) {
                    // The swap flag is left for cardHandleSystem to act on. It does nothing while
                    // that field is null.
                    if (cardHandleSystem != null)
                        cardHandleSystem.swap = true;
                }
            }
        });

        buttonSortDone = new TextButton("Xong", buttonStyle);
        buttonSortDone.setBounds(400, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonSortDone.getLabelCell().padBottom(10);
        backStage.addActor(buttonSortDone);
        buttonSortDone.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortDone.setColor(buttonSortDone.getColor().r, buttonSortDone.getColor().g, buttonSortDone.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortDone.setColor(buttonSortDone.getColor().r, buttonSortDone.getColor().g, buttonSortDone.getColor().b, 1);

                // Disabling first means a second release cannot send the show-cards request twice.
                if (!buttonSortDone.isDisabled()) {
                    buttonSortDone.setDisabled(true);

                    turnOffButton(buttonSortDone);
                    turnOffButton(buttonSortAuto);
                    turnOffButton(buttonBao);
                    turnOffButton(buttonDoichi);
                    turnOnButton(buttonSortAgain);

                    bgButtonSortAgain.setVisible(true);
                    bgButtonControl.setVisible(false);

                    // Flags are cleared before the request is sent. Argument 0 means a normal
                    // finish; the Bao path sends 1.
                    isSendRequestShowCard = false;
                    isSorting = false;
                    isTouchBaoButton = false;

                    rectangeTable.setVisible(false);
                    // This slides the timer board down to y -40. Binh lại moves it back to
                    // -VIRTUAL_HEIGHT/2 + 20.
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -40, 0.6f, Interpolation.swing));

                    sendRequestShowCards(0);
                    createCardWhenSortDone(0);
                }
            }
        });

        buttonBao = new Button(new TextureRegionDrawable(loader.assignRegion("BTN_Bao_MB")));
        buttonBao.setPosition(620, Game.VIRTUAL_HEIGHT - 80);
        backStage.addActor(buttonBao);
        buttonBao.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                buttonBao.setColor(buttonBao.getColor().r, buttonBao.getColor().g, buttonBao.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonBao.setColor(buttonBao.getColor().r, buttonBao.getColor().g, buttonBao.getColor().b, 1);
                if (!buttonBao.isDisabled()) {
                    buttonBao.setDisabled(true);

                    turnOffButton(buttonSortDone);
                    turnOffButton(buttonDoichi);
                    turnOffButton(buttonSortAuto);
                    turnOffButton(buttonBao);
                    turnOnButton(buttonSortAgain);
                    isTouchBaoButton = true;

                    bgButtonSortAgain.setVisible(true);
                    bgButtonControl.setVisible(false);

                    isSendRequestShowCard = false;
                    isSorting = false;

                    rectangeTable.setVisible(false);
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -40, 0.6f, Interpolation.swing));

                    sendRequestShowCards(1);
                    createCardWhenBao();
                }
            }
        });

        buttonSortAuto = new TextButton("Tự động binh", buttonStyle);
        buttonSortAuto.setBounds(200, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonSortAuto.getLabelCell().padBottom(10);
        backStage.addActor(buttonSortAuto);
        buttonSortAuto.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortAuto.setColor(buttonSortAuto.getColor().r, buttonSortAuto.getColor().g, buttonSortAuto.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortAuto.setColor(buttonSortAuto.getColor().r, buttonSortAuto.getColor().g, buttonSortAuto.getColor().b, 1);

                // This is gated on Xong's disabled state, not its own, so auto-sort works only
                // while the hand is still being arranged.
                if (!buttonSortDone.isDisabled()) {
                    List<Integer> sortCard = null;
                    // The counter advances before the mod test, so presses 1, 2, 3, 4 give
                    // priority, straight, dealt order, then priority again.
                    countSort++;
                    // cycles between the dealt order, priority sort and straight sort
                    if (countSort % 3 == 0) {
                        sort(listDealCard);
                        sendRequetSort(listDealCard);
                    } else if (countSort % 3 == 1) {
                        // sortCardsWithPriority takes an int array, so the list is copied element
                        // by element first.
                        List<Integer> preSort = cardHandleSystem.getListCards();
                        int[] cardArr = new int[preSort.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = preSort.get(i);
                        }

                        sortCard = sortCardsWithPriority(cardArr);
                        sort(sortCard);
                        sendRequetSort(sortCard);
                    } else {
                        List<Integer> preSort = cardHandleSystem.getListCards();
                        // If comparator is null, Collections.sort falls back to the natural
                        // Integer order.
                        Collections.sort(preSort, comparator);

                        int[] cardArr = new int[preSort.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = preSort.get(i);
                        }

                        sortCard = sortCardsWithStraight(cardArr);
                        sort(sortCard);
                        sendRequetSort(sortCard);
                    }
                }

            }
        });

        // All arranging controls start off and the control bar hidden until a hand is being
        // sorted.
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonBao);

        bgButtonControl.setVisible(false);

        TextureRegion bgDownControlRegion = loader.assignRegion("cell_control");
        bgButtonSortAgain = new Image(new TextureRegionDrawable(bgDownControlRegion));
        bgButtonSortAgain.setOriginX(0);
        bgButtonSortAgain.setScaleX(11f / 10);
        bgButtonSortAgain.setPosition(0, Game.VIRTUAL_HEIGHT - bgButtonSortAgain.getHeight());
        bgButtonSortAgain.setVisible(false);
        backStage.addActor(bgButtonSortAgain);

        buttonSortAgain = new TextButton("Binh lại", buttonStyle);
        buttonSortAgain.setBounds(0, Game.VIRTUAL_HEIGHT - bgButtonSortAgain.getHeight(), 90, 60);
        buttonSortAgain.getLabelCell().padBottom(10);

        backStage.addActor(buttonSortAgain);
        buttonSortAgain.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortAgain.setColor(buttonSortAgain.getColor().r, buttonSortAgain.getColor().g, buttonSortAgain.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortAgain.setColor(buttonSortAgain.getColor().r, buttonSortAgain.getColor().g, buttonSortAgain.getColor().b, 1);

                if (!buttonSortAgain.isDisabled()) {

                    isSendRequestShowCard = true;
                    isSorting = true;

                    buttonSortAgain.setDisabled(true);
                    turnOnButton(buttonSortDone);
                    turnOnButton(buttonSortAuto);
                    turnOnButton(buttonDoichi);
                    // Bao is re-enabled only when setSpecial is nonzero.
                    if (setSpecial != 0) turnOnButton(buttonBao);

                    turnOffButton(buttonSortAgain);

                    bgButtonSortAgain.setVisible(false);
                    bgButtonControl.setVisible(true);

                    SFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("seat", seat);
                    // The server is told about the re-sort before the cards are rebuilt and the
                    // board table is shown again.
                    connector.sendUDP("game.sort_again", sfsObject, false);
                    createCardWhenSortAgain();

                    rectangeTable.setVisible(true);
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -Game.VIRTUAL_HEIGHT / 2.0f + 20, 0.4f, Interpolation.swing));
                }
            }
        });
        turnOffButton(buttonSortAgain);

        TextureRegion chosseboard = loader.assignRegion("seatdown");
        seat12h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat12h.setPosition(372, 14);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // A negative seat means the player is not seated, so a seat can only be chosen
                // once; a seated player gets the invalid-action toast instead.
                if (seat < 0) {

                    int newSeat = 2;

                    if (oldSeat >= 0) {
                        // Seat buttons pick an index relative to the previous seat: 6h adds 0, 3h
                        // adds 1, 12h adds 2, 9h adds 3, mod 4. For example, oldSeat 1 and a tap
                        // on 12h gives (1 + 2) % 4 = 3. With no previous seat the fixed indices 0
                        // to 3 are used.
                        newSeat = (oldSeat + 2) % 4;
                    }

                    // All four seat buttons are hidden before choiceSeat, so a second tap cannot
                    // pick another seat.
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat12h);

        seat3h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat3h.setPosition(705, 220);
        seat3h.setVisible(false);
        seat3h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {

                    int newSeat = 1;
                    if (oldSeat >= 0) {
                        newSeat = (oldSeat + 1) % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }

            }
        });
        backStage.addActor(seat3h);

        seat6h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat6h.setPosition(372, 405);
        seat6h.setVisible(false);
        seat6h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    int newSeat = 0;
                    if (oldSeat >= 0) {
                        newSeat = oldSeat % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat6h);

        seat9h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat9h.setPosition(33, 220);
        seat9h.setVisible(false);
        seat9h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    int newSeat = 3;
                    if (oldSeat >= 0) {
                        newSeat = (oldSeat + 3) % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat9h);

        TextureRegion earnbutton = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(earnbutton), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2, 150);
        startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown is what makes touchUp get called for this press.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                SFSObject sfsObject = new SFSObject();
                sfsObject.putInt("seat", seat);
                connector.sendUDP("game.ready", sfsObject, false);
                startButton.setVisible(false);
            }
        });
        startButton.setVisible(false);
        // It lives on frontStage, so it draws above everything on backStage.
        frontStage.addActor(startButton);

        earnbutton = loader.assignRegion("button_quit_up");
        Button quitButton = new Button(new TextureRegionDrawable(earnbutton), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                onBackPressed();
            }
        });
        backStage.addActor(quitButton);

        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        TextureRegion regionWaiting = loader.assignRegion("watting_text");
        waitingImage = new Image(regionWaiting);
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - regionWaiting.getRegionWidth()) / 2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        regionWaiting = loader.assignRegion("begin_text");
        beginImage = new Image(regionWaiting);
        beginImage.setPosition((Game.VIRTUAL_WIDTH - regionWaiting.getRegionWidth()) / 2, 300);
        beginImage.setVisible(false);
        backStage.addActor(beginImage);


        initBackOptions();

        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(570, 2);
        backStage.addActor(chatBoxImage);

        TextureRegion buttonChatRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(buttonChatRegion), null);
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button starts a press; other buttons return false and get no
                // touchUp.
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
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
        });
        backStage.addActor(chatButton);

        // The atlas must already be loaded, since AssetManager.get throws for an asset it does not
        // hold.
        Array<TextureAtlas.AtlasRegion> clockRegionArray = ((TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack")).findRegions("big_numbers");
        clock = new Clock(400, 226, clockRegionArray);
        
        initChat();
        
        initUserInfoBoard();
    }

    /**
     * Number of player positions at the table.
     */
    private static final int MAX_SEATS = 4;

    /**
     * Total duration of the message slide-out animation.
     */
    private static final float MESSAGE_ANIMATION_DURATION = 0.5f;

    /**
     * Delay in seconds before the next queued message scrolls into view.
     */
    private static final float MESSAGE_DELAY_PREVIEW = 3f;

    /**
     * Maximum total height of the chat message list area.
     */
    private static final float MESSAGES_AREA_MAX_HEIGHT = 260f;

    /**
     * Maximum total width of the chat message list area.
     */
    private static final float MESSAGES_AREA_MAX_WIDTH = 510f;

    /**
     * Vertical gap between the top of the chat board and below messages area.
     */
    private static final float MESSAGES_AREA_PADDING_TOP = 50f;

    /**
     * Horizontal padding used to offset message texts.
     */
    private static final float MESSAGE_PADDING_LEFT = 5;

    /**
     * Vertical padding used to offset message rows.
     */
    private static final float MESSAGE_ROW_PADDING = 5;

    /**
     * Horizontal text field size.
     */
    private static final float TEXT_FIELD_WIDTH = 420;

    /**
     * Vertical text field size.
     */
    private static final float TEXT_FIELD_HEIGHT = 40;

    /**
     * Builds the pop-up menu with stand up, back to room choice and close. It starts at scale 0,
     * so it is hidden until something scales it up.
     */
    private void initBackOptions() {
        backOptionsTable = new Table();
        // Consumes every touchDown on the menu, so a touch on it never reaches frontStage's later
        // siblings in the input multiplexer.
        backOptionsTable.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        // Transform must be on, or the scale actions used to show and hide the menu have no
        // visible effect on its children.
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);

        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);
        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;
        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 10, 200, 65);
        // Stand up starts disabled. The disabled check in the click handler then keeps the request
        // from being sent.
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled()) {
                    // Disabled before sending, so repeated clicks send game.stand_up only once.
                    turnOffButton(standupButton);
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));

            }

        });
        backOptionsTable.addActor(standupButton);

        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 65, 200, 65);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // Negative seat and waitingSeat mean the player is neither seated nor waiting,
                    // so the room is left locally without asking the server.
                    if (seat < 0 && waitingSeat < 0) {
                        parent.changeState("ChoiceRoomState");
                    } else {
                        turnOffButton(backButton);
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.delay(1f),
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }

        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 130, 200, 65);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        backOptionsTable.setScale(0);

        frontStage.addActor(backOptionsTable);

    }

    /**
     * Builds the chat board with history, input field, send and close buttons. It starts at scale
     * 0 and is shown by scaling it up.
     */
    private void initChat() {

        chatBoard = new Table();
        // Swallows touches on the board so they do not fall through to the game table below.
        chatBoard.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        TextureRegion region = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(region), null);

        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);

        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button is accepted. Returning true is what makes touchUp arrive,
                // and it arrives even if the pointer was dragged off the button.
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
                chatBoard.addAction(Actions.parallel(
                        Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });

        chatBoard.addActor(closeButton);

        region = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(region), null);

        sendButton.setPosition(585 - sendButton.getWidth() - 5,
                342 - sendButton.getHeight() - 5);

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
                // Whitespace-only text is not sent, but the field is still cleared and the
                // keyboard flushed. Text that is sent is not trimmed.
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
        chatField.setBounds(MESSAGE_PADDING_LEFT * 5, 288, TEXT_FIELD_WIDTH,
                TEXT_FIELD_HEIGHT);

        parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
        parent.getVirtualKeyboard().setDoneListener(
                new VirtualKeyboard.OnDoneListener() {
                    @Override
                    public void done() {
                        String message = chatField.getText();
                        if (message.trim().length() > 0) {
                            connector.sendChatMessage(chatField.getText(),
                                    Info.USER_NAME);
                        }
                        chatField.setText("");
                        parent.getVirtualKeyboard().clear();
                    }
                });
        chatBoard.addActor(chatField);
        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
        });

        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);

        // Scaling pivots on this point, so the board grows out of and shrinks into its lower right
        // area.
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);

    }

    /**
     * Creates one hidden "ready" label per seat. Both a label and the container must be made
     * visible for it to show.
     */
    private void initReadyLabels() {
        readyContainer = new Table();
        backStage.addActor(readyContainer);

        NinePatch patch = loader.assignPatch("white_patch");
        patch.setTopHeight(MESSAGE_ROW_PADDING);
        patch.setBottomHeight(MESSAGE_ROW_PADDING);
        patch.setLeftWidth(MESSAGE_PADDING_LEFT);
        patch.setRightWidth(MESSAGE_PADDING_LEFT);

        Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont18(), Color.BLACK);
        style.background = new NinePatchDrawable(patch);

        readyLabels = new Label[MAX_SEATS];
        for (int i = 0; i < readyLabels.length; i++) {
            readyLabels[i] = new Label("Sẵn sàng", style);
            readyLabels[i].setVisible(false);
            readyContainer.addActor(readyLabels[i]);
        }
        readyContainer.setVisible(false);
    }


    private void _initWorld() {

        // Systems added without the passive flag run on each world process. Those added with true
        // are passive in Artemis and must be processed by hand.
        world.setSystem(new MaubinhCardTweeningSystem());
        world.setSystem(new MaubinhDealCardTweeningSystem());

        world.setSystem(new MaubinhPositionTweeningSystem());

        zIndexCardHandlerSystem = world.setSystem(new MaubinhZIndexCardHandlerSystem());
        world.setSystem(new ExpiringSystem());
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new MaubinhExpiringSystem());
        world.setSystem(new PokerAnimationTweeningSystem());

        cardHandleSystem = world.setSystem(new MaubinhTouchedCardHandlerSystem(
                parent.getCamera(), parent.getViewPort()));
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));

        cardRenderSystem = world.setSystem(new MaubinhCardRenderSystem(), true);
        dealCardRenderSystem = world.setSystem(new MaubinhDealCardRenderSystem(), true);
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new MaubinhUserRenderSystem(
                ((Casino) parent).getShaderManager(),
                parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent
                .getCamera(), parent.getViewPort(), this));

        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);

        // Resources are assigned only after initialize. Each atlas must already be loaded, because
        // AssetManager.get throws for an asset that is not loaded.
        world.initialize();

        AssetManager assetManager = parent.getAssetManager();
        cardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        dealCardRenderSystem.assignResource(assetManager.get("data/casino/cards.pack", TextureAtlas.class));
        sceneRenderSystem.assignResource(assetManager.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(assetManager.get("data/casino/user.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(assetManager.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(assetManager.get("data/casino/numbers.pack", TextureAtlas.class));

        // Info.RoomVip picks the VIP table art. Position and layer are the same either way.
        if (Info.RoomVip) {
            EntityFactory.createSprite(world, 100, 80, "table1_vip",
                    Sprite.Layer.ACTORS_1, 0).addToWorld();
        } else {
            EntityFactory.createSprite(world, 100, 80, "table1",
                    Sprite.Layer.ACTORS_1, 0).addToWorld();
        }


        EntityFactory.createSprite(world, 25, 5, "info_back",
                Sprite.Layer.ACTORS_1, 0).addToWorld();

        createSeats();

    }

    /**
     * The seats array must already hold at least MAX_SEATS slots. The four chairs are rotated 0,
     * -90, 180 and 90 degrees to face the table from each side.
     */
    private void createSeats() {
        seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
        seats[0].addToWorld();
        seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
        seats[1].addToWorld();
        seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
        seats[2].addToWorld();
        seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
        seats[3].addToWorld();
    }

    private void _initInputProcessor() {
        // Order is priority: keyboard, then pop-ups on frontStage, then users, cards and
        // backStage. The first processor that handles an event stops it there.
        InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(),
                frontStage, userHandlerSystem, cardHandleSystem, backStage);
        Gdx.input.setInputProcessor(inputs);


    }

    @Override
    protected void onResume() {

    }


    @Override
    protected void onUpdate(float deltaT) {

        // While two or more messages are queued, all of them slide down 30 px at once. The head is
        // then dropped, and a 3 s pause follows before the next slide.
        if (messageQueue.size() > 1) {
            if (delayPreviewMessage <= 0) {
                // Speed is 30 / 0.5 = 60 px per second.
                float v = messageDistance / MESSAGE_ANIMATION_DURATION;
                time += deltaT;
                if (time >= MESSAGE_ANIMATION_DURATION) {
                    // Trims the last step so the slide totals exactly 30 px. For example, time
                    // going from 0.45 to 0.52 with deltaT 0.07 gives deltaT 0.05, which is 3 px.
                    deltaT = deltaT
                            + (MESSAGE_ANIMATION_DURATION - time);
                    delayPreviewMessage = MESSAGE_DELAY_PREVIEW;
                    messageQueue.remove(0);
                    time = 0;
                }

                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= v * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }


        } else {
            // With fewer than two queued, the pause resets, so a newly queued second message
            // starts sliding at once.
            delayPreviewMessage = 0;
        }

        // Alpha is 0 while the board is closed, so messages wait in newMessages until it is fully
        // faded back in.
        if (newMessages.size() > 0
                && chatBoard.getColor().a == 1) {
            // enter new message
            messages.insertElementAt(newMessages.remove(0),
                    0);
            // The whole list is rebuilt each time a message arrives. The blank first row is a
            // spacer above the newest message.
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(
                    FontFactory.getFont15(), new Color(0.007843138f,
                    0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(
                    FontFactory.getFont15(), Color.WHITE);
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for (Message message : messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);
                messageContainer.add(sLabel).left()
                        .padBottom(MESSAGE_ROW_PADDING);
                messageContainer.add(cLabel).padLeft(MESSAGE_PADDING_LEFT).left()
                        .padBottom(MESSAGE_ROW_PADDING);
                messageContainer.row();
            }
            messageContainer.pack();
            // The scroll pane fits its content up to 510 x 260. The top edge always lands at y =
            // 270, for example height 260 gives y = 10.
            messageScroll.setWidth(Math.min(MESSAGES_AREA_MAX_WIDTH, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(MESSAGES_AREA_MAX_HEIGHT, messageContainer.getHeight()));
            messageScroll.setPosition(MESSAGE_PADDING_LEFT * 4f, 320f - messageScroll.getHeight() - MESSAGES_AREA_PADDING_TOP);
        }

        if (dealerTime >= 0) {
            float preTime = dealerTime;
            dealerTime += deltaT;
            // The deal sound plays each time the tenths digit changes, about ten times a second.
            // For example, 0.08 to 0.12 triggers it.
            if ((int) (10 * preTime) != (int) (10 * dealerTime)) {
                if (Config.SOUND) {
                    dealCardSound.play();
                }
            }

        }

        // Past 1 s the timer gets deltaT twice per frame, so the 0.6 s left before 1.6 takes about
        // 0.3 s. The deal sound is also stopped every frame here.
        if (dealerTime > 1f) {
            dealerTime += deltaT;
            dealCardSound.stop();
        }

        // The start sound plays once, and -1 returns the dealer timer to idle.
        if (dealerTime > 1.6f) {
            if (Config.SOUND) {
                startSound.play();
            }
            dealerTime = -1;
        }

        // The three compare sounds are staggered at 0.2, 5.2 and 10.2 s after their timers start.
        // Each fires once and then goes idle.
        if (compareTime1 >= 0) {
            compareTime1 += deltaT;
        }
        if (compareTime1 > 0.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime1 = -1;
        }
        if (compareTime2 >= 0) {
            compareTime2 += deltaT;
        }
        if (compareTime2 > 5.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime2 = -1;
        }

        if (compareTime3 >= 0) {
            compareTime3 += deltaT;
        }
        if (compareTime3 > 10.2f) {
            if (Config.SOUND) {
                compareSound.play();
            }
            compareTime3 = -1;
        }

        if (sumaryTime >= 0) {
            sumaryTime += deltaT;
        }
        // The summary sound waits 20.5 s when isShowA is set and 15.5 s otherwise. Values 1 to 4
        // pick lose, win, binhlung or maubinh. Any other value just stops the timer silently.
        if (isShowA) {
            if (sumaryTime > 20.5f) {
                sumaryTime = -1;
                if (kindSumarySound == 1) {
                    if (Config.SOUND) {
                        loseSound.play();
                    }
                } else if (kindSumarySound == 2) {
                    if (Config.SOUND) {
                        winSound.play();
                    }
                } else if (kindSumarySound == 3) {
                    if (Config.SOUND) {
                        binhlungSound.play();
                    }
                } else if (kindSumarySound == 4) {
                    if (Config.SOUND) {
                        maubinhSound.play();
                    }
                }
            }

        } else {
            if (sumaryTime > 15.5f) {
                sumaryTime = -1;
                if (kindSumarySound == 1) {
                    if (Config.SOUND) {
                        loseSound.play();
                    }
                } else if (kindSumarySound == 2) {
                    if (Config.SOUND) {
                        winSound.play();
                    }
                } else if (kindSumarySound == 3) {
                    if (Config.SOUND) {
                        binhlungSound.play();
                    }
                } else if (kindSumarySound == 4) {
                    if (Config.SOUND) {
                        maubinhSound.play();
                    }
                }
            }
        }

        clock.update(deltaT);
    }

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {
            playing = params.getBool("is_playing");
            host = params.getInt("host_id");
            fee = params.getInt("table_fee");
            tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(fee));
            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            ISFSObject matchInfo = params.getSFSObject("match_info");
            ISFSArray listPlayers = params.getSFSArray("list_players");
            seat6h.setVisible(true);
            seat3h.setVisible(true);
            seat12h.setVisible(true);
            seat9h.setVisible(true);
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                createNewPlayer(nick, id, avatar, money, seat, state, false);
                if (state == 3) {
                    showReadyState(seat, 1);
                }
            }
            readyContainer.setVisible(!playing);
            // The table holds four players, so any smaller count invites the viewer to sit down.
            if (listPlayers.size() < 4) {
                toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // A negative host_id is skipped before users is indexed.
            if (host >= 0 && users[host] != null) {
                users[host].getComponent(User.class).isHost = true;
            }
            if (matchInfo != null) {
                int gameState = matchInfo.getInt("game_state");
                long timeWait = matchInfo.getLong("time_wait");
                clock.setVisible(true);
                // time_wait is in milliseconds, truncated to whole seconds: 14500 gives 14.
                clock.setDuration((int) (timeWait / 1000));
                clock.start();
                ISFSArray listStateInfo = matchInfo.getSFSArray("state_info");
                for (int i = 0; i < listStateInfo.size(); i++) {
                    ISFSObject stateInfo = listStateInfo.getSFSObject(i);
                    int seat = stateInfo.getInt("seat");
                    int playState = stateInfo.getInt("play_state");
                    // Game state 0 maps play_state 0 to SORTING and 2 to SORT_DONE. Other play
                    // states leave the action alone. Game state 1 resets it to DEFAULT. Only users
                    // already PLAYING are touched.
                    if (gameState == 0) {
                        if (users[seat] != null && users[seat].getComponent(User.class).state == User.State.PLAYING) {
                            if (playState == 0) {
                                users[seat].getComponent(User.class).action = User.Action.SORTING;
                            } else if (playState == 2) {
                                users[seat].getComponent(User.class).action = User.Action.SORT_DONE;
                            }
                        }
                    } else if (gameState == 1) {
                        if (users[seat] != null && users[seat].getComponent(User.class).state == User.State.PLAYING) {
                            users[seat].getComponent(User.class).action = User.Action.DEFAULT;
                        }
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");
            int seat = params.getInt("seat");
            // A granted seat is confirmed by sending player_seat for the same seat.
            if (canSeat == 1) {
                ISFSObject p = new SFSObject();
                p.putInt("seat", seat);
                connector.sendUDP("game.player_seat", p, false);
            } else {
                String des = params.getUtfString("des");
                // On refusal, seat buttons are shown again in this order: seats 0 to 3 map to 6h,
                // 3h, 12h and 9h.
                if (seats[0] != null) {
                    seat6h.setVisible(true);
                }
                if (seats[1] != null) {
                    seat3h.setVisible(true);
                }
                if (seats[2] != null) {
                    seat12h.setVisible(true);
                }
                if (seats[3] != null) {
                    seat9h.setVisible(true);
                }
                toast(des);
            }
        } else if (cmd.equals("player_seat")) {
            host = params.getInt("host_id");
            int canSeat = params.getInt("can_seat");
            if (canSeat == 1) {
                int state = params.getInt("state");
                int seat = params.getInt("seat");
                // During a match the new seat is kept in waitingSeat and this.seat is left as it
                // was. Because of this, player_leave must check both fields.
                if (playing) {
                    waitingSeat = seat;
                } else {
                    this.seat = seat;
                }
                long money = params.getLong("total_money");
                createNewPlayer(name, id, avatarUrl, money, seat, state, false);
                if (host == seat) {
                    users[seat].getComponent(User.class).isHost = true;
                }
                seat6h.setVisible(false);
                seat3h.setVisible(false);
                seat12h.setVisible(false);
                seat9h.setVisible(false);
                dangxemLabel.setVisible(false);
                turnOnButton(standupButton);
                if (playing) {
                    waitingImage.setVisible(true);
                } else {
                    reseating();
                    waitingImage.setVisible(false);
                }
                // The lock button is offered only to the host, and only between matches.
                if (!playing && this.seat >= 0 && this.seat == this.host) {
                    showLockButton(true);
                } else {
                    showLockButton(false);
                }
                if (!playing && this.seat >= 0) {
                    showInviteButton(true);
                }
            }
        } else if (cmd.equals("new_player")) {
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, false);
            // The start button appears only for the host between matches, once at least two seats
            // are occupied.
            if (!playing && host >= 0 && host == seat) {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                if (numberRemain > 1) {
                    startButton.setVisible(true);
                }
            }
        } else if (cmd.equals("deal_card")) {
            readyContainer.setVisible(false);
            playing = true;
            // The quit penalty flag is raised while cards are out and lowered once finish_match
            // arrives.
            isQuitPenalty = true;
            beginImage.setVisible(false);
            startButton.setVisible(false);
            showInviteButton(false);
            showLockButton(false);
            clock.stop();
            dealerTime = 0;
            movePlayerToPlayingSeat();
            List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
            // The division is done in int before the float assignment, so fractions of a second
            // are dropped: 29999 ms becomes 29.
            sortTime = (params.getInt("sort_time") / 1000);
            listDealCard = swapList(listCards);
            countSort = 0;
            dealCards(listDealCard);
            // Every occupied seat starts sorting, whether or not this client is seated.
            for (int i = 0; i < 4; i++) {
                if (users[i] != null && users[i].getComponent(User.class) != null) {
                    users[i].getComponent(User.class).action = User.Action.SORTING;
                }
            }
            // Sorting controls and the sort timer board are shown only to a seated client.
            if (seat != -1) {
                bgButtonSortAgain.setVisible(false);
                bgButtonControl.setVisible(true);
                turnOnButton(buttonSortDone);
                turnOnButton(buttonDoichi);
                turnOnButton(buttonSortAuto);
                turnOffButton(buttonSortAgain);
                isSendRequestShowCard = true;
                isShowHintOfMine = true;
                isSorting = true;
                timeDelayHintOfMine = 0f;
                // The timer board fades in over one second, after a one-second delay.
                layerSortTimeBoard.addAction(
                        Actions.sequence(
                                Actions.delay(1),
                                Actions.alpha(1.0f, 1.0f, Interpolation.fade)
                        )
                );
                layerSortTimeBoard.setPosition(0, -Game.VIRTUAL_HEIGHT / 2.0f + 20);
                rectangeTable.setVisible(true);
            }
        } else if (cmd.equals("finish_match")) {
            isQuitPenalty = false;
            timeDelayUpdateMoneyUnderAvar = 0;
            isDelayUpdateMoneyUnderAvar = true;
            rectangeTable.setVisible(false);
            isShowNumberChiCenter = false;
            // Row layout per seat: slots 0 to 2 hold the three chi counts, 3 the ace count and 4
            // the signed total. The array must be at least 4 by 5.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    numberChiEachRound[i][j] = 0;
                }
            }
            // Set to -1 here so that only the delays set by the results below carry values for
            // this match.
            delayChi1 = delayChi2 = delayChi3 = delayChiA = delaySumary = -1;
            clock.stop();
            clock.setVisible(false);
            bgButtonSortAgain.setVisible(false);
            bgButtonControl.setVisible(false);
            turnOffButton(buttonSortAgain);
            turnOffButton(buttonSortDone);
            turnOffButton(buttonDoichi);
            turnOffButton(buttonSortAuto);
            turnOffButton(buttonBao);
            timeHint = 0;
            isShowHint = true;
            isShowHintOfMine = false;
            for (int i = 0; i < 4; i++) {
                if (users[i] != null) {
                    users[i].getComponent(User.class).action = User.Action.DEFAULT;
                }
            }
            if (layerSortTimeBoard.getColor().a == 1.0f) {
                layerSortTimeBoard.getColor().a = 0.0f;
            }
            movePlayerToPreparingSeatOther();
            for (int i = 0; i < 4; i++) {
                if (tempCards[i] != null) {
                    tempCards[i].deleteFromWorld();
                    tempCards[i] = null;
                }
                // Seats missing from game_result keep -1; each result later writes its own seat
                // number into its slot.
                seatUpdateMoneyUnderAvar[i] = -1;
            }

            if (layerSortTimeBoard.getColor().a == 1.0f) {
                layerSortTimeBoard.addAction(Actions.alpha(0.0f, 1.0f, Interpolation.fade));
            }

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    // -2 is the cleared value; only staged, non-special branches overwrite it.
                    typeHint[i][j] = -2;
                }
            }

            int countSpecial = 0;
            int sizeResults = 0;
            int sizeMoneyAPos = 0;
            List<Integer> listPlayerLeave = (List<Integer>) params.getIntArray("player_leave");
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int specialSet = result.getInt("special_set");
                int moneyA = result.getInt("money_ace");
                if (specialSet != 0) {
                    countSpecial++;
                }
                sizeResults++;
                if (moneyA > 0) {
                    sizeMoneyAPos++;
                }
            }

            // isShowA is only ever set to true in this handler, never cleared here.
            if (sizeMoneyAPos > 0) {
                isShowA = true;
            }

            // The bat/bi sap lists come only from this client's own result. They stay null when
            // the client has no seat or no result, and that null is passed to every summary call.
            List<Integer> listBatSap = null;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int seat = result.getInt("seat");
                if (this.seat >= 0 && this.seat == seat) {
                    listBatSap = (List<Integer>) result.getIntArray("list_bat_sap");
                }
            }

            List<Integer> listBiSap = null;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int seat = result.getInt("seat");
                if (this.seat >= 0 && this.seat == seat) {
                    listBiSap = (List<Integer>) result.getIntArray("list_bi_sap");
                }
            }

            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int specialSet = result.getInt("special_set");
                int seat = result.getInt("seat");
                long moneyChange = result.getLong("money_change");
                int numberchi = result.getInt("number_chi");
                boolean isLostAllBranch = result.getBool("is_lost_all_branch");
                int moneyA = result.getInt("money_ace");
                seatUpdateMoneyUnderAvar[seat] = seat;
                long totalMoney = result.getLong("total_money");
                moneyUnderAvar[seat] = totalMoney;
                // The staged, chi-by-chi reveal runs only while at least two results have no
                // special set. With 4 results and 2 special sets, 2 < 3 picks the staged path.
                // With 3 special sets, 3 < 3 fails and every hand is shown at once with short
                // delays.
                if (countSpecial < sizeResults - 1) {
                    showMoneyAndAnimAtWhenFinish(seat, moneyA, 16, 20);
                    delayShowA = 16;
                    delayChiA = 16;
                    // Integer division, so the quotient truncates: moneyA 2500 with fee 1000
                    // stores 2. A fee of 0 throws ArithmeticException here.
                    numberChiEachRound[seat][3] = (int) (moneyA / fee);
                    if (isShowA) {
                        delayTimeUpdateMoney = 21;
                    } else {
                        delayTimeUpdateMoney = 16;
                    }
                } else {
                    showMoneyAndAnimAtWhenFinish(seat, moneyA, 1, 4);
                    delayShowA = 1;
                    delayChiA = 1;
                    numberChiEachRound[seat][3] = (int) (moneyA / fee);
                    if (isShowA) {
                        delayTimeUpdateMoney = 6;
                    } else {
                        delayTimeUpdateMoney = 2;
                    }
                }
                ISFSArray branchsInfo = result.getSFSArray("branch_info");
                for (int j = 0; j < branchsInfo.size(); j++) {
                    ISFSObject branchInfo = branchsInfo.getSFSObject(j);
                    List<Integer> cards = (List<Integer>) branchInfo.getIntArray("cards");
                    int money = branchInfo.getInt("money_result");
                    int type = branchInfo.getInt("type");
                    int number = branchInfo.getInt("number_chi");
                    if (moneyA > 0) {
                        for (int k = 0; k < cards.size(); k++) {
                            // Only cards whose code is a multiple of 13 go into cardsA, and only
                            // for results with positive ace money. This handler appends to cardsA
                            // and never clears it.
                            if (cards.get(k) % 13 == 0) {
                                cardsA.add(cards.get(k));
                            }
                        }
                    }
                    if (countSpecial < sizeResults - 1) {
                        if (specialSet == 0) {
                            // In the staged path the three chi comparisons start 5 seconds apart,
                            // at 0.7, 5.7 and 10.7. The ace stage follows at 16.
                            if (j == 0) {
                                delayChi1 = 0.7f;
                                numberChiEachRound[seat][0] = number;
                            } else if (j == 1) {
                                delayChi2 = 5.7f;
                                numberChiEachRound[seat][1] = number;
                            } else if (j == 2) {
                                delayChi3 = 10.7f;
                                numberChiEachRound[seat][2] = number;
                            }
                            // This client's own staged reveal delays the move back to the
                            // preparing seat by 15. Other seats do not change this timer.
                            if (this.seat >= 0 && this.seat == seat) {
                                timeDelayMoveSeatToPreparePlay = 15;
                                isMoveSeatToPreparePlay = true;
                                if (sizeMoneyAPos > 0) {
                                    // The last argument grows by 5 when any result has ace money
                                    // (30 instead of 25). This leaves room for the extra ace
                                    // stage, which also moves the summary from 16 to 21.
                                    showCardInHand(cards, j, 30);
                                } else {
                                    showCardInHand(cards, j, 25);
                                }
                                showMoneyAndAnimationWhenFinish(money, this.seat, j);
                            } else {
                                if (sizeMoneyAPos > 0) {
                                    showOppnentCards(cards, seat, j, 30);
                                } else {
                                    showOppnentCards(cards, seat, j, 25);
                                }
                                showMoneyAndAnimationWhenFinish(money, seat, j);
                            }
                            typeHint[seat][j] = type;
                            seatTypeHint[seat] = seat;
                            seatTypeSet[seat] = specialSet;
                        } else {
                            if (this.seat >= 0 && this.seat == seat) {
                                timeDelayMoveSeatToPreparePlay = 0.1f;
                                isMoveSeatToPreparePlay = true;
                                isShowNumberChiCenter = true;
                                if (sizeMoneyAPos > 0) {
                                    showAllCardInHand(cards, j, 30);
                                } else {
                                    showAllCardInHand(cards, j, 25);
                                }
                            } else {
                                if (sizeMoneyAPos > 0) {
                                    showAllOppnentCards(cards, seat, j, 30);
                                } else {
                                    showAllOppnentCards(cards, seat, j, 25);
                                }
                            }
                            if (sizeMoneyAPos > 0) {
                                showSetSpecialText(seat, specialSet, 0, 20);
                            } else {
                                showSetSpecialText(seat, specialSet, 0, 15);
                            }
                        }
                    } else {
                        // When all hands are revealed at once, the move back to the preparing
                        // seats is due almost immediately for every seat, not only this client's.
                        timeDelayMoveSeatToPreparePlay = 0.1f;
                        isMoveSeatToPreparePlay = true;
                        if (this.seat >= 0 && this.seat == seat) {
                            if (sizeMoneyAPos > 0) {
                                showAllCardInHand(cards, j, 15);
                            } else {
                                showAllCardInHand(cards, j, 10);
                            }
                        } else {
                            if (sizeMoneyAPos > 0) {
                                showAllOppnentCards(cards, seat, j, 15);
                            } else {
                                showAllOppnentCards(cards, seat, j, 10);
                            }
                        }
                    }
                }

                // The stage timers are zeroed again for each result in the staged path.
                if (countSpecial < sizeResults - 1) {
                    compareTime1 = compareTime2 = compareTime3 = sumaryTime = sortTime = 0;
                    if (sizeMoneyAPos > 0) {
                        showSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 21, 30);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 30);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 21;
                            // The total is stored with the sign of the money change. A zero change
                            // leaves slot 4 at the 0 set at the top of this handler.
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 21;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                    } else {
                        showSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 16, 25);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 25);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 16;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 16;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                    }
                } else {
                    // In the at-once path the summary timer is fixed at 15 and sort time is
                    // cleared.
                    sumaryTime = 15;
                    sortTime = 0;
                    if (sizeMoneyAPos > 0) {
                        showAllSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 5, 15);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 15);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 5;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 5;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                        showSetSpecialText(seat, specialSet, 5, 13);
                    } else {
                        showAllSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 0, 10);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 10);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 0.5f;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 0.5f;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                        showSetSpecialText(seat, specialSet, 0, 8);
                    }
                }
                // Sound priority for this client's own result: a special set gives 4, a win gives
                // 2 and losing every branch gives 3. Any other loss gives 1, unless the field
                // already holds 3. A zero money change leaves the field unchanged.
                if (this.seat >= 0 && this.seat == seat) {
                    if (specialSet != 0) {
                        kindSumarySound = 4;
                    } else {
                        if (specialSet == 0) {
                            if (moneyChange > 0) {
                                kindSumarySound = 2;
                            } else if (moneyChange < 0) {
                                if (isLostAllBranch) {
                                    kindSumarySound = 3;
                                } else if (kindSumarySound != 3) {
                                    kindSumarySound = 1;
                                }
                            }
                        }
                    }
                }
            }
        } else if (cmd.equals("finish_match_remain_one")) {
            isQuitPenalty = true;
            for (int i = 0; i < 4; i++) {
                if (users[i] != null) {
                    users[i].getComponent(User.class).action = User.Action.DEFAULT;
                }
            }
            // Pending actions are cleared first; otherwise the fade-in queued at deal time could
            // raise alpha again after it is zeroed below.
            layerSortTimeBoard.clearActions();
            if (layerSortTimeBoard.getColor().a != 0.0f) {
                layerSortTimeBoard.getColor().a = 0.0f;
            }

            bgButtonSortAgain.setVisible(false);
            bgButtonControl.setVisible(false);
            rectangeTable.setVisible(false);
            turnOffButton(buttonSortAgain);
            turnOffButton(buttonSortDone);
            turnOffButton(buttonDoichi);
            turnOffButton(buttonSortAuto);
            turnOffButton(buttonBao);
            isShowHintOfMine = false;
            deleteCardInHand();
            movePlayerToPreparingSeatOther();

            int seat = params.getInt("seat");
            long money = params.getLong("money_change");
            long updateMoney = params.getLong("update_money");
            List<Integer> listPlayerLeave = (List<Integer>) params.getIntArray("player_leave");
            if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                showSuphamPlayerLeave(listPlayerLeave, 0, 5);
            }
            showAnimationWhenFinishRemainOne(money, seat, updateMoney);
            timeDelayMoveSeatToPreparePlay = 0.1f;
            isMoveSeatToPreparePlay = true;
        } else if (cmd.equals("ready")) {
            // "ready" needs no handling here
        } else if (cmd.equals("update_host")) {
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        } else if (cmd.equals("new_match")) {
            readyContainer.setVisible(true);
            _resetMatch();
            // Everyone except the host gets a 15-second countdown before the match.
            if (this.seat != this.host) {
                clock.setVisible(true);
                clock.setDuration(15);
                clock.start();
                beginImage.setVisible(true);
            }
            int numberRemain = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    numberRemain++;
                }
            }
            // The same rule applies at new_match: this client must be the host and at least two
            // users must be seated.
            if (host >= 0 && this.seat == host && numberRemain > 1) {
                startButton.setVisible(true);
            }
            if (this.seat >= 0 && this.seat == this.host) {
                showLockButton(true);
            } else {
                showLockButton(false);
            }
            if (this.seat >= 0) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            _resetMatch();
            timeDelayMoveSeatToPreparePlay = 0.1f;
            isMoveSeatToPreparePlay = true;
            delayChi1 = delayChi2 = delayChi3 = delayChiA = delaySumary = -1;

            // Running fades are cleared before alpha is zeroed, so no chi table fades back in
            // after the reset.
            tableChi6h.clearActions();
            tableChi12h.clearActions();
            tableChi9h.clearActions();
            tableChi3h.clearActions();

            tableChi6h.getColor().a = 0;
            tableChi12h.getColor().a = 0;
            tableChi9h.getColor().a = 0;
            tableChi3h.getColor().a = 0;

            if (this.seat >= 0 && this.seat == this.host) {
                showLockButton(true);
            } else {
                showLockButton(false);
            }
            if (this.seat >= 0) {
                showInviteButton(true);
            }
        } else if (cmd.equals("player_leave")) {
            int seat = params.getInt("seat");
            int reason = params.getInt("reason");
            deletePlayer(seat);
            // Kicks and leaves apply to this client when either its seat or its waiting seat
            // matches.
            if (this.seat == seat || waitingSeat == seat) {
                if (reason == 0) {
                    ((Casino) parent).addChangeStateMessage("Bạn đã bị đá khỏi phòng vì thời gian time out quá lâu");
                    parent.changeState("ChoiceRoomState");
                } else if (reason == 4) {
                    toast("Bạn không đủ tiền để tiếp tục chơi!");
                    standUp(seat);
                } else if (reason == 3) {
                    standUp(seat);
                } else if (reason == 6) {
                    ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                    parent.changeState("ChoiceRoomState");
                } else if (reason == 9) {
                    ((Casino) parent).addChangeStateMessage("Bạn bị kích bởi chủ bàn" + (readyLabels[seat].isVisible() ? "!" : " vì không sẵn sàng!"));
                    parent.changeState("ChoiceRoomState");
                } else {
                    parent.changeState("ChoiceRoomState");
                }
            } else {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                // With one user or none left, the countdown, begin image and start button are
                // withdrawn.
                if (numberRemain <= 1) {
                    clock.stop();
                    beginImage.setVisible(false);
                    startButton.setVisible(false);
                }
            }
            // seat indexes readyLabels directly, so it must be 0 to 3.
            readyLabels[seat].setVisible(false);
        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                // Only occupied seats are updated. States other than 1 and 2 keep the old state,
                // but money is always overwritten.
                if (users[seat] != null) {
                    User user = users[seat].getComponent(User.class);
                    if (state == 1) {
                        user.state = User.State.PLAYING;
                    } else if (state == 2) {
                        user.state = User.State.VIEWING;
                    }
                    user.money = money;
                }
            }
        } else if (cmd.equals("show_cards")) {
            int seat = params.getInt("seat");
            if (users[seat] != null) {
                users[seat].getComponent(User.class).action = User.Action.SORT_DONE;
            }
        } else if (cmd.equals("sort_again")) {
            int seat = params.getInt("seat");
            if (users[seat] != null) {
                users[seat].getComponent(User.class).action = User.Action.SORT_AGAIN;
            }
        } else if (cmd.equals("new_level")) {
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                Position p = users[seat].getComponent(Position.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }
        } else if (cmd.equals("show_bao")) {
            // The old list is cleared before it is replaced by the list from params. The Bao
            // button is enabled only while this client is still sorting.
            cardArrBao.clear();
            setSpecial = params.getInt("type");
            if (isSorting) {
                turnOnButton(buttonBao);
            }
            cardArrBao = (List<Integer>) params.getIntArray("card");
        }
    }
	/**
	 * Marks a hint entry that _updateShowHint skips for seats with a nonzero set.
	 */
	private static final int HINT_SPECIAL = -1;

	private void updateHost(int numberHost, boolean prepareStart) {
		boolean isCountInBed = false;

		// A negative host blocks every change, so once host is below zero this method never
		// assigns it.
		if (host < 0) return;
		if(host >= 0 && numberHost >= 0) {
			// The old host's flag is cleared before host moves, so at most one seat changed here
			// stays flagged.
			if(users[host] != null) users[host].getComponent(User.class).isHost = false;
			// numberHost must be below users.length, because it is used as an index right away.
			host = numberHost;
			if(users[host] != null) users[host].getComponent(User.class).isHost = true;
			// count the players still seated
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) numberRemain++;
			}
			// The start button needs at least two seated players.
			if (numberRemain > 1) isCountInBed = true;

			// Only the local player, when host and outside prepareStart, gets the start button.
			// Showing it also hides beginImage and stops the clock.
			if (prepareStart == false && host >= 0 && seat == host && isCountInBed) {
				startButton.setVisible(true);
				beginImage.setVisible(false);
				clock.stop();
			}
		}
	}

	private void showHint(int seatTypeHint, int seatTypeSet, int typeHint, int order) {
		// Turns an absolute seat into a view seat, where the viewer is 0. Adding 4 keeps the value
		// non-negative before the modulo: seat 3 viewing seat 1 gives (1 - 3 + 4) % 4 = 2. When
		// not seated it falls back to oldSeat, then to the absolute seat. View seats 0, 1, 2 and 3
		// map to hint6h, hint3h, hint12h and hint9h.
		int viewSeat = seat >= 0 ? (seatTypeHint - seat + 4) % 4 : oldSeat >= 0 ? (seatTypeHint - oldSeat + 4) % 4 : seatTypeHint;
		// HINT_SPECIAL (-1) still passes this check. Only values below -1 are dropped.
		if (typeHint < -1) return;
		// seatTypeHint must be in 0..3, because it indexes users directly.
		if (viewSeat == 0 && users[seatTypeHint] != null) {
			hint6h.setVisible(true);
			hint6h.pack();
			if (seatTypeSet == 0) {
				// Each order maps a different set of typeHint values onto checkDisplaySetSpecial
				// codes. Any other value falls through to checkDisplayCardHint.
				if (order == 0) {
					if (typeHint == 3) hint6h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint6h.setText(checkDisplaySetSpecial(11));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint6h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint6h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint6h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint6h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint6h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint6h.setText(checkDisplaySetSpecial(13));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint6h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint6h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint6h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint6h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint6h.setText(checkDisplaySetSpecial(12));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint6h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			// Centres the label on posXHint6h: with x 400 and width 120, the label starts at 340.
			hint6h.setPosition(posXHint6h - hint6h.getWidth() / 2f, posYHint6h);
		} else if(viewSeat == 1 && users[seatTypeHint] != null) {
			hint3h.setVisible(true);
			hint3h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint3h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint3h.setText(checkDisplaySetSpecial(11));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint3h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint3h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint3h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint3h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint3h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint3h.setText(checkDisplaySetSpecial(13));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint3h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint3h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint3h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint3h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint3h.setText(checkDisplaySetSpecial(12));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint3h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint3h.setPosition(posXHint3h - hint3h.getWidth() / 2f, posYHint3h);
		} else if(viewSeat == 3 && users[seatTypeHint] != null) {
			hint9h.setVisible(true);
			hint9h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint9h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint9h.setText(checkDisplaySetSpecial(11));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint9h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint9h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint9h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint9h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint9h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint9h.setText(checkDisplaySetSpecial(13));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint9h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint9h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint9h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint9h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint9h.setText(checkDisplaySetSpecial(12));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint9h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint9h.setPosition(posXHint9h - hint9h.getWidth() / 2f, posYHint9h);
		} else if(viewSeat == 2 && users[seatTypeHint] != null) {
			hint12h.setVisible(true);
			hint12h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint12h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint12h.setText(checkDisplaySetSpecial(11));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint12h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint12h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint12h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint12h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint12h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint12h.setText(checkDisplaySetSpecial(13));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint12h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint12h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint12h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint12h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint12h.setText(checkDisplaySetSpecial(12));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint12h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint12h.setPosition(posXHint12h - hint12h.getWidth() / 2f, posYHint12h);
		}
	}

	/**
	 * Drives the hint timeline from timeHint, in seconds. 0.2 to 4 shows column 0, 5 to 9 column 1
	 * and 10 to 14 column 2. The gaps between them, and any time past 14, hide all four labels.
	 * timeHint is never reset here.
	 */
	private void _updateShowHint() {
		if(isShowHint) {
			timeHint += world.getDelta();
			if(timeHint >= 0.2 && timeHint <= 4) {
				for(int i = 0; i < 4; i++) {
					// Column 0 is shown with order 2 and column 2 with order 0, so the column
					// index and the order run in reverse. A seat with a nonzero set and a
					// HINT_SPECIAL entry for this column gets no call in this phase.
					if (seatTypeSet[i] == 0 || typeHint[i][0] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][0], 2);
				}
			} else if(timeHint >= 5 && timeHint <= 9) {
				for(int i = 0; i < 4; i++) {
					if (seatTypeSet[i] == 0 || typeHint[i][1] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][1], 1);
				}
			} else if(timeHint >= 10 && timeHint <= 14) {
				for(int i = 0; i < 4; i++) {
					if (seatTypeSet[i] == 0 || typeHint[i][2] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][2], 0);
				}
			} else if (timeHint > 4 && timeHint < 5) {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			} else if (timeHint > 9 && timeHint < 10) {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			} else {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			}
		} else {
			hint3h.setVisible(false);
			hint6h.setVisible(false);
			hint9h.setVisible(false);
			hint12h.setVisible(false);
		}
	}

	/**
	 * Defers applying the money values until the timer reaches delayTimeUpdateMoney. With the
	 * default of 0, the update applies on the first call.
	 */
	private void _updateMoneyUnderAvar() {
		if (timeDelayUpdateMoneyUnderAvar < delayTimeUpdateMoney) {
			timeDelayUpdateMoneyUnderAvar += world.getDelta();
		} else {
			if (isDelayUpdateMoneyUnderAvar) {
				// The flag is cleared before applying, so one request writes money only once.
				isDelayUpdateMoneyUnderAvar = false;
				for (int i = 0; i < 4; i++) {
					// A negative seatUpdateMoneyUnderAvar entry or an empty seat keeps its current
					// money.
					if (seatUpdateMoneyUnderAvar[i] >= 0 && users[i] != null) {
						users[i].getComponent(User.class).money = moneyUnderAvar[i];
					}
				}
			}
		}
	}

	/**
	 * Places and shows or hides one seat's ready label. Seats outside 0..3 and empty seats are
	 * ignored.
	 */
	private void showReadyState(int seat, int state) {
		if (seat < 0 || seat >= 4) return;
		if (users[seat] == null) return;
		//adjust position
		int viewSeat = this.seat >= 0 ? (seat - this.seat + 4) % 4 : oldSeat >= 0 ? (seat - oldSeat + 4) % 4 : seat;
		float x = 0f;
		float y = 0f;
		if (viewSeat == 0) {
			// Bottom seat: the x anchor depends on whether the label belongs to the local player
			// or to a seat watched through oldSeat.
			if (this.seat == seat) {
				x = TalaConfig.PREPARING_SEAT_X0 + 36 - readyLabels[seat].getWidth() / 2;
				y = 385;
			} else {
				x = TalaConfig.PREPARING_SEAT_X0_VIEW + 36 - readyLabels[seat].getWidth() / 2;
				y = 385;
			}
			// Moves the label below the anchor by its own height plus a 5 px gap. A 20 px label at
			// 385 ends at 360.
			y -= readyLabels[seat].getHeight() + 5;
		} else if (viewSeat == 1) {
			x = 739 - readyLabels[seat].getWidth() / 2;
			y = 195;
			y -= readyLabels[seat].getHeight() + 5;
		} else if (viewSeat == 2) {
			// The top seat has no height offset.
			x = TalaConfig.PREPARING_SEAT_X2 + 36 - readyLabels[seat].getWidth() / 2;
			y = 95;
		} else if (viewSeat == 3) {
			x = 61 - readyLabels[seat].getWidth() / 2;
			y = 195;
			y -= readyLabels[seat].getHeight() + 5;
		}
		readyLabels[seat].setPosition(x, y);
		// Only state 1 shows the label. Every other state hides it.
		readyLabels[seat].setVisible(state == 1 ? true : false);
	}

	/**
	 * Shows the win display for a seat. Nothing is created when chip is zero or negative.
	 */
	private void showAnimationWhenFinishRemainOne(long chip, int seat, long numberNotUpdateMoney) {
		String playerNumber = "";
		// Positive amounts get an explicit plus sign. Zero and negative amounts keep
		// String.valueOf's form.
		if (chip > 0) playerNumber = "+" + String.valueOf(chip);
		else playerNumber = String.valueOf(chip);
		String color = "";
		if (chip >= 0) color = "yellow_number";
		else color = "dark_number";
		int viewSeat = this.seat >= 0 ? (seat - this.seat + 4) % 4 : oldSeat >= 0 ? (seat - oldSeat + 4) % 4 : seat;

		if (chip > 0) { //win
			if (viewSeat == 0) {
				// Each view seat creates a number, a "thang_small" animation and a "light_back"
				// animation. Each one is set up fully before addToWorld, so the systems see its
				// final components.
				Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20.0f + 40.0f, 497, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 30.0f, 311 + 95, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			} else if (viewSeat == 1) {
				if (chip != 0) {
					Entity entity;
					// Amounts of 1000 or more use a different anchor and justification than
					// smaller ones.
					if (Math.abs(chip) < 1000) entity = PokerEntityFactory.createNumbers(world, 739, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.CENTER, seat);
					else entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.RIGHT, seat);
					float moveUpY = -80f;
					PokerPosition p = entity.getComponent(PokerPosition.class);
					PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
					PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
					entity.addToWorld();

					Entity animationEntity = PokerEntityFactory.createAnimation(world, 673, 216, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
					PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
					animationEntity.addToWorld();

					Entity animationLightEntity = PokerEntityFactory.createAnimation(world, 651, (117 + 35), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
					animationLightEntity.addToWorld();
				}
			} else if (viewSeat == 2) {
				Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20.0f + 40.0f, 112, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 30.0f, 21, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, (-21 + -22), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			} else if (viewSeat == 3) {
				Entity entity;
				// Seat 3 also switches anchor and justification at an absolute amount of 1000.
				if (Math.abs(chip) < 1000) entity = PokerEntityFactory.createNumbers(world, 61, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.CENTER, seat);
				else entity = PokerEntityFactory.createNumbers(world, 10, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, -5, 216, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, -27, (117 + 35), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			}
		}
	}


    /**
     * Spawns the result entities for one player: the signed amount, the win/draw/lose badge, a
     * glow for a win and a sap badge. Timing is in the same units as start and end. The four seat
     * branches differ only in coordinates, label width and justification.
     */
    private void showAllSumaryMatch(long money, int seat, long totalMoney, int specialSet, List<Integer> listBatSap, List<Integer> listBiSap, int start, int end) {
        int localSeat;
        // Turns absolute seat numbers so the viewer ends up at 0. The +4 keeps the value
        // non-negative, because Java's % keeps the sign of a negative left side. For example,
        // this.seat = 2 and seat = 1 gives (1 - 2 + 4) % 4 = 3. This assumes seats are 0–3. With
        // no current or old seat, the raw seat is used.
        if (this.seat >= 0) {
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            if (oldSeat >= 0) {
                localSeat = (seat - oldSeat + 4) % 4;
            } else {
                localSeat = seat;
            }
        }
        String nameNumber;
        // Only gains get an explicit "+". Losses already carry "-" from valueOf, and zero shows as
        // "0" with no sign.
        if (money > 0) {
            nameNumber = "+" + String.valueOf(money);
        } else {
            nameNumber = String.valueOf(money);
        }
        String colorNumber;
        // A draw (zero) uses the same colour as a win.
        if (money >= 0) {
            colorNumber = "yellow_number";
        } else {
            colorNumber = "dark_number";
        }
        String image = null;
        float animTime = 0f;
        float delayTextAnim = start;
        float y;
        // A special hand pushes the badge and sap timings back by 3 time units.
        if (specialSet != 0) {
            delayTextAnim += 3;
        }
        //main my game
        if (localSeat == 0) {
            y = -80;
            // The amount label is only created for a non-zero result, but the badge below is shown
            // even on a draw.
            if (money != 0) {
                Entity entityNumber = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20 + 40, 497, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                // From start + 1 the number moves by (0, -80) over 0.2. The same y of -80 is used
                // for every seat.
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            //ket qua ( bao sang, ....)
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
            } else {
                if (money == 0) {
                    image = "mb_hoa_small";
                    startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
                } else {
                    image = "mb_thua_small";
                    startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
                }
            }
            animTime = delayTextAnim;
            // The badge begins at animTime and lasts until end, so its duration is end - animTime.
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 406, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();

            //anh sang vang
            if (money > 0) {
                // The glow uses ACTOR_2 and spans the whole window from start to end, only for a
                // winner.
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }

            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 146;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                // This check comes second, so a seat listed in both lists shows the listBiSap
                // image.
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - widthImage / 2, 406, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 1) {
            //main(1) cua doi thu
            if (money != 0) {
                Entity entityNumber;
                y = -80f;
                // Amounts of 1000 or more are right-justified 10 units from the right edge instead
                // of centred at x 739. This keeps longer text on screen.
                if (Math.abs(money) < 1000) {
                    entityNumber = PokerEntityFactory.createNumbers(world, 739, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.CENTER, seat);
                } else {
                    entityNumber = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.RIGHT, seat);
                }
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = 663;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = 663;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = 663;
            }
            animTime = delayTextAnim;
            // When this seat is in a sap list, the result badge waits 3.5 more units. The sap
            // badge fills the gap from delayTextAnim to animTime.
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 216, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, 651, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 178;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                // The badge is centred on x 739 by subtracting half of its 178-unit width. The
                // left seat does the same on x 61.
                Entity entityImage = PokerEntityFactory.createAnimation(world, 739 - widthImage / 2, 216, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 2) {
            y = -80f;
            if (money != 0) {
                Entity entityNumber = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20 + 40, 112, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            animTime = delayTextAnim;
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 21, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, -43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 146;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - widthImage / 2, 21, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 3) {
            y = -80f;
            if (money != 0) {
                Entity entityNumber;
                // On the left edge, long amounts are left-justified at x 10 so they are not cut
                // off.
                if (Math.abs(money) < 1000) {
                    entityNumber = PokerEntityFactory.createNumbers(world, 61, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.CENTER, seat);
                } else {
                    entityNumber = PokerEntityFactory.createNumbers(world, 10, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                }
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = -15;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = -15;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = -15;
            }

            animTime = delayTextAnim;
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 216, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, -27, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 178;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, 61 - widthImage / 2, 216, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        }
    }


    /**
     * Shows one chi score for a seat. Each screen position has a single Table/Label pair, so a new
     * call for the same position replaces what is shown there.
     */
    private void showNumberChi(int seat, int delayTime, String number, int indexChi) {
        int localSeat;
        if (this.seat >= 0) {
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            if (oldSeat >= 0) {
                localSeat = (seat - oldSeat + 4) % 4;
            } else {
                localSeat = seat;
            }
        }
        if (localSeat == 0) {
            // The upper spot is used only while the local player is seated and for chi 0–2.
            // Anything else, including chi 3, falls through to the side placement.
            if (this.seat >= 0 && !isShowNumberChiCenter && (indexChi == 0 || indexChi == 1 || indexChi == 2)) {
                numberChi6h.setText(number);
                tableChi6h.setOrigin(numberChi6h.getWidth() / 2, numberChi6h.getHeight() / 2);
                numberChi6h.pack();
                tableChi6h.setPosition(46 - numberChi6h.getWidth() / 2, 385 + numberChi6h.getHeight() / 2 - 8);
                // Clearing first stops an older sequence from fading out or shrinking the text
                // that was just set.
                tableChi6h.clearActions();
                // Fade in over 0.2 while growing to scale 1 with swingOut, hold for delayTime,
                // then fade out over 0.3. The final instant scaleBy(-1, -1) takes the scale from 1
                // to 0, so the next scaleTo(1, ...) pops in from zero.
                tableChi6h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
            } else {
                numberChi6h.setText(number);
                tableChi6h.setOrigin(numberChi6h.getWidth() / 2, numberChi6h.getHeight() / 2);
                numberChi6h.pack();
                // Chi 3 sits 30 units further right than chi 0–2, at X0 - 70 instead of X0 - 100.
                if (indexChi == 3) {
                    tableChi6h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 70, 430 - numberChi6h.getHeight() / 2);
                } else {
                    tableChi6h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 100, 430 - numberChi6h.getHeight() / 2);
                }

                tableChi6h.clearActions();
                tableChi6h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
            }

        } else if (localSeat == 1) {
            // Position 1 is the right side, using the 3h widgets centred on x 739.
            numberChi3h.setText(number);
            tableChi3h.setOrigin(numberChi3h.getWidth() / 2, numberChi3h.getHeight() / 2);
            numberChi3h.pack();
            tableChi3h.setPosition(739 - numberChi3h.getWidth() / 2, 295);
            tableChi3h.clearActions();
            tableChi3h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        } else if (localSeat == 2) {
            // Position 2 is the top, using the 12h widgets. It uses the same X offsets as the side
            // placement for position 0 but at y 45.
            numberChi12h.setText(number);
            tableChi12h.setOrigin(numberChi12h.getWidth() / 2, numberChi12h.getHeight() / 2);
            numberChi12h.pack();
            if (indexChi == 3) {
                tableChi12h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 70, 45 - numberChi12h.getHeight() / 2);
            } else {
                tableChi12h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 100, 45 - numberChi12h.getHeight() / 2);
            }
            tableChi12h.clearActions();
            tableChi12h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        } else {
            numberChi9h.setText(number);
            tableChi9h.setOrigin(numberChi9h.getWidth() / 2, numberChi9h.getHeight() / 2);
            numberChi9h.pack();
            tableChi9h.setPosition(61 - numberChi9h.getWidth() / 2, 295);
            tableChi9h.clearActions();
            tableChi9h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        }
    }

    /**
     * Adds one animation entity per entry in listLeave, so an empty list shows nothing and a
     * repeated seat gets stacked animations.
     */
    private void showSuphamPlayerLeave(List<Integer> listLeave, int start, int end) {
        for (int i = 0; i < listLeave.size(); i++) {
            // map the server seat to the on-screen seat, relative to the current (or previous) own seat
            int localSeat;
            if (seat >= 0) {
                // Adding 4 keeps the result non-negative, because Java's % keeps the sign of a
                // negative left operand; e.g. server seat 1 with own seat 3 gives (1 - 3 + 4) % 4
                // = 2.
                localSeat = (listLeave.get(i) - seat + 4) % 4;
            } else if (oldSeat >= 0) {
                localSeat = (listLeave.get(i) - oldSeat + 4) % 4;
            } else {
                // With no own seat known, the server seat is used unchanged.
                localSeat = listLeave.get(i);
            }

            if (localSeat == 0) {
                // The x value is the seat's centre minus half this width, e.g. 739 - 89 = 650 for
                // local seat 1.
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, (TalaConfig.PREPARING_SEAT_X0 + 36) - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else if (localSeat == 1) {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else if (localSeat == 2) {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, (TalaConfig.PREPARING_SEAT_X2 + 36) - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            } else {
                float width = 178f;
                String specialName = "mb_sup_ham_minh";
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - start, end, start, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, start, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }

    /**
     * Builds the end-of-match summary for one seat: the money text, the win/draw/lose label,
     * the special hand and the lost-branch animations, placed according to the seat's local position.
     */
    private void showSumaryMatch(long money, int seat, long totalMoney, int special, List<Integer> listBatSap, List<Integer> listBiSap, int s, int e) {
        int localSeat;
        if (this.seat >= 0) {
            // Rotate so the reference seat becomes 0. The + 4 keeps the operand non-negative,
            // because Java's % keeps the dividend's sign. For example, seat 1 with this.seat 3
            // gives (1 - 3 + 4) % 4 = 2. Seats are taken to be 0..3.
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            // With both fields negative, the server seat is used unrotated.
            if (this.oldSeat >= 0)
                localSeat = (seat - this.oldSeat + 4) % 4;
            else
                localSeat = seat;
        }

        String value;
        // Only positive amounts get an explicit "+"; negatives already carry "-" from
        // String.valueOf. For example, 1500 becomes "+1500", -200 stays "-200", and 0 becomes "0".
        if (money > 0)
            value = "+" + String.valueOf(money);
        else
            value = String.valueOf(money);

        String color;
        // Zero maps to the yellow set, but no number entity is created for zero, so in practice
        // only wins use it.
        if (money >= 0)
            color = "yellow_number";
        else
            color = "dark_number";

        // special and lost-branch animations end earlier than the rest of the summary
        float delta = e;
        // This triggers when either list is non-empty for any seat, not just this one. With s = 2
        // and e = 12, delta is 7.5, so the special and lost-branch animations run from 2 to 7.5
        // while the delayed label (st = 6.5) runs to 12; both spans last 5.5.
        if (special > 0 || (listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0))
            delta = e - 4.5f;

        // The four branches build the same set of entities and differ in coordinates, number
        // justification and a few timing choices.
        if (localSeat == 0) {
            float deltaY = -80;
            if (money != 0) {
                // The amount is left-justified 132 units (72 + 20 + 40) right of the seat's X.
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20 + 40, 497, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                // The number shifts by deltaY (-80) on y only, starting at s.
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // This tween starts half a second before e and lasts 0.5, so it finishes exactly
                // at e.
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            // pos is the same in all three cases; only the asset name depends on the sign of
            // money.
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            else {
                kind = "mb_thua_small";
                pos = TalaConfig.PREPARING_SEAT_X0 - 40;
            }
            float st = s;
            // At this seat only a positive special code delays the label. The other seats also
            // delay it when special is non-zero or this seat is in either lost-branch list.
            if (special > 0)
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 406, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Only winners get the light, on ACTOR_2, spanning s to e.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                // Codes 1 to 12 pick an asset; any other positive code leaves specialName empty
                // and the entity is still created.
                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Subtracting width / 2 (89) centres the 178-wide asset on PREPARING_SEAT_X0 + 36.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            // Entered whenever either list has entries for any seat, so the name below is chosen
            // by this seat's membership. A seat in both lists gets the listBiSap asset, because
            // that assignment comes last. A seat in neither keeps an empty name.
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - width / 2, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 1) {
            if (money != 0) {
                float deltaY = -80;
                Entity animationNumberSumary;
                // Amounts under 1000 in magnitude are centred on x 739. Larger ones are
                // right-justified 10 units from VIRTUAL_WIDTH so the longer text grows leftward.
                // For example, -999 is centred and 1000 is right-aligned.
                if (Math.abs(money) < (long) 1e3) {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 739, 240, e, s, value, color, 1, PokerNumber.Justification.CENTER, seat);
                }else{
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, e, s, value, color, 1, PokerNumber.Justification.RIGHT, seat);
                }
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = 663;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = 663;
            }
            else {
                kind = "mb_thua_small";
                pos = 663;
            }

            float st = s;
            // The label waits 4.5 extra when this seat has a special code or appears in a
            // lost-branch list.
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 216, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Unlike seats 0, 2 and 3, this light spans s to delta, so it ends 4.5 early
                // whenever any special or lost-branch entry exists.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, 651, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, delta - s, delta, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Centred on x 739, the same anchor as a short amount.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                // Same precedence as local seat 0: listBiSap overrides listBatSap, and an empty
                // name remains when the seat is in neither.
                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 2) {
            if (money != 0) {
                float deltaY = -80;
                // Laid out like local seat 0, but anchored on PREPARING_SEAT_X2 at y 112.
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20 + 40, 112, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            else {
                kind = "mb_thua_small";
                pos = TalaConfig.PREPARING_SEAT_X2 - 40;
            }

            float st = s;
            // The extra spaces aside, this is the same delay rule as local seats 1 and 3.
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null  && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 21, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // The y of -43 places the light partly below the label at y 21, matching the
                // 64-unit offset used at seats 0 and 1.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, -43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";

                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb__5doithong";

                // Centred on PREPARING_SEAT_X2 + 36, as local seat 0 does with X0.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - width / 2, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 3) {
            if (money != 0) {
                float deltaY = -80;
                Entity animationNumberSumary;

                // This mirrors local seat 1: short amounts are centred on x 61, and amounts of
                // 1000 or more are left-justified at x 10 so they grow rightward.
                if (Math.abs(money) < (long) 1e3) {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 61, 240, e, s, value, color, 1, PokerNumber.Justification.CENTER, seat);
                } else {
                    animationNumberSumary = PokerEntityFactory.createNumbers(world, 10, 240, e, s, value, color, 1, PokerNumber.Justification.LEFT, seat);
                }

                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, deltaY, s, s, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, e - 0.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

            String kind;
            float pos;
            if (money > 0) {
                kind = "mb_thang_small";
                // A negative x lets the label start left of the screen origin, 76 units left of
                // the centre anchor at 61.
                pos = -15;
            }
            else if (money == 0) {
                kind = "mb_hoa_small";
                pos = -15;
            }
            else {
                kind = "mb_thua_small";
                pos = -15;
            }

            float st = s;
            if (special != 0 || (listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat)))
                st = s + 4.5f;

            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 216, kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, e - st, e, st, false, seat);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, st, 0.5f, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();

            if (money > 0) {
                // Light offset from the label by the same -12, -64 used at the other seats.
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, -27, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, e - s, e, s, true, seat);
                animationLightSumary.addToWorld();
            }

            if (special > 0) {
                float width = 178;
                String specialName = "";
                if (special == 2)
                    specialName = "mb_sanh_rong_small";
                else if (special == 1)
                    specialName = "mb_rongcuon_small";
                else if (special == 3)
                    specialName = "mb_1_sam_small";
                else if (special == 4)
                    specialName = "mb_lucphebon_small";
                else if (special == 6)
                    specialName = "mb_ba_sanh_small";
                else if (special == 5)
                    specialName = "mb_ba_thung_small";
                else if (special == 7)
                    specialName = "mb_muoihai_do";
                else if (special == 8)
                    specialName = "mb_muoihai_den";
                else if (special == 9)
                    specialName = "mb_muoiba_do";
                else if (special == 10)
                    specialName = "mb_muoiba_den";
                else if (special == 11)
                    specialName = "mb_mot_xam";
                else if (special == 12)
                    specialName = "mb_5doithong";

                // Centred on x 61: 61 - 89 = -28.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            }

            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float width = 178;
                String specialName = "";

                // Same precedence as the other seats: listBiSap wins when the seat is in both
                // lists.
                if (listBatSap != null && listBatSap.contains(seat))
                    specialName = "mb_sup_ham_minh";

                if (listBiSap != null && listBiSap.contains(seat))
                    specialName = "mb_sap3chi_small";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - width / 2, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, delta - s, delta, s, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8, -7, s, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }

    /**
     * Draws, for the seat given by index, the userId value as a figure plus a result animation,
     * both timed to the 5-unit slot of state. Nothing is drawn when the relative seat falls
     * outside 0..3.
     */
    public void showSpecialMoneyAndAnimationWhenFinish(int userId, int index, int state) {
        // seat as seen from the local player; falls back to the raw seat when none is known
        int index0 = index;
        // Converts the absolute seat into one relative to the local player. For example, index 1
        // with seat 3 gives (1 - 3 + 4) % 4 = 2. The +4 keeps the result in 0..3 only while index
        // and seat are both in 0..3. Any other result matches no branch, and nothing is drawn.
        if (seat >= 0)
            index0 = (index - seat + 4) % 4;
        else if (oldSeat >= 0)
            index0 = (index - oldSeat + 4) % 4;
        if (index0 == 0) {
            // Zero draws no figure, only the result animation below. So the yellow_number choice
            // only ever sees positive values.
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                // String.valueOf already supplies the minus sign for negative values, so only
                // positive values need a "+" prefix.
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                // Each state gets its own 5-unit slot and passes state*5+1 and (state+1)*5-1 here.
                // State 0 gives 1 and 4, and state 2 gives 11 and 14, so consecutive states never
                // overlap.
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0+72+10f+40f, 497f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                // Moves the figure by 0 on x and -80 on y from its created position. The tween is
                // timed off the same state*5+1 value as the figure.
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // Tweens the numbers from 1 to -1 for 0.5, starting at (state+1)*5-1.5. It
                // therefore finishes at (state+1)*5-1, the same value passed to createNumbers. For
                // state 0 it runs from 3.5 to 4.
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = TalaConfig.PREPARING_SEAT_X0 - 40;
            // The result animation is shown for every value, including zero. Its key depends only
            // on the sign of userId: positive, zero or negative.
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";
            }
            else {
                codeKey = "mb_thua_small";
            }

            // Shares the slot timing of the figure, and the EaseOutElastic tween starts at
            // state*5+1 together with it.
            Entity animText = PokerEntityFactory.createAnimation(world, w, 406f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 1) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                // A figure with four or more digits is right-aligned 10 units inside
                // Game.VIRTUAL_WIDTH instead of centred at 739, so its extra width grows
                // leftwards. Math.abs(Integer.MIN_VALUE) stays negative, so that one value takes
                // the centred branch.
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 739f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH-10, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.RIGHT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = 673f;
            if (userId > 0) {
                codeKey = "thang_small";
            }
            else if (userId == 0) {
                codeKey = "hoa_small";

            }
            else {
                codeKey = "thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 216f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 2) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2+72+10f+40f, 112f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = TalaConfig.PREPARING_SEAT_X2 - 40;
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";

            }
            else {
                codeKey = "mb_thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 21f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
        else if (index0 == 3) {
            if (userId != 0) {
                String numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                // This mirrors seat 1: a figure with four or more digits is left-aligned 10 units
                // from the left edge instead of centred at 61.
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 61f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, 10f, 240f, (state+1)*5-1f, state*5+1f, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, state*5+1f, state*5+1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, ((state+1)*5)-1.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
            String codeKey = "";
            float w = -15f;
            if (userId > 0) {
                codeKey = "mb_thang_small";
            }
            else if (userId == 0) {
                codeKey = "mb_hoa_small";

            }
            else {
                codeKey = "mb_thua_small";
            }

            Entity animText = PokerEntityFactory.createAnimation(world, w, 216f, codeKey, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3.f, ((state+1)*5-1), state*5+1, false, index);
            PokerEntityUtils.tweeningAnimation(animText, 0f, 1f, state*5+1, 1f, PokerEasing.Type.EaseOutElastic);
            animText.addToWorld();
        }
    }

    /**
     * Uses the same seat mapping and figure placement as showSpecialMoneyAndAnimationWhenFinish,
     * but takes its timing from the caller and draws no result animation. Note that it takes index
     * before userId, the reverse order. Seat 0 and seat 2 figures sit 40 units further left than
     * in that method.
     */
    private void showMoneyAndAnimAtWhenFinish(int index, int userId, int timeDelay, int state) {
        // seat as seen from the local player; falls back to the raw seat when none is known
        int index0 = index;
        if (seat >= 0)
            index0 = (index - seat + 4) % 4;
        else if (oldSeat >= 0)
            index0 = (index - oldSeat + 4) % 4;

        String numberStr = "";
        if (userId > 0) {
            numberStr+= "+"+String.valueOf(userId);
        }
        else {
            numberStr+= String.valueOf(userId);
        }
        if (index0 == 0) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0+72+10f, 497f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                // Here state is used directly as the end value rather than as a slot index. The
                // tween runs for 0.5 from state-0.5, so it ends exactly at state.
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }

        }
        else if (index0 == 1) {
            if (userId != 0) {
                // numberStr is rebuilt here, so the value formatted above these branches is only
                // kept when userId is zero.
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 739f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH-10, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.RIGHT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }

        }
        else if (index0 == 2) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2+72+10f, 112f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
        }
        else if (index0 == 3) {
            if (userId != 0) {
                numberStr = "";
                String numberCons = "";
                if (userId > 0) {
                    numberStr+= "+"+String.valueOf(userId);
                }
                else {
                    numberStr+= String.valueOf(userId);
                }
                if (userId >= 0) {
                    numberCons = "yellow_number";
                }
                else
                    numberCons = "dark_number";
                float distansce = -80;
                Entity entity = null;
                if (Math.abs(userId) < 1000)
                    entity = PokerEntityFactory.createNumbers(world, 61f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.CENTER, index);
                else
                    entity = PokerEntityFactory.createNumbers(world, 10f, 240f, state, timeDelay, numberStr, numberCons, 1.f, PokerNumber.Justification.LEFT, index);
                PokerPosition pos = entity.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entity, pos.x, pos.y, 0, distansce, timeDelay, timeDelay, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entity, 1f, -1f, state-0.5f, 0.5f, PokerEasing.Type.Linear);
                entity.addToWorld();
            }
        }
    }

  /**
   * Shows one seat's end-of-round result: a floating money figure unless money is zero, and a win,
   * draw or loss label. Each index gets its own 5-unit timing window, so several calls with
   * different index values play one after another without overlapping.
   */
  private void showMoneyAndAnimationWhenFinish(int money, int seat, int index) {
    int localSeat;
    // Rotates absolute seats 0..3 so the viewer sits at local 0. For example, this.seat = 2 and
    // seat = 1 gives (1 - 2 + 4) % 4 = 3. The + 4 keeps the left operand non-negative before the
    // modulo.
    if (this.seat >= 0) {
      localSeat = (seat - this.seat + 4) % 4;
    } else if (oldSeat >= 0) {
      localSeat = (seat - oldSeat + 4) % 4;
    } else {
      // With no current or previous seat, absolute seats are drawn as they are. A seat outside
      // 0..3 matches no branch and shows nothing.
      localSeat = seat;
    }
    // Only positive amounts get a "+"; negatives already carry their sign and zero prints as "0".
    String value = money > 0 ? "+" + money : "" + money;
    // Zero shares the winning colour, although a zero amount never creates a number entity below.
    String color = money >= 0 ? "yellow_number" : "dark_number";


    if (localSeat == 0) {
      // This is only true when the viewer is actually seated. Local 0 is also reached through
      // oldSeat or the unrotated fallback, and those cases use the preparing-seat layout in the
      // else branch.
      if (this.seat == seat) { // đang ở vị trí 0 của mình
        if (money != 0) {
          float change = -80;
          Entity animationNumber;
          // Amounts under 1000 are centred on a fixed x. Wider figures are anchored 10 units from
          // the screen edge and justified away from it, so long text stays on screen.
          if (Math.abs(money) < 1000) {
            animationNumber = PokerEntityFactory.createNumbers(world, 51, TalaConfig.PLAYING_SEAT_Y0 + 45 + 60,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
          } else {
            animationNumber = PokerEntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45 + 60,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
          }
          // float money
          PokerPosition p = animationNumber.getComponent(PokerPosition.class);
          // Moves the figure by (0, -80) from where it was created. It starts at index * 5 + 1,
          // the same moment the figure and label appear.
          PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
          // Starts 1.5 before the end of the window and runs 0.5, ending at (index + 1) * 5 - 1.5
          // + 0.5 = (index + 1) * 5 - 1. For index 0 that is 3.5 to 4, matching the 4 passed to
          // createNumbers.
          PokerEntityUtils.tweeningNumbers(animationNumber, 1f, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
          animationNumber.addToWorld();
        }
        // float kind 
        String kind;
        float pos;
        // Only the sprite name depends on the result; every outcome uses the same x within a seat.
        // A zero amount shows this label alone.
        if (money > 0) {
          kind = "mb_thang_small";
          pos = -20f;
        } else if (money == 0) {
          kind = "mb_hoa_small";
          pos = -20f;
        } else {
          kind = "mb_thua_small";
          pos =  -20f;
        }
        Entity animationText = PokerEntityFactory
            .createAnimation(world, pos, 416.0f,
                kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
        // Runs from 0 to 1 over one unit with an elastic ease, starting when the label appears at
        // index * 5 + 1.
        PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
        animationText.addToWorld();
      } else {
        if (money != 0) {
          float change = -80;
          Entity animationNumber = PokerEntityFactory
              .createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 10 + 30f + 10f, 497f,
                  (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
          // float money
          PokerPosition p = animationNumber.getComponent(PokerPosition.class);
          PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
          PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
          animationNumber.addToWorld();
        }
        // Float kind
        String kind;
        float pos;
        if (money > 0) {
          kind = "mb_thang_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        } else if (money == 0) {
          kind = "mb_hoa_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        } else {
          kind = "mb_thua_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        }
        Entity animationText = PokerEntityFactory
            .createAnimation(world, pos, 406,
                kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
        PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
        animationText.addToWorld();
      }
    } else if (localSeat == 1) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber;
        if (Math.abs(money) < 1000) {
          animationNumber = PokerEntityFactory.createNumbers(world, 739, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
        } else {
          // A mirror of the left-edge case for the right-hand seat: right-justified at
          // VIRTUAL_WIDTH - 10.
          animationNumber = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.RIGHT, seat);
        }
        //float money
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      //float kind
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = 568 + 40 + 55;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = 568 + 40 + 55;
      } else {
        kind = "mb_thua_small";
        pos = 568 + 40 + 55;
      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 216,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    } else if (localSeat == 2) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber = PokerEntityFactory
            .createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 10 + 30f + 10f, 536 - 424,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
        // float money
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      //float kind
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;
      } else {
        kind = "mb_thua_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;

      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 21,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    } else if (localSeat == 3) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber;
        if (Math.abs(money) < 1000) {
          animationNumber = PokerEntityFactory.createNumbers(world, 61, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
        } else {
          animationNumber = PokerEntityFactory.createNumbers(world, 10, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
        }
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = -10f - 5;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = -10 - 5;
      } else {
        kind = "mb_thua_small";
        pos = -10 - 5;
      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 216,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1f, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    }
  }

	/**
	 * Deals one row of a player's cards and also places the same cards on the table. Each card
	 * gets two entities: a dealt card that tweens to a line after a delay of index * 5, and a
	 * table card that tweens after a delay of 15. An empty list creates nothing.
	 */
	private void showOppnentCards(List<Integer> cardOppnent, int seat, int index, int end) {
		int locationModule = 0;
		// Seat relative to the local player
		if (this.seat >= 0) {
			// Adding 4 keeps the result non-negative when seat is below this.seat, for seats 0 to
			// 3. For example, seat 1 with this.seat 3 gives (1 - 3 + 4) % 4 = 2.
			locationModule = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			locationModule = (seat - oldSeat + 4) % 4;
		} else {
			// With no current or old seat, the raw seat is used without the modulo. Any value
			// other than 0, 1 or 2 falls into the last branch.
			locationModule = seat;
		}

		Entity cardOpponent;
		MaubinhPosition p;
		Entity cardOpponentShowAll;
		MaubinhPosition pos;
		// Starting at -1 and incrementing first makes count equal i. It sets the 30f horizontal
		// step between cards in a row.
		int count = -1;
		for (int i = 0; i < cardOppnent.size(); i++) {
			count++;
			if (locationModule == 0) {
				// Card in the player's hand
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PREPARING_SEAT_X0, TalaConfig.PLAYING_SEAT_Y0,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				// Move cards to the arranged line, 1 line - 2 lines - 3 lines to sort, then proceed to a common card bundle when done sorting
				p = cardOpponent.getComponent(MaubinhPosition.class);
				// Row index 2 starts 30 further right, at 340 instead of 310. The tween takes
				// offsets from the current position, so the target is written as target minus p.x
				// and p.y.
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 340f + 30f * count - p.x, 290 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 310f + 30f * count - p.x, 290 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				// Card arranged on the table
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_0, 385f, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 220 - pos.y + 10, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// The rows stack by 35. Index 0 ends at y 300 and index 1 at 265, while index
					// 2 is fixed at 230 above.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 290 - index * 35f - pos.y + 10,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				// A repeated card value overwrites the earlier entry. Because this is a
				// WeakHashMap, an entry stays only while its Integer key is strongly referenced
				// elsewhere.
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 1) {
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PLAYING_SEAT_X1, 195f,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 580f + 30f * count - p.x, 195 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 520f + 30f * count - p.x, 195 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 750f, 195, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);

				if (index == 2) {
					// Row index 2 here goes to x 550 + 30 * count, y 160. The other rows start at
					// x 520.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							580f + 30f * count - 30f - pos.x, 160 - pos.y, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// Index 0 ends at y 230 and index 1 at 195. The y offset grows as index falls,
					// which is the opposite direction to seat 0.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							520f + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}

				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);

			} else if (locationModule == 2) {
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PREPARING_SEAT_X2, 0,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 340f + 30f * count - p.x, 70 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 310f + 30f * count - p.x, 70 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_2, 0, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 140 - pos.y - 10, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// The rows step 35 the other way from seat 0. Index 0 ends at y 60 and index 1
					// at 95, while index 2 is fixed at 130 above.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 70 + index * 35f - pos.y - 10,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}

				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else {
				cardOpponent = MaubinhEntityFactory.createCard(world, 10, 195,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f,
						MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f,
						MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 85 + 30f * count - p.x, 195 - p.y,
							index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic,
							MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 85 + 30f * count - p.x, 195 - p.y,
							index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic,
							MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 10, 195, cardOppnent.get(i), false, end, 15, 0.4f,
						MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {

					// Row index 2 starts 30 further right, at 115 instead of 85, and ends at y
					// 160.
					MaubinhEntityUtils
							.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
									85 + 30f * count + 30 - pos.x,
									160 - pos.y, 15, 15, 0.3f, 0.3f,
									MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// Index 0 ends at y 230 and index 1 at 195, the same rows as seat 1 but
					// starting from x 85.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							85 + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y, 15, 15, 0.3f,
							0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			}
		}
	}

	// Shows the arranged cards of a player directly on the table, without the dealing step
	private void showAllOppnentCards(List<Integer> cardOppnent, int seat, int index, int time) {
		// Same relative seat mapping as showOppnentCards. It needs this.seat or oldSeat to be
		// non-negative to rotate.
		int locationModule = 0;
		// Seat relative to the local player
		if (this.seat >= 0) {
			locationModule = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			locationModule = (seat - oldSeat + 4) % 4;
		} else {
			locationModule = seat;
		}

		Entity cardOpponentShowAll;
		MaubinhPosition pos;
		int count = -1;
		for (int i = 0; i < cardOppnent.size(); i++) {
			count++;
			if (locationModule == 0) {
				// Delays are 0 here, so cards go straight to their rows. The time argument takes
				// the place that end has in showOppnentCards.
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_0, 385f, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 220 - pos.y + 10, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 290 - index * 35f - pos.y + 10,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				// The same value overwrites any entry already stored by showOppnentCards.
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 1) {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 750f, 195, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							580f + 30f * count - 30f - pos.x, 160 - pos.y, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							520f + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 2) {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_2, 0, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 140 - pos.y - 10, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 70 + index * 35f - pos.y - 10,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 10, 195, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils
							.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
									85 + 30f * count + 30 - pos.x,
									160 - pos.y, 0, 0,
									0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							85 + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			}
		}
	}

    /**
     * Builds a chain of card entities for every hand slot whose value is in cardInHand. The two
     * time arguments of each card share a bound with the next card. For index 1: cardstand (5, 0),
     * tempcardOut (9.4, 5), tempcardIn (9.7, 9.4), cardOfMine (15, 9.7), cardAfter (end, 15). If a
     * value appears twice in cardInHand, its slot gets two chains and count advances twice.
     */
    private void showCardInHand(List<Integer> cardInHand, int index, int end) {
        int count = 0;
        for (int i = 0; i < cardValues.size(); i++) {
            for (int j = 0; j < cardInHand.size(); j++) {
                if (cardValues.get(i) == cardInHand.get(j)) {
                    Entity tempcardOut;

                    // Leaves the hand at y 380 and tweens by -90 to y 290 while its tweened value
                    // goes from 0.7 to 0.6.
                    tempcardOut = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, (index + 1) * 5 - 0.6f, index * 5, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    tempcardOut.addToWorld();
                    MaubinhEntityUtils.tweeningCard(tempcardOut, 0.7f, -0.099999964f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    // Index 2 starts its row at x 340, the others at 310. Cards are spaced by 30
                    // here and by 50 for tempcardIn.
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(tempcardOut, positionXCards[i], 380, 340 + count * 30f - positionXCards[i], -90, index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(tempcardOut, positionXCards[i], 380, 310 + count * 30f - positionXCards[i], -90, index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    float posX;
                    if (index == 2) posX = 340 + count * 50f;
                    else posX = 310 + count * 50f;
                    // Starts where the outgoing card's row sits (y 290, spacing 50) and tweens +90
                    // back to y 380 while its tweened value goes from 0.6 to 0.7.
                    Entity tempcardIn = MaubinhEntityFactory.createCard(world, posX, 290f, cardValues.get(i), false, (index + 1) * 5 - 0.3f, (index + 1) * 5 - 0.6f, 0.8f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    tempcardIn.addToWorld();
                    MaubinhEntityUtils.tweeningCard(tempcardIn, 0.6f, 0.099999964f, (index + 1) * 5 - 0.6f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    if (index == 2)
                        MaubinhEntityUtils.tweeningPosition(tempcardIn, 340 + count * 50f, 290, positionXCards[i] - 340 - count * 50f, 90, (index + 1) * 5 - 0.6f, (index + 1) * 5 - 0.6f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    else
                        MaubinhEntityUtils.tweeningPosition(tempcardIn, 310 + count * 50f, 290, positionXCards[i] - 310 - count * 50f, 90, (index + 1) * 5 - 0.6f, (index + 1) * 5 - 0.6f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // For index 0 this card's window would be 0 to 0, so it is skipped.
                    if (index != 0) {
                        Entity cardstand = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, index * 5, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                        cardstand.addToWorld();
                    }

                    // Final card from time 15 to end. Its y target is 10 + 290 - index * 35: 300,
                    // 265 and 230 for index 0, 1, 2. The index 2 branch writes 220 directly, which
                    // is the same value, so only x differs (340 vs 310).
                    Entity cardAfter = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, end, 15f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardAfter.addToWorld();
                    MaubinhEntityUtils.tweeningCard(cardAfter, 0.7f, -0.099999964f, 15f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    MaubinhPosition pos = cardAfter.getComponent(MaubinhPosition.class);
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 340 + count * 30f - pos.x, 10f + (220 - pos.y), 15f, 15f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 310 + count * 30f - pos.x, 10f + (290 - index * 35 - pos.y), 15f, 15f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // remember the entity shown for this card value
                    cardByValue.put(cardValues.get(i), cardAfter);

                    // The static sorted card in this slot is removed so the timed copies above
                    // take its place. Nulling the slot keeps a later pass from deleting it again.
                    if (cardsWhenSortDone[i] != null) {
                        cardsWhenSortDone[i].deleteFromWorld();
                        cardsWhenSortDone[i] = null;
                    }
                    Entity cardOfMine = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, 15f, (index + 1) * 5 - 0.3f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardOfMine.addToWorld();
                    // Advances only on a match, so matched cards pack left to right without gaps.
                    count++;
                }
            }
        }
    }

    /**
     * Shows the special-hand or -1 animation next to a seat. Only special 1..12 selects a name,
     * and 0 or anything below -1 shows nothing.
     */
    private void showSetSpecialText(int seat, int special, int startTime, int endTime) {
        int localSeat;
        // Rotates the server seat to a local seat, e.g. this.seat 2 and seat 1 give (1 - 2 + 4) %
        // 4 = 3. The +4 keeps the result non-negative for seats 0..3. When this.seat is negative,
        // oldSeat is used, and if both are negative the raw seat is used.
        if (this.seat >= 0)
            localSeat = (seat - this.seat + 4) % 4;
        else {
            if (oldSeat >= 0)
                localSeat = (seat - oldSeat + 4) % 4;
            else
                localSeat = seat;
        }
        if (localSeat == 0) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // x is centred on a 178-wide image: anchor + 36 - 89.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - position / 2F, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                // The -1 animation lasts 5 less and ends 5 earlier than a special one with the
                // same times.
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - position / 2F, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 1) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // 739 - 89 = 650.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 739 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 2) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - position / 2F, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - position / 2F, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 3) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // 61 - 89 = -28, so the image starts left of x 0.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 61 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }

    /**
     * Places the matched cards directly at their row from time 0 until time, with none of the
     * in/out chain. The row uses the same targets as cardAfter in showCardInHand, so both methods
     * end in the same layout.
     */
    private void showAllCardInHand(List<Integer> cardInHand, int index, int time) {
        int count = 0;
        for (int i = 0; i < cardValues.size(); i++) {
            for (int j = 0; j < cardInHand.size(); j++) {
                if (cardValues.get(i) == cardInHand.get(j)) {
                    Entity cardAfter = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, time, 0f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardAfter.addToWorld();
                    MaubinhEntityUtils.tweeningCard(cardAfter, 0.7f, -0.099999964f, 0f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    MaubinhPosition pos = cardAfter.getComponent(MaubinhPosition.class);
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 340 + count * 30f - pos.x, 220 - pos.y + 10f, 0f, 0f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 310 + count * 30f - pos.x, 290 - index * 35 - pos.y + 10f, 0f, 0f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // remember the entity shown for this card value
                    cardByValue.put(cardValues.get(i), cardAfter);

                    if (cardsWhenSortDone[i] != null) {
                        cardsWhenSortDone[i].deleteFromWorld();
                        cardsWhenSortDone[i] = null;
                    }
                    count++;
                }
            }
        }
    }


    /**
     * Clears the "cards_6h" group and the cardsWhenSortTime slots. cardsWhenSortDone is left as
     * is; the show methods clear those slots one by one.
     */
    private void deleteCardInHand() {
        Array<Entity> cards6h = world.getManager(GroupManager.class).getEntities("cards_6h");
        for (Entity card : cards6h)
            card.deleteFromWorld();


        // 13 matches the length of cardsWhenSortTime.
        for (int i = 0; i < 13; i++) {
            if (cardsWhenSortTime[i] != null) {
                cardsWhenSortTime[i].deleteFromWorld();
                cardsWhenSortTime[i] = null;
            }
        }
    }

    /**
     * Precondition: cards holds at most 13 values, since each one goes into cardsWhenSortTime and
     * the 13-slot position arrays.
     */
    private void dealCards(List <Integer> cards) {
        // deal the card to seat UI
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                int seatUI = 0;
                if (seat >= 0) {
                    // Adding 4 before % keeps the result in 0..3, since Java's % is negative for a
                    // negative left side. Example: seat 2 and user 1 give (1 - 2 + 4) % 4 = 3.
                    seatUI = (i - seat + 4) % 4;
                } else if (oldSeat >= 0) {
                    // A standing viewer keeps the rotation of the seat they left. With no previous
                    // seat, the raw index is used.
                    seatUI = (i - oldSeat + 4) % 4;
                } else {
                    seatUI = i;
                }
                if (seatUI == 0) {
                    // At seatUI 0 while standing, the user shown there is someone else, so only
                    // face-down deal cards go there.
                    if (seat == i) {
                        for (int card = 0; card < cards.size(); card++) {
                            // Two entities per card: a touchable card carrying the real value, and
                            // a value-52 card created over it.
                            cardsWhenSortTime[card] = MaubinhEntityFactory.createCardTouchable(world, 357.0f, 164.0f,
                                    cards.get(card).intValue(), -1, 0.0f, 0.6f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI);
                            Entity cardWhenSortTime = MaubinhEntityFactory.createCard(world, 357.0f, 164.0f, 52,
                                    false, 0.1f + 0.05f * card, 0.0f, 0.6f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                            MaubinhPosition pos = cardsWhenSortTime[card].getComponent(MaubinhPosition.class);
                            MaubinhPosition posof6h = cardWhenSortTime.getComponent(MaubinhPosition.class);
                            MaubinhCardInfo card1 = cardsWhenSortTime[card].getComponent(MaubinhCardInfo.class);
                            MaubinhCardInfo card2 = cardWhenSortTime.getComponent(MaubinhCardInfo.class);
                            // z 5000 keeps the value-52 card above the touchable one while both
                            // fly along the same path.
                            posof6h.z = 5000;
                            // Tweens take the start point and the distance to travel (target minus
                            // start). Card k starts after k * 0.05 s, so the 13th card starts
                            // after 0.6 s. Scale grows to 0.9 over 0.1 s.
                            MaubinhEntityUtils.tweeningPosition(cardsWhenSortTime[card], pos.x, pos.y, positionXCardsWhenSort[card] - pos.x, positionYCards[card] - pos.y, card * 0.05f,
                                    card * 0.05f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                            MaubinhEntityUtils.tweeningCard(cardsWhenSortTime[card], card1.scale, 0.9f - card1.scale, card * 0.05f,
                                    0.1f, MaubinhEasing.Type.Linear);
                            MaubinhEntityUtils.tweeningPosition(cardWhenSortTime, posof6h.x, posof6h.y, positionXCardsWhenSort[card] - posof6h.x, positionYCards[card] - posof6h.y,
                                    card * 0.05f, card * 0.05f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                    MaubinhEasing.Type.EaseOutCubic);
                            MaubinhEntityUtils.tweeningCard(cardWhenSortTime, card2.scale, 0.9f - card2.scale, card * 0.05f, 0.1f, MaubinhEasing.Type.Linear);
                            cardsWhenSortTime[card].addToWorld();
                            cardWhenSortTime.addToWorld();
                        }
                    } else {
                        for (int card = 0; card < 6; card++) {
                            // Card k waits 0.1 + 0.08 * k s, e.g. 0.5 s for the sixth card. The
                            // first card gets -1 instead.
                            float delay = 0.1f + 0.08f * card;
                            if (card == 0) {
                                delay = -1;
                            }
                            Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                            MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                            MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 360.0f - pos.x, 385.0f - pos.y,
                                    card * 0.08f, card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                    MaubinhEasing.Type.EaseOutCubic);
                            dealCard.addToWorld();
                            // Only the first card (delay -1) is kept so reseating can delete it.
                            // The other five are not tracked here.
                            if (delay < 0) {
                                tempCards[seatUI] = dealCard;
                            }
                        }
                    }
                } else if (seatUI == 1) {
                    // Same six-card deal as above, flying to the right-hand seat at (650, 195).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 650.0f - pos.x, 195.0f - pos.y, card * 0.08f,
                                card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                } else if (seatUI == 2) {
                    // Same six-card deal, flying to the bottom seat at (360, 0).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 360.0f - pos.x, 0.0f - pos.y,
                                card * 0.08f, card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic,
                                MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                } else if (seatUI == 3) {
                    // Same six-card deal, flying to the left-hand seat at (75, 195).
                    for (int card = 0; card < 6; card++) {
                        float delay = 0.1f + 0.08f * card;
                        if (card == 0) {
                            delay = -1;
                        }
                        Entity dealCard = MaubinhEntityFactory.createDealCard(world, 357.0f, 164.0f, 52, delay, 0.0f, 0.6f, MaubinhDealCard.Group.BAI_TREN_BAN, 0);
                        MaubinhPosition pos = dealCard.getComponent(MaubinhPosition.class);
                        MaubinhEntityUtils.tweeningPosition(dealCard, pos.x, pos.y, 75.0f - pos.x, 195.0f - pos.y, card * 0.08f,
                                card * 0.08f, 0.1f, 0.1f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                        dealCard.addToWorld();
                        if (delay < 0) {
                            tempCards[seatUI] = dealCard;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the seat layout. It drops stored deal cards and chair sprites first, then places
     * each user at the spot for their seatUI and puts a chair on each empty one.
     */
    private void reseating() {
        for (int seatUI = 0; seatUI < 4; seatUI++) {
            if (tempCards[seatUI] != null) {
                tempCards[seatUI].deleteFromWorld();
                tempCards[seatUI] = null;
            }
            if (seats[seatUI] != null) {
                seats[seatUI].deleteFromWorld();
                seats[seatUI] = null;
            }
        }

        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                // di chuyen nguoi choi ve nhung ghe dang cho
                Position p = users[i].getComponent(Position.class);
                User u = users[i].getComponent(User.class);
                // Uses seat only, without the oldSeat fallback. With seat -1 this is (i + 5) % 4,
                // one step past the raw index.
                int seatUI = (i - seat + 4) % 4;
                if (seatUI == 0) {
                    p.x = TalaConfig.PREPARING_SEAT_X0;
                    p.y = 385.0f;
                    // Centres the ready label under a 72-wide avatar, 5 below it. A 40-wide label
                    // sits at p.x + 16.
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                } else if (seatUI == 1) {
                    p.x = 703.0f;
                    p.y = 195.0f;
                    // Only while a game runs and the server reports this user as PLAYING does the
                    // avatar take the playing spot instead of the preparing one.
                    if (playing && u.state == User.State.PLAYING) {
                        // Server bao nguoi nay van dang playing
                        p.x = TalaConfig.PLAYING_SEAT_X1;
                        p.y = 195.0f;
                    }
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                } else if (seatUI == 2) {
                    p.x = TalaConfig.PREPARING_SEAT_X2;
                    p.y = 0.0f;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 430.0f;
                        p.y = 0.0f;
                    }
                    // The bottom seat sits at y 0, so its label goes above the avatar instead, 95
                    // over p.y.
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y + 90.0f + 5);
                } else if (seatUI == 3) {
                    p.x = 25.0f;
                    p.y = 195.0f;
                    if (playing && u.state == User.State.PLAYING) {
                        // Server bao nguoi nay van dang playing
                        p.x = 10.0f;
                        p.y = 195.0f;
                    }
                    readyLabels[i].setPosition(p.x + (72.0f - readyLabels[i].getWidth()) / 2, p.y - readyLabels[i].getHeight() - 5);
                }
            } else {
                int seatUI = (i - seat + 4) % 4;
                // neu khong phai ghe nguoi ngoi va ghe nay chua co ghe
                if (seatUI == 0 && seats[0] == null) {
                    seats[0] = EntityFactory.createSprite(world, 370.0f, 400.0f, "ghe", Sprite.Layer.ACTORS_1, 0);
                    seats[0].addToWorld();
                    // Seat buttons appear only for someone who is neither sitting nor waiting.
                    if (seat < 0 && waitingSeat < 0) {
                        seat6h.setVisible(true);
                    }
                } else if (seatUI == 1 && seats[1] == null) {
                    seats[1] = EntityFactory.createSprite(world, 700.0f, 215.0f, "ghe", Sprite.Layer.ACTORS_1, -90);
                    seats[1].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat3h.setVisible(true);
                    }
                } else if (seatUI == 2 && seats[2] == null) {
                    seats[2] = EntityFactory.createSprite(world, 370.0f, 8.0f, "ghe", Sprite.Layer.ACTORS_1, 180);
                    seats[2].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat12h.setVisible(true);
                    }
                } else if (seatUI == 3 && seats[3] == null) {
                    seats[3] = EntityFactory.createSprite(world, 28.0f, 215.0f, "ghe", Sprite.Layer.ACTORS_1, 90);
                    seats[3].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat9h.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * seatStandUp is a server seat index. If the local player stands up mid-game, the local game
     * view is cleared first; seat state is reset in every case.
     */
    private void standUp(int seatStandUp) {
        if (seat == seatStandUp && playing) {
            // toi dang choi.
            layerSortTimeBoard.clearActions();
            if (layerSortTimeBoard.getColor().a != 0) {
                layerSortTimeBoard.addAction(Actions.alpha(0f, 0.5f, Interpolation.fade));
            }
            // xoa popup xep bai, xoa bai
            deleteCardInHand();
            hint6h.setVisible(false);
            hintChi1.setVisible(false);
            hintChi2.setVisible(false);
            hintChi3.setVisible(false);
            hintBinhlung.setVisible(false);
            isShowHintOfMine = false;
            isSendRequestShowCard = false;
            isShowHint = false;
            tableChi12h.clearActions();
            tableChi9h.clearActions();
            tableChi6h.clearActions();
            tableChi3h.clearActions();
            // Alpha is set directly after clearActions, so the chi tables vanish at once rather
            // than fading.
            tableChi6h.getColor().a = 0f;
            tableChi9h.getColor().a = 0f;
            tableChi12h.getColor().a = 0f;
            tableChi3h.getColor().a = 0f;
            delayChi1 = -1;
            delayChi2 = -1;
            delayChi3 = -1;
            delayChiA = -1;
            delaySumary = -1;
        }
        // Re-offers every seat that has a chair sprite. The seat buttons are not checked against
        // the seat just left.
        for (int seatUI = 0; seatUI < seats.length; seatUI++) {
            if (seatUI == 0 && seats[0] != null) {
                seat6h.setVisible(true);
            } else if (seatUI == 1 && seats[1] != null) {
                seat3h.setVisible(true);
            } else if (seatUI == 2 && seats[2] != null) {
                seat12h.setVisible(true);
            } else if (seatUI == 3 && seats[3] != null) {
                seat9h.setVisible(true);
            }
        }
        // Must run before seat is cleared below. Leaving from a waiting seat keeps the previous
        // oldSeat.
        if (waitingSeat < 0) {
            // nho lai ghe vua roi
            oldSeat = seat;
        }
        seat = -1;
        waitingSeat = -1;
        dangxemLabel.setVisible(true);
        waitingImage.setVisible(false);
        startButton.setVisible(false);
        bgButtonSortAgain.setVisible(false);
        bgButtonControl.setVisible(false);
        rectangeTable.setVisible(false);
        turnOffButton(buttonSortAgain);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonBao);
        turnOffButton(standupButton);
        showInviteButton(false);
        showLockButton(false);
        // Counts every non-null entry of users, so the countdown keeps running while two or more
        // remain.
        if (!playing) {
            // stop the countdown when at most one player remains
            int numberRemain = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    numberRemain++;
                }
            }
            if (numberRemain <= 1) {
                clock.stop();
                beginImage.setVisible(false);
            }
        }
    }

    /**
     * Each overload below reads users[seatMove] without a null check, so these loops pass only
     * occupied indexes.
     */
    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPlayingSeat(i);
            }
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeat(i);
            }
        }
    }

    private void movePlayerToPreparingSeatOther() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                movePlayerToPreparingSeatOther(i);
            }
        }
    }

    /**
     * Only a user at seatUI 0 moves; others stay put. The local player goes to PREPARING_SEAT_X0
     * and anyone else to PREPARING_SEAT_X0_VIEW, both over 0.5 s.
     */
    private void movePlayerToPreparingSeat(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }
        // di chuyen user i ve ghe
        if (users[seatMove] != null) {
            Position p = users[seatMove].getComponent(Position.class);
            if (seatUI == 0) {
                if (seat == seatMove) {
                    EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0 - p.x, 385.0f - p.y, 0, 0, 0.5f,
                            0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                } else {
                    EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0_VIEW - p.x, 385.0f - p.y, 0, 0, 0.5f,
                            0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
                }
            }
        }
    }

    /**
     * The caller must pass an occupied index, since users[seatMove] is read without a null check.
     */
    private void movePlayerToPreparingSeatOther(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }

        Position p = users[seatMove].getComponent(Position.class);
        if (seatUI == 1) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 703.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 2) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X2 - p.x, 0.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 3) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 25.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 0) {
            if (seat == seatMove) {
                // Relative nudge: no horizontal change and 55 along y over 0.1 s, rather than a
                // move to a fixed point.
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 0, 55.0f, 0, 0, 0.1f, 0.1f,
                        Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            } else if (seat < 0) {
                // Reached only while standing. With seat >= 0, seatUI 0 always means seatMove ==
                // seat.
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PREPARING_SEAT_X0 - p.x, 385.0f - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            }
        }

    }

    /**
     * users[seatMove] must be non-null. The local player goes to x 10 at PLAYING_SEAT_Y0, and
     * others go to their playing spots, all over 0.5 s.
     */
    private void movePlayerToPlayingSeat(int seatMove) {
        int seatUI = 0;
        if (seat >= 0) {
            seatUI = (seatMove - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            seatUI = (seatMove - oldSeat + 4) % 4;
        } else {
            seatUI = seatMove;
        }
        Position p = users[seatMove].getComponent(Position.class);
        if (seatUI == 0) {
            if (seat == seatMove) {
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 10.0f - p.x, TalaConfig.PLAYING_SEAT_Y0 - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            } else {
                EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 430.0f - p.x, 385.0f - p.y, 0, 0, 0.5f,
                        0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
            }
        } else if (seatUI == 1) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, TalaConfig.PLAYING_SEAT_X1 - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 2) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 430.0f - p.x, 0.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        } else if (seatUI == 3) {
            EntityUtils.tweeningPosition(users[seatMove], p.x, p.y, 10.0f - p.x, 195.0f - p.y, 0, 0, 0.5f,
                    0.5f, Easing.Type.EaseOutCubic, Easing.Type.EaseOutCubic);
        }
    }

    private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean isVip) {
        // position of the seat on screen, relative to the local player's seat
        int index;
        if (this.seat >= 0) {
            // Java's % keeps the sign of the dividend, so adding 4 keeps the result in 0..3. For
            // example, local seat 2 and remote seat 1 give (1-2+4)%4 = 3, the 9h slot. Seats are
            // assumed to be 0..3. With no current seat, the last seat held is used; otherwise the
            // raw seat number is used.
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        if (index == 0) {
            // users is indexed by server seat, so any earlier entity for this seat is removed
            // first. Without this, a rejoin would leave a second avatar in the world.
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X0, 385, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            // seats holds the empty-chair sprites and is indexed by screen slot, not by server
            // seat. The chair and its sit button go away once someone occupies the slot.
            if (seats[0] != null) {
                seats[0].deleteFromWorld();
                seats[0] = null;
            }
            seat6h.setVisible(false);
        } else if (index == 1) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, 703, 195, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[1] != null) {
                seats[1].deleteFromWorld();
                seats[1] = null;
            }
            seat3h.setVisible(false);
        } else if (index == 2) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X2, 0, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[2] != null) {
                seats[2].deleteFromWorld();
                seats[2] = null;
            }
            seat12h.setVisible(false);
        } else if (index == 3) {
            if (users[seat] != null) {
                users[seat].deleteFromWorld();
                users[seat] = null;
            }
            users[seat] = EntityFactory.createUser(world, 25, 195, name, id, money, state, isVip, avatar);
            users[seat].addToWorld();
            if (seats[3] != null) {
                seats[3].deleteFromWorld();
                seats[3] = null;
            }
            seat9h.setVisible(false);
        }
    }

    private void deletePlayer(int seat) {
        int index;
        if (this.seat >= 0) {
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        if (seat == 0) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_6h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else if (seat == 1) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_3h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else if (seat == 2) {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_12h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        } else {
            Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_9h");
            for (Entity animation : animations) {
                animation.deleteFromWorld();
            }
        }
        if (users[seat] != null) {
            users[seat].deleteFromWorld();
            users[seat] = null;
        }
        // tempCards uses the screen slot, like seats, not the server seat.
        if (tempCards[index] != null) {
            tempCards[index].deleteFromWorld();
            tempCards[index] = null;
        }
        // The chair is recreated only if the slot has none, so repeated deletes for the same slot
        // never stack sprites.
        if (index == 0 && seats[0] == null) {
            seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
            seats[0].addToWorld();
            // The sit button appears only while the local player holds no seat and is not already
            // waiting for one.
            if (this.seat < 0 && waitingSeat < 0) {
                seat6h.setVisible(true);
            }
        } else if (index == 1 && seats[1] == null) {
            seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
            seats[1].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat3h.setVisible(true);
            }
        } else if (index == 2 && seats[2] == null) {
            seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
            seats[2].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat12h.setVisible(true);
            }
        } else if (index == 3 && seats[3] == null) {
            seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
            seats[3].addToWorld();
            if (this.seat < 0 && waitingSeat < 0) {
                seat9h.setVisible(true);
            }
        }
        if (index == 0) {
            hint6h.setVisible(false);
        } else if (index == 1) {
            hint3h.setVisible(false);
        } else if (index == 2) {
            hint12h.setVisible(false);
        } else if (index == 3) {
            hint9h.setVisible(false);
        }
    }

    private void sendRequestShowCards(int bao) {
        // Needs at least 13 cards here. The slices below read indices 0..12 and throw on a shorter
        // list.
        List<Integer> tempListCards = cardHandleSystem.getListCards();
        if (bao == 1) {
            List<Integer> card1 = new ArrayList<>();
            List<Integer> card2 = new ArrayList<>();
            List<Integer> card3 = new ArrayList<>();
            int i;
            // The hand is held as 5 + 5 + 3: indices 0-4, 5-9 and 10-12.
            for (i = 0; i < 5; i++) {
                card1.add(tempListCards.get(i));
            }
            for (i = 5; i < 10; i++) {
                card2.add(tempListCards.get(i));
            }
            for (i = 10; i < 13; i++) {
                card3.add(tempListCards.get(i));
            }
            // The three-card slice is passed first.
            int setSpecial = checkSetSpecialMB(card3, card2, card1);
            if (setSpecial == 6) {
                int[] allCard = new int[13];
                int pbranch1[] = new int[3];
                int pbranch2[] = new int[5];
                int pbranch3[] = new int[5];
                card1.clear();
                card2.clear();
                card3.clear();
                for (i = 0; i < 5; i++) {
                    card1.add(tempListCards.get(i));
                }
                for (i = 5; i < 10; i++) {
                    card2.add(tempListCards.get(i));
                }
                for (i = 10; i < 13; i++) {
                    card3.add(tempListCards.get(i));
                }
                // The slices are rebuilt in 3, 5, 5 order, matching the branch1/branch2/branch3
                // layout sent to the server. For example, allCard[0..2] is the three-card slice
                // and allCard[8..12] is tempListCards[0..4].
                for (i = 0; i < 5; i++) {
                    if (i < 3) {
                        pbranch1[i] = card3.get(i);
                    }
                    pbranch2[i] = card2.get(i);
                    pbranch3[i] = card1.get(i);
                }
                for (i = 0; i < 13; i++) {
                    if (i < 3) {
                        allCard[i] = pbranch1[i];
                    } else if (i < 8) {
                        allCard[i] = pbranch2[i - 3];
                    } else {
                        allCard[i] = pbranch3[i - 8];
                    }
                }
                StraightFound found = StraightDetect.detect(allCard);
                // When no straight layout is found, the hand is sent as the player arranged it.
                if (found != null) {
                    card1.clear();
                    card2.clear();
                    card3.clear();
                    card1 = found.getBranch1();
                    card2 = found.getBranch2();
                    card3 = found.getBranch3();
                    tempListCards.clear();
                    tempListCards.addAll(card1);
                    tempListCards.addAll(card2);
                    tempListCards.addAll(card3);
                }
            } else if (setSpecial == 5) {
                // The cards are sorted with comparator before sortCardsWithStraight sees them, and
                // its result replaces the hand.
                Collections.sort(tempListCards, comparator);
                int cardArr[] = new int[tempListCards.size()];
                for (i = 0; i < cardArr.length; i++) {
                    cardArr[i] = tempListCards.get(i);
                }
                tempListCards.clear();
                tempListCards = sortCardsWithStraight(cardArr);
            }
        }
        // Nothing is sent unless exactly 13 cards remain. The split is 3 / 5 / 5: indices 0-2, 3-7
        // and 8-12.
        List<Integer> cards = swapList(tempListCards);
        if (cards.size() == 13) {
            List<Integer> branch1 = new ArrayList<>();
            List<Integer> branch2 = new ArrayList<>();
            List<Integer> branch3 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                branch1.add(cards.get(i));
            }
            for (int i = 3; i < 8; i++) {
                branch2.add(cards.get(i));
            }
            for (int i = 8; i < 13; i++) {
                branch3.add(cards.get(i));
            }
            SFSObject params = new SFSObject();
            params.putInt("seat", seat);
            params.putIntArray("branch1", branch1);
            params.putIntArray("branch2", branch2);
            params.putIntArray("branch3", branch3);
            // bao is passed through unchanged. Only the value 1 triggers the special-set handling
            // above.
            params.putInt("is_bao", bao);
            connector.sendUDP("game.show_cards", params, false);
        }
    }

    /**
     * Uses the same 3 / 5 / 5 split as the show-cards request but without is_bao. A list that is
     * not 13 long is silently dropped.
     */
    private void sendRequetSort(List<Integer> sortedCards) {
        List<Integer> cards = swapList(sortedCards);
        if (cards.size() == 13) {
            List<Integer> branch1 = new ArrayList<>();
            List<Integer> branch2 = new ArrayList<>();
            List<Integer> branch3 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                branch1.add(cards.get(i));
            }
            for (int i = 3; i < 8; i++) {
                branch2.add(cards.get(i));
            }
            for (int i = 8; i < 13; i++) {
                branch3.add(cards.get(i));
            }
            SFSObject params = new SFSObject();
            params.putInt("seat", seat);
            params.putIntArray("branch1", branch1);
            params.putIntArray("branch2", branch2);
            params.putIntArray("branch3", branch3);
            connector.sendUDP("game.player_sort", params, false);
        }
    }

    @Override
    protected void onPause() {
    }

    /**
     * Visibility and disabled state change together, so a hidden button can never fire and a shown
     * one always can.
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
     * The UI is reset before the world. _resetWorld may move a waiting player into their seat and
     * call reseating as its last step.
     */
    private void _resetMatch() {
        playing = false;
        isQuitPenalty = false;
        _resetUI();
        _resetWorld();
        _resetSound();
    }

    private void _resetUI() {
        startButton.setVisible(false);
        clock.stop();
        clock.setVisible(false);
        cardValues.clear();
        cardByValue.clear();
        cardsA.clear();
        isShowA = false;
        delayShowA = 0;
        isShowNumberChiCenter = false;
        // All phase timers return to -1 and every hint type to -2 at the start of each match.
        delayChi1 = -1;
        delayChi2 = -1;
        delayChi3 = -1;
        delayChiA = -1;
        delaySumary = -1;
        setSpecial = 0;
        cardArrBao.clear();
        // The board is made fully transparent only when it is fully opaque. clearActions then
        // stops any running fade so it cannot raise the alpha again.
        if (layerSortTimeBoard.getColor().a == 1) {
            layerSortTimeBoard.setColor(layerSortTimeBoard.getColor().r, layerSortTimeBoard.getColor().g, layerSortTimeBoard.getColor().b, 0);
        }
        layerSortTimeBoard.clearActions();
        sortTime = 0;
        timeHint = 0;
        isShowHint = false;
        isShowHintOfMine = false;
        timeDelayHintOfMine = 0;
        dealerTime = -1;
        compareTime1 = -1;
        compareTime2 = -1;
        compareTime3 = -1;
        sumaryTime = -1;
        kindSumarySound = -1;
        // typeHint is 4 players × 3 branches.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                typeHint[i][j] = -2;
            }
        }
        isSendRequestShowCard = false;
        isTouchBaoButton = false;
        bgButtonSortAgain.setVisible(false);
        bgButtonControl.setVisible(false);
        turnOffButton(buttonSortAgain);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonBao);
        waitingImage.setVisible(false);
        int i, numberRemain = 0;
        // Counts occupied server seats. The host sees the start button only when at least one
        // other player is seated.
        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                numberRemain++;
            }
        }
        if (host >= 0 && seat == host && numberRemain > 1) {
            startButton.setVisible(true);
        }
        timeDelayUpdateMoneyUnderAvar = 0;
        isDelayUpdateMoneyUnderAvar = false;
        for (i = 0; i < 4; i++) {
            seatUpdateMoneyUnderAvar[i] = -1;
        }
        hintChi1.setVisible(false);
        hintChi2.setVisible(false);
        hintChi3.setVisible(false);
        hintBinhlung.setVisible(false);
        hint3h.setVisible(false);
        hint6h.setVisible(false);
        hint9h.setVisible(false);
        hint12h.setVisible(false);
        for (i = 0; i < readyLabels.length; i++) {
            readyLabels[i].setVisible(false);
        }
    }

    private void _resetWorld() {
        Array<Entity> cards3h = world.getManager(GroupManager.class).getEntities("cards_3h");
        Array<Entity> cards6h = world.getManager(GroupManager.class).getEntities("cards_6h");
        Array<Entity> cards9h = world.getManager(GroupManager.class).getEntities("cards_9h");
        Array<Entity> cards12h = world.getManager(GroupManager.class).getEntities("cards_12h");
        Array<Entity> cardsTouchable = world.getManager(GroupManager.class).getEntities("cards_touchable");
        Array<Entity> animations3h = world.getManager(GroupManager.class).getEntities("animation_3h");
        Array<Entity> animations6h = world.getManager(GroupManager.class).getEntities("animation_6h");
        Array<Entity> animations9h = world.getManager(GroupManager.class).getEntities("animation_9h");
        Array<Entity> animations12h = world.getManager(GroupManager.class).getEntities("animation_12h");
        for (Entity card : cards3h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards6h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards9h) {
            card.deleteFromWorld();
        }
        for (Entity card : cards12h) {
            card.deleteFromWorld();
        }
        for (Entity card : cardsTouchable) {
            card.deleteFromWorld();
        }
        for (Entity animation : animations3h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations6h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations9h) {
            animation.deleteFromWorld();
        }
        for (Entity animation : animations12h) {
            animation.deleteFromWorld();
        }
        int i;
        for (i = 0; i < 4; i++) {
            tempCards[i] = null;
        }
        for (i = 0; i < 13; i++) {
            cardsWhenSortTime[i] = null;
            cardsWhenSortDone[i] = null;
        }

        // Every seated player goes back to PLAYING at full brightness with the default action,
        // whether or not they took part.
        for (i = 0; i < 4; i++) {
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.duration = 0;
                user.state = User.State.PLAYING;
                users[i].getComponent(Brightness.class).value = 1;
                users[i].getComponent(User.class).action = User.Action.DEFAULT;
            }
        }
        // A pending seat becomes both the current and the last seat before reseating, so the index
        // maths in createNewPlayer and deletePlayer sees the new seat. waitingSeat goes back to -1
        // so this runs only once.
        if (waitingSeat >= 0) {
            seat = waitingSeat;
            oldSeat = waitingSeat;
            waitingSeat = -1;
            reseating();
        }
    }

    private void _resetSound() {
        binhlungSound.stop();
        dealCardSound.stop();
        startSound.stop();
        countSound.stop();
        compareSound.stop();
        sortSound.stop();
        maubinhSound.stop();
        winSound.stop();
        loseSound.stop();
    }

    /**
     * Replaces the local hand with the declared layout in cardArrBao. That list must hold at most
     * 13 values, the size of cardsWhenSortDone.
     */
    private void createCardWhenBao() {
        cardValues.clear();
        cardValues.addAll(cardArrBao);
        int i;
        // Entities from both the sorting view and the finished view are removed, so only the new
        // cards are left in the world.
        for (i = 0; i < 13; i++) {
            if (cardsWhenSortTime[i] != null) {
                cardsWhenSortTime[i].deleteFromWorld();
                cardsWhenSortTime[i] = null;
            }
            if (cardsWhenSortDone[i] != null) {
                cardsWhenSortDone[i].deleteFromWorld();
                cardsWhenSortDone[i] = null;
            }
        }
        for (i = 0; i < cardValues.size(); i++) {
            // The cards are placed at y 380 and slot X taken from positionXCards, in cardArrBao
            // order.
            cardsWhenSortDone[i] = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i),
                    false, -1, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
            cardsWhenSortDone[i].addToWorld();
        }
    }


    /**
     * With bao == 1, a special set reported by checkSetSpecialMB decides the order. Any other
     * value orders each group by rank.
     */
    private void createCardWhenSortDone(int bao) {
        List<Integer> cards = cardHandleSystem.getListCards();
        // Nothing happens unless exactly 13 cards are held, and earlier entities then stay as they
        // are. Cards 0-4 and 5-9 are the five-card groups and 10-12 the three-card group.
        if (cards.size() == 13) {
            cardValues.clear();
            int[] branch1 = new int[5];
            int[] branch2 = new int[5];
            int[] branch3 = new int[3];

            for (int i = 0; i < 5; i++) {
                branch1[i] = cards.get(i);
            }
            for (int i = 5; i < 10; i++) {
                branch2[i - 5] = cards.get(i);
            }
            for (int i = 10; i < 13; i++) {
                branch3[i - 10] = cards.get(i);
            }


            if (bao == 1) {
                List<Integer> card1, card2, card3;
                card1 = new ArrayList<>();
                card2 = new ArrayList<>();
                card3 = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    card1.add(cards.get(i));
                }
                for (int i = 5; i < 10; i++) {
                    card2.add(cards.get(i));
                }
                for (int i = 10; i < 13; i++) {
                    card3.add(cards.get(i));
                }

                // This local setSpecial is separate from the field of the same name, so the field
                // read by _updateCheckRank is not changed here. The three-card group is passed
                // first.
                int setSpecial = checkSetSpecialMB(card3, card2, card1);

                if (setSpecial == 6) {
                    int[] allCard = new int[13];
                    int[] pbranch1 = new int[3];
                    int[] pbranch2 = new int[5];
                    int[] pbranch3 = new int[5];
                    card1.clear();
                    card2.clear();
                    card3.clear();
                    for (int i = 0; i < 5; i++) {
                        card1.add(cards.get(i));
                    }
                    for (int i = 5; i < 10; i++) {
                        card2.add(cards.get(i));
                    }
                    for (int i = 10; i < 13; i++) {
                        card3.add(cards.get(i));
                    }

                    // Rebuilds the hand with the three-card group first, then the second five,
                    // then the first five (cards 10-12, 5-9, 0-4), which is the order
                    // StraightDetect.detect receives.
                    for (int i = 0; i < 5; i++) {
                        if (i < 3) {
                            pbranch1[i] = card3.get(i);
                        }
                        pbranch2[i] = card2.get(i);
                        pbranch3[i] = card1.get(i);
                    }

                    for (int i = 0; i < 13; i++) {
                        if (i < 3) {
                            allCard[i] = pbranch1[i];
                        } else if (i < 8) {
                            allCard[i] = pbranch2[i - 3];
                        } else {
                            allCard[i] = pbranch3[i - 8];

                        }
                    }

                    StraightFound straightFound = StraightDetect.detect(allCard);

                    if (straightFound != null) {
                        card1.clear();
                        card2.clear();
                        card3.clear();
                        card1 = straightFound.getBranch1();
                        card2 = straightFound.getBranch2();
                        card3 = straightFound.getBranch3();

                        cardValues.clear();
                        cardValues.addAll(card1);
                        cardValues.addAll(card2);
                        cardValues.addAll(card3);
                    }
                } else {
                    if (setSpecial == 5) {
                        // Sorts the list returned by getListCards in place, copies it to an array,
                        // and cardValues then becomes the list sortCardsWithStraight returns.
                        Collections.sort(cards, comparator);
                        int[] cardArr = new int[cards.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = cards.get(i);
                        }
                        cardValues.clear();
                        cardValues = sortCardsWithStraight(cardArr);
                    } else {
                        cardValues.clear();
                        cardValues.addAll(cards);
                    }
                }

            } else {

                // highestCard holds indices into the branch, so each five-card group is rebuilt in
                // that index order. For example, {4,0,1,2,3} puts branch1[4] first.
                HandInfo info1 = rankWithIndex(branch1);
                HandInfo info2 = rankWithIndex(branch2);
                int[] highestCard1 = info1.highestCard;
                int[] highestCard2 = info2.highestCard;
                int[] tempBranch1 = new int[5];
                int[] tempBranch2 = new int[5];

                if (highestCard1.length == 5) {
                    for (int i = 0; i < 5; i++) {
                        tempBranch1[i] = branch1[highestCard1[i]];
                    }
                }

                if (highestCard2.length == 5) {
                    for (int i = 0; i < 5; i++) {
                        tempBranch2[i] = branch2[highestCard2[i]];
                    }
                }

                for (int i = 0; i < 5; i++) {
                    cardValues.add(tempBranch1[i]);
                }
                for (int i = 0; i < 5; i++) {
                    cardValues.add(tempBranch2[i]);
                }

                List<Integer> listBranch3 = new ArrayList<>(Arrays.asList(branch3[0], branch3[1], branch3[2]));
                Collections.sort(listBranch3, comparatorWithIndex);

                branch3[0] = listBranch3.get(0);
                branch3[1] = listBranch3.get(1);
                branch3[2] = listBranch3.get(2);

                for (int i = 0; i < branch3.length; i++) {
                    cardValues.add(branch3[i]);
                }
            }

            // Both card sets are removed before the new one is created, so at most one set of card
            // entities is in the world.
            for (int i = 0; i < 13; i++) {
                if (this.cardsWhenSortTime[i] != null) {
                    this.cardsWhenSortTime[i].deleteFromWorld();
                    this.cardsWhenSortTime[i] = null;
                }
                if (this.cardsWhenSortDone[i] != null) {
                    this.cardsWhenSortDone[i].deleteFromWorld();
                    this.cardsWhenSortDone[i] = null;
                }
            }
            // cardValues must hold at most 13 values, the length of the entity and position
            // arrays.
            for (int i = 0; i < cardValues.size(); i++) {
                this.cardsWhenSortDone[i] = MaubinhEntityFactory.createCard(world,
                        this.positionXCards[i], 380f, this.cardValues.get(i),
                        false, -1, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                this.cardsWhenSortDone[i].addToWorld();
            }
        }
    }

    /**
     * Shows cardValues again as touchable cards at the sort-mode positions. It uses the values
     * from the last createCardWhenSortDone and shows nothing if that list is empty.
     */
    private void createCardWhenSortAgain() {
        for (int i = 0; i < 13; i++) {
            if (this.cardsWhenSortTime[i] != null) {
                this.cardsWhenSortTime[i].deleteFromWorld();
                this.cardsWhenSortTime[i] = null;
            }
            if (this.cardsWhenSortDone[i] != null) {
                this.cardsWhenSortDone[i].deleteFromWorld();
                this.cardsWhenSortDone[i] = null;
            }
        }

        for (int i = 0; i < this.cardValues.size(); i++) {
            this.cardsWhenSortTime[i] = MaubinhEntityFactory.createCardTouchable(this.world,
                    this.positionXCardsWhenSort[i], this.positionYCards[i], this.cardValues.get(i),
                    -1, 0, 0.9f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI);
            this.cardsWhenSortTime[i].addToWorld();
        }


    }

    @Override
    protected void onRender(SpriteBatch batch) {
        // State updates run before world.process so changes made this frame are processed in the
        // same frame.
        _update();
        world.process();

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        // SpriteBatch holds draws until flushed. Without this flush the background would be sent
        // after the viewport change below and land in the parent's viewport instead of the full
        // window.
        batch.flush();

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y,
                (int) parent.getViewPort().width, (int) parent.getViewPort().height);
        // Reset to opaque white so the next systems draw untinted, whatever color earlier draws
        // left on the batch.
        batch.setColor(1, 1, 1, 1);
        this.sceneRenderSystem.setSpriteBatch(batch);
        this.sceneRenderSystem.process();
        clock.draw(batch);
        this.userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        this.userRenderSystem.process();
        batch.setColor(1, 1, 1, 1);
        this.dealCardRenderSystem.setSpriteBatch(batch);
        this.dealCardRenderSystem.process();
        // The batch is ended before each stage draw so its pending draws are sent first and the
        // stage lands on top of them. The method leaves the batch begun, as it was on entry.
        batch.end();
        backStage.draw();
        batch.begin();
        batch.setColor(1, 1, 1, 1);

        this.cardRenderSystem.setSpriteBatch(batch);
        this.cardRenderSystem.process();
        this.numbersRenderSystem.setSpriteBatch(batch);
        this.numbersRenderSystem.process();
        this.animationRenderSystem.setSpriteBatch(batch);
        this.animationRenderSystem.process();
        drawPreviewChat(batch);
        batch.end();

        frontStage.draw();
        batch.begin();
    }

    private void _update() {
        _updateSortTimeBoard();
        _updateMoveSeatToPreparePlay();
        _updateShowHint();
        _updateCheckRank();
        _updateMoneyUnderAvar();
        _updateShowA();
        _updateShowNumberChi();
    }

    /**
     * Each delay counts down by frame delta. Once it is used up, every non-zero value in its
     * column is shown once and then cleared. Zero means nothing is pending, so a zero result is
     * never shown.
     */
    private void _updateShowNumberChi() {
        if (delaySumary > 0) {
            delaySumary -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][4] != 0) {
                    showNumberChi(i, 8, new StringBuilder().append(numberChiEachRound[i][4]).append(" CHI").toString(), 4);
                    numberChiEachRound[i][4] = 0;
                }
            }
        }
        if (delayChiA > 0) {
            delayChiA -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][3] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][3]).append(" CHI").toString(), 3);
                    numberChiEachRound[i][3] = 0;
                }
            }
        }
        if (delayChi1 > 0) {
            delayChi1 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][0] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][0]).append(" CHI").toString(), 0);
                    numberChiEachRound[i][0] = 0;
                }
            }
        }
        if (delayChi2 > 0) {
            delayChi2 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][1] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][1]).append(" CHI").toString(), 1);
                    numberChiEachRound[i][1] = 0;
                }
            }
        }
        if (delayChi3 > 0) {
            delayChi3 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][2] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][2]).append(" CHI").toString(), 2);
                    numberChiEachRound[i][2] = 0;
                }
            }
        }
    }

    private void _updateShowA() {
        if (isShowA) {
            if (delayShowA > 0) {
                delayShowA -= world.getDelta();
            } else if (delayShowA > -4) {
                delayShowA -= world.getDelta();

                // In a WeakHashMap an entry can disappear once its key is no longer strongly
                // reachable, and get may return null; every lookup here is null-checked.
                Iterator<Map.Entry<Integer, Entity>> iterator = cardByValue.entrySet().iterator();
                Map.Entry<Integer, Entity> pairs;
                while (iterator.hasNext()) {
                    pairs = iterator.next();

                    Entity entity = pairs.getValue();

                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 0.2f;
                        }
                    }
                }

                // cardsA must be non-null whenever isShowA is set.
                for (int i = 0; i < cardsA.size(); i++) {
                    Entity entity = cardByValue.get(cardsA.get(i));
                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 1.0f;
                            // This runs every frame, so the exact 0.6f check limits the tween to
                            // cards still at that scale. It pairs with the tween below, which
                            // starts from 0.8 with the negated step.
                            if (cardInfo.scale == 0.6f) {
                                MaubinhEntityUtils.tweeningCard(entity,
                                        0.6f,
                                        0.19999999f,
                                        0,
                                        0.2f,
                                        MaubinhEasing.Type.Linear);
                            }
                            cardInfo.group = MaubinhCardInfo.Group.BAI_TREN_BAN;
                            // A changed group alters draw order, so z order must be recalculated.
                            zIndexCardHandlerSystem.recalculateZ = true;
                        }
                    }
                }
            } else {
                // Cleared first so this reset runs only once per showing.
                isShowA = false;
                Iterator<Map.Entry<Integer, Entity>> iterator = cardByValue.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Entity> pairs = iterator.next();

                    Entity entity = pairs.getValue();

                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 1.0f;
                            cardInfo.group = MaubinhCardInfo.Group.BAI_NGUOI_CHOI;
                        }
                    }
                }

                zIndexCardHandlerSystem.recalculateZ = true;

                for (int i = 0; i < cardsA.size(); i++) {
                    Entity entity = cardByValue.get(cardsA.get(i));
                    if (entity != null) {
                        MaubinhEasing easing = entity.getComponent(MaubinhEasing.class);

                        if (easing != null) {
                            MaubinhEntityUtils.tweeningCard(entity,
                                    0.8f,
                                    -0.19999999f,
                                    0,
                                    0.2f,
                                    MaubinhEasing.Type.Linear);
                        }
                    }
                }
            }
        }
    }

    private void _updateCheckRank() {
        if (isShowHintOfMine) {
            // Waits about one second of accumulated frame delta after the hint turns on. The
            // counter is not reset in this method.
            if (timeDelayHintOfMine < 1) {
                timeDelayHintOfMine += world.getDelta();
            } else {
                // With setSpecial 0 the bao button stays off, and while sorting it is turned on.
                // Outside sorting, the full _checkRank runs only once the button has been touched.
                if (setSpecial == 0) {
                    _checkRankNothing();
                    turnOffButton(buttonBao);
                } else {
                    if (isSorting) {
                        turnOnButton(buttonBao);
                        _checkRankNothing();
                    } else {
                        if (isTouchBaoButton) {
                            _checkRank();
                        } else {
                            _checkRankNothing();
                        }
                    }
                }
            }
        } else {
            // With the hint off, all four hint labels are hidden every frame.
            hintBinhlung.setVisible(false);
            hintChi1.setVisible(false);
            hintChi2.setVisible(false);
            hintChi3.setVisible(false);
        }
    }

	// Shows a hint for each of the three hands, or "binh lung" when they are out of order
	private void _checkRankNothing() {
		// Cards 0-4 form the first group, 5-9 the second and 10-12 the third. Any list that is not
		// exactly 13 cards leaves the hints unchanged.
		List<Integer> cards = this.cardHandleSystem.getListCards();
		if (cards == null || cards.size() != 13)
			return;
		List<Integer> card1, card2, card3;
		card1 = new ArrayList<Integer>();
		card2 = new ArrayList<Integer>();
		card3 = new ArrayList<Integer>();
		int i;

		for (i = 0; i < 5; i++) {
			card1.add(cards.get(i));
		}
		for (i = 5; i < 10; i++) {
			card2.add(cards.get(i));
		}
		for (i = 10; i < 13; i++) {
			card3.add(cards.get(i));
		}

		HandInfo info1, info2, info3;
		info1 = handResult.rankForMauBinh(card1);
		info2 = handResult.rankForMauBinh(card2);
		info3 = handResult.rankForMauBinh(card3);

		// Ranks must not increase from the first group to the third. Two type pairs are excluded
		// here and handled by the next two branches, which accept them even though the first rank
		// is lower than the second.
		if (info1.rank >= info2.rank
				&& info2.rank >= info3.rank
				&& (!(info1.type == 8 && info2.type == 10) && !(info1.type == 4 && info2.type == 14))) {
			if (info3.type == 3) {

				// Integer.toHexString gives lowercase digits with no leading zeros, so the
				// literals must be written in that form to match.
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));

			if (info2.type == 6)// Cu Lu
			{
				if (isSorting)
					hintChi2.setText(Utils.alignString(
							checkDisplaySetSpecial(3), 180,
							FontFactory.getFont22()));
				else
					hintChi2.setText(Utils.alignString(
							checkDisplaySetSpecial(3), 220,
							FontFactory.getFont22()));

			} else if (info2.type == 7) { // 4 la

				int countA = 0;
				for (i = 0; i < card2.size(); i++) {
					// Counts cards whose value is a multiple of 13. Two or more of them select a
					// different special label.
					if (card2.get(i) % 13 == 0)
						countA++;
				}
				if (isSorting) {
					if (countA >= 2)
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(13), 180,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(5), 180,
								FontFactory.getFont22()));
				} else {
					if (countA >= 2)
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(13), 220,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(5), 220,
								FontFactory.getFont22()));
				}
			} else if (info2.type == 8
					|| info2.type == 10
					|| info2.type == 11) {
				String hex = Integer.toHexString(info2.rank);
				if (isSorting) {
					if (hex.equals("8030000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(10), 180,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(9), 180,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(4), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("8030000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(10), 220,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(9), 220,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(4), 220,
								FontFactory.getFont22()));
				}
			} else
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 170,
						FontFactory.getFont22()));

			if (info1.type == 7) { // tu quy
				int countA = 0;
				for (i = 0; i < card1.size(); i++) {
					if (card1.get(i) % 13 == 0)
						countA++;
				}
				if (isSorting) {
					if (countA >= 2)
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(12), 180,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(1), 180,
								FontFactory.getFont22()));
				} else {
					if (countA >= 2)
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(12), 220,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(1), 220,
								FontFactory.getFont22()));
				}
			} else if (info1.type == 8
					|| info1.type == 10
					|| info1.type == 11) {
				String hex = Integer.toHexString(info1.rank);
				if (isSorting) {
					if (hex.equals("8030000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(8), 180,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(7), 180,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(2), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("8030000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(8), 220,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(7), 220,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(2), 220,
								FontFactory.getFont22()));
				}
			} else
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 170,
						FontFactory.getFont22()));
			// pack() must come before setPosition, because the positions below use the packed
			// width and height.
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			// While sorting, hints are left-aligned at one x and centred on each group's row.
			// Otherwise each hint is centred under its own x and hangs below posYHintChi.
			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else if (info1.rank < info2.rank && info1.type == 10 && info2.type == 8) {
			if (info3.type == 3) {
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));
			if (isSorting) {
				hintChi1.setText(Utils.alignString(
						checkDisplaySetSpecial(8), 180, FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplaySetSpecial(4), 180, FontFactory.getFont22()));
			} else {
				hintChi1.setText(Utils.alignString(
						checkDisplaySetSpecial(8), 220, FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplaySetSpecial(4), 220, FontFactory.getFont22()));
			}
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else if (info1.rank < info2.rank && info1.type == 14 && info2.type == 4) {
			if (info3.type == 3) {
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));
			if (isSorting) {
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 180,
						FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 180,
						FontFactory.getFont22()));
			} else {
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 220,
						FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 220,
						FontFactory.getFont22()));
			}
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else {
			// Any other ordering is shown as one "Binh lủng" label, and the three group hints are
			// hidden.
			hintBinhlung.setText(checkDisplayCardHint(-1));
			hintBinhlung.pack();
			hintBinhlung.setVisible(true);

			if (isSorting) {
				hintBinhlung.setPosition(posXHintSorting, posYHintSortingChi2);
			} else {
				hintBinhlung.setPosition(posXHintBinhlung
						- hintBinhlung.getWidth() / 2, posYHintChi
						- hintBinhlung.getHeight());
			}

			hintChi1.setVisible(false);
			hintChi2.setVisible(false);
			hintChi3.setVisible(false);
		}

	}

	/**
	 * Shows one label for the whole hand, from setSpecial, in place of the three group hints. It
	 * is padded to width 180 only while sorting.
	 */
	private void _checkRank() {
		if (isSorting) {
			hintBinhlung.setText(Utils.alignString(
					checkDisplaySpecialMaubinh(setSpecial), 180,
					FontFactory.getFont22()));
		} else {
			hintBinhlung.setText(checkDisplaySpecialMaubinh(setSpecial));
		}
		hintBinhlung.pack();
		hintBinhlung.setVisible(true);

		if (isSorting) {
			hintBinhlung.setPosition(posXHintSorting, posYHintSortingChi2
					- hintBinhlung.getHeight() / 2);
		} else {
			hintBinhlung.setPosition(posXHintBinhlung
					- hintBinhlung.getWidth() / 2, posYHintChi
					- hintBinhlung.getHeight());
		}

		hintChi1.setVisible(false);
		hintChi2.setVisible(false);
		hintChi3.setVisible(false);
	}

	private void _updateMoveSeatToPreparePlay() {
		if (timeDelayMoveSeatToPreparePlay > 0) {
			timeDelayMoveSeatToPreparePlay -= world.getDelta();
		} else {
			// The flag is cleared before the move, so the move happens once per request even
			// though this runs every frame.
			if (isMoveSeatToPreparePlay) {
				isMoveSeatToPreparePlay = false;
				movePlayerToPreparingSeat();
			}
		}
	}

	private void _updateSortTimeBoard() {
		if (sortTime > 0) {
			float preTime = sortTime;
			sortTime -= world.getDelta();
			// Shown seconds are stretched by 60/58, so the label reads 60 at the start of a
			// 58-second sort. For example, sortTime 29 shows 30.
			int remainTime = (int) (sortTime * 60f / 58f);
			sortTimeTextRemainTime.setText("Thời gian còn " + remainTime
					+ " giây");
			// The bar spans 316 at 58 seconds and never drops below 15, so it stays visible. For
			// example, sortTime 2.9 gives 15.8, and 1.0 gives 5.45, which is raised to 15.
			sortTimeProgressbar.setValue(Math.max(15f, 316f * sortTime / 58f));
			if (sortTime < 15f) {
				// Under 15 seconds the label is shown only while the scaled time's fractional part
				// is above 0.5, which makes it blink twice a second.
				if ((sortTime * 60f / 58f - remainTime) > 0.5f) {
					sortTimeTextRemainTime.setVisible(true);
				} else {
					sortTimeTextRemainTime.setVisible(false);
				}
			} else {
				sortTimeTextRemainTime.setVisible(true);
			}
			// Ticks once each time the whole-second part of sortTime drops, but only in the last
			// 16 seconds.
			if (sortTime < 16f && ((int) preTime != (int) sortTime)) {
				if (Config.SOUND) {
					countSound.play();
				}
			}
		} else {
			sortTime = 0f;

			// Runs once when time runs out. The flag is cleared first, so later frames with
			// sortTime at 0 do not send again.
			if (isSendRequestShowCard) {
				isSendRequestShowCard = false;
				sendRequestShowCards(2);
				this.createCardWhenSortDone(2);
			}
			// Only starts the fade from full opacity. Once the fade has begun, alpha is below 1,
			// so the action is not stacked every frame.
			if (layerSortTimeBoard.getColor().a == 1f) {
				layerSortTimeBoard.addAction(Actions.alpha(0f, 1f,
						Interpolation.fade));
			}

		}
	}

	@Override
	public void unload() {

	}

	private void choiceSeat(int seat) {
		// Sends the chosen seat index under the key "seat".
		ISFSObject params = new SFSObject();
		params.putInt("seat", seat);
		this.connector.sendUDP("game.choose_seat", params, false);
	}

	private String checkDisplayMoney(long money) {
		// Divides by 1000 until the value is under 1000, stepping the unit K, M, B. For example,
		// 1,500,000 becomes "1.50", which is trimmed to "1.5M". 2,000 becomes "2.00", then "2K",
		// and 1,230 gives "1.23K". Values under 1000, and negative values, are printed as they
		// are.
		if (money >= 1000) {
			String unit = null;
			double temp = (double) money;
			do {
				temp = temp / 1000d;
				if (unit == null) {
					unit = "K";
				} else {
					if (unit.equals("K")) {
						unit = "M";
					} else if (unit.equals("M")) {
						unit = "B";
					}
				}
			} while (temp >= 999.995d && !unit.equals("B"));
			String result = String.format("%.2f", temp);
			// "00" is cut along with the decimal point, so three characters go. A single trailing
			// "0" cuts one character.
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			return result + unit;
		}
		return Long.toString(money);
	}

	@Override
	protected void onBackPressed() {
		// A horizontal scale of 0 marks the menu as closed. Opening grows it with swingOut, and
		// closing shrinks it back to 0.
		if (this.backOptionsTable.getScaleX() == 0f) {
			// Warns only while a game is running, the penalty applies and this player holds a seat
			// (seat >= 0).
			if (this.playing && this.isQuitPenalty && this.seat >= 0) {
				this.toast("Bạn sẽ bị tính sập hầm khi đứng lên\n"
						+ "hoặc thoát ra vào thời điểm này.");
			}

			// Clears any running open or close animation first, so the two scale actions never run
			// together.
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
					Actions.alpha(0f, 0.6f, Interpolation.fade)));
		}
	}

	/**
	 * Maps a type code to a label padded with spaces, and -1 to "Binh lủng". Codes 10 to 13, and
	 * any other unlisted code, return an empty string.
	 */
	private String checkDisplayCardHint(int value) {
		String result = "";
		switch (value) {
		case 0:
			result = " Mậu thầu ";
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
		case 14:
			result = " Sảnh hạ ";
			break;
		case 15:
			result = " Sảnh thượng ";
			break;
		case -1:
			result = " Binh lủng ";
			break;
		default:
			break;
		}

		return result;
	}
	private static final int	NUMBER_IN_GROUP			= 3;

	private static final int	TYPE_7					= 7;

	private String checkDisplaySpecialMaubinh(int value) {
		String result = "";
		switch (value) {
		case 1: // Maubinh home rong cuon
			result = " M\u1eadu binh r\u1ed3ng cu\u1ed1n x 78 ";
			break;

		case 2: // Maubinh home sanh rong
			result = " M\u1eadu binh s\u1ea3nh r\u1ed3ng x 39 ";
			break;
		case 3: // Maubinh home 5 doi 1 xam
			result = " M\u1eadu binh 5 \u0111\u00f4i 1 x\u00e1m x 8 ";
			break;
		case 4: // Maubinh home luc phe bon
			result = " M\u1eadu binh l\u1ee5c ph\u00e9 b\u00f4n x 6 ";
			break;
		case 5: // Maubinh 3 thung
			result = " M\u1eadu binh 3 th\u00f9ng x 6  ";
			break;
		case 6: // Maubinh ca 3 chi deu la sanh
			result = " M\u1eadu binh 3 s\u1ea3nh x 6 ";
			break;
		case 7: // Maubinh 12 la cung mau do
			result = " M\u1eadu binh 12 l\u00e1 \u0111\u1ecf x 18 ";
			break;
		case 8: // Maubinh 12 la cung mau den
			result = " M\u1eadu binh 12 l\u00e1 \u0111en x 18 ";
			break;
		case 9: // Maubinh dong mau do
			result = " M\u1eadu binh 13 l\u00e1 \u0111\u1ecf x 26 ";
			break;
		case 10: // Maubinh dong mau den
			result = " M\u1eadu binh 13 l\u00e1 \u0111en x 26 ";
			break;
		case 11: // Mau binh xam co
			result = " M\u1eadu binh x\u00e1m c\u00f4 duy nh\u1ea5t x 12 ";
			break;
		case 12: //Mau binh 5 doi thong
			result = " M\u1eadu binh 5 \u0111\u00f4i th\u00f4ng x 6 ";
			break;
		}
		return result;
	}

	private String checkDisplaySetSpecial(int value) {
		String result = "";
		switch (value) {
		case 1:
			result = " T\u1ee9 qu\u00fd chi cu\u1ed1i x 4 ";
			break;
		case 2:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh chi cu\u1ed1i x 5 ";
			break;
		case 3:
			result = " C\u00f9 l\u0169 chi gi\u1eefa x 2 ";
			break;
		case 4:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh chi gi\u1eefa x 10 ";
			break;
		case 5:
			result = " T\u1ee9 qu\u00fd chi gi\u1eefa x 8  ";
			break;
		case 6:
			result = " X\u00e1m chi \u0111\u1ea7u x 3 ";
			break;
		case 7:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh th\u01b0\u1ee3ng chi cu\u1ed1i x 10 ";
			break;
		case 8:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh h\u1ea1 chi cu\u1ed1i x 7 ";
			break;
		case 9:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh th\u01b0\u1ee3ng chi gi\u1eefa x 20 ";
			break;
		case 10:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh h\u1ea1 chi gi\u1eefa x 14 ";
			break;
		case 11:
			result = " X\u00e1m chi A x 9 ";
			break;
		case 12:
			result = " T\u1ee9 qu\u00fd A chi cu\u1ed1i x 16 ";
			break;
		case 13:
			result = " T\u1ee9 qu\u00fd A chi gi\u1eefa x 32 ";
			break;
		}
		return result;
	}

	private void drawPreviewChat(SpriteBatch batch)
	{
		// force the batch to finish drawing any outstanding rendering commands
		// before enabling scissoring
		batch.flush();

		// calculate the scissor bounds based on our clipping bounds and our
		// transformation matrix so that it accounts for scaling, etc
		final Rectangle clipBounds = new Rectangle();
		final Rectangle scissor = new Rectangle();
		// Clip area in world units. Chat text outside it is cut off.
		clipBounds.set(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), clipBounds,
				scissor);

		// add that to the shared stack of current scissor bounds and enable
		// scissoring
		ScissorStack.pushScissors(scissor);

		for (int i = 0; i < messageQueue.size(); i++)
		{
			FontFactory.getFont15().setColor(2.0f / 255.0f, 202.0f / 255.0f, 176.0f / 255.0f, 1);
			// The width is measured without the colon, so the content starts 5 units past the bare
			// sender name.
			final BitmapFont.TextBounds textBound = FontFactory.getFont15().getBounds(messageQueue.get(i).sender);
			FontFactory.getFont15().draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x,
					messageQueue.get(i).y);
			FontFactory.getFont15().setColor(Color.WHITE);
			FontFactory.getFont15().draw(batch, messageQueue.get(i).content, 5 + (messageQueue.get(i).x + textBound.width),
					messageQueue.get(i).y);
		}

		// inform that batch that, when it's about to render, do it now
		batch.flush();

		// finally set the old scissors back so nobody else has to worry
		// about clearing scissors
		ScissorStack.popScissors();
	}

	private int getRankForBacay(int cardId) {
		// The +13 keeps the operand non-negative, so id 1 gives rank 0, id 13 gives rank 12 and id
		// 0 also gives 12.
		return ((cardId - 1 + 13) % 13);
	}

	/**
	 * Check set special
	 */

	// Ham tinh toan cho tinh huong mau binh
	public int checkSetSpecialMB(List<Integer> branchList1, List<Integer> branchList2, List<Integer> branchList3) {
		// Codes are checked in this order and the first match wins. branchList1 needs at least 3
		// cards and the other two at least 5. The 13 cards are merged and sorted by rank
		// ascending.
		int[] allCard = new int[13];
		int[] branch1 = new int[3];
		int[] branch2 = new int[5];
		int[] branch3 = new int[5];
		int countConsecutive = 0, i, j;
		for (i = 0; i < 5; i++) {
			if (i < 3) {
				branch1[i] = branchList1.get(i);
			}
			branch2[i] = branchList2.get(i);
			branch3[i] = branchList3.get(i);
		}
		for (i = 0; i < 13; i++) {
			if (i < 3) {
				allCard[i] = branch1[i];
			} else if (i < 8) {
				allCard[i] = branch2[i - 3];
			} else {
				allCard[i] = branch3[i - 8];
			}
		}
		// Sap xep lai mang allCard

		for (i = 0; i < 12; i++) {
			for (j = i + 1; j < 13; j++) {
				if (getRankForBacay(allCard[i]) > getRankForBacay(allCard[j])) {
					int temp = allCard[i];
					allCard[i] = allCard[j];
					allCard[j] = temp;
				}
			}
		}

		// Kiem tra sanh dong hoa
		int startCardId = allCard[0];
		boolean isSameColor = true;
		for (i = 0; i < 13; i++) {
			// Because allCard is sorted by rank, the count reaches 13 only when the ranks 0
			// through 12 each appear once.
			if (getRankForBacay(startCardId) == getRankForBacay(allCard[i]) - countConsecutive) {
				// Suit is id / 13. A single card of another suit turns code 1 into code 2.
				if (startCardId / 13 != allCard[i] / 13)
					isSameColor = false;
				countConsecutive++;
			}
		}
		if (countConsecutive == 13) {
			if (isSameColor) {
				return 1;
			} else
				return 2;
		}
		// Kiem tra ca 13 la cung mau
		int countNumberHeart = 0, countNumberDiamon = 0, countNumberSpade = 0, countNumberCub = 0;
		for (i = 0; i < 13; i++) {
			int suit = allCard[i] / 13;
			if (suit == 0) {
				countNumberHeart++;
			} else if (suit == 1) {
				countNumberDiamon++;
			} else if (suit == 2) {
				countNumberSpade++;
			} else {
				countNumberCub++;
			}
		}
		// Suits 2 and 3 are counted against suits 0 and 1. Twelve of 13 and all 13 give separate
		// codes, and the two cases cannot both hold.
		if (countNumberCub + countNumberSpade == 12) {
			return 8;
		}
		if (countNumberCub + countNumberSpade == 13) {
			return 10;
		}
		if (countNumberHeart + countNumberDiamon == 12) {
			return 7;
		}
		if (countNumberHeart + countNumberDiamon == 13) {
			return 9;
		}

		// Kiem tra dem la truong hop xam
		// countRowA counts three of a kind, countRowTwo counts pairs (a four of a kind counts as two pairs)
		int countRowA = 0, countRowTwo = 0;
		ArrayList<Integer> listRanks = new ArrayList<>();
		for (i = 0; i < 13; i++) {
			int cardId = allCard[i];
			for (j = i + 1; j < 13; j++) {
				// Sorting by rank puts equal ranks next to each other. id % 13 groups cards the
				// same way getRankForBacay does.
				if (cardId%13 == allCard[j]%13) {
					int duplicateCount = 1;
					if (j < 12 && cardId%13 == allCard[j + 1]%13) {
						if (j < 11 && cardId%13 == allCard[j + 2]%13) {
							duplicateCount = 3;
						} else {
							duplicateCount = 2;
						}
					}

					// duplicateCount 1 is a pair and 2 a three of a kind. 3 is a four of a kind,
					// which counts as two pairs.
					if (duplicateCount >= 1) {
						if (duplicateCount == 1) {
							// Only ranks of plain pairs are kept, in ascending order, for the run
							// check below.
							listRanks.add(getRankForBacay(cardId));
							countRowTwo++;
						} else if (duplicateCount == 2) {
							countRowA++;
						} else if (duplicateCount == 3) {
							countRowTwo += 2;
						}
					}
					// This skips the other copies of this rank. With the loop's own i++, the next
					// i is the first card of the next rank. j = 13 ends the inner search.
					i += duplicateCount;
					j = 13;
				}
			}
		}

		if (countRowA == 1 && countRowTwo == 0 && countNumberDiamon < 5 && countNumberHeart < 5 && countNumberCub < 5
				&& countNumberSpade < 5) {
			// No card whose id modulo 13 is 4 or 9
			boolean isMaubinh = true;
			for (i = 0; i < 13; i++) {
				if (allCard[i] % 13 == 4 || allCard[i] % 13 == 9) {
					isMaubinh = false;
				}
			}
			if (isMaubinh) {
				return 11;
			}
		}

		// Kiem tra xem co phai l6 phe bon ko
		// Kiem tra xem co phai la 5 doi 1 xam ko
		if (countRowTwo == 6) {
			return 4;
		} else if (countRowTwo == 5 && countRowA == 1) {
			return 3;
		} else if (countRowTwo == 5) {
			// check 5 doi thong

			countConsecutive = 0;
			int startRank = listRanks.get(0);
			for (int rank : listRanks){
				if (rank == startRank + countConsecutive) {
					countConsecutive++;
				}
			}

			// five consecutive pair ranks, or four plus a wrap from rank 12 to rank 0
			if (countConsecutive == 5) {
				return 12;
			} else if (countConsecutive == 4) {
				// For example, pair ranks 0, 1, 2, 3, 12 count 4 and end in 12, so they still
				// return 12.
				int lastRank = listRanks.get(listRanks.size() - 1);
				if (startRank == 0 && lastRank == 12) return 12;
			}
		}

		// Kiem tra 3 thung
		boolean isSameColor1 = checkThreeFlush(branchList1, branchList2, branchList3);
		// checkThreeFlush re-splits the three lists it was given. It runs before the straight
		// check, which reads allCard instead.
		if (isSameColor1) {
			return 5;
		}

		StraightFound found = StraightDetect.detect(allCard);
		if (found != null)
			return 6;

		// 0 means no special hand. The codes 1 to 12 are the keys of checkDisplaySpecialMaubinh,
		// and any other value displays as an empty string.
		return 0;
	}

	/**
	 * Re-sorts the three branches and checks whether all three are flushes.
	 *
	 * @param branchList1
	 * @param branchList2
	 * @param branchList3
	 * @return true when every branch has a single suit
	 */
	private boolean checkThreeFlush(List<Integer> branchList1, List<Integer> branchList2, List<Integer> branchList3) {
		// This clears and refills the caller's lists, so they must be mutable.
		// sortCardsWithStraight must return at least 13 cards.
		List<Integer> preSort =  new ArrayList<>();
		preSort.addAll(branchList1);
		preSort.addAll(branchList2);
		preSort.addAll(branchList3);
		Collections.sort(preSort,comparator);
		int[] cardArr = new int[preSort.size()];
		for (int i = 0; i < cardArr.length; i++){
			cardArr[i] = preSort.get(i);
		}
		List<Integer> sortCard =  MaubinhGameState.this.sortCardsWithStraight(cardArr);
		branchList1.clear();
		branchList2.clear();
		branchList3.clear();
		// After the re-split branchList1 holds five cards and branchList3 three, the reverse of
		// the layout on input.
		for (int i =0;i< 5;i++){
			branchList1.add(sortCard.get(i));
		}
		for (int i =5;i< 10;i++){
			branchList2.add(sortCard.get(i));
		}
		for (int i =10;i< 13;i++){
			branchList3.add(sortCard.get(i));
		}
		int[] branch1 = new int[5];
		int[] branch2 = new int[5];
		for (int i = 0 ;i < 5 ; i++){
			branch1[i] = branchList1.get(i);
		}
		for (int i = 0 ;i < 5 ; i++){
			branch2[i] = branchList2.get(i);
		}

		int type1 = HandEval.eval(branch1)[1];
		int type2 = HandEval.eval(branch2)[1];
		boolean isSame = false;
		// Type 5 is the code rankWithIndex handles as thung. The three-card branch only needs all
		// three of one suit.
		if (type1 == 5 && type2 == 5){
			isSame = (branchList3.get(0)/13 == branchList3.get(1)/13 && branchList3.get(0)/13 == branchList3.get(2)/13);
		}
		return isSame;
	}

	private List<Integer> swapList(List<Integer> list){
		List<Integer> result = new ArrayList<>();
		// Returns a reversed copy and leaves the input list unchanged.
		for (int i = list.size() - 1; i >= 0; i--) {
			result.add(list.get(i));
		}
		return result;
	}

	private boolean checkLieng(int[] cardValues) {
		boolean lieng = false;
		int[] sortCardValue = new int[NUMBER_IN_GROUP];
		// sort 3 quan`
		sortCardValue[0] = Math.min(Math.min(cardValues[0], cardValues[1]), cardValues[2]);
		sortCardValue[2] = Math.max(Math.max(cardValues[0], cardValues[1]), cardValues[2]);
		// The sum minus the minimum and maximum leaves the middle value, e.g. 7, 2, 5 gives 14 - 2
		// - 7 = 5.
		sortCardValue[1] = cardValues[0] + cardValues[1] + cardValues[2] - sortCardValue[0] - sortCardValue[2];
		int[] tempValue = new int[NUMBER_IN_GROUP];
		int[] value = new int[NUMBER_IN_GROUP];
		tempValue[0] = sortCardValue[0] % 13;
		tempValue[1] = sortCardValue[1] % 13;
		tempValue[2] = sortCardValue[2] % 13;
		value[0] = Math.min(Math.min(tempValue[0], tempValue[1]), tempValue[2]);
		value[2] = Math.max(Math.max(tempValue[0], tempValue[1]), tempValue[2]);
		value[1] = tempValue[0] + tempValue[1] + tempValue[2] - value[0] - value[2];
		// Xem la sangh hay khong
		if ((((value[2] == value[1] + 1) && (value[1] == value[0] + 1))) || (value[0] == 0) && (value[1] == 11)
				&& (value[2] == 12)) {
			// Besides three consecutive values, 0, 11, 12 also counts, so 12, 0, 11 is accepted.
			lieng = true;
		}
		return lieng;
	}

	private boolean checkThreeStraight(int type1, int type2, List<Integer> card) {
		boolean hasThreeStraight = false;
		// Only the first three cards of card are tested.
		int[] temp = new int[]{card.get(0),card.get(1),card.get(2)};
		boolean isLieng = checkLieng(temp);
		if (type1 == 4 && type2 == 4 && isLieng) {
			//Lieng - Lieng
			hasThreeStraight = true;
		}
		return hasThreeStraight;
	}

	@Override
	public void onChangeAvatar(String url)
	{
		// A negative seat means there is no own seat. The entity may lack the component, so the
		// null check stays.
		if (seat >= 0 && users[seat] != null)
		{
			final Cloud model = users[seat].getComponent(Cloud.class);
			if (model != null)
			{
				model.url = url;
			}
		}
	}

	@Override
	public void onChangeMoney(long money)
	{
		if (seat >= 0 && users[seat] != null)
		{
			final User model = users[seat].getComponent(User.class);
			if (model != null)
			{
				model.money = money;
			}
		}
	}

	/*
	 * Returns the cards of cardArr that are not in remove
	 */
	private static int[] filterRemain(int[] cardArr, int[] remove) {
		// The size assumes every card in remove occurs once in cardArr. A card missing from
		// cardArr leaves one more survivor than there are slots, and the write throws.
		int[] cardArrRemain = new int[cardArr.length - remove.length];
		int count = 0;

		for (int i = 0; i < cardArr.length; i++) {
			boolean isRemain = true;
			for (int j = 0; j < remove.length; j++) {
				if (cardArr[i] == remove[j]) {
					isRemain = false;
					break;
				}
			}
			if (isRemain) {
				cardArrRemain[count] = cardArr[i];
				count++;
			}
		}
		return cardArrRemain;
	}

	/*
	 * Evaluates the hand; highestCard holds indexes into hand of the five ranked cards
	 */
	public HandInfo rankWithIndex(int[] hand) {
		HandInfo handInfo = new HandInfo();
		int value;
		int type;

		// Only 2, 5, 6 or 7 cards are accepted. Other lengths throw.
		if (hand.length == 2) {
			value = HandEval.hand2Eval(HandEval.encode(hand));
		} else if (hand.length == 5) {
			value = HandEval.hand5Eval(HandEval.encode(hand));
		} else if (hand.length == 6) {
			value = HandEval.hand6Eval(HandEval.encode(hand));
		} else if (hand.length == 7) {
			value = HandEval.hand7Eval(HandEval.encode(hand));
		} else {// fail
			throw new IllegalArgumentException("Length of hand is not valid: " + hand.length);
		}
		// The hand type sits in bits 24-27 and five ranks follow in 4-bit groups, highest first.
		// For example, 0x40CBA98 gives type 4 and except 12, 11, 10, 9, 8.
		type = (value & 0xF000000) >> 24;

		int numOfSignificantCards;
		int[] highest5Card = new int[5];
		// ranks of the evaluated cards, one per 4-bit group
		int[] except = new int[5];
		for (int k = 0; k < 5; k++)
			except[k] = (value & (0xF << (4 - k) * 4)) >> (4 - k) * 4;
		switch (type) {
		case 0: // high card
			for (int i = 0; i < 5; i++) {
				// Every evaluated rank must occur in hand. Otherwise search returns an empty array
				// and [0] throws.
				highest5Card[i] = search(except[i], hand)[0];
			}
			numOfSignificantCards = 1;
			break;
		case 1: // dot
		{
			int[] dot = search(except[0], hand);
			highest5Card[0] = dot[0];
			highest5Card[1] = dot[1];
			for (int i = 1; i < 4; i++) {
				highest5Card[i + 1] = search(except[i], hand)[0];
			}
			numOfSignificantCards = 2;
			break;
		}
		case 2: // 2-2
		{
			int[] dot = search(except[0], hand);
			highest5Card[0] = dot[0];
			highest5Card[1] = dot[1];
			dot = search(except[1], hand);
			highest5Card[2] = dot[0];
			highest5Card[3] = dot[1];
			highest5Card[4] = search(except[2], hand)[0];

			numOfSignificantCards = 4;
			break;
		}
		case 3: // sam
		{
			int[] sam = search(except[0], hand);
			for (int i = 0; i < 3; i++) {
				highest5Card[i] = sam[i];
			}
			highest5Card[3] = search(except[1], hand)[0];
			highest5Card[4] = search(except[2], hand)[0];
			numOfSignificantCards = 3;
			break;
		}
		case 8: // thung pha sanh
		case 4: // sanh
			for (int i = 0; i < 5; i++) {
				// Ranks step down from the top rank, and adding 13 wraps below zero. A top rank of
				// 3 looks for 3, 2, 1, 0, 12.
				highest5Card[i] = search((except[0] - i + 13) % 13, hand)[0];
			}
			numOfSignificantCards = 5;
			break;
		case 5: // thung
		{
			// The suit comes from the first evaluated rank that occurs only once in the hand,
			// because a repeated rank may belong to another suit. If every rank repeats, suit 0 is
			// used.
			int suidFind = 0;
			for (int i = 0; i < except.length; i++) {
				int[] cardPos = search(except[i], hand);
				if (cardPos.length == 1) {
					suidFind = hand[cardPos[0]] / 13;
					break;
				}
			}
			for (int i = 0; i < 5; i++) {
				highest5Card[i] = search(except[i], hand, suidFind)[0];
			}
			numOfSignificantCards = 5;
			break;
		}

		case 6: // sam 2
		{
			int[] sam = search(except[0], hand);
			for (int i = 0; i < 3; i++) {
				highest5Card[i] = sam[i];
			}
			int[] dot = search(except[1], hand);
			highest5Card[3] = dot[0];
			highest5Card[4] = dot[1];
			numOfSignificantCards = 5;
			break;
		}
		case TYPE_7: // tu` quy
		{
			int[] containing = search(except[0], hand);
			for (int i = 0; i < 4; i++) {
				highest5Card[i] = containing[i];
			}
			highest5Card[4] = search(except[1], hand)[0];
			numOfSignificantCards = 4;
			break;
		}
		default:
			numOfSignificantCards = 0;
		}
		handInfo.rank = value;
		handInfo.highestCard = highest5Card;
		handInfo.type = type;
		handInfo.numOfSignificantCards = numOfSignificantCards;
		handInfo.hand = hand;

		return handInfo;

	}

	/**
	 * Returns the indexes of the cards with the given rank [0-12] and suit
	 */
	public int[] search(int rank, int[] cards, int suitfind) {
		// Up to five matching indexes fit. A sixth match throws, and no match returns an empty
		// array.
		int[] save = new int[5];
		for (int i = 0; i < save.length; i++) {
			save[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < cards.length; i++) {
			int rnk = (cards[i] - 1 + 13) % 13;
			if (rnk == rank && cards[i] / 13 == suitfind) {
				save[count] = i;
				count++;
			}
		}

		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = save[i];
		}
		return result;
	}

	public int[] search(int rank, int[] cards) {
		// The rank is taken as (id - 1 + 13) % 13 here too, matching getRankForBacay.
		int[] save = new int[5];
		for (int i = 0; i < save.length; i++) {
			save[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < cards.length; i++) {
			int rnk = (cards[i] - 1 + 13) % 13;
			if (rnk == rank) {
				save[count] = i;
				count++;
			}
		}

		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = save[i];
		}
		return result;
	}

	private List<Integer> sortCardsWithPriority(int[] cardArr) {
		PokerCombinator pokerCombinator = new PokerCombinator();
		// branch1 is five of the 13 cards, branch2 five of the eight left, and branch3 the last
		// three.
		int[] branch1 = pokerCombinator.comb(5, 13, cardArr);
		int[] cardRemain = filterRemain(cardArr, branch1);
		int[] branch2 = pokerCombinator.comb(5, 8, cardRemain);
		int[] branch3 = filterRemain(cardRemain, branch2);
		List<Integer> result = new ArrayList<>();

		HandInfo info1 = rankWithIndex(branch1);
		HandInfo info2 = rankWithIndex(branch2);

		if ((info1.type == 8 && info2.type == 10) || (info1.type == 4 && info2.type == 14)) {
			for (int i = 0; i < branch2.length; i++) {
				result.add(branch2[i]);
			}
			for (int i = 0; i < branch1.length; i++) {
				result.add(branch1[i]);
			}
		} else {
			// Each five-card branch is rewritten in ranked order through the highestCard indexes,
			// so a pair's two cards come first, for example.
			int[] highestCard1 = info1.highestCard;
			int[] highestCard2 = info2.highestCard;
			int[] tempBranch1 = new int[5];
			int[] tempBranch2 = new int[5];
			if (highestCard1.length == 5) {
				for (int i = 0; i < 5; i++) {
					tempBranch1[i] = branch1[highestCard1[i]];
				}
			}
			if (highestCard2.length == 5) {
				for (int i = 0; i < 5; i++) {
					tempBranch2[i] = branch2[highestCard2[i]];
				}
			}
			for (int i = 0; i < tempBranch1.length; i++) {
				result.add(tempBranch1[i]);
			}
			for (int i = 0; i < tempBranch2.length; i++) {
				result.add(tempBranch2[i]);
			}
		}

		// The three-card branch always ends the list, sorted with comparatorWithIndex.
		List<Integer> listBranch3 = new ArrayList<>(Arrays.asList(branch3[0], branch3[1], branch3[2]));
		Collections.sort(listBranch3, comparatorWithIndex);
		branch3[0] = listBranch3.get(0);
		branch3[1] = listBranch3.get(1);
		branch3[2] = listBranch3.get(2);
		for (int i = 0; i < branch3.length; i++) {
			result.add(branch3[i]);
		}

		return result;
	}

	/**
	 * Groups the cards by suit, repeatedly taking the suit with the most
	 * remaining cards first.
	 */
	private List<Integer> sortCardsIncrement(List<Integer> listCards) {
		List<Integer> result = new ArrayList<Integer>();
		// Drains the caller's list: it is empty on return, and the cards come back in result.
		while (listCards.size() != 0) {
			int countZo = 0, countCo = 0, countBich = 0, countTep = 0;
			for (int i = 0; i < listCards.size(); i++) {
				// Suit is card / 13, so every card must be 0..51: card 27 gives 27 / 13 = 2, a Tep
				// card.
				int suit = listCards.get(i) / 13;
				switch (suit) {
				case 0:
					countCo++;
					break;
				case 1:
					countZo++;
					break;
				case 2:
					countTep++;
					break;
				case 3:
					countBich++;
					break;
				default:
					break;
				}
			}
			int[] cardZo = new int[countZo];
			int[] cardCo = new int[countCo];
			int[] cardBich = new int[countBich];
			int[] cardTep = new int[countTep];
			int indexZo = 0, indexCo = 0, indexBich = 0, indexTep = 0;
			for (int i = 0; i < listCards.size(); i++) {
				int suit = listCards.get(i) / 13;
				switch (suit) {
				case 0:
					cardCo[indexCo] = listCards.get(i);
					indexCo++;
					break;
				case 1:
					cardZo[indexZo] = listCards.get(i);
					indexZo++;
					break;
				case 2:
					cardTep[indexTep] = listCards.get(i);
					indexTep++;
					break;
				case 3:
					cardBich[indexBich] = listCards.get(i);
					indexBich++;
					break;
				default:
					break;
				}
			}
			// On equal counts the chain order Co, Zo, Bich, Tep decides which suit goes first.
			int max = Math.max(Math.max(countCo, countZo), Math.max(countBich, countTep));
			if (max == countCo) {
				for (int i = 0; i < cardCo.length; i++) {
					result.add(cardCo[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardCo[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countZo) {
				for (int i = 0; i < cardZo.length; i++) {
					result.add(cardZo[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardZo[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countBich) {
				for (int i = 0; i < cardBich.length; i++) {
					result.add(cardBich[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardBich[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countTep) {
				for (int i = 0; i < cardTep.length; i++) {
					result.add(cardTep[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardTep[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			}
		}
		return result;
	}

	private List<Integer> sortCardsWithStraight(int[] cardArr) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < cardArr.length; i++) {
			result.add(cardArr[i]);
		}
		// Null means no suit holds five or more cards.
		int[] biggest = this.getMaxCardsStraight(cardArr);
		if (biggest != null) {
			// The cards left over after the first five-card set are searched for a second set.
			int[] cardRemain = filterRemain(cardArr, biggest);
			int[] secondTopSuit = getMaxCardsStraight(cardRemain);
			if (secondTopSuit == null) {
				result.clear();
				for (int i = 0; i < biggest.length; i++) {
					result.add(biggest[i]);
				}
				List<Integer> l = new ArrayList<Integer>();
				for (int i = 0; i < cardRemain.length; i++) {
					l.add(cardRemain[i]);
				}
				result.addAll(sortCardsIncrement(l));
			} else {
				result.clear();
				// Cards in neither five-card set, grouped by suit after both sets.
				int[] tmp3 = filterRemain(cardRemain, secondTopSuit);
				int[] tmp = HandEval.eval(biggest);
				int[] tmp2 = HandEval.eval(secondTopSuit);
				// When HandEval reports category 8 for the first set and 10 for the second, the
				// second set is placed first.
				if (tmp[1] == 8 && tmp2[1] == 10) {
					for (int i = 0; i < secondTopSuit.length; i++) {
						result.add(secondTopSuit[i]);
					}
					for (int i = 0; i < biggest.length; i++) {
						result.add(biggest[i]);
					}
				} else {
					for (int i = 0; i < biggest.length; i++) {
						result.add(biggest[i]);
					}
					for (int i = 0; i < secondTopSuit.length; i++) {
						result.add(secondTopSuit[i]);
					}
				}
				List<Integer> l = new ArrayList<Integer>();
				for (int i = 0; i < tmp3.length; i++) {
					l.add(tmp3[i]);
				}
				result.addAll(sortCardsIncrement(l));
				return result;
			}
		}
		else {
			// Without any five-card set, only the suit grouping is applied to the full copy.
			result = sortCardsIncrement(result);
		}
		return result;
	}

	/**
	 * get cards with biggest flush.
	 * 
	 * @param cardArr
	 *            cards in the list
	 */
	private int[] getMaxCardsStraight(int[] cardArr) {
		PokerCombinator pokerCombinator = new PokerCombinator();
		int countZo = 0, countCo = 0, countBich = 0, countTep = 0;
		for (int i = 0; i < cardArr.length; i++) {
			int suit = cardArr[i] / 13;
			switch (suit) {
			case 0:
				countCo++;
				break;
			case 1:
				countZo++;
				break;
			case 2:
				countTep++;
				break;
			case 3:
				countBich++;
				break;
			default:
				break;
			}
		}
		int[] cardZo = new int[countZo];
		int[] cardCo = new int[countCo];
		int[] cardBich = new int[countBich];
		int[] cardTep = new int[countTep];
		int indexZo = 0, indexCo = 0, indexBich = 0, indexTep = 0;
		for (int i = 0; i < cardArr.length; i++) {
			int suit = cardArr[i] / 13;
			switch (suit) {
			case 0:
				cardCo[indexCo] = cardArr[i];
				indexCo++;
				break;
			case 1:
				cardZo[indexZo] = cardArr[i];
				indexZo++;
				break;
			case 2:
				cardTep[indexTep] = cardArr[i];
				indexTep++;
				break;
			case 3:
				cardBich[indexBich] = cardArr[i];
				indexBich++;
				break;
			default:
				break;
			}
		}
		int[] branchZo = new int[5];
		int[] branchCo = new int[5];
		int[] branchTep = new int[5];
		int[] branchBich = new int[5];
		int rankZo = 0, rankCo = 0, rankTep = 0, rankBich = 0;
		// Only suits with at least five cards are combined and ranked; the others keep rank 0.
		if (countZo >= 5) {
			branchZo = pokerCombinator.comb(5, countZo, cardZo);
			rankZo = HandEval.eval(branchZo)[0];
		}
		if (countCo >= 5) {
			branchCo = pokerCombinator.comb(5, countCo, cardCo);
			rankCo = HandEval.eval(branchCo)[0];
		}
		if (countTep >= 5) {
			branchTep = pokerCombinator.comb(5, countTep, cardTep);
			rankTep = HandEval.eval(branchTep)[0];
		}
		if (countBich >= 5) {
			branchBich = pokerCombinator.comb(5, countBich, cardBich);
			rankBich = HandEval.eval(branchBich)[0];
		}
		int[] listRank = new int[4];
		// On equal ranks the chain order Zo, Co, Tep, Bich picks the returned set.
		int maxRank = Math.max(Math.max(rankZo, rankCo),
				Math.max(rankBich, rankTep));
		for (int i = 0; i < listRank.length; i++) {
			if (maxRank <= 0) {
				branchZo = null;
				return branchZo;
			} else {
				if (maxRank == rankZo) {
					return branchZo;
				} else if (maxRank == rankCo) {
					return branchCo;
				} else if (maxRank == rankTep) {
					return branchTep;
				} else if (maxRank == rankBich) {
					return branchBich;
				}
			}
		}
		branchZo = null;
		return branchZo;
	}

	private void sort(List<Integer> cards) {
		List<Integer> preCard = cardHandleSystem.getListCards();
		for (int i = 0; i < cards.size(); i++) {
			for (int j = 0; j < preCard.size(); j++) {
				// Each card is matched to its entity by its index in the handler's current list
				// and moved to slot i of the new order.
				if (cards.get(i) == preCard.get(j)) {
					Entity e = cardHandleSystem.sortedEntities.get(j);
					if (e != null) {
						MaubinhPosition pos = e.getComponent(MaubinhPosition.class);
						// Tweens by the offset to the target slot over 0.08 s with linear easing
						// on both axes.
						MaubinhEntityUtils.tweeningPosition(e, pos.x, pos.y, cardHandleSystem.positionXCards[i] - pos.x, cardHandleSystem.positionYCards[i] - pos.y, 0, 0, 0.08f, 0.08f, MaubinhEasing.Type.Linear, MaubinhEasing.Type.Linear);
					}
				}
			}
		}
		// Called once, after every card has its tween.
		cardHandleSystem.refresh();
	}

	@Override
	protected void onChatHandle(String sender, String content) {
		if (messageQueue.size() > 0) {
			// Each new line goes 30 px below the previous one; the first sits at y = 23.
			messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(sender, content, 580, 23));
		}

		// The content is wrapped to 490 px minus the sender's width, so a 60 px sender leaves 430
		// px.
		String s = Utils.alignString(content, 490 - FontFactory.getFont15().getBounds(sender).width, FontFactory.getFont15());
		newMessages.add(new Message(sender, s, 0, 0));
	}

	@Override
	public void onBonusMoney(int seat, long money) {
		// A negative seat or an empty seat is ignored.
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				// The amount is added as given, so a negative value lowers the balance.
				user.money += money;
			}
		}
	}

	@Override
	public int getMySeat() {
		return this.seat;
	}



}
