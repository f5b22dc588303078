package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerExpires;

/**
 * Deletes an entity once its PokerExpires delay, counted down by the frame delta, reaches zero or
 * below.
 */
public class PokerExpiringSystem extends EntityProcessingSystem {
    ComponentMapper<? extends PokerExpires> expiresMapper;
    private final Class<? extends PokerExpires> type;

    public PokerExpiringSystem() {
        this(PokerExpires.class);
    }

    /** For a table whose entities hold a subclass of PokerExpires. */
    @SuppressWarnings("unchecked")
    protected PokerExpiringSystem(Class<? extends PokerExpires> type) {
        super(Filter.allComponents(type));
        this.type = type;
    }

    @Override
    public void initialize() {
        expiresMapper = world.getMapper(type);
    }

    @Override
    protected void process(Entity e) {
        PokerExpires expires = expiresMapper.get(e);
        expires.delay -= world.getDelta();
        if (expires.delay <= 0) {
            e.deleteFromWorld();
        }
    }
}
