/*
 * Each frame, for every entity holding both a PokerNumber and a PokerEasing, advances the tween in
 * easing slot 2 by the world's delta and writes the eased value back into the number's alpha.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;

/**
 * Eases PokerNumber.alpha using slot 2 of PokerEasing: the tables fade a number out from 1 to 0
 * just before it expires.
 */
public class PokerNumbersTweeningSystem extends EntityProcessingSystem {
    ComponentMapper<PokerNumber> numberMapper;
    ComponentMapper<PokerEasing> easingMapper;

    @SuppressWarnings("unchecked")
    public PokerNumbersTweeningSystem() {
        super(Filter.allComponents(PokerNumber.class, PokerEasing.class));
    }

    @Override
    public void initialize() {
        // Mappers are fetched here rather than in the constructor because the world is only set on
        // the system by the time initialize runs.
        numberMapper = world.getMapper(PokerNumber.class);
        easingMapper = world.getMapper(PokerEasing.class);
    }

    @Override
    protected void process(Entity e) {
        PokerNumber number = numberMapper.get(e);
        // The current alpha is passed in and replaced by the returned value, so the result follows
        // whatever slot 2 holds.
        number.alpha = EntityUtils.ease(easingMapper.get(e), 2, world.getDelta(), number.alpha);
    }
}
