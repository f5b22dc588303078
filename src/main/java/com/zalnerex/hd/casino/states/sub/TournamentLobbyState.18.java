package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TournamentLobbyState extends ManualState {

    private Table alertBoard;
    private Label alertLabel;
    private Button okButton;

    //reset table
    private Table resetBoard;

    private Table confirmTable;
    private Label confirmLabel;

    private Button okConfirmButton;

    private BitmapFont font15;
    //Game rule

    private Table listRuleButtonsContainer;
    private Button talaRuleButton;
    private Button tlmnRuleButton;
    private Button tldlRuleButton;
    private Button bacayRuleButton;
    private Button pokerRuleButton;
    private Button xitoRuleButton;
    private Button liengRuleButton;
    private Button samRuleButton;
    private Button maubinhRuleButton;
    private Label gameRuleTitleLabel;

    private Image adImage;
    private String adString = "";
    private float adPosX;
    private float adPosY;

    private StateLoader loader;

    /**
     * A negative value marks the pause between scroll passes.
     */
    private float adTime;
    private float adWaitingTime;

    private List<Button> allSmsButton;
    private List<Button> cheapSmsButton;

    private Telephone telephone;
    private Label gameRuleContentLabel;

    private StretchImage alertMarquee;

    private TextButton privateMailTab;
    private TextButton publicMailTab;

    //Mail
    private ScrollPane privateMailScroll;
    private Table mailContent;
    private Label contentMailLabel;

    //Mail Public
    private ScrollPane publicMailScroll;
    private List<Button> publicMails;
    private List<String> publicContentMails;
    private Table publicMailContainer;
    private Label emptyMailLabel;
    /**
     * Counter for unique mail button names; it only grows.
     */
    private int buttonID;
    private float dialogWidth;
    private float dialogHeight;
    /**
     * Account the SMS buttons were last built for; "" means not yet built.
     */
    private String username = "";
    private StretchImage marquee;


    /**
     * Shows an error dialog whose OK button exits the application.
     */
    @Override
    public void onErrorDispatched(String title) {

        String content = Utils.alignString(title, dialogWidth - 40, FontFactory.getFont22());

        alertLabel.setText(content);
        alertLabel.pack();
        // Centres the text horizontally and vertically within the space above the OK button,
        // keeping a 10-unit gap.
        alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
        // Removes earlier handlers so that OK only exits.
        okButton.clearListeners();
        okButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }


        });
        alertBoard.clearActions();
        alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                Actions.alpha(1, 0.6f, Interpolation.fade)));
        // The alert marquee replaces the regular one while the dialog is open.
        if (marquee.isVisible()) {
            marquee.setVisible(false);
        }
        this.alertMarquee.setVisible(true);


    }

    @Override
    public void load() {
        loader.load();
    }

    @Override
    public void unload() {
        loader.unload();
    }

    /**
     * Scrolls adString leftwards inside adImage, clipped to the image with a 5-unit inset on each
     * side. While adTime is non-negative the text moves by ADVERTISEMENT_SPEED * adTime; a
     * negative adTime leaves it resting at the start position.
     */
    private void drawAdvertisement(SpriteBatch batch) {

        final BitmapFont.TextBounds textBound = FontFactory.getFont20().getBounds(adString);

        adPosX = adImage.getX() + 5;
        adPosY = adImage.getY() + (adImage.getHeight() - textBound.height) / 2 - 2;

        if (adTime >= 0) {

            // One cycle covers the text width plus an 80-unit gap. For example, a 300-wide text
            // ends its cycle after moving 380 units. Shifting by exactly that amount puts the
            // second copy at the start position, so the loop shows no jump, and the pause begins
            // with adWaitingTime at 0.
            if (Constants.ADVERTISEMENT_SPEED * adTime > textBound.width + 80) {

                adPosX -= textBound.width + 80;
                adTime = -1;
                adWaitingTime = 0;

            } else {
                adPosX -= Constants.ADVERTISEMENT_SPEED * adTime;
            }

        }

        // Flush before pushing the scissor, so sprites already batched are not clipped to the
        // advertisement area.
        batch.flush();

        final Rectangle scissor = new Rectangle();

        final Rectangle bound = new Rectangle(adImage.getX() + 5, adImage.getY(), adImage.getWidth() - 10, adImage.getHeight());

        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height,
                batch.getTransformMatrix(), bound, scissor);

        ScissorStack.pushScissors(scissor);

        FontFactory.getFont20().setColor(Color.WHITE);


        FontFactory.getFont20().draw(batch, adString, adPosX, adPosY);

        // The second copy trails the first by the same width-plus-80 gap, so the next pass is
        // already entering as the first one leaves.
        FontFactory.getFont20().draw(batch, adString, adPosX + textBound.width + 80, adPosY);


        // Flush while the scissor is still active; otherwise the text would be drawn later,
        // unclipped.
        batch.flush();

        ScissorStack.popScissors();

    }


    /**
     * Returns the longest prefix whose width fits within width minus the width of "...", and
     * appends "..." only when characters were dropped. With width 350 and a 15-wide "...", the
     * prefix must fit in 335, so a name between 335 and 350 wide is still shortened. An empty name
     * returns "".
     */
    private String checkLengthOfString(String userName, BitmapFont font, float width) {
        char[] ch = userName.toCharArray();
        String result = "";
        String temp = "";
        BitmapFont.TextBounds bound;
        float off = font.getBounds("...").width;
        for (int i = 0; i < ch.length; i++) {
            temp += ch[i];
            bound = font.getBounds(temp);
            if (bound.width > width - off) {
                break;
            }
            result += ch[i];
        }
        if (result.length() != userName.length()) {
            result += "...";
        }
        return result;
    }


    /**
     * Walks ACTIVE_GAMES from last to first, so the buttons are added in reverse order. The entry
     * at index 0 is handled last and sets the rule title, the rule content and the checked button.
     * Game ids without a case get no button, and an empty list leaves the container empty with the
     * title unchanged.
     */
    private void initGameRule() {
        listRuleButtonsContainer.clear();
        int size = Info.ACTIVE_GAMES.size();
        int sizeButonRule = 100;
        int padLeftSize = 5;

        for (int i = size - 1; i >= 0; i--) {
            int gameId = Info.ACTIVE_GAMES.get(i);
            switch (gameId) {
                case 0:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
                        gameRuleContentLabel.setText(Documents.getRule(0));
                        talaRuleButton.setChecked(true);
                    }
                    talaRuleButton.setChecked(true);
                    listRuleButtonsContainer.add(talaRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 2:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
                        gameRuleContentLabel.setText(Documents.getRule(2));
                        tldlRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(tldlRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 3:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                        gameRuleContentLabel.setText(Documents.getRule(3));
                        bacayRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(bacayRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 4:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                        gameRuleContentLabel.setText(Documents.getRule(4));
                        pokerRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(pokerRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 5:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                        gameRuleContentLabel.setText(Documents.getRule(5));
                        xitoRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(xitoRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 6:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                        gameRuleContentLabel.setText(Documents.getRule(6));
                        liengRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(liengRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 7:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                        gameRuleContentLabel.setText(Documents.getRule(7));
                        samRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(samRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 8:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                        gameRuleContentLabel.setText(Documents.getRule(8));
                        maubinhRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(maubinhRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
                case 10:
                    if (i == 0) {
                        gameRuleTitleLabel.setText("LUẬT CHƠI TLMN");
                        gameRuleContentLabel.setText(Documents.getRule(10));
                        tlmnRuleButton.setChecked(true);
                    }
                    listRuleButtonsContainer.add(tlmnRuleButton)
                            .height(sizeButonRule)
                            .width(127)
                            .padLeft(padLeftSize);
                    break;
            }
        }
    }

    /**
     * A null SMS list returns early and keeps any buttons built before. Buttons are built once per
     * account: the login type 1 account is identified by Info.ID, any other by Info.USER_NAME.
     */
    private void initSms() {
        final Sms[] sms = ((Casino) parent).getSmsInfo();

        if (sms == null) {

            return;

        }

        String name;

        if (Info.LOGIN_TYPE == 1) {
            name = Info.ID;
        } else {
            name = Info.USER_NAME;
        }

        // The SMS buttons are only rebuilt when the logged-in account changes
        if (username.equals(name))
            return;
        else {
            cheapSmsButton = new ArrayList<Button>();
            allSmsButton = new ArrayList<Button>();
            username = (Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME);
        }

        for (int i = 0; i < sms.length; i++) {

            TextureRegion up = loader.assignRegion("tab_sms_on");

            TextureRegion down = loader.assignRegion("tab_sms_down");

            final String number = sms[i].number;
            final String syntax = sms[i].syntax;
            // number, syntax and cost are copied into finals so each listener keeps the values of
            // its own entry.
            final long cost = sms[i].cost;

            final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));

            smsButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {


                    String message = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn " + NumberFormat.getInstance().format(cost) + "Đ không?",
                            dialogWidth - 30, FontFactory.getFont22());
                    confirmLabel.setText(message);
                    confirmLabel.pack();
                    confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
                    okConfirmButton.clearActions();
                    okConfirmButton.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (button == Input.Buttons.LEFT) {
                                okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            okConfirmButton.setColor(1, 1, 1, 1);
                            confirmTable.clearActions();
                            confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                    Actions.alpha(0, 0.6f, Interpolation.fade)));
                            alertMarquee.setVisible(false);

                            // A dimmed button marks an SMS that has already been sent
                            if (telephone != null && smsButton.getColor().a == 1) {
                                smsButton.setColor(1, 1, 1, 0.3f);
                                telephone.sendSms(number, syntax, null);
                            }

                        }
                    });
                    confirmTable.clearActions();
                    confirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));
                    if (marquee.isVisible()) {
                        marquee.setVisible(false);
                    }
                    alertMarquee.setVisible(true);
                }
            });

            Table temp1 = new Table();
            // 8 is libGDX's Align.left.
            temp1.align(8);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            temp1.add(new Label("SMS", labelStyle));
            Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont22(), Color.RED);
            temp1.add(new Label(sms[i].cost + "Đ" + ":", labelStyle1)).padLeft(10f);
            Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), Color.ORANGE);
            temp1.add(new Label(Config.SUFFIX_MONEY + sms[i].money, labelStyle2)).padLeft(10f);
            temp1.setPosition(20, 20);

            smsButton.addActor(temp1);

            Table temp2 = new Table();
            temp2.align(8);
            Label.LabelStyle labelStyle3 = new Label.LabelStyle(font15, new Color(1, 1, 1, 0.5f));
            temp2.add(new Label("Soạn tin: ", labelStyle3));
            Label.LabelStyle labelStyle4 = new Label.LabelStyle(font15, Color.WHITE);
            temp2.add(new Label(syntax, labelStyle4)).padLeft(10f);
            Label.LabelStyle labelStyle5 = new Label.LabelStyle(font15, new Color(1, 1, 1, 0.5f));
            temp2.add(new Label("gửi", labelStyle5)).padLeft(5f);
            Label.LabelStyle labelStyle6 = new Label.LabelStyle(font15, Color.WHITE);
            temp2.add(new Label(sms[i].number, labelStyle6)).padLeft(5f);
            temp2.setPosition(20, 50);
            smsButton.addActor(temp2);

            allSmsButton.add(smsButton);

            // Every button goes into allSmsButton; only type 0 entries are also added to
            // cheapSmsButton.
            if (sms[i].type == 0) {

                cheapSmsButton.add(smsButton);

            }
        }
    }


    /**
     * The reset board opens only when payments are both enabled and permitted.
     */
    private void showAskResetBoard() {
        boolean isPaymentAllowed = Config.USE_PAYMENT && Config.PAYMENT_PERMISSION;

        if (isPaymentAllowed) {

            resetBoard.clearActions();
            resetBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));

            // The regular marquee is shown only if the alert marquee is hidden, so the two are
            // never switched on together here.
            if (!alertMarquee.isVisible()) {

                marquee.setVisible(true);

            }
        }

    }

    private void setPublicMailData(final Mail[] mails) {
        // The three lists and the container are rebuilt together; publicMails and
        // publicContentMails must stay index-aligned for the click handler.
        publicContentMails.clear();
        publicMailContainer.clear();
        publicMails.clear();
        // The empty-mail label is only toggled while the public tab is selected.
        if (mails.length <= 0) {
            if (publicMailTab.isChecked()) {
                emptyMailLabel.setVisible(true);
            }
        } else {
            if (publicMailTab.isChecked()) {
                emptyMailLabel.setVisible(false);
            }
        }

        for (int i = 0; i < mails.length; i++) {
            publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
            // buttonID is never reset, so names stay unique across rebuilds. Each handler finds
            // its own button by name in the current list, and that index also selects the matching
            // entry in publicContentMails.
            final String mailBtName = "button" + buttonID++;
            publicMails.get(i).setName(mailBtName);

            // Read mails start dimmed to half alpha, and opening a mail dims it the same way.
            if (mails[i].isRead) {
                publicMails.get(i).getColor().a = 0.5f;
            }
            publicMails.get(i).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    for (int j = 0; j < publicMails.size(); j++) {
                        if (publicMails.get(j).getName().equals(mailBtName)) {
                            mailContent.clearActions();
                            mailContent.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                            privateMailScroll.setVisible(false);
                            publicMailScroll.setVisible(false);
                            publicMails.get(j).getColor().a = 0.5f;
                            contentMailLabel.setText(publicContentMails.get(j));
                            contentMailLabel.pack();
                            break;
                        }
                    }


                }
            });
            publicMails.get(i).align(8);
            // This local Label hides the mailContent field from here to the end of the loop body.
            // The click handler above was declared earlier, so it still refers to the Table field.
            Label mailContent = new Label(checkLengthOfString(mails[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            publicContentMails.add(Utils.alignString(mails[i].content, 400, FontFactory.getFont20()));

            mailContent.setAlignment(8);
            mailContent.setPosition(10, 20);
            publicMails.get(i).addActor(mailContent);


            Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont18(), new Color(1, 1, 1, 0.5f)));
            genDateLabel.setPosition(400, 22);
            publicMails.get(i).addActor(genDateLabel);
            publicMailContainer.add(publicMails.get(i)).padTop(1);
            publicMailContainer.row();
        }
        // If neither tab is checked, the visibility of both scroll panes is left unchanged.
        if (privateMailTab.isChecked()) {
            privateMailScroll.setVisible(true);
            publicMailScroll.setVisible(false);
        } else if (publicMailTab.isChecked()) {
            privateMailScroll.setVisible(false);
            publicMailScroll.setVisible(true);
        }

    }

}
