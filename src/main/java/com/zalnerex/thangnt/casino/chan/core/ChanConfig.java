/*
 * Shared layout and timing constants for the table, most derived from the virtual screen size in
 * Game: seat positions in two layouts, anchors for seats 0 to 3 for the BAI_DANH, BAI_TREN_TAY and
 * BAI_AN cards, card sizes and scales, deal timing, and the group names ChanEntityFactory
 * registers entities under. The PLAYING_SEAT_* values are int constants built from
 * Game.VIRTUAL_WIDTH and VIRTUAL_HEIGHT, so those sizes must be integral, and a plain / 2 on them
 * truncates.
 */
package com.zalnerex.thangnt.casino.chan.core;

import com.zalnerex.hd.impl.Game;

public class ChanConfig {

    public static final int DEFAULT = 0;
    public static final int EPSILON = 2;
    /**
     * Four seats, matching the indices 0 to 3 used by the position constants and by createCard.
     */
    public static final int MAX_USER = 4;
    public static final float TIME_KETTHUC = 30;

    // ------------- USER POSITION------------- //
    public static final float SEAT_X0 = Game.VIRTUAL_WIDTH / 2 - 36;
    public static final float SEAT_Y0 = Game.VIRTUAL_HEIGHT - 72;

    public static final float SEAT_X1 = Game.VIRTUAL_WIDTH - 72;
    /**
     * Example: H / 2.0f - 36 + 10 is H/2 - 26, and the half is kept when H is odd.
     */
    public static final float SEAT_Y1 = Game.VIRTUAL_HEIGHT / 2.0f - 36 + 10;

    public static final float SEAT_X2 = Game.VIRTUAL_WIDTH / 2 - 36;
    public static final float SEAT_Y2 = 0;

    public static final float SEAT_X3 = 0;
    public static final float SEAT_Y3 = Game.VIRTUAL_HEIGHT / 2.0f - 36 + 10;

    //button
    public static final int HEIGHT_BUTTON = 48;

    public static final int PLAYING_SEAT_X0 = 2;
    /**
     * Moves down from the top by 90, HEIGHT_BUTTON (48) and 2, giving H - 140.
     */
    public static final int PLAYING_SEAT_Y0 = Game.VIRTUAL_HEIGHT - 90 - HEIGHT_BUTTON - 2;

    public static final int PLAYING_SEAT_X1 = Game.VIRTUAL_WIDTH - 72 - 10;
    /**
     * Integer division: with an odd height, H / 2 drops the half before 45 is subtracted and 10
     * added, giving H/2 - 35.
     */
    public static final int PLAYING_SEAT_Y1 = Game.VIRTUAL_HEIGHT / 2 - 45 + 10;

    public static final int PLAYING_SEAT_X2 = Game.VIRTUAL_WIDTH / 2 - 36;
    public static final int PLAYING_SEAT_Y2 = 2;

    public static final int PLAYING_SEAT_X3 = 2;
    public static final int PLAYING_SEAT_Y3 = Game.VIRTUAL_HEIGHT / 2 - 45 + 10;

    public static final int PLAYING_SEAT_X0_VIEW = Game.VIRTUAL_WIDTH / 2 - 36;
    public static final int PLAYING_SEAT_Y0_VIEW = Game.VIRTUAL_HEIGHT - 90 - 2;

    public static final int CELL_CONTROL_WIDTH = 120;
    public static final int CELL_CONTROL_HEIGHT = 48;
    public static final int CHAIR_WIDTH = 72;
    public static final int CHAIR_HEIGHT = 72;
    // ------------- CARD ------------- //
    public static final int CARD_WIDTH = 57;
    public static final int CARD_HEIGHT = 228;
    public static final float DURATION_ROTATION = 0.2f;

    public static final int AVATAR_WIDTH = 72;
    public static final int AVATAR_HEIGHT = 90;
    // ------------- BAI DANH ------------- //
    public static final float BAI_DANH_X_0 = 556;
    public static final float BAI_DANH_Y_0 = Game.VIRTUAL_HEIGHT - 228;

    public static final float BAI_DANH_X_1 = 665;
    /**
     * 228 * 72f / 100 evaluates to 164.16, so this is H/2 - 150.16; seat 3 uses the same Y.
     */
    public static final float BAI_DANH_Y_1 = Game.VIRTUAL_HEIGHT / 2.0f - 228 * 72f / 100 + 14;

    public static final float BAI_DANH_X_2 = 310;
    public static final float BAI_DANH_Y_2 = -100.32f;

    public static final float BAI_DANH_X_3 = 70;
    public static final float BAI_DANH_Y_3 = Game.VIRTUAL_HEIGHT / 2.0f - 228 * 72f / 100 + 14;
    // ---------------------------------------------------//
    public static final float BAI_DANH_X_0_VIEW = 440;

    // ------------- BAI TREN TAY ------------- //
    public static final float BAI_TREN_TAY_X0_VIEW = 360;

