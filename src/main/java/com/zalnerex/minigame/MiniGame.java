package com.zalnerex.minigame;

public class MiniGame {

    /**
     * Request names carry the "extra." prefix; each matching response name is the same text
     * without it.
     */
    public static final String REQUEST_PLAY_GAME = "extra.play_mini_game";
    public static final String RESPONSE_PLAY_GAME = "play_mini_game";
    public static final String REQUEST_DIEN_TU_XENG_SPIN = "extra.dien_tu_xeng_spin";
    public static final String RESPONSE_DIEN_TU_XENG_SPIN = "dien_tu_xeng_spin";
    public static final String REQUEST_SLOT_MACHINE_SPIN = "extra.slot_machine_spin";
    public static final String RESPONSE_SLOT_MACHINE_SPIN = "slot_machine_spin";

    /**
     * All state here is static and shared by every screen until resetMiniGameInfo clears it.
     */
    public static int MiniGame_turn_Xeng = 0; // Lượt xèng còn lại
    public static int MiniGame_turn_SlotMachine = 0; // Giống như trên nhưng là Slot Machine

    public static int numberFreeSpin = 0; // Lượt quay miễn phí
    public static int spinFee = 0; // Phí quay cho 1 lược không phải lượt miễn phí
    public static boolean canPlaySlotMachine = false; // => True nếu được vào chơi Slot Machine
    public static boolean canPlayXeng = false; // => True nếu được vào lắc xèng

    public static boolean getInfoFromXeng = false; // => Lấy thông tin sau khi từ Xèng về
    public static boolean getInfoFromSlotMachine = false; // => Lấy thông tin sau khi từ màn Slot Machine

    public static boolean isFromLoginState = false;

    /**
     * Clears turn counts, the fee and the play flags. isFromLoginState and showMiniPopUp keep
     * their values.
     */
    public static void resetMiniGameInfo() {
        MiniGame_turn_Xeng = 0;
        MiniGame_turn_SlotMachine = 0;
        numberFreeSpin = 0;
        spinFee = 0;
        canPlaySlotMachine = false;
        canPlayXeng = false;
        getInfoFromSlotMachine = false;
        getInfoFromXeng = false;
    }

    public static boolean showMiniPopUp = false; // Hiện popup tooltip
}
