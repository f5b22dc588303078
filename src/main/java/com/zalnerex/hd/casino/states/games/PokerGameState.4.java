package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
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
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

public class PokerGameState extends GameState {

    private Table layerLableTextMoney;
    private Label[] labelTextMoney;
    private Label labelCardHint;
    private Label labelMoneyInPot;
    private Button[] seatButtons;
    private Label.LabelStyle _joinBoardMoneyStyle;
    private ProgressBar _joinBoardProgressbar;
    private Slider _joinBoardSlider;
    private Slider.SliderStyle _joinBoardSliderStyle;
    private Label _joinBoardMinMoneyLabel;
    private Label _joinBoardMaxMoneyLabel;
    private Label _joinBoardCurrentMoneyLabel;

    private Label _joinBoardTotalMoneyLabel;

    private Button _joinBoardJoinOKButton;
    private Button _jointBoardJoinCacelButton;

    private TextureRegion background;
    private Table layerBackgroundJoinBoard;
    private Table layerJoinBoard;
    private Entity[] users;
    private NinePatch patch;

    private int seat = 0;
    private int oldSeat = 0;
    private StateLoader loader;
    private float[] positionBetCoinX;
    private float[] positionBetCoinY;
    private float positionPotY;
    private float[] positionPotX;

    /**
     * seatButtons must already be allocated with at least 9 slots. Positions are in virtual screen
     * units, and index i is the seat number sent in the request.
     */
    private Table _createSeatsDown(){
        Table table = new Table();

        // The up and down drawables come from the same region, so a pressed seat button looks the
        // same as an unpressed one.
        TextureRegion central = loader.assignRegion("seatdown");
        TextureRegion central1 = loader.assignRegion("seatdown");
        seatButtons[0] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[0].setPosition(372.5f,363f);
        seatButtons[0].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled Button still passes clicks to listeners added here, so this check is
                // what stops a taken seat from sending a request.
                if(!seatButtons[0].isDisabled()) {
                    // All seat buttons are hidden before the request goes out, so a second tap
                    // cannot send another seat request.
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(0);
                }
            }
        });

        seatButtons[1] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[1].setPosition(212.5f, 363f);
        seatButtons[1].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[1].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(1);
                }
            }
        });

        seatButtons[2] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[2].setPosition(40,268f);
        seatButtons[2].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[2].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(2);
                }
            }
        });

        seatButtons[3] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[3].setPosition(45f,115f);
        seatButtons[3].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[3].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(3);
                }
            }
        });

        seatButtons[4] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[4].setPosition(212.5f,15f);
        seatButtons[4].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[4].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(4);
                }
            }
        });

        seatButtons[5] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[5].setPosition(532.5f,15);
        seatButtons[5].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[5].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(5);
                }
            }
        });

        seatButtons[6] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[6].setPosition(690f,118);
        seatButtons[6].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[6].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(6);
                }
            }
        });

        seatButtons[7] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[7].setPosition(698,265f);
        seatButtons[7].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[7].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(7);
                }
            }
        });

        seatButtons[8] = new Button(new TextureRegionDrawable(central), new TextureRegionDrawable(central1));
        seatButtons[8].setPosition(542.5F,363);
        seatButtons[8].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!seatButtons[8].isDisabled()) {
                    _setVisibleButtonChooseSeat(false);
                    _sendRequestChooseSeat(8);
                }
            }
        });

        // Seat buttons start hidden and only appear once something makes them visible.
        _setVisibleButtonChooseSeat(false);
        for(int i = 0; i<seatButtons.length; i++){
            table.addActor(seatButtons[i]);
        }

        return table;
    }

    private void _createBackgroundJoinBoard(){
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion joinBoardTableRegion =  loader.assignRegion("join_board");
        Image back = new Image(new TextureRegionDrawable(joinBoardTableRegion));
        // Centers the board image on screen, x = VIRTUAL_WIDTH/2 - regionWidth/2, and the same for
        // y.
        back.setPosition(Game.VIRTUAL_WIDTH/2.0f - joinBoardTableRegion.getRegionWidth()/2.0f,
                Game.VIRTUAL_HEIGHT/2.0f - joinBoardTableRegion.getRegionHeight()/2.0f);

        layerBackgroundJoinBoard.addActor(back);
        // With transform on and the origin at the screen center, any scale or rotation applied to
        // this layer pivots on the middle of the screen.
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2.0f,Game.VIRTUAL_HEIGHT/2.0f );
    }

    private void _createJoinBoard(){
        layerJoinBoard = new Table();
        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion button1 = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(button1));
        _joinBoardJoinOKButton.setPosition(Game.VIRTUAL_WIDTH/2.0f + 50.0f,320);
        _joinBoardJoinOKButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true only for the left button means touchUp runs only for a press that
                // began with the left button. The darker tint gives pressed feedback.
                if(button == Input.Buttons.LEFT) {
                    _joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the normal tint set in touchDown before the dialog is hidden.
                _joinBoardJoinOKButton.setColor(1.0f, 1.0f, 1.0f, 1);
                // hide the join dialog
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false,true);
                // The request is sent only after both dialog layers have been hidden.
                _sendRequestPlayerSeat();
            }
        });

        TextureRegion button2 = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(button2));
        // The right edge of the cancel button sits 50 units left of center, mirroring the OK
        // button whose left edge is 50 units right of center. getWidth already holds the
        // drawable's size here.
        _jointBoardJoinCacelButton.setPosition(Game.VIRTUAL_WIDTH/2.0f - _jointBoardJoinCacelButton.getWidth() - 50.0f, 320);
        _jointBoardJoinCacelButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(button == Input.Buttons.LEFT) {
                    _jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _jointBoardJoinCacelButton.setColor(1.0f, 1.0f, 1.0f, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);

                // Every button is first made visible and enabled so the next loop only has to hide
                // the taken seats. Reversing the two loops would undo the hiding. Both loops
                // assume seatButtons and users hold at least 9 entries.
                for(int i = 0; i<9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }

                // hide the seat buttons of seats already taken, relative to the old seat
                for(int i = 0; i<9; i++) {
                    // A null entry marks an empty seat, and its button stays available.
                    if(users[i]!=null){
                        // Maps the player's absolute seat to a button slot counted from oldSeat.
                        // Adding 9 before the modulo keeps the result in 0..8, because Java's % is
                        // negative for a negative left side. For example, seat 2 with oldSeat 5
                        // gives (2 - 5 + 9) % 9 = 6. Seat must be in 0..8.
                        int index = (users[i].getComponent(PokerUserInfo.class).seat - oldSeat+9)%9;
                        seatButtons[index].setVisible(false);
                        seatButtons[index].setDisabled(true);
                    }
                }

            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);


        TextureRegion progressBGTextureRegion =  loader.assignRegion("hprogressbar_background");
        NinePatch hprogressbar_knob  = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable
                (progressBGTextureRegion), new NinePatchDrawable(hprogressbar_knob));
        // Range 0..1 with step 0.01, the same as the slider. Both are 300 wide and sit at y 155,
        // so the slider lies on top of the bar.
        _joinBoardProgressbar = new ProgressBar(0.0f, 1.0f, 0.01f, false, progressStyle);
        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        _joinBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH/2.0f - 150.0f, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        TextureRegion sliderBackground=  loader.assignRegion("join_background");
        TextureRegion sliderKnob = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle= new Slider.SliderStyle();
        _joinBoardSliderStyle.background=new TextureRegionDrawable(sliderBackground);
        _joinBoardSliderStyle.knob=new TextureRegionDrawable(sliderKnob);
        _joinBoardSlider=new Slider(0,1,0.01f,false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        // Centered, which gives the same x as the progress bar, VIRTUAL_WIDTH/2 - 150.
        _joinBoardSlider.setPosition(Game.VIRTUAL_WIDTH/2.0f - _joinBoardSlider.getWidth()/2.0f, 155);
        layerJoinBoard.addActor(_joinBoardSlider);

        _joinBoardMoneyStyle= new Label.LabelStyle();
        _joinBoardMoneyStyle.font= FontFactory.getFont22();

        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(185, 225);
        // Yellow tint, (1, 1, 0, 1).
        _joinBoardMinMoneyLabel.setColor(1.0f,1.0f,00,1.0f);

        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(565, 225);
        _joinBoardMaxMoneyLabel.setColor(1.0f,1.0f,00,1.0f);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(Game.VIRTUAL_WIDTH/2.0f - 20, 180);
        _joinBoardCurrentMoneyLabel.setColor(1.0f,1.0f,0.5f,1.0f);

        TextureRegion image_money_user = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(image_money_user));
        _joinBoardTextMoney.setPosition(Game.VIRTUAL_WIDTH/2.0f - 175,122);

        image_money_user  = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(image_money_user));
        _joinBoardText.setPosition(Game.VIRTUAL_WIDTH/2.0f - 75,65);

        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH/2.0f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0.0f,1.0f,1.0f,1.0f);

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);

        // Same center pivot as the background layer, so both layers scale or rotate together
        // around the same point.
        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH/2.0f,Game.VIRTUAL_HEIGHT/2.0f );

    }

    private void _createLayerLabelMoney(){
        layerLableTextMoney = new Table();
        layerLableTextMoney.setTransform(true);
        patch  = loader.assignPatch("lable");
        // Changes the top and bottom border heights of the patch, which every bet label and the
        // pot label then draw with.
        patch.setTopHeight(5);
        patch.setBottomHeight(2);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);
        labelStyle.font = FontFactory.getFont18();
        labelStyle.fontColor = Color.WHITE;

        // positionBetCoinX and positionBetCoinY must hold at least labelTextMoney.length entries
        // before this runs.
        for (int i = 0; i<labelTextMoney.length; i++){
            labelTextMoney[i] = new Label("   ", labelStyle);
            labelTextMoney[i].setVisible(false);
            // 0 sets no edge flag, so the text is centered both horizontally and vertically.
            labelTextMoney[i].setAlignment(0);
            // Packing first gives the label its preferred size, so getWidth on the next line is
            // valid for centering.
            labelTextMoney[i].pack();
            // Centers the label on the coin x, shifts it 12 left, and places it 28 above the coin
            // y. For example, coin x 400 with width 40 gives 400 - 20 - 12 = 368.
            labelTextMoney[i].setPosition(positionBetCoinX[i] - labelTextMoney[i].getWidth()/2.0f - 12 , positionBetCoinY[i] + 28);
            layerLableTextMoney.addActor(labelTextMoney[i]);
        }

        labelMoneyInPot = new Label("   ", labelStyle);
        labelMoneyInPot.setVisible(false);
        labelMoneyInPot.setAlignment(0);
        labelMoneyInPot.pack();
        // Uses positionPotX[2], so positionPotX needs at least 3 entries.
        labelMoneyInPot.setPosition(positionPotX[2]  - labelMoneyInPot.getWidth()/2.0f -12 , positionPotY + 28);
        layerLableTextMoney.addActor(labelMoneyInPot);

        // text hint for card
        NinePatch  patchHint = loader.assignPatch("label_hint");
        patchHint.setTopHeight(5);
        patchHint.setBottomHeight(2);
        Label.LabelStyle labelStyleCardHint = new Label.LabelStyle();
        labelStyleCardHint.background = new NinePatchDrawable(patchHint);
        labelStyleCardHint.font = FontFactory.getFont20();
        labelStyleCardHint.fontColor = Color.WHITE;

        labelCardHint = new Label("   ", labelStyleCardHint);
        labelCardHint.setVisible(false);
        labelCardHint.setAlignment(0);
        labelCardHint.pack();
        // Centered horizontally at a fixed height of 264, using the packed width of the
        // placeholder text.
        labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2  - labelCardHint.getWidth()/2.0f  , 264);

        layerLableTextMoney.addActor(labelCardHint);
    }

}
