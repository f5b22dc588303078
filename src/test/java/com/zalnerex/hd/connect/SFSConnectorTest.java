/*
 * Exercises SFSConnector against a StandInServer started for each test, with users ann and bob and
 * one room, table 1, guarded by a password. Events turns every connector callback into a string on
 * a blocking queue, and each test polls that queue in order, so an expected event that never
 * arrives shows up as null after five seconds. Each test connects and waits for success before
 * logging in, and logs in before joining rooms or chatting.
 */
package com.zalnerex.hd.connect;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.standin.StandInServer;

/** SFSConnector against the stand-in server on a free loopback port. */
public class SFSConnectorTest {
	/** What the connector told, in order: "success", "error", "reply <cmd>", "chat <sender>: <message>". */
	private static class Events implements SFSConnector.OnResponseListener, SFSConnector.OnChatListener,
			SFSConnector.OnResponseDispatchListener {
		/**
		 * A blocking queue lets callbacks add events from any thread while the test thread waits
		 * in poll.
		 */
		final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		/**
		 * Kept so a test can read the body of the latest reply after its event arrives.
		 */
		ISFSObject lastReply;

		public void success() {
			queue.add("success");
		}

		public void error() {
			queue.add("error");
		}

		public void response(String message, String sender) {
			queue.add("chat " + sender + ": " + message);
		}

		public void dispatch(SFSResponse response) {
			lastReply = response.params;
			queue.add("reply " + response.cmd);
		}

		/**
		 * Returns null on timeout, which then fails the assertEquals that follows.
		 */
		String next() throws InterruptedException {
			return queue.poll(5, TimeUnit.SECONDS);
		}
	}

	private StandInServer server;
	private SFSConnector ann;
	private SFSConnector bob;
	private final Events annEvents = new Events();
	private final Events bobEvents = new Events();

	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free port, read back later through getPort.
		server = new StandInServer(0);
		server.start();
		server.addUser("ann", "secret1");
		server.addUser("bob", "secret2");
		server.addRoom("table 1", "abc");
		ann = connector(annEvents);
		bob = connector(bobEvents);
	}

	@After
	public void stopServer() throws Exception {
		ann.disconnect();
		bob.disconnect();
		server.stop();
	}

	private static SFSConnector connector(Events events) {
		SFSConnector connector = new SFSConnector();
		// Replies and chat go to the listeners registered here, while connect, login and join
		// report to the listener passed with each call.
		connector.registerResponseDispatchListener(events);
		connector.registerChatListener(events);
		return connector;
	}

	/** The login screen's params for a login with name and password. */
	private static ISFSObject loginParams(String password) {
		ISFSObject params = SFSObject.newInstance();
		params.putUtfString("password", password);
		params.putInt("type", 0);
		params.putInt("partner_id", 1);
		params.putUtfString("ref_code", "0");
		params.putUtfString("imei", "test");
		params.putUtfString("version_code", "15/10/2015");
		return params;
	}

	private void connectAndLogin(SFSConnector connector, Events events, String user, String password) throws Exception {
		// Each step is awaited before the next, so login is only sent over an open connection.
		connector.connect("127.0.0.1", server.getPort(), events);
		assertEquals("success", events.next());
		connector.login(user, password, loginParams(password), Config.ZONE_GAME, events);
		assertEquals("success", events.next());
	}

	@Test
	public void connects() throws Exception {
		ann.connect("127.0.0.1", server.getPort(), annEvents);
		assertEquals("success", annEvents.next());
	}

	@Test
	public void logsInAndIsRefusedAWrongPassword() throws Exception {
		connectAndLogin(ann, annEvents, "ann", "secret1");
		// The connection stays open after logout, so a second login follows without connecting
		// again.
		ann.logout();
		ann.login("ann", "wrong", loginParams("wrong"), Config.ZONE_GAME, annEvents);
		// A refused login brings the login_error reply first and the error callback second.
		assertEquals("reply login_error", annEvents.next());
		assertEquals("error", annEvents.next());
		// Read as the login screen reads it.
		String data = annEvents.lastReply.getUtfString("data");
		@SuppressWarnings("unchecked")
		ObjectMap<String, Object> error = new Json().fromJson(ObjectMap.class, data.substring(data.indexOf("<<") + 2, data.indexOf(">>")));
		// libGDX Json reads an untyped number as a Float, hence the cast and 2f.
		assertEquals(2f, (Float) error.get("ec"), 0);
		assertEquals("Sai mật khẩu!", error.get("em"));
	}

	@Test
	public void joinsRoomsWithTheirPassword() throws Exception {
		connectAndLogin(ann, annEvents, "ann", "secret1");
		// The lobby takes an empty password; table 1 refuses it and accepts abc.
		ann.joinRoom(StandInServer.LOBBY, "", null, false, annEvents);
		assertEquals("success", annEvents.next());
		ann.joinRoom("table 1", "", null, false, annEvents);
		assertEquals("error", annEvents.next());
		ann.joinRoom("table 1", "abc", null, false, annEvents);
		assertEquals("success", annEvents.next());
	}

	@Test
	public void chatReachesEveryoneInTheRoom() throws Exception {
		connectAndLogin(ann, annEvents, "ann", "secret1");
		connectAndLogin(bob, bobEvents, "bob", "secret2");
		ann.joinRoom("table 1", "abc", null, false, annEvents);
		assertEquals("success", annEvents.next());
		bob.joinRoom("table 1", "abc", null, false, bobEvents);
		assertEquals("success", bobEvents.next());
		// Ann is the sender name both listeners echo; the message reaches bob and comes back to
		// ann too.
		ann.sendChatMessage("xin chào", "Ann");
		// Each connector has its own queue, so the order between bob's and ann's events is not
		// checked.
		assertEquals("chat Ann: xin chào", bobEvents.next());
		assertEquals("chat Ann: xin chào", annEvents.next());
	}
}
