package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.states.games.TLDLGameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.standin.TldlTable;

/**
 * The steps of the TLDL table's tests (one test a class: one program a JVM): the program started,
 * ann logged in and at TLDL's table 1, where the stand-in's bot plays; the deck the stand-in deals
 * next can be stacked so the hands are known. A card v is suit v/13 (0 highest) and v%13 (0 ace,
 * 1 two, 2 three ... 12 king).
 */
public class TldlTableSteps {
    final Harness harness;
    final GameState table;
    private final int game;
    private final int title;

    TldlTableSteps() throws Exception {
        this(1);
    }

    /** ann at TLDL's table with that number. */
    TldlTableSteps(int title) throws Exception {
        this(2, TLDLGameState.class, title);
    }

    /** ann at the table with that number of TLDL or of a game of its shape (TLMN, game 10). */
    TldlTableSteps(int game, Class<? extends GameState> state, int title) throws Exception {
        this.game = game;
        this.title = title;
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        harness.login("ann", "secret");
        harness.chooseGame(game);
        harness.tapTable(title);
        table = harness.waitForState(state);
    }

    void close() throws Exception {
        harness.close();
    }

    static int card(int k, int suit) {
        return suit * 13 + k;
    }

    /** ann's 13 cards first, then the bot's 13, then the rest. */
    static List<Integer> deck(List<Integer> ann, List<Integer> bot) {
        List<Integer> deck = new ArrayList<Integer>(ann);
        deck.addAll(bot);
        for (int v = 0; v < 52; v++) {
            if (!deck.contains(v)) deck.add(v);
        }
        assertEquals(52, deck.size());
        return deck;
    }

    TldlTable server() {
        return (TldlTable) harness.server.tables.byRoom.get("g" + game + "_t" + title);
    }

