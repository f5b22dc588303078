package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Game "Tien len mien nam".
 */
public class TLMNGameState extends GameState {

	private TouchedCardHandlerSystem cardHandlerSystem;

	private BitmapFont font13;

	private TextButton standButton;
	private Table backOptionsTable;

	// sync
	private Vector<Message> newMessages;

	// game internal
	private Entity[] seats;
	private Label[] cardRemainLabel;
	private Entity[] charCard;
	private int[] cardRemain;
	/**
	 * Card values encode rank as value % 13 and suit as value / 13; rank 0 counts as the card
	 * after rank 12.
	 */
	private List<Integer> cardRemainEntity;
	private boolean notSuggest;
	private int messageDistance;

	private List<Integer> listFightCard;
	private List<Integer> listCardSelected;
	private List<Entity> result;
	private int caculateSeat;
	private boolean iPlaying;
	private int seat;
	private Vector<Message> messageQueue;
	private SystemObserver cardObserver;
	List<Integer> temp;

	/*
	 *	Registers an observer that suggests cards to fight when a card is clicked
	 */
	private void showSuggestFight() {
		// Drops the previous observer so one click never triggers two suggestions.
		if (this.cardObserver != null)
			this.cardHandlerSystem.removeClickedObserver(this.cardObserver);
		// No observer is registered when no cards remain in hand.
		if (this.cardRemainEntity.size() > 0) {
			cardObserver = new SystemObserver() {
				@Override
				public void notify(Entity[] entities) {
					if (entities != null && entities.length > 0) {
						Card card = entities[0].getComponent(Card.class);
						Touch touch = entities[0].getComponent(Touch.class);
						// Only a click on a card entity triggers a suggestion; Touch is read
						// without a null check.
						if (card != null && touch.state == Touch.State.CLICK) {
							listCardSelected = cardHandlerSystem.getSelectedCards();
							suggetsSelectedCard(listCardSelected, card.value);
						}
					}
				}
			};
			this.cardHandlerSystem.registerClickedObserver(cardObserver);
		}
	}

	/*
	 *	Extends the selected cards, one card at a time, into consecutive pairs (doi thong)
	 */
	private List<Integer> checkDoiThong(List<Integer> listSelectedCard) {

		List<Integer> listr = new ArrayList<Integer>();
		for (int i = 0; i < listSelectedCard.size(); i++) listr.add(listSelectedCard.get(i));
		// Odd sizes look for a card of the same rank and another suit as the last card, even sizes
		// for the next rank, so pairs grow one card per pass.
		while (true) {
			int sizeMask = listr.size();
			int k = 0;
			while (k < this.cardRemainEntity.size()) {
				// Rank 1 never joins consecutive pairs.
				if (this.cardRemainEntity.get(k) % 13 == 1) {
					k++;
					continue;
				}
				if (listr.size() % 2 == 1) {
					if ((this.cardRemainEntity.get(k) % 13) == (listr.get(listr.size() - 1) % 13)
							&& (this.cardRemainEntity.get(k) / 13 != listr.get(listr.size() - 1) / 13)) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else {
						k++;
						continue;
					}
				} else {
					if (this.cardRemainEntity.get(k) % 13 == 0 && listr.get(listr.size() - 1) % 13 == 12) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else if (this.cardRemainEntity.get(k) % 13 - 1 == listr.get(listr.size() - 1) % 13) {
						listr.add(this.cardRemainEntity.get(k));
						break;
					} else {
						k++;
						continue;
					}
				}
			}
			// A pass that added nothing ends the search with null; six or more cards in whole
			// pairs are returned.
			if (listr.size() >= 6 && listr.size() % 2 == 0) {
				return listr;
			} else if (listr.size() - sizeMask != 1) {
				return null;
			}
		}
	}

