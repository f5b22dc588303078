package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.games.MaubinhGameState;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.standin.MaubinhTable;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;

/**
 * What the Mau Binh table's tests (one job a class, each from the program's start) share: ann at
 * table 1 of game 8 in the bottom seat (0), the stand-in's bot in the next (1), the steps a player
 * takes there and the hands dealt. No aces are dealt in the stacked hands.
 */
abstract class MaubinhTableSteps {
    /** ann: four nines and an eight, a straight from three to seven, three twos. */
    static final String ANN = "9h 9d 9c 9s 8h 3c 4d 5s 6h 7c 2h 2d 2c";
    /** The bot: queens full of kings, a straight from four to eight, a pair of jacks. */
    static final String BOT = "Qh Qd Qc Kh Ks Jh Jd Tc 4c 5h 6d 7s 8d";

    Harness harness;
    MaubinhTable standIn;
    MaubinhGameState table;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        standIn = (MaubinhTable) harness.server.tables.byRoom.get("g8_t1");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** From the start to table 1, seated at the bottom. */
    void sit() throws Exception {
        table = harness.enterTable("ann", "secret", 8, MaubinhGameState.class);
        tapWhenOn("seat6h");
        harness.waitFor("seat 0", () -> this.<Integer>field("seat") == 0);
    }

    /** Sits, stacks ann's and the bot's cards (null: a shuffled deck) and starts the hand. */
    void deal(String ann, String bot) throws Exception {
        sit();
        if (ann != null) {
            List<Integer> deck = new ArrayList<Integer>();
            deck.addAll(cards(ann));
            deck.addAll(cards(bot));
            for (int c = 0; c < 52; c++) if (!deck.contains(c)) deck.add(c);
            synchronized (harness.server) {
                standIn.stacked = deck;
            }
        }
        startHand();
    }

    /** The host's start; waits for the 13 cards to lie in their slots. */
    void startHand() throws Exception {
        tapWhenOn("startButton");
        final MaubinhTouchedCardHandlerSystem hand = field("cardHandleSystem");
        harness.waitFor("the deal", () -> {
            if (hand.sortedEntities.size() != 13) return false;
            for (int i = 0; i < 13; i++) {
                MaubinhPosition p = hand.sortedEntities.get(i).getComponent(MaubinhPosition.class);
                if (Math.abs(p.x - hand.positionXCards[i]) > 0.5f || Math.abs(p.y - hand.positionYCards[i]) > 0.5f) return false;
            }
            return true;
        });
    }

    /** A finger from the card in one slot onto the card in another, through the table's input. */
    void drag(final int from, final int to) throws Exception {
        final MaubinhTouchedCardHandlerSystem hand = field("cardHandleSystem");
        harness.onGL(() -> {
            int[] a = screen(hand.positionXCards[from] + 30, hand.positionYCards[from] + 40);
            int[] b = screen(hand.positionXCards[to] + 30, hand.positionYCards[to] + 40);
            assertTrue(Gdx.input.getInputProcessor().touchDown(a[0], a[1], 0, Input.Buttons.LEFT));
            Gdx.input.getInputProcessor().touchDragged((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, 0);
            Gdx.input.getInputProcessor().touchDragged(b[0], b[1], 0);
            Gdx.input.getInputProcessor().touchUp(b[0], b[1], 0, Input.Buttons.LEFT);
            return null;
        });
    }

    private int[] screen(float x, float y) {
        Rectangle viewport = harness.casino.getViewPort();
        Vector3 p = harness.casino.getCamera().project(new Vector3(x, y, 0), viewport.x, viewport.y, viewport.width,
                viewport.height);
        return new int[] { Math.round(p.x), Gdx.graphics.getHeight() - 1 - Math.round(p.y) };
    }

    /** The back key opens the table's options. */
    void openOptions() throws Exception {
        harness.onGL(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
            return null;
        });
        harness.waitFor("the options", () -> this.<Actor>field("backOptionsTable").getScaleX() == 1);
    }

