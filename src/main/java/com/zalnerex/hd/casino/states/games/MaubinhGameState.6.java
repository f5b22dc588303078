package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

/**
 * Game state for a four-seat table. Arrays are indexed by absolute seat 0..3, and drawing uses a
 * view seat relative to the local player.
 */
public class MaubinhGameState extends GameState {
	/**
	 * Marks a hint entry that _updateShowHint skips for seats with a nonzero set.
	 */
	private static final int HINT_SPECIAL = -1;
	private int host;
	private int seat;
	private int oldSeat;
	private int delayTimeUpdateMoney = 0;

	private Clock clock;
	private Image beginImage;
	private Button startButton;
	private Entity[] users;
	private Label hint6h;
	private Label hint3h;
	private Label hint9h;
	private Label hint12h;
	private Label[] readyLabels;
	private int[][] typeHint;
	private int[] seatTypeHint;
	private int[] seatTypeSet;
	private float timeHint;
	private int posXHint6h, posYHint6h;
	private int posXHint3h, posYHint3h;
	private int posXHint9h, posYHint9h;
	private int posXHint12h, posYHint12h;
	private boolean isShowHint;
	private float timeDelayUpdateMoneyUnderAvar;
	private boolean isDelayUpdateMoneyUnderAvar;
	private int[] seatUpdateMoneyUnderAvar;
	private long[] moneyUnderAvar;

	private void updateHost(int numberHost, boolean prepareStart) {
		boolean isCountInBed = false;

		// A negative host blocks every change, so once host is below zero this method never
		// assigns it.
		if (host < 0) return;
		if(host >= 0 && numberHost >= 0) {
			// The old host's flag is cleared before host moves, so at most one seat changed here
			// stays flagged.
			if(users[host] != null) users[host].getComponent(User.class).isHost = false;
			// numberHost must be below users.length, because it is used as an index right away.
			host = numberHost;
			if(users[host] != null) users[host].getComponent(User.class).isHost = true;
			// count the players still seated
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) numberRemain++;
			}
			// The start button needs at least two seated players.
			if (numberRemain > 1) isCountInBed = true;

