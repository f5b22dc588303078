package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.SystemObserver;
import java.util.ArrayList;
import java.util.List;

/**
 * Card-play state with suggestion helpers. Every card is an int value whose rank is value % 13,
 * and the check methods let ranks 1 and 0 beat every other rank.
 */
public class SamGameState extends GameState {
    private TouchedCardHandlerSystem cardHandlerSystem;
    private SystemObserver cardObserver;
    /**
     * Card values the player still holds, searched by every check method.
     */
    private List<Integer> cardRemainEntity;
    private List<Integer> listCardSelected;
    /**
     * Cards on the table to beat. An empty list means suggestions follow the selection size
     * instead.
     */
    private List<Integer> listFightCard;
    private boolean notSuggest;
    List<Integer> temp;

    // Looks for four cards of the same rank (value % 13) among the remaining cards.
    private List<Integer> checkTuquy(int cardType, boolean isEqual) {
        int tempTuQuy = 0;
        List<Integer> listCardTuQuy = new ArrayList<>();
        if (this.cardRemainEntity.size() >= 4) {
            for (int i = 0; i < this.cardRemainEntity.size() - 1; i++) {
                // A candidate that failed the rank test below leaves its first card in the list,
                // so the list is cleared before each new i.
                if (!(listCardTuQuy == null || listCardTuQuy.size() <= 0)) {
                    listCardTuQuy.clear();
                }
                tempTuQuy = 1;
                int j;
                // Only cards after i are counted, so with exactly four cards of one rank the count
                // reaches 4 only at the first of them.
                for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                    if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                        tempTuQuy++;
                    }
                }
                if (tempTuQuy == 4) {
                    // cardType -1 accepts any rank. Otherwise isEqual chooses between an exact
                    // rank match and a higher rank.
                    if (cardType == -1) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                            if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                listCardTuQuy.add(this.cardRemainEntity.get(j));
                            }
                        }
                        return listCardTuQuy;
                    } else if (!isEqual) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        // Ranks 1 and 0 beat any cardType; any other rank must be strictly higher.
                        if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                            for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                                if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardTuQuy.add(this.cardRemainEntity.get(j));
                                }
                            }
                            return listCardTuQuy;
                        }
                    } else if (isEqual) {
                        listCardTuQuy.add(this.cardRemainEntity.get(i));
                        if (this.cardRemainEntity.get(i).intValue() % 13 == cardType) {
                            for (j = i + 1; j < this.cardRemainEntity.size(); j++) {
                                if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardTuQuy.add(this.cardRemainEntity.get(j));
                                }
                            }
                            return listCardTuQuy;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    private List<Integer> checkDoiThong(int cardType, int numbertype2) {
        return null;
    }

    private List<Integer> checkVenh3(int cardType) {
        List<Integer> listCardVenh = new ArrayList<>();
        int i = 0;
        if (this.cardRemainEntity.size() >= 3) {
            while (i < this.cardRemainEntity.size()) {
                int j;
                // Cleared so that a candidate with fewer than two partners does not carry over
                // into the next one.
                if (listCardVenh.size() > 0) {
                    listCardVenh.clear();
                }
                // No rank beats cardType 1, so nothing is searched.
                if (cardType == 1) {
                    return null;
                }
                // Against cardType 0, only rank 1 qualifies.
                if (cardType == 0) {
                    if (this.cardRemainEntity.get(i).intValue() % 13 == 1) {
                        listCardVenh.add(this.cardRemainEntity.get(i));
                        j = 0;
                        while (j < this.cardRemainEntity.size()) {
                            if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && j != i) {
                                listCardVenh.add(this.cardRemainEntity.get(j));
                            }
                            if (listCardVenh.size() == 3) {
                                return listCardVenh;
                            }
                            j++;
                        }
                    }
                } else if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    listCardVenh.add(this.cardRemainEntity.get(i));
                    j = 0;
                    while (j < this.cardRemainEntity.size()) {
                        if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && j != i) {
                            listCardVenh.add(this.cardRemainEntity.get(j));
                        }
                        if (listCardVenh.size() == 3) {
                            return listCardVenh;
                        }
                        j++;
                    }
                }
                i++;
            }
        }
        return null;
    }

    private List<Integer> checkDoi(int cardType) {
        List<Integer> listCardDoi = new ArrayList<>();
        int i;
        // Same ranking as checkVenh3: nothing beats 1, only 1 beats 0, and otherwise ranks 1, 0 or
        // anything above cardType qualify.
        if (cardType == 1) {
            listCardDoi = null;
        } else if (cardType == 0) {
            if (!(listCardDoi == null || listCardDoi.size() <= 0)) {
                listCardDoi.clear();
            }
            i = 0;
            while (i < this.cardRemainEntity.size()) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == 1) {
                    listCardDoi.add(this.cardRemainEntity.get(i));
                    // With fewer than two rank-1 cards the loop ends and null is returned.
                    if (listCardDoi.size() == 2) {
                        return listCardDoi;
                    }
                }
                i++;
            }
        } else if (this.cardRemainEntity.size() >= 2) {
            for (i = 0; i < this.cardRemainEntity.size() - 1; i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    if (!(listCardDoi == null || listCardDoi.size() <= 0)) {
                        listCardDoi.clear();
                    }
                    listCardDoi.add(this.cardRemainEntity.get(i));
                    for (int j = 0; j < this.cardRemainEntity.size(); j++) {
                        if (this.cardRemainEntity.get(i).intValue() % 13 == this.cardRemainEntity.get(j).intValue() % 13 && i != j && (this.cardRemainEntity.get(i).intValue() % 13 == 0 || this.cardRemainEntity.get(i).intValue() % 13 == 1 || this.cardRemainEntity.get(i).intValue() % 13 > cardType)) {
                            listCardDoi.add(this.cardRemainEntity.get(j));
                            return listCardDoi;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the first run of numbercards consecutive ranks whose first card ranks above cardType.
     * Returns null if none is found or fewer than numbercards cards remain.
     */
    private List<Integer> checkDay(int numbercards, int cardType, int chip) {
        List<Integer> listCardStraight = new ArrayList<>();
        int i = 0;
        if (this.cardRemainEntity.size() >= numbercards) {
            while (i < this.cardRemainEntity.size()) {
                if (!(listCardStraight == null || listCardStraight.size() <= 0)) {
                    listCardStraight.clear();
                }
                if (this.cardRemainEntity.get(i).intValue() % 13 > cardType) {
                    int j = 0;
                    listCardStraight.add(this.cardRemainEntity.get(i));
                    // One pass over j only collects a run if each next rank appears later in
                    // cardRemainEntity than the rank before it, so the result depends on the list
                    // order. Example: numbercards 3, cardType 5 and ranks 6, 7, 8 in that order
                    // return those three cards.
                    while (j < this.cardRemainEntity.size()) {
                        // Cards of rank 1 are skipped when building a straight
                        if (this.cardRemainEntity.get(j).intValue() % 13 != 1) {
                            if (i != j) {
                                // Rank 0 is only taken directly after rank 12, closing the run at
                                // the top.
                                if (this.cardRemainEntity.get(j).intValue() % 13 == 0) {
                                    if (listCardStraight.get(listCardStraight.size() - 1).intValue() % 13 == 12) {
                                        listCardStraight.add(this.cardRemainEntity.get(j));
                                    }
                                } else if (listCardStraight.get(listCardStraight.size() - 1).intValue() % 13 + 1 == this.cardRemainEntity.get(j).intValue() % 13) {
                                    listCardStraight.add(this.cardRemainEntity.get(j));
                                }
                            }
                            if (listCardStraight.size() == numbercards) {
                                return listCardStraight;
                            }
                        }
                        j++;
                    }
                }
                i++;
            }
        }
        return null;
    }

    private List<Integer> checkDoiThong(List<Integer> listCard) {
        return null;
    }

    /**
     * Extends one or two selected cards to three of the first card's rank. Any other selection
     * size, or too few matching cards, gives null.
     */
    private List<Integer> checkVenh3(List<Integer> listCard) {
        List<Integer> listResult = new ArrayList<>();
        for (int i = 0; i < listCard.size(); i++) {
            listResult.add(listCard.get(i));
        }
        int i;
        if (listCard.size() == 1) {
            for (i = 0; i < this.cardRemainEntity.size(); i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i) != listCard.get(0)) {
                    listResult.add(this.cardRemainEntity.get(i));
                }
                if (listResult.size() == 3) {
                    return listResult;
                }
            }
        } else if (listCard.size() == 2) {
            for (i = 0; i < this.cardRemainEntity.size(); i++) {
                if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i) != listCard.get(0) && this.cardRemainEntity.get(i) != listCard.get(1)) {
                    listResult.add(this.cardRemainEntity.get(i));
                    if (listResult.size() == 3) {
                        return listResult;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first card of listCard is used, so it must hold at least one card.
     */
    private List<Integer> checkDoi(List<Integer> listCard) {
        List<Integer> listResult = new ArrayList<>();
        listResult.add(listCard.get(0));
        for (int i = 0; i < this.cardRemainEntity.size(); i++) {
            // Requiring a different value / 13 keeps the selected card from pairing with itself,
            // since an equal value always has an equal quotient.
            if (this.cardRemainEntity.get(i).intValue() % 13 == listCard.get(0).intValue() % 13 && this.cardRemainEntity.get(i).intValue() / 13 != listCard.get(0).intValue() / 13) {
                listResult.add(this.cardRemainEntity.get(i));
                return listResult;
            }
        }
        return null;
    }

    private List<Integer> checkDay(List<Integer> listCard, int numberCard, int cardNew) {
        // The selection is copied, so listCard itself is not changed. listCard must not be empty.
        List<Integer> listSuggest = new ArrayList<>();
        List<Integer> cardSelect = sortDay(listCard);
        for (int l = 0; l < cardSelect.size(); l++) {
            listSuggest.add(cardSelect.get(l));
        }
        int m;
        // The selection must already step by exactly one rank after sortDay. Any gap returns null
        // before the remaining cards are searched.
        for (m = 0; m < listSuggest.size() - 1; m++) {
            if (Math.abs((listSuggest.get(m).intValue() % 13) - (listSuggest.get(m + 1).intValue() % 13)) != 1) {
                return null;
            }
        }
        if (Math.abs((listSuggest.get(listSuggest.size() - 1).intValue() % 13) - (listSuggest.get(0).intValue() % 13)) == 12 && ((listSuggest.size() >= 3 && numberCard == -1) || listSuggest.size() == numberCard)) {
            return listSuggest;
        }
        // Two cards at both ends of the rank cycle are completed by a card of rank 11
        if (cardSelect.size() == 2 && numberCard == 3 && Math.abs((listSuggest.get(0).intValue() % 13) - (listSuggest.get(1).intValue() % 13)) == 12) {
            for (m = 0; m < this.cardRemainEntity.size(); m++) {
                if (this.cardRemainEntity.get(m).intValue() % 13 == 11) {
                    listSuggest.add(this.cardRemainEntity.get(m));
                    return listSuggest;
                }
            }
        }
        int j;
        m = 0;
        // Each remaining card is tried once against the ends of the run. The run is re-sorted
        // after every addition, so its ends stay at index 0 and size - 1.
        while (m < this.cardRemainEntity.size()) {
            if (this.cardRemainEntity.get(m).intValue() % 13 != listSuggest.get(listSuggest.size() - 1).intValue() % 13) {
                // Rank 0 is only added right after rank 12, and never when the run already starts
                // at rank 0.
                if (this.cardRemainEntity.get(m).intValue() % 13 == 0 && listSuggest.get(listSuggest.size() - 1).intValue() % 13 == 12) {
                    if (listSuggest.get(0).intValue() % 13 != 0) {
                        listSuggest.add(this.cardRemainEntity.get(m));
                    }
                } else if (cardNew != listSuggest.get(0).intValue() || listSuggest.size() <= 1) {
                    if (cardNew == listSuggest.get(listSuggest.size() - 1).intValue() && listSuggest.size() > 1) {
                        if ((listSuggest.get(listSuggest.size() - 1).intValue() % 13) + 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                            listSuggest.add(this.cardRemainEntity.get(m));
                        }
                    } else if ((listSuggest.get(listSuggest.size() - 1).intValue() % 13) + 1 == this.cardRemainEntity.get(m).intValue() % 13 || (listSuggest.get(0).intValue() % 13) - 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                        listSuggest.add(this.cardRemainEntity.get(m));
                    }
                } else if ((listSuggest.get(0).intValue() % 13) - 1 == this.cardRemainEntity.get(m).intValue() % 13) {
                    listSuggest.add(this.cardRemainEntity.get(m));
                }
                listSuggest = sortDay(listSuggest);
                if (listSuggest.size() == numberCard) {
                    return listSuggest;
                }
                // When the run starts at rank 1, the first rank-0 card found is pulled in as well.
                if ((listSuggest.get(0).intValue() % 13) == 1) {
                    j = 0;
                    while (j < this.cardRemainEntity.size()) {
                        if (this.cardRemainEntity.get(j).intValue() % 13 == 0) {
                            listSuggest.add(this.cardRemainEntity.get(j));
                            break;
                        }
                        j++;
                    }
                }
                listSuggest = sortDay(listSuggest);
                if (listSuggest.size() == numberCard) {
                    return listSuggest;
                }
            }
            m++;
        }
        // numberCard -1 means no fixed length, so any run of three or more is returned. If a fixed
        // length was not reached, the result is null.
        if (numberCard != -1)
            return null;
        if (listSuggest.size() >= 3) {
            return listSuggest;
        }
        return null;
    }

    /**
     * Returns whether the selection, with idCard as the card just clicked, can stand as a play.
     * Zero or one card always passes.
     */
    private boolean testSelectedCard(List<Integer> listCard, int idCard) {
        int size = listCard.size();
        if (size > 1) {
            List<Integer> listResult = sortListCard(listCard);
            // Four or more cards that are not all one rank, where the clicked card shares a rank
            // with another selected card, are read as a run with a stray duplicate.
            if (size > 3 && listResult.get(0).intValue() % 13 != listResult.get(size - 1).intValue() % 13) {
                for (int m = 0; m < size; m++) {
                    if (idCard % 13 == listResult.get(m).intValue() % 13 && idCard != listResult.get(m).intValue()) {
                        boolean is = false;
                        if (idCard % 13 == listResult.get(0).intValue() % 13) {
                            if (listResult.get(size - 1).intValue() % 13 != listResult.get(size - 2).intValue() % 13) {
                                is = true;
                            }
                        } else if (idCard % 13 == listResult.get(size - 1).intValue() % 13) {
                            if (listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13) {
                                is = true;
                            }
                        } else if (listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13 && listResult.get(size - 1).intValue() % 13 != listResult.get(size - 2).intValue() % 13) {
                            is = true;
                        }
                        // The other card of that rank is removed and the rest reselected, so the
                        // clicked card takes its place. notSuggest records that the selection was
                        // rewritten.
                        if (is) {
                            List<Integer> cardNew = new ArrayList<>();
                            List<Integer> listCardSelected = this.cardHandlerSystem.getSelectedCards();
                            listResult.remove(listResult.get(m));
                            this.cardHandlerSystem.unselectCards(listCardSelected);
                            this.cardHandlerSystem.selectCards(listResult);
                            this.notSuggest = true;
                            return true;
                        }
                    }
                }
            }
            switch (size) {
                case 2:
                    return listResult.get(0).intValue() % 13 == listResult.get(1).intValue() % 13 || Math.abs((listResult.get(0).intValue() % 13) - (listResult.get(1).intValue() % 13)) == 1 || Math.abs((listResult.get(0).intValue() % 13) - (listResult.get(1).intValue() % 13)) == 12;
                case 3:
                    // If the table holds one or two cards, or the first two ranks differ, three
                    // cards are judged as a run after the switch.
                    if ((this.listFightCard.size() < 3 && this.listFightCard.size() != 0) || listResult.get(0).intValue() % 13 != listResult.get(1).intValue() % 13) {
                        break;
                    }
                    if (listResult.get(2).intValue() % 13 == listResult.get(1).intValue() % 13) {
                        return true;
                    }
                    // A pair plus the next rank up passes, except when that rank is 1.
                    if (listResult.get(2).intValue() % 13 - 1 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 != 1) {
                        return true;
                    }
                    break;
                case 4:
                    // Four of one rank passes onto an empty table, onto a single rank-1 card, or
                    // onto four or more cards.
                    if (((this.listFightCard.size() == 1 && this.listFightCard.get(0).intValue() % 13 == 1) || this.listFightCard.size() >= 4 || this.listFightCard.size() == 0) && listResult.get(0).intValue() % 13 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 == listResult.get(1).intValue() % 13 && listResult.get(2).intValue() % 13 == listResult.get(3).intValue() % 13) {
                        return true;
                    }
                    break;
                default:
                    if (size >= 6) {
                        // Odd sizes from 7 up pass when the clicked card extends the paired
                        // pattern. If index 1 and 2 match, it must be one rank below index 1. If
                        // index 0 and 1 match, it must be one above index size - 2, with 0
                        // following 12.
                        if (size % 2 == 1) {
                            if (listResult.get(1).intValue() % 13 == listResult.get(2).intValue() % 13) {
                                if (idCard % 13 == (listResult.get(1).intValue() % 13) - 1) {
                                    return true;
                                }
                                break;
                            }
                            if (listResult.get(1).intValue() % 13 == listResult.get(0).intValue() % 13 && (idCard % 13 == (listResult.get(size - 2).intValue() % 13) + 1 || (idCard % 13 == 0 && listResult.get(size - 2).intValue() % 13 == 12))) {
                                return true;
                            }
                            break;
                        }
                        // Even sizes pass when the clicked rank matches the card at index 1 or at
                        // size - 2.
                        if (idCard % 13 != listResult.get(1).intValue() % 13 && idCard % 13 != listResult.get(size - 2).intValue() % 13) {
                            break;
                        }
                        return true;
                    }
                    break;
            }
            // From here the selection is judged as a run, and a run with more cards than a
            // non-empty table play is refused.
            if (this.listFightCard.size() < size && this.listFightCard.size() != 0) {
                return false;
            }
            // A top rank of 0 must follow 12, and every lower card must step up by one.
            if (listResult.get(size - 1).intValue() % 13 == 0) {
                if (listResult.get(size - 2).intValue() % 13 != 12) {
                    return false;
                }
                for (int i = 1; i < listResult.size() - 1; i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            } else if (listResult.get(size - 1).intValue() % 13 != 1) {
                for (int i = 1; i < listResult.size(); i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            } else if (listResult.get(size - 2).intValue() % 13 != 0) {
                if (listResult.get(0).intValue() % 13 == 2) {
                    for (int i = 1; i < listResult.size() - 1; i++) {
                        if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                            return false;
                        }
                    }
                }
            } else if (listResult.get(0).intValue() % 13 == 2) {
                for (int i = 1; i < listResult.size() - 2; i++) {
                    if (listResult.get(i).intValue() % 13 - listResult.get(i - 1).intValue() % 13 != 1) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Adds suggested cards to the selection after a click. With a play on the table the shape
     * follows the table; otherwise it follows how many cards are selected. A null result leaves
     * the selection unchanged.
     */
    private void suggetsSelectedCard(List<Integer> listCard, int cardId) {
        List<Integer> listSelectedLocal = new ArrayList<>();
        if (this.listFightCard.size() > 0 && listCard.size() > 0) {
            switch (this.listFightCard.size()) {
                case 1:
                    // Only a single rank-1 card on the table gets a suggestion: four cards of the
                    // first selected card's rank.
                    if (this.listFightCard.get(0).intValue() % 13 == 1) {
                        listSelectedLocal = checkTuquy(listCard.get(0).intValue() % 13, true);
                    }
                    break;
                case 2:
                    if (listCard.size() == 1) {
                        listSelectedLocal = checkDoi(listCard);
                    }
                    break;
                case 3:
                    if (this.listFightCard.get(0).intValue() % 13 == this.listFightCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkVenh3(listCard);
                        break;
                    }
                    if (this.listFightCard.get(0).intValue() % 13 == (this.listFightCard.get(1).intValue() % 13) - 1) {
                        listSelectedLocal = checkDay(listCard, 3, cardId);
                    }
                    break;
                case 4:
                    if (this.listFightCard.get(0).intValue() % 13 == this.listFightCard.get(1).intValue() % 13) {
                        // A four-card table play led by a pair is met with four cards of the
                        // table's first rank.
                        listSelectedLocal = checkTuquy(this.listFightCard.get(0).intValue() % 13, true);
                        break;
                    }
                    if (this.listFightCard.get(0).intValue() % 13 == (this.listFightCard.get(1).intValue() % 13) - 1) {
                        listSelectedLocal = checkDay(listCard, 4, cardId);
                    }
                    break;
                case 6:
                case 8:
                    if (listCard.size() == 2) {
                        if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                            listSelectedLocal = checkDoiThong(listCard);
                            break;
                        } else if (listCard.get(0).intValue() % 13 == (listCard.get(1).intValue() % 13) - 1) {
                            listSelectedLocal = checkDay(listCard, this.listFightCard.size(), cardId);
                            break;
                        }
                    }
                    break;
                // Any other table size (5, 7, 9 and up) is answered with a run of the same length.
                default:
                    listSelectedLocal = checkDay(listCard, this.listFightCard.size(), cardId);
                    break;
            }
        } else if (listCard.size() > 1) {
            switch (listCard.size()) {
                case 2:
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkVenh3(listCard);
                        break;
                    }
                    if (Math.abs((listCard.get(0).intValue() % 13) - (listCard.get(1).intValue() % 13)) != 1 && Math.abs((listCard.get(0).intValue() % 13) - (listCard.get(1).intValue() % 13)) != 12) {
                        break;
                    }
                    listSelectedLocal = checkDay(listCard, 3, cardId);
                    break;
                case 3: {
                    // These checks read the selection in the given order, not sorted.
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13 && listCard.get(1).intValue() % 13 == (listCard.get(2).intValue() % 13) - 1) {
                        listSelectedLocal = checkDoiThong(listCard);
                        break;
                    }
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13) {
                        listSelectedLocal = checkTuquy(listCard.get(0).intValue() % 13, true);
                        break;
                    }
                    // The top two sorted cards must be consecutive before a four-card run is
                    // sought.
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1) {
                        listSelectedLocal = checkDay(listCardSelect, 4, cardId);
                    }
                    break;
                }
                case 7: {
                    if (listCard.get(0).intValue() % 13 == listCard.get(1).intValue() % 13 && listCard.get(1).intValue() % 13 == (listCard.get(2).intValue() % 13) - 1) {
                        listSelectedLocal = checkDoiThong(listCard);
                        break;
                    }
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1) {
                        listSelectedLocal = checkDay(listCardSelect, 8, cardId);
                    }
                    break;
                }
                // Sizes 4, 5, 6 and 8 or more reach this branch and ask for a run one card longer.
                default: {
                    List<Integer> listCardSelect = sortListCard(listCard);
                    if (listCardSelect.get(2).intValue() % 13 == (listCardSelect.get(1).intValue() % 13) + 1 && listCardSelect.size() > 0) {
                        listSelectedLocal = checkDay(listCardSelect, listCardSelect.size() + 1, cardId);
                    }
                    break;
                }
            }
        }
        if (listSelectedLocal != null) {
            this.cardHandlerSystem.selectCards(listSelectedLocal);
        }
    }

    /**
     * Any earlier click observer is removed first, so only one is registered at a time. With no
     * cards remaining, none is registered, but the earlier one is still removed.
     */
    private void showSuggestFight() {
        if (this.cardObserver != null) {
            this.cardHandlerSystem.removeClickedObserver(this.cardObserver);
        }
        if (this.cardRemainEntity.size() > 0) {
            this.cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        if (card != null && touch.state == Touch.State.CLICK) {
                            // The selection is re-read on every click, so each suggestion starts
                            // from the current selection.
                            SamGameState.this.listCardSelected = SamGameState.this.cardHandlerSystem.getSelectedCards();
                            SamGameState.this.suggetsSelectedCard(SamGameState.this.listCardSelected, card.value);
                        }
                    }
                }
            };
            this.cardHandlerSystem.registerClickedObserver(this.cardObserver);
        }
    }
}
