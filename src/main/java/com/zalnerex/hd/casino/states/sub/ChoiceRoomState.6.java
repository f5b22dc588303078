package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows the mail board, the top-rich board and the top-reset board.
 */
public class ChoiceRoomState extends ChoiceState {

    private TextureRegion background;
    private Button closeMailBt;
    private Button closeMailButton;
    private Button closeTopResetBoard;
    private Label contentMailLabel;
    private ScrollPane contentMailScroll;
    private Label emptyMailLabel;
    private BitmapFont font18;
    private BitmapFont font20;
    private BitmapFont font30;
    private Table mailBoard;
    private Table mailContent;
    private Table mailContentContainer;
    private Label mailLoadingLabel;
    private List<String> privateContentMails;
    private Table privateMailContainer;
    private ScrollPane privateMailScroll;
    private TextButton privateMailTab;
    private List<Button> privateMails;
    private List<String> publicContentMails;
    private Table publicMailContainer;
    private ScrollPane publicMailScroll;
    private TextButton publicMailTab;
    private List<Button> publicMails;
    private Table topResetBoard;

    private com.zalnerex.hd.casino.objects.ScrollPane topResetScroll;
    private Table topResetContainer;
    private Label topResetLoadingLabel;

    private Table topRichBoard;
    private Button closeTopRichBoard;
    private Table topRichContainer;
    private ScrollPane topRichScroll;
    private Label topRichLoadingLabel;

