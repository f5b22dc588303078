package com.zalnerex.thangnt.casino.maubinh.systems;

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
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws cards in ascending z order, each scaled from its top-left corner and tinted by its
 * brightness.
 */
public class MaubinhCardRenderSystem extends EntitySystem {

	private final Class<? extends MaubinhCardInfo> type;
	ComponentMapper<? extends MaubinhCardInfo> cm;
	ComponentMapper<MaubinhPosition> pm;

	private SpriteBatch batch;
	private AtlasRegion[] cards;
	private List<Entity> sortedEntities;

	public MaubinhCardRenderSystem() {
		this(MaubinhCardInfo.class);
	}

	/**
	 * For the card component class given (the deal cards have their own).
	 */
	@SuppressWarnings("unchecked")
	protected MaubinhCardRenderSystem(Class<? extends MaubinhCardInfo> type) {
		super(Filter.allComponents(MaubinhPosition.class, type));
		this.type = type;
	}

	/**
	 * Must run after initialize and before any card entity is inserted, because inserted reads
	 * region sizes. The isFlipY check keeps a second call from flipping the regions back.
	 */
	public void assignResource(TextureAtlas resource) {
		for (int i = 0; i < cards.length; i++) {
			// Atlas regions "card" with indices 0 to 51 for the faces, 52 for the back.
			final AtlasRegion r = resource.findRegion("card", i);
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
			cards[i] = r;
		}
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Sorted every frame; the sort is stable, so cards with equal z keep their insertion order.
		Collections.sort(sortedEntities, comparator);
		for (int i = 0; sortedEntities.size() > i; i++) {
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
		MaubinhPosition position = pm.get(e);
		MaubinhCardInfo card = cm.get(e);
		AtlasRegion region = cards[card.value];
		float width = Math.abs(region.getRegionWidth());
		float height = Math.abs(region.getRegionHeight());

		// While delayRenderer is positive, the card counts down and is not drawn.
		if (card.delayRenderer > 0) {
			card.delayRenderer -= world.getDelta();
		} else {
			// Brightness tints the colour channels and keeps the batch alpha; the colour is
			// restored after drawing.
			Color batchColor = batch.getColor();
			batch.setColor(card.brightness, card.brightness, card.brightness, batchColor.a);
			batch.draw(region, position.x, position.y, 0, 0, width, height, card.scale, card.scale, 0);
			batch.setColor(batchColor);
		}
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	public void initialize() {
		pm = world.getMapper(MaubinhPosition.class);
		cm = world.getMapper(type);
		// 52 faces and the back.
		this.cards = new TextureAtlas.AtlasRegion[53];
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void inserted(Entity e) {
		// The dimension is the card's unscaled size, which the touch handler tests against.
		ChanDimension dimension = e.getComponent(ChanDimension.class);
		AtlasRegion region = cards[cm.get(e).value];
		dimension.width = Math.abs(region.getRegionWidth());
		dimension.height = Math.abs(region.getRegionHeight());
		sortedEntities.add(e);
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}
}
