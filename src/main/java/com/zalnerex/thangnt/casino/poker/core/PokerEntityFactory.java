package com.zalnerex.thangnt.casino.poker.core;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerBound;
import com.zalnerex.thangnt.casino.poker.components.PokerBrightness;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCardWin;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerExpires;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * Builds the poker table's entities from world-created components. Every expires argument adds a
 * PokerExpires only when positive; every delay argument keeps the entity undrawn that long. The
 * tables reset a hand by deleting the groups "cards", "cards_dealing", "coin" and
 * "animation_6h".
 */
public class PokerEntityFactory {

    /**
     * Animation and number groups by seat index: 0 gives animation_6h, 1 animation_3h, 2
     * animation_12h and any other animation_9h.
     */
    private static final String[] ANIMATION_GROUPS = {"animation_6h", "animation_3h", "animation_12h", "animation_9h"};

    public static Entity createUser(World world, //
                                    float x, float y, //
                                    String name, String id, long money, //
                                    String avatar, int seat, int state, boolean vip) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));

        PokerUserInfo user = world.createComponent(PokerUserInfo.class);
        user.name = name;
        user.id = id;
        user.money = money;
        user.seat = seat;
        user.isVIP = vip;
        if (state == 1) {
            user.state = PokerUserInfo.State.PLAYING;
        } else {
            user.state = PokerUserInfo.State.VIEW;
        }
        entity.addComponent(user);

        // As in Chan, user.avatar is filled by PokerAvatarDownloaderSystem when it takes the url.
        if (avatar != null) {
            PokerCloud cloud = world.createComponent(PokerCloud.class);
            cloud.url = avatar;
            entity.addComponent(cloud);
        }

        PokerBrightness brightness = world.createComponent(PokerBrightness.class);
        brightness.value = 1f;
        entity.addComponent(brightness);
        entity.addComponent(world.createComponent(PokerBound.class));
        entity.addComponent(createEasing(world, 2));
        return entity;
    }

    /**
     * A scene sprite (the table, a chair, the dealer button) from scene.pack, turned by rotation
     * degrees about its centre.
     */
    public static Entity createSprite(World world, float x, float y, float rotation, String name, PokerSprite.Layer layer) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));

        PokerSprite sprite = world.createComponent(PokerSprite.class);
        sprite.name = name;
        sprite.rotation = rotation;
        sprite.layer = layer;
        entity.addComponent(sprite);
        entity.addComponent(createEasing(world, 2));
        return entity;
    }

    /**
     * A community or hole card in group "cards". It is drawn at scale once delay has passed and
     * grows to maxScale.
     */
    public static Entity createCard(World world, float x, float y, int value, float expires, float delay, float maxScale,
                                    float scale, PokerCardInfo.Group group) {
        return createCard(world, world.createComponent(PokerCardInfo.class), x, y, value, expires, delay, maxScale, scale, group);
    }

    /**
     * As createCard, for the hole cards shown at a seat when the hand is over.
     */
    public static Entity createCardWin(World world, float x, float y, int value, float expires, float delay, float maxScale,
                                       float scale, PokerCardInfo.Group group) {
        return createCard(world, world.createComponent(PokerCardWin.class), x, y, value, expires, delay, maxScale, scale, group);
    }

    private static Entity createCard(World world, PokerCardInfo card, float x, float y, int value, float expires, float delay,
                                     float maxScale, float scale, PokerCardInfo.Group group) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));
        card.value = value;
        card.delayRenderer = delay;
        card.maxScale = maxScale;
        card.scale = scale;
        card.group = group;
        entity.addComponent(card);
        addExpires(world, entity, expires);
        world.getManager(GroupManager.class).add(entity, "cards");
        return entity;
    }

    /**
     * A face-down card in group "cards_dealing", moved with PokerEntityUtils.tweeningPosition.
     */
    public static Entity createCardDealing(World world, float x, float y, float expires, float delay, PokerCardDealing.Group group) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));

        PokerCardDealing card = world.createComponent(PokerCardDealing.class);
        card.delayRenderer = delay;
        card.group = group;
        entity.addComponent(card);
        entity.addComponent(createEasing(world, 2));
        addExpires(world, entity, expires);
        world.getManager(GroupManager.class).add(entity, "cards_dealing");
        return entity;
    }

    /**
     * A chip in group "coin", moved with PokerEntityUtils.tweeningPosition.
     */
    public static Entity createCoin(World world, float x, float y, int value, float expires, float delay, PokerCoinInfo.Group group) {
        return createCoin(world, world.createComponent(PokerCoinInfo.class), x, y, value, expires, delay, group);
    }

    /**
     * As createCoin, for the chips flying from the pot to a winner.
     */
    public static Entity createCoinWin(World world, float x, float y, int value, float expires, float delay, PokerCoinInfo.Group group) {
        return createCoin(world, world.createComponent(PokerCoinWin.class), x, y, value, expires, delay, group);
    }

    private static Entity createCoin(World world, PokerCoinInfo coin, float x, float y, int value, float expires, float delay,
                                     PokerCoinInfo.Group group) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));
        coin.value = value;
        coin.delayRenderer = delay;
        coin.group = group;
        entity.addComponent(coin);
        entity.addComponent(createEasing(world, 2));
        addExpires(world, entity, expires);
        world.getManager(GroupManager.class).add(entity, "coin");
        return entity;
    }

    /**
     * A region of animation.pack, shown from delay until expires. duration, the time it is shown,
     * is expires - delay at every call, so the expiry already ends it and it is not kept. Slot 2
     * of the easing is its scale (PokerEntityUtils.tweeningAnimation).
     */
    public static Entity createAnimation(World world, float x, float y, String name, float scale, PokerAnimation.Type type,
                                         PokerAnimation.Layer layer, float duration, float expires, float delay,
                                         boolean isRotate, int index) {
        return createAnimation(world, world.createComponent(PokerAnimation.class), x, y, name, scale, type, layer, expires,
                delay, isRotate, index);
    }

    /**
     * As createAnimation, for animations drawn over the players.
     */
    public static Entity createAnimationFront(World world, float x, float y, String name, float scale,
                                              PokerAnimation.Type type, PokerAnimation.Layer layer, float duration,
                                              float expires, float delay, boolean isRotate, int index) {
        return createAnimation(world, world.createComponent(PokerAnimationFront.class), x, y, name, scale, type, layer,
                expires, delay, isRotate, index);
    }

    private static Entity createAnimation(World world, PokerAnimation animation, float x, float y, String name, float scale,
                                          PokerAnimation.Type type, PokerAnimation.Layer layer, float expires, float delay,
                                          boolean isRotate, int index) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));
        animation.name = name;
        animation.scale = scale;
        animation.type = type;
        animation.layer = layer;
        animation.delayRenderer = delay;
        animation.isRotate = isRotate;
        entity.addComponent(animation);
        entity.addComponent(createEasing(world, 3));
        addExpires(world, entity, expires);
        addToAnimationGroup(world, entity, index);
        return entity;
    }

    /**
     * A line of digits in the color's regions of numbers.pack. Slot 2 of the easing is its alpha
     * (PokerEntityUtils.tweeningNumbers).
     */
    public static Entity createNumbers(World world, float x, float y, float expires, float delay, String text, String color,
                                       float scale, PokerNumber.Justification justification, int index) {
        Entity entity = world.createEntity();
        entity.addComponent(createPosition(world, x, y));

        PokerNumber number = world.createComponent(PokerNumber.class);
        number.text = text;
        number.color = color;
        number.scale = scale;
        number.justification = justification;
        number.delayRenderer = delay;
        entity.addComponent(number);
        entity.addComponent(createEasing(world, 3));
        addExpires(world, entity, expires);
        addToAnimationGroup(world, entity, index);
        return entity;
    }

    private static PokerPosition createPosition(World world, float x, float y) {
        PokerPosition position = world.createComponent(PokerPosition.class);
        position.x = x;
        position.y = y;
        return position;
    }

    /**
     * Two slots (x, y) for what only moves, three where slot 2 tweens a scale or an alpha.
     */
    private static PokerEasing createEasing(World world, int slots) {
        PokerEasing easing = world.createComponent(PokerEasing.class);
        easing.types = new PokerEasing.Type[slots];
        easing.times = new float[slots];
        easing.begins = new float[slots];
        easing.changes = new float[slots];
        easing.delays = new float[slots];
        easing.durations = new float[slots];
        return easing;
    }

    private static void addExpires(World world, Entity entity, float expires) {
        if (expires > 0) {
            PokerExpires mExpires = world.createComponent(PokerExpires.class);
            mExpires.delay = expires;
            entity.addComponent(mExpires);
        }
    }

    private static void addToAnimationGroup(World world, Entity entity, int index) {
        String group = index >= 0 && index < 3 ? ANIMATION_GROUPS[index] : ANIMATION_GROUPS[3];
        world.getManager(GroupManager.class).add(entity, group);
    }
}
