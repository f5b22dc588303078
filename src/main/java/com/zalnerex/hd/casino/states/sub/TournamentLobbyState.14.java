package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import java.util.List;
import java.util.Vector;

/**
 * Builds and shows the dialog boards (alert, popup, reset, quit) and the
 * back-options panel of the tournament lobby screen.
 */
public class TournamentLobbyState extends ManualState {


    private StateLoader loader;
    private Stage frontStage;
    private BitmapFont font20;
    private SFSConnector connector;
    private Vector<PopupMessage> popupQueues;
    private float dialogWidth, dialogHeight;
    private Table alertBoard, popupBoard, resetBoard, paymentBoard, quitBoard;
    private Label alertLabel, label, popupLabel;
    private Button okButton, popupOkButton, okResetButton, noResetButton, cancelQuitButton, okQuitButton;
    private List<Button> allSmsButton;
    private StretchImage alertMarquee, marquee;
    private Table backOptionsTable;
    private TextButton logoutTextButton, exitTextButton;
    private TextureRegion background;


    /**
     * Builds the alert board on the first call only. Every call then resets it to scale 0 with no
     * pending actions and adds it to the front stage again, so it sits on top of earlier actors
     * until an action scales it up.
     */
    private void initAlertBoard() {
        if (alertBoard == null) {
            // Create background alert board
            alertBoard = new Table();
            // Scale only affects a group's children when transform is on, so the scale animations
            // need this.
            alertBoard.setTransform(true);
            // Runs in the capture phase, before the board's children see an event. Returning true
            // marks every event passing through the board as handled.
            alertBoard.addCaptureListener(new EventListener() {

                @Override
                public boolean handle(Event event) {
                    return true;
                }
            });
            Image backImage = new Image(loader.assignRegion("dialog"));

            // These are kept in fields because the OK button is positioned from them.
            dialogWidth = backImage.getWidth();
            dialogHeight = backImage.getHeight();

            alertBoard.addActor(backImage);
            // Centres the dialog on the virtual screen. For example, a width of 800 and a dialog
            // 400 wide give x = 200.
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2, (Game.VIRTUAL_HEIGHT - dialogHeight) / 2);
            // With the origin at the centre, scaling to and from 0 grows and shrinks the board
            // around its middle.
            alertBoard.setOrigin(dialogWidth / 2, dialogHeight / 2);

            // Create OK alert button
            TextureRegion up = loader.assignRegion("button_ok_up");
            // There is no pressed drawable. The pressed look comes only from tinting, as the other
            // buttons do in their touchDown.
            okButton = new Button(new TextureRegionDrawable(up), null);
            // Example: a 400x300 dialog and a 100x50 button give x = 150 and y = 230, which leaves
            // 20 units between the button and the dialog's top edge.
            okButton.setPosition((dialogWidth - okButton.getWidth()) / 2, dialogHeight - okButton.getHeight() - 20);
            alertBoard.addActor(okButton);

            // Create alert message label
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = FontFactory.getFont22();
            labelStyle.fontColor = Color.WHITE;
            alertLabel = new Label("", labelStyle);
            alertLabel.setAlignment(0);
            alertBoard.addActor(alertLabel);
        }
        alertBoard.clearActions();
        alertBoard.setScale(0f);
        frontStage.addActor(alertBoard);
    }

    /**
     * The board and its queue are created once. Every call clears the queue and leaves the board
     * hidden at scale 0 on top of the front stage.
     */
    private void initPopupBoard() {
        if (popupBoard == null) {
            // Create background popup board
            popupQueues = new Vector<PopupMessage>();
            popupBoard = new Table();
            popupBoard.setTransform(true);
            popupBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    // Claiming the touch-down makes the board receive the rest of that gesture.
                    return true;
                }

            });
            Image backImage = new Image(loader.assignRegion("dialog"));

            popupBoard.addActor(backImage);
            popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            // Create message in popup board
            popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            popupBoard.addActor(popupLabel);

            // Create OK popup button
            popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2,
                    backImage.getHeight() - popupOkButton.getHeight() - 10);
            popupOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Only the primary button (0) is accepted. Other buttons return false, so no
                    // touchUp follows and nothing runs.
                    boolean result = false;
                    if (button == 0) {
                        popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // The close runs here instead of in clicked(). Because touchDown is
                    // overridden, clicked() is never reached. The pointer's position on release is
                    // not checked.
                    popupOkButton.setColor(1, 1, 1, 1);

                    alertMarquee.setVisible(false);
                    popupBoard.clearActions();
                    // hide the popup board once its closing animation is done
                    popupBoard.addAction(sequence(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                            fadeOut(0.6f, Interpolation.fade)), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            popupBoard.setVisible(false);
                        }
                    })));
                }
            });
            popupBoard.addActor(popupOkButton);
        }
        // Messages queued before the board is rebuilt are dropped.
        popupQueues.clear();
        popupBoard.clearActions();
        popupBoard.setScale(0f);
        popupBoard.setVisible(false);
        frontStage.addActor(popupBoard);
    }

    /**
     * Builds the reset prompt once, with its message and yes/no buttons. Every call resets it to
     * scale 0 on top of the front stage.
     */
    private void initAskReset() {
        if (resetBoard == null) {
            resetBoard = new Table();
            resetBoard.setTransform(true);
            // Create back reset board
            Image backBoard = new Image(loader.assignRegion("dialog"));
            resetBoard.addActor(backBoard);
            resetBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
            resetBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);

            // Create reset message
            String message = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?", backBoard.getWidth() - 40, font20);
            Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 40);
            resetBoard.addActor(label);

            // Create yes button
            okResetButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // The yes button sits 40 units in from the right edge and the no button 40 in from the
            // left, both at y = 180.
            okResetButton.setPosition(backBoard.getWidth() - okResetButton.getWidth() - 40, 180);
            okResetButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        okResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    okResetButton.setColor(1, 1, 1, 1);
                    resetBoard.clearActions();
                    // The board only shrinks and fades. It is never set invisible, so it stays on
                    // the stage at scale 0.
                    resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                    // allSmsButton may be null. The tint is cleared only when the list exists.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(Color.WHITE);
                        }
                    }

                    // This requires paymentBoard to be non-null at this point. It scales up with
                    // swingOut, the reverse of the closing animation.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), fadeIn(0.6f, Interpolation.fade)));

                }
            });
            resetBoard.addActor(okResetButton);

            // Create no button
            noResetButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noResetButton.setPosition(40, 180);
            noResetButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        noResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    noResetButton.setColor(1, 1, 1, 1);
                    resetBoard.clearActions();
                    resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                    // Declining also hides the marquee. Accepting leaves it as it is.
                    marquee.setVisible(false);
                }
            });
            resetBoard.addActor(noResetButton);
        }
        resetBoard.clearActions();
        resetBoard.setScale(0f);
        frontStage.addActor(resetBoard);
    }

    /**
     * Builds the quit prompt once. Every call resets it to scale 0 on top of the front stage.
     */
    private void initQuitBoard() {
        if (quitBoard == null) {
            // Create quit background
            quitBoard = new Table();
            quitBoard.setTransform(true);
            quitBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    return true;
                }

            });
            Image backImage = new Image(loader.assignRegion("dialog"));
            quitBoard.addActor(backImage);

            quitBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            quitBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            // Create quit message
            Label quitLabel = new Label("Bạn muốn thoát game?", new Label.LabelStyle(font20, Color.WHITE));
            quitLabel.setPosition((backImage.getWidth() - quitLabel.getWidth()) / 2, 70);
            quitBoard.addActor(quitLabel);

            // Create ok button
            okQuitButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // The yes button has a fixed position, and the cancel button sits at x = 40 on the
            // same row.
            okQuitButton.setPosition(212, 186);
            okQuitButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        okQuitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Exits without any closing animation or colour reset.
                    Gdx.app.exit();
                }
            });
            quitBoard.addActor(okQuitButton);

            // Create cancel button
            cancelQuitButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelQuitButton.setPosition(40, 186);
            cancelQuitButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean result = false;
                    if (button == 0) {
                        cancelQuitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    cancelQuitButton.setColor(1, 1, 1, 1);
                    quitBoard.clearActions();
                    quitBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                    alertMarquee.setVisible(false);
                }
            });
            quitBoard.addActor(cancelQuitButton);
        }
        quitBoard.clearActions();
        quitBoard.setScale(0f);
        frontStage.addActor(quitBoard);
    }

    /**
     * Builds the back-options panel once, with logout, exit and close entries. Every call resets
     * it to scale 0 on top of the front stage.
     */
    private void initBackOptions() {
        if (backOptionsTable == null) {
            // Create options back
            backOptionsTable = new Table();
            backOptionsTable.setTransform(true);
            backOptionsTable.setPosition(15, 60);
            Image background = new Image(loader.assignRegion("back_options"));
            backOptionsTable.addActor(background);

            TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
            textBtStytle.font = FontFactory.getFont22();
            textBtStytle.fontColor = Color.WHITE;
            // Create logout text button
            logoutTextButton = new TextButton("Đăng xuất", textBtStytle);
            // All three entries are 200x65. They are placed by y: logout at 10, exit at 65 and
            // close at 130.
            logoutTextButton.setBounds(0, 10, 200, 65);
            logoutTextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    connector.logout();
                    // The flag is set before the state changes, so it is already true while the
                    // switch to LoginState runs.
                    MiniGame.isFromLoginState = true;
                    parent.changeState("LoginState");

                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                }
            });
            backOptionsTable.addActor(logoutTextButton);

            // Create exit game button
            exitTextButton = new TextButton("Thoát game", textBtStytle);
            exitTextButton.setBounds(0, 65, 200, 65);
            exitTextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Gdx.app.exit only schedules the exit, so the hide animation below is still
                    // queued in this frame.
                    Gdx.app.exit();

                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));
                }
            });
            backOptionsTable.addActor(exitTextButton);

            // Create close button
            TextButton closeOptions = new TextButton("Đóng", textBtStytle);
            closeOptions.setBounds(0, 130, 200, 65);
            closeOptions.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // hide back options table
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), fadeOut(0.6f, Interpolation.fade)));

                }
            });
            backOptionsTable.addActor(closeOptions);
        }
        backOptionsTable.clearActions();
        backOptionsTable.setScale(0f);
        frontStage.addActor(backOptionsTable);
    }


}
