package com.zalnerex.hd.coverflow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.impl.Game;

import java.util.Comparator;

/**
 * A carousel of items in slots 0.28 x VIRTUAL_WIDTH apart. Dragging or flinging inside the touched
 * area scrolls it; when it comes to rest it settles with the nearest slot in the centre. Items are
 * drawn smaller the farther they are from the centre. A tap on an item calls its listener.
 * Gestures come in window pixels and are mapped through the viewport the flow is drawn in.
 */
public class CoverFlow implements GestureDetector.GestureListener {
    private static final float SPACING = 0.28f * Game.VIRTUAL_WIDTH;
    /** Scale lost per slot of distance from the centre, and the smallest scale. */
    private static final float SCALE_FALLOFF = 0.25f;
    private static final float MIN_SCALE = 0.5f;
    /** Fraction of the fling speed left after one second, and the speed below which it stops. */
    private static final float FRICTION = 0.05f;
    private static final float MIN_SPEED = 30f;
    private static final float SETTLE_RATE = 10f;

    private Array<CoverFlowItem> items = new Array<CoverFlowItem>();
    private Array<CoverFlowItem> drawOrder = new Array<CoverFlowItem>();
    private int count;
    /** How far the flow is scrolled: slot i is centred at offset i * SPACING. */
    private float offset;
    private float velocity;
    private boolean held;
    private boolean tracking;
    private boolean visible = true;
    private float initScale = 1f;
    private Rectangle touchedArea = new Rectangle(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
    private Rectangle viewport = new Rectangle();
    private Vector2 point = new Vector2();
    private Comparator<CoverFlowItem> byDistance = new Comparator<CoverFlowItem>() {
        @Override
        public int compare(CoverFlowItem a, CoverFlowItem b) {
            return Float.compare(distanceOf(a), distanceOf(b));
        }
    };

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    /** Virtual y-down rectangle where gestures reach the flow. */
    public void setTouchedArea(float x, float y, float width, float height) {
        touchedArea.set(x, y, width, height);
    }

    /** The GL viewport, in window pixels, that the flow is drawn in. */
    public void setViewport(int x, int y, int width, int height) {
        viewport.set(x, y, width, height);
    }

    /** Empties the flow and makes room for count slots. */
    public void init(int count) {
        this.count = count;
        items.clear();
        offset = 0;
        velocity = 0;
    }

    public void addItem(CoverFlowItem item) {
        items.add(item);
    }

    public void setCenterIndex(int index) {
        offset = index * SPACING;
        velocity = 0;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void update(float deltaT) {
        float max = Math.max(0, count - 1) * SPACING;
        if (velocity != 0) {
            offset += velocity * deltaT;
            velocity *= (float) Math.pow(FRICTION, deltaT);
            if (Math.abs(velocity) < MIN_SPEED || offset < -SPACING / 2 || offset > max + SPACING / 2) {
                velocity = 0;
            }
        } else if (!held) {
            float target = MathUtils.clamp(Math.round(offset / SPACING), 0, Math.max(0, count - 1)) * SPACING;
            offset += (target - offset) * Math.min(1f, deltaT * SETTLE_RATE);
            if (Math.abs(target - offset) < 0.5f) {
                offset = target;
            }
        }
        offset = MathUtils.clamp(offset, -SPACING / 2, max + SPACING / 2);
    }

    /** Draws the farthest items first, so the centre one ends on top. */
    public void draw(SpriteBatch batch) {
        if (!visible) {
            return;
        }
        sortByDistance();
        for (int i = drawOrder.size - 1; i >= 0; i--) {
            CoverFlowItem item = drawOrder.get(i);
            float scale = scaleOf(item);
            batch.draw(item.region, item.x - offset, item.y, item.width / 2, item.height / 2, item.width,
                    item.height, scale, scale, 0);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        tracking = visible && touchedArea.contains(toVirtual(x, y));
        if (tracking) {
            held = true;
            velocity = 0;
        }
        return tracking;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (!tracking) {
            return false;
        }
        held = false;
        toVirtual(x, y);
        sortByDistance();
        for (int i = 0; i < drawOrder.size; i++) {
            CoverFlowItem item = drawOrder.get(i);
            float scale = scaleOf(item);
            float centerX = item.x - offset + item.width / 2;
            float centerY = item.y + item.height / 2;
            if (Math.abs(point.x - centerX) <= item.width * scale / 2
                    && Math.abs(point.y - centerY) <= item.height * scale / 2) {
                if (item.listener != null) {
                    item.listener.onClick(item.getName());
                }
                break;
            }
        }
        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        held = false;
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!tracking) {
            return false;
        }
        velocity = -velocityX * Game.VIRTUAL_WIDTH / viewport.width;
        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!tracking) {
            return false;
        }
        offset -= deltaX * Game.VIRTUAL_WIDTH / viewport.width;
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        held = false;
        return tracking;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    /** Distance of the item's centre from the screen's centre, in slots. */
    private float distanceOf(CoverFlowItem item) {
        return Math.abs(item.x + item.width / 2 - offset - Game.VIRTUAL_WIDTH / 2f) / SPACING;
    }

    private float scaleOf(CoverFlowItem item) {
        return initScale * Math.max(MIN_SCALE, 1f - SCALE_FALLOFF * distanceOf(item));
    }

    /** drawOrder gets the items nearest the centre first. */
    private void sortByDistance() {
        drawOrder.clear();
        drawOrder.addAll(items);
        drawOrder.sort(byDistance);
    }

    /** Window pixels (y down from the top) to virtual coordinates, through the viewport. */
    private Vector2 toVirtual(float x, float y) {
        float top = Gdx.graphics.getHeight() - viewport.y - viewport.height;
        return point.set((x - viewport.x) * Game.VIRTUAL_WIDTH / viewport.width,
                (y - top) * Game.VIRTUAL_HEIGHT / viewport.height);
    }
}
