package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.AnimationRenderSystem;
import com.zalnerex.hd.casino.systems.CardRenderSystem;
import com.zalnerex.hd.casino.systems.NumbersRenderSystem;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.systems.UserRenderSystem;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Game state for the Sam table. It reacts to server commands, shows chat, and renders the table.
 * users is indexed by server seat 0..3. When players sit, placeholders in userSeat are cleared by
 * the slot rotated around caculateSeat. The field seat is compared against -1 as the not-seated
 * value.
 */
public class SamGameState extends GameState {

    private AnimationRenderSystem animationRenderSystem;

    private SceneRenderSystem sceneRenderSystem;
    private CardRenderSystem cardRenderSystem;
    private UserRenderSystem userRenderSystem;
    private NumbersRenderSystem numbersRenderSystem;

    private TouchedCardHandlerSystem cardHandlerSystem;
    private Entity[] userSeat;
    private Entity[] users;
    private WeakHashMap<Integer, Entity> cardFight;

    private TextureRegion background;
    private NinePatch fitPatch;

    private List<Integer> cardRemainEntity;
    private List<Integer> listFightCard;

    private int seat;
    private int host;
    private int caculateSeat; // = Seat for rendering
    private boolean isPlaying;
    private boolean iPlaying;
    private int seatSelect;
    private Button[] selectSeatButton;

    private Button startButton;
    private TextButton boluotButton;
    private TextButton danhButton;
    private Image buttonBackground;
    private Image arrow;

    private int turn;
    private int last_fight_turn;
    private int playingDuration;
    private List<Integer> resultSuggest;
    private ISFSArray listPlayersState;
    private Label dangxemLabel;

    private BitmapFont font13;
    private Vector<Message> messageQueue;
    private Vector<Message> newMessages;
    private int messageDistance;
    private int table_fee;
    private int minJoin;
    private Label countDownLabel;
    private int[] soBaiDanh;
    private boolean isSendTimeOut;

    private String user_name;
    private String user_id;
    private String avatarUrl;
    private Sound startGame;
    private int penalty_notify_one;
    private int penalty_fight_two;
    private int player_sam_id;
    private Image preparingPlayImage;
    int countTimeNotify;

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {

            if (listPlayersState != null) {
                // Removing from the last index down keeps the remaining indices valid while the
                // array shrinks.
                for (int i = listPlayersState.size() - 1; i >= 0; i--) {
                    listPlayersState.removeElementAt(i);
                }
            }
            host = params.getInt("host_id");
            isPlaying = params.getBool("is_playing");
            table_fee = params.getInt("table_fee");
            minJoin = params.getInt("min_join_room");

            createInfoTable();
            createSelectSeatButton();

            // All four seat placeholders are always created first. Occupied and unused ones are
            // removed afterwards.
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }

            ISFSObject playerInfo = params.getSFSObject("player_info");

            user_name = playerInfo.getUtfString("nick_name");
            user_id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            Info.VIP = (playerInfo.getInt("is_vip") == 1) ? true : false;

            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {

                ISFSObject player = listPlayers.getSFSObject(i);

                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                createNewPlayer(nick, id, avatar, money, seat, state, player.getInt("is_vip") == 1);
                // The server seat indexes selectSeatButton directly, so it must be in 0..3.
                setOffSelectSeatButton(selectSeatButton[seat]);
            }

