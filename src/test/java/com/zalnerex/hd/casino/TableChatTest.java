/*
 * Tests table chat between ann, driven through the client by TldlTableSteps, and bob, a second
 * connection to room g2_t1 opened with OtherPlayer. A whitespace-only message is tried first. The
 * real message must then show as ann's bubble and be bob's first chat entry. Bob's reply must show
 * as his bubble.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.objects.Message;

/**
 * Chat at a table (shown on TLDL): what ann sends reaches everyone in the room and shows as her
 * bubble; an empty message is not sent; bob's message shows as his.
 */
public class TableChatTest {
    private TldlTableSteps steps;
    private OtherPlayer bob;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
        steps.harness.server.addUser("bob", "secret");
        bob = new OtherPlayer(steps.harness.server.getPort(), "bob", "secret", "g2_t1");
    }

    @After
    public void stop() throws Exception {
        // Bob is closed before the harness that runs the server he is connected to.
        bob.close();
        steps.close();
    }

    @Test
    public void chatsWithTheRoom() throws Exception {
        steps.harness.tap("chatButton");
        TextField field = Harness.get(steps.table, "chatField");
        // If these three spaces were sent, they would be bob's first chat entry and the check on
        // bob.chat.get(0) would fail.
        steps.harness.type(field, "   ");
        steps.tapOn("chatBoard", "sendButton");
        steps.harness.type(field, "xin chào");
        steps.harness.tap("sendButton");
        waitBubble("ann", "xin chào");
        steps.harness.waitFor("bob reads it", new Callable<Boolean>() {
            public Boolean call() {
                return !bob.chat.isEmpty();
            }
        });
        assertEquals("ann: xin chào", bob.chat.get(0));
        bob.connector.sendChatMessage("chào ann", "bob");
        waitBubble("bob", "chào ann");
    }

    private void waitBubble(final String sender, final String content) throws Exception {
        steps.harness.waitFor(sender + "'s bubble", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Searches both messageQueue and messages for an exact sender and content match. A
                // match in either list ends the wait.
                for (String list : new String[] { "messageQueue", "messages" }) {
                    for (Message m : (List<Message>) Harness.get(steps.table, list)) {
                        if (m.sender.equals(sender) && m.content.equals(content)) return true;
                    }
                }
                return false;
            }
        });
    }
}
