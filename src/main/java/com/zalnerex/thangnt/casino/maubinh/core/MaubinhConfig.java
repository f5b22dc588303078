package com.zalnerex.thangnt.casino.maubinh.core;

public class MaubinhConfig {

    /**
     * Where the cards shown at the end start from for the seats at the bottom (0) and the top (2):
     * the x the dealt cards fly to for those seats.
     */
    public static final float INIT_POSITION_SHOW_ALLCARDX_0 = 360;
    public static final float INIT_POSITION_SHOW_ALLCARDX_2 = 360;

    /**
     * Group names for GroupManager; the factory files cards by seat index into the CARDS_* names.
     */
    public class Group {
        public static final String CARDS_3H = "cards_3h";
        public static final String CARDS_6H = "cards_6h";
        public static final String CARDS_9H = "cards_9h";
        public static final String CARDS_12H = "cards_12h";
        public static final String CARDS_TOUCHABLE = "cards_touchable";
    }
}
