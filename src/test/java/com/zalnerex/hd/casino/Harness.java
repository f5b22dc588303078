package com.zalnerex.hd.casino;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.desktop.DesktopLauncher;
import com.zalnerex.hd.impl.State;
import com.zalnerex.standin.StandInServer;

/**
 * The program as the desktop start wires it, in a real window, against the stand-in server on a
 * free loopback port; the test drives it from its own thread. One per JVM (surefire forks a JVM
 * for each test class).
 */
public class Harness {
    public final StandInServer server;
    public final Casino casino;

    public Harness() throws Exception {
        assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64|x86|i386"));
        assumeTrue(System.getenv("DISPLAY") != null);
        server = new StandInServer(0);
        server.start();
        System.setProperty("server.port", String.valueOf(server.getPort()));
        System.setProperty("server.http.port", String.valueOf(server.web.getHttpPort()));
        casino = DesktopLauncher.createCasino();
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 800;
        config.height = 480;
        config.forceExit = false;
        new LwjglApplication(casino, config);
    }

    /** Runs the call on the GL thread, between frames, and gives back its result. */
    public <T> T onGL(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        while (Gdx.app == null) Thread.sleep(20);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Waits, frame by frame, until the condition holds on the GL thread. */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (onGL(condition)) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    public State state() throws Exception {
        return onGL(new Callable<State>() {
            public State call() throws Exception {
                return (State) get(casino, "currentState");
            }
        });
    }

    /** Waits until the current state is of the type and running (its screen built). */
    @SuppressWarnings("unchecked")
    public <T extends State> T waitForState(final Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Object state = get(casino, "currentState");
                return type.isInstance(state) && running(state);
            }
        });
        return (T) state();
    }

    private static boolean running(Object state) throws Exception {
        for (Class<?> c = state.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("state");
                field.setAccessible(true);
                if (String.valueOf(field.get(state)).equals("Running")) return true;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return false;
    }

    /** A tap on the actor's centre, through the window's input as a player's finger. */
    public void tap(final Actor actor) throws Exception {
        onGL(new Callable<Void>() {
            public Void call() {
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                actor.getStage().stageToScreenCoordinates(p);
                InputProcessor input = Gdx.input.getInputProcessor();
                input.touchDown((int) p.x, (int) p.y, 0, 0);
                input.touchUp((int) p.x, (int) p.y, 0, 0);
                return null;
            }
        });
    }

    public void type(final TextField field, final String text) throws Exception {
        onGL(new Callable<Void>() {
            public Void call() {
                field.setText(text);
                return null;
            }
        });
    }

    /** A field of the object, private or inherited. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    public void close() throws Exception {
        Gdx.app.exit();
        server.stop();
    }
}
