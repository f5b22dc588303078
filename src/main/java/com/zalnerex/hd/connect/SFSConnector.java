package com.zalnerex.hd.connect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import com.badlogic.gdx.Gdx;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * The client's one connection to the game server, over TCP. Each message, both ways, is one line:
 * an SFSObject in its text form, whose "c" says what it is:
 * <ul>
 * <li>to the server: login {zone, user, pass, p}, logout, join {room, pass}, ext {cmd, p} (an
 * extension request), chat {m, s} (a public message to the joined room);</li>
 * <li>from the server: login {ok, data opt}, join {ok}, ext {cmd, p} (a reply or push), chat {m, s},
 * and the logout acknowledgement, which needs nothing.</li>
 * </ul>
 * Replies go to the dispatch listener from the connector's thread (the response controller is
 * thread-safe); the callbacks that reach the screens run on the GL thread.
 */
public class SFSConnector {
	public interface OnResponseListener {
		void success();

		void error();
	}

	public interface OnChatListener {
		void response(String message, String sender);
	}

	public interface OnResponseDispatchListener {
		void dispatch(SFSResponse response);
	}

	/** Told when the connection drops without disconnect() (Casino.reportError). */
	public interface OnErrorListener {
		void reportError(String what);
	}

	private static final String CONNECTION_LOST = "Mất kết nối tới máy chủ, vui lòng thoát chương trình và thử lại!";

	private Socket socket;
	private Writer out;
	private volatile OnResponseListener loginListener;
	private volatile OnResponseListener joinListener;
	private volatile OnChatListener chatListener;
	private volatile OnResponseDispatchListener dispatchListener;
	private volatile OnErrorListener errorListener;

	/** Connects on a thread of its own; success() once connected, error() if it cannot. */
	public void connect(final String host, final int port, final OnResponseListener listener) {
		disconnect();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket s;
				try {
					s = new Socket(host, port);
					synchronized (SFSConnector.this) {
						socket = s;
						out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
					}
				} catch (IOException e) {
					callBack(listener, false);
					return;
				}
				callBack(listener, true);
				read(s);
			}
		}, "SFSConnector").start();
	}

	/**
	 * A refused login calls error() and also reaches the screens as the reply "login_error" whose
	 * data is "&lt;&lt;{"ec":N,"em":"..."}&gt;&gt;"; a quick login the server gives a new name is
	 * told the same way, with ec 0 and "$FS_NEW_LOGIN_NAME", before success().
	 */
	public void login(String user, String pass, ISFSObject params, String zone, OnResponseListener listener) {
		loginListener = listener;
		ISFSObject msg = message("login");
		msg.putUtfString("zone", zone);
		msg.putUtfString("user", user);
		msg.putUtfString("pass", pass);
		msg.putSFSObject("p", params);
		write(msg);
	}

	/** Leaves the zone; the socket stays open for the next login. */
	public void logout() {
		write(message("logout"));
	}

	public void disconnect() {
		Socket s;
		synchronized (this) {
			s = socket;
			socket = null;
			out = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Joins a room, leaving the one joined before. Callers pass roomToLeave null (the room joined
	 * before) and asSpectator false, the only case the server has.
	 */
	public void joinRoom(String room, String password, Integer roomToLeave, boolean asSpectator, OnResponseListener listener) {
		joinListener = listener;
		ISFSObject msg = message("join");
		msg.putUtfString("room", room);
		msg.putUtfString("pass", password);
		write(msg);
	}

	/**
	 * An extension request. toZone is true for the zone's requests (lobby.*) and false for the
	 * joined room's (game.*); the command's name already tells the server which.
	 */
	public void send(String cmd, ISFSObject params, boolean toZone) {
		ISFSObject msg = message("ext");
		msg.putUtfString("cmd", cmd);
		msg.putSFSObject("p", params);
		write(msg);
	}

	/** Goes over TCP: Config.USE_UDP is false. */
	public void sendUDP(String cmd, ISFSObject params, boolean toZone) {
		send(cmd, params, toZone);
	}

	/** A public message to the joined room; the server sends it to everyone there, the sender too. */
	public void sendChatMessage(String message, String sender) {
		ISFSObject msg = message("chat");
		msg.putUtfString("m", message);
		msg.putUtfString("s", sender);
		write(msg);
	}

	/** 0: TCP, the only protocol while Config.USE_UDP is false. */
	public int getNetworkProtocol() {
		return 0;
	}

	/** Nothing to reset without UDP (Config.USE_UDP is false). */
	public void resetUDPController() {
	}

	/** Nothing to update without UDP (Config.USE_UDP is false). */
	public void updateUDPController(float deltaT) {
	}

	public void registerResponseDispatchListener(OnResponseDispatchListener listener) {
		dispatchListener = listener;
	}

	/** The new listener replaces the one before. */
	public void registerChatListener(OnChatListener listener) {
		chatListener = listener;
	}

	public void registerErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	private static ISFSObject message(String what) {
		ISFSObject msg = SFSObject.newInstance();
		msg.putUtfString("c", what);
		return msg;
	}

	/** Dropped when not connected; a failed write shows up as the reader's end. */
	private synchronized void write(ISFSObject msg) {
		if (out == null) return;
		try {
			out.write(msg.toText());
			out.write('\n');
			out.flush();
		} catch (IOException e) {
		}
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				handle(SFSObject.newFromText(line));
			}
		} catch (IOException e) {
		}
		boolean lost;
		synchronized (this) {
			lost = socket == s;
			if (lost) {
				socket = null;
				out = null;
			}
		}
		if (lost) {
			try {
				s.close();
			} catch (IOException e) {
			}
			final OnErrorListener listener = errorListener;
			if (listener != null) {
				onGLThread(new Runnable() {
					@Override
					public void run() {
						listener.reportError(CONNECTION_LOST);
					}
				});
			}
		}
	}

	private void handle(ISFSObject msg) {
		String what = msg.getUtfString("c");
		if (what.equals("login")) {
			if (msg.containsKey("data")) {
				ISFSObject params = SFSObject.newInstance();
				params.putUtfString("data", msg.getUtfString("data"));
				dispatch("login_error", params);
			}
			callBack(loginListener, msg.getBool("ok"));
		} else if (what.equals("join")) {
			callBack(joinListener, msg.getBool("ok"));
		} else if (what.equals("ext")) {
			dispatch(msg.getUtfString("cmd"), msg.getSFSObject("p"));
		} else if (what.equals("chat")) {
			final OnChatListener listener = chatListener;
			final String message = msg.getUtfString("m");
			final String sender = msg.getUtfString("s");
			if (listener != null) {
				onGLThread(new Runnable() {
					@Override
					public void run() {
						listener.response(message, sender);
					}
				});
			}
		}
	}

	private void dispatch(String cmd, ISFSObject params) {
		OnResponseDispatchListener listener = dispatchListener;
		if (listener != null) listener.dispatch(new SFSResponse(cmd, params));
	}

	private static void callBack(final OnResponseListener listener, final boolean success) {
		if (listener == null) return;
		onGLThread(new Runnable() {
			@Override
			public void run() {
				if (success) listener.success();
				else listener.error();
			}
		});
	}

	/** Runs r on the GL thread, or right here when there is no libGDX application (tests). */
	private static void onGLThread(Runnable r) {
		if (Gdx.app != null) Gdx.app.postRunnable(r);
		else r.run();
	}
}
