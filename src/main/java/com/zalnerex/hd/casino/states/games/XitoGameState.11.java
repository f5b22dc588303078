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

/**
 * Game state for the xito table with five seats. Per-seat arrays are indexed 0..4.
 */
public class XitoGameState extends GameState{
	//--Action--
	public static int MAX_NUMBER_COIN = 12;
	public static float TIME_COIN_FLY = 0.3f;
	public static float DISTANCE_EACH_COIN = 3f;
	public static float DELAY_EACH_COIN = 0.075f;
	
	//----------------------Define for show result when finish by fold-----------------------
	private boolean isFinishByFold;
	private float positionPotX;
	private float positionPotY;
	private Entity[] coinsInPot;

	private int[] totalCoinBetEachUser;// each element indicate total coin bet of each user
	/**
	 * Indexed [user][0..MAX_NUMBER_COIN-1]; a null slot means no coin.
	 */
	private Entity[][] coinsBet; // matrix save all coin bet of 5 people
	
	private float timeDelayWhenFinishByFold;
	private int moneyWinByFold;
	private long smallBlindBetMoney;
	private Label[] labelTextMoney;
	private Label labelMoneyInPot;
	private Label labelCardHint;
	private Sound soundMoveChip;
	private long moneyFinishByFold;
	private long moneyUnderAvarWhenFinishByFold;
	private int seatWhenFinishByFold;
	
	/**
	 * Handles the end of a hand when every other player has folded: moves bet and pot coins,
	 * shows the win board and sets the result label.
	 */
	private void _processFinishByFold(){
		if(isFinishByFold){
			// Turns the absolute winner seat into a screen slot relative to the local seat; the +5
			// keeps the result non-negative. Example: winner 1, local seat 3 gives (1-3+5)%5 = 3.
			int indexSeat =(seatWhenFinishByFold - seat + 5)%5;
			// Equality with exactly 3f picks the first frame only, so the caller must set the
			// timer to exactly 3f. The decrement below keeps this block from running twice.
			if(timeDelayWhenFinishByFold == 3f){
				timeDelayWhenFinishByFold -= world.getDelta();
				//-------------------Reset time render to full card-------------------
				for(int i=0;i<5;i++){
					// Players still in the hand have their action state cleared, so their cards
					// render in full for the result.
					if(users[i] != null && users[i].getComponent(XitoUserInfo.class).action != XitoUserInfo.Action.FOLD){
						users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0;
						users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
						users[i].getComponent(XitoUserInfo.class).duration = 0;
					}
				}

				//-------------------Create animation win for player-------------------
				Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat] - 52f, 
						positionSeatsY[indexSeat] - 43f, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, 3f, 0f, true, 0);
				animationPlayerWin.addToWorld();
				//----------------------------Show coin bet fly to center--------------------------
				for(int i=0;i<5;i++)
					totalCoinBetEachUser[i] = 0;

				for(int i=0;i<5;i++)
					for(int j=0;j<MAX_NUMBER_COIN;j++){
						if(coinsBet[i][j] != null){
							totalCoinBetEachUser[i]++;
						}
					}

				//---Find max of totalCoinBetEachUser
				int maxCoinBet = 0;
				for(int i=0;i<5;i++){
					maxCoinBet = Math.max(maxCoinBet, totalCoinBetEachUser[i]);
				}
				
				//----Find min of totalCoinBetEachUser
				int minCoinBet = MAX_NUMBER_COIN;
				for(int i=0;i<5;i++){
					if(totalCoinBetEachUser[i] != 0)
						minCoinBet = Math.min(minCoinBet, totalCoinBetEachUser[i]);
				}

				for(int i=0;i<5;i++){
					//---Move each user's bet coins to the pot
					int index = 0;
					for(int j=MAX_NUMBER_COIN-1;j>=0;j--){
						if(coinsBet[i][j] != null){
							XitoPosition position = coinsBet[i][j].getComponent(XitoPosition.class);
							XitoCoinInfo coinInfo = coinsBet[i][j].getComponent(XitoCoinInfo.class);
							// The flying copy lasts as long as this user's whole stack takes to
							// travel. Example: 4 coins gives 4*0.075 + 0.3 = 0.6s.
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, coinInfo.value, totalCoinBetEachUser[i]*DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.FLY);
							coin.addToWorld();
							// The top coin leaves first with no delay. Each later coin starts
							// 0.075s later and lands 3 units lower, so the stack rebuilds downward
							// at the pot.
							XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionPotX - position.x, positionPotY - position.y - index*DISTANCE_EACH_COIN, 
									(index*DELAY_EACH_COIN),(index*DELAY_EACH_COIN), TIME_COIN_FLY, TIME_COIN_FLY, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							index++;
							// The original bet coin is removed and its slot nulled, so coinsBet is
							// empty for the next hand.
							coinsBet[i][j].deleteFromWorld();
							coinsBet[i][j] = null;
						}
					}
				}

