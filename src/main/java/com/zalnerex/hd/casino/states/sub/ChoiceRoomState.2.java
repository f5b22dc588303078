package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

/**
 * Room selection screen. Resource assignment clears the stages, wires the back-key
 * handling that closes open boards, loads fonts and images, and builds the new-mail
 * badge, marquee overlays and avatar refresh.
 */
public class ChoiceRoomState extends ChoiceState {
    private TextureRegion background;
    private TextureRegion[] numbers;

    private BitmapFont font15;
    private BitmapFont font18;
    private BitmapFont font20;
    private BitmapFont font30;
    private BitmapFont numberFont;

    private int keycode;

    private com.zalnerex.hd.ui.Button mailButton;
    private Table newMail;
    private Image newMailImage;
    private Label newMailLabel;
    private Label foreRestartAlertLabel;

    private TextureRegionDrawable avatarDefault;
    private Image avatar;
    private String avatarUrl;
    private ImageDownloader avatarDownloader;
    private List<Present> presents;

    private Table settingBoard;
    private Table infoBoard;
    private Table helpBoard;
    private Table inviteBoard;
    private Table mailBoard;
    private Table paymentBoard;
    private Table changePassBoard;
    private Table topResetBoard;
    private Table topRichBoard;
    private Table exchangeGiftBoard;
    private Table presentConfirmTable;
    private Table popupBoard;

    private Image avatarInfo;

