// A plain stand-in for the game server, not a rebuild: it lets the client run on one machine.
// It listens on 127.0.0.1 (port: -Dstandin.port, 9933 by default), speaks SFSConnector's wire form
// (one SFSObject text line per message) and keeps a little state in memory: users and their money,
// the rooms ("The Lobby" and one per table) and who is in which. It answers login, logout and
// joining a room itself, passes a room's chat to everyone in it, and hands each extension request
// to the handler registered for its name with on(); a request without one is logged and gets no
// reply.
package com.zalnerex.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class StandInServer {
	/** Answers one extension request; it runs holding the server's lock, so it may use the state freely. */
	public interface Handler {
		void handle(Session session, ISFSObject params);
	}

	public static class User {
		public final String name;
		/** null for those who come in by quick login or a sign-in id. */
		public String password;
		/** false for an account the stand-in holds as not yet activated, until its SMS activates it. */
		public boolean active = true;
		public long money = START_MONEY;
		public String avatar = "0";
		public boolean vip;
		public String phone = "";

		User(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	public static class Room {
		public final String name;
		/** "" for none. */
		public String password;
		public final List<Session> sessions = new ArrayList<Session>();

		Room(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	public static final String LOBBY = "The Lobby";
	public static final long START_MONEY = 50000;

	public final Map<String, User> users = new HashMap<String, User>();
	public final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final List<Session> sessions = new ArrayList<Session>();
	private final ServerSocket serverSocket;
	public final StandInWeb web;
	public final Tables tables;
	private int quickLogins;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(Integer.getInteger("standin.port", 9933),
				Integer.getInteger("standin.http.port", 8088));
		log("listening on 127.0.0.1:" + server.getPort() + ", http " + server.web.getHttpPort());
		server.start();
	}

	/** Port 0 takes any free one (getPort tells which); the web side takes a free HTTP port. */
	public StandInServer(int port) throws Exception {
		this(port, 0);
	}

	/** The web side: HTTPS on -Dstandin.https.port (443, the config URL's), HTTP on httpPort. */
	public StandInServer(int port, int httpPort) throws Exception {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		web = new StandInWeb(this, Integer.getInteger("standin.https.port", 443), httpPort);
		addRoom(LOBBY, "");
		new Lobby(this);
		new Accounts(this);
		tables = new Tables(this);
		Table.serve(this);
		on("lobby.register", this::register);
		on("report_error", new Handler() {
			public void handle(Session session, ISFSObject params) {
				log("client error from " + params.getUtfString("User") + ": " + params.getUtfString("description"));
			}
		});
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Accepts clients on a thread of its own, one more thread per client. */
	public void start() {
		web.start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = serverSocket.accept();
						Session session = new Session(StandInServer.this, socket);
						synchronized (StandInServer.this) {
							sessions.add(session);
						}
						new Thread(session, "stand-in " + socket.getPort()).start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stand-in").start();
	}

	public void stop() throws IOException {
		web.stop();
		serverSocket.close();
		synchronized (this) {
			for (Session s : new ArrayList<Session>(sessions)) s.close();
		}
	}

	public synchronized void on(String cmd, Handler handler) {
		handlers.put(cmd, handler);
	}

	public synchronized User addUser(String name, String password) {
		User user = new User(name, password);
		users.put(name, user);
		return user;
	}

	public synchronized Room addRoom(String name, String password) {
		Room room = new Room(name, password);
		rooms.put(name, room);
		return room;
	}

	static void log(String text) {
		System.out.println("stand-in: " + text);
	}

	/** One message from a client, by its "c" (see SFSConnector). */
	synchronized void handle(Session session, ISFSObject msg) {
		String what = msg.getUtfString("c");
		if (what.equals("login")) {
			login(session, msg.getUtfString("user"), msg.getUtfString("pass"), msg.getSFSObject("p"));
		} else if (what.equals("logout")) {
			leaveRoom(session);
			session.user = null;
			session.loggedIn = false;
			session.send(message("logout"));
		} else if (what.equals("join")) {
			join(session, msg.getUtfString("room"), msg.getUtfString("pass"));
		} else if (what.equals("chat")) {
			if (session.room != null) {
				for (Session s : session.room.sessions) s.send(msg);
			}
		} else if (what.equals("ext")) {
			String cmd = msg.getUtfString("cmd");
			Handler handler = handlers.get(cmd);
			Table table = session.room == null ? null : tables.byRoom.get(session.room.name);
			if (handler != null) handler.handle(session, msg.getSFSObject("p"));
			else if (table != null && cmd.startsWith("game.")) table.handle(session, cmd, msg.getSFSObject("p"));
			else log("no handler for " + cmd + " " + msg.getSFSObject("p"));
		} else {
			log("unknown message " + msg);
		}
	}

	synchronized void closed(Session session) {
		leaveRoom(session);
		sessions.remove(session);
	}

	/**
	 * An empty name is a guest (the login screen's way to register or ask before logging in);
	 * params' type: 0 name and password, 1 a sign-in id (a user is made on the first login), 2 quick
	 * login, which gives a new name unless the name sent is one it gave before.
	 */
	private void login(Session session, String name, String pass, ISFSObject params) {
		int type = params.getInt("type");
		User user = users.get(name);
		String data = null;
		if (type == 0 && name.length() > 0) {
			if (user == null || user.password == null) {
				refuse(session, 3, "Tài khoản không tồn tại!");
				return;
			}
			if (!user.password.equals(pass)) {
				refuse(session, 2, "Sai mật khẩu!");
				return;
			}
			if (!user.active) {
				refuse(session, 43, "Tài khoản chưa được kích hoạt!");
				return;
			}
		} else if (type == 1 && user == null) {
			user = addUser(name, null);
		} else if (type == 2 && (user == null || user.password != null)) {
			user = addUser("guest" + (++quickLogins), null);
			data = "<<{\"ec\":0,\"em\":\"\",\"$FS_NEW_LOGIN_NAME\":\"" + user.name + "\"}>>";
		}
		leaveRoom(session);
		session.user = user;
		session.loggedIn = true;
		ISFSObject reply = message("login");
		reply.putBool("ok", true);
		if (data != null) reply.putUtfString("data", data);
		session.send(reply);
	}

	/** The client turns data into the reply login_error the login screen reads. */
	private void refuse(Session session, int ec, String em) {
		ISFSObject reply = message("login");
		reply.putBool("ok", false);
		reply.putUtfString("data", "<<{\"ec\":" + ec + ",\"em\":\"" + em + "\"}>>");
		session.send(reply);
	}

	private void join(Session session, String name, String pass) {
		Room room = rooms.get(name);
		boolean ok = session.loggedIn && room != null && (room.password.length() == 0 || room.password.equals(pass));
		if (ok) {
			leaveRoom(session);
			room.sessions.add(session);
			session.room = room;
		}
		ISFSObject reply = message("join");
		reply.putBool("ok", ok);
		session.send(reply);
	}

	private void leaveRoom(Session session) {
		if (session.room != null) {
			session.room.sessions.remove(session);
			session.room = null;
		}
	}

	/** lobby.register {user_name, password, ...} -> register {is_success, reason when false}. */
	private void register(Session session, ISFSObject params) {
		String name = params.getUtfString("user_name");
		ISFSObject reply = SFSObject.newInstance();
		reply.putBool("is_success", !users.containsKey(name));
		if (users.containsKey(name)) reply.putUtfString("reason", "Tên đăng nhập đã tồn tại!");
		else addUser(name, params.getUtfString("password"));
		session.reply("register", reply);
	}

	static ISFSObject message(String what) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putUtfString("c", what);
		return msg;
	}
}
