package com.zalnerex.hd.casino;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.hd.coverflow.CoverFlow;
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

    /**
     * A tap on the actor's centre: the touch down and up a finger gives, to the actor itself (the
     * blank placeholder art lets other actors overlap it).
     */
    public void tap(final Actor actor) throws Exception {
        onGL(new Callable<Void>() {
            public Void call() {
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
                    InputEvent event = new InputEvent();
                    event.setType(type);
                    event.setStage(actor.getStage());
                    event.setStageX(p.x);
                    event.setStageY(p.y);
                    event.setButton(Input.Buttons.LEFT);
                    actor.fire(event);
                }
                return null;
            }
        });
    }

    /** Waits for the named actor of the current state to be on its stage, then taps it. */
    public void tap(String field) throws Exception {
        final Object state = state();
        final String name = field;
        waitFor(field, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Actor actor = get(state, name);
                return actor != null && actor.getStage() != null;
            }
        });
        tap((Actor) get(state, field));
    }

    /** From the login screen, logs in with name and password and waits for the lobby. */
    public TournamentLobbyState login(String name, String password) throws Exception {
        LoginState login = waitForState(LoginState.class);
        tap("loginMenuButton");
        type((TextField) get(login, "usernameEdit"), name);
        type((TextField) get(login, "passwordEdit"), password);
        tap("loginOkButton");
        return waitForState(TournamentLobbyState.class);
    }

    /** In the lobby, taps the game's item in the carousel and waits for the table chooser. */
    public ChoiceRoomState chooseGame(final int gameId) throws Exception {
        final Object lobby = state();
        waitFor("the games", new Callable<Boolean>() {
            public Boolean call() {
                return Info.ACTIVE_GAMES.contains(gameId);
            }
        });
        onGL(new Callable<Void>() {
            public Void call() throws Exception {
                CoverFlow coverFlow = get(lobby, "coverFlow");
                coverFlow.setCenterIndex(Info.ACTIVE_GAMES.indexOf(gameId));
                coverFlow.touchDown(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, 0);
                coverFlow.tap(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, 0);
                return null;
            }
        });
        return waitForState(ChoiceRoomState.class);
    }

    /** In the table chooser, taps the row of the table with that number. */
    public void tapTable(final int title) throws Exception {
        final Object chooser = state();
        final Actor[] row = new Actor[1];
        waitFor("table " + title, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Object button : (java.util.List<?>) get(chooser, "allRooms")) {
                    for (Actor child : ((Group) button).getChildren()) {
                        if (child instanceof Label && ((Label) child).getText().toString().equals(String.valueOf(title))) {
                            row[0] = (Actor) button;
                        }
                    }
                }
                return row[0] != null && row[0].getStage() != null;
            }
        });
        tap(row[0]);
    }

    /** Logs in, chooses the game, taps its first table and waits for the table to run. */
    public <T extends State> T enterTable(String name, String password, int gameId, Class<T> table) throws Exception {
        login(name, password);
        chooseGame(gameId);
        tapTable(1);
        return waitForState(table);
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
