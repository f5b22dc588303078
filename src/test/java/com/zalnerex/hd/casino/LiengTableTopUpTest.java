package com.zalnerex.hd.casino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Lieng: at the table ann tops up her 5.4K (after the ante) from her other money, up to the most
 * one sits down with (10K): the board offers 100 to 4.6K; she takes its middle.
 */
public class LiengTableTopUpTest extends LiengTableSteps {
    @Test
    public void topsUpTheTableMoney() throws Exception {
        sit();
        harness.waitFor("the ante", () -> me().money == BUY_IN - 100);
        harness.tap("exchangeButton");
        final Table board = field("layerExchangeBoard");
        harness.waitFor("the board", () -> board.getTouchable() == Touchable.enabled
                && this.<Label>field("_exchangeBoardMaxMoney").getText().toString().equals("4.6K"));
        assertEquals("100", this.<Label>field("_exchangeBoardMinMoney").getText().toString());
        final long money = field("exchangeCurMoney");
        Button ok = null;
        for (Actor child : board.getChildren()) {
            if (ok == null && child instanceof Button) ok = (Button) child;
        }
        harness.tap(ok);
        harness.waitFor("the new money", () -> me().money == BUY_IN - 100 + money);
        synchronized (harness.server) {
            assertEquals(BUY_IN - 100 + money, lieng().seats[0].money);
        }
    }
}
