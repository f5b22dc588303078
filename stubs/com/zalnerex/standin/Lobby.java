// Part of the plain stand-in for the game server (see StandInServer): the lobby's requests.
package com.zalnerex.standin;

import java.util.Arrays;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Lobby {
	/** The games the lobby's carousel offers, in its order. */
	static final Integer[] GAMES = { 0, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	Lobby(final StandInServer server) {
		/** lobby.user_info -> user_info, game_view and message_title. */
		server.on("lobby.user_info", new StandInServer.Handler() {
			public void handle(Session session, ISFSObject params) {
				session.reply("user_info", userInfo(session.user));
				ISFSObject games = SFSObject.newInstance();
				games.putIntArray("game", Arrays.asList(GAMES));
				session.reply("game_view", games);
				ISFSObject title = SFSObject.newInstance();
				title.putUtfString("admin_mesage", "Chào mừng bạn đến với máy chủ thử!");
				title.putUtfString("link_ad", "");
				title.putLong("number_message_not_read", 0L);
				session.reply("message_title", title);
			}
		});
	}

	static ISFSObject userInfo(StandInServer.User user) {
		ISFSObject info = SFSObject.newInstance();
		info.putUtfString("nick_name", user.name);
		info.putUtfString("avatar", user.avatar);
		info.putLong("money", user.money);
		info.putInt("is_vip", user.vip ? 1 : 0);
		info.putUtfString("phone", user.phone);
		info.putBool("is_refcode", false);
		info.putUtfString("card_types", "10000,20000,50000,100000");
		info.putUtfString("card_value", "10000,20000,50000,100000");
		return info;
	}
}
