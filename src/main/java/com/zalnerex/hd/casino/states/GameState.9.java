package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Input.Buttons;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

public abstract class GameState extends com.zalnerex.hd.impl.State {

    private StretchImage marquee;
    private BitmapFont font20;
    private BitmapFont font15;

    private Table paymentBoard;
    private Table paymentEditBoard;
    private Button closePaymentButton;
    private Image payIcon;
    private TextureRegionDrawable viettelImage;
    private TextureRegionDrawable vinaImage;
    private TextureRegionDrawable mobiImage;
    private TextureRegionDrawable giftcodeImage;
    private Label payLabel;
    private Image payCodeImage;
    private Image paySeriImage;
    private TextField payCodeField;
    private TextField paySeriField;
    private Button yesPayCardButton, noPayCardButton;
    private int nspType;

    private Button viettelButton, vinaButton, mobiButton, giftcodeButton;
    private Label viettelLabel, vinaLabel, mobiLabel, giftcodeLabel;
    private TextButton creditCardTab, scratchCardTab, exchangeRateTab, smsTab;
    private Table scratchCardTable;
    private Table smsTable;
    private Table exchangeRateContainer;
    private Table exchangeBoard;
    private List<Button> allSmsButton;
    private Table smsContainer;
    private Table creditCardTable;
    private Table toast;
    private float boardWidth, boardHeight;

    protected SFSConnector connector;
    protected Stage frontStage;
    private StateLoader stateLoader;

    public enum State {Loading, Running}

    /**
     * Builds the payment board on the first call only, then on every call resets it to the
     * scratch-card picker and re-adds it to frontStage. The first call uses stateLoader, font15,
     * font20, parent and connector.
     */
    private void initPaymentBoard() {
        if (paymentBoard == null) {
            /////=========     paymentBoard   ==================///////
            paymentBoard = new Table();
            // Returning true consumes every touch on the board, so taps on it never reach actors
            // behind it.
            paymentBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on, or the scaleTo actions below would not scale the children.
            paymentBoard.setTransform(true);
            Image boardBackground = new Image(stateLoader.assignRegion("board_background"));
            paymentBoard.addActor(boardBackground);
            // Centres the board on the virtual screen, shifted 5 units along y.
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - boardBackground.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - boardBackground.getHeight()) / 2 + 5);
            // The origin at the board's centre makes the open/close scale animation grow and
            // shrink about the middle.
            paymentBoard.setOrigin(boardBackground.getWidth() / 2, boardBackground.getHeight() / 2);
            boardWidth = boardBackground.getWidth();
            boardHeight = boardBackground.getHeight();

