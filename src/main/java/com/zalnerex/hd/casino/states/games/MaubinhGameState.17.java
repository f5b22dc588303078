package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.handeval.HandInfo;
import com.zalnerex.thangnt.casino.handeval.TexasHoldemHandResult;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class MaubinhGameState extends GameState {

	protected MaubinhTouchedCardHandlerSystem cardHandleSystem;

	private int seat;

	private Label hintBinhlung, hintChi3, hintChi2, hintChi1;
	private Table layerSortTimeBoard;
	private Label sortTimeTextRemainTime;
	private ProgressBar sortTimeProgressbar;
	private Sound countSound;

	private boolean isQuitPenalty;
	private boolean playing = false;

	private int posXHintSorting, posYHintSortingChi1, posYHintSortingChi2,
			posYHintSortingChi3;
	private int posXHintChi1, posXHintChi2, posXHintChi3, posXHintBinhlung,
			posYHintChi;

	private boolean isSendRequestShowCard = false;

	private boolean isSorting = false;
	/**
	 * Seconds left to arrange cards. Zero or below means the countdown has ended.
	 */
	private float sortTime = 0;

	// Shows a hint for each of the three hands, or "binh lung" when they are out of order
	private void _checkRankNothing() {
		// Cards 0-4 form the first group, 5-9 the second and 10-12 the third. Any list that is not
		// exactly 13 cards leaves the hints unchanged.
		List<Integer> cards = this.cardHandleSystem.getListCards();
		if (cards == null || cards.size() != 13)
			return;
		List<Integer> card1, card2, card3;
		card1 = new ArrayList<Integer>();
		card2 = new ArrayList<Integer>();
		card3 = new ArrayList<Integer>();
		int i;

		for (i = 0; i < 5; i++) {
			card1.add(cards.get(i));
		}
		for (i = 5; i < 10; i++) {
			card2.add(cards.get(i));
		}
		for (i = 10; i < 13; i++) {
			card3.add(cards.get(i));
		}

		HandInfo info1, info2, info3;
		info1 = handResult.rankForMauBinh(card1);
		info2 = handResult.rankForMauBinh(card2);
		info3 = handResult.rankForMauBinh(card3);

		// Ranks must not increase from the first group to the third. Two type pairs are excluded
		// here and handled by the next two branches, which accept them even though the first rank
		// is lower than the second.
		if (info1.rank >= info2.rank
				&& info2.rank >= info3.rank
				&& (!(info1.type == 8 && info2.type == 10) && !(info1.type == 4 && info2.type == 14))) {
			if (info3.type == 3) {

				// Integer.toHexString gives lowercase digits with no leading zeros, so the
				// literals must be written in that form to match.
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));

			if (info2.type == 6)// Cu Lu
			{
				if (isSorting)
					hintChi2.setText(Utils.alignString(
							checkDisplaySetSpecial(3), 180,
							FontFactory.getFont22()));
				else
					hintChi2.setText(Utils.alignString(
							checkDisplaySetSpecial(3), 220,
							FontFactory.getFont22()));

			} else if (info2.type == 7) { // 4 la

				int countA = 0;
				for (i = 0; i < card2.size(); i++) {
					// Counts cards whose value is a multiple of 13. Two or more of them select a
					// different special label.
					if (card2.get(i) % 13 == 0)
						countA++;
				}
				if (isSorting) {
					if (countA >= 2)
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(13), 180,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(5), 180,
								FontFactory.getFont22()));
				} else {
					if (countA >= 2)
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(13), 220,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(5), 220,
								FontFactory.getFont22()));
				}
			} else if (info2.type == 8
					|| info2.type == 10
					|| info2.type == 11) {
				String hex = Integer.toHexString(info2.rank);
				if (isSorting) {
					if (hex.equals("8030000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(10), 180,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(9), 180,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(4), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("8030000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(10), 220,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(9), 220,
								FontFactory.getFont22()));
					else
						hintChi2.setText(Utils.alignString(
								checkDisplaySetSpecial(4), 220,
								FontFactory.getFont22()));
				}
			} else
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 170,
						FontFactory.getFont22()));

			if (info1.type == 7) { // tu quy
				int countA = 0;
				for (i = 0; i < card1.size(); i++) {
					if (card1.get(i) % 13 == 0)
						countA++;
				}
				if (isSorting) {
					if (countA >= 2)
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(12), 180,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(1), 180,
								FontFactory.getFont22()));
				} else {
					if (countA >= 2)
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(12), 220,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(1), 220,
								FontFactory.getFont22()));
				}
			} else if (info1.type == 8
					|| info1.type == 10
					|| info1.type == 11) {
				String hex = Integer.toHexString(info1.rank);
				if (isSorting) {
					if (hex.equals("8030000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(8), 180,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(7), 180,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(2), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("8030000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(8), 220,
								FontFactory.getFont22()));
					else if (hex.equals("80c0000"))
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(7), 220,
								FontFactory.getFont22()));
					else
						hintChi1.setText(Utils.alignString(
								checkDisplaySetSpecial(2), 220,
								FontFactory.getFont22()));
				}
			} else
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 170,
						FontFactory.getFont22()));
			// pack() must come before setPosition, because the positions below use the packed
			// width and height.
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			// While sorting, hints are left-aligned at one x and centred on each group's row.
			// Otherwise each hint is centred under its own x and hangs below posYHintChi.
			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else if (info1.rank < info2.rank && info1.type == 10 && info2.type == 8) {
			if (info3.type == 3) {
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));
			if (isSorting) {
				hintChi1.setText(Utils.alignString(
						checkDisplaySetSpecial(8), 180, FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplaySetSpecial(4), 180, FontFactory.getFont22()));
			} else {
				hintChi1.setText(Utils.alignString(
						checkDisplaySetSpecial(8), 220, FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplaySetSpecial(4), 220, FontFactory.getFont22()));
			}
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else if (info1.rank < info2.rank && info1.type == 14 && info2.type == 4) {
			if (info3.type == 3) {
				String hex = Integer.toHexString(info3.rank);
				if (isSorting) {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 180,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 180,
								FontFactory.getFont22()));
				} else {
					if (hex.equals("30c0000"))
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(11), 160,
								FontFactory.getFont22()));
					else
						hintChi3.setText(Utils.alignString(
								checkDisplaySetSpecial(6), 160,
								FontFactory.getFont22()));
				}
			} else
				hintChi3.setText(Utils.alignString(
						checkDisplayCardHint(info3.type), 160,
						FontFactory.getFont22()));
			if (isSorting) {
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 180,
						FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 180,
						FontFactory.getFont22()));
			} else {
				hintChi1.setText(Utils.alignString(
						checkDisplayCardHint(info1.type), 220,
						FontFactory.getFont22()));
				hintChi2.setText(Utils.alignString(
						checkDisplayCardHint(info2.type), 220,
						FontFactory.getFont22()));
			}
			hintChi1.pack();
			hintChi2.pack();
			hintChi3.pack();

			hintBinhlung.setVisible(false);
			hintChi1.setVisible(true);
			hintChi2.setVisible(true);
			hintChi3.setVisible(true);

			if (isSorting) {
				hintChi1.setPosition(posXHintSorting, posYHintSortingChi1
						- hintChi1.getHeight() / 2);
				hintChi2.setPosition(posXHintSorting, posYHintSortingChi2
						- hintChi2.getHeight() / 2);
				hintChi3.setPosition(posXHintSorting, posYHintSortingChi3
						- hintChi3.getHeight() / 2);
			} else {
				hintChi1.setPosition(posXHintChi1 - hintChi1.getWidth() / 2,
						posYHintChi - hintChi1.getHeight());
				hintChi2.setPosition(posXHintChi2 - hintChi2.getWidth() / 2,
						posYHintChi - hintChi2.getHeight());
				hintChi3.setPosition(posXHintChi3 - hintChi3.getWidth() / 2,
						posYHintChi - hintChi3.getHeight());
			}
		} else {
			// Any other ordering is shown as one "Binh lủng" label, and the three group hints are
			// hidden.
			hintBinhlung.setText(checkDisplayCardHint(-1));
			hintBinhlung.pack();
			hintBinhlung.setVisible(true);

			if (isSorting) {
				hintBinhlung.setPosition(posXHintSorting, posYHintSortingChi2);
			} else {
				hintBinhlung.setPosition(posXHintBinhlung
						- hintBinhlung.getWidth() / 2, posYHintChi
						- hintBinhlung.getHeight());
			}

			hintChi1.setVisible(false);
			hintChi2.setVisible(false);
			hintChi3.setVisible(false);
		}

	}

	/**
	 * Shows one label for the whole hand, from setSpecial, in place of the three group hints. It
	 * is padded to width 180 only while sorting.
	 */
	private void _checkRank() {
		if (isSorting) {
			hintBinhlung.setText(Utils.alignString(
					checkDisplaySpecialMaubinh(setSpecial), 180,
					FontFactory.getFont22()));
		} else {
			hintBinhlung.setText(checkDisplaySpecialMaubinh(setSpecial));
		}
		hintBinhlung.pack();
		hintBinhlung.setVisible(true);

		if (isSorting) {
			hintBinhlung.setPosition(posXHintSorting, posYHintSortingChi2
					- hintBinhlung.getHeight() / 2);
		} else {
			hintBinhlung.setPosition(posXHintBinhlung
					- hintBinhlung.getWidth() / 2, posYHintChi
					- hintBinhlung.getHeight());
		}

		hintChi1.setVisible(false);
		hintChi2.setVisible(false);
		hintChi3.setVisible(false);
	}

	/**
	 * Seconds to wait before moving the player to the preparing seat.
	 */
	private float timeDelayMoveSeatToPreparePlay = 0f;
	private boolean isMoveSeatToPreparePlay = false;

	private void _updateMoveSeatToPreparePlay() {
		if (timeDelayMoveSeatToPreparePlay > 0) {
			timeDelayMoveSeatToPreparePlay -= world.getDelta();
		} else {
			// The flag is cleared before the move, so the move happens once per request even
			// though this runs every frame.
			if (isMoveSeatToPreparePlay) {
				isMoveSeatToPreparePlay = false;
				movePlayerToPreparingSeat();
			}
		}
	}

	private void _updateSortTimeBoard() {
		if (sortTime > 0) {
			float preTime = sortTime;
			sortTime -= world.getDelta();
			// Shown seconds are stretched by 60/58, so the label reads 60 at the start of a
			// 58-second sort. For example, sortTime 29 shows 30.
			int remainTime = (int) (sortTime * 60f / 58f);
			sortTimeTextRemainTime.setText("Thời gian còn " + remainTime
					+ " giây");
			// The bar spans 316 at 58 seconds and never drops below 15, so it stays visible. For
			// example, sortTime 2.9 gives 15.8, and 1.0 gives 5.45, which is raised to 15.
			sortTimeProgressbar.setValue(Math.max(15f, 316f * sortTime / 58f));
			if (sortTime < 15f) {
				// Under 15 seconds the label is shown only while the scaled time's fractional part
				// is above 0.5, which makes it blink twice a second.
				if ((sortTime * 60f / 58f - remainTime) > 0.5f) {
					sortTimeTextRemainTime.setVisible(true);
				} else {
					sortTimeTextRemainTime.setVisible(false);
				}
			} else {
				sortTimeTextRemainTime.setVisible(true);
			}
			// Ticks once each time the whole-second part of sortTime drops, but only in the last
			// 16 seconds.
			if (sortTime < 16f && ((int) preTime != (int) sortTime)) {
				if (Config.SOUND) {
					countSound.play();
				}
			}
		} else {
			sortTime = 0f;

			// Runs once when time runs out. The flag is cleared first, so later frames with
			// sortTime at 0 do not send again.
			if (isSendRequestShowCard) {
				isSendRequestShowCard = false;
				sendRequestShowCards(2);
				this.createCardWhenSortDone(2);
			}
			// Only starts the fade from full opacity. Once the fade has begun, alpha is below 1,
			// so the action is not stacked every frame.
			if (layerSortTimeBoard.getColor().a == 1f) {
				layerSortTimeBoard.addAction(Actions.alpha(0f, 1f,
						Interpolation.fade));
			}

		}
	}

	private TexasHoldemHandResult handResult;

	@Override
	public void unload() {

	}

	private void choiceSeat(int seat) {
		// Sends the chosen seat index under the key "seat".
		ISFSObject params = new SFSObject();
		params.putInt("seat", seat);
		this.connector.sendUDP("game.choose_seat", params, false);
	}

	private String checkDisplayMoney(long money) {
		// Divides by 1000 until the value is under 1000, stepping the unit K, M, B. For example,
		// 1,500,000 becomes "1.50", which is trimmed to "1.5M". 2,000 becomes "2.00", then "2K",
		// and 1,230 gives "1.23K". Values under 1000, and negative values, are printed as they
		// are.
		if (money >= 1000) {
			String unit = null;
			double temp = (double) money;
			do {
				temp = temp / 1000d;
				if (unit == null) {
					unit = "K";
				} else {
					if (unit.equals("K")) {
						unit = "M";
					} else if (unit.equals("M")) {
						unit = "B";
					}
				}
			} while (temp >= 1000d);
			String result = String.format("%.2f", temp);
			// "00" is cut along with the decimal point, so three characters go. A single trailing
			// "0" cuts one character.
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			return result + unit;
		}
		return Long.toString(money);
	}

	private Table backOptionsTable;

	@Override
	protected void onBackPressed() {
		// A horizontal scale of 0 marks the menu as closed. Opening grows it with swingOut, and
		// closing shrinks it back to 0.
		if (this.backOptionsTable.getScaleX() == 0f) {
			// Warns only while a game is running, the penalty applies and this player holds a seat
			// (seat >= 0).
			if (this.playing && this.isQuitPenalty && this.seat >= 0) {
				this.toast("Bạn sẽ bị tính sập hầm khi đứng lên\n"
						+ "hoặc thoát ra vào thời điểm này.");
			}

			// Clears any running open or close animation first, so the two scale actions never run
			// together.
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
					Actions.alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(
					Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
					Actions.alpha(0f, 0.6f, Interpolation.fade)));
		}
	}

	private int setSpecial = 0;

	/**
	 * Maps a type code to a label padded with spaces, and -1 to "Binh lủng". Codes 10 to 13, and
	 * any other unlisted code, return an empty string.
	 */
	private String checkDisplayCardHint(int value) {
		String result = "";
		switch (value) {
		case 0:
			result = " Mậu thầu ";
			break;

		case 1:
			result = " Đôi ";
			break;

		case 2:
			result = " Thú ";
			break;

		case 3:
			result = " Xám chi ";
			break;

		case 4:
			result = " Sảnh ";
			break;

		case 5:
			result = " Thùng ";
			break;

		case 6:
			result = " Cù lũ ";
			break;

		case 7:
			result = " Tứ quý ";
			break;

		case 8:
			result = " Thùng phá sảnh ";
			break;

		case 9:
			result = " Thùng phá sảnh lớn ";
			break;
		case 14:
			result = " Sảnh hạ ";
			break;
		case 15:
			result = " Sảnh thượng ";
			break;
		case -1:
			result = " Binh lủng ";
			break;
		default:
			break;
		}

		return result;
	}

}
