package com.zalnerex.hd.casino.systems;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.utils.SystemObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Ba Cay's own cards, dealt in one pile: the player drags them apart anywhere on the table to see
 * them; a tap does nothing. Once every card but one has been moved, the finish observer is told,
 * once.
 */
public class BacayCardHandlerSystem extends TouchedCardHandlerSystem {

	private SystemObserver finishObserver;
	private List<Entity> movedCards = new ArrayList<Entity>();

	public BacayCardHandlerSystem(Camera camera, Rectangle viewport) {
		super(camera, viewport);
	}

	/** The observer of the hand just dealt; it replaces one left from an earlier hand. */
	public void registerFinishObserver(SystemObserver observer) {
		finishObserver = observer;
	}

	@Override
	protected void clicked(Entity e) {
	}

	@Override
	protected void moved(Entity e, float dx, float dy) {
		pm.get(e).x = touchedX + dx;
		pm.get(e).y = touchedY + dy;
	}

	@Override
	protected void dropped(Entity e) {
		if (!movedCards.contains(e)) {
			movedCards.add(e);
		}
		if (finishObserver != null && movedCards.size() >= sizeContaining() - 1) {
			SystemObserver observer = finishObserver;
			finishObserver = null;
			observer.notify(movedCards.toArray(new Entity[movedCards.size()]));
		}
	}

	@Override
	protected void removed(Entity e) {
		super.removed(e);
		movedCards.remove(e);
	}
}