			// Only the local player, when host and outside prepareStart, gets the start button.
			// Showing it also hides beginImage and stops the clock.
			if (prepareStart == false && host >= 0 && seat == host && isCountInBed) {
				startButton.setVisible(true);
				beginImage.setVisible(false);
				clock.stop();
			}
		}
	}

	private void showHint(int seatTypeHint, int seatTypeSet, int typeHint, int order) {
		// Turns an absolute seat into a view seat, where the viewer is 0. Adding 4 keeps the value
		// non-negative before the modulo: seat 3 viewing seat 1 gives (1 - 3 + 4) % 4 = 2. When
		// not seated it falls back to oldSeat, then to the absolute seat. View seats 0, 1, 2 and 3
		// map to hint6h, hint3h, hint12h and hint9h.
		int viewSeat = seat >= 0 ? (seatTypeHint - seat + 4) % 4 : oldSeat >= 0 ? (seatTypeHint - oldSeat + 4) % 4 : seatTypeHint;
		// HINT_SPECIAL (-1) still passes this check. Only values below -1 are dropped.
		if (typeHint < -1) return;
		// seatTypeHint must be in 0..3, because it indexes users directly.
		if (viewSeat == 0 && users[seatTypeHint] != null) {
			hint6h.setVisible(true);
			hint6h.pack();
			if (seatTypeSet == 0) {
				// Each order maps a different set of typeHint values onto checkDisplaySetSpecial
				// codes. Any other value falls through to checkDisplayCardHint.
				if (order == 0) {
					if (typeHint == 3) hint6h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint6h.setText(checkDisplaySetSpecial(11));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint6h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint6h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint6h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint6h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint6h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint6h.setText(checkDisplaySetSpecial(13));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint6h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint6h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint6h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint6h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint6h.setText(checkDisplaySetSpecial(12));
					else hint6h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint6h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			// Centres the label on posXHint6h: with x 400 and width 120, the label starts at 340.
			hint6h.setPosition(posXHint6h - hint6h.getWidth() / 2f, posYHint6h);
		} else if(viewSeat == 1 && users[seatTypeHint] != null) {
			hint3h.setVisible(true);
			hint3h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint3h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint3h.setText(checkDisplaySetSpecial(11));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint3h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint3h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint3h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint3h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint3h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint3h.setText(checkDisplaySetSpecial(13));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint3h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint3h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint3h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint3h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint3h.setText(checkDisplaySetSpecial(12));
					else hint3h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint3h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint3h.setPosition(posXHint3h - hint3h.getWidth() / 2f, posYHint3h);
		} else if(viewSeat == 3 && users[seatTypeHint] != null) {
			hint9h.setVisible(true);
			hint9h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint9h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint9h.setText(checkDisplaySetSpecial(11));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint9h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint9h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint9h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint9h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint9h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint9h.setText(checkDisplaySetSpecial(13));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint9h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint9h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint9h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint9h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint9h.setText(checkDisplaySetSpecial(12));
					else hint9h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint9h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint9h.setPosition(posXHint9h - hint9h.getWidth() / 2f, posYHint9h);
		} else if(viewSeat == 2 && users[seatTypeHint] != null) {
			hint12h.setVisible(true);
			hint12h.pack();
			if (seatTypeSet == 0) {
				if (order == 0) {
					if (typeHint == 3) hint12h.setText(checkDisplaySetSpecial(6));
					else if (typeHint == 12) hint12h.setText(checkDisplaySetSpecial(11));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 1) {
					if (typeHint == 6) hint12h.setText(checkDisplaySetSpecial(3));
					else if (typeHint == 7) hint12h.setText(checkDisplaySetSpecial(5));
					else if (typeHint == 8) hint12h.setText(checkDisplaySetSpecial(4));
					else if (typeHint == 10) hint12h.setText(checkDisplaySetSpecial(10));
					else if (typeHint == 11) hint12h.setText(checkDisplaySetSpecial(9));
					else if (typeHint == 13) hint12h.setText(checkDisplaySetSpecial(13));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				} else if (order == 2) {
					if (typeHint == 7) hint12h.setText(checkDisplaySetSpecial(1));
					else if (typeHint == 8) hint12h.setText(checkDisplaySetSpecial(2));
					else if (typeHint == 10) hint12h.setText(checkDisplaySetSpecial(8));
					else if (typeHint == 11) hint12h.setText(checkDisplaySetSpecial(7));
					else if (typeHint == 13) hint12h.setText(checkDisplaySetSpecial(12));
					else hint12h.setText(checkDisplayCardHint(typeHint));
				}
			} else hint12h.setText(checkDisplaySpecialMaubinh(seatTypeSet));
			hint12h.setPosition(posXHint12h - hint12h.getWidth() / 2f, posYHint12h);
		}
	}

	/**
	 * Drives the hint timeline from timeHint, in seconds. 0.2 to 4 shows column 0, 5 to 9 column 1
	 * and 10 to 14 column 2. The gaps between them, and any time past 14, hide all four labels.
	 * timeHint is never reset here.
	 */
	private void _updateShowHint() {
		if(isShowHint) {
			timeHint += world.getDelta();
			if(timeHint >= 0.2 && timeHint <= 4) {
				for(int i = 0; i < 4; i++) {
					// Column 0 is shown with order 2 and column 2 with order 0, so the column
					// index and the order run in reverse. A seat with a nonzero set and a
					// HINT_SPECIAL entry for this column gets no call in this phase.
					if (seatTypeSet[i] == 0 || typeHint[i][0] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][0], 2);
				}
			} else if(timeHint >= 5 && timeHint <= 9) {
				for(int i = 0; i < 4; i++) {
					if (seatTypeSet[i] == 0 || typeHint[i][1] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][1], 1);
				}
			} else if(timeHint >= 10 && timeHint <= 14) {
				for(int i = 0; i < 4; i++) {
					if (seatTypeSet[i] == 0 || typeHint[i][2] != HINT_SPECIAL) showHint(seatTypeHint[i], seatTypeSet[i], typeHint[i][2], 0);
				}
			} else if (timeHint > 4 && timeHint < 5) {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			} else if (timeHint > 9 && timeHint < 10) {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			} else {
				hint3h.setVisible(false);
				hint6h.setVisible(false);
				hint9h.setVisible(false);
				hint12h.setVisible(false);
			}
		} else {
			hint3h.setVisible(false);
			hint6h.setVisible(false);
			hint9h.setVisible(false);
			hint12h.setVisible(false);
		}
	}

	/**
	 * Defers applying the money values until the timer reaches delayTimeUpdateMoney. With the
	 * default of 0, the update applies on the first call.
	 */
	private void _updateMoneyUnderAvar() {
		if (timeDelayUpdateMoneyUnderAvar < delayTimeUpdateMoney) {
			timeDelayUpdateMoneyUnderAvar += world.getDelta();
		} else {
			if (isDelayUpdateMoneyUnderAvar) {
				// The flag is cleared before applying, so one request writes money only once.
				isDelayUpdateMoneyUnderAvar = false;
				for (int i = 0; i < 4; i++) {
					// A negative seatUpdateMoneyUnderAvar entry or an empty seat keeps its current
					// money.
					if (seatUpdateMoneyUnderAvar[i] >= 0 && users[i] != null) {
						users[i].getComponent(User.class).money = moneyUnderAvar[i];
					}
				}
			}
		}
	}

	/**
	 * Places and shows or hides one seat's ready label. Seats outside 0..3 and empty seats are
	 * ignored.
	 */
	private void showReadyState(int seat, int state) {
		if (seat < 0 || seat >= 4) return;
		if (users[seat] == null) return;
		//adjust position
		int viewSeat = this.seat >= 0 ? (seat - this.seat + 4) % 4 : oldSeat >= 0 ? (seat - oldSeat + 4) % 4 : seat;
		float x = 0f;
		float y = 0f;
		if (viewSeat == 0) {
			// Bottom seat: the x anchor depends on whether the label belongs to the local player
			// or to a seat watched through oldSeat.
			if (this.seat == seat) {
				x = TalaConfig.PREPARING_SEAT_X0 + 36 - readyLabels[seat].getWidth() / 2;
				y = 385;
			} else {
				x = TalaConfig.PREPARING_SEAT_X0_VIEW + 36 - readyLabels[seat].getWidth() / 2;
				y = 385;
			}
			// Moves the label below the anchor by its own height plus a 5 px gap. A 20 px label at
			// 385 ends at 360.
			y -= readyLabels[seat].getHeight() + 5;
		} else if (viewSeat == 1) {
			x = 739 - readyLabels[seat].getWidth() / 2;
			y = 195;
			y -= readyLabels[seat].getHeight() + 5;
		} else if (viewSeat == 2) {
			// The top seat has no height offset.
			x = TalaConfig.PREPARING_SEAT_X2 + 36 - readyLabels[seat].getWidth() / 2;
			y = 95;
		} else if (viewSeat == 3) {
			x = 61 - readyLabels[seat].getWidth() / 2;
			y = 195;
			y -= readyLabels[seat].getHeight() + 5;
		}
		readyLabels[seat].setPosition(x, y);
		// Only state 1 shows the label. Every other state hides it.
		readyLabels[seat].setVisible(state == 1 ? true : false);
	}

	/**
	 * Shows the win display for a seat. Nothing is created when chip is zero or negative.
	 */
	private void showAnimationWhenFinishRemainOne(long chip, int seat, long numberNotUpdateMoney) {
		String playerNumber = "";
		// Positive amounts get an explicit plus sign. Zero and negative amounts keep
		// String.valueOf's form.
		if (chip > 0) playerNumber = "+" + String.valueOf(chip);
		else playerNumber = String.valueOf(chip);
		String color = "";
		if (chip >= 0) color = "yellow_number";
		else color = "dark_number";
		int viewSeat = this.seat >= 0 ? (seat - this.seat + 4) % 4 : oldSeat >= 0 ? (seat - oldSeat + 4) % 4 : seat;

		if (chip > 0) { //win
			if (viewSeat == 0) {
				// Each view seat creates a number, a "thang_small" animation and a "light_back"
				// animation. Each one is set up fully before addToWorld, so the systems see its
				// final components.
				Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20.0f + 40.0f, 497, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 30.0f, 311 + 95, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			} else if (viewSeat == 1) {
				if (chip != 0) {
					Entity entity;
					// Amounts of 1000 or more use a different anchor and justification than
					// smaller ones.
					if (Math.abs(chip) < 1000) entity = PokerEntityFactory.createNumbers(world, 739, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.CENTER, seat);
					else entity = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 25f, 16f, playerNumber, color, 1f, PokerNumber.Justification.RIGHT, seat);
					float moveUpY = -80f;
					PokerPosition p = entity.getComponent(PokerPosition.class);
					PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
					PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
					entity.addToWorld();

					Entity animationEntity = PokerEntityFactory.createAnimation(world, 673, 216, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
					PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
					animationEntity.addToWorld();

					Entity animationLightEntity = PokerEntityFactory.createAnimation(world, 651, (117 + 35), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
					animationLightEntity.addToWorld();
				}
			} else if (viewSeat == 2) {
				Entity entity = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20.0f + 40.0f, 112, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 30.0f, 21, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, (-21 + -22), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			} else if (viewSeat == 3) {
				Entity entity;
				// Seat 3 also switches anchor and justification at an absolute amount of 1000.
				if (Math.abs(chip) < 1000) entity = PokerEntityFactory.createNumbers(world, 61, 240, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.CENTER, seat);
				else entity = PokerEntityFactory.createNumbers(world, 10, 70, 5f, 1f, playerNumber, color, 1f, PokerNumber.Justification.LEFT, seat);
				float moveUpY = -80f;
				PokerPosition p = entity.getComponent(PokerPosition.class);
				PokerEntityUtils.tweeningPosition(entity, p.x, p.y, 0, moveUpY, 1f, 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
				PokerEntityUtils.tweeningNumbers(entity, 1, -1f, 4.5f, 0.5f, PokerEasing.Type.Linear);
				entity.addToWorld();

				Entity animationEntity = PokerEntityFactory.createAnimation(world, -5, 216, "thang_small", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4f, 5.0f, 1f, false, seat);
				PokerEntityUtils.tweeningAnimation(animationEntity, 5, -4, 1f, 0.5f, PokerEasing.Type.EaseOutCubic);
				animationEntity.addToWorld();

				Entity animationLightEntity = PokerEntityFactory.createAnimation(world, -27, (117 + 35), "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, 4f, 5.0f, 1f, true, seat);
				animationLightEntity.addToWorld();
			}
		}
	}
}
