package com.zalnerex.hd.impl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Logger;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;

/**
 * The application: everything is drawn in an 800x480 virtual screen, letterboxed into the window.
 */
public abstract class Game implements ApplicationListener {
    public static final int VIRTUAL_WIDTH = 800;
    public static final int VIRTUAL_HEIGHT = 480;
    public static final float ASPECT_RATIO = VIRTUAL_WIDTH / (float) VIRTUAL_HEIGHT;

    public abstract SpriteBatch getSpriteBatch();

    public abstract SpriteBatch getShaderBatch();

    public abstract ShapeRenderer getShapeRenderer();

    /** The letterbox rectangle in window pixels, as set for glViewport. */
    public abstract Rectangle getViewPort();

    public abstract Camera getCamera();

    public abstract AssetManager getAssetManager();

    public abstract VirtualKeyboard getVirtualKeyboard();

    public abstract PlatformResolver getPlatformResolver();

    public abstract void setPlatformResolver(PlatformResolver resolver);

    public abstract Logger getLogger();

    /** Queues a switch to the state registered under this name; false when there is none. */
    public abstract boolean changeState(String state);
}