				// If total coin bet is zero, users folded on preflop without calling, so no coin is moved
				if(maxCoinBet != 0){

					for(int i=0;i<MAX_NUMBER_COIN;i++){
						if(coinsInPot[i] != null){
							XitoPosition position = coinsInPot[i].getComponent(XitoPosition.class);
							int value = coinsInPot[i].getComponent(XitoCoinInfo.class).value;
							// The old pot coins and the new stack below use the same time value,
							// based on the longest bet stack. Example: 12 coins gives 12*0.075 +
							// 0.3 = 1.2s, so the pot changes when the slowest stack arrives.
							Entity coin = XitoEntityFactory.createCoin(world, position.x, position.y, value, maxCoinBet*DELAY_EACH_COIN + TIME_COIN_FLY, 0f, XitoCoinInfo.Group.STAND);
							coin.addToWorld();
							coinsInPot[i].deleteFromWorld();
							coinsInPot[i] = null;
						}
					}
					// Pot money is counted in small-blind units, with integer division, so
					// smallBlindBetMoney must not be zero. The converted coin count must not
					// exceed MAX_NUMBER_COIN or coinsInPot overflows.
					int[] coinInPotConver = this.convertMoneyToCoin(moneyFinishByFold/smallBlindBetMoney);
					int indexCoinInPotCur = 0;
					for(int i=coinInPotConver.length-1;i>=0;i--){
						if(coinInPotConver[i] != 0){
							for(int j=0;j<coinInPotConver[i];j++){
								coinsInPot[indexCoinInPotCur] = XitoEntityFactory.createCoin(world, positionPotX, positionPotY - indexCoinInPotCur*DISTANCE_EACH_COIN, valueCoins[i], -1f, 
										maxCoinBet*DELAY_EACH_COIN + TIME_COIN_FLY, XitoCoinInfo.Group.STAND);
								coinsInPot[indexCoinInPotCur].addToWorld();
								indexCoinInPotCur++;
							}
						}
					}
				}
				for(int i=0;i<5;i++)
					labelTextMoney[i].setVisible(false);
				//-----------------Display money in pot-----------------
				String text = checkDisplayMoney(moneyFinishByFold);
				labelMoneyInPot.setVisible(true);
				labelMoneyInPot.setText("  "  + text +"  ");
				labelMoneyInPot.pack();
				labelMoneyInPot.setPosition(positionPotX - labelMoneyInPot.getWidth()/2f + 12f, positionPotY + 28f);

			}else if(timeDelayWhenFinishByFold > 1.1f){
				timeDelayWhenFinishByFold -= world.getDelta();
			}else{
				// Snapping to exactly 1f makes the next frame enter the == 1f branch once,
				// whatever the frame delta was. Counting down past 1f would skip the payout.
				if(timeDelayWhenFinishByFold > 1f){
					timeDelayWhenFinishByFold = 1f;
				}else
					if(timeDelayWhenFinishByFold == 1f){
						timeDelayWhenFinishByFold -= world.getDelta();
						if(Config.SOUND)soundMoveChip.play();
						//-------------Delete all coin in pot---------------
						for(int i=0;i<MAX_NUMBER_COIN;i++){
							if(coinsInPot[i] != null){
								coinsInPot[i].deleteFromWorld();
								coinsInPot[i] = null;
							}
						}
						//------------Move coin to user win--------------------
						int[] coinConverter = this.convertMoneyToCoin(moneyFinishByFold/smallBlindBetMoney);
						int sumCoin = 0;
						int index = 0;
						for(int i=0;i<coinConverter.length;i++)
							sumCoin +=coinConverter[i];
						for(int i=0;i<coinConverter.length;i++){
							if(coinConverter[i] != 0){
								for(int j=0;j<coinConverter[i];j++){
									// sumCoin falls by one per coin, so the first coin starts
									// highest and each later one leaves 0.075s after the previous.
									Entity coin = XitoEntityFactory.createCoinWin(world, positionPotX, positionPotY + sumCoin*DISTANCE_EACH_COIN, valueCoins[i],0.8f + index*DELAY_EACH_COIN, 0f, XitoCoinWin.Group.FLY);
									coin.addToWorld();
									XitoPosition position = coin.getComponent(XitoPosition.class);
									XitoEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] +20f - position.x, positionSeatsY[indexSeat] + 35f - position.y, index*DELAY_EACH_COIN,
											index*DELAY_EACH_COIN, 0.25f, 0.25f, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
									sumCoin --;
									index ++;
								}
							}
						}

						// Show win board and won amount for the winner
						String textWin = " + " + moneyWinByFold;
						// The local seated player at slot 0 gets different offsets for the win
						// board and number.
						if(indexSeat == 0 && isSeat){
							Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 10f, positionSeatsY[indexSeat] + 10f, "win_board", 1, PokerAnimationFront.Type.NORMAL, 
									PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0f, false, 0);
							winboard.addToWorld();
							Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85f, positionSeatsY[indexSeat] + 65f, 4f, 0f, textWin, "yellow_number",0.6f, PokerNumber.Justification.CENTER, 0);
							textWinEntity.addToWorld();
							PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
						}else{
							Entity winboard = PokerEntityFactory.createAnimationFront(world, positionSeatsX[indexSeat] - 45f, positionSeatsY[indexSeat] +35f, "win_board", 1, PokerAnimationFront.Type.NORMAL, 
									PokerAnimationFront.Layer.ACTOR_1, 4f, 4f, 0f, false, 0);
							winboard.addToWorld();
							Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat]+ 45f, positionSeatsY[indexSeat] + 90f, 4f, 0f, textWin, "yellow_number",0.6f, PokerNumber.Justification.CENTER, 0);
							textWinEntity.addToWorld();
							PokerEntityUtils.tweeningNumbers(textWinEntity, 1f, -1f, 3.75f, 0.25f, PokerEasing.Type.Linear);
						}
						String money = checkDisplayMoney(moneyWinByFold);
						String userName = "";
						// The name stays empty if that seat is now unoccupied.
						if(users[seatWhenFinishByFold] != null)
							userName = users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).name;
						String text = userName + " : " + money;
						labelCardHint.setVisible(true);
						labelCardHint.setText("  "  + text +"  ");
						labelCardHint.pack();
						labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2 - labelCardHint.getWidth()/2f, 240f);
						labelMoneyInPot.setVisible(false);
					}else if(timeDelayWhenFinishByFold > 0){
						timeDelayWhenFinishByFold -= world.getDelta();	
					}else{
						// The winner's money is written only after the whole sequence ends, so the
						// new balance shows after the coins reach the seat.
						isFinishByFold = false;
						if(users[seatWhenFinishByFold] != null)
							users[seatWhenFinishByFold].getComponent(XitoUserInfo.class).money = moneyUnderAvarWhenFinishByFold;
					}
			}
		}
	}
	//----------------------End define for Show result when finish by fold-----------------------
	
	//----------------------End Action-----------------------
	
	private Entity[] users;
	private int seat = 0;
	private boolean isSeat = false;
	
	public int[] valueCoins = new int[15];
	
	private float[] positionSeatsX;
	private float[] positionSeatsY;
}
