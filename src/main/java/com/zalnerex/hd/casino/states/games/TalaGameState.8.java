package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Seats are numbered 0..3 in every per-seat array here. Screen position 0 is the local player, and
 * 1, 2 and 3 follow around the table.
 */
public class TalaGameState extends GameState {

	private boolean playing = false;
	private Entity[] users;
	
	private int host, oldSeat, seat;
	private Clock clock;
	private Button startButton;
	private int[] soBaiDanh;
	private int[] soBaiPhom1;
	private int[] soBaiPhom2;
	private int[] soBaiPhom3;
	private int[] soBaiAn;
	private List<Integer> listFightCards,
			eatCards0,
			eatCards1,
			eatCards2,
			eatCards3,
			canFightCards,
			playerCards;
	private Sound fightSound, downPhomSound;
	
	private WeakHashMap<Integer, Entity> cardByValue;
	
	/**
	 * Moves the host flag to the given seat and refreshes the host-only buttons. If either the
	 * current or the new host is negative, nothing changes at all.
	 */
	private void updateHost(int host, boolean ready) {
		if(this.host < 0 || host < 0)
			return;
		// The old host's flag is cleared before the new one is set, so only one user is marked as
		// host, even when both are the same seat.
		if(users[this.host] != null) {
			users[this.host].getComponent(User.class).isHost = false;
		}
		
		this.host = host;
		if(users[this.host] != null) {
			users[this.host].getComponent(User.class).isHost = true;
		}
		
		int numberRemain = 0;
		for(int i=0;i<users.length;i++) {
			if(users[i] != null)
				numberRemain++;
		}
		
		// The start button shows only when the room is not ready, the local player is the host and
		// at least two seats are occupied. Showing it also stops the clock.
		if(!ready && this.host >= 0 && seat == this.host && numberRemain > 1) {
			startButton.setVisible(true);
			clock.stop();
		}
		
		if(!playing && inviteButton.isVisible() && seat >= 0 && seat == this.host) {
			showLockButton(true);
		} else {
			showLockButton(false);
		}
	}
	
	
	/**
	 * Lays the given cards onto the discard pile of the seat that played them. Each pile's next x
	 * is its base plus 20 times its count: with soBaiDanh[0] = 2, the card lands at x = 505.
	 */
	private void fightCard(List<Integer> cards, int seat) {
		int s;
		// Turns the absolute seat into a screen position relative to the local seat. The +4 keeps
		// Java's % non-negative: seat 1 seen from seat 2 gives (1 - 2 + 4) % 4 = 3. When unseated,
		// the last seat is used, and if there is none the absolute seat is used.
		if(this.seat >= 0)
			s = (seat - this.seat + 4) % 4;
		else if(this.oldSeat >= 0) {
			s = (seat - this.oldSeat + 4) % 4;
		}
		else {
			s = seat;
		}
		
		if(s == 0) {
			// The local hand moves its own card entities. Another seat that maps to position 0,
			// while the local player is unseated, spawns cards from a fixed point instead.
			if(this.seat == seat) {
				for(int i=0;i<cards.size();i++) {
					// Cards already discarded are skipped, so a repeated message neither
					// duplicates them nor moves the counter twice.
					if(listFightCards.contains(cards.get(i)))
						continue;
					
					if(Config.SOUND)
						fightSound.play();
					Entity e = cardByValue.get((int)cards.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						
						// The hand card's position is read before deleteCard. The new entity is
						// stored in cardByValue only afterwards, and it shrinks from scale 1 to
						// 0.6 on the way.
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards.get(i), false, -1, 1f, Card.Group.BAI_DANH);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (soBaiDanh[0] * 20 + 465 - po.x), (250 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards.get(i));
						// The cast selects remove(Object); an int argument would remove by index.
						playerCards.remove((Integer)cards.get(i));
						en.addToWorld();
						cardByValue.put(cards.get(i), en);
						listFightCards.add(cards.get(i));
						soBaiDanh[0]++;
					}
				}
				canFightCards.clear();
			} else {
				// Other seats play the sound once per call, even for an empty list, while the
				// local branch plays it once per new card.
				if(Config.SOUND)
					fightSound.play();
				for(int i=0;i<cards.size();i++) {
					Entity e = EntityFactory.createCard(world, 360, 385, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[0] * 20 + 465 - p.x), (250 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards.get(i), e);
					soBaiDanh[0]++;
				}
			}
		} else if(s == 1) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 650, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[1] * 20 + 465 - p.x), (90 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[1]++;
			}
		} else if(s == 2) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 360, 0, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[2] * 20 + 195 - p.x), (90 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[2]++;
			}
		} else if(s == 3) {
			if(Config.SOUND)
				fightSound.play();
			for(int i=0;i<cards.size();i++) {
				Entity e = EntityFactory.createCard(world, 75, 195, cards.get(i), false, -1, 0.6f, Card.Group.BAI_DANH);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[3] * 20 + 195 - p.x), (250 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards.get(i), e);
				soBaiDanh[3]++;
			}
		}
	}
	
	/**
	 * Lays down up to three melds for a seat, one row per list. Within a row, x comes from the
	 * card's index, not from the soBaiPhom counters.
	 */
	private void downCards(List<Integer> cards1, List<Integer> cards2, List<Integer> cards3, int seat) {
		if(Config.SOUND)
			downPhomSound.play();
		int s;
		if(this.seat >= 0)
			s = (seat - this.seat + 4) % 4;
		else if(this.oldSeat >= 0) {
			s = (seat - this.oldSeat + 4) % 4;
		}
		else {
			s = seat;
		}
		
		if(s == 0) {
			// With all three melds present, the rows start higher so three rows 35 apart fit:
			// 200/235/270 instead of 235/270/305.
			int y = 235;
			if(cards1.size() > 0 && cards2.size() > 0 && cards3.size() > 0)
				y = 200;
			if(this.seat == seat) {
				for(int i=0;i<cards1.size();i++) {
					Entity e = cardByValue.get((int)cards1.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards1.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards1.get(i));
						playerCards.remove((Integer)cards1.get(i));
						en.addToWorld();
						cardByValue.put(cards1.get(i), en);
						soBaiPhom1[0]++;
					}
				}
				for(int i=0;i<cards2.size();i++) {
					Entity e = cardByValue.get((int)cards2.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards2.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y + 35 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards2.get(i));
						playerCards.remove((Integer)cards2.get(i));
						en.addToWorld();
						cardByValue.put(cards2.get(i), en);
						soBaiPhom2[0]++;
					}
				}
				for(int i=0;i<cards3.size();i++) {
					Entity e = cardByValue.get((int)cards3.get(i));
					if(e != null) {
						Position p = e.getComponent(Position.class);
						Entity en = EntityFactory.createCard(world, p.x, p.y, cards3.get(i), false, -1, 1f, Card.Group.BAI_PHOM);
						Position po = en.getComponent(Position.class);
						Card c = en.getComponent(Card.class);
						EntityUtils.tweeningPosition(en, po.x, po.y, (i * 20 + 325 - po.x), (y + 70 - po.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
						EntityUtils.tweeningCard(en,c.scale, (0.6f - c.scale) , 0f, 0.1f, Easing.Type.Linear);
						
						deleteCard(cards3.get(i));
						playerCards.remove((Integer)cards3.get(i));
						en.addToWorld();
						cardByValue.put(cards3.get(i), en);
						soBaiPhom3[0]++;
					}
				}
			} else {
				for(int i=0;i<cards1.size();i++) {
					deleteCard(cards1.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards1.get(i), e);
					soBaiPhom1[0]++;
				}
				for(int i=0;i<cards2.size();i++) {
					deleteCard(cards2.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y + 35 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards2.get(i), e);
					soBaiPhom2[0]++;
				}
				for(int i=0;i<cards3.size();i++) {
					deleteCard(cards3.get(i));
					Entity e = EntityFactory.createCard(world, 360, 385, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
					Position p = e.getComponent(Position.class);
					EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (y + 70 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
					e.addToWorld();
					cardByValue.put(cards3.get(i), e);
					soBaiPhom3[0]++;
				}
			}
			// Laying down resets that seat's eaten-card count and list.
			soBaiAn[0] = 0;
			eatCards0.clear();
		} else if(s == 1) {
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (150 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[1]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (185 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[1]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 650, 195, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 475 - p.x), (220 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[1]++;
			}
			soBaiAn[1] = 0;
			eatCards1.clear();
		} else if(s == 2) {
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (75 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[2]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (110 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[2]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 360, 0, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 325 - p.x), (145 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[2]++;
			}
			soBaiAn[2] = 0;
			eatCards2.clear();
		} else if(s == 3) {
			for(int i=0;i<cards1.size();i++) {
				deleteCard(cards1.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards1.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (150 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards1.get(i), e);
				soBaiPhom1[3]++;
			}
			for(int i=0;i<cards2.size();i++) {
				deleteCard(cards2.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards2.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (185 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards2.get(i), e);
				soBaiPhom2[3]++;
			}
			for(int i=0;i<cards3.size();i++) {
				deleteCard(cards3.get(i));
				Entity e = EntityFactory.createCard(world, 75, 195, cards3.get(i), false, -1, 0.6f, Card.Group.BAI_PHOM);
				Position p = e.getComponent(Position.class);
				EntityUtils.tweeningPosition(e, p.x, p.y, (i * 20 + 165 - p.x), (220 - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
				e.addToWorld();
				cardByValue.put(cards3.get(i), e);
				soBaiPhom3[3]++;
			}
			soBaiAn[3] = 0;
			eatCards3.clear();
		}
	}
	
	/**
	 * Moves a discarded card from one seat's pile to the end of another's. The seat numbers are
	 * absolute and are mapped to screen positions the same way fightCard does.
	 */
	private void shiftCard(int card, int oldSeat, int newSeat) {
		int seat1, seat2;
		if(seat >= 0) {
			seat1 = (oldSeat - seat + 4) % 4;
			seat2 = (newSeat - seat + 4) % 4;
		} else if(this.oldSeat >= 0) {
			seat1 = (oldSeat - this.oldSeat + 4) % 4;
			seat2 = (newSeat - this.oldSeat + 4) % 4;
		} else {
			seat1 = oldSeat;
			seat2 = newSeat;
		}
		
		Entity e = cardByValue.get(card);
		// An unknown card changes neither the position nor the counters.
		if(e != null) {
			Position p = e.getComponent(Position.class);
			float x = p.x;
			float y = p.y;
			// These bases match the discard pile origins used in fightCard for each screen
			// position.
			if(seat2 == 0) {
				x = 465;
				y = 250;
			} else if(seat2 == 1) {
				x = 465;
				y = 90;
			} else if(seat2 == 2) {
				x = 195;
				y = 90;
			} else if(seat2 == 3) {
				x = 195;
				y = 250;
			}
			// The target slot uses the new pile's count before it is incremented, so the card
			// takes the next free place.
			EntityUtils.tweeningPosition(e, p.x, p.y, (soBaiDanh[seat2] * 20 + x - p.x), (y - p.y) , 0f, 0f, 0.1f, 0.1f, TalaConfig.TWEENING1, TalaConfig.TWEENING1);
			soBaiDanh[seat1]--;
			soBaiDanh[seat2]++;
		}
	}
}
