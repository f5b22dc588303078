package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Client state for a four-seat card table, driven by server commands. Server seat numbers 0..3
 * index users and selectSeatButton directly, while seats is indexed by display slot (seat -
 * caculateSeat + 4) % 4, so the table view rotates around caculateSeat.
 */
public class TLMNGameState extends GameState {
    private TouchedCardHandlerSystem cardHandlerSystem;
    private Button[] selectSeatButton;
    private Image preparingPlayImage;
    private WeakHashMap<Integer, Entity> cardByValue;
    private Entity[] seats;
    private Image arrow;
    private List<Integer> cardRemainEntity;
    private int seatSelect;
    private int minJoin;
    private Label[] cardRemainLabel;
    private Entity[] charCard;
    private Button startButton;
    private Sound startGame;
    private WeakHashMap<Integer, Entity> cardFight;
    private Label dangxemLabel;
    private List<Integer> listFightCard;
    private TextButton danhButton;
    private TextButton boluotButton;
    private Table resultTable;
    private List<Entity> result;
    private boolean iPlaying;
    /**
     * Own server seat; set to -1 when this client is put back to watching after being removed from
     * a seat.
     */
    private int seat;
    private int host;
    private int turn;
    private Label countDownLabel;
    private ISFSArray listPlayersState;
    /**
     * Anchor seat for display rotation. It is only changed while no match is running (player_seat)
     * or at new_match, so the layout never shifts mid-game.
     */
    private int caculateSeat;
    private int table_fee;
    private int playingDuration;
    private String name;
    private String id;
    private String avatarUrl;

