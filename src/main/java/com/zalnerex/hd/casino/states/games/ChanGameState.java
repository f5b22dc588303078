package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanSpriteRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanUserHandlerSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanUserRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

public class ChanGameState extends GameState {

	/**
	 * DEFAULT is restored by every initialize.
	 */
	private enum State {
		DEFAULT, DANH, DUOI
	}

	/**
	 * Reset to DEFAULT by every initialize.
	 */
	private enum GameType {
		DEFAULT, TAPSU, CHUYENNGIEP
	};

	private GameType type = GameType.DEFAULT;

	private ChanCardRenderSystem cardRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;

	private ChanSpriteRenderSystem sceneRenderSystem;

	private ChanUserRenderSystem userRenderSystem;
	private ChanUserHandlerSystem userHandlerSystem;
	protected ChanTouchedCardHandlerSystem cardHandleSystem;

	private Entity plate, noc, chicken;

	/** Vị trí của user ở ô thứ mấy */
	private int seat, waitingSeat, oldSeat;
	private Entity[] seats, users;
	private int[] listngoiim;
	private int host;
	private int minJoin, tableFee;

	/** Tự ngồi im */
	private boolean hasNgoiIm = false;

	/**
	 * Set back to true by every initialize.
	 */
	private boolean isVaoga = true;

	private List<Integer> listBaiNoc;

	private int[] sobaidanh, sobaian;

	/** Danh sách bài ăn */
	private List<Integer> baiAn1, baiAn2, baiAn3, baiAn4;
	private List<Integer> baiDanh1, baiDanh2, baiDanh3, baiDanh4;
	private Entity cardInPlate;

	private WeakHashMap<Integer, Entity> cardByValue;

	private TextureRegion background, chieuBack, phanBack, sapBack;
	private Entity chieuScene, sapScene, phanScene;

	private State state = State.DEFAULT;

	private float _posBN_Init_X, _posBN_Init_Y;
	private float[] _posBN_R_X = new float[5];
	private float[] _posBN_L_X = new float[5];
	private float[] _posBN_R_Y = new float[5];
	private float[] _posBN_L_Y = new float[5];
	private float[] _posBN_BW_X = new float[5];
	private float[] _posBN_BW_Y = new float[5];
	private boolean isClickedBN = false;
	private boolean isClickedBNAfter = false;
	private float timeBN;
	private int valueBN, vitriBN, vitricaiBN;

	private Sound an1Sound, an2Sound, an3Sound, bonSound, chiuSound, duoi1Sound, duoi2Sound;
	private Sound playerAnSound, playerBocSound, playerDanhSound, playerTurnSound, playerUSound;
	private Sound u1Sound, u2Sound;
	private Sound nguchua, nguvangoichichi, tubung, tuxebo;
	private Sound unhanhnao, danhcailayaimau, taydo, angidanhlay, nhairoi, nhatdinhiu, chayrothoi, nhoxa;
	/**
	 * Twenty-five card sounds are loaded, chichi plus three variants for each of nhi to cuu.
	 */
	private Sound[] soundCards = new Sound[25];
	/**
	 * The cuoc files run from cuoc_0 to cuoc_34, 35 in all. The delay and flag arrays below are
	 * indexed the same way.
	 */
	private Sound[] soundCuoc = new Sound[36];
	private float[] delaySoundXuongcuoc = new float[35];
	/**
	 * IDs of the bet sounds waiting to play, in order.
	 */
	private List<Integer> idSoundCuocxuong = new ArrayList<>();
	private boolean[] turnOnSoundXuongcuoc = new boolean[35];
	private int countSound = 0;
	private int maxCountSound = 0;

	private Image anBGImage, bocBGImage, chiuBGImage, danhBGImage, duoiBGImage, khongChiuBGImage, khongUBGImage;
	private Image tracuaBGImage, uBGImage, xemnocBGImage, xoaBGImage, xuongAutoBGImage, xuongcuocBGImage;
	private TextButton anButton, bocButton, chiuButton, danhButton, duoiButton, khongChiuButton, khongUButton;
	private TextButton tracuaButton, uButton, xemnocButton, xoaButton, xuongAutoButton, xuongcuocButton;
	private TextButton backButton, quitButton, standupButton;
	private Button chatButton, closeButton, leftButton, rightButton, noButton, yesButton, sendButton, startButton;
	private Button seat12h, seat3h, seat6h, seat9h;
	private Image beginImage, waitingImage;

