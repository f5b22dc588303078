package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

public class TournamentLobbyState extends ManualState {

    private TextField payCodeField;

    // 1 = Viettel, 2 = Vinaphone, 3 = Mobifone, 6 = gift code
    private int nspType = 0;

    private Table toast;

    private StateLoader loader;
    private Stage frontStage;

    private SFSConnector connector;

    private Button closePaymentButton;
    private Table paymentEditBoard;

    private Table paymentBoard;

    private float boardWidth, boardHeight;

    private BitmapFont font20;

    private Label viettelLabel, vinaLabel, mobiLabel, payLabel, giftcodeLabel, label;

    private Image payCodeImage, paySeriImage, payIcon;

    private TextureRegion exRow1, exRow2;

    private Table smsContainer;

    private List<Button> allSmsButton;

    private TextField paySeriField;

    private Button giftcodeButton;
    private TextureRegionDrawable giftcodeImage;

    private Button viettelButton;
    private TextureRegionDrawable viettelImage;

    private Button mobiButton;
    private TextureRegionDrawable mobiImage;

    private Button vinaButton;
    private TextureRegionDrawable vinaImage;

    private TextButton exchangeRateTab;
    private TextButton smsTab;
    private TextButton creditCardTab;
    private TextButton scratchCardTab;

    private Table scratchCardTable;
    private Table exchangeBoard;
    private Table smsTable;
    private Table creditCardTable;

    private Table exchangeRateContainer;

    private Button yesPayCardButton;
    private Button noPayCardButton;

    private TextureRegion background;

    private StretchImage marquee;

