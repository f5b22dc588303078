/*
 * Checks that dragging one card of a thirteen-card Mau Binh hand onto another swaps the two. The
 * swap must show both in the handler's list of card values by slot and in where the cards come to
 * rest. The handler's positionXCards and positionYCards give each slot's coordinates. The position
 * tweening system moves the swapped cards to their new slots over the following frames.
 */
package com.zalnerex.thangnt.casino.maubinh.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;

public class MaubinhTouchedCardHandlerSystemTest {

    @Test
    public void draggingACardOntoAnotherSwapsThem() {
        // The camera's matrix math is native, and libGDX 1.5.5 ships natives for x86 only.
        assumeTrue(System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
        GdxNativesLoader.load();
        // Camera.unproject reads the screen height from Gdx.graphics: an 800x480 screen.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] { Graphics.class }, (proxy, method, args) -> 480);
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(true, 800, 480);

        World world = new World();
        world.setManager(new GroupManager());
        MaubinhTouchedCardHandlerSystem hand = world.setSystem(
                new MaubinhTouchedCardHandlerSystem(camera, new Rectangle(0, 0, 800, 480)));
        world.setSystem(new MaubinhPositionTweeningSystem());
        world.initialize();

        Entity[] cards = new Entity[13];
        for (int i = 0; i < 13; i++) {
            // The card made for slot i carries value i, so the asserts can read a swap straight
            // off getListCards().
            cards[i] = MaubinhEntityFactory.createCardTouchable(world, hand.positionXCards[i],
                    hand.positionYCards[i], i, -1, 0, 0.9f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI);
            // The size the card render system reads off the card's region.
            ChanDimension dimension = cards[i].getComponent(ChanDimension.class);
            dimension.width = 86;
            dimension.height = 120;
            cards[i].addToWorld();
        }
        // The first process() lets the systems take in the thirteen cards before any touch
        // arrives.
        world.process();

        // From the back branch's first card to the middle branch's third.
        int fromX = (int) hand.positionXCards[0] + 30, fromY = (int) hand.positionYCards[0] + 40;
        // Both points sit 30 right of and 40 below a slot's coordinates, well within the 86x120
        // size set above.
        int toX = (int) hand.positionXCards[7] + 30, toY = (int) hand.positionYCards[7] + 40;
        hand.touchDown(fromX, fromY, 0, 0);
        hand.touchDragged((fromX + toX) / 2, (fromY + toY) / 2, 0);
        hand.touchDragged(toX, toY, 0);
        hand.touchUp(toX, toY, 0, 0);
        // Four frames of 0.05 s give the swapped cards 0.2 s to tween into each other's slots
        // before the asserts.
        world.setDelta(0.05f);
        for (int i = 0; i < 4; i++) {
            world.process();
        }

        // Slots 0 and 7 now hold each other's values, while slot 1 still holds card 1.
        assertEquals(Integer.valueOf(7), hand.getListCards().get(0));
        assertEquals(Integer.valueOf(0), hand.getListCards().get(7));
        assertEquals(Integer.valueOf(1), hand.getListCards().get(1));
        MaubinhPosition moved = cards[0].getComponent(MaubinhPosition.class);
        assertEquals(hand.positionXCards[7], moved.x, 1e-3f);
        assertEquals(hand.positionYCards[7], moved.y, 1e-3f);
        MaubinhPosition replaced = cards[7].getComponent(MaubinhPosition.class);
        assertEquals(hand.positionXCards[0], replaced.x, 1e-3f);
        assertEquals(hand.positionYCards[0], replaced.y, 1e-3f);
    }
}
