package com.zalnerex.hd.coverflow;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.TestGame;

import org.junit.After;
import org.junit.Test;

public class CoverFlowTest {
    private String clicked;

    @After
    public void tearDown() {
        Gdx.graphics = null;
        Gdx.app = null;
    }

    @Test
    public void aTapAfterADragChoosesTheItemUnderIt() {
        TestGame.fakeWindow();
        // as the lobby sets it up: the touched band, the viewport over the whole window, one item
        // per slot 0.28 of the width apart
        CoverFlow coverFlow = new CoverFlow();
        coverFlow.setTouchedArea(0, 90, Game.VIRTUAL_WIDTH, 290);
        coverFlow.setViewport(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        coverFlow.init(3);
        for (int i = 0; i < 3; i++) {
            CoverFlowItem item = new CoverFlowItem(icon(), 350 + i * 0.28f * Game.VIRTUAL_WIDTH, 190);
            final String name = "game" + i;
            item.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String ignored) {
                    clicked = name;
                }
            });
            coverFlow.addItem(item);
        }
        coverFlow.setCenterIndex(0);

        // dragged 1.3 slots to the left, it settles with the second item in the centre
        coverFlow.touchDown(600, 240, 0, 0);
        coverFlow.pan(400, 240, -291, 0);
        coverFlow.panStop(309, 240, 0, 0);
        for (int frame = 0; frame < 60; frame++) {
            coverFlow.update(1 / 30f);
        }

        coverFlow.touchDown(400, 240, 0, 0);
        coverFlow.tap(400, 240, 1, 0);
        assertEquals("game1", clicked);

        // the third item is now one slot to the right
        coverFlow.touchDown(624, 240, 0, 0);
        coverFlow.tap(624, 240, 1, 0);
        assertEquals("game2", clicked);
    }

    /** A 100x100 picture; the flow only measures it here. */
    private static TextureRegion icon() {
        return new TextureRegion() {
            @Override
            public int getRegionWidth() {
                return 100;
            }

            @Override
            public int getRegionHeight() {
                return 100;
            }
        };
    }
}
