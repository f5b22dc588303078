/*
 * Draws every entity that has both ChanPosition and ChanCard, in ascending z order, so higher z
 * ends up on top. Card faces come from 26 atlas regions. Index 25 is used for value -1, and any
 * other value uses value % 25. An overlay region is chosen by the card's state. Call initialize
 * first, which allocates the region array. Then call assignResource before any card entity is
 * inserted, because inserted reads region sizes. setSpriteBatch must be called before the first
 * pass.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanCard.State;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChanCardRenderSystem extends EntitySystem {

	ComponentMapper<ChanCard> cm;
	ComponentMapper<ChanPosition> pm;

	private SpriteBatch batch;
	/**
	 * Indices 0 to 24 are card faces and index 25 is the face drawn for value -1.
	 */
	private AtlasRegion[] cards;
	private TextureRegion baibocRegion;
	private TextureRegion baidanhRegion;
	private TextureRegion baiuRegion;
	/**
	 * The draw list is kept by inserted and removed instead of the entities array passed in, so it
	 * can be re-sorted in place.
	 */
	private List<Entity> sortedEntities;

	@SuppressWarnings("unchecked")
	public ChanCardRenderSystem() {
		super(Filter.allComponents(ChanPosition.class, ChanCard.class));
	}

	public void assignResource(TextureAtlas resource) {
		for (int i = 0; i < cards.length; i++) {
			// Looks up the region named "card" with index i. Each region is flipped vertically
			// only if it is not flipped yet, so calling assignResource again does not undo the
			// flip.
			final AtlasRegion r = resource.findRegion("card", i);
			r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
			cards[i] = r;
		}
		this.baibocRegion = resource.findRegion("card_boc");
		this.baibocRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!this.baibocRegion.isFlipY()) {
			this.baibocRegion.flip(false, true);
		}
		this.baidanhRegion = resource.findRegion("card_danh");
		this.baidanhRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!this.baidanhRegion.isFlipY()) {
			this.baidanhRegion.flip(false, true);
		}
		this.baiuRegion = resource.findRegion("card_u");
		this.baiuRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!this.baiuRegion.isFlipY()) {
			this.baiuRegion.flip(false, true);
		}
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Collections.sort is stable, so cards with equal z keep the order in which they were
		// inserted.
		Collections.sort(sortedEntities, this.comparator);
		for (int i = 0; sortedEntities.size() > i; i++) {
			process(sortedEntities.get(i));
		}
	}

	Comparator<Entity> comparator = new Comparator<Entity>() {

		@Override
		public int compare(Entity e1, Entity e2) {
			// Entities missing a position compare as equal to everything.
			int i = 0;
			if (pm.has(e1) && pm.has(e2)) {
				ChanPosition p1 = pm.getSafe(e1);
				ChanPosition p2 = pm.getSafe(e2);
				if (p1.z > p2.z) {
					i = 1;
				} else if (p1.z < p2.z) {
					i = -1;
				}
			}
			return i;
		}

	};

	protected void process(Entity e) {
		if (pm.has(e) && cm.has(e)) {
			ChanPosition position = pm.getSafe(e);
			ChanCard card = cm.get(e);
			int value;
			// For example, value 30 maps to face 5, value 24 to face 24, and -1 to the dedicated
			// face 25.
			if (card.value == -1) {
				value = 25;
			} else {
				value = card.value % 25;
			}
			float width = Math.abs(cards[value].getRegionWidth());
			float height = Math.abs(cards[value].getRegionHeight());

			Color batchColor = batch.getColor();
			// Tints the batch by brightness on the red, green and blue channels and keeps the
			// current alpha. The original color is restored after drawing.
			batch.setColor(card.brightness, card.brightness, card.brightness, batchColor.a);
			// delayRenderer counts down in world seconds. The card stays invisible until it
			// reaches zero or below.
			if(card.delayRenderer > 0){
				card.delayRenderer -= world.getDelta();
			}else{
				// The origin is the horizontal middle at the full region height, so scale and
				// rotation pivot around that point.
				batch.draw(cards[value],
						position.x,
						position.y,
						width / 2,
						height,
						width,
						height,
						card.scale,
						card.scale,
						card.rotation);

				// Each state overlay uses the same position, size, origin, scale and rotation, so
				// it lies exactly over the face. A card in any other state gets no overlay.
				if (card.state == State.BAI_BOC) {
					batch.draw(baibocRegion,
							position.x,
							position.y,
							width / 2,
							height,
							width,
							height,
							card.scale,
							card.scale,
							card.rotation);
				}else if(card.state == State.BAI_DANH){
					batch.draw(baidanhRegion,
							position.x,
							position.y,
							width / 2,
							height,
							width,
							height,
							card.scale,
							card.scale,
							card.rotation);
				}else if(card.state == State.BAI_U){
					batch.draw(baiuRegion,
							position.x,
							position.y,
							width / 2,
							height,
							width,
							height,
							card.scale,
							card.scale,
							card.rotation);
				}
			}
			batch.setColor(batchColor);
		}
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	public void initialize() {
		pm = world.getMapper(ChanPosition.class);
		cm = world.getMapper(ChanCard.class);
		this.cards = new TextureAtlas.AtlasRegion[26];
		sortedEntities = new ArrayList<Entity>();
	}

	@Override
	protected void inserted(Entity e) {
		ChanCard card = cm.get(e);
		// The dimension receives the unscaled region size of the chosen face.
		ChanDimension dimension = e.getComponent(ChanDimension.class);
		int value;
		if (card.value == -1) {
			value = 25;
		} else {
			value = card.value % 25;
		}
		// Negative values other than -1 give a negative index (for example -2 % 25 is -2), so
		// those cards are never added and never drawn.
		if (value >= 0) {
			dimension.width = Math.abs(cards[value].getRegionWidth());
			dimension.height = Math.abs(cards[value].getRegionHeight());
			sortedEntities.add(e);
		}
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}
}
