package com.zalnerex.hd.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.input.InputType;
import com.zalnerex.hd.ui.Button;

/**
 * A state that owns its input. input starts as the virtual keyboard followed by the registered
 * widgets: a processor a subclass inserts at index 1 gets events before the widgets, one it adds
 * at the end after them. resume installs input.
 */
public abstract class ManualState extends State {
    protected InputMultiplexer input;

    private InputMultiplexer widgets;
    private Array<Object> registered;
    private Array<Button> buttons;
    private Vector3 touch;

    public ManualState(Game parent) {
        super(parent);
        registered = new Array<Object>();
        buttons = new Array<Button>();
        touch = new Vector3();
        widgets = new InputMultiplexer(new ButtonInput());
        input = new InputMultiplexer(parent.getVirtualKeyboard(), widgets);
    }

    /**
     * MOTION widgets are hd.ui.Buttons and get touches in virtual coordinates; GESTURE widgets
     * are GestureListeners fed by a GestureDetector. A widget already registered is left as it is.
     */
    protected void register(Object widget, InputType type) {
        if (registered.contains(widget, true)) {
            return;
        }
        registered.add(widget);
        if (type == InputType.MOTION) {
            buttons.add((Button) widget);
        } else {
            widgets.addProcessor(new GestureDetector((GestureDetector.GestureListener) widget));
        }
    }

    @Override
    public void resume() {
        Gdx.input.setInputProcessor(input);
        onResume();
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void update(float deltaT) {
        onUpdate(deltaT);
    }

    @Override
    public void render() {
        onRender();
    }

    @Override
    public void assignResources() {
        onAssignResources();
    }

    protected abstract void onUpdate(float deltaT);

    protected abstract void onRender();

    protected abstract void onPause();

    protected abstract void onResume();

    protected abstract void onAssignResources();

    public abstract void onBackPressed();

    /** Hands touches to the registered buttons in virtual (y-down) coordinates. */
    private class ButtonInput extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            unproject(screenX, screenY);
            for (int i = 0; i < buttons.size; i++) {
                if (buttons.get(i).touchDown(touch.x, touch.y)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            unproject(screenX, screenY);
            boolean handled = false;
            for (int i = 0; i < buttons.size; i++) {
                handled |= buttons.get(i).touchDragged(touch.x, touch.y);
            }
            return handled;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            unproject(screenX, screenY);
            boolean handled = false;
            for (int i = 0; i < buttons.size; i++) {
                handled |= buttons.get(i).touchUp(touch.x, touch.y);
            }
            return handled;
        }

        private void unproject(int screenX, int screenY) {
            Rectangle viewport = parent.getViewPort();
            parent.getCamera().unproject(touch.set(screenX, screenY, 0), viewport.x, viewport.y,
                    viewport.width, viewport.height);
        }
    }
}
