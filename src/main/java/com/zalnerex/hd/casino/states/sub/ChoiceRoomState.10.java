package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Screen state whose shown part builds and opens the payment board: scratch card, SMS, IAP and
 * exchange-rate tabs over one shared background, plus a card entry form.
 */
public class ChoiceRoomState extends ChoiceState {

    private BitmapFont font20;
    private TextureRegion background;
    private Table paymentBoard;
    private TextButton smsTab;
    private TextButton creditCardTab;
    private TextButton scratchCardTab;
    private TextButton exchangeRateTab;
    private Table smsTable;
    private Table creditCardTable;
    private Table scratchCardTable;
    private Table exchangeBoard;
    private Table exchangeRateContainer;
    private Table smsContainer;
    private List<Button> allSmsButton;
    private Button closePaymentButton;
    private Button viettelButton;
    private Button vinaButton;
    private Button mobiButton;
    private Button giftcodeButton;
    private Label viettelLabel;
    private Label vinaLabel;
    private Label mobiLabel;
    private Label giftcodeLabel;
    private TextureRegionDrawable viettelImage;
    private TextureRegionDrawable vinaImage;
    private TextureRegionDrawable mobiImage;
    private TextureRegionDrawable giftcodeImage;
    private Table paymentEditBoard;
    private Image payIcon;
    private Label payLabel;
    private TextField paySeriField;
    private Image paySeriImage;
    private TextField payCodeField;
    private Image payCodeImage;
    private Button yesPayCardButton;
    private Button noPayCardButton;
    private int nspType;


    /**
     * Builds the payment board on first use (tabs, card, SMS, IAP and exchange-rate tables,
     * card entry form), then resets it, lays out the visible tabs and refills the IAP and
     * exchange-rate tables.
     */
    private void initPaymentBoard() {
        // Widgets are built only on the first call; every later call skips to the reset and layout
        // below, so listeners and fields created here persist across openings.
        if (paymentBoard == null) {
            paymentBoard = new Table();
            // Accepting every touchDown keeps touches on the board from reaching actors behind it
            // on the stage.
            paymentBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on for the board's scaleTo actions to take effect, and the origin
            // set below makes scaling pivot around the board's centre.
            paymentBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            paymentBoard.addActor(background);
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
            paymentBoard.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);

            closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The close button sits at y 0 and overhangs the right edge of the background by 5 px.
            closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 5.0f, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is accepted, so touchUp, which closes the board, never
                    // fires for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    // Closing only animates scale and alpha to zero; the board stays in the stage
                    // and is reset by the next initPaymentBoard call.
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            scratchCardTab = new TextButton("", txtBtStyle);
            Image imgScratchCard = new Image(loader.assignRegion("the_cao"));
            imgScratchCard.setPosition(scratchCardTab.getWidth() / 2.0f - imgScratchCard.getWidth() / 2.0f, scratchCardTab.getHeight() / 2.0f - imgScratchCard.getHeight() / 2.0f);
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
            // Scratch card is the default tab; the reset below checks it again on every opening.
            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);

            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The container is rebuilt on every click; clearing first keeps the SMS rows
                    // from piling up.
                    smsContainer.clear();
                    // Rows are added from the end of the list, so the last button ends up at the
                    // top of the bottom-aligned column.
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
            imgCreaditCard.setPosition(creditCardTab.getWidth() / 2.0f - imgCreaditCard.getWidth() / 2.0f, creditCardTab.getHeight() / 2.0f - imgCreaditCard.getHeight() / 2.0f);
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
            imgExchangeRate.setPosition(exchangeRateTab.getWidth() / 2.0f - imgExchangeRate.getWidth() / 2.0f, exchangeRateTab.getHeight() / 2.0f - imgExchangeRate.getHeight() / 2.0f);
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

