/*
 * Starts the program through Harness and checks that it settles on LoginState and keeps rendering.
 * It reads Gdx.graphics.getFrameId on the GL thread twice, half a second apart, and needs more
 * than five frames between the two reads. Finally it checks that the state is still the login
 * screen.
 */
package com.zalnerex.hd.casino;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.casino.states.sub.LoginState;

/** The program's start reaches the login screen and goes on drawing frames. */
public class StartTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void opensOnTheLoginScreenAndDrawsFrames() throws Exception {
        harness.waitForState(LoginState.class);
        // The frame id is read through onGL, so the value comes from the thread that draws the
        // frames.
        long frame = harness.onGL(new Callable<Long>() {
            public Long call() {
                return Gdx.graphics.getFrameId();
            }
        });
        Thread.sleep(500);
        long later = harness.onGL(new Callable<Long>() {
            public Long call() {
                return Gdx.graphics.getFrameId();
            }
        });
        assertTrue(later > frame + 5);
        assertTrue(harness.state() instanceof LoginState);
    }
}
