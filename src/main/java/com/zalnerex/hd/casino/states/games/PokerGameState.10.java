package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerSprite;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

/**
 * Poker game state. Holds view-refresh helpers that rebuild the face-down flop,
 * flop, turn and river cards, the dealer marker, and the small and big blind
 * coins with their labels and player info.
 */
public class PokerGameState extends GameState {
	
	private Label[] labelTextMoney;

	private int smallBlindID;
	
	private int bigBlindID;
	
	private Entity[] users;
	
	/**
	 * Server seat of the local player, used to rotate every seat ID into a view slot; 0 leaves IDs
	 * unrotated.
	 */
	private int seat = 0;
	
	private Entity dealer;
	
	private int dealerID;

	private long smallBlindTotalMoney, bigBlindTotalMoney;

	private int smallBlindBetMoney;

	private long bigBlindBetMoney;
	
	private int[] valueCommunityCards;
	
	private Entity[] communityCards;
	
	private Entity[] downFlopCards;
	
	private Entity[][] coinsBet;
	
	private float positionYCommunityCards;
	
	private float positionXCommunityCards[];

	
	private float[] positionSeatsX, positionSeatsY;

	private float[] positionDealerX, positionDealerY;
	
	private float[] positionBetCoinX, positionBetCoinY;
	
	public static float MAX_TIME_CONTROL_BET = 10f;
	
	public static float TIME_COIN_FLY = 0.25f;
	
	public static float MAX_SCALE_CARD = 0.88f;

	/**
	 * Rebuilds the three face-down flop cards. Any earlier ones are deleted and their slots nulled
	 * first, so calling this again never stacks two cards in one position.
	 */
	private void _createDownFlopCardWhenView() {
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new down flop cards
		downFlopCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		downFlopCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		downFlopCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, 52,
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.DOWN_FLOP_CARD);
		
