/*
 * Card component holding a card's value, its layout group, draw scale, brightness, rotation and
 * state. createCard fills value, group, scale, rotation and delayRenderer, and leaves brightness
 * and state at their defaults.
 */
package com.zalnerex.thangnt.casino.chan.components;

import com.artemis.Component;

public class ChanCard implements Component {
    public int value = 0;
    public float delayRenderer = 0f;
    public Group group = Group.DEFAULT;
    public float scale = 1f;
    public float brightness = 1f;
    public float rotation = 0f;
    public ChanCard.State state = ChanCard.State.BINH_THUONG;

    @Override
    public void reset() {
        value = 0;
        delayRenderer = 0f;
        group = Group.DEFAULT;
        scale = 1f;
        brightness = 1f;
        rotation = 0f;

        state = ChanCard.State.BINH_THUONG;
    }

    public enum Group {
        DEFAULT,
        BAI_DANH,
        BAI_PHOM,
        BAI_AN,
        BAI_TREN_TAY,
        BAI_NGUOI_CHOI;

        /**
         * The layer id is the ordinal, from DEFAULT as 0 to BAI_NGUOI_CHOI as 5, so reordering the
         * constants changes every id.
         */
        public int getLayerId() {
            return this.ordinal();
        }
    }

    public enum State {

        BAI_BOC,
        BAI_DANH,
        BINH_THUONG,
        BAI_U,
    }
}
