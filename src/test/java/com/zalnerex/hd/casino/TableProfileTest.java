/*
 * Taps the centre of the bot's avatar, the Bound rectangle of users[1], to open its profile, then
 * checks the name and money labels. The expected money text is the server's value formatted with
 * the default-locale NumberFormat plus Config.SUFFIX_MONEY_SHOW. Adding the bot as a friend is
 * checked on the server through Table.FRIENDS, looked up by ann's user record.
 */
package com.zalnerex.hd.casino;

import java.text.NumberFormat;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.standin.Table;

/**
 * Another player's profile at a table (shown on TLDL): tapping the bot's avatar opens its profile
 * with its statistics; "add friend" makes it ann's friend.
 */
public class TableProfileTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void showsAPlayersProfileAndAddsAFriend() throws Exception {
        steps.sit();
        Entity bot = ((Entity[]) Harness.get(steps.table, "users"))[1];
        Rectangle avatar = bot.getComponent(Bound.class).value;
        // Touching the middle of the rectangle keeps the touch inside the avatar whatever its
        // size. For example, x 100 and width 80 give 140.
        steps.harness.touch(avatar.x + avatar.width / 2, avatar.y + avatar.height / 2);
        steps.waitShown("infoBoard");
        steps.harness.waitForLabel(steps.table, "nameLabel", "Bot");
        long money = steps.harness.server.users.get("Bot").money;
        steps.harness.waitForLabel(steps.table, "moneyInfoLabel", NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
        steps.harness.tap("addFriendButton");
        steps.harness.waitFor("the bot a friend of ann", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (steps.harness.server) {
                    // A missing set counts as no friends yet, so the wait keeps polling instead of
                    // throwing.
                    Set<String> friends = Table.FRIENDS.get(steps.harness.server.users.get("ann"));
                    return friends != null && friends.contains("Bot");
                }
            }
        });
    }
}
