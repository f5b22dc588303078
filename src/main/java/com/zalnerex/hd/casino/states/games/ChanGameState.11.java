package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import java.util.List;
import java.util.WeakHashMap;

public class ChanGameState extends GameState {

	/**
	 * Only DANH affects this code; it decides whether placing a card takes up a row slot.
	 */
	private enum State {
        DEFAULT,
        DANH,
        DUOI
    }
	private State state = State.DEFAULT;
	/**
	 * A negative value means the viewer has no seat, and oldSeat is used for the relative layout
	 * instead.
	 */
	private int seat;
	private int oldSeat;
	/**
	 * Maps a card id to the entity that currently draws it. Giving up a card replaces the entry
	 * with the new row entity.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;
	/**
	 * Number of cards already in each relative row, indexed 0 to 3 like lastIndex. It picks the
	 * slot and the line for the next card.
	 */
	private int[] sobaidanh;
	
	/**
	 * Places the card cardid that the player at seat vitri gives up, tweening it into the row of
	 * the player at seat vitritra. Both seats are turned into indexes 0 to 3 relative to the
	 * viewer, so lastIndex must land in 0 to 3 or the counter update at the end fails.
	 */
	private void tracua(List<Integer> cards, int cardid, int vitri, int vitritra) {
		// Seat indices relative to the local player's seat (or the previous one, if any)
		int index;
		int lastIndex;
		if (seat >= 0) {
			// Adding 4 keeps the result non-negative, since Java's % keeps the sign of the left
			// operand. For example, seat 2 and vitri 1 give (1 - 2 + 4) % 4 = 3.
			index = (vitri - seat + 4) % 4;
			lastIndex = (vitritra - seat + 4) % 4;
		} else if (oldSeat >= 0) {
			index = (vitri - oldSeat + 4) % 4;
			lastIndex = (vitritra - oldSeat + 4) % 4;
		} else {
			// With no current or previous seat, the server seat numbers are used as they are, so
			// vitri and vitritra must already be 0 to 3 here.
			index = vitri;
			lastIndex = vitritra;
		}
					if (index == 0) {
						// Only the seated owner of the card has a hand entity to take it from.
						// Other viewers of row 0 get a fresh card at a fixed spot instead.
						if (seat == vitri) {
							Entity e_card_out = cardByValue.get(cardid);
							if (e_card_out != null) {
								ChanPosition pos = e_card_out.getComponent(ChanPosition.class);
								ChanCard card = e_card_out.getComponent(ChanCard.class);
								// The new card starts a little along the hand card's rotation.
								// Rotation 0 puts it 39.9 below the card's y, and rotation 90 puts
								// it 79.8 to the right of x.
								Entity en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI * card.rotation / 180)), (float) (pos.y + 39.9f * Math.cos(Math.PI * card.rotation / 180)), cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									if(sobaidanh[0] < 7) {
										// Row 0 holds 7 cards per line, one slot every 31.92
										// starting at 556. The count is read before it is bumped,
										// so slot n is the number of cards already there.
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										// From the eighth card on, cards go 50 lower and are
										// shifted by half a slot. Count 7 gives x = 556 + 0.5 *
										// 31.92 = 571.96.
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								} else if (lastIndex == 1) {
									if(sobaidanh[1] < 6) {
										// Rows 1 and 2 grow leftward and rows 0 and 3 grow
										// rightward, each with 6 cards per line except row 0.
										// Count 8 here gives x = 665 - 2.5 * 31.92 = 585.2 on the
										// lower line.
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y ,(665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else {
									if(sobaidanh[3] < 6) {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									} else {
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								// Same start-plus-change form as the position tweens, so the scale
								// goes from 0.7 to 0.56 over 0.15.
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								// The map points at the new entity only after deleteCard, so later
								// lookups of cardid reach the discarded card, not the old hand
								// card.
								deleteCard(cardid);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
							}
							
							// Re-fan the remaining cards in hand
							for (int i = 0; i < cards.size(); i++) {
								Entity entity = cardByValue.get(cards.get(i));
								ChanCard c = entity.getComponent(ChanCard.class);
								// Angles are spread evenly around 0. With 10 cards, i = 0 gives -5
								// * 13.8 + 6.9 = -62.1 and i = 9 gives 62.1. Above 17 cards the
								// narrower 12.5 step keeps the fan from getting too wide.
								if (cards.size() > 17) ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - cards.size() / 2f) * 12.5f + 6.25f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
								else ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - cards.size() / 2f) * 13.8f + 6.9f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
							}			
						} else {
							// This is a viewer whose seat is not the one giving up the card, so
							// the card appears at the bottom hand position.
							Entity en = ChanEntityFactory.createCard(world, 360, ChanConfig.BAI_TREN_TAY_Y0_VIEW, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
							en.addToWorld();
							ChanPosition posi = en.getComponent(ChanPosition.class);	
							if (lastIndex == 0) {
								// Row 0 starts at 440 here but at 556 when the viewer is the
								// receiver. The other branches pick between the two with seat ==
								// vitritra.
								if(sobaidanh[0] < 7)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 1) {
								if(sobaidanh[1] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 2) {
								if(sobaidanh[2] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else {
								if(sobaidanh[3] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
							cardByValue.put(cardid, en);
							en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
						}
					}
					else if (index == 1){			
								// Cards from relative seat 1 start at that seat's hand position.
								// Seats 2 and 3 below do the same from their own spots.
								Entity en = ChanEntityFactory.createCard(world, 700, ChanConfig.BAI_TREN_TAY_Y1, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									// The receiver's own row 0 uses the 556 base, and any other
									// viewer sees row 0 from 440.
									if (seat == vitritra) {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
									else {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 1) {
									if(sobaidanh[1] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[3] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					else if (index == 2){			
								Entity en = ChanEntityFactory.createCard(world, 380, -100.32f, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
								en.addToWorld();
								ChanPosition posi = en.getComponent(ChanPosition.class);
								if (lastIndex == 0) {
									if (seat == vitritra) {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
									else {
										if(sobaidanh[0] < 7)
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
										else
											ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									}
								}
								else if (lastIndex == 1) {
									if(sobaidanh[1] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else if (lastIndex == 2) {
									if(sobaidanh[2] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[3] < 6)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
								cardByValue.put(cardid, en);
								en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					
					else if (index == 3){
							Entity en = ChanEntityFactory.createCard(world, 30, ChanConfig.BAI_TREN_TAY_Y3, cardid, false, -1f, 0f, 0.7f, 0f, ChanCard.Group.BAI_DANH, -1);
							en.addToWorld();
							ChanPosition posi = en.getComponent(ChanPosition.class);
							if (lastIndex == 0) {
								if (seat == vitritra) {
									if(sobaidanh[0] < 7)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (556 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
								else {
									if(sobaidanh[0] < 7)
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + sobaidanh[0]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
									else
										ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (440 + ((float) sobaidanh[0] + 0.5f - 7)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_0 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								}
							}
							else if (lastIndex == 1) {
								if(sobaidanh[1] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - sobaidanh[1]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (665 - ((float) sobaidanh[1] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_1 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else if (lastIndex == 2) {
								if(sobaidanh[2] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - sobaidanh[2]*31.92f - posi.x), (-100.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (310 - ((float) sobaidanh[2] + 0.5f - 6)*31.92f - posi.x), (-50.32f - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							else {
								if(sobaidanh[3] < 6)
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + sobaidanh[3]*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
								else
									ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, (70 + ((float) sobaidanh[3] + 0.5f - 6)*31.92f - posi.x), (ChanConfig.BAI_DANH_Y_3 + 50 - posi.y), 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
							}
							ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
							cardByValue.put(cardid, en);
							en.getComponent(ChanCard.class).state = ChanCard.State.BAI_DANH;
					}
					// Counts only grow in the DANH state, so in other states each new card lands
					// on the same slot as the one before it. This also runs when no card was
					// drawn, such as when index is outside 0 to 3.
					if(state == State.DANH) sobaidanh[lastIndex] += 1;
		
		
	}
	
}
