package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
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
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import java.util.Vector;

/**
 * Game screen for a nine-seat Lieng table. It manages the seat buttons, the join and raise boards,
 * the chat list, the bet labels and the background scene.
 */
public class LiengGameState extends GameState {

    // save current seat
    private int seat = 0;
    /**
     * The reference seat for turning server seat numbers into seat-button indexes.
     */
    private int oldSeat = 0;

    // game messages
    private Vector<Message> newMessages;
    private Vector<Message> messages;
    /**
     * Messages waiting to scroll. onUpdate slides them up and drops the head after each 0.5 s
     * slide.
     */
    private Vector<Message> messageQueue;

    // pot
    private float positionPotX, positionPotY;
    private float[] positionBetCoinX;
    private float[] positionBetCoinY;

    // card hint
    private Label labelCardHint;

    // user
    private Entity[] users;
    private XitoUserHandlerSystem userHandlerSystem;

    // game seat buttons
    private Button[] seatButtons;

    // Chat sections
    private Table chatBoard;
    private ScrollPane messageScroll;
    private Table messageContainer;

    //---------  layer JoinBoard
    private Table layerJoinBoard;
    private ProgressBar _joinBoardProgressbar;
    private Slider _joinBoardSlider;
    private Slider.SliderStyle _joinBoardSliderStyle;
    private Label.LabelStyle _joinBoardMoneyStyle;
    private Label _joinBoardCurrentMoneyLabel;
    private Label _joinBoardTotalMoneyLabel;
    private Label _joinBoardMinMoneyLabel;
    private Label _joinBoardMaxMoneyLabel;
    private Button _joinBoardJoinOKButton;
    private Button _jointBoardJoinCacelButton;
    private Image _BGControlImage;


    //---------  layer RaiseBoard
    private Table layerRaiseBoard;
    private ProgressBar _raiseBoardProgressbar;
    private Slider _raiseBoardSlider;
    private Slider.SliderStyle _raiseBoardSliderStyle;
    private Label.LabelStyle _raiseBoardMoneyStyle;   // style for _raiseBoardCurrentMoney, _raiseBoardMaxMoney, _raiseBoardMinMoney
    private Label _raiseBoardCurrentMoney;
    private Label _raiseBoardMinMoney;
    private Label _raiseBoardMaxMoney;
    private Image _raiseBoardBackground;
    private long smallBlindBetMoney;
// --------------- Layer Label money ------------------
    private Label[] labelTextMoney;
    private Label labelMoneyInPot;
    private Table layerLableTextMoney;
    private NinePatch patch;

    private BitmapFont font13;


    private StateLoader loader;
    private float delayPreviewMessage;

    int messageDistance;
    private float time = 0;
    private TextureRegion background;

    /**
     * Builds the buy-in overlay: OK and Cancel buttons, the bar and slider, and the money labels.
     * The layer covers the full virtual screen.
     */
    private void _createJoinBoard() {
        layerJoinBoard = new Table();

        layerJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        // button ok

        TextureRegion upRegion = loader.assignRegion("button_ok_up");
        _joinBoardJoinOKButton = new Button(new TextureRegionDrawable(upRegion));

        _joinBoardJoinOKButton.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f + 50,
                320);

