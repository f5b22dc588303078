package com.zalnerex.thangnt.casino.xito.core;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.xito.components.XitoBound;
import com.zalnerex.thangnt.casino.xito.components.XitoBrightness;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoExpires;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * Builds the Xito and Lieng tables' entities from world-created components. Every expires argument
 * adds a XitoExpires only when positive; every delay argument keeps the entity undrawn that long.
 * Cards go in the group "cards" and chips in "coin", the groups the tables delete on a new hand.
 */
public class XitoEntityFactory {

	public static Entity createUser(World world, //
									float x, float y, //
									String name, String id, long money, //
									String avatar, int seat, int state, boolean vip) {
		Entity entity = world.createEntity();
		entity.addComponent(createPosition(world, x, y));

		XitoUserInfo user = world.createComponent(XitoUserInfo.class);
		user.name = name;
		user.id = id;
		user.money = money;
		user.seat = seat;
		user.isVIP = vip;
		if (state == 1) {
			user.state = XitoUserInfo.State.PLAYING;
		} else {
			user.state = XitoUserInfo.State.VIEW;
		}
		entity.addComponent(user);

		// The tables change the avatar through the PokerCloud; XitoAvatarDownloaderSystem moves its
		// url to user.avatar when it takes it.
		if (avatar != null) {
			PokerCloud cloud = world.createComponent(PokerCloud.class);
			cloud.url = avatar;
			entity.addComponent(cloud);
		}

		XitoBrightness brightness = world.createComponent(XitoBrightness.class);
		brightness.value = 1f;
		entity.addComponent(brightness);
		entity.addComponent(world.createComponent(XitoBound.class));
		entity.addComponent(createEasing(world));
		return entity;
	}

	/**
	 * A region of scene.pack (the table, a chair), turned by rotation degrees about its centre.
	 */
	public static Entity createSprite(World world, float x, float y, float rotation, String name, XitoSprite.Layer layer) {
		Entity entity = world.createEntity();
		entity.addComponent(createPosition(world, x, y));

		XitoSprite sprite = world.createComponent(XitoSprite.class);
		sprite.name = name;
		sprite.rotation = rotation;
		sprite.layer = layer;
		entity.addComponent(sprite);
		return entity;
	}

	/**
	 * A card of a seat's row, moved with XitoEntityUtils.tweeningPosition. It is drawn at scale
	 * once delay has passed and grows to maxScale. Xito cards are never touched (the tables pass
	 * touchable false), so no touch is added.
	 */
	public static Entity createCard(World world, float x, float y, int value, boolean touchable, float expires,
									float delay, float maxScale, float scale, XitoCardInfo.Group group) {
		Entity entity = world.createEntity();
		entity.addComponent(createPosition(world, x, y));

		XitoCardInfo card = world.createComponent(XitoCardInfo.class);
		card.value = value;
		card.delayRenderer = delay;
		card.maxScale = maxScale;
		card.scale = scale;
		card.group = group;
		entity.addComponent(card);
		entity.addComponent(createEasing(world));
		addExpires(world, entity, expires);
		world.getManager(GroupManager.class).add(entity, "cards");
		return entity;
	}

	/**
	 * A chip, moved with XitoEntityUtils.tweeningPosition.
	 */
	public static Entity createCoin(World world, float x, float y, int value, float expires, float delay,
									XitoCoinInfo.Group group) {
		return createCoin(world, world.createComponent(XitoCoinInfo.class), x, y, value, expires, delay, group);
	}

	/**
	 * As createCoin, for the chips flying from the pot to a winner.
	 */
	public static Entity createCoinWin(World world, float x, float y, int value, float expires, float delay,
									   XitoCoinWin.Group group) {
		return createCoin(world, world.createComponent(XitoCoinWin.class), x, y, value, expires, delay, group);
	}

	private static Entity createCoin(World world, XitoCoinInfo coin, float x, float y, int value, float expires,
									 float delay, XitoCoinInfo.Group group) {
		Entity entity = world.createEntity();
		entity.addComponent(createPosition(world, x, y));
		coin.value = value;
		coin.delayRenderer = delay;
		coin.group = group;
		entity.addComponent(coin);
		entity.addComponent(createEasing(world));
		addExpires(world, entity, expires);
		world.getManager(GroupManager.class).add(entity, "coin");
		return entity;
	}

	private static XitoPosition createPosition(World world, float x, float y) {
		XitoPosition position = world.createComponent(XitoPosition.class);
		position.x = x;
		position.y = y;
		return position;
	}

	/**
	 * Two slots, x and y: nothing else of a Xito entity is tweened.
	 */
	private static XitoEasing createEasing(World world) {
		XitoEasing easing = world.createComponent(XitoEasing.class);
		easing.types = new XitoEasing.Type[2];
		easing.times = new float[2];
		easing.begins = new float[2];
		easing.changes = new float[2];
		easing.delays = new float[2];
		easing.durations = new float[2];
		return easing;
	}

	private static void addExpires(World world, Entity entity, float expires) {
		if (expires > 0) {
			XitoExpires mExpires = world.createComponent(XitoExpires.class);
			mExpires.delay = expires;
			entity.addComponent(mExpires);
		}
	}
}
