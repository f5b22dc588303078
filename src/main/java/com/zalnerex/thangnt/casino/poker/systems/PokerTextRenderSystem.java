package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

/**
 * The poker table's text layer, drawn between the winners' chips and the front animations. No
 * table creates a text entity (names, actions and money are drawn by PokerUserRenderSystem, won
 * amounts by PokerNumbersRenderSystem), so it has nothing to draw.
 */
public class PokerTextRenderSystem extends EntitySystem {

    public PokerTextRenderSystem() {
        super(Filter.allComponents());
    }

    public void setSpriteBatch(SpriteBatch batch) {
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
    }
}
