/*
 * Gives tests a Game whose only live parts are a y-down camera, a viewport over the whole virtual
 * screen and the AssetManager passed in; every other accessor returns null or does nothing.
 * Constructing one skips the test off x86 and loads the libGDX natives. fakeWindow installs
 * dynamic proxies as Gdx.graphics and Gdx.app, which test classes set back to null in their
 * tearDown.
 */
package com.zalnerex.hd.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;

import java.lang.reflect.Proxy;

import org.junit.Assume;

/**
 * A Game for tests: the y-down 800x480 camera drawn over the whole window, and the AssetManager
 * it is given. fakeWindow puts an 800x480 window without GL in Gdx.graphics and Gdx.app.
 */
public class TestGame extends Game {
    private OrthographicCamera camera = new OrthographicCamera();
    private Rectangle viewport = new Rectangle(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
    private AssetManager assetManager;

    public TestGame(AssetManager assetManager) {
        // The skip comes first, so GdxNativesLoader is never asked for natives this architecture
        // lacks.
        assumeNatives();
        GdxNativesLoader.load();
        this.assetManager = assetManager;
        // true makes y grow downward, with (0, 0) at the top-left of the VIRTUAL_WIDTH by
        // VIRTUAL_HEIGHT view.
        camera.setToOrtho(true, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // update recomputes the matrices, so the camera can be used at once.
        camera.update();
    }

    /** libGDX 1.5.5 and LWJGL 2 ship natives for x86 only: elsewhere the test is skipped. */
    public static void assumeNatives() {
        // An os.arch such as aarch64 does not match, so Assume marks the test skipped rather than
        // failed.
        Assume.assumeTrue(System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
    }

    public static void fakeWindow() {
        Gdx.graphics = fake(Graphics.class);
        Gdx.app = fake(Application.class);
    }

    private static <T> T fake(Class<T> type) {
        // Every method of the interface lands in this handler, which answers by method name and
        // then by return type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            // getWidth and getHeight report the virtual size, so code sized against the window
            // sees exactly the virtual screen.
            if (name.equals("getWidth")) {
                return VIRTUAL_WIDTH;
            } else if (name.equals("getHeight")) {
                return VIRTUAL_HEIGHT;
            } else if (result == boolean.class) {
                return false;
            } else if (result == int.class) {
                return 0;
            } else if (result == long.class) {
                return 0L;
            } else if (result == float.class) {
                return 0f;
            }
            // Methods returning objects, and void methods, get null.
            return null;
        }));
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public Rectangle getViewPort() {
        return viewport;
    }

    @Override
    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public SpriteBatch getSpriteBatch() {
        return null;
    }

    @Override
    public SpriteBatch getShaderBatch() {
        return null;
    }

    @Override
    public ShapeRenderer getShapeRenderer() {
        return null;
    }

    @Override
    public VirtualKeyboard getVirtualKeyboard() {
        return null;
    }

    @Override
    public PlatformResolver getPlatformResolver() {
        return null;
    }

    @Override
    public void setPlatformResolver(PlatformResolver resolver) {
    }

    @Override
    public Logger getLogger() {
        return null;
    }

    /**
     * Reports false and switches no state.
     */
    @Override
    public boolean changeState(String state) {
        return false;
    }

    @Override
    public void create() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
