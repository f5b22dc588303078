/*
 * Holds the app-wide build flags, server settings, feature switches, numeric game and payment
 * codes, and asset path lists as static fields read by other classes. The final fields are fixed
 * at compile time. The non-final ones can be reassigned at run time, and every class that reads
 * them then sees the new value; these include the host, TCP port, zone, feature switches and money
 * suffixes. UPLOAD_URI is put together once, when the class loads, from HOST_SUB and
 * UPLOAD_PATH_2.
 */
package com.zalnerex.hd.casino.core;

public class Config {
	//test
	public static final boolean DEBUG = false;
	public static final boolean SHOW_MESSAGE_NOTIFICATION = true;
	public static final boolean LAG_MONITOR = false;
	//game
	public final static String TITLE = "Bài 69";
	public final static String TITLE_BIG = "BÀI 69";
	public final static String TITLE_NORMAL = "bài 69";
	public final static String VERSION_NAME = "1.0.0";
	public final static String VERSION_CODE = "15/10/2015";
	public final static int PARTNER_ID = 1;
	/**
	 * Not final, so it can be replaced at run time, unlike the title and version fields above.
	 */
	public static String PACKAGE_GAME = "com.bai69.danhbaidoithuong";
	public static String HOTLINE = "";
	
	public static final int WEB_PORT = 8888;
	public final static String HOST_SUB = "203.0.113.10";
	public static final String UPLOAD_PATH_2 = "Bai69FileUpload/ProfilePicture";
	public final static String UPLOAD_HOST_2 = HOST_SUB;
	/**
	 * Concatenated once when the class loads. Because it is not final, a later assignment replaces
	 * the whole string. HOST_SUB and UPLOAD_PATH_2 are final, so no later change can reach it
	 * through them.
	 */
	public static String UPLOAD_URI = "http://" + HOST_SUB + "/" + UPLOAD_PATH_2;
	public static String HOST = "server.casino.example";
	/**
	 * Not final, so it can be changed at run time, while the UDP port below is a fixed constant.
	 */
	public static int SOCKET_PORT_TCP = 9933;
	public static final int SOCKET_PORT_UPD = 59935;
	public static String ZONE_GAME = "Bai69GameZone";
	public static final boolean USE_UDP = false;
	public static final boolean USE_PING_PONG = false;
	public static final boolean USE_FACEBOOK_LOGIN = true;
	public static boolean GET_CONFIG_HTTP = true;
	public static boolean USE_PAYMENT = false;
	public static boolean USE_SMS = true;
	public static boolean USE_FREE_COIN = false;
	public static boolean USE_TRANSFER_COIN = false;
	public static boolean SOUND = true;
	public static boolean VIBRATE = false;
	public static boolean NOTIFICATION = true;
	public static int APP_STORE = 0;
	public static boolean USE_REFCODE = false;
	public static final String REFCODE = "0";

	//url
	public static final String CONFIG_URL = "http://casino.example/config/config_android_2.html";
	public static final String RULES_URL = "http://casino.example/config/rules.json";
	public static final String REGULATION_URL = "http://casino.example/config/regulation.json";
	public static final String REGULATION_EXCHANGE = "http://casino.example/config/rule_doithuong.txt";
	//payment
	public static String SUFFIX_MONEY = "";
	public static String SUFFIX_MONEY_SHOW = "";
	//game id
	public final static int GAME_TALA = 0;
	public final static int GAME_TLMB = 1;//tlmb
	public final static int GAME_TLDL = 2;//tldl
	public final static int GAME_BACAY = 3;
	public final static int GAME_POKER = 4;
	public final static int GAME_XITO = 5;
	public final static int GAME_LIENG = 6;
	public final static int GAME_SAM = 7;
	public final static int GAME_MAUBINH = 8;
	public final static int GAME_CHAN = 9;
	public final static int GAME_TLMN = 10;
	public final static int GAME_SLOT_MACHINE = 11;
	public final static int GAME_XENGHOAQUA = 12;
	//type payment
	public final static int VIETTEL = 1;
	public final static int VINA = 2;
	public final static int MOBI = 3;
	public final static int VCOIN = 4;
	public final static int FPT = 5;
	public final static int GIFT_CODE = 6;
	public static int positionLabelName = 60;
	/**
	 * A single libGDX StringBuilder created when the class loads and shared by every caller
	 * through this static field.
	 */
	public static com.badlogic.gdx.utils.StringBuilder stringBuidlerDebug = new com.badlogic.gdx.utils.StringBuilder();

	/** Resources **/
	public final static String[] resources = {
		"data/casino/lobby.pack",
		"data/casino/cards.pack",
		"data/casino/user.pack",
		"data/casino/scene.pack",
		"data/casino/animation.pack",
		"data/casino/numbers.pack",
		"data/casino/ui.pack",
		"data/casino/coin.pack"
	};

	/**
	 * Grouped by game, in the order of the comments below. Any code that picks a sound by its
	 * position depends on this order, so inserting an entry shifts every later index.
	 */
	public final static String sounds[] = {
		//Tala game
		"data/sound/tala/BatDauGame.mp3",
		"data/sound/tala/U.mp3",
		"data/sound/tala/Nhat.mp3",
		"data/sound/tala/Ba.mp3",
		"data/sound/tala/Bet.mp3",
		"data/sound/tala/XepBai.mp3",
		"data/sound/tala/AnBaiRac.mp3",
		"data/sound/tala/DemGio.mp3",
		"data/sound/tala/HaPhom.mp3",
		"data/sound/tala/DanhBai.mp3",
		"data/sound/tala/GuiBai.mp3",
		"data/sound/tala/Mom.mp3",
		"data/sound/tala/BocBai.mp3",
		"data/sound/tala/ChiaBai.mp3",
		//TLMB game
		"data/sound/tienlen/deal_card.mp3",
		"data/sound/tienlen/desk_player_turn.mp3",
		"data/sound/tienlen/start_game.mp3",
		"data/sound/tienlen/lost_game.mp3",
		"data/sound/tienlen/win_game.mp3",
		//Poker sfx
		"data/sfx/poker_move_chips.mp3",
		"data/sfx/poker_new_card.mp3",
		"data/sfx/poker_player_fold.mp3",
		"data/sfx/poker_player_turn.mp3",
		"data/sfx/poker_post_bet.mp3",
		"data/sfx/poker_game_wheel_tick.mp3",
		//Mầu binh game
		"data/sound/maubinh/BinhLung.mp3",
		"data/sound/maubinh/DemGio.mp3",
		"data/sound/maubinh/MauBinh.mp3",
		"data/sound/maubinh/SoBai.mp3",
		"data/sound/maubinh/Start.mp3",
		"data/sound/maubinh/XepBai.mp3"
	};
	/**
	 * Empty, so a loop over it does nothing.
	 */
	public final static String[] musics = {
	};

	/** User info **/
	public static long new_mails = 0;

	public static boolean FORGET_PASS_FUNCTION = false;
	public static String FANPAGE = "";

	public static boolean USE_IAP = true;

	/**
	 * Payment switches that start as true. They are not final, so they can be turned off at run
	 * time.
	 */
	public static boolean PAYMENT_PERMISSION = true;
	public static boolean PAYMENT_CARD = true;
	public static boolean PAYMENT_SMS = true;
	public static boolean PAYMENT_IAP = true;
	public static final boolean FRIEND_FUNCTION = false;
}
