/*
 * Runs the client view of a four-seat card table. It queues textures and sounds, builds the
 * Artemis world and the scene2d stages, and turns each server command handled in
 * onUpdateResponseQueue into card, player, animation and result entities. Server seat numbers
 * become screen positions through (server seat - local seat + 4) % 4, using oldSeat after standing
 * up. users is indexed by server seat, while seats, tempCards, soBaiDanh, soBaiPhom1-3, soBaiAn
 * and numbersTime are indexed by screen position. Float timer fields hold -1 while idle: onUpdate
 * advances the running ones and fires their effects, and reset() returns the table to its pre-deal
 * state. The phom helpers at the end split the local hand into CardSet melds and compute the order
 * that the sort button applies.
 */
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
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.systems.AnimationTweeningSystem;
import com.zalnerex.hd.casino.systems.AvatarDownloaderSystem;
import com.zalnerex.hd.casino.systems.CardTweeningSystem;
import com.zalnerex.hd.casino.systems.ExpiringSystem;
import com.zalnerex.hd.casino.systems.NumbersTweeningSystem;
import com.zalnerex.hd.casino.systems.PositionTweeningSystem;
import com.zalnerex.hd.casino.systems.ZIndexCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.SystemObserver;
import java.util.ArrayList;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.artemis.managers.GroupManager;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import java.util.Iterator;
import java.util.Map;
import com.zalnerex.hd.casino.components.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.utils.Utils;
import java.text.NumberFormat;

public class TalaGameState extends GameState {
    /**
     * Drawn in onRender, through the full-screen viewport, at the control table's position and at
     * controlImage's size, but only while the table is on screen and the game viewport has a
     * positive y offset.
     */
    private NinePatch fitPatch;

    /**
     * Hidden by scale 0 until the chat button tweens it to scale 1 and alpha 1. onUpdate moves
     * queued messages into it only while its alpha is exactly 1, so messages that arrive while it
     * is closed or still fading in wait in newMessages.
     */
    private Table chatBoard;
    private TextField chatField;
    private Button chatButton, closeBoard;
    private Button sendButton, closeButton;
    private TextButton quitTextButton, standupTextButton;
    private Button quitButton;
    private Table backOptionsTable;
    private TextButton backTextButton;

    /**
     * messageQueue holds the preview lines with their own x and y; drawPreviewChat draws them and
     * onUpdate scrolls them. messages is the full history shown on the chat board, with the newest
     * message inserted at index 0.
     */
    private Vector<Message> messageQueue, messages;
    /**
     * Filled by onChatHandle with text already wrapped for the board, and drained one entry per
     * frame by onUpdate.
     */
    private Vector<Message> newMessages;
    private Table messageContainer;
    private ScrollPane messageScroll;
    /**
     * delayPreviewMessage is the hold time left before the next scroll step starts. time is how
     * far the current 0.5 second scroll step has run.
     */
    private float delayPreviewMessage = 0, time = 0;
    /**
     * Vertical gap between preview lines, and the distance the strip scrolls in one step;
     * onChatHandle also uses it to place a new line below the last one.
     */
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