    /** Taps seat 0; the bot sits down next to ann. */
    void sit() throws Exception {
        harness.tap(((Button[]) Harness.get(table, "selectSeatButton"))[0]);
        harness.waitFor("ann and the bot seated", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Harness.get(table, "seat") == 0 && ((Entity[]) Harness.get(table, "users"))[1] != null;
            }
        });
    }

    /** Sits, then starts the match as the host with the deck stacked. */
    void sitAndStart(List<Integer> ann, List<Integer> bot) throws Exception {
        sit();
        synchronized (harness.server) {
            server().stacked = deck(ann, bot);
        }
        harness.tap("startButton");
        waitHand(13);
    }

    void waitHand(final int cards) throws Exception {
        harness.waitFor(cards + " cards in hand", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return hand().size() == cards;
            }
        });
    }

    List<Integer> hand() throws Exception {
        return Harness.get(table, "cardRemainEntity");
    }

    void waitTurn() throws Exception {
        harness.waitFor("ann's turn", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "danhButton")).getColor().a == 1;
            }
        });
    }

    /** On ann's turn, taps the cards not yet selected and "Đánh". */
    void play(int... cards) throws Exception {
        select(cards);
        List<Integer> list = new ArrayList<Integer>();
        for (int v : cards) list.add(v);
        assertEquals(sorted(list), sorted(selected()));
        harness.tap("danhButton");
    }

    void select(int... cards) throws Exception {
        waitTurn();
        TouchedCardHandlerSystem system = Harness.get(table, "cardHandlerSystem");
        for (int v : cards) {
            if (!selected().contains(v)) harness.tapCard(system, v);
        }
    }

    /** Waits until the stand-in has taken the cards from ann's hand. */
    void waitPlayed(final List<Integer> cards) throws Exception {
        harness.waitFor(cards + " played", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (harness.server) {
                    for (int v : cards) {
                        if (server().hands[0].contains(v)) return false;
                    }
                    return true;
                }
            }
        });
    }

    /** Opens the options ("quitButton") and taps one once they are shown. */
    void option(String button) throws Exception {
        harness.waitFor("the options closed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "backOptionsTable")).getScaleX() == 0;
            }
        });
        harness.tap("quitButton");
        tapOn("backOptionsTable", button);
    }

    /** Waits until the board (a field of the table) is fully shown, then taps the button (another). */
    void tapOn(String board, String button) throws Exception {
        waitShown(board);
        harness.tap(button);
    }

    /** Waits until the board (a field of the table) is fully shown. */
    void waitShown(final String board) throws Exception {
        harness.waitFor(board + " shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, board)).getScaleX() == 1;
            }
        });
    }

    List<Integer> selected() throws Exception {
        final TouchedCardHandlerSystem system = Harness.get(table, "cardHandlerSystem");
        return harness.onGL(new Callable<List<Integer>>() {
            public List<Integer> call() {
                return system.getSelectedCards();
            }
        });
    }

    /** On ann's turn following a play, taps the first suggested card: the suggestion is selected. */
    List<Integer> playSuggestion() throws Exception {
        waitTurn();
        final List<Integer> suggestion = new ArrayList<Integer>();
        harness.waitFor("a suggestion", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                suggestion.clear();
                suggestion.addAll((List<Integer>) Harness.get(table, "resultSuggest"));
                return !suggestion.isEmpty();
            }
        });
        harness.tapCard((TouchedCardHandlerSystem) Harness.get(table, "cardHandlerSystem"), suggestion.get(0));
        final TouchedCardHandlerSystem system = Harness.get(table, "cardHandlerSystem");
        try {
            harness.waitFor("the suggestion " + suggestion + " selected", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return sorted(suggestion).equals(sorted(system.getSelectedCards()));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; selected " + selected() + ", suggested " + Harness.get(table, "resultSuggest")
                    + ", hand " + hand());
        }
        harness.tap("danhButton");
        return suggestion;
    }

    static List<Integer> sorted(List<Integer> cards) {
        List<Integer> list = new ArrayList<Integer>(cards);
        java.util.Collections.sort(list);
        return list;
    }

    /** Waits until the stand-in holds these cards (any order) as the last play, by that seat. */
    void waitOnTable(final int seat, final List<Integer> cards) throws Exception {
        harness.waitFor(cards + " played by seat " + seat, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (harness.server) {
                    return server().last == seat && sorted(server().onTable).equals(sorted(cards));
                }
            }
        });
    }

    void waitToast(final String text) throws Exception {
        harness.waitFor(text, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Label) Harness.get(table, "label")).getText().toString().equals(text);
            }
        });
    }

    /** The result board's row of the named player: its money and comment. */
    String resultRow(final String name) throws Exception {
        final String[] row = new String[1];
        harness.waitFor("the result of " + name, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (int i = 1; i <= 4; i++) {
                    if (((Label) Harness.get(table, "ten" + i)).getText().toString().equals(name)) {
                        row[0] = ((Label) Harness.get(table, "money" + i)).getText() + " "
                                + ((Label) Harness.get(table, "comment" + i)).getText();
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    // The bot: the three of spades (41) and low cards.
    static final List<Integer> BOT_LOW = Arrays.asList(41, card(3, 3), card(4, 3), card(5, 3), card(7, 3), card(8, 3),
            card(9, 3), card(10, 3), card(11, 3), card(2, 2), card(3, 2), card(4, 2), card(5, 2));

    /** ann sits and wins the hand: she holds every two, ace and king and the queen of hearts, which the bot never beats. */
    void winHand() throws Exception {
        List<Integer> ann = new ArrayList<Integer>();
        for (int suit = 0; suit < 4; suit++) ann.addAll(Arrays.asList(card(1, suit), card(0, suit), card(12, suit)));
        ann.add(card(11, 0));
        sitAndStart(ann, BOT_LOW);
        waitOnTable(1, Arrays.asList(41));
        for (int v : ann) {
            play(v);
            waitPlayed(Arrays.asList(v));
        }
    }

    /** Waits for ann's turn to skip, or for the result; false at the result. */
    boolean waitTurnOrResult() throws Exception {
        harness.waitFor("ann's turn or the result", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "boluotButton")).getColor().a == 1
                        || ((Label) Harness.get(table, "ten1")).getText().length() > 0;
            }
        });
        return ((Label) Harness.get(table, "ten1")).getText().length() == 0;
    }
}