    /**
     * Builds the mail board on the first call only. It has public and private tabs, one list
     * scroll per tab and a detail panel for a single mail. Every call leaves the board collapsed
     * on the front stage.
     */
    private void initMailBoard() {
        if (mailBoard == null) {
            mailBoard = new Table();
            // Without transform enabled, a Table draws its children unscaled, and the scale
            // animations on this board would have no visible effect.
            mailBoard.setTransform(true);
            mailBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true marks every touch on the board as handled, so the stage
                    // reports it consumed instead of letting a press on the board reach other
                    // input handling behind it.
                    return true;
                }
            });

            final Image mailBackground = new Image(loader.assignRegion("board_background"));
            mailBoard.addActor(mailBackground);
            // Centres the board on the virtual screen, nudged 5 up. For example, an 800 by 480
            // screen and a 570 by 340 background give (115, 75).
            mailBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5
            );
            // Scaling happens about the origin, so centring it makes the board grow from and
            // shrink into its middle rather than its bottom-left corner.
            mailBoard.setOrigin(
                    mailBackground.getWidth() / 2,
                    mailBackground.getHeight() / 2
            );

            closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Places the close button's right edge 10 past the background's right edge, with the
            // button sitting 5 below the bottom.
            closeMailBt.setPosition(
                    mailBackground.getWidth() - closeMailBt.getWidth() + 10,
                    -5
            );
            closeMailBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is accepted. For any other button false is returned,
                    // touchUp is never sent to this listener, and the board stays open.
                    if (button == Input.Buttons.LEFT) {
                        closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeMailBt.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Clearing first cancels an opening animation still in progress, so the two do
                    // not fight over scale and alpha. Scale reaches 0 after 0.4 s and alpha after
                    // 0.6 s, so the whole close lasts 0.6 s.
                    mailBoard.clearActions();
                    mailBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            alpha(0, 0.6f, Interpolation.fade)
                    ));

                    // A scale above zero means the mail detail is open or still opening. It is
                    // collapsed together with the board so it does not reappear open the next
                    // time.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));

                        // Re-shows the list scroll of the checked tab, so that list is present
                        // again under the collapsed detail. With neither tab checked, nothing
                        // changes.
                        if (privateMailTab.isChecked()) {
                            privateMailScroll.setVisible(true);
                        } else if (publicMailTab.isChecked()) {
                            publicMailScroll.setVisible(true);
                        }
                    }
                }
            });
            mailBoard.addActor(closeMailBt);

            // This style is shared by the empty and loading notices, both drawn at half opacity at
            // nearly the same spot. If both were visible at once they would overlap.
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
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            // The text is empty because the tab face is the image added as a child. That image is
            // centred using the tab's size at this point, which comes from its drawable.
            privateMailTab = new TextButton("", txtBtStyle);
            Image imgPrivateMailTab = new Image(loader.assignRegion("tin_nhan"));
            privateMailTab.addActor(imgPrivateMailTab);
            imgPrivateMailTab.setPosition(
                    (privateMailTab.getWidth() - imgPrivateMailTab.getWidth()) / 2,
                    (privateMailTab.getHeight() - imgPrivateMailTab.getHeight()) / 2
            );

            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(true);
                    publicMailScroll.setVisible(false);
                    // The text list, not the button list, decides whether the empty notice shows
                    // for this tab.
                    if (privateContentMails.size() > 0) {
                        emptyMailLabel.setVisible(false);
                    } else {
                        emptyMailLabel.setVisible(true);
                    }

                    // Switching tabs also collapses any open mail detail, since the detail draws
                    // over the list that has just been shown.
                    if (mailContent.getScaleX() > 0) {
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                    }
                }
            });
            privateMailTab.setPosition(192, 14);
            mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle txtBtStyle1 = new TextButton.TextButtonStyle();
            txtBtStyle1.font = FontFactory.getIciel20p0();
            txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;
            publicMailTab = new TextButton("", txtBtStyle1);
            Image imgPublicMailTab = new Image(loader.assignRegion("tin_he_thong"));
            publicMailTab.addActor(imgPublicMailTab);
            imgPublicMailTab.setPosition(
                    (publicMailTab.getWidth() - imgPublicMailTab.getWidth()) / 2,
                    (publicMailTab.getHeight() - imgPublicMailTab.getHeight()) / 2
            );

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
                        mailContent.addAction(parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        ));
                    }
                }
            });
            publicMailTab.setPosition(12, 14);
            // The public tab is checked before grouping, so it is the tab shown first. This
            // matches the private scroll starting hidden below.
            publicMailTab.setChecked(true);
            mailBoard.addActor(publicMailTab);

            // Makes the two tabs mutually exclusive
            new ButtonGroup<>(privateMailTab, publicMailTab);

            mailContent = new Table();
            mailContent.setTransform(true);
            Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
            mailContentBackground.setPosition(0, 2);
            mailContent.addActor(mailContentBackground);
            mailContent.setPosition(
                    (mailBackground.getWidth() - mailContentBackground.getWidth()) / 2,
                    70
            );
            // The detail panel starts collapsed and is only visible once something scales it up.
            mailContent.setScale(0);
            mailContent.setOrigin(
                    mailContentBackground.getWidth() / 2,
                    mailContentBackground.getHeight() / 2
            );

            closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeMailButton.setPosition(
                    mailContentBackground.getWidth() - closeMailButton.getWidth() + 10,
                    -10
            );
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
                    closeMailButton.setColor(Color.WHITE);
                    mailContent.clearActions();
                    mailContent.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));

                    // Same rule as when the whole board closes: the checked tab's list scroll is
                    // made visible again.
                    if (privateMailTab.isChecked()) {
                        privateMailScroll.setVisible(true);
                    } else if (publicMailTab.isChecked()) {
                        publicMailScroll.setVisible(true);
                    }
                }
            });
            mailContent.addActor(closeMailButton);

            Label.LabelStyle contentLabelStyle = new Label.LabelStyle(font18, Color.WHITE);
            contentMailLabel = new Label("", contentLabelStyle);
            mailContentContainer = new Table();
            mailContentContainer.align(Align.bottomLeft);
            mailContentContainer.add(contentMailLabel);

            contentMailScroll = new com.zalnerex.hd.casino.objects.ScrollPane(mailContentContainer);
            contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The detail scroll keeps both directions, which is why both knobs get a drawable.
            contentMailScroll.setBounds(20, 35, 500, 225);
            mailContent.addActor(contentMailScroll);

            publicMailContainer = new Table();
            publicMailContainer.align(Align.bottom);
            publicMailScroll = new com.zalnerex.hd.casino.objects.ScrollPane(publicMailContainer);
            // Horizontal scrolling is off and vertical is on, so the rows only move up and down.
            publicMailScroll.setScrollingDisabled(true, false);
            publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(12, 65, 550, 270);
            publicMails = new ArrayList<>();
            publicContentMails = new ArrayList<>();
            mailBoard.addActor(publicMailScroll);

            privateMailContainer = new Table();
            privateMailContainer.align(Align.bottom);

            privateMailScroll = new com.zalnerex.hd.casino.objects.ScrollPane(privateMailContainer);
            privateMailScroll.setScrollingDisabled(true, false);
            privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // Same bounds as the public scroll. The two are stacked, and only their visibility
            // decides which one shows.
            privateMailScroll.setBounds(12, 65, 550, 270);
            privateMails = new ArrayList<>();
            privateContentMails = new ArrayList<>();
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

            // Added last so the detail panel draws above both list scrolls it overlaps.
            mailBoard.addActor(mailContent);
        }
        // Runs on every call, not just the first. It drops any open or close animation still
        // running and collapses the board to zero scale, so the board stays invisible until
        // something scales it up again.
        mailBoard.clearActions();
        mailBoard.setScale(0);
        // Adding an actor that already has a parent moves it, so repeated calls keep a single
        // board on the front stage and bring it to the top of the draw order.
        frontStage.addActor(mailBoard);
    }

    /**
     * Builds the top-rich board on the first call only: a header strip with three column headings,
     * a vertical list scroll above it and a loading notice. Every call leaves the board collapsed
     * on the front stage.
     */
    private void initTopRichBoard() {
        if (topRichBoard == null) {
            topRichBoard = new Table();
            topRichBoard.setTransform(true);

            topRichBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backgroundTop = new Image(loader.assignRegion("bigbg"));
            topRichBoard.addActor(backgroundTop);
            topRichBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backgroundTop.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundTop.getHeight()) / 2 + 10
            );
            topRichBoard.setOrigin(
                    backgroundTop.getWidth() / 2,
                    backgroundTop.getHeight() / 2
            );

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopRichBoard.setPosition(
                    backgroundTop.getWidth() - closeTopRichBoard.getWidth() + 5,
                    0
            );
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Cancels any running animation before closing. The board then shrinks over
                    // 0.4 s and finishes fading at 0.6 s.
                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);

            com.badlogic.gdx.scenes.scene2d.ui.Image backgroundContent = new Image(loader.assignRegion("bigInnerbg"));
            // Pins the inner background 30 in from the right and top edges of the outer one.
            backgroundContent.setPosition(
                    backgroundTop.getWidth() - backgroundContent.getWidth() - 30,
                    backgroundTop.getHeight() - backgroundContent.getHeight() - 30
            );
            topRichBoard.addActor(backgroundContent);

            com.badlogic.gdx.scenes.scene2d.ui.Image titleTopRichContent = new Image(loader.assignRegion("toptab"));
            titleTopRichContent.setPosition(
                    backgroundTop.getWidth() / 2 - titleTopRichContent.getWidth() / 2 - 3,
                    83
            );
            topRichBoard.addActor(titleTopRichContent);

            com.badlogic.gdx.scenes.scene2d.ui.Image title = new Image(loader.assignRegion("top_money"));
            title.setPosition((backgroundTop.getWidth() - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelTop = new Image(loader.assignRegion("toplabel"));
            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelName = new Image(loader.assignRegion("ten_dai_gia"));
            com.badlogic.gdx.scenes.scene2d.ui.Image titleContentLabelCoin = new Image(loader.assignRegion("so_xu"));

            // The three column headings sit 20, 150 and 500 in from the strip's left edge, each
            // centred vertically on it.
            titleContentLabelTop.setPosition(
                    titleTopRichContent.getX() + 20,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelTop.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelTop);

            titleContentLabelName.setPosition(
                    titleTopRichContent.getX() + 150,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelName.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelName);

            titleContentLabelCoin.setPosition(
                    titleTopRichContent.getX() + 500,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() / 2 - titleContentLabelCoin.getHeight() / 2
            );
            topRichBoard.addActor(titleContentLabelCoin);

            topRichContainer = new Table();
            topRichContainer.align(Align.bottom);

            topRichScroll = new com.zalnerex.hd.casino.objects.ScrollPane(topRichContainer);
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // The list sits directly on top of the header strip, 1 above it and 10 wider on each
            // side. For example, a header at (100, 83) sized 600 by 40 gives bounds (90, 124, 620,
            // 270).
            topRichScroll.setBounds(
                    titleTopRichContent.getX() - 10,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight() + 1,
                    titleTopRichContent.getWidth() + 20,
                    270
            );
            topRichBoard.addActor(topRichScroll);

            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centred using the label's width at this moment, so a different text set later would
            // not recentre it.
            topRichLoadingLabel.setPosition(
                    (backgroundTop.getWidth() - topRichLoadingLabel.getWidth()) / 2,
                    200
            );
            topRichBoard.addActor(topRichLoadingLabel);
        }
        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Builds the top-reset board on the first call only: a title, a vertical list scroll and a
     * loading notice. Every call leaves the board collapsed on the front stage.
     */
    private void initTopResetBoard() {
        if (topResetBoard == null) {
            topResetBoard = new Table();
            topResetBoard.setTransform(true);

            topResetBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backgroundTopReset = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(backgroundTopReset);
            topResetBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backgroundTopReset.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundTopReset.getHeight()) / 2 + 5
            );
            topResetBoard.setOrigin(
                    backgroundTopReset.getWidth() / 2,
                    backgroundTopReset.getHeight() / 2
            );

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(
                    540,
                    0
            );
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Cancels any running animation before closing. The board then shrinks over
                    // 0.4 s and finishes fading at 0.6 s.
                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    ));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label titleTopReset = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            titleTopReset.setPosition((backgroundTopReset.getWidth() - titleTopReset.getWidth()) / 2, 25);
            topResetBoard.addActor(titleTopReset);

            topResetContainer = new Table();
            topResetContainer.align(Align.bottom);

            topResetScroll = new com.zalnerex.hd.casino.objects.ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            // Centred using the label's width at this moment, so a different text set later would
            // not recentre it.
            topResetLoadingLabel.setPosition(
                    (backgroundTopReset.getWidth() - topResetLoadingLabel.getWidth()) / 2,
                    180
            );
            topResetBoard.addActor(topResetLoadingLabel);
        }
        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }

}
