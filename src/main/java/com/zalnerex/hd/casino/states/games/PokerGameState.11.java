package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class PokerGameState extends GameState {

	/**
	 * Seconds taken off the first turn timer of a new round.
	 */
	public static float DELAY_WHEN_NEW_ROUND = 1.2f;

	public static float HEIGHT_BUTTON_CONTROL = 420.0f;

	public static float MAX_HEIGHT_BUTTON_CONTROL = 490.0f;

	private Sound soundPlayerTurn;

	private TextButton _FoldTextButton,_CheckOrFoldTextButton,_CallTextButton,_CheckTextButton,
			_RaiseMinTextButton,_RaiseTextButton,_AllinTextButton;

	private CheckBox _FoldCheckBox,_CheckOrFoldCheckBox,_CheckCheckBox,_CallCheckBox,_CallAnyCheckBox;

	private Entity[] users;

	private int betOption, betChoice;

	private int seat = 0;

	private boolean isSeat = false;

	private int timeBet;

	private int betTurn;

	private boolean isMinusTimeDelayNewRound;
	
	private long moneyForCall, valueRaiseMin, valueRaiseMax;
	
	private boolean _isFold, _isCheckOrFold, _isCheck, _isCall, _isCallAny;

	/**
	 * Refreshes each seat's timer for the new bet turn; on the local player's turn either
	 * shows the action buttons or sends the pre-selected auto action to the server.
	 */
	private void _processBetTurn() {
		
		// Reset time all user
		for (int i = 0; i < 9; i++) {
			// The loop is fixed at 9, so users must hold at least 9 slots. Empty seats are null
			// and skipped. Every timer is zeroed so that only the player whose turn it is shows a
			// countdown.
			if(users[i]!=null)
			users[i].getComponent(PokerUserInfo.class).duration = 0;
		}

		// A negative betTurn means no seat is acting. The timers then stay at zero and nothing
		// else happens.
		if(betTurn >=0 && users[betTurn] != null){
			PokerUserInfo userBet = users[betTurn].getComponent(PokerUserInfo.class);
			// This flag is one-shot: it is cleared on first use, so only the first turn after it
			// is set loses DELAY_WHEN_NEW_ROUND.
			if(isMinusTimeDelayNewRound){
				isMinusTimeDelayNewRound = false;
				// timeBet is in milliseconds and duration in seconds, so 15000 gives 15.0 s, or
				// 13.8 s after the 1.2 s new-round delay is taken off. A timeBet under 1200 gives
				// a negative duration here.
				userBet.duration = timeBet * 1f / 1000 - DELAY_WHEN_NEW_ROUND;
			}else{
				userBet.duration = timeBet * 1f / 1000;
			}
		}

		if(betTurn >=0 && users[betTurn] != null){
			PokerUserInfo userBet = users[betTurn].getComponent(PokerUserInfo.class);

		// The controls are driven only when the turn belongs to this client's own seat and the
		// player is actually seated.
		if(userBet.seat == seat && isSeat){

			// The turn sound plays only when sound is enabled in Config.
			if (Config.SOUND) {
				soundPlayerTurn.play();
			}

			// No auto action is pre-selected, so the player chooses by hand. The button set
			// depends on betOption: 0 offers fold, check and raise; 1 offers fold, call and raise;
			// 2 offers fold and all-in.
			if(!_isFold && !_isCheckOrFold && !_isCheck && !_isCall && !_isCallAny){
				_setDisableControlButton();

				if(betOption == 0){
					_showButtonControl(true);

					// Columns are 160 px apart on the row at HEIGHT_BUTTON_CONTROL. Buttons not
					// offered in this option sit on the MAX_HEIGHT_BUTTON_CONTROL row instead.
					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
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

					// No amount is shown on the call label in this option, so any amount left from
					// an earlier turn is removed.
					_CallTextButton.setText("Call ");
					_RaiseMinTextButton.setText("Raise " + checkDisplayMoney(valueRaiseMin));

					// The colour is kept and only alpha is set to 1, so enabled buttons draw fully
					// opaque.
					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, 1f);
					_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
					_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);

				}else if(betOption == 1){
					_showButtonControl(true);

					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
					_RaiseMinTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
					// Call takes the third column, the slot check holds in option 0, and check
					// moves to the upper row.
					_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
					_AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

					_FoldTextButton.setDisabled(false);
					_CallTextButton.setDisabled(false);

					_FoldTextButton.setChecked(false);
					_CallTextButton.setChecked(false);
					_RaiseTextButton.setChecked(false);
					_RaiseMinTextButton.setChecked(false);

					String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
					_CallTextButton.setText(callMoney);

					// When the minimum and maximum raise are equal, only the raise-min button is
					// enabled. If that amount reaches the seat's money, it is labelled as an
					// all-in.
					if (valueRaiseMin != valueRaiseMax) {
						String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
						_RaiseMinTextButton.setText(raiseMinMoney);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
					} else {
						String raiseMinMoney;
						// The all-in label compares against the acting seat's money, which here is
						// the local player's.
						if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
							raiseMinMoney = "All in";
						}else{
							raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
						}

						_RaiseMinTextButton.setText(raiseMinMoney);
						_RaiseMinTextButton.setDisabled(false);
					}

					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
					_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);

				}else if(betOption == 2){
					_showButtonControl(false);

					_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
					_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
					_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
					_RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
					_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
					_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
					_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

					_FoldTextButton.setDisabled(false);
					_AllinTextButton.setDisabled(false);
					_CallTextButton.setText("Call ");

					_FoldTextButton.setChecked(false);
					_AllinTextButton.setChecked(false);

					_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
					_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
				}

			}else{
				
				// Bet choice 3 is sent for fold, 1 for check, and 2 for call-any when there is a
				// bet to meet. bet_money is always 0 on these automatic sends.
				if(_isFold){
					betChoice = 3;
					_setDisableControlButton();
					// After a fold the auto-action boxes are disabled too, while check and call
					// paths show them again for later turns.
					_setDisableControlButtonAuto();

					ISFSObject params = new SFSObject();
					params.putInt("bet_money", 0);
					params.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", params, false);

					_removeTimeBarAllUser();
				}
				
				// Check-or-fold checks when nothing is owed (betOption 0) and folds otherwise.
				if(_isCheckOrFold){
					
					if (betOption == 0) {
						betChoice = 1;
						_setDisableControlButton();

						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_removeTimeBarAllUser();

						_showButtonControlAuto();
					}else{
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
				
				// A pre-selected check only acts when betOption is 0. Otherwise the buttons are
				// shown so the player decides against the current amounts.
				if(_isCheck){
					if(betOption == 0){
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						
						_removeTimeBarAllUser();
						
					}else if(betOption == 1){
						_showButtonControl(true);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640 * 1, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);
						_RaiseMinTextButton.setDisabled(false);
						_RaiseTextButton.setDisabled(false);
						
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);

						String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);

						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseTextButton.setChecked(false);
							_RaiseMinTextButton.setChecked(false);
							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
						} else {
							String raiseMinMoney;
							if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
								raiseMinMoney = "All in";
							}else{
								raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							}
							
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setChecked(false);
						}
						
						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
						_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
						
						
					}else if(betOption == 2){
						_showButtonControl(false);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						_CallTextButton.setText("Call ");

						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
					}
				}
				
				// A pre-selected call sends a check (choice 1) only when betOption is 0. With a
				// bet to meet it falls back to the manual buttons, unlike call-any.
				if(_isCall){
					if(betOption == 0){
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						_removeTimeBarAllUser();
						
					}else if(betOption == 1){
						_showButtonControl(true);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640 * 1, HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						
						_FoldTextButton.setDisabled(false);
						_CallTextButton.setDisabled(false);
						
						_FoldTextButton.setChecked(false);
						_CallTextButton.setChecked(false);
						_RaiseTextButton.setChecked(false);
						_RaiseMinTextButton.setChecked(false);

						String callMoney = "Call  " + checkDisplayMoney(moneyForCall);
						_CallTextButton.setText(callMoney);

						if (valueRaiseMin != valueRaiseMax) {
							String raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
							_RaiseTextButton.setDisabled(false);
							_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, 1f);
						} else {
							String raiseMinMoney;
							if(valueRaiseMin >= users[betTurn].getComponent(PokerUserInfo.class).money){
								raiseMinMoney = "All in";
							}else{
								raiseMinMoney = "Raise " + checkDisplayMoney(valueRaiseMin);
							}
							
							_RaiseMinTextButton.setText(raiseMinMoney);
							_RaiseMinTextButton.setDisabled(false);
						}
						
						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, 1f);
						_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, 1f);
						
					}else if(betOption == 2){
						_showButtonControl(false);
						
						_FoldTextButton.setPosition(0, HEIGHT_BUTTON_CONTROL);
						_CheckOrFoldTextButton.setPosition(160, HEIGHT_BUTTON_CONTROL);
						_CheckTextButton.setPosition(160 * 2, HEIGHT_BUTTON_CONTROL);
						_RaiseMinTextButton.setPosition(480 * 1, MAX_HEIGHT_BUTTON_CONTROL);
						_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
						_CallTextButton.setPosition(480, HEIGHT_BUTTON_CONTROL);
						_AllinTextButton.setPosition(640, HEIGHT_BUTTON_CONTROL);

						_FoldTextButton.setDisabled(false);
						_AllinTextButton.setDisabled(false);
						_CallTextButton.setText("Call ");

						_FoldTextButton.setChecked(false);
						_AllinTextButton.setChecked(false);

						_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, 1f);
						_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, 1f);
					}
				}
				
				// Call-any sends without showing buttons, whatever amount is owed: check when
				// betOption is 0, call otherwise.
				if(_isCallAny){
					if(betOption == 0){
						betChoice = 1;
						_setDisableControlButton();
						
						ISFSObject params = new SFSObject();
						params.putInt("bet_money", 0);
						params.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", params, false);

						_showButtonControlAuto();
						
						_removeTimeBarAllUser();
						
					}else{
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
			
			
			// Pre-selections last for one turn only. They are cleared on every turn of the local
			// seat, whether they were used, ignored or fell back to manual buttons.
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
