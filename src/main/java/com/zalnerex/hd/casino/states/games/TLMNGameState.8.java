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

public class TLMNGameState extends GameState {

	private BitmapFont font13;
	private Table[] countCard;
	private Entity[] seats;
	private Button[] selectSeatButton;
	private Entity[] users;
	private Sound chatQuanSound;
	private Table boluot;
	private int caculateSeat;
	private List<Integer> cardRemainEntity;
	private int seat;
	private int seatSelect;
	private int table_fee;
	private StateLoader loader;

	private Vector<Message> messageQueue;
	private Label[] rankLabel;

	private void drawPreviewChat(SpriteBatch spriteBatch) {
		// Flush first so sprites already batched are not clipped, and flush again before popping
		// so the chat text is clipped to the box.
		spriteBatch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, spriteBatch.getTransformMatrix(),
				clipBounds, scissors);
		ScissorStack.pushScissors(scissors);
		for (int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(0.0078431372f, 0.79215686f, 0.69019607f, 1);
			// The width is measured without the ":" suffix, and the content starts 5 units after
			// that width.
			BitmapFont.TextBounds bound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(spriteBatch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(spriteBatch, messageQueue.get(i).content, 5 + (messageQueue.get(i).x + bound.width), messageQueue.get(i).y);
		}
		spriteBatch.flush();
		ScissorStack.popScissors();
	}

