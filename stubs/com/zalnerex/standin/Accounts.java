// Part of the plain stand-in for the game server (see StandInServer): what the login screen asks
// about an account before it logs in (how to activate it, how to get a forgotten password back)
// and the SMS that the phone stand-in hands in over HTTP (POST /sms, number and content), as a
// carrier would. The answer to that POST is the SMS sent back to the phone.
package com.zalnerex.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Accounts {
	/** The short number both SMS go to, and the fee of one. */
	static final String NUMBER = "8785";
	static final int FEE = 1000;
	/** What an account gets when it is activated. */
	static final long ACTIVATION_GIFT = 10000;
	/** The recharge SMS ("NAP name", sms_info's one entry): its short number, what one costs and the money it gives. */
	static final String RECHARGE_NUMBER = "8685";
	static final int RECHARGE_FEE = 10000;
	static final int RECHARGE_MONEY = 10000;

	private final StandInServer server;
	/** The session that asked how to activate each account: it is told when the SMS comes. */
	private final Map<String, Session> activating = new HashMap<String, Session>();
	private final Random random = new Random();
	/** Accounts activated by SMS: number_register, as all come from the one phone stand-in. */
	private int activations;

	Accounts(StandInServer server) {
		this.server = server;
		/** lobby.get_active_info {user_name} -> get_active_info {syntax, active_number, fee, message}. */
		server.on("lobby.get_active_info", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				String name = params.getUtfString("user_name");
				activating.put(name, session);
				ISFSObject reply = SFSObject.newInstance();
				reply.putUtfString("syntax", "KH " + name);
				reply.putUtfString("active_number", NUMBER);
				reply.putInt("fee", FEE);
				reply.putUtfString("message", "Tài khoản " + name + " chưa được kích hoạt. Soạn tin KH " + name + " gửi "
						+ NUMBER + " (phí " + FEE + "Đ) để kích hoạt. Bạn có muốn gửi tin nhắn kích hoạt không?");
				session.reply("get_active_info", reply);
			}
		});
		/** lobby.get_change_pass_info -> get_change_pass_info {active_number, syntax, fee}. */
		server.on("lobby.get_change_pass_info", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				ISFSObject reply = SFSObject.newInstance();
				reply.putUtfString("active_number", NUMBER);
				reply.putUtfString("syntax", "MK <name>");
				reply.putInt("fee", FEE);
				session.reply("get_change_pass_info", reply);
			}
		});
		server.web.route("/sms", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange.getRequestBody());
				String answer;
				synchronized (Accounts.this.server) {
					answer = sms(form.get("number"), form.get("content"));
				}
				StandInServer.log("SMS to " + form.get("number") + ": " + form.get("content") + " -> " + answer);
				StandInWeb.send(exchange, 200, answer);
			}
		});
	}

	/**
	 * "NAP name" to RECHARGE_NUMBER adds its money to the account and makes it VIP, as a card does,
	 * told to its player (recharge_sms); "KH name" activates the account and tells the session that
	 * asked (recharge_sms, action REG); "MK name" gives the account a new password. Gives the SMS
	 * sent back.
	 */
	private String sms(String number, String content) {
		String[] words = content.trim().split(" +", 2);
		StandInServer.User user = words.length == 2 ? server.users.get(words[1]) : null;
		if (user != null && words[0].equalsIgnoreCase("NAP") && number.equals(RECHARGE_NUMBER)) {
			user.money += RECHARGE_MONEY;
			user.vip = true;
			ISFSObject push = SFSObject.newInstance();
			push.putLong("money_recharge", RECHARGE_MONEY);
			push.putLong("new_money", user.money);
			push.putInt("is_vip", 1);
			Lobby.of(server).push(user.name, "recharge_sms", push);
			return "Tài khoản " + user.name + " đã được nạp " + RECHARGE_MONEY + "$.";
		}
		if (user == null || user.password == null) return "Tài khoản không tồn tại!";
		if (words[0].equalsIgnoreCase("KH")) {
			if (user.active) return "Tài khoản " + user.name + " đã được kích hoạt.";
			user.active = true;
			user.money += ACTIVATION_GIFT;
			activations++;
			Session session = activating.remove(user.name);
			if (session != null) {
				ISFSObject push = SFSObject.newInstance();
				push.putUtfString("action", "REG");
				push.putLong("money_recharge", ACTIVATION_GIFT);
				push.putLong("number_register", (long) activations);
				session.reply("recharge_sms", push);
			}
			return "Tài khoản " + user.name + " đã được kích hoạt.";
		}
		if (words[0].equalsIgnoreCase("MK")) {
			user.password = String.format("%06d", random.nextInt(1000000));
			return "Mật khẩu mới của tài khoản " + user.name + " là " + user.password;
		}
		return "Sai cú pháp!";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		StringBuilder body = new StringBuilder();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) body.append(new String(buffer, 0, n, "UTF-8"));
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}
}
