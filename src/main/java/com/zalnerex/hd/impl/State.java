package com.zalnerex.hd.impl;

/**
 * One screen of the game. The game calls load when it switches to the state and resume right
 * after; pause and then unload (one frame later) when it leaves it. update and render run every
 * frame, render inside the parent batch's begin/end.
 */
public abstract class State {
    protected Game parent;

    public State(Game parent) {
        this.parent = parent;
    }

    /** Queues the state's assets on the parent's AssetManager. */
    public abstract void load();

    public abstract void unload();

    public abstract void resume();

    public abstract void pause();

    public abstract void update(float deltaT);

    public abstract void render();

    /** The letterbox rectangle in window pixels. */
    public abstract void resize(float x, float y, float width, float height);

    /** Builds the UI once the queued assets are loaded. */
    public abstract void assignResources();

    public abstract void onErrorDispatched(String message);
}
