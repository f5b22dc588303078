package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Chan table screen. Seats 0..3 are rotated so the local player is drawn at screen position 0.
 */
public class ChanGameState extends GameState {
	private Entity[] seats;
	private Entity[] users;
	private WeakHashMap<Integer, Entity> cardByValue;
	/**
	 * Discard count per screen position, used to pick each next card's row and column.
	 */
	private int[] sobaidanh;
	private int seat;
	private int oldSeat;
	private Table ganhai;
	private Button seat3h;
	private Button seat6h;
	private Button seat9h;
	private Button seat12h;

	private void duoi(int vitri, int baiduoi) {
		// screen position of the seat, counted from the local player's seat
		int index;
		if (seat >= 0) {
			// Adding 4 before the modulo keeps the result in 0..3 when vitri is below the local
			// seat; for example, seat 2 and vitri 1 give (1 - 2 + 4) % 4 = 3. Index 0 is the local
			// player's own screen position.
			index = (vitri - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (vitri - oldSeat + 4) % 4;
		} else {
			index = vitri;
		}
		// The card must already be in cardByValue, or getComponent throws.
		Entity card = cardByValue.get(baiduoi);
		// The BAI_BOC state is read from the old entity before deleteCard, because the replacement
		// is created without it and gets its state set below.
		boolean isBaiboc = false;
		if (card.getComponent(ChanCard.class).state == ChanCard.State.BAI_BOC) {
			isBaiboc = true;
		}
		ChanPosition pos = card.getComponent(ChanPosition.class);
		if (index == 0) {
			if (this.seat == vitri) {
				Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
					0.7f, 0,
					ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				// The scale tweens from 0.7 by -0.14 to about 0.56 over 0.15 s.
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				// Position 0 holds 7 discards per row and the other positions hold 6. Later cards
				// go to a second row 50 higher, shifted half a step. For example, sobaidanh[0] = 8
				// gives x = 556 + 1.5 * 31.92 = 603.88.
				if (sobaidanh[0] < 7) {
					// The tween takes a start point and a delta, so each target has the start
					// subtracted.
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						556.0f + sobaidanh[0] * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						556.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				}
				deleteCard(baiduoi);
				// The put comes after deleteCard, so the map ends up holding the new entity.
				cardByValue.put(baiduoi, en);
				if (isBaiboc) {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;

				} else {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

				}
				sobaidanh[0]++;

			} else {
				// When the screen-0 seat is not this.seat, the row starts at x 440 instead of 556.
				Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
					0.7f, 0,
					ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				if (sobaidanh[0] < 7) {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						440.0f + sobaidanh[0]
						* 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
						440.0f + (sobaidanh[0] + 0.5f
						- 7) * 31.92f - pos.x,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
						ChanEasing.Type.Linear);
				}
				deleteCard(baiduoi);
				cardByValue.put(baiduoi, en);
				if (isBaiboc) {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
				} else {
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

				}
				sobaidanh[0]++;
			}
		} else if (index == 1) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[1] < 6) {
				// Positions 1 and 2 lay discards right to left, so the step is subtracted.
				// Position 3 adds it.
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					665.0f - sobaidanh[1] * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_1 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					665.0f - (sobaidanh[1] + 0.5f - 6) * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_1 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[1]++;
		} else if (index == 2) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[2] < 6) {
				// Position 2 uses literal y values, with the second row at -50.32, which is 50
				// above -100.32.
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					310.0f - sobaidanh[2] * 31.92f - pos.x,
					-100.32f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					310.0f - (sobaidanh[2] + 0.5f - 6) * 31.92f - pos.x,
					-50.32f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[2]++;
		} else if (index == 3) {
			Entity en = ChanEntityFactory.createCard(world, pos.x, pos.y, baiduoi, false, -1, 0,
				0.7f, 0,
				ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			if (sobaidanh[3] < 6) {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					70.0f + sobaidanh[3] * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_3 - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, pos.x, pos.y,
					70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f - pos.x,
					ChanConfig.BAI_DANH_Y_3 + 50.0f - pos.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			}
			deleteCard(baiduoi);
			cardByValue.put(baiduoi, en);
			if (isBaiboc) {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_BOC;
			} else {
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;

			}
			sobaidanh[3]++;
		}
	}

	private void showganhai(int seat) {
		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (users[seat] != null) {
			float x;
			float y;

			// Screen position 2 puts the table 100 above the avatar's y. Other positions put it 20
			// below.
			if (index == 2) {
				x = users[seat].getComponent(ChanPosition.class).x + 8.0f;
				y = users[seat].getComponent(ChanPosition.class).y + 100.0f;
			} else {
				x = users[seat].getComponent(ChanPosition.class).x + 8.0f;
				y = users[seat].getComponent(ChanPosition.class).y - 20;
			}
			ganhai.setPosition(x, y);
			// Clearing first restarts the sequence on repeated calls instead of stacking them.
			ganhai.clearActions();
			// The table fades in and scales over 0.2 s each, then holds for 5 s and fades out over
			// 0.3 s. The final scaleBy(-1, -1) takes scale 1 back to 0, so the next scaleTo(1, 1)
			// grows from 0 again.
			ganhai.addAction(Actions.sequence(
				Actions.alpha(0),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
				Actions.delay(5.0f),
				Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
		}
	}

	private void createNewPlayer(String name, String avatar, long money, int seat, int state) {
		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		// users is indexed by absolute seat, while seats and the sit-down buttons are indexed by
		// screen position.
		if (index == 0) {
			// An entity already at this seat is removed first, so re-sending a player does not
			// leave a duplicate avatar.
			if (users[seat] != null) {
				users[seat].deleteFromWorld();
				users[seat] = null;
			}
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X0_VIEW,
				ChanConfig.PLAYING_SEAT_Y0_VIEW, name, money, state, avatar);
			users[seat].addToWorld();
			// The empty-seat placeholder at this screen position is removed and its button is
			// hidden.
			if (seats[0] != null) {
				seats[0].deleteFromWorld();
				seats[0] = null;
			}
			seat6h.setVisible(false);

		} else if (index == 1) {
			if (users[seat] != null) {
				users[seat].deleteFromWorld();
				users[seat] = null;
			}
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X1, ChanConfig.PLAYING_SEAT_Y1,
				name, money, state, avatar);
			users[seat].addToWorld();
			if (seats[1] != null) {
				seats[1].deleteFromWorld();
				seats[1] = null;
			}
			seat3h.setVisible(false);

		} else if (index == 2) {
			if (users[seat] != null) {
				users[seat].deleteFromWorld();
				users[seat] = null;
			}
			users[seat] = ChanEntityFactory.createUser(world, ChanConfig.PLAYING_SEAT_X2, 2.0f,
				name, money, state, avatar);
			users[seat].addToWorld();
			if (seats[2] != null) {
				seats[2].deleteFromWorld();
				seats[2] = null;
			}
			seat12h.setVisible(false);
		} else if (index == 3) {
			if (users[seat] != null) {
				users[seat].deleteFromWorld();
				users[seat] = null;
			}
			users[seat] = ChanEntityFactory.createUser(world, 2.0f, ChanConfig.PLAYING_SEAT_Y3,
				name, money, state, avatar);
			users[seat].addToWorld();
			if (seats[3] != null) {
				seats[3].deleteFromWorld();
				seats[3] = null;
			}
			seat9h.setVisible(false);
		}
	}

	private void fightCard(List<Integer> cards, int cardid, int seat) {

		int index;
		if (this.seat >= 0) {
			index = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (seat - oldSeat + 4) % 4;
		} else {
			index = seat;
		}
		if (index == 0) {
			if (this.seat == seat) {

				Entity e = cardByValue.get(cardid);
				// If the card is not found, nothing is discarded, but the hand is still re-fanned.
				if (e != null) {
					ChanPosition pos = e.getComponent(ChanPosition.class);
					ChanCard card = e.getComponent(ChanCard.class);
					// The new card starts offset along the hand card's rotation, converted from
					// degrees to radians. A rotation of 0 gives (x, y + 39.9).
					Entity en = ChanEntityFactory.createCard(world,
						(float)(pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)),
						(float)(pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)),
						cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
					en.addToWorld();
					ChanPosition posi = en.getComponent(ChanPosition.class);
					if (sobaidanh[0] < 7) {
						ChanEntityUtils.tweeningPosition(en, posi.x, posi.y,
							556.0f + sobaidanh[0] * 31.92f - posi.x,
							ChanConfig.BAI_DANH_Y_0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
							ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(en, posi.x, posi.y,
							556.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f - posi.x,
							ChanConfig.BAI_DANH_Y_0 + 50.0f - posi.y, 0, 0, 0.15f, 0.15f,
							ChanEasing.Type.Linear, ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(en, 0.7f,
						-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(cardid);
					cardByValue.put(cardid, en);
					en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					sobaidanh[0]++;
				}
				// fan the remaining cards in hand again
				for (int i = 0; i < cards.size(); i++) {
					// Every value in cards must map to an entity, or getComponent throws.
					Entity entity = cardByValue.get(cards.get(i));
					ChanCard c = entity.getComponent(ChanCard.class);
					// Hands of more than 17 cards use a 12.5° step instead of 13.8°. The half-step
					// offset centres the fan. For example, with 4 cards at 13.8° the angles are
					// -20.7, -6.9, 6.9 and 20.7.
					if (cards.size() > 17) {
						ChanEntityUtils.tweeningCardRotation(entity, c.rotation,
							(i - cards.size() / 2f) * 12.5f
								+ 6.25f - c.rotation,
							0, 0.15f, ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningCardRotation(entity, c.rotation,
							(i - cards.size() / 2f) * 13.8f
								+ 6.9f - c.rotation,
							0, 0.15f, ChanEasing.Type.Linear);
					}
				}
			} else {
				// Other players' discards are built at a fixed spot near that hand. No existing
				// entity is looked up or deleted.
				Entity en = ChanEntityFactory.createCard(world, 360.0f,
					ChanConfig.BAI_TREN_TAY_Y0_VIEW, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
				en.addToWorld();
				if (sobaidanh[0] < 7) {
					ChanEntityUtils.tweeningPosition(en, 360.0f,
						ChanConfig.BAI_TREN_TAY_Y0_VIEW, 440.0f
							+ sobaidanh[0] * 31.92f - 360.0f,
						ChanConfig.BAI_DANH_Y_0 - ChanConfig.BAI_TREN_TAY_Y0_VIEW, 0, 0, 0.15f,
						0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				} else {
					ChanEntityUtils.tweeningPosition(en, 360.0f,
						ChanConfig.BAI_TREN_TAY_Y0_VIEW,
						440.0f + (sobaidanh[0] + 0.5f - 7) * 31.92f
							- 360.0f,
						ChanConfig.BAI_DANH_Y_0 + 50.0f - ChanConfig.BAI_TREN_TAY_Y0_VIEW, 0, 0,
						0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
				}
				ChanEntityUtils.tweeningCardScale(en, 0.7f,
					-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
				cardByValue.put(cardid, en);
				en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
				sobaidanh[0]++;
			}
		} else if (index == 1) {
			Entity en = ChanEntityFactory.createCard(world, 700.0f,
				ChanConfig.BAI_TREN_TAY_Y1, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[1] < 6) {
				ChanEntityUtils.tweeningPosition(en, 700.0f,
					ChanConfig.BAI_TREN_TAY_Y1,
					665.0f - sobaidanh[1] * 31.92f
						- 700.0f,
					ChanConfig.BAI_DANH_Y_1 - ChanConfig.BAI_TREN_TAY_Y1, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 700.0f,
					ChanConfig.BAI_TREN_TAY_Y1,
					665.0f - (sobaidanh[1] + 0.5f - 6) * 31.92f
						- 700.0f,
					ChanConfig.BAI_DANH_Y_1 + 50.0f - ChanConfig.BAI_TREN_TAY_Y1, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[1]++;
		} else if (index == 2) {
			Entity en = ChanEntityFactory.createCard(world, 380.0f,
				-100.32f, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[2] < 6) {
				ChanEntityUtils.tweeningPosition(en, 380.0f,
					-100.32f,
					310.0f - sobaidanh[2] * 31.92f
						- 380.0f,
					0, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 380.0f,
					-100.32f,
					310.0f - (sobaidanh[2] + 0.5f - 6) * 31.92f
						- 380.0f,
					50.0f, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[2]++;
		} else if (index == 3) {
			Entity en = ChanEntityFactory.createCard(world, 30.0f,
				ChanConfig.BAI_TREN_TAY_Y3, cardid, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_DANH, -1);
			en.addToWorld();
			if (sobaidanh[3] < 6) {
				ChanEntityUtils.tweeningPosition(en, 30.0f,
					ChanConfig.BAI_TREN_TAY_Y3,
					70.0f + sobaidanh[3] * 31.92f
						- 30.0f,
					ChanConfig.BAI_DANH_Y_3 - ChanConfig.BAI_TREN_TAY_Y3, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear,
					ChanEasing.Type.Linear);
			} else {
				ChanEntityUtils.tweeningPosition(en, 30.0f,
					ChanConfig.BAI_TREN_TAY_Y3,
					70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f
						- 30.0f,
					ChanConfig.BAI_DANH_Y_3 + 50.0f - ChanConfig.BAI_TREN_TAY_Y3, 0, 0,
					0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
			}
			ChanEntityUtils.tweeningCardScale(en, 0.7f,
				-0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
			cardByValue.put(cardid, en);
			en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
			sobaidanh[3]++;
		}
	}
}
