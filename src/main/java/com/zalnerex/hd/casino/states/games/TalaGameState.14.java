package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.states.GameState;
import java.util.LinkedList;
import java.util.List;

public class TalaGameState extends GameState {
    private int seat;
    private Entity[] users;
    private String id = "";

    /**
     * Check the master phom (set common) against the phom that must show and the
     * remaining phom to find the three phoms that can be formed
     *
     * @param setCommon     master phom in hand
     * @param setMustShow   phom which must show
     * @param setRemain     the remaining phom which may or may not show
     * @return list of phoms that can form from remaining cards and master phoms
     */
    private List<CardSet> filterThreePhomMustShowSetCommonAndOneDuplicate(CardSet setCommon, CardSet setMustShow, CardSet setRemain) {
        List<CardSet> listResults = new LinkedList<>();
        List<CardSet> result1 = filterTwoPhom(setCommon, setRemain);
        List<CardSet> result2 = filterTwoPhom(setCommon, setMustShow);
        // Remain gives one set and must-show gives two or more: the must-show split is used.
        if (result1.size() == 1 && result2.size() >= 2) {
            listResults.addAll(result2);
        } else
        {
            if (result1.size() == 2 && result2.size() >= 2) {
                listResults.addAll(result1);
            } else if (result1.size() == 3 && result2.size() == 3) {
                // Both give three sets: find the group 1 set of the must-show split.
                CardSet setRemainInResult2 = null;
                for (CardSet set : result2
                        ) {
                    if (set.getGroup() == 1) {
                        setRemainInResult2 = set;
                        break;
                    }
                }
                // When that set has setCommon's type, both overlaps are taken out of setCommon. If
                // a set is left, it is returned with the must-show and remain sets; otherwise
                // setCommon is returned alone.
                if (setRemainInResult2.getType() == setCommon.getType()) {
                    List<Integer> listRemoves = new LinkedList<>();
                    listRemoves.add(setCommon.duplicateNotChange(setMustShow));
                    listRemoves.add(setCommon.duplicateNotChange(setRemain));
                    CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
                    if (setExtract != null) {
                        listResults.add(setExtract);
                        listResults.add(setMustShow);
                        listResults.add(setRemain);
                    } else
                        listResults.add(setCommon);
                } else {
                    // Otherwise the must-show split is kept without its group 1 set.
                    result2.remove(setRemainInResult2);
                    listResults.addAll(result2);
                }
            }
        }
        // With exactly two sets, the group 1 set is dropped and group 3 is renumbered to 1. The
        // must-show and remain cards are then added as group 3 on new CardSet objects rather than
        // on the passed-in sets.
        if (listResults.size() == 2) {
            for (CardSet set : listResults
                    ) {
                if (set.getGroup() == 1)
                    listResults.remove(set);
            }
            for (CardSet set : listResults
                    ) {
                if (set.getGroup() == 3)
                    set.setGroup(1);
            }
            CardSet setMustShowCopy = new CardSet(setMustShow.getListCards(), setMustShow.getType());
            CardSet setRemainCopy = new CardSet(setRemain.getListCards(), setRemain.getType());
            setMustShowCopy.setGroup(3);
            setRemainCopy.setGroup(3);
            listResults.add(setMustShowCopy);
            listResults.add(setRemainCopy);

            return listResults;
        }
        return listResults;
    }

    /**
     * Check the master phom (set common) against two duplicate phoms that must show
     * to find the three phoms that can be formed
     *
     * @param setCommon    master phom in hand
     * @param setDuplicate1   one of the two duplicate phoms that must show
     * @param setDuplicate2   one of the two duplicate phoms that must show
     * @return list of phoms that can form from remaining cards and master phoms
     */
    private List<CardSet> filterThreePhomMustShowTwoDuplicate(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
        List<CardSet> listResults = new LinkedList<>();
        List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
        List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
        // Both overlaps are removed together only when setCommon gives two sets with each
        // duplicate. Otherwise, or when nothing is left, the two duplicates are returned, second
        // one first.
        if (result1.size() == 2 && result2.size() == 2) {
            List<Integer> listRemoves = new LinkedList<>();
            listRemoves.add(setCommon.duplicateNotChange(setDuplicate1));
            listRemoves.add(setCommon.duplicateNotChange(setDuplicate2));
            CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
            if (setExtract != null) {
                listResults.add(setExtract);
                listResults.add(setDuplicate1);
                listResults.add(setDuplicate2);
            }
        }
        if (listResults.size() == 0) {
            listResults.add(setDuplicate2);
            listResults.add(setDuplicate1);
        }
        return listResults;

    }
    
