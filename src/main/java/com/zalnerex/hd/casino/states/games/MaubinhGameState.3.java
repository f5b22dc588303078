package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen for one Mậu Binh table. It covers seat picking, sending ready, arranging cards with the
 * sort controls, and chat.
 */
public class MaubinhGameState extends GameState {

	private Label tableFee;
    private Image beginImage, waitingImage;
    protected StateLoader loader;
    private Image rectangeImage;
    private Table rectangeTable;
    private Table layerSortTimeBoard;
    private Table chatBoard;
    private Label dangxemLabel;
    private TextButton buttonDoichi;
    private TextButton buttonSortDone;
    private Button buttonBao;
    private TextButton buttonSortAuto;
    private Image bgButtonControl;
    private Image bgButtonSortAgain;
    private Table backOptionsTable;
    private TextButton buttonSortAgain;
    protected MaubinhTouchedCardHandlerSystem cardHandleSystem;
    private Button chatButton;
    private Clock clock;
    private Button seat12h, seat3h, seat6h, seat9h;
    private Button startButton;
    /**
     * Negative means not seated.
     */
    private int seat;
    /**
     * Negative means there is no previous seat to rotate the seat buttons from.
     */
    private int oldSeat;
    private boolean isSendRequestShowCard = false, isSorting = false;
    private List<Integer> listDealCard = new ArrayList<>();
    /**
     * Auto-sort press counter, taken mod 3 to pick the sort mode.
     */
    private int countSort = 0;
    Comparator<Integer> comparator;
    private boolean isTouchBaoButton = false;
    /**
     * Nonzero lets Binh lại re-enable the Bao button.
     */
    private int setSpecial = 0;

