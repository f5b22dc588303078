package com.zalnerex.hd.casino;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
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
    /** What the program has printed (its log) since the start; it still goes to System.out too. */
    private final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();

    public Harness() throws Exception {
        assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64|x86|i386"));
        assumeTrue(System.getenv("DISPLAY") != null);
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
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

    /** A finger's tap on the actor's centre, through the screen's input where the window shows it. */
    public void tap(final Actor actor) throws Exception {
        touch(actor, 0.5f, 0.5f);
    }

    /**
     * A finger's touch down and up through the screen's input, at the window pixel where the actor
     * shows that point (fractions of its width and height), once it shows there on top (a board
     * may still be opening or closing); fails when that pixel stays off the window or under
     * another actor, or when the touch does not reach the actor.
     */
    public void touch(final Actor actor, final float fractionX, final float fractionY) throws Exception {
        final String[] why = new String[1];
        final boolean[] reached = new boolean[1];
        try {
            waitFor("a touch", new Callable<Boolean>() {
                public Boolean call() {
                    Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fractionX, actor.getHeight() * fractionY));
                    Vector2 window = actor.getStage().stageToScreenCoordinates(p);
                    int x = Math.round(window.x), y = Math.round(window.y);
                    why[0] = " at " + x + "," + y;
                    if (x < 0 || y < 0 || x >= Gdx.graphics.getWidth() || y >= Gdx.graphics.getHeight()) {
                        why[0] += " is off the window";
                        return false;
                    }
                    Actor over = over(actor, x, y);
                    if (over != null) {
                        why[0] += " is under " + over;
                        return false;
                    }
                    InputListener recorder = new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            reached[0] = true;
                            return false;
                        }
                    };
                    actor.addListener(recorder);
                    Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
                    Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
                    actor.removeListener(recorder);
                    return true;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError((actor.getName() != null ? actor.getName() : actor.toString()) + why[0]);
        }
        if (!reached[0]) fail(actor + why[0] + ": the touch went to another part of the screen");
    }

    /**
     * What lies over the actor at that window pixel: another actor of its own stage, or one that
     * listens in a stage taking the screen's input before it; null when it is on top.
     */
    private static Actor over(Actor actor, int x, int y) {
        Array<InputProcessor> order = new Array<InputProcessor>();
        if (Gdx.input.getInputProcessor() instanceof InputMultiplexer) {
            order.addAll(((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors());
        }
        for (InputProcessor processor : order) {
            if (processor == actor.getStage()) break;
            if (!(processor instanceof Stage)) continue;
            Stage stage = (Stage) processor;
            Vector2 p = stage.screenToStageCoordinates(new Vector2(x, y));
            for (Actor hit = stage.hit(p.x, p.y, true); hit != null && hit != stage.getRoot(); hit = hit.getParent()) {
                if (hit.getListeners().size > 0) return hit;
            }
        }
        Vector2 p = actor.getStage().screenToStageCoordinates(new Vector2(x, y));
        Actor hit = actor.getStage().hit(p.x, p.y, true);
        for (Actor on = hit; on != null; on = on.getParent()) {
            if (on == actor) return null;
        }
        return hit != null ? hit : actor.getStage().getRoot();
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
        try {
            tap((Actor) get(state, field));
        } catch (AssertionError e) {
            throw new AssertionError(field + ": " + e.getMessage());
        }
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
                Gdx.input.getInputProcessor().touchDown(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, Input.Buttons.LEFT);
                Gdx.input.getInputProcessor().touchUp(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, Input.Buttons.LEFT);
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

    /** Taps the field where it is drawn, gives it the text and lets the on-screen keyboard go, as a touch above it does. */
    public void type(final TextField field, final String text) throws Exception {
        tap(field);
        onGL(new Callable<Void>() {
            public Void call() {
                field.setText(text);
                casino.getVirtualKeyboard().show(false);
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

    /** Removes what the program saved (its Preferences "bai69"), as on a first start: call before the start. */
    public static void forgetSettings() {
        new File(System.getProperty("user.home"), ".prefs/bai69").delete();
    }

    /** Waits until the program's log holds the text. */
    public void waitForLog(final String text) throws Exception {
        waitFor("the log to say " + text, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (printed) {
                    return printed.toString().contains(text);
                }
            }
        });
    }

    /** Waits until the named label of the state shows the text among its own (its line breaks read as spaces). */
    public void waitForLabel(final Object state, final String label, final String text) throws Exception {
        waitFor(label + " showing " + text, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Label) get(state, label)).getText().toString().replace('\n', ' ').contains(text);
            }
        });
    }

    /** As waitFor, for as many seconds (a turn timer that has to run out). */
    public void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (onGL(condition)) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * A finger's tap on the card of that value in the hand the card system holds: once the hand
     * stands still, a touch down and up through the screen's input at a point where that card is
     * the one on top.
     */
    public void tapCard(final com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem cards, final int value) throws Exception {
        final java.lang.reflect.Method moving = com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem.class.getDeclaredMethod("isMoving");
        final java.lang.reflect.Method cardAt = com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem.class.getDeclaredMethod("cardAt", float.class, float.class);
        moving.setAccessible(true);
        cardAt.setAccessible(true);
        final String[] why = { "" };
        try {
            waitFor("card " + value + " in the hand", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    why[0] = "the hand is moving";
                    if ((Boolean) moving.invoke(cards)) return false;
                    why[0] = "not in the hand:";
                    for (com.artemis.Entity e : (java.util.List<com.artemis.Entity>) get(cards, "sortedEntities")) {
                        why[0] += " " + e.getComponent(com.zalnerex.hd.casino.components.Card.class).value;
                    }
                    for (com.artemis.Entity e : (java.util.List<com.artemis.Entity>) get(cards, "sortedEntities")) {
                        if (e.getComponent(com.zalnerex.hd.casino.components.Card.class).value != value) continue;
                        com.zalnerex.hd.casino.components.Position p = e.getComponent(com.zalnerex.hd.casino.components.Position.class);
                        com.zalnerex.hd.casino.components.Dimension d = e.getComponent(com.zalnerex.hd.casino.components.Dimension.class);
                        float y = p.y + d.height / 2;
                        float first = -1, last = -1;
                        for (float x = p.x; x <= p.x + d.width; x += 1) {
                            if (cardAt.invoke(cards, x, y) == e) {
                                if (first < 0) first = x;
                                last = x;
                            }
                        }
                        why[0] = "covered at " + p.x + "," + p.y;
                        if (first < 0) return false;
                        touchNow((first + last) / 2, y);
                        return true;
                    }
                    return false;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + why[0]);
        }
    }

    /** A finger's touch down and up through the screen's input, at that point of the game's world. */
    public void touch(final float worldX, final float worldY) throws Exception {
        onGL(new Callable<Void>() {
            public Void call() {
                touchNow(worldX, worldY);
                return null;
            }
        });
    }

    private void touchNow(float worldX, float worldY) {
        com.badlogic.gdx.math.Rectangle viewport = casino.getViewPort();
        com.badlogic.gdx.math.Vector3 screen = casino.getCamera().project(new com.badlogic.gdx.math.Vector3(worldX, worldY, 0),
                viewport.x, viewport.y, viewport.width, viewport.height);
        int x = Math.round(screen.x);
        int y = Gdx.graphics.getHeight() - 1 - Math.round(screen.y);
        Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
    }

    /** Presses the current state's sprite button (hd.ui.Button) in that field, through the screen's input where it is drawn. */
    public void press(String field) throws Exception {
        final com.zalnerex.hd.ui.Button button = get(state(), field);
        touch(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
    }

    /** The back key, pressed and let go, through the current state's input. */
    public void backKey() throws Exception {
        onGL(new Callable<Void>() {
            public Void call() {
                Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
                Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
                return null;
            }
        });
    }

    /** Waits for a text button (or else a label) with that text under the group, then taps it. */
    public void tapText(final Group group, final String text) throws Exception {
        final Actor[] found = new Actor[1];
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = findText(group, text);
                return found[0] != null;
            }
        });
        tap(found[0]);
    }

    private static Actor findText(Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton
                    && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) child).getText().toString().equals(text)) {
                return child;
            }
            if (child instanceof Label && ((Label) child).getText().toString().equals(text)) return child;
            if (child instanceof Group) {
                Actor found = findText((Group) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Another player on a connection of its own: logs in with an account the stand-in holds and,
     * when room is not null, joins that room.
     */
    public com.zalnerex.hd.connect.SFSConnector player(String name, String password, String room) throws Exception {
        final com.zalnerex.hd.connect.SFSConnector connector = new com.zalnerex.hd.connect.SFSConnector();
        final boolean[] ok = new boolean[1];
        final java.util.concurrent.CountDownLatch[] done = new java.util.concurrent.CountDownLatch[1];
        com.zalnerex.hd.connect.SFSConnector.OnResponseListener listener = new com.zalnerex.hd.connect.SFSConnector.OnResponseListener() {
            public void success() {
                ok[0] = true;
                done[0].countDown();
            }

            public void error() {
                ok[0] = false;
                done[0].countDown();
            }
        };
        done[0] = new java.util.concurrent.CountDownLatch(1);
        connector.connect("127.0.0.1", server.getPort(), listener);
        if (!done[0].await(20, TimeUnit.SECONDS) || !ok[0]) fail(name + " cannot connect");
        com.smartfoxserver.v2.entities.data.ISFSObject params = new com.smartfoxserver.v2.entities.data.SFSObject();
        params.putInt("type", 0);
        done[0] = new java.util.concurrent.CountDownLatch(1);
        connector.login(name, password, params, com.zalnerex.hd.casino.core.Config.ZONE_GAME, listener);
        if (!done[0].await(20, TimeUnit.SECONDS) || !ok[0]) fail(name + " cannot log in");
        if (room != null) {
            done[0] = new java.util.concurrent.CountDownLatch(1);
            connector.joinRoom(room, "", null, false, listener);
            if (!done[0].await(20, TimeUnit.SECONDS) || !ok[0]) fail(name + " cannot join " + room);
        }
        return connector;
    }
}
