/*
 * Builds a world with the poker table's update systems: position tweening, expiring and four
 * z-index handlers. It checks three behaviours. Bet chips tween from a seat onto a stack with
 * staggered delays. Dealt cards tween to a seat after a delay and stay. The z-index systems give
 * sprites, cards, dealing cards and chips the right relative z.
 */
package com.zalnerex.thangnt.casino.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCardealingSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerCoinSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerZIndexHandlerSceneSystem;
import org.junit.Test;

/** The poker table's entities as PokerGameState builds and moves them, without drawing. */
public class PokerTableTest {

	private static World world() {
		World world = new World();
		world.setManager(new GroupManager());
		world.setSystem(new PokerPositionTweeningSystem());
		world.setSystem(new PokerExpiringSystem());
		world.setSystem(new PokerZIndexHandlerSceneSystem());
		world.setSystem(new PokerZIndexHandlerCardSystem());
		world.setSystem(new PokerZIndexHandlerCardealingSystem());
		world.setSystem(new PokerZIndexHandlerCoinSystem());
		world.initialize();
		// A fixed delta makes each process() one 1/60 s frame, whatever the wall time.
		world.setDelta(1 / 60f);
		return world;
	}

	private static void run(World world, float seconds) {
		// The loop adds the delta until it reaches the given seconds, so run(world, 0.1f) makes
		// about six frames, with the exact count set by float rounding of the sum.
		for (float t = 0; t < seconds; t += world.getDelta())
			world.process();
	}

	private static float z(Entity e) {
		return e.getComponent(PokerPosition.class).z;
	}

