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

/**
 * Table screen for Lieng. Bet requests carry "bet_choice" values set by the buttons: 1 for Xem, 2
 * for Theo, 3 for Úp bài and 4 for Tố, with "bet_money" used only by the raises.
 */
public class LiengGameState extends GameState {
    /**
     * Read only when the controls are built, so changing it later does not move widgets that
     * already exist.
     */
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490;

    private Image _BGControlImage;
    private TextButton _RaiseMinTextButton;

    private TextButton _CheckOrFoldTextButton;
    private TextButton _CheckTextButton;
    private TextButton _CallTextButton;
    private TextButton _AllinTextButton;

    private TextButton _RaiseTextButton;
    private TextButton _FoldTextButton;

    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private CheckBox _CheckCheckBox;
    private CheckBox _CallCheckBox;
    private CheckBox _CallAnyCheckBox;

    private long _joinBoardCurrentMoney;
    private Button exchangeButton;
    private Table layerBackgroundJoinBoard;
    private int seat = 0;
    private int indexWhenChooseSeat = 0;
    private int oldSeat = 0;
    private StateLoader loader;

    private long valueRaiseMin;
    private int valueCurrentRaise;
    private int betChoice;
    private boolean _isFold;
    private boolean _isCheckOrFold;
    private boolean _isCheck;
    private boolean _isCall;
    private boolean _isCallAny;

    private boolean _isShowRaiseBoard;