    /**
     * Serves regions and nine-patches from the two UI atlases through assignRegion and
     * assignPatch; load() and unload() forward to it.
     */
    private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});

    /**
     * Countdown drawn in onRender; new_match starts it at 15 for players who are not the host, and
     * it is stopped on deal_card, on a host change that shows the start button, or when only one
     * player is left.
     */
    private Clock clock;

    private Button startButton;
    private Image waitingImage, beginImage;
    private Button seat3h, seat6h, seat9h, seat12h;
    private Button anButton;
    /**
     * Maps a card value to the entity that currently draws it. Each move creates a new entity and
     * replaces the entry, and deleteCard removes both the entity and the entry, so the map must
     * stay in step with the world.
     */
    private WeakHashMap<Integer, Entity> cardByValue;
    /**
     * For each screen position, the one tracked entity that stands for that opponent's hand.
     * reseating, deletePlayer, createTraceCards and showResults create or delete it.
     */
    private Entity[] tempCards;
    private Sound turnSound, firstSound, secondSound, thirdSound, startSound, eatSound;
    private Sound uSound, lowestSound, dealerSound, sortSound;
    private Sound fightSound, downPhomSound, depositSound, momSound, bocSound;
    private Label dangxemLabel;
    /**
     * Set by dealCards and cleared by reset. While it is true, a seat confirmed by the server goes
     * to waitingSeat instead of seat.
     */
    private boolean playing = false;
    /**
     * Set when cards are dealt; while it is true, the dealer timer and each nextTurn re-enable the
     * sort button.
     */
    private boolean displayXepButton = false;
    /**
     * Copied from is_pay_for_all in finish_by_u; when it is true, only the seat in denSeat gets
     * the den_lang animation in showUResult.
     */
    private boolean denLang = false;
    /**
     * Set once results are shown; onBackPressed then skips the warning about losing money.
     */
    private boolean showResult = false;
    private TextButton danhTextButton, bocTextButton1, bocTextButton2;
    private TextButton anTextButton, haTextButton, xepTextButton;
    /**
     * Turn limits in seconds, because every handler divides the server's millisecond values by
     * 1000.
     */
    private int fightTime;
    /**
     * Server seat of the host, compared with seat to decide whether the start and lock buttons
     * appear.
     */
    private int host;
    /**
     * Number of loser rows showUResult has filled in the result table, so each loser takes the
     * next free row; resetUI puts it back to 0.
     */
    private int count;
    /**
     * seat is the local server seat, or -1 while watching. oldSeat is the last seat held, so
     * positions stay stable after standing up. waitingSeat is a seat granted mid-match that
     * resetWorld applies later. drawCard is the card value sent in fight_turn for the local draw,
     * or -1. turn is the seat whose turn timer runs.
     */
    private int seat, oldSeat, waitingSeat, drawCard = 0, turn, uSeat, typeU, denSeat, tax;
    int fee;
    int minJoin;
    /**
     * Timers in seconds. Each one is -1 while idle, and onUpdate adds the frame time to any that
     * is 0 or more.
     */
    private float winTime, turnTime, dealerTime, responseTime, uTime, sortTime, outTime, outDuration, eatTime;
    /**
     * Per screen position, the seconds a floating money number still occupies that spot. A new
     * number starts with a larger offset while this is above 0, so two numbers do not overlap.
     */
    private float[] numbersTime;
    /**
     * users holds player entities by server seat; seats holds the empty-chair sprites by screen
     * position, and null means no chair is drawn there.
     */
    private Entity[] users, seats;
    /**
     * playerCards is the local hand, newOrder the order computed by sort, canFightCards the values
     * the server allows to be played, and eatCards0-3 the eaten cards per screen position, deleted
     * when that player leaves.
     */
    private List<Integer> newOrder, playerCards, eatCards0, eatCards1, eatCards2, eatCards3, canFightCards;
    /**
     * phom1-3 are scratch lists that several handlers clear and refill before calling downCards or
     * createTraceCards. suggest1-3 hold the melds offered in request_show_phom. listFightCards and
     * listEatCards record the local player's played and eaten cards.
     */
    private List<Integer> phom1, phom2, phom3, suggest1, suggest2, suggest3, listFightCards, listEatCards, eatHints;
    private Image controlImage, arrow1, arrow2;
    /**
     * The point tables start at scale 0 and are scaled up by showResults to show a seat's score
     * label.
     */
    private Table tailuot, controlTable, point12h, point3h, point6h, point9h, sumTable;
    private Label tableFee, tailuotLabel, xephang1, xephang2, xephang3, xephang4, pheLabel;
    private Label pointLabel12h, pointLabel3h, pointLabel6h, pointLabel9h, tongket1, tongket2, tongket3, tongket4;
    private Label ten1, ten2, ten3, ten4, an1, an2, an3, an4, loadingLabel;
    /**
     * Kept so that the delayed uTime branch in onUpdate and the row choice in showResults can read
     * the last result array.
     */
    private ISFSArray results;
    private int drawTime, resultTime, showPhomTime, showDepositTime;
    private float turnDuration;
    /**
     * Card counts per screen position: played, eaten, and in each meld row. Layout code offsets
     * the next card 20 px per counted card, so these must change whenever a card lands or leaves.
     */
    private int[] soBaiAn, soBaiDanh, soBaiPhom1, soBaiPhom2, soBaiPhom3;
    /**
     * Meld lists built by generateListPhom from the local hand; sort() reads listMainSet.
     */
    private List<CardSet> listMainSet, listSecondarySet, listAllSetInHand, listMainSetTemp, listSecondarySetTemp;
    private LinkedList<CardSet> listSetFilter;
    /**
     * Local profile from table_info, used to build the local player's entity when player_seat
     * confirms a seat.
     */
    private String name = "", id = "", avatarUrl = "";
    /**
     * Width of the result board image, used to place its close button.
     */
    private float boardWidth;

    /**
     * Receives the Game that provides assets, viewport, keyboard and state changes.
     */
    public TalaGameState(Game parent) {
        super(parent);

        // Builds the loader for the two UI atlases; load() queues them with the rest.
        loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});
    }

    @Override
    public void load() {
        // Only queues assets. initWorld, initUI and initSound later read them with
        // AssetManager.get, which needs them to be finished loading.
        AssetManager asset = parent.getAssetManager();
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

    /**
     * Called every frame with the elapsed seconds. It advances the chat preview, moves one pending
     * message to the chat board, counts down number slots, and then steps each timer that is not
     * -1 and fires its effect when it reaches its limit.
     */
    @Override
    protected void onUpdate(float deltaT) {
        // scroll preview messages up one slot over 0.5s, then hold for 3s
        if (messageQueue.size() > 1) {
            // A scroll step starts only after the 3 second hold has run out; the hold count runs
            // in the else branch below.
            if (delayPreviewMessage <= 0) {
                // 30 px over 0.5 s gives 60 px per second.
                float scrollStep = messageDistance / 0.5f;
                time += deltaT;
                // On the frame that passes 0.5 s, deltaT is trimmed so the step ends at exactly 30
                // px. With time at 0.45 and a frame of 0.1, time becomes 0.55 and deltaT becomes
                // 0.05, which moves 3 px instead of 6.
                if (time >= 0.5f) {
                    deltaT += 0.5f - time;
                    delayPreviewMessage = 3f;
                    // The top line, now scrolled out of the clip, is dropped, and the 3 second
                    // hold starts.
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

        // At most one message moves per frame, and only while the board is fully opaque.
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            messages.insertElementAt(newMessages.remove(0), 0);

            // Rebuilds the whole container with a blank spacer row first, then one sender and
            // content row per message, newest at the top.
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(0.007843138f, 0.7921569f, 0.6901961f, 1));
            Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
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

            // Caps the scroll pane at 510 by 260 and keeps its top edge at y 270 for any height: a
            // height of 100 gives y 170.
            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        // Counts down each position's number slot until it is 0 or below.
        for (int i = 0; i < numbersTime.length; i++)
            if (numbersTime[i] > 0)
                numbersTime[i] -= deltaT;

        clock.update(deltaT);

        // Dealer timer: started by dealCards; after one second it stops the dealing sound loop and
        // turns the sort button on.
        if (dealerTime >= 0) {
            dealerTime += deltaT;
        }
        if (dealerTime > 1) {
            dealerSound.stop();
            dealerTime = -1;
            if (displayXepButton)
                turnOnButton(xepTextButton);
        }
        // Started by the first loser shown; after 8 seconds players still in the PLAYING state get
        // full brightness again.
        if (winTime >= 0) {
            winTime += deltaT;
        }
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
        // Short lock after a sort: the sort button comes back 0.2 s after it was pressed.
        if (sortTime >= 0)
            sortTime += deltaT;
        if (sortTime >= 0.2f) {
            sortTime = -1;
            turnOnButton(xepTextButton);
        }
        // Turn timer set by setTimerToPlayer. On expiry the local player reports a timeout; anyone
        // else starts the 5 second wait message.
        if (turnTime >= 0)
            turnTime += deltaT;
        if (turnTime >= turnDuration) {
            turnTime = -1;
            if (seat == turn) {
                connector.sendUDP("game.turn_time_out", new SFSObject(), false);
            } else {
                outTime = 0;
                outDuration = 5;
            }
        }

        // Started when a request is sent; if no handler clears it within 5 seconds, a waiting
        // toast is shown once.
        if (responseTime >= 0)
            responseTime += deltaT;
        if (responseTime >= 5) {
            responseTime = -1;
            toast("Đang chờ xử lý...");
        }

        // After outDuration it toasts the name of the player whose turn it is and then repeats
        // every 10 seconds; it goes idle when that seat is empty or play has stopped.
        if (outTime >= 0)
            outTime += deltaT;
        if (outTime >= outDuration) {
            if (users[turn] == null || !playing)
                outTime = -1;
            else {
                outTime = 0;
                outDuration = 10;
                toast("Đang chờ người chơi: " + users[turn].getComponent(User.class).name);
            }
        }
        // Delay set when the local player wins with U, so the win is seen before the result
        // labels, meld cards and board appear one second later.
        if (uTime >= 0)
            uTime += deltaT;
        if (uTime >= 1) {
            uTime = -1;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                long deltaMoney = result.getLong("money_change");
                long totalMoney = result.getLong("total_money");
                long eatMoney = result.getLong("eat_money");
                // A row belonging to uSeat is shown as the winner (state 1); every other row as a
                // loser.
                int rSeat = result.getInt("seat");
                int state = 0;
                if (rSeat == uSeat) state = 1;
                showUResult(rSeat, state, deltaMoney, eatMoney, totalMoney, typeU);
            }
            downCards(phom1, phom2, phom3, uSeat);
            showResultTable();
        }

        // Started by eatCard for the local player; 0.1 s later the hand is sorted unless a sort is
        // already running.
        if (eatTime >= 0)
            eatTime += deltaT;
        if (eatTime >= 0.1f) {
            eatTime = -1;
            if (sortTime < 0) {
                sortTime = 0;
                turnOffButton(xepTextButton);
                sort();
            }
        }

        // Starts when results are shown. At 15 seconds the table resets, and resetWorld sets it
        // back to -1 so it fires only once.
        if (resultTime >= 0)
            resultTime += deltaT;

        if (resultTime >= 15)
            reset();

        // controlTable rests at VIRTUAL_HEIGHT while hidden, so a smaller y means it is on screen
        // and the invite button moves to 380 to make room.
        if (controlTable.getY() < Game.VIRTUAL_HEIGHT)
            inviteButton.setY(380);
        else inviteButton.setY(422);
    }
	
	/**
	 * Dispatches one queued server command by its name. Each branch reads that command's fields
	 * from params and updates fields, buttons and entities. Seat fields inside params are server
	 * seats, which the helpers map to screen positions.
	 */
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		// Full table snapshot sent on entering. It sets fee and profile, lays out chairs and
		// seated players, and, when a match is running, rebuilds the visible cards of every
		// player.
		if(cmd.equals("table_info")){
			playing = params.getBool("is_playing");
			host = params.getInt("host_id");
			fee = params.getInt("table_fee");
			minJoin = params.getInt("min_join_room");
			tableFee.setText("Bàn "+Info.RoomTitle+": "+checkDisplayMoney(fee)+Config.SUFFIX_MONEY);
			
			// The local profile is stored now and used only later, when player_seat confirms a
			// seat.
			ISFSObject playerInfo = params.getSFSObject("player_info");
			name = playerInfo.getUtfString("nick_name");
			id = playerInfo.getUtfString("user_id");
			avatarUrl = playerInfo.getUtfString("avatar_img");
			Info.VIP = playerInfo.getInt("is_vip").intValue() == 1;
			
			ISFSObject matchInfo = params.getSFSObject("match_info");
			
			ISFSArray listPlayers = params.getSFSArray("list_players");
			
			// Replaces the loading note with the spectator note and shows all four seat buttons;
			// createNewPlayer then hides the ones that are taken.
			loadingLabel.setVisible(false);
			dangxemLabel.setVisible(true);
			seat6h.setVisible(true);
			seat3h.setVisible(true);
			seat12h.setVisible(true);
			seat9h.setVisible(true);
			
			// Draws all four chairs first; createNewPlayer removes the chair under each seated
			// player.
			createSeats();
			for(int i = 0; i < listPlayers.size(); i++){
				ISFSObject player = listPlayers.getSFSObject(i);
				int state = player.getInt("state");
				int seat = player.getInt("seat");
				
				long money = player.getLong("money");
				
				String nick = player.getUtfString("nick");
				String avatar = player.getUtfString("avatar");
				String id = player.getUtfString("user_id");
				
				createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip").intValue() == 1);
			}
			
			// In a two-player room every remaining chair is removed, then at most the allowed ones
			// are put back. While seat and oldSeat are both -1, screen positions equal server
			// seats, so the indexes match.
			if (Info.RoomCapacity == 2) {
				for (int i = 0; i < seats.length; ++i) {
					if (seats[i] != null) {
						seats[i].deleteFromWorld();
						seats[i] = null;
						
						if (i == 0) {
							seat6h.setVisible(false);
						} else if (i == 1) {
							seat3h.setVisible(false);
						} else if (i == 2) {
							seat12h.setVisible(false);
						} else if (i == 3) {
							seat9h.setVisible(false);
						}
					}
				}
				
				// With one player seated only the opposite chair is offered: a player in seat 1
				// gives (1 + 2) % 4 = 3.
				if (listPlayers.size() == 1) {
					int s = listPlayers.getSFSObject(0).getInt("seat");
					s = (s+2) % 4;
					
					createSeat(s);
					if (s == 0) {
						seat6h.setVisible(true);
					} else if (s == 1) {
						seat3h.setVisible(true);
					} else if (s == 2) {
						seat12h.setVisible(true);
					} else if (s == 3) {
						seat9h.setVisible(true);
					}
				} else if (listPlayers.size() == 0) {
					createSeat(0);
					seat6h.setVisible(true);
					
					createSeat(2);
					seat12h.setVisible(true);
				}
			}
			
			// Toasts one message when free seats remain and another when the table is full.
			if (listPlayers.size() < Info.RoomCapacity) {
				toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
			} else {
				toast("Bàn chơi đã đầy!");
			}
			
			// A negative host leaves no host marked.
			if(host >= 0 && users[host] != null){
				users[host].getComponent(User.class).isHost = true;
			}
			
			// match_info is only read when present. It restores turn timers in seconds, each
			// player's played, eaten and meld cards, the active timer and the remaining deck
			// count.
			if(matchInfo != null){
				ISFSArray array = matchInfo.getSFSArray("list_player_state");
				fightTime = matchInfo.getInt("fight_time")/1000;
				drawTime = matchInfo.getInt("draw_time")/1000;
				showPhomTime = matchInfo.getInt("show_phom_time")/1000;
				showDepositTime = matchInfo.getInt("show_deposit_time")/1000;
				
				for(int i = 0; i < array.size(); i++){
					ISFSObject ob = array.getSFSObject(i);
					List<Integer> fights = (List<Integer>)ob.getIntArray("list_fight_cards");
					List<Integer> eats = (List<Integer>)ob.getIntArray("eat_cards");
					
					ISFSArray phoms = ob.getSFSArray("list_phom");
					int seat = ob.getInt("seat");
					// The shared phom lists are cleared per player, because createTraceCards reads
					// them right away for that player.
					phom1.clear();
					phom2.clear();
					phom3.clear();
					
					for(int j = 0; j < phoms.size(); j++){
						List<Integer> temp = (List<Integer>)phoms.getIntArray(j);
						if(j == 0){
							phom1.addAll(temp);
						}else if(j == 1){
							phom2.addAll(temp);
						}else if(j == 2){
							phom3.addAll(temp);
						}
					}
					
					createTraceCards(seat, fights, eats, phom1, phom2, phom3);
				}
				// Reading the key again here after the player loop; the local turn and state apply
				// only to this restore.
				int turn = matchInfo.getInt("fight_turn");
				int state = matchInfo.getInt("match_state");
				// Match state 14 gives the turn player draw time plus fight time; state 5 gives
				// show-phom time; any other state starts no timer.
				if(state == 14){
					setTimerToPlayer(turn, (fightTime + drawTime));
				}else if(state == 5){
					setTimerToPlayer(turn, showPhomTime);
				}	
				
				// A count of 0 or less leaves the deck button hidden.
				int number = matchInfo.getInt("number_card_remain");
				if(number > 0){
					bocTextButton1.setText(""+number);
					bocTextButton1.setVisible(true);
				}
			}
		}
		else if(cmd.equals("choose_seat")){		
			// Reply to choose_seat. On success the seat is claimed with game.player_seat; on
			// refusal the seat buttons come back only where chairs exist, limited to positions 0
			// and 2 in a two-player room, and the reason is toasted.
			responseTime = -1;
			int canSeat = params.getInt("can_seat");
			int seat = params.getInt("seat");
			if(canSeat == 1){
				ISFSObject p = new SFSObject();
				p.putInt("seat", seat);
				connector.sendUDP("game.player_seat", p, false);
			}else{
				String des = params.getUtfString("des");
				if (Info.RoomCapacity == 2) {
					if (seats[0] != null) seat6h.setVisible(true);
					if (seats[2] != null) seat12h.setVisible(true);
				} else {
					if(seats[0] != null) seat6h.setVisible(true);
					if(seats[1] != null) seat3h.setVisible(true);
					if(seats[2] != null) seat12h.setVisible(true);
					if(seats[3] != null) seat9h.setVisible(true);
				}
				toast(des);
			}
		}
		else if(cmd.equals("ask_vip")){
			// Shows the VIP request board for the level the server asked for.
			int level = params.getInt("level");
			showRequestVIPBoard(level);
		}
		else if (cmd.equals("player_seat")) {
			// Confirms the local player's seat. During a match the seat is kept in waitingSeat
			// until reset, so screen positions keep their mapping for the cards already drawn.
			host = params.getInt("host_id");
			int canSeat = params.getInt("can_seat");
			if (canSeat == 1) {
				int state = params.getInt("state");
				int seat = params.getInt("seat");
				if (playing) {
					waitingSeat = seat;
				} else {
					this.seat = seat;
				}
				
				// The lock button shows only for a seated host between matches.
				if (!playing && this.seat >= 0 && this.seat == host) {
					showLockButton(true);
				} else {
					showLockButton(false);
				}
				
				showInviteButton(true);
				
				long money = params.getLong("total_money");
				// Builds the local player's entity from the profile stored by table_info.
				createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
				if(host == seat){
					users[seat].getComponent(User.class).isHost = true;
				}
				
				seat6h.setVisible(false);
				seat3h.setVisible(false);
				seat12h.setVisible(false);
				seat9h.setVisible(false);
				dangxemLabel.setVisible(false);
				turnOnButton(standupTextButton);
				// Mid-match the player waits with the waiting image; between matches reseating
				// rebuilds every position around the new seat.
				if(playing){
					waitingImage.setVisible(true);
				}else{
					reseating();
					waitingImage.setVisible(false);
				}
			}
		}
		else if(cmd.equals("new_player")){
			// Another player sat down. The host, between matches, gets the start button once at
			// least two players are seated.
			int playerState = params.getInt("player_state");
			int playerSeat = params.getInt("player_seat");
			long playerMoney = params.getLong("player_money");
			String playerAvatar = params.getUtfString("player_avatar");
			String playerName = params.getUtfString("name");
			String playerId = params.getUtfString("user_id");
			boolean playerVip;
			if (params.getInt("is_vip").intValue() == 1) { playerVip = true; } else { playerVip = false; }
			createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, playerVip);
			
			if(!playing && host >= 0 && host == seat){
				int numberRemain = 0;
				for(int i = 0; i < users.length; i++){
					if(users[i] != null) numberRemain++;
				}
				if(numberRemain > 1){
					startButton.setVisible(true);
				}
			}
		}
		else if(cmd.equals("deal_card")){
			// Deal: stores the turn limits, shows the deck count, hides start and invite, then
			// moves players to playing spots, animates the deal and starts the first turn timer.
			responseTime = -1;
			int turn = params.getInt("fight_turn");
			fightTime = params.getInt("fight_time")/1000;
			drawTime = params.getInt("draw_time")/1000;
			showPhomTime = params.getInt("show_phom_time")/1000;
			showDepositTime = params.getInt("show_deposit_time")/1000;
			int number = params.getInt("number_card_remain");
			bocTextButton1.setText(""+number);
			bocTextButton1.setVisible(true);
			
			startButton.setVisible(false);
			showInviteButton(false);
			displayXepButton = true;
			
			List<Integer> listCards = (List<Integer>)params.getIntArray("cards");
			clock.stop();
			beginImage.setVisible(false);
			// The dealt hand is the starting set of playable cards; checkFightCard reads this
			// list.
			canFightCards.clear();
			canFightCards.addAll(listCards);
			// Players must be moved before dealCards, which reads seat and oldSeat for the same
			// position mapping.
			movePlayerToPlayingSeat();
			dealCards(listCards);
			setTimerToPlayer(turn, fightTime);
			if(turn == seat){
				// The fight button is turned on only when the first turn belongs to the local
				// player.
				turnOnButton(danhTextButton);
			}
		}
		else if(cmd.equals("new_match")){
			// A new match is about to start: non-hosts see a 15 second countdown and the begin
			// image, seated players get the invite button back, and the table resets.
			if(seat != host){
				clock.setDuration(15);
				clock.start();
				beginImage.setVisible(true);
			}
			if (seat >= 0) showInviteButton(true);
			reset();
		}
		else if(cmd.equals("reset_match")){
			reset();
		}
		else if(cmd.equals("player_leave")){
			// A player left. The entity and chair are updated first; if the leaver was the local
			// player, the reason code decides what follows.
			int seat = params.getInt("seat");
			int reason = params.getInt("reason");
			// deletePlayer runs while seat still holds the local seat, so the position of the
			// leaver is computed the same way as when it was drawn.
			deletePlayer(seat);
			if(this.seat == seat || waitingSeat == seat){
				// Reasons 0 and 6 return to room choice with a queued message, 4 toasts and stands
				// up, 3 stands up silently, and any other code returns to room choice.
				if(reason == 0){
					((Casino) parent).addChangeStateMessage("Bạn đã bị đẩy ra khỏi bàn vì không thao tác!");
					parent.changeState("ChoiceRoomState");
				}else if (reason == 4) {
					toast("Bạn không đủ tiền để tiếp tục chơi!");
					standUp(seat);
				}else if (reason == 3) {
					standUp(seat);
				} else if (reason == 6) {
					((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
					parent.changeState("ChoiceRoomState");
				}
				 else{
					parent.changeState("ChoiceRoomState");
				}
			}
			else{
				// Someone else left: with one player or fewer the countdown, begin image and start
				// button are hidden.
				int numberRemain = 0;
				for(int i = 0; i < users.length; i++){
					if(users[i] != null) numberRemain++;
				}
				if(numberRemain <= 1){
					clock.stop();
					beginImage.setVisible(false);
					startButton.setVisible(false);
				}
			}
		}
		else if(cmd.equals("update_host")){
			// Passed to updateHost with the is_playing flag from the same message.
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		}
		else if(cmd.equals("fight_turn")){
			// Turn change after a play. On the local turn, card_draw is stored in drawCard so a
			// draw button can show that card before the server's draw reply arrives.
			int newTurn = params.getInt("fight_turn");
			boolean taiLuot = params.getBool("is_have_more_turn");
			int canEat = params.getInt("can_eat");
			int lastTurn = params.getInt("last_player_fight");
			
			if (newTurn == seat) {
				drawCard = params.getInt("card_draw");
				List<Integer> cards = (List<Integer>)params.getIntArray("list_card_can_fight");
				canFightCards.clear();
				canFightCards.addAll(cards);		
			}
			// When the new turn may eat, the server's hint cards are selected in the hand.
			if(canEat == 1){
				List<Integer> temp = (List<Integer>)params.getIntArray("card_hint");
				eatHints.clear();
				eatHints.addAll(temp);
				cardHandlerSystem.selectCards(eatHints);
			}
			// The flag puts the tailuot label next to the player who gets the next turn.
			if(taiLuot){
				createTaiLuot(newTurn);
			}
			// Status 0 starts a draw-and-fight turn.
			nextTurn(newTurn, lastTurn, canEat, 0);
		}
		else if(cmd.equals("fight")){
			// Result of a play. An accepted play is animated; a refused play made by the local
			// player is toasted and the fight button is re-enabled.
			int canFight = params.getInt("can_fight");
			int seat = params.getInt("seat");
			List<Integer> cards = (List<Integer>)params.getIntArray("cards");
			if(canFight == 1){
				fightCard(cards, seat);
			}else{
				if(seat == this.seat){
					toast("Đánh bài không hợp lệ!");
					turnOnButton(danhTextButton);
				}
			}
		}
		else if(cmd.equals("draw")){
			// Someone drew. The deck count may be missing, and the catch then keeps -1, which
			// hides the deck button like an empty deck.
			int seat = params.getInt("seat");
			int number = -1;
			try{
				number = params.getInt("number_card_remain");
			}catch(Exception e){
				
			}
			
			if(number <= 0){
				turnOffButton(bocTextButton2);
				bocTextButton1.setVisible(false);
			}else{
				bocTextButton1.setVisible(true);
				bocTextButton1.setText(""+number);
			}
			
			// Only the local player receives the drawn value; other seats pass 0, which drawCard
			// does not read for them.
			int card = 0;
			if(this.seat == seat){
				card = params.getInt("card");
			}
			drawCard(seat,card);
			
		}
		else if(cmd.equals("player_eat")){
			// Someone ate the last played card. On the local turn the playable list is replaced
			// before eatCard moves the card.
			responseTime = -1;
			int currentTurn = params.getInt("fight_turn");
			int card = params.getInt("card");
			int lastTurn = params.getInt("last_player_fight");
			if (currentTurn == seat) {
				List<Integer> cards = (List<Integer>)params.getIntArray("list_card_can_fight");
				canFightCards.clear();
				canFightCards.addAll(cards);
			}

			eatCard(currentTurn, lastTurn, card); 
		}
		else if(cmd.equals("move_fight_card"))
		{
			// The server moved a played card from one pile to another; shiftCard moves it and
			// fixes both counts.
			int from = params.getInt("from");
			int to = params.getInt("to");
			int card = params.getInt("card");
			shiftCard(card, from, to);
		}
		else if(cmd.equals("request_show_phom")){
			// Show-phom phase. For the local seat the hand switches to multiple choice and the
			// server's suggested melds are stored for the click observer; every seat gets a
			// show-phom timer.
			int seat = params.getInt("seat");
			if(seat == this.seat){
				suggest1.clear();
				suggest2.clear();
				suggest3.clear();
				int flag = params.getInt("is_more_fight_turn");
				ISFSArray phoms = params.getSFSArray("list_phom");
							
				cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
				for(int i = 0; i < phoms.size(); i++){
					List<Integer> temp = (List<Integer>)phoms.getIntArray(i);
					if(i == 0){
						suggest1.addAll(temp);
					}else if(i == 1){
						suggest2.addAll(temp);
					}else if(i == 2){
						suggest3.addAll(temp);
					}
				}
				
				// A toast asks to pick melds when any are suggested; with none and no further turn
				// the Móm toast is shown.
				if(phoms.size() > 0){
					toast("Hãy chọn và hạ phỏm");
				}else if (flag == 0) {
					toast("Móm!");
				}
			}
			// Passing the same seat as old and new turn stops its previous timer and starts the
			// show-phom one.
			nextTurn(seat, seat, 0, 1);
		}
		else if(cmd.equals("show_phom")){
			// Someone laid melds down. Each received meld goes to the first empty row of that seat
			// so melds already on the table are not covered.
			responseTime = -1;
			int seat = params.getInt("seat");
			int canShow = params.getInt("can_show_phom");
			
			if(canShow == 1){
				ISFSArray phoms = params.getSFSArray("phom");
				phom1.clear();
				phom2.clear();
				phom3.clear();
				// seat position relative to this player's (or the last held) seat
				int index;
				if (this.seat >= 0) index = (seat - this.seat + 4) % 4;
				else if (oldSeat >= 0) index = (seat - oldSeat + 4) % 4;
				else index = seat;
				// If row 1 is already used and row 2 is empty, meld 0 goes to phom2; meld 1 skips
				// to row 3 when row 2 is taken; meld 2 always goes to row 3.
				for(int i = 0; i < phoms.size(); i++){
					List<Integer> temp = (List<Integer>)phoms.getIntArray(i);
					if(i == 0){
						if(soBaiPhom1[index] <= 0){
							phom1.addAll(temp);
						}else{
							if(soBaiPhom2[index] <= 0){
								phom2.addAll(temp);
							}else{
								if(soBaiPhom3[index] <= 0){
									phom3.addAll(temp);
								}else{
									phom1.addAll(temp);
								}
							}
						}
					}
					else if(i == 1){
						if(soBaiPhom2[index] <= 0){
							phom2.addAll(temp);
						}else{
							if(soBaiPhom3[index] <= 0){
								phom3.addAll(temp);
							}else{
								phom2.addAll(temp);
							}
						}
					}
					else if(i == 2){
						phom3.addAll(temp);
					}
				}
				
				downCards(phom1, phom2, phom3, seat);
			}else{
				String message = params.getUtfString("des");
				toast(message);
			}
			// The local show button is re-enabled in both outcomes; finish_show_phom disables it
			// when the phase ends.
			if(seat == this.seat){
				turnOnButton(haTextButton);
			}
		}
		else if(cmd.equals("request_deposit")){
			// Deposit request: for the local seat the suggested cards are selected in
			// multiple-choice mode and nextTurn runs with status 2, which starts no new timer and
			// turns on no action button.
			int seat = params.getInt("seat");
			if(seat == this.seat){
				List<Integer> cards = (List<Integer>)params.getIntArray("cards");
				cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
				cardHandlerSystem.selectCards(cards);
				
				nextTurn(seat, seat, 0, 2);
			}
		}
		else if(cmd.equals("finish_by_u")){
			// Someone won with U. Melds, results, winner and the pay-for-all seat are stored, then
			// shown at once or after uTime when the winner is local.
			responseTime = -1;
			tax = params.getInt("pay_for_server");
			typeU = params.getInt("type");
			
			ISFSArray phoms = params.getSFSArray("list_phom");
			
			phom1.clear();
			phom2.clear();
			phom3.clear();
			// Only the first three melds are read, into phom1 to phom3.
			for(int i = 0; i < phoms.size(); i++){
				if(i == 0){
					phom1.addAll((List<Integer>)phoms.getIntArray(0));
				}
				else if(i == 1){
					phom2.addAll((List<Integer>)phoms.getIntArray(1));
				}
				else if(i == 2){
					phom3.addAll((List<Integer>)phoms.getIntArray(2));
				}
			}
			
			results = params.getSFSArray("game_result");
			uSeat = params.getInt("player_u");
			denLang = params.getBool("is_pay_for_all");
			if(denLang){
				denSeat = params.getInt("last_player_fight");
			}
			// The local winner's buttons are disabled and the results wait one second through
			// uTime in onUpdate.
			if(uSeat == seat){
				turnOffButton(danhTextButton);
				turnOffButton(xepTextButton);
				toast("Bài Ù!");
				uTime = 0;
			}else{
				for(int i = 0; i < results.size(); i++){
					ISFSObject result = results.getSFSObject(i);
					long deltaMoney = result.getLong("money_change");
					long totalMoney = result.getLong("total_money");
					long eatMoney = result.getLong("eat_money");
					int rseat = result.getInt("seat");
					int state = 0;
					if(rseat == uSeat){
						state = 1;
					}
					showUResult(rseat , state, deltaMoney, eatMoney, totalMoney, typeU);
				}
				
				downCards(phom1, phom2, phom3, uSeat);
				
				// Type 1 also lays out the winner's remaining cards with showUKhan when the server
				// sends them.
				if(typeU == 1 && params.containsKey("card_remain")){
					List<Integer> cards = (List<Integer>)params.getIntArray("card_remain");
					showUKhan(cards);
				}
				showResultTable();
			}
		}
		else if(cmd.equals("show_deposit")){
			// Each entry moves cards from the sender's hand onto a target seat's meld row.
			int seat = params.getInt("seat");
			ISFSArray cards = params.getSFSArray("list_deposit");					
			for(int i = 0; i < cards.size(); i++){
				ISFSObject temp = cards.getSFSObject(i);
				List<Integer> card = (List<Integer>)temp.getIntArray("cards");
				int target = temp.getInt("target");
				int phomID = temp.getInt("phom_id");
				offerCard(seat, target, phomID, card);
			}
		}
		else if(cmd.equals("finish_match")){
			// Normal end: each result row updates its player's money, labels, cards and floating
			// numbers. The board is restarted on every row, so its 4 second delay counts from the
			// last one.
			results = params.getSFSArray("game_result");
			tax = params.getInt("pay_for_server");
			for(int i = 0; i < results.size(); i++){
				ISFSObject result = results.getSFSObject(i);
			
				int havePhom = result.getInt("is_have_phom");
				int finishRank = result.getInt("finish_rank");
				List<Integer> cards = (List<Integer>)result.getIntArray("card_remain");
				int totalPoint = result.getInt("total_point");
				long moneyChange = result.getLong("money_change");
				int seat = result.getInt("seat");
				long totalMoney = result.getLong("total_money");
				long eatMoney = result.getLong("eat_money");
				showResults(seat,finishRank, havePhom, moneyChange, eatMoney, totalMoney, cards, totalPoint);
				showResultTable();
			}
		}
		else if(cmd.equals("update_money")){
			// Money change outside the result flow, shown as a smaller floating number.
			int seat = params.getInt("seat");
			long deltaMoney = params.getLong("delta_money");
			long totalMoney = params.getLong("new_money");
			updateMoney(seat, deltaMoney, totalMoney);
		}
		else if(cmd.equals("request_leave")){
			// Any permit other than 1 means the leave happens after the match, which is toasted.
			int permit = params.getInt("permit");
			if(permit != 1){
				toast("Bạn đã đăng ký rời bàn chơi sau khi hết ván!");
			}
		}
		else if(cmd.equals("finish_show_phom")){
			// Ends the show-phom phase for a seat: its timer is cleared, and for the local seat
			// the show button is disabled and single choice comes back.
			int seat = params.getInt("seat");
			setTimerToPlayer(seat, 0);
			if(this.seat == seat){
				turnOffButton(haTextButton);
				cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.SINGLE_CHOICE);
			}
		}
		else if(cmd.equals("network_slow")){
			toast("Kết nối mạng hiện tại không ổn định!");
		}
		else if(cmd.equals("new_level")) {
			// Level-up effect drawn at an offset of 36, 45 from the player's entity position.
			int seat = params.getInt("seat");
			int level = params.getInt("new_level");
			if (users[seat] != null) {
				Position p = users[seat].getComponent(Position.class);
				if (p != null) {
					showLevelUp(p.x + 36, p.y + 45, level);
				}
			}
		}
	}

    /**
     * Draws one frame with the batch already begun, which is why it begins by drawing and ends
     * with batch.begin(). Order: world logic, background, scene, clock and users, back stage,
     * cards, numbers, animations, chat preview, front stage.
     */
    @Override
    protected void onRender(SpriteBatch batch) {
        // Runs only the non-passive systems; the render systems were registered as passive and are
        // processed below in drawing order.
        world.process();

        // The background is drawn with the full-screen viewport and blending off, since it is
        // opaque.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        // Fills the strip under the control table when the game viewport is offset vertically.
        if (controlTable.getY() < Game.VIRTUAL_HEIGHT && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, controlTable.getX(), controlTable.getY(), controlImage.getWidth(), controlImage.getHeight());
        }
        batch.enableBlending();

        // Pending sprites must be flushed before the viewport changes, or they would be drawn with
        // the new one.
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
        batch.setColor(1, 1, 1, 1);
        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        clock.draw(batch);
        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();

        // The batch is ended around backStage.draw() and begun again afterwards, so the stage
        // draws between the users and the cards.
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

        // The preview strip is drawn above cards and animations and below the front stage.
        drawPreviewChat(batch);

        batch.end();


        // The front stage is drawn last so the control table, chat board and result board cover
        // everything else.
        frontStage.draw();
        batch.begin();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Releases what load() queued; loader releases the UI atlases.
     */
    @Override
    public void unload() {
        AssetManager asset = parent.getAssetManager();
        asset.unload("data/casino/cards.pack");
        asset.unload("data/casino/user.pack");
        asset.unload("data/casino/scene.pack");
        asset.unload("data/casino/animation.pack");
        asset.unload("data/casino/numbers.pack");
        asset.unload("data/sound/tala/BatDauGame.mp3");
        asset.unload("data/sound/tala/U.mp3");
        asset.unload("data/sound/tala/Nhat.mp3");
        asset.unload("data/sound/tala/Ba.mp3");
        asset.unload("data/sound/tala/Bet.mp3");
        asset.unload("data/sound/tala/XepBai.mp3");
        asset.unload("data/sound/tala/AnBaiRac.mp3");
        asset.unload("data/sound/tala/DemGio.mp3");
        asset.unload("data/sound/tala/HaPhom.mp3");
        asset.unload("data/sound/tala/DanhBai.mp3");
        asset.unload("data/sound/tala/GuiBai.mp3");
        asset.unload("data/sound/tala/GuiBai.mp3");
        asset.unload("data/sound/tala/Mom.mp3");
        asset.unload("data/sound/tala/BocBai.mp3");
        asset.unload("data/sound/tala/ChiaBai.mp3");
        loader.unload();
    }

    /**
     * Called once to build the screen. Arrays and lists come first, then the idle timers, then the
     * world, UI and sounds, and input is set up last.
     */
    @Override
    protected void initialize() {
        // Every per-seat array has length 4, so any mapped position 0-3 is a valid index.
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

        // Message lists are Vectors; onChatHandle is synchronized.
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
        // Both guards fetch resources only when the field is still null.
        if (background == null) {
            background = parent.getAssetManager().get("data/casino/scene.pack", TextureAtlas.class).findRegion("background");
        }

        if(fitPatch==null){
            fitPatch = loader.assignPatch("fit");
        }
        // -1 means no seat, so every position mapping falls back to the server seat until one is
        // taken.
        seat = -1;
        waitingSeat = -1;
        oldSeat = -1;

        // All timers start idle.
        turnTime = -1;
        dealerTime = -1;
        responseTime = -1;
        winTime = -1;
        sortTime = -1;
        uTime = -1;
        eatTime = -1;

        drawCard = -1;

        resultTime = -1;


        // initWorld must create cardHandlerSystem and userHandlerSystem before they are added to
        // the multiplexer below.
        initWorld();
        initUI();
        initSound();

        // Init input for screen
        InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, cardHandlerSystem, userHandlerSystem, backStage);
        // InputMultiplexer offers each event to processors in order: the virtual keyboard, front
        // stage UI, card touches, user touches, and the back stage last.
        Gdx.input.setInputProcessor(inputs);
    }

    /**
     * Registers systems on the world, wires the click observer for meld selection, hands atlases
     * to the renderers and adds the table sprites.
     */
    private void initWorld() {
        // These first systems are active, so world.process() in onRender steps them every frame.
        world.setSystem(new ExpiringSystem());
        world.setSystem(new PositionTweeningSystem());
        world.setSystem(new CardTweeningSystem());
        world.setSystem(new AnimationTweeningSystem());
        world.setSystem(new ZIndexCardHandlerSystem());
        world.setSystem(new NumbersTweeningSystem());
        world.setSystem(new AvatarDownloaderSystem(parent.getPlatformResolver()));
        // Active system that takes card touches; its observer is registered below.
        cardHandlerSystem = world.setSystem(new TouchedCardHandlerSystem(parent.getCamera(), parent.getViewPort()));
        // The second argument marks render systems passive; onRender processes them itself to
        // control the drawing order.
        sceneRenderSystem = world.setSystem(new SceneRenderSystem(), true);
        userRenderSystem = world.setSystem(new UserRenderSystem(((Casino) parent).getShaderManager(), parent.getViewPort()), true);
        userHandlerSystem = world.setSystem(new UserHandlerSystem(parent.getCamera(), parent.getViewPort(),this));
        cardRenderSystem = world.setSystem(new CardRenderSystem(), true);
        animationRenderSystem = world.setSystem(new AnimationRenderSystem(), true);
        numbersRenderSystem = world.setSystem(new NumbersRenderSystem(), true);
        // Systems must all be set before initialize().
        world.initialize();

        // outTime is initialized only here, with the other timers.
        winTime = -1;
        sortTime = -1;
        uTime = -1;
        eatTime = -1;
        outTime = -1;

        // Register click system clicked in game here
        cardHandlerSystem.registerClickedObserver(new SystemObserver() {
            @Override
            public void notify(Entity[] entities) {
                // Runs after each card tap but only acts in the show-phom phase, when the show
                // button is enabled. It either removes fully selected suggestions from the
                // selection list or widens a partial pick to one whole suggestion.
                if (!haTextButton.isDisabled()) {
                    List<Integer> cards = cardHandlerSystem.getSelectedCards();
                    // Check cards selected is suggested cards
                    // CLear cards suggested in list_selected
                    int count;
                    // If the selection contains every card of suggestion 1 and more, those cards
                    // are removed from the selection list. With suggest1 = [a,b,c] and a selection
                    // of [a,b,c,d], [d] is left for the tests below.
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

                        // A full match is required; a partial overlap leaves the list alone.
                        if (count == suggest1.size()) {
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
                    // match counts how many suggestions contain every remaining selected card, and
                    // id remembers the last one found.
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

                    // An empty selection matches all three suggestions, so match becomes 3 and
                    // nothing is selected.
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
                        // When exactly one suggestion contains the selection, the whole suggestion
                        // is selected: picking [b] from [a,b,c] selects [a,b,c].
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

        // Each renderer reads its regions from the atlas loaded for it in load().
        AssetManager asset = parent.getAssetManager();
        sceneRenderSystem.assignResource(asset.get("data/casino/scene.pack", TextureAtlas.class));
        userRenderSystem.assignResource(asset.get("data/casino/user.pack", TextureAtlas.class));
        cardRenderSystem.assignResource(asset.get("data/casino/cards.pack", TextureAtlas.class));
        animationRenderSystem.assignResource(asset.get("data/casino/animation.pack", TextureAtlas.class));
        numbersRenderSystem.assignResource(asset.get("data/casino/numbers.pack", TextureAtlas.class));

        //Table and info background
        if(Info.RoomVip){
            // The table sprite depends on whether the room is VIP.
            EntityFactory.createSprite(world, 100, 80, "table1_vip", Sprite.Layer.ACTORS_1, 0).addToWorld();
        }else{
            EntityFactory.createSprite(world, 100, 80, "table1", Sprite.Layer.ACTORS_1, 0).addToWorld();
        }
        EntityFactory.createSprite(world, 25, 5, "info_back", Sprite.Layer.ACTORS_1, 0).addToWorld();
    }

    /**
     * Builds every scene2d widget and the clock; initInfoTable comes first because other parts
     * position against its widgets.
     */
    private void initUI() {
        initInfoTable();
        initBackOptions();
        initPlayButton();
        initResultTable();
        initChat();
        initUserInfoBoard();
        //clock
        Array<TextureAtlas.AtlasRegion> numbers = ((TextureAtlas) parent.getAssetManager().get("data/casino/numbers.pack")).findRegions("big_numbers");
        clock = new Clock(400, 226, numbers);
    }

    /**
     * Builds the labels and images on the back stage: title, spectator and loading notes, fee
     * label, waiting and begin images.
     */
    private void initInfoTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getIciel22p0(), ColorIdol.colorPinkIdol);

        Label gameTitle = new Label("TÁ LẢ", labelStyle);
        gameTitle.setPosition(Config.positionLabelName, 60);
        backStage.addActor(gameTitle);
        // Dangxem note
        Label.LabelStyle labelStyle1 = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.3f));
        // The spectator note stays hidden until table_info arrives and replaces the loading note.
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
        // table_info overwrites this text with the room title and formatted fee.
        tableFee = new Label("Mức cược:", labelStyle3);
        tableFee.setPosition(60, 10);
        backStage.addActor(tableFee);

        // Waiting and begin images are centred horizontally at y 300 and hidden until needed.
        TextureRegion region = loader.assignRegion("watting_text");
        waitingImage = new Image(region);
        waitingImage.setPosition((Game.VIRTUAL_WIDTH - region.getRegionWidth()) / 2, 300);
        waitingImage.setVisible(false);
        backStage.addActor(waitingImage);

        region = loader.assignRegion("begin_text");
        beginImage = new Image(region);
        beginImage.setPosition((Game.VIRTUAL_WIDTH - region.getRegionWidth()) / 2, 300);
        beginImage.setVisible(false);
        backStage.addActor(beginImage);
    }

    /**
     * Builds seat buttons, the control table with its action buttons, the deck button, eat and
     * quit buttons, arrows, point labels and the chat button.
     */
    private void initPlayButton() {
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();//tao style cho button
        TextureRegion textureRegion = loader.assignRegion("seatdown");
        // The four seat buttons sit at screen positions 2, 1, 0 and 3. Each asks for the server
        // seat at that position counted from oldSeat, or for the absolute seat when oldSeat is -1.
        seat12h = new Button(new TextureRegionDrawable(textureRegion), null);
        seat12h.setPosition(372, 14);
        seat12h.setVisible(false);
        seat12h.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (seat < 0) {
                    // With oldSeat 3 the top button asks for (3 + 2) % 4 = 1, the seat drawn
                    // opposite the old one.
                    int seat = oldSeat >= 0 ? (oldSeat + 2) % 4 : 2;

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
                    // Position 1 is one seat after oldSeat: oldSeat 3 gives 0.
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
                    // Position 0 is oldSeat itself.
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
                    // Position 3 is three seats after oldSeat: oldSeat 1 gives 0.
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

        // The control table starts at VIRTUAL_HEIGHT, which is where it hides;
        // movePlayerToPlayingSeat slides it in.
        textureRegion = loader.assignRegion("background_control");
        controlTable = new Table();
        controlImage = new Image(textureRegion);
        controlImage.setPosition(0, 0);
        controlTable.setPosition(0, Game.VIRTUAL_HEIGHT);
        controlTable.addActor(controlImage);

        textureRegion = loader.assignRegion("button_start_up");
        // The start button is shown to the host with two or more players; releasing it sends
        // game.ready and starts the response timer.
        startButton = new Button(new TextureRegionDrawable(textureRegion), null);
        startButton.setPosition(Game.VIRTUAL_WIDTH / 2 - startButton.getWidth() / 2, 150);
        startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only button 0 grabs the touch and tints the button, so touchUp runs only for
                // that button.
                if (button == 0) {
                    startButton.setColor(.8f, .8f, .8f, 1f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startButton.setColor(1f, 1f, 1f, 1f);

                SFSObject param = new SFSObject();
                param.putInt("seat", seat);
                connector.sendUDP("game.ready", param, false);

                startButton.setVisible(false);
                responseTime = 0;
            }
        });
        startButton.setVisible(false);
        backStage.addActor(startButton);

        // Deck button that shows the remaining card count. Pressing it does the same as the draw
        // button when it is not disabled.
        textureRegion = loader.assignRegion("button_bocbai_up");
        final TextButton.TextButtonStyle buttonStyle4 = new TextButton.TextButtonStyle();//tao style cho button
        buttonStyle4.font = FontFactory.getFont22();
        buttonStyle4.fontColor = Color.WHITE;
        buttonStyle4.up = new TextureRegionDrawable(textureRegion);

        bocTextButton1 = new TextButton("", buttonStyle4);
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
                // The disabled flag is set false only by nextTurn on the local draw turn.
                if (!bocTextButton1.isDisabled()) {
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);
                    bocTextButton1.setDisabled(true);
                    anButton.setVisible(false);

                    // If fight_turn already sent the card, it is shown at once; drawCard is reset
                    // so the server's draw reply does not add it again, and drawCard also checks
                    // cardByValue against a duplicate entity.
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
        // Sort button: it triggers sort() and stays off until sortTime expires.
        xepTextButton = new TextButton("Xếp bài", buttonStyle2);
        xepTextButton.getLabelCell().padBottom(10);
        xepTextButton.setBounds(480, 0, 160, 60);
        // turnOffButton disables and fades the button but leaves it visible.
        turnOffButton(xepTextButton);
        displayXepButton = false;
        xepTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!xepTextButton.isDisabled()) {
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
        // Fight button. It needs exactly one selected card that is in canFightCards; the card is
        // animated locally before game.fight is sent.
        danhTextButton = new TextButton("Đánh bài", buttonStyle3);
        danhTextButton.getLabelCell().padBottom(10);
        danhTextButton.setBounds(640, 0, 160, 60);
        turnOffButton(danhTextButton);
        danhTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!danhTextButton.isDisabled()) {
                    List<Integer> selectedCards = cardHandlerSystem.getSelectedCards();

                    if (selectedCards.size() == 1) {
                        if (checkFightCard(selectedCards.get(0))) {
                            turnOffButton(danhTextButton);
                            // The local move records the card in listFightCards, so fightCard
                            // skips it when the server's fight reply repeats the same play.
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
        // Draw button, same effect as pressing the deck button.
        bocTextButton2 = new TextButton("Bốc bài", buttonStyle5);
        bocTextButton2.getLabelCell().padBottom(10);
        bocTextButton2.setBounds(0, 0, 160, 60);
        turnOffButton(bocTextButton2);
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
        // Eat button: it closes the choice between drawing and eating and sends game.eat; the card
        // moves only when player_eat arrives.
        anTextButton = new TextButton("Ăn bài", buttonStyle6);
        anTextButton.getLabelCell().padBottom(10);
        anTextButton.setBounds(160, 0, 160, 60);
        turnOffButton(anTextButton);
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
        // Show-meld button. A selection of exactly two cards is refused with a toast; any other
        // selection, even an empty one, is sent as the meld.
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

                    turnOffButton(haTextButton);

                    SFSObject param = new SFSObject();
                    param.putInt("seat", seat);
                    param.putIntArray("phom", selectedCards);
                    // not_show_eat is always sent as 0.
                    param.putInt("not_show_eat", 0);
                    connector.sendUDP("game.show_phom", param, false);
                    responseTime = 0;
                }
            }
        });
        controlTable.addActor(haTextButton);

        textureRegion = loader.assignRegion("button_anbai");
        // Round eat button placed by nextTurn over the last played card of the previous player; it
        // acts like the eat text button.
        anButton = new Button(new TextureRegionDrawable(textureRegion), new TextureRegionDrawable(textureRegion));
        anButton.setVisible(false);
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

        // arrow1 is placed and animated by nextTurn over the card that can be eaten; arrow2 is
        // placed here just under the deck button.
        arrow1 = new Image(loader.assignRegion("arrow"));
        arrow1.setVisible(false);
        arrow2 = new Image(loader.assignRegion("arrow"));
        arrow2.setPosition(bocTextButton1.getX() + (bocTextButton1.getWidth() - arrow2.getWidth()) / 2,
                bocTextButton1.getY() - arrow2.getHeight());
        // arrow2 bobs 10 px up and back in a loop of 0.5 s for as long as the stage runs.
        arrow2.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow2.getX(), arrow2.getY() + 10, .15f),
                Actions.delay(.1f), Actions.moveTo(arrow2.getX(), arrow2.getY(), .15f), Actions.delay(.1f))));
        arrow2.setVisible(false);

        frontStage.addActor(arrow1);
        frontStage.addActor(arrow2);
        // Added to the front stage so the arrows and control table draw above the cards.
        frontStage.addActor(controlTable);

        Image image = new Image(loader.assignRegion("chat_box"));
        image.setPosition(570, 2);
        backStage.addActor(image);

        textureRegion = loader.assignRegion("button_quit_up");
        // The quit button opens or closes the back options through onBackPressed.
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

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        // Each label gets its own style built from the same white nine-patch.
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        tailuotLabel = new Label("Tái lượt", labelStyle);
        tailuot = new Table();
        tailuot.setTransform(true);
        tailuot.addActor(tailuotLabel);
        // Scale 0 hides the tailuot table until createTaiLuot animates it.
        tailuot.setScale(0f);
        frontStage.addActor(tailuot);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = font13;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));

        // One point label per screen position; showResults sets the text and scales the table up.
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

        // Opening the chat board scales it from 0 to 1 and fades it in; any running open or close
        // action is cleared first.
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
                chatBoard.clearActions();
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, .4f, Interpolation.swingOut),
                        Actions.alpha(1f, .6f, Interpolation.fade)));
            }
        });
        backStage.addActor(chatButton);
    }

	/**
	 * Builds the chat board: background, close and send buttons, text field tied to the virtual
	 * keyboard, and a scroll pane of past messages.
	 */
	private void initChat() {
		chatBoard = new Table();
		chatBoard.setTransform(true);
		// The board sits 600 + 5 px from the right edge, 5 px from the bottom.
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);

		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);

		TextureRegion region = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(region), null);
		// The close button shrinks the board to 0 and fades it out, which stops onUpdate from
		// adding messages.
		closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
		closeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);

		region = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(region), null);
		// The send button sends non-blank text, clears the keyboard buffer and empties the field.
		sendButton.setPosition(585 - sendButton.getWidth()- 5, 342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if (button == 0) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				sendButton.setColor(1, 1, 1, 1);
				String message = chatField.getText();
				// Whitespace-only text is not sent.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}
				parent.getVirtualKeyboard().flush();
				chatField.setText("");
			}
		});
		chatBoard.addActor(sendButton);

		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;

		chatField = new TextField("", textStyle);
		chatField.setBounds(25, 288, 420, 40);
		// The keyboard's done key sends in the same way as the send button.
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			@Override
			public void done() {
				String message = chatField.getText();
				if (message.trim().length() > 0) {

					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});
		chatBoard.addActor(chatField);
		chatField.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// Touching the field registers it with the virtual keyboard again.
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				return true;
			}
		});

		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);
		chatBoard.addActor(messageScroll);
		// Origin near the bottom right, so scaling grows the board out of the chat button corner.
		chatBoard.setOrigin(560, 10);
		chatBoard.setScale(0);
		frontStage.addActor(chatBoard);
	}

	private void initResultTable() {

		// Builds the end-of-match board with four columns (name, eaten, rank, total), each holding
		// four player rows and a title.
		sumTable = new Table();
		sumTable.setTransform(true);

		Image back = new Image(loader.assignRegion("board"));
		sumTable.addActor(back);
		sumTable.setPosition(Game.VIRTUAL_WIDTH / 2 - back.getWidth() / 2,Game.VIRTUAL_HEIGHT / 2 - back.getHeight() / 2);

		Image grid = new Image(loader.assignRegion("tablenew"));

		grid.setPosition(28, 80);
		sumTable.addActor(grid);
		// Stored for the close button position.
		boardWidth = back.getWidth();

		new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE);
		float height = 60;
		float distanceY = 30;
		// Centres the font's cap height inside a 60 px row.
		float offsetY = (height - FontFactory.getFont14().getCapHeight()) / 2;

		// 5 = center | bottom
		Table nameTable = new Table();
		nameTable.align(5);
		nameTable.setBounds(35, 77 + offsetY, 144, 152);

		Label.LabelStyle labelStyle17 = new Label.LabelStyle(font,Color.WHITE);
		ten4 = new Label("", labelStyle17);
		// Rows are added from ten4 down to ten1 with the title last, and every column follows the
		// same order, so the same row of each column belongs to one player.
		nameTable.add(ten4).padTop(distanceY);
		nameTable.row();

		ten3 = new Label("", labelStyle17);
		nameTable.add(ten3).padTop(distanceY);
		nameTable.row();

		ten2 = new Label("", labelStyle17);
		nameTable.add(ten2).padTop(distanceY);
		nameTable.row();

		ten1 = new Label("", labelStyle17);
		nameTable.add(ten1).padTop(distanceY);
		nameTable.row();

		Label.LabelStyle labelStyle14 = new Label.LabelStyle(font,Color.WHITE);
		Label nameTableTitle = new Label("Tên", labelStyle14);
		nameTable.add(nameTableTitle).padTop(distanceY);

		Table anBaiTable = new Table();
		anBaiTable.align(5);
		anBaiTable.setBounds(190, 77 + offsetY, 80, 152);

		an4 = new Label("", labelStyle14);
		anBaiTable.add(an4).padTop(distanceY);
		anBaiTable.row();

		an3 = new Label("", labelStyle14);
		anBaiTable.add(an3).padTop(distanceY);
		anBaiTable.row();

		an2 = new Label("", labelStyle14);
		anBaiTable.add(an2).padTop(distanceY);
		anBaiTable.row();

		an1 = new Label("", labelStyle14);
		anBaiTable.add(an1).padTop(distanceY);
		anBaiTable.row();

		Label.LabelStyle labelStyle12 = new Label.LabelStyle(font,Color.WHITE);
		Label anBaiTaLabelTitle = new Label("Ăn bài", labelStyle12);
		anBaiTable.add(anBaiTaLabelTitle).padTop(distanceY);

		Table xepHangTable = new Table();
		xepHangTable.align(5);
		xepHangTable.setBounds(270, 77 + offsetY, 144, 152);

		xephang4 = new Label("", labelStyle12);
		xepHangTable.add(xephang4).padTop(distanceY);
		xepHangTable.row();

		xephang3 = new Label("", labelStyle12);
		xepHangTable.add(xephang3).padTop(distanceY);
		xepHangTable.row();

		xephang2 = new Label("", labelStyle12);
		xepHangTable.add(xephang2).padTop(distanceY);
		xepHangTable.row();

		xephang1 = new Label("", labelStyle12);
		xepHangTable.add(xephang1).padTop(distanceY);
		xepHangTable.row();

		Label.LabelStyle labelStyle13 = new Label.LabelStyle(font,Color.WHITE);
		Label xepHangTableTitle = new Label("Xếp hạng", labelStyle13);
		xepHangTable.add(xepHangTableTitle).padTop(distanceY);

		Table tongKetTable = new Table();
		tongKetTable.align(5);
		tongKetTable.setBounds(435, 77 + offsetY, 105, 152);

		tongket4 = new Label("", labelStyle13);
		tongKetTable.add(tongket4).padTop(distanceY);
		tongKetTable.row();

		tongket3 = new Label("", labelStyle13);
		tongKetTable.add(tongket3).padTop(distanceY);
		tongKetTable.row();

		tongket2 = new Label("", labelStyle13);
		tongKetTable.add(tongket2).padTop(distanceY);
		tongKetTable.row();

		tongket1 = new Label("", labelStyle13);
		tongKetTable.add(tongket1).padTop(distanceY);
		tongKetTable.row();

		Label.LabelStyle labelStyle1 = new Label.LabelStyle(font,Color.WHITE);
		Label tongKetTableTitle = new Label("Tổng kết", labelStyle1);
		tongKetTable.add(tongKetTableTitle).padTop(distanceY);

		TextureRegion region = loader.assignRegion("close_messenger");
		closeBoard = new Button(new TextureRegionDrawable(region), null);
		// The close button hangs 10 px past the right edge and 5 px above the board.
		closeBoard.setPosition(boardWidth - closeBoard.getWidth() + 10, -5);
		closeBoard.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if (button == 0) {
					closeBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				closeBoard.setColor(1, 1, 1, 1);

				sumTable.clearActions();
				// Closing shrinks and fades the board; showResultTable and resetUI use the same
				// tween style.
				sumTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});

		sumTable.addActor(closeBoard);
		sumTable.addActor(nameTable);
		sumTable.addActor(anBaiTable);
		sumTable.addActor(xepHangTable);
		sumTable.addActor(tongKetTable);

		// Hidden at scale 0, with its origin at the centre so it grows from the middle.
		sumTable.setScale(0);
		sumTable.setOrigin(back.getWidth() / 2,back.getHeight() / 2);
		frontStage.addActor(sumTable);
	}

	private void initBackOptions() {
		// Back menu with three buttons (stand up, leave table, close), hidden at scale 0 and
		// opened by onBackPressed.
		backOptionsTable = new Table();
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 45 + 10);

		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		TextButton.TextButtonStyle posterStyle = new TextButton.TextButtonStyle();
		posterStyle.font = FontFactory.getFont22();
		posterStyle.fontColor = Color.WHITE;

		standupTextButton = new TextButton("Đứng lên", posterStyle);
		standupTextButton.setBounds(0, 10, 200, 65);
		// Stand up starts off and is turned on by player_seat once the local player sits.
		turnOffButton(standupTextButton);
		standupTextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends game.stand_up once; the button stays off until another seat is confirmed.
				// The menu closes either way.
				if (!standupTextButton.isDisabled()) {
					turnOffButton(standupTextButton);
					connector.sendUDP("game.stand_up", new SFSObject(), false);
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(standupTextButton);
		

		backTextButton = new TextButton("Ra chọn bàn", posterStyle);
		backTextButton.setBounds(0, 65, 200, 65);
		backTextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!backTextButton.isDisabled()) {
					// A spectator with no pending seat leaves straight to room choice; a seated
					// player asks the server with game.leave_room.
					if (seat<0 && waitingSeat<0)
						parent.changeState("ChoiceRoomState");
					else{
						turnOffButton(backTextButton);
						connector.sendUDP("game.leave_room", new SFSObject(),false);
					}
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(backTextButton);

		// The close button only hides the menu.
		TextButton closeOptions = new TextButton("Đóng", posterStyle);
		closeOptions.setBounds(0, 130, 200, 65);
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
	}

	private void initSound() {
		// Fetches the sounds queued in load(); every field must be set here because resetSounds
		// calls stop on each one.
		AssetManager asset = parent.getAssetManager();
		startSound = asset.get("data/sound/tala/BatDauGame.mp3", Sound.class);
		uSound = asset.get("data/sound/tala/U.mp3", Sound.class);
		firstSound = asset.get("data/sound/tala/Nhat.mp3", Sound.class);
		secondSound = asset.get("data/sound/tala/Ba.mp3", Sound.class);
		thirdSound = asset.get("data/sound/tala/Ba.mp3", Sound.class);
		lowestSound = asset.get("data/sound/tala/Bet.mp3", Sound.class);
		sortSound = asset.get("data/sound/tala/XepBai.mp3", Sound.class);
		eatSound = asset.get("data/sound/tala/AnBaiRac.mp3", Sound.class);
		turnSound = asset.get("data/sound/tala/DemGio.mp3", Sound.class);
		downPhomSound = asset.get("data/sound/tala/HaPhom.mp3", Sound.class);
		fightSound = asset.get("data/sound/tala/DanhBai.mp3", Sound.class);
		depositSound = asset.get("data/sound/tala/GuiBai.mp3", Sound.class);
		momSound = asset.get("data/sound/tala/Mom.mp3", Sound.class);
		bocSound = asset.get("data/sound/tala/BocBai.mp3", Sound.class);
		dealerSound = asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
	}

	/**
	 * Returns to the pre-deal state: the play flag, then UI, then world entities and counters,
	 * then sounds.
	 */
	private void reset() {
		playing = false;
		resetUI();
		resetWorld();
		resetSounds();
	}

	private void resetUI() {
		// Hides or disables every in-match control and clears the result rows so the next match
		// starts blank.
		startButton.setVisible(false);
		bocTextButton1.setVisible(false);
		turnOffButton(xepTextButton);
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		waitingImage.setVisible(false);

		// Action-driven labels are cleared and scaled to 0 so a running animation cannot bring
		// them back.
		tailuot.clearActions();
		tailuot.setScale(0);
		point12h.clearActions();
		point12h.setScale(0);
		point3h.clearActions();
		point3h.setScale(0);
		point6h.clearActions();
		point6h.setScale(0);
		point9h.clearActions();
		point9h.setScale(0);

		ten1.setText("");
		ten2.setText("");
		ten3.setText("");
		ten4.setText("");
		an1.setText("");
		an2.setText("");
		an3.setText("");
		an4.setText("");
		xephang1.setText("");
		xephang2.setText("");
		xephang3.setText("");
		xephang4.setText("");

		tongket1.setText("");
		tongket2.setText("");
		tongket3.setText("");
		tongket4.setText("");

		// The result board is closed with the standard shrink and fade.
		sumTable.clearActions();
		sumTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

		// The next U result fills rows from row 2 again.
		count = 0;
		showResult = false;
		int numberRemain = 0;
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) {
				numberRemain++;
			}
		}

		// The start button shows for the host when at least two players remain.
		if (host >= 0 && seat == host && numberRemain > 1) {
			startButton.setVisible(true);
		}
	}

	private void resetWorld() {
		// Every entity in the cards and animation groups is deleted, and cardByValue is cleared to
		// match.
		Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
		Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
		for (Entity card : cards) {
			card.deleteFromWorld();
		}
		for (Entity animation : animations) {
			animation.deleteFromWorld();
		}
		cardByValue.clear();

		for (int i = 0; i < 4; i++) {
			if (users[i] != null) {
				// Remaining players become PLAYING again at full brightness with no turn timer.
				User user = users[i].getComponent(User.class);
				user.duration = 0;
				user.state = User.State.PLAYING;
				users[i].getComponent(Brightness.class).value = 1;
			}
			// All per-position counts go back to 0 so the next deal lays cards out from the first
			// slot.
			soBaiDanh[i] = 0;
			soBaiAn[i] = 0;
			soBaiPhom1[i] = 0;
			soBaiPhom2[i] = 0;
			soBaiPhom3[i] = 0;
			numbersTime[i] = 0;
			tempCards[i] = null;
		}

		// Hand and meld lists are emptied; the entities were already deleted above.
		playerCards.clear();
		listFightCards.clear();
		listEatCards.clear();
		phom1.clear();
		phom2.clear();
		phom3.clear();

		eatCards0.clear();
		eatCards1.clear();
		eatCards2.clear();
		eatCards3.clear();

		// Single choice again after the meld phases.
		cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.SINGLE_CHOICE);

		// A seat taken mid-match becomes the local seat now, and reseating re-lays everyone out
		// around it.
		if (waitingSeat >= 0) {
			seat = waitingSeat;
			oldSeat = waitingSeat;
			waitingSeat = -1;
			reseating();
		}

		// Timers that belong to a match are cleared.
		drawCard = -1;
		dealerTime = -1;
		responseTime = -1;
		outTime = -1;
		resultTime = -1;

		// Runs after the seat change so players slide to positions computed from the new seat.
		movePlayerToPreparingSeat();
	}

    private void resetSounds() {
        // Stops all sounds, including the dealer loop if it is still running.
        startSound.stop();
        uSound.stop();
        firstSound.stop();
        secondSound.stop();
        thirdSound.stop();
        lowestSound.stop();
        dealerSound.stop();
        sortSound.stop();
        eatSound.stop();
        turnSound.stop();
        downPhomSound.stop();
        fightSound.stop();
        depositSound.stop();
        momSound.stop();
        bocSound.stop();
    }

    /**
     * Animates the deal. The local player gets one entity per dealt value flying from the deck to
     * the hand; every other player gets six entities flying to their spot, and one of them is kept
     * in tempCards.
     */
    private void dealCards(List<Integer> values) {
        // The dealing sound loops until the dealer timer stops it after one second.
        if (Config.SOUND) startSound.play();
        if (Config.SOUND) dealerSound.loop();
        dealerTime = 0;
        playing = true;

        for (int j = 0; j < users.length; j++) {
            if (users[j] == null) continue;

            // Position from the local seat, else oldSeat, else the server seat.
            int t;
            if (seat >= 0) t = (j - seat + 4) % 4;
            else {
                if (oldSeat >= 0) t = (j - oldSeat + 4) % 4;
                else t = j;
            }

            // Position 0 can be the local player or, for a spectator, the seat counted from
            // oldSeat or seat 0.
            if (t == 0) {
                if (seat == j) {
                    for (int i = 0; i < values.size(); i++) {
                        // The value entity starts at the deck at 357, 164 with scale 0.6; a second
                        // entity with value 52 follows the same path with a staggered fifth
                        // argument and z 700.
                        Entity card1 = EntityFactory.createCard(world, 357, 164,
                                values.get(i), true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                        Entity card2 = EntityFactory.createCard(world, 357, 164,
                                52, false, 0.1f + 0.05f * i, 0.6f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = card1.getComponent(Position.class);
                        Position position2 = card2.getComponent(Position.class);
                        Card cardComponent1 = card1.getComponent(Card.class);
                        Card cardComponent2 = card2.getComponent(Card.class);
                        position2.z = 700f;

                        // Card i lands at x = 100 + 65 i at the hand row, each card 0.05 s after
                        // the last: the fourth card (i = 3) goes to x 295 after 0.15 s.
                        EntityUtils.tweeningPosition(card1, position1.x, position1.y,
                                100 + i * 65 - position1.x, TalaConfig.BAI_TREN_TAY_Y0 - position1.y,
                                0.05f * i, 0.05f * i,
                                0.1f, 0.1f,
                                TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        // Scale goes from its starting value up to 1 in 0.1 s.
                        EntityUtils.tweeningCard(card1, cardComponent1.scale,
                                1 - cardComponent1.scale, 0.05f * i,
                                0.1f, Easing.Type.Linear);
                        EntityUtils.tweeningPosition(card2, position2.x, position2.y,
                                100 + i * 65 - position2.x, TalaConfig.BAI_TREN_TAY_Y0 - position2.y,
                                0.05f * i, 0.05f * i,
                                0.1f, 0.1f,
                                TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        EntityUtils.tweeningCard(card2, cardComponent2.scale,
                                1 - cardComponent2.scale, 0.05f * i,
                                0.1f, Easing.Type.Linear);
                        card1.addToWorld();
                        card2.addToWorld();
                        // Only the value entity is recorded; the value-52 entity is not tracked in
                        // cardByValue.
                        cardByValue.put(values.get(i), card1);
                        playerCards.add(values.get(i));
                    }
                } else {
                    // Six entities fly in with 0.08 s steps; only the first, created with -1 as
                    // fifth argument, is kept in tempCards[t].
                    for (int i = 0; i < 6; i++) {
                        float delay;
                        if (i == 0) delay = -1;
                        else delay = 0.1f + 0.08f * i;
                        Entity tempCard = EntityFactory.createCard(world, 357, 164, 52,
                                false, delay, 0.6f, Card.Group.BAI_TREN_TAY);

                        Position position = tempCard.getComponent(Position.class);
                        EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                                360 - position.x, 385 - position.y, 0.08f * i,
                                0.08f * i, 0.1f,
                                0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        tempCard.addToWorld();
                        // tempCards[t] is the entity that later code deletes when the player
                        // leaves or reveals cards.
                        if (delay < 0) tempCards[t] = tempCard;
                    }
                }
            } else if (t == 1) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52, false, delay, 0.6f,
                            Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    // Position 1 cards land at 650, 195.
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            650 - position.x, 195 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            } else if (t == 2) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52, false, delay, 0.6f,
                            Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    // Position 2 cards land at 360, 0.
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            360 - position.x, 0 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            } else if (t == 3) {
                for (int i = 0; i < 6; i++) { //deal cards
                    float delay;
                    if (i == 0) delay = -1;
                    else delay = 0.1f + 0.08f * i;
                    Entity tempCard = EntityFactory.createCard(world, 357, 164, 52,
                            false, delay, 0.6f, Card.Group.BAI_TREN_TAY);

                    Position position = tempCard.getComponent(Position.class);
                    // Position 3 cards land at 75, 195.
                    EntityUtils.tweeningPosition(tempCard, position.x, position.y,
                            75 - position.x, 195 - position.y, 0.08f * i,
                            0.08f * i, 0.1f,
                            0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    tempCard.addToWorld();
                    if (delay < 0) tempCards[t] = tempCard;
                }
            }
        }
    }

    private void createNewPlayer(String name, String id, String avatarName,
                                 long money, int index, int state, boolean vip) {
        // Creates a player's entity at its preparing spot. users is indexed by server seat, while
        // the chair and button cleared are the ones at the player's screen position.
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
        else t = index;

        if (t == 0) {
            // An existing entity for that seat is deleted first, so repeating the same player does
            // not leave a duplicate.
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X0,
                    385, name, id, money, state, vip, avatarName);
            users[index].addToWorld();
            // The empty chair under the new player is removed.
            if (seats[0] != null) {
                seats[0].deleteFromWorld();
                seats[0] = null;
            }
            // The seat button at that position is hidden.
            seat6h.setVisible(false);
        } else if (t == 1) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, 703, 195, name, id,
                    money, state, vip, avatarName);
            users[index].addToWorld();
            if (seats[1] != null) {
                seats[1].deleteFromWorld();
                seats[1] = null;
            }
            seat3h.setVisible(false);
        } else if (t == 2) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, TalaConfig.PREPARING_SEAT_X2,
                    0, name, id, money, state, vip, avatarName);
            users[index].addToWorld();
            if (seats[2] != null) {
                seats[2].deleteFromWorld();
                seats[2] = null;
            }
            seat12h.setVisible(false);
        } else if (t == 3) {
            if (users[index] != null) users[index].deleteFromWorld();
            users[index] = EntityFactory.createUser(world, 25, 195, name, id, money,
                    state, vip, avatarName);
            users[index].addToWorld();
            if (seats[3] != null) {
                seats[3].deleteFromWorld();
                seats[3] = null;
            }
            seat9h.setVisible(false);
        }
    }

    private void deletePlayer(int index) {
        // Removes a player, their tempCards entity, and puts an empty chair back with its seat
        // button for spectators.
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else {
            if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
            else t = index;
        }
        // Cleared by server seat.
        if (users[index] != null) {
            users[index].deleteFromWorld();
            users[index] = null;
        }
        // Cleared by screen position.
        if (tempCards[t] != null) {
            tempCards[t].deleteFromWorld();
            tempCards[t] = null;
        }

        if (t == 0) {
            // The chair is recreated only when none is there, so a repeated leave does nothing
            // more.
            if (seats[0] == null) {
                seats[0] = EntityFactory.createSprite(world, 370, 400,
                        "ghe", Sprite.Layer.ACTORS_1, 0);
                seats[0].addToWorld();
                // At position 0 the eaten cards are deleted only when the leaver is not the local
                // seat; the other positions always delete them.
                if (seat != index) {
                    for (int i = 0; i < eatCards0.size(); i++) deleteCard((int) eatCards0.get(i));
                    eatCards0.clear();
                }
                // Seat buttons appear only for a spectator with no pending seat.
                if (seat < 0 && waitingSeat < 0) seat6h.setVisible(true);
            }
        } else if (t == 1) {
            if (seats[1] == null) {
                seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                        Sprite.Layer.ACTORS_1, -90);
                seats[1].addToWorld();

                for (int i = 0; i < eatCards1.size(); i++) {
                    deleteCard((int) eatCards1.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat3h.setVisible(true);
            }
        } else if (t == 2) {
            if (seats[2] == null) {
                seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                        Sprite.Layer.ACTORS_1, 180);
                seats[2].addToWorld();

                for (int i = 0; i < eatCards2.size(); i++) {
                    deleteCard((int) eatCards2.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat12h.setVisible(true);
            }
        } else if (t == 3) {
            if (seats[3] == null) {
                seats[3] = EntityFactory.createSprite(world, 28, 215,
                        "ghe", Sprite.Layer.ACTORS_1, 90);
                seats[3].addToWorld();

                for (int i = 0; i < eatCards3.size(); i++) {
                    deleteCard((int) eatCards3.get(i));
                }
                if (seat < 0 && waitingSeat < 0) seat9h.setVisible(true);
            }
        }
    }


    private void movePlayerToPlayingSeat() {
        // Every player slides to their playing spot; a seated local player also gets the control
        // table slid in over 0.5 s, and the lock button is hidden for the match.
        for (int i = 0; i < users.length; i++) if (users[i] != null) movePlayerToPlayingSeat(i);
        if (seat >= 0) {
            controlTable.clearActions();
            controlTable.addAction(Actions.moveTo(0,
                            Game.VIRTUAL_HEIGHT - controlImage.getHeight(),
                            0.5f, Interpolation.fade));
        }

        showLockButton(false);
    }

    private void movePlayerToPlayingSeat(int index) {
        // Per-player playing spot; the local player at position 0 moves to x 20 at the playing
        // row, while a spectator's position 0 goes to 430, 385.
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
        else t = index;
        Position p = users[index].getComponent(Position.class);
        if (t == 0) {
            if (seat == index) {
                EntityUtils.tweeningPosition(users[index], p.x, p.y, 20 - p.x,
                        TalaConfig.PLAYING_SEAT_Y0 - p.y, 0, 0, 0.5f, 0.5f,
                        TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            } else {
                EntityUtils.tweeningPosition(users[index], p.x, p.y, 430 - p.x, 385 - p.y,
                        0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            }
        } else if (t == 1) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y,
                    TalaConfig.PLAYING_SEAT_X1 - p.x, 195 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 2) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 430 - p.x, 0 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 3) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 10 - p.x, 195 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        }
    }

    private void movePlayerToPreparingSeat(int index) {
        // Reverse of the playing move; a spectator's position 0 uses its own x.
        int t;
        if (seat >= 0) t = (index - seat + 4) % 4;
        else {
            if (oldSeat >= 0) t = (index - oldSeat + 4) % 4;
            else t = index;
        }
        Position p = users[index].getComponent(Position.class);
        if (t == 0) {
            if (seat == index) {
                EntityUtils.tweeningPosition(users[index], p.x, p.y,
                        TalaConfig.PREPARING_SEAT_X0 - p.x, 385 - p.y,
                        0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            } else {
                EntityUtils.tweeningPosition(users[index], p.x, p.y,
                        TalaConfig.PREPARING_SEAT_X0_VIEW - p.x, 385 - p.y, 0, 0,
                        0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            }
        } else if (t == 1) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 703 - p.x, 195 - p.y,
                    0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 2) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y,
                    TalaConfig.PREPARING_SEAT_X2 - p.x, 0 - p.y, 0, 0,
                    0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        } else if (t == 3) {
            EntityUtils.tweeningPosition(users[index], p.x, p.y, 25 - p.x, 195 - p.y,
                    0, 0, 0.5f, 0.5f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
        }
    }

    private void movePlayerToPreparingSeat() {
        // Slides every player back and hides the control table; a seated host gets the lock button
        // again.
        for (int i = 0; i < users.length; i++) if (users[i] != null) movePlayerToPreparingSeat(i);
        if (seat >= 0) {
            controlTable.clearActions();
            controlTable.addAction(Actions.moveTo(0, Game.VIRTUAL_HEIGHT,
                    0.2f, Interpolation.fade));
        }

        if (seat >= 0 && seat == host) showLockButton(true);
    }

    private void createSeats() {
        // Chairs at the four positions: 0 at 370, 400; 1 at 700, 215; 2 at 370, 8; 3 at 28, 215,
        // turned 0, -90, 180 and 90.
        seats[0] = EntityFactory.createSprite(world, 370, 400,
                "ghe", Sprite.Layer.ACTORS_1, 0);
        seats[0].addToWorld();
        seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                Sprite.Layer.ACTORS_1, -90);
        seats[1].addToWorld();
        seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                Sprite.Layer.ACTORS_1, 180);
        seats[2].addToWorld();
        seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe",
                Sprite.Layer.ACTORS_1, 90);
        seats[3].addToWorld();
    }

    private void createSeat(int i) {
        // Creates one chair at the given index with the same placement as createSeats.
        if (i == 0) {
            seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe",
                    Sprite.Layer.ACTORS_1, 0);
            seats[0].addToWorld();
        } else if (i == 1) {
            seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe",
                    Sprite.Layer.ACTORS_1, -90);
            seats[1].addToWorld();
        } else if (i == 2) {
            seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe",
                    Sprite.Layer.ACTORS_1, 180);
            seats[2].addToWorld();
        } else if (i == 3) {
            seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe",
                    Sprite.Layer.ACTORS_1, 90);
            seats[3].addToWorld();
        }
    }

    private void reseating() {
        int i;
        // Rebuilds all positions around seat, which callers set to 0 or more first. Opponents'
        // hand entities and all chairs are deleted.
        for (i = 0; i < 4; i++) {
            if (tempCards[i] != null) {
                tempCards[i].deleteFromWorld();
                tempCards[i] = null;
            }
            if (seats[i] != null) {
                seats[i].deleteFromWorld();
                seats[i] = null;
            }
        }
        // k counts seated players and s keeps the highest occupied seat, used by the two-player
        // chair rule.
        int k = 0;
        int s = 0;
        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                k++;
                s = i;
            }
        }

        for (i = 0; i < users.length; i++) {
            if (users[i] != null) {
                Position p = users[i].getComponent(Position.class);
                User u = users[i].getComponent(User.class);

                // Uses seat with no fallback, so a seat of -1 would shift every position by one.
                int t = (i - seat + 4) % 4;
                if (t == 0) {
                    p.x = TalaConfig.PREPARING_SEAT_X0;
                    p.y = 385;
                } else if (t == 1) {
                    p.x = 703;
                    p.y = 195;
                    // During a match a PLAYING opponent is placed at the playing spot with a new
                    // hand entity in tempCards; waiting players stay at preparing spots.
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = TalaConfig.PLAYING_SEAT_X1;
                        p.y = 195;//playing
                        tempCards[1] = EntityFactory.createCard(world, 650, 195, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[1].addToWorld();
                    }
                } else if (t == 2) {
                    p.x = TalaConfig.PREPARING_SEAT_X2;
                    p.y = 0;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 430;
                        p.y = 0;//playing

                        tempCards[2] = EntityFactory.createCard(world, 360, 0, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[2].addToWorld();
                    }
                } else if (t == 3) {
                    p.x = 25;
                    p.y = 195;
                    if (playing && u.state == User.State.PLAYING) {
                        p.x = 10;
                        p.y = 195;//playing
                        tempCards[3] = EntityFactory.createCard(world, 75, 195, 52, false,
                                -1, 0.6f, Card.Group.BAI_TREN_TAY);
                        tempCards[3].addToWorld();
                    }
                }
            } else {   //vẽ ghế ngồi trống
                // Empty seats get chairs in a four-player room; in a two-player room only the seat
                // opposite a lone player does: player in 0 gives a chair at 2.
                if (Info.RoomCapacity == 4
                        || (Info.RoomCapacity == 2 && k == 1 && i == ((s + 2) % 4))) {
                    int t = (i - seat + 4) % 4;
                    if (t == 0) {
                        if (seats[0] == null) {
                            seats[0] = EntityFactory.createSprite(world, 370, 400,
                                    "ghe", Sprite.Layer.ACTORS_1, 0);
                            seats[0].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat6h.setVisible(true);
                        }
                    } else if (t == 1) {
                        if (seats[1] == null) {
                            seats[1] = EntityFactory.createSprite(world, 700, 215,
                                    "ghe", Sprite.Layer.ACTORS_1, -90);
                            seats[1].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat3h.setVisible(true);
                        }
                    } else if (t == 2) {
                        if (seats[2] == null) {
                            seats[2] = EntityFactory.createSprite(world, 370, 8,
                                    "ghe", Sprite.Layer.ACTORS_1, 180);
                            seats[2].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat12h.setVisible(true);
                        }
                    } else if (t == 3) {
                        if (seats[3] == null) {
                            seats[3] = EntityFactory.createSprite(world, 28, 215,
                                    "ghe", Sprite.Layer.ACTORS_1, 90);
                            seats[3].addToWorld();
                            if (seat < 0 && waitingSeat < 0) seat9h.setVisible(true);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Người chơi đứng dậy
	 */
	private void standUp(int seat) {
		//Xóa bài của người chơi
		if (this.seat == seat && playing) {
			// When the local player stands mid-match, every hand card is deleted. it.remove()
			// removes the map entry while iterating, which calling remove on the map would not
			// allow.
			Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Entity> pairs = it.next();
				Entity e = pairs.getValue();
				Card card = e.getComponent(Card.class);
				// Only cards of the hand group are removed; played, eaten and meld cards stay for
				// spectators.
				if (card != null && card.group == Card.Group.BAI_NGUOI_CHOI) {
					e.deleteFromWorld();
					it.remove();
				}
			}
		}
		// The control table slides back up in 0.2 s.
		if (this.seat == seat && playing) {
			//Ẩn bảng điều khiển
			controlTable.clearActions();
			controlTable.addAction(Actions.moveTo(0, Game.VIRTUAL_HEIGHT, 0.2f, Interpolation.fade));
		}

		//Hiển thị lại các nút ghế
		for (int i = 0; i < seats.length; i++) {
			// Seat buttons come back for every position that has a chair.
			if (i == 0 && seats[0] != null) {
				seat6h.setVisible(true);
			} else if (i == 1 && seats[1] != null) {
				seat3h.setVisible(true);
			} else if (i == 2 && seats[2] != null) {
				seat12h.setVisible(true);
			} else if (i == 3 && seats[3] != null) {
				seat9h.setVisible(true);
			}
		}
		//Ẩn các nút ko liên quan
		if (waitingSeat < 0) {
			// oldSeat keeps the standing seat so positions stay the same after standing; a pending
			// seat never became the view's anchor.
			oldSeat = seat;
		}
		// The local player is a spectator from here on, and any pending seat is dropped.
		this.seat = -1;

		this.waitingSeat = -1;
		dangxemLabel.setVisible(true);
		waitingImage.setVisible(false);
		startButton.setVisible(false);
		anButton.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		turnOffButton(standupTextButton);
		showInviteButton(false);
		// Start, eat, arrows, stand, invite and lock controls are all hidden or disabled for a
		// spectator.
		showLockButton(false);
	}

	private void deleteCard(int value) {
		// Deletes the card entity for a value, if one is registered, and removes the mapping.
		if (cardByValue.get(value) != null) {
			cardByValue.get(value).deleteFromWorld();
			cardByValue.remove(value);
		}
	}

	private void setTimerToPlayer(int seat, int duration) {
	    // Sets a player's on-avatar timer; 0 only stops that player's timer. A positive duration
	    // also starts the global turn timer for the seat. Any waiting-player message is cancelled
	    // first.
	    outTime = -1;
		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			user.time = 0;
			user.duration = duration;
			// turnTime is not touched for 0, so clearing the old turn keeps the new one running.
			if (duration > 0) {
				turnTime = 0;
				turnDuration = (float) duration;
				turn = seat;
			}
		}
	}

	/**
	 * tailuot lượt
	 * @param seat
	 */
	private void createTaiLuot(int seat) {
		// Shows the tailuot label beside the player at the given seat and animates it in, holds it
		// and takes it out.
		int index;
		float x = 0, y = 0;

		// seat index relative to my seat
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0){
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		// The local player's spot uses x 56 at the playing row; a spectator's position 0 uses 466,
		// 385.
		if (index == 0) {
			if (this.seat == seat) {
				x = 56f - tailuotLabel.getWidth() / 2f;
				y = TalaConfig.PLAYING_SEAT_Y0 - tailuotLabel.getHeight() - 8f;
			} else {
				x = 466 - tailuotLabel.getWidth() / 2f;
				y = 385 - tailuotLabel.getHeight() - 8f;
			}
		} else if (index == 1) {
			x = TalaConfig.PLAYING_SEAT_X1 + 36 - tailuotLabel.getWidth() / 2f;
			y = 195 - tailuotLabel.getHeight() - 8f;
		} else if (index == 2) {
			x = 466 - tailuotLabel.getWidth() / 2f;
			y = 98;
		} else if (index == 3) {
			x = 46 - tailuotLabel.getWidth() / 2f;
			y = 195 - tailuotLabel.getHeight() - 8f;
		}
		// Any running animation is cleared first so a second call restarts it.
		tailuot.setPosition(x, y);
		tailuot.clearActions();
		tailuot.setOrigin(tailuotLabel.getWidth()/2f, tailuotLabel.getHeight() / 2f);
		// Sequence: fade in 0.2 s, grow to scale 1, hold 3 s, fade out 0.3 s, then scaleBy(-1, -1)
		// brings the scale back to 0.
		tailuot.addAction(Actions.sequence(Actions.alpha(0),
				Actions.alpha(1,0.2f, Interpolation.fade),
				Actions.scaleTo(1,1,0.2f, Interpolation.swingOut),
				Actions.delay(3),
				Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}


	/**
	 * Người chơi trở lại và xem lại bài đã bốc bỏ bài ăn
	 * @param seat
	 * @param fightCards
	 * @param eatCards
	 * @param phom1
	 * @param phom2
	 * @param phom3
	 */
	private void createTraceCards(int seat, List<Integer> fightCards, List<Integer> eatCards, List<Integer> phom1, List<Integer> phom2, List<Integer> phom3) {
		// Rebuilds one seat's visible cards from table_info when joining a match in progress: hand
		// entity, played cards, melds and eaten cards, with counts set to match.
		int index;

		// seat index relative to my seat
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4; // vị trí của tôi
		} else if (oldSeat >= 0){
			index = (seat - oldSeat + 4) % 4; // nếu tôi đã đứng dậy rồi chơi tiếp thì sủ dụng oldseat
		} else {
			index = seat;
		}

		// Does nothing when the seat has no player entity.
		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			Position p1 = users[seat].getComponent(Position.class);
			Entity e;
			Position p;

			if (index == 0) { // nếu tôi đang chơi, hoặc đã đứng dậy rồi chơi tiếp thì p1 là của tôi

				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					// A PLAYING player goes straight to the playing spot without tweening, and the
					// hand entity is created if missing.
					p1.x = 430;
					p1.y = 385f;
					if (tempCards[0] == null) {
						tempCards[0] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[0].addToWorld();
					}
					p = tempCards[0].getComponent(Position.class);
					p.x = 360;
					p.y = 385f;
				}

				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					// Played cards sit 20 px apart from x 465 at y 250; soBaiDanh[0] is set to the
					// count so later plays continue the row.
					e = EntityFactory.createCard(world, i * 20 + 465, 250, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[0] = fightCards.size();
				// Meld rows start at y 235, or at 200 when all three rows hold cards, which keeps
				// the third row from running into the hand.
				int startY = 235;
				if (phom1.size() > 0 && phom2.size() > 0 && phom3.size() >0 ) {
					startY = 200;
				}
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				// Each meld row is 35 px below the last.
				startY += 35;
				soBaiPhom1[0] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				startY += 35;
				soBaiPhom2[0] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[0] = phom3.size();
				// create eaten cards
				if (this.seat != seat) {
					// A non-local player at position 0 shows their eaten cards leftwards from x
					// 340.
					for (int i = 0; i < eatCards.size(); i++) {
						e = EntityFactory.createCard(world, 360 - (i+1) * 20, 385f, eatCards.get(i),
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						e.addToWorld();
						cardByValue.put(eatCards.get(i), e);
					}
					soBaiAn[0] = eatCards.size();
				}

			} else if (index == 1) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					// Position 1 uses the playing spot from TalaConfig and a hand entity at 650,
					// 195.
					p1.x = TalaConfig.PLAYING_SEAT_X1;
					p1.y = 195f;
					if (tempCards[1] == null) {
						tempCards[1] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[1].addToWorld();
					}
					p = tempCards[1].getComponent(Position.class);
					p.x = 650;
					p.y = 195f;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					// Position 1 played cards run from x 465 at y 90.
					e = EntityFactory.createCard(world, i * 20 + 465, 90, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[1] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					// Position 1 eaten cards stack upwards from y 159 in 36 px steps.
					e = EntityFactory.createCard(world, 650, 195 - (i+1) * 36, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[1] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					// Position 1 melds start at x 475 with rows at y 150, 185 and 220.
					e = EntityFactory.createCard(world, i * 20 + 475, 150, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[1] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 475, 150 + 35, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[1] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 475, 150 + 70, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[1] = phom3.size();
			} else if (index == 2) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					// Position 2 is the top spot at 430, 0 with its hand entity at 360, 0.
					p1.x = 430;
					p1.y = 0;
					if (tempCards[2] == null) {
						tempCards[2] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[2].addToWorld();
					}
					p = tempCards[2].getComponent(Position.class);
					p.x = 360;
					p.y = 0;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					// Position 2 played cards run from x 195 at y 90, eaten cards leftwards from x
					// 340 at y 0, melds from x 325 at rows 75, 110 and 145.
					e = EntityFactory.createCard(world, i * 20 + 195, 90, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[2] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					e = EntityFactory.createCard(world, 360 - (i+1) * 20 , 0, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[2] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 75, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[2] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 110, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[2] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 145, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[2] = phom3.size();
			} else if (index == 3) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					// Position 3 is the left spot at 10, 195 with its hand entity at 75, 195.
					p1.x = 10f;
					p1.y = 195f;
					if (tempCards[3] == null) {
						tempCards[3] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[3].addToWorld();
					}
					p = tempCards[3].getComponent(Position.class);
					p.x = 75;
					p.y = 195f;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 195, 250, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[3] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					// Position 3 eaten cards stack upwards from y 159, played cards from x 195 at
					// y 250, melds from x 165 at rows 165, 185 and 220.
					e = EntityFactory.createCard(world, 75, 195 - (i+1) * 36, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[3] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 165, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[3] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 185, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[3] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 220, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[3] = phom3.size();
			}
		}
	}

	/**
	 * Sắp xếp theo phỏm
	 */
	private void sort() {
		// Builds the meld lists, then moves each main meld to the front of the order while all of
		// its cards are still in hand.
		generateListPhom();
		newOrder.clear();
		//separate
		List<Integer> listCardIds = new LinkedList<>();
		// Works on a copy so removing meld cards does not touch playerCards.
		listCardIds.addAll(playerCards);
		//sort card order
		for (CardSet set : listMainSet) {
			// A meld is used only when its first card is still unplaced, so a meld sharing a card
			// with one already placed is skipped.
			if (listCardIds.contains(set.getListCards().get(0))) {
				newOrder.addAll(set.getListCards());
				//remove them
				listCardIds.removeAll(set.getListCards());
			}
		}
		//Đôi
		List<Integer> newOrdesRemain = sortPairPriorityForPhom(listCardIds);
		newOrder.addAll(newOrdesRemain);
		// Applies the order to the card entities.
		sortCard(newOrder);
	}

	private void sortCard(List<Integer> values) {
		// Slides each card horizontally to x = 100 + 65 × its place in the list; the fifth card
		// goes to 360. The vertical delta is 0.
		if (Config.SOUND) {
			sortSound.play();
		}
		// Values without an entity are skipped, so their slot stays empty.
		for (int i = 0; i < values.size(); i++) {
			Entity e = cardByValue.get(values.get(i));
			if (e != null) {
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, i * 65 + 100 - p.x, 0, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
			}
		}
		// Lets the card handler pick up the new order.
		cardHandlerSystem.refresh();
	}

	/**
	 * Chuyển lượt sang người khác
	 * @param turn: lượt mới
	 * @param oldTurn: lượt cũ
	 * @param canEat: 1 thì có thể ăn
	 * @param status: 0 thì có thể bốc,đánh, bữ, 1 thì có tthể xem phỏm
	 */
	private void nextTurn(int turn, int oldTurn, int canEat, int status) {
		// Hands the turn over. All action buttons go off, the old turn's timer stops, the new
		// turn's timer starts by status, and for the local turn the right buttons and, when eating
		// is allowed, the arrow and eat button over the eatable card are shown.
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		// The deck button stays visible but disabled; it is enabled only for a local draw turn
		// below.
		bocTextButton1.setDisabled(true);
		// The sort button comes back on every turn once dealing has started.
		if (displayXepButton) {
			turnOnButton(xepTextButton);
		}
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		if (turn == seat) {
		    if (Config.SOUND) {
                turnSound.play();
            }
		}

		// stop timer oldTurn
		setTimerToPlayer(oldTurn, 0);
		// start timer for the new turn
		if (status == 0) {
			// Status 0 gives draw time plus fight time, status 1 show-phom time; any other status
			// starts no timer.
			setTimerToPlayer(turn, drawTime + fightTime);
		} else if (status == 1) {
			setTimerToPlayer(turn, showPhomTime);
		}
		// clear eat hints
		if ((oldTurn == seat) && eatHints.size() > 0) {
			// The local eat hint selection ends when the local turn is over.
			cardHandlerSystem.unselectCards(eatHints);
			eatHints.clear();
		}
		// show buttons
		if (seat == turn) {
			// Status 0 offers draw, with the deck button enabled and its arrow shown.
			if (status == 0) {
				turnOnButton(bocTextButton2);

				// update new turn buttons
				bocTextButton1.setDisabled(false);
				arrow2.setVisible(true);
				if (canEat == 1) {
					// Position of the player who just played; eating is offered only when it is 1,
					// 2 or 3, since 0 is the local player.
					int index = (oldTurn - seat + 4) % 4;
					if (index == 1) {
						// The arrow sits over the last card of that pile: with soBaiDanh[1] = 3 it
						// is at x 465 + 2 × 20 = 505 plus half of 86 minus its width.
						arrow1.setPosition(465 + (soBaiDanh[1] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 90 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						// The eat button sits over the same card, centred across 86 by 116.
						anButton.setPosition(465 + (soBaiDanh[1] - 1) * 20 + (86 - anButton.getWidth()) / 2, 90 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					} else if (index == 2) {
						arrow1.setPosition(195 + (soBaiDanh[2] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 90 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						anButton.setPosition(195 + (soBaiDanh[2] - 1) * 20 + (86 - anButton.getWidth()) / 2, 90 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					} else if (index == 3) {
						arrow1.setPosition(195 + (soBaiDanh[3] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 250 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						anButton.setPosition(195 + (soBaiDanh[3] - 1) * 20 + (86 - anButton.getWidth()) / 2, 250 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					}
				}
			} else if (status == 1) {
				turnOnButton(haTextButton);
			}
		}
	}
	
	/**
	 * Moves the host flag from the old host to the new one and updates start and lock buttons. It
	 * does nothing when either value is negative.
	 */
	private void updateHost(int host, boolean ready) {
		if(this.host < 0 || host < 0)
			return;
		if(users[this.host] != null) {
			users[this.host].getComponent(User.class).isHost = false;
		}
		
		// The host field changes only after the old entity has lost its flag.
		this.host = host;
		if(users[this.host] != null) {
			users[this.host].getComponent(User.class).isHost = true;
		}
		
		int numberRemain = 0;
		for(int i=0;i<users.length;i++) {
			if(users[i] != null)
				numberRemain++;
		}
		
		// When the host is local, the match is not ready and two or more players sit, the start
		// button is shown and the countdown stopped.
		if(!ready && this.host >= 0 && seat == this.host && numberRemain > 1) {
			startButton.setVisible(true);
			clock.stop();
		}
		
		// The lock button needs a seated local host between matches with the invite button
		// visible.
		if(!playing && inviteButton.isVisible() && seat >= 0 && seat == this.host) {
			showLockButton(true);
		} else {
			showLockButton(false);
		}
	}
	
	
	/**
	 * Animates played cards onto the playing seat's pile and counts them. For the local player the
	 * card comes from the hand; for others it comes from their hand spot.
	 */
	private void fightCard(List<Integer> cards, int seat) {
		int s;
		if(this.seat >= 0)
			s = (seat - this.seat + 4) % 4;
		else if(this.oldSeat >= 0) {
			s = (seat - this.oldSeat + 4) % 4;
		}
		else {
			s = seat;
		}
		
		if(s == 0) {
			if(this.seat == seat) {
				for(int i=0;i<cards.size();i++) {
					// Cards already in listFightCards are skipped, so the server's fight reply
					// does not repeat a play already animated locally.
					if(listFightCards.contains(cards.get(i)))
						continue;
					
					if(Config.SOUND)
						fightSound.play();
					// A card not found in cardByValue is neither animated nor recorded.
					Entity e = cardByValue.get((int)cards.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						
						// A new entity replaces the hand card at its spot at scale 1, then slides
						// to the next pile slot and shrinks to 0.6.
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1f, Card.Group.BAI_DANH);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						// The slot x is 465 + 20 × soBaiDanh[0]: the third card played goes to
						// 505.
						EntityUtils.tweeningPosition(en, po.x, po.y, (soBaiDanh[0] * 20 + 465 - po.x), (250 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						// The hand entity is removed before the new one is stored under the same
						// value.
						deleteCard(cards.get(i));
						playerCards.remove((Integer)cards.get(i));
						en.addToWorld();
						cardByValue.put(cards.get(i), en);
						listFightCards.add(cards.get(i));
						soBaiDanh[0]++;
					}
				}
				// After a play nothing stays playable until the next fight_turn or player_eat
				// list.
				canFightCards.clear();
			} else {
				if(Config.SOUND)
					fightSound.play();
				// Other players' cards start at their hand spot at scale 0.6.
				for(int i=0;i<cards.size();i++) {
					Entity e = EntityFactory.createCard(world, 360, 385, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[0] * 20 + 465 - p.x), (250 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards.get(i), e);
					soBaiDanh[0]++;
				}
			}
		} else if(s == 1) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 650, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				// Position 1 pile is at 465 + 20n, 90; position 2 at 195 + 20n, 90; position 3 at
				// 195 + 20n, 250.
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[1] * 20 + 465 - p.x), (90 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[1]++;
			}
		} else if(s == 2) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 360, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[2] * 20 + 195 - p.x), (90 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[2]++;
			}
		} else if(s == 3) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 75, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[3] * 20 + 195 - p.x), (250 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[3]++;
			}
		}
	}
	
	/**
	 * Lays down up to three melds for a seat and moves each card into the seat's meld rows. The
	 * seat's eaten cards are cleared because they now sit in the melds.
	 */
	private void downCards(List<Integer> cards1, List<Integer> cards2, List<Integer> cards3, int seat) {
		if(Config.SOUND)
			downPhomSound.play();
		int s;
		if(this.seat >= 0)
			s = (seat - this.seat + 4) % 4;
		else if(this.oldSeat >= 0) {
			s = (seat - this.oldSeat + 4) % 4;
		}
		else {
			s = seat;
		}
		
		if(s == 0) {
			// Rows at 235, 270, 305, or 200, 235, 270 when all three melds are present.
			int y = 235;
			if(cards1.size() > 0 && cards2.size() > 0 && cards3.size() > 0)
				y = 200;
			// The local player's cards come from the hand: each found entity is replaced by a meld
			// entity that slides to its row and shrinks to 0.6.
			if(this.seat == seat) {
				for(int i=0;i<cards1.size();i++) {
					Entity e = cardByValue.get((int)cards1.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards1.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards1.get(i));
						// The card also leaves playerCards so later sorts do not see it.
						playerCards.remove((Integer)cards1.get(i));
						en.addToWorld();
						cardByValue.put(cards1.get(i), en);
						soBaiPhom1[0]++;
					}
				}
				for(int i=0;i<cards2.size();i++) {
					Entity e = cardByValue.get((int)cards2.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards2.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y + 35 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards2.get(i));
						playerCards.remove((Integer)cards2.get(i));
						en.addToWorld();
						cardByValue.put(cards2.get(i), en);
						soBaiPhom2[0]++;
					}
				}
				for(int i=0;i<cards3.size();i++) {
					Entity e = cardByValue.get((int)cards3.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards3.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y + 70 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards3.get(i));
						playerCards.remove((Integer)cards3.get(i));
						en.addToWorld();
						cardByValue.put(cards3.get(i), en);
						soBaiPhom3[0]++;
					}
				}
			} else {
				// For others every card is removed first, since some may already show as eaten,
				// and a new entity flies from their hand spot.
				for(int i=0;i<cards1.size();i++) {
					deleteCard(cards1.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards1.get(i), e);
					soBaiPhom1[0]++;
				}
				for(int i=0;i<cards2.size();i++) {
					deleteCard(cards2.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y + 35 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards2.get(i), e);
					soBaiPhom2[0]++;
				}
				for(int i=0;i<cards3.size();i++) {
					deleteCard(cards3.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y + 70 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards3.get(i), e);
					soBaiPhom3[0]++;
				}
			}
			// Counts and lists of eaten cards go back to 0 for that seat.
			soBaiAn[0] = 0;
			eatCards0.clear();
		} else if(s == 1) {
			// Positions 1, 2 and 3 use their own origins and rows as set in createTraceCards.
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (150 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[1]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (185 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[1]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (220 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[1]++;
			}
			soBaiAn[1] = 0;
			eatCards1.clear();
		} else if(s == 2) {
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (75 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[2]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (110 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[2]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (145 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[2]++;
			}
			soBaiAn[2] = 0;
			eatCards2.clear();
		} else if(s == 3) {
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (150 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[3]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (185 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[3]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (220 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[3]++;
			}
			soBaiAn[3] = 0;
			eatCards3.clear();
		}
	}
	
	private void shiftCard(int card, int oldSeat, int newSeat) {
		// Moves one played card between two seats' piles. The oldSeat and newSeat parameters are
		// server seats; this.oldSeat is the field.
		int seat1, seat2;
		if(seat >= 0) {
			seat1 = (oldSeat - seat + 4) % 4;
			seat2 = (newSeat - seat + 4) % 4;
		} else if(this.oldSeat >= 0) {
			seat1 = (oldSeat - this.oldSeat + 4) % 4;
			seat2 = (newSeat - this.oldSeat + 4) % 4;
		} else {
			seat1 = oldSeat;
			seat2 = newSeat;
		}
		
		// Nothing changes when the card has no entity.
		Entity e = cardByValue.get(card);
		if(e != null) {
			Position p = e.getComponent(Position.class);
			float x = p.x;
			float y = p.y;
			// Pile origins per screen position: 465, 250; 465, 90; 195, 90; 195, 250.
			if(seat2 == 0) {
				x = 465;
				y = 250;
			} else if(seat2 == 1) {
				x = 465;
				y = 90;
			} else if(seat2 == 2) {
				x = 195;
				y = 90;
			} else if(seat2 == 3) {
				x = 195;
				y = 250;
			}
			// The card goes to the end of the target pile: with two cards there at position 1 it
			// lands at 505, 90.
			EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[seat2] * 20 + x - p.x), (y - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
			// The source pile shrinks and the target grows so later layout stays in step.
			soBaiDanh[seat1]--;
			soBaiDanh[seat2]++;
		}
	}

    /**
     * Animates a draw for a seat. The local player gets the value in hand at the next hand slot;
     * others get an entity that flies to their hand spot.
     */
    private void drawCard(int playerSeat, int card) {
        // screen position of the seat, relative to the local player (0 = bottom)
        int fakeSeat = 0;
        if (seat >= 0) {
            fakeSeat = (playerSeat - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeat = (playerSeat - oldSeat + 4) % 4;
        } else {
            fakeSeat = playerSeat;
        }
        // Position 0 is the local player when seat equals playerSeat; otherwise a spectator's
        // position 0.
        if (fakeSeat == 0) {
            if (seat == playerSeat) {
                // A value already on the table is not drawn again; this skips the server's draw
                // reply after the draw buttons showed the card early.
                if (cardByValue.get(card) == null) {
                    if (Config.SOUND) bocSound.play();
                    Entity en = EntityFactory.createCard(world, 357, 164, card, true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);

                    // As in dealCards, a value-52 entity at z 700 follows the drawn card.
                    Entity en2 = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                    Position pos1 = en.getComponent(Position.class);
                    Position pos2 = en2.getComponent(Position.class);
                    Card c1 = en.getComponent(Card.class);
                    Card c2 = en2.getComponent(Card.class);
                    pos2.z = 700;
                    // The new card goes after sizeContaining() cards at 100 + 65 × that count.
                    int sizeCard = cardHandlerSystem.sizeContaining();
                    EntityUtils.tweeningPosition(en, pos1.x, pos1.y, 100 + sizeCard * 65 - pos1.x, TalaConfig.BAI_TREN_TAY_Y0 - pos1.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en, c1.scale, 1 - c1.scale, 0, 0.1f, Easing.Type.Linear);
                    EntityUtils.tweeningPosition(en2, pos2.x, pos2.y, 100 + sizeCard * 65 - pos2.x, TalaConfig.BAI_TREN_TAY_Y0 - pos2.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en2, c2.scale, 1 - c2.scale, 0, 0.1f, Easing.Type.Linear);
                    en.addToWorld();
                    en2.addToWorld();
                    cardByValue.put(card, en);
                    playerCards.add(card);
                    canFightCards.add(card);
                    // Drawing closes the eat choice, so the eat hints are dropped.
                    if (eatHints.size() > 0) {
                        cardHandlerSystem.unselectCards(eatHints);
                        eatHints.clear();
                    }
                    // After a draw only the fight button is active.
                    turnOnButton(danhTextButton);
                    turnOffButton(bocTextButton2);
                    turnOffButton(anTextButton);
                    bocTextButton1.setDisabled(true);
                    anButton.setVisible(false);
                    arrow1.setVisible(false);
                    arrow2.setVisible(false);

                }
            } else {
                // A spectator's position 0 gets an entity with value 52 that flies to 360, 385.
                if (Config.SOUND) bocSound.play();
                Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
                Position pos = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, pos.x, pos.y, 360 - pos.x, 385 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                en.addToWorld();
            }

        } else if (fakeSeat == 1) {
            // Other positions get a value-52 entity flying to 650, 195; 360, 0; or 75, 195.
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 650 - pos.x, 195 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        } else if (fakeSeat == 2) {
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 360 - pos.x, 0 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        } else if (fakeSeat == 3) {
            if (Config.SOUND) bocSound.play();
            Entity en = EntityFactory.createCard(world, 357, 164, 52, false, 0.1f, 0.6f, Card.Group.BAI_TREN_TAY);
            Position pos = en.getComponent(Position.class);
            EntityUtils.tweeningPosition(en, pos.x, pos.y, 75 - pos.x, 195 - pos.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
            en.addToWorld();
        }
    }

    /**
     * Moves the last played card from the previous player's pile to the eater. fakeSeat is the
     * eater's position and fakeSeat2 the previous player's; the previous pile count drops by one.
     */
    private void eatCard(int playerSeat, int playerSeat2, int card) {
        if (Config.SOUND) eatSound.play();
        // fakeSeat: screen position of the eater, fakeSeat2: of the player whose card is eaten
        int fakeSeat = 0;
        int fakeSeat2;
        if (seat >= 0) {
            fakeSeat = (playerSeat - seat + 4) % 4;
            fakeSeat2 = (playerSeat2 - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeat = (playerSeat - oldSeat + 4) % 4;
            fakeSeat2 = (playerSeat2 - oldSeat + 4) % 4;
        } else {
            fakeSeat = playerSeat;
            fakeSeat2 = playerSeat2;
        }
        // Nothing happens when the eaten card has no entity.
        Entity e = cardByValue.get(card);
        if (e != null) {

            Position pos = e.getComponent(Position.class);
            if (fakeSeat == 0) {
                if (seat == playerSeat) {
                    // The local eater gets a hand entity marked MARK, raised to z 700, scaled to 1
                    // and placed in the hand.
                    Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, true, -1, 0.6f, Card.Group.BAI_NGUOI_CHOI);
                    Position po = en.getComponent(Position.class);
                    Card ca = en.getComponent(Card.class);
                    ca.state = Card.State.MARK;
                    po.z = 700;
                    int size = cardHandlerSystem.sizeContaining();
                    float pos_x;
                    // It lands at the x of the first eat hint card when that card is on the table;
                    // otherwise it lands after the last hand card.
                    if (eatHints.size() > 0) {
                        Entity existE = cardByValue.get(eatHints.get(0));
                        if (existE != null)
                            pos_x = existE.getComponent(Position.class).x;
                        else
                            pos_x = 100 + size * 65;
                    } else
                        pos_x = 100 + size * 65;
                    EntityUtils.tweeningPosition(en, po.x, po.y, pos_x - po.x, TalaConfig.BAI_TREN_TAY_Y0 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    EntityUtils.tweeningCard(en, ca.scale, 1 - ca.scale, 0, 0.1f, TalaConfig.TWEENING1);
                    // The pile entity is deleted and the new one stored under the same value.
                    deleteCard(card);
                    en.addToWorld();
                    playerCards.add(card);
                    listEatCards.add(card);
                    cardByValue.put(card, en);
                    soBaiDanh[fakeSeat2]--;
                    turnOnButton(danhTextButton);
                    if (eatHints.size() > 0) {
                        cardHandlerSystem.unselectCards(eatHints);
                        eatHints.clear();
                    }
                    // Starts eatTime; onUpdate sorts the hand 0.1 s later.
                    eatTime = 0;

                } else {
                    // For others the card becomes an eaten entity at their spot; at position 0 it
                    // slides left from 340 in 20 px steps.
                    Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                    Position po = en.getComponent(Position.class);
                    EntityUtils.tweeningPosition(en, po.x, po.y, 360 - (soBaiAn[0] + 1) * 20 - po.x, 385 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    deleteCard(card);
                    en.addToWorld();
                    cardByValue.put(card, en);
                    soBaiAn[0] += 1;
                    soBaiDanh[fakeSeat2] -= 1;
                }
                // Position 0 always records the card in eatCards0, for the local player and for a
                // spectator's view alike.
                eatCards0.add(card);
            } else if (fakeSeat == 1) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                Position po = en.getComponent(Position.class);
                // Positions 1 and 3 stack eaten cards upwards in 36 px steps; position 2 slides
                // left in 20 px steps.
                EntityUtils.tweeningPosition(en, po.x, po.y, 650 - po.x, 195 - (soBaiAn[1] + 1) * 36 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[1] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards1.add(card);
            } else if (fakeSeat == 2) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);

                Position po = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, po.x, po.y, 360 - (soBaiAn[2] + 1) * 20 - po.x, 0 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[2] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards2.add(card);
            } else if (fakeSeat == 3) {

                Entity en = EntityFactory.createCard(world, pos.x, pos.y, card, false, -1, 0.6f, Card.Group.BAI_AN);
                Position po = en.getComponent(Position.class);
                EntityUtils.tweeningPosition(en, po.x, po.y, 75 - po.x, 195 - (soBaiAn[3] + 1) * 36 - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                deleteCard(card);
                en.addToWorld();
                cardByValue.put(card, en);
                soBaiAn[3] += 1;
                soBaiDanh[fakeSeat2] -= 1;
                eatCards3.add(card);
            }
        }
    }

    private void offerCard(int playerSeat, int toSeat, int row, List<Integer> cards) {
        // Moves deposited cards from one seat onto a meld row of another. fakeSeatFrom and
        // fakeSeatTo are screen positions and row is the target meld row.
        if (Config.SOUND) depositSound.play();
        int fakeSeatFrom = 0;
        int fakeSeatTo = 0;
        if (seat >= 0) {
            fakeSeatFrom = (playerSeat - seat + 4) % 4;
            fakeSeatTo = (toSeat - seat + 4) % 4;
        } else if (oldSeat >= 0) {
            fakeSeatFrom = (playerSeat - oldSeat + 4) % 4;
            fakeSeatTo = (toSeat - oldSeat + 4) % 4;
        } else {
            fakeSeatFrom = playerSeat;
            fakeSeatTo = toSeat;
        }
        // origin of the target meld row on screen
        float pos_x = 0;
        float pos_y = 0;
        // Target row origin: position 0 starts at 325, 235 + 35 × row, so row 1 is at y 270.
        if (fakeSeatTo == 0) {
            pos_x = 325;
            pos_y = 235 + row * 35;
        } else if (fakeSeatTo == 1) {
            pos_x = 480 - 5;
            pos_y = 150 + row * 35;
        } else if (fakeSeatTo == 2) {
            pos_x = 325;
            pos_y = 75 + row * 35;
        } else if (fakeSeatTo == 3) {
            pos_x = 165;
            pos_y = 150 + row * 35;
        }

        // The local sender's cards come from the hand; others' cards fly from their hand spot.
        if (fakeSeatFrom == 0) {
            for (int i = 0; i < cards.size(); i++) {
                if (seat == playerSeat) {
                    Entity e = cardByValue.get(cards.get(i));
                    if (e != null) {
                        Position pos = e.getComponent(Position.class);
                        // Each card goes to the end of the target row at pos_x + 20 × that row's
                        // count; rows 0 and 1 are handled, and each count grows by one per card.
                        Entity en = EntityFactory.createCard(world, pos.x, pos.y, cards.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
                        Position po = e.getComponent(Position.class);
                        Card ca = e.getComponent(Card.class);
                        if (row == 0) {
                            EntityUtils.tweeningPosition(en, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                            soBaiPhom1[fakeSeatTo] += 1;
                        } else if (row == 1) {
                            EntityUtils.tweeningPosition(en, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                            soBaiPhom2[fakeSeatTo] += 1;
                        }
                        EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.1f, Easing.Type.Linear);
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        // The card leaves playerCards, since it is no longer in hand.
                        playerCards.remove(cards.get(i));
                        cardByValue.put(cards.get(i), en);
                    }
                } else {
                    // A new meld entity for another position-0 sender starts at 360, 385.
                    Entity e = EntityFactory.createCard(world, 360, 385, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
                    Position po = e.getComponent(Position.class);
                    if (row == 0) {
                        EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        soBaiPhom1[fakeSeatTo] += 1;
                    } else if (row == 1) {
                        EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                        soBaiPhom2[fakeSeatTo] += 1;
                    }
                    e.addToWorld();
                    cardByValue.put(cards.get(i), e);
                }
            }

        } else if (fakeSeatFrom == 1) {
            for (int i = 0; i < cards.size(); i++) {
                // Positions 1, 2 and 3 start their cards at 650, 195; 360, 0; and 75, 195.
                Entity e = EntityFactory.createCard(world, 650, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);

                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);

            }
        } else if (fakeSeatFrom == 2) {
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 360, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);

                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);
            }
        } else if (fakeSeatFrom == 3) {
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 75, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
                Position po = e.getComponent(Position.class);
                if (row == 0) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom1[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom1[fakeSeatTo] += 1;
                } else if (row == 1) {
                    EntityUtils.tweeningPosition(e, po.x, po.y, pos_x + soBaiPhom2[fakeSeatTo] * 20 - po.x, pos_y - po.y, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
                    soBaiPhom2[fakeSeatTo] += 1;
                }
                e.addToWorld();
                cardByValue.put(cards.get(i), e);

            }
        }
    }

	private void showResults(final int seat, int rank, int phomType,
			long result, long capMoney, long money, List<Integer> cards,
			int phomPoint) {
		// Shows one player's normal-end result: rank animation, result board row, dimmed non-meld
		// cards, revealed remaining cards, floating money and point label.
		String numberString, numberStyle;
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(xepTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		bocTextButton1.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		// position of the seat relative to the local (or last known) seat
		int i = 0;
		// i is the screen position, from the local seat, else oldSeat, else the server seat.
		if (this.seat >= 0) {
			i = (seat - this.seat + 4) % 4;
		} else {
			if (oldSeat >= 0) {
				i = (seat - oldSeat + 4) % 4;
			} else {
				i = seat;
			}
		}

		float x = 0, y = 0;
		String nameBig = "";
		String nameSmall = "";
		String back = "";
		Sound sound = null;
		// Marks results as shown and starts the 15 second reset timer.
		showResult = true;
		resultTime = 0;
		float width = 150;
		// 150 by 47 is the box size used to centre the small rank animation on the player.
		float height = 47;

		// Nothing is shown when the seat has no player entity.
		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			// The player's shown money becomes the total sent.
			user.money = money;

			// The player's timer is cleared.
			setTimerToPlayer(seat, 0);

			// Animation centre per position: local seat at 56 above the playing row, a spectator's
			// position 0 at 466, 430, then 1, 2 and 3 by their spots.
			if (i == 0) {
				if (this.seat == seat) {
					x = 56 - width / 2;
					y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
				} else {
					x = 466 - width / 2;
					y = 430 - height / 2;
				}
			} else if (i == 1) {
				x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
				y = 240 - height / 2;
			} else if (i == 2) {
				x = 466 - width / 2;
				y = 45 - height / 2;
			} else if (i == 3) {
				x = 46 - width / 2;
				y = 240 - height / 2;
			}

			// Ranks 0, 1 and 2 fill rows 1, 2 and 3 of the board and set the matching sound and
			// animation names.
			if (rank == 0) {
				sound = firstSound;
				nameBig = "first";
				nameSmall = "first_small";
				back = "light_back";

				// Names are cut to fit 130 px with an ellipsis.
				ten1.setText(checkLengthOfString(user.name, font, 130));
				ten1.pack();
				if (this.seat == seat) {
					ten1.setColor(Color.YELLOW);
				} else {
					ten1.setColor(Color.WHITE);
				}
				// Eaten money shows a leading + when positive; the total is eaten plus result.
				an1.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an1.pack();
				if (this.seat == seat) {
					an1.setColor(Color.YELLOW);
				} else {
					an1.setColor(Color.WHITE);
				}
				// The local player's values are yellow, everyone else's white.
				xephang1.setText("Nhất: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang1.pack();
				if (this.seat == seat) {
					xephang1.setColor(Color.YELLOW);
				} else {
					xephang1.setColor(Color.WHITE);
				}
				tongket1
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket1.pack();
				if (this.seat == seat) {
					tongket1.setColor(Color.YELLOW);
				} else {
					tongket1.setColor(Color.WHITE);
				}
			} else if (rank == 1) {
				sound = secondSound;
				nameBig = "second";
				nameSmall = "second_small";
				back = "dark_back";

				ten2.setText(checkLengthOfString(user.name, font, 130));
				ten2.pack();
				if (this.seat == seat) {
					ten2.setColor(Color.YELLOW);
				} else {
					ten2.setColor(Color.WHITE);
				}
				an2.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an2.pack();
				if (this.seat == seat) {
					an2.setColor(Color.YELLOW);
				} else {
					an2.setColor(Color.WHITE);
				}
				xephang2.setText("Nhì: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang2.pack();
				if (this.seat == seat) {
					xephang2.setColor(Color.YELLOW);
				} else {
					xephang2.setColor(Color.WHITE);
				}
				tongket2
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket2.pack();
				if (this.seat == seat) {
					tongket2.setColor(Color.YELLOW);
				} else {
					tongket2.setColor(Color.WHITE);
				}
			} else if (rank == 2) {
				sound = thirdSound;
				nameBig = "third";
				nameSmall = "third_small";
				back = "dark_back";

				ten3.setText(checkLengthOfString(user.name, font, 130));
				ten3.pack();
				if (this.seat == seat) {
					ten3.setColor(Color.YELLOW);
				} else {
					ten3.setColor(Color.WHITE);
				}
				an3.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an3.pack();
				if (this.seat == seat) {
					an3.setColor(Color.YELLOW);
				} else {
					an3.setColor(Color.WHITE);
				}
				xephang3.setText("Ba: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang3.pack();
				if (this.seat == seat) {
					xephang3.setColor(Color.YELLOW);
				} else {
					xephang3.setColor(Color.WHITE);
				}
				tongket3
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket3.pack();
				if (this.seat == seat) {
					tongket3.setColor(Color.YELLOW);
				} else {
					tongket3.setColor(Color.WHITE);
				}
			} else if (rank == 3 || rank == -1) {
				// The last place, rank 3 or -1, is labelled by meld type: type 1 gives one label,
				// anything else the Móm label.
				sound = lowestSound;
				nameBig = "lowest";
				nameSmall = "lowest_small";
				back = "dark_back";

				if (phomType == 1) {
					numberStyle = "Bét: ";
				} else {
					numberStyle = "Móm: ";
				}

				// Last place goes in the last used row: 2 results give row 2, 3 give row 3, 4 give
				// row 4.
				if (results.size() == 2) {
					ten2.setText(checkLengthOfString(user.name, font, 130));
					ten2.pack();
					if (this.seat == seat) {
						ten2.setColor(Color.YELLOW);
					} else {
						ten2.setColor(Color.WHITE);
					}
					an2.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an2.pack();
					if (this.seat == seat) {
						an2.setColor(Color.YELLOW);
					} else {
						an2.setColor(Color.WHITE);
					}
					xephang2.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang2.pack();
					if (this.seat == seat) {
						xephang2.setColor(Color.YELLOW);
					} else {
						xephang2.setColor(Color.WHITE);
					}
					tongket2
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket2.pack();
					if (this.seat == seat) {
						tongket2.setColor(Color.YELLOW);
					} else {
						tongket2.setColor(Color.WHITE);
					}
				} else if (results.size() == 3) {
					ten3.setText(checkLengthOfString(user.name, font, 130));
					ten3.pack();
					if (this.seat == seat) {
						ten3.setColor(Color.YELLOW);
					} else {
						ten3.setColor(Color.WHITE);
					}
					an3.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an3.pack();
					if (this.seat == seat) {
						an3.setColor(Color.YELLOW);
					} else {
						an3.setColor(Color.WHITE);
					}
					xephang3.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang3.pack();
					if (this.seat == seat) {
						xephang3.setColor(Color.YELLOW);
					} else {
						xephang3.setColor(Color.WHITE);
					}
					tongket3
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket3.pack();
					if (this.seat == seat) {
						tongket3.setColor(Color.YELLOW);
					} else {
						tongket3.setColor(Color.WHITE);
					}
				} else if (results.size() == 4) {
					ten4.setText(checkLengthOfString(user.name, font, 130));
					ten4.pack();
					if (this.seat == seat) {
						ten4.setColor(Color.YELLOW);
					} else {
						ten4.setColor(Color.WHITE);
					}
					an4.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an4.pack();
					if (this.seat == seat) {
						an4.setColor(Color.YELLOW);
					} else {
						an4.setColor(Color.WHITE);
					}
					xephang4.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang4.pack();
					if (this.seat == seat) {
						xephang4.setColor(Color.YELLOW);
					} else {
						xephang4.setColor(Color.WHITE);
					}
					tongket4
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket4.pack();
					if (this.seat == seat) {
						tongket4.setColor(Color.YELLOW);
					} else {
						tongket4.setColor(Color.WHITE);
					}
				}

			}
			// Any non-winner without melds (phomType 0) gets the mom sound and animation in place
			// of the rank's.
			if ((rank != 0) && (phomType == 0)) {
				sound = momSound;
				nameBig = "mom";
				nameSmall = "mom_small";
			}

			// The small rank animation scales from 0 to 1 with an elastic ease over 1 s.
			Entity e = EntityFactory.createAnimation(world, x, y, nameSmall, 1,
					Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 8);
			Animation animation = e.getComponent(Animation.class);
			animation.scale = 0;
			EntityUtils.tweeningAnimation(e, animation.scale, 1, 0, 1f,
					Easing.Type.EaseOutElastic);
			e.addToWorld();

			// Non-winners are dimmed to 0.2, and the first dimmed player starts the 8 second
			// restore timer.
			if ((rank != 0) && (users[seat] != null)) {
				users[seat].getComponent(Brightness.class).value = 0.2f;
				if (winTime < 0) {
					winTime = 0;
				}
			}

			// Only the local player hears the sound and sees the big animation with its backdrop
			// centred on the screen.
			if (this.seat == seat) {
				if ((sound != null) && Config.SOUND) {
					sound.play();
				}
				Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH
						/ 2 - 96, Game.VIRTUAL_HEIGHT / 2 - 30 - 10, nameBig, 1,
						Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
				Animation an = e1.getComponent(Animation.class);
				an.scale = 0;
				EntityUtils.tweeningAnimation(e1, an.scale, 1, 0, 1,
						Easing.Type.EaseOutElastic);
				e1.addToWorld();

				Entity e2 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH
						/ 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88 - 10, back, 1,
						Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
				Animation an1 = e2.getComponent(Animation.class);
				an1.scale = 0;
				EntityUtils.tweeningAnimation(e2, an1.scale, 1, 0, 1,
						Easing.Type.EaseOutElastic);
				e2.addToWorld();
			}

			// Opponents' remaining cards replace their hand entity and are shown dimmed to 0.5.
			if (i == 1) {
				if (tempCards[1] != null) {
					tempCards[1].deleteFromWorld();
					tempCards[1] = null;
				}

				// More than six cards start higher: 7 cards run from y 298 down to 82 in 36 px
				// steps; six or fewer start at 195.
				int yStart = 0;
				if (cards.size() > 6) {
					yStart = 298;
				} else {
					yStart = 195;
				}

				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world, 650, yStart
							- k * 36, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}

			} else if (i == 2) {
				if (tempCards[2] != null) {
					tempCards[2].deleteFromWorld();
					tempCards[2] = null;
				}

				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world,
							360 - k * 25, 0, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}
			} else if (i == 3) {
				if (tempCards[3] != null) {
					tempCards[3].deleteFromWorld();
					tempCards[3] = null;
				}

				int yStart = 0;
				if (cards.size() > 6) {
					yStart = 298;
				} else {
					yStart = 195;
				}

				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world, 75, yStart
							- k * 36, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}
			} else {
				// A spectator also sees the remaining cards of position 0, leftwards from x 360.
				if (this.seat < 0) {
					if (i == 0) {
						if (tempCards[0] != null) {
							tempCards[0].deleteFromWorld();
							tempCards[0] = null;
						}

						for (int k = 0; k < cards.size(); k++) {
							Entity card = EntityFactory.createCard(world, 360
									- k * 25, 385, cards.get(k), false, -1,
									0.6f, Card.Group.BAI_TREN_TAY);
							Card c = card.getComponent(Card.class);
							c.brightness = 0.5f;
							card.addToWorld();
						}
					}
				}
			}

			// Every card outside the meld group is dimmed to 0.5.
			Array<Entity> allCards = world.getManager(GroupManager.class)
					.getEntities("cards");
			for (int k = 0; k < allCards.size; k++) {
				Card c = allCards.get(k).getComponent(Card.class);
				if (c != null) {
					if (c.group != Card.Group.BAI_PHOM) {
						c.brightness = 0.5f;
					}
				}
			}

			// No floating number is shown for a result of 0.
			if (result != 0) {
				if (result > 0) {
					numberString = "+" + String.valueOf(result);
				} else {
					numberString = String.valueOf(result);
				}
				// Losses by non-winners use the dark digits; gains and any winner's value use
				// yellow.
				if (result <= 0 && rank != 0) {
					numberStyle = "dark_number";
				} else {
					numberStyle = "yellow_number";
				}
				if (i == 0) {
					if (this.seat == seat) {
						// The number rises 80 px, or 120 px when the previous number at this
						// position is still shown.
						float change = -80;
						if (numbersTime[i] > 0) {
							change = -120;
						}
						Entity e2;
						// Values of 1000 or more are justified to the screen edge so long numbers
						// stay on screen.
						if (Math.abs(result) < 1000) {
							e2 = EntityFactory.createNumbers(world, 56,
									TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, numberString,
									numberStyle, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
						} else {
							e2 = EntityFactory.createNumbers(world, 10,
									TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, numberString,
									numberStyle, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
						}
						Position p = e2.getComponent(Position.class);
						EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change,
								0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
						// The number fades after 4 s and numbersTime reserves the slot for those 4
						// s.
						EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
								Easing.Type.Linear);
						numbersTime[i] += 4;
						e2.addToWorld();

						point6h.clearActions();
						// Points between 1 and 99 show as a score; 100 shows Móm; other values
						// leave the last text.
						if ((phomPoint > 0) && (phomPoint < 100)) {
							pointLabel6h.setText(phomPoint + " điểm");
						} else if (phomPoint == 100) {
							pointLabel6h.setText("Móm");
						}
						pointLabel6h.pack();
						point6h.setPosition(145, 430);
						point6h.setOrigin(pointLabel6h.getWidth() / 2,
								pointLabel6h.getHeight() / 2);
						point6h.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(1, 0.2f, Interpolation.fade),
								Actions.scaleTo(1, 1, 0.2f,
										Interpolation.swingOut)));

					} else {
						float change = -80;
						if (numbersTime[i] > 0) {
							change = -120;
						}
						Entity e2 = EntityFactory.createNumbers(world, 466,
								430, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
						Position p = e2.getComponent(Position.class);
						EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change,
								0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
						EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
								Easing.Type.Linear);
						numbersTime[i] += 4;
						e2.addToWorld();

						point6h.clearActions();
						if ((phomPoint > 0) && (phomPoint < 100)) {
							pointLabel6h.setText(phomPoint + " điểm");
						} else if (phomPoint == 100) {
							pointLabel6h.setText("Móm");
						}
						pointLabel6h.pack();
						// A spectator's position 0 label sits at 350, 460 instead of beside the
						// local spot.
						point6h.setPosition(350, 460);
						point6h.setOrigin(pointLabel6h.getWidth() / 2,
								pointLabel6h.getHeight() / 2);
						point6h.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(1, 0.2f, Interpolation.fade),
								Actions.scaleTo(1, 1, 0.2f,
										Interpolation.swingOut)));
					}
				} else if (i == 1) {
					// Position 1 works the same, right-justified to VIRTUAL_WIDTH - 10 for large
					// values.
					float change = -80;
					if (numbersTime[i] > 0) {
						change = -120;
					}
					Entity e2;
					if (Math.abs(result) < 1000) {
						e2 = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1
								+ 36, 240, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH
								- 10, 240, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
					}
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);

					numbersTime[i] += 4;
					e2.addToWorld();

					point3h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel3h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel3h.setText("Móm");
					}
					pointLabel3h.pack();
					point3h.setOrigin(pointLabel3h.getWidth() / 2,
							pointLabel3h.getHeight() / 2);
					point3h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				} else if (i == 2) {
					// Position 2 numbers move down by 55, or 95, since that spot is at the top.
					float change = 55;
					if (numbersTime[i] > 0) {
						change = 95;
					}
					Entity e2 = EntityFactory.createNumbers(world, 466, 45,
							4.5f, numberString, numberStyle,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);
					numbersTime[i] += 4;
					e2.addToWorld();

					point12h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel12h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel12h.setText("Móm");
					}
					pointLabel12h.pack();
					point12h.setOrigin(pointLabel12h.getWidth() / 2,
							pointLabel12h.getHeight() / 2);
					point12h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				} else if (i == 3) {
					float change = -80;
					if (numbersTime[i] > 0) {
						change = -120;
					}

					Entity e2;
					if (Math.abs(result) < 1000) {
						e2 = EntityFactory.createNumbers(world, 46, 240, 4.5f,
								numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						e2 = EntityFactory.createNumbers(world, 10, 240, 4.5f,
								numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.LEFT);
					}
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);
					numbersTime[i] += 4;
					e2.addToWorld();

					point9h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel9h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel9h.setText("Móm");
					}
					pointLabel9h.pack();
					point9h.setOrigin(pointLabel9h.getWidth() / 2,
							pointLabel9h.getHeight() / 2);
					point9h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				}
			}
		}
	}

    
    private void showResultTable() {
        // Opens the result board after 4 s; clearing actions first means only the last call's
        // delay counts.
        sumTable.clearActions();
        sumTable.addAction(Actions.sequence(Actions.delay(4f), Actions.parallel(Actions.scaleTo(1f, 1f, .4f, Interpolation.swingOut), Actions.alpha(1f, .6f, Interpolation.fade))));
    }
    
    private void showUResult(int seat, int state, long deltaMoney, long eatMoney, long totalMoney, int type) {
        // Shows one player's result after a U win: state 1 is the winner, everyone else a loser,
        // with the same effects as showResults but row choice by count.
        turnOffButton(danhTextButton);
        turnOffButton(haTextButton);
        turnOffButton(xepTextButton);
        turnOffButton(bocTextButton2);
        turnOffButton(anTextButton);

        anButton.setVisible(false);
        bocTextButton1.setVisible(false);

        arrow1.setVisible(false);
        arrow2.setVisible(false);
        
        // index is the screen position computed as in the other helpers.
        int index;
        if (this.seat >= 0) {
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        float x = 0;
        float y = 0;
        String nameSmall = null;
        String nameBig = null;

        // Marks results shown and starts the reset timer.
        showResult = true;
        resultTime = 0;
        // Nothing is shown when the seat is empty.
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            user.money = totalMoney;

            setTimerToPlayer(seat, 0);
            float width;
            float height;
            // The winner takes row 1 and the U sound; type 1 and type 4 use their own animation
            // names and 86 by 80 box, any other type the plain U box of 100 by 86.
            if (state == 1) {
                if (Config.SOUND) {
                    uSound.play();
                }
                if (type == 1) {
                    nameSmall = "u_khan_small";
                    nameBig = "u_khan";
                    width = 86;
                    height = 80;
                } else if (type == 4) {
                    nameSmall = "u_tron_small";
                    nameBig = "u_tron";
                    width = 86;
                    height = 80;
                } else {
                    nameSmall = "u_small";
                    nameBig = "u";
                    width = 100;
                    height = 86;
                }
                // Box centre per position, the same spots as in showResults.
                if (index == 0) {
                    if (this.seat == seat) {
                        x = 56 - width / 2;
                        y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
                    } else {
                        x = 466 - width / 2;
                        y = 430 - height / 2;
                    }
                } else if (index == 1) {
                    x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
                    y = 240 - height / 2;
                } else if (index == 2) {
                    x = 466 - width / 2;
                    y = 45 - height / 2;
                } else if (index == 3) {
                    x = 46 - width / 2;
                    y = 240 - height / 2;
                }
                ten1.setText(checkLengthOfString(user.name, font, 130));
                ten1.pack();
                if (this.seat == seat) ten1.setColor(Color.YELLOW);
                else ten1.setColor(Color.WHITE);
                
                // Eaten money and delta are shown with a + when positive; the total is their sum.
                an1.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                an1.pack();
                if (this.seat == seat) an1.setColor(Color.YELLOW);
                else an1.setColor(Color.WHITE);
                
                xephang1.setText("Ù: " + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                xephang1.pack();
                if (this.seat == seat) xephang1.setColor(Color.YELLOW);
                else xephang1.setColor(Color.WHITE);
                
                tongket1.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                tongket1.pack();
                if (this.seat == seat) tongket1.setColor(Color.YELLOW);
                else tongket1.setColor(Color.WHITE);
            } else {
                // Every loser hears the lowest sound.
                if (Config.SOUND) {
                    lowestSound.play();
                }
                String str = "";
                width = 0;
                height = 0; 
                // When one seat pays for all, only that seat gets a den_lang animation; other
                // losers get no animation, and their box stays 0 by 0.
                if (denLang) {
                    if (seat == denSeat) {
                        nameSmall = "den_lang_small";
                        nameBig = "den_lang_big";
                        width = 70;
                        height = 70;
                        str = "Đền làng: ";
                    }
                } else {
                    nameSmall = "lowest_small";
                    nameBig = "lowest";
                    width = 150;
                    height = 47;
                    str = "Bét: ";
                }
                if (index == 0) {
                    if (this.seat == seat) {
                        x = 56 - width / 2;
                        y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
                    } else {
                        x = 466 - width / 2;
                        y = 430 - height / 2;
                    }
                } else if (index == 1) {
                    x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
                    y = 240 - height / 2;
                } else if (index == 2) {
                    x = 466 - width / 2;
                    y = 45 - height / 2;
                } else if (index == 3) {
                    x = 46 - width / 2;
                    y = 240 - height / 2;
                }

                // Losers are dimmed and the brightness restore timer starts.
                users[seat].getComponent(Brightness.class).value = 0.2f;
                if (winTime < 0) winTime = 0;

                // Losers fill rows 2, 3 and 4 in arrival order through count.
                if (count == 0) {
                    ten2.setText(checkLengthOfString(user.name, font, 130));
                    ten2.pack();
                    if (this.seat == seat) ten2.setColor(Color.YELLOW);
                    else ten2.setColor(Color.WHITE);
                    
                    an2.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an2.pack();
                    if (this.seat == seat) an2.setColor(Color.YELLOW);
                    else an2.setColor(Color.WHITE);
                    
                    xephang2.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang2.pack();
                    if (this.seat == seat) xephang2.setColor(Color.YELLOW);
                    else xephang2.setColor(Color.WHITE);
                    
                    tongket2.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket2.pack();
                    if (this.seat == seat) tongket2.setColor(Color.YELLOW);
                    else tongket2.setColor(Color.WHITE);
                    count++;
                } else if (count == 1) {
                    ten3.setText(checkLengthOfString(user.name, font, 130));
                    ten3.pack();
                    if (this.seat == seat) ten3.setColor(Color.YELLOW);
                    else ten3.setColor(Color.WHITE);
                    
                    an3.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an3.pack();
                    if (this.seat == seat) an3.setColor(Color.YELLOW);
                    else an3.setColor(Color.WHITE);
                    
                    xephang3.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang3.pack();
                    if (this.seat == seat) xephang3.setColor(Color.YELLOW);
                    else xephang3.setColor(Color.WHITE);
                    
                    tongket3.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket3.pack();
                    if (this.seat == seat) tongket3.setColor(Color.YELLOW);
                    else tongket3.setColor(Color.WHITE);
                    count++;
                } else if (count == 2) {
                    ten4.setText(checkLengthOfString(user.name, font, 130));
                    ten4.pack();
                    if (this.seat == seat) ten4.setColor(Color.YELLOW);
                    else ten4.setColor(Color.WHITE);
                    
                    an4.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an4.pack();
                    if (this.seat == seat) an4.setColor(Color.YELLOW);
                    else an4.setColor(Color.WHITE);
                    
                    xephang4.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang4.pack();
                    if (this.seat == seat) xephang4.setColor(Color.YELLOW);
                    else xephang4.setColor(Color.WHITE);
                    
                    tongket4.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket4.pack();
                    if (this.seat == seat) tongket4.setColor(Color.YELLOW);
                    else tongket4.setColor(Color.WHITE);
                    count++;
                }
            }
            // The small animation plays over the player when a name was chosen.
            if (nameSmall != null) {
                Entity e = EntityFactory.createAnimation(world, x, y, nameSmall, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 8f);
                Animation animation = e.getComponent(Animation.class);
                animation.scale = 0f;
                EntityUtils.tweeningAnimation(e, animation.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                e.addToWorld();
            }
            // Only the local player sees the big animation, sized per name and centred 10 px above
            // the screen middle.
            if (nameBig != null  && this.seat == seat) {
                width = 0;
                height = 0;
                if (nameBig.equals("u")) {
                    width = 128;
                    height = 110;
                } else if (nameBig.equals("u_khan")) {
                    width = 280;
                    height = 83;
                } else if (nameBig.equals("u_tron")) {
                    width = 280;
                    height = 83;
                } else if (nameBig.equals("den_lang_big")) {
                    width = 340;
                    height = 84;
                } else if (nameBig.equals("lowest")) {
                    width = 192;
                    height = 60;
                }
                // Both branches place it the same way.
                if (state == 1) {
                    x = Game.VIRTUAL_WIDTH / 2 - width / 2;
                    y = Game.VIRTUAL_HEIGHT / 2 - height / 2 - 10;
                } else {
                    x = Game.VIRTUAL_WIDTH / 2 - width / 2;
                    y = Game.VIRTUAL_HEIGHT / 2 - height / 2  - 10;
                }
                Entity e = EntityFactory.createAnimation(world, x, y, nameBig, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 4f);
                Animation an = e.getComponent(Animation.class);
                an.scale = 0f;
                EntityUtils.tweeningAnimation(e, an.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                e.addToWorld();
                // The winner gets a bright backdrop 290 px across, a loser a dark one 176 px
                // across.
                if (state == 1) {
                    Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 145, Game.VIRTUAL_HEIGHT / 2 - 145, "bright_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 4f);
                    Animation an1 = e1.getComponent(Animation.class);
                    an1.scale = 0f;
                    EntityUtils.tweeningAnimation(e1, an1.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                    e1.addToWorld();
                } else {
                    Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 4f);
                    Animation an1 = e1.getComponent(Animation.class);
                    an1.scale = 0f;
                    EntityUtils.tweeningAnimation(e1, an1.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                    e1.addToWorld();
                }
            }
            // All non-meld cards are dimmed to 0.5.
            Array<Entity> allCards = world.getManager(GroupManager.class).getEntities("cards");
            for (int i = 0; i < allCards.size; i++) {
                Card card = allCards.get(i).getComponent(Card.class);
                if (card != null && card.group != Card.Group.BAI_PHOM) {
                    card.brightness = .5f;
                }
            }
            
            // A delta of 0 shows no floating number.
            if (deltaMoney == 0) {
                return;
            }
            String value;
            if (deltaMoney > 0) {
                value = "+" + String.valueOf(deltaMoney);
            } else {
                value = String.valueOf(deltaMoney);
            }
            String name;
            // Gains use yellow digits, losses dark ones.
            if (deltaMoney > 0) {
                name = "yellow_number";
            } else {
                name = "dark_number";
            }
            // Floating number per position with the same offsets, edge justification for 1000 or
            // more, and 4 second slots as in showResults.
            if (index == 0) {
                if (this.seat == seat) {
                    float change = -80;
                    if (numbersTime[index] > 0) {
                        change = -120;
                    }
                    Entity e;
                    if (Math.abs(deltaMoney) < 1000) {
                        e = EntityFactory.createNumbers(world, 56, TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    } else {
                        e = EntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                    }
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                    numbersTime[index] += 4f;
                    e.addToWorld();
                } else {
                    float change = -80;
                    if (numbersTime[index] > 0) {
                        change = -120;
                    }
                    Entity e = EntityFactory.createNumbers(world, 466, 430, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                    numbersTime[index] += 4f;
                    e.addToWorld();
                }
            } else if (index == 1) {
                float change = -80;
                if (numbersTime[index] > 0) {
                    change = -120;
                }
                Entity e;
                if (Math.abs(deltaMoney) < 1000) {
                    e = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1 + 36, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
                }
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            } else if (index == 2) {
                float change = 55;
                if (numbersTime[index] > 0) {
                    change = 95;
                }
                Entity e = EntityFactory.createNumbers(world, 466, 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            } else if (index == 3) {
                float change = -80;
                if (numbersTime[index] > 0) {
                    change = -120;
                }
                Entity e;
                if (Math.abs(deltaMoney) < 1000) {
                    e = EntityFactory.createNumbers(world, 46, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e = EntityFactory.createNumbers(world, 10, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            }
        }
    }
    
    private void showUKhan(List<Integer> cards) { 
        // Lays the remaining cards out in one row from 160, 170, 50 px apart.
        float x = 160;
        float y = 170;
        // Each card starts at scale 0 and grows by 0.75 over 0.1 s after a 1 s delay.
        for (int i = 0; i < cards.size(); i++) {
            int card = cards.get(i);
            Entity e = EntityFactory.createCard(world, i*50 + x, y, card, false, -1f, 0f, Card.Group.BAI_DANH);
            EntityUtils.tweeningCard(e, 0f, .75f, 1f, .1f, Easing.Type.Linear);
            e.addToWorld();
        }
    }

	private void updateMoney(int cId, long delta, long money) {
		// Updates a player's money and floats a smaller number over them. pos is the screen
		// position; users is read by server seat.
		int pos;

		if (seat >= 0) {
			pos = (cId - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			pos = (cId - oldSeat + 4) % 4;
		} else {
			pos = cId;
		}

		// Money is set only when the seat has a player with a User component.
		if (users[cId] != null) {
			User user = users[cId].getComponent(User.class);
			if (user != null) {
				user.money = money;
			}
		}

		// A delta of 0 changes money without a floating number.
		if (delta != 0) {
			String text;
			if (delta > 0) {
				text = "+" + String.valueOf(delta);
			} else {
				text = String.valueOf(delta);
			}
			float offset;

			String nameFont;

			// A delta of 0 would be yellow, but the branch above never reaches here with 0.
			if (delta >= 0) {
				nameFont = "yellow_number";
			} else {
				nameFont = "dark_number";
			}
			// Same positions and offsets as the result numbers, with a 2 second life and slot.
			if (pos == 0) {
				if (seat == cId) {
					offset = -80;
					if (numbersTime[pos] > 0) {
						offset = -120;
					}
					Entity num;
					if (Math.abs(delta) < 1000) {
						num = EntityFactory.createNumbers(world, 56, TalaConfig.PLAYING_SEAT_Y0 + 45, 2.5f, text, nameFont,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						num = EntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45, 2.5f, text, nameFont,
								com.zalnerex.hd.casino.components.Number.Justification.LEFT);
					}
					Position pos2 = num.getComponent(Position.class);
					EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
							Easing.Type.Linear);
					EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
					numbersTime[pos] += 2;
					num.addToWorld();
				} else {
					offset = -80;
					if (numbersTime[pos] > 0) {
						offset = -120;
					}
					Entity num = EntityFactory.createNumbers(world, 466, 430, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					Position pos2 = num.getComponent(Position.class);
					EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
							Easing.Type.Linear);
					EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
					numbersTime[pos] += 2;
					num.addToWorld();
				}
			} else if (pos == 1) {
				offset = -80;
				if (numbersTime[pos] > 0) {
					offset = -120;
				}
				Entity num;
				if (Math.abs(delta) < 1000) {
					num = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1 + 36, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					num = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
				}
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			} else if (pos == 2) {
				offset = 55;
				if (numbersTime[pos] > 0) {
					offset = 95;
				}
				Entity num = EntityFactory.createNumbers(world, 466, 45, 2.5f, text, nameFont,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			} else if (pos == 3) {
				offset = -80;
				if (numbersTime[pos] > 0) {
					offset = -120;
				}
				Entity num;
				if (Math.abs(delta) < 1000) {
					num = EntityFactory.createNumbers(world, 46, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					num = EntityFactory.createNumbers(world, 10, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.LEFT);
				}
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			}
		}
	}

	private void drawPreviewChat(SpriteBatch batch) {
		// Draws the chat preview strip clipped to 575, 10, 165 by 35, so lines scrolled above or
		// below it are hidden.
		batch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(575, 10, 165, 35);

		// The clip rectangle is turned into screen scissors with the current viewport and
		// transform.
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width,
				parent.getViewPort().height, batch.getTransformMatrix(), clipBounds, scissors);
		ScissorStack.pushScissors(scissors);

		// Each line draws the sender and a colon in teal, then the content in white after the
		// sender's width plus 5 px.
		for (int i = 0; i < messageQueue.size(); i++) {

			font13.setColor(0x02 / 255f, 0xca / 255f, 0xb0 / 255f, 1);
			BitmapFont.TextBounds boundSender = font13.getBounds(messageQueue.get(i).sender);

			font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + boundSender.width + 5, messageQueue.get(i).y);
		}
		// The flush makes the lines draw before the scissors are removed.
		batch.flush();
		ScissorStack.popScissors();
	}

	private String checkDisplayMoney(long money) {
		// Formats money as K, M or B with up to two decimals; values below 1000 are shown whole.
		String res = "";
		String sign = null;
		double dis;
		if (money >= 1000) {

			double temp = money;
			// Divides by 1000 and steps the suffix until the value is below 999.995 or the suffix
			// is B. 1,500,000 becomes 1500 K, then 1.5 M.
			do {
				dis = temp / 1000.0;
				if (sign == null) {
					sign = "K";
				} else if (sign.equals("K")) {
					sign = "M";
				} else if (sign.equals("M")) {
					sign = "B";
				}
				temp = dis;
			} while (dis >= 999.995 && !sign.equals("B"));
			// Two decimals, with trailing zeros removed: 1.50 becomes 1.5, 2.00 becomes 2. 999,999
			// gives 0.999999 M, which rounds to 1.00 and shows as 1M.
			res = String.format("%.2f", dis);
			if (res.endsWith("00")) {
				res = res.substring(0, res.length() - 3);
			} else if (res.endsWith("0")) {
				res = res.substring(0, res.length() - 1);
			}
			res = res + sign;
		} else {
			res = Long.toString(money);
		}
		return res;
	}

	private void turnOnButton(Button button) {
		// Shows, enables and fully brightens a button.
		button.setVisible(true);
		button.setDisabled(false);
		button.getColor().a = 1f;
	}

	private void turnOffButton(Button button) {
		// Disables and fades a button to 0.2 alpha but leaves it visible, so it still draws on the
		// control table.
		button.setDisabled(true);
		button.getColor().a = .2f;

	}

	private void choiceSeat(int seat) {
		// Asks the server for a seat and starts the 5 second response timer; choose_seat clears
		// it.
		ISFSObject param = new SFSObject();
		param.putInt("seat", seat);
		connector.sendUDP("game.choose_seat", param, false);
		this.responseTime = 0.0f;
	}

	/**
	 * Cuts the text so that it fits into the given width, appending "..." when
	 * it was shortened.
	 * 
	 * @param name
	 *            text to fit
	 * @param font
	 *            font used to measure the text
	 * @param width
	 *            available width
	 * 
	 * @return the text, shortened if needed
	 */
	private String checkLengthOfString(String name, BitmapFont font, float width) {

		// Adds characters while the prefix fits the width minus the width of the ellipsis. With an
		// ellipsis of 12 px and a width of 130, characters are kept while the prefix measures at
		// most 118 px.
		char[] ch = (name).toCharArray();
		String result = "";

		String temp = "";
		float off = font.getBounds("...").width;

		for (int i = 0; i < ch.length; i++) {
			temp = temp + ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			}
			result = result + ch[i];
		}
		// The ellipsis is added only when some characters were left out.
		if (result.length() != name.length()) {
			result = result + "...";
		}
		return result;
	}

	@Override
	public void onChangeAvatar(String url) {
		// Only a seated local player gets the new avatar URL on their Cloud component.
		if (seat >= 0) {
			if (users[seat] != null) {
				Cloud cloud = users[seat].getComponent(Cloud.class);
				if (cloud != null) {
					cloud.url = url;
				}
			}
		}
	}

	@Override
	protected void onBackPressed() {
		// A scale of 0 means the menu is closed, so this press opens it; otherwise the press
		// closes it.
		if (backOptionsTable.getScaleX() == 0) {

			// A seated player in a match that has not ended is warned that leaving costs four
			// times the table fee before the menu opens.
			if (playing && !showResult) {
				if (seat >= 0) {
					toast("Đứng lên hoặc thoát game khi đang chơi\nbạn sẽ mất " + NumberFormat.getInstance().format((fee * 4))
							+ Config.SUFFIX_MONEY);
				}
			}
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));

		} else {

			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
					Actions.alpha(0f, 0.6f, Interpolation.fade)));
		}

	}

	@Override
	protected synchronized void onChatHandle(String name_sender, String message) {
		// Synchronized with the Vector lists. Queues a preview line and a wrapped board copy for
		// each chat message.
		String str = "";
		String m = message;

		// A new preview line sits 30 px below the last queued one, or at y 23 when the strip is
		// empty; onUpdate then scrolls the strip as soon as two lines are queued.
		if (messageQueue.size() > 0) {
			messageQueue.add(new Message(name_sender, message, 580,
					messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(name_sender, message, 580, 23));
		}
		// add to preview chat
		str = Utils.alignString(m, 490 - font13.getBounds(name_sender).width, font13);
		// The board copy is wrapped to 490 px minus the sender name's width.
		newMessages.add(new Message(name_sender, str, 0, 0));

	}

	private boolean checkFightCard(int number) {

		// A card may be played only if the server's last list contains it.
		for (int i = 0; i < canFightCards.size(); i++) {
			if (canFightCards.get(i) == number) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds every meld in the hand, resolves melds that share cards, and splits the sets into the
	 * main and secondary lists by group.
	 */
	private void generateListPhom() {

		// Sets come from extracPhom, flushes before same-rank sets.
		listAllSetInHand = extracPhom(playerCards);

		// listSetFilter keeps a copy of each set made before filtering.
		listSetFilter.clear();
		for (CardSet set : listAllSetInHand) {
			listSetFilter.add(new CardSet(set.getListCards(), set.getType()));
		}

		// Marks sets holding eaten cards as must-show and resolves shared cards depending on how
		// many sets there are.
		filterPhom(listAllSetInHand, listEatCards);
		// fil to generate main set, second set
		listMainSetTemp.clear();
		// Group 0 goes to both lists, group 3 only to main and group 1 only to secondary; other
		// groups go to neither.
		listSecondarySetTemp.clear();
		boolean isHaveSeconryList = false;
		for (CardSet set : listAllSetInHand) {
			if (set.getGroup() == 0) {
				listMainSetTemp.add(set);
				listSecondarySetTemp.add(set);
			}
			if (set.getGroup() == 3) {
				listMainSetTemp.add(set);

			} else if (set.getGroup() == 1) {
				listSecondarySetTemp.add(set);
				isHaveSeconryList = true;
			}

		}
		// The main list is replaced by the new list; the secondary list is emptied when no group 1
		// set exists.
		listMainSet = listMainSetTemp;
		if (!isHaveSeconryList) {
			listSecondarySet.clear();
		} else {
			listSecondarySet = listSecondarySetTemp;
		}

	}

	/**
	 * extract all phom in List cards to CardSetList
	 * 
	 * @param listCardForExtract
	 * @return all phom in list
	 */
	private List<CardSet> extracPhom(List<Integer> listCardForExtract) {
		// copy list to array
		List<CardSet> listResults = new LinkedList<CardSet>();
		// Copies the hand into an array so the extractors can sort it without changing
		// playerCards.
		int numberCards = listCardForExtract.size();
		int[] listCards = new int[numberCards];
		for (int i = 0; i < numberCards; i++) {
			listCards[i] = listCardForExtract.get(i);
		}

		listResults.clear();
		// ------------------------extract flush phom
		listResults.addAll(extractFlush(listCards));

		// ---------------------------extract pair phom
		listResults.addAll(extractPair(listCards));

		// Flushes come first, same-rank sets after; a card may be in both.
		return listResults;
	}

	/**
	 * extract flush phom of list card
	 * 
	 * @param listCards
	 * @return
	 */
	private List<CardSet> extractFlush(int[] listCards) {

		// ---------------------------extract flush phom
		int numberCards = listCards.length;
		// Sorts by suit (value / 13), then by rank (value % 13), so runs of one suit are adjacent.
		List<CardSet> sets = new LinkedList<CardSet>();
		int step;
		CardSet flushSet;
		// sort ascending by suit, then by number

		for (int i = 0; i < numberCards; i++) {
			for (int j = i + 1; j < numberCards; j++) {
				// check suit, if equal, check smaller number
				if (listCards[i] / 13 > listCards[j] / 13
						|| (listCards[i] / 13 == listCards[j] / 13 && listCards[i] % 13 > listCards[j]
								% 13)) {
					swap(i, j, listCards);
				}
			}
		}

		// For each card, counts how many following cards continue its run: with 3, 4 and 5 of one
		// suit, step is 2.
		for (int i = 0; i < numberCards; i++) {
			step = 0;
			int cardId = listCards[i];
			// count the consecutive cards of the same suit following card i
			for (int j = i + 1; j < numberCards; j++) {
				// Card j continues the run only when its value is exactly cardId plus its distance
				// and the suit is the same, so a gap ends the run.
				if (j - i + cardId == listCards[j] && cardId / 13 == listCards[j] / 13) {
					step++;
				} else {
					j = numberCards; // term for statement, if the same thing
					// i = i + step not stand at the next i, we must
					// add step to i ( outside for)
				}
			}
			if (step != 0) {
				int[] flsush = new int[step + 1];
				for (int k = i; k <= i + step; k++) {
					flsush[k - i] = listCards[k];
				}

				// Only runs of three or more cards become type 1 sets.
				if (step >= 2) {
					// add output to CardSet
					flushSet = new CardSet(flsush, 1);
					sets.add(flushSet);
				}
				// Jumps past the run so its cards do not start another one.
				i = i + step; // update i
			}
		}
		return sets;
	}

	/**
	 * extract Pair cards in List cards
	 * 
	 * @param listCards
	 * @return
	 */
	private List<CardSet> extractPair(int[] listCards) {
		// Finds groups of three or four cards of the same rank after sorting by rank (value % 13).
		List<CardSet> sets = new LinkedList<CardSet>();

		int numberCards = listCards.length;
		int step;
		int[] pair;
		CardSet set;
		int temp;

		for (int i = 0; i < numberCards; i++) {
			for (int j = i + 1; j < numberCards; j++) {
				if (listCards[i] % 13 > listCards[j] % 13) {
					temp = listCards[j];

					listCards[j] = listCards[i];
					listCards[i] = temp;
				}
			}
		}

		// step counts equal ranks after card i: 1 for two cards, 2 for three, 3 for four.
		for (int i = 0; i < numberCards; i++) {
			int cardId = listCards[i];
			for (int j = i + 1; j < numberCards; j++) {
				// if two card are same number, means that they create a pair
				if (cardId % 13 == listCards[j] % 13) {
					// check if this pair if triple or four
					if (j < numberCards - 1 && cardId % 13 == listCards[j + 1] % 13) {
						if (j < numberCards - 2 && cardId % 13 == listCards[j + 2] % 13) {
							step = 3;
						} else {
							step = 2;
						}
					} else {
						step = 1;
					}
					pair = new int[step + 1];
					for (int k = i; k <= i + step; k++) {
						pair[k - i] = listCards[k];
					}
					// if pair size >= 3, add to pair array
					if (step >= 2) {
						// Only groups of three or four become type 2 sets; a pair is skipped.
						set = new CardSet(pair, 2);
						sets.add(set);
					}
					// The inner loop ends and i jumps past the group.
					j = numberCards;
					i = i + step;// i will increase 1 = i++
				}
			}
		}
		return sets;
	}

	private void swap(int i, int j, int[] listCards) {
		// Swaps two entries of the array in place.
		int temp;
		temp = listCards[j];
		listCards[j] = listCards[i];
		listCards[i] = temp;
	}

	/**
	 * filter all list card cards to correct danh phom
	 * 
	 * @param listSetForFilter
	 * @param listCardMustShow
	 */
	private void filterPhom(List<CardSet> listSetForFilter, List<Integer> listCardMustShow) {

		// Any set holding an eaten card must be shown.
		for (CardSet s : listSetForFilter) {
			if (s.containEatCard(listCardMustShow)) {
				s.isMustShow = true;
			}
		}
		// 2 to 6 sets are filtered; one set or more than six are left unchanged.
		int numberSets = listSetForFilter.size();
		if (numberSets == 2) {
			filterTwoPhom(listSetForFilter);
		} else if (numberSets == 3) {
			filterThreePhom(listSetForFilter);
		} else if (numberSets == 4) {
			filterFourPhom(listSetForFilter);
		} else if (numberSets == 5) {
			filterFivePhom(listSetForFilter);
		} else if (numberSets == 6) {
			filterSixPhom(listSetForFilter);
		}
	}

	/**
	 * filter two set phom
	 */
	public void filterTwoPhom(List<CardSet> listAllSetInHand) {
		// Replaces the two sets with the result of resolving them.
		List<CardSet> listResul = filterTwoPhom(listAllSetInHand.get(0), listAllSetInHand.get(1));
		listAllSetInHand.clear();
		listAllSetInHand.addAll(listResul);
	}

	/**
	 * filter three set phom
	 */
	private void filterThreePhom(List<CardSet> listAllSetInHand) {
		// Replaces the three sets with the resolved list.
		List<CardSet> listResul = filterThreePhomNotChangeMainSet(listAllSetInHand);
		listAllSetInHand.clear();
		listAllSetInHand.addAll(listResul);
	}

	/**
	 * Filter two set. One set contain eat cards
	 * 
	 * @param setMustShow
	 * @param setRemain
	 * @param cardDuplicate
	 * 
	 * @return
	 */
	private List<CardSet> filterTwoPhomMustShowOneSet(CardSet setMustShow, CardSet setRemain,
			int cardDuplicate) {

		// Resolves two sets of different types that share a card, where the first must be shown.
		// Result: the must-show set, then any part split off, then the other set if it was kept.
		List<CardSet> listResult = new LinkedList<CardSet>();
		boolean isChooseSetRemain = false;
		// The must-show set is main by default.
		setMustShow.setGroup(3);
		CardSet setExtract;
		// If the other set is a same-rank set, the split is tried on the must-show set, which is
		// then the flush.
		if (setRemain.getType() == 2) {
			setExtract = extractSetFromFlushSet(setMustShow, cardDuplicate);
			if (setExtract != null) {
				// The split is kept only if it still holds every eaten card of the must-show set.
				List<Integer> eatCardInSet = setMustShow.getListEatCards();
				if (eatCardInSet.size() > 0) {
					if (!setExtract.containAll(eatCardInSet)) {
						setExtract = null;
					}
				}

				// When it succeeds the whole must-show set turns secondary, and the split part and
				// the other set become main.
				if (setExtract != null) {
					setMustShow.setGroup(1);
					setExtract.setGroup(3);
					setRemain.setGroup(3);
					isChooseSetRemain = true;
				}
			}
		} else {
			// Otherwise the split is tried on the other set, which is the flush here.
			setExtract = extractSetFromFlushSet(setRemain, cardDuplicate);
		}

		// The size of the result, 1 to 3, is what callers compare to choose a resolution.
		listResult.add(setMustShow);
		if (setExtract != null) {
			setExtract.setGroup(3);
			listResult.add(setExtract);
		}

		if (isChooseSetRemain) {
			listResult.add(setRemain);
		}
		return listResult;
	}

	public List<CardSet> filterTwoPhom(CardSet set1, CardSet set2) {
		// Resolves two sets. Sets of the same type, or sets for which duplicateChange returns -1,
		// are both made main; otherwise the must-show flags pick the branch.
		List<CardSet> listResults;
		int cardDuplicate;
		if (set1.getType() != set2.getType()) {
			cardDuplicate = set1.duplicateChange(set2);
			if (cardDuplicate != -1) {

				// If only one set must be shown, it is resolved first; if both or neither are, the
				// equal-role branch tries both orders.
				if (set1.isMustShow && !set2.isMustShow) {
					listResults = filterTwoPhomMustShowOneSet(set1, set2, cardDuplicate);
				} else if (!set1.isMustShow && set2.isMustShow) {
					listResults = filterTwoPhomMustShowOneSet(set2, set1, cardDuplicate);
				} else {
					listResults = filterTwoPhomEqualRole(set1, set2, cardDuplicate);
				}
			} else {
				listResults = new LinkedList<CardSet>();
				set1.setGroup(3);
				set2.setGroup(3);
				listResults.add(set1);
				listResults.add(set2);
			}
		} else {
			listResults = new LinkedList<CardSet>();
			set1.setGroup(3);
			set2.setGroup(3);
			listResults.add(set1);
			listResults.add(set2);
		}
		return listResults;
	}

	/**
	 * filter two phom, in that, two phom the same role ( no one phom contain
	 * eat cards
	 * 
	 * @param set1
	 * @param set2
	 * @param cardDuplicate
	 * @return
	 */
	private List<CardSet> filterTwoPhomEqualRole(CardSet set1, CardSet set2, int cardDuplicate) {
		// Tries both sets as the kept one. A 3-set result wins when only one order gives it;
		// otherwise the larger result's main sets are joined by the other result's main sets as
		// secondary.
		List<CardSet> result1 = filterTwoPhomMustShowOneSet(set1, set2, cardDuplicate);
		List<CardSet> result2 = filterTwoPhomMustShowOneSet(set2, set1, cardDuplicate);

		// result1 is returned as it is when only it has three sets.
		if (!(result1.size() == 3 && result2.size() != 3)) {
			if (result2.size() == 3 && result1.size() != 3) {
				result1 = result2;
			} else {
				// generate list with main set
				{
					List<CardSet> listResults = new LinkedList<CardSet>();
					if (result1.size() > result2.size()) {
						for (CardSet set : result1) {
							if (set.getGroup() == 3) {
								listResults.add(set);
							}
						}
						for (CardSet set : result2) {
							if (set.getGroup() == 3) {
								set.setGroup(1);
								listResults.add(set);
							}
						}
					} else {
						for (CardSet set : result2) {
							if (set.getGroup() == 3) {
								listResults.add(set);
							}
						}
						for (CardSet set : result1) {
							if (set.getGroup() == 3) {
								set.setGroup(1);
								listResults.add(set);
							}
						}
					}
					result1 = listResults;
				}
			}
		}

		return result1;
	}

	private void filterFourPhom(List<CardSet> listSets) {
		// Counts, for each of four sets, how many sets of the other type it shares a card with; a
		// set never counts itself since its type is equal.
		int numberOneDuplicate = 0;
		int numberZeroDuplicate = 0;
		for(int i = 0; i < listSets.size(); i++) {
			CardSet set1 = listSets.get(i);
			set1.setNumberDuplicate(0);
			for(int j = 0; j < listSets.size(); j++) {
				CardSet set2 = listSets.get(j);
				if(set1.getType() != set2.getType() && set1.duplicateNotChange(set2) != -1) {
					set1.moreDuplicate();
				}
			}
		}		
		// Tallies sets with no overlap and sets with exactly one.
		for(CardSet set : listSets) {
			if(set.getNumberDuplicate() == 1) {
				numberOneDuplicate++;
			} else if(set.getNumberDuplicate() == 0) {
				numberZeroDuplicate++;
			}
		}
		// A set with no overlap is kept as it is and the other three are resolved by
		// filterThreePhom; with several such sets, only the last one found is set aside.
		if(numberZeroDuplicate > 0) {
			//truong hop co mot thang be nhat
			CardSet setNotDuplicate = null;
			List<CardSet> listSetToFilter = new LinkedList<CardSet>();
			for(CardSet set : listSets) {
				if(set.getNumberDuplicate() == 0) {
					setNotDuplicate = set;
				} else {
					listSetToFilter.add(set);
				}
			}
			filterThreePhom(listSetToFilter);
			listSets.clear();
			listSets.add(setNotDuplicate);
			listSets.addAll(listSetToFilter);
		} else if(numberOneDuplicate > 0) {
			//truong hop co nhieu thang sanh 2
			List<CardSet> listSetToFilter = new LinkedList<CardSet>();
			// Otherwise each overlapping same-rank and flush pair is resolved by filterTwoPhom,
			// and all results are joined.
			for(CardSet set1 : listSets) {
				if(set1.getType() == 2) {
					for(CardSet set2 : listSets) {
						if(set2.getType() == 1 && set1.duplicateNotChange(set2) != -1) {
							List<CardSet> result = filterTwoPhom(set1, set2);
							listSetToFilter.addAll(result);
						}
					}
				}
			}
			listSets.clear();
			listSets.addAll(listSetToFilter);
		} else {
			//truong hop tat ca deu sanh dong
			List<CardSet> listSetToFilter = filterFourPhomAllEqualRole(listSets);
			// When every set overlaps twice or more, the must-show counts decide.
			listSets.clear();
			listSets.addAll(listSetToFilter);
		}
		
	}
	
	private void filterFivePhom(List<CardSet> listSets) {
		// With five sets, three same-rank sets put both flushes into group 2, and three flushes
		// put both same-rank sets into group 2; any other split keeps its groups.
		int numberPairs = 0;
		int numberFlush = 0;
		for(CardSet set : listSets) {
			if(set.getType() == 2) {
				numberPairs++;
			} else {
				numberFlush++;
			}
		}
		if(numberPairs == 3) {
			//troon nay se co 2 thang sanh
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					set.setGroup(2);
				}
			}
			return;
		}
		if(numberFlush == 3)  {
			//troon nay se co 2 thang sanh
			for(CardSet set : listSets) {
				if(set.getType() == 2) {
					set.setGroup(2);
				}
			}
		}		
	}
	
	private void filterSixPhom(List<CardSet> listSets) {
		// With six sets every same-rank set goes to group 2.
		for(CardSet set : listSets) {
			if(set.getType() == 2) {
				set.setGroup(2);
			}
		}
	}
	
	private List<CardSet> filterFourPhomAllEqualRole(List<CardSet> listSets) {
		// Keeps flushes when more flushes must be shown, same-rank sets when more of those must be
		// shown; on a tie flushes become main and same-rank sets secondary.
		List<CardSet> listResult = new LinkedList<CardSet>();
		int flustMustShow = 0;
		int pairMustShow = 0;
		for(CardSet set : listSets) {
			if(set.isMustShow) {
				if(set.getType() == 2) {
					pairMustShow++;
				} else {
					flustMustShow++;
				}
			}
		}
		if(flustMustShow > pairMustShow) {
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					listResult.add(set);
				}
			}
			return listResult;
		} else if(flustMustShow < pairMustShow) {
			for(CardSet set : listSets) {
				if(set.getType() == 2) {
					listResult.add(set);
				}
			}
		} else {
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					set.setGroup(3);
				} else {
					set.setGroup(1);
				}
				listResult.add(set); 
			}
		}
		return listResult;
	}
	
	private CardSet extractSetFromFlushSet(CardSet set, int cardDuplicate) {
		// A split is tried only for sets of five cards or more; smaller sets give null.
		if(set.getSetSize() >= 5) {
			CardSet set1 = set.extractSetAfterRemove(cardDuplicate);
			if(set1 != null) {
				return set1;
			}
		}
		return null;
	}
	
	private List<CardSet> filterThreePhomNotChangeMainSet(List<CardSet> listSets) {
		// Resolves three sets by counting, for each set, the other-type sets it shares a card
		// with.
		List<CardSet> listResults = new LinkedList<CardSet>();
		boolean isHaveDuplicateTwo = false;
		boolean isSetDuplicate = false;
		// A count of 2 marks the set shared by both others; any count marks that something
		// overlaps.
		for(int i = 0; i < listSets.size(); i++) {
			CardSet set1 = listSets.get(i);
			set1.setNumberDuplicate(0);
			int cardDuplicate = -1;
			for(int j = 0; j < listSets.size(); j++) {
				CardSet set2 = listSets.get(j);
				if(i != j) {
					cardDuplicate = set1.duplicateNotChange(set2);
				}
				if(set1.getType() != set2.getType() && cardDuplicate != -1 && i!=j) {
					set1.moreDuplicate();
					isSetDuplicate = true;
				}
			}
			if(set1.getNumberDuplicate() >= 2) {
				isHaveDuplicateTwo = true;
			}
		}		
		// Without overlaps the three sets are returned unchanged.
		if(isSetDuplicate) {
			//neu co the thay doi set nao do thi moi chay thuat toan,
			// khi nay co the co hoac khong co 1 set bi trung 2 lan
			CardSet setNotDuplicate = null;
			List<CardSet> listSetDuplicate = new LinkedList<CardSet>();
			for(int i = 0; i < listSets.size(); i++) {
				CardSet set1 = listSets.get(i);
				// When one set overlaps both others, it is the common set and the two sets with a
				// count of 1 are resolved against it.
				if(isHaveDuplicateTwo) {
					//co mot thang bi trung hai lan
					if(set1.getNumberDuplicate() >= 2) {
						//do la main set
						for(int j = 0; j < listSets.size(); j++) {
							CardSet set2 = listSets.get(j);
							if(i != j && set2.getNumberDuplicate() == 1) {
								//chen 2 thang vao
								listSetDuplicate.add(set2);
							}
						}
						// The two sets with a count of 1 are read as the pair to resolve.
						CardSet setDuplicate1 = listSetDuplicate.get(0);
						CardSet setDuplicate2 = listSetDuplicate.get(1);
						listResults = filterThreePhomAllSetDuplicate(set1, setDuplicate1, setDuplicate2);
						break;
					}
				} else {
					//khong set nao bi trung hai lan
					if(set1.getNumberDuplicate() == 1) {
						//set bi trung (pair/flush)
						listSetDuplicate.add(set1);
					} else {
						//set khong bi trung phom nao
						setNotDuplicate = set1;
					}
				}
			}
			// Otherwise the two overlapping sets are resolved with filterTwoPhom and the set with
			// no overlap is added back.
			if(setNotDuplicate != null) {
				filterTwoPhom(listSetDuplicate);
				listSetDuplicate.add(setNotDuplicate);
				listResults.addAll(listSetDuplicate);
			}			
		} else {
			listResults.addAll(listSets);
		}
		return listResults;
	}
	
	private List<CardSet> filterThreePhomAllSetDuplicate(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
		// Resolves a common set against two sets that each share a card with it. Copies are used
		// to test duplicateChange, so the originals stay as they were for the branch finally
		// chosen.
		List<CardSet> listResults = new LinkedList<CardSet>();
		CardSet setDuplicateCopy1 = new CardSet(setDuplicate1.getListCards(), setDuplicate1.getType());
		setDuplicateCopy1.isMustShow = setDuplicate1.isMustShow;
		setDuplicateCopy1.addEatCard(setDuplicate1.getListEatCards());
		CardSet setCommonCopy = new CardSet(setCommon.getListCards(), setCommon.getType());
		setCommonCopy.isMustShow = setCommon.isMustShow;
		setCommonCopy.addEatCard(setCommon.getListEatCards());
		//thay doi voi setDuplicate1
		int cardDuplicateChange1 = setCommonCopy.duplicateChange(setDuplicateCopy1);
		
		CardSet setCommonCopy1 = new CardSet(setCommon.getListCards(), setCommon.getType());
		setCommonCopy1.isMustShow = setCommon.isMustShow;
		setCommonCopy1.addEatCard(setCommon.getListEatCards());
		CardSet setDuplicateCopy2 = new CardSet(setDuplicate2.getListCards(), setDuplicate2.getType());
		setDuplicateCopy2.isMustShow = setDuplicate2.isMustShow;
		setDuplicateCopy2.addEatCard(setDuplicate2.getListEatCards());
		//thay doi voi setDuplicate2
		int cardDuplicateChange2 = setCommonCopy1.duplicateChange(setDuplicateCopy2);
		// Both tests give -1: the shared cards are looked up without change and checked for
		// removal from the common set and from each other set.
		if(cardDuplicateChange1 == -1 && cardDuplicateChange2 == -1) {
			//truong hop da thay toi da: tron setCommon vao 2 thang setDuplicate
			int cardDuplicate1 = setCommon.duplicateNotChange(setDuplicate1);
			int cardDuplicate2 = setCommon.duplicateNotChange(setDuplicate2);
			//check separate setCommon thanh 3
			boolean setCommonCanRemoveCard1 = setCommon.checkCanRemove(cardDuplicate1);
			boolean setCommonCanRemoveCard2 = setCommon.checkCanRemove(cardDuplicate2);
			// If the common set can lose both shared cards, each other set is checked; otherwise
			// the common set takes both shared cards and all three are kept.
			if(setCommonCanRemoveCard1 && setCommonCanRemoveCard2) {
				//check setDuplicate xem thang nao co the bo quan bai trung
				boolean removeFromSet1 = setDuplicate1.checkCanRemove(cardDuplicate1);
				boolean removeFromSet2 = setDuplicate2.checkCanRemove(cardDuplicate2);
				if(!removeFromSet1 && !removeFromSet2) {
					//truong hop ca hai khong the
					listResults = filterThreePhomChangeSetCommon(cardDuplicate1, cardDuplicate2, setCommon, setDuplicate1, setDuplicate2);
				} else if(removeFromSet1 && !removeFromSet2) {
					//chi co setDuplicate1 la co the bi trung quan bai
					setDuplicate1.duplicateChange(setCommon);
					// When only the first other set can give up its card, it takes the change and
					// the common set is resolved against the second one.
					listResults = filterTwoPhom(setCommon, setDuplicate2);
					listResults.add(setDuplicate1);
				} else if(!removeFromSet1 && removeFromSet2) {
					//chi co setDuplicate2 la co the bi trung quan bai
					setDuplicate2.duplicateChange(setCommon);
					listResults = filterTwoPhom(setCommon, setDuplicate1);
					listResults.add(setDuplicate2);
				} else {
					//ca hai deu co the bi trung
					setDuplicate1.duplicateChange(setCommon);
					setDuplicate2.duplicateChange(setCommon);
					// When both can give up their card and the common set still has at least three
					// cards, all three stay; otherwise the other sets become main and the common
					// set secondary.
					if(setCommon.getSetSize() >= 3) {
						listResults.add(setCommon);
						listResults.add(setDuplicate1);
						listResults.add(setDuplicate2);
					} else {
						setDuplicate1.setGroup(3);
						setDuplicate2.setGroup(3);
						setCommon.setGroup(1);
						listResults.add(setCommon);
						listResults.add(setDuplicate1);
						listResults.add(setDuplicate2);
					}
				}
			} else {
				//khong the tach setCommon
				setCommon.duplicateChange(setDuplicate1);
				setCommon.duplicateChange(setDuplicate2);
				listResults.add(setCommon);
				listResults.add(setDuplicate1);
				listResults.add(setDuplicate2);
			}
		} else if(cardDuplicateChange1 == -1 && cardDuplicateChange2 != -1) {
			//truong hop theo setDuplicate1
			listResults = filterThreePhomCanShowOneDuplicateAndCommon(setCommon, setDuplicate1, setDuplicate2);
		} else if(cardDuplicateChange1 != -1 && cardDuplicateChange2 == -1) {
			//truong hop theo setDuplicate2
			listResults = filterThreePhomCanShowOneDuplicateAndCommon(setCommon, setDuplicate2, setDuplicate1);
		} else {
			//truong hop khong thang nao sua dc
			listResults = filterThreePhomAllDuplicate(setCommon, setDuplicate1, setDuplicate2);
		}
		return listResults;
	}
	
	private List<CardSet> filterThreePhomChangeSetCommon(int cardDuplicate1, int cardDuplicate2, CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2)
	{
		// Tries to split the common set by removing both shared cards; on success the split part
		// joins both other sets.
		List<CardSet> listResults = new LinkedList<CardSet>();
		List<Integer> listRemoves = new LinkedList<Integer>();
		listRemoves.add(cardDuplicate1);
		listRemoves.add(cardDuplicate2);
		CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
		if(setExtract != null) {
			//tach be ra duoc
			listResults.add(setExtract);
			listResults.add(setDuplicate1);
			listResults.add(setDuplicate2);
		} else {
			//ko tach dc
			if(setCommon.isMustShow) {
				//setCommon la must show, chi can chon 1 trong 2 set
				listResults.add(setCommon);
				// Without a split, a must-show common set keeps one other set: the must-show one
				// whose first eaten card is not the shared card, or else the larger one.
				boolean chooseSet1 = false;
				boolean chooseSet2 = false;
				if(setDuplicate1.isMustShow) {
					int cardEat1 = (Integer) setDuplicate1.getListEatCards().get(0);
					if(cardEat1 != cardDuplicate1) {
						chooseSet1 = true;
					}
				}
				if(setDuplicate2.isMustShow) {
					int cardEat2 = (Integer) setDuplicate2.getListEatCards().get(0);
					if(cardEat2 != cardDuplicate2) {
						chooseSet2 = true;
					}
				}
				if(setDuplicate1.isMustShow && chooseSet1) {
					setCommon.duplicateChange(setDuplicate1);
					listResults.add(setDuplicate1);
				} else if(setDuplicate2.isMustShow && chooseSet2) {
					setCommon.duplicateChange(setDuplicate2);
					listResults.add(setDuplicate2);
				} else {
					// On a size tie the second set is kept.
					if(setDuplicate1.getSetSize() > setDuplicate2.getSetSize()) {
						setCommon.duplicateChange(setDuplicate1);
						listResults.add(setDuplicate1);
					} else {
						setCommon.duplicateChange(setDuplicate2);
						listResults.add(setDuplicate2);
					}
				}
			} else {
				// If the common set need not be shown and neither other set must be shown, both
				// others become main and the common set secondary; otherwise only the two others
				// are returned.
				if(!setDuplicate1.isMustShow && !setDuplicate2.isMustShow) {
					setCommon.setGroup(1);
					setDuplicate1.setGroup(3);
					setDuplicate2.setGroup(3);
					listResults.add(setDuplicate2);
					listResults.add(setDuplicate1);
					listResults.add(setCommon);
				} else {
					//2 thang duplicate la group 2. setCommon buoc phai bo
					listResults.add(setDuplicate2);
					listResults.add(setDuplicate1);
				}
			}
		}
		return listResults;
	}
	/**
	 * chi co the mo rong dc 1 thang la setDuplicateShow trong 2 thang setDuplicateShow va setDuplicateRemain
	 */
	private List<CardSet> filterThreePhomCanShowOneDuplicateAndCommon(CardSet setCommon, 
																CardSet setDuplicateShow, 
																CardSet setDuplicateRemain) 
	{
		// Only one other set can be shown next to the common set: it takes its change first, then
		// the common set is resolved against the remaining set, and the shown set goes first.
		List<CardSet> listResult = new LinkedList<CardSet>();
		setCommon.duplicateChange(setDuplicateShow);
		List<CardSet> listFilter = filterTwoPhom(setCommon, setDuplicateRemain);
		listResult.add(setDuplicateShow);	//setDuplicateShow buoc phai show
		listResult.addAll(listFilter);
		return listResult;
	}
	
	private List<CardSet> filterThreePhomAllDuplicate(CardSet setCommon, 
												CardSet setDuplicate1,
												CardSet setDuplicate2) 
	{
		// Picks a resolution from the three must-show flags; the case where all three must be
		// shown falls to the equal-role version.
		return ((!setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))?	filterThreePhomAllEqualRole(setCommon, setDuplicate1, setDuplicate2)	:
				((!setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))? filterThreeMustShowOneDuplicateSet(setCommon, setDuplicate1, setDuplicate2)	:
					((!setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))		?	filterThreeMustShowOneDuplicateSet(setCommon, setDuplicate2, setDuplicate1)	:
					((setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))		?	filterThreePhomMustShowSetCommon(setCommon, setDuplicate1, setDuplicate2)	:
					((setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))			?	filterThreePhomMustShowSetCommonAndOneDuplicate(setCommon, setDuplicate2, setDuplicate1)	:
					((setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))			?	filterThreePhomMustShowSetCommonAndOneDuplicate(setCommon, setDuplicate1, setDuplicate2)	:
					((!setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))			?	filterThreePhomMustShowTwoDuplicate(setCommon, setDuplicate1, setDuplicate2)	:
							filterThreePhomAllEqualRole(setCommon, setDuplicate1, setDuplicate2);
	}
	
	private List<CardSet> filterThreePhomAllEqualRole(CardSet setCommon, 
												CardSet setDuplicate1,
												CardSet setDuplicate2) 
	{
		// Neither set must be shown: the common set is resolved against each other set, and the
		// sizes of the two results decide which one is kept.
		List<CardSet> listResult = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
		List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
		// result1 is larger; its main sets are made secondary.
		if(result1.size() > result2.size()) {
			for(CardSet set : result1) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
				}
			}
			return  listResult;
		} else if(result1.size() < result2.size()) {
			for(CardSet set : result2) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
				}
			}
		} else {
			// With three sets on both sides, the common set is split by removing both shared cards
			// when the secondary set of result1 has the common set's type; the two others are
			// always added as new main copies.
			if(result1.size() == 3 && result2.size() == 3) {
				//neu main set la pair hoac flush lag
				CardSet setRemainOfResult1 = null;
				for(CardSet set : result1) {
					if(set.getGroup() == 1) {
						setRemainOfResult1 = set;
						break;
					}
				}
				if(setRemainOfResult1.getType() == setCommon.getType()) {
					int cardDuplicate1 = setCommon.duplicateNotChange(setDuplicate1);
					int cardDuplicate2 = setCommon.duplicateNotChange(setDuplicate2);
					List<Integer> listRemoves = new LinkedList<Integer>();
					listRemoves.add(cardDuplicate1);
					listRemoves.add(cardDuplicate2);
					CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
					if(setExtract != null) {
						//tach thanh cong
						listResult.clear();						
						listResult.add(setExtract);
						listResult.add(setDuplicate1);
						listResult.add(setDuplicate2);
					} else {
						//ko tach dc thi thoi, tra ve mac dinh nhu cac case khac
						for(CardSet set : result2) {
							if(set.getGroup() == 3) {
								set.setGroup(1);
								listResult.add(set);
							}
						}
					}
				} else {
					for(CardSet set : result1) {
						if(set.getGroup() == 3) {
							set.setGroup(1);
							listResult.add(set);
						}
					}
				}
				// The copies take the cards and type but not the must-show flag or eaten cards.
				CardSet setDuplicateCopy1 = new CardSet(setDuplicate1.getListCards(), setDuplicate1.getType());
				CardSet setDuplicateCopy2 = new CardSet(setDuplicate2.getListCards(), setDuplicate2.getType());
				setDuplicateCopy1.setGroup(3);
				setDuplicateCopy2.setGroup(3);
				listResult.add(setDuplicateCopy1);
				listResult.add(setDuplicateCopy2);
			} else {
				setCommon.setGroup(1);
				setDuplicate1.setGroup(3);
				setDuplicate2.setGroup(3);
				listResult.add(setCommon);
				listResult.add(setDuplicate1);
				listResult.add(setDuplicate2);
			}
			
		}				
		return listResult;
	}
	
	/**
	 * 	PHOM one MustShow
	 */
	private List<CardSet> filterThreeMustShowOneDuplicateSet(CardSet setCommon, 
													   CardSet setMustShow, 
													   CardSet setRemain) 
	{
		// The common set and the must-show set are resolved, and the common set and the remaining
		// set.
		List<CardSet> listResult = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setMustShow);
		List<CardSet> result2 = filterTwoPhom(setCommon, setRemain);
		// When only the remaining pairing gives three sets, the common set is split by removing
		// both shared cards.
		if(result1.size() == 2 && result2.size() == 3) {
			//check xem thang must show va thang remain ghep lai duoc ko
			int cardDuplicate1 = setCommon.duplicateNotChange(setMustShow);
			int cardDuplicate2 = setCommon.duplicateNotChange(setRemain);
			List<Integer> listRemoves = new LinkedList<Integer>();
			listRemoves.add(cardDuplicate1);
			listRemoves.add(cardDuplicate2);
			CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
			if(setExtract != null) {
				//tach ra dc
				listResult.clear();
				listResult.add(setExtract);
				listResult.add(setMustShow);
				listResult.add(setRemain);
			}
		} else if(result1.size() >= 2) {
			for(CardSet set : result1) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
					listResult.add(set);
				}				
			} 
		}
		// The must-show set and the remaining set are always added last as new main copies.
		CardSet setMustShowCopy = new CardSet(setMustShow.getListCards(), setMustShow.getType());
		CardSet setRemainCopy = new CardSet(setRemain.getListCards(), setRemain.getType());
		setMustShowCopy.setGroup(3);
		setRemainCopy.setGroup(3);
		listResult.add(setMustShowCopy);
		listResult.add(setRemainCopy);
		return listResult;
	}
	
	private List<CardSet> filterThreePhomMustShowSetCommon(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
		// The common set must be shown: the result whose size shows the common set kept with a
		// valid partner is used, and with three sets on both sides the common set is split by
		// removing both shared cards, or kept alone.
		List<CardSet> listResults = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
		List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
		
		if(result1.size() == 1 && result2.size() == 1) {
			listResults.addAll(result1);
		} else if(result1.size() == 1 && result2.size() >= 2) {
			listResults.addAll(result2);
		} else if(result2.size() == 1 && result1.size() >= 2) {
			listResults.addAll(result1);
		} else if(result1.size() == 2 && result2.size() == 3) {
			listResults.addAll(result1);
		} else if(result2.size() == 2 && result1.size() == 3) {
			listResults.addAll(result1);
		}else if(result1.size() == 3 && result2.size() == 3) {
			// With two three-set results, both shared cards are taken out of the common set.
			List<Integer> listRemoves = new LinkedList<Integer>();
			listRemoves.add(setCommon.duplicateNotChange(setDuplicate1));
			listRemoves.add(setCommon.duplicateNotChange(setDuplicate2));
			CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
			if(setExtract != null) {
				listResults.add(setExtract);
				listResults.add(setDuplicate1);
				listResults.add(setDuplicate2);
			} else {
				listResults.add(setCommon);				
			}
		}
		return listResults;
	}

    /**
     * Check the master phom (set common) against the phom that must show and the
     * remaining phom to find the three phoms that can be formed
     *
     * @param setCommon     master phom in hand
     * @param setMustShow   phom which must show
     * @param setRemain     the remaining phom which may or may not show
     * @return list of phoms that can form from remaining cards and master phoms
     */
    private List<CardSet> filterThreePhomMustShowSetCommonAndOneDuplicate(CardSet setCommon, CardSet setMustShow, CardSet setRemain) {
        // The common set and one other set must be shown. The common set is resolved with the
        // remaining set and with the must-show set, and the result sizes decide.
        List<CardSet> listResults = new LinkedList<>();
        List<CardSet> result1 = filterTwoPhom(setCommon, setRemain);
        List<CardSet> result2 = filterTwoPhom(setCommon, setMustShow);
        // If the remaining pairing keeps only one set, the must-show pairing is used.
        if (result1.size() == 1 && result2.size() >= 2) {
            listResults.addAll(result2);
        } else
        {
            if (result1.size() == 2 && result2.size() >= 2) {
                listResults.addAll(result1);
            } else if (result1.size() == 3 && result2.size() == 3) {
                // With three sets on both sides, the secondary set of the must-show result decides
                // between splitting the common set and dropping that secondary set.
                CardSet setRemainInResult2 = null;
                for (CardSet set : result2
                        ) {
                    if (set.getGroup() == 1) {
                        setRemainInResult2 = set;
                        break;
                    }
                }
                if (setRemainInResult2.getType() == setCommon.getType()) {
                    List<Integer> listRemoves = new LinkedList<>();
                    listRemoves.add(setCommon.duplicateNotChange(setMustShow));
                    listRemoves.add(setCommon.duplicateNotChange(setRemain));
                    CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
                    if (setExtract != null) {
                        listResults.add(setExtract);
                        listResults.add(setMustShow);
                        listResults.add(setRemain);
                    } else
                        listResults.add(setCommon);
                } else {
                    result2.remove(setRemainInResult2);
                    listResults.addAll(result2);
                }
            }
        }
        // A two-set answer has its secondary sets dropped and its main sets made secondary, then
        // the must-show and remaining sets are added as new main copies.
        if (listResults.size() == 2) {
            for (CardSet set : listResults
                    ) {
                if (set.getGroup() == 1)
                    listResults.remove(set);
            }
            for (CardSet set : listResults
                    ) {
                if (set.getGroup() == 3)
                    set.setGroup(1);
            }
            CardSet setMustShowCopy = new CardSet(setMustShow.getListCards(), setMustShow.getType());
            CardSet setRemainCopy = new CardSet(setRemain.getListCards(), setRemain.getType());
            setMustShowCopy.setGroup(3);
            setRemainCopy.setGroup(3);
            listResults.add(setMustShowCopy);
            listResults.add(setRemainCopy);

            return listResults;
        }
        return listResults;
    }

    /**
     * Check the master phom (set common) against two duplicate phoms that must show
     * to find the three phoms that can be formed
     *
     * @param setCommon    master phom in hand
     * @param setDuplicate1   one of the two duplicate phoms that must show
     * @param setDuplicate2   one of the two duplicate phoms that must show
     * @return list of phoms that can form from remaining cards and master phoms
     */
    private List<CardSet> filterThreePhomMustShowTwoDuplicate(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
        // Both other sets must be shown. When each pairing keeps two sets, the common set is split
        // by removing both shared cards; with no split only the two other sets are returned.
        List<CardSet> listResults = new LinkedList<>();
        List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
        List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
        if (result1.size() == 2 && result2.size() == 2) {
            List<Integer> listRemoves = new LinkedList<>();
            listRemoves.add(setCommon.duplicateNotChange(setDuplicate1));
            listRemoves.add(setCommon.duplicateNotChange(setDuplicate2));
            CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
            if (setExtract != null) {
                listResults.add(setExtract);
                listResults.add(setDuplicate1);
                listResults.add(setDuplicate2);
            }
        }
        if (listResults.size() == 0) {
            listResults.add(setDuplicate2);
            listResults.add(setDuplicate1);
        }
        return listResults;

    }
    
    /**
     * Sort a list of cards into order
     * Cards that can combine into phoms are arranged as follows: 
     *   pairs come first, each card with the nearest remaining card of the same suit beside it
     *   flushes come next
     * Other cards are sorted by rank
     *
     * @param listCards  list of cards in hand
     * @return sorted list of cards for phoms
     */
    public List<Integer> sortPairPriorityForPhom(List<Integer> listCards) {
        // Works on an array copy of the hand; extractAllPairForPhom reorders that array in place.
        int numberCards = listCards.size();
        int[] cardIds = new int[numberCards];
        for (int i = 0; i < numberCards; i++) {
            cardIds[i] = listCards.get(i);
        }
        List<Integer> newOrders = new LinkedList<>();
        // Same-rank groups of two or more come first in newOrders; they are only used to work out
        // the remaining cards.
        List<CardSet> pairSet = extractAllPairForPhom(cardIds, 1);
        for (CardSet set : pairSet
                ) {
            newOrders.addAll(set.getListCards());
        }
        int[] remainCard = getRemainCard(cardIds, newOrders);
        // Runs are searched among the cards left after the same-rank groups.
        List<CardSet> flushPair = extractAllPairFlushForPhom(remainCard, 1);
        for (CardSet set : flushPair
                ) {
            newOrders.addAll(set.getListCards());
        }
        remainCard = getRemainCard(cardIds, newOrders);
        List<Integer> finalSort = new LinkedList<>();
        for (CardSet set : pairSet) {
            // For each same-rank group, a same-suit leftover within two ranks of its first card is
            // put before that card.
            int rankCard1 = set.getCardId(0) % 13;
            int cardNearRank = -1;
            // minNearRank starts at 3, so only a gap of 0 to 2 ranks counts; the closest found
            // wins and is marked -1 so it is not used twice.
            int minNearRank = 3;
            int chooseIndex = -1;
            for (int i = 0, l = remainCard.length; i < l; i++) {
                //Check same type
                if (remainCard[i] == -1)
                    continue;
                if (remainCard[i] / 13 == set.getCardId(0) / 13) {
                    int rankCardRemain = remainCard[i] % 13;
                    if (Math.abs(rankCard1 - rankCardRemain) < minNearRank) {
                        minNearRank = Math.abs(rankCard1 - rankCardRemain);
                        chooseIndex = i;
                    }
                }
            }
            if (chooseIndex >= 0) {
                cardNearRank = remainCard[chooseIndex];
                remainCard[chooseIndex] = -1;
            }
            if (cardNearRank != -1)
                finalSort.add(cardNearRank);
            // Only the first two cards of each group are placed here; any third or fourth card
            // stays in the remainder.
            finalSort.add(set.getCardId(0));
            int rankCard2 = set.getCardId(1) % 13;
            cardNearRank = -1;
            minNearRank = 3;
            chooseIndex = -1;
            for (int i = 0, l = remainCard.length; i < l; i++) {
                //Check same type
                if (remainCard[i] == -1)
                    continue;
                if (remainCard[i] / 13 == set.getCardId(1) / 13) {
                    int rankCardRemain = remainCard[i] % 13;
                    if (Math.abs(rankCard2 - rankCardRemain) < minNearRank) {
                        minNearRank = Math.abs(rankCard2 - rankCardRemain);
                        chooseIndex = i;
                    }
                }
            }
            if (chooseIndex >= 0) {
                cardNearRank = remainCard[chooseIndex];
                remainCard[chooseIndex] = -1;
            }
            // The nearest same-suit leftover of the second card is put after it.
            finalSort.add(set.getCardId(1));
            if (cardNearRank != -1)
                finalSort.add(cardNearRank);
        }
        for (CardSet set : flushPair
                ) {
            finalSort.addAll(set.getListCards());
        }
        // Whatever is not placed yet is sorted by rank and appended.
        remainCard = getRemainCard(cardIds, finalSort);
        // A simple exchange sort on value % 13.
        for (int i = 0; i < remainCard.length - 1; i++) {
            for (int j = i + 1; j < remainCard.length; j++) {
                if (remainCard[i] % 13 > remainCard[j] % 13) {
                    int temp = remainCard[i];
                    remainCard[i] = remainCard[j];
                    remainCard[j] = temp;
                }
            }
        }
        // -1 entries are skipped.
        for (int i = 0; i < remainCard.length; i++) {
            if (remainCard[i] != -1)
                finalSort.add(remainCard[i]);
        }
        return finalSort;
    }
    /**
     * The list of pairs (cards of the same rank) taken out of the cards in hand
     *
     * @param listCards  list of cards in hand
     * @param pairSize   min phoms pair size
     * @return list of pairs extracted
     */
    private List<CardSet> extractAllPairForPhom(int[] listCards, int pairSize) {
        // Groups cards of equal rank after sorting by rank; pairSize is the least step kept, so 1
        // keeps groups of two or more.
        List<CardSet> list = new LinkedList<>();
        int numberCards = listCards.length;
        // Sorts the caller's array in place by value % 13.
        for (int i = 0; i < numberCards; i++) {
            for (int j = i + 1; j < numberCards; j++) {
                if (listCards[i] % 13 > listCards[j] % 13) {
                    int temp = listCards[j];
                    listCards[j] = listCards[i];
                    listCards[i] = temp;
                }
            }
        }
        // step is 1, 2 or 3 for two, three or four equal ranks; i then jumps past the group.
        for (int i = 0; i < numberCards; i++) {
            int cardId = listCards[i];
            int step;
            for (int j = i + 1; j < numberCards; j++) {
                if (cardId % 13 == listCards[j] % 13) {
                    if (j < numberCards - 1) {
                        if (cardId % 13 == listCards[j + 1] % 13) {
                            if (j < numberCards - 2) {
                                if (cardId % 13 == listCards[j + 2] % 13) {
                                    step = 3;
                                } else
                                    step = 2;
                            } else
                                step = 2;
                        } else
                            step = 1;
                    } else
                        step = 1;
                    int[] pair = new int[step + 1];
                    for (int k = i; k <= i + step; k++) {
                        pair[k - i] = listCards[k];
                    }
                    j = numberCards;
                    i = i + step;
                    if (step >= pairSize) {
                        CardSet pairSet = new CardSet(pair, 2);
                        list.add(pairSet);
                    }
                }
            }
        }
        return list;
    }

    public int[] getRemainCard(int[] cardIds, List<Integer> listRemoves) {
        // Returns cardIds without the listed values; the array size is cardIds.length minus the
        // number of values listed.
        int[] remainCards = new int[cardIds.length - listRemoves.size()];
        int count = 0;
        // A card is dropped when any listed value equals it.
        for (Integer id : cardIds
                ) {
            boolean isAdd = true;
            for (Integer cardRemove : listRemoves
                    ) {
                if (cardRemove == id) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                remainCards[count] = id;
                count++;
            }
        }
        return remainCards;
    }

  
    /**
     * The list of flushes (cards of one suit in rank order) taken out of the cards in hand
     * @param listCards    list of cards in hand
     * @param flushSize   min phoms flush size
     * @return list of flushes extracted
     */
    private List<CardSet> extractAllPairFlushForPhom(int[] listCards, int flushSize) {
        // Finds same-suit runs that may skip ranks; flushSize is the least step kept, so 1 keeps
        // any two close cards.
        List<CardSet> listCardSets = new LinkedList<>();
        int numberCards = listCards.length;
        int step;
        // Sorts by suit with higher suit values first, and by rank ascending within a suit.
        for (int i = 0; i < numberCards; i++) {
            for (int j = i + 1; j < numberCards; j++) {
                if (listCards[i] / 13 < listCards[j] / 13) {
                    swap(i, j, listCards);
                } else if (listCards[i] / 13 == listCards[j] / 13) {
                    if (listCards[i] % 13 > listCards[j] % 13) {
                        swap(i, j, listCards);
                    }
                }
            }
        }
        for (int i = 0; i < numberCards; i++) {
            step = 0;
            int cardId = listCards[i];
            int deltaStep = 0;
            for (int j = i + 1; j < numberCards; j++) {
                // The expected rank is the start rank plus the distance plus skips so far: ranks
                // 3, 5 and 7 of one suit give step 2 and deltaStep 2.
                if ((cardId % 13 + (j - i) + deltaStep == listCards[j] % 13) && (cardId / 13 == listCards[j] / 13)) {
                    step++;
                } else if ((cardId % 13 + (j - i + 1) + deltaStep == listCards[j] % 13)      //Allow a gap of one rank
                        && (cardId / 13 == listCards[j] / 13)) {
                    step++;
                    deltaStep++;
                } else {
                    j = numberCards;
                }
            }
            // The run is copied and i jumps past it.
            if (step != 0) {
                int[] flush = new int[step + 1];
                for (int k = i; k <= i + step; k++) {
                    flush[k - i] = listCards[k];
                }
                i = i + step;
                if (step >= flushSize) {
                    CardSet flushSet = new CardSet(flush, 1);
                    listCardSets.add(flushSet);
                }
            }
        }

        return listCardSets;
    }

    @Override
    public void onChangeMoney(long money) {
        // Updates the shown money of the seated local player.
        if(seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money = money;
            }
        }
    }
    
    @Override
    public void onBonusMoney(int seat, long money){
        // Adds a bonus to the player in the given server seat; negative seats and empty seats are
        // ignored.
        if(seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money += money;
            }
        }
    }

    @Override
    public int getMySeat(){
        // -1 while the local player is watching.
        return seat;
    }
}