    @Override
    protected void onAssignResources() {
        frontStage.clear();
        backStage.clear();

        // Only a BACK whose keyDown reached this stage triggers the keyUp handling, so a BACK
        // released after a press that happened elsewhere is ignored.
        frontStage.addListener(new InputListener() {
            @Override
            public boolean keyDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                ChoiceRoomState.this.keycode = keycode;

                // Any key code is stored, but only BACK is claimed.
                return keycode == Input.Keys.BACK;
            }

            @Override
            public boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK
                        && ChoiceRoomState.this.keycode == keycode) {
                    // Resetting to -1 means a second keyUp without a fresh keyDown does nothing.
                    ChoiceRoomState.this.keycode = -1;

                    // The chain picks the topmost open layer first (alert, then popup, confirm,
                    // present confirm, then the ordinary boards), and one press closes only one
                    // board. A board counts as open while its scaleX is above 0. That includes the
                    // 0.4 s closing animation, so a repeat press during it restarts the close on
                    // the same board.
                    if (alertBoard.getScaleX() > 0) {
                        // an open alert swallows the back key
                    }
                    else if (popupBoard.getScaleX() > 0) {
                        // Popup and confirm sit above alertMarquee, so they hide that overlay. The
                        // ordinary boards below hide marquee instead, and the present confirm
                        // hides neither.
                        alertMarquee.setVisible(false);
                        // Clearing first stops a running open animation from fighting the close.
                        // The fade runs 0.6 s, longer than the 0.4 s scale.
                        popupBoard.clearActions();
                        popupBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (confirmTable.getScaleX() > 0) {
                        alertMarquee.setVisible(false);
                        confirmTable.clearActions();
                        confirmTable.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (presentConfirmTable.getScaleX() > 0) {
                        presentConfirmTable.clearActions();
                        presentConfirmTable.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (exchangeGiftBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (infoBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        infoBoard.clearActions();
                        infoBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (topRichBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        topRichBoard.clearActions();
                        topRichBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (topResetBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        topResetBoard.clearActions();
                        topResetBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (changePassBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        changePassBoard.clearActions();
                        changePassBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (paymentBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (mailBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        mailBoard.clearActions();
                        mailBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (settingBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        settingBoard.clearActions();
                        settingBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (helpBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        helpBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else if (inviteBoard.getScaleX() > 0) {
                        marquee.setVisible(false);
                        inviteBoard.clearActions();
                        inviteBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                    else {
                        // Reached only when no alert or board is open.
                        onBackPressed();
                    }

                    return true;
                }
                return false;
            }
        });

        // Each field holds the font from the getter on its line, not the size in its name; font15
        // holds the 18 font.
        font15 = FontFactory.getFont18();
        font18 = FontFactory.getFont20();
        font20 = FontFactory.getFont22();
        font30 = FontFactory.getFont30();
        numberFont = FontFactory.getNumberFont();

        // The background is loaded once and kept across reassignments; the digit regions are
        // reloaded every time.
        if (background == null) {
            background = loader.assignRegion("background");
        }
        // Slot i holds "room_i_number", so a single digit 0-9 indexes it directly.
        numbers = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            numbers[i] = loader.assignRegion("room_" + i + "_number");
        }

        initRoomBoard();
        initFunctionButtons();

        // This reads mailButton's bounds, so mailButton must already be set and placed before this
        // point.
        if (newMail == null) {
            newMail = new Table();
            // Transform is needed so the origin set below applies to the badge's children.
            newMail.setTransform(true);
            newMail.setPosition(
                    mailButton.getX() + mailButton.getWidth() / 2 + 5,
                    mailButton.getY() - mailButton.getHeight() / 2 + 10);

            newMailImage = new Image(loader.assignRegion("numbermail"));
            newMail.addActor(newMailImage);
            newMail.setOrigin(
                    newMailImage.getWidth() / 2,
                    newMailImage.getHeight() / 2);

            newMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE));
            newMail.addActor(newMailLabel);
        }
        // The badge shows only for a positive count. At zero the old text stays in the label but
        // is hidden.
        newMail.setVisible(false);
        if (Config.new_mails > 0) {
            newMailLabel.setText(Config.new_mails + "");
            newMailLabel.pack();
            // This centres the count on the image; with a 40-wide image and a 12-wide label, x =
            // (40 - 12) / 2 = 14.
            newMailLabel.setPosition(
                    (newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
                    (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
            newMail.setVisible(true);
        }

        // The stages were cleared above, so every kept actor is added again on each assignment.
        frontStage.addActor(newMail);

        // This is a full-screen blocker that swallows touches. It is added before the boards built
        // after it, so those boards draw above it and everything beneath stays untouchable.
        if (marquee == null) {
            marquee = new StretchImage(loader.assignPatch("marquee"));
            marquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            marquee.setWidth(Game.VIRTUAL_WIDTH);
            marquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        marquee.setVisible(false);
        frontStage.addActor(marquee);

        initInviteBoard();
        initRoomPassBoard();
        initSettingBoard();
        initMailBoard();
        initPaymentBoard();
        initSms();
        initHelpBoard();
        initCommerceHistoryBoard();
        initUserInfoBoard();
        initTopResetBoard();
        initTopRichBoard();
        initChangePassBoard();
        initFriendsBoard();
        initToast();

        // The label text is yellow at 70 % alpha.
        if (foreRestartAlertLabel == null) {
            foreRestartAlertLabel = new Label(
                    "", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
        }
        foreRestartAlertLabel.setVisible(false);
        frontStage.addActor(foreRestartAlertLabel);

        // Added after the ordinary boards, so it covers them as well. The confirm, payment-ask,
        // gift, popup and alert boards built after it draw on top.
        if (alertMarquee == null) {
            alertMarquee = new StretchImage(loader.assignPatch("marquee"));
            alertMarquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
            alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        alertMarquee.setVisible(false);
        frontStage.addActor(alertMarquee);

        initConfirmBoard();
        initAskPaymentBoard();

        // A fresh list is created on each assignment, before the gift and present-confirm boards
        // are built.
        presents = new ArrayList<Present>();
        initExchangeGiftBoard();
        initPresentConfirmBoard();

        initPopupBoard();
        initAlertBoard();

        // Avatars are downloaded again only when the URL has changed. Until a download completes,
        // both images show the default drawable.
        if (!avatarUrl.equals(Info.URL_AVATAR)) {
            avatarUrl = new String(Info.URL_AVATAR);

            avatar.setDrawable(avatarDefault);
            avatarInfo.setDrawable(avatarDefault);
            avatarDownloader.download(Info.URL_AVATAR, avatar);
            avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
        }
    }

}