            //------------- close button payment board ---------//
            closePaymentButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closePaymentButton.setPosition(540, 0);
            closePaymentButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button press returns true, so touchUp below runs only after a
                    // left press.
                    if (button == Buttons.LEFT) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePaymentButton.setColor(1, 1, 1, 1f);
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    // The board is not removed; it shrinks to scale 0 in 0.4s while fading to
                    // alpha 0 over 0.6s. clearActions first stops any animation still running so
                    // the two do not fight.
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }
            });
            paymentBoard.addActor(closePaymentButton);

            //-------------------- create tabs panel --------------//
            //----------- style for button tab -----------//
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            // Unchecked tabs show faded white text; the checked tab uses the checkedFontColor
            // below.
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            //----------------- Scratch card tab button --------//
            scratchCardTab = new TextButton("TH\u1EBA C\u00C0O", txtBtStyle);
            scratchCardTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(true);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }
            });
            scratchCardTab.setPosition(30, 0);
            // The scratch-card tab starts checked to match scratchCardTable, the only tab table
            // left visible.
            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);
            //----------------- SMS tab button -----------------//
            smsTab = new TextButton("SMS", txtBtStyle);
            smsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Clearing first keeps repeated clicks from stacking duplicate rows. The loop
                    // walks allSmsButton from the end, so the last entry is laid out first.
                    // allSmsButton must be set before this tab is clicked.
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
            smsTab.setPosition(190, 0);
            paymentBoard.addActor(smsTab);
            //----------------- Credit card tab button -----------//
            creditCardTab = new TextButton("T\u00CDN D\u1EE4NG", txtBtStyle);
            creditCardTab.setPosition(350, 0);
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
            //------------------- Exchange rate tab button ------------------//
            exchangeRateTab = new TextButton("T\u1EF6 GI\u00C1", txtBtStyle);
            exchangeRateTab.setPosition(350, 13);
            exchangeRateTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(true);
                    creditCardTable.setVisible(false);
                }
            });
            //---------------- group button tab ----------------//
            new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);
            //----------------- scratch card payment table -----------------//
            scratchCardTable = new Table();
            // All four tab tables share these bounds and overlap; the tab handlers keep only one
            // visible.
            scratchCardTable.setBounds(0, 13, 590, 344);
            paymentBoard.addActor(scratchCardTable);
            //------------------ sms payment tab ----------------------//
            smsTable = new Table();
            smsTable.setBounds(0, 13, 590, 344);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);
            //----------------- credit card payment tab ----------------//
            creditCardTable = new Table();
            creditCardTable.setBounds(0, 13, 590, 344);
            creditCardTable.setVisible(false);
            paymentBoard.addActor(creditCardTable);
            //-------------------- exchange rate table -----------------// 
            exchangeBoard = new Table();
            exchangeBoard.setBounds(0, 13, 590, 344);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            Image exchangeTitle = new Image(stateLoader.assignRegion("exchange_title"));
            // Centres the title in the 590-wide tab area.
            exchangeTitle.setPosition((590 - exchangeTitle.getWidth()) / 2, 50);
            exchangeBoard.addActor(exchangeTitle);

            Label exchangeTitle1 = new Label("M\u1EC7nh gi\u00E1", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            exchangeTitle1.setPosition(exchangeTitle.getX() + 20, exchangeTitle.getY() + (exchangeTitle.getHeight() - exchangeTitle1.getHeight()) / 2);
            exchangeBoard.addActor(exchangeTitle1);

            Label exchangeTitle2 = new Label("Ti\u1EC1n quy \u0111\u1ED5i", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            exchangeTitle2.setPosition(exchangeTitle.getX() + 200, exchangeTitle.getY() + (exchangeTitle.getHeight() - exchangeTitle2.getHeight()) / 2);
            exchangeBoard.addActor(exchangeTitle2);

            exchangeRateContainer = new Table();
            ScrollPane scrollPane = new ScrollPane(exchangeRateContainer);
            // The list starts just past the title's height and scrolls only vertically.
            scrollPane.setBounds(exchangeTitle.getX(), exchangeTitle.getY() + exchangeTitle.getHeight(), exchangeTitle.getWidth(), 250);
            scrollPane.setScrollingDisabled(true, false);
            exchangeBoard.addActor(scrollPane);
            // Sent behind the title image and its two labels, so they draw over the list.
            scrollPane.toBack();

            // Gap between neighbouring cards. With card width 125.6 and board width W, the x
            // positions are W/2-218.4, W/2-62.8 and W/2+92.8. That leaves a 30-unit gap on each
            // side of the centred Vinaphone card.
            int spaceCard = 30;
            //--------------------------- Viettel card ------------------------------//
            viettelImage = new TextureRegionDrawable(stateLoader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            viettelButton.setSize(125.6f, 98.4f);
            viettelButton.setPosition(boardBackground.getWidth() / 2 - viettelButton.getWidth() * 3 / 2 - spaceCard, 70);
            viettelButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Card type sent as card_type: 1 Viettel, 2 Vinaphone, 3 Mobifone. 6 marks a
                    // gift code, which uses a separate request.
                    nspType = 1;
                    viettelButton.setColor(1, 1, 1, 1f);
                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");
                    paymentEditBoard.setVisible(true);

                    // Picking a card hides the whole picker and shows the edit board in its place.
                    // No cancels this and restores the picker.
                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);
                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);
                    smsTable.setVisible(false);

                    // paymentEditBoard is a child of scratchCardTable, so this table must be
                    // visible for the edit board to show.
                    scratchCardTable.setVisible(true);
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    // Card payments need both code and serial; only the gift code hides the serial
                    // field.
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);

                }
            });
            scratchCardTable.addActor(viettelButton);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font15, Color.WHITE);
            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
            scratchCardTable.addActor(viettelLabel);

            //-------------------------- Vinaphone card --------------------------//
            vinaImage = new TextureRegionDrawable(stateLoader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setSize(125.6f, 98.4f);
            vinaButton.setPosition(boardBackground.getWidth() / 2 - vinaButton.getWidth() / 2, 70);
            vinaButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1, 1, 1, 1f);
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
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(vinaButton);
            vinaLabel = new Label("Vinaphone", labelStyle);
            vinaLabel.setAlignment(Align.center);
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
            scratchCardTable.addActor(vinaLabel);

            //-------------------------- Mobifone card --------------------------//
            mobiImage = new TextureRegionDrawable(stateLoader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setSize(125.6f, 98.4f);
            mobiButton.setPosition(boardBackground.getWidth() / 2 + mobiButton.getWidth() / 2 + spaceCard, 70);
            mobiButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1, 1, 1, 1f);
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
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });
            scratchCardTable.addActor(mobiButton);
            mobiLabel = new Label("Mobifone", labelStyle);
            mobiLabel.setAlignment(Align.center);
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
            scratchCardTable.addActor(mobiLabel);

            //-------------------------- GIftcode --------------------------//
            giftcodeImage = new TextureRegionDrawable(stateLoader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            giftcodeButton.setSize(125.6f, 98.4f);
            // The gift code card is centred like Vinaphone, one row further along y: 70 + 10 +
            // 98.4 + 30 = 208.4.
            giftcodeButton.setPosition(boardBackground.getWidth() / 2 - giftcodeButton.getWidth() / 2, 70 + 10 + giftcodeButton.getHeight() + spaceCard);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1, 1, 1, 1f);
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
                    // A gift code needs only a code, so the serial field and its background are
                    // hidden. The Yes handler also skips the serial check when nspType is 6.
                    payCodeField.setMessageText("Gift code");
                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);
            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);

            //--------------------- Payment edit board ------------------//		
            paymentEditBoard = new Table();
            // Origin (294, 174) is the centre of the 588x348 bounds.
            paymentEditBoard.setBounds(0, 30, 588, 348);
            paymentEditBoard.setOrigin(294, 174);
            paymentEditBoard.setVisible(false);
            scratchCardTable.addActor(paymentEditBoard);
            //---------------------- icon payment type -------------------//
            payIcon = new Image(viettelImage);
            // getWidth/getHeight ignore scale, so the label below multiplies them by 0.5 to match
            // the drawn icon.
            payIcon.setScale(0.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);
            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            // The label sits 5 units past the edge of the half-size icon and spans its scaled
            // width.
            payLabel.setBounds(payIcon.getX(), payIcon.getY() + payIcon.getHeight() * 0.5f + 5, payIcon.getWidth() * 0.5f, 20);
            paymentEditBoard.addActor(payLabel);
            //--------------------- payment code text field -------------//
            payCodeImage = new Image(stateLoader.assignRegion("number_seri"));
            payCodeImage.setPosition(144, 67);
            paymentEditBoard.addActor(payCodeImage);
            paySeriImage = new Image(stateLoader.assignRegion("number_seri"));
            paySeriImage.setPosition(144, 149);
            paymentEditBoard.addActor(paySeriImage);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            payCodeField = new TextField("", txtFieldStyle);
            payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
            payCodeField.setBounds(160, 68, 320, 50);
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Each tap points the shared virtual keyboard at this field; the serial field
                    // does the same for itself.
                    parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
                    return true;
                }
            });
            paymentEditBoard.addActor(payCodeField);
            //-------------------- payment seri text field --------------// 
            paySeriField = new TextField("", txtFieldStyle);
            paySeriField.setMessageText("S\u1ED1 seri");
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
            //-------------------- yes and no button ---------------//
            yesPayCardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(370, 250);
            yesPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1f);
                    // A code is always required. On a missing code or serial the handler toasts
                    // and returns, so the edit board stays open with its text kept.
                    if (payCodeField.getText() == null || payCodeField.getText().length() <= 0) {
                        if (nspType == 6) {
                            toast("Ch\u01B0a nh\u1EADp gift code!");
                        } else {
                            toast("Ch\u01B0a nh\u1EADp m\u00E3 s\u1ED1 th\u1EBB!");
                        }
                        return;
                    }
                    // The serial is required for every type except the gift code (6).
                    if (nspType != 6 && (paySeriField.getText() == null || paySeriField.getText().length() <= 0)) {
                        toast("Ch\u01B0a nh\u1EADp s\u1ED1 serial!");
                        return;
                    }
                    //----------------- send payment request -------------//
                    String cardCode, cardSerial;
                    // Gift codes go to lobby.recharge_code with only the code. Cards go to
                    // lobby.recharge_card with code, serial, ref_code "0" and nspType as
                    // card_type.
                    if (nspType == 6) {
                        ISFSObject dataRequest = SFSObject.newInstance();
                        cardCode = payCodeField.getText();
                        dataRequest.putUtfString("code", cardCode);
                        connector.send("lobby.recharge_code", dataRequest, true);
                    } else {
                        ISFSObject dataRequest = new SFSObject();
                        cardCode = payCodeField.getText();
                        cardSerial = paySeriField.getText();
                        dataRequest.putUtfString("card_code", cardCode);
                        dataRequest.putUtfString("card_serial", cardSerial);
                        dataRequest.putUtfString("ref_code", "0");
                        dataRequest.putInt("card_type", nspType);
                        connector.send("lobby.recharge_card", dataRequest, true);
                    }
                    //-------------- reset data ------------------//
                    noPayCardButton.setColor(1, 1, 1, 1f);
                    // After sending, the board goes back to the picker, and both fields are
                    // emptied so the next card starts blank.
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

                    paySeriField.setMessageText("S\u1ed1 seri");
                    payCodeField.setMessageText("M\u00E3 s\u1ED1 th\u1EBB");
                    paySeriField.setText("");
                    payCodeField.setText("");

                    //-------------- close payment board ---------------//
                    marquee.setVisible(false);
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                    //----------------- toast message ---------------//
                    toast("Y\u00EAu c\u1EA7u \u0111\u00E3 \u0111\u01B0\u1EE3c g\u1EEDi. Vui l\u00F2ng ch\u1EDD h\u1EC7 th\u1ED1ng x\u1EED l\u00FD!");
                }
            });
            paymentEditBoard.addActor(yesPayCardButton);
            noPayCardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
            noPayCardButton.setPosition(144, 250);
            noPayCardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayCardButton.setColor(1, 1, 1, 1f);
                    // Returns to the picker without clearing the fields, so typed text is still
                    // there if a card is picked again.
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

            smsContainer = new Table();
            smsContainer.align(Align.bottom);
            ScrollPane spanel = new ScrollPane(smsContainer);
            // The width 540 used for centring differs from the pane width 520. With smsTable 590
            // wide, x = (590 - 540) / 2 = 25.
            spanel.setBounds((smsTable.getWidth() - 540) / 2, 70, 520, 260);
            spanel.setScrollingDisabled(true, false);
            smsTable.addActor(spanel);

        }
        // Runs on every call, so a reopened board always starts on the scratch-card tab with the
        // picker showing, whatever state it was closed in.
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
        // The board is added at scale 0, so it is invisible until something scales it up.
        paymentBoard.setScale(0);
        // Without SMS the SMS tab is hidden and the rate tab moves to x 200, near the slot the SMS
        // tab (190) would use.
        smsTab.setVisible(Config.USE_SMS);
        if (Config.USE_SMS) {
            exchangeRateTab.setPosition(350, 13);
        } else {
            exchangeRateTab.setPosition(200, 13);
        }
        // addActor moves the board to the end of frontStage's children, so it draws on top even if
        // it was already added.
        frontStage.addActor(paymentBoard);
    }

}
