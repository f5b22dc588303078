package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state. The part shown here builds a help board on frontStage with three tabs: game rules,
 * terms of use and feedback.
 */
public class TournamentLobbyState extends ManualState {

    private Stage frontStage;
    private StateLoader loader;
    private TextureRegion background;
    private StretchImage marquee;
    private SFSConnector connector;
    private Table helpBoard, guideTable, gameRulesTable, clausesTable, commentsTable, listRuleButtonsContainer;
    private Button closeHelpButton, talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton,
            xitoRuleButton, liengRuleButton, samRuleButton, maubinhRuleButton, tlmnRuleButton;
    private TextButton gameRulesTab, clausesTab, commentsTab;
    private Label gameRuleTitleLabel, gameRuleContentLabel, clauseContentLabel;
    private TextField commentSubjectField;
    private TextArea commentContentArea;
    private Button commentsOkButton;
    private Image checkedButtonRule, bgRuleSelect;
    private Table toast;

    /**
     * Builds the board only on the first call. Every call then clears its actions, collapses it to
     * scale 0 and re-adds it to frontStage, so the caller has to animate it open. Alpha is not
     * reset here, so after a close has faded it to 0, the opening animation must restore alpha
     * too.
     */
    private void initHelpBoard() {
        if (helpBoard == null) {
            helpBoard = new Table();
            // Returning true claims every touch that lands on the board, so the event is marked
            // handled.
            helpBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // Transform must be on for setScale and the scale actions to affect the children.
            helpBoard.setTransform(true);
            Image bigbg = new Image(loader.assignRegion("bigbg"));
            helpBoard.addActor(bigbg);
            // Centred on the virtual screen and raised by 20.
            helpBoard.setPosition((Game.VIRTUAL_WIDTH - bigbg.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bigbg.getHeight()) / 2 + 20);
            // Scaling pivots on the centre of the background, so the board grows and shrinks in
            // place.
            helpBoard.setOrigin(bigbg.getWidth() / 2, bigbg.getHeight() / 2);
            closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Sits at the right edge of the background, overhanging it by 5. y 0 is the board's
            // bottom edge, since scene2d's y axis points up.
            closeHelpButton.setPosition(bigbg.getWidth() - closeHelpButton.getWidth() + 5, 0);
            closeHelpButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button press is accepted. Returning false means touchUp is never
                    // delivered for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeHelpButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Clearing first stops a running opening animation from fighting the close.
                    // Scale reaches 0 after 0.4 s while alpha takes 0.6 s. The board stays on the
                    // stage, collapsed and transparent.
                    helpBoard.clearActions();
                    helpBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getFont22();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

            int startPosX = 24, startPosY = 24;

            gameRulesTab = new TextButton("", txtBtStyle);
            Image luatchoi = new Image(loader.assignRegion("luat_choi"));
            luatchoi.setPosition(gameRulesTab.getWidth() / 2 - luatchoi.getWidth() / 2, gameRulesTab.getHeight() / 2 - luatchoi.getHeight() / 2);
            gameRulesTab.addActor(luatchoi);
            gameRulesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each tab shows exactly one content table. guideTable is hidden by all of
                    // them.
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(true);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(false);
                }
            });
            gameRulesTab.setPosition(startPosX, startPosY);
            // Starts checked because the clauses and comments tables start hidden.
            gameRulesTab.setChecked(true);
            helpBoard.addActor(gameRulesTab);

            clausesTab = new TextButton("", txtBtStyle);
            Image dieukhoansudung = new Image(loader.assignRegion("dieu_khoan_su_dung"));
            // Centred using gameRulesTab's size. This holds because all three tabs share
            // txtBtStyle and so have the same size.
            dieukhoansudung.setPosition(gameRulesTab.getWidth() / 2 - dieukhoansudung.getWidth() / 2, gameRulesTab.getHeight() / 2 - dieukhoansudung.getHeight() / 2);
            clausesTab.addActor(dieukhoansudung);
            clausesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(true);
                    commentsTable.setVisible(false);
                }
            });
            // Tabs sit 238 apart: x 24, 262 and 500.
            clausesTab.setPosition(262, startPosY);
            helpBoard.addActor(clausesTab);

            commentsTab = new TextButton("", txtBtStyle);
            Image gopy = new Image(loader.assignRegion("gop_y"));
            gopy.setPosition(gameRulesTab.getWidth() / 2 - gopy.getWidth() / 2, gameRulesTab.getHeight() / 2 - gopy.getHeight() / 2);
            commentsTab.addActor(gopy);
            commentsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(true);
                }
            });
            commentsTab.setPosition(500, startPosY);
            helpBoard.addActor(commentsTab);

            // Makes the tabs mutually exclusive and keeps one always checked. No field is needed
            // because the buttons keep a reference to the group.
            new ButtonGroup<Button>(gameRulesTab, clausesTab, commentsTab);

            guideTable = new Table();

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            gameRulesTable = new Table();
            Image bigIbg2 = new Image(loader.assignRegion("bigInnerbg2"));
            gameRulesTable.addActor(bigIbg2);
            gameRulesTable.setPosition((bigbg.getWidth() - bigIbg2.getWidth()) / 2, bigbg.getHeight() - bigIbg2.getHeight() - 25);

            checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
            bgRuleSelect = new Image(loader.assignRegion("bg_select_rule"));
            Image nextTabImg = new Image(loader.assignRegion("next_btn"));
            final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
            // The previous arrow reuses the next arrow's image, mirrored. The flip pivots on the
            // origin, which stays at 0, so the image draws to the left of its x.
            prevTabImg.setScaleX(-1);
            gameRulesTable.addActor(nextTabImg);
            gameRulesTable.addActor(prevTabImg);
            // Both arrows sit 80 below the panel, on either side of the list, which spans x 40 to
            // 680.
            prevTabImg.setPosition(30, -80);
            nextTabImg.setPosition(690, -80);

            helpBoard.addActor(gameRulesTable);

            listRuleButtonsContainer = new Table();
            // Keeps the buttons at the bottom of the pane when the row is shorter than its 300
            // height.
            listRuleButtonsContainer.align(Align.bottom);
            final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
            listRuleButtonsScroll.setBounds(40, -120, 640, 300);
            // Horizontal scrolling only.
            listRuleButtonsScroll.setScrollingDisabled(false, true);
            // Hide the arrow on the side the list is scrolled to its end
            listRuleButtonsScroll.addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    // Runs for every event that reaches the pane, not only scroll changes.
                    if (listRuleButtonsScroll.getScrollPercentX() <= 0)
                        prevTabImg.setVisible(false);
                    else if (listRuleButtonsScroll.getScrollPercentX() >= 1)
                        nextTabImg.setVisible(false);
                    else {
                        prevTabImg.setVisible(true);
                        nextTabImg.setVisible(true);
                    }
                    return true;
                }
            });
            gameRulesTable.addActor(listRuleButtonsScroll);

            maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
            maubinhRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // gameRuleTitleLabel and gameRuleContentLabel are only created further down.
                    // This works because the listener cannot fire before the whole board is built.
                    gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                    gameRuleContentLabel.setText(Documents.getRule(8));
                    // The arrow and the highlight are single shared actors. Attaching them to the
                    // clicked button takes them off whichever rule button had them before, so only
                    // one button is ever marked.
                    checkedButtonRule.remove();
                    maubinhRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((maubinhRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, maubinhRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    maubinhRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(maubinhRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, maubinhRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
            samRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                    gameRuleContentLabel.setText(Documents.getRule(7));
                    checkedButtonRule.remove();
                    samRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((samRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, samRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    samRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(samRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, samRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
            liengRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                    gameRuleContentLabel.setText(Documents.getRule(6));
                    checkedButtonRule.remove();
                    liengRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((liengRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, liengRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    liengRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(liengRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, liengRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
            xitoRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                    gameRuleContentLabel.setText(Documents.getRule(5));
                    checkedButtonRule.remove();
                    xitoRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((xitoRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, xitoRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    xitoRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(xitoRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, xitoRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
            bacayRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                    gameRuleContentLabel.setText(Documents.getRule(3));
                    checkedButtonRule.remove();
                    bacayRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((bacayRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, bacayRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    bacayRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(bacayRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, bacayRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });
            tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
            tldlRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
                    gameRuleContentLabel.setText(Documents.getRule(2));
                    checkedButtonRule.remove();
                    tldlRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((tldlRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, tldlRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    tldlRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(tldlRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, tldlRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
            pokerRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                    gameRuleContentLabel.setText(Documents.getRule(4));
                    checkedButtonRule.remove();
                    pokerRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((pokerRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, pokerRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    pokerRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(pokerRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, pokerRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
            talaRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
                    gameRuleContentLabel.setText(Documents.getRule(0));
                    checkedButtonRule.remove();
                    talaRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((talaRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, talaRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    talaRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(talaRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, talaRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);

                }
            });

            tlmnRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
            tlmnRuleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN MIỀN NAM");
                    gameRuleContentLabel.setText(Documents.getRule(10));
                    checkedButtonRule.remove();
                    tlmnRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition((tlmnRuleButton.getWidth() - checkedButtonRule.getWidth()) / 2, tlmnRuleButton.getHeight() + 10);
                    bgRuleSelect.remove();
                    tlmnRuleButton.addActor(bgRuleSelect);
                    bgRuleSelect.setPosition(tlmnRuleButton.getWidth() / 2 - bgRuleSelect.getWidth() / 2, tlmnRuleButton.getHeight() / 2 - bgRuleSelect.getHeight() / 2);
                }
            });
            // The group allows exactly one checked rule button. Its first member, talaRuleButton,
            // starts checked, matching the title and Documents.getRule(0) text set below. The
            // arrow and highlight are attached only once a rule button is clicked.
            new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton, liengRuleButton,
                    samRuleButton, maubinhRuleButton, tlmnRuleButton);

            gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
            gameRuleContentLabel = new Label(Documents.getRule(0), labelStyle);
            gameRuleContentLabel.setAlignment(Align.topLeft);
            // A fixed width of 660, equal to the scroll pane's width, gives the wrap a line
            // length. Without wrap the text would stay on one long line.
            gameRuleContentLabel.setWidth(660);
            gameRuleContentLabel.setWrap(true);

            final ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
            gameRuleContentScroll.setBounds(20, 6, 660, 205);
            // Vertical scrolling only, since the wrapped text never exceeds the width.
            gameRuleContentScroll.setScrollingDisabled(true, false);
            gameRulesTable.addActor(gameRuleContentScroll);


            clausesTable = new Table();

            Image bigIbg = new Image(loader.assignRegion("bigInnerbg"));
            clausesTable.addActor(bigIbg);
            clausesTable.setPosition((bigbg.getWidth() - bigIbg.getWidth()) / 2, bigbg.getHeight() - bigIbg.getHeight() - 25);

            clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
            clauseContentLabel.setAlignment(Align.topLeft);
            // Same wrapping setup as the rules text, inside a taller 310 pane.
            clauseContentLabel.setWidth(660);
            clauseContentLabel.setWrap(true);

            final ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
            clauseContentScroll.setBounds(20, 15, 660, 310);
            clauseContentScroll.setScrollingDisabled(true, false);

            clausesTable.addActor(clauseContentScroll);
            clausesTable.setVisible(false);
            helpBoard.addActor(clausesTable);

            commentsTable = new Table();

            Image background_comments = new Image(loader.assignRegion("background_comments"));
            commentsTable.addActor(background_comments);
            commentsTable.setPosition((bigbg.getWidth() - background_comments.getWidth()) / 2, bigbg.getHeight() - background_comments.getHeight() - 35);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont22();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont22();
            // Hint text uses the same dim white as unselected tab text.
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            commentSubjectField = new TextField("", txtFieldStyle);
            commentSubjectField.setMessageText("Chủ đề");
            commentSubjectField.setBounds(23, 0, 640, 48);
            commentSubjectField.setOnscreenKeyboard(this.parent.getVirtualKeyboard());
            commentSubjectField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registered on every touch-down, so the virtual keyboard types into whichever
                    // field was touched last.
                    parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
                    return true;
                }
            });
            commentsTable.addActor(commentSubjectField);

            commentContentArea = new TextArea("", txtFieldStyle);
            commentContentArea.setMessageText("Nội dung");
            commentContentArea.setBounds(23, 65, 640, 200);
            commentContentArea.setOnscreenKeyboard(this.parent.getVirtualKeyboard());
            commentContentArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
                    return true;
                }
            });
            commentsTable.addActor(commentContentArea);

            commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            commentsOkButton.setPosition(bigbg.getWidth() / 2 - commentsOkButton.getWidth() / 2, 270);
            commentsOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    commentsOkButton.setColor(1, 1, 1, 1);
                    String title = commentSubjectField.getText();
                    String content = commentContentArea.getText();
                    // Content is required. The subject is optional and is sent as an empty string
                    // when missing.
                    if (content != null && content.length() > 0) {
                        if (title == null) title = "";
                        ISFSObject sfsObject = SFSObject.newInstance();
                        sfsObject.putUtfString("title", title);
                        sfsObject.putUtfString("content", content);
                        connector.send("feed_back", sfsObject, true);

                        // Fields are cleared only after a send, so a rejected submit keeps what
                        // was typed.
                        commentSubjectField.setText("");
                        commentContentArea.setText("");
                        // Same closing animation as the close button.
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        helpBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));

                        toast("Cảm ơn bạn đã góp ý!");
                    } else {
                        toast("Bạn chưa nhập nội dung góp ý!");
                    }
                }
            });
            commentsTable.addActor(commentsOkButton);

            commentsTable.setVisible(false);
            helpBoard.addActor(commentsTable);

            // Added last so it draws over the three content tables and is hit before them.
            helpBoard.addActor(closeHelpButton);
        }

        helpBoard.clearActions();
        // Scale 0 is the start point for the opening animation. It also discards any scale left by
        // a half-finished close.
        helpBoard.setScale(0);

        // Adding an actor that is already on the stage moves it to the end of the child list, so
        // the board is drawn above everything else each time it opens.
        frontStage.addActor(helpBoard);
    }

}
