package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

/**
 * Adds the gift exchange board and its confirmation dialog on top of ChoiceState.
 */
public class ChoiceRoomState extends ChoiceState {

    // phần đổi thưởng
    private List<Present> presents;

    private Table exchangeBoard;
    private Table exchangeGiftBoard;
    private Button closeExchangeGiftBoard;
    private ImageDownloader presentImgDownloader;
    private TextureRegion background;

    private TextButton scratchCardExTab;
    private TextButton itemExTab;
    private TextButton exRegulationTab;

    private ScrollPane scratchCardExScroll;
    private ScrollPane itemExScroll;
    private ScrollPane regulationScroll;

    private Table scratchCardExContainer;
    private Table itemExContainer;

    private BitmapFont font20, font15;

    private Label loadingItemsLabel;

    private Table presentConfirmTable;
    private Label presentConfirmLabel;
    private Button okPresentConfirmTable;
    private Button cancelPresentConfirmTable;

    /**
     * The board is built only on the first call and reused after that. Every call resets it to
     * scale 0 and adds it to frontStage again, which puts it above actors added since.
     * exchangeBoard must already exist, because its size places the loading label.
     */
    private void initExchangeGiftBoard() {
        if (exchangeGiftBoard == null) {
            exchangeGiftBoard = new Table();
            // Presses on the background image bubble up to this listener. Returning true accepts
            // them, so the board gets the matching drag and release events.
            exchangeGiftBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            // A Group applies scale to its children only when transform is on. Without this line,
            // the open and close animations would not shrink the contents.
            exchangeGiftBoard.setTransform(true);

            Image background = new Image(loader.assignRegion("bigbg"));
            background.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            exchangeGiftBoard.addActor(background);

            exchangeGiftBoard.setBounds(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
            // The origin is at the centre so the scale animations grow and shrink from the middle
            // of the screen.
            exchangeGiftBoard.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);

            closeExchangeGiftBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeExchangeGiftBoard.setPosition(exchangeGiftBoard.getWidth() - closeExchangeGiftBoard.getWidth() - 20, 15);
            closeExchangeGiftBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is accepted. Returning false for other buttons means
                    // touchUp is never called for them. The 0.8 tint marks the pressed state until
                    // release.
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closeExchangeGiftBoard.setColor(1f, 1f, 1f, 1);
                        marquee.setVisible(false);
                        // Any running animation is cleared first so the close does not compete
                        // with an open still in progress. The board stays in the stage at scale 0
                        // and alpha 0.
                        exchangeGiftBoard.clearActions();
                        exchangeGiftBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                    }
                }
            });

            // All three tabs share one style. Checked and down use the same selected image, so the
            // checked tab looks pressed.
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = font15;
            txtBtStyle.fontColor = new Color(1, 1, 1, 1);
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.checkedFontColor = Color.WHITE;

            // The text is empty; the tab's picture is added as a child centred in the button.
            scratchCardExTab = new TextButton("", txtBtStyle);
            Image imgScratchCardEx = new Image(loader.assignRegion("the_cao"));
            imgScratchCardEx.setPosition(scratchCardExTab.getWidth() / 2 - imgScratchCardEx.getWidth() / 2, scratchCardExTab.getHeight() / 2 - imgScratchCardEx.getHeight() / 2);
            scratchCardExTab.addActor(imgScratchCardEx);
            scratchCardExTab.setPosition(43, 44);
            // This tab starts checked, which matches scratchCardExScroll being the pane shown at
            // start.
            scratchCardExTab.setChecked(true);
            // Tabs switch panes only by visibility. All three panes share the bounds 45, 100, 720,
            // 330, so each click leaves exactly one of them shown.
            scratchCardExTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(true);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(false);
                }
            });
            exchangeGiftBoard.addActor(scratchCardExTab);

            itemExTab = new TextButton("", txtBtStyle);
            Image imgItemEx = new Image(loader.assignRegion("vat_pham"));
            imgItemEx.setPosition(itemExTab.getWidth() / 2 - imgItemEx.getWidth() / 2, itemExTab.getHeight() / 2 - imgItemEx.getHeight() / 2);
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

            exRegulationTab = new TextButton("", txtBtStyle);
            Image imgExRegulation = new Image(loader.assignRegion("quy_dinh"));
            imgExRegulation.setPosition(exRegulationTab.getWidth() / 2 - imgExRegulation.getWidth() / 2, exRegulationTab.getHeight() / 2 - imgExRegulation.getHeight() / 2);
            exRegulationTab.addActor(imgExRegulation);
            exRegulationTab.setPosition(281, 44);
            exRegulationTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardExScroll.setVisible(false);
                    itemExScroll.setVisible(false);
                    regulationScroll.setVisible(true);
                    loadingItemsLabel.setVisible(false);
                }
            });

            exchangeGiftBoard.addActor(exRegulationTab);

            // The group keeps exactly one tab checked, and clicking the checked tab does not
            // uncheck it. Each button keeps a reference to the group, so it need not be stored.
            new ButtonGroup<TextButton>(scratchCardExTab, itemExTab, exRegulationTab);

            scratchCardExContainer = new Table();
            scratchCardExScroll = new ScrollPane(scratchCardExContainer);
            scratchCardExScroll.setBounds(45, 100, 720, 330);
            // Scrolling is vertical only; content wider than 720 px is not scrolled sideways.
            scratchCardExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(scratchCardExScroll);

            itemExContainer = new Table();
            itemExScroll = new ScrollPane(itemExContainer);
            itemExScroll.setBounds(45, 100, 720, 330);
            itemExScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(itemExScroll);

            // nội dung quy định đổi thưởng
            Table regulationContainer = new Table();

            Button fanpage = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
            fanpage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The URI opens only when FANPAGE is non-null and longer than 5 characters.
                    // Otherwise the tap does nothing.
                    if (Config.FANPAGE != null && Config.FANPAGE.length() > 5) {
                        Gdx.net.openURI(Config.FANPAGE);
                    }
                }
            });
            regulationContainer.add(fanpage).padBottom(10).padTop(30);
            regulationContainer.row();
            regulationContainer.add(new Label("Mọi thắc mắc xin vui lòng liên hệ", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE))).padBottom(50).padTop(10);
            regulationContainer.row();
            Label regulationLabel = new Label(Documents.getExchangeRegulation(), new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
            regulationLabel.setAlignment(Align.top | Align.left);
            // Wrapping needs a width. It is set before wrap and pack so the text breaks at 680 px,
            // the same as the cell width below.
            regulationLabel.setWidth(680);
            regulationLabel.setWrap(true);
            regulationLabel.pack();
            regulationContainer.add(regulationLabel).width(680);
            regulationScroll = new ScrollPane(regulationContainer);
            regulationScroll.setBounds(45, 100, 720, 330);
            regulationScroll.setScrollingDisabled(true, false);
            exchangeGiftBoard.addActor(regulationScroll);

            // This start state matches the tab checked above.
            scratchCardExScroll.setVisible(true);
            itemExScroll.setVisible(false);
            regulationScroll.setVisible(false);

            loadingItemsLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont20(), Color.DARK_GRAY));
            // The label is centred on exchangeBoard's size, not this board's, and raised 30 px.
            loadingItemsLabel.setPosition((exchangeBoard.getWidth() - loadingItemsLabel.getWidth()) / 2, ((exchangeBoard.getHeight() - loadingItemsLabel.getHeight()) / 2) + 30);
            exchangeGiftBoard.addActor(loadingItemsLabel);

            // The close button is added last so it draws above the scroll panes and receives
            // presses first.
            exchangeGiftBoard.addActor(closeExchangeGiftBoard);
        }

        // Clearing stops a close animation that may still be running before the scale is reset.
        exchangeGiftBoard.clearActions();
        exchangeGiftBoard.setScale(0f);
        frontStage.addActor(exchangeGiftBoard);
    }

    /**
     * Rebuilds both grids from presents, which must be non-null. Type 0 goes to the scratch card
     * grid and any other type to the item grid. An empty list leaves both grids empty.
     */
    private void initPresents() {
        scratchCardExContainer.clear();
        itemExContainer.clear();
        // đầu tiên sắp xếp lại để tối ưu bố cục
        int count0 = 0, index0 = 0;
        int count1 = 0, index1 = 0;
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) count0++;
            else count1++;
        }

        int countIndex0 = 0, countIndex1 = 0;
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) countIndex0++;
            else countIndex1++;

            if (countIndex0 % 3 == 1 && countIndex0 < count0) {
                int same = 0;
                for (int j = countIndex0; j < count0; j++) {
                    if (presents.get(j).type == 0) {
                        same++;
                        if (same == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
                }
            }
            if (countIndex1 % 3 == 1 && countIndex1 < count1) {
                int same = 0;
                for (int j = countIndex1; j < count1; j++) {
                    if (presents.get(j).type != 0) {
                        same++;
                        if (same == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
                }
            }
        }

        // The list is walked from the end. Each type is laid out in rows of three. When its count
        // is not a multiple of 3, the first count % 3 items placed form a short top row. For
        // example, count0 = 7 gives rows of 1, 3, 3, and count0 = 5 gives rows of 2, 3.
        for (int i = presents.size() - 1; i >= 0; i--) {
            // The id is fixed now. The des and fee in the message are read from presents through
            // index at click time.
            int id = presents.get(i).id;
            int index = i;
            int distancePresent = 15;
            int distancePresentY = 30;
            Button button = new Button(new TextureRegionDrawable(loader.assignRegion("present_board_down")), new TextureRegionDrawable(loader.assignRegion("present_board_down")));
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // presentId holds the last present picked. The OK listener reads it on
                    // release, not when the listener is built.
                    presentId = id;
                    // NumberFormat.getInstance() groups digits by the default locale; for example,
                    // 50000 prints as "50,000" under an English locale.
                    String message = Utils.alignString("Bạn có chắc chắn đổi một " + presents.get(index).des + " với giá " + NumberFormat.getInstance().format(presents.get(index).fee) + " không?", dialogWidth - 60, FontFactory.getFont20());
                    presentConfirmLabel.setText(message);
                    presentConfirmLabel.pack();
                    // The message is centred across dialogWidth, 60 px up from the dialog's
                    // bottom.
                    presentConfirmLabel.setPosition(((float) dialogWidth - presentConfirmLabel.getWidth()) / 2, 60);

                    // The OK listener is replaced on every pick. Without clearing, each earlier
                    // pick would leave its own listener, and one release would send several
                    // exchange requests.
                    okPresentConfirmTable.clearListeners();
                    okPresentConfirmTable.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (button == Input.Buttons.LEFT) {
                                okPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // touchUp reaches this listener only after touchDown accepted a left
                            // press.
                            okPresentConfirmTable.setColor(1f, 1f, 1f, 1);
                            ISFSObject params = new SFSObject();
                            params.putInt("id", presentId);
                            // Sends one request with the id of the last picked present, then
                            // animates the dialog out.
                            connector.send("lobby.exchange_gift", params, true);
                            presentConfirmTable.clearActions();
                            presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                            alertMarquee.setVisible(false);
                        }
                    });

                    // Clearing first stops a close that may still be running, so the open is not
                    // overridden.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                }
            });
            TextureRegion region = loader.assignRegion("present_default");
            Image image = new Image(region);
            presentImgDownloader.download(presents.get(i).img, image);
            image.setPosition(5, 5);
            button.addActor(image);

            Label label = new Label(NumberFormat.getInstance().format(presents.get(i).fee), new Label.LabelStyle(font20, Color.WHITE));
            // The label is centred on x = 94 inside the button, 150 px up.
            label.setPosition(94 - label.getWidth() / 2, 150);
            button.addActor(label);

            if (presents.get(i).type == 0) {
                // When the count is a multiple of 3, every third item ends a row. The first cell
                // in a row gets 5 px on the left, the last gets 5 px on the right, and gaps
                // between cells are 15 px.
                if (count0 % 3 == 0) {
                    if (index0 % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (index0 % 3 == 1) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (index0 % 3 == 2) {
                        scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        scratchCardExContainer.row();
                    }
                } else {
                    // These are the items of the short top row, indices 0 to count0 % 3 - 1, with
                    // a row break after the last one.
                    if (index0 < count0 % 3) {
                        if (index0 % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        if (index0 == count0 % 3 - 1) scratchCardExContainer.row();
                    } else {
                        // After the short row, positions are counted from count0 % 3 so that every
                        // later row holds three items.
                        if ((index0 - count0 % 3) % 3 == 0) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else if ((index0 - count0 % 3) % 3 == 1) scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        else if ((index0 - count0 % 3) % 3 == 2) {
                            scratchCardExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                            scratchCardExContainer.row();
                        }
                    }
                }
                index0++;
            } else {
                if (count1 % 3 == 0) {
                    if (index1 % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (index1 % 3 == 1) itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (index1 % 3 == 2) {
                        itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        itemExContainer.row();
                    }
                } else {
                    if (index1 < count1 % 3) {
                        if (index1 % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        if (index1 == count1 % 3 - 1) itemExContainer.row();
                    } else {
                        if ((index1 - count1 % 3) % 3 == 0) itemExContainer.add(button).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                        else if ((index1 - count1 % 3) % 3 == 1) itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                        else if ((index1 - count1 % 3) % 3 == 2) {
                            itemExContainer.add(button).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                            itemExContainer.row();
                        }
                    }
                }
                index1++;
            }
        }
    }

    /**
     * The dialog is built only on the first call. Every call resets it to scale 0 and adds it to
     * frontStage again, on top.
     */
    private void initPresentConfirmBoard() {
        if (presentConfirmTable == null) {
            presentConfirmTable = new Table();
            presentConfirmTable.setTransform(true);

            // A capture listener sees the press before the children do. Returning true takes the
            // touch without stopping the event, so the yes and no buttons still get their own
            // touchDown.
            presentConfirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            presentConfirmTable.addActor(backImage);
            // The table's own size stays 0, so the dialog image's size sets both the position and
            // the scale origin.
            presentConfirmTable.setPosition((float) (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (float) (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            presentConfirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            presentConfirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            presentConfirmTable.addActor(presentConfirmLabel);

            okPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Positions are relative to the dialog image: Yes at x 212, No at x 40, both 186 px
            // up.
            okPresentConfirmTable.setPosition(212, 186);
            presentConfirmTable.addActor(okPresentConfirmTable);

            cancelPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelPresentConfirmTable.setPosition(40, 186);
            cancelPresentConfirmTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Cancel only hides the dialog. Nothing is sent, and presentId keeps the last
                    // pick.
                    cancelPresentConfirmTable.setColor(1f, 1f, 1f, 1);
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            presentConfirmTable.addActor(cancelPresentConfirmTable);
        }
        presentConfirmTable.clearActions();
        presentConfirmTable.setScale(0f);
        frontStage.addActor(presentConfirmTable);
    }

}
