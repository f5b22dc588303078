/*
 * Runs a second client beside the program on a connector of its own: the constructor connects,
 * logs in to the game zone and joins a room, awaiting each step. Every reply or push dispatched to
 * it lands in replies, and every chat line in chat. waitFor polls replies for a command name;
 * close disconnects.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;

/**
 * Another player, on a connection of its own through the project's connector (as a second client
 * is): logged in with an account the stand-in holds and in a room; keeps what reaches it.
 */
class OtherPlayer {
    /**
     * Synchronized lists, since the connector's listeners add to them while the test's thread
     * reads them.
     */
    final SFSConnector connector = new SFSConnector();
    final List<SFSResponse> replies = Collections.synchronizedList(new ArrayList<SFSResponse>());
    /** "sender: message" for each chat message. */
    final List<String> chat = Collections.synchronizedList(new ArrayList<String>());

    OtherPlayer(int port, String name, String password, String room) throws Exception {
        connector.registerResponseDispatchListener(new SFSConnector.OnResponseDispatchListener() {
            public void dispatch(SFSResponse response) {
                replies.add(response);
            }
        });
        connector.registerChatListener(new SFSConnector.OnChatListener() {
            public void response(String message, String sender) {
                chat.add(sender + ": " + message);
            }
        });
        // One listener serves all three steps: ok holds the outcome of the latest one, and the
        // one-slot array lets the anonymous class count down whichever latch is current.
        final boolean[] ok = new boolean[1];
        final CountDownLatch[] done = new CountDownLatch[1];
        SFSConnector.OnResponseListener listener = new SFSConnector.OnResponseListener() {
            public void success() {
                ok[0] = true;
                done[0].countDown();
            }

            public void error() {
                ok[0] = false;
                done[0].countDown();
            }
        };
        // Each latch is made before its call, so a callback that comes at once still finds it.
        done[0] = new CountDownLatch(1);
        connector.connect("127.0.0.1", port, listener);
        // A 20-second timeout or an error() both fail, with the step named in the message.
        assertTrue(name + " connects", done[0].await(20, TimeUnit.SECONDS) && ok[0]);
        ISFSObject params = new SFSObject();
        params.putInt("type", 0);
        done[0] = new CountDownLatch(1);
        connector.login(name, password, params, Config.ZONE_GAME, listener);
        assertTrue(name + " logs in", done[0].await(20, TimeUnit.SECONDS) && ok[0]);
        done[0] = new CountDownLatch(1);
        connector.joinRoom(room, "", null, false, listener);
        assertTrue(name + " joins " + room, done[0].await(20, TimeUnit.SECONDS) && ok[0]);
    }

    /** Waits for the first reply or push of that name. */
    ISFSObject waitFor(String cmd) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Iterating a synchronized list needs its lock held, or an add from the listener could
            // break the loop.
            synchronized (replies) {
                for (SFSResponse r : replies) {
                    // The earliest match is returned but not removed, so asking again for the same
                    // command gives the same params.
                    if (r.cmd.equals(cmd)) return r.params;
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the null below is never returned.
        fail("no " + cmd + " reached the other player");
        return null;
    }

    void close() {
        connector.disconnect();
    }
}
