package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.components.Dimension;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.states.games.BaCayGameState;
import com.zalnerex.hd.casino.systems.BacayCardHandlerSystem;
import com.zalnerex.standin.BaCayTable;

/**
 * What the Ba Cay table's tests (one job a class, each from the program's start) share: ann at
 * table 1 of game 3 (fee 100: bets 100 to 1000) in seat 0, the host and so the banker, the
 * stand-in's bot in seat 1, the steps a player takes there and the hands dealt.
 */
abstract class BaCayTableSteps {
    /** ann: two, three, four, 9 points. */
    static final List<Integer> ANN = hand(2, 3, 4);
    /** The bot: ace, ace, three, 5 points. */
    static final List<Integer> BOT = hand(1, 1, 3);

    Harness harness;
    BaCayTable standIn;
    BaCayGameState table;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        standIn = (BaCayTable) harness.server.tables.byRoom.get("g3_t1");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** From the start to table 1, seated in seat 0, the bot beside. */
    void sit() throws Exception {
        table = harness.enterTable("ann", "secret", 3, BaCayGameState.class);
        tapSeat(0);
        harness.waitFor("seat 0 and the bot", () -> this.<Integer>field("seat") == 0 && this.<Entity[]>field("users")[1] != null);
    }

    /** Taps the seat's "sit down" button once it shows. */
    void tapSeat(int seat) throws Exception {
        final Button button = this.<Button[]>field("selectSeatButton")[seat];
        harness.waitFor("seat button " + seat, () -> button.getStage() != null && button.isVisible());
        harness.tap(button);
    }

    /** Sits, stacks ann's and the bot's cards and starts as the banker; waits for the cards to lie in the pile. */
    void deal(List<Integer> ann, List<Integer> bot) throws Exception {
        sit();
        List<Integer> deck = new ArrayList<Integer>(ann);
        deck.addAll(bot);
        for (int c = 0; c < 52; c++) if (!deck.contains(c)) deck.add(c);
        synchronized (harness.server) {
            standIn.stacked = deck;
        }
        startHand();
    }

    /** The host's start; waits for the own three cards to lie still in the pile. */
    void startHand() throws Exception {
        tapWhenOn("startButton");
        harness.waitFor("the deal", () -> {
            List<Entity> cards = Harness.get(field("cardHandlerSystem"), "sortedEntities");
            if (cards.size() != 3) return false;
            for (Entity e : cards) {
                if (!inPile(e) || e.getComponent(Easing.class).changes[0] != 0 || e.getComponent(Easing.class).changes[1] != 0) return false;
            }
            return true;
        });
    }

    /** Where the own cards are dealt (360, 260). */
    static boolean inPile(Entity card) {
        Position p = card.getComponent(Position.class);
        return Math.abs(p.x - 360) < 0.5f && Math.abs(p.y - 260) < 0.5f;
    }

    /** "Mở bài" once it is on. */
    void showByButton() throws Exception {
        harness.waitFor("Mở bài", () -> visible("mobaiButton") && this.<Actor>field("mobaiButton").getColor().a == 1);
        harness.tap("mobaiButton");
    }

    /** A finger drags the top card of the pile aside, as a player peels the cards apart. */
    void peel() throws Exception {
        final BacayCardHandlerSystem system = field("cardHandlerSystem");
        harness.onGL(() -> {
            List<Entity> cards = Harness.get(system, "sortedEntities");
            for (Entity e : cards) {
                if (!inPile(e)) continue;
                Position p = e.getComponent(Position.class);
                Dimension d = e.getComponent(Dimension.class);
                int[] a = screen(p.x + d.width / 2, p.y + d.height / 2);
                int[] b = screen(p.x + d.width / 2 + 150, p.y + d.height / 2);
                Gdx.input.getInputProcessor().touchDown(a[0], a[1], 0, Input.Buttons.LEFT);
                Gdx.input.getInputProcessor().touchDragged((a[0] + b[0]) / 2, a[1], 0);
                Gdx.input.getInputProcessor().touchDragged(b[0], b[1], 0);
                Gdx.input.getInputProcessor().touchUp(b[0], b[1], 0, Input.Buttons.LEFT);
                break;
            }
            return null;
        });
    }

    private int[] screen(float x, float y) {
        Rectangle viewport = harness.casino.getViewPort();
        Vector3 p = harness.casino.getCamera().project(new Vector3(x, y, 0), viewport.x, viewport.y, viewport.width,
                viewport.height);
        return new int[] { Math.round(p.x), Gdx.graphics.getHeight() - 1 - Math.round(p.y) };
    }

    /** A finger down and up on the vertical slider, at the fraction of its height. */
    void slide(final Slider slider, final float fraction) throws Exception {
        harness.touch(slider, 0.5f, fraction);
    }

    /** The back key opens the table's options. */
    void openOptions() throws Exception {
        harness.backKey();
        harness.waitFor("the options", () -> this.<Actor>field("backOptionsTable").getScaleX() == 1);
    }

    /** Waits for the table's button to be shown, then taps it. */
    void tapWhenOn(final String name) throws Exception {
        harness.waitFor(name, () -> visible(name));
        harness.tap(name);
    }

    // ---- what the table shows and the stand-in holds

    <T> T field(String name) throws Exception {
        return Harness.get(table, name);
    }

    boolean visible(String name) throws Exception {
        return this.<Actor>field(name).isVisible();
    }

    String text(String label) throws Exception {
        return this.<Label>field(label).getText().toString();
    }

    /** The points badge at a view slot ("" while none was shown there). */
    String badge(int slot) throws Exception {
        Table badge = this.<Table[]>field("pointTable")[slot];
        return badge == null ? "" : ((Label) badge.getChildren().get(0)).getText().toString();
    }

    /** The money label beside a view slot's chips. */
    String betLabel(int slot) throws Exception {
        return this.<Label[]>field("labelTextMoney")[slot].getText().toString();
    }

    long money(String user) {
        synchronized (harness.server) {
            return harness.server.users.get(user).money;
        }
    }

    /** Cards of the ranks (ace 1 to nine 9), of suits 0, 1, 2... in turn: card = suit * 13 + rank - 1. */
    static List<Integer> hand(int... ranks) {
        List<Integer> cards = new ArrayList<Integer>();
        for (int i = 0; i < ranks.length; i++) cards.add(i * 13 + ranks[i] - 1);
        return cards;
    }
}
