package com.zalnerex.hd.casino;

import java.util.ArrayList;
import java.util.List;

import com.artemis.Entity;
import com.zalnerex.hd.casino.states.games.LiengGameState;
import com.zalnerex.standin.LiengTable;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;

/**
 * What the Lieng table's tests (one job a class, each from the program's start) share; its screen
 * is built as Xito's, so Xito's steps serve it: ann at Lieng's table 1 (ante 100, buy-in 1K to
 * 10K), in seat 0 with the join board's middle amount, 5500; the stand-in's bot in seat 1 checks or
 * calls; ann speaks first. A card is suit * 13 + rank, the ace rank 0; the deck deals three cards
 * to ann, then three to the bot. SAP: ann three sevens, the bot 2 5 10 (7 points).
 */
abstract class LiengTableSteps extends XitoTableSteps {
    static final int[] SAP = { 6, 19, 32, 1, 17, 35 };

    LiengGameState lieng;

    LiengTable lieng() {
        return (LiengTable) harness.server.tables.byRoom.get("g6_t1");
    }

    @Override
    void enter() throws Exception {
        lieng = harness.enterTable("ann", "secret", 6, LiengGameState.class);
    }

    /** From the start to seat 0 with the buy-in, the match dealt from these cards first. */
    @Override
    void sit(int... first) throws Exception {
        stack(first);
        enter();
        chooseSeat();
        harness.tap("_joinBoardJoinOKButton");
        harness.waitFor("seated", () -> this.<Boolean>field("isSeat") && me() != null);
    }

    /** The next deal takes these cards first and the others in order. */
    void stack(int... first) {
        List<Integer> deck = new ArrayList<Integer>();
        for (int card : first) deck.add(card);
        for (int card = 0; card < 52; card++) {
            if (!deck.contains(card)) deck.add(card);
        }
        synchronized (harness.server) {
            lieng().stacked = deck;
        }
    }

    /** The card ann's row shows in that slot, -1 for none. */
    int mine(int slot) throws Exception {
        Entity card = this.<Entity[]>field("cardsOfMine")[slot];
        return card == null ? -1 : card.getComponent(XitoCardInfo.class).value;
    }

    @Override
    <T> T field(String name) throws Exception {
        return Harness.get(lieng, name);
    }
}