    /**
     * Builds the payment board on the first call only, then on every call resets it to the
     * card-picker view, lays out the tabs from the config flags and attaches it to frontStage. It
     * is left at scale 0, so nothing shows until an action scales it up.
     */
    private void initPaymentBoard() {
        if (paymentBoard == null) {
            paymentBoard = new Table();
            // Returning true marks every touch on the board as handled, so touches on its empty
            // areas do not reach actors behind it.
            paymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // stop propagate
                    return true;
                }
            });
            // Without transform, a Group ignores its scale when drawing children, so the scaleTo
            // open and close animations would have no visible effect.
            paymentBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            paymentBoard.addActor(background);
            // Centers the board in the virtual screen. The origin below is the board's center, so
            // scaling grows and shrinks it around the middle rather than the bottom-left corner.
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
            paymentBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            exRow1 = loader.assignRegion("exchange_row");
            exRow2 = loader.assignRegion("exchange_row");
            // Taken from the background image, so the board's size follows that texture region.
            boardWidth = background.getWidth();
            boardHeight = background.getHeight();

            closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Right-aligned, sticking out 5 units past the background's right edge.
            closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 5, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button is tracked. Returning false for other buttons means
                    // touchUp never fires for them.
                    if (button == 0) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1, 1, 1, 1);
                    // Closing never removes the board from the stage. It collapses to scale 0 in
                    // 0.4s while alpha fades over 0.6s, so it is fully shrunk before it is fully
                    // transparent. clearActions first stops a running open animation from fighting
                    // this one.
                    marquee.setVisible(false);

                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions
                            .parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn),
                                    Actions.alpha(0, .6f, Interpolation.fade)
                            ));
                }
            });

            // One style is shared by all four tabs. Unchecked text is drawn at 30% alpha, and the
            // checked tab uses the select texture and its own font color.
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            // No text. The tab's label is an image centered on the button.
            scratchCardTab = new TextButton("", txtBtStyle);
            Image imgScratchCard = new Image(loader.assignRegion("the_cao"));
            imgScratchCard.setPosition(scratchCardTab.getWidth() / 2 - imgScratchCard.getWidth() / 2,
                    scratchCardTab.getHeight() / 2 - imgScratchCard.getHeight() / 2);
            scratchCardTab.addActor(imgScratchCard);
            scratchCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(true);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });

            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);

            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Update sms list
                    smsContainer.clear();
                    for (int i = allSmsButton.size() - 1; i >= 0; i--) {
                        smsContainer.add(allSmsButton.get(i)).padTop(2);
                        smsContainer.row();
                    }

                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(true);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });
            paymentBoard.addActor(smsTab);

            creditCardTab = new TextButton("IAP", txtBtStyle);
            Image imgCreaditCard = new Image(loader.assignRegion("iap"));
            imgCreaditCard.setPosition(creditCardTab.getWidth() / 2 - imgCreaditCard.getWidth() / 2,
                    creditCardTab.getHeight() / 2 - imgCreaditCard.getHeight() / 2);
            creditCardTab.addActor(imgCreaditCard);
            creditCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(true);
                }
            });
            paymentBoard.addActor(creditCardTab);

            exchangeRateTab = new TextButton("", txtBtStyle);
            Image imgExchangeRate = new Image(loader.assignRegion("ti_gia"));
            imgExchangeRate.setPosition(exchangeRateTab.getWidth() / 2 - imgExchangeRate.getWidth() / 2,
                    exchangeRateTab.getHeight() / 2 - imgExchangeRate.getHeight() / 2);
            exchangeRateTab.addActor(imgExchangeRate);
            exchangeRateTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(true);
                    creditCardTable.setVisible(false);
                }
            });
            paymentBoard.addActor(exchangeRateTab);

            // The buttons keep a reference to their group, so it need not be stored. It keeps
            // exactly one tab checked at a time.
            new ButtonGroup<>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);

            // All four content tables share the same bounds, 590x344 at y=13, so switching tabs
            // only toggles visibility. Exactly one of them should be visible at a time.
            scratchCardTable = new Table();
            scratchCardTable.setBounds(0f, 13f, 590f, 344f);
            paymentBoard.addActor(scratchCardTable);

            smsTable = new Table();
            smsTable.setBounds(0f, 13f, 590f, 344f);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);

            creditCardTable = new Table();
            creditCardTable.setBounds(0f, 13f, 590f, 344f);
            creditCardTable.setVisible(false);
            // Android gets a loading message. Every other platform gets a "being updated" message.
            // The label's left edge, not its center, sits at the table's horizontal midpoint.
            if (Casino.platform == Casino.Platform.Android) {
                Label purchaseLoadingLabel = new Label("Đang tải dữ liệu...",
                        new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                purchaseLoadingLabel.setPosition(creditCardTable.getWidth() / 2,
                        creditCardTable.getHeight() / 2 - purchaseLoadingLabel.getHeight() / 2);
                creditCardTable.addActor(purchaseLoadingLabel);
            } else {
                Label label = new Label("Chức năng đang cập nhật!",
                        new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                label.setPosition(creditCardTable.getWidth() / 2,
                        creditCardTable.getHeight() / 2 - label.getHeight() / 2);
                creditCardTable.addActor(label);
            }
            paymentBoard.addActor(creditCardTable);

            exchangeBoard = new Table();
            exchangeBoard.setBounds(0f, 13f, 590f, 344f);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            Image bgInner = new Image(loader.assignRegion("bigInnerbg"));
            bgInner.setPosition(background.getWidth() / 2 - bgInner.getWidth() / 2,
                    background.getHeight() - bgInner.getHeight() - 40);
            exchangeBoard.addActor(bgInner);
            Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
            // Horizontally centered on the board, with a 1-unit nudge right.
            exTitleImage.setPosition((background.getWidth() - exTitleImage.getWidth()) / 2 + 1, 73);
            exchangeBoard.addActor(exTitleImage);
            Label exLabel1 = new Label("Mệnh giá", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel1.setPosition(exTitleImage.getX() + 120,
                    exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2f);
            exchangeBoard.addActor(exLabel1);
            Label exLabel2 = new Label("Tiền quy đổi", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel2.setPosition(exTitleImage.getX() + 450,
                    exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2f);
            exchangeBoard.addActor(exLabel2);

            exchangeRateContainer = new Table();
            ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
            // The scroll pane starts at the top edge of the title strip and matches its width. Its
            // height is 62 less than the inner background.
            exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(),
                    exTitleImage.getWidth(), bgInner.getHeight() - 62);
            // Horizontal scrolling is disabled; vertical scrolling stays on.
            exScroll.setScrollingDisabled(true, false);
            exchangeBoard.addActor(exScroll);

            // Create card list
            int spaceCard = 50;
            int offsetCardY = 0;

            viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            viettelButton.setPosition(background.getWidth() / 2 - viettelButton.getWidth() * 3 / 2 - spaceCard, 70);
            viettelButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // nspType is what the confirm button reads: 6 means the gift-code path, and
                    // any other value is sent as card_type. Each card button sets its own value
                    // before the shared flow below. That flow hides the picker, shows the edit
                    // board and clears both fields.
                    nspType = 1;
                    viettelButton.setColor(1, 1, 1, 1);
                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");
                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);
                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(viettelButton);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            // y grows upward in scene2d, so this puts a 20-unit label directly above the card.
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(),
                    viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setPosition(background.getWidth() / 2 - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1, 1, 1, 1);
                    payIcon.setDrawable(vinaImage);
                    payLabel.setText("Vinaphone");
                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);
                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(vinaButton);
            vinaLabel = new Label("Vinaphone", labelStyle);
            vinaLabel.setAlignment(Align.center);
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(),
                    20);
            scratchCardTable.addActor(vinaLabel);

            mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setPosition(background.getWidth() / 2 + mobiButton.getWidth() / 2 + spaceCard, 70);
            mobiButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1, 1, 1, 1);
                    payIcon.setDrawable(mobiImage);
                    payLabel.setText("Mobifone");
                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);
                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(mobiButton);
            mobiLabel = new Label("Mobifone", labelStyle);
            mobiLabel.setAlignment(Align.center);
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(),
                    20);
            scratchCardTable.addActor(mobiLabel);

            giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            // Centered above the middle card. With offsetCardY at 0, y = 50 + card height + 50.
            giftcodeButton.setPosition(background.getWidth() / 2 - giftcodeButton.getWidth() / 2,
                    50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1, 1, 1, 1);
                    payIcon.setDrawable(giftcodeImage);
                    payLabel.setText("Gift Code");
                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);
                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);

                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    // Gift codes have no serial, so the serial field and its image are hidden. The
                    // confirm handler skips the serial check when nspType is 6.
                    payCodeField.setMessageText("Gift code");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);
            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(),
                    giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            paymentEditBoard = new Table();
            // A child of scratchCardTable, so it appears only while the scratch-card tab's table
            // is visible.
            paymentEditBoard.setBounds(100f, 30f, 588f, 348f);
            paymentEditBoard.setOrigin(283f + 11, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            // getWidth and getHeight ignore scale, so the label below multiplies them by 0.5 to
            // match the drawn icon size.
            payIcon.setScale(0.5f);
            payIcon.setPosition(33f, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + 0.5f * payIcon.getHeight() + 5,
                    0.5f * payIcon.getWidth(), 20);
            paymentEditBoard.addActor(payLabel);

            payCodeImage = new Image(loader.assignRegion("number_seri"));
            payCodeImage.setPosition(144, 67);
            paymentEditBoard.addActor(payCodeImage);

            paySeriImage = new Image(loader.assignRegion("number_seri"));
            paySeriImage.setPosition(144, 149);
            paymentEditBoard.addActor(paySeriImage);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
            payCodeField = new TextField("", txtFieldStyle);
            payCodeField.setMessageText("Mã số thẻ");
            payCodeField.setBounds(160, 68, 320, 50);
            // Each touch re-registers the field with the shared virtual keyboard, so typing goes
            // to whichever field was touched last.
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(payCodeField);
            paySeriField = new TextField("", txtFieldStyle);
            paySeriField.setMessageText("Số seri");
            paySeriField.setBounds(160, 150, 320, 50);
            paySeriField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            paySeriField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(paySeriField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(paySeriField);

            // Pay button (Dong y, Huy bo)
            yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(365, 250);
            yesPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1);
                    // Checks run in order: the code must be non-empty first, then the serial,
                    // except for gift codes. Only one toast is shown per press, and nothing is
                    // sent until both checks pass.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Chưa nhập gift code!");
                        } else {
                            toast("Chưa nhập mã số thẻ!");
                        }
                    } else if (nspType != 6
                            && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Chưa nhập số serial!");
                    } else {
                        // Gift codes go to "lobby.recharge_code" with only the code. Scratch cards
                        // go to "lobby.recharge_card" with code, serial, a fixed ref_code of "0"
                        // and nspType as card_type.
                        if (nspType == 6) {
                            ISFSObject params = SFSObject.newInstance();
                            String code = payCodeField.getText();
                            params.putUtfString("code", code);

                            connector.send("lobby.recharge_code", params, true);
                        } else {
                            ISFSObject params = new SFSObject();
                            String cardCode = payCodeField.getText();
                            String cardSeri = paySeriField.getText();
                            params.putUtfString("card_code", cardCode);
                            params.putUtfString("card_serial", cardSeri);
                            params.putUtfString("ref_code", "0");
                            params.putInt("card_type", nspType);
                            connector.send("lobby.recharge_card", params, true);
                        }

                        noPayCardButton.setColor(1, 1, 1, 1);
                        // After sending, the picker and fields are reset and the board closes
                        // straight away. The confirmation toast does not wait for any server
                        // reply.
                        paymentEditBoard.setVisible(false);
                        viettelButton.setVisible(true);
                        vinaButton.setVisible(true);
                        mobiButton.setVisible(true);
                        giftcodeButton.setVisible(true);
                        viettelLabel.setVisible(true);
                        vinaLabel.setVisible(true);
                        mobiLabel.setVisible(true);
                        giftcodeLabel.setVisible(true);
                        exchangeRateTab.setVisible(true);
                        paySeriField.setMessageText("Số seri");
                        payCodeField.setMessageText("Mã số thẻ");
                        paySeriField.setText("");
                        payCodeField.setText("");

                        marquee.setVisible(false);

                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions
                                .parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn),
                                        Actions.alpha(0, .6f, Interpolation.fade)
                                ));
                        toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
                    }
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);
            noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(140, 250);
            noPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayCardButton.setColor(1, 1, 1, 1);
                    paymentEditBoard.setVisible(false);
                    viettelButton.setVisible(true);
                    vinaButton.setVisible(true);
                    mobiButton.setVisible(true);
                    giftcodeButton.setVisible(true);
                    viettelLabel.setVisible(true);
                    vinaLabel.setVisible(true);
                    mobiLabel.setVisible(true);
                    giftcodeLabel.setVisible(true);
                    exchangeRateTab.setVisible(true);
                }
            });
            paymentEditBoard.addActor(noPayCardButton);

            // Sms buttons
            smsContainer = new Table();
            smsContainer.align(Align.bottom);

            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            smsScrollPane.setBounds((smsTable.getWidth() - 540) / 2 + 100f, 70, 520, 260);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);

        }

        // Runs on every call, including the first, so each open starts on the card picker with the
        // edit board hidden and empty of any previous choice.
        paymentEditBoard.setVisible(false);
        smsTable.setVisible(false);
        exchangeBoard.setVisible(false);
        scratchCardTable.setVisible(true);
        scratchCardTab.setChecked(true);

        viettelButton.setVisible(true);
        vinaButton.setVisible(true);
        mobiButton.setVisible(true);
        giftcodeButton.setVisible(true);
        viettelLabel.setVisible(true);
        vinaLabel.setVisible(true);
        mobiLabel.setVisible(true);
        giftcodeLabel.setVisible(true);
        exchangeRateTab.setVisible(true);

        paymentBoard.clearActions();
        // The board starts collapsed at scale 0. The open animation has to scale it up.
        paymentBoard.setScale(0f);
        // Exchange-rate visibility follows the card flag, because the rates apply only to scratch
        // cards.
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD); // Exchange board only for scratch card

        // These override the flags set just above: the SMS tab is always hidden and the IAP tab
        // always shown.
        smsTab.setVisible(false);
        creditCardTab.setVisible(true);
        // Visible tabs are packed left to right from x=22, 238 units apart, and hidden tabs take
        // no slot. With SMS hidden and the rest shown: card at 22, IAP at 260, exchange at 498.
        int xPosTab = 22;
        int yPosTab = 24;
        boolean tableVisible = false;
        // The first visible tab, in the order card, SMS, IAP, exchange, picks which content table
        // is shown. tableVisible stops later tabs from overriding it.
        if (scratchCardTab.isVisible()) {
            scratchCardTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(true);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }
        if (smsTab.isVisible()) {
            smsTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(true);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }
        if (creditCardTab.isVisible()) {
            creditCardTab.setPosition(xPosTab, yPosTab);
            xPosTab += 238;
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(true);
                tableVisible = true;
            }
        }
        if (exchangeRateTab.isVisible()) {
            exchangeRateTab.setPosition(xPosTab, yPosTab);
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(true);
                creditCardTable.setVisible(false);
            }
        }

        // On the first call the close button is appended after every other child, so it draws
        // above the tabs and tables.
        paymentBoard.addActor(closePaymentButton);
        // Attaches the board to frontStage. The close handlers only shrink and fade the board, so
        // it stays attached between opens.
        frontStage.addActor(paymentBoard);
    }

}
