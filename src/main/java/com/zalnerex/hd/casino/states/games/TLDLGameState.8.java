package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TLDLGameState extends GameState {

	private int seat;
	private int caculateSeat;
	private Table[] countCard;
	private int seatSelect;
	private int table_fee;

	private Vector<Message> messageQueue;

	private Entity[] users;
	private List<Integer> cardRemainEntity;
	private Label[] cardRemainLabel;
	private Label money1, money2, money3, money4;
	private Label ten1, ten2, ten3, ten4;
	private Label comment1, comment2, comment3, comment4;
	private Button[] selectSeatButton;
	private Entity[] seats;
	private Button okButton;
	Label.LabelStyle labelStyle;

	private Table resultTable, boluot;

	private Sound chatQuanSound;
	private BitmapFont font13;
	private StateLoader loader;

	private void drawPreviewChat(SpriteBatch batch) {
		// Flush first so sprites already queued in the batch are drawn before the clip is pushed
		// and are not cut by it.
		batch.flush();
		Rectangle scissor = new Rectangle();
		// Chat lines are clipped to this box in world units; text outside it is not drawn.
		Rectangle boundingRect = new Rectangle(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height,
				batch.getTransformMatrix(), boundingRect, scissor);
		ScissorStack.pushScissors(scissor);

		for (int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(2 / 255f, 202 / 255f, 176 / 255f, 1);
			// The sender is measured without the trailing colon; the 5-pixel gap after that width
			// is where the message text starts.
			BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, messageQueue.get(i).sender + ":",
					messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content,
					messageQueue.get(i).x + textBound.width + 5,
					messageQueue.get(i).y);
		}

		// Flush again while the clip is still pushed, otherwise the queued chat text would be
		// drawn unclipped after the pop.
		batch.flush();
		ScissorStack.popScissors();
	}

	private void createInfoTable() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);

		Label betLabel = new Label("Bàn " + Info.RoomTitle + ": "
				+ checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY,
				labelStyle);
		betLabel.setPosition(60, 10);
		backStage.addActor(betLabel);
	}

	private void updateMoney(int seat, long new_money, long deltaMoney) {
		// Turns an absolute seat into a screen slot relative to caculateSeat; +4 keeps the
		// dividend non-negative, e.g. seat 1 with caculateSeat 3 gives (1-3+4)%4 = 2. A seat of -1
		// skips the money update but still maps to a slot and shows the number.
		int index = (seat - caculateSeat + 4) % 4;
		if (Config.SOUND)
			chatQuanSound.play();
		if (seat != -1) {
			if (users[seat] != null) {
				setMoneyToPlayer(seat, new_money);
			}
		}

		String value;
		// A delta of 0 gets no plus sign and uses the dark number style.
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else value = String.valueOf(deltaMoney);
		String name;
		if (deltaMoney > 0) {
			name = "yellow_number";
		} else {
			name = "dark_number";
		}

		if (index == 0) {
			Entity numberEntity;
			if (caculateSeat == this.seat) {
				numberEntity = EntityFactory.createNumbers(world, 23 * 2, 210 * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, 240 * 2, 435, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();
		} else if (index == 1) {
			Entity numberEntity;
			// Deltas below 1000 are centred on the seat; larger ones are anchored to the right
			// screen edge.
			if (deltaMoney < 1000) {
				numberEntity = EntityFactory.createNumbers(world, 373 * 2, 120f * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 120f * 2,
						3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		} else if (index == 2) {
			Entity numberEntity =
					EntityFactory.createNumbers(world, 240 * 2, 43, 3,
							value,
							name,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			Position p = numberEntity.getComponent(Position.class);
			// This slot sits near the bottom edge, so its number rises by 55 instead of dropping
			// by 90.
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, 55, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		} else if (index == 3) {
			Entity numberEntity;
			if (deltaMoney < 1000) {
				numberEntity = EntityFactory.createNumbers(world, 28 * 2, 120f * 2, 3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
			} else {
				numberEntity = EntityFactory.createNumbers(world, 5 * 2, 120f * 2,
						3,
						value,
						name,
						com.zalnerex.hd.casino.components.Number.Justification.LEFT);
			}
			Position p = numberEntity.getComponent(Position.class);
			EntityUtils.tweeningPosition(numberEntity, p.x, p.y, 0, -90, 0, 0, 0.2f,
					0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningNumbers(numberEntity, 1, -1, 2, 0.5f, Easing.Type.Linear);
			numberEntity.addToWorld();

		}
	}

	private void createSeat(int index) {
		// Each seat entity is created only once; the null check stops repeated calls from adding
		// duplicates.
		if (index == 0) {
			if (seats[0] == null) {
				seats[0] = EntityFactory.createSprite(world, 185 * 2, 200 * 2,
						"ghe", Sprite.Layer.ACTORS_1, 0);
				seats[0].addToWorld();
			}
		} else if (index == 1) {
			if (seats[1] == null) {
				seats[1] = EntityFactory.createSprite(world, 350 * 2, 215,
						"ghe", Sprite.Layer.ACTORS_1, -90);
				seats[1].addToWorld();
			}

		} else if (index == 2) {
			if (seats[2] == null) {
				seats[2] = EntityFactory.createSprite(world, 185 * 2, 4 * 2, "ghe",
						Sprite.Layer.ACTORS_1, 180);
				seats[2].addToWorld();
			}

		} else if (index == 3) {
			if (seats[3] == null) {
				seats[3] = EntityFactory.createSprite(world, 14 * 2, 215, "ghe",
						Sprite.Layer.ACTORS_1, 90);
				seats[3].addToWorld();
			}
		}
	}

	private void createButtonSelectSeat(boolean isSelect) {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		// Button 0 marks that all four buttons exist. Later calls only reposition them, so
		// isSelect sets visibility only on the first call.
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int seatIndex = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(
						upRegion), new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The choice is sent and all four buttons are hidden at once, without
						// waiting for a reply.
						seatSelect = seatIndex;
						ISFSObject params = new SFSObject();
						params.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", params, false);
						for (int j = 0; j < 4; j++) {
							setOffSelectSeatButton(selectSeatButton[j]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(isSelect);
			}
		}
		selectSeatButton[0].setPosition(185 * 2, 200 * 2);
		selectSeatButton[1].setPosition(350 * 2, 215);
		selectSeatButton[2].setPosition(186 * 2, 11);
		selectSeatButton[3].setPosition(16 * 2, 215);
	}

	private List<Integer> quickSelectCard() {
		// Returns null when no cards remain; otherwise the result is never null.
		List<Integer> lst = null;
		if (cardRemainEntity.size() > 0) {
			lst = new ArrayList<Integer>();
			// consecutive pairs first, then sequences, triples, pairs, then a single card
			if (checkDoiThong(4, 2, -1) != null) {
				lst = checkDoiThong(4, 2, -1);
				return lst;
			} else if (checkDoiThong(3, 2, -1) != null) {
				lst = checkDoiThong(3, 2, -1);
				return lst;
			}

			// lst is reused as a one-card seed for each helper and cleared on every pass.
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				// A rank-1 card is never tried as the start of a sequence.
				if (cardRemainEntity.get(i) % 13 != 1) {
					if (checkDay(lst, -1, cardRemainEntity.get(i)) != null)
						return checkDay(lst, -1, cardRemainEntity.get(i));
				}
			}

			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				if (checkVenh3(lst) != null)
					return checkVenh3(lst);
			}

			for (int i = 0; i < cardRemainEntity.size(); i++) {
				lst.clear();
				lst.add(cardRemainEntity.get(i));
				if (checkDoi(lst) != null)
					return checkDoi(lst);
			}

			// 77 means no card has been picked yet, so the first card always replaces it. Rank is
			// value % 13 and suit is value / 13. A rank-1 card replaces only a rank-1 pick of
			// lower suit, and a rank-0 card replaces only a rank-1 pick. Among equal ranks the
			// larger suit wins.
			int tempResult = 77;
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				if (tempResult == 77)
					tempResult = cardRemainEntity.get(i);
				else {
					if (cardRemainEntity.get(i) % 13 == 1) {
						if (tempResult % 13 == 1) {
							if (tempResult / 13 < cardRemainEntity.get(i) / 13)
								tempResult = cardRemainEntity.get(i);
						}
					} else if (cardRemainEntity.get(i) % 13 == 0) {
						if (tempResult % 13 == 1) {
							tempResult = cardRemainEntity.get(i);
						}
					} else if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
						tempResult = cardRemainEntity.get(i);
					} else if (cardRemainEntity.get(i) % 13 == tempResult % 13) {
						if (cardRemainEntity.get(i) / 13 > tempResult / 13)
							tempResult = cardRemainEntity.get(i);
					}
				}
			}
			lst.clear();
			lst.add(tempResult);
			return lst;
		}
		return lst;
	}

	private void showBoluot(int seat) {
		int index = (seat - caculateSeat + 4) % 4;
		float x, y;
		if (users[seat] != null && users[seat].getComponent(Position.class) != null) {
			// Slot 2 places the badge above the avatar; all other slots place it below.
			if (index == 2) {
				x = users[seat].getComponent(Position.class).x + 8;
				y = users[seat].getComponent(Position.class).y + 100;
			} else {
				x = users[seat].getComponent(Position.class).x + 8;
				y = users[seat].getComponent(Position.class).y - 20;
			}
			boluot.setPosition(x, y);

			// Clearing first keeps a repeated call from stacking a second animation.
			boluot.clearActions();
			// After scaling to 1, scaleBy(-1, -1) leaves the table at scale 0 so it is hidden once
			// the fade ends.
			boluot.addAction(Actions.sequence(Actions.alpha(0),
					Actions.alpha(1, 0.2f, Interpolation.fade),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2),
					Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
					Actions.scaleBy(-1, -1)));
		}
	}

	private void showCountCard(int seat, int cardRemain) {
		int index = (seat - caculateSeat + 4) % 4;
		float x = 0, y = 0;
		if (index == 1) {
			x = 330 * 2;
			// Integer arithmetic. For 13 cards this gives 0 + 50 + 325 + 65 = 440. For 5 cards it
			// gives 80 + 50 + 125 + 65 = 320.
			y = (13 - cardRemain) * 20 / 2 + 25 * 2 + cardRemain * 25
					+ 65;
		} else if (index == 2) {
			// The label moves 10 pixels left per remaining card. Slot 0 keeps x and y at 0.
			x = Game.VIRTUAL_WIDTH / 2 + 5 - cardRemain * 10;
			y = 0;
		} else if (index == 3) {
			x = 115;
			y = (13 - cardRemain) * 20 / 2 + 25 * 2 + cardRemain * 25
					+ 65;
		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(
				loader.assignPatch("white_patch"));
		// Remove the previous label before adding the new count.
		countCard[index].clear();
		Label countCardLabel = new Label(cardRemain + " lá", labelStyle);
		countCard[index].setPosition(x, y);
		countCard[index].addActor(countCardLabel);
		countCard[index].setOrigin(countCardLabel.getWidth() / 2,
				countCardLabel.getHeight() / 2);
		countCard[index].clearActions();
		countCard[index].addAction(Actions.sequence(Actions.alpha(0),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(3),
				Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}

	private void setOffSelectSeatButton(Button button) {
		if (button != null) {
			button.setVisible(false);
		}
	}

	private void setOnSelectSeatButton(Button button) {
		if (button != null) {
			button.setVisible(true);
		}
	}

	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			// Rotates the buttons so that seat caculateSeat lands in slot 0, e.g. caculateSeat 2
			// puts button 2 at (370, 400).
			int index = (i - caculateSeat + 4) % 4;
			int x = 0, y = 0;
			switch (index) {
				case 0:
					x = 185 * 2;
					y = 200 * 2;
					break;
				case 1:
					x = 350 * 2;
					y = 215;
					break;
				case 2:
					x = 186 * 2;
					y = 11;
					break;
				case 3:
					x = 16 * 2;
					y = 215;
					break;
				default:
					break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}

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
				// Only the left mouse button is accepted. Returning true is what makes touchUp
				// arrive for this touch.
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
			                    int button) {
				// The table closes on any release that follows an accepted press, wherever the
				// pointer ends up.
				okButton.setColor(1, 1, 1, 1);
				resultTable.clearActions();
				resultTable.addAction(Actions.parallel(
						Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));

			}
		});
		resultTable.addActor(okButton);

		labelStyle = new Label.LabelStyle();
		labelStyle.font = FontFactory.getFont20();
		labelStyle.fontColor = Color.WHITE;

		float height = 60f;
		float space = 30f;
		// Half the spare space of a 60-pixel row above the cap height, e.g. a cap height of 10
		// gives 25.
		float moveChildY = (height - FontFactory.getFont14().getCapHeight()) / 2;

		Table nameTable = new Table();
		// center | bottom
		nameTable.align(5);
		nameTable.setBounds(45, 77 + moveChildY, 144, 152);

		// Rows are added top to bottom, so ten4 is the top row and the title ends up as the bottom
		// row. The money and comment columns use the same order.
		ten4 = new Label("", labelStyle);
		nameTable.add(ten4).padTop(space);
		nameTable.row();

		ten3 = new Label("", labelStyle);
		nameTable.add(ten3).padTop(space);
		nameTable.row();

		ten2 = new Label("", labelStyle);
		nameTable.add(ten2).padTop(space);
		nameTable.row();

		ten1 = new Label("", labelStyle);
		nameTable.add(ten1).padTop(space);
		nameTable.row();

		Label nameTableTitle = new Label("Người chơi", labelStyle);
		nameTable.add(nameTableTitle).padTop(space);

		Table moneyTable = new Table();
		moneyTable.align(5);
		moneyTable.setBounds(190, 77 + moveChildY, 80, 152);

		money4 = new Label("", labelStyle);
		moneyTable.add(money4).padTop(space);
		moneyTable.row();

		money3 = new Label("", labelStyle);
		moneyTable.add(money3).padTop(space);
		moneyTable.row();

		money2 = new Label("", labelStyle);
		moneyTable.add(money2).padTop(space);
		moneyTable.row();

		money1 = new Label("", labelStyle);
		moneyTable.add(money1).padTop(space);
		moneyTable.row();

		Label moneyLabelTitle = new Label("Tiền", labelStyle);
		moneyTable.add(moneyLabelTitle).padTop(space);

		Table commentTable = new Table();
		commentTable.align(5);
		commentTable.setBounds(285, 77 + moveChildY - 2.5f, 260, 152);

		// center | top
		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).width(265).height(45);
		comment4.setWidth(265);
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
		commentTable.add(commentLabelTitle).padTop(space);

		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);

		frontStage.addActor(resultTable);
		// Centres a 500 by 332 board. The origin's 166 is half that height, so the scale animation
		// grows from the vertical middle.
		resultTable.setPosition((Game.VIRTUAL_WIDTH - 500) / 2,
				(Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		// Scale 0 keeps the table hidden until an action scales it up.
		resultTable.setScale(0);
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
		for (int i = 0; i < 4; i++) {
			// Expects exactly four labels in cardRemainLabel.
			cardRemainLabel[i].setVisible(isVisible);
		}
	}
}
