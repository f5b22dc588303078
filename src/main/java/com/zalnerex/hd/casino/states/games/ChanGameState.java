/*
 * Runs one four-seat card table on the client: it loads atlases and sounds, builds an Artemis
 * world of sprite, card, user, number and animation entities plus two scene2d stages, and then
 * turns each server command delivered to onUpdateResponseQueue into entity creation, tweens,
 * deletions and widget changes. Player input goes the other way: button listeners read the
 * selection from the touched-card system and send game.* requests through connector, and only the
 * server's reply moves cards on screen. Seat numbers from the server are absolute (0 to 3) and are
 * mapped to a screen position with (seat - mySeat + 4) % 4, using oldSeat while standing, so seat,
 * oldSeat and waitingSeat must stay consistent. Per-match state (cardByValue, sobaidanh, sobaian,
 * the baiAn and baiDanh lists, listngoiim and the button snapshots) builds up across commands and
 * is cleared by reset(). initialize() reads the assets queued by load(), so loading must have
 * finished before it runs.
 */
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
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.systems.ChanAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardTweeningRotationSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardTweeningScaleSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanExpiringSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanPositionTweeningSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanSpriteTweeningSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanZIndexCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.badlogic.gdx.Input.Buttons;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.Iterator;
import java.util.Map;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import com.badlogic.gdx.math.MathUtils;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.hd.casino.components.Cloud;

public class ChanGameState extends GameState {

	/**
	 * Phase of the last card action. A danh_bai command sets DANH, duoi sets DUOI, and boc_bai and
	 * reset() set DEFAULT. tracua() and chiu() read it: only under DANH do they change the
	 * played-card count of the other seat involved.
	 */
	private enum State {
		DEFAULT, DANH, DUOI
	}

	/**
	 * Room flavour picked in table_info from Info.RoomType: 0 gives TAPSU, and 1 to 4 give
	 * CHUYENNGIEP. The only behaviour tied to it is in the u command, where TAPSU adds the
	 * auto-declare button and a longer notice for the winner.
	 */
	private enum GameType {
		DEFAULT, TAPSU, CHUYENNGIEP
	};

	private GameType type = GameType.DEFAULT;

	/**
	 * The render systems are registered as passive in initWorld (second argument true), so
	 * world.process() skips them and onRender calls each one by hand, which fixes the drawing
	 * order of background sprites, users, cards, animations and numbers.
	 */
	private ChanCardRenderSystem cardRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;

	private ChanSpriteRenderSystem sceneRenderSystem;

	/**
	 * Both handler systems are input processors placed in the InputMultiplexer in initialize();
	 * cardHandleSystem also answers getSelectedCards() for the danh, an and tracua buttons.
	 */
	private ChanUserRenderSystem userRenderSystem;
	private ChanUserHandlerSystem userHandlerSystem;
	protected ChanTouchedCardHandlerSystem cardHandleSystem;

	/**
	 * Single table sprites. Each one is deleted before it is recreated, so at most one of each
	 * exists; initialize() clears all three and resetEntity() clears plate.
	 */
	private Entity plate, noc, chicken;

	/** Vị trí của user ở ô thứ mấy */
	private int seat, waitingSeat, oldSeat;
	/**
	 * users is indexed by absolute server seat. seats holds the empty-chair sprites indexed by
	 * screen position (0 bottom, 1 right, 2 top, 3 left), so the two arrays use different indices.
	 * In the fields just above, seat is -1 while watching, waitingSeat holds a seat granted
	 * mid-match until reset() promotes it, and oldSeat keeps the last seat so the view keeps its
	 * rotation after standing up.
	 */
	private Entity[] seats, users;
	/**
	 * One flag per absolute seat, set to 1 by ngoi_im or by a non-empty ngoi_im entry in
	 * table_info and cleared by resetUI(). While a seat's flag is set, boc_bai and duoi skip the
	 * voice lines for that seat.
	 */
	private int[] listngoiim;
	/**
	 * Absolute seat of the table host as last reported by the server. It is compared with seat to
	 * decide whether the start and lock buttons are shown.
	 */
	private int host;
	/**
	 * tableFee appears in the table title, and onBackPressed shows minJoin / tableFee as an
	 * integer multiple in its warning text.
	 */
	private int minJoin, tableFee;

	/** Tự ngồi im */
	private boolean hasNgoiIm = false;

	/**
	 * True at the start of each match. The first cuoc_ga command toasts an invitation and clears
	 * it, and xac_nhan_vao_ga clears it as well.
	 */
	private boolean isVaoga = true;

	/**
	 * Card ids from the noc array of the last ket_qua command. The xemnoc button shows them only
	 * while it is held down.
	 */
	private List<Integer> listBaiNoc;

	/**
	 * Per-position counters of played and eaten cards. The layout methods use them, indexed by
	 * screen position, to place the next card: a played row wraps to a second row after 7 cards at
	 * the bottom and 6 elsewhere, and the eaten columns wrap after 5.
	 */
	private int[] sobaidanh, sobaian;

	/** Danh sách bài ăn */
	private List<Integer> baiAn1, baiAn2, baiAn3, baiAn4;
	/**
	 * baiAn1 to baiAn4 and baiDanh1 to baiDanh4 hold card ids for absolute seats 0 to 3 (seat 0
	 * uses the lists ending in 1). Only the check* helpers read them, to choose voice lines; they
	 * play no part in layout.
	 */
	private List<Integer> baiDanh1, baiDanh2, baiDanh3, baiDanh4;
	private Entity cardInPlate;

	/**
	 * Maps a card id to the entity currently drawn for it. Each move creates a new entity, deletes
	 * the old one through deleteCard and puts the id again, so a lookup always returns the latest
	 * copy, or null once the card has been cleared.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;

	/**
	 * The three table backgrounds are fetched once and reused on later entries. table_info picks
	 * one of them and deletes the two centre sprites that do not match.
	 */
	private TextureRegion background, chieuBack, phanBack, sapBack;
	private Entity chieuScene, sapScene, phanScene;

	private State state = State.DEFAULT;

	/**
	 * Coordinates for the noc-drawing animation: Init is where cardInPlate rests, R and L are
	 * five-point loops on the right and left that cards circle during the shuffle, and BW are the
	 * five spots where pickable cards finally rest. initBN places the heads images on the BW
	 * spots.
	 */
	private float _posBN_Init_X, _posBN_Init_Y;
	private float[] _posBN_R_X = new float[5];
	private float[] _posBN_L_X = new float[5];
	private float[] _posBN_R_Y = new float[5];
	private float[] _posBN_L_Y = new float[5];
	private float[] _posBN_BW_X = new float[5];
	private float[] _posBN_BW_Y = new float[5];
	/**
	 * isClickedBN and isClickedBNAfter record whether this client chose the first or second card
	 * itself; if not, the boc_noc and ket_thuc_boc_noc handlers pick an index at random. timeBN is
	 * whole seconds, because thoi_gian_cho is divided by 1000 as an int.
	 */
	private boolean isClickedBN = false;
	private boolean isClickedBNAfter = false;
	private float timeBN;
	/**
	 * valueBN is the noc card id from bat_dau_boc_noc, vitriBN the absolute seat that picks, and
	 * vitricaiBN the absolute seat whose screen position receives the second picked card in
	 * ket_thuc_boc_noc.
	 */
	private int valueBN, vitriBN, vitricaiBN;

	private Sound an1Sound, an2Sound, an3Sound, bonSound, chiuSound, duoi1Sound, duoi2Sound;
	private Sound playerAnSound, playerBocSound, playerDanhSound, playerTurnSound, playerUSound;
	private Sound u1Sound, u2Sound;
	private Sound nguchua, nguvangoichichi, tubung, tuxebo;
	private Sound unhanhnao, danhcailayaimau, taydo, angidanhlay, nhairoi, nhatdinhiu, chayrothoi, nhoxa;
	/**
	 * soundCards must be indexed by card id % 25, because turnOnSoundCard selects its entry that
	 * way. soundCuoc has 36 slots, filled in initSound with slot 7 left empty.
	 */
	private Sound[] soundCards = new Sound[25];
	private Sound[] soundCuoc = new Sound[36];
	/**
	 * Bet-sound scheduler shared by turnSoundCuocxuong and onUpdate: one countdown and one on-flag
	 * per bet id 0 to 34, with the sound keys stored in the order they should play.
	 */
	private float[] delaySoundXuongcuoc = new float[35];
	private List<Integer> idSoundCuocxuong = new ArrayList<>();
	private boolean[] turnOnSoundXuongcuoc = new boolean[35];
	/**
	 * countSound counts the sounds still to play and maxCountSound the total, so
	 * idSoundCuocxuong.get(maxCountSound - countSound) is the next key; with 3 queued it reads
	 * entries 0, 1 and 2 in turn.
	 */
	private int countSound = 0;
	private int maxCountSound = 0;

	/**
	 * Every control button has a background image built from the same region. Both are hidden by
	 * parking them at y = 500 and shown by turnOnControlButton at y = 432; tam_dung reads y == 432
	 * to tell which base buttons are visible.
	 */
	private Image anBGImage, bocBGImage, chiuBGImage, danhBGImage, duoiBGImage, khongChiuBGImage, khongUBGImage;
	private Image tracuaBGImage, uBGImage, xemnocBGImage, xoaBGImage, xuongAutoBGImage, xuongcuocBGImage;
	private TextButton anButton, bocButton, chiuButton, danhButton, duoiButton, khongChiuButton, khongUButton;
	private TextButton tracuaButton, uButton, xemnocButton, xoaButton, xuongAutoButton, xuongcuocButton;
	private TextButton backButton, quitButton, standupButton;
	private Button chatButton, closeButton, leftButton, rightButton, noButton, yesButton, sendButton, startButton;
	private Button seat12h, seat3h, seat6h, seat9h;
	private Image beginImage, waitingImage;

	/**
	 * bangcuocxuong, tableNoticeU and tableXuongU are never hidden with setVisible: they slide
	 * off-screen with moveTo (x = -900 or y = -500) and slide back in.
	 */
	private Table backOptionsTable, bangcuocxuong, chatBoard, controlTable, ganhai, messageContainer;
	private Table tableConfirmGa, tableNoticeU, tableXuongU;
	private TextField chatField;
	private ScrollPane messageScroll;

	private Label dangxemLabel, first, second, three, four, five, gameType;
	private Label label12h, label3h, label6h, label9h;
	private Label labelCuocxuong, labelNotice, labelNotification, moneyVaoga, notice, soluongnocLabel, tienga, title;

	/**
	 * Countdown drawn in onRender and updated in onUpdate. new_match and reset_match start it at
	 * 15 for players other than the host.
	 */
	private Clock clock;
	/**
	 * Maps a bet index to how many times it is declared. Insertion order is kept, so the summary
	 * from setTextLabelCuocXuong lists bets in the order they were first picked.
	 */
	private LinkedHashMap<Integer, Integer> cuocxuongByValue;
	private float delayPreviewMessage;
	/**
	 * Absolute seat of the most recent boc_bai. The u command compares it with the winner to pick
	 * between the u1/u2 sounds and nhoxa.
	 */
	private int luotminhboc;
	/**
	 * messageQueue feeds the small scrolling preview drawn by drawPreviewChat; messages is the
	 * full history, newest first, and newMessages holds entries not yet added to it.
	 */
	private Vector<Message> messageQueue, messages, newMessages;
	/**
	 * Vertical gap between preview lines. onUpdate scrolls the queue by exactly this much over 0.5
	 * s before dropping the oldest line.
	 */
	int messageDistance = 30;
	/**
	 * Position of the chicken sprite. The cuoc_ga and thang_ga number animations fly to or from an
	 * offset of (+20, +25) from this point.
	 */
	private float posXGa, posYGa;
	private float time;
	/**
	 * Absolute seat from the last ket_qua with result 1. updateText shows the u_chan label instead
	 * of win or lose text for this seat.
	 */
	private int vitriu;

	/**
	 * Snapshot of the base buttons that were visible when tam_dung arrived. tra_cua and tiep_tuc
	 * show them again and clear the flags.
	 */
	private boolean turnOnAnButton = false;
	private boolean turnOnDanhButton = false;
	private boolean turnOnDuoiButton = false;
	private boolean turnOnBocButton = false;
	/**
	 * hasChiu and hasTracua change _nextTurn: hasChiu keeps both turn buttons off, and hasTracua
	 * hides only the an button once, then clears itself.
	 */
	private boolean hasChiu = false;
	private boolean hasTracua = false;
	private boolean playing = false;
	/**
	 * Own nick and avatar taken from table_info. player_seat uses them to build this client's user
	 * entity, because that reply carries no name.
	 */
	private String name = "";
	private String avatarUrl = "";

	/**
	 * headsCardClickable holds the five card sprites on the BW spots, and heads and
	 * headsAfterClick are the clickable images laid over them for the first and second pick. The
	 * two delay timers are counted down in onUpdate, and the visible flags say which image row to
	 * reveal when a timer expires.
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
	/**
	 * Turn time in whole seconds from chia_bai, given to the first player's avatar timer.
	 */
	private float timeBocAndDanh = 0;
	/**
	 * Card id offered by goi_y_chiu and sent by the chiu button; it returns to -1 on reset.
	 */
	private int currentBaiChiu = -1;

	/**
	 * When ket_qua_tien arrives outside a match, the new totals are stored in moneyUnderAvar and
	 * written to the avatars only after _updateMoneyUnderAvar has counted 3.5 s, so the flying
	 * change numbers finish first.
	 */
	private float timeDelayUpdateMoneyUnderAvar = 0;
	private boolean isDelayUpdateMoneyUnderAvar = false;
	private long[] moneyUnderAvar = new long[4];

	/**
	 * Set by bao_u and cleared on reset. While it is set, _nextTurn shows no turn buttons for
	 * anyone.
	 */
	private boolean hasU = false;
	/**
	 * After thang_ga the pot label keeps its value for 2 s, and then onUpdate sets it to 0.
	 */
	private float timeDelaythangga = 0;
	private boolean isDelaythangga = false;
	/**
	 * Per absolute seat, true until that seat's first taydo match in danh_bai, so the taydo voice
	 * line plays at most once per seat per match.
	 */
	private boolean[] firstTaydo = new boolean[4];

	/**
	 * 21 bet buttons on the declaration panel. Indices 0 to 15 toggle between 0 and 1, indices 16
	 * to 20 count up to maxSolanXuong, and minusLabel[k] lowers the count of bet k + 16.
	 */
	private TextButton[] cuocxuong = new TextButton[21];
	private int[] maxSolanXuong = new int[21];
	private int[] currentSolanXuong = new int[21];
	private TextButton[] minusLabel = new TextButton[5];

	/**
	 * caiID copies the noc value from bat_dau_boc_noc. luotdanhdautien is true until the first
	 * valid danh_bai of the match, and during that first play a card with the same check() group
	 * as caiID triggers a special voice line.
	 */
	private int caiID = -1;
	private boolean luotdanhdautien = false;

	/**
	 * Loads the two UI packs with the other assets in load() and then supplies the regions and
	 * nine-patches that initUI and the helpers ask for by name.
	 */
	private StateLoader loader = new StateLoader(parent, new String[] { "data/casino/ui.pack", "data/casino/chanUI.pack" });

	/**
	 * Only passes the game to the base class; assets are queued in load() and everything else is
	 * built in initialize().
	 */
	public ChanGameState(Game parent) {
		super(parent);

	}

	/**
	 * Queues every atlas and sound with the AssetManager. initWorld, initUI and initSound later
	 * fetch them by the same path strings, so a path changed here must be changed there too.
	 */
	@Override
	public void load() {
		AssetManager asset = parent.getAssetManager();
		asset.load("data/casino/chanCards.pack", TextureAtlas.class);

		asset.load("data/casino/chanScene.pack", TextureAtlas.class);
		asset.load("data/casino/user.pack", TextureAtlas.class);
		asset.load("data/casino/animation.pack", TextureAtlas.class);
		asset.load("data/casino/numbers.pack", TextureAtlas.class);

		// The sound files listed below are resolved to fields in initSound; note that the field
		// angidanhlay is read from angidanhnay.mp3 there.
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

		// Bet sounds cuoc_0 to cuoc_34. initSound stores cuoc_0 to cuoc_6 in soundCuoc slots 0 to
		// 6 and cuoc_7 to cuoc_34 in slots 8 to 35.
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

		// Queues the UI packs listed in the loader field with the same AssetManager.
		loader.load();
	}

	/**
	 * Builds the screen on every entry. It resets per-table fields, deletes leftover single
	 * sprites, and then runs init, initWorld, initUI and initSound in that order: initUI needs the
	 * positions from init, and reset() at the end touches widgets, so it must come last.
	 */
	@Override
	protected void initialize() {
		seat = -1;
		waitingSeat = -1;
		oldSeat = -1;
		seats = new Entity[4];
		users = new Entity[4];

		listngoiim = new int[4];
		type = GameType.DEFAULT;

		hasU = false;

		sobaidanh = new int[4];
		sobaian = new int[4];
		cardByValue = new WeakHashMap<>();
		hasNgoiIm = false;
		listBaiNoc = new ArrayList<>();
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

		// The background regions are looked up only while any of them is still null, so they
		// survive re-entry; background starts as chieuBack until table_info chooses one.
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
		background = chieuBack;
		// The arrays are recreated before initUI calls initBN, which fills them with new images on
		// backStage.
		heads = new Image[5];
		headsAfterClick = new Image[5];

		messageQueue = new Vector<Message>();
		messages = new Vector<Message>();
		newMessages = new Vector<Message>();

		// Deletes any plate, noc or chicken entity kept from an earlier time on this screen, so
		// table_info and the noc commands start with empty slots.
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

		// InputMultiplexer passes each event down this list until a processor handles it, so the
		// virtual keyboard and the front stage (chat, options, panels) take touches before the
		// user system, the back stage and the card picker.
		InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem,
				backStage, cardHandleSystem);
		Gdx.input.setInputProcessor(inputs);

