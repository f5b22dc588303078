package com.zalnerex.thangnt.casino.maubinh.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The hand being arranged: 13 touchable cards in slots, 0-4 the back branch, 5-9 the middle and
 * 10-12 the front. Dragging a card and letting it go over another swaps the two; any other drop
 * sends it back to its slot. The swap flag exchanges the back and middle branches.
 */
public class MaubinhTouchedCardHandlerSystem extends EntitySystem implements InputProcessor {

  private static final int NUMBER_CARDS = 13;
  /** Drawn over every other card while dragged. */
  private static final float Z_DRAGGED = 5000;

  protected Camera camera;
  protected Rectangle viewport;
  ComponentMapper<MaubinhPosition> pm;
  ComponentMapper<MaubinhCardInfo> cm;
  ComponentMapper<ChanDimension> dm;
  /**
   * The cards in slot order, so that getListCards().get(i) is the value of sortedEntities.get(i).
   */
  public List<Entity> sortedEntities;
  /** Where each slot's card lies: the same slots the table lays the touchable cards on. */
  public float[] positionXCards = new float[NUMBER_CARDS];
  public float[] positionYCards = new float[NUMBER_CARDS];
  /** Set to exchange the back and middle branches on the next frame. */
  public boolean swap = false;
  Vector3 mousePos;
  Entity dragged;
  float draggedZ, offsetX, offsetY;

  @SuppressWarnings("unchecked")
  public MaubinhTouchedCardHandlerSystem(Camera camera, Rectangle viewport) {
    super(Filter.allComponents(MaubinhPosition.class, MaubinhCardInfo.class, ChanDimension.class, ChanTouch.class));
    this.camera = camera;
    this.viewport = viewport;
    // Two rows of five 86-pixel cards drawn at 0.9 (77.4 apart, 387 wide) centred at y 320 and
    // 210, and a row of three (232.2 wide) centred at y 100.
    for (int i = 0; i < 5; i++) {
      positionXCards[i] = (Game.VIRTUAL_WIDTH - 387.0f) / 2.0f + i * 86 * 0.9f;
      positionXCards[i + 5] = positionXCards[i];
      positionYCards[i] = 320;
      positionYCards[i + 5] = 210;
    }
    for (int i = 0; i < 3; i++) {
      positionXCards[i + 10] = (Game.VIRTUAL_WIDTH - 232.2f) / 2.0f + i * 86 * 0.9f;
      positionYCards[i + 10] = 100;
    }
  }

