package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Dimension;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.utils.SystemObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles touches on the local player's cards. A tap selects the topmost card under it (CLICK,
 * standing SELECTED_OFFSET above the hand) or puts a selected one back. In SINGLE_CHOICE a new
 * selection puts the others back; in MULTIPLE_CHOICE each tap toggles only its card. Unless only
 * choice is set, a card can also be dragged along the hand and dropped between others. Touches are
 * dropped while a card of the hand is moving.
 */
public class TouchedCardHandlerSystem extends EntitySystem implements InputProcessor {

	public enum MODE {
		SINGLE_CHOICE, MULTIPLE_CHOICE
	}

	/** How far a selected card stands above the hand. */
	public static final float SELECTED_OFFSET = 20f;
	/** How far a touch has to move before it drags its card rather than taps it. */
	public static final float DRAG_DISTANCE = 10f;

	protected Camera camera;
	protected Rectangle viewport;
	ComponentMapper<Position> pm;
	ComponentMapper<Touch> tm;
	ComponentMapper<Dimension> dm;
	ComponentMapper<Card> cm;
	/** The cards in hand order (by x) once they last stood still after a change. */
	List<Entity> sortedEntities;
	private List<SystemObserver> clickedObservers = new ArrayList<SystemObserver>();
	private MODE mode = MODE.SINGLE_CHOICE;
	private boolean onlyChoice = false;
	private boolean recalculate;
	private Vector3 touchPos;
	private Vector3 dragPos;
	/** The card under the current touch, and where it stood when touched. */
	protected Entity touched;
	protected float touchedX, touchedY;
	private boolean dragging;

	@SuppressWarnings("unchecked")
	public TouchedCardHandlerSystem(Camera camera, Rectangle viewport) {
		super(Filter.allComponents(Position.class, Touch.class, Dimension.class, Card.class));
		this.camera = camera;
		this.viewport = viewport;
	}

	@Override
	public void initialize() {
		pm = world.getMapper(Position.class);
		tm = world.getMapper(Touch.class);
		dm = world.getMapper(Dimension.class);
		cm = world.getMapper(Card.class);
		touchPos = new Vector3();
		dragPos = new Vector3();
		sortedEntities = new ArrayList<Entity>();
	}

	public void setMode(MODE mode) {
		this.mode = mode;
	}

	/** True leaves touches only selecting cards: no card is dragged. */
	public void setOnlyChoice(boolean onlyChoice) {
		this.onlyChoice = onlyChoice;
	}

	/** Observers are told of each tapped card, after its state has changed. */
	public void registerClickedObserver(SystemObserver observer) {
		clickedObservers.add(observer);
	}

	public void removeClickedObserver(SystemObserver observer) {
		clickedObservers.remove(observer);
	}

	/** Puts the cards back in hand order once the moves just started have ended. */
	public void refresh() {
		recalculate = true;
	}

	public int sizeContaining() {
		return sortedEntities.size();
	}

	/** The values of the selected cards in hand order, in a new list. */
	public List<Integer> getSelectedCards() {
		List<Integer> result = new ArrayList<Integer>();
		for (Entity e : sortedEntities) {
			if (tm.get(e).state == Touch.State.CLICK) {
				result.add(cm.get(e).value);
			}
		}
		return result;
	}

	/** Selects the listed cards; the others are left as they are. */
	public void selectCards(List<Integer> values) {
		for (Entity e : sortedEntities) {
			if (tm.get(e).state == Touch.State.NORMAL && values.contains(cm.get(e).value)) {
				select(e);
			}
		}
	}

	public void unselectCards(List<Integer> values) {
		for (Entity e : sortedEntities) {
			if (tm.get(e).state == Touch.State.CLICK && values.contains(cm.get(e).value)) {
				unselect(e);
			}
		}
	}

	private void select(Entity e) {
		Position p = pm.get(e);
		EntityUtils.tweeningPosition(e, p.x, p.y, 0, -SELECTED_OFFSET, 0, 0, 0.1f, 0.1f, Easing.Type.Linear,
				Easing.Type.Linear);
		tm.get(e).state = Touch.State.CLICK;
	}

	private void unselect(Entity e) {
		Position p = pm.get(e);
		EntityUtils.tweeningPosition(e, p.x, p.y, 0, SELECTED_OFFSET, 0, 0, 0.1f, 0.1f, Easing.Type.Linear,
				Easing.Type.Linear);
		tm.get(e).state = Touch.State.NORMAL;
	}

