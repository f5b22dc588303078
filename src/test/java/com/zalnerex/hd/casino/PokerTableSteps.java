package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalnerex.hd.casino.states.games.PokerGameState;
import com.zalnerex.standin.PokerTable;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * What the Poker table's tests (one job a class, each from the program's start) share: ann at
 * Poker's table 1 (blinds 100/200, buy-in 1K to 10K), in seat 0 with the join board's middle
 * amount, 5500; the stand-in's bot in seat 1 checks or calls. ann deals first, so she is the small
 * blind and speaks first before the flop. A card is suit * 13 + rank, the ace rank 0; the deck
 * deals two cards to the bot, two to ann (the dealer), then the flop, turn and river.
 */
abstract class PokerTableSteps {
    static final long BUY_IN = 5500;

    Harness harness;
    PokerTable table;
    PokerGameState poker;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        table = (PokerTable) harness.server.tables.byRoom.get("g4_t1");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** From the start to table 1. */
    void enter() throws Exception {
        poker = harness.enterTable("ann", "secret", 4, PokerGameState.class);
    }

    /** Taps the seat's button and waits for the join board with its amount worked out. */
    void chooseSeat() throws Exception {
        harness.waitFor("the seats", () -> this.<Button[]>field("seatButtons")[0].isVisible());
        harness.tap(this.<Button[]>field("seatButtons")[0]);
        harness.waitFor("the join board", () -> this.<Long>field("_joinBoardCurrentMoney") == BUY_IN);
    }

    /** From the start to seat 0 with the buy-in, the match dealt from these cards first and the others in order. */
    void sit(int... first) throws Exception {
        stack(first);
        enter();
        chooseSeat();
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("the deal", () -> me() != null && this.<Entity[]>field("dealCards")[1] != null);
    }

    /** The next deal takes these cards first and the others in order. */
    void stack(int... first) {
        List<Integer> deck = new ArrayList<Integer>();
        for (int card : first) deck.add(card);
        for (int card = 0; card < 52; card++) {
            if (!deck.contains(card)) deck.add(card);
        }
        synchronized (harness.server) {
            table.stacked = deck;
        }
    }

    /** Waits for the button (or box) offered on the bar. */
    void waitOffered(final String name) throws Exception {
        harness.waitFor(name, () -> {
            Button button = field(name);
            return button.isVisible() && !button.isDisabled() && button.getY() == PokerGameState.HEIGHT_BUTTON_CONTROL;
        });
    }

    /** Waits for the button (or box) offered on the bar, then taps it. */
    void tapOnTurn(String name) throws Exception {
        waitOffered(name);
        harness.tap(name);
    }

    /** Opens the raise board, slides its slider to the fraction of its height, and gives the raise it shows. */
    long slideRaise(float fraction) throws Exception {
        tapOnTurn("_RaiseTextButton");
        final Table board = field("layerRaiseBoard");
        harness.waitFor("the raise board", () -> board.getTouchable() == Touchable.enabled && board.getScaleX() == 1
                && board.getActions().size == 0);
        final int before = field("valueCurrentRaise");
        slide(this.<Slider>field("_raiseBoardSlider"), fraction);
        harness.waitFor("the raise", () -> this.<Integer>field("valueCurrentRaise") != before);
        return this.<Integer>field("valueCurrentRaise");
    }

    /** A finger down and up on the slider, at the fraction of its length. */
    void slide(final Slider slider, final float fraction) throws Exception {
        final boolean vertical = Harness.get(slider, "vertical");
        harness.touch(slider, vertical ? 0.5f : fraction, vertical ? fraction : 0.5f);
    }

    /** The back key opens the table's options; taps the one with that text once it is open. */
    void option(final String text) throws Exception {
        harness.onGL(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
            return null;
        });
        final Table options = field("backOptionsTable");
        harness.waitFor("the options", () -> options.getScaleX() == 1 && options.getActions().size == 0);
        for (Actor child : options.getChildren()) {
            if (child instanceof TextButton && ((TextButton) child).getText().toString().equals(text)) harness.tap(child);
        }
    }

    /** The first button on the board (its OK). */
    Button okOn(Table board) {
        for (Actor child : board.getChildren()) {
            if (child instanceof Button && !(child instanceof TextButton)) return (Button) child;
        }
        return null;
    }

    PokerUserInfo me() throws Exception {
        return player(0);
    }

    PokerUserInfo player(int seat) throws Exception {
        Entity user = this.<Entity[]>field("users")[seat];
        return user == null ? null : user.getComponent(PokerUserInfo.class);
    }

    /** The card the screen shows in that slot of the array (dealCards, communityCards). */
    int card(String cards, int i) throws Exception {
        return this.<Entity[]>field(cards)[i].getComponent(PokerCardInfo.class).value;
    }

    /** Waits until the label's text holds the words. */
    void waitText(final String label, final String text) throws Exception {
        harness.waitFor(text, () -> {
            Label l = field(label);
            return l.isVisible() && l.getText().toString().contains(text);
        });
    }

    <T> T field(String name) throws Exception {
        return Harness.get(poker, name);
    }

    <T> T onGL(Callable<T> call) throws Exception {
        return harness.onGL(call);
    }
}
