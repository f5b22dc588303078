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

/**
 * Client state for one table of this card game. It counts down each player's turn timer, reports
 * turn time-outs to the server, and either shows the betting buttons for the local player or sends
 * a pre-selected automatic action.
 */
public class LiengGameState extends GameState {

	/**
	 * Y of the visible control row. Buttons given MAX_HEIGHT_BUTTON_CONTROL instead are moved
	 * above that row, out of the current layout.
	 */
	public static float HEIGHT_BUTTON_CONTROL = 420f;
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
	/**
	 * Seconds cut from the first turn timer after a delay, so the shown countdown still ends
	 * together with the full timeBet.
	 */
	public static float DELAY_WHEN_NEW_ROUND = 1.5f;

	private boolean _isFold, _isCheckOrFold, _isCheck, _isCall, _isCallAny;

	private int timeBet;

	private Sound soundPlayerTurn;

	private int seat = 0;

	private boolean isSeat = false;
	private boolean isDelayWhenBetTurn = false;
	private float timeDelayWhenBetTurn = 0;
	private boolean isMinusTimeDelayNewRound = false;

	private Entity[] users;
	private int betOption;
	private int betChoice;
	private long valueRaiseMin;
	private long valueRaiseMax;
	private CheckBox _FoldCheckBox, _CheckOrFoldCheckBox, _CheckCheckBox,
			_CallCheckBox, _CallAnyCheckBox;
	private TextButton _FoldTextButton, _CheckOrFoldTextButton,
			_CheckTextButton, _RaiseMinTextButton, _RaiseTextButton,
			_CallTextButton, _AllinTextButton;
	private int betTurn;
	private int playerBet;
	private float delayRenderTimebarWhenDis;

	/**
	 * Per-frame turn handling. While a delay is pending it only counts down; otherwise it watches
	 * another player's timer for expiry.
	 */
	private void _updateWhenBetTurn() {

		if (isDelayWhenBetTurn) {
			// Draining the delay also marks the next turn to be shortened by DELAY_WHEN_NEW_ROUND.
			// If the delay was already zero or less when flagged, no frame drains it, so the next
			// turn keeps its full length.
			if (timeDelayWhenBetTurn > 0) {
				timeDelayWhenBetTurn -= world.getDelta();
				isMinusTimeDelayNewRound = true;
			} else {
				isDelayWhenBetTurn = false;
				_processBetTurn();
			}

		}

		else {
			// A negative betTurn means nobody is on turn. The local player's seat (playerBet) is
			// skipped here.
			if (betTurn >= 0 && users[betTurn] != null && betTurn != playerBet) {
				if (users[betTurn].getComponent(XitoUserInfo.class).duration == 0) {

					// time is zeroed before sending, so the time-out message goes out only once
					// per expiry. Later frames only drain delayRenderTimebarWhenDis, which starts
					// at 1 second.
					if (users[betTurn].getComponent(XitoUserInfo.class).time != 0) {

						users[betTurn].getComponent(XitoUserInfo.class).time = 0;
						// delayRender
						delayRenderTimebarWhenDis = 1;

						// send event time out
						ISFSObject params = new SFSObject();
						connector.sendUDP("game.turn_time_out",
								params, false);

					} else {
						if (delayRenderTimebarWhenDis > 0)
							delayRenderTimebarWhenDis -= world.getDelta();
						else {
							users[betTurn].getComponent(XitoUserInfo.class).duration = 0;
						}

					}
				}
			}
		}

	}

	private long moneyForCall;