	private Table backOptionsTable, bangcuocxuong, chatBoard, controlTable, ganhai, messageContainer;
	private Table tableConfirmGa, tableNoticeU, tableXuongU;
	private TextField chatField;
	private ScrollPane messageScroll;

	private Label dangxemLabel, first, second, three, four, five, gameType;
	private Label label12h, label3h, label6h, label9h;
	private Label labelCuocxuong, labelNotice, labelNotification, moneyVaoga, notice, soluongnocLabel, tienga, title;

	private Clock clock;
	private LinkedHashMap<Integer, Integer> cuocxuongByValue;
	private float delayPreviewMessage;
	private int luotminhboc;
	private Vector<Message> messageQueue, messages, newMessages;
	int messageDistance = 30;
	private float posXGa, posYGa;
	private float time;
	private int vitriu;

	private boolean turnOnAnButton = false;
	private boolean turnOnDanhButton = false;
	private boolean turnOnDuoiButton = false;
	private boolean turnOnBocButton = false;
	private boolean hasChiu = false;
	private boolean hasTracua = false;
	private boolean playing = false;
	private String name = "";
	private String avatarUrl = "";

	/**
	 * Five-slot arrays. indexClickHeads and indexClickHeadsAfter start at -1, which is not a valid
	 * slot.
	 */
	private Entity[] headsCardClickable = new Entity[5];
	private Image[] heads = new Image[5];
	private Image[] headsAfterClick = new Image[5];
	private float delayDrawHeadsImage = 0;
	private float delayDrawHeadsImageAfter = 0;
	private int indexClickHeads = -1;
	private int indexClickHeadsAfter = -1;
	private boolean visibleHeads = false;
	private boolean visibleHeadsAfter = false;
	private float timeBocAndDanh = 0;
	private int currentBaiChiu = -1;

	private float timeDelayUpdateMoneyUnderAvar = 0;
	private boolean isDelayUpdateMoneyUnderAvar = false;
	/**
	 * Money shown under each of the four avatars, indexed by seat.
	 */
	private long[] moneyUnderAvar = new long[4];

	private boolean hasU = false;
	private float timeDelaythangga = 0;
	private boolean isDelaythangga = false;
	/**
	 * One flag per seat.
	 */
	private boolean[] firstTaydo = new boolean[4];

	/**
	 * Bet buttons 0 to 20. The two arrays below share this index, and maxSolanXuong caps
	 * currentSolanXuong.
	 */
	private TextButton[] cuocxuong = new TextButton[21];
	private int[] maxSolanXuong = new int[21];
	private int[] currentSolanXuong = new int[21];
	private TextButton[] minusLabel = new TextButton[5];

	/**
	 * -1 until an ID is assigned.
	 */
	private int caiID = -1;
	private boolean luotdanhdautien = false;

	/**
	 * Field initializers run after super(parent) returns, so this loader sees whatever the
	 * superclass constructor stored in parent. The two UI packs are handed to the loader, not
	 * queued directly in load().
	 */
	private StateLoader loader = new StateLoader(parent, new String[] { "data/casino/ui.pack", "data/casino/chanUI.pack" });

	public ChanGameState(Game parent) {
		super(parent);

	}

