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
    ComponentMapper<? extends PokerPosition> pm;
    ComponentMapper<? extends PokerSprite> sm;
    private final Class<? extends PokerPosition> positionType;
    private final Class<? extends PokerSprite> spriteType;

    public PokerZIndexHandlerSceneSystem() {
        this(PokerPosition.class, PokerSprite.class);
    }

    /** For a table whose entities hold subclasses of the poker components. */
    @SuppressWarnings("unchecked")
    protected PokerZIndexHandlerSceneSystem(Class<? extends PokerPosition> positionType, Class<? extends PokerSprite> spriteType) {
        super(Filter.allComponents(spriteType, positionType));
        this.positionType = positionType;
        this.spriteType = spriteType;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(positionType);
        sm = world.getMapper(spriteType);
    }

    @Override
    protected void process(Entity e) {
        pm.get(e).z = sm.get(e).layer.ordinal();
    }
}
