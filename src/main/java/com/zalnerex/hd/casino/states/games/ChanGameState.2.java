package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.systems.ChanAvatarDownloaderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardTweeningRotationSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardTweeningScaleSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanExpiringSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanPositionTweeningSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanSpriteRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanSpriteTweeningSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanUserHandlerSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanUserRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanZIndexCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerExpiringSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersTweeningSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerPositionTweeningSystem;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Table screen for the chan card game. It wires the entity world and both UI stages, and tracks
 * the local player's seat.
 */
public class ChanGameState extends GameState {

    protected ChanTouchedCardHandlerSystem cardHandleSystem;

    /**
     * Field initializers run after the GameState constructor, so parent must already be set there.
     */
    private StateLoader loader = new StateLoader(parent, new String[] {
            "data/casino/ui.pack",
            "data/casino/chanUI.pack"});

    private ChanSpriteRenderSystem sceneRenderSystem;
    private ChanCardRenderSystem cardRenderSystem;
    private ChanUserRenderSystem userRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;
    private PokerAnimationRenderSystem animationRenderSystem;
    private ChanUserHandlerSystem userHandlerSystem;



    private TextureRegion background;
    /**
     * A negative value means the player is not seated; the seat buttons only act in that case.
     */
    private int seat;
    /**
     * A negative value means there is no previous seat, so a seat button maps straight to its own
     * screen index.
     */
    private int oldSeat;
    private int waitingSeat;
    private Button seat12h;
    private Button seat3h;
    private Button seat6h;
    private Button seat9h;


    private Button startButton;
    private Button chatButton;
    private TextButton standupButton;
    private TextButton backButton;
    private Table backOptionsTable;


    private Label dangxemLabel;
    private Label tienga;
    private Label gameType;


    private Label soluongnocLabel;
    private Image waitingImage;


    private Clock clock;


    /**
     * Must hold at least four slots before initWorld fills indexes 0 to 3.
     */
    private Entity[] seats;

    private Entity chieuScene;
    private Entity phanScene;
    private Entity sapScene;
    private Table ganhai;

    private Table chatBoard;