        _joinBoardJoinOKButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only button 0 is accepted. Returning false for other buttons means touchUp is
                // never delivered for them.
                if (button == 0) {
                    _joinBoardJoinOKButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _joinBoardJoinOKButton.setColor(1, 1, 1, 1);
                // Hides the join board and its background before sending the seat request.
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                _sendRequestPlayerSeat();
            }
        });
        // button cancel
        upRegion = loader.assignRegion("button_no_up");
        _jointBoardJoinCacelButton = new Button(new TextureRegionDrawable(upRegion));
       
        _jointBoardJoinCacelButton.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - _jointBoardJoinCacelButton.getWidth() - 50,
                320);

        _jointBoardJoinCacelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    _jointBoardJoinCacelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                } else {
                    return false;
                }
            }
        
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                _jointBoardJoinCacelButton.setColor(1, 1, 1, 1);
                _showJoinBoardTable(false, true);
                _showBackgroundJoinBoardTable(false, true);
                // Re-enable all nine seat buttons first, then hide the occupied ones below. The
                // order matters: doing it the other way would show taken seats again.
                for (int i = 0; i < 9; i++) {
                    seatButtons[i].setVisible(true);
                    seatButtons[i].setDisabled(false);
                }
                // hide the seat buttons of seats already taken, relative to the old seat
                for (int i = 0; i < 9; i++) {
                    if (users[i] != null) {
                        // Maps a server seat to the on-screen button index relative to oldSeat.
                        // The +9 keeps the result non-negative, because Java's % keeps the sign of
                        // a negative left side. For example, seat 2 with oldSeat 5 gives (2 - 5 +
                        // 9) % 9 = 6.
                        int temp = ((users[i].getComponent(XitoUserInfo.class).seat - oldSeat + 9) % 9);
                        seatButtons[temp].setVisible(false);
                        seatButtons[temp].setDisabled(true);
                    }
                }
            }
        });

        layerJoinBoard.addActor(_joinBoardJoinOKButton);
        layerJoinBoard.addActor(_jointBoardJoinCacelButton);

        // progress bar

        TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
        NinePatch patch = loader.assignPatch("hslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
        // The bar and the slider share a 0..1 range with 0.01 steps. The slider is added after the
        // bar, so it draws on top.
        _joinBoardProgressbar = new ProgressBar(0, 1, 0.01f, false, pbStyle);

        _joinBoardProgressbar.setWidth(300);
        _joinBoardProgressbar.setHeight(160);
        // A 300-wide bar placed at centre minus 150 is horizontally centred. The slider below uses
        // the same layout at the same height.
        _joinBoardProgressbar.setPosition((Game.VIRTUAL_WIDTH / 2.0f) - 150, 155);
        _joinBoardProgressbar.setValue(0.5f);
        layerJoinBoard.addActor(_joinBoardProgressbar);

        // slider

        TextureRegion sliderBGRegion = loader.assignRegion("join_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
        _joinBoardSliderStyle = new Slider.SliderStyle();
        _joinBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _joinBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);

        _joinBoardSlider = new Slider(0, 1, 0.01f, false, _joinBoardSliderStyle);
        _joinBoardSlider.setWidth(300);
        _joinBoardSlider.setValue(0.5f);
        _joinBoardSlider.setPosition(
                (Game.VIRTUAL_WIDTH / 2.0f) - _joinBoardSlider.getWidth() / 2,
                155);
        layerJoinBoard.addActor(_joinBoardSlider);

        // money labels
        _joinBoardMoneyStyle = new Label.LabelStyle();
        _joinBoardMoneyStyle.font = FontFactory.getFont22();

        _joinBoardMinMoneyLabel = new Label("200", _joinBoardMoneyStyle);
        _joinBoardMinMoneyLabel.setPosition(200, 225);
        _joinBoardMinMoneyLabel.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        _joinBoardMaxMoneyLabel = new Label("4K", _joinBoardMoneyStyle);
        _joinBoardMaxMoneyLabel.setPosition(570, 225);
        _joinBoardMaxMoneyLabel.setColor(1.0f, 1.0f, 0.0f, 1.0f);

        _joinBoardCurrentMoneyLabel = new Label("10K", _joinBoardMoneyStyle);
        _joinBoardCurrentMoneyLabel.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 20,
                180);
        _joinBoardCurrentMoneyLabel.setColor(1.0f, 1.0f, 0.5f, 1.0f);


        TextureRegion region = loader.assignRegion("image_money_user");
        Image _joinBoardTextMoney = new Image(new TextureRegionDrawable(region));
        _joinBoardTextMoney.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 175,
                122);

        region = loader.assignRegion("joint_game");
        Image _joinBoardText = new Image(new TextureRegionDrawable(region));
        _joinBoardText.setPosition(
                Game.VIRTUAL_WIDTH / 2.0f - 75,
                65);

        _joinBoardTotalMoneyLabel = new Label("10.27K ", _joinBoardMoneyStyle);
        _joinBoardTotalMoneyLabel.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 20, 140);
        _joinBoardTotalMoneyLabel.setColor(0.0f, 1.0f, 1.0f, 1.0f);

        // Add actor to layerJoinBoard

        layerJoinBoard.addActor(_joinBoardTextMoney);
        layerJoinBoard.addActor(_joinBoardText);
        layerJoinBoard.addActor(_joinBoardTotalMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMinMoneyLabel);
        layerJoinBoard.addActor(_joinBoardMaxMoneyLabel);
        layerJoinBoard.addActor(_joinBoardCurrentMoneyLabel);

        // Transform is enabled and the origin is set to the screen centre, so scaling or rotation
        // of the board pivots around the middle.
        layerJoinBoard.setTransform(true);
        layerJoinBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0f, Game.VIRTUAL_HEIGHT / 2.0f);

    }

    /**
     * Shows the join board and its background, and disables the other buttons while the board is
     * open.
     */
    private void _showJoinBoard() {
        _showBackgroundJoinBoardTable(true, true);
        _showJoinBoardTable(true, true);
        _setDisableButton(true);
    }


    /**
     * Builds the vertical raise panel on the right edge: background, bar, slider and money labels.
     */
    private void _createRaiseBoard() {
        layerRaiseBoard = new Table();

        layerRaiseBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        // Background
        TextureRegion bgRegion = loader.assignRegion("raise_board_background");
        _raiseBoardBackground = new Image(new TextureRegionDrawable(bgRegion));
        // Keeps the drawable's own RGB and sets alpha to 0.9.
        _raiseBoardBackground.setColor(_raiseBoardBackground.getColor().r, _raiseBoardBackground.getColor().g, _raiseBoardBackground.getColor().b, 0.9f);
        _raiseBoardBackground.setSize(160, 380);
        _raiseBoardBackground.setPosition(
                Game.VIRTUAL_WIDTH - _raiseBoardBackground.getWidth(),
                40);
        // swallow touches so they do not reach the layers below
        _raiseBoardBackground.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        layerRaiseBoard.addActor(_raiseBoardBackground);

        // Progress bar
        TextureRegion region = loader.assignRegion("vprogressbar_background");
        NinePatch patch = loader.assignPatch("vslider_knob");
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(region), new NinePatchDrawable(patch));
        _raiseBoardProgressbar = new ProgressBar(0, 1, 0.01f, true, pbStyle);
        _raiseBoardProgressbar.setHeight(340);
        _raiseBoardProgressbar.setWidth(160);
        _raiseBoardProgressbar.setPosition(Game.VIRTUAL_WIDTH - 140, 60);
        _raiseBoardProgressbar.setValue(0.5f);
        layerRaiseBoard.addActor(_raiseBoardProgressbar);

        // slider
        TextureRegion sliderBGRegion = loader.assignRegion("raise_background");
        TextureRegion sliderKnobRegion = loader.assignRegion("raise_board_slider_knob");
        _raiseBoardSliderStyle = new Slider.SliderStyle();
        _raiseBoardSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
        _raiseBoardSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);

        _raiseBoardSlider = new Slider(0, 1, 0.01f, true, _raiseBoardSliderStyle);
        _raiseBoardSlider.setHeight(340);
        _raiseBoardSlider.setValue(1);
        _raiseBoardSlider.setStepSize(smallBlindBetMoney);
        _raiseBoardSlider.setPosition(Game.VIRTUAL_WIDTH - 140, 60);

        layerRaiseBoard.addActor(_raiseBoardSlider);

        // lable money

        _raiseBoardMoneyStyle = new Label.LabelStyle();
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();

        _raiseBoardMinMoney = new Label(" 40 ", _raiseBoardMoneyStyle);
        _raiseBoardMinMoney.setAlignment(0);
        _raiseBoardMinMoney.pack();
        _raiseBoardMinMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 375);
        _raiseBoardMinMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);

        _raiseBoardMaxMoney = new Label(" 2K ", _raiseBoardMoneyStyle);
        _raiseBoardMaxMoney.setAlignment(0);
        _raiseBoardMaxMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 70);
        _raiseBoardMaxMoney.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        _raiseBoardMoneyStyle.font = FontFactory.getFont22();
        _raiseBoardCurrentMoney = new Label(" 1K ", _raiseBoardMoneyStyle);
        _raiseBoardCurrentMoney.setAlignment(0);
        _raiseBoardCurrentMoney.setPosition(Game.VIRTUAL_WIDTH - 130, 217);
        _raiseBoardCurrentMoney.setColor(1.0f, 1.0f, 0.5f, 1.0f);

        // Add Actor
        layerRaiseBoard.addActor(_raiseBoardMinMoney);
        layerRaiseBoard.addActor(_raiseBoardMaxMoney);
        layerRaiseBoard.addActor(_raiseBoardCurrentMoney);

        layerRaiseBoard.setTransform(true);
        // The pivot is the centre of the 160-wide background that sits flush with the right edge,
        // at VIRTUAL_WIDTH - 80.
        layerRaiseBoard.setOrigin(Game.VIRTUAL_WIDTH - 80, Game.VIRTUAL_HEIGHT / 2.0f);
    }

    /**
     * Builds the per-seat bet labels, the pot label and the card hint label on one layer. All
     * three start hidden.
     */
    private void _createLayerLabelMoney() {

        layerLableTextMoney = new Table();
        layerLableTextMoney.setTransform(true);

        patch = loader.assignPatch("lable");
        patch.setTopHeight(5);
        patch.setBottomHeight(2);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);
        labelStyle.font = FontFactory.getFont18();
        labelStyle.fontColor = Color.WHITE;
        // labelTextMoney, positionBetCoinX and positionBetCoinY must already exist, and the coin
        // arrays must be at least as long as labelTextMoney.
        for (int i = 0; i < labelTextMoney.length; i++) {
            labelTextMoney[i] = new Label("   ", labelStyle);
            // All money labels start hidden and are shown only once there is an amount to display.
            labelTextMoney[i].setVisible(false);
            labelTextMoney[i].setAlignment(0);
            // The label is packed before positioning so that getWidth() gives the real width used
            // for centring.
            labelTextMoney[i].pack();
            labelTextMoney[i].setPosition(
                    (positionBetCoinX[i] - labelTextMoney[i].getWidth() / 2 + 12),
                    (positionBetCoinY[i] + 28));
            layerLableTextMoney.addActor(labelTextMoney[i]);
        }
        //label money in pot
        labelMoneyInPot = new Label("   ", labelStyle);
        labelMoneyInPot.setVisible(false);
        labelMoneyInPot.setAlignment(0);
        labelMoneyInPot.pack();
        labelMoneyInPot.setPosition(
                (positionPotX - labelMoneyInPot.getWidth() / 2 + 12),
                (positionPotY + 28));
        layerLableTextMoney.addActor(labelMoneyInPot);
        //HINT Label
        NinePatch patchHint = loader.assignPatch("label_hint");
        patchHint.setTopHeight(5);
        patchHint.setBottomHeight(2);
        Label.LabelStyle labelStyleCardHint = new Label.LabelStyle();
        labelStyleCardHint.background = new NinePatchDrawable(patchHint);
        labelStyleCardHint.font = FontFactory.getFont20();
        labelStyleCardHint.fontColor = Color.WHITE;
        labelCardHint = new Label("  ", labelStyleCardHint);
        labelCardHint.setVisible(false);
        labelCardHint.setAlignment(0);
        labelCardHint.pack();
        labelCardHint.setPosition((Game.VIRTUAL_WIDTH / 2 - 24), (332 - 10));
        layerLableTextMoney.addActor(labelCardHint);
    }

    private void _initInputProcessor() {
        // Order sets priority. The virtual keyboard sees input first, then frontStage, the user
        // handler system and backStage. A processor that returns true stops the event from
        // reaching the ones after it.
        InputMultiplexer multiplexer = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, userHandlerSystem, backStage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void _createBackgroundScene() {
        // Info.RoomVip selects the VIP table sprite. Both tables use the same position.
        if (Info.RoomVip) {
            XitoEntityFactory.createSprite(world, 78.5f, 5f, 0, "table_vip", XitoSprite.Layer.TABLE).addToWorld();
        } else {
            XitoEntityFactory.createSprite(world, 78.5f, 5f, 0, "table", XitoSprite.Layer.TABLE).addToWorld();
        }
        // Nine chairs, one per seat index 0..8. The angle turns each chair toward the table.
        XitoEntityFactory.createSprite(world, 360, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 0
        XitoEntityFactory.createSprite(world, 530, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 1

        XitoEntityFactory.createSprite(world, 690, 250f, -68, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 2

        XitoEntityFactory.createSprite(world, 680, 100f, -110, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 3

        XitoEntityFactory.createSprite(world, 520, 0f, 180, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 4

        XitoEntityFactory.createSprite(world, 200, 0f, 180, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 5

        XitoEntityFactory.createSprite(world, 35, 100f, 118, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 6

        XitoEntityFactory.createSprite(world, 30, 250f, 70, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 7

        XitoEntityFactory.createSprite(world, 200, 345f, 0, "chair", XitoSprite.Layer.CHAIR).addToWorld();// Seat 8

    }

    @Override
    protected void onUpdate(float deltaT) {
        // scroll the preview messages up, pausing between each one
        if (messageQueue.size() > 1) {
            if (delayPreviewMessage <= 0) {
                // Sets the speed so one slide covers messageDistance in 0.5 s. For example, a
                // distance of 20 gives 40 units per second.
                float moveStep = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // Trims the last frame's step so the slide stops after exactly 0.5 s of
                    // movement. For example, if time reaches 0.52, deltaT is reduced by 0.02.
                    deltaT += (0.5f - time);
                    // Holds the next slide for 3 seconds after each one finishes.
                    delayPreviewMessage = 3;
                    // The head is removed before the move loop, so the departing message gets no
                    // step on its final frame.
                    messageQueue.remove(0);
                    time = 0;
                }
                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= moveStep * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            delayPreviewMessage = 0;
        }
        // update newMessages to messages
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {

            // The newest message goes to index 0, so the list is shown newest first.
            messages.insertElementAt(newMessages.remove(0), 0);
            // The whole list is rebuilt from scratch on every new message, so the label count
            // grows with the history.
            messageContainer.clearChildren();

            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(2.0f / 255.0f, 202.0f / 255.0f, 176.0f / 255.0f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
            // A blank first row acts as top padding.
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for (Message message : messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);
                messageContainer.add(sLabel).left().padBottom(5);
                messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
                messageContainer.row();
            }

            messageContainer.pack();
            // The scroll pane is capped at 510 by 260. Smaller content shrinks the pane to fit.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            // Keeps the pane's top edge at y = 270 whatever its height. For example, a height of
            // 260 gives y = 10.
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }
        // Moves the invite button down from 422 to 380 while _BGControlImage is visible.
        if (_BGControlImage.isVisible()) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }
    }
}
