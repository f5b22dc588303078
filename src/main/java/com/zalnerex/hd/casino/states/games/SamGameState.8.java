package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

public class SamGameState extends GameState {

	private int penalty_notify_one;
	private int penalty_fight_two;

	// game resources
	private StateLoader loader;
	
	// UI
	private Image arrow;
	private Table resultTable;
	private Button okButton;
	
	private Label money1, money2, money3, money4;
	private Label ten1, ten2, ten3, ten4;
	private Label comment1, comment2, comment3, comment4;
	
	private int caculateSeat = 0;
	private int seat;

	private TouchedCardHandlerSystem cardHandlerSystem;
	private SystemObserver cardObserver;

	// Entity components caches
	private Entity[] charCard;
	private Label[] cardRemainLabel;
	private List<Integer> cardRemainEntity;
	private List<Entity> resultEntity;
	private List<Integer> listCardSelected;
	
	private Sound lowestSound, winGame, lostGame;
	private Entity[] users;

	/**
	 * Picks a suggested play in fixed priority: checkDay, then checkVenh3, then a pair, and
	 * otherwise a single card. Returns null when no cards remain.
	 */
	private List<Integer> quickSelectCard() {
		if (cardRemainEntity.size() > 0) {
			//tim sanh
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				// The probe passes the current card; the returned combination is then rebuilt with
				// -1 for both arguments.
				if (checkDay(list, -1, cardRemainEntity.get(i)) != null) {
					return checkDay(list, -1, -1);
				}
			}
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				if (checkVenh3(list) != null){ 
					return checkVenh3(list);
				}
			}
			
			//tim doi
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				list.clear();
				list.add(cardRemainEntity.get(i));
				
