/*
 * Checks that the Chan touch handler hit-tests a card against the area it covers after its
 * rotation, not its upright area. A camera over an 800x480 y-down view turns tap points into world
 * points. Each tap is a touchDown and a touchUp followed by world.process(). The test expects -1
 * from getSelectedCards() after a miss and the card's value 7 after a hit.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch;

public class ChanTouchedCardHandlerSystemTest {

    @Test
    public void onlyATapOnTheRotatedCardSelectsIt() {
        // The camera's matrix math is native, and libGDX 1.5.5 ships natives for x86 only.
        assumeTrue(System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
        GdxNativesLoader.load();
        // Camera.unproject reads the screen height from Gdx.graphics: an 800x480 screen.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] { Graphics.class }, (proxy, method, args) -> 480);
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(true, 800, 480);

        World world = new World();
        ChanTouchedCardHandlerSystem touches = world.setSystem(
                new ChanTouchedCardHandlerSystem(camera, new Rectangle(0, 0, 800, 480)));
        world.initialize();

        Entity card = world.createEntity();
        ChanCard cardData = world.createComponent(ChanCard.class);
        cardData.value = 7;
        // Turned 90 degrees about the middle of its top edge, the 57x228 card placed at
        // (371.5, 147) lies across x 400..628, y 346.5..403.5.
        cardData.rotation = 90;
        ChanEasing easing = world.createComponent(ChanEasing.class);
        easing.types = new ChanEasing.Type[4];
        easing.times = new float[4];
        easing.begins = new float[4];
        easing.changes = new float[4];
        easing.delays = new float[4];
        easing.durations = new float[4];
        card.addComponent(world.createComponent(ChanPosition.class));
        card.addComponent(cardData);
        card.addComponent(world.createComponent(ChanDimension.class));
        card.addComponent(world.createComponent(ChanTouch.class));
        card.addComponent(easing);
        card.addToWorld();
        // The first process() lets the systems take in the card, since the world applies
        // addToWorld() only at the start of a process.
        world.process();

        // Inside where the card would stand unturned, outside where it lies.
        touches.touchDown(410, 199, 0, 0);
        touches.touchUp(410, 199, 0, 0);
        world.process();
        assertEquals(-1, touches.getSelectedCards());

        // (500, 374) lies within x 400..628 and y 346.5..403.5 and outside the upright x range, so
        // only a rotation-aware test selects the card.
        touches.touchDown(500, 374, 0, 0);
        touches.touchUp(500, 374, 0, 0);
        world.process();
        assertEquals(7, touches.getSelectedCards());
    }
}
