package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;

/**
 * Gives each scene sprite its layer as z, so the table lies under the chairs and the dealer button
 * over both, whatever order they were created in.
 */
public class PokerZIndexHandlerSceneSystem extends EntityProcessingSystem {
    ComponentMapper<PokerPosition> pm;
    ComponentMapper<PokerSprite> sm;

    @SuppressWarnings("unchecked")
    public PokerZIndexHandlerSceneSystem() {
        super(Filter.allComponents(PokerSprite.class, PokerPosition.class));
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        sm = world.getMapper(PokerSprite.class);
    }

    @Override
    protected void process(Entity e) {
        pm.get(e).z = sm.get(e).layer.ordinal();
    }
}
