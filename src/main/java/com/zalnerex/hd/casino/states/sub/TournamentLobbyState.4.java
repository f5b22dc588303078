package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState {

    Button closeNotifyGame;
    ButtonGroup<TextButton> buttonTabNotify;
    Table notifyButtonContainer;
    Table notifyBoard;
    TextButton notifyLink;
    Label notifyContent;
    private BitmapFont font20;
    private Button okRegisterNameGameButton;
    private TextureRegion background;
    private StretchImage alertMarquee;
    private StateLoader loader;
    private Table toast;
    private Table registerNameGameBoard;
    private Label label;
    private StretchImage marquee;
    private SFSConnector connector;
    private Stage frontStage;
    private TextField nameGameTextField;


    /**
     * Builds the display-name dialog once and reuses it on later calls. Each call collapses it to
     * scale 0 and puts it back on frontStage; nothing here grows it again.
     */
    private void initRegisterNameGameBoard() {
        if (registerNameGameBoard == null) {
            registerNameGameBoard = new Table();
            registerNameGameBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claims every touch-down that reaches the board, so presses on the dialog
                    // body count as handled here.
                    return true;
                }
            });
            // Without transform the group ignores its scale when drawing children, so the scale-in
            // and scale-out actions would have no visible effect.
            registerNameGameBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("dialog"));
            registerNameGameBoard.addActor(background);
            registerNameGameBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2
            );
            // Centre origin makes the scale animation grow and shrink around the dialog's middle,
            // not its bottom-left corner.
            registerNameGameBoard.setOrigin(
                    background.getWidth() / 2, background.getHeight() / 2);
            String message = "Bạn vui lòng nhập tên hiển thị mong muốn (tối thiểu 4 ký tự và tối đa 20 ký tự):";
            // Wraps the prompt to the dialog width less 30 px of margin before measuring the
            // label, so the centring below uses the wrapped width.
            message = Utils.alignString(message, background.getWidth() - 30, font20);
            Label label = new Label(message,
                    new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition(
                    (background.getWidth() - label.getWidth()) / 2,
                    40
            );
            registerNameGameBoard.addActor(label);
            Image phonenumber = new Image(loader.assignRegion("phone_number"));
            phonenumber.setPosition(38, 140);
            registerNameGameBoard.addActor(phonenumber);
            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont20();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont20();
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            nameGameTextField = new TextField("", txtFieldStyle);
            nameGameTextField.setMessageText("Tên hiển thị");
            nameGameTextField.setBounds(45, 145, 283, 30);
            nameGameTextField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            nameGameTextField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Binds this field to the shared virtual keyboard on every touch, since the
                    // keyboard may have been serving another field.
                    parent.getVirtualKeyboard().registerTextField(nameGameTextField, 0, 0);
                    return true;
                }
            });
            registerNameGameBoard.addActor(nameGameTextField);
            okRegisterNameGameButton = new Button(
                    new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okRegisterNameGameButton.setPosition(
                    background.getWidth() / 2 - okRegisterNameGameButton.getWidth() / 2,
                    185
            );
            okRegisterNameGameButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button starts a press and tints the button. Other buttons
                    // return false, so their release never reaches touchUp.
                    if (button == Input.Buttons.LEFT) {
                        okRegisterNameGameButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okRegisterNameGameButton.setColor(1f, 1f, 1f, 1f);
                    String phone = nameGameTextField.getText();
                    // Accepts 4 to 20 characters. Shorter or null text shows the minimum-length
                    // toast, and longer text shows the maximum-length toast without sending.
                    if (phone != null && phone.length() >= 4) {
                        if (phone.length() > 20) {
                            toast("Tên hiển thị chỉ được chứa tối đa 20 ký tự!");
                            return;
                        }
                        marquee.setVisible(false);
                        // Stops any running show or hide animation so the two do not fight over
                        // scale and alpha.
                        registerNameGameBoard.clearActions();
                        // The dialog shrinks to scale 0 over 0.4 s and fades over 0.6 s, but it
                        // stays on the stage.
                        registerNameGameBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                        ISFSObject params = new SFSObject();
                        params.putUtfString("new_nick",
                                nameGameTextField.getText().trim());
                        connector.send("lobby.change_nick", params, true);
                    } else {
                        toast("Tên hiển thị phải chứa tối thiểu 4 ký tự!");
                    }
                }
            });
            registerNameGameBoard.addActor(okRegisterNameGameButton);

        }
        // Every call restarts the dialog collapsed. Re-adding it to frontStage detaches it from
        // its old parent first, which puts it on top of the other actors.
        registerNameGameBoard.setScale(0);
        frontStage.addActor(registerNameGameBoard);
    }


    private void showPopUpMiniGame() {
    }

    private void showNotifyGame() {
        // The marquee is shown only while the alert marquee is hidden, so the two never appear
        // together from this path.
        if (!alertMarquee.isVisible()) {
            marquee.setVisible(true);
        }
        notifyBoard.setVisible(true);
        notifyBoard.clearActions();
        // Reverses the close animation: scales to 1 over 0.4 s and fades in over 0.6 s.
        notifyBoard.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
                Actions.alpha(1f, 0.6f, Interpolation.fade)));
    }

    /**
     * Builds the notification board once. Each call empties the tab list, stops animations and
     * leaves the board hidden at scale 0 until showNotifyGame runs.
     */
    private void initNotifyGame() {
        if (notifyBoard == null) {
            notifyBoard = new Table();
            notifyBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            notifyBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            notifyBoard.background(background.getDrawable());
            notifyBoard.addActor(background);
            notifyBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5
            );
            notifyBoard.setOrigin(
                    background.getWidth() / 2, background.getHeight() / 2);
            closeNotifyGame = new Button(
                    new TextureRegionDrawable(loader.assignRegion("x_button_up")), null);
            closeNotifyGame.setPosition(
                    background.getWidth() - closeNotifyGame.getWidth() + 5, 0);
            closeNotifyGame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeNotifyGame.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeNotifyGame.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    notifyBoard.clearActions();
                    notifyBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            notifyBoard.addActor(closeNotifyGame);
            Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // x that splits the inner panel. The tab column spans 35 to 279 (279 - 244 = 35), and
            // the content column starts at 289.
            float positionDivide = 279;
            backgroundContent.setPosition(
                    (background.getWidth() - backgroundContent.getWidth()) / 2,
                    background.getHeight() - backgroundContent.getHeight() - 30
            );
            notifyBoard.addActor(backgroundContent);
            notifyButtonContainer = new Table();
            notifyButtonContainer.align(Align.bottom);
            ScrollPane notifyButtonScrollPane = new ScrollPane(notifyButtonContainer);
            notifyButtonScrollPane.setBounds(positionDivide - 244,
                    backgroundContent.getY() + 15, 244, backgroundContent.getHeight() - 30);
            // Tabs scroll vertically only.
            notifyButtonScrollPane.setScrollingDisabled(true, false);
            notifyBoard.addActor(notifyButtonScrollPane);

            Image imgTitleNotify = new Image(loader.assignRegion("notification"));
            imgTitleNotify.setPosition(background.getWidth() / 2 - imgTitleNotify.getWidth() / 2, 30);
            notifyBoard.addActor(imgTitleNotify);

            Label.LabelStyle styleContent = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            notifyContent = new Label("", styleContent);
            // Same width as the content scroll pane, so wrapped text never needs horizontal
            // scrolling.
            notifyContent.setWidth(backgroundContent.getWidth() - positionDivide - 20);
            notifyContent.setAlignment(Align.topLeft);
            notifyContent.setWrap(true);

            ScrollPane notifyContentScrollPane = new ScrollPane(notifyContent);
            notifyContentScrollPane.setBounds(positionDivide + 10, backgroundContent.getY() + 20,
                    backgroundContent.getWidth() - positionDivide - 20, backgroundContent.getHeight() - 30);

            notifyLink = new TextButton("", new TextButton.TextButtonStyle(null, null, null, FontFactory.getFont20()));
            notifyLink.getLabel().getStyle().fontColor = Color.ORANGE;
            notifyLink.setWidth(backgroundContent.getWidth() - positionDivide - 20);
            notifyLink.getLabel().setAlignment(Align.center);
            notifyLink.getLabel().setWrap(true);
            // Centres the link inside the right column: positionDivide + (innerWidth -
            // positionDivide) / 2, minus half the link width.
            notifyLink.setPosition((backgroundContent.getWidth() - positionDivide) / 2 + positionDivide - notifyLink.getWidth() / 2, backgroundContent.getHeight() + 30);
            notifyLink.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // An empty link text means no URL, so nothing is opened.
                    if (notifyLink != null && !notifyLink.getText().toString().equals("")) {
                        Gdx.net.openURI(notifyLink.getText().toString());
                    }
                }
            });

            notifyBoard.addActor(notifyContentScrollPane);
            notifyBoard.addActor(notifyLink);
            buttonTabNotify = new ButtonGroup<>();
        }
        // Clearing the tab buttons on each call lets the caller refill them from scratch without
        // duplicates.
        notifyButtonContainer.clear();
        notifyBoard.clearActions();
        notifyBoard.setScale(0);
        notifyBoard.setVisible(false);
        frontStage.addActor(notifyBoard);
    }


}
