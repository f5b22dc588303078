package com.zalnerex.hd.casino.states;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for casino screens that adds a shared invite board and mail board to frontStage.
 * stateLoader and frontStage must be set before either board is built, and marquee must be set
 * before a close button is released.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {

    public enum State {
        Loading,
        Running
    }

    private Table inviteBoard, inviteContainer;
    private Button closeInviteButton;
    private Label inviteLabel;

    private Table mailBoard;
    private Label emptyMailLabel;
    private Label mailLoadingLabel;

    private Table mailContent, mailContentContainer;
    private ScrollPane contentMailScroll, privateMailScroll, publicMailScroll;
    private Label contentMailLabel;
    private Button closeMailButton, closeMailBt;

    private TextButton privateMailTab, publicMailTab;
    private List<Button> publicMails, privateMails;

    private Table privateMailContainer, publicMailContainer;

    private List<String> privateContentMails, publicContentMails;
    protected Stage frontStage;

    private BitmapFont font20;
    private StretchImage marquee;
    private StateLoader stateLoader;

    /**
     * Builds the invite board only on the first call. Every call then hides it at scale 0 and
     * re-adds it to frontStage. Re-adding removes it from its current parent first, so it ends up
     * drawn above the other front actors.
     */
    private void initInviteBoard() {
        if (inviteBoard == null) {
            inviteBoard = new Table();
            // Transform must be on, or the scale actions and origin below have no visual effect on
            // a Table.
            inviteBoard.setTransform(true);
            // Consuming every touch-down keeps presses on the board from reaching actors behind
            // it.
            inviteBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(stateLoader.assignRegion("exchange_board"));
            inviteBoard.addActor(background);

            inviteBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            // Centering the origin makes the scale-in and scale-out grow and shrink around the
            // board's middle.
            inviteBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeInviteButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            // The +10 and -5 offsets let the close button overhang the board's lower-right corner.
            closeInviteButton.setPosition(background.getWidth() - closeInviteButton.getWidth() + 10, -5);
            closeInviteButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button starts a press. touchUp is only delivered for a press
                    // whose touchDown returned true.
                    if (button == Input.Buttons.LEFT) {
                        closeInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeInviteButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);

                    // Clearing first stops any scale or fade still running, so it cannot fight the
                    // close animation.
                    inviteBoard.clearActions();
                    // The fade lasts 0.6s and the shrink 0.4s, so the board is already at scale 0
                    // before it is fully transparent.
                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            inviteBoard.addActor(closeInviteButton);

            Image imgInvite = new Image(stateLoader.assignRegion("invite_play"));
            imgInvite.setPosition((background.getWidth() - imgInvite.getWidth()) / 2, 20);
            inviteBoard.addActor(imgInvite);

            inviteLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            inviteLabel.setPosition((background.getWidth() - inviteLabel.getWidth()) / 2, 100);
            inviteBoard.addActor(inviteLabel);

            inviteContainer = new Table();
            // In libGDX, 1 << 2 equals Align.bottom.
            inviteContainer.align(1 << 2);

            ScrollPane scrollPane = new ScrollPane(inviteContainer);
            scrollPane.setBounds(15, 65, 545, 260);
            // Horizontal scrolling is disabled and vertical scrolling stays enabled.
            scrollPane.setScrollingDisabled(true, false);

            inviteBoard.addActor(scrollPane);
        }

        // Starting at scale 0 keeps the board hidden until something scales it up.
        inviteBoard.clearActions();
        inviteBoard.setScale(0);
        frontStage.addActor(inviteBoard);
    }

    /**
     * Builds the mail board once. Like the invite board, it is hidden at scale 0 and brought to
     * the top of frontStage on every call.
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

            Image mailBackground = new Image(stateLoader.assignRegion("board_background"));
            mailBoard.addActor(mailBackground);

            mailBoard.setPosition((Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2, ((Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2) + 5);
            mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

            closeMailBt = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeMailBt.setPosition(mailBackground.getWidth() - closeMailBt.getWidth() + 10, -5);
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);

                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    // A scale above 0 means the message detail panel is open or still animating.
                    // Closing it also re-shows the list scroll of the checked tab, so the lists
                    // are in place the next time the board opens.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }

                }
            });
            mailBoard.addActor(closeMailBt);

            // The empty and loading labels share one half-transparent style and are both hidden
            // until needed.
            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
            emptyMailLabel = new Label("Không có thư", labelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            privateMailTab = new TextButton("", txtBtStyle);

            Image imgPrivateMailTab = new Image(stateLoader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            imgPrivateMailTab.setPosition((privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2, (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);

                    // The empty label follows the content list for the tab, not the button list.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Switching tabs closes any open message detail, so it never sits over the
                    // other tab's list.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;
            publicMailTab = new TextButton("", txtBtStyle1);

            Image imgPublicMailTab = new Image(stateLoader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition((publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2, (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2);
            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);

                    if (publicContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab starts checked and the private list starts hidden, so the board first
            // shows public mail.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // Groups the two tabs so only one of them is checked at a time
            new ButtonGroup<>(privateMailTab, publicMailTab);

            // mailContent is the message detail panel. It starts at scale 0, so it is closed.
            mailContent = new Table();
            mailContent.setTransform(true);

            Image mailContentBackground = new Image(stateLoader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);

            // It is centred horizontally on the board and sits 70 units above the board's bottom
            // edge.
            mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
            mailContent.setScale(0);
            mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

            closeMailButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_messenger")), null);
            closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
            closeMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailButton.setColor(1, 1, 1, 1);

                    mailContent.clearActions();
                    mailContent.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                    // The checked tab's list is shown again once the detail closes.
                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);

            Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            contentMailLabel = new Label("", labelStyle1);

            mailContentContainer = new Table();
            // In libGDX this equals Align.left | Align.bottom.
            mailContentContainer.align(1 << 3 | 1 << 2);
            mailContentContainer.add(contentMailLabel);

            contentMailScroll = new ScrollPane(mailContentContainer);
            // The detail view gets both knobs because, unlike the list scrolls, its scrolling is
            // not disabled in either direction.
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            publicMailContainer.align(1 << 2);

            publicMailScroll = new ScrollPane(publicMailContainer);
            // The list scrolls only vertically, so only a vertical knob is set.
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(1 << 2);

            privateMailScroll = new ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            // Added last so the detail panel is drawn above both mail lists.
            mailBoard.addActor(mailContent);
        }

        // Clearing actions before resetting the scale stops a still-running close animation from
        // overriding the reset.
        mailBoard.clearActions();
        mailBoard.setScale(0);
        frontStage.addActor(mailBoard);
    }
}
