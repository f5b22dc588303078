package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputType;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

/**
 * State whose widgets are created lazily and kept across calls, so the init methods can run
 * repeatedly without rebuilding them.
 */
public class ChoiceRoomState extends ChoiceState {

    /**
     * bitmap font for popupBoard
     */
    private BitmapFont font20;

    private Button quicklyPlayButton;

    private com.zalnerex.hd.ui.Button helpButton;
    private com.zalnerex.hd.ui.Button mailButton;
    private com.zalnerex.hd.ui.Button exitButton;
    private Image bottomBar;

    // toolbar
    private Button exchangeGiftButton;
    private Button coinButton;
    private Button settingButton;
    private Button userInfoButton;

    private Label usernameLabel;
    private Label moneyLabel;

    private Button fanpageButton;

    private Image backAvatar;
    TextureRegion avatarBackgroundBound;
    private Image avatar, vipImage, iconMoneyLabel;
    private Image adImage;
    private Label gameNameLabel;

    private Table popupBoard;
    private Label popupLabel;
    private Button popupOkButton;

    private TextureRegionDrawable avatarDefault;

    private ImageDownloader avatarDownloader;

    private Table mailBoard;
    private Label mailLoadingLabel;
    private Table privateMailContainer;
    private Table publicMailContainer;
    private Table newMail;
    private ScrollPane privateMailScroll;
    private ScrollPane publicMailScroll;

    private Table exchangeGiftBoard;

    private Table settingBoard;

    private Table helpBoard;
    
    private Table paymentBoard;
    /**
     * May be null. When set, its buttons are reset to opaque white each time the payment board is
     * opened.
     */
    private List<Button> allSmsButton;

