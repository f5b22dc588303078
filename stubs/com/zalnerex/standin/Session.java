// Part of the plain stand-in for the game server (see StandInServer): one connected client.
package com.zalnerex.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Session implements Runnable {
	private final StandInServer server;
	private final Socket socket;
	private final Writer out;
	/** null while logged out, and for a guest (logged in with an empty name). */
	public StandInServer.User user;
	public boolean loggedIn;
	public StandInServer.Room room;

	Session(StandInServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	/** A reply or push the client's screens read: cmd is the bare name ("register"). */
	public void reply(String cmd, ISFSObject params) {
		ISFSObject msg = StandInServer.message("ext");
		msg.putUtfString("cmd", cmd);
		msg.putSFSObject("p", params);
		send(msg);
	}

	synchronized void send(ISFSObject msg) {
		try {
			out.write(msg.toText());
			out.write('\n');
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				server.handle(this, SFSObject.newFromText(line));
			}
		} catch (IOException e) {
		} finally {
			close();
			server.closed(this);
		}
	}
}
