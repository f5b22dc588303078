package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.states.games.TalaGameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.standin.TalaTable;

/**
 * What the Tala table's tests (one job a class, each from the program's start) share: ann at
 * Tala's table 1 with the stand-in's bot, the steps a player takes there and the decks dealt. A
 * card is suit * 13 + rank, the ace rank 0.
 */
abstract class TalaTableSteps {
    /**
     * ann (first, 10 cards): K♠ K♥ A♠ 3♠ 5♠ 7♠ 9♠ 3♥ 5♥ 7♥, no meld; the bot: 2♦ 4♦ 6♦ 8♦ 10♦ 2♣
     * 4♣ 6♣ K♦, none either. The bot draws 8♣ and discards its highest, K♦, which makes three
     * kings with ann's two; ann's draw would be J♥.
     */
    static final int[] KINGS = { 12, 25, 0, 2, 4, 6, 8, 15, 17, 19, 27, 29, 31, 33, 35, 40, 42, 44, 38, 46, 23 };
    /**
     * ann: 5♠ 6♠ 7♠ (a run) and 2♥ 4♥ 9♣ J♦ K♥ Q♣ 10♥; the bot: A♦ A♣ A♥ and 3♦ 3♣ 3♥ (two sets)
     * and 5♦ 7♦ 5♣. They draw in turn 9♠, 2♣, 10♠, 4♣, J♠, 6♦, Q♠: the bot discards each of its
     * draws, ann discards K♥ Q♣ J♦ 9♣, and neither can eat.
     */
    static final int[] RUN = { 4, 5, 6, 14, 16, 47, 36, 25, 50, 22, 26, 28, 30, 32, 39, 41, 43, 13, 15, 8, 40, 9, 42, 10,
            31, 11 };
    /** What ann discards, turn by turn, from RUN. */
    static final int[] RUN_DISCARDS = { 25, 50, 36, 47 };

    Harness harness;
    TalaTable table;
    TalaGameState tala;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        table = (TalaTable) harness.server.tables.byRoom.get("g0_t1");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** From the start to table 1, seated at the bottom; the bot sits beside. */
    void sit() throws Exception {
        tala = harness.enterTable("ann", "secret", 0, TalaGameState.class);
        harness.tap("seat6h");
        harness.waitFor("the bot beside", () -> this.<Entity[]>field("users")[1] != null);
    }

    /** The host's start, the hand dealt from these cards first and the others in order. */
    void start(int... first) throws Exception {
        List<Integer> deck = new ArrayList<Integer>();
        for (int card : first) deck.add(card);
        for (int card = 0; card < 52; card++) {
            if (!deck.contains(card)) deck.add(card);
        }
        synchronized (harness.server) {
            table.stacked = deck;
        }
        tapWhenOn("startButton");
        harness.waitFor("the deal", () -> !cards().isEmpty());
    }

    /** Taps the card, then "Đánh bài". */
    void discard(int card) throws Exception {
        tapCard(card);
        tapWhenOn("danhTextButton");
    }

    /** A finger's tap on the card of that value in ann's hand. */
    void tapCard(int value) throws Exception {
        harness.tapCard(this.<TouchedCardHandlerSystem>field("cardHandlerSystem"), value);
    }

    /** ann's turns on RUN to her fourth discard, drawing on each but the first. */
    void playRun() throws Exception {
        for (int card : RUN_DISCARDS) {
            if (card != RUN_DISCARDS[0]) {
                tapWhenOn("bocTextButton2");
            }
            discard(card);
        }
        waitToast("Hãy chọn và hạ phỏm");
    }

    /** Waits for the button shown and on, then taps it. */
    void tapWhenOn(final String name) throws Exception {
        harness.waitFor(name, () -> {
            Button button = field(name);
            return button.isVisible() && !button.isDisabled();
        });
        harness.tap(name);
    }

    void waitToast(final String text) throws Exception {
        harness.waitFor(text, () -> text(this.<Label>field("label")).equals(text));
    }

    /** The cards in ann's hand, as the screen holds them. */
    List<Integer> cards() throws Exception {
        return field("playerCards");
    }

    String name(int seat) throws Exception {
        return this.<Entity[]>field("users")[seat].getComponent(User.class).name;
    }

    <T> T field(String name) throws Exception {
        return Harness.get(tala, name);
    }

    static String text(Label label) {
        return label.getText().toString();
    }

    <T> T onGL(Callable<T> call) throws Exception {
        return harness.onGL(call);
    }
}
