package com.zalnerex.hd.casino;

import java.util.Map;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Card;

/**
 * Tala: after her fourth discard ann lays her melds: three loose cards are refused, her run of
 * spades (the suggestion a tap on one of its cards picks) goes down, and then she is done.
 */
public class TalaTableMeldTest extends TalaTableSteps {
    @Test
    public void laysMelds() throws Exception {
        sit();
        start(RUN);
        playRun();
        // the draws lie over one another at the hand's end until sorted
        tapWhenOn("xepTextButton");
        for (int card : new int[] { 14, 16, 22 }) tapCard(card);
        tapWhenOn("haTextButton");
        waitToast("Phỏm không hợp lệ!");
        for (int card : new int[] { 14, 16, 22, 4 }) tapCard(card);
        tapWhenOn("haTextButton");
        harness.waitFor("the run laid", () -> {
            Map<Integer, Entity> byValue = field("cardByValue");
            for (int card = 4; card <= 6; card++) {
                if (byValue.get(card) == null || byValue.get(card).getComponent(Card.class).group != Card.Group.BAI_PHOM) return false;
            }
            return true;
        });
        harness.waitFor("done laying", () -> this.<TextButton>field("haTextButton").isDisabled());
    }
}
