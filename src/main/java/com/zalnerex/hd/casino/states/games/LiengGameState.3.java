package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class LiengGameState extends GameState {

	// FIELD
	private StateLoader loader;

	// controls
	private Button[] 						seatButtons;
	
	private Table 							layerExchangeBoard;
	private ProgressBar 					_exchangeBoardProgressbar;
	private Slider.SliderStyle 				_exchangeBoardSliderStyle;
	private Slider 							_exchangeBoardSlider;
	private Label 							_exchangeBoardMinMoney;
	private Label 							_exchangeBoardMaxMoney;
	private Label 							_exchangeBoardCurrentMoney;
	private Label 							_exchangeBoardTotalMoney;
	
	private Button exchangeButton;
	
	
	/**
	 * Starts at seat 0, which is the seat sent with an exchange request until another value is
	 * stored.
	 */
	private int seat = 0;
	
	private long exchangeCurMoney;
	private long exchangeTotalMoney;

	private TextureRegion background;
	
	// PRIVATE
	
	private Table _createSeatsDown() {
		Table layer = new Table();
		
		// Up and down states use the same region, so a pressed seat shows no visual change.
		TextureRegion buttonRegion = loader.assignRegion("seatdown");
		TextureRegion buttonDownRegion = loader.assignRegion("seatdown");
		
		// seat 0	
		seatButtons[0] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[0].setPosition(372.5f, 363f);
		seatButtons[0].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				// An added ClickListener still fires on a disabled Button, so this check is what
				// blocks taps on seats that are disabled.
				if(!seatButtons[0].isDisabled()) {
					// All seat buttons are hidden before the request goes out, so a second tap
					// cannot send another seat choice while the first is pending.
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(0);
				}
			}
		});
		
		// seat 1
		seatButtons[1] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[1].setPosition(542.5f, 363f);
		seatButtons[1].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[1].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(1);
				}
			}
		});
		
		// seat 2
		seatButtons[2] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[2].setPosition(698f, 265f);
		seatButtons[2].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[2].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(2);
				}
			}
		});
		
		// seat 3
		seatButtons[3] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[3].setPosition(690f, 118f);
		seatButtons[3].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[3].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(3);
				}
			}
		});
		
		// seat 4
		seatButtons[4] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[4].setPosition(532.5f, 15f);
		seatButtons[4].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[4].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(4);
				}
			}
		});
		
		// seat 5
		seatButtons[5] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[5].setPosition(212.5f, 15f);
		seatButtons[5].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[5].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(5);
				}
			}
		});
		
		// seat 6
		seatButtons[6] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[6].setPosition(45f, 115f);
		seatButtons[6].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[6].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(6);
				}
			}
		});
		
		// seat 7
		seatButtons[7] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[7].setPosition(40f, 268f);
		seatButtons[7].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[7].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(7);
				}
			}
		});

		// seat 8
		seatButtons[8] = new Button(new TextureRegionDrawable(buttonRegion), new TextureRegionDrawable(buttonDownRegion));
		seatButtons[8].setPosition(212.5f, 363f);
		seatButtons[8].addListener(new ClickListener(){
			@Override
        	public void clicked(InputEvent event, float x, float y) {
				if(!seatButtons[8].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(8);
				}
			}
		});
		
		// Seats start hidden and appear only when _setVisibleButtonChooseSeat(true) is called.
		_setVisibleButtonChooseSeat(false);
		
		// Every entry is added as an actor, so seatButtons must hold exactly the nine buttons
		// built above, with no null slots.
		for(int i=0; i<seatButtons.length; i++) {
			layer.addActor(seatButtons[i]);
		}
		
		return layer;
	}
	
	/**
	 * Builds the money exchange board as a full-screen overlay. Children are placed with absolute
	 * positions, not table cells.
	 */
	private void _createLayerExchangeMoney() {
		layerExchangeBoard = new Table();
		layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		
		TextureRegion textureRegion = loader.assignRegion("exchange_board");
		Image _exchangeBoardBackground = new Image(new TextureRegionDrawable(textureRegion));
		// Centres the board. For example, a 400-wide image on an 800-wide screen gets x = 400 -
		// 200 = 200.
		_exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardBackground.getWidth() / 2f, Game.VIRTUAL_HEIGHT / 2f - _exchangeBoardBackground.getHeight() / 2f);
		layerExchangeBoard.addActor(_exchangeBoardBackground);
		
		// title
		textureRegion = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(textureRegion));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardTextMoney.getWidth() / 2f, 85f);
		layerExchangeBoard.addActor(_exchangeBoardTextMoney);
		
		// button ok
		textureRegion = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(new TextureRegionDrawable(textureRegion));
		// The OK button's left edge sits 50 right of centre and Cancel's right edge 50 left of it,
		// leaving a 100-unit gap.
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2f + 50f, 320f);
		_exchangeBoardOkButton.addListener(new ClickListener(){
			@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only a left press is accepted, so touchUp runs only after a left press. The grey
				// tint is the pressed look, cleared again on release.
				if(button == Buttons.LEFT) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// The board is closed and the table controls are enabled again before the request
				// is sent, so the UI does not wait on the server.
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
				
				// send to server
				ISFSObject sfs = new SFSObject();
				// Sends the current seat and exchangeCurMoney unchanged. Neither value is read
				// from the slider here.
				sfs.putInt("seat", seat);
				sfs.putLong("money_exchange", exchangeCurMoney);
				connector.sendUDP("game.exchange_money", sfs, false);
			}
		});
		
		// button cancel
		textureRegion = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(new TextureRegionDrawable(textureRegion));
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardCancelButton.getWidth() -50f, 320f);
		_exchangeBoardCancelButton.addListener(new ClickListener(){
			@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button == Buttons.LEFT) {
					_exchangeBoardCancelButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}
			@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
		});
				
		// exchange board progressbar
		textureRegion= loader.assignRegion("hprogressbar_background");
		NinePatch nine = loader.assignPatch("hslider_knob");
		
		ProgressBar.ProgressBarStyle sliderStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(textureRegion), new NinePatchDrawable(nine));
		// Both the bar and the slider run from 0 to 1 in steps of 0.01 and start at 0.5, so the
		// value is a fraction of the range.
		_exchangeBoardProgressbar = new ProgressBar(0, 1f, 0.01f, false, sliderStyle);
		_exchangeBoardProgressbar.setWidth(270f);
		_exchangeBoardProgressbar.setHeight(160f);
		// 135 is half of the 270 width, so the bar is centred horizontally.
		_exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2f - 135f, 180f);
		_exchangeBoardProgressbar.setValue(0.5f);
		layerExchangeBoard.addActor(_exchangeBoardProgressbar);
		
		// slider
		textureRegion = loader.assignRegion("join_background");
		TextureRegion regionKnob = loader.assignRegion("join_board_slider_knob");
		
		_exchangeBoardSliderStyle = new Slider.SliderStyle();
		_exchangeBoardSliderStyle.background = new TextureRegionDrawable(textureRegion);
		_exchangeBoardSliderStyle.knob = new TextureRegionDrawable(regionKnob);
		_exchangeBoardSlider = new Slider(0, 1f, 0.01f, false, _exchangeBoardSliderStyle);
		_exchangeBoardSlider.setWidth(270f);
		_exchangeBoardSlider.setValue(0.5f);
		// Same width and y as the progress bar, so the slider knob lies over the bar.
		_exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2f - _exchangeBoardSlider.getWidth() / 2f, 180f);
		layerExchangeBoard.addActor(_exchangeBoardSlider);
		
		
		
		// min money
		
		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		_exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		_exchangeBoardMinMoney.setPosition(200f, 250f);
		_exchangeBoardMinMoney.setColor(1.0f, 1.0f, 0f, 1.0f);
		
		
		// max money
		_exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		_exchangeBoardMaxMoney.setPosition(560f, 250f);
		_exchangeBoardMaxMoney.setColor(1.0f, 1.0f, 0f, 1.0f);

		// current money
		_exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		_exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2f - 20f, 220f);
		_exchangeBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);
		
		layerExchangeBoard.addActor(_exchangeBoardMinMoney);
		layerExchangeBoard.addActor(_exchangeBoardMaxMoney);
		layerExchangeBoard.addActor(_exchangeBoardCurrentMoney);
		
		// title total
		textureRegion = loader.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(textureRegion));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2f - 185f, 152f);
		layerExchangeBoard.addActor(moneyTotalText);
		
		// total money
		_exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		_exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2f + 10f, 170f);
		_exchangeBoardTotalMoney.setColor(0f, 1f, 1f, 1f);
		layerExchangeBoard.addActor(_exchangeBoardTotalMoney);
		
		layerExchangeBoard.addActor(_exchangeBoardOkButton);
		layerExchangeBoard.addActor(_exchangeBoardCancelButton);
		
		// Transform is enabled so that scale or rotation applied to the board takes effect,
		// pivoting on the screen centre set below.
		layerExchangeBoard.setTransform(true);
		layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2f, Game.VIRTUAL_HEIGHT / 2f);
	}
}
