package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.BOT_LOW;
import static com.zalnerex.hd.casino.TldlTableSteps.card;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.artemis.Entity;

/** Skipping the bot's card: a new round, which the bot leads. */
public class TldlSkipTest {
    private TldlTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new TldlTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void skipsAndTheBotLeadsANewRound() throws Exception {
        List<Integer> ann = Arrays.asList(card(6, 0), card(6, 1), card(7, 0), card(8, 0), card(9, 0), card(10, 0),
                card(11, 0), card(12, 0), card(0, 0), card(6, 2), card(7, 1), card(8, 1), card(9, 1));
        steps.sitAndStart(ann, BOT_LOW);
        // The bot holds 41 and leads; ann's turn can only follow that.
        steps.waitOnTable(1, Arrays.asList(41));
        steps.waitTurn();
        // With two players, one skip ends the round, so the bot leads again.
        steps.harness.tap("boluotButton");
        // ann skipped: a new round, which the bot leads with its next lowest card
        steps.waitOnTable(1, Arrays.asList(card(2, 2)));
        steps.harness.waitFor("the table cleared for the new round", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Map<Integer, Entity> onScreen = Harness.get(steps.table, "cardFight");
                return onScreen.keySet().equals(new java.util.HashSet<Integer>(Arrays.asList(card(2, 2))));
            }
        });
        // ann's turn again, now facing the new lead.
        steps.waitTurn();
    }

}
