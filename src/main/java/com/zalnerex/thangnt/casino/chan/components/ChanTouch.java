/*
 * Marks an entity as touchable, in a NORMAL or CLICK state; createCard adds it only to touchable
 * cards, set to NORMAL.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanTouch  implements Component{

    public State state = State.NORMAL;

    @Override
    public void reset() {
        state = State.NORMAL;
    }

    public enum State {
        NORMAL,
        CLICK
    }
}