    public static final float BAI_TREN_TAY_X1 = 700;
    /**
     * Uses the same 164.16 term as BAI_DANH_Y_1 but adds 10, giving H/2 - 154.16.
     */
    public static final float BAI_TREN_TAY_Y1 = Game.VIRTUAL_HEIGHT / 2.0f - 228 * 72f / 100 + 10;

    public static final float BAI_TREN_TAY_X2 = 380;
    public static final float BAI_TREN_TAY_Y2 = -100.32f;

    public static final float BAI_TREN_TAY_X3 = 30;
    public static final float BAI_TREN_TAY_Y3 = Game.VIRTUAL_HEIGHT / 2.0f - 228 * 72f / 100 + 10;

    public static final float BAI_TREN_TAY_Y0_VIEW = Game.VIRTUAL_HEIGHT - 228;
    // ------------- BAI AN ------------- //
    public static final float BAI_AN_X0 = 192;
    public static final float BAI_AN_Y0 = Game.VIRTUAL_HEIGHT - 228;
    public static final float BAI_AN_X0_VIEW = 310;

    public static final float BAI_AN_X1 = 750;
    /**
     * Integer H / 2 comes first, then the float terms are applied, giving H/2 - 260.959998.
     */
    public static final float BAI_AN_Y1 = Game.VIRTUAL_HEIGHT / 2 - 45 - 15.959998f - 228 + 28;

    public final static float BAI_AN_X2 = 440;
    public static final float BAI_AN_Y2 = -100.32f;

    public static final float BAI_AN_X3 = -7.54f;
    public static final float BAI_AN_Y3 = Game.VIRTUAL_HEIGHT / 2 - 45 - 15.959998f - 228 + 28;
    // ------------- BAI BAY ------------- //
    public static final float BOC_POSITION_X = 355;
    public static final float BOC_POSITION_Y = 165;
    // ---------------------------------------------------//
    public static final float DELTA_TIME_BN = 1 / 8f;
    public static final float DISTANCE_LARGE_BNC = 13.8f;
    public static final float DISTANCE_SMALL_BNC = 12.5f;
    public static final float POS_X_BNC = 371.5f;
    public static final float POS_Y_BNC = 147;
    public static final float TIME_CARD_FLY = 0.15f;
    public static final int NUMBER_ROUND_BN = 4;
    public static final float SCALE_CARD_BN = 0.7f;
    /**
     * These integers step by 100 from BAI_DANH (100) to TOP (700): BAI_DANH, BAI_AN, BAI_PHOM,
     * BAI_TREN_TAY, BAI_BAY, BAI_NGUOI_CHOI, TOP.
     */
    public static final int BAI_AN = 200;
    public static final int BAI_BAY = 500;
    public static final int BAI_NGUOI_CHOI = 600;
    public static final int BAI_TREN_TAY = 400;
    public static final int BAI_DANH = 100;
    public static final int BAI_PHOM = 300;
    public static final int TOP = 700;
    /**
     * Equals CARD_WIDTH times BAI_DANH_SCALE (57 × 0.56), but it is written as a literal, so it
     * does not follow changes to either.
     */
    public static final float BAI_DANH_DISTANCE = 31.92f;
    public static final int CLICK_JUMPING = 26;
    public static final float BAI_DANH_SCALE = 0.56f;
    /**
     * Seat 0 has 7 FIGHT columns and seats 1 to 3 have 6; every seat has 5 EAT columns.
     */
    public static final int MAX_COLUMN_EAT_0 = 5;
    public static final int MAX_COLUMN_FIGHT_0 = 7;
    public static final int MAX_COLUMN_EAT_1 = 5;
    public static final int MAX_COLUMN_FIGHT_1 = 6;
    public static final int MAX_COLUMN_EAT_2 = 5;
    public static final int MAX_COLUMN_FIGHT_2 = 6;
    public static final int MAX_COLUMN_EAT_3 = 5;
    public static final int MAX_COLUMN_FIGHT_3 = 6;
    public static final int DIS_TWO_CARD_EAT = 36; //*** 80 * 0.45
    public static final int DIS_TWO_ROW_EAT = 80;
    public static final int DIS_TWO_ROW_FIGHT = 50;
    /**
     * Both are 0.7, the same value as SCALE_CARD_BN.
     */
    public static final float BAI_NGUOI_CHOI_SCALE = 0.7f;
    public static final float BAI_NGUOI_CHOI_MAX_SCALE = 0.7f;
    public static final float BAIBOC_X = 380;
    public static final float BAIBOC_Y = 52;

    /**
     * Group names that ChanEntityFactory passes to GroupManager; this inner class holds only
     * constants, so they are read as ChanConfig.Group.X with no instance.
     */
    public class Group {
        public static final String CARDS_3H = "cards_3h";
        public static final String CARDS_6H = "cards_6h";
        public static final String CARDS_9H = "cards_9h";
        public static final String CARDS_12H = "cards_12h";
        public static final String SCENES = "scene";
        public static final String TEMP_SPRITE = "temp_sprite";
        public static final String CARDS = "cards";
        public static final String USERS = "users";
    }
}