    /**
     * Sort a list of cards into order
     * Cards that can combine into phoms are arranged as follows: 
     *   pairs come first, each card with the nearest remaining card of the same suit beside it
     *   flushes come next
     * Other cards are sorted by rank
     *
     * @param listCards  list of cards in hand
     * @return sorted list of cards for phoms
     */
    public List<Integer> sortPairPriorityForPhom(List<Integer> listCards) {
        int numberCards = listCards.size();
        // Works on a copy because the extract helpers reorder the array they are given.
        int[] cardIds = new int[numberCards];
        for (int i = 0; i < numberCards; i++) {
            cardIds[i] = listCards.get(i);
        }
        List<Integer> newOrders = new LinkedList<>();
        List<CardSet> pairSet = extractAllPairForPhom(cardIds, 1);
        for (CardSet set : pairSet
                ) {
            newOrders.addAll(set.getListCards());
        }
        int[] remainCard = getRemainCard(cardIds, newOrders);
        List<CardSet> flushPair = extractAllPairFlushForPhom(remainCard, 1);
        for (CardSet set : flushPair
                ) {
            newOrders.addAll(set.getListCards());
        }
        remainCard = getRemainCard(cardIds, newOrders);
        List<Integer> finalSort = new LinkedList<>();
        // Only the first two cards of each pair get a neighbour. The closest leftover card of the
        // same suit within two ranks goes before the first card, and another goes after the
        // second. For example, pair ids 5 and 18 with leftovers 3 and 19 give 3, 5, 18, 19. Chosen
        // neighbours are marked -1 so each is used once, and on equal distance the earliest one is
        // kept.
        for (CardSet set : pairSet) {
            int rankCard1 = set.getCardId(0) % 13;
            int cardNearRank = -1;
            int minNearRank = 3;
            int chooseIndex = -1;
            for (int i = 0, l = remainCard.length; i < l; i++) {
                //Check same type
                if (remainCard[i] == -1)
                    continue;
                if (remainCard[i] / 13 == set.getCardId(0) / 13) {
                    int rankCardRemain = remainCard[i] % 13;
                    if (Math.abs(rankCard1 - rankCardRemain) < minNearRank) {
                        minNearRank = Math.abs(rankCard1 - rankCardRemain);
                        chooseIndex = i;
                    }
                }
            }
            if (chooseIndex >= 0) {
                cardNearRank = remainCard[chooseIndex];
                remainCard[chooseIndex] = -1;
            }
            if (cardNearRank != -1)
                finalSort.add(cardNearRank);
            finalSort.add(set.getCardId(0));
            int rankCard2 = set.getCardId(1) % 13;
            cardNearRank = -1;
            minNearRank = 3;
            chooseIndex = -1;
            for (int i = 0, l = remainCard.length; i < l; i++) {
                //Check same type
                if (remainCard[i] == -1)
                    continue;
                if (remainCard[i] / 13 == set.getCardId(1) / 13) {
                    int rankCardRemain = remainCard[i] % 13;
                    if (Math.abs(rankCard2 - rankCardRemain) < minNearRank) {
                        minNearRank = Math.abs(rankCard2 - rankCardRemain);
                        chooseIndex = i;
                    }
                }
            }
            if (chooseIndex >= 0) {
                cardNearRank = remainCard[chooseIndex];
                remainCard[chooseIndex] = -1;
            }
            finalSort.add(set.getCardId(1));
            if (cardNearRank != -1)
                finalSort.add(cardNearRank);
        }
        for (CardSet set : flushPair
                ) {
            finalSort.addAll(set.getListCards());
        }
        // Recomputed from all cards so that the third and fourth cards of a pair, which finalSort
        // skipped, are added here with the other leftovers in rank order.
        remainCard = getRemainCard(cardIds, finalSort);
        for (int i = 0; i < remainCard.length - 1; i++) {
            for (int j = i + 1; j < remainCard.length; j++) {
                if (remainCard[i] % 13 > remainCard[j] % 13) {
                    int temp = remainCard[i];
                    remainCard[i] = remainCard[j];
                    remainCard[j] = temp;
                }
            }
        }
        for (int i = 0; i < remainCard.length; i++) {
            if (remainCard[i] != -1)
                finalSort.add(remainCard[i]);
        }
        return finalSort;
    }
    /**
     * The list of pairs (cards of the same rank) taken out of the cards in hand
     *
     * @param listCards  list of cards in hand
     * @param pairSize   min phoms pair size
     * @return list of pairs extracted
     */
    private List<CardSet> extractAllPairForPhom(int[] listCards, int pairSize) {
        List<CardSet> list = new LinkedList<>();
        int numberCards = listCards.length;
        // Sorts the caller's array in place by rank ascending, which puts equal ranks side by
        // side. Later reads of that array see the new order.
        for (int i = 0; i < numberCards; i++) {
            for (int j = i + 1; j < numberCards; j++) {
                if (listCards[i] % 13 > listCards[j] % 13) {
                    int temp = listCards[j];
                    listCards[j] = listCards[i];
                    listCards[i] = temp;
                }
            }
        }
        for (int i = 0; i < numberCards; i++) {
            int cardId = listCards[i];
            int step;
            // After the sort, a matching card is the one right after i. step counts how many more
            // cards share that rank, at most 3 since a rank has four suits.
            for (int j = i + 1; j < numberCards; j++) {
                if (cardId % 13 == listCards[j] % 13) {
                    if (j < numberCards - 1) {
                        if (cardId % 13 == listCards[j + 1] % 13) {
                            if (j < numberCards - 2) {
                                if (cardId % 13 == listCards[j + 2] % 13) {
                                    step = 3;
                                } else
                                    step = 2;
                            } else
                                step = 2;
                        } else
                            step = 1;
                    } else
                        step = 1;
                    int[] pair = new int[step + 1];
                    for (int k = i; k <= i + step; k++) {
                        pair[k - i] = listCards[k];
                    }
                    // Ends the inner scan and moves i past the group, so each rank yields at most
                    // one set. pairSize 1 keeps groups of two or more cards.
                    j = numberCards;
                    i = i + step;
                    if (step >= pairSize) {
                        CardSet pairSet = new CardSet(pair, 2);
                        list.add(pairSet);
                    }
                }
            }
        }
        return list;
    }

