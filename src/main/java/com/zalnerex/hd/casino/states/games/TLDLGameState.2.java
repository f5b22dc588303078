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
 * Client state for the four-seat card game. users[] is indexed by the absolute server seat (0..3),
 * while seats[] holds placeholders indexed relative to caculateSeat. seat is -1 while the local
 * user is only watching.
 */
public class TLDLGameState extends GameState {

    private Entity seats[];
    private Entity[] users;
    private Entity[] charCard;

    private Table resultTable;
    private List<Integer> cardRemainEntity;
    private List<Integer> listFightCard;
    private List<Integer> resultSuggest;
    private ISFSArray listPlayersState;


    private Button[] selectSeatButton;
    private Label[] cardRemainLabel;
    private TouchedCardHandlerSystem cardHandlerSystem;

    private Image arrow;
    private Image preparingPlayImage;
    private Label countDownLabel;
    private Label dangxemLabel;
    private TextButton boluotButton;
    private TextButton danhButton;
    private Button startButton;

    private List<Entity> result;
    private WeakHashMap<Integer, Entity> cardFight;
    private WeakHashMap<Integer, Entity> cardByValue;

    private String name;
    private String id;
    private String avatarUrl;

    private int turn;
    private int caculateSeat;
    private int seat;
    private int host;
    private int seatSelect;
    private int last_fight_turn;
    private int table_fee;
    private int minJoin;
    private int playingDuration;

    private Sound startGame;



    private int[] soBaiDanh;

