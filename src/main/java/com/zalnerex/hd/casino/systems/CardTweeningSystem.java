/*
 * Each frame, every entity that has both a Card and an Easing gets its scale replaced by what
 * EntityUtils.ease returns for slot 2, given the frame delta and the current scale.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.core.EntityUtils;

/**
 * Eases a card's scale using slot 2 of Easing. Slots 0 and 1 are driven by
 * PositionTweeningSystem.
 */
public class CardTweeningSystem extends EntityProcessingSystem {
	ComponentMapper<Card> cardMapper;
	ComponentMapper<Easing> easingMapper;

	@SuppressWarnings("unchecked")
	public CardTweeningSystem() {
		super(Filter.allComponents(Card.class, Easing.class));
	}

	@Override
	public void initialize() {
		cardMapper = world.getMapper(Card.class);
		easingMapper = world.getMapper(Easing.class);
	}

	@Override
	protected void process(Entity e) {
		Card card = cardMapper.get(e);
		// The result is stored back into the card, so the next frame eases onward from this scale.
		card.scale = EntityUtils.ease(easingMapper.get(e), 2, world.getDelta(), card.scale);
	}
}
