package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Table screen for the five-seat Xito game. It sends seat choice and buy-in requests and builds
 * the join and raise boards.
 */
public class XitoGameState extends GameState {

    private TextureRegion background;
    private int seat = 0;
    private int indexWhenChooseSeat = 0;
    private int oldSeat = 0;

    private Button[] seatButtons;
    
    private Image _raiseBoardBackground;


    private Table layerBackgroundJoinBoard;
    private Table layerJoinBoard;
    private Table layerRaiseBoard;

    
    private Label.LabelStyle _joinBoardMoneyStyle;
    private Slider.SliderStyle _joinBoardSliderStyle;
    private ProgressBar _joinBoardProgressbar;
    private Slider _joinBoardSlider;
    private Label _joinBoardMaxMoneyLabel;
    private Label _joinBoardMinMoneyLabel;
    private Label _joinBoardCurrentMoneyLabel;
    private Label _joinBoardTotalMoneyLabel;
    private Button _joinBoardJoinOKButton;
    private Button _jointBoardJoinCacelButton;
    private long _joinBoardCurrentMoney;

    
    private ProgressBar _raiseBoardProgressbar;
    private Slider _raiseBoardSlider;
    private Slider.SliderStyle _raiseBoardSliderStyle;
    private Label _raiseBoardMaxMoney;
    private Label _raiseBoardMinMoney;
    private Label _raiseBoardCurrentMoney;
    private Label.LabelStyle _raiseBoardMoneyStyle;


    private long smallBlindBetMoney;

    private Entity[] users;
    private StateLoader loader;
    
    private void _sendRequestChooseSeat(int seatindex) {
    	ISFSObject params = new SFSObject();
    	// Buttons are numbered relative to the local view, so the button index is rotated by
    	// oldSeat to get the server seat. With oldSeat 3 and button 4, (3 + 4) % 5 = 2. The result
    	// is kept because the later player_seat request sends the same seat.
    	indexWhenChooseSeat = (oldSeat + seatindex) % 5;
    	params.putInt("seat", indexWhenChooseSeat);
    	connector.sendUDP("game.choose_seat", params, false);
    }

