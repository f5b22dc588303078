package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

public class SamGameState extends GameState {
    private BitmapFont font13;

    private UserRenderSystem userRenderSystem;
    private SceneRenderSystem sceneRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private UserHandlerSystem userHandlerSystem;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private AnimationRenderSystem animationRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;


    private Entity[] userSeat;
    private Button startButton;
    private Label countDownLabel;


    private Label dangxemLabel;

    private WeakHashMap<Integer,Entity> cardByValue;
    private WeakHashMap<Integer,Entity> cardFight;
    private List<Integer> cardRemainEntity;
    private List<Integer> listCardSelected;
    private List<Integer> listFightCard;
    private List<Integer> resultSuggest;
    private List<Entity> resultEntity;
    private Sound dealCardSound;
    private Sound fightCardSound;
    private Sound countDownSound;
    private Sound lowestSound;
    private Sound startGame;
    private Sound thangSamSound;
    private Sound winGame;
    private Sound sortCardSound;
    private Sound lostGame;



    private boolean notSuggest;


    private Label[] cardRemainLabel;
    private int[] cardRemain;

    private Image preparingPlayImage;
    private int countDown;

    private Button quitButton;

    private int caculateSeat;
    private Image arrow;
    private int[] soBaiDanh;
    private long countTimePlayDealCard;

    private Sound chatQuanSound;
    private boolean isSendTimeOut;
    private Vector<Message> messageQueue;
    int countTimeNotify;
    private int host;
    private int seat;
    private int playingDuration;
    private Entity[] users;
    private StateLoader loader;
    private int countSeat;
    private int player_sam_id;
    private int penalty_fight_two;
    private int penalty_notify_one;


    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();

        // These calls only queue the atlases. initWorld reads them with asset.get, which throws
        // until loading has finished.
        asset.load("data/casino/cards.pack", TextureAtlas.class);
        asset.load("data/casino/user.pack", TextureAtlas.class);
        asset.load("data/casino/scene.pack", TextureAtlas.class);
        asset.load("data/casino/animation.pack", TextureAtlas.class);
        asset.load("data/casino/numbers.pack", TextureAtlas.class);

