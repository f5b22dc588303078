package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhPosition;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Cards are indexed by slot 0..12, and positionXCards, cardsWhenSortDone and cardsWhenSortTime
 * share that index, so cardValues must hold at most 13 entries.
 */
public class MaubinhGameState extends GameState {
    /**
     * Hand x position of each slot; entry i belongs to cardValues.get(i).
     */
    private float[] positionXCards = new float[13];

    private Entity[] cardsWhenSortDone = new Entity[13];
    private Entity[] cardsWhenSortTime = new Entity[13];

    private int seat;
    private int oldSeat;

    /**
     * Slot order of the hand; the show methods walk it in this order, not in the order of the list
     * they are given.
     */
    private List<Integer> cardValues = new ArrayList<Integer>();

    private WeakHashMap<Integer, Entity> cardByValue;

    /**
     * Builds a chain of card entities for every hand slot whose value is in cardInHand. The two
     * time arguments of each card share a bound with the next card. For index 1: cardstand (5, 0),
     * tempcardOut (9.4, 5), tempcardIn (9.7, 9.4), cardOfMine (15, 9.7), cardAfter (end, 15). If a
     * value appears twice in cardInHand, its slot gets two chains and count advances twice.
     */
    private void showCardInHand(List<Integer> cardInHand, int index, int end) {
        int count = 0;
        for (int i = 0; i < cardValues.size(); i++) {
            for (int j = 0; j < cardInHand.size(); j++) {
                if (cardValues.get(i) == cardInHand.get(j)) {
                    Entity tempcardOut;

                    // Leaves the hand at y 380 and tweens by -90 to y 290 while its tweened value
                    // goes from 0.7 to 0.6.
                    tempcardOut = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, (index + 1) * 5 - 0.6f, index * 5, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    tempcardOut.addToWorld();
                    MaubinhEntityUtils.tweeningCard(tempcardOut, 0.7f, -0.099999964f, index * 5, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    // Index 2 starts its row at x 340, the others at 310. Cards are spaced by 30
                    // here and by 50 for tempcardIn.
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(tempcardOut, positionXCards[i], 380, 340 + count * 30f - positionXCards[i], -90, index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(tempcardOut, positionXCards[i], 380, 310 + count * 30f - positionXCards[i], -90, index * 5, index * 5, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    float posX;
                    if (index == 2) posX = 340 + count * 50f;
                    else posX = 310 + count * 50f;
                    // Starts where the outgoing card's row sits (y 290, spacing 50) and tweens +90
                    // back to y 380 while its tweened value goes from 0.6 to 0.7.
                    Entity tempcardIn = MaubinhEntityFactory.createCard(world, posX, 290f, cardValues.get(i), false, (index + 1) * 5 - 0.3f, (index + 1) * 5 - 0.6f, 0.8f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    tempcardIn.addToWorld();
                    MaubinhEntityUtils.tweeningCard(tempcardIn, 0.6f, 0.099999964f, (index + 1) * 5 - 0.6f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    if (index == 2)
                        MaubinhEntityUtils.tweeningPosition(tempcardIn, 340 + count * 50f, 290, positionXCards[i] - 340 - count * 50f, 90, (index + 1) * 5 - 0.6f, (index + 1) * 5 - 0.6f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    else
                        MaubinhEntityUtils.tweeningPosition(tempcardIn, 310 + count * 50f, 290, positionXCards[i] - 310 - count * 50f, 90, (index + 1) * 5 - 0.6f, (index + 1) * 5 - 0.6f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // For index 0 this card's window would be 0 to 0, so it is skipped.
                    if (index != 0) {
                        Entity cardstand = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, index * 5, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                        cardstand.addToWorld();
                    }

                    // Final card from time 15 to end. Its y target is 10 + 290 - index * 35: 300,
                    // 265 and 230 for index 0, 1, 2. The index 2 branch writes 220 directly, which
                    // is the same value, so only x differs (340 vs 310).
                    Entity cardAfter = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, end, 15f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardAfter.addToWorld();
                    MaubinhEntityUtils.tweeningCard(cardAfter, 0.7f, -0.099999964f, 15f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    MaubinhPosition pos = cardAfter.getComponent(MaubinhPosition.class);
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 340 + count * 30f - pos.x, 10f + (220 - pos.y), 15f, 15f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 310 + count * 30f - pos.x, 10f + (290 - index * 35 - pos.y), 15f, 15f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // remember the entity shown for this card value
                    cardByValue.put(cardValues.get(i), cardAfter);

                    // The static sorted card in this slot is removed so the timed copies above
                    // take its place. Nulling the slot keeps a later pass from deleting it again.
                    if (cardsWhenSortDone[i] != null) {
                        cardsWhenSortDone[i].deleteFromWorld();
                        cardsWhenSortDone[i] = null;
                    }
                    Entity cardOfMine = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, 15f, (index + 1) * 5 - 0.3f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardOfMine.addToWorld();
                    // Advances only on a match, so matched cards pack left to right without gaps.
                    count++;
                }
            }
        }
    }

    /**
     * Shows the special-hand or -1 animation next to a seat. Only special 1..12 selects a name,
     * and 0 or anything below -1 shows nothing.
     */
    private void showSetSpecialText(int seat, int special, int startTime, int endTime) {
        int localSeat;
        // Rotates the server seat to a local seat, e.g. this.seat 2 and seat 1 give (1 - 2 + 4) %
        // 4 = 3. The +4 keeps the result non-negative for seats 0..3. When this.seat is negative,
        // oldSeat is used, and if both are negative the raw seat is used.
        if (this.seat >= 0)
            localSeat = (seat - this.seat + 4) % 4;
        else {
            if (oldSeat >= 0)
                localSeat = (seat - oldSeat + 4) % 4;
            else
                localSeat = seat;
        }
        if (localSeat == 0) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // x is centred on a 178-wide image: anchor + 36 - 89.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - position / 2F, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                // The -1 animation lasts 5 less and ends 5 earlier than a special one with the
                // same times.
                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - position / 2F, 406, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 1) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // 739 - 89 = 650.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 739 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 739 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 2) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                Entity animationSpecial = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - position / 2F, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - position / 2F, 21, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        } else if (localSeat == 3) {
            if (special > 0) {
                float position = 178;
                String specialName = "";
                if (special == 2) {
                    specialName = "mb_sanh_rong_small";
                } else if (special == 1) {
                    specialName = "mb_rongcuon_small";
                } else if (special == 3) {
                    specialName = "mb_1_sam_small";
                } else if (special == 4) {
                    specialName = "mb_lucphebon_small";
                } else if (special == 6) {
                    specialName = "mb_ba_sanh_small";
                } else if (special == 5) {
                    specialName = "mb_ba_thung_small";
                } else if (special == 7) {
                    specialName = "mb_muoihai_do";
                } else if (special == 8) {
                    specialName = "mb_muoihai_den";
                } else if (special == 9) {
                    specialName = "mb_muoiba_do";
                } else if (special == 10) {
                    specialName = "mb_muoiba_den";
                } else if (special == 11) {
                    specialName = "mb_mot_xam";
                } else if (special == 12) {
                    specialName = "mb_5doithong";
                }

                // 61 - 89 = -28, so the image starts left of x 0.
                Entity animationSpecial = PokerEntityFactory.createAnimation(world, 61 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime, endTime, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationSpecial, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationSpecial.addToWorld();
            } else if (special == -1) {
                float position = 178;
                String specialName = "mb_binh_lung";

                Entity animationLostAllBranch = PokerEntityFactory.createAnimation(world, 61 - position / 2F, 216, specialName, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, endTime - startTime - 5, endTime - 5, startTime, false, seat);
                PokerEntityUtils.tweeningAnimation(animationLostAllBranch, 8f, -7f, startTime, 0.5f, PokerEasing.Type.EaseOutCubic);
                animationLostAllBranch.addToWorld();
            }
        }
    }

    /**
     * Places the matched cards directly at their row from time 0 until time, with none of the
     * in/out chain. The row uses the same targets as cardAfter in showCardInHand, so both methods
     * end in the same layout.
     */
    private void showAllCardInHand(List<Integer> cardInHand, int index, int time) {
        int count = 0;
        for (int i = 0; i < cardValues.size(); i++) {
            for (int j = 0; j < cardInHand.size(); j++) {
                if (cardValues.get(i) == cardInHand.get(j)) {
                    Entity cardAfter = MaubinhEntityFactory.createCard(world, positionXCards[i], 380, cardValues.get(i), false, time, 0f, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                    cardAfter.addToWorld();
                    MaubinhEntityUtils.tweeningCard(cardAfter, 0.7f, -0.099999964f, 0f, 0.3f, MaubinhEasing.Type.EaseOutCubic);
                    MaubinhPosition pos = cardAfter.getComponent(MaubinhPosition.class);
                    if (index == 2) {
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 340 + count * 30f - pos.x, 220 - pos.y + 10f, 0f, 0f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    } else
                        MaubinhEntityUtils.tweeningPosition(cardAfter, pos.x, pos.y, 310 + count * 30f - pos.x, 290 - index * 35 - pos.y + 10f, 0f, 0f, 0.3f, 0.3f, MaubinhEasing.Type.EaseOutCubic, MaubinhEasing.Type.EaseOutCubic);
                    // remember the entity shown for this card value
                    cardByValue.put(cardValues.get(i), cardAfter);

                    if (cardsWhenSortDone[i] != null) {
                        cardsWhenSortDone[i].deleteFromWorld();
                        cardsWhenSortDone[i] = null;
                    }
                    count++;
                }
            }
        }
    }


    /**
     * Clears the "cards_6h" group and the cardsWhenSortTime slots. cardsWhenSortDone is left as
     * is; the show methods clear those slots one by one.
     */
    private void deleteCardInHand() {
        Array<Entity> cards6h = world.getManager(GroupManager.class).getEntities("cards_6h");
        for (Entity card : cards6h)
            card.deleteFromWorld();


        // 13 matches the length of cardsWhenSortTime.
        for (int i = 0; i < 13; i++) {
            if (cardsWhenSortTime[i] != null) {
                cardsWhenSortTime[i].deleteFromWorld();
                cardsWhenSortTime[i] = null;
            }
        }
    }
}
