package com.zalnerex.hd.casino;

import org.junit.Test;

/**
 * Lieng: dealt three sevens, ann's hand is named a sáp; she folds, and in the next match, dealt
 * A 2 5, her hand shows its points, 8.
 */
public class LiengTableTypeTest extends LiengTableSteps {
    @Test
    public void showsTheHandsType() throws Exception {
        sit(SAP);
        waitText("labelCardHint", " Sáp ");
        stack(0, 14, 30, 7, 20, 9);
        tapOnTurn("_FoldTextButton");
        waitText("labelCardHint", " 8 điểm ");
    }
}
