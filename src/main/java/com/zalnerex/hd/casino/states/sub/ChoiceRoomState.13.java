package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChoiceRoomState extends ChoiceState {

    private TextureRegion background;

    private BitmapFont font20;
    private BitmapFont font15;

    private Label coinTransferLoadingLabel;
    private Label coinTransferLoadingHelpLabel;
    private Label coinTransferHelpLabel;

    private Slider sliderCoinTransfer;

    private TextButton coinTransferMainTab;
    private TextButton coinTransferHelpTab;

    // Phần chính của bảng chức năng
    private Table coinTransferMain;
    private Table coinTransferHelp;

    // Phần có chứa nội dung trên màn hình chuyển xu choi
    private Table coinTransferMainCointainer;

    private TextField coinTransferCoinField;
    private TextField coinTransferContentField;
    private TextField coinTransferIdField;

    private ProgressBar progressBarCoinTransfer;

    private Button closeCoinTransferBoard;
    private Button coinTransferButton;
    private Table coinTransferBoard;


    private void initCoinTransferBoard() {
        // The board is built only on the first call. Later calls reuse the same actors and skip
        // straight to the reset below, so field text and checkbox state carry over between
        // openings.
        if (coinTransferBoard == null) {
            // add background

            coinTransferBoard = new Table();
            coinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch keeps presses on the board from reaching actors behind
                    // it.
                    return true;
                }
            });
            // Transform must stay on, because the open and close animations scale and fade the
            // whole board, and a non-transformed group draws its children unscaled.
            coinTransferBoard.setTransform(true);
            Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
            coinTransferBoard.addActor(backgroundBoardTransfer);

            // Centred on the virtual screen, then shifted up by 5 units.
            coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH - backgroundBoardTransfer.getWidth()) / 2f, (Game.VIRTUAL_HEIGHT - backgroundBoardTransfer.getHeight()) / 2f + 5);
            // The origin sits at the centre of the background, so scaling to zero shrinks the
            // board toward its middle rather than its bottom-left corner.
            coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth() / 2f, backgroundBoardTransfer.getHeight() / 2f);

            closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCoinTransferBoard.setPosition(540, 0);
            closeCoinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    // Only the left button is accepted. Returning false for other buttons also
                    // means touchUp is never delivered for that press.
                    if (button == Input.Buttons.LEFT) {
                        closeCoinTransferBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCoinTransferBoard.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Clearing first stops an unfinished opening animation from fighting the
                    // close. The scale reaches 0 after 0.4 s while the fade runs to 0.6 s, and the
                    // board stays on the stage afterwards.
                    coinTransferBoard.clearActions();
                    coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
                }
            });
            coinTransferBoard.addActor(closeCoinTransferBoard);

            TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
            txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtStyle.font = font20;
            txtStyle.fontColor = Color.WHITE;

            coinTransferMainTab = new TextButton("Chuyển xu", txtStyle);
            // The checked state only drives the tab image. Which panel shows is set separately by
            // the click listeners and by the reset at the end of this method.
            coinTransferMainTab.setChecked(true);
            coinTransferMainTab.setPosition(30, 0);
            coinTransferMainTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(true);
                    coinTransferHelp.setVisible(false);
                }
            });
            coinTransferBoard.addActor(coinTransferMainTab);

            // hướng dẫn
            coinTransferHelpTab = new TextButton("Hướng dẫn", txtStyle);
            coinTransferHelpTab.setPosition(190, 0);
            coinTransferHelpTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(false);
                    coinTransferHelp.setVisible(true);
                }
            });
            coinTransferBoard.addActor(coinTransferHelpTab);


            // The group keeps exactly one tab checked. The main tab was checked beforehand, so it
            // stays selected when the group is formed.
            ButtonGroup<TextButton> group = new ButtonGroup<>(coinTransferMainTab, coinTransferHelpTab);

            // phần main

            coinTransferMain = new Table();
            coinTransferMain.setPosition(5, 108);
            coinTransferBoard.addActor(coinTransferMain);


            coinTransferLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            coinTransferLoadingLabel.setWidth(300);
            coinTransferLoadingLabel.setWrap(true);
            // Centred horizontally within the board background: (background width - 300) / 2.
            coinTransferLoadingLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingLabel.setVisible(false);
            coinTransferMain.addActor(coinTransferLoadingLabel);

            coinTransferMainCointainer = new Table();

            TextureRegion upRegion = loader.assignRegion("edittext");
            TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
            txfStyle.font = font15;
            txfStyle.fontColor = Color.BLACK;
            txfStyle.background = new TextureRegionDrawable(upRegion);
            txfStyle.background.setLeftWidth(10);
            // Only desktop gets a cursor drawable. Other platforms use the on-screen keyboard and
            // show no text cursor.
            if (Casino.platform == Casino.Platform.Desktop) {
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            }

            CheckBox.CheckBoxStyle styleCheckBox = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")),
                    new TextureRegionDrawable(loader.assignRegion("remember password_down")), FontFactory.getFont18(), Color.BLACK);

            CheckBox checkboxFacebookID = new CheckBox(" Sử dụng ID", styleCheckBox);
            checkboxFacebookID.setPosition(100, 10);
            coinTransferMainCointainer.addActor(checkboxFacebookID);

            coinTransferIdField = new TextField("", txfStyle);
            coinTransferIdField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 60);
            coinTransferIdField.setWidth(upRegion.getRegionWidth());
            coinTransferIdField.setHeight(upRegion.getRegionHeight());
            coinTransferIdField.setMessageText("Người nhận");
            coinTransferIdField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferIdField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferIdField, 0, 0);
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferIdField);

            TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
            NinePatch patch = loader.assignPatch("hslider_knob");
            ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
            progressBarCoinTransfer = new ProgressBar(0.0f, 1.0f, 0.01f, false, pbStyle);
            progressBarCoinTransfer.setWidth(300);
            progressBarCoinTransfer.setHeight(160);
            progressBarCoinTransfer.setPosition(backgroundBoardTransfer.getWidth() / 2 - progressBarCoinTransfer.getWidth() / 2, 90);
            progressBarCoinTransfer.setValue(0.5f);
            coinTransferMainCointainer.addActor(progressBarCoinTransfer);

            TextureRegion sliderBGRegion = loader.assignRegion("join_background");
            TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
            Slider.SliderStyle coinTransferSliderStyle = new Slider.SliderStyle();
            coinTransferSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
            coinTransferSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
            // The slider spans 0 to 1 in steps of 0.01. It sits at the same position as the
            // progress bar, so its knob is drawn over the bar.
            sliderCoinTransfer = new Slider(0, 1, 0.01f, false, coinTransferSliderStyle);
            sliderCoinTransfer.setWidth(300);
            sliderCoinTransfer.setValue(0.5f);
            sliderCoinTransfer.setPosition(progressBarCoinTransfer.getX(), progressBarCoinTransfer.getY());
            coinTransferMainCointainer.addActor(sliderCoinTransfer);

            coinTransferCoinField = new TextField("", txfStyle);
            coinTransferCoinField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 110);
            coinTransferCoinField.setWidth(upRegion.getRegionWidth());
            coinTransferCoinField.setHeight(upRegion.getRegionHeight());
            coinTransferCoinField.setMessageText("Số tiền chuyển");
            coinTransferCoinField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferCoinField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
                    // The done listener is attached when the coin field is touched, so it acts on
                    // the text of this field only.
                    parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                        @Override
                        public void done() {
                            // Empty text, non-digits, and numbers outside the long range all fail
                            // to parse and stay 0. The clamp below then raises 0 to the minimum,
                            // so the field always ends up holding an in-range amount.
                            long coinGame = 0;
                            try {
                                coinGame = Long.parseLong(coinTransferCoinField.getText());
                            } catch (Exception e) {
                            }


                            if (coinGame > Info.maxTransferCoin) coinGame = Info.maxTransferCoin;
                            else if (coinGame < Info.minTransferCoin) coinGame = Info.minTransferCoin;

                            coinTransferCoinField.setText(coinGame + "");
                            sliderCoinTransfer.setValue(coinGame);

                            // The bar fill is the clamped amount's share of the allowed range,
                            // floored at 0.05 so it never looks empty. For example, with min 1000
                            // and max 100000, an amount of 50500 gives (50500 - 1000) / 99000 =
                            // 0.5, and the minimum itself shows as 0.05.
                            progressBarCoinTransfer.setValue(Math.max(0.05f, 1.0f * (coinGame - Info.minTransferCoin) / (Info.maxTransferCoin - Info.minTransferCoin)));
                        }

                    });
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferCoinField);

            coinTransferContentField = new TextField("", txfStyle);
            coinTransferContentField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 190);
            coinTransferContentField.setWidth(upRegion.getRegionWidth());
            coinTransferContentField.setHeight(upRegion.getRegionHeight());
            coinTransferContentField.setMessageText("Nội dung chuyển");
            coinTransferContentField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferContentField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferContentField, 0, 0);
                    return true;
                }
            });
            // The container is attached now, while the send button and message field are added to
            // it later. Children can still be added after the parent is on the board.
            coinTransferMain.addActor(coinTransferMainCointainer);

            Button.ButtonStyle styleButtonTransferCoin = new Button.ButtonStyle();
            styleButtonTransferCoin.up = new TextureRegionDrawable(loader.assignRegion("button_send_up"));
            coinTransferButton = new Button(styleButtonTransferCoin);
            coinTransferButton.setPosition(backgroundBoardTransfer.getWidth() / 2 - coinTransferButton.getWidth() / 2, 230);
            coinTransferButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean result = false;
                    if (button == Input.Buttons.LEFT) {
                        coinTransferButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        result = true;
                    }
                    return result;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    coinTransferButton.setColor(1, 1, 1, 1);
                    // Checks run in a fixed order: recipient, amount, range, message. Only the
                    // first failure is toasted, and nothing is sent or closed until all of them
                    // pass.
                    if (coinTransferIdField.getText().equals("")) {
                        toast("Bạn chưa nhập người được chuyển xu");
                    } else {
                        long moneyTransfer = 0;
                        try {
                            moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
                        } catch (Exception e) {
                        }

                        // Zero here means either unparsable text or a literal 0. It is reported as
                        // invalid before the range checks run, even when the minimum allows it.
                        if (moneyTransfer == 0) {
                            toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
                        } else if (moneyTransfer > Info.maxTransferCoin) {
                            toast("Số tiền gửi lớn hơn quy định.");
                        } else if (moneyTransfer < Info.minTransferCoin) {
                            toast("Số tiền gửi nhỏ hơn quy định.");
                        } else {
                            if (coinTransferContentField.getText().equals("")) {
                                toast("Bạn chưa nhập vào nội dung chuyển!");
                            } else {
                                // The board is hidden before the request goes out, so the user
                                // gets only the toast as feedback. Any server reply must be
                                // handled elsewhere.
                                marquee.setVisible(false);

                                coinTransferBoard.clearActions();
                                coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                        Actions.alpha(0.0f, 0.6f, Interpolation.fade)));

                                toast("Đang thực hiện chuyển tiền...");

                                SFSObject params = new SFSObject();

                                // The checkbox decides whether the recipient text is sent as an
                                // ID. The flag is always written, true or false.
                                if (checkboxFacebookID.isChecked()) {
                                    params.putBool("is_use_id", true);
                                } else params.putBool("is_use_id", false);
                                params.putUtfString("user_receive", coinTransferIdField.getText());
                                params.putLong("money_transfer", moneyTransfer);
                                params.putUtfString("message", coinTransferContentField.getText());

                                connector.send("lobby.transfer_coin", params, false);

                            }
                        }
                    }
                }
            });
            coinTransferMainCointainer.addActor(coinTransferButton);
            coinTransferMainCointainer.addActor(coinTransferContentField);

            coinTransferHelp = new Table();
            coinTransferHelp.setPosition(5, 150);
            coinTransferBoard.addActor(coinTransferHelp);

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
            coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
            coinTransferHelpLabel.setAlignment(Align.topLeft);
            coinTransferHelpLabel.setWidth(500);
            coinTransferHelpLabel.setWrap(true);

            ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
            coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
            // Only vertical scrolling is allowed. The label wraps at 500, which matches the pane
            // width, so no horizontal overflow occurs.
            coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
            coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);

            coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            coinTransferLoadingHelpLabel.setWidth(300);
            coinTransferLoadingHelpLabel.setWrap(true);
            coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingHelpLabel.setVisible(false);
            coinTransferHelp.addActor(coinTransferLoadingHelpLabel);
        }

        // Every opening drops any running close animation and starts the board at scale 0. It
        // stays invisible until something scales it back up.
        coinTransferBoard.clearActions();
        coinTransferBoard.setScale(0f);
        // Each opening starts with the help panel hidden.
        coinTransferHelp.setVisible(false);

        // In scene2d, adding an actor that already has a parent detaches it first. Re-adding on
        // each open therefore never duplicates the board, and it moves the board above the other
        // actors on the front stage.
        frontStage.addActor(coinTransferBoard);
    }
}