    private boolean iPlaying;
    private boolean isPlaying;
    private boolean isSendTimeOut;

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {

        if(cmd.equals("table_info")) {
            if (listPlayersState != null){
                // remove from the end so that no element is skipped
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
            for (int i = 0; i < 4; i++) {
                createSeat(i);
            }
            ISFSObject playerInfo = params.getSFSObject("player_info");

            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            // Only the value 1 counts as VIP. Any other value is false.
            Info.VIP = playerInfo.getInt("is_vip") == 1 ? true : false;

            ISFSArray listPlayers = params.getSFSArray("list_players");
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String avatar = player.getUtfString("avatar");
                String id = player.getUtfString("user_id");
                boolean isVip = player.getInt("is_vip") == 1 ? true : false;

                createNewPlayer(nick, id, avatar, money, seat, state, isVip);
                setOffSelectSeatButton(selectSeatButton[seat]);
            }

            if (Info.RoomCapacity == 2){
                // Two-player rooms drop every placeholder created above and hide its button. Only
                // the opposing pair is then rebuilt.
                for (int i = 0; i < seats.length; i++){
                    if (seats[i] != null){
                        seats[i].deleteFromWorld();
                        seats[i] = null;
                        selectSeatButton[i].setVisible(false);
                    }
                }
                if (listPlayers.size() == 1){
                    int s = listPlayers.getSFSObject(0).getInt("seat");
                    // Only the seat opposite the single player is offered. Seat 3 gives (3 + 2) %
                    // 4 = 1, and seat 0 gives 2.
                    s = (s + 2) % 4;
                    createSeat(s);
                    selectSeatButton[s].setVisible(true);
                }
                else if (listPlayers.size() == 0){
                    // With nobody seated, the opposing pair 0 and 2 is offered.
                    createSeat(0);
                    selectSeatButton[0].setVisible(true);
                    createSeat(2);
                    selectSeatButton[2].setVisible(true);
                }
            }

            if (listPlayers.size() < Info.RoomCapacity) {
                toast("B\u1ea1n h\u00e3y ng\u1ed3i xu\u1ed1ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u ch\u01a1i game");
            } else {
                toast("B\u00e0n ch\u01a1i \u0111\u00e3 \u0111\u1ea7y!");
            }

            // Joining during a match: the cards on the table are drawn for the last fighter, and
            // each player's remaining card count is shown.
            if (isPlaying) {

                ISFSObject match_info = params.getSFSObject("match_info");
                listPlayersState = match_info.getSFSArray("list_player_state");
                turn = match_info.getInt("fight_turn");
                last_fight_turn = match_info.getInt("last_fight_turn");
                listFightCard.clear();
                listFightCard.addAll(match_info.getIntArray("card_on_table"));
                fightCard(listFightCard, last_fight_turn);
                // Emptied again after drawing. During play, fight only refills it when another
                // player fights and the local user is seated.
                listFightCard.clear();
                for (int i = 0; i < listPlayersState.size(); i++) {
                    ISFSObject player = listPlayersState.getSFSObject(i);
                    int remains_card = player.getInt("number_remains_cards");
                    int s = player.getInt("seat");
                    showPlayGame(s, remains_card);
                }
            }
            // A host id of -1 means there is no host. The check keeps it from being used as an
            // index.
            if (host != -1 && users[host] != null) {
                users[host].getComponent(User.class).isHost = true;
            }
        }

        else if(cmd.equals("choose_seat")){
            int canSeat = params.getInt("can_seat");
            if (canSeat == 0){
                String des = params.getUtfString("des");
                toast(des);

                if (Info.RoomCapacity == 2){
                    for (int i = 0; i < seats.length; i++){
                        if (seats[i] != null){
                            selectSeatButton[i].setVisible(true);
                        }
                    }
                }
                else {
                    for (int i = 0; i < 4; i++){
                        if (users[i] == null){
                            setOnSelectSeatButton(selectSeatButton[i]);
                        }
                    }
                }
            }
            else if (canSeat == 1){
                // The server allowed the choice, so the actual seat request is sent. seatSelect
                // must still hold the seat the user picked.
                ISFSObject param = new SFSObject();
                param.putInt("seat", seatSelect);
                connector.sendUDP("game.player_seat", param, false);

            }
        }

        else if(cmd.equals("ask_vip")){
            int level = params.getInt("level");
            showRequestVIPBoard(level);
        }

        else if(cmd.equals("player_seat")) {
            int canSeat = params.getInt("can_seat");
            dangxemLabel.setVisible(false);
            if (canSeat == 1) {
                host = params.getInt("host_id");

                isPlaying = params.getBool("is_playing");
                int state = params.getInt("state");
                long money = params.getLong("total_money");
                seat = params.getInt("seat");
                // The rotation reference changes only between matches, so the table layout does
                // not jump while cards are in play. A seat taken during a match is applied by
                // new_match instead.
                if (!isPlaying){
                    caculateSeat = seat;
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);
                    reseating();
                    setPositionSelectSeat();
                    if (Config.SOUND){
                        startGame.play();
                    }
                }
                else
                    createNewPlayer(name, id, avatarUrl, money, seat, state, Info.VIP);

                if (users[host] != null) {
                    users[host].getComponent(User.class).isHost = true;
                }

                // The lock button is shown only to a seated host, and only outside a match.
                if (!isPlaying && seat >= 0 && seat == host) {
                    showLockButton(true);
                } else {
                    showLockButton(false);
                }
                showInviteButton(true);

                for (int i = 0; i < 4; i++){
                    // Converts an absolute seat to the relative index used by seats[]. The +4
                    // keeps the operand non-negative, because Java's % keeps the sign of the
                    // dividend. For example, with caculateSeat 2 and i 1: (1 - 2 + 4) % 4 = 3.
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] != null && seats[index] != null){
                        seats[index].deleteFromWorld();
                        seats[index] = null;
                    }
                }
            }
        }

        else if(cmd.equals("new_player")){
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            boolean z = params.getInt("is_vip") == 1 ? true : false;
            // Same absolute-to-relative mapping, so the placeholder removed below is the one drawn
            // where this player now sits.
            int index = (playerSeat - caculateSeat + 4) % 4;
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, z);
            ISFSObject param = new SFSObject();
            param.putInt("seat", playerSeat);
            connector.sendUDP("game.draw_user", param, false);

            setOffSelectSeatButton(selectSeatButton[playerSeat]);

            if (seats[index] != null){
                seats[index].deleteFromWorld();
                seats[index] = null;
            }
        }

        else if(cmd.equals("new_match")){
            // Applies a seat taken during the previous match as the new rotation reference before
            // the next match starts.
            if (seat != -1 && seat != caculateSeat){
                caculateSeat = seat;
                reseating();
                setPositionSelectSeat();
            }
            if (seat >= 0)
                showInviteButton(true);

            reset();
            startCountDown();
        }

        else if(cmd.equals("reset_match")){
            reset();
            startButton.setVisible(false);
            countDownLabel.clearActions();
        }

        else if(cmd.equals("deal_card")){

            preparingPlayImage.setVisible(false);
            countDownLabel.clearActions();
            turn = params.getInt("fight_turn");

            // set timer cho nguoi di dau tien
            setTimerToPlayer(turn, playingDuration);
            // Only a seat equal to caculateSeat receives a hand. A player who sat down mid-match
            // still has seat != caculateSeat and is treated as an observer until new_match.
            if (seat == caculateSeat && seat != -1) {
                startButton.setVisible(false);
                showInviteButton(false);
                iPlaying = true;
                setVisibleAllButton(true);
                List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
                cardRemainEntity.clear();
                cardRemainEntity = sortListCard(listCards);
                movePlayerToPlayingSeat();
                dealCards(cardRemainEntity);
                // The local player leads, so the cards to beat are cleared before the suggestion
                // is built for a free lead.
                if (turn == seat) {
                    danhButton.setColor(1, 1, 1, 1);

                    listFightCard.clear();
                    showSuggestFight();
                }
            } else {
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null)
                        showPlayGame(i, 13);
                }
            }
        }

        else if(cmd.equals("player_leave")){

            int seat = params.getInt("seat");
            int reason = params.getInt("reason");
            deletePlayer(seat);

            if (seat == this.seat){
                iPlaying = false;
                // Reasons 3 and 4 keep the user at the table as a spectator with seat -1, and the
                // local hand is removed. Every other reason returns to room selection.
                if (reason == 3 || reason == 4){
                    this.seat = -1;
                    dangxemLabel.setVisible(true);
                    preparingPlayImage.setVisible(false);
                    countDownLabel.clear();
                    arrow.setVisible(false);
                    setVisibleAllButton(false);
                    showLockButton(false);
                    showInviteButton(false);
                    for (int i = 0; i < cardRemainEntity.size(); i++)
                        deleteCard(cardRemainEntity.get(i));
                }else{
                    parent.changeState("ChoiceRoomState");
                }

                switch (reason) {
                    case 0:
                        toast("B\u1ea1n r\u1eddi b\u00e0n do kh\u00f4ng thao t\u00e1c");
                        break;
                    case 4:
                        toast("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i");
                        break;
                    case 6:
                        ((Casino) parent)
                                .addChangeStateMessage("B\u1ea1n b\u1ecb \u0111\u1ea9y ra kh\u1ecfi b\u00e0n ch\u01a1i v\u00ec k\u1ebft n\u1ed1i m\u1ea1ng kh\u00f4ng \u1ed5n \u0111\u1ecbnh!");
                        break;
                }
            }else{
            	// Counts the players still seated. With one or none left, the pending countdown
            	// and the start button are withdrawn.
            	int numberRemain = 0;
            	for (int i = 0; i < users.length; i++)
                    if (users[i] != null) 
                    	numberRemain++;
            	if(numberRemain <= 1){
            		preparingPlayImage.setVisible(false);
                    countDownLabel.clearActions();
                    startButton.setVisible(false);	
            	}
            }
            
            if (this.seat == -1){
                for (int i = 0; i < 4; i++){
                    // A spectator is offered only seats that are still empty and still have a
                    // placeholder. users[] is checked by absolute seat and seats[] by the rotated
                    // index.
                    int index = (i - caculateSeat + 4) % 4;
                    if (users[i] == null && seats[index] != null)
                        setOnSelectSeatButton(selectSeatButton[i]);
                }
            }
        }
        else if(cmd.equals("update_host")){
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        }
        else if(cmd.equals("update_money")){
            int seat = params.getInt("seat");
            long new_money = params.getLong("new_money");
            long delta_money = params.getLong("delta_money");
            updateMoney(seat, new_money, delta_money);
        }
        else if(cmd.equals("fight")){
            int canFight = params.getInt("can_fight");
            if (canFight == 1){
                int seat = params.getInt("player_fight");
                List<Integer> cards = (List<Integer>) params.getIntArray("cards");

                fightCard(cards, seat);

                if (users[seat] != null)
                    setTimerToPlayer(seat, 0);

                listFightCard.clear();
                // Cards are kept as the ones to beat only when someone else fought and the local
                // user is seated. After the local player's own fight the list stays empty and the
                // skip button is dimmed to alpha 0.2.
                if (seat != this.seat  && this.seat != -1) {
                    listFightCard.addAll(cards);


                }
                else {
                    boluotButton.setColor(1, 1, 1, 0.2f);
                }

            } else {
                toast("\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
                danhButton.setColor(1, 1, 1, 1);

                int reason = params.getInt("reason");
                // Reason 5 carries the card that must be played. The current selection is dropped,
                // and that card becomes the only suggestion.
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
        }
        else if(cmd.equals("fight_turn")){
            int newTurn = params.getInt("fight_turn");
            int canSkip = params.getInt("can_skip");
            nextTurn(newTurn, canSkip);
            // The turn reached the local seat, so a timeout may be reported again.
            if (newTurn == seat) {
                isSendTimeOut = true;
            }
        }
        else if(cmd.equals("skip")){
            int seat = params.getInt("id");
            int can_skip = params.getInt("can_skip");
            if (can_skip == 1){
                if (seat == this.seat) {
                    List<Integer> cardSelect = cardHandlerSystem.getSelectedCards();
                    cardHandlerSystem.unselectCards(cardSelect);
                }
                arrow.setVisible(false);
                setTimerToPlayer(seat, 0);
                showBoluot(seat);
            }
        }
        else if (cmd.equals("new_round")) {
            // Entries are removed through the iterator while each entity is deleted. This avoids a
            // ConcurrentModificationException and leaves the map empty for the next round.
            Iterator it = cardFight.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }
            // One counter per seat, restarted at the beginning of every round.
            for (int i = 0; i < 4; i++) {
                soBaiDanh[i] = 0;
            }
            listFightCard.clear();
            showSuggestFight();
        }
        else if (cmd.equals("finish_match")){
            clearResultLabel();
            iPlaying = false;
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++){
                ISFSObject result = results.getSFSObject(i);
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                int seat = result.getInt("seat");
                boolean remain_three_cub = result.getBool("remain_three_cub");
                String note = result.getUtfString("note");
                // typeLost defaults to 2. It becomes 0 when all 13 cards are still held.
                int typeLost = 2;
                List<Integer> listCardRemain = (List<Integer>) result.getIntArray("card_remains");
                List<Integer> twoCard = (List<Integer>) result.getIntArray("list_two_card");
                List<Integer> threePair = (List<Integer>) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List<Integer>) result.getIntArray("list_four_of_kind");
                if (listCardRemain.size() == 13)
                    typeLost = 0;
                // A negative seat or an empty seat skips the per-player result display.
                if (seat >= 0 && users[seat] != null)
                    showResult(seat, money_change, total_money, listCardRemain, typeLost);
                setVisibleCardRemain(false);

                if (seat >= 0 && users[seat] != null)
                    showResultTable(users[seat].getComponent(User.class), seat, money_change, listCardRemain.size(), twoCard, threePair, fourKind, remain_three_cub, note);
            }

            // clearActions restarts the animation if a previous one is still running. The table
            // grows in after 3 s (0.4 s scale, 0.6 s fade) and holds for 2 s. It then shrinks out,
            // fully hidden about 6.2 s after this call.
            resultTable.clearActions();
            resultTable.addAction(Actions.sequence(
                    Actions.delay(3),
                    Actions.parallel(
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)
                    ),
                    Actions.delay(2),
                    Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)
                    )
            ));
        }
        else if (cmd.equals("finish_special")){
            clearResultLabel();
            iPlaying = false;
            int type = params.getInt("finish_type");
            ISFSArray results = params.getSFSArray("game_result");
            List<Integer> specialCard = (List<Integer>) params.getIntArray("set_special");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                List<Integer> listCardRemain = (List<Integer>) result.getIntArray("card_remains");
                long money_change = result.getLong("money_change");
                long total_money = result.getLong("total_money");
                List<Integer> twoCard = (List<Integer>) result.getIntArray("list_two_card");
                List<Integer> threePair = (List<Integer>) result.getIntArray("list_three_pair");
                List<Integer> fourKind = (List<Integer>) result.getIntArray("list_four_of_kind");
                int seat = result.getInt("seat");
                setVisibleCardRemain(false);
                showResultSpecial(seat, money_change, total_money, type);
                if (users[seat] != null)
                    showResultTable(users[seat].getComponent(User.class), seat, money_change, listCardRemain.size(), twoCard, threePair, fourKind, false, "");
                // The animation is restarted for every result entry, so the timing counts from the
                // last entry processed.
                resultTable.clearActions();
                resultTable.addAction(Actions.sequence(
                        Actions.delay(3),
                        Actions.parallel(
                                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)
                        ),
                        Actions.delay(2),
                        Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)
                        )
                ));
            }
            showSpecialCard(specialCard);

        }
        else if(cmd.equals("reset_match")){

            Iterator it = cardByValue.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }

             it = cardFight.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Entity e = (Entity)pairs.getValue();
                e.deleteFromWorld();
                it.remove();
            }

            for (int i = 0; i < 4; i++){
                cardRemainLabel[i].setVisible(false);
                if (charCard[i] != null){
                    charCard[i].deleteFromWorld();
                    charCard[i] = null;
                }
                if (users[i] != null)
                    setTimerToPlayer(i, 0);
            }
            setVisibleAllButton(false);
            startButton.setVisible(false);
            arrow.setVisible(false);
            movePlayerToPreparingSeat();
        }
        else if(cmd.equals("request_leave")){
            int permit = params.getInt("permit");
            if (permit != 1){
                toast("B\u1ea1n \u0111\u00e3 \u0111\u0103ng k\u00fd r\u1eddi b\u00e0n ch\u01a1i sau khi h\u1ebft v\u00e1n!");
            }
        }
        else if(cmd.equals("new_level")){
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            // The level-up effect is drawn at an offset of (36, 45) from the player's position. It
            // is skipped when the seat is empty or has no Position.
            if (users[seat] != null) {
                Position p = users[seat].getComponent(Position.class);
                if (p != null)
                    showLevelUp(p.x + 36, p.y + 45, level);
            }

        }

    }

    /**
     * Does nothing when the seat is empty or the entity has no User component.
     */
    private void setMoneyToPlayer(int seat, long money){

        if (users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                user.money = money;
            }
        }
    }

    /**
     * Resets the elapsed time and sets a new duration. A duration of 0 stops the player's timer. A
     * positive duration on the local seat re-arms the timeout report.
     */
    private void setTimerToPlayer(int seat, int duration){
        if (users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                user.time = 0;
                user.duration = duration;
                if (duration > 0){
                    if (seat == this.seat)
                        isSendTimeOut = true;
                }
            }
        }
    }

}
