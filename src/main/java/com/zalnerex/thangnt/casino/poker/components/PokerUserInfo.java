package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

public class PokerUserInfo implements Component {

    public String avatar = "", name = "", id = "";
    public long money = 0;
    public int seat = 0;
    public boolean isVIP = false;
    /**
     * time counts up to duration while the time bar runs; the action label shows while
     * timeRendererAfterAction is above 0.
     */
    public float time = 0, duration = 0, timeRendererAfterAction = 0;
    public PokerUserInfo.State state = State.VIEW;
    public PokerUserInfo.Action action = Action.DEFAULT;

    @Override
    public void reset() {
        avatar = "";
        name = "";
        id = "";
        money = 0;
        seat = 0;
        isVIP = false;
        time = 0;
        duration = 0;
        timeRendererAfterAction = 0;
        state = State.VIEW;
        action = Action.DEFAULT;
    }

    /**
     * The factory maps user state 1 to PLAYING and any other state to VIEW.
     */
    public enum State {
        PLAYING, VIEW
    }

    public enum Action {
        DEFAULT, FOLD, CHECK, CALL, RAISE, ALL_IN, SMALL_BLIND, BIG_BLIND
    }
}
