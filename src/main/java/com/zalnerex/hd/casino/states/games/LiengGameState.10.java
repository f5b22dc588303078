package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoCoinWin;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;

public class LiengGameState extends GameState {

	private float timeDelayWhenFinishByFold;
	private boolean isFinishByFold;

	private long moneyFinishByFold;
	private int moneyWinByFold;
	private int seatWhenFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;

	private Label labelCardHint;
	private Label labelMoneyInPot;
	private Entity[] users;
	private float positionPotX;
	private float positionPotY;
	private float[] positionSeatsX;
	private float[] positionSeatsY;
	// Coins
	public int[] valueCoins = new int[15];
	private Entity[][] coinsBet;
	private Entity[] coinsInPot;

	private void _processFinishByFold() {
		if (isFinishByFold) {
			// Positions are stored relative to the local seat, so this rotates the winner's seat;
			// e.g. local seat 7 and winner seat 2 give (2 - 7 + 9) % 9 = 4.
			int indexSeat = (seatWhenFinishByFold - seat + 9) % 9;
			// Exact comparison makes this a one-frame setup step: subtracting the delta moves the
			// timer off 3, so the coins are gathered only once.
			if (timeDelayWhenFinishByFold == 3f) {
				// move coins
				timeDelayWhenFinishByFold -= world.getDelta();
				labelCardHint.setVisible(false);
				// Players still in the hand drop their action display; folded players keep theirs.
				for (int i = 0; i < 9; i++) {
					if (users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD) {
						users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
						users[i].getComponent(XitoUserInfo.class).duration = 0;
					}
				}

				// player win animation
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52,
						positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3, 3, 0, true, 0);
				animationPlayerWin.addToWorld();

				// Counts are rebuilt from the bet slots every time, so old totals must be cleared
				// first.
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

				int minCoinBet = MAX_NUMBER_COIN;
				for (int i = 0; i < 9; i++) {
					if (totalCoinBetEachUser[i] != 0) {
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
					}
				}

				// Coins are taken from the top slot down, so the top coin flies first and lands
				// highest on the pot stack; index 2 lands 2 * DISTANCE_EACH_COIN = 6 units below
				// the pot point.
				for (int i = 0; i < 9; i++) {
					int index = 0;
					for (int j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
						if (coinsBet[i][j] != null) {
							XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
							XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
							// Each replacement coin's timing grows with the seat's stack size; 4
							// coins give 4 * 0.075 + 0.3 = 0.6.
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
									XitoCoinInfo.Group.FLY);
							coin.addToWorld();
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x, positionPotY - position.y - index * DISTANCE_EACH_COIN, index
									* DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							index++;
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}
				// With no bet coins on the table, the existing pot coins are left untouched.
				if (maxCoinBet != 0) {
					for (int i = 0; i < MAX_NUMBER_COIN; i++) {
						if (coinsInPot[i] != null) {
							XitoPosition position = coinsInPot[i].getComponent(XitoPosition.class);
							int value = coinsInPot[i].getComponent(XitoCoinInfo.class).value;
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, value, maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}

					// The pot is shown in small-blind units, and integer division drops any
					// remainder; 2500 with a small blind of 100 gives 25.
					int[] coinInPotConver = convertMoneyToCoin(moneyFinishByFold / smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					// The highest coin index is stacked first, at the bottom of the pot.
					for (int i = coinInPotConver.length - 1; i >= 0; i--) {
						if (coinInPotConver[i] != 0) {
							for (int j = 0; j < coinInPotConver[i]; j++) {
								coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1, maxCoinBet
										* DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}

				// The per-seat bet labels are hidden while the pot label shows the total.
				for (int i = 0; i < 9; i++) {
					labelTextMoney[i].setVisible(false);
				}
				String text = checkDisplayMoney(moneyFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX - (labelMoneyInPot.getWidth() / 2) + 12, positionPotY + 28);

				return;
			}
			// wait for move coin ended
			else if (timeDelayWhenFinishByFold > 1.1f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				return;
			} else if (timeDelayWhenFinishByFold > 1.0f) {
				// Clamps to exactly 1.0 so the equality branch below runs on the next frame.
				timeDelayWhenFinishByFold = 1.0f;
			}
			// remove all coins in pot and move to player win
			else if (timeDelayWhenFinishByFold == 1.0f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				if (Config.SOUND) {
					soundMoveChip.play();
				}
				for (int i = 0; i < MAX_NUMBER_COIN; i++) {
					if (coinsInPot[i] != null) {
						coinsInPot[i].deleteFromWorld();
						coinsInPot[i] = null;
					}
				}

				int[] coinConverter = convertMoneyToCoin(moneyFinishByFold / smallBlindBetMoney);
				// generate and move coin flying to player win
				int sumCoin = 0;
				int index = 0;
				for (int i = 0; i < coinConverter.length; i++) {
					sumCoin += coinConverter[i];
				}
				for (int i = 0; i < coinConverter.length; i++) {
					if (coinConverter[i] != 0) {
						for (int j = 0; j < coinConverter[i]; j++) {
							// create coin win
							Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[i], index * DELAY_EACH_COIN + 0.8f, 0,
									XitoCoinWin.Group.FLY);
							coin.addToWorld();
							// tweening coin win
							XitoPosition position = coin.getComponent(XitoPosition.class);
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y, index
									* DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							sumCoin--;
							index++;
						}

					}
				}
				String textWin = " + " + moneyWinByFold;
				// The local player's seat uses different offsets for the board and numbers.
				if (indexSeat == 0 && isSeat) { // user current
					// player animation
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10, positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
					winboard.addToWorld();
					// create numbers
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85, positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					// set tweening for numbers
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
				} else {
					// player animation
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45, positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4, 4, 0, false, 0);
					winboard.addToWorld();
					// create numbers
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45, positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					// set tweening for numbers
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1, 3.75f, 0.25f, PokerEasing.Type.Linear);
				}
				String money = checkDisplayMoney(moneyWinByFold);
				String userName = "";
				// users is indexed by absolute seat, not by the rotated index. An empty seat shows
				// an empty name.
				if (users[seatWhenFinishByFold] != null) {
					userName = users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).name;
				}
				String text = userName + " : " + money;
				labelCardHint.setVisible(true);
				labelCardHint.setText("  " + text + "  ");
				labelCardHint.pack();
				// Centred horizontally at a fixed height.
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 216);
				labelMoneyInPot.setVisible(false);
				return;
			}
			// wait for player dance win finished
			else if (timeDelayWhenFinishByFold > 0.0f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				return;
			} else {
				// The winner's money is replaced only after the animation ends, so the displayed
				// balance updates last.
				isFinishByFold = false;
				if (users[seatWhenFinishByFold] != null) {
					users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
				}
			}
		}
	}

	private Label[] labelTextMoney;
	private Sound soundMoveChip;

	private int[] totalCoinBetEachUser;

	public static int MAX_NUMBER_COIN = 12;
	private long smallBlindBetMoney;
	private int seat = 0;
	private boolean isSeat = false;

	public static float TIME_COIN_FLY = 0.3f;
	public static float DISTANCE_EACH_COIN = 3;
	public static float DELAY_EACH_COIN = 0.075f;

}
