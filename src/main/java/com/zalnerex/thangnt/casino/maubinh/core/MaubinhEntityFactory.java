package com.zalnerex.thangnt.casino.maubinh.core;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanExpires;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhDealCard;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;

/**
 * Builds card entities from world-created components and adds each to a GroupManager group. The
 * dimension, touch and expiry components are Chan's own.
 */
public class MaubinhEntityFactory {

    /**
     * Card entity with position, card, dimension and a three-slot easing; touch and expiry are
     * added only when asked. The index picks the group: 0 gives CARDS_6H, 1 gives CARDS_3H, 2
     * gives CARDS_12H and 3 gives CARDS_9H.
     */
    public static Entity createCard(World world, //
                                    float x, float y, //
                                    int value, boolean touchable, //
                                    float expires, float delayRenderer, //
                                    float scale, MaubinhCardInfo.Group group, int index) {

        Entity entity = create(world, world.createComponent(MaubinhCardInfo.class), x, y, value, expires,
                delayRenderer, scale, group);
        if (touchable) {
            entity.addComponent(world.createComponent(ChanTouch.class));
        }
        addToSeatGroup(world, entity, index);
        return entity;
    }

    /**
     * A card the player arranges by dragging, in the CARDS_TOUCHABLE group.
     */
    public static Entity createCardTouchable(World world, //
                                             float x, float y, int value, //
                                             float expires, float delayRenderer, //
                                             float scale, MaubinhCardInfo.Group group) {

        Entity entity = create(world, world.createComponent(MaubinhCardInfo.class), x, y, value, expires,
                delayRenderer, scale, group);
        entity.addComponent(world.createComponent(ChanTouch.class));
        world.getManager(GroupManager.class).add(entity, MaubinhConfig.Group.CARDS_TOUCHABLE);
        return entity;
    }

    /**
     * A card being dealt, filed by the index as createCard does.
     */
    public static Entity createDealCard(World world, //
                                        float x, float y, int value, //
                                        float expires, float delayRenderer, //
                                        float scale, MaubinhCardInfo.Group group, int index) {

        Entity entity = create(world, world.createComponent(MaubinhDealCard.class), x, y, value, expires,
                delayRenderer, scale, group);
        addToSeatGroup(world, entity, index);
        return entity;
    }

    private static Entity create(World world, MaubinhCardInfo card, //
                                 float x, float y, int value, //
                                 float expires, float delayRenderer, //
                                 float scale, MaubinhCardInfo.Group group) {

        // create an new entity
        Entity entity = world.createEntity();

        // create an position component
        MaubinhPosition position = world.createComponent(MaubinhPosition.class);
        position.x = x;
        position.y = y;
        entity.addComponent(position);

        card.value = value;
        card.group = group;
        card.scale = scale;
        card.delayRenderer = delayRenderer;
        entity.addComponent(card);
        // Sized from the card's region by the render system when the card enters the world.
        entity.addComponent(world.createComponent(ChanDimension.class));

        MaubinhEasing easing = world.createComponent(MaubinhEasing.class);
        // Three slots, written by MaubinhEntityUtils: 0 is x, 1 is y and 2 is scale.
        easing.types = new MaubinhEasing.Type[3];
        easing.times = new float[3];
        easing.begins = new float[3];
        easing.changes = new float[3];
        easing.delays = new float[3];
        easing.durations = new float[3];
        entity.addComponent(easing);

        // Zero or a negative expires adds no ChanExpires: the card stays until deleted.
        if (expires > 0) {
            ChanExpires mExpires = world.createComponent(ChanExpires.class);
            mExpires.delay = expires;
            entity.addComponent(mExpires);
        }
        return entity;
    }

    private static void addToSeatGroup(World world, Entity entity, int index) {
        if (index == 0) {
            world.getManager(GroupManager.class).add(entity, MaubinhConfig.Group.CARDS_6H);
        } else if (index == 1) {
            world.getManager(GroupManager.class).add(entity, MaubinhConfig.Group.CARDS_3H);
        } else if (index == 2) {
            world.getManager(GroupManager.class).add(entity, MaubinhConfig.Group.CARDS_12H);
        } else if (index == 3) {
            world.getManager(GroupManager.class).add(entity, MaubinhConfig.Group.CARDS_9H);
        }
    }
}