	/**
	 * Starts the turn of the seat in betTurn. It restarts that seat's timer and, when that seat is
	 * the local player's, either lays out the manual controls or runs the pre-selected auto
	 * action. Requires users to hold at least 9 slots.
	 */
	private void _processBetTurn() {

		// remove time bar
		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				users[i].getComponent(XitoUserInfo.class).duration = 0;
			}
		}

		if (users[betTurn] != null) {

			if (users[betTurn] != null) {
				XitoUserInfo userBet = users[betTurn]
						.getComponent(XitoUserInfo.class);
				// timeBet is in milliseconds. For example, 20000 gives a 20 s timer, or 18.5 s
				// right after a delay. The flag is cleared so only that one turn is shortened.
				if (isMinusTimeDelayNewRound) {
					userBet.duration = timeBet * 1.0f / 1000f
							- DELAY_WHEN_NEW_ROUND;
					isMinusTimeDelayNewRound = false;
				}

				else {
					userBet.duration = timeBet * 1.0f / 1000f;
				}

			}

			XitoUserInfo userBet = users[betTurn].getComponent(XitoUserInfo.class);
			// Controls and sound are only for the local player, and only while seated.
			if (userBet.seat == seat
					&& isSeat) {
				if (Config.SOUND)
					soundPlayerTurn.play();

				// No auto action is pre-selected, so the manual buttons are laid out according to
				// betOption.
				if (!_isFold && !_isCheckOrFold && !_isCheck && !_isCall
						&& !_isCallAny) {
					// set disable button
					_setDisableControlButton();

					// With betOption 0, Check is offered in slot 320 and Call/All-in are moved out
					// of the row.
					if (betOption == 0) {

						_showButtonControl(true);
						// set position
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton
								.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						// set invisible and disable
						_CallTextButton.setPosition(480,
								MAX_HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640,
								MAX_HEIGHT_BUTTON_CONTROL);

						// set enabled
						_FoldTextButton.setDisabled(false);
						_CheckTextButton.setDisabled(false);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						// set unchecked
						_FoldTextButton.setChecked(false);
						_CheckTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);
						// set text
						_CallTextButton.setText("Theo");
						_RaiseMinTextButton.setText("T\u1ed1 "
								+ checkDisplayMoney(valueRaiseMin));

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_CheckTextButton.setColor(_CheckTextButton.getColor().r,
								_CheckTextButton.getColor().g,
								_CheckTextButton.getColor().b, 1);
						_RaiseMinTextButton.setColor(
								_RaiseMinTextButton.getColor().r,
								_RaiseMinTextButton.getColor().g,
								_RaiseMinTextButton.getColor().b, 1);
						_RaiseTextButton.setColor(_RaiseTextButton.getColor().r,
								_RaiseTextButton.getColor().g,
								_RaiseTextButton.getColor().b, 1);

					} else if (betOption == 1) {
						_showButtonControl(true);
						// set position
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton
								.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton
								.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton
								.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

						// set enabled
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);

						// set unchecked
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);

						// set text
						String callMoney = "Theo "
								+ checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);
						// Raise is enabled only when the minimum and maximum raise differ. When
						// they are equal, only the raise-min button stays, with a different label
						// if the minimum is at least the player's money.
						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "T\u1ed1 "
									+ checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);

							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r,
									_RaiseTextButton.getColor().g,
									_RaiseTextButton.getColor().b, 1);
						} else {
							String raiseMinMoney;
							if (valueRaiseMin >= users[betTurn]
									.getComponent(XitoUserInfo.class).money) {
								raiseMinMoney = "X\u1ea3 l\u00e1ng";
							} else {
								raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
							}
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);

						}

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_CallTextButton.setColor(_CallTextButton.getColor().r,
								_CallTextButton.getColor().g,
								_CallTextButton.getColor().b, 1);
						_RaiseMinTextButton.setColor(
								_RaiseMinTextButton.getColor().r,
								_RaiseMinTextButton.getColor().g,
								_RaiseMinTextButton.getColor().b, 1);

					}

					else if (betOption == 2) {
						_showButtonControl(false);
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160,
								HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480,
								MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640,
								MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
						// set enabled
						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						// set text
						_CallTextButton.setText("Theo");

						// set unchecked
						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						// set color
						_FoldTextButton.setColor(_FoldTextButton.getColor().r,
								_FoldTextButton.getColor().g,
								_FoldTextButton.getColor().b, 1);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r,
								_AllinTextButton.getColor().g,
								_AllinTextButton.getColor().b, 1);

					}

				}

				else {

					// bet_choice codes sent here: 3 for fold, 1 when betOption is 0, 2 for
					// call-any otherwise. bet_money is always sent as 0.
					if (_isFold) {

						betChoice = 3;

						// set disable auto
						_setDisableControlButton();
						// Folding also disables the auto checkboxes. The other auto actions show
						// them again after sending.
						_setDisableControlButtonAuto();

						// send player bet
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_removeTimeBarAllUser();

					}

					// Check-or-fold checks when nothing needs calling (betOption 0) and folds
					// otherwise.
					if (_isCheckOrFold) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else {

							betChoice = 3;

							// set disable auto
							_setDisableControlButton();
							_setDisableControlButtonAuto();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_removeTimeBarAllUser();
						}
					}

					// A pre-selected Check only acts on its own when betOption is 0. For betOption
					// 1 or 2 the player gets the manual controls instead.
					if (_isCheck) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else if (betOption == 1) {

							_showButtonControl(true);
							// set position
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton.setPosition(320,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);

							// set enabled
							_FoldTextButton.setDisabled(false);
							_CallTextButton.setDisabled(false);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);
							// set unchecked
							_FoldTextButton.setChecked(false);
							_CallTextButton.setChecked(false);

							// set text
							String callMoney = "Theo "
									+ checkDisplayMoney(moneyForCall);
							_CallTextButton.setText(callMoney);
							if (valueRaiseMin != valueRaiseMax) {
								String raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
								_RaiseMinTextButton.setText(raiseMinMoney);

								// set unchecked
								_RaiseTextButton.setChecked(false);
								_RaiseMinTextButton.setChecked(false);
								// set color

								_RaiseTextButton.setColor(_RaiseTextButton
										.getColor().r, _RaiseTextButton.getColor().g,
										_RaiseTextButton.getColor().b, 1);

							} else {
								String raiseMinMoney;
								if (valueRaiseMin >= users[betTurn]
										.getComponent(XitoUserInfo.class).money) {
									raiseMinMoney = "X\u1ea3 l\u00e1ng";
								} else {
									raiseMinMoney = "T\u1ed1 "
											+ checkDisplayMoney(valueRaiseMin);
								}
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setChecked(false);

							}

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_CallTextButton.setColor(_CallTextButton.getColor().r,
									_CallTextButton.getColor().g,
									_CallTextButton.getColor().b, 1);
							_RaiseMinTextButton.setColor(
									_RaiseMinTextButton.getColor().r,
									_RaiseMinTextButton.getColor().g,
									_RaiseMinTextButton.getColor().b, 1);

						}

						else if (betOption == 2) {
							_showButtonControl(false);
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton
									.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, HEIGHT_BUTTON_CONTROL);
							// set enabled
							_FoldTextButton.setDisabled(false);
							_AllinTextButton.setDisabled(false);
							// set text
							_CallTextButton.setText("Theo");

							// set unchecked
							_FoldTextButton.setChecked(false);
							_AllinTextButton.setChecked(false);

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_AllinTextButton.setColor(
									_AllinTextButton.getColor().r,
									_AllinTextButton.getColor().g,
									_AllinTextButton.getColor().b, 1);

						}

					}

					// A pre-selected Call sends only when betOption is 0. For betOption 1 or 2 it
					// falls back to the manual controls, like Check.
					if (_isCall) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else if (betOption == 1) {

							_showButtonControl(true);
							// set position
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

							// set enabled
							_FoldTextButton.setDisabled(false);
							_CallTextButton.setDisabled(false);
							// set unchecked
							_FoldTextButton.setChecked(false);
							_CallTextButton.setChecked(false);
							_RaiseTextButton.setChecked(false);
							_RaiseMinTextButton.setChecked(false);

							// set text
							String callMoney = "Theo "
									+ checkDisplayMoney(moneyForCall);
							_CallTextButton.setText(callMoney);
							if (valueRaiseMin != valueRaiseMax) {
								String raiseMinMoney = "T\u1ed1 "
										+ checkDisplayMoney(valueRaiseMin);
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setDisabled(false);
								_RaiseTextButton.setDisabled(false);

								// set color

								_RaiseTextButton.setColor(_RaiseTextButton
										.getColor().r, _RaiseTextButton.getColor().g,
										_RaiseTextButton.getColor().b, 1);

							} else {
								String raiseMinMoney;
								if (valueRaiseMin >= users[betTurn]
										.getComponent(XitoUserInfo.class).money) {
									raiseMinMoney = "X\u1ea3 l\u00e1ng";
								} else {
									raiseMinMoney = "T\u1ed1 "
											+ checkDisplayMoney(valueRaiseMin);
								}
								_RaiseMinTextButton.setText(raiseMinMoney);
								_RaiseMinTextButton.setDisabled(false);

							}

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_CallTextButton.setColor(_CallTextButton.getColor().r,
									_CallTextButton.getColor().g,
									_CallTextButton.getColor().b, 1);
							_RaiseMinTextButton.setColor(
									_RaiseMinTextButton.getColor().r,
									_RaiseMinTextButton.getColor().g,
									_RaiseMinTextButton.getColor().b, 1);

						}

						else if (betOption == 2) {
							_showButtonControl(false);
							_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
							_CheckOrFoldTextButton.setPosition(160,
									HEIGHT_BUTTON_CONTROL);
							_CheckTextButton
									.setPosition(320, HEIGHT_BUTTON_CONTROL);
							_RaiseMinTextButton.setPosition(480,
									MAX_HEIGHT_BUTTON_CONTROL);
							_RaiseTextButton.setPosition(640,
									MAX_HEIGHT_BUTTON_CONTROL);
							_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
							_AllinTextButton
									.setPosition(640, HEIGHT_BUTTON_CONTROL);
							// set enabled
							_FoldTextButton.setDisabled(false);
							_AllinTextButton.setDisabled(false);
							// set text
							_CallTextButton.setText("Theo");

							// set unchecked
							_FoldTextButton.setChecked(false);
							_AllinTextButton.setChecked(false);

							// set color
							_FoldTextButton.setColor(_FoldTextButton.getColor().r,
									_FoldTextButton.getColor().g,
									_FoldTextButton.getColor().b, 1);
							_AllinTextButton.setColor(
									_AllinTextButton.getColor().r,
									_AllinTextButton.getColor().g,
									_AllinTextButton.getColor().b, 1);

						}

					}

					// Call-any always sends something: code 1 when betOption is 0, code 2
					// otherwise.
					if (_isCallAny) {

						if (betOption == 0) {
							betChoice = 1;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();

						}

						else {
							betChoice = 2;
							_setDisableControlButton();

							// send player bet
							ISFSObject params = new SFSObject();
							params.putInt("bet_money", 0);
							params.putInt("bet_choice", betChoice);
							connector.sendUDP("game.player_bet", params, false);

							_showButtonControlAuto();

							_removeTimeBarAllUser();
						}

					}
				}

				// reset the pre-selected auto actions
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
