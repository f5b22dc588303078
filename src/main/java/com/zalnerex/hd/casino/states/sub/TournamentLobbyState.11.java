package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;

public class TournamentLobbyState extends ManualState {
    private StateLoader loader;

    private TextureRegion background;

    private BitmapFont font15;

    private BitmapFont font20;

    private StretchImage marquee;

    private Table commerceHistoryBoard;

    private Button closeCommerceHisBoardButton;

    private Button closeExchangeGiftBoard;

    private Table exchangeGiftBoard;

    private Table scratchCardHistory, itemHistory;

    private Table itemHisContainer, scratchCardHisContainer;

    private TextButton scratchCardHisTab;

    private TextButton itemHisTab;

    private TextButton scratchCardExTab;

    private TextButton itemExTab;

    private TextButton exRegulationTab;

    private Table scratchCardExContainer, itemExContainer;

    private ScrollPane scratchCardExScroll, itemExScroll, regulationScroll;

    private Label loadingItemsLabel;//Thong bao dang tai du lieu
    private Stage frontStage;

    private void initCommerceHistoryBoard() {
        // The board is built once and kept; later calls only reset it.
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must stay on so the scale and alpha actions also scale and fade the child
            // actors; without it the open and close animations would not show on the contents.
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch keeps presses on the board from reaching actors behind
                    // it.
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            // Centres the board on the virtual screen and raises it 5 units.
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT -
                    background.getHeight()) / 2 + 5);
            // The origin is the centre of the background, so scaling from 0 grows and shrinks the
            // board about its middle rather than its lower-left corner.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion(
                    "close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is taken; returning true claims the touch so touchUp is
                    // delivered to this listener.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp runs on any release after an accepted press, even outside the
                    // button, so it closes the board.
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    commerceHistoryBoard.clearActions();
                    // Scale takes 0.4s and alpha 0.6s in parallel, so the close lasts 0.6s.
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }

            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);
            //Tab tich xu
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            // Down uses the selected image so a pressed tab looks selected before it is checked.
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(loader.assignRegion("nap_tien_text"));
            // Centres the label image on the tab, e.g. a 160-wide tab with a 100-wide image puts
            // it at x 30.
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth() / 2 - imgScratchCardHis.getWidth() / 2,
                    scratchCardHisTab.getHeight() / 2 - imgScratchCardHis.getHeight() / 2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // Checked at the start to match the history table shown at the start; itemHistory is
            // hidden further down.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);
            //Tab doi diem
            itemHisTab = new TextButton("", txtBtStyle);
            Image imgItemHis = new Image(loader.assignRegion("doi_thuong_text"));
            imgItemHis.setPosition(itemHisTab.getWidth() / 2 - imgItemHis.getWidth() / 2,
                    itemHisTab.getHeight() / 2 - imgItemHis.getHeight() / 2);
            itemHisTab.addActor(imgItemHis);
            itemHisTab.setPosition(192, 14);
            itemHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(true);
                    scratchCardHistory.setVisible(false);
                }
            });
            commerceHistoryBoard.addActor(itemHisTab);
            // The group makes the two tabs exclusive, one checked at a time; each button keeps a
            // reference to it, so it need not be stored.
            new ButtonGroup<>(scratchCardHisTab, itemHisTab);
            /**
             * Table chua lich su tich xu
             */
            scratchCardHistory = new Table();
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);
            //Tieu de cua cac noi dung
            Label time = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time.setPosition(30, 15);
            scratchCardHistory.addActor(time);
            Label type = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type.setPosition(200, 15);
            scratchCardHistory.addActor(type);
            Label deal = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal.setPosition(320, 15);
            scratchCardHistory.addActor(deal);
            scratchCardHisContainer = new Table();
            // Rows start at the bottom left when there are too few to fill the scroll area.
            scratchCardHisContainer.align(Align.bottomLeft);
            ScrollPane scratchCardHisScroll = new ScrollPane(scratchCardHisContainer);
            scratchCardHisScroll.setBounds(35, 50, 520, 270);
            scratchCardHisScroll.getStyle().vScrollKnob = new NinePatchDrawable(
                    loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scratchCardHisScroll);
            /**
             * Table noi dung chua lich su doi diem
             */
            itemHistory = new Table();
            itemHistory.setPosition(0, 55);
            itemHistory.setVisible(false);
            commerceHistoryBoard.addActor(itemHistory);
            //Tieu de cua cac noi dung
            time = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time.setPosition(30, 15);
            itemHistory.addActor(time);
            type = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type.setPosition(200, 15);
            itemHistory.addActor(type);
            deal = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal.setPosition(320, 15);
            itemHistory.addActor(deal);
            itemHisContainer = new Table();
            itemHisContainer.align(Align.bottomLeft);
            ScrollPane itemHisScroll = new ScrollPane(itemHisContainer);
            itemHisScroll.setBounds(30, 50, 520, 270);
            itemHisScroll.getStyle().vScrollKnob = new NinePatchDrawable(
                    loader.assignPatch("scroll_bar"));
            itemHistory.addActor(itemHisScroll);
        }
        // Every call, first or not, drops any close animation still running and starts from scale
        // 0, so the board stays unseen until something scales it up.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        // Adding it again puts the board on top of the front stage; the closed board is only
        // scaled and faded, never removed, so it can be reused.
        frontStage.addActor(commerceHistoryBoard);
    }

    private Table exchangeBoard;

    private void initExchangeGiftBoard() {
        if (exchangeGiftBoard == null) {
            exchangeGiftBoard = new Table();
            // Claiming every touch on a board the size of the whole virtual screen keeps input
            // from reaching anything under it while it is open.
            exchangeGiftBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int
                        button) {
                    return true;
                }
            });
            exchangeGiftBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("bigbg"));
            background.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT -
                    background.getHeight()) / 2);
            exchangeGiftBoard.addActor(background);
            // Full-screen bounds with the origin at the screen centre make the scale animation
            // grow from the middle of the screen.
            exchangeGiftBoard.setBounds(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
            exchangeGiftBoard.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
            closeExchangeGiftBoard = new Button(new TextureRegionDrawable(loader.assignRegion(
                    "close_messenger")), null);
            // The close button sits 20 units in from the right edge of the board.
            closeExchangeGiftBoard.setPosition(exchangeGiftBoard.getWidth() - closeExchangeGiftBoard
                    .getWidth() - 20, 15);
            closeExchangeGiftBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button release closes this board, matching the press check
                    // above.
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(1, 1, 1, 1);
                        marquee.setVisible(false);
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation
                                .swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    }
                }
            });
            //Tab noi dung
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = font15;
            txtBtStyle.fontColor = new Color(1, 1, 1, 1);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            // Text keeps white when checked, the same colour as unchecked.
            txtBtStyle.checkedFontColor = Color.WHITE;
            scratchCardExTab = new TextButton("", txtBtStyle);
            Image imgScratchCardEx = new Image(loader.assignRegion("the_cao"));
            imgScratchCardEx.setPosition(scratchCardExTab.getWidth() / 2 - imgScratchCardEx.getWidth() / 2,
                    scratchCardExTab.getHeight() / 2 - imgScratchCardEx.getHeight() / 2);
            scratchCardExTab.addActor(imgScratchCardEx);
            scratchCardExTab.setPosition(43, 44);
            // Checked at the start to match the scroll shown at the start, set below.
            scratchCardExTab.setChecked(true);
            scratchCardExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(true);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(scratchCardExTab);
            //Tab doi vat pham
            itemExTab = new TextButton("", txtBtStyle);
            Image imgItemEx = new Image(loader.assignRegion("vat_pham"));
            imgItemEx.setPosition(itemExTab.getWidth() / 2 - imgItemEx.getWidth() / 2,
                    itemExTab.getHeight() / 2 - imgItemEx.getHeight() / 2);
            itemExTab.addActor(imgItemEx);
            itemExTab.setPosition(281, 44);
            itemExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(true);
                    regulationScroll.setVisible(false);
                }
            });
            //Tab quy dinh doi thuong
            exRegulationTab = new TextButton("", txtBtStyle);
            Image imgExRegulation = new Image(loader.assignRegion("quy_dinh"));
            imgExRegulation.setPosition(exRegulationTab.getWidth() / 2 - imgExRegulation.getWidth() / 2,
                    exRegulationTab.getHeight() / 2 - imgExRegulation.getHeight() / 2);
            exRegulationTab.addActor(imgExRegulation);
            exRegulationTab.setPosition(281, 44);
            exRegulationTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(true);
                    // Only this tab hides the loading label; the other tabs leave it as it is.
                    loadingItemsLabel.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(exRegulationTab);
            // The three tabs are exclusive; each click handler shows only its own scroll.
            new ButtonGroup<>(scratchCardExTab, itemExTab, exRegulationTab);
            /**
             * Table chua noi dung doi the cao
             */
            scratchCardExContainer = new Table();
            scratchCardExScroll = new ScrollPane(scratchCardExContainer);
            scratchCardExScroll.setBounds(45, 100, 720, 330);
            scratchCardExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(scratchCardExScroll);
            /**
             * Table chua noi dung vat pham doi duoc
             */
            itemExContainer = new Table();
            itemExScroll = new ScrollPane(itemExContainer);
            itemExScroll.setBounds(45, 100, 720, 330);
            itemExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(itemExScroll);
            Table regulationContainer = new Table();
            Button fanpage = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The link opens only when it is set and longer than 5 characters; other
                    // values do nothing.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            regulationContainer.add(fanpage).padBottom(10).padTop(30);
            regulationContainer.row();
            regulationContainer.add(new Label("Mọi thắc mắc xin vui lòng liên hệ",
                    new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE))).padBottom(50).padTop(10);
            regulationContainer.row();
            Label regulationLabel = new Label(Documents.getExchangeRegulation(), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            regulationLabel.setAlignment(Align.topLeft);
            // Width and wrap are set before pack so the height is computed for lines wrapped at
            // 680.
            regulationLabel.setWidth(680);
            regulationLabel.setWrap(true);
            regulationLabel.pack();
            // The cell gets the same 680 width so the table lays the label out at its wrapped
            // size.
            regulationContainer.add(regulationLabel).width(680);
            regulationScroll = new ScrollPane(regulationContainer);
            regulationScroll.setBounds(45, 100, 720, 330);
            regulationScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(regulationScroll);
            // Starting visibility matches the tab checked at the start.
            scratchCardExScroll.setVisible(true);
            itemExScroll.setVisible(false);
            regulationScroll.setVisible(false);
            //Dang cap nhat noi dung
            loadingItemsLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.DARK_GRAY));
            // The label is centred on exchangeBoard's size and raised 30 units above the middle.
            loadingItemsLabel.setPosition((exchangeBoard.getWidth() - loadingItemsLabel.getWidth()) / 2,
                    (exchangeBoard.getHeight() - loadingItemsLabel.getHeight()) / 2 + 30);
            exchangeGiftBoard.addActor(loadingItemsLabel);
            exchangeGiftBoard.addActor(closeExchangeGiftBoard);
        }
        exchangeGiftBoard.clearActions();
        exchangeGiftBoard.setScale(0);
        frontStage.addActor(exchangeGiftBoard);
    }
}
