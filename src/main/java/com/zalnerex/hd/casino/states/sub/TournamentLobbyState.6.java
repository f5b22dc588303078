package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.input.InputType;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

public class TournamentLobbyState extends ManualState {
    private ScrollPane privateMailScroll;
    private Table privateMailContainer;
    private Table publicMailContainer;
    private ScrollPane publicMailScroll;
    private Label mailLoadingLabel;
    private Table newMail;

    private Image bottomBar;

    private com.zalnerex.hd.ui.Button exitButton;
    private com.zalnerex.hd.ui.Button mailButton;
    private com.zalnerex.hd.ui.Button helpButton;

    private CoverFlow coverFlow;
    private CoverFlowItem tala;
    private CoverFlowItem poker;
    private CoverFlowItem tldl;
    private CoverFlowItem bacay;
    private CoverFlowItem xito;
    private CoverFlowItem lieng;
    private CoverFlowItem sam;
    private CoverFlowItem maubinh;
    private CoverFlowItem tlmn;

    private StretchImage marquee;
    private StateLoader loader;

    private Button settingButton;
    private Table settingBoard;

    private Button coinButton;
    private Label usernameLabel, moneyLabel;
    private Image iconMoneyLabel;

    private Image adImage;

    private float iconGameWidth, iconGameHeight;

    private StretchImage alertMarquee;

    private Table paymentBoard;
    private List<Button> allSmsButton;

    private Table exchangeGiftBoard;
    private Button exchangeGiftButton;

    private Table helpBoard;
    private Table mailBoard;

    private Stage frontStage, backStage;
    private SFSConnector connector;