    public int[] getRemainCard(int[] cardIds, List<Integer> listRemoves) {
        // Every id in listRemoves must occur exactly once in cardIds, since the result is sized as
        // the difference. The result keeps the order of cardIds.
        int[] remainCards = new int[cardIds.length - listRemoves.size()];
        int count = 0;
        for (Integer id : cardIds
                ) {
            boolean isAdd = true;
            for (Integer cardRemove : listRemoves
                    ) {
                if (cardRemove == id) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                remainCards[count] = id;
                count++;
            }
        }
        return remainCards;
    }

  
    /**
     * The list of flushes (cards of one suit in rank order) taken out of the cards in hand
     * @param listCards    list of cards in hand
     * @param flushSize   min phoms flush size
     * @return list of flushes extracted
     */
    private List<CardSet> extractAllPairFlushForPhom(int[] listCards, int flushSize) {
        List<CardSet> listCardSets = new LinkedList<>();
        int numberCards = listCards.length;
        int step;
        // Sorts the caller's array in place: suits descending, then ranks ascending within a suit.
        // This keeps each suit's cards together for the run scan.
        for (int i = 0; i < numberCards; i++) {
            for (int j = i + 1; j < numberCards; j++) {
                if (listCards[i] / 13 < listCards[j] / 13) {
                    swap(i, j, listCards);
                } else if (listCards[i] / 13 == listCards[j] / 13) {
                    if (listCards[i] % 13 > listCards[j] % 13) {
                        swap(i, j, listCards);
                    }
                }
            }
        }
        for (int i = 0; i < numberCards; i++) {
            step = 0;
            int cardId = listCards[i];
            int deltaStep = 0;
            for (int j = i + 1; j < numberCards; j++) {
                // Cards are read as suit = id / 13 and rank = id % 13. A run grows while the next
                // card of the same suit is one rank up, or two ranks up. Each skipped rank adds to
                // deltaStep, so several single gaps are allowed, but a gap of two ranks ends the
                // run. For example, ranks 2, 3, 5 of one suit give step 2 and the set {2, 3, 5}.
                if ((cardId % 13 + (j - i) + deltaStep == listCards[j] % 13) && (cardId / 13 == listCards[j] / 13)) {
                    step++;
                } else if ((cardId % 13 + (j - i + 1) + deltaStep == listCards[j] % 13)      //Allow a gap of one rank
                        && (cardId / 13 == listCards[j] / 13)) {
                    step++;
                    deltaStep++;
                } else {
                    j = numberCards;
                }
            }
            if (step != 0) {
                int[] flush = new int[step + 1];
                for (int k = i; k <= i + step; k++) {
                    flush[k - i] = listCards[k];
                }
                // Skips past the cards just taken so no card lands in two runs. step counts the
                // cards after the first, so flushSize 1 keeps runs of two or more cards.
                i = i + step;
                if (step >= flushSize) {
                    CardSet flushSet = new CardSet(flush, 1);
                    listCardSets.add(flushSet);
                }
            }
        }

        return listCardSets;
    }

    @Override
    public void onChangeMoney(long money) {
        // Only this player's own seat is updated.
        if(seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money = money;
            }
        }
    }
    
    @Override
    public void onBonusMoney(int seat, long money){
        // The seat parameter shadows the field, so the bonus goes to the given seat, not this
        // player's. The amount is added, whereas onChangeMoney replaces it.
        if(seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money += money;
            }
        }
    }

    @Override
    public int getMySeat(){
        return seat;
    }
}
