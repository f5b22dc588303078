/*
 * Each frame, for each entity holding a position and an easing component of the configured
 * classes, advances easing slots 0 and 1 by the world delta and writes the results to x and y. The
 * class pair is fixed at construction, so a subclass can run the same tweening over its own
 * component types. The mappers are built from that pair in initialize.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * Eases position x and y independently, using slots 0 and 1 of the PokerEasing arrays.
 */
public class PokerPositionTweeningSystem extends EntityProcessingSystem {
    ComponentMapper<? extends PokerEasing> easingMapper;
    ComponentMapper<? extends PokerPosition> positionMapper;
    /**
     * Kept because the mappers can only be fetched once the world is available in initialize.
     */
    private final Class<? extends PokerPosition> positionType;
    private final Class<? extends PokerEasing> easingType;

    public PokerPositionTweeningSystem() {
        this(PokerPosition.class, PokerEasing.class);
    }

    /** For a table whose entities hold subclasses of the poker components. */
    @SuppressWarnings("unchecked")
    protected PokerPositionTweeningSystem(Class<? extends PokerPosition> positionType,
            Class<? extends PokerEasing> easingType) {
        super(Filter.allComponents(positionType, easingType));
        this.positionType = positionType;
        this.easingType = easingType;
    }

    @Override
    public void initialize() {
        easingMapper = world.getMapper(easingType);
        positionMapper = world.getMapper(positionType);
    }

    @Override
    protected void process(Entity e) {
        PokerPosition position = positionMapper.get(e);
        PokerEasing easing = easingMapper.get(e);
        // Each axis has its own slot, so x and y keep separate types, delays and durations; z is
        // never changed here.
        position.x = EntityUtils.ease(easing, 0, world.getDelta(), position.x);
        position.y = EntityUtils.ease(easing, 1, world.getDelta(), position.y);
    }
}
