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

public class ChoiceRoomState extends ChoiceState {
    private Table commerceHistoryBoard;
    private TextButton scratchCardHisTab;
    private TextButton itemHisTab;
    private Button closeCommerceHisBoardButton;
    private BitmapFont font20;
    private Table scratchCardHistory;
    private Table itemHistory;
    private Table scratchCardHisContainer;
    private Table itemHisContainer;
    private TextureRegion background;

    // Builds the commerce history board on first use, then adds it, scaled to zero, to the front stage.
    private void initCommerceHistoryBoard() {
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must be on, or the scale actions below would not scale the children drawn
            // inside this table.
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming every touch on the board keeps presses from falling through to
                    // actors behind it while it is open.
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 5);
            // Scaling pivots on the centre of the background, so the board grows and shrinks in
            // place instead of from its corner.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean r = false;
                    // Only the left button is claimed; returning false for others means touchUp is
                    // never delivered for them, so the board does not close.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        r = true;
                    }
                    return r;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Runs on release even when the pointer has left the button, so the tint is
                    // always restored and the board closes.
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    // Stops any opening animation first, so the close scale and fade are not
                    // fought by it; the board stays on the stage at scale zero.
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0,
                            0.6f, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(loader.assignRegion("nap_tien_text"));
            // Centres the caption image on the tab, using the tab size already taken from its
            // drawable.
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth() / 2 - imgScratchCardHis.getWidth() / 2,
                    scratchCardHisTab.getHeight() / 2 - imgScratchCardHis.getHeight() / 2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // The first tab starts checked to match the visible panel, since itemHistory starts
            // hidden.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);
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
            // The group makes the two tabs exclusive; each tab keeps a reference to it, so the
            // instance need not be stored.
            new ButtonGroup<>(scratchCardHisTab, itemHisTab);

            scratchCardHistory = new Table();
            // Both panels sit at the same offset and overlap; the tab listeners show one and hide
            // the other.
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);
            // font20 is read here, so it has to hold a font before the first call.
            Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time1.setPosition(30, 15);
            scratchCardHistory.addActor(time1);
            Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type1.setPosition(200, 15);
            scratchCardHistory.addActor(type1);
            Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal1.setPosition(320, 15);
            scratchCardHistory.addActor(deal1);
            scratchCardHisContainer = new Table();
            // Rows gather at the bottom left when they are too few to fill the pane.
            scratchCardHisContainer.align(Align.bottomLeft);
            ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            scrollPane1.setBounds(35, 50, 520, 270);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scrollPane1);

            itemHistory = new Table();
            itemHistory.setPosition(0, 55);
            itemHistory.setVisible(false);
            commerceHistoryBoard.addActor(itemHistory);
            Label time2 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time2.setPosition(30, 15);
            itemHistory.addActor(time2);
            Label type2 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type2.setPosition(200, 15);
            itemHistory.addActor(type2);
            Label deal2 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal2.setPosition(320, 15);
            itemHistory.addActor(deal2);
            itemHisContainer = new Table();
            itemHisContainer.align(Align.bottomLeft);
            ScrollPane scrollPane2 = new ScrollPane(itemHisContainer);
            scrollPane2.setBounds(30, 50, 520, 270);
            scrollPane2.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            itemHistory.addActor(scrollPane2);
        }
        // Clearing pending actions keeps a close animation still in flight from shrinking the
        // board again right after it is shown; it then starts from scale zero.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0, 0);
        // Adding an actor that already has a parent moves it, so repeat calls bring the same board
        // to the top of the front stage instead of duplicating it.
        frontStage.addActor(commerceHistoryBoard);
    }
}