  @Override
  public void initialize() {
    pm = world.getMapper(MaubinhPosition.class);
    cm = world.getMapper(MaubinhCardInfo.class);
    dm = world.getMapper(ChanDimension.class);
    mousePos = new Vector3();
    sortedEntities = new ArrayList<Entity>();
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // A card is taken only by the primary pointer, and not while any card is still moving.
    if (pointer == 0 && button == 0 && !isMoving()) {
      unproject(screenX, screenY);
      dragged = cardAt(mousePos.x, mousePos.y, null);
      if (dragged != null) {
        MaubinhPosition position = pm.get(dragged);
        offsetX = mousePos.x - position.x;
        offsetY = mousePos.y - position.y;
        draggedZ = position.z;
        position.z = Z_DRAGGED;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    if (pointer == 0 && dragged != null) {
      unproject(screenX, screenY);
      MaubinhPosition position = pm.get(dragged);
      position.x = mousePos.x - offsetX;
      position.y = mousePos.y - offsetY;
      return true;
    }
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    if (pointer == 0 && dragged != null) {
      unproject(screenX, screenY);
      Entity target = cardAt(mousePos.x, mousePos.y, dragged);
      if (target != null) {
        Collections.swap(sortedEntities, sortedEntities.indexOf(dragged), sortedEntities.indexOf(target));
        moveToSlot(target);
      }
      pm.get(dragged).z = draggedZ;
      moveToSlot(dragged);
      dragged = null;
      return true;
    }
    return false;
  }

  @Override
  protected void processEntities(Array<Entity> entities) {
    if (swap) {
      swap = false;
      // The branches exist only in a full hand.
      if (sortedEntities.size() == NUMBER_CARDS) {
        for (int i = 0; i < 5; i++) {
          Collections.swap(sortedEntities, i, i + 5);
          moveToSlot(sortedEntities.get(i));
          moveToSlot(sortedEntities.get(i + 5));
        }
      }
    }
  }

  /**
   * Puts the cards back in slot order after they were sent to new slots: each is ranked by the
   * slot nearest to where its tween ends, or to where it lies when it has none.
   */
  public void refresh() {
    Collections.sort(sortedEntities, new Comparator<Entity>() {
      @Override
      public int compare(Entity e1, Entity e2) {
        return nearestSlot(e1) - nearestSlot(e2);
      }
    });
  }

  public List<Integer> getListCards() {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < sortedEntities.size(); i++) {
      result.add(cm.get(sortedEntities.get(i)).value);
    }
    return result;
  }

  private int nearestSlot(Entity e) {
    MaubinhPosition position = pm.get(e);
    MaubinhEasing easing = e.getComponent(MaubinhEasing.class);
    float x = easing.changes[0] != 0 ? easing.begins[0] + easing.changes[0] : position.x;
    float y = easing.changes[1] != 0 ? easing.begins[1] + easing.changes[1] : position.y;
    int slot = 0;
    float best = Float.MAX_VALUE;
    for (int i = 0; i < NUMBER_CARDS; i++) {
      float dx = positionXCards[i] - x;
      float dy = positionYCards[i] - y;
      if (dx * dx + dy * dy < best) {
        best = dx * dx + dy * dy;
        slot = i;
      }
    }
    return slot;
  }

  /**
   * Tweens the card to the slot of its place in sortedEntities over 0.1 s.
   */
  private void moveToSlot(Entity e) {
    int slot = sortedEntities.indexOf(e);
    MaubinhPosition position = pm.get(e);
    MaubinhEntityUtils.tweeningPosition(e, position.x, position.y,
        positionXCards[slot] - position.x, positionYCards[slot] - position.y,
        0, 0, 0.1f, 0.1f, MaubinhEasing.Type.Linear, MaubinhEasing.Type.Linear);
  }

  /**
   * The topmost card, other than the one excluded, whose scaled rectangle (scaled from its
   * top-left corner, as it is drawn) holds the point; null when there is none.
   */
  private Entity cardAt(float x, float y, Entity excluded) {
    Entity result = null;
    for (int i = 0; i < sortedEntities.size(); i++) {
      Entity e = sortedEntities.get(i);
      MaubinhPosition position = pm.get(e);
      MaubinhCardInfo card = cm.get(e);
      ChanDimension dimension = dm.get(e);
      if (e != excluded
          && x >= position.x && x <= position.x + dimension.width * card.scale
          && y >= position.y && y <= position.y + dimension.height * card.scale
          && (result == null || position.z > pm.get(result).z)) {
        result = e;
      }
    }
    return result;
  }

  private boolean isMoving() {
    for (int i = 0; i < sortedEntities.size(); i++) {
      MaubinhEasing easing = sortedEntities.get(i).getComponent(MaubinhEasing.class);
      if (easing.changes[0] != 0 || easing.changes[1] != 0) {
        return true;
      }
    }
    return false;
  }

  private void unproject(int screenX, int screenY) {
    mousePos.set(screenX, screenY, 0);
    camera.unproject(mousePos, viewport.x, viewport.y, viewport.width, viewport.height);
  }

  @Override
  protected void inserted(Entity e) {
    // The table adds the cards in slot order.
    sortedEntities.add(e);
  }

  @Override
  protected void removed(Entity e) {
    sortedEntities.remove(e);
    if (e == dragged) {
      dragged = null;
    }
  }

  @Override
  protected boolean checkProcessing() {
    return true;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public boolean scrolled(int amount) {
    return false;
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
}
