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
	
	private float compareTime1;
	private float compareTime2;
	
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
	private float dealerTime;
	private float compareTime3;
	private float sumaryTime;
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



}
