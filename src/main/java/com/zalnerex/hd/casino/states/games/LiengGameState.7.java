package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardDealing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;

public class LiengGameState extends GameState {

	// coin constants
	public static int MAX_NUMBER_COIN = 12;
	public static float TIME_COIN_FLY = 0.3f;
	public static float DISTANCE_EACH_COIN = 3f;
	public static float DELAY_EACH_COIN = 0.075f;

	// card constants
	public static int MAX_CARD_EACH_USER = 3;
	private int seat = 0;
	private Image _BGControlImage;
	private Label labelCardHint;
	private int oldSeat = 0;

	public int[] valueCoins = new int[15];
	private float[] positionDealingCardX, positionDealingCardY;
	private float[] positionSeatsX, positionSeatsY;
	private Entity[][] cardsDealing;

	private Entity[] users;
	private Label[] labelTextMoney;
	private long currentTotalBet, previewTotalBet, smallBlindBetMoney;
	private float[] positionBetCoinX, positionBetCoinY;
	private Entity[][] coinsBet;
	private Entity[] coinsInPot;
	private float positionPotX, positionPotY;
	private int[] totalCoinBetEachUser;
	private Sound soundMoveChip;

	/**
	 * Records the current seat as oldSeat, which _reseatingUsers uses as the previous rotation.
	 * The seat parameter is not read.
	 */
	private void standUp(int seat) {
		this.oldSeat = this.seat;
		labelCardHint.setVisible(false);
		_BGControlImage.setVisible(false);
		_setDisableControlButton();
		_setDisableControlButtonAuto();
	}

