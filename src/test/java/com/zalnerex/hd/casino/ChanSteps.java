package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.states.games.ChanGameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.systems.ChanTouchedCardHandlerSystem;

/**
 * The steps the Chan table tests share, each as a player takes it from the program's start: the
 * table, the bottom seat (the stand-in's bot sits next to it), the start as host, the nọc, the
 * cards in hand and the control buttons.
 */
public abstract class ChanSteps {
    /**
     * A dealer's hand: a single 1, then 5 (a cạ with the nọc's first card, 4) and nine chắn (faces
     * 10-18); the bot's holds faces 7-24 and 32, nothing of the numbers 9 and 8.
     */
    static final int[] DEALER = { 1, 5, 35, 60, 36, 61, 37, 62, 38, 63, 39, 64, 40, 65, 41, 66, 42, 67, 43, 68 };
    static final int[] BOT = { 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 32 };

    protected Harness harness;
    protected ChanGameState table;
    /** The table the host's steps play at: 1, or 2 (with the chicken). */
    protected int title = 1;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** Logs in, chooses Chan and enters its table with that number. */
    protected ChanGameState enter(int title) throws Exception {
        harness.login("ann", "secret");
        harness.chooseGame(9);
        harness.tapTable(title);
        table = harness.waitForState(ChanGameState.class);
        return table;
    }

    /** Enters the table with that number and sits at the bottom; waits for the bot beside. */
    protected void sit(int title) throws Exception {
        enter(title);
        tapShown("seat6h");
        waitFor("ann and the bot seated", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Entity[] users = Harness.get(table, "users");
                return (Integer) Harness.get(table, "seat") == 0 && users[0] != null && users[1] != null;
            }
        });
    }

    /** Seated, starts the hand as host; ann picks the nọc. */
    protected void startAsHost() throws Exception {
        sit(title);
        tapShown("startButton");
        waitFor("the nọc to pick", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return text("labelNotification").equals("Mời bốc nọc ...");
            }
        });
    }

    /** Picks a pile of the nọc and then another; the cards are dealt (20 to ann, the dealer). */
    protected void pickNoc() throws Exception {
        pickNoc(1);
    }

    /** As pickNoc, with that pile of the second row. */
    protected void pickNoc(int second) throws Exception {
        startAsHost();
        pick(second);
    }

    /** Picks a pile of the nọc and then that pile of the second row; the cards are dealt. */
    protected void pick(int second) throws Exception {
        Image[] heads = Harness.get(table, "heads");
        tapShown(heads[2]);
        Image[] after = Harness.get(table, "headsAfterClick");
        tapShown(after[second]);
        waitFor("20 cards in hand", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return hand().size() == 20;
            }
        });
    }

    /** The deck the next hand of the table deals: the dealer's 20, the bot's 19, the nọc, the rest. */
    protected void stack(int[] dealer, int[] bot, int... noc) {
        List<Integer> deck = new ArrayList<Integer>();
        for (int v : dealer) deck.add(v);
        for (int v : bot) deck.add(v);
        for (int v : noc) deck.add(v);
        for (int v = 0; v < 100; v++) {
            if (!deck.contains(v)) deck.add(v);
        }
        harness.server.tables.byRoom.get("g9_t" + title).stacked = deck;
    }

    /**
     * With the deck stacked as DEALER, BOT, 4: ann discards 1, eats the 4 the bot passes with 5,
     * declares ù and Xuông.
     */
    protected void winWithXuong() throws Exception {
        select(1);
        control("danhButton");
        waitFor("the bot to pass 4", () -> cards("baiDanh2").size() == 1 && up("anButton"));
        select(5);
        control("anButton");
        control("uButton");
        waitFor("the bets", () -> up("xuongcuocButton"));
        TextButton[] bets = Harness.get(table, "cuocxuong");
        harness.tap(bets[0]);
        harness.tap((Actor) Harness.get(table, "xuongcuocButton"));
    }

    /** The cards in ann's hand. */
    protected List<Integer> hand() throws Exception {
        ChanTouchedCardHandlerSystem cards = Harness.get(table, "cardHandleSystem");
        return cards.getListCards();
    }

    /**
     * Selects the card in hand (ann sits in seat 0): a finger's tap, through the screen's input, near
     * the far end of the card in the fan (the hand takes no tap while it moves, so it taps again
     * until the card is up).
     */
    protected void select(final int value) throws Exception {
        // ann's avatar slides to its place at the deal; a tap on it would open ann's profile
        waitFor("ann in place", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Entity[] users = Harness.get(table, "users");
                return users[0].getComponent(ChanPosition.class).x < 3;
            }
        });
        waitFor("card " + value + " selected", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ChanTouchedCardHandlerSystem cards = Harness.get(table, "cardHandleSystem");
                if (cards.getSelectedCards() == value) return true;
                Map<Integer, Entity> byValue = Harness.get(table, "cardByValue");
                ChanPosition p = byValue.get(value).getComponent(ChanPosition.class);
                ChanCard c = byValue.get(value).getComponent(ChanCard.class);
                // the card turns round the middle of its lower edge
                double a = Math.toRadians(c.rotation);
                float d = 0.8f * 228 * c.scale;
                Vector3 point = new Vector3(p.x + 28.5f + d * (float) Math.sin(a), p.y + 228 - d * (float) Math.cos(a), 0);
                Rectangle view = harness.casino.getViewPort();
                harness.casino.getCamera().project(point, view.x, view.y, view.width, view.height);
                int x = Math.round(point.x);
                int y = Gdx.graphics.getHeight() - 1 - Math.round(point.y);
                Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
                Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
                return false;
            }
        });
    }

    /** The back key, pressed and let go, through the table's input: the options open. */
    protected void backKey() throws Exception {
        harness.onGL(new Callable<Void>() {
            public Void call() {
                Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
                Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
                return null;
            }
        });
    }

    /** Taps a control button (Đánh bài, Ăn bài, Bốc bài...) once it is shown at the top. */
    protected void control(String field) throws Exception {
        final Actor button = Harness.get(table, field);
        waitFor(field + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return button.getY() == 432;
            }
        });
        harness.tap(button);
    }

    /** Whether the control button is shown (read on the GL thread). */
    protected boolean up(String field) throws Exception {
        return ((Actor) Harness.get(table, field)).getY() == 432;
    }

    protected void tapShown(String field) throws Exception {
        tapShown((Actor) Harness.get(table, field));
    }

    protected void tapShown(final Actor actor) throws Exception {
        waitFor("shown", new Callable<Boolean>() {
            public Boolean call() {
                return actor.isVisible() && actor.getStage() != null;
            }
        });
        harness.tap(actor);
    }

    /** The text of the table's label in that field (read on the GL thread). */
    protected String text(String field) throws Exception {
        return ((Label) Harness.get(table, field)).getText().toString();
    }

    /** Waits for the toast with that text. */
    protected void toast(final String message) throws Exception {
        waitFor("toast " + message, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return text("label").equals(message);
            }
        });
    }

    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        harness.waitFor(what, condition);
    }

    /** The cards the table lists for a seat: baiDanh1.. discarded, baiAn1.. eaten (read on the GL thread). */
    protected List<Integer> cards(String field) throws Exception {
        return Harness.get(table, field);
    }
}
