package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.systems.UserHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

public class TalaGameState extends GameState {
    private NinePatch fitPatch;

    private Table chatBoard;
    private TextField chatField;
    private Button chatButton, closeBoard;
    private Button sendButton, closeButton;
    private TextButton quitTextButton, standupTextButton;
    private Button quitButton;
    private Table backOptionsTable;
    private TextButton backTextButton;

    private Vector<Message> messageQueue, messages;
    private Vector<Message> newMessages;
    private Table messageContainer;
    private ScrollPane messageScroll;
    private float delayPreviewMessage = 0, time = 0;
    int messageDistance = 30;

    private BitmapFont font, font20, font13;

    private TextureRegion background;

    private SceneRenderSystem sceneRenderSystem;
    private UserRenderSystem userRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private UserHandlerSystem userHandlerSystem;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private AnimationRenderSystem animationRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;

    private StateLoader loader;

    private Clock clock;

    private Button startButton;
    private Image waitingImage, beginImage;
    private Button seat3h, seat6h, seat9h, seat12h;
    private Button anButton;
    private WeakHashMap<Integer, Entity> cardByValue;
    private Entity[] tempCards;
    private Sound turnSound, firstSound, secondSound, thirdSound, startSound, eatSound;
    private Sound uSound, lowestSound, dealerSound, sortSound;
    private Sound fightSound, downPhomSound, depositSound, momSound, bocSound;
    private Label dangxemLabel;
    private boolean playing = false;
    private boolean displayXepButton = false;
    private boolean denLang = false;
    private boolean showResult = false;
    private TextButton danhTextButton, bocTextButton1, bocTextButton2;
    private TextButton anTextButton, haTextButton, xepTextButton;
    private int fightTime;
    private int host;
    private int count;
    private int seat, oldSeat, waitingSeat, drawCard, turn, uSeat, typeU, denSeat, tax;
    int fee;
    int minJoin;
    /**
     * Each of these timers grows by frame time only while it is zero or above, and -1 marks it
     * idle. Setting one to 0 starts it.
     */
    private float winTime, turnTime, dealerTime, responseTime, uTime, sortTime, outTime, outDuration, eatTime;
    private float[] numbersTime;
    private Entity[] users, seats;
    private List<Integer> newOrder, playerCards, eatCards0, eatCards1, eatCards2, eatCards3, canFightCards;
    private List<Integer> phom1, phom2, phom3, suggest1, suggest2, suggest3, listFightCards, listEatCards, eatHints;
    private Image controlImage, arrow1, arrow2;
    private Table tailuot, controlTable, point12h, point3h, point6h, point9h, sumTable;
    private Label tableFee, tailuotLabel, xephang1, xephang2, xephang3, xephang4, pheLabel;
    private Label pointLabel12h, pointLabel3h, pointLabel6h, pointLabel9h, tongket1, tongket2, tongket3, tongket4;
    private Label ten1, ten2, ten3, ten4, an1, an2, an3, an4, loadingLabel;
    private ISFSArray results;
    private int drawTime, resultTime, showPhomTime, showDepositTime;
    private float turnDuration;
    private int[] soBaiAn, soBaiDanh, soBaiPhom1, soBaiPhom2, soBaiPhom3;
    private List<CardSet> listMainSet, listSecondarySet, listAllSetInHand, listMainSetTemp, listSecondarySetTemp;
    private LinkedList<CardSet> listSetFilter;
    private String name = "", id = "", avatarUrl = "";
    private float boardWidth;