	/**
	 * create new user at seat given
	 */
	private void _createPlayerSeat(String name, String id, String avatar, long money, int seat, int state, boolean vip) {
		// Rotates the absolute seat against oldSeat, not seat. Adding 9 before the modulo keeps
		// the result in 0..8, because Java's % keeps the sign of the left side. For example, seat
		// 2 with oldSeat 7 gives (2 - 7 + 9) % 9 = 4.
		int seatIndex = (seat - oldSeat + 9) % 9;
		if (this.users[seat] != null) {
			this.users[seat].deleteFromWorld();
			this.users[seat] = null;
		}
		this.users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[seatIndex],
				positionSeatsY[seatIndex], name, id, money, avatar, seat, state, vip);
		this.users[seat].addToWorld();
	}

	private void _createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {

		int index = (seat - this.seat + 9) % 9;

		if (this.users[seat] != null) {
			this.users[seat].deleteFromWorld();
			this.users[seat] = null;
		}

		this.users[seat] = XitoEntityFactory.createUser(world, positionSeatsX[index], positionSeatsY[index], name, id,
				money, avatar, seat, state, vip);
		this.users[seat].addToWorld();
	}

	private void _reseatingUsers() {
		// Everything is copied into temp arrays and the originals cleared first. Moving in place
		// could overwrite a slot whose owner has not been moved yet, since one user's curSeat can
		// be another's preSeat.
		Entity[][] tempCardDealing = new Entity[9][MAX_CARD_EACH_USER];
		int[][] tempValueCoinsBet = new int[9][MAX_NUMBER_COIN];
		Entity[][] tempCoinsBet = new Entity[9][MAX_NUMBER_COIN];
		// Label texts are saved before any label is hidden or reused, because a slot's label may
		// be rewritten for another user.
		String[] stringTextMoney = new String[9];
		for (int i = 0; i < 9; i++) {
			stringTextMoney[i] = labelTextMoney[i].getText().toString();
			labelTextMoney[i].setVisible(false);
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_CARD_EACH_USER; j++) {
				if (cardsDealing[i][j] != null && cardsDealing[i][j].getComponent(PokerPosition.class) != null) {
					PokerPosition position = cardsDealing[i][j].getComponent(PokerPosition.class);
					tempCardDealing[i][j] = PokerEntityFactory.createCardDealing(world, position.x, position.y, -1, 0,
							PokerCardDealing.Group.ONE);
					cardsDealing[i][j].deleteFromWorld();
					cardsDealing[i][j] = null;
				}
			}
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					tempValueCoinsBet[i][j] = coinsBet[i][j].getComponent(XitoCoinInfo.class).value;
					XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
					tempCoinsBet[i][j] = XitoEntityFactory.createCoin(world, position.x, position.y,
							tempValueCoinsBet[i][j], -1, 0, XitoCoinInfo.Group.STAND);
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				XitoUserInfo userInfo = users[i].getComponent(XitoUserInfo.class);
				int index = (userInfo.seat - seat + 9) % 9;

				// moving users
				XitoPosition position = users[i].getComponent(XitoPosition.class);
				XitoEntityUtils.tweeningPosition(users[i], position.x, position.y, positionSeatsX[index] - position.x,
						positionSeatsY[index] - position.y, 0, 0, 0.4f, 0.4f, XitoEasing.Type.EaseInQuad,
						XitoEasing.Type.EaseInQuad);

				// preSeat is the slot this user was drawn in under oldSeat, and curSeat is the
				// slot under the current seat. Card, coin and label arrays are indexed by these
				// on-screen slots, not by absolute seat.
				int preSeat = (userInfo.seat - oldSeat + 9) % 9;
				int curSeat = (userInfo.seat - seat + 9) % 9;
				PokerCardDealing.Group group;
				for (int j = 0; j < 3; j++) {
					if (j == 0)
						group = PokerCardDealing.Group.ONE;
					else if (j == 1)
						group = PokerCardDealing.Group.TWO;
					else
						group = PokerCardDealing.Group.THREE;
					if (tempCardDealing[preSeat][j] != null) {
						cardsDealing[curSeat][j] = PokerEntityFactory.createCardDealing(world,
								positionDealingCardX[curSeat], positionDealingCardY[curSeat], -1, 0, group);
						cardsDealing[curSeat][j].addToWorld();
					}
				}

				boolean hasLabel = false;
				for (int j = 0; j < MAX_NUMBER_COIN; j++) {
					if (tempCoinsBet[preSeat][j] != null) {
						coinsBet[curSeat][j] = XitoEntityFactory.createCoin(world, positionBetCoinX[curSeat],
								positionBetCoinY[curSeat] - j * LiengGameState.DISTANCE_EACH_COIN,
								tempValueCoinsBet[preSeat][j], -1, 0, XitoCoinInfo.Group.STAND);
						coinsBet[curSeat][j].addToWorld();
						hasLabel = true;
					}
				}
				if (hasLabel) {
					labelTextMoney[curSeat].setVisible(true);
					labelTextMoney[curSeat].setText(stringTextMoney[preSeat]);
					labelTextMoney[curSeat].pack();
					labelTextMoney[curSeat].setPosition(
							positionBetCoinX[curSeat] - labelTextMoney[curSeat].getWidth() / 2 + 12,
							positionBetCoinY[curSeat] + 28);
				}

			}
		}
		// Temp entities live only for this call, so all of them are deleted once every user has
		// been rebuilt.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_CARD_EACH_USER; j++) {
				if (tempCardDealing[i][j] != null) {
					tempCardDealing[i][j].deleteFromWorld();
					tempCardDealing[i][j] = null;
				}
			}
		}
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_NUMBER_COIN; j++) {
				if (tempCoinsBet[i][j] != null) {
					tempCoinsBet[i][j].deleteFromWorld();
					tempCoinsBet[i][j] = null;
				}
			}
		}
	}

	private void _moveBetMoneyToPot() {
		for (int i = 0; i < 9; i++) {
			totalCoinBetEachUser[i] = 0;
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					totalCoinBetEachUser[i]++;
				}
			}
		}
		int maxCoinBet = 0;
		for (int i = 0; i < 9; i++) {
			maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
		}
		for (int i = 0; i < 9; i++) {
			int index = 0;
			// Walks each stack from the top coin down, so index 0 is the top coin and starts
			// flying first.
			for (int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
				if (coinsBet[i][j] != null) {
					XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
					XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
					Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
							totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.FLY);
					coin.addToWorld();
					XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x,
							positionPotY - position.y
									- (float) (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
							(float) (index) * DELAY_EACH_COIN, (float) (index) * DELAY_EACH_COIN, TIME_COIN_FLY,
							TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
					index++;
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		if (maxCoinBet != 0) {
			if (Config.SOUND)
				soundMoveChip.play();

			if (previewTotalBet > 0) {
				// smallBlindBetMoney must be nonzero here, since long division by zero throws
				// ArithmeticException.
				int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);

				int indexCoinInPot = 0;
				// Converter entries are walked from the last index to the first, so the
				// highest-index value sits at the bottom of the pot stack.
				for (int i = coinInPotConverter.length - 1; i >= 0; i--) {
					if (coinInPotConverter[i] != 0) {
						for (int j = 0; j < coinInPotConverter[i]; j++) {
							Entity coin = XitoEntityFactory.createCoin(world, positionPotX,
									positionPotY - indexCoinInPot * DISTANCE_EACH_COIN, valueCoins[i],
									(float) maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							indexCoinInPot++;
						}
					}
				}
			}

			for (int i = 0; i < MAX_NUMBER_COIN; i++) {
				if (coinsInPot[i] != null) {
					coinsInPot[i].deleteFromWorld();
					coinsInPot[i] = null;
				}
			}

			int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
			int indexCoinInPotCur = 0;
			for (int i = coinInPotConver.length - 1; i >= 0; i--) {
				if (coinInPotConver[i] != 0) {
					for (int j = 0; j < coinInPotConver[i]; j++) {
						coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX,
								positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1.0f,
								(float) maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
						coinsInPot[indexCoinInPotCur].addToWorld();
						indexCoinInPotCur++;
					}
				}
			}
		}
		// This runs even when no coin moved, so the next call's old pot stack always matches the
		// current total.
		previewTotalBet = currentTotalBet;
		for (int i = 0; i < 9; i++)
			labelTextMoney[i].setVisible(false);

	}

}