    /**
     * Builds every widget of the table. Actors added later draw above and are hit before earlier
     * ones, so the control bar sits over the board table.
     */
    private void _initUI() {
        backStage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // A scale above zero counts as open. clearActions stops any running open animation
                // before the close starts.
                if (backOptionsTable.getScaleX() > 0) {
                    backOptionsTable.clearActions();
                    backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }

                if (chatBoard.getScaleX() > 0) {
                    chatBoard.clearActions();
                    chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }

                // Returning false leaves the touch unclaimed, so this listener gets no drag or up
                // events for it.
                return false;
            }
        });

        initReadyLabels();

        new TextButtonStyle();

        Label.LabelStyle tableTemp = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("MẬU BINH", tableTemp);
        gameTitle.setPosition(40, 55);
        backStage.addActor(gameTitle);

        tableTemp = new Label.LabelStyle(FontFactory.getFont22(), new Color(1, 1, 1, 0.3f));
        dangxemLabel = new Label("Đang xem...", tableTemp);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);

        //quân bài
        rectangeTable = new Table();
        rectangeTable.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        rectangeTable.setTransform(true);
        backStage.addActor(rectangeTable);

        rectangeImage = new StretchImage(loader.assignPatch("marquee"));
        rectangeImage.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                // Returning true claims the touch, so the full-screen overlay keeps it from
                // reaching actors beneath.
                return true;
            }
        });

        rectangeImage.setWidth(Game.VIRTUAL_WIDTH);
        rectangeImage.setHeight(Game.VIRTUAL_HEIGHT);

        TextureRegion textureRegion = loader.assignRegion("board_maubinh");

        Image BGChi1 = new Image(new TextureRegionDrawable(textureRegion));
        // The rows sit at y 321, 213 and 101, top to bottom; 21/22 shrinks each to about 95%
        // height so neighbouring rows keep a gap.
        BGChi1.setScaleY(21f / 22f);
        BGChi1.setScaleX(0.975f);
        // The board is scaled by 0.975 from its left edge but centred with a 0.98 factor plus 4
        // px. For a 400 px region it draws 390 px wide from W/2 - 192 to W/2 + 198.
        BGChi1.setPosition(Game.VIRTUAL_WIDTH / 2 - 0.98f * BGChi1.getWidth() / 2 + 4, 321);
        rectangeTable.addActor(BGChi1);
        Image BGChi2 = new Image(new TextureRegionDrawable(textureRegion));
        BGChi2.setScaleY(21f / 22f);
        BGChi2.setScaleX(0.975f);
        BGChi2.setPosition(Game.VIRTUAL_WIDTH / 2 - 0.98f * BGChi2.getWidth() / 2 + 4, 213);
        rectangeTable.addActor(BGChi2);
        Image BGChi3 = new Image(new TextureRegionDrawable(textureRegion));
        BGChi3.setScaleX(0.62f);
        BGChi3.setScaleY(21f / 22f);
        // The bottom row is narrower. For a 400 px region it draws 248 px wide from W/2 - 120 to
        // W/2 + 128.
        BGChi3.setPosition(Game.VIRTUAL_WIDTH / 2 - BGChi3.getWidth() * 0.6f / 2, 101);
        rectangeTable.addActor(BGChi3);

        // The boards stay hidden until Binh lại shows them.
        rectangeTable.setVisible(false);

        // The overlay is added last, so it draws above the three boards and takes touches on the
        // table.
        rectangeTable.addActor(rectangeImage);

        createSortTimeBoard();

        createLayerHint();

        TextureRegion bgUpControlRegion = loader.assignRegion("background_control");
        bgButtonControl = new Image(new TextureRegionDrawable(bgUpControlRegion));
        // Scaling from x origin 0 stretches the bar rightward while keeping it at the left edge. A
        // 640 px region at 1.25 covers 800 px.
        bgButtonControl.setOriginX(0);
        bgButtonControl.setScaleX(125f / 100);
        // Only X is scaled, so the unscaled height keeps the bar flush with the top edge.
        bgButtonControl.setPosition(0, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight());
        backStage.addActor(bgButtonControl);

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.font = FontFactory.getFont22();
        buttonStyle.fontColor = new Color(1, 1, 1, 1);

        buttonDoichi = new TextButton("Đổi chi", buttonStyle);
        buttonDoichi.setBounds(0, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonDoichi.getLabelCell().padBottom(10);
        backStage.addActor(buttonDoichi);
        buttonDoichi.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                // The press dims the button to alpha 0.4, and touchUp restores full alpha.
                buttonDoichi.setColor(buttonDoichi.getColor().r, buttonDoichi.getColor().g, buttonDoichi.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonDoichi.setColor(buttonDoichi.getColor().r, buttonDoichi.getColor().g, buttonDoichi.getColor().b, 1);
                if (!buttonDoichi.isDisabled()) {
                    // The swap flag is left for cardHandleSystem to act on. It does nothing while
                    // that field is null.
                    if (cardHandleSystem != null)
                        cardHandleSystem.swap = true;
                }
            }
        });

        buttonSortDone = new TextButton("Xong", buttonStyle);
        buttonSortDone.setBounds(400, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonSortDone.getLabelCell().padBottom(10);
        backStage.addActor(buttonSortDone);
        buttonSortDone.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortDone.setColor(buttonSortDone.getColor().r, buttonSortDone.getColor().g, buttonSortDone.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortDone.setColor(buttonSortDone.getColor().r, buttonSortDone.getColor().g, buttonSortDone.getColor().b, 1);

                // Disabling first means a second release cannot send the show-cards request twice.
                if (!buttonSortDone.isDisabled()) {
                    buttonSortDone.setDisabled(true);

                    turnOffButton(buttonSortDone);
                    turnOffButton(buttonSortAuto);
                    turnOffButton(buttonBao);
                    turnOffButton(buttonDoichi);
                    turnOnButton(buttonSortAgain);

                    bgButtonSortAgain.setVisible(true);
                    bgButtonControl.setVisible(false);

                    // Flags are cleared before the request is sent. Argument 0 means a normal
                    // finish; the Bao path sends 1.
                    isSendRequestShowCard = false;
                    isSorting = false;
                    isTouchBaoButton = false;

                    rectangeTable.setVisible(false);
                    // This slides the timer board down to y -40. Binh lại moves it back to
                    // -VIRTUAL_HEIGHT/2 + 20.
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -40, 0.6f, Interpolation.swing));

                    sendRequestShowCards(0);
                    createCardWhenSortDone(0);
                }
            }
        });

        buttonBao = new Button(new TextureRegionDrawable(loader.assignRegion("BTN_Bao_MB")));
        buttonBao.setPosition(620, Game.VIRTUAL_HEIGHT - 80);
        backStage.addActor(buttonBao);
        buttonBao.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                buttonBao.setColor(buttonBao.getColor().r, buttonBao.getColor().g, buttonBao.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonBao.setColor(buttonBao.getColor().r, buttonBao.getColor().g, buttonBao.getColor().b, 1);
                if (!buttonBao.isDisabled()) {
                    buttonBao.setDisabled(true);

                    turnOffButton(buttonSortDone);
                    turnOffButton(buttonDoichi);
                    turnOffButton(buttonSortAuto);
                    turnOffButton(buttonBao);
                    turnOnButton(buttonSortAgain);
                    isTouchBaoButton = true;

                    bgButtonSortAgain.setVisible(true);
                    bgButtonControl.setVisible(false);

                    isSendRequestShowCard = false;
                    isSorting = false;

                    rectangeTable.setVisible(false);
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -40, 0.6f, Interpolation.swing));

                    sendRequestShowCards(1);
                    createCardWhenBao();
                }
            }
        });

        buttonSortAuto = new TextButton("Tự động binh", buttonStyle);
        buttonSortAuto.setBounds(200, Game.VIRTUAL_HEIGHT - bgButtonControl.getHeight(), 200, 60);
        buttonSortAuto.getLabelCell().padBottom(10);
        backStage.addActor(buttonSortAuto);
        buttonSortAuto.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortAuto.setColor(buttonSortAuto.getColor().r, buttonSortAuto.getColor().g, buttonSortAuto.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortAuto.setColor(buttonSortAuto.getColor().r, buttonSortAuto.getColor().g, buttonSortAuto.getColor().b, 1);

                // This is gated on Xong's disabled state, not its own, so auto-sort works only
                // while the hand is still being arranged.
                if (!buttonSortDone.isDisabled()) {
                    List<Integer> sortCard = null;
                    // The counter advances before the mod test, so presses 1, 2, 3, 4 give
                    // priority, straight, dealt order, then priority again.
                    countSort++;
                    // cycles between the dealt order, priority sort and straight sort
                    if (countSort % 3 == 0) {
                        sort(listDealCard);
                        sendRequetSort(listDealCard);
                    } else if (countSort % 3 == 1) {
                        // sortCardsWithPriority takes an int array, so the list is copied element
                        // by element first.
                        List<Integer> preSort = cardHandleSystem.getListCards();
                        int[] cardArr = new int[preSort.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = preSort.get(i);
                        }

                        sortCard = sortCardsWithPriority(cardArr);
                        sort(sortCard);
                        sendRequetSort(sortCard);
                    } else {
                        List<Integer> preSort = cardHandleSystem.getListCards();
                        // If comparator is null, Collections.sort falls back to the natural
                        // Integer order.
                        Collections.sort(preSort, comparator);

                        int[] cardArr = new int[preSort.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = preSort.get(i);
                        }

                        sortCard = sortCardsWithStraight(cardArr);
                        sort(sortCard);
                        sendRequetSort(sortCard);
                    }
                }

            }
        });

        // All arranging controls start off and the control bar hidden until a hand is being
        // sorted.
        turnOffButton(buttonSortAuto);
        turnOffButton(buttonSortDone);
        turnOffButton(buttonDoichi);
        turnOffButton(buttonBao);

        bgButtonControl.setVisible(false);

        TextureRegion bgDownControlRegion = loader.assignRegion("cell_control");
        bgButtonSortAgain = new Image(new TextureRegionDrawable(bgDownControlRegion));
        bgButtonSortAgain.setOriginX(0);
        bgButtonSortAgain.setScaleX(11f / 10);
        bgButtonSortAgain.setPosition(0, Game.VIRTUAL_HEIGHT - bgButtonSortAgain.getHeight());
        bgButtonSortAgain.setVisible(false);
        backStage.addActor(bgButtonSortAgain);

        buttonSortAgain = new TextButton("Binh lại", buttonStyle);
        buttonSortAgain.setBounds(0, Game.VIRTUAL_HEIGHT - bgButtonSortAgain.getHeight(), 90, 60);
        buttonSortAgain.getLabelCell().padBottom(10);

        backStage.addActor(buttonSortAgain);
        buttonSortAgain.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

                buttonSortAgain.setColor(buttonSortAgain.getColor().r, buttonSortAgain.getColor().g, buttonSortAgain.getColor().b, 0.4f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonSortAgain.setColor(buttonSortAgain.getColor().r, buttonSortAgain.getColor().g, buttonSortAgain.getColor().b, 1);

                if (!buttonSortAgain.isDisabled()) {

                    isSendRequestShowCard = true;
                    isSorting = true;

                    buttonSortAgain.setDisabled(true);
                    turnOnButton(buttonSortDone);
                    turnOnButton(buttonSortAuto);
                    turnOnButton(buttonDoichi);
                    // Bao is re-enabled only when setSpecial is nonzero.
                    if (setSpecial != 0) turnOnButton(buttonBao);

                    turnOffButton(buttonSortAgain);

                    bgButtonSortAgain.setVisible(false);
                    bgButtonControl.setVisible(true);

                    SFSObject sfsObject = new SFSObject();
                    sfsObject.putInt("seat", seat);
                    // The server is told about the re-sort before the cards are rebuilt and the
                    // board table is shown again.
                    connector.sendUDP("game.sort_again", sfsObject, false);
                    createCardWhenSortAgain();

                    rectangeTable.setVisible(true);
                    layerSortTimeBoard.addAction(Actions.moveTo(0, -Game.VIRTUAL_HEIGHT / 2.0f + 20, 0.4f, Interpolation.swing));
                }
            }
        });
        turnOffButton(buttonSortAgain);

        TextureRegion chosseboard = loader.assignRegion("seatdown");
        seat12h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat12h.setPosition(372, 14);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // A negative seat means the player is not seated, so a seat can only be chosen
                // once; a seated player gets the invalid-action toast instead.
                if (seat < 0) {

                    int newSeat = 2;

                    if (oldSeat >= 0) {
                        // Seat buttons pick an index relative to the previous seat: 6h adds 0, 3h
                        // adds 1, 12h adds 2, 9h adds 3, mod 4. For example, oldSeat 1 and a tap
                        // on 12h gives (1 + 2) % 4 = 3. With no previous seat the fixed indices 0
                        // to 3 are used.
                        newSeat = (oldSeat + 2) % 4;
                    }

                    // All four seat buttons are hidden before choiceSeat, so a second tap cannot
                    // pick another seat.
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat12h);

        seat3h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat3h.setPosition(705, 220);
        seat3h.setVisible(false);
        seat3h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {

                    int newSeat = 1;
                    if (oldSeat >= 0) {
                        newSeat = (oldSeat + 1) % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }

            }
        });
        backStage.addActor(seat3h);

        seat6h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat6h.setPosition(372, 405);
        seat6h.setVisible(false);
        seat6h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    int newSeat = 0;
                    if (oldSeat >= 0) {
                        newSeat = oldSeat % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat6h);

        seat9h = new Button(new TextureRegionDrawable(chosseboard), null);
        seat9h.setPosition(33, 220);
        seat9h.setVisible(false);
        seat9h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    int newSeat = 3;
                    if (oldSeat >= 0) {
                        newSeat = (oldSeat + 3) % 4;
                    }
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(newSeat);
                } else {
                    toast("Thao tác không hợp lệ!");
                }
            }
        });
        backStage.addActor(seat9h);

        TextureRegion earnbutton = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(earnbutton), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2, 150);
        startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown is what makes touchUp get called for this press.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                SFSObject sfsObject = new SFSObject();
                sfsObject.putInt("seat", seat);
                connector.sendUDP("game.ready", sfsObject, false);
                startButton.setVisible(false);
            }
        });
        startButton.setVisible(false);
        // It lives on frontStage, so it draws above everything on backStage.
        frontStage.addActor(startButton);

        earnbutton = loader.assignRegion("button_quit_up");
        Button quitButton = new Button(new TextureRegionDrawable(earnbutton), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                onBackPressed();
            }
        });
        backStage.addActor(quitButton);

        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
        tableFee = new Label("Bàn " + Info.RoomTitle + ":", labelStyle);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        TextureRegion regionWaiting = loader.assignRegion("watting_text");
        waitingImage = new Image(regionWaiting);
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - regionWaiting.getRegionWidth()) / 2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        regionWaiting = loader.assignRegion("begin_text");
        beginImage = new Image(regionWaiting);
        beginImage.setPosition((Game.VIRTUAL_WIDTH - regionWaiting.getRegionWidth()) / 2, 300);
        beginImage.setVisible(false);
        backStage.addActor(beginImage);


        initBackOptions();

        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(570, 2);
        backStage.addActor(chatBoxImage);

        TextureRegion buttonChatRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(buttonChatRegion), null);
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button starts a press; other buttons return false and get no
                // touchUp.
                if (button == Input.Buttons.LEFT) {
                    chatButton.setColor(0.8f, 0.8f, 0.8f, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1, 1, 1, 1);
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
        });
        backStage.addActor(chatButton);

        // The atlas must already be loaded, since AssetManager.get throws for an asset it does not
        // hold.
        Array<TextureAtlas.AtlasRegion> clockRegionArray = ((TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack")).findRegions("big_numbers");
        clock = new Clock(400, 226, clockRegionArray);
        
        initChat();
        
        initUserInfoBoard();
    }
}