    /** Waits for the table's button (or actor) to be shown and on, then taps it. */
    void tapWhenOn(final String name) throws Exception {
        harness.waitFor(name, () -> visible(name) && !(field(name) instanceof Button && this.<Button>field(name).isDisabled()));
        harness.tap(name);
    }

    /** Another player on a connection of its own, logged in and in the room. */
    SFSConnector player(String name, String room) throws Exception {
        SFSConnector connector = new SFSConnector();
        final CountDownLatch[] done = { new CountDownLatch(1) };
        SFSConnector.OnResponseListener listener = new SFSConnector.OnResponseListener() {
            public void success() {
                done[0].countDown();
            }

            public void error() {
            }
        };
        connector.connect("127.0.0.1", harness.server.getPort(), listener);
        assertTrue(done[0].await(20, TimeUnit.SECONDS));
        done[0] = new CountDownLatch(1);
        ISFSObject params = new SFSObject();
        params.putInt("type", 0);
        connector.login(name, "secret", params, Config.ZONE_GAME, listener);
        assertTrue(done[0].await(20, TimeUnit.SECONDS));
        done[0] = new CountDownLatch(1);
        connector.joinRoom(room, "", null, false, listener);
        assertTrue(done[0].await(20, TimeUnit.SECONDS));
        return connector;
    }

    // ---- what the table shows and the stand-in holds

    <T> T field(String name) throws Exception {
        return Harness.get(table, name);
    }

    /** The cards being arranged, slot by slot: back 0-4, middle 5-9, front 10-12 (on the GL thread). */
    List<Integer> hand() throws Exception {
        return this.<MaubinhTouchedCardHandlerSystem>field("cardHandleSystem").getListCards();
    }

    /** hand(), from the test's thread. */
    List<Integer> handNow() throws Exception {
        return harness.onGL(() -> hand());
    }

    /** The hand the stand-in holds for the seat, as it was last sent. */
    List<Integer> standInHand(int seat) throws Exception {
        synchronized (harness.server) {
            int[][] hands = Harness.get(standIn, "hands");
            List<Integer> hand = new ArrayList<Integer>();
            if (hands[seat] != null) for (int c : hands[seat]) hand.add(c);
            return hand;
        }
    }

    long money(String user) {
        synchronized (harness.server) {
            return harness.server.users.get(user).money;
        }
    }

    boolean visible(String name) throws Exception {
        return this.<Actor>field(name).isVisible();
    }

    String text(String label) throws Exception {
        return this.<Label>field(label).getText().toString().replaceAll("\\s+", " ").trim();
    }

    User.Action action(int seat) throws Exception {
        Entity user = this.<Entity[]>field("users")[seat];
        return user == null ? null : user.getComponent(User.class).action;
    }

    /** Whether the seat's group of animations shows the named one. */
    boolean animation(String group, String name) throws Exception {
        World world = field("world");
        for (Entity e : world.getManager(GroupManager.class).getEntities(group)) {
            PokerAnimation animation = e.getComponent(PokerAnimation.class);
            if (animation != null && animation.name.equals(name)) return true;
        }
        return false;
    }

    /** "9h Td": faces 2..A, suits h d c s are 0..3, card = suit * 13 + (rank + 1) % 13. */
    static List<Integer> cards(String s) {
        List<Integer> cards = new ArrayList<Integer>();
        for (String name : s.split(" ")) {
            cards.add("hdcs".indexOf(name.charAt(1)) * 13 + ("23456789TJQKA".indexOf(name.charAt(0)) + 1) % 13);
        }
        return cards;
    }

    static List<Integer> sorted(String s) {
        return sorted(cards(s));
    }

    static List<Integer> sorted(List<Integer> cards) {
        List<Integer> list = new ArrayList<Integer>(cards);
        Collections.sort(list);
        return list;
    }
}
