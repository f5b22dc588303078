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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.states.games.XitoGameState;
import com.zalnerex.standin.XitoTable;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * What the Xito table's tests (one job a class, each from the program's start) share: ann at
 * Xito's table 1 (ante 100, buy-in 1K to 10K), in seat 0 with the join board's middle amount,
 * 5500; the stand-in's bot in seat 1 shows its higher card and checks or calls. A card is suit *
 * 13 + rank, the ace rank 0; the deck deals two cards to ann, two to the bot, then a card to each
 * a round. DECK: ann A 5, A, 5, A (aces full of fives); the bot 8 10, 6, J, 5 (ten high, it shows
 * the ten); when ann shows her ace her open cards are the best each round, so she speaks first.
 */
abstract class XitoTableSteps {
    static final long BUY_IN = 5500;
    static final int[] DECK = { 13, 4, 7, 48, 0, 18, 17, 36, 26, 30 };

    Harness harness;
    XitoTable table;
    XitoGameState xito;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        table = (XitoTable) harness.server.tables.byRoom.get("g5_t1");
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    /** From the start to table 1. */
    void enter() throws Exception {
        xito = harness.enterTable("ann", "secret", 5, XitoGameState.class);
    }

    /** Taps the seat's button and waits for the join board with its amount worked out. */
    void chooseSeat() throws Exception {
        harness.waitFor("the seats", () -> this.<Button[]>field("seatButtons")[0].isVisible());
        harness.tap(this.<Button[]>field("seatButtons")[0]);
        harness.waitFor("the join board", () -> this.<Long>field("_joinBoardCurrentMoney") == BUY_IN);
    }

    /** From the start to seat 0 with the buy-in, the match dealt from these cards first and the others in order. */
    void sit(int... first) throws Exception {
        List<Integer> deck = new ArrayList<Integer>();
        for (int card : first) deck.add(card);
        for (int card = 0; card < 52; card++) {
            if (!deck.contains(card)) deck.add(card);
        }
        synchronized (harness.server) {
            table.stacked = deck;
        }
        enter();
        chooseSeat();
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("seated", () -> this.<Boolean>field("isSeat") && me() != null);
    }

    /** Waits for the board of the two cards to slide in, then taps one of them (chooseCard1, chooseCard2). */
    void show(String card) throws Exception {
        final Table layer = field("layerChooseCard");
        harness.waitFor("the cards to choose", () -> layer.getY() == 0 && layer.getActions().size == 0
                && this.<Image>field(card).getTouchable() == Touchable.enabled);
        harness.tap(card);
    }

    /** Waits for the button offered on the bar. */
    void waitOffered(final String name) throws Exception {
        harness.waitFor(name, () -> {
            Button button = field(name);
            return button.isVisible() && !button.isDisabled() && button.getY() == XitoGameState.HEIGHT_BUTTON_CONTROL;
        });
    }

    /** Waits for the button offered on the bar, then taps it. */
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
        final Slider slider = field("_raiseBoardSlider");
        harness.touch(slider, 0.5f, fraction);
        harness.waitFor("the raise", () -> this.<Integer>field("valueCurrentRaise") != before);
        return this.<Integer>field("valueCurrentRaise");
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

    XitoUserInfo me() throws Exception {
        return player(0);
    }

    XitoUserInfo player(int seat) throws Exception {
        Entity user = this.<Entity[]>field("users")[seat];
        return user == null ? null : user.getComponent(XitoUserInfo.class);
    }

    /** The card the screen shows in that slot of the seat's row (ann's seat is 0, the bot's 1). */
    int card(int seat, int slot) throws Exception {
        Entity card = this.<Entity[][]>field("cardOfUser")[seat][slot];
        return card == null ? -1 : card.getComponent(XitoCardInfo.class).value;
    }

    /** Waits until the label's text holds the words. */
    void waitText(final String label, final String text) throws Exception {
        harness.waitFor(text, () -> {
            Label l = field(label);
            return l.isVisible() && l.getText().toString().contains(text);
        });
    }

    <T> T field(String name) throws Exception {
        return Harness.get(xito, name);
    }

    <T> T onGL(Callable<T> call) throws Exception {
        return harness.onGL(call);
    }
}
