package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Game state for the Chan table. It keeps per-slot layout counters and the card entities already
 * placed, keyed by card value.
 */
public class ChanGameState extends GameState {

	/**
	 * Maps a card value to its placed entity. Being a WeakHashMap, an entry can vanish once
	 * nothing else strongly holds the key object.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;
	
	private int 										oldSeat;
	private int 										seat;
	/**
	 * Per-slot counters indexed by screen slot 0..3. This method never resets them, so each call
	 * places cards after those placed by earlier calls for the same slot.
	 */
	private int											sobaian[];
	private int											sobaidanh[];
	private boolean										hasChiu			= false;
	/**
	 * Lays out the cards of baidanh and the groups of baian for the absolute seat vitri, on the
	 * screen slot relative to this player. Every card created is added to the world and recorded
	 * in cardByValue. Empty lists place nothing and leave the counters unchanged.
	 */
	private void hienthibai (int vitri, List<Integer> baidanh, List<Integer> baian, List<Integer> baichiu) {
		// đổi vị trí tuyệt đối sang vị trí trên màn hình so với ghế của mình
		if (seat >= 0) {
			// Turns the absolute seat into a screen slot counted from this player's seat. Adding 4
			// keeps the left operand non-negative before %, so vitri 1 with seat 2 gives (1 - 2 +
			// 4) % 4 = 3. A vitri or seat outside 0..3 can give a slot that no branch below
			// handles, and then nothing is drawn.
			vitri = (vitri - seat + 4) % 4;
		}
		else if (oldSeat >= 0) {
			// oldSeat is used only when seat is negative. If both are negative, vitri is taken as
			// the screen slot unchanged.
			vitri = (vitri - oldSeat + 4) % 4;
		}

		Entity en;
		// xuống bài cho vị trí đầu tiên
		if (vitri == 0) {
			for (int i = 0; i < baidanh.size(); i++) {
								
				// Seven cards fit on the first row, growing rightwards from x 440. From the eighth
				// card on, cards go 50 higher and shift half a step, so sobaidanh[0] = 7 gives x =
				// 440 + 0.5 * 31.92 = 455.96.
				if (sobaidanh[0] < 7) {
					en = ChanEntityFactory.createCard(world, 440 + sobaidanh[0] * 31.92f, ChanConfig.BAI_DANH_Y_0, baidanh.get(i), false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 0);	
				} 
				else {
					en = ChanEntityFactory.createCard(world, 440 + (sobaidanh[0] + 0.5f - 7) * 31.92f, ChanConfig.BAI_DANH_Y_0 + 50, baidanh.get(i), false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 0);
				}
				en.addToWorld();
				// A repeated card value replaces the earlier entity in cardByValue, while that
				// earlier entity stays in the world.
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[0]++;
			}
			
			// i advances by the size of each group, not by one, so baian must hold whole groups. A
			// short tail makes get(i+1), get(i+2) or get(i+3) throw IndexOutOfBoundsException.
			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				// The scan goes on after a hit and never clears the flag, so only whether some
				// entry matched counts.
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;
	
					}
				}
	
				// When isAn is false, two cards are taken from i and placed 36 apart in one
				// column. When it is true, four cards are taken and stacked 18 apart.
				if (!isAn) {
					// Five groups fit on the first row, growing leftwards from x 310. Later groups
					// go on a row 80 higher, shifted half a step, so sobaian[0] = 5 gives x = 310
					// - 0.5 * 31.92 = 294.04.
					if (sobaian[0] < 5) {
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}
	
					i += 2;
	
				}
				else {
					if (sobaian[0] < 5) {
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 310 - sobaian[0] * 31.92f, ChanConfig.BAI_AN_Y0 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0]  + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 310 - (sobaian[0] + 0.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y0 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 0);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}
	
