/*
 * Selects one card of a hand by tapping it. A primary left-button press stores the touch point in
 * world space, the release raises a click flag, and each frame the cards are hit-tested against a
 * rotated, scaled rectangle. A click that arrives while any card's easing still has nonzero
 * changes is dropped. A hit lifts a NORMAL card into CLICK with position and scale tweens and
 * returns every other CLICK card to NORMAL, while a hit on a CLICK card returns it to NORMAL. The
 * list is re-sorted by rotation once easing settles, and the accessors read card values from that
 * list.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanDimension;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing.Type;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch;
import com.zalnerex.thangnt.casino.chan.components.ChanTouch.State;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import com.zalnerex.thangnt.casino.chan.core.Point;
import com.zalnerex.thangnt.casino.chan.core.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChanTouchedCardHandlerSystem extends EntitySystem implements InputProcessor{
  
  protected Camera camera;
  protected Rectangle viewport;
  /**
   * Float pi, used to turn the card rotation from degrees into radians; for example, 90 degrees
   * gives about 1.5708.
   */
  public static final float PI = 3.1415927f;
  ComponentMapper<ChanPosition> pm;
  ComponentMapper<ChanTouch> tm;
  ComponentMapper<ChanDimension> dm;
  ComponentMapper<ChanCard> cm;
  /**
   * Holds every entity that matches the filter, kept in step by inserted and removed. It is sorted
   * by ascending rotation whenever recalculateZ is handled and stays in insertion order until
   * then.
   */
  List<Entity> sortedEntities;
  Vector3 mousePos;
  boolean isClick = false;
  /**
   * Set when membership changes or a card is toggled, and cleared once the list has been
   * re-sorted.
   */
  boolean recalculateZ;
  public ChanTouchedCardHandlerSystem(Camera camera, Rectangle viewport) {
    super(Filter.allComponents(ChanPosition.class, ChanTouch.class, ChanDimension.class, ChanCard.class));
    this.camera = camera;
    this.viewport = viewport;
  }
  
  @Override
  public void initialize() {
    pm = world.getMapper(ChanPosition.class);
    tm = world.getMapper(ChanTouch.class);
    dm = world.getMapper(ChanDimension.class);
    cm = world.getMapper(ChanCard.class);
    mousePos = new Vector3();
    sortedEntities = new ArrayList<Entity>();
  }
  
  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    if (pointer == 0 && button == 0) {
      mousePos.set(screenX, screenY, 0);
      // Converts screen pixels to world space so that process can compare the point directly with
      // card positions.
      camera.unproject(mousePos, viewport.x, viewport.y, viewport.width, viewport.height);
    }
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    // This is set only when the primary pointer's left button is released. It stays set until a
    // card consumes it or an animation clears it.
    if (pointer == 0 && button == 0) {
      isClick = true;
    }
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }
  
  @Override
  protected void processEntities(Array<Entity> entities) {
    // The two sums detect animation in progress: any entity whose easing has a nonzero changes[3],
    // changes[0] or changes[1] marks the frame as still moving.
    float delta = 0;
    for (int i = 0; i < sortedEntities.size(); i++) {
      Entity e = sortedEntities.get(i);
      ChanEasing easing = e.getComponent(ChanEasing.class);
      if (pm.has(e) && easing != null) {
        delta += Math.abs(easing.changes[3]);
      }
    }
    float deltaXY = 0;
    for (int i = 0; i < sortedEntities.size(); i++) {
      Entity e = sortedEntities.get(i);
      ChanEasing easing = e.getComponent(ChanEasing.class);
      if (pm.has(e) && easing != null) {
        deltaXY += Math.abs(easing.changes[0]) + Math.abs(easing.changes[1]);
      }
    }
    // A release that lands while cards are still tweening is discarded rather than queued, so it
    // cannot hit a card mid-move.
    if (deltaXY != 0.0f || delta != 0.0f) {
      isClick = false;
    }
    // Re-sorting waits until the changes[3] sum is zero. NORMAL cards are then snapped back to one
    // fixed position.
    if (delta == 0.0f && recalculateZ) {
      recalculateZ = false;
      Collections.sort(sortedEntities, comparator);
      for (int i = 0; i < sortedEntities.size(); i++) {
        Entity e = sortedEntities.get(i);
        ChanPosition pos = e.getComponent(ChanPosition.class);
        ChanTouch t = e.getComponent(ChanTouch.class);
        if (t != null && t.state == ChanTouch.State.NORMAL) {
          pos.x = 371.5f;
          pos.y = 147;
        }
      }
    }
    // Walks from the highest rotation down. Because a hit clears isClick, only the first card hit
    // in this order reacts to a click.
    for (int i = sortedEntities.size() - 1; i >= 0; i--) {
      Entity e = sortedEntities.get(i);
      process(e);
    }
  }
  
  protected void process(Entity e) {
    if (pm.has(e) && dm.has(e) && tm.has(e)) {
      ChanPosition position = pm.getSafe(e);
      ChanTouch touch = tm.get(e);
      ChanCard card = cm.get(e);
      switch (touch.state) {
      case NORMAL:
        if (isClick) {
          float width = 57.0f;
          float height = 228.0f;
          //origin of the scaled card
          float initX = position.x+(1.0f - (float)card.scale)*width/2;
          float initY = position.y+(1.0f - (float)card.scale)*height;
          // For scale s, the two origin lines give initX + s*w/2 = x + w/2 and initY + s*h = y +
          // h, so the scaled card keeps the full card's top-centre point, which is also the pivot
          // generationPolygon rotates about. For s = 0.7 the origin moves by (8.55, 68.4) and the
          // box is 39.9 by 159.6.
          Polygon polygon = generationPolygon(initX, initY, width*card.scale, height*card.scale, ((float)card.rotation*PI)/180.0f);
          if (polygon.contains(new Point(mousePos.x, mousePos.y))) {
            // Consuming the click here stops cards processed later in the same frame from reacting
            // to it as well.
            isClick = false;
            recalculateZ = true;
            // Before this card is lifted, every card already in CLICK is sent back with the
            // opposite offset and set to NORMAL.
            for (int i = 0; i < this.sortedEntities.size(); i++) {
              Entity en = sortedEntities.get(i);
              ChanPosition p = pm.getSafe(en);
              ChanCard c = cm.getSafe(en);
              ChanTouch t = tm.get(en);
              if (t != null && p != null && t.state == ChanTouch.State.CLICK) {
                float sinAlpha = (float)Math.sin((c.rotation*PI)/180.0f);
                float cosAlpha = (float)Math.cos((c.rotation*PI)/180.0f);
                ChanEntityUtils.tweeningPosition(en, p.x, p.y, -26.0f*sinAlpha, 26.0f*cosAlpha, 0.0f, 0.0f, 0.1f, 0.1f, Type.Linear, Type.Linear);
                ChanEntityUtils.tweeningCardScale(en, 0.7f, 0.0f, 0.0f, 0.1f, Type.Linear);
                t.state = State.NORMAL;
              }
            }
            float sin = (float)Math.sin((card.rotation*PI)/180.0f);
            float cos = (float)Math.cos((card.rotation*PI)/180.0f);
            // The offset (26*sin, -26*cos) follows the card's rotation: it is (0, -26) at 0
            // degrees and about (26, 0) at 90 degrees. The deselect calls pass its negation.
            ChanEntityUtils.tweeningPosition(e, position.x, position.y, 26.0f*sin, -26.0f*cos, 0.0f, 0.0f, 0.1f, 0.1f, Type.Linear, Type.Linear);
            ChanEntityUtils.tweeningCardScale(e, 0.7f, 0.0f, 0.0f, 0.1f, Type.Linear);
            touch.state = State.CLICK;
          }
        }
        break;
      case CLICK:
        if (isClick) {
          float width = 57.0f;
          float height = 228.0f;
          //origin of the scaled card
          float initX = position.x+(1.0f - (float)card.scale)*width/2;
          float initY = position.y+(1.0f - (float)card.scale)*height;
          Polygon polygon = generationPolygon(initX, initY, width*card.scale, height*card.scale, ((float)card.rotation*PI)/180.0f);
          // A second hit on the selected card returns it to NORMAL without touching the other
          // cards.
          if (polygon.contains(new Point(mousePos.x, mousePos.y))) {
            isClick = false;
            recalculateZ = true;
            float sin = (float)Math.sin((card.rotation*PI)/180.0f);
            float cos = (float)Math.cos((card.rotation*PI)/180.0f);
            ChanEntityUtils.tweeningPosition(e, position.x, position.y, -26.0f*sin, 26.0f*cos, 0.0f, 0.0f, 0.1f, 0.1f, Type.Linear, Type.Linear);
            ChanEntityUtils.tweeningCardScale(e, 0.7f, 0.0f, 0.0f, 0.1f, Type.Linear);
            touch.state = State.NORMAL;
          }
        }
        break;
      }
    }
  }
  @Override
  protected void inserted(Entity e) {
    // Adding or removing a card forces a re-sort and position reset once easing settles.
    sortedEntities.add(e);
    recalculateZ = true;
  }
  @Override
  protected void removed(Entity e) {
    sortedEntities.remove(e);
    recalculateZ = true;
  }
  @Override
  protected boolean checkProcessing() {
    return true;
  }
  /**
   * Orders by ascending rotation; a pair where either entity lacks ChanCard compares equal.
   */
  Comparator<Entity> comparator = new Comparator<Entity>() {
    @Override
    public int compare(Entity e1, Entity e2) {
      int result = 0;
      if (cm.has(e1) && cm.has(e2)) {
        ChanCard c1 = cm.getSafe(e1);
        ChanCard c2 = cm.getSafe(e2);
        if (c1.rotation > c2.rotation) {
          result = 1;
        } else if (c1.rotation < c2.rotation) {
          result = -1;
        }
      }
      return result;
    }
  };
  
  /**
   * Returns card values in the current list order, which is rotation order after the last re-sort.
   */
  public List<Integer> getListCards() {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < sortedEntities.size(); i++) {
      Entity e = sortedEntities.get(i);
      ChanCard card = e.getComponent(ChanCard.class);
      result.add(card.value);
    }
    return result;
  }
  /**
   * Returns the value of a CLICK card, or -1 if there is none. If several cards are in CLICK, the
   * last one in list order wins.
   */
  public int getSelectedCards() {
    int result = -1;
    for (int i = 0; i < sortedEntities.size(); i++) {
      Entity e = sortedEntities.get(i);
      ChanTouch touch = e.getComponent(ChanTouch.class);
      ChanCard card = e.getComponent(ChanCard.class);
      if (touch != null && card != null && touch.state == State.CLICK) {
        result = card.value;
      }
    }
    return result;
  }
  public int sizeContaining() {
    return this.sortedEntities.size();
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
  /**
   * Builds the card's outline. Vertices 0 and 2 are the ends of the top edge rotated by alpha
   * about (x + w/2, y + h), and vertices 1 and 3 lie h further along the rotated downward
   * direction. At alpha = 0 this gives (x, y+h), (x, y), (x+w, y) and (x+w, y+h), so adding them
   * in the order 0, 1, 3, 2 walks the perimeter instead of crossing it.
   */
  private Polygon generationPolygon(float x, float y, float w, float h, float alpha) {
    float[] vertexX = new float[4];
    float[] vertexY = new float[4];
    vertexX[0] = (float) (x+(1-Math.cos(alpha))*w/2);
    vertexY[0] = (float) (y+h - Math.sin(alpha)*w/2);
    vertexX[1] = (float) (vertexX[0]+h*Math.sin(alpha));
    vertexY[1] = (float) (vertexY[0]-h*Math.cos(alpha));
    vertexX[2] = (float) (x+(1+Math.cos(alpha))*w/2);
    vertexY[2] = (float) (y+h + Math.sin(alpha)*w/2);
    vertexX[3] = (float) (vertexX[2]+h*Math.sin(alpha));
    vertexY[3] = (float) (vertexY[2]-h*Math.cos(alpha));
    return new Polygon.Builder()
        .addVertex(new Point(vertexX[0], vertexY[0]))
        .addVertex(new Point(vertexX[1], vertexY[1]))
        .addVertex(new Point(vertexX[3], vertexY[3]))
        .addVertex(new Point(vertexX[2], vertexY[2]))
        .build();
  }
}
