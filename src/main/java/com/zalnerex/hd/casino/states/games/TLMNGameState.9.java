package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.List;

public class TLMNGameState extends GameState {

	private Label ten1;
	private Label ten2;
	private Label ten3;
	private Label ten4;
	private Label comment1;
	private Label comment2;
	private Label comment3;
	private Label comment4;
	private Label money1;
	private Label money2;
	private Label money3;
	private Label money4;
	private Table resultTable;
	private TextButton dongButton;
	private TextButton chonBanButton;
	private TextButton standButton;
	private Table backOptionsTable;
	private StateLoader loader;
	private int seat;
	private Entity[] users;
	private Button okButton;
	Label.LabelStyle labelStyle;
	List<Integer> temp;
	private Label[] cardRemainLabel;
	private int countSeat;

	private void createResultTable() {
		resultTable = new Table();
		Image board = new Image(loader.assignRegion("board"));
		resultTable.addActor(board);
		Image grid = new Image(loader.assignRegion("tablenew2"));
		grid.setPosition(28, 80);
		resultTable.addActor(grid);
		TextureRegion upRegion = loader.assignRegion("close_messenger");
		okButton = new Button(new TextureRegionDrawable(upRegion), null);
		okButton.setPosition(board.getWidth() - okButton.getWidth() + 10, -5);
		okButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only button 0 claims the touch. Returning false for other buttons means touchUp
				// is never delivered, so the close animation does not run.
				boolean result = false;
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1);
					result = true;
				}
				return result;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okButton.setColor(1, 1, 1, 1);
				// Drops any running open animation so it does not fight the closing scale.
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
						Interpolation.swingIn), Actions.alpha(0,0.6f,Interpolation.fade)));
			}
		});
		resultTable.addActor(okButton);

		labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont20();
		labelStyle.fontColor = Color.WHITE;
		float height = 60;
		float distanceY = 30;
		// Vertically centres text of font14 cap height inside a 60-unit row. All three columns
		// share this offset.
		float offsetY = (height - FontFactory.getFont14().getCapHeight()) / 2;
		Table nameTable = new Table();
		// In libGDX align 5 is center|bottom. The same alignment is used for all three column
		// tables.
		nameTable.align(5);
		nameTable
				.setBounds( 45,	77 + offsetY, 144, 152);
		// Rows are added from slot 4 down to slot 1 and then the title. Slot 1 therefore sits next
		// to the title row.
		ten4 = new Label("", labelStyle);
		nameTable.add(ten4).padTop(distanceY);
		nameTable.row();
		ten3 = new Label("", labelStyle);
		nameTable.add(ten3).padTop(distanceY);
		nameTable.row();
		ten2 = new Label("", labelStyle);
		nameTable.add(ten2).padTop(distanceY);
		nameTable.row();
		ten1 = new Label("", labelStyle);
		nameTable.add(ten1).padTop(distanceY);
		nameTable.row();
		Label nameTableTitle = new Label("Người chơi", labelStyle);
		nameTable.add(nameTableTitle).padTop(distanceY);

		Table moneyTable = new Table();
		moneyTable.align(5);
		moneyTable
				.setBounds(190, 77 + offsetY, 80, 152);
		money4 = new Label("", labelStyle);
		moneyTable.add(money4).padTop(distanceY);
		moneyTable.row();
		money3 = new Label("", labelStyle);
		moneyTable.add(money3).padTop(distanceY);
		moneyTable.row();
		money2 = new Label("", labelStyle);
		moneyTable.add(money2).padTop(distanceY);
		moneyTable.row();
		money1 = new Label("", labelStyle);
		moneyTable.add(money1).padTop(distanceY);
		moneyTable.row();
		Label moneyLabelTitle = new Label("Tiền", labelStyle);
		moneyTable.add(moneyLabelTitle).padTop(distanceY);

		Table commentTable = new Table();
		commentTable.align(5);
		commentTable.setBounds(285, 77 + offsetY - 2.5f, 260, 152);

		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).width(265).height(45);
		comment4.setWidth(265);
		// In libGDX alignment 3 is center|top. Together with the fixed 265 width and wrapping,
		// this keeps long notes inside a 45-high row.
		comment4.setAlignment(3);
		comment4.setWrap(true);
		commentTable.row();
		comment3 = new Label("", labelStyle);
		commentTable.add(comment3).width(265).height(45);
		comment3.setWidth(265);
		comment3.setAlignment(3);
		comment3.setWrap(true);
		commentTable.row();
		comment2 = new Label("", labelStyle);
		commentTable.add(comment2).width(265).height(45);
		comment2.setWidth(265);
		comment2.setAlignment(3);
		comment2.setWrap(true);
		commentTable.row();
		comment1 = new Label("", labelStyle);
		commentTable.add(comment1).width(265).height(45);
		comment1.setWidth(265);
		comment1.setAlignment(3);
		comment1.setWrap(true);
		commentTable.row();
		Label commentLabelTitle = new Label("Ghi chú", labelStyle);
		commentTable.add(commentLabelTitle).padTop(distanceY);

		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);
		frontStage.addActor(resultTable);
		// Centres a 500 by 332 panel in the virtual screen.
		resultTable.setPosition(
				(Game.VIRTUAL_WIDTH - 500) / 2,
				(Game.VIRTUAL_HEIGHT - 332) / 2);
		// Transform must be on for the scale animations to render. Scale 0 keeps the panel hidden
		// until it is opened.
		resultTable.setTransform(true);
		resultTable.setScale(0);
		// Scale animations grow and shrink around this point of the panel.
		resultTable.setOrigin(220, 166);
	}

	private void clearResultLabel() {
		ten1.setText("");
		ten2.setText("");
		ten3.setText("");
		ten4.setText("");
		comment1.setText("");
		comment2.setText("");
		comment3.setText("");
		comment4.setText("");
		money1.setText("");
		money2.setText("");
		money3.setText("");
		money4.setText("");
	}

	private void setVisibleCardRemain(boolean isVisible) {
		// Assumes exactly four remaining-card labels exist.
		for (int i = 0; i < 4; i++) {
			cardRemainLabel[i].setVisible(isVisible);
		}
	}

	private void showResultTable(User user, int seat,long money_change,int numbercardRemain,List<Integer> twoCard,List<Integer> threePair,List<Integer> fourKind, boolean threecard , String note,int rank) {
		// The counter is incremented before the slot is chosen. A slot is filled only when the new
		// value is 0 to 3, so any call beyond that fills nothing.
		countSeat ++;
		String s1 = new String();
		Color my_color = Color.WHITE;
		BitmapFont fColor = FontFactory.getFont18();
		// Seat -1 means not seated, so nobody is highlighted then.
		if (seat == this.seat &&  this.seat != -1) {
			my_color = Color.YELLOW;
		}
		switch (rank) {
		case -2:
			s1 = "Thua Cóng";
			break;
		case -1:
			s1 = "Bét";
			break;
		case 1:
			s1 = "Nhất";
			break;
		case 2:
			s1 = "Nhì";
			break;
		case 3:
			s1 = "Ba";
			break;
		// Any other rank leaves the text empty, so the appended parts begin with ", ".
		default:
			break;
		}
		if (twoCard != null && twoCard.size() > 0) {
			s1 += ", thối "+twoCard.size()+" heo";
		}
		if(threecard){
			s1 += ", thối 3 bích";
		}
		if(fourKind!=null && fourKind.size() >0){
			// Each set counts as four list entries, so 8 entries report 2.
			s1 += ", thối "+fourKind.size()/4 +" tứ quý";
		}
		if(threePair!=null && threePair.size() >0){
			// Two entries count as one, so 6 entries report 3.
			s1 += ", thối "+threePair.size()/2 +" đôi thông";
		}
		if (note != null && !note.equals("")) {
			s1 += ". " + note;
		}
		
		if (countSeat == 0) {
			ten1.setText(checkLengthOfString(user.name, fColor, 130));
			money1
					.setText(money_change + Config.SUFFIX_MONEY);
			comment1.setText(s1);
			ten1.pack();
			money1.pack();
			comment1.pack();
			ten1.setColor(my_color);
			money1.setColor(my_color);
			comment1.setColor(my_color);
		} else if (countSeat == 1) {
			ten2.setText(checkLengthOfString(user.name, fColor, 130));
			money2
					.setText(money_change + Config.SUFFIX_MONEY);
			comment2.setText((s1));
			ten2.pack();
			money2.pack();
			comment2.pack();
			ten2.setColor(my_color);
			money2.setColor(my_color);
			comment2.setColor(my_color);
		} else if (countSeat == 2) {
			ten3.setText(checkLengthOfString(user.name, fColor, 130));
			money3
					.setText(money_change + Config.SUFFIX_MONEY);
			comment3.setText(s1);
			ten3.pack();
			money3.pack();
			comment3.pack();
			ten3.setColor(my_color);
			money3.setColor(my_color);
			comment3.setColor(my_color);

		} else if (countSeat == 3) {
			ten4.setText(checkLengthOfString(user.name, fColor, 130));
			money4
					.setText(money_change + Config.SUFFIX_MONEY);
			comment4.setText(s1);
			ten4.pack();
			money4.pack();
			comment4.pack();
			ten4.setColor(my_color);
			money4.setColor(my_color);
			comment4.setColor(my_color);
		}
	}

	// Sorts cards by shifted rank; cards of equal rank are ordered by descending suit.
	private List<Integer> sortListCard(List<Integer> listCard) {
		List<Integer> transList = new ArrayList<Integer>();

		List<Integer> resultList = new ArrayList<Integer>();
		for (int i = 0; i < listCard.size(); i++) {
			// Shifts the rank so that remainder 2 becomes 0 and remainders 0 and 1 sort last as 11
			// and 12. The +13 keeps the value non-negative: a card with remainder 1 gives (1 - 2 +
			// 13) % 13 = 12.
			transList.add((listCard.get(i) % 13 - 2 + 13) % 13);
			resultList.add(listCard.get(i));
		}

		for (int i = 0; i < transList.size() - 1; i++) {
			for (int j = i + 1; j < transList.size(); j++) {
				// Exchange sort that keeps both lists in step. Equal shifted ranks put the larger
				// card / 13 first. The input list is left untouched and a new list is returned.
				if (transList.get(i) > transList.get(j) || (transList.get(i) == transList.get(j)) && resultList.get(i)/13 < resultList.get(j)/13) {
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

	// Truncates the name with "..." so that it fits within the given width.
	private String checkLengthOfString(String userName, BitmapFont font,
			float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		// getBounds reuses one bounds object, so the "..." width is copied into a float before the
		// next measurement. With width 130 and a 15-wide "...", the kept prefix must stay within
		// 115.
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			// Stops at the first character that overflows. Later characters are never measured.
			if (bound.width > width - off) {
				break;
			}
			result += ch[i];
		}

		// The ellipsis is added only when characters were dropped. An empty name returns "".
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}

	private void createBackOptionTable() {
		new TextButton.TextButtonStyle();
		backOptionsTable = new Table();
		backOptionsTable.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Claims every touch on the panel, so the stage treats touches on it as handled.
				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5,
				55);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font = FontFactory.getFont22();
		textBtStytle.fontColor = Color.WHITE;
		standButton = new TextButton("Đứng lên", textBtStytle);
		standButton.setBounds(0, 10, 200, 65);
		// Alpha doubles as the enabled flag. Every click handler here acts only at alpha exactly
		// 1, so this button starts disabled.
		standButton.setColor(1, 1, 1, 0.2f);
		standButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(standButton.getColor().a == 1){
					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
		
					connector.sendUDP("game.stand_up", params, false);
					// Hides by scaling to 0 while alpha is held at 1, so reopening only needs a
					// scale change.
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
							Interpolation.swingOut), Actions.alpha(1,0.6f,Interpolation.fade)));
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
				if(chonBanButton.getColor().a == 1){
					// A seated player asks the server to leave. Otherwise the state changes
					// locally with no message sent.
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
				if(dongButton.getColor().a == 1){
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,
							Interpolation.swingIn), Actions.alpha(1,0.6f,Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(dongButton);
		// Starts hidden. Scaling only renders because transform was enabled above.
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
		
			// Only acts while this player is seated and the seat holds an entity.
			if (seat >= 0 && users[seat] != null) {
				User user = users[seat]
						.getComponent(User.class);
				if (user != null) {
					user.money = money;
				}
			}
	}

	@Override
	public void onBonusMoney(int seat, long money) {
		// The parameter shadows the field, so the bonus goes to the given seat rather than to this
		// player. The amount is added, not assigned.
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat]
					.getComponent(User.class);
			if (user != null) {
				user.money += money;
			}
		}
	}

	@Override
	public int getMySeat() {
		return seat;
	}

	private boolean checkThreeCub(List<Integer> cardRemains) {
		// Reports whether card 41 is in the list. An empty list gives false.
		for(int i = 0; i < cardRemains.size();i++){
			if(cardRemains.get(i) == 41){
				return true;
			}
		}
		return false;
	}

	private long checkQuitMoney() {
		return 0;
	}
}
