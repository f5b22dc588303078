package com.zalnerex.hd.casino.states.sub;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.connect.SFSConnector;

public class ChoiceRoomState extends ChoiceState {
    /**
     * Read and cleared by the join error handler to choose which toast to show.
     */
    private boolean joinLockedRoom;

    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

        public void success() {
            // Maps each Info.GameID from 0 to 10 to its game state; any other ID leaves the
            // current state unchanged.
            if (Info.GameID == 0) {
                parent.changeState("TalaState");
            } else if (Info.GameID == 2) {
                parent.changeState("TLDLState");
            } else if (Info.GameID == 1) {
                parent.changeState("TLMBState");
            } else if (Info.GameID == 4) {
                parent.changeState("PokerState");
            } else if (Info.GameID == 3) {
                parent.changeState("BacayState");
            } else if (Info.GameID == 5) {
                parent.changeState("XitoState");
            } else if (Info.GameID == 6) {
                parent.changeState("LiengState");
            } else if (Info.GameID == 7) {
                parent.changeState("SamState");
            } else if (Info.GameID == 8) {
                parent.changeState("MaubinhState");
            } else if (Info.GameID == 9) {
                parent.changeState("ChanState");
            } else if (Info.GameID == 10) {
                parent.changeState("TLMNState");
            }
        }

        public void error() {
            if (joinLockedRoom) {
                // Cleared so that a later failed join of an unlocked room shows the generic error.
                joinLockedRoom = false;
                toast("Sai mật khẩu bàn!");
            } else {
                toast("Lỗi vào bàn!");
            }
        }
    }

}