		// All three cards use value 52 rather than a community value. They are added to the world
		// only after all three exist.
		downFlopCards[0].addToWorld();
		downFlopCards[1].addToWorld();
		downFlopCards[2].addToWorld();
							
	}

	/**
	 * The face-down placeholders sit in the same three positions as the real flop, so they are
	 * removed before the flop cards are created.
	 */
	private void _createFlopCardWhenView() {
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
			
							
	}

	/**
	 * Redraws the flop along with the turn, so it works even if the flop view was never built.
	 * Reads valueCommunityCards[0..3].
	 */
	private void _createTurnCardWhenView() {
		
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop and turn cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
		
		communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3],positionYCommunityCards, valueCommunityCards[3],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.TURN_CARD);
		
		communityCards[3].addToWorld();
			
							
	}
	
	/**
	 * Redraws all five community cards, so valueCommunityCards must hold at least five entries.
	 */
	private void _createRiverCardWhenView() {
		
		//remove down flop cards
		for( int i = 0; i < downFlopCards.length; i++ ) {
			if( downFlopCards[i] == null ) continue;
			downFlopCards[i].deleteFromWorld();			
			downFlopCards[i] = null;
		}
		
		//create new flop, turn and river cards
		communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0],positionYCommunityCards, valueCommunityCards[0],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1],positionYCommunityCards, valueCommunityCards[1],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2],positionYCommunityCards, valueCommunityCards[2],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.FLOP_CARD);
		
		
		communityCards[0].addToWorld();
		communityCards[1].addToWorld();
		communityCards[2].addToWorld();
		
		communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3],positionYCommunityCards, valueCommunityCards[3],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.TURN_CARD);
		
		communityCards[3].addToWorld();
		
		communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4],positionYCommunityCards, valueCommunityCards[4],
				-1f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD, PokerCardInfo.Group.RIVER_CARD);
		
		communityCards[4].addToWorld();

							
	}

	private void _createDealer() {
		// Only one dealer marker is kept; the old entity is deleted before a new one is made.
		if( dealer != null ) {
			dealer.deleteFromWorld();
			dealer = null;
		}
			
		//render dealer when view
		int dealerIDLocal = (dealerID - seat + 9) % 9;
		// Turns the server seat into a view slot so that the local seat lands on slot 0. Adding 9
		// keeps the left operand non-negative, because Java's % can return negatives. Example:
		// dealerID 2 and seat 5 give (2 - 5 + 9) % 9 = 6. This holds only for IDs in 0..8 and
		// nine-entry position arrays.
		dealer = PokerEntityFactory.createSprite(world, positionDealerX[dealerIDLocal],positionDealerY[dealerIDLocal], 0, 
				"dealer", PokerSprite.Layer.DEALER);	
		dealer.addToWorld();

	}

	private void _createSmallAndBigBlindCoin() {
		
		//create small and big bet action when view
		int smallIDLocal = (smallBlindID - seat + 9) % 9;
		// Same seat-to-slot mapping as the dealer. Coins and labels are indexed by these local
		// slots.
		int bigIDLocal = (bigBlindID - seat + 9) % 9;
		
		// Coins start 35 units right of and above the seat position, then are tweened to the bet
		// spot.
		coinsBet[smallIDLocal][0] = PokerEntityFactory.createCoin(world, positionSeatsX[smallIDLocal] + 35, positionSeatsY[smallIDLocal] + 35, 1, 
				-1,0.25f,PokerCoinInfo.Group.FLY);
		coinsBet[bigIDLocal][0] = PokerEntityFactory.createCoin(world, positionSeatsX[bigIDLocal] + 35, positionSeatsY[bigIDLocal] + 35, 2, 
				-1,0.5f,PokerCoinInfo.Group.FLY);		
			
		coinsBet[smallIDLocal][0].addToWorld();
		coinsBet[bigIDLocal][0].addToWorld();
		
		PokerPosition positionSmallBlindCoin = coinsBet[smallIDLocal][0].getComponent(PokerPosition.class);
		PokerPosition positionBigBlindCoin = coinsBet[bigIDLocal][0].getComponent(PokerPosition.class);
		
		// The tween takes the distance to travel (target minus start), not the target itself. The
		// big blind uses 0.5 wherever the small blind uses 0.25, both here and in createCoin.
		PokerEntityUtils.tweeningPosition(coinsBet[smallIDLocal][0],positionSmallBlindCoin.x,positionSmallBlindCoin.y, 
				positionBetCoinX[smallIDLocal] - positionSmallBlindCoin.x,  positionBetCoinY[smallIDLocal] - positionSmallBlindCoin.y, 
				0.25f, 0.25f, TIME_COIN_FLY, TIME_COIN_FLY, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);
		
		PokerEntityUtils.tweeningPosition(coinsBet[bigIDLocal][0],positionBigBlindCoin.x,positionBigBlindCoin.y, 
				positionBetCoinX[bigIDLocal] - positionBigBlindCoin.x,  positionBetCoinY[bigIDLocal] - positionBigBlindCoin.y, 
				0.5f, 0.5f, TIME_COIN_FLY, TIME_COIN_FLY, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic);

		labelTextMoney[smallIDLocal].setVisible(true);	
		String textSmall = checkDisplayMoney(this.smallBlindBetMoney);
		labelTextMoney[smallIDLocal].setText("  " + textSmall + "  " );
		// pack() must run before getWidth() so the width reflects the new padded text. The label
		// is then centred on the bet coin, shifted 12 right and 28 up. Example: width 80 and bet X
		// 300 give x = 300 - 40 + 12 = 272.
		labelTextMoney[smallIDLocal].pack();
		labelTextMoney[smallIDLocal].setPosition(this.positionBetCoinX[smallIDLocal] - labelTextMoney[smallIDLocal].getWidth() / 2 + 12,
				this.positionBetCoinY[smallIDLocal] + 28);		
		
		labelTextMoney[bigIDLocal].setVisible(true);
		String textBig = checkDisplayMoney(this.bigBlindBetMoney);
		labelTextMoney[bigIDLocal].setText("  " + textBig + "  " );
		labelTextMoney[bigIDLocal].pack();
		labelTextMoney[bigIDLocal].setPosition(this.positionBetCoinX[bigIDLocal] - labelTextMoney[bigIDLocal].getWidth() / 2 + 12,
				this.positionBetCoinY[bigIDLocal] + 28);
		
		//refresh money and action for small and big blind 
		if( users[smallBlindID] != null ) {
			// Users are indexed by the server seat ID, not by the local slot used for coins and
			// labels above. Empty seats are skipped.
			users[smallBlindID].getComponent(PokerUserInfo.class).money = smallBlindTotalMoney;
			users[smallBlindID].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.SMALL_BLIND;
			// The action display timer restarts at MAX_TIME_CONTROL_BET, which is 10.
			users[smallBlindID].getComponent(PokerUserInfo.class).timeRendererAfterAction = MAX_TIME_CONTROL_BET;
		}
		
		if( users[bigBlindID] != null ) {
			users[bigBlindID].getComponent(PokerUserInfo.class).money = bigBlindTotalMoney;
			users[bigBlindID].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.BIG_BLIND;
			users[bigBlindID].getComponent(PokerUserInfo.class).timeRendererAfterAction = MAX_TIME_CONTROL_BET;
		}
	}
	
}
