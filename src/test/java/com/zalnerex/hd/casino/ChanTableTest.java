package com.zalnerex.hd.casino;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** From the lobby's Chan to its tables, and into the first: its kind, number and fee, its free seats. */
public class ChanTableTest extends ChanSteps {
    @Test
    public void reachesTheTablesFromTheLobby() throws Exception {
        enter(1);
        waitFor("the table and its seats", () -> text("gameType").equals("Bàn tập sự 1: 100")
                && ((Actor) Harness.get(table, "seat6h")).isVisible() && ((Actor) Harness.get(table, "seat3h")).isVisible());
    }
}
