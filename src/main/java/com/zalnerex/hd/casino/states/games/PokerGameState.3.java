package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class PokerGameState extends GameState {

	private CheckBox _FoldCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CallAnyCheckBox;
	private TextButton _RaiseMinTextButton;
	private TextButton _FoldTextButton;
	private TextButton _CheckOrFoldTextButton;
	private TextButton _CheckTextButton;
	private TextButton _CallTextButton;
	private TextButton _RaiseTextButton;
	private TextButton _AllinTextButton;
	
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490;
	private boolean _isShowRaiseBoard;

	private StateLoader loader;
	
	
	private Button exchangeButton;

	private int betChoice;

	private int valueCurrentRaise;
	private long valueRaiseMin;

	private Button chatButton;

	private Image _BGControlImage;

	private int seat = 0;


	/**
	 * Builds the betting control table: action buttons, pre-action check
	 * boxes, and the exchange and quit buttons.
	 */
	private Table _createButtonControl() {
	
		// Builds the betting bar: five 160-wide slots from x 0 to 640 at
		// MAX_HEIGHT_BUTTON_CONTROL, filled by the action buttons and by the pre-action check
		// boxes in the same slots, plus the exchange and quit buttons.
		Table buttonTable = new Table();

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = FontFactory.getFont22();
		textButtonStyle.fontColor = new Color(1, 1, 1, 1);
		textButtonStyle.downFontColor = new Color(1, 1, 1, 1);

		_FoldTextButton = new TextButton("Fold", textButtonStyle);
		_FoldTextButton.getLabelCell().padBottom(10);
		_FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_FoldTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_FoldTextButton.isDisabled()) {
					// Bet choice codes sent by these handlers are 1 check, 2 call, 3 fold and 4
					// raise; bet_money is 0 for every choice except a raise.
					betChoice = 3;
					// Controls are disabled before the request goes out, so the isDisabled guard
					// turns away a second click and only one bet is sent per turn.
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_removeTimeBarAllUser();
				}

			}
		});

		_CheckOrFoldTextButton = new TextButton("Check/Fold", textButtonStyle);
		_CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160,
				60);
		_CheckOrFoldTextButton.getLabelCell().padBottom(10);

		_CheckTextButton = new TextButton("Check", textButtonStyle);
		_CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckTextButton.getLabelCell().padBottom(10);
		_CheckTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CheckTextButton.isDisabled()) {
					betChoice = 1;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});
		_CallTextButton = new TextButton("Call ", textButtonStyle);
		_CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallTextButton.getLabelCell().padBottom(10);
		_CallTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CallTextButton.isDisabled()) {
					betChoice = 2;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});

		_AllinTextButton = new TextButton("All in", textButtonStyle);
		_AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_AllinTextButton.getLabelCell().padBottom(10);
		_AllinTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_AllinTextButton.isDisabled()) {
					betChoice = 2;
					_setDisableControlButton();
					
					ISFSObject request = new SFSObject();
					request.putInt("bet_money", 0);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();
				}
			}
		});

		_RaiseTextButton = new TextButton("Raise", textButtonStyle);
		_RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_RaiseTextButton.getLabelCell().padBottom(10);
		_RaiseTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_RaiseTextButton.isDisabled()) {
					// This button works in two steps. The first click opens the raise board and
					// locks chat. The second click closes the board and sends the chosen amount.
					_isShowRaiseBoard = !_isShowRaiseBoard;
					if (_isShowRaiseBoard) {

						_showRaiseBoardTable(true, true);
						chatButton.setDisabled(true);
					} else {
						betChoice = 4;
						_showRaiseBoardTable(false, true);
						chatButton.setDisabled(false);
						_setDisableControlButton();
						
						ISFSObject request = new SFSObject();
						// This amount comes from valueCurrentRaise, which the raise board sets,
						// not from the minimum raise.
						request.putInt("bet_money",
								valueCurrentRaise);
						request.putInt("bet_choice", betChoice);
						connector.sendUDP("game.player_bet", request, false);
						_showButtonControlAuto();
						_removeTimeBarAllUser();
					}

				}
			}
		});

		_RaiseMinTextButton = new TextButton("Raise", textButtonStyle);
		_RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_RaiseMinTextButton.getLabelCell().padBottom(10);
		_RaiseMinTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_RaiseMinTextButton.isDisabled()) {
					
					betChoice = 4;
					_setDisableControlButton();
					ISFSObject request = new SFSObject();
					// bet_money is an int field, so the long minimum raise is narrowed to int
					// here.
					request.putInt("bet_money",
							(int) valueRaiseMin);
					request.putInt("bet_choice", betChoice);
					connector.sendUDP("game.player_bet", request, false);
					_showButtonControlAuto();
					_removeTimeBarAllUser();

				}
			}
		});

		TextureRegion checkOn = loader.assignRegion("checkbox_button_on");
		TextureRegion checkOff = loader.assignRegion("checkbox_button_off");

		CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
		checkStyle.checkboxOn = new TextureRegionDrawable(checkOn);
		checkStyle.checkboxOff = new TextureRegionDrawable(checkOff);
		checkStyle.font = FontFactory.getFont22();
		checkStyle.fontColor = new Color(1, 1, 1, 1);

		_FoldCheckBox = new CheckBox("  Fold      ", checkStyle);
		_FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_FoldCheckBox.getLabelCell().padBottom(10);
		_FoldCheckBox.getImageCell().padBottom(10);
		_FoldCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_FoldCheckBox.isDisabled()) {
					// The five pre-action boxes act as one group where at most one is on. Clicking
					// a box that is on only clears that box. Clicking a box that is off turns it
					// on and clears the other four.
					if (_isFold)
						_isFold = false;
					else {
						_isFold = true;
						_isCheckOrFold = false;
						_isCheck = false;
						_isCall = false;
						_isCallAny = false;

					}
					// All five boxes are set again from the flags, which overrides the clicked
					// box's own toggle and keeps every box matching its flag.
					_FoldCheckBox.setChecked(_isFold);
					// This refers to boxes created further down. That is fine because it only runs
					// on a click, after the method has returned.
					_CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
					_CheckCheckBox.setChecked(_isCheck);
					_CallCheckBox.setChecked(_isCall);
					_CallAnyCheckBox.setChecked(_isCallAny);
				}

			}
		});

		_CheckOrFoldCheckBox = new CheckBox("Check/Fold", checkStyle);
		_CheckOrFoldCheckBox.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckOrFoldCheckBox.getLabelCell().padBottom(10);
		_CheckOrFoldCheckBox.getImageCell().padBottom(10);
		_CheckOrFoldCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CheckOrFoldCheckBox.isDisabled()) {

					if (_isCheckOrFold) {
						_isCheckOrFold = false;
					} else {
						_isCheckOrFold = true;
						_isFold = false;
						_isCheck = false;
						_isCall = false;
						_isCallAny = false;

					}
					_FoldCheckBox.setChecked(_isFold);
					_CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
					_CheckCheckBox.setChecked(_isCheck);
					_CallCheckBox.setChecked(_isCall);
					_CallAnyCheckBox.setChecked(_isCallAny);
				}
			}
		});

		_CheckCheckBox = new CheckBox("  Check     ", checkStyle);
		_CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CheckCheckBox.getLabelCell().padBottom(10);
		_CheckCheckBox.getImageCell().padBottom(10);
		_CheckCheckBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (!_CheckCheckBox.isDisabled()) {
					if (_isCheck)
						_isCheck = false;
					else {
						_isCheck = true;
						_isCheckOrFold = false;
						_isFold = false;
						_isCall = false;
						_isCallAny = false;
					}

					_FoldCheckBox.setChecked(_isFold);
					_CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
					_CheckCheckBox.setChecked(_isCheck);
					_CallCheckBox.setChecked(_isCall);
					_CallAnyCheckBox.setChecked(_isCallAny);
				}
			}
		});

		_CallCheckBox = new CheckBox("  Call        ", checkStyle);
		_CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallCheckBox.getLabelCell().padBottom(10);
		_CallCheckBox.getImageCell().padBottom(10);
		_CallCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CallCheckBox.isDisabled()) {
					if (_isCall)
						_isCall = false;
					else {
						_isCall = true;
						_isCheck = false;
						_isCheckOrFold = false;
						_isFold = false;
						_isCallAny = false;
					}

					_FoldCheckBox.setChecked(_isFold);
					_CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
					_CheckCheckBox.setChecked(_isCheck);
					_CallCheckBox.setChecked(_isCall);
					_CallAnyCheckBox.setChecked(_isCallAny);
				}

			}
		});

		_CallAnyCheckBox = new CheckBox("  Call Any   ", checkStyle);
		_CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
		_CallAnyCheckBox.getLabelCell().padBottom(10);
		_CallAnyCheckBox.getImageCell().padBottom(10);
		_CallAnyCheckBox.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!_CallAnyCheckBox.isDisabled()) {
					if (_isCallAny)
						_isCallAny = false;
					else {
						_isCallAny = true;
						_isCall = false;
						_isCheck = false;
						_isCheckOrFold = false;
						_isFold = false;
					}
					_FoldCheckBox.setChecked(_isFold);
					_CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
					_CheckCheckBox.setChecked(_isCheck);
					_CallCheckBox.setChecked(_isCall);
					_CallAnyCheckBox.setChecked(_isCallAny);
				}
			}
		});

		TextureRegion bgImg = loader.assignRegion("background_control");
		_BGControlImage = new Image(new TextureRegionDrawable(bgImg));
		_BGControlImage.setVisible(false);
		// Anchors the background to the top edge of the virtual screen, at y = VIRTUAL_HEIGHT
		// minus its own height.
		_BGControlImage.setPosition(0,
				Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());

		// Added first so the background is drawn behind every button and box added after it.
		buttonTable.addActor(_BGControlImage);

		buttonTable.addActor(_FoldTextButton);
		buttonTable.addActor(_CheckOrFoldTextButton);
		buttonTable.addActor(_CheckTextButton);
		buttonTable.addActor(_CallTextButton);
		buttonTable.addActor(_RaiseTextButton);
		buttonTable.addActor(_RaiseMinTextButton);
		buttonTable.addActor(_AllinTextButton);

		buttonTable.addActor(_FoldCheckBox);
		buttonTable.addActor(_CheckOrFoldCheckBox);
		buttonTable.addActor(_CheckCheckBox);
		buttonTable.addActor(_CallCheckBox);
		buttonTable.addActor(_CallAnyCheckBox);

		// Called only after every control is built, so the starting state reaches all of them.
		_setDisableControlButton();
		_setDisableControlButtonAuto();


		
		TextureRegion buttonExchangeRegionUp = loader
				.assignRegion("exchange_button_up");
		TextureRegion buttonExchangeRegionDown = loader
				.assignRegion("exchange_button_down");
		exchangeButton = new Button(new TextureRegionDrawable(
				buttonExchangeRegionUp), new TextureRegionDrawable(
				buttonExchangeRegionDown));
		exchangeButton.setPosition(320, 388);
		exchangeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ISFSObject request = new SFSObject();
				// The exchange request identifies the player by seat, which starts at 0.
				request.putInt("seat", seat);
				connector.sendUDP("game.request_exchange_money", request, false);
				// Betting controls stay locked while the exchange request is pending.
				_setDisableControlButtonWhenExchange(true);
			}

		});
		// Built hidden, so it takes no clicks until something makes it visible.
		exchangeButton.setVisible(false);

		TextureRegion buttonQuitRegionUp = loader.assignRegion("button_quit_up");
		Button quitButton = new Button(new TextureRegionDrawable(
				buttonQuitRegionUp));
		quitButton.setPosition(5, 2);
		quitButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackPressed();
			}
		});
		buttonTable.addActor(quitButton);
		
		buttonTable.addActor(exchangeButton);
		
		// With transform on, the table's scale and rotation apply to its children, but drawing it
		// flushes the batch.
		buttonTable.setTransform(true);

		return buttonTable;
	}
}
