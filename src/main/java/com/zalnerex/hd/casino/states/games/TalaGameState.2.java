package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Client side of a Tala table. Seats are indexed 0 to 3; the seat6h, seat3h, seat12h and seat9h
 * buttons stand for seats 0, 1, 2 and 3.
 */
public class TalaGameState extends GameState{
	
	private int host;
	private boolean displayXepButton = false;
	private Entity[] users; // seats from 0 to 3. Each seat has a entity/player
	private Entity[] seats;
	private int turn;
	/**
	 * This client's seat. The code reads a negative value as not seated.
	 */
	private int seat;
	private Image beginImage; // shown with the countdown before a new match
	private Image waitingImage; // shown while seated and waiting for the current match to end
	private int waitingSeat;
	private boolean playing = false;
	private List<Integer> canFightCards;
	private ISFSArray results;
	private int uSeat;
	private Label loadingLabel;
	private Label dangxemLabel;
	private int fightTime;
	private int drawTime;
	private int showPhomTime;
	private int showDepositTime;
	private float uTime;
	private float responseTime;
	private int typeU;
	private int tax;
	private boolean denLang = false;
	private int denSeat;
	/**
	 * Fallback seat for working out relative positions in show_phom when seat is negative.
	 */
	private int oldSeat;
	
	private Button seat6h;
	private Button seat3h;
	private Button seat12h;
	private Button seat9h;
	private Button startButton;
	
	//danh phom
	private List<Integer> suggest1;
	private List<Integer> suggest2;
	private List<Integer> suggest3;
	
	private List<Integer> phom1;
	private List<Integer> phom2;
	private List<Integer> phom3;
	private int[] soBaiPhom1;
	private int[] soBaiPhom2;
	private int[] soBaiPhom3;
	
	//button
	private TextButton bocTextButton1;
	private TextButton bocTextButton2;
	private TextButton danhTextButton;
	private TextButton haTextButton;
	private TextButton xepTextButton;
	private TextButton standupTextButton;
	
	private TouchedCardHandlerSystem cardHandlerSystem;
	
	private Clock clock;
	
	private Label tableFee;
	int fee;
	int minJoin;
	private String name = "";
	private String id = "";
	private String avatarUrl = "";
	
	private int drawCard;
	private List<Integer> eatHints;
	
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if(cmd.equals("table_info")){
			playing = params.getBool("is_playing");
			host = params.getInt("host_id");
			fee = params.getInt("table_fee");
			minJoin = params.getInt("min_join_room");
			tableFee.setText("Bàn "+Info.RoomTitle+": "+checkDisplayMoney(fee)+Config.SUFFIX_MONEY);
			
			ISFSObject playerInfo = params.getSFSObject("player_info");
			name = playerInfo.getUtfString("nick_name");
			id = playerInfo.getUtfString("user_id");
			avatarUrl = playerInfo.getUtfString("avatar_img");
			Info.VIP = playerInfo.getInt("is_vip").intValue() == 1;
			
			ISFSObject matchInfo = params.getSFSObject("match_info");
			
			ISFSArray listPlayers = params.getSFSArray("list_players");
			
			loadingLabel.setVisible(false);
			dangxemLabel.setVisible(true);
			seat6h.setVisible(true);
			seat3h.setVisible(true);
			seat12h.setVisible(true);
			seat9h.setVisible(true);
			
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
			createSeats();
			
			// Two-seat rooms drop every seat from createSeats and then rebuild only what can still
			// be taken. With two or more players listed, no seat is offered.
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
				
				if (listPlayers.size() == 1) {
					int s = listPlayers.getSFSObject(0).getInt("seat");
					// The only free seat offered is the one opposite the seated player. For
					// example, a player in seat 1 leaves seat (1+2)%4 = 3.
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
					// An empty two-seat room offers the facing pair, seats 0 and 2.
					createSeat(0);
					seat6h.setVisible(true);
					
					createSeat(2);
					seat12h.setVisible(true);
				}
			}
			
			if (listPlayers.size() < Info.RoomCapacity) {
				toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
			} else {
				toast("Bàn chơi đã đầy!");
			}
			
			// A negative host_id means there is no host, so it must not be used as an index.
			if(host >= 0 && users[host] != null){
				users[host].getComponent(User.class).isHost = true;
			}
			