	private void createInfoTable() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
		Label betLabel = new Label("B" + "àn " + Info.RoomTitle + ": " + checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY, labelStyle);
		betLabel.setPosition(60, 10);
		backStage.addActor(betLabel);
	}

	private void updateMoney(int seatId, long newMoney, long deltaMoney) {
		// The slot is the server seat rotated by caculateSeat; the +4 keeps the result
		// non-negative for seats 0..3, e.g. seatId 1 with caculateSeat 3 gives (1 - 3 + 4) % 4 =
		// 2.
		final int i = (seatId - caculateSeat + 4) % 4;
		if (Config.SOUND) {
			chatQuanSound.play();
		}
		if (seatId != -1 && users[seatId] != null) {
			setMoneyToPlayer(seatId, newMoney);
		}

		String data;
		if (deltaMoney > 0) {
			data = "+" + String.valueOf(deltaMoney);
		} else {
			data = String.valueOf(deltaMoney);
		}
		String name;
		if (deltaMoney > 0) {
			name = "yellow_number";
		} else {
			name = "dark_number";
		}
		if (deltaMoney != 0) {
			if (i == 0) {
				Entity e2;
				// Slot 0 uses a different anchor when caculateSeat equals seat.
				if (caculateSeat == seat) {
					e2 = EntityFactory.createNumbers(world, 46, 420, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					e2 = EntityFactory.createNumbers(world, 480, 435, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				}
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
				e2.addToWorld();
			} else if (i == 1) {
				Entity e2;
				// A negative delta is always below 1000, so it is always centred. Larger gains are
				// anchored to the screen edge with edge justification so the longer text stays on
				// screen.
				if (deltaMoney < 1000)
					e2 = EntityFactory.createNumbers(world, 746, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				else
					e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
				e2.addToWorld();
			} else if (i == 2) {
				Entity e2;
				e2 = EntityFactory.createNumbers(world, 480, 43, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);

				e2.addToWorld();
			} else if (i == 3) {
				Entity e2;
				if (deltaMoney < 1000)
					e2 = EntityFactory.createNumbers(world, 56, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				else
					e2 = EntityFactory.createNumbers(world, 10, 240, 3, data, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);

				Position p = e2.getComponent(Position.class);
				EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0.0f, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
				EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);

				e2.addToWorld();
			}
		}
	}

	private void createSeat(int seat) {
		// Idempotent: an existing seat is kept. Each side's sprite is rotated to face the table,
		// and seats outside 0..3 are ignored.
		if (seat == 0) {
			if (seats[0] == null) {
				seats[0] = EntityFactory.createSprite(world, 370, 400, "ghe", Sprite.Layer.ACTORS_1, 0);
				seats[0].addToWorld();
			}
		} else if (seat == 1) {
			if (seats[1] == null) {
				seats[1] = EntityFactory.createSprite(world, 700, 215, "ghe", Sprite.Layer.ACTORS_1, -90);
				seats[1].addToWorld();
			}
		} else if (seat == 2) {
			if (seats[2] == null) {
				seats[2] = EntityFactory.createSprite(world, 370, 8, "ghe", Sprite.Layer.ACTORS_1, 180);
				seats[2].addToWorld();
			}
		} else if (seat == 3) {
			if (seats[3] == null) {
				seats[3] = EntityFactory.createSprite(world, 28, 215, "ghe", Sprite.Layer.ACTORS_1, 90);
				seats[3].addToWorld();
			}
		}
	}

	private void createButtonSelectSeat(boolean isSelect) {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		// The buttons are built only once. Later calls just reset positions, so isSelect only
		// takes effect on the first call.
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int t = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(upRegion), new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Picking a seat sends the choice to the server and hides all four
						// buttons.
						seatSelect = t;
						ISFSObject data = new SFSObject();
						data.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", data, false);
						for (int i = 0; i < 4; i++) {
							setOffSelectSeatButton(selectSeatButton[i]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(isSelect);
			}
		}
		selectSeatButton[0].setPosition(370, 400);
		selectSeatButton[1].setPosition(700, 215);
		selectSeatButton[2].setPosition(372, 11);
		selectSeatButton[3].setPosition(32, 215);
	}

	private void createRankLabel() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		for (int i = 0; i < 4; i++) {
			rankLabel[i] = new Label("", labelStyle);
			// 1 = center alignment
			rankLabel[i].setAlignment(1);
			rankLabel[i].setVisible(false);
			frontStage.addActor(rankLabel[i]);
		}
		// These are starting positions; showRankLabel moves each label next to its player.
		rankLabel[0].setPosition(370, 365);
		rankLabel[1].setPosition(700, 180);
		rankLabel[2].setPosition(370, 83);
		rankLabel[3].setPosition(28, 180);
	}

	/**
	 * Tries combinations in a fixed priority: checkDoiThong(4, 2, -1), then checkDoiThong(3, 2,
	 * -1), then checkDay, checkVenh3 and checkDoi from each card, then one single card. It returns
	 * null only when no cards remain.
	 */
	private List<Integer> quickSelectCard() {
		List<Integer> selectedCard = null;
		if (cardRemainEntity.size() > 0) {
			selectedCard = new ArrayList<Integer>();
			if (checkDoiThong(4, 2, -1) != null) {
				selectedCard = checkDoiThong(4, 2, -1);
			} else if (checkDoiThong(3, 2, -1) != null) {
				selectedCard = checkDoiThong(3, 2, -1);
			} else {
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					// checkDay is never started from a card whose value % 13 is 1.
					if (cardRemainEntity.get(i) % 13 != 1 && checkDay(selectedCard, -1, cardRemainEntity.get(i)) != null) {
						return checkDay(selectedCard, -1, cardRemainEntity.get(i));
					}
				}
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					if (checkVenh3(selectedCard) != null) {
						return checkVenh3(selectedCard);
					}
				}
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					selectedCard.clear();
					selectedCard.add(cardRemainEntity.get(i));
					if (checkDoi(selectedCard) != null) {
						return checkDoi(selectedCard);
					}
				}
				// fall back to the lowest single card; 77 marks "none chosen yet"
				int tempResult = 77;
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					if (tempResult == 77) {
						tempResult = cardRemainEntity.get(i);
						continue;
					}
					// Cards with value % 13 == 1 rank above all others, and % 13 == 0 ranks next.
					// Between two cards with the same remainder, the larger value / 13 is kept.
					if (cardRemainEntity.get(i) % 13 == 1) {
						if (tempResult % 13 == 1) {
							if (tempResult / 13 < cardRemainEntity.get(i) / 13) {
								tempResult = cardRemainEntity.get(i);
							}
						}
						continue;
					}
					if (cardRemainEntity.get(i) % 13 == 0) {
						if (tempResult % 13 == 1) {
							tempResult = cardRemainEntity.get(i);
						}
						continue;
					}
					if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
						tempResult = cardRemainEntity.get(i);
					} else if (cardRemainEntity.get(i) % 13 == tempResult % 13) {
						if (cardRemainEntity.get(i) / 13 > tempResult / 13) {
							tempResult = cardRemainEntity.get(i);
						}
					}
				}
				selectedCard.clear();
				selectedCard.add(tempResult);
				return selectedCard;
			}
		}
		return selectedCard;
	}

	private void showBoluot(int seatId) {
		final int i = (seatId - caculateSeat + 4) % 4;
		float x = 0;
		float y = 0;
		if (users[seatId] != null && users[seatId].getComponent(Position.class) != null) {
			// The player in slot 2 gets the marker above the avatar; every other slot gets it
			// below.
			if (i == 2) {
				x = users[seatId].getComponent(Position.class).x + 8;
				y = users[seatId].getComponent(Position.class).y + 100;
			} else {
				x = users[seatId].getComponent(Position.class).x + 8;
				y = users[seatId].getComponent(Position.class).y - 20;
			}
			boluot.setPosition(x, y);
			boluot.clearActions();
			// clearActions lets a repeated call restart the animation. The final scaleBy(-1, -1)
			// takes the scale from 1 to 0, so the next scaleTo(1, 1) pops it in again.
			boluot.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));
		}
	}

	private void showRankLabel(int userId, String str) {
		// Null or empty text leaves the label as it is.
		if (str != null && !str.equals("")) {
			final int i = (userId - caculateSeat + 4) % 4;
			float x = 0;
			float y = 0;
			// Nothing is shown when that seat has no user or no Position.
			if (users[userId] != null && users[userId].getComponent(Position.class) != null) {
				if (i == 2) {
					x = users[userId].getComponent(Position.class).x + 8;
					y = users[userId].getComponent(Position.class).y + 100;
				} else {
					x = users[userId].getComponent(Position.class).x + 8;
					y = users[userId].getComponent(Position.class).y - 20;
				}
				// This text is nudged 10 units left.
				if (str.equals("THUA CÓNG"))
					x -= 10;
				rankLabel[i].setVisible(true);
				rankLabel[i].setText(str);
				rankLabel[i].pack();
				rankLabel[i].setPosition(x, y);
			}
		}

	}

	private void showCountCard(int userId, int card) {
		final int i = (userId - caculateSeat + 4) % 4;
		float x = 0;
		float y = 0;
		if (i == 1) {
			x = 660;
			// Integer arithmetic: 5 cards gives 8 * 20 / 2 + 50 + 125 + 65 = 320, and 13 cards
			// gives 440.
			y = (13 - card) * 20 / 2 + 50 + card * 25 + 65;
		} else if (i == 2) {
			// The label shifts left by 10 units per card, so 5 cards sits 50 left of centre + 5.
			x = Game.VIRTUAL_WIDTH / 2 + 5 - card * 10;
			y = 0;
		} else if (i == 3) {
			x = 115;
			y = (13 - card) * 20 / 2 + 50 + card * 25 + 65;
		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.BLACK);
		labelStyle.background = new NinePatchDrawable(loader.assignPatch("white_patch"));
		// Clearing the table first keeps only one count label per slot.
		countCard[i].clear();
		final Label countCardLabel = new Label(card + " lá", labelStyle);
		countCard[i].setPosition(x, y);
		countCard[i].addActor(countCardLabel);
		countCard[i].setOrigin(countCardLabel.getWidth() / 2, countCardLabel.getHeight() / 2);
		countCard[i].clearActions();
		countCard[i].addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(3), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));

	}

	private void setOffSelectSeatButton(Button button) {
		// Null-safe, so it can be called before the buttons exist.
		if (button != null) {
			button.setVisible(false);
		}

	}

	private void setOnSelectSeatButton(Button button) {
		if (button != null) {
			button.setVisible(true);
		}
	}

	/**
	 * Places the button for server seat i at the screen slot for that seat. With caculateSeat 1,
	 * button 1 goes to slot 0 at (370, 400).
	 */
	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			int x = 0, y = 0, t = (i - caculateSeat + 4) % 4;
			switch (t) {
			case 0:
				x = 370;
				y = 400;
				break;
			case 1:
				x = 700;
				y = 215;
				break;
			case 2:
				x = 372;
				y = 11;
				break;
			case 3:
				x = 32;
				y = 215;
				break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}

}
