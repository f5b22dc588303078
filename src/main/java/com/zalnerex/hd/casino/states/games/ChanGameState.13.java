package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Table state for the Chan game. It tracks card entities by card value, the local seat and
 * per-seat counters used to place cards.
 */
public class ChanGameState extends GameState {
	/**
	 * Maps a card value to its current entity. Replacing a card means storing the new entity under
	 * the same key.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;
	
	private int oldSeat;
	private int seat;
	private State state = State.DEFAULT;
	/**
	 * Indexed by relative seat 0 to 3. Decremented in chiu only while state is DANH.
	 */
	private int[] sobaidanh;
	/**
	 * Count of face-up columns already placed per relative seat 0 to 3. It decides each new
	 * column's x and whether it goes in the second row.
	 */
	private int[] sobaian;

	/**
	 * Only DANH changes behaviour within chiu.
	 */
	private enum State {
		DEFAULT,
		DANH,
		DUOI,
	}

	/**
	 * Turns a "chiu" by seat vitri into a face-up group of four cards of one kind. bai is the
	 * taken card and bais is the local hand to re-fan. All four cards go into one column of that
	 * seat's row, and that seat's column count in sobaian grows by one.
	 */
	private void chiu(List<Integer> bais, int bai, int vitri,
			int vitri_muadau) {
		int vitrichiu;
		int vitrichiu_muadau;
		// Converts the absolute seat into a position relative to the local seat, or to oldSeat
		// when seat is negative. The +4 keeps Java's % non-negative for seats 0..3. For example,
		// vitri 1 with seat 3 gives (1 - 3 + 4) % 4 = 2. With both seats negative, the raw index
		// is used unchanged.
		if (seat >= 0) {
			vitrichiu = (vitri - seat + 4) % 4;
			vitrichiu_muadau = (vitri_muadau - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			vitrichiu = (vitri - oldSeat + 4) % 4;
			vitrichiu_muadau = (vitri_muadau - oldSeat + 4) % 4;
		} else {
			vitrichiu = vitri;
			vitrichiu_muadau = vitri_muadau;
		}
		if (vitrichiu == 0) { // dưới
			// This is the local player's own chiu, so the three matching cards are taken from the
			// hand already in cardByValue and not created from a fixed point.
			if (seat == vitri) {
				{
					Entity ent = cardByValue.get(bai);
					if (ent != null) {
						ChanPosition pos = ent
								.getComponent(ChanPosition.class);
						// The replacement card starts where the old entity is, so the move is
						// animated from the card's current place.
						Entity enti = ChanEntityFactory.createCard(world,
								pos.x, pos.y, bai, false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						enti.addToWorld();
						ChanPosition posi = enti
								.getComponent(ChanPosition.class);
						// The first five columns go in one row. After that, the row moves 80 up
						// and the columns are shifted by half a step. For example, column 2 sits
						// at x = 192 - 2 * 31.92 = 128.16, and column 6 at 192 - 1.5 * 31.92 =
						// 144.12.
						if (sobaian[0] < 5) {
							// The position arguments are given as target minus the new card's own
							// position, which is why posi.x and posi.y are subtracted.
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						// Shrinks from 0.7 by 0.14, ending near 0.56, over the same 0.15 used for
						// the move.
						ChanEntityUtils.tweeningCardScale(enti, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
						// The put comes after deleteCard(bai), so the key ends up mapped to the
						// new entity whatever deleteCard does to the old entry.
						deleteCard(bai);
						cardByValue.put(bai, enti);
					}
				}
				// Scans the whole map for cards of the same kind as bai. Keys equal modulo 25
				// count as one kind, so 3 and 28 match. The map must hold exactly three such keys
				// other than bai. A fourth overruns value. Fewer leave zeros that are then looked
				// up as card keys.
				Iterator<Map.Entry<Integer, Entity>> it = cardByValue
						.entrySet().iterator();
				int index = 0;
				int[] value = new int[3];
				while (it.hasNext()) {
					Map.Entry<Integer, Entity> pairs = (Map.Entry<Integer, Entity>) it
							.next();
					Entity e = pairs.getValue();
					int key = pairs.getKey();
					ChanCard card = e.getComponent(ChanCard.class);
					// The key != bai check keeps the card just replaced from matching itself. The
					// ChanCard check skips entities without a card component.
					if (card != null && key != bai && key % 25 == bai % 25) {
						value[index] = key;
						index++;
					}
				}
				// Because the map's iteration order is not fixed, which match gets which stacking
				// offset can change from call to call.
				for (int i = 0; i < 3; i++) {
					Entity e = cardByValue.get(value[i]);
					ChanPosition pos = e.getComponent(ChanPosition.class);
					ChanCard card = e.getComponent(ChanCard.class);
					Entity en;
					if (i == 0) {
						// Spawns the copy a little along the hand card's tilt: 79.8 sideways and
						// 39.9 along it, with rotation in degrees. This makes it appear to lift
						// out of the fan.
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							// Same column as bai, stacked 18 lower per card (18, 36, 54), so the
							// four cards overlap in one column.
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else if (i == 1) {
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else {
						en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 192f
											- (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f,
								-0.13999999f, 0, 0.15f,
								ChanEasing.Type.Linear);
					}
					deleteCard(value[i]);
					cardByValue.put(value[i], en);

				}
				// The increment comes only after all four cards have used the old column index.
				// Moving it earlier would split the group across two columns.
				sobaian[0]++;
				// Re-fans the remaining hand around zero degrees. Every value in bais must still
				// be a key in cardByValue. The half step centres the fan, so 10 cards at 13.8 run
				// from -62.1 to 62.1. Above 17 cards the step narrows to 12.5, so 18 cards span
				// -106.25 to 106.25.
				for (int i = 0; i < bais.size(); i++) {
					Entity entity = cardByValue.get(bais.get(i));
					ChanCard c = entity.getComponent(ChanCard.class);
					if (bais.size() > 17) {
						ChanEntityUtils.tweeningCardRotation(entity,
								c.rotation, (i - bais.size() / 2.0f)
										* 12.5f + 6.25f - c.rotation, 0, 0.15f,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningCardRotation(entity,
								c.rotation, (i - bais.size() / 2.0f)
										* 13.8f + 6.9f - c.rotation, 0, 0.15f,
								ChanEasing.Type.Linear);
					}
				}
			} else {
				{
					// The local seat is at the bottom but is not the one taking. Its row grows
					// rightward from x = 310 instead of leftward from 192.
					Entity ent = cardByValue.get(bai);
					if (ent != null) {
						ChanPosition pos = ent
								.getComponent(ChanPosition.class);
						Entity enti = ChanEntityFactory.createCard(world,
								pos.x, pos.y, bai, false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 0);
						enti.addToWorld();
						ChanPosition posi = enti
								.getComponent(ChanPosition.class);
						if (sobaian[0] < 5) {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 310f
											+ sobaian[0]
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils.tweeningPosition(enti, posi.x,
									posi.y, 310f
											+ (sobaian[0] + 0.5f - 5)
											* 31.92f
											- posi.x, ChanConfig.BAI_AN_Y0
											+ 80f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						deleteCard(bai);
						cardByValue.put(bai, enti);
					}
				}

				// The three matches here are not in the map. findSameCard's result is read at
				// indexes 0 to 2, and each card is created fresh at a fixed point above the hand.
				int[] value = findSameCard(bai);
				for (int i = 0; i < 3; i++) {
					if (i == 0) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 18
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 18 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							// These new cards are stored under their keys without a deleteCard,
							// unlike bai.
							cardByValue.put(value[i], en);
						}
					} else if (i == 1) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 36
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 36 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							cardByValue.put(value[i], en);
						}
					} else if (i == 2) {
						{
							Entity en = ChanEntityFactory.createCard(world,
									360f,
									ChanConfig.BAI_TREN_TAY_Y0_VIEW,
									value[i], false, -1, 0, 0.7f, 0,
									ChanCard.Group.BAI_PHOM, 0);
							en.addToWorld();
							ChanPosition posi = en
									.getComponent(ChanPosition.class);
							if (sobaian[0] < 5) {
								ChanEntityUtils.tweeningPosition(en, posi.x,
										posi.y, 310f
												+ sobaian[0]
												* 31.92f
												- posi.x,
										ChanConfig.BAI_AN_Y0 - 54
												- posi.y, 0, 0, 0.15f,
										0.15f, ChanEasing.Type.Linear,
										ChanEasing.Type.Linear);
							} else {
								ChanEntityUtils
										.tweeningPosition(en, posi.x,
												posi.y,
												310f
														+ (sobaian[0]
																+ 0.5f - 5)
														* 31.92f
														- posi.x,
												ChanConfig.BAI_AN_Y0
														+ 80f
														- 54 - posi.y, 0, 0,
												0.15f, 0.15f,
												ChanEasing.Type.Linear,
												ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f,
									-0.13999999f, 0, 0.15f,
									ChanEasing.Type.Linear);
							cardByValue.put(value[i], en);
						}
					}
				}
				sobaian[0]++;
			}
		} else if (vitrichiu == 1) {
			{
				// Seat to the right in the relative order. The row grows leftward from x = 750,
				// and its second row is shifted by 2.5 columns, not 0.5. Column 5 therefore sits
				// at 750 - 2.5 * 31.92 = 670.2.
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 1);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[1] < 5) {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 750f
										- sobaian[1]
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y1
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 750f
										- (sobaian[1] + 2.5f - 5)
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y1
										+ 80f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}

			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						// Matching cards appear from this seat's fixed hand point at x = 700, not
						// from any visible card.
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 18 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 36 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								700f,
								ChanConfig.BAI_TREN_TAY_Y1, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 1);
						en.addToWorld();

						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[1] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 750f
											- sobaian[1]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y1 - 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											750f
													- (sobaian[1]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y1
													+ 80f
													- 54 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[1]++;
		} else if (vitrichiu == 2) {
			{
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 2);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[2] < 5) {
						// The opposite seat uses literal heights. The second row is the first plus
						// 80: -46.32 becomes 33.68.
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 440f
										+ sobaian[2]
										* 31.92f
										- posi.x, -46.32f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, 440f
										+ (sobaian[2] + 0.5f - 5)
										* 31.92f
										- posi.x, 33.68f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}
			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						// These cards spawn at the height of the lowest stacked card, -100.32, and
						// each ends 18 lower than the last. In the second row the same offsets
						// give 15.68, -2.32 and -20.32.
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-64.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											15.68f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-82.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											-2.3199997f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								380f,
								-100.32f, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 2);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[2] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, 440f
											+ sobaian[2]
											* 31.92f
											- posi.x,
									-100.32f
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											440f
													+ (sobaian[2]
															+ 0.5f - 5)
													* 31.92f
													- posi.x,
											-20.32f - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[2]++;
		} else if (vitrichiu == 3) {
			{
				Entity ent = cardByValue.get(bai);
				if (ent != null) {
					ChanPosition pos = ent
							.getComponent(ChanPosition.class);
					Entity enti = ChanEntityFactory.createCard(world, pos.x,
							pos.y, bai, false, -1, 0, 0.7f, 0,
							ChanCard.Group.BAI_PHOM, 3);
					enti.addToWorld();
					ChanPosition posi = enti
							.getComponent(ChanPosition.class);
					if (sobaian[3] < 5) {
						// The seat to the left grows rightward from x = -7.54, with the same
						// 2.5-column shift as seat 1 for its second row.
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, -7.54f
										+ sobaian[3]
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y3
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					} else {
						ChanEntityUtils.tweeningPosition(enti, posi.x,
								posi.y, -7.54f
										+ (sobaian[3] + 2.5f - 5)
										* 31.92f
										- posi.x, ChanConfig.BAI_AN_Y3
										+ 80f
										- posi.y, 0, 0, 0.15f, 0.15f,
								ChanEasing.Type.Linear,
								ChanEasing.Type.Linear);
					}
					ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f,
							0, 0.15f, ChanEasing.Type.Linear);
					deleteCard(bai);
					cardByValue.put(bai, enti);
				}
			}
			int[] value = findSameCard(bai);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 18
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 18 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 1) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 36
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 36 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);
						cardByValue.put(value[i], en);
					}
				} else if (i == 2) {
					{
						Entity en = ChanEntityFactory.createCard(world,
								30f,
								ChanConfig.BAI_TREN_TAY_Y3, value[i],
								false, -1, 0, 0.7f, 0,
								ChanCard.Group.BAI_PHOM, 3);
						en.addToWorld();
						ChanPosition posi = en
								.getComponent(ChanPosition.class);
						if (sobaian[3] < 5) {
							ChanEntityUtils.tweeningPosition(en, posi.x,
									posi.y, -7.54f
											+ sobaian[3]
											* 31.92f
											- posi.x,
									ChanConfig.BAI_AN_Y3 - 54
											- posi.y, 0, 0, 0.15f, 0.15f,
									ChanEasing.Type.Linear,
									ChanEasing.Type.Linear);
						} else {
							ChanEntityUtils
									.tweeningPosition(en, posi.x,
											posi.y,
											-7.54f
													+ (sobaian[3]
															+ 2.5f - 5)
													* 31.92f
													- posi.x,
											ChanConfig.BAI_AN_Y3
													+ 80f
													- 54 - posi.y, 0, 0,
											0.15f, 0.15f,
											ChanEasing.Type.Linear,
											ChanEasing.Type.Linear);
						}
						ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f,
								0, 0.15f, ChanEasing.Type.Linear);

						cardByValue.put(value[i], en);
					}
				}
			}
			sobaian[3]++;
		}
		// Counted against the relative seat vitri_muadau, not the one taking. It runs even when no
		// branch above matched, which happens when vitrichiu is outside 0 to 3.
		if (state == State.DANH) {
			sobaidanh[vitrichiu_muadau]--;
		}
	}
}