		reset();
	}

	private void init() {

		// Fixed layout for the noc-drawing animation. The R and L arrays are five points visited
		// in index order during the shuffle, and BW are the final resting spots that initBN also
		// uses for the clickable images.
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

		// Counted bets. The handler in initTableCuocxuong raises the count one step per tap up to
		// these limits, so bet 17 can be declared up to 5 times and bets 16, 18, 19 and 20 up to
		// 4.
		maxSolanXuong[16] = 4;
		maxSolanXuong[17] = 5;
		maxSolanXuong[18] = 4;
		maxSolanXuong[19] = 4;
		maxSolanXuong[20] = 4;


		posXGa = 90;
		posYGa = 60;
	}


    /**
     * Registers every system before world.initialize(). Systems without the passive flag run on
     * each world.process() call at the start of onRender; the passive render systems are called by
     * hand there.
     */
    private void initWorld() {
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerAnimationTweeningSystem());

        world.setSystem(new ChanExpiringSystem());
        world.setSystem(new ChanPositionTweeningSystem());
        world.setSystem(new ChanCardTweeningScaleSystem());
        world.setSystem(new ChanCardTweeningRotationSystem());
        world.setSystem(new ChanZIndexCardHandlerSystem());
        // The card picker gets the camera and viewport so it can map screen touches to cards; it
        // is kept because the buttons ask it for the current selection.
        cardHandleSystem = world.setSystem(new ChanTouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
        world.setSystem(new ChanSpriteTweeningSystem());
        world.setSystem(new ChanAvatarDownloaderSystem(parent.getPlatformResolver()));


        sceneRenderSystem = world.setSystem(new ChanSpriteRenderSystem(), true);
        cardRenderSystem = world.setSystem(new ChanCardRenderSystem(), true);
        userRenderSystem = world.setSystem(new ChanUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
        // The user handler gets this state so it can call back into the screen for touches on
        // avatars.
        userHandlerSystem = world.setSystem(new ChanUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);

        // Must follow every setSystem and come before any entity is created; the atlases are
        // assigned to the render systems right after.
        world.initialize();

        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/chanScene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/chanCards.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));

        // background scenes
        chieuScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-174)/2, (Game.VIRTUAL_HEIGHT-179)/2, "chieu_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        phanScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-187)/2, (Game.VIRTUAL_HEIGHT-186)/2, "phan_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        sapScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-198)/2, (Game.VIRTUAL_HEIGHT-198)/2, "sap_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        chieuScene.addToWorld();
        phanScene.addToWorld();
        sapScene.addToWorld();

        //seat
        seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 0, 0);
        seats[0].addToWorld();
        seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, -90, 0);
        seats[1].addToWorld();
        seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 180, 0);
        seats[2].addToWorld();
        seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 90, 0);
        seats[3].addToWorld();
    }

    /**
     * Builds all scene2d widgets. Widgets added to backStage draw under the cards and those added
     * to frontStage draw above them, because onRender draws backStage before cardRenderSystem and
     * frontStage after.
     */
    private void initUI() {
        // initializing scene 2d

        // game type label
        Label.LabelStyle styleTitle = new Label.LabelStyle(FontFactory.getFont18(), new Color(1, 1, 1, 0.8f));
        // Placeholder title; table_info replaces the text and colour with the room kind, title and
        // fee.
        gameType = new Label("Phong tap su", styleTitle);
        gameType.setPosition(60, 10);
        gameType.setAlignment(8); // left
        backStage.addActor(gameType);

        // labels in back ui
        NinePatch patch = loader.assignPatch("lable");
        patch.setTopHeight(5);
        patch.setBottomHeight(2);

        // money label
        Label.LabelStyle labelpathStyle = new Label.LabelStyle();
        labelpathStyle.font = FontFactory.getFont18();
        labelpathStyle.fontColor = new Color(1, 1, 1, 0.9f);
        // Chicken pot label. It stays hidden except for room types 2 and 4, where table_info shows
        // it; cuoc_ga, ga_nhai and thang_ga update it.
        tienga = new Label("0$", labelpathStyle);
        tienga.setAlignment(8); // left
        tienga.setPosition(134, 96 );
        backStage.addActor(tienga);



        // init backUI
        initBN();
        initButtonControl();
        initLabelNgoiim();
        initTableNoticeU();
        initTableXuongU();
        // Shown while this client only watches; player_seat hides it and standUp shows it again.
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), new Color(1,1,1,0.3f));
        dangxemLabel =  new Label("Đang xem...", labelStyle);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);

        Label.LabelStyle labelStyle1 = new Label.LabelStyle();
        // Hidden by scale 0 rather than visibility. showganhai moves it next to a user and runs an
        // alpha and scale sequence; the origin at the label centre makes it grow from its middle.
        ganhai = new Table();
        ganhai.setTransform(true);
        labelStyle1 = new Label.LabelStyle(FontFactory.getFont15(), Color.BLACK);
        labelStyle1.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        Label ganhaiLabel = new Label("Gà nhái", labelStyle1);
        ganhai.addActor(ganhaiLabel);
        ganhai.setScale(0);
        ganhai.setOrigin(ganhaiLabel.getWidth()/2, ganhaiLabel.getHeight()/2);
        frontStage.addActor(ganhai);


        // click to change user seat
        TextureRegion upRegion = loader.assignRegion("seatdown");
        seat12h = new Button(new TextureRegionDrawable(upRegion), null);
        seat12h.setPosition(ChanConfig.SEAT_X2 + 5, 6);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    // The local seat hides the field on purpose: the field stays -1 until the
                    // server confirms with player_seat. Example: with oldSeat 1, the top button
                    // (screen 2) asks for (1 + 2) % 4 = 3; with no oldSeat it asks for seat 2.
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 2)%4;
                    else seat=2;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    // Only sends the request. The choose_seat reply either confirms with
                    // game.player_seat or shows the sit buttons again with an error toast.
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat12h);

        seat3h = new Button(new TextureRegionDrawable(upRegion), null);
        seat3h.setPosition(ChanConfig.SEAT_X1+3, ChanConfig.SEAT_Y1+5);
        seat3h.setVisible(false);
        seat3h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 1)%4;
                    else seat=1;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat3h);

        seat6h = new Button(new TextureRegionDrawable(upRegion), null);
        seat6h.setPosition(ChanConfig.SEAT_X0+5, ChanConfig.SEAT_Y0+3);
        seat6h.setVisible(false);
        seat6h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = oldSeat%4;
                    else seat=0;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat6h);

        seat9h = new Button(new TextureRegionDrawable(upRegion), null);
        seat9h.setPosition(7, ChanConfig.SEAT_Y3+5);
        seat9h.setVisible(false);
        seat9h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 3) % 4;
                    else seat = 3;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat9h);

        upRegion = loader.assignRegion("button_start_up");
        // Used only by the host. It sends game.ready with the host's seat and hides itself at once
        // so the request goes out a single time; new_match, reset_match and new_player show it
        // again when more than one player is seated.
        startButton = new Button(new TextureRegionDrawable(upRegion), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH/2 - startButton.getWidth()/2,
                Game.VIRTUAL_HEIGHT/2 - startButton.getHeight()/2);
        startButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // send network request
                SFSObject params = new SFSObject();
                params.putInt("seat", seat);
                connector.sendUDP("game.ready", params, false);
                startButton.setVisible(false);
            }

        });
        startButton.setVisible(false);
        backStage.addActor(startButton);



        upRegion = loader.assignRegion("button_quit_up");
        // A local button that hides the field of the same name; it toggles the options table
        // through onBackPressed, as the hardware back key does.
        Button quitButton = new Button(new TextureRegionDrawable(upRegion), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }

        });
        frontStage.addActor(quitButton);
        initTableCuocxuong();
        initTableConfirmGa();

        // setting options table ui in left bot
        backOptionsTable = new Table();
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);
        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);
        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;
        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 0, 184, 60);
        turnOffButton(standupButton);
        // The disabled check stops a second stand-up request while the first is pending;
        // turnOnButton enables it again after player_seat.
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!standupButton.isDisabled())
                {
                    turnOffButton(standupButton);
                    // send stand up request
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);
        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        backButton.setBounds(0, 60, 184, 60);
        // While neither seated nor waiting, it leaves for the room list at once. Otherwise it
        // sends leave_room and waits; the player_leave reply for this seat is what changes state.
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    if (seat<0&&waitingSeat<0) parent.changeState("ChoiceRoomState");
                    else {
                        turnOffButton(backButton);
                        // send leave room request
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 120, 184, 60);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        backOptionsTable.setScale(0);

        frontStage.addActor(backOptionsTable);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontFactory.getFont22();
        style.fontColor = new Color(Color.WHITE);
        // Remaining noc count, centred on x = 392 by subtracting half the packed width. It is
        // shown during a match and hidden by resetUI and by ket_qua with result 1.
        soluongnocLabel = new Label("23", style);
        soluongnocLabel.setAlignment(1); // center
        soluongnocLabel.setPosition(392-soluongnocLabel.getWidth()/2, 188);
        soluongnocLabel.setVisible(false);
        backStage.addActor(soluongnocLabel);



        // Shown after player_seat during a match, while this client waits in waitingSeat for the
        // next one.
        upRegion = loader.assignRegion("watting_text");
        waitingImage = new Image(upRegion);
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - upRegion.getRegionWidth())/2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        // chat ui
        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(640, 2);
        chatBoxImage.setWidth(150);
        frontStage.addActor(chatBoxImage);

        upRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(upRegion), null);
        chatButton.setPosition(742, 2);
        // touchDown must return true for the left button, or scene2d would not send the matching
        // touchUp that opens the chat board with a scale and fade.
        chatButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
        });
        frontStage.addActor(chatButton);

        initChat();

        initUserInfoBoard();

        // The same atlas regions are shared with the number renderer. The isFlipY check makes the
        // vertical flip happen only once even though initUI runs on every entry, and linear
        // filtering smooths the scaled digits drawn by Clock.
        TextureAtlas atlas = (TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack");
        Array<TextureAtlas.AtlasRegion> numbers = atlas.findRegions("big_numbers");
        for (TextureAtlas.AtlasRegion r : numbers) {
            r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            if (!r.isFlipY()) r.flip(false, true);
        }

        clock = new Clock(400, 226, numbers);
    }

    /**
     * Builds the chat board, hidden at scale 0 and grown from its lower right corner by
     * chatButton. onUpdate fills messageContainer from newMessages and sizes the scroll pane.
     */
    private void initChat() {
        chatBoard = new Table();
        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        TextureRegion region = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(region), null);
        // Places the close button 5 px inside the right edge of the 585 px wide board; the send
        // button below uses the same right edge near the 342 px top.
        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f,
                        0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
                        0.0f, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        region = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(region), null);
        sendButton.setPosition(585 - sendButton.getWidth() - 5, 342 - sendButton.getHeight() - 5);
        // Sends only text that is not blank after trimming, but always flushes the virtual
        // keyboard and clears the field, so a blank send just resets input.
        sendButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                String message = chatField.getText();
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
        chatField.setBounds(25, 288, 420, 40);
        parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
        // The keyboard's done key does the same as the send button, except that it calls clear()
        // on the keyboard instead of flush().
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

        // Touching the field registers it with the virtual keyboard again, so typing goes here
        // after another field has used the keyboard.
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

        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);
    }


    /**
     * Asks the server for an absolute seat. The choose_seat and player_seat handlers in
     * onUpdateResponseQueue finish the process.
     */
    private void choiceSeat(int seat) {
        ISFSObject params = new SFSObject();
        params.putInt("seat", seat);

        connector.sendUDP("game.choose_seat", params, false);
    }

    /**
     * Disables and hides a button; turnOnButton reverses both steps. standupButton and backButton
     * use this pair to block repeated requests.
     */
    private void turnOffButton(Button b) {
        b.setDisabled(true);
        b.setVisible(false);
    }

    /**
     * Builds the 13 action buttons and their backgrounds, all 120x48 and parked at y = 500. Server
     * commands decide which to show through turnOnControlButton, always at y = 432 and usually at
     * x = 0, VIRTUAL_WIDTH - 120 or further left.
     */
    private void initButtonControl() {
        controlTable = new Table();
        controlTable.setTransform(true);
        controlTable.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        frontStage.addActor(controlTable);

        TextureRegion region = loader.assignRegion("control");
        danhBGImage = new Image(new TextureRegionDrawable(region));
        danhBGImage.setPosition(0, 500);
        anBGImage = new Image(new TextureRegionDrawable(region));
        anBGImage.setPosition(0, 500);
        bocBGImage = new Image(new TextureRegionDrawable(region));
        bocBGImage.setPosition(0, 500);
        duoiBGImage = new Image(new TextureRegionDrawable(region));
        duoiBGImage.setPosition(0, 500);
        chiuBGImage = new Image(new TextureRegionDrawable(region));
        chiuBGImage.setPosition(0, 500);
        khongChiuBGImage = new Image(new TextureRegionDrawable(region));
        khongChiuBGImage.setPosition(0, 500);
        tracuaBGImage = new Image(new TextureRegionDrawable(region));
        tracuaBGImage.setPosition(0, 500);
        uBGImage = new Image(new TextureRegionDrawable(region));
        uBGImage.setPosition(0, 500);
        khongUBGImage = new Image(new TextureRegionDrawable(region));
        khongUBGImage.setPosition(0, 500);
        xuongAutoBGImage = new Image(new TextureRegionDrawable(region));
        xuongAutoBGImage.setPosition(0, 500);
        xoaBGImage = new Image(new TextureRegionDrawable(region));
        xoaBGImage.setPosition(0, 500);
        xuongcuocBGImage = new Image(new TextureRegionDrawable(region));
        xuongcuocBGImage.setPosition(0, 500);
        xemnocBGImage = new Image(new TextureRegionDrawable(region));
        xemnocBGImage.setPosition(0, 500);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = FontFactory.getFont22();
        buttonStyle.fontColor = new Color(Color.WHITE);

        danhButton = new TextButton("Đánh bài", buttonStyle);
        danhButton.setBounds(0, 500, 120, 48);
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getSelectedCards returns a card id, or a negative value when nothing is picked.
                // The card does not move here; only the danh_bai reply with hop_le true runs
                // fightCard.
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.danh_bai", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để đánh!");
                }
            }
        });

        anButton = new TextButton("Ăn bài", buttonStyle);
        anButton.setBounds(0, 500, 120, 48);
        anButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same selection rule as the danh button. The server's an_bai reply carries both
                // cards and runs eatCard.
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.an_bai", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để ăn!");
                }
            }
        });

        bocButton = new TextButton("Bốc bài", buttonStyle);
        bocButton.setBounds(0, 500, 120, 48);
        bocButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                // The base buttons are hidden before sending, so a second tap cannot send another
                // request before the boc_bai reply arrives.
                turnOffAllControlButton();
                connector.sendUDP("game.boc_bai", params, false);
            }
        });

        duoiButton = new TextButton("Dưới", buttonStyle);
        duoiButton.setBounds(0, 500, 120, 48);
        duoiButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                turnOffAllControlButton();
                connector.sendUDP("game.duoi", params, false);
            }
        });

        chiuButton = new TextButton("Chíu", buttonStyle);
        chiuButton.getLabelCell().padBottom(10);
        chiuButton.setBounds(0, 500, 120, 48);
        chiuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                // Sends the card stored from goi_y_chiu (-1 after a reset). Only the special
                // buttons are hidden; the chiu reply moves the cards.
                params.putInt("bai", currentBaiChiu);
                connector.sendUDP("game.chiu", params, false);
                turnOffAllSpecialControlButton();
            }
        });

        khongChiuButton = new TextButton("Ko chíu", buttonStyle);
        khongChiuButton.setBounds(0, 500, 120, 48);
        khongChiuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                turnOffAllSpecialControlButton();
                connector.sendUDP("game.ko_chiu", params, false);
            }
        });

        tracuaButton = new TextButton("Trả cửa", buttonStyle);
        tracuaButton.setBounds(0, 500, 120, 48);
        tracuaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Needs a selected card like the danh button. The tra_cua reply runs tracua() and
                // shows again the base buttons saved by tam_dung.
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.tra_cua", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để trả cửa!");
                }
            }
        });

        uButton = new TextButton("Ù", buttonStyle);
        uButton.setBounds(0, 500, 120, 48);
        uButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hides both button groups, then reports u; the server answers with bao_u and u.
                turnOffAllSpecialControlButton();
                turnOffAllControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.bao_u", params, false);
            }
        });

        khongUButton = new TextButton("Không ù", buttonStyle);
        khongUButton.setBounds(0, 500, 120, 48);
        khongUButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffAllSpecialControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.ko_u", params, false);
            }
        });


        xuongAutoButton = new TextButton("Nhờ xướng", buttonStyle);
        xuongAutoButton.setBounds(0, 500, 120, 48);
        xuongAutoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Offered only in TAPSU rooms, when the u command shows it for the winner.
                turnOffAllSpecialControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.tu_xuong", params, false);
            }
        });

        xoaButton = new TextButton("Xóa hết", buttonStyle);
        xoaButton.setBounds(0, 500, 120, 48);
        xoaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clears every declaration: counts go to 0, alpha to 1, labels lose their "(n)"
                // suffix, minus buttons hide, and the summary is rebuilt empty.
                cuocxuongByValue.clear();
                for (int i = 0; i < 21; i++) {
                    currentSolanXuong[i] = 0;
                    cuocxuong[i].getColor().a = 1.0f;
                    cuocxuong[i].setText(getCuocxuong(i));
                }
                for (int i = 0; i < 5; i++) {
                    minusLabel[i].setVisible(false);
                }
                setTextLabelCuocXuong();
            }
        });

        xuongcuocButton = new TextButton("Xướng", buttonStyle);
        xuongcuocButton.setBounds(0, 500, 120, 48);
        xuongcuocButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffAllSpecialControlButton();
                // Builds the list the server expects, with each bet index repeated by its count.
                // Example: bet 2 once and bet 17 twice give [2, 17, 17]. The panel then slides out
                // to x = -900.
                List<Integer> listcuoc = new ArrayList<Integer>();
                for (int i = 0; i < 21; i++) {
                    for (int j = 0; j < currentSolanXuong[i]; j++) {
                        listcuoc.add(i);
                    }
                }
                ISFSObject params = new SFSObject();
                params.putIntArray("cuoc", listcuoc);
                connector.sendUDP("game.xuong", params, false);
                bangcuocxuong.addAction(Actions.moveTo(-900, 0, 0.25f));
            }
        });

        xemnocButton = new TextButton("Xem nọc", buttonStyle);
        xemnocButton.setBounds(0, 500, 120, 48);
        xemnocButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    xemnocButton.getColor().a = 0.2f;
                    float posX, posY;
                    Entity e;
                    int size = listBaiNoc.size();
                    for (int i = 0; i < size; i++) {
                        if (size < 8) {
                            posX = 679 + 111 + (i - size) * 57 * 0.56f;
                            posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                        } else if (size < 16) {
                            if (i < 8) {
                                posX = 679 + 111 + (i - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                            } else {
                                posX = 679 + 111 + (i - 8 - (size - 8)) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 40;
                            }
                        } else {
                            if (i < 8) {
                                posX = 679 + 111 + (i - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                            } else if (i < 16) {
                                posX = 679 + 111 + (i - 8 - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 40;
                            } else {
                                posX = 679 + 111 + (i - 16 - (size - 16)) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 80;
                            }
                        }
                        // Each preview card is registered in cardByValue so touchUp can find and
                        // delete it by the same id.
                        e = ChanEntityFactory.createCard(world, posX, posY, listBaiNoc.get(i), false, -1f, 0, 0.56f, 0f, ChanCard.Group.BAI_TREN_TAY, 0);
                        e.addToWorld();
                        cardByValue.put(listBaiNoc.get(i), e);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                xemnocButton.getColor().a = 1.0f;
                for (int i = 0; i < listBaiNoc.size(); i++) {
                    if (cardByValue.get(listBaiNoc.get(i)) != null) {
                        cardByValue.get(listBaiNoc.get(i)).deleteFromWorld();
                        cardByValue.remove(listBaiNoc.get(i));
                    }
                }
            }
        });

        // Images are added before buttons, so each button label draws on top of its background
        // when both sit at the same spot.
        controlTable.addActor(danhBGImage);
        controlTable.addActor(anBGImage);
        controlTable.addActor(bocBGImage);
        controlTable.addActor(duoiBGImage);
        controlTable.addActor(chiuBGImage);
        controlTable.addActor(khongChiuBGImage);
        controlTable.addActor(tracuaBGImage);
        controlTable.addActor(uBGImage);
        controlTable.addActor(khongUBGImage);
        controlTable.addActor(xuongAutoBGImage);
        controlTable.addActor(xuongcuocBGImage);
        controlTable.addActor(xoaBGImage);
        controlTable.addActor(xemnocBGImage);

        controlTable.addActor(danhButton);
        controlTable.addActor(xoaButton);
        controlTable.addActor(xuongcuocButton);
        controlTable.addActor(anButton);
        controlTable.addActor(bocButton);
        controlTable.addActor(duoiButton);
        controlTable.addActor(chiuButton);
        controlTable.addActor(khongChiuButton);
        controlTable.addActor(tracuaButton);
        controlTable.addActor(uButton);
        controlTable.addActor(khongUButton);
        controlTable.addActor(xuongAutoButton);
        controlTable.addActor(xemnocButton);
    }

    /**
     * Shows a button by moving it and its image to y = 432 at x. setBounds also restores the
     * 120x48 size, in case it changed.
     */
    private void turnOnControlButton(TextButton button, Image image, float initX) {
        button.setPosition(initX, 432);
        image.setPosition(initX, 432);
        button.setBounds(initX, 432, 120, 48);
    }

    /**
     * Parks only the four base buttons (danh, an, boc, duoi); the special ones have their own
     * method, and many handlers call both.
     */
    private void turnOffAllControlButton() {
        danhBGImage.setPosition(0, 500);
        anBGImage.setPosition(0, 500);
        bocBGImage.setPosition(0, 500);
        duoiBGImage.setPosition(0, 500);
        danhButton.setPosition(0, 500);
        anButton.setPosition(0, 500);
        bocButton.setPosition(0, 500);
        duoiButton.setPosition(0, 500);
    }

	/***
	 * dialog xac nhan vao ga
	 */
	private void initTableConfirmGa() {
		// Confirmation dialog for joining the chicken pot. It is hidden by scaling to 0 and
		// disabling touch through _showConfirmGaTable(false, false), and xac_nhan_vao_ga opens it.
		tableConfirmGa = new Table();
		tableConfirmGa.setTransform(true);
		tableConfirmGa.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		tableConfirmGa.setOrigin(400, 240);
		frontStage.addActor(tableConfirmGa);

		TextureRegion trr = loader.assignRegion("dialog");
		Image BG = new Image(new TextureRegionDrawable(trr));
		BG.setPosition(Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f,
				240 - trr.getRegionHeight() / 2.0f);
		tableConfirmGa.addActor(BG);

		trr = loader.assignRegion("button_yes_up");
		yesButton = new Button(new TextureRegionDrawable(trr));
		yesButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 25, 270);
		yesButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// touchDown returns true for the left button so the answer is sent from touchUp;
				// yes sends tra_loi 1, no sends 0, and both then close the dialog with animation.
				if (button == Input.Buttons.LEFT) {
					yesButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				yesButton.setColor(1, 1, 1, 1f);
				ISFSObject data = new SFSObject();
				data.putInt("tra_loi", 1);
				connector.sendUDP("game.xac_nhan_vao_ga", data,false);
				_showConfirmGaTable(false, true);
			}
		});

		trr = loader.assignRegion("button_no_up");
		noButton = new Button(new TextureRegionDrawable(trr));
		noButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 25
				- trr.getRegionWidth(), 270);
		noButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					noButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				noButton.setColor(1, 1, 1, 1f);
				ISFSObject data = new SFSObject();
				data.putInt("tra_loi", 0);
				connector.sendUDP("game.xac_nhan_vao_ga", data,false);
				_showConfirmGaTable(false, true);
			}
		});

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont22();
		style.fontColor = new Color(1, 1, 1, 1f);

		// Default wording only; xac_nhan_vao_ga sets the real amount before showing the dialog.
		moneyVaoga = new Label("Số tiền bạn phải vào gà là 10K. \n Bạn có đồng ý không?", style);
		moneyVaoga.setAlignment(1);
		moneyVaoga.setPosition(400 - moneyVaoga.getWidth() / 2, 170);

		tableConfirmGa.addActor(yesButton);
		tableConfirmGa.addActor(noButton);
		tableConfirmGa.addActor(moneyVaoga);
		
		_showConfirmGaTable(false, false);

	}

	/**
	 * bang thong bao danh bai
	 */
	private void initTableNoticeU() {
		// Notice shown to other players when someone reports u. It is parked at y = -500, and the
		// u, ket_qua and reset paths move it with moveTo.
		tableNoticeU = new Table();
		tableNoticeU.setTransform(true);
		tableNoticeU.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(tableNoticeU);
		TextureRegion trr = loader.assignRegion("BGThongbao");
		Image BGTableNotice = new Image(new TextureRegionDrawable(trr));
		BGTableNotice.setPosition(
				Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f, 80);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont18();
		style.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);

		labelNotice = new Label("",style);
		labelNotice.setAlignment(0);
		labelNotice.setPosition(400, 160);
		tableNoticeU.addActor(BGTableNotice);
		tableNoticeU.addActor(labelNotice);
		tableNoticeU.setPosition(0, -500);
	}

	private void initTableCuocxuong() {
		bangcuocxuong = new Table();
		// Returning true from touchDown marks every touch on the panel as handled, so taps there
		// do not reach the user and card systems further down the input multiplexer.
		bangcuocxuong.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		bangcuocxuong.setTransform(true);
		bangcuocxuong.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(bangcuocxuong);
		TextureRegion trr = loader.assignRegion("BGCuocU");
		Image BGXuongCuoc = new Image(new TextureRegionDrawable(trr));
		BGXuongCuoc.setPosition(0, 0);
		trr = loader.assignRegion("BGChonCuoc");
		Image BGChonCuoc = new Image(new TextureRegionDrawable(trr));
		BGChonCuoc.setPosition(370, 80);
		
		// The background image added second draws over the first, since later actors in a scene2d
		// group draw on top.
		bangcuocxuong.addActor(BGChonCuoc);
		bangcuocxuong.addActor(BGXuongCuoc);
		

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont22();
		style.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);
		
		Label.LabelStyle style3 = new Label.LabelStyle();
		style3.font = FontFactory.getFont18();
		style3.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);

		labelCuocxuong = new Label("",style3);
		labelCuocxuong.setAlignment(2);
		
		labelCuocxuong.setPosition(520 - labelCuocxuong.getWidth() / 2,160);
		bangcuocxuong.addActor(labelCuocxuong);
		
		style3.font=FontFactory.getFont15();
		notice = new Label("",style3);
		notice.setAlignment(1);
		notice.setPosition(520 - notice.getWidth() / 2,120);
		bangcuocxuong.addActor(notice);
		
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font = FontFactory.getFont22();
		textBtStytle.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f,1);
		// Two columns of bet buttons: indices 0 to 10 at x = 30 and 11 to 20 at x = 205, each row
		// 40 px higher from y = 36. Example: index 12 sits at (205, 76).
		for (int i = 0; i < 21; i++) {
			cuocxuong[i] = new TextButton(getCuocxuong(i) + "", textBtStytle);
			if (i < 11) {
				cuocxuong[i].setPosition(30, i * 40 + 36);
				cuocxuong[i].setBounds(30, i * 40 + 36, 150, 35);
			} else {
				cuocxuong[i].setPosition(205, (i - 11) * 40 + 36);
				cuocxuong[i].setBounds(205, (i - 11) * 40 + 36, 100, 35);
			}
			cuocxuong[i].getLabel().setAlignment(8);
			bangcuocxuong.addActor(cuocxuong[i]);
			final int index = i;
			cuocxuong[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Bets 0 to 15 toggle: alpha 1 means unselected, so a tap dims the button to
					// 0.4 and stores count 1, and a second tap restores it and removes the entry.
					if (index < 16) {
						if (cuocxuong[index].getColor().a == 1) {
							cuocxuong[index].getColor().a = 0.4f;
							currentSolanXuong[index] = 1;
							cuocxuongByValue.put(index,
									currentSolanXuong[index]);
							setTextLabelCuocXuong();
						} else {
							cuocxuong[index].getColor().a = 1;
							currentSolanXuong[index] = 0;
							cuocxuongByValue.remove(index);
							setTextLabelCuocXuong();
						}
					} else {

						// Bets 16 to 20 count up by one per tap with "(n)" in the label and show
						// their minus button. A tap at the limit only dims the button to 0.4 and
						// writes the maximum back, without changing the text.
						if (currentSolanXuong[index] < maxSolanXuong[index]) {
							currentSolanXuong[index] = currentSolanXuong[index] + 1;
							cuocxuong[index].getColor().a = 1;
							cuocxuong[index]
									.setText(getCuocxuong(index)
											+ " ("
											+ currentSolanXuong[index] + ")");
							cuocxuongByValue.put(index,
									currentSolanXuong[index]);
							setTextLabelCuocXuong();
							if (currentSolanXuong[index] > 0)
								minusLabel[index - 16].setVisible(true);
						} else {
							cuocxuong[index].getColor().a = 0.4f;
							cuocxuongByValue.put(index, maxSolanXuong[index]);
						}
					}
				}
			});
		}

		TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle();
		style2.font = FontFactory.getFont30();
		style2.fontColor = new Color(Color.WHITE);
		// Minus buttons in the second column at y = 231 + 40 * i, level with bets 16 to 20, whose
		// rows start at y = 5 * 40 + 36 = 236.
		for (int i = 0; i < 5; i++) {
			final int index = i;
			minusLabel[i] = new TextButton(" - ", style2);
			minusLabel[i].setPosition(335, i * 40 + 231);
			minusLabel[i].setBounds(335, i * 40 + 231, 50, 40);
			minusLabel[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Lowers the count by one. At 0 it restores the plain label, hides itself and
					// removes the entry; otherwise it shows "(n)" and sets alpha back to 1 once
					// the count is under the limit.
					if (currentSolanXuong[index + 16] > 0) {
						currentSolanXuong[index + 16] -= 1;
						minusLabel[index].setVisible(true);
						if (currentSolanXuong[index + 16] != 0) {
							if (currentSolanXuong[index + 16] < maxSolanXuong[index + 16]) {
								cuocxuong[index + 16].getColor().a = 1;
							}
							cuocxuong[index + 16]
									.setText(getCuocxuong(index + 16)
											+ " ("
											+ currentSolanXuong[index + 16]
											+ ")");
							cuocxuongByValue.put(index + 16,
									currentSolanXuong[index + 16]);
							setTextLabelCuocXuong();
						} else {
							cuocxuong[index + 16]
									.setText(getCuocxuong(index + 16));

							minusLabel[index].setVisible(false);
							cuocxuongByValue.remove(index + 16);
							setTextLabelCuocXuong();
						}
					} else {
						minusLabel[index].setVisible(false);
						cuocxuongByValue.remove(index + 16);
						setTextLabelCuocXuong();
					}
				}
			});
			minusLabel[i].setVisible(false);
			bangcuocxuong.addActor(minusLabel[i]);
		}

		trr = loader.assignRegion("button_view_right");
		rightButton = new Button(new TextureRegionDrawable(trr));
		rightButton.setPosition(380, 230);
		// The two arrow buttons take turns: right slides the panel fully in to x = 0, left slides
		// it to x = -305 to show more of the table, and each swaps which arrow is visible.
		rightButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					rightButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				rightButton.setColor(1, 1, 1, 1f);
				leftButton.setVisible(true);
				rightButton.setVisible(false);
				bangcuocxuong.addAction(Actions.moveTo(0, 0, 0.1f));
			}
		});
		trr = loader.assignRegion("button_view_left");
		leftButton = new Button(new TextureRegionDrawable(trr));
		leftButton.setPosition(380, 230);
		leftButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					leftButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				leftButton.setColor(1, 1, 1, 1f);
				leftButton.setVisible(false);
				rightButton.setVisible(true);
				bangcuocxuong.addAction(Actions.moveTo(-305, 0, 0.1f));
			}
		});
		rightButton.setVisible(false);
		leftButton.setVisible(true);
		bangcuocxuong.addActor(rightButton);
		bangcuocxuong.addActor(leftButton);

		// Starts off-screen; the u command slides it in for the winner, and xuongcuoc, ket_qua and
		// reset slide it back out.
		bangcuocxuong.setPosition(-900, 0);
	}

	/**
	 * Rebuilds the summary from cuocxuongByValue in insertion order, comma-separated. Bets 0 to 15
	 * show their name only; counted bets show the name for 1 and "n name" above 1. Example: {2 ->
	 * 1, 17 -> 3} gives "Chì, 3 Thiên khai", wrapped at 200 px by aliasLine.
	 */
	private void setTextLabelCuocXuong() {
		Iterator<Map.Entry<Integer, Integer>> it = cuocxuongByValue.entrySet().iterator();
		String laAssign = "";
		boolean isTrue=false;
		while (it.hasNext()) {
			if(!isTrue){
				isTrue=true;
			}else
				laAssign+=", ";
				
			Map.Entry<Integer, Integer> pairs = it.next();
			int amount=pairs.getValue();
			int index = pairs.getKey();
			if(index<16){
				laAssign += getCuocxuongInTabel(index);
			}else{
				if(amount==1){
					laAssign+= getCuocxuongInTabel(index);
				}else if(amount>1){
					laAssign += amount+" "+getCuocxuongInTabel(index);
				}
			}
		}
		labelCuocxuong.setPosition(520 - labelCuocxuong.getWidth() / 2,160);
		labelCuocxuong.setText(aliasLine(laAssign,FontFactory.getFont18(),200));
	}

	/**
	 * bang thong bao xuong u
	 */
	private void initTableXuongU() {
		// Result panel for ket_qua with result 1. Its labels are given text and re-centred on x =
		// 400 there, and rows move up or down depending on which parts are present.
		tableXuongU = new Table();
		tableXuongU.setTransform(true);
		tableXuongU.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(tableXuongU);
		TextureRegion trr = loader.assignRegion("BGXuongU");
		Image BGTableXuongU = new Image(new TextureRegionDrawable(trr));
		BGTableXuongU.setPosition(
				Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f, 50);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont15();
		style.fontColor = new Color(Color.WHITE);

		title = new Label("Người chơi",style);
		title.setAlignment(0);
		title.setPosition(300, 100);
		
		first = new Label("Cược xướng",style);
		first.setAlignment(1);
		first.setPosition(300, 130);
		
		second = new Label("Cược sai",style);
		second.setAlignment(1);
		second.setColor(new Color(0.60784316f, 0.15686275f, 0f, 1f));
		second.setPosition(400, 150);
		
		
		four = new Label("Ù đè:",style);
		four.setAlignment(1);
		four.setPosition(400, 170);
		
		five = new Label("",style);
		five.setAlignment(1);
		five.setPosition(400, 210);
		
		three = new Label("Nghỉ ăn tiền.",style);
		three.setAlignment(1);
		three.setColor(new Color(0.60784316f, 0.15686275f, 0f, 1f));
		three.setPosition(400, 190);

		tableXuongU.addActor(BGTableXuongU);
		tableXuongU.addActor(title);
		tableXuongU.addActor(first);
		tableXuongU.addActor(second);
		tableXuongU.addActor(three);
		tableXuongU.addActor(four);
		tableXuongU.addActor(five);
		tableXuongU.setPosition(0, -500);
	}

	/**
	 * Parks the nine special buttons (chiu, ko chiu, tracua, u, ko u, auto, xoa, xuong, xemnoc)
	 * with their images at y = 500.
	 */
	private void turnOffAllSpecialControlButton() {
		chiuBGImage.setPosition(0, 500);
		khongChiuBGImage.setPosition(0, 500);
		tracuaBGImage.setPosition(0, 500);
		uBGImage.setPosition(0, 500);
		khongUBGImage.setPosition(0, 500);
		xuongAutoBGImage.setPosition(0, 500);
		xoaBGImage.setPosition(0, 500);
		xuongcuocBGImage.setPosition(0, 500);
		xemnocBGImage.setPosition(0, 500);

		chiuButton.setPosition(0, 500);
		khongChiuButton.setPosition(0, 500);
		tracuaButton.setPosition(0, 500);
		uButton.setPosition(0, 500);
		khongUButton.setPosition(0, 500);
		xuongAutoButton.setPosition(0, 500);
		xoaButton.setPosition(0, 500);
		xuongcuocButton.setPosition(0, 500);
		xemnocButton.setPosition(0, 500);

	}

    /**
     * One text label per screen position, named by clock direction (6h bottom, 3h right, 12h top,
     * 9h left), plus a central notification line. ngoiim() and table_info fill them; they start
     * hidden.
     */
    private void initLabelNgoiim() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontFactory.getFont18();
        style.fontColor = new Color(0.0f, 1.0f, 0.9607843137254902f, 1.0f);
        
        label6h = new Label("", style);
        label6h.setAlignment(0);
        label6h.setPosition(38, ChanConfig.PLAYING_SEAT_Y0 + 45);
        label6h.setVisible(false);

        label12h = new Label("", style);
        label12h.setAlignment(0);
        label12h.setPosition(ChanConfig.PLAYING_SEAT_X2 + 36,   47);
        label12h.setVisible(false);

        label9h = new Label("", style);
        label9h.setAlignment(0);
        label9h.setPosition(38, ChanConfig.PLAYING_SEAT_Y3 + 45);
        label9h.setVisible(false);

        label3h = new Label("", style);
        label3h.setAlignment(0);
        label3h.setPosition(ChanConfig.PLAYING_SEAT_X1 + 36,   ChanConfig.PLAYING_SEAT_Y1 + 45);
        label3h.setVisible(false);
        
        Label.LabelStyle notificationStyle = new Label.LabelStyle();
        notificationStyle.font = FontFactory.getFont18();
        notificationStyle.fontColor = new Color(Color.WHITE);
        
        labelNotification = new Label("", notificationStyle);
        labelNotification.setAlignment(0);
        labelNotification.setPosition(400, 140);
        labelNotification.setVisible(false);
        
        frontStage.addActor(label12h);
        frontStage.addActor(label9h);
        frontStage.addActor(label3h);
        frontStage.addActor(label6h);
        frontStage.addActor(labelNotification);
    }

    /**
     * Builds two rows of five card-back images over the BW spots, scaled 0.7 around their centres:
     * heads is clicked for the first pick and headsAfterClick for the second. The isVisible checks
     * matter because the images overlap and stay in the stage while hidden.
     */
    private void initBN() {
        TextureRegion texBNHead = loader.assignRegion("cardBN");

        for (int i = 0; i < 5; i++) {
            
            heads[i] = new Image(new TextureRegionDrawable(texBNHead));
            heads[i].setVisible(false);
            heads[i].pack();
            heads[i].setPosition(_posBN_BW_X[i], _posBN_BW_Y[i]);
            heads[i].setOrigin(texBNHead.getRegionWidth() / 2f, texBNHead.getRegionHeight() / 2f);
            heads[i].setScale(0.7f);
            backStage.addActor(heads[i]);
            
            headsAfterClick[i] = new Image(new TextureRegionDrawable(texBNHead));
            headsAfterClick[i].setVisible(false);
            headsAfterClick[i].pack();
            headsAfterClick[i].setPosition(_posBN_BW_X[i], _posBN_BW_Y[i]);
            headsAfterClick[i].setOrigin(texBNHead.getRegionWidth() / 2f, texBNHead.getRegionHeight() / 2f);
            headsAfterClick[i].setScale(0.7f);
            backStage.addActor(headsAfterClick[i]);
        }
        
        // Stores which spot was picked, so the boc_noc handler animates this card instead of a
        // random one, sends game.boc_noc, and hides all five so a second pick cannot be sent.
        heads[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (heads[0].isVisible()) {
                    indexClickHeads = 0;
                    isClickedBN =true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[1].isVisible()) {
                    indexClickHeads = 1;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[2].isVisible()) {
                    indexClickHeads = 2;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[3].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[3].isVisible()) {
                    indexClickHeads = 3;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[4].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[4].isVisible()) {
                    indexClickHeads = 4;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        
        // Each slot of the second row sends game.ket_thuc_boc_noc with an empty payload, then
        // hides the whole row so only one message goes out per showing.
        headsAfterClick[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (headsAfterClick[0].isVisible()) {
                    indexClickHeadsAfter = 0;
                    isClickedBNAfter = true;

                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        headsAfterClick[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[1].isVisible()) {
                    indexClickHeadsAfter = 1;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[2].isVisible()) {
                    indexClickHeadsAfter = 2;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[3].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[3].isVisible()) {
                    indexClickHeadsAfter = 3;
                    isClickedBNAfter= true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[4].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[4].isVisible()) {
                    indexClickHeadsAfter = 4;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
    }

    private void _visibleHeadsAfterClickImage(boolean s) {
        headsAfterClick[0].setVisible(s);
        headsAfterClick[1].setVisible(s);
        headsAfterClick[2].setVisible(s);
        headsAfterClick[3].setVisible(s);
        headsAfterClick[4].setVisible(s);
    }
    
    private void _visibleHeadsImage(boolean s) {
        heads[0].setVisible(s);
        heads[1].setVisible(s);
        heads[2].setVisible(s);
        heads[3].setVisible(s);
        heads[4].setVisible(s);
    }
    
       /**
        * Fetches the sounds queued in load() into fields. The soundCards order must match card id
        * % 25, because turnOnSoundCard indexes the array with that value.
        */
       private void initSound() {
        AssetManager asset = parent.getAssetManager();

        an1Sound = asset.get("data/sound/chan/an_1.mp3", Sound.class);
        an2Sound = asset.get("data/sound/chan/an_2.mp3", Sound.class);
        an3Sound = asset.get("data/sound/chan/an_3.mp3", Sound.class);
        bonSound = asset.get("data/sound/chan/bon.mp3", Sound.class);
        chiuSound = asset.get("data/sound/chan/chiu.mp3", Sound.class);
        duoi1Sound = asset.get("data/sound/chan/duoi_1.mp3", Sound.class);
        duoi2Sound = asset.get("data/sound/chan/duoi_2.mp3", Sound.class);
        playerAnSound = asset.get("data/sound/chan/player_an.mp3", Sound.class);
        playerBocSound = asset.get("data/sound/chan/player_boc.mp3", Sound.class);
        playerDanhSound = asset.get("data/sound/chan/player_danh.mp3", Sound.class);
        playerTurnSound = asset.get("data/sound/chan/player_turn.mp3", Sound.class);
        playerUSound = asset.get("data/sound/chan/player_u.mp3", Sound.class);
        u1Sound = asset.get("data/sound/chan/u_1.mp3", Sound.class);
        u2Sound = asset.get("data/sound/chan/u_2.mp3", Sound.class);
        
        soundCards[0] = asset.get("data/sound/chan/chichi.mp3", Sound.class);
        soundCards[1] = asset.get("data/sound/chan/cuuvan.mp3", Sound.class);
        soundCards[2] = asset.get("data/sound/chan/cuuvanj.mp3", Sound.class);
        soundCards[3] = asset.get("data/sound/chan/cuusach.mp3", Sound.class);
        
        soundCards[4] = asset.get("data/sound/chan/batvan.mp3", Sound.class);
        soundCards[5] = asset.get("data/sound/chan/batvanj.mp3", Sound.class);
        soundCards[6] = asset.get("data/sound/chan/batsach.mp3", Sound.class);
        
        soundCards[7] = asset.get("data/sound/chan/thatvan.mp3", Sound.class);
        soundCards[8] = asset.get("data/sound/chan/thatvanj.mp3", Sound.class);
        soundCards[9] = asset.get("data/sound/chan/thatsach.mp3", Sound.class);
        
        soundCards[10] = asset.get("data/sound/chan/lucvan.mp3", Sound.class);
        soundCards[11] = asset.get("data/sound/chan/lucvanj.mp3", Sound.class);
        soundCards[12] = asset.get("data/sound/chan/lucsach.mp3", Sound.class);

        soundCards[13] = asset.get("data/sound/chan/nguvan.mp3", Sound.class);
        soundCards[14] = asset.get("data/sound/chan/nguvanj.mp3", Sound.class);
        soundCards[15] = asset.get("data/sound/chan/ngusach.mp3", Sound.class);
        
        soundCards[16] = asset.get("data/sound/chan/tuvan.mp3", Sound.class);
        soundCards[17] = asset.get("data/sound/chan/tuvanj.mp3", Sound.class);
        soundCards[18] = asset.get("data/sound/chan/tusach.mp3", Sound.class);
        
        soundCards[19] = asset.get("data/sound/chan/tamvan.mp3", Sound.class);
        soundCards[20] = asset.get("data/sound/chan/tamvanj.mp3", Sound.class);
        soundCards[21] = asset.get("data/sound/chan/tamsach.mp3", Sound.class);
        
        soundCards[22] = asset.get("data/sound/chan/nhivan.mp3", Sound.class);
        soundCards[23] = asset.get("data/sound/chan/nhivanj.mp3", Sound.class);
        soundCards[24] = asset.get("data/sound/chan/nhisach.mp3", Sound.class);

        tubung = asset.get("data/sound/chan/tubung.mp3", Sound.class);
        tuxebo = asset.get("data/sound/chan/tuxebo.mp3", Sound.class);
        nguvangoichichi = asset.get("data/sound/chan/nguvangoichichi.mp3", Sound.class);
        nguchua = asset.get("data/sound/chan/nguchua.mp3", Sound.class);
        unhanhnao = asset.get("data/sound/chan/unhanhnao.mp3", Sound.class);
        danhcailayaimau = asset.get("data/sound/chan/danhcailayaimau.mp3", Sound.class);
        taydo = asset.get("data/sound/chan/taydo.mp3", Sound.class);
        angidanhlay = asset.get("data/sound/chan/angidanhnay.mp3", Sound.class);
        nhairoi = asset.get("data/sound/chan/nhairoi.mp3", Sound.class);
        nhatdinhiu = asset.get("data/sound/chan/nhatdinhiu.mp3", Sound.class);
        chayrothoi = asset.get("data/sound/chan/chayrothoi.mp3", Sound.class);
        nhoxa = asset.get("data/sound/chan/nhoxa.mp3", Sound.class);
        
        soundCuoc[0] = asset.get("data/sound/chan/cuoc_0.mp3", Sound.class);
        soundCuoc[1] = asset.get("data/sound/chan/cuoc_1.mp3", Sound.class);
        soundCuoc[2] = asset.get("data/sound/chan/cuoc_2.mp3", Sound.class);
        soundCuoc[3] = asset.get("data/sound/chan/cuoc_3.mp3", Sound.class);
        soundCuoc[4] = asset.get("data/sound/chan/cuoc_4.mp3", Sound.class);
        soundCuoc[5] = asset.get("data/sound/chan/cuoc_5.mp3", Sound.class);
        soundCuoc[6] = asset.get("data/sound/chan/cuoc_6.mp3", Sound.class);
        // From here every file goes one slot higher (cuoc_7 into slot 8 up to cuoc_34 into slot
        // 35); turnOnSoundCuoc never plays slot 7, and it maps bet keys 21 and above to slots 21
        // to 35.
        soundCuoc[8] = asset.get("data/sound/chan/cuoc_7.mp3", Sound.class);
        soundCuoc[9] = asset.get("data/sound/chan/cuoc_8.mp3", Sound.class);
        soundCuoc[10] = asset.get("data/sound/chan/cuoc_9.mp3", Sound.class);
        
        soundCuoc[11] = asset.get("data/sound/chan/cuoc_10.mp3", Sound.class);
        soundCuoc[12] = asset.get("data/sound/chan/cuoc_11.mp3", Sound.class);
        soundCuoc[13] = asset.get("data/sound/chan/cuoc_12.mp3", Sound.class);
        soundCuoc[14] = asset.get("data/sound/chan/cuoc_13.mp3", Sound.class);
        soundCuoc[15] = asset.get("data/sound/chan/cuoc_14.mp3", Sound.class);
        soundCuoc[16] = asset.get("data/sound/chan/cuoc_15.mp3", Sound.class);
        
        soundCuoc[17] = asset.get("data/sound/chan/cuoc_16.mp3", Sound.class);
        soundCuoc[18] = asset.get("data/sound/chan/cuoc_17.mp3", Sound.class);
        soundCuoc[19] = asset.get("data/sound/chan/cuoc_18.mp3", Sound.class);
        soundCuoc[20] = asset.get("data/sound/chan/cuoc_19.mp3", Sound.class);
        soundCuoc[21] = asset.get("data/sound/chan/cuoc_20.mp3", Sound.class);
        soundCuoc[22] = asset.get("data/sound/chan/cuoc_21.mp3", Sound.class);
        
        soundCuoc[23] = asset.get("data/sound/chan/cuoc_22.mp3", Sound.class);
        soundCuoc[24] = asset.get("data/sound/chan/cuoc_23.mp3", Sound.class);
        soundCuoc[25] = asset.get("data/sound/chan/cuoc_24.mp3", Sound.class);
        soundCuoc[26] = asset.get("data/sound/chan/cuoc_25.mp3", Sound.class);
        soundCuoc[27] = asset.get("data/sound/chan/cuoc_26.mp3", Sound.class);
        soundCuoc[28] = asset.get("data/sound/chan/cuoc_27.mp3", Sound.class);
        
        soundCuoc[29] = asset.get("data/sound/chan/cuoc_28.mp3", Sound.class);
        soundCuoc[30] = asset.get("data/sound/chan/cuoc_29.mp3", Sound.class);
        soundCuoc[31] = asset.get("data/sound/chan/cuoc_30.mp3", Sound.class);
        soundCuoc[32] = asset.get("data/sound/chan/cuoc_31.mp3", Sound.class);
        soundCuoc[33] = asset.get("data/sound/chan/cuoc_32.mp3", Sound.class);
        soundCuoc[34] = asset.get("data/sound/chan/cuoc_33.mp3", Sound.class);
        soundCuoc[35] = asset.get("data/sound/chan/cuoc_34.mp3", Sound.class);
    }

    /**
     * Creates the whole noc-drawing animation at once as timed sprites, measured in steps of
     * deltaT. bat_dau_boc_noc passes 0.125, so timePerCard = 22 * 0.125 = 2.75 s, then 2.875 after
     * the later increment, and delayDrawHeadsImage = 3.0 s, after which onUpdate reveals the
     * clickable heads for the picker.
     */
    private void _createEffectBocNoc(float deltaT) {
        // Replaces any earlier plate so only one exists; cardInPlate is replaced the same way
        // further down.
        if (plate != null) {
            plate.deleteFromWorld();
            plate = null;
        }
        plate = ChanEntityFactory.createSprite(world, 363, 165, "plate", ChanSprite.Layer.BACKGROUND, -1, 0, 0.7f, 0, 0);
        plate.addToWorld();

        float timePerCard = 20 * deltaT + 2 * deltaT;

        //create effect card fly
        Entity flyCardLeft1 = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_2, deltaT, 0, 1, 0, -1);
        ChanEntityUtils.tweeningPosition(flyCardLeft1, _posBN_Init_X, _posBN_Init_Y, _posBN_R_X[0] - _posBN_Init_X, _posBN_R_Y[0] - _posBN_Init_Y, 0, 0, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(flyCardLeft1, 0.9f, -0.19999999f, 0, deltaT, ChanEasing.Type.Linear);
        flyCardLeft1.addToWorld();

        Entity flyCardLeft2 = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_2, deltaT, 0, 1, 0, -1);
        ChanEntityUtils.tweeningPosition(flyCardLeft2, _posBN_Init_X, _posBN_Init_Y, _posBN_L_X[0] - _posBN_Init_X, _posBN_L_Y[0] - _posBN_Init_Y, 0, 0, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(flyCardLeft2, 0.9f, -0.19999999f, 0, deltaT, ChanEasing.Type.Linear);
        flyCardLeft2.addToWorld();

        //place a card at every position
        for (int i = 0; i < 5; i++) {
            Entity rightCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, timePerCard + deltaT, deltaT * i + deltaT, 0.7f, 0, -1);
            rightCard.addToWorld();
        }
        for (int i = 0; i < 5; i++) {
            Entity leftCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, timePerCard + deltaT, deltaT * i + deltaT, 0.7f, 0, -1);
            leftCard.addToWorld();
        }

        //create effect xáo bài
        for (int t = 0; t < 4; t++) {
            float delayTime = deltaT * 5 * t;
            for (int i = 0; i < 5; i++) {
                Entity xaoCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, deltaT * (i + 1) + deltaT + delayTime, deltaT * i + deltaT + delayTime, 0.7f, 0, -1);
                xaoCard.addToWorld();
                int index = (i + 1 + 5) % 5;
                ChanEntityUtils.tweeningPosition(xaoCard, _posBN_R_X[i], _posBN_R_Y[i], _posBN_R_X[index] - _posBN_R_X[i], _posBN_R_Y[index] - _posBN_R_Y[i], deltaT * i + deltaT + delayTime, deltaT * i + deltaT + delayTime, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
        }

        for (int t = 0; t < 4; t++) {
            float delayTime = deltaT * 5 * t;
            for (int i = 0; i < 5; i++) {
                Entity xaoCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, deltaT * (i + 1) + deltaT + delayTime, deltaT * i + deltaT + delayTime, 0.7f, 0, -1);
                xaoCard.addToWorld();
                int index = (i + 1 + 5) % 5;
                ChanEntityUtils.tweeningPosition(xaoCard, _posBN_L_X[i], _posBN_L_Y[i], _posBN_L_X[index] - _posBN_L_X[i], _posBN_L_Y[index] - _posBN_L_Y[i], deltaT * i + deltaT + delayTime, deltaT * i + deltaT + delayTime, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
        }

        if (cardInPlate != null) {
            cardInPlate.deleteFromWorld();
            cardInPlate = null;
        }

        cardInPlate = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_1, -1, timePerCard, 0.7f, 0, -1);
        cardInPlate.addToWorld();

        // Near the end, one card from R[0] and one from L[0] slide back to the Init point.
        Entity offsetCardRight = ChanEntityFactory.createSprite(world, _posBN_R_X[0], _posBN_R_Y[0], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard, timePerCard - deltaT, 0.7f, 0, -1);
        offsetCardRight.addToWorld();
        ChanEntityUtils.tweeningPosition(offsetCardRight, _posBN_R_X[0], _posBN_R_Y[0], _posBN_Init_X - _posBN_R_X[0], _posBN_Init_Y - _posBN_R_Y[0], timePerCard - deltaT, timePerCard - deltaT, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(offsetCardRight, 0.7f, 0.19999999f, timePerCard - deltaT, deltaT, ChanEasing.Type.Linear);

        Entity offsetCardLeft = ChanEntityFactory.createSprite(world, _posBN_L_X[0], _posBN_L_Y[0], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard, timePerCard - deltaT, 0.7f, 0, -1);
        offsetCardLeft.addToWorld();
        ChanEntityUtils.tweeningPosition(offsetCardLeft, _posBN_L_X[0], _posBN_L_Y[0], _posBN_Init_X - _posBN_L_X[0], _posBN_Init_Y - _posBN_L_Y[0], timePerCard - deltaT, timePerCard - deltaT, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(offsetCardLeft, 0.7f, 0.19999999f, timePerCard - deltaT, deltaT, ChanEasing.Type.Linear);

        timePerCard = timePerCard + deltaT;

        delayDrawHeadsImage = timePerCard + deltaT;

        // Five cards come to rest on the BW spots. boc_noc deletes the first picked one, and
        // ket_thuc_boc_noc deletes the rest and puts short-lived copies in their place.
        for (int i = 0; i < 5; i++) {
            headsCardClickable[i] = ChanEntityFactory.createSprite(world, _posBN_BW_X[i], _posBN_BW_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, -1, timePerCard + deltaT, 0.7f, 0, -1);
            headsCardClickable[i].addToWorld();
        }

        // Last step: the cards on both loops fly from their points to the matching BW spot i, at
        // the same time as the resting BW cards appear.
        for (int i = 0; i < 5; i++) {
            Entity leftCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard + deltaT, timePerCard, 0.7f, 0, -1);
            ChanEntityUtils.tweeningPosition(leftCard, _posBN_L_X[i], _posBN_L_Y[i], _posBN_BW_X[i] - _posBN_L_X[i], _posBN_BW_Y[i] - _posBN_L_Y[i], timePerCard, timePerCard, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            leftCard.addToWorld();
            Entity rightCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard + deltaT, timePerCard, 0.7f, 0, -1);
            ChanEntityUtils.tweeningPosition(rightCard, _posBN_R_X[i], _posBN_R_Y[i], _posBN_BW_X[i] - _posBN_R_X[i], _posBN_BW_Y[i] - _posBN_R_Y[i], timePerCard, timePerCard, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            rightCard.addToWorld();
        }
    }

    /**
     * Per-frame logic outside the ECS world: chat ticker and history, the two head-reveal timers,
     * the clock, delayed money totals, the invite button position, queued bet sounds and the pot
     * reset.
     */
    @Override
    protected void onUpdate(float deltaT) {
        int messageCount = messageQueue.size();
        // With more than one queued line, each line is held 3 s, then all lines move down 60 px/s
        // for 0.5 s, exactly one messageDistance of 30 px, and the oldest line is dropped. On the
        // last frame deltaT is reduced by the overshoot (e.g. time 0.53 trims 0.03), so the total
        // move is exactly 30 px.
        if (messageCount > 1) {
            if (delayPreviewMessage <= 0) {
                float deltaPosY = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    deltaT += (0.5f - time);
                    delayPreviewMessage = 3;
                    messageQueue.remove(0);
                    time = 0;
                }
                for (int i = 0; i < messageQueue.size(); ++i) {
                    Message message = messageQueue.get(i);
                    message.y -= deltaPosY * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            delayPreviewMessage = 0;
        }

        // Moves one pending message per frame into the history (newest first) and rebuilds the
        // whole table of labels. It waits while the board's alpha is below 1, as during and after
        // the close animation.
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(FontFactory.getFont15(), new Color(0.007843138f, 0.7921569f, 0.6901961f, 1f));
            Label.LabelStyle cStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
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

            // The scroll pane is capped at 510x260 and placed so its top stays 50 px below y = 320
            // whatever its height.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        // After the noc animation's delay, reveals the five clickable heads once; visibleHeads is
        // set only for the seat that picks.
        if (delayDrawHeadsImage > 0) {
            delayDrawHeadsImage -= deltaT;
        } else {
            if (visibleHeads) {
                visibleHeads = false;
                _visibleHeadsImage(true);
            }
        }

        if (delayDrawHeadsImageAfter > 0) {
            delayDrawHeadsImageAfter -= deltaT;
        } else {
            // After the first pick's 0.1875 s animation, hides the first row and shows the second
            // row with the spot already taken left out, ready for the second pick.
            if (visibleHeadsAfter) {
                visibleHeadsAfter = false;
                _visibleHeadsImage(false);
                for (int i = 0; i < 5; i++) {
                    if (i != indexClickHeads) {
                        headsAfterClick[i].setVisible(true);
                    } else {
                        headsAfterClick[i].setVisible(false);
                    }
                }
            }
        }

        clock.update(deltaT);
        _updateMoneyUnderAvar();

        // Lowers the invite button from y = 422 to 380 while any of the listed control images sits
        // below VIRTUAL_HEIGHT, i.e. is shown at y = 432.
        if (danhBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                duoiBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                khongChiuBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                tracuaBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                bocBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                khongUBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                xuongcuocBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                xemnocBGImage.getY() < Game.VIRTUAL_HEIGHT) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }

        // Drives the schedule built by turnSoundCuocxuong: each flagged bet counts its delay down
        // and, when it reaches zero, plays the next key in order. countSound drops even with sound
        // off, so the order stays aligned.
        for (int i = 0; i < 35; ++i) {
            if (turnOnSoundXuongcuoc[i]) {
                if (delaySoundXuongcuoc[i] > 0) {
                    delaySoundXuongcuoc[i] -= deltaT;
                } else {
                    if (countSound > 0 && Config.SOUND) {
                       turnOnSoundCuoc(idSoundCuocxuong.get(maxCountSound - countSound));
                    }
                    countSound--;
                    turnOnSoundXuongcuoc[i] = false;
                }
            }
        }

        // Two seconds after thang_ga, the pot label is set to 0 with the money suffix.
        if (isDelaythangga) {
            if (timeDelaythangga > 0) {
                timeDelaythangga -= deltaT;
            } else {
                isDelaythangga = false;
                tienga.setText(checkDisplayMoney(0) + Config.SUFFIX_MONEY);
            }
        }
    }

	/**
	 * Dispatches every server command by name. Each branch reads its own fields from params and
	 * updates entities, widgets and the per-match fields, so the order in which the server sends
	 * commands decides the state.
	 */
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		// Full snapshot on entering a table: own profile, room kind, fee, players and, if a match
		// is running, the table's current cards.
		if (cmd.equals("table_info")) {
			//set bg
			playing = params.getBool("is_playing");
			host = params.getInt("host_id");
			
			ISFSObject playerInfo = params.getSFSObject("player_info");
			
			name = playerInfo.getUtfString("nick_name");
			avatarUrl = playerInfo.getUtfString("avatar_img");
			
			long currenttienga = params.getLong("table_special_bet");
			tableFee = params.getInt("table_fee");
			minJoin = params.getInt("min_join_room");
			
			tienga.setVisible(false);
			
			if (chicken != null) {
				chicken.deleteFromWorld();
				chicken = null;
			}
			// Info.RoomType picks the background: 0 uses chieu, 1 and 2 use phan, 3 and 4 use sap.
			// The other two centre sprites are deleted, and types 2 and 4 add the chicken and its
			// pot label.
			if(Info.RoomType == 0) {
				if (phanScene != null) {
					phanScene.deleteFromWorld();
					phanScene = null;
				}
				if (sapScene != null) {
					sapScene.deleteFromWorld();
					sapScene = null;
				}
				background = chieuBack;
				type = GameType.TAPSU;
					
				gameType.getStyle().fontColor = new Color(249f/255f,244f/255f,0f,0.8f);	
				gameType.setText("Bàn tập sự " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
			} else if (Info.RoomType == 1 || Info.RoomType == 2){
				if (chieuScene != null) {
					chieuScene.deleteFromWorld();
					chieuScene = null;
				}
				if (sapScene != null) {
					sapScene.deleteFromWorld();
					sapScene = null;
				}
				background = phanBack;
				type = GameType.CHUYENNGIEP;
				gameType.getStyle().fontColor = new Color(1,1,1,0.8f);	
				gameType.setText("Bàn tự do " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
				if (Info.RoomType == 2) {
					chicken = ChanEntityFactory.createSprite(world, posXGa, posYGa, "ga", ChanSprite.Layer.ACTORS_1,
							-1, 0, 1f, 0, 0);
					chicken.addToWorld();
					tienga.setText(checkDisplayMoney(currenttienga) + Config.SUFFIX_MONEY);
					tienga.setVisible(true);
				}
			} else  if(Info.RoomType == 3 || Info.RoomType == 4){
				if (chieuScene != null) {
					chieuScene.deleteFromWorld();
					chieuScene = null;
				}
				if (phanScene != null) {
					phanScene.deleteFromWorld();
					phanScene = null;
				}
				background = sapBack;
				type = GameType.CHUYENNGIEP;
					gameType.getStyle().fontColor = new Color(1,1,1,0.8f);	
					gameType.setText("Bàn 4 điểm " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
				if (Info.RoomType == 4) {
					chicken = ChanEntityFactory.createSprite(world, posXGa, posYGa, "ga", ChanSprite.Layer.ACTORS_1,
							-1, 0, 1f, 0, 0);
					chicken.addToWorld();
					tienga.setText(checkDisplayMoney(currenttienga) + Config.SUFFIX_MONEY);
					tienga.setVisible(true);
				}
			}
			
			ISFSObject matchInfo = params.getSFSObject("match_info");
			ISFSArray listPlayers = params.getSFSArray("list_players");
			
			// All four sit buttons are shown first; createNewPlayer then hides the button for each
			// occupied screen position.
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
				String avatar = player.getUtfString("avatar");
				createNewPlayer(nick,avatar,money,seat,state);
			}
			
			// Marks the host avatar, if the host is among the listed players.
			if (this.host >= 0 && users[this.host] != null){
				users[this.host].getComponent(ChanUser.class).isHost = true;
			}
			// match_info is present only when a match is in progress. This restores the noc count,
			// plate, cardInPlate, the turn timer and every seat's cards without animation.
			if(matchInfo != null) {
				int soluongnoc = matchInfo.getInt("so_luong_noc");
				soluongnocLabel.pack();
				soluongnocLabel.setText(soluongnoc + "");
				soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
				soluongnocLabel.setVisible(true);
				if (cardInPlate == null) {
					cardInPlate = ChanEntityFactory.createSprite(world,
							_posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_1,
							-1, 0, 0.7f, 0, 0);
					cardInPlate.addToWorld();
				}
				if (plate == null) {
					plate = ChanEntityFactory.createSprite(world, 363, 165, "plate", ChanSprite.Layer.BACKGROUND, -1, 0, 0.7f, 0, 0);
					plate.addToWorld();
				}
				// Server times are in milliseconds and are turned into whole seconds here, e.g.
				// 15000 gives 15.
				int thoigiancho = matchInfo.getInt("thoi_gian_cho")/1000;
				int turn = matchInfo.getInt("luot_danh");
				if (users[turn] != null) {
					users[turn].getComponent(ChanUser.class).duration = thoigiancho; 
				}
				//hien thi nguoi ngoi im
				
				ISFSObject bai;
				ISFSArray dulieubai = matchInfo.getSFSArray("du_lieu_bai");
				List<Integer> baidanh, baian, baichiu;
				// For each seat entry: hienthibai lays out its played and eaten cards, a non-empty
				// ngoi_im text goes into that seat's label and flag, and the ids are copied into
				// the absolute-seat lists used by the sound checks.
				for(int i = 0; i < dulieubai.size(); i++){
					bai = dulieubai.getSFSObject(i);
					int vitri = bai.getInt("vi_tri");
					baidanh = (List<Integer>)bai.getIntArray("bai_danh");
					baian = (List<Integer>)bai.getIntArray("bai_an");
					baichiu = (List<Integer>)bai.getIntArray("bai_chiu");
					hienthibai(vitri, baidanh, baian, baichiu);
					String ngoiim = bai.getUtfString("ngoi_im");
					// The labels are placed by absolute vi_tri (0 on the bottom label), while this
					// client's seat is still unknown in table_info.
					if(!ngoiim.equals("")) {
						if(vitri == 0){
							label6h.setVisible(true);
							label6h.pack();
							label6h.setPosition(ChanConfig.PLAYING_SEAT_X0_VIEW+36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45);
							String result = aliasLine(ngoiim, label6h.getStyle().font, 82);
							label6h.setText(result);
							listngoiim[0] = 1;
						}
						else if(vitri == 1){
							label3h.setVisible(true);
							label3h.pack();
							label3h.setPosition(ChanConfig.PLAYING_SEAT_X1+36, ChanConfig.PLAYING_SEAT_Y1 + 45);
							String result = aliasLine(ngoiim, label3h.getStyle().font, 82);
							label3h.setText(result);
							listngoiim[1] = 1;
						}
						else if(vitri == 2){
							label12h.setVisible(true);
							label12h.pack();
							label12h.setPosition(ChanConfig.PLAYING_SEAT_X2+36, 47);
							String result = aliasLine(ngoiim, label12h.getStyle().font, 82);
							label12h.setText(result);
							listngoiim[2] = 1;
						}
						else{
							label9h.setVisible(true);
							label9h.pack();
							label9h.setPosition(38, ChanConfig.PLAYING_SEAT_Y3+45);
							String result = aliasLine(ngoiim, label9h.getStyle().font, 82);
							label9h.setText(result);
							listngoiim[3] = 1;
						}
					}
					
					for(int i2 = 0; i2 < baian.size(); i2++){
						if(vitri == 0){
							baiAn1.add((Integer)baian.get(i2));
						}else if(vitri == 1){
							baiAn2.add((Integer)baian.get(i2));
						}else if(vitri == 2){
							baiAn3.add((Integer)baian.get(i2));
						}else if(vitri == 3){
							baiAn4.add((Integer)baian.get(i2));
						}
					}
				
					for(int j = 0; j < baidanh.size(); j++){
						if(vitri == 0){
							baiDanh1.add((Integer)baidanh.get(j));
						}else if(vitri == 1){
							baiDanh2.add((Integer)baidanh.get(j));
						}else if(vitri == 2){
							baiDanh3.add((Integer)baidanh.get(j));
						}else if(vitri == 3){
							baiDanh4.add((Integer)baidanh.get(j));
						}
					}
				}
				// A non-negative bai_boc means a drawn card is still pending for the seat whose
				// turn it is.
				int baiboc = matchInfo.getInt("bai_boc");
				if (baiboc >= 0) {
					sobaidanh[turn]--;
				}
			}
		}else if(cmd.equals("choose_seat")){
			int canSeat = params.getInt("can_seat");
			int seat = params.getInt("seat");
			if(canSeat == 1){
				ISFSObject param = new SFSObject();
				param.putInt("seat", seat);
				connector.sendUDP("game.player_seat", param, false);
			} else {
				String des = params.getUtfString("des");
				if(seats[0] != null)
					seat6h.setVisible(true);
				if(seats[1] != null)
					seat3h.setVisible(true);
				if(seats[2] != null)
					seat12h.setVisible(true);
				if(seats[3] != null)
					seat9h.setVisible(true);
				toast(des);
			}
		}else if(cmd.equals("player_seat")){
			this.host = params.getInt("host_id");
			int canSeat = params.getInt("can_seat");
			// A granted seat during a match goes into waitingSeat until resetUI promotes it;
			// otherwise it becomes seat at once and reseating() rotates every avatar around it.
			if(canSeat == 1){
				int state = params.getInt("state");
				int seat = params.getInt("seat");
				if(playing)
					waitingSeat = seat;
				else
					this.seat = seat;
				long money = params.getLong("total_money");
				// createNewPlayer works out the screen position from this.seat or oldSeat, so for
				// a waiting seat the avatar is placed using the previous rotation.
				createNewPlayer(this.name,avatarUrl,money,seat,state);
				if (this.host == seat) {
					users[seat].getComponent(ChanUser.class).isHost = true;
				}
				seat6h.setVisible(false);
				seat3h.setVisible(false);
				seat12h.setVisible(false);
				seat9h.setVisible(false);
				dangxemLabel.setVisible(false);
				turnOnButton(standupButton);
				// The lock button is offered only to a seated host between matches.
				if(!playing && this.seat >= 0 && this.seat == this.host){
					showLockButton(true);
				} else
					showLockButton(false);
				showInviteButton(true);
				if(playing)
					waitingImage.setVisible(true);
				else{
					reseating();
					waitingImage.setVisible(false);
				}
			}
		}else if(cmd.equals("new_player")){
			int playerState = params.getInt("player_state");
			int playerSeat = params.getInt("player_seat");
			long playerMoney = params.getLong("player_money");
			String playerAvatar = params.getUtfString("player_avatar");
			String playerName = params.getUtfString("name");
			createNewPlayer(playerName,playerAvatar,playerMoney,playerSeat,playerState);
			if(!playing && this.host >= 0 && this.host == this.seat){
				int numberRemain = 0;
				for (int i = 0; i < users.length; i++) {
					if (users[i] != null) {
						numberRemain++;
					}
				}
				if(numberRemain > 1)
					startButton.setVisible(true);
			}
		}else if(cmd.equals("new_match")){
			// Clears the table for a new match. Players other than the host get a 15 s countdown,
			// and the host gets start and lock when at least two players are present.
			reset();
			if(this.seat != this.host){
				clock.setVisible(true);
				clock.setDuration(15);
				clock.start();
			}
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if (this.host >= 0 && this.seat == this.host && numberRemain > 1) {
				startButton.setVisible(true);
			}
			
			// Kiem tra xem co khoa hay chưa
			if (this.seat >= 0 && this.seat == this.host) {
				showLockButton(true);
			}else
				showLockButton(false);
			
		}else if(cmd.equals("reset_match")){
			// Like new_match, but the countdown is stopped and hidden when only one player is
			// left.
			reset();
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if (this.host >= 0 && this.seat == this.host && numberRemain > 1) {
				startButton.setVisible(true);
			}
			
			if(this.seat != this.host && numberRemain > 1){
				clock.setVisible(true);
				clock.setDuration(15);
				clock.start();
			}
			if (numberRemain == 1) {
				clock.stop();
				clock.setVisible(false);
			}
			// Kiem tra xem co khoa hay chưa
			if (this.seat >= 0 && this.seat == this.host) {
				showLockButton(true);
			}else	
				showLockButton(false);
			
		}else if(cmd.equals("bat_dau_boc_noc")){
			clock.stop();
			showLockButton(false);
			startButton.setVisible(false);
			playing = true;
			luotdanhdautien = true;
			valueBN = params.getInt("noc");
			caiID = valueBN;
			vitricaiBN = params.getInt("vi_tri_cai");
			timeBN = params.getInt("thoi_gian_cho")/1000;
			vitriBN = params.getInt("vi_tri");
			if (users[vitriBN] != null) {
				users[vitriBN].getComponent(ChanUser.class).duration = timeBN;
			}
			
			if (this.seat >= 0 && this.seat == vitriBN) {
				visibleHeads = true;
				//căn giữa label notify
				labelNotification.setVisible(true);
				labelNotification.pack();
				labelNotification.setText("Mời bốc nọc ...");
				labelNotification.setPosition(400 - labelNotification.getWidth() / 2, labelNotification.getY());
			} else {
				labelNotification.setVisible(true);
				labelNotification.pack();
				String text = "";
				if (users[vitriBN] != null) {
					text = "Đang đợi người chơi " + users[vitriBN].getComponent(ChanUser.class).name + " bốc nọc ...";
				}
				labelNotification.setText(text);
				labelNotification.setPosition(400 - labelNotification.getWidth() / 2, labelNotification.getY());
			}
			
			_createEffectBocNoc(0.125f);
		}else if(cmd.equals("boc_noc")){
			startButton.setVisible(false);
			// If the first card was not chosen on this client (another seat picked, or the server
			// acted first), a spot 0 to 4 is chosen at random for the animation, since
			// MathUtils.random(4) includes both ends.
			if (!isClickedBN) {
				indexClickHeads = MathUtils.random(4);
			}
			if (this.seat >= 0 && this.seat == vitriBN) {
				visibleHeadsAfter = true;
			}
			if (headsCardClickable[indexClickHeads] != null) {
				headsCardClickable[indexClickHeads].deleteFromWorld();
				headsCardClickable[indexClickHeads] = null;
			}
			
			// The picked spot's card slides from its BW spot back to the Init point over 0.1875 s,
			// and the second row is revealed after the same delay.
			int index = indexClickHeads;
			Entity card = ChanEntityFactory.createSprite(world,
					_posBN_BW_X[index], _posBN_BW_Y[index], "cardBN", ChanSprite.Layer.ACTORS_2,
					0.1875f, 0.0F, 0.7f, 0, -1);
			card.addToWorld();
			
			
			ChanEntityUtils.tweeningSprite(card, 0.7f, 0.19999999f, 0.0f, 0.1875f, ChanEasing.Type.Linear);
			ChanEntityUtils.tweeningPosition(card, _posBN_BW_X[index], _posBN_BW_Y[index],
					(_posBN_Init_X - _posBN_BW_X[index]),(_posBN_Init_Y - _posBN_BW_Y[index]), 0f, 0f, 0.1875f, 0.1875f,
					ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			delayDrawHeadsImageAfter = 0.1875f;
			
		}else if(cmd.equals("ket_thuc_boc_noc")){
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			visibleHeadsAfter = false;
			labelNotification.setVisible(false);
			_visibleHeadsImage(false);
			_visibleHeadsAfterClickImage(false);
			if (this.noc != null) {
				this.noc.deleteFromWorld();
				this.noc = null;
			}
			int idnoc = valueBN%25;
			this.noc = ChanEntityFactory.createCard(world, 371.5f, 39f, idnoc, false, -1f,
					0.1875f, 0.5f, 0.0f, ChanCard.Group.DEFAULT, -1);
			noc.addToWorld();
			
			
			// Marks the two spots already used, so the deal below hands out only the remaining
			// three.
			int[] listIndex = new int[5];
			if (!isClickedBNAfter)
			{
				indexClickHeadsAfter = MathUtils.random(4);
				// Draws again until the second spot differs from the first; e.g. a first pick of 2
				// followed by a roll of 2 rolls again.
				while (indexClickHeadsAfter == indexClickHeads)
				{
					indexClickHeadsAfter = MathUtils.random(4);
				}
			}
			listIndex[indexClickHeads] = 1;
			listIndex[indexClickHeadsAfter] = 1;
			
			if(this.noc != null) {
				this.noc.deleteFromWorld();
				this.noc = null;
			}
			int id = valueBN%25;
			float delay = 0.375F;

			// The revealed noc card waits 0.375 s, then moves in 0.125 s to (+22.8, -125.4) from
			// the second spot while its scale changes from 0.5 by -0.1.
			Entity tempNoc = ChanEntityFactory.createCard(world, 371.5f, 69f, id, false, delay,
					0.0f, 0.5f, 0.0f, ChanCard.Group.DEFAULT, -1);
			tempNoc.addToWorld();
			
			ChanPosition pos = tempNoc.getComponent(ChanPosition.class);
			float newX = _posBN_BW_X[indexClickHeadsAfter] + 22.800001f;
			float newY = _posBN_BW_Y[indexClickHeadsAfter] - 125.4f;
			
			ChanEntityUtils.tweeningPosition(tempNoc, pos.x, pos.y,
					newX - pos.x, newY - pos.y, 0, 0, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			ChanEntityUtils.tweeningCardScale(tempNoc, 0.5f, -0.1f, 0, 0.125f, ChanEasing.Type.Linear);
			
			// Each remaining card sprite on a spot is replaced by a copy with the same timing
			// argument, so the picked-over spots clear together.
			for (int i = 0; i < 5; i++)
			{
				if (headsCardClickable[i] != null) {
					headsCardClickable[i].deleteFromWorld();
					headsCardClickable[i] = null;
					// tra lai ve ban dau
					
					Entity card = ChanEntityFactory.createSprite(world,
							_posBN_BW_X[i], _posBN_BW_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1,
							delay, 0.0F, 0.7f, 0, -1);
					card.addToWorld();
				}
			}
			
			// Screen position of the vi_tri_cai seat, by the same rotation as every other seat
			// lookup.
			int index;
			if (this.seat >= 0) {
				index = ((vitricaiBN - this.seat)+4)%4;
			} else {
				if (oldSeat >= 0)
					index = (vitricaiBN - oldSeat + 4)%4;
				else
					index = vitricaiBN;
			}
			
			// The card on the second spot and the noc card fly together to the vi_tri_cai avatar
			// after the delay, the noc card keeping its (+22.8, -125.4) offset.
			Entity cardOfUserFirstFight = ChanEntityFactory.createSprite(world,
					_posBN_BW_X[indexClickHeadsAfter], _posBN_BW_Y[indexClickHeadsAfter], "cardBN", ChanSprite.Layer.ACTORS_1,
					delay + 0.375F, delay, 0.7f, 0, -1);
			cardOfUserFirstFight.addToWorld();
			Entity newNoc = ChanEntityFactory.createCard(world, newX, newY, id, false, delay + 0.375F,
					delay, 0.4f, 0.0f, ChanCard.Group.DEFAULT, -1);
			
			newNoc.addToWorld();
			float posX = 0;
			float posY = 0;
			if(index == 0) {
				posX = ChanConfig.PLAYING_SEAT_X0_VIEW;
				posY = ChanConfig.PLAYING_SEAT_Y0_VIEW;
			}else if (index == 1) {
				posX = ChanConfig.PLAYING_SEAT_X1;
				posY = ChanConfig.PLAYING_SEAT_Y1;
			}else if(index == 2) {
				posX = ChanConfig.PLAYING_SEAT_X2;
				posY = 2;
			}else if(index == 3) {
				posX = 2;
				posY = ChanConfig.PLAYING_SEAT_Y3;
			}
			
			
			ChanEntityUtils.tweeningPosition(cardOfUserFirstFight, _posBN_BW_X[indexClickHeadsAfter],
					_posBN_BW_Y[indexClickHeadsAfter], posX - _posBN_BW_X[indexClickHeadsAfter],
					posY - _posBN_BW_Y[indexClickHeadsAfter], delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			ChanEntityUtils.tweeningPosition(newNoc, newX, newY, (22.800001f + posX) - newX,
					(posY - 125.4f) - newY, delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			// Collects the three unused spots, scanning forward from the second pick and wrapping.
			// Example: picks 1 and 3 scan 4, 0, 1, 2, skip 1 and give [4, 0, 2].
			int[] listTempIndex = new int[3];
			int count = 0;
			for (int i = indexClickHeadsAfter + 1; i < indexClickHeadsAfter + 5; i++)
			{
				int k = (i % 5);
				if (listIndex[k] == 0) {
					listTempIndex[count] = k;
					count++;
				}
			}
			int in = 0;
			// Hands those spots to the seats after vi_tri_cai in order. The counter in advances
			// for empty seats too, so an empty seat uses up a spot.
			for (int k = vitricaiBN + 1; k < vitricaiBN + 4; k++) {
				int i = k % 4;
				if (users[i] != null) {
					int j = listTempIndex[in];
					Entity headCard = ChanEntityFactory.createSprite(world,
							_posBN_BW_X[j], _posBN_BW_Y[j], "cardBN", ChanSprite.Layer.ACTORS_1,
							delay + 0.375F, delay, 0.7f, 0, -1);
					
					headCard.addToWorld();
					int local;
					if (this.seat >= 0) {
						local = (i - this.seat + 4)%4;
					} else {
						if (oldSeat >= 0)
							local = (i - oldSeat + 4)%4;
						else
							local = i;
					}
					float posXCard = 0;
					float posYCard = 0;
					
					if(local == 0) {
						posXCard = ChanConfig.PLAYING_SEAT_X0_VIEW;
						posYCard = ChanConfig.PLAYING_SEAT_Y0_VIEW;
					}else if (local == 1) {
						posXCard = ChanConfig.PLAYING_SEAT_X1;
						posYCard = ChanConfig.PLAYING_SEAT_Y1;
					}else if(local == 2) {
						posXCard = ChanConfig.PLAYING_SEAT_X2;
						posYCard = 2;
					}else if(local == 3) {
						posXCard = 2;
						posYCard = ChanConfig.PLAYING_SEAT_Y3;
					}
					ChanEntityUtils.tweeningPosition(headCard, _posBN_BW_X[j],
							_posBN_BW_Y[j], posXCard - _posBN_BW_X[j],
							posYCard - _posBN_BW_Y[j], delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				in++;
			}
		
		}else if(cmd.equals("chia_bai")){
			_showConfirmGaTable(false, true);
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			
			for (int i  = 0; i < heads.length; i++) {
				heads[i].setVisible(false);
				headsAfterClick[i].setVisible(false);
			}
			soluongnocLabel.pack();
			soluongnocLabel.setText("23");
			soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
			soluongnocLabel.setVisible(true);
			timeBocAndDanh = params.getInt("thoi_gian_cho")/1000;
			
			List<Integer> listCards = (List<Integer>) params.getIntArray("mang_bai");
			if(this.seat >= 0) {
				// Own cards start at one point face up and fan out by rotation (i - n / 2) * 12.5
				// + 6.25. Example with 19 cards: card 0 turns to -112.5 and card 18 to 112.5,
				// symmetric around the centre.
				for (int i = 0; i < listCards.size(); i++) {
					Entity card = ChanEntityFactory.createCard(world, 371.5f, 147f, listCards.get(i), true, -1.0f,
							0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, 0);
					card.addToWorld();
					ChanEntityUtils.tweeningCardRotation(card, 0, (i - listCards.size()/2f)*12.5f + 6.25f, 0.0f,
							0.2f, ChanEasing.Type.Linear);
					cardByValue.put((Integer) listCards.get(i), card);
				}
				// During play this client's avatar slides from its viewing spot to x = 2 at
				// PLAYING_SEAT_Y0; ket_qua and resetUI slide it back.
				if (users[this.seat] != null) {
					ChanEntityUtils.tweeningPosition(users[this.seat],
							ChanConfig.PLAYING_SEAT_X0_VIEW,
							ChanConfig.PLAYING_SEAT_Y0_VIEW, 2-ChanConfig.PLAYING_SEAT_X0_VIEW, ChanConfig.PLAYING_SEAT_Y0-ChanConfig.PLAYING_SEAT_Y0_VIEW, 0f, 0f, 0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				
				// The vi_tri_cai seat plays first, so only that player gets the danh button after
				// the deal.
				if(this.seat == vitricaiBN){
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
			}
			
			if(users[vitricaiBN] != null) {
				users[vitricaiBN].getComponent(ChanUser.class).duration = timeBocAndDanh;
			}
		}else if (cmd.equals("danh_bai")) {
			// A valid play resets the chiu and tracua flags, sets state to DANH, lays the card out
			// and records it. The voice line is picked by priority: first-play same group as the
			// noc, then angidanhnay, then taydo (first time per seat only), then dinhiu, then
			// chayrothoi, else a random card sound.
			boolean hople = params.getBool("hop_le");
			if (hople){
				int cardid = params.getInt("bai");
				int vitri = params.getInt("vi_tri");	
				List<Integer> cards = null;
				// Only the owner's reply carries the remaining hand in mang_bai; fightCard needs
				// it only in that case, to fan the hand again.
				if(vitri == this.seat){
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				
				hasTracua = false;
				hasChiu = false;
				
				this.state = State.DANH;
				
				fightCard(cards, cardid, vitri);
				if(vitri == 0){
					baiDanh1.add((Integer)cardid);
				}else if(vitri == 1){
					baiDanh2.add((Integer)cardid);
				}else if(vitri == 2){
					baiDanh3.add((Integer)cardid);
				}else if(vitri == 3){
					baiDanh4.add((Integer)cardid);
				}
				
				int id = cardid%25;
				boolean isTaydo = false;
				boolean isAngidanhlay = false;
				boolean isDanhdinhiu = false;
				boolean isChayro = false;
				if(vitri == 0) {
					isTaydo = checkTaydo(baiAn1, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn1, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 1) {
					isTaydo = checkTaydo(baiAn2, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn2, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 2) {
					isTaydo = checkTaydo(baiAn3, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn3, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 3) {
					isTaydo = checkTaydo(baiAn4, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn4, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				}  
				if (firstTaydo[vitri]) {
					if (isTaydo) {
						firstTaydo[vitri] = false;
					}
				} else {
					isTaydo = false;
				}
				if(checkCungchiso(cardid, caiID) && luotdanhdautien) {
					if (Config.SOUND) {
						danhcailayaimau.play();
					}
				} else {
					if (isAngidanhlay) {
						if (Config.SOUND) {
							angidanhlay.play();
						}
					} else {
						if (isTaydo) {
							if (Config.SOUND) {
								taydo.play();
							}
						} else {
							if(isDanhdinhiu) {
								if (Config.SOUND) {
									nhatdinhiu.play();
								}
							} else if(isChayro) {
								if (Config.SOUND) {
									chayrothoi.play();
								}
							} else{
								// For the listed ids, a 30% chance plays unhanhnao, and otherwise
								// a 70% chance plays the card sound (49% overall); other ids play
								// their card sound 70% of the time.
								if ((id == 0) || (id == 2) || (id == 6) || (id == 7) || (id == 20) || (id == 21)) {
									if (MathUtils.randomBoolean(0.3f)) {
										if (Config.SOUND) {
											unhanhnao.play();
										}
									} else if (MathUtils.randomBoolean(0.7f) && Config.SOUND) {
										turnOnSoundCard(cardid, 0);
									}
								} else {
									if(MathUtils.randomBoolean(0.7f)) {
										if (Config.SOUND) {
											turnOnSoundCard(cardid, 0);
										}
									} 
								}
							}
						}
					}
				}
				
				if (Config.SOUND) {
					playerDanhSound.play();
				}
				luotdanhdautien = false;
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("chuyen_luot")){
			// Turn change. The player whose turn it is hears a cue, and _nextTurn resets timers
			// and buttons.
			int vitri = params.getInt("vi_tri");
			int thoigiancho = params.getInt("thoi_gian_cho");
			if (this.seat == vitri) {
				if (Config.SOUND) {
					playerTurnSound.play();
				}
			}
			_nextTurn(vitri, thoigiancho);
			
		} else if(cmd.equals("an_bai")){
			// A valid eat records both cards for the eater, gives the eater the danh button and
			// the updated hand, plays sounds, and eatCard moves both cards to the eater's column.
			boolean hople = params.getBool("hop_le");
			if(hople){
				turnOffAllControlButton();
				
				int vi_tri = params.getInt("vi_tri");
				int vi_tri_bi_an = params.getInt("vi_tri_bi_an");
				int bai_ghep = params.getInt("bai_ghep");
				int bai_an = params.getInt("bai_an");
				if(vi_tri == 0){
					baiAn1.add((Integer)bai_ghep);
					baiAn1.add((Integer)bai_an);
				}else if(vi_tri == 1){
					baiAn2.add((Integer)bai_ghep);
					baiAn2.add((Integer)bai_an);
				}else if(vi_tri == 2){
					baiAn3.add((Integer)bai_ghep);
					baiAn3.add((Integer)bai_an);
				}else if(vi_tri == 3){
					baiAn4.add((Integer)bai_ghep);
					baiAn4.add((Integer)bai_an);
				}
				List<Integer> cards = null;
				if(vi_tri == this.seat){
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				// For these ids (card id % 25 from 0 to 7, 20 or 21) the an1 sound plays when
				// sound is on.
				if ((bai_an%25 >= 0 && bai_an%25 <= 7) || bai_an%25 == 20 || bai_an%25 == 21){
					if (Config.SOUND) {
						an1Sound.play();
					} else {
						if (MathUtils.randomBoolean(0.7F)){
							if (Config.SOUND) {
								an2Sound.play();
							} else {
								if (Config.SOUND) {
									an3Sound.play();
								}
							}
						}
					}
				}
				if (Config.SOUND) {
					playerAnSound.play();
				}
				eatCard(cards, vi_tri, vi_tri_bi_an, bai_ghep, bai_an);
							
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("boc_bai")){
			// A draw refreshes the noc count and returns earlier drawn or played cards to the
			// normal state, so only the new card keeps BAI_BOC. The drawer gets an and duoi unless
			// it is ngoi im.
			int soluongnoc = params.getInt("so_luong_noc");
			soluongnocLabel.pack();
			soluongnocLabel.setText(soluongnoc + "");
			soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
			soluongnocLabel.setVisible(true);
			setAllCardStateNomal();
			
			int baiboc = params.getInt("bai_boc");
			int vitri = params.getInt("vi_tri");
			turnOffAllControlButton();
			
			if(this.seat == vitri && hasNgoiIm == false){
					turnOnControlButton(anButton, anBGImage,	
							0);
					turnOnControlButton(duoiButton, duoiBGImage, Game.VIRTUAL_WIDTH - 120);
			}
			luotminhboc = vitri;
				drawCard(vitri, baiboc);
				hasTracua = false;
				// setState card
				this.state = State.DEFAULT;
				if (Config.SOUND) {
					playerBocSound.play();
				}
				// nhairoi plays when the drawn card matches the last card played by the previous
				// playing seat; otherwise a card sound plays 70% of the time, both only for seats
				// not ngoi im.
				boolean isNhairoi = checkNhairoi(vitri, baiboc);
	
				if(!hasNgoiIm && listngoiim[vitri] == 0) {
					if(isNhairoi) {
						if (Config.SOUND) {
							nhairoi.play();
						}
					} else {
						if(MathUtils.randomBoolean(0.7f)) {
							if (Config.SOUND) {
								turnOnSoundCard(baiboc,1);
							}
						} 
					}
				}
		} else if(cmd.equals("duoi")){
			// The drawn card is passed on: it moves into the played row, is recorded as played for
			// that seat, and one of two sounds plays at random.
			int vitri = params.getInt("vi_tri");
			int bai = params.getInt("bai");
			
			// setState card
			this.state = State.DUOI;
			duoi(vitri, bai);
			
			if(vitri == 0){
				baiDanh1.add((Integer)bai);
			}else if(vitri == 1){
				baiDanh2.add((Integer)bai);
			}else if(vitri == 2){
				baiDanh3.add((Integer)bai);
			}else if(vitri == 3){
				baiDanh4.add((Integer)bai);
			}
			if(!hasNgoiIm && listngoiim[vitri] == 0) {
				if(MathUtils.randomBoolean()) {
					if (Config.SOUND) {
						duoi1Sound.play();
					}
				} else {
					if (Config.SOUND) {
						duoi2Sound.play();
					}
				}
			}
		} else if(cmd.equals("tam_dung")){
			// Luu tru trang thai cu
			if(anButton.getY() == 432f
					|| bocButton.getY() == 432f
					|| danhButton.getY() == 432f
					|| duoiButton.getY() == 432f) {
				turnOnAnButton = false;
				turnOnBocButton = false;
				turnOnDanhButton = false;
				turnOnDuoiButton = false;
				if(anButton.getY() == 432f) turnOnAnButton = true;
				if(bocButton.getY() == 432f) turnOnBocButton = true;
				if(danhButton.getY() == 432f) turnOnDanhButton = true;
				if(duoiButton.getY() == 432f) turnOnDuoiButton = true;
			}
			turnOffAllControlButton();
			
		} else if(cmd.equals("goi_y_chiu")){
			// The server offers a chiu with this card. The choice buttons stay until chiu, ko
			// chiu, the reply or a reset hides them.
			currentBaiChiu = params.getInt("bai");
			turnOnControlButton(chiuButton, chiuBGImage, 0);
			turnOnControlButton(khongChiuButton, khongChiuBGImage,
					Game.VIRTUAL_WIDTH - 120);
			// Hien popup chọn có chiu hay khong
		} else if(cmd.equals("chiu")){
			// A chiu records the card and the three other ids of its group (findSameCard) as eaten
			// for that seat, and chiu() moves them to the column. The owner also has the special
			// buttons hidden and gets the new hand.
			setAllCardStateNomal();
			int vitri = params.getInt("vi_tri");
			int vitrichiu = params.getInt("vi_tri_chiu");
			int bai = params.getInt("bai");
			List<Integer> cards = null;
			if(vitri == this.seat){
				hasChiu = true;
				turnOffAllSpecialControlButton();
				cards = (List<Integer>) params.getIntArray("mang_bai");
			}
			if (Config.SOUND) {
				chiuSound.play();
			}
			hasTracua = false;
			if(vitri == 0){
				baiAn1.add((Integer)bai);
			}else if(vitri == 1){
				baiAn2.add((Integer)bai);
			}else if(vitri == 2){
				baiAn3.add((Integer)bai);
			}else if(vitri == 3){
				baiAn4.add((Integer)bai);
			}
			
			int[] value = findSameCard(bai);
			for (int i = 0; i < value.length; i++) {
				if(vitri == 0){
					baiAn1.add((Integer)value[i]);
				}else if(vitri == 1){
					baiAn2.add((Integer)value[i]);
				}else if(vitri == 2){
					baiAn3.add((Integer)value[i]);
				}else if(vitri == 3){
					baiAn4.add((Integer)value[i]);
				}
			}
			chiu(cards, bai, vitri, vitrichiu);
		} else if(cmd.equals("goi_y_tra_cua")){
			// Hien thi cac thong tin lien quan toi viec tra cua
			int thoigiancho = params.getInt("thoi_gian_cho");
			int thaotac = params.getInt("thao_tac");
			
			if(thaotac == 0) {
				turnOnControlButton(tracuaButton, tracuaBGImage,	
						Game.VIRTUAL_WIDTH - 120);
			} else if(thaotac == 1){
				turnOnControlButton(danhButton, danhBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}  
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			if(this.seat >= 0 && users[this.seat] != null) {
				users[this.seat].getComponent(ChanUser.class).duration = thoigiancho/1000;
			}
		} else if (cmd.equals("tra_cua")) {
			boolean hople = params.getBool("hop_le");
			// A valid tracua records the card as played by vi_tri_tra, shows again the base
			// buttons saved at tam_dung and clears that snapshot before tracua() animates the
			// card.
			if(hople){
				int vitri = params.getInt("vi_tri");
				int vitritra = params.getInt("vi_tri_tra");
				int bai = params.getInt("bai");
				List<Integer> cards = null;
				hasChiu = false;
				if(vitri == this.seat){
					hasTracua = true;
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				turnOffAllControlButton();
				
				if(vitritra == 0){
					baiDanh1.add((Integer)bai);
				}else if(vitritra == 1){
					baiDanh2.add((Integer)bai);
				}else if(vitritra == 2){
					baiDanh3.add((Integer)bai);
				}else if(vitritra == 3){
					baiDanh4.add((Integer)bai);
				}
				
				if (turnOnAnButton) {
					turnOnControlButton(anButton, anBGImage, 0);
				}
				if (turnOnBocButton) {
					turnOnControlButton(bocButton, bocBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				if (turnOnDanhButton) {
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				if (turnOnDuoiButton) {
					turnOnControlButton(duoiButton, duoiBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				turnOnAnButton = false;
				turnOnBocButton = false;
				turnOnDanhButton = false;
				turnOnDuoiButton = false;
				
				turnOffAllSpecialControlButton();
				tracua(cards, bai, vitri, vitritra);
				
				if (Config.SOUND) {
					playerDanhSound.play();
				}
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("tiep_tuc")){
			// Resume after a pause: the base buttons saved by tam_dung come back and the snapshot
			// is cleared.
			if (turnOnAnButton) {
				turnOnControlButton(anButton, anBGImage,
						0);
			}
			if (turnOnBocButton) {
				turnOnControlButton(bocButton, bocBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}
			if (turnOnDanhButton) {
				turnOnControlButton(danhButton, danhBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}		
			if (turnOnDuoiButton) {
				turnOnControlButton(duoiButton, duoiBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}
			turnOnAnButton = false;
			turnOnBocButton = false;
			turnOnDanhButton = false;
			turnOnDuoiButton = false;
			turnOffAllSpecialControlButton();
		} else if(cmd.equals("ngoi_im")){
			// Marks the seat as ngoi im (and this client too if it is its seat), which hides its
			// turn buttons and voice lines, and shows the reason text next to that seat.
			int vitri = params.getInt("vi_tri");
			if(this.seat >= 0 && this.seat == vitri) {
				hasNgoiIm = true;
			}
			listngoiim[vitri] = 1;
			String lydo = params.getUtfString("ly_do");
			ngoiim(vitri, lydo);
		} else if(cmd.equals("goi_y_u")){
			turnOnControlButton(uButton, uBGImage,
					0);
			turnOnControlButton(khongUButton, khongUBGImage,
					Game.VIRTUAL_WIDTH - 120);
		} else if(cmd.equals("bao_u")){
			// Someone reported u. Other players lose their base buttons at once, and hasU keeps
			// _nextTurn from showing new ones.
			int vitri = params.getInt("vi_tri");
			if (this.seat != vitri) {
				turnOffAllControlButton();
			}
			hasU = true;
		} else if(cmd.equals("u")){
			// A u ends play: timers and buttons clear. The winner gets the bet panel with xuong
			// and xoa (plus the auto button in TAPSU rooms); others see the notice panel with the
			// winner's name. u1 or u2 plays if the winner drew last, otherwise nhoxa.
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			turnOffAllSpecialControlButton();
			int vitri = params.getInt("vi_tri");
			if(this.seat >= 0 && this.seat == vitri) {
			
				String text = "";
				if(this.type == GameType.TAPSU)	{
					turnOnControlButton(xuongAutoButton, xuongAutoBGImage, 
							Game.VIRTUAL_WIDTH - 360);	
					text = "Bạn được ù bài này. Mời xướng cược. \nNếu nhờ xướng sẽ mất 10% tiền thắng.";
				} else {
					text = "Bạn được ù bài này. Mời xướng cược.";
				}
				notice.setText(text);
			
				turnOnControlButton(xuongcuocButton, xuongcuocBGImage,	
						Game.VIRTUAL_WIDTH - 120);
				turnOnControlButton(xoaButton, xoaBGImage,
						Game.VIRTUAL_WIDTH - 240);
				leftButton.setVisible(true);
				rightButton.setVisible(false);
				bangcuocxuong.addAction(Actions.moveTo(0, 0, 0.25f));
				tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f,Interpolation.swingOut));
			}
			if(luotminhboc == vitri) {
				if(MathUtils.randomBoolean()) {
					if (Config.SOUND) {
						u1Sound.play();
					}
				} else {
					if (Config.SOUND) {
						u2Sound.play();
					}
				}
			} else {
				if (Config.SOUND) {
					nhoxa.play();
				}
			}
			if(this.seat != vitri) {
				String nameu = "";
				if(users[vitri] != null) {
					nameu = users[vitri].getComponent(ChanUser.class).name;
				}
				String text =   
						"Người chơi " + nameu + " đã báo ù !\n Chờ người chơi xướng cược .";
				labelNotice.pack();
				labelNotice.setText(text);
				labelNotice.setPosition(400 - labelNotice.getWidth() / 2, labelNotice.getY());
				tableNoticeU.addAction(Actions.moveTo(0, 0, 0.25f,Interpolation.swingOut));
			}
			if (Config.SOUND) {
				playerUSound.play();
			}
		} else if(cmd.equals("ket_qua")){
			// End of match. Timers and buttons clear, this client's avatar slides back if it sits
			// at x = 2, and the notice and bet panels leave; result 0 shows only summary text, and
			// result 1 clears the table and shows the result panel.
			playing = false;
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			turnOffAllSpecialControlButton();	
			if(this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(ChanPosition.class).x == 2) {
				ChanEntityUtils.tweeningPosition(users[this.seat], 2,
						ChanConfig.PLAYING_SEAT_Y0,
						ChanConfig.PLAYING_SEAT_X0_VIEW - 2, ChanConfig.PLAYING_SEAT_Y0_VIEW - ChanConfig.PLAYING_SEAT_Y0, 0f, 0f,
						0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f,Interpolation.swingOut));
			bangcuocxuong.addAction(Actions.moveTo(-900f, 0,0.25f));
			int ketqua = params.getInt("ket_qua");
			if(ketqua == 0){
				// With result 0 every PLAYING seat gets the hoa_small label, because updateText
				// receives a change of 0.
				if (label6h.isVisible()) {
					label6h.addAction(Actions.moveTo(ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW+45, 0.3f));
				}
				for(int i=0; i<4; i++) {
					if(users[i] != null && (users[i].getComponent(ChanUser.class).state == ChanUser.State.PLAYING)) {
						updateText(i, 0);
					}
				}
			}else if(ketqua == 1){
				
				soluongnocLabel.pack();
				soluongnocLabel.setVisible(false);
				
				// xoa het entity card tren ban
				resetEntityCard();
				if (cardInPlate != null) {
					cardInPlate.deleteFromWorld();
					cardInPlate = null;
				}
				if (plate != null) {
					plate.deleteFromWorld();
					plate = null;
				}
				label6h.setVisible(false);
				label3h.setVisible(false);
				label9h.setVisible(false);
				label12h.setVisible(false);
				String cuocxuong = params.getUtfString("cuoc_xuong");
				String cuocsai = params.getUtfString("cuoc_sai");
				int loiu = params.getInt("loi_u");
				String lydoloi = params.getUtfString("ly_do_loi");
				String chuy = params.getUtfString("chu_y");
				int vitri = params.getInt("vi_tri");
				vitriu = vitri;
				List<Integer> chan = (List<Integer>) params.getIntArray("chan");
				List<Integer> ca = (List<Integer>) params.getIntArray("ca");
				List<Integer> baiu = (List<Integer>) params.getIntArray("bai_u");
				List<Integer> vitriude = (List<Integer>)params.getIntArray("vi_tri_bi_de");
				List<Integer> listCuoc = (List<Integer>)params.getIntArray("cuoc_id");
				
				// Bet sounds are queued only when loi_u is 0.
				if (loiu == 0) {
					turnSoundCuocxuong(listCuoc);
				}
				String name = "";
				if (users[vitri] != null) {
					name = users[vitri].getComponent(ChanUser.class).name;
				}
				String text = "Người chơi " + name + " :";
				title.pack();
				title.setText(text);
				title.setPosition(400 - title.getWidth()/2, title.getY());
				
				first.pack();
				first.setText("Cược xướng: " + cuocxuong + " ");
				first.setPosition(400 - first.getWidth()/2, first.getY());
				// Four layouts of the same labels, chosen by whether cuoc_sai is empty and whether
				// vi_tri_bi_de has names. The rows shift so no empty gap shows; e.g. with no
				// cuoc_sai but names present, the de line sits at 155, the error line at 180 and
				// the note at 205.
				if(cuocsai.equals("")) {
					second.setVisible(false);
					if(vitriude.size() != 0) {
						String str = "";
						for (int i=0; i<vitriude.size(); i++) {
							if (users[vitriude.get(i)] != null) {
								str += users[vitriude.get(i)].getComponent(ChanUser.class).name;
							}
							if (i != vitriude.size() - 1){
								str += ", ";
							}
						}
						four.pack();
						four.setVisible(true);
						four.setText("Ù đè: " + str);
						four.setPosition(400 - four.getWidth() / 2, 155);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 180);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 205);
							}
						}
					} else {
						four.setVisible(false);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 155);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 155);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						}
					}
				} else {
					if(vitriude.size() != 0) {
						second.setVisible(true);
						second.pack();
						second.setText("Cược sai: " + cuocsai);
						second.setPosition(400 - second.getWidth()/2, 150);
						
						String str = "";
						for (int i=0; i<vitriude.size(); i++) {
							if (users[vitriude.get(i)] != null) {
								str += users[vitriude.get(i)].getComponent(ChanUser.class).name;
							}
							if (i != vitriude.size() - 1){
								str += ", ";
							}
						}
						four.pack();
						four.setVisible(true);
						four.setText("Ù đè: " + str);
						four.setPosition(400 - four.getWidth() / 2, 170);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 190);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 190);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 210);
							}
						}
					} else {
						second.setVisible(true);
						second.pack();
						second.setText("Cược sai: " + cuocsai);
						second.setPosition(400 - second.getWidth()/2, 155);
						four.setVisible(false);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 180);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 205);
							}
						}
					}
				}
				
				tableXuongU.addAction(Actions.moveTo(0, 0, 0.25f,Interpolation.swingOut));
				
				// Each card row is centred on x = 400 with 35.34 px steps: initX = 400 - 17.67 *
				// n, so 4 cards sit at 329.32, 364.66, 400 and 435.34.
				float initXChan = 400 - 17.67f * chan.size();
				float initXCa = 400 - 17.67f * ca.size();
				float initXBaiU = 400 - 17.67f * baiu.size();
				
				for (int i=0; i<chan.size(); i++) {
					Entity chanCard = ChanEntityFactory.createCard(world,
							initXChan + 35.34f*i, 120f,
							chan.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					chanCard.addToWorld();
				}
				for (int i=0; i<ca.size(); i++) {
					Entity caCard = ChanEntityFactory.createCard(world,
							initXCa + 35.34f*i, 160,
							ca.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					caCard.addToWorld();
				}
				for (int i=0; i<baiu.size(); i++) {
					Entity baiuCard = ChanEntityFactory.createCard(world,
							initXBaiU + 35.34f*i, 200,
							baiu.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					// Only the first card of bai_u is marked BAI_U for the renderer.
					if (i == 0){ 
						baiuCard.getComponent(ChanCard.class).state = ChanCard.State.BAI_U;
					}
					baiuCard.addToWorld();
				}
			}
			turnOffAllSpecialControlButton();
			// After either result the xemnoc button is offered, and listBaiNoc is replaced by the
			// server's noc ids.
			turnOnControlButton(xemnocButton, xemnocBGImage,
					Game.VIRTUAL_WIDTH - 120);
			listBaiNoc.clear();
			
			List<Integer> noc = (List<Integer>) params.getIntArray("noc");
			
			for (int i = 0; i < noc.size(); i++) {
				listBaiNoc.add((Integer)noc.get(i));
			}
		} else if(cmd.equals("update_state")){
			ISFSArray newListPlayers = params.getSFSArray("update_player_state");
			for(int i = 0; i < newListPlayers .size(); i++) {
				ISFSObject player = newListPlayers.getSFSObject(i);
				int state = player.getInt("state");
				int seat = player.getInt("seat");
				long money = player.getLong("money");
				if (users[seat] != null) {
					ChanUser user = users[seat].getComponent(ChanUser.class);
					// State 1 marks a user PLAYING and 2 VIEWING; any other value leaves the state
					// as it was, while money is always updated.
					if (state == 1) {
						user.state = ChanUser.State.PLAYING;
					} else if(state == 2) {
						user.state = ChanUser.State.VIEWING;
					}
					user.money = money;
				}
			}
		} else if (cmd.equals("update_host")) {
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		} else if (cmd.equals("player_leave")) {
			// Removes the seat's entities. If only one user is left, the clock stops. If the seat
			// was this client's (seated or waiting), reason 0 and 6 return to the room list with a
			// message, reason 4 toasts and stands up, reason 3 stands up, and any other reason
			// returns to the room list.
			int seat = params.getInt("seat");
			int reason = params.getInt("reason");
			deletePlayer(seat);
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if(numberRemain == 1) {
				clock.stop();
				clock.setVisible(false);
			}
			if (this.seat == seat || waitingSeat == seat) {
				if (reason == 0) {
					((Casino) parent).addChangeStateMessage("Bạn đã bị đẩy ra khỏi bàn vì không thao tác!");
					parent.changeState("ChoiceRoomState");
				} else if (reason == 4) {
					toast("Bạn không đủ tiền để tiếp tục chơi!");
					standUp(seat);
				} else if (reason == 3) {
					standUp(seat);
				} else if (reason == 6){
					((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!"); 
					parent.changeState("ChoiceRoomState");
				} else {
					parent.changeState("ChoiceRoomState");
				}
			}
		} else if(cmd.equals("chuyen_luot_dac_biet")){
			// Special turn: only the boc button is offered to the player whose turn it is, and
			// only that seat's timer runs.
			int vitri = params.getInt("vi_tri");
			int thoigiancho = params.getInt("thoi_gian_cho");
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			if(this.seat >= 0 && (this.seat == vitri) && !hasNgoiIm) {
				turnOnControlButton(bocButton, bocBGImage,	
						Game.VIRTUAL_WIDTH - 120);
			}
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).duration = thoigiancho/1000;
			}
			
		} else if(cmd.equals("ket_qua_tien")){
			
			// Outside a match the new totals wait 3.5 s in moneyUnderAvar before reaching the
			// avatars, and each seat also gets its win, lose or draw label.
			if(!playing) {
				timeDelayUpdateMoneyUnderAvar = 0f;
				isDelayUpdateMoneyUnderAvar = true;
			}  
			ISFSArray listmangtien = params.getSFSArray("mang_tien");
			ISFSObject mangtien;
			for(int i=0; i<listmangtien.size(); i++) {
				mangtien = listmangtien.getSFSObject(i);
				int vitri = mangtien.getInt("vi_tri");
				long tienthaydoi = mangtien.getLong("tien_thay_doi");
				long tongtien = mangtien.getLong("tong_tien");
				
				moneyUnderAvar[vitri] = tongtien;
				updateMoney(vitri, tienthaydoi);
				if(!playing) {
					updateText(vitri, tienthaydoi);
				}
			}
		} else if(cmd.equals("cuoc_ga")) {
			// Pot contributions: the pot label updates, a number flies from each contributing seat
			// to the chicken, and avatar money is set from tong_tien.
			long tongtienga = params.getLong("tong_tien_ga");
			tienga.setText(checkDisplayMoney(tongtienga) + Config.SUFFIX_MONEY);
			ISFSArray listmangtien = params.getSFSArray("mang_tien");
			ISFSObject mangtien;
			for(int i=0; i<listmangtien.size(); i++) {
				mangtien = listmangtien.getSFSObject(i);
				int vitri = mangtien.getInt("vi_tri");
				long tongtien = mangtien.getLong("tong_tien");
				long tienthaydoi = mangtien.getLong("tien_thay_doi");
				animationCuocga(vitri, tienthaydoi);
				if(users[vitri] != null) {
					users[vitri].getComponent(ChanUser.class).money = tongtien;
				}
			}
			
			if(isVaoga) {
				isVaoga = false;
				toast("Mời cả làng vào gà !");
			}
		}else if(cmd.equals("thang_ga")) {
			
			// Chicken won: the winner's money is updated, a number flies from the chicken to the
			// winner, and after 2 s onUpdate sets the pot label to 0.
			int vitri = params.getInt("vi_tri");
			long tienthang = params.getLong("tien_thang");
			long tongtien = params.getLong("tong_tien");
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).money = tongtien;
			}
			updatethangga(vitri, tienthang);
			isDelaythangga = true;
			timeDelaythangga = 2F;
			String namexoiga = "";
			if(users[vitri] != null) {
				namexoiga = users[vitri].getComponent(ChanUser.class).name;
			}
			toast("Mời " + namexoiga + " xơi gà !");
		} else if(cmd.equals("ga_nhai")) {
			// One seat is penalised into the pot: its ganhai label shows, money and pot update,
			// and the amount flies to the chicken.
			int vitri = params.getInt("vi_tri");
			showganhai(vitri);

			long tienthaydoi = params.getLong("tien_thay_doi");
			long tongtien = params.getLong("tong_tien");
			
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).money = tongtien;
			}
			long tongtienga = params.getLong("tong_tien_ga");
			tienga.setText(checkDisplayMoney(tongtienga) + Config.SUFFIX_MONEY);
			animationCuocga(vitri, tienthaydoi);
		} else if(cmd.equals("loi_vao_ga")){
			String lydo = params.getUtfString("ly_do");
			toast(lydo);
		} else if(cmd.equals("xac_nhan_vao_ga")){
			// The dialog shows the server's amount, and isVaoga is cleared so the later cuoc_ga
			// does not toast again.
			isVaoga = false;
			long tienga = params.getLong("tien_ga");
			moneyVaoga.setText("Số tiền bạn phải vào gà là " + checkDisplayMoney(tienga) + ". \n Bạn có đồng ý chơi gà ngoài không?");
			_showConfirmGaTable(true, true);
		}
		
	}

    /**
     * Shows "+ amount" on the chicken and flies it to the winner's avatar after a 2 s delay, over
     * 0.6 s. The four branches differ only in the target avatar position for each screen position.
     */
    private void updatethangga(int vitri, long tienthang) {
        // seat index relative to the local player's seat
        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;

        if (vt == 0) {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X0_VIEW + 36 - p.x, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else if (vt == 1) {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X1 + 36 - p.x, ChanConfig.PLAYING_SEAT_Y1 + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else if (vt == 2) {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, ChanConfig.PLAYING_SEAT_X2 + 36 - p.x, 47 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        } else {
            Entity money = PokerEntityFactory.createNumbers(world, posXGa + 20, posYGa + 25, 3, 2, "+ " + String.valueOf(tienthang), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, 38 - p.x, ChanConfig.PLAYING_SEAT_Y3 + 45 - p.y, 2, 2, 0.6F, 0.6F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 2.6F, 0.4F, PokerEasing.Type.Linear);
            money.addToWorld();
        }
    }


    /**
     * Flies a seat's pot contribution from its avatar to the chicken in 0.7 s at scale 0.7. The
     * amount is made positive first, so -500 shows as "+ 500".
     */
    private void animationCuocga(int vitri, long tienthaydoi) {

        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;


        if (tienthaydoi < 0) tienthaydoi = -tienthaydoi;
        if (vt == 0) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 1) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X1 + 36, ChanConfig.PLAYING_SEAT_Y1 + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 2) {
            Entity money = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X2 + 36, 47, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();

        } else if (vt == 3) {
            Entity money = PokerEntityFactory.createNumbers(world, 38, ChanConfig.PLAYING_SEAT_Y3 + 45, 1, 0, "+ " + String.valueOf(tienthaydoi), "yellow_number", 1, PokerNumber.Justification.CENTER, vitri);
            money.getComponent(PokerNumber.class).scale = 0.7f;
            PokerPosition p = money.getComponent(PokerPosition.class);
            PokerEntityUtils.tweeningPosition(money, p.x, p.y, posXGa + 20 - p.x, posYGa + 25 - p.y, 0, 0, 0.7F, 0.7F, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
            PokerEntityUtils.tweeningNumbers(money, 1, -1, 0.7F, 0.3F, PokerEasing.Type.Linear);
            money.addToWorld();
        }
    }



    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    /**
     * Plans one sound per distinct bet: counts repeats, gives each bet a delay of 1, 2, 3 s in
     * ascending id order, and stores count * id as its sound key. Example: [3, 17, 17] gives key 3
     * at 1 s and key 34 at 2 s, and 34 maps to soundCuoc[22].
     */
    private void turnSoundCuocxuong(List<Integer> listCuoc) {
        int[] list = new int[35];
        for (int i = 0; i < listCuoc.size(); i++) {
            list[listCuoc.get(i)]++;
        }
        idSoundCuocxuong.clear();
        for (int i = 0; i < 35; i++) {
            delaySoundXuongcuoc[i] = 0;
            turnOnSoundXuongcuoc[i] = false;
        }
        int count = 0;
        countSound = 0;
        maxCountSound = 0;

        for (int i = 0; i < 35; i++) {

            if (list[i] != 0) {
                count++;
                countSound++;
                turnOnSoundXuongcuoc[i] = true;
                delaySoundXuongcuoc[i] = count;
                idSoundCuocxuong.add(list[i] * i);
            }

        }
        maxCountSound = countSound;
    }

    /**
     * Shows a result label over a seat: thang_small for a gain, thua_small for a loss, hoa_small
     * for zero, and u_chan_small instead for the seat stored in vitriu. A gain also adds the
     * light_back glow behind the avatar.
     */
    private void updateText(int vitri, long tienthaydoi) {
        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;


        if (vt == 0) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW + 5;
                } else {
                    name = "thang_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 30;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X0_VIEW - 30;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X0_VIEW - 52, ChanConfig.PLAYING_SEAT_Y0_VIEW - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 1) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 + 5;
                } else {
                    name = "thang_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 - 50;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X1 - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X1 - 30;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y1 + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X1 - 52, ChanConfig.PLAYING_SEAT_Y1 - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 2) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 + 5;
                } else {
                    name = "thang_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 - 30;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = ChanConfig.PLAYING_SEAT_X2 - 5;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 + 5;
                } else {
                    name = "thua_small";
                    pos = ChanConfig.PLAYING_SEAT_X2 - 30;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, 0 + 55 - 42, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, ChanConfig.PLAYING_SEAT_X2 - 52, -41, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        } else if (vt == 3) {
            String name;
            float pos;
            if (tienthaydoi > 0) {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = 7;
                } else {
                    name = "thang_small";
                    pos = -8;
                }

            } else if (tienthaydoi == 0) {
                name = "hoa_small";
                pos = -3;
            } else {
                if (vitri == vitriu) {
                    name = "u_chan_small";
                    pos = 7;
                } else {
                    name = "thua_small";
                    pos = -8;
                }
            }
            Entity animationTextSumary = PokerEntityFactory.createAnimation(world, pos, ChanConfig.PLAYING_SEAT_Y3 + 45 - 24, name, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 6, 9, 3, false, vitri);
            PokerEntityUtils.tweeningAnimation(animationTextSumary, 5, -4, 3, 0.25F, PokerEasing.Type.EaseOutCubic);
            animationTextSumary.addToWorld();
            if (tienthaydoi > 0) {
                Entity animationLightSumary = PokerEntityFactory.createAnimation(world, -50, ChanConfig.PLAYING_SEAT_Y3 - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 6, 9, 3, true, vitri);
                animationLightSumary.addToWorld();
            }
        }

    }


    /**
     * Shows the money change next to a seat, with "+" added for gains, yellow digits for gains and
     * dark digits for losses. A zero change shows nothing; the number moves 60 or 90 px in y.
     */
    private void updateMoney(int vitri, long tienthaydoi) {

        String monney;
        int vt;
        if (seat >= 0) {
            vt = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vt = (vitri - oldSeat + 4) % 4;
        } else vt = vitri;



        if (tienthaydoi > 0) {
            monney = "+" + String.valueOf(tienthaydoi);
        } else {
            monney = String.valueOf(tienthaydoi);
        }
        String type = null;
        if (tienthaydoi >= 0) type = "yellow_number";
        else type = "dark_number";
        if (vt == 0) {
            float change = -60;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X0_VIEW + 72 + 10, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }

        } else if (vt == 1) {
            float change = -90;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X1 + 72, ChanConfig.PLAYING_SEAT_Y1 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.RIGHT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        } else if (vt == 2) {
            float change = -60;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, ChanConfig.PLAYING_SEAT_X2 + 72 + 10, 82, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        } else if (vt == 3) {
            float change = -90;
            if (tienthaydoi != 0) {
                Entity animationNumberSumary = PokerEntityFactory.createNumbers(world, -5, ChanConfig.PLAYING_SEAT_Y3 + 45, 10, 3, monney, type, 1, PokerNumber.Justification.LEFT, vitri);
                PokerPosition p = animationNumberSumary.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(animationNumberSumary, p.x, p.y, 0, change, 3, 3, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(animationNumberSumary, 1, -1, 9.5f, 0.5f, PokerEasing.Type.Linear);
                animationNumberSumary.addToWorld();
            }
        }

    }

    /**
     * Moves the host flag between user entities only when both the old and new host are known (>=
     * 0), and shows the lock button only if this client is the new host between matches while its
     * invite button is visible.
     */
    private void updateHost(int newhost, boolean isplay) {

        if (host >= 0 && newhost >= 0) {
            if (users[host] != null)
                users[host].getComponent(ChanUser.class).isHost = false;
            host = newhost;
            if (users[host] != null)
                users[host].getComponent(ChanUser.class).isHost = true;
            if (!playing && inviteButton.isVisible() && seat >= 0 && seat == host) {
                showLockButton(true);//I'm host
            } else {
                showLockButton(false);//No, I'm not host
            }
        }
    }

    /**
     * Counts world time up to 3.5 s, then applies the stored totals once to PLAYING users.
     * ket_qua_tien and resetUI set the counter back to 0 to start the wait again.
     */
    private void _updateMoneyUnderAvar() {
        if (timeDelayUpdateMoneyUnderAvar < 3.5f) {
            timeDelayUpdateMoneyUnderAvar += world.getDelta();
        } else {
            if (isDelayUpdateMoneyUnderAvar) {
                isDelayUpdateMoneyUnderAvar = false;
                for (int i = 0; i < 4; ++i) {
                    if (users[i] != null) {
                        if (users[i].getComponent(ChanUser.class).state == ChanUser.State.PLAYING)
                            users[i].getComponent(ChanUser.class).money = moneyUnderAvar[i];
                    }
                }
            }
        }
    }

    /**
     * Removes a leaving seat: its card groups, chosen by screen position (cards_6h for 0, cards_3h
     * for 1, cards_12h for 2, cards_9h for 3), its animation groups by absolute seat, and its user
     * entity. Then its chair comes back, with a sit button if this client is only watching.
     */
    private void deletePlayer(int vitri) {
        int vitriview = 0;
        if (seat >= 0) {
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        if (vitriview == 0) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_6h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label6h.setVisible(false);
        } else if (vitriview == 1) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_3h");

            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label3h.setVisible(false);


        } else if (vitriview == 2) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_12h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label12h.setVisible(false);

        } else {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards_9h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
            label9h.setVisible(false);

        }

        if (vitri == 0) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_6h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        } else if (vitri == 1) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_3h");

            for (Entity e : temps) {
                e.deleteFromWorld();
            }

        } else if (vitri == 2) {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_12h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        } else {
            Array<Entity> temps = world.getManager(GroupManager.class).getEntities("animation_9h");
            for (Entity e : temps) {
                e.deleteFromWorld();
            }
        }

        if (users[vitri] != null) {
            users[vitri].deleteFromWorld();
            users[vitri] = null;
        }

        if (vitriview == 0 && seats[0] == null) {
            seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 0);
            seats[0].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat6h.setVisible(true);
            }
        } else if (vitriview == 1 && seats[1] == null) {
            seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, -90);
            seats[1].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat3h.setVisible(true);
            }
        } else if (vitriview == 2 && seats[2] == null) {
            seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 180);
            seats[2].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat12h.setVisible(true);
            }
        } else if (vitriview == 3 && seats[3] == null) {
            seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 90);
            seats[3].addToWorld();
            if (seat < 0 && waitingSeat < 0) {
                seat9h.setVisible(true);
            }
        }
    }

    /**
     * Turns this client into a watcher: sit buttons appear over existing chairs, and every action,
     * lock and invite button is hidden. oldSeat takes the seat unless it was only a waiting seat,
     * so the view keeps its rotation.
     */
    private void standUp(int vitri) {
        for (int i = 0; i < seats.length; ++i) {
            if (i == 0 && seats[0] != null) {
                seat6h.setVisible(true);
            } else if (i == 1 && seats[1] != null) {
                seat3h.setVisible(true);
            } else if (i == 2 && seats[2] != null) {
                seat12h.setVisible(true);
            } else if (i == 3 && seats[3] != null) {
                seat9h.setVisible(true);
            }
        }


        if (waitingSeat < 0) {
            oldSeat = vitri;
        }
        seat = -1;
        waitingSeat = -1;
        dangxemLabel.setVisible(true);
        waitingImage.setVisible(false);
        startButton.setVisible(false);
        turnOffButton(standupButton);

        turnOffAllControlButton();
        turnOffAllSpecialControlButton();
        showLockButton(false);
        showInviteButton(false);
    }

    /**
     * Deletes every card entity in the shared and per-seat groups. cardByValue is not cleared
     * here; its old entries are simply overwritten when cards are created again.
     */
    private void resetEntityCard() {
        Array<Entity> temps = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }

        temps = world.getManager(GroupManager.class).getEntities("cards_6h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }

        temps = world.getManager(GroupManager.class).getEntities("cards_3h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
        temps = world.getManager(GroupManager.class).getEntities("cards_9h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
        temps = world.getManager(GroupManager.class).getEntities("cards_12h");
        for (Entity e : temps) {
            e.deleteFromWorld();
        }
    }

    /**
     * Shows a seat's ngoi im reason, wrapped to 82 px. For this client's own seat the label goes
     * to x = 38, next to the avatar's playing spot at x = 2, instead of the viewing spot.
     */
    private void ngoiim(int vitri, String text) {
        int vitriview = 0;
        if (seat >= 0) {
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        if (vitriview == 0) {
            if (seat == vitri) {
                label6h.setVisible(true);
                label6h.pack();
                label6h.setPosition(38, ChanConfig.PLAYING_SEAT_Y0 + 45);
                String tmpText = aliasLine(text, label6h.getStyle().font, 82);
                label6h.setText(tmpText);

            } else {
                label6h.setVisible(true);
                label6h.pack();
                label6h.setPosition(ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45);

                String tmpText = aliasLine(text, label6h.getStyle().font, 82);
                label6h.setText(tmpText);

            }
        } else if (vitriview == 1) {
            label3h.setVisible(true);
            label3h.pack();
            String tmpText = aliasLine(text, label3h.getStyle().font, 82);
            label3h.setText(tmpText);

        } else if (vitriview == 2) {
            label12h.setVisible(true);
            label12h.pack();
            String tmpText = aliasLine(text, label12h.getStyle().font, 82);
            label12h.setText(tmpText);

        } else if (vitriview == 3) {
            label9h.setVisible(true);
            label9h.pack();
            String tmpText = aliasLine(text, label9h.getStyle().font, 82);
            label9h.setText(tmpText);
        }

    }

    /**
     * Rotates the table around this client's seat: all chairs are deleted, every user moves to its
     * new screen position, and chairs come back only where no user sits. Both callers set seat
     * just before, so (i - seat + 4) % 4 gives a valid screen position.
     */
    private void reseating() {
        //Delete seats
        for (int i = 0; i < 4; ++i) {
            if (seats[i] != null) {
                seats[i].deleteFromWorld();
                seats[i] = null;
            }
        }

        for (int i = 0; i < users.length; ++i) {
            if (users[i] != null) {
                ChanPosition pos = users[i].getComponent(ChanPosition.class);
                int vitriview = (i - seat + 4) % 4;
                if (vitriview == 0) {
                    pos.x = ChanConfig.PLAYING_SEAT_X0_VIEW;
                    pos.y = ChanConfig.PLAYING_SEAT_Y0_VIEW;
                } else if (vitriview == 1) {
                    pos.x = ChanConfig.PLAYING_SEAT_X1;
                    pos.y = ChanConfig.PLAYING_SEAT_Y1;
                } else if (vitriview == 2) {
                    pos.x = ChanConfig.PLAYING_SEAT_X2;
                    pos.y = 2;
                } else if (vitriview == 3) {
                    pos.x = 2;
                    pos.y = ChanConfig.PLAYING_SEAT_Y3;
                }

            } else {
                int vitriview = (i - seat + 4) % 4;
                if (vitriview == 0 && seats[0] == null) {
                    seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 0);
                    seats[0].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat6h.setVisible(true);
                    }
                } else if (vitriview == 1 && seats[1] == null) {
                    seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, -90);
                    seats[1].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat3h.setVisible(true);
                    }
                } else if (vitriview == 2 && seats[2] == null) {
                    seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 180);
                    seats[2].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat12h.setVisible(true);
                    }
                } else if (vitriview == 3 && seats[3] == null) {
                    seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0.0f, 1, 90);
                    seats[3].addToWorld();
                    if (seat < 0 && waitingSeat < 0) {
                        seat9h.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Shows a drawn card: a placeholder with id -1 flies from (380, 52) to the next played slot in
     * 0.15 s, and the real card appears there marked BAI_BOC. sobaidanh is not advanced here; duoi
     * advances it if the same card is then passed into that slot.
     */
    private void drawCard(int vitri, int card) {

        Entity runcard;
        Entity dankcard;

        int vitriview = 0;
        if (seat >= 0) {
            vitriview = (vitri - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            vitriview = (vitri - oldSeat + 4) % 4;
        } else {
            vitriview = vitri;
        }

        if (vitriview == 0) {
            if (seat == vitri) {
                runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
                runcard.addToWorld();
                if (sobaidanh[0] < 7) {
                    // Slot x for this client's own row: 556 + n * 31.92 + 7.98, e.g. n = 2 gives
                    // 627.82. From the eighth card on, the second row sits 50 px higher and starts
                    // half a slot in, (n + 0.5 - 7).
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 556 + sobaidanh[0] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 556 + sobaidanh[0] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                } else {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 556 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 556 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                }
                dankcard.addToWorld();
                dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
                cardByValue.put(card, dankcard);
            } else {
                runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
                runcard.addToWorld();
                if (sobaidanh[0] < 7) {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 440 + sobaidanh[0] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 440 + sobaidanh[0] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                } else {
                    ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_0 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    dankcard = ChanEntityFactory.createCard(world, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_0 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
                }

                dankcard.addToWorld();
                dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
                cardByValue.put(card, dankcard);

            }
        } else if (vitriview == 1) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            if (sobaidanh[1] < 6) {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 665 - sobaidanh[1] * 31.92f - 7.979999f - 380f, ChanConfig.BAI_DANH_Y_1 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 665 - sobaidanh[1] * 31.92f - 7.979999f, ChanConfig.BAI_DANH_Y_1, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 665 - (sobaidanh[1] + 0.5f - 6) * 31.92f - 7.979999f - 380f,
                        ChanConfig.BAI_DANH_Y_1 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 665 - (sobaidanh[1] + 0.5f - 6) * 31.92f - 7.979999f, ChanConfig.BAI_DANH_Y_1 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }

            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        } else if (vitriview == 2) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            if (sobaidanh[2] < 6) {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 310 - sobaidanh[2] * 31.92f - 7.979999f - 380f, -152.32f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 310 - sobaidanh[2] * 31.92f - 7.979999f, -68.40f, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 310 - (sobaidanh[2] + 0.5f - 6) * 31.92f - 7.979999f - 380f, -102.32f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 310 - (sobaidanh[2] + 0.5f - 6) * 31.92f - 7.979999f, -18.400003f, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }
            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        } else if (vitriview == 3) {

            runcard = ChanEntityFactory.createCard(world, 380, 52, -1, false, 0.15f, 0.0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, -1);
            runcard.addToWorld();
            if (sobaidanh[3] < 6) {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 70 + sobaidanh[3] * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_3 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 70 + sobaidanh[3] * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_3, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            } else {
                ChanEntityUtils.tweeningPosition(runcard, 380f, 52f, 70 + (sobaidanh[3] + 0.5f - 6) * 31.92f + 7.979999f - 380f, ChanConfig.BAI_DANH_Y_3 + 50 - 52f, 0f, 0f, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                dankcard = ChanEntityFactory.createCard(world, 70 + (sobaidanh[3] + 0.5f - 6) * 31.92f + 7.979999f, ChanConfig.BAI_DANH_Y_3 + 50, card, false, -1.0f, 0.15f, 0.7f, 0.0f, ChanCard.Group.BAI_DANH, -1);
            }
            dankcard.addToWorld();
            dankcard.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
            cardByValue.put(card, dankcard);
        }
    }

	/**
	 * Moves a card into the seat's played row: the old entity's position is copied to a new
	 * BAI_DANH entity that shrinks from 0.7 by -0.14 to 0.56 over 0.15 s. BAI_BOC is kept if the
	 * card was just drawn. cardByValue must already hold baiduoi.
	 */
	private void duoi(int vitri, int baiduoi) {
		// screen position of the seat, counted from the local player's seat
		int index;
		if (seat >= 0) {
			index = (vitri - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (vitri - oldSeat + 4) % 4;
		} else {
			index = vitri;
		}
		Entity card = cardByValue.get(baiduoi);
		boolean isBaiboc = false;
		if (card.getComponent(ChanCard.class).state == ChanCard.State.BAI_BOC) {
			isBaiboc = true;
		}
		ChanPosition pos = card.getComponent(ChanPosition.class);
		if (index == 0) {
			if (this.seat == vitri) {
				Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
					0.7f, 0,
					ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				if (sobaidanh[0] < 7) {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						556.0f + sobaidanh[0] * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						556.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				}
				deleteCard(baiduoi);
				cardByValue.put(baiduoi, en);
				if (isBaiboc) {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;

				} else {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

				}
				sobaidanh[0]++;

			} else {
				Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
					0.7f, 0,
					ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				if (sobaidanh[0] < 7) {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						440.0f + sobaidanh[0]
						* 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						440.0f + (sobaidanh[0] + 0.5f
						- 7) * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				}
				deleteCard(baiduoi);
				cardByValue.put(baiduoi, en);
				if (isBaiboc) {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
				} else {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

				}
				sobaidanh[0]++;
			}
		} else if (index == 1) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[1] < 6) {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					665.0f - sobaidanh[1] * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_1 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					665.0f - (sobaidanh[1] + 0.5f - 6) * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_1 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[1]++;
		} else if (index == 2) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[2] < 6) {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					310.0f - sobaidanh[2] * 31.92f - pos.x,
					-100.32f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					310.0f - (sobaidanh[2] + 0.5f - 6) * 31.92f - pos.x,
					-50.32f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[2]++;
		} else if (index == 3) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[3] < 6) {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					70.0f + sobaidanh[3] * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_3 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_3 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[3]++;
		}
	}

	/**
	 * Places the ganhai label by the seat's avatar, 100 px above it for the top position and 20 px
	 * below it elsewhere, then fades and scales it in, holds 5 s, fades it out and scales it back
	 * to 0.
	 */
	private void showganhai(int seat) {
		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (users[seat] != null) {
			float x;
			float y;

			if (index == 2) {
				x = users[seat].getComponent(ChanPosition.class).x + 8.0f;
				y = users[seat].getComponent(ChanPosition.class).y + 100.0f;
			} else {
				x = users[seat].getComponent(ChanPosition.class).x + 8.0f;
				y = users[seat].getComponent(ChanPosition.class).y - 20;
			}
			ganhai.setPosition(x, y);
			ganhai.clearActions();
			ganhai.addAction(Actions.sequence(
				Actions.alpha(0),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
				Actions.delay(5.0f),
				Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
		}
	}

	/**
	 * Puts a user entity at its screen position, replacing any earlier entity for that seat, and
	 * removes that position's chair and sit button. Positions come from this.seat, or from oldSeat
	 * while watching.
	 */
	private void createNewPlayer(String name, String avatar, long money, int seat, int state) {
		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (index == 0) {
			if (users[seat] != null) {
				users[seat].deleteFromWorld();
				users[seat] = null;
			}
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X0_VIEW,
				ChanConfig.PLAYING_SEAT_Y0_VIEW, name, money, state, avatar);
			users[seat].addToWorld();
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
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X1, ChanConfig.PLAYING_SEAT_Y1,
				name, money, state, avatar);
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
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X2, 2.0f,
				name, money, state, avatar);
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
			users[seat] = ChanEntityFactory.createUser(world, 2.0f, ChanConfig.PLAYING_SEAT_Y3,
				name, money, state, avatar);
			users[seat].addToWorld();
			if (seats[3] != null) {
				seats[3].deleteFromWorld();
				seats[3] = null;
			}
			seat9h.setVisible(false);
		}
	}

	/**
	 * Lays out a played card. For this client's own play the new card starts at the tip of the
	 * held card, offset by (79.8 sin r, 39.9 cos r) for rotation r, e.g. (0, 39.9) at r = 0 or
	 * (79.8, 0) at r = 90. Other seats' cards start at a fixed hand point for their position.
	 */
	private void fightCard(List<Integer> cards, int cardid, int seat) {

		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (index == 0) {
			if (this.seat == seat) {

				Entity e = cardByValue.get(cardid);
				if (e != null) {
					ChanPosition pos = e.getComponent(ChanPosition.class);
					ChanCard card = e.getComponent(ChanCard.class);
					Entity en = ChanEntityFactory.createCard(world,
						(float)(pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)),
						(float)(pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)),
						cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
					en.addToWorld();
					ChanPosition posi = en.getComponent(ChanPosition.class);
					if (sobaidanh[0] < 7) {
						ChanEntityUtils.tweeningPosition(en, posi.x, posi.y,
							556.0f + sobaidanh[0] * 31.92f - posi.x,
							ChanConfig.BAI_DANH_Y_0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
							ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(en, posi.x, posi.y,
							556.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f - posi.x,
							ChanConfig.BAI_DANH_Y_0 + 50.0f - posi.y, 0, 0, 0.15f, 0.15f,
							ChanEasing.Type.Linear, ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(en, 0.7f,
						-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(cardid);
					cardByValue.put(cardid, en);
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					sobaidanh[0]++;
				}
				// fan the remaining cards in hand again
				for (int i = 0; i < cards.size(); i++) {
					Entity entity = cardByValue.get(cards.get(i));
					ChanCard c = entity.getComponent(ChanCard.class);
					if (cards.size() > 17) {
						ChanEntityUtils.tweeningCardRotation(entity, c.rotation,
							(i - cards.size() / 2f) * 12.5f
								+ 6.25f - c.rotation,
							0, 0.15f, ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningCardRotation(entity, c.rotation,
							(i - cards.size() / 2f) * 13.8f
								+ 6.9f - c.rotation,
							0, 0.15f, ChanEasing.Type.Linear);
					}
				}
			} else {
				Entity en = ChanEntityFactory.createCard(world, 360.0f,
					ChanConfig.BAI_TREN_TAY_Y0_VIEW, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				if (sobaidanh[0] < 7) {
					ChanEntityUtils.tweeningPosition(en, 360.0f,
						ChanConfig.BAI_TREN_TAY_Y0_VIEW, 440.0f
							+ sobaidanh[0] * 31.92f - 360.0f,
						ChanConfig.BAI_DANH_Y_0 - ChanConfig.BAI_TREN_TAY_Y0_VIEW, 0, 0, 0.15f,
						0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, 360.0f,
						ChanConfig.BAI_TREN_TAY_Y0_VIEW,
						440.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f
							- 360.0f,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - ChanConfig.BAI_TREN_TAY_Y0_VIEW, 0, 0,
						0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				cardByValue.put(cardid, en);
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
				sobaidanh[0]++;
			}
		} else if (index == 1) {
			Entity en = ChanEntityFactory.createCard(world, 700.0f,
				ChanConfig.BAI_TREN_TAY_Y1, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[1] < 6) {
				ChanEntityUtils.tweeningPosition(en, 700.0f,
					ChanConfig.BAI_TREN_TAY_Y1,
					665.0f - sobaidanh[1] * 31.92f
						- 700.0f,
					ChanConfig.BAI_DANH_Y_1 - ChanConfig.BAI_TREN_TAY_Y1, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 700.0f,
					ChanConfig.BAI_TREN_TAY_Y1,
					665.0f - (sobaidanh[1] + 0.5f - 6) * 31.92f
						- 700.0f,
					ChanConfig.BAI_DANH_Y_1 + 50.0f - ChanConfig.BAI_TREN_TAY_Y1, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[1]++;
		} else if (index == 2) {
			Entity en = ChanEntityFactory.createCard(world, 380.0f,
				-100.32f, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[2] < 6) {
				ChanEntityUtils.tweeningPosition(en, 380.0f,
					-100.32f,
					310.0f - sobaidanh[2] * 31.92f
						- 380.0f,
					0, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 380.0f,
					-100.32f,
					310.0f - (sobaidanh[2] + 0.5f - 6) * 31.92f
						- 380.0f,
					50.0f, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[2]++;
		} else if (index == 3) {
			Entity en = ChanEntityFactory.createCard(world, 30.0f,
				ChanConfig.BAI_TREN_TAY_Y3, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[3] < 6) {
				ChanEntityUtils.tweeningPosition(en, 30.0f,
					ChanConfig.BAI_TREN_TAY_Y3,
					70.0f + sobaidanh[3] * 31.92f
						- 30.0f,
					ChanConfig.BAI_DANH_Y_3 - ChanConfig.BAI_TREN_TAY_Y3, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 30.0f,
					ChanConfig.BAI_TREN_TAY_Y3,
					70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f
						- 30.0f,
					ChanConfig.BAI_DANH_Y_3 + 50.0f - ChanConfig.BAI_TREN_TAY_Y3, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[3]++;
		}
	}
	
	/**
	 * Moves a card from the tracua seat's hand point into the played row of vi_tri_tra's screen
	 * position (lastIndex); the row and wrap rule follow that position. The row count of lastIndex
	 * grows only while state is DANH.
	 */
	private void tracua(List<Integer> cards, int cardid, int vitri, int vitritra) {
		// Seat indices relative to the local player's seat (or the previous one, if any)
		int index;
		int lastIndex;
		if (seat >= 0) {
			index = (vitri - seat + 4) % 4;
			lastIndex = (vitritra - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (vitri - oldSeat + 4) % 4;
			lastIndex = (vitritra - oldSeat + 4) % 4;
		} else {
			index = vitri;
			lastIndex = vitritra;
		}
					if (index == 0) {
						if (seat == vitri) {
							Entity e_card_out = cardByValue.get(cardid);
							if (e_card_out != null) {
								ChanPosition pos = e_card_out.getComponent(ChanPosition.class);
								ChanCard card = e_card_out.getComponent(ChanCard.class);
								Entity en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									if(sobaidanh[0] < 7) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								} else if (lastIndex == 1) {
									if(sobaidanh[1] < 6) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y ,(665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else {
									if(sobaidanh[3] < 6) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								deleteCard(cardid);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
							}
							
							// Re-fan the remaining cards in hand
							for (int i = 0; i < cards.size(); i++) {
								Entity entity = cardByValue.get(cards.get(i));
								ChanCard c = entity.getComponent(ChanCard.class);
								if (cards.size() > 17) ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - cards.size() / 2f) * 12.5f + 6.25f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
								else ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - cards.size() / 2f) * 13.8f + 6.9f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
							}			
						} else {
							Entity en = ChanEntityFactory.createCard(world, 360, ChanConfig.BAI_TREN_TAY_Y0_VIEW, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
							en.addToWorld();
							ChanPosition posi = en.getComponent(ChanPosition.class);	
							if (lastIndex == 0) {
								if(sobaidanh[0] < 7)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 1) {
								if(sobaidanh[1] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 2) {
								if(sobaidanh[2] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else {
								if(sobaidanh[3] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
							cardByValue.put(cardid, en);
							en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
						}
					}
					else if (index == 1){			
								Entity en = ChanEntityFactory.createCard(world, 700, ChanConfig.BAI_TREN_TAY_Y1, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									if (seat == vitritra) {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
									else {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 1) {
									if(sobaidanh[1] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[3] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					else if (index == 2){			
								Entity en = ChanEntityFactory.createCard(world, 380, -100.32f, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									if (seat == vitritra) {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
									else {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 1) {
									if(sobaidanh[1] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[3] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					
					else if (index == 3){
							Entity en = ChanEntityFactory.createCard(world, 30, ChanConfig.BAI_TREN_TAY_Y3, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
							en.addToWorld();
							ChanPosition posi = en.getComponent(ChanPosition.class);
							if (lastIndex == 0) {
								if (seat == vitritra) {
									if(sobaidanh[0] < 7)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[0] < 7)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
							}
							else if (lastIndex == 1) {
								if(sobaidanh[1] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 2) {
								if(sobaidanh[2] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else {
								if(sobaidanh[3] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
							cardByValue.put(cardid, en);
							en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					if(state == State.DANH) sobaidanh[lastIndex] += 1;
		
		
	}



    /**
     * Starts a turn: every timer and button is cleared, and the active seat gets boc and, unless a
     * tracua just happened, an. hasTracua is cleared after skipping an once. The timer is whole
     * seconds (14500 ms gives 14), and a ngoi im client does not run its own timer.
     */
    private void _nextTurn(final int vitri, final int thoigiancho) {
        for (int i = 0; i < 4; i++) {
            if (users[i] != null)
                users[i].getComponent(ChanUser.class).duration = 0;
        }
        this.turnOffAllControlButton();
        this.turnOffAllSpecialControlButton();

        if (!hasU && seat >= 0 && seat == vitri && !hasNgoiIm && !hasChiu) {
            if (!hasTracua) {
                this.turnOnControlButton(anButton, anBGImage, 0);
            } else {
                hasTracua = false;
            }

            this.turnOnControlButton(bocButton, bocBGImage, Game.VIRTUAL_WIDTH - 120);
        }

        if (!hasNgoiIm) {
            if (users[vitri] != null)
                users[vitri].getComponent(ChanUser.class).duration = thoigiancho / 1000;
        } else {
            if (seat != vitri) {
                if (users[vitri] != null)
                    users[vitri].getComponent(ChanUser.class).duration = thoigiancho / 1000;
            }
        }

    }

    /**
     * Moves an eaten pair to the eater's column: baighep at BAI_AN_Y row level and baian 36 px
     * below, in columns 31.92 px apart that wrap to a second row 80 px away after 5. The owner's
     * hand fans again. The victim's played count drops by one when the seats differ, freeing its
     * slot.
     */
    private void eatCard(final List<Integer> cards, final int vitri, final int vitri_bi_an, final int baighep, final int baian) {
        int index;
        int lastIndex;
        if (this.seat >= 0) {
            index = (vitri - this.seat + 4) % 4;
            lastIndex = (vitri_bi_an - this.seat + 4) % 4;
        } else if (this.oldSeat >= 0) {
            index = (vitri - this.oldSeat + 4) % 4;
            lastIndex = (vitri_bi_an - this.oldSeat + 4) % 4;
        } else {
            index = vitri;
            lastIndex = vitri_bi_an;
        }
        if (index == 0) {
            if (this.seat == vitri) {
                Entity e = this.cardByValue.get(baighep);
                if (e != null) {
                    ChanPosition pos = e.getComponent(ChanPosition.class);
                    ChanCard card = e.getComponent(ChanCard.class);
                    Entity en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI*card.rotation/180)), (float) (pos.y + 39.9f * Math.cos(Math.PI*card.rotation/180)), baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    en.addToWorld();
                    ChanPosition posi = en.getComponent(ChanPosition.class);
                    if (sobaian[0] < 5) {
                        ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 192f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 192f - ((sobaian[0] + 0.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                    deleteCard(baighep);
                    cardByValue.put(baighep, en);
                }

                Entity ent = this.cardByValue.get(baian);
                if (ent != null) {
                    ChanPosition pos = ent.getComponent(ChanPosition.class);
                    Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    enti.addToWorld();
                    ChanPosition posi = enti.getComponent(ChanPosition.class);
                    if (sobaian[0] < 5) {
                        ChanEntityUtils.tweeningPosition(enti, posi.x, posi.y, 192f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - 36f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(enti, posi.x, posi.y, 192f - ((sobaian[0] + 0.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - 36f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                    deleteCard(baian);
                    cardByValue.put(baian, enti);
                }
                sobaian[0]++;
                // re-fan the remaining cards in hand
                for (int i = 0; i < cards.size(); i++) {
                    Entity entity = this.cardByValue.get(cards.get(i));
                    ChanCard c = entity.getComponent(ChanCard.class);
                    if (cards.size() > 17) {
                        ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - (float) cards.size() / 2) * 12.5f + 6.25f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
                    } else
                        ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - (float) cards.size() / 2) * 13.8f + 6.9f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
                }
            } else {
                Entity en = ChanEntityFactory.createCard(world, 360f, ChanConfig.BAI_TREN_TAY_Y0_VIEW, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                en.addToWorld();
                ChanPosition posi = en.getComponent(ChanPosition.class);
                if (sobaian[0] < 5) {
                    ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 310f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 310f - ((sobaian[0] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }

                ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                cardByValue.put(baighep, en);

                Entity ent = this.cardByValue.get(baian);
                if (ent != null) {
                    ChanPosition pos = ent.getComponent(ChanPosition.class);
                    Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    enti.addToWorld();
                    ChanPosition position = enti.getComponent(ChanPosition.class);
                    if (sobaian[0] < 5) {
                        ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 310f - sobaian[0] * 31.92f - position.x, ChanConfig.BAI_AN_Y0 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 310f - ((sobaian[0] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y0 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                    deleteCard(baian);
                    cardByValue.put(baian, enti);
                }
                sobaian[0]++;
            }
        } else if (index == 1) {
            Entity en = ChanEntityFactory.createCard(world, 700f, ChanConfig.BAI_TREN_TAY_Y1, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 1);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[1] < 5) {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 750f - sobaian[1] * 31.92f - posi.x, ChanConfig.BAI_AN_Y1 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 750f - ((sobaian[1] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y1 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 1);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[1] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 750f - sobaian[1] * 31.92f - position.x, ChanConfig.BAI_AN_Y1 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 750f - ((sobaian[1] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y1 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);

                cardByValue.put(baian, enti);
            }
            sobaian[1]++;
        } else if (index == 2) {
            Entity en = ChanEntityFactory.createCard(world, 380f, -100.32f, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 2);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[2] < 5) {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 440f + sobaian[2] * 31.92f - posi.x, -64.32f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 440f + ((sobaian[2] + 0.5f) - 5) * 31.92f - posi.x, 15.68f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 2);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[2] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 440f + sobaian[2] * 31.92f - position.x, -100.32f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 440f + ((sobaian[2] + 0.5f) - 5) * 31.92f - position.x, -20.32f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);
                cardByValue.put(baian, enti);
            }
            sobaian[2]++;
        } else if (index == 3) {
            Entity en = ChanEntityFactory.createCard(world, 30f, ChanConfig.BAI_TREN_TAY_Y3, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 3);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[3] < 5) {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, -7.54f + sobaian[3] * 31.92f - posi.x, ChanConfig.BAI_AN_Y3 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, -7.54f + ((sobaian[3] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y3 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 3);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[3] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, -7.54f + sobaian[3] * 31.92f - position.x, ChanConfig.BAI_AN_Y3 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, -7.54f + ((sobaian[3] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y3 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);
                cardByValue.put(baian, enti);
            }
            sobaian[3]++;
        }
        if(index!=lastIndex) sobaidanh[lastIndex]--;
    }

	/**
	 * Stacks a chiu group in one column of the chiu seat: bai first, then the three other ids of
	 * its group at -18, -36 and -54. For this client's own chiu those ids are found in
	 * cardByValue; for other seats they come from findSameCard. Under DANH the played count of
	 * vitri_muadau's position drops by one.
	 */
	private void chiu(List<Integer> bais, int bai, int vitri,
			int vitri_muadau) {
		int vitrichiu;
		int vitrichiu_muadau;
		if (seat >= 0) {
			vitrichiu = (vitri - seat + 4) % 4;
			vitrichiu_muadau = (vitri_muadau - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			vitrichiu = (vitri - oldSeat + 4) % 4;
			vitrichiu_muadau = (vitri_muadau - oldSeat + 4) % 4;
		} else {
			vitrichiu = vitri;
			vitrichiu_muadau = vitri_muadau;
		}
		if (vitrichiu == 0) { // dưới
			if (seat == vitri) {
				{
					Entity ent = cardByValue.get(bai);
					if (ent != null) {
						ChanPosition pos = ent
								.getComponent(ChanPosition.class);
						Entity enti = ChanEntityFactory.createCard(world,
								pos.x, pos.y, bai, false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						enti.addToWorld();
						ChanPosition posi = enti
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(enti, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
						deleteCard(bai);
						cardByValue.put(bai, enti);
					}
				}
				Iterator<Map.Entry<Integer, Entity>> it = cardByValue
						.entrySet().iterator();
				int index = 0;
				int[] value = new int[3];
				while (it.hasNext()) {
					Map.Entry<Integer, Entity> pairs = (Map.Entry<Integer, Entity>) it
							.next();
					Entity e = pairs.getValue();
					int key = pairs.getKey();
					ChanCard card = e.getComponent(ChanCard.class);
					if (card != null && key != bai && key % 25 == bai % 25) {
						value[index] = key;
						index++;
					}
				}
				for (int i = 0; i < 3; i++) {
					Entity e = cardByValue.get(value[i]);
					ChanPosition pos = e.getComponent(ChanPosition.class);
					ChanCard card = e.getComponent(ChanCard.class);
					Entity en;
					if (i == 0) {
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else if (i == 1) {
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else {
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					}
					deleteCard(value[i]);
					cardByValue.put(value[i], en);

				}
				sobaian[0]++;
				for (int i = 0; i < bais.size(); i++) {
					Entity entity = cardByValue.get(bais.get(i));
					ChanCard c = entity.getComponent(ChanCard.class);
					if (bais.size() > 17) {
						ChanEntityUtils.tweeningCardRotation(entity,
								c.rotation, (i - bais.size() / 2.0f)
										* 12.5f + 6.25f - c.rotation, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningCardRotation(entity,
								c.rotation, (i - bais.size() / 2.0f)
										* 13.8f + 6.9f - c.rotation, 0, 0.15f,
								ChanEasing.Type.Linear);
					}
				}
			} else {
				{
					Entity ent = cardByValue.get(bai);
					if (ent != null) {
						ChanPosition pos = ent
								.getComponent(ChanPosition.class);
						Entity enti = ChanEntityFactory.createCard(world,
								pos.x, pos.y, bai, false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						enti.addToWorld();
						ChanPosition posi = enti
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 310f
											+ sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 310f
											+ (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						deleteCard(bai);
						cardByValue.put(bai, enti);
					}
				}

				int[] value = findSameCard(bai);
				for (int i = 0; i < 3; i++) {
					if (i == 0) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 18
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 18 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							cardByValue.put(value[i], en);
						}
					} else if (i == 1) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 36
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 36 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							cardByValue.put(value[i], en);
						}
					} else if (i == 2) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 54
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 54 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							cardByValue.put(value[i], en);
						}
					}
				}
				sobaian[0]++;
			}
		} else if (vitrichiu == 1) {
			{
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 1);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[1] < 5) {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 750f
										- sobaian[1]
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y1
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 750f
										- (sobaian[1] + 2.5f - 5)
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y1
										+ 80f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}

			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 18 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 36 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();

						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 54 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[1]++;
		} else if (vitrichiu == 2) {
			{
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 2);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[2] < 5) {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 440f
										+ sobaian[2]
										* 31.92f
										- posi.x, -46.32f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 440f
										+ (sobaian[2] + 0.5f - 5)
										* 31.92f
										- posi.x, 33.68f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}
			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-64.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											15.68f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-82.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											-2.3199997f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-100.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											-20.32f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[2]++;
		} else if (vitrichiu == 3) {
			{
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 3);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[3] < 5) {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, -7.54f
										+ sobaian[3]
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y3
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, -7.54f
										+ (sobaian[3] + 2.5f - 5)
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y3
										+ 80f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}
			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 18 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 36 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 54 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);

						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[3]++;
		}
		if (state == State.DANH) {
			sobaidanh[vitrichiu_muadau]--;
		}
	}
	/**
	 * Rebuilds a seat's cards from a table_info snapshot without animation, at scale 0.56. The
	 * played list is placed slot by slot; the eaten list is read in pairs, or in groups of four
	 * when the group's first card is in baichiu. Example: [a, b, c, d, e, f] with c in baichiu
	 * gives pair (a, b) and group (c, d, e, f).
	 */
	private void hienthibai (int vitri, List<Integer> baidanh, List<Integer> baian, List<Integer> baichiu) {
		// đổi vị trí tuyệt đối sang vị trí trên màn hình so với ghế của mình
		if (seat >= 0) {
			vitri = (vitri - seat + 4) % 4;
		}
		else if (oldSeat >= 0) {
			vitri = (vitri - oldSeat + 4) % 4;
		}

		Entity en;
		// xuống bài cho vị trí đầu tiên
		if (vitri == 0) {
			for (int i = 0; i < baidanh.size(); i++) {
								
				if (sobaidanh[0] < 7) {
					en = ChanEntityFactory.createCard(world, 440 + sobaidanh[0] * 31.92f, ChanConfig.BAI_DANH_Y_0, baidanh.get(i), false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 0);	
				} 
				else {
					en = ChanEntityFactory.createCard(world, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f, ChanConfig.BAI_DANH_Y_0 + 50, baidanh.get(i), false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 0);
				}
				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[0]++;
			}
			
			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;
	
					}
				}
	
				if (!isAn) {
					if (sobaian[0] < 5) {
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}
	
					i += 2;
	
				}
				else {
					if (sobaian[0] < 5) {
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0]  + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}
	
					i += 4;
	
				}
	
				sobaian[0]++;
			}
		}
		// xuống bài cho vị trí thứ hai
		else if (vitri == 1) {
			for (int i = 0; i < baidanh.size(); i++) {
				if (sobaidanh[1] < 6) {
					en = ChanEntityFactory.createCard(world,
							665 - sobaidanh[1] * 31.92f, ChanConfig.BAI_DANH_Y_1, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 1);
				} else {
					en = ChanEntityFactory.createCard(world,  665 - (sobaidanh[1]+0.5f - 6) * 31.92f, ChanConfig.BAI_DANH_Y_1 + 50, baidanh.get(i), false, -1f, 0.0f, 0.56f,
							0f, ChanCard.Group.BAI_DANH, 1);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[1]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[1] < 5) {
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] *31.92f, ChanConfig.BAI_AN_Y1 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[1] < 5) {
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1]  + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[1]++;
			}
		}
		// xuống bài cho vị trí thứ 3
		else if (vitri == 2) {
			for (int i = 0; i < baidanh.size(); i++) {
				if (sobaidanh[2] < 6) {
					en = ChanEntityFactory.createCard(world,
							310 - sobaidanh[2] * 31.92f, -100.32f, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 2);
				} else {
					en = ChanEntityFactory.createCard(world, 310 - (sobaidanh[2] + 0.5f - 6)* 31.92f, -100.32f + 50, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 2);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[2]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[2] < 5) {
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f , baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 36, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 116, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[2] < 5) {
						en = ChanEntityFactory.createCard(world,  440 + sobaian[2] * 31.92f, -100.32f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world,  440 + sobaian[2] * 31.92f, -100.32f + 18, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 36, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 54, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2]  + 0.5f - 5) * 31.92f, -100.32f + 80.0f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[2]++;
			}
		}
		// xuống bài cho vị trí thứ 4
		else if (vitri == 3) {
			for (int i = 0; i < baidanh.size(); i++) {
				if (sobaidanh[3] < 6) {
					en = ChanEntityFactory.createCard(world, 70	+ sobaidanh[3] * 31.92f, ChanConfig.BAI_DANH_Y_3, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 3);
				} else {
					en = ChanEntityFactory.createCard(world, 70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f, ChanConfig.BAI_DANH_Y_3 + 50, baidanh.get(i), false,
							-1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 3);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[3]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[3] < 5) {
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[3] < 5) {
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[3]++;
			}
		}

	}
	
	/**
	 * Deletes the entity stored for a card id, if any, and drops the mapping. The layout methods
	 * call it after creating the replacement, so for a moment both copies exist.
	 */
	private void deleteCard(int value) {
		if(cardByValue.get(value)!=null) {
			cardByValue.get(value).deleteFromWorld();
			cardByValue.remove(value);
		}
	}
	
	/**
	 * Full table reset used on entry and by new_match and reset_match: entities first, then
	 * widgets and flags.
	 */
	private void reset() {
		
		resetEntity();
		resetUI();
		
	}
	/**
	 * Deletes card entities, the plate sprites, the temp_sprite group and every seat's animation
	 * group; users and chairs stay.
	 */
	private void resetEntity() {
		resetEntityCard();
		if(cardInPlate != null) {
			cardInPlate.deleteFromWorld();
			cardInPlate = null;
		}
		if(plate != null) {
			plate.deleteFromWorld();
			plate = null;
		}
		
		// remove temp cards
		Array<Entity> cardsBN = world.getManager(GroupManager.class).getEntities("temp_sprite");
		for(Entity card : cardsBN) {
			card.deleteFromWorld();
		}
		// remove playing animations
		Array<Entity> animations3h = world.getManager(GroupManager.class).getEntities("animation_3h");
		Array<Entity> animations6h = world.getManager(GroupManager.class).getEntities("animation_6h");
		Array<Entity> animations9h = world.getManager(GroupManager.class).getEntities("animation_9h");
		Array<Entity> animations12h = world.getManager(GroupManager.class).getEntities("animation_12h");
		for(Entity animation : animations3h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations6h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations9h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations12h) {
			animation.deleteFromWorld();
		}
	}
	/**
	 * Resets every per-match field and panel. If only one user is left and this client's avatar
	 * sits at x = 2, it slides back to its viewing spot. A pending waitingSeat becomes seat and
	 * oldSeat here, and reseating() then rotates the table around it.
	 */
	private void resetUI() {
		tableXuongU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		_showConfirmGaTable(false, true);
		hasNgoiIm = false;
		playing = false;
		isVaoga = true;
		state = State.DEFAULT;
		soluongnocLabel.pack();
		soluongnocLabel.setVisible(false);
		xemnocButton.getColor().a = 1;
		hasU = false;
		baiAn1.clear();baiAn2.clear();baiAn3.clear();baiAn4.clear();
		baiDanh1.clear();baiDanh2.clear();baiDanh3.clear();baiDanh4.clear();
		isDelaythangga = false;
		timeDelaythangga = 0;
		for (int i=0;i<4;i++) {
			listngoiim[i]=0;
			firstTaydo[i]=true;
		}
		labelNotification.pack();
		labelNotification.setVisible(false);
		for (int i=0;i<4;i++) {
			sobaian[i]=0;
			sobaidanh[i]=0;
		}
		for (int i=0;i<35;i++) {
			turnOnSoundXuongcuoc[i]=false;
		}
		turnOnAnButton=false;
		turnOnDanhButton=false;
		turnOnDuoiButton=false;
		turnOnBocButton=false;
		hasChiu = false;
		hasTracua=false;
		hasNgoiIm=false;
		delayDrawHeadsImage = 0;
		delayDrawHeadsImageAfter = 0;
		indexClickHeads = -1;
		indexClickHeadsAfter = -1;
		visibleHeads = false;
		visibleHeadsAfter = false;
		timeBocAndDanh = 0;
		currentBaiChiu = -1;
		isClickedBN = false;
		isClickedBNAfter = false;
		for(int i = 0; i < 5; ++i) {
			heads[i].setVisible(false);
			headsAfterClick[i].setVisible(false);
		}
		label12h.pack();
		label9h.pack();
		label6h.pack();
		label3h.pack();
		label12h.setText("");label3h.setText("");label6h.setText("");label9h.setText("");
		label12h.setVisible(false);label3h.setVisible(false);label6h.setVisible(false);label9h.setVisible(false);
		int numberRemain = 0;
		for(int i = 0; i < users.length; ++i) {
			if(users[i] != null) {
				++numberRemain;
			}
		}
		if(host >= 0 && seat == host && numberRemain > 1) {
			startButton.setVisible(true);
		}
		if(numberRemain == 1 && seat >= 0 && users[seat] != null &&
				users[seat].getComponent(ChanPosition.class).x == 2) {
			ChanEntityUtils.tweeningPosition(users[seat], 2, ChanConfig.PLAYING_SEAT_Y0,
					ChanConfig.PLAYING_SEAT_X0_VIEW - 2, ChanConfig.PLAYING_SEAT_Y0_VIEW - ChanConfig.PLAYING_SEAT_Y0,
					0, 0, 0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
		}
		cuocxuongByValue.clear();
		listBaiNoc.clear();
		
		for (int k=0;k<21;k++) {
			currentSolanXuong[k]=0;
			
			cuocxuong[k].getColor().a = 1;
			cuocxuong[k].setText(getCuocxuong(k));
		}
		for (int y=0;y<5;y++) {
			minusLabel[y].setVisible(false);
		}
		setTextLabelCuocXuong();
		waitingImage.setVisible(false);
		for(int i = 0; i < 4; ++i) {
			if(users[i] != null) {
				ChanUser user = users[i].getComponent(ChanUser.class);
				user.duration = 0;
				
				user.state = ChanUser.State.PLAYING;
				
			}
		}
		if(waitingSeat >= 0) {
			seat = waitingSeat;
			oldSeat = waitingSeat;
			waitingSeat = -1;
			reseating();
		}
		turnOffAllControlButton();
		turnOffAllSpecialControlButton();
		bangcuocxuong.addAction(Actions.moveTo(-900, 0, 0.25f));
		tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		tableXuongU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		timeDelayUpdateMoneyUnderAvar = 0;
		isDelayUpdateMoneyUnderAvar = false;
	}
	
	/**
	 * Returns drawn (BAI_BOC) and played (BAI_DANH) cards to BINH_THUONG. boc_bai and chiu call it
	 * so only the newest card keeps a highlighted state.
	 */
	private void setAllCardStateNomal() {
		Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, Entity> pairs = it.next();
			Entity e = pairs.getValue();
			ChanCard card = e.getComponent(ChanCard.class);
			// only drawn and played cards go back to the normal state
			if(card != null && (card.state == ChanCard.State.BAI_BOC || card.state == ChanCard.State.BAI_DANH)) {
				card.state = ChanCard.State.BINH_THUONG;
			}
		}
	}
	
	/**
	 * Runs the ECS step, then draws in layers: the background across the whole window without
	 * blending, then, inside the game viewport, scene sprites, clock, users, backStage, cards,
	 * animations, frontStage, floating numbers and the chat ticker. The batch is ended before each
	 * stage draw and begun again after.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		world.process();
		
		// rend background
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.disableBlending();
		batch.draw(background, 0, 0);
		batch.enableBlending();
		batch.flush();
		// rend scene
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		batch.setColor(1, 1, 1, 1);
		sceneRenderSystem.setSpriteBatch(batch);
		sceneRenderSystem.process();
		
		clock.draw(batch);
		
		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		
		batch.end();
		backStage.draw();
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		batch.setColor(1, 1, 1, 1);
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		
		batch.end();
		frontStage.draw();
		// drawn last so it stays on top
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		
		drawPreviewChat(batch);
	
	}
	
	/**
	 * Shows or hides the chicken confirmation dialog. Touchability changes first, then alpha and
	 * scale move together over 0.3 s when animated, or at once when not, with swingOut to open and
	 * swingIn to close.
	 */
	private void _showConfirmGaTable(boolean visible, boolean animation) {
		float alphaTo = visible ? 1 : 0;
		float duration = 0;
		float scaleTo = visible ? 1 : 0;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;
		if(animation) {
			duration = 0.3f;
		}
		if(alphaTo == 1) {
			tableConfirmGa.addAction(Actions.sequence(Actions.touchable(touchEnabled),
					Actions.parallel(Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut))));
		}
		else {
			tableConfirmGa.addAction(Actions.sequence(Actions.touchable(touchEnabled),
					Actions.parallel(Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn))));
		}
		
	}
	/**
	 * Each incoming chat line goes to the ticker, 30 px above the last queued line (the first at y
	 * = 23), and to the pending history, wrapped to 490 px minus the sender name's width.
	 */
	@Override
	protected void onChatHandle(String sender, String content) {
		if(messageQueue.size() > 0)
			messageQueue.add(new Message(sender, content, 625, messageQueue.lastElement().y + messageDistance));		
		else
			messageQueue.add(new Message(sender, content, 625, 23));	
		String s = Utils.alignString(content, 490 - FontFactory.getFont15().getBounds(sender).width, FontFactory.getFont15());
		newMessages.add(new Message(sender, s, 0, 0));
		
	}
	@Override
	protected void onPause() {
		
	}
	/**
	 * Draws the ticker clipped to the box (620, 10, 110, 35): lines scroll through it and vanish
	 * outside it. The batch is flushed before pushing and before popping the scissor, so only
	 * these lines are clipped.
	 */
	private void drawPreviewChat(SpriteBatch batch) {
		
        //render chat queue
		batch.flush();
		Rectangle scissor = new Rectangle();
 		Rectangle bound = new Rectangle(620, 10, 110, 35);
 		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
 		ScissorStack.pushScissors(scissor);
        for(int i = 0; i < messageQueue.size(); i++) {
        		FontFactory.getFont15().setColor(0.007843138f, 0.7921569f, 0.6901961f, 1);
        		BitmapFont.TextBounds textBound = FontFactory.getFont15().getBounds(messageQueue.get(i).sender);
        		FontFactory.getFont15().draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x , messageQueue.get(i).y);
        		FontFactory.getFont15().setColor(Color.WHITE);
        		FontFactory.getFont15().draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5 , messageQueue.get(i).y);
        }  
        batch.flush();
		ScissorStack.popScissors();
	}
	
	/**
	 * Back toggles the options panel by its scale. Opening it during a match while seated also
	 * warns, with minJoin / tableFee as an integer, e.g. 20000 / 1000 gives 20.
	 */
	@Override
	protected void onBackPressed() {
		if(backOptionsTable.getScaleX() ==0) {
			if(playing && seat >= 0) {
				toast("\u0110\u1ee9ng l\u00ean ho\u1eb7c tho\u00e1t game khi \u0111ang ch\u01a1i\nb\u1ea1n s\u1ebd m\u1ea5t " + minJoin / tableFee + " l\u1ea7n ti\u1ec1n c\u01b0\u1ee3c!");
			}
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
		}
		else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
		}
	}
	@Override
	protected void onResume() {
		
	}
	@Override
	public void unload() {
		
	}
	/**
	 * Formats money with K, M and B units: it divides by 1000 until under 999.995 or at B, prints
	 * two decimals and trims trailing zeros. Examples: 1500 gives 1.5K and 2000 gives 2K. The
	 * 999.995 bound sends 999995 on to 1M instead of printing 1000K after rounding.
	 */
	private String checkDisplayMoney(long money) {
		if(money >= 1000) {
			String unit = null;
			double temp = money;
			do {
				temp = temp / 1000.;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 999.995 && !unit.equals("B"));
			String result = String.format("%.2f", temp);
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			return result + unit;
		}
		else {
			return Long.toString(money);
		}
	}
	/**
	 * Returns the three other ids below 100 that share value % 25. Example: 7 gives [32, 57, 82].
	 * Callers expect exactly three.
	 */
	private int[] findSameCard(int value) {
		int i;
		int result[] = new int[3];
		int count = 0;
		for(i = 0; i < 100; ++i) {
			if(i % 25 == value % 25 && i != value) {
				result[count] = i;
				count += 1;
			}
		}
		return result;
	}
	/**
	 * Greedy word wrap: returns the text unchanged if it fits the width; otherwise it adds words
	 * to a line until the next would exceed _lineWidth, then breaks. A single over-wide word is
	 * returned as is.
	 */
	private String aliasLine(String text, BitmapFont _font, int _lineWidth) {
		String result = "";
		if (_lineWidth > 0) {
			BitmapFont.TextBounds bound = _font.getBounds(text);
			if (bound.width <= _lineWidth)
				return text;
			String[] words = text.split(" ");
			String line = words[0];
			if (words.length == 1) {
				result = line;
			}
			for (int i = 1; i < words.length; i++) {
				if (_font.getBounds(line + " " + words[i]).width > _lineWidth) {
					result += line + "\n";
					line = words[i];
				} else {
					line += " " + words[i];
				}
				if (i == words.length - 1) {
					result += line;
				}
			}
			return result;
		}
		return text;
	}
	/**
	 * Button labels for the 21 bets, padded with spaces for the left-aligned buttons.
	 * getCuocxuongInTabel holds the same names without padding for the summary; an unknown id
	 * gives an empty string.
	 */
	private String getCuocxuong(int id) {
		String text="";
		switch(id) {
			case 0:
				text="Xu\u00f4ng            ";
				break;
			case 1:
				text="Th\u00f4ng            ";
				break;
			case 2:
				text="Ch\u00ec              ";
				break;
			case 3:
				text="Thi\u00ean \u00f9          ";
				break;
			case 4:
				text="\u0110\u1ecba \u00f9             ";
				break;
			case 5:
				text="Ch\u00edu \u00f9            ";
				break;
			case 6:
				text="\u00d9 b\u00f2n             ";
				break;
			case 7:
				text="\u00d9 chi             ";
				break;
			case 8:
				text="B\u1ea1ch th\u1ee7          ";
				break;
			case 9:
				text="B\u1ea1ch th\u1ee7 chi      ";
				break;
			case 10:
				text="Hoa r\u01a1i c\u1eeda ph\u1eadt ";
				break;
			case 11:
				text="C\u00e1 l\u1ed9i s\u00e2n \u0111\u00ecnh  ";
				break;
			case 12:
				text="Th\u1eadp th\u00e0nh       ";
				break;
			case 13:
				text="B\u1ea1ch \u0111\u1ecbnh        ";
				break;
			case 14:
				text="T\u00e1m \u0111\u1ecf           ";
				break;
			case 15:
				text="K\u00ednh t\u1ee9 chi      ";
				break;
			case 16:
				text="Ch\u00edu ";
				break;
			case 17:
				text="Thi\u00ean khai";
				break;
			case 18:
				text="B\u00f2n  ";
				break;
			case 19:
				text="L\u00e8o  ";
				break;
			case 20:
				text="T\u00f4m  ";
				break;
		}
		return text;
	}

    private String getCuocxuongInTabel(int bet){

        String info = "";
        switch (bet){
            case 0:
                info ="Xuông";
                break;
            case 1:
                info ="Thông";
                break;
            case 2:
                info ="Chì";
                break;
            case 3:
                info ="Thiên ù";
                break;
            case 4:
                info ="Địa ù";
                break;

            case 5:
                info ="Chíu ù";
                break;
            case 6:
                info ="Ù bòn";
                break;
            case 7:
                info ="Ù chi";
                break;
            case 8:
                info ="Bạch thủ";
                break;
            case 9:
                info ="Bạch thủ chi";
                break;
            case 10:
                info ="Hoa rơi cửa phật";
                break;
            case 11:
                info ="Cá lội sân đình";
                break;
            case 12:
                info ="Thập thành";
                break;
            case 13:
                info ="Bạch định";
                break;
            case 14:
                info ="Tám đỏ";
                break;
            case 15:
                info ="Kính tứ chi";
                break;
            case 16:
                info ="Chíu";
                break;
            case 17:
                info ="Thiên khai";
                break;
            case 18:
                info ="Bòn";
                break;
            case 19:
                info ="Lèo";
                break;
            case 20:
                info ="Tôm";
                break;
        }
        return info;

    }

    /**
     * Plays the sound for card id % 25. For 13, 14, 16 and 17 a coin flip may choose another line;
     * for 13 that line plays only when state is 0 (danh_bai), so from boc_bai (state 1) half the
     * time nothing plays.
     */
    private void turnOnSoundCard(int card, int state) {
        switch (card % 25) {
            case 0:
                soundCards[0].play();
                break;
            case 1:
                soundCards[1].play();
                break;
            case 2:
                soundCards[2].play();
                break;
            case 3:
                soundCards[3].play();
                break;
            case 4:
                soundCards[4].play();
                break;
            case 5:
                soundCards[5].play();
                break;
            case 6:
                soundCards[6].play();
                break;
            case 7:
                soundCards[7].play();
                break;
            case 8:
                soundCards[8].play();
                break;
            case 9:
                soundCards[9].play();
                break;
            case 10:
                soundCards[10].play();
                break;
            case 11:
                soundCards[11].play();
                break;
            case 12:
                soundCards[12].play();
                break;
            case 13:
                if (MathUtils.randomBoolean()) {
                    soundCards[13].play();
                } else {
                    if (state == 0)
                        nguvangoichichi.play();
                }
                break;
            case 14:
                if (MathUtils.randomBoolean()) {
                    soundCards[14].play();
                } else {
                    nguchua.play();
                }
                break;
            case 15:
                soundCards[15].play();
                break;
            case 16:
                if (MathUtils.randomBoolean()) {
                    soundCards[16].play();
                } else {
                    tubung.play();
                }
                break;
            case 17:
                if (MathUtils.randomBoolean()) {
                    soundCards[17].play();
                } else {
                    tuxebo.play();
                }
                break;
            case 18:
                soundCards[18].play();
                break;
            case 19:
                soundCards[19].play();
                break;
            case 20:
                soundCards[20].play();
                break;
            case 21:
                soundCards[21].play();
                break;
            case 22:
                soundCards[22].play();
                break;
            case 23:
                soundCards[23].play();
                break;
            case 24:
                soundCards[24].play();
                break;
        }
    }

    /**
     * Keys below 21 play the slot of the same number, except 7, which plays nothing; larger keys
     * 32 to 80 map to slots 21 to 35. Example: 34 (bet 17 twice) plays slot 22, and keys not
     * listed play nothing.
     */
    private void turnOnSoundCuoc(int bet_factor) {
        if (bet_factor < 21) {
            if (bet_factor != 7) {
                soundCuoc[bet_factor].play();
            }
        } else {
            switch (bet_factor) {
                case 32:
                    soundCuoc[21].play();
                    break;
                case 34:
                    soundCuoc[22].play();
                    break;
                case 36:
                    soundCuoc[23].play();
                    break;
                case 38:
                    soundCuoc[24].play();
                    break;

                case 40:
                    soundCuoc[25].play();
                    break;
                case 48:
                    soundCuoc[26].play();
                    break;

                case 51:
                    soundCuoc[27].play();
                    break;

                case 54:
                    soundCuoc[28].play();
                    break;

                case 57:
                    soundCuoc[29].play();
                    break;
                case 60:
                    soundCuoc[30].play();
                    break;
                case 64:
                    soundCuoc[31].play();
                    break;
                case 68:
                    soundCuoc[32].play();
                    break;
                case 72:
                    soundCuoc[33].play();
                    break;
                case 76:
                    soundCuoc[34].play();
                    break;
                case 80:
                    soundCuoc[35].play();
                    break;
            }
        }

    }

    /**
     * True only when no eaten card has id % 25 in {0, 2, 3, 5, 6} and the played card does.
     */
    private boolean checkTaydo(List<Integer> baian, int baidanh) {

        boolean isTaydo = true;

        for (int i = 0; i < baian.size(); i++) {
            int card_su = baian.get(i) % 25;
            if (card_su == 0 || card_su == 2 || card_su == 3 || card_su == 5 || card_su == 6) {
                isTaydo = false;
                return isTaydo;
            }
        }

        if (isTaydo) {
            int card_su = baidanh % 25;
            if ((card_su == 0 || card_su == 2 || card_su == 3 || card_su == 5 || card_su == 6)) {
                isTaydo = true;
            } else {
                isTaydo = false;
            }
        }

        return isTaydo;

    }

    /**
     * True when the two cards differ in id % 25 but fall in the same check() group. Example: 1 and
     * 2 both give 9, so true; 1 and 26 share id % 25, so false.
     */
    private boolean checkCa(int card_id1,int card_id2) {

        boolean isCa = false;

        if (!(card_id1 % 25 == card_id2 % 25)) {
            if (check( card_id1) == check(card_id2)) {
                isCa = true;
            }
        }
        return isCa;

    }

    /**
     * Same check() group, identical ids included; danh_bai compares the played card with the noc
     * id caiID.
     */
    private boolean checkCungchiso(int card_id1,int card_id2) {
        boolean isCungchiso = false;
        if ((check(card_id1) == check(card_id2))) {
            isCungchiso = true;
        }
        return isCungchiso;
    }

    // Rank group of a card; card ids repeat every 25.
    private int check(int card_id) {
        // Returns -1 only for negative ids, since id % 25 of any other int falls in one of the
        // ranges. Example: card 30 gives 30 % 25 = 5, in 4 to 6, so 8.
        int i = -1;

        int id = card_id % 25;
        if (id == 0) {
            i = 1;
        } else if (id >= 1 && id <= 3) {
            i = 9;
        } else if (id >= 4 && id <= 6) {
            i = 8;
        } else if (id >= 7 && id <= 9) {
            i = 7;
        } else if (id >= 10 && id <= 12) {
            i = 6;
        } else if (id >= 13 && id <= 15) {
            i = 5;
        } else if (id >= 16 && id <= 18) {
            i = 4;
        } else if (id >= 19 && id <= 21) {
            i = 3;
        } else if (id >= 22 && id <= 24) {
            i = 2;
        }

        return i;
    }

    /**
     * True when the last two eaten cards share id % 25 and the played card passes checkCa with the
     * last one. Lists with fewer than two cards give false.
     */
    private boolean checkAngidanhnay(List<Integer> baian, int baidanh) {
        boolean ok = false;
        if (baian.size() >= 2) {
            int bai_an_1 = baian.get(baian.size() - 1);
            int bai_an_2 = baian.get(baian.size() - 2);
            if (bai_an_1 % 25 == bai_an_2 % 25) {
                if(checkCa(bai_an_1, baidanh)){
                    ok = true;
                }
            }
        }
        return ok;
    }


    /**
     * True when the drawn card has the same id % 25 as the last card played by the nearest playing
     * seat before this one; -1 or an empty list gives false.
     */
    private boolean checkNhairoi(int seat, int baiboc) {
        boolean ok = false;

        int cuatren = cuatren(seat);
        if (cuatren >= 0) {
            if (cuatren == 0) {
                if (baiDanh1.size() > 0) {
                    int baidanh = baiDanh1.get(baiDanh1.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else if (cuatren == 1) {
                if (baiDanh2.size() > 0) {
                    int baidanh = baiDanh2.get(baiDanh2.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else if (cuatren == 2) {
                if (baiDanh3.size() > 0) {
                    int baidanh = baiDanh3.get(baiDanh3.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else {
                if (baiDanh4.size() > 0) {
                    int baidanh = baiDanh4.get(baiDanh4.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * True when the played card's id % 25 appears anywhere in the played list of the nearest
     * playing seat after this one.
     */
    private boolean checkDinhiu(int seat, int baidanh) {
        boolean ok = false;
        int cuaduoi = cuaduoi(seat);

        if (cuaduoi >= 0) {
            if (cuaduoi == 0) {
                for (int i = 0; i < baiDanh1.size(); i++) {
                    if (baiDanh1.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else if (cuaduoi == 1) {
                for (int i = 0; i < baiDanh2.size(); i++) {
                    if (baiDanh2.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else if (cuaduoi == 2) {
                for (int i = 0; i < baiDanh3.size(); i++) {
                    if (baiDanh3.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else {
                for (int i = 0; i < baiDanh4.size(); i++) {
                    if (baiDanh4.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            }
        }

        return ok;
    }

    /**
     * Scans the previous playing seat's eaten list in steps of two and returns true on the first
     * pair of matching id % 25 values that also match the played card.
     */
    private boolean checkChayrothoi(int seat, int baidanh) {
        boolean ok = false;
        int cuatren = cuatren(seat);
        if (cuatren >= 0) {
            if (cuatren == 0) {
                if (baiAn1.size() >= 2) {
                    for (int i = 0; i < baiAn1.size() - 1; i += 2) {
                        if ((baiAn1.get(i) % 25 == baiAn1.get(i + 1) % 25) && (baiAn1.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 1) {
                if (baiAn2.size() >= 2) {
                    for (int i = 0; i < baiAn2.size() - 1; i += 2) {
                        if ((baiAn2.get(i) % 25 == baiAn2.get(i + 1) % 25) && (baiAn2.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 2) {
                if (baiAn3.size() >= 2) {
                    for (int i = 0; i < baiAn3.size() - 1; i += 2) {
                        if ((baiAn3.get(i) % 25 == baiAn3.get(i + 1) % 25) && (baiAn3.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 3) {
                if (baiAn4.size() >= 2) {
                    for (int i = 0; i < baiAn4.size() - 1; i += 2) {
                        if ((baiAn4.get(i) % 25 == baiAn4.get(i + 1) % 25) && (baiAn4.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            }
        }

        return ok;
    }


    // Nearest playing seat before the given one, or -1.
    private int cuatren(int seat) {
        // Searches backwards from the given seat. Example: seat 0 checks 3, then 2, then 1, and
        // returns the first occupied PLAYING seat.
        int cuatren = -1;

        for (int i = 1; i < 4; i++) {
            int index = (seat + 4 - i) % 4;

            if (users[index] != null && users[index].getComponent(ChanUser.class).state == ChanUser.State.PLAYING) {
                cuatren = index;

                break;
            }
        }

        return cuatren;
    }

    // Nearest playing seat after the given one, or -1.
    private int cuaduoi(int seat) {
        // Searches forwards from the given seat. Example: seat 3 checks 0, 1, 2 in that order.
        int cuaduoi = -1;

        for (int i = 1; i < 4; i++) {
            int index = (seat + i) % 4;
            if (users[index] != null && users[index].getComponent(ChanUser.class).state == ChanUser.State.PLAYING) {
                cuaduoi = index;
                break;
            }
        }

        return cuaduoi;
    }

    @Override
    public void onChangeAvatar(String url) {
        // Updates only this client's own avatar entity, and only while seated; the Cloud
        // component's url is what the avatar downloader reads.
        if (seat >= 0) {
            if (users[seat] != null) {
                Cloud cloud = users[seat].getComponent(Cloud.class);
                if (cloud != null) {
                    cloud.url = url;
                }
            }
        }
    }

    @Override
    public void onChangeMoney(long money) {

        // Writes a new balance into this client's own user component while seated; watchers ignore
        // it.
        if (seat >= 0) {
            if (users[seat] != null) {
                ChanUser user = users[seat].getComponent(ChanUser.class);
                if (user != null) {
                    user.money = money;
                }
            }
        }

    }

    @Override
    public int getMySeat() {
        return 0;
    }

    @Override
    public void onBonusMoney(int seat, long bonus) {

    }

}
