package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Game screen for one table of up to four seats. Server seat numbers are mapped to screen
 * positions 0 to 3 (bottom, right, top, left) relative to caculateSeat.
 */
public class TLMNGameState extends GameState {
	private TextButton danhButton, boluotButton;
	private WeakHashMap<Integer, Entity> cardByValue;
	private WeakHashMap<Integer, Entity> cardFight;
	private Sound winGame, lostGame, fightCardSound, lowestSound;
	private int[] soBaiDanh;
	private int seat, playingDuration;
	private int[] cardRemain;
	private Image arrow;
	private Label[] cardRemainLabel;
	private List<Entity> result;
	private Entity[] charCard;
	private Entity[] users;
	private int turn;
	private int caculateSeat;
	private List<Integer> cardRemainEntity;
	private List<Integer> listFightCard;

	/**
	 * Puts the cards just played by seat on the table and updates that seat's remaining count.
	 * Every earlier table card in cardFight is dimmed to brightness 0.5 first, so only the newest
	 * play stays bright.
	 */
	private void fightCard(List<Integer> cards, int seat) {
		Iterator it2 = cardFight.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry pairs = (Map.Entry) it2.next();
			Card c = ((Entity) pairs.getValue()).getComponent(Card.class);
			if (c != null) {
				c.brightness = 0.5f;
			}
		}
		if (Config.SOUND) {
			fightCardSound.play();
		}
		// Adding 4 keeps the result non-negative for seats 0 to 3. For example, seat 1 with
		// caculateSeat 3 gives (1 - 3 + 4) % 4 = 2, the top position.
		int index = (seat - caculateSeat + 4) % 4;
		if (index == 0) { // người hiện tại
			// The own hand is handled only when the bottom position is the viewer's own seat.
			// Otherwise the bottom seat is treated like any other player and only its count
			// changes.
			if (this.seat == seat) {
				for (int i = 0; i < cards.size(); i++) {
					Entity e = cardByValue.get(cards.get(i));
					// A value not found in the hand is skipped, so it neither moves a card nor
					// advances soBaiDanh.
					if (e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1, Card.Group.BAI_DANH);
						Position po = en.getComponent(Position.class);
						Card ca = en.getComponent(Card.class);
						// The tween takes offsets, not targets, so each delta is target minus
						// start. Played cards fan out 20 apart per position; the fourth card from
						// the bottom lands at x = 310 + 3 * 20 = 370.
						EntityUtils.tweeningPosition(en, po.x, po.y, 310 + soBaiDanh[0] * 20 - po.x, 250 - po.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
						EntityUtils.tweeningCard(en, ca.scale, 0.6f - ca.scale, 0, 0.08f, TienlenConfig.TWEENING1);
						// The hand entity is removed before the new table card is registered under
						// the same value in cardFight.
						deleteCard(cards.get(i));
						en.addToWorld();
						cardFight.put(cards.get(i), en);
						soBaiDanh[0]++;
						// cards.get(i) is an Integer, so this removes by value, not by index.
						cardRemainEntity.remove(cards.get(i));
					}
				}
			} else {
				cardRemain[index] -= cards.size();
				cardRemainLabel[index].setText("" + cardRemain[index]);
				// The label is moved once the count is below 10.
				if (cardRemain[index] < 10) {
					cardRemainLabel[index].setPosition(368, 425);
				}
				for (int i = 0; i < cards.size(); i++) {
					Entity e = EntityFactory.createCard(world, 340, 425, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, 310 + soBaiDanh[0] * 20 - p.x, 250 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
					e.addToWorld();
					cardFight.put(cards.get(i), e);
					soBaiDanh[0]++;
				}
			}
		} else if (index == 1) { // người bên phải
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(642, 230);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 630, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, 410 + soBaiDanh[1] * 20 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[1]++;
			}
		} else if (index == 2) {// người bên trên cùng
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(368, 30);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 340, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, 305 + soBaiDanh[2] * 20 - p.x, 125 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[2]++;
			}
		} else if (index == 3) {// người bên trái
			cardRemain[index] -= cards.size();
			cardRemainLabel[index].setText("" + cardRemain[index]);
			if (cardRemain[index] < 10) {
				cardRemainLabel[index].setPosition(135, 230);
			}
			for (int i = 0; i < cards.size(); i++) {
				Entity e = EntityFactory.createCard(world, 95, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, 180 + soBaiDanh[3] * 20 - p.x, 195 - p.y, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
				e.addToWorld();
				cardFight.put(cards.get(i), e);
				soBaiDanh[3]++;
			}
		}
		// A seat with no cards left loses its label and char card. Only the viewer's own avatar
		// slides toward the centre.
		if (cardRemain[index] == 0) {
			cardRemainLabel[index].setVisible(false);
			// xoa char
			if (charCard[index] != null) {
				charCard[index].deleteFromWorld();
				charCard[index] = null;
			}
			if (seat == this.seat) {
				// chuyen vi tri
				Position p = users[seat].getComponent(Position.class);
				EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 - 36 - p.x, 0, 0, 0, 0.08f, 0.08f, Easing.Type.Linear, Easing.Type.Linear);
			}
		}
	}

	/**
	 * The play button is dimmed for every call and lit again only when the turn is the viewer's.
	 * If no user sits at newTurn, timers and turn are left as they were.
	 */
	private void nextTurn(int newTurn, int canSkip) {
		danhButton.setColor(1, 1, 1, 0.2f);
		if (users[newTurn] != null) {
			// All timers are cleared so that only the seat now on turn shows a countdown.
			for (int i = 0; i < 4; i++) {
				setTimerToPlayer(i, 0);
			}
			setTimerToPlayer(newTurn, playingDuration);
			turn = newTurn;
			if (seat == newTurn) {
				// canSkip 1 means there is a play to beat, so pass is enabled and suggestions are
				// built against listFightCard. Otherwise the table is open: the last play is
				// cleared and free suggestions are shown.
				if (canSkip == 1) {
					boluotButton.setColor(1, 1, 1, 1);
					suggestionCard(listFightCard);
				} else {
					listFightCard.clear();
					showSuggestFight();
				}
				danhButton.setColor(1, 1, 1, 1);
			}
		}
	}

	/**
	 * Shows one seat's end-of-game rank badge, money change and leftover cards. Ranks 1, 2 and 3
	 * are places; -1 and -2 are the two losing badges. Any other rank leaves the badge name empty.
	 */
	private void showResult(int seat, long deltaMoney, long total_money, List<Integer> listCardRemain, int typeLost, int rank) {
		arrow.setVisible(false);
		// tinh toan current seat
		int index = (seat - caculateSeat + 4) % 4;
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, total_money);
		float x = 0, y = 0;
		String name = "";
		if (index == 0) {
			// The bottom badge sits in a different place depending on whether the viewer is seated
			// at caculateSeat.
			if (this.seat == caculateSeat) {
				x = -29;
				y = 370;
			} else {
				x = 391;
				y = 380;
			}
		} else if (index == 1) {
			x = 671;
			y = 220;
		} else if (index == 2) {
			x = 391;
			y = 20;
		} else if (index == 3) {
			x = -19;
			y = 220;
		}
		// tinh toan hien hinh gi
		if (deltaMoney > 0) {
			// nhan tien
			if (Config.SOUND && seat == this.seat) {
				winGame.play();
			}
			if (rank == 1) {
				name = "first_small";
			} else if (rank == 2) {
				name = "second_small";
			} else if (rank == 3) {
				name = "third_small";
			} else if (rank == -1) {
				name = "lowest_small";
			} else if (rank == -2) {
				name = "thuacong_small";
			}
		} else if (deltaMoney <= 0) {
			if (rank == 1) {
				name = "first_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == 2) {
				name = "second_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == 3) {
				name = "third_small";
				if (Config.SOUND && seat == this.seat) {
					lostGame.play();
				}
			} else if (rank == -1) {
				if (Config.SOUND && seat == this.seat) {
					lowestSound.play();
				}
				name = "lowest_small";
			} else if (rank == -2) {
				if (Config.SOUND && seat == this.seat) {
					lowestSound.play();
				}
				name = "thuacong_small";
			}
		}
		// The rank -2 badge is shifted right by 35 after the position is chosen.
		if (rank == -2) {
			x += 35;
		}
		// neu ket qua am thi char state value thap xuong
		if (users[seat] != null && deltaMoney < 0) {
			users[seat].getComponent(Brightness.class).value = 0.2f;
		}
		Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5f);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 0.9f, 0, 1f, Easing.Type.EaseOutElastic);
		e.addToWorld();
		result.add(e);
		String value;
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else {
			value = String.valueOf(deltaMoney);
		}
		// No money number is shown for a zero change.
		if (deltaMoney != 0) {
			createNumberResult(index, deltaMoney, value);
		}
		int width = 0, height = 0;
		// The large centre badge and its backdrop appear only for the viewer's own bottom seat.
		if (index == 0 && this.seat == caculateSeat) {
			if (rank == 1) {
				name = "first";
				width = 192;
				height = 60;
			} else if (rank == 2) {
				name = "second";
				width = 192;
				height = 60;
			} else if (rank == 3) {
				name = "third";
				width = 192;
				height = 60;
			} else if (rank == -1) {
				name = "lowest";
				width = 192;
				height = 60;
			} else if (rank == -2) {
				name = "thuacong_big";
				width = 356;
				height = 71;
			}
			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - width / 2, Game.VIRTUAL_HEIGHT / 2 - height / 2, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 3f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			en.addToWorld();
			result.add(en);
			// hien hinh
			Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 3f);
			Animation a = t.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			t.addToWorld();
		}
		// Leftover cards are revealed only for other players.
		if (seat != this.seat) {
			if (index == 0) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 425, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// bay bai tu phai sang trai
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, 425 - p.y - 37, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					// tien
					EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 1) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 650, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// Side columns are centred for a 13-card hand. With 5 cards left, the first
					// card sits at y = (13 - 5) * 20 / 2 + 50 = 130, and each next card is 25
					// lower. The division is integer.
					EntityUtils.tweeningPosition(c, p.x, p.y, 630 - p.x, i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y), 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 2) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 340, 5, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					// bay bai tu phai sang trai
					EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 5 - i * 20 - p.x, -4 - p.y, 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					// tien
					EntityUtils.tweeningPosition(users[seat], p.x, p.y, Game.VIRTUAL_WIDTH / 2 + 80 - p.x, 0, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			} else if (index == 3) {
				for (int i = 0; i < listCardRemain.size(); i++) {
					Entity c = EntityFactory.createCard(world, 60, 180, listCardRemain.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
					Position p = c.getComponent(Position.class);
					EntityUtils.tweeningPosition(c, p.x, p.y, 90 - p.x, i * 25 + ((13 - listCardRemain.size()) * 20 / 2 + 50 - p.y), 0, 0, 0.1f, 0.1f, Easing.Type.Linear, Easing.Type.Linear);
					c.addToWorld();
				}
			}
		}
	}

	/**
	 * Shows the badge for a special hand: type 1 to 7 for a win, a single losing badge for a loss.
	 * A zero change leaves the name empty.
	 */
	private void showResultSpecial(int seat, long deltaMoney, long total_money, int type) {
		arrow.setVisible(false);
		int index = (seat - caculateSeat + 4) % 4;
		cardRemainLabel[index].setVisible(false);
		if (charCard[index] != null) {
			charCard[index].deleteFromWorld();
			charCard[index] = null;
		}
		setTimerToPlayer(seat, 0);
		setMoneyToPlayer(seat, total_money);
		if (users[seat] != null && deltaMoney < 0) {
			users[seat].getComponent(Brightness.class).value = 0.2f;
		}
		float x = 0, y = 0;
		String name = "";
		if (index == 0) {
			if (this.seat == caculateSeat) {
				x = -4;
			} else {
				x = 416;
			}
			y = 370;
		} else if (index == 1) {
			x = 696;
			y = 205;
		} else if (index == 2) {
			x = 416;
			y = 20;
		} else if (index == 3) {
			x = 6;
			y = 205;
		}
		if (deltaMoney > 0) {
			if (Config.SOUND && seat == this.seat) {
				winGame.play();
			}
			// Types 3 and 6 share the same badge.
			if (type == 3 || type == 6) {
				name = "tuquy_small";
			} else if (type == 2) {
				name = "5doithong_small";
			} else if (type == 4) {
				name = "3doithong_small";
			} else if (type == 5) {
				name = "6_doi_small";
			} else if (type == 1) {
				name = "sanhrong_small";
			} else if (type == 7) {
				name = "cung_mau";
			}
		} else if (deltaMoney < 0) {
			if (Config.SOUND && seat == this.seat) {
				lowestSound.play();
			}
			name = "thuatrang_small";
		}
		// The losing badge is shifted 10 right and, unlike the others, is not raised by 20.
		Entity e = EntityFactory.createAnimation(world, (name.equals("thuatrang_small") ? 10 : 0) + x, y - (name.equals("thuatrang_small") ? 0 : 20), name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4f);
		Animation animation = e.getComponent(Animation.class);
		animation.scale = 0;
		EntityUtils.tweeningAnimation(e, animation.scale, 0.9f, 0, 1f, Easing.Type.EaseOutElastic);
		e.addToWorld();
		result.add(e);
		String value;
		if (deltaMoney > 0) {
			value = "+" + String.valueOf(deltaMoney);
		} else {
			value = String.valueOf(deltaMoney);
		}
		if (deltaMoney != 0) {
			createNumberResult(index, deltaMoney, value);
		}
		if (index == 0 && this.seat == caculateSeat) {
			if (deltaMoney > 0) {
				if (type == 3 || type == 6) {
					name = "tuquy_big";
				} else if (type == 2) {
					name = "5doithong_big";
				} else if (type == 4) {
					name = "3doithong_big";
				} else if (type == 5) {
					name = "6_doi";
				} else if (type == 1) {
					name = "sanhrong_big";
				} else if (type == 7) {
					name = "cung_mau_small";
				}
			} else {
				name = "thuatrang_big";
			}
			Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175, Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4f);
			Animation an = en.getComponent(Animation.class);
			an.scale = 0;
			EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			en.addToWorld();
			result.add(en);
			// hien hinh
			Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87, Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4f);
			Animation a = t.getComponent(Animation.class);
			a.scale = 0;
			EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1f, Easing.Type.EaseOutElastic);
			t.addToWorld();
		}
	}

	/**
	 * Shows the special cards growing from scale 0 at (357, 164). They spread 35 apart, starting
	 * 20 times the card count left of centre. With 4 cards, the first lands 80 left of centre.
	 */
	private void showSpecialCard(List<Integer> specialCard) {
		for (int i = 0; i < specialCard.size(); i++) {
			Entity c = EntityFactory.createCard(world, 320 + 37, 164, specialCard.get(i), false, -1, 0.7f, Card.Group.BAI_DANH);
			Position p = c.getComponent(Position.class);
			Card card = c.getComponent(Card.class);
			card.scale = 0;
			EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() * 20 + i * 35 - p.x, 220 - p.y, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
			EntityUtils.tweeningCard(c, card.scale, 1 - card.scale, 0, 0.2f, TienlenConfig.TWEENING1);
			c.addToWorld();
		}
	}
}