			if(matchInfo != null){
				ISFSArray array = matchInfo.getSFSArray("list_player_state");
				// Times arrive in milliseconds and are cut to whole seconds. For example, 15500
				// becomes 15.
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
					// The same three lists are refilled for each player. If createTraceCards kept
					// them by reference, the next player's pass would change them.
					phom1.clear();
					phom2.clear();
					phom3.clear();
					
					// Only the first three melds are kept; any extra ones are dropped.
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
				int turn = matchInfo.getInt("fight_turn");
				int state = matchInfo.getInt("match_state");
				// Match state 14 times fight plus draw together, and state 5 times the meld
				// showing. Any other state starts no timer.
				if(state == 14){
					setTimerToPlayer(turn, (fightTime + drawTime));
				}else if(state == 5){
					setTimerToPlayer(turn, showPhomTime);
				}	
				
				int number = matchInfo.getInt("number_card_remain");
				if(number > 0){
					bocTextButton1.setText(""+number);
					bocTextButton1.setVisible(true);
				}
			}
		}
		else if(cmd.equals("choose_seat")){		
			responseTime = -1;
			int canSeat = params.getInt("can_seat");
			int seat = params.getInt("seat");
			// Approval is only a check. The seat is taken by a second request, answered by
			// player_seat.
			if(canSeat == 1){
				ISFSObject p = new SFSObject();
				p.putInt("seat", seat);
				connector.sendUDP("game.player_seat", p, false);
			}else{
				String des = params.getUtfString("des");
				// In two-seat rooms only the buttons for seats 0 and 2 are shown again.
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
			int level = params.getInt("level");
			showRequestVIPBoard(level);
		}
		else if (cmd.equals("player_seat")) {
			host = params.getInt("host_id");
			int canSeat = params.getInt("can_seat");
			if (canSeat == 1) {
				int state = params.getInt("state");
				int seat = params.getInt("seat");
				// During a match the new seat is held in waitingSeat, and seat keeps its old
				// value.
				if (playing) {
					waitingSeat = seat;
				} else {
					this.seat = seat;
				}
				
				// The lock button is shown only to the host, and only between matches.
				if (!playing && this.seat >= 0 && this.seat == host) {
					showLockButton(true);
				} else {
					showLockButton(false);
				}
				
				showInviteButton(true);
				
				long money = params.getLong("total_money");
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
				if(playing){
					waitingImage.setVisible(true);
				}else{
					reseating();
					waitingImage.setVisible(false);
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
			boolean playerVip;
			if (params.getInt("is_vip").intValue() == 1) { playerVip = true; } else { playerVip = false; }
			createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, playerVip);
			
			// The host gets the start button only between matches and only when at least two seats
			// are filled.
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
			// Stops the countdown that new_match starts.
			clock.stop();
			beginImage.setVisible(false);
			canFightCards.clear();
			canFightCards.addAll(listCards);
			movePlayerToPlayingSeat();
			dealCards(listCards);
			setTimerToPlayer(turn, fightTime);
			if(turn == seat){
				turnOnButton(danhTextButton);
			}
		}
		else if(cmd.equals("new_match")){
			// The 15-second countdown is shown to everyone except the host.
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
			int seat = params.getInt("seat");
			int reason = params.getInt("reason");
			deletePlayer(seat);
			// Matching either the seat or waitingSeat means this client is the one leaving.
			// Reasons 0 and 6 go back to room choice with a message. Reasons 3 and 4 only stand
			// up. Any other reason goes back with no message.
			if(this.seat == seat || waitingSeat == seat){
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
				// Another player left. If at most one player is left, the countdown and the start
				// button are cleared.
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
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		}
		else if(cmd.equals("fight_turn")){
			int newTurn = params.getInt("fight_turn");
			boolean taiLuot = params.getBool("is_have_more_turn");
			int canEat = params.getInt("can_eat");
			int lastTurn = params.getInt("last_player_fight");
			
			// The drawn card and the cards that can be played are read only on this client's own
			// turn.
			if (newTurn == seat) {
				drawCard = params.getInt("card_draw");
				List<Integer> cards = (List<Integer>)params.getIntArray("list_card_can_fight");
				canFightCards.clear();
				canFightCards.addAll(cards);		
			}
			// Suggested eat cards are selected ahead of time for the player.
			if(canEat == 1){
				List<Integer> temp = (List<Integer>)params.getIntArray("card_hint");
				eatHints.clear();
				eatHints.addAll(temp);
				cardHandlerSystem.selectCards(eatHints);
			}
			if(taiLuot){
				createTaiLuot(newTurn);
			}
			// The last argument is 0 here, 1 for request_show_phom and 2 for request_deposit.
			nextTurn(newTurn, lastTurn, canEat, 0);
		}
		else if(cmd.equals("fight")){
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
			int seat = params.getInt("seat");
			int number = -1;
			// A missing or unreadable count leaves -1, which is handled like an empty deck and
			// hides both draw controls.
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
			
			// Only this client's own draw carries a card value; other seats get 0.
			int card = 0;
			if(this.seat == seat){
				card = params.getInt("card");
			}
			drawCard(seat,card);
			
		}
		else if(cmd.equals("player_eat")){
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
			int from = params.getInt("from");
			int to = params.getInt("to");
			int card = params.getInt("card");
			shiftCard(card, from, to);
		}
		else if(cmd.equals("request_show_phom")){
			int seat = params.getInt("seat");
			if(seat == this.seat){
				suggest1.clear();
				suggest2.clear();
				suggest3.clear();
				int flag = params.getInt("is_more_fight_turn");
				ISFSArray phoms = params.getSFSArray("list_phom");
							
				// Multiple choice lets the player pick several cards at once to lay down melds.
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
				
				if(phoms.size() > 0){
					toast("Hãy chọn và hạ phỏm");
				}else if (flag == 0) {
					toast("Móm!");
				}
			}
			// This runs for every seat, not only this client's.
			nextTurn(seat, seat, 0, 1);
		}
		else if(cmd.equals("show_phom")){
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
				// The +4 keeps the result non-negative, because Java's % takes the sign of the
				// left operand. For example, seat 1 seen from seat 3 gives (1-3+4)%4 = 2.
				if (this.seat >= 0) index = (seat - this.seat + 4) % 4;
				else if (oldSeat >= 0) index = (seat - oldSeat + 4) % 4;
				else index = seat;
				// Each meld goes into the first slot, starting at its own, that is still empty for
				// that seat. The first meld falls back to slot 1 when all three are full, and the
				// second falls back to slot 2. The third always goes to slot 3.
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
			// The lay-down button is turned back on for this client whether or not the server
			// accepted the melds.
			if(seat == this.seat){
				turnOnButton(haTextButton);
			}
		}
		else if(cmd.equals("request_deposit")){
			int seat = params.getInt("seat");
			if(seat == this.seat){
				List<Integer> cards = (List<Integer>)params.getIntArray("cards");
				cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.MULTIPLE_CHOICE);
				cardHandlerSystem.selectCards(cards);
				
				nextTurn(seat, seat, 0, 2);
			}
		}
		else if(cmd.equals("finish_by_u")){
			responseTime = -1;
			tax = params.getInt("pay_for_server");
			typeU = params.getInt("type");
			
			ISFSArray phoms = params.getSFSArray("list_phom");
			
			phom1.clear();
			phom2.clear();
			phom3.clear();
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
			// denSeat is updated only when one player pays for all; otherwise it keeps its old
			// value.
			if(denLang){
				denSeat = params.getInt("last_player_fight");
			}
			// On this client's own win, only the notice is shown here and uTime is reset. Other
			// clients show the results at once.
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
				
				// The remaining cards are shown only for win type 1, and only when the server
				// sends them.
				if(typeU == 1 && params.containsKey("card_remain")){
					List<Integer> cards = (List<Integer>)params.getIntArray("card_remain");
					showUKhan(cards);
				}
				showResultTable();
			}
		}
		else if(cmd.equals("show_deposit")){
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
			int seat = params.getInt("seat");
			long deltaMoney = params.getLong("delta_money");
			long totalMoney = params.getLong("new_money");
			updateMoney(seat, deltaMoney, totalMoney);
		}
		else if(cmd.equals("request_leave")){
			int permit = params.getInt("permit");
			// A permit other than 1 means the leave is queued until the match ends.
			if(permit != 1){
				toast("Bạn đã đăng ký rời bàn chơi sau khi hết ván!");
			}
		}
		else if(cmd.equals("finish_show_phom")){
			int seat = params.getInt("seat");
			setTimerToPlayer(seat, 0);
			if(this.seat == seat){
				turnOffButton(haTextButton);
				// Turns card picking back to single choice once this client's melds are done.
				cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.SINGLE_CHOICE);
			}
		}
		else if(cmd.equals("network_slow")){
			toast("Kết nối mạng hiện tại không ổn định!");
		}
		else if(cmd.equals("new_level")) {
			int seat = params.getInt("seat");
			int level = params.getInt("new_level");
			// The seat may be empty, and then there is no entity to place the level-up on.
			if (users[seat] != null) {
				Position p = users[seat].getComponent(Position.class);
				if (p != null) {
					showLevelUp(p.x + 36, p.y + 45, level);
				}
			}
		}
	}
}