    /**
     * Registers the update systems, then the render systems, initializes the world, binds the
     * atlases, and adds the table scenes and four seat sprites.
     */
    private void initWorld() {
        world.setSystem(new PokerExpiringSystem());
        world.setSystem(new PokerNumbersTweeningSystem());
        world.setSystem(new PokerPositionTweeningSystem());
        world.setSystem(new PokerAnimationTweeningSystem());

        world.setSystem(new ChanExpiringSystem());
        world.setSystem(new ChanPositionTweeningSystem());
        world.setSystem(new ChanCardTweeningScaleSystem());
        world.setSystem(new ChanCardTweeningRotationSystem());
        world.setSystem(new ChanZIndexCardHandlerSystem());
        cardHandleSystem = world.setSystem(new ChanTouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
        world.setSystem(new ChanSpriteTweeningSystem());
        world.setSystem(new ChanAvatarDownloaderSystem(parent.getPlatformResolver()));


        // Passing true registers these systems as passive, so world.process() skips them and they
        // only draw when called directly.
        sceneRenderSystem = world.setSystem(new ChanSpriteRenderSystem(), true);
        cardRenderSystem = world.setSystem(new ChanCardRenderSystem(), true);
        userRenderSystem = world.setSystem(new ChanUserRenderSystem(((Casino)parent).getShaderManager(), parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new ChanUserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        numbersRenderSystem = world.setSystem(new PokerNumbersRenderSystem(), true);
        animationRenderSystem = world.setSystem(new PokerAnimationRenderSystem(), true);

        // Every system must be registered before this call and every entity created after it.
        world.initialize();

        AssetManager asset = parent.getAssetManager();
        // AssetManager.get throws if the atlas is not loaded yet, so these five packs must finish
        // loading before initWorld runs.
        sceneRenderSystem.assignResource(asset.get("data/casino/chanScene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/chanCards.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));

        // background scenes
        chieuScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-174)/2, (Game.VIRTUAL_HEIGHT-179)/2, "chieu_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        // Centers the sprite using its pixel size; for example, a width of 800 gives (800 - 187) /
        // 2 = 306.5.
        phanScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-187)/2, (Game.VIRTUAL_HEIGHT-186)/2, "phan_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        sapScene = ChanEntityFactory.createSprite(world, (Game.VIRTUAL_WIDTH-198)/2, (Game.VIRTUAL_HEIGHT-198)/2, "sap_hoa_van", ChanSprite.Layer.BACKGROUND, -1, 0, 1, 0, 0);
        chieuScene.addToWorld();
        phanScene.addToWorld();
        sapScene.addToWorld();

        //seat
        seats[0] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X0, ChanConfig.SEAT_Y0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 0, 0);
        seats[0].addToWorld();
        seats[1] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X1, ChanConfig.SEAT_Y1, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, -90, 0);
        seats[1].addToWorld();
        seats[2] = ChanEntityFactory.createSprite(world, ChanConfig.SEAT_X2, 0, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 180, 0);
        seats[2].addToWorld();
        seats[3] = ChanEntityFactory.createSprite(world, 0, ChanConfig.SEAT_Y3, "ghe", ChanSprite.Layer.ACTORS_1, -1, 0, 1, 90, 0);
        seats[3].addToWorld();
    }

    /**
     * Builds the back-stage and front-stage widgets. The seat, start and waiting widgets start
     * hidden.
     */
    private void initUI() {
        // initializing scene 2d

        // game type label
        Label.LabelStyle styleTitle = new Label.LabelStyle(FontFactory.getFont18(), new Color(1, 1, 1, 0.8f));
        gameType = new Label("Phong tap su", styleTitle);
        gameType.setPosition(60, 10);
        gameType.setAlignment(8); // left
        backStage.addActor(gameType);

        // labels in back ui
        NinePatch patch = loader.assignPatch("lable");
        patch.setTopHeight(5);
        patch.setBottomHeight(2);

        // money label
        Label.LabelStyle labelpathStyle = new Label.LabelStyle();
        labelpathStyle.font = FontFactory.getFont18();
        labelpathStyle.fontColor = new Color(1, 1, 1, 0.9f);
        tienga = new Label("0$", labelpathStyle);
        tienga.setAlignment(8); // left
        tienga.setPosition(134, 96 );
        backStage.addActor(tienga);



        // init backUI
        initBN();
        initButtonControl();
        initLabelNgoiim();
        initTableNoticeU();
        initTableXuongU();
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), new Color(1,1,1,0.3f));
        dangxemLabel =  new Label("Đang xem...", labelStyle);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);

        Label.LabelStyle labelStyle1 = new Label.LabelStyle();
        ganhai = new Table();
        // Transform must be on for the scale set below to take effect on a Table.
        ganhai.setTransform(true);
        labelStyle1 = new Label.LabelStyle(FontFactory.getFont15(), Color.BLACK);
        labelStyle1.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
        Label ganhaiLabel = new Label("Gà nhái", labelStyle1);
        ganhai.addActor(ganhaiLabel);
        // Starts at scale 0 so the label is hidden until scaled up, and the centered origin makes
        // it grow from its middle.
        ganhai.setScale(0);
        ganhai.setOrigin(ganhaiLabel.getWidth()/2, ganhaiLabel.getHeight()/2);
        frontStage.addActor(ganhai);


        // click to change user seat
        TextureRegion upRegion = loader.assignRegion("seatdown");
        seat12h = new Button(new TextureRegionDrawable(upRegion), null);
        seat12h.setPosition(ChanConfig.SEAT_X2 + 5, 6);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    // This local shadows the field, so the check above reads the field and
                    // choiceSeat gets the computed index while the field stays unchanged here.
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 2)%4;
                    else seat=2;
                    // Hiding all four buttons before the request keeps a second tap from picking
                    // another seat.
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);

                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat12h);

        seat3h = new Button(new TextureRegionDrawable(upRegion), null);
        seat3h.setPosition(ChanConfig.SEAT_X1+3, ChanConfig.SEAT_Y1+5);
        seat3h.setVisible(false);
        seat3h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 1)%4;
                    else seat=1;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat3h);

        seat6h = new Button(new TextureRegionDrawable(upRegion), null);
        seat6h.setPosition(ChanConfig.SEAT_X0+5, ChanConfig.SEAT_Y0+3);
        seat6h.setVisible(false);
        seat6h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = oldSeat%4;
                    else seat=0;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat6h);

        seat9h = new Button(new TextureRegionDrawable(upRegion), null);
        seat9h.setPosition(7, ChanConfig.SEAT_Y3+5);
        seat9h.setVisible(false);
        seat9h.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // change seat
                if (seat<0) {
                    int seat;
                    if (oldSeat>=0)
                        seat = (oldSeat + 3) % 4;
                    else seat = 3;
                    seat6h.setVisible(false);
                    seat3h.setVisible(false);
                    seat12h.setVisible(false);
                    seat9h.setVisible(false);
                    choiceSeat(seat);
                } else toast("Thao tác không hợp lệ!");
            }

        });
        backStage.addActor(seat9h);

        upRegion = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(upRegion), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH/2 - startButton.getWidth()/2,
                Game.VIRTUAL_HEIGHT/2 - startButton.getHeight()/2);
        startButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // send network request
                SFSObject params = new SFSObject();
                // Sends the field seat, which is negative while the player is not seated.
                params.putInt("seat", seat);
                connector.sendUDP("game.ready", params, false);
                // Hiding the button keeps a second tap from sending another ready request.
                startButton.setVisible(false);
            }

        });
        startButton.setVisible(false);
        backStage.addActor(startButton);



        upRegion = loader.assignRegion("button_quit_up");
        Button quitButton = new Button(new TextureRegionDrawable(upRegion), null);
        quitButton.setPosition(5, 2);
        quitButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }

        });
        frontStage.addActor(quitButton);
        initTableCuocxuong();
        initTableConfirmGa();

        // setting options table ui in left bot
        backOptionsTable = new Table();
        // Transform is needed for the scale and alpha animations. The menu starts at scale 0,
        // which means closed.
        backOptionsTable.setTransform(true);
        backOptionsTable.setPosition(5, 55);
        Image background = new Image(loader.assignRegion("back_options"));
        backOptionsTable.addActor(background);
        TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
        textBtStytle.font = FontFactory.getFont22();
        textBtStytle.fontColor = Color.WHITE;
        standupButton = new TextButton("Đứng lên", textBtStytle);
        standupButton.setBounds(0, 0, 184, 60);
        turnOffButton(standupButton);
        standupButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener still fires while the button is disabled, so this check keeps a
                // second stand-up request from being sent.
                if (!standupButton.isDisabled())
                {
                    turnOffButton(standupButton);
                    // send stand up request
                    connector.sendUDP("game.stand_up", new SFSObject(), false);
                }
                // Clearing first stops a running open animation from fighting the close animation.
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(standupButton);
        backButton = new TextButton("Ra chọn bàn", textBtStytle);
        // The three option buttons are stacked in 60-pixel rows at y 0, 60 and 120 inside the
        // 184-wide table.
        backButton.setBounds(0, 60, 184, 60);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!backButton.isDisabled()) {
                    // With no seat and no pending seat, the player leaves locally. Otherwise the
                    // server is asked, and the button stays off until it replies.
                    if (seat<0&&waitingSeat<0) parent.changeState("ChoiceRoomState");
                    else {
                        turnOffButton(backButton);
                        // send leave room request
                        connector.sendUDP("game.leave_room", new SFSObject(), false);
                    }
                }
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.delay(1), Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(backButton);

        TextButton closeOptions = new TextButton("Đóng", textBtStytle);
        closeOptions.setBounds(0, 120, 184, 60);
        closeOptions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backOptionsTable.clearActions();
                backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
            }
        });
        backOptionsTable.addActor(closeOptions);
        backOptionsTable.setScale(0);

        frontStage.addActor(backOptionsTable);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontFactory.getFont22();
        style.fontColor = new Color(Color.WHITE);
        soluongnocLabel = new Label("23", style);
        soluongnocLabel.setAlignment(1); // center
        // Centers on x = 392 using the width of the initial text "23". The position is not
        // recomputed when the text changes.
        soluongnocLabel.setPosition(392-soluongnocLabel.getWidth()/2, 188);
        soluongnocLabel.setVisible(false);
        backStage.addActor(soluongnocLabel);



        upRegion = loader.assignRegion("watting_text");
        waitingImage = new Image(upRegion);
        // Centers horizontally from the region width; for example, a width of 800 and a 200-wide
        // region give 300.
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - upRegion.getRegionWidth())/2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        // chat ui
        Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
        chatBoxImage.setPosition(640, 2);
        // Stretches the box to 150 wide, so it spans x 640 to 790 and sits under the chat button
        // at 742.
        chatBoxImage.setWidth(150);
        frontStage.addActor(chatBoxImage);

        upRegion = loader.assignRegion("button_chat_up");
        chatButton = new Button(new TextureRegionDrawable(upRegion), null);
        chatButton.setPosition(742, 2);
        chatButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a primary press is accepted, and returning true is what lets touchUp reach
                // this listener.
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
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
        });
        frontStage.addActor(chatButton);

        initChat();

        initUserInfoBoard();

        TextureAtlas atlas = (TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack");
        Array<TextureAtlas.AtlasRegion> numbers = atlas.findRegions("big_numbers");
        for (TextureAtlas.AtlasRegion r : numbers) {
            // The filter is set on the whole texture, so it also applies to every other region
            // packed on it.
            r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The regions come from the shared AssetManager atlas, so the check keeps a second
            // entry into this state from flipping them back.
            if (!r.isFlipY()) r.flip(false, true);
        }

        clock = new Clock(400, 226, numbers);
    }


}