	/** A tap on a card: selects or puts it back as the mode says, then tells the observers. */
	protected void clicked(Entity e) {
		if (tm.get(e).state == Touch.State.CLICK) {
			unselect(e);
		} else {
			if (mode == MODE.SINGLE_CHOICE) {
				for (Entity other : sortedEntities) {
					if (tm.get(other).state == Touch.State.CLICK) {
						unselect(other);
					}
				}
			}
			select(e);
		}
		// A copy, since an observer may register another one.
		for (SystemObserver observer : new ArrayList<SystemObserver>(clickedObservers)) {
			observer.notify(new Entity[] { e });
		}
	}

	/** The touched card follows the touch along the hand. */
	protected void moved(Entity e, float dx, float dy) {
		pm.get(e).x = touchedX + dx;
	}

	/**
	 * The dropped card takes the place in the hand its x now falls in: the cards, in x order, move
	 * to the hand's places, the dropped card's old one included.
	 */
	protected void dropped(Entity e) {
		List<Float> places = new ArrayList<Float>();
		for (Entity card : sortedEntities) {
			places.add(card == e ? touchedX : pm.get(card).x);
		}
		Collections.sort(places);
		List<Entity> order = new ArrayList<Entity>(sortedEntities);
		Collections.sort(order, comparator);
		for (int i = 0; i < order.size(); i++) {
			Position p = pm.get(order.get(i));
			EntityUtils.tweeningPosition(order.get(i), p.x, p.y, places.get(i) - p.x, 0, 0, 0, 0.1f, 0.1f,
					Easing.Type.Linear, Easing.Type.Linear);
		}
		recalculate = true;
	}

	/**
	 * The card drawn on top at the point: the highest z among the cards whose scaled rectangle
	 * (scaled about its centre) holds it, the later in hand order on a tie. Null when none does.
	 */
	private Entity cardAt(float x, float y) {
		Entity result = null;
		for (Entity e : sortedEntities) {
			Position p = pm.get(e);
			Dimension d = dm.get(e);
			float scale = cm.get(e).scale;
			float left = p.x + d.width * (1 - scale) / 2;
			float top = p.y + d.height * (1 - scale) / 2;
			if (x >= left && x <= left + d.width * scale && y >= top && y <= top + d.height * scale
					&& (result == null || p.z >= pm.get(result).z)) {
				result = e;
			}
		}
		return result;
	}

	private boolean isMoving() {
		for (Entity e : sortedEntities) {
			Easing easing = e.getComponent(Easing.class);
			if (easing != null && (easing.changes[0] != 0 || easing.changes[1] != 0)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only the primary pointer's left button picks a card.
		if (pointer == 0 && button == 0 && !isMoving()) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos, viewport.x, viewport.y, viewport.width, viewport.height);
			touched = cardAt(touchPos.x, touchPos.y);
			dragging = false;
			if (touched != null) {
				touchedX = pm.get(touched).x;
				touchedY = pm.get(touched).y;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0 && touched != null && !onlyChoice) {
			dragPos.set(screenX, screenY, 0);
			camera.unproject(dragPos, viewport.x, viewport.y, viewport.width, viewport.height);
			float dx = dragPos.x - touchPos.x;
			float dy = dragPos.y - touchPos.y;
			if (dragging || Math.abs(dx) > DRAG_DISTANCE || Math.abs(dy) > DRAG_DISTANCE) {
				dragging = true;
				moved(touched, dx, dy);
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0 && touched != null) {
			Entity e = touched;
			touched = null;
			if (dragging) {
				dropped(e);
			} else {
				clicked(e);
			}
		}
		return false;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// Hand order is taken again only once the cards stand still, so it follows where they end.
		if (recalculate && !isMoving()) {
			recalculate = false;
			Collections.sort(sortedEntities, comparator);
		}
	}

	/** By x; the sort is stable, so cards on one spot keep their insertion order. */
	Comparator<Entity> comparator = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			return Float.compare(pm.get(e1).x, pm.get(e2).x);
		}
	};

	@Override
	protected void inserted(Entity e) {
		sortedEntities.add(e);
		recalculate = true;
	}

	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
		if (e == touched) {
			touched = null;
		}
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
