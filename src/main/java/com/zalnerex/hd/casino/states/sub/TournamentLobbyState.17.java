package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state that owns three popup boards (change password, top rich, top reset). Each is built
 * once on first open, then reused and re-added to frontStage. The boards stay in the stage after
 * closing, so their text and rows carry over to the next opening.
 */
public class TournamentLobbyState extends ManualState {
    private TextureRegion background;
    private Stage frontStage;
    private StretchImage marquee;

    private Table changePassBoard;
    private Button closeChangePassBoard;
    private TextField oldPassField;
    private TextField newPassField;
    private TextField confirmPassField;
    private Button okChangePassButton;

    private Table topRichBoard;
    private Table topResetBoard;
    private Button closeTopRichBoard;
    private Button closeTopResetBoard;
    private ScrollPane topRichScroll;
    private ScrollPane topResetScroll;
    private Table topRichContainer;
    private Table topResetContainer;
    private Label topRichLoadingLabel;
    private Label topResetLoadingLabel;

    private SFSConnector connector;
    private StateLoader loader;

    private BitmapFont font15;
    private BitmapFont font20;
    private BitmapFont font30;
    private Table toast;

    /**
     * Builds the change-password board on first call. Every call resets it to scale 0 and re-adds
     * it. loader, frontStage, parent and marquee must already be set, or the first call or a later
     * close throws.
     */
    private void initChangePassBoard() {
        if (changePassBoard == null) {
            changePassBoard = new Table();
            // Claims every touch that lands on the board, so presses on empty parts of the panel
            // count as handled by the board.
            changePassBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Scale and origin only affect the children when the group draws with a transform.
            // Without this, the scale animations would not shrink the contents.
            changePassBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("board_background"));
            changePassBoard.addActor(background);
            // Centers the panel on the virtual screen, 5 units off center on y. Example: a width
            // of 800 and a background 580 wide give x = 110.
            changePassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            // The origin at the panel's center makes the scale animations grow and shrink about
            // the middle.
            changePassBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Fixed offset on the board_background panel. The top rich board instead derives its
            // close button position from the background width.
            closeChangePassBoard.setPosition(540, 0);
            closeChangePassBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only left presses return true, so touchUp never runs for other buttons.
                    // touchUp then runs on any release of that press, even one outside the button.
                    if (button == Input.Buttons.LEFT) {
                        closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeChangePassBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    changePassBoard.clearActions();
                    // Closing only animates the board to scale 0 and alpha 0; it stays in the
                    // stage. Clearing actions first stops a running open animation from fighting
                    // the close.
                    changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            changePassBoard.addActor(closeChangePassBoard);

            Image imgChangePass = new Image(loader.assignRegion("doi_mat_khau"));
            imgChangePass.setPosition((background.getWidth() - imgChangePass.getWidth()) / 2, 20);
            changePassBoard.addActor(imgChangePass);

            TextureRegion upRegion = loader.assignRegion("edittext");
            TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
            txfStyle.font = FontFactory.getFont20();
            txfStyle.fontColor = Color.WHITE;
            txfStyle.background = new TextureRegionDrawable(upRegion);
            // The style is shared by all three fields, so this 10-unit text inset and the font
            // apply to each of them.
            txfStyle.background.setLeftWidth(10);
            // Only desktop gets a cursor drawable; other platforms leave the style's cursor unset.
            if (Casino.platform == Casino.Platform.Desktop) {
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            }

            oldPassField = new TextField("", txfStyle);
            // Each field is centered on the panel. Rows are one edittext height plus 20 apart:
            // with a 50-unit region, fields sit at 90, 160 and 230, and the OK button at 300.
            oldPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, 90);
            oldPassField.setWidth(upRegion.getRegionWidth());
            oldPassField.setHeight(upRegion.getRegionHeight());
            oldPassField.setMessageText("Mật khẩu cũ");
            oldPassField.setPasswordMode(true);
            oldPassField.setPasswordCharacter('*');
            oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            oldPassField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registers this field with the shared virtual keyboard on every press, so
                    // typing goes to whichever field was touched last.
                    parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
                    return true;
                }
            });

            changePassBoard.addActor(oldPassField);

            newPassField = new TextField("", txfStyle);
            newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, oldPassField.getY() + upRegion.getRegionHeight() + 20);
            newPassField.setWidth(upRegion.getRegionWidth());
            newPassField.setHeight(upRegion.getRegionHeight());
            newPassField.setMessageText("Mật khẩu mới");
            newPassField.setPasswordMode(true);
            newPassField.setPasswordCharacter('*');
            newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            newPassField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
                    return true;
                }
            });

            changePassBoard.addActor(newPassField);

            confirmPassField = new TextField("", txfStyle);
            confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, newPassField.getY() + upRegion.getRegionHeight() + 20);
            confirmPassField.setWidth(upRegion.getRegionWidth());
            confirmPassField.setHeight(upRegion.getRegionHeight());
            confirmPassField.setMessageText("Nhập lại mật khẩu");
            confirmPassField.setPasswordMode(true);
            confirmPassField.setPasswordCharacter('*');
            confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            confirmPassField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
                    return true;
                }
            });

            changePassBoard.addActor(confirmPassField);

            okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okChangePassButton.setPosition(background.getWidth() / 2 - okChangePassButton.getWidth() / 2, confirmPassField.getY() + upRegion.getRegionHeight() + 20);
            okChangePassButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okChangePassButton.setColor(1, 1, 1, 1);
                    String oldPass = oldPassField.getText();
                    String newPass = newPassField.getText();
                    String confPass = confirmPassField.getText();
                    // Checks run in this order, and the first failure shows a toast and returns
                    // with the board still open. A request is sent only when all three fields are
                    // non-empty and the confirmation equals the new password.
                    if (oldPass == null || oldPass.length() <= 0) {
                        toast("Chưa nhập mật khẩu cũ!");
                        return;
                    }

                    if (newPass == null || newPass.length() <= 0) {
                        toast("Chưa nhập mật khẩu mới!");
                        return;
                    }

                    if (confPass == null || confPass.length() <= 0) {
                        toast("Chưa xác nhận mật khẩu mới!");
                        return;
                    }

                    if (!confPass.equals(newPass)) {
                        toast("Xác nhận mật khẩu mới không chính xác!");
                        return;
                    }

                    // The board starts closing before the request is sent. No reply is awaited
                    // here.
                    marquee.setVisible(false);
                    changePassBoard.clearActions();
                    changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    ISFSObject params = new SFSObject();
                    params.putUtfString("old_password", oldPass);
                    params.putUtfString("new_password", newPass);
                    connector.send("lobby.change_pass", params, true);
                }
            });

            changePassBoard.addActor(okChangePassButton);
        }

        // Reopening resets scale to 0 and drops leftover actions. Adding an actor that already has
        // a parent moves it, so this also puts the board on top of the stage's draw order.
        changePassBoard.clearActions();
        changePassBoard.setScale(0);
        frontStage.addActor(changePassBoard);
    }

    /**
     * Builds the top rich board on first call, with the same lazy build and reset-on-open pattern.
     * font20 must be set before the first call, because a label style with no font is rejected.
     */
    private void initTopRichBoard() {
        if (topRichBoard == null) {
            topRichBoard = new Table();
            topRichBoard.setTransform(true);
            topRichBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(loader.assignRegion("bigbg"));
            topRichBoard.addActor(background);
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 10);
            topRichBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Right-aligns the close button, 5 units past the background's right edge.
            closeTopRichBoard.setPosition(background.getWidth() - closeTopRichBoard.getWidth() + 5, 0);
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    topRichBoard.clearActions();
                    topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            topRichBoard.addActor(closeTopRichBoard);

            Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // Insets the inner panel 30 units from the background's right edge and from its far y
            // edge.
            backgroundContent.setPosition(background.getWidth() - backgroundContent.getWidth() - 30, background.getHeight() - backgroundContent.getHeight() - 30);
            topRichBoard.addActor(backgroundContent);

            Image titleTopRichContent = new Image(loader.assignRegion("toptab"));
            titleTopRichContent.setPosition(background.getWidth() / 2 - titleTopRichContent.getWidth() / 2 - 3, 83);
            topRichBoard.addActor(titleTopRichContent);

            Image title = new Image(loader.assignRegion("top_money"));
            title.setPosition((background.getWidth() - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

            Image titleContentLabelTop = new Image(loader.assignRegion("toplabel"));
            Image titleContentLabelName = new Image(loader.assignRegion("ten_dai_gia"));
            Image titleContentLabelCoin = new Image(loader.assignRegion("so_xu"));
            // Column headers sit 20, 150 and 500 units from the tab's left edge. Each is centered
            // vertically on the tab: tab y + tab height / 2 - label height / 2.
            titleContentLabelTop.setPosition(titleTopRichContent.getX() + 20,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelTop.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelTop);
            titleContentLabelName.setPosition(titleTopRichContent.getX() + 150,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelName.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelName);
            titleContentLabelCoin.setPosition(titleTopRichContent.getX() + 500,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelCoin.getHeight() / 2);
            topRichBoard.addActor(titleContentLabelCoin);

            topRichContainer = new Table();
            // 4 = bottom alignment
            topRichContainer.align(4);
            topRichScroll = new ScrollPane(topRichContainer);
            // Vertical scrolling only. Rows wider than the pane are not scrolled sideways.
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The list is 10 units wider than the tab on each side, starts 1 unit past the tab's
            // far edge, and is 270 units tall.
            topRichScroll.setBounds(titleTopRichContent.getX() - 10, titleTopRichContent.getY() + titleTopRichContent.getHeight() + 1, titleTopRichContent.getWidth() + 20, 270);
            topRichBoard.addActor(topRichScroll);

            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centered using the label's width for its initial text. Changing the text later does
            // not re-center it.
            topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth()) / 2, 200);
            topRichBoard.addActor(topRichLoadingLabel);
        }

        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Builds the top reset board on first call, with the same reset-on-open pattern. font15 and
     * font30 must be set before the first call.
     */
    private void initTopResetBoard() {
        if (topResetBoard == null) {
            topResetBoard = new Table();
            topResetBoard.setTransform(true);
            topResetBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(background);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(540, 0);
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            topResetBoard.addActor(closeTopResetBoard);

            // Half alpha makes the title render translucent over the panel.
            Label title = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            title.setPosition((background.getWidth() - title.getWidth()) / 2, 25);
            topResetBoard.addActor(title);

            topResetContainer = new Table();
            // 4 = bottom alignment
            topResetContainer.align(4);
            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // Fixed bounds sized for the board_background panel, with the same 270 height as the
            // top rich list.
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topResetLoadingLabel.setPosition((background.getWidth() - topResetLoadingLabel.getWidth()) / 2, 180);
            topResetBoard.addActor(topResetLoadingLabel);
        }

        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }
}