	/*
	 *	Completes the selected cards into three of a kind
	 */
	private List<Integer> checkVenh3(List<Integer> listSelectedCard) {
		List<Integer> listr = new ArrayList<Integer>();
		for (int i = 0; i < listSelectedCard.size(); i++) listr.add(listSelectedCard.get(i));
		// Only selections of one or two cards are completed; other sizes return null.
		if (listSelectedCard.size() == 1) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == listSelectedCard.get(0) % 13
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(0)) {

					listr.add(this.cardRemainEntity.get(j));
				}
				if (listr.size() == 3) return listr;
			}
		}
		if (listSelectedCard.size() == 2) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == listSelectedCard.get(0) % 13
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(0)
						&& this.cardRemainEntity.get(j) != listSelectedCard.get(1)) {

					listr.add(this.cardRemainEntity.get(j));
					if (listr.size() == 3) return listr;
				}
			}
		}
		return null;
	}

	private List<Integer> checkDoi(List<Integer> listSelectedCard) {
		List<Integer> listr = new ArrayList<Integer>();
		// Only the first selected card is used; callers pass exactly one.
		listr.add(listSelectedCard.get(0));
		for (int x = 0; x < this.cardRemainEntity.size(); x++) {
			if (this.cardRemainEntity.get(x) % 13 == listSelectedCard.get(0) % 13
					&& this.cardRemainEntity.get(x) / 13 != listSelectedCard.get(0) / 13) {
				listr.add(this.cardRemainEntity.get(x));
				return listr;
			}
		}
		return null;
	}

	/**
	 * Completes the selected cards into a straight of the given length (-1 for any length of at least 3)
	 */
	private List<Integer> checkDay(List<Integer> listSelectedCard, int doDai, int cardNew) {
		List<Integer> listr = new ArrayList<Integer>();
		List<Integer> listc = sortListCard(listSelectedCard);
		for (int i = 0; i < listc.size(); i++) {
			listr.add(listc.get(i));
		}
		// Sorted selected ranks must already be consecutive, otherwise no straight is suggested.
		for (int i = 0; i < listr.size() - 1; i++) {
			if (Math.abs(listr.get(i) % 13 - listr.get(i + 1) % 13) != 1) {
				return null;
			}
		}

		if ((listr.get(listr.size() - 1) % 13 == 0)
				&& ((listr.size() >= 3 && doDai == -1) || listr.size() == doDai)) {

			return listr;
		}
		// Ranks 0 and 12 differ by 12 but are adjacent, so the third card is the first remaining
		// rank 11.
		if (listc.size() == 2 && doDai == 3
				&& Math.abs(listr.get(0) % 13 - listr.get(1) % 13) == 12) {
			for (int j = 0; j < this.cardRemainEntity.size(); j++) {
				if (this.cardRemainEntity.get(j) % 13 == 11) {
					listr.add(this.cardRemainEntity.get(j));
					return listr;
				}
			}
		}
		// Each pass re-sorts, so the ends always hold the lowest and highest ranks.
		for (int i = 0; i < this.cardRemainEntity.size(); i++) {
			if (this.cardRemainEntity.get(i) % 13 == listr.get(listr.size() - 1) % 13
					|| this.cardRemainEntity.get(i) % 13 == 1) {
				continue;
			} else if (this.cardRemainEntity.get(i) % 13 == 0) {
				if (listr.get(listr.size() - 1) % 13 == 12)
					listr.add(this.cardRemainEntity.get(i));
			} else if ((cardNew == listr.get(0) && (listr.size() > 1))) {
				if (listr.get(0) % 13 - 1 == this.cardRemainEntity.get(i) % 13)
					listr.add(this.cardRemainEntity.get(i));
			} else if (cardNew == listr.get(listr.size() - 1) && (listr.size() > 1)) {
				if (listr.get(listr.size() - 1) % 13 + 1 == this.cardRemainEntity.get(i) % 13)
					listr.add(this.cardRemainEntity.get(i));
			} else {
				if ((listr.get(listr.size() - 1) % 13 + 1 == this.cardRemainEntity.get(i) % 13
						&& this.cardRemainEntity.get(i) % 13 > listr.get(0) % 13)
						|| (listr.get(0) % 13 - 1 == this.cardRemainEntity.get(i) % 13
								&& this.cardRemainEntity.get(i) % 13 < listr.get(listr.size() - 1) % 13)) {
					listr.add(this.cardRemainEntity.get(i));
				}
			}
			listr = sortListCard(listr);
			if (listr.size() == doDai) {
				return listr;
			}
		}
		// With doDai -1 any straight of at least 3 found in the scan is accepted.
		if (doDai == -1 && listr.size() >= 3) return listr;
		return null;
	}

	/* 
	 * Checks whether the selected cards form a valid play
	 */
	private boolean testSelectedCard(List<Integer> listSelectedCard, int cardNew) {
		boolean tests = true;
		int n = listSelectedCard.size();
		if (n > 1) {

			List<Integer> listSort = sortListCard(listSelectedCard);
			// Four or more cards whose ends differ in rank are treated as a straight.
			if (n > 3 && listSort.get(0) % 13 != listSort.get(n - 1) % 13) {
				// day dai mo rong

				if (n == 6 || n == 8) {
					if (checkDoiThong(n / 2, listSort.get(0) % 13, -1) != null) {

						return true;
					}
				}
				for (int j = 0; j < n; j++) {
					if (cardNew % 13 == listSort.get(j) % 13
							&& cardNew != listSort.get(j)) {

						// A duplicate rank is only swapped out when it sits at an end of the
						// straight or both ends are unpaired.
						boolean tt = false;
						if (cardNew % 13 == listSort.get(0) % 13
								&& listSort.get(n - 1) % 13 != listSort.get(n - 2) % 13) {
							tt = true;
						} else if (cardNew % 13 == listSort.get(n - 1) % 13
								&& listSort.get(0) % 13 != listSort.get(1) % 13) {
							tt = true;
						} else if (listSort.get(0) % 13 != listSort.get(1) % 13
								&& listSort.get(n - 1) % 13 != listSort.get(n - 2) % 13) {
							tt = true;
						}

						if (tt) {
							List<Integer> listt = new ArrayList<Integer>();
							listt = this.cardHandlerSystem.getSelectedCards();
							// listSort.get(j) is an Integer, so this calls remove(Object) and
							// drops that card value, not the index j; the card kept is the newly
							// clicked one.
							listSort.remove(listSort.get(j));
							this.cardHandlerSystem.unselectCards(listt);
							this.cardHandlerSystem.selectCards(listSort);
							// Marks that the selection was replaced here, not by a suggestion.
							this.notSuggest = true;
							return true;
						}
					}
				}
			}

			switch (n) {
			case 2:
				return listSort.get(0) % 13 == listSort.get(1) % 13
						|| Math.abs(listSort.get(0) % 13 - listSort.get(1) % 13) == 1
						|| Math.abs(listSort.get(0) % 13 - listSort.get(1) % 13) == 12;
			case 3:
				// Three of a kind is accepted against a single rank-1 card.
				if (this.listFightCard.size() == 1
						&& this.listFightCard.get(0) % 13 == 1
						&& listSort.get(0) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(1) % 13) {
					// bai tren tay va heo
					return true;
				}
				// Against two cards led by rank 1 any three cards pass.
				if (this.listFightCard.size() == 2
						&& this.listFightCard.get(0) % 13 == 1) {
					return true;
				}
				// A table of one or two cards, or mismatched first ranks, go on to the straight
				// check.
				if ((this.listFightCard.size() < 3 && this.listFightCard.size() != 0)
						|| listSort.get(0) % 13 != listSort.get(1) % 13) {
					break;
				}
				if (listSort.get(2) % 13 == listSort.get(1) % 13) {
					return true;
				}
				if (listSort.get(2) % 13 - 1 == listSort.get(1) % 13
						&& listSort.get(2) % 13 != 1) {
					return true;
				}
				break;
			case 4:
				if (this.listFightCard.size() == 2
						&& this.listFightCard.get(0) % 13 == 1) {
					return true;
				} else if (this.listFightCard.size() == 1
						&& this.listFightCard.get(0) % 13 == 1
						&& listSort.get(0) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(1) % 13
						&& listSort.get(2) % 13 == listSort.get(3) % 13) {
					// bai tren tay va heo
					return true;
				} else if ((this.listFightCard.size() < 4 && this.listFightCard
						.size() != 0) || listSort.get(0) % 13 != listSort.get(1) % 13
						|| listSort.get(2) % 13 != listSort.get(1) % 13
						|| listSort.get(2) % 13 != listSort.get(3) % 13)
					break;
				else return true;
			default: // >=5
				// Five cards are decided by the straight check alone.
				if (n >= 6) {
					if (this.listFightCard.size() == 2
							&& this.listFightCard.get(0) % 13 == 1) {
						return true;
					} else if (n % 2 == 1) {
						if (listSort.get(1) % 13 == listSort.get(2) % 13
								&& cardNew % 13 == listSort.get(1) % 13 - 1) {
							return true;
						} else if (listSort.get(1) % 13 == listSort.get(0) % 13
								&& (cardNew % 13 == listSort.get(n - 2) % 13 + 1 || (cardNew % 13 == 0 && listSort
										.get(n - 2) % 13 == 12))) {
							return true;
						}
					} else if (cardNew % 13 == listSort.get(1) % 13
							|| cardNew % 13 == listSort.get(n - 2) % 13) {
						return true;
					}
				}
				// In the straight check below, && binds tighter than ||, so a hand is rejected
				// when it has a different count from a non-empty table, or when it ends on rank 0
				// without rank 12 before it.
				break;
			}
			// straight check for the cases not decided above
			if (this.listFightCard.size() == 2 && this.listFightCard.get(0) % 13 == 1) tests = true;
			else if ((this.listFightCard.size() < n && this.listFightCard.size() != 0) || listSort.get(n - 1) % 13 == 0
					&& listSort.get(n - 2) % 13 != 12)
				tests = false;
			else if (listSort.get(n - 1) % 13 == 0 && listSort.get(n - 2) % 13 == 12) {
				// A.2
				for (int i = 1; i < listSort.size() - 1; i++)
					if (listSort.get(i) % 13 - listSort.get(i - 1) % 13 != 1) {
						return false;
					}
			} else {
				for (int i = 1; i < listSort.size(); i++)
					if (listSort.get(i) % 13 - listSort.get(i - 1) % 13 != 1) {
						tests = false;
						break;
					}
			}
		}
		return tests;
	}

	private void suggetsSelectedCard(List<Integer> listSelectedCard, int cardNew) {
		List<Integer> listResult = new ArrayList<Integer>();
		List<Integer> listt = sortListCard(listSelectedCard);
		if (this.listFightCard.size() > 0 && listt.size() > 0) {
			switch (this.listFightCard.size()) {
			case 1:
				if (this.listFightCard.get(0) % 13 == 1) {
					listResult = checkTuquy(listt.get(0) % 13, true);
					// Against a single rank-1 card, four of a kind is tried first, then
					// consecutive pairs if two cards are selected.
					if (listResult == null && listt.size() == 2)
						listResult = checkDoiThong(listt);
				}
				break;
			case 2:
				if (listt.size() == 1) {
					listResult = checkDoi(listt);
				}
				break;
			case 3:
				if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13) {
					listResult = checkVenh3(listt);
				} else if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13 - 1) {
					listResult = checkDay(listt, 3, cardNew);
				}
				break;
			case 4:
				if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13) {
					listResult = checkTuquy(this.listFightCard.get(0) % 13, true);
				} else if (this.listFightCard.get(0) % 13 == this.listFightCard.get(1) % 13 - 1) {
					listResult = checkDay(listt, 4, cardNew);
				}
				break;
			case 6:
			case 8:// doi thong
				if (listt.size() == 2) {
					if (listt.get(0) % 13 == listt.get(1) % 13) {
						listResult = checkDoiThong(listt);
					} else if (listt.get(0) % 13 == listt.get(1) % 13 - 1) {
						listResult = checkDay(listt, this.listFightCard.size(), cardNew);
					}
				}
				break;
			default:// day dai
				listResult = checkDay(listt, this.listFightCard.size(), cardNew);
				break;
			}
		} else if (listt.size() > 1) {
			switch (listt.size()) {
			case 2:
				if (listt.get(0) % 13 == listt.get(1) % 13) {
					listResult = checkVenh3(listt);
				} else if (Math.abs(listt.get(0) % 13 - listt.get(1) % 13) == 1
						|| Math.abs(listt.get(0) % 13 - listt.get(1) % 13) == 12) {
					listResult = checkDay(listt, 3, cardNew);
				}
				break;
			case 3:
				if (listt.get(0) % 13 == listt.get(1) % 13
						&& listt.get(1) % 13 == listt.get(2) % 13 - 1) {
					// kiem doi thong
					listResult = checkDoiThong(listt);
				} else if (listt.get(0) % 13 == listt.get(1) % 13) {
					listResult = checkTuquy(listt.get(0) % 13, true);
				} else {
					List<Integer> listcc = sortListCard(listt);
					if (listcc.get(2) % 13 == listcc.get(1) % 13 + 1) {

						// Three consecutive cards are extended into a straight of four.
						listResult = checkDay(listcc, 4, cardNew);
					}
				}
				break;
			case 7:
				if (listt.get(0) % 13 == listt.get(1) % 13
						&& listt.get(1) % 13 == listt.get(2) % 13 - 1) {
					// 334455
					listResult = checkDoiThong(listt);
				} else {
					List<Integer> listcc = sortListCard(listt);
					if (listcc.get(2) % 13 == listcc.get(1) % 13 + 1) {
						listResult = checkDay(listcc, 8, cardNew);
					}
				}
				break;
			default:
				// Sizes 4, 5, 6 and 8 or more reach here, so index 2 exists.
				if (listt.get(2) % 13 == listt.get(1) % 13 + 1 && listt.size() > 0) {

					// Suggests the current straight extended by one card.
					listResult = checkDay(listt, listt.size() + 1, cardNew);
				}
				break;
			}
		}
		// A null result leaves the selection as the player made it.
		if (listResult != null) this.cardHandlerSystem.selectCards(listResult);
	}

	/**
	 *	Shows a playing player at its seat with the number of cards remaining
	 */
	private void showPlayGame(int seatPlay, int cardRemain) {

		// Maps the server seat to a screen slot relative to caculateSeat; the added 4 keeps the
		// result non-negative, e.g. seatPlay 1, caculateSeat 3 gives (4 - 2) % 4 = 2.
		int seatMove = (4 + (seatPlay - caculateSeat)) % 4;
		movePlayerToPlayingSeat(seatPlay);
		int x = 0;
		int y = 0;

		// cardRemain and its label are indexed by screen slot, not server seat.
		this.cardRemain[seatMove] = cardRemain;
		cardRemainLabel[seatMove].setText((new StringBuilder()).append(cardRemain).toString());

		// The previous entity in this slot is removed before the slot is redrawn.
		if (this.seats[seatMove] != null) {
			this.seats[seatMove].deleteFromWorld();
			this.seats[seatMove] = null;
		}
		// cap nhat toa do
		switch (seatMove) {
		case 0:
			// Two-digit counts shift the label 10 pixels left to stay centred.
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(368, 425);
			else this.cardRemainLabel[seatMove].setPosition(358, 425);
			x = 330;
			y = 375;
			break;
		case 1:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(642, 230);
			else this.cardRemainLabel[seatMove].setPosition(632, 230);
			x = 605;
			y = 185;
			break;
		case 2:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(368, 30);
			else this.cardRemainLabel[seatMove].setPosition(358, 30);
			x = 330;
			y = -10;
			break;
		case 3:
			if (cardRemain < 10)
				this.cardRemainLabel[seatMove].setPosition(135, 230);
			else this.cardRemainLabel[seatMove].setPosition(125, 230);
			x = 98;
			y = 185;
			break;
		}
		// With no cards left the label keeps its earlier visibility and no card is drawn.
		if (cardRemain > 0) {
			this.cardRemainLabel[seatMove].setVisible(true);
			Entity card = EntityFactory.createCard(world, x, y, 52, false, 0f, 0.7f, Card.Group.BAI_TREN_TAY);
			card.addToWorld();

			this.charCard[seatMove] = card;
		}
	}

	private String checkDisplayMoney(long money) {
		String s = "";
		// Divides by 1000 per unit step: 1500 gives "1.5K", 2000000 gives "2M"; below 1000 the
		// number is shown as is.
		if (money >= 1000) {
			double money1 = money;
			String donvi = null;
			do {
				money1 = money1 / 1000;
				if (donvi == null) donvi = "K";
				else if (donvi.equals("K")) donvi = "M";
				else if (donvi.equals("M")) donvi = "B";
			} while (money1 >= 1000);
			s = String.format("%.2f", money1);
			// Dropping three characters removes the decimal separator with the two zeros.
			if (s.endsWith("00")) s = s.substring(0, s.length() - 3);
			else if (s.endsWith("0")) s = s.substring(0, s.length() - 1);
			s = s + donvi;
		} else {
			s = Long.toString(money);
		}
		return s;
	}

	@Override
	protected void onBackPressed() {

		if (this.iPlaying) {
			if (this.cardRemainEntity.size() > 0) {
				toast("Thoát ra khi ván chơi chưa kết thúc\n bạn sẽ bị tính thua cóng và mất 8 lần tiền cược của bàn!");
			} else {
				toast("Thoát vào thời điểm ván chơi chưa kết thúc\n bạn sẽ không được cộng tiền thắng ván này!");
			}
		}

		// Clears any running animation so the new one starts from the current scale.
		this.backOptionsTable.clearActions();
		// Scale 0 means the options table is hidden; it is shown or hidden by scale, while alpha
		// stays 1.
		if (backOptionsTable.getScaleX() == 0) {
			// The stand button is dimmed when seat is -1.
			if (seat == -1) {
				standButton.setColor(1f, 1f, 1f, 0.2f);
			} else {
				standButton.setColor(1f, 1f, 1f, 1f);
			}
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		}
	}

	/**
	 * Synchronized so both queues gain their message together when chat arrives off the render
	 * thread.
	 */
	@Override
	protected synchronized void onChatHandle(String from, String chat) {

		// Each message sits messageDistance below the last one; the first starts at y 23.
		if (messageQueue.size() > 0) {
			messageQueue.add(new Message(from, chat, 580, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(from, chat, 580, 23));
		}
		{
			// The chat text is aligned to the width left after the sender name, out of 490.
			String insertString = Utils.alignString(chat, 490 - font13.getBounds(from).width, font13);
			newMessages.add(new Message(from, insertString, 0, 0));
		}
	}

}
