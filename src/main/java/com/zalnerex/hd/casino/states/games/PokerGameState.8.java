package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class PokerGameState extends GameState {
	public static int MAX_NUMBER_COIN = 12;
	public static float DISTANCE_EACH_COIN = 3.0f;
	public static float DELAY_EACH_COIN = 0.075f;
	public static float TIME_COIN_FLY = 0.25f;

	public int[] valueCoins = new int[15];
	private int seat = 0;
	private boolean isDelayWhenNewRound = false;
	private float timeDelayWhenNewRound = 0;
	private float timeDelayWhenBetTurn = 0;
	private float timeDelayWhenFinishByFold = 0;
	private boolean isMoveCoinToPot = false;
	private boolean isDelayWhenBetTurn = false;
	private boolean isFinishByFold = false;
	private int seatWhenFinishByFold;
	private long moneyWinWhenFinishByFold;
	private int moneyWinFinishRealByFold;
	private long moneyUnderAvarWhenFinishByFold;
	private long currentTotalBet;
	private long previewTotalBet;
	private int smallBlindBetMoney;
	private int betTurn;
	private boolean isSeat = false;
	private int playerBet;
	private boolean isMinusTimeDelayNewRound;
	private float delayRenderTimebarWhenDis;
	private Entity[][] coinsBet;
	private Entity[] coinsInPot;
	private float[] positionSeatsX;
	private float[] positionSeatsY;
	private float[] positionPotX;
	private int[] totalCoinBetEachUser;
	private Label labelCardHint;
	private float positionPotY;
	private Sound soundMoveChip;
	private Entity[] users;
	private Table layerJoinBoard;
	private ProgressBar _joinBoardProgressbar;
	private Slider _joinBoardSlider;
	private Label _joinBoardMinMoneyLabel, labelMoneyInPot;
	private Label _joinBoardMaxMoneyLabel;
	private Label _joinBoardCurrentMoneyLabel;
	private Label _joinBoardTotalMoneyLabel;
	private long _joinBoardMinMoney;
	private long _joinBoardMaxMoney;
	private long _joinBoardCurrentMoney;
	private long _joinBoardTotalMoney;
	private Label[] labelTextMoney;
	private boolean isShowLayerJoinBoard;

	private void _updateWhenNewRound() {
		if (isDelayWhenNewRound) {
			// This runs on every frame of the delay, so non-folded players keep being reset to
			// DEFAULT. Folded players keep FOLD.
			for (int i = 0; i < 9; i++) {
				if (users[i] != null && users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
					users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
					users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
				}
			}
			// While more than 0.2 s remain, it only waits. The last 0.2 s move the bets to the pot
			// once, guarded by isMoveCoinToPot. At 0 the bet labels are hidden and the pot total
			// is shown.
			if (timeDelayWhenNewRound > 0.2f) {
				timeDelayWhenNewRound -= world.getDelta();
				return;
			} else if (timeDelayWhenNewRound > 0) {
				timeDelayWhenNewRound -= world.getDelta();
				if (isMoveCoinToPot) {
					_moveBetMoneyToPot();
					isMoveCoinToPot = false;
				}
				return;
			}
			isDelayWhenNewRound = false;
			for (int i = 0; i < 9; i++) {
				labelTextMoney[i].setVisible(false);
			}
			if (currentTotalBet > 0) {
				labelMoneyInPot.setVisible(true);
				String text = checkDisplayMoney(currentTotalBet);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12,
						positionPotY + 28);
			}
		}

	}

	private void _moveBetMoneyToPot() {
		int i, j;
		for (i = 0; i < 9; i++) {
			totalCoinBetEachUser[i] = 0;
		}
		for (i = 0; i < 9; i++) {
			for (j = 0; j < MAX_NUMBER_COIN; j++) {
				if (coinsBet[i][j] != null) {
					totalCoinBetEachUser[i]++;
				}
			}
		}
		int maxCoinBet = 0;
		for (i = 0; i < 9; i++) {
			maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
		}
		for (i = 0; i < 9; i++) {
			int index = 0;
			// The top slot goes first. The target y offset is (n - index - 1) *
			// DISTANCE_EACH_COIN, so with 3 coins they land at -6, -3 and 0, and the first one
			// sent ends lowest.
			for (j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
				if (coinsBet[i][j] != null) {
					PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
					PokerCoinInfo coinInfo = coinsBet[i][j].getComponent(PokerCoinInfo.class);
					// The lifetime n * 0.075 + 0.25 outlasts the last coin's start delay plus
					// flight, (n - 1) * 0.075 + 0.25. With 4 coins that is 0.55 s against 0.475 s.
					Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
							totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
							PokerCoinInfo.Group.FLY);
					coin.addToWorld();
					PokerEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX[0] - position.x,
							positionPotY - position.y - (totalCoinBetEachUser[i] - index - 1) * DISTANCE_EACH_COIN,
							index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
							PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
					index++;
					coinsBet[i][j].deleteFromWorld();
					coinsBet[i][j] = null;
				}
			}
		}

		if (maxCoinBet != 0) {
			if (Config.SOUND) {
				soundMoveChip.play();
			}
			// This shows the previous pot total as timed STAND coins while the bets fly. The
			// lasting stack below is rebuilt from currentTotalBet.
			if (previewTotalBet > 0) {
				// smallBlindBetMoney must be non-zero, or this integer division throws.
				int[] coinInPotConverter = convertMoneyToCoin(previewTotalBet / smallBlindBetMoney);
				int index = 0;
				for (i = coinInPotConverter.length - 1; i >= 0; i--) {
					if (coinInPotConverter[i] != 0) {
						for (j = 0; j < coinInPotConverter[i]; j++) {
							Entity coin = PokerEntityFactory.createCoin(world, positionPotX[2],
									positionPotY - index * DISTANCE_EACH_COIN, valueCoins[i],
									maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, PokerCoinInfo.Group.STAND);
							coin.addToWorld();
							index++;
						}

					}
				}
			}

			for (i = 0; i < MAX_NUMBER_COIN; i++) {
				if (coinsInPot[i] != null) {
					coinsInPot[i].deleteFromWorld();
					coinsInPot[i] = null;
				}
			}
			
			int[] coinInPotConver = convertMoneyToCoin(currentTotalBet / smallBlindBetMoney);
			int indexCoinInPotCur = 0;
			for (i = coinInPotConver.length - 1; i >= 0; i--) {
				if (coinInPotConver[i] != 0) {
					for (j = 0; j < coinInPotConver[i]; j++) {
						// The converted coin count must fit in coinsInPot. The clearing loops only
						// visit MAX_NUMBER_COIN slots.
						coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2],
								positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1,
								maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
						coinsInPot[indexCoinInPotCur].addToWorld();
						indexCoinInPotCur++;
					}
				}
			}
		}

		for (i = 0; i < 9; i++) {
			labelTextMoney[i].setVisible(false);
		}
	}

	private void _updateWhenBetTurn() {
		if (isDelayWhenBetTurn) {
			if (timeDelayWhenBetTurn > 0) {
				timeDelayWhenBetTurn -= world.getDelta();
				isMinusTimeDelayNewRound = true;
			} else {
				isDelayWhenBetTurn = false;
				_processBetTurn();
			}
		} else if (betTurn >= 0 && users[betTurn] != null && betTurn != playerBet
				&& users[betTurn].getComponent(PokerUserInfo.class).duration == 0) {
			if (users[betTurn].getComponent(PokerUserInfo.class).time != 0) {
				users[betTurn].getComponent(PokerUserInfo.class).time = 0;
				delayRenderTimebarWhenDis = 1f;
				ISFSObject params = new SFSObject();
				connector.sendUDP("game.turn_time_out", params, false);
			} else if (delayRenderTimebarWhenDis > 0) {
				delayRenderTimebarWhenDis -= world.getDelta();
			} else {
				users[betTurn].getComponent(PokerUserInfo.class).duration = 0;
			}
		}
	}

	/**
	 * Fold win timeline, counting down: at 3 the bets fly to the pot, until 1.1 it waits, at 1 the
	 * pot flies to the winner, at 0 the winner's money is restored and the flag is cleared.
	 */
	private void _processFinishByFold() {
		if (isFinishByFold) {
			// Seats are numbered from the server's point of view. Screen slots are numbered
			// relative to the own seat, so adding 9 keeps the result non-negative. For example,
			// winner seat 1 seen from seat 4 gives (1 - 4 + 9) % 9 = 6. The users array stays
			// indexed by the raw seat; only screen positions use indexSeat.
			int indexSeat = (seatWhenFinishByFold - seat + 9) % 9;
			// Exact equality makes this a one-shot branch. The same frame subtracts delta, so the
			// value never equals 3f again. It runs only if the field was set to exactly 3f.
			if (timeDelayWhenFinishByFold == 3f) {
				timeDelayWhenFinishByFold -= world.getDelta();
				int i, j;
				for (i = 0; i < 9; i++) {
					if (users[i] != null && users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD) {
						users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
						users[i].getComponent(PokerUserInfo.class).duration = 0;
					}
				}
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52,
						positionSeatsY[indexSeat] - 43, "light_back", 1, PokerAnimation.Type.NORMAL,
						PokerAnimation.Layer.ACTOR_1, 4f, 4f, 0, true, 0);
				animationPlayerWin.addToWorld();
				for (i = 0; i < 9; i++) {
					totalCoinBetEachUser[i] = 0;
				}
				for (i = 0; i < 9; i++) {
					for (j = 0; j < MAX_NUMBER_COIN; j++) {
						if (coinsBet[i][j] != null) {
							totalCoinBetEachUser[i]++;
						}
					}
				}
				int maxCoinBet = 0;
				for (i = 0; i < 9; i++) {
					maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
				}
				int minCoinBet = MAX_NUMBER_COIN;
				for (i = 0; i < 9; i++) {
					if (totalCoinBetEachUser[i] != 0) {
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
					}
				}
				for (i = 0; i < 9; i++) {
					int index = 0;
					for (j = MAX_NUMBER_COIN - 1; j >= 0; j--) {
						if (coinsBet[i][j] != null) {
							PokerPosition position = coinsBet[i][j].getComponent(PokerPosition.class);
							PokerCoinInfo coinInfo = coinsBet[i][j].getComponent(PokerCoinInfo.class);
							Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, coinInfo.value,
									totalCoinBetEachUser[i] * DELAY_EACH_COIN + TIME_COIN_FLY, 0,
									PokerCoinInfo.Group.FLY);
							coin.addToWorld();
							// Unlike the new-round move, these coins stack upward by index and aim
							// at positionPotX[2].
							PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
									positionPotX[2] - position.x, positionPotY - position.y - index * DISTANCE_EACH_COIN,
									index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, TIME_COIN_FLY, TIME_COIN_FLY,
									PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
							index++;
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}

				// Old pot coins are swapped for timed STAND copies. A fresh stack for
				// moneyWinWhenFinishByFold takes their slots.
				if (maxCoinBet != 0) {
					for (i = 0; i < MAX_NUMBER_COIN; i++) {
						if (coinsInPot[i] != null) {
							PokerPosition position = coinsInPot[i].getComponent(PokerPosition.class);
							int value = coinsInPot[i].getComponent(PokerCoinInfo.class).value;
							Entity coin = PokerEntityFactory.createCoin(world, position.x, position.y, value,
									maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, 0, PokerCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}
					int[] coinInPotConver = convertMoneyToCoin(moneyWinWhenFinishByFold / smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					for (i = coinInPotConver.length - 1; i >= 0; i--) {
						if (coinInPotConver[i] != 0) {
							for (j = 0; j < coinInPotConver[i]; j++) {
								coinsInPot[indexCoinInPotCur] = PokerEntityFactory.createCoin(world, positionPotX[2],
										positionPotY - indexCoinInPotCur * DISTANCE_EACH_COIN, valueCoins[i], -1,
										maxCoinBet * DELAY_EACH_COIN + TIME_COIN_FLY, PokerCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}

				for (i = 0; i < 9; i++) {
					labelTextMoney[i].setVisible(false);
				}
				String text = checkDisplayMoney(moneyWinWhenFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  " + text + "  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12,
						positionPotY + 28);

				return;

			} else if (timeDelayWhenFinishByFold > 1.1f) {
				timeDelayWhenFinishByFold -= world.getDelta();
			} else if (timeDelayWhenFinishByFold > 1) {
				timeDelayWhenFinishByFold = 1;
			} else if (timeDelayWhenFinishByFold == 1) {
				timeDelayWhenFinishByFold -= world.getDelta();
				if (Config.SOUND) {
					soundMoveChip.play();
				}
				int i;
				for (i = 0; i < MAX_NUMBER_COIN; i++) {
					if (coinsInPot[i] != null) {
						coinsInPot[i].deleteFromWorld();
						coinsInPot[i] = null;
					}
				}
				String money = checkDisplayMoney(moneyWinFinishRealByFold);
				String userName = "";
				if (users[seatWhenFinishByFold] != null) {
					userName = users[seatWhenFinishByFold].getComponent(PokerUserInfo.class).name;
				}
				String text = userName + " : " + money;
				labelCardHint.setVisible(true);
				labelCardHint.setText("  " + text + "  ");
				labelCardHint.pack();
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - labelCardHint.getWidth() / 2, 264);

				// Win coins start above the pot at sumCoin * DISTANCE_EACH_COIN, and that height
				// drops per coin. With 3 coins the offsets are 9, 6 and 3, each starting 0.075 s
				// after the one before.
				int[] coinConverter = convertMoneyToCoin(moneyWinWhenFinishByFold / smallBlindBetMoney);
				int sumCoin = 0;
				int index = 0;
				for (i = 0; i < coinConverter.length; i++) {
					sumCoin += coinConverter[i];
				}
				for (i = 0; i < coinConverter.length; i++) {
					if (coinConverter[i] != 0) {
						for (int j = 0; j < coinConverter[i]; j++) {
							Entity coin = PokerEntityFactory.createCoinWin(world, positionPotX[2],
									positionPotY + sumCoin * DISTANCE_EACH_COIN, valueCoins[i],
									index * DELAY_EACH_COIN + 0.8f, 0, PokerCoinWin.Group.FLY);
							coin.addToWorld();
							PokerPosition position = coin.getComponent(PokerPosition.class);
							PokerEntityUtils.tweeningPosition(coin, position.x, position.y,
									positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y,
									index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f,
									PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
							sumCoin--;
							index++;
						}
					}
				}
				String textWin = " + " + moneyWinFinishRealByFold;
				// The own seat, slot 0 while seated, uses different offsets for the win board and
				// the number.
				if (indexSeat == 0 && isSeat) {
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10,
							positionSeatsY[indexSeat] + 10, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0, false, 0);
					winboard.addToWorld();
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85,
							positionSeatsY[indexSeat] + 65, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
				} else {
					Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45,
							positionSeatsY[indexSeat] + 35, "win_board", 1, PokerAnimationFront.Type.NORMAL,
							PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0, false, 0);
					winboard.addToWorld();
					Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45,
							positionSeatsY[indexSeat] + 90, 4, 0, textWin, "yellow_number", 0.6f,
							PokerNumber.Justification.CENTER, 0);
					textWinEntity.addToWorld();
					PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
				}
				labelMoneyInPot.setVisible(false);
			} else if (timeDelayWhenFinishByFold > 0) {
				timeDelayWhenFinishByFold -= world.getDelta();
			} else {
				isFinishByFold = false;
				// users is indexed by the raw server seat, not by indexSeat.
				if (users[seatWhenFinishByFold] != null) {
					users[seatWhenFinishByFold].getComponent(PokerUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
				}
			}
		}
	}

	private void _updateJoinBoard() {
		// On the first frame the board is touchable, the slider is reset to the middle. Later
		// frames refresh the labels. Hiding the board clears the flag, so the next opening resets
		// the slider again.
		if (layerJoinBoard.getTouchable() == Touchable.enabled) {
			if (!isShowLayerJoinBoard) {
				isShowLayerJoinBoard = true;
				_joinBoardSlider.setValue(0.5f);
			} else {
				_joinBoardMinMoneyLabel.setText(checkDisplayMoney(_joinBoardMinMoney));
				_joinBoardMaxMoneyLabel.setText(checkDisplayMoney(_joinBoardMaxMoney));
				_joinBoardTotalMoneyLabel.setText(checkDisplayMoney(_joinBoardTotalMoney));
				// A linear map from slider to money, truncated. With min 100, max 500 and slider
				// 0.5 it gives 300.
				_joinBoardCurrentMoney = (long) (_joinBoardMinMoney
						+ _joinBoardSlider.getValue() * (_joinBoardMaxMoney - _joinBoardMinMoney));
				_joinBoardCurrentMoneyLabel.setText(checkDisplayMoney(_joinBoardCurrentMoney));
				// The floor of 0.05 keeps the bar from drawing empty at slider 0.
				_joinBoardProgressbar.setValue(Math.max(0.05f, _joinBoardSlider.getValue()));
			}
		} else {
			isShowLayerJoinBoard = false;
		}
	}

}