    private int[] soBaiDanh;
    private Entity[] users;
    private int last_fight_turn;
    private List<Integer> resultSuggest;
    private boolean isPlaying;
    private boolean isSendTimeOut;

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {
            if (listPlayersState != null) {
                // Removing from the end keeps the remaining indices valid while the array shrinks.
                for (int i = listPlayersState.size() - 1; i >= 0; i--) {
                    listPlayersState.removeElementAt(i);
                }
            }
            host = params.getInt("host_id");
            isPlaying = params.getBool("is_playing");
            table_fee = params.getInt("table_fee");
            minJoin = params.getInt("min_join_room");
            createInfoTable();
            createButtonSelectSeat(true);
            // All four empty seat markers are built first; the ones behind occupied seats are
            // deleted later as players are placed.
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }
            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            Info.VIP = playerInfo.getInt("is_vip").intValue() == 1;
            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                boolean is_vip = (player.getInt("is_vip").intValue() == 1);
                createNewPlayer(nick, id, avatar, money, seat, state, is_vip);
                // The button is indexed by server seat, so the seat from the server must be in
                // 0..3.
                setOffSelectSeatButton(selectSeatButton[seat]);
            }
            // In a two-player room every built seat marker is removed and only the facing seats
            // are rebuilt. With one player in seat 1, the free seat is (1 + 2) % 4 = 3; with
            // nobody seated, seats 0 and 2 are offered.
            if (Info.RoomCapacity == 2) {
                for (int i = 0; i < seats.length; i++) {
                    if (seats[i] != null) {
                        seats[i].deleteFromWorld();
                        seats[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }
                if (listPlayers.size() == 1) {
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                } else if (listPlayers.size() == 0) {
                    createSeat(0);
                    selectSeatButton[0].setVisible(true);
                    createSeat(2);
                    selectSeatButton[2].setVisible(true);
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
                // The saved table cards are loaded only so fightCard can draw them. The list is
                // emptied again straight after, so nothing from the restore stays in
                // listFightCard.
                listFightCard.clear();
                listFightCard.addAll((List) match_info.getIntArray("card_on_table"));
                fightCard(listFightCard, last_fight_turn);
                listFightCard.clear();
                resetRankLabel();
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int seat = player.getInt("seat");
                    int rank = player.getInt("rank");
                    // Rank 0 gets no label; other ranks go through getRankText.
                    if (rank != 0) {
                        showRankLabel(seat, getRankText(rank));
                    }
                    showPlayGame(seat, remains_card);
                }
            }
            // A host of -1 means no host, so it is not used as an index.
            if (host != -1) {
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
            }
        } else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");
            if (canSeat == 0) {
                String des = params.getUtfString("des");
                toast(des);
                // After a refusal the seat buttons come back: in a two-player room for the seat
                // markers still shown, otherwise for every seat without a user.
                if (Info.RoomCapacity == 2) {
                    for (int i = 0; i < seats.length; i++) {
                        if (seats[i] != null) {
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
            } else if (canSeat == 1) {
                // Approval of choose_seat is only the first step. The actual seat request follows
                // with the seat the user picked, and its answer arrives as player_seat.
                ISFSObject param = new SFSObject();
                param.putInt("seat", seatSelect);
                connector.sendUDP("game.player_seat", param, false);
            }
        } else if (cmd.equals("ask_vip")) {
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        } else if (cmd.equals("player_seat")) {
            int canSeat = params.getInt("can_seat");
            dangxemLabel.setVisible(false);
            if (canSeat == 1) {
                host = params.getInt("host_id");
                isPlaying = params.getBool("is_playing");
                int state = params.getInt("state");
                long money = params.getLong("total_money");
                seat = params.getInt("seat");
                // The view is rotated to the new seat only when no match is running. During a
                // match the rotation waits for new_match, which compares seat with caculateSeat.
                if (!isPlaying) {
                    caculateSeat = seat;
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                    reseating();
                    setPositionSelectSeat();
                    if (Config.SOUND) {
                        startGame.play();
                    }
                } else {
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                }
                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }
                if (!isPlaying) {
                    // The seat >= 0 check keeps the -1 "not seated" value from matching a host id.
                    if (seat >= 0 && seat == host) {
                        showLockButton(true);
                    } else {
                        showLockButton(false);
                    }
                } else {
                    showLockButton(false);
                }
                showInviteButton(true);
                for (int i = 0; i < 4; i++) {
                    // Example: user in seat 3 with caculateSeat 1 maps to slot (3 - 1 + 4) % 4 =
                    // 2. The + 4 keeps the result non-negative, because Java's % keeps the sign of
                    // the left operand.
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] != null && seats[index] != null) {
                        seats[index].deleteFromWorld();
                        seats[index] = null;
                    }
                }
            }
        } else if (cmd.equals("new_player")) {
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            boolean z = (params.getInt("is_vip").intValue() == 1);
            int index = (playerSeat - caculateSeat + 4) % 4;
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, z);
            ISFSObject param = new SFSObject();
            param.putInt("seat", playerSeat);
            // The server is asked to send the newcomer's seat data with game.draw_user.
            connector.sendUDP("game.draw_user", param, false);
            setOffSelectSeatButton(selectSeatButton[playerSeat]);
            if (seats[index] != null) {
                seats[index].deleteFromWorld();
                seats[index] = null;
            }
        } else if (cmd.equals("new_match")) {
            // Applies a seat change that player_seat held back while a match was running.
            if (seat != -1) {
                if (seat != caculateSeat) {
                    caculateSeat = seat;
                    reseating();
                    setPositionSelectSeat();
                }
            }
            reset();
            startCountDown();
            if (seat >= 0)
                showInviteButton(true);
        } else if (cmd.equals("reset_match")) {
            reset();
            startButton.setVisible(false);
            countDownLabel.clearActions();
        } else if (cmd.equals("deal_card")) {
            preparingPlayImage.setVisible(false);
            showInviteButton(false);
            countDownLabel.clearActions();
            turn = params.getInt("fight_turn");
            setTimerToPlayer(turn, playingDuration);
            // Own cards are dealt only when seated and the view is anchored on the own seat.
            // Everyone else just sees a 13-card count for each occupied seat.
            if (seat == caculateSeat && seat != -1) {
                startButton.setVisible(false);
                iPlaying = true;
                setVisibleAllButton(true);
                List<Integer> listCards = (List) params.getIntArray("cards");
                // The old list is emptied before the field is replaced by the sorted list built
                // from the dealt cards.
                cardRemainEntity.clear();
                cardRemainEntity = sortListCard(listCards);
                movePlayerToPlayingSeat();
                dealCards(cardRemainEntity);
                if (turn == seat) {
                    danhButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    listFightCard.clear();
                    showSuggestFight();
                }
            } else {
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        showPlayGame(i, 13);
                    }

                }
            }
        } else if (cmd.equals("player_leave")) {
            // The local seat shadows the field; this.seat is the own seat.
            int seat = params.getInt("seat");
            resetRankLabelBySeat(seat);
            int reason = params.getInt("reason");
            deletePlayer(seat);
            if (seat != this.seat) {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                if (numberRemain <= 1) {
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clearActions();
                    startButton.setVisible(false);
                }
            } else {
                iPlaying = false;
                // Reasons 3 and 4 keep the client at the table as a watcher with seat -1 and
                // remove its cards. Every other reason leaves for the room list, and the toasts
                // below still show for reasons 0, 4 and 6.
                if (reason == 3 || reason == 4) {
                    this.seat = -1;
                    dangxemLabel.setVisible(true);
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clear();
                    arrow.setVisible(false);
                    setVisibleAllButton(false);
                    showLockButton(false);
                    showInviteButton(false);
                    for (int i = 0; i < cardRemainEntity.size(); i++) {
                        deleteCard(cardRemainEntity.get(i));
                    }
                } else {
                    parent.changeState("ChoiceRoomState");
                }
                switch (reason) {
                    case 0:
                        toast("Bạn rời bàn do không thao tác");
                        break;
                    case 4:
                        toast("Bạn không đủ tiền để tiếp tục chơi");
                        break;
                    case 6:
                        ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                        break;

                }
            }
            // A watcher gets the seat buttons back for empty seats that still have a seat marker.
            if (this.seat == -1) {
                for (int i = 0; i < 4; i++) {
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] == null && seats[index] != null) {
                        setOnSelectSeatButton(selectSeatButton[i]);
                    }
                }
            }

        } else if (cmd.equals("update_host")) {
            // These locals shadow the host and isPlaying fields; updateHost receives the new
            // values.
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        } else if (cmd.equals("update_money")) {
            int seat = params.getInt("seat");
            long new_money = params.getLong("new_money");
            long delta_money = params.getLong("delta_money");
            updateMoney(seat, new_money, delta_money);
        } else if (cmd.equals("fight")) {
            int canFight = params.getInt("can_fight");
            if (canFight == 1) {
                int seat = params.getInt("player_fight");
                List<Integer> cards = (List) params.getIntArray("cards");
                fightCard(cards, seat);
                if (users[seat] != null) {
                    setTimerToPlayer(seat, 0);
                }
                listFightCard.clear();
                // Cards to beat are stored only when someone else fought and this client is
                // seated. Otherwise the list stays empty and the skip button is dimmed to alpha
                // 0.2.
                if ((seat != this.seat) && (this.seat != -1)) {
                    listFightCard.addAll(cards);
                } else {
                    boluotButton.setColor(1.0f, 1.0f, 1.0f,
                            0.2f);
                }
            } else {
                toast("Đánh bài không hợp lệ!");
                danhButton.setColor(1, 1, 1, 1);
                int reason = params.getInt("reason");
                // On reason 5 the current selection is dropped, and the one card the server says
                // must be played becomes the only suggestion.
                if (reason == 5) {
                    List<Integer> result = new ArrayList<>();
                    result = cardHandlerSystem.getSelectedCards();
                    cardHandlerSystem.unselectCards(result);
                    result.clear();
                    int card_must_fight = params.getInt("card_must_fight");
                    result.add(card_must_fight);
                    resultSuggest.clear();
                    resultSuggest.addAll(result);
                }
            }
        } else if (cmd.equals("fight_turn")) {
            int newTurn = params.getInt("fight_turn");
            int canSkip = params.getInt("can_skip");
            nextTurn(newTurn, canSkip);
            // Arms the timeout flag whenever the turn comes to this client's seat.
            if (newTurn == seat) {
                isSendTimeOut = true;
            }
        } else if (cmd.equals("skip")) {
            int seat = params.getInt("id");
            int can_skip = params.getInt("can_skip");
            if (can_skip == 1) {
                if (seat == this.seat) {
                    List<Integer> cardSelect = cardHandlerSystem
                            .getSelectedCards();
                    cardHandlerSystem.unselectCards(cardSelect);
                }
                arrow.setVisible(false);
                setTimerToPlayer(seat, 0);
                showBoluot(seat);
            }
        } else if (cmd.equals("new_round")) {
            // A new round removes every card on the table. Iterator.remove is used so the map is
            // not changed behind the loop, which would throw ConcurrentModificationException.
            Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet()
                    .iterator();
            while (it2.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it2.next();
                pairs.getValue().deleteFromWorld();
                it2.remove();
            }
            for (int i = 0; i < 4; i++) {
                soBaiDanh[i] = 0;
            }
            listFightCard.clear();
            showSuggestFight();
        } else if (cmd.equals("fight_all_card")) {
            int rank = params.getInt("rank");
            int seat = params.getInt("seat");
            showRankLabel(seat, getRankText(rank));
        } else if (cmd.equals("finish_match")) {
            resetRankLabel();
            clearResultLabel();
            iPlaying = false;
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                long money_change = result.getLong("money_change");
                long money_change_in_table = result
                        .getLong("money_change_in_table");
                long total_money = result.getLong("total_money");
                int seat = result.getInt("seat");
                int rank = result.getInt("rank");
                boolean remain_three_cub = false;
                String note = result.getUtfString("note");
                int typeLost = 2;
                List<Integer> listCardRemain = (List) result
                        .getIntArray("card_remains");
                List<Integer> twoCard = (List) result.getIntArray("list_two_card");
                List<Integer> threePair = (List) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List) result.getIntArray("list_four_of_kind");
                // A hand still holding all 13 cards gets loss type 0; any other hand gets 2.
                if (listCardRemain.size() == 13) {
                    typeLost = 0;
                }
                // A result for seat -1 or an empty seat is skipped, so it never indexes users out
                // of range or hits a null entity.
                if (seat >= 0 && users[seat] != null) {
                    showResult(seat, money_change, total_money, listCardRemain,
                            typeLost, rank);
                }
                setVisibleCardRemain(false);
                if (seat >= 0 && users[seat] != null) {
                    showResultTable(users[seat].getComponent(User.class), seat,
                            money_change_in_table, listCardRemain.size(),
                            twoCard, threePair, fourKind, remain_three_cub,
                            note, rank);
                }

            }
            // Result table timeline: wait 3 s, scale and fade in (0.4 s / 0.6 s), hold 2 s, then
            // scale and fade out, about 6.2 s in all. clearActions first stops an earlier sequence
            // from running alongside.
            resultTable.clearActions();
            resultTable.addAction(Actions.sequence(Actions.delay(3f),
                    Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)), Actions.delay(2.0f),
                    Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade))));
        } else if (cmd.equals("finish_special")) {
            clearResultLabel();
            iPlaying = false;
            int type = params.getInt("finish_type");
            ISFSArray results = params.getSFSArray("game_result");
            List<Integer> specialCard = (List) params.getIntArray("set_special");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                List<Integer> listCardRemain = (List) result.getIntArray("card_remains");
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                long money_change_in_table = result.getLong("money_change_in_table");
                List<Integer> twoCard = (List) result.getIntArray("list_two_card");
                List<Integer> threePair = (List) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List) result.getIntArray("list_four_of_kind");
                int seat = result.getInt("seat");
                setVisibleCardRemain(false);
                showResultSpecial(seat, money_change, total_money, type);
                // Here the rank shown is 1 for a positive money change and -1 otherwise.
                if (users[seat] != null)
                    showResultTable(
                            users[seat].getComponent(User.class), seat,
                            money_change_in_table, listCardRemain.size(),
                            twoCard, threePair, fourKind, false, "",
                            money_change > 0 ? 1 : -1);
                // The animation is restarted on each pass, so only the last start takes effect.
                resultTable.clearActions();
                resultTable.addAction(Actions.sequence(
                        Actions.delay(3f),
                        Actions.parallel(
                                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)),
                        Actions.delay(2.0f),
                        Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade))));
            }
            showSpecialCard(specialCard);
        } else if (cmd.equals("reset_match")) {
            Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it.next();
                pairs.getValue().deleteFromWorld();
                it.remove();
            }
            Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet()
                    .iterator();
            while (it2.hasNext()) {
                Map.Entry<Integer, Entity> pairs = it2.next();
                pairs.getValue().deleteFromWorld();
                it2.remove();
            }
            for (int i = 0; i < 4; i++) {
                cardRemainLabel[i].setVisible(false);
                if (charCard[i] != null) {
                    charCard[i].deleteFromWorld();
                    charCard[i] = null;
                }
                if (users[i] != null) {
                    setTimerToPlayer(i, 0);
                }
            }
            setVisibleAllButton(false);
            startButton.setVisible(false);
            arrow.setVisible(false);
            movePlayerToPreparingSeat();
        }

        else if (cmd.equals("request_leave")) {
            int permit = params.getInt("permit");
            // Any permit other than 1 tells the player the leave is booked for the end of the
            // match.
            if (permit != 1)
                toast("Bạn đã đăng ký rời bàn chơi sau khi hết ván!");
        }

        else if (cmd.equals("new_level")) {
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
     * Maps a server rank to its label text. Any value not listed, including 0, gives an empty
     * string.
     */
    private String getRankText(int rank) {
        String rank_text = "";
        switch (rank) {
            case -1:
                rank_text = "BÉT";
                break;
            case 2:
                rank_text = "NHÌ";
                break;
            case 3:
                rank_text = "BA";
                break;
            case 1:
                rank_text = "NHẤT";
                break;
            case -2:
                rank_text = "THUA CÓNG";
                break;
            default:
                break;
        }
        return rank_text;
    }

    /**
     * Restarts the countdown shown for a seat; a duration of 0 is passed once a player has acted.
     * The timeout flag is armed only for this client's own seat with a positive duration. Empty
     * seats are ignored, but the seat must be in 0..3.
     */
    private void setTimerToPlayer(int seat, int duration) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.time = 0.0f;
                user.duration = duration;
                if (duration > 0 && seat == this.seat) {
                    isSendTimeOut = true;
                }
            }
        }
    }

    /**
     * Does nothing for an empty seat or a user entity without a User component.
     */
    private void setMoneyToPlayer(int seat, long money) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.money = money;
            }
        }
    }
}