	/**
	 * Queues the card, scene, user, animation and number atlases plus all sounds, then the two UI
	 * packs through the loader.
	 */
	@Override
	public void load() {
		AssetManager asset = parent.getAssetManager();
		// AssetManager.load only queues each asset. initialize() calls get on chanScene.pack,
		// which throws unless loading has finished, so initialize must not run before the queue is
		// done.
		asset.load("data/casino/chanCards.pack", TextureAtlas.class);

		asset.load("data/casino/chanScene.pack", TextureAtlas.class);
		asset.load("data/casino/user.pack", TextureAtlas.class);
		asset.load("data/casino/animation.pack", TextureAtlas.class);
		asset.load("data/casino/numbers.pack", TextureAtlas.class);

		asset.load("data/sound/chan/an_1.mp3", Sound.class);
		asset.load("data/sound/chan/an_2.mp3", Sound.class);
		asset.load("data/sound/chan/an_3.mp3", Sound.class);
		asset.load("data/sound/chan/bon.mp3", Sound.class);
		asset.load("data/sound/chan/chiu.mp3", Sound.class);
		asset.load("data/sound/chan/duoi_1.mp3", Sound.class);
		asset.load("data/sound/chan/duoi_2.mp3", Sound.class);
		asset.load("data/sound/chan/player_an.mp3", Sound.class);
		asset.load("data/sound/chan/player_boc.mp3", Sound.class);
		asset.load("data/sound/chan/player_danh.mp3", Sound.class);
		asset.load("data/sound/chan/player_turn.mp3", Sound.class);
		asset.load("data/sound/chan/player_u.mp3", Sound.class);
		asset.load("data/sound/chan/u_1.mp3", Sound.class);
		asset.load("data/sound/chan/u_2.mp3", Sound.class);
		asset.load("data/sound/chan/chichi.mp3", Sound.class);
		asset.load("data/sound/chan/nhivanj.mp3", Sound.class);
		asset.load("data/sound/chan/nhivan.mp3", Sound.class);
		asset.load("data/sound/chan/nhisach.mp3", Sound.class);
		asset.load("data/sound/chan/tamvanj.mp3", Sound.class);
		asset.load("data/sound/chan/tamvan.mp3", Sound.class);
		asset.load("data/sound/chan/tamsach.mp3", Sound.class);
		asset.load("data/sound/chan/tuvanj.mp3", Sound.class);
		asset.load("data/sound/chan/tuvan.mp3", Sound.class);
		asset.load("data/sound/chan/tusach.mp3", Sound.class);
		asset.load("data/sound/chan/nguvanj.mp3", Sound.class);
		asset.load("data/sound/chan/nguvan.mp3", Sound.class);
		asset.load("data/sound/chan/ngusach.mp3", Sound.class);
		asset.load("data/sound/chan/lucvanj.mp3", Sound.class);
		asset.load("data/sound/chan/lucvan.mp3", Sound.class);
		asset.load("data/sound/chan/lucsach.mp3", Sound.class);
		asset.load("data/sound/chan/thatvanj.mp3", Sound.class);
		asset.load("data/sound/chan/thatvan.mp3", Sound.class);
		asset.load("data/sound/chan/thatsach.mp3", Sound.class);
		asset.load("data/sound/chan/batvanj.mp3", Sound.class);
		asset.load("data/sound/chan/batvan.mp3", Sound.class);
		asset.load("data/sound/chan/batsach.mp3", Sound.class);
		asset.load("data/sound/chan/cuuvanj.mp3", Sound.class);
		asset.load("data/sound/chan/cuuvan.mp3", Sound.class);
		asset.load("data/sound/chan/cuusach.mp3", Sound.class);

		asset.load("data/sound/chan/nguchua.mp3", Sound.class);
		asset.load("data/sound/chan/nguvangoichichi.mp3", Sound.class);
		asset.load("data/sound/chan/tubung.mp3", Sound.class);
		asset.load("data/sound/chan/tuxebo.mp3", Sound.class);

		asset.load("data/sound/chan/cuoc_0.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_1.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_2.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_3.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_4.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_5.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_6.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_7.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_8.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_9.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_10.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_11.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_12.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_13.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_14.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_15.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_16.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_17.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_18.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_19.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_20.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_21.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_22.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_23.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_24.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_25.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_26.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_27.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_28.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_29.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_30.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_31.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_32.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_33.mp3", Sound.class);
		asset.load("data/sound/chan/cuoc_34.mp3", Sound.class);

		asset.load("data/sound/chan/unhanhnao.mp3", Sound.class);
		asset.load("data/sound/chan/danhcailayaimau.mp3", Sound.class);
		asset.load("data/sound/chan/taydo.mp3", Sound.class);
		asset.load("data/sound/chan/angidanhnay.mp3", Sound.class);
		asset.load("data/sound/chan/nhairoi.mp3", Sound.class);
		asset.load("data/sound/chan/nhatdinhiu.mp3", Sound.class);
		asset.load("data/sound/chan/chayrothoi.mp3", Sound.class);
		asset.load("data/sound/chan/nhoxa.mp3", Sound.class);

		loader.load();
	}

