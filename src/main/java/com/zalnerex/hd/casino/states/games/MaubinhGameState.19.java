package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.handeval.HandEval;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import com.zalnerex.thangnt.casino.maubinh.core.PokerCombinator;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MaubinhGameState extends GameState {
	protected MaubinhTouchedCardHandlerSystem cardHandleSystem;

	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	private int seat;
	private Entity[] users;
	int messageDistance = 30;

	/**
	 * Groups the cards by suit, repeatedly taking the suit with the most
	 * remaining cards first.
	 */
	private List<Integer> sortCardsIncrement(List<Integer> listCards) {
		List<Integer> result = new ArrayList<Integer>();
		// Drains the caller's list: it is empty on return, and the cards come back in result.
		while (listCards.size() != 0) {
			int countZo = 0, countCo = 0, countBich = 0, countTep = 0;
			for (int i = 0; i < listCards.size(); i++) {
				// Suit is card / 13, so every card must be 0..51: card 27 gives 27 / 13 = 2, a Tep
				// card.
				int suit = listCards.get(i) / 13;
				switch (suit) {
				case 0:
					countCo++;
					break;
				case 1:
					countZo++;
					break;
				case 2:
					countTep++;
					break;
				case 3:
					countBich++;
					break;
				default:
					break;
				}
			}
			int[] cardZo = new int[countZo];
			int[] cardCo = new int[countCo];
			int[] cardBich = new int[countBich];
			int[] cardTep = new int[countTep];
			int indexZo = 0, indexCo = 0, indexBich = 0, indexTep = 0;
			for (int i = 0; i < listCards.size(); i++) {
				int suit = listCards.get(i) / 13;
				switch (suit) {
				case 0:
					cardCo[indexCo] = listCards.get(i);
					indexCo++;
					break;
				case 1:
					cardZo[indexZo] = listCards.get(i);
					indexZo++;
					break;
				case 2:
					cardTep[indexTep] = listCards.get(i);
					indexTep++;
					break;
				case 3:
					cardBich[indexBich] = listCards.get(i);
					indexBich++;
					break;
				default:
					break;
				}
			}
			// On equal counts the chain order Co, Zo, Bich, Tep decides which suit goes first.
			int max = Math.max(Math.max(countCo, countZo), Math.max(countBich, countTep));
			if (max == countCo) {
				for (int i = 0; i < cardCo.length; i++) {
					result.add(cardCo[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardCo[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countZo) {
				for (int i = 0; i < cardZo.length; i++) {
					result.add(cardZo[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardZo[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countBich) {
				for (int i = 0; i < cardBich.length; i++) {
					result.add(cardBich[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardBich[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			} else if (max == countTep) {
				for (int i = 0; i < cardTep.length; i++) {
					result.add(cardTep[i]);
					for (int j = 0; j < listCards.size(); j++) {
						if (cardTep[i] == listCards.get(j)) {
							listCards.remove(j);
						}
					}
				}
			}
		}
		return result;
	}

	private List<Integer> sortCardsWithStraight(int[] cardArr) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < cardArr.length; i++) {
			result.add(cardArr[i]);
		}
		// Null means no suit holds five or more cards.
		int[] biggest = this.getMaxCardsStraight(cardArr);
		if (biggest != null) {
			// The cards left over after the first five-card set are searched for a second set.
			int[] cardRemain = filterRemain(cardArr, biggest);
			int[] secondTopSuit = getMaxCardsStraight(cardRemain);
			if (secondTopSuit == null) {
				result.clear();
				for (int i = 0; i < biggest.length; i++) {
					result.add(biggest[i]);
				}
				List<Integer> l = new ArrayList<Integer>();
				for (int i = 0; i < cardRemain.length; i++) {
					l.add(cardRemain[i]);
				}
				result.addAll(sortCardsIncrement(l));
			} else {
				result.clear();
				// Cards in neither five-card set, grouped by suit after both sets.
				int[] tmp3 = filterRemain(cardRemain, secondTopSuit);
				int[] tmp = HandEval.eval(biggest);
				int[] tmp2 = HandEval.eval(secondTopSuit);
				// When HandEval reports category 8 for the first set and 10 for the second, the
				// second set is placed first.
				if (tmp[1] == 8 && tmp2[1] == 10) {
					for (int i = 0; i < secondTopSuit.length; i++) {
						result.add(secondTopSuit[i]);
					}
					for (int i = 0; i < biggest.length; i++) {
						result.add(biggest[i]);
					}
				} else {
					for (int i = 0; i < biggest.length; i++) {
						result.add(biggest[i]);
					}
					for (int i = 0; i < secondTopSuit.length; i++) {
						result.add(secondTopSuit[i]);
					}
				}
				List<Integer> l = new ArrayList<Integer>();
				for (int i = 0; i < tmp3.length; i++) {
					l.add(tmp3[i]);
				}
				result.addAll(sortCardsIncrement(l));
				return result;
			}
		}
		else {
			// Without any five-card set, only the suit grouping is applied to the full copy.
			result = sortCardsIncrement(result);
		}
		return result;
	}

	/**
	 * get cards with biggest flush.
	 * 
	 * @param cardArr
	 *            cards in the list
	 */
	private int[] getMaxCardsStraight(int[] cardArr) {
		PokerCombinator pokerCombinator = new PokerCombinator();
		int countZo = 0, countCo = 0, countBich = 0, countTep = 0;
		for (int i = 0; i < cardArr.length; i++) {
			int suit = cardArr[i] / 13;
			switch (suit) {
			case 0:
				countCo++;
				break;
			case 1:
				countZo++;
				break;
			case 2:
				countTep++;
				break;
			case 3:
				countBich++;
				break;
			default:
				break;
			}
		}
		int[] cardZo = new int[countZo];
		int[] cardCo = new int[countCo];
		int[] cardBich = new int[countBich];
		int[] cardTep = new int[countTep];
		int indexZo = 0, indexCo = 0, indexBich = 0, indexTep = 0;
		for (int i = 0; i < cardArr.length; i++) {
			int suit = cardArr[i] / 13;
			switch (suit) {
			case 0:
				cardCo[indexCo] = cardArr[i];
				indexCo++;
				break;
			case 1:
				cardZo[indexZo] = cardArr[i];
				indexZo++;
				break;
			case 2:
				cardTep[indexTep] = cardArr[i];
				indexTep++;
				break;
			case 3:
				cardBich[indexBich] = cardArr[i];
				indexBich++;
				break;
			default:
				break;
			}
		}
		int[] branchZo = new int[5];
		int[] branchCo = new int[5];
		int[] branchTep = new int[5];
		int[] branchBich = new int[5];
		int rankZo = 0, rankCo = 0, rankTep = 0, rankBich = 0;
		// Only suits with at least five cards are combined and ranked; the others keep rank 0.
		if (countZo >= 5) {
			branchZo = pokerCombinator.comb(5, countZo, cardZo);
			rankZo = HandEval.eval(branchZo)[0];
		}
		if (countCo >= 5) {
			branchCo = pokerCombinator.comb(5, countCo, cardCo);
			rankCo = HandEval.eval(branchCo)[0];
		}
		if (countTep >= 5) {
			branchTep = pokerCombinator.comb(5, countTep, cardTep);
			rankTep = HandEval.eval(branchTep)[0];
		}
		if (countBich >= 5) {
			branchBich = pokerCombinator.comb(5, countBich, cardBich);
			rankBich = HandEval.eval(branchBich)[0];
		}
		int[] listRank = new int[4];
		// On equal ranks the chain order Zo, Co, Tep, Bich picks the returned set.
		int maxRank = Math.max(Math.max(rankZo, rankCo),
				Math.max(rankBich, rankTep));
		for (int i = 0; i < listRank.length; i++) {
			if (maxRank <= 0) {
				branchZo = null;
				return branchZo;
			} else {
				if (maxRank == rankZo) {
					return branchZo;
				} else if (maxRank == rankCo) {
					return branchCo;
				} else if (maxRank == rankTep) {
					return branchTep;
				} else if (maxRank == rankBich) {
					return branchBich;
				}
			}
		}
		branchZo = null;
		return branchZo;
	}

	private void sort(List<Integer> cards) {
		List<Integer> preCard = cardHandleSystem.getListCards();
		for (int i = 0; i < cards.size(); i++) {
			for (int j = 0; j < preCard.size(); j++) {
				// Each card is matched to its entity by its index in the handler's current list
				// and moved to slot i of the new order.
				if (cards.get(i) == preCard.get(j)) {
					Entity e = cardHandleSystem.sortedEntities.get(j);
					if (e != null) {
						MaubinhPosition pos = e.getComponent(MaubinhPosition.class);
						// Tweens by the offset to the target slot over 0.08 s with linear easing
						// on both axes.
						MaubinhEntityUtils.tweeningPosition(e, pos.x, pos.y, cardHandleSystem.positionXCards[i] - pos.x, cardHandleSystem.positionYCards[i] - pos.y, 0, 0, 0.08f, 0.08f, MaubinhEasing.Type.Linear, MaubinhEasing.Type.Linear);
					}
				}
			}
		}
		// Called once, after every card has its tween.
		cardHandleSystem.refresh();
	}

	@Override
	protected void onChatHandle(String sender, String content) {
		if (messageQueue.size() > 0) {
			// Each new line goes 30 px below the previous one; the first sits at y = 23.
			messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(sender, content, 580, 23));
		}

		// The content is wrapped to 490 px minus the sender's width, so a 60 px sender leaves 430
		// px.
		String s = Utils.alignString(content, 490 - FontFactory.getFont15().getBounds(sender).width, FontFactory.getFont15());
		newMessages.add(new Message(sender, s, 0, 0));
	}

	@Override
	public void onBonusMoney(int seat, long money) {
		// A negative seat or an empty seat is ignored.
		if (seat >= 0 && users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			if (user != null) {
				// The amount is added as given, so a negative value lowers the balance.
				user.money += money;
			}
		}
	}

	@Override
	public int getMySeat() {
		return this.seat;
	}
}
