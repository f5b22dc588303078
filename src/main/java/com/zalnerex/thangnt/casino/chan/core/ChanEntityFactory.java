/*
 * Builds cards, users and sprites in an Artemis World. Each method creates the entity, attaches
 * components from world.createComponent filled from its arguments, and adds a ChanEasing whose
 * arrays are sized for the tweens that kind of entity supports. It then registers the entity in a
 * GroupManager group chosen from its arguments. ChanEntityUtils relies on those sizes: slots 0 and
 * 1 hold position, slot 2 scale and slot 3 rotation.
 */
package com.zalnerex.thangnt.casino.chan.core;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanExpires;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;

public class ChanEntityFactory {

    /**
     * Creates a card at (x, y): touchble adds a ChanTouch, a positive expires adds a ChanExpires,
     * and index chooses the card group.
     */
    public static Entity createCard(World mWorld, //
                                    float x, float y, //
                                    int value, boolean touchble, //
                                    float expires, float delayRenderer, //
                                    float scale, float rotation, //
                                    ChanCard.Group group, int index) {

        // create an new entity
        Entity entity = mWorld.createEntity();

        // create an position component
        ChanPosition position = mWorld.createComponent(ChanPosition.class);
        // Only x and y are set; z keeps its default of 0.
        position.x = x;
        position.y = y;

        // add an position component to entity
        entity.addComponent(position);

        // create an card component
        ChanCard card = mWorld.createComponent(ChanCard.class);
        card.value = value;
        card.group = group;
        card.scale = scale;
        card.rotation = rotation;

        card.delayRenderer = delayRenderer;

        entity.addComponent(card);
        // The dimension starts at 0 by 0; nothing here sets its size.
        entity.addComponent(mWorld.createComponent(ChanDimension.class));

        ChanEasing easing = mWorld.createComponent(ChanEasing.class);
        // Four slots per array: ChanEntityUtils writes 0 and 1 for position, 2 for scale and 3 for
        // rotation; type entries stay null until a tween sets them.
        easing.types = new ChanEasing.Type[4];
        easing.times = new float[4];
        easing.begins = new float[4];
        easing.changes = new float[4];
        easing.delays = new float[4];
        easing.durations = new float[4];
        entity.addComponent(easing);

        // A non-touchable card gets no ChanTouch at all, rather than one in some disabled state.
        if (touchble) {
            ChanTouch touch = mWorld.createComponent(ChanTouch.class);
            touch.state = ChanTouch.State.NORMAL;
            entity.addComponent(touch);
        }

        // Zero or a negative expires adds nothing, so the card carries no ChanExpires.
        if (expires > 0) {
            ChanExpires mExpires = mWorld.createComponent(ChanExpires.class);
            mExpires.delay = expires;
            entity.addComponent(mExpires);

        }

        // Seat index to group: 0 goes to CARDS_6H, 1 to CARDS_3H, 2 to CARDS_12H, 3 to CARDS_9H
        // and -1 to CARDS; any other index, such as 4, puts the card in no group.
        if (index == 0) {
            mWorld.getManager(GroupManager.class).add(entity, ChanConfig.Group.CARDS_6H);
        } else if (index == 1) {
            mWorld.getManager(GroupManager.class).add(entity, ChanConfig.Group.CARDS_3H);
        } else if (index == 2) {
            mWorld.getManager(GroupManager.class).add(entity, ChanConfig.Group.CARDS_12H);
        } else if (index == 3) {
            mWorld.getManager(GroupManager.class).add(entity, ChanConfig.Group.CARDS_9H);
        } else if (index == -1) {
            mWorld.getManager(GroupManager.class).add(entity, ChanConfig.Group.CARDS);
        }
        return entity;
    }

