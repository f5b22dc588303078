package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class TalaGameState extends GameState {

	/**
	 * Indexed by server seat id (cId). A negative seat means the local player holds no seat.
	 */
	private Entity[] users;

	private int seat;
	private Table backOptionsTable;
	private List<Integer> listEatCards;
	private List<CardSet> listAllSetInHand;
	private List<CardSet> listMainSet;
	private List<CardSet> listSecondarySet;
	private List<CardSet> listMainSetTemp;
	private List<CardSet> listSecondarySetTemp;

	private LinkedList<CardSet> listSetFilter;
	private List<Integer> playerCards;
	private List<Integer> canFightCards;
	private boolean playing = false;
	private boolean showResult = false;
	int fee;
	int messageDistance = 30;

	private float[] numbersTime;

	private String name = "";

	private int oldSeat;
	private float responseTime;
	private BitmapFont font13;

	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;

	private void updateMoney(int cId, long delta, long money) {
		int pos;

		if (seat >= 0) {
			// Turns the server seat into a position relative to the local player. For example,
			// seat 2 and cId 1 give (1 - 2 + 4) % 4 = 3. While standing, the last held seat is
			// used; with neither, the raw cId is used.
			pos = (cId - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			pos = (cId - oldSeat + 4) % 4;
		} else {
			pos = cId;
		}

		if (users[cId] != null) {
			User user = users[cId].getComponent(User.class);
			if (user != null) {
				// The balance is stored even when delta is 0. Only the floating number depends on
				// delta.
				user.money = money;
			}
		}

		if (delta != 0) {
			String text;
			if (delta > 0) {
				text = "+" + String.valueOf(delta);
			} else {
				text = String.valueOf(delta);
			}
			float offset;

			String nameFont;

			if (delta >= 0) {
				nameFont = "yellow_number";
			} else {
				nameFont = "dark_number";
			}
			if (pos == 0) {
				if (seat == cId) {
					offset = -80;
					// While an earlier number is still counted at this position, the new one moves
					// further (-120 instead of -80) so the two do not overlap. Each number adds 2
					// to numbersTime.
					if (numbersTime[pos] > 0) {
						offset = -120;
					}
					Entity num;
					// Values of 1000 or more are anchored to the screen edge with LEFT or RIGHT
					// justification instead of being centred.
					if (Math.abs(delta) < 1000) {
						num = EntityFactory.createNumbers(world, 56, TalaConfig.PLAYING_SEAT_Y0 + 45, 2.5f, text, nameFont,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						num = EntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45, 2.5f, text, nameFont,
								com.zalnerex.hd.casino.components.Number.Justification.LEFT);
					}
					Position pos2 = num.getComponent(Position.class);
					EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
							Easing.Type.Linear);
					EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
					numbersTime[pos] += 2;
					num.addToWorld();
				} else {
					offset = -80;
					if (numbersTime[pos] > 0) {
						offset = -120;
					}
					Entity num = EntityFactory.createNumbers(world, 466, 430, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					Position pos2 = num.getComponent(Position.class);
					EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
							Easing.Type.Linear);
					EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
					numbersTime[pos] += 2;
					num.addToWorld();
				}
			} else if (pos == 1) {
				offset = -80;
				if (numbersTime[pos] > 0) {
					offset = -120;
				}
				Entity num;
				if (Math.abs(delta) < 1000) {
					num = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1 + 36, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					num = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
				}
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			} else if (pos == 2) {
				// This position moves upward, with a positive offset; the other positions move
				// downward.
				offset = 55;
				if (numbersTime[pos] > 0) {
					offset = 95;
				}
				Entity num = EntityFactory.createNumbers(world, 466, 45, 2.5f, text, nameFont,
						com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			} else if (pos == 3) {
				offset = -80;
				if (numbersTime[pos] > 0) {
					offset = -120;
				}
				Entity num;
				if (Math.abs(delta) < 1000) {
					num = EntityFactory.createNumbers(world, 46, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
				} else {
					num = EntityFactory.createNumbers(world, 10, 240, 2.5f, text, nameFont,
							com.zalnerex.hd.casino.components.Number.Justification.LEFT);
				}
				Position pos2 = num.getComponent(Position.class);
				EntityUtils.tweeningPosition(num, pos2.x, pos2.y, 0, offset, 0, 0, 0.2f, 0.2f, Easing.Type.Linear,
						Easing.Type.Linear);
				EntityUtils.tweeningNumbers(num, 1, -1, 2, 0.3f, Easing.Type.Linear);
				numbersTime[pos] += 2;
				num.addToWorld();
			}
		}
	}

	private void drawPreviewChat(SpriteBatch batch) {
		// Flushing before pushing the scissors keeps earlier sprites from being clipped. The flush
		// before the pop makes sure the queued text is clipped.
		batch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(575, 10, 165, 35);

		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width,
				parent.getViewPort().height, batch.getTransformMatrix(), clipBounds, scissors);
		ScissorStack.pushScissors(scissors);

		for (int i = 0; i < messageQueue.size(); i++) {

			font13.setColor(0x02 / 255f, 0xca / 255f, 0xb0 / 255f, 1);
			BitmapFont.TextBounds boundSender = font13.getBounds(messageQueue.get(i).sender);

			font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			// The content starts after the sender's measured width plus 5, which leaves room for
			// the ":" drawn after the sender.
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + boundSender.width + 5, messageQueue.get(i).y);
		}
		batch.flush();
		ScissorStack.popScissors();
	}

	private String checkDisplayMoney(long money) {
		String res = "";
		String sign = null;
		double dis;
		if (money >= 1000) {

			double temp = money;
			do {
				// Divides by 1000 per step and moves the suffix on by one. For example, 1500 gives
				// "1.50", which is trimmed to "1.5K", and 2000000 gives "2M". Values under 1000,
				// including negatives, are printed as they are.
				dis = temp / 1000.0;
				if (sign == null) {
					sign = "K";
				} else if (sign.equals("K")) {
					sign = "M";
				} else if (sign.equals("M")) {
					sign = "B";
				}
				temp = dis;
			} while (dis >= 1000.0);
			res = String.format("%.2f", dis);
			if (res.endsWith("00")) {
				res = res.substring(0, res.length() - 3);
			} else if (res.endsWith("0")) {
				res = res.substring(0, res.length() - 1);
			}
			res = res + sign;
		} else {
			res = Long.toString(money);
		}
		return res;
	}

	private void turnOnButton(Button button) {
		button.setVisible(true);
		button.setDisabled(false);
		button.getColor().a = 1f;
	}

	private void turnOffButton(Button button) {
		// The button stays visible but dimmed. turnOnButton restores visibility.
		button.setDisabled(true);
		button.getColor().a = .2f;

	}

	private void choiceSeat(int seat) {
		ISFSObject param = new SFSObject();
		param.putInt("seat", seat);
		connector.sendUDP("game.choose_seat", param, false);
		// Restarts the wait counter each time a seat request is sent.
		this.responseTime = 0.0f;
	}

	/**
	 * Cuts the text so that it fits into the given width, appending "..." when
	 * it was shortened.
	 * 
	 * @param name
	 *            text to fit
	 * @param font
	 *            font used to measure the text
	 * @param width
	 *            available width
	 * 
	 * @return the text, shortened if needed
	 */
	private String checkLengthOfString(String name, BitmapFont font, float width) {

		char[] ch = (name).toCharArray();
		String result = "";

		String temp = "";
		float off = font.getBounds("...").width;

		for (int i = 0; i < ch.length; i++) {
			temp = temp + ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			// The width of "..." is reserved from the first character, so a name that fits width
			// but not width minus the ellipsis is still shortened. An empty name returns "".
			if (bound.width > width - off) {
				break;
			}
			result = result + ch[i];
		}
		if (result.length() != name.length()) {
			result = result + "...";
		}
		return result;
	}

	@Override
	public void onChangeAvatar(String url) {
		// Only the local player's own seat is updated. Nothing changes while standing.
		if (seat >= 0) {
			if (users[seat] != null) {
				Cloud cloud = users[seat].getComponent(Cloud.class);
				if (cloud != null) {
					cloud.url = url;
				}
			}
		}
	}

	@Override
	protected void onBackPressed() {
		// A horizontal scale of 0 is treated as the hidden state, so each press toggles the menu.
		if (backOptionsTable.getScaleX() == 0) {

			if (playing && !showResult) {
				if (seat >= 0) {
					// The warning only appears while seated during play before the result is
					// shown. The amount is four times the fee, e.g. a fee of 500 shows 2,000.
					toast("Đứng lên hoặc thoát game khi đang chơi\nbạn sẽ mất " + NumberFormat.getInstance().format((fee * 4))
							+ Config.SUFFIX_MONEY);
				}
			}
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));

		} else {

			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
					Actions.alpha(0f, 0.6f, Interpolation.fade)));
		}

	}

	@Override
	protected synchronized void onChatHandle(String name_sender, String message) {
		String str = "";
		String m = message;

		if (messageQueue.size() > 0) {
			// Each message is placed messageDistance above the previous one: 23, 53, 83 and so on.
			messageQueue.add(new Message(name_sender, message, 580,
					messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(name_sender, message, 580, 23));
		}
		// add to preview chat
		str = Utils.alignString(m, 490 - font13.getBounds(name_sender).width, font13);
		newMessages.add(new Message(name_sender, str, 0, 0));

	}

	private boolean checkFightCard(int number) {

		for (int i = 0; i < canFightCards.size(); i++) {
			// The int argument forces the Integer to be unboxed, so values are compared rather
			// than references.
			if (canFightCards.get(i) == number) {
				return true;
			}
		}
		return false;
	}

	private void generateListPhom() {

		listAllSetInHand = extracPhom(playerCards);

		// Copies are taken before filterPhom changes groups and replaces the contents of
		// listAllSetInHand.
		listSetFilter.clear();
		for (CardSet set : listAllSetInHand) {
			listSetFilter.add(new CardSet(set.getListCards(), set.getType()));
		}

		filterPhom(listAllSetInHand, listEatCards);
		// fil to generate main set, second set
		listMainSetTemp.clear();
		listSecondarySetTemp.clear();
		boolean isHaveSeconryList = false;
		for (CardSet set : listAllSetInHand) {
			// Group 0 sets go into both lists. Group 3 sets are main only and group 1 sets are
			// secondary only.
			if (set.getGroup() == 0) {
				listMainSetTemp.add(set);
				listSecondarySetTemp.add(set);
			}
			if (set.getGroup() == 3) {
				listMainSetTemp.add(set);

			} else if (set.getGroup() == 1) {
				listSecondarySetTemp.add(set);
				isHaveSeconryList = true;
			}

		}
		// listMainSet shares the temp list rather than a copy, so the next call's clear() also
		// empties it before refilling.
		listMainSet = listMainSetTemp;
		if (!isHaveSeconryList) {
			listSecondarySet.clear();
		} else {
			listSecondarySet = listSecondarySetTemp;
		}

	}

	/**
	 * extract all phom in List cards to CardSetList
	 * 
	 * @param listCardForExtract
	 * @return all phom in list
	 */
	private List<CardSet> extracPhom(List<Integer> listCardForExtract) {
		// copy list to array
		List<CardSet> listResults = new LinkedList<CardSet>();
		int numberCards = listCardForExtract.size();
		// Both extractors sort the array in place, so the caller's list is copied and left in its
		// original order. Runs are returned before same-rank sets.
		int[] listCards = new int[numberCards];
		for (int i = 0; i < numberCards; i++) {
			listCards[i] = listCardForExtract.get(i);
		}

		listResults.clear();
		// ------------------------extract flush phom
		listResults.addAll(extractFlush(listCards));

		// ---------------------------extract pair phom
		listResults.addAll(extractPair(listCards));

		return listResults;
	}

	/**
	 * extract flush phom of list card
	 * 
	 * @param listCards
	 * @return
	 */
	private List<CardSet> extractFlush(int[] listCards) {

		// ---------------------------extract flush phom
		int numberCards = listCards.length;
		List<CardSet> sets = new LinkedList<CardSet>();
		int step;
		CardSet flushSet;
		// sort ascending by suit, then by number

		for (int i = 0; i < numberCards; i++) {
			for (int j = i + 1; j < numberCards; j++) {
				// check suit, if equal, check smaller number
				if (listCards[i] / 13 > listCards[j] / 13
						|| (listCards[i] / 13 == listCards[j] / 13 && listCards[i] % 13 > listCards[j]
								% 13)) {
					swap(i, j, listCards);
				}
			}
		}

		for (int i = 0; i < numberCards; i++) {
			step = 0;
			int cardId = listCards[i];
			// count the consecutive cards of the same suit following card i
			for (int j = i + 1; j < numberCards; j++) {
				// A card continues the run when it equals cardId plus its distance from i and has
				// the same suit. The suit check stops 12 and 13 from being joined across suits.
				// Example: 14, 15, 16 gives step 2.
				if (j - i + cardId == listCards[j] && cardId / 13 == listCards[j] / 13) {
					step++;
				} else {
					j = numberCards; // term for statement, if the same thing
					// i = i + step not stand at the next i, we must
					// add step to i ( outside for)
				}
			}
			if (step != 0) {
				int[] flsush = new int[step + 1];
				for (int k = i; k <= i + step; k++) {
					flsush[k - i] = listCards[k];
				}

				// Only runs of three or more cards become a set (type 1). Shorter runs are still
				// skipped by advancing i.
				if (step >= 2) {
					// add output to CardSet
					flushSet = new CardSet(flsush, 1);
					sets.add(flushSet);
				}
				i = i + step; // update i
			}
		}
		return sets;
	}

	/**
	 * extract Pair cards in List cards
	 * 
	 * @param listCards
	 * @return
	 */
	private List<CardSet> extractPair(int[] listCards) {
		List<CardSet> sets = new LinkedList<CardSet>();

		int numberCards = listCards.length;
		int step;
		int[] pair;
		CardSet set;
		int temp;

		for (int i = 0; i < numberCards; i++) {
			for (int j = i + 1; j < numberCards; j++) {
				// Re-sorts by rank only, so equal ranks sit next to each other and the first match
				// is always at i + 1.
				if (listCards[i] % 13 > listCards[j] % 13) {
					temp = listCards[j];

					listCards[j] = listCards[i];
					listCards[i] = temp;
				}
			}
		}

		for (int i = 0; i < numberCards; i++) {
			int cardId = listCards[i];
			for (int j = i + 1; j < numberCards; j++) {
				// if two card are same number, means that they create a pair
				if (cardId % 13 == listCards[j] % 13) {
					// check if this pair if triple or four
					if (j < numberCards - 1 && cardId % 13 == listCards[j + 1] % 13) {
						if (j < numberCards - 2 && cardId % 13 == listCards[j + 2] % 13) {
							step = 3;
						} else {
							step = 2;
						}
					} else {
						step = 1;
					}
					pair = new int[step + 1];
					for (int k = i; k <= i + step; k++) {
						pair[k - i] = listCards[k];
					}
					// if pair size >= 3, add to pair array
					if (step >= 2) {
						set = new CardSet(pair, 2);
						sets.add(set);
					}
					j = numberCards;
					i = i + step;// i will increase 1 = i++
				}
			}
		}
		return sets;
	}

	private void swap(int i, int j, int[] listCards) {
		int temp;
		temp = listCards[j];
		listCards[j] = listCards[i];
		listCards[i] = temp;
	}

	/**
	 * filter all list card cards to correct danh phom
	 * 
	 * @param listSetForFilter
	 * @param listCardMustShow
	 */
	private void filterPhom(List<CardSet> listSetForFilter, List<Integer> listCardMustShow) {

		for (CardSet s : listSetForFilter) {
			if (s.containEatCard(listCardMustShow)) {
				s.isMustShow = true;
			}
		}
		int numberSets = listSetForFilter.size();
		// Sets for which containEatCard is true are marked isMustShow first. Counts outside 2 to 6
		// are left with their current groups.
		if (numberSets == 2) {
			filterTwoPhom(listSetForFilter);
		} else if (numberSets == 3) {
			filterThreePhom(listSetForFilter);
		} else if (numberSets == 4) {
			filterFourPhom(listSetForFilter);
		} else if (numberSets == 5) {
			filterFivePhom(listSetForFilter);
		} else if (numberSets == 6) {
			filterSixPhom(listSetForFilter);
		}
	}

	/**
	 * filter two set phom
	 */
	public void filterTwoPhom(List<CardSet> listAllSetInHand) {
		// Replaces the contents in place, so callers keep the same list reference.
		List<CardSet> listResul = filterTwoPhom(listAllSetInHand.get(0), listAllSetInHand.get(1));
		listAllSetInHand.clear();
		listAllSetInHand.addAll(listResul);
	}

	/**
	 * filter three set phom
	 */
	private void filterThreePhom(List<CardSet> listAllSetInHand) {
		List<CardSet> listResul = filterThreePhomNotChangeMainSet(listAllSetInHand);
		listAllSetInHand.clear();
		listAllSetInHand.addAll(listResul);
	}

	/**
	 * Filter two set. One set contain eat cards
	 * 
	 * @param setMustShow
	 * @param setRemain
	 * @param cardDuplicate
	 * 
	 * @return
	 */
	private List<CardSet> filterTwoPhomMustShowOneSet(CardSet setMustShow, CardSet setRemain,
			int cardDuplicate) {

		List<CardSet> listResult = new LinkedList<CardSet>();
		boolean isChooseSetRemain = false;
		setMustShow.setGroup(3);
		CardSet setExtract;
		// If the other set is a same-rank set, try carving the shared card out of the must-show
		// set. The carve is kept only if it still holds every eaten card. In that case the carved
		// set and setRemain become main and setMustShow drops to group 1.
		if (setRemain.getType() == 2) {
			setExtract = extractSetFromFlushSet(setMustShow, cardDuplicate);
			if (setExtract != null) {
				List<Integer> eatCardInSet = setMustShow.getListEatCards();
				if (eatCardInSet.size() > 0) {
					if (!setExtract.containAll(eatCardInSet)) {
						setExtract = null;
					}
				}

				if (setExtract != null) {
					setMustShow.setGroup(1);
					setExtract.setGroup(3);
					setRemain.setGroup(3);
					isChooseSetRemain = true;
				}
			}
		} else {
			setExtract = extractSetFromFlushSet(setRemain, cardDuplicate);
		}

		listResult.add(setMustShow);
		if (setExtract != null) {
			setExtract.setGroup(3);
			listResult.add(setExtract);
		}

		if (isChooseSetRemain) {
			listResult.add(setRemain);
		}
		return listResult;
	}

	public List<CardSet> filterTwoPhom(CardSet set1, CardSet set2) {
		List<CardSet> listResults;
		int cardDuplicate;
		if (set1.getType() != set2.getType()) {
			cardDuplicate = set1.duplicateChange(set2);
			// Only a run against a same-rank set is resolved. Equal types, or -1, keep both sets
			// whole in the main group.
			if (cardDuplicate != -1) {

				if (set1.isMustShow && !set2.isMustShow) {
					listResults = filterTwoPhomMustShowOneSet(set1, set2, cardDuplicate);
				} else if (!set1.isMustShow && set2.isMustShow) {
					listResults = filterTwoPhomMustShowOneSet(set2, set1, cardDuplicate);
				} else {
					listResults = filterTwoPhomEqualRole(set1, set2, cardDuplicate);
				}
			} else {
				listResults = new LinkedList<CardSet>();
				set1.setGroup(3);
				set2.setGroup(3);
				listResults.add(set1);
				listResults.add(set2);
			}
		} else {
			listResults = new LinkedList<CardSet>();
			set1.setGroup(3);
			set2.setGroup(3);
			listResults.add(set1);
			listResults.add(set2);
		}
		return listResults;
	}

	/**
	 * filter two phom, in that, two phom the same role ( no one phom contain
	 * eat cards
	 * 
	 * @param set1
	 * @param set2
	 * @param cardDuplicate
	 * @return
	 */
	private List<CardSet> filterTwoPhomEqualRole(CardSet set1, CardSet set2, int cardDuplicate) {
		// Both calls set groups on the same set1 and set2 objects, so the merge below sees the
		// groups left by the second call, not the first. A result of size 3 means both sets were
		// kept.
		List<CardSet> result1 = filterTwoPhomMustShowOneSet(set1, set2, cardDuplicate);
		List<CardSet> result2 = filterTwoPhomMustShowOneSet(set2, set1, cardDuplicate);

		// Prefer whichever ordering kept three sets. If both or neither did, the larger result
		// supplies the main sets (group 3), ties go to result2, and the other result's group-3
		// sets are moved to group 1.
		if (!(result1.size() == 3 && result2.size() != 3)) {
			if (result2.size() == 3 && result1.size() != 3) {
				result1 = result2;
			} else {
				// generate list with main set
				{
					List<CardSet> listResults = new LinkedList<CardSet>();
					if (result1.size() > result2.size()) {
						for (CardSet set : result1) {
							if (set.getGroup() == 3) {
								listResults.add(set);
							}
						}
						for (CardSet set : result2) {
							if (set.getGroup() == 3) {
								set.setGroup(1);
								listResults.add(set);
							}
						}
					} else {
						for (CardSet set : result2) {
							if (set.getGroup() == 3) {
								listResults.add(set);
							}
						}
						for (CardSet set : result1) {
							if (set.getGroup() == 3) {
								set.setGroup(1);
								listResults.add(set);
							}
						}
					}
					result1 = listResults;
				}
			}
		}

		return result1;
	}

}
