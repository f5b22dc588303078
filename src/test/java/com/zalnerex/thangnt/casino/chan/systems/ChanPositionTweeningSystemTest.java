/*
 * Checks that the Chan position tweening system moves a position along its easing curves frame by
 * frame. The entity utility gives a card a one-second tween, and each world.process() advances it
 * by the fixed delta.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;

public class ChanPositionTweeningSystemTest {

    @Test
    public void positionEasesToItsTargetOverSeveralFrames() {
        World world = new World();
        world.setSystem(new ChanPositionTweeningSystem());
        world.initialize();

        Entity card = world.createEntity();
        ChanPosition position = world.createComponent(ChanPosition.class);
        ChanEasing easing = world.createComponent(ChanEasing.class);
        easing.types = new ChanEasing.Type[4];
        easing.times = new float[4];
        easing.begins = new float[4];
        easing.changes = new float[4];
        easing.delays = new float[4];
        easing.durations = new float[4];
        card.addComponent(position);
        card.addComponent(easing);
        card.addToWorld();

        // One second from (0, 0) by (100, 40): x eases out (quadratic), y is linear.
        ChanEntityUtils.tweeningPosition(card, 0, 0, 100, 40, 0, 0, 1, 1,
                ChanEasing.Type.EaseOutQuad, ChanEasing.Type.Linear);
        // Two quarter-second frames reach t = 0.5. Ease-out quad gives 100 * (1 - (1 - 0.5)^2) =
        // 75 for x, and linear gives 40 * 0.5 = 20 for y.
        world.setDelta(0.25f);

        world.process();
        world.process();
        assertEquals(75f, position.x, 1e-4f);
        assertEquals(20f, position.y, 1e-4f);

        // Five frames make 1.25 s, which is past the one-second duration, so both coordinates must
        // rest on 100 and 40.
        world.process();
        world.process();
        world.process();
        assertEquals(100f, position.x, 1e-4f);
        assertEquals(40f, position.y, 1e-4f);
    }
}
