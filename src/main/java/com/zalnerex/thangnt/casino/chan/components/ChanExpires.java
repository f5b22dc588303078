/*
 * Delay before expiry; the factory adds it only when the given value is positive.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanExpires  implements Component{

    public float delay = 0;

    @Override
    public void reset() {
        delay = 0;
    }
}
