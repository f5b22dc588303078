package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

public class ChoiceRoomState extends ChoiceState {
    private BitmapFont font15;
    private BitmapFont font20;

    private Table askPaymentBoard;
    private Button okPayButton;
    private Button noPayButton;

    private Table paymentBoard;

    private Table settingBoard;
    private Button closeSettingBt;
    private CheckBox vibrateCheckbox;
    private CheckBox soundCheckbox;
    private CheckBox notifyCheckbox;

    private List<Button> allSmsButton;

    /**
     * Builds the out-of-money prompt once and reuses it; each call re-adds it to the front stage
     * at scale 0.
     */
    private void initAskPaymentBoard() {
        if (askPaymentBoard == null) {
            askPaymentBoard = new Table();
            // Transform must be on, or the scale animations below would not shrink or grow the
            // board's children.
            askPaymentBoard.setTransform(true);

            // Returning true marks touches on the dialog as handled, so they stop here instead of
            // acting on what lies behind it.
            askPaymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backBoard = new Image(loader.assignRegion("dialog"));
            askPaymentBoard.addActor(backBoard);
            // Centres the dialog, then moves it 5 px up. For a 600 px wide image on an 800 px
            // virtual width, x = (800 - 600) / 2 = 100.
            askPaymentBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
            // The origin at the centre of the background makes the pop-in and pop-out scale around
            // the middle of the dialog.
            askPaymentBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

            String message = "Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?";
            // Wraps the text to 40 px less than the background width so it does not touch the
            // edges.
            message = Utils.alignString(message, backBoard.getWidth() - 40, font20);
            Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 60);
            askPaymentBoard.addActor(label);

            okPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            okPayButton.setPosition(backBoard.getWidth() - okPayButton.getWidth() - 40, 180);
            okPayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button starts a press; returning true is what makes this
                    // listener receive the matching touchUp.
                    if (button == Input.Buttons.LEFT) {
                        okPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okPayButton.setColor(1f, 1f, 1f, 1f);
                    askPaymentBoard.clearActions();
                    // Close by shrinking for 0.4 s while fading over 0.6 s, so the fade outlasts
                    // the scale.
                    askPaymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                    // Clears any tint left on the SMS buttons before the payment board appears; a
                    // null list is skipped.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
                        }
                    }
                    // paymentBoard must already exist here; it pops open with the mirror of the
                    // closing animation.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(okPayButton);

            noPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayButton.setPosition(40, 180);
            noPayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        noPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayButton.setColor(1f, 1f, 1f, 1f);
                    // Declining hides the marquee and only closes this dialog; the payment board
                    // is not shown.
                    marquee.setVisible(false);
                    askPaymentBoard.clearActions();
                    askPaymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(noPayButton);
        }
        // Runs on every call, built or reused: drop any unfinished close animation and start fully
        // shrunk, so the dialog stays hidden until an open animation is added.
        askPaymentBoard.clearActions();
        askPaymentBoard.setScale(0);
        // Adding an actor that already has a parent moves it to the end of the stage's list, so
        // the dialog draws above everything else.
        frontStage.addActor(askPaymentBoard);
    }

    /**
     * Builds the settings panel once; toggles write straight into Config, and every call re-adds
     * the panel at scale 0.
     */
    private void initSettingBoard() {
        if (settingBoard == null) {
            settingBoard = new Table();
            settingBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            settingBoard.setTransform(true);
            Image settingBackground = new Image(loader.assignRegion("setting_background"));
            settingBoard.addActor(settingBackground);
            settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
            settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The +5 lets the close button overhang the background's right edge by 5 px.
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 5, 0);
            closeSettingBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeSettingBt.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    settingBoard.clearActions();
                    settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            settingBoard.addActor(closeSettingBt);

            Label.LabelStyle lbStyle = new Label.LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);

            Image imageSetting = new Image(new TextureRegionDrawable(loader.assignRegion("setting")));
            imageSetting.setPosition((settingBackground.getWidth() - imageSetting.getWidth()) / 2, 25);
            settingBoard.addActor(imageSetting);

            lbStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            Label lb = new Label("Rung", lbStyle);
            // Each label sits 140 px left of centre, and its checkbox starts 10 px left of centre
            // about 25 px lower, so each label and switch form one row.
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 125);
            settingBoard.addActor(lb);

            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")),
                    new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);
            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // State is read from Config only when the panel is first built. Because the listener
            // is added afterwards, this initial setChecked does not write back.
            vibrateCheckbox.setChecked(Config.VIBRATE);
            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Every toggle updates the global setting at once; no confirm step exists.
                    Config.VIBRATE = vibrateCheckbox.isChecked();
                }
            });
            settingBoard.addActor(vibrateCheckbox);

            lb = new Label("Âm thanh", lbStyle);
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 205);
            settingBoard.addActor(lb);
            soundCheckbox = new CheckBox("", checkBoxStytle);
            soundCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 180);
            soundCheckbox.setChecked(Config.SOUND);
            soundCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.SOUND = soundCheckbox.isChecked();
                }
            });
            settingBoard.addActor(soundCheckbox);

            lb = new Label("Thông báo", lbStyle);
            lb.setPosition(settingBackground.getWidth() / 2 - 140, 285);
            settingBoard.addActor(lb);
            notifyCheckbox = new CheckBox("", checkBoxStytle);
            notifyCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 260);
            notifyCheckbox.setChecked(Config.NOTIFICATION);
            notifyCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.NOTIFICATION = notifyCheckbox.isChecked();
                }
            });
            settingBoard.addActor(notifyCheckbox);
        }
        settingBoard.clearActions();
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }
}
