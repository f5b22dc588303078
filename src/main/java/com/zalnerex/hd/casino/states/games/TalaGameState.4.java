package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Table screen for the Tala game. Four seat buttons stand at the 12h, 3h, 6h and 9h screen
 * positions, with a bottom control bar, a draw button, an eat button and popup labels for each
 * position.
 */
public class TalaGameState extends GameState {

    /**
     * Field initializers run only after the GameState constructor returns, so parent must already
     * be set by then for the loader to receive it.
     */
    private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});

    private TextureRegion background;

    private Button quitButton, chatButton;

    private Table chatBoard;

    private Table tailuot, point12h, point3h, point6h, point9h;

    private Label tailuotLabel;

    private Label pointLabel12h, pointLabel3h,
            pointLabel6h, pointLabel9h;

    private Button seat9h;

    private Button seat3h, seat6h, seat12h;

    private TextButton bocTextButton1;

    private TextButton bocTextButton2;

    private Button anButton;

    private TextButton anTextButton;

    private TextButton xepTextButton;

    private TextButton danhTextButton;

    private TextButton haTextButton;

    private Table controlTable;

    private Button startButton;

    private Image controlImage;

    private Image arrow1, arrow2;

    private int seat;

    private TouchedCardHandlerSystem cardHandlerSystem;

    private float responseTime, sortTime;

    /**
     * A value of 0 or more means a card to draw locally on the next draw tap. -1 means it was
     * already used.
     */
    private int drawCard = 0;

    /**
     * When 0 or more, seat buttons pick seats relative to this index rather than fixed indices 0
     * to 3.
     */
    private int oldSeat;

    private boolean displayXepButton = false;

    private BitmapFont font, font13, font20;

    /**
     * font20 and font13 must be assigned before this runs, because the styles built here take
     * those fonts as they are.
     */
    private void initPlayButton() {
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();//tao style cho button
        TextureRegion textureRegion = loader.assignRegion("seatdown");
        seat12h = new Button(new TextureRegionDrawable(textureRegion), null);
        seat12h.setPosition(372, 14);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // A negative seat means this player is not seated yet. Once seated, every seat
                // button only shows a toast.
                if (seat < 0) {
                    // The 12h button sits two places from the player's own 6h spot. With oldSeat 3
                    // it gives (3+2)%4 = 1. Without oldSeat it gives 2. This local shadows the
                    // field, which stays unchanged here.
                    int seat = oldSeat >= 0 ? (oldSeat + 2) % 4 : 2;

                    // All four seat buttons are hidden before choosing, so a second tap cannot
                    // request another seat.
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    choiceSeat(seat);
                } else
                    toast("Thao tác không hợp lệ!");
            }
        });
        backStage.addActor(seat12h);

        seat3h = new Button(new TextureRegionDrawable(textureRegion), null);
        seat3h.setPosition(705, 217);
        seat3h.setVisible(false);
        seat3h.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    // The 3h button is one place on. With oldSeat 2 it gives (2+1)%4 = 3. Without
                    // oldSeat it gives 1.
                    int seat = oldSeat >= 0 ? (oldSeat + 1) % 4 : 1;

                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    choiceSeat(seat);
                } else
                    toast("Thao tác không hợp lệ!");
            }
        });
        backStage.addActor(seat3h);

        seat6h = new Button(new TextureRegionDrawable(textureRegion), null);
        seat6h.setPosition(372, 405);
        seat6h.setVisible(false);
        seat6h.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    // The 6h button keeps oldSeat itself, so the player's own index stays at the
                    // bottom. Without oldSeat it gives 0.
                    int seat = oldSeat >= 0 ? oldSeat % 4 : 0;

                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    choiceSeat(seat);
                } else
                    toast("Thao tác không hợp lệ!");
            }
        });
        backStage.addActor(seat6h);

        seat9h = new Button(new TextureRegionDrawable(textureRegion), null);
        seat9h.setPosition(33, 216);
        seat9h.setVisible(false);
        seat9h.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    // The 9h button is three places on, one place back. With oldSeat 1 it gives
                    // (1+3)%4 = 0. Without oldSeat it gives 3.
                    int seat = oldSeat >= 0 ? (oldSeat + 3) % 4 : 3;

                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    choiceSeat(seat);
                } else
                    toast("Thao tác không hợp lệ!");
            }
        });
        backStage.addActor(seat9h);

        textureRegion = loader.assignRegion("background_control");
        controlTable = new Table();
        controlImage = new Image(textureRegion);
        controlImage.setPosition(0, 0);
        // The bar's origin starts at the top edge of the virtual screen, so in libGDX's y-up
        // layout its buttons begin out of view.
        controlTable.setPosition(0, Game.VIRTUAL_HEIGHT);
        controlTable.addActor(controlImage);

        textureRegion = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(textureRegion), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2, 150);
        startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a press with button 0 is claimed. Returning true routes the matching
                // touchUp here wherever the release ends, and the 0.8 tint marks the pressed
                // state.
                if (button == 0) {
                    startButton.setColor(.8f, .8f, .8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startButton.setColor(1f, 1f, 1f, 1f);

                // The current seat field goes with the ready request. The button hides itself so
                // it cannot be sent twice.
                SFSObject param = new SFSObject();
                param.putInt("seat", seat);
                connector.sendUDP("game.ready", param, false);

                startButton.setVisible(false);
                responseTime = 0;
            }
        });
        startButton.setVisible(false);
        backStage.addActor(startButton);

        textureRegion = loader.assignRegion("button_bocbai_up");
        final TextButton.TextButtonStyle buttonStyle4 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle4.font = FontFactory.getFont22();
        buttonStyle4.fontColor = Color.WHITE;
        buttonStyle4.up = new TextureRegionDrawable(textureRegion);

        bocTextButton1 = new TextButton("", buttonStyle4);
        // Centred horizontally. arrow2 is placed from this position later, so this line must stay
        // before it.
        bocTextButton1.setPosition((Game.VIRTUAL_WIDTH - bocTextButton1.getWidth()) / 2, 198);
        bocTextButton1.setVisible(false);
        bocTextButton1.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (button == 0) {
                    bocTextButton1.setColor(.8f, .8f, .8f, 1f);
                    return true;
                }

                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                bocTextButton1.setColor(1f, 1f, 1f, 1f);
                // The disabled flag keeps repeated taps from sending a second draw.
                if (!bocTextButton1.isDisabled()) {
                    // The other ways to draw or eat are closed before the request goes out, so
                    // only one of them is sent per turn.
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);
                    bocTextButton1.setDisabled(true);
                    anButton.setVisible(false);

                    // A pending card is shown at once and then cleared to -1, so it is drawn
                    // locally only once.
                    if (drawCard >= 0) {
                        drawCard(seat, drawCard);
                        drawCard = -1;
                    }

                    SFSObject param = new SFSObject();
                    param.putInt("seat", seat);
                    connector.sendUDP("game.draw", param, false);
                }
            }
        });
        backStage.addActor(bocTextButton1);

        //button xep quan
        final TextButton.TextButtonStyle buttonStyle2 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle2.font = font20;//font hien thi
        buttonStyle2.fontColor = Color.WHITE;//mau chu khi button khong active
        xepTextButton = new TextButton("Xếp bài", buttonStyle2);
        xepTextButton.getLabelCell().padBottom(10);
        xepTextButton.setBounds(480, 0, 160, 60);
        // The sort button starts off and stays off until it is turned back on elsewhere.
        turnOffButton(xepTextButton);
        displayXepButton = false;
        xepTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!xepTextButton.isDisabled()) {
                    // Resetting sortTime and turning the button off before sorting keeps taps in a
                    // row from sorting again right away.
                    sortTime = 0;
                    turnOffButton(xepTextButton);
                    sort();
                }
            }
        });
        controlTable.addActor(xepTextButton);


        final TextButton.TextButtonStyle buttonStyle3 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle3.font = font20;//font hien thi
        buttonStyle3.fontColor = Color.WHITE;//mau chu khi button khong active
        danhTextButton = new TextButton("Đánh bài", buttonStyle3);
        danhTextButton.getLabelCell().padBottom(10);
        danhTextButton.setBounds(640, 0, 160, 60);
        turnOffButton(danhTextButton);
        danhTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!danhTextButton.isDisabled()) {
                    List<Integer> selectedCards = cardHandlerSystem.getSelectedCards();

                    // Exactly one selected card may be played. No selection and several selections
                    // each get their own toast.
                    if (selectedCards.size() == 1) {
                        // The card is checked locally first. Nothing is sent when checkFightCard
                        // rejects it.
                        if (checkFightCard(selectedCards.get(0))) {
                            // The button is turned off and the card shown as played before the
                            // request goes out, so a double tap cannot send it twice.
                            turnOffButton(danhTextButton);
                            fightCard(selectedCards, seat);

                            SFSObject param = new SFSObject();
                            param.putInt("seat", seat);
                            param.putIntArray("cards", selectedCards);
                            connector.sendUDP("game.fight", param, false);
                        } else
                            toast("Đánh bài không hợp lệ!");
                    } else if (selectedCards.size() <= 0)
                        toast("Bạn chưa chọn quân bài để đánh!");
                    else if (selectedCards.size() > 1)
                        toast("Đánh bài không hợp lệ!");
                }
            }
        });
        controlTable.addActor(danhTextButton);

        final TextButton.TextButtonStyle buttonStyle5 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle5.font = font20;//font hien thi
        buttonStyle5.fontColor = Color.WHITE;//mau chu khi button khong active
        bocTextButton2 = new TextButton("Bốc bài", buttonStyle5);
        bocTextButton2.getLabelCell().padBottom(10);
        bocTextButton2.setBounds(0, 0, 160, 60);
        turnOffButton(bocTextButton2);
        // Same steps as the draw listener on bocTextButton1. Both must stay alike, because either
        // one can start the draw.
        bocTextButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!bocTextButton2.isDisabled()) {
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);
                    bocTextButton1.setDisabled(true);
                    anButton.setVisible(false);

                    if (drawCard >= 0) {
                        drawCard(seat, drawCard);
                        drawCard = -1;
                    }

                    SFSObject param = new SFSObject();
                    param.putInt("seat", seat);
                    connector.sendUDP("game.draw", param, false);
                }
            }
        });
        controlTable.addActor(bocTextButton2);


        final TextButton.TextButtonStyle buttonStyle6 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle6.font = font20;//font hien thi
        buttonStyle6.fontColor = Color.WHITE;//mau chu khi button khong active
        anTextButton = new TextButton("Ăn bài", buttonStyle6);
        anTextButton.getLabelCell().padBottom(10);
        anTextButton.setBounds(160, 0, 160, 60);
        turnOffButton(anTextButton);
        // Eating closes the draw buttons and arrows just as drawing does. No card is drawn locally
        // here.
        anTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!anTextButton.isDisabled()) {
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);
                    anButton.setVisible(false);
                    bocTextButton1.setDisabled(true);

                    SFSObject param = new SFSObject();
                    param.putInt("seat", seat);
                    connector.sendUDP("game.eat", param, false);
                    responseTime = 0;
                }
            }
        });
        controlTable.addActor(anTextButton);


        final TextButton.TextButtonStyle buttonStyle7 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle7.font = font20;//font hien thi
        buttonStyle7.fontColor = Color.WHITE;//mau chu khi button khong active
        haTextButton = new TextButton("Hạ phỏm", buttonStyle7);
        haTextButton.getLabelCell().padBottom(10);
        haTextButton.setBounds(320, 0, 160, 60);
        turnOffButton(haTextButton);
        haTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!haTextButton.isDisabled()) {
                    List<Integer> selectedCards = cardHandlerSystem.getSelectedCards();

                    if (selectedCards.size() == 2) {
                        toast("Bạn chưa chọn phỏm để hạ!");
                        return;
                    }

                    // The button is turned off before sending, so a repeated tap does not send the
                    // phom twice.
                    turnOffButton(haTextButton);

                    SFSObject param = new SFSObject();
                    param.putInt("seat", seat);
                    param.putIntArray("phom", selectedCards);
                    param.putInt("not_show_eat", 0);
                    connector.sendUDP("game.show_phom", param, false);
                    responseTime = 0;
                }
            }
        });
        controlTable.addActor(haTextButton);

        textureRegion = loader.assignRegion("button_anbai");
        // The same region is used for up and down, so this button shows no pressed change.
        anButton = new Button(new TextureRegionDrawable(textureRegion), new TextureRegionDrawable(textureRegion));
        anButton.setVisible(false);
        // There is no disabled check here. Hiding the button on the first tap is what stops a
        // repeat.
        anButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffButton(bocTextButton2);
                turnOffButton(anTextButton);
                arrow1.setVisible(false);
                arrow2.setVisible(false);
                anButton.setVisible(false);
                bocTextButton1.setDisabled(true);

                SFSObject param = new SFSObject();
                param.putInt("seat", seat);
                connector.sendUDP("game.eat", param, false);
                responseTime = 0;
            }
        });
        backStage.addActor(anButton);

        // arrow1 gets no position here, and both arrows start hidden.
        arrow1 = new Image(loader.assignRegion("arrow"));
        arrow1.setVisible(false);
        arrow2 = new Image(loader.assignRegion("arrow"));
        // Centred under bocTextButton1. x = button x + (button width - arrow width) / 2, and y is
        // one arrow height below the button.
        arrow2.setPosition(bocTextButton1.getX() + (bocTextButton1.getWidth() - arrow2.getWidth()) / 2,
                bocTextButton1.getY() - arrow2.getHeight());
        // Both moveTo targets take arrow2's position when built, so the position must be set
        // first. Each cycle rises 10 units, pauses, returns and pauses, for 0.15+0.1+0.15+0.1 =
        // 0.5 s.
        arrow2.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow2.getX(), arrow2.getY() + 10, .15f),
                Actions.delay(.1f), Actions.moveTo(arrow2.getX(), arrow2.getY(), .15f), Actions.delay(.1f))));
        arrow2.setVisible(false);

        frontStage.addActor(arrow1);
        frontStage.addActor(arrow2);
        // Added after the arrows, so the bar draws above them on frontStage.
        frontStage.addActor(controlTable);

        Image image = new Image(loader.assignRegion("chat_box"));
        image.setPosition(570, 2);
        backStage.addActor(image);

        textureRegion = loader.assignRegion("button_quit_up");
        quitButton = new Button(new TextureRegionDrawable(textureRegion), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (button == 0) {
                    quitButton.setColor(.8f, .8f, .8f, 1f);
                    return true;
                }

                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                quitButton.setColor(1f, 1f, 1f, 1f);
                onBackPressed();
            }
        });
        backStage.addActor(quitButton);

        // Each label gets its own style object, so changing one style later cannot restyle the
        // other labels.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        tailuotLabel = new Label("Tái lượt", labelStyle);
        tailuot = new Table();
        // Transform must be on for the table's scale to reach its children. Scale 0 keeps the
        // label unseen until scaled up.
        tailuot.setTransform(true);
        tailuot.addActor(tailuotLabel);
        tailuot.setScale(0f);
        frontStage.addActor(tailuot);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        pointLabel12h = new Label("", labelStyle);
        point12h = new Table();
        point12h.setTransform(true);
        point12h.addActor(pointLabel12h);
        point12h.setScale(0f);
        point12h.setPosition(350, 2);
        frontStage.addActor(point12h);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        pointLabel3h = new Label("", labelStyle);
        point3h = new Table();
        point3h.setTransform(true);
        point3h.addActor(pointLabel3h);
        point3h.setScale(0f);
        point3h.setPosition(605, 235);
        frontStage.addActor(point3h);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        pointLabel6h = new Label("", labelStyle);
        point6h = new Table();
        point6h.setTransform(true);
        point6h.addActor(pointLabel6h);
        point6h.setScale(0f);
        point6h.setPosition(145, 430);
        frontStage.addActor(point6h);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        pointLabel9h = new Label("", labelStyle);
        point9h = new Table();
        point9h.setTransform(true);
        point9h.addActor(pointLabel9h);
        point9h.setScale(0f);
        point9h.setPosition(135, 235);
        frontStage.addActor(point9h);

        textureRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(textureRegion), null);
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (button == 0) {
                    chatButton.setColor(.8f, .8f, .8f, 1f);
                    return true;
                }

                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatButton.setColor(1f, 1f, 1f, 1f);
                // Clearing first stops a running open or close animation from fighting this one.
                // Scale runs 0.4 s and alpha 0.6 s in parallel.
                chatBoard.clearActions();
                // chatBoard must exist before the first chat tap, because this method does not
                // create it.
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, .4f, Interpolation.swingOut),
                        Actions.alpha(1f, .6f, Interpolation.fade)));
            }
        });
        backStage.addActor(chatButton);
    }
}
