/*
 * Runs the Xito table's update systems, the Xito ones beside the poker ones, in a world with a
 * group manager and fixed 1/60 s frames. It checks that a won chip tweens to its seat and is
 * deleted at its time. It also checks that the z-index system stacks a row's cards by group rather
 * than by when they were added.
 */
package com.zalnerex.thangnt.casino.xito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;
import com.zalnerex.thangnt.casino.xito.systems.XitoExpiringSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoPositionTweeningSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoZIndexHandlerCardSystem;
import org.junit.Test;

/** The Xito table's entities as XitoGameState builds and moves them, without drawing. */
public class XitoTableTest {

	/** The update systems XitoGameState registers: the poker ones run beside the Xito ones. */
	private static World world() {
		World world = new World();
		world.setManager(new GroupManager());
		world.setSystem(new XitoPositionTweeningSystem());
		world.setSystem(new PokerPositionTweeningSystem());
		world.setSystem(new XitoZIndexHandlerCardSystem());
		world.setSystem(new XitoExpiringSystem());
		world.setSystem(new PokerExpiringSystem());
		world.initialize();
		world.setDelta(1 / 60f);
		return world;
	}

	private static void run(World world, float seconds) {
		for (float t = 0; t < seconds; t += world.getDelta())
			world.process();
	}

	@Test
	public void aWonChipFliesFromThePotToTheSeatAndGoesAtItsTime() {
		World world = world();
		// As at the end of a hand: from the pot to seat (660, 70) + (20, 35) in 0.25 s, gone at 0.8 s.
		Entity chip = XitoEntityFactory.createCoinWin(world, 390, 150, 100, 0.8f, 0f, XitoCoinWin.Group.FLY);
		chip.addToWorld();
		XitoPosition p = chip.getComponent(XitoPosition.class);
		// Each change is end minus start, so the chip ends exactly at (680, 105) whatever its
		// start.
		XitoEntityUtils.tweeningPosition(chip, p.x, p.y, 680 - p.x, 105 - p.y, 0, 0, 0.25f, 0.25f,
				XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
		// At about 0.5 s the 0.25 s tween is over but the 0.8 s lifetime is not. The chip is
		// therefore on its seat and still in the "coin" group.
		run(world, 0.5f);
		assertEquals(680, p.x, 0.001f);
		assertEquals(105, p.y, 0.001f);
		assertTrue(world.getManager(GroupManager.class).getEntities("coin").contains(chip, true));
		// At about 0.9 s the chip has passed 0.8 s. Once it is deleted, the group manager drops it
		// from "coin" at the next process().
		run(world, 0.4f);
		assertFalse(world.getManager(GroupManager.class).getEntities("coin").contains(chip, true));
	}

	@Test
	public void eachCardOfARowCoversTheOneBefore() {
		World world = world();
		Entity second = XitoEntityFactory.createCard(world, 322, 210, 12, false, -1, 0, 0.6f, 0.6f, XitoCardInfo.Group.CARD_2);
		Entity third = XitoEntityFactory.createCard(world, 344, 210, 25, false, -1, 0, 0.6f, 0.6f, XitoCardInfo.Group.CARD_3);
		// The hidden first card, turned up at the end of the hand after the others exist.
		Entity first = XitoEntityFactory.createCard(world, 300, 210, 0, false, -1, 0, 0.6f, 0f, XitoCardInfo.Group.CARD_1);
		for (Entity e : new Entity[] { second, third, first })
			e.addToWorld();
		// One process() inserts all three cards. The first card was added last, so z by insertion
		// order would put it on top, and the assert demands the reverse.
		world.process();

		float z1 = first.getComponent(XitoPosition.class).z;
		float z2 = second.getComponent(XitoPosition.class).z;
		float z3 = third.getComponent(XitoPosition.class).z;
		assertTrue(z1 < z2 && z2 < z3);
	}
}
