// Part of the plain stand-in for the game server (see StandInServer): the lobby's requests, the
// account's boards (profile, avatar, mail, top list, password, display name, phone, feedback,
// recharge, prizes), the avatar upload over HTTP, and the pushes the stand-in's operator makes
// (a test reaches them through of(server)).
package com.zalnerex.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.sun.net.httpserver.HttpExchange;

public class Lobby {
	/** The games the lobby's carousel offers, in its order. */
	static final Integer[] GAMES = { 0, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/** The scratch cards' values (VND) and the money each gives, in user_info's order. */
	static final long[] CARD_TYPES = { 10000, 20000, 50000, 100000 };
	static final long[] CARD_VALUES = { 10000, 20000, 50000, 100000 };
	static final String[] CARD_NAMES = { "", "Viettel", "Vinaphone", "Mobifone" };
	/** The prizes: id, type (0 a scratch card, 1 an item), fee; and their names. */
	static final long[][] PRIZES = { { 1, 0, 120000 }, { 2, 1, 5000000 } };
	static final String[] PRIZE_NAMES = { "Thẻ Viettel 100.000", "Điện thoại" };
	/** The in-app offers, in the store's order: id, price (VND) and the money each gives. */
	static final String[] OFFER_IDS = { "xu_20000", "xu_50000", "xu_100000" };
	static final long[] OFFER_FEES = { 20000, 50000, 100000 };
	static final long[] OFFER_MONEY = { 20000, 50000, 100000 };
	static final String FAN_PAGE = "/fanpage";
	static final String UPLOAD_PATH = "/Bai69FileUpload/ProfilePicture";
	static final String AVATAR_PATH = "/avatar/";
	private static final Map<StandInServer, Lobby> LOBBIES = new WeakHashMap<StandInServer, Lobby>();

	static class Mail {
		final int id;
		final String title;
		final String content;
		final long date = System.currentTimeMillis();
		boolean read;

		Mail(int id, String title, String content) {
			this.id = id;
			this.title = title;
			this.content = content;
		}
	}

	/** The version of the game the stand-in offers, "dd/MM/yyyy"; a later one than the client's asks it to update. */
	public volatile String version = "15/10/2015";
	/** The gift codes the stand-in knows and what each gives; an account uses a code once. */
	public final Map<String, Long> giftCodes = new HashMap<String, Long>();
	/** Each feedback received: "name: title: content". */
	public final List<String> feedback = new ArrayList<String>();
	private final StandInServer server;
	private final List<Mail> systemMails = new ArrayList<Mail>();
	/** By account name: personal mails, display names, ids, recharges and prizes (type, des, gen_date). */
	private final Map<String, List<Mail>> mails = new HashMap<String, List<Mail>>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private final Map<String, ISFSArray> recharges = new HashMap<String, ISFSArray>();
	private final Map<String, ISFSArray> exchanges = new HashMap<String, ISFSArray>();
	/** "name code" for each gift code used, and the serial of each card. */
	private final Set<String> used = new HashSet<String>();
	/** The session each account entered the lobby with. */
	private final Map<String, Session> online = new HashMap<String, Session>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private int mailIds;

	Lobby(final StandInServer server) {
		this.server = server;
		synchronized (LOBBIES) {
			LOBBIES.put(server, this);
		}
		systemMails.add(new Mail(++mailIds, "Chào mừng", "Chào mừng bạn đến với máy chủ thử!"));
		giftCodes.put("CHAOMUNG", 10000L);
		server.on("lobby.user_info", this::userInfo);
		server.on("lobby.get_user_statistic", this::statistic);
		server.on("lobby.change_avatar", (session, params) -> session.user.avatar = params.getUtfString("avatar"));
		server.on("lobby.get_admin_message", (session, params) -> {
			ISFSObject reply = SFSObject.newInstance();
			reply.putSFSArray("admin_message", mailList(systemMails));
			session.reply("get_admin_message", reply);
		});
		server.on("lobby.get_user_message", (session, params) -> {
			ISFSObject reply = SFSObject.newInstance();
			reply.putSFSArray("user_message", mailList(mails(session.user)));
			session.reply("get_user_message", reply);
		});
		server.on("lobby.read_personal_message", (session, params) -> {
			for (Mail mail : mails(session.user)) {
				if (mail.id == params.getInt("id")) mail.read = true;
			}
		});
		server.on("lobby.top_rich", this::topRich);
		server.on("lobby.change_pass", this::changePass);
		server.on("lobby.change_nick", this::changeNick);
		server.on("lobby.register_phone", (session, params) -> session.user.phone = params.getUtfString("phone"));
		server.on("feed_back", (session, params) -> feedback.add(session.user.name + ": " + params.getUtfString("title")
				+ ": " + params.getUtfString("content")));
		server.on("lobby.recharge_card", this::rechargeCard);
		server.on("lobby.recharge_code", this::rechargeCode);
		server.on("lobby.get_gift_info", this::giftInfo);
		server.on("lobby.exchange_gift", this::exchangeGift);
		server.on("lobby.get_transaction_log", (session, params) -> {
			ISFSObject reply = SFSObject.newInstance();
			reply.putSFSArray("recharge_money", log(recharges, session.user));
			reply.putSFSArray("gift_exchange", log(exchanges, session.user));
			session.reply("get_transaction_log", reply);
		});
		server.web.route(FAN_PAGE, StandInWeb.text(() -> "Trang người hâm mộ của máy chủ thử."));
		server.web.route(UPLOAD_PATH, this::upload);
		server.web.route(AVATAR_PATH, this::avatar);
	}

	/** The lobby of the server, for its operator's pushes. */
	public static Lobby of(StandInServer server) {
		synchronized (LOBBIES) {
			return LOBBIES.get(server);
		}
	}

	/**
	 * lobby.user_info -> user_info (payment open: open_money on Android, app_store_open on iOS),
	 * ask_recharge when the money is under every table's minimum, game_view, message_title (the
	 * ticker, the fan page link and the unread mails), version_info, sms_info (the recharge SMS, its
	 * syntax naming the account: Accounts), purchase (the in-app offers), and first_enter while an
	 * account that came in by quick login or sign-in (its name is an id) has no display name.
	 */
	private void userInfo(Session session, ISFSObject params) {
		StandInServer.User user = session.user;
		online.put(user.name, session);
		ISFSObject info = SFSObject.newInstance();
		info.putUtfString("nick_name", nick(user));
		info.putUtfString("avatar", user.avatar);
		info.putLong("money", user.money);
		info.putInt("is_vip", user.vip ? 1 : 0);
		info.putUtfString("phone", user.phone);
		info.putInt("open_money", 1);
		info.putBool("is_refcode", false);
		info.putInt("app_store_open", 1);
		info.putUtfString("card_types", csv(CARD_TYPES));
		info.putUtfString("card_value", csv(CARD_VALUES));
		session.reply("user_info", info);
		long least = Long.MAX_VALUE;
		for (Table table : server.tables.byRoom.values()) least = Math.min(least, table.minJoinMoney);
		if (user.money < least) session.reply("ask_recharge", SFSObject.newInstance());
		ISFSObject games = SFSObject.newInstance();
		games.putIntArray("game", Arrays.asList(GAMES));
		session.reply("game_view", games);
		ISFSObject title = SFSObject.newInstance();
		title.putUtfString("admin_mesage", "Chào mừng bạn đến với máy chủ thử!");
		title.putUtfString("link_ad", "http://127.0.0.1:" + server.web.getHttpPort() + FAN_PAGE);
		title.putLong("number_message_not_read", unread(user));
		session.reply("message_title", title);
		ISFSObject versionInfo = SFSObject.newInstance();
		versionInfo.putInt("must_update", 0);
		versionInfo.putUtfString("current_version", version);
		versionInfo.putUtfString("link_update", "http://127.0.0.1:" + server.web.getHttpPort() + "/");
		session.reply("version_info", versionInfo);
		ISFSObject sms = SFSObject.newInstance();
		sms.putInt("type", 0);
		sms.putUtfString("sms_number", Accounts.RECHARGE_NUMBER);
		sms.putInt("money_exchange", Accounts.RECHARGE_MONEY);
		sms.putInt("fee", Accounts.RECHARGE_FEE);
		sms.putUtfString("syntax", "NAP " + user.name);
		ISFSArray list = new SFSArray();
		list.addSFSObject(sms);
		ISFSObject smsInfo = SFSObject.newInstance();
		smsInfo.putSFSArray("sms_info", list);
		smsInfo.putIntArray("high_value_telco", new ArrayList<Integer>());
		session.reply("sms_info", smsInfo);
		ISFSObject purchase = SFSObject.newInstance();
		purchase.putUtfString("id", String.join(",", OFFER_IDS));
		purchase.putUtfString("fee", csv(OFFER_FEES));
		purchase.putUtfString("exchange", csv(OFFER_MONEY));
		purchase.putUtfString("google_key", "standin");
		session.reply("purchase", purchase);
		if (user.password == null && !nicks.containsKey(user.name)) session.reply("first_enter", SFSObject.newInstance());
	}

	/**
	 * lobby.get_user_statistic {user_name} -> get_user_statistic: the account of that name (the
	 * asker's own when there is none), a page for each game; the stand-in keeps no results yet.
	 */
	private void statistic(Session session, ISFSObject params) {
		StandInServer.User user = server.users.get(params.getUtfString("user_name"));
		if (user == null) user = session.user;
		if (!ids.containsKey(user.name)) ids.put(user.name, ids.size() + 1);
		ISFSArray games = new SFSArray();
		for (int gameId : GAMES) {
			ISFSObject game = SFSObject.newInstance();
			game.putInt("game_id", gameId);
			for (String key : new String[] { "number_matchs", "win", "lose", "draw", "level", "best_hand", "level_percent" }) {
				game.putInt(key, 0);
			}
			game.putLong("money_change", 0);
			games.addSFSObject(game);
		}
		ISFSObject reply = SFSObject.newInstance();
		reply.putLong("money", user.money);
		reply.putInt("user_id", ids.get(user.name));
		reply.putInt("reset", 0);
		reply.putSFSArray("statistic", games);
		session.reply("get_user_statistic", reply);
	}

	/** lobby.top_rich -> top_rich {top}: the ten richest accounts, the richest first. */
	private void topRich(Session session, ISFSObject params) {
		List<StandInServer.User> users = new ArrayList<StandInServer.User>(server.users.values());
		Collections.sort(users, new Comparator<StandInServer.User>() {
			public int compare(StandInServer.User a, StandInServer.User b) {
				return Long.compare(b.money, a.money);
			}
		});
		ISFSArray top = new SFSArray();
		for (StandInServer.User user : users.subList(0, Math.min(10, users.size()))) {
			ISFSObject item = SFSObject.newInstance();
			item.putUtfString("fb_name", nick(user));
			item.putLong("money", user.money);
			item.putUtfString("avatar", user.avatar);
			top.addSFSObject(item);
		}
		ISFSObject reply = SFSObject.newInstance();
		reply.putSFSArray("top", top);
		session.reply("top_rich", reply);
	}

	/** lobby.change_pass {old_password, new_password} -> change_pass {is_success, reason}. */
	private void changePass(Session session, ISFSObject params) {
		boolean ok = params.getUtfString("old_password").equals(session.user.password);
		if (ok) session.user.password = params.getUtfString("new_password");
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", ok);
		reply.putUtfString("reason", ok ? "" : "Mật khẩu cũ không chính xác!");
		session.reply("change_pass", reply);
	}

	/** lobby.change_nick {new_nick} -> change_nick {is_success, new_nick or message}: a name nobody has. */
	private void changeNick(Session session, ISFSObject params) {
		String nick = params.getUtfString("new_nick");
		boolean ok = !server.users.containsKey(nick) && !nicks.containsValue(nick);
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", ok);
		if (ok) {
			nicks.put(session.user.name, nick);
			reply.putUtfString("new_nick", nick);
		} else {
			reply.putUtfString("message", "Tên hiển thị đã có người dùng!");
		}
		session.reply("change_nick", reply);
	}

	/**
	 * lobby.recharge_card {card_code, card_serial, card_type} -> recharge_card: a card whose code
	 * and serial are 10 to 15 digits, not used before, is taken as one of the smallest value; it
	 * makes the account VIP.
	 */
	private void rechargeCard(Session session, ISFSObject params) {
		StandInServer.User user = session.user;
		String serial = params.getUtfString("card_serial");
		boolean ok = params.getUtfString("card_code").matches("\\d{10,15}") && serial.matches("\\d{10,15}")
				&& used.add(serial);
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", ok);
		if (ok) {
			user.money += CARD_VALUES[0];
			user.vip = true;
			reply.putLong("money_recharge", CARD_VALUES[0]);
			reply.putLong("new_money", user.money);
			reply.putInt("is_vip", 1);
			int type = params.getInt("card_type");
			logEntry(recharges, user, 1, "Thẻ " + CARD_NAMES[type < CARD_NAMES.length ? type : 0] + " " + CARD_TYPES[0]);
		} else {
			reply.putUtfString("reason", "Thẻ không hợp lệ hoặc đã được sử dụng!");
		}
		session.reply("recharge_card", reply);
	}

	/** lobby.recharge_code {code} -> recharge_code {is_success, value, new_money}: a code it knows. */
	private void rechargeCode(Session session, ISFSObject params) {
		StandInServer.User user = session.user;
		String code = params.getUtfString("code");
		boolean ok = giftCodes.containsKey(code) && used.add(user.name + " " + code);
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", ok);
		if (ok) {
			user.money += giftCodes.get(code);
			reply.putLong("value", giftCodes.get(code));
			reply.putLong("new_money", user.money);
		}
		session.reply("recharge_code", reply);
	}

	/** lobby.get_gift_info -> get_gift_info {info}: the prizes (no pictures: the stand-in has no art). */
	private void giftInfo(Session session, ISFSObject params) {
		ISFSArray info = new SFSArray();
		for (int i = 0; i < PRIZES.length; i++) {
			ISFSObject prize = SFSObject.newInstance();
			prize.putInt("id", (int) PRIZES[i][0]);
			prize.putInt("type", (int) PRIZES[i][1]);
			prize.putLong("fee", PRIZES[i][2]);
			prize.putUtfString("img", "");
			prize.putUtfString("des", PRIZE_NAMES[i]);
			info.addSFSObject(prize);
		}
		ISFSObject reply = SFSObject.newInstance();
		reply.putSFSArray("info", info);
		session.reply("get_gift_info", reply);
	}

	/** lobby.exchange_gift {id} -> exchange_gift {is_success, money_need, new_money}: refused when the money is short. */
	private void exchangeGift(Session session, ISFSObject params) {
		StandInServer.User user = session.user;
		for (int i = 0; i < PRIZES.length; i++) {
			if (PRIZES[i][0] != params.getInt("id")) continue;
			boolean ok = user.money >= PRIZES[i][2];
			ISFSObject reply = SFSObject.newInstance();
			reply.putBool("is_success", ok);
			reply.putLong("money_need", PRIZES[i][2]);
			if (ok) {
				user.money -= PRIZES[i][2];
				reply.putLong("new_money", user.money);
				logEntry(exchanges, user, (int) PRIZES[i][1], PRIZE_NAMES[i]);
			}
			session.reply("exchange_gift", reply);
		}
	}

	/**
	 * POST of a picture (the body) for ?user= -> {"result","message","url"}: a PNG or JPEG is kept
	 * and served at the URL; anything else is refused with a message.
	 */
	private void upload(HttpExchange exchange) throws IOException {
		byte[] body = read(exchange.getRequestBody());
		boolean png = body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G';
		boolean jpeg = body.length > 2 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 && body[2] == (byte) 0xFF;
		if (!png && !jpeg) {
			StandInWeb.send(exchange, 200, "{\"result\":\"0\",\"message\":\"Tệp tải lên không phải là ảnh!\"}");
			return;
		}
		String url;
		synchronized (server) {
			String path = AVATAR_PATH + (avatars.size() + 1) + (png ? ".png" : ".jpg");
			avatars.put(path, body);
			url = "http://127.0.0.1:" + server.web.getHttpPort() + path;
		}
		StandInWeb.send(exchange, 200, "{\"result\":\"1\",\"message\":\"Đã tải ảnh lên!\",\"url\":\"" + url + "\"}");
	}

	/** GET of an uploaded picture. */
	private void avatar(HttpExchange exchange) throws IOException {
		byte[] picture;
		synchronized (server) {
			picture = avatars.get(exchange.getRequestURI().getPath());
		}
		if (picture == null) {
			StandInWeb.send(exchange, 404, "");
			return;
		}
		exchange.sendResponseHeaders(200, picture.length);
		exchange.getResponseBody().write(picture);
		exchange.close();
	}

	/** Operator: notify_all_server {content} to everyone in the lobby. */
	public void notifyAll(String content) {
		synchronized (server) {
			ISFSObject push = SFSObject.newInstance();
			push.putUtfString("content", content);
			for (String name : online.keySet()) push(name, "notify_all_server", push);
		}
	}

	/** Operator: gives the account money with a message, pop_up {new_money, is_vip, content, link}. */
	public void popUp(StandInServer.User user, long money, String content, String link) {
		synchronized (server) {
			user.money += money;
			ISFSObject push = SFSObject.newInstance();
			push.putLong("new_money", user.money);
			push.putInt("is_vip", user.vip ? 1 : 0);
			push.putUtfString("content", content);
			push.putUtfString("link", link);
			push(user.name, "pop_up", push);
		}
	}

	/** Operator: a notice to the account, dialog {title, content ("\n" as two characters), link}. */
	public void dialog(StandInServer.User user, String title, String content, String link) {
		synchronized (server) {
			ISFSObject push = SFSObject.newInstance();
			push.putUtfString("title", title);
			push.putUtfString("content", content);
			push.putUtfString("link", link);
			push(user.name, "dialog", push);
		}
	}

	/** Operator: a personal mail to the account; new_message {number_not_read} tells it. */
	public void mail(StandInServer.User user, String title, String content) {
		synchronized (server) {
			mails(user).add(new Mail(++mailIds, title, content));
			ISFSObject push = SFSObject.newInstance();
			push.putInt("number_not_read", (int) unread(user));
			push(user.name, "new_message", push);
		}
	}

	/** Operator: asks the account for its phone number, register_phone {}. */
	public void askPhone(StandInServer.User user) {
		synchronized (server) {
			push(user.name, "register_phone", SFSObject.newInstance());
		}
	}

	public String nick(StandInServer.User user) {
		synchronized (server) {
			return nicks.containsKey(user.name) ? nicks.get(user.name) : user.name;
		}
	}

	/** To the account's lobby session, while it is logged in as that account. */
	void push(String name, String cmd, ISFSObject params) {
		Session session = online.get(name);
		if (session != null && session.user != null && session.user.name.equals(name)) session.reply(cmd, params);
	}

	private List<Mail> mails(StandInServer.User user) {
		if (!mails.containsKey(user.name)) mails.put(user.name, new ArrayList<Mail>());
		return mails.get(user.name);
	}

	private long unread(StandInServer.User user) {
		long unread = 0;
		for (Mail mail : mails(user)) {
			if (!mail.read) unread++;
		}
		return unread;
	}

	private static ISFSArray mailList(List<Mail> mails) {
		ISFSArray list = new SFSArray();
		for (Mail mail : mails) {
			ISFSObject item = SFSObject.newInstance();
			item.putInt("id", mail.id);
			item.putUtfString("title", mail.title);
			item.putUtfString("content", mail.content);
			item.putLong("gen_date", mail.date);
			item.putInt("is_read", mail.read ? 1 : 0);
			list.addSFSObject(item);
		}
		return list;
	}

	private static ISFSArray log(Map<String, ISFSArray> logs, StandInServer.User user) {
		if (!logs.containsKey(user.name)) logs.put(user.name, new SFSArray());
		return logs.get(user.name);
	}

	private static void logEntry(Map<String, ISFSArray> logs, StandInServer.User user, int type, String des) {
		ISFSObject entry = SFSObject.newInstance();
		entry.putInt("type", type);
		entry.putUtfString("des", des);
		entry.putLong("gen_date", System.currentTimeMillis());
		log(logs, user).addSFSObject(entry);
	}

	private static String csv(long[] values) {
		StringBuilder text = new StringBuilder();
		for (long value : values) text.append(text.length() == 0 ? "" : ",").append(value);
		return text.toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}
}
