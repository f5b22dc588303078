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
 * Betting screen for Xito. Each player action is sent to the server as "game.player_bet", with
 * bet_choice 1 for check, 2 for call, 3 for fold and 4 for raise, plus bet_money.
 */
public class XitoGameState extends GameState {
    private StateLoader loader;
    private int seat = 0;
    private int valueCurrentRaise;
    private long valueRaiseMin;
    private int betChoice;

    /**
     * Y position shared by every action button and check box. It is read only when the controls
     * are built, so changing it later does not move controls that already exist.
     */
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490f;
    /**
     * Pre-selected action. The check box listeners keep at most one of these true, and the check
     * boxes are redrawn from them.
     */
    private boolean _isFold, _isCheckOrFold, _isCheck, _isCall, _isCallAny;

    private TextButton _FoldTextButton;
    private TextButton _CheckOrFoldTextButton;
    private TextButton _CheckTextButton;
    private TextButton _CallTextButton;
    private TextButton _AllinTextButton;
    private TextButton _RaiseTextButton;
    private TextButton _RaiseMinTextButton;

    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private CheckBox _CheckCheckBox;
    private CheckBox _CallCheckBox;
    private CheckBox _CallAnyCheckBox;
    private Image _BGControlImage;
    private Button exchangeButton;
    private boolean _isShowRaiseBoard;

