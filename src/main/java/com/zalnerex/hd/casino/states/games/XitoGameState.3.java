package com.zalnerex.hd.casino.states.games;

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

/**
 * Table screen for the Xito game: five seat buttons and an exchange-money board that sends the
 * chosen amount with the current seat.
 */
public class XitoGameState extends GameState {

	private Button[] seatButtons;

	private int seat = 0;

	private Table layerExchangeBoard;
	private Slider _exchangeBoardSlider;
	private Slider.SliderStyle _exchangeBoardSliderStyle;
	private Label _exchangeBoardMinMoney;
	private Label _exchangeBoardMaxMoney;
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardTotalMoney;
	private ProgressBar _exchangeBoardProgressbar;

	private TextureRegion background;

	private Button exchangeButton;

	private long exchangeCurMoney = 0;
	private long exchangeTotalMoney = 0;

	private StateLoader loader;

	/**
	 * Builds the five seat buttons at fixed table positions. seatButtons must already hold at
	 * least five slots and loader must be set before this runs.
	 */
	private Table _createSeatsDown() {
		Table table = new Table();

		// Up and down states use the same region, so a pressed seat shows no visual change.
		TextureRegion upRegion = loader.assignRegion("seatdown");
		TextureRegion downRegion = loader.assignRegion("seatdown");

		seatButtons[0] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[0].setPosition(332.5f, 363.0f);
		seatButtons[0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A ClickListener added here still fires on a disabled button, so the handler
				// checks the disabled state itself.
				if (!seatButtons[0].isDisabled()) {
					// All seat buttons are hidden before the request goes out, so a second seat
					// cannot be asked for while the first is pending.
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(0);
				}
			}
		});
		
		seatButtons[1] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[1].setPosition(677.5f, 288.0f);
		seatButtons[1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[1].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(1);
				}
			}
		});

		seatButtons[2] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[2].setPosition(670.0f, 88.0f);
		seatButtons[2].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[2].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(2);
				}
			}
		});

		seatButtons[3] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[3].setPosition(65.0f, 85.0f);
		seatButtons[3].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[3].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(3);
				}
			}
		});
		seatButtons[4] = new Button(new TextureRegionDrawable(upRegion),
				new TextureRegionDrawable(downRegion));
		seatButtons[4].setPosition(62.5f, 285f);
		seatButtons[4].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!seatButtons[4].isDisabled()) {
					_setVisibleButtonChooseSeat(false);
					_sendRequestChooseSeat(4);
				}
			}
		});
		// Seats start hidden and only show once made visible again elsewhere.
		_setVisibleButtonChooseSeat(false);
		for (int i = 0; i < seatButtons.length; i++) {
			table.addActor(seatButtons[i]);
		}
		return table;
	}

	/**
	 * Builds the exchange board as a full-screen layer. Actors draw in the order they are added,
	 * so later ones sit on top.
	 */
	private void _createLayerExchangeMoney() {
		layerExchangeBoard = new Table();
		layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

		TextureRegion bgRegion = loader.assignRegion("exchange_board");
		Image exchangeBoardBackground = new Image(new TextureRegionDrawable(
				bgRegion));
		// Centers the board. For example, a 400-wide board on an 800-wide screen gets x = 400 -
		// 200 = 200.
		exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- exchangeBoardBackground.getWidth() / 2.0f,
				Game.VIRTUAL_HEIGHT / 2.0f
						- exchangeBoardBackground.getHeight() / 2.0f);
		layerExchangeBoard.addActor(exchangeBoardBackground);

		TextureRegion region = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(
				region));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardTextMoney.getWidth() / 2.0f, 85);
		layerExchangeBoard.addActor(_exchangeBoardTextMoney);

		TextureRegion upRegion = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(
				new TextureRegionDrawable(upRegion));
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 50,
				320.0f);
		_exchangeBoardOkButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the primary button is claimed. Returning false for the others means touchUp
				// never runs for them.
				if (button == 0) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}

			// Runs on release after a claimed press, wherever the pointer ends up, so the exchange
			// is sent even if the release is off the button.
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				_exchangeBoardOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
				ISFSObject params = new SFSObject();
				params.putInt("seat", seat);
				// Sends whatever exchangeCurMoney holds at release time, together with the current
				// seat.
				params.putLong("money_exchange", exchangeCurMoney);

				connector.sendUDP("game.exchange_money", params, false);

			}
		});

		upRegion = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(
				new TextureRegionDrawable(upRegion));
		// Mirrors the OK button: OK starts 50 right of center and Cancel ends 50 left of it,
		// leaving a 100-unit gap.
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardCancelButton.getWidth() - 50, 320.0f);
		_exchangeBoardCancelButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == 0) {
					_exchangeBoardCancelButton
							.setColor(0.8f, 0.8f, 0.8f, 1.0f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
		});

		TextureRegion progressBGRegion = loader
				.assignRegion("hprogressbar_background");
		NinePatch patch = loader.assignPatch("hslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(
				new TextureRegionDrawable(progressBGRegion),
				new NinePatchDrawable(patch));
		// The bar and the slider share position, width and starting value 0.5. The bar is added
		// first so the slider knob draws over it.
		_exchangeBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false,
				pbStyle);
		_exchangeBoardProgressbar.setWidth(270.0f);
		_exchangeBoardProgressbar.setHeight(160f);
		_exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardProgressbar.getWidth() / 2, 180f);
		_exchangeBoardProgressbar.setValue(0.5f);
		layerExchangeBoard.addActor(_exchangeBoardProgressbar);

		TextureRegion sliderBGRegion = loader.assignRegion("join_background");
		TextureRegion sliderKnobRegion = loader
				.assignRegion("join_board_slider_knob");
		_exchangeBoardSliderStyle = new Slider.SliderStyle();
		_exchangeBoardSliderStyle.background = new TextureRegionDrawable(
				sliderBGRegion);
		_exchangeBoardSliderStyle.knob = new TextureRegionDrawable(
				sliderKnobRegion);
		_exchangeBoardSlider = new Slider(0.0f, 1.0f, 0.01f, false,
				_exchangeBoardSliderStyle);
		_exchangeBoardSlider.setWidth(270.0f);
		_exchangeBoardSlider.setValue(0.5f);
		_exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2.0f
				- _exchangeBoardSlider.getWidth() / 2.0f, 180f);
		layerExchangeBoard.addActor(_exchangeBoardSlider);

		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		_exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		_exchangeBoardMinMoney.setPosition(200f, 250.0f);
		_exchangeBoardMinMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
		_exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		_exchangeBoardMaxMoney.setPosition(560f, 250.0f);
		_exchangeBoardMaxMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
		_exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		_exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 20,
				220.0f);
		_exchangeBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);
		layerExchangeBoard.addActor(_exchangeBoardMinMoney);
		layerExchangeBoard.addActor(_exchangeBoardMaxMoney);
		layerExchangeBoard.addActor(_exchangeBoardCurrentMoney);
		// The buttons are added after the labels so they draw above them.
		layerExchangeBoard.addActor(_exchangeBoardOkButton);
		layerExchangeBoard.addActor(_exchangeBoardCancelButton);

		TextureRegion moneyTotalRegion = loader
				.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(
				moneyTotalRegion));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 185f, 152f);
		layerExchangeBoard.addActor(moneyTotalText);

		// The text is formatted once from exchangeTotalMoney as it is now. Later changes to the
		// field do not update this label by themselves.
		_exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		_exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2f + 10, 170f);
		_exchangeBoardTotalMoney.setColor(0.0f, 1.0f, 1.0f, 1.0f);
		layerExchangeBoard.addActor(_exchangeBoardTotalMoney);

		// Transform must be on for the group's scale or rotation to apply to its children. The
		// origin at screen center makes any scaling happen around the middle.
		layerExchangeBoard.setTransform(true);
		layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f,
				Game.VIRTUAL_HEIGHT / 2.0f);
	}

}
