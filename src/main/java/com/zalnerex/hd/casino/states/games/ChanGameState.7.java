package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Screen state for a four-seat table. All table changes are driven by server responses handled in
 * onUpdateResponseQueue. Seat indices are absolute 0..3, and view positions are derived relative
 * to the local seat.
 */
public class ChanGameState extends GameState {
	private State state = State.DEFAULT;
	private GameType type = GameType.DEFAULT;

	private Entity chieuScene;
	private Entity phanScene;
	private Entity sapScene;

	private Entity noc;
	private List<Integer> listBaiNoc;
	// Bai cua nguoi choi
	private WeakHashMap<Integer, Entity> cardByValue;
	private List<Integer> baiAn1, baiAn2, baiAn3, baiAn4;
	private List<Integer> baiDanh1, baiDanh2, baiDanh3, baiDanh4;

	private Entity[] users;
	private Entity[] seats;
	
	private Entity chicken;
	private Label tienga;

	private TextButton standupButton;

	private Button startButton;
	private Button seat12h, seat3h, seat6h, seat9h;

	private Image tracuaBGImage;
	private TextButton tracuaButton;

	private Clock clock;

	private int host;

	private Label label12h, label9h, label6h, label3h;

	private Table bangcuocxuong;
	private TextButton uButton, xuongAutoButton, xuongcuocButton, xoaButton;
	private TextButton khongUButton;
	private Image uBGImage, xuongAutoBGImage, xuongcuocBGImage, xoaBGImage, khongUBGImage;
	private Table tableXuongU, tableNoticeU;
	private Label dangxemLabel;
	private Button leftButton, rightButton;

	private TextButton danhButton;
	private Image danhBGImage; 
	private TextButton xemnocButton;
	private Image xemnocBGImage;
	
	private TextButton anButton, bocButton, duoiButton;
	private Image anBGImage, bocBGImage, duoiBGImage;

	private TextButton chiuButton, khongChiuButton;
	private Image chiuBGImage, khongChiuBGImage;
	private boolean turnOnAnButton = false;
	private boolean turnOnDanhButton = false;
	private boolean turnOnDuoiButton = false;
	private boolean turnOnBocButton = false;

	private Entity plate;
	private Entity cardInPlate;
	private Image waitingImage;

	private Label notice;
	private Label five, four, three, second, first, title, gameType, soluongnocLabel;
	private boolean hasChiu = false;
	private boolean hasTracua = false;
	private boolean hasNgoiIm = false;
	private boolean isVaoga = true;
	private boolean playing = false;
	private String name = "";
	private String avatarUrl = "";

	private Label labelNotification;

	private int[] sobaidanh;
	private int[] listngoiim;

	private Label labelNotice;
	
	private int tableFee;
	private int oldSeat;
	private int minJoin;
	
	private Sound playerDanhSound;
	private Sound playerAnSound;
	private Sound playerBocSound;
	
	private Sound chiuSound;
	
	private Sound playerTurnSound;
	
	private Sound danhcailayaimau;
	private Sound taydo;
	private Sound an1Sound, an2Sound, an3Sound;
	private Sound duoi1Sound, duoi2Sound;
	private Sound chayrothoi;
	private Sound nhairoi;
	private Sound angidanhlay;
	private Sound nhatdinhiu;
	private Sound unhanhnao;
	
	private Sound playerUSound;
	private Sound u1Sound, u2Sound;
	private Sound nhoxa;
	
	private TextureRegion chieuBack;
	private TextureRegion sapBack;
	private TextureRegion phanBack;
	private TextureRegion background;
	
	private float posXGa;
	private float posYGa;

	private float timeBocAndDanh = 0;

	// Bai chiu
	private int currentBaiChiu = -1;

	private float timeDelayUpdateMoneyUnderAvar = 0;
	private boolean isDelayUpdateMoneyUnderAvar = false;

	/**
	 * One total per absolute seat 0..3, filled by ket_qua_tien.
	 */
	private long[] moneyUnderAvar = new long[4];

	// U
	private int vitriu;
	
	private int luotminhboc;
	
	/**
	 * Five pick slots, indexed 0..4, matching _posBN_BW_X/Y.
	 */
	private Entity[] headsCardClickable = new Entity[5];
	private Image[] heads = new Image[5];
	private Image[] headsAfterClick = new Image[5];
	private float delayDrawHeadsImageAfter = 0;
	/**
	 * -1 means no slot picked yet.
	 */
	private int indexClickHeads = -1;
	private int indexClickHeadsAfter = -1;
	private boolean visibleHeads = false;
	private boolean visibleHeadsAfter = false;
	
	private Label moneyVaoga;
	
	private int valueBN, vitricaiBN, vitriBN;
	private int seat, waitingSeat;
	
	private float timeBN; 
	//Effect bnoc
	
	private float _posBN_Init_X;
	private float _posBN_Init_Y;
	private float[] _posBN_BW_X = new float[5];
	private float[] _posBN_BW_Y = new float[5];

	private boolean isClickedBN = false;
	private boolean isClickedBNAfter = false;

