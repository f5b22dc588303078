package com.zalnerex.hd.casino;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.states.games.TLMNGameState;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.standin.TlmnTable;

/**
 * TLDL's steps at TLMN's table 1 (the same game shape), and bob, a third player on a connection
 * of his own, whose moves the test makes.
 */
class TlmnTableSteps extends TldlTableSteps {
    /** ann's cards in TldlTableSteps.winHand: every two, ace and king and the queen of hearts. */
    static final List<Integer> ANN_HIGH = Arrays.asList(card(1, 0), card(0, 0), card(12, 0), card(1, 1), card(0, 1),
            card(12, 1), card(1, 2), card(0, 2), card(12, 2), card(1, 3), card(0, 3), card(12, 3), card(11, 0));

    OtherPlayer bob;
    private int bobTurns;

    TlmnTableSteps() throws Exception {
        super(10, TLMNGameState.class, 1);
    }

    TlmnTable tlmn() {
        return (TlmnTable) server();
    }

    /**
     * ann and the bot sit, then bob in seat 2; the hands dealt are ann's ANN_HIGH, the bot's
     * BOT_LOW (it leads its three of spades) and bob's the lowest of the rest (from the three of
     * hearts up); bob beats the three of spades, then ann plays all her cards, which nobody beats
     * (bob skips them), and is first.
     */
    void annFinishesFirst() throws Exception {
        sit();
        harness.server.addUser("bob", "secret");
        bob = new OtherPlayer(harness.server.getPort(), "bob", "secret", "g10_t1");
        ISFSObject params = new SFSObject();
        params.putInt("seat", 2);
        bob.connector.sendUDP("game.player_seat", params, false);
        harness.waitFor("bob seated", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Entity[]) Harness.get(table, "users"))[2] != null;
            }
        });
        synchronized (harness.server) {
            server().stacked = deck(ANN_HIGH, BOT_LOW);
        }
        harness.tap("startButton");
        waitHand(13);
        bob("game.fight", card(2, 0));
        for (int i = 0; i < 13; i++) {
            play(ANN_HIGH.get(i));
            waitPlayed(ANN_HIGH.subList(i, i + 1));
            if (i < 12) bob("game.skip");
        }
    }

    /** On bob's next turn (false if the match ends first), bob sends the request: a fight with the cards, or a skip. */
    boolean bob(String cmd, Integer... cards) throws Exception {
        final int turn = ++bobTurns;
        harness.waitFor("bob's turn " + turn, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (harness.server) {
                    return bobTurns() >= turn || !tlmn().playing;
                }
            }
        });
        if (bobTurns() < turn) return false;
        ISFSObject params = new SFSObject();
        params.putInt("seat", 2);
        if (cards.length > 0) params.putIntArray("cards", Arrays.asList(cards));
        bob.connector.sendUDP(cmd, params, false);
        return true;
    }

    /** The turns bob has been given. */
    private int bobTurns() {
        int n = 0;
        synchronized (bob.replies) {
            for (SFSResponse r : bob.replies) {
                if (r.cmd.equals("fight_turn") && r.params.getInt("fight_turn") == 2) n++;
            }
        }
        return n;
    }

    /** The rank label at ann's seat (the screen's first), "" while hidden. */
    String annRank() throws Exception {
        Label label = ((Label[]) Harness.get(table, "rankLabel"))[0];
        return label.isVisible() ? label.getText().toString() : "";
    }

    @Override
    void close() throws Exception {
        if (bob != null) bob.close();
        super.close();
    }
}
