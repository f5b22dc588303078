package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class XitoGameState extends GameState {

    /**
     * The button layout uses two rows, at y 420 and y 490. These fields are public and not final,
     * so changing them moves every button placed after the change.
     */
    public static float HEIGHT_BUTTON_CONTROL = 420;
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490;
    /**
     * The number of seconds taken off the first turn timer of a new round.
     */
    public static float DELAY_WHEN_NEW_ROUND = 1.5f;

    private TextButton _FoldTextButton;
    private TextButton _CheckOrFoldTextButton;
    private TextButton _CheckTextButton;
    private TextButton _RaiseMinTextButton;
    private TextButton _RaiseTextButton;
    private TextButton _CallTextButton;
    private TextButton _AllinTextButton;

    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private CheckBox _CheckCheckBox;
    private CheckBox _CallCheckBox;
    private CheckBox _CallAnyCheckBox;

    /**
     * The values sent by this class are 1 (check or call when betOption is 0), 2 (call-any when
     * betOption is not 0) and 3 (fold).
     */
    private int betChoice;
    /**
     * Selects one of three button layouts: 0, 1 or 2.
     */
    private int betOption;
    private Entity users[];

    private long valueRaiseMin;
    private long valueRaiseMax;

    private int seat = 0;
    private boolean isSeat = false;

    private boolean isMinusTimeDelayNewRound = false;

    private boolean _isFold;
    private boolean _isCheckOrFold;
    private boolean _isCheck;
    private boolean _isCall;
    private boolean _isCallAny;

    /**
     * The turn length in milliseconds. It is converted to seconds for XitoUserInfo.duration.
     */
    private int timeBet;
    /**
     * An index into users for the player to act. A negative value means no one.
     */
    private int betTurn;

    private Sound soundPlayerTurn;

    /**
     * The amount shown on the call button under betOption 1.
     */
    private long moneyForCall;

    /**
     * Starts the bet timer of the player whose turn it is. If that player is the local one,
     * either lays out the bet buttons for the current bet option or sends the choice that
     * was queued with the auto checkboxes, then clears the queued choices.
     */
    private void _processBetTurn() {

        // Every seat's timer is zeroed first, so only the player whose turn it is ends up with a
        // running bar. The loop assumes users holds at least 5 slots; empty (null) seats are
        // skipped.
        for (int i = 0; i < 5; i++) {
            if (users[i] != null) {
                users[i].getComponent(XitoUserInfo.class).duration = 0;
            }
        }

        // A negative betTurn means no one is to act. All timers stay cleared and no controls
        // change.
        if (betTurn >= 0) {
            if (users[betTurn] != null) {
                if (users[betTurn] != null) {
                    XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);

                    // timeBet is in milliseconds and duration is in seconds. For example, 15000 ms
                    // gives 15.0 s, or 13.5 s right after a new round, when DELAY_WHEN_NEW_ROUND
                    // (1.5 s) is taken off. The flag is cleared here, so the reduction applies to
                    // one turn only.
                    if (isMinusTimeDelayNewRound) {
                        userBet.duration = timeBet * 1.0F / 1000.0F - DELAY_WHEN_NEW_ROUND;
                        isMinusTimeDelayNewRound = false;
                    } else {
                        userBet.duration = timeBet * 1.0F / 1000.0F;
                    }
                }
                XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);
                // Controls are shown only to the local player. isSeat is needed as well as the
                // seat match because seat defaults to 0, which would otherwise match the player in
                // seat 0 for a spectator.
                if (userBet.seat == seat && isSeat) {

                    if (Config.SOUND) {
                        soundPlayerTurn.play();
                    }

                    // With no auto choice queued, the manual buttons are laid out for the current
                    // betOption. Any betOption other than 0, 1 or 2 lays out nothing.
                    if (!_isFold && !_isCheckOrFold && !_isCheck && !_isCall && !_isCallAny) {
                        // This runs before the layout, so the setDisabled(false) calls below are
                        // the final state for the chosen option.
                        _setDisableControlButton();
                        // Option 0: Fold, CheckOrFold, Check, RaiseMin and Raise sit in the 420
                        // row, and Call and Allin sit in the 490 row. Columns are 160 apart: x =
                        // 0, 160, 320, 480, 640.
                        if (betOption == 0) {

                            _showButtonControl(true);

                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                            _CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _CheckTextButton.setDisabled(false);
                            _RaiseMinTextButton.setDisabled(false);
                            _RaiseTextButton.setDisabled(false);

                            _FoldTextButton.setChecked(false);
                            _CheckTextButton.setChecked(false);
                            _RaiseTextButton.setChecked(false);
                            _RaiseMinTextButton.setChecked(false);

                            _CallTextButton.setText("Theo");
                            _RaiseMinTextButton.setText("Tố " + checkDisplayMoney(valueRaiseMin));

                            // Alpha is forced back to 1 while keeping the RGB, so enabled buttons
                            // are drawn fully opaque.
                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, 1);
                            _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);
                            _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);

                        } else if (betOption == 1) {

                            _showButtonControl(true);
                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _CallTextButton.setDisabled(false);

                            _FoldTextButton.setChecked(false);
                            _CallTextButton.setChecked(false);
                            _RaiseTextButton.setChecked(false);
                            _RaiseMinTextButton.setChecked(false);

                            String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                            _CallTextButton.setText(callMoney);

                            // When the minimum and maximum raise are equal, there is only one
                            // raise amount. The Raise button is not enabled here, and only the
                            // min-raise button carries that amount.
                            if (valueRaiseMin != valueRaiseMax) {
                                String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                _RaiseMinTextButton.setText(raiseMinMoney);
                                _RaiseMinTextButton.setDisabled(false);
                                _RaiseTextButton.setDisabled(false);
                                _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                            } else {
                                String raiseMinMoney;
                                // users[betTurn] is the local player here. When the only raise
                                // amount reaches their whole stack, the label is switched to the
                                // text below instead of showing an amount.
                                if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                    raiseMinMoney = "Xả láng";
                                } else {
                                    raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                }
                                _RaiseMinTextButton.setText(raiseMinMoney);
                                _RaiseMinTextButton.setDisabled(false);
                            }

                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                            _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                        } else if (betOption == 2) {

                            _showButtonControl(false);

                            _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                            _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                            _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                            _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                            _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                            _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                            _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                            _FoldTextButton.setDisabled(false);
                            _AllinTextButton.setDisabled(false);
                            _CallTextButton.setText("Theo");

                            _FoldTextButton.setChecked(false);
                            _AllinTextButton.setChecked(false);

                            _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                            _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                        }
                    } else {
                        // A queued fold is sent whatever betOption is. It also disables the auto
                        // controls, because no further choice can be queued after folding.
                        if (_isFold == true) {
                            betChoice = 3;
                            _setDisableControlButton();
                            _setDisableControlButtonAuto();
                            // bet_money is always 0 for these auto choices. Only bet_choice tells
                            // the server what the player picked.
                            ISFSObject params = new SFSObject();
                            params.putInt("bet_money", 0);
                            params.putInt("bet_choice", betChoice);
                            connector.sendUDP("game.player_bet", params, false);
                            // The local turn has been answered, so the timer bars are removed
                            // without waiting for the server.
                            _removeTimeBarAllUser();
                        }
                        // Check-or-fold sends choice 1 when betOption is 0 and choice 3 otherwise.
                        // Only the first path shows the auto controls again for the next turn.
                        if (_isCheckOrFold == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else {
                                betChoice = 3;
                                _setDisableControlButton();
                                _setDisableControlButtonAuto();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _removeTimeBarAllUser();
                            }
                        }
                        // A queued check is sent only when betOption is 0. For options 1 and 2
                        // nothing is sent, and the manual buttons for that option are shown so the
                        // player decides before the timer runs out.
                        if (_isCheck == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else if (betOption == 1) {

                                _showButtonControl(true);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _CallTextButton.setDisabled(false);
                                _RaiseMinTextButton.setDisabled(false);
                                _RaiseTextButton.setDisabled(false);

                                _FoldTextButton.setChecked(false);
                                _CallTextButton.setChecked(false);

                                String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                                _CallTextButton.setText(callMoney);

                                if (valueRaiseMin != valueRaiseMax) {
                                    String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseTextButton.setChecked(false);
                                    _RaiseMinTextButton.setChecked(false);
                                    _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                                } else {
                                    String raiseMinMoney;
                                    if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                        raiseMinMoney = "Xả láng";
                                    } else {
                                        raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    }
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setChecked(false);
                                }

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                                _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                            } else if (betOption == 2) {
                                _showButtonControl(false);
                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _AllinTextButton.setDisabled(false);
                                _CallTextButton.setText("Theo");

                                _FoldTextButton.setChecked(false);
                                _AllinTextButton.setChecked(false);

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                            }
                        }
                        // A queued call behaves like a queued check: it sends choice 1 only under
                        // betOption 0, and otherwise shows the manual buttons.
                        if (_isCall == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else if (betOption == 1) {
                                _showButtonControl(true);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _CallTextButton.setDisabled(false);

                                _FoldTextButton.setChecked(false);
                                _CallTextButton.setChecked(false);
                                _RaiseTextButton.setChecked(false);
                                _RaiseMinTextButton.setChecked(false);

                                String callMoney = "Theo " + checkDisplayMoney(moneyForCall);
                                _CallTextButton.setText(callMoney);

                                if (valueRaiseMin != valueRaiseMax) {
                                    String raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setDisabled(false);
                                    _RaiseTextButton.setDisabled(false);
                                    _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1);
                                } else {
                                    String raiseMinMoney;
                                    if (valueRaiseMin >= users[betTurn].getComponent(XitoUserInfo.class).money) {
                                        raiseMinMoney = "Xả láng";
                                    } else {
                                        raiseMinMoney = "Tố " + checkDisplayMoney(valueRaiseMin);
                                    }
                                    _RaiseMinTextButton.setText(raiseMinMoney);
                                    _RaiseMinTextButton.setDisabled(false);
                                }

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1);
                                _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1);

                            } else if (betOption == 2) {
                                _showButtonControl(false);

                                _FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
                                _CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
                                _CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
                                _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
                                _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
                                _CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
                                _AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

                                _FoldTextButton.setDisabled(false);
                                _AllinTextButton.setDisabled(false);
                                _CallTextButton.setText("Theo");

                                _FoldTextButton.setChecked(false);
                                _AllinTextButton.setChecked(false);

                                _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1);
                                _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1);

                            }
                        }
                        // Call-any always sends something: choice 1 under betOption 0, and choice
                        // 2 otherwise. In both cases the auto controls are shown again afterwards.
                        if (_isCallAny == true) {
                            if (betOption == 0) {
                                betChoice = 1;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            } else {
                                betChoice = 2;
                                _setDisableControlButton();
                                ISFSObject params = new SFSObject();
                                params.putInt("bet_money", 0);
                                params.putInt("bet_choice", betChoice);
                                connector.sendUDP("game.player_bet", params, false);
                                _showButtonControlAuto();
                                _removeTimeBarAllUser();
                            }
                        }
                    }
                    // Queued auto choices last for one turn. They are cleared after every local
                    // turn, whether a choice was sent or the manual buttons were shown instead.
                    _isFold = false;
                    _isCheckOrFold = false;
                    _isCheck = false;
                    _isCall = false;
                    _isCallAny = false;

                    _FoldCheckBox.setChecked(false);
                    _CheckOrFoldCheckBox.setChecked(false);
                    _CheckCheckBox.setChecked(false);
                    _CallCheckBox.setChecked(false);
                    _CallAnyCheckBox.setChecked(false);
                }
            }
        }
    }
}
