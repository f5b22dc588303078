package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * Gives each card its group as z: the backs of the flop under the face-up community cards, and
 * the second hole card over the first. Cards of one group keep their creation order.
 */
public class PokerZIndexHandlerCardSystem extends EntityProcessingSystem {
    ComponentMapper<PokerPosition> pm;
    ComponentMapper<? extends PokerCardInfo> cm;
    private final Class<? extends PokerCardInfo> type;

    public PokerZIndexHandlerCardSystem() {
        this(PokerCardInfo.class);
    }

    @SuppressWarnings("unchecked")
    protected PokerZIndexHandlerCardSystem(Class<? extends PokerCardInfo> type) {
        super(Filter.allComponents(type, PokerPosition.class));
        this.type = type;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        cm = world.getMapper(type);
    }

    @Override
    protected void process(Entity e) {
        pm.get(e).z = cm.get(e).group.ordinal();
    }
}
