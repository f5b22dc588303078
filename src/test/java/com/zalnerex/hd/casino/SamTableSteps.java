package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.states.games.SamGameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.standin.SamTable;

/**
 * The steps of the Sam table's tests (one test a class: one program a JVM): the program started,
 * ann logged in and at Sam's table 1 (fee 100), where the stand-in's bot plays; the deck the
 * stand-in deals next can be stacked (TldlTableSteps.deck: ann's 10 cards, then the bot's 10).
 * Cards as TldlTableSteps.card.
 */
public class SamTableSteps {
    final Harness harness;
    final SamGameState table;

    SamTableSteps() throws Exception {
        harness = new Harness();
        harness.server.addUser("ann", "secret");
        harness.login("ann", "secret");
        harness.chooseGame(7);
        harness.tapTable(1);
        table = harness.waitForState(SamGameState.class);
    }

    void close() throws Exception {
        harness.close();
    }

    SamTable server() {
        return (SamTable) harness.server.tables.byRoom.get("g7_t1");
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

    /** Sits, then starts the match as the host with the deck stacked; waits for the Sam prompt. */
    void sitAndStart(List<Integer> ann, List<Integer> bot) throws Exception {
        sit();
        synchronized (harness.server) {
            server().stacked = TldlTableSteps.deck(ann, bot);
        }
        harness.tap("startButton");
        waitHand(10);
        waitSamPrompt();
    }

    void waitSamPrompt() throws Exception {
        harness.waitFor("the Sam prompt", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Actor declare = Harness.get(table, "baoSamButton");
                return declare.isVisible() && declare.getColor().a == 1;
            }
        });
    }

    /** Taps "Báo sâm" (declare) or "Hủy báo" (decline); waits until Sam is over (finish_sam). */
    void sam(boolean declare) throws Exception {
        harness.tap(declare ? "baoSamButton" : "huySamButton");
        harness.waitFor("finish_sam", 5, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !((Actor) Harness.get(table, "baoSamButton")).isVisible();
            }
        });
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

    void waitSkip() throws Exception {
        harness.waitFor("ann's turn to skip", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "boluotButton")).getColor().a == 1;
            }
        });
    }

    /** On ann's turn, taps the cards not yet selected and "Đánh". */
    void play(int... cards) throws Exception {
        waitTurn();
        TouchedCardHandlerSystem system = Harness.get(table, "cardHandlerSystem");
        List<Integer> list = new ArrayList<Integer>();
        for (int v : cards) {
            list.add(v);
            if (!selected().contains(v)) harness.tapCard(system, v);
        }
        assertEquals(TldlTableSteps.sorted(list), TldlTableSteps.sorted(selected()));
        harness.tap("danhButton");
    }

    List<Integer> selected() throws Exception {
        final TouchedCardHandlerSystem system = Harness.get(table, "cardHandlerSystem");
        return harness.onGL(new Callable<List<Integer>>() {
            public List<Integer> call() {
                return system.getSelectedCards();
            }
        });
    }

    /** Waits until the stand-in holds these cards (any order) as the last play, by that seat. */
    void waitOnTable(final int seat, final List<Integer> cards) throws Exception {
        harness.waitFor(cards + " played by seat " + seat, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (harness.server) {
                    return server().last == seat && TldlTableSteps.sorted(server().onTable).equals(TldlTableSteps.sorted(cards));
                }
            }
        });
    }

    /** Waits until the stand-in's seat holds that many cards. */
    void waitHolds(final int seat, final int cards) throws Exception {
        harness.waitFor("seat " + seat + " holding " + cards, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (harness.server) {
                    return server().hands[seat].size() == cards;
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

    /** Opens the options ("quitButton") and taps one once they are shown. */
    void option(final String button) throws Exception {
        harness.waitFor("the options closed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "backOptionsTable")).getScaleX() == 0;
            }
        });
        harness.tap("quitButton");
        harness.waitFor("the options shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(table, "backOptionsTable")).getScaleX() == 1;
            }
        });
        harness.tap(button);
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
}