            if (Info.RoomCapacity == 2) {
                // In a two-player room every placeholder created above is deleted and its button
                // hidden. Then only the opposite seat, or seats 0 and 2 when the table is empty,
                // are recreated.
                for (int i = 0; i < userSeat.length; i++) {
                    if (userSeat[i] != null) {
                        userSeat[i].deleteFromWorld();
                        userSeat[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }

                if (listPlayers.size() == 1) {
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    // In a two-player room the free seat is the one opposite the seated player.
                    // Seat 1 gives (1 + 2) % 4 = 3, and seat 3 gives 5 % 4 = 1.
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                } else {
                    if (listPlayers.size() == 0) {
                        createSeat(0);
                        selectSeatButton[0].setVisible(true);
                        createSeat(2);
                        selectSeatButton[2].setVisible(true);
                    }
                }
            }
            if (listPlayers.size() < Info.RoomCapacity) {
                toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            if (isPlaying) {
                ISFSObject match_info = params.getSFSObject("match_info");
                listPlayersState = match_info.getSFSArray("list_player_state");
                turn = match_info.getInt("fight_turn");
                last_fight_turn = match_info.getInt("last_fight_turn");
                // The old fight list is emptied before being replaced by the table cards from
                // match_info. It is emptied again after they are drawn, so it is only refilled by
                // a later "fight" from another seat.
                listFightCard.clear();
                listFightCard = (List<Integer>) match_info.getIntArray("card_on_table");
                fightCard(listFightCard, last_fight_turn);
                listFightCard.clear();
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int seat = player.getInt("seat");
                    showPlayGame(seat, remains_card);

                }

            }
            // host is -1 when there is no host. users is indexed by the server seat.
            if (host != -1) {
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
            }
        } else {
            if (cmd.equals("choose_seat")) {
                int canSeat = params.getInt("can_seat");
                // can_seat 0 means the choice was refused, so the seat buttons are offered again.
                // In a two-player room only seats that still hold a placeholder are offered;
                // otherwise every empty seat is offered.
                if (canSeat == 0) {
                    String des = params.getUtfString("des");
                    toast(des);
                    if (Info.RoomCapacity == 2) {
                        for (int i = 0; i < userSeat.length; i++) {
                            if (userSeat[i] != null) {
                                selectSeatButton[i].setVisible(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            if (users[i] == null) {
                                setOnSelectSeatButton(selectSeatButton[i]);
                            }
                        }
                    }
                } else {
                    // can_seat 1 only approves the choice. The seat is then actually taken by
                    // sending game.player_seat with seatSelect, and the server answers with
                    // "player_seat".
                    if (canSeat == 1) {
                        ISFSObject param = new SFSObject();
                        param.putInt("seat", seatSelect);
                        connector.sendUDP("game.player_seat", param, false);
                    }
                }
            } else {
                if (cmd.equals("player_seat")) {
                    int canSeat = params.getInt("can_seat");
                    dangxemLabel.setVisible(false);
                    if (canSeat == 1) {

                        host = params.getInt("host_id");
                        isPlaying = params.getBool("is_playing");
                        int state = params.getInt("state");
                        long money = params.getLong("total_money");
                        seat = params.getInt("seat");

                        // The view is rotated to the player's own seat only between matches.
                        // During a match caculateSeat is left unchanged, and "new_match" rotates
                        // it once the match ends.
                        if (!isPlaying) {
                            caculateSeat = seat;
                            createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
                            reseating();
                            setPositionSelectSeat();
                            if (Config.SOUND) {
                                startGame.play();
                            }
                        } else {
                            createNewPlayer(user_name, user_id, avatarUrl, money, seat, state, Info.VIP);
                        }

                        if (users[host] != null) {
                            users[host].getComponent(User.class).isHost = true;
                        }

                        // The lock button is shown only to the host, and only while no match is
                        // running.
                        if (!isPlaying && seat >= 0 && seat == host) {
                            showLockButton(true);
                        } else {
                            showLockButton(false);
                        }

                        showInviteButton(true);

                        for (int i = 0; i < 4; i++) {
                            // Converts the server seat i into a slot relative to the viewer's
                            // seat. The +4 keeps the value non-negative, because Java's % keeps
                            // the sign of a negative left side. With i = 1 and caculateSeat = 3:
                            // (1 - 3 + 4) % 4 = 2.
                            int index = (i - caculateSeat + 4) % 4;
                            if (users[i] != null && userSeat[index] != null) {
                                userSeat[index].deleteFromWorld();
                                userSeat[index] = null;
                            }
                        }
                    }
                } else {
                    if (cmd.equals("ask_vip")) {
                        int level = params.getInt("level");
                        showRequestVIPBoard(level);
                    } else {
                        if (cmd.equals("new_player")) {
                            int player_state = params.getInt("player_state");
                            int player_seat = params.getInt("player_seat");
                            long player_money = params.getLong("player_money");
                            String player_avatar = params.getUtfString("player_avatar");
                            String playerName = params.getUtfString("name");
                            String playerId = params.getUtfString("user_id");
                            boolean isVip = (params.getInt("is_vip") == 1);
                            // Same rotation as in player_seat. With player_seat = 0 and
                            // caculateSeat = 2 the slot is (0 - 2 + 4) % 4 = 2. The placeholder in
                            // that slot is removed below.
                            int index = (player_seat - caculateSeat + 4) % 4;
                            createNewPlayer(playerName, playerId, player_avatar, player_money, player_seat,
                                    player_state, isVip);
                            ISFSObject param = new SFSObject();
                            param.putInt("seat", player_seat);
                            connector.sendUDP("game.draw_user", param, false);
                            setOffSelectSeatButton(selectSeatButton[player_seat]);
                            if (userSeat[index] != null) {
                                userSeat[index].deleteFromWorld();
                                userSeat[index] = null;
                            }
                        } else {
                            if (cmd.equals("player_leave")) {
                                int seat = params.getInt("seat");
                                int reason = params.getInt("reason");
                                playerLeave(seat, reason);
                            } else {
                                if (cmd.equals("new_match")) {

                                    // Catches up a rotation that was skipped when the player sat
                                    // down during a match.
                                    if (seat != -1 && seat != caculateSeat) {
                                        caculateSeat = seat;
                                        reseating();
                                        setPositionSelectSeat();
                                    }

                                    if (seat >= 0) {
                                        showInviteButton(true);
                                    }

                                    reset();
                                    startCountDown();
                                } else {
                                    if (cmd.equals("reset_match")) {
                                        reset();
                                        startButton.setVisible(false);
                                        countDownLabel.clearActions();
                                    } else {
                                        if (cmd.equals("deal_card")) {

                                            preparingPlayImage.setVisible(false);
                                            countDownLabel.clearActions();
                                            showInviteButton(false);

                                            // The wait arrives in milliseconds and is kept in
                                            // whole seconds. 15000 gives 15, and 1500 gives 1
                                            // because integer division truncates.
                                            countTimeNotify = params.getInt("time_wait_sam") / 1000;

                                            actionBaoSam();
                                            // Own cards are dealt only when seated and the view is
                                            // already rotated to that seat. Otherwise each
                                            // occupied seat is shown with a full hand of 10.
                                            if (seat == caculateSeat && seat != -1) {

                                                startButton.setVisible(false);
                                                iPlaying = true;
                                                setVisibleAllSamButton(true);
                                                List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
                                                // The previous hand is emptied, then replaced by the
                                                // sorted list.
                                                cardRemainEntity.clear();
                                                cardRemainEntity = sortListCard(listCards);
                                                movePlayerToPlayingSeat();
                                                dealCards(cardRemainEntity);
                                            } else {
                                                for (int i = 0; i < users.length; i++) {
                                                    if (users[i] != null) {
                                                        showPlayGame(i, 10);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (cmd.equals("finish_sam")) {
                                                turn = params.getInt("fight_turn");
                                                player_sam_id = params.getInt("player_sam_id");
                                                clearAllSamInfo();

                                                // Play buttons come back only for a seated player
                                                // who still holds cards.
                                                if (seat == caculateSeat && seat != -1 && cardRemainEntity.size() > 0) {
                                                    setVisibleAllButton(true);
                                                }

                                                // Full alpha marks the play button active when the
                                                // first turn is the viewer's.
                                                if (turn == seat) {
                                                    danhButton.setColor(1f, 1f, 1f, 1.0f);
                                                }

                                                listFightCard.clear();
                                                showSuggestFight();
                                                setTimerToPlayer(turn, playingDuration);
                                                for (int i = 0; i < 4; i++) {
                                                    inviHuySam(i);
                                                }
                                                // player_sam_id is -1 or lower when nobody declared.
                                                if (player_sam_id > -1) {
                                                    showBaoSam(player_sam_id);
                                                }
                                            } else {

                                                if (cmd.equals("fight_turn")) {
                                                    int newTurn = params.getInt("fight_turn");
                                                    int canSkip = params.getInt("can_skip");
                                                    nextTurn(newTurn, canSkip);
                                                    // The timeout flag is raised only when the turn
                                                    // passes to the viewer's own seat.
                                                    if (newTurn == seat) {
                                                        isSendTimeOut = true;
                                                    }

                                                } else {
                                                    if (cmd.equals("skip")) {
                                                        // This local seat shadows the field. this.seat is
                                                        // the viewer's own seat.
                                                        int seat = params.getInt("id");
                                                        int can_skip = params.getInt("can_skip");
                                                        if (can_skip == 1) {
                                                            if (seat == this.seat) {
                                                                List<Integer> cardSelect = cardHandlerSystem.getSelectedCards();
                                                                cardHandlerSystem.unselectCards(cardSelect);
                                                            }
                                                            // Nothing happens here unless the server allowed the
                                                            // skip (can_skip 1).
                                                            arrow.setVisible(false);
                                                            setTimerToPlayer(seat, 0);
                                                            showBoluot(seat);

                                                        }
                                                    } else {
                                                        if (cmd.equals("new_round")) {

                                                            // Every card entity shown for the previous round is
                                                            // removed from the world as its map entry is
                                                            // dropped.
                                                            Iterator it2 = cardFight.entrySet().iterator();
                                                            while (it2.hasNext()) {
                                                                Map.Entry pairs = (Map.Entry) it2.next();
                                                                ((Entity) pairs.getValue()).deleteFromWorld();
                                                                it2.remove(); // avoids a ConcurrentModificationException
                                                            }
                                                            // Per-seat counters for the round restart at zero
                                                            // for all four seats.
                                                            for (int i = 0; i < 4; i++) {
                                                                soBaiDanh[i] = 0;
                                                            }
                                                            // A new round starts with nothing to beat.
                                                            listFightCard.clear();
                                                            showSuggestFight();

                                                        } else {
                                                            if (cmd.equals("fight")) {
                                                                int canFight = params.getInt("can_fight");
                                                                if (canFight == 1) {
                                                                    boolean notify_one_card
                                                                            = params.getBool("notify_one_card");
                                                                    // The local seat is the player who fought and
                                                                    // shadows the field seat.
                                                                    int seat = params.getInt("player_fight");
                                                                    List<Integer> cards = (List<Integer>) params.getIntArray("cards");
                                                                    fightCard(cards, seat);
                                                                    // The timer is cleared only if that seat is still
                                                                    // occupied.
                                                                    if (users[seat] != null) {
                                                                        setTimerToPlayer(seat, 0);
                                                                    }
                                                                    listFightCard.clear();
                                                                    // Cards to beat are stored only when someone else
                                                                    // fought and the viewer is seated. After the
                                                                    // viewer's own fight, the skip button is dimmed to
                                                                    // alpha 0.2 instead.
                                                                    if (seat != this.seat && this.seat != -1) {
                                                                        listFightCard = cards;
                                                                    } else {
                                                                        boluotButton.setColor(1f, 1f, 1f, 0.2f);
                                                                    }
                                                                    if (notify_one_card) {
                                                                        showBao(seat);
                                                                    }
                                                                } else {
                                                                    // A rejected fight re-enables the play button at
                                                                    // full alpha.
                                                                    toast("Đánh bài không hợp lệ!");
                                                                    danhButton.setColor(1f, 1f, 1f, 1.0f);
                                                                    int reason = params.getInt("reason");
                                                                    // Reason 5 carries a card the player must play. The
                                                                    // current selection is unselected before the list is
                                                                    // emptied and refilled with that single card, which
                                                                    // becomes the new suggestion.
                                                                    if (reason == 5) {
                                                                        List<Integer> result = new ArrayList<>();
                                                                        result = cardHandlerSystem.getSelectedCards();
                                                                        cardHandlerSystem.unselectCards(result);
                                                                        result.clear();
                                                                        int card_must_fight = params.getInt("card_must_fight");
                                                                        result.add(card_must_fight);
                                                                        resultSuggest.clear();
                                                                        resultSuggest = result;
                                                                    }
                                                                }
                                                            } else {
                                                                if (cmd.equals("update_money")) {
                                                                    int seat = params.getInt("seat");
                                                                    long new_money = params.getLong("new_money");
                                                                    long delta_money = params.getLong("delta_money");
                                                                    updateMoney(seat, new_money, delta_money);
                                                                } else {
                                                                    if (cmd.equals("finish_match")) {
                                                                        // Each finish handler first clears sam info and old
                                                                        // result labels and marks the viewer as no longer
                                                                        // playing. Only then are the results drawn.
                                                                        clearAllSamInfo();
                                                                        clearResultLabel();
                                                                        iPlaying = false;
                                                                        ISFSArray results = params.getSFSArray("game_result");
                                                                        penalty_notify_one = params.getInt("penalty_notify_one");
                                                                        int match_type = params.getInt("match_type");
                                                                        penalty_fight_two = params.getInt("penalty_fight_two");
                                                                        for (int i = 0; i < results.size(); i++) {
                                                                            ISFSObject result = results.getSFSObject(i);
                                                                            long money_change = result.getLong("money_change");
                                                                            long total_money = result.getLong("total_money");
                                                                            int seat = result.getInt("seat");
                                                                            int typeLost = 2;
                                                                            List<Integer> listCardRemain
                                                                                    = (List<Integer>) result.getIntArray("card_remains");
                                                                            List<Integer> twoCard
                                                                                    = (List<Integer>) result.getIntArray("list_two_card");
                                                                            List<Integer> threePair
                                                                                    = (List<Integer>) result.getIntArray("list_three_pair");
                                                                            List<Integer> fourKind
                                                                                    = (List<Integer>) result.getIntArray("list_four_of_kind");
                                                                            // A seat still holding all 10 cards gets typeLost 0
                                                                            // instead of 2.
                                                                            if (listCardRemain.size() == 10) {
                                                                                typeLost = 0;
                                                                            }
                                                                            // match_type 0 is shown as a normal result; any
                                                                            // other value is shown as a sam result.
                                                                            if (match_type == 0) {
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResult(seat, money_change, total_money, listCardRemain, typeLost, penalty_notify_one);
                                                                                }
                                                                            } else {
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResultSam(seat, money_change, total_money, listCardRemain);
                                                                                }

                                                                            }

                                                                            // Remaining-card displays are hidden once per result
                                                                            // row.
                                                                            setVisibleCardRemain(false);
                                                                            if (seat >= 0 && users[seat] != null) {
                                                                                showResultTable(users[seat].getComponent(User.class), seat,
                                                                                        money_change,
                                                                                        listCardRemain.size(),
                                                                                        twoCard,
                                                                                        threePair,
                                                                                        fourKind,
                                                                                        false);
                                                                            }
                                                                        }
                                                                        // The result table animation runs once, after every
                                                                        // row has been added.
                                                                        actionShowResultTable();
                                                                    } else {
                                                                        if (cmd.equals("finish_by_penalty_sam")) {
                                                                            clearAllSamInfo();
                                                                            clearResultLabel();
                                                                            iPlaying = false;
                                                                            ISFSArray results = params.getSFSArray("game_result");
                                                                            for (int i = 0; i < results.size(); i++) {
                                                                                ISFSObject result = results.getSFSObject(i);
                                                                                long money_change = result.getLong("money_change");
                                                                                long total_money = result.getLong("total_money");
                                                                                int seat = result.getInt("seat");
                                                                                List<Integer> listCardRemain
                                                                                        = (List<Integer>) result.getIntArray("card_remains");
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    showResultPenalty(seat, money_change, total_money, listCardRemain);
                                                                                }

                                                                                setVisibleCardRemain(false);
                                                                                if (seat >= 0 && users[seat] != null) {
                                                                                    // Penalty results pass no card groups and set the
                                                                                    // last flag to true.
                                                                                    showResultTable(users[seat].getComponent(User.class), seat,
                                                                                            money_change,
                                                                                            listCardRemain.size(),
                                                                                            null,
                                                                                            null,
                                                                                            null,
                                                                                            true);
                                                                                }
                                                                            }
                                                                            actionShowResultTable();
                                                                        } else {
                                                                            if (cmd.equals("update_host")) {
                                                                                // These locals shadow the host and isPlaying fields.
                                                                                // The fields are left to updateHost.
                                                                                int host = params.getInt("host_id");
                                                                                boolean isPlaying = params.getBool("is_playing");
                                                                                updateHost(host, isPlaying);
                                                                            } else {
                                                                                if (cmd.equals("finish_special")) {
                                                                                    clearAllSamInfo();
                                                                                    clearResultLabel();
                                                                                    iPlaying = false;
                                                                                    ISFSArray results = params.getSFSArray("game_result");
                                                                                    List<Integer> specialCard = (List<Integer>) params.getIntArray("set_special");
                                                                                    int typeSpecial = params.getInt("finish_type");
                                                                                    for (int i = 0; i < results.size(); i++) {
                                                                                        ISFSObject result = results.getSFSObject(i);
                                                                                        List<Integer> listCardRemain
                                                                                                = (List<Integer>) result.getIntArray("card_remains");
                                                                                        long money_change = result.getLong("money_change");
                                                                                        long total_money = result.getLong("total_money");
                                                                                        int seat = result.getInt("seat");
                                                                                        setVisibleCardRemain(false);
                                                                                        if (seat >= 0 && users[seat] != null) {
                                                                                            showResultSpecial(seat, money_change, total_money, specialCard, typeSpecial);
                                                                                        }
                                                                                        if (seat >= 0 && users[seat] != null) {
                                                                                            showResultTable(users[seat].getComponent(User.class), seat,
                                                                                                    money_change,
                                                                                                    listCardRemain.size(),
                                                                                                    null,
                                                                                                    null,
                                                                                                    null,
                                                                                                    false);
                                                                                        }
                                                                                    }
                                                                                    actionShowResultTable();
                                                                                } else {
                                                                                    if (cmd.equals("sam")) {
                                                                                        int seat = params.getInt("seat");
                                                                                        int notify = params.getInt("notify");
                                                                                        // notify 0 cancels a declaration; any other value
                                                                                        // shows it.
                                                                                        if (notify == 0) {
                                                                                            showHuySam(seat);
                                                                                        } else {
                                                                                            showBaoSam(seat);
                                                                                        }
                                                                                    } else {
                                                                                        if (cmd.equals("new_level")) {
                                                                                            int seat = params.getInt("seat");
                                                                                            int level = params.getInt("new_level");
                                                                                            if (users[seat] != null) {
                                                                                                Position p = users[seat].getComponent(Position.class);
                                                                                                if (p != null) {
                                                                                                    // The level-up label is placed at a fixed offset of
                                                                                                    // (36, 45) from the user's position.
                                                                                                    showLevelUp(p.x + 36f, p.y + 45f, level);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onChatHandle(String sender, String content) {
        if (messageQueue.size() > 0) {
            // Chat lines stack downward in screen order. Each new line is placed messageDistance
            // below the previous y, starting at (580, 23). If messageDistance were 20, the second
            // line would sit at y = 43.
            messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y +
                    messageDistance));

        } else {
            messageQueue.add(new Message(sender, content, 580, 23));
        }
        // The wrap width is 490 minus the width of the sender's name, so the name and text fit on
        // one line.
        String s = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
        newMessages.add(new Message(sender, s, 0, 0));
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onRender(SpriteBatch batch) {
        // Systems are updated before anything is drawn so this frame shows their current state.
        world.process();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        batch.disableBlending();
        // Blending is off for the full-screen background because it is opaque. The nine-patch
        // behind the buttons is drawn only when the game viewport sits above the bottom edge
        // (viewport y > 0), which leaves a visible strip below it.
        batch.draw(background, 0, 0);
        if (buttonBackground.isVisible() && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, buttonBackground.getX(), buttonBackground.getY(),
                    buttonBackground.getWidth(), buttonBackground.getHeight());
        }
        batch.enableBlending();
        // Flush before glViewport so the background and nine-patch are drawn with the full-screen
        // viewport. Otherwise they would be drawn later with the game viewport.
        batch.flush();

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width,
                (int) parent.getViewPort().height);

        batch.setColor(1, 1, 1, 1);

        sceneRenderSystem.setSpriteBatch(batch);
        sceneRenderSystem.process();

        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();
        // The batch must be ended before backStage draws, because the stage runs its own begin/end
        // and two batches cannot both be active. Scene and users therefore sit below backStage.
        batch.end();

        backStage.draw();

        // Cards, numbers, animations and the chat preview are drawn above backStage but below
        // frontStage.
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
        // The batch is begun again on exit. It must also be begun on entry, since the code above
        // draws and flushes without calling begin. Callers rely on this begun-in, begun-out state.
        batch.begin();
    }
}
