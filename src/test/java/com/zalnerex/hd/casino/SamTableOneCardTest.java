package com.zalnerex.hd.casino;

import static com.zalnerex.hd.casino.TldlTableSteps.card;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The bot leads its spades one by one while ann skips; down to one card it is shown "Báo 1", and
 * ann's single must then be her highest card: a lower one is refused, her highest suggested.
 */
public class SamTableOneCardTest {
    private SamTableSteps steps;

    @Before
    public void start() throws Exception {
        steps = new SamTableSteps();
    }

    @After
    public void stop() throws Exception {
        steps.close();
    }

    @Test
    public void showsTheOneCardNoticeAndMakesAnnPlayHerHighest() throws Exception {
        List<Integer> ann = Arrays.asList(card(1, 2), card(1, 1), card(0, 2), card(12, 2), card(2, 2), card(3, 2),
                card(4, 2), card(5, 2), card(6, 2), card(7, 2));
        List<Integer> bot = Arrays.asList(41, card(3, 3), card(4, 3), card(5, 3), card(6, 3), card(7, 3), card(8, 3),
                card(9, 3), card(10, 3), card(11, 3));
        steps.sitAndStart(ann, bot);
        steps.sam(false);
        for (int left = 9; left > 1; left--) {
            steps.waitHolds(1, left);
            steps.waitSkip();
            steps.harness.tap("boluotButton");
        }
        steps.waitOnTable(1, Arrays.asList(card(10, 3)));
        steps.harness.waitFor("\"Báo 1\" shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Actor) Harness.get(steps.table, "baoTable")).getScaleX() == 1;
            }
        });
        // the king of hearts beats the jack, but ann's highest is the two of diamonds
        steps.play(card(12, 2));
        steps.waitToast("Đánh bài không hợp lệ!");
        steps.harness.waitFor("the two of diamonds suggested", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Arrays.asList(card(1, 1)).equals(Harness.get(steps.table, "resultSuggest"));
            }
        });
        steps.play(card(1, 1));
        // the bot cannot beat it: ann leads the next round
        steps.waitHolds(0, 9);
        steps.waitTurn();
        assertEquals(9, steps.hand().size());
    }
}