    public TalaGameState(Game parent) {
        super(parent);

        loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});
    }

    @Override
    public void load() {
        AssetManager asset = parent.getAssetManager();
        // These calls only queue the assets. They can be read after the AssetManager finishes
        // loading.
        asset.load("data/casino/cards.pack", TextureAtlas.class);
        asset.load("data/casino/user.pack", TextureAtlas.class);
        asset.load("data/casino/scene.pack", TextureAtlas.class);
        asset.load("data/casino/animation.pack", TextureAtlas.class);
        asset.load("data/casino/numbers.pack", TextureAtlas.class);
        asset.load("data/sound/tala/BatDauGame.mp3", Sound.class);
        asset.load("data/sound/tala/U.mp3", Sound.class);
        asset.load("data/sound/tala/Nhat.mp3", Sound.class);
        asset.load("data/sound/tala/Ba.mp3", Sound.class);
        asset.load("data/sound/tala/Bet.mp3", Sound.class);
        asset.load("data/sound/tala/XepBai.mp3", Sound.class);
        asset.load("data/sound/tala/AnBaiRac.mp3", Sound.class);
        asset.load("data/sound/tala/DemGio.mp3", Sound.class);
        asset.load("data/sound/tala/HaPhom.mp3", Sound.class);
        asset.load("data/sound/tala/DanhBai.mp3", Sound.class);
        asset.load("data/sound/tala/GuiBai.mp3", Sound.class);
        asset.load("data/sound/tala/GuiBai.mp3", Sound.class);
        asset.load("data/sound/tala/Mom.mp3", Sound.class);
        asset.load("data/sound/tala/BocBai.mp3", Sound.class);
        asset.load("data/sound/tala/ChiaBai.mp3", Sound.class);

        loader.load();
    }

    @Override
    protected void onUpdate(float deltaT) {
        // scroll preview messages up one slot over 0.5s, then hold for 3s
        if (messageQueue.size() > 1) {
            if (delayPreviewMessage <= 0) {
                // messageDistance is 30, so messages move 60 units per second and cover 30 units
                // in 0.5s.
                float scrollStep = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // Shortens the last step so the total movement is exactly one slot. With time
                    // at 0.45 and a 0.1s frame, time becomes 0.55, so deltaT drops to 0.05 and the
                    // messages stop after 0.5s of travel.
                    deltaT += 0.5f - time;
                    delayPreviewMessage = 3f;
                    // The head is dropped before the move loop, so only the remaining messages
                    // take this final step.
                    messageQueue.remove(0);
                    time = 0;
                }
                for (int i = 0; i < messageQueue.size(); i++) {
                    Message message = messageQueue.get(i);
                    message.y -= scrollStep * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else delayPreviewMessage = 0;

        // Only runs while the chat board is fully opaque. At most one new message is taken per
        // frame, and it goes to index 0, so the newest message is listed first.
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            messages.insertElementAt(newMessages.remove(0), 0);

            // The whole list is rebuilt from messages every time, not appended.
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0.007843138f, 0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
            // This blank row gives the list some space at the top.
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for (Message message : messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);

                messageContainer.add(sLabel).left().padBottom(5);
                messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
                messageContainer.row();
            }

            messageContainer.pack();

            // The scroll area grows with the content up to 510 by 260. Its top edge stays at 270,
            // so a full 260-high pane starts at y = 10.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        // A counter only counts down while positive, so it can end slightly below zero and then
        // stays there.
        for (int i = 0; i < numbersTime.length; i++)
            if (numbersTime[i] > 0)
                numbersTime[i] -= deltaT;

        clock.update(deltaT);

        if (dealerTime >= 0) {
            dealerTime += deltaT;
        }
        // Dealing lasts one second. After that the sound is cut, and the sort button comes back
        // only if displayXepButton is set.
        if (dealerTime > 1) {
            dealerSound.stop();
            dealerTime = -1;
            if (displayXepButton)
                turnOnButton(xepTextButton);
        }
        if (winTime >= 0) {
            winTime += deltaT;
        }
        // Eight seconds after a win, users still in PLAYING get their normal brightness back.
        if (winTime > 8) {
            winTime = -1;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    User user = users[i].getComponent(User.class);
                    Brightness brightness = users[i].getComponent(Brightness.class);
                    if (user.state == User.State.PLAYING)
                        brightness.value = 1;
                }
            }
        }
        if (sortTime >= 0)
            sortTime += deltaT;
        // The sort button stays off for 0.2s after a sort.
        if (sortTime >= 0.2f) {
            sortTime = -1;
            turnOnButton(xepTextButton);
        }
        if (turnTime >= 0)
            turnTime += deltaT;
        // When the turn runs out, only the player whose turn it is reports it to the server.
        // Everyone else starts the wait notice, which first shows after 5s.
        if (turnTime >= turnDuration) {
            turnTime = -1;
            if (seat == turn) {
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            } else {
                outTime = 0;
                outDuration = 5;
            }
        }

        if (responseTime >= 0)
            responseTime += deltaT;
        if (responseTime >= 5) {
            responseTime = -1;
            toast("Đang chờ xử lý...");
        }

        if (outTime >= 0)
            outTime += deltaT;
        // After the first notice, it repeats every 10s while the same player holds the turn. It
        // stops when that seat is empty or the game is no longer playing.
        if (outTime >= outDuration) {
            if (users[turn] == null || !playing)
                outTime = -1;
            else {
                outTime = 0;
                outDuration = 10;
                toast("Đang chờ người chơi: " + users[turn].getComponent(User.class).name);
            }
        }
        if (uTime >= 0)
            uTime += deltaT;
        // One second after the win, results are shown for every seat. The winning seat (uSeat)
        // gets state 1. After that its phom are laid down and the result table opens.
        if (uTime >= 1) {
            uTime = -1;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                long deltaMoney = result.getLong("money_change");
                long totalMoney = result.getLong("total_money");
                long eatMoney = result.getLong("eat_money");
                int rSeat = result.getInt("seat");
                int state = 0;
                if (rSeat == uSeat) state = 1;
                showUResult(rSeat, state, deltaMoney, eatMoney, totalMoney, typeU);
            }
            downCards(phom1, phom2, phom3, uSeat);
            showResultTable();
        }

        if (eatTime >= 0)
            eatTime += deltaT;
        // Auto-sort after eating runs only if no sort cooldown is active. The button is turned off
        // here and turned back on by the sortTime block.
        if (eatTime >= 0.1f) {
            eatTime = -1;
            if (sortTime < 0) {
                sortTime = 0;
                turnOffButton(xepTextButton);
                sort();
            }
        }

        if (resultTime >= 0)
            resultTime += deltaT;

        if (resultTime >= 15)
            reset();

        // While the control table is on screen, the invite button moves down so the two do not
        // overlap.
        if (controlTable.getY() < Game.VIRTUAL_HEIGHT)
            inviteButton.setY(380);
        else inviteButton.setY(422);
    }
}
