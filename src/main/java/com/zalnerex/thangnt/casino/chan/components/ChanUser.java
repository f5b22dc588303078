/*
 * Seat occupant data: name, avatar, id, level, money held as a long, host flag, a time/duration
 * pair, and whether the user is PLAYING or VIEWING. createUser sets only name, money and state.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanUser implements Component{

    public String avatar = "", name = "", id = "";
    public float time = 0, duration = 0;
    public int level = 0;
    public long money = 0;
    public boolean isHost = false;
    public ChanUser.State state = State.VIEWING;


    @Override
    public void reset() {
        avatar = "";
        name = "";
        time = 0;
        duration = 0;
        level = 0;
        money = 0;
        isHost = false;
        state = State.VIEWING;
    }

    public enum State {
        PLAYING, VIEWING
    }
}