				if (checkDoi(list) != null) {
					return checkDoi(list);
				}
			}
			
			// 77 marks that no card has been picked yet, so the first remaining card always
			// replaces it.
			int tempResult = 77;
			for (int i = 0; i < cardRemainEntity.size(); i++) {
				if (tempResult == 77) {
					tempResult = cardRemainEntity.get(i);
				} else if (cardRemainEntity.get(i) % 13 == 1) {
					if (tempResult % 13 == 1 && tempResult / 13 < cardRemainEntity.get(i) / 13) {
						tempResult = cardRemainEntity.get(i);
					}
				} else if (cardRemainEntity.get(i) % 13 == 0) {
					if (tempResult % 13 == 1) {
						tempResult = cardRemainEntity.get(i);
					}
				} else if (cardRemainEntity.get(i) % 13 < tempResult % 13) {
					tempResult = cardRemainEntity.get(i);
				} else if (cardRemainEntity.get(i) % 13 == tempResult % 13	&& cardRemainEntity.get(i) / 13 > tempResult / 13) {
					tempResult = cardRemainEntity.get(i);
				}
			}
			list.clear();
			list.add(tempResult);
			return list;
		}
		return null;
	}

	private void showSuggest() {
		// The old observer is dropped first so clicks are never handled twice. When no cards
		// remain, none is registered again.
		if (cardObserver != null) {
			cardHandlerSystem.removeClickedObserver(cardObserver);
		}
		if (cardRemainEntity.size() > 0) {
			cardObserver = new SystemObserver() {
				@Override
				public void notify(Entity[] es) {
					if (es != null && es.length > 0) {
						Card card = es[0].getComponent(Card.class);
						Touch touch = es[0].getComponent(Touch.class);
						if (card != null && touch.state == Touch.State.CLICK) {
							listCardSelected = cardHandlerSystem.getSelectedCards();
							if (resultSuggest != null	&& resultSuggest.size() > 0) {
								int count = 0;
								for (int i = 0; i < listCardSelected.size(); i++) {
									if (resultSuggest.contains(listCardSelected.get(i))) {
										count++;
									}
								}
								// An empty selection also passes this test. Clearing resultSuggest
								// makes the next click fall through to suggetsSelectedCard.
								if (count == listCardSelected.size()) {
									cardHandlerSystem.selectCards(resultSuggest);
									resultSuggest.clear();
									return;
								}
							}
							suggetsSelectedCard(listCardSelected, card.value);
						}
					}
				}
			};
			cardHandlerSystem.registerClickedObserver(cardObserver);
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
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true only for button 0 means touchUp fires only for that button, and
				// it fires even if released off the button.
				if (button == 0) {
					okButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				okButton.setColor(1f, 1f, 1f, 1f);
				resultTable.clearActions();
				// Closing scales the table to 0 around the origin set below, the same state it
				// starts in.
				resultTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		resultTable.addActor(okButton);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		float height = 60f;
		float distanceY = 30f;
		// Centers text in a 60-unit row. A cap height of 10 gives (60 - 10) / 2 = 25.
		float offsetY = ((height - FontFactory.getFont14().getCapHeight()) / 2f);
		labelStyle.font = FontFactory.getFont18();
		Table nameTable = new Table();
		// bottom | center
		nameTable.align(5);
		nameTable.setBounds(45, 77 + offsetY, 144, 152);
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
		moneyTable.setBounds(190, 77 + offsetY, 80, 152);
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
		commentTable.setBounds(270, 77 + offsetY, 247, 152);
		comment4 = new Label("", labelStyle);
		commentTable.add(comment4).padTop(distanceY);
		commentTable.row();
		comment3 = new Label("", labelStyle);
		commentTable.add(comment3).padTop(distanceY);
		commentTable.row();
		comment2 = new Label("", labelStyle);
		commentTable.add(comment2).padTop(distanceY);
		commentTable.row();
		comment1 = new Label("", labelStyle);
		commentTable.add(comment1).padTop(distanceY);
		commentTable.row();
		Label commentLabelTitle = new Label("Ghi chú", labelStyle);
		commentTable.add(commentLabelTitle).padTop(distanceY);
		
		resultTable.addActor(nameTable);
		resultTable.addActor(moneyTable);
		resultTable.addActor(commentTable);
		frontStage.addActor(resultTable);
		// Centers the 500 x 332 board on the virtual screen.
		resultTable.setPosition((Game.VIRTUAL_WIDTH - 500) / 2, (Game.VIRTUAL_HEIGHT - 332) / 2);
		resultTable.setTransform(true);
		// The table starts hidden at scale 0 and is shown by scaling it up.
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
	
	private int countSeat;
	private void showResultTable(User user, int seat, long money_change, int numbercardRemain, 
			List<Integer> twoCard, List<Integer> doiThong, List<Integer> tuQuy, boolean isPenaltySam) {
	
		// The counter is raised before the slot is chosen, so a call fills the row matching the
		// new value. Calls beyond the fourth row change no label.
		countSeat++;
		String comment = new String();
		Color color = Color.WHITE;
		BitmapFont font = FontFactory.getFont18();
		// this.seat == -1 means no seat is the local one, so no row is highlighted.
		if (seat == this.seat && this.seat != -1) {
			color = Color.YELLOW;
		}
		
		// The penalty_fight_two seat gets this note whatever its money change. -1 in either
		// penalty field means nobody holds that penalty.
		if (penalty_fight_two != -1 && seat == penalty_fight_two) {
			comment = "Thối 2 cuối";
		} else if (money_change > 0) {
			if (isPenaltySam) {
				comment = "Thắng sâm";
			} else {
				comment = "Thắng";
			}
		} else if (money_change == 0 && penalty_notify_one == -1) {
			comment = "Hòa";
		} else if (isPenaltySam) {
			comment = "Phạt sâm";
		} else {
			comment = "Còn " + numbercardRemain + " lá";
			if (twoCard != null && twoCard.size() > 0) {
				comment +=  ", thối " + twoCard.size() + " heo";
			}
			if (tuQuy != null && tuQuy.size() > 0) {
				// Each counted quad spans four cards and each double-run unit two. For example, 8
				// quad cards give 2, and 6 double-run cards give 3.
				comment +=  ", thối " + (tuQuy.size() / 4) + " tứ quý";
			}
			if (doiThong != null && doiThong.size() > 0) {
				comment +=  ", thối " + (doiThong.size() / 2) + " đôi thông";
			}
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
	
	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		// A null name throws here; an empty name returns "".
		char [] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		// Room for "..." is reserved up front, so the result plus the ellipsis fits within width.
		// "..." is appended only when at least one character was cut.
		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			} else {
				result += ch[i];
			}
		}
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}

	private List<Integer> resultSuggest;
	

	/**
	 * The penalty_notify_one parameter shadows the field of the same name, while penalty_fight_two
	 * still reads the field.
	 */
	private void showResult(int seat, long m, long t, List<Integer> cardRemain, int state, int penalty_notify_one) {
		arrow.setVisible(false);
		// Converts the absolute seat into a screen slot where slot 0 is caculateSeat; the +4 keeps
		// the result non-negative for seats 0 to 3. For example, seat 1 with caculateSeat 3 gives
		// (1 - 3 + 4) % 4 = 2.
		int index = (seat - caculateSeat + 4) % 4;
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, t);
		String name = "";
		int width = 0, height = 0;

		if (m > 0) {
			if (Config.SOUND) {
				winGame.play();
			}
			name = "thang_small";
			width = 120;
			height = 48;
		} else if (m < 0) {
			// state 0 selects the "thuacong" artwork for a loss; other losses use "den_lang" for a
			// penalised seat and "thua" otherwise.
			if (state == 0) {
				name = "thuacong_small";
				if (Config.SOUND) {
					lowestSound.play();
				}
				width = 80;
				height = 53;
			} else {
				if ((penalty_notify_one == seat) || (penalty_fight_two == seat)) {
					name = "den_lang_small";
					width = 70;
					height = 78;
				} else {
					name = "thua_small";
					width = 120;
					height = 48;
				}
				if (Config.SOUND) {
					lostGame.play();
				}
			}
		}
		
		// users is indexed by absolute seat, while the labels and effects use the screen index.
		if (users[seat] != null) {
			if (m < 0) {
				// Losing players are dimmed to 30% brightness.
				users[seat].getComponent(Brightness.class).value = 0.3f;
			}
		}

		Entity e = createSmallEff(index, width, height, name, cardRemain);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
		e.addToWorld();
		resultEntity.add(e);
		String value = null;
		if (m > 0) {
			value = "+" + String.valueOf(m);
		} else
			value = String.valueOf(m);

		createNumberResult(index, m, value);

		// The large centered banner appears only in slot 0, for a non-zero result, and only when
		// the local seat is the rotation base.
		if (index == 0 && m != 0 && this.seat == caculateSeat) {
			if (m > 0) {
				name = "thang";
				width = 231;
				height = 92;
			} else if (m < 0) {
				if (state == 0) {
					name = "thuacong_big";
					width = 356;
					height = 71;
				} else {
					if ((seat == penalty_notify_one) || (penalty_fight_two == seat)) {
						name = "den_lang_big";
						width = 340;
						height = 84;
					} else {
						name = "thua";
						width = 236;
						height = 94;
					}
				}
			}

			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 3f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
			en.addToWorld();
			resultEntity.add(en);

			Entity t2 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, m > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 3f);
			Animation a = t2.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t2, a.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
			t2.addToWorld();
		}

		// Leftover cards are revealed only for other players.
		if (cardRemain.size() > 0 && seat != this.seat) {
			if (index == 0) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 425, cardRemain.get(i),
							false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y,
							Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37,
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningPosition(users[seat], p.x, p.y,
							Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 1) {

				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 650, 180,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c,
							p.x,
							p.y,
							630 - p.x,
							i * 25
									+ ((13 - cardRemain.size()) * 20 / 2 + 50 - p.y),
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 2) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 5,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5
							- i * 20 - p.x, -4 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningPosition(users[seat], p.x, p.y, 
							Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 3) {
				for (int i = 0; i < cardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 60, 180,
							cardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);

					EntityUtils.tweeningPosition(c,
							p.x,
							p.y,
							90 - p.x,
							i * 25
									+ ((13 - cardRemain.size()) * 20 / 2 + 50 - p.y),
							0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			}
			showCountCard(seat, cardRemain.size());
		}
	}
}
