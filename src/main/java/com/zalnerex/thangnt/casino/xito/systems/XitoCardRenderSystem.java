package com.zalnerex.thangnt.casino.xito.systems;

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
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws cards in ascending z (set by XitoZIndexHandlerCardSystem), tinted by their brightness.
 * A card is skipped while its delay counts down; then it grows about its centre from its scale to
 * its maxScale (a card turned up), and a MARK card is drawn lifted out of its row.
 */
public class XitoCardRenderSystem extends EntitySystem {
	/**
	 * Scale gained per second while a card grows: 0 to 0.6 takes 0.25 s.
	 */
	private static final float SCALE_SPEED = 2.4f;
	private static final float MARK_LIFT = 10;

	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoCardInfo> cm;
	private SpriteBatch batch;
	private AtlasRegion[] cards;
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public XitoCardRenderSystem() {
		super(Filter.allComponents(XitoPosition.class, XitoCardInfo.class));
	}

	/**
	 * Expects regions "card" with indices 0 to 52 in cards.pack, 52 being the back. Call after
	 * initialize.
	 */
	public void assignResource(TextureAtlas resource) {
		for (int i = 0; i < cards.length; i++) {
			AtlasRegion r = resource.findRegion("card", i);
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
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		cm = world.getMapper(XitoCardInfo.class);
		cards = new AtlasRegion[53];
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		Collections.sort(sortedEntities, PokerCardRenderSystem.byZ(pm));
		for (Entity e : sortedEntities) {
			XitoPosition position = pm.get(e);
			XitoCardInfo card = cm.get(e);
			if (card.delayRenderer > 0) {
				card.delayRenderer -= world.getDelta();
				continue;
			}
			AtlasRegion region = cards[card.value];
			float width = Math.abs(region.getRegionWidth());
			float height = Math.abs(region.getRegionHeight());
			float y = card.state == XitoCardInfo.State.MARK ? position.y - MARK_LIFT : position.y;

			Color batchColor = batch.getColor();
			batch.setColor(card.brightness, card.brightness, card.brightness, batchColor.a);
			batch.draw(region, position.x, y, width / 2, height / 2, width, height, card.scale, card.scale, 0);
			batch.setColor(batchColor);

			if (card.scale < card.maxScale) {
				card.scale = Math.min(card.maxScale, card.scale + SCALE_SPEED * world.getDelta());
			}
		}
	}

	@Override
	protected void inserted(Entity e) {
		sortedEntities.add(e);
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}
}
