package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import java.util.ArrayList;
import java.util.List;

/**
 * Lobby state that places a settings board and a mail board on frontStage. Each board is built
 * once, reused on later calls, and closed by animating it to scale 0.
 */
public class TournamentLobbyState extends ManualState {
    private StateLoader loader;
    private Stage frontStage;

    private BitmapFont font15;
    private BitmapFont font20;
    private Button closeSettingBt;

    private CheckBox soundCheckbox;
    private CheckBox vibrateCheckbox;
    private CheckBox notifyCheckbox;

    private Button closeMailBt;

    private ScrollPane publicMailScroll;
    private ScrollPane contentMailScroll;

    private Label contentMailLabel;

    private Button closeMailButton;

    private Table publicMailContainer;
    private Table mailContentContainer;

    private Label emptyMailLabel;

    private Label mailLoadingLabel;

    private List<Button> publicMails;
    private List<String> publicContentMails;

    private TextButton privateMailTab;
    private TextButton publicMailTab;

    private Table privateMailContainer;
    private ScrollPane privateMailScroll;
    private List<Button> privateMails;
    private List<String> privateContentMails;

    private Table settingBoard;
    private Table mailBoard;
    private Table mailContent;

    private StretchImage marquee;

    /**
     * Builds the settings board on first use, then on every call resets it to scale 0 and puts it
     * on frontStage. Each switch writes its Config flag as soon as it changes.
     */
    private void initSettingBoard() {
        if (settingBoard == null) {
            settingBoard = new Table();

            // Returning true marks every touch on the board as handled and keeps that pointer's
            // later drag and touchUp events with the board.
            settingBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Without transform a Table ignores its scale when drawing, so the scale animations
            // would have no visible effect.
            settingBoard.setTransform(true);

            Image settingBackground = new Image(loader.assignRegion("setting_background"));
            settingBoard.addActor(settingBackground);

            // Centres the board on the virtual screen and lifts it 5 units. For example, a 600x400
            // background on a 1280x720 screen gives (340, 165).
            settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
            // With the origin at the centre, the scale animation grows and shrinks around the
            // middle of the board.
            settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The button's right edge lands 5 units past the background's right edge. With a 600
            // background and a 60 button, x is 545 and the button ends at 605.
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 5, 0);
            closeSettingBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is taken. Returning false for others means no touchUp
                    // follows. touchUp does not check where the pointer was released, so letting
                    // go anywhere after pressing here closes the board.
                    if (button == Input.Buttons.LEFT) {
                        closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeSettingBt.setColor(Color.WHITE);
                    marquee.setVisible(false);

                    settingBoard.clearActions();
                    // Shrinks to scale 0 over 0.4 s while fading to alpha 0 over 0.6 s. The board
                    // stays on frontStage at scale 0 until the next init call.
                    settingBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );
                }
            });
            settingBoard.addActor(closeSettingBt);

            new Label.LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
            Image imageSetting = new Image(new TextureRegionDrawable(loader.assignRegion("setting")));
            imageSetting.setPosition((settingBackground.getWidth() - imageSetting.getWidth()) / 2, 25);
            settingBoard.addActor(imageSetting);
            Label.LabelStyle labelstyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);

            Label label = new Label("Rung", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 125);
            settingBoard.addActor(label);
            // The first drawable is the unchecked look and the second the checked look. All three
            // switches share this style.
            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")), new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);
            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // The checked state is set before the listener is attached, so this first value does
            // not echo back into Config. Config is read only when the board is first built, so
            // later changes to it are not shown on reopen.
            vibrateCheckbox.setChecked(Config.VIBRATE);
            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.VIBRATE = vibrateCheckbox.isChecked();
                }
            });
            settingBoard.addActor(vibrateCheckbox);

            label = new Label("Âm thanh", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 205);
            settingBoard.addActor(label);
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

            label = new Label("Thông báo", labelstyle);
            label.setPosition(settingBackground.getWidth() / 2 - 140, 285);
            settingBoard.addActor(label);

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

        // Runs on every call, not only on the first build. clearActions drops any close animation
        // still running, and scale 0 leaves the board collapsed. addActor moves an existing board
        // to the top of frontStage's draw order rather than adding it twice.
        settingBoard.clearActions();
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }

    /**
     * Builds the mail board on first use: two tabbed list scrolls plus a mail content panel
     * layered above them. Every call then resets the board to scale 0 and puts it on frontStage.
     */
    private void initMailBoard() {
        if (mailBoard == null) {

            mailBoard = new Table();

            mailBoard.setTransform(true);

            mailBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image mailBackground = new Image(loader.assignRegion("board_background"));

            mailBoard.addActor(mailBackground);

            mailBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5
            );
            mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

            closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Overhangs the background by 10 units on the right and 5 below.
            closeMailBt.setPosition(mailBackground.getWidth() - closeMailBt.getWidth() + 10, -5);
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(Color.WHITE);
                    marquee.setVisible(false);

                    mailBoard.clearActions();
                    mailBoard.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );

                    // mailContent counts as open while its scale is above 0, which includes a
                    // close animation still in progress. Only then is it collapsed and the checked
                    // tab's list shown again.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }
                }
            });
            mailBoard.addActor(closeMailBt);

            Label.LabelStyle mailLabelStyle = new Label.LabelStyle(font20, new Color(1f, 1f, 1f, 0.5f));
            emptyMailLabel = new Label("Không có thư", mailLabelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", mailLabelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            // Unchecked tabs show their text at 30% alpha; the checked tab switches to
            // checkedFontColor.
            txtBtStyle.fontColor = new Color(1f, 1f, 1f, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            privateMailTab = new TextButton("", txtBtStyle);

            Image imgPrivateMailTab = new Image(loader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            // A Button is sized to its preferred size on construction, so the icon can already be
            // centred on it here.
            imgPrivateMailTab.setPosition(
                    (privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2,
                    (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);

                    // Emptiness is judged from privateContentMails, not from the privateMails row
                    // buttons.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Switching tabs also collapses an open mail so the list is not left covered.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1f, 1f, 1f, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;

            publicMailTab = new TextButton("", txtBtStyle1);

            Image imgPublicMailTab = new Image(loader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition(
                    (publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2,
                    (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2);
            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);

                    // Emptiness is judged from publicContentMails, not from the publicMails row
                    // buttons.
                    if (publicContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(
                                parallel(
                                        scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        alpha(0, 0.6f, Interpolation.fade)
                                )
                        );
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab starts checked, which is why only privateMailScroll is hidden below.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // The group keeps only one of the two tabs checked at a time
            new ButtonGroup<>(privateMailTab, publicMailTab);

            mailContent = new Table();
            mailContent.setTransform(true);
            Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);
            mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
            // Mail content starts collapsed. The handlers treat a scale above 0 as open.
            mailContent.setScale(0);
            mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

            closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            // Overhangs the content background by 10 units on the right and 10 below.
            closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
            closeMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailButton.setColor(Color.WHITE);

                    mailContent.clearActions();
                    mailContent.addAction(
                            parallel(
                                    scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    alpha(0, 0.6f, Interpolation.fade)
                            )
                    );

                    // The group keeps exactly one tab checked, so one of these two branches always
                    // shows a list.
                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);


            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            contentMailLabel = new Label("", labelStyle);
            mailContentContainer = new Table();
            mailContentContainer.align(Align.bottomLeft);
            mailContentContainer.add(contentMailLabel);
            contentMailScroll = new ScrollPane(mailContentContainer);
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The content pane scrolls both ways, which is why it also gets a horizontal knob.
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            // ScrollPane stretches the container to at least the scroll area, so a short list sits
            // at its bottom.
            publicMailContainer.align(Align.bottom);
            publicMailScroll = new ScrollPane(publicMailContainer);
            // Mail lists scroll vertically only.
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            // These lists exist only after the first initMailBoard call, and the tab handlers read
            // them.
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(Align.bottom);
            privateMailScroll = new ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            // Added last so the opened mail content draws over both list scrolls.
            mailBoard.addActor(mailContent);
        }

        // Same reset as the setting board: stop leftover actions, collapse to scale 0 and bring
        // the board to the front of frontStage on every call.
        mailBoard.clearActions();
        mailBoard.setScale(0);
        frontStage.addActor(mailBoard);
    }
}