    /**
     * Builds the lobby widgets on first call and reuses them afterwards. Positions that depend on
     * other widgets require those widgets to be created earlier in this method. Every call re-adds
     * the widgets to their stages and refreshes their text, visibility and input registration from
     * the current Info and Config values.
     */
    private void initFunctionButtons() {

        if (helpButton == null) {
            TextureRegion helpGameRegion = loader.assignRegion("help_button_up");
            helpButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH - Math.abs(helpGameRegion.getRegionWidth()) - 10, 15);
            helpButton.setBackground(helpGameRegion);
            helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    // The general marquee is only turned on here while the alert marquee is
                    // hidden.
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // Clearing actions first stops a running show or hide animation from competing
                    // with this one. The board scales to full size over 0.4 s with an overshoot
                    // while fading in over 0.6 s.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }

        // The button is created once and reused, but its pressed state is reset and it is
        // registered for motion input on every call.
        helpButton.setPressed(false);
        register(helpButton, InputType.MOTION);

        // init the exit button
        if (exitButton == null) {
            TextureRegion exitRegion = loader.assignRegion("exit_button_up");
            exitButton = new com.zalnerex.hd.ui.Button(15, 15);
            exitButton.setBackground(exitRegion);

            exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    ChoiceRoomState.this.onBackPressed();
                }
            });
        }

        exitButton.setPressed(false);
        register(exitButton, InputType.MOTION);

        // init the quicklyPlayButton
        if (quicklyPlayButton == null) {
            final TextureRegion region = loader.assignRegion("quik_play_game");
            Button.ButtonStyle quickButtonStyle = new Button.ButtonStyle();
            quickButtonStyle.up = new TextureRegionDrawable(region);
            quickButtonStyle.down = new TextureRegionDrawable(region);
            quicklyPlayButton = new Button(quickButtonStyle);
            quicklyPlayButton.setPosition(665, 78);
            quicklyPlayButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        // Drawn at half opacity while held and restored to full opacity on
                        // release.
                        quicklyPlayButton.getColor().a = 0.5f;
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    quicklyPlayButton.getColor().a = 1.0f;
                    ISFSObject obj = new SFSObject();
                    obj.putInt("game_id", Info.GameID);
                    connector.send("lobby.quick_play", obj, true);
                }
            });
        }

        // Adding an actor that already has a parent moves it, so repeated calls do not place the
        // same widget twice.
        frontStage.addActor(quicklyPlayButton);

        // init mailButton
        if (mailButton == null) {
            TextureRegion mailIconRegion = loader.assignRegion("mail_button_up");
            mailButton = new com.zalnerex.hd.ui.Button(
                    15 + exitButton.getWidth() + 10, 15);
            mailButton.setBackground(mailIconRegion);

            mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));

                    // The lists are emptied and hidden behind the loading label before the
                    // requests go out. Replies then fill an empty board instead of adding to the
                    // previous contents.
                    newMail.setVisible(false);
                    privateMailContainer.clear();
                    publicMailContainer.clear();
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(false);
                    mailLoadingLabel.setVisible(true);

                    // Two separate requests go out: admin messages take no parameters, while user
                    // messages are keyed by the current user name.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject data = new SFSObject();
                    data.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", data, true);
                }
            });
        }

        mailButton.setPressed(false);
        register(mailButton, InputType.MOTION);

        if (bottomBar == null) {
            bottomBar = new Image(new TextureRegionDrawable(loader.assignRegion("bottom_bar")));
            // Centred horizontally and aligned with the top of the virtual screen, since y grows
            // upward. It goes on backStage, while the buttons positioned against it go on
            // frontStage.
            bottomBar.setPosition((Game.VIRTUAL_WIDTH - bottomBar.getWidth())/2,
                    Game.VIRTUAL_HEIGHT - bottomBar.getHeight());
        }
        backStage.addActor(bottomBar);

        if (exchangeGiftButton == null) {

            Button.ButtonStyle styleExhangeGiftButton = new Button.ButtonStyle();

            styleExhangeGiftButton.up = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            styleExhangeGiftButton.down = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            exchangeGiftButton = new Button(styleExhangeGiftButton);
            // The button's centre sits 477 + 129 = 606 px from the bar's left edge. Its bottom is
            // its own height minus 15 above the bar's bottom.
            exchangeGiftButton.setPosition(bottomBar.getX() + 477 + 129 - exchangeGiftButton.getWidth() / 2, bottomBar.getY() + exchangeGiftButton.getHeight() - 15);
            exchangeGiftButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touches are refused unless payment is both enabled and permitted. In that
                    // case touchUp never opens the board or requests gift info.
                    if (button == Buttons.LEFT) {
                        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    exchangeGiftBoard.clearActions();
                    exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                /* send cmd to get gift */
                    connector.send("lobby.get_gift_info", new SFSObject(), true);

                }
            });
        }
        frontStage.addActor(exchangeGiftButton);

        /* Show this button if admin permission accept */
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
            exchangeGiftButton.setVisible(true);
        } else {
            exchangeGiftButton.setVisible(false);
        }

        if (settingButton == null) {

            Button.ButtonStyle settingStyleButton = new Button.ButtonStyle();
            settingStyleButton.up = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingStyleButton.down = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingButton = new Button(settingStyleButton);
            // The button's centre sits 735 + 34 = 769 px from the bar's left edge. Its bottom is
            // one button height above the bar's bottom.
            settingButton.setPosition(bottomBar.getX() + 735 + 34 - settingButton.getWidth() / 2, bottomBar.getY() + settingButton.getHeight());
            settingButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    settingBoard.clearActions();
                    settingBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }
        frontStage.addActor(settingButton);

        if (coinButton == null) {
            Button.ButtonStyle styleCoinButton = new Button.ButtonStyle();
            styleCoinButton.up = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            styleCoinButton.down = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            coinButton = new Button(styleCoinButton);
            // The button's centre sits 274 + 101 = 375 px from the bar's left edge, raised the
            // same way as the gift button.
            coinButton.setPosition(bottomBar.getX() + 274 + 101 - coinButton.getWidth() / 2, bottomBar.getY()
                    + coinButton.getHeight() - 15);
            coinButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                        }
                        return true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // allSmsButton may still be null here. When it is set, every entry is reset to
                    // opaque white before the payment board appears.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1, 1, 1, 1);
                        }
                    }
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
                }
            });
        }
        frontStage.addActor(coinButton);

        /* Show this button if admin permission accept */
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
            coinButton.setVisible(true);
        } else {
            coinButton.setVisible(false);
        }

        if (usernameLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol);
            usernameLabel = new Label("", style);
            usernameLabel.setBounds(100, 415, 120, 35);
            usernameLabel.setAlignment(Align.left);
        }
        // The name is fitted using the same 120 px width as the label's bounds set above.
        usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120f));
        frontStage.addActor(usernameLabel);

        if (moneyLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
            moneyLabel = new Label("", style);
        }
        // Bounds and text are applied on every call, not only when the label is first created.
        moneyLabel.setBounds(100, 440, 120, 35);
        // Formatted with the default locale's grouping; for example, 1234567 becomes "1,234,567"
        // in an English locale.
        moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+"");
        frontStage.addActor(moneyLabel);

        if (iconMoneyLabel == null) {
            iconMoneyLabel = new Image(new TextureRegionDrawable(loader.assignRegion("icon_coin")));
            // 457 is the vertical centre of moneyLabel (440 + 35 / 2 = 457.5), and x 220 is that
            // label's right edge (100 + 120). This puts the coin just after the amount.
            iconMoneyLabel.setPosition(220, 457 - iconMoneyLabel.getHeight()/2);
        }
        frontStage.addActor(iconMoneyLabel);

        if (fanpageButton == null) {
            fanpageButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        fanpageButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    fanpageButton.setColor(1f, 1f, 1f, 1f);
                    // The link opens only when a value longer than five characters is configured.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            fanpageButton.setPosition(680, 15);
        }
        frontStage.addActor(fanpageButton);

        if (avatarDefault == null) {
            avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
        }

        // init the image avatar
        if (avatar == null) {
            avatar = new Image(loader.assignRegion("avatar_default"));
            avatar.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    ISFSObject data = new SFSObject();
                    // Statistics are requested only when Info.ID is set, and it is sent under the
                    // key "user_name".
                    if (Info.ID != null) {
                        data.putUtfString("user_name", Info.ID);
                        connector.send("lobby.get_user_statistic", data, true);
                    }
                }
            });

            avatar.setPosition(12, 400);
            // The picture is downloaded only when the avatar is first created, so later calls keep
            // the earlier image.
            avatarDownloader.download(Info.URL_AVATAR, avatar);
        }
        backAvatar = new Image(loader.assignRegion("avatar_background"));
        backAvatar.setPosition(12, 400);
        avatarBackgroundBound = loader.assignRegion("avatar_background_bound");

        // init vip image
        if (vipImage == null) {
            vipImage = new Image(loader.assignRegion("vip"));
            // This depends on avatar having been created first. It places the badge over the
            // avatar's lower-right corner, 5 px past its right edge and 10 px below its bottom.
            vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5, avatar.getY() - 10);
        }
        vipImage.setVisible(Info.VIP);
        frontStage.addActor(vipImage);

        if (userInfoButton == null) {
            userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
            userInfoButton.setPosition(0, 387);
            userInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    userInfoButton.setColor(1, 1, 1, 1);
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    String userName = Info.ID;
                    if (userName != null) {
                        ISFSObject data = new SFSObject();
                        data.putUtfString("user_name", userName);
                        connector.send("lobby.get_user_statistic", data, true);
                    }
                }
            });
        }
        frontStage.addActor(userInfoButton);

        if (adImage == null) {
            adImage = new Image(loader.assignRegion("top_notification"));
            adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth())/2, 20);
        }
        frontStage.addActor(adImage);

        if (gameNameLabel == null) {
            gameNameLabel = new Label("", new Label.LabelStyle(FontFactory.getIciel22p0(), Color.ORANGE));
        }

        if (Info.GameID == 3) {
            gameNameLabel.setText("Ba Cây");
        } else if (Info.GameID == 9) {
            gameNameLabel.setText("Chắn");
        } else if (Info.GameID == 6) {
            gameNameLabel.setText("Liêng");
        } else if (Info.GameID == 8) {
            gameNameLabel.setText("Mậu Binh");
        } else if (Info.GameID == 4) {
            gameNameLabel.setText("Poker");
        } else if (Info.GameID == 7) {
            gameNameLabel.setText("Sâm");
        } else if (Info.GameID == 0) {
            gameNameLabel.setText("Tá Lả");
        } else if (Info.GameID == 2) {
            gameNameLabel.setText("Tiến lên đếm lá");
        } else if (Info.GameID == 5) {
            gameNameLabel.setText("Xì Tố");
        } else if (Info.GameID == 10) {
            gameNameLabel.setText("Tiến lên miền nam");
        }
        // pack sizes the label to the text just set, so the centring below uses the current width.
        // For a GameID not listed above, the text is left as it was.
        gameNameLabel.pack();
        gameNameLabel.setPosition(adImage.getX() + (adImage.getWidth() - gameNameLabel.getWidth())/2, adImage.getY() + (adImage.getHeight() - gameNameLabel.getHeight())/2);
        frontStage.addActor(gameNameLabel);

    }

    /**
     * Creates the popup dialog once, then on every call resets it to a hidden, zero-scale state
     * and re-adds it to frontStage.
     */
    private void initPopupBoard() {
        if (popupBoard == null) {
            popupBoard = new Table();
            // Transform must be on for the scale actions that show and hide the board to reach its
            // children. Without it, scaling the Table has no visible effect on what it contains.
            popupBoard.setTransform(true);
            popupBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            popupBoard.addActor(backImage);
            popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth())/2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // Scaling happens around the dialog image's centre, so the show and hide animations
            // grow and shrink the board from the middle.
            popupBoard.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);

            popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            popupBoard.addActor(popupLabel);

            popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            // Centred horizontally, with the button's top 10 px below the top edge of the dialog
            // image.
            popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth())/2, backImage.getHeight() - popupOkButton.getHeight() - 10);
            popupOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Hides the alert marquee, then shrinks the board to zero scale while fading
                    // it out, reversing the show animation.
                    popupOkButton.setColor(1f, 1f, 1f, 1f);
                    alertMarquee.setVisible(false);
                    popupBoard.clearActions();
                    popupBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }

            });
            popupBoard.addActor(popupOkButton);
        }
        popupBoard.clearActions();
        // Every call leaves the board at zero scale with no pending animation, so it starts hidden
        // until a show animation scales it back to 1.
        popupBoard.setScale(0.0f);
        frontStage.addActor(popupBoard);
    }

}