	private boolean hasU = false;

	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if (cmd.equals("table_info")) {
			//set bg
			playing = params.getBool("is_playing");
			host = params.getInt("host_id");
			
			ISFSObject playerInfo = params.getSFSObject("player_info");
			
			name = playerInfo.getUtfString("nick_name");
			avatarUrl = playerInfo.getUtfString("avatar_img");
			
			long currenttienga = params.getLong("table_special_bet");
			tableFee = params.getInt("table_fee");
			minJoin = params.getInt("min_join_room");
			
			// Hidden by default; only room types 2 and 4 make it visible again below.
			tienga.setVisible(false);
			
			// The old chicken is removed first so a repeated table_info never leaves two sprites.
			if (chicken != null) {
				chicken.deleteFromWorld();
				chicken = null;
			}
			// RoomType picks the background and title: 0 uses chieuBack, 1/2 phanBack, 3/4
			// sapBack. Types 2 and 4 also add the chicken sprite and show tienga. Any other value
			// leaves background and type unchanged.
			if(Info.RoomType == 0) {
				if (phanScene != null) {
					phanScene.deleteFromWorld();
					phanScene = null;
				}
				if (sapScene != null) {
					sapScene.deleteFromWorld();
					sapScene = null;
				}
				background = chieuBack;
				type = GameType.TAPSU;
					
				gameType.getStyle().fontColor = new Color(249f/255f,244f/255f,0f,0.8f);	
				gameType.setText("Bàn tập sự " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
			} else if (Info.RoomType == 1 || Info.RoomType == 2){
				if (chieuScene != null) {
					chieuScene.deleteFromWorld();
					chieuScene = null;
				}
				if (sapScene != null) {
					sapScene.deleteFromWorld();
					sapScene = null;
				}
				background = phanBack;
				type = GameType.CHUYENNGIEP;
				gameType.getStyle().fontColor = new Color(1,1,1,0.8f);	
				gameType.setText("Bàn tự do " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
				if (Info.RoomType == 2) {
					chicken = ChanEntityFactory.createSprite(world, posXGa, posYGa, "ga", ChanSprite.Layer.ACTORS_1,
							-1, 0, 1f, 0, 0);
					chicken.addToWorld();
					tienga.setText(checkDisplayMoney(currenttienga) + Config.SUFFIX_MONEY);
					tienga.setVisible(true);
				}
			} else  if(Info.RoomType == 3 || Info.RoomType == 4){
				if (chieuScene != null) {
					chieuScene.deleteFromWorld();
					chieuScene = null;
				}
				if (phanScene != null) {
					phanScene.deleteFromWorld();
					phanScene = null;
				}
				background = sapBack;
				type = GameType.CHUYENNGIEP;
					gameType.getStyle().fontColor = new Color(1,1,1,0.8f);	
					gameType.setText("Bàn 4 điểm " + Info.RoomTitle +": " + checkDisplayMoney(tableFee) + Config.SUFFIX_MONEY);
				if (Info.RoomType == 4) {
					chicken = ChanEntityFactory.createSprite(world, posXGa, posYGa, "ga", ChanSprite.Layer.ACTORS_1,
							-1, 0, 1f, 0, 0);
					chicken.addToWorld();
					tienga.setText(checkDisplayMoney(currenttienga) + Config.SUFFIX_MONEY);
					tienga.setVisible(true);
				}
			}
			
			ISFSObject matchInfo = params.getSFSObject("match_info");
			ISFSArray listPlayers = params.getSFSArray("list_players");
			
			seat6h.setVisible(true);
			seat3h.setVisible(true);
			seat12h.setVisible(true);
			seat9h.setVisible(true);
			for (int i = 0; i < listPlayers.size(); i++) {
				ISFSObject player = listPlayers.getSFSObject(i);
				int state = player.getInt("state");
				int seat = player.getInt("seat");
				long money = player.getLong("money");
				String nick = player.getUtfString("nick");
				String avatar = player.getUtfString("avatar");
				createNewPlayer(nick,avatar,money,seat,state);
			}
			
			// A negative host_id means no host, so nothing is flagged.
			if (this.host >= 0 && users[this.host] != null){
				users[this.host].getComponent(ChanUser.class).isHost = true;
			}
			if(matchInfo != null) {
				int soluongnoc = matchInfo.getInt("so_luong_noc");
				soluongnocLabel.pack();
				soluongnocLabel.setText(soluongnoc + "");
				// Centres the count label around x = 392 using the label's packed width.
				soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
				soluongnocLabel.setVisible(true);
				// Created only when absent, so a repeated table_info reuses the existing sprites.
				if (cardInPlate == null) {
					cardInPlate = ChanEntityFactory.createSprite(world,
							_posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_1,
							-1, 0, 0.7f, 0, 0);
					cardInPlate.addToWorld();
				}
				if (plate == null) {
					plate = ChanEntityFactory.createSprite(world, 363, 165, "plate", ChanSprite.Layer.BACKGROUND, -1, 0, 0.7f, 0, 0);
					plate.addToWorld();
				}
				// The server sends milliseconds; integer division drops the remainder. Example:
				// 15500 gives 15 s.
				int thoigiancho = matchInfo.getInt("thoi_gian_cho")/1000;
				int turn = matchInfo.getInt("luot_danh");
				if (users[turn] != null) {
					users[turn].getComponent(ChanUser.class).duration = thoigiancho; 
				}
				//hien thi nguoi ngoi im
				
				ISFSObject bai;
				ISFSArray dulieubai = matchInfo.getSFSArray("du_lieu_bai");
				List<Integer> baidanh, baian, baichiu;
				for(int i = 0; i < dulieubai.size(); i++){
					bai = dulieubai.getSFSObject(i);
					int vitri = bai.getInt("vi_tri");
					baidanh = (List<Integer>)bai.getIntArray("bai_danh");
					baian = (List<Integer>)bai.getIntArray("bai_an");
					baichiu = (List<Integer>)bai.getIntArray("bai_chiu");
					hienthibai(vitri, baidanh, baian, baichiu);
					String ngoiim = bai.getUtfString("ngoi_im");
					// An empty ngoi_im string means the seat is not silent. Otherwise the seat's
					// label shows the text wrapped at width 82, and listngoiim marks the seat so
					// later draw and discard sounds are skipped.
					if(!ngoiim.equals("")) {
						if(vitri == 0){
							label6h.setVisible(true);
							label6h.pack();
							label6h.setPosition(ChanConfig.PLAYING_SEAT_X0_VIEW+36, ChanConfig.PLAYING_SEAT_Y0_VIEW + 45);
							String result = aliasLine(ngoiim, label6h.getStyle().font, 82);
							label6h.setText(result);
							listngoiim[0] = 1;
						}
						else if(vitri == 1){
							label3h.setVisible(true);
							label3h.pack();
							label3h.setPosition(ChanConfig.PLAYING_SEAT_X1+36, ChanConfig.PLAYING_SEAT_Y1 + 45);
							String result = aliasLine(ngoiim, label3h.getStyle().font, 82);
							label3h.setText(result);
							listngoiim[1] = 1;
						}
						else if(vitri == 2){
							label12h.setVisible(true);
							label12h.pack();
							label12h.setPosition(ChanConfig.PLAYING_SEAT_X2+36, 47);
							String result = aliasLine(ngoiim, label12h.getStyle().font, 82);
							label12h.setText(result);
							listngoiim[2] = 1;
						}
						else{
							label9h.setVisible(true);
							label9h.pack();
							label9h.setPosition(38, ChanConfig.PLAYING_SEAT_Y3+45);
							String result = aliasLine(ngoiim, label9h.getStyle().font, 82);
							label9h.setText(result);
							listngoiim[3] = 1;
						}
					}
					
					// Replays the seat's eaten and discarded cards into the per-seat lists. A
					// vi_tri outside 0..3 is dropped.
					for(int i2 = 0; i2 < baian.size(); i2++){
						if(vitri == 0){
							baiAn1.add((Integer)baian.get(i2));
						}else if(vitri == 1){
							baiAn2.add((Integer)baian.get(i2));
						}else if(vitri == 2){
							baiAn3.add((Integer)baian.get(i2));
						}else if(vitri == 3){
							baiAn4.add((Integer)baian.get(i2));
						}
					}
				
					for(int j = 0; j < baidanh.size(); j++){
						if(vitri == 0){
							baiDanh1.add((Integer)baidanh.get(j));
						}else if(vitri == 1){
							baiDanh2.add((Integer)baidanh.get(j));
						}else if(vitri == 2){
							baiDanh3.add((Integer)baidanh.get(j));
						}else if(vitri == 3){
							baiDanh4.add((Integer)baidanh.get(j));
						}
					}
				}
				int baiboc = matchInfo.getInt("bai_boc");
				// A negative bai_boc means no drawn card is pending. Otherwise one is taken off
				// the turn seat's discard count.
				if (baiboc >= 0) {
					sobaidanh[turn]--;
				}
			}
		}else if(cmd.equals("choose_seat")){
			int canSeat = params.getInt("can_seat");
			int seat = params.getInt("seat");
			// can_seat == 1 confirms the seat, and the actual sit request is then sent. On
			// refusal, seat buttons are re-shown for entries present in `seats` and the reason is
			// toasted.
			if(canSeat == 1){
				ISFSObject param = new SFSObject();
				param.putInt("seat", seat);
				connector.sendUDP("game.player_seat", param, false);
			} else {
				String des = params.getUtfString("des");
				if(seats[0] != null)
					seat6h.setVisible(true);
				if(seats[1] != null)
					seat3h.setVisible(true);
				if(seats[2] != null)
					seat12h.setVisible(true);
				if(seats[3] != null)
					seat9h.setVisible(true);
				toast(des);
			}
		}else if(cmd.equals("player_seat")){
			this.host = params.getInt("host_id");
			int canSeat = params.getInt("can_seat");
			if(canSeat == 1){
				int state = params.getInt("state");
				int seat = params.getInt("seat");
				// During a match the seat is only reserved in waitingSeat. this.seat changes, and
				// reseating runs, only between matches.
				if(playing)
					waitingSeat = seat;
				else
					this.seat = seat;
				long money = params.getLong("total_money");
				createNewPlayer(this.name,avatarUrl,money,seat,state);
				if (this.host == seat) {
					users[seat].getComponent(ChanUser.class).isHost = true;
				}
				seat6h.setVisible(false);
				seat3h.setVisible(false);
				seat12h.setVisible(false);
				seat9h.setVisible(false);
				dangxemLabel.setVisible(false);
				turnOnButton(standupButton);
				// The lock button is offered only to the seated host while no match runs.
				if(!playing && this.seat >= 0 && this.seat == this.host){
					showLockButton(true);
				} else
					showLockButton(false);
				showInviteButton(true);
				if(playing)
					waitingImage.setVisible(true);
				else{
					reseating();
					waitingImage.setVisible(false);
				}
			}
		}else if(cmd.equals("new_player")){
			int playerState = params.getInt("player_state");
			int playerSeat = params.getInt("player_seat");
			long playerMoney = params.getLong("player_money");
			String playerAvatar = params.getUtfString("player_avatar");
			String playerName = params.getUtfString("name");
			createNewPlayer(playerName,playerAvatar,playerMoney,playerSeat,playerState);
			// The start button needs the local host, no running match, and at least two occupied
			// seats.
			if(!playing && this.host >= 0 && this.host == this.seat){
				int numberRemain = 0;
				for (int i = 0; i < users.length; i++) {
					if (users[i] != null) {
						numberRemain++;
					}
				}
				if(numberRemain > 1)
					startButton.setVisible(true);
			}
		}else if(cmd.equals("new_match")){
			reset();
			// Non-hosts see a 15 s countdown while the host decides to start.
			if(this.seat != this.host){
				clock.setVisible(true);
				clock.setDuration(15);
				clock.start();
			}
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if (this.host >= 0 && this.seat == this.host && numberRemain > 1) {
				startButton.setVisible(true);
			}
			
			// Kiem tra xem co khoa hay chưa
			if (this.seat >= 0 && this.seat == this.host) {
				showLockButton(true);
			}else
				showLockButton(false);
			
		}else if(cmd.equals("reset_match")){
			reset();
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if (this.host >= 0 && this.seat == this.host && numberRemain > 1) {
				startButton.setVisible(true);
			}
			
			if(this.seat != this.host && numberRemain > 1){
				clock.setVisible(true);
				clock.setDuration(15);
				clock.start();
			}
			// With a single player left there is nothing to wait for, so the clock is stopped and
			// hidden.
			if (numberRemain == 1) {
				clock.stop();
				clock.setVisible(false);
			}
			// Kiem tra xem co khoa hay chưa
			if (this.seat >= 0 && this.seat == this.host) {
				showLockButton(true);
			}else	
				showLockButton(false);
			
		}else if(cmd.equals("bat_dau_boc_noc")){
			clock.stop();
			showLockButton(false);
			startButton.setVisible(false);
			playing = true;
			// Set true at the start of each match. It is read together with checkCungchiso when
			// the first card is discarded.
			luotdanhdautien = true;
			valueBN = params.getInt("noc");
			// Keeps the raw value for comparison on the first discard. Sprites use valueBN % 25.
			caiID = valueBN;
			vitricaiBN = params.getInt("vi_tri_cai");
			// Milliseconds to whole seconds, as elsewhere.
			timeBN = params.getInt("thoi_gian_cho")/1000;
			vitriBN = params.getInt("vi_tri");
			if (users[vitriBN] != null) {
				users[vitriBN].getComponent(ChanUser.class).duration = timeBN;
			}
			
			if (this.seat >= 0 && this.seat == vitriBN) {
				visibleHeads = true;
				//căn giữa label notify
				labelNotification.setVisible(true);
				labelNotification.pack();
				labelNotification.setText("Mời bốc nọc ...");
				// Centres the notice on x = 400 using its packed width.
				labelNotification.setPosition(400 - labelNotification.getWidth() / 2, labelNotification.getY());
			} else {
				labelNotification.setVisible(true);
				labelNotification.pack();
				String text = "";
				if (users[vitriBN] != null) {
					text = "Đang đợi người chơi " + users[vitriBN].getComponent(ChanUser.class).name + " bốc nọc ...";
				}
				labelNotification.setText(text);
				labelNotification.setPosition(400 - labelNotification.getWidth() / 2, labelNotification.getY());
			}
			
			_createEffectBocNoc(0.125f);
		}else if(cmd.equals("boc_noc")){
			startButton.setVisible(false);
			// If the local player did not click, a random slot 0..4 is picked so the animation
			// below still has a slot index.
			if (!isClickedBN) {
				indexClickHeads = MathUtils.random(4);
			}
			if (this.seat >= 0 && this.seat == vitriBN) {
				visibleHeadsAfter = true;
			}
			// The slot may already be gone, so it is only deleted when present.
			if (headsCardClickable[indexClickHeads] != null) {
				headsCardClickable[indexClickHeads].deleteFromWorld();
				headsCardClickable[indexClickHeads] = null;
			}
			
			int index = indexClickHeads;
			Entity card = ChanEntityFactory.createSprite(world,
					_posBN_BW_X[index], _posBN_BW_Y[index], "cardBN", ChanSprite.Layer.ACTORS_2,
					0.1875f, 0.0F, 0.7f, 0, -1);
			card.addToWorld();
			
			
			ChanEntityUtils.tweeningSprite(card, 0.7f, 0.19999999f, 0.0f, 0.1875f, ChanEasing.Type.Linear);
			ChanEntityUtils.tweeningPosition(card, _posBN_BW_X[index], _posBN_BW_Y[index],
					(_posBN_Init_X - _posBN_BW_X[index]),(_posBN_Init_Y - _posBN_BW_Y[index]), 0f, 0f, 0.1875f, 0.1875f,
					ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			// Matches the 0.1875 s tween above, so the after-click head is drawn when the flying
			// card arrives.
			delayDrawHeadsImageAfter = 0.1875f;
			
		}else if(cmd.equals("ket_thuc_boc_noc")){
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			visibleHeadsAfter = false;
			labelNotification.setVisible(false);
			_visibleHeadsImage(false);
			_visibleHeadsAfterClickImage(false);
			if (this.noc != null) {
				this.noc.deleteFromWorld();
				this.noc = null;
			}
			// The card sprite id is the value mod 25. Example: 27 gives 2.
			int idnoc = valueBN%25;
			this.noc = ChanEntityFactory.createCard(world, 371.5f, 39f, idnoc, false, -1f,
					0.1875f, 0.5f, 0.0f, ChanCard.Group.DEFAULT, -1);
			noc.addToWorld();
			
			
			int[] listIndex = new int[5];
			// The second slot must differ from the first, so it is redrawn until it does. With
			// five slots (MathUtils.random(4) returns 0..4 inclusive) the loop always ends.
			if (!isClickedBNAfter)
			{
				indexClickHeadsAfter = MathUtils.random(4);
				while (indexClickHeadsAfter == indexClickHeads)
				{
					indexClickHeadsAfter = MathUtils.random(4);
				}
			}
			// Marks the two slots already used, so the other players' cards come only from the
			// three unmarked ones.
			listIndex[indexClickHeads] = 1;
			listIndex[indexClickHeadsAfter] = 1;
			
			if(this.noc != null) {
				this.noc.deleteFromWorld();
				this.noc = null;
			}
			int id = valueBN%25;
			float delay = 0.375F;

			Entity tempNoc = ChanEntityFactory.createCard(world, 371.5f, 69f, id, false, delay,
					0.0f, 0.5f, 0.0f, ChanCard.Group.DEFAULT, -1);
			tempNoc.addToWorld();
			
			ChanPosition pos = tempNoc.getComponent(ChanPosition.class);
			// Fixed offsets place the card relative to the chosen slot. The same +22.8 / -125.4
			// offsets are applied at the seat target below, so the card keeps the same position
			// relative to the card moving with it.
			float newX = _posBN_BW_X[indexClickHeadsAfter] + 22.800001f;
			float newY = _posBN_BW_Y[indexClickHeadsAfter] - 125.4f;
			
			ChanEntityUtils.tweeningPosition(tempNoc, pos.x, pos.y,
					newX - pos.x, newY - pos.y, 0, 0, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			ChanEntityUtils.tweeningCardScale(tempNoc, 0.5f, -0.1f, 0, 0.125f, ChanEasing.Type.Linear);
			
			// The remaining clickable heads are replaced by plain sprites at the same spots, which
			// appear after `delay`, so no further clicks can hit them.
			for (int i = 0; i < 5; i++)
			{
				if (headsCardClickable[i] != null) {
					headsCardClickable[i].deleteFromWorld();
					headsCardClickable[i] = null;
					// tra lai ve ban dau
					
					Entity card = ChanEntityFactory.createSprite(world,
							_posBN_BW_X[i], _posBN_BW_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1,
							delay, 0.0F, 0.7f, 0, -1);
					card.addToWorld();
				}
			}
			
			int index;
			// Converts an absolute seat to a view index relative to the local player: (seat -
			// mySeat + 4) % 4. Example: cai at 1 and me at 3 gives 2. A standing player keeps the
			// view of oldSeat, or absolute seats if there was none.
			if (this.seat >= 0) {
				index = ((vitricaiBN - this.seat)+4)%4;
			} else {
				if (oldSeat >= 0)
					index = (vitricaiBN - oldSeat + 4)%4;
				else
					index = vitricaiBN;
			}
			
			Entity cardOfUserFirstFight = ChanEntityFactory.createSprite(world,
					_posBN_BW_X[indexClickHeadsAfter], _posBN_BW_Y[indexClickHeadsAfter], "cardBN", ChanSprite.Layer.ACTORS_1,
					delay + 0.375F, delay, 0.7f, 0, -1);
			cardOfUserFirstFight.addToWorld();
			Entity newNoc = ChanEntityFactory.createCard(world, newX, newY, id, false, delay + 0.375F,
					delay, 0.4f, 0.0f, ChanCard.Group.DEFAULT, -1);
			
			newNoc.addToWorld();
			float posX = 0;
			float posY = 0;
			// Maps a view index to its seat position. Indices 2 and 3 use the literal coordinate 2
			// on one axis.
			if(index == 0) {
				posX = ChanConfig.PLAYING_SEAT_X0_VIEW;
				posY = ChanConfig.PLAYING_SEAT_Y0_VIEW;
			}else if (index == 1) {
				posX = ChanConfig.PLAYING_SEAT_X1;
				posY = ChanConfig.PLAYING_SEAT_Y1;
			}else if(index == 2) {
				posX = ChanConfig.PLAYING_SEAT_X2;
				posY = 2;
			}else if(index == 3) {
				posX = 2;
				posY = ChanConfig.PLAYING_SEAT_Y3;
			}
			
			
			ChanEntityUtils.tweeningPosition(cardOfUserFirstFight, _posBN_BW_X[indexClickHeadsAfter],
					_posBN_BW_Y[indexClickHeadsAfter], posX - _posBN_BW_X[indexClickHeadsAfter],
					posY - _posBN_BW_Y[indexClickHeadsAfter], delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			ChanEntityUtils.tweeningPosition(newNoc, newX, newY, (22.800001f + posX) - newX,
					(posY - 125.4f) - newY, delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			
			// Collects the three slots not yet used, walking forward from the second pick and
			// wrapping mod 5. Exactly two slots are marked, so exactly three remain. Example:
			// after = 1 and first = 3 visits 2, 3, 4, 0, skips 3, and gives [2, 4, 0].
			int[] listTempIndex = new int[3];
			int count = 0;
			for (int i = indexClickHeadsAfter + 1; i < indexClickHeadsAfter + 5; i++)
			{
				int k = (i % 5);
				if (listIndex[k] == 0) {
					listTempIndex[count] = k;
					count++;
				}
			}
			int in = 0;
			// Walks the three seats after the cai's seat, wrapping mod 4. `in` advances even for
			// an empty seat, so each seat takes a fixed slot from listTempIndex whether or not it
			// is occupied.
			for (int k = vitricaiBN + 1; k < vitricaiBN + 4; k++) {
				int i = k % 4;
				if (users[i] != null) {
					int j = listTempIndex[in];
					Entity headCard = ChanEntityFactory.createSprite(world,
							_posBN_BW_X[j], _posBN_BW_Y[j], "cardBN", ChanSprite.Layer.ACTORS_1,
							delay + 0.375F, delay, 0.7f, 0, -1);
					
					headCard.addToWorld();
					int local;
					if (this.seat >= 0) {
						local = (i - this.seat + 4)%4;
					} else {
						if (oldSeat >= 0)
							local = (i - oldSeat + 4)%4;
						else
							local = i;
					}
					float posXCard = 0;
					float posYCard = 0;
					
					if(local == 0) {
						posXCard = ChanConfig.PLAYING_SEAT_X0_VIEW;
						posYCard = ChanConfig.PLAYING_SEAT_Y0_VIEW;
					}else if (local == 1) {
						posXCard = ChanConfig.PLAYING_SEAT_X1;
						posYCard = ChanConfig.PLAYING_SEAT_Y1;
					}else if(local == 2) {
						posXCard = ChanConfig.PLAYING_SEAT_X2;
						posYCard = 2;
					}else if(local == 3) {
						posXCard = 2;
						posYCard = ChanConfig.PLAYING_SEAT_Y3;
					}
					ChanEntityUtils.tweeningPosition(headCard, _posBN_BW_X[j],
							_posBN_BW_Y[j], posXCard - _posBN_BW_X[j],
							posYCard - _posBN_BW_Y[j], delay, delay, 0.125f, 0.125f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				in++;
			}
		
		}else if(cmd.equals("chia_bai")){
			_showConfirmGaTable(false, true);
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			
			for (int i  = 0; i < heads.length; i++) {
				heads[i].setVisible(false);
				headsAfterClick[i].setVisible(false);
			}
			soluongnocLabel.pack();
			// The count shown right after dealing is always 23 here, before any bai_boc update.
			soluongnocLabel.setText("23");
			soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
			soluongnocLabel.setVisible(true);
			timeBocAndDanh = params.getInt("thoi_gian_cho")/1000;
			
			List<Integer> listCards = (List<Integer>) params.getIntArray("mang_bai");
			if(this.seat >= 0) {
				for (int i = 0; i < listCards.size(); i++) {
					Entity card = ChanEntityFactory.createCard(world, 371.5f, 147f, listCards.get(i), true, -1.0f,
							0f, 0.7f, 0.0f, ChanCard.Group.BAI_NGUOI_CHOI, 0);
					card.addToWorld();
					// Fans the hand around 0 degrees: angle = (i - n/2) * 12.5 + 6.25. Example: n
					// = 4 gives -18.75, -6.25, 6.25, 18.75.
					ChanEntityUtils.tweeningCardRotation(card, 0, (i - listCards.size()/2f)*12.5f + 6.25f, 0.0f,
							0.2f, ChanEasing.Type.Linear);
					// Cards are looked up later by their server value. A repeated value would
					// replace the earlier entity.
					cardByValue.put((Integer) listCards.get(i), card);
				}
				if (users[this.seat] != null) {
					// Slides the local avatar from its viewing position to its playing position, x
					// = 2 and PLAYING_SEAT_Y0. ket_qua moves it back only when x is still 2.
					ChanEntityUtils.tweeningPosition(users[this.seat],
							ChanConfig.PLAYING_SEAT_X0_VIEW,
							ChanConfig.PLAYING_SEAT_Y0_VIEW, 2-ChanConfig.PLAYING_SEAT_X0_VIEW, ChanConfig.PLAYING_SEAT_Y0-ChanConfig.PLAYING_SEAT_Y0_VIEW, 0f, 0f, 0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				
				// Only the cai's seat gets the discard button right after dealing.
				if(this.seat == vitricaiBN){
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
			}
			
			if(users[vitricaiBN] != null) {
				users[vitricaiBN].getComponent(ChanUser.class).duration = timeBocAndDanh;
			}
		}else if (cmd.equals("danh_bai")) {
			boolean hople = params.getBool("hop_le");
			if (hople){
				int cardid = params.getInt("bai");
				int vitri = params.getInt("vi_tri");	
				List<Integer> cards = null;
				// mang_bai is read only for the local seat; other seats pass null cards to
				// fightCard.
				if(vitri == this.seat){
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				
				hasTracua = false;
				hasChiu = false;
				
				this.state = State.DANH;
				
				fightCard(cards, cardid, vitri);
				if(vitri == 0){
					baiDanh1.add((Integer)cardid);
				}else if(vitri == 1){
					baiDanh2.add((Integer)cardid);
				}else if(vitri == 2){
					baiDanh3.add((Integer)cardid);
				}else if(vitri == 3){
					baiDanh4.add((Integer)cardid);
				}
				
				int id = cardid%25;
				boolean isTaydo = false;
				boolean isAngidanhlay = false;
				boolean isDanhdinhiu = false;
				boolean isChayro = false;
				if(vitri == 0) {
					isTaydo = checkTaydo(baiAn1, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn1, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 1) {
					isTaydo = checkTaydo(baiAn2, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn2, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 2) {
					isTaydo = checkTaydo(baiAn3, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn3, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				} else if(vitri == 3) {
					isTaydo = checkTaydo(baiAn4, cardid);
					isAngidanhlay = checkAngidanhnay(baiAn4, cardid);
					isDanhdinhiu = checkDinhiu(vitri, cardid);
					isChayro = checkChayrothoi(vitri, cardid);
				}  
				// The taydo sound plays only on the first matching discard per seat. Once
				// firstTaydo[vitri] is cleared, isTaydo is forced false.
				if (firstTaydo[vitri]) {
					if (isTaydo) {
						firstTaydo[vitri] = false;
					}
				} else {
					isTaydo = false;
				}
				// Sound priority: a first discard matching caiID, then angidanhlay, then taydo,
				// then dinhiu, then chayrothoi, else a random per-card sound.
				if(checkCungchiso(cardid, caiID) && luotdanhdautien) {
					if (Config.SOUND) {
						danhcailayaimau.play();
					}
				} else {
					if (isAngidanhlay) {
						if (Config.SOUND) {
							angidanhlay.play();
						}
					} else {
						if (isTaydo) {
							if (Config.SOUND) {
								taydo.play();
							}
						} else {
							if(isDanhdinhiu) {
								if (Config.SOUND) {
									nhatdinhiu.play();
								}
							} else if(isChayro) {
								if (Config.SOUND) {
									chayrothoi.play();
								}
							} else{
								// For this set of card ids, unhanhnao has a 30% chance when sound
								// is on.
								if ((id == 0) || (id == 2) || (id == 6) || (id == 7) || (id == 20) || (id == 21)) {
									if (MathUtils.randomBoolean(0.3f)) {
										if (Config.SOUND) {
											unhanhnao.play();
										} else if (MathUtils.randomBoolean(0.7f) && Config.SOUND) {
											turnOnSoundCard(cardid, 0);
										}
									}
								} else {
									// For other ids, the card's own sound plays 70% of the time.
									if(MathUtils.randomBoolean(0.7f)) {
										if (Config.SOUND) {
											turnOnSoundCard(cardid, 0);
										}
									} 
								}
							}
						}
					}
				}
				
				if (Config.SOUND) {
					playerDanhSound.play();
				}
				// Cleared after every valid discard, so only the first discard of a match can play
				// danhcailayaimau.
				luotdanhdautien = false;
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("chuyen_luot")){
			int vitri = params.getInt("vi_tri");
			// Passed on in the unit the server sends, without the /1000 used in other handlers.
			int thoigiancho = params.getInt("thoi_gian_cho");
			if (this.seat == vitri) {
				if (Config.SOUND) {
					playerTurnSound.play();
				}
			}
			_nextTurn(vitri, thoigiancho);
			
		} else if(cmd.equals("an_bai")){
			boolean hople = params.getBool("hop_le");
			if(hople){
				turnOffAllControlButton();
				
				int vi_tri = params.getInt("vi_tri");
				int vi_tri_bi_an = params.getInt("vi_tri_bi_an");
				int bai_ghep = params.getInt("bai_ghep");
				int bai_an = params.getInt("bai_an");
				if(vi_tri == 0){
					baiAn1.add((Integer)bai_ghep);
					baiAn1.add((Integer)bai_an);
				}else if(vi_tri == 1){
					baiAn2.add((Integer)bai_ghep);
					baiAn2.add((Integer)bai_an);
				}else if(vi_tri == 2){
					baiAn3.add((Integer)bai_ghep);
					baiAn3.add((Integer)bai_an);
				}else if(vi_tri == 3){
					baiAn4.add((Integer)bai_ghep);
					baiAn4.add((Integer)bai_an);
				}
				List<Integer> cards = null;
				if(vi_tri == this.seat){
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				// Checks the eaten card's id (value mod 25) against 0..7, 20 and 21 before
				// choosing an eat sound.
				if ((bai_an%25 >= 0 && bai_an%25 <= 7) || bai_an%25 == 20 || bai_an%25 == 21){
					if (Config.SOUND) {
						an1Sound.play();
					} else {
						if (MathUtils.randomBoolean(0.7F)){
							if (Config.SOUND) {
								an2Sound.play();
							} else {
								if (Config.SOUND) {
									an3Sound.play();
								}
							}
						}
					}
				}
				if (Config.SOUND) {
					playerAnSound.play();
				}
				// Runs after the baiAn lists are updated, with null cards unless the eater is the
				// local seat.
				eatCard(cards, vi_tri, vi_tri_bi_an, bai_ghep, bai_an);
							
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("boc_bai")){
			int soluongnoc = params.getInt("so_luong_noc");
			soluongnocLabel.pack();
			soluongnocLabel.setText(soluongnoc + "");
			soluongnocLabel.setPosition(392 - soluongnocLabel.getWidth() / 2, 188);
			soluongnocLabel.setVisible(true);
			setAllCardStateNomal();
			
			int baiboc = params.getInt("bai_boc");
			int vitri = params.getInt("vi_tri");
			turnOffAllControlButton();
			
			// Only the drawing seat, and only if the local player is not silent, gets the eat and
			// duoi buttons.
			if(this.seat == vitri && hasNgoiIm == false){
					turnOnControlButton(anButton, anBGImage,	
							0);
					turnOnControlButton(duoiButton, duoiBGImage, Game.VIRTUAL_WIDTH - 120);
			}
			// Remembers who drew last. The u handler compares it with the winner to pick the
			// sound.
			luotminhboc = vitri;
				drawCard(vitri, baiboc);
				hasTracua = false;
				// setState card
				this.state = State.DEFAULT;
				if (Config.SOUND) {
					playerBocSound.play();
				}
				boolean isNhairoi = checkNhairoi(vitri, baiboc);
	
				// Draw sounds are skipped if either the local player or the drawing seat is
				// silent.
				if(!hasNgoiIm && listngoiim[vitri] == 0) {
					if(isNhairoi) {
						if (Config.SOUND) {
							nhairoi.play();
						}
					} else {
						if(MathUtils.randomBoolean(0.7f)) {
							if (Config.SOUND) {
								turnOnSoundCard(baiboc,1);
							}
						} 
					}
				}
		} else if(cmd.equals("duoi")){
			int vitri = params.getInt("vi_tri");
			int bai = params.getInt("bai");
			
			// setState card
			this.state = State.DUOI;
			duoi(vitri, bai);
			
			if(vitri == 0){
				baiDanh1.add((Integer)bai);
			}else if(vitri == 1){
				baiDanh2.add((Integer)bai);
			}else if(vitri == 2){
				baiDanh3.add((Integer)bai);
			}else if(vitri == 3){
				baiDanh4.add((Integer)bai);
			}
			// Same silence rule as for draws.
			if(!hasNgoiIm && listngoiim[vitri] == 0) {
				if(MathUtils.randomBoolean()) {
					if (Config.SOUND) {
						duoi1Sound.play();
					} else {
						if (Config.SOUND) {
							duoi2Sound.play();
						}
					}
				}
			}
		} else if(cmd.equals("tam_dung")){
			// Luu tru trang thai cu
			if(anButton.getY() == 432f
					|| bocButton.getY() == 432f
					|| danhButton.getY() == 432f
					|| duoiButton.getY() == 432f) {
				// A control button at y == 432 counts as shown. The flags are rewritten only when
				// at least one is shown; otherwise the earlier saved flags stay. tra_cua and
				// tiep_tuc restore from these flags.
				turnOnAnButton = false;
				turnOnBocButton = false;
				turnOnDanhButton = false;
				turnOnDuoiButton = false;
				if(anButton.getY() == 432f) turnOnAnButton = true;
				if(bocButton.getY() == 432f) turnOnBocButton = true;
				if(danhButton.getY() == 432f) turnOnDanhButton = true;
				if(duoiButton.getY() == 432f) turnOnDuoiButton = true;
			}
			turnOffAllControlButton();
			
		} else if(cmd.equals("goi_y_chiu")){
			// -1 means no pending chiu suggestion.
			currentBaiChiu = params.getInt("bai");
			turnOnControlButton(chiuButton, chiuBGImage, 0);
			turnOnControlButton(khongChiuButton, khongChiuBGImage,
					Game.VIRTUAL_WIDTH - 120);
			// Hien popup chọn có chiu hay khong
		} else if(cmd.equals("chiu")){
			setAllCardStateNomal();
			int vitri = params.getInt("vi_tri");
			int vitrichiu = params.getInt("vi_tri_chiu");
			int bai = params.getInt("bai");
			List<Integer> cards = null;
			if(vitri == this.seat){
				hasChiu = true;
				turnOffAllSpecialControlButton();
				cards = (List<Integer>) params.getIntArray("mang_bai");
			}
			if (Config.SOUND) {
				chiuSound.play();
			}
			hasTracua = false;
			if(vitri == 0){
				baiAn1.add((Integer)bai);
			}else if(vitri == 1){
				baiAn2.add((Integer)bai);
			}else if(vitri == 2){
				baiAn3.add((Integer)bai);
			}else if(vitri == 3){
				baiAn4.add((Integer)bai);
			}
			
			// The matching cards returned by findSameCard are added to the same seat's eaten list
			// as the chiu card.
			int[] value = findSameCard(bai);
			for (int i = 0; i < value.length; i++) {
				if(vitri == 0){
					baiAn1.add((Integer)value[i]);
				}else if(vitri == 1){
					baiAn2.add((Integer)value[i]);
				}else if(vitri == 2){
					baiAn3.add((Integer)value[i]);
				}else if(vitri == 3){
					baiAn4.add((Integer)value[i]);
				}
			}
			chiu(cards, bai, vitri, vitrichiu);
		} else if(cmd.equals("goi_y_tra_cua")){
			// Hien thi cac thong tin lien quan toi viec tra cua
			int thoigiancho = params.getInt("thoi_gian_cho");
			int thaotac = params.getInt("thao_tac");
			
			// thao_tac 0 offers tracua, 1 offers danh; other values show neither.
			if(thaotac == 0) {
				turnOnControlButton(tracuaButton, tracuaBGImage,	
						Game.VIRTUAL_WIDTH - 120);
			} else if(thaotac == 1){
				turnOnControlButton(danhButton, danhBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}  
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			if(this.seat >= 0 && users[this.seat] != null) {
				// Only the local seat's timer is set; all others were zeroed just above.
				users[this.seat].getComponent(ChanUser.class).duration = thoigiancho/1000;
			}
		} else if (cmd.equals("tra_cua")) {
			boolean hople = params.getBool("hop_le");
			if(hople){
				int vitri = params.getInt("vi_tri");
				int vitritra = params.getInt("vi_tri_tra");
				int bai = params.getInt("bai");
				List<Integer> cards = null;
				hasChiu = false;
				if(vitri == this.seat){
					hasTracua = true;
					cards = (List<Integer>) params.getIntArray("mang_bai");
				}
				turnOffAllControlButton();
				
				// The card is recorded in the discard list of vi_tri_tra, not of vi_tri.
				if(vitritra == 0){
					baiDanh1.add((Integer)bai);
				}else if(vitritra == 1){
					baiDanh2.add((Integer)bai);
				}else if(vitritra == 2){
					baiDanh3.add((Integer)bai);
				}else if(vitritra == 3){
					baiDanh4.add((Integer)bai);
				}
				
				// Restores buttons saved at tam_dung. The flags are then cleared so a later pause
				// saves fresh state.
				if (turnOnAnButton) {
					turnOnControlButton(anButton, anBGImage, 0);
				}
				if (turnOnBocButton) {
					turnOnControlButton(bocButton, bocBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				if (turnOnDanhButton) {
					turnOnControlButton(danhButton, danhBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				if (turnOnDuoiButton) {
					turnOnControlButton(duoiButton, duoiBGImage,
							Game.VIRTUAL_WIDTH - 120);
				}
				turnOnAnButton = false;
				turnOnBocButton = false;
				turnOnDanhButton = false;
				turnOnDuoiButton = false;
				
				turnOffAllSpecialControlButton();
				tracua(cards, bai, vitri, vitritra);
				
				if (Config.SOUND) {
					playerDanhSound.play();
				}
			} else {
				String lydoloi = params.getUtfString("ly_do_loi");
				toast(lydoloi);
			}
		} else if(cmd.equals("tiep_tuc")){
			if (turnOnAnButton) {
				turnOnControlButton(anButton, anBGImage,
						0);
			}
			if (turnOnBocButton) {
				turnOnControlButton(bocButton, bocBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}
			if (turnOnDanhButton) {
				turnOnControlButton(danhButton, danhBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}		
			if (turnOnDuoiButton) {
				turnOnControlButton(duoiButton, duoiBGImage,
						Game.VIRTUAL_WIDTH - 120);
			}
			turnOnAnButton = false;
			turnOnBocButton = false;
			turnOnDanhButton = false;
			turnOnDuoiButton = false;
			turnOffAllSpecialControlButton();
		} else if(cmd.equals("ngoi_im")){
			int vitri = params.getInt("vi_tri");
			if(this.seat >= 0 && this.seat == vitri) {
				hasNgoiIm = true;
			}
			// Recorded for every seat, not only the local one, so sounds for that seat are skipped
			// from now on.
			listngoiim[vitri] = 1;
			String lydo = params.getUtfString("ly_do");
			ngoiim(vitri, lydo);
		} else if(cmd.equals("goi_y_u")){
			turnOnControlButton(uButton, uBGImage,
					0);
			turnOnControlButton(khongUButton, khongUBGImage,
					Game.VIRTUAL_WIDTH - 120);
		} else if(cmd.equals("bao_u")){
			int vitri = params.getInt("vi_tri");
			// Other players lose their buttons when someone declares; the declaring seat keeps its
			// own.
			if (this.seat != vitri) {
				turnOffAllControlButton();
			}
			hasU = true;
		} else if(cmd.equals("u")){
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			turnOffAllSpecialControlButton();
			int vitri = params.getInt("vi_tri");
			if(this.seat >= 0 && this.seat == vitri) {
			
				String text = "";
				// Only TAPSU tables offer the auto xuong button, with the 10% note.
				if(this.type == GameType.TAPSU)	{
					turnOnControlButton(xuongAutoButton, xuongAutoBGImage, 
							Game.VIRTUAL_WIDTH - 360);	
					text = "Bạn được ù bài này. Mời xướng cược. \nNếu nhờ xướng sẽ mất 10% tiền thắng.";
				} else {
					text = "Bạn được ù bài này. Mời xướng cược.";
				}
				notice.setText(text);
			
				turnOnControlButton(xuongcuocButton, xuongcuocBGImage,	
						Game.VIRTUAL_WIDTH - 120);
				turnOnControlButton(xoaButton, xoaBGImage,
						Game.VIRTUAL_WIDTH - 240);
				leftButton.setVisible(true);
				rightButton.setVisible(false);
				// Slides the bet table in and pushes the notice table off screen to y = -500.
				bangcuocxuong.addAction(Actions.moveTo(0, 0, 0.25f));
				tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f,Interpolation.swingOut));
			}
			// The u1/u2 sounds are used when the winner is the seat that drew last; otherwise
			// nhoxa.
			if(luotminhboc == vitri) {
				if(MathUtils.randomBoolean()) {
					if (Config.SOUND) {
						u1Sound.play();
					} else {
						if (Config.SOUND) {
							u2Sound.play();
						}
					}
				}
			} else {
				if (Config.SOUND) {
					nhoxa.play();
				}
			}
			if(this.seat != vitri) {
				String nameu = "";
				if(users[vitri] != null) {
					nameu = users[vitri].getComponent(ChanUser.class).name;
				}
				String text =   
						"Người chơi " + nameu + " đã báo ù !\n Chờ người chơi xướng cược .";
				labelNotice.pack();
				labelNotice.setText(text);
				labelNotice.setPosition(400 - labelNotice.getWidth() / 2, labelNotice.getY());
				tableNoticeU.addAction(Actions.moveTo(0, 0, 0.25f,Interpolation.swingOut));
			}
			if (Config.SOUND) {
				playerUSound.play();
			}
		} else if(cmd.equals("ket_qua")){
			playing = false;
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			turnOffAllSpecialControlButton();	
			// Moves the avatar back only if it is still at the playing position set when dealing.
			if(this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(ChanPosition.class).x == 2) {
				ChanEntityUtils.tweeningPosition(users[this.seat], 2,
						ChanConfig.PLAYING_SEAT_Y0,
						ChanConfig.PLAYING_SEAT_X0_VIEW - 2, ChanConfig.PLAYING_SEAT_Y0_VIEW - ChanConfig.PLAYING_SEAT_Y0, 0f, 0f,
						0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f,Interpolation.swingOut));
			bangcuocxuong.addAction(Actions.moveTo(-900f, 0,0.25f));
			int ketqua = params.getInt("ket_qua");
			// ket_qua 0 only refreshes texts of PLAYING seats. 1 clears the table and shows the
			// result panel. noc and xemnoc are handled for any value.
			if(ketqua == 0){
				if (label6h.isVisible()) {
					label6h.addAction(Actions.moveTo(ChanConfig.PLAYING_SEAT_X0_VIEW + 36, ChanConfig.PLAYING_SEAT_Y0_VIEW+45, 0.3f));
				}
				for(int i=0; i<4; i++) {
					if(users[i] != null && (users[i].getComponent(ChanUser.class).state == ChanUser.State.PLAYING)) {
						updateText(i, 0);
					}
				}
			}else if(ketqua == 1){
				
				soluongnocLabel.pack();
				soluongnocLabel.setVisible(false);
				
				// xoa het entity card tren ban
				resetEntityCard();
				if (cardInPlate != null) {
					cardInPlate.deleteFromWorld();
					cardInPlate = null;
				}
				if (plate != null) {
					plate.deleteFromWorld();
					plate = null;
				}
				label6h.setVisible(false);
				label3h.setVisible(false);
				label9h.setVisible(false);
				label12h.setVisible(false);
				String cuocxuong = params.getUtfString("cuoc_xuong");
				String cuocsai = params.getUtfString("cuoc_sai");
				int loiu = params.getInt("loi_u");
				String lydoloi = params.getUtfString("ly_do_loi");
				String chuy = params.getUtfString("chu_y");
				int vitri = params.getInt("vi_tri");
				vitriu = vitri;
				List<Integer> chan = (List<Integer>) params.getIntArray("chan");
				List<Integer> ca = (List<Integer>) params.getIntArray("ca");
				List<Integer> baiu = (List<Integer>) params.getIntArray("bai_u");
				List<Integer> vitriude = (List<Integer>)params.getIntArray("vi_tri_bi_de");
				List<Integer> listCuoc = (List<Integer>)params.getIntArray("cuoc_id");
				
				// Bet sounds play only when loi_u is 0.
				if (loiu == 0) {
					turnSoundCuocxuong(listCuoc);
				}
				String name = "";
				if (users[vitri] != null) {
					name = users[vitri].getComponent(ChanUser.class).name;
				}
				String text = "Người chơi " + name + " :";
				title.pack();
				title.setText(text);
				title.setPosition(400 - title.getWidth()/2, title.getY());
				
				first.pack();
				first.setText("Cược xướng: " + cuocxuong + " ");
				first.setPosition(400 - first.getWidth()/2, first.getY());
				// An empty cuoc_sai hides line `second`. The rest of the lines stack upward
				// depending on which of four, three and five are shown.
				if(cuocsai.equals("")) {
					second.setVisible(false);
					if(vitriude.size() != 0) {
						String str = "";
						for (int i=0; i<vitriude.size(); i++) {
							if (users[vitriude.get(i)] != null) {
								str += users[vitriude.get(i)].getComponent(ChanUser.class).name;
							}
							if (i != vitriude.size() - 1){
								str += ", ";
							}
						}
						four.pack();
						four.setVisible(true);
						four.setText("Ù đè: " + str);
						four.setPosition(400 - four.getWidth() / 2, 155);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 180);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 205);
							}
						}
					} else {
						four.setVisible(false);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 155);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 155);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						}
					}
				} else {
					if(vitriude.size() != 0) {
						second.setVisible(true);
						second.pack();
						second.setText("Cược sai: " + cuocsai);
						second.setPosition(400 - second.getWidth()/2, 150);
						
						String str = "";
						for (int i=0; i<vitriude.size(); i++) {
							if (users[vitriude.get(i)] != null) {
								str += users[vitriude.get(i)].getComponent(ChanUser.class).name;
							}
							if (i != vitriude.size() - 1){
								str += ", ";
							}
						}
						four.pack();
						four.setVisible(true);
						four.setText("Ù đè: " + str);
						four.setPosition(400 - four.getWidth() / 2, 170);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 190);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 190);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 210);
							}
						}
					} else {
						second.setVisible(true);
						second.pack();
						second.setText("Cược sai: " + cuocsai);
						second.setPosition(400 - second.getWidth()/2, 155);
						four.setVisible(false);
						if(loiu == 0) {
							three.setVisible(false);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 180);
							}
						} else {
							three.pack();
							three.setVisible(true);
							if(loiu == 1) {
								three.setText("Nghỉ ăn tiền: " + lydoloi);
							} else if(loiu == 2) {
								three.setText("Ù lão: " + lydoloi);
							} else {
								three.setText(lydoloi);
							}
							three.setPosition(400 - three.getWidth() / 2, 180);
							if(chuy.equals("")) {
								five.setVisible(false);
							} else {
								five.setVisible(true);
								five.setText(chuy);
								five.setPosition(400 - five.getWidth() / 2, 205);
							}
						}
					}
				}
				
				tableXuongU.addAction(Actions.moveTo(0, 0, 0.25f,Interpolation.swingOut));
				
				// Centres each row on x = 400. The row starts at 400 - 17.67*n and steps 35.34 per
				// card. Example: 3 cards start at 346.99, and the row spans 346.99..453.01, whose
				// midpoint is 400.
				float initXChan = 400 - 17.67f * chan.size();
				float initXCa = 400 - 17.67f * ca.size();
				float initXBaiU = 400 - 17.67f * baiu.size();
				
				for (int i=0; i<chan.size(); i++) {
					Entity chanCard = ChanEntityFactory.createCard(world,
							initXChan + 35.34f*i, 120f,
							chan.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					chanCard.addToWorld();
				}
				for (int i=0; i<ca.size(); i++) {
					Entity caCard = ChanEntityFactory.createCard(world,
							initXCa + 35.34f*i, 160,
							ca.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					caCard.addToWorld();
				}
				for (int i=0; i<baiu.size(); i++) {
					Entity baiuCard = ChanEntityFactory.createCard(world,
							initXBaiU + 35.34f*i, 200,
							baiu.get(i), false, 30f, 0.5f, 0.62f, 0.0f, ChanCard.Group.BAI_DANH, 0);
					// The first card of bai_u is marked BAI_U.
					if (i == 0){ 
						baiuCard.getComponent(ChanCard.class).state = ChanCard.State.BAI_U;
					}
					baiuCard.addToWorld();
				}
			}
			turnOffAllSpecialControlButton();
			turnOnControlButton(xemnocButton, xemnocBGImage,
					Game.VIRTUAL_WIDTH - 120);
			// Rebuilt on every result so xemnoc shows only this match's list.
			listBaiNoc.clear();
			
			List<Integer> noc = (List<Integer>) params.getIntArray("noc");
			
			for (int i = 0; i < noc.size(); i++) {
				listBaiNoc.add((Integer)noc.get(i));
			}
		} else if(cmd.equals("update_state")){
			ISFSArray newListPlayers = params.getSFSArray("update_player_state");
			for(int i = 0; i < newListPlayers .size(); i++) {
				ISFSObject player = newListPlayers.getSFSObject(i);
				int state = player.getInt("state");
				int seat = player.getInt("seat");
				long money = player.getLong("money");
				if (users[seat] != null) {
					ChanUser user = users[seat].getComponent(ChanUser.class);
					// State 1 is PLAYING and 2 is VIEWING. Any other value keeps the old state,
					// but money is still updated.
					if (state == 1) {
						user.state = ChanUser.State.PLAYING;
					} else if(state == 2) {
						user.state = ChanUser.State.VIEWING;
					}
					user.money = money;
				}
			}
		} else if (cmd.equals("update_host")) {
			int host = params.getInt("host_id");
			boolean isPlaying = params.getBool("is_playing");
			updateHost(host, isPlaying);
		} else if (cmd.equals("player_leave")) {
			int seat = params.getInt("seat");
			int reason = params.getInt("reason");
			deletePlayer(seat);
			
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			// Same one-player rule as reset_match.
			if(numberRemain == 1) {
				clock.stop();
				clock.setVisible(false);
			}
			// Applies both when seated and when holding a reserved waiting seat. Reason 0 and 6
			// return to the room list with a message, 4 and 3 stand up, and any other reason
			// returns silently.
			if (this.seat == seat || waitingSeat == seat) {
				if (reason == 0) {
					((Casino) parent).addChangeStateMessage("Bạn đã bị đẩy ra khỏi bàn vì không thao tác!");
					parent.changeState("ChoiceRoomState");
				} else if (reason == 4) {
					toast("Bạn không đủ tiền để tiếp tục chơi!");
					standUp(seat);
				} else if (reason == 3) {
					standUp(seat);
				} else if (reason == 6){
					((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!"); 
					parent.changeState("ChoiceRoomState");
				} else {
					parent.changeState("ChoiceRoomState");
				}
			}
		} else if(cmd.equals("chuyen_luot_dac_biet")){
			int vitri = params.getInt("vi_tri");
			int thoigiancho = params.getInt("thoi_gian_cho");
			for(int i=0; i<4; i++) {
				if(users[i] != null) {
					users[i].getComponent(ChanUser.class).duration = 0f;
				}
			}
			turnOffAllControlButton();
			if(this.seat >= 0 && (this.seat == vitri) && !hasNgoiIm) {
				turnOnControlButton(bocButton, bocBGImage,	
						Game.VIRTUAL_WIDTH - 120);
			}
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).duration = thoigiancho/1000;
			}
			
		} else if(cmd.equals("ket_qua_tien")){
			
			// Between matches, money under avatars is shown after a delay restarted from 0.
			if(!playing) {
				timeDelayUpdateMoneyUnderAvar = 0f;
				isDelayUpdateMoneyUnderAvar = true;
			}  
			ISFSArray listmangtien = params.getSFSArray("mang_tien");
			ISFSObject mangtien;
			for(int i=0; i<listmangtien.size(); i++) {
				mangtien = listmangtien.getSFSObject(i);
				int vitri = mangtien.getInt("vi_tri");
				long tienthaydoi = mangtien.getLong("tien_thay_doi");
				long tongtien = mangtien.getLong("tong_tien");
				
				// Indexed by seat; the array has room for exactly four.
				moneyUnderAvar[vitri] = tongtien;
				updateMoney(vitri, tienthaydoi);
				if(!playing) {
					updateText(vitri, tienthaydoi);
				}
			}
		} else if(cmd.equals("cuoc_ga")) {
			long tongtienga = params.getLong("tong_tien_ga");
			tienga.setText(checkDisplayMoney(tongtienga) + Config.SUFFIX_MONEY);
			ISFSArray listmangtien = params.getSFSArray("mang_tien");
			ISFSObject mangtien;
			for(int i=0; i<listmangtien.size(); i++) {
				mangtien = listmangtien.getSFSObject(i);
				int vitri = mangtien.getInt("vi_tri");
				long tongtien = mangtien.getLong("tong_tien");
				long tienthaydoi = mangtien.getLong("tien_thay_doi");
				animationCuocga(vitri, tienthaydoi);
				if(users[vitri] != null) {
					users[vitri].getComponent(ChanUser.class).money = tongtien;
				}
			}
			
			// Toasted once. xac_nhan_vao_ga also clears the flag.
			if(isVaoga) {
				isVaoga = false;
				toast("Mời cả làng vào gà !");
			}
		}else if(cmd.equals("thang_ga")) {
			
			int vitri = params.getInt("vi_tri");
			long tienthang = params.getLong("tien_thang");
			long tongtien = params.getLong("tong_tien");
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).money = tongtien;
			}
			updatethangga(vitri, tienthang);
			// Keeps the win display for 2 s.
			isDelaythangga = true;
			timeDelaythangga = 2F;
			String namexoiga = "";
			if(users[vitri] != null) {
				namexoiga = users[vitri].getComponent(ChanUser.class).name;
			}
			toast("Mời " + namexoiga + " xơi gà !");
		} else if(cmd.equals("ga_nhai")) {
			int vitri = params.getInt("vi_tri");
			showganhai(vitri);

			long tienthaydoi = params.getLong("tien_thay_doi");
			long tongtien = params.getLong("tong_tien");
			
			if(users[vitri] != null) {
				users[vitri].getComponent(ChanUser.class).money = tongtien;
			}
			long tongtienga = params.getLong("tong_tien_ga");
			tienga.setText(checkDisplayMoney(tongtienga) + Config.SUFFIX_MONEY);
			animationCuocga(vitri, tienthaydoi);
		} else if(cmd.equals("loi_vao_ga")){
			String lydo = params.getUtfString("ly_do");
			toast(lydo);
		} else if(cmd.equals("xac_nhan_vao_ga")){
			isVaoga = false;
			long tienga = params.getLong("tien_ga");
			moneyVaoga.setText("Số tiền bạn phải vào gà là " + checkDisplayMoney(tienga) + ". \n Bạn có đồng ý chơi gà ngoài không?");
			_showConfirmGaTable(true, true);
		}
		
	}
}