        loader.load();

    }

    private void resetSound(){
        sortCardSound.stop();
        dealCardSound.stop();
        fightCardSound.stop();
        startGame.stop();
        lostGame.stop();
        winGame.stop();
        lowestSound.stop();
        chatQuanSound.stop();
        countDownSound.stop();
        thangSamSound.stop();
    }

    @Override
    public void unload() {

    }
    private void initSound() {
        // Each asset.get throws if that sound is not fully loaded yet, so the sound files must be
        // finished loading before this runs.
        AssetManager asset = parent.getAssetManager();

        dealCardSound = asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
        fightCardSound = asset.get("data/sound/tala/DanhBai.mp3", Sound.class);
        startGame = asset.get("data/sound/tala/BatDauGame.mp3", Sound.class);
        lostGame = asset.get("data/sound/tala/Bet.mp3", Sound.class);
        winGame = asset.get("data/sound/tala/Nhat.mp3", Sound.class);
        sortCardSound = asset.get("data/sound/tala/XepBai.mp3", Sound.class);
        lowestSound = asset.get("data/sound/tala/Mom.mp3", Sound.class);
        chatQuanSound = asset.get("data/sound/tala/AnBaiRac.mp3",Sound.class);
        countDownSound = asset.get("data/sound/tala/DemGio.mp3",Sound.class);
        thangSamSound = asset.get("data/sound/tala/U.mp3",Sound.class);
    }

    private void initWorld() {

        // add more system
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new AnimationTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.setSystem(new ExpiringSystem());
        world.setSystem(new ZIndexCardHandlerSystem());
        world.setSystem(new NumbersTweeningSystem());
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));
        // Systems registered with true are passive. world.process skips them, so the state must
        // call their process step itself when drawing.
        animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
        cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(),
                parent.getViewPort()));
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(),
                parent.getViewPort()),true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(), this));
        cardRenderSystem = world.setSystem(new CardRenderSystem(),true);
        numbersRenderSystem = world.setSystem(new NumbersRenderSystem(),true);

        cardHandlerSystem.setOnlyChoice(true);
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);


        // Systems must be registered before initialize. Atlases are assigned afterwards and need
        // load() to have completed.
        world.initialize();

        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));


        // VIP rooms use a different table sprite at the same position.
        if (Info.RoomVip) {
            EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0)
                    .addToWorld();
        } else {
            EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0)
                    .addToWorld();
        }

        EntityFactory.createSprite(world, 25, 5,"info_back", Sprite.Layer.ACTORS_1,0).addToWorld();
    }

    private void initUI() {
        // set up game scene

        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);
        Label gameTitle = new Label("SÂM LỐC", labelStyle);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);

        // One seat sprite slot per table position, 0 to 3. They are filled lazily by createSeat.
        userSeat = new Entity[4];
        // "Đang xem..."
        Label.LabelStyle labelStyleDangXem = new Label.LabelStyle(FontFactory.getFont22(), new Color(1f, 1f, 1f, 0.3f));
        dangxemLabel = new Label("Đang xem...", labelStyleDangXem);
        dangxemLabel.setPosition(10, 450);
        backStage.addActor(dangxemLabel);


        TextureRegion upRegion = loader.assignRegion("button_quit_up");
        quitButton = new Button(new TextureRegionDrawable(upRegion), null);
        quitButton.setPosition(5, 2);

        quitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the primary button claims the touch, so touchUp only fires for a
                // left-button press.
                if (button == 0) {
                    quitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onBackPressed();
            }

        });

        frontStage.addActor(quitButton);

        createButton();
        createSamButton();

        preparingPlayImage = new Image(loader.assignRegion("begin_text"));
        preparingPlayImage.setVisible(false);
        preparingPlayImage.setPosition(Game.VIRTUAL_WIDTH /2 - 153,Game.VIRTUAL_HEIGHT/2 -17+80);
        frontStage.addActor(preparingPlayImage);
        // init start button
        TextureRegion startRegion = loader.assignRegion("button_start_up");
        startButton = new Button(new TextureRegionDrawable(startRegion),null);
        startButton.setPosition(Game.VIRTUAL_WIDTH/2 - startButton.getWidth()/2 ,
                Game.VIRTUAL_HEIGHT/2 - startButton.getHeight()/2 - 20);


        startButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    startButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restore the pressed tint, tell the server this seat is ready, then hide the
                // button so one press sends one request.
                startButton.setColor(1f,1f,1f,1f);
                SFSObject params = new SFSObject();
                params.putInt("seat", seat);
                connector.sendUDP("game.ready",params,false);
                startButton.setVisible(false);
            }
        });

        startButton.setVisible(false);

        backStage.addActor(startButton);

        // create count label

        Label.LabelStyle labelStyleCount = new Label.LabelStyle();
        labelStyleCount.font = FontFactory.getFont30();

        countDownLabel = new Label("",labelStyleCount);
        // Scaled 4x so the countdown digits read large on the table.
        countDownLabel.setScale(4);
        countDownLabel.setVisible(false);
        countDownLabel.setPosition(385, 205);
        frontStage.addActor(countDownLabel);

        // remaining card counters
        for (int i = 0; i < 4; i++) {
            cardRemain[i] = 13;
            cardRemainLabel[i] = new Label("10", labelStyleCount);
            frontStage.addActor(cardRemainLabel[i]);
        }

        // Counters stay hidden until a round deals cards.
        setVisibleCardRemain(false);


        createBoluotTable();
        createBaoTable();
        createBaoSamTable();
        createHuySamTable();
        createCountBaoSam();
        arrow = new Image(loader.assignRegion("arrow"));
        arrow.setVisible(false);
        frontStage.addActor(arrow);

        createResultTable();

        initBackOptions();
        createCountCardTable();


        createChatBox();
        initUserInfoBoard();
    }



    private void reset() {

       resetWord();
       resetUI();
       resetSound();

    }
    private void updateHost(int newHost, boolean isPlaying) {
        // update new host
       if (host!=-1 && users[host] != null && users[host].getComponent(User.class) != null){
           users[host].getComponent(User.class).isHost = false ;
       }
        // newHost is used as an index into users, so it must be 0 to 3. -1 here throws.
        host = newHost;
        if (users[host]!= null && users[host].getComponent(User.class)!= null){
            users[host].getComponent(User.class).isHost = true;
        }

        // When no round is running and this client became host, clear the table and stop any
        // pending countdown.
        if (isPlaying == false && seat == host )
        {
            reset();
            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
        }

        // check not playing show again button "+"
        if (isPlaying == false && inviteButton.isVisible() && seat >= 0 && seat == host ){

            showLockButton(true);
        }else {
            showLockButton(false);
        }


        // show ready button to the host when more than one player is seated
        int numberRemain = 0;
        for (int i = 0; i < users.length ; i ++) {
            if (users[i] != null ){
                numberRemain ++;
            }
        }
        if (isPlaying == false && host >=0 && seat == host && numberRemain > 1 ){
            startButton.setVisible(true);
        }


    }

    private void resetWord(){
        // Remove every card and animation entity left from the last round before clearing the
        // lookup tables that point at them.
        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");

        for (Entity card:cards)
            card.deleteFromWorld();

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");

        for (Entity animation:animations) {
            animation.deleteFromWorld();
        }

        for (int i = 0; i < 4 ; i ++ ) {
            soBaiDanh[i] = 0;
        }
        for (int i = 0; i < 4 ; i ++ ) {
            setTimerToPlayer(i,0);
            if (users[i] != null) {
                User user = users[i].getComponent(User.class);
                user.state = User.State.PLAYING;
            }
        }
        cardByValue.clear();
        cardFight.clear();
        cardRemainEntity.clear();
        listCardSelected.clear();
        listFightCard.clear();
        resultSuggest.clear();
        resultEntity.clear();

        isSendTimeOut = false;
        notSuggest = false;
        // -1 marks these as "not set" for the next round.
        countSeat =-1;
        player_sam_id = -1;
        penalty_fight_two = -1;
        penalty_notify_one = -1;
        countTimePlayDealCard = -1;
        // Counter restarts at 9 each round.
        countTimeNotify = 9;
        cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
        // Runs last, after the per-round state above is cleared.
        movePlayerToPreparingSeat();

    }

    private void resetUI() {
        // just reset what necessary

        arrow.setVisible(false);
        setVisibleAllButton(false);
        setVisibleCardRemain(false);

        for (int i = 0; i < 4; i++) {
            // Restore full brightness for each occupied seat and hide every seat's Sâm cancel
            // marker.
            if (users[i] != null){
                users[i].getComponent(Brightness.class).value = 1;
            }
            inviHuySam(i);

        }
    }
    private void startCountDown(){
            // The host starts the round with the start button. Every other seated player instead
            // sees a 15-second countdown.
            if (seat == host && seat != -1) {
                startButton.setVisible(true);
            } else {
                countDown = 15;
                preparingPlayImage.setVisible(true);
                countDownLabel.clearActions();

                // Repeats every second until clearActions is called. After reaching 0 each tick
                // only hides the preparing image again.
                countDownLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (countDown > 0) {

                            if (Config.SOUND) {
                                countDownSound.play();
                            }
                            String value = String.valueOf(countDown);

                            Entity e = EntityFactory.createNumbers(world, 394, 212, 0, value, "big_numbers",
                                    com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                            EntityUtils.tweeningNumbers(e, 1, -1, 0, 0.5f, Easing.Type.Linear);
                            e.addToWorld();

                            countDown--;
                        } else {
                            preparingPlayImage.setVisible(false);
                        }
                    }
                }), Actions.delay(1))));
            }
    }

    private void resetSeat(){
        // -1 means this client holds no seat. updateHost and startCountDown both test for it.
        seat = -1;
        caculateSeat = 0;
        // Default turn time for a round.
        playingDuration = 20;
    }

    private void drawPreviewChat(SpriteBatch batch) {

        // Flush first so everything drawn earlier is not clipped by the chat scissor pushed below.
        batch.flush();

        // Clip the chat preview to the 165x35 box at (575, 10) so queued messages outside it are
        // cut off.
        Rectangle scissor = new Rectangle();
        Rectangle bound = new Rectangle(575, 10, 165, 35);
        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
        ScissorStack.pushScissors(scissor);

        for (int i = 0; i < messageQueue.size(); i++) {

            font13.setColor(0.00784313725490196f, 0.792156862745098f, 0.690196078431373f, 1f);
            // The width of the sender name sets where the message body starts. The body is drawn 5
            // units to the right of the name.
            BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
            font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
            // ghi chat
            font13.setColor(Color.WHITE);
            font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5, messageQueue.get(i).y);

        }

        // Flush again while the scissor is still pushed so the queued chat glyphs are clipped.
        // Pops must match the single push above.
        batch.flush();
        ScissorStack.popScissors();
    }


    private void createSeat(int i) {
        // A seat sprite is created only once per index and reused afterwards. Only indexes 0 to 3
        // are handled.
        if (i == 0 && userSeat[0]==null) {
            this.userSeat[0] = EntityFactory.createSprite(world, 370, 400,"ghe", Sprite.Layer.ACTORS_1,0);

        }else
            if (i == 1 && userSeat[1]==null) {
              this.userSeat[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1,-90);

        }else
            if (i == 2 && userSeat[2]==null) {
                this.userSeat[2] = EntityFactory.createSprite(world, 370, 8,"ghe", Sprite.Layer.ACTORS_1,180);

        }else
            if (i==3 && userSeat[3]==null) {
               this.userSeat[3] = EntityFactory.createSprite(world, 28, 215,"ghe", Sprite.Layer.ACTORS_1,90);
        }
        // Runs for every call, so it re-adds an existing seat. An index outside 0 to 3 fails here.
        userSeat[i].addToWorld();
    }


}
