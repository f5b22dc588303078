/*
 * Drives TouchedCardHandlerSystem with taps on a three-card hand in a real Artemis World, and
 * checks which card ids are selected, how far a selected card is lifted, and which entities the
 * clicked observer hears about. Each tap is a touchDown and touchUp followed by four world passes,
 * so PositionTweeningSystem can move a raised or lowered card before positions are read.
 */
package com.zalnerex.hd.casino.systems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Dimension;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.utils.SystemObserver;

public class TouchedCardHandlerSystemTest {
    private World world;
    private TouchedCardHandlerSystem handler;
    private Entity[] hand = new Entity[3];

    @Before
    public void dealHand() {
        // The window is the 800x480 table, y down, so a touch lands on the table where it is.
        OrthographicCamera camera = new OrthographicCamera() {
            @Override
            public Vector3 unproject(Vector3 touch, float x, float y, float width, float height) {
                return touch;
            }
        };

        world = new World();
        world.setManager(new GroupManager());
        world.setSystem(new PositionTweeningSystem());
        // setSystem returns the system it registers, so handler is the very instance the world
        // processes.
        handler = world.setSystem(new TouchedCardHandlerSystem(camera, new Rectangle(0, 0, 800, 480)));
        world.initialize();
        // Cards 86x114 stand 50 apart from x 100, each over the one on its left.
        for (int i = 0; i < hand.length; i++) {
            // The third argument is the id getSelectedCards reports, so the hand holds 10, 11 and
            // 12, resting at y 320.
            hand[i] = EntityFactory.createCard(world, 100 + i * 50, 320, 10 + i, true, -1, 1, Card.Group.BAI_NGUOI_CHOI);
            Dimension d = hand[i].getComponent(Dimension.class);
            // The size is set after creation so hit tests use 86x114: cards span x 100-186,
            // 150-236 and 200-286, so each card's right 36 pixels lie under the next.
            d.width = 86;
            d.height = 114;
            hand[i].addToWorld();
        }
        world.setDelta(0.05f);
        // One pass lets the world take in the new entities before the first touch.
        world.process();
    }

    private void tap(int x, int y) {
        handler.touchDown(x, y, 0, 0);
        handler.touchUp(x, y, 0, 0);
        // Four passes of 0.05 s let the position tween finish before the test reads y.
        for (int i = 0; i < 4; i++) {
            world.process();
        }
    }

    @Test
    public void singleChoiceSelectsOnlyTheTouchedCard() {
        final List<Entity> told = new ArrayList<Entity>();
        handler.registerClickedObserver(new SystemObserver() {
            @Override
            public void notify(Entity[] entities) {
                told.addAll(Arrays.asList(entities));
            }
        });
        handler.setMode(TouchedCardHandlerSystem.MODE.SINGLE_CHOICE);

        // x 120 lies only in the first card and y 380 in 320-434, so card 10 is picked and lifted
        // 20, to y 300.
        tap(120, 380);
        assertEquals(Arrays.asList(10), handler.getSelectedCards());
        assertEquals(300, hand[0].getComponent(Position.class).y, 0.001f);

        // Where cards overlap, the one on top (to the right) is touched.
        tap(170, 380);
        // x 170 lies in both card 0 (100-186) and card 1 (150-236); card 1 wins, and single choice
        // drops card 0 back to 320.
        assertEquals(Arrays.asList(11), handler.getSelectedCards());
        assertEquals(320, hand[0].getComponent(Position.class).y, 0.001f);
        // The observer got one entity per tap, each time the card touched.
        assertArrayEquals(new Entity[] { hand[0], hand[1] }, told.toArray());
    }

    @Test
    public void multipleChoiceTogglesEachTouchedCard() {
        handler.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);

        tap(120, 380);
        // x 250 lies only in the third card (200-286), so both 10 and 12 stay selected.
        tap(250, 380);
        assertEquals(Arrays.asList(10, 12), handler.getSelectedCards());

        // A second tap on card 10, still inside it at y 370, deselects it and leaves 12.
        tap(120, 370);
        assertEquals(Arrays.asList(12), handler.getSelectedCards());
    }
}
