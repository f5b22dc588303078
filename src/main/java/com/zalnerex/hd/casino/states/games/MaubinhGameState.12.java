package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhConfig;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import java.util.List;
import java.util.WeakHashMap;

public class MaubinhGameState extends GameState {

	// Card entities shown on the table, keyed by card value
	private WeakHashMap<Integer, Entity> cardByValue;
	// Old player seat order
	private int oldSeat;
	// Current player seat order
	private int seat;

	/**
	 * Deals one row of a player's cards and also places the same cards on the table. Each card
	 * gets two entities: a dealt card that tweens to a line after a delay of index * 5, and a
	 * table card that tweens after a delay of 15. An empty list creates nothing.
	 */
	private void showOppnentCards(List<Integer> cardOppnent, int seat, int index, int end) {
		int locationModule = 0;
		// Seat relative to the local player
		if (this.seat >= 0) {
			// Adding 4 keeps the result non-negative when seat is below this.seat, for seats 0 to
			// 3. For example, seat 1 with this.seat 3 gives (1 - 3 + 4) % 4 = 2.
			locationModule = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			locationModule = (seat - oldSeat + 4) % 4;
		} else {
			// With no current or old seat, the raw seat is used without the modulo. Any value
			// other than 0, 1 or 2 falls into the last branch.
			locationModule = seat;
		}

		Entity cardOpponent;
		MaubinhPosition p;
		Entity cardOpponentShowAll;
		MaubinhPosition pos;
		// Starting at -1 and incrementing first makes count equal i. It sets the 30f horizontal
		// step between cards in a row.
		int count = -1;
		for (int i = 0; i < cardOppnent.size(); i++) {
			count++;
			if (locationModule == 0) {
				// Card in the player's hand
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PREPARING_SEAT_X0, TalaConfig.PLAYING_SEAT_Y0,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				// Move cards to the arranged line, 1 line - 2 lines - 3 lines to sort, then proceed to a common card bundle when done sorting
				p = cardOpponent.getComponent(MaubinhPosition.class);
				// Row index 2 starts 30 further right, at 340 instead of 310. The tween takes
				// offsets from the current position, so the target is written as target minus p.x
				// and p.y.
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 340f + 30f * count - p.x, 290 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 310f + 30f * count - p.x, 290 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				// Card arranged on the table
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_0, 385f, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 220 - pos.y + 10, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// The rows stack by 35. Index 0 ends at y 300 and index 1 at 265, while index
					// 2 is fixed at 230 above.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 290 - index * 35f - pos.y + 10,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				// A repeated card value overwrites the earlier entry. Because this is a
				// WeakHashMap, an entry stays only while its Integer key is strongly referenced
				// elsewhere.
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 1) {
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PLAYING_SEAT_X1, 195f,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 580f + 30f * count - p.x, 195 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 520f + 30f * count - p.x, 195 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 750f, 195, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);

				if (index == 2) {
					// Row index 2 here goes to x 550 + 30 * count, y 160. The other rows start at
					// x 520.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							580f + 30f * count - 30f - pos.x, 160 - pos.y, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// Index 0 ends at y 230 and index 1 at 195. The y offset grows as index falls,
					// which is the opposite direction to seat 0.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							520f + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}

				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);

			} else if (locationModule == 2) {
				cardOpponent = MaubinhEntityFactory.createCard(world, TalaConfig.PREPARING_SEAT_X2, 0,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI,
						locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 340f + 30f * count - p.x, 70 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 310f + 30f * count - p.x, 70 - p.y, index * 5,
							index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_2, 0, cardOppnent.get(i), false, end, 15, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);

				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 140 - pos.y - 10, 15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// The rows step 35 the other way from seat 0. Index 0 ends at y 60 and index 1
					// at 95, while index 2 is fixed at 130 above.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 70 + index * 35f - pos.y - 10,
							15, 15,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}

				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else {
				cardOpponent = MaubinhEntityFactory.createCard(world, 10, 195,
						cardOppnent.get(i), false, ((index + 1) * 5 - 0.6f), index * 5, 0.4f,
						MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponent.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponent, 0.4f, 0.20000002f, index * 5, 0.3f,
						MaubinhEasing.Type.EaseOutCubic);

				p = cardOpponent.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 85 + 30f * count - p.x, 195 - p.y,
							index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic,
							MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponent, p.x, p.y, 85 + 30f * count - p.x, 195 - p.y,
							index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic,
							MaubinhEasing.Type.EaseOutCubic);
				}

				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 10, 195, cardOppnent.get(i), false, end, 15, 0.4f,
						MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 15, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {

					// Row index 2 starts 30 further right, at 115 instead of 85, and ends at y
					// 160.
					MaubinhEntityUtils
							.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
									85 + 30f * count + 30 - pos.x,
									160 - pos.y, 15, 15, 0.3f, 0.3f,
									MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					// Index 0 ends at y 230 and index 1 at 195, the same rows as seat 1 but
					// starting from x 85.
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							85 + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y, 15, 15, 0.3f,
							0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			}
		}
	}

	// Shows the arranged cards of a player directly on the table, without the dealing step
	private void showAllOppnentCards(List<Integer> cardOppnent, int seat, int index, int time) {
		// Same relative seat mapping as showOppnentCards. It needs this.seat or oldSeat to be
		// non-negative to rotate.
		int locationModule = 0;
		// Seat relative to the local player
		if (this.seat >= 0) {
			locationModule = (seat - this.seat + 4) % 4;
		} else if (oldSeat >= 0) {
			locationModule = (seat - oldSeat + 4) % 4;
		} else {
			locationModule = seat;
		}

		Entity cardOpponentShowAll;
		MaubinhPosition pos;
		int count = -1;
		for (int i = 0; i < cardOppnent.size(); i++) {
			count++;
			if (locationModule == 0) {
				// Delays are 0 here, so cards go straight to their rows. The time argument takes
				// the place that end has in showOppnentCards.
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_0, 385f, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 220 - pos.y + 10, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 290 - index * 35f - pos.y + 10,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				// The same value overwrites any entry already stored by showOppnentCards.
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 1) {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 750f, 195, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							580f + 30f * count - 30f - pos.x, 160 - pos.y, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							520f + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else if (locationModule == 2) {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, MaubinhConfig.INIT_POSITION_SHOW_ALLCARDX_2, 0, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							340f + 30f * count - pos.x, 140 - pos.y - 10, 0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll,
							pos.x, pos.y,
							310f + 30f * count - pos.x, 70 + index * 35f - pos.y - 10,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);

				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			} else {
				cardOpponentShowAll = MaubinhEntityFactory.createCard(world, 10, 195, cardOppnent.get(i), false, time, 0, 0.4f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, locationModule);
				cardOpponentShowAll.addToWorld();
				MaubinhEntityUtils.tweeningCard(cardOpponentShowAll, 0.4f, 0.20000002f, 0, 0.3f, MaubinhEasing.Type.EaseOutCubic);
				pos = cardOpponentShowAll.getComponent(MaubinhPosition.class);
				if (index == 2) {
					MaubinhEntityUtils
							.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
									85 + 30f * count + 30 - pos.x,
									160 - pos.y, 0, 0,
									0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				} else {
					MaubinhEntityUtils.tweeningPosition(cardOpponentShowAll, pos.x, pos.y,
							85 + 30f * count - pos.x, 195 + (1 - index) * 35f - pos.y,
							0, 0,
							0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
				}
				cardByValue.put(cardOppnent.get(i), cardOpponentShowAll);
			}
		}
	}
}