    /**
     * Builds the control overlay. Actors are added with addActor and placed with setBounds rather
     * than in table cells, so the Table layout never moves them. The row has five 160-wide slots
     * at x 0, 160, 320, 480 and 640.
     */
    private Table _createButtonControl() {
        Table buttonControlTable = new Table();
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = FontFactory.getFont22();
        textButtonStyle.fontColor = new Color(1f, 1f, 1f, 1f);
        textButtonStyle.downFontColor = new Color(1f, 1f, 1f, 1f);
        _FoldTextButton = new TextButton("Úp bài", textButtonStyle);
        _FoldTextButton.getLabelCell().padBottom(10f);
        _FoldTextButton.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _FoldTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabling the controls before sending makes this guard reject a second click, so
                // one click cannot send the bet twice.
                if (!_FoldTextButton.isDisabled()) {
                    betChoice = 3; //fold
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    // Unlike check, call and raise, fold does not call _showButtonControlAuto
                    // afterwards.
                    _removeTimeBarAllUser();
                }
            }
        });
        _CheckOrFoldTextButton = new TextButton("Xem/Úp", textButtonStyle);
        _CheckOrFoldTextButton.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckOrFoldTextButton.getLabelCell().padBottom(10f);

        _CheckTextButton = new TextButton("Xem", textButtonStyle);
        _CheckTextButton.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckTextButton.getLabelCell().padBottom(10f);
        _CheckTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CheckTextButton.isDisabled()) {
                    betChoice = 1; //check
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _CallTextButton = new TextButton("Theo", textButtonStyle);
        _CallTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallTextButton.getLabelCell().padBottom(10f);
        _CallTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_CallTextButton.isDisabled()) {
                    betChoice = 2; //call
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _AllinTextButton = new TextButton("Xả láng", textButtonStyle);
        _AllinTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _AllinTextButton.getLabelCell().padBottom(10f);
        _AllinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_AllinTextButton.isDisabled()) {
                    betChoice = 2; //call
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("bet_money", 0);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        _RaiseTextButton = new TextButton("Tố", textButtonStyle);
        // Same slot as _AllinTextButton. Both are in the overlay, so the visible one on top gets
        // the click. In scene2d, an actor added later draws over an earlier one and is hit first.
        _RaiseTextButton.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _RaiseTextButton.getLabelCell().padBottom(10f);
        _RaiseTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseTextButton.isDisabled()) {
                    // first click opens the raise board, second click sends the chosen raise
                    _isShowRaiseBoard = !_isShowRaiseBoard;
                    if (_isShowRaiseBoard) {
                        _showRaiseBoardTable(true, true);
                    } else {
                        betChoice = 4; //Raise
                        _showRaiseBoardTable(false, true);
                        _setDisableControlButton();
                        ISFSObject sfsObject = new SFSObject();
                        // Sends the amount chosen on the raise board, not the minimum raise.
                        sfsObject.putInt("bet_money", valueCurrentRaise);
                        sfsObject.putInt("bet_choice", betChoice);
                        connector.sendUDP("game.player_bet", sfsObject, false);
                        _showButtonControlAuto();
                        _removeTimeBarAllUser();
                    }
                }
            }
        });

        _RaiseMinTextButton = new TextButton("Tố", textButtonStyle);
        // Same slot as _CallTextButton.
        _RaiseMinTextButton.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _RaiseMinTextButton.getLabelCell().padBottom(10f);
        _RaiseMinTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_RaiseMinTextButton.isDisabled()) {
                    betChoice = 4; //Raise
                    _setDisableControlButton();
                    ISFSObject sfsObject = new SFSObject();
                    // valueRaiseMin is a long, but bet_money is an int. The cast keeps only the
                    // low 32 bits, so amounts above Integer.MAX_VALUE arrive wrapped.
                    sfsObject.putInt("bet_money", (int) valueRaiseMin);
                    sfsObject.putInt("bet_choice", betChoice);
                    connector.sendUDP("game.player_bet", sfsObject, false);
                    _showButtonControlAuto();
                    _removeTimeBarAllUser();
                }
            }
        });

        // The check box style keeps drawables built from these regions. Reassigning region1 and
        // region2 further down does not change the check boxes.
        TextureRegion region1 = loader.assignRegion("checkbox_button_on");
        TextureRegion region2 = loader.assignRegion("checkbox_button_off");
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(region1);
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(region2);
        checkBoxStyle.font = FontFactory.getFont22();
        checkBoxStyle.fontColor = new Color(1f, 1f, 1f, 1f);

        _FoldCheckBox = new CheckBox("  Úp bài    ", checkBoxStyle);
        _FoldCheckBox.setBounds(0, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _FoldCheckBox.getLabelCell().padBottom(10f);
        _FoldCheckBox.getImageCell().padBottom(10f);
        // The other check boxes are assigned further down. This listener reads them only on a
        // click, after this method has finished building them.
        _FoldCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!_FoldCheckBox.isDisabled()) {
                    // Clicking a selected box clears it. Selecting a box clears the other four, so
                    // at most one pre-selection is ever active.
                    if (_isFold) {
                        _isFold = false;
                    } else {
                        _isFold = true;
                        _isCheckOrFold = false;
                        _isCheck = false;
                        _isCall = false;
                        _isCallAny = false;
                    }
                    // CheckBox toggles its own checked state when clicked, before this listener
                    // runs. Setting all five from the flags overrides that toggle, and the boxes
                    // follow the flags.
                    _FoldCheckBox.setChecked(_isFold);
                    _CheckOrFoldCheckBox.setChecked(_isCheckOrFold);
                    _CheckCheckBox.setChecked(_isCheck);
                    _CallCheckBox.setChecked(_isCall);
                    _CallAnyCheckBox.setChecked(_isCallAny);
                }
            }
        });

        _CheckOrFoldCheckBox = new CheckBox("  Xem/Úp  ", checkBoxStyle);
        _CheckOrFoldCheckBox.setBounds(160, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckOrFoldCheckBox.getLabelCell().padBottom(10f);
        _CheckOrFoldCheckBox.getImageCell().padBottom(10f);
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

        _CheckCheckBox = new CheckBox("  Xem     ", checkBoxStyle);
        _CheckCheckBox.setBounds(320, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CheckCheckBox.getLabelCell().padBottom(10f);
        _CheckCheckBox.getImageCell().padBottom(10f);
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

        _CallCheckBox = new CheckBox("  Theo      ", checkBoxStyle);
        _CallCheckBox.setBounds(480, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallCheckBox.getLabelCell().padBottom(10f);
        _CallCheckBox.getImageCell().padBottom(10f);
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

        _CallAnyCheckBox = new CheckBox("  Theo tất ", checkBoxStyle);
        _CallAnyCheckBox.setBounds(640, MAX_HEIGHT_BUTTON_CONTROL, 160f, 60f);
        _CallAnyCheckBox.getLabelCell().padBottom(10f);
        _CallAnyCheckBox.getImageCell().padBottom(10f);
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

        TextureRegion BGRegion = loader.assignRegion("background_control");
        _BGControlImage = new Image(new TextureRegionDrawable(BGRegion));
        _BGControlImage.setVisible(false);
        // Anchored to the top edge, because scene2d measures y from the bottom. Hidden until shown
        // elsewhere.
        _BGControlImage.setPosition(0, Game.VIRTUAL_HEIGHT - _BGControlImage.getHeight());

        // Adding the background first keeps it under every control. The check boxes are added
        // after the text buttons, so a visible check box covers the button in the same slot.
        buttonControlTable.addActor(_BGControlImage);
        buttonControlTable.addActor(_FoldTextButton);
        buttonControlTable.addActor(_CheckOrFoldTextButton);
        buttonControlTable.addActor(_CheckTextButton);
        buttonControlTable.addActor(_CallTextButton);
        buttonControlTable.addActor(_RaiseTextButton);
        buttonControlTable.addActor(_RaiseMinTextButton);
        buttonControlTable.addActor(_AllinTextButton);

        buttonControlTable.addActor(_FoldCheckBox);
        buttonControlTable.addActor(_CheckOrFoldCheckBox);
        buttonControlTable.addActor(_CheckCheckBox);
        buttonControlTable.addActor(_CallCheckBox);
        buttonControlTable.addActor(_CallAnyCheckBox);
        // These run only after every button and check box field has been assigned above.
        _setDisableControlButton();
        _setDisableControlButtonAuto();
        // Reusing the region variables is harmless here, since each drawable already holds its own
        // region.
        region1 = loader.assignRegion("exchange_button_up");
        region2 = loader.assignRegion("exchange_button_down");
        exchangeButton = new Button(new TextureRegionDrawable(region1), new TextureRegionDrawable(region2));
        exchangeButton.setPosition(280f, 394f);
        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject sfsObject = new SFSObject();
                // Sends the stored seat, which is 0 until it is assigned elsewhere.
                sfsObject.putInt("seat", seat);
                connector.sendUDP("game.request_exchange_money", sfsObject, false);
                _setDisableControlButtonWhenExchange(true);
            }
        });
        exchangeButton.setVisible(false);
        region1 = loader.assignRegion("button_quit_up");
        Button quitButton = new Button(new TextureRegionDrawable(region1));
        quitButton.setPosition(5f, 2f);
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                XitoGameState.this.onBackPressed();
            }
        });
        buttonControlTable.addActor(quitButton);
        buttonControlTable.addActor(exchangeButton);
        // Transform lets the whole overlay be scaled or rotated as one group. It costs a batch
        // flush when the overlay is drawn.
        buttonControlTable.setTransform(true);
        return buttonControlTable;
    }
}
