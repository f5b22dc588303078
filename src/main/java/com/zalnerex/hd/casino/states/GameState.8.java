package com.zalnerex.hd.casino.states;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;

/**
 * Base state that lazily builds three pop-up boards on frontStage: top rich, top reset and
 * commerce history.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {

    public enum State {
        Loading, Running
    }

    private StateLoader stateLoader;

    private BitmapFont font15,font20,font30;


    private StretchImage marquee;

    //    top rich data
    private ScrollPane topRichScroll;
    private Table topRichBoard, topRichContainer;
    private Button closeTopRichBoard;
    private Label topRichLoadingLabel;

    //    top reset data
    private ScrollPane topResetScroll;
    private Table topResetBoard;
    private Button closeTopResetBoard;
    private Label topResetLoadingLabel;
    private Table topResetContainer;

    //    commerce history data
    private Table commerceHistoryBoard;

    private Button closeCommerceHisBoardButton;
    private Table itemHisContainer;
    private TextButton scratchCardHisTab;

    private TextButton itemHisTab;

    private Table scratchCardHistory;
    private Table itemHistory;

    private Table scratchCardHisContainer;

    protected Stage frontStage;

    private void initTopRichBoard() {
        // Built lazily on the first call and reused afterwards. Later calls only reset and re-show
        // the existing actors.
        if (null == topRichBoard){
            topRichBoard = new Table();
            // Scale and rotation on a Table only take effect when transform is on. Without it, the
            // open and close scale animations would not change how the board is drawn.
            topRichBoard.setTransform(true);
            // Claims every press that reaches the board, so touches on its body are consumed by
            // the board.
            topRichBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(stateLoader.assignRegion("bigbg"));
            topRichBoard.addActor(background);
            // Centres the background on the virtual screen, then lifts it 10 units. For example, a
            // width of 800 and a background 600 wide give x = 100.
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH
                    - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 10);
            // The pivot is the centre of the background, so scaling grows and shrinks the board
            // around its middle rather than its bottom-left corner.
            topRichBoard.setOrigin(background.getWidth()/2,background.getHeight()/2);

//        background close button
            closeTopRichBoard = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            // Right-aligned to the background, overhanging its right edge by 5 units, with its
            // bottom at y = 0 of the board.
            closeTopRichBoard.setPosition(background.getWidth() - closeTopRichBoard.getWidth()+5, 0);
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press dims the button and claims the touch. Returning false for
                    // other buttons means touchUp, and so the close, never fires for them.
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    // Clears any running open animation first, so it cannot keep scaling the board
                    // up while the close animation shrinks it.
                    topRichBoard.clearActions();
                    // Close shrinks to zero over 0.4s and fades alpha to 0 over 0.6s, in parallel.
                    // The board stays attached to frontStage, just invisible.
                    topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);
//        content
//        content background
            Image backgroundContent = new Image(stateLoader.assignRegion("bigInnerbg"));
            // Insets the inner panel 30 units from the background's right and top edges.
            backgroundContent.setPosition(background.getWidth()-backgroundContent.getWidth()-30,
                    background.getHeight()-backgroundContent.getHeight()-30);
            topRichBoard.addActor(backgroundContent);

//        content header bar of the top rich list
            Image titleTopRichContent = new Image(stateLoader.assignRegion("toptab"));
            // Centred horizontally, nudged 3 units left, at a fixed height of 83.
            titleTopRichContent.setPosition((background.getWidth()
                    - titleTopRichContent.getWidth()) / 2-3, 83);
            topRichBoard.addActor(titleTopRichContent);

            Image title = new Image(stateLoader.assignRegion("top_money"));
            title.setPosition((background.getWidth()
                    - title.getWidth()) / 2, 30);
            topRichBoard.addActor(title);

//          column titles in the top rich header bar
            Image titleContentLabelTop = new Image(stateLoader.assignRegion("toplabel"));
            Image titleContentLabelName = new Image(stateLoader.assignRegion("ten_dai_gia"));
            Image titleContentLabelCoin = new Image(stateLoader.assignRegion("so_xu"));

            // Column titles sit 20, 150 and 500 units from the header bar's left edge, each
            // centred vertically on the bar.
            titleContentLabelTop.setPosition(titleTopRichContent.getX()+20,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelTop.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelTop);

            titleContentLabelName.setPosition(titleTopRichContent.getX()+150,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelName.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelName);

            titleContentLabelCoin.setPosition(titleTopRichContent.getX()+500,
                    titleTopRichContent.getY()+ titleTopRichContent.getHeight()/2-titleContentLabelCoin.getHeight()/2 );
            topRichBoard.addActor(titleContentLabelCoin);

//        scrollable list of top rich rows

            topRichContainer = new Table();
            // Align value 4 is Align.bottom, so rows gather at the bottom of the container.
            topRichContainer.align(4);
            topRichScroll = new ScrollPane(topRichContainer);
            // Horizontal scrolling is off, so the list only scrolls vertically.
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            // The list starts 1 unit above the header bar and extends 10 units past it on each
            // side, with a height of 270.
            topRichScroll.setBounds(titleTopRichContent.getX()-10,
                    titleTopRichContent.getY() + titleTopRichContent.getHeight()+1,
                    titleTopRichContent.getWidth()+20, 270);
            topRichBoard.addActor(topRichScroll);

//        label loading
            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20, Color.WHITE));
            topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth()) / 2, 200);
            topRichBoard.addActor(topRichLoadingLabel);

        }
        // Runs on every call, not just the first build. Any half-finished open or close animation
        // is dropped, and the board is collapsed to scale 0 before being re-added.
        topRichBoard.clearActions();
        // Scale 0 leaves the board hidden until something scales it up again.
        topRichBoard.setScale(0);
        // addActor takes the board off its current parent and appends it. A board opened again is
        // therefore drawn above everything already on frontStage.
        frontStage.addActor(topRichBoard);
    }

    private void initTopResetBoard(){
        if (null == topResetBoard){
             topResetBoard = new Table();
            topResetBoard.setTransform(true);
            topResetBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(stateLoader.assignRegion("board_background"));
            topResetBoard.addActor(background);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH
                    - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(background.getWidth()/2,background.getHeight()/2);

            // background close button
            closeTopResetBoard = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            // Unlike the top rich board, the close button's x here is the fixed value 540 rather
            // than derived from the background width.
            closeTopResetBoard.setPosition(540, 0);
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label title = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            title.setPosition((background.getWidth()
                    - title.getWidth()) / 2, 25);
            topResetBoard.addActor(title);



            topResetContainer = new Table();
            topResetContainer.align(4);

            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topResetLoadingLabel.setPosition((background.getWidth() - topResetLoadingLabel.getWidth()) / 2, 180);
            topResetBoard.addActor(topResetLoadingLabel);

        }
        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }

    /**
     * The commerce history board holds two tabbed panels, scratch card history and item history,
     * each with its own scrolling list.
     */
    private void initCommerceHistoryBoard(){
        if (null == commerceHistoryBoard){
            commerceHistoryBoard = new Table();
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image background = new Image(stateLoader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

//        background close button
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(Color.WHITE);
                    marquee.setVisible(false);
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
                            Actions.alpha(0, .6f, Interpolation.fade)));

                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            // Both tabs share this style. The down and checked states use the same selected image.
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_unselect"));
            txtBtStyle.checked = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(stateLoader.assignRegion("small_tab_select"));

            // The text is empty; the tab's caption comes from the image centred on it below.
            scratchCardHisTab = new TextButton("", txtBtStyle);
            Image imgScratchCardHis = new Image(stateLoader.assignRegion("nap_tien_text"));
            imgScratchCardHis.setPosition(scratchCardHisTab.getWidth()/2 - imgScratchCardHis.getWidth()/2, scratchCardHisTab.getHeight()/2 - imgScratchCardHis.getHeight()/2);
            scratchCardHisTab.addActor(imgScratchCardHis);
            scratchCardHisTab.setPosition(12, 14);
            // The first tab starts checked, matching scratchCardHistory being visible and
            // itemHistory hidden.
            scratchCardHisTab.setChecked(true);
            scratchCardHisTab.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // These panels are assigned later in this method. That works only because
                    // clicks cannot arrive before construction finishes.
                    itemHistory.setVisible(false);
                    scratchCardHistory.setVisible(true);
                }
            });
            commerceHistoryBoard.addActor(scratchCardHisTab);

            itemHisTab = new TextButton("", txtBtStyle);
            Image imgItemHis = new Image(stateLoader.assignRegion("doi_thuong_text"));
            imgItemHis.setPosition(itemHisTab.getWidth()/2 - imgItemHis.getWidth()/2, itemHisTab.getHeight()/2 - imgItemHis.getHeight()/2);
            itemHisTab.addActor(imgItemHis);
            itemHisTab.setPosition(192, 14);
            itemHisTab.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    itemHistory.setVisible(true);
                    scratchCardHistory.setVisible(false);
                }
            });
            commerceHistoryBoard.addActor(itemHisTab);

            // makes the two tabs mutually exclusive
            new ButtonGroup<TextButton>(scratchCardHisTab, itemHisTab);

            scratchCardHistory = new Table();
            scratchCardHistory.setPosition(0, 55);
            commerceHistoryBoard.addActor(scratchCardHistory);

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
            // Align value 12 is Align.bottom | Align.left.
            scratchCardHisContainer.align(12);
            ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            scrollPane1.setBounds(35, 75, 520, 270);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scrollPane1);

            itemHistory = new Table();
            itemHistory.setPosition(0, 55);
            // Hidden initially so only the checked tab's panel shows. The tab listeners keep
            // exactly one of the two panels visible.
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
            itemHisContainer.align(12);
            ScrollPane scrollPane2 = new ScrollPane(itemHisContainer);
            scrollPane2.setBounds(30, 45, 530, 245);
            scrollPane2.getStyle().vScrollKnob = new NinePatchDrawable(stateLoader.assignPatch("scroll_bar"));
            itemHistory.addActor(scrollPane2);
        }
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        frontStage.addActor(commerceHistoryBoard);
    }

}
