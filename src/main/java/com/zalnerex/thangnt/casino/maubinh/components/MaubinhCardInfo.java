package com.zalnerex.thangnt.casino.maubinh.components;

import com.artemis.Component;

/**
 * A card of the table: value 0..51 (rank value % 13 with 0 the ace, suit value / 13), 52 the back.
 */
public class MaubinhCardInfo implements Component {
    public int value = 0;
    public float delayRenderer = 0f;
    public float scale = 1f;
    public float brightness = 1f;
    public Group group = Group.BAI_NGUOI_CHOI;

    @Override
    public void reset() {
        value = 0;
        delayRenderer = 0f;
        scale = 1f;
        brightness = 1f;
        group = Group.BAI_NGUOI_CHOI;
    }

    /**
     * The z order follows the ordinal: cards of BAI_TREN_BAN are drawn over a player's cards.
     */
    public enum Group {
        BAI_NGUOI_CHOI,
        BAI_TREN_BAN
    }
}
