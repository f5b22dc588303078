package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.objects.Clock;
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
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Game state for the "TÁ LẢ" table: an Artemis world of tweening, handler and render systems, a
 * back and a front stage, and a clock, for four players.
 */
public class TalaGameState extends GameState {

    private Entity[] users;
    private WeakHashMap<Integer, Entity> cardByValue;
    private Table controlTable;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private NumbersRenderSystem numbersRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private AnimationRenderSystem animationRenderSystem;
    private UserHandlerSystem userHandlerSystem;
    private UserRenderSystem userRenderSystem;
    private SceneRenderSystem sceneRenderSystem;
    private Entity[] tempCards;

    private int resultTime;
    private int seat;
    private int waitingSeat;
    private Image controlImage;
    private NinePatch fitPatch;
    private TextureRegion background;

    private Label dangxemLabel;
    private Label loadingLabel;
    private Label tableFee;

    private int oldSeat;
    private Entity[] seats;

    private TextButton haTextButton;

    private int[] soBaiDanh;
    private int[] soBaiPhom1;
    private int[] soBaiPhom2;
    private int[] soBaiPhom3;
    private int[] soBaiAn;

    private Vector<Message> messageQueue;
    private Vector<Message> messages;
    private Vector<Message> newMessages;

    private float[] numbersTime;
    private BitmapFont font;
    private BitmapFont font13;
    private BitmapFont font20;

    private Clock clock;

    private List<Integer> newOrder;

    private List<Integer> listEatCards;

    private Image beginImage;
    private Image waitingImage;

    private LinkedList<CardSet> listSetFilter;
    private List<CardSet> listMainSetTemp;
    private List<CardSet> listMainSet;
    private List<CardSet> listSecondarySet;
    private List<CardSet> listAllSetInHand;
    private List<CardSet> listSecondarySetTemp;
    private List<Integer> playerCards;
    private float dealerTime;
    private float turnTime;
    private float responseTime;
    private float winTime;
    private float sortTime;
    private float uTime;
    private float eatTime;
    private float outTime;
    private int count;
    private List<Integer> eatHints;
    private List<Integer> eatCards0;
    private List<Integer> eatCards1;
    private List<Integer> eatCards2;
    private List<Integer> eatCards3;
    private List<Integer> listFightCards;
    private List<Integer> canFightCards;
    private List<Integer> suggest1;
    private List<Integer> suggest2;
    private List<Integer> suggest3;
    private List<Integer> phom1;
    private List<Integer> phom2;
    private List<Integer> phom3;

    private int drawCard;

    private String id = "";