            // The group makes the four tabs mutually exclusive; each tab keeps a reference to it,
            // so no field is needed.
            new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);

            scratchCardTable = new Table();
            // All four content tables share these bounds and overlap; the tab listeners and the
            // layout below keep exactly one visible.
            scratchCardTable.setBounds(0, 13, 590, 344);
            paymentBoard.addActor(scratchCardTable);

            smsTable = new Table();
            smsTable.setBounds(0, 13, 590, 344);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);

            creditCardTable = new Table();
            creditCardTable.setBounds(0, 13, 590, 344);
            creditCardTable.setVisible(false);
            paymentBoard.addActor(creditCardTable);

            exchangeBoard = new Table();
            exchangeBoard.setBounds(0, 13, 590, 344);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            // exchange
            Image bgInner = new Image(loader.assignRegion("bigInnerbg"));
            bgInner.setPosition(background.getWidth() / 2 - bgInner.getWidth() / 2, background.getHeight() - bgInner.getHeight() - 40);
            exchangeBoard.addActor(bgInner);

            Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
            exTitleImage.setPosition((background.getWidth() - exTitleImage.getWidth()) / 2.0f + 1.0f, 73.0f);
            exchangeBoard.addActor(exTitleImage);

            Label exLabel1 = new Label("Mệnh giá", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel1.setPosition(exTitleImage.getX() + 120f, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2.0f);
            exchangeBoard.addActor(exLabel1);

            Label exLabel2 = new Label("Tiền quy đổi", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            exLabel2.setPosition(exTitleImage.getX() + 450f, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2.0f);
            exchangeBoard.addActor(exLabel2);

            exchangeRateContainer = new Table();
            ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
            exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(), exTitleImage.getWidth(), bgInner.getHeight() - 62f);
            exScroll.setScrollingDisabled(true, false);
            exchangeBoard.addActor(exScroll);

            // scratch card
            int spaceCard = 50;

            int offsetCardY = 0;

            viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            // The three carrier cards assume equal widths w and sit centre - 1.5w - gap, centre -
            // 0.5w and centre + 0.5w + gap. For a width of 800, w of 150 and gap of 50, that gives
            // x = 125, 325 and 525, leaving 50 px between cards.
            viettelButton.setPosition(background.getWidth() / 2.0f - viettelButton.getWidth() * 3f / 2f - spaceCard, 70);
            viettelButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // nspType records the chosen card: 1, 2 and 3 come from the carrier cards and
                    // 6 from gift code; the OK handler sends it as card_type.
                    nspType = 1;
                    viettelButton.setColor(1f, 1f, 1f, 1f);
                    // The form icon reuses the card's drawable, so it always matches the card that
                    // was picked.
                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");

                    // Picking a card swaps the card picker for the entry form inside the scratch
                    // card table.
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

                    // Both fields are cleared every time a card is picked, so text typed for one
                    // card never carries over to another.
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
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setPosition(background.getWidth() / 2.0f - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1f, 1f, 1f, 1f);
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
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
            scratchCardTable.addActor(vinaLabel);

            mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setPosition(background.getWidth() / 2.0f + mobiButton.getWidth() / 2f + spaceCard, 70);
            mobiButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1f, 1f, 1f, 1f);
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
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
            scratchCardTable.addActor(mobiLabel);

            giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            // The gift code card sits above the carrier row at y = 50 + h + gap + offsetCardY.
            // With h = 100, that is y = 200, above the row at y 70 and its 20 px labels.
            giftcodeButton.setPosition(background.getWidth() / 2.0f - giftcodeButton.getWidth() / 2, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1f, 1f, 1f, 1f);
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

                    payCodeField.setMessageText("Gift code");
                    payCodeField.setText("");
                    paySeriField.setText("");
                    // A gift code needs no serial, so the serial field and its frame are hidden.
                    // The OK handler also skips the serial check when nspType is 6.
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);

            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            paymentEditBoard = new Table();
            paymentEditBoard.setBounds(100, 30, 588, 348);
            paymentEditBoard.setOrigin(294, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            // The icon is drawn at half scale, but getWidth and getHeight still return unscaled
            // sizes, hence the 0.5 factors when placing the label.
            payIcon.setScale(.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            // The label is placed 5 px above the top of the half-scaled icon and matches its drawn
            // width.
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + payIcon.getHeight() * 0.5f + 5, payIcon.getWidth() * 0.5f, 20);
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
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touching a field registers it with the shared virtual keyboard at that
                    // moment, so typed input goes to the field touched last.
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

            yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(365, 250);
            yesPayCardButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1f, 1f, 1f, 1f);

                    // The code is always required. An empty field shows a message suited to the
                    // card type and leaves the form open for correction.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Chưa nhập gift code!");
                        } else {
                            toast("Chưa nhập mã số thẻ!");
                        }
                        return;
                    }
                    // A serial is required only for carrier cards.
                    if (nspType != 6 && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Chưa nhập số serial!");
                        return;
                    }

                    // Gift codes and carrier cards go to different requests. The card request
                    // carries code, serial, the chosen card_type and ref_code "0".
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

                    noPayCardButton.setColor(1f, 1f, 1f, 1f);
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

                    // After sending, the placeholders are restored and both fields emptied so the
                    // next opening starts blank.
                    paySeriField.setMessageText("Số seri");
                    payCodeField.setMessageText("Mã số thẻ");
                    paySeriField.setText("");
                    payCodeField.setText("");

                    // The board closes and the toast appears right after the send. Nothing here
                    // waits for the server's answer.
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);

            noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(140, 250);
            noPayCardButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayCardButton.setColor(1f, 1f, 1f, 1f);
                    // Cancelling returns to the card picker without closing the board; the fields
                    // are cleared the next time a card is picked.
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

            // sms
            smsContainer = new Table();
            smsContainer.align(Align.bottom);
            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            smsScrollPane.setBounds((smsTable.getWidth() - 540.0f) / 2.0f + 100f, 70f, 520f, 260f);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);
        }

        // Every opening starts from the same state: card picker shown, entry form hidden, scratch
        // card tab selected.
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

        // Leftover close actions are dropped and the board starts at zero scale, so it stays
        // invisible until something scales it up.
        paymentBoard.clearActions();
        paymentBoard.setScale(0.0f);

        // Config sets the initial tab visibility, but the two lines below override it: SMS is
        // always hidden and IAP always shown.
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD);

        // Visible tabs are laid out left to right from x 22, 238 px apart. With SMS hidden,
        // scratch card, IAP and exchange land at 22, 260 and 498.
        int xPosTab = 22;
        int yPosTab = 24;
        // The first visible tab in this order decides which content table is shown. Later tabs
        // only get positioned once a table is chosen.
        boolean tableVisible = false;

        smsTab.setVisible(false); // never show
        creditCardTab.setVisible(true);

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

        // Exchange is the last tab, so x is not advanced after it.
        if (exchangeRateTab.isVisible()) {
            exchangeRateTab.setPosition(xPosTab, yPosTab);
            if (!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(true);
                creditCardTable.setVisible(false);
            }
        }

        // addActor first detaches an actor from its current parent, so re-adding the close button
        // each time moves it above the tabs and tables added since.
        paymentBoard.addActor(closePaymentButton);

        // Likewise, the board is moved to the top of frontStage on every opening.
        frontStage.addActor(paymentBoard);

        // The IAP table is refilled on every opening. Only Android lists purchase items; other
        // platforms get a notice, and an empty list shows a loading message.
        creditCardTable.clear();
        if (Casino.platform != Casino.Platform.Android) {
            Label label =  new Label("Chức năng đang cập nhật!", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            label.setPosition(creditCardTable.getWidth() / 2.0f, creditCardTable.getHeight() / 2.0f - label.getHeight() / 2.0f);
            creditCardTable.addActor(label);
        } else {
            if (Info.itemsPurchaseIAP.size() <= 0) {
                Label label =  new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
                label.setPosition(creditCardTable.getWidth() / 2.0f, creditCardTable.getHeight() / 2.0f - label.getHeight() / 2.0f);
                creditCardTable.addActor(label);
            } else {
                for (int i = 0; i < Info.itemsPurchaseIAP.size(); i++) {
                    creditCardTable.addActor(Info.itemsPurchaseIAP.get(i));
                }
            }
        }

        exchangeRateContainer.clear();
        for (int i = 0; i < Info.exchangeRowTable.size(); i++) {
            // Row actors live in Info.exchangeRowTable and are reused across openings. Each is
            // detached from its previous parent before being re-added with a cell sized to the row
            // itself.
            Info.exchangeRowTable.get(i).remove();
            // The cast assumes every row in the list is a Group.
            exchangeRateContainer.add((Group) Info.exchangeRowTable.get(i)).size(Info.exchangeRowTable.get(i).getWidth(), Info.exchangeRowTable.get(i).getHeight());
            exchangeRateContainer.row();
        }
    }

}