	@Test
	public void betChipsFlyFromTheSeatOntoItsStack() {
		World world = world();
		// Seat 4 bets three chips: each leaves 0.075 s after the one before and lands 3 above it.
		Entity[] chips = new Entity[3];
		for (int i = 0; i < 3; i++) {
			chips[i] = PokerEntityFactory.createCoin(world, 207.5f + 20, 0 + 35, 100, -1, 0, PokerCoinInfo.Group.FLY);
			chips[i].addToWorld();
			PokerPosition p = chips[i].getComponent(PokerPosition.class);
			// The tween takes changes, not end points. 230 - p.x and 105 - p.y - 3i bring chip i
			// to (230, 105 - 3i) after a delay of 0.075i s, over 0.25 s.
			PokerEntityUtils.tweeningPosition(chips[i], p.x, p.y, 230 - p.x, 105 - p.y - i * 3, i * 0.075f, i * 0.075f,
					0.25f, 0.25f, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
		}
		// At about 0.1 s the undelayed first chip has left y 35, while the third chip, delayed
		// 0.15 s, has not moved.
		run(world, 0.1f);
		assertTrue(chips[0].getComponent(PokerPosition.class).y > 35);
		assertEquals(35, chips[2].getComponent(PokerPosition.class).y, 0);
		// Another 0.5 s passes the last chip's end at 0.15 + 0.25 = 0.4 s, so every chip rests on
		// its end point.
		run(world, 0.5f);
		for (int i = 0; i < 3; i++) {
			assertEquals(230, chips[i].getComponent(PokerPosition.class).x, 0.001f);
			assertEquals(105 - i * 3, chips[i].getComponent(PokerPosition.class).y, 0.001f);
		}
	}

	@Test
	public void dealtCardsReachTheirSeatAndStay() {
		World world = world();
		Entity one = PokerEntityFactory.createCardDealing(world, 390, 120, -1, 0.65f, PokerCardDealing.Group.ONE);
		Entity two = PokerEntityFactory.createCardDealing(world, 390, 120, -1, 0.95f, PokerCardDealing.Group.TWO);
		one.addToWorld();
		two.addToWorld();
		PokerEntityUtils.tweeningPosition(one, 390, 120, 420 - 390, 310 - 120, 0.5f, 0.5f, 0.15f, 0.15f,
				PokerEasing.Type.Linear, PokerEasing.Type.Linear);
		PokerEntityUtils.tweeningPosition(two, 390, 120, 420 - 390, 310 - 120, 0.8f, 0.8f, 0.15f, 0.15f,
				PokerEasing.Type.Linear, PokerEasing.Type.Linear);
		// Card one ends at 0.5 + 0.15 = 0.65 s, before this 0.7 s run is over. Card two has not
		// reached its 0.8 s delay and stays at y 120.
		run(world, 0.7f);
		assertEquals(310, one.getComponent(PokerPosition.class).y, 0.001f);
		assertEquals(120, two.getComponent(PokerPosition.class).y, 0);
		run(world, 2);
		assertEquals(420, two.getComponent(PokerPosition.class).x, 0.001f);
		assertEquals(310, two.getComponent(PokerPosition.class).y, 0.001f);
		// Both cards are still in the "cards_dealing" group after 2.7 s. The group manager drops
		// deleted entities, so neither card was deleted.
		assertEquals(2, world.getManager(GroupManager.class).getEntities("cards_dealing").size);
	}

	@Test
	public void zOrderFollowsTheTable() {
		World world = world();
		Entity dealer = PokerEntityFactory.createSprite(world, 430, 315, 0, "dealer", PokerSprite.Layer.DEALER);
		Entity chair = PokerEntityFactory.createSprite(world, 360, 345, 0, "chair", PokerSprite.Layer.CHAIR);
		Entity table = PokerEntityFactory.createSprite(world, 78.5f, 5, 0, "table", PokerSprite.Layer.TABLE);
		Entity hole2 = PokerEntityFactory.createCard(world, 455, 330, 12, -1, 0, 0.88f, 0.4f, PokerCardInfo.Group.HOLE_CARD2);
		Entity hole1 = PokerEntityFactory.createCard(world, 432, 330, 0, -1, 0, 0.88f, 0.4f, PokerCardInfo.Group.HOLE_CARD1);
		Entity flop = PokerEntityFactory.createCard(world, 229, 165, 5, -1, 0.5f, 0.88f, 0.4f, PokerCardInfo.Group.FLOP_CARD);
		Entity back = PokerEntityFactory.createCard(world, 229, 165, 52, 0.4f, 0, 0.88f, 0.88f, PokerCardInfo.Group.DOWN_FLOP_CARD);
		Entity second = PokerEntityFactory.createCardDealing(world, 420, 310, -1, 0, PokerCardDealing.Group.TWO);
		Entity first = PokerEntityFactory.createCardDealing(world, 420, 310, -1, 0, PokerCardDealing.Group.ONE);
		// A stack at one spot, built top chip first, and a chip flying in below it.
		Entity top = PokerEntityFactory.createCoin(world, 230, 105 - 3, 5, -1, 0, PokerCoinInfo.Group.STAND);
		Entity bottom = PokerEntityFactory.createCoin(world, 230, 105, 10, -1, 0, PokerCoinInfo.Group.STAND);
		Entity flying = PokerEntityFactory.createCoin(world, 227.5f, 140, 1, -1, 0, PokerCoinInfo.Group.FLY);
		// Each pair is added in the reverse of its expected z order: dealer before table, hole 2
		// before hole 1, second dealing card before first, and top chip before bottom. This way z
		// cannot simply follow insertion order.
		for (Entity e : new Entity[] { dealer, chair, table, hole2, hole1, flop, back, second, first, top, bottom, flying })
			e.addToWorld();
		// One process() takes in the entities and lets the z-index systems set their z. The
		// asserts compare order only.
		world.process();

		assertTrue(z(table) < z(chair) && z(chair) < z(dealer));
		assertTrue(z(back) < z(flop) && z(hole1) < z(hole2));
		assertTrue(z(first) < z(second));
		assertTrue(z(bottom) < z(top) && z(top) < z(flying));
	}
}