	@Override
	protected void initialize() {
		// -1 means no seat. Real seat indices are 0 to 3, matching the four-element seat and user
		// arrays.
		seat = -1;
		waitingSeat = -1;
		oldSeat = -1;
		seats = new Entity[4];
		users = new Entity[4];

		// One entry per seat, indexed like seats and users.
		listngoiim = new int[4];
		type = GameType.DEFAULT;

		hasU = false;

		sobaidanh = new int[4];
		sobaian = new int[4];
		cardByValue = new WeakHashMap<>();
		hasNgoiIm = false;
		listBaiNoc = new ArrayList<>();
		// LinkedHashMap keeps bets in the order they were added.
		cuocxuongByValue = new LinkedHashMap<>();

		baiAn1 = new ArrayList<>();
		baiAn2 = new ArrayList<>();
		baiAn3 = new ArrayList<>();
		baiAn4 = new ArrayList<>();

		baiDanh1 = new ArrayList<>();
		baiDanh2 = new ArrayList<>();
		baiDanh3 = new ArrayList<>();
		baiDanh4 = new ArrayList<>();

		state = State.DEFAULT;

		isVaoga = true;

		// The three backgrounds are looked up only while null, so repeated calls to initialize
		// reuse the regions already found.
		if (chieuBack == null || phanBack == null || sapBack == null) {
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/chanScene.pack", TextureAtlas.class);
			if (chieuBack == null) {
				chieuBack = atlas.findRegion("chan_chieu");
			}
			if (phanBack == null) {
				phanBack = atlas.findRegion("chan_phan");
			}
			if (sapBack == null) {
				sapBack = atlas.findRegion("chan_sap");
			}
		}
		// Every round starts on the chieu background.
		background = chieuBack;
		// Fresh arrays drop the head images from the previous round.
		heads = new Image[5];
		headsAfterClick = new Image[5];

		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();

		// Entities left from an earlier round are removed from the world and nulled before init
		// and initWorld run again. Otherwise the old plate, noc and chicken would stay in the
		// world next to the new round.
		if (plate != null) {
			plate.deleteFromWorld();
			plate = null;
		}
		if (noc != null) {
			noc.deleteFromWorld();
			noc = null;
		}
		if (chicken != null) {
			chicken.deleteFromWorld();
			chicken = null;
		}

		init();

		initWorld();
		initUI();
		initSound();

		// InputMultiplexer offers each event to these processors in the order given and stops at
		// the first that handles it. The virtual keyboard and front stage therefore take input
		// before the user and card handler systems. Reordering changes which one consumes a touch.
		// The multiplexer keeps the references it holds now, so it has to be built after initWorld
		// and initUI.
		InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem,
				backStage, cardHandleSystem);
		Gdx.input.setInputProcessor(inputs);

		// reset runs last, after the world, UI, sounds and input are all in place.
		reset();
	}

	/**
	 * Fills fixed layout tables and the per-bet limits. It does not touch the world or the UI.
	 */
	private void init() {

		// Fixed screen coordinates. Each of the R, L and BW sets holds five x/y pairs, and index i
		// of an X array pairs with index i of the matching Y array.
		_posBN_Init_X = 340;
		_posBN_Init_Y = 130;

		_posBN_R_X[0] = 450;
		_posBN_R_X[1] = 520;
		_posBN_R_X[2] = 620;
		_posBN_R_X[3] = 600;
		_posBN_R_X[4] = 490;
		_posBN_R_Y[0] = 180;
		_posBN_R_Y[1] = 100;
		_posBN_R_Y[2] = 180;
		_posBN_R_Y[3] = 280;
		_posBN_R_Y[4] = 280;

		_posBN_L_X[0] = 255;
		_posBN_L_X[1] = 235;
		_posBN_L_X[2] = 125;
		_posBN_L_X[3] = 85;
		_posBN_L_X[4] = 155;
		_posBN_L_Y[0] = 180;
		_posBN_L_Y[1] = 280;
		_posBN_L_Y[2] = 280;
		_posBN_L_Y[3] = 180;
		_posBN_L_Y[4] = 100;

		_posBN_BW_X[0] = 248;
		_posBN_BW_X[1] = 378;
		_posBN_BW_X[2] = 468;
		_posBN_BW_X[3] = 418;
		_posBN_BW_X[4] = 318;
		_posBN_BW_Y[0] = 150;
		_posBN_BW_Y[1] = 80;
		_posBN_BW_Y[2] = 160;
		_posBN_BW_Y[3] = 230;
		_posBN_BW_Y[4] = 240;

		// Maximum number of times each bet can be declared
		for (int i = 0; i < 16; i++)
			maxSolanXuong[i] = 1;

		// Only bets 16 to 20 can be declared more than once. Bet 17 allows five, the rest allow
		// four.
		maxSolanXuong[16] = 4;
		maxSolanXuong[17] = 5;
		maxSolanXuong[18] = 4;
		maxSolanXuong[19] = 4;
		maxSolanXuong[20] = 4;


		// Fixed screen position used for the ga display.
		posXGa = 90;
		posYGa = 60;
	}

}
