/*
 * Runs PositionTweeningSystem and CardTweeningSystem over one dealt card. After the first 0.05 s
 * frame the card has not left x 357, after three it lies between start and target, and after eight
 * frames it sits at (200, 320) at scale 1.
 */
package com.zalnerex.hd.casino.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;

public class TweeningSystemsTest {

    @Test
    public void dealtCardMovesToItsPlace() {
        World world = new World();
        world.setManager(new GroupManager());
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.initialize();

        // Dealt from the deck to the third slot of the hand, as the Tien Len tables deal.
        Entity e = EntityFactory.createCard(world, 357, 164, 5, true, -1, 0.7f, Card.Group.BAI_NGUOI_CHOI);
        Position p = e.getComponent(Position.class);
        Card card = e.getComponent(Card.class);
        // The tween takes a start plus a change, so 200 - p.x and 320 - p.y make it end at (200,
        // 320).
        EntityUtils.tweeningPosition(e, p.x, p.y, 200 - p.x, 320 - p.y, 0.1f, 0.1f, 0.1f, 0.1f,
                TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
        // Scale likewise starts at 0.7 and changes by 0.3, ending at 1.
        EntityUtils.tweeningCard(e, card.scale, 1 - card.scale, 0.1f, 0.1f, Easing.Type.Linear);
        e.addToWorld();

        world.setDelta(0.05f);
        world.process();
        // After one frame x is still 357, so movement has not begun yet.
        assertEquals(357, p.x, 0.001f);
        world.process();
        world.process();
        assertTrue(p.x < 357 && p.x > 200);
        for (int i = 0; i < 5; i++) {
            world.process();
        }
        // Eight frames, 0.4 s in all, are enough for the card to land exactly.
        assertEquals(200, p.x, 0.001f);
        assertEquals(320, p.y, 0.001f);
        assertEquals(1, card.scale, 0.001f);
    }
}
