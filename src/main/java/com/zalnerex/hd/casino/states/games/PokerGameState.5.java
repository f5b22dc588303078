package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

public class PokerGameState extends GameState{
	
	private Vector<Message> messages;
	private Vector<Message> newMessages;
	
	private Vector<Message> messageQueue;
	
	private PokerUserHandlerSystem userHandlerSystem;
	
	private int seat = 0;
	int messageDistance;
	private TextureRegion background;
	private ScrollPane messageScroll;
	private Table messageContainer;
	private float delayPreviewMessage;
	private float time;
	private BitmapFont font13;
	private Table chatBoard;
	private Table layerExchangeBoard;
	private Table layerRaiseBoard;

	// raise money
	private int smallBlindBetMoney;
	private Image _raiseBoardBackground;
	private ProgressBar _raiseBoardProgressbar;
	private Slider _raiseBoardSlider;
	private Slider.SliderStyle _raiseBoardSliderStyle;
	private Label.LabelStyle _raiseBoardMoneyStyle;
	private Label _raiseBoardMinMoney;
	private Label _raiseBoardMaxMoney;
	private Label _raiseBoardCurrentMoney;
	private StateLoader loader;
	
	private void _createRaiseBoard()
	{
		layerRaiseBoard = new Table();
		layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		
		TextureRegion bgRegion = loader.assignRegion("raise_board_background");
		this._raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
		// Only alpha changes. The background keeps its own colour at 90% opacity.
		this._raiseBoardBackground.setColor(
			this._raiseBoardBackground.getColor().r,
			this._raiseBoardBackground.getColor().g,
			this._raiseBoardBackground.getColor().b,
			0.9f
		);
		this._raiseBoardBackground.setSize(160, 380);
		// Aligns the board to the right edge of the virtual screen, 40 units up.
		this._raiseBoardBackground.setPosition(Game.VIRTUAL_WIDTH - this._raiseBoardBackground.getWidth(), 40);
		
		// Swallow touches so they don't reach actors below the board
		this._raiseBoardBackground.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
			}
		});
		this.layerRaiseBoard.addActor(this._raiseBoardBackground);
		
		TextureRegion region = loader.assignRegion("vprogressbar_background");
		NinePatch patch = loader.assignPatch("vslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
		this._raiseBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, true, pbStyle);
		this._raiseBoardProgressbar.setHeight(340);
		this._raiseBoardProgressbar.setWidth(160);
		this._raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140.0f, 60);
		this._raiseBoardProgressbar.setValue(0.5f);
		this.layerRaiseBoard.addActor(this._raiseBoardProgressbar);
		
		TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
		TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
		this._raiseBoardSliderStyle = new Slider.SliderStyle();
		this._raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
		this._raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
		this._raiseBoardSlider = new Slider(0.0f, 1.0f, 0.01f, true, this._raiseBoardSliderStyle);
		this._raiseBoardSlider.setHeight(340);
		this._raiseBoardSlider.setValue(1.0f);
		this._raiseBoardSlider.setStepSize(this.smallBlindBetMoney);
		this._raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140.0f, 60);
		this.layerRaiseBoard.addActor(this._raiseBoardSlider);
	
		// Labels
		this._raiseBoardMoneyStyle = new Label.LabelStyle();
		this._raiseBoardMoneyStyle.font = FontFactory.getFont22();
		this._raiseBoardMinMoney = new Label(" 40 ", this._raiseBoardMoneyStyle);
		this._raiseBoardMinMoney.setAlignment(0);
		this._raiseBoardMinMoney.pack();
		this._raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
		this._raiseBoardMinMoney.setColor(1, 1, 0, 1);
		
		this._raiseBoardMaxMoney = new Label(" 2K ", this._raiseBoardMoneyStyle);
		this._raiseBoardMaxMoney.setAlignment(0);
		this._raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
		this._raiseBoardMaxMoney.setColor(1, 1, 0, 1);
	
		this._raiseBoardMoneyStyle.font = FontFactory.getFont22();
		this._raiseBoardCurrentMoney = new Label(" 1K ", this._raiseBoardMoneyStyle);
		this._raiseBoardCurrentMoney.setAlignment(0);
		this._raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
		this._raiseBoardCurrentMoney.setColor(1, 1, 0.5f, 1);		
		
		this.layerRaiseBoard.addActor(this._raiseBoardMinMoney);
		this.layerRaiseBoard.addActor(this._raiseBoardMaxMoney);
		this.layerRaiseBoard.addActor(this._raiseBoardCurrentMoney);
		
		this.layerRaiseBoard.setTransform(true);
		// 160 / 2.0f binds first, so the origin x is VIRTUAL_WIDTH - 80, the centre of the
		// 160-wide board. Origin and scale only affect children because transform is enabled
		// above.
		this.layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 160 / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);
	}
	
	// exchange money
	private long exchangeTotalMoney;
	private long exchangeCurMoney;
	private Image _BGControlImage;
	private Button exchangeButton;
	private Slider _exchangeBoardSlider;
	private Slider.SliderStyle _exchangeBoardSliderStyle;
	private Label _exchangeBoardMinMoney;
	private Label _exchangeBoardMaxMoney;
	private ProgressBar _exchangeBoardProgressbar;
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardTotalMoney;
	
	private void _createLayerExchangeMoney() {		
		this.layerExchangeBoard = new Table();		
		this.layerExchangeBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);		
		
		TextureRegion bgRegion = loader.assignRegion("exchange_board");
		Image exchangeBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
		// Centres the board on the virtual screen from its own region size.
		exchangeBoardBackground.setPosition(Game.VIRTUAL_WIDTH / 2.0f - exchangeBoardBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2.0f - exchangeBoardBackground.getHeight() / 2);
		this.layerExchangeBoard.addActor(exchangeBoardBackground);
		
		TextureRegion region = loader.assignRegion("exchange_money");
		Image _exchangeBoardTextMoney = new Image(new TextureRegionDrawable(region));
		_exchangeBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - _exchangeBoardTextMoney.getWidth() / 2, 85);
		this.layerExchangeBoard.addActor(_exchangeBoardTextMoney);
		
		// Create button
		region = loader.assignRegion("button_yes_up");
		final Button _exchangeBoardOkButton = new Button(new TextureRegionDrawable(region));
		_exchangeBoardOkButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 50, 320);
		// touchDown accepts only the left button, so touchUp never runs for other buttons.
		_exchangeBoardOkButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean result = false;
				
				if(button == Buttons.LEFT) {
					_exchangeBoardOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				
				return result;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardOkButton.setColor(1, 1, 1, 1);
				
				// The board is closed and the controls are re-enabled before the request is sent.
				// The amount sent is exchangeCurMoney as it is at release time.
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);

				ISFSObject params = new SFSObject();
				params.putInt("seat", seat);
				params.putLong("money_exchange", exchangeCurMoney);
				// Sends this player's seat and the chosen amount as game.exchange_money.
				connector.sendUDP("game.exchange_money", params, false);
			}
			
		});
		
		region = loader.assignRegion("button_no_up");
		final Button _exchangeBoardCancelButton = new Button(new TextureRegionDrawable(region));
		_exchangeBoardCancelButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f - _exchangeBoardCancelButton.getWidth() - 50, 320);
		_exchangeBoardCancelButton.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean result = false;
				if (button == Buttons.LEFT) {
					_exchangeBoardCancelButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				return result;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_exchangeBoardCancelButton.setColor(1, 1, 1, 1);
				_showExchangeBoardTable(false, true);
				_setDisableControlButtonWhenExchange(false);
				exchangeButton.setDisabled(false);
			}
			
		});
	
		// ProgressBar
		region = loader.assignRegion("hprogressbar_background");
		NinePatch patch = loader.assignPatch("hslider_knob");
		ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
		this._exchangeBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false, pbStyle);
		this._exchangeBoardProgressbar.setWidth(270);
		this._exchangeBoardProgressbar.setHeight(160);
		this._exchangeBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 135, 180);
		this._exchangeBoardProgressbar.setValue(0.5f);
		this.layerExchangeBoard.addActor(this._exchangeBoardProgressbar);
		
		// Slider
		TextureRegion sliderBGRegion = loader.assignRegion("join_background");
		TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
		this._exchangeBoardSliderStyle = new Slider.SliderStyle();
		this._exchangeBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
		this._exchangeBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
		this._exchangeBoardSlider = new Slider(0.0f, 1.0f, 0.01f, false, this._exchangeBoardSliderStyle);
		this._exchangeBoardSlider.setWidth(270);
		this._exchangeBoardSlider.setValue(0.5f);
		this._exchangeBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2.0f - this._exchangeBoardSlider.getWidth() / 2, 180);
		this.layerExchangeBoard.addActor(this._exchangeBoardSlider);
		
		// Labels
		Label.LabelStyle _exchangeBoardMoneyStyle = new Label.LabelStyle();
		_exchangeBoardMoneyStyle.font = FontFactory.getFont22();
		this._exchangeBoardMinMoney = new Label("40", _exchangeBoardMoneyStyle);
		this._exchangeBoardMinMoney.setPosition(200, 250);
		this._exchangeBoardMinMoney.setColor(1, 1, 0, 1);
		
		this._exchangeBoardMaxMoney = new Label("2K", _exchangeBoardMoneyStyle);
		this._exchangeBoardMaxMoney.setPosition(560, 250);
		this._exchangeBoardMaxMoney.setColor(1, 1, 0, 1);
		
		this._exchangeBoardCurrentMoney = new Label("1K", _exchangeBoardMoneyStyle);
		this._exchangeBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 20, 220);
		this._exchangeBoardCurrentMoney.setColor(1, 1, 0.5f, 1);
		
		this.layerExchangeBoard.addActor(this._exchangeBoardMinMoney);
		this.layerExchangeBoard.addActor(this._exchangeBoardMaxMoney);
		this.layerExchangeBoard.addActor(this._exchangeBoardCurrentMoney);
		
		region = loader.assignRegion("money_total_exchange");
		Image moneyTotalText = new Image(new TextureRegionDrawable(region));
		moneyTotalText.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 185, 152);
		this.layerExchangeBoard.addActor(moneyTotalText);
		// The buttons are added after the text images, so they are drawn on top and receive hits
		// first.
		this.layerExchangeBoard.addActor(_exchangeBoardOkButton);
		this.layerExchangeBoard.addActor(_exchangeBoardCancelButton);
		
		// Filled from exchangeTotalMoney, formatted by checkDisplayMoney, once at creation. Later
		// changes to the total need this label updated.
		this._exchangeBoardTotalMoney = new Label(checkDisplayMoney(exchangeTotalMoney), _exchangeBoardMoneyStyle);
		this._exchangeBoardTotalMoney.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 10, 170);
		this._exchangeBoardTotalMoney.setColor(0, 1, 1, 1);
		this.layerExchangeBoard.addActor(this._exchangeBoardTotalMoney);
		
		this.layerExchangeBoard.setTransform(true);
		this.layerExchangeBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);
	}
	
	private void _initInputProcessor() {
		// InputMultiplexer stops at the first processor that returns true. So the virtual keyboard
		// gets input first, and backStage only sees what frontStage and userHandlerSystem leave
		// unhandled.
		InputMultiplexer multiplexer = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem, backStage);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	/**
	 * Advances the message ticker, feeds new chat lines into the chat board one per frame, and
	 * moves the invite button to match the control panel.
	 */
	@Override
	protected void onUpdate(float deltaT)
	{
		// The ticker scrolls only while a next message is waiting behind the head; with one or
		// none it stays still.
		if(messageQueue.size() > 1)
		{
			if(delayPreviewMessage <= 0)
			{
				// Speed is set so one scroll covers messageDistance in 0.5 s; for example, a
				// distance of 40 gives 80 units per second.
				float v = messageDistance / 0.5f;
				time += deltaT;
				if(time >= 0.5f)
				{
					// Trims the last step so the total movement is exactly messageDistance. If
					// time reaches 0.52 with deltaT 0.05, deltaT becomes 0.03.
					deltaT += 0.5f-time;
					// Holds each message on screen for 3 s before the next scroll starts.
					delayPreviewMessage = 3f;
					messageQueue.remove(0);
					time = 0;
				}
				for (int i = 0; i < messageQueue.size(); i++)
				{
					Message message = messageQueue.get(i);
					message.y -= v*deltaT;
				}
			}
			else
			{
				delayPreviewMessage-= deltaT;
			}
		}
		else
		{
			// With no message waiting there is no pending pause, so the next arrival starts
			// scrolling at once.
			delayPreviewMessage = 0;
		}	
		
		// New chat lines are taken in only while the chat board is fully opaque, one per frame.
		// While it fades, they wait in newMessages.
		if(newMessages.size() > 0 && chatBoard.getColor().a == 1)
		{
			// Inserted at index 0, so the newest message is listed first.
			messages.insertElementAt(newMessages.remove(0), 0);
			// The whole list is rebuilt from messages on every new line, so the work grows with
			// the chat history.
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2f/255f, 202f/255f, 176f/255f, 1));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			// An empty first row acts as a top spacer above the newest message.
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for (Message message : messages)
			{
				Label sLabel = new Label(message.sender+":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}
			messageContainer.pack();
			// The visible area is capped at 510 by 260. Content beyond that is reached by
			// scrolling.
			messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
			// Keeps the top edge at 270. A height of 260 gives y = 10.
			messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
		}
		
		//invite button position
		if(this._BGControlImage.isVisible()) {
			this.inviteButton.setY(380);
		} else {
			this.inviteButton.setY(422);
		}
	}
}