    /**
     * Builds every betting widget as absolutely placed actors in 160x60 slots at x = 0, 160, 320,
     * 480, 640. Each checkbox sits in the same slot as a button, so the two sets overlap.
     */
    private Table _createButtonControl() {
        Table buttonContolTable = new Table();

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = FontFactory.getFont22();
        textButtonStyle.fontColor = new Color(1, 1, 1, 1);
        textButtonStyle.downFontColor = new Color(1, 1, 1, 1);

        _FoldTextButton = new TextButton("Úp bài", textButtonStyle);
        _FoldTextButton.getLabelCell().padBottom(10);
        _FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _FoldTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A scene2d ClickListener still fires on a disabled button, so each handler checks
                // isDisabled itself before sending anything.
                if (!_FoldTextButton.isDisabled()) {
                    betChoice = 3;
                    // Controls are turned off before the request is sent. Unlike the other bet
                    // buttons, folding does not bring back the auto checkboxes.
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _removeTimeBarAllUser();
                }
            }
        });

        _CheckOrFoldTextButton = new TextButton("Xem/Úp", textButtonStyle);
        _CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckOrFoldTextButton.getLabelCell().padBottom(10);

        _CheckTextButton = new TextButton("Xem", textButtonStyle);
        _CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckTextButton.getLabelCell().padBottom(10);
        _CheckTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CheckTextButton.isDisabled()) {
                    betChoice = 1;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _CallTextButton = new TextButton("Theo", textButtonStyle);
        _CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallTextButton.getLabelCell().padBottom(10);
        _CallTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CallTextButton.isDisabled()) {
                    betChoice = 2;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _AllinTextButton = new TextButton("Xả láng", textButtonStyle);
        _AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _AllinTextButton.getLabelCell().padBottom(10);
        _AllinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_AllinTextButton.isDisabled()) {
                    betChoice = 2;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    isfsObject.putInt("bet_money", 0);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _RaiseTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _RaiseTextButton.getLabelCell().padBottom(10);
        _RaiseTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tố works in two clicks. The first opens the raise board. The second closes it
                // and sends whatever valueCurrentRaise holds at that moment.
                if (!_RaiseTextButton.isDisabled()) {
                    // First click opens the raise board, second click sends the chosen raise
                    _isShowRaiseBoard = !_isShowRaiseBoard;
                    if (_isShowRaiseBoard) {
                        _showRaiseBoardTable(true, true);
                    } else {
                        betChoice = 4;
                        _showRaiseBoardTable(false, true);
                        _setDisableControlButton();
                        ISFSObject isfsObject = new SFSObject();
                        isfsObject.putInt("bet_money", valueCurrentRaise);
                        isfsObject.putInt("bet_choice", betChoice);
                        connector.sendUDP("game.player_bet", isfsObject, false);
                        _showButtonControlAuto();
                        _removeTimeBarAllUser();
                    }
                }
            }
        });

        _RaiseMinTextButton = new TextButton("Tố", textButtonStyle);
        _RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _RaiseMinTextButton.getLabelCell().padBottom(10);
        _RaiseMinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseMinTextButton.isDisabled()) {
                    betChoice = 4;
                    _setDisableControlButton();
                    ISFSObject isfsObject = new SFSObject();
                    // The request field is an int, so the long minimum raise is narrowed here.
                    // Values beyond the int range do not survive the cast.
                    isfsObject.putInt("bet_money", (int) valueRaiseMin);
                    isfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", isfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        TextureRegion textureRegionOn = loader.assignRegion("checkbox_button_on");
        TextureRegion textureRegionOff = loader.assignRegion("checkbox_button_off");
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(textureRegionOn);
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(textureRegionOff);
        checkBoxStyle.font = FontFactory.getFont22();
        checkBoxStyle.fontColor = new Color(1, 1, 1, 1);

        _FoldCheckBox = new CheckBox(" Úp bài   ", checkBoxStyle);
        _FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _FoldCheckBox.getLabelCell().padBottom(10);
        _FoldCheckBox.getImageCell().padBottom(10);
        // The five auto checkboxes act as one choice. Checking one clears the other four, and
        // clicking the checked one clears it, so at most one flag is true.
        _FoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_FoldCheckBox.isDisabled()) {
                    // This handler uses checkboxes built further down. That works because clicks
                    // only arrive after all five are assigned.
                    if (_isFold) {
                        _isFold = false;
                    } else {
                        _isFold = true;
                        _isCheckOrFold = false;
                        _isCheck = false;
                        _isCall = false;
                        _isCallAny = false;
                    }
                    // All five boxes are redrawn from the flags, so what is shown always matches
                    // the flags after any click.
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        _CheckOrFoldCheckBox = new CheckBox(" Xem/Úp  ", checkBoxStyle);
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

        _CheckCheckBox = new CheckBox(" Xem    ", checkBoxStyle);
        _CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CheckCheckBox.getLabelCell().padBottom(10);
        _CheckCheckBox.getImageCell().padBottom(10);
        _CheckCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CheckCheckBox.isDisabled()) {
                    if (_isCheck) {
                        _isCheck = false;
                    } else {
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

        _CallCheckBox = new CheckBox(" Theo     ", checkBoxStyle);
        _CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallCheckBox.getLabelCell().padBottom(10);
        _CallCheckBox.getImageCell().padBottom(10);
        _CallCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CallCheckBox.isDisabled()) {
                    if (_isCall) {
                        _isCall = false;
                    } else {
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
        _CallAnyCheckBox = new CheckBox(" Theo tất  ", checkBoxStyle);
        _CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160, 60);
        _CallAnyCheckBox.getLabelCell().padBottom(10);
        _CallAnyCheckBox.getImageCell().padBottom(10);
        _CallAnyCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CallAnyCheckBox.isDisabled()) {
                    if (_isCallAny) {
                        _isCallAny = false;
                    } else {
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

        TextureRegion backgroundControlRegion = loader.assignRegion("background_control");
        _BGControlImage = new Image(new TextureRegionDrawable(backgroundControlRegion));
        _BGControlImage.setVisible(false);
        // Pins the background's top edge to the top of the virtual screen. For example, a height
        // of 120 puts it at y = VIRTUAL_HEIGHT - 120.
        _BGControlImage.setPosition(0, Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());
        buttonContolTable.addActor(_BGControlImage);

        buttonContolTable.addActor(_FoldTextButton);
        buttonContolTable.addActor(_CheckOrFoldTextButton);
        buttonContolTable.addActor(_CheckTextButton);
        buttonContolTable.addActor(_CallTextButton);
        buttonContolTable.addActor(_RaiseTextButton);
        buttonContolTable.addActor(_RaiseMinTextButton);
        buttonContolTable.addActor(_AllinTextButton);

        buttonContolTable.addActor(_FoldCheckBox);
        buttonContolTable.addActor(_CheckOrFoldCheckBox);
        buttonContolTable.addActor(_CheckCheckBox);
        buttonContolTable.addActor(_CallCheckBox);
        buttonContolTable.addActor(_CallAnyCheckBox);
        // Both control sets start disabled when they are created.
        _setDisableControlButton();
        _setDisableControlButtonAuto();

        textureRegionOn = loader.assignRegion("exchange_button_up");
        textureRegionOff = loader.assignRegion("exchange_button_down");
        exchangeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(new TextureRegionDrawable(textureRegionOn),
                new TextureRegionDrawable(textureRegionOff));
        exchangeButton.setPosition(320, 388);
        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The exchange request is tied to the current seat. Controls stay disabled until
                // something re-enables them.
                ISFSObject isfsObject = new SFSObject();
                isfsObject.putInt("seat", seat);
                connector.sendUDP("game.request_exchange_money", isfsObject, false);
                _setDisableControlButtonWhenExchange(true);
            }
        });
        exchangeButton.setVisible(false);

        textureRegionOn = loader.assignRegion("button_quit_up");
        com.badlogic.gdx.scenes.scene2d.ui.Button _quitGameButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(new TextureRegionDrawable(textureRegionOn));
        _quitGameButton.setPosition(5, 2);
        _quitGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });
        buttonContolTable.addActor(_quitGameButton);
        buttonContolTable.addActor(exchangeButton);

        // Table turns transform off by default. It is switched on here so scaling or rotating the
        // group applies to its children.
        buttonContolTable.setTransform(true);
        return buttonContolTable;
    }

    /**
     * seatindex counts from the player's old seat. For example, oldSeat 7 and seatindex 4 give (7
     * + 4) % 9 = 2. A negative sum would stay negative under %.
     */
    private void _sendRequestChooseSeat(int seatindex) {
        ISFSObject isfsObject = new SFSObject();
        // Seat index is relative to the player's old seat on a 9-seat table
        indexWhenChooseSeat = (oldSeat + seatindex) % 9;
        // The computed seat is kept so the later seat request sends the same index.
        isfsObject.putInt("seat", indexWhenChooseSeat);
        connector.sendUDP("game.choose_seat", isfsObject, false);
    }

    /**
     * Depends on indexWhenChooseSeat from the last choose_seat request, so that request has to go
     * out first. auto_seat is always false here.
     */
    private void _sendRequestPlayerSeat() {
        ISFSObject isfsObject = new SFSObject();
        boolean isAutoSeat = false;
        isfsObject.putBool("auto_seat", isAutoSeat);
        // The joining money is narrowed from long to int for the request field.
        int moneyJoin = (int) _joinBoardCurrentMoney;
        isfsObject.putInt("money_join", moneyJoin);
        isfsObject.putInt("seat", indexWhenChooseSeat);
        connector.sendUDP("game.player_seat", isfsObject, false);
    }

    private void _createBackgroundJoinBoard() {
        layerBackgroundJoinBoard = new Table();
        layerBackgroundJoinBoard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        TextureRegion textureRegion = loader.assignRegion("join_board");
        Image backgroundJoinBoardImage = new Image(new TextureRegionDrawable(textureRegion));
        // Centers the board on the virtual screen. For example, a 400-wide region on an 800-wide
        // screen lands at x = 400 - 200 = 200.
        backgroundJoinBoardImage.setPosition(Game.VIRTUAL_WIDTH / 2.0F - textureRegion.getRegionWidth() / 2.0F,
                Game.VIRTUAL_HEIGHT / 2.0F - textureRegion.getRegionHeight() / 2.0F);
        layerBackgroundJoinBoard.addActor(backgroundJoinBoardImage);
        // Transform and a centered origin let the whole layer scale or rotate about the screen
        // center.
        layerBackgroundJoinBoard.setTransform(true);
        layerBackgroundJoinBoard.setOrigin(Game.VIRTUAL_WIDTH / 2.0F, Game.VIRTUAL_HEIGHT / 2.0F);
    }
}
