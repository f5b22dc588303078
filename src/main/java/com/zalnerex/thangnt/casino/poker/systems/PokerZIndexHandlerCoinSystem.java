package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

/**
 * Orders the chips every frame. A stack grows upward (each chip DISTANCE_EACH_COIN above, that
 * is at a smaller y, than the one under it), so chips are drawn from the largest y to the
 * smallest; flying chips are drawn over standing ones.
 */
public class PokerZIndexHandlerCoinSystem extends EntityProcessingSystem {
    /**
     * Above every standing chip's z (-y, and y stays within the 480-high screen).
     */
    private static final float FLY_Z = 1000;

    ComponentMapper<? extends PokerPosition> pm;
    private final Class<? extends PokerPosition> positionType;
    ComponentMapper<? extends PokerCoinInfo> cm;
    private final Class<? extends PokerCoinInfo> type;

    public PokerZIndexHandlerCoinSystem() {
        this(PokerPosition.class, PokerCoinInfo.class);
    }

    @SuppressWarnings("unchecked")
    protected PokerZIndexHandlerCoinSystem(Class<? extends PokerPosition> positionType, Class<? extends PokerCoinInfo> type) {
        super(Filter.allComponents(type, positionType));
        this.positionType = positionType;
        this.type = type;
    }

    @Override
    public void initialize() {
        pm = world.getMapper(positionType);
        cm = world.getMapper(type);
    }

    @Override
    protected void process(Entity e) {
        PokerPosition p = pm.get(e);
        p.z = (cm.get(e).group == PokerCoinInfo.Group.FLY ? FLY_Z : 0) - p.y;
    }
}
