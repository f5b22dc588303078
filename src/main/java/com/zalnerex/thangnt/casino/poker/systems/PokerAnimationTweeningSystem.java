/*
 * Each frame, for every entity holding both a PokerAnimation and a PokerEasing, advances the
 * easing in slot 2 by the frame delta and writes the eased value into the animation's scale, which
 * PokerAnimationRenderSystem draws with. Slot 2 is loaded by PokerEntityUtils.tweeningAnimation.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;

/**
 * Eases PokerAnimation.scale using slot 2 of PokerEasing.
 */
public class PokerAnimationTweeningSystem extends EntityProcessingSystem {
    ComponentMapper<PokerAnimation> animationMapper;
    ComponentMapper<PokerEasing> easingMapper;

    @SuppressWarnings("unchecked")
    public PokerAnimationTweeningSystem() {
        super(Filter.allComponents(PokerAnimation.class, PokerEasing.class));
    }

    @Override
    public void initialize() {
        animationMapper = world.getMapper(PokerAnimation.class);
        easingMapper = world.getMapper(PokerEasing.class);
    }

    @Override
    protected void process(Entity e) {
        PokerAnimation animation = animationMapper.get(e);
        // Only slot 2 is run here; slots 0 and 1 of the same component are left to other code.
        animation.scale = EntityUtils.ease(easingMapper.get(e), 2, world.getDelta(), animation.scale);
    }
}
