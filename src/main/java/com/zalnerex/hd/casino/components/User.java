/*
 * Holds one player's data as an Artemis component: identity and avatar strings, two timer values,
 * level, money, host and VIP flags, whether the player is seated or watching, and a sorting
 * action.
 */
package com.zalnerex.hd.casino.components;

import com.artemis.Component;

public class User implements Component {
    public String avatar = "";
    public String name = "";
    public String id = "";
    public float time;
    public float duration;
    public int level;
    public long money;
    public boolean isHost = false;
    public boolean isVIP = false;
    public State state = State.VIEWING;
    public Action action = Action.DEFAULT;

    public enum Action {
        DEFAULT, SORTING, SORT_DONE, SORT_AGAIN
    }

    public enum State {
        PLAYING, VIEWING
    }

    @Override
    public void reset() {
        avatar = "";
        name = "";
        id = "";
        time = 0;
        duration = 0;
        level = 0;
        money = 0;
        isHost = false;
        isVIP = false;
        state = State.VIEWING;
        action = Action.DEFAULT;
    }
}