    private void _sendRequestPlayerSeat() {
    	ISFSObject params = new SFSObject();
    	params.putBool("auto_seat", false);
    	// money_join travels as an int, so the chosen amount has to fit in int range.
    	int value = (int)_joinBoardCurrentMoney;
    	params.putInt("money_join", value);
    	// This reuses the seat chosen in _sendRequestChooseSeat, so that request must be sent
    	// before this one.
    	value = indexWhenChooseSeat;
    	params.putInt("seat", value);
    	connector.sendUDP("game.player_seat", params, false);
    }

    
    /**
     * Builds the dimmed backdrop layer behind the join board, kept as its own table so it can be
     * shown and hidden separately.
     */
    private void _createBackgroundJoinBoard() {
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion region = loader.assignRegion("join_board");
        Image background = new Image(new TextureRegionDrawable(region));
        // This centres the board image on the virtual screen using the region's own size.
        background.setPosition(Game.VIRTUAL_WIDTH / 2f - region.getRegionWidth() / 2f, Game.VIRTUAL_HEIGHT / 2f - region.getRegionHeight() / 2f);
        layerBackgroundJoinBoard.addActor(background);
        
        // A Group applies scale and rotation to its children only with transform on. The origin at
        // screen centre makes any scaling pivot there.
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2f, Game.VIRTUAL_HEIGHT/2f);
    }
    
    /**
     * Builds the buy-in board: OK and cancel buttons, a horizontal slider over a progress bar, and
     * money labels.
     */
    private void _createJoinBoard() {
        layerJoinBoard = new Table();
        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        
        TextureRegion region = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(region));
        _joinBoardJoinOKButton.setPosition(Game.VIRTUAL_WIDTH / 2f + 50f, 320f);
        _joinBoardJoinOKButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a left press returns true, so only a left press gets the matching touchUp.
                // The 0.8 tint shows the pressed state until then.
                if (button == Input.Buttons.LEFT) {
                	_joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	_joinBoardJoinOKButton.setColor(1, 1, 1, 1);
                // Both board layers are hidden before the request goes out, so the board does not
                // wait on the server's reply.
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                
                _sendRequestPlayerSeat();
            }
        });

        region = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(region));
        // Both buttons sit 50 units from the centre line. The cancel button's right edge is on the
        // left side and the OK button's left edge is on the right, which keeps the pair symmetric.
        _jointBoardJoinCacelButton.setPosition(Game.VIRTUAL_WIDTH / 2f - _jointBoardJoinCacelButton.getWidth() - 50f, 320f);
        _jointBoardJoinCacelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                	_jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	_jointBoardJoinCacelButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                // Every seat is re-enabled first, and occupied ones are hidden after. Swapping the
                // two loops would show taken seats again.
                for (int i = 0; i < 5; ++i) {
                	seatButtons[i].setVisible(true);
    				seatButtons[i].setDisabled(false);
    			}
                // hide the seat buttons of seats that are already taken
                for (int i = 0; i < 5; ++i) {
    				// A null entry marks an empty seat; only occupied entries are read.
    				if (users[i] != null) {
    					// This is the inverse of the rotation in _sendRequestChooseSeat. Adding 5
    					// keeps the left side non-negative, since Java's % keeps the sign. With
    					// seat 1 and oldSeat 3, (1 - 3 + 5) % 5 = 3. It stays in range only while
    					// both values lie in 0..4.
    					int seat = (users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 5) % 5;
    					seatButtons[seat].setVisible(false);
        				seatButtons[seat].setDisabled(true);
    				}
    			}
            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);

        TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
        NinePatch patch = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion),new NinePatchDrawable(patch));
        // The bar shares the slider's 0..1 range, 0.5 start and x position (centre - 150 for a
        // 300-wide bar). Because it is added first, the slider is drawn on top of it.
        _joinBoardProgressbar = new ProgressBar(0, 1, 0.01f, false, pbStyle);
        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        _joinBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH / 2f - 150, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        TextureRegion sliderBGRegion = loader.assignRegion("join_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle = new Slider.SliderStyle();
        _joinBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _joinBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
        _joinBoardSlider = new Slider(0f, 1f, 0.01f, false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        _joinBoardSlider.setPosition(Game.VIRTUAL_WIDTH / 2f - _joinBoardSlider.getWidth() / 2f, 155);
        layerJoinBoard.addActor(_joinBoardSlider);

        _joinBoardMoneyStyle = new Label.LabelStyle();
        _joinBoardMoneyStyle.font = FontFactory.getFont22();
        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(200, 225);
        _joinBoardMinMoneyLabel.setColor(1, 1, 0, 1);

        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(570, 225);
        _joinBoardMaxMoneyLabel.setColor(1, 1, 0, 1);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2f - 20, 180);
        _joinBoardCurrentMoneyLabel.setColor(1, 1, 0.5f, 1);

        region = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(region));
        _joinBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH/2f - 175, 122);
        
        region = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(region));
        _joinBoardText.setPosition(Game.VIRTUAL_WIDTH/2f - 75, 65);
        
        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0, 1, 1, 1);

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);
        

        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2f, Game.VIRTUAL_HEIGHT/2f);
    }
    
    /**
     * Shows the backdrop before the board, so the board layer ends up over it.
     */
    private void _showJoinBoard() {
    	_showBackgroundJoinBoardTable(true, true);
        _showJoinBoardTable(true, true);
        _setDisableButton(true);
    }

    /**
     * Builds the vertical raise panel anchored to the right edge of the screen.
     */
    private void _createRaiseBoard() {
    	layerRaiseBoard = new Table();
    	layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
    	
        TextureRegion bgRegion = loader.assignRegion("raise_board_background");
        _raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
        // Keeps the image's current tint and only lowers alpha to 0.9.
        _raiseBoardBackground.setColor(_raiseBoardBackground.getColor().r, _raiseBoardBackground.getColor().g, _raiseBoardBackground.getColor().b, 0.9f);
        _raiseBoardBackground.setSize(160, 380);
        // This pins the 160-wide panel flush with the right edge, 40 units above the bottom.
        _raiseBoardBackground.setPosition(Game.VIRTUAL_WIDTH - _raiseBoardBackground.getWidth(), 40);
        // swallow touches so they do not reach the table below
        _raiseBoardBackground.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

		});
        layerRaiseBoard.addActor(_raiseBoardBackground);
        

        TextureRegion region = loader.assignRegion("vprogressbar_background");
        NinePatch patch = loader.assignPatch("vslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
        // Here true makes the bar vertical, matching the vertical slider laid over it at the same
        // position.
        _raiseBoardProgressbar = new ProgressBar(0, 1, 0.01f, true, pbStyle);
        _raiseBoardProgressbar.setHeight(340);
        _raiseBoardProgressbar.setWidth(160);
        _raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        _raiseBoardProgressbar.setValue(0.5f);
        layerRaiseBoard.addActor(_raiseBoardProgressbar);


        TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
        _raiseBoardSliderStyle = new Slider.SliderStyle();
        _raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
        _raiseBoardSlider = new Slider(0f, 1f, 0.01f, true, _raiseBoardSliderStyle);
        _raiseBoardSlider.setHeight(340);
        _raiseBoardSlider.setValue(0.5f);
        _raiseBoardSlider.setStepSize(smallBlindBetMoney);
        _raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        layerRaiseBoard.addActor(_raiseBoardSlider);

        _raiseBoardMoneyStyle = new Label.LabelStyle();
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardMinMoney = new Label(" 40 ", _raiseBoardMoneyStyle);
        _raiseBoardMinMoney.setAlignment(0);
        _raiseBoardMinMoney.pack();
        _raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
        _raiseBoardMinMoney.setColor(1, 1, 0, 1);

        _raiseBoardMaxMoney = new Label(" 2K ", _raiseBoardMoneyStyle);
        _raiseBoardMaxMoney.setAlignment(0);
        _raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
        _raiseBoardMaxMoney.setColor(1, 1, 0, 1);

        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardCurrentMoney = new Label(" 1K ", _raiseBoardMoneyStyle);
        _raiseBoardCurrentMoney.setAlignment(0);
        _raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
        _raiseBoardCurrentMoney.setColor(1, 1, 0.5f, 1);

        layerRaiseBoard.addActor(_raiseBoardMinMoney);
        layerRaiseBoard.addActor(_raiseBoardMaxMoney);
        layerRaiseBoard.addActor(_raiseBoardCurrentMoney);

        layerRaiseBoard.setTransform(true);
        // The pivot is the centre of the panel. The panel spans VIRTUAL_WIDTH - 160 to
        // VIRTUAL_WIDTH, so its middle is VIRTUAL_WIDTH - 80.
        layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 80f, Game.VIRTUAL_HEIGHT/2f);
    }

}
