package com.zalnerex.hd.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite button drawn straight into the batch, in virtual y-down coordinates. A ManualState
 * hands it touches; a touch that starts and ends on it calls the listener. While held it shrinks a
 * little.
 */
public class Button {
    public interface OnPressedListener {
        void onPressed();
    }

    private static final float PRESSED_SCALE = 0.9f;

    private float x, y;
    private float width, height;
    private float scale = 1f;
    private boolean pressed;
    private TextureRegion background;
    private OnPressedListener listener;

    public Button(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The button takes the region's size. */
    public void setBackground(TextureRegion background) {
        this.background = background;
        width = Math.abs(background.getRegionWidth());
        height = Math.abs(background.getRegionHeight());
    }

    public void setPressedListener(OnPressedListener listener) {
        this.listener = listener;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void update(float deltaT) {
        float target = pressed ? PRESSED_SCALE : 1f;
        scale += (target - scale) * Math.min(1f, deltaT * 20f);
    }

    public void draw(SpriteBatch batch) {
        batch.draw(background, x, y, width / 2, height / 2, width, height, scale, scale, 0);
    }

    public boolean touchDown(float touchX, float touchY) {
        pressed = contains(touchX, touchY);
        return pressed;
    }

    /** A touch dragged off the button lets it go. */
    public boolean touchDragged(float touchX, float touchY) {
        if (pressed && !contains(touchX, touchY)) {
            pressed = false;
        }
        return pressed;
    }

    public boolean touchUp(float touchX, float touchY) {
        if (!pressed) {
            return false;
        }
        pressed = false;
        if (contains(touchX, touchY) && listener != null) {
            listener.onPressed();
        }
        return true;
    }

    private boolean contains(float touchX, float touchY) {
        return touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
