package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.thangnt.casino.handeval.HandEval;
import com.zalnerex.thangnt.casino.handeval.HandInfo;
import com.zalnerex.thangnt.casino.handeval.StraightDetect;
import com.zalnerex.thangnt.casino.handeval.StraightFound;
import com.zalnerex.thangnt.casino.maubinh.core.PokerCombinator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class MaubinhGameState extends GameState
{
	private static final int	NUMBER_IN_GROUP			= 3;

	private static final int	TYPE_7					= 7;

	private Vector<Message>		messageQueue;

	private int					seat;
	private Entity[] users;

	private List<Integer> cardValues = new ArrayList<>();

	Comparator<Integer> comparator;
	Comparator<Integer> comparatorWithIndex;

	private String checkDisplaySpecialMaubinh(int value) {
		String result = "";
		switch (value) {
		case 1: // Maubinh home rong cuon
			result = " M\u1eadu binh r\u1ed3ng cu\u1ed1n x 78 ";
			break;

		case 2: // Maubinh home sanh rong
			result = " M\u1eadu binh s\u1ea3nh r\u1ed3ng x 39 ";
			break;
		case 3: // Maubinh home 5 doi 1 xam
			result = " M\u1eadu binh 5 \u0111\u00f4i 1 x\u00e1m x 8 ";
			break;
		case 4: // Maubinh home luc phe bon
			result = " M\u1eadu binh l\u1ee5c ph\u00e9 b\u00f4n x 6 ";
			break;
		case 5: // Maubinh 3 thung
			result = " M\u1eadu binh 3 th\u00f9ng x 6  ";
			break;
		case 6: // Maubinh ca 3 chi deu la sanh
			result = " M\u1eadu binh 3 s\u1ea3nh x 6 ";
			break;
		case 7: // Maubinh 12 la cung mau do
			result = " M\u1eadu binh 12 l\u00e1 \u0111\u1ecf x 18 ";
			break;
		case 8: // Maubinh 12 la cung mau den
			result = " M\u1eadu binh 12 l\u00e1 \u0111en x 18 ";
			break;
		case 9: // Maubinh dong mau do
			result = " M\u1eadu binh 13 l\u00e1 \u0111\u1ecf x 26 ";
			break;
		case 10: // Maubinh dong mau den
			result = " M\u1eadu binh 13 l\u00e1 \u0111en x 26 ";
			break;
		case 11: // Mau binh xam co
			result = " M\u1eadu binh x\u00e1m c\u00f4 duy nh\u1ea5t x 12 ";
			break;
		case 12: //Mau binh 5 doi thong
			result = " M\u1eadu binh 5 \u0111\u00f4i th\u00f4ng x 6 ";
			break;
		}
		return result;
	}

	private String checkDisplaySetSpecial(int value) {
		String result = "";
		switch (value) {
		case 1:
			result = " T\u1ee9 qu\u00fd chi cu\u1ed1i x 4 ";
			break;
		case 2:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh chi cu\u1ed1i x 5 ";
			break;
		case 3:
			result = " C\u00f9 l\u0169 chi gi\u1eefa x 2 ";
			break;
		case 4:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh chi gi\u1eefa x 10 ";
			break;
		case 5:
			result = " T\u1ee9 qu\u00fd chi gi\u1eefa x 8  ";
			break;
		case 6:
			result = " X\u00e1m chi \u0111\u1ea7u x 3 ";
			break;
		case 7:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh th\u01b0\u1ee3ng chi cu\u1ed1i x 10 ";
			break;
		case 8:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh h\u1ea1 chi cu\u1ed1i x 7 ";
			break;
		case 9:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh th\u01b0\u1ee3ng chi gi\u1eefa x 20 ";
			break;
		case 10:
			result = " Th\u00f9ng ph\u00e1 s\u1ea3nh h\u1ea1 chi gi\u1eefa x 14 ";
			break;
		case 11:
			result = " X\u00e1m chi A x 9 ";
			break;
		case 12:
			result = " T\u1ee9 qu\u00fd A chi cu\u1ed1i x 16 ";
			break;
		case 13:
			result = " T\u1ee9 qu\u00fd A chi gi\u1eefa x 32 ";
			break;
		}
		return result;
	}

	private void drawPreviewChat(SpriteBatch batch)
	{
		// force the batch to finish drawing any outstanding rendering commands
		// before enabling scissoring
		batch.flush();

		// calculate the scissor bounds based on our clipping bounds and our
		// transformation matrix so that it accounts for scaling, etc
		final Rectangle clipBounds = new Rectangle();
		final Rectangle scissor = new Rectangle();
		// Clip area in world units. Chat text outside it is cut off.
		clipBounds.set(575, 10, 165, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), clipBounds,
				scissor);

		// add that to the shared stack of current scissor bounds and enable
		// scissoring
		ScissorStack.pushScissors(scissor);

		for (int i = 0; i < messageQueue.size(); i++)
		{
			FontFactory.getFont15().setColor(2.0f / 255.0f, 202.0f / 255.0f, 176.0f / 255.0f, 1);
			// The width is measured without the colon, so the content starts 5 units past the bare
			// sender name.
			final BitmapFont.TextBounds textBound = FontFactory.getFont15().getBounds(messageQueue.get(i).sender);
			FontFactory.getFont15().draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x,
					messageQueue.get(i).y);
			FontFactory.getFont15().setColor(Color.WHITE);
			FontFactory.getFont15().draw(batch, messageQueue.get(i).content, 5 + (messageQueue.get(i).x + textBound.width),
					messageQueue.get(i).y);
		}

		// inform that batch that, when it's about to render, do it now
		batch.flush();

		// finally set the old scissors back so nobody else has to worry
		// about clearing scissors
		ScissorStack.popScissors();
	}

	private int getRankForBacay(int cardId) {
		// The +13 keeps the operand non-negative, so id 1 gives rank 0, id 13 gives rank 12 and id
		// 0 also gives 12.
		return ((cardId - 1 + 13) % 13);
	}

	/**
	 * Check set special
	 */

	// Ham tinh toan cho tinh huong mau binh
	public int checkSetSpecialMB(List<Integer> branchList1, List<Integer> branchList2, List<Integer> branchList3) {
		// Codes are checked in this order and the first match wins. branchList1 needs at least 3
		// cards and the other two at least 5. The 13 cards are merged and sorted by rank
		// ascending.
		int[] allCard = new int[13];
		int[] branch1 = new int[3];
		int[] branch2 = new int[5];
		int[] branch3 = new int[5];
		int countConsecutive = 0, i, j;
		for (i = 0; i < 5; i++) {
			if (i < 3) {
				branch1[i] = branchList1.get(i);
			}
			branch2[i] = branchList2.get(i);
			branch3[i] = branchList3.get(i);
		}
		for (i = 0; i < 13; i++) {
			if (i < 3) {
				allCard[i] = branch1[i];
			} else if (i < 8) {
				allCard[i] = branch2[i - 3];
			} else {
				allCard[i] = branch3[i - 8];
			}
		}
		// Sap xep lai mang allCard

		for (i = 0; i < 12; i++) {
			for (j = i + 1; j < 13; j++) {
				if (getRankForBacay(allCard[i]) > getRankForBacay(allCard[j])) {
					int temp = allCard[i];
					allCard[i] = allCard[j];
					allCard[j] = temp;
				}
			}
		}

		// Kiem tra sanh dong hoa
		int startCardId = allCard[0];
		boolean isSameColor = true;
		for (i = 0; i < 13; i++) {
			// Because allCard is sorted by rank, the count reaches 13 only when the ranks 0
			// through 12 each appear once.
			if (getRankForBacay(startCardId) == getRankForBacay(allCard[i]) - countConsecutive) {
				// Suit is id / 13. A single card of another suit turns code 1 into code 2.
				if (startCardId / 13 != allCard[i] / 13)
					isSameColor = false;
				countConsecutive++;
			}
		}
		if (countConsecutive == 13) {
			if (isSameColor) {
				return 1;
			} else
				return 2;
		}
		// Kiem tra ca 13 la cung mau
		int countNumberHeart = 0, countNumberDiamon = 0, countNumberSpade = 0, countNumberCub = 0;
		for (i = 0; i < 13; i++) {
			int suit = allCard[i] / 13;
			if (suit == 0) {
				countNumberHeart++;
			} else if (suit == 1) {
				countNumberDiamon++;
			} else if (suit == 2) {
				countNumberSpade++;
			} else {
				countNumberCub++;
			}
		}
		// Suits 2 and 3 are counted against suits 0 and 1. Twelve of 13 and all 13 give separate
		// codes, and the two cases cannot both hold.
		if (countNumberCub + countNumberSpade == 12) {
			return 8;
		}
		if (countNumberCub + countNumberSpade == 13) {
			return 10;
		}
		if (countNumberHeart + countNumberDiamon == 12) {
			return 7;
		}
		if (countNumberHeart + countNumberDiamon == 13) {
			return 9;
		}

		// Kiem tra dem la truong hop xam
		// countRowA counts three of a kind, countRowTwo counts pairs (a four of a kind counts as two pairs)
		int countRowA = 0, countRowTwo = 0;
		ArrayList<Integer> listRanks = new ArrayList<>();
		for (i = 0; i < 13; i++) {
			int cardId = allCard[i];
			for (j = i + 1; j < 13; j++) {
				// Sorting by rank puts equal ranks next to each other. id % 13 groups cards the
				// same way getRankForBacay does.
				if (cardId%13 == allCard[j]%13) {
					int duplicateCount = 1;
					if (j < 12 && cardId%13 == allCard[j + 1]%13) {
						if (j < 11 && cardId%13 == allCard[j + 2]%13) {
							duplicateCount = 3;
						} else {
							duplicateCount = 2;
						}
					}

					// duplicateCount 1 is a pair and 2 a three of a kind. 3 is a four of a kind,
					// which counts as two pairs.
					if (duplicateCount >= 1) {
						if (duplicateCount == 1) {
							// Only ranks of plain pairs are kept, in ascending order, for the run
							// check below.
							listRanks.add(getRankForBacay(cardId));
							countRowTwo++;
						} else if (duplicateCount == 2) {
							countRowA++;
						} else if (duplicateCount == 3) {
							countRowTwo += 2;
						}
					}
					// This skips the other copies of this rank. With the loop's own i++, the next
					// i is the first card of the next rank. j = 13 ends the inner search.
					i += duplicateCount;
					j = 13;
				}
			}
		}

		if (countRowA == 1 && countRowTwo == 0 && countNumberDiamon < 5 && countNumberHeart < 5 && countNumberCub < 5
				&& countNumberSpade < 5) {
			// No card whose id modulo 13 is 4 or 9
			boolean isMaubinh = true;
			for (i = 0; i < 13; i++) {
				if (allCard[i] % 13 == 4 || allCard[i] % 13 == 9) {
					isMaubinh = false;
				}
			}
			if (isMaubinh) {
				return 11;
			}
		}

		// Kiem tra xem co phai l6 phe bon ko
		// Kiem tra xem co phai la 5 doi 1 xam ko
		if (countRowTwo == 6) {
			return 4;
		} else if (countRowTwo == 5 && countRowA == 1) {
			return 3;
		} else if (countRowTwo == 5) {
			// check 5 doi thong

			countConsecutive = 0;
			int startRank = listRanks.get(0);
			for (int rank : listRanks){
				if (rank == startRank + countConsecutive) {
					countConsecutive++;
				}
			}

			// five consecutive pair ranks, or four plus a wrap from rank 12 to rank 0
			if (countConsecutive == 5) {
				return 12;
			} else if (countConsecutive == 4) {
				// For example, pair ranks 0, 1, 2, 3, 12 count 4 and end in 12, so they still
				// return 12.
				int lastRank = listRanks.get(listRanks.size() - 1);
				if (startRank == 0 && lastRank == 12) return 12;
			}
		}

		// Kiem tra 3 thung
		boolean isSameColor1 = checkThreeFlush(branchList1, branchList2, branchList3);
		// checkThreeFlush re-splits the three lists it was given. It runs before the straight
		// check, which reads allCard instead.
		if (isSameColor1) {
			return 5;
		}

		StraightFound found = StraightDetect.detect(allCard);
		if (found != null)
			return 6;

		// 0 means no special hand. The codes 1 to 12 are the keys of checkDisplaySpecialMaubinh,
		// and any other value displays as an empty string.
		return 0;
	}

	/**
	 * Re-sorts the three branches and checks whether all three are flushes.
	 *
	 * @param branchList1
	 * @param branchList2
	 * @param branchList3
	 * @return true when every branch has a single suit
	 */
	private boolean checkThreeFlush(List<Integer> branchList1, List<Integer> branchList2, List<Integer> branchList3) {
		// This clears and refills the caller's lists, so they must be mutable.
		// sortCardsWithStraight must return at least 13 cards.
		List<Integer> preSort =  new ArrayList<>();
		preSort.addAll(branchList1);
		preSort.addAll(branchList2);
		preSort.addAll(branchList3);
		Collections.sort(preSort,comparator);
		int[] cardArr = new int[preSort.size()];
		for (int i = 0; i < cardArr.length; i++){
			cardArr[i] = preSort.get(i);
		}
		List<Integer> sortCard =  MaubinhGameState.this.sortCardsWithStraight(cardArr);
		branchList1.clear();
		branchList2.clear();
		branchList3.clear();
		// After the re-split branchList1 holds five cards and branchList3 three, the reverse of
		// the layout on input.
		for (int i =0;i< 5;i++){
			branchList1.add(sortCard.get(i));
		}
		for (int i =5;i< 10;i++){
			branchList2.add(sortCard.get(i));
		}
		for (int i =10;i< 13;i++){
			branchList3.add(sortCard.get(i));
		}
		int[] branch1 = new int[5];
		int[] branch2 = new int[5];
		for (int i = 0 ;i < 5 ; i++){
			branch1[i] = branchList1.get(i);
		}
		for (int i = 0 ;i < 5 ; i++){
			branch2[i] = branchList2.get(i);
		}

		int type1 = HandEval.eval(branch1)[1];
		int type2 = HandEval.eval(branch2)[1];
		boolean isSame = false;
		// Type 5 is the code rankWithIndex handles as thung. The three-card branch only needs all
		// three of one suit.
		if (type1 == 5 && type2 == 5){
			isSame = (branchList3.get(0)/13 == branchList3.get(1)/13 && branchList3.get(0)/13 == branchList3.get(2)/13);
		}
		return isSame;
	}

	private List<Integer> swapList(List<Integer> list){
		List<Integer> result = new ArrayList<>();
		// Returns a reversed copy and leaves the input list unchanged.
		for (int i = list.size() - 1; i >= 0; i--) {
			result.add(list.get(i));
		}
		return result;
	}

	private boolean checkLieng(int[] cardValues) {
		boolean lieng = false;
		int[] sortCardValue = new int[NUMBER_IN_GROUP];
		// sort 3 quan`
		sortCardValue[0] = Math.min(Math.min(cardValues[0], cardValues[1]), cardValues[2]);
		sortCardValue[2] = Math.max(Math.max(cardValues[0], cardValues[1]), cardValues[2]);
		// The sum minus the minimum and maximum leaves the middle value, e.g. 7, 2, 5 gives 14 - 2
		// - 7 = 5.
		sortCardValue[1] = cardValues[0] + cardValues[1] + cardValues[2] - sortCardValue[0] - sortCardValue[2];
		int[] tempValue = new int[NUMBER_IN_GROUP];
		int[] value = new int[NUMBER_IN_GROUP];
		tempValue[0] = sortCardValue[0] % 13;
		tempValue[1] = sortCardValue[1] % 13;
		tempValue[2] = sortCardValue[2] % 13;
		value[0] = Math.min(Math.min(tempValue[0], tempValue[1]), tempValue[2]);
		value[2] = Math.max(Math.max(tempValue[0], tempValue[1]), tempValue[2]);
		value[1] = tempValue[0] + tempValue[1] + tempValue[2] - value[0] - value[2];
		// Xem la sangh hay khong
		if ((((value[2] == value[1] + 1) && (value[1] == value[0] + 1))) || (value[0] == 0) && (value[1] == 11)
				&& (value[2] == 12)) {
			// Besides three consecutive values, 0, 11, 12 also counts, so 12, 0, 11 is accepted.
			lieng = true;
		}
		return lieng;
	}

	private boolean checkThreeStraight(int type1, int type2, List<Integer> card) {
		boolean hasThreeStraight = false;
		// Only the first three cards of card are tested.
		int[] temp = new int[]{card.get(0),card.get(1),card.get(2)};
		boolean isLieng = checkLieng(temp);
		if (type1 == 4 && type2 == 4 && isLieng) {
			//Lieng - Lieng
			hasThreeStraight = true;
		}
		return hasThreeStraight;
	}

	@Override
	public void onChangeAvatar(String url)
	{
		// A negative seat means there is no own seat. The entity may lack the component, so the
		// null check stays.
		if (seat >= 0 && users[seat] != null)
		{
			final Cloud model = users[seat].getComponent(Cloud.class);
			if (model != null)
			{
				model.url = url;
			}
		}
	}

	@Override
	public void onChangeMoney(long money)
	{
		if (seat >= 0 && users[seat] != null)
		{
			final User model = users[seat].getComponent(User.class);
			if (model != null)
			{
				model.money = money;
			}
		}
	}

	/*
	 * Returns the cards of cardArr that are not in remove
	 */
	private static int[] filterRemain(int[] cardArr, int[] remove) {
		// The size assumes every card in remove occurs once in cardArr. A card missing from
		// cardArr leaves one more survivor than there are slots, and the write throws.
		int[] cardArrRemain = new int[cardArr.length - remove.length];
		int count = 0;

		for (int i = 0; i < cardArr.length; i++) {
			boolean isRemain = true;
			for (int j = 0; j < remove.length; j++) {
				if (cardArr[i] == remove[j]) {
					isRemain = false;
					break;
				}
			}
			if (isRemain) {
				cardArrRemain[count] = cardArr[i];
				count++;
			}
		}
		return cardArrRemain;
	}

	/*
	 * Evaluates the hand; highestCard holds indexes into hand of the five ranked cards
	 */
	public HandInfo rankWithIndex(int[] hand) {
		HandInfo handInfo = new HandInfo();
		int value;
		int type;

		// Only 2, 5, 6 or 7 cards are accepted. Other lengths throw.
		if (hand.length == 2) {
			value = HandEval.hand2Eval(HandEval.encode(hand));
		} else if (hand.length == 5) {
			value = HandEval.hand5Eval(HandEval.encode(hand));
		} else if (hand.length == 6) {
			value = HandEval.hand6Eval(HandEval.encode(hand));
		} else if (hand.length == 7) {
			value = HandEval.hand7Eval(HandEval.encode(hand));
		} else {// fail
			throw new IllegalArgumentException("Length of hand is not valid: " + hand.length);
		}
		// The hand type sits in bits 24-27 and five ranks follow in 4-bit groups, highest first.
		// For example, 0x40CBA98 gives type 4 and except 12, 11, 10, 9, 8.
		type = (value & 0xF000000) >> 24;

		int numOfSignificantCards;
		int[] highest5Card = new int[5];
		// ranks of the evaluated cards, one per 4-bit group
		int[] except = new int[5];
		for (int k = 0; k < 5; k++)
			except[k] = (value & (0xF << (4 - k) * 4)) >> (4 - k) * 4;
		switch (type) {
		case 0: // high card
			for (int i = 0; i < 5; i++) {
				// Every evaluated rank must occur in hand. Otherwise search returns an empty array
				// and [0] throws.
				highest5Card[i] = search(except[i], hand)[0];
			}
			numOfSignificantCards = 1;
			break;
		case 1: // dot
		{
			int[] dot = search(except[0], hand);
			highest5Card[0] = dot[0];
			highest5Card[1] = dot[1];
			for (int i = 1; i < 4; i++) {
				highest5Card[i + 1] = search(except[i], hand)[0];
			}
			numOfSignificantCards = 2;
			break;
		}
		case 2: // 2-2
		{
			int[] dot = search(except[0], hand);
			highest5Card[0] = dot[0];
			highest5Card[1] = dot[1];
			dot = search(except[1], hand);
			highest5Card[2] = dot[0];
			highest5Card[3] = dot[1];
			highest5Card[4] = search(except[2], hand)[0];

			numOfSignificantCards = 4;
			break;
		}
		case 3: // sam
		{
			int[] sam = search(except[0], hand);
			for (int i = 0; i < 3; i++) {
				highest5Card[i] = sam[i];
			}
			highest5Card[3] = search(except[1], hand)[0];
			highest5Card[4] = search(except[2], hand)[0];
			numOfSignificantCards = 3;
			break;
		}
		case 8: // thung pha sanh
		case 4: // sanh
			for (int i = 0; i < 5; i++) {
				// Ranks step down from the top rank, and adding 13 wraps below zero. A top rank of
				// 3 looks for 3, 2, 1, 0, 12.
				highest5Card[i] = search((except[0] - i + 13) % 13, hand)[0];
			}
			numOfSignificantCards = 5;
			break;
		case 5: // thung
		{
			// The suit comes from the first evaluated rank that occurs only once in the hand,
			// because a repeated rank may belong to another suit. If every rank repeats, suit 0 is
			// used.
			int suidFind = 0;
			for (int i = 0; i < except.length; i++) {
				int[] cardPos = search(except[i], hand);
				if (cardPos.length == 1) {
					suidFind = hand[cardPos[0]] / 13;
					break;
				}
			}
			for (int i = 0; i < 5; i++) {
				highest5Card[i] = search(except[i], hand, suidFind)[0];
			}
			numOfSignificantCards = 5;
			break;
		}

		case 6: // sam 2
		{
			int[] sam = search(except[0], hand);
			for (int i = 0; i < 3; i++) {
				highest5Card[i] = sam[i];
			}
			int[] dot = search(except[1], hand);
			highest5Card[3] = dot[0];
			highest5Card[4] = dot[1];
			numOfSignificantCards = 5;
			break;
		}
		case TYPE_7: // tu` quy
		{
			int[] containing = search(except[0], hand);
			for (int i = 0; i < 4; i++) {
				highest5Card[i] = containing[i];
			}
			highest5Card[4] = search(except[1], hand)[0];
			numOfSignificantCards = 4;
			break;
		}
		default:
			numOfSignificantCards = 0;
		}
		handInfo.rank = value;
		handInfo.highestCard = highest5Card;
		handInfo.type = type;
		handInfo.numOfSignificantCards = numOfSignificantCards;
		handInfo.hand = hand;

		return handInfo;

	}

	/**
	 * Returns the indexes of the cards with the given rank [0-12] and suit
	 */
	public int[] search(int rank, int[] cards, int suitfind) {
		// Up to five matching indexes fit. A sixth match throws, and no match returns an empty
		// array.
		int[] save = new int[5];
		for (int i = 0; i < save.length; i++) {
			save[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < cards.length; i++) {
			int rnk = (cards[i] - 1 + 13) % 13;
			if (rnk == rank && cards[i] / 13 == suitfind) {
				save[count] = i;
				count++;
			}
		}

		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = save[i];
		}
		return result;
	}

	public int[] search(int rank, int[] cards) {
		// The rank is taken as (id - 1 + 13) % 13 here too, matching getRankForBacay.
		int[] save = new int[5];
		for (int i = 0; i < save.length; i++) {
			save[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < cards.length; i++) {
			int rnk = (cards[i] - 1 + 13) % 13;
			if (rnk == rank) {
				save[count] = i;
				count++;
			}
		}

		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = save[i];
		}
		return result;
	}

	private List<Integer> sortCardsWithPriority(int[] cardArr) {
		PokerCombinator pokerCombinator = new PokerCombinator();
		// branch1 is five of the 13 cards, branch2 five of the eight left, and branch3 the last
		// three.
		int[] branch1 = pokerCombinator.comb(5, 13, cardArr);
		int[] cardRemain = filterRemain(cardArr, branch1);
		int[] branch2 = pokerCombinator.comb(5, 8, cardRemain);
		int[] branch3 = filterRemain(cardRemain, branch2);
		List<Integer> result = new ArrayList<>();

		HandInfo info1 = rankWithIndex(branch1);
		HandInfo info2 = rankWithIndex(branch2);

		if ((info1.type == 8 && info2.type == 10) || (info1.type == 4 && info2.type == 14)) {
			for (int i = 0; i < branch2.length; i++) {
				result.add(branch2[i]);
			}
			for (int i = 0; i < branch1.length; i++) {
				result.add(branch1[i]);
			}
		} else {
			// Each five-card branch is rewritten in ranked order through the highestCard indexes,
			// so a pair's two cards come first, for example.
			int[] highestCard1 = info1.highestCard;
			int[] highestCard2 = info2.highestCard;
			int[] tempBranch1 = new int[5];
			int[] tempBranch2 = new int[5];
			if (highestCard1.length == 5) {
				for (int i = 0; i < 5; i++) {
					tempBranch1[i] = branch1[highestCard1[i]];
				}
			}
			if (highestCard2.length == 5) {
				for (int i = 0; i < 5; i++) {
					tempBranch2[i] = branch2[highestCard2[i]];
				}
			}
			for (int i = 0; i < tempBranch1.length; i++) {
				result.add(tempBranch1[i]);
			}
			for (int i = 0; i < tempBranch2.length; i++) {
				result.add(tempBranch2[i]);
			}
		}

		// The three-card branch always ends the list, sorted with comparatorWithIndex.
		List<Integer> listBranch3 = new ArrayList<>(Arrays.asList(branch3[0], branch3[1], branch3[2]));
		Collections.sort(listBranch3, comparatorWithIndex);
		branch3[0] = listBranch3.get(0);
		branch3[1] = listBranch3.get(1);
		branch3[2] = listBranch3.get(2);
		for (int i = 0; i < branch3.length; i++) {
			result.add(branch3[i]);
		}

		return result;
	}
}
