package com.zalnerex.hd.casino;

import org.junit.Test;

/**
 * Ann picks a pile of the nọc and the first pile of the second row: 20 cards dealt to ann, the
 * dealer, with the card shown when the nọc was laid out; 23 stay in the nọc; ann discards first.
 */
public class ChanTableNocTest extends ChanSteps {
    @Test
    public void picksTheNoc() throws Exception {
        pickNoc(0);
        waitFor("ann to discard", () -> hand().contains((Integer) Harness.get(table, "valueBN"))
                && text("soluongnocLabel").equals("23") && up("danhButton"));
    }
}