    private void initFunctionButtons() {
        if (helpButton == null) {
            TextureRegion help = loader.assignRegion("help_button_up");
            // Math.abs is used because a flipped TextureRegion reports a negative width. The
            // button's right edge sits 10 px inside the virtual width.
            helpButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH - Math.abs(help.getRegionWidth()) - 10, 15);
            helpButton.setBackground(help);
            helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible()) marquee.setVisible(true);
                    // clearActions drops any animation still running on the board, so the scale
                    // and alpha actions cannot fight a pending one.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });
        }
        // Each widget is created only once but is reset and registered again on every call, so a
        // press left over from an earlier visit does not carry into this one.
        helpButton.setPressed(false);
        register(helpButton, InputType.MOTION);

        if (exitButton == null) {
            TextureRegion exit = loader.assignRegion("exit_button_up");
            exitButton = new com.zalnerex.hd.ui.Button(15, 15);
            exitButton.setBackground(exit);
            exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    onBackPressed();
                }
            });
        }
        exitButton.setPressed(false);
        register(exitButton, InputType.MOTION);

        if (mailButton == null) {
            TextureRegion mail = loader.assignRegion("mail_button_up");
            // This depends on exitButton already existing, so the exit block must stay above this
            // one. The result is a 10 px gap after the exit button.
            mailButton = new com.zalnerex.hd.ui.Button(15 + exitButton.getWidth() + 10, 15);
            mailButton.setBackground(mail);
            mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                @Override
                public void onPressed() {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    mailBoard.clearActions();
                    mailBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

                    // Old messages are cleared and both lists are hidden until the replies to the
                    // two requests below arrive. Only the loading label shows meanwhile.
                    newMail.setVisible(false);
                    privateMailContainer.clear();
                    publicMailContainer.clear();

                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(false);
                    mailLoadingLabel.setVisible(true);

                    // Admin messages need no parameters. User messages are requested with the
                    // current user's name.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject mailPram = new SFSObject();
                    mailPram.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", mailPram, true);
                }
            });
        }
        mailButton.setPressed(false);
        register(mailButton, InputType.MOTION);

        if (bottomBar == null) {
            bottomBar = new Image(new TextureRegionDrawable(loader.assignRegion("bottom_bar")));
            // Horizontally centred, with its far edge flush with VIRTUAL_HEIGHT. The three scene2d
            // buttons below are placed relative to this bar, so it must be created first.
            bottomBar.setPosition((Game.VIRTUAL_WIDTH - bottomBar.getWidth()) / 2, Game.VIRTUAL_HEIGHT - bottomBar.getHeight());
        }
        // In scene2d, addActor detaches an actor from its previous parent, so calling this again
        // does not duplicate the bar.
        backStage.addActor(bottomBar);

        if (exchangeGiftButton == null) {

            Button.ButtonStyle styleExhangeGiftButton = new Button.ButtonStyle();

            styleExhangeGiftButton.up = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));
            styleExhangeGiftButton.down = new TextureRegionDrawable(loader.assignRegion("doi_thuong"));

            exchangeGiftButton = new Button(styleExhangeGiftButton);

            // Centred 606 px (477 + 129) along the bar.
            exchangeGiftButton.setPosition(bottomBar.getX() + 477 + 129 - exchangeGiftButton.getWidth() / 2,
                    bottomBar.getY() + exchangeGiftButton.getHeight() - 15);

            exchangeGiftButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Returning false here means ClickListener never delivers touchUp. The board
                    // therefore opens only on a left click while both payment flags are set.
                    return button == Input.Buttons.LEFT && Config.USE_PAYMENT && Config.PAYMENT_PERMISSION;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    exchangeGiftBoard.clearActions();
                    exchangeGiftBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_gift_info", new SFSObject(), true);

                }

            });
        }

        frontStage.addActor(exchangeGiftButton);

        // Visibility is re-evaluated on every call because the payment flags can differ between
        // visits. The listener is built once.
        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            exchangeGiftButton.setVisible(true);
        else exchangeGiftButton.setVisible(false);

        if (settingButton == null) {

            Button.ButtonStyle settingStyleButton = new Button.ButtonStyle();

            settingStyleButton.up = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));
            settingStyleButton.down = new TextureRegionDrawable(loader.assignRegion("setting_button_up"));

            settingButton = new Button(settingStyleButton);

            // Centred 769 px (735 + 34) along the bar.
            settingButton.setPosition(bottomBar.getX() + 735 + 34 - settingButton.getWidth() / 2,
                    bottomBar.getY() + settingButton.getHeight());

            settingButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    return button == Input.Buttons.LEFT;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    settingBoard.clearActions();
                    settingBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }

            });
        }
        frontStage.addActor(settingButton);

        if (coinButton == null) {

            Button.ButtonStyle styleCoinButton = new Button.ButtonStyle();

            styleCoinButton.up = new TextureRegionDrawable(loader.assignRegion("add_coins"));
            styleCoinButton.down = new TextureRegionDrawable(loader.assignRegion("add_coins"));

            coinButton = new Button(styleCoinButton);

            // Centred 375 px (274 + 101) along the bar.
            coinButton.setPosition(bottomBar.getX() + 274 + 101 - coinButton.getWidth() / 2,
                    bottomBar.getY() + coinButton.getHeight() - 15);

            coinButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
                    }
                    // Always true, so touchUp runs for any button. When payment is off, the button
                    // is hidden by the visibility check below.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);
                    // allSmsButton may still be null if the payment board has not been filled.
                    // Otherwise every SMS button gets its full colour and opacity back.
                    if (allSmsButton != null) {
                        for (int i = 0; i < allSmsButton.size(); i++) {
                            allSmsButton.get(i).setColor(1, 1, 1, 1);
                        }
                    }
                    paymentBoard.clearActions();
                    paymentBoard.addAction(
                            Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }

            });
        }

        frontStage.addActor(coinButton);

        if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            coinButton.setVisible(true);
        else coinButton.setVisible(false);

        if (usernameLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol);
            usernameLabel = new Label("", style);
            usernameLabel.setBounds(100, 415, 120, 35);
            usernameLabel.setAlignment(Align.left);
        }
        // The name is fitted to 120 px, the same width as the label bounds. It is refreshed on
        // every call because the user may have changed.
        usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120));
        frontStage.addActor(usernameLabel);

        if (moneyLabel == null) {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
            moneyLabel = new Label("", style);
        }
        // The bounds are reapplied outside the null check. The text is not set here.
        moneyLabel.setBounds(100, 440, 120, 35);

        frontStage.addActor(moneyLabel);

        if (iconMoneyLabel == null) {
            iconMoneyLabel = new Image(new TextureRegionDrawable(loader.assignRegion("icon_coin")));
            // x = 220 is the right edge of moneyLabel (100 + 120). y centres the icon on 457,
            // close to the label's vertical centre of 440 + 35 / 2 = 457.5.
            iconMoneyLabel.setPosition(220, 457 - iconMoneyLabel.getHeight() / 2);
        }
        frontStage.addActor(iconMoneyLabel);

        if (adImage == null) {
            adImage = new Image(loader.assignRegion("advertisment"));
            // Narrowing by 40 and then centring leaves 20 px trimmed from each side of the
            // original width.
            adImage.setWidth(adImage.getWidth() - 40);
            adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth()) / 2, 20);
        }

        backStage.addActor(adImage);
    }

    private void initCoverFlow() {
        if (coverFlow == null) {

            TextureRegion iconTALA = loader.assignRegion("icon-tala");
            TextureRegion iconPOKER = loader.assignRegion("icon-poker");
            TextureRegion iconTLDL = loader.assignRegion("icon-tldl");
            TextureRegion iconBACAY = loader.assignRegion("icon-bacay");
            TextureRegion iconXITO = loader.assignRegion("icon-xito");
            TextureRegion iconLIENG = loader.assignRegion("icon-lieng");
            TextureRegion iconSAM = loader.assignRegion("icon-sam");
            TextureRegion iconMAUBINH = loader.assignRegion("icon-maubinh");
            TextureRegion iconTLMN = loader.assignRegion("icon-tlmn");

            // Only the tala icon is measured, so any layout using these fields assumes every game
            // icon has its size.
            iconGameWidth = Math.abs(iconTALA.getRegionWidth());
            iconGameHeight = Math.abs(iconTALA.getRegionHeight());

            coverFlow = new CoverFlow();

            coverFlow.setInitScale(1f);

            // Drags and taps outside this band, from y 90 to 380 across the full width, do not
            // reach the cover flow.
            coverFlow.setTouchedArea(0, 90, Game.VIRTUAL_WIDTH, 290);

            // viewport keeps the virtual aspect ratio, centred vertically on the screen
            int width = Gdx.graphics.getWidth();
            // Multiplying by 1.0f makes the division floating point before rounding. With a
            // 1280x720 screen and an 800x480 virtual size, height is round(480 * 1280 / 800) =
            // 768, so y = (720 - 768) / 2 = -24 and the viewport overflows the screen equally
            // above and below.
            int height = Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
            int x = 0;
            int y = (Gdx.graphics.getHeight() - height) / 2;

            coverFlow.setViewport(x, y, width, height);

            // bind content

            tala = new CoverFlowItem(iconTALA, (Game.VIRTUAL_WIDTH - Math.abs(iconTALA.getRegionWidth())) / 2,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTALA.getRegionHeight())) / 2);

            // Items are spaced half a virtual width apart, with tala centred at offset 0. With a
            // virtual width of 800, poker sits 400 right of centre and tlmn 3200 right of it.
            poker = new CoverFlowItem(iconPOKER,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconPOKER.getRegionWidth())) / 2 + 0.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconPOKER.getRegionHeight())) / 2);

            tldl = new CoverFlowItem(iconTLDL,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconTLDL.getRegionWidth())) / 2 + 1f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTLDL.getRegionHeight())) / 2);

            bacay = new CoverFlowItem(iconBACAY,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconBACAY.getRegionWidth())) / 2 + 1.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconBACAY.getRegionHeight())) / 2);

            xito = new CoverFlowItem(iconXITO,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconXITO.getRegionWidth())) / 2 + 2f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconXITO.getRegionHeight())) / 2);

            lieng = new CoverFlowItem(iconLIENG,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconLIENG.getRegionWidth())) / 2 + 2.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconLIENG.getRegionHeight())) / 2);
            sam = new CoverFlowItem(iconSAM,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconSAM.getRegionWidth())) / 2 + 3f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconSAM.getRegionHeight())) / 2);
            maubinh = new CoverFlowItem(iconMAUBINH,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconMAUBINH.getRegionWidth())) / 2 + 3.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconMAUBINH.getRegionHeight())) / 2);
            tlmn = new CoverFlowItem(iconTLMN,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconTLMN.getRegionWidth())) / 2 + 4f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTLMN.getRegionHeight())) / 2);

            tala.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    // Each item writes its own id before switching state. The ids follow neither
                    // carousel order (poker is second but uses 4) nor a contiguous range (1 and 9
                    // are unused), so keep each id with its item when reordering.
                    Info.GameID = 0;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tldl.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 2;
                    parent.changeState("ChoiceRoomState");
                }
            });

            bacay.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 3;
                    parent.changeState("ChoiceRoomState");
                }
            });

            poker.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 4;
                    parent.changeState("ChoiceRoomState");
                }
            });

            xito.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 5;
                    parent.changeState("ChoiceRoomState");
                }
            });

            lieng.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 6;
                    parent.changeState("ChoiceRoomState");
                }
            });

            sam.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 7;
                    parent.changeState("ChoiceRoomState");
                }
            });

            maubinh.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 8;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tlmn.setListener(new CoverFlowItem.OnItemClicked() {
                @Override
                public void onClick(String name) {
                    Info.GameID = 10;
                    parent.changeState("ChoiceRoomState");
                }
            });
        }
        // The cover flow starts hidden on every entry but is already registered for gestures.
        coverFlow.setVisible(false);
        register(coverFlow, InputType.GESTURE);
    }
}
