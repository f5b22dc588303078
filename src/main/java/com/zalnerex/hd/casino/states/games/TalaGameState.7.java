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
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.impl.Game;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TalaGameState extends GameState {
	private boolean playing = false;

	/**
	 * seat and waitingSeat are -1 when not set. oldSeat is the last seat played, used to orient
	 * the table after standing up.
	 */
	private int seat, waitingSeat, oldSeat;
	private Table tailuot, controlTable;
	private Label tailuotLabel, dangxemLabel; // pop-up tailuot, dangxem
	private Button seat6h, seat3h,
			seat12h, seat9h;
	private TextButton bocTextButton1, bocTextButton2, danhTextButton,
			haTextButton, anTextButton, xepTextButton, standupTextButton;
	private Button startButton, anButton;


	private Image waitingImage, arrow1, arrow2;

	private int turn;
	private float turnTime, turnDuration, outTime;


	private int drawTime, fightTime, showPhomTime;

	private List<Integer> playerCards, newOrder;
	private WeakHashMap<Integer, Entity> cardByValue;
	/**
	 * seats and users are indexed by absolute seat. tempCards and the soBai* counters are indexed
	 * by the relative index from createTraceCards.
	 */
	private Entity[] seats, users, tempCards;
	private int[] soBaiDanh, soBaiPhom1, soBaiPhom2, soBaiPhom3, soBaiAn;
	private List<CardSet> listMainSet;
	private List<Integer> eatHints;
	private List<Integer> phom1, phom2, phom3;
	private boolean displayXepButton = false;
	private TouchedCardHandlerSystem cardHandlerSystem;
    private Sound sortSound, turnSound;

	/**
	 * Người chơi đứng dậy
	 */
	private void standUp(int seat) {
		//Xóa bài của người chơi
		if (this.seat == seat && playing) {
			// Removal goes through the iterator. Removing through the map while iterating would
			// throw ConcurrentModificationException.
			Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Entity> pairs = it.next();
				Entity e = pairs.getValue();
				Card card = e.getComponent(Card.class);
				if (card != null && card.group == Card.Group.BAI_NGUOI_CHOI) {
					e.deleteFromWorld();
					it.remove();
				}
			}
		}
		if (this.seat == seat && playing) {
			//Ẩn bảng điều khiển
			controlTable.clearActions();
			// Slides the control table above the screen. clearActions stops a pending show
			// animation from fighting the slide.
			controlTable.addAction(Actions.moveTo(0, Game.VIRTUAL_HEIGHT, 0.2f, Interpolation.fade));
		}

		//Hiển thị lại các nút ghế
		for (int i = 0; i < seats.length; i++) {
			// A seat button is re-shown only where seats[i] is set. Seat 0 maps to seat6h, 1 to
			// seat3h, 2 to seat12h, 3 to seat9h.
			if (i == 0 && seats[0] != null) {
				seat6h.setVisible(true);
			} else if (i == 1 && seats[1] != null) {
				seat3h.setVisible(true);
			} else if (i == 2 && seats[2] != null) {
				seat12h.setVisible(true);
			} else if (i == 3 && seats[3] != null) {
				seat9h.setVisible(true);
			}
		}
		//Ẩn các nút ko liên quan
		if (waitingSeat < 0) {
			oldSeat = seat;
		}
		this.seat = -1;

		this.waitingSeat = -1;
		dangxemLabel.setVisible(true);
		waitingImage.setVisible(false);
		startButton.setVisible(false);
		anButton.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		turnOffButton(standupTextButton);
		showInviteButton(false);
		showLockButton(false);
	}

	private void deleteCard(int value) {
		// Does nothing for a value not in the map.
		if (cardByValue.get(value) != null) {
			cardByValue.get(value).deleteFromWorld();
			cardByValue.remove(value);
		}
	}

	private void setTimerToPlayer(int seat, int duration) {
	    // Always clears outTime. A duration of 0 only resets this user's clock and leaves turn and
	    // turnDuration untouched. A positive duration also makes this seat the current turn. If
	    // users[seat] is null, only outTime changes.
	    outTime = -1;
		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			user.time = 0;
			user.duration = duration;
			if (duration > 0) {
				turnTime = 0;
				turnDuration = (float) duration;
				turn = seat;
			}
		}
	}

	/**
	 * tailuot lượt
	 * @param seat
	 */
	private void createTaiLuot(int seat) {
		int index;
		float x = 0, y = 0;

		// seat index relative to my seat
		if (this.seat >= 0) {
			// Relative index, where 0 is the viewer's own position. The +4 keeps the left operand
			// non-negative, because Java's % keeps the sign of the dividend. Example: this.seat=3,
			// seat=1 gives (1-3+4)%4=2.
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0){
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (index == 0) {
			// At index 0 the pop-up sits by the player's own hand when seated, and by the top seat
			// when viewing from oldSeat.
			if (this.seat == seat) {
				x = 56f - tailuotLabel.getWidth() / 2f;
				y = TalaConfig.PLAYING_SEAT_Y0 - tailuotLabel.getHeight() - 8f;
			} else {
				x = 466 - tailuotLabel.getWidth() / 2f;
				y = 385 - tailuotLabel.getHeight() - 8f;
			}
		} else if (index == 1) {
			x = TalaConfig.PLAYING_SEAT_X1 + 36 - tailuotLabel.getWidth() / 2f;
			y = 195 - tailuotLabel.getHeight() - 8f;
		} else if (index == 2) {
			x = 466 - tailuotLabel.getWidth() / 2f;
			y = 98;
		} else if (index == 3) {
			x = 46 - tailuotLabel.getWidth() / 2f;
			y = 195 - tailuotLabel.getHeight() - 8f;
		}
		tailuot.setPosition(x, y);
		tailuot.clearActions();
		// Origin at the label centre makes the swingOut scale grow from the middle.
		tailuot.setOrigin(tailuotLabel.getWidth()/2f, tailuotLabel.getHeight() / 2f);
		tailuot.addAction(Actions.sequence(Actions.alpha(0),
				Actions.alpha(1,0.2f, Interpolation.fade),
				Actions.scaleTo(1,1,0.2f, Interpolation.swingOut),
				Actions.delay(3),
				Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}


	/**
	 * Người chơi trở lại và xem lại bài đã bốc bỏ bài ăn
	 * @param seat
	 * @param fightCards
	 * @param eatCards
	 * @param phom1
	 * @param phom2
	 * @param phom3
	 */
	private void createTraceCards(int seat, List<Integer> fightCards, List<Integer> eatCards, List<Integer> phom1, List<Integer> phom2, List<Integer> phom3) {
		int index;

		// seat index relative to my seat
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4; // vị trí của tôi
		} else if (oldSeat >= 0){
			index = (seat - oldSeat + 4) % 4; // nếu tôi đã đứng dậy rồi chơi tiếp thì sủ dụng oldseat
		} else {
			index = seat;
		}

		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			Position p1 = users[seat].getComponent(Position.class);
			Entity e;
			Position p;

			if (index == 0) { // nếu tôi đang chơi, hoặc đã đứng dậy rồi chơi tiếp thì p1 là của tôi

				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					p1.x = 430;
					p1.y = 385f;
					// One shared card per seat, created lazily so repeated calls reuse the entity
					// instead of adding another.
					if (tempCards[0] == null) {
						tempCards[0] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[0].addToWorld();
					}
					p = tempCards[0].getComponent(Position.class);
					p.x = 360;
					p.y = 385f;
				}

				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 465, 250, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				// nextTurn reads this count to place the eat arrow over the last fight card.
				soBaiDanh[0] = fightCards.size();
				int startY = 235;
				// With all three phom present the rows start at 200 (200, 235, 270). Otherwise
				// they start at 235 (235, 270, 305).
				if (phom1.size() > 0 && phom2.size() > 0 && phom3.size() >0 ) {
					startY = 200;
				}
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				startY += 35;
				soBaiPhom1[0] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				startY += 35;
				soBaiPhom2[0] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, startY, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[0] = phom3.size();
				// create eaten cards
				if (this.seat != seat) {
					for (int i = 0; i < eatCards.size(); i++) {
						// Eaten cards run leftward from 360: the first at 340, then 320.
						e = EntityFactory.createCard(world, 360 - (i+1) * 20, 385f, eatCards.get(i),
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						e.addToWorld();
						cardByValue.put(eatCards.get(i), e);
					}
					soBaiAn[0] = eatCards.size();
				}

			} else if (index == 1) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					p1.x = TalaConfig.PLAYING_SEAT_X1;
					p1.y = 195f;
					if (tempCards[1] == null) {
						tempCards[1] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[1].addToWorld();
					}
					p = tempCards[1].getComponent(Position.class);
					p.x = 650;
					p.y = 195f;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 465, 90, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[1] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					// Eaten cards stack downward 36 px apart from 195: 159, 123, and so on.
					e = EntityFactory.createCard(world, 650, 195 - (i+1) * 36, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[1] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 475, 150, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[1] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 475, 150 + 35, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[1] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 475, 150 + 70, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[1] = phom3.size();
			} else if (index == 2) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					p1.x = 430;
					p1.y = 0;
					if (tempCards[2] == null) {
						tempCards[2] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[2].addToWorld();
					}
					p = tempCards[2].getComponent(Position.class);
					p.x = 360;
					p.y = 0;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 195, 90, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[2] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					e = EntityFactory.createCard(world, 360 - (i+1) * 20 , 0, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[2] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 75, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[2] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 110, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[2] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 325, 145, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[2] = phom3.size();
			} else if (index == 3) {
				// move current seat and its card back
				if (playing && (user.state == User.State.PLAYING)) {
					p1.x = 10f;
					p1.y = 195f;
					if (tempCards[3] == null) {
						tempCards[3] = EntityFactory.createCard(world, 0, 0, 52,
								false, -1, 0.6f, Card.Group.BAI_TREN_TAY);
						tempCards[3].addToWorld();
					}
					p = tempCards[3].getComponent(Position.class);
					p.x = 75;
					p.y = 195f;
				}
				// create fight cards
				for (int i = 0; i < fightCards.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 195, 250, fightCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_DANH);
					e.addToWorld();
					cardByValue.put(fightCards.get(i), e);
				}
				soBaiDanh[3] = fightCards.size();
				// create eaten cards
				for (int i = 0; i < eatCards.size(); i++) {
					e = EntityFactory.createCard(world, 75, 195 - (i+1) * 36, eatCards.get(i),
							false, -1, 0.6f, Card.Group.BAI_AN);
					e.addToWorld();
					cardByValue.put(eatCards.get(i), e);
				}
				soBaiAn[3] = eatCards.size();
				// create phom1
				for (int i = 0; i < phom1.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 165, phom1.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom1.get(i), e);
				}
				soBaiPhom1[3] = phom1.size();
				// create phom2
				for (int i = 0; i < phom2.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 185, phom2.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom2.get(i), e);
				}
				soBaiPhom2[3] = phom2.size();
				// create phom3
				for (int i = 0; i < phom3.size(); i++) {
					e = EntityFactory.createCard(world, i * 20 + 165, 220, phom3.get(i),
							false, -1, 0.6f, Card.Group.BAI_PHOM);
					e.addToWorld();
					cardByValue.put(phom3.get(i), e);
				}
				soBaiPhom3[3] = phom3.size();
			}
		}
	}

	/**
	 * Sắp xếp theo phỏm
	 */
	private void sort() {
		generateListPhom();
		// newOrder is a shared field and must be emptied before it is rebuilt.
		newOrder.clear();
		//separate
		List<Integer> listCardIds = new LinkedList<>();
		// Works on a copy, so removeAll below leaves playerCards intact.
		listCardIds.addAll(playerCards);
		//sort card order
		for (CardSet set : listMainSet) {
			// A set is taken only if its first card is still unclaimed. A set whose first card
			// went to an earlier set is skipped.
			if (listCardIds.contains(set.getListCards().get(0))) {
				newOrder.addAll(set.getListCards());
				//remove them
				listCardIds.removeAll(set.getListCards());
			}
		}
		//Đôi
		List<Integer> newOrdesRemain = sortPairPriorityForPhom(listCardIds);
		newOrder.addAll(newOrdesRemain);
		sortCard(newOrder);
	}

	private void sortCard(List<Integer> values) {
		if (Config.SOUND) {
			sortSound.play();
		}
		for (int i = 0; i < values.size(); i++) {
			Entity e = cardByValue.get(values.get(i));
			if (e != null) {
				Position p = e.getComponent(Position.class);
				// Target x is i*65+100 and is passed as a delta from the current x. Example: i=2
				// lands at 230. A value with no entity keeps its slot, leaving a gap.
				EntityUtils.tweeningPosition(e, p.x, p.y, i * 65 + 100 - p.x, 0, 0, 0, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
			}
		}
		// Refreshes after re-ordering, so touch handling follows the new layout.
		cardHandlerSystem.refresh();
	}

	/**
	 * Chuyển lượt sang người khác
	 * @param turn: lượt mới
	 * @param oldTurn: lượt cũ
	 * @param canEat: 1 thì có thể ăn
	 * @param status: 0 thì có thể bốc,đánh, bữ, 1 thì có tthể xem phỏm
	 */
	private void nextTurn(int turn, int oldTurn, int canEat, int status) {
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		// Disabled for everyone, then re-enabled below only for the seated player whose turn has
		// status 0.
		bocTextButton1.setDisabled(true);
		if (displayXepButton) {
			turnOnButton(xepTextButton);
		}
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		if (turn == seat) {
		    if (Config.SOUND) {
                turnSound.play();
            }
		}

		// stop timer oldTurn
		setTimerToPlayer(oldTurn, 0);
		// start timer for the new turn
		if (status == 0) {
			setTimerToPlayer(turn, drawTime + fightTime);
		} else if (status == 1) {
			setTimerToPlayer(turn, showPhomTime);
		}
		// clear eat hints
		if ((oldTurn == seat) && eatHints.size() > 0) {
			cardHandlerSystem.unselectCards(eatHints);
			eatHints.clear();
		}
		// show buttons
		if (seat == turn) {
			if (status == 0) {
				turnOnButton(bocTextButton2);

				// update new turn buttons
				bocTextButton1.setDisabled(false);
				arrow2.setVisible(true);
				if (canEat == 1) {
					// Relative index of the player who just played. An arrow appears only for
					// 1..3, so nothing is eaten from oneself. The x formula centres the arrow over
					// the last fight card in an 86-wide card. Example: soBaiDanh[1]=3 and arrow
					// width 30 give 465+40+28=533.
					int index = (oldTurn - seat + 4) % 4;
					if (index == 1) {
						// These bases must match the fight-card origins in createTraceCards
						// (465/90, 195/90, 195/250), or the arrow misses the card.
						arrow1.setPosition(465 + (soBaiDanh[1] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 90 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						// moveTo captures getX/getY now, so the bob loops between y and y+10. The
						// position must be set first. clearActions stops loops from stacking.
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						anButton.setPosition(465 + (soBaiDanh[1] - 1) * 20 + (86 - anButton.getWidth()) / 2, 90 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					} else if (index == 2) {
						arrow1.setPosition(195 + (soBaiDanh[2] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 90 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						anButton.setPosition(195 + (soBaiDanh[2] - 1) * 20 + (86 - anButton.getWidth()) / 2, 90 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					} else if (index == 3) {
						arrow1.setPosition(195 + (soBaiDanh[3] - 1) * 20 + (86 - arrow1.getWidth()) / 2, 250 - arrow1.getHeight() * 0.6f);
						arrow1.clearActions();
						arrow1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow1.getX(), arrow1.getY() + 10, 0.15f),
								Actions.delay(0.1f), Actions.moveTo(arrow1.getX(), arrow1.getY(), 0.15f),
								Actions.delay(0.1f))));
						arrow1.setVisible(true);
						anButton.setPosition(195 + (soBaiDanh[3] - 1) * 20 + (86 - anButton.getWidth()) / 2, 250 + (116 - anButton.getHeight())/2);
						anButton.setVisible(true);
						turnOnButton(anTextButton);
					}
				}
			} else if (status == 1) {
				turnOnButton(haTextButton);
			}
		}
	}
}