    private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});

    @Override
    protected void onRender(SpriteBatch batch) {
        // world.process() skips the systems registered as passive. Those are processed one by one
        // below, in draw order.
        world.process();

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The background is drawn opaque, with blending off, using the full-screen viewport set
        // just above.
        batch.disableBlending();
        batch.draw(background, 0, 0);
        // The patch is drawn only when the control table's bottom is below the virtual height and
        // the game viewport is offset from the screen's bottom edge.
        if (controlTable.getY() < Game.VIRTUAL_HEIGHT && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, controlTable.getX(), controlTable.getY(), controlImage.getWidth(), controlImage.getHeight());
        }
        batch.enableBlending();

        // Queued sprites must be flushed before the viewport changes, or they would be drawn with
        // the narrowed viewport.
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
        batch.setColor(1, 1, 1, 1);
        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        clock.draw(batch);
        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();

        // A Stage draws with its own batch, so this batch is ended around backStage.draw().
        // Back-stage actors land above users and below cards.
        batch.end();
        backStage.draw();
        batch.begin();

        batch.setColor(1, 1, 1, 1);
        cardRenderSystem.setSpriteBatch(batch);
        cardRenderSystem.process();
        numbersRenderSystem.setSpriteBatch(batch);
        numbersRenderSystem.process();
        animationRenderSystem.setSpriteBatch(batch);
        animationRenderSystem.process();

        drawPreviewChat(batch);

        batch.end();


        frontStage.draw();
        // The front stage is drawn last so it covers everything else. The batch is begun again so
        // it is left open, as it was on entry.
        batch.begin();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void unload() {
        loader.unload();
    }

    @Override
    protected void initialize() {
        // Every per-player array here has four slots.
        users = new Entity[4];
        cardByValue = new WeakHashMap<Integer, Entity>();
        tempCards = new Entity[4];
        seats = new Entity[4];

        soBaiDanh = new int[4];
        soBaiPhom1 = new int[4];
        soBaiPhom2 = new int[4];
        soBaiPhom3 = new int[4];
        soBaiAn = new int[4];
        playerCards = new ArrayList<Integer>();
        listFightCards = new ArrayList<Integer>();
        canFightCards = new ArrayList<Integer>();
        suggest1 = new ArrayList<Integer>();
        suggest2 = new ArrayList<Integer>();
        suggest3 = new ArrayList<Integer>();
        phom1 = new ArrayList<Integer>();
        phom2 = new ArrayList<Integer>();
        phom3 = new ArrayList<Integer>();
        eatHints = new ArrayList<Integer>();
        eatCards0 = new ArrayList<Integer>();
        eatCards1 = new ArrayList<Integer>();
        eatCards2 = new ArrayList<Integer>();
        eatCards3 = new ArrayList<Integer>();

        numbersTime = new float[4];
        messageQueue = new Vector<Message>();
        messages = new Vector<Message>();
        newMessages = new Vector<Message>();
        newOrder = new LinkedList<Integer>();
        listEatCards = new LinkedList<Integer>();
        listMainSetTemp = new LinkedList<CardSet>();
        listMainSet = new LinkedList<CardSet>();
        listSecondarySet = new LinkedList<CardSet>();
        listAllSetInHand = new LinkedList<CardSet>();
        listSecondarySetTemp = new LinkedList<CardSet>();
        listSetFilter = new LinkedList<CardSet>();

        font = FontFactory.getFont18();
        font13 = FontFactory.getFont15();
        font20 = FontFactory.getFont22();
        // Background and patch are looked up once and kept across re-initialization, while all
        // lists and timers below are recreated each time.
        if (background == null) {
            background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        }

        if(fitPatch==null){
            fitPatch = loader.assignPatch("fit");
        }
        seat = -1;
        waitingSeat = -1;
        oldSeat = -1;

        // Every timer starts at -1. outTime is set to that value in initWorld instead of here.
        turnTime = -1;
        dealerTime = -1;
        responseTime = -1;
        winTime = -1;
        sortTime = -1;
        uTime = -1;
        eatTime = -1;

        drawCard = -1;

        resultTime = -1;


        // initWorld must run before the multiplexer is built, since it creates cardHandlerSystem
        // and userHandlerSystem.
        initWorld();
        initUI();
        initSound();

        // Init input for screen
        InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        // Processors are asked in the order given, and one that handles an event keeps it from the
        // rest. The virtual keyboard and front stage therefore get touches before cards, users and
        // the back stage.
        Gdx.input.setInputProcessor(inputs);
    }

    private void initWorld() {
        world.setSystem(new ExpiringSystem());
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.setSystem(new AnimationTweeningSystem());
        world.setSystem(new ZIndexCardHandlerSystem());
        world.setSystem(new NumbersTweeningSystem());
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));
        cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
        // Passing true registers the system as passive, so only the explicit calls in onRender
        // process it.
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(),this));
        cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
        animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);
        // This must follow every setSystem call; systems added later would not be initialized with
        // the world.
        world.initialize();

        winTime = -1;
        sortTime = -1;
        uTime = -1;
        eatTime = -1;
        outTime = -1;

        // Register click system clicked in game here
        cardHandlerSystem.registerClickedObserver(new SystemObserver() {
            @Override
            public void notify(Entity[] entities) {
                // Suggestions are applied to a click only while haTextButton is enabled.
                if (!haTextButton.isDisabled()) {
                    List<Integer> cards = cardHandlerSystem.getSelectedCards();
                    // Check cards selected is suggested cards
                    // CLear cards suggested in list_selected
                    int count;
                    // If the selection holds every card of suggest1 plus at least one more,
                    // suggest1's cards are dropped, leaving only the newly touched ones. For
                    // example, suggest1 = [3, 4, 5] and selection [3, 4, 5, 9] leaves [9].
                    if (suggest1.size() > 0 && cards.size() > suggest1.size()) {
                        count = 0;
                        for (Integer i : suggest1) {
                            for (Integer card : cards) {
                                if (i == card) {
                                    count++;
                                    break;
                                }
                            }
                        }

                        if (count == suggest1.size()) {
                            // Removal walks from the end so that removing by index does not shift
                            // entries still to be visited.
                            for (int i = cards.size() - 1; i >= 0; i--) {
                                for (int j = 0; j < suggest1.size(); j++) {
                                    if (cards.get(i) == suggest1.get(j)) {
                                        cards.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // This runs on the selection already reduced by the suggest1 step, and the
                    // suggest3 step runs on the result of this one.
                    if (suggest2.size() > 0 && cards.size() > suggest2.size()) {
                        count = 0;
                        for (Integer i : suggest2) {
                            for (Integer card : cards) {
                                if (i == card) {
                                    count++;
                                    break;
                                }
                            }
                        }

                        if (count == suggest2.size()) {
                            for (int i = cards.size() - 1; i >= 0; i--) {
                                for (int j = 0; j < suggest2.size(); j++) {
                                    if (cards.get(i) == suggest2.get(j)) {
                                        cards.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (suggest3.size() > 0 && cards.size() > suggest3.size()) {
                        count = 0;
                        for (Integer i : suggest3) {
                            for (Integer card : cards) {
                                if (i == card) {
                                    count++;
                                    break;
                                }
                            }
                        }

                        if (count == suggest3.size()) {
                            for (int i = cards.size() - 1; i >= 0; i--) {
                                for (int j = 0; j < suggest3.size(); j++) {
                                    if (cards.get(i) == suggest3.get(j)) {
                                        cards.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    //Check just one suggested cards selected
                    int id = 0;
                    // match counts the suggestions that contain every selected card, and id keeps
                    // the last such one. A full suggestion is selected only when exactly one
                    // matches. For example, selection [4] with only suggest1 = [3, 4, 5] holding 4
                    // gives match 1 and id 1. An empty selection fits all three, so match is 3 and
                    // nothing is selected.
                    int match = 0;
                    count = 0;
                    for (Integer card : cards) {
                        for (Integer i : suggest1) {
                            if (i == card) {
                                count++;
                                break;
                            }
                        }
                    }

                    if (count == cards.size()) {
                        match++;
                        id = 1;
                    }

                    count = 0;
                    for (Integer card : cards) {
                        for (Integer i : suggest2) {
                            if (i == card) {
                                count++;
                                break;
                            }
                        }
                    }

                    if (count == cards.size()) {
                        match++;
                        id = 2;
                    }

                    count = 0;
                    for (Integer card : cards) {
                        for (Integer i : suggest3) {
                            if (i == card) {
                                count++;
                                break;
                            }
                        }
                    }

                    if (count == cards.size()) {
                        match++;
                        id = 3;
                    }


                    //Select the suggested card
                    if (match == 1) {
                        if (id == 1) {
                            cardHandlerSystem.selectCards(suggest1);
                        } else if (id == 2) {
                            cardHandlerSystem.selectCards(suggest2);
                        } else if (id == 3) {
                            cardHandlerSystem.selectCards(suggest3);
                        }
                    }
                }

            }
        });

        AssetManager asset = parent.getAssetManager();
        // AssetManager.get throws when a pack is not loaded, so these five packs must already be
        // loaded when the state initializes. The same holds for scene.pack in initialize.
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

        //Table and info background
        if(Info.RoomVip){
            // Info.RoomVip only picks the table sprite; both variants share position and layer.
            EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0).addToWorld();
        }else{
            EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0).addToWorld();
        }
        EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0).addToWorld();
    }

    private void initUI() {
        initInfoTable();
        initBackOptions();
        initPlayButton();
        initResultTable();
        initChat();
        initUserInfoBoard();
        //clock
        Array<TextureAtlas.AtlasRegion> numbers = ((TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack")).findRegions("big_numbers");
        // The clock takes its digits from the "big_numbers" regions and is drawn in onRender
        // between the scene and the users.
        clock = new Clock(400, 226, numbers);
    }

    private void initInfoTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);

        Label gameTitle = new Label("TÁ LẢ", labelStyle);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);
        // Dangxem note
        Label.LabelStyle labelStyle1 = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.3f));
        // This note and the loading note share position (10, 450) and overlap if both are visible.
        // This one starts hidden and the loading note starts shown.
        dangxemLabel = new Label("Đang xem...", labelStyle1);
        dangxemLabel.setPosition(10, 450);
        dangxemLabel.setVisible(false);
        backStage.addActor(dangxemLabel);
        // Loading note
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
        loadingLabel = new Label("Đang tải dữ liệu...", labelStyle2);
        loadingLabel.setPosition(10, 450);
        backStage.addActor(loadingLabel);

        Label.LabelStyle labelStyle3 = new Label.LabelStyle(font13, Color.WHITE);
        tableFee = new Label("Mức cược:", labelStyle3);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        TextureRegion region = loader.assignRegion("watting_text");
        waitingImage = new Image(region);
        // Centred on the virtual width at height 300. beginImage uses the same spot, so both start
        // hidden.
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - region.getRegionWidth()) / 2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        region = loader.assignRegion("begin_text");
        beginImage = new Image(region);
        beginImage.setPosition((Game.VIRTUAL_WIDTH - region.getRegionWidth()) / 2, 300);
        beginImage.setVisible(false);
        backStage.addActor(beginImage);
    }
}
