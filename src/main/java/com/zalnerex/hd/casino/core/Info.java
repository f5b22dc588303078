/*
 * Keeps the client's session-wide state in public static fields. These cover the rule and
 * regulation text, the current room and game, the signed-in user's profile and balance, coin
 * transfer limits, and UI flags. Every field is shared by all readers and writers, and nothing
 * here synchronizes or validates access. REGULATION, REGULATION_EXCHANGE and RULES start as null,
 * and Documents treats null as not loaded and returns its fallback text.
 */
package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalnerex.hd.casino.objects.CreditCardItem;

import java.util.ArrayList;
import java.util.List;

public class Info {
	
	public static String REGULATION = null;
	public static String REGULATION_EXCHANGE = null;
	/**
	 * Indexed by the slot numbers that Documents.getRule picks, not directly by Config game codes.
	 */
	public static String[] RULES = null;
	public static int RoomType;
	public static int RoomCapacity;
	public static String RoomTitle = "";
	public static String RoomJoinReal = "";
	public static boolean RoomVip = false;
	public static String AD_LINK;
	public static String AD_MESSAGE = "";
	// user_info
	public static String ID = "";
	public static int USER_ID = 0;
	public static String USER_NAME = "";
	public static String URL_AVATAR = "";
	public static String PHONE = "";
	public static boolean VIP = false;
	public static int LOGIN_TYPE = 0;
	/**
	 * Single shared list instances created when the class loads; any code can add to them or clear
	 * them.
	 */
	public static List<Integer> ACTIVE_GAMES = new ArrayList<Integer>();
	public static List<String> friendInvited = new ArrayList<String>();
	public static String myFacebookInvitedId = "";
	public static boolean CHANGE_QUICK_NAME_LOGIN = false;
	/**
	 * These default limits of 200000 and 50000000 hold until something assigns others.
	 */
	public static long minTransferCoin = 200000;
	public static long maxTransferCoin = 50000000;
	/**
	 * A boxed Boolean, so it can hold null, and unboxing a null in a condition throws
	 * NullPointerException.
	 */
	public static Boolean canTransferCoin = false;
	public static List<CreditCardItem> itemsPurchaseIAP = new ArrayList<CreditCardItem>();
	public static List<Group> exchangeRowTable = new ArrayList<Group>();

	public static long MONEY = 0;
	/**
	 * Defaults to 0 until it is set, which equals Config.GAME_TALA.
	 */
	public static int GameID;
	/**
	 * Both arrays stay null until they are assigned.
	 */
	public static String[] cardType;
	public static String[] cardMoney;
	public static String GroupRoom = "";
	public static String RoomName = "";

	public static boolean showMiniGame = false;
	public static boolean showAskRequest = false;
	public static boolean isLikedFacebook = false;
	public static boolean showNotifyBoard = false;
	public static int IS_ACTIVE = 0;

}