    /**
     * Creates a user at (x, y) in the USERS group; type 1 means PLAYING and any other value
     * VIEWING, and a null avatarUrl skips the Cloud component.
     */
    public static Entity createUser(World world, //
                                    float x, float y, //
                                    String userName, long userMoney, int type, //
                                    String avatarUrl) {

        // create an new entity
        Entity entity = world.createEntity();

        // create an position component
        ChanPosition position = world.createComponent(ChanPosition.class);
        position.x = x;
        position.y = y;
        // add an position component to entity
        entity.addComponent(position);

        // create an user component
        ChanUser mUser = world.createComponent(ChanUser.class);
        // Only name, money and state are set; avatar, id, level, the host flag and the times keep
        // their defaults.
        mUser.name = userName;
        mUser.money = userMoney;
        if (type == 1) {
            mUser.state = ChanUser.State.PLAYING;
        } else {
            mUser.state = ChanUser.State.VIEWING;
        }

        entity.addComponent(mUser);

        if (avatarUrl != null) {
            Cloud cloud = world.createComponent(Cloud.class);
            cloud.url = avatarUrl;
            entity.addComponent(cloud);

        }

        // Two slots only, so users take position tweens; a scale or rotation tween would index
        // past these arrays and throw ArrayIndexOutOfBoundsException.
        ChanEasing easing = world.createComponent(ChanEasing.class);
        easing.types = new ChanEasing.Type[2];
        easing.times = new float[2];
        easing.begins = new float[2];
        easing.changes = new float[2];
        easing.delays = new float[2];
        easing.durations = new float[2];
        entity.addComponent(easing);

        // add an bound component
        entity.addComponent(world.createComponent(Bound.class));
        // Every user joins USERS, whatever its type.
        world.getManager(GroupManager.class).add(entity, ChanConfig.Group.USERS);
        return entity;
    }

    /**
     * Creates a named sprite at (x, y) on the given layer; index 0 puts it in SCENES and any other
     * index in TEMP_SPRITE.
     */
    public static Entity createSprite(World world, //
                                      float x, float y, //
                                      String name, //
                                      ChanSprite.Layer layer, float mExpires, //
                                      float delayRenderer, //
                                      float scale, float rotation,  int index) {

        // create an new entity
        Entity entity = world.createEntity();

        // create an position component
        ChanPosition position = world.createComponent(ChanPosition.class);
        position.x = x;
        position.y = y;
        // add an position component to entity
        entity.addComponent(position);

        // Colour stays white and opaque (r, g, b and a all 1) and index stays -1, since neither is
        // set here.
        ChanSprite mSprite = world.createComponent(ChanSprite.class);
        mSprite.name = name;
        mSprite.layer = layer;

        mSprite.scale = scale;
        mSprite.rotation = rotation;
        mSprite.delayRenderer = delayRenderer;
        entity.addComponent(mSprite);

        // add an easing component
        ChanEasing easing = world.createComponent(ChanEasing.class);
        // Three slots: 0 and 1 for position and 2 for tweeningSprite; tweeningCardRotation writes
        // slot 3 and would throw on a sprite.
        easing.types = new ChanEasing.Type[3];
        easing.times = new float[3];
        easing.begins = new float[3];
        easing.changes = new float[3];
        easing.delays = new float[3];
        easing.durations = new float[3];
        entity.addComponent(easing);

        // As with cards, an mExpires of zero or less adds no ChanExpires.
        if (mExpires > 0) {
            ChanExpires expires = world.createComponent(ChanExpires.class);
            expires.delay = mExpires;
            entity.addComponent(expires);
        }

        entity.addComponent(world.createComponent(ChanDimension.class));

        if (index == 0) {
            world.getManager(GroupManager.class).add(entity, ChanConfig.Group.SCENES);
        } else {
            world.getManager(GroupManager.class).add(entity, ChanConfig.Group.TEMP_SPRITE);
        }
        return entity;
    }

    /** A sprite with index 0, as the seats are made. */
    public static Entity createSprite(World world, float x, float y, String name, ChanSprite.Layer layer,
                                      float mExpires, float delayRenderer, float scale, float rotation) {
        // Index 0 places the sprite in the SCENES group.
        return createSprite(world, x, y, name, layer, mExpires, delayRenderer, scale, rotation, 0);
    }
}
