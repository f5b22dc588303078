package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * Gives each dealt card its group as z, so a seat's second card lies over its first and the third
 * over both.
 */
public class PokerZIndexHandlerCardealingSystem extends EntityProcessingSystem {
    ComponentMapper<PokerPosition> pm;
    ComponentMapper<PokerCardDealing> cm;

    @SuppressWarnings("unchecked")
    public PokerZIndexHandlerCardealingSystem() {
        super(Filter.allComponents(PokerCardDealing.class, PokerPosition.class));
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        cm = world.getMapper(PokerCardDealing.class);
    }

    @Override
    protected void process(Entity e) {
        pm.get(e).z = cm.get(e).group.ordinal();
    }
}