					i += 4;
	
				}
	
				// sobaian counts groups, not cards, so each group gets one column whatever its
				// size.
				sobaian[0]++;
			}
		}
		// xuống bài cho vị trí thứ hai
		else if (vitri == 1) {
			for (int i = 0; i < baidanh.size(); i++) {
				// This slot wraps after six cards instead of seven, growing leftwards from x 665.
				if (sobaidanh[1] < 6) {
					en = ChanEntityFactory.createCard(world,
							665 - sobaidanh[1] * 31.92f, ChanConfig.BAI_DANH_Y_1, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 1);
				} else {
					en = ChanEntityFactory.createCard(world,  665 - (sobaidanh[1]+0.5f - 6) * 31.92f, ChanConfig.BAI_DANH_Y_1 + 50, baidanh.get(i), false, -1f, 0.0f, 0.56f,
							0f, ChanCard.Group.BAI_DANH, 1);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[1]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[1] < 5) {
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] *31.92f, ChanConfig.BAI_AN_Y1 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						// The second row here is offset by 2.5 steps, not 0.5, so sobaian[1] = 5
						// gives x = 750 - 2.5 * 31.92 = 670.2.
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[1] < 5) {
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 750 - sobaian[1] * 31.92f, ChanConfig.BAI_AN_Y1 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1]  + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 750 - (sobaian[1] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y1 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 1);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[1]++;
			}
		}
		// xuống bài cho vị trí thứ 3
		else if (vitri == 2) {
			for (int i = 0; i < baidanh.size(); i++) {
				if (sobaidanh[2] < 6) {
					// This slot wraps after six cards, growing leftwards from x 310 at a fixed y
					// of -100.32. The second row is 50 higher.
					en = ChanEntityFactory.createCard(world,
							310 - sobaidanh[2] * 31.92f, -100.32f, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 2);
				} else {
					en = ChanEntityFactory.createCard(world, 310 - (sobaidanh[2] + 0.5f - 6)* 31.92f, -100.32f + 50, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 2);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[2]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[2] < 5) {
						// This slot uses fixed y values from -100.32 and stacks cards upward (+18,
						// +36, +54) instead of downward. The second row starts 80 higher.
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f , baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 36, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 116, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[2] < 5) {
						en = ChanEntityFactory.createCard(world,  440 + sobaian[2] * 31.92f, -100.32f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world,  440 + sobaian[2] * 31.92f, -100.32f + 18, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 36, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 440 + sobaian[2] * 31.92f, -100.32f + 54, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2]  + 0.5f - 5) * 31.92f, -100.32f + 80.0f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, 440 + (sobaian[2] + 0.5f - 5) * 31.92f, -100.32f + 80.0f + 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 2);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[2]++;
			}
		}
		// xuống bài cho vị trí thứ 4
		else if (vitri == 3) {
			for (int i = 0; i < baidanh.size(); i++) {
				if (sobaidanh[3] < 6) {
					// This slot wraps after six cards, growing rightwards from x 70.
					en = ChanEntityFactory.createCard(world, 70	+ sobaidanh[3] * 31.92f, ChanConfig.BAI_DANH_Y_3, baidanh.get(i),
							false, -1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 3);
				} else {
					en = ChanEntityFactory.createCard(world, 70.0f + (sobaidanh[3] + 0.5f - 6) * 31.92f, ChanConfig.BAI_DANH_Y_3 + 50, baidanh.get(i), false,
							-1f, 0.0f, 0.56f, 0f, ChanCard.Group.BAI_DANH, 3);
				}

				en.addToWorld();
				cardByValue.put(baidanh.get(i), en);
				sobaidanh[3]++;
			}

			for (int i = 0; i < baian.size();) {
				// kiểm tra baian có phải bài chíu hay không
				boolean isAn = false;
				for (int j = 0; j < baichiu.size(); j++) {
					if (baian.get(i) == baichiu.get(j)) {
						isAn = true;

					}
				}

				if (!isAn) {
					if (sobaian[3] < 5) {
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 36f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					} 
					else {
						// The same 2.5-step offset applies here but grows rightwards, so
						// sobaian[3] = 5 gives x = -7.54 + 2.5 * 31.92 = 72.26.
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 - 36f + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);				
					}

					i += 2;

				}
				else {
					if (sobaian[3] < 5) {
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + sobaian[3] * 31.92f, ChanConfig.BAI_AN_Y3 - 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					} 
					else {
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f, baian.get(i), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i), en);
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f - 18f, baian.get(i+1), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+1), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f- 36f, baian.get(i+2), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+2), en);	
						en = ChanEntityFactory.createCard(world, -7.54f + (sobaian[3] + 2.5f - 5) * 31.92f, ChanConfig.BAI_AN_Y3 + 80f- 54f, baian.get(i+3), false, -1f, 0.0f, 0.56f,
								0f, ChanCard.Group.BAI_AN, 3);
						en.addToWorld();
						cardByValue.put(baian.get(i+3), en);
					}

					i += 4;

				}

				sobaian[3]++;
			}
		}

	}


}
