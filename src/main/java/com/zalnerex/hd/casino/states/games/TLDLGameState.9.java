package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class TLDLGameState extends GameState {

	private Table backOptionsTable;
	private int seat;
	private Entity[] users;
	private TextButton chonBanButton;
	private TextButton standButton;
	private TextButton dongButton;
	private int caculateSeat;
	private int[] cardRemain;
	private List<Integer> cardRemainEntity;
	private Label comment1;
	private Label comment2;
	private Label comment3;
	private Label comment4;
	private Label money1;
	private Label money2;
	private Label money3;
	private Label money4;
	private int table_fee;
	private Label ten1;
	private Label ten2;
	private Label ten3;
	private Label ten4;
	List<Integer> temp;
	private StateLoader loader;

	private int countSeat;

	/**
	 * countSeat is incremented before it is tested, so it must be -1 before the first call for the
	 * first result to fill row 1. Calls beyond the fourth fill no row.
	 */
	private void showResultTable(User user, int seat, long money_change, int numbercardRemain, 
			 List<Integer> twoCard,
            List<Integer> threePair, 
            List<Integer> fourKind, 
            boolean threecard,
			String note) {
		countSeat++;
		String comment = new String();
		Color color = Color.WHITE;
		BitmapFont font = FontFactory.getFont18();
		// Seat -1 means not seated, so a spectator's rows are never highlighted.
		if (seat == this.seat && this.seat != -1) {
			color = Color.YELLOW;
		}
		if (money_change > 0) {
			comment = "Thắng";
		} else {
			comment = "Còn " + numbercardRemain + " lá";
			if(twoCard != null && twoCard.size() > 0){
				comment +=  ", thối " + twoCard.size() + " heo";
			}
			if(threecard){
				comment +=  ", thối 3 bích";
			}
			if(fourKind != null && fourKind.size() > 0){
				// The count is list size divided by four, e.g. 8 cards gives 2.
				comment +=  ", thối " + fourKind.size()/4 + " tứ quý";
			}
			if(threePair != null && threePair.size() > 0){
				// The count is list size divided by two.
				comment +=  ", thối " + threePair.size()/2 + " đôi thông";
			}
		}
		if (note != null && !note.equals("")) {
			comment += ". " + note;
		}
		if (countSeat == 0) {
			ten1.setText(checkLengthOfString(user.name, font, 130));
			money1.setText(money_change + Config.SUFFIX_MONEY);
			comment1.setText(comment);
			ten1.pack();
			money1.pack();
			comment1.pack();
			ten1.setColor(color);
			money1.setColor(color);
			comment1.setColor(color);
		} else if (countSeat == 1) {
			ten2.setText(checkLengthOfString(user.name, font, 130));
			money2.setText(money_change + Config.SUFFIX_MONEY);
			comment2.setText(comment);
			ten2.pack();
			money2.pack();
			comment2.pack();
			ten2.setColor(color);
			money2.setColor(color);
			comment2.setColor(color);
		} else if (countSeat == 2) {
			ten3.setText(checkLengthOfString(user.name, font, 130));
			money3.setText(money_change + Config.SUFFIX_MONEY);
			comment3.setText(comment);
			ten3.pack();
			money3.pack();
			comment3.pack();
			ten3.setColor(color);
			money3.setColor(color);
			comment3.setColor(color);
		} else if (countSeat == 3) {
			ten4.setText(checkLengthOfString(user.name, font, 130));
			money4.setText(money_change + Config.SUFFIX_MONEY);
			comment4.setText(comment);
			ten4.pack();
			money4.pack();
			comment4.pack();
			ten4.setColor(color);
			money4.setColor(color);
			comment4.setColor(color);
		}
	}

	private List<Integer> sortListCard(List<Integer> listCard) {
		List<Integer> transList = new ArrayList<Integer>();
		List<Integer> resultList = new ArrayList<Integer>();
		for (int i = 0; i < listCard.size(); i++) {
			// This shifts each card so that card % 13 == 2 ranks lowest (0) and card % 13 == 1
			// ranks highest (12), e.g. 14 → (1-2+13)%13 = 12.
			transList.add((listCard.get(i) % 13 - 2 + 13) % 13);
			resultList.add(listCard.get(i));
		}
		for (int i = 0; i < transList.size() - 1; i++) {
			for (int j = i + 1; j < transList.size(); j++) {
				// On equal rank, the card with the larger card / 13 moves first. Both lists are
				// swapped together so they stay aligned. The input list is never modified.
				if (transList.get(i) > transList.get(j) || transList.get(i) == transList.get(j)
						&& resultList.get(i) / 13 < resultList.get(j) / 13) {
					Integer temp = transList.get(i);
					transList.set(i, transList.get(j));
					transList.set(j, temp);
					Integer temp1 = resultList.get(i);
					resultList.set(i, resultList.get(j));
					resultList.set(j, temp1);
				}
			}
		}
		return resultList;
	}

	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		// The width of "..." is reserved up front so the suffix still fits within width after
		// truncation.
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp = temp + ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			} else {
				result += ch[i];
			}
		}
		// The ellipsis is added only when characters were cut. An empty name returns empty.
		if (result.length() != userName.length()) {
			result = result + "...";
		}
		return result;
	}

	private void createBackOptionTable() {
		new TextButton.TextButtonStyle();
		backOptionsTable = new Table();
		// Returning true claims touch-down for the panel, so the table receives the touches that
		// follow.
		backOptionsTable.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 55);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font = FontFactory.getFont22();
		textBtStytle.fontColor = Color.WHITE;
		standButton = new TextButton("Đứng lên", textBtStytle);
		standButton.setBounds(0, 10, 200, 65);
		// Alpha 1 is the enabled flag checked in clicked(). At 0.2 this button ignores clicks
		// until something raises its alpha.
		standButton.setColor(1, 1, 1, 0.2f);
		standButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (standButton.getColor().a == 1) {

					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.stand_up", params, false);

					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingOut),
									Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(standButton);
		
		chonBanButton = new TextButton("Ra chọn bàn", textBtStytle);
		chonBanButton.setBounds(0, 65, 200, 65);
		chonBanButton.setColor(1, 1, 1, 1);
		chonBanButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (chonBanButton.getColor().a == 1) {
					// A seated player must ask the server to leave. An unseated one changes state
					// locally.
					if (seat >= 0) {
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					} else {
						parent.changeState("ChoiceRoomState");
					}
				}
			}
		});
		backOptionsTable.addActor(chonBanButton);
		
		dongButton = new TextButton("Đóng", textBtStytle);
		dongButton.setBounds(0, 130, 200, 65);
		dongButton.setColor(1, 1, 1, 1);
		dongButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (dongButton.getColor().a == 1) {
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(dongButton);
		
		// Scale 0 keeps the panel hidden. The close and stand actions animate it back to 0.
		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	@Override
	public void onChangeAvatar(String url) {
		if (seat >= 0 && users[seat] != null) {
			Cloud cloud = users[seat].getComponent(Cloud.class);
			if (cloud != null) {
				cloud.url = url;
			}
		}
	}

	@Override
	public void onChangeMoney(long money) {
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				user.money = money;
			}
		}
	}

	@Override
	public void onBonusMoney(int seat, long money) {
		// This uses the parameter seat, not the player's own seat field.
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				user.money += money;
			}
		}
	}

	@Override
	public int getMySeat() {
		return seat;
	}

	// card 41 is the three of spades
	private boolean checkThreeCub(List<Integer> cardRemains){
		boolean found = false;
		for(int i = 0 ; i < cardRemains.size(); i++){
			if(cardRemains.get(i) == 41){
				found = true;
				break;
			}
		}
		return found;
	}
	
	private long checkQuitMoney(){
		long money = 0;
		// The base charge is one table fee per remaining card.
		money += cardRemainEntity.size() * table_fee;
		for (int i = 0; i < cardRemainEntity.size(); i++) {
			// Cards with card % 13 == 1 add (8 - 2 * (card / 13)) fees: 8, 6, 4 or 2. For example,
			// fee 100 with 5 cards including card 1 gives 500 + 800.
			if (cardRemainEntity.get(i) % 13 == 1) {
				money += (8 - (cardRemainEntity.get(i) / 13) * 2) * table_fee;
			}
		}
		if (checkTuquy(-1, false) != null) {
			money += table_fee * 12;
		}
		// The 4 case is tried before the 3 case, so at most one of these bonuses applies.
		if (checkDoiThong(4, 2, -1) != null) {
			money += table_fee * 16;
		} else if(checkDoiThong(3, 2, -1) != null){
			money += table_fee * 10;
		}
		if(cardRemainEntity.size() == 13){
			money += table_fee*13;
		}
		if(checkThreeCub(cardRemainEntity)){
			boolean noPlayerFight = true;
			for (int i = 0; i < 4; i++) {
				if (users[i] != null) {
					// This maps the absolute seat i into cardRemain's rotated index, e.g. i=0,
					// caculateSeat=3 → 1.
					int index = (i - caculateSeat + 4) % 4;
					if(cardRemain[index] != 13){
						noPlayerFight = false;
					}
				}
			}
			// If every occupied seat, including this one, still holds 13 cards, 26 fees are added.
			// Otherwise the per-card base is added a second time.
			if(noPlayerFight){
				money += table_fee*26;
			} else {
				money += cardRemainEntity.size() * table_fee;
			}
		}
		return money;
	}
}
