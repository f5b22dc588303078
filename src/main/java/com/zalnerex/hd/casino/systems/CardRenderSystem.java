package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Dimension;
import com.zalnerex.hd.casino.components.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws cards in ascending z order, scaled about their centre and tinted by their brightness,
 * with the mark over a MARK card.
 */
public class CardRenderSystem extends EntitySystem {
	ComponentMapper<Card> cm;
	ComponentMapper<Position> pm;

	private SpriteBatch batch;
	private AtlasRegion[] cards;
	private AtlasRegion markRegion;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public CardRenderSystem() {
		super(Filter.allComponents(Position.class, Card.class));
	}

	/**
	 * Expects regions "card" with indices 0 to 52 (52 is the back) and "card_mark". Must run after
	 * initialize and before any card is inserted, because inserted reads the region sizes. The
	 * isFlipY check keeps a second call from flipping the regions back.
	 */
	public void assignResource(TextureAtlas resource) {
		for (int i = 0; i < cards.length; i++) {
			cards[i] = flip(resource.findRegion("card", i));
		}
		markRegion = flip(resource.findRegion("card_mark"));
	}

	private AtlasRegion flip(AtlasRegion r) {
		r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!r.isFlipY()) {
			r.flip(false, true);
		}
		return r;
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void initialize() {
		pm = world.getMapper(Position.class);
		cm = world.getMapper(Card.class);
		cards = new AtlasRegion[53];
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Sorted every frame. Collections.sort is stable, so cards with equal z keep their
		// insertion order.
		Collections.sort(sortedEntities, comparator);
		for (int i = 0; i < sortedEntities.size(); i++) {
			process(sortedEntities.get(i));
		}
	}

	Comparator<Entity> comparator = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			return Float.compare(pm.get(e1).z, pm.get(e2).z);
		}
	};

	protected void process(Entity e) {
		Position position = pm.get(e);
		Card card = cm.get(e);
		AtlasRegion region = cards[card.value];
		float width = Math.abs(region.getRegionWidth());
		float height = Math.abs(region.getRegionHeight());

		// Brightness tints the three colour channels and keeps the batch alpha; the colour is
		// restored after drawing.
		Color batchColor = batch.getColor();
		batch.setColor(card.brightness, card.brightness, card.brightness, batchColor.a);
		batch.draw(region, position.x, position.y, width / 2, height / 2, width, height, card.scale, card.scale, 0);
		if (card.state == Card.State.MARK) {
			batch.draw(markRegion, position.x, position.y, width / 2, height / 2, width, height, card.scale,
					card.scale, 0);
		}
		batch.setColor(batchColor);
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void inserted(Entity e) {
		AtlasRegion region = cards[cm.get(e).value];
		Dimension dimension = e.getComponent(Dimension.class);
		if (dimension != null) {
			dimension.width = Math.abs(region.getRegionWidth());
			dimension.height = Math.abs(region.getRegionHeight());
		}
		sortedEntities.add(e);
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}
}
